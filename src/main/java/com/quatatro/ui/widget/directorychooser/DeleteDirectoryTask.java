/*
 * Carries a delete request from the event thread to the chooser's worker. run passes the captured
 * chooser and node to the chooser's static bridge, which deletes the directory with its contents
 * and rereads its parent.
 */
package com.quatatro.ui.widget.directorychooser;

import javax.swing.tree.DefaultMutableTreeNode;

final class DeleteDirectoryTask
    implements DirectoryTask
{

    private DefaultMutableTreeNode node;
    private final JDirectoryChooser chooser;

    DeleteDirectoryTask(JDirectoryChooser chooser, DefaultMutableTreeNode node)
    {
        super();
        this.chooser = chooser;
        this.node = node;
    }

    /**
     * Calls JDirectoryChooser.deleteDirectory with the chooser and node captured at construction,
     * unchecked.
     */
    public final void run()
    {
        JDirectoryChooser.deleteDirectory(chooser, node);
    }
}
