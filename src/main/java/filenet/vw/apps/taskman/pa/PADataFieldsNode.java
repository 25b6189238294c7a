/*
 * Represents the data-fields folder under a PA node: it keeps one child PADataFieldNode per
 * exposed field and a table panel that lists them. The constructor reads the saved connection
 * point from the parent's XML, then builds the table panel, then gets a PE connection for the
 * parent. Commands arrive through actionPerformed, which dispatches to connect, disconnect,
 * refresh and the new, export and import wizards. isActionEnabled turns these on or off from
 * whether the parent is started and whether the connection is live. refreshDataFields matches the
 * children to the parent's current exposed fields, and toXML writes the connection point back out.
 */
package filenet.vw.apps.taskman.pa;

import filenet.pa.sql.ExposedField;
import filenet.pa.sql.PAPEPartition;
import filenet.vw.api.VWException;
import filenet.vw.apps.taskman.VWTaskBaseNode;
import filenet.vw.apps.taskman.VWTaskCore;
import filenet.vw.apps.taskman.VWTaskFolderNode;
import filenet.vw.apps.taskman.VWTaskUtil;
import filenet.vw.apps.taskman.VWTaskXMLHandler;
import filenet.vw.apps.taskman.pa.panonrmi.IPANonRMI;
import filenet.vw.apps.taskman.pa.peconnection.IPEConnection;
import filenet.vw.apps.taskman.pa.peconnection.PEConnectionFactory;
import filenet.vw.apps.taskman.pa.peconnection.PEExposedLogFields;
import filenet.vw.apps.taskman.pa.resources.VWResource;
import filenet.vw.base.VWDebug;
import filenet.vw.toolkit.utils.VWHelp;
import filenet.vw.toolkit.utils.VWStringUtils;

