package filenet.vw.toolkit.design.canvas.process.diagram;

import filenet.vw.api.VWWorkflowDefinition;
import filenet.vw.base.VWDebug;
import filenet.vw.toolkit.design.VWDesignerPreferences;
import filenet.vw.toolkit.design.canvas.VWDesignerTabbedCanvasPanel;
import filenet.vw.toolkit.design.canvas.process.IVWProcessCanvasPanel;
import filenet.vw.toolkit.design.canvas.process.VWProcessActionMenu;
import filenet.vw.toolkit.design.canvas.process.VWProcessEditMenu;
import filenet.vw.toolkit.design.mapui.VWDesignerWorkflowPane;
import filenet.vw.toolkit.design.property.VWAuthPropertyData;
import filenet.vw.toolkit.design.property.event.IVWMapChangedListener;
import filenet.vw.toolkit.design.property.event.VWMapChangedEvent;
import filenet.vw.toolkit.utils.VWSplitPane;

import java.awt.BorderLayout;
import java.awt.event.ItemEvent;
import java.beans.Beans;
import java.io.IOException;

import javax.swing.JMenu;
import javax.swing.JPanel;
import javax.swing.JSplitPane;

/**
* Panel that represents the diagram view tab for the process designer
*/
public class VWDiagramCanvasPanel extends JPanel implements IVWProcessCanvasPanel, IVWMapChangedListener
{
	// class names used for java.beans.Beans instantiation
	private final static String CLASS_NAME_WORKFLOW_PANE = VWDesignerWorkflowPane.class.getName();

	private final static String CLASS_NAME_WORKFLOW_PROPERTY_PANE = VWDiagramPropertyPanel.class.getName();

	private final static String CLASS_NAME_STEP_PALETTE_PANEL = VWDiagramStepPalettePanel.class.getName();

	private VWSplitPane m_rootSplitPane = null;

	private VWSplitPane m_viewSplitPane = null;

	private VWDesignerTabbedCanvasPanel m_designerTabbedCanvasPanel = null;

	private VWAuthPropertyData m_authPropertyData = null;

	private VWDesignerWorkflowPane m_designerWorkflowPane = null;

	private VWDiagramPropertyPanel m_diagramPropertyPanel = null;

	private VWDiagramStepPalettePanel m_diagramStepPalettePanel = null;

	private VWProcessEditMenu m_processEditMenu = null;

	private VWProcessActionMenu m_processActionMenu = null;

	/**
	* Creates a diagram canvas panel
	*/
	public VWDiagramCanvasPanel(VWDesignerTabbedCanvasPanel designerTabbedCanvasPanel, VWAuthPropertyData authPropertyData)
	{
		// The two fields must be set before createControls, which reads m_authPropertyData
		// throughout; updateBeans then needs the panes that createControls builds.
		m_designerTabbedCanvasPanel = designerTabbedCanvasPanel;
		m_authPropertyData = authPropertyData;
		createControls();
		// Loads the current workflow definitions into the new panes once, the same work a map
		// change with ID 103 triggers later.
		updateBeans();
	}

	/**
	* Select an item in the property panel
	* @param eventItems
	*/
	public void selectItemInProcess(Object[] eventItems)
	{
		if (m_diagramPropertyPanel != null)
		{
			m_diagramPropertyPanel.handleItemStateEvent(ItemEvent.SELECTED, eventItems);
		}
	}

	/**
	* Initialize the action menu
	* @param actionMenu
	*/
	public void initializeActionMenu(JMenu actionMenu)
	{
		if(m_processActionMenu == null)
		{
			m_processActionMenu = new VWProcessActionMenu(this);
		}
		m_processActionMenu.initializeMenu(actionMenu);
	}

	/**
	* Initialize the edit menu
	* @param editMenu
	*/
	public void initializeEditMenu(JMenu editMenu)
	{
		// Unlike the action menu this is not created lazily; it relies on createControls having
		// built it, so a failed bean instantiation leaves it null here.
		m_processEditMenu.initializeMenu(editMenu);
	}

	/**
	* Returns the authorized property data object
	* @return a VWAuthPropertyData object
	*/
	public VWAuthPropertyData getAuthPropertyData()
	{
		return m_authPropertyData;
	}

	/**
	* Returns the tabbed canvas panel associated with the process view
	* @return a VWDesignerTabbedCanvasPanel object
	*/
	public VWDesignerTabbedCanvasPanel getTabbedCanvasPanel()
	{
		return m_designerTabbedCanvasPanel;
	}

	/**
	* Returns the workflow pane
	* @return a VWDesignerWorkflowPane object
	*/
	public VWDesignerWorkflowPane getWorkflowPane()
	{
		return m_designerWorkflowPane;
	}

	/**
	* Displays the workflow properties
	*/
	public void displayWorkflowProperties()
	{
		if (m_diagramPropertyPanel != null)
		{
			m_diagramPropertyPanel.showWorkflowProperties();
		}
	}

