/*
 * Builds the advanced property tab for a workflow definition: roster and event-log combo boxes, a
 * wait-for-condition text field with an expression-builder button, and three flag check boxes,
 * optionally beside a rule panel. init lays out the controls, fills them through reinitialize,
 * then registers for map-changed and coordination events, which call reinitialize again. User
 * edits reach actionPerformed or the document callbacks, which write directly into the workflow
 * definition taken from the shared property data and mark it dirty. reinitialize detaches this
 * panel's listeners while it repopulates, so its own changes to the controls are not written back.
 */
package filenet.vw.toolkit.design.property.workflow;

import filenet.vw.api.VWAttachment;
import filenet.vw.api.VWLogDefinition;
import filenet.vw.api.VWRosterDefinition;
import filenet.vw.api.VWWorkflowDefinition;
import filenet.vw.base.VWDebug;
import filenet.vw.toolkit.design.property.VWAuthPropertyData;
import filenet.vw.toolkit.design.property.event.IVWCoordinationEventListener;
import filenet.vw.toolkit.design.property.event.IVWMapChangedListener;
import filenet.vw.toolkit.design.property.event.VWCoordinationEvent;
import filenet.vw.toolkit.design.property.event.VWMapChangedEvent;
import filenet.vw.toolkit.design.property.resources.VWResource;
import filenet.vw.toolkit.utils.VWDataDictionary;
import filenet.vw.toolkit.utils.VWStringUtils;
import filenet.vw.toolkit.utils.uicontrols.border.VWToolbarBorder;
import filenet.vw.toolkit.utils.uicontrols.expressionbuilder.VWExpressionBuilderDialog;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Acts as listener for its own controls and for designer notifications; every handler catches
 * exceptions and only logs them through VWDebug.
 */
class VWAdvancedTabPanel extends JPanel implements IVWMapChangedListener, DocumentListener,ActionListener, IVWCoordinationEventListener
{
	/**
	 * Shared property data giving access to the current workflow definition, the data dictionary
	 * and the notifiers; while it is null the action and document handlers do nothing.
	 */
	private VWAuthPropertyData m_authPropertyData = null;
	private JComboBox m_rosterComboBox = null;
	private JComboBox m_logComboBox = null;
	private JTextField m_waitForConditionTextField = null;
	private JButton m_expressionBuilderButton = null;
	private JCheckBox m_enableEmailNotification = null;
	private JCheckBox m_transferFlagCheckBox = null;
	private JCheckBox m_validateFlagCheckBox = null;
	/**
	 * Created only when rules are enabled, so stopEditing and reinitialize check it for null.
	 */
	private VWRulePanel m_rulePanel = null;
	
	public void mapChanged(VWMapChangedEvent event)
	{
		// Only event ID 554 triggers a full refresh; every other map change is ignored.
		switch(event.getID())
		{
		case 554:
			reinitialize();
			break;
		default:
			break;
		}
	}
	
	public void changedUpdate(DocumentEvent event)
	{
		// All three document callbacks share one handler, so any insert, removal or attribute
		// change copies the whole field text into the definition.
		updateWaitForConditionExpression(event);
	}

	public void insertUpdate(DocumentEvent event)
	{
		updateWaitForConditionExpression(event);
	}

	public void removeUpdate(DocumentEvent event)
	{
		updateWaitForConditionExpression(event);
	}
	
