/*
 * Holds process-wide default options for the chooser in a static map keyed by the PROP_ constants.
 * The static initializer fills the map once, when the class is loaded. That load therefore also
 * loads the icons through JDirectoryChooser.loadIcon and asks FileSystemView for the home
 * directory. The typed getters convert what is stored or fall back to a neutral value such as 0,
 * "", an empty icon or an empty-path File. Only getOption itself can return null. Either putOption
 * overload replaces the entry for its key.
 */
package com.quatatro.ui.widget.directorychooser;

import java.awt.Dimension;
import java.io.File;
import java.util.HashMap;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.filechooser.FileSystemView;

/**
 * Stores the default options value for the <code>DirectoryChooser</code> component.
 *
 */
public final class DirectoryChooserDefaults
{
    public static final String PROP_ICONS_THEME = "theme";
    public static final String PROP_ROOT_ICON = "rootIcon";
    public static final String PROP_DIRECTORY_ICON = "dirIcon";
    public static final String PROP_SELECTED_DIRECTORY_ICON = "selectedDirIcon";
    public static final String PROP_COLLAPSED_ICON = "collapsedIcon";
    public static final String PROP_EXPANDED_ICON = "expandedIcon";

    public static final String PROP_HOME_ICON = "homeIcon";
    public static final String PROP_NEW_ICON = "newIcon";
    public static final String PROP_DELETE_ICON = "deleteIcon";
    public static final String PROP_CUT_ICON = "cutIcon";
    public static final String PROP_COPY_ICON = "copyIcon";
    public static final String PROP_PASTE_ICON = "pasteIcon";
    public static final String PROP_SYNCHRONIZE_ICON = "synchronizeIcon";

    public static final String PROP_WAIT_TEXT = "waitText";
    public static final String PROP_HOME_TEXT = "homeText";
    public static final String PROP_NEW_TEXT = "newText";
    public static final String PROP_DELETE_TEXT = "deleteText";
    public static final String PROP_RENAME_TEXT = "renameText";
    public static final String PROP_CUT_TEXT = "cutText";
    public static final String PROP_COPY_TEXT = "copyText";
    public static final String PROP_PASTE_TEXT = "pasteText";
    public static final String PROP_SYNCHRONIZE_TEXT = "synchronizeText";
    public static final String PROP_DIALOG_CAPTION_TEXT = "dialogCaptionText";
    public static final String PROP_DIALOG_TEXT = "dialogText";
    public static final String PROP_OK_TEXT = "okText";
    public static final String PROP_CANCEL_TEXT = "cancelText";

    /**
     * The access mask is stored as an Integer whose bits are tested individually.
     */
    public static final String PROP_ACCESS = "access";
    public static final String PROP_INITIAL_DIRECTORY = "initialDir";
    public static final String PROP_SIZE = "size";
    /**
     * initOptions stores nothing under this key, so getOption returns null for it until a caller
     * puts a value.
     */
    public static final String PROP_DIALOG_SIZE = "dialogSize";

    /**
     * Values are mixed types (Integer, Icon, String, Dimension, File), which is why the typed
     * getters check instanceof.
     */
    private static HashMap options = new HashMap();

    static {
        // Runs once, at class initialization, so every default is present before any getter can be
        // called.
        initOptions();
    }