	/**
	* Show the inherited items in the canvas
	* @param bNewDisplayInheritedItemsValue
	*/
	public void showInheritedWorkflowInformation(boolean bNewDisplayInheritedItemsValue)
	{
		// not supported in the diagram view
	}

	/**
	* Stop any on going edits
	*/
	public void stopEditing()
	{
		if (m_diagramPropertyPanel != null)
		{
			// Passes action code 100 to the property panel's table notification while any edit is
			// in progress.
			m_diagramPropertyPanel.fireTableActionNotification(100);
		}
	}

	/**
	* Displays the time glass wait cursor
	*/
	public void displayWaitCursor()
	{
		m_authPropertyData.displayWaitCursor(this);
	}

	/**
	* Restores the default cursor.
	*/
	public void restoreDefaultCursor()
	{
		m_authPropertyData.restoreDefaultCursor(this);
	}

	/**
	* Releases all references to any objects in the panel
	*/
	public void releaseReferences()
	{
		// Each member is released and then nulled, so a second call finds only nulls and does
		// nothing.
		if (m_rootSplitPane != null)
		{
			m_rootSplitPane.removeAll();
			m_rootSplitPane = null;
		}
		if (m_viewSplitPane != null)
		{
			m_viewSplitPane.removeAll();
			m_viewSplitPane = null;
		}
		if (m_designerWorkflowPane != null)
		{
			m_designerWorkflowPane.releaseReferences();
			m_designerWorkflowPane = null;
		}
		if (m_diagramPropertyPanel != null)
		{
			m_diagramPropertyPanel.releaseReferences();
			m_diagramPropertyPanel = null;
		}
		if (m_diagramStepPalettePanel != null)
		{
			m_diagramStepPalettePanel.releaseReferences();
			m_diagramStepPalettePanel = null;
		}
		if (m_processEditMenu != null)
		{
			m_processEditMenu.releaseReferences();
			m_processEditMenu = null;
		}
		if(m_processActionMenu != null)
		{
			m_processActionMenu.releaseReferences();
			m_processActionMenu = null;
		}
		m_designerTabbedCanvasPanel = null;
		m_authPropertyData = null;

	}

	/*
	* (non-Javadoc)
	* @see filenet.vw.toolkit.design.property.event.IVWMapChangedListener#mapChanged(filenet.vw.toolkit.design.property.event.VWMapChangedEvent)
	*/
	public void mapChanged(VWMapChangedEvent event)
	{
		try
		{
			switch (event.getID())
			{
				// Only event 103 rebuilds the beans; every other map change ID is ignored by this
				// panel.
				case 103:
					updateBeans();
					break;
				default:
				break;
			}
		}
		catch (Exception ex)
		{
			// Exceptions are logged rather than rethrown so one failing listener does not stop the
			// notifier from reaching the others.
			VWDebug.logException(ex);
		}
	}

	/**
	* Creates the visual components of the panel.
	*/
	private void createControls()
	{
		setLayout(new BorderLayout());
		try
		{
			// create the bean panes
			m_diagramStepPalettePanel = (VWDiagramStepPalettePanel) Beans.instantiate(getClass().getClassLoader(), CLASS_NAME_STEP_PALETTE_PANEL);
			// Each bean is initialized right after instantiation; the workflow pane must exist
			// before setMapCache, since the shared data takes its map cache from it.
			m_diagramStepPalettePanel.initialize(m_authPropertyData);
			m_designerWorkflowPane = (VWDesignerWorkflowPane) Beans.instantiate(getClass().getClassLoader(), CLASS_NAME_WORKFLOW_PANE);
			m_designerWorkflowPane.init(m_authPropertyData, null);
			m_designerWorkflowPane.setViewOnly(false);
			m_authPropertyData.setMapCache(m_designerWorkflowPane.getMapCache());

			// show inherited properties according to the designer preferences
			m_authPropertyData.setShowInheritedProperties(getDesignerPreferences().getShouldDisplayInheritedInformation());
			m_diagramPropertyPanel = (VWDiagramPropertyPanel) Beans.instantiate(getClass().getClassLoader(), CLASS_NAME_WORKFLOW_PROPERTY_PANE);
			m_diagramPropertyPanel.init(m_authPropertyData);

			// instantiate the edit menu, the workflow pane
			// should add this instance as an item listener
			m_processEditMenu = new VWProcessEditMenu(this);

			// add listeners
			m_designerWorkflowPane.addItemListener(m_diagramPropertyPanel);
			// The edit menu follows workflow pane selection to enable or disable its items.
			m_designerWorkflowPane.addItemListener(m_processEditMenu);
			m_designerWorkflowPane.addIVWMapItemsListener(m_diagramPropertyPanel);
			m_authPropertyData.getMapChangeEventNotifier().addMapChangedListener(m_designerWorkflowPane);
			m_authPropertyData.getMapChangeEventNotifier().addMapChangedListener(this);
			m_authPropertyData.getSelectionChangeEventNotifier().addItemListener(m_designerWorkflowPane);

		}
		catch (ClassNotFoundException ex)
		{
			// A missing or unloadable class is only logged, leaving later fields null; the split
			// panes below are still built with whatever was created.
			VWDebug.logError("Cannot find class " + ex.getLocalizedMessage());
		}
		catch (IOException ex)
		{
			VWDebug.logError("Cannot load class " + ex.getLocalizedMessage());
		}
		Thread.yield();

		// create the property / step palette split pane
		m_viewSplitPane = new VWSplitPane(JSplitPane.VERTICAL_SPLIT, m_diagramPropertyPanel, m_diagramStepPalettePanel);
		m_viewSplitPane.setOneTouchExpandable(true);
		// The property panel gets 85% of the right side at first, while a resize gives a quarter
		// of extra space to it.
		m_viewSplitPane.setDividerLocation(.85);
		m_viewSplitPane.setResizeWeight(.25);

		// create the root split pane with the workflow pane on the left
		m_rootSplitPane = new VWSplitPane(JSplitPane.HORIZONTAL_SPLIT, m_designerWorkflowPane, m_viewSplitPane);
		m_rootSplitPane.setOneTouchExpandable(true);
		// The workflow pane gets 70% of the width at first and three quarters of any later growth.
		m_rootSplitPane.setDividerLocation(.70);
		m_rootSplitPane.setResizeWeight(.75);

		add(m_rootSplitPane, BorderLayout.CENTER);
	}