	public void actionPerformed(ActionEvent event)
	{
		try
		{
			if( m_authPropertyData != null )
			{
				VWWorkflowDefinition wfDefinition = m_authPropertyData.getWorkflowDefinition();
				if( wfDefinition != null )
				{
					Object src = event.getSource();
					// The source is matched against each control in turn, and only the first match
					// is handled.
					if( src.equals( m_rosterComboBox ) )
					{
						String rosterName = m_rosterComboBox.getSelectedItem().toString();
						wfDefinition.setRosterName(rosterName);
						
						String toolTipText = null;
						// The tooltip comes from the data dictionary description; it stays null
						// when the roster is unknown or has no description, which clears any
						// earlier tooltip.
						VWRosterDefinition rosterDef = m_authPropertyData.getDesignerCoreData().getDataDictionary().getRosterDefinition(rosterName);
						if(rosterDef != null && rosterDef.getDescription() != null)
						{
							toolTipText = VWStringUtils.formatToolTip(rosterDef.getDescription(), 0);
						}
						m_rosterComboBox.setToolTipText(toolTipText);
						
						// Marks the definition as changed after the roster name is stored.
						m_authPropertyData.setDirty();
					}
					else if( src.equals( m_logComboBox ) )
					{
						String logName = m_logComboBox.getSelectedItem().toString();
						wfDefinition.setEventLogName(logName);
						
						String toolTipText = null;
						// Same tooltip lookup as for rosters, using the event-log definition.
						VWLogDefinition eventLogDef = m_authPropertyData.getDesignerCoreData().getDataDictionary().getEventLogDefinition(logName);
						if(eventLogDef != null && eventLogDef.getDescription() != null)
						{
							toolTipText = VWStringUtils.formatToolTip(eventLogDef.getDescription(), 0);
						}
						m_logComboBox.setToolTipText(toolTipText);
						
						m_authPropertyData.setDirty();
					}
					else if( src.equals( m_expressionBuilderButton ) )
					{
                        // The dialog is seeded with the current field text; the trailing 655 is
                        // passed through as given.
                        VWExpressionBuilderDialog expressionBuilderDlg = new VWExpressionBuilderDialog( m_authPropertyData.getMainContainer(),
                        																			   m_authPropertyData,
                        																			   null,
                        																			   m_waitForConditionTextField.getText(),
																							           655 );
                        expressionBuilderDlg.init();
                        expressionBuilderDlg.setVisible( true );
                        // Text is copied back only when the dialog result is 0; setText then fires
                        // the document listener, which stores the tag and marks the data dirty.
                        if( expressionBuilderDlg.getDialogResult() == 0 )
                        {
                            m_waitForConditionTextField.setText( expressionBuilderDlg.getExpressionString() );
                        }
					}
					else if( src.equals(m_enableEmailNotification) )
					{
						boolean bEnable = m_enableEmailNotification.isSelected();
						// The definition stores the inverse, so a checked box saves a disable
						// value of false.
						wfDefinition.setDisableEmailNotification(!bEnable);
						m_authPropertyData.setDirty();
					}
					else if( src.equals(m_transferFlagCheckBox) )
					{
						boolean bSelected = m_transferFlagCheckBox.isSelected();
						wfDefinition.setTransferFlag(bSelected);
						m_authPropertyData.setDirty();
						
						// Link Validate flag to the Transfer flag...
						if(bSelected)
						{
							// Turn on the Validate flag...
							wfDefinition.setValidateFlag(true);
							m_validateFlagCheckBox.setSelected(true);
						}
						// Validate stays editable only while transfer is off; unchecking transfer
						// unlocks validate without changing its value, matching the rule
						// reinitialize applies.
						m_validateFlagCheckBox.setEnabled(!bSelected);
					}
					else if( src.equals(m_validateFlagCheckBox) )
					{
						boolean bSelected = m_validateFlagCheckBox.isSelected();
						wfDefinition.setValidateFlag(bSelected);
						m_authPropertyData.setDirty();
					}
				}	
			}
		}
		catch(Exception ex)
		{
			// A failure partway, such as a missing data dictionary, leaves any updates already
			// made in place and is only logged.
			VWDebug.logException(ex);
		}
	}
	
	public void handleCoordinationEvent(VWCoordinationEvent event) 
	{
		// IDs 756, 775 and 780 all trigger a full refresh; other coordination events are ignored.
		switch(event.getID())
		{
		case 756:
		case 775:
		case 780:
			reinitialize();
			break;
		default:
			break;
		}
	}
    
