package filenet.vw.toolkit.design.canvas.process.diagram;

import filenet.vw.api.VWAssociationDefinition;
import filenet.vw.api.VWMapDefinition;
import filenet.vw.api.VWTextAnnotationDefinition;
import filenet.vw.base.VWDebug;
import filenet.vw.toolkit.design.property.VWAuthPropertyData;
import filenet.vw.toolkit.design.property.associations.VWAssociationComboBoxEditor;
import filenet.vw.toolkit.design.property.event.IVWMapChangedListener;
import filenet.vw.toolkit.design.property.event.VWMapChangedEvent;
import filenet.vw.toolkit.design.property.resources.VWResource;
import filenet.vw.toolkit.utils.VWHelp;
import filenet.vw.toolkit.utils.event.IVWToolbarActionListener;
import filenet.vw.toolkit.utils.event.VWToolbarActionEvent;
import filenet.vw.toolkit.utils.table.VWAssociationListCellRenderer;
import filenet.vw.toolkit.utils.uicontrols.border.VWToolbarBorder;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JPanel;

/**
 * This class represents the property panel for displaying and selecting the
 * associations of a map.
 */
@SuppressWarnings("serial")
class VWDiagramAssociationPropertyPanel extends JPanel implements IVWMapChangedListener, ItemListener, ActionListener, IVWToolbarActionListener
{
	/**
	 * Shared property data, used here for event notifiers, map lookup and the editable state.
	 */
	protected VWAuthPropertyData				m_authPropertyData = null;
	private VWAssociationDefinition	m_selectedAssociation = null;
	private JComboBox				m_associationCombo = null;
	private VWAssociationComboBoxEditor	m_associationComboBoxEditor = null;
	
	/**
	 * Class constructor that provides all the initialization.
	 * 
	 * @param propertyData
	 *        The property data wrapper object.
	 */
	public VWDiagramAssociationPropertyPanel(VWAuthPropertyData propertyData)
	{
		m_authPropertyData = propertyData;
		
		createControls();
		
		// Starts disabled. The combo stays disabled until associations are loaded.
		setEnabled(false);
		
		// Listen for events.
		m_authPropertyData.getMapChangeEventNotifier().addMapChangedListener(this);
		m_authPropertyData.getSelectionChangeEventNotifier().addItemListener(this);
		m_authPropertyData.getToolbarActionNotifier().addToolbarActionListener(this);
	}
	
	/**
	 * Enable or disable this panel.
	 * 
	 * @param bEnable
	 *        <B>true</B> to enable the panel, <B>false</B> to disable the
	 *        panel.
	 */
	public void setEnabled(boolean bEnable)
	{
		super.setEnabled(bEnable);
		
		// The combo becomes editable only when the panel is enabled and the combo has at least one
		// item. It stays selectable whenever it has items, even if the panel is disabled.
		boolean bEnableControls = false;
		
		if (bEnable && m_associationCombo != null && m_associationCombo.getItemCount() > 0) 
			bEnableControls = true;
		
		if (m_associationCombo != null)
		{
			m_associationCombo.setEditable(bEnableControls);
			m_associationCombo.setEnabled(m_associationCombo.getItemCount() > 0);
		}
	}
	
	// ------------------------------------------------------------------------
	// Implementation of IVWMapChangedListener
	// ------------------------------------------------------------------------
	
	/**
	 * Responds to map changed events.
	 * 
	 * @param event
	 *        The map changed event.
	 */
	public void mapChanged(VWMapChangedEvent event)
	{
		try
		{
			// 101 and 102 are the added and removed cases. Other event IDs are ignored.
			switch (event.getID())
			{
				// Associations added.
				case 101 :
				{
					VWAssociationDefinition[] assocDefs = 
						m_authPropertyData.getMapChangeEventNotifier().getChangedAssociations();
					
					if (assocDefs == null || assocDefs.length == 0)
						break;
					
					// Disable combo listener.
					m_associationCombo.removeActionListener(this);

					addAssociations(assocDefs);
					
					// Enable combo listener.
					m_associationCombo.addActionListener(this);

					break;
				}
				// Associations removed.
				case 102 :
				{
					VWAssociationDefinition[] assocDefs = 
						m_authPropertyData.getMapChangeEventNotifier().getChangedAssociations();
					
					if (assocDefs == null || assocDefs.length == 0)
						break;
					
					// Disable combo listener.
					m_associationCombo.removeActionListener(this);
					
					removeAssociations(assocDefs);
					
					// Enable combo listener.
					m_associationCombo.addActionListener(this);
					
					break;
				}
			}
		}
		catch (Exception e)
		{
			VWDebug.logException(e);
		}
	}
	
