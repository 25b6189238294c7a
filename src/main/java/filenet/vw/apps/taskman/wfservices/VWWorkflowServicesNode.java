package filenet.vw.apps.taskman.wfservices;

import filenet.vw.api.VWException;
import filenet.vw.apps.taskman.VWTaskActionCommand;
import filenet.vw.apps.taskman.VWTaskBaseNode;
import filenet.vw.apps.taskman.VWTaskCore;
import filenet.vw.apps.taskman.images.VWImageLoader;
import filenet.vw.apps.taskman.wfservices.resources.VWResource;
import filenet.vw.base.logging.Logger;
import filenet.vw.toolkit.utils.VWHelp;
import filenet.vw.toolkit.utils.VWStringUtils;

import java.awt.event.ActionEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Enumeration;

import javax.swing.ImageIcon;

/**
 * Workflow Services Node (Root)
 * 
 */
public class VWWorkflowServicesNode extends VWTaskBaseNode {

	// logging
	private static Logger logger = Logger.getLogger("filenet.vw.apps.taskman.wfservices"); //$NON-NLS-1$
	private static String m_className = VWWorkflowServicesNode.class.getName();

	// members
	private VWWFServicesPropertyPanel m_propertyPanel = null;
	/**
	 * Both helpers are built before the server folder child, and refresh() relies on them being
	 * non-null.
	 */
	private VWCEMPConfigHelper m_cempConfigHelper = null;
	private VWServerFolderNode m_serverFolder = null;
	private PEConfigUtil m_peConfigUtil = null;

	// resources
	private static final String BASE_PROPERTY_KEY = "TaskManager.ProcessService";
	protected static final ImageIcon nodeIcon32 = VWImageLoader.createImageIcon("wfservices_32.gif"); //$NON-NLS-1$
	protected static final ImageIcon nodeIcon16 = VWImageLoader.createImageIcon("wfservices_16.gif"); //$NON-NLS-1$

	/**
	 * Constructor
	 * @throws Exception
	 */
	public VWWorkflowServicesNode(String propertiesPath) throws Exception {
		// The resource name is used as the display name; the properties path and base key are
		// passed on to the base node.
		super(VWResource.ProcessEngine, propertiesPath, BASE_PROPERTY_KEY, 6);

		setExpandAtStartup(true);
		setIcon32(nodeIcon32);
		setIcon16(nodeIcon16);

		// created before the child nodes
		m_peConfigUtil = new PEConfigUtil(this);
		
		// instantiate the CEMP config helper
		m_cempConfigHelper = new VWCEMPConfigHelper(this);

		// add the server folder
		m_serverFolder = new VWServerFolderNode(this, getPropertyFilePath());
		add(m_serverFolder);

		// In auto mode no property panel is built, so m_propertyPanel stays null; refresh() only
		// touches it outside auto mode.
		if (!VWTaskCore.getInstance().isAutoMode()) {
			try {
				// Property panel
				m_propertyPanel = new VWWFServicesPropertyPanel(this);
				getContentPane().setPropertyPanel(m_propertyPanel, true, false);
			} catch (Exception e) {
				displayError(e);
			}
		}
	}

	/**
	 * Determine if SQL Server specific clauses should be used. 
	 * @return true if the database type is MS SQL Server
	 */
	public boolean isSQLServer() {
		// Database type 5 is taken to mean MS SQL Server.
		return getDatabaseType() == PEConsts.DATABASE_TYPE_MSSQL;
	}

	/**
	 * Get the database type.
	 * @return the database type of the local server
	 */
	public int getDatabaseType() {
		return getLocalServer().getDatabaseType();
	}

	/**
	 * Get the AutoStartEnabled flag. Delegates to the local server node
	 * of the server folder.
	 * 
	 * @return true if the local server is to be automatically started
	 */
	public boolean getAutoStartEnabled() {
		return m_serverFolder.getLocalServer().getAutoStartEnabled();
	}

