/*
 * Builds a Swing configuration console inside a host applet or frame and routes every user command
 * to a performer that acts on the currently focused node. init takes the host container from the
 * session info, builds a root node and the scope, content and changes panes, adds a menu bar and
 * toolbar, and then wires the listeners. Commands arrive in actionPerformed as strings; most of
 * them call the performer with m_focus and then broadcast a VWConfigActionEvent so the panes and
 * toolbar update. m_focus is shared state: commands here change it, and so do focus-change events
 * from the panes through configActionPerformed. init must run first, because most members are null
 * before it and again after releaseResources.
 */
package filenet.vw.apps.config;

import filenet.vw.apps.config.images.VWImageLoader;
import filenet.vw.apps.config.resources.VWResource;
import filenet.vw.base.VWDebug;
import filenet.vw.idm.toolkit.VWIDMBaseFactory;
import filenet.vw.toolkit.admin.IVWConfigActionListener;
import filenet.vw.toolkit.admin.VWConfigActionCommand;
import filenet.vw.toolkit.admin.VWConfigActionEvent;
import filenet.vw.toolkit.admin.VWConfigBaseNode;
import filenet.vw.toolkit.admin.VWConfigContextMenu;
import filenet.vw.toolkit.admin.VWConfigPerformer;
import filenet.vw.toolkit.admin.VWConfigRegionNode;
import filenet.vw.toolkit.admin.VWConfigRootNode;
import filenet.vw.toolkit.admin.VWConfigVWServiceNode;
import filenet.vw.toolkit.admin.changes.VWConfigChangesPane;
import filenet.vw.toolkit.admin.content.VWConfigContentPane;
import filenet.vw.toolkit.admin.scope.VWConfigScopePane;
import filenet.vw.toolkit.utils.VWAboutHelper;
import filenet.vw.toolkit.utils.VWBaseAppLauncherApplet;
import filenet.vw.toolkit.utils.VWBaseCore;
import filenet.vw.toolkit.utils.VWHelp;
import filenet.vw.toolkit.utils.VWSessionInfo;
import filenet.vw.toolkit.utils.VWSplitPane;
import filenet.vw.toolkit.utils.VWStringUtils;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JRootPane;
import javax.swing.JSplitPane;
import javax.swing.RepaintManager;
import javax.swing.event.EventListenerList;

public class VWConfigCore extends VWBaseCore implements ActionListener, IVWConfigActionListener
{
	private VWConfigToolBar			m_toolBar = null;
	
	private VWConfigMenuBar			m_menuBar = null;

	private Container				m_mainContainer = null;

	private Container				m_contentPane = null;
	
	private JRootPane				m_rootPane = null;
		
	private VWSplitPane				m_rootSplitPane = null;
	
	/**
	 * Position of the horizontal divider, saved when the scope pane is hidden and restored when it
	 * is shown again.
	 */
	private int 					m_rootDividerLocation;
	
	private VWSplitPane				m_viewSplitPane = null;

	/**
	 * Position of the vertical divider, saved when the changes pane is hidden and restored when it
	 * is shown again.
	 */
	private int 					m_viewDividerLocation;
	
	private boolean					m_bViewScopePane = true;

	private boolean					m_bViewStatusPane = true;

	/**
	 * initConsole sets this and m_configData to the same root node, and releaseResources clears
	 * both together.
	 */
	private VWConfigRootNode		m_consoleRoot = null;
	
	private VWConfigRootNode		m_configData = null;
	
	/**
	 * Node that every command acts on; it starts at the root and changes through user commands and
	 * pane focus events.
	 */
	private VWConfigBaseNode		m_focus = null;

	private VWConfigScopePane		m_vwScopePane = null;

	private VWConfigContentPane		m_vwContentPane = null;
	
	private VWConfigChangesPane		m_vwChangesPane = null;
	
	/**
	 * Set to null by releaseResources, so it only holds listeners between init and shutdown.
	 */
	private EventListenerList 		m_listenerList = new EventListenerList();
	
	private VWConfigPerformer		m_performer = null;

	/**
	 * One vector shared by the root node and the changes pane, created in initConsole.
	 */
	private Vector<VWConfigBaseNode>	m_modifiedNodes = null;

