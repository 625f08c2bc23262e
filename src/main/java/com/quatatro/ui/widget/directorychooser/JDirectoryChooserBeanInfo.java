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
   protected BeanDescriptor beanDescriptor = new BeanDescriptor(jDirectoryChooserClass == null ? (jDirectoryChooserClass = loadClass("com.quatatro.ui.widget.directorychooser.JDirectoryChooser")) : jDirectoryChooserClass);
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
    * Class objects are loaded lazily on first use and cached here, so the lookups in the
    * initializer and the constructor resolve each name only once.
    */
   static Class jDirectoryChooserClass;
   static Class iconsThemeEditorClass;
   static Class accessEditorClass;
   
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
         propertyDescriptors[0] = new PropertyDescriptor("iconsTheme", (jDirectoryChooserClass == null ? (jDirectoryChooserClass = loadClass("com.quatatro.ui.widget.directorychooser.JDirectoryChooser")) : jDirectoryChooserClass));
         propertyDescriptors[0].setPropertyEditorClass(iconsThemeEditorClass == null ? (iconsThemeEditorClass = loadClass("com.quatatro.ui.widget.directorychooser.IconsThemeEditor")) : iconsThemeEditorClass);
         propertyDescriptors[1] = new PropertyDescriptor("access", (jDirectoryChooserClass == null ? (jDirectoryChooserClass = loadClass("com.quatatro.ui.widget.directorychooser.JDirectoryChooser")) : jDirectoryChooserClass));
         propertyDescriptors[1].setPropertyEditorClass(accessEditorClass == null ? (accessEditorClass = loadClass("com.quatatro.ui.widget.directorychooser.AccessEditor")) : accessEditorClass);
         propertyDescriptors[2] = new PropertyDescriptor("homeText", (jDirectoryChooserClass == null ? (jDirectoryChooserClass = loadClass("com.quatatro.ui.widget.directorychooser.JDirectoryChooser")) : jDirectoryChooserClass));
         propertyDescriptors[3] = new PropertyDescriptor("newText", (jDirectoryChooserClass == null ? (jDirectoryChooserClass = loadClass("com.quatatro.ui.widget.directorychooser.JDirectoryChooser")) : jDirectoryChooserClass));
         propertyDescriptors[4] = new PropertyDescriptor("deleteText", (jDirectoryChooserClass == null ? (jDirectoryChooserClass = loadClass("com.quatatro.ui.widget.directorychooser.JDirectoryChooser")) : jDirectoryChooserClass));
         propertyDescriptors[5] = new PropertyDescriptor("renameText", (jDirectoryChooserClass == null ? (jDirectoryChooserClass = loadClass("com.quatatro.ui.widget.directorychooser.JDirectoryChooser")) : jDirectoryChooserClass));
         propertyDescriptors[6] = new PropertyDescriptor("cutText", (jDirectoryChooserClass == null ? (jDirectoryChooserClass = loadClass("com.quatatro.ui.widget.directorychooser.JDirectoryChooser")) : jDirectoryChooserClass));
         propertyDescriptors[7] = new PropertyDescriptor("copyText", (jDirectoryChooserClass == null ? (jDirectoryChooserClass = loadClass("com.quatatro.ui.widget.directorychooser.JDirectoryChooser")) : jDirectoryChooserClass));
         propertyDescriptors[8] = new PropertyDescriptor("pasteText", (jDirectoryChooserClass == null ? (jDirectoryChooserClass = loadClass("com.quatatro.ui.widget.directorychooser.JDirectoryChooser")) : jDirectoryChooserClass));
         propertyDescriptors[9] = new PropertyDescriptor("synchronizeText", (jDirectoryChooserClass == null ? (jDirectoryChooserClass = loadClass("com.quatatro.ui.widget.directorychooser.JDirectoryChooser")) : jDirectoryChooserClass));
         propertyDescriptors[10] = new PropertyDescriptor("waitText", (jDirectoryChooserClass == null ? (jDirectoryChooserClass = loadClass("com.quatatro.ui.widget.directorychooser.JDirectoryChooser")) : jDirectoryChooserClass));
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
      // The values are the BeanInfo constants: 1 colour 16x16, 2 colour 32x32, 3 mono 16x16, 4
      // mono 32x32. Any other kind yields null, as does an image that loadImage could not find.
      switch (i)
      {
         case 1 :
            return iconColor16;
         case 2 :
            return iconColor32;
         case 3 :
            return iconMono16;
         case 4 :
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

   /**
    * Turns a missing class into a NoClassDefFoundError. That is an Error, so the
    * IntrospectionException handler in the constructor does not catch it and it propagates out of
    * construction.
    */
   static final Class loadClass(String name)
   {
      try
      {
         return Class.forName(name);
      }
      catch (ClassNotFoundException e)
      {
         throw new NoClassDefFoundError(e.getMessage());
      }
   }
}
