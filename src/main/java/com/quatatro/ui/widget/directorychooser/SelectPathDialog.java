/*
 * Builds a modal dialog for choosing a directory: a title and toolbar above, a JDirectoryChooser
 * in the middle, and OK and Cancel buttons below. The toolbar buttons run the chooser's own
 * actions, and each is registered with the chooser as a VisibilityBinding so that its access mask
 * decides whether it shows. The chooser's selection listener turns the delete and cut buttons on
 * or off. OK copies the chooser's selection into selectedPath and closes the dialog. Cancel closes
 * it without touching selectedPath, which getSelectedPath then returns.
 */
package com.quatatro.ui.widget.directorychooser;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.ActionMap;
import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.MatteBorder;
import javax.swing.filechooser.FileSystemView;

final class SelectPathDialog extends JDialog
{
   public static final Icon homeIcon = JDirectoryChooser.loadIcon("home.png");
   public static final Icon newIcon = JDirectoryChooser.loadIcon("new.png");
   public static final Icon deleteIcon = JDirectoryChooser.loadIcon("delete.png");
   public static final Icon cutIcon = JDirectoryChooser.loadIcon("cut.png");
   public static final Icon copyIcon = JDirectoryChooser.loadIcon("copy.png");
   public static final Icon pasteIcon = JDirectoryChooser.loadIcon("paste.png");
   public static final Icon synchronizeIcon = JDirectoryChooser.loadIcon("synchronize.png");

   /**
    * Set only by confirmSelection and reset only by clearSelectedPath, so it stays null until OK
    * is pressed; setSelectedPath does not change it.
    */
   private File selectedPath;

   private JDirectoryChooser directoryChooser;
   private JButton okButton;
   private JButton cancelButton;
   private JLabel titleLabel;
   private JButton homeButton;
   private JButton newButton;
   private JButton deleteButton;
   private JButton cutButton;
   private JButton copyButton;
   private JButton pasteButton;
   private JButton synchronizeButton;

   SelectPathDialog(Component parentComponent)
   {
      // The dialog is owned by the frame that holds the parent component, and it is modal, so
      // making it visible blocks the caller until hide or dispose ends it.
      super(JOptionPane.getFrameForComponent(parentComponent), "Select Path", true);

      initContentPane();
      FileSystemView.getFileSystemView().getHomeDirectory();
      // The center panel creates the chooser whose actions the north toolbar uses
      JComponent pnlTmp = createSouthPanel();
      if (pnlTmp != null) {
         getContentPane().add(pnlTmp, BorderLayout.SOUTH);
      }
      // If createNorthPanel ran before this call, directoryChooser would still be null and the
      // first getActionHome call would throw NullPointerException.
      pnlTmp = createCenterPanel();
      if (pnlTmp != null) {
         getContentPane().add(pnlTmp, BorderLayout.CENTER);
      }
      // createWestPanel and createEastPanel return null, so the null checks leave those regions
      // empty.
      pnlTmp = createWestPanel();
      if (pnlTmp != null) {
         getContentPane().add(pnlTmp, BorderLayout.WEST);
      }
      pnlTmp = createNorthPanel();
      if (pnlTmp != null) {
         getContentPane().add(pnlTmp, BorderLayout.NORTH);
      }
      pnlTmp = createEastPanel();
      if (pnlTmp != null) {
         getContentPane().add(pnlTmp, BorderLayout.EAST);
      }
      // pack gives the size the panels prefer, and a stored dialog-size option then replaces it;
      // that option must be a Dimension or the cast throws ClassCastException.
      pack();
      Object objDimension = DirectoryChooserDefaults.getOption(DirectoryChooserDefaults.PROP_DIALOG_SIZE);
      if (objDimension != null) {
         setSize((Dimension) objDimension);
      }
      // Keyboard input starts in the chooser rather than on the OK button.
      directoryChooser.requestFocusInWindow();
   }

   private JPanel initContentPane()
   {
      JPanel mainPanel = new JPanel();
      mainPanel.setBorder(new EmptyBorder(0, 0, 0, 0));
      mainPanel.setLayout(new BorderLayout());
      setContentPane(mainPanel);
      return mainPanel;
   }