	// ------------------------------------------------------------------------
	// Implementation of ItemListener
	// ------------------------------------------------------------------------
	
	/**
	 * This method is called when the combo selection has changed.
	 * 
	 * @param e
	 *        The event information.
	 */
	public void itemStateChanged(ItemEvent e)
	{
		Object selObject = null;

		// Deselection events are skipped, and so are items that are not association definitions.
		if (e.getStateChange() != ItemEvent.SELECTED)
			return;

		if (m_associationCombo == null || m_associationCombo.getItemCount() == 0)
			return;
			
		// Get selected item.
		selObject = e.getItem();
		
		if ((selObject == null) || (selObject instanceof VWAssociationDefinition) == false)
			return;
		
		// Selection from the shared notifier does not notify again, which would otherwise echo the
		// event back to the notifier.
		setSelectedAssociation((VWAssociationDefinition) selObject, false);
	}
	
	// ------------------------------------------------------------------------
	// Implementation of ActionListener
	// ------------------------------------------------------------------------
	
	/**
	 * Responds to combo selection changes.
	 * 
	 * @param event
	 *        The event object.
	 */
	public void actionPerformed(ActionEvent event)
	{
		try
		{
			// A user pick in the combo does notify, so other panels hear of the deselection and
			// the new selection.
			if (event.getSource().equals(m_associationCombo))
				setSelectedAssociation((VWAssociationDefinition) m_associationCombo.getSelectedItem(), true);
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
		}
	}
	
	// ------------------------------------------------------------------------
	// Implementation of IVWToolbarActionListener
	// ------------------------------------------------------------------------
	
	/**
	 * This method responds to user pressing a toolbar button.
	 * 
	 * @param event
	 *        The action event.
	 */
	public void toolbarActionPerformed(VWToolbarActionEvent event)
	{
		switch (event.getID())
		{
			// Toolbar event 502 carries a map name. The combo is reloaded for that map, and the
			// selection is then refreshed.
			case 502 :
				reinitialize((String) event.getParam());
				// Passing null returns early after updating the enabled state, so the previous
				// selection is kept as it is.
				setSelectedAssociation(null, false);
				break;
		}
	}
	
	/**
	 * This will reselect the currently selected association and ensure that its
	 * properties are being displayed.
	 */
	protected void reselectAssociation()
	{
		// Tell everyone it is selected.
		m_authPropertyData.getSelectionChangeEventNotifier().notifySelectionChange(1, m_selectedAssociation);
	}
	
	/**
	 * Display the help page associated with this panel.
	 */
	protected void displayHelpPage()
	{
		VWHelp.displayPage("designer/vwdiagramassociationproppanel.htm");
	}
	
	/**
	 * Release object references.
	 */
	protected void releaseReferences()
	{
		if (m_associationCombo != null)
		{
			m_associationCombo.removeActionListener(this);
			m_associationCombo.removeAllItems();
			m_associationCombo = null;
		}
		
		removeAll();
	}
	
	/**
	 * Create controls.
	 */
	private void createControls()
	{
		try
		{
			setLayout(new BorderLayout(6, 6));
			setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));