	/**
	* Update the UI beans using the authPropertyData class information.
	*/
	private void updateBeans()
	{
		try
		{
			m_authPropertyData.displayWaitCursor(this);
			Thread.yield();

			// Listeners are detached while the definitions change so the property panel and
			// workflow pane do not react to half-updated state; the finally block reattaches them
			// on every path.
			if ((m_designerWorkflowPane != null) && (m_diagramPropertyPanel != null))
			{
				m_designerWorkflowPane.removeItemListener(m_diagramPropertyPanel);
				m_designerWorkflowPane.removeIVWMapItemsListener(m_diagramPropertyPanel);
				m_authPropertyData.getMapChangeEventNotifier().removeMapChangedListener(m_designerWorkflowPane);
				m_authPropertyData.getSelectionChangeEventNotifier().removeItemListener(m_designerWorkflowPane);
			}
			Thread.yield();

			// set the workflow definition in the current map and refresh the bean display
			if (m_authPropertyData != null)
			{
				VWWorkflowDefinition workflowDef = m_authPropertyData.getWorkflowDefinition();
				VWWorkflowDefinition baseWorkflowDef = m_authPropertyData.getBaseWorkflowDefinition();

				if ((workflowDef != null) && (baseWorkflowDef == null))
				{
					// The base definition is only fetched when inherited information is displayed
					// and none is cached yet.
					if(getDesignerPreferences().getShouldDisplayInheritedInformation())
					{
						baseWorkflowDef = m_authPropertyData.getDesignerCoreData().fetchBaseWorkflowDefinition(workflowDef.getBaseWorkClassName());
					}
				}

				// set the workflow definition in the property data class
				m_authPropertyData.setWorkflowDefinitions(workflowDef, baseWorkflowDef);

				if (m_designerWorkflowPane != null)
				{
					m_designerWorkflowPane.setWorkflowDefinition(workflowDef, baseWorkflowDef);
				}
				// Broadcast after both the shared data and the workflow pane hold the new
				// definitions, so listeners read consistent state.
				m_authPropertyData.getMapChangeEventNotifier().notifyMapChange(554);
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
			// Reattaches exactly the listeners removed above, even after an exception, and then
			// focuses step 0.
			if ((m_designerWorkflowPane != null) && (m_diagramPropertyPanel != null))
			{
				m_designerWorkflowPane.addItemListener(m_diagramPropertyPanel);
				m_designerWorkflowPane.addIVWMapItemsListener(m_diagramPropertyPanel);
				m_authPropertyData.getMapChangeEventNotifier().addMapChangedListener(m_designerWorkflowPane);
				m_authPropertyData.getSelectionChangeEventNotifier().addItemListener(m_designerWorkflowPane);
				m_designerWorkflowPane.setFocusStep(0);
			}
			// Always restores the cursor set at the start, even when the update fails.
			m_authPropertyData.restoreDefaultCursor(this);
		}
	}

	/**
	* Returns the designer preferences
	* @return a VWDesignerPreferences object
	*/
	private VWDesignerPreferences getDesignerPreferences()
	{
		return m_authPropertyData.getDesignerCoreData().getDesignerPreferences();
	}
}
