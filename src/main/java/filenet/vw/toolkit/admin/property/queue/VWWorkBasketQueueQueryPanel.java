package filenet.vw.toolkit.admin.property.queue;

import filenet.vw.api.VWException;
import filenet.vw.api.VWExposedFieldDefinition;
import filenet.vw.api.VWFieldType;
import filenet.vw.api.VWIndexDefinition;
import filenet.vw.api.VWQueueDefinition;
import filenet.vw.api.VWWorkBasketDefinition;
import filenet.vw.base.VWDebug;
import filenet.vw.toolkit.admin.resources.VWResource;
import filenet.vw.toolkit.utils.VWAccessibilityHelper;
import filenet.vw.toolkit.utils.VWSessionInfo;
import filenet.vw.toolkit.utils.VWStringUtils;
import filenet.vw.toolkit.utils.dialog.VWMessageDialog;
import filenet.vw.toolkit.utils.dialog.wizard.IVWWizardPanel;
import filenet.vw.toolkit.utils.images.VWImageLoader;
import filenet.vw.toolkit.utils.query.VWDateTimeErrDialog;
import filenet.vw.toolkit.utils.query.VWFieldListRenderer;
import filenet.vw.toolkit.utils.query.VWIndexListRenderer;
import filenet.vw.toolkit.utils.query.VWOperatorComboBoxRenderer;
import filenet.vw.toolkit.utils.table.VWFieldsCellEditor;
import filenet.vw.toolkit.utils.table.VWQubbleSort;
import filenet.vw.toolkit.utils.uicontrols.border.VWInfoLabel;
import filenet.vw.toolkit.utils.uicontrols.border.VWLineBorder;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.text.ParseException;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToggleButton;

/////////////////////////////////////////////////////////////////////////////
/**
 * This class contains the implementation of the Query Definition tab (or step).
 * Choosing or creating a query filter for an inbasket is one of the steps
 * in creating or editing an inbasket.
 */
/////////////////////////////////////////////////////////////////////////////
class VWWorkBasketQueueQueryPanel extends JPanel implements ActionListener, FocusListener, IVWWizardPanel
{
	// Reference to the current session information
	private VWSessionInfo m_sessionInfo = null;
	// Reference to the Work Basket or Add Inbasket wizard objects
	private VWWorkBasketDefinition m_workBasketDef = null;
	private VWQueueDefinition m_queueDef = null;
	// Dirty bit: Set if the user has made a change
	private boolean m_bIsModified = false;
	// Background color for the value text field
	private Color m_enabledBkgrndColor = SystemColor.text;
	// Flag: true if index controls are to be displayed
	private boolean m_bDisplayIndexControls = true;
	
	// Controls on the Inbasket Content Panel
	private JRadioButton m_AllContentRadioButton = null;
	private JRadioButton m_useFilterRadioButton = null;
	private JPanel m_filterPanel = null;
	private JPanel m_spacerPanel = null;
	private JToggleButton m_leftParenButton = null;
	private JToggleButton m_rightParenButton = null;
	private JComboBox m_fieldsCombo = null;
	private JComboBox m_operatorsCombo = null;
	private JTextField m_valueTextField = null;
	private JComboBox m_logicalOpsCombo = null;
	private JButton m_insertButton = null;
	private JButton m_clearButton = null;
	private JTextArea m_filterStringTextArea = null;
	private JComboBox m_indexCombo = null;

	/////////////////////////////////////////////////////////////////////////////
	/**
	 * Constructor.
	 * @param sessionInfo [in] session infomation.
	 * @param bDisplayIndexControls [in] flag for displaying indexes.
	 */
	/////////////////////////////////////////////////////////////////////////////
	public VWWorkBasketQueueQueryPanel(VWSessionInfo sessionInfo, boolean bDisplayIndexControls)
	{
		// Perform the base class initialization
		super();
        // Save the reference to the VWSessionInfo object (contains info for current session).
		m_sessionInfo = sessionInfo;
		// Save the flag (indicates if index controls are to be displayed).
		m_bDisplayIndexControls = bDisplayIndexControls;
        // Layout and display all the panel's controls.
		createControls();
	}
	
	/////////////////////////////////////////////////////////////////////////////
	/**
	 * Enable or disable the panel's components (editable controls).
	 * @param bEnable [in] true to enable, false to disable.
	 */
	/////////////////////////////////////////////////////////////////////////////
	public void setEnabled(boolean bEnable)
	{
		m_AllContentRadioButton.setEnabled(bEnable);
		m_useFilterRadioButton.setEnabled(bEnable);
		m_leftParenButton.setEnabled(bEnable);
		m_rightParenButton.setEnabled(bEnable);
		m_fieldsCombo.setEnabled(bEnable);
		m_operatorsCombo.setEnabled(bEnable);
		m_valueTextField.setEnabled(bEnable);
		m_logicalOpsCombo.setEnabled(bEnable);
		m_insertButton.setEnabled(bEnable);
		m_clearButton.setEnabled(bEnable);
		m_filterStringTextArea.setEnabled(bEnable);
		// The index combo exists only when index controls were requested in the constructor.
		if (m_indexCombo != null)
			m_indexCombo.setEnabled(bEnable);
		// Set visible state for the components that differ based on the enable state
		m_filterPanel.setVisible(bEnable);
		m_spacerPanel.setVisible(!bEnable);
	}
	
	/////////////////////////////////////////////////////////////////////////////
	/**
	 * Invoked when an action occurs. This is an interface defined in the
	 * ActionListener class.
	 * @param event [in] event information.
	 */
	/////////////////////////////////////////////////////////////////////////////
	public void actionPerformed(ActionEvent event)
	{
		// Retrieve the source object that caused this method to be called
		Object source = event.getSource();

		if (source.equals(m_AllContentRadioButton))
		{
			try
			{
				// Reset the index name and query filter string
				if (m_workBasketDef.getQueryFilterString() != null || m_workBasketDef.getIndexName() != null)
					m_bIsModified = true;
				m_workBasketDef.setQueryFilterString(null);
				m_workBasketDef.setIndexName(null);
				m_filterStringTextArea.setText("");
			}
			catch (VWException vwex)
			{
			}
			// Hide the main filter panel -- it is of no use here
			m_filterPanel.setVisible(false);
			// Show the spacer panel -- to cover the vacant space in the panel.
			m_spacerPanel.setVisible(true);
		} // if (source.equals(m_AllContentRadioButton))
		else if (source.equals(m_useFilterRadioButton))
		{
			try
			{
				// Switching back to the filter reloads the text and index from the definition.
				// After a prior All Content choice, both will be empty.
				initFilterStringTextArea();
				initSelectedIndex();
			}
			catch (Exception ex)
			{
				VWDebug.logException(ex);
			}
			// Show the main filter panel
			m_filterPanel.setVisible(true);
			// Hide the spacer panel -- it is of no use here
			m_spacerPanel.setVisible(false);
		} // if (source.equals(m_useFilterRadioButton))
		else if (source.equals(m_fieldsCombo))
		{
			// Reset and initialize the operators combo box
			initOperatorsCombo();
			// A new field means the old value may not fit its type, so the value field is cleared
			// and enabled again.
			if (m_valueTextField != null)
			{
				// Clear the value text field
				m_valueTextField.setText("");
				// Enable the value text field
				m_valueTextField.setEnabled(true);
				// Set the background color back to normal
				m_valueTextField.setBackground(m_enabledBkgrndColor);
			}
		}
		else if (source.equals(m_operatorsCombo))
		{
			if (m_operatorsCombo != null)
			{
				// If an operator is selected
				Object item = (Integer) m_operatorsCombo.getSelectedItem();
				if (item != null)
				{
					// Operators 8 and 9 take no value. The value field is cleared and disabled so
					// no value can be typed for them.
					int op = ((Integer) m_operatorsCombo.getSelectedItem()).intValue();
					// Operators 8 and 9 take no value
					if (op != 8 && op != 9)
					{
						// Enable the value text field
						m_valueTextField.setEnabled(true);
						// Set the background color back to normal
						m_valueTextField.setBackground(m_enabledBkgrndColor);
					}
					else
					{
						// Clear the value text field
						m_valueTextField.setText("");
						// Disable the value text field
						m_valueTextField.setEnabled(false);
						// Set the value text field's background color
						m_valueTextField.setBackground(getBackground());
					}
				}
			}
		}
		// Common processing for the insert button or the value text field
		else if (source.equals(m_insertButton) || source.equals(m_valueTextField))
		{
			// Generate the query filter expression
			updateFilterString();
			// Update our own dialog
			handleUpdateEvent(event.getSource());
			// Clear the parentheses
			m_leftParenButton.setSelected(false);
			m_rightParenButton.setSelected(false);
		}
		// Process an index selection change
		else if (source.equals(m_indexCombo))
		{
			// Update our own dialog
			handleUpdateEvent(event.getSource());
		}
		else if (source.equals(m_clearButton))
		{
			// Reset the query filter controls
			resetFilterControls();
			// Update our own dialog
			handleUpdateEvent(m_filterStringTextArea);
		}
	}

