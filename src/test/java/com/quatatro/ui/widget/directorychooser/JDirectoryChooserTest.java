/*
 * Exercises JDirectoryChooser as a caller would, on a tree made fresh in a temporary folder for
 * each test: a/sub, a/file.txt and b. Every use of the chooser goes through the event thread by
 * way of edt or onEdt. Effects that land later are awaited with waitUntil, which evaluates its
 * condition on that same thread. One proxy answers confirmation events from answerConfirm and
 * records the name of every listener method it receives in calls, so tests can assert exactly
 * which confirmations and errors fired and in what order. Dialog tests find the showing window and
 * its parts by type and button text.
 */
package com.quatatro.ui.widget.directorychooser;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Drives the chooser as a caller does, on directories made in a temporary folder. Name requests,
 * confirmations and errors are answered and recorded by the test's own listener.
 */
class JDirectoryChooserTest
{
    @TempDir
    File tmp;
    private JDirectoryChooser chooser;
    /**
     * Written from whichever thread the chooser fires its listeners on and read by the test
     * thread; tests compare the whole list against the expected sequence of method names.
     */
    private final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
    /**
     * Handed to every name request; set on the test thread and read on another, hence volatile. A
     * null answer is how the tests model a cancelled request.
     */
    private volatile String answerName;
    private volatile boolean answerConfirm;

