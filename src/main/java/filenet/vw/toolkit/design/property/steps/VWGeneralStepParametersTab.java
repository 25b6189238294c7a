/*
 * Builds the parameters tab for a step, with an operation combo box above a card panel that
 * switches between the base class's select-parameters panel and an operation-parameters panel,
 * followed by optional access-rights and description panels. init lays out the operation panel,
 * then the card panel, then registers the tab with the selection, map, property and coordination
 * notifiers; releaseReferences drops the controls and removes the coordination listener. When a
 * step of the matching type is selected, or certain property or coordination events arrive,
 * initOperationComboBox refills the combo box from the operations of the step's queue definition.
 * Choosing an entry runs onOperationComboBox, which either clears the step's operation or applies
 * the chosen operation's parameters to the step and shows the operation-parameters card.
 */
package filenet.vw.toolkit.design.property.steps;

import filenet.vw.api.VWFieldDefinition;
import filenet.vw.api.VWMapNode;
import filenet.vw.api.VWOperationDefinition;
import filenet.vw.api.VWParameterDefinition;
import filenet.vw.api.VWQueueDefinition;
import filenet.vw.api.VWStepDefinition;
import filenet.vw.base.VWDebug;
import filenet.vw.toolkit.design.property.VWAuthPropertyData;
import filenet.vw.toolkit.design.property.event.IVWCoordinationEventListener;
import filenet.vw.toolkit.design.property.event.VWCoordinationEvent;
import filenet.vw.toolkit.design.property.resources.VWResource;
import filenet.vw.toolkit.utils.VWStepUtils;
import filenet.vw.toolkit.utils.VWStringUtils;
import filenet.vw.toolkit.utils.event.IVWPropertyChangeListener;
import filenet.vw.toolkit.utils.event.IVWPropertyChangeSource;
import filenet.vw.toolkit.utils.event.VWPropertyChangeEvent;
import filenet.vw.toolkit.utils.uicontrols.border.VWToolbarBorder;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JPanel;

/**
 * The parameters tab of the General Step.
 */
class VWGeneralStepParametersTab extends VWLaunchStepParametersTab implements IVWPropertyTab, ItemListener, ActionListener, IVWPropertyChangeListener, IVWCoordinationEventListener
{
	/**
	 * Step type this tab answers to; itemStateChanged compares it with the type of each newly
	 * selected step. It stays -1 only until the constructor runs.
	 */
	private int m_nStepType = -1;
	/**
	 * Lists "None" plus the operation names of the step's queue; its action events drive
	 * onOperationComboBox.
	 */
	private JComboBox m_operationComboBox = null;
	/**
	 * Switches the card panel between the parameters and operation-parameters cards, keyed by the
	 * VWResource strings used in createSelectParametersPanel.
	 */
	private CardLayout m_cardLayout = null;
	private JPanel m_cardLayoutParentPanel = null;
	/**
	 * Second card, filled from the chosen operation's parameter definitions in
	 * onOperationComboBox.
	 */
	private VWOperationParametersPanel m_operationParamPanel = null;
	
	/**
	 * Create the parameters tab.
	 * @param nStepType
	 */
	public VWGeneralStepParametersTab(int nStepType)
	{
		m_nStepType = nStepType;
	}
	
	/**
	 * Release references to controls and UI elements of this panel.
	 */
	public void releaseReferences()
	{
		// The listener is removed before removeAllItems because emptying a JComboBox changes its
		// selection and fires an action event, which would otherwise run onOperationComboBox
		// during teardown.
		if (m_operationComboBox != null)
		{
			m_operationComboBox.removeActionListener(this);
			m_operationComboBox.removeAllItems();
			m_operationComboBox = null;
		}
		
		m_cardLayout = null;
		
		if (m_cardLayoutParentPanel != null)
		{
			m_cardLayoutParentPanel.removeAll();
			m_cardLayoutParentPanel = null;
		}
		
		if (m_selectParamPanel != null)
		{
			m_selectParamPanel.releaseReferences();
			m_selectParamPanel = null;
		}
		
		m_operationParamPanel = null;
		
		// Undoes the coordination registration made at the end of init; m_authPropertyData is set
		// in init, so this relies on init having run.
		m_authPropertyData.getDesignerCoreData().getCoordinationEventNotifier().removeCoordinationEventListener(this);
		
		super.releaseReferences();
	}
	
