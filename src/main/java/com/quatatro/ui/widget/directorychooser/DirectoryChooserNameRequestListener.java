/*
 * Single callback; the implementer answers by calling setName on the event.
 */
package com.quatatro.ui.widget.directorychooser;

import java.util.EventListener;

public interface DirectoryChooserNameRequestListener extends EventListener
{
	public void getDirectoryName(DirectoryChooserNameRequestEvent e);
}
