/*
 * Holds a chooser and a tree node from construction until run, which hands both to
 * JDirectoryChooser.reload; the node field is only ever assigned in the constructor.
 */
package com.quatatro.ui.widget.directorychooser;

import javax.swing.tree.DefaultMutableTreeNode;

final class ReloadTask
    implements DirectoryTask
{
	
	private DefaultMutableTreeNode node;
	private final JDirectoryChooser chooser;
	
	ReloadTask(JDirectoryChooser chooser, DefaultMutableTreeNode node)
	{
		super();
		
		this.chooser = chooser;
		
		this.node = node;
	}
	
    /**
     * Passes the chooser and node captured at construction to JDirectoryChooser.reload.
     */
    public final void run()
    {
        JDirectoryChooser.reload(chooser, node);
    }
}