	/**
	 * Initialize this tab.
	 */
	@Override
	public void init(VWAuthPropertyData authPropertyData)
	{
		try
		{
			m_authPropertyData = authPropertyData;
			setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
			setLayout(new GridBagLayout());
			
			// Order matters: the operation panel takes grid row 0 and createSelectParametersPanel
			// places its panels from row 1 downward.
			createOperationPanel();
			
			createSelectParametersPanel();
			// All three controls start read-only; initOperationComboBox re-enables the combo box
			// once it holds an entry besides "None".
			m_operationComboBox.setEnabled(false);
			m_modeComboBox.setEnabled(false);
			m_descriptionTextArea.setEditable(false);
			
			// Listeners are registered only after the controls exist, so an early event does not
			// reach null fields.
			m_authPropertyData.getSelectionChangeEventNotifier().addItemListener(this);
			m_authPropertyData.getMapChangeEventNotifier().addMapChangedListener(this);
			m_authPropertyData.getPropertyChangeEventNotifier().addPropertyChangeListener(this);
			m_authPropertyData.getDesignerCoreData().getCoordinationEventNotifier().addCoordinationEventListener(this);
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
		}
	}
	
	/**
	 * Handle step selection change events.
	 * @param e
	 */
	@Override
	public void itemStateChanged(ItemEvent e)
	{
		try
		{
			// Item events also fire on deselection; only the newly selected item is of interest.
			if (e.getStateChange() != ItemEvent.SELECTED)
				return;
			
			Object item = e.getItem();
		
			// Only step definitions are handled; other selected map nodes are ignored.
			if (item != null && item instanceof VWStepDefinition)
			{
				int nType = VWStepUtils.getStepType((VWMapNode)item);

				// The step is taken when its type equals this tab's type or when
				// VWStepUtils.isSameStep accepts the pair; true asks the base setSelectedStep to
				// check the definition.
				if (nType == m_nStepType || VWStepUtils.isSameStep(15, nType, m_nStepType))
					setSelectedStep((VWStepDefinition)item, true);
			}
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
		}
	}
	
	/**
	 * Handle action events; changes of the operation comboBox are handled here.
	 * @param evt
	 */
	@Override
	public void actionPerformed(ActionEvent evt)
	{
		try
		{
			// Only combo box events are handled here and mark the data dirty;
			// initOperationComboBox detaches this listener while refilling, so programmatic
			// changes do not set the dirty flag.
			if (evt.getSource().equals(m_operationComboBox))
			{
				onOperationComboBox();
				m_authPropertyData.setDirty();
			}
			else
			{
				super.actionPerformed(evt);
			}
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
		}
	}
	
	/**
	 * Handle property change events.
	 * @param evt
	 */
	@Override
	public void propertyChange(VWPropertyChangeEvent evt)
	{
		try
		{
			// The first group of IDs reloads the whole step without the definition check, the
			// second passes the changed items to onChangedField, and 531 only refills the
			// operation list; each then refreshes the select-parameters panel.
			switch (evt.getID())
			{
				case 503:
				case 551:
				case 552:
				case 553:
					setSelectedStep(m_stepDefinition, false);
					m_selectParamPanel.updateUI();
					break;
					
				case 507:
				case 512:
				case 559:
				case 566:
				{
					// An event source that is not an IVWPropertyChangeSource would throw here, and
					// the exception is caught and logged below.
					IVWPropertyChangeSource source = (IVWPropertyChangeSource)evt.getSource();
					
					if (source != null)
					{
						onChangedField(source.getItemsChanged());
					}
					
					m_selectParamPanel.updateUI();
					break;
				}				
				case 531:
					initOperationComboBox();
					m_selectParamPanel.updateUI();
					break;
			}
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
		}
	}
	
	/**
	 * Handle the coordination events coming from a core data object.
	 * @param evt A coordination event.
	 */
	public void handleCoordinationEvent(VWCoordinationEvent evt)
	{
		// These event IDs refill the operation list from the current data dictionary; all other
		// coordination events are ignored.
		switch (evt.getID())
		{
			case 756:
			case 770:
			case 771:
				initOperationComboBox();
				break;
				
			default:
				break;
		}
	}
	
