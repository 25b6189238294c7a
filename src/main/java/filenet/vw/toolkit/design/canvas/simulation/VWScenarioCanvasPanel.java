/*
 * Edits one simulation scenario: a toolbar sits above five tabs (general, workflows, resources,
 * shifts, jobs), all initialised from one shared VWSIMPropertyData. The panel links that data's
 * property change notifier to the designer's coordination events. Construction builds the
 * controls, fires property event 101 and then registers for tab changes and property changes.
 * Switching tabs fires 103. A 102 event whose parameter is this panel's own data is rebroadcast as
 * coordination event 726 carrying the scenario definition. The action menu is created on first
 * request, help picks a page from the selected tab, and the cursor helpers change the root pane's
 * cursor during long actions.
 */
package filenet.vw.toolkit.design.canvas.simulation;

import filenet.sim.toolkit.designer.properties.IVWSIMPropertyChangeListener;
import filenet.sim.toolkit.designer.properties.VWSIMPropertyChangeEvent;
import filenet.sim.toolkit.designer.properties.VWSIMPropertyData;
import filenet.sim.toolkit.designer.properties.generaltab.VWSIMGeneralTab;
import filenet.sim.toolkit.designer.properties.images.VWSIMImageLoader;
import filenet.sim.toolkit.designer.properties.resources.VWSIMResource;
import filenet.sim.toolkit.designer.properties.resourcestab.VWSIMResourcesPropertiesTab;
import filenet.sim.toolkit.designer.properties.resourcestab.VWSIMRolesPropertiesTab;
import filenet.sim.toolkit.designer.properties.resourcestab.VWSIMShiftsPropertiesTab;
import filenet.sim.toolkit.designer.properties.workflowstab.VWSIMEmbeddedWorkflowsTab;
import filenet.sim.toolkit.utils.VWSIMHelp;
import filenet.vw.apps.designer.VWDesignerCoreData;
import filenet.vw.base.VWDebug;
import filenet.vw.toolkit.design.canvas.IVWDesignerCanvasPanel;

import java.awt.BorderLayout;
import java.awt.Cursor;

