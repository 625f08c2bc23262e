package com.quatatro.ui.widget.directorychooser;

import javax.swing.AbstractAction;

/**
 * Base class for actions that carry an integer kind.
 *
 */
abstract class DirectoryChooserAction extends AbstractAction
{
    /**
     * Set once in the constructor; getKind is its only reader.
     */
    private int kind;

    DirectoryChooserAction(int kind)
    {
        this.kind = kind;
    }

    final int getKind()
    {
        return kind;
    }
}
