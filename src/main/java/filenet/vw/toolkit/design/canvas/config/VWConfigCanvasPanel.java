/*
 * Hosts a configuration console inside the designer: a toolbar on top, a scope tree on the left,
 * and a content view above a list of pending changes on the right. All of these are built around
 * one console root node and one shared performer. The panel keeps the focused node in m_focus and
 * rebroadcasts focus changes through its own listener list, while the scope and content panes
 * broadcast to the panel and to each other. Commands arrive in actionPerformed, which hands the
 * work for the focused node to the performer and then fires a follow-up event. Status events from
 * the root are relayed to the rest of the designer as coordination events, and coordination events
 * from elsewhere reach the performer after focus is reset to the first region node.
 */
package filenet.vw.toolkit.design.canvas.config;

import filenet.vw.apps.config.VWConfigToolBar;
import filenet.vw.apps.config.resources.VWResource;
import filenet.vw.apps.designer.VWDesignerCoreData;
import filenet.vw.base.VWDebug;
import filenet.vw.idm.toolkit.VWIDMBaseFactory;
import filenet.vw.toolkit.admin.IVWConfigActionListener;
import filenet.vw.toolkit.admin.IVWConfigStatusListener;
import filenet.vw.toolkit.admin.VWConfigActionCommand;
import filenet.vw.toolkit.admin.VWConfigActionEvent;
import filenet.vw.toolkit.admin.VWConfigBaseNode;
import filenet.vw.toolkit.admin.VWConfigContextMenu;
import filenet.vw.toolkit.admin.VWConfigPerformer;
import filenet.vw.toolkit.admin.VWConfigRegionNode;
import filenet.vw.toolkit.admin.VWConfigRootNode;
import filenet.vw.toolkit.admin.VWConfigStatusEvent;
import filenet.vw.toolkit.admin.VWConfigVWServiceNode;
import filenet.vw.toolkit.admin.changes.VWConfigChangesPane;
import filenet.vw.toolkit.admin.content.VWConfigContentPane;
import filenet.vw.toolkit.admin.scope.VWConfigScopePane;
import filenet.vw.toolkit.design.canvas.IVWDesignerCanvasPanel;
import filenet.vw.toolkit.design.property.event.IVWCoordinationEventListener;
import filenet.vw.toolkit.design.property.event.VWCoordinationEvent;
import filenet.vw.toolkit.utils.VWHelp;
import filenet.vw.toolkit.utils.VWSessionInfo;
import filenet.vw.toolkit.utils.VWSplitPane;
import filenet.vw.toolkit.utils.VWStringUtils;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JMenu;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.event.EventListenerList;

/**
 * The canvas panel for the Configuration Console in the Process Designer.
 * 
 */
public class VWConfigCanvasPanel extends JPanel implements IVWDesignerCanvasPanel, IVWConfigStatusListener, IVWConfigActionListener, ActionListener, IVWCoordinationEventListener
{
   private VWConfigToolBar m_vwToolBar = null;
   private VWConfigScopePane m_vwScopePane = null;
   private VWConfigContentPane m_vwContentPane = null;
   private VWConfigChangesPane m_vwChangesPane = null;
   /**
    * Created once in the constructor and passed to both panes in createControls, so the panel and
    * the panes act through the same instance.
    */
   private VWConfigPerformer m_performer = null;
   /**
    * Holds the content pane, scope pane and toolbar; fireConfigActionEvent notifies them.
    */
   private javax.swing.event.EventListenerList m_listenerList = new javax.swing.event.EventListenerList();
   /**
    * The same Vector is given to the root node, which records modified nodes in it, and to the
    * changes pane, which shows them.
    */
   private Vector m_modifiedNodes = null;
   private VWDesignerCoreData m_designerCoreData = null;
   private VWDesignerRootNode m_consoleRoot = null;
   /**
    * Set to the same object as m_consoleRoot; kept separately so status listeners can be added
    * through the base root type.
    */
   private VWConfigRootNode m_configData = null;
   /**
    * Node every command acts on; it starts at the first region node, or at the root when there are
    * no regions, and configActionPerformed keeps it in step with the panes.
    */
   private VWConfigBaseNode m_focus = null;
   