			add(getNamePanel(), BorderLayout.NORTH);
		}
		catch (Exception e)
		{
			VWDebug.logException(e);
		}
	}

	/**
	 * Return a panel that displays the association combo.
	 */
	private JPanel getNamePanel()
	{
		try
		{
			VWToolbarBorder routeNameBorder = new VWToolbarBorder(VWResource.s_association, 0, 1);
			JPanel childPanel = routeNameBorder.getClientPanel();
			childPanel.setLayout(new BorderLayout());
			
			m_associationCombo = new JComboBox<VWAssociationDefinition>(new DefaultComboBoxModel<VWAssociationDefinition>());
			m_associationCombo.setName("m_associationCombo_VWDiagramAssociationPropertyPanel");
			m_associationCombo.setEditable(true);
			m_associationComboBoxEditor = new VWAssociationComboBoxEditor(m_authPropertyData);
			m_associationCombo.setEditor(m_associationComboBoxEditor);
			m_associationCombo.setRenderer(new VWAssociationListCellRenderer());

			childPanel.add(m_associationCombo, BorderLayout.CENTER);
			
			return routeNameBorder;
		}
		catch (Exception e)
		{
			VWDebug.logException(e);
		}
		
		return null;
	}
	
	/**
	 * Reinitialize for specified map name.
	 */
	private void reinitialize(String mapName)
	{
		try
		{
			// Disable combo listener.
			m_associationCombo.removeActionListener(this);
			// The editor's self-listener is also detached so that rebuilding the model does not
			// trigger edits.
			m_associationComboBoxEditor.removeDocumentListener(m_associationComboBoxEditor);
			
			if (m_associationCombo != null)
				m_associationCombo.setModel(new DefaultComboBoxModel<VWAssociationDefinition>());
			
			// If we have a workflow definition, set it into the combo.
			if (m_authPropertyData.getWorkflowDefinition() != null)
			{
				VWMapDefinition mapDef = null;
				// A null map name falls back to the map named "Workflow".
				if (mapName == null)
					mapDef = m_authPropertyData.getMapDefinition("Workflow");
				else
					mapDef = m_authPropertyData.getMapDefinition(mapName);
				
				if (mapDef != null)
				{
					// Associations are gathered from every text annotation on the map, in
					// annotation order. An association listed by several annotations is added once
					// per annotation.
					VWTextAnnotationDefinition[] textAnnotationDefs = mapDef.getTextAnnotations();
					if (textAnnotationDefs != null)
					{
						for (int nIndex = 0; nIndex < textAnnotationDefs.length; nIndex++)
						{
							VWAssociationDefinition assocDefs[] = textAnnotationDefs[nIndex].getAllAssociations();
							if (m_associationCombo != null && assocDefs != null)
								addAssociations(assocDefs);
						}
					}
				}
			}
			
			setEnabled(m_authPropertyData.isCurrentMapEditable());
		}
		catch (Exception e)
		{
			VWDebug.logException(e);
		}
		
		// Enable combo listener.
		m_associationCombo.addActionListener(this);
		m_associationComboBoxEditor.addDocumentListener(m_associationComboBoxEditor);
		// This runs after setEnabled and overrides its editable choice, so the combo's editability
		// follows only the map's editability.
		m_associationCombo.setEditable(m_authPropertyData.isCurrentMapEditable());
	}
	
	/**
	 * This will add the specified association definition to the combo.
	 * 
	 * @param assocDefs
	 *        Array of association definitions to add to the combo.
	 */
	private void addAssociations(VWAssociationDefinition[] assocDefs)
	{
		try
		{
			if (m_associationCombo != null && assocDefs != null && assocDefs.length > 0)
			{
				DefaultComboBoxModel cbModel = (DefaultComboBoxModel) m_associationCombo.getModel();
				if (cbModel != null)
				{
					for (int i = 0; i < assocDefs.length; i ++)
						cbModel.addElement(assocDefs[i]);
				}
			}
			
			// This runs even when nothing was added, so the panel's enabled state always follows
			// whether the combo has any items.
			setEnabled(m_associationCombo.getItemCount() > 0);
		}
		catch (Exception e)
		{
			VWDebug.logException(e);
		}
	}
	
	/**
	 * This removes an association from the combo.
	 * 
	 * @param assocDefs
	 *        Array of association definitions to remove from the combo.
	 */
	private void removeAssociations(VWAssociationDefinition[] assocDefs)
	{
		try
		{
			if (m_associationCombo != null && assocDefs != null && assocDefs.length > 0)
			{
				DefaultComboBoxModel cbModel = (DefaultComboBoxModel) m_associationCombo.getModel();
				if (cbModel != null)
				{
					for (int i = 0; i < assocDefs.length; i ++)
						cbModel.removeElement(assocDefs[i]);
				}
			}
			
			setEnabled(m_associationCombo.getItemCount() > 0);
		}
		catch (Exception e)
		{
			VWDebug.logException(e);
		}
	}

	/**
	 * Set the selected association.
	 * 
	 * @param assocDef
	 *        The association definition to select.
	 */
	private void setSelectedAssociation(VWAssociationDefinition assocDef, boolean bNotify)
	{
		try
		{
			// The enabled state is refreshed on every call, including calls that return early.
			setEnabled(m_authPropertyData.isCurrentMapEditable());
			
			if (assocDef == null || assocDef == m_selectedAssociation)
				return;

			// The old selection is announced as deselected before the new one replaces it, so
			// listeners see the change in that order.
			if (m_selectedAssociation != null && bNotify)
			{
				// Tell everyone it is deselected.
				m_authPropertyData.getSelectionChangeEventNotifier().notifySelectionChange(2, m_selectedAssociation);
			}

			m_selectedAssociation = assocDef;

			// The combo is set only when it differs from the current item, which avoids firing
			// another selection event.
			if (m_selectedAssociation != m_associationCombo.getSelectedItem())
				m_associationCombo.setSelectedItem(m_selectedAssociation);
			
			if (m_selectedAssociation != null && bNotify)
			{
				// Tell everyone it is selected.
				m_authPropertyData.getSelectionChangeEventNotifier().notifySelectionChange(1, m_selectedAssociation);
			}
		}
		catch (Exception e)
		{
			VWDebug.logException(e);
		}
	}
}
