package com.quatatro.ui.widget.directorychooser;

import java.io.File;
import java.util.EventObject;

/**
 * The event fired when the directory
 * selection changes.
 *
 */
public class DirectoryChooserSelectionEvent extends EventObject
{
	/**
	 * The directory given by the source, stored without checks.
	 */
	private File path;

	public DirectoryChooserSelectionEvent(Object thissource, File _path)
	{
		super(thissource);

		path = _path;
	}

	public File getPath()
	{
		return path;
	}
}