   /**
    * Builds the performer before the controls, because createControls passes it to the panes; the
    * listener wiring comes after createControls because the panes only exist from then on.
    */
   public VWConfigCanvasPanel(VWDesignerCoreData designerCoreData)
   {
	   super();
	   m_designerCoreData = designerCoreData;
	   VWSessionInfo sessionInfo = designerCoreData.getSessionInfo();
	   String title = "Process Designer";
	   try {
		   // Keeps the literal title if the resource lookup throws; the exception is only logged.
		   title = VWIDMBaseFactory.instance().getVWString(5).toString();
	   }
	   catch(Exception e) {
		   VWDebug.logException(e);
	   }
	   m_performer = new VWConfigPerformer(sessionInfo, title);  // Shared performer
	   createControls();
	   
	   // Listen for action events
	   addConfigActionListener(m_vwContentPane);
	   addConfigActionListener(m_vwScopePane);
	   addConfigActionListener(m_vwToolBar);
	   m_vwContentPane.addConfigActionListener(this);
	   m_vwContentPane.addConfigActionListener(m_vwScopePane);
	   m_vwContentPane.addConfigActionListener(m_vwToolBar);
	   m_vwScopePane.addConfigActionListener(this);
	   m_vwScopePane.addConfigActionListener(m_vwContentPane);
	   m_vwScopePane.addConfigActionListener(m_vwToolBar);

	   // Listen for status events from each console node
	   m_configData.addConfigStatusListener(this);
	   m_configData.addConfigStatusListener(m_vwChangesPane);  // Update changes pane
	   m_configData.addConfigStatusListener(m_vwToolBar);  // Update toolbar
	   
	   // Broadcast the initial focus
	   fireConfigActionEvent(new VWConfigActionEvent(this, m_focus, 16));
	   m_vwToolBar.requestFocus();
	   
	   // Listen to coordination events
	   designerCoreData.getCoordinationEventNotifier().addCoordinationEventListener(this);
   }
   
   /*
    * (non-Javadoc)
    * @see filenet.vw.toolkit.design.canvas.IVWDesignerCanvasPanel#isOkayToExit()
    */
   public boolean isOkayToExit()
   {
		// Prompt for commit and return as is
		if (m_performer != null) {
			// Moves focus to the first region node and broadcasts it before prompting, so the
			// commit prompt covers that region; the prompt's answer decides the exit, and with no
			// performer exit is allowed.
			setFocusToFirstRegionNode();
			return m_performer.promptBeforeCommit(m_focus, true);
		}
		return true;
   }

   /*
    * (non-Javadoc)
    * @see filenet.vw.toolkit.design.canvas.IVWDesignerCanvasPanel#initializeActionMenu(javax.swing.JMenu)
    */
   public void initializeActionMenu(JMenu actionMenu)
   {
      // This canvas adds no items of its own, so any items left by a previous canvas are just
      // removed.
      if (actionMenu != null) {
         actionMenu.removeAll();
      }
   }
   
   /*
    * (non-Javadoc)
    * @see filenet.vw.toolkit.design.canvas.IVWDesignerCanvasPanel#initializeEditMenu(javax.swing.JMenu)
    */
   public void initializeEditMenu(JMenu editMenu)
   {
      if (editMenu != null) {
         editMenu.removeAll();
      }
   }
   
   /*
    * (non-Javadoc)
    * @see filenet.vw.toolkit.design.canvas.IVWDesignerCanvasPanel#releaseReferences()
    */
   public void releaseReferences()
   {
      // The panel unregisters from the coordination notifier before m_designerCoreData is nulled,
      // because after that the notifier can no longer be reached.
      m_vwScopePane = null;
      m_vwContentPane = null;
      m_vwChangesPane = null;
      m_listenerList = null;
      if (m_modifiedNodes != null) {
         m_modifiedNodes.removeAllElements();
         m_modifiedNodes = null;
      }
      if (m_designerCoreData != null) {
         m_designerCoreData.getCoordinationEventNotifier().removeCoordinationEventListener(this);
      }
      m_designerCoreData = null;
      m_consoleRoot = null;
      m_configData = null;
      m_focus = null;
   }
   
