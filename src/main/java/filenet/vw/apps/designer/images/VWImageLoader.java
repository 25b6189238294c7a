package filenet.vw.apps.designer.images;

import filenet.vw.toolkit.utils.images.VWBaseImageLoader;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JToolBar;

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
      // The class literal needs no name string or lazy lookup. Images resolve relative to this
      // package.
      return( VWBaseImageLoader.createImageIcon( VWImageLoader.class, imageFile ) );
   }
   
   /**
    * bToggleButton picks a toggle button over a plain one.
    */
   public static AbstractButton createToolBarButton( String imageName, String toolTipText, boolean bToggleButton )
	{
      return( VWBaseImageLoader.createToolBarButton( VWImageLoader.class, imageName, toolTipText, bToggleButton ) );
	}
   
   /**
    * Separators need no image lookup.
    */
   public static void addToolbarSeparator( JToolBar toolBar )
   {
      VWBaseImageLoader.addToolbarSeparator( toolBar );
   }
}
