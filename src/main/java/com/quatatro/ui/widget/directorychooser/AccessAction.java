/*
 * Connects a menu item or button to the chooser: actionPerformed hands the kind fixed at
 * construction to the chooser's perform, and the chooser reads the mask to decide when the item
 * shows.
 */
package com.quatatro.ui.widget.directorychooser;

import java.awt.event.ActionEvent;

/**
 * A chooser action shown only while the chooser's access has one of its bits; its kind names the
 * chooser operation it runs.
 */
final class AccessAction extends DirectoryChooserAction
{
    private JDirectoryChooser chooser;
    /**
     * NEW 1, DELETE 2, RENAME 4, COPY 8, MOVE 16; 0 for an action that needs no access.
     */
    private int accessMask;

    AccessAction(JDirectoryChooser chooser, int kind, int accessMask)
    {
        super(kind);
        this.chooser = chooser;
        this.accessMask = accessMask;
    }

    final int getAccessMask()
    {
        return accessMask;
    }

    public final void actionPerformed(ActionEvent e)
    {
        // This runs on whichever thread fires the event.
        chooser.perform(getKind());
    }
}
