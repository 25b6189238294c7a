/*
 * Represents one region as a tree node under a service node, tracking logon state, the region's
 * system configuration and administration objects, and six folder nodes for work queues, component
 * queues, user queues, rosters, event logs and application spaces. logon fetches configuration and
 * administration and builds the folders only when the region is already initialized; initRegion
 * initializes the region on the server and then builds them. refresh, commitChanges and
 * discardChanges keep the tree in step with the server copy of the configuration, prompting when
 * unsaved changes would be lost. logoff hands the session to a background thread and resets this
 * node and its parent service node; clear removes the children and resets icon, session and
 * administration without logging the session off.
 */
package filenet.vw.toolkit.admin;

import filenet.vw.api.IVWtoXML;
import filenet.vw.api.VWApplicationSpaceDefinition;
import filenet.vw.api.VWAttributeInfo;
import filenet.vw.api.VWClassFactory;
import filenet.vw.api.VWException;
import filenet.vw.api.VWLogDefinition;
import filenet.vw.api.VWQueueDefinition;
import filenet.vw.api.VWRosterDefinition;
import filenet.vw.api.VWSystemAdministration;
import filenet.vw.api.VWSystemConfiguration;
import filenet.vw.api.VWUserInfo;
import filenet.vw.api.VWXMLConfiguration;
import filenet.vw.base.VWDebug;
import filenet.vw.idm.toolkit.VWIDMBaseFactory;
import filenet.vw.toolkit.admin.images.VWImageLoader;
import filenet.vw.toolkit.admin.resources.VWResource;
import filenet.vw.toolkit.utils.VWSessionInfo;

import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

public class VWConfigRegionNode extends VWConfigBaseNode implements IVWConfigTreeNode
{
	/**
	 * Option values accepted by discardChanges.
	 */
	public static final int DISCARD_NO_REFETCH = 1;
	public static final int DISCARD_REFETCH = 2;

	public static final ImageIcon LogoffIcon32 = VWImageLoader.createImageIcon("iso_logoff_32.gif");  //$NON-NLS-1$
	public static final ImageIcon LogoffIcon16 = VWImageLoader.createImageIcon("iso_logoff_16.gif"); //$NON-NLS-1$
	public static final ImageIcon LogonIcon32  = VWImageLoader.createImageIcon("iso_logon_32.gif");	//$NON-NLS-1$
	public static final ImageIcon LogonIcon16  = VWImageLoader.createImageIcon("iso_logon_16.gif"); //$NON-NLS-1$

	/**
	 * Created by setupRegionConfig and filled by addRegionChildNodes; they stay null until the
	 * first setup, and addRegionChildNodes needs them set.
	 */
	protected VWConfigFolderNode m_queueFolder = null;
	protected VWConfigFolderNode m_componentFolder = null;
	protected VWConfigFolderNode m_userQueueFolder = null;
	protected VWConfigFolderNode m_rosterFolder = null;
	protected VWConfigFolderNode m_eventlogFolder = null;
	protected VWConfigFolderNode m_appSpaceFolder = null;

	protected VWSystemConfiguration m_configuration = null;
	protected VWSystemAdministration m_admin = null;

	protected String m_router = null;
	protected String m_hostName = null;
	protected int m_port = 0;
	protected String m_baseURL = null;
	protected int m_importOption = -1;
	/**
	 * Read from the server in logon, set true by initRegion and false by logoff; it decides
	 * whether logon and refresh build child nodes.
	 */
	protected boolean m_bInitialized = false;

	public VWConfigRegionNode(String name, String router, int IR, String hostName, String serviceName, int port, String baseURL)
	{
		super(name, NODE_TYPE_REGION, VWConfigActionCommand.ACMD_REGION);

		super.setIcon32(LogoffIcon32);
		super.setIcon16(LogoffIcon16);

		m_router = router;
		m_regionID = IR;
		m_hostName = hostName;
		m_serviceName = serviceName;
		m_port = port;
		m_baseURL = baseURL;
		m_eventStatus = 4;
	}
	
