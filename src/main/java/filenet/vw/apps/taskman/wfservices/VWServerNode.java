/*
 * Represents one process-service server as a node in the task manager tree, tracking whether its
 * service is started, whether it needs a restart, and, for the local server only, the CDB entries
 * it can edit. Status comes either from a ServerInfo passed to refresh(ServerInfo) or from running
 * initfnsw and scanning its output. Start, stop and remove actions arrive through actionPerformed
 * and shell out to initfnsw and, locally, killfnsw. CDB edits written by applyCDBChanges stay
 * pending in a working file until the next start commits them with fn_build and nch_update, and
 * the local node saves that file path and the restart delay through XML.
 */
package filenet.vw.apps.taskman.wfservices;

import filenet.vw.api.VWException;
import filenet.vw.apps.taskman.VWTaskActionCommand;
import filenet.vw.apps.taskman.VWTaskBaseNode;
import filenet.vw.apps.taskman.VWTaskCore;
import filenet.vw.apps.taskman.VWTaskProcessLauncher;
import filenet.vw.apps.taskman.VWTaskProcessResult;
import filenet.vw.apps.taskman.VWTaskUtil;
import filenet.vw.apps.taskman.VWTaskXMLHandler;
import filenet.vw.apps.taskman.images.VWImageLoader;
import filenet.vw.apps.taskman.router.VWRouterAdminNode;
import filenet.vw.apps.taskman.wfservices.cdb.VWCDB;
import filenet.vw.apps.taskman.wfservices.cdb.VWCDBDataField;
import filenet.vw.apps.taskman.wfservices.cdb.VWCDBDataSet;
import filenet.vw.apps.taskman.wfservices.cdb.VWCDBRdbObjectTable;
import filenet.vw.apps.taskman.wfservices.cdb.VWCDBTable;
import filenet.vw.apps.taskman.wfservices.resources.VWResource;
import filenet.vw.base.VWDebug;
import filenet.vw.base.VWString;
import filenet.vw.base.logging.Level;
import filenet.vw.base.logging.Logger;
import filenet.vw.server.ConfigUtils;
import filenet.vw.toolkit.utils.VWHelp;
import filenet.vw.toolkit.utils.VWStringUtils;

