/*
 * Hosts the designer's editing canvases as closeable tabs: one per open process or scenario, plus
 * single configuration, role and in-basket tabs. Tabs are opened, selected, retitled and closed in
 * response to coordination events from the shared notifier held by the core data, and each
 * selection change is broadcast back through that notifier as event 720 with the selected panel.
 * Open process and scenario panels are tracked in two vectors, which the lookup helpers search by
 * definition name so that a repeated open request selects the existing tab. Every programmatic tab
 * insert or removal briefly detaches the change listener, so selection events are sent only for
 * deliberate selections. init must run before any other method, and releaseReferences ends the
 * panel's use.
 */
package filenet.vw.toolkit.design.canvas;

import filenet.sim.api.VWScenarioDefinition;
import filenet.sim.toolkit.designer.properties.VWSIMPropertyData;
import filenet.vw.api.VWWorkflowDefinition;
import filenet.vw.apps.designer.VWDesignerCoreData;
import filenet.vw.base.VWDebug;
import filenet.vw.toolkit.design.canvas.config.VWConfigCanvasPanel;
import filenet.vw.toolkit.design.canvas.images.VWImageLoader;
import filenet.vw.toolkit.design.canvas.inbaskets.VWInbasketCanvasPanel;
import filenet.vw.toolkit.design.canvas.process.IVWProcessCanvasPanel;
import filenet.vw.toolkit.design.canvas.process.VWProcessCanvasPanel;
import filenet.vw.toolkit.design.canvas.process.diagram.VWDiagramCanvasPanel;
import filenet.vw.toolkit.design.canvas.resources.VWResource;
import filenet.vw.toolkit.design.canvas.roles.VWRoleCanvasPanel;
import filenet.vw.toolkit.design.canvas.simulation.VWScenarioCanvasPanel;
import filenet.vw.toolkit.design.mapui.VWDesignerWorkflowPane;
import filenet.vw.toolkit.design.property.VWAuthPropertyData;
import filenet.vw.toolkit.design.property.event.IVWCoordinationEventListener;
import filenet.vw.toolkit.design.property.event.IVWMapChangedListener;
import filenet.vw.toolkit.design.property.event.VWCoordinationEvent;
import filenet.vw.toolkit.design.property.event.VWMapChangedEvent;
import filenet.vw.toolkit.utils.VWPrinter;
import filenet.vw.toolkit.utils.VWStringUtils;
import filenet.vw.toolkit.utils.uicontrols.tabbedPane.IVWTabClosedListener;
import filenet.vw.toolkit.utils.uicontrols.tabbedPane.VWCloseableTabbedPane;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Tabbed canvas panel holding the process, scenario, configuration, role and in-basket tabs
 */
