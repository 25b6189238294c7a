package filenet.vw.toolkit.admin;

import filenet.vw.api.VWClassFactory;
import filenet.vw.api.VWLogDefinition;
import filenet.vw.api.VWSystemConfiguration;
import filenet.vw.base.VWDebug;
import filenet.vw.toolkit.admin.images.VWImageLoader;
import filenet.vw.toolkit.utils.VWSessionInfo;

import javax.swing.ImageIcon;

/**
 * The VWConfigEventLogNode class represents a workflow system event log in the
 * configuration editor.
 */
public class VWConfigEventLogNode extends VWConfigBaseNode implements IVWConfigTreeNode
{
    /**
     * Shared by every event log node; each instance sets these in its constructor.
     */
    private final static ImageIcon nodeIcon32 = VWImageLoader.createImageIcon("eventlog_32.gif");
    private final static ImageIcon nodeIcon16 = VWImageLoader.createImageIcon("eventlog_16.gif");

	// Variables
    private VWLogDefinition m_logDefinition = null;          // Log definition
    private VWSystemConfiguration m_configuration = null;    // System configuration

	/**
	 * Constructor.
	 *
	 * @param sessionInfo Session information.
	 * @param logDef Log definition.
	 * @param service Service name.
	 * @param regionID Region ID.
	 * @param sysConfig System configuration.
	 */
    public VWConfigEventLogNode(VWSessionInfo sessionInfo,
                                VWLogDefinition logDef,
		                        String service,
		                        int regionID,
		                        VWSystemConfiguration sysConfig)
	{
		// logDef must be non-null; getName() is called before the try block, so a null throws out
		// of the constructor.
		super(logDef.getName(), NODE_TYPE_EVENTLOG, VWConfigActionCommand.ACMD_EVENTLOG);
        try
        {
            m_sessionInfo = sessionInfo;
            m_logDefinition = logDef;
    		m_serviceName = service;
    		m_regionID = regionID;
    		// Event logs always use ON_ALL_SERVERS, so getServerIDString shows the all-servers
    		// label.
    		m_serverID = ON_ALL_SERVERS;      // log applies to all servers
            m_configuration = sysConfig;
            m_description = logDef.getDescription();

			setIcon32(nodeIcon32);
			setIcon16(nodeIcon16);
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
		}
    }

	/**
	 * Create a copy of this event log node.
	 *
	 * @return The cloned node.
	 */
	public Object clone()
	{
		VWConfigEventLogNode lNode = (VWConfigEventLogNode) super.clone();
		// The copy gets its own log definition while sharing the system configuration; throws if
		// the definition was released.
		lNode.m_logDefinition = (VWLogDefinition)m_logDefinition.clone();
		lNode.m_configuration = m_configuration;
		return lNode;
	}

	/**
     * Retrieve the log definition.
     *
     * @return VWLogDefinition class.
     */
    protected VWLogDefinition getDefinition()
    {
        VWLogDefinition theLogDefinition = null;
        if (m_logDefinition != null)
        	theLogDefinition = (VWLogDefinition)m_logDefinition.clone();
        return theLogDefinition;
    }
	/**
	 * Save the log definition.
	 *
	 * @param newLogDef New log definition.
	 */
	protected void setDefinition(VWLogDefinition newLogDef)
	{
		try
		{
    		if (m_configuration != null && newLogDef != null)
			{
                // The stored definition is replaced only after updateLogDefinition returns; if it
                // throws, the old one stays.
                m_configuration.updateLogDefinition(newLogDef);
				m_logDefinition = newLogDef;
			}
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
		}
	}

	/**
	 * Release the resources used by the event log node.
	 */
	public void releaseResources()
	{
		m_logDefinition = null;
		m_configuration = null;
		
		// Own references are cleared before the base release, which also detaches this node.
		super.releaseResources();
	}

	/**
	 * Adds the event log component to a list for export.
	 */
	public void selectExportComponents()
	{

        try
        {
            // Stage the desired event log definition for export
            VWClassFactory.setIsSelectedForExport(m_logDefinition, (m_exportOpt == SELECTION_ALL), 234L);      
        }
        catch (Exception ex)
        {
            VWDebug.logException(ex);
        }		
	}
}