	/////////////////////////////////////////////////////////////////////////////
	/**
	 * Invoked when a component gains the keyboard focus. This is an interface
	 * defined in the FocusListener class.
	 * @param event [in] event information.
	 */
	/////////////////////////////////////////////////////////////////////////////
	public void focusGained(FocusEvent event)
	{
	}
	
	/////////////////////////////////////////////////////////////////////////////
	/**
	 * Invoked when a component loses the keyboard focus. This is an interface
	 * defined in the FocusListener class.
	 * @param event [in] event information.
	 */
	/////////////////////////////////////////////////////////////////////////////
	public void focusLost(FocusEvent event)
	{
		// Focus can leave the text area before any definition is set, so the event is ignored
		// until one exists.
		if (m_workBasketDef == null)
			return;

		// Update our own dialog
		handleUpdateEvent(event.getSource());
	}
	
	/***************************************************************************
	 * Checks this wizard panel for errors. This is an interface defined
	 * in IVWWizardPanel.
	 **************************************************************************/
	public void checkForErrors() throws Exception
	{
	}

	/***************************************************************************
	 * Returns the Anchor String of the help page for this wizard panel. This is
	 * an interface defined in the IVWWizardPanel.
	 **************************************************************************/
	public String getHelpTopic()
	{
		return "query_definition";
	}

	/***************************************************************************
	 * Returns the unique ID that defines this wizard step. This is used as a
	 * key for getting panels out of collections and lists. This is an interface
	 * defined in IVWWizardPanel.
	 **************************************************************************/
	public String getUniqueIdentifier()
	{
		return "QUERY_DEFINITION";
	}

	/***************************************************************************
	 * Returns the instruction string for this wizard panel. This is an
	 * interface defined in IVWWizardPanel.
	 **************************************************************************/
	public String getInstructions()
	{
		return VWResource.QueryDefinitionPanelInstructions;
   	}

	/***************************************************************************
	 * Returns the user displayable name of this wizard panel. This is an
	 * interface defined in IVWWizardPanel.
	 **************************************************************************/
	public String getTitle()
	{
		return VWResource.QueryDefinitionPanelTitle;
	}

	/***************************************************************************
	 * Returns the boolean flag determines whether or not this wizard step
	 * should be displayed. This is an interface defined in IVWWizardPanel.
	 **************************************************************************/
	public boolean getDisplayState()
	{
		return true;
	}

	/***************************************************************************
	 * Sets the display state for this wizard step. This is an interface defined
	 * in IVWWizardPanel.
	 **************************************************************************/
	public void setDisplayState(boolean bState)
	{
	}
	
	/***************************************************************************
	 * Initializes this wizard panel. This is an interface defined in
	 * IVWWizardPanel.
	 **************************************************************************/
	public void initialize() throws Exception
	{
	}
	
	/***************************************************************************
	 * Cleans up resources that the panel had allocated. This is an interface
	 * defined in IVWWizardPanel.
	 **************************************************************************/
	public void releaseResources()
	{
		if (m_AllContentRadioButton != null)
		{
			m_AllContentRadioButton.removeActionListener(this);
			m_AllContentRadioButton = null;
		}
		if (m_useFilterRadioButton != null)
		{
			m_useFilterRadioButton.removeActionListener(this);
			m_useFilterRadioButton = null;
		}
		m_leftParenButton = null;
		m_rightParenButton = null;
		if (m_fieldsCombo != null)
		{
			if (m_fieldsCombo.getItemCount() > 0)
				m_fieldsCombo.removeAllItems();
			m_fieldsCombo.removeActionListener(this);
			m_fieldsCombo = null;
		}
		if (m_operatorsCombo != null)
		{
			if (m_operatorsCombo.getItemCount() > 0)
				m_operatorsCombo.removeAllItems();
			m_operatorsCombo.removeActionListener(this);
			m_operatorsCombo = null;
		}
		if (m_valueTextField != null)
		{
			m_valueTextField.removeActionListener(this);
			m_valueTextField = null;
		}
		if (m_logicalOpsCombo != null)
		{
			if (m_logicalOpsCombo.getItemCount() > 0)
				m_logicalOpsCombo.removeAllItems();
			m_logicalOpsCombo.removeActionListener(this);
			m_logicalOpsCombo = null;
		}
		if (m_insertButton != null)
		{
			m_insertButton.removeActionListener(this);
			m_insertButton = null;
		}
		if (m_clearButton != null)
		{
			m_clearButton.removeActionListener(this);
			m_clearButton = null;
		}
		if (m_filterStringTextArea != null)
		{
			m_filterStringTextArea.removeFocusListener(this);
			m_filterStringTextArea = null;
		}
		if (m_indexCombo != null)
		{
			if (m_indexCombo.getItemCount() > 0)
				m_indexCombo.removeAllItems();
			// Calling removeAllItems again here has no further effect, since the list is already
			// empty.
			m_indexCombo.removeAllItems();
			m_indexCombo.removeActionListener(this);
			m_indexCombo = null;
		}
		m_sessionInfo = null;
		m_workBasketDef = null;
		m_queueDef = null;
		// Releases the child components after all listeners are detached. The panel cannot be used
		// again afterwards.
		removeAll();
	}

	/***************************************************************************
	 * Determines whether or not this wizard subpanel should enable or disable
	 * the Finish button.
	 **************************************************************************/
	public boolean getEnableFinishButton()
	{
		return true;
	}
	
	/////////////////////////////////////////////////////////////////////////////
    /**
     * Set the queue definition for the panel.
     * Note: This must be called prior to setWorkBasketDefinition().
     * @param queueDef [in] reference to the queue definition.
     */
	/////////////////////////////////////////////////////////////////////////////
	protected void setQueueDefinition(VWQueueDefinition queueDef)
	{
		try
		{
			// Save the reference to the queue definition
			m_queueDef = queueDef;
			// Load the relevant controls with their initial values
			reinitialize();
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
		}
	}
	
