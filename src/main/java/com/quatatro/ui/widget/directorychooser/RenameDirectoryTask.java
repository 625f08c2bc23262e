/*
 * Holds a chooser, a tree node and a new name so that a later run can pass all three to
 * JDirectoryChooser.renameDirectory. The class checks neither the name nor the node and passes on
 * exactly what the constructor received.
 */
package com.quatatro.ui.widget.directorychooser;

import javax.swing.tree.DefaultMutableTreeNode;

final class RenameDirectoryTask
    implements DirectoryTask
{

    private DefaultMutableTreeNode node;
    private String name;
    private final JDirectoryChooser chooser;

    RenameDirectoryTask(JDirectoryChooser chooser, DefaultMutableTreeNode node, String name)
    {
        super();
        this.chooser = chooser;
        this.node = node;
        this.name = name;
    }

    /**
     * Calls JDirectoryChooser.renameDirectory with the chooser, node and name captured when
     * the task was built.
     */
    public final void run()
    {
        JDirectoryChooser.renameDirectory(chooser, node, name);
    }
}
