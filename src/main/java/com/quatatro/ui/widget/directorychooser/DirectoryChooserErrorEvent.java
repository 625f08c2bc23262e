/*
 * Pairs the file an operation failed on with the exception raised. Both are set once in the
 * constructor and exposed only through getters.
 */
package com.quatatro.ui.widget.directorychooser;

import java.io.File;
import java.util.EventObject;

/**
 * The event fired when one of the action
 * failed to complete.
 *
 */
public class DirectoryChooserErrorEvent extends EventObject
{
    private File file;
    private Exception exception;

    public DirectoryChooserErrorEvent(    Object thissource,
    		                            File _path,
    		                            Exception _exception
                        )
    {
        super(thissource);

        file = _path;
        exception = _exception;
    }

    public File getFile() {
        return file;
    }

    public Exception getException() {
        return exception;
    }
}
