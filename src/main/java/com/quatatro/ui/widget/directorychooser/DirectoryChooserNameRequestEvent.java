/*
 * Asks listeners for a directory name. The type says whether the name is for a new directory or a
 * rename. The name starts as null, and a listener supplies it with setName.
 */
package com.quatatro.ui.widget.directorychooser;

import java.io.File;
import java.util.EventObject;

/**
 * The event fired when the user is asked
 * for a directory name.
 *
 */
public class DirectoryChooserNameRequestEvent extends EventObject
{
	/**
	 * The default handler tests only for NEW_DIRECTORY and treats every other value as a rename.
	 */
	public final static int NEW_DIRECTORY = 0;
	public final static int RENAME_DIRECTORY = 1;

	private String name;
	private File file;
	private int type;

	public DirectoryChooserNameRequestEvent(Object thissource, File _path, int type)
	{
		super(thissource);

		file = _path;
		name = null;

		this.type = type;
	}

	public File getPath()
	{
		return file;
	}

	public int getType()
	{
		return type;
	}

	public void setName(String nm)
	{
		name = nm;
	}

	public String getName()
	{
		return name;
	}
}