   /*
    * (non-Javadoc)
    * @see filenet.vw.toolkit.admin.IVWConfigStatusListener#configStatusChanged(filenet.vw.toolkit.admin.VWConfigStatusEvent)
    */
   public void configStatusChanged(VWConfigStatusEvent event)
   {
	   // Translates root status types into coordination IDs: 9 to 770, 10 to 775, 11 to 780 and 13
	   // to 760, each sent with a null parameter. Any other type sends nothing. The panel is the
	   // source, so its own handleCoordinationEvent ignores the relayed event.
	   VWCoordinationEvent newEvent = null;
	   switch (event.getType()) {
	   case 9: 
		   newEvent = new VWCoordinationEvent(this, 770, null);
		   break;
	   case 10: 
		   newEvent = new VWCoordinationEvent(this, 775, null);
		   break;
	   case 11: 
		   newEvent = new VWCoordinationEvent(this, 780, null);
		   break;
	   case 13: 
		   newEvent = new VWCoordinationEvent(this, 760, null);
		   break;
	   }
	   if (newEvent != null) {
		   m_designerCoreData.getCoordinationEventNotifier().sendCoordinationEvent(newEvent);
	   }
   }
   
   /*
    * (non-Javadoc)
    * @see filenet.vw.toolkit.admin.IVWConfigActionListener#configActionPerformed(filenet.vw.toolkit.admin.VWConfigActionEvent)
    */
   public void configActionPerformed(VWConfigActionEvent event)
   {
	   try {
		   VWConfigBaseNode baseNode = event.getBaseNode();
		   // Only events that report a focus change move m_focus; other action events leave it
		   // unchanged.
		   if (event.changedFocus()) {  // Synchronize focus across app
			   if (m_focus != baseNode) {
				   m_focus = baseNode;
			   }
		   }
	   }
	   catch (Exception e) {
		   VWDebug.logException(e);
	   }
   }
   