	/**
	 * Initialize the console.
	 */
	public void init(VWSessionInfo vwSessionInfo)
	{
		try
		{
			m_mainContainer = vwSessionInfo.getParentContainer();

			// A value ending in "/" loses one trailing slash, so "a/b/" becomes "a/b" and "x//"
			// becomes "x/"; a null value is passed on unchanged.
			String baseURL = vwSessionInfo.getProperty("baseURL");
			
			if(baseURL != null)
			{
				if(baseURL.endsWith("/") == true)
				{
					baseURL =  baseURL.substring(0, baseURL.length()-1);
				}
			}

			// Only a JApplet or JFrame supplies the root and content panes. For any other
			// container both stay null, so the setLayout call below throws and the catch logs the
			// exception.
			if(m_mainContainer instanceof javax.swing.JApplet)
			{
				m_rootPane = ((JApplet) m_mainContainer).getRootPane();
				m_contentPane = ((JApplet) m_mainContainer).getContentPane();
			}
			else
				if(m_mainContainer instanceof javax.swing.JFrame)
				{
					m_rootPane = ((JFrame) m_mainContainer).getRootPane();
					m_contentPane = ((JFrame) m_mainContainer).getContentPane();
			}
			
			// Turns on double buffering for the container's repaint manager if it is off.
			RepaintManager repaintManager = RepaintManager.currentManager(m_mainContainer);
			
			if(repaintManager.isDoubleBufferingEnabled() == false)
				repaintManager.setDoubleBufferingEnabled(true);

			initializeLookAndFeel(vwSessionInfo);

			// initialize performer
			m_performer = new VWConfigPerformer(vwSessionInfo);
			
			m_contentPane.setLayout(new BorderLayout());
			
			// Sets m_consoleRoot, m_focus and all three panes, so it must come before the listener
			// wiring below, which dereferences them.
			initConsole(m_contentPane, baseURL);

			// create menu bar
			m_menuBar = new VWConfigMenuBar(m_mainContainer, this);
			
			m_rootPane.setJMenuBar(m_menuBar);
			
			// create tool bar
			m_toolBar = new VWConfigToolBar(this);

			// Only the toolbar goes north; initConsole has already placed the split panes in the
			// center.
			m_contentPane.add(m_toolBar, BorderLayout.NORTH);

			if(m_mainContainer != null)
			{
				m_mainContainer.invalidate();
				m_mainContainer.validate();
				m_mainContainer.repaint();
			}


			// The core notifies the content pane, scope pane and toolbar. Each pane in turn
			// notifies the core, the other pane and the toolbar, so a focus change in either pane
			// reaches every other part.
			addConfigActionListener(m_vwContentPane);
			addConfigActionListener(m_vwScopePane);
			addConfigActionListener(m_toolBar);
			
			m_vwContentPane.addConfigActionListener(this);
			m_vwContentPane.addConfigActionListener(m_vwScopePane);
			m_vwContentPane.addConfigActionListener(m_toolBar);
			
			m_vwScopePane.addConfigActionListener(this);
			m_vwScopePane.addConfigActionListener(m_vwContentPane);
			m_vwScopePane.addConfigActionListener(m_toolBar);
			
			// Status changes from the root node go to the changes pane and the toolbar.
			m_configData.addConfigStatusListener(m_vwChangesPane);
			m_configData.addConfigStatusListener(m_toolBar);

			// Broadcasts event code 16 for the root focus so that every listener shows the
			// starting node.
			VWConfigActionEvent evt = new VWConfigActionEvent(this, m_focus, 16);
			
			fireConfigActionEvent(evt);

			m_toolBar.m_actionButton.requestFocus();
		}
		catch(Exception e)
		{
			VWDebug.logException(e);
		}
	}

	/**
	 * Destroy the console and all of its members.
	 */
	public void destroy()
	{
		// Passing false logs off the regions and releases resources, but posts no window-closing
		// event.
		performExitItemAction(false);
	}
	
	/**
	 * Registers under the IVWConfigActionListener key, the only key fireConfigActionEvent reads.
	 * EventListenerList keeps duplicates, so a listener added twice is notified twice.
	 */
	public void addConfigActionListener(IVWConfigActionListener cal)
	{
		m_listenerList.add(IVWConfigActionListener.class, cal);
	}
	
