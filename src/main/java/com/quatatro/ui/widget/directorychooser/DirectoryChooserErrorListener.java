/*
 * One callback for each kind of failed operation, plus generalError for the rest. Each receives
 * the failing file and its exception.
 */
package com.quatatro.ui.widget.directorychooser;

import java.util.EventListener;

public interface DirectoryChooserErrorListener extends EventListener
{
    public void createError(DirectoryChooserErrorEvent e);
    public void deleteError(DirectoryChooserErrorEvent e);
    public void renameError(DirectoryChooserErrorEvent e);
    public void moveError(DirectoryChooserErrorEvent e);
    public void copyError(DirectoryChooserErrorEvent e);
    public void generalError(DirectoryChooserErrorEvent e);
}
