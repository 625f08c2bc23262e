/*
 * Checks JDirectoryChooser's bean description as the Introspector reports it: the number of
 * properties, the editor classes, a writable waitText and icons for all four kinds. A second test
 * drives the access and icons-theme editors the way a builder does. It loads the bean's value into
 * the editor through the getter, changes it in the editor and writes the editor's value back
 * through the setter.
 */
package com.quatatro.ui.widget.directorychooser;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Container;
import java.beans.BeanInfo;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.beans.PropertyEditor;
import java.util.Arrays;

import javax.swing.JCheckBox;

import org.junit.jupiter.api.Test;

/**
 * Takes the bean's properties and editors as a GUI builder does: through the Introspector.
 */
class JDirectoryChooserBeanInfoTest
{
    @Test
    void beanInfoGivesElevenPropertiesWithTheirEditorsAndFourIcons() throws Exception
    {
        BeanInfo info = Introspector.getBeanInfo(JDirectoryChooser.class);
        assertEquals(11, info.getPropertyDescriptors().length);
        assertEquals(IconsThemeEditor.class, property("iconsTheme").getPropertyEditorClass());
        assertEquals(AccessEditor.class, property("access").getPropertyEditorClass());
        assertNotNull(property("waitText").getWriteMethod());
        // The loop runs over the four BeanInfo icon constants, colour and mono at 16 and 32
        // pixels, which are consecutive from ICON_COLOR_16x16 to ICON_MONO_32x32.
        for (int kind = BeanInfo.ICON_COLOR_16x16; kind <= BeanInfo.ICON_MONO_32x32; kind++) {
            assertNotNull(info.getIcon(kind));
        }
    }

    @Test
    void editorsChangeTheBeansValues() throws Exception
    {
        JDirectoryChooser bean = new JDirectoryChooser();
        // 1 | 4 is 5, so the first check box starts ticked and the second unticked, as the next
        // asserts show.
        bean.setAccess(1 | 4);
        PropertyDescriptor accessProperty = property("access");
        PropertyEditor access = accessProperty.createPropertyEditor(bean);
        // The editor is given the bean's current value through the read method before its custom
        // component is looked at.
        access.setValue(accessProperty.getReadMethod().invoke(bean));
        Container boxes = (Container) access.getCustomEditor();
        assertTrue(((JCheckBox) boxes.getComponent(0)).isSelected());
        assertFalse(((JCheckBox) boxes.getComponent(1)).isSelected());
        ((JCheckBox) boxes.getComponent(1)).doClick();
        ((JCheckBox) boxes.getComponent(0)).doClick();
        // The two clicks tick the second box and untick the first, so the editor's value goes from
        // 1 | 4 = 5 to 2 | 4 = 6, which the setter then stores.
        accessProperty.getWriteMethod().invoke(bean, access.getValue());
        assertEquals(2 | 4, bean.getAccess());

        PropertyDescriptor themeProperty = property("iconsTheme");
        PropertyEditor theme = themeProperty.createPropertyEditor(bean);
        theme.setValue(themeProperty.getReadMethod().invoke(bean));
        assertEquals("Default", theme.getAsText());
        theme.setAsText("Look & Feel");
        themeProperty.getWriteMethod().invoke(bean, theme.getValue());
        assertEquals(4, bean.getIconsTheme());
        // An unknown text yields 1 rather than keeping the 4 set just before.
        theme.setAsText("Unknown");
        assertEquals(1, theme.getValue());
    }

    /**
     * Each call asks the Introspector afresh; get throws NoSuchElementException if no property has
     * the name, which fails the test.
     */
    private static PropertyDescriptor property(String name) throws Exception
    {
        return Arrays.stream(Introspector.getBeanInfo(JDirectoryChooser.class).getPropertyDescriptors())
                .filter(p -> p.getName().equals(name)).findFirst().get();
    }
}