	/**
	 * Chooses the context menu from the focused node's type. A type not listed below leaves
	 * popupMenu null, and then no menu is shown.
	 */
	public void displayActionMenu(Component component, int x, int y)
	{
		VWConfigContextMenu popupMenu = null;
		
		int nodeType = m_focus.getType();

		// pick the context menu kind for the focused node type
		switch(nodeType)
		{
			case VWConfigBaseNode.NODE_TYPE_WORK_QUEUE:  
			case VWConfigBaseNode.NODE_TYPE_USER_QUEUE:
				popupMenu = new VWConfigContextMenu(m_vwSessionInfo, VWConfigContextMenu.CONTEXT_MENU_QUEUE, this);
				break;
			case VWConfigBaseNode.NODE_TYPE_ROSTER:       
				popupMenu = new VWConfigContextMenu(m_vwSessionInfo, VWConfigContextMenu.CONTEXT_MENU_ROSTER, this);
				break;
			case VWConfigBaseNode.NODE_TYPE_EVENTLOG:
				popupMenu = new VWConfigContextMenu(m_vwSessionInfo, VWConfigContextMenu.CONTEXT_MENU_EVENTLOG, this);
				break;
			case VWConfigBaseNode.NODE_TYPE_COMP_QUEUE:                 
				popupMenu = new VWConfigContextMenu(m_vwSessionInfo, VWConfigContextMenu.CONTEXT_MENU_COMPONENT, this);
				break;
			case VWConfigBaseNode.NODE_TYPE_APPSPACE:		
				popupMenu = new VWConfigContextMenu(m_vwSessionInfo, VWConfigContextMenu.CONTEXT_MENU_APPSPACE, this);
				break;
			case VWConfigBaseNode.NODE_TYPE_FOLDER:
				popupMenu = new VWConfigContextMenu(m_vwSessionInfo, VWConfigContextMenu.CONTEXT_MENU_FOLDER, this);
				break;
			case VWConfigBaseNode.NODE_TYPE_ROOT:
				popupMenu = new VWConfigContextMenu(m_vwSessionInfo, VWConfigContextMenu.CONTEXT_MENU_ROOT, this);
				popupMenu.setRootMenus((VWConfigRootNode) m_focus);
				break;
			case VWConfigBaseNode.NODE_TYPE_SYSTEM:
			{
				VWConfigVWServiceNode sNode = (VWConfigVWServiceNode) m_focus;
				
				// A system node with no active regions gets only the help menu.
				if(sNode.activeRegionCount() > 0)
				{
					popupMenu = new VWConfigContextMenu(m_vwSessionInfo, VWConfigContextMenu.CONTEXT_MENU_SYSTEM, this);
					popupMenu.setSystemMenus((VWConfigVWServiceNode) m_focus);
				}
				else
					popupMenu = new VWConfigContextMenu(m_vwSessionInfo, VWConfigContextMenu.CONTEXT_MENU_HELP, this);
			}
				break;
			case VWConfigBaseNode.NODE_TYPE_REGION:
			{
				VWConfigRegionNode rNode = (VWConfigRegionNode) m_focus;

				// A region without a session gets a logon menu built from the console's session. A
				// logged-on region's menu uses that region's own session.
				if(rNode.getSessionInfo() == null)
					popupMenu = new VWConfigContextMenu(m_vwSessionInfo, VWConfigContextMenu.CONTEXT_MENU_LOGON, this);
				else
				{
					popupMenu = new VWConfigContextMenu(rNode.getSessionInfo(), VWConfigContextMenu.CONTEXT_MENU_REGION, this);
					popupMenu.setRegionMenus((VWConfigRegionNode) m_focus);
				}
			}
				break;
			case VWConfigBaseNode.NODE_TYPE_WORK_QUEUE_FOLDER:    
				popupMenu = new VWConfigContextMenu(m_vwSessionInfo, VWConfigContextMenu.CONTEXT_MENU_WORK_QUEUEFOLDER, this);
				break;
			case VWConfigBaseNode.NODE_TYPE_USER_QUEUE_FOLDER:
				popupMenu = new VWConfigContextMenu(m_vwSessionInfo, VWConfigContextMenu.CONTEXT_MENU_USER_QUEUEFOLDER, this);
				break;
			case VWConfigBaseNode.NODE_TYPE_ROSTER_FOLDER:
				popupMenu = new VWConfigContextMenu(m_vwSessionInfo, VWConfigContextMenu.CONTEXT_MENU_ROSTERFOLDER, this);
				break;
			case VWConfigBaseNode.NODE_TYPE_LOG_FOLDER:
				popupMenu = new VWConfigContextMenu(m_vwSessionInfo, VWConfigContextMenu.CONTEXT_MENU_EVENTLOGFOLDER, this);
				break;
			case VWConfigBaseNode.NODE_TYPE_COMP_QUEUE_FOLDER:
				popupMenu = new VWConfigContextMenu(m_vwSessionInfo, VWConfigContextMenu.CONTEXT_MENU_COMP_QUEUEFOLDER, this);
				break;
			case VWConfigBaseNode.NODE_TYPE_APPSPACE_FOLDER:
				popupMenu = new VWConfigContextMenu(m_vwSessionInfo, VWConfigContextMenu.CONTEXT_MENU_APPSPACE_FOLDER, this);
				break;
		}
		
		if(popupMenu != null)
			popupMenu.show(component, x, y);
	}
	
	public void displayViewMenu(Component component, int x, int y)
	{
		VWConfigContextMenu popupMenu = new VWConfigContextMenu(m_vwSessionInfo, VWConfigContextMenu.CONTEXT_MENU_VIEW, this);
		
		popupMenu.setViewMenus(m_bViewScopePane, m_bViewStatusPane);
		popupMenu.show(component, x, y);
	}
	
