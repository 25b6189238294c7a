package filenet.vw.toolkit.admin;

import filenet.vw.api.IVWtoXML;
import filenet.vw.api.VWException;
import filenet.vw.api.VWSession;
import filenet.vw.api.VWSystemAdministration;
import filenet.vw.base.VWDebug;
import filenet.vw.toolkit.admin.images.VWImageLoader;
import filenet.vw.toolkit.utils.VWStringUtils;

import java.util.Vector;

import javax.swing.ImageIcon;

/**
 *
 * The VWConfigVWServiceNode class represents the VW service node in the Admin Wizard Tree.
 *
 */
public class VWConfigVWServiceNode extends VWConfigBaseNode implements IVWConfigTreeNode
{
    public static final int REGIONS_LOGON = 1;
    public static final int REGIONS_UNLOGON = 2;
    public static final int REGIONS_ALL = 3;

    protected static final ImageIcon nodeIcon32 = VWImageLoader.createImageIcon("wf_service_32.gif");
    protected static final ImageIcon nodeIcon16 = VWImageLoader.createImageIcon("wf_service_16.gif");

    // Total number of region nodes that have been login and hence active
    protected int m_numRegionActive = 0;

    protected VWSystemAdministration m_sysAdmin = null;

   /**
    * Constructor for the VWConfigVWServiceNode class.
    *
    * @param sysName The name of the service.
    */
    public VWConfigVWServiceNode(String sysName)
    {
        // Type 18 is the value the cell renderer draws with the fixed 16-pixel icon.
        super(sysName, NODE_TYPE_SYSTEM, VWConfigActionCommand.ACMD_SYSTEM);

        m_serviceName = sysName;

        setIcon32(nodeIcon32);
        setIcon16(nodeIcon16);
    }

   /**
    * Registers the region.
    *
    * @param bOpt  If true increments the active region count. If false decrements it.
    *
    * @return none
    */
    public void registRegion(boolean bOpt)
    {
        // Nothing here stops the count going below zero if it is decremented more times than it
        // was incremented.
        if (bOpt)
        {
            m_numRegionActive++;
        }
        else
        {
            m_numRegionActive--;
        }
    }

   /**
    * Gets the number of active regions.
    *
    * @return  Returns the number of active regions.
    */
    public int activeRegionCount()
    {
        return m_numRegionActive;
    }

   /**
    * Checks if there is dirty data in this node.
    *
    * @return  Returns true if there is dirty data in this node and false if there is no dirty data.
    */
    public boolean isDirty()
    {
        // The node is dirty if any one child is dirty; with no children the result is false.
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++)
        {
            VWConfigBaseNode bNode = (VWConfigBaseNode) getChildAt(i);

            if (bNode.isDirty())
            {
                return true;
            }
        }