	/**
	 * Reinitialize the parameters panels.
	 */
	@Override
	protected void reinitialize()
	{
		super.reinitialize();
		// Passing null for both arguments empties the operation-parameters panel along with the
		// base panels.
		m_operationParamPanel.reinitialize(null, null);
	}
	
	/**
	 * Override in the base class to put select parameters panel into a Card Layout with an additional panel
	 * for handling operation parameters.
	 */
	@Override
	protected void createSelectParametersPanel()
	{
		try
		{
			// Create a panel using CardLayout
			m_cardLayout = new CardLayout();
			m_cardLayoutParentPanel = new JPanel(m_cardLayout);
			
			// Create the select parameters panel and add it
			m_selectParamPanel = new VWSelectParametersPanel(this, m_authPropertyData);
			// The names given to add are the keys later passed to CardLayout.show.
			m_cardLayoutParentPanel.add(m_selectParamPanel, VWResource.s_parametersStr);
			
			// Create the operation parameters panel and add it
			m_operationParamPanel = new VWOperationParametersPanel(this, m_authPropertyData);
			m_cardLayoutParentPanel.add(m_operationParamPanel, VWResource.s_operationParametersStr);
			// Hidden until onOperationComboBox shows its card for a chosen operation.
			m_operationParamPanel.setVisible(false);
			
			// Add the parent panel of the card layout panels into the calling panel
			GridBagConstraints gbCons = new GridBagConstraints();
			gbCons.gridx = 0;
			gbCons.gridy = 1;
			gbCons.fill = GridBagConstraints.BOTH;
			gbCons.weightx = 1.0;
			// Extra vertical space is split 0.7 to the card panel and 0.3 to the description
			// panel; the access-rights panel gets weight 0 and keeps its preferred height.
			gbCons.weighty = 0.7;
			gbCons.anchor = GridBagConstraints.NORTHWEST;
			gbCons.gridheight = 1;
			gbCons.gridwidth = 1;
			gbCons.insets = new Insets(0, 0, 0, 0);
			add(m_cardLayoutParentPanel, gbCons);
			
			// Add the access rights panel into the calling panel
			JPanel panel = getAccessRightsPanel();
			if (panel != null)
			{
				// Rows are assigned in turn: cards at row 1, access rights at 2 and description at
				// 3, or description at 2 when there is no access-rights panel.
				++gbCons.gridy;
				gbCons.fill = GridBagConstraints.HORIZONTAL;
				gbCons.weighty = 0.0;
				add(panel, gbCons);
			}

			// Create and add the description panel
			panel = getDescriptionPanel();
			if (panel != null)
			{
				++gbCons.gridy;
				gbCons.fill = GridBagConstraints.BOTH;
				gbCons.weighty = 0.3;
				add(panel, gbCons);
			}
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
		}
	}
	
	/**
	 * Set the selected Step and refill the operation comboBox.
	 * @param stepDefinition
	 * @param bCheckStepDefinition
	 */
	@Override
	protected void setSelectedStep(VWStepDefinition stepDefinition, boolean bCheckStepDefinition) 
	{
		try
		{
			super.setSelectedStep(stepDefinition, bCheckStepDefinition);
			
			// The combo box is refilled only when the base class left a step selected.
			if (m_stepDefinition != null)
				initOperationComboBox();
		}
		catch (Exception ex) 
		{
			VWDebug.logException(ex);
		}
	}
	
	/**
	 * Create the operation selection panel.
	 */
	private void createOperationPanel()
	{
		try
		{
			VWToolbarBorder border = new VWToolbarBorder(VWResource.s_operationStr);
		
			JPanel clientPanel = border.getClientPanel();
			clientPanel.setLayout(new BorderLayout());
		
			m_operationComboBox = new JComboBox();
			// Stays disabled until initOperationComboBox finds at least one operation name or a
			// stored operation.
			m_operationComboBox.setEnabled(false);
			m_operationComboBox.addActionListener(this);
			clientPanel.add(m_operationComboBox, BorderLayout.CENTER);
		
			GridBagConstraints gbCons = new GridBagConstraints();
			gbCons.gridx = 0;
			gbCons.gridy = 0;
			gbCons.fill = GridBagConstraints.HORIZONTAL;
			gbCons.weightx = 1.0;
			gbCons.weighty = 0.0;
			gbCons.anchor = GridBagConstraints.NORTHWEST;
			gbCons.gridheight = 1;
			gbCons.gridwidth = 1;
			gbCons.insets = new Insets(0, 0, 0, 0);
		
			add(border, gbCons);
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
		}
	}
	