	/**
	 * Must run before any other method, because reinitialize and releaseReferences dereference the
	 * controls and the property data it sets up. The order matters: the controls are built, then
	 * filled, then the panel subscribes to notifications.
	 */
	protected void init(VWAuthPropertyData authPropertyData)
	{
		try
		{
			m_authPropertyData = authPropertyData;
			setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
			// With rules enabled, the advanced panel and rule panel sit side by side with equal
			// weightx of 0.5 and fill BOTH, so they split the width evenly; otherwise the advanced
			// panel alone fills the centre.
			if( m_authPropertyData.getAreRulesEnabled() )
			{
				setLayout(new GridBagLayout());
				GridBagConstraints gbCons = new GridBagConstraints();
				gbCons.anchor = GridBagConstraints.NORTHWEST;
				gbCons.gridx = 0;
				gbCons.gridy = 0;
				gbCons.fill = GridBagConstraints.BOTH;
				gbCons.weightx = 0.5;
				gbCons.weighty = 1;
				gbCons.insets = new Insets(2, 0, 2, 0);
				gbCons.gridheight = 1;
				gbCons.gridwidth = 1;
				
				add(getAdvancedPanel(), gbCons);
				// Moves to column 1, where the rule panel goes.
				gbCons.gridx++;
				
				gbCons.insets = new Insets(2, 0, 2, 0);
				m_rulePanel = new VWRulePanel(authPropertyData);
				add(m_rulePanel, gbCons);
			}
			else
			{
				setLayout( new BorderLayout() );
				add(getAdvancedPanel(), "Center");
			}
			// Filling happens before subscription, so no notification can arrive while the
			// controls are still empty.
			reinitialize();
			m_authPropertyData.getMapChangeEventNotifier().addMapChangedListener(this);
			m_authPropertyData.getDesignerCoreData().getCoordinationEventNotifier().addCoordinationEventListener(this);
		}
		catch(Exception ex)
		{
			VWDebug.logException(ex);
		}
	}
	
	/**
	 * Only the rule panel has editing state to commit; the other controls write through as they
	 * change.
	 */
	protected void stopEditing()
	{
		if ( m_rulePanel != null)
		{
			m_rulePanel.stopEditing();
		}
	}
    
    /**
     * Detaches this panel from each control and from the coordination notifier, then drops the
     * references; afterwards the handlers find null property data and do nothing.
     */
    public void releaseReferences()
    {
        if( m_rosterComboBox != null )
        {
            m_rosterComboBox.removeActionListener( this );
            m_rosterComboBox = null;
        }
        if( m_logComboBox != null )
        {
            m_logComboBox.removeActionListener( this );
            m_logComboBox = null;
        }
        m_waitForConditionTextField = null;
        if( m_expressionBuilderButton != null )
        {
            m_expressionBuilderButton.removeActionListener( this );
            m_expressionBuilderButton = null;
        }
        if( m_enableEmailNotification != null )
        {
        	m_enableEmailNotification.removeActionListener(this);
        	m_enableEmailNotification = null;
        }
        if( m_transferFlagCheckBox != null )
        {
        	m_transferFlagCheckBox.removeActionListener(this);
        	m_transferFlagCheckBox = null;
        }
        if( m_validateFlagCheckBox != null )
        {
        	m_validateFlagCheckBox.removeActionListener(this);
        	m_validateFlagCheckBox = null;
        }
        
        if (m_rulePanel != null)
        {
        	m_rulePanel = null;
        }
        // m_authPropertyData must still be set here, so this method can complete only once after
        // init; a second call throws on the null.
        m_authPropertyData.getDesignerCoreData().getCoordinationEventNotifier().removeCoordinationEventListener(this);
        m_authPropertyData = null;
    }
    
