/*
 * Builds a Swing directory tree that loads lazily and runs directory operations in the background.
 * The constructor fills the hidden root with the file-system roots, each carrying a wait child.
 * Expanding a node, or choosing Synchronize, hands a read to the shared worker thread, whose
 * reload posts setChildren back to the event thread. Actions arrive through AccessAction into
 * perform, which asks listeners for names or confirmations on the event thread and then queues a
 * task whose file work ends in reload or fireError. Listeners of each kind fall back to the
 * default handler, and the clipboard node plus the cut flag carry a cut or copy over to the later
 * paste.
 */
package com.quatatro.ui.widget.directorychooser;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.util.Arrays;
import java.util.EventListener;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.BiConsumer;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.filechooser.FileSystemView;
import javax.swing.plaf.basic.BasicTreeUI;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * A tree of the file-system roots and their sub-directories, with actions to make, rename, delete,
 * copy and move directories. A node's sub-directories are read the first time it is expanded; this
 * and the file work of the actions runs off the event thread, and the tree model is changed on the
 * event thread.
 */
public class JDirectoryChooser extends JComponent
{
    /**
     * The kinds of the chooser's actions.
     */
    private static final int HOME = 0, NEW = 1, DELETE = 2, RENAME = 3, CUT = 4, COPY = 5, PASTE = 6, SYNCHRONIZE = 7;

    /**
     * Runs the tasks one after another, so each finds the file system as the one before left it.
     */
    private static final ExecutorService worker = Executors.newSingleThreadExecutor(task -> {
        Thread thread = new Thread(task, "JDirectoryChooser");
        // A daemon thread does not keep the JVM running, so tasks still queued are dropped when
        // the application ends. The executor is static, so the tasks of every chooser share this
        // one queue.
        thread.setDaemon(true);
        return thread;
    });

    /**
     * Answers every listener kind that has no listener added, and gives the renderer its directory
     * names.
     */
    private final DirectoryChooserDefaultHandler defaultHandler = new DirectoryChooserDefaultHandler();
    /**
     * Holds the bindings made by addMenuItem and addVisibilityBinding, and setAccess reapplies the
     * mask to all of them.
     */
    private final VisibilityBindingList visibilityBindings = new VisibilityBindingList();
    /**
     * The directory last cut or copied; cut tells which of the two.
     */
    private final DirectoryClipboard clipboard = new DirectoryClipboard(this);
    /**
     * Set in perform on a cut or copy and read when a paste is queued; true makes the paste a
     * move.
     */
    private boolean cut;

    /**
     * The hidden root; its children are the file-system roots. Every other node holds its
     * directory's File, but a wait node, which holds null until its parent's children are read.
     */
    private final DefaultMutableTreeNode rootNode = new DefaultMutableTreeNode();
    /**
     * Every structure change goes through model.nodeStructureChanged in setChildren.
     */
    private final DefaultTreeModel model = new DefaultTreeModel(rootNode);
    private final JTree tree = new JTree(model);
    private final JPopupMenu popupMenu = new JPopupMenu();

    /**
     * 0xFFFF covers every access bit, so Home shows whenever any one of them is set and is hidden
     * for access 0.
     */
    private final AccessAction actionHome = new AccessAction(this, HOME, 0xFFFF);
    private final AccessAction actionNew = new AccessAction(this, NEW, 1);
    private final AccessAction actionDelete = new AccessAction(this, DELETE, 2);
    private final AccessAction actionRename = new AccessAction(this, RENAME, 4);
    private final AccessAction actionCut = new AccessAction(this, CUT, 16);
    private final AccessAction actionCopy = new AccessAction(this, COPY, 8);
    /**
     * 8 | 16 is 24, so Paste shows when copying or moving is allowed. For example, with access 8
     * Copy and Paste show while Cut, which needs 16, stays hidden.
     */
    private final AccessAction actionPaste = new AccessAction(this, PASTE, 8 | 16);
    /**
     * Mask 0 makes addMenuItem skip the binding, so setAccess never hides the Synchronize item.
     */
    private final AccessAction actionSynchronize = new AccessAction(this, SYNCHRONIZE, 0);

    /**
     * The menu items hold the action texts.
     */
    private JMenuItem homeItem, newItem, deleteItem, renameItem, cutItem, copyItem, pasteItem, synchronizeItem;
    /**
     * The text the renderer draws on wait nodes.
     */
    private String waitText;
    /**
     * The bit mask that the visibility bindings test. It is stored through setAccess, which also
     * reapplies it to every binding.
     */
    private int access;
    /**
     * Holds 1, 2, 4 or 8 as for the constructor, and decides how themeIcon and the renderer pick
     * icons.
     */
    private int iconsTheme;
    /**
     * Recomputed by setIconsTheme, and read by the renderer on every paint.
     */
    private Icon rootIcon, directoryIcon, selectedDirectoryIcon;

