package filenet.vw.toolkit.admin.changes;

import filenet.vw.api.VWQueue;
import filenet.vw.api.VWRoster;
import filenet.vw.api.VWSession;
import filenet.vw.base.VWDebug;
import filenet.vw.toolkit.admin.IVWConfigStatusListener;
import filenet.vw.toolkit.admin.VWConfigBaseNode;
import filenet.vw.toolkit.admin.VWConfigQueueNode;
import filenet.vw.toolkit.admin.VWConfigRosterNode;
import filenet.vw.toolkit.admin.VWConfigStatusEvent;
import filenet.vw.toolkit.admin.VWConfigStatusTableModel;
import filenet.vw.toolkit.admin.resources.VWResource;
import filenet.vw.toolkit.utils.VWAccessibilityHelper;
import filenet.vw.toolkit.utils.VWStringUtils;
import filenet.vw.toolkit.utils.table.VWTable;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.Vector;

import javax.swing.FocusManager;
import javax.swing.JScrollPane;

/**
 *
 * The VWConfigChangesPane class is used to view, add, and get the dirty nodes in the properties pane the Admin Wizard tree.
 *
 */
public class VWConfigChangesPane extends JScrollPane implements IVWConfigStatusListener
{
    private VWConfigStatusTableModel m_model = null;
    private VWTable m_statusTable = null;
    private Vector m_modifiedNodes = null;

   /**
    * Constructor for a VWConfigChangesPane object.
    *
    * @param modifiedNodes  The vector list of dirty data in the property pane of the Admin wizard tree.
    */
    public VWConfigChangesPane(Vector modifiedNodes)
    {
        super();

        m_modifiedNodes = modifiedNodes;

        m_model = new VWConfigStatusTableModel(m_modifiedNodes, false);

        m_statusTable = new VWTable(m_model);

        // The first row is preselected only when there is a row to select.
        if (m_model.getRowCount() > 0)
            m_statusTable.addRowSelectionInterval(0, 0);

        m_statusTable.addFocusListener(new FocusAdapter()
        {
            public void focusGained(FocusEvent e)
            {
                // An empty table passes keyboard focus on to the next component, so tab navigation
                // does not stop on a table with nothing in it.
                if (m_model.getRowCount() == 0)
                {
                    FocusManager.getCurrentKeyboardFocusManager().focusNextComponent();
                }
            }
        });

        setOpaque(true);
        getViewport().add(m_statusTable);

        VWAccessibilityHelper.setAccessibility(m_statusTable, this, VWResource.TableOfChanges,
            VWResource.TableOfChanges);
        VWAccessibilityHelper.setAccessibility(m_statusTable.getTableHeader(), this, VWResource.TableOfChanges,
            VWResource.TableOfChanges);
    }

   /**
    * Updates the vector list of dirty data.
    *
    * @param evt  The event taking place in the page.
    *
    * @return Nothing.
    */
    public void configStatusChanged(VWConfigStatusEvent evt)
    {
        VWConfigBaseNode baseNode = evt.getBaseNode(); // Node whose status has
        // changed

        try
        {

            int statusType = evt.getType();

            // delete event
            if (statusType == 2)
            {
                // On a node delete, we may need to remove a whole stack of dirty
                // nodes (i.e. if a queue has been deleted, remove all of its column
                // nodes as well)
                // so we actually do a delete based upon the node's service name and
                // region
                int rowCount = m_model.getRowCount();
                String service = baseNode.getServiceName();
                int region = -1;

                // region node
                if (baseNode.getType() == VWConfigBaseNode.NODE_TYPE_REGION)
                {
                    region = baseNode.getRegionID();
                }

                // Rows are walked from last to first so that removing a row does not shift the
                // indexes still to be visited.
                for (int i = rowCount - 1; i >= 0; i--)
                {
                    VWConfigBaseNode statusNode = m_model.getRowItemAt(i);
                    boolean bRemove = false;

                    if ((VWStringUtils.compare(service, statusNode.getServiceName()) == 0))
                    {
                        if (region >= 0)
                        {
                            // region id provided, delete the status node if it matches
                            // it also
                            if (region == statusNode.getRegionID())
                            {
                                bRemove = true;
                            }
                        }
                        else
                        {
                            bRemove = true;
                        }
                    }

                    if (bRemove)
                    {
                        m_model.removeRow(i);
                    }
                }
            }
            else
            {
                // A node counts as a duplicate when its name, service, region ID and server ID all
                // match an existing row; a duplicate is neither added again nor has its status
                // updated.
                if (!getStatusNode(baseNode))
                {
                    // The event type is stored on the node before it is added so that the row
                    // shows that status.
                    baseNode.setChangeEventStatus(statusType);
                    m_model.addRow(baseNode);
                }
            }
        }
        catch (Exception ex)
        {
            VWDebug.logException(ex);
        }
    }