	public VWConfigRegionNode(String name)
	{
		super(name, NODE_TYPE_REGION, VWConfigActionCommand.ACMD_REGION);

		super.setIcon32(LogoffIcon32);
		super.setIcon16(LogoffIcon16);

		m_eventStatus = 4;
	}
	
	// logs the given session off in the background
	public class RegionThread extends Thread 
	{
		private VWSessionInfo m_sessionInfo = null;
		public RegionThread(String theName, VWSessionInfo sessionInfo)
		{
			super(theName);
			
			try
			{
				m_sessionInfo = sessionInfo;
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		
		/**
		 * Any exception from logoff is ignored, so the caller never learns whether the logoff
		 * succeeded.
		 */
		public void run()
		{
			try
			{
				m_sessionInfo.logoff();
				m_sessionInfo = null;
			}
			catch (Exception e)
			{
				
			}
		}
	}
	
	public String getHostName()
	{
		return m_hostName;
	}

	public int getRouterPort()
	{
		return m_port;
	}
	
	public String getRouterName()
	{
		return m_router;
	}

	public void setLogonIcon(boolean b)
	{
		if (b==true)
		{
			super.setIcon32(LogonIcon32);
			super.setIcon16(LogonIcon16);
		}
		else
		{
			super.setIcon32(LogoffIcon32);
			super.setIcon16(LogoffIcon16);
		}
	}

	/**
	 * The session is stored first because setupRegionConfig returns early without one. The parent
	 * must be a VWConfigVWServiceNode, or the cast throws; any exception is printed and rethrown,
	 * leaving the logged-off icon in place even though the session field is already set.
	 */
	public void logon(VWSessionInfo sessionInfo) throws Exception
	{
		try
		{
			m_sessionInfo = sessionInfo;
			
			// get whether region is initialized or not...
			m_bInitialized = m_sessionInfo.getSession().isRegionInitialized();

			m_configuration = m_sessionInfo.getSession().fetchSystemConfiguration();			
			m_admin = m_sessionInfo.getSession().fetchSystemAdministration();
			
			// An uninitialized region gets no folders here; initRegion builds them once the region
			// is initialized.
			if(m_bInitialized)				
				setupRegionConfig();

			// update service node
			VWConfigVWServiceNode serviceNode = (VWConfigVWServiceNode) this.getParent();

			serviceNode.registRegion(true);
			serviceNode.setSysAdmin(m_admin);
			serviceNode.setSessionInfo(sessionInfo);


			setLogonIcon(true);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			// rethrow exception...
			throw ex;
		}
	}
	
	/**
	 * Does nothing when no session is held. The logoff itself runs on a separate thread, so the
	 * caller does not wait for the server while the node and its parent are reset.
	 */
	public void logoff()
	{
		try
		{
			if (m_sessionInfo != null)
			{
				RegionThread rThread = new RegionThread("region logoff thread", m_sessionInfo); //$NON-NLS-1$
				rThread.start();
				
				// update service node
				VWConfigVWServiceNode serviceNode = (VWConfigVWServiceNode) this.getParent();
				serviceNode.registRegion(false);
				releaseAllChildrenResources();

				setLogonIcon(false);
				m_sessionInfo = null;
				m_admin = null;
				m_bInitialized = false;
				// let the parent service node refresh its session info
				serviceNode.refreshSessionInfo();
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	public boolean isRegionInitialized()
	{
		return m_bInitialized;
	}

	public void clear()
	{
		try 
		{
			if (m_sessionInfo != null)
			{
				this.removeAllChildren();
				
				// update service node
				VWConfigVWServiceNode serviceNode = (VWConfigVWServiceNode) this.getParent();
				serviceNode.registRegion(false);
				
				setLogonIcon(false);
				m_sessionInfo = null;
				m_admin = null;
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}
	 
	/**
	 * Requires a prior logon: the session must be set, and the configuration must be held when a
	 * base URL is present. Errors are printed and rethrown.
	 */
	public void initRegion() throws Exception
	{
		try
		{
			if (m_sessionInfo != null)
			{
				// fetch the sys admin object if we don't have one yet
				if(m_admin == null)
				  m_admin = m_sessionInfo.getSession().fetchSystemAdministration();

				m_admin.initializeRegion();

				// When a base URL is known and the configuration carries an F_WebApp value, the
				// URL is written to the administration attribute named after that value only if
				// that attribute is unset, then committed. Example: F_WebApp 3 gives the key
				// F_WebServer.3.
				if( m_baseURL != null )
				{
					VWAttributeInfo vwAttributeInfo = m_configuration.getAttributeInfo();
					Integer webAppId = (Integer) vwAttributeInfo.getFieldValue("F_WebApp");
					if( webAppId != null )
					{
						VWAttributeInfo adminAttributes = m_admin.getAttributeInfo();
						String key = new StringBuffer().append("F_WebServer.").append( webAppId.toString() ).toString(); 	//$NON-NLS-1$
						String webServer = (String) adminAttributes.getFieldValue(key);
						if( webServer == null )
						{
							adminAttributes.setFieldValue(key, m_baseURL);
							m_admin.setAttributeInfo(adminAttributes);
							m_admin.commit();
						}
					}
				}

				// if the region is dirty, discard the changes without refetching
				if( isDirty() )
					discardChanges(DISCARD_NO_REFETCH);

				m_bInitialized = true;
				// Child resources are released and a fresh configuration is fetched before
				// setupRegionConfig, so the new folders reflect the region as initialized on the
				// server.
				releaseAllChildrenResources();
				
				m_configuration = m_sessionInfo.getSession().fetchSystemConfiguration();
				
				setupRegionConfig();
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			// rethrow exception...
			throw ex;
		}
	}
	
	/**
	 * Returns early when logged off. Otherwise it creates six new folder nodes, gives each the
	 * session, service name and region ID, appends them in tree order, and then fills them from
	 * the held configuration.
	 */
	protected void setupRegionConfig() throws Exception
	{
		if (m_sessionInfo == null) return;

		// setup sub-folders
		m_queueFolder = new VWConfigFolderNode(VWResource.WorkQueues, NODE_TYPE_WORK_QUEUE_FOLDER, VWConfigActionCommand.ACMD_WORK_QUEUE_FOLDER);
		m_queueFolder.setSessionInfo(m_sessionInfo);
		m_queueFolder.setServiceName(m_serviceName);
		m_queueFolder.setRegionID(m_regionID);
		// Server ID 0 is set only on the work queue, component queue and roster folders; the other
		// three folders keep whatever server ID the folder node starts with.
		m_queueFolder.setServerID(0); // this is a little bit tricky; used to differentiate queues from user queues
		this.add(m_queueFolder);

		m_componentFolder = new VWConfigFolderNode(VWResource.ComponentQueues, NODE_TYPE_COMP_QUEUE_FOLDER, VWConfigActionCommand.ACMD_COMP_QUEUE_FOLDER);
		m_componentFolder.setSessionInfo(m_sessionInfo);
		m_componentFolder.setServiceName(m_serviceName);
		m_componentFolder.setRegionID(m_regionID);
		m_componentFolder.setServerID(0); // this is a little bit tricky; used to differentiate queues from user queues
		this.add(m_componentFolder);

		m_userQueueFolder = new VWConfigFolderNode(VWResource.UserQueues, NODE_TYPE_USER_QUEUE_FOLDER, VWConfigActionCommand.ACMD_USER_QUEUE_FOLDER);
		m_userQueueFolder.setSessionInfo(m_sessionInfo);
		m_userQueueFolder.setServiceName(m_serviceName);
		m_userQueueFolder.setRegionID(m_regionID);
		this.add(m_userQueueFolder);

		m_rosterFolder = new VWConfigFolderNode( VWResource.WorkflowRosters, NODE_TYPE_ROSTER_FOLDER, VWConfigActionCommand.ACMD_ROSTER_FOLDER);
		m_rosterFolder.setSessionInfo(m_sessionInfo);
		m_rosterFolder.setServiceName(m_serviceName);
		m_rosterFolder.setRegionID(m_regionID);
		m_rosterFolder.setServerID(0);
		this.add(m_rosterFolder);
		
		m_eventlogFolder = new VWConfigFolderNode(VWResource.EventLogs, NODE_TYPE_LOG_FOLDER, VWConfigActionCommand.ACMD_EVENTLOG_FOLDER);
		m_eventlogFolder.setSessionInfo(m_sessionInfo);
		m_eventlogFolder.setServiceName(m_serviceName);
		m_eventlogFolder.setRegionID(m_regionID);
		this.add(m_eventlogFolder);

		m_appSpaceFolder = new VWConfigFolderNode(VWResource.ApplicationSpaces, NODE_TYPE_APPSPACE_FOLDER, VWConfigActionCommand.ACMD_APPSPACE_FOLDER);
		m_appSpaceFolder.setSessionInfo(m_sessionInfo);
		m_appSpaceFolder.setServiceName(m_serviceName);
		m_appSpaceFolder.setRegionID(m_regionID);
		this.add(m_appSpaceFolder);

		addRegionChildNodes();
	}
	
	/**
	 * Needs the folders from setupRegionConfig and a held configuration. Each folder is emptied
	 * before it is filled, so refresh can call this repeatedly to rebuild the tree from the
	 * current configuration.
	 */
	protected void addRegionChildNodes() throws VWException
	{
		// Get Queue defs
		// clear queue folder
		m_userQueueFolder.removeAllChildren();
		m_queueFolder.removeAllChildren();
		m_componentFolder.removeAllChildren();

		VWQueueDefinition[] queueDefs = m_configuration.getQueueDefinitions();
		if (queueDefs != null)
		{		
			for (int i = 0; i < queueDefs.length; i++)
			{
				// Queue type 2 goes to the user queue folder with server ID -1. All other queues
				// are built with server ID 0 and placed by the node type their constructor chose:
				// component queue folder or work queue folder.
				if (queueDefs[i].getQueueType() == 2)
				{
					VWConfigQueueNode aQueueNode = new VWConfigQueueNode(m_sessionInfo, queueDefs[i], m_serviceName, m_regionID, -1, m_configuration);
					m_userQueueFolder.add(aQueueNode, 1);
				}
				else
				{
					VWConfigQueueNode aQueueNode = new VWConfigQueueNode(m_sessionInfo, queueDefs[i], m_serviceName, m_regionID, 0, m_configuration);
					if (aQueueNode.getType() == NODE_TYPE_COMP_QUEUE)
						m_componentFolder.add(aQueueNode, 1);
					else
						m_queueFolder.add(aQueueNode, 1);
				}
			}
		}

		// Get Roster defs
		// clear roster folder
		m_rosterFolder.removeAllChildren();
		VWRosterDefinition[] rosterDefs = m_configuration.getRosterDefinitions();
		if (rosterDefs != null)
		{
			for (int i = 0; i < rosterDefs.length; i++)
			{
				VWConfigRosterNode aRosterNode = new VWConfigRosterNode(m_sessionInfo, rosterDefs[i], m_serviceName, m_regionID, 0, m_configuration);
				m_rosterFolder.add(aRosterNode, 1);
			}
		}

		// Get EventLog defs
		// clear eventlog  folder
		m_eventlogFolder.removeAllChildren();
		VWLogDefinition[] logDefs = m_configuration.getLogDefinitions();
		if (logDefs != null)
		{
			for (int i = 0; i < logDefs.length; i++)
			{
				VWConfigEventLogNode elogNode = new VWConfigEventLogNode(m_sessionInfo, logDefs[i], m_serviceName, m_regionID, m_configuration);
				m_eventlogFolder.add(elogNode, 1);
			}
		}

		// Get Application Space defs
		// clear application space folder
		m_appSpaceFolder.removeAllChildren();
		VWApplicationSpaceDefinition[] appSpaceDefs = m_configuration.getApplicationSpaceDefinitions();
		if (appSpaceDefs != null)
		{
			for (int i = 0; i < appSpaceDefs.length; i++)
			{
				VWConfigAppSpaceNode appSpaceNode = new VWConfigAppSpaceNode(m_sessionInfo, appSpaceDefs[i], m_serviceName, m_regionID, m_configuration);
				m_appSpaceFolder.add(appSpaceNode, 1);
			}
		}
		
	}
	
	/**
	 * Returns at once when logged off. Without refetch it rebuilds the children from the
	 * configuration already held; with refetch it first fetches fresh configuration and
	 * administration objects. Children are rebuilt only for an initialized region.
	 */
	public void refresh(boolean bRefetch) throws VWException
	{
		try
		{
			if( m_sessionInfo == null )
				return;

			if( bRefetch )
			{
				// Unsaved changes make the user choose: Commit saves before the refetch (a failed
				// commit is shown and returns), Discard only clears the dirty flag, and Skip or
				// closing the dialog returns without refetching or rebuilding.
				if( isDirty() )
				{
					Object[] OptionsCommitDiscardCancel = {VWResource.Commit, VWResource.Discard, VWResource.Skip};
					String errMsg = VWResource.ConfirmRefresh.toString(getServiceName(),getRegionIDString());
					int ret = JOptionPane.showOptionDialog(null, errMsg, VWResource.Refresh, 
																										 JOptionPane.DEFAULT_OPTION, JOptionPane.QUESTION_MESSAGE,
																										 null, OptionsCommitDiscardCancel, OptionsCommitDiscardCancel[1]);
					// showOptionDialog returns the index of the chosen button, so index 0 (Commit)
					// equals YES_OPTION, index 1 (Discard) equals NO_OPTION, and Skip or closing
					// the dialog gives any other value.
					if ( ret == JOptionPane.YES_OPTION )
					{
						String[] errors = commitChanges();
						if( errors != null )
						{
							// commit did not succeed: show why and keep the unsaved changes
							JOptionPane.showMessageDialog(null, errors, VWResource.ErrorMessage, JOptionPane.ERROR_MESSAGE);
							return;
						}
					}
					else if( ret == JOptionPane.NO_OPTION )
					{
						m_dirty = false;
						fireStatusEvent( 2 );
					}
					else
						return;  //user choose Skip
				}
				
				refetchConfiguration();
			}
			if( m_bInitialized )
				addRegionChildNodes();
		}
		catch (VWException ex)
		{
			// These exceptions are handled here and not passed to the caller. A failed
			// system-configuration fetch shows a warning and clears the node, dropping its
			// session; any other failure is shown and logged and the node is kept as it was.
			String exKey = ex.getKey();
			
			if(exKey.equals("vw.server.getSystemConfigInfoFailed"))
			{
			   JOptionPane.showMessageDialog(null, VWResource.SystemConfigInfoFailed.toString(getRegionIDString(), getRouterName(), ex.getLocalizedMessage()), VWIDMBaseFactory.instance().getVWString(4).toString(), JOptionPane.WARNING_MESSAGE);
			   clear();
			}
			else
			{
			   JOptionPane.showMessageDialog(null, VWResource.FailedToRefreshRegion.toString(getRegionIDString(), getRouterName(), ex.getLocalizedMessage()), VWIDMBaseFactory.instance().getVWString(4).toString(), JOptionPane.ERROR_MESSAGE);
			   VWDebug.logException(ex);
			}
		}
	}

	/**
	 * Replaces both references. Existing child nodes still hold the previous configuration until
	 * addRegionChildNodes rebuilds them.
	 */
	protected void refetchConfiguration() throws VWException
	{
		// Get the region configuration
		m_configuration = m_sessionInfo.getSession().fetchSystemConfiguration();

		m_admin  = m_sessionInfo.getSession().fetchSystemAdministration();
	}
	
	// returns to caller an indication whether or not the commit was successful...
	public String[] commitChanges()
	{
		// Returns null on success, or an array of messages on failure, either as returned by
		// commit or a single localized exception message. With no configuration held it also
		// returns null without committing anything.
		String[] output = null;
		try
		{		
			if ( m_configuration != null )
			{
				output = m_configuration.commit();
				if (output == null)
				{
					clearDirty(true);
					
					fireStatusEvent(2);
				}
			}
		}
		catch (VWException ex)
		{
			output = new String[1];
			output[0] = ex.getLocalizedMessage();
			VWDebug.logException(ex);
		}
		return output;
	}

	/**
	 * The dirty flag is cleared first, so the refresh(true) run for DISCARD_REFETCH finds no
	 * unsaved changes and refetches without showing the commit or discard dialog. Returns true
	 * whenever no exception is thrown.
	 */
	public boolean discardChanges(int option) throws Exception
	{
		boolean bSuccess = false;

		try
		{
			m_dirty = false;
			fireStatusEvent(2);
			if (option == DISCARD_REFETCH)
				refresh(true);
			else // just clear the region
				removeAllChildren();
		}
		catch(Exception ex)
		{
			// rethrow exception...
			throw ex;
		}

		bSuccess = true;

		return bSuccess;
	}

	/**
	 * Returns an empty string when no service name is set.
	 */
	public String toString()
	{
		String serviceName = getServiceName();
		if (serviceName != null)
		{
			return VWResource.RegionOnSystem.toString(getName(), getServiceName());
		}
		return ""; //$NON-NLS-1$
	}

	public VWSystemAdministration getSystemAdministration()
	{
		return m_admin;
	}
	
	public VWSystemConfiguration getSystemConfiguration()
	{
		return m_configuration;
	}

	/**
	 * The configuration and administration objects are shared by reference with the clone, not
	 * copied.
	 */
	public Object clone()
	{
		VWConfigRegionNode rNode = (VWConfigRegionNode) super.clone();
		rNode.m_configuration = m_configuration;
		rNode.m_admin = m_admin;
		rNode.m_router = m_router;
		rNode.m_hostName = m_hostName;
		rNode.m_port = m_port;
		rNode.m_baseURL = m_baseURL;
		return rNode;
	}

	/**
	 * Items are ordered as a freshly fetched administration object (which also replaces the held
	 * one), then the configuration, then the fetched user records. The configuration is always
	 * added, so the list is never empty and an array is always returned, even when that
	 * configuration entry is null.
	 */
	public IVWtoXML[] getIVWtoXMLItems(boolean bIncludeSysAdmin, boolean bIncludeUserInfo) throws VWException
	{	
		IVWtoXML[] apiObjects = null;

		Vector objList = new Vector();

		if (bIncludeSysAdmin == true)
		{
			m_admin = m_sessionInfo.getSession().fetchSystemAdministration();
			objList.add(m_admin);
		}

		objList.add(m_configuration);

		if (m_sessionInfo != null && bIncludeUserInfo == true)
		{
			VWUserInfo[] userInfoList = m_sessionInfo.getSession().fetchUserRecords(200, false);

			for (int i=0; i < userInfoList.length; i++)
			{
				objList.add(userInfoList[i]);
			}
		}

		int sz = objList.size();

		if (sz > 0)
		{			
			apiObjects = new IVWtoXML[objList.size()];
			objList.copyInto(apiObjects);
		}

		return apiObjects;
	}

	public void selectExportComponents()
	{
		try
		{
			// The selection flag is true only when the export option equals 2; each child is then
			// asked to select its own components, so every child must implement IVWConfigTreeNode.
			VWClassFactory.VWSystemConfiguration_setIsSelectedForExport(m_configuration, m_exportOpt == 2, 234L);
		}
		catch (Exception ex)
		{ 
			VWDebug.logException(ex);
		}
		
		int childCount = this.getChildCount();
		
		for (int i=0; i < childCount; i++)
		{			
			IVWConfigTreeNode iNode = (IVWConfigTreeNode) this.getChildAt(i);
			iNode.selectExportComponents();
		}
	}

	/**
	 * Imports the file through the current session, passing the option through and returning the
	 * resulting string as given.
	 */
	public String fromXML(String XMLFile, int option) throws Exception
	{
		return VWXMLConfiguration.importConfigurationFromFile(m_sessionInfo.getSession(), XMLFile, option);
	}

	/**
	 * Also resets the port to 0 before the base class releases its own resources.
	 */
	public void releaseResources()
	{
		m_configuration = null;
		m_admin = null;
		
		m_router = null;
		m_hostName = null;
		m_port = 0;
		m_baseURL = null;
		super.releaseResources();
	}	
}