    /**
     * Makes a chooser set up from <code>DirectoryChooserDefaults</code>.
     */
    public JDirectoryChooser()
    {
        // Both values are read from the defaults once and kept as ints, so later changes to the
        // defaults do not reach this chooser.
        this(DirectoryChooserDefaults.getOptionInt(DirectoryChooserDefaults.PROP_ACCESS),
                DirectoryChooserDefaults.getOptionInt(DirectoryChooserDefaults.PROP_ICONS_THEME));
    }

    /**
     * @param access the access bits: NEW 1, DELETE 2, RENAME 4, COPY 8, MOVE 16.
     * @param iconsTheme 1 Default, 2 Native, 4 Look &amp; Feel or 8 Custom.
     */
    public JDirectoryChooser(int access, int iconsTheme)
    {
        setLayout(new BorderLayout());
        add(new JScrollPane(tree), BorderLayout.CENTER);
        // The hidden root lets each file-system root show as a top-level row, and the root handles
        // keep those rows expandable.
        tree.setRootVisible(false);
        tree.setShowsRootHandles(true);
        // Single selection keeps getSelectedNode and perform working on one directory.
        tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        tree.setCellRenderer(new DirectoryRenderer());
        TreeHandler handler = new TreeHandler();
        tree.addTreeExpansionListener(handler);
        tree.addTreeSelectionListener(handler);
        tree.addMouseListener(handler);
        tree.setComponentPopupMenu(popupMenu);

        // The items are made before setAccess, so each binding is first applied to the access
        // still at 0. setAccess below then shows the allowed items.
        homeItem = addMenuItem(actionHome, DirectoryChooserDefaults.PROP_HOME_TEXT);
        newItem = addMenuItem(actionNew, DirectoryChooserDefaults.PROP_NEW_TEXT);
        renameItem = addMenuItem(actionRename, DirectoryChooserDefaults.PROP_RENAME_TEXT);
        deleteItem = addMenuItem(actionDelete, DirectoryChooserDefaults.PROP_DELETE_TEXT);
        cutItem = addMenuItem(actionCut, DirectoryChooserDefaults.PROP_CUT_TEXT);
        copyItem = addMenuItem(actionCopy, DirectoryChooserDefaults.PROP_COPY_TEXT);
        pasteItem = addMenuItem(actionPaste, DirectoryChooserDefaults.PROP_PASTE_TEXT);
        synchronizeItem = addMenuItem(actionSynchronize, DirectoryChooserDefaults.PROP_SYNCHRONIZE_TEXT);
        // Only pasteItem follows the clipboard, and clear disables it until the first cut or copy.
        clipboard.addComponent(pasteItem);
        clipboard.clear();
        waitText = DirectoryChooserDefaults.getOptionString(DirectoryChooserDefaults.PROP_WAIT_TEXT);

        setAccess(access);
        // The icons are set before the roots are added, so the first rows render with the theme's
        // icons.
        setIconsTheme(iconsTheme);
        // The roots go in as File.listRoots orders them, each with a wait child. listDirectories
        // sorts them if the root node is read again.
        setChildren(rootNode, File.listRoots());
        setPreferredSize((Dimension) DirectoryChooserDefaults.getOption(DirectoryChooserDefaults.PROP_SIZE));
        // This runs on the constructor's thread and reads each directory on the way to the initial
        // directory.
        setSelectedDirectory(DirectoryChooserDefaults.getOptionFile(DirectoryChooserDefaults.PROP_INITIAL_DIRECTORY));
    }

    private JMenuItem addMenuItem(AccessAction action, String textOption)
    {
        JMenuItem item = popupMenu.add(action);
        // The text from the defaults replaces whatever text the item took from the action.
        item.setText(DirectoryChooserDefaults.getOptionString(textOption));
        // An action with mask 0 gets no binding, so the access never hides its item.
        if (action.getAccessMask() != 0) {
            addVisibilityBinding(new VisibilityBinding(item, action.getAccessMask()));
        }
        return item;
    }