   /*
    * (non-Javadoc)
    * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
    */
   public void actionPerformed(ActionEvent event)
   {
      // Dispatches on the command string. The Action command opens a menu below the pressed
      // button; the other commands run on m_focus and most of them fire type 32 afterwards. Any
      // exception is logged and not rethrown.
      String actionCMD = event.getActionCommand();
      
      try {
		   if (VWStringUtils.compare(actionCMD, VWResource.Action) == 0) {
			   JButton aButton = (JButton)event.getSource();
			   // Position (0, button height) puts the menu directly under the button.
			   displayActionMenu(aButton, 0, aButton.getHeight());
		   }
		   else if (VWStringUtils.compare(actionCMD, VWConfigActionCommand.ACMD_COMMIT) == 0) {
			   // For commit, type 32 is fired only when performCommit returns true, whereas the
			   // create commands below fire it without checking a result.
			   if (m_performer.performCommit(m_focus)) {
				   fireConfigActionEvent(new VWConfigActionEvent(this, m_focus, 32));
			   }
		   }
		   else if (VWStringUtils.compare(actionCMD, VWConfigActionCommand.ACMD_DISCARD) == 0) {
			   performDiscardItemAction();
		   }
		   else if (VWStringUtils.compare(actionCMD, VWConfigActionCommand.ACMD_COMPONENT_PROPERTIES) == 0) {
			   m_performer.performComponentQueueProperty(m_focus);
		   }
		   else if (VWStringUtils.compare(actionCMD, VWConfigActionCommand.ACMD_QUEUE_PROPERTIES) == 0) {
			   m_performer.performQueueProperty(m_focus);
		   }
		   else if (VWStringUtils.compare(actionCMD, VWConfigActionCommand.ACMD_ROSTER_PROPERTIES) == 0) {
			   m_performer.performRosterProperty(m_focus);
		   }
		   else if (VWStringUtils.compare(actionCMD, VWConfigActionCommand.ACMD_EVENTLOG_PROPERTIES) == 0) {
			   m_performer.performEventLogProperty(m_focus);
		   }
		   else if (VWStringUtils.compare(actionCMD, VWConfigActionCommand.ACMD_APPSPACE_PROPERTIES) == 0) {
			   m_performer.performAppSpaceProperty(m_focus);
		   }
         else if (VWStringUtils.compare(actionCMD, VWConfigActionCommand.ACMD_REGION_PROPERTIES) == 0) {
            m_performer.performRegionProperties(m_focus);
         }
         else if (VWStringUtils.compare(actionCMD, VWConfigActionCommand.ACMD_NEW_COMPONENT) == 0) {
            m_performer.performNewComponent(m_focus);
            fireConfigActionEvent(new VWConfigActionEvent(this, m_focus, 32));
         }
         else if (VWStringUtils.compare(actionCMD, VWConfigActionCommand.ACMD_NEW_QUEUE) == 0) {
            m_performer.performNewQueue(m_focus);
            fireConfigActionEvent(new VWConfigActionEvent(this, m_focus, 32));
         }
         else if (VWStringUtils.compare(actionCMD, VWConfigActionCommand.ACMD_NEW_ROSTER) == 0) {
            m_performer.performNewRoster(m_focus);
            fireConfigActionEvent(new VWConfigActionEvent(this, m_focus, 32));
         }
         else if (VWStringUtils.compare(actionCMD, VWConfigActionCommand.ACMD_NEW_EVENTLOG) == 0) {
            m_performer.performNewEventLog(m_focus);
            fireConfigActionEvent(new VWConfigActionEvent(this, m_focus, 32));
         }
         else if (VWStringUtils.compare(actionCMD, VWConfigActionCommand.ACMD_NEW_APPSPACE) == 0) {
            m_performer.performNewAppSpace(m_focus);
            fireConfigActionEvent(new VWConfigActionEvent(this, m_focus, 32));
         }
         else if (VWStringUtils.compare(actionCMD, VWConfigActionCommand.ACMD_REFRESH) == 0) {
			   // Refresh picks a scope by node type: 17 refreshes the whole console root, 18 one
			   // service node, 19 one region; any deeper node refreshes its enclosing region and
			   // moves focus up to it. Type 176 then tells the listeners about the refreshed
			   // focus.
			   setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            switch (m_focus.getType()) {
            case 17:
               m_consoleRoot.refresh();
               break;
            case 18: 
                  VWConfigVWServiceNode sNode = (VWConfigVWServiceNode)m_focus;
                  sNode.refresh();
                  break;
            case 19: 
               VWConfigRegionNode rNode = (VWConfigRegionNode)m_focus;
               rNode.refresh(true);
               break;
            default: // Refresh entire region from scope node up
               VWConfigRegionNode rgNode = (VWConfigRegionNode)m_focus.findAncestorNode(19);
               if (rgNode != null) {
                  rgNode.refresh(true);
               }
               m_focus = rgNode;
               break;
            }
			   setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			   fireConfigActionEvent(new VWConfigActionEvent(this, m_focus, 176));
		   }
		   else if (VWStringUtils.compare(actionCMD, VWConfigActionCommand.ACMD_UP) == 0) {
			   // At the root there is no parent and focus stays put, but type 32 is still fired.
			   performUpButtonAction();
			   fireConfigActionEvent(new VWConfigActionEvent(this, m_focus, 32));
		   }
         else if (VWStringUtils.compare(actionCMD, VWConfigActionCommand.ACMD_HELP_TOPICS) == 0) {
            VWHelp.displayPage("config.htm");
         }
		   else {
			   // Commands that match no branch are only printed to standard output.
			   System.out.println("unhandled event - " + actionCMD);
		   }
      }
      catch (Exception e) {
         VWDebug.logException(e);
      }
   }   

   /*
    * (non-Javadoc)
    * @see filenet.vw.toolkit.design.property.event.IVWCoordinationEventListener#handleCoordinationEvent(filenet.vw.toolkit.design.property.event.VWCoordinationEvent)
    */
   public void handleCoordinationEvent(VWCoordinationEvent event) {
	   if (event.getSource() == this) {
		   return; // Don't handle my own events
	   }
	   
	   // Determine what we have to do based on event type
	   setFocusToFirstRegionNode();
	   switch (event.getID()) {
	   case 761:
		   // IDs 761 and 771 carry the changed name as a String parameter; 765 carries none. Other
		   // IDs are ignored after the focus reset.
		   m_performer.notifyOfChangedAppSpace(m_focus, (String)event.getEventParam());
		   break;
	   case 771:
		   m_performer.notifyOfChangedQueue(m_focus, (String)event.getEventParam());
		   break;
	   case 765:
		   m_performer.notifyOfAddedStepProcessor(m_focus);
		   break;
	   }
   }

