/*
 * Carries the file that a confirmation is asked about, plus a confirmed flag. A listener answers
 * by calling setConfirmed, which makes that flag the event's only writable state.
 */
package com.quatatro.ui.widget.directorychooser;

import java.io.File;
import java.util.EventObject;

/**
 * The event fired when a confirmation
 * is needed.
 *
 */
public class DirectoryChooserConfirmationEvent extends EventObject
{
    private File file;
    private boolean confirmed;

    public DirectoryChooserConfirmationEvent(     Object thissource,
                                            File _path
                                          )
    {
        super(thissource);

        file = _path;
        // Starts false, so isConfirmed reports false unless some listener sets it.
        confirmed = false;
    }

    public File getFile() {
        return file;
    }

    public boolean isConfirmed() {
        return confirmed;
    }

    public void setConfirmed(boolean value) {
        confirmed = value;
    }
}