	/////////////////////////////////////////////////////////////////////////////
	/**
	 * Set the work basket definition for the panel.
	 * @param workBasketDef [in] reference to the work basket definition.
	 */
	/////////////////////////////////////////////////////////////////////////////
	protected void setWorkBasketDefinition(VWWorkBasketDefinition workBasketDef)
	{
		try
		{
			// A null definition disables every control. A non-null one reloads the controls from
			// the queue, so setQueueDefinition must be called first or the fields and indexes will
			// be empty.
			m_workBasketDef = workBasketDef;
			if (m_workBasketDef == null)
			{
				setEnabled(false);
			}
			else
			{
				setEnabled(true);
				reinitialize();
				initFilterStringTextArea();
				initSelectedIndex();

				// Check if an index or query filters exist.
				// If there is at least one, then show messages designed to specify query filters.
				// Otherwise (if neither exist except for the default case) then show messages
				// designed to allow you to create new query filters.
				if ((workBasketDef.getQueryFilterString() != null && workBasketDef.getQueryFilterString().length() != 0) ||
					(workBasketDef.getIndexName() != null && workBasketDef.getIndexName().length() != 0))
				{						
					m_useFilterRadioButton.setSelected(true);
					// Show the main filter panel
					m_filterPanel.setVisible(true);
					// Hide the spacer panel -- it is of no use here
					m_spacerPanel.setVisible(false);
				}
				else
				{
					m_AllContentRadioButton.setSelected(true);
					// Hide the main filter panel -- it is of no use here
					m_filterPanel.setVisible(false);
					// Show the spacer panel -- to cover the vacant space in the panel.
					m_spacerPanel.setVisible(true);
				}
			}
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
		}
		finally
		{
			// Reset the dirty bit, indicating any current changes have been saved.
			m_bIsModified = false;
		}
	}
	
	/////////////////////////////////////////////////////////////////////////////
	/**
	 * Query returning the current dirty bit value.
	 * @return true if the user has made changes, false otherwise.
	 */
	/////////////////////////////////////////////////////////////////////////////
	protected boolean isModified()
	{
		// Send a modification event. Ensures that all fields in the current focus state
		// will be evaluated -- otherwise the user can change a field and then press the
		// save button without exiting any of the fields.
		handleUpdateEvent(m_filterStringTextArea);
		// Return the dirty bit value
		return m_bIsModified;
	}
	
	/////////////////////////////////////////////////////////////////////////////
	/**
	 * Clear the dirty bit.
	 */
	/////////////////////////////////////////////////////////////////////////////
	protected void resetModifiedFlag()
	{
		m_bIsModified = false;
	}
	
	/////////////////////////////////////////////////////////////////////////////
	/**
	 * Instantiates and lays out the screen objects.
	 */
	/////////////////////////////////////////////////////////////////////////////
	private void createControls()
	{
		try
		{
	        setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
			setLayout(new GridBagLayout());
			GridBagConstraints gbCons = new GridBagConstraints();

			// "Inbasket Content" is the Label at the top of the panel
            gbCons.anchor = GridBagConstraints.NORTHWEST;
            gbCons.gridx = 0;
            gbCons.gridy = 0;
            gbCons.fill = GridBagConstraints.HORIZONTAL;
            gbCons.weightx = 1;
            gbCons.weighty = 0;
            gbCons.insets = new Insets(1, 1, 1, 1);
            gbCons.gridheight = 1;
            gbCons.gridwidth = GridBagConstraints.REMAINDER;
            VWInfoLabel titleLabel = new VWInfoLabel(VWResource.InbasketContent);
			titleLabel.updateFontSize(VWInfoLabel.FONT_SIZE_LARGE);
            VWAccessibilityHelper.setAccessibility(titleLabel, this, VWResource.InbasketContent, VWResource.InbasketContent);
			this.add(titleLabel, gbCons);
            
            // "All Inbasket content is available" [1st] radio button under "Inbasket Content"
			gbCons.gridy++;
			gbCons.insets = new Insets(3, 15, 1, 1);
			gbCons.gridwidth = GridBagConstraints.RELATIVE;
            ButtonGroup buttonGroup = new ButtonGroup();
			m_AllContentRadioButton = new JRadioButton(VWResource.AllowAllContent);
            m_AllContentRadioButton.addActionListener(this);
            VWAccessibilityHelper.setAccessibility(m_AllContentRadioButton, this, VWResource.AllowAllContent, VWResource.AllowAllContent);
			buttonGroup.add(m_AllContentRadioButton);
			this.add(m_AllContentRadioButton, gbCons);

			// "Create/use a Filter" second radio button under "Inbasket Content"
			gbCons.gridy++;
			gbCons.insets = new Insets(1, 15, 1, 1);
			gbCons.gridwidth = GridBagConstraints.REMAINDER;
			m_useFilterRadioButton = new JRadioButton(VWResource.CreateAFilter);
            m_useFilterRadioButton.addActionListener(this);
            VWAccessibilityHelper.setAccessibility(m_useFilterRadioButton, this, VWResource.CreateAFilter, VWResource.CreateAFilter);
			buttonGroup.add(m_useFilterRadioButton);
			this.add(m_useFilterRadioButton, gbCons);

			// Main filter panel - contains the query predicate and associated controls
			gbCons.gridx = 0;
			gbCons.gridy++;
			gbCons.insets = new Insets(3, 0, 0, 0);
			gbCons.fill = GridBagConstraints.BOTH;
			gbCons.weighty = 1;	
			// If building the filter panel fails, null is added and m_filterPanel may be unset,
			// which later visibility calls depend on.
			this.add(getMainFilterPanel(), gbCons);

			// Spacer panel -- shows when "All Inbasket Contents" is selected
			gbCons.gridy++;
			m_spacerPanel = new JPanel(new GridBagLayout());
			// The spacer holds a blank label so its height roughly fills the space left by the
			// hidden filter panel.
			m_spacerPanel.add(new JLabel(" "), gbCons);
			this.add(m_spacerPanel, gbCons);
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
		}
	}

