/*
 * Raw list of VisibilityBinding entries; applyVisibilityMask passes one mask to each, so any other
 * element type throws ClassCastException.
 */
package com.quatatro.ui.widget.directorychooser;

import java.util.ArrayList;

final class VisibilityBindingList extends ArrayList
{
   public final void applyVisibilityMask(int mask)
   {
      VisibilityBinding vb;
      for (Object elem : this)
      {
         vb = (VisibilityBinding) elem;
         vb.setVisibleForMask(mask);
      }
   }
}