   protected final JComponent createNorthPanel()
   {
      JPanel mainPanel = new JPanel(new BorderLayout());
      titleLabel = new JLabel("Select Directory");
      titleLabel.setFont(new Font("Dialog", Font.BOLD, 14));
      titleLabel.setBackground(UIManager.getColor("controlLtHighlight"));
      titleLabel.setForeground(UIManager.getColor("textText"));
      titleLabel.setOpaque(true);
      // The matte border draws a one-pixel line under the title only, and the empty border adds
      // nine pixels of padding inside it.
      titleLabel.setBorder(new CompoundBorder(new MatteBorder(0, 0, 1, 0, UIManager.getColor("controlDkShadow")), new EmptyBorder(9, 9, 9, 9)));
      mainPanel.add(titleLabel, BorderLayout.NORTH);

      JPanel toolBarPanel = new JPanel(new BorderLayout());
      toolBarPanel.setBorder(new EmptyBorder(2, 6, 0, 4));
      JToolBar toolBar = new JToolBar();
      toolBar.setFloatable(false);
      toolBar.setRollover(true);
      toolBar.setFocusable(false);
      toolBar.setFocusTraversalKeysEnabled(false);
      toolBar.setRequestFocusEnabled(false);
      toolBar.setBorderPainted(false);
      // Every addToLayout call sets gridwidth to 1 while gridx and gridy stay RELATIVE, so the
      // toolbar items line up in a single row from left to right.
      GridBagLayout gridBagLayout = new GridBagLayout();
      GridBagConstraints gbc = createConstraints();
      toolBar.setLayout(gridBagLayout);

      homeButton = new JButton(directoryChooser.getActionHome());
      addToLayout(toolBar, gridBagLayout, gbc, homeButton, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, 0, 0, 0, 0, 0, 0);
      // The cast requires each of the chooser's toolbar actions to be an AccessAction; any other
      // Action type throws ClassCastException here.
      int maskHome = ((AccessAction) homeButton.getAction()).getAccessMask();
      directoryChooser.addVisibilityBinding(new VisibilityBinding(homeButton, maskHome));

      JToolBar.Separator separator1 = new JToolBar.Separator(new Dimension(4, 20));
      separator1.setOrientation(SwingConstants.VERTICAL);
      addToLayout(toolBar, gridBagLayout, gbc, separator1, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, 0, 0, 0, 0, 0, 0);

      // The separator's mask is the OR of the new and delete masks, so it shows whenever either
      // button shows; with masks 2 and 4 it gets 6, and a visibility mask of 4 still shows it.
      int maskNewDelete = ((AccessAction) directoryChooser.getActionNew()).getAccessMask() | ((AccessAction) directoryChooser.getActionDelete()).getAccessMask();
      directoryChooser.addVisibilityBinding(new VisibilityBinding(separator1, maskNewDelete));

      newButton = new JButton(directoryChooser.getActionNew());
      addToLayout(toolBar, gridBagLayout, gbc, newButton, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, 0, 0, 0, 0, 0, 0);
      int maskNew = ((AccessAction) newButton.getAction()).getAccessMask();
      directoryChooser.addVisibilityBinding(new VisibilityBinding(newButton, maskNew));

      deleteButton = new JButton(directoryChooser.getActionDelete());
      addToLayout(toolBar, gridBagLayout, gbc, deleteButton, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, 0, 0, 0, 0, 0, 0);
      int maskDelete = ((AccessAction) deleteButton.getAction()).getAccessMask();
      directoryChooser.addVisibilityBinding(new VisibilityBinding(deleteButton, maskDelete));

      JToolBar.Separator separator2 = new JToolBar.Separator(new Dimension(4, 20));
      separator2.setOrientation(SwingConstants.VERTICAL);
      addToLayout(toolBar, gridBagLayout, gbc, separator2, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, 0, 0, 0, 0, 0, 0);

      // Same OR rule as the first separator, over the three masks of cut, copy and paste.
      int maskCutCopyPaste = ((AccessAction) directoryChooser.getActionCut()).getAccessMask()
              | ((AccessAction) directoryChooser.getActionCopy()).getAccessMask()
              | ((AccessAction) directoryChooser.getActionPaste()).getAccessMask();
      directoryChooser.addVisibilityBinding(new VisibilityBinding(separator2, maskCutCopyPaste));

      cutButton = new JButton(directoryChooser.getActionCut());
      addToLayout(toolBar, gridBagLayout, gbc, cutButton, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, 0, 0, 0, 0, 0, 0);
      int maskCut = ((AccessAction) cutButton.getAction()).getAccessMask();
      directoryChooser.addVisibilityBinding(new VisibilityBinding(cutButton, maskCut));

      copyButton = new JButton(directoryChooser.getActionCopy());
      addToLayout(toolBar, gridBagLayout, gbc, copyButton, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, 0, 0, 0, 0, 0, 0);
      int maskCopy = ((AccessAction) copyButton.getAction()).getAccessMask();
      directoryChooser.addVisibilityBinding(new VisibilityBinding(copyButton, maskCopy));

      pasteButton = new JButton(directoryChooser.getActionPaste());
      addToLayout(toolBar, gridBagLayout, gbc, pasteButton, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, 0, 0, 0, 0, 0, 0);
      int maskPaste = ((AccessAction) pasteButton.getAction()).getAccessMask();
      directoryChooser.addVisibilityBinding(new VisibilityBinding(pasteButton, maskPaste));
      // The chooser keeps this button reference. The button starts disabled, so paste cannot be
      // used until something else enables it.
      directoryChooser.setPasteButton(pasteButton);
      pasteButton.setEnabled(false);

      Component horizontalGlue = Box.createHorizontalGlue();
      // The glue is the only toolbar item with weightx 1.0, so it takes all spare width and pushes
      // the synchronize button to the right edge.
      addToLayout(toolBar, gridBagLayout, gbc, horizontalGlue, 1, 1, 1.0D, 0.0D, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, 0, 0, 0, 0, 0, 0);

      // No visibility binding is added for synchronize, so it stays visible whatever access mask
      // is applied.
      synchronizeButton = new JButton(directoryChooser.getActionSynchronize());
      addToLayout(toolBar, gridBagLayout, gbc, synchronizeButton, 1, 1, 0.0D, 0.0D, GridBagConstraints.EAST, GridBagConstraints.NONE, 0, 0, 0, 0, 0, 0);

      toolBarPanel.add(toolBar, BorderLayout.CENTER);
      mainPanel.add(toolBarPanel, BorderLayout.SOUTH);
      return mainPanel;
   }