	/**
	 * Force a refresh of the wfservices node and all its child nodes.
	 */
	public void refresh() {
		try {
			getLocalServer().refreshLocalServerStatus();

			if (!VWTaskCore.getInstance().isAutoMode()) {
				// Children are looked up by name, so each folder is added at most once across
				// repeated refreshes.
				VWLanguagePackFolderNode languagePacksFolder = (VWLanguagePackFolderNode) findChildNode(VWResource.LanguagePacks);

				// Regions folder is added near the very end, but is used here
				VWRegionFolderNode regionsFolder = (VWRegionFolderNode) findChildNode(VWRegionFolderNode.NAME);

				// Language pack and region folders exist only while the local server is started;
				// they are added here when it starts and deleted below when it stops, so each
				// refresh keeps the tree in step with the server.
				if (isLocalServerStarted()) {
					try {
						m_cempConfigHelper.refresh();
					} catch (Exception e) {
						// log an error, but try to continue
						displayError(e);
					}

					if (m_cempConfigHelper.isConfigured()) {
						// The helper's settings are only applied to PEConfigUtil when they are no
						// newer than the server's last start, so settings saved after the server
						// started are held back until a restart.
						if (m_cempConfigHelper.getConfigurationTimestamp() <= getLocalServer().getLastStartTimeStamp()) {
							m_peConfigUtil.refresh(m_cempConfigHelper.getFieldValue("IOR Port")); //$NON-NLS-1$
						}
					} else {
						// With no CEMP configuration yet, this node asks for focus at startup so
						// that configuration can be done first.
						setRequestFocusAtStartup(true);
					}

					// Add the language pack folder (if server started)
					if (languagePacksFolder == null) {
						add(new VWLanguagePackFolderNode(this));
					}

					// Add the regions folder (if server started)
					if (regionsFolder == null) {
						add(new VWRegionFolderNode(this, getPropertyFilePath()));
					}
				} else {
					// server isn't started, so clear all its affiliated data
					m_peConfigUtil.clear();

					// Clean up regions folder (if it exists)
					if (regionsFolder != null) {
						regionsFolder.delete();
					}

					// Clean up language pack folder (if it exists)
					if (languagePacksFolder != null) {
						languagePacksFolder.delete();
					}
				}

				// refresh all the child folders
				refreshChildren();

				// refresh the property panel after updating all the nodes
				// SKIP the normal action command dispatching, just call it
				// directly...
				m_propertyPanel.refresh();
			}
		} catch (Exception e) {
			displayError(e);
		}
	}

	/**
	 * Calls the server folder to start the server
	 * 
	 * @throws Exception
	 */
	public void start() throws Exception {
		m_serverFolder.getLocalServer().start();
	}

	/**
	 * Calls the server folder to stop the server
	 * 
	 * @throws Exception
	 */
	public void stop() throws Exception {
		m_serverFolder.getLocalServer().stop();
	}

	/**
	 * Persist the state of the tree under the workflow services node
	 */
	public void toXML(StringBuffer theBuffer) throws VWException {
		// Process services folder node
		for (Enumeration e = children(); e.hasMoreElements();) {
			((VWTaskBaseNode) e.nextElement()).toXML(theBuffer);
		}

		// RouterAdminNode
		VWTaskBaseNode routerAdminNode = findChildNode(4, null, true);

		if (routerAdminNode != null) {
			routerAdminNode.toXML(theBuffer);
		}
	}

	/**
	 * Get the CEMP config helper
	 * 
	 * @return the CEMP config helper
	 */
	protected VWCEMPConfigHelper getCEMPConfigHelper() {
		return m_cempConfigHelper;
	}

	/**
	 * Get the PEConfigUtil
	 * 
	 * @return the PEConfigUtil
	 */
	protected PEConfigUtil getPEConfigUtil() {
		return m_peConfigUtil;
	}

	/**
	 * Is the local server running?
	 * 
	 * @return true if running
	 */
	public boolean isLocalServerStarted() {
		return m_serverFolder.isLocalServerStarted();
	}

	/**
	 * provide access to the date and time masks
	 * 
	 * @return date mask
	 */
	public String getDateTimeMask() {
		// Returns null when the farm properties have not been loaded, as after clear() while the
		// server is stopped.
		String dateMask = null;
		PEProperties props = m_peConfigUtil.getFarmProperties();
		if (props != null) {
			dateMask = props.getProperty("DateTimeMask"); //$NON-NLS-1$
		}
		return dateMask;

	}