	/////////////////////////////////////////////////////////////////////////////
	/**
	 * Internal helper method: configures and lays out the main filter panel.
	 * @return If successful, a reference to the main filter panel. If failed null.
	 */
	/////////////////////////////////////////////////////////////////////////////
	private JPanel getMainFilterPanel()
	{
		// Construct the object that we will return
		JPanel mainFilterPanel = null;
		try
		{
			mainFilterPanel = new JPanel(new GridBagLayout());
			// The field is assigned before any children are added, so other methods can refer to
			// it even if a later step fails.
			m_filterPanel = mainFilterPanel;
			m_filterPanel.setBorder(new VWLineBorder());
			GridBagConstraints gbCons = new GridBagConstraints();
            
	        //------------------------------------------------------
			// Left side of panel (images and text)
            //------------------------------------------------------
			gbCons.anchor = GridBagConstraints.NORTHWEST;
			// Row 1 of GridBagLayout, column 1.
			gbCons.gridx = 0;
			gbCons.gridy = 0;
            gbCons.fill = GridBagConstraints.NONE;
            gbCons.weightx = 0;
            gbCons.weighty = 0;
			gbCons.insets = new Insets(1, 6, 1, 1);
			gbCons.gridheight = 1;
			gbCons.gridwidth = 1;
			JLabel numberOneLabel = new JLabel(VWImageLoader.createImageIconNoMessage("number_1.gif"));
            VWAccessibilityHelper.setAccessibility(numberOneLabel, this, VWResource.NumberOne, VWResource.NumberOne);
			mainFilterPanel.add(numberOneLabel, gbCons);

			// Row 1 of GridBagLayout, column 2.
			gbCons.gridx++;
			mainFilterPanel.add(getNumberOneMessagePanel(), gbCons);

			// Row 1 of GridBagLayout, column 3.
			gbCons.gridx++;
			JLabel numberTwoLabel = new JLabel(VWImageLoader.createImageIconNoMessage("number_2.gif"));
            VWAccessibilityHelper.setAccessibility(numberTwoLabel, this, VWResource.NumberTwo, VWResource.NumberTwo);
			mainFilterPanel.add(numberTwoLabel, gbCons);

			// Row 1 of GridBagLayout, column 4.
			gbCons.gridx++;
			mainFilterPanel.add(getNumberTwoMessagePanel(), gbCons);

			//------------------------------------------------------
			// These are the controls that the user interacts with to
			// create the queue query expression
			//------------------------------------------------------
			// Row 2 of GridBagLayout, column 2.
			// Set up parms for getControlPanel()
			gbCons.gridx = 1;
			gbCons.gridy++;
            gbCons.fill = GridBagConstraints.HORIZONTAL;
            gbCons.weightx = 0.5;
			gbCons.insets = new Insets(3, 6, 1, 1);
			// Add edit controls to this panel using getControlPanel()
			mainFilterPanel.add(getControlPanel(), gbCons);

			// Row 2 of GridBagLayout, column 4.
			// Set up parms for getQueryFilterPanel()
			gbCons.gridx += 2;
            gbCons.fill = GridBagConstraints.BOTH;
            gbCons.weighty = 1;
			// Add the query filter controls to this panel using getQueryFilterPanel().
			mainFilterPanel.add(getQueryFilterPanel(), gbCons);

			// Row 3 with the index controls is built only on request, leaving m_indexCombo null
			// otherwise.
			if (	m_bDisplayIndexControls == true)
			{
				//------------------------------------------------------
				// Index controls
				//------------------------------------------------------
				// Row 3 of GridBagLayout, column 3 & 4.
				gbCons.gridx = 2;
				gbCons.gridy++;
				gbCons.fill = GridBagConstraints.NONE;
				gbCons.weightx = 0;
				gbCons.weighty = 0;
				gbCons.insets = new Insets( 6, 6, 1, 1 );
				// "Number 3" icon
				JLabel numberThreeLabel = new JLabel(VWImageLoader.createImageIconNoMessage("number_3.gif"));
           		VWAccessibilityHelper.setAccessibility(numberThreeLabel, this, VWResource.NumberThree, VWResource.NumberThree);
				mainFilterPanel.add(numberThreeLabel, gbCons);

				// Row 3 of GridBagLayout, column 4.
				gbCons.gridx++;
				mainFilterPanel.add(getIndexPanel(), gbCons);
			}
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
			mainFilterPanel = null;
		}
		// Return the modified main filter panel
		return mainFilterPanel;
	}
	
	/////////////////////////////////////////////////////////////////////////////
	/**
	 * Internal helper method: laying out and configuring the first message box
	 * that directs the user's attention to the editing fields.
	 * @return If successful, a reference to the resulting message box panel.
	 * If failed, null.
	 *
	 */
	/////////////////////////////////////////////////////////////////////////////
	private JPanel getNumberOneMessagePanel()
	{
		JPanel messagePanel = null;
		try
		{
			messagePanel = new JPanel(new BorderLayout());
			JLabel titleLabel = new JLabel(VWResource.SelectAttributes);
	        VWAccessibilityHelper.setAccessibility(titleLabel, this, VWResource.SelectAttributes, VWResource.SelectAttributes);
			messagePanel.add(titleLabel, BorderLayout.NORTH);
			VWInfoLabel descriptionLabel = new VWInfoLabel(VWResource.UseTheFieldsToBuildTheFilter);
			descriptionLabel.updateFontSize(VWInfoLabel.FONT_SIZE_SMALL);
	        VWAccessibilityHelper.setAccessibility(descriptionLabel, this, VWResource.UseTheFieldsToBuildTheFilter, VWResource.UseTheFieldsToBuildTheFilter);
			messagePanel.add(descriptionLabel, BorderLayout.SOUTH);
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
			messagePanel = null;
		}
		// Return the message panel
		return messagePanel;
	}
	
	/////////////////////////////////////////////////////////////////////////////
	/**
	 * Internal helper method: laying out and configuring the second message box
	 * that directs the user's attention to the editable query expression text box.
	 * This text box contains the queue query expression string that
	 * results from the effort.
	 * @return If successful, a reference to the resulting message box panel.
	 * If failed, null.
	 *
	 */
	/////////////////////////////////////////////////////////////////////////////
	private JPanel getNumberTwoMessagePanel()
	{
		JPanel messagePanel = null;
		try
		{
			messagePanel = new JPanel(new BorderLayout());
			JLabel titleLabel = new JLabel(VWResource.CodeForFilter);
			VWAccessibilityHelper.setAccessibility(titleLabel, this, VWResource.CodeForFilter, VWResource.CodeForFilter);
			messagePanel.add(titleLabel, BorderLayout.NORTH);
			VWInfoLabel descriptionLabel = new VWInfoLabel(VWResource.EditTheQueryDirectly);
			descriptionLabel.updateFontSize(VWInfoLabel.FONT_SIZE_SMALL);
        	VWAccessibilityHelper.setAccessibility(descriptionLabel, this, VWResource.EditTheQueryDirectly, VWResource.EditTheQueryDirectly);
			messagePanel.add(descriptionLabel, BorderLayout.SOUTH);
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
			messagePanel = null;
		}
		// Return the message panel
		return messagePanel;
	}
	
	/////////////////////////////////////////////////////////////////////////////
	/**
	 * Internal helper method: configures and lays out the control panel.
	 * @return If successful, a reference to the configured control panel.
	 * If failed, null.
	 */
	/////////////////////////////////////////////////////////////////////////////
	private JPanel getControlPanel()
	{
		JPanel controlPanel = null;
		try
		{
			// Construct a new panel and configure a layout for it
			controlPanel = new JPanel(new GridBagLayout());
			GridBagConstraints gbCons = new GridBagConstraints();
			
			gbCons.anchor = GridBagConstraints.NORTHWEST;
			gbCons.gridx = 0;
			gbCons.gridy = 0;
            gbCons.fill = GridBagConstraints.HORIZONTAL;
            gbCons.weightx = 1;
            gbCons.weighty = 0;
			gbCons.insets = new Insets(1, 1, 1, 1);
			gbCons.gridheight = 1;
			gbCons.gridwidth = 1;

			// "sub Control Panel" Left part
			controlPanel.add(getSubControlPanel(), gbCons);
			gbCons.anchor = GridBagConstraints.CENTER;
			
			// Right part: Button panel
			gbCons.gridx++;
            gbCons.fill = GridBagConstraints.NONE;
			gbCons.weightx = 0;
			gbCons.insets = new Insets(1, 20, 1, 1);
			
			// "Add" button
			m_insertButton = new JButton(VWResource.AddArrows);
			m_insertButton.setEnabled(true);
			m_insertButton.addActionListener(this);
            VWAccessibilityHelper.setAccessibility(m_insertButton, this, VWResource.AddArrows, VWResource.AddArrows);
			controlPanel.add(m_insertButton, gbCons);
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
			controlPanel = null;
		}
		// Return the control panel
		return controlPanel;
	}
	
