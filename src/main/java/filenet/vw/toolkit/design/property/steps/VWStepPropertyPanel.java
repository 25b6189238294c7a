/*
 * Shows the property editor for one step of a workflow map: a combo box lists the map's steps, and
 * a card area below it shows the property panel chosen for the selected step. init builds the
 * controls and subscribes to four notifiers held by the shared VWAuthPropertyData, and
 * releaseReferences undoes those subscriptions. Map-change and toolbar events refill the combo
 * through reinitialize, addSteps and removeSteps. A selection from the combo's action events or
 * from the selection notifier's item events ends in setSelectedStep. changeTabsPanel then maps the
 * step to a panel class name, and loadPropertiesPanel creates one panel per class name, caches it
 * in m_propertiesPanels and adds it as a card under that same name.
 */
package filenet.vw.toolkit.design.property.steps;

import filenet.vw.api.VWMapDefinition;
import filenet.vw.api.VWMapNode;
import filenet.vw.api.VWStepProcessorInfoDefinition;
import filenet.vw.base.VWDebug;
import filenet.vw.toolkit.design.property.VWAuthPropertyData;
import filenet.vw.toolkit.design.property.event.IVWCoordinationEventListener;
import filenet.vw.toolkit.design.property.event.IVWMapChangedListener;
import filenet.vw.toolkit.design.property.event.VWCoordinationEvent;
import filenet.vw.toolkit.design.property.event.VWMapChangedEvent;
import filenet.vw.toolkit.design.property.resources.VWResource;
import filenet.vw.toolkit.design.property.tables.VWStepNameListCellRenderer;
import filenet.vw.toolkit.utils.VWDataDictionary;
import filenet.vw.toolkit.utils.VWStepUtils;
import filenet.vw.toolkit.utils.event.IVWToolbarActionListener;
import filenet.vw.toolkit.utils.event.VWToolbarActionEvent;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.Beans;
import java.util.Collection;
import java.util.HashMap;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class VWStepPropertyPanel extends JPanel implements IVWMapChangedListener, ItemListener, ActionListener, IVWToolbarActionListener, IVWCoordinationEventListener
{
	/**
	 * Panel class used for every step whenever the current map is not editable, whatever the step
	 * type.
	 */
	private static final String READONLY_STEP_PROPERTIES_PANEL = "filenet.vw.toolkit.design.property.steps.VWReadOnlyStepPropertiesPanel";

	/**
	 * Editable combo whose model holds VWMapNode items; selecting one drives the card shown below.
	 */
	private JComboBox m_stepCombo = null;
	private VWStepComboBoxEditor m_stepComboBoxEditor = null;
	/**
	 * Card container: each loaded properties panel is added here under its class name, and
	 * m_tabsLayout shows it by that name.
	 */
	private JPanel m_tabsPanel = null;
	private CardLayout m_tabsLayout = null;

	private VWAuthPropertyData m_authPropertyData = null;
	/**
	 * Step last accepted by setSelectedStep; changeTabsPanel and
	 * getStandardStepPropertiesPanelClassName both read its step type.
	 */
	private VWMapNode m_selectedStep = null;

	/**
	 * Panel currently shown; displayHelpPage forwards to it, so it is set only after
	 * changeTabsPanel has run for a step.
	 */
	private IVWStepPropertiesPanel m_currentTabs = null;
	/**
	 * Cache from class name string to IVWStepPropertiesPanel, so each panel class is created once
	 * and reused for every step that needs it.
	 */
	private HashMap m_propertiesPanels = null;

	public VWStepPropertyPanel()
	{
		m_propertiesPanels = new HashMap();
	}

	/**
	 * With null data only the BorderLayout is set; the combo, card panel and listeners are not
	 * created, and the other methods dereference them. Exceptions are logged, not rethrown.
	 */
	public void init(VWAuthPropertyData authPropertyData)
	{
		try
		{
			m_authPropertyData = authPropertyData;

			setLayout(new BorderLayout());

			if (m_authPropertyData != null)
			{
				add(getStepNameControls(), BorderLayout.NORTH);

				m_tabsLayout = new CardLayout();
				m_tabsPanel = new JPanel();
				m_tabsPanel.setLayout(m_tabsLayout);
				add(m_tabsPanel, BorderLayout.CENTER);

				// Registered here and removed in releaseReferences.
				m_authPropertyData.getSelectionChangeEventNotifier().addItemListener(this);
				m_authPropertyData.getMapChangeEventNotifier().addMapChangedListener(this);
				m_authPropertyData.getToolbarActionNotifier().addToolbarActionListener(this);
				m_authPropertyData.getDesignerCoreData().getCoordinationEventNotifier().addCoordinationEventListener(this);
			}
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
		}
	}

	public void displayHelpPage()
	{
		m_currentTabs.displayHelpPage();
	}

	public void reselectStep()
	{
		// Re-broadcasts selection kind 1 for the current step, the same kind setSelectedStep sends
		// for a newly chosen step.
		m_authPropertyData.getSelectionChangeEventNotifier().notifySelectionChange(1, m_selectedStep);
	}

	/**
	 * Unsubscribes from the four notifiers that init joined, then drops the components and calls
	 * releaseReferences on each cached panel before clearing the cache.
	 */
	public void releaseReferences()
	{
		m_authPropertyData.getSelectionChangeEventNotifier().removeItemListener(this);
		m_authPropertyData.getMapChangeEventNotifier().removeMapChangedListener(this);
		m_authPropertyData.getToolbarActionNotifier().removeToolbarActionListener(this);
		m_authPropertyData.getDesignerCoreData().getCoordinationEventNotifier().removeCoordinationEventListener(this);

		m_currentTabs = null;
		m_tabsLayout = null;
		m_tabsPanel.removeAll();
		m_tabsPanel = null;

		if (m_stepCombo != null)
		{
			m_stepCombo.removeActionListener(this);
			m_stepCombo.removeAllItems();
			m_stepCombo = null;
		}

		if (m_propertiesPanels != null)
		{
			// The cache values are copied into an array sized to the map so each panel can be
			// released and its slot nulled in one loop.
			int count = m_propertiesPanels.size();
			IVWStepPropertiesPanel[] panels = new IVWStepPropertiesPanel[count];

			Collection propertiesPanels = m_propertiesPanels.values();
			propertiesPanels.toArray(panels);

			for (int i = 0; i < count; i++)
			{
				panels[i].releaseReferences();
				panels[i] = null;
			}

			propertiesPanels = null;

			m_propertiesPanels.clear();
		}
	}

	// ///////////////////////////////
	// IVWMapChangedListener methods
	// ///////////////////////////////
	public void mapChanged(VWMapChangedEvent event)
	{
		try
		{
			// Event 554 rebuilds the combo from the default map; 101 appends and 102 removes the
			// steps the notifier reports as changed, and a null or empty list ends the handler
			// with no change.
			switch (event.getID())
			{
			case 554:
				reinitialize(null);
				break;

			case 101:
			{
				VWMapNode[] mapNodes = m_authPropertyData.getMapChangeEventNotifier().getChangedSteps();

				if (mapNodes == null || mapNodes.length == 0)
					return;

				addSteps(mapNodes);
			}
				break;

			case 102:
			{
				VWMapNode[] mapNodes = m_authPropertyData.getMapChangeEventNotifier().getChangedSteps();

				if (mapNodes == null || mapNodes.length == 0)
					return;

				removeSteps(mapNodes);
			}
				break;
			}
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
		}
	}

	// ///////////////////////////////
	// ItemListener methods
	// ///////////////////////////////
	public void itemStateChanged(ItemEvent event)
	{
		Object item = null;

		// Only SELECTED events carrying a VWMapNode are taken; false is passed so the selection is
		// not broadcast again through the notifier that delivered it.
		if (event.getStateChange() != ItemEvent.SELECTED)
			return;

		if (m_stepCombo == null || m_stepCombo.getItemCount() == 0)
			return;

		item = event.getItem();

		if (item == null)
			return;

		if (item instanceof VWMapNode)
			setSelectedStep((VWMapNode) item, false);
	}

	// ///////////////////////////////
	// ActionListener methods
	// ///////////////////////////////
	public void actionPerformed(ActionEvent event)
	{
		// Notify listeners that the item selection has changed.
		if (event.getSource().equals(m_stepCombo))
			setSelectedStep((VWMapNode) m_stepCombo.getSelectedItem(), true);
	}

	// //////////////////////////////////////
	// IVWToolbarActionListeners methods
	// //////////////////////////////////////
	public void toolbarActionPerformed(VWToolbarActionEvent event)
	{
		// For event 502 the parameter is a map name, and reinitialize fills the combo with that
		// map's steps.
		switch (event.getID())
		{
		case 502:
			reinitialize((String) event.getParam());
			break;
		}
	}

	// //////////////////////////////////////
	// IVWCoordinationEventListeners methods
	// //////////////////////////////////////
	/*
	 * (non-Javadoc)
	 * 
	 * @see filenet.vw.toolkit.design.property.event.IVWCoordinationEventListener#handleCoordinationEvent(filenet.vw.toolkit.design.property.event.VWCoordinationEvent)
	 */
	public void handleCoordinationEvent(VWCoordinationEvent event)
	{
		// Events 756 and 765 pick the card again for the current step without changing the
		// selection.
		switch (event.getID())
		{
		case 756:
		case 765:
			changeTabsPanel();
			break;
		}
	}

	// ///////////////////
	// Helper Methods
	// ///////////////////

	// Creates the step name controls panel.
	private JPanel getStepNameControls()
	{
		// Builds one GridBag row: the label sits in column 0 at natural size, and the combo in
		// column 1 fills and takes all extra width (weightx 1.0). Returns null if construction
		// throws.
		try
		{
			// LabelPanel
			JPanel panel = new JPanel(new GridBagLayout());
			GridBagConstraints gbCons = new GridBagConstraints();

			gbCons.anchor = GridBagConstraints.WEST;
			gbCons.gridx = 0;
			gbCons.gridy = 0;
			gbCons.gridwidth = 1;
			gbCons.gridheight = 1;
			gbCons.fill = GridBagConstraints.NONE;
			gbCons.weightx = 0.0D;
			gbCons.weighty = 0.0D;
			gbCons.insets = new Insets(4, 4, 0, 0);

			panel.add(new JLabel(VWResource.s_stepName), gbCons);

			gbCons.anchor = GridBagConstraints.WEST;
			gbCons.gridx = 1;
			gbCons.gridy = 0;
			gbCons.gridwidth = 1;
			gbCons.gridheight = 1;
			gbCons.fill = GridBagConstraints.HORIZONTAL;
			gbCons.weightx = 1.0D;
			gbCons.weighty = 0.0D;
			gbCons.insets = new Insets(4, 4, 4, 4);

			m_stepCombo = new JComboBox(new DefaultComboBoxModel());
			m_stepCombo.setName("m_stepCombo_VWStepPropertyPanel");
			m_stepCombo.setEditable(true);
			// The editor is also registered as its own document listener; reinitialize and
			// setSelectedStep detach it while they change the combo in code.
			m_stepComboBoxEditor = new VWStepComboBoxEditor(m_authPropertyData);
			m_stepCombo.setEditor(m_stepComboBoxEditor);
			m_stepCombo.setRenderer(new VWStepNameListCellRenderer());
			m_stepCombo.addActionListener(this);

			panel.add(m_stepCombo, gbCons);

			return panel;
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
		}

		return null;
	}

	// Reset (initialize) this panel.
	private void reinitialize(String mapName)
	{
		// The action listener and the editor's document listener are detached while the model is
		// replaced and refilled, so the refill does not call setSelectedStep; both are reattached
		// after the try even if loading fails.
		try
		{
			m_stepCombo.removeActionListener(this);
			m_stepComboBoxEditor.removeDocumentListener(m_stepComboBoxEditor);

			if (m_stepCombo != null)
				m_stepCombo.setModel(new DefaultComboBoxModel());

			if (m_authPropertyData.getWorkflowDefinition() != null)
			{
				VWMapDefinition vwMapDef = null;

				// A null map name, as sent by event 554, falls back to the map named "Workflow".
				if (mapName == null)
					vwMapDef = m_authPropertyData.getMapDefinition("Workflow");
				else
					vwMapDef = m_authPropertyData.getMapDefinition(mapName);

				if (vwMapDef != null)
					addSteps(vwMapDef.getSteps());
			}
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
		}

		m_stepCombo.addActionListener(this);
		m_stepComboBoxEditor.addDocumentListener(m_stepComboBoxEditor);

		// Editability starts as true in getStepNameControls and from here follows the current map.
		m_stepCombo.setEditable(m_authPropertyData.isCurrentMapEditable());
	}

	// Adds new steped to the step combobox.
	private void addSteps(VWMapNode[] newNodes)
	{
		try
		{
			// The whole panel is disabled during the update and enabled again only if the combo
			// holds at least one item; an empty map leaves it disabled.
			setEnabled(false);

			if (m_stepCombo == null)
				return;

			if (newNodes != null && newNodes.length > 0)
			{
				// The cast relies on the combo always being given a DefaultComboBoxModel, as
				// getStepNameControls and reinitialize do.
				DefaultComboBoxModel cbModel = (DefaultComboBoxModel) m_stepCombo.getModel();

				if (cbModel != null)
				{
					for (int i = 0; i < newNodes.length; i++)
						cbModel.addElement(newNodes[i]);

					m_stepCombo.setModel(cbModel);
				}
			}

			setEnabled(m_stepCombo.getItemCount() > 0 ? true : false);
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
		}
	}

	// Removes steps from the step combobox.
	private void removeSteps(VWMapNode[] removedSteps)
	{
		try
		{
			setEnabled(false);

			if (m_stepCombo == null)
				return;

			if (removedSteps != null && removedSteps.length > 0)
			{
				// Removing the selected element makes the model select another one, which would
				// otherwise fire actionPerformed and broadcast a selection.
				m_stepCombo.removeActionListener(this);

				DefaultComboBoxModel cbModel = (DefaultComboBoxModel) m_stepCombo.getModel();

				if (cbModel != null)
				{
					for (int i = 0; i < removedSteps.length; i++)
						cbModel.removeElement(removedSteps[i]);

					m_stepCombo.setModel(cbModel);
				}
			}

			setEnabled(m_stepCombo.getItemCount() > 0 ? true : false);
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
		}
		finally
		{
			// The finally block adds the action listener back even when the removal throws.
			if (m_stepCombo != null)
				m_stepCombo.addActionListener(this);
		}
	}

	// Selects the given step in the combobox and shows its property tabs.
	private void setSelectedStep(VWMapNode stepDef, boolean bNotify)
	{
		// Rejects a null step. With bNotify, the previous step's deselection (kind 2) is sent
		// before the check that the new step is in the combo model.
		try
		{
			if (stepDef == null)
				return;

			// Notify the deselection of the previously selected step.
			if (m_selectedStep != null && bNotify)
				m_authPropertyData.getSelectionChangeEventNotifier().notifySelectionChange(2, m_selectedStep);

			DefaultComboBoxModel cbmodel = (DefaultComboBoxModel) m_stepCombo.getModel();

			// getIndexOf matches by equals; a step not in the combo leaves m_selectedStep and the
			// card unchanged.
			if (cbmodel.getIndexOf(stepDef) != -1)
			{
				m_selectedStep = stepDef;

				// get the current step selecttion
				if (m_selectedStep != m_stepCombo.getSelectedItem())
				{
					// The combo is brought in line with the chosen step while its listeners are
					// detached; otherwise setSelectedItem would fire actionPerformed and re-enter
					// this method with bNotify true.
					m_stepCombo.removeActionListener(this);
					m_stepComboBoxEditor.removeDocumentListener(m_stepComboBoxEditor);
					m_stepCombo.setSelectedItem(m_selectedStep);
					m_stepComboBoxEditor.addDocumentListener(m_stepComboBoxEditor);
					m_stepCombo.addActionListener(this);
				}

				// Notify all listeners of the step change.
				if (m_selectedStep != null)
				{
					// The card is switched before kind 1 is broadcast for the new step.
					changeTabsPanel();

					if (bNotify)
						m_authPropertyData.getSelectionChangeEventNotifier().notifySelectionChange(1, m_selectedStep);
				}
			}
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
		}
	}

	/**
	 * Uses the step's own panel class from VWStepUtils, or the standard class for its type when
	 * none is given or the map is read-only; in the read-only case the standard class is the
	 * read-only panel.
	 */
	private void changeTabsPanel()
	{
		String panelClassName = null;

		try
		{
			if (m_selectedStep != null)
			{
				panelClassName = VWStepUtils.getStepPropertiesPanelClassName(m_selectedStep);

				boolean isMapEditable = m_authPropertyData.isCurrentMapEditable();

				if (!isMapEditable || panelClassName == null || panelClassName.length() == 0)
					panelClassName = getStandardStepPropertiesPanelClassName();

				// The class name is also the card name under which the panel was added, so the
				// show call below finds it. If loadPropertiesPanel fell back to the standard class,
				// the standard class name is used as the card name.
				m_currentTabs = loadPropertiesPanel(panelClassName);

				if (m_propertiesPanels.get(panelClassName) != m_currentTabs)
					panelClassName = getStandardStepPropertiesPanelClassName();

				// Show the new tabs panel.
				m_tabsLayout.show(m_tabsPanel, panelClassName);

				// Only general-style tabs get a processor list: step type 0 gets processor set 0,
				// types 1 to 6 get set 1, with the matching default, and other types get none.
				if (m_currentTabs instanceof IVWGeneralStepPropertyTabs)
				{
					IVWGeneralStepPropertyTabs generalPropertyTabs = (IVWGeneralStepPropertyTabs) m_currentTabs;
					VWDataDictionary dataDictionary = m_authPropertyData.getDesignerCoreData().getDataDictionary();

					switch (VWStepUtils.getStepType(m_selectedStep))
					{
					// Launch step
					case 0:
					{
						VWStepProcessorInfoDefinition[] launchStepProcessors = dataDictionary.getStepProcessors(0);
						VWStepProcessorInfoDefinition defaultLaunchStepProcessor = dataDictionary.getDefaultStepProcessor(0);

						generalPropertyTabs.setStepProcessors(launchStepProcessors, defaultLaunchStepProcessor);
						break;
					}

					// Regular and start steps use the regular step processors.
					case 1:
					case 2:
					case 3:
					case 4:
					case 5:
					case 6:
					{
						VWStepProcessorInfoDefinition[] regularStepProcessors = dataDictionary.getStepProcessors(1);
						VWStepProcessorInfoDefinition defaultRegularStepProcessor = dataDictionary.getDefaultStepProcessor(1);

						generalPropertyTabs.setStepProcessors(regularStepProcessors, defaultRegularStepProcessor);
						break;
					}

					default:
						break;
					}
				}
			}
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
		}
	}

	/**
	 * On an editable map the step type picks a standard tabs class, e.g. type 9 or 10 gives the
	 * submap tabs; types not listed, such as 7, 8 or above 14, return null.
	 */
	private String getStandardStepPropertiesPanelClassName()
	{
		String panelClassName = null;

		if (m_authPropertyData.isCurrentMapEditable())
		{
			switch (VWStepUtils.getStepType(m_selectedStep))
			{
			case 2:
			case 4:
			case 6:
				panelClassName = "filenet.vw.toolkit.design.property.steps.VWGeneralStartStepPropertyTabs";
				break;

			case 0:
				panelClassName = "filenet.vw.toolkit.design.property.steps.VWLaunchStepPropertyTabs";
				break;

			case 1:
			case 3:
			case 5:
				panelClassName = "filenet.vw.toolkit.design.property.steps.VWGeneralStepPropertyTabs";
				break;

			case 9:
			case 10:
				panelClassName = "filenet.vw.toolkit.design.property.steps.VWSubmapStepPropertyTabs";
				break;

			case 11:
			case 12:
				panelClassName = "filenet.vw.toolkit.design.property.steps.VWSystemStepPropertyTabs";
				break;

			case 13:
			case 14:
				panelClassName = "filenet.vw.toolkit.design.property.steps.VWComponentStepPropertyTabs";
				break;
			}
		}
		else
			panelClassName = READONLY_STEP_PROPERTIES_PANEL;

		return panelClassName;
	}

	/**
	 * Returns the cached panel for the name, or creates it with Beans.instantiate through this
	 * class's loader, calls init with the shared data and adds it as a card named after the class.
	 */
	private IVWStepPropertiesPanel loadPropertiesPanel(String panelClassName)
	{
		IVWStepPropertiesPanel panel = null;
		// The wait cursor is shown for the whole load and restored in finally; each nested
		// fallback call shows and restores it again.
		m_authPropertyData.displayWaitCursor(this);

		try
		{
			Object obj = m_propertiesPanels.get(panelClassName);

			if (obj == null)
			{
				ClassLoader classLoader = getClass().getClassLoader();
				Object loadObj = null;

				// Instantiate the panel through this class's class loader.
				loadObj = Beans.instantiate(classLoader, panelClassName);

				if (loadObj != null && loadObj instanceof IVWStepPropertiesPanel)
				{
					panel = (IVWStepPropertiesPanel) loadObj;
					panel.init(m_authPropertyData);

					if (panel instanceof VWStepPropertyTabs)
					{
						VWStepPropertyTabs stepPropertyTabs = (VWStepPropertyTabs) panel;
						m_tabsPanel.add(stepPropertyTabs, panelClassName);
					}
					else if (panel instanceof VWBaseStepPropertiesPanel)
					{
						VWBaseStepPropertiesPanel stepPropertyTabs = (VWBaseStepPropertiesPanel) panel;
						m_tabsPanel.add(stepPropertyTabs, panelClassName);
					}
					else
					{
						// A panel of neither known component type cannot be added as a card, so
						// the standard class for the step is loaded in its place.
						panelClassName = getStandardStepPropertiesPanelClassName();
						panel = loadPropertiesPanel(panelClassName);
					}
				}
				else
				{
					panelClassName = getStandardStepPropertiesPanelClassName();
					panel = loadPropertiesPanel(panelClassName);
				}

				// After a fallback the key is the standard name, not the requested one, which is
				// why changeTabsPanel compares the cache entry under its requested name with the
				// returned panel.
				m_propertiesPanels.put(panelClassName, panel);
			}
			else
				panel = (IVWStepPropertiesPanel) obj;
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);

			// On an exception the standard class is tried only when it differs from the name that
			// failed, so a failing standard class is not retried.
			String standardClassName = getStandardStepPropertiesPanelClassName();

			if (standardClassName != null && !standardClassName.equals(panelClassName))
				panel = loadPropertiesPanel(standardClassName);
		}
		finally
		{
			m_authPropertyData.restoreDefaultCursor(this);
		}

		return panel;
	}
}
