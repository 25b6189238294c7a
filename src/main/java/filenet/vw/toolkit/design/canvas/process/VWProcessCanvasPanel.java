package filenet.vw.toolkit.design.canvas.process;

import filenet.vw.api.VWWorkflowDefinition;
import filenet.vw.base.VWDebug;
import filenet.vw.toolkit.design.VWDesignerPreferences;
import filenet.vw.toolkit.design.canvas.VWDesignerTabbedCanvasPanel;
import filenet.vw.toolkit.design.mapui.VWDesignerWorkflowPane;
import filenet.vw.toolkit.design.palette.VWStepPalettePanel;
import filenet.vw.toolkit.design.property.VWAuthPropertyData;
import filenet.vw.toolkit.design.property.VWDesignerPropertyPane;
import filenet.vw.toolkit.design.property.event.IVWMapChangedListener;
import filenet.vw.toolkit.design.property.event.VWMapChangedEvent;
import filenet.vw.toolkit.utils.VWSplitPane;

import java.awt.BorderLayout;
import java.awt.event.ItemEvent;
import java.beans.Beans;
import java.io.IOException;

import javax.swing.JMenu;
import javax.swing.JPanel;

/**
 * Shows the workflow pane above the step palette in a vertical split, with that split beside the
 * property pane in a horizontal split. It reloads its workflow definitions when a map changed
 * event with ID 103 arrives.
 */
public class VWProcessCanvasPanel extends JPanel implements IVWProcessCanvasPanel, IVWMapChangedListener
{
	private static final String CLASS_NAME_WORKFLOW_PANE = VWDesignerWorkflowPane.class.getName();
	private static final String CLASS_NAME_WORKFLOW_PROPERTY_PANE = VWDesignerPropertyPane.class.getName();
	private static final String CLASS_NAME_STEP_PALETTE_PANEL = VWStepPalettePanel.class.getName();

	// *************************************************************
	// ********************* CLASS VARIABLES ***********************
	// *************************************************************

        private VWSplitPane				m_rootSplitPane = null;
        /**
         * Holds 0 until the property pane has been hidden once. After that it holds the divider
         * position to restore.
         */
        private int							m_nRootDividerLocation = 0;
        private VWSplitPane				m_viewSplitPane = null;
        private int							m_nViewDividerLocation = 0;

        private VWDesignerTabbedCanvasPanel m_designerTabbedCanvasPanel = null;
	private VWAuthPropertyData m_authPropertyData = null;
	private VWDesignerWorkflowPane m_designerWorkflowPane = null;
	private VWDesignerPropertyPane m_designerPropertyPane = null;
	private VWStepPalettePanel m_stepPalettePanel = null;

	// Menu objects
	private VWProcessEditMenu m_processEditMenu = null;
	private VWProcessActionMenu m_processActionMenu = null;

	// *************************************************************
	// ********************* CLASS CONSTRUCTOR *********************
	// *************************************************************

	/**
	 * VWProcessCanvasPanel
	 */
	public VWProcessCanvasPanel(VWDesignerTabbedCanvasPanel designerTabbedCanvasPanel, VWAuthPropertyData authPropertyData)
	{
		m_designerTabbedCanvasPanel = designerTabbedCanvasPanel;
		m_authPropertyData = authPropertyData;

		// Must run before updateBeans, which detaches and re-attaches the listeners that
		// createControls registers.
		createControls();
		updateBeans();
	}

	// *************************************************************
	// ********************** PUBLIC METHODS ***********************
	// *************************************************************

	public void togglePropertyPane()
	{
		// Setting the proportional location 1.0 puts the divider at width minus divider size. That
		// gives the whole width to the left side and hides the property pane.
		if (!isPropertyPaneShown()) {
			m_rootSplitPane.setDividerLocation(m_nRootDividerLocation);
		}
		else {
			m_nRootDividerLocation = m_rootSplitPane.getDividerLocation();
			m_rootSplitPane.setDividerLocation(1.0);
		}
	}

	public boolean isPropertyPaneShown()
	{
		// Before the split pane exists, or after releaseReferences, the pane counts as hidden.
		if (m_rootSplitPane == null)
			return false;
		int location = m_rootSplitPane.getDividerLocation();
		// The pane counts as shown when the divider is more than 2 pixels short of the far end.
		// Example: width 806 and divider 6 give 800; location 799 is hidden, location 480 is
		// shown.
		int totalSize = m_rootSplitPane.getWidth() - m_rootSplitPane.getDividerSize();
		int diff = totalSize - location;
		return (diff > 2);
	}

