/*
 * A region node that takes its settings from the designer's session and data dictionary instead of
 * its own logon. The constructor logs on at once with the designer's session, which fills the
 * inherited fields and, for an initialized region, loads its configuration. Logoff, clear and
 * initRegion are overridden with empty bodies, so they do nothing here. refetchConfiguration
 * reloads the configuration and administration and tells other designer parts through a
 * coordination event.
 */
package filenet.vw.toolkit.design.canvas.config;

import filenet.vw.api.VWException;
import filenet.vw.apps.designer.VWDesignerCoreData;
import filenet.vw.base.VWDebug;
import filenet.vw.toolkit.admin.VWConfigRegionNode;
import filenet.vw.toolkit.utils.VWSessionInfo;

public class VWDesignerRegionNode extends VWConfigRegionNode
{
	private VWDesignerCoreData m_designerCoreData = null;
	
	public VWDesignerRegionNode(String name, VWDesignerCoreData designerCoreData)
	{
		super(name);
		
		try
		{
			m_designerCoreData = designerCoreData;
			// A failed logon is only logged, so the node still exists but with partly filled
			// fields.
			logon(m_designerCoreData.getSessionInfo());
		}
		catch (Exception e)
		{
			VWDebug.logException(e);
		}
	}

	/* (non-Javadoc)
	 * @see filenet.vw.toolkit.admin.VWConfigRegionNode#logon(filenet.vw.toolkit.utils.VWSessionInfo)
	 */
	public void logon(VWSessionInfo sessionInfo) throws Exception
	{
		try
		{
		    m_sessionInfo = sessionInfo;
		    m_bInitialized = m_sessionInfo.getSession().isRegionInitialized();

		    // The configuration comes from the designer's data dictionary and is not fetched
		    // through the session.
		    m_configuration = m_designerCoreData.getDataDictionary().getSystemConfiguration();
		    
		    m_router = m_sessionInfo.getSession().getConnectionPointName();

		    m_regionID = m_sessionInfo.getSession().getIsolatedRegion();
		    m_serviceName = m_sessionInfo.getSession().getServerName();
			// Keep only the text between the first and the last ':'
			int nFirstIndex = m_serviceName.indexOf(":");
			if (nFirstIndex!=-1)
			{
				int nSecondIndex = m_serviceName.lastIndexOf(":");
				if (nSecondIndex!=-1)
					m_serviceName = m_serviceName.substring(nFirstIndex+1, nSecondIndex);
			}
			if (m_bInitialized) {
				setupRegionConfig();
			}
		    setLogonIcon(true);
		}
		catch (Exception e)
		{
			// The trace is printed and the exception rethrown, so the constructor catches it and
			// logs it a second time.
			e.printStackTrace();
			throw e;
		}
	}
	
	public void logoff()
	{
	}

	public void clear()
	{
	}

	/**
	 * If child implements this, it is initialized here
	 */
	public void initRegion() throws Exception
	{
	}
	
	/**
	 * Re-fetch admin and configuration, then notify coordination listeners
	 */
	protected void refetchConfiguration() throws VWException {
		// Reloading through the data dictionary refreshes the copy the designer holds, and then
		// coordination 756 goes out with this node as the source.
		m_configuration = m_designerCoreData.getDataDictionary().refetchSystemConfiguration();
		m_admin = m_sessionInfo.getSession().fetchSystemAdministration();
		
		m_designerCoreData.getCoordinationEventNotifier().sendCoordinationEvent(this, 756, null);
	}
}