   private JComponent createCenterPanel()
   {
      JPanel panel = new JPanel();
      panel.setBorder(new EmptyBorder(1, 8, 0, 8));
      // Creating the chooser here fills the field that createNorthPanel later reads.
      directoryChooser = new JDirectoryChooser(65535, 2);
      directoryChooser.setPreferredSize(new Dimension(276, 290));
      directoryChooser.addDirectoryChooserSelectionListener(new DirectoryChooserSelectionListener() {
         @Override
         public final void valueChanged(DirectoryChooserSelectionEvent event)
         {
            // A path whose getParent is null, such as a file-system root, disables delete and cut;
            // any path with a parent enables them again.
            String parent = event.getPath().getParent();
            getDeleteButton(SelectPathDialog.this).setEnabled(parent != null);
            getCutButton(SelectPathDialog.this).setEnabled(parent != null);
         }
      });
      panel.setLayout(new BorderLayout());
      panel.add(directoryChooser, BorderLayout.CENTER);
      return panel;
   }

   protected final JComponent createSouthPanel()
   {
      JPanel pnlButtons = new JPanel();
      pnlButtons.setBorder(new EmptyBorder(10, 8, 8, 8));
      okButton = new JButton(new AbstractAction() {
         @Override
         public final void actionPerformed(ActionEvent event)
         {
            confirmAction(SelectPathDialog.this);
         }
      });
      okButton.setActionCommand("OK");
      // setOkText needs okButton to exist already, because it sets the text and uses the first
      // letter as the mnemonic.
      setOkText("OK");
      // As the root pane's default button, OK is triggered by Enter anywhere in the dialog.
      getRootPane().setDefaultButton(okButton);
      cancelButton = new JButton(new AbstractAction() {
         @Override
         public final void actionPerformed(ActionEvent event)
         {
            cancelAction(SelectPathDialog.this);
         }

      });
      setCancelText("Cancel");
      // For a key binding, Swing passes the component that owns the binding as the event source,
      // so here the source is cancelButton and its own cancel action runs.
      AbstractAction cancelKeyAction = new AbstractAction() {
         @Override
         public final void actionPerformed(ActionEvent event)
         {
            ((AbstractButton) event.getSource()).getAction().actionPerformed(event);
         }
      };
      // The escape key is bound through the WHEN_IN_FOCUSED_WINDOW map, so it cancels the dialog
      // whatever component has focus.
      KeyStroke escapeKeyStroke = KeyStroke.getKeyStroke('\033');
      InputMap inputMap = cancelButton.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
      ActionMap actionMap = cancelButton.getActionMap();
      if (inputMap != null && actionMap != null) {
         inputMap.put(escapeKeyStroke, "cancel");
         actionMap.put("cancel", cancelKeyAction);
      }
      Dimension okSize = okButton.getPreferredSize();
      Dimension cancelSize = cancelButton.getPreferredSize();
      // Both buttons get the same size: the wider width plus 5 and the taller height. With OK at
      // 50x26 and Cancel at 70x26, each becomes 75x26.
      Dimension buttonSize = new Dimension(
              okSize.width > cancelSize.width ? okSize.width + 5 : cancelSize.width + 5, okSize.height > cancelSize.height ? okSize.height : cancelSize.height);
      okButton.setPreferredSize(buttonSize);
      cancelButton.setPreferredSize(buttonSize);

      GridBagLayout bagLayout = new GridBagLayout();
      GridBagConstraints gbc = createConstraints();
      pnlButtons.setLayout(bagLayout);
      Component horizontalGlue = Box.createHorizontalGlue();
      // The glue takes the spare width so that OK and Cancel sit at the right edge of the row.
      addToLayout(pnlButtons, bagLayout, gbc, horizontalGlue, 1, 1, 1.0D, 0.0D, GridBagConstraints.SOUTH, GridBagConstraints.HORIZONTAL, 0, 0, 0, 0, 0, 0);
      addToLayout(pnlButtons, bagLayout, gbc, okButton, 1, 1, 0.0D, 0.0D, GridBagConstraints.EAST, -1, 0, 0, 8, 0, 0, 0);
      // The parameters run top, bottom, left, right, so the 8 is a left inset that separates
      // Cancel from OK.
      addToLayout(pnlButtons, bagLayout, gbc, cancelButton, 1, 1, 0.0D, 0.0D, GridBagConstraints.EAST, GridBagConstraints.NONE, 0, 0, 8, 0, 0, 0);
      return pnlButtons;
   }