import java.awt.event.ActionEvent;
import java.io.File;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class PADataFieldsNode extends VWTaskFolderNode
{
    // members
    private PANode m_parent = null;
    /**
     * Refreshed after connect, disconnect, newDataField and refresh, so its rows and button states
     * follow this node's children and connection.
     */
    private PADataFieldsTablePanel m_tablePanel = null;
    /**
     * Set back to true each time the connect dialog closes with status 0.
     */
    private boolean m_bShowSystemFields = true;

    /**
     * Comes from PEConnectionFactory in the constructor; isConnected treats a null value as not
     * connected.
     */
    private IPEConnection m_peConnection = null;
    /**
     * Loaded from the ConnectionPoint attribute by fromXML, replaced by the dialog's selection
     * after a successful connect, and written out by toXML.
     */
    private String m_connectionPoint = null;

    /**
     * Name of the child element looked up under the parent's XML node, and the tag that toXML
     * writes.
     */
    private static final String XML_ELEMENT_NAME = "DataFields";

    // constructor
    public PADataFieldsNode(PANode parent) throws Exception
    {
        // let parent constructor set name
        super(VWResource.DataFields);

        m_parent = parent;

        // Runs after m_parent is set, because fromXML reads the parent's XML node.
        fromXML();

        // The model is given this node, so its rows are this node's children.
        m_tablePanel = new PADataFieldsTablePanel(new PADataFieldsTableModel(this), VWResource.DataFields, this);
        getContentPane().setTablePanel(m_tablePanel);

        m_peConnection = PEConnectionFactory.getPEConnection(m_parent);
    }

    // implements abstract base class
    public void refresh()
    {
        try
        {
            // Children are rebuilt before the table repaints; any failure is shown with
            // displayError instead of being thrown.
            refreshDataFields();
            m_tablePanel.refresh();
        }
        catch (Exception ex)
        {
            displayError(ex);
        }
    }

    // implements abstract base class
    public void displayHelp()
    {
        VWHelp.displayPage("taskmanager" + File.separator + "pa_data_fields.htm");
    }

    /**
     * Collects the event-log names of partitions in the connected isolated region and asks the
     * connection for their fields. When partitions are disabled or none match, null is passed
     * instead of a map.
     */
    public PEExposedLogFields getEventLogFields() throws Exception
    {
        IPANonRMI paNonRMI = m_parent.getPANonRMI();

        HashMap eventLogMap = new HashMap();
        if (paNonRMI.isPAPEPartitionEnabled())
        {
            PAPEPartition[] paPePartitions = paNonRMI.getPAPEPartitions();
            for (int i=0; i<paPePartitions.length; i++)
            {
                PAPEPartition p = paPePartitions[i];
                if (p.getRegionId() == m_peConnection.getIsolatedRegion())
                {
                    if (p.getEventLog() == null)
                    {
                        // Leaves the loop at the first matching partition with no event log, so
                        // later partitions are not examined.
                        break;
                    }

                    // strip off the prefix up to the first underscore to get the event log name
                    String viewName = p.getEventLog();
                    // Keeps the text after the first underscore: "abc_Log1" gives "Log1". With no
                    // underscore, indexOf returns -1, so +1 gives 0 and the whole name is kept.
                    String logName = viewName.substring(viewName.indexOf("_") + 1);
                    // The map works as a set, so duplicate log names collapse into one key.
                    eventLogMap.put(logName, null); // don't care about value, only using for presence
                }
            }
        }

        if (eventLogMap.size() > 0)
        {
            return m_peConnection.getLogFields(eventLogMap);
        }
        return m_peConnection.getLogFields(null);
    }

    protected int getConnectedIsolatedRegion()
    {
        return m_peConnection.getIsolatedRegion();
    }

    protected String getConnectedServiceName()
    {
        return m_peConnection.getServerName();
    }

    protected String getConnectedConnectionPoint()
    {
        // Returns null while disconnected, even when a connection point is stored.
        return isConnected() ? m_connectionPoint : null;
    }

    protected boolean isConnected()
    {
        return ((m_peConnection != null) && m_peConnection.isConnected());
    }

    protected boolean isNameUnique(String name)
    {
        // Children are named by the field's unique name, as refreshDataFields compares
        // getUniqueName with getName.
        return findChildNode(name) == null;
    }

    protected boolean getShowSystemFields()
    {
        return m_bShowSystemFields;
    }

    protected void setShowSystemFields(boolean showSystemFields)
    {
        m_bShowSystemFields = showSystemFields;
    }

    /**
     * Returns the distinct isolated regions of all children in ascending order. Children in
     * regions 3, 1 and 3 give [1, 3]; no children give an empty array.
     */
    protected Integer[] getIsolatedRegions()
    {
        // create map of isolated regions
        HashMap regions = new HashMap();
        Enumeration e = children();
        while (e.hasMoreElements())
        {
            PADataFieldNode dataField = (PADataFieldNode)e.nextElement();
            Integer region = new Integer(dataField.getIsolatedRegion());
            if (!regions.containsKey(region))
            {
                regions.put(region, region);
            }
        }

        // create sorted array of isolated regions
        Integer[] regionArr = (Integer[])regions.values().toArray(new Integer[regions.size()]);
        Arrays.sort(regionArr);
        return regionArr;
    }

    /**
     * Does nothing when already connected. Outside auto mode it first validates the parent's
     * property panel. If that fails, it moves focus to the parent node and returns without a
     * dialog. Errors are displayed, not thrown, so callers must check isConnected afterwards, as
     * newDataField does.
     */
    protected void connect() throws Exception
    {
        if (!isConnected())
        {
            try
            {
                if (!VWTaskCore.getInstance().isAutoMode())
                {
                    //Validate the PA Editor properties.
                    if(!((PAPropertyPanel)m_parent.getContentPane().getPropertyPanel()).validateProperties())
                    {
                       Runnable operation = new Runnable()
                      {
                        public void run()
                        {
                          VWTaskCore.getInstance().setFocus(m_parent);
                        }
                     };
                      VWTaskUtil.performUIOperation(operation, false);

                      return;
                    }
                    
                }

                PAConnectDialog dlg = PAConnectDialog.getInstance(m_connectionPoint, m_peConnection,
                        m_parent.getContentEngineURL(), m_parent.getServiceUsername(), m_parent.getServicePassword());
                dlg.setVisible(true);
                // Only close status 0 stores the chosen connection point; any other status leaves
                // the old value.
                if (dlg.getCloseStatus() == 0)
                {
                    m_connectionPoint = dlg.getSelectedConnectionPoint().Name;
                    m_bShowSystemFields = true;
                }
            }
            catch (Exception ex)
            {
                displayError(ex);
            }
            finally
            {
                // Runs on every path, including the early return after failed validation.
                m_tablePanel.refresh();
            }
        }
    }

    protected void disconnect()
    {
        m_peConnection.disconnect();
        m_tablePanel.refresh();
    }

    public void toXML(StringBuffer theBuffer) throws VWException
    {
        String BASE_INDENT   = "\t\t"; // Base indent string for this node
        String ATTRIB_INDENT = BASE_INDENT + "\t";
        // With connection point CP1 this writes two lines: the opening tag "<DataFields", then
        // ConnectionPoint="CP1" closed with "/>". No child content is written.
        theBuffer.append(BASE_INDENT + "<" + XML_ELEMENT_NAME + "\n");

        theBuffer.append(ATTRIB_INDENT + "ConnectionPoint" + "=\"" +
                VWTaskXMLHandler.toXMLString(m_connectionPoint) + "\"/>" + "\n");
    }

    private void fromXML()
    {
        try
        {
            // parse xml from parent
            Node node = VWTaskXMLHandler.getNodeNamed(m_parent.getXMLNode(), XML_ELEMENT_NAME);
            // A missing or non-element node leaves m_connectionPoint unchanged.
            if ((node == null) || (node.getNodeType() != Node.ELEMENT_NODE) )
                return;

            Element ele = (Element)node;

            // Checking the attribute node first leaves the field null when the attribute is
            // absent, instead of taking getAttribute's empty result.
            if (ele.getAttributeNode("ConnectionPoint") != null)
                m_connectionPoint = ele.getAttribute("ConnectionPoint");
        }
        catch (Exception e)
        {
            // just log the error
            VWDebug.logException(e, "Error reading DataFields xml.");
        }
    }

    /**
     * Unknown commands are ignored. Exceptions from any handler are shown with displayError.
     */
    public void actionPerformed(ActionEvent event)
    {
        String actionCMD = event.getActionCommand();
        try
        {
            if (VWStringUtils.compare(actionCMD, PAActionCommand.NEW) == 0)
            {
                newDataField();
            }
            else if (VWStringUtils.compare(actionCMD, PAActionCommand.REFRESH) == 0)
            {
                refresh();
            }
            else if (VWStringUtils.compare(actionCMD, PAActionCommand.HELP) == 0)
            {
                displayHelp();
            }
            else if (VWStringUtils.compare(actionCMD, PAActionCommand.CONNECT) == 0)
            {
                connect();
            }
            else if (VWStringUtils.compare(actionCMD, PAActionCommand.DISCONNECT) == 0)
            {
                disconnect();
            }
            else if (VWStringUtils.compare(actionCMD, PAActionCommand.EXPORT_DATAFIELDS) == 0)
            {
                exportDataFields();
            }
            else if (VWStringUtils.compare(actionCMD, PAActionCommand.IMPORT_DATAFIELDS) == 0)
            {
                importDataFields();
            }
        }
        catch (Exception ex)
        {
            displayError(ex);
        }
    }

    public String[] getActions()
    {
        // The array order is the order of the actions; the "Add Separator" entries sit between the
        // groups of commands.
        String[] actions = {PAActionCommand.NEW,
                            "Add Separator",
                            PAActionCommand.CONNECT,
                            PAActionCommand.DISCONNECT,
                            "Add Separator",
                            PAActionCommand.EXPORT_DATAFIELDS,
                            PAActionCommand.IMPORT_DATAFIELDS,
                            "Add Separator",
                            PAActionCommand.HELP};
        return actions;
    }

    /**
     * NEW and IMPORT are disabled while the parent is started. CONNECT also needs no live
     * connection, DISCONNECT needs one, and EXPORT needs at least one child. Any other command,
     * such as refresh or help, returns true.
     */
    public boolean isActionEnabled(String actionCMD)
    {
        if (VWStringUtils.compare(actionCMD, PAActionCommand.NEW) == 0)
        {
            return !m_parent.isStarted();
        }
        else if (VWStringUtils.compare(actionCMD, PAActionCommand.CONNECT) == 0)
        {
            return (!m_parent.isStarted() && !isConnected());
        }
        else if (VWStringUtils.compare(actionCMD, PAActionCommand.DISCONNECT) == 0)
        {
            return isConnected();
        }
        else if (VWStringUtils.compare(actionCMD, PAActionCommand.EXPORT_DATAFIELDS) == 0)
        {
            return getChildCount() > 0;
        }
        else if (VWStringUtils.compare(actionCMD, PAActionCommand.IMPORT_DATAFIELDS) == 0)
        {
            return !m_parent.isStarted();
        }

        return true;
    }

    /**
     * Works in two passes. First it deletes each child whose name matches no exposed field's
     * unique name. Then it updates the children that match and inserts a node at index 1 for each
     * field that is new. Children {A, B} with fields {B, C}: A is deleted, B is updated and
     * refreshed, C is inserted. A null fields array removes all children.
     */
    private void refreshDataFields() throws Exception
    {
        // get updated set of exposed fields
        ExposedField[] fields = m_parent.getExposedDataFields();
        if (fields != null)
        {
            // remove old fields
            VWTaskBaseNode[] childNodes = getChildNodes();
            // getChildNodes may return null, and that case skips the deletion pass.
            if (childNodes != null)
            {
                for (int i=0; i<childNodes.length; i++)
                {
                    PADataFieldNode node = (PADataFieldNode)childNodes[i];
                    boolean found = false;
                    for (int j=0; j<fields.length; j++)
                    {
                        if (fields[j].getUniqueName().equals(node.getName()))
                        {
                            found = true;
                            break;
                        }
                    }

                    if (!found)
                    {
                        // field is no longer exposed
                        node.delete();
                    }
                }
            }

            // iterate exposed fields
            for (int i=0; i<fields.length; i++)
            {
                PADataFieldNode node = (PADataFieldNode)findChildNode(fields[i].getUniqueName());
                if (node == null)
                {
                    // new field to be added.
                    add(new PADataFieldNode(this, fields[i]), 1);
                }
                else
                {
                    // existing field to be updated.
                    node.setExposedField(fields[i]);
                    node.refresh();
                }
            }
        }
        else
        {
            removeAllChildren();
        }

    }

    /**
     * Connects on demand; if still not connected, it returns, because connect has already reported
     * the problem. The finally block refreshes the table on every path, including exceptions.
     */
    private void newDataField() throws Exception
    {
        try
        {
            if (!isConnected())
            {
                // connect to services before continuing
                connect();
                if (!isConnected())
                {
                    // connection failed, dialog already shown to user.
                    return;
                }
            }

            PADataFieldWizard wizard = new PADataFieldWizard(this);
            wizard.setVisible(true);
        }
        finally
        {
            m_tablePanel.refresh();
        }
    }

    protected PANode getPANode()
    {
        return m_parent;
    }

    /**
     * Disposal of the named field is delegated to the parent PANode.
     */
    protected void disposeDataField(String uniqueName) throws Exception
    {
        m_parent.disposeDataField(uniqueName);
    }

    private void exportDataFields()
    {
        PADataFieldExportWizard wizard = new PADataFieldExportWizard(this);
        wizard.setVisible(true);
    }

    private void importDataFields()
    {
        PADataFieldImportWizard wizard = new PADataFieldImportWizard(this);
        wizard.setVisible(true);
    }

}