	/////////////////////////////////////////////////////////////////////////////
	/**
	 * Internal helper method: configures and lays out the subpanel for the
	 * edit controls.
	 * @return If successful, a reference to the edit control subpanel.
	 * If failed, null.
	 */
	/////////////////////////////////////////////////////////////////////////////
	private JPanel getSubControlPanel()
	{
		JPanel subControlPanel = null;
		try
		{
			// Construct a new panel and configure a layout for it
			subControlPanel = new JPanel(new GridBagLayout());
			GridBagConstraints gbCons = new GridBagConstraints();
			
			gbCons.anchor = GridBagConstraints.NORTHWEST;
			gbCons.gridx = 0;
			gbCons.gridy = 0;
            gbCons.fill = GridBagConstraints.HORIZONTAL;
            gbCons.weightx = 1;
            gbCons.weighty = 0;
			gbCons.insets = new Insets(1, 6, 1, 1);
			gbCons.gridheight = 1;
			gbCons.gridwidth = 1;

			// Leftmost spacer label
			subControlPanel.add(new JLabel(" "), gbCons);
			gbCons.gridx++;
            gbCons.fill = GridBagConstraints.NONE;
			gbCons.weightx = 0;

			// Left parenthesis button
			gbCons.gridwidth = GridBagConstraints.RELATIVE;
			m_leftParenButton = new JToggleButton("(");
			m_leftParenButton.setMargin(new Insets(0, 5, 0, 5));
            VWAccessibilityHelper.setAccessibility(m_leftParenButton, this, VWResource.LeftParenButton, VWResource.LeftParenButton);
			subControlPanel.add(m_leftParenButton, gbCons);
			gbCons.gridx++;

			// Right parenthesis button
			gbCons.gridwidth = GridBagConstraints.REMAINDER;
			m_rightParenButton = new JToggleButton(")");
			m_rightParenButton.setMargin(new Insets(0, 5, 0, 5));
            VWAccessibilityHelper.setAccessibility(m_rightParenButton, this, VWResource.RightParenButton, VWResource.RightParenButton);
			subControlPanel.add(m_rightParenButton, gbCons);

			// Now reposition and prepare the screen to accept the fields and values
			gbCons.anchor = GridBagConstraints.NORTHWEST;
			gbCons.gridx = 0;
			gbCons.gridy++;
            gbCons.fill = GridBagConstraints.HORIZONTAL;
            gbCons.weightx = 1;
			gbCons.insets = new Insets(3, 1, 1, 1);

			// Fields combo
			m_fieldsCombo = new JComboBox();
			m_fieldsCombo.setRenderer(new VWFieldListRenderer());
			m_fieldsCombo.addActionListener(this);
            VWAccessibilityHelper.setAccessibility(m_fieldsCombo, this, VWResource.s_searchFieldsComboBox, VWResource.s_searchFieldsComboBox);
			subControlPanel.add(m_fieldsCombo, gbCons);
			gbCons.gridy++;

			// Operators combo
			m_operatorsCombo = new JComboBox();
			// Set up ActionListener
			m_operatorsCombo.addActionListener(this);
			m_operatorsCombo.setRenderer(new VWOperatorComboBoxRenderer());
            VWAccessibilityHelper.setAccessibility(m_operatorsCombo, this, VWResource.s_operatorsComboBox, VWResource.s_operatorsComboBox);
			subControlPanel.add(m_operatorsCombo, gbCons);
			gbCons.gridy++;

			// Value Text Field
			m_valueTextField = new JTextField();
			// Store color for restoring later when value text field is disabled
			m_enabledBkgrndColor = m_valueTextField.getBackground();
			m_valueTextField.addActionListener(this);
            VWAccessibilityHelper.setAccessibility(m_valueTextField, this, VWResource.s_valueTextField, VWResource.s_valueTextField);
			subControlPanel.add(m_valueTextField, gbCons);
			gbCons.gridy++;			

			// Logical operators combo
			String[] logicalOperators = {VWResource.s_none,
										VWResource.s_and,
										VWResource.s_or};
			m_logicalOpsCombo = new JComboBox(logicalOperators);
            VWAccessibilityHelper.setAccessibility(m_logicalOpsCombo, this, VWResource.LogicalOperatorsComboBox, VWResource.LogicalOperatorsComboBox);
			subControlPanel.add(m_logicalOpsCombo, gbCons);
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
			subControlPanel = null;
		}
		// Return the sub control panel
		return subControlPanel;
	}
	
	/////////////////////////////////////////////////////////////////////////////
	/**
	 * Internal helper method: constructs and initializes the query filter
	 * expression panel. This portion of the panel is the one with the 
	 * generated and editable text area showing the query expression.
	 * @return If successful, a reference to the configured query filter panel.
	 * If failed, null.
	 */
	/////////////////////////////////////////////////////////////////////////////
	private JPanel getQueryFilterPanel()
	{
		JPanel queryFilterPanel = null;
		try
		{
			// Construct a new panel and configure a layout for it
			queryFilterPanel = new JPanel(new GridBagLayout());
			GridBagConstraints gbCons = new GridBagConstraints();

			gbCons.anchor = GridBagConstraints.NORTHEAST;
			gbCons.gridx = 0;
			gbCons.gridy = 0;
            gbCons.fill = GridBagConstraints.NONE;
            gbCons.weightx = 0.0;
            gbCons.weighty = 0.0;
			gbCons.insets = new Insets(1, 1, 1, 1);
			gbCons.gridheight = 1;
			gbCons.gridwidth = GridBagConstraints.REMAINDER;
        	// Small JButton for "clear" filters
            m_clearButton = new JButton(VWResource.s_clear);
			m_clearButton.setMargin(new Insets(0, 5, 0, 5));
			m_clearButton.addActionListener(this);
        	VWAccessibilityHelper.setAccessibility(m_clearButton, this, VWResource.s_clear, VWResource.s_clear);
			queryFilterPanel.add(m_clearButton, gbCons);
			gbCons.gridy++;

            gbCons.fill = GridBagConstraints.BOTH;
            gbCons.weightx = 1;
            gbCons.weighty = 1;
			gbCons.insets = new Insets(3, 1, 1, 1);

			// Text area that shows the query string that is being generated
			m_filterStringTextArea = new JTextArea();
			m_filterStringTextArea.setLineWrap(true);
        	// Only focus loss copies hand edits of the text area into the work basket, apart from
        	// isModified and the insert and clear actions.
        	m_filterStringTextArea.addFocusListener(this);
			
            // Scroller panel (containing the text area)
        	VWAccessibilityHelper.setAccessibility(m_filterStringTextArea, this, VWResource.s_filterTextArea, VWResource.s_filterTextArea);
			queryFilterPanel.add(new JScrollPane(m_filterStringTextArea), gbCons);
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
			queryFilterPanel = null;
		}
		// Return the query filter panel
		return queryFilterPanel;
	}
	
	/////////////////////////////////////////////////////////////////////////////
	/**
	 * Internal helper method: constructs and configures the panel for index
	 * selection. The panel consists of a "Select Index:" label at the top, and 
	 * a combo box immediately below it.
	 * @return If successful, a reference to the configured index panel.
	 * If failed, null.
	 */
	/////////////////////////////////////////////////////////////////////////////
	private JPanel getIndexPanel()
	{
		JPanel indexPanel = null;
		try
		{
			// Construct a new panel and configure a layout for it
			indexPanel = new JPanel(new GridBagLayout());
			GridBagConstraints gbCons = new GridBagConstraints();

			gbCons.anchor = GridBagConstraints.NORTHWEST;
			gbCons.gridx = 0;
			gbCons.gridy = 0;
            gbCons.fill = GridBagConstraints.NONE;
            gbCons.weightx = 0;
            gbCons.weighty = 0;
			gbCons.insets = new Insets(1, 1, 1, 1);
			gbCons.gridheight = 1;
			gbCons.gridwidth = GridBagConstraints.REMAINDER;
        	// "Select Index" static label at top
            VWInfoLabel selectIndexLabel = new VWInfoLabel(VWResource.SelectIndex);
			selectIndexLabel.updateFontSize(VWInfoLabel.FONT_SIZE_SMALL);
        	VWAccessibilityHelper.setAccessibility(selectIndexLabel, this, VWResource.SelectIndex, VWResource.SelectIndex);
			indexPanel.add(selectIndexLabel, gbCons);
			gbCons.gridy++;

            gbCons.fill = GridBagConstraints.HORIZONTAL;
            gbCons.weightx = 1;
			// Create a new combo box to show the index choices
			m_indexCombo = new JComboBox();
            // Add accessibility support to combo box and label
            VWAccessibilityHelper.setAccessibility(m_indexCombo, this, VWResource.s_indexComboBox, VWResource.s_indexComboBox);
            // Associate the static label with the combo box
            VWAccessibilityHelper.setLabelFor(selectIndexLabel, m_indexCombo);
            // Other configuration stuff...
			m_indexCombo.setRenderer(new VWIndexListRenderer());
			// Index selection changes go straight to handleUpdateEvent, which updates the work
			// basket's index name.
			m_indexCombo.addActionListener(this);
			// Add the modified combo box to the control panel
			indexPanel.add(m_indexCombo, gbCons);
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
			indexPanel = null;
		}
		// Return modified index panel (including combo box)
		return indexPanel;
	}
	
