package filenet.vw.toolkit.admin;

import filenet.vw.api.VWSession;
import filenet.vw.base.VWDebug;
import filenet.vw.toolkit.admin.images.VWImageLoader;
import filenet.vw.toolkit.admin.resources.VWResource;
import filenet.vw.toolkit.utils.VWSessionInfo;
import filenet.vw.toolkit.utils.VWStringUtils;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

/**
 * The VWConfigBaseNode class is the base class for the configuration editor tree nodes.
 * Each node contains the holder's name and one or more icons that are
 * used to represent the object in the tree view.
 */
public class VWConfigBaseNode extends DefaultMutableTreeNode
{
	/**
	 * Shared fallback icons; a node keeps these until a constructor or setter supplies its own.
	 */
	protected static final ImageIcon unknownIcon32 = VWImageLoader.createImageIcon("unknode32.gif");
	protected static final ImageIcon unknownIcon16 = VWImageLoader.createImageIcon("unknode16.gif");

	// Define various node types.
    public final static int NODE_TYPE_UNKNOWN = 0;	      // Unknown
	public final static int NODE_TYPE_WORK_QUEUE = 1;     // Work queue
	public final static int NODE_TYPE_USER_QUEUE = 2;     // User queue
	public final static int NODE_TYPE_ROSTER = 3;         // Roster
	public final static int NODE_TYPE_EVENTLOG = 4;       // Event log
	public final static int NODE_TYPE_COMP_QUEUE = 5;     // Component queue
    public final static int NODE_TYPE_APPSPACE = 6;       // Application space
	public final static int NODE_TYPE_FOLDER = 16;        // Folder
	public final static int NODE_TYPE_ROOT = 17;          // Root
	public final static int NODE_TYPE_SYSTEM = 18;        // Service Name
	public final static int NODE_TYPE_REGION = 19;        // Region
    /**
     * Folder types are NODE_TYPE_FOLDER plus an offset (20 to 25), so each keeps the 16 bit and
     * isFolderNodeType() matches them by bit test.
     */
    public final static int NODE_TYPE_WORK_QUEUE_FOLDER = (NODE_TYPE_FOLDER + 4); //Work Queues Folder
    public final static int NODE_TYPE_USER_QUEUE_FOLDER = (NODE_TYPE_FOLDER + 5); //User Queues Folder
    public final static int NODE_TYPE_ROSTER_FOLDER = (NODE_TYPE_FOLDER + 6);   //Rosters Folder
    public final static int NODE_TYPE_LOG_FOLDER = (NODE_TYPE_FOLDER + 7);      //Event Logs Folder
	public final static int NODE_TYPE_COMP_QUEUE_FOLDER = (NODE_TYPE_FOLDER + 8);     // Component queue folder
    public final static int NODE_TYPE_APPSPACE_FOLDER = (NODE_TYPE_FOLDER + 9); //Application Space Folder

    /**
     * Region and server IDs share the sentinel -99; getRegionIDString and getServerIDString render
     * it as an empty string.
     */
    public final static int INVALID_REGION_ID = -99;
    public final static int INVALID_SERVERS_ID = -99;
    /**
     * Server ID 0 and -1 are real settings, not invalid values; only -99 means unset.
     */
    public final static int ON_ROOT_SERVER = 0;       // no servers list
    public final static int ON_ALL_SERVERS = -1;      // all servers

    public final static int NO_ORDER = 0;         // object does not have an order
    public final static int ASCENDING_ORDER = 1;         // alphabetic list ascending from a to z
    public final static int DESCENDING_ORDER = 2;        // alphabetic list descending from z to a

    // Export selection states
	public static final int SELECTION_NONE = 0;         //none of the children nodes are selected for export
    public static final int SELECTION_PARTIAL = 1;      //some of the children nodes are selected for export
    public static final int SELECTION_ALL = 2;          //all of the children nodes are selected for export

