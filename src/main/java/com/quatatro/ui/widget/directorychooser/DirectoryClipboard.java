/*
 * Holds the node last cut or copied in the chooser, together with whether it was expanded, and
 * switches the registered components on while a node is held. setNode and clear both update every
 * registered component, so after either call their enabled state matches whether a node is held.
 */
package com.quatatro.ui.widget.directorychooser;

import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JComponent;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Pairs the current tree node with components whose enabled state follows whether a node is set.
 */
final class DirectoryClipboard
{
    private ArrayList components = new ArrayList(2);
    private DefaultMutableTreeNode node;
    private boolean expanded;

    DirectoryClipboard(JDirectoryChooser chooser)
    {
    }

    final void addComponent(JComponent c)
    {
        // contains uses equals, so a component added twice is kept once.
        if (!components.contains(c))
        {
            components.add(c);
        }
    }

    final void setNode(DefaultMutableTreeNode node, boolean expanded)
    {
        this.node = node;
        // A null node disables every registered component.
        setComponentsEnabled(node != null);

        // Recorded with the node when perform cuts or copies, from the tree's expansion state at
        // that moment.
        this.expanded = expanded;
    }

    final DefaultMutableTreeNode getNode()
    {
        return node;
    }

    final boolean isExpanded()
    {
        return expanded;
    }

    /**
     * The chooser calls this at construction and after a move, so paste components start disabled
     * and go off once the moved node is gone.
     */
    final void clear()
    {
        node = null;
        setComponentsEnabled(false);
        expanded = false;
    }

    /**
     * This touches Swing components, and the chooser calls setNode and clear on the event thread.
     */
    final void setComponentsEnabled(boolean value)
    {
        Iterator iter;

        iter = components.iterator();
        while (iter.hasNext())
        {
            ((JComponent) iter.next()).setEnabled(value);
        }
    }
}