    /**
     * Opens the modal select-path dialog over the parent, set up from
     * <code>DirectoryChooserDefaults</code>.
     *
     * @return the directory chosen with OK, or null when the dialog was cancelled.
     */
    public static File showSelectPathDialog(Component parent)
    {
        SelectPathDialog dialog = new SelectPathDialog(parent);
        dialog.setTitle(DirectoryChooserDefaults.getOptionString(DirectoryChooserDefaults.PROP_DIALOG_CAPTION_TEXT));
        dialog.setTitleText(DirectoryChooserDefaults.getOptionString(DirectoryChooserDefaults.PROP_DIALOG_TEXT));
        dialog.setOkText(DirectoryChooserDefaults.getOptionString(DirectoryChooserDefaults.PROP_OK_TEXT));
        dialog.setCancelText(DirectoryChooserDefaults.getOptionString(DirectoryChooserDefaults.PROP_CANCEL_TEXT));
        dialog.setHomeTooltip(DirectoryChooserDefaults.getOptionString(DirectoryChooserDefaults.PROP_HOME_TEXT));
        dialog.setNewTooltip(DirectoryChooserDefaults.getOptionString(DirectoryChooserDefaults.PROP_NEW_TEXT));
        dialog.setDeleteTooltip(DirectoryChooserDefaults.getOptionString(DirectoryChooserDefaults.PROP_DELETE_TEXT));
        dialog.setCutTooltip(DirectoryChooserDefaults.getOptionString(DirectoryChooserDefaults.PROP_CUT_TEXT));
        dialog.setCopyTooltip(DirectoryChooserDefaults.getOptionString(DirectoryChooserDefaults.PROP_COPY_TEXT));
        dialog.setPasteTooltip(DirectoryChooserDefaults.getOptionString(DirectoryChooserDefaults.PROP_PASTE_TEXT));
        dialog.setSynchronizeTooltip(DirectoryChooserDefaults.getOptionString(DirectoryChooserDefaults.PROP_SYNCHRONIZE_TEXT));
        dialog.setHomeIcon(DirectoryChooserDefaults.getOptionIcon(DirectoryChooserDefaults.PROP_HOME_ICON));
        dialog.setNewIcon(DirectoryChooserDefaults.getOptionIcon(DirectoryChooserDefaults.PROP_NEW_ICON));
        dialog.setDeleteIcon(DirectoryChooserDefaults.getOptionIcon(DirectoryChooserDefaults.PROP_DELETE_ICON));
        dialog.setCutIcon(DirectoryChooserDefaults.getOptionIcon(DirectoryChooserDefaults.PROP_CUT_ICON));
        dialog.setCopyIcon(DirectoryChooserDefaults.getOptionIcon(DirectoryChooserDefaults.PROP_COPY_ICON));
        dialog.setPasteIcon(DirectoryChooserDefaults.getOptionIcon(DirectoryChooserDefaults.PROP_PASTE_ICON));
        dialog.setSynchronizeIcon(DirectoryChooserDefaults.getOptionIcon(DirectoryChooserDefaults.PROP_SYNCHRONIZE_ICON));
        dialog.setAccess(DirectoryChooserDefaults.getOptionInt(DirectoryChooserDefaults.PROP_ACCESS));
        dialog.setIconsTheme(DirectoryChooserDefaults.getOptionInt(DirectoryChooserDefaults.PROP_ICONS_THEME));
        dialog.setSelectedPath(DirectoryChooserDefaults.getOptionFile(DirectoryChooserDefaults.PROP_INITIAL_DIRECTORY));
        dialog.setLocationRelativeTo(parent);
        // The dialog is modal, so setVisible returns only after it closes, and getSelectedPath
        // then holds the choice.
        dialog.setVisible(true);
        return dialog.getSelectedPath();
    }

    static final Icon loadIcon(String name)
    {
        // The path is relative to this class's package, so the images sit in a resources folder
        // beside it.
        return new ImageIcon(JDirectoryChooser.class.getResource("resources/" + name));
    }

    public Action getActionHome()
    {
        return actionHome;
    }

    public Action getActionNew()
    {
        return actionNew;
    }

    public Action getActionDelete()
    {
        return actionDelete;
    }

    public Action getActionCut()
    {
        return actionCut;
    }

    public Action getActionCopy()
    {
        return actionCopy;
    }

    public Action getActionPaste()
    {
        return actionPaste;
    }

    public Action getActionSynchronize()
    {
        return actionSynchronize;
    }

    /**
     * The binding's component is shown while the access has one of its bits.
     */
    final void addVisibilityBinding(VisibilityBinding binding)
    {
        visibilityBindings.add(binding);
        // The new binding is applied to the current access at once, instead of waiting for the
        // next setAccess.
        binding.setVisibleForMask(access);
    }

    /**
     * The button is enabled while a cut or copied directory waits to be pasted.
     */
    final void setPasteButton(JButton button)
    {
        // addComponent leaves the enabled state alone, so the button follows the clipboard from
        // the next cut, copy or clear.
        clipboard.addComponent(button);
    }

