package filenet.vw.toolkit.admin;

import filenet.vw.api.VWClassFactory;
import filenet.vw.api.VWRoster;
import filenet.vw.api.VWRosterDefinition;
import filenet.vw.api.VWSystemConfiguration;
import filenet.vw.base.VWDebug;
import filenet.vw.toolkit.admin.images.VWImageLoader;
import filenet.vw.toolkit.utils.VWSessionInfo;

import javax.swing.ImageIcon;

/**
 * A tree node for one roster. It holds the roster definition and the system configuration that
 * receives edits to it.
 */
public class VWConfigRosterNode extends VWConfigBaseNode
								implements IVWConfigTreeNode
{
	private static final ImageIcon nodeIcon32 = 
		VWImageLoader.createImageIcon("roster_32.gif");
	private static final ImageIcon nodeIcon16 = 
		VWImageLoader.createImageIcon("roster_16.gif");

	// cached definition
	private VWRosterDefinition m_rosterDefinition = null;
	private VWSystemConfiguration m_configuration = null;

	/**
	 * Constructor
	 */
	public VWConfigRosterNode(VWSessionInfo sessionInfo,
							  VWRosterDefinition rosterDef,
							  String service, int regionID, int serverID,
							  VWSystemConfiguration sysConfig)
	{
		// If rosterDef is null, this line throws before the try block can catch it.
		super(rosterDef.getName(), NODE_TYPE_ROSTER,
								   VWConfigActionCommand.ACMD_ROSTER);
		try
		{
			m_sessionInfo = sessionInfo;
			m_rosterDefinition = rosterDef;
			m_serviceName = service;
			m_regionID = regionID;
			m_serverID = serverID;
			m_configuration = sysConfig;

			m_description = rosterDef.getDescription();
			setIcon32(nodeIcon32);
			setIcon16(nodeIcon16);
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
		}
	}

	/**
	 * Determine the number of work items affected by the current change.
	 * If no change is pending for this node, just return its latest count.
	 */
	public int countWorkItemsAffected()
	{
		try
		{
			// A roster that has not been created yet has no runtime counterpart. In that case the
			// last stored count is returned unchanged.
			if (m_eventStatus != VWConfigStatusEvent.STATUS_NEW_ROSTER)
			{
				// get the runtime roster
				VWRoster vwRoster = m_sessionInfo.getSession().getRoster(m_name);
				// Fetch the work items in this roster if possible
				m_workItemsAffected = vwRoster.fetchCount();
			}
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
		}
		
		// On failure the previous value is returned, so callers cannot tell a failed fetch from a
		// fresh count.
		return m_workItemsAffected;
	}

	/**
	 * Clone an object of this node
	 */
	public Object clone()
	{
		VWConfigRosterNode rNode = (VWConfigRosterNode)super.clone();

		// Clone only VWRosterDefinition object, do not clone others.
		rNode.m_rosterDefinition = (VWRosterDefinition)m_rosterDefinition.clone();
		// Clones share a single system configuration, so setDefinition on any clone updates that
		// shared configuration.
		rNode.m_configuration = m_configuration;

		return rNode;
	}

	/**
	 * @return Clone of VWRosterDefinition
	 */
	protected VWRosterDefinition getDefinition()
	{
		// Callers receive a copy, so editing it leaves the cached definition untouched until
		// setDefinition is called.
		if (m_rosterDefinition != null)
			return (VWRosterDefinition)m_rosterDefinition.clone();
		return null;
	}

	/**
	 * Set VWRosterDefinition
	 */
	protected void setDefinition(VWRosterDefinition newRosterDef)
	{
		// Update the configuration and keep the new definition
		try
		{
			// A null argument or a released node is ignored silently. The cache changes only after
			// updateRosterDefinition returns without throwing.
			if (m_configuration != null && newRosterDef != null)
			{
				m_configuration.updateRosterDefinition(newRosterDef);
				m_rosterDefinition = newRosterDef;
			}
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
		}
	}

	/**
	 * This function is called when the Node is deleted. It ends
	 * up releasing any resources defined by this node and all
	 * child nodes.
	 */
	public void releaseResources()
	{
		if (m_rosterDefinition != null)
			m_rosterDefinition = null;
		m_configuration = null;
		super.releaseResources();
	}

	/**
	 * Set all the selected items for exporting
	 */
	public void selectExportComponents()
	{
		try
		{
			// Set the export selection bits in VWRosterDefinition
			VWClassFactory.setIsSelectedForExport(m_rosterDefinition,
										m_exportOpt == 2,
										234L);
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
		}
	}

}