    @BeforeEach
    void setUp() throws Exception
    {
        new File(tmp, "a/sub").mkdirs();
        new File(tmp, "a/file.txt").createNewFile();
        new File(tmp, "b").mkdir();
        // A single proxy implements both listener interfaces, so error and confirmation callbacks
        // land in the same list in the order they are fired.
        Object answers = Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{ DirectoryChooserErrorListener.class, DirectoryChooserConfirmationListener.class },
                (proxy, method, args) -> {
                    calls.add(method.getName());
                    // Only confirmation events take an answer; error events are just recorded.
                    if (args[0] instanceof DirectoryChooserConfirmationEvent) {
                        ((DirectoryChooserConfirmationEvent) args[0]).setConfirmed(answerConfirm);
                    }
                    return null;
                });
        // Built on the event thread, like every later use of the chooser.
        chooser = onEdt(JDirectoryChooser::new);
        edt(() -> {
            chooser.addDirectoryChooserNameRequestListener(e -> e.setName(answerName));
            chooser.addDirectoryChooserConfirmationListener((DirectoryChooserConfirmationListener) answers);
            chooser.addDirectoryChooserErrorListener((DirectoryChooserErrorListener) answers);
        });
    }

    @Test
    void browseShowsRootsAndReadsSubDirectoriesOnExpand() throws Exception
    {
        DefaultMutableTreeNode root = (DefaultMutableTreeNode) tree().getModel().getRoot();
        // The first child of the tree's root is the first file-system root, so the roots form the
        // top level.
        assertEquals(File.listRoots()[0], ((DefaultMutableTreeNode) root.getChildAt(0)).getUserObject());
        edt(() -> {
            chooser.setSelectedDirectory(tmp);
            tree().expandPath(tree().getSelectionPath());
            // Checked in the same event: the worker's answer lands only after it.
            assertEquals(Arrays.asList(" Retrieving data..."), shown(tmp));
        });
        // Once the read finishes, the wait node gives way to a and b, the only entries directly in
        // tmp.
        waitUntil(() -> shown(tmp).equals(Arrays.asList("a", "b")));
    }

    @Test
    void selectingExpandsDownToTheDirectoryAndFiresEvent() throws Exception
    {
        List<File> seen = new ArrayList<File>();
        File sub = new File(tmp, "a/sub");
        edt(() -> {
            chooser.addDirectoryChooserSelectionListener(e -> seen.add(e.getPath()));
            chooser.setSelectedDirectory(sub);
        });
        assertEquals(sub, onEdt(chooser::getSelectedDirectory));
        assertEquals(Arrays.asList(sub), seen);
        // The parent of the selected node is expanded, so selecting opens every level on the way
        // down to sub.
        assertTrue(tree().isExpanded(tree().getSelectionPath().getParentPath()));
    }

    @Test
    void homeSelectsTheUsersHome() throws Exception
    {
        String home = System.getProperty("user.home");
        // user.home points at tmp only while the action runs and is restored in finally, so later
        // tests see the real value.
        System.setProperty("user.home", tmp.getPath());
        try {
            edt(() -> chooser.getActionHome().actionPerformed(null));
        }
        finally {
            System.setProperty("user.home", home);
        }
        assertEquals(tmp, onEdt(chooser::getSelectedDirectory));
    }

    @Test
    void synchronizeRereadsTheSelectedDirectory() throws Exception
    {
        // Selecting a/sub first loads tmp's children while they are still just a and b.
        edt(() -> chooser.setSelectedDirectory(new File(tmp, "a/sub")));
        new File(tmp, "c").mkdir();
        edt(() -> chooser.setSelectedDirectory(tmp));
        // c now exists on disk, yet reselecting tmp still shows the children read earlier; only
        // the synchronize action makes the tree read them again.
        assertEquals(Arrays.asList("a", "b"), onEdt(() -> shown(tmp)));
        edt(() -> chooser.getActionSynchronize().actionPerformed(null));
        waitUntil(() -> shown(tmp).equals(Arrays.asList("a", "b", "c")));
    }

    @Test
    void newDirectoryIsMadeInTheSelectedOneAndShown() throws Exception
    {
        // The name listener answers made, and the new directory becomes the selection once it has
        // been created.
        answerName = "made";
        select(tmp, chooser.getActionNew()::actionPerformed);
        waitUntil(() -> new File(tmp, "made").equals(chooser.getSelectedDirectory()));
        assertTrue(new File(tmp, "made").isDirectory());
    }

    @Test
    void renameFromTheMenu() throws Exception
    {
        answerName = "renamed";
        // Rename is reached through the tree's popup menu item, found by its text.
        select(new File(tmp, "a"), e -> menuItem("Rename").doClick());
        waitUntil(() -> new File(tmp, "renamed").equals(chooser.getSelectedDirectory()));
        assertTrue(new File(tmp, "renamed/file.txt").exists());
        assertFalse(new File(tmp, "a").exists());
    }

    @Test
    void deleteConfirmedRemovesTheDirectoryWithItsContents() throws Exception
    {
        answerConfirm = true;
        select(new File(tmp, "a"), chooser.getActionDelete()::actionPerformed);
        waitUntil(() -> tmp.equals(chooser.getSelectedDirectory()) && shown(tmp).equals(Arrays.asList("b")));
        assertFalse(new File(tmp, "a").exists());
        // The delete asked for confirmation exactly once and raised no error.
        assertEquals(Arrays.asList("deleteConfirmation"), calls);
    }

    @Test
    void copyThenCutAndPaste() throws Exception
    {
        JButton pasteButton = new JButton();
        edt(() -> chooser.setPasteButton(pasteButton));
        // Copying enables the button registered as the paste button.
        select(new File(tmp, "a"), chooser.getActionCopy()::actionPerformed);
        assertTrue(pasteButton.isEnabled());
        select(new File(tmp, "b"), chooser.getActionPaste()::actionPerformed);
        waitUntil(() -> new File(tmp, "b/a").equals(chooser.getSelectedDirectory()));
        assertTrue(new File(tmp, "b/a/file.txt").exists());
        // A copy leaves its source in place.
        assertTrue(new File(tmp, "a/file.txt").exists());

        answerConfirm = true;
        // Unlike the copy, the cut asks for a move confirmation; answerConfirm lets it go ahead.
        select(new File(tmp, "a"), chooser.getActionCut()::actionPerformed);
        // The target is b/a, the earlier copy, so the moved a ends up as b/a/a.
        select(new File(tmp, "b/a"), chooser.getActionPaste()::actionPerformed);
        // After a cut has been pasted the paste button is disabled again, whereas after the copy
        // it stayed enabled.
        waitUntil(() -> new File(tmp, "b/a/a").equals(chooser.getSelectedDirectory()) && !pasteButton.isEnabled());
        assertTrue(new File(tmp, "b/a/a/sub").isDirectory());
        assertFalse(new File(tmp, "a").exists());
        assertEquals(Arrays.asList("moveConfirmation"), calls);
    }

    @Test
    void accessHidesBoundComponentsAndMenuItems() throws Exception
    {
        JButton deleteButton = new JButton();
        edt(() -> {
            // With access 1, the binding's bit 2 is missing, so the bound button is hidden; the
            // menu then shows New Directory and hides Delete.
            chooser.setAccess(1);
            chooser.addVisibilityBinding(new VisibilityBinding(deleteButton, 2));
        });
        assertFalse(deleteButton.isVisible());
        assertTrue(menuItem("New Directory").isVisible());
        assertFalse(menuItem("Delete").isVisible());
        // 2 | 8 = 10 shows the bound button and Paste and hides New Directory, and getAccess gives
        // back the combined 10.
        edt(() -> chooser.setAccess(2 | 8));
        assertTrue(deleteButton.isVisible());
        assertFalse(menuItem("New Directory").isVisible());
        assertTrue(menuItem("Paste").isVisible());
        assertEquals(10, chooser.getAccess());
    }

    @Test
    void iconsThemeChoosesTheTreeIcons() throws Exception
    {
        Icon custom = new ImageIcon(new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB));
        // DirectoryChooserDefaults is reached through static methods, so the directory icon option
        // is saved here and restored in finally to keep other tests unaffected.
        Object before = DirectoryChooserDefaults.getOption(DirectoryChooserDefaults.PROP_DIRECTORY_ICON);
        DirectoryChooserDefaults.putOption(DirectoryChooserDefaults.PROP_DIRECTORY_ICON, custom);
        try {
            edt(() -> {
                chooser.setSelectedDirectory(new File(tmp, "a"));
                // Theme 8 takes the directory icon from the options, theme 4 the look and feel's
                // Tree.closedIcon, as the asserts check.
                chooser.setIconsTheme(8);
                assertSame(custom, label(node(tmp)).getIcon());
                chooser.setIconsTheme(4);
                assertSame(UIManager.getIcon("Tree.closedIcon"), label(node(tmp)).getIcon());
                assertEquals(4, chooser.getIconsTheme());
            });
        }
        finally {
            DirectoryChooserDefaults.putOption(DirectoryChooserDefaults.PROP_DIRECTORY_ICON, before);
        }
    }

    @Test
    void textsLabelTheMenuAndTheWaitNode() throws Exception
    {
        edt(() -> {
            chooser.setRenameText("Umbenennen");
            chooser.setWaitText("Moment...");
            chooser.setSelectedDirectory(tmp);
        });
        assertEquals("Umbenennen", chooser.getRenameText());
        assertNull(menuItem("Umbenennen").getIcon());
        // The wait node under tmp shows the text that was set before the selection.
        assertEquals(Arrays.asList("Moment..."), onEdt(() -> shown(tmp)));
    }

    @Test
    void defaultHandlerAsksWhileNoListenerIsAdded() throws Exception
    {
        // A second chooser with no listeners, so name requests fall back to the chooser's own
        // dialog.
        JDirectoryChooser plain = onEdt(JDirectoryChooser::new);
        edt(() -> plain.setSelectedDirectory(tmp));
        // The action shows a dialog and does not return until that dialog closes, so it is queued
        // with invokeLater; invokeAndWait would block the test thread before the dialog could be
        // answered.
        SwingUtilities.invokeLater(() -> plain.getActionNew().actionPerformed(null));
        waitUntil(() -> shownDialog() != null);
        // Types into the dialog's text field and presses the look and feel's OK button.
        edt(() -> {
            JDialog dialog = shownDialog();
            ((JTextField) find(dialog, JTextField.class, "")).setText("typed");
            ((JButton) find(dialog, JButton.class, UIManager.getString("OptionPane.okButtonText"))).doClick();
        });
        waitUntil(() -> new File(tmp, "typed").isDirectory());
    }

    @Test
    void cancelledOrTakenNamesAndRefusedConfirmationsChangeNothing() throws Exception
    {
        // A null name creates nothing and fires no listener, as the later checks of calls show.
        answerName = null;
        select(tmp, chooser.getActionNew()::actionPerformed);
        // b already exists, so creating it reports createError.
        answerName = "b";
        select(tmp, chooser.getActionNew()::actionPerformed);
        waitUntil(() -> calls.equals(Arrays.asList("createError")));
        // answerName is still b, a name already taken, so the rename reports renameError.
        select(new File(tmp, "a"), e -> menuItem("Rename").doClick());
        waitUntil(() -> calls.equals(Arrays.asList("createError", "renameError")));
        answerConfirm = false;
        select(new File(tmp, "a"), chooser.getActionDelete()::actionPerformed);
        // Asserted without waiting: a refused confirmation is recorded, and nothing else follows
        // it.
        assertEquals(Arrays.asList("createError", "renameError", "deleteConfirmation"), calls);
        // Only a and b remain as directories in tmp, and a keeps its file.
        assertEquals(2, tmp.list((dir, name) -> new File(dir, name).isDirectory()).length);
        assertTrue(new File(tmp, "a/file.txt").exists());
    }

    @Test
    void pasteIntoItselfOrBelowFails() throws Exception
    {
        select(new File(tmp, "a"), chooser.getActionCopy()::actionPerformed);
        // Pasting a copy of a into its own child a/sub is refused with copyError and writes
        // nothing there.
        select(new File(tmp, "a/sub"), chooser.getActionPaste()::actionPerformed);
        waitUntil(() -> calls.equals(Arrays.asList("copyError")));
        assertEquals(0, new File(tmp, "a/sub").list().length);
        answerConfirm = true;
        select(new File(tmp, "a"), chooser.getActionCut()::actionPerformed);
        // A cut pasted onto itself is confirmed first and then fails with moveError, leaving sub
        // as a's only subdirectory.
        select(new File(tmp, "a"), chooser.getActionPaste()::actionPerformed);
        waitUntil(() -> calls.equals(Arrays.asList("copyError", "moveConfirmation", "moveError")));
        assertEquals(Arrays.asList("sub"), Arrays.asList(new File(tmp, "a").list((dir, name) -> new File(dir, name).isDirectory())));
    }

    @Test
    void selectPathDialogGivesTheDirectoryChosenWithOkAndNullOnCancelOrEscape() throws Exception
    {
        File a = new File(tmp, "a");
        // The step sets the selection in the chooser found inside the dialog.
        Consumer<JDialog> chooseA = dialog -> ((JDirectoryChooser) find(dialog, JDirectoryChooser.class, "")).setSelectedDirectory(a);
        assertEquals(a, selectPath(chooseA, "OK"));
        assertNull(selectPath(chooseA, "Cancel"));
        assertNull(selectPath(dialog -> {
            Component tree = find(dialog, JTree.class, "");
            // Escape typed on the tree closes the dialog, so no button is pressed and the call
            // gives null.
            tree.dispatchEvent(new KeyEvent(tree, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, '\033'));
        }, null));
    }

    @Test
    void optionsPutBeforeAChooserOrDialogIsMadeAreUsed() throws Exception
    {
        String[] names = { DirectoryChooserDefaults.PROP_ACCESS, DirectoryChooserDefaults.PROP_DIALOG_CAPTION_TEXT,
                DirectoryChooserDefaults.PROP_OK_TEXT, DirectoryChooserDefaults.PROP_INITIAL_DIRECTORY };
        // Each option's previous value is kept so that finally can put it back.
        Object[] before = Arrays.stream(names).map(DirectoryChooserDefaults::getOption).toArray();
        Object[] put = { 1, "Choose", "Take", new File(tmp, "b") };
        for (int i = 0; i < names.length; i++) { DirectoryChooserDefaults.putOption(names[i], put[i]); }
        try {
            assertEquals(1, onEdt(JDirectoryChooser::new).getAccess());
            // The dialog opens on the initial-directory option b and is titled with the caption
            // option, so pressing Take with no other step returns b.
            assertEquals(new File(tmp, "b"), selectPath(dialog -> assertEquals("Choose", dialog.getTitle()), "Take"));
        }
        finally {
            for (int i = 0; i < names.length; i++) { DirectoryChooserDefaults.putOption(names[i], before[i]); }
        }
    }

    /**
     * Opens the select-path dialog on the event thread, runs the step in it, closes it with the
     * button (none: the step closes it) and gives what the call returned.
     */
    private static File selectPath(Consumer<JDialog> step, String button) throws Exception
    {
        // The call is a FutureTask queued on the event thread, because showSelectPathDialog
        // returns only after its dialog closes, while the test thread waits for the window to
        // appear.
        FutureTask<File> call = new FutureTask<File>(() -> JDirectoryChooser.showSelectPathDialog(null));
        SwingUtilities.invokeLater(call);
        waitUntil(() -> shownDialog() != null);
        edt(() -> {
            JDialog dialog = shownDialog();
            step.accept(dialog);
            if (button != null) { ((JButton) find(dialog, JButton.class, button)).doClick(); }
        });
        // Returns once the button or the step has closed the dialog; the ten-second limit keeps a
        // dialog left open from hanging the test.
        return call.get(10, TimeUnit.SECONDS);
    }

    private static JDialog shownDialog()
    {
        // Gives the first JDialog that is showing, or null; isShowing skips dialogs that exist but
        // are not on screen.
        return (JDialog) Arrays.stream(Window.getWindows()).filter(w -> w instanceof JDialog && w.isShowing()).findFirst().orElse(null);
    }

    /** Selects the directory, then runs the action, on the event thread. */
    private void select(File directory, Consumer<ActionEvent> action) throws Exception
    {
        edt(() -> {
            chooser.setSelectedDirectory(directory);
            action.accept(null);
        });
    }

    private JTree tree()
    {
        // Relies on the chooser's first component being a scroll pane whose view is the tree.
        return (JTree) ((JScrollPane) chooser.getComponent(0)).getViewport().getView();
    }

    private DefaultMutableTreeNode node(File directory)
    {
        // Breadth-first search from the root for the node whose user object equals the file; gives
        // null if that directory has no node yet.
        Enumeration<?> nodes = ((DefaultMutableTreeNode) tree().getModel().getRoot()).breadthFirstEnumeration();
        while (nodes.hasMoreElements()) {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) nodes.nextElement();
            if (directory.equals(node.getUserObject())) { return node; }
        }
        return null;
    }

    private JLabel label(Object node)
    {
        // Uses the tree's own renderer, for an unselected, collapsed, non-leaf cell, to read the
        // text and icon a user would see.
        return (JLabel) tree().getCellRenderer().getTreeCellRendererComponent(tree(), node, false, false, false, 0, false);
    }

    /** The texts the tree shows under the directory. */
    private List<String> shown(File directory)
    {
        List<String> texts = new ArrayList<String>();
        // When the directory has no node yet, node is null and the loop throws, which onEdt passes
        // on as a failure.
        DefaultMutableTreeNode node = node(directory);
        for (int i = 0; i < node.getChildCount(); i++) {
            texts.add(label(node.getChildAt(i)).getText());
        }
        return texts;
    }

    private JMenuItem menuItem(String text)
    {
        return (JMenuItem) find(tree().getComponentPopupMenu(), JMenuItem.class, text);
    }

    /** The first component of the type whose text is the given one; "" takes any. */
    private static Component find(Container container, Class<?> type, String text)
    {
        for (Component c : container.getComponents()) {
            // The cast to AbstractButton happens only when a text is given, so matching by text
            // works for buttons and menu items; an empty text takes the first component of the
            // type.
            if (type.isInstance(c) && (text.isEmpty() || text.equals(((javax.swing.AbstractButton) c).getText()))) { return c; }
            // Searches depth-first into nested containers, which also covers popup menus and
            // dialogs.
            Component found = c instanceof Container ? find((Container) c, type, text) : null;
            if (found != null) { return found; }
        }
        return null;
    }

    private static void edt(Runnable runnable) throws Exception
    {
        SwingUtilities.invokeAndWait(runnable);
    }

    private static <T> T onEdt(Callable<T> callable) throws Exception
    {
        FutureTask<T> task = new FutureTask<T>(callable);
        // invokeAndWait runs the task on the event thread; get then gives its value or throws its
        // exception wrapped in ExecutionException.
        SwingUtilities.invokeAndWait(task);
        return task.get();
    }

    /** Polls the condition on the event thread for up to ten seconds. */
    private static void waitUntil(Callable<Boolean> condition) throws Exception
    {
        // 400 tries, 25 ms apart, make up about ten seconds; the assertion after the loop fails
        // the test if the condition never held.
        for (int i = 0; i < 400 && !onEdt(condition); i++) {
            Thread.sleep(25);
        }
        assertTrue(onEdt(condition));
    }
}