	private void reinitialize()
	{
		try
		{
			// Detaching first keeps the clearing and refilling below from reaching the definition:
			// without it, setText("") would erase the stored tag and every selection change would
			// mark the data dirty.
			m_waitForConditionTextField.getDocument().removeDocumentListener(this);
			m_rosterComboBox.removeActionListener(this);
			m_logComboBox.removeActionListener(this);
			m_enableEmailNotification.removeActionListener(this);
			m_transferFlagCheckBox.removeActionListener(this);
			m_validateFlagCheckBox.removeActionListener(this);
			
			m_waitForConditionTextField.setText("");
			m_rosterComboBox.removeAllItems();
			m_logComboBox.removeAllItems();
			
			// These defaults stay only when there is no property data or no workflow definition;
			// otherwise they are overwritten below.
			m_enableEmailNotification.setSelected(true);
			m_transferFlagCheckBox.setSelected(true);
			m_validateFlagCheckBox.setSelected(true);
			if( m_authPropertyData != null )
			{
				String[] rosters = null;
				String[] logs = null;
				VWDataDictionary dataDictionary = m_authPropertyData.getDesignerCoreData().getDataDictionary();
				if( dataDictionary != null )
				{
					// Null or empty name arrays leave the combo boxes empty.
					rosters = dataDictionary.getRosterNames();
					if( rosters != null )
					{
						int rosterCount = rosters.length;
						if( rosterCount > 0 )
						{
							for( int i = 0; i < rosterCount; i++ )
							{
								m_rosterComboBox.addItem(rosters[ i ]);
							}
						}
					}
					logs = dataDictionary.getEventLogNames();
					if( logs != null )
					{
						int logCount = logs.length;
						if( logCount > 0 )
						{
							for( int i = 0; i < logCount; i++ )
							{
								m_logComboBox.addItem(logs[ i ]);
							}
						}
					}
				}
				VWWorkflowDefinition workflowDefinition = m_authPropertyData.getWorkflowDefinition();
				if( workflowDefinition != null )
				{
					m_waitForConditionTextField.setText(workflowDefinition.getTag());
					// Roster selection is done only when the dictionary supplied names. A stored
					// name missing from the list is appended so it remains visible, e.g. list [A,
					// B] with stored roster C becomes [A, B, C] with C selected.
					if( rosters != null )
					{
						String rosterName = workflowDefinition.getRosterName();
						if( rosterName != null )
						{
							if( findRoster(rosterName) )
							{
								m_rosterComboBox.setSelectedItem(rosterName);
							}
							else
							{
								m_rosterComboBox.addItem(rosterName);
								m_rosterComboBox.setSelectedItem(rosterName);
							}
						}
						else
						{
							// A null stored roster selects "DefaultRoster", which takes effect on
							// this non-editable combo only if that name is in the list; the
							// definition itself is left unchanged.
							rosterName = "DefaultRoster";
							m_rosterComboBox.setSelectedItem("DefaultRoster");
						}
						
						String toolTipText = null;
						// dataDictionary cannot be null here, since rosters is non-null only when
						// the dictionary was found.
						VWRosterDefinition rosterDef = dataDictionary.getRosterDefinition(rosterName);
						if(rosterDef != null && rosterDef.getDescription() != null)
						{
							toolTipText = VWStringUtils.formatToolTip(rosterDef.getDescription(), 0);
						}
						m_rosterComboBox.setToolTipText(toolTipText);						
					}
					if( logs != null )
					{
						String logName = workflowDefinition.getEventLogName();
						{
							if( logName != null )
							{
								if( findEventLog(logName) )
								{
									m_logComboBox.setSelectedItem(logName);
								}
								else
								{
									m_logComboBox.addItem(logName);
									m_logComboBox.setSelectedItem(logName);
								}
							}
							else
							{
								// Same fallback as for rosters: the definition is not updated, and
								// the selection only sticks if the list contains the name.
								logName = "DefaultEventLog";
								m_logComboBox.setSelectedItem("DefaultEventLog");
							}
							
							String toolTipText = null;
							VWLogDefinition eventLogDef = dataDictionary.getEventLogDefinition(logName);
							if(eventLogDef != null && eventLogDef.getDescription() != null)
							{
								toolTipText = VWStringUtils.formatToolTip(eventLogDef.getDescription(), 0);
							}
							m_logComboBox.setToolTipText(toolTipText);	
						}
					}
					String incomingAttFolder = workflowDefinition.getIncomingWSAttachmentFolder();
					if(incomingAttFolder != null && incomingAttFolder.length() > 0)
					{
						try
						{
							VWAttachment vwAtt = new VWAttachment(incomingAttFolder);
							if(vwAtt != null)
							{
								incomingAttFolder = vwAtt.getAttachmentName();
							}
						}
						catch (Exception ex)
						{
							VWDebug.logException(ex);
						}
					}
					
					// Shows the inverse of the stored disable flag.
					m_enableEmailNotification.setSelected(!workflowDefinition.getDisableEmailNotification());
					
					boolean bEnableTransfer = true;
					// The workflow is treated as the main map when its name compares equal to the
					// main workflow's name; its transfer flag is then forced true in the
					// definition, without marking it dirty, and the box is locked.
					VWWorkflowDefinition mainWflDef = m_authPropertyData.getWorkflowCollectionDefinition().getMainWorkflow();
					if(mainWflDef != null && VWStringUtils.compare(mainWflDef.getName(), workflowDefinition.getName()) == 0)
					{
						// the transfer flag for the main map will always be true, so disable it on the main map.
						workflowDefinition.setTransferFlag(true);
						bEnableTransfer = false;
					}
					m_transferFlagCheckBox.setSelected(workflowDefinition.getTransferFlag());
					m_transferFlagCheckBox.setEnabled(bEnableTransfer);
					
					// Keeps the rule that transfer implies validate, writing it back into the
					// definition. For the main map both flags therefore end up true, with both
					// boxes disabled.
					if(workflowDefinition.getTransferFlag())
					{
						// if transfer is true, validate flag must be true.
						workflowDefinition.setValidateFlag(true);
					}
					m_validateFlagCheckBox.setSelected(workflowDefinition.getValidateFlag());
					m_validateFlagCheckBox.setEnabled(!workflowDefinition.getTransferFlag());
				}
			}
			// Listeners are reattached only after all programmatic changes, so later events come
			// from the user.
			m_waitForConditionTextField.getDocument().addDocumentListener(this);
			m_rosterComboBox.addActionListener(this);
			m_logComboBox.addActionListener(this);
			m_enableEmailNotification.addActionListener(this);
			m_transferFlagCheckBox.addActionListener(this);
			m_validateFlagCheckBox.addActionListener(this);
			
			if (m_rulePanel != null)
			{
				// The rule panel is refreshed along with this panel.
				m_rulePanel.reinitialize();
			}
		}
		catch(Exception ex)
		{
			VWDebug.logException(ex);
		}
	}
	