	public void toggleStepPalettePane()
	{
		// Same scheme as togglePropertyPane, but along the height of the vertical split.
		if (!isStepPalettePaneShown()) {
			m_viewSplitPane.setDividerLocation(m_nViewDividerLocation);
		}
		else {
			m_nViewDividerLocation = m_viewSplitPane.getDividerLocation();
			m_viewSplitPane.setDividerLocation(1.0);
		}
	}

	public boolean isStepPalettePaneShown()
	{
		if (m_viewSplitPane == null)
			return false;
		int location = m_viewSplitPane.getDividerLocation();
		int totalSize = m_viewSplitPane.getHeight() - m_viewSplitPane.getDividerSize();
		int diff = totalSize - location;
		return (diff > 2);
	}

	public boolean saveStepPaletteChanges()
	{
		if (m_stepPalettePanel != null) {
			return m_stepPalettePanel.saveChanges();
		}
		// No step palette to save, so report success
		return true;
	}

	/**
	 * selectItemInProcess
         * @param eventItems
	 */
	public void selectItemInProcess(Object[] eventItems)
	{
		if (m_designerPropertyPane != null)
		{
			m_designerPropertyPane.handleItemStateEvent(ItemEvent.SELECTED, eventItems);
		}
	}

	/** 
	 * releaseReferences
	 */
	public void releaseReferences()
	{
		// After this call m_authPropertyData is null, so displayWaitCursor, restoreDefaultCursor
		// and updateBeans must not run again.
		if (m_rootSplitPane != null) {
			m_rootSplitPane.removeAll();
			m_rootSplitPane = null;
		}
		if (m_viewSplitPane != null) {
			m_viewSplitPane.removeAll();
			m_viewSplitPane = null;
		}
		if (m_designerWorkflowPane != null)
		{
			m_designerWorkflowPane.releaseReferences();
			m_designerWorkflowPane = null;
		}
		if (m_designerPropertyPane != null)
		{
			m_designerPropertyPane.releaseReferences();
			m_designerPropertyPane = null;
		}
		if (m_stepPalettePanel != null)
		{
			m_stepPalettePanel.releaseReferences();
			m_stepPalettePanel = null;
		}
		if (m_processActionMenu != null)
		{
			m_processActionMenu.releaseReferences();
			m_processActionMenu = null;
		}
		m_designerTabbedCanvasPanel = null;
		m_authPropertyData = null;
		removeAll();
	}

	/**
	 * initializeActionMenu
	 * Initializes the given action menu, creating the process action menu first if needed.
         * @param actionMenu
	 */
	public void initializeActionMenu(JMenu actionMenu)
	{
		// The action menu is created in createControls. It is only null here after
		// releaseReferences has cleared it.
		if (m_processActionMenu == null)
		{
			m_processActionMenu = new VWProcessActionMenu(this);
		}
		m_processActionMenu.initializeMenu(actionMenu);
	}

	/**
	 * initializeEditMenu
         * @param editMenu
	 */
	public void initializeEditMenu(JMenu editMenu)
	{
		// m_processEditMenu is set only if createControls got past loading all three beans.
		m_processEditMenu.initializeMenu(editMenu);
	}

	/**
	 * getAuthPropertyData
	 * @return the VWAuthPropertyData object associated with the process.
	 */
	public VWAuthPropertyData getAuthPropertyData()
	{ return m_authPropertyData; }

	/**
	 * getTabbedCanvasPanel
	 * @return the VWDesignerTabbedCanvasPanel object associated with this Process object.
	 */
	public VWDesignerTabbedCanvasPanel getTabbedCanvasPanel()
	{ return m_designerTabbedCanvasPanel; }

	/**
	 * getWorkflowPane
	 * @return the VWDesignerWorkflowPane object associated with the process.
	 */
	public VWDesignerWorkflowPane getWorkflowPane()
	{ return m_designerWorkflowPane; }

	/** 
	 * displayWorkflowProperties
	 * Displays the workflow properties for this Process object
	 */
	public void displayWorkflowProperties()
	{
		if (m_designerPropertyPane != null)
		{
			m_designerPropertyPane.showWorkflowProperties();
		}
	}
	
    /**
	 * ShowInheritedWorkflowInformation
	 * Determines whether or not Workflow Inherited Properties display in the property pane.
         * @param bNewDisplayInheritedItemsValue
	 */
	public void showInheritedWorkflowInformation(boolean bNewDisplayInheritedItemsValue)
	{
		if (m_designerPropertyPane != null)
			m_designerPropertyPane.showInheritedWorkflowInformation(bNewDisplayInheritedItemsValue);
	}

