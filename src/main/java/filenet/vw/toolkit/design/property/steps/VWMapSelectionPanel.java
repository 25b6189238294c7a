package filenet.vw.toolkit.design.property.steps;

import filenet.vw.api.VWCompoundStepDefinition;
import filenet.vw.api.VWInstructionDefinition;
import filenet.vw.api.VWMapDefinition;
import filenet.vw.api.VWMapNode;
import filenet.vw.api.VWWorkflowDefinition;
import filenet.vw.base.VWDebug;
import filenet.vw.toolkit.design.mapui.VWMapListCellRenderer;
import filenet.vw.toolkit.design.property.VWAuthPropertyData;
import filenet.vw.toolkit.design.property.event.IVWMapChangedListener;
import filenet.vw.toolkit.design.property.event.VWMapChangedEvent;
import filenet.vw.toolkit.design.property.resources.VWResource;
import filenet.vw.toolkit.utils.VWInstruction;
import filenet.vw.toolkit.utils.VWStepUtils;
import filenet.vw.toolkit.utils.VWStringUtils;
import filenet.vw.toolkit.utils.images.VWImageLoader;
import filenet.vw.toolkit.utils.table.VWQubbleSort;
import filenet.vw.toolkit.utils.uicontrols.border.IVWToolbarBorderActionListener;
import filenet.vw.toolkit.utils.uicontrols.border.VWToolbarBorder;
import filenet.vw.toolkit.utils.uicontrols.border.VWToolbarBorderActionEvent;
import filenet.vw.toolkit.utils.uicontrols.border.VWToolbarBorderClientActionEvent;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * This class creates the panel that is used to select maps and create new maps.
 */