	/**
	 * Stacks the roster, event-log, wait-condition and flag sections in one column and creates the
	 * control fields as a side effect; reinitialize depends on those fields. Returns null if
	 * construction fails.
	 */
	private JPanel getAdvancedPanel()
	{
		try
		{
			JPanel panel = new JPanel(new GridBagLayout());
			GridBagConstraints gbCons = new GridBagConstraints();
			gbCons.anchor = GridBagConstraints.NORTHWEST;
			gbCons.gridx = 0;
			gbCons.gridy = 0;
			gbCons.fill = GridBagConstraints.HORIZONTAL;
			gbCons.weightx = 1;
			gbCons.weighty = 0;
			gbCons.insets = new Insets(2, 2, 0, 2);
			gbCons.gridheight = 1;
			gbCons.gridwidth = 1;
			
			panel.add(getRosterControlPanel(), gbCons);
			gbCons.gridy++;
			panel.add(getLogControlPanel(), gbCons);
			gbCons.gridy++;
			panel.add(getWaitForConditionControlPanel(), gbCons);
			gbCons.gridy++;
			
			gbCons.insets = new Insets(0, -1, 0, 0);
			// Only the flags row takes extra height, so the rows above keep their preferred size
			// at the top.
			gbCons.weighty = 1;
			panel.add(getWorkflowFlagsPanel(), gbCons);
			
			return panel;
		}
		catch(Exception ex)
		{
			VWDebug.logException(ex);
			return null;
		}
	}
	
	private JPanel getRosterControlPanel()
	{
		try
		{
			VWToolbarBorder rosterBorder = new VWToolbarBorder(VWResource.s_roster);
			JPanel panel = rosterBorder.getClientPanel();
			panel.setLayout(new BorderLayout());
			m_rosterComboBox = new JComboBox();
			// Registered once here; reinitialize removes and re-adds it, so there is still a
			// single registration.
			m_rosterComboBox.addActionListener(this);
			panel.add(m_rosterComboBox, "Center");
			return rosterBorder;
		}
		catch(Exception ex)
		{
			VWDebug.logException(ex);
			return null;
		}
	}
	
	private JPanel getLogControlPanel()
	{
		try
		{
			VWToolbarBorder logBorder = new VWToolbarBorder(VWResource.s_eventLogStr);
			JPanel panel = logBorder.getClientPanel();
			panel.setLayout(new BorderLayout());
			m_logComboBox = new JComboBox();
			m_logComboBox.addActionListener(this);
			panel.add(m_logComboBox, "Center");
			return logBorder;
		}
		catch(Exception ex)
		{
			VWDebug.logException(ex);
			return null;
		}
	}
	