	/**
	 * Initialize the operation comboBox.
	 */
	private void initOperationComboBox()
	{
		try
		{
			if (m_operationComboBox != null)
			{
				// Detached while rebuilding because addItem on an empty box and setSelectedItem
				// fire action events; onOperationComboBox is instead called explicitly once the
				// selection is set.
				m_operationComboBox.removeActionListener(this);
				m_operationComboBox.removeAllItems();
				m_operationComboBox.setEnabled(false);
			
				if (m_stepDefinition != null)
				{
					String queueName = m_stepDefinition.getQueueName();
					if (queueName != null)
					{
						VWOperationDefinition[] operationDefs = null;
						// The queue may be missing from the data dictionary; the list then holds
						// only "None" and, if set, the step's stored operation.
						VWQueueDefinition queueDef = m_authPropertyData.getDesignerCoreData().getDataDictionary().getQueueDefinition(queueName);
						
						if (queueDef != null)
							operationDefs = queueDef.getOperations();

						boolean bOpNameFound = false;
						String selectedOpName = m_stepDefinition.getOperationName();
						
						// Add item "None" in addition to all operations
						m_operationComboBox.addItem(VWResource.s_noneItemStr);
						
						if (operationDefs != null)
						{
							for (int nIndex=0; nIndex<operationDefs.length; nIndex++)
							{
								String opName = operationDefs[nIndex].getName();
								// Operations with null or empty names are not offered.
								if (opName != null && opName.length() > 0)
								{
									m_operationComboBox.addItem(opName);

									if (selectedOpName != null && VWStringUtils.compare(selectedOpName, opName) == 0)
									{
										bOpNameFound = true;
									}
								}
							}
						}
					
						// Keeps the step's stored operation selectable even when the queue no
						// longer defines it; with queue operations "A" and "B" and stored "C", the
						// items are None, A, B, C and C is selected.
						if (!bOpNameFound && selectedOpName != null)
							m_operationComboBox.addItem(selectedOpName);
					
						// A count above 1 means at least one entry besides "None"; with "None"
						// alone the box stays disabled and no operation is applied.
						if (m_operationComboBox.getItemCount() > 1)
						{
							// Select one of the existing operations or select "None" Item
							if (selectedOpName == null)
								m_operationComboBox.setSelectedItem(VWResource.s_noneItemStr);
							else
								m_operationComboBox.setSelectedItem(selectedOpName);

							onOperationComboBox();
							m_operationComboBox.setEnabled(true);
						}
					
						m_operationComboBox.addActionListener(this);
					}
					else
					{
						onOperationComboBox();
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
    Apply the operation selected in the operation comboBox to the step.  For the step's
    current operation the stored parameter values are loaded; for another operation the
    step's parameters are replaced and each operation parameter is bound to a field of
    the same name, type and array kind if one exists.
  */
	private void onOperationComboBox() 
	{
	    try {
	      // Index -1 means nothing is selected, as with an empty box, and nothing is changed.
	      int index = m_operationComboBox.getSelectedIndex();
	      if (index > -1) {
	        String operationName = (String)m_operationComboBox.getSelectedItem();
	
	        // Any entry other than the "None" label, compared without case, is treated as an
	        // operation name.
	        if (VWStringUtils.compareIgnoreCase(operationName, VWResource.s_noneItemStr) != 0) {
	          VWOperationDefinition operationDefinitions [] = null;
	          VWQueueDefinition queueDefinition = m_authPropertyData.getDesignerCoreData().getDataDictionary().getQueueDefinition(m_stepDefinition.getQueueName());
	
	          if (queueDefinition != null)
	            operationDefinitions = queueDefinition.getOperations();
	
	          if (operationDefinitions != null) {
	            for (int i=0; i<operationDefinitions.length; i++) {
	              // The first operation whose name compares equal to the selection is applied, and
	              // the loop stops after it.
	              if (VWStringUtils.compare(operationDefinitions[i].getName(), operationName) == 0) {
	                String stepOperationName = m_stepDefinition.getOperationName();
	                VWParameterDefinition operationParams[] = operationDefinitions[i].getParameterDefinitions();
	                if (operationParams != null) {
	                  // Reselecting the step's own operation restores the stored values by
	                  // position; with three operation parameters and two stored values,
	                  // parameters 0 and 1 take the stored values and parameter 2 keeps its own.
	                  if (stepOperationName != null && VWStringUtils.compare(stepOperationName, operationName) == 0) {
	                    String stepOperationParams[] = m_stepDefinition.getOperationParameters();
	                    if (stepOperationParams != null) {
	                      for (int x=0; x<operationParams.length; x++) {
	                        if (x < stepOperationParams.length) {
	                          operationParams[x].setValue(stepOperationParams[x]);
	                        }
	                      }
	                    }
	                  }
	                  else {
	                    // Switching to another operation discards the stored expressions and all
	                    // of the step's existing parameters before binding the new ones.
	                    m_stepDefinition.setOperationName(operationName);
	                    m_stepDefinition.setOperationParameters(null);
	
	                    VWParameterDefinition oldStepParams[] = m_stepDefinition.getParameterDefinitions();
	                    if (oldStepParams != null) {
	                      // The definitions array is read once before the loop, and the parameters
	                      // are then deleted by name from last to first.
	                      for (int x=oldStepParams.length-1; x>=0; x--) {
	                        m_stepDefinition.deleteParameter(oldStepParams[x].getName());
	                      }
	                    }
	                    if (operationParams != null) {
	                      // One slot per operation parameter; slots without a matching field stay
	                      // null. With parameters "amount", which matches a field, and "note",
	                      // which does not, the stored expressions are ["amount", null].
	                      String stepParamExpressions [] = new String [ operationParams.length ];
	                      for (int x=0; x<operationParams.length; x++) {
	                        String paramName = operationParams[x].getName();
	                        VWFieldDefinition field = m_authPropertyData.getField(paramName);
	                        // A field binds only when its name, field type and array kind all
	                        // match the parameter.
	                        if (field != null && field.getFieldType() == operationParams[x].getDataType() && field.isArray() == operationParams[x].getIsArray()) {
	                          operationParams[x].setValue(paramName);
	                          stepParamExpressions[x] = paramName;
	                        }
	                      }
	                      m_stepDefinition.setOperationParameters(stepParamExpressions);
	                    }                  
	                  }
	                }
	                // operationParams may be null here and is passed to the panel as is.
	                m_operationParamPanel.reinitialize(m_stepDefinition, operationParams);
	                m_operationParamPanel.setVisible(false);
	                m_cardLayout.show(m_cardLayoutParentPanel, VWResource.s_operationParametersStr);
	                m_cardLayout.show(m_cardLayoutParentPanel, VWResource.s_parametersStr);
	                // After the panel is hidden, the last show call leaves the
	                // operation-parameters card on top.
	                m_cardLayout.show(m_cardLayoutParentPanel, VWResource.s_operationParametersStr);
	                break;
	              }
	            }
	          }
	        }
	        else { // None was selected. Clear the step's operation.
	          // Choosing "None" clears only the operation name and expressions; the step's other
	          // parameters are left as they are.
	          m_stepDefinition.setOperationName(null);
	          m_stepDefinition.setOperationParameters(null);
	          m_operationParamPanel.reinitialize(null, null);
	
	          // The panel is hidden, reloaded with the step, and then made visible again by
	          // showing the parameters card.
	          m_selectParamPanel.setVisible(false);
	          m_selectParamPanel.setSelectedStep(m_stepDefinition);
	          m_cardLayout.show(m_cardLayoutParentPanel, VWResource.s_parametersStr);
	        }
	      }
	    }
	    catch (Exception e) {
	    	VWDebug.logException(e);
	    }
	}

}