    private static void initOptions()
    {
        // 0xFFFF sets the low 16 bits, so any single flag up to 0x8000 tests as set. For example,
        // 0xFFFF & 16 is 16, not 0.
        putOption(PROP_ACCESS, new Integer(0xFFFF));
        // 1 is the value that IconsThemeEditor shows as "Default".
        putOption(PROP_ICONS_THEME, new Integer(1));

        putOption(PROP_ROOT_ICON, JDirectoryChooser.loadIcon("root.png"));
        putOption(PROP_DIRECTORY_ICON, JDirectoryChooser.loadIcon("dirclosed.png"));
        putOption(PROP_SELECTED_DIRECTORY_ICON, JDirectoryChooser.loadIcon("diropened.png"));
        putOption(PROP_COLLAPSED_ICON, JDirectoryChooser.loadIcon("collapsed.png"));
        putOption(PROP_EXPANDED_ICON, JDirectoryChooser.loadIcon("expanded.png"));
        putOption(PROP_HOME_ICON, JDirectoryChooser.loadIcon("home.png"));
        putOption(PROP_NEW_ICON, JDirectoryChooser.loadIcon("new.png"));
        putOption(PROP_DELETE_ICON, JDirectoryChooser.loadIcon("delete.png"));
        putOption(PROP_CUT_ICON, JDirectoryChooser.loadIcon("cut.png"));
        putOption(PROP_COPY_ICON, JDirectoryChooser.loadIcon("copy.png"));
        putOption(PROP_PASTE_ICON, JDirectoryChooser.loadIcon("paste.png"));
        putOption(PROP_SYNCHRONIZE_ICON, JDirectoryChooser.loadIcon("synchronize.png"));

        // The leading space is part of the stored text.
        putOption(PROP_WAIT_TEXT, " Retrieving data...");
        putOption(PROP_HOME_TEXT, "Home");
        putOption(PROP_NEW_TEXT, "New Directory");
        putOption(PROP_DELETE_TEXT, "Delete");
        putOption(PROP_RENAME_TEXT, "Rename");
        putOption(PROP_CUT_TEXT, "Cut");
        putOption(PROP_COPY_TEXT, "Copy");
        putOption(PROP_PASTE_TEXT, "Paste");
        putOption(PROP_SYNCHRONIZE_TEXT, "Synchronize...");
        putOption(PROP_DIALOG_CAPTION_TEXT, "Select Path");
        putOption(PROP_DIALOG_TEXT, "Select Directory");
        putOption(PROP_OK_TEXT, "OK");
        putOption(PROP_CANCEL_TEXT, "Cancel");

        // The default component size, 275 pixels wide by 170 high.
        putOption(PROP_SIZE, new Dimension(275, 170));
        // Fixed when the class loads; later reads return this same File unless it is replaced.
        putOption(PROP_INITIAL_DIRECTORY, FileSystemView.getFileSystemView().getHomeDirectory());
    }

    /** Returns the value of an option.
     */
    public static final Object getOption(String option)
    {
        // Returns null for an unknown key and for keys without a default, such as
        // PROP_DIALOG_SIZE.
        return options.get(option);
    }

    /** Returns an option in an Integer format.
     */
    public static final int getOptionInt(String option)
    {
        // An Integer is unwrapped and a String is parsed. For example, after
        // putOption(PROP_ICONS_THEME, "4") this returns 4.
        Object obj = options.get(option);

        if (obj == null) { return 0; }
        if (obj instanceof java.lang.Integer) { return ((Integer) obj).intValue(); }
        // A non-numeric string such as "abc" makes parseInt throw NumberFormatException.
        if (obj instanceof java.lang.String) { return Integer.parseInt((String) obj); }

        // Other types, such as the Dimension under PROP_SIZE, read as 0.
        return 0;
    }

    /** Returns an option in a String format.
     *
     * @param option A <code>String</code> representing the option.
     * @return A <code>String</code> representing the option or an empty
     * string if the option does not exist or could not be converted to a <code>String</code>.
     */
    public static final String getOptionString(String option)
    {
        Object obj = options.get(option);

        // No conversion is done: an Integer value such as the theme's 1 yields "" here.
        if ((obj != null) && (obj instanceof java.lang.String)) { return (String) obj; }
        return "";
    }

    /** Returns an option in an Icon format.
     */
    public static final Icon getOptionIcon(String option)
    {
        Object obj = options.get(option);

        if ((obj != null) && (obj instanceof javax.swing.Icon)) { return (Icon) obj; }
        // Each call builds a new empty ImageIcon, so callers never get null.
        return new ImageIcon();
    }

    /** Returns an option in a File format.
     */
    public static final File getOptionFile(String option)
    {
        Object obj = options.get(option);
        if ((obj != null) && (obj instanceof java.io.File)) { return (File) obj; }
        // Returns a new File with an empty path instead of null.
        return new File("");
    }

    /** Sets the option value.
     */
    public static final void putOption(String option, int value)
    {
        // Wraps the int in an Integer so that getOptionInt reads it back unchanged.
        options.put(option, new Integer(value));
    }

    /** Sets the option value.
     */
    public static final void putOption(String option, Object value)
    {
        // Stores the object as given, null included, and replaces any earlier value.
        options.put(option, value);
    }
}
