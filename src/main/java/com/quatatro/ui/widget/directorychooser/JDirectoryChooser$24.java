package com.quatatro.ui.widget.directorychooser;

import javax.swing.tree.DefaultMutableTreeNode;

final class JDirectoryChooser$24
    implements JDirectoryChooser$14
{

    private DefaultMutableTreeNode node;
    private final JDirectoryChooser chooser;

    JDirectoryChooser$24(JDirectoryChooser chooser, DefaultMutableTreeNode node)
    {
        super();
        this.chooser = chooser;
        this.node = node;
    }

    /**
     * Calls JDirectoryChooser.b with the chooser and node captured at construction, unchecked.
     */
    public final void run()
    {
        JDirectoryChooser.b(chooser, node);
    }
}