   protected final JComponent createWestPanel()
   {
      return null;
   }

   protected final JComponent createEastPanel()
   {
      return null;
   }

   /**
    * Forwards to the chooser; which toolbar buttons show then depends on the VisibilityBindings
    * registered in createNorthPanel.
    */
   final void setAccess(int i)
   {
      directoryChooser.setAccess(i);
   }

   final void setIconsTheme(int i)
   {
      directoryChooser.setIconsTheme(i);
   }

   final File getSelectedPath()
   {
      return selectedPath;
   }

   /**
    * These setters work on components built in the constructor, so they can be called only after
    * construction.
    */
   final void setTitleText(String s)
   {
      titleLabel.setText(s);
   }

   final void setHomeTooltip(String s)
   {
      homeButton.setToolTipText(s);
   }

   final void setNewTooltip(String s)
   {
      newButton.setToolTipText(s);
   }

   final void setDeleteTooltip(String s)
   {
      deleteButton.setToolTipText(s);
   }

   final void setCutTooltip(String s)
   {
      cutButton.setToolTipText(s);
   }

   final void setCopyTooltip(String s)
   {
      copyButton.setToolTipText(s);
   }

   final void setPasteTooltip(String s)
   {
      pasteButton.setToolTipText(s);
   }

   final void setSynchronizeTooltip(String s)
   {
      synchronizeButton.setToolTipText(s);
   }

   /**
    * s must not be null, since its length is read. An empty string sets empty text and leaves the
    * previous mnemonic unchanged.
    */
   final void setOkText(String s)
   {
      okButton.setText(s);
      if (s.length() > 0) {
         okButton.setMnemonic(s.charAt(0));
      }
   }

