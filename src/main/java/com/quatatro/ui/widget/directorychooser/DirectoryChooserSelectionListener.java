/*
 * Single callback that receives the newly selected directory in the event's path.
 */
package com.quatatro.ui.widget.directorychooser;

import java.util.EventListener;

public interface DirectoryChooserSelectionListener extends EventListener
{
	public void valueChanged(DirectoryChooserSelectionEvent e);
}
