/*
 * Edits one role definition: its description, end-user home page URL, workbaskets and member
 * participants. setRoleDefinition loads a role into the controls while the document listeners are
 * detached. Edits then flow back into the same role object: text edits go through the
 * DocumentListener callbacks into handleUpdateEvent, member edits go through the toolbar into
 * modifyMembersList or deleteSelectedMembers, and workbasket edits go through the table model and
 * addNewWorkBasket. Changes are tracked both by a panel flag and by the table model's own flag,
 * which isModified combines and resetModifiedFlag clears. Queue names touched by new workbaskets
 * are gathered for getModifiedQueueNames, and releaseResources detaches the listeners and nulls
 * the fields.
 */
package filenet.vw.toolkit.admin.property.appspace;

import filenet.vw.api.VWParticipant;
import filenet.vw.api.VWQueueDefinition;
import filenet.vw.api.VWRoleDefinition;
import filenet.vw.api.VWSession;
import filenet.vw.api.VWWorkBasketDefinition;
import filenet.vw.base.VWDebug;
import filenet.vw.toolkit.admin.property.queue.VWNewWorkBasketWizard;
import filenet.vw.toolkit.admin.resources.VWResource;
import filenet.vw.toolkit.utils.VWAccessibilityHelper;
import filenet.vw.toolkit.utils.VWAttachmentSelectionHelper;
import filenet.vw.toolkit.utils.VWDataDictionary;
import filenet.vw.toolkit.utils.VWHelp;
import filenet.vw.toolkit.utils.VWKeyAdapter;
import filenet.vw.toolkit.utils.VWSessionInfo;
import filenet.vw.toolkit.utils.VWStringUtils;
import filenet.vw.toolkit.utils.dialog.VWMessageDialog;
import filenet.vw.toolkit.utils.dialog.VWUsersDialog;
import filenet.vw.toolkit.utils.images.VWImageLoader;
import filenet.vw.toolkit.utils.images.VWToolbarButtonFocusAdapter;
import filenet.vw.toolkit.utils.table.VWCheckBoxTableCellEditor;
import filenet.vw.toolkit.utils.table.VWCheckBoxTableCellRenderer;
import filenet.vw.toolkit.utils.table.VWDescriptionTableCellRenderer;
import filenet.vw.toolkit.utils.table.VWDesignerParticipantListCellRenderer;
import filenet.vw.toolkit.utils.table.VWParticipantItem;
import filenet.vw.toolkit.utils.table.VWSortedListModel;
import filenet.vw.toolkit.utils.table.VWTable;
import filenet.vw.toolkit.utils.uicontrols.border.IVWToolbarBorderActionListener;
import filenet.vw.toolkit.utils.uicontrols.border.VWInfoLabel;
import filenet.vw.toolkit.utils.uicontrols.border.VWLineBorder;
import filenet.vw.toolkit.utils.uicontrols.border.VWToolbarBorder;
import filenet.vw.toolkit.utils.uicontrols.border.VWToolbarBorderActionEvent;
import filenet.vw.toolkit.utils.uicontrols.border.VWToolbarBorderClientActionEvent;
import filenet.vw.toolkit.utils.uicontrols.security.IVWParticipantSelectionDialog;
import filenet.vw.toolkit.utils.uicontrols.security.VWFilteredUsersAndGroupsDialog;
import filenet.vw.toolkit.utils.wfdefinition.VWDefaultSessionProxy;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashSet;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * This class implements the UI panel that allows the user to preview and change
 * properties for a role.
 */
public class VWRolePropertyPanel extends JPanel implements ActionListener, IVWToolbarBorderActionListener, ListSelectionListener, DocumentListener
{
	/**
	 * Supplies the parent frame for message dialogs and the session used to build the
	 * users-and-groups dialog.
	 */
	private VWSessionInfo m_sessionInfo;
    /**
     * Used to look up queue definitions for new workbaskets and to reload the workbaskets table in
     * refreshWorkBasketTable.
     */
    private VWDataDictionary m_dataDictionary;
    /**
     * The role currently shown; null means no role is selected, which disables the editing
     * controls and makes handleUpdateEvent ignore text changes.
     */
    private VWRoleDefinition m_roleDef;
    /**
     * Fallback URL for the preview button, used only when the home page field is empty; it stays
     * null when the data dictionary has no entry under the lookup key.
     */
    private String m_widgetsBaseURL;
    /**
     * Covers description, home page and member edits only; workbasket edits are tracked by the
     * table model, so callers should read isModified rather than this field.
     */
    private boolean m_bIsModified;
    /**
     * Queue names of workbaskets created through this panel; being a set, adding two workbaskets
     * on the same queue records that queue once.
     */
    private HashSet m_modifiedQueueNames;
    
    private JLabel m_roleNameLabel;
    private JButton m_helpButton;
    private JTextArea m_descriptionTextArea;
    private JTextField m_homePageTextField;
    private JButton m_previewButton;

    private JButton m_addWorkbasketButton;
    private VWTable m_workBasketsTable;
    private VWWorkBasketsTableModel m_workBasketsTableModel;
    
	private VWToolbarBorder m_membersToolBar;
	private VWSortedListModel m_membersListModel;
	private JList m_membersList;
	/**
	 * Created on the first modify request and then reused for later requests.
	 */
	private IVWParticipantSelectionDialog m_usersAndGroupsDialog;