   	// Variables
    protected String m_name = null;                      // Name of holder
    protected ImageIcon m_icon32 = unknownIcon32;        // Large (32x32) icon
    protected ImageIcon m_icon16 = unknownIcon16;        // Small (16x16) icon
    protected int m_type = 0;                            // Type of node
	protected String m_actionCommand = VWConfigActionCommand.ACMD_UNKNOWN;  // Action command
    protected boolean m_dirty = false;                   // An object needing to be saved
    protected String m_serviceName = null;               // Name of Service Name
    protected int m_regionID = INVALID_REGION_ID;        // Region ID
    protected int m_serverID = INVALID_SERVERS_ID;       // Servers ID
	protected VWSessionInfo m_sessionInfo = null;        // Session information
    protected int m_eventStatus = 0;                     // Indicates the status of a worklist object (e.g. if the object has been deleted or renamed)
    protected int m_workItemsAffected = 0;               // Counter of workitems affected by a deletion or renaming
    protected String m_description = null;               // The description of the node 
    protected boolean m_bExportImportSelected = true;    // The selection flag for Export - Subscribe option 
    /**
     * New nodes start fully selected for export, matching m_bExportImportSelected defaulting to
     * true.
     */
    protected int m_exportOpt = SELECTION_ALL;           // The selection state of the node with respect to its children

    /**
     * Constructor.
     *
     * @param name Object name.
     * @param icon Object icon.
     */
    public VWConfigBaseNode(String name, ImageIcon icon)
    {
        // The name is also the user object, so DefaultMutableTreeNode.toString shows it; setName
        // later changes m_name only, not the user object.
        super(name);   // Let parent class assign its user object
        m_name = name;
		// A null icon keeps the shared unknown 32x32 icon; the 16x16 icon is never set by this
		// constructor.
		if (icon != null)
		    m_icon32 = icon;
	}

    /**
     * Constructor.
     *
     * @param name Node name.
     * @param type Node type.
     * @param actionCommand Node action command.
     */
    public VWConfigBaseNode(String name, int type, String actionCommand)
    {
        super(name);    // Let parent class assign its user object
        m_name = name;
        m_type = type;
		m_actionCommand = actionCommand;
	}

    /**
     * Get the name of the object.
     *
     * @return String containing the name of the object.
     */
    public String getName()
	{
		return m_name;
	}

    /**
     * Set the name of the object.
     *
     * @param name The name of the object.
     */
    public void setName(String name)
	{
		m_name = name;
	}

    /**
      * Get the description of the object.
      *
      * @return String containing the description of the object.
      */
    public String getDescription()
    {
          return m_description;
     }

    /**
    * Set the description of the object.
    *
    * @param description The desription of the object.
    */
    public void setDescription(String description)
    {
            m_description = description;
      }

	/**
	 * Get the action command string.
	 *
	 * @return The action command string.
	 */
	public String getActionCommandString()
	{
		return m_actionCommand;
	}

	/**
	 * Sets the action command string.
	 *
	 * @param actionCommand Action command string.
	 */
	public void setActionCommandString(String actionCommand)
	{
		m_actionCommand = actionCommand;
	}

    /**
     * Get the 32x32 icon for the object.
     *
     * @return Large icon.
     */
    public Icon getIcon32()
	{
		return m_icon32;
	}

    /**
     * Set the 32x32 icon for the object.
     *
     * @param icon Large icon.
     */
    public void setIcon32(ImageIcon icon)
	{
		m_icon32 = icon;
	}

   /**
     * Get the 16x16 icon for the object.
     *
     * @return Small icon.
     */
    public Icon getIcon16()
	{
		return m_icon16;
	}

    /**
     * Set the 16x16 icon for the object.
     *
     * @param icon Small icon.
     */
    public void setIcon16(ImageIcon icon)
	{
		m_icon16 = icon;
	}

    /**
     * Get the node type.
     *
     * @return The node type.
     */
    public int getType()
	{
		return m_type;
	}

