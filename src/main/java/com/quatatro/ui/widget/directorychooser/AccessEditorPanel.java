/*
 * Edits an integer access mask through a property editor, showing one check box per bit: NEW 1,
 * DELETE 2, RENAME 4, COPY 8 and MOVE 16, stacked in a five-row grid. The constructor reads the
 * editor's value once, only to set the starting check states. Each box's listener re-reads the
 * editor's current value on every click and sets or clears only its own bit, so bits owned by
 * other boxes, and any higher bits, survive. The editor's value must be an Integer, both at
 * construction and on every click, or the cast fails.
 */
package com.quatatro.ui.widget.directorychooser;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.beans.PropertyEditorSupport;

import javax.swing.AbstractAction;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

/**
 * UI panel for <code>AccessEditor</code>.
 *
 */
public final class AccessEditorPanel extends JPanel
{
    /**
     * Shared by all five listeners through getEditor(), so every box reads and writes the same
     * value.
     */
    private PropertyEditorSupport editor;
    private JCheckBox newBox, deleteBox, renameBox, copyBox, moveBox;

    /**
     * Constructs a new instance and store the
     * reference of the editor.
     * @param   editor  The access editor.
     */
    public AccessEditorPanel(final PropertyEditorSupport editor) {
        // Five rows and one column, with a 5-pixel horizontal and 3-pixel vertical gap.
        super(new GridLayout(5,1,5,3));

        this.editor = editor;
        // A snapshot used only for the initial check states below; the listeners never use it.
        int access = ((Integer)editor.getValue()).intValue();

        newBox = new JCheckBox("NEW");
        newBox.addActionListener(new AbstractAction() {
            // The bit this box owns, mirrored by the (access & 1) test that sets its initial
            // state.
            private int flag = 1;

            public final void actionPerformed(ActionEvent e) {
                // Read fresh rather than using the constructor's snapshot, so changes made by the
                // other boxes since then are kept.
                int access = ((Integer)getEditor().getValue()).intValue();
                if (((JCheckBox)e.getSource()).isSelected()) {
                    // Example: with the value 6 (DELETE and RENAME), checking NEW stores 6 | 1 =
                    // 7.
                    getEditor().setValue(new Integer(access | flag));
                }
                else {
                    // Example: unchecking NEW on 7 stores 7 & ~1 = 6, leaving the other bits
                    // untouched.
                    getEditor().setValue(new Integer(access & ~flag));
                }
            }
        });
        add(newBox);
        // setSelected does not fire an ActionEvent, so syncing the display here writes nothing
        // back to the editor.
        newBox.setSelected((access & 1) != 0);

        deleteBox = new JCheckBox("DELETE");
        deleteBox.addActionListener(new AbstractAction() {
            private int flag = 2;

            public final void actionPerformed(ActionEvent e) {
                int access = ((Integer)getEditor().getValue()).intValue();
                if (((JCheckBox)e.getSource()).isSelected()) {
                    getEditor().setValue(new Integer(access | flag));
                }
                else {
                    getEditor().setValue(new Integer(access & ~flag));
                }
            }
        });
        add(deleteBox);
        deleteBox.setSelected((access & 2) != 0);

        renameBox = new JCheckBox("RENAME");
        renameBox.addActionListener(new AbstractAction() {
            private int flag = 4;

            public final void actionPerformed(ActionEvent e) {
                int access = ((Integer)getEditor().getValue()).intValue();
                if (((JCheckBox)e.getSource()).isSelected()) {
                    getEditor().setValue(new Integer (access | flag));
                }
                else {
                    getEditor().setValue(new Integer(access & ~flag));
                }
            }
        });
        add(renameBox);
        renameBox.setSelected((access & 4) != 0);


        copyBox = new JCheckBox("COPY");
        copyBox.addActionListener(new AbstractAction() {
            private int flag = 8;

            public final void actionPerformed(ActionEvent e) {
                int access = ((Integer)getEditor().getValue()).intValue();
                if (((JCheckBox)e.getSource()).isSelected()) {
                    getEditor().setValue(new Integer(access | flag));
                }
                else {
                    getEditor().setValue(new Integer(access & ~flag));
                }
            }
        });
        add(copyBox);
        copyBox.setSelected((access & 8) != 0);


        moveBox = new JCheckBox("MOVE");
        moveBox.addActionListener(new AbstractAction() {
            private int flag = 16;

            public final void actionPerformed(ActionEvent e) {
                int access = ((Integer)getEditor().getValue()).intValue();
                if (((JCheckBox)e.getSource()).isSelected()) {
                    getEditor().setValue(new Integer(access | flag));
                }
                else {
                    getEditor().setValue(new Integer(access & ~flag));
                }
            }
        });
        add(moveBox);
        // With a value of 0xFFFF all five boxes start checked; unchecking MOVE then stores 0xFFEF,
        // and bits above 16 stay set.
        moveBox.setSelected((access & 16) != 0);
    }

    /** Returns the access editor.
     */
    private final PropertyEditorSupport getEditor() {

        return editor;
    }

}
