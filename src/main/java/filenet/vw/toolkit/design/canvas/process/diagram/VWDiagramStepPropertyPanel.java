package filenet.vw.toolkit.design.canvas.process.diagram;

import filenet.vw.api.VWMapDefinition;
import filenet.vw.api.VWMapNode;
import filenet.vw.base.VWDebug;
import filenet.vw.toolkit.design.canvas.resources.VWResource;
import filenet.vw.toolkit.design.property.VWAuthPropertyData;
import filenet.vw.toolkit.design.property.event.IVWMapChangedListener;
import filenet.vw.toolkit.design.property.event.VWMapChangedEvent;
import filenet.vw.toolkit.design.property.steps.VWStepComboBoxEditor;
import filenet.vw.toolkit.design.property.tables.VWStepNameListCellRenderer;
import filenet.vw.toolkit.utils.VWStepUtils;
import filenet.vw.toolkit.utils.event.IVWToolbarActionListener;
import filenet.vw.toolkit.utils.event.VWToolbarActionEvent;
import filenet.vw.toolkit.utils.uicontrols.border.VWToolbarBorder;

import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;

/**
 * Panel for displaying step properties.
 */
class VWDiagramStepPropertyPanel extends javax.swing.JPanel implements IVWMapChangedListener, java.awt.event.ItemListener, java.awt.event.ActionListener, IVWToolbarActionListener {

	static final protected int PANEL_INDEX_ACTIVITY = 0;
	static final protected int PANEL_INDEX_SUBMAP = 1;
	static final protected int PANEL_INDEX_GENERIC = 2;
	
	static final protected String PANEL_NAME_ACTIVITY = "Activity";
	static final protected String PANEL_NAME_SUBMAP = "Submap";
	static final protected String PANEL_NAME_GENERIC = "Generic";
	
	//--------------------------------------------------
	// Private data.
	private VWAuthPropertyData m_authPropertyData = null;
	private VWMapNode m_selectedMapNode = null;
	
	// Design time controls.
	private java.util.Vector m_controls = null;

	private javax.swing.JLabel m_typeLabel = null;
	private javax.swing.JComboBox m_stepCombo = null;
	private VWStepComboBoxEditor m_stepComboBoxEditor = null;
	private java.awt.CardLayout m_cardLayout = null;
	private javax.swing.JPanel m_cardPanel = null;
	
	// Activity, submap and generic card panels.
	private VWActivitySubPropertyPanel m_activityPanel = null;
	private VWSubmapSubPropertyPanel m_submapPanel = null;
	private VWGenericSubPropertyPanel m_genericPanel = null;