    /**
     * Set the node type.
     *
     * @param type The node type.
     */
    public void setType(int type)
	{
		m_type = type;
	}

    /**
     * Set the node dirty and propogate dirty up through parents.
     *
     * @param bPropagate True if propagate up through parents.
     */
    public void setDirty(boolean bPropagate)
    {
        m_dirty = true;
        if (bPropagate)
        {
            // The parent cast assumes every parent in this tree is a VWConfigBaseNode.
            VWConfigBaseNode aNode = (VWConfigBaseNode) this.getParent();
            // Propagation stops below the service node, so the service node and anything above it
            // are never marked dirty from a child.
            if (aNode != null && aNode.getType() != NODE_TYPE_SYSTEM)           
                aNode.setDirty(true);
        }
    }

    /**
     * Remove dirty flag and propogate dirty removal down through children.
     *
     * @param bRecursive True if propagate down through children.
     */
    public void clearDirty(boolean bRecursive)
    {
        m_dirty = false;
        if (bRecursive)
        {
            // Unlike setDirty, clearing walks down to every descendant, not up.
            int childCount = getChildCount();
            for (int i = 0; i < childCount; i++)
            {
                VWConfigBaseNode bNode = (VWConfigBaseNode) getChildAt(i);
                if (bNode != null)
                    bNode.clearDirty(true);
            }
        }
    }

    /**
     * Return true if the node is dirty.
     *
     * @return True if the node is dirty.
     */
    public boolean isDirty()
    {
      return m_dirty;
    }

	/**
     * Get the service name.
     *
     * @return The service name.
     */
    public String getServiceName()
    {
        return m_serviceName;
    }

	/**
     * Set the service name.
     *
     * @param name The service name.
     */
    public void setServiceName(String name)
    {
        m_serviceName = name;
    }

	/**
     * Get the region ID.
     *
     * @return The region ID.
     */
    public int getRegionID()
    {
        return m_regionID;
    }

	/**
     * Set the region ID.
     *
     * @param id The region ID.
     */
    public void setRegionID(int id)
    {
        m_regionID = id;
    }

	/**
     * Get the region ID string.
     *
     * @return The region ID string.
     */
    public String getRegionIDString()
    {
        // Any negative ID, including INVALID_REGION_ID, yields an empty string.
        if (m_regionID >= 0)
		    return Integer.toString(m_regionID);
        else
            return "";
    }

	/**
     * Get the server ID.
     *
     * @return The server ID.
     */
    public int getServerID()
    {
        return m_serverID;
    }

	/**
     * Set the server ID.
     *
     * @param id The server ID.
     */
    public void setServerID(int id)
    {
        m_serverID = id;
    }

  	/**
     * Get the server ID string.
     *
     * @return The server ID string.
     */
    public String getServerIDString()
    {
        String svID = "";
        // ON_ALL_SERVERS shows a resource label, INVALID_SERVERS_ID shows empty, and every other
        // value, including ON_ROOT_SERVER (0), shows its number.
        if (m_serverID == ON_ALL_SERVERS)
            svID = VWResource.OnAllServers;
        else if (m_serverID != INVALID_SERVERS_ID)
            svID = String.valueOf(m_serverID);

        return svID;
	}

	/**
     * Get the session object.
     *
     * @return The session object.
     */
    public VWSession getSession()
    {
        if (m_sessionInfo != null)
           return m_sessionInfo.getSession();
        else
            return null;
    }

	/**
     * Get the session information.
     *
     * @return The session information.
     */
    public VWSessionInfo getSessionInfo()
    {
        return m_sessionInfo;
    }

    /**
     * Set the session information.
     *
     * @param sessionInfo The session information.
     */
    public void setSessionInfo(VWSessionInfo sessionInfo)
    {
       m_sessionInfo = sessionInfo;
    }

