package filenet.vw.idm.panagon.images;

import filenet.vw.toolkit.utils.images.VWBaseImageLoader;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;

/**
 * Passes this class to VWBaseImageLoader so images are resolved relative to this package.
 */
public class VWImageLoader
{
    /**
     * Filled in lazily on first use. Concurrent first calls may each look it up, but they all
     * store the same Class.
     */
    static Class imageLoaderClass = null;

/**
 * This is a basic image loader. It loads images relative to this class
 * through VWBaseImageLoader.
 */    
    /**
    * Creates a button showing the given image.
    * @param imageFile The resource name of the image.
    * @param toolTipText The text string that will be displayed when the mouse
    * hovers over the button.
    * @return The created button.
    */
    public static JButton createIconButton(String imageFile, String toolTipText)
    {
        // Every factory method shares this cache-or-look-up step for imageLoaderClass.
        return VWBaseImageLoader.createIconButton(
            (imageLoaderClass == null ?
                (imageLoaderClass = classForName("filenet.vw.idm.panagon.images.VWImageLoader")) :
                 imageLoaderClass),
            imageFile,
            toolTipText);
    }

    /**
    * Creates a toggle button showing the given image.
    * @param imageFile The resource name of the image.
    * @param toolTipText The text string that will be displayed when the mouse
    * hovers over the button.
    * @return The created toggle button.
    */
    public static JToggleButton createIconToggleButton(String imageFile, String toolTipText)
    {
        return VWBaseImageLoader.createIconToggleButton(
            (imageLoaderClass == null ?
                (imageLoaderClass = classForName("filenet.vw.idm.panagon.images.VWImageLoader")) :
                 imageLoaderClass),
            imageFile,
            toolTipText);
    }

    /**
    * Loads an image as an icon.
    * @param imageFile The resource name of the image.
    * @return The created icon.
    */
    public static ImageIcon createImageIcon(String imageFile)
    {
        return VWBaseImageLoader.createImageIcon(
            (imageLoaderClass == null ?
                (imageLoaderClass = classForName("filenet.vw.idm.panagon.images.VWImageLoader")) :
                 imageLoaderClass),
            imageFile);
    }

    /**
    * Creates a toolbar button showing the given image.
    * @param imageFile The resource name of the image.
    * @param toolTipText The toolTipText that will be displayed when the mouse
    * hovers over the button.
    * @param bToggleButton boolean true indicates a JToggleButton otherwise, JButton.
    *
    * @return The button created.
    */
    public static AbstractButton createToolBarButton(String imageFile, String toolTipText, boolean bToggleButton)
    {
        return VWBaseImageLoader.createToolBarButton(
            (imageLoaderClass == null ?
                (imageLoaderClass = classForName("filenet.vw.idm.panagon.images.VWImageLoader")) :
                 imageLoaderClass),
            imageFile,
            toolTipText,
            bToggleButton);
    }

    /**
    * Adds a separator to a toolbar.
    *
    * @param toolBar The toolBar to receive a separator.
    */
    public static void addToolbarSeparator( JToolBar toolBar )
    {
        VWBaseImageLoader.addToolbarSeparator( toolBar );
    }

    /*
     * Looks up a class by name, turning a missing class into a NoClassDefFoundError.
     */
    static Class classForName (String cn){
    	try {
    		return Class.forName (cn);
    	}catch (ClassNotFoundException cnfe){
    		throw (NoClassDefFoundError) new NoClassDefFoundError ().initCause (cnfe);
    	}
    }

}//end class VWImageLoader