	//##########################################################################
	// INTERNAL METHODS
	//##########################################################################
	/////////////////////////////////////////////////////////////////////////////
	/**
	 * Handler when an update event occurs on the panel. Determine which control
	 * is involved (found in source parameter) and then execute the code for that
	 * particular control.
	 * @param source [in] the control that caused the update.
	 */
	/////////////////////////////////////////////////////////////////////////////
	private void handleUpdateEvent(Object source)
	{
		// Ignored until a work basket definition is set, so focus and action events during setup
		// change nothing.
		if (source == null)
			return;
		
		if (m_workBasketDef == null)
			return;
		
		// The insert button, the value field and the text area are all handled the same way. The
		// text area's content is the source of truth and is copied into the work basket only if it
		// differs from the stored string. That difference is what sets the dirty bit.
		if (source.equals(m_insertButton) || source.equals(m_valueTextField) || source.equals(m_filterStringTextArea))
		{
			try
			{
				String newQueryStr, existingQueryStr;

				// copy the filter string from the text area
				newQueryStr = m_filterStringTextArea.getText();
				// get the existing filter string
				existingQueryStr = m_workBasketDef.getQueryFilterString();

				if (VWStringUtils.compare(newQueryStr, existingQueryStr) != 0)
				{
					m_workBasketDef.setQueryFilterString(m_filterStringTextArea.getText());
					m_bIsModified = true;
				}
			}
			catch (Exception ex)
			{
				VWDebug.logException(ex);
				// On a rejected filter string, the error is shown and all text is selected so the
				// user can correct it. The dirty bit is left unchanged.
				VWMessageDialog.showOptionDialog(m_sessionInfo.getParentFrame(), ex.getLocalizedMessage(), 1);
				m_filterStringTextArea.selectAll();
			}
		}
		// If the index combo has been modified
		else if (source.equals(m_indexCombo))
		{
			try
			{
				// Make sure the combo box exists
				if (m_indexCombo == null)
					return;

				boolean bChanged = false;

				// If nothing is selected, then there is nothing to do.
				Object selectedItem = m_indexCombo.getSelectedItem();
				// The first combo entry is the plain default resource string, not a
				// VWIndexDefinition. Its text is handled by the s_default comparison below.
				if (selectedItem == null)
					return;

				// Copy the selected index name from the combo box. This is the name
				// that will be stored -- unless it is the default
				String newIndexName = (selectedItem instanceof VWIndexDefinition) ? ((VWIndexDefinition)selectedItem).getAuthoredName() : selectedItem.toString();
				if (newIndexName != null)
				{
					// Get the currently stored index name
					String currentIndexName = m_workBasketDef.getIndexName();
					// If "Default" index setting is chosen, replace the index name with null
					if (newIndexName.compareTo(VWResource.s_default) == 0)
					{
						newIndexName = null;
						// If the current stored index is not null -- then it has changed since user
						// chose default.
						if (currentIndexName != null)
							bChanged = true;
					}
					else
					{
						// Check if the old-val does not match the new index name
						if (currentIndexName == null || currentIndexName.compareTo(newIndexName) != 0)
							bChanged = true;
					}

					// If the user has actually changes something in the controls
					if (bChanged)
					{
						// Update the authoring work basket to match the current combo box setting
						m_workBasketDef.setIndexName(newIndexName);
						// Set flag that indicates we have made a change
						m_bIsModified = true;
					}
				}
			}
			catch (Exception ex)
			{
				VWDebug.logException(ex);
				VWMessageDialog.showOptionDialog(m_sessionInfo.getParentFrame(), ex.getLocalizedMessage(), 1);
			}
		} // else if (source.equals(m_indexCombo))
	}

	/////////////////////////////////////////////////////////////////////////////
	/**
	 * Resets all the fields associated with the query filter panel.
	 * Typically done when the user presses the "Clear" button.
	 */
	/////////////////////////////////////////////////////////////////////////////
	private void resetFilterControls()
	{
		try
		{
			// Initialize the left paren and right paren buttons
			m_leftParenButton.setSelected(false);
			m_rightParenButton.setSelected(false);
			// If fields combo box has items, select the first one (index = 0)
			if (m_fieldsCombo.getItemCount() > 0)
				m_fieldsCombo.setSelectedIndex(0);
			// Clear the value text field
			m_valueTextField.setText("");
			// If logical operators combo box has items, select the first one (index = 0)
			if (m_logicalOpsCombo.getItemCount() > 0)
				m_logicalOpsCombo.setSelectedIndex(0);
			// Clear the filter string text area
			m_filterStringTextArea.setText("");
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
		}
	}
	
	/////////////////////////////////////////////////////////////////////////////
	/**
	 * This step reinitializes combo boxes and filter string (the text area that
	 * holds the expression that will be applied to the list of items in a 
	 * work basket).
	 *
	 */
	/////////////////////////////////////////////////////////////////////////////
	private void reinitialize()
	{
		// The order matters. Fields are loaded first so that initOperatorsCombo can read the
		// selected field's type.
		initFieldsComboBox();
		initOperatorsCombo();
		m_valueTextField.setText("");
		// Clears the text area so a stale filter does not remain. setWorkBasketDefinition refills
		// it from the definition right afterwards.
		m_filterStringTextArea.setText("");
		initIndexComboBox();
	}
	
	/////////////////////////////////////////////////////////////////////////////
	/**
	 * Method used when the queue definition changes. Loads the queue's fields
	 * into the fields combo box.
	 */
	/////////////////////////////////////////////////////////////////////////////
	private void initFieldsComboBox()
	{
		try
		{
			if (m_queueDef == null)
				return;

			// First remove the action listeners that might interfere
			ActionListener [] l;
			// All listeners are removed while the model is replaced and the first item is
			// selected. Otherwise actionPerformed would fire and reset the operators and value
			// field in the middle of loading. The finally block adds only this panel back as a
			// listener.
			l = m_fieldsCombo.getActionListeners();
			for (int i=0; i<l.length; i++)
				m_fieldsCombo.removeActionListener(l[i]);

			// Add the queue's fields as combo box choices
			VWExposedFieldDefinition[] fieldDefs = m_queueDef.getFields();
			VWQubbleSort.sort(fieldDefs);
			DefaultComboBoxModel dataModel = new DefaultComboBoxModel(fieldDefs);
			m_fieldsCombo.setModel(dataModel);
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
		}
		finally
		{
			// The finally block runs even after the early return when m_queueDef is null, so the
			// combo always ends with this panel listening.
			if (m_fieldsCombo.getItemCount() > 0)
				m_fieldsCombo.setSelectedIndex(0);
			m_fieldsCombo.addActionListener(this);
		}
	}
	