    /**
     * Create an event of the specified type and fire it.
     *
     * @param statusType Status type indicating the type of event
     */
    public void fireStatusEvent(int statusType)
    {
        try
        {
            // With no root ancestor the cast gives null and fireConfigStatusEvent throws; the
            // catch logs it, so the event is silently dropped.
            VWConfigRootNode root = (VWConfigRootNode) findAncestorNode(NODE_TYPE_ROOT);
            VWConfigStatusEvent statusEvt = new VWConfigStatusEvent(root, this, statusType);
            root.fireConfigStatusEvent(statusEvt);
        }
        catch (Exception ex)
        {
            VWDebug.logException(ex);
        }
    }

    /**
     * Get the topmost parent node in the tree.
     *
     * @return The root node.
     */
    public TreeNode getRoot()
    {
        TreeNode r = this;
        TreeNode n;
        while (true)
        {
            n = r.getParent();
            if (n != null)
                r = n;
            else
                break;
        }
        return r;
    }

    /**
     * Find the ancestor of the given type.
     *
     * @param type Type to find.
     * @return The ancestor node, or null if not found.
     */
    public VWConfigBaseNode findAncestorNode(int type)
    {
        VWConfigBaseNode bNode = this;
        // Starts with this node itself, so a node of the requested type returns itself.
        while (bNode.getType() != type)
        {
            bNode = (VWConfigBaseNode) bNode.getParent();
            // Reaching the top without a match leaves bNode null, which is returned.
            if (bNode == null)
                break;
        }
        return bNode;
    }

  	/**
     * Insert a child node in alphabetical order.
     *
     * @param newChild New child node.
     * @param type Type indicating options for inserting a child.
     */
	public void add(VWConfigBaseNode newChild, int type)
	{
		try
		{
			int childCount = getChildCount();
			String newName = newChild.getName();

			// An empty parent takes the child at the end regardless of order type.
			if (childCount == 0)
			{
				this.add(newChild);
			}
			else
			{
				boolean bDone = false;
				String childName = null;

                if (type == ASCENDING_ORDER)
                {
                    for (int i = 0; i < childCount; i++)
                    {
                        childName = ((VWConfigBaseNode) getChildAt(i)).getName();
                        // Inserts before the first child whose name is equal or greater, so a
                        // duplicate name goes ahead of existing equal names.
                        if (VWStringUtils.compare(newName, childName) <= 0)
                        {
                            insert(newChild, i);
                            bDone = true;
                            break;
                        }
                    }
                }
                else if (type == DESCENDING_ORDER)
                {
                    for (int i = 0; i < childCount; i++)
                    {
                        childName = ((VWConfigBaseNode) getChildAt(i)).getName();
                        // Descending order inserts before the first child whose name is less or
                        // equal to the new name; for children c, b and new name d this places d
                        // first.
                        if (VWStringUtils.compare(childName, newName) <= 0)
                        {
                            insert(newChild, i);
                            bDone = true;
                            break;
                        }
                    }
                }
				// NO_ORDER, any unknown type, or no insertion point found appends at the end.
				if (!bDone)
				{
					this.add(newChild);
				}
			}
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
		}
	}

	/**
     * Set the node's change event status.
     *
     * @param status The change event status.
     */
	public void setChangeEventStatus(int status)
	{
	    m_eventStatus = status;
	}

	/**
     * Get the node's change event status.
     *
     * @return The change event status.
     */
	public int getChangeEventStatus()
	{
	    return m_eventStatus;
	}

	/**
     * Get the folder's count of workitems affected by deletion or renaming.
     *
     * @return The count of workitems affected by deletion or renaming.
     */
	public int getWorkItemsAffected()
	{
	    return m_workItemsAffected;
	}

	 /**
     * Count the total number of workitems affected by deletion or renaming.
     *
     * @return The count of workitems affected by deletion or renaming.
     */
	public int countWorkItemsAffected()
	{
	    // Always resets the count to 0 and returns 0 here.
	    m_workItemsAffected = 0;

	    return m_workItemsAffected;
	}

