package com.quatatro.ui.widget.directorychooser;

import javax.swing.tree.DefaultMutableTreeNode;

final class JDirectoryChooser$20
    implements JDirectoryChooser$14
{
	
	private DefaultMutableTreeNode node;
	private final JDirectoryChooser chooser;
	
	JDirectoryChooser$20(JDirectoryChooser chooser, DefaultMutableTreeNode node)
	{
		super();
		
		this.chooser = chooser;
		
		this.node = node;
	}
	
    /**
     * Passes the chooser and node captured at construction to JDirectoryChooser.a_22.
     */
    public final void run()
    {
        JDirectoryChooser.a_22(chooser, node);
    }
}