    public void addDirectoryChooserSelectionListener(DirectoryChooserSelectionListener listener)
    {
        // listenerList is JComponent's own list. Adding the first listener of a kind stops the
        // default handler from answering that kind.
        listenerList.add(DirectoryChooserSelectionListener.class, listener);
    }

    public void addDirectoryChooserErrorListener(DirectoryChooserErrorListener listener)
    {
        listenerList.add(DirectoryChooserErrorListener.class, listener);
    }

    public void addDirectoryChooserNameRequestListener(DirectoryChooserNameRequestListener listener)
    {
        listenerList.add(DirectoryChooserNameRequestListener.class, listener);
    }

    public void addDirectoryChooserConfirmationListener(DirectoryChooserConfirmationListener listener)
    {
        listenerList.add(DirectoryChooserConfirmationListener.class, listener);
    }

    /**
     * The listeners of a kind, or the default handler while none of that kind is added.
     */
    private <T extends EventListener> List<T> listeners(Class<T> type)
    {
        T[] added = listenerList.getListeners(type);
        // For example, with no confirmation listener added, confirm asks only defaultHandler. With
        // two added, both get the same event and the default handler gets none.
        return added.length > 0 ? Arrays.asList(added) : List.of(type.cast(defaultHandler));
    }

    public int getAccess()
    {
        return access;
    }

    public void setAccess(int access)
    {
        // Any int is kept, and only the bits that the bindings' masks test have an effect. For
        // example, 32 alone shows only Home and Synchronize.
        this.access = access;
        visibilityBindings.applyVisibilityMask(access);
    }

    public int getIconsTheme()
    {
        return iconsTheme;
    }

    public void setIconsTheme(int iconsTheme)
    {
        this.iconsTheme = iconsTheme;
        rootIcon = themeIcon(DirectoryChooserDefaults.PROP_ROOT_ICON, "root.png", "FileView.hardDriveIcon");
        directoryIcon = themeIcon(DirectoryChooserDefaults.PROP_DIRECTORY_ICON, "dirclosed.png", "Tree.closedIcon");
        selectedDirectoryIcon = themeIcon(DirectoryChooserDefaults.PROP_SELECTED_DIRECTORY_ICON, "diropened.png", "Tree.openIcon");
        // Expand and collapse handle icons can only be set on a BasicTreeUI, so other tree UIs
        // keep their own.
        if (tree.getUI() instanceof BasicTreeUI) {
            BasicTreeUI ui = (BasicTreeUI) tree.getUI();
            ui.setCollapsedIcon(themeIcon(DirectoryChooserDefaults.PROP_COLLAPSED_ICON, "collapsed.png", "Tree.collapsedIcon"));
            ui.setExpandedIcon(themeIcon(DirectoryChooserDefaults.PROP_EXPANDED_ICON, "expanded.png", "Tree.expandedIcon"));
        }
        // The repaint makes visible rows pick up the new icon fields.
        tree.repaint();
    }

    /**
     * Custom takes the icon put in the defaults, Look &amp; Feel the UIManager's, and so does Native
     * but for the directories, which the renderer asks the file system for; Default takes the
     * library's own image.
     */
    private Icon themeIcon(String option, String image, String lookAndFeelKey)
    {
        // Any value other than 2, 4 and 8, 1 included, falls through to the library's image.
        switch (iconsTheme)
        {
            case 2 :
            case 4 : return UIManager.getIcon(lookAndFeelKey);
            case 8 : return DirectoryChooserDefaults.getOptionIcon(option);
            default : return loadIcon(image);
        }
    }

    public String getHomeText()
    {
        // The texts live only in the menu items, so these getters and setters read and write the
        // popup entries directly.
        return homeItem.getText();
    }

    public void setHomeText(String text)
    {
        homeItem.setText(text);
    }

    public String getNewText()
    {
        return newItem.getText();
    }

    public void setNewText(String text)
    {
        newItem.setText(text);
    }

    public String getDeleteText()
    {
        return deleteItem.getText();
    }

    public void setDeleteText(String text)
    {
        deleteItem.setText(text);
    }

    public String getRenameText()
    {
        return renameItem.getText();
    }

    public void setRenameText(String text)
    {
        renameItem.setText(text);
    }

    public String getCutText()
    {
        return cutItem.getText();
    }

    public void setCutText(String text)
    {
        cutItem.setText(text);
    }

    public String getCopyText()
    {
        return copyItem.getText();
    }

    public void setCopyText(String text)
    {
        copyItem.setText(text);
    }

    public String getPasteText()
    {
        return pasteItem.getText();
    }