	/**
     * Create a copy of this node. The new node will have all children nodes copied as well.
     *
     * @return The new node.
     */
	public Object clone()
	{
		// super.clone() leaves the copy without parent or children; the loop below adds copies of
		// the children.
		VWConfigBaseNode bNode = (VWConfigBaseNode) super.clone();
        bNode.m_name = m_name;
        bNode.m_icon32 = m_icon32;
        bNode.m_icon16 = m_icon16;
        bNode.m_type = m_type;
		bNode.m_actionCommand = m_actionCommand;
        bNode.m_dirty = m_dirty;
        bNode.m_serviceName = m_serviceName;
        bNode.m_regionID = m_regionID;
        bNode.m_serverID = m_serverID;
        // Session info is shared with the copy, not duplicated.
        bNode.m_sessionInfo = m_sessionInfo;
        bNode.m_eventStatus = m_eventStatus;
        bNode.m_workItemsAffected = m_workItemsAffected;
        bNode.m_exportOpt = m_exportOpt;
        bNode.m_description = m_description;
        bNode.m_bExportImportSelected = m_bExportImportSelected;

        // Children of an unlisted type, such as NODE_TYPE_APPSPACE, NODE_TYPE_APPSPACE_FOLDER or
        // NODE_TYPE_ROOT, are not copied.
        for (int i = 0; i < getChildCount(); i++)
        {
            VWConfigBaseNode childNode = (VWConfigBaseNode) getChildAt(i);
			switch (childNode.getType())
			{
			case NODE_TYPE_WORK_QUEUE:
			case NODE_TYPE_USER_QUEUE:
            case NODE_TYPE_COMP_QUEUE:
				{
					VWConfigQueueNode queueNode = (VWConfigQueueNode)childNode;
					bNode.add((VWConfigQueueNode)queueNode.clone());
				}
				break;

			case NODE_TYPE_ROSTER:
				{
					VWConfigRosterNode rosterNode = (VWConfigRosterNode)childNode;
					bNode.add((VWConfigRosterNode)rosterNode.clone());
				}
				break;

			case NODE_TYPE_EVENTLOG:
				{
					VWConfigEventLogNode logNode = (VWConfigEventLogNode)childNode;
					bNode.add((VWConfigEventLogNode)logNode.clone());
				}
				break;

			case NODE_TYPE_REGION:
				{
					VWConfigRegionNode regionNode = (VWConfigRegionNode)childNode;
					bNode.add((VWConfigRegionNode)regionNode.clone());
				}
				break;

            case NODE_TYPE_SYSTEM:
                {  
                    VWConfigVWServiceNode sNode = (VWConfigVWServiceNode)childNode;
                    bNode.add((VWConfigVWServiceNode)sNode.clone());
                }
                break;

			case NODE_TYPE_FOLDER:
            case NODE_TYPE_WORK_QUEUE_FOLDER:
            case NODE_TYPE_USER_QUEUE_FOLDER:
            case NODE_TYPE_ROSTER_FOLDER:
            case NODE_TYPE_LOG_FOLDER:
            case NODE_TYPE_COMP_QUEUE_FOLDER:
				{
					VWConfigFolderNode folderNode = (VWConfigFolderNode)childNode;
					bNode.add((VWConfigFolderNode)folderNode.clone());
				}
				break;

            default:
                break;
                
            }
        }

        return bNode;
	}