	/**
	 * Constructor.
	 * 
	 * @param sessionInfo
	 * 		The session information.
	 * @param dataDictionary
	 * 		The application data dictionary.
	 */
    public VWRolePropertyPanel(VWSessionInfo sessionInfo, VWDataDictionary dataDictionary)
    {
    	// Initialize member variables.
    	//
    	m_sessionInfo = null;
    	// Every field is cleared first and then set below, so createControls runs with only the
    	// session info, data dictionary and queue-name set assigned.
    	m_dataDictionary = null;
    	m_roleDef = null;
    	m_widgetsBaseURL = null;
    	m_bIsModified = false;
    	m_modifiedQueueNames = null;
    	
        m_roleNameLabel = null;
        m_descriptionTextArea = null;
        m_homePageTextField = null;
        m_previewButton = null;

        m_addWorkbasketButton = null;
        m_workBasketsTable = null;
        m_workBasketsTableModel = null;
        
		m_membersToolBar = null;
		m_membersListModel = null;
		m_membersList = null;
		m_usersAndGroupsDialog = null;
		
		// Save the parameters that were passed in.
		//
		m_sessionInfo = sessionInfo;
		// These must be assigned before createControls, because the workbaskets table model is
		// built from both of them.
		m_dataDictionary = dataDictionary;
		
		// Create the set for tracking modified queue names.
		//
		m_modifiedQueueNames = new HashSet();
		
		// Create the main panel.
		//
		this.createControls();
		// createControls must run first, because setEnabled dereferences the text controls, the
		// table and the members toolbar without null checks.
		this.setEnabled(false);
		
		// Save the base URL for the Java Widgets.
		//
		Integer widgetsKey = new Integer(8);
		// This runs after setEnabled(false), which is safe because disabling never consults the
		// widgets URL.
		Hashtable webAppTable = dataDictionary.getWebApplications();
		if ((webAppTable != null) && (webAppTable.containsKey(widgetsKey) == true))
			m_widgetsBaseURL = (String) webAppTable.get(widgetsKey);
    }

    /*
     * @see java.awt.Component#setEnabled(boolean)
     */
    public void setEnabled(boolean bEnable)
    {
    	int nButtonState;
    	int nButtons;
    	
    	// Applies the state to every editable control; the help button and role name label are
    	// left untouched.
    	m_descriptionTextArea.setEnabled(bEnable);
    	m_homePageTextField.setEnabled(bEnable);
    	// On enabling, the preview button is not simply switched on: it still needs a role and a
    	// non-empty URL source, so that rule is delegated to updatePreviewButtonState.
    	if (bEnable == true)
    		this.updatePreviewButtonState();
    	else
    		m_previewButton.setEnabled(bEnable);

    	m_addWorkbasketButton.setEnabled(bEnable);
    	m_workBasketsTable.setEnabled(bEnable);
    	
		// The toolbar receives a state and a button mask: disabling sends state 2 with the default
		// mask, and enabling sends state 1, switching to a different mask when no member is
		// selected.
		nButtonState = 2;
		nButtons = 268435456;
		if (bEnable == true)
		{
			nButtonState = 1;
			if (m_membersList.getSelectedIndex() == -1)
				nButtons = 1024;
		}
		// The event is addressed as if it came from the toolbar's own client panel, which is how
		// the toolbar distinguishes client requests.
		m_membersToolBar.clientActionPerformed(new VWToolbarBorderClientActionEvent(m_membersToolBar.getClientPanel(), nButtonState, nButtons));
    	m_membersList.setEnabled(bEnable);
    }
    
