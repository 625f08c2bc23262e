/*
 * Carries a make-directory request from the event thread to the chooser's worker. The chooser,
 * parent node and name are fixed at construction, and run hands them to the chooser's static
 * bridge, which creates the directory and rereads the parent.
 */
package com.quatatro.ui.widget.directorychooser;

import javax.swing.tree.DefaultMutableTreeNode;

final class CreateDirectoryTask
    implements DirectoryTask
{

    private DefaultMutableTreeNode node;
    private String name;
    private final JDirectoryChooser chooser;

    CreateDirectoryTask(JDirectoryChooser chooser, DefaultMutableTreeNode node, String name)
    {
        super();
        this.chooser = chooser;
        this.node = node;
        this.name = name;
    }

    /**
     * Calls JDirectoryChooser.createDirectory with the chooser, node and name captured when the task
     * was built.
     */
    public final void run()
    {
        JDirectoryChooser.createDirectory(chooser, node, name);
    }
}