	/**
	 * Compares the command against each constant in turn; the first match wins, and anything
	 * unmatched goes to the base class. Commit, remove region(s) and logon broadcast only when the
	 * performer returns true. Import, initialize region, the new-item commands and remove database
	 * broadcast unconditionally. Exceptions are logged and never propagate.
	 */
	public void actionPerformed(ActionEvent event)
	{
		String actionCMD = event.getActionCommand();
		
		Object aObj = event.getSource();
		
		try
		{
			if(VWStringUtils.compare(actionCMD, VWResource.Action) == 0)
			{
				// The Action and View commands must come from a JButton; the menu opens at the
				// button's lower-left corner (x 0, y equal to its height).
				JButton aButton = (JButton) aObj;
				displayActionMenu(aButton, 0, aButton.getHeight());
			}
			else if(VWStringUtils.compare(actionCMD, VWResource.View) == 0)
			{
				JButton aButton = (JButton) aObj;
				displayViewMenu(aButton, 0, aButton.getHeight());
			}
			else if(VWStringUtils.compare(actionCMD, VWConfigActionCommand.ACMD_ABOUT) == 0)
			{
				performAboutItemAction();
			}
			else if(VWStringUtils.compare(actionCMD, VWConfigActionCommand.ACMD_COMMIT) == 0)
			{
				if(m_performer.performCommit(m_focus) == true)
				{
					VWConfigActionEvent evt = new VWConfigActionEvent(this, m_focus, 32);
					
					fireConfigActionEvent(evt);
				}
			}
			else if(VWStringUtils.compare(actionCMD, VWConfigActionCommand.ACMD_DISCARD) == 0)
			{
				performDiscardItemAction();
			}
			else if(VWStringUtils.compare(actionCMD, VWConfigActionCommand.ACMD_EXIT) == 0)
			{
				performExitItemAction(true);
			}
			else if(VWStringUtils.compare(actionCMD, VWConfigActionCommand.ACMD_EXPORT_CW) == 0)
			{
				m_performer.performExportToCrossWorlds(m_focus);
			}
			else if(VWStringUtils.compare(actionCMD, VWConfigActionCommand.ACMD_EXPORT) == 0)
			{
				m_performer.performExport(m_focus);
			}
			else if(VWStringUtils.compare(actionCMD, VWConfigActionCommand.ACMD_IMPORT) == 0)
			{
				m_performer.performImport(m_focus);

				VWConfigActionEvent evt = new VWConfigActionEvent(this, m_focus, 32);
				
				fireConfigActionEvent(evt);
			}
			else if(VWStringUtils.compare(actionCMD, VWConfigActionCommand.ACMD_EVENTLOG_PROPERTIES) == 0)
			{
				m_performer.performEventLogProperty(m_focus);
			}
			else if(VWStringUtils.compare(actionCMD, VWConfigActionCommand.ACMD_HELP) == 0)
			{
				m_performer.performHelp(m_focus);
			}
			else if(VWStringUtils.compare(actionCMD, VWConfigActionCommand.ACMD_HELP_TOPICS) == 0)
			{
				VWHelp.displayPage("config.htm");
			}
			else if(VWStringUtils.compare(actionCMD, VWConfigActionCommand.ACMD_ICON_VIEW) == 0)
			{
				performIconViewItemAction();
			}
			else if(VWStringUtils.compare(actionCMD, VWConfigActionCommand.ACMD_REMOVE_ALL_REGIONS) == 0)
			{
				if(m_performer.performRemoveAllRegions(m_focus) == true)
				{
					VWConfigActionEvent evt = new VWConfigActionEvent(this, m_focus, 32);
					
					fireConfigActionEvent(evt);
				}
			}
			else if(VWStringUtils.compare(actionCMD, VWConfigActionCommand.ACMD_REMOVE_REGION) == 0)
			{
				if(m_performer.performRemoveRegion(m_focus) == true)
				{
					VWConfigActionEvent evt = new VWConfigActionEvent(this, m_focus, 32);
					
					fireConfigActionEvent(evt);
				}
			}
			else if(VWStringUtils.compare(actionCMD, VWConfigActionCommand.ACMD_INITIALIZE_REGION) == 0)
			{
				m_performer.performInitRegion(m_focus);

				VWConfigActionEvent evt = new VWConfigActionEvent(this, m_focus, 32);
				
				fireConfigActionEvent(evt);
			}
			else if(VWStringUtils.compare(actionCMD, VWConfigActionCommand.ACMD_REFRESH) == 0)
			{
				// Refresh shows a wait cursor. Root, system and region nodes refresh themselves.
				// Any other node refreshes its nearest region ancestor and moves the focus there;
				// if there is no such ancestor, nothing is refreshed and the focus stays.
				m_mainContainer.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

				switch(m_focus.getType())
				{
				case VWConfigBaseNode.NODE_TYPE_ROOT:
					m_consoleRoot.refresh();
					break;
				case VWConfigBaseNode.NODE_TYPE_SYSTEM:
				{
					VWConfigVWServiceNode sNode = (VWConfigVWServiceNode) m_focus;
					
					sNode.refresh();
				}
				break;
				case VWConfigBaseNode.NODE_TYPE_REGION:
				{
					VWConfigRegionNode rNode = (VWConfigRegionNode) m_focus;
					
					rNode.refresh(true);
				}
				break;
				default:
				{
					// refresh the enclosing region and move the focus to it
					VWConfigRegionNode rgNode = (VWConfigRegionNode) m_focus.findAncestorNode(VWConfigBaseNode.NODE_TYPE_REGION);
					
					if(rgNode != null)
					{
						rgNode.refresh(true);
						m_focus = rgNode;
					}
				}

					break;
				}
				
				m_mainContainer.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

				// Refresh broadcasts code 176, not the 32 used after the other changes.
				VWConfigActionEvent evt = new VWConfigActionEvent(this, m_focus, 176);
				
				fireConfigActionEvent(evt);
			}
			else if(VWStringUtils.compare(actionCMD, VWConfigActionCommand.ACMD_LOGOFF) == 0)
			{
				performLogoffItemAction();
			}
			else if(VWStringUtils.compare(actionCMD, VWConfigActionCommand.ACMD_LOGON) == 0)
			{
				if(m_performer.performLogon(m_focus) == true)
				{
					// A successful logon broadcasts code 96.
					VWConfigActionEvent evt = new VWConfigActionEvent(this, m_focus, 96);
					
					fireConfigActionEvent(evt);
				}
			}
			else if(VWStringUtils.compare(actionCMD, VWConfigActionCommand.ACMD_NEW_COMPONENT) == 0)
			{
				m_performer.performNewComponent(m_focus);
				
				VWConfigActionEvent evt = new VWConfigActionEvent(this, m_focus, 32);
				
				fireConfigActionEvent(evt);
			}
			else if(VWStringUtils.compare(actionCMD, VWConfigActionCommand.ACMD_COMPONENT_REGISTRATION) == 0)
			{
				m_performer.performComponentRegistration(m_focus);
			}
			else if(VWStringUtils.compare(actionCMD, VWConfigActionCommand.ACMD_NEW_QUEUE) == 0)
			{
				m_performer.performNewQueue(m_focus);

				VWConfigActionEvent evt = new VWConfigActionEvent(this, m_focus, 32);
				
				fireConfigActionEvent(evt);
			}
			else if(VWStringUtils.compare(actionCMD, VWConfigActionCommand.ACMD_NEW_ROSTER) == 0)
			{
				m_performer.performNewRoster(m_focus);

				VWConfigActionEvent evt = new VWConfigActionEvent(this, m_focus, 32);
				
				fireConfigActionEvent(evt);
			}
			else if(VWStringUtils.compare(actionCMD, VWConfigActionCommand.ACMD_NEW_EVENTLOG) == 0)
			{
				m_performer.performNewEventLog(m_focus);

				VWConfigActionEvent evt = new VWConfigActionEvent(this, m_focus, 32);
				
				fireConfigActionEvent(evt);
			}
			else if(VWStringUtils.compare(actionCMD, VWConfigActionCommand.ACMD_NEW_APPSPACE) == 0)
			{
				m_performer.performNewAppSpace(m_focus);

				VWConfigActionEvent evt = new VWConfigActionEvent(this, m_focus, 32);
				
				fireConfigActionEvent(evt);
			}
			else if(VWStringUtils.compare(actionCMD, VWConfigActionCommand.ACMD_PROPERTY_VIEW) == 0)
			{
				performPropertyViewItemAction();
			}
			else if(VWStringUtils.compare(actionCMD, VWConfigActionCommand.ACMD_COMPONENT_PROPERTIES) == 0)
			{
				m_performer.performComponentQueueProperty(m_focus);
			}
			else if(VWStringUtils.compare(actionCMD, VWConfigActionCommand.ACMD_QUEUE_PROPERTIES) == 0)
			{
				m_performer.performQueueProperty(m_focus);
			}
			else if(VWStringUtils.compare(actionCMD, VWConfigActionCommand.ACMD_REGION_PROPERTIES) == 0)
			{
				m_performer.performRegionProperties(m_focus);
			}
			else if(VWStringUtils.compare(actionCMD, VWConfigActionCommand.ACMD_REMOVE_WORKFLOW_DATABASE) == 0)
			{
				m_performer.performRemoveWorkflowDataBase(m_focus);

				VWConfigActionEvent evt = new VWConfigActionEvent(this, m_focus, 32);
				
				fireConfigActionEvent(evt);
			}
			else if(VWStringUtils.compare(actionCMD, VWConfigActionCommand.ACMD_ROSTER_PROPERTIES) == 0)
			{
				m_performer.performRosterProperty(m_focus);
			}
			else if(VWStringUtils.compare(actionCMD, VWConfigActionCommand.ACMD_APPSPACE_PROPERTIES) == 0)
			{
				m_performer.performAppSpaceProperty(m_focus);
			}
			else if(VWStringUtils.compare(actionCMD, VWConfigActionCommand.ACMD_SCOPE_PANE) == 0)
			{
				performScopePaneItemAction();
			}
			else if(VWStringUtils.compare(actionCMD, VWConfigActionCommand.ACMD_PENDING_CHANGES) == 0)
			{
				performPendingChangesItemAction();
			}
			else if(VWStringUtils.compare(actionCMD, VWConfigActionCommand.ACMD_UP) == 0)
			{
				// performUpButtonAction may already have fired code 16; code 32 follows for the
				// resulting focus.
				performUpButtonAction();

				VWConfigActionEvent evt = new VWConfigActionEvent(this, m_focus, 32);
				
				fireConfigActionEvent(evt);
			}
			else if(VWStringUtils.compare(actionCMD, VWConfigActionCommand.ACMD_SYSTEM_PROPERTIES) == 0)
			{
				m_performer.performVWServiceProperties(m_focus);				
			}
			else if(VWStringUtils.compare(actionCMD, VWConfigActionCommand.ACMD_PUBLISH_UDDI) == 0)
			{
				m_performer.performPublishToUDDI(m_focus);
			}
			else if(VWStringUtils.compare(actionCMD, VWConfigActionCommand.ACMD_PUBLISH_WSRR) == 0)
			{
				m_performer.performPublishToWSRR(m_focus);
			}
			else if(VWStringUtils.compare(actionCMD, VWConfigActionCommand.ACMD_CREATE_XLIFF_FILE) == 0)
			{
				m_performer.performCreateXliffFile(m_focus);
			}
			else if(VWStringUtils.compare(actionCMD, VWConfigActionCommand.ACMD_VERIFY_XLIFF_FILE) == 0)
			{
				m_performer.performVerifyXliffFile(m_focus);
			}
			else
			{
				// pass the action on to the base class.
				super.actionPerformed(event);
			}
		}
		catch(Exception e)
		{
			VWDebug.logException(e);
		}
	}
	
