package filenet.vw.toolkit.design.canvas.images;

import filenet.vw.toolkit.utils.images.VWBaseImageLoader;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JToggleButton;

/**
 * Static helpers that build icons and buttons from image files found relative to this class, so
 * callers in this package need not pass a class anchor themselves.
 */
public class VWImageLoader
{
	/**
	 * Cached anchor class, looked up lazily on first use; unsynchronized, so concurrent first
	 * calls may each do the lookup, which is harmless since they store the same class.
	 */
	static Class s_class = null;


	/**********************************************************************************
	 * Create a button with the specified image.
	 * @param imageFile
	 * @param toolTipText
	 * @return JButton
	 **********************************************************************************/
	public static JButton createIconButton(String imageFile, String toolTipText)
	{
		// Look up the anchor class once and reuse it for every later call.
		if (s_class == null)
			s_class = classForName("filenet.vw.toolkit.design.canvas.images.VWImageLoader");
		// The base loader resolves imageFile relative to s_class, so images must sit beside this
		// class's package.
		return VWBaseImageLoader.createIconButton(s_class, imageFile, toolTipText);
	}


	/**********************************************************************************
	 * Create a toggle button with the specified image.
	 * @param imageFile
	 * @param toolTipText
	 * @return JToggleButton
	 **********************************************************************************/
	public static JToggleButton createIconToggleButton(String imageFile, String toolTipText)
	{
		if (s_class == null)
			s_class = classForName("filenet.vw.toolkit.design.canvas.images.VWImageLoader");
		return VWBaseImageLoader.createIconToggleButton(s_class, imageFile, toolTipText);
	}


	/**********************************************************************************
	 * Create an image icon.
	 * @param imageFile
	 * @return ImageIcon
	 **********************************************************************************/
	public static ImageIcon createImageIcon(String imageFile)
	{
		if (s_class == null)
			s_class = classForName("filenet.vw.toolkit.design.canvas.images.VWImageLoader");
		return VWBaseImageLoader.createImageIcon(s_class, imageFile);
	}


	/**********************************************************************************
	 * Create a toolbar button with the specified image.
	 * @param imageFile
	 * @param toolTipText
	 * @param bToggleButton
	 * @return AbstractButton
	 **********************************************************************************/
	public static AbstractButton createToolBarButton(String imageFile, String toolTipText, boolean bToggleButton)
	{
		if (s_class == null)
			s_class = classForName("filenet.vw.toolkit.design.canvas.images.VWImageLoader");
		return VWBaseImageLoader.createToolBarButton(s_class, imageFile, toolTipText, bToggleButton);
	}


	/**********************************************************************************
	* Load the class with the given name, used as the anchor for image resources.
	* @param className
	* @return the loaded class
	**********************************************************************************/
	static Class classForName(String className)
	{
		try {
			// The name must stay in step with this class's package and name, or every loader
			// method fails at runtime.
			return Class.forName(className);
		}
		catch (ClassNotFoundException e) {
			// Rethrown as an Error so callers need not handle a checked exception; the original
			// cause is kept for diagnosis.
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
		}
	}
}