	/**
	 * stopEditing
	 */
	public void stopEditing()
	{
		if (m_designerPropertyPane != null)
		{
			m_designerPropertyPane.fireTableActionNotification(100);
		}
	}

	/**
	 * displayWaitCursor
	 * Displays the wait cursor.
	 */
	public void displayWaitCursor()
	{
		// Requires m_authPropertyData to be non-null.
		m_authPropertyData.displayWaitCursor(this);
	}

	/**
	 * restoreDefaultCursor
	 * restores the default cursor after the wait cursor has been shown.
	 */
	public void restoreDefaultCursor()
	{
		m_authPropertyData.restoreDefaultCursor(this);
	}

	// *************** IVWMapChangedListener Methods ***************
	
	/**
	 * mapChanged
	 */
	public void mapChanged(VWMapChangedEvent event)
	{
		// Any other event ID is ignored. Exceptions are logged so that a failed reload does not
		// propagate to the notifier.
		try {
			switch (event.getID())  {
				case 103:
					updateBeans();
					break;
				default:
					break;
			}
		}
		catch(Exception ex)
		{
			VWDebug.logException(ex);
		}
	}

	// *************************************************************
	// ********************** PRIVATE METHODS **********************
	// *************************************************************

	/**
	 * createControls
	 */
	private void createControls()
	{
		setLayout(new BorderLayout());

		// The palette is built before the workflow pane because the workflow pane is initialized
		// with it. If a bean fails to load, the error is logged and the split panes below are
		// built with the components that are still null.
		try {
			// Create the workflow action menu.
			m_processActionMenu = new VWProcessActionMenu(this);

			// Create the palette panel.
			m_stepPalettePanel = (VWStepPalettePanel)Beans.instantiate(getClass().getClassLoader(), CLASS_NAME_STEP_PALETTE_PANEL);
			m_stepPalettePanel.initialize(m_authPropertyData);

			// Create the Processflow pane and initialize it with the palette panel.
			m_designerWorkflowPane = (VWDesignerWorkflowPane)Beans.instantiate(getClass().getClassLoader(), CLASS_NAME_WORKFLOW_PANE);
			m_designerWorkflowPane.init(m_authPropertyData, m_stepPalettePanel);
			m_designerWorkflowPane.setViewOnly(false);

                        // This is set before the property pane's init, so the shared property data
                        // already carries the map cache and the inherited-information preference.
                        m_authPropertyData.setMapCache(m_designerWorkflowPane.getMapCache());
                        m_authPropertyData.setShowInheritedProperties(getDesignerPreferences().getShouldDisplayInheritedInformation());

			// Create the property pane and initialize it with the property data.
                        m_designerPropertyPane = (VWDesignerPropertyPane)Beans.instantiate(getClass().getClassLoader(), CLASS_NAME_WORKFLOW_PROPERTY_PANE);
			m_designerPropertyPane.init(m_authPropertyData);

			// Create edit menu
			m_processEditMenu = new VWProcessEditMenu(this);

			// Add the designer property pane to receive item state notifications.
			m_designerWorkflowPane.addItemListener(m_designerPropertyPane);
			// Add the edit menu to enable or disable its items as the selection changes.
			m_designerWorkflowPane.addItemListener(m_processEditMenu);
			// Add the designer property pane to receive map items notifications.
			m_designerWorkflowPane.addIVWMapItemsListener(m_designerPropertyPane);
			// Add the designer workflow pane to be notified of map changed events.
			m_authPropertyData.getMapChangeEventNotifier().addMapChangedListener(m_designerWorkflowPane);
			// Add ourself to be notified of map changed events.
			m_authPropertyData.getMapChangeEventNotifier().addMapChangedListener(this);
			// Add the map canvas pane to be notified of selection events.
			m_authPropertyData.getSelectionChangeEventNotifier().addItemListener(m_designerWorkflowPane);
		}
		catch (ClassNotFoundException ex)
		{
			VWDebug.logError("Cannot find class " + ex.getLocalizedMessage());
		}
		catch (IOException ex)
		{
			VWDebug.logError("Cannot load class " + ex.getLocalizedMessage());
		}

		Thread.yield();

		// A resize weight of 1 gives any extra height to the workflow pane, so the palette keeps
		// its size.
		m_viewSplitPane = new VWSplitPane(javax.swing.JSplitPane.VERTICAL_SPLIT, m_designerWorkflowPane, m_stepPalettePanel);
		m_viewSplitPane.setDividerSize(6);
		m_viewSplitPane.setOneTouchExpandable(true);
		m_viewSplitPane.setDividerLocation(0.75);
		m_viewSplitPane.setResizeWeight(1);

		// A resize weight of 1 gives any extra width to the left side, so the property pane keeps
		// its width.
		m_rootSplitPane = new VWSplitPane(javax.swing.JSplitPane.HORIZONTAL_SPLIT, m_viewSplitPane, m_designerPropertyPane);
		m_rootSplitPane.setDividerSize(6);
		m_rootSplitPane.setOneTouchExpandable(true);
		m_rootSplitPane.setDividerLocation(0.60);
		m_rootSplitPane.setResizeWeight(1);

		add(m_rootSplitPane, BorderLayout.CENTER);
	}