   /**
    * Fetches the number of items in the queue or roster represented by the node.
    *
    * @param aNode  The node currently being processed
    *
    * @return  Returns the item count, or 0 for other node types.
    */
    public int fetchCount(VWConfigBaseNode aNode) throws Exception
    {
        int count = 0;
        VWSession vwSession = null;
        VWQueue vwQueue;
        VWRoster vwRoster;

        switch (aNode.getType())
        {
        // Types 1 and 2 are queue nodes and type 3 is a roster node. Each count needs a live
        // session on the node, otherwise this throws.
        case VWConfigBaseNode.NODE_TYPE_WORK_QUEUE:
        case VWConfigBaseNode.NODE_TYPE_USER_QUEUE:
        {
            VWConfigQueueNode qNode = (VWConfigQueueNode) aNode;

            vwSession = qNode.getSession();
            vwQueue = vwSession.getQueue(qNode.getName());

            count = vwQueue.fetchCount();
            break;
        }

        case VWConfigBaseNode.NODE_TYPE_ROSTER:
        {
            VWConfigRosterNode rNode = (VWConfigRosterNode) aNode;

            vwSession = rNode.getSession();
            vwRoster = vwSession.getRoster(rNode.getName());

            count = vwRoster.fetchCount();
            break;
        }
        default:
            break;
        }

        return count;
    }

   /**
    * Releases the models, data, nodes, and removes the extra data from the vector that has the page.
    *
    * @return Returns nothing.
    */
    public void releaseResources()
    {
        if (m_model != null)
        {
            m_model.releaseResources();
            m_model = null;
        }

        if (m_statusTable != null)
        {
            m_statusTable.removeAll();
            m_statusTable = null;
        }

        if (m_modifiedNodes != null)
        {
            // The vector is shared with whoever passed it to the constructor, so emptying it here
            // also empties it for that caller.
            m_modifiedNodes.removeAllElements();
            m_modifiedNodes = null;
        }
    }

   /**
    * Gets a node and checks if the node exists.
    *
    * @param aNode  A node stored in the tree
    * @return Returns true if the node exists. Returns false if the node cannot be found.
    */
    private boolean getStatusNode(VWConfigBaseNode aNode)
    {
        int rowCount = m_model.getRowCount();
        int i = 0;
        String name = aNode.getName();
        String service = aNode.getServiceName();
        int regionID = aNode.getRegionID();
        int serverID = aNode.getServerID();
        boolean bFound = false;

        for (i = 0; i < rowCount; i++)
        {
            VWConfigBaseNode statusNode = m_model.getRowItemAt(i);

            if (statusNode != null)
            {
                // The loop does not stop at the first match, so it always scans every row.
                if ((VWStringUtils.compare(name, statusNode.getName()) == 0)
                    && (VWStringUtils.compare(service, statusNode.getServiceName()) == 0)
                    && (regionID == statusNode.getRegionID()) && (serverID == statusNode.getServerID()))
                {
                    bFound = true;
                }
            }
        }

        return bFound;
    }

}
