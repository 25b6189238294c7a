/*
 * Shows the association definitions of a map in an editable combo box whose custom editor renames
 * the chosen one. init builds the controls and registers with the map-change, selection-change and
 * toolbar-action notifiers of the shared property data, and releaseReferences undoes this; init
 * must run first. Map events add, remove or rebuild entries, and toolbar event 502 rebuilds the
 * list for a named map. A choice made in the combo is announced to the selection notifier, while
 * selections arriving from that notifier only update the combo, so they are not sent back. The
 * panel detaches its action listener around model changes so that filling the list sends no
 * selection notices.
 */
package filenet.vw.toolkit.design.property.associations;

import filenet.vw.api.VWAssociationDefinition;
import filenet.vw.api.VWMapDefinition;
import filenet.vw.api.VWTextAnnotationDefinition;
import filenet.vw.base.VWDebug;
import filenet.vw.toolkit.design.property.VWAuthPropertyData;
import filenet.vw.toolkit.design.property.event.IVWMapChangedListener;
import filenet.vw.toolkit.design.property.event.VWMapChangedEvent;
import filenet.vw.toolkit.design.property.resources.VWResource;
import filenet.vw.toolkit.utils.VWHelp;
import filenet.vw.toolkit.utils.event.IVWToolbarActionListener;
import filenet.vw.toolkit.utils.event.VWToolbarActionEvent;
import filenet.vw.toolkit.utils.table.VWAssociationListCellRenderer;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class VWAssociationPropertyPanel extends JPanel
implements IVWMapChangedListener, ItemListener, ActionListener, IVWToolbarActionListener
{
	private JComboBox m_associationCombo = null;
	private VWAssociationComboBoxEditor m_associationComboBoxEditor = null;
	private VWAuthPropertyData m_authPropertyData = null;
	/**
	 * Last chosen association, compared by identity to skip repeats and re-announced by
	 * reselectAssociation.
	 */
	private VWAssociationDefinition m_selectedAssociation = null;

	//----------------------------------------------------------------------------
	// VWAssociationPropertyPanel
	//----------------------------------------------------------------------------
	
	public void init(VWAuthPropertyData authPropertyData)
	{
		try
		{
			m_authPropertyData = authPropertyData;
			this.setLayout(new BorderLayout());
			
			// Create the settings for the selected associations and add them 
			// to the interface.
			add(getAssociationNameControls(), BorderLayout.NORTH);		
			// Starts disabled; addAssociations enables the panel once the list has items.
			setEnabled(false);
	
			m_authPropertyData.getMapChangeEventNotifier().addMapChangedListener(this);
			m_authPropertyData.getSelectionChangeEventNotifier().addItemListener(this);
			m_authPropertyData.getToolbarActionNotifier().addToolbarActionListener(this);
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
		}
	}

	public void setEnabled(boolean bEnable)
	{
		boolean bEnableControls = false;
		
		super.setEnabled(bEnable);
		
		// Example: setEnabled(true) with an empty list enables the panel but keeps the combo
		// disabled.
		if (bEnable == true && m_associationCombo != null && m_associationCombo.getItemCount() > 0)
			bEnableControls = true;
		
		if (m_associationCombo != null)
			m_associationCombo.setEnabled(bEnableControls);
	}
	
	public void displayHelpPage()
	{
		VWHelp.displayPage("designer/vwassociationproppanel.htm");
	}
	
	public void reselectAssociation()
	{
		// Re-sends code 1 for the remembered association, which is null if nothing was chosen yet.
		m_authPropertyData.getSelectionChangeEventNotifier().notifySelectionChange(
			1, m_selectedAssociation);
	}
	
	public void releaseReferences()
	{
		if (m_associationCombo != null)
		{
			m_associationCombo.removeActionListener(this);
			m_associationCombo.removeAllItems();
			m_associationCombo = null;
		}
		
		// Relies on m_authPropertyData having been set by init.
		m_authPropertyData.getMapChangeEventNotifier().removeMapChangedListener(this);
		m_authPropertyData.getSelectionChangeEventNotifier().removeItemListener(this);
		m_authPropertyData.getToolbarActionNotifier().removeToolbarActionListener(this);
	}
	
	//----------------------------------------------------------------------------
	// IVWMapChangedListener
	//----------------------------------------------------------------------------

	public void mapChanged(VWMapChangedEvent event)
	{
		try 
		{
			switch (event.getID())
			{
			case 101:
				VWAssociationDefinition[] vwAssociationDefs1 = 
					m_authPropertyData.getMapChangeEventNotifier().getChangedAssociations();
				
				if (vwAssociationDefs1 != null && vwAssociationDefs1.length != 0)
				{
					// Detached so that adding items, which can auto-select the first entry of an
					// empty DefaultComboBoxModel, does not reach actionPerformed and notify.
					m_associationCombo.removeActionListener(this);
					addAssociations(vwAssociationDefs1);
					m_associationCombo.addActionListener(this);
				}
				break;
				
			case 102:
				VWAssociationDefinition[] vwAssociationDefs2 = 
					m_authPropertyData.getMapChangeEventNotifier().getChangedAssociations();
				
				if (vwAssociationDefs2 != null && vwAssociationDefs2.length != 0)
				{
					m_associationCombo.removeActionListener(this);
					removeAssociations(vwAssociationDefs2);
					m_associationCombo.addActionListener(this);
				}
				break;
				
			// A null map name makes reinitialize use the map named Workflow.
			case 554:
				reinitialize(null);
				break;
			}
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
		}
	}

	//----------------------------------------------------------------------------
	// ItemListener
	//----------------------------------------------------------------------------

	public void itemStateChanged(ItemEvent event)
	{
		Object item = null;
		
		// Only handle selection events.
		if (event.getStateChange() != ItemEvent.SELECTED)
			return;

		// If there are no items in our combo then nothing to change.
		if (m_associationCombo == null || m_associationCombo.getItemCount() == 0)
			return;

		// When one of the items of our lists is selected, update the combo box
		// and remember this selected item.
		item = event.getItem();

		// bNotify is false because this selection came from the notifier; the combo mirrors it
		// without announcing it again.
		if (item != null && item instanceof VWAssociationDefinition)
			setSelectedAssociation((VWAssociationDefinition)item, false);
	}
	
	//--------------------------------------------------------------------------
	// ActionListener
	//--------------------------------------------------------------------------

	public void actionPerformed(ActionEvent event)
	{
		try 
		{
			// If the selected item is not a definition, the cast throws and the catch logs it.
			if ( event.getSource().equals(m_associationCombo) )
				setSelectedAssociation((VWAssociationDefinition)m_associationCombo.getSelectedItem(), true);
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
		}
	}
	//----------------------------------------------------------------------------
	// IVWToolbarActionListener
	//----------------------------------------------------------------------------
	
	public void toolbarActionPerformed(VWToolbarActionEvent event)
	{
		switch (event.getID())
		{
		case 502:
			// The event parameter is taken as the map name; null falls back to Workflow.
			reinitialize((String)event.getParam());
			break;
		}
	}
	
	//----------------------------------------------------------------------------
	// Private Methods 
	//----------------------------------------------------------------------------
	
	private JPanel getAssociationNameControls()
	{
		try
		{
			JPanel panel = new JPanel(new GridBagLayout());
			GridBagConstraints gbCons = new GridBagConstraints();
	
			// -- "Name:"
			gbCons.anchor = GridBagConstraints.WEST;
			gbCons.fill = GridBagConstraints.NONE;
			gbCons.gridx = 0;
			gbCons.gridy = 0;
			gbCons.gridwidth = 1;
			gbCons.gridheight = 1;
			gbCons.weightx = 0.0D;
			gbCons.weighty = 0.0D;
			gbCons.insets = new Insets(4,4,0,0);
			panel.add(new JLabel(VWResource.s_nameStr), gbCons);
			
			// -- VWAssociationDefinition name combo box
			gbCons.anchor = GridBagConstraints.WEST;
			gbCons.fill = GridBagConstraints.BOTH;
			gbCons.gridx = 1;
			gbCons.gridy = 0;
			gbCons.gridwidth = 1;
			gbCons.gridheight = 1;
			gbCons.weightx = 1.0D;
			gbCons.weighty = 0.0D;
			gbCons.insets = new Insets(4,4,4,4);
			// Editable so the custom editor's text field is shown; edits there rename the
			// definition in place.
			m_associationCombo = new JComboBox(new DefaultComboBoxModel());
			m_associationCombo.setName("m_associationCombo_VWAssociationPropertyPanel");
			m_associationCombo.setEditable(true);
			m_associationComboBoxEditor = new VWAssociationComboBoxEditor(m_authPropertyData);
			m_associationCombo.setEditor(m_associationComboBoxEditor);
			m_associationCombo.setRenderer(new VWAssociationListCellRenderer());
			panel.add(m_associationCombo, gbCons);
			
			return panel;
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
		}
		
		// On failure null is returned, and init still passes it to add.
		return null;
	}
	
   private void reinitialize(String mapName)
   {
	   if (m_associationCombo == null)
		   return;
	   
	   try 
	   {
		   // Remove our listeners while the combo box is under construction.
		   m_associationCombo.removeActionListener(this);
		   // The editor's own listener is removed as well, so text changes during the rebuild do
		   // not rename a definition.
		   m_associationComboBoxEditor.removeDocumentListener(m_associationComboBoxEditor);
		   
		   // Reset the combo box model to empty and re-build it.
		   if (m_associationCombo != null)
			   m_associationCombo.setModel(new DefaultComboBoxModel());
		   
		   // Only look up the map definition when there is a workflow definition.
		   if (m_authPropertyData.getWorkflowDefinition() != null)
		   {
				VWMapDefinition vwMapDef = null;
				
				if (mapName == null)
					vwMapDef = m_authPropertyData.getMapDefinition("Workflow");
				else
					vwMapDef = m_authPropertyData.getMapDefinition(mapName);
				
				if (vwMapDef != null)
				{
					VWTextAnnotationDefinition[] vwTextAnnotations = vwMapDef.getTextAnnotations();
		
					if (vwTextAnnotations != null)
					{
						for (int nIndex = 0; nIndex < vwTextAnnotations.length; nIndex++)
						{
							// The associations of all text annotations are merged into one list,
							// in annotation order.
							VWAssociationDefinition[] vwAssociationDefs = vwTextAnnotations[nIndex].getAllAssociations();
							
							// Add the associations for this text annotation.
							if (m_associationCombo != null && vwAssociationDefs != null)
								addAssociations(vwAssociationDefs);
						}
					}
				}
		   }
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
		}

		// Add our listeners back in place.
		m_associationCombo.addActionListener(this);
		m_associationComboBoxEditor.addDocumentListener(m_associationComboBoxEditor);
		// Editability follows the current map, so names can be renamed only when that map is
		// editable.
		m_associationCombo.setEditable(m_authPropertyData.isCurrentMapEditable());
	}
	   
	private void addAssociations(VWAssociationDefinition[] vwAssociationDefs)
	{
		try
		{
			if (m_associationCombo != null && vwAssociationDefs != null && vwAssociationDefs.length > 0)
			{
				// The cast relies on the model being a DefaultComboBoxModel, as set in
				// getAssociationNameControls and reinitialize.
				DefaultComboBoxModel cbModel = (DefaultComboBoxModel)m_associationCombo.getModel();
				
				if (cbModel != null)
				{
					for (int i = 0; i < vwAssociationDefs.length; i++)
					{
						cbModel.addElement(vwAssociationDefs[i]);
					}
				}
			}

			// The enabled state is recomputed from the item count even when nothing was added; a
			// null combo throws here and the catch logs it.
			setEnabled(m_associationCombo.getItemCount() > 0);
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
		}
	}
	
	private void removeAssociations(VWAssociationDefinition[] vwAssociationDefs)
	{
		try
		{
			if (m_associationCombo != null && vwAssociationDefs != null && vwAssociationDefs.length > 0)
			{
				DefaultComboBoxModel cbModel = (DefaultComboBoxModel)m_associationCombo.getModel();
				
				if (cbModel != null)
				{
					for (int i = 0; i < vwAssociationDefs.length; i++)
					{
						// removeElement matches by equals and ignores definitions that are not in
						// the list.
						cbModel.removeElement(vwAssociationDefs[i]);
					}
				}
			}
			
			setEnabled(m_associationCombo.getItemCount() > 0);
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
		}
	}
	
	private void setSelectedAssociation(VWAssociationDefinition vwAssociationDef, boolean bNotify)
	{
		try
		{
			// This identity check also ends the loop when setSelectedItem below fires
			// actionPerformed for the same definition.
			if (vwAssociationDef == null || vwAssociationDef == m_selectedAssociation)
				return;
	
		   // The previous association goes out with code 2 before the new one goes out with code
		   // 1.
		   if (m_selectedAssociation != null && bNotify)
		   	m_authPropertyData.getSelectionChangeEventNotifier().notifySelectionChange(
		   		2, m_selectedAssociation);
			
			m_selectedAssociation = vwAssociationDef;
			
			// The combo is updated only when it differs, which avoids an extra selection event.
			if (m_selectedAssociation != m_associationCombo.getSelectedItem())
				m_associationCombo.setSelectedItem(m_selectedAssociation);
			
			if (m_selectedAssociation != null && bNotify)
			   	m_authPropertyData.getSelectionChangeEventNotifier().notifySelectionChange(
						1, m_selectedAssociation);
	}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
		}
	}
}