    public void setPasteText(String text)
    {
        pasteItem.setText(text);
    }

    public String getSynchronizeText()
    {
        return synchronizeItem.getText();
    }

    public void setSynchronizeText(String text)
    {
        synchronizeItem.setText(text);
    }

    public String getWaitText()
    {
        return waitText;
    }

    public void setWaitText(String text)
    {
        waitText = text;
        // The repaint lets wait rows that are showing pick up the new text.
        tree.repaint();
    }

    private DefaultMutableTreeNode getSelectedNode()
    {
        // With single selection, the path, if there is one, ends at the one selected node.
        TreePath path = tree.getSelectionPath();
        return path == null ? null : (DefaultMutableTreeNode) path.getLastPathComponent();
    }

    /**
     * @return the selected directory, or null when none is selected.
     */
    public File getSelectedDirectory()
    {
        DefaultMutableTreeNode node = getSelectedNode();
        // A selected wait node holds null, so this returns null for it too.
        return node == null ? null : (File) node.getUserObject();
    }

    /**
     * Expands the tree down to the directory and selects it; where a directory on the way is
     * missing, its nearest ancestor is selected. The directories on the way are read here, on
     * the caller's thread.
     */
    public void setSelectedDirectory(File directory)
    {
        LinkedList<File> way = new LinkedList<File>();
        // Builds the chain from the file-system root down. For example, /home/u/docs gives [/,
        // /home, /home/u, /home/u/docs]. normalize drops . and .. first, and a relative path is
        // made absolute against the working directory.
        for (File file = directory.toPath().toAbsolutePath().normalize().toFile(); file != null; file = file.getParentFile()) {
            way.addFirst(file);
        }
        DefaultMutableTreeNode node = rootNode;
        for (File file : way) {
            // A node is read again when it still has its wait node, or when the wanted child is
            // missing, in case that directory appeared since the last read. rootNode holds null,
            // so listDirectories gives the roots for it.
            if (!isLoaded(node) || findChild(node, file) == null) {
                setChildren(node, listDirectories((File) node.getUserObject()));
            }
            DefaultMutableTreeNode child = findChild(node, file);
            // If the child is still missing, the loop stops and the deepest node found is
            // selected. For example, for /home/u/gone, /home/u is selected.
            if (child == null) { break; }
            node = child;
        }
        // When not even a file-system root matched, nothing is selected and the old selection
        // stays.
        if (node != rootNode) {
            TreePath path = new TreePath(node.getPath());
            tree.setSelectionPath(path);
            // Scrolling expands the ancestors. Their treeExpanded finds them already read, so no
            // extra read is queued, and the new selection reaches the selection listeners through
            // valueChanged.
            tree.scrollPathToVisible(path);
        }
    }

    private static DefaultMutableTreeNode findChild(DefaultMutableTreeNode node, File file)
    {
        for (int i = 0; i < node.getChildCount(); i++) {
            DefaultMutableTreeNode child = (DefaultMutableTreeNode) node.getChildAt(i);
            // Matching uses File.equals, which compares path names. The wait node's null never
            // matches, because file is never null here.
            if (file.equals(child.getUserObject())) { return child; }
        }
        return null;
    }

    /**
     * False while the node's only child is its wait node.
     */
    private static boolean isLoaded(DefaultMutableTreeNode node)
    {
        // For example, a node with no children, such as an empty directory already read, counts as
        // read, so expanding it queues nothing.
        return node.getChildCount() != 1 || ((DefaultMutableTreeNode) node.getFirstChild()).getUserObject() != null;
    }

    /**
     * The sub-directories, sorted; the file-system roots for null.
     */
    private static File[] listDirectories(File directory)
    {
        File[] directories = directory == null ? File.listRoots() : directory.listFiles(File::isDirectory);
        // listFiles gives null when the directory can't be read, and that becomes an empty array,
        // so such a node shows no children.
        if (directories == null) { return new File[0]; }
        // File ordering compares path names, so siblings appear by name as the platform compares
        // names.
        Arrays.sort(directories);
        return directories;
    }