        return false;
    }

   /**
    * Finds the node of the specified region.
    *
    * @param routerName  The router name of the specified region.
    *
    * @return  Returns the node of the region.
    */
    public VWConfigRegionNode findRegionNode(String routerName)
    {
        VWConfigRegionNode rNode = null;
        boolean bFound = false;

        // Every child is cast to VWConfigRegionNode, so this node must hold only region nodes. The
        // lookup returns the first match, or null.
        for (int i = 0; i < getChildCount(); i++)
        {
            rNode = (VWConfigRegionNode) getChildAt(i);

            if (VWStringUtils.compare(routerName, rNode.getRouterName()) == 0)
            {
                bFound = true;
                break;
            }
        }

        if (bFound)
        {
            return rNode;
        }
        else
        {
            return null;
        }
    }

   /**
    * Finds the node of the specified region.
    *
    * @param regionId The ID value of the specified region.
    *
    * @return  Returns the node of the region.
    */
    public VWConfigRegionNode findRegionNode(int regionId)
    {
        VWConfigRegionNode rNode = null;
        boolean bFound = false;

        for (int i = 0; i < getChildCount(); i++)
        {
            rNode = (VWConfigRegionNode) getChildAt(i);

            if (rNode.getRegionID() == regionId)
            {
                bFound = true;
                break;
            }
        }

        if (bFound)
        {
            return rNode;
        }
        else
        {
            return null;
        }
    }

   /**
    * Gets the region nodes in a list.
    *
    * @param opt The options selected for the list of region nodes.
    *
    * @return  Returns the region nodes in a list.
    */
    public VWConfigRegionNode[] getRegionNodes(int opt)
    {
        Vector rNodeList = new Vector();
        VWConfigRegionNode rNode = null;
        boolean bFound = false;

        for (int i = 0; i < getChildCount(); i++)
        {
            rNode = (VWConfigRegionNode) getChildAt(i);

            // REGIONS_ALL takes every child; REGIONS_LOGON takes only children with a session;
            // REGIONS_UNLOGON takes only children without one. Any other value gives an empty
            // result.
            if ((rNode.getSession() != null) && ((opt == REGIONS_ALL) || (opt == REGIONS_LOGON)))
            {
                rNodeList.add(rNode);
            }
            else if ((opt == REGIONS_ALL) || ((rNode.getSession() == null) && (opt == REGIONS_UNLOGON)))
            {
                rNodeList.add(rNode);
            }
        }

        int sz = rNodeList.size();

        // Callers receive null rather than an empty array when nothing matches, so they must check
        // for null.
        if (sz > 0)
        {
            VWConfigRegionNode[] rNodes = new VWConfigRegionNode[sz];
            rNodeList.copyInto(rNodes);

            return rNodes;
        }
        else
        {
            return null;
        }
    }

    public VWSystemAdministration getSysAdmin()
    {
        return m_sysAdmin;
    }

    public void setSysAdmin(VWSystemAdministration sysAdmin)
    {
        m_sysAdmin = sysAdmin;
    }

   /**
    * Refreshes the VW configuration parameters.
    *
    * @return  None.
    */
    public void refresh()
    {
        try
        {
            // Session info is refreshed first so that m_sysAdmin matches the current logged-on
            // regions before the regions themselves refresh.
            refreshSessionInfo();

            VWConfigRegionNode[] activeRegions = getRegionNodes(VWConfigVWServiceNode.REGIONS_LOGON);

            if ((activeRegions != null) && (activeRegions.length > 0))
            {
                for (int i = 0; i < activeRegions.length; i++)
                {
                    activeRegions[i].refresh(true);
                }
            }
        }
        catch (Exception ex)
        {
            // A failure in one region stops the refresh of the regions after it, because the catch
            // is outside the loop.
            VWDebug.logException(ex);
        }
    }

   /**
    * Refreshes the session information.
    *
    * @return  None.
    */
    public void refreshSessionInfo()
    {
        try
        {
            VWConfigRegionNode rNode = null;
            VWSession vwSession = null;

            // The first child that has a session is used. The node stays set to that child after
            // the break, so the session info below comes from the same region.
            for (int i = 0; i < getChildCount(); i++)
            {
                rNode = (VWConfigRegionNode) getChildAt(i);
                vwSession = rNode.getSession();

                if (vwSession != null)
                {
                    break;
                }
            }

            if (vwSession != null)
            {
                m_sysAdmin = vwSession.fetchSystemAdministration();
                setSessionInfo(rNode.getSessionInfo());
            }
            else
            {
                m_sysAdmin = null;
                setSessionInfo(null);
            }
        }
        catch (VWException ex)
        {
            m_sysAdmin = null;
            setSessionInfo(null);
            ex.printStackTrace();
        }
    }

   /**
    * Creates a clone of the object.
    *
    */
    public Object clone()
    {
        VWConfigVWServiceNode sNode = (VWConfigVWServiceNode) super.clone();

        // The active region count is copied onto the clone explicitly, rather than being left to
        // the superclass clone.
        sNode.m_numRegionActive = m_numRegionActive;

        return sNode;
    }

   /**
    * Gets the exportable objects that implements interface IVWtoXML.
    *
    * @return  Returns the exportable objects in an array.
    */
    public IVWtoXML[] getIVWtoXMLItems() throws VWException
    {
        VWConfigRegionNode[] activeRegions = getRegionNodes(VWConfigVWServiceNode.REGIONS_LOGON);

        if ((activeRegions != null) && (activeRegions.length > 0))
        {
            Vector itemsToOutput = new Vector();

            // System administration data is taken from the first logged-on region only and is
            // placed ahead of the region items in the output.
            VWSession session = activeRegions[0].getSession();

            if (session != null)
            {
                VWSystemAdministration admin = session.fetchSystemAdministration();

                if (admin != null)
                {
                    itemsToOutput.addElement(admin);
                }
            }

            for (int i = 0; i < activeRegions.length; i++)
            {
                // Regions whose export option is 0 are left out of the export.
                if (activeRegions[i].getExportOptSelection() != SELECTION_NONE)
                {
                    itemsToOutput.addElement(activeRegions[i].getIVWtoXMLItems(false, false));
                }
            }

            if (itemsToOutput.size() > 0)
            {
                IVWtoXML[] apiObjects = new IVWtoXML[itemsToOutput.size()];
                itemsToOutput.copyInto(apiObjects);

                return apiObjects;
            }
        }

        // The result is null when no region is logged on or nothing was collected, never an empty
        // array.
        return null;
    }

   /**
    * Releases the session of the node.
    *
    * @return  None.
    */
    public void releaseResources()
    {
        super.releaseResources();
        m_sysAdmin = null;
    }

   /**
    * Does nothing for this node.
    *
    *
    * @return  None.
    */
    public void selectExportComponents()
    {
    }

}
