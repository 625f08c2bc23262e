package com.quatatro.ui.widget.directorychooser;

import javax.swing.tree.DefaultMutableTreeNode;

final class JDirectoryChooser$27
    implements JDirectoryChooser$14
{

    private DefaultMutableTreeNode node;
    private String name;
    private final JDirectoryChooser chooser;

    JDirectoryChooser$27(JDirectoryChooser chooser, DefaultMutableTreeNode node, String name)
    {
        super();
        this.chooser = chooser;
        this.node = node;
        this.name = name;
    }

    /**
     * Calls the three-argument JDirectoryChooser.b with the chooser, node and name captured when
     * the task was built.
     */
    public final void run()
    {
        JDirectoryChooser.b(chooser, node, name);
    }
}