    /**
     * On the event thread: shows a node for each directory under the node, and keeps the nodes of
     * those it showed before. A new node gets a wait node until it is expanded.
     */
    private void setChildren(DefaultMutableTreeNode node, File[] directories)
    {
        // A node taken out of the tree meanwhile is left alone.
        if (node.getRoot() != rootNode) { return; }
        // The old children are keyed by their File, so a directory still present keeps its node
        // and the sub-tree already read under it. The wait node goes under the null key.
        HashMap<Object, DefaultMutableTreeNode> shown = new HashMap<Object, DefaultMutableTreeNode>();
        for (int i = 0; i < node.getChildCount(); i++) {
            DefaultMutableTreeNode child = (DefaultMutableTreeNode) node.getChildAt(i);
            shown.put(child.getUserObject(), child);
        }
        // Removing everything and adding it back puts the children in the new listing's order and
        // drops those no longer on disk.
        node.removeAllChildren();
        for (File directory : directories) {
            DefaultMutableTreeNode child = shown.get(directory);
            if (child == null) {
                child = new DefaultMutableTreeNode(directory);
                // The empty wait child gives the node an expand handle and marks it as unread for
                // isLoaded.
                child.add(new DefaultMutableTreeNode());
            }
            node.add(child);
        }
        // One structure event covers the whole node, and the tree redraws its sub-tree from it.
        model.nodeStructureChanged(node);
    }

    /**
     * Off the event thread: reads the node's sub-directories, then on the event thread shows them
     * and selects the given directory, if any.
     */
    private void reload(DefaultMutableTreeNode node, File select)
    {
        // The listing is read on the caller's thread, which is the worker for every task, before
        // anything is posted.
        File[] directories = listDirectories((File) node.getUserObject());
        SwingUtilities.invokeLater(() -> {
            setChildren(node, directories);
            // setSelectedDirectory runs here on the event thread and may read the directories
            // again on the way.
            if (select != null) { setSelectedDirectory(select); }
        });
    }

    /**
     * Runs an action on the selected directory: asks for a name or a confirmation here, on the
     * event thread, and leaves the file work to the worker.
     */
    final void perform(int kind)
    {
        if (kind == HOME) {
            // Home reads the directories on the way to the home directory here, on the event
            // thread, not on the worker.
            setSelectedDirectory(FileSystemView.getFileSystemView().getHomeDirectory());
            return;
        }
        DefaultMutableTreeNode node = getSelectedNode();
        File directory = getSelectedDirectory();
        // A null directory, from no selection or from a selected wait node, ends the action with
        // nothing queued.
        if (directory == null) { return; }
        // A file-system root is not deleted, renamed or moved.
        boolean root = directory.getParentFile() == null;
        String name;
        switch (kind)
        {
            case NEW :
                name = requestName(DirectoryChooserNameRequestEvent.NEW_DIRECTORY, directory);
                // A null name ends the action with nothing queued.
                if (name != null) { worker.execute(new CreateDirectoryTask(this, node, name)); }
                break;
            case RENAME :
                // For a root no name is asked and nothing runs.
                name = root ? null : requestName(DirectoryChooserNameRequestEvent.RENAME_DIRECTORY, directory);
                if (name != null) { worker.execute(new RenameDirectoryTask(this, node, name)); }
                break;
            case DELETE :
                // The && stops before confirm for a root, so no listener is asked about a root.
                if (!root && confirm(DirectoryChooserConfirmationListener::deleteConfirmation, directory)) {
                    worker.execute(new DeleteDirectoryTask(this, node));
                }
                break;
            case CUT :
            case COPY :
                // Cutting a root is refused and leaves the clipboard as it was, while copying a
                // root is allowed.
                if (kind == CUT && root) { break; }
                cut = kind == CUT;
                // setNode also enables the paste components.
                clipboard.setNode(node, tree.isExpanded(new TreePath(node.getPath())));
                break;
            case PASTE :
                DefaultMutableTreeNode source = clipboard.getNode();
                // source and move are copied into locals before queueing. A cut or copy made while
                // this paste waits for the worker therefore does not change it.
                boolean move = cut;
                // A copy needs no confirmation, while a move asks about the source directory. With
                // an empty clipboard nothing happens.
                if (source != null && (!move || confirm(DirectoryChooserConfirmationListener::moveConfirmation, (File) source.getUserObject()))) {
                    // The selected node is the target that the source goes into.
                    worker.execute(() -> paste(source, node, move));
                }
                break;
            case SYNCHRONIZE :
                // This rereads the selected node's listing even when it was read before, which
                // picks up directories made or removed outside the chooser.
                worker.execute(new ReloadTask(this, node));
                break;
        }
    }

    private String requestName(int type, File directory)
    {
        DirectoryChooserNameRequestEvent event = new DirectoryChooserNameRequestEvent(this, directory, type);
        // Every listener gets the same event in turn, and the result is whatever name the event
        // holds after the last one.
        listeners(DirectoryChooserNameRequestListener.class).forEach(listener -> listener.getDirectoryName(event));
        return event.getName();
    }