	/**
	 * Only events that report a focus change can move m_focus. The toolbar is rebuilt only when
	 * the new node is a different object, so repeated events for the same node do nothing.
	 */
	public void configActionPerformed(VWConfigActionEvent evt)
	{
		// take the event's node as the new focus when the focus changed
		VWConfigBaseNode baseNode = evt.getBaseNode();

		try
		{
			if(evt.changedFocus() == true)
			{
				if(m_focus != baseNode)
				{
					m_focus = baseNode;
		
					m_toolBar.setToolBar(m_focus);
				}
			}
		}
		catch(Exception e)
		{
			VWDebug.logException(e);			
		}
	}

	/**
	 * Delegates only to the content pane: unlike the refresh command, it refreshes no node and
	 * fires no event.
	 */
	protected void performRefreshItemAction()
	{
		m_vwContentPane.refreshContent();
	}

	/**
	 * Hides the scope pane by moving the horizontal divider to 0 after saving its position. For
	 * example, a divider at 250 becomes 0 and later returns to 250; the flag records which state
	 * is current.
	 */
	protected void performScopePaneItemAction()
	{
		if(m_bViewScopePane == false)
		{
			m_rootSplitPane.setDividerLocation(m_rootDividerLocation);

			m_bViewScopePane = true;
		}
		else
		{
			m_rootDividerLocation = m_rootSplitPane.getDividerLocation();
			
			m_rootSplitPane.setDividerLocation(0);
		
			m_bViewScopePane = false;
		}
	}
	
