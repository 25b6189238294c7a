package filenet.vw.toolkit.admin.result.images;

import filenet.vw.toolkit.utils.images.VWBaseImageLoader;

import javax.swing.ImageIcon;

/**
 * This class is an image loader utility.  All images are expected to be located
 * in this package.  This class can be used to create an ImageIcon or set the
 * icon, disabled icon and/or the rollover icon of a button.
 */
public class VWImageLoader
{
   /**
    * Cached class whose package is used to find the image resources; filled lazily by the first
    * call.
    */
   static Class vwImageLoaderClass;	// To find the resources.

   /**
    * This static method is used to load the image and create an icon.
    * @param imageFile the name of the image.
    * @return ImageIcon the icon of the image.
    */
   public static ImageIcon createImageIcon( String imageFile )
   {
 	  // The check and the store are not synchronized. Two threads can only both load the same
 	  // Class and store it twice.
 	  Class currentClass = vwImageLoaderClass == null ? (vwImageLoaderClass = loadClass("filenet.vw.toolkit.admin.result.images.VWImageLoader")) : vwImageLoaderClass;
      return( VWBaseImageLoader.createImageIcon( currentClass, imageFile ) );
   }
   
   /**
   * Wrapper method for Class.forName(). This is used to create a Class object of any specified class name.
   * It uses the Class.forName(String className) method. This method throws a ClassNotFoundException (checked 
   * exception). This method catches and rethrows this checked exception as a NoClassDefFoundError (unchecked exception).
   * 
   * Using this method allows you to call Class.forName(String className) without dealing with the checked exception 
   * ClassNotFoundException.
   * 
   *  
   * @param className String containing the name of the class to be loaded.
   * @throws NoClassDefFoundError - this error is thrown if any ClassNotFoundException occurs.
   * @return Class object
   */
   static Class loadClass(String className)
   {
       try
       {
           return Class.forName(className);
       }
       catch (ClassNotFoundException e)
       {
           java.lang.NoClassDefFoundError err = new NoClassDefFoundError();
           // The ClassNotFoundException is kept as the cause, so it shows in the error's stack
           // trace.
           err.initCause(e);
           throw err;
       }
   }
}