   final void setCancelText(String s)
   {
      cancelButton.setText(s);
      if (s.length() > 0) {
         cancelButton.setMnemonic(s.charAt(0));
      }
   }

   /**
    * A null icon puts back the default icon loaded into the static field.
    */
   public final void setHomeIcon(Icon icon)
   {
      homeButton.setIcon(icon == null ? homeIcon : icon);
   }

   public final void setNewIcon(Icon icon)
   {
      newButton.setIcon(icon == null ? newIcon : icon);
   }

   public final void setDeleteIcon(Icon icon)
   {
      deleteButton.setIcon(icon == null ? deleteIcon : icon);
   }

   public final void setCutIcon(Icon icon)
   {
      cutButton.setIcon(icon == null ? cutIcon : icon);
   }

   public final void setCopyIcon(Icon icon)
   {
      copyButton.setIcon(icon == null ? copyIcon : icon);
   }

   public final void setPasteIcon(Icon icon)
   {
      pasteButton.setIcon(icon == null ? pasteIcon : icon);
   }

   public final void setSynchronizeIcon(Icon icon)
   {
      synchronizeButton.setIcon(icon == null ? synchronizeIcon : icon);
   }

   /**
    * Moves the chooser's selection only; selectedPath changes later, when OK confirms the
    * selection.
    */
   public final void setSelectedPath(File directory)
   {
      directoryChooser.setSelectedDirectory(directory);
   }

   /**
    * Cancel does not touch selectedPath, so this is the only way to reset it to null.
    */
   protected final void clearSelectedPath()
   {
      selectedPath = null;
   }

   private void confirmSelection()
   {
      // The selection is read before the dialog closes. Hiding the dialog returns control to the
      // caller that is blocked showing it, and dispose then frees its native resources.
      selectedPath = directoryChooser.getSelectedDirectory();
      hide();
      dispose();
   }

   private void cancelDialog()
   {
      hide();
      dispose();
   }

   /**
    * Gives defaults for the constraints object that is shared by every addToLayout call;
    * addToLayout overwrites all of these fields except gridx and gridy, so the bottom inset of 6
    * never reaches a component.
    */
   private final GridBagConstraints createConstraints()
   {
      GridBagConstraints result = new GridBagConstraints();
      result.gridx = GridBagConstraints.RELATIVE;
      result.gridy = GridBagConstraints.RELATIVE;
      result.gridwidth = GridBagConstraints.REMAINDER;
      result.gridheight = 1;
      result.weightx = 1.0d;
      result.weighty = 0.0d;
      result.anchor = GridBagConstraints.NORTH;
      result.fill = GridBagConstraints.NONE;
      result.insets.top = 0;
      result.insets.bottom = 6;
      result.insets.left = 0;
      result.insets.right = 0;
      result.ipadx = 0;
      result.ipady = 0;
      return result;
   }

   /**
    * GridBagLayout.setConstraints stores a copy of the constraints, so the same object can be
    * changed and reused for the next component.
    */
   private final void addToLayout(Container container, GridBagLayout layout, GridBagConstraints constraints, Component component, int gridwidth,
                                  int gridheight, double weightx, double weighty, int anchor, int fill, int top, int bottom, int left, int right, int ipadx, int ipady
   )
   {
      constraints.gridwidth = gridwidth;
      constraints.gridheight = gridheight;
      constraints.weightx = weightx;
      constraints.weighty = weighty;
      constraints.anchor = anchor;
      constraints.fill = fill;
      constraints.insets.top = top;
      constraints.insets.bottom = bottom;
      constraints.insets.left = left;
      constraints.insets.right = right;
      constraints.ipadx = ipadx;
      constraints.ipady = ipady;
      layout.setConstraints(component, constraints);
      container.add(component);
   }

   /**
    * Static helpers give the anonymous listeners access to the dialog's private methods and
    * fields.
    */
   static final void confirmAction(SelectPathDialog dialog)
   {
      dialog.confirmSelection();
   }

   static final void cancelAction(SelectPathDialog dialog)
   {
      dialog.cancelDialog();
   }

   static final JButton getDeleteButton(SelectPathDialog dialog)
   {
      return dialog.deleteButton;
   }

   static final JButton getCutButton(SelectPathDialog dialog)
   {
      return dialog.cutButton;
   }
}