   /**
    * Register a listener for config action events
    */
   protected void addConfigActionListener(IVWConfigActionListener listener) {
      m_listenerList.add(IVWConfigActionListener.class, listener);
   }

   /**
    * Notify listeners about config content item navigation
    */
   protected void fireConfigActionEvent(VWConfigActionEvent evt) {
      if (evt == null) {
         return;
      }
      // Guaranteed to return a non-null array
      Object[] listeners = m_listenerList.getListenerList();
      
      // Process the listeners last to first, notifying
      // those that are interested in this event
      for (int i = listeners.length-2; i>=0; i-=2) {
         if (listeners[i] == IVWConfigActionListener.class) {
            ((IVWConfigActionListener)listeners[i+1]).configActionPerformed(evt);
         }
      }
   }

   /**
    * Create content of the panel
    */
   private void createControls()
   {
      try {
			// Strips a single trailing slash, so "abc/" becomes "abc" and "abc//" becomes "abc/";
			// a null base URL is passed on as null.
			String baseURL = m_designerCoreData.getSessionInfo().getProperty("baseURL");
			if (baseURL != null) {
				// Remove trailing '/' (if present)
				if(baseURL.endsWith("/")) {
					baseURL = baseURL.substring(0, baseURL.length()-1);
				}
			}
			
			m_modifiedNodes = new Vector();
			m_consoleRoot = new VWDesignerRootNode(baseURL, m_designerCoreData);
			// Regions must be set up before getAllRegions below, or focus would stay on the root.
			m_consoleRoot.setupIsolatedRegions(m_designerCoreData.getSessionInfo());
			m_consoleRoot.setModifiedNodeList(m_modifiedNodes);
			m_configData = m_consoleRoot;
			m_focus = m_consoleRoot;
			Vector regionNodes = m_consoleRoot.getAllRegions(true);
			if (regionNodes != null && regionNodes.size() > 0) {
				m_focus = (VWConfigRegionNode)regionNodes.elementAt(0);
			}
			
			setLayout(new BorderLayout());
			
		    m_vwToolBar = new VWConfigToolBar(this, 1);
	        add(m_vwToolBar, BorderLayout.NORTH);
	        
		    // Layout: the scope pane takes the left 25% and the content pane sits above the
		    // changes pane at 70% of the right side. Exceptions here are logged, which can leave
		    // the panes null.
		    m_vwChangesPane = new VWConfigChangesPane(m_modifiedNodes);
			m_vwScopePane = new VWConfigScopePane();
			m_vwScopePane.init(m_consoleRoot, m_performer);
			m_vwContentPane = new VWConfigContentPane();
			m_vwContentPane.init(m_consoleRoot, 0, m_performer);
			
		    // Content Pane over Changes Pane
			VWSplitPane viewSplitPane = new VWSplitPane(JSplitPane.VERTICAL_SPLIT, m_vwContentPane, m_vwChangesPane);
			viewSplitPane.setToolTipText(VWResource.SlideToAdjustView);
			viewSplitPane.setOneTouchExpandable(true);
			viewSplitPane.setDividerSize(6);
			viewSplitPane.setDividerLocation(0.7);
		    
		    // Scope Pane left of Content Pane
			VWSplitPane rootSplitPane = new VWSplitPane(JSplitPane.HORIZONTAL_SPLIT, m_vwScopePane, viewSplitPane);
			rootSplitPane.setToolTipText(VWResource.SlideToAdjustView);
			rootSplitPane.setOneTouchExpandable(true);
			rootSplitPane.setDividerSize(6);
			rootSplitPane.setDividerLocation(0.25);
			
			// Add root split pane
			add(rootSplitPane, BorderLayout.CENTER);
      }
      catch (Exception e) {
         VWDebug.logException(e);
      }
   }
   /**
    * Display Action Menu at (x,y) coordinates for specified component.
    */
   private void displayActionMenu(Component parent, int x, int y) {
      VWConfigContextMenu mi = null;
      
      // Picks a context menu variant by focus node type; types 1 and 2 share a variant, and types
      // not listed show no menu.
      switch (m_focus.getType()) {
      case 1:
      case 2:
         mi = new VWConfigContextMenu(m_designerCoreData.getSessionInfo(), 13, this);
         break;
      case 3:
         mi = new VWConfigContextMenu(m_designerCoreData.getSessionInfo(), 14, this);
         break;
      case 4:
         mi = new VWConfigContextMenu(m_designerCoreData.getSessionInfo(), 15, this);
         break;
      case 5:
         mi = new VWConfigContextMenu(m_designerCoreData.getSessionInfo(), 12, this);
         break;
      case 6:
         mi = new VWConfigContextMenu(m_designerCoreData.getSessionInfo(), 16, this);
         break;
      case 16:
         mi = new VWConfigContextMenu(m_designerCoreData.getSessionInfo(), 17, this);
         break;
      case 19:
            VWConfigRegionNode rNode = (VWConfigRegionNode)m_focus;
            // A region without its own session gets variant 5 under the designer session;
            // otherwise the menu uses the region's session and its region-specific entries.
            if (rNode.getSessionInfo()==null) {
               mi = new VWConfigContextMenu(m_designerCoreData.getSessionInfo(), 5, this);
            } else {
               mi = new VWConfigContextMenu(rNode.getSessionInfo(), 2, this);
               mi.setRegionMenus((VWConfigRegionNode)m_focus);
            }
            break;
      case 20:
         mi = new VWConfigContextMenu(m_designerCoreData.getSessionInfo(), 7, this);
         break;
      case 21:
         mi = new VWConfigContextMenu(m_designerCoreData.getSessionInfo(), 8, this);
         break;
      case 22:
         mi = new VWConfigContextMenu(m_designerCoreData.getSessionInfo(), 9, this);
         break;
      case 23:
         mi = new VWConfigContextMenu(m_designerCoreData.getSessionInfo(), 10, this);
         break;
      case 24:
         mi = new VWConfigContextMenu(m_designerCoreData.getSessionInfo(), 6, this);
         break;
      case 25:
         mi = new VWConfigContextMenu(m_designerCoreData.getSessionInfo(), 11, this);
         break;
      }
      if (mi != null) {
         mi.show(parent, x, y);
      }
   }
   
