package com.quatatro.ui.widget.directorychooser;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.beans.PropertyEditorSupport;

/**
 * A custom property editor.<br>
 * Allows you to edit the access of a <code>DirectoryChooser</code>
 * at design-time in the properties.
 *
 */
public class AccessEditor extends PropertyEditorSupport
{
    public AccessEditor() {
        super();
    }

    /**
     * A null text form tells a property sheet the value has no text, so it uses paintValue and the
     * custom editor instead.
     */
    public String getAsText()
    {
        return null;
    }

    public boolean isPaintable()
    {
        return true;
    }

    public boolean supportsCustomEditor()
    {
        return true;
    }

    public Component getCustomEditor() {

        return new AccessEditorPanel(this);
    }

    public void paintValue(Graphics g, Rectangle r)
    {
        g.setColor(Color.black);
        // Draws the integer 6 pixels in from the left and 3 above the bottom.
        g.drawString(String.valueOf(getValue()), 6, r.height - 3);
    }
}