	/////////////////////////////////////////////////////////////////////////////
	/**
	 * Method used when the fields combo box changes. Initializes the operators
	 * for the field selected in the fields combo box.
	 */
	/////////////////////////////////////////////////////////////////////////////
	private void initOperatorsCombo()
	{
		try
		{
			// Listeners are detached before removeAllItems and setModel so these changes do not
			// trigger the operator handler, which reads the selected item as an Integer.
			ActionListener[] listeners = m_operatorsCombo.getActionListeners();
			for (int nIndex = 0; nIndex < listeners.length; nIndex++)
				m_operatorsCombo.removeActionListener(listeners[nIndex]);
			m_operatorsCombo.removeAllItems();

			// Get the selected field
			VWExposedFieldDefinition fieldDef = (VWExposedFieldDefinition) m_fieldsCombo.getSelectedItem();
			if (fieldDef == null)
				return;

			// The operator list depends on the field type of the selected field. If no model is
			// returned, the combo stays empty after removeAllItems.
			DefaultComboBoxModel cbModel = VWOperatorComboBoxRenderer.getComboBoxModel(fieldDef.getFieldType(), true);
			if (cbModel != null)
				m_operatorsCombo.setModel(cbModel);
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
		}
		finally
		{
			// Selecting index 0 fires no handler because listeners are still detached, so the
			// value field's enabled state is not updated for operators 8 or 9 here.
			if (m_operatorsCombo.getItemCount() > 0)
				m_operatorsCombo.setSelectedIndex(0);
			m_operatorsCombo.addActionListener(this);
		}
	}
	
	/////////////////////////////////////////////////////////////////////////////
	/**
	 * Scans the Queue's list of indexes, adding them to the drop down selection combo
	 * box. Initially adds a "Default" element, which is selected afterwards.
	 */
	/////////////////////////////////////////////////////////////////////////////
	private void initIndexComboBox()
	{
		if (m_queueDef == null || m_indexCombo == null)
			return;

		try
		{
			// First remove the action listeners that might interfere
			ActionListener [] l;
			// Listeners are removed so that rebuilding the list and selecting Default do not write
			// an index name back to the work basket.
			l = m_indexCombo.getActionListeners();
			for (int i=0; i<l.length; i++)
				m_indexCombo.removeActionListener(l[i]);

			// Reuse the combo box's data model and clear its items.
			DefaultComboBoxModel dataModel = (DefaultComboBoxModel)m_indexCombo.getModel();
			if (dataModel.getSize() > 0)
				dataModel.removeAllElements();
			// The default entry is always item 0. initSelectedIndex and the finally block below
			// both rely on that position.
			dataModel.addElement(VWResource.s_default);
			// Retrieve the array of indices if the queue is valid
			if (m_queueDef != null)
			{
				VWIndexDefinition [] indexDefs = m_queueDef.getIndexes();
				if (indexDefs != null)
				{
					VWQubbleSort.sort(indexDefs);
					for (int i=0; i<indexDefs.length; i++)
						dataModel.addElement(indexDefs[i]);
				}
			}
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
		}
		finally
		{
			// Initialize the index combo box to first choice -- i.e. the default index.
			m_indexCombo.setSelectedIndex(0);
			// Finally reenable the action listener
			m_indexCombo.addActionListener(this);
		}
	}
	
	/////////////////////////////////////////////////////////////////////////////
	/**
	 * Updates the filter string text area with the queue query expression.
	 *
	 */
	/////////////////////////////////////////////////////////////////////////////
	private void initFilterStringTextArea()
	{
		try
		{
			if (m_workBasketDef != null && m_filterStringTextArea != null)
			{
				m_filterStringTextArea.setText(m_workBasketDef.getQueryFilterString());
				m_filterStringTextArea.setCaretPosition(0);
			}
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
		}
	}
	
	/////////////////////////////////////////////////////////////////////////////
	/**
	 * Scans Index Combo Box for match and sets combo box index to match.
	 */
	/////////////////////////////////////////////////////////////////////////////
	private void initSelectedIndex() throws Exception
	{
		// Does nothing when index controls were not built, because m_indexCombo is then null.
		if (m_workBasketDef == null || m_indexCombo == null)
			return;

		try
		{
			// First remove the action listeners that might interfere
			ActionListener [] l;
			l = m_indexCombo.getActionListeners();
			for (int i=0; i<l.length; i++)
				m_indexCombo.removeActionListener(l[i]);

			// Retrieve the current index name directly from the authoring work basket
			String currentIndexName = m_workBasketDef.getIndexName();
			// A null, empty or default-labelled index name all map to the Default entry at
			// position 0.
			if (currentIndexName == null || currentIndexName.compareTo("") == 0 || currentIndexName.compareTo(VWResource.s_default) == 0)
			{
				m_indexCombo.setSelectedIndex(0);
			}
			else
			{
				boolean bMatchFound = false;
				for (int i=0; i<m_indexCombo.getItemCount(); i++)
				{
					Object o = m_indexCombo.getItemAt(i);
					// Matches by toString of each entry. The name stored in the work basket must
					// equal the displayed text of an index definition.
					String indexName = o.toString();
					if (currentIndexName.compareTo(indexName) == 0)
					{
						m_indexCombo.setSelectedIndex(i);
						bMatchFound = true;
						break;
					}
				}
				// At this point, there better be a match found
				if (bMatchFound == false)
					throw new VWException("vw.toolkit.admin.property.queue.indexNotMatched", "Cannot find a match of index in the VWWorkBasketDefinition");
			}
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
		}
		finally
		{
			// Finally reenable the action listener
			m_indexCombo.addActionListener(this);
		}
	}
	