	/**
	 * Release the resources associated with all children of this node.
     *
	 */
	protected void releaseAllChildrenResources()
	{
		int childCount = getChildCount();

		// Walks from the last child down because each child's releaseResources calls
		// removeFromParent, which shifts later indexes.
		for (int i = childCount - 1; i >= 0; i--)
		{
			VWConfigBaseNode childNode = (VWConfigBaseNode)getChildAt(i);
			switch (childNode.getType())
			{

			case NODE_TYPE_WORK_QUEUE:
			case NODE_TYPE_USER_QUEUE:
			case NODE_TYPE_COMP_QUEUE:
				{
					VWConfigQueueNode queueNode = (VWConfigQueueNode)childNode;
					queueNode.releaseResources();
				}
				break;

			case NODE_TYPE_ROSTER:
				{
					VWConfigRosterNode rosterNode = (VWConfigRosterNode)childNode;
					rosterNode.releaseResources();
				}
				break;

			case NODE_TYPE_EVENTLOG:
				{
					VWConfigEventLogNode logNode = (VWConfigEventLogNode)childNode;
					logNode.releaseResources();
				}
				break;

			case NODE_TYPE_REGION:
				{
					VWConfigRegionNode regionNode = (VWConfigRegionNode)childNode;
					regionNode.releaseResources();
				}
				break;

            case NODE_TYPE_SYSTEM:
                {                
                    VWConfigVWServiceNode sNode = (VWConfigVWServiceNode)childNode;
                    sNode.releaseResources();
                }
                break;

			case NODE_TYPE_FOLDER:
            case NODE_TYPE_WORK_QUEUE_FOLDER:
            case NODE_TYPE_USER_QUEUE_FOLDER:
            case NODE_TYPE_ROSTER_FOLDER:
            case NODE_TYPE_LOG_FOLDER:
            case NODE_TYPE_COMP_QUEUE_FOLDER:
				{
					VWConfigFolderNode folderNode = (VWConfigFolderNode)childNode;
					folderNode.releaseResources();
				}
				break;

            case NODE_TYPE_ROOT:
                {
                    VWConfigRootNode rootNode = (VWConfigRootNode) childNode;
                    rootNode.releaseResources();
                }
                break;

            default:
                break;                 
            }
		}

		// Remove all children from the parent node.
		removeAllChildren();
	}

	/**
	 * Release the resources associated with the node.
     *
	 */
	public void releaseResources()
	{
		// Release the children first.
		releaseAllChildrenResources();

		// Release resources owned by this node.
		m_sessionInfo = null;

		// Drop the references held by this node.
		m_name = null;
		m_icon32 = null;
		m_icon16 = null;
		m_actionCommand = null;
		m_description = null;
        m_serviceName = null;

		// Clean up the object.
		setUserObject(null);
		// Detaches this node last, after its own children are gone.
		removeFromParent();
	}

	/**
     * Check if the node is a folder node.
     *
     * @return True if the node is a folder node; false otherwise.
     */
	public boolean isFolderNodeType()
	{
        // Bit test on 16; true for NODE_TYPE_FOLDER and the typed folders (20 to 25), but also for
        // 17, 18 and 19 (root, service name, region).
        return (m_type & VWConfigBaseNode.NODE_TYPE_FOLDER) == VWConfigBaseNode.NODE_TYPE_FOLDER;
	}

    /*
     * Set the export-import option selection 
     * @param opt The selection option: NONE, PARTIAL or ALL
     */
    public void setExportSelection(int opt)
    {
        m_exportOpt = opt;
    }

    /*
     * Get the export-import option selection 
     * @return The selection option: NONE, PARTIAL or ALL
     */
    public int getExportOptSelection()
    {
        return m_exportOpt;
    }

   /*
     * Set the state of the node to UNSELECTED or SELECTED
     */
    public void updateExportSelection()
    {
      // Toggle: SELECTION_ALL or any unknown value becomes NONE; NONE and PARTIAL become ALL.
      if ((m_exportOpt != SELECTION_NONE)&&(m_exportOpt != SELECTION_PARTIAL))
          updateExportSelection(SELECTION_NONE);
      else
          updateExportSelection(SELECTION_ALL);
    }