	/**
	 * Fetch the array of ServerNodes from the server folder
	 * 
	 * @return array of server nodes
	 */
	public VWServerNode[] getServers() {
		// Every child of the server folder is cast to VWServerNode, so the folder must hold only
		// server nodes or a ClassCastException follows.
		VWTaskBaseNode[] children = m_serverFolder.getChildNodes();
		VWServerNode[] servers = new VWServerNode[children.length];
		for (int i = 0; i < children.length; i++) {
			servers[i] = (VWServerNode) children[i];
		}
		return servers;
	}

	/**
	 * Get the local server node
	 * 
	 * @return the local server node
	 */
	public VWServerNode getLocalServer() {
		return m_serverFolder.getLocalServer();
	}

	/**
	 * Display the restart dialog
	 */
	public void displayRestartDialog() {
		displayRestartDialog(null);
	}

	/**
	 * Display the restart dialog
	 * @param server 
	 */
	public void displayRestartDialog(VWServerNode server) {
		VWServerNode[] servers = null;

		if (server == null) {

			// obtain a list of servers
			servers = getServers();
			// getServers() always returns an array, possibly empty, so this return is not reached;
			// an empty array shows no dialog.
			if (servers == null) {
				return;
			}
		} else {
			servers = new VWServerNode[1];
			servers[0] = server;
		}

		// The tree is refreshed first so isStarted() below reflects the current server state.
		refresh();

		boolean bServerStarted = false;

		// Did the changes results in the need for restart
		for (int i = 0; i < servers.length; i++) {
			if (servers[i].isStarted()) {
				bServerStarted = true;
				servers[i].setNeedsRestartFlag();
			}
		}

		if (bServerStarted) {
			ProcessServiceRestartDialog dlg = ProcessServiceRestartDialog.getInstance(servers);
			dlg.show();

			// A button value of 1 means the user chose to restart; the restart is passed the delay
			// chosen in the dialog.
			if (dlg.buttonSelected() == 1) {
				ProcessServiceRestartUtil restartUtil = new ProcessServiceRestartUtil(this);
				restartUtil.restartProcessService(ProcessServiceRestartDialog.getDelay(), servers);
			}
		}
	}

	/**
	 * Calls the help system to display HTML help page for this node
	 */
	public void displayHelp() {
		// Display the help page
		VWHelp.displayPage(new StringBuffer().append("taskmanager").append(File.separator).append("wfservices.htm").toString()); //$NON-NLS-1$ //$NON-NLS-2$ 
	}

	/**
	 * Handle Menu Action and Toolbar Button Click Actions.
	 */
	public void actionPerformed(ActionEvent event) {
		// Get the action command ID.
		String actionCMD = event.getActionCommand();

		try {
			if (VWStringUtils.compare(actionCMD, VWTaskActionCommand.REFRESH) == 0) {
				refresh();
			}

			else if (VWStringUtils.compare(actionCMD, VWTaskActionCommand.HELP) == 0) {
				displayHelp();
			}
		} catch (Exception ex) {
			displayError(ex);
		}
	}

	/**
	 * Get this node's menu actions.
	 */
	public String[] getActions() {
		ArrayList actions = new ArrayList();

		// Refresh is handled in actionPerformed but is not offered here; only Help appears in the
		// menu.
		actions.add(VWTaskActionCommand.HELP);

		return (String[]) actions.toArray(new String[0]);
	}

	public boolean isActionEnabled(String actionCMD) {
		return true;
	}

	/**
	 * Show the START icon on the toolbar.
	 */
	public boolean showStartIcon() {
		// The root node hides start and stop; those actions belong to the local server node.
		return false;
	}

	/**
	 * Show the STOP icon on the toolbar.
	 */
	public boolean showStopIcon() {
		return false;
	}

	public static String _get_FILE_DATE() {
		return"$Date:   05 Mar 2008 14:32:02  $"; //$NON-NLS-1$
	}

	public static String _get_FILE_AUTHOR() {
		return"$Author:   jdoe  $"; //$NON-NLS-1$
	}

	public static String _get_FILE_REVISION() {
		return"$Revision:   1.67  $"; //$NON-NLS-1$
	}
}
