package filenet.vw.toolkit.design.canvas.process;

import filenet.vw.toolkit.design.canvas.images.VWImageLoader;
import filenet.vw.toolkit.design.property.VWAuthPropertyData;

import javax.swing.Icon;
import javax.swing.JMenuItem;

/**
 * A Workflows menu item for one process of the collection; it carries the process's property
 * data and shows the workflow name.
 */
class VWProcessMenuItem extends JMenuItem
{
	/**
	 * Loaded once and shared by every item.
	 */
	public static final Icon ICON_PROCESS = VWImageLoader.createImageIcon("workflow16.gif");
	public static final Icon ICON_MAIN_PROCESS = VWImageLoader.createImageIcon("mainWorkflow16.gif");

	private VWAuthPropertyData m_authPropertyData = null;

	public VWProcessMenuItem(VWAuthPropertyData authPropertyData, Icon icon)
	{
		// Needs non-null data with a workflow definition; the text is the name at construction and
		// does not follow a later rename.
		super(authPropertyData.getWorkflowDefinition().getName(), icon);
		m_authPropertyData = authPropertyData;
	}

	public VWAuthPropertyData getAuthPropertyData()
	{
		return m_authPropertyData;
	}
}