	/**
	 * Reloads the workflow and base workflow definitions into the shared property data and the
	 * workflow pane. Listeners are detached while this happens and always re-attached in finally.
	 */
	private void updateBeans()
	{
		try {
			m_authPropertyData.displayWaitCursor(this);
			Thread.yield();

			// The same condition guards the re-attach in finally, so a removal is never left
			// without its matching add.
			if ( m_designerWorkflowPane != null && m_designerPropertyPane != null )
			{
				// Remove the designer property pane from item state notifications.
				m_designerWorkflowPane.removeItemListener(m_designerPropertyPane);
				// Remove the edit menu from item state notifications.
				m_designerWorkflowPane.removeItemListener(m_processEditMenu);
				// Remove the designer property pane from map items notifications.
				m_designerWorkflowPane.removeIVWMapItemsListener(m_designerPropertyPane);
				// Remove the designer workflow pane from map changed notifications.
				m_authPropertyData.getMapChangeEventNotifier().removeMapChangedListener(m_designerWorkflowPane);
				// Remove the map canvas pane from selection notifications.
				m_authPropertyData.getSelectionChangeEventNotifier().removeItemListener(m_designerWorkflowPane);
			}

			Thread.yield();

			if ( m_authPropertyData != null )
			{
				VWWorkflowDefinition workflowDef = m_authPropertyData.getWorkflowDefinition();
				VWWorkflowDefinition baseWorkflowDef = m_authPropertyData.getBaseWorkflowDefinition();

				if ( workflowDef != null )
				{
					// A base definition is fetched only when none is held and inherited
					// information is to be shown. Otherwise it may stay null.
					if ( baseWorkflowDef == null )
					{
						if ( getDesignerPreferences().getShouldDisplayInheritedInformation() )
						{
							baseWorkflowDef = m_authPropertyData.getDesignerCoreData().fetchBaseWorkflowDefinition(
                                                        workflowDef.getBaseWorkClassName());
						}
					}
				}

				// Update m_authPropertyData
				m_authPropertyData.setWorkflowDefinitions(workflowDef, baseWorkflowDef);

				// Set the workflow and base workflow definitions into the map canvas panel.
				if (m_designerWorkflowPane != null) {
					m_designerWorkflowPane.setWorkflowDefinition(workflowDef, baseWorkflowDef);
				}

				// Notify the map changed event notifier of the change in workflow definition.
				m_authPropertyData.getMapChangeEventNotifier().notifyMapChange(554);

				// Check to see if the map cache is editable
				m_authPropertyData.setCurrentMapEditable(m_authPropertyData.getMapCache().isEditable("Workflow"));

				Thread.yield();
			}
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
		}
		finally
		{
			if ( m_designerWorkflowPane != null && m_designerPropertyPane != null )
			{
				// Add the designer property pane back to receive item state notifications once the design session has loaded.
				m_designerWorkflowPane.addItemListener(m_designerPropertyPane);
				// Add the edit menu back to follow the selection once the design session has loaded.
				m_designerWorkflowPane.addItemListener(m_processEditMenu);
				// Add the designer property pane back to receive map items notifications once the design session has loaded.
				m_designerWorkflowPane.addIVWMapItemsListener(m_designerPropertyPane);
				// Add the designer workflow pane back to be notified of map changed notifications once design session has loaded.
				m_authPropertyData.getMapChangeEventNotifier().addMapChangedListener(m_designerWorkflowPane);
				// Add the map canvas pane back to be notified of selection events once design session has loaded.
				m_authPropertyData.getSelectionChangeEventNotifier().addItemListener(m_designerWorkflowPane);

				// Runs only after the listeners are back, so the focus change reaches the property
				// pane.
				m_designerWorkflowPane.setFocusStep(0);
			}
	
			// Pairs with the wait cursor shown at the start, even when loading failed.
			m_authPropertyData.restoreDefaultCursor(this);
		}
	}

	private VWDesignerPreferences getDesignerPreferences()
	{
          return m_authPropertyData.getDesignerCoreData().getDesignerPreferences();
	}
}