public class VWMapSelectionPanel extends javax.swing.JPanel implements 
	java.awt.event.ActionListener, IVWToolbarBorderActionListener, IVWMapChangedListener
{
	// Constants
	public static final int DISPLAY_TYPE_DEFAULT								= 0;
	public static final int DISPLAY_TYPE_TRADITIONAL						= 1;
	
	// Private members
	protected VWToolbarBorder m_mapBorder 										= null;
	protected JComboBox m_mapComboBox 											= null;
	protected JButton m_goToButton 												= null;
	
	private VWAuthPropertyData m_authPropertyData 								= null;		// the authoring property data
	private VWInstructionDefinition m_instructionDef 							= null;		// the instruction definition that holds the submap reference
	private Vector m_controls 													= null;		// containing collection of controls
	private boolean m_bAddingMap												= false;	// indicates if the user is creating a new map
	
	
	public VWMapSelectionPanel(VWAuthPropertyData authPropertyData)
	{
		init(authPropertyData, DISPLAY_TYPE_DEFAULT);
	}
	
	
	public VWMapSelectionPanel(VWAuthPropertyData authPropertyData, int nDisplayType)
	{
		init(authPropertyData, nDisplayType);
	}
	
	
	/**
	 * Enables or disables the controls.
	 * 
	 */
	public void setEnabled(boolean bEnable)
	{
		super.setEnabled(bEnable);
		if (m_controls == null)
			return;
		
		// If we have zero items in the map cache then we need to ensure that the
		// controls are enabled if we have any other maps to chose from.
		//
		boolean bEnableControls = false;
		if (bEnable)
		{
			if (m_mapComboBox != null)
			{
				// We need to ensure that we have at least one element in the combo 
				// box to enable the controls.
				//
				if (m_mapComboBox.getItemCount() > 0)
					bEnableControls = true;
			}
		}
		
		// For each control...
		for (int i=0; i<m_controls.size(); i++)
		{
			// Each control is enabled only when the panel is enabled and the combo box holds at
			// least one item; otherwise all are disabled.
			JComponent component = (JComponent)m_controls.elementAt(i);
			if (component != null)
				component.setEnabled(bEnableControls);
		}
		
		if (m_mapBorder != null)
        {
			// 2 disables, 1 enables the create item (2048) of the border.
			int nEnableFlag = 2;
			if (bEnableControls)
				nEnableFlag = 1;
			
			// Keeps the border's create button in step with the other controls, using the same
			// 2048 id it was registered with in getSubmapPanel.
			m_mapBorder.clientActionPerformed( new VWToolbarBorderClientActionEvent(m_mapBorder.getClientPanel(), 
						nEnableFlag, 2048) );
        }
	}
	
	
	/**
	 * Frees all references.
	 * 
	 */
	public void releaseReferences()
	{
		// Remove GUI references.
		if (m_controls != null)
		{
			m_controls.removeAllElements();
			m_controls = null;
		}
		
		// Remove event references..
		if (m_authPropertyData != null)
			m_authPropertyData.getMapChangeEventNotifier().removeMapChangedListener(this);
		
		if (m_mapBorder != null)
		{
			m_mapBorder.removeToolbarBorderActionNotifier(this);
			m_mapBorder.removeAll();
			m_mapBorder = null;
		}
		
		if (m_mapComboBox != null)
		{
			m_mapComboBox.removeActionListener(this);
			m_mapComboBox.removeAllItems();
			m_mapComboBox = null;
		}
		
		if (m_goToButton != null)
		{
			m_goToButton.removeActionListener(this);
			m_goToButton = null;
		}
		
		// Remove core components from container.
		removeAll();
	}
	
	
	/**
	 * Sets the instruction definition that is used to house the submap reference.
	 * 
	 * @param instructionDef The instruction definition.
	 */
	public void setInstructionDefinition(VWInstructionDefinition instructionDef)
    {
	    // Save reference for later.
		m_instructionDef = instructionDef;
	    
	    // Ensure that the combo box is initialized.
	    initMapComboBox();
	    
	    // Prevent the event listener so that we don't get called during
	    // selection of any entries.
	    //
	    m_mapComboBox.removeActionListener(this);
	    // Stays disabled unless verifyMapSelection finds the selected map in the map cache.
	    m_goToButton.setEnabled(false);
	    
	    // Attempt to find the current value from the definition.
	    //
	    boolean bSelected = false;
	    if (m_instructionDef != null)
	    {
	    	String mapName = VWInstruction.CallInstructionGetSubmap(m_instructionDef);
			if (mapName != null)
			{
				if (mapName.length() > 0)
				{
					// Determine if the item is already added to the combo box...
					DefaultComboBoxModel cbModel = (DefaultComboBoxModel)m_mapComboBox.getModel();
					if (cbModel != null)
					{
						// Determine if the item is already added to the combo box and add 
						// it if necessary.
						//
						if (cbModel.getIndexOf(mapName) == -1)
							m_mapComboBox.insertItemAt(mapName, 4);
					}
					
					// Runs with this panel's action listener detached, so selecting the stored
					// name does not write it back to the instruction or mark the data dirty.
					m_mapComboBox.setSelectedItem(mapName);
					bSelected = true;
					
					// Verify that the selection still exists even though we just added it.
					// This allows us to enable the go to button if the selected map
					// exists.
					//
					verifyMapSelection();
				}
				else
					VWInstruction.CallInstructionSetSubmap(m_instructionDef, null);
			}
	    }
	    
		if (!bSelected)
			m_mapComboBox.setSelectedIndex(0);
	    
	    // Add the event listener back in.
	    m_mapComboBox.addActionListener(this);
    }
	
	
	/**
	 * Called when the map changed event notifier sends an event.
	 * 
	 * @param event The event.
	 */
	public void mapChanged(VWMapChangedEvent event)
	{
		// For each event...
		switch (event.getID())
		{
		case 516:
		case 554:
			// Rebuild the combo box and reselect the instruction's map; the new map is only selected
			// here while performCreateMap is in progress.
			initMapComboBox();
			setInstructionDefinition(m_instructionDef);
			// Only true during the synchronous notifyToolbarAction call in performCreateMap, so
			// only a map created from this panel is selected and opened.
			if (m_bAddingMap)
			{
				// Check event parameter for a newly added map definition.
				Vector params = event.getEventParams();
				if (params != null)
				{
					if (params.size() > 0 && params.elementAt(0) instanceof VWMapDefinition)
					{
						// We just created a map definition.  Find it in the combo.
						//
						VWMapDefinition mapDef = (VWMapDefinition)params.elementAt(0);
						m_mapComboBox.setSelectedItem(mapDef.getName());
						
						// Launch the editor.
						performGotoAction();
					}
				}
			}
			break;
			
		case 517:
			// Perform cleanup in my own workflow map for any references to the
			// map that has just been removed.
			//
			onRemovedMap(event.getEventParams());
			// Instructions are cleaned before the list is rebuilt, and setInstructionDefinition
			// then reselects this panel's instruction, falling back to "none" if it was cleared.
			initMapComboBox();
			setInstructionDefinition(m_instructionDef);
			break;
			
		case 519:
			// Perform renaming of any current submap instructions that may still 
			// be referencing the old name rather than the new name.
			//
			onRenamedMap(event.getEventParams());
			initMapComboBox();
			setInstructionDefinition(m_instructionDef);
			break;

        default:
	        break;
		}
	}
	
	
	/**
	 * Called when a toolbar button is pressed.
	 * 
	 * @param event The event.
	 */
	public void toolbarBorderActionPerformed(VWToolbarBorderActionEvent event)
	{
		// We should only get events from our owned tool bar border.
		//
		try
		{
			// If the event belongs to me...
			if (event.getSource() == m_mapBorder)
			{
				// For each button...
				switch(event.getID())
				{
		        case VWToolbarBorder.ADD:
		        	performCreateMap();
		        	break;
		        	
                default:
   	                break;
				}
			}
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
		}
	}
	
	
	/**
	 * Called when a pulldown item is selected.
	 * 
	 * @param event The event.
	 */
	public void actionPerformed(ActionEvent event)
	{	
		try
		{
			// If the item was selected from the combo box...
			if (event.getSource().equals(m_mapComboBox))
			{
				// Set the selection for later.
				onMapComboBox();
			}
			else if (event.getSource().equals(m_goToButton))
			{
				// Perform the goto action.
				performGotoAction();
			}
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
		}
	}
	
	
	/**
	 * Initializes the panel.
	 * 
	 * @param authPropertyData The authoring property data.
	 */
	private void init(VWAuthPropertyData authPropertyData, int nDisplayType)
	{
		// Initialize core data.
		m_authPropertyData = authPropertyData;
		m_controls = new Vector();
		
		// Create the main panel for the submap options.
		setLayout(new BorderLayout());
		JPanel childPanel = getSubmapPanel(nDisplayType);
		add(childPanel, BorderLayout.NORTH);
		
		// Registers this panel for map change events; releaseReferences unregisters it.
		m_authPropertyData.getMapChangeEventNotifier().addMapChangedListener(this);
	}
	
	
	/**
	 * Creates the main panel.
	 * 
	 * @return The main column panel.
	 */
	private JPanel getSubmapPanel(int nDisplayType)
	{
		m_mapBorder = new VWToolbarBorder(VWResource.s_selectMapForSubmap, VWToolbarBorder.ADD, nDisplayType);
		m_mapBorder.setTooltip(2048, VWResource.s_createSubmap);
		m_mapBorder.addToolbarBorderActionNotifier(this);
		JPanel clientPanel = m_mapBorder.getClientPanel();
		clientPanel.setLayout(new BorderLayout(5, 5));
		m_controls.addElement(m_mapBorder);
		
		m_mapComboBox = new JComboBox();
		m_mapComboBox.setName("m_mapComboBox_VWMapSelectionPanel");
		m_mapComboBox.addActionListener(this);
		m_controls.addElement(m_mapComboBox);
		
		clientPanel.add(m_mapComboBox, BorderLayout.CENTER);
		
		// Create the go to button.
		m_goToButton = VWImageLoader.createIconButton("goto.gif", VWResource.s_gotoSubmapStr);
		m_goToButton.setName("m_goToButton_VWMapSelectionPanel");
		m_goToButton.setEnabled(false);
		m_goToButton.addActionListener(this);
		m_controls.addElement(m_goToButton);
		clientPanel.add(m_goToButton, BorderLayout.EAST);
		
		return m_mapBorder;
	}
	
	
	/**
	 * Initializes the map combo box.
	 * 
	 */
	private void initMapComboBox()
	{
		try
		{
			// Prevent recursion on the combo box...
			m_mapComboBox.removeActionListener(this);
			
			// If we have object...
			if (m_authPropertyData != null)
			{
				// Reset the combo box, drawn with the current workflow's map cache.
				m_mapComboBox.removeAllItems();
				m_mapComboBox.setRenderer(new VWMapListCellRenderer(m_authPropertyData.getMapCache()));
				
				// Add the default item first.
				m_mapComboBox.addItem(VWResource.s_noneItemStr);
				
				// Add the special maps.
				m_mapComboBox.addItem("Workflow");
				m_mapComboBox.addItem("Malfunction");
				m_mapComboBox.addItem("Terminate");
				
				// Get the list of non-system map names.
				String[] mapNames = null;
				Vector mapNamesVec = new Vector();
				VWMapDefinition[] mapDefs = m_authPropertyData.getMapCache().getMapDefinitions();
				if (mapDefs != null)
				{
					// For each map definition...
					for (int i=0; i<mapDefs.length; i++)
					{
						// Get the name of the map.
						String mapName = mapDefs[i].getName();
						
						// Skip the special maps.
						if (	VWStringUtils.compare(mapName, "Workflow") != 0 &&
								VWStringUtils.compare(mapName, "Malfunction") != 0 &&
								VWStringUtils.compare(mapName, "Terminate") != 0 )
						{
							// Add a non-system map to the string list.
							mapNamesVec.addElement(mapName);
						}
					}
					
					// Local scope.
					mapNames = new String[mapNamesVec.size()];
					mapNamesVec.copyInto(mapNames);
				}
				
				// Did we just find any non-system maps?
				if (mapNames != null && mapNames.length > 0)
				{
					// Sort them.
					VWQubbleSort.sort(mapNames);
	
					// For each sorted map name...
					for (int i=0; i<mapNames.length; i++)
					{
						// Get the map name.
						String mapName = mapNames[i];
						
						// Empty map names are left out of the list.
						if (VWStringUtils.compareIgnoreCase(mapName, "") != 0)
						{
							// Add the map to the list.
							m_mapComboBox.addItem(mapName);
						}
					}
				}
			}
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
		}
		finally
		{
			// Re-add event.
			m_mapComboBox.addActionListener(this);
		}
	}
	
	
	/**
	 * Updates the instruction definition with the submap selected from the
	 * drop down combo box.
	 * 
	 */
	private void onMapComboBox()
	{
		try
		{
			// Get the text of the selected item in the combo box.
			String mapName = verifyMapSelection();
			// A "none" selection arrives here as null, which clears the submap from the
			// instruction.
			VWInstruction.CallInstructionSetSubmap(m_instructionDef, mapName);

			// Mark the authoring data as changed.
			m_authPropertyData.setDirty();
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
		}
	}
	
	
	/**
	 * Verifies that the current selection in the combo box still exists in the map cache.
	 * This method should be called before enabling the goto button so that a valid
	 * submap reference as specified which will let us launch the editor.
	 * 
	 * @return The currently selected map name.
	 */
	private String verifyMapSelection()
	{
		// Disable the go to button.
		m_goToButton.setEnabled(false);
		
		// Make sure we get an exact match if the user specified a map.
		String mapName = m_mapComboBox.getSelectedItem().toString();
		// Any selection other than "none" is returned even if the map is gone; only the go to
		// button depends on the map cache check.
		if ( VWStringUtils.compare(mapName, VWResource.s_noneItemStr) != 0)
		{
			// Check whether the map still exists in the map cache.
			boolean bFound = false;
			if (m_authPropertyData.getMapCache().isMapExist(mapName, true))
				bFound = true;
			
			// If we found a submap name that is still valid...
			if (bFound)
			{
				// Enable the way out of here.
				m_goToButton.setEnabled(true);
			}
		}
		else
			// Set the map name to null so that any outstanding submap
			// instruction will be removed when we leave.
			//
			mapName = null;
		
		return mapName;
	}
	
	
	/**
	 * Attempts to perform clean up any instructions who are referencing a map that
	 * has just been removed by the user.
	 *  
	 * @param changedItems Typically just one item containing the name of the map has has been removed.
	 */
	private void onRemovedMap(Vector changedItems)
	{
		try
		{
			// If we have a workflow definition and at least one changed item...
			if (m_authPropertyData != null && changedItems != null && changedItems.size() > 0)
			{
				VWWorkflowDefinition wfDef = m_authPropertyData.getWorkflowDefinition();
				if (wfDef != null)
				{
					// Get all the map definitions.
					VWMapDefinition[] mapDefs = wfDef.getMaps();
					if (mapDefs != null)
					{
						// Get the list of deleted map names from the workflow definition.
						String[] removedMapNames = new String[changedItems.size()];
						changedItems.copyInto(removedMapNames);
						
						// For each map definition...
						for (int i=0; i<mapDefs.length; i++)
						{
		                    // Get the list of map nodes.
		                    VWMapNode[] mapNodes = mapDefs[i].getSteps();
		                    if (mapNodes != null)
		                    {
		                    	// For each map node...
		                        for (int j=0; j<mapNodes.length; j++)
		                        {
									// Assign the step type of the map node.
									switch (VWStepUtils.getStepType(mapNodes[j]))
									{
									case 9:
									case 10:
									case 11:
									case 12:
									{
										// For each removed map (most times we will only be deleting one map
										// but sometimes the user can select a list of maps to delete)...
										for (int k=0; k<changedItems.size(); k++)
										{
											String deletedMapName = removedMapNames[k];
											// Instructions are cleared only when the removed name
											// is not a base map, so references to a base map name
											// stay untouched.
											if (m_authPropertyData.getMapCache().isBaseMapExist(deletedMapName) == false)
											{
												// Get the compound step definition.
												VWCompoundStepDefinition stepDef = (VWCompoundStepDefinition)mapNodes[j];
												if (stepDef != null)
												{
													// The instruction will be referencing a map so we are
													// about to go looking for it.
													//
													VWInstructionDefinition[] instructionDefs = stepDef.getInstructions();
													if (instructionDefs != null)
													{
														// For each instruction...
														for (int l=0; l<instructionDefs.length; l++)
														{
															// Only proceed if we have the submap instruction.
															if (instructionDefs[l].getAction() == 5)
															{
																// Get the submap name from the instruction.
																String mapName = VWInstruction.CallInstructionGetSubmap(instructionDefs[l]);
														
																// Do we have a match with the name of the map that was
																// deleted?
																//
																if (VWStringUtils.compare(mapName, deletedMapName) == 0)
																	// Yes.  We need to clear the instruction content in
																	// in the instruction definition.
																	//
																	VWInstruction.CallInstructionSetSubmap(instructionDefs[l], null);
															}
								                        }
													}
												}
											}
										}
										break;
									}
                                    default:
                                    // All other leaf nodes fall into default.
                                    //
                                    break;
									}
                                }
                            }
                        }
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
	 * If the map is a user supplied map (and not one of the special maps
	 * present in each workflow map) then we perform renaming on all the split
	 * and join instructions who may be referencing the old name rather than
	 * the new name.  These instructions are for custom maps only.
	 * 
	 * @param changedItems A vector containing the old name followed by the new name.
	 */
	private void onRenamedMap(Vector changedItems)
	{
		try
		{
			// If we have a workflow definition and at least one changed item...
			if (m_authPropertyData != null && changedItems != null && changedItems.size() > 0)
			{
				// Get the old and new names.
				Object obj1 = changedItems.firstElement();
				// The first element is taken as the old name and the last as the new one; with a
				// single element both are the same and nothing changes.
				Object obj2 = changedItems.lastElement();
				if (obj1 != null && obj2 != null && obj1 instanceof String && obj2 instanceof String)
				{
					String oldName = (String)obj1;
					String newName = (String)obj2;
					VWWorkflowDefinition wfDef = m_authPropertyData.getWorkflowDefinition();
					if (wfDef != null)
					{
						// Get all the map definitions.
						VWMapDefinition[] mapDefs = wfDef.getMaps();
						if (mapDefs != null)
						{
							// For each map definition...
							for (int i=0; i<mapDefs.length; i++)
							{
			                    // Get the list of map nodes.
			                    VWMapNode[] mapNodes = mapDefs[i].getSteps();
			                    if (mapNodes != null)
			                    {
			                    	// For each map node...
			                        for (int j=0; j<mapNodes.length; j++)
			                        {
										// Assign the step type of the map node.
										switch (VWStepUtils.getStepType(mapNodes[j]))
										{
										case 9:
										case 10:
										case 11:
										case 12:
										{
											// Get the compound step definition.
											VWCompoundStepDefinition stepDef = (VWCompoundStepDefinition)mapNodes[j];
											if (stepDef != null)
											{
												// The instruction will be referencing a map so we are
												// about to go looking for it.
												//
												VWInstructionDefinition[] instructionDefs = stepDef.getInstructions();
												if (instructionDefs != null)
												{
													// For each instruction...
													for (int l=0; l<instructionDefs.length; l++)
													{
														// Only proceed if we have the submap instruction.
														if (instructionDefs[l].getAction() == 5)
														{
															// Get the submap name from the instruction.
															String mapName = VWInstruction.CallInstructionGetSubmap(instructionDefs[l]);
													
															// If the name we are about to replace is not
															// one of the workflow's base map names...
															//
															if (m_authPropertyData.getMapCache().isBaseMapExist(oldName) == false)
															{
																// Do we have a match with the current instruction
																// who existed before the rename?  If so, we need
																// to plug in the new name.
																//
																if (VWStringUtils.compare(mapName, oldName) == 0)
																	// Yes.  We need to replace the instruction
																	// content with the new name.
																	//
																	VWInstruction.CallInstructionSetSubmap(instructionDefs[l], newName);
															}
								                        }
													}
												}
											}
											break;
										}
	                                    default:
	                                    // All other leaf nodes fall into default.
	                                    //
	                                    break;
										}
                                    }
                                }
                            }
						}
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
	 * Fires an event so that components to the left of the panel in
	 * the tabbed control will be initialized to show the new map.
	 * 
	 */
	protected void performCreateMap()
	{
    	// Tell my owner to handle the add map operation.
    	m_bAddingMap = true;
    	// The flag is reset right after this call, so the resulting map change event must be
    	// delivered during it for the new map to be opened.
    	m_authPropertyData.getToolbarActionNotifier()
		  .notifyToolbarAction(this, 500, null);
    	m_bAddingMap = false;
	}
	
	
	/**
	 * Open the selected map on the tab to the left to allow the user to open it.
	 * 
	 */
	private void performGotoAction()
	{
		try
		{
			// Get the selected item in the combo box.
			String mapName = (String)m_mapComboBox.getSelectedItem();
			
			//Tell my parent that there needs to be some UI I need to jump to.
			m_authPropertyData.getToolbarActionNotifier()
			  .notifyToolbarAction(this, 503, mapName);
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
		}
	}
}