	/////////////////////////////////////////////////////////////////////////////
	/**
	 * Collects the relevant current controls, concatenates them into a single line,
	 * and updates the filter text area box.
	 */
	/////////////////////////////////////////////////////////////////////////////
	private void updateFilterString()
	{
		try
		{
			VWExposedFieldDefinition fieldDef = (VWExposedFieldDefinition) m_fieldsCombo.getSelectedItem();
			String value;
			if (fieldDef == null)
				return;

			value = m_valueTextField.getText();
			// An empty value is only allowed for string fields (type 2)
			if (value != null && value.length() != 0 || fieldDef.getFieldType() == VWFieldType.FIELD_TYPE_STRING)
			{
				switch (fieldDef.getFieldType())
				{
					// Integer field
					case VWFieldType.FIELD_TYPE_INT:
					{
						try
						{
							// Validate the integer format
							new Integer(value);
							appendToFilterString(value);
						}
						catch (NumberFormatException nfex)
						{
							JOptionPane.showMessageDialog(null, VWResource.s_invalidIntegerFormat, VWResource.s_error, JOptionPane.INFORMATION_MESSAGE, null);
						}
						break;
					}
				
					// Float field
					case VWFieldType.FIELD_TYPE_FLOAT:
					{
						try
						{
							// Unlike the integer case, the float is appended in Double.toString
							// form rather than as typed. For example, "5" becomes "5.0".
							Double newFloatValue = new Double(value);
							appendToFilterString(newFloatValue.toString());
						}
						catch (NumberFormatException nfex)
						{
							JOptionPane.showMessageDialog(null, VWResource.s_invalidFloatFormat, VWResource.s_error, JOptionPane.INFORMATION_MESSAGE, null);
						}				
						break;
					}
				
					// Date/time fields are stored as seconds
					case VWFieldType.FIELD_TYPE_TIME:
					case VWFieldType.FIELD_TYPE_TIME64:
					{						
						Date aDate = convertToDate(value);
						if (aDate != null)
						{
							// Date/time fields are written as whole seconds since the epoch, so
							// the millisecond value is divided by 1000. For example, a Date of
							// 1500000000000 ms becomes 1500000000.
							long lValue = aDate.getTime()/1000;
							Long LValue = new Long(lValue);
							appendToFilterString(LValue.toString());
						}
						break;
					}
					// String field
					case VWFieldType.FIELD_TYPE_STRING:
					{
						int op = ((Integer) m_operatorsCombo.getSelectedItem()).intValue();
						// Operators 8 and 9 take no value
						if (op != 8 && op != 9)
						{
							String sValue = m_valueTextField.getText();
							if (sValue == null || sValue.length() <= 0)
							{
								// An empty string value becomes an explicit empty SQL literal, so
								// the expression still has a right-hand operand.
								appendToFilterString("''");
							}
							else
							{
								// Quote the value and escape embedded single quotes
								if (sValue.startsWith("'") == false)
									sValue = "'"+sValue;
								if (sValue.endsWith("'") == false)
									sValue = sValue+"'";
								// Doubles every embedded single quote while leaving the opening
								// and closing quotes alone. Example: typing O'Brien first gets
								// wrapped to 'O'Brien', then the inner quote is doubled to give
								// 'O''Brien'. After an insert, startIndex skips past both quotes
								// of the new pair so the same quote is not doubled again.
								int nIndex = 0;
								int startIndex = 0;
								while (true)
								{
									nIndex = sValue.indexOf("'", startIndex);
									if (nIndex == -1)
										break;
									if (nIndex != 0 && nIndex != (sValue.length()-1))
									{
										String smallString = sValue.substring(0, nIndex);
										String anotherString = sValue.substring(nIndex, sValue.length());
										sValue = smallString+"'"+anotherString;
										startIndex = nIndex + 2;
									}
									else if (nIndex == (sValue.length()-1))
										break;
									else
									{
										// The quote at position 0 is the opening quote. Step past
										// it without doubling it.
										startIndex = startIndex + 1;
										continue;
									}
								}
								
								appendToFilterString(sValue);
							}
						} // if (op != 8 && op != 9) 
						else
						{
							// With operators 8 or 9 no value is appended, so the expression ends
							// right after the field and operator.
							appendToFilterString(null);
						}
						break;
					}
					
					// Boolean field
					case VWFieldType.FIELD_TYPE_BOOLEAN:
					{
						try
						{
							// Accepts either the localized true/false text or the digits 1/0,
							// ignoring case. Anything else shows an error and appends nothing.
							if (VWStringUtils.compareIgnoreCase(value, VWResource.s_true) == 0 || VWStringUtils.compareIgnoreCase(value, "1") == 0)
								appendToFilterString("1");
							else if (VWStringUtils.compareIgnoreCase(value, VWResource.s_false) == 0 || VWStringUtils.compareIgnoreCase(value, "0") == 0)
								appendToFilterString("0");
							else
								JOptionPane.showMessageDialog(null, VWResource.s_invalidBooleanFormat, VWResource.s_error, JOptionPane.INFORMATION_MESSAGE, null);
						}
						catch (Exception ex)
						{
							JOptionPane.showMessageDialog(null, VWResource.s_invalidBooleanFormat, VWResource.s_error, JOptionPane.INFORMATION_MESSAGE, null);
							appendToFilterString(m_valueTextField.getText());
						}
						break;
					}
					default:
					{
						// Types not handled above are appended exactly as typed, with no
						// validation.
						appendToFilterString(m_valueTextField.getText());
						break;
					}	
				}
			}
			else
			{
				// An empty value for a non-string field is rejected here, and the filter text is
				// left unchanged.
				JOptionPane.showMessageDialog(null, VWResource.s_invalidValue, VWResource.s_error, JOptionPane.INFORMATION_MESSAGE, null);
				return;
			}
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
			JOptionPane.showMessageDialog(null, ex.getLocalizedMessage(), VWResource.s_error, JOptionPane.INFORMATION_MESSAGE, null);
		}
	}
	
	/////////////////////////////////////////////////////////////////////////////
	/**
	 * Helper method used to convert the text content of the value text box
	 * into a valid Date object.
	 * @param aString [in] the text to parse.
	 * @return the parsed date, or null if the text could not be parsed.
	 */
	/////////////////////////////////////////////////////////////////////////////
	private Date convertToDate(String aString)
	{
		Date date = null;
		// Null or empty text returns null with no dialog. The date case then appends nothing.
		if (aString != null && aString.length() > 0)
		{
			// Each formatter is tried in array order and the first successful parse wins. The
			// error dialog is shown only when the last formatter also fails.
			int nCount = VWFieldsCellEditor.s_dateTimeFormatters.length;
			for (int i=0; i<nCount; i++)
			{
				try
				{
					date = VWFieldsCellEditor.s_dateTimeFormatters[i].parse(aString);
					if (date != null)
						return date;
				}
				catch (ParseException pex)
				{
					if (i == nCount-1)
					{
						VWDateTimeErrDialog errDlg = new VWDateTimeErrDialog(null, VWResource.s_error, VWResource.s_invalidDateTimeFormat, JOptionPane.ERROR_MESSAGE);
						errDlg.setVisible(true);
						date = null;
					}
				}
			} // for i
		}
		return date;
	}
	
	/////////////////////////////////////////////////////////////////////////////
	/**
	 * Internal helper method: constructs a single filter string expression based on
	 * the current controls in the panel that the user has selected. These
	 * controls include an optional left parenthesis, a field from the list of
	 * fields, an operator for the selected field, a value for those operators
	 * that require one, an optional right parenthesis, and an optional logical
	 * operator.
	 * @param value [in] value to set in the text area.
	 * @throws VWException if the field definition cannot be read.
	 */
	/////////////////////////////////////////////////////////////////////////////
	private void appendToFilterString(String value) throws VWException
	{
		// Determine the selected field
		VWExposedFieldDefinition fieldDef = (VWExposedFieldDefinition) m_fieldsCombo.getSelectedItem();
		if (fieldDef == null)
			return;

		StringBuffer buffer = new StringBuffer();
		
		// The paren toggle buttons only take effect here. actionPerformed clears them after each
		// insert.
		if (m_leftParenButton.isSelected())
			buffer.append("(");
		buffer.append(fieldDef.getAuthoredName()+" ");
			
		Object item = (Integer)m_operatorsCombo.getSelectedItem();
		if (item != null)
		{
			int iOp = ((Integer)item).intValue();
			buffer.append(VWOperatorComboBoxRenderer.convertToSQLOperator(iOp)+" ");
		}
		
		if (value != null)
		    buffer.append(value);
		
		if (m_rightParenButton.isSelected())
			buffer.append(")");
		
		String logicalString = (String)m_logicalOpsCombo.getSelectedItem();
		// The logical operator is appended only when an operator was selected, since this tests
		// item and not logicalString. The none choice matches neither branch and adds nothing.
		if (item != null)
		{
			if (VWStringUtils.compare(logicalString, VWResource.s_and) == 0)
				buffer.append(" and ");
			else if (VWStringUtils.compare(logicalString, VWResource.s_or) == 0)
				buffer.append(" or ");
		}
		
	    // Appends to the existing text instead of replacing it. Repeated Add presses build up one
	    // expression, and the user must choose and/or so that terms are not run together.
	    m_filterStringTextArea.append(buffer.toString());
	}
}
