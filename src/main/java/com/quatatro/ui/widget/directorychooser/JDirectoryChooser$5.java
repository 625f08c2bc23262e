package com.quatatro.ui.widget.directorychooser;

import javax.swing.tree.DefaultMutableTreeNode;

final class JDirectoryChooser$5
    implements JDirectoryChooser$14
{

    private DefaultMutableTreeNode node;
    private String name;
    private final JDirectoryChooser chooser;

    JDirectoryChooser$5(JDirectoryChooser chooser, DefaultMutableTreeNode node, String name)
    {
        super();
        this.chooser = chooser;
        this.node = node;
        this.name = name;
    }

    /**
     * Calls JDirectoryChooser.a with the chooser, node and name captured when the task was built.
     */
    public final void run()
    {
        JDirectoryChooser.a(chooser, node, name);
    }
}