    /*
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    public void actionPerformed(ActionEvent event)
    {
        // Both button and toolbar handlers finish any table cell edit first, so a pending checkbox
        // change reaches the table model before the action runs.
        try
        {
        	// Stop editing.
        	//
            this.stopEditing();
            
			// Figure out which button was pressed.
			//
			if (event.getSource().equals(m_helpButton) == true)
			{
				// Display the help page.
				//
				VWHelp.displayPage("config/vwrolepropertypanel.htm");
			}
        	else if (event.getSource().equals(m_previewButton) == true)
        	{
        		// The home page field takes priority over the widgets URL: with an empty field and
        		// a widgets URL set, the widgets URL is opened; if both are empty, nothing is
        		// opened.
        		String urlValue = null;
        		
        		// Get the URL value to preview.
        		//
        		if ((m_homePageTextField.getText() != null) && (m_homePageTextField.getText().length() > 0))
        			urlValue = m_homePageTextField.getText();
        		else if ((m_widgetsBaseURL != null) && (m_widgetsBaseURL.length() > 0))
        			urlValue = m_widgetsBaseURL;
        		
        		// Open the URL in the Web browser.
        		//
        		if ((urlValue != null) && (urlValue.length() > 0))
        			VWAttachmentSelectionHelper.openURL(urlValue);
        	}
        	else if (event.getSource().equals(m_addWorkbasketButton) == true)
        	{
        		// Create a new workbasket.
        		//
        		this.addNewWorkBasket();
        	}
        }
        catch (Exception ex)
        {
        	// Failures from opening a browser or running the wizard are logged and also shown to
        	// the user in a message dialog.
        	VWDebug.logException(ex);
        	VWMessageDialog.showOptionDialog(m_sessionInfo.getParentFrame(), ex.getLocalizedMessage(), 1);
        }        
    }
    
	/*
	 * @see filenet.vw.toolkit.utils.uicontrols.border.IVWToolbarBorderActionListener#toolbarBorderActionPerformed(filenet.vw.toolkit.utils.uicontrols.border.VWToolbarBorderActionEvent)
	 */
	public void toolbarBorderActionPerformed(VWToolbarBorderActionEvent event)
	{
		// Unlike actionPerformed, failures here are only logged; modifyMembersList shows its own
		// message dialog.
		try
		{
			// Stop editing.
			//
			this.stopEditing();
			
			// Handle the toolbar border action.
			//
			if (event.getSource().equals(m_membersToolBar) == true)
			{
				// Only the delete and modify toolbar actions are handled; any other action
				// identifier is ignored.
				switch (event.getID())
				{
					case VWToolbarBorder.DELETE:
					{
						this.deleteSelectedMembers();
						break;
					}
					
					case VWToolbarBorder.MODIFY:
					{
						this.modifyMembersList();
						break;
					}
					
					default:
					{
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

	/*
	 * @see javax.swing.event.ListSelectionListener#valueChanged(javax.swing.event.ListSelectionEvent)
	 */
	public void valueChanged(ListSelectionEvent event)
	{
		// The null check covers selection events that arrive after releaseResources has cleared
		// the list field.
		if ((m_membersList != null) && (event.getSource().equals(m_membersList) == true))
		{
			// Selection changes are what enable or disable the members toolbar buttons, which
			// require both a non-empty list and a selection.
			this.updateMembersListButtonStates();
		}
	}

    /*
     * @see javax.swing.event.DocumentListener#changedUpdate(javax.swing.event.DocumentEvent)
     */
    public void changedUpdate(DocumentEvent event)
    {
		// Passes the changed Document as the source, so handleUpdateEvent tells the two text
		// controls apart by comparing documents, not components.
		this.handleUpdateEvent(event.getDocument());
    }

    /*
     * @see javax.swing.event.DocumentListener#insertUpdate(javax.swing.event.DocumentEvent)
     */
    public void insertUpdate(DocumentEvent event)
    {
		// Inserts and removals are funneled through changedUpdate, so every kind of text edit
		// takes the same path into the role definition.
		this.changedUpdate(event);
    }

    /*
     * @see javax.swing.event.DocumentListener#removeUpdate(javax.swing.event.DocumentEvent)
     */
    public void removeUpdate(DocumentEvent event)
    {
		this.changedUpdate(event);
    }

    /**
	 * Sets the role definition to display.
	 * 
	 * @param roleDefinition
	 * 		The role definition to use.
	 */
    protected void setRoleDefinition(VWRoleDefinition roleDefinition)
    {
		// Callers may pass null to clear the panel, which disables the controls and shows the
		// no-role text.
		try
		{
	        // Save the role definition.
	        //
	        m_roleDef = roleDefinition;
	        // setEnabled runs before the new text is loaded, so its preview-state check sees the
	        // old field text; the second check after loading makes the final state correct.
	        this.setEnabled(m_roleDef != null);
	        
	        // Stop listening for update events while the components are initialized.
	        //
	        m_homePageTextField.getDocument().removeDocumentListener(this);
	        m_descriptionTextArea.getDocument().removeDocumentListener(this);

	        // Initialize the user interface.
	        //
	        if (m_roleDef != null)
	        {
	        	m_roleNameLabel.setText(m_roleDef.getName());
	        	m_descriptionTextArea.setText(m_roleDef.getDescription());
	            // Scrolls a long description back to its start instead of leaving the caret at the
	            // end of the loaded text.
	            m_descriptionTextArea.setCaretPosition(0);
	        	m_homePageTextField.setText(m_roleDef.getHomePageURL());
	        }
	        else
	        {
	        	m_roleNameLabel.setText(VWResource.NoRoleSelected);
	        	m_descriptionTextArea.setText(null);
	        	m_homePageTextField.setText(null);
	        }
	
	        this.updatePreviewButtonState();
	        
            // The table model is given the original argument, which may be null, so it can clear
            // its rows too.
            if (m_workBasketsTableModel != null)
            	m_workBasketsTableModel.setRoleDefinition(roleDefinition);

	        // Reloads the members from the role; with a null role the list ends up empty.
	        this.initMembersList();
		}
		catch (Exception ex)
		{
	    	VWDebug.logException(ex);
		}
		finally
		{
	        // Start listening for update events.
	        //
	        m_homePageTextField.getDocument().addDocumentListener(this);
	        m_descriptionTextArea.getDocument().addDocumentListener(this);
	        // Cleared last so that nothing done during the load counts as a user change.
	        m_bIsModified = false;
		}
    }

    /**
	 * Adds a new workbasket for the role.
	 */
	protected void addNewWorkBasket()
	{
		try
		{
    		// The new workbasket is not stored directly: only on exit status 0 is it re-created
    		// through its queue's definition.
    		VWNewWorkBasketWizard wizardDlg = new VWNewWorkBasketWizard(m_sessionInfo, m_dataDictionary);
    		wizardDlg.show();
    		
    		if (wizardDlg.getExitStatus() == 0)
    		{
    			// Create the workbasket and add it to the table model.
    			//
    			VWWorkBasketDefinition workBasketDef = wizardDlg.getWorkBasketDefinition();
        		// Looks up the owning queue by the name the wizard stored in the workbasket, then
        		// builds the queue's own copy of that workbasket.
        		VWQueueDefinition queueDef = m_dataDictionary.getQueueDefinition(workBasketDef.getQueueName());
        		workBasketDef = queueDef.createCopyOfWorkBasketDefinition(workBasketDef.getName(), workBasketDef);
        		// Rows added here are tracked by the table model's modified flag, not by
        		// m_bIsModified.
        		m_workBasketsTableModel.addNewWorkBasket(workBasketDef);
        		
        		// Track the modified queue name.
        		//
        		m_modifiedQueueNames.add(workBasketDef.getQueueName());        		
    		}
		}
		catch (Exception ex)
		{
	    	// Failures, including a queue name the data dictionary cannot resolve, are only
	    	// logged, and no row is added.
	    	VWDebug.logException(ex);
		}
	}

	/**
	 * Reloads all of the currently selected workbaskets based on the currently
	 * created Data Dictionary.
	 */
	protected void refreshWorkBasketTable()
	{
		// If the table has been modified then set the modified flag.  The
		// refresh will reset the table so need to capture the modified state
		// first.
		//
		if (m_workBasketsTableModel.isModified() == true)
			m_bIsModified = true;
		// Reinitializing rebuilds the model from the current data dictionary and clears its
		// modified state, which is why the flag was copied into m_bIsModified just before.
		m_workBasketsTableModel.reinitialize(m_dataDictionary);
	}

	/**
	 * Determines if something changed on this panel.
	 * 
	 * @return True if the role/workbasket definitions on this panel have changed.
	 * 		False if not.
	 */
	public boolean isModified()
	{
		// True when either the table model or this panel's own flag reports a change; the table
		// model is checked first and may be null before the controls exist.
		if ((m_workBasketsTableModel != null) && (m_workBasketsTableModel.isModified() == true))
			return true;
		
		// Returns this panel's own flag, which covers the description, home page and member edits.
		return m_bIsModified;
	}
	
	/**
	 * Resets the modified flag for this panel.
	 */
	protected void resetModifiedFlag()
	{
		// Clears both flags, so a following isModified call returns false until the next edit.
		if (m_workBasketsTableModel != null)
			m_workBasketsTableModel.resetModifiedFlag();
		m_bIsModified = false;
	}

	/**
	 * Stops any in-progress edit in the workbaskets table.
	 */
	protected void stopEditing()
	{
        // Called before every button and toolbar action so that an in-progress cell edit is
        // committed first.
        if (m_workBasketsTable != null)
        	m_workBasketsTable.stopEditing();
	}
	
	/**
	 * Gets the list of modified queue names for the roles on this panel.
	 * 
	 * @return
	 * 		An array of modified queue names, or null if no queue names were
	 * 		modified.
	 */
	protected String[] getModifiedQueueNames()
	{
        // An empty set also yields null rather than an empty array, so callers must check for null
        // before iterating.
        if ((m_modifiedQueueNames == null) || (m_modifiedQueueNames.isEmpty() == true))
        	return null;
		// The order of the names follows the hash set and is not sorted.
		return (String[]) m_modifiedQueueNames.toArray(new String[0]);
	}

	/**
	 * Free up allocated resources.
	 */
	protected void releaseResources()
	{
        // After this runs the control fields are null, so setEnabled, setRoleDefinition and the
        // button and toolbar handlers all dereference nulls and must not be called.
        m_roleNameLabel = null;
        
        if (m_helpButton != null)
        {
        	m_helpButton.removeActionListener(this);
        	m_helpButton = null;
        }
            
        if (m_descriptionTextArea != null)
        {
        	// Each listener registered in createControls and its helpers is removed here before
        	// the reference is dropped.
        	m_descriptionTextArea.getDocument().removeDocumentListener(this);
	        m_descriptionTextArea.removeAll();
	        m_descriptionTextArea = null;
        }

        if (m_homePageTextField != null)
        {
        	m_homePageTextField.getDocument().removeDocumentListener(this);
	        m_homePageTextField = null;
        }
        
        if (m_previewButton != null)
        {
        	m_previewButton.removeActionListener(this);
	        m_previewButton = null;
        }

        if (m_addWorkbasketButton != null)
        {
        	m_addWorkbasketButton.removeActionListener(this);
        	m_addWorkbasketButton = null;
        }
        
        if (m_workBasketsTable != null)
        {
	        m_workBasketsTable.removeAll();
	        m_workBasketsTable = null;
        }
        
        if (m_workBasketsTableModel != null)
        {
        	// The table model and the members toolbar each get their own releaseResources call
        	// before being dropped.
        	m_workBasketsTableModel.releaseResources();
	        m_workBasketsTableModel = null;
        }
        
        if (m_membersToolBar != null)
        {
        	m_membersToolBar.releaseResources();
        	m_membersToolBar = null;
        }
        if (m_membersList != null)
        {
        	m_membersList.removeAll();
        	m_membersList = null;
        }
        if (m_membersListModel != null)
        {
        	// Empties the model's contents before the reference is dropped.
        	m_membersListModel.removeAllElements();
        	m_membersListModel = null;
        }
        m_usersAndGroupsDialog = null;

		m_sessionInfo = null;
		m_roleDef = null;
        
        // Finally removes every child component from this panel itself.
        this.removeAll();
	}

	/**
	 * Creates the panel and all of its sub-panels.
	 */
	private void createControls()
	{
		// Builds three grid rows: the role name and help button, then the description and home
		// page side by side, then the workbaskets and members side by side.
		try
		{
			// Create the role configuration Panel.
			//
			this.setLayout(new GridBagLayout());
	        // A 6-pixel empty margin surrounds the whole panel.
	        this.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
	
	        // Add the role configuration Panel title and help button to the role
	        // configuration Panel.
	        //
	        GridBagConstraints gbCons = new GridBagConstraints();
	        gbCons.anchor = GridBagConstraints.NORTHWEST;
	        gbCons.gridx = 0;
	        gbCons.gridy = 0;
	        gbCons.fill = GridBagConstraints.HORIZONTAL;
	        gbCons.weightx = 1.0;
	        gbCons.weighty = 0.0;
	        gbCons.insets = new Insets(10, 10, 5, 10);
	        gbCons.gridheight = 1;
	        // RELATIVE makes the label take every column except the last, which the help button
	        // claims next with REMAINDER.
	        gbCons.gridwidth = GridBagConstraints.RELATIVE;
	        
	        m_roleNameLabel = new JLabel(VWResource.NoRoleSelected);
	        VWAccessibilityHelper.setAccessibility(m_roleNameLabel, this, VWResource.Name, VWResource.Name);
	        this.add(m_roleNameLabel, gbCons);
	
	        gbCons.anchor = GridBagConstraints.EAST;
	        gbCons.gridx++;
	        gbCons.fill = GridBagConstraints.NONE;
	        // Zero horizontal weight keeps the help button at its natural size, pinned to the east
	        // edge.
	        gbCons.weightx = 0.0;
	        gbCons.gridwidth = GridBagConstraints.REMAINDER;
	        
	        m_helpButton = (JButton) VWImageLoader.createToolBarButton("help20.gif", VWResource.Help, false);
	        m_helpButton.addActionListener(this);
	        VWAccessibilityHelper.setAccessibility(m_helpButton, this, VWResource.Help, VWResource.Help);
	        m_helpButton.addKeyListener(VWKeyAdapter.s_keyAdapter);
	        m_helpButton.getAccessibleContext().setAccessibleName(VWResource.Help);
	        m_helpButton.addFocusListener(new VWToolbarButtonFocusAdapter(m_helpButton));
	        m_helpButton.setRolloverEnabled(true);
	        m_helpButton.setFocusable(true);
	        m_helpButton.setBorderPainted(false);
	        this.add(m_helpButton, gbCons);
	        
	        // Add a Panel with the description and end user home page controls
	        // to the role configuration Panel.
	        //
	        gbCons.anchor = GridBagConstraints.NORTHWEST;
	        gbCons.gridx = 0;
	        gbCons.gridy++;
	        gbCons.fill = GridBagConstraints.BOTH;
	        gbCons.weightx = 1.0;
	        // Extra height is split by weight between the two lower rows: with 100 spare pixels,
	        // this row gets 10 and the next gets 90.
	        gbCons.weighty = 0.1;        
	
	        // The one-row, two-column grid gives the description and home page panels equal widths
	        // with 15-pixel gaps.
	        JPanel subPanel = new JPanel(new GridLayout(1, 2, 15, 15));
	        subPanel.add(this.getDescriptionPanel());
	        subPanel.add(this.getHomePagePanel());
	        this.add(subPanel, gbCons);
	
	        // Add a Panel with the workbasket and members controls to the role
	        // configuration Panel.
	        //
	        gbCons.gridy++;
	        gbCons.weighty = 0.9;
	        
	        subPanel = new JPanel(new GridLayout(1, 2, 15, 15));
	        // Only the lower row gets a line border around its two halves.
	        subPanel.setBorder(new VWLineBorder());
	        subPanel.add(this.getWorkBasketsPanel());
	        subPanel.add(this.getMembersPanel());
	        this.add(subPanel, gbCons);
		}
		catch (Exception ex)
		{
			// A failure here is only logged, so a partly built panel can remain, and the
			// constructor's setEnabled would then fail on the missing controls.
			VWDebug.logException(ex);
		}
	}
	
    /**
	 * Gets the description text area Panel that can be added to the role property Panel.
	 * 
	 * @return The description text area Panel.
	 */
    private JPanel getDescriptionPanel()
    {
    	try
    	{
            // Returns null if construction throws, which the caller passes straight to add.
            JPanel descriptionPanel = new JPanel(new GridBagLayout());
            
            GridBagConstraints gbCons = new GridBagConstraints();
            gbCons.anchor = GridBagConstraints.WEST;
            gbCons.gridx = 0;
            gbCons.gridy = 0;
            gbCons.fill = GridBagConstraints.HORIZONTAL;
            gbCons.weightx = 1.0;
            gbCons.weighty = 0.0;
            gbCons.insets = new Insets(3, 3, 3, 3);
            gbCons.gridheight = 1;
            gbCons.gridwidth = GridBagConstraints.REMAINDER;

            VWInfoLabel descriptionLabel = new VWInfoLabel(VWResource.Description);
            descriptionLabel.updateFontSize(VWInfoLabel.FONT_SIZE_SMALL);
            VWAccessibilityHelper.setAccessibility(descriptionLabel, this, VWResource.Description, VWResource.Description);
            descriptionPanel.add(descriptionLabel, gbCons); 
            
            gbCons.gridy++;
            gbCons.fill = GridBagConstraints.BOTH;
            gbCons.weighty = 1.0;
            
            m_descriptionTextArea = new JTextArea();
            // Word wrapping makes the text area grow downward, with a five-row preferred height,
            // instead of scrolling sideways.
            m_descriptionTextArea.setLineWrap(true);
            m_descriptionTextArea.setWrapStyleWord(true);
            m_descriptionTextArea.setRows(5);
            // Registering here is what lets description edits reach handleUpdateEvent;
            // setRoleDefinition detaches and re-attaches this same listener around each load.
            m_descriptionTextArea.getDocument().addDocumentListener(this);
            VWAccessibilityHelper.setAccessibility(m_descriptionTextArea, this, VWResource.Description, VWResource.Description);
            // The label made here is used only for accessibility and is not itself added to the
            // panel.
            VWAccessibilityHelper.setLabelFor(new JLabel(VWResource.Description), m_descriptionTextArea);
            descriptionPanel.add(new JScrollPane(m_descriptionTextArea), gbCons);
    		
    		return descriptionPanel;
    	}
    	catch (Exception ex)
    	{
    		VWDebug.logException(ex);
    	}
    	
    	return null;
    }
    
    /**
	 * Gets the home Page Panel that can be added to the role property Panel.
	 * 
	 * @return the home Page Panel.
	 */
    private JPanel getHomePagePanel()
    {
    	try
    	{
            JPanel homePagePanel = new JPanel(new GridBagLayout());
            
            GridBagConstraints gbCons = new GridBagConstraints();
            gbCons.anchor = GridBagConstraints.WEST;
            gbCons.gridx = 0;
            gbCons.gridy = 0;
            gbCons.fill = GridBagConstraints.HORIZONTAL;
            gbCons.weightx = 1.0;
            gbCons.weighty = 0.0;
            gbCons.insets = new Insets(3, 3, 3, 3);
            gbCons.gridheight = 1;
            gbCons.gridwidth = GridBagConstraints.REMAINDER;
            
            VWInfoLabel homePageLabel = new VWInfoLabel(VWResource.EndUserHomePage, VWResource.EndUserHomePageDescription);
            homePageLabel.updateFontSize(VWInfoLabel.FONT_SIZE_SMALL);
            VWAccessibilityHelper.setAccessibility(homePageLabel, this, VWResource.EndUserHomePage, VWResource.EndUserHomePage);
            homePagePanel.add(homePageLabel, gbCons);
            
            gbCons.gridy++;
            // The field takes a single cell so the preview button can sit to its right on the same
            // row.
            gbCons.gridwidth = 1;
            
            m_homePageTextField = new JTextField();
            // Home page edits both update the role and re-evaluate the preview button state in
            // handleUpdateEvent.
            m_homePageTextField.getDocument().addDocumentListener(this);
	        VWAccessibilityHelper.setAccessibility(m_homePageTextField, this, VWResource.EndUserHomePage, VWResource.EndUserHomePage);
	        VWAccessibilityHelper.setLabelFor(homePageLabel, m_homePageTextField);
            homePagePanel.add(m_homePageTextField, gbCons);
    		
            gbCons.gridx++;
            gbCons.fill = GridBagConstraints.NONE;
            gbCons.weightx = 0.0;
            gbCons.gridwidth = GridBagConstraints.REMAINDER;

            m_previewButton = new JButton(VWResource.Preview);
            m_previewButton.setToolTipText(VWResource.PreviewEndUserHomePageButtonDescription);
            m_previewButton.addActionListener(this);
            m_previewButton.setMargin(new Insets(0, 5, 0, 5));
            // Starts disabled; it is only enabled once a role is loaded and a URL source exists.
            m_previewButton.setEnabled(false);
	        VWAccessibilityHelper.setAccessibility(m_previewButton, this, VWResource.Preview, VWResource.Preview);
	        VWAccessibilityHelper.setLabelFor(homePageLabel, m_previewButton);
            homePagePanel.add(m_previewButton, gbCons);
            
            gbCons.gridx = 0;
            gbCons.gridy++;
            gbCons.fill = GridBagConstraints.BOTH;
            gbCons.weightx = 1.0;
            gbCons.weighty = 1.0;
            // An empty filler label with full vertical weight soaks up the spare height, keeping
            // the field and button at the top.
            homePagePanel.add(new JLabel(" "), gbCons);
    		
    		return homePagePanel;
    	}
    	catch (Exception ex)
    	{
    		VWDebug.logException(ex);
    	}
    	
    	return null;
    }
    
    /**
	 * Gets the workbaskets Panel that can be added to the role property Panel.
	 * 
	 * @return The workbaskets Panel.
	 */
    private JPanel getWorkBasketsPanel()
    {
    	try 
    	{
            JPanel workBasketPanel = new JPanel(new GridBagLayout());
            
            GridBagConstraints gbCons = new GridBagConstraints();
            gbCons.anchor = GridBagConstraints.WEST;
            gbCons.gridx = 0;
            gbCons.gridy = 0;
            gbCons.fill = GridBagConstraints.HORIZONTAL;
            gbCons.weightx = 1.0;
            gbCons.weighty = 0.0;
            // A 5-pixel bottom inset separates the header row from the table below it.
            gbCons.insets = new Insets(0, 0, 5, 0);
            gbCons.gridheight = 1;
            gbCons.gridwidth = 1;

            VWInfoLabel inBasketsLabel = new VWInfoLabel(VWResource.SelectInbasketsForRole, VWResource.SelectInbasketsForRoleDescription);
            VWAccessibilityHelper.setAccessibility(inBasketsLabel, this, VWResource.SelectInbasketsForRole, VWResource.SelectInbasketsForRole);
            workBasketPanel.add(inBasketsLabel, gbCons); 
            
            gbCons.gridx++;
            gbCons.fill = GridBagConstraints.NONE;
            gbCons.weightx = 0.0;
            gbCons.gridwidth = GridBagConstraints.REMAINDER;

            // Create a toolbar button to add a new workbasket.
            //
            ImageIcon icon = VWImageLoader.createImageIconNoMessage("createWorkBasket24.gif");
            m_addWorkbasketButton = new JButton(icon);
            m_addWorkbasketButton.setToolTipText(VWResource.CreateInbasketDescription);
            m_addWorkbasketButton.addActionListener(this);
            m_addWorkbasketButton.setMargin(new Insets(0, 5, 0, 5));
            VWAccessibilityHelper.setAccessibility(m_addWorkbasketButton, this, VWResource.CreateInbasket, VWResource.CreateInbasket);
            workBasketPanel.add(m_addWorkbasketButton, gbCons);
            
            gbCons.gridx = 0;
            gbCons.gridy++;
            gbCons.fill = GridBagConstraints.BOTH;
            gbCons.weightx = 1.0;
            gbCons.weighty = 1.0;
            gbCons.insets = new Insets(0, 0, 0, 0);
            gbCons.gridwidth = GridBagConstraints.REMAINDER;
            
            // Create the workbaskets table.
            //
            m_workBasketsTableModel = new VWWorkBasketsTableModel(m_sessionInfo, m_dataDictionary);
            m_workBasketsTable = new VWTable(m_workBasketsTableModel);
            m_workBasketsTable.setRowSelectionAllowed(true);
            m_workBasketsTable.setShowGrid(false);
            // With the header removed, the columns are identified only through the renderers
            // assigned below.
            m_workBasketsTable.setTableHeader(null);
            // A row height of 26 matches the members list's fixed cell height, so the two halves
            // line up visually.
            m_workBasketsTable.setRowHeight(26);
            VWAccessibilityHelper.setAccessibility(m_workBasketsTable, this, VWResource.InbasketsTable, VWResource.InbasketsTable);
            VWAccessibilityHelper.setLabelFor(new JLabel(VWResource.Inbaskets), m_workBasketsTable);
                        
            // Set the editors and renderers for columns in the workbaskets table.
            //
            TableColumn tcElement = m_workBasketsTable.getColumnModel().getColumn(0);
            if (tcElement != null)
            {
                JCheckBox renderer = new VWCheckBoxTableCellRenderer();
                tcElement.setCellRenderer((TableCellRenderer) renderer);
                tcElement.setCellEditor(new VWCheckBoxTableCellEditor());
            }

            tcElement = m_workBasketsTable.getColumnModel().getColumn(1);
            if (tcElement != null)
            {
            	// Equal minimum and maximum widths fix column 1 at 60 pixels while column 0 takes
            	// the remaining width.
            	tcElement.setMinWidth(60);
            	tcElement.setMaxWidth(60);
                tcElement.setCellRenderer(new VWDescriptionTableCellRenderer());
            }
            
            // Add the workbaskets table to the Panel.
            //
            workBasketPanel.add(new JScrollPane(m_workBasketsTable), gbCons);
            
            return workBasketPanel;
    	}
    	catch (Exception ex)
    	{
    		VWDebug.logException(ex);
    	}
    	
    	return null;
    }
    
    /**
	 * Gets the members Panel that can be added to the role property Panel.
	 * 
	 * @return The members Panel.
	 */
    private JPanel getMembersPanel()
    {
    	try 
    	{
			// Create the toolbar panel that holds the members list.
			//
			m_membersToolBar = new VWToolbarBorder(
				VWResource.SelectMembersForRole, 
				1040, 
				1, VWResource.RoleMembersListDescription);
			// Registers toolbarBorderActionPerformed to receive the toolbar's delete and modify
			// actions.
			m_membersToolBar.addToolbarBorderActionNotifier(this);
			VWAccessibilityHelper.setAccessibility(m_membersToolBar, this, VWResource.SelectMembersForRole, VWResource.SelectMembersForRole);

			JPanel childPanel = m_membersToolBar.getClientPanel();
			// The client panel uses a BorderLayout so the scrolled list fills the whole toolbar
			// interior.
			childPanel.setLayout(new BorderLayout());
			
			// Create the list of Members.
			//
			m_membersListModel = new VWSortedListModel();
			m_membersList = new JList(m_membersListModel);
			m_membersList.setCellRenderer(new VWDesignerParticipantListCellRenderer());
			// Selection changes drive the enabled state of the members toolbar buttons through
			// valueChanged.
			m_membersList.addListSelectionListener(this);
			m_membersList.setFixedCellHeight(26);
			VWAccessibilityHelper.setAccessibility(m_membersList, this, VWResource.RoleMembersList, VWResource.RoleMembersList);
			VWAccessibilityHelper.setLabelFor(new JLabel(VWResource.SelectMembersForRole), m_membersList);
			
			// Add the list of Members to the toolbar.
			//
			childPanel.add(new JScrollPane(m_membersList), BorderLayout.CENTER);
            
            // Returns the toolbar itself as a JPanel, which holds the list inside its client
            // panel.
            return m_membersToolBar;
    	}
    	catch (Exception ex)
    	{
    		VWDebug.logException(ex);
    	}
    	
    	return null;
    }

	/**
	 * Initialize the contents of the Members list.
	 */
	private void initMembersList()
	{
		// Starts as null, so with no role the list is emptied, and a failed fetch leaves the
		// fallback below with no participants.
		VWParticipant[] vwParticipants = null;
		VWParticipantItem[] vwParticipantItems  = null;

		try
		{
			// Extract the participant item objects from the role definition.
			//
			if ((m_roleDef != null))
			{
				vwParticipants = m_roleDef.fetchRoleParticipants();
				// Builds quoted, full participant items from the role's participants for display.
				vwParticipantItems = VWDefaultSessionProxy.getQuotedFullParticipantItems(vwParticipants, true);
			}			
		}
		catch (Exception ex)
		{
			// On error, fall back to participant items built from the
			// participants that were fetched.
			//
			VWDebug.logException(ex);
    		// If building the quoted items fails after a successful fetch, the items are built
    		// directly from the fetched participants instead.
    		vwParticipantItems = VWDefaultSessionProxy.getParticipantItemsUsingParticipants(vwParticipants, true);
		}

		// Update the UI with the participants.
		//
		this.updateMembersList(vwParticipantItems);
	}	
	
	/**
	 * Update the list of Participants in the Members list.
	 * 
	 * @param participantItems
	 * 		The array of Participant items.
	 */
	private void updateMembersList(VWParticipantItem[] participantItems)
	{
		try
		{
			// Returns quietly when the list model is missing, as before createControls finishes or
			// after releaseResources.
			if (m_membersListModel == null)
				return;
			
			// Clears the list before repopulating it, so null or empty input leaves an empty list.
			m_membersListModel.removeAllElements();
			if (participantItems != null)
			{
				if (participantItems.length > 0)
				{
					for (int i=0; i<participantItems.length; i++)
						m_membersListModel.addElement(participantItems[i]);
				}
			}
			
			// Runs after repopulating, because the button state depends on whether the list is
			// empty.
			this.updateMembersListButtonStates();
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
		}
	}
	
	/**
	 * Update the members list toolbar with the correct button states.
	 */
	private void updateMembersListButtonStates()
	{
		int nButtonState;
		int nButtons;

		// State 1 is sent only when the list has items and one is selected; an empty list or no
		// selection sends state 2 for the same button mask.
		nButtonState = 1;
		if ((m_membersListModel.isEmpty() == true) ||
			(m_membersList.getSelectedIndex() == -1))
		{
			nButtonState = 2;
		}
		nButtons = 16;
		m_membersToolBar.clientActionPerformed(new VWToolbarBorderClientActionEvent(m_membersToolBar.getClientPanel(), nButtonState, nButtons));
	}
	
	/**
	 * Allows the user to edit the users and groups that belong to the
	 * role in the Members list.
	 */
	private void modifyMembersList()
	{
		VWSession vwSession;
		VWParticipantItem[] participantItems;
		VWParticipant[] vwParticipants;
		
		try
		{
			// Get the system session.
			//
			vwSession = m_sessionInfo.getSession();
			if (vwSession != null)
			{
				// Initialize the user and group list dialog.
				//
				if (m_usersAndGroupsDialog == null)
				{
					// The dialog type is chosen once, by the session's security database type, and
					// then cached for the panel's lifetime.
					if (vwSession.getSecurityDatabaseType() == 1)
						m_usersAndGroupsDialog = new VWFilteredUsersAndGroupsDialog(m_sessionInfo.getParentFrame(), vwSession);
					else
						m_usersAndGroupsDialog = new VWUsersDialog(m_sessionInfo.getParentFrame(), vwSession);
				}
				
				// Copies the current members into a typed array as the dialog's starting
				// selection; an empty list passes null.
				Object[] objects = m_membersListModel.toArray();
		        participantItems = null;
		        if ((objects != null) && (objects.length > 0))
		        {
		        	participantItems = new VWParticipantItem[objects.length];
		            System.arraycopy(objects, 0, participantItems, 0, objects.length);
		        }
				m_usersAndGroupsDialog.init(participantItems, (String)null);
				
				// Display the Users and Groups dialog to the user and allow them
				// to modify the list of users and groups.
				//
				m_usersAndGroupsDialog.setVisible(true);
				// The role and list are changed only when the dialog returns status 1; any other
				// status leaves everything as it was.
				if (m_usersAndGroupsDialog.getStatus() == 1)
				{
					vwParticipants = null;
					// The dialog's result may be null or empty, in which case vwParticipants stays
					// null and the role's participants are cleared.
					participantItems = m_usersAndGroupsDialog.getParticipants();

					if (participantItems != null)
					{
						if (participantItems.length > 0)
						{
							vwParticipants = VWDefaultSessionProxy.getParticipantsFromParticipantItems(participantItems, true);
							// Converting to participants and back gives the list the same item
							// form it gets when a role is loaded.
							participantItems = VWDefaultSessionProxy.getParticipantItemsUsingParticipants(vwParticipants, true);
						}						
					}

					// The role is written before the list is refreshed, so the role definition and
					// the list show the same members.
					m_roleDef.setRoleParticipants(vwParticipants);
					this.updateMembersList(participantItems);
					m_bIsModified = true;
				}
			}
		}
		catch (Exception ex)
		{
            VWDebug.logException(ex);
        	// Unlike the delete path, failures here are shown to the user as well as logged.
        	VWMessageDialog.showOptionDialog(m_sessionInfo.getParentFrame(), ex.getLocalizedMessage(), 1);
		}
	}
	
	/**
	 * Deletes the selected items from the Members list.
	 */
	private void deleteSelectedMembers()
	{
		int[] selectedIndices;
		int nTotalSelectedCount;
		int nParticipantListSize;
		VWParticipantItem pItem;
		VWParticipant[] vwParticipants;
		
		try
		{
            // If anything is selected then delete the selected entries.
            // 
            selectedIndices = m_membersList.getSelectedIndices();
            if ((selectedIndices != null) && 
            	(m_roleDef != null))
            {
                nTotalSelectedCount = selectedIndices.length;
                nParticipantListSize = m_membersListModel.getSize();
                
                // Walking from the highest index downward means a removal never shifts an index
                // not yet visited: with five items and indices 1 and 3 selected, index 3 is
                // removed first and index 1 still names the same item.
                for (int i=nParticipantListSize-1; i>=0; i--)
                {
                	for (int j=0; j<selectedIndices.length; j++)
                	{
                		if (i == selectedIndices[j])
                		{
                			m_membersListModel.removeElementAt(selectedIndices[j]);
                			// The count of remaining selected items lets both loops stop as soon
                			// as the last one is removed, without scanning lower indices.
                			if (--nTotalSelectedCount == 0)
                				break;
                		}
                	}
                	
                	if (nTotalSelectedCount == 0)
                		break;
                }
                
                // An emptied list clears the role's participants with null rather than an empty
                // array.
                if (m_membersListModel.getSize() == 0)
                {
                	m_roleDef.setRoleParticipants(null);                	
                }
                else
                {
                	// The role's participant array is rebuilt from every remaining item in list
                	// order, so it always matches what the list shows.
                	vwParticipants = new VWParticipant[m_membersListModel.getSize()];
                	for (int i=0; i<m_membersListModel.getSize(); i++)
                	{
                		pItem = (VWParticipantItem) m_membersListModel.getElementAt(i);
                		vwParticipants[i] = pItem.getVWParticipant();
                	}	
                	m_roleDef.setRoleParticipants(vwParticipants);
                }
                
                m_bIsModified = true;
                // After removal the selection is gone, so the delete button state is refreshed.
                this.updateMembersListButtonStates();
            }
		}
		catch (Exception ex)
		{
            VWDebug.logException(ex);
		}
	}
	
	/**
	 * Handles updates to the home page URL field or the description field.
	 * 
	 * @param source
	 * 		The source of the update.
	 */
	private void handleUpdateEvent(Object source)
	{
		// Nothing to update without a source or a role definition.
		//
		if ((source == null) || (m_roleDef == null))
			return;
		
		// Changes are written only when the role's stored value differs from the field text, so
		// re-entering identical text leaves the modified flag unset.
		if (source.equals(m_homePageTextField.getDocument()))
		{
			try
			{
				if (VWStringUtils.compare(m_roleDef.getHomePageURL(), m_homePageTextField.getText()) != 0)
				{
					m_roleDef.setHomePageURL(m_homePageTextField.getText());
					m_bIsModified = true;
				}
			}
			catch (Exception ex)
			{
            	VWDebug.logException(ex);
            	// If the role rejects the new value, the error is shown and the whole field is
            	// selected so the user can replace it.
            	VWMessageDialog.showOptionDialog(m_sessionInfo.getParentFrame(), ex.getLocalizedMessage(), 1);
            	m_homePageTextField.selectAll();
			}
			
            // Set the enabled state of the preview button.
            //
			this.updatePreviewButtonState();
		}
		else if (source.equals(m_descriptionTextArea.getDocument()))
		{
			try
			{
				if (VWStringUtils.compare(m_roleDef.getDescription(), m_descriptionTextArea.getText()) != 0)
				{
					m_roleDef.setDescription(m_descriptionTextArea.getText());
					m_bIsModified = true;
				}
			}
			catch (Exception ex)
			{
            	VWDebug.logException(ex);
            	VWMessageDialog.showOptionDialog(m_sessionInfo.getParentFrame(), ex.getLocalizedMessage(), 1);
            	m_descriptionTextArea.selectAll();
			}
		}
	}

	/**
	 * Updates the enabled state of the preview button based on the role
	 * definition and the contents of the URL field.
	 */
	private void updatePreviewButtonState()
	{
		boolean bEnable;
		
		// NULL role?
		//
		if (m_roleDef == null)
		{
			// Without a role the button stays disabled, even if a widgets URL or home page text
			// exists.
			m_previewButton.setEnabled(false);
			return;
		}
		
    	// Determine whether the role has a Java Widgets URL or home page.
        //
		bEnable = ((m_widgetsBaseURL != null) && (m_widgetsBaseURL.length() > 0)) ||
			((m_homePageTextField.getText() != null) && (m_homePageTextField.getText().length() > 0));
		m_previewButton.setEnabled(bEnable);
	}
}
