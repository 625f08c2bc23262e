package com.quatatro.ui.widget.directorychooser;

import java.beans.PropertyEditorSupport;

/**
 * Theme property editor for the <code>DirectoryChooser</code> bean.
 *
 */
public final class IconsThemeEditor extends PropertyEditorSupport
{
    private String[] tags;

    public IconsThemeEditor()
    {
        super();
        // Tag order matches the values 1, 2, 4, 8 used by getAsText and setAsText.
        tags = new String[]{ "Default", "Native", "Look & Feel", "Custom" };
    }

    /** Returns a tag that represent the theme name.
     * @return java.lang.String represent the customizer value.
     */
    public final String getAsText()
    {
        // The value is a single bit, not a tag index; any other number shows as "", and a
        // non-Integer value fails the cast.
        int theme = ((Integer) getValue()).intValue();

        switch (theme)
        {
            case 1 : return "Default";
            case 2 : return "Native";
            case 4 : return "Look & Feel";
            case 8 : return "Custom";
            default : return "";
        }
    }

    /** Takes textual representation of the theme set
     * using the tag and post back into the value setting.
     * @param s A java.lang.String representing the current tag.
     */
    public final void setAsText(String s)
    {
        if (s.equals("Default")) { setValue(new Integer(1)); return; }
        if (s.equals("Native")) { setValue(new Integer(2)); return; }
        if (s.equals("Look & Feel")) { setValue(new Integer(4)); return; }
        if (s.equals("Custom")) { setValue(new Integer(8)); return; }

        // Unknown text falls back to 1, so setAsText never stores a value outside the four listed.
        setValue(new Integer(1));
    }

    /** Returns an array representing the theme tags.
     * @return the theme tags.
     */
    public final String[] getTags()
    {
        return tags;
    }
}
