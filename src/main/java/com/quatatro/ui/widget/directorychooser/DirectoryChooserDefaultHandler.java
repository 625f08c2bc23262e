/*
 * Answers every chooser callback with a JOptionPane dialog parented on the frame that holds the
 * event source. A name request opens an input dialog and stores the typed text on the event. A
 * confirmation opens a yes/no dialog and turns the answer into the event's confirmed flag. Each
 * specific error opens a message naming the directory. valueChanged and generalError do nothing.
 * Every dialog method casts the event source to Component, so those events must come from a
 * Component.
 */
package com.quatatro.ui.widget.directorychooser;

import java.awt.Component;
import java.io.File;

import javax.swing.JOptionPane;

public class DirectoryChooserDefaultHandler implements DirectoryChooserSelectionListener, DirectoryChooserErrorListener,
		DirectoryChooserNameRequestListener, DirectoryChooserConfirmationListener
{
	public void valueChanged(DirectoryChooserSelectionEvent e)
	{

	}

	public void getDirectoryName(DirectoryChooserNameRequestEvent e)
	{
		String name;

		// showInputDialog returns null when the user cancels, so the event's name is then null.
		// The title is chosen by type: NEW_DIRECTORY gives "New  Directory", and any other value
		// gives "Rename Directory".
		name = JOptionPane.showInputDialog(JOptionPane.getFrameForComponent((Component) e.getSource()),
				"Enter a new directory name:",
				((e.getType() == DirectoryChooserNameRequestEvent.NEW_DIRECTORY) ? "New  Directory" : "Rename Directory"),
				JOptionPane.QUESTION_MESSAGE);

		e.setName(name);
	}

	public void deleteConfirmation(DirectoryChooserConfirmationEvent e)
	{
		// Only YES_OPTION confirms. Pressing No or closing the dialog leaves the flag false.
		e.setConfirmed(JOptionPane.showConfirmDialog(JOptionPane.getFrameForComponent((Component) e.getSource()),
				"Are you sure you want to delete '" + getDirName(e.getFile()) + "' ?",
				"Confirmation",
				JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION);
	}

	public void moveConfirmation(DirectoryChooserConfirmationEvent e)
	{
		e.setConfirmed(JOptionPane.showConfirmDialog(JOptionPane.getFrameForComponent((Component) e.getSource()),
				"Are you sure you want to move '" + getDirName(e.getFile()) + "' ?",
				"Confirmation",
				JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION);
	}

	public void createError(DirectoryChooserErrorEvent e)
	{
		JOptionPane.showMessageDialog(JOptionPane.getFrameForComponent((Component) e.getSource()),
				"Could not create directory '" + getDirName(e.getFile()) + "'",
				"Error",
				JOptionPane.ERROR_MESSAGE);
	}

	public void deleteError(DirectoryChooserErrorEvent e)
	{
		JOptionPane.showMessageDialog(JOptionPane.getFrameForComponent((Component) e.getSource()),
				"Could not delete directory '" + getDirName(e.getFile()) + "'",
				"Error",
				JOptionPane.ERROR_MESSAGE);
	}

	public void moveError(DirectoryChooserErrorEvent e)
	{
		JOptionPane.showMessageDialog(JOptionPane.getFrameForComponent((Component) e.getSource()),
				"Could not move directory '" + getDirName(e.getFile()) + "'",
				"Error",
				JOptionPane.ERROR_MESSAGE);

	}

	public void copyError(DirectoryChooserErrorEvent e)
	{
		JOptionPane.showMessageDialog(JOptionPane.getFrameForComponent((Component) e.getSource()),
				"Could not copy directory '" + getDirName(e.getFile()) + "'",
				"Error",
				JOptionPane.ERROR_MESSAGE);

	}

	public void renameError(DirectoryChooserErrorEvent e)
	{
		JOptionPane.showMessageDialog(JOptionPane.getFrameForComponent((Component) e.getSource()),
				"Could not rename directory '" + getDirName(e.getFile()) + "'",
				"Error",
				JOptionPane.ERROR_MESSAGE);
	}

	/**
	 * Left empty, so general errors show no dialog from this handler.
	 */
	public void generalError(DirectoryChooserErrorEvent ex)
	{
	}

	/** Returns the file name, or the absolute path for roots; empty for null.
	 */
	protected final String getDirName(File file)
	{
		// Example: for /home/user/docs this yields "docs". For a root such as "/", getName is
		// empty, so the absolute path "/" is shown instead. A null file yields an empty name.
		String dirName = "";
		if (file != null)
		{
			dirName = file.getName();
			if (dirName.length() == 0) { dirName = file.getAbsolutePath(); }
		}

		return dirName;
	}
}
