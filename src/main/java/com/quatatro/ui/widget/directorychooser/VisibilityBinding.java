/*
 * Pairs one component with an access mask and shows it only when that mask shares a bit with the
 * mask it is given.
 */
package com.quatatro.ui.widget.directorychooser;

import javax.swing.JComponent;

final class VisibilityBinding
{
   private JComponent component;
   private int mask;

   VisibilityBinding(JComponent component, int mask)
   {
      this.component = component;
      this.mask = mask;
   }

   final void setVisibleForMask(int i)
   {
      component.setVisible((mask & i) != 0);
   }
}