public class VWDesignerTabbedCanvasPanel extends JPanel implements ActionListener, IVWCoordinationEventListener,
        IVWTabClosedListener, ChangeListener, IVWMapChangedListener {

    /**
     * Shared designer state; it supplies the session info, the coordination event notifier, the
     * process menu helper and the application mode used throughout.
     */
    private VWDesignerCoreData m_designerCoreData = null;
    /**
     * Holds each open process tab's IVWProcessCanvasPanel in the order the tabs were opened;
     * findProcessPanel searches it by workflow name, and removeComponent drops the entry when its
     * tab closes.
     */
    private Vector m_workflowPanelList = null;
    /**
     * Holds each open VWScenarioCanvasPanel, searched by scenario name in findScenarioPanel;
     * entries are removed when their tab closes.
     */
    private Vector m_scenarioPanelList = null;
    /**
     * Created once in init, and only when the session allows configuration. Closing its tab leaves
     * this field set, so addConfigurationPanel can re-add the same instance later.
     */
    private VWConfigCanvasPanel m_configCanvasPanel = null;
    /**
     * Non-null only while the roles tab is open: addRolePanel creates it, and closing the tab or
     * resetAll clears it.
     */
    private VWRoleCanvasPanel m_roleCanvasPanel = null;
    /**
     * Non-null only while the in-baskets tab is open, set and cleared the same way as the role
     * panel.
     */
    private VWInbasketCanvasPanel m_inbasketCanvasPanel = null;
    /**
     * Holds every canvas tab; this object is registered on it as both tab-closed and change
     * listener.
     */
    private VWCloseableTabbedPane m_closeableTabbedPane = null;
    /**
     * Created lazily on first use by getVWPrinter and then reused for every print request.
     */
    private VWPrinter m_vwPrinter = null;

    /**
     * Default constructor
     */
    public VWDesignerTabbedCanvasPanel() {
     }

    /**
     * Initialize the object
     * 
     * @param designerCoreData
     */
    public void init(VWDesignerCoreData designerCoreData) {
    	// Must run before any other method, because the panel lists and the tabbed pane are
    	// created here and no constructor does it.
    	m_designerCoreData = designerCoreData;
        
    	m_workflowPanelList = new Vector();
    	m_scenarioPanelList = new Vector();
        
    	// Builds the tabbed pane, which the listener wiring and every later tab operation depend
    	// on.
    	createControls();
        
    	// Without this flag m_configCanvasPanel stays null, and the configuration tab is never
    	// created.
    	if(m_designerCoreData.getSessionInfo().getDisplayConfigurationFunctionality() == true) {
            m_configCanvasPanel = new VWConfigCanvasPanel(m_designerCoreData);
    	}
        
    	// Registers for coordination events. Events this panel sends itself, such as the selection
    	// event from stateChanged, come back through the same notifier and are dropped in
    	// handleCoordinationEvent.
    	m_designerCoreData.getCoordinationEventNotifier().addCoordinationEventListener(this);
    }

    /**
     * Get the VWPrinter object
     * 
     * @param processName
     * @return <code>VWPrinter</code>
     */
    public VWPrinter getVWPrinter(String processName) {
        // Any exception while building or preparing the printer is logged and yields null, so
        // callers only need a null check.
        try {
            if(m_vwPrinter == null) {
                m_vwPrinter = new VWPrinter(m_designerCoreData.getSessionInfo().getParentFrame(), m_designerCoreData.getSessionInfo());
            }
            // With no name, the printer targets the selected tab, but only when it is a process
            // canvas. Any other selected tab, or no selection, falls through to the final null.
            if(processName == null) {
                Component selectedComponent = m_closeableTabbedPane.getSelectedComponent();
                if( (selectedComponent != null) && (selectedComponent instanceof IVWProcessCanvasPanel) ) {
                    m_vwPrinter.setupPrintable( ((IVWProcessCanvasPanel)selectedComponent).getWorkflowPane());    
                    return m_vwPrinter;
                }
            }
            else {
                // With a name, the printer targets that process's tab even if it is not selected;
                // null is returned when no tab for that name is open.
                IVWProcessCanvasPanel canvasPanel = findProcessPanel(processName);
                if(canvasPanel == null) {
                    return null;
                }
                m_vwPrinter.setupPrintable(canvasPanel.getWorkflowPane());
                return m_vwPrinter;
            }
        }
        catch(Exception ex) {
            VWDebug.logException(ex);
        }
        
        return null;
    }

    /**
     * Perform print setup
     */
    public void performPrintSetup() { 
        try {
            // Uses the selected tab; when that is not a process canvas the printer is null and
            // nothing happens.
            VWPrinter vwPrinter = getVWPrinter(null);
            if(vwPrinter != null) {
                vwPrinter.printSetup();
            }
        }
        catch(Exception ex) {
            VWDebug.logException(ex);
        }
    }
    
    /**
     * Perform print preview
     */
    public void performPrintPreview() { 
        try {
            // Same selection rule as print setup: preview runs only for a selected process canvas.
            VWPrinter vwPrinter = getVWPrinter(null);
            if(vwPrinter != null) {
                vwPrinter.printPreview();
            }
        }
        catch(Exception ex) {
            VWDebug.logException(ex);
        }
    }
    
    /**
     * Stop editing any cell editor on any process tab
     */
    public void stopEditing() {
        // Visits every open process panel, whether or not its tab is selected.
        for(int nIndex = 0; nIndex < m_workflowPanelList.size(); nIndex ++) {
            IVWProcessCanvasPanel canvasPanel = (IVWProcessCanvasPanel)m_workflowPanelList.elementAt(nIndex);
            if(canvasPanel != null) {
                canvasPanel.stopEditing();
            }
        }
    }
    
    /**
     * Show inherited workflow information on all process tabs
     * 
     * @param bNewDisplayInheritedItemsValue
     */
    public void showInheritedWorkflowInformation(boolean bNewDisplayInheritedItemsValue) {
        // Applies the new inherited-items setting to every open process panel, not just the
        // visible one.
        for(int nIndex = 0; nIndex < m_workflowPanelList.size(); nIndex ++) {
            IVWProcessCanvasPanel canvasPanel = (IVWProcessCanvasPanel)m_workflowPanelList.elementAt(nIndex);
            if(canvasPanel != null) {
                canvasPanel.showInheritedWorkflowInformation(bNewDisplayInheritedItemsValue);
            }
        }
    }


    /**
     * Is it okay to exit this panel.  Check if any tab is dirty
     * 
     * @return boolean
     */
    public boolean isOkayToExit() {
        // Order matters: role and in-basket edits are committed and the configuration tab is
        // checked before any tab is closed. A refusal at either step keeps all tabs open.
        if(saveConfigurationChanges() == false) {
            return false;
        }
        // resetAll returns false as soon as one tab refuses to close, which happens when the last
        // process panel declines to save its step palette changes.
        if(resetAll() == false) {
            return false;
        }
        return true;
    }

    /**
     * Check configuration panel to see if it is okay to exit
     */
    public boolean saveConfigurationChanges() {
        // This ensures that changes are fully committed before disconnecting...
        if(m_roleCanvasPanel != null) {
            // Pushes pending role and in-basket edits to their listeners even when those tabs are
            // not selected.
            m_roleCanvasPanel.notifyListeners();
        }
        if(m_inbasketCanvasPanel != null) {
            m_inbasketCanvasPanel.notifyListeners();
        }
        
        if(m_configCanvasPanel != null) {
            // With no configuration panel (configuration disabled in the session) the answer is
            // simply true.
            return m_configCanvasPanel.isOkayToExit();
        }
        return true;
    }

    /**
     * Release references explicitly
     */
    public void releaseReferences() {
        // After this call the lists, tabbed pane and core data are null, so no other method may be
        // used until init runs again.
        if(m_workflowPanelList != null) {
            m_workflowPanelList.removeAllElements();
            m_workflowPanelList = null;
        }
        if(m_scenarioPanelList != null) {
            m_scenarioPanelList.removeAllElements();
            m_scenarioPanelList = null;
        }            
        if(m_configCanvasPanel != null) {
            m_configCanvasPanel.releaseReferences();
            m_configCanvasPanel = null;                
        }
        if(m_roleCanvasPanel != null) {
            m_roleCanvasPanel.releaseReferences();
            m_roleCanvasPanel = null;                
        }
        if(m_inbasketCanvasPanel != null) {
            m_inbasketCanvasPanel.releaseReferences();
            m_inbasketCanvasPanel = null;                
        }
        if(m_closeableTabbedPane != null) {
            // Clearing the tabbed pane drops the canvas components before the pane reference
            // itself is released.
            m_closeableTabbedPane.removeAll();
            m_closeableTabbedPane = null;
        }
        m_designerCoreData = null;
        m_vwPrinter = null;
        // Removes the tabbed pane, this panel's only child, from the layout.
        this.removeAll();
    }

    ///////////////////////////////////////////////////////////////////
    // ActionListener
    
    /**
     * Handle actions sent from this objects sub-controls
     * 
     * @param e
     */
    public void actionPerformed(ActionEvent e) {
        // Only window menu items are handled; their canvas panel is selected, which fires
        // stateChanged and broadcasts the new selection.
        Object object = e.getSource();
        
        if(object instanceof VWWindowMenuItem) {
            VWWindowMenuItem menuItem = (VWWindowMenuItem)object;
            // The menu item's panel must already be a tab in this pane for the selection to take
            // effect.
            m_closeableTabbedPane.setSelectedComponent((Component)menuItem.getCanvasPanel());
        }
    }

    ///////////////////////////////////////////////////////////////////
    // IVWCoordinationEventListener
    
    /**
     * Called when an application coordination event is sent
     * 
     * @param coordinationEvent
     */
    public void handleCoordinationEvent(VWCoordinationEvent coordinationEvent) {
        // Skips events this panel sent itself, so selection and removal broadcasts do not loop
        // back into this handler.
        if(coordinationEvent.getSource() == this) {
            return;
        }
        
        switch(coordinationEvent.getID()) {

            case 700:
            case 755:
                // Closes every tab through resetAll; a refusal from the last process panel leaves
                // the remaining tabs open.
                resetAll();
                break;
                
            case 715:
                // A new main process/subprocess has been added
                // Check to see if tab is already open, if so select it, otherwise open it
                addProcessPanel( (VWAuthPropertyData)coordinationEvent.getEventParam() );
                break;
                
            case 707:
                // A main process/subprocess has been deleted
                // Check to see if tab is already open, if so, close it
                VWWorkflowDefinition wflDef = (VWWorkflowDefinition)coordinationEvent.getEventParam();
                if(wflDef != null) {
                    IVWProcessCanvasPanel canvasPanel = findProcessPanel(wflDef.getName());
                    if(canvasPanel != null) {
                        // Goes through removeComponent so the usual dirty check, list update and
                        // removal broadcast happen; a last process panel that refuses to save
                        // stays open.
                        removeComponent( (JPanel)canvasPanel );
                    }
                }
                break;
                
            case 717: {
                VWAuthPropertyData authPropertyData = (VWAuthPropertyData)coordinationEvent.getEventParam();
                // The event parameter is cast to VWAuthPropertyData and dereferenced directly, so
                // this case needs a non-null parameter with a workflow definition.
                IVWProcessCanvasPanel canvasPanel = findProcessPanel( authPropertyData.getWorkflowDefinition().getName() );
                if(canvasPanel == null) {
                    // Opening the tab here also selects it, so the workflow properties are shown
                    // on a visible tab.
                    canvasPanel = addProcessPanel((VWAuthPropertyData)coordinationEvent.getEventParam());
                }
                canvasPanel.displayWorkflowProperties();
                break;
            }

            case 718:
                // Acts only when the selected tab is a VWProcessCanvasPanel; the event parameter
                // is passed as the array of items to select in that process.
                Component selectedComponent = m_closeableTabbedPane.getSelectedComponent();
                if( (selectedComponent != null) && (selectedComponent instanceof VWProcessCanvasPanel) ) {
                    VWProcessCanvasPanel processPanel = (VWProcessCanvasPanel)selectedComponent;
                    processPanel.selectItemInProcess((Object[])coordinationEvent.getEventParam());
                }
                break;

            case 709:
                // Re-chooses each process tab's icon against the current main workflow.
                handleNewMainProcessEvent();
                break;
                
            case 730:
                // A new scenario properties object has been added
                // Check to see if tab is already open, if so select it, otherwise open it
                addScenarioPanel( (VWSIMPropertyData)coordinationEvent.getEventParam() );
                break;

            case 727:
                // A scenario has been deleted.  Check to see if tab is already open, if so, close it
                VWScenarioDefinition scenarioDef = (VWScenarioDefinition)coordinationEvent.getEventParam();
                if(scenarioDef != null) {
                    // Lookup is by the deleted definition's name, matched against each open
                    // scenario panel's own definition name.
                    VWScenarioCanvasPanel canvasPanel2 = findScenarioPanel(scenarioDef.getName());
                    if(canvasPanel2 != null) {
                        removeComponent( (JPanel)canvasPanel2 );
                    }
                }
                break;
    
            case 726:
                // A scenario has been renamed.  Update the title of its tab, if open
                scenarioDef = (VWScenarioDefinition)coordinationEvent.getEventParam();
                if(scenarioDef != null) {
                    // The tab is found by the name from the event, and its title is then set to
                    // that same name.
                    VWScenarioCanvasPanel canvasPanel2 = findScenarioPanel(scenarioDef.getName());
                    if(canvasPanel2 != null) {
                        // The tab index is found by scanning the pane, because the scenario list
                        // order need not match the tab order once other tabs are mixed in.
                        for(int nIndex = 0; nIndex < m_closeableTabbedPane.getTabCount(); nIndex ++) {
                            Component component = m_closeableTabbedPane.getComponentAt(nIndex);
                            if(component.equals(canvasPanel2)) {
                                m_closeableTabbedPane.setTitleAt(nIndex, scenarioDef.getName());
                                break;
                            }
                        }
                    }
                }
                break;
    
            case 735:
                // Re-adds the one configuration panel created in init if its tab is closed, then
                // selects it.
                addConfigurationPanel();
                break;
    
            case 736:
                addRolePanel();
                break;
    
            case 737:
                addInbasketPanel();
                break;
    
            case 741:
                // Refreshes every open process map pane with the general updateUI call; the next
                // three cases follow the same pattern with the step, route and annotation update
                // methods.
                for(int nIndex = 0; nIndex < m_workflowPanelList.size(); nIndex ++) {
                    IVWProcessCanvasPanel canvasPanel = (IVWProcessCanvasPanel)m_workflowPanelList.elementAt(nIndex);
                    if(canvasPanel != null) {
                        VWDesignerWorkflowPane mapPane = canvasPanel.getWorkflowPane();
                        mapPane.updateUI();
                    }
                }
                break;
    
            case 742:
                for(int nIndex = 0; nIndex < m_workflowPanelList.size(); nIndex ++) {
                    IVWProcessCanvasPanel canvasPanel = (IVWProcessCanvasPanel)m_workflowPanelList.elementAt(nIndex);
                    if(canvasPanel != null) {
                        VWDesignerWorkflowPane mapPane = canvasPanel.getWorkflowPane();
                        mapPane.updateStepUI();
                    }
                }
                break;
    
            case 743:
                for(int nIndex = 0; nIndex < m_workflowPanelList.size(); nIndex ++) {
                    IVWProcessCanvasPanel canvasPanel = (IVWProcessCanvasPanel)m_workflowPanelList.elementAt(nIndex);
                    if(canvasPanel != null) {
                        VWDesignerWorkflowPane mapPane = canvasPanel.getWorkflowPane();
                        mapPane.updateRouteUI();
                    }
                }
                break;
    
            case 744:
                for(int nIndex = 0; nIndex < m_workflowPanelList.size(); nIndex ++) {
                    IVWProcessCanvasPanel canvasPanel = (IVWProcessCanvasPanel)m_workflowPanelList.elementAt(nIndex);
                    if(canvasPanel != null) {
                        VWDesignerWorkflowPane mapPane = canvasPanel.getWorkflowPane();
                        mapPane.updateTextAnnotationUI();
                    }
                }
                break;
        }
    }
    
    ///////////////////////////////////////////////////////////////////
    // IVWTabClosedListener

    /**
     * Called when a tab is closed
     * 
     * @param index
     */
    public void closeOperation(int index) {
        // The index comes from the closeable pane's close control. If removeComponent refuses (the
        // last process panel declining to save), the tab stays where it is.
        Component component = m_closeableTabbedPane.getComponentAt(index);
        if(component != null) {
            removeComponent(component);            
        }
    }

    /**
     * Called when the selected tab is changed.  Commits role and in-basket changes and
     * notifies the rest of the designer of the newly selected tab.
     * 
     * @param e
     */
    public void stateChanged(ChangeEvent e) {
        // Also runs with no selection, for instance while setSelectedIndex(-1) is applied before a
        // re-selection; then nothing is done and no event is sent.
        Component component = m_closeableTabbedPane.getSelectedComponent();
        
        if(component != null) {
        
            // Stays null for any component outside the five known canvas kinds, and in that case
            // no selection event is sent.
            IVWDesignerCanvasPanel canvasPanel = null;
            
            if(component instanceof IVWProcessCanvasPanel) {
                canvasPanel = (IVWProcessCanvasPanel)component;
            }
            else if(component instanceof VWScenarioCanvasPanel) {
                canvasPanel = (VWScenarioCanvasPanel)component;
            }
            else if(component instanceof VWConfigCanvasPanel) {
                canvasPanel = (VWConfigCanvasPanel)component;
            }
            else if(component instanceof VWRoleCanvasPanel) {
                canvasPanel = (VWRoleCanvasPanel)component;
            }
            else if(component instanceof VWInbasketCanvasPanel) {
                canvasPanel = (VWInbasketCanvasPanel)component;
            }
            
            // This ensures that changes to roles and in-baskets are fully committed before
            // switching between tab panels...
            if(m_roleCanvasPanel != null) {
                m_roleCanvasPanel.notifyListeners();
            }
            if(m_inbasketCanvasPanel != null) {
                m_inbasketCanvasPanel.notifyListeners();
            }
            
            // Broadcasts the newly selected canvas as event 720 with this panel as source, so this
            // panel's own handler ignores it.
            if(canvasPanel != null) {
                m_designerCoreData.getCoordinationEventNotifier().sendCoordinationEvent(this, 
                                                                                        720, 
                                                                                        canvasPanel);
            }
        }
    }
    
    /**
     * Capture map changed event so that we can update the tab title
     * 
     * @param mapChangedEvent
     */
    public void mapChanged(VWMapChangedEvent mapChangedEvent) {
        // Only map event 555 is acted on; all other map events are ignored.
        switch(mapChangedEvent.getID())
        {
            case 555:
                // Forwards the map event to the rest of the designer as coordination event 706,
                // carrying the event's paramString.
                m_designerCoreData.getCoordinationEventNotifier().sendCoordinationEvent(this, 
                                                                     706,
                                                                     mapChangedEvent.paramString());           
    	
                // Update the titles of all process tabs
                for(int nIndex = 0; nIndex < m_closeableTabbedPane.getTabCount(); nIndex ++) {
                    // Every tab is retitled from its workflow definition's current name, because
                    // the event does not say which process changed. Only tabs holding a
                    // VWProcessCanvasPanel are retitled.
                    Component component = m_closeableTabbedPane.getComponentAt(nIndex);
                    if(component instanceof VWProcessCanvasPanel) {
                        VWProcessCanvasPanel processPanel = (VWProcessCanvasPanel)component;
                        String processName = processPanel.getAuthPropertyData().getWorkflowDefinition().getName();
                        m_closeableTabbedPane.setTitleAt(nIndex, processName);
                    }
                }               
                break;

            default:
                break;
        }
    }

    /**
     * Create this objects UI
     */
    private void createControls() {
        // BorderLayout lets the tabbed pane fill the whole panel from the CENTER slot.
        setLayout(new BorderLayout());
        
        m_closeableTabbedPane = new VWCloseableTabbedPane();
        // Close clicks on a tab arrive in closeOperation, and selection changes arrive in
        // stateChanged.
        m_closeableTabbedPane.addTabClosedListener(this);
        m_closeableTabbedPane.addChangeListener(this);
        
        add(m_closeableTabbedPane, BorderLayout.CENTER);
    }

    /**
     * Find a canvas panel for the given workflow name
     * 
     * @param processName
     * @return <code>IVWProcessCanvasPanel</code>
     */
    private IVWProcessCanvasPanel findProcessPanel(String processName) {
        // Returns the first panel whose workflow name compares equal, using VWStringUtils.compare,
        // or null when no tab for that workflow is open.
        for(int nIndex = 0; nIndex < m_workflowPanelList.size(); nIndex ++) {
            IVWProcessCanvasPanel canvasPanel = (IVWProcessCanvasPanel)m_workflowPanelList.elementAt(nIndex);
            if(canvasPanel != null) {
                // The name is read from the panel's current definition each time, so a renamed
                // workflow is found under its new name.
                String tempWflName = canvasPanel.getAuthPropertyData().getWorkflowDefinition().getName();
                if(VWStringUtils.compare(processName, tempWflName) == 0) {
                    return canvasPanel;
                }
            }
        }
        return null;
    }

    /**
     * Update the icons of the process tabs after the main process has changed
     */
    private void handleNewMainProcessEvent() {
        // Returns early when the collection has no main workflow, so the icons keep their current
        // state.
        VWWorkflowDefinition mainWflDef = m_designerCoreData.getProcessMenuHelper().getWorkflowCollectionDefinition().getMainWorkflow();
        if(mainWflDef == null) {
            return;
        }
        
        // Scans tab positions rather than the workflow list, because setIconAt needs the tab
        // index.
        for(int nIndex = 0; nIndex < m_closeableTabbedPane.getTabCount(); nIndex ++) {
            Component component = m_closeableTabbedPane.getComponentAt(nIndex);
            if(component instanceof IVWProcessCanvasPanel) {
                IVWProcessCanvasPanel canvasPanel = (IVWProcessCanvasPanel)component;
                if(canvasPanel != null) {
                    String tempWflName = canvasPanel.getAuthPropertyData().getWorkflowDefinition().getName();
                    Icon tabIcon = null;
                    // Exactly one process tab, the one named like the main workflow, gets the main
                    // icon; every other process tab gets the plain workflow icon.
                    if(VWStringUtils.compare(tempWflName, mainWflDef.getName()) == 0) {
                        tabIcon = VWImageLoader.createImageIcon("mainWorkflow16.gif");
                    }
                    else {
                        tabIcon = VWImageLoader.createImageIcon("workflow16.gif");
                    }
                    m_closeableTabbedPane.setIconAt(nIndex, tabIcon);
                }
            }
        }
    }

    /**
     * Add a page to the tabbed canvas panel based on workflow properties
     * 
     * @param authPropertyData
     */
    private IVWProcessCanvasPanel addProcessPanel(VWAuthPropertyData authPropertyData) {
        // Looks up an existing tab first, so calling this twice for one workflow selects the same
        // tab instead of adding a second.
        String wflName = authPropertyData.getWorkflowDefinition().getName();
        
        IVWProcessCanvasPanel canvasPanel = findProcessPanel(wflName);
        if(canvasPanel == null) {
            Icon tabIcon = null;
            // A workflow with no main workflow in its collection gets the plain icon.
            VWWorkflowDefinition mainWflDef = authPropertyData.getWorkflowCollectionDefinition().getMainWorkflow();
            if( (mainWflDef != null) && (VWStringUtils.compare(wflName, mainWflDef.getName()) == 0) ) {
                tabIcon = VWImageLoader.createImageIcon("mainWorkflow16.gif");
            }
            else {
                tabIcon = VWImageLoader.createImageIcon("workflow16.gif");
            }
            // Application mode 0 shows the diagram canvas
            if(m_designerCoreData.getApplicationMode() == 0) {
                canvasPanel = new VWDiagramCanvasPanel(this, authPropertyData);
            }
            else {
                canvasPanel = new VWProcessCanvasPanel(this, authPropertyData);
            }
            // Detaching the change listener keeps the insertion (which auto-selects the first tab
            // of an empty pane) from broadcasting a selection; the explicit selection below does
            // that instead.
            m_closeableTabbedPane.removeChangeListener(this);
            m_closeableTabbedPane.addTab(authPropertyData.getWorkflowDefinition().getName(), 
                    					 tabIcon, 
                    					 (JPanel)canvasPanel);
            m_closeableTabbedPane.addChangeListener(this);

            m_workflowPanelList.add(canvasPanel);
            // Registers for map changes so that renames reach mapChanged and the tab titles are
            // updated.
            authPropertyData.getMapChangeEventNotifier().addMapChangedListener(this);
        }
        // Clearing the selection first guarantees that the following selection is an actual
        // change, so stateChanged fires and broadcasts event 720 even when this tab was already
        // selected.
        m_closeableTabbedPane.setSelectedIndex(-1);
        m_closeableTabbedPane.setSelectedComponent((JPanel)canvasPanel);
        
        return canvasPanel;
    }
    
    /**
     * Find a scenario panel with the given scenario name
     * 
     * @param scenarioName
     * @return <code>VWScenarioCanvasPanel</code>, or null if none is open
     */
    private VWScenarioCanvasPanel findScenarioPanel(String scenarioName) {
        // Returns the first scenario panel whose definition name compares equal, or null when none
        // is open.
        for(int nIndex = 0; nIndex < m_scenarioPanelList.size(); nIndex ++) {
            VWScenarioCanvasPanel canvasPanel = (VWScenarioCanvasPanel)m_scenarioPanelList.elementAt(nIndex);
            if(canvasPanel != null) {
                String tempName = canvasPanel.getPropertyData().getScenarioDefinition().getName();
                if(VWStringUtils.compare(scenarioName, tempName) == 0) {
                    return canvasPanel;
                }
            }
        }
        return null;
    }

    /**
     * Add a tab panel for scenario properties
     * 
     * @param simPropertyData
     * @return <code>VWScenarioCanvasPanel</code>
     */
    private VWScenarioCanvasPanel addScenarioPanel(VWSIMPropertyData simPropertyData) {
        String scenarioName = simPropertyData.getScenarioDefinition().getName();
        
        // As with processes, an existing tab for this scenario is re-selected rather than
        // duplicated.
        VWScenarioCanvasPanel canvasPanel = findScenarioPanel(scenarioName);
        if(canvasPanel == null) {
            canvasPanel = new VWScenarioCanvasPanel(simPropertyData, m_designerCoreData);
            // The listener is detached around the insert for the same reason as in
            // addProcessPanel.
            m_closeableTabbedPane.removeChangeListener(this);
            m_closeableTabbedPane.addTab(scenarioName, 
                    					 VWImageLoader.createImageIcon("scenario16.gif"), 
                    					 (JPanel)canvasPanel);
            m_closeableTabbedPane.addChangeListener(this);

            m_scenarioPanelList.add(canvasPanel);
        }
        // Clearing the selection and then selecting forces a change event, so the scenario tab is
        // always broadcast as selected.
        m_closeableTabbedPane.setSelectedIndex(-1);
        m_closeableTabbedPane.setSelectedComponent((JPanel)canvasPanel);
        return canvasPanel;
    }
    
    /**
     * Add configuration panel 
     */
    private VWConfigCanvasPanel addConfigurationPanel() {
        // An index of -1 means the configuration panel is not currently a tab, so it is added
        // back; otherwise only selection happens.
        if(m_closeableTabbedPane.indexOfComponent((JPanel)m_configCanvasPanel) == -1) {
            m_closeableTabbedPane.removeChangeListener(this);
            m_closeableTabbedPane.addTab(VWResource.s_configuration, 
                    					 VWImageLoader.createImageIcon("iso_logon_16.gif"), 
                    					 m_configCanvasPanel);
            m_closeableTabbedPane.addChangeListener(this);
        }
        // Clearing and then selecting forces a change event so the configuration tab is broadcast
        // as selected.
        m_closeableTabbedPane.setSelectedIndex(-1);
        m_closeableTabbedPane.setSelectedComponent((JPanel)m_configCanvasPanel);
        return m_configCanvasPanel;
    }
    
    /**
     * Add roles panel 
     */
    private VWRoleCanvasPanel addRolePanel() {
        // A null field means the roles tab is closed, so a fresh panel is created; closing the tab
        // discards the old instance.
        if(m_roleCanvasPanel == null) {
            m_roleCanvasPanel = new VWRoleCanvasPanel(m_designerCoreData);
            m_closeableTabbedPane.removeChangeListener(this);
            m_closeableTabbedPane.addTab(VWResource.s_roles, 
                    					 VWImageLoader.createImageIcon("roles16.gif"), 
                    					 m_roleCanvasPanel);
            m_closeableTabbedPane.addChangeListener(this);
        }
        // Forces a selection change even if the roles tab was already showing, so event 720 is
        // sent.
        m_closeableTabbedPane.setSelectedIndex(-1);
        m_closeableTabbedPane.setSelectedComponent((JPanel)m_roleCanvasPanel);
        return m_roleCanvasPanel;
    }
    
    /**
     * Add inbasket panel 
     */
    private VWInbasketCanvasPanel addInbasketPanel() {
        // A null field means the in-baskets tab is closed, so a fresh panel is created and added.
        if(m_inbasketCanvasPanel == null) {
            m_inbasketCanvasPanel = new VWInbasketCanvasPanel(m_designerCoreData);
            m_closeableTabbedPane.removeChangeListener(this);
            m_closeableTabbedPane.addTab(VWResource.s_inbaskets, 
                    					 VWImageLoader.createImageIcon("in-basket16.gif"), 
                    					 m_inbasketCanvasPanel);
            m_closeableTabbedPane.addChangeListener(this);
        }
        // Forces a selection change so the in-baskets tab is broadcast as selected.
        m_closeableTabbedPane.setSelectedIndex(-1);
        m_closeableTabbedPane.setSelectedComponent((JPanel)m_inbasketCanvasPanel);
        return m_inbasketCanvasPanel;
    }

    /**
     * Reset all tabs
     * 
     * @return boolean
     */
    private boolean resetAll() {
        // Walks the tabs while removing them; getTabCount is re-read on each pass because it
        // shrinks as tabs close.
        for(int nTabIndex = 0; nTabIndex < m_closeableTabbedPane.getTabCount(); nTabIndex++) {
            Component component = m_closeableTabbedPane.getComponentAt(nTabIndex);
            if(component != null) {
                // Stops at the first tab that refuses to close and returns false, leaving that tab
                // and any later ones open.
                if(removeComponent( component ) == false) {
                    return false;
                }
                // A removed tab shifts the following tabs down by one
                if(m_closeableTabbedPane.indexOfComponent(component) == -1) {
                    // Example: with tabs A, B, C, removing A at index 0 moves B to index 0, so the
                    // index steps back to 0 before the loop's increment runs.
                    nTabIndex--;
                }
            }
        }
        // Clears anything left in the pane and starts fresh lists. The role and in-basket fields
        // are nulled, while the configuration panel instance is kept for reuse.
        m_closeableTabbedPane.removeAll();
        m_workflowPanelList = new Vector();
        m_scenarioPanelList = new Vector();
        m_roleCanvasPanel = null;
        m_inbasketCanvasPanel = null;
        return true;
    }

    /**
     * Remove one of the following components:
     * 
     * 1. IVWProcessCanvasPanel
     * 2. VWScenarioCanvasPanel
     * 3. VWConfigCanvasPanel
     * 4. VWRoleCanvasPanel
     * 5. VWInbasketCanvasPanel
     * 
     * @param component
     * @return boolean
     */
    private boolean removeComponent(Component component) {
        // Always returns true except when the last VWProcessCanvasPanel's step palette save
        // returns false; a null component is a no-op that still returns true.
        if(component != null) {
            if(component instanceof IVWProcessCanvasPanel) {
                IVWProcessCanvasPanel processCanvasPanel = (IVWProcessCanvasPanel)component;

                // A dirty map is recorded on the whole collection before the tab goes away, so its
                // changes still count when the collection is saved.
                if(processCanvasPanel.getWorkflowPane().getIsDirty() == true) {
                    m_designerCoreData.getProcessMenuHelper().setCollectionDirty();
                }

                if(component instanceof VWProcessCanvasPanel) {
                    // The step palette save is asked for only when this is the sole open process
                    // panel; with two process tabs open, closing one skips it.
                    if(m_workflowPanelList.size() == 1) {
                        if( ((VWProcessCanvasPanel)processCanvasPanel).saveStepPaletteChanges() == false) {
                            return false;
                        }
                    }
                }

                // Detaching the change listener keeps the removal's automatic reselection from
                // broadcasting; the explicit broadcast at the end of this method covers it.
                m_closeableTabbedPane.removeChangeListener(this);
                m_closeableTabbedPane.remove(component);
                m_closeableTabbedPane.addChangeListener(this);
                m_workflowPanelList.remove(component);
                // Announces the closed process panel as event 721 before its listeners and
                // references are released, so receivers can still use the panel.
                m_designerCoreData.getCoordinationEventNotifier().sendCoordinationEvent(this,  
                                                                                        721, 
                                                                                        processCanvasPanel);
                // Releases the panel's listeners on its property data and its own references once
                // the removal has been announced.
                processCanvasPanel.getAuthPropertyData().removeListeners();
                processCanvasPanel.releaseReferences();
            }
            else if(component instanceof VWScenarioCanvasPanel) {
                VWScenarioCanvasPanel scenarioPanel = (VWScenarioCanvasPanel)component;
                m_closeableTabbedPane.removeChangeListener(this);
                m_closeableTabbedPane.remove(component);
                m_closeableTabbedPane.addChangeListener(this);
                // Scenario panels only leave their list and announce the closing; nothing is
                // released here.
                m_scenarioPanelList.remove(component);
                m_designerCoreData.getCoordinationEventNotifier().sendCoordinationEvent(this,  
                                                                                        721, 
                                                                                        scenarioPanel);
            }
            else if(component instanceof VWConfigCanvasPanel) {
                VWConfigCanvasPanel configCanvasPanel = (VWConfigCanvasPanel)component;
                m_closeableTabbedPane.removeChangeListener(this);
                m_closeableTabbedPane.remove(component);
                m_closeableTabbedPane.addChangeListener(this);
                // The configuration field is kept set, so addConfigurationPanel can re-add the
                // same instance.
                m_designerCoreData.getCoordinationEventNotifier().sendCoordinationEvent(this,  
                                                                                        721, 
                                                                                        configCanvasPanel);
            }
            else if(component instanceof VWRoleCanvasPanel) {
                m_closeableTabbedPane.removeChangeListener(this);
                m_closeableTabbedPane.remove(component);
                m_closeableTabbedPane.addChangeListener(this);
                // Commits pending role edits before the field is cleared, so closing the tab keeps
                // the changes.
                m_roleCanvasPanel.notifyListeners();
                m_roleCanvasPanel = null;
                m_designerCoreData.getCoordinationEventNotifier().sendCoordinationEvent(this,  
                                                                                        721, 
                                                                                        (VWRoleCanvasPanel)component);
            }
            else if(component instanceof VWInbasketCanvasPanel) {
                m_closeableTabbedPane.removeChangeListener(this);
                m_closeableTabbedPane.remove(component);
                m_closeableTabbedPane.addChangeListener(this);
                // Commits pending in-basket edits before the reference is dropped, just as for
                // roles.
                m_inbasketCanvasPanel.notifyListeners();
                m_inbasketCanvasPanel = null;
                m_designerCoreData.getCoordinationEventNotifier().sendCoordinationEvent(this,  
                                                                                        721, 
                                                                                        (VWInbasketCanvasPanel)component);
            }
            
            // Update the rest of the designer with the newly selected tab...
            component = m_closeableTabbedPane.getSelectedComponent();
            // After the last tab is closed nothing is selected, so no selection event is sent.
            if(component != null) {
                m_designerCoreData.getCoordinationEventNotifier().sendCoordinationEvent(this,  
                                                                                        720, 
                                                                                        (IVWDesignerCanvasPanel)component);
            }
        }
        return true;
    }
}