    /*
     * Set the state of the node to SELECTION_ALL or SELECTION_NONE
     * and update all the descendant nodes and the parents
     */
    public void updateExportSelection(int opt)
    {
        m_exportOpt = opt;

        VWConfigBaseNode parentNode = null;
        // Regions are the top of export selection; their parent is never updated.
        if (m_type != NODE_TYPE_REGION)
            parentNode = (VWConfigBaseNode) this.getParent();

        switch (opt)
        {
        case SELECTION_NONE: //remove the export flag from all enclosed content
        {
            if (isFolderNodeType())
            {
                int childCount = this.getChildCount();
                // Children are updated first so the parent check below sees their new states.
                for (int i = childCount - 1; i >= 0; i--)
                {
                    VWConfigBaseNode childNode = (VWConfigBaseNode)getChildAt(i);  
                    childNode.updateExportSelection(opt);
                }
            }

            // Validate parent state
		    if (parentNode != null)
            {
                // If the node is not selected and belongs to a legal parent, set the 
                // parent state to SELECTION_PARTIAL if it was SELECTION_ALL
                if (parentNode.getExportOptSelection() == SELECTION_ALL)
                    parentNode.updateExportSelection(SELECTION_PARTIAL);
                else if (parentNode.getExportOptSelection() == SELECTION_PARTIAL)
                    parentNode.validatePartialSelection();
            }
        }
            break;
        case SELECTION_PARTIAL: //do not change the state of the node which is used for automatic update
                                //do not change the state of the folder children
        {
            // Only pushes PARTIAL upward to folder parents; this node's children keep their
            // states.
            if ( (parentNode != null) && (parentNode.isFolderNodeType())) 
                parentNode.updateExportSelection(opt);
        }
            break;
        case SELECTION_ALL: //add the export flag to all enclosed content
        {
            if (isFolderNodeType())
            {
                int childCount = this.getChildCount();
                for (int i = childCount - 1; i >= 0; i--)
                {
                    VWConfigBaseNode childNode = (VWConfigBaseNode)getChildAt(i);  
                    childNode.updateExportSelection(opt);
                }
            }

            // Validate parent state
		    if (parentNode != null)
            {
               // If the node is selected and belongs to a legal parent, set the parent state
                // to SELECTION_PARTIAL if it was SELECTION_NONE.
                // Calculate the state of the parent if it was SELECTION_PARTIAL
                if (parentNode.getExportOptSelection() == SELECTION_NONE)
                    parentNode.updateExportSelection(SELECTION_PARTIAL);
                else if (parentNode.getExportOptSelection() == SELECTION_PARTIAL)
                    parentNode.validatePartialSelection();
            }

        }
            break;
        default:
            break;
       }
    }

    /*
     * Validate the selection state with respect to the children nodes
     */
    protected void validatePartialSelection()
    {
        if (m_exportOpt != SELECTION_PARTIAL)
           return;

        int childCount = this.getChildCount();
        
        int selAll = 0;
        int selNone = 0;
        // Children in PARTIAL or an unknown state count toward neither total, so they keep this
        // node PARTIAL.
        for (int i = childCount - 1; i >= 0; i--)
        {
            VWConfigBaseNode childNode = (VWConfigBaseNode)getChildAt(i);
            int optSel = childNode.getExportOptSelection();
            switch (optSel)
            {
            case SELECTION_NONE:
                selNone++;
                break;
            case SELECTION_PARTIAL:
                continue;
            case SELECTION_ALL:
                selAll++;
                break;
            default:
                continue;
            }               
        }

        // With no children, selAll equals childCount (0) and the node becomes SELECTION_ALL.
        if (selAll == childCount)          
            m_exportOpt = SELECTION_ALL;
        else if (selNone == childCount)
            m_exportOpt = SELECTION_NONE;                       

        // Once settled, the parent is rechecked; assumes every non-region node has a parent,
        // otherwise getParent returns null and this throws.
        if ((m_type != NODE_TYPE_REGION)&&
            (m_exportOpt != SELECTION_PARTIAL))
        {
            VWConfigBaseNode parentNode = (VWConfigBaseNode) this.getParent();
            parentNode.validatePartialSelection();
        }
    }   
}
