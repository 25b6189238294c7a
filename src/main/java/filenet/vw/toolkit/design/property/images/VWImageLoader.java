package filenet.vw.toolkit.design.property.images;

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
    * This static method is used to load the image and create an icon.
    * @param imageFile the name of the image.
    * @return ImageIcon the icon of the image.
    */
   public static ImageIcon createImageIcon( String imageFile )
   {
      // Passing this class ties the lookup to this class's package, which is where the class
      // comment expects all images to be.
      return( VWBaseImageLoader.createImageIcon( VWImageLoader.class, imageFile ) );
   }
}