   /**
    * Perform discard item action based on current scope.
    */
   private void performDiscardItemAction() {
      // Types 17, 18 and 19 are discarded in place. For any other node the enclosing region is
      // discarded, and focus moves to that region only when performDiscard returns 0. In every
      // case type 32 is fired at the end.
      switch (m_focus.getType()) {
      case 17:
      case 18:
      case 19:
         m_performer.performDiscard(m_focus, true, true);
         break;
      default: // Discard region from scope node up
         VWConfigRegionNode rNode = (VWConfigRegionNode)m_focus.findAncestorNode(19);
         if (m_performer.performDiscard(rNode, true, true) == 0) {
            m_focus = rNode;
            fireConfigActionEvent(new VWConfigActionEvent(this, m_focus, 16));
         }
         break;
      }
      fireConfigActionEvent(new VWConfigActionEvent(this, m_focus, 32));
   }   
   
   /**
    * Perform Up Button action based on current scope.
    */
   private void performUpButtonAction() {
	   VWConfigBaseNode aNode = (VWConfigBaseNode)m_focus.getParent();
	   if (aNode != null) {
		   m_focus = aNode;
		   fireConfigActionEvent(new VWConfigActionEvent(this, m_focus, 16));
	   }
   }
   
   /**
    * Set focus to first region node.
    */
   private void setFocusToFirstRegionNode() {
      // When there are no regions, focus is left as it is and nothing is broadcast.
      Vector regionNodes = m_consoleRoot.getAllRegions(true);
      if (regionNodes != null && regionNodes.size() > 0) {
         m_focus = (VWConfigRegionNode)regionNodes.elementAt(0);
		  fireConfigActionEvent(new VWConfigActionEvent(this, m_focus, 16));
      }
   }
}
