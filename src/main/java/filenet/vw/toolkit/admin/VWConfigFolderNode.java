/*
 * Builds a folder node for the configuration tree and, in its constructor, picks a 32x32 icon plus
 * a closed and open pair of 16x16 icons by folder type, starting the node with the closed icon.
 * The icon pair stays readable through two getters until release. Cloning and release mostly defer
 * to the base node, which copies or tears down the children. Export staging has no data of its own
 * here: it passes the request to each child, so nested folders recurse until leaf nodes such as
 * event logs stage their own definitions.
 */
package filenet.vw.toolkit.admin;

import filenet.vw.toolkit.admin.images.VWImageLoader;

import javax.swing.ImageIcon;

/**
 * The VWConfigFolderNode class represents a folder node in the
 * configuration editor.
 */

public class VWConfigFolderNode extends VWConfigBaseNode implements IVWConfigTreeNode
{
    /**
     * Generic folder icons, used only by the constructor's default branch, so any type without a
     * dedicated icon set still gets a folder look.
     */
    protected static final ImageIcon nodeIcon32 = //default
						      VWImageLoader.createImageIcon("folder_c_32.gif");
	protected static final ImageIcon nodeIconOpen16 = 
							  VWImageLoader.createImageIcon("folder_o_16.gif");
    protected static final ImageIcon nodeIconClosed16 = 
							  VWImageLoader.createImageIcon("folder_c_16.gif");

    protected static final ImageIcon cqFolderIcon32 = VWImageLoader.createImageIcon("folder_c_q_comp_32.gif");
    protected static final ImageIcon wqFolderIcon32 = VWImageLoader.createImageIcon("folder_c_q_work_32.gif");
    protected static final ImageIcon uqFolderIcon32 = VWImageLoader.createImageIcon("folder_c_q_user_32.gif");
    protected static final ImageIcon rFolderIcon32 = VWImageLoader.createImageIcon("folder_c_roster_32.gif");
    protected static final ImageIcon lFolderIcon32 = VWImageLoader.createImageIcon("folder_c_eventlog_32.gif");
    protected static final ImageIcon sFolderIcon32 = VWImageLoader.createImageIcon("folder_c_appspace_32.gif");
    protected static final ImageIcon cqFolderIconClosed16 = VWImageLoader.createImageIcon("folder_c_q_comp_16.gif");
    protected static final ImageIcon cqFolderIconOpen16 = VWImageLoader.createImageIcon("folder_o_q_comp_16.gif");
    protected static final ImageIcon wqFolderIconClosed16 = VWImageLoader.createImageIcon("folder_c_q_work_16.gif");
    protected static final ImageIcon wqFolderIconOpen16 = VWImageLoader.createImageIcon("folder_o_q_work_16.gif");
    protected static final ImageIcon uqFolderIconClosed16 = VWImageLoader.createImageIcon("folder_c_q_user_16.gif");
    protected static final ImageIcon uqFolderIconOpen16 = VWImageLoader.createImageIcon("folder_o_q_user_16.gif");
    protected static final ImageIcon rFolderIconClosed16 = VWImageLoader.createImageIcon("folder_c_roster_16.gif");
    protected static final ImageIcon rFolderIconOpen16 = VWImageLoader.createImageIcon("folder_o_roster_16.gif");
    protected static final ImageIcon lFolderIconClosed16 = VWImageLoader.createImageIcon("folder_c_eventlog_16.gif");
    protected static final ImageIcon lFolderIconOpen16 = VWImageLoader.createImageIcon("folder_o_eventlog_16.gif");
    protected static final ImageIcon sFolderIconClosed16 = VWImageLoader.createImageIcon("folder_c_appspace_16.gif");
    protected static final ImageIcon sFolderIconOpen16 = VWImageLoader.createImageIcon("folder_o_appspace_16.gif");

    /**
     * The per-instance icon pair chosen by the constructor; the current 16x16 icon is set
     * separately and starts as the closed one.
     */
    private ImageIcon m_closedIcon16 = null;                    // Closed icon
    private ImageIcon m_openIcon16 = null;                      // Open icon