import javax.swing.BorderFactory;
import javax.swing.JMenu;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class VWScenarioCanvasPanel extends JPanel implements IVWDesignerCanvasPanel, ChangeListener, IVWSIMPropertyChangeListener
{
	/**
	 * These indexes must match the addTab order in createControls, because performHelpAction maps
	 * the selected index back to a help page.
	 */
	private static final int TAB_GENERAL = 0;
	private static final int TAB_WORKFLOWS = 1;
	private static final int TAB_RESOURCES = 2;
	private static final int TAB_SHIFTS = 3;
	private static final int TAB_ROLES = 4;
	
	/**
	 * The toolbar is given this panel so that it can reach back into it.
	 */
	private VWScenarioMainToolBar m_mainToolBar = null;
	
	// components for editing properties
	private JTabbedPane m_tabbedPane = null;
	private VWSIMGeneralTab m_generalTab = null;
	private VWSIMEmbeddedWorkflowsTab m_workflowsTab = null;
	private VWSIMShiftsPropertiesTab m_shiftsTab = null;
	private VWSIMRolesPropertiesTab m_rolesTab = null;
	private VWSIMResourcesPropertiesTab m_resourcesTab = null;

	// the property data
	private VWSIMPropertyData m_propertyData = null;
	
	// reference to designer core data
	private VWDesignerCoreData m_designerCoreData = null;
	
	// (menu) helper
	private VWScenarioActionMenu m_scenarioActionMenu = null;
	
	/**
	 * Listeners are registered after the 101 notification, so this panel does not receive its own
	 * initialisation event.
	 */
	public VWScenarioCanvasPanel(VWSIMPropertyData propertyData, VWDesignerCoreData coreData)
	{
		m_propertyData = propertyData;
		m_designerCoreData = coreData;

		createControls();

		// initialize property
		m_propertyData.getPropertyChangeEventNotifier().notifyPropertyChange(this, 101);

		// add listener
		m_tabbedPane.addChangeListener(this);
		
		// add listener
		m_propertyData.getPropertyChangeEventNotifier().addPropertyChangeListener(this);
	}

	/**
	 * The action menu reads this on every action, so the helper always gets the panel's current
	 * data.
	 */
	public VWSIMPropertyData getPropertyData()
	{
		return m_propertyData;
	}
		
	/**
	 * The first call creates the action menu, which registers itself for toolbar actions. Later
	 * calls reuse it but still append a fresh set of items to the menu passed in.
	 */
	@Override
	public void initializeActionMenu(JMenu actionMenu)
	{
		// lazy initialize action menu and item
		if (m_scenarioActionMenu == null)
			m_scenarioActionMenu = new VWScenarioActionMenu(this);

		// initialize action menu
		m_scenarioActionMenu.initializeMenu(actionMenu);
	}
	
	@Override
	public void initializeEditMenu(JMenu editMenu)
	{
		if (editMenu != null)
			editMenu.removeAll();
	}

	/**
	 * Each tab releases its own references first, and then both listeners added in the constructor
	 * are removed. This assumes m_tabbedPane and m_propertyData were set during construction.
	 */
	@Override
	public void releaseReferences()
	{
		// release tabbed panel content
		if (m_generalTab != null)
		{
			m_generalTab.releaseReferences();
			m_generalTab = null;
		}
		if (m_workflowsTab != null)
		{
			m_workflowsTab.releaseReferences();
			m_workflowsTab = null;
		}
		if (m_resourcesTab != null)
		{
			m_resourcesTab.releaseReferences();
			m_resourcesTab = null;
		}
		if (m_shiftsTab != null)
		{
			m_shiftsTab.releaseReferences();
			m_shiftsTab = null;
		}
		if (m_rolesTab != null)
		{
			m_rolesTab.releaseReferences();
			m_rolesTab = null;
		}
	    
		// remove listener
		m_tabbedPane.removeChangeListener(this);	    
		
		// remove listener
		m_propertyData.getPropertyChangeEventNotifier().removePropertyChangeListener(this);
	}

	/**
	 * Only tabbed pane sources count; 103 is sent with this panel as its source.
	 */
	@Override
	public void stateChanged(ChangeEvent event)
	{
		// notify tab selection change
		if (event.getSource() instanceof JTabbedPane)
			m_propertyData.getPropertyChangeEventNotifier().notifyPropertyChange(this, 103);
	}
	
	/**
	 * Only 102 is handled. The parameter must equal this panel's data, so a 102 event about
	 * another scenario's data is not rebroadcast.
	 */
	@Override
	public void propertyDataChanged(VWSIMPropertyChangeEvent propertyEvent)
	{
		switch(propertyEvent.getID())
		{
			case 102:
				if (propertyEvent.getParam() != null && propertyEvent.getParam().equals(m_propertyData))
				{
					// broadcast scenario change event
					m_designerCoreData.getCoordinationEventNotifier().sendCoordinationEvent(this, 726, m_propertyData.getScenarioDefinition());
				}
				break;
		}
	}

	protected VWDesignerCoreData getDesignerCoreData()
	{
		return m_designerCoreData;
	}
	
	/**
	 * Indexes follow the TAB_ constants, and JTabbedPane throws IndexOutOfBoundsException for a
	 * value below -1 or at least the tab count.
	 */
	protected void showTab(int nTabIndex)
	{
		if (m_tabbedPane != null)
			m_tabbedPane.setSelectedIndex(nTabIndex);
	}
	
	/**
	 * Perform help action.
	 */
	protected void performHelpAction()
	{
		if (m_tabbedPane == null)
			return;
        
	    // For example, with the resources tab (index 2) selected the page is
	    // designer/scenariopropertiesdialog_resources.htm. The roles tab maps to "jobs", and with
	    // no selection (-1) the method returns before showing anything.
	    StringBuffer helpString = new StringBuffer("designer/scenariopropertiesdialog_");

	    switch(m_tabbedPane.getSelectedIndex())
	    {
	        case TAB_GENERAL:
	            helpString.append("general");
	            break;

	        case TAB_WORKFLOWS:
	            helpString.append("workflows");
	            break;

	        case TAB_RESOURCES:
	            helpString.append("resources");
	            break;

	        case TAB_SHIFTS:
	            helpString.append("shifts");
	            break;

	        case TAB_ROLES:
	            helpString.append("jobs");
	            break;

	        default:
	            return;
	    }

	    helpString.append(".htm");
	    VWSIMHelp.displayPage(helpString.toString());       
	}

	public void displayWaitCursor()
    {
    	// The root pane is null while the panel is not inside a window, and then nothing changes.
    	JRootPane rootPane = getRootPane();
    	if (rootPane != null)
    		rootPane.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    }

	public void restoreDefaultCursor()
	{
    	JRootPane rootPane = getRootPane();
    	if (rootPane != null)
    		rootPane.setCursor(Cursor.getDefaultCursor());
	}

	/**
	 * Create the controls contained by the panel.
	 */
	private void createControls()
	{
		// Everything runs in one try, so a failure part-way is only logged. Tabs after the failing
		// step stay null and the tabbed pane may never be added.
		try
		{
			// set border layout
			setLayout(new BorderLayout(6,6));
			
			// create the tool bar
			m_mainToolBar = new VWScenarioMainToolBar(this);
			add(m_mainToolBar, BorderLayout.NORTH);

			// create and set up the tabbed pane		
			m_tabbedPane = new JTabbedPane(JTabbedPane.TOP);
			
			m_generalTab = new VWSIMGeneralTab();
			m_generalTab.init(m_propertyData);
			// Only the general tab is wrapped, in a borderless scroll pane, and the other tabs are
			// added directly.
			JScrollPane scrollPane = new JScrollPane(m_generalTab);
			scrollPane.setBorder(BorderFactory.createEmptyBorder());
			m_tabbedPane.addTab(VWSIMResource.s_generalTab, VWSIMImageLoader.createImageIcon("scenario.gif"), scrollPane);
	
			// The workflows tab gets its workflow collection from the designer's process menu
			// helper.
			m_workflowsTab = new VWSIMEmbeddedWorkflowsTab(m_designerCoreData.getProcessMenuHelper().getWorkflowCollectionDefinition());
			m_workflowsTab.init(m_propertyData);
			m_tabbedPane.addTab(VWSIMResource.s_workflowsTab, VWSIMImageLoader.createImageIcon("workflow.gif"), m_workflowsTab);
	
			m_resourcesTab = new VWSIMResourcesPropertiesTab();
			m_resourcesTab.init(m_propertyData);
			m_tabbedPane.addTab(VWSIMResource.s_resourcesPropertiesTab, VWSIMImageLoader.createImageIcon("resource16.gif"), m_resourcesTab);
	
			m_shiftsTab = new VWSIMShiftsPropertiesTab();
			m_shiftsTab.init(m_propertyData);
			m_tabbedPane.addTab(VWSIMResource.s_shiftsPropertiesTab, VWSIMImageLoader.createImageIcon("shift16.gif"), m_shiftsTab);
	
			m_rolesTab = new VWSIMRolesPropertiesTab();
			m_rolesTab.init(m_propertyData);
			m_tabbedPane.addTab(VWSIMResource.s_jobsPropertiesTab, VWSIMImageLoader.createImageIcon("role16.gif"), m_rolesTab);

			// add tabbed pane
			add(m_tabbedPane, BorderLayout.CENTER);
		}
		catch(Exception e)
		{
			VWDebug.logException(e);
		}		
	}
}