	private JPanel getWaitForConditionControlPanel()
	{
		try
		{
			VWToolbarBorder wfcBorder = new VWToolbarBorder(VWResource.s_conditionIdentifierStr);
			JPanel panel = wfcBorder.getClientPanel();
			panel.setLayout(new BorderLayout());
			m_waitForConditionTextField = new JTextField();
			// This document listener is also removed and re-added by reinitialize.
			m_waitForConditionTextField.getDocument().addDocumentListener(this);
			panel.add(m_waitForConditionTextField, "Center");
			m_expressionBuilderButton = new JButton(VWResource.s_dots);
			// The button's listener is not touched by reinitialize, because it does not change the
			// definition by itself.
			m_expressionBuilderButton.addActionListener(this);
			panel.add(m_expressionBuilderButton, "East");
			return wfcBorder;
		}
		catch(Exception ex)
		{
			VWDebug.logException(ex);
			return null;
		}
	}
	/*
	 * Return a panel with the following workflow flags:
	 * 		- Enable Email Notification
	 * 		- Transfer Flag
	 * 		- Validate Flag
	 * 
	 */
	private JPanel getWorkflowFlagsPanel()
	{
		try
		{
			JPanel panel = new JPanel(new GridBagLayout());
			panel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
			GridBagConstraints gbCons = new GridBagConstraints();
			gbCons.anchor = GridBagConstraints.NORTHWEST;
			gbCons.gridx = 0;
			gbCons.gridy = 0;
			gbCons.fill = GridBagConstraints.HORIZONTAL;
			gbCons.weightx = 1;
			gbCons.weighty = 0;
			gbCons.insets = new Insets(5, 5, 0, 0);
			gbCons.gridheight = 1;
			gbCons.gridwidth = 1;
			
			m_enableEmailNotification = new JCheckBox(VWResource.s_enableEmailNotification);
			m_enableEmailNotification.setName("m_enableEmailNotification_VWAdvancedTabPanel");
			// Only the email check box gets a keyboard mnemonic.
			m_enableEmailNotification.setMnemonic( VWStringUtils.stringToMnemonic( VWResource.s_enableEmailNotificationNMonic ) );
			m_enableEmailNotification.addActionListener(this);
			panel.add(m_enableEmailNotification, gbCons);
			gbCons.gridy++;
			
			m_transferFlagCheckBox = new JCheckBox(VWResource.s_transferFlag);
			m_transferFlagCheckBox.setName("m_transferFlagCheckBox_VWAdvancedTabPanel");
			m_transferFlagCheckBox.addActionListener(this);
			panel.add(m_transferFlagCheckBox, gbCons);
			gbCons.gridy++;
			
			m_validateFlagCheckBox = new JCheckBox(VWResource.s_validateFlag);
			m_validateFlagCheckBox.setName("m_validateFlagCheckBox_VWAdvancedTabPanel");
			m_validateFlagCheckBox.addActionListener(this);
			panel.add(m_validateFlagCheckBox, gbCons);
			
			return panel;
		}
		catch(Exception ex)
		{
			VWDebug.logException(ex);
			return null;
		}
	}
    
    /**
     * Copies the full field text into the definition's tag on every edit and marks the data dirty;
     * it does nothing without property data or a workflow definition.
     */
    private void updateWaitForConditionExpression( DocumentEvent e )
    {
        VWWorkflowDefinition workflowDefinition = null;
        try
        {
            if( m_authPropertyData != null )
            {
                workflowDefinition = m_authPropertyData.getWorkflowDefinition();
                if( workflowDefinition != null )
                {
                    // Ignores events from any document other than the wait-for-condition field.
                    if( e.getDocument() == m_waitForConditionTextField.getDocument() )
                    {
                        workflowDefinition.setTag( m_waitForConditionTextField.getText() );
                        m_authPropertyData.setDirty();
                    }
                }
            }
        }
        catch(Exception ex)
        {
            VWDebug.logException(ex);
        }
    }
	
	/**
	 * Linear scan of the combo model for an entry that VWStringUtils.compare reports as equal;
	 * returns false when the combo is missing or empty. The cast holds because only strings are
	 * added to this combo.
	 */
	private boolean findRoster(String rosterName)
	{
		boolean result = false;

		if (m_rosterComboBox != null)
		{
			ComboBoxModel model = m_rosterComboBox.getModel();
			int size = model.getSize();
			if (size > 0)
			{
				for( int i = 0; i < size; i++ )
				{
					String name = (String)(model.getElementAt(i));
					if (VWStringUtils.compare(name, rosterName) == 0)
					{
						result = true;
						break;
					}
				}
			}
		}
		
		return result;
	}		
	
	/**
	 * Same scan as findRoster, over the event-log combo.
	 */
	private boolean findEventLog(String logName)
	{
		boolean result = false;

		if (m_logComboBox != null)
		{
			ComboBoxModel model = m_logComboBox.getModel();
			int size = model.getSize();
			if (size > 0)
			{
				for( int i = 0; i < size; i++ )
				{
					String name = (String)(model.getElementAt(i));
					if (VWStringUtils.compare(name, logName) == 0)
					{
						result = true;
						break;
					}
				}
			}
		}
		
		return result;
	}		
}
