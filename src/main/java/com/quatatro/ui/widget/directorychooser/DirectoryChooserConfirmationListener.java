/*
 * Callbacks that confirm a move or a delete of the event's file by calling setConfirmed on it.
 */
package com.quatatro.ui.widget.directorychooser;

import java.util.EventListener;

public interface DirectoryChooserConfirmationListener extends EventListener
{
    public void moveConfirmation(DirectoryChooserConfirmationEvent e);
    public void deleteConfirmation(DirectoryChooserConfirmationEvent e);
}