    private boolean confirm(BiConsumer<DirectoryChooserConfirmationListener, DirectoryChooserConfirmationEvent> question, File directory)
    {
        DirectoryChooserConfirmationEvent event = new DirectoryChooserConfirmationEvent(this, directory);
        // question picks which listener method is asked, so one helper serves both
        // deleteConfirmation and moveConfirmation.
        listeners(DirectoryChooserConfirmationListener.class).forEach(listener -> question.accept(listener, event));
        return event.isConfirmed();
    }

    /**
     * Tells the error listeners on the event thread.
     */
    private void fireError(BiConsumer<DirectoryChooserErrorListener, DirectoryChooserErrorEvent> error, File directory, Exception exception)
    {
        DirectoryChooserErrorEvent event = new DirectoryChooserErrorEvent(this, directory, exception);
        // The event is built on the calling thread, the worker, but delivered only on the event
        // thread, where listeners may use Swing.
        SwingUtilities.invokeLater(() -> listeners(DirectoryChooserErrorListener.class).forEach(listener -> error.accept(listener, event)));
    }

    private void createDirectory(DefaultMutableTreeNode node, String name)
    {
        // node is the parent. For example, parent /data with the name new gives /data/new.
        File directory = new File((File) node.getUserObject(), name);
        try {
            // Files.createDirectory fails when the name already exists or the parent is gone, and
            // the error listeners then get the new path.
            Files.createDirectory(directory.toPath());
            // The parent is read again and the new directory is selected.
            reload(node, directory);
        }
        catch (IOException e) {
            fireError(DirectoryChooserErrorListener::createError, directory, e);
        }
    }

    private void renameDirectory(DefaultMutableTreeNode node, String name)
    {
        File directory = (File) node.getUserObject();
        // The new name stays in the same parent. For example, /data/old renamed to new becomes
        // /data/new.
        File renamed = new File(directory.getParentFile(), name);
        try {
            // Files.move without options does not replace an existing target, so a name already
            // taken ends in renameError.
            Files.move(directory.toPath(), renamed.toPath());
            // Reading the parent again drops the old node and adds a fresh, unread one for the new
            // name, which is then selected.
            reload((DefaultMutableTreeNode) node.getParent(), renamed);
        }
        catch (IOException e) {
            fireError(DirectoryChooserErrorListener::renameError, directory, e);
        }
    }

    private void deleteDirectory(DefaultMutableTreeNode node)
    {
        File directory = (File) node.getUserObject();
        try {
            // The first failure stops the recursion, and entries deleted before it stay deleted.
            delete(directory);
        }
        catch (IOException e) {
            fireError(DirectoryChooserErrorListener::deleteError, directory, e);
        }
        // The parent is read again even after a failure, so the tree shows whatever is left, and
        // the parent directory is selected. perform refuses roots, so the parent here is a
        // directory node.
        reload((DefaultMutableTreeNode) node.getParent(), directory.getParentFile());
    }

    /**
     * Copies or moves the source directory into the target one; a directory does not go into
     * itself or below itself.
     */
    private void paste(DefaultMutableTreeNode source, DefaultMutableTreeNode target, boolean move)
    {
        File from = (File) source.getUserObject();
        // The pasted directory keeps the source's name under the target. For example, /a/b pasted
        // into /c gives /c/b.
        File to = new File((File) target.getUserObject(), from.getName());
        try {
            // Path.startsWith compares whole name elements. Pasting /a/b into /a/b/c (giving
            // /a/b/c/b) or into its own parent /a (giving /a/b) is refused, while /a/bc does not
            // count as inside /a/b.
            if (to.toPath().startsWith(from.toPath())) {
                throw new IOException("'" + to + "' lies in '" + from + "'");
            }
            if (move) {
                // Without options an existing target is not replaced, so a name already taken in
                // the target ends in an error.
                Files.move(from.toPath(), to.toPath());
                // The source's old parent is read again so the moved node disappears there. The
                // clipboard is cleared on the event thread because its node is gone.
                reload((DefaultMutableTreeNode) source.getParent(), null);
                SwingUtilities.invokeLater(clipboard::clear);
            }
            else {
                // After a copy the clipboard keeps its node, so the same directory can be pasted
                // again elsewhere.
                copy(from, to);
            }
            // The target is then read again and the pasted directory selected. For a move, the two
            // reads are posted in that order.
            reload(target, to);
        }
        catch (IOException e) {
            // The error names the source directory, not the target path.
            fireError(move ? DirectoryChooserErrorListener::moveError : DirectoryChooserErrorListener::copyError, from, e);
        }
    }