	/**
	 * Hides the changes pane by moving the vertical divider to the split pane's full height after
	 * saving its position. Showing it restores the saved value.
	 */
	protected void performPendingChangesItemAction()
	{
		if(m_bViewStatusPane == false)
		{
			m_viewSplitPane.setDividerLocation(m_viewDividerLocation);

			m_bViewStatusPane = true;
		}
		else
		{
			m_viewDividerLocation = m_viewSplitPane.getDividerLocation();
			
			m_viewSplitPane.setDividerLocation(m_viewSplitPane.getHeight());
		
			m_bViewStatusPane = false;
		}
	}

	/**
	 * Icon view passes mode 0 and property view passes mode 1. Each action disables its own button
	 * and enables the other, so only the inactive mode's button can be pressed.
	 */
	protected void performIconViewItemAction()
	{
		m_toolBar.m_iconViewButton.setEnabled(false);

		m_toolBar.m_propertyViewButton.setEnabled(true);

		m_vwContentPane.setViewMode(m_focus, 0);
	}

	protected void performPropertyViewItemAction()
	{
		m_toolBar.m_iconViewButton.setEnabled(true);

		m_toolBar.m_propertyViewButton.setEnabled(false);
		
		m_vwContentPane.setViewMode(m_focus, 1);
	}

	/**
	 * Logs off every region that has a session, then releases resources and optionally closes the
	 * window. A null root means init never built it or resources were already released, so a
	 * second call returns at once.
	 */
	protected void performExitItemAction(boolean bCloseWindow)
	{
		try
		{
			if(m_consoleRoot == null)
			{
				return;
			}
			
			VWConfigRegionNode rNode;
			VWConfigVWServiceNode sNode;
			boolean bOK = true;
			int rootChildCount =  m_consoleRoot.getChildCount();
			
			for(int i = 0; i < rootChildCount; i++)
			{
				// The root's children must be service nodes and their children region nodes; any
				// other type throws a ClassCastException, which aborts the exit and is logged.
				sNode = (VWConfigVWServiceNode) m_consoleRoot.getChildAt(i);
				
				if(sNode != null)
				{
					int serviceChildCount = sNode.getChildCount();

					for(int j = 0; j < serviceChildCount; j++)
					{
						rNode = (VWConfigRegionNode) sNode.getChildAt(j);

						if((rNode.getSessionInfo() != null))
						{
							bOK = m_performer.performLogoff(rNode, bCloseWindow);
							
							// The first logoff that returns false stops the exit with nothing
							// released. Regions already logged off stay logged off.
							if(bOK == false)
							{
								return;
							}
						}
					}
				}
			}

			// release resources first
			releaseResources();
			
			if(bCloseWindow == true)
			{
				// then exit
				if(m_mainContainer != null)
				{
					// A frame gets WINDOW_CLOSING posted on the system event queue, so its normal
					// close handling runs later; a launcher applet closes its window directly.
					if(m_mainContainer instanceof javax.swing.JFrame)
						Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(new WindowEvent(((JFrame) m_mainContainer), WindowEvent.WINDOW_CLOSING));
					else
						if(m_mainContainer instanceof VWBaseAppLauncherApplet)
						{
							((VWBaseAppLauncherApplet) m_mainContainer).closeWindow();
					}
				}
			}
		}
		catch(Exception e)
		{
			VWDebug.logException(e);
		}
	}

