package com.quatatro.ui.widget.directorychooser;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

/**
 * Beans-Info for the JDirectoryChooser to be used with Builders
 */
public class JDirectoryChooserBeanInfo extends SimpleBeanInfo
{
	/**
	 * The BeanDescriptor for the JDirectoryChooser
	 */
   protected BeanDescriptor beanDescriptor = new BeanDescriptor(JDirectoryChooser.class);
	/**
	 * The PropertyDescriptors for the JDirectoryChooser
	 */
   protected PropertyDescriptor[] propertyDescriptors;
	/**
	 * The small monochrome icon for the JDirectoryChooser
	 */
   protected Image iconMono16 = loadImage("resources/16mono.gif");
	/**
	 * The small colour icon for the JDirectoryChooser
	 */
   protected Image iconColor16;
	/**
	 * The large monochrome icon for the JDirectoryChooser
	 */
   protected Image iconMono32 = loadImage("resources/32mono.gif");
	/**
	 * The large colour icon for the JDirectoryChooser
	 */
   protected Image iconColor32;
   
   /**
	 * Constructs a JDirectoryChooserBeanInfo instance
	 */
   public JDirectoryChooserBeanInfo()
   {
      // loadImage resolves these paths relative to this class and returns null for a missing
      // resource, so a missing file only leaves that icon unset.
      iconColor16 = loadImage("resources/16color.gif");
      iconColor32 = loadImage("resources/32color.gif");
      // The size must match the number of descriptors filled below, or the returned array carries
      // null or missing entries.
      propertyDescriptors = new PropertyDescriptor[11];
      
      try
      {
         // Each descriptor needs a matching getter and setter on JDirectoryChooser. If one is
         // missing, the IntrospectionException stops the block, and that slot and all later slots
         // of the 11 stay null.
         propertyDescriptors[0] = new PropertyDescriptor("iconsTheme", JDirectoryChooser.class);
         propertyDescriptors[0].setPropertyEditorClass(IconsThemeEditor.class);
         propertyDescriptors[1] = new PropertyDescriptor("access", JDirectoryChooser.class);
         propertyDescriptors[1].setPropertyEditorClass(AccessEditor.class);
         propertyDescriptors[2] = new PropertyDescriptor("homeText", JDirectoryChooser.class);
         propertyDescriptors[3] = new PropertyDescriptor("newText", JDirectoryChooser.class);
         propertyDescriptors[4] = new PropertyDescriptor("deleteText", JDirectoryChooser.class);
         propertyDescriptors[5] = new PropertyDescriptor("renameText", JDirectoryChooser.class);
         propertyDescriptors[6] = new PropertyDescriptor("cutText", JDirectoryChooser.class);
         propertyDescriptors[7] = new PropertyDescriptor("copyText", JDirectoryChooser.class);
         propertyDescriptors[8] = new PropertyDescriptor("pasteText", JDirectoryChooser.class);
         propertyDescriptors[9] = new PropertyDescriptor("synchronizeText", JDirectoryChooser.class);
         propertyDescriptors[10] = new PropertyDescriptor("waitText", JDirectoryChooser.class);
      }
      catch (IntrospectionException e)
      {
         // Do Nothing
      }
   }

   /**
	 * The BeanDescriptor for the JDirectoryChooser
	 * @return The BeanDescriptor for the JDirectoryChooser
	 */
   @Override
   public BeanDescriptor getBeanDescriptor()
   {
      // Built once by a field initializer, so every call returns the same descriptor instance.
      return beanDescriptor;
   }

   /**
	 * An icon for either the small or large monochrome or colour icon
	 * @return The icon for either the small or large monochrome or colour icon
	 */
   @Override
   public Image getIcon(int i)
   {
      // Any other kind yields null, as does an image that loadImage could not find.
      switch (i)
      {
         case ICON_COLOR_16x16 :
            return iconColor16;
         case ICON_COLOR_32x32 :
            return iconColor32;
         case ICON_MONO_16x16 :
            return iconMono16;
         case ICON_MONO_32x32 :
            return iconMono32;
         default :
            return null;
      }
   }

   /**
	 * The PropertyDescriptors for the JDirectoryChooser
	 * @return The PropertyDescriptors for the JDirectoryChooser
	 */
   @Override
   public PropertyDescriptor[] getPropertyDescriptors()
   {
      // Returns the internal array itself, so changes made by a caller are seen by later callers.
      return propertyDescriptors;
   }
}