	// Which panel is currently being displayed in the card panel.
	private int m_nCurrentPanelIndex = 0;
	
/**
 * Creates the panel and registers it with the property data notifiers.
 */
public VWDiagramStepPropertyPanel(VWAuthPropertyData authPropertyData) {
	super();
	m_authPropertyData = authPropertyData;
	
	createControls();

	setEnabled(false);

	// Add listeners.
	m_authPropertyData.getMapChangeEventNotifier().addMapChangedListener(this);
	m_authPropertyData.getSelectionChangeEventNotifier().addItemListener((java.awt.event.ItemListener)this);
	m_authPropertyData.getToolbarActionNotifier().addToolbarActionListener(this);
}
/**
 * Sets the enabled flag for this panel.
 */
public void setEnabled(boolean bEnable) {
	super.setEnabled(bEnable);
	
	// setEnabled runs from the JPanel constructor chain before createControls has built
	// m_controls, so a null list must be tolerated.
	if (m_controls == null)
		return;

	// Disable all controls if there are no steps or bEnable is false.
	boolean bEnableControls = false;
	
	// Controls are enabled only when the caller allows it and at least one step exists; an empty
	// combo disables everything.
	if (bEnable && m_stepCombo != null) {
		if(m_stepCombo.getItemCount() > 0)
			bEnableControls = true;
	}
	
	for (int i=0; i<m_controls.size(); i++) {
		javax.swing.JComponent component = (javax.swing.JComponent)m_controls.elementAt(i);
		if (component == null)
			continue;
		
		if (component == m_stepCombo) {
			// Enable the combo and/or its editor if there are steps to be displayed.
			((javax.swing.JComboBox)component).setEditable(bEnableControls);
			// The combo stays enabled whenever it holds steps, even for a read-only map, so steps
			// can still be browsed; only its editor follows bEnableControls.
			component.setEnabled(m_stepCombo.getItemCount() > 0);
		}
		else
			// Enable all other controls accordingly.
			component.setEnabled(bEnableControls);
	}
}
/**
 * Method invoked by the VWMapChangeEventNotifier when a map change has occurred
 */
public void mapChanged(VWMapChangedEvent event) {
	try {
		// Only 101, steps added, and 102, steps removed, are handled; other event IDs are ignored.
		switch(event.getID()) {
			// Steps added.
			case 101:
				VWMapNode[] vwMapNodes = m_authPropertyData.getMapChangeEventNotifier().getChangedSteps();
				if(vwMapNodes != null && vwMapNodes.length != 0) {
					// Disable any active action listener to avoid unnecessary events.
					m_stepCombo.removeActionListener(this);
					
					addSteps(vwMapNodes);
					
					// Re-enable the active action listener.
					m_stepCombo.addActionListener(this);
				}
				break;

			// Steps removed.
			case 102:
				vwMapNodes = m_authPropertyData.getMapChangeEventNotifier().getChangedSteps();
				if(vwMapNodes != null && vwMapNodes.length != 0) {
					// Disable any active action listener to avoid unnecessary events.
					m_stepCombo.removeActionListener(this);
					
					removeSteps(vwMapNodes);
					
					// Re-enable the active action listener.
					m_stepCombo.addActionListener(this);
				}
				break;
		}
	}
	catch(Exception ex) {
			VWDebug.logException(ex);
	}
}
/** Called when the selected step has changed.
 */
public void itemStateChanged(ItemEvent event) {

	Object item = null;

	if (event.getStateChange() != ItemEvent.SELECTED)
		return;

	if (m_stepCombo == null || m_stepCombo.getItemCount() == 0)
		return;

	item = event.getItem();

	if (item != null && item instanceof VWMapNode) {
		// Selections that come from the notifier are applied without notifying again, which keeps
		// this panel from echoing its own events back.
		setSelectedStep((VWMapNode)item, false);
	}
}
/**
 * Invoked when an action occurs.
 */
public void actionPerformed(ActionEvent event) {
	try {
		if(event.getSource().equals(m_stepCombo)) {
			// A user pick in the combo is broadcast to the other listeners through the notifier.
			setSelectedStep((VWMapNode)m_stepCombo.getSelectedItem(), true);
		}
	}
	catch(Exception ex) {
			VWDebug.logException(ex);
	}
}
/**
 * Toolbar button processing.
 */
public void toolbarActionPerformed(VWToolbarActionEvent event)
{
	switch (event.getID())
	{
		// Event 502 comes from the reload button; its parameter is the map name and may be null.
		case 502:
			// This event comes from the toolbar panel reload button.  Re-initialize
			// the property panel.
			reinitialize((String)event.getParam());
			break;

		default:
			break;
	}
}
/**
 * Reselect step in the step combo.
 */
protected void reselectStep() {
	// Sends the current step again with code 1; if no step has been selected yet, the node sent is
	// null.
	m_authPropertyData.getSelectionChangeEventNotifier().notifySelectionChange(
			1,
			m_selectedMapNode);
}
/**
 * Display the help web page for this property page.
 */
protected void displayHelpPage()
{
	// Before any step has been shown the index is still 0, so the activity panel is the one asked
	// for help.
	VWGenericSubPropertyPanel subPanel = getDisplayedSubPanel();

	if (subPanel != null)
	{
		subPanel.displayHelpPage();
	}
}
/**
 * This method does a null out of all the non-manual components.
 */
protected void releaseReferences() {
	// Listeners are removed and items cleared before the fields are set to null, so the combo no
	// longer points back at this panel.
	if(m_controls != null) {
		m_controls.removeAllElements();
		m_controls = null;
	}
	if(m_stepCombo != null) {
		m_stepCombo.removeActionListener(this);
		m_stepCombo.removeAllItems();
		m_stepCombo = null;
	}
	m_stepComboBoxEditor = null;
	
	m_cardLayout = null;
	if(m_cardPanel != null) {
		m_cardPanel.removeAll();
		m_cardPanel = null;
	}
	if(m_activityPanel != null) {
		m_activityPanel.removeAll();
		m_activityPanel = null;
	}
	if(m_submapPanel != null) {
		m_submapPanel.removeAll();
		m_submapPanel = null;
	}
	if(m_genericPanel != null) {
		m_genericPanel.removeAll();
		m_genericPanel = null;
	}
	
	// After this call most methods that use m_authPropertyData or m_stepCombo throw; the exception
	// is caught and logged.
	if(m_authPropertyData != null) {
		m_authPropertyData.getMapChangeEventNotifier().removeMapChangedListener(this);
		m_authPropertyData.getSelectionChangeEventNotifier().removeItemListener((java.awt.event.ItemListener)this);
		m_authPropertyData.getToolbarActionNotifier().removeToolbarActionListener(this);
	}
	m_authPropertyData = null;
	m_selectedMapNode = null;
	removeAll();
}
/**
 * Create controls
 */
private void createControls() {
	try {
		setLayout(new java.awt.BorderLayout(6, 6));
		setBorder(javax.swing.BorderFactory.createEmptyBorder(6, 6, 6, 6));

		// Track components for enable/disable purposes.
		m_controls = new java.util.Vector();

		// Top panel for step name.
		javax.swing.JPanel topPanel = new javax.swing.JPanel(new java.awt.BorderLayout(6, 6));
		m_typeLabel = new javax.swing.JLabel();
		topPanel.add(m_typeLabel, java.awt.BorderLayout.NORTH);
		// getNamePanel and getCardPanel return null on failure, and adding a null component
		// throws, which lands in the catch below.
		topPanel.add(getNamePanel(), java.awt.BorderLayout.CENTER);

		// Add panels to frame.
		add(topPanel, java.awt.BorderLayout.NORTH);
		add(getCardPanel(), java.awt.BorderLayout.CENTER);
	}
	catch(Exception ex) {
		VWDebug.logException(ex);
	}
}
/**
 * Method to create the Name panel.
 */
private javax.swing.JPanel getNamePanel() {

	try {
		VWToolbarBorder stepNameBorder =
				new VWToolbarBorder(
					VWResource.s_step,
					0,
					1);

		javax.swing.JPanel childPanel = stepNameBorder.getClientPanel();
		childPanel.setLayout(new java.awt.BorderLayout());
	
		m_stepCombo = new javax.swing.JComboBox(new javax.swing.DefaultComboBoxModel());
		// The component name is used as it stands, with a route-panel name on the step combo.
		m_stepCombo.setName("m_routeCombo_VWDiagramRoutePropertyPanel");
		m_stepCombo.setEditable(true);
		m_stepComboBoxEditor = new VWStepComboBoxEditor(m_authPropertyData);
		m_stepCombo.setEditor(m_stepComboBoxEditor);
		m_stepCombo.setRenderer(new VWStepNameListCellRenderer());
		
		m_controls.addElement(m_stepCombo);

		childPanel.add(m_stepCombo, java.awt.BorderLayout.CENTER);
		
		return stepNameBorder;
	}
	catch(Exception ex) {
		VWDebug.logException(ex);
		return null;
	}
}
/**
 * Method to create the panel which is the card layout that each respective sub panel is displayed in.
 */
private javax.swing.JPanel getCardPanel() {
	try {
		// Create the card panel.
		m_cardLayout = new java.awt.CardLayout();
		m_cardPanel = new javax.swing.JPanel(m_cardLayout);
		
		// Create the sub panels and add them to the card panel.
		m_activityPanel = new VWActivitySubPropertyPanel(m_authPropertyData);
		m_cardPanel.add(m_activityPanel, PANEL_NAME_ACTIVITY);
		
		m_submapPanel = new VWSubmapSubPropertyPanel(m_authPropertyData);
		m_cardPanel.add(m_submapPanel, PANEL_NAME_SUBMAP);
		
		m_genericPanel = new VWGenericSubPropertyPanel(m_authPropertyData);
		m_cardPanel.add(m_genericPanel, PANEL_NAME_GENERIC);
		
		return m_cardPanel;
	}
	catch(Exception ex) {
		VWDebug.logException(ex);
		return null;
	}
}
/**
 * Re-initialize the step properties for the given map, or the main workflow map if none is given.
 */
private void reinitialize(String mapName) {
	try {
		m_stepCombo.removeActionListener(this);
		// The editor is cast to DocumentListener and detached from its own document so that
		// rebuilding the step list fires no edit events; the finally block always reattaches it.
		m_stepComboBoxEditor.removeDocumentListener((javax.swing.event.DocumentListener) m_stepComboBoxEditor);


		if(m_stepCombo != null) {
			// A fresh empty model replaces the old one instead of removing items one by one, so
			// the old list produces no selection events.
			m_stepCombo.setModel(new javax.swing.DefaultComboBoxModel());
		}
		if(m_authPropertyData != null) {
			VWMapDefinition vwMapDef = null;

			if (mapName == null)
			{
				// A null map name falls back to the map named "Workflow".
				vwMapDef = m_authPropertyData.getMapDefinition("Workflow");
			}
			else
			{
				vwMapDef = m_authPropertyData.getMapDefinition(mapName);
			}

			if(vwMapDef != null) {
				addSteps(vwMapDef.getSteps());
			}
		}
		setEnabled(m_authPropertyData.isCurrentMapEditable());
	}
	catch(Exception ex) {
		VWDebug.logException(ex);
	}
	finally {
		// Listeners are restored in finally so an exception while loading steps still leaves the
		// combo and its editor wired up.
		m_stepCombo.addActionListener(this);
		m_stepComboBoxEditor.addDocumentListener((javax.swing.event.DocumentListener) m_stepComboBoxEditor);

		// Editability follows the current map even when loading failed, and overrides what
		// setEnabled decided from the item count.
		m_stepCombo.setEditable(m_authPropertyData.isCurrentMapEditable());
	}
}
// Communication with model.
private void addSteps(VWMapNode[] vwMapNodes) {
	try {
		if(m_stepCombo != null) {
			if(vwMapNodes != null && vwMapNodes.length > 0) {
				javax.swing.DefaultComboBoxModel cbModel =
						(javax.swing.DefaultComboBoxModel)m_stepCombo.getModel();
				if(cbModel != null) {
					for(int i = 0; i < vwMapNodes.length; i++) {
						cbModel.addElement(vwMapNodes[i]);
					}
				}
			}
		}
		// This runs outside the null check on m_stepCombo, so a null combo throws here and is
		// logged.
		setEnabled(m_stepCombo.getItemCount() > 0);
	}
	catch(Exception ex) {
			VWDebug.logException(ex);
	}
}
private void removeSteps(VWMapNode[] vwMapNodes) {
	try {
		if(m_stepCombo != null) {
			if(vwMapNodes != null && vwMapNodes.length > 0) {
				javax.swing.DefaultComboBoxModel cbModel =
						(javax.swing.DefaultComboBoxModel)m_stepCombo.getModel();
				if(cbModel != null) {
					for(int i = 0; i < vwMapNodes.length; i++) {
						// removeElement matches by equals; nodes that are not in the list are
						// ignored.
						cbModel.removeElement(vwMapNodes[i]);
					}
				}
			}
		}
		setEnabled(m_stepCombo.getItemCount() > 0);
	}
	catch(Exception ex) {
			VWDebug.logException(ex);
	}
}
/**
 * Sets the step.
 */
private void setSelectedStep(VWMapNode vwMapNode, boolean bNotify) {
	try {

		// Make sure the editor is enabled - most likely enabled when a step has 
		// been added and m_stepCombo model is now > 0.
		setEnabled(m_authPropertyData.isCurrentMapEditable());
		
		// Sanity check.
		if (vwMapNode == null)
			return;

		// Nothing to do if it was already selected.
		if (vwMapNode == m_selectedMapNode)
			return;

		// The previously selected step is reported first with code 2, then the new one with code 1
		// below; both are sent only when bNotify is true.
		if (m_selectedMapNode != null && bNotify)
		{
			m_authPropertyData.getSelectionChangeEventNotifier().notifySelectionChange(
					2,
					m_selectedMapNode);
		}

		// Set new selected step.
		m_selectedMapNode = vwMapNode;

		// Select this step from the combo if necessary.
		if (m_selectedMapNode != m_stepCombo.getSelectedItem())
		{
			m_stepCombo.setSelectedItem(m_selectedMapNode);
		}

		// Display the subpanel that belongs to this type of step.
		displaySubPanel();

		// Notify any listeners that a selection change has occurred.
		if (m_selectedMapNode != null && bNotify)
		{
			m_authPropertyData.getSelectionChangeEventNotifier().notifySelectionChange(
					1,
					m_selectedMapNode);
		}
	}
	catch(Exception ex) {
			VWDebug.logException(ex);
	}
}
/**
 * Display the panel specific for this step.
 */
private void displaySubPanel() 
{
	if (m_selectedMapNode == null)
		return;
	
	// Step types missing from this switch leave the type label and the displayed card unchanged.
	int nStepType = VWStepUtils.getStepType(m_selectedMapNode);
	
	switch(nStepType)
	{
		case 0:
			m_typeLabel.setText(VWResource.s_stepType.toString(VWResource.s_launch));
			showPanel(PANEL_INDEX_ACTIVITY);
			break;

			
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
		case 6:
			m_typeLabel.setText(VWResource.s_stepType.toString(VWResource.s_activity));
			showPanel(PANEL_INDEX_ACTIVITY);
			break;

			
		case 9:
		case 10:
			m_typeLabel.setText(VWResource.s_stepType.toString(VWResource.s_submap));
			showPanel(PANEL_INDEX_SUBMAP);
			break;

			
		case 11:
		case 12:
			m_typeLabel.setText(VWResource.s_stepType.toString(VWResource.s_system));
			showPanel(PANEL_INDEX_GENERIC);
			break;

			
		case 13:
		case 14:
			m_typeLabel.setText(VWResource.s_stepType.toString(VWResource.s_component));
			showPanel(PANEL_INDEX_GENERIC);
			break;

		default:
			break;
	}	
}

// Show the proper subpanel.
private void showPanel(int nPanelIndex) 
{
	// Show the proper panel.
	switch(nPanelIndex)
	{
		case PANEL_INDEX_ACTIVITY:
			// Each card is shown only while the layout exists; after releaseReferences has run, a
			// late selection does nothing.
			if (m_cardLayout != null)
			{
				m_cardLayout.show(m_cardPanel, PANEL_NAME_ACTIVITY);
				// m_nCurrentPanelIndex has to follow the shown card because getDisplayedSubPanel,
				// and through it displayHelpPage, uses it.
				m_nCurrentPanelIndex = PANEL_INDEX_ACTIVITY;
				m_activityPanel.setSelectedStep(m_selectedMapNode, false);
			}
			break;

		case PANEL_INDEX_SUBMAP:
			if (m_cardLayout != null)
			{
				m_cardLayout.show(m_cardPanel, PANEL_NAME_SUBMAP);
				m_nCurrentPanelIndex = PANEL_INDEX_SUBMAP;
				m_submapPanel.setSelectedStep(m_selectedMapNode, false);
			}
			break;

		case PANEL_INDEX_GENERIC:
			if (m_cardLayout != null)
			{
				m_cardLayout.show(m_cardPanel, PANEL_NAME_GENERIC);
				m_nCurrentPanelIndex = PANEL_INDEX_GENERIC;
				m_genericPanel.setSelectedStep(m_selectedMapNode, false);
			}
			break;

		default:
			break;
	}
}
/**
 * Returns the currently displayed sub-panel.
 */
private VWGenericSubPropertyPanel getDisplayedSubPanel()
{
	switch(m_nCurrentPanelIndex)
	{
		case PANEL_INDEX_ACTIVITY:
			return m_activityPanel;

		case PANEL_INDEX_SUBMAP:
			return m_submapPanel;

		case PANEL_INDEX_GENERIC:
			return m_genericPanel;

		default:
			return null;
	}	
}
}