	/**
	 * Root, system and region nodes are discarded directly. Any other node discards its nearest
	 * region, and when that call returns 0 the focus moves to the region with a code 16 event.
	 * Code 32 is then fired for the focus in every case.
	 */
	protected void performDiscardItemAction()
	{
        int nodeType = m_focus.getType();
        
        if(nodeType == VWConfigBaseNode.NODE_TYPE_ROOT ||
           nodeType == VWConfigBaseNode.NODE_TYPE_SYSTEM ||
           nodeType == VWConfigBaseNode.NODE_TYPE_REGION )
        {
        	m_performer.performDiscard(m_focus, true, true);
        }
        else
        {
    		VWConfigRegionNode rNode = (VWConfigRegionNode) m_focus.findAncestorNode(VWConfigBaseNode.NODE_TYPE_REGION);
    		
        	if(m_performer.performDiscard(rNode, true, true) == 0)
    		{
    			m_focus = rNode;

    			VWConfigActionEvent evt = new VWConfigActionEvent(this, m_focus, 16);
    			
    			fireConfigActionEvent(evt);
    		}
        }

		VWConfigActionEvent evt = new VWConfigActionEvent(this, m_focus, 32);
		
		fireConfigActionEvent(evt);
	}

	/**
	 * Region nodes and every listed node below a region map to that region node. On a successful
	 * logoff, code 32 is fired for the region, the focus moves to the region's parent, and code 16
	 * announces the new focus.
	 */
	protected void performLogoffItemAction()
	{
        int nodeType = m_focus.getType();
        VWConfigRegionNode rNode = null;
			
        switch(nodeType)
        {
	        case VWConfigBaseNode.NODE_TYPE_WORK_QUEUE:   
	    	case VWConfigBaseNode.NODE_TYPE_USER_QUEUE:           
	        case VWConfigBaseNode.NODE_TYPE_ROSTER:   
	        case VWConfigBaseNode.NODE_TYPE_EVENTLOG:           
	        case VWConfigBaseNode.NODE_TYPE_COMP_QUEUE:      
	        case VWConfigBaseNode.NODE_TYPE_APPSPACE:    
	        case VWConfigBaseNode.NODE_TYPE_WORK_QUEUE_FOLDER:   
	        case VWConfigBaseNode.NODE_TYPE_USER_QUEUE_FOLDER: 
	        case VWConfigBaseNode.NODE_TYPE_ROSTER_FOLDER:  
	        case VWConfigBaseNode.NODE_TYPE_LOG_FOLDER:     
	        case VWConfigBaseNode.NODE_TYPE_COMP_QUEUE_FOLDER:           
	        case VWConfigBaseNode.NODE_TYPE_APPSPACE_FOLDER: 
			{
				rNode = (VWConfigRegionNode) m_focus.findAncestorNode(VWConfigBaseNode.NODE_TYPE_REGION);
			}
			break;
	
	        case VWConfigBaseNode.NODE_TYPE_REGION:
			{
				rNode = (VWConfigRegionNode) m_focus;
			}
			break;
        }
        
        
    	if(m_performer.performLogoff(rNode, true) == true)
		{
			VWConfigActionEvent evt = new VWConfigActionEvent(this, rNode, 32);
			
			fireConfigActionEvent(evt);
			
			m_focus = (VWConfigBaseNode) rNode.getParent();
			
			evt = new VWConfigActionEvent(this, m_focus, 16);
			
			fireConfigActionEvent(evt);
		}
	}
	
	protected void performAboutItemAction()
	{
		try
		{
			ImageIcon appIcon;
			String title;

			appIcon = VWImageLoader.createImageIcon("Config_3D_32.gif");

			// The title is taken from the IDM factory's string table at index 4, and the icon from
			// the console's image loader.
			title = VWIDMBaseFactory.instance().getVWString(4).toString();

			VWAboutHelper aboutBox = new VWAboutHelper(m_vwSessionInfo.getParentFrame(), title, appIcon, m_vwSessionInfo);

			aboutBox.display();
		}
		catch(Exception e)
		{
			VWDebug.logException(e);
		}
	}
	
	/**
	 * Moves the focus to its parent and announces it with code 16. The up button is disabled once
	 * the resulting focus has no parent, which also happens when the focus is already the root.
	 */
	protected void performUpButtonAction()
	{
        VWConfigBaseNode aNode = (VWConfigBaseNode) m_focus.getParent();

        if(aNode != null)
		{
			m_focus = aNode;

			VWConfigActionEvent evt = new VWConfigActionEvent(this, m_focus, 16);
			
			fireConfigActionEvent(evt);
		}

		if(m_focus.getParent() == null)
		{
			m_toolBar.m_upButton.setEnabled(false);
		}
	}

	protected void fireConfigActionEvent(VWConfigActionEvent evt)
	{
		if(evt == null)
			return;

		// Guaranteed to return a non-null array
		Object[] listeners = m_listenerList.getListenerList();
		
		// Process the listeners last to first, notifying
		// those that are interested in this event
		for(int i = listeners.length-2; i >= 0; i-=2)
		{
			if(listeners[i] == IVWConfigActionListener.class)
			{
				((IVWConfigActionListener)listeners[i+1]).configActionPerformed(evt);
			}
		}
	}
	