	/**
	 * Constructor.
	 *
	 * @param name Folder name.
   * @param type Folder type.
	 * @param acmd Action Command.
	 */
    public VWConfigFolderNode(String name, int type, String acmd)
	{
		super(name, type, acmd);    // Let parent class assign its user object

        // Each branch sets the large icon, sets the current small icon to the closed variant and
        // records both variants. For example, NODE_TYPE_ROSTER_FOLDER (16 + 6 = 22) takes the
        // three roster icons.
        switch (type)
        {
        case NODE_TYPE_WORK_QUEUE_FOLDER:
            setIcon32(wqFolderIcon32);
            setIcon16(wqFolderIconClosed16);
            m_closedIcon16 = wqFolderIconClosed16;
            m_openIcon16 = wqFolderIconOpen16;
            break;
        case NODE_TYPE_USER_QUEUE_FOLDER:
            setIcon32(uqFolderIcon32);
            setIcon16(uqFolderIconClosed16);
            m_closedIcon16 = uqFolderIconClosed16;
            m_openIcon16 = uqFolderIconOpen16;
            break;
        case NODE_TYPE_ROSTER_FOLDER:
            setIcon32(rFolderIcon32);
            setIcon16(rFolderIconClosed16);
            m_closedIcon16 = rFolderIconClosed16;
            m_openIcon16 = rFolderIconOpen16;
            break;
        case NODE_TYPE_LOG_FOLDER:
            setIcon32(lFolderIcon32);
            setIcon16(lFolderIconClosed16);
            m_closedIcon16 = lFolderIconClosed16;
            m_openIcon16 = lFolderIconOpen16;
            break;
        case NODE_TYPE_COMP_QUEUE_FOLDER:
            setIcon32(cqFolderIcon32);
            setIcon16(cqFolderIconClosed16);
            m_closedIcon16 = cqFolderIconClosed16;
            m_openIcon16 = cqFolderIconOpen16;
            break;
        case NODE_TYPE_APPSPACE_FOLDER:
            setIcon32(sFolderIcon32);
            setIcon16(sFolderIconClosed16);
            m_closedIcon16 = sFolderIconClosed16;
            m_openIcon16 = sFolderIconOpen16;
            break;
        // Reached by plain NODE_TYPE_FOLDER (16) and by any type value the cases above do not
        // match.
        default:           
            setIcon32(nodeIcon32);
            setIcon16(nodeIconClosed16);
            m_closedIcon16 = nodeIconClosed16;
            m_openIcon16 = nodeIconOpen16;
            break;
        }
    }

    /**
     * Get the closed folder icon.
     *
     * @return The closed folder icon.
     */
    public ImageIcon getClosedIcon16()
    {
       return m_closedIcon16;
    }

    /**
     * Get the opened folder icon.
     *
     * @return The opened folder icon.
     */
    public ImageIcon getOpenIcon16()
    {
       return m_openIcon16;
    }

	/**
	 * Create a copy of the folder.
	 *
	 * @return The cloned node.
	 */
	public Object clone()
	{
		// The base clone copies the shared fields and adds clones of the children by type. The two
		// private icon fields here carry over through the field-by-field shallow copy that
		// DefaultMutableTreeNode.clone gets from Object.clone, so the copy shares the same icon
		// instances.
		return (VWConfigFolderNode)super.clone();
	}

	/**
	 * Release the resources used by the folder node.
	 */
	public void releaseResources()
	{
        // The icons are dropped before the base release, which then releases and removes every
        // child, clears the user object and detaches this node from its parent.
        m_closedIcon16 = null;
        m_openIcon16 = null;

		super.releaseResources();
	}

	/**
	 * Adds the components of the folder's children to a list for export.
	 */
	public void selectExportComponents()
    {
        // Stage the desired components for exporting
        int childCount = this.getChildCount();
        // Children are visited in tree order. Each child must implement IVWConfigTreeNode, or the
        // cast throws a ClassCastException, which nothing in this method catches. An event log
        // child stages its definition as selected only when its export state is SELECTION_ALL.
        for (int i = 0; i < childCount; i++)
        {
            IVWConfigTreeNode iNode = (IVWConfigTreeNode) this.getChildAt(i);
            iNode.selectExportComponents();
	}
    }
}
