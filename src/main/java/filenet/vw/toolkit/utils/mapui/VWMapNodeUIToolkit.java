package filenet.vw.toolkit.utils.mapui;

import filenet.vw.api.VWAttributeInfo;
import filenet.vw.api.VWMapNode;
import filenet.vw.base.VWDebug;
import filenet.vw.toolkit.utils.VWUIConstants;

import java.awt.Image;
import java.net.URL;

import javax.swing.ImageIcon;

/**
 * What the step UI objects of one map share: the map attributes, and the class loader that finds
 * the step icons named in a step's UI_IconName / UI_StartIconName attributes.
 */
public class VWMapNodeUIToolkit
{
	private ClassLoader m_classLoader = null;
	private VWMapAttribs m_mapAttribs = null;

	public VWMapNodeUIToolkit(ClassLoader classLoader, VWMapAttribs mapAttribs)
	{
		// A null loader falls back to this class's loader, so m_classLoader is never null.
		m_classLoader = (classLoader != null) ? classLoader : VWMapNodeUIToolkit.class.getClassLoader();
		m_mapAttribs = mapAttribs;
	}

	public VWMapAttribs getMapAttribs()
	{
		return m_mapAttribs;
	}

	/**
	 * The icon the step names for itself (the start icon for a start step), or null when it names
	 * none or the image is not found. A name without an extension is looked up as a .gif.
	 */
	public Image getStepImage(VWMapNode mapNode, boolean bStartStep)
	{
		try
		{
			VWAttributeInfo info = (mapNode == null) ? null : mapNode.getAttributeInfo();
			if (info == null)
				return null;
			Object name = info.getFieldValue(bStartStep ? VWUIConstants.ATTRINFO_NAME_START_ICONNAME : VWUIConstants.ATTRINFO_NAME_ICONNAME);
			if (name == null || name.toString().length() == 0)
				return null;
			String path = name.toString();
			// Any dot counts as an extension, including one in a folder name; "a.b/step" stays as
			// it is, while "step" becomes "step.gif".
			if (path.indexOf('.') < 0)
				path = path + ".gif";//$NON-NLS-1$
			// ClassLoader.getResource takes the path from the loader's root.
			URL url = m_classLoader.getResource(path);
			return (url == null) ? null : new ImageIcon(url).getImage();
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
			return null;
		}
	}
}