	/**
	 * Each part releases its own resources and is then nulled, so the core cannot handle commands
	 * again without a new init. The base class is released last.
	 */
	protected void releaseResources()
	{							
		if(m_toolBar != null)
		{
			m_toolBar.releaseResources();
			m_toolBar = null;
		}

		if(m_menuBar != null)
		{
			m_menuBar.releaseResources();
			m_menuBar = null;
		}

		if(m_rootSplitPane != null)
		{
			m_rootSplitPane.removeAll();
			m_rootSplitPane = null;
		}

		if(m_viewSplitPane != null)
		{
			m_viewSplitPane.removeAll();
			m_viewSplitPane = null;
		}

		if(m_consoleRoot != null)
		{
			m_consoleRoot.releaseResources();
			m_consoleRoot = null;
			m_configData = null;
		}

		if(m_vwScopePane != null)
		{
			m_vwScopePane.releaseResources();
			m_vwScopePane = null;
		}
		
		if(m_vwContentPane != null)
		{
			m_vwContentPane.releaseResources();
			m_vwContentPane = null;
		}
		
		if(m_vwChangesPane != null)
		{
			m_vwChangesPane.releaseResources();		
			m_vwChangesPane = null;
		}

		if(m_listenerList != null)
		{
			Object[] listeners = m_listenerList.getListenerList();
			
			// Walks from the end and removes each registered listener, nulling the entries of the
			// array read before the removals.
			for(int i = listeners.length - 2; i >= 0; i -= 2)
			{
				m_listenerList.remove(IVWConfigActionListener.class, ((IVWConfigActionListener)listeners[i+1]));
				listeners[i] = null;
				listeners[i+1] = null;
			}
			
			m_listenerList = null;
		}
		
		if(m_performer != null)
		{
			m_performer.releaseResources();
			m_performer = null;
		}

		if(m_modifiedNodes != null)
		{
			m_modifiedNodes.removeAllElements();
			m_modifiedNodes = null;
		}
		
		// remove all components on main container object
		if(m_mainContainer != null && (m_mainContainer instanceof VWBaseAppLauncherApplet) == false)
		{
			if(m_rootPane != null)
				m_rootPane.removeAll();
				
			if(m_mainContainer != null)
				m_mainContainer.removeAll();
		}

		if(m_contentPane != null)
		{
			m_contentPane.removeAll();
			m_contentPane = null;
		}
		
		m_rootPane = null;
		m_focus = null;
		
		super.releaseResources();
	}

	/**
	 * Builds the node tree and panes that init wires together. Any exception is logged here,
	 * leaving the later fields null.
	 */
	private void initConsole(Container contentPane, String baseURL)
	{  
		try
		{
			// set up isolated regions
			m_modifiedNodes = new Vector<VWConfigBaseNode>();

			// The root is built from the base URL, which may be null, and sets up its regions from
			// the console session. The shared modified-node vector goes to both the root and the
			// changes pane.
			m_consoleRoot = new VWConfigRootNode(baseURL);
			m_consoleRoot.setupIsolatedRegions(m_vwSessionInfo);
			m_consoleRoot.setModifiedNodeList(m_modifiedNodes);
			m_configData = m_consoleRoot;
			m_focus = m_consoleRoot;

			m_vwChangesPane = new VWConfigChangesPane(m_modifiedNodes);
			
			m_vwScopePane = new VWConfigScopePane();
			m_vwScopePane.init(m_consoleRoot, m_performer);
			
			m_vwContentPane = new VWConfigContentPane();
			// Content starts in mode 0, the same mode the icon view action selects.
			m_vwContentPane.init(m_consoleRoot, 0, m_performer);
	
			// Content sits above the changes pane at 70 percent of the height, and the scope view
			// sits left of them at 25 percent of the width, with 6-pixel one-touch dividers.
			m_viewSplitPane = new VWSplitPane(JSplitPane.VERTICAL_SPLIT, m_vwContentPane, m_vwChangesPane);

			m_viewSplitPane.setToolTipText(VWResource.SlideToAdjustView);
			
			m_viewSplitPane.setOneTouchExpandable(true);
			m_viewSplitPane.setDividerSize(6);
			m_viewSplitPane.setDividerLocation(0.7);
			
			m_rootSplitPane = new VWSplitPane(JSplitPane.HORIZONTAL_SPLIT, m_vwScopePane.getConfigScopeViewPane(), m_viewSplitPane);
			
			if(m_rootSplitPane.getLeftComponent() instanceof JComponent)
				((JComponent) m_rootSplitPane.getLeftComponent()).setDoubleBuffered(true);
			
			m_rootSplitPane.setToolTipText(VWResource.SlideToAdjustView);
			m_rootSplitPane.setOneTouchExpandable(true);
			m_rootSplitPane.setDividerSize(6);
			m_rootSplitPane.setDividerLocation(0.25);
			
			contentPane.add(m_rootSplitPane, BorderLayout.CENTER);
		}
		catch(Exception e)
		{
			VWDebug.logException(e);
		}
	}
}
