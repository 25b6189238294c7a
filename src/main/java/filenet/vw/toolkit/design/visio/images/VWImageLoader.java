package filenet.vw.toolkit.design.visio.images;

import filenet.vw.toolkit.utils.images.VWBaseImageLoader;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JToggleButton;

/**
 * Supplies this class as the anchor that VWBaseImageLoader uses to locate images, so image names
 * resolve relative to this package.
 */
public class VWImageLoader 
{
	/**
	 * Cached lazily on first use by any factory method; unsynchronized, so concurrent first calls
	 * may each load it, which yields the same Class.
	 */
	static Class imageLoaderClass;
	
	/** 
	 * This method creates and returns an icon button from given image and given tooltip.
	 *
	 * @param 	imageFile  	string name of image
	 * @param 	toolTipText string name of tooltip text
	 * @return 	JButton
	 */
	public static JButton createIconButton(String imageFile, String toolTipText)
	{
		// Resolves and caches the anchor class on first call, then reuses it for every later call.
		return VWBaseImageLoader.createIconButton(
			(imageLoaderClass != null)? imageLoaderClass : (imageLoaderClass = loadClass("filenet.vw.toolkit.design.visio.images.VWImageLoader")),
				imageFile, toolTipText);
	}
	
	/** 
	 * This method creates and returns an icon toggle button from given image and given tooltip.
	 *
	 * @param 	imageFile  	string name of image
	 * @param 	toolTipText string name of tooltip text
	 * @return 	JToggleButton
	 */
	public static JToggleButton createIconToggleButton(String imageFile, String toolTipText)
	{
		return VWBaseImageLoader.createIconToggleButton((imageLoaderClass != null)?
				imageLoaderClass : (imageLoaderClass = loadClass("filenet.vw.toolkit.design.visio.images.VWImageLoader")),	 
				imageFile, toolTipText);
	}

	/**
	 * This method creates and returns an image icon from given image.
	 *
	 * @param 	imageFile   name of image to be used as image icon
	 * @return 	imageIcon
	 */
	public static ImageIcon createImageIcon(String imageFile)
	{
		return VWBaseImageLoader.createImageIcon(
			(imageLoaderClass != null)? imageLoaderClass : (imageLoaderClass = loadClass("filenet.vw.toolkit.design.visio.images.VWImageLoader")),
				imageFile);
	}

	/**
	 * Creates a tool bar button with given image as icon, given tip text as
	 * mouse hover text, and given boolean as boolean toggle.
	 *
	 * @param	imageFile       name of image for icon
	 * @param	toolTipText     name of text for mouse hover
     * @param	bToggleButton   boolean for toggle button on 
     *
	 */
	public static AbstractButton createToolBarButton(String imageFile, String toolTipText, boolean bToggleButton)
    {
		return VWBaseImageLoader.createToolBarButton(
			(imageLoaderClass != null)? imageLoaderClass : (imageLoaderClass = loadClass("filenet.vw.toolkit.design.visio.images.VWImageLoader")),
				imageFile, toolTipText, bToggleButton);
        }

	/**
	 * Turns a missing class into NoClassDefFoundError with the original exception as its cause, so
	 * callers need no checked-exception handling.
	 */
	static Class loadClass(String loaderClass)
	{
		try
		{
			return Class.forName(loaderClass);
		}
		catch(ClassNotFoundException e)
		{
			// initCause returns Throwable, hence the cast back to NoClassDefFoundError.
			throw (NoClassDefFoundError)new NoClassDefFoundError().initCause(e);
		}
	}
}