import java.awt.event.ActionEvent;
import java.io.File;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Locale;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class VWServerNode extends VWTaskBaseNode
{
    private static Logger logger = Logger.getLogger("filenet.vw.apps.taskman.wfservices");

	private static String m_className = VWServerNode.class.getName();

	// ///////////////////////////////////////////////////////////////////////////
	// Attributes

	private VWWorkflowServicesNode m_serviceNode = null;
	private VWServerPropertyPanel m_propertyPanel = null;
	
	/**
	 * Loaded only for the local server by initCDBData; stays null when loading or the root-server
	 * lookup fails, which is exactly what hasCDBData reports.
	 */
	private VWCDB m_cdbData = null;
	private ConfigUtils.ServerInfo m_serverInfo = null;
	private InetAddress m_inetAddress=null;
	
	private boolean m_bIsLocalPE = false;
	/**
	 * Set by refresh for remote servers, by initfnsw status checks, and by start and stop; it
	 * drives the icons and which actions are enabled.
	 */
	private boolean m_bIsStarted = false;
	/**
	 * Comes from ServerInfo or setNeedsRestartFlag, but only takes visible effect while the server
	 * is also started, see needsRestart.
	 */
	private boolean m_bNeedsRestart = false;
	private long m_lastStartedTimeStamp = -1;
	/**
	 * Stays -1 until the first stop, so the five-minute window in refresh cannot be open before
	 * then.
	 */
	private long m_lastStopTimeStamp = -1;

    /**
     * Path of CDB edits written but not yet committed; non-null means the next start must commit
     * first. It is saved in XML so a pending commit survives a relaunch.
     */
    private String m_workingCDBFile = null;

	public final static String XML_NODE_NAME = "WorkflowServices";

	/**
	 * These point into rows of m_cdbData for the root server, filled by initCDBData; the getters
	 * below read them directly and assume they were found.
	 */
	private String m_cdbDomainName = null;
	private VWCDBDataField ServerIdField = null;
	private VWCDBDataField ServerTypeField = null;
	private VWCDBDataField ServerIPField = null;
	private VWCDBDataField DatabaseIdField = null;
	private VWCDBDataField DB2PasswordExpField = null;
	private VWCDBDataField DB2NotifyAdminField = null;
	private String DB2Platform = null;

	protected static final ImageIcon nodeIcon32 = VWImageLoader.createImageIcon("server_32.gif");
	protected static final ImageIcon nodeIconS32 = VWImageLoader.createImageIcon("server_stopped_32.gif");
	protected static final ImageIcon nodeDirtyIcon32 = VWImageLoader.createImageIcon("server_dirty_32.gif");
	protected static final ImageIcon nodeIcon16 = VWImageLoader.createImageIcon("server_16.gif");
	protected static final ImageIcon nodeIconS16 = VWImageLoader.createImageIcon("server_stopped_16.gif");
	protected static final ImageIcon nodeDirtyIcon16 = VWImageLoader.createImageIcon("server_dirty_16.gif");

	// ///////////////////////////////////////////////////////////////////////////
	// Constructor

	/**
	 * VWServerNode constructor.
	 * 
	 * @param name
	 *            name of the node
	 * @param serviceNode
	 *            the parent workflow services node
	 * @param localPE
	 *            true if this is the node for the local PE
	 * @param propsPath
	 *            properties file path
	 * @exception Exception
	 */
	public VWServerNode(String name, VWWorkflowServicesNode serviceNode, boolean localPE, String propsPath)
			throws Exception
	{
		super(name, propsPath);
		m_serviceNode = serviceNode;
		setIcon32(nodeIcon32);
		setIcon16(nodeIcon16);
		m_bIsLocalPE = localPE;
		setRequestFocusAtStartup(localPE);

		// initialize from the XML settings
		fromXML(getXMLHandler());
		
		// A lookup failure is only logged, and getInetAddress then returns null.
		try
		{
			m_inetAddress = InetAddress.getByName(name);
		}
		catch (Exception e)
		{
			VWDebug.logException(e, "Unable to fetch InetAddress for server "+name);
		}

		// The property panel, CDB loading and router child are created only outside auto mode,
		// which is why later panel refreshes check auto mode too.
		if (!VWTaskCore.getInstance().isAutoMode())
		{
			if (m_bIsLocalPE)
				initCDBData();
	
			if (m_bIsLocalPE && getBooleanProperty("TaskManager.Router") == true)
				add(new VWRouterAdminNode(m_serviceNode.getPropertyFilePath()));
	
			m_propertyPanel = new VWServerPropertyPanel(this);
			getContentPane().setPropertyPanel(m_propertyPanel, true, m_bIsLocalPE);
		}
	}

	// ///////////////////////////////////////////////////////////////////////////
	// Methods

	public VWWorkflowServicesNode getServiceNode()
	{
		return m_serviceNode;
	}

	public String getPEServerName()
	{
		if (m_serverInfo != null)
			return (m_serverInfo.getName());
		else
			return null;
	}

	/**
	 * Not supported; the status of a server node is refreshed through
	 * refresh(ServerInfo) with the ServerInfo fetched for it.
	 */
	public void refresh()
	{
		throw new UnsupportedOperationException();
	}

	// sets the Is Started status of the PE
	public void refresh(ConfigUtils.ServerInfo serverInfo)
	{
		m_serverInfo = serverInfo;
		// m_bIsStarted is true if Type is Online (0)
		
		if (!isLocalServer())
		{
			// For remote servers the ServerInfo type decides first, so serverInfo must be non-null
			// here; the local server's flag is left to refreshLocalServerStatus, start and stop.
			m_bIsStarted = m_serverInfo.getType() == ConfigUtils.ServerInfo.ACTIVE;
	
			// Within 300000 ms (five minutes) of the last stop, an ACTIVE report is double-checked
			// with initfnsw, whose result overrides it; a stop at time t and a refresh at t plus
			// 60 s therefore queries initfnsw. The property forces that check on every refresh.
			if (m_bIsStarted && System.currentTimeMillis() - m_lastStopTimeStamp < 5 * 60 * 1000)
			{
				refreshInitfnswStatus();
			}
			else if (getBooleanProperty("TaskManager.ProcessService.InitfnswRefresh"))
			{
				refreshInitfnswStatus();
			}
		}
		// A null ServerInfo, possible only for the local node, clears the restart flag.
		m_bNeedsRestart = m_serverInfo != null ? m_serverInfo.getNeedReboot() : false;

        if (!VWTaskCore.getInstance().isAutoMode())
        {
            refreshChildren();
		    m_propertyPanel.refresh();
        }
	}

	public void refreshLocalServerStatus()
	{
		// Only valid for the local node; remote nodes get their status through
		// refresh(ServerInfo).
		if (!isLocalServer())
			throw new IllegalStateException();
	
		final String method = "refreshLocalServerStatus";
	
		try
		{
			refreshInitfnswStatus();
		}
		catch (Exception e)
		{
            logger.log(Level.SEVERE, m_className, method, "Exception while refreshing local server", e);
			m_bIsStarted = false;
		}
	}

	public void refreshInitfnswStatus()
	{
		final String method = "refreshInitfnswStatus";
	
		try
		{
			logger.fine(m_className, method, "Checking process serivce status.");
			
			// Runs for example "initfnsw status" locally or "initfnsw -h hostA status" for a
			// remote host named hostA; the service counts as started only if the output holds that
			// exact phrase.
			VWTaskProcessResult result = VWTaskProcessLauncher.exec(getInitFnswCmd() + " status", null, true, true, this);
			m_bIsStarted = result.getOutput().indexOf("Software started") >= 0;
			
			logger.fine(m_className, method, "Process serivce status: " + m_bIsStarted);
			
			// Error-state output is passed on to the message area as well, without changing the
			// flag derived above.
			if (result.getOutput().indexOf("Software in error state") >= 0)
				writeMessage(Level.SEVERE, result.getOutput());
		}
		catch (Exception e)
		{
            logger.log(Level.SEVERE, m_className, method, "Exception while checking status.", e);
			// Any failure to run or read the command is treated as stopped.
			m_bIsStarted = false;
		}
	}

    protected long getLastStartTimeStamp()
    {
        return m_lastStartedTimeStamp;
    }
    
    protected String getWorkingCDBFile()
    {
        return m_workingCDBFile;
    }
	
	// database type codes: 0 = Oracle, 4 = DB2, 5 = MSSQL
	protected int getDatabaseType()
	{
		// Only the local node can have CDB data or these properties in scope.
		if (!isLocalServer())
			throw new IllegalStateException();
	
		// Default kept when neither a CDB code nor a property value matches.
		int type = PEConsts.DATABASE_TYPE_MSSQL;
		if (m_cdbData != null)
		{
			int cdbType = m_cdbData.getDatabaseType();
			// Codes 5 and 3 map to the same type; any other code leaves the default in place.
			switch (cdbType)
			{
				case 4:
					type = PEConsts.DATABASE_TYPE_DB2;
					break;
				case 0:
					type = PEConsts.DATABASE_TYPE_ORACLE;
					break;
				case 5:
				case 3:
					type = PEConsts.DATABASE_TYPE_MSSQL;
					break;
				default:
			}
		}
		else
		{
			// Without a CDB the type comes from properties; matching is exact and case-sensitive,
			// so a missing property (read as "") or a differently cased value keeps the default.
			String strType = getProperty("TaskManager.ProcessService.DatabaseType", "");
	
			if (strType.equals("MSSQL"))
				type = PEConsts.DATABASE_TYPE_MSSQL;
			else if (strType.equals("Oracle"))
				type = PEConsts.DATABASE_TYPE_ORACLE;
			else if (strType.equals("DB2"))
				type = PEConsts.DATABASE_TYPE_DB2;
	
		}
		return (type);
	}

	public VWCDB getCDBData()
	{
		return m_cdbData;
	}

	public boolean isStarted()
	{
		return (m_bIsStarted);
	}

	public boolean isLocalServer()
	{
		return m_bIsLocalPE;
	}

    public InetAddress getInetAddress()
    {
        return m_inetAddress;
    }
        
	public boolean hasCDBData()
	{
		return (m_cdbData != null);
	}

	protected void applyCDBChanges() throws Exception
	{
		final String method = "applyCDBChanges";

		// Only the local node holds CDB data, and m_cdbData must have been loaded because it is
		// used without a check.
		if (isLocalServer())
		{
			if (m_cdbData.isDirty())
			{
				// write receives the previous working path (null the first time) and returns the
				// file it used, which is kept so the next start commits it.
				m_workingCDBFile = m_cdbData.write(m_workingCDBFile);
				logger.fine(m_className, method, "CDB changes written to file: " + m_workingCDBFile);
			}
		}
	}

	public Icon getIcon16()
	{
		Icon icon = null;

		// Restart takes precedence over started, but needsRestart is false for a stopped server,
		// so a stopped server that needs a restart shows the stopped icon.
		if (needsRestart())
			icon = nodeDirtyIcon16;
		else if (isStarted())
			icon = nodeIcon16;
		else
			icon = nodeIconS16;
		return icon;
	}

	public Icon getIcon32()
	{
		Icon icon = null;

		if (needsRestart())
			icon = nodeDirtyIcon32;
		else if (isStarted())
			icon = nodeIcon32;
		else
			icon = nodeIconS32;
		return icon;
	}

	public void displayHelp()
	{
		VWHelp.displayPage("taskmanager" + File.separator + "server.htm");
	}

	private boolean needsRestart()
	{
		// Both flags must hold: needing a restart while stopped returns false, because the next
		// start applies the change anyway.
		return m_bNeedsRestart && m_bIsStarted;
	}

	protected void setNeedsRestartFlag()
	{
		m_bNeedsRestart = true;
	}

	// server specific attributes
	public String getServerId()
	{
		// These accessors read fields found by initCDBData and are meaningful only when
		// hasCDBData() is true.
		return ServerIdField.getValue();
	}

	public String getServerType()
	{
		// Integer.parseInt throws NumberFormatException if the stored type is not an integer.
		return VWCDBTable.decipherCode(Integer.parseInt(ServerTypeField.getValue()), 4);
	}

	public String getIPAddress()
	{
		return ServerIPField.getValue();
	}

	public void setIPAddress(String ip)
	{
		ServerIPField.setValue(ip);
	}

	public String getDB2PasswordExpires()
	{
		return DB2PasswordExpField.getValue();
	}

	public void setDB2PasswordExpirers(String value)
	{
		DB2PasswordExpField.setValue(value);
	}

	public String getDB2NotifyAdmin()
	{
		return DB2NotifyAdminField.getValue();
	}

	public void setDB2NotifyAdmin(String value)
	{
		DB2NotifyAdminField. setValue(value);
	}

	public String getDB2Platform()
	{
		return DB2Platform;
	}

	
	// ///////////////////////////////////////////////////////////////////////////
	// ActionListener methods

	public void actionPerformed(ActionEvent event)
	{
		String actionCMD = event.getActionCommand();

		try
		{
			if (VWStringUtils.compare(actionCMD, WFServicesActionCommand.START) == 0)
			{
				start();
			}
			else if (VWStringUtils.compare(actionCMD, WFServicesActionCommand.STOP) == 0)
			{
				stop();
			}
			else if (VWStringUtils.compare(actionCMD, WFServicesActionCommand.DELETE) == 0 ||
					 VWStringUtils.compare(actionCMD, WFServicesActionCommand.REMOVE_FROM_FARM) == 0)
			{
				// DELETE and REMOVE_FROM_FARM both remove the server from the farm configuration
				// first and then drop this node; declining the confirmation does nothing.
				if (displayConfirmation(VWResource.RemoveFromFarmConfirmMsg))
				{
					m_serviceNode.getPEConfigUtil().removeServerFromFarm(getName());  
					delete();
				}
			}
			else if (VWStringUtils.compare(actionCMD, WFServicesActionCommand.HELP) == 0)
				displayHelp();
		}
		catch (Exception ex)
		{
			// Any failure, including a failed start or stop, is shown to the user instead of
			// propagating.
			getTaskCore().displayError(ex);
		}
	}

	public void start() throws Exception
	{
	    // Refreshes the parent first and does nothing if the service is already running.
	    start(true,false);
	}

	protected void start(boolean bRefreshStatus, boolean restart) throws Exception
	{
		// Refreshing the parent node updates status before the already-started check is made.
		if (bRefreshStatus)
			m_serviceNode.refresh();
			
		// return if we are already started
		if (isStarted() && !restart)
			return;

		// commit pending CDB changes before (re)starting the process service
		if (m_workingCDBFile != null)
		{
		    try
		    {
		        // wait a while before committing
		        Thread.sleep(5000);
		    }
		    catch (Exception ie)
		    {
		    }
		    
		    commit();
		}
		
		if (isStarted() && restart)
			writeMessage(Level.INFO, VWResource.RestartingProcessService);
		else
			writeMessage(Level.INFO, VWResource.StartingProcessService);
		// The same restart command serves both a fresh start and a restart.
		VWTaskProcessResult result = VWTaskProcessLauncher.exec(getInitFnswCmd() + " -y restart", null, true, true, this);

		// Upper-casing with the English locale makes the phrase match case-insensitive; without it
		// the process result text is thrown so actionPerformed can show it.
		if (result.getOutput().toUpperCase(Locale.ENGLISH).indexOf("STARTUP OF FILENET SOFTWARE INITIATED") >= 0)
		{
			m_bIsStarted = true;
			writeMessage(Level.INFO, VWResource.ProcessServiceStarted);
			m_lastStartedTimeStamp = System.currentTimeMillis();
			if (bRefreshStatus)
				m_serviceNode.refresh();

            // After a successful start, an unconfigured local node moves focus to the service
            // node; otherwise an SMTP host with an empty language pack folder raises a warning.
            // The service node's property panel must be a VWWFServicesPropertyPanel for the cast.
            if (isLocalServer() == true && !m_serviceNode.getCEMPConfigHelper().isConfigured())
                VWTaskCore.getInstance().setFocus(m_serviceNode);
            else
            {   
                String smtpHost = ((VWWFServicesPropertyPanel)m_serviceNode.getContentPane().getPropertyPanel()).getSMTPHost();
                if (smtpHost != null && smtpHost.equals("") == false)
                {
                    VWTaskBaseNode languagePackFolder = m_serviceNode.findChildNode(VWResource.LanguagePacks);
                    if (   languagePackFolder != null
                        && languagePackFolder.getChildCount() == 0)
                    {
                        VWString msg = new VWString("filenet.vw.apps.taskman.wfservices.VWServerNode.NoLanguagePacksWarning",
                                                    "No language packs have been defined. Email notification will be disabled.");
                        writeMessage(Level.WARNING,msg.toString());
                    }
                }
            }
		}
		else
		{
			throw new Exception(result.toString());
		}
	}
	
	public void stop() throws Exception
	{
	    stop(true);
	}

	protected void stop(boolean bRefreshStatus) throws Exception
	{
		VWTaskProcessResult result = null;
		// A kill failure is held here so the stopped state is still recorded before it is
		// rethrown.
		VWKillFnswException killfnswException = null;
			
		if (bRefreshStatus)
			m_serviceNode.refresh();
		 
		// return if we are already stoped
		if (!isStarted())
			return;

		try {
	        writeMessage(Level.INFO, VWResource.StoppingProcessService);
			result = VWTaskProcessLauncher.exec(getInitFnswCmd() + " -y stop", null, true, true, this);
			
	        // A missing completion phrase throws a plain Exception, which the catch below does not
	        // take, so the started flag and stop time stay unchanged.
	        if (result.getOutput().toUpperCase(Locale.ENGLISH).indexOf("TERMINATION OF FILENET SOFTWARE COMPLETED.") < 0)
	            throw new Exception(result.toString());
	        else if (isLocalServer() && !getBooleanProperty("TaskManager.ProcessService.DevelopmentEnv"))
	        {
	            if (VWTaskCore.isWindowsOS())
	                killFnsw("killfnsw -D -y -S");
	            else
	                killFnsw("killfnsw -D -A -y -S");
	        }
        }
        catch (VWKillFnswException killfnswEx) {
            killfnswException = killfnswEx;
        }
	        
		// Reached after a clean stop or a kill failure, so the node shows stopped in both cases.
		m_bIsStarted = false;
		m_lastStopTimeStamp = System.currentTimeMillis();
		writeMessage(Level.INFO, VWResource.ProcessServiceStopped);
		if (bRefreshStatus)
			m_serviceNode.refresh();

		// The kill failure surfaces only after messages and the parent refresh are done.
		if (killfnswException != null)
		    throw killfnswException;
		
	}

	public boolean showDeleteIcon() {
		// Removal is allowed only while the service is stopped.
		return (!isStarted());
	}

	public boolean showStartIcon() {
		return (!isStarted());
	}

	public boolean showStopIcon() {
		return (isStarted());
	}
	
	public String[] getActions()
	{
		ArrayList actions = new ArrayList();

		actions.add(WFServicesActionCommand.START);
		actions.add(WFServicesActionCommand.STOP);
		actions.add("Add Separator");
		// Removal is offered only while the folder holds more than one server, so the last one
		// cannot be removed; the parent must be a VWServerFolderNode.
		if (((VWServerFolderNode) getParent()).getChildCount() > 1)
		{
			actions.add(WFServicesActionCommand.REMOVE_FROM_FARM);
			actions.add("Add Separator");
		}
		actions.add(VWTaskActionCommand.HELP);

		return ((String[]) actions.toArray(new String[0]));
	}
	
	public boolean isActionEnabled(String actionCMD)
	{
		if (VWStringUtils.compare(actionCMD, WFServicesActionCommand.START) == 0)
			return (showStartIcon());
		else if (VWStringUtils.compare(actionCMD, WFServicesActionCommand.STOP) == 0)
			return (showStopIcon());
		else if (actionCMD.equals(WFServicesActionCommand.REMOVE_FROM_FARM))
			return (showDeleteIcon());

		// Commands not matched above, such as DELETE and HELP, are always enabled.
		return true;
	}
	
	// ///////////////////////////////////////////////////////////////////////////
	// XML methods

	public void toXML(StringBuffer theBuffer) throws VWException
	{
		// Only the local node is saved; the output is one self-closing element carrying the
		// auto-start flag, restart delay and escaped working CDB path.
		if (m_bIsLocalPE == false)
			return;

		String ATTRIB_INDENT = "\t\t";

		theBuffer.append("\t<").append(XML_NODE_NAME).append("\n");
		theBuffer.append(ATTRIB_INDENT).append(getAutoStartAttributeString()).append("\n");
		theBuffer.append(ATTRIB_INDENT).append("ProcessServiceRestartDelay=\"").append(ProcessServiceRestartDialog.getDelay()).append("\"").append("\n");
		theBuffer.append(ATTRIB_INDENT).append("WorkingCDBFile=\"").append(VWTaskXMLHandler.toXMLString(m_workingCDBFile)).append("\"").append("/>").append("\n");
	}

	private void fromXML(VWTaskXMLHandler xmlHandler)
	{
		if (m_bIsLocalPE == false)
			return;

		try
		{
			if (xmlHandler == null) {
				return;
			}
			Node node = VWTaskXMLHandler.getNodeNamed(xmlHandler.getRootNode(), XML_NODE_NAME);
			if (node == null || node.getNodeType() != Node.ELEMENT_NODE) {
				return;
			}
			Element ele = (Element) node;
			setAutoStartEnabled(ele);
			if (ele.getAttributeNode("WorkingCDBFile") != null)
            {
                // An empty attribute is read back as null, meaning no commit is pending.
                m_workingCDBFile = !ele.getAttribute("WorkingCDBFile").equals("") 
                                   ? ele.getAttribute("WorkingCDBFile") 
                                   : null;
            }

            if (!VWTaskCore.getInstance().isAutoMode())
            {            
                // The delay is applied only outside auto mode and only when the attribute exists;
                // an unparsable value such as "abc" falls back to DEFAULT_DELAY.
                if (ele.getAttributeNode("ProcessServiceRestartDelay") != null)
                {	                
                    int delay = ProcessServiceRestartDialog.DEFAULT_DELAY;
                    
                    try
                    {
                        delay =Integer.parseInt(ele.getAttribute("ProcessServiceRestartDelay"));
                    }
                    catch (NumberFormatException e)
                    {
                    }	                            
                    ProcessServiceRestartDialog.setDelay(delay);
                }
            }
		}
		catch (Exception xe)
		{
		}
	}

	private void killFnsw(String command) throws VWKillFnswException
	{
		int retryCount = 0;
		boolean success = false;
	    VWTaskProcessResult killFnswResult = null;

		// Up to 60 attempts with a one-second sleep after each nonzero exit, so about a minute in
		// total; an exception from the launcher aborts at once without retrying.
		while (!success && retryCount < 60)
		{
			try
			{
			    killFnswResult = VWTaskProcessLauncher.exec(command, null, true, true, this);
			}
			catch (Exception ex)
			{
			    throw new VWKillFnswException(ex);
			}
		
			if (killFnswResult.exitValue() == 0)
				success = true;
			else
			{
			    retryCount++;
				try
				{
					Thread.sleep(1000);
				}
				catch (Exception ex)
				{
				}
			}
			
		}
		
		 // After 60 nonzero exits the error output of the last attempt is thrown.
		 if (!success && killFnswResult != null)
		     throw new VWKillFnswException(killFnswResult.getError());
	}

	
	protected void commit() throws Exception
	{
		final String method = "commit";
		
	    try
	    {
	        writeMessage(Level.INFO, filenet.vw.apps.taskman.resources.VWResource.CommittingChanges);
	        
            // In the development environment no build or update runs, yet the working file is
            // still cleared.
            if (!getBooleanProperty("TaskManager.ProcessService.DevelopmentEnv"))
            {
                fn_build();
                nch_update();
            }
            // Cleared only after both tools succeed, so a failure keeps the file pending for the
            // next start.
            m_workingCDBFile = null;
	        writeMessage(Level.INFO, filenet.vw.apps.taskman.resources.VWResource.ChangesCommitted);
	    }
	    catch (Exception ex)
	    {
	        writeMessage(Level.SEVERE, ex.getLocalizedMessage());
            logger.log(Level.SEVERE, m_className, method, "Error while committing cdb changes.", ex);
	  	    // The failure is logged and shown, then rethrown so start stops before running
	  	    // initfnsw.
	  	    throw ex;
	    }
	}
	
	private void fn_build() throws Exception
	{
		String exeLine = "fn_build -a";
		VWTaskProcessResult result = VWTaskProcessLauncher.exec(exeLine, null, true, true, this);

		// Any text on the error stream counts as failure, whatever the exit value.
		if (result.getError().trim().length() > 0)
			throw new VWException("vw.apps.taskman.wfservices.FnbuildCommitError", "Error running \"fn_build -a\" while committing changes.\n\n{0}", result.getError().trim());
	}

	private void nch_update() throws Exception
	{
		// Uses the domain name found by initCDBData.
		String exeLine = "nch_update " + m_cdbDomainName;
		VWTaskProcessResult result = VWTaskProcessLauncher.exec(exeLine, null, true, true, this);
		
		if (result.getError().trim().length() > 0)
			throw new VWException("vw.apps.taskman.wfservices.NchUpdateCommitError", "Error running \"nch_update {0}\" while committing changes.\n\n{1}", m_cdbDomainName, result.getError().trim());
	}

	private void initCDBData() throws VWException
	{	
		// Loads only for the local node with MiniInstall set, and then unless auto mode also has
		// DisableCDBOperations set.
		if (m_bIsLocalPE && getBooleanProperty("TaskManager.ProcessService.MiniInstall")
			&& (!VWTaskCore.getInstance().isAutoMode() || !getBooleanProperty("TaskManager.ProcessService.DisableCDBOperations")))
		{
			try
			{
				String fnswLocDir = VWTaskUtil.removeTrailingSlash(getProperty("TaskManager.ProcessService.FnswLoc"));
				// A trailing slash is removed first, so a location of "/fnsw/" gives
				// "/fnsw/sd/conf_db" where the separator is "/".
				m_cdbData = new VWCDB(fnswLocDir + File.separator + "sd" + File.separator + "conf_db");
	
			}
			catch (Exception e)
			{
				// cdbData is no good/doesn't exist
				VWDebug.logException(e, "Exception while fetching server CDB information.");
			}
	
			if (m_cdbData == null)
				return;
	
			try
			{
				// The root server is searched in the domain of the service row keyed "0".
				String service0DomainId = m_cdbData.getVWServiceTable().getDataSet("0").getDataField("Domain_ID").getValue();
				
				VWCDBDataSet rootServer = null;
	            VWCDBDataSet[] dataSets = m_cdbData.getServerTable().getDataSets();
	            
	            if (dataSets != null)
	            {
		            for (int i = 0; i < dataSets.length; i++)
		            {
		                VWCDBDataSet dataSet = dataSets[i];
		                String domainId = dataSet.getDataField("Domain_ID").getValue();
		                
		                if (domainId.equals(service0DomainId))
		                {
		                    // A server_type of "0" marks the root server, and the loop stops at
		                    // the first such row in that domain.
		                    ServerTypeField = dataSet.getDataField("server_type");
		                    if (ServerTypeField.getValue().equals("0"))
		                    {
		                        rootServer = dataSet;
		                        break;
		                    }
		                }
		            }
	            }
	            
	            if (rootServer == null)
	                throw new Exception("Unable able to find root server in domain 0.");

				m_cdbDomainName = m_cdbData.getSystemTable().getDataSet(service0DomainId).getDataField("domain_name").getValue();
				ServerIdField = rootServer.getDataField("Server_ID");
				ServerTypeField = rootServer.getDataField("server_type");
				VWCDBDataSet networkSet = m_cdbData.getServerNetworksTable().getDataSet(ServerIdField.getValue());
				ServerIPField = networkSet.getDataField("address");
	
				VWCDBDataSet relDBSet = m_cdbData.getServerRelDBTable().getDataSet(ServerIdField.getValue());
				DatabaseIdField = relDBSet.getDataField("Database_ID");
	
				// getDatabaseType now sees the loaded CDB and takes its type from the CDB code.
				if (getDatabaseType() == PEConsts.DATABASE_TYPE_DB2)
				{
					// DB2
					VWCDBDataSet db2Set = m_cdbData.getRdbDB2Table().getDataSet(DatabaseIdField.getValue());
					DB2PasswordExpField = db2Set.getDataField("password_expires");
					DB2NotifyAdminField = db2Set.getDataField("notify_admin");
	
					// get DB2 platform
					VWCDBRdbObjectTable rdbTable = m_cdbData.getRdbObjectTable();
					// The platform row is optional; without it DB2Platform stays null.
					VWCDBDataSet dataSet = rdbTable.getDataSet(ServerIdField.getValue(), "pe_db2platform");
					if (dataSet != null)
						DB2Platform = dataSet.getDataField("location").getValue();
				}
			}
			catch (Exception e)
			{
				// Any lookup failure discards the whole CDB, so hasCDBData reports false from then
				// on.
				m_cdbData = null;
				VWDebug.logException(e, "Exception while initializing cdb data for server: " + getName());
			}
		}
	}

	private String getInitFnswCmd()
	{
		StringBuffer cmd = new StringBuffer();

		// Builds the base command, for example "initfnsw" locally or "initfnsw -h hostA" for a
		// remote host named hostA, and the callers append the action.
		if (getBooleanProperty("TaskManager.ProcessService.DevelopmentEnv"))
			cmd.append("initfnsw.bat");
		else
			cmd.append("initfnsw");
		
		if (!isLocalServer())
		{
			cmd.append(" -h ").append(getName());
		}

		return (cmd.toString());
	}

	public static String _get_FILE_DATE()
	{
		return "$Date:   16 Sep 2008 17:07:06  $";
	}

	public static String _get_FILE_AUTHOR()
	{
		return "$Author:   devuser  $";
	}

	public static String _get_FILE_REVISION()
	{
		return "$Revision:   1.31  $";
	}
}