    /**
     * Deletes the file, or the directory with its contents; links are deleted, not followed.
     */
    private static void delete(File file) throws IOException
    {
        // A link to a directory is deleted as a link. If listFiles gives null, the loop is skipped
        // and Files.delete fails when entries remain.
        File[] files = Files.isDirectory(file.toPath(), LinkOption.NOFOLLOW_LINKS) ? file.listFiles() : null;
        if (files != null) {
            // Children go first, so each directory is empty by the time Files.delete reaches it.
            for (File child : files) { delete(child); }
        }
        Files.delete(file.toPath());
    }

    /**
     * Copies the file, or the directory with its contents; links are copied, not followed.
     */
    private static void copy(File from, File to) throws IOException
    {
        // Files.copy of a directory makes an empty one, so its entries are copied below once it
        // exists. An existing target is not replaced.
        Files.copy(from.toPath(), to.toPath(), LinkOption.NOFOLLOW_LINKS);
        // The source is checked without following links, so a link to a directory is copied as a
        // link and not descended into.
        File[] files = Files.isDirectory(from.toPath(), LinkOption.NOFOLLOW_LINKS) ? from.listFiles() : null;
        if (files != null) {
            for (File child : files) { copy(child, new File(to, child.getName())); }
        }
    }

    /**
     * The bridges the tasks run through: CreateDirectoryTask makes a directory, RenameDirectoryTask
     * renames one, ReloadTask reads a node's sub-directories and DeleteDirectoryTask deletes one.
     */
    static final void createDirectory(JDirectoryChooser chooser, DefaultMutableTreeNode node, String name)
    {
        chooser.createDirectory(node, name);
    }

    static final void renameDirectory(JDirectoryChooser chooser, DefaultMutableTreeNode node, String name)
    {
        chooser.renameDirectory(node, name);
    }

    static final void reload(JDirectoryChooser chooser, DefaultMutableTreeNode node)
    {
        // No directory is passed to select, so the reread selects nothing.
        chooser.reload(node, null);
    }

    static final void deleteDirectory(JDirectoryChooser chooser, DefaultMutableTreeNode node)
    {
        chooser.deleteDirectory(node);
    }

    /**
     * Shows the directory names, the wait text on wait nodes, and the icons of the theme.
     */
    private final class DirectoryRenderer extends DefaultTreeCellRenderer
    {
        public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus)
        {
            // super sets the colours and defaults first, and the text and icon are then replaced.
            super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
            // Every row's node holds a File, or null for a wait node.
            File directory = (File) ((DefaultMutableTreeNode) value).getUserObject();
            if (directory == null) {
                setText(waitText);
                setIcon(null);
            }
            else {
                setText(defaultHandler.getDirName(directory));
                // Native (2) asks the file system for each directory's icon. Otherwise the root
                // test comes first, so a selected root still shows rootIcon.
                setIcon(iconsTheme == 2 ? FileSystemView.getFileSystemView().getSystemIcon(directory)
                        : directory.getParentFile() == null ? rootIcon : selected ? selectedDirectoryIcon : directoryIcon);
            }
            return this;
        }
    }

    /**
     * Reads a node's sub-directories when it is first expanded, tells the selection listeners,
     * and selects the row right-clicked for the menu.
     */
    private final class TreeHandler extends MouseAdapter implements TreeExpansionListener, TreeSelectionListener
    {
        public void treeExpanded(TreeExpansionEvent e)
        {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) e.getPath().getLastPathComponent();
            // Only a node still holding its wait node is read. A node read once is not read again
            // on later expansions, so outside changes need Synchronize.
            if (!isLoaded(node)) {
                // The read runs on the worker, and the wait row stays shown until the result is
                // posted back.
                worker.execute(new ReloadTask(JDirectoryChooser.this, node));
            }
        }

        public void treeCollapsed(TreeExpansionEvent e)
        {
        }

        public void valueChanged(TreeSelectionEvent e)
        {
            // A cleared selection or a selected wait node gives null, and then no listener is
            // told.
            File directory = getSelectedDirectory();
            if (directory != null) {
                DirectoryChooserSelectionEvent event = new DirectoryChooserSelectionEvent(JDirectoryChooser.this, directory);
                listeners(DirectoryChooserSelectionListener.class).forEach(listener -> listener.valueChanged(event));
            }
        }

        public void mousePressed(MouseEvent e)
        {
            // getPathForLocation gives null outside any row, so a right-click on empty space keeps
            // the selection.
            TreePath path = tree.getPathForLocation(e.getX(), e.getY());
            if (path != null && SwingUtilities.isRightMouseButton(e)) {
                // Selecting on the press lets the popup's actions, which work on the selection,
                // apply to the row clicked.
                tree.setSelectionPath(path);
            }
        }
    }
}
