package filenet.vw.toolkit.admin.property.appspace;

import filenet.vw.api.VWApplicationSpaceDefinition;
import filenet.vw.base.VWDebug;
import filenet.vw.toolkit.admin.resources.VWResource;
import filenet.vw.toolkit.utils.VWAccessibilityHelper;
import filenet.vw.toolkit.utils.VWDataDictionary;
import filenet.vw.toolkit.utils.VWSessionInfo;
import filenet.vw.toolkit.utils.VWSplitPane;
import filenet.vw.toolkit.utils.VWStringUtils;
import filenet.vw.toolkit.utils.dialog.VWMessageDialog;
import filenet.vw.toolkit.utils.table.VWTable;
import filenet.vw.toolkit.utils.uicontrols.border.IVWToolbarBorderActionListener;
import filenet.vw.toolkit.utils.uicontrols.border.VWToolbarBorder;
import filenet.vw.toolkit.utils.uicontrols.border.VWToolbarBorderActionEvent;
import filenet.vw.toolkit.utils.uicontrols.border.VWToolbarBorderClientActionEvent;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

/**
 * VWRolesPanel class
 */
public class VWRolesPanel extends JPanel implements TableModelListener, ListSelectionListener, IVWToolbarBorderActionListener
{
	// Member variables
	private VWSessionInfo m_sessionInfo = null;
	private VWApplicationSpaceDefinition m_appSpaceDef = null;
	/**
	 * Set only in onSelectedRole, when the property panel reported changes before being given
	 * another role, so edits to an earlier role still count in isModified until resetModifiedFlag.
	 */
	private boolean m_bIsModified = false;

	// Data members - GUI Controls
	private VWToolbarBorder m_rolesToolBar = null;
	private VWTable m_roleTable = null;
	private VWRolesTableModel m_roleTableModel = null;
	/**
	 * Either supplied by the caller or created in createControls; releaseResources releases it in
	 * both cases.
	 */
	private VWRolePropertyPanel m_rolePropertyPanel = null;
	
	/**
	 * VWRolesPanel
	 * 
	 * @param sessionInfo
	 *			The session information object
	 * @param dataDictionary
	 *			The data dictionary
	 */
	public VWRolesPanel(VWSessionInfo sessionInfo, VWDataDictionary dataDictionary)
	{
		// Passing null makes createControls create its own property panel.
		this(sessionInfo, dataDictionary, null);
	}

    /**
     * VWRolesPanel
     * 
     * @param sessionInfo
     *            The session information object
     * @param dataDictionary
     *            The data dictionary
     * @param rolePropertyPanel
     *            The role property panel to reuse, or null to create one
     */
	public VWRolesPanel(VWSessionInfo sessionInfo, VWDataDictionary dataDictionary, VWRolePropertyPanel rolePropertyPanel)
	{
		// Save members
		m_sessionInfo = sessionInfo;
		
		// Create the panel
		createControls(dataDictionary, rolePropertyPanel);
		
		// Just to be safe...
		onSelectedRole();
	}

	/**
	 * Set the application space. Set it to null to clear panel.
	 */
	public void setApplicationSpace(VWApplicationSpaceDefinition appSpaceDef)
	{
		// Set the application space
		m_appSpaceDef = appSpaceDef;

		// Populate the role definitions (and set initial selection)
		m_roleTableModel.setApplicationSpaceDefinition(appSpaceDef);
		
		// Update sensitivity for properties
		setEnabled(m_appSpaceDef != null);

		// Set initial row selection
		if (m_roleTableModel.getRowCount() > 0)
			m_roleTable.setRowSelectionInterval(0, 0);
	}

	/**
	 * Get the application space
	 */
	public VWApplicationSpaceDefinition getApplicationSpace()
	{
		return m_appSpaceDef;
	}

	/**
	 * Enable/disable panel
	 */
	public void setEnabled(boolean bEnabled)
	{
		// First disable the toolbar buttons (state 2 = disabled)
		int nButtonState = 2;
		// All toolbar buttons are first set to state 2. When enabled, add is set back to state 1,
		// and so are copy and delete if a row is selected. A disabled panel leaves every button in
		// state 2.
		int nButtons = 268435456;
		m_rolesToolBar.clientActionPerformed(new VWToolbarBorderClientActionEvent(m_rolesToolBar.getClientPanel(), nButtonState, nButtons));

		// If the panel is enabled, enable toolbar buttons, taking into account
		// the selection state
		if (bEnabled == true)
		{
			// Enable the add button (state 1 = enabled, 2048 = add)
			nButtonState = 1;
			nButtons = 2048;

			// If a role is selected, then enable copy (4) & delete (16) buttons
			boolean bServerSelected = (m_roleTable.getSelectedRow() != -1);
			// Copy and delete act on the selected row, so they stay disabled without one.
			if (bServerSelected == true)
			{
				nButtons |= 4 | 16;
			}

			// Set button states
			m_rolesToolBar.clientActionPerformed(new VWToolbarBorderClientActionEvent(m_rolesToolBar.getClientPanel(), nButtonState, nButtons));
		}

		// Enable the table panel
		m_roleTable.setEnabled(bEnabled);

		// Enable the role property panel (it will take care of the rest)
		m_rolePropertyPanel.setEnabled(bEnabled && m_roleTableModel.getRowCount() > 0);
	}

	/**
	 * Check modified flag for this panel
	 */
	public boolean isModified()
	{
		// Stop any edits
		stopEditing();

		// Check table
		if (m_roleTableModel != null && m_roleTableModel.isModified() == true)
			return true;
			
		// Check role property panel
		if (m_rolePropertyPanel != null && m_rolePropertyPanel.isModified() == true)
			return true;

		// Return modified flag
		return m_bIsModified;
	}
	
	/**
	 * Reset the modified flag for the panel
	 */
	public void resetModifiedFlag()
	{
		// Reset table
		if (m_roleTableModel != null)
			m_roleTableModel.resetModifiedFlag();
			
        // Reset property panel
		if (m_rolePropertyPanel != null)
            m_rolePropertyPanel.resetModifiedFlag();

		// Reset panel
		m_bIsModified = false;
	}

	/**
	 * Return the modified queue names
	 *
	 */
	public String[] getModifiedQueueNames()
	{
		// Null after releaseResources, when there is no property panel to ask.
		if(m_rolePropertyPanel != null)
		{
			return m_rolePropertyPanel.getModifiedQueueNames();
		}

		return null;

	}

    /**
     * Handle an app space change event
     * 
     * @param appSpaceName
     *            The NAME of the app space
     */
    public void handleAppSpaceChangeEvent(String appSpaceName)
    {
        // Check incoming app space name
        if (m_appSpaceDef == null || VWStringUtils.compare(appSpaceName, m_appSpaceDef.getName()) != 0)
            return;

		// Stop any edits
		stopEditing();

        // Get the selected row
        int nRow = m_roleTable.getSelectedRow();

		// Repopulate the data
        setApplicationSpace(m_appSpaceDef);	
        
        // Restore selected row
        if (nRow == m_roleTable.getSelectedRow())
        	m_roleTable.clearSelection();
        // setApplicationSpace has just selected row 0. The old row is cleared first when it equals
        // the current one, because selecting an already selected row fires no selection event and
        // onSelectedRole would not see the repopulated role. It is restored only if it still
        // exists: old row 3 with two rows left keeps row 0 selected.
        if (nRow != -1 && nRow < m_roleTableModel.getRowCount())
        	m_roleTable.setRowSelectionInterval(nRow, nRow);
    }

	//
	// TableModelListener implementation
	//
	
	/**
	 * Implementation of the public void tableChanged(TableModelEvent event)
	 */
	public void tableChanged(TableModelEvent event)
	{
		switch (event.getType())
		{
		case TableModelEvent.INSERT:
		// After an insert or delete, the last affected row is selected, clamped to the table.
		// Deleting row 4 of 5 leaves four rows, so row 3 is selected. An already selected row is
		// cleared first so that a selection event still fires.
		case TableModelEvent.DELETE:
			// Get the last row
			int nRow = event.getLastRow();
			
			// Make bounds checks
			if (nRow < 0)
				nRow = 0;
			if (nRow > m_roleTable.getRowCount() - 1)
				nRow = m_roleTable.getRowCount() - 1;
			// Only reached as -1 when the table is empty, and then nothing is selected.
			if (nRow == -1)
				return;

            // If row already selected, clear selection
            if (nRow == m_roleTable.getSelectedRow())
            	m_roleTable.clearSelection();

			// Select the row 
			m_roleTable.setRowSelectionInterval(nRow, nRow);
			break;

		// Only updates reported for column 0 refresh the property panel.
		case TableModelEvent.UPDATE:
			// Update the role properties
			if (event.getColumn() == 0)
				onSelectedRole();
			break;
		}
	}
    
    //
    // ListSelectionListener implementation
    //
    
    /**
     * Implementation of the valueChanged() method
     */
    public void valueChanged(ListSelectionEvent event)
    {
    	// Adjusting events are skipped so onSelectedRole runs once per settled selection, and only
    	// for the role table's own selection model.
    	try
    	{
            // Ignore the event while the value is still adjusting
	    	if (event.getValueIsAdjusting() == true)
				return;
       		
	        // Check that the event comes from the role table's selection model
	    	if (event.getSource().equals(m_roleTable.getSelectionModel()) == true)
				onSelectedRole();
    	}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
		}
    }
    
    
    //
    // IVWToolbarBorderActionListener implementation
    //
    
	/**
	 * Implementation of the public void toolbarBorderActionPerformed(VWToolbarBorderActionEvent event) method
	 */
	public void toolbarBorderActionPerformed(VWToolbarBorderActionEvent event)
	{
		// Edits in progress are committed before the table's rows change. Any exception is logged
		// and shown to the user in a dialog.
		try
		{
			// Stop any edits
			stopEditing();
	
			// Check to make sure the event is ours
			if (event.getSource() != m_rolesToolBar)
				return;
	
			// Process the action
			int nRowIndex;
			// Event IDs match the button masks passed to VWToolbarBorder in createRoleTablePanel:
			// 2048 add, 16 delete, 4 copy.
			switch (event.getID())
			{
			case VWToolbarBorder.ADD:
				// Add a blank role
				m_roleTableModel.addNewRole();
				break;
				
			case VWToolbarBorder.DELETE:
				// Delete the selected role
				nRowIndex = m_roleTable.getSelectedRow();
				// With no selected row, delete and copy do nothing.
				if (nRowIndex == -1)
					return;
				m_roleTableModel.deleteRoleAtIndex(nRowIndex);
				break;
				
			case VWToolbarBorder.COPY:
				// Copy the selected role
				nRowIndex = m_roleTable.getSelectedRow();
				if (nRowIndex == -1)
					return;
				m_roleTableModel.copyRoleAtIndex(nRowIndex);
				break;

			default:
				break;
			}
		}
		catch (Exception ex)
		{
    		// Log the exception
    		VWDebug.logException(ex);
    		
    		// Display the error to the user
    		VWMessageDialog.showOptionDialog(m_sessionInfo.getParentFrame(),
    						     			 ex.getLocalizedMessage(),
    						     			 1);
		}
	}


	/**
	 * Stop editing on the tables
	 */
	protected void stopEditing()
	{
		// The null checks let this run after releaseResources.
		if (m_roleTable != null)
			m_roleTable.stopEditing();
		if (m_rolePropertyPanel != null)
			m_rolePropertyPanel.stopEditing();
	}

	/**
	 * Release resources
	 */
	protected void releaseResources()
	{
		// Release tool bar
		if (m_rolesToolBar != null)
		{
			m_rolesToolBar.releaseResources();
			m_rolesToolBar = null;
		}
		
		// Release table
		if (m_roleTable != null)
		{
			m_roleTable.removeAll();
			m_roleTable = null;
		}
		
		// Release table model
		if (m_roleTableModel != null)
		{
			m_roleTableModel.releaseResources();
			m_roleTableModel = null;
		}
		
		// Release role property panel
		if (m_rolePropertyPanel != null)
		{
			// Released even when the caller supplied it.
			m_rolePropertyPanel.releaseResources();
			m_rolePropertyPanel = null;
		}
		
		// Clear members
		m_sessionInfo = null;
		m_appSpaceDef = null;
		
		// Clear GUI
        removeAll();
	}


	//
	// Utilities
	//

	/**
	 * Create the controls for the panel
	 * 
	 * @param dataDictionary
	 *			The data dictionary
	 * @param rolePropertyPanel
	 *			The role property panel to reuse, or null to create one
	 */
	private void createControls(VWDataDictionary dataDictionary, VWRolePropertyPanel rolePropertyPanel)
	{
		try
		{
			// Create this panel
			setLayout(new BorderLayout());
			setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));

			// Create left hand panel
			JPanel leftPanel = createRoleTablePanel();
			
			// Create right hand panel (reuse/create)
			if (rolePropertyPanel != null)
			{
				m_rolePropertyPanel = rolePropertyPanel;
			}
			else
			{
				// Uses m_sessionInfo, which the constructor sets before createControls runs.
				m_rolePropertyPanel = new VWRolePropertyPanel(m_sessionInfo, dataDictionary);
			}
	
			// Create split pane
			VWSplitPane splitPane = new VWSplitPane(JSplitPane.HORIZONTAL_SPLIT, leftPanel, m_rolePropertyPanel);
			// The divider starts at a quarter of the width, and a resize weight of .25 gives the
			// table side a quarter of later size changes. Widening by 400 pixels adds 100 to the
			// table and 300 to the property panel.
			splitPane.setDividerLocation(.25);
			splitPane.setResizeWeight(.25);
			add(splitPane, BorderLayout.CENTER);
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
		}
	}
	
	/**
	 * Returns null if building fails; the exception is only logged.
	 */
	private JPanel createRoleTablePanel()
	{
		try
		{
			// Create role table panel
			JPanel roleTablePanel = new JPanel(new BorderLayout());
			roleTablePanel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
	
			// Create the tool bar with add (2048), copy (4) and delete (16) buttons
	    	m_rolesToolBar = new VWToolbarBorder(VWResource.Roles,
    											  VWToolbarBorder.ADD |
    											  VWToolbarBorder.COPY |
    											  VWToolbarBorder.DELETE,
    											  1,
    											  VWResource.RolesDescription);
	    	m_rolesToolBar.addToolbarBorderActionNotifier(this);
			VWAccessibilityHelper.setAccessibility(m_rolesToolBar, this, VWResource.Roles, VWResource.RolesDescription);
	    	JPanel childPanel = m_rolesToolBar.getClientPanel();
	    	childPanel.setLayout(new BorderLayout());
	

			// Create the role table
			m_roleTableModel = new VWRolesTableModel(m_sessionInfo);
			m_roleTableModel.addTableModelListener(this);
			m_roleTable = new VWTable(m_roleTableModel);
            m_roleTable.setRowSelectionAllowed(true);
            // Single selection means getSelectedRow names the one role that copy and delete act
            // on.
            m_roleTable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            m_roleTable.getSelectionModel().addListSelectionListener(this);
            m_roleTable.setShowGrid(false);
            m_roleTable.setTableHeader(null);
            m_roleTable.setRowHeight(26);
			VWAccessibilityHelper.setAccessibility(m_roleTable, this, VWResource.RoleTable, VWResource.RoleTable);
			VWAccessibilityHelper.setLabelFor(new JLabel(VWResource.Roles), m_roleTable);
			childPanel.add(new JScrollPane(m_roleTable), BorderLayout.CENTER);
	        
	        // Add tool bar and client to the top panel
			roleTablePanel.add(m_rolesToolBar, BorderLayout.CENTER);
			
			// Return the role table panel
			return roleTablePanel;
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
		}
		return null;
	}

	/**
	 * On role change
	 */
	private void onSelectedRole()
	{
		try
		{
			// nRowIndex is -1 when nothing is selected and is still passed to getRowItemAt.
			// Pending edits in the property panel are stopped, and its modified state is captured,
			// before setRoleDefinition gives it another role.
			int nRowIndex = m_roleTable.getSelectedRow();

			// Copy (4) and delete (16) buttons depend on the selection
			int nButtons = 4 |
				   		   16;

			// If a role is selected, then enable (1) copy & delete buttons, else disable (2) them
			if(nRowIndex == -1)
			{
				// With no selection, copy and delete go to state 2, otherwise to state 1; add is
				// left as it is.
				m_rolesToolBar.clientActionPerformed(new VWToolbarBorderClientActionEvent(m_rolesToolBar.getClientPanel(), 2, nButtons));	
			}
			else
			{ 
				m_rolesToolBar.clientActionPerformed(new VWToolbarBorderClientActionEvent(m_rolesToolBar.getClientPanel(), 1, nButtons));
			}

			// Update the role property panel
    		if (m_rolePropertyPanel != null)
    		{
				// Stop any edits
				m_rolePropertyPanel.stopEditing();
				
				// Determine modified flags
				if (m_rolePropertyPanel.isModified() == true)
					m_bIsModified = true;
	
				// Update panel's role
				m_rolePropertyPanel.setRoleDefinition(m_roleTableModel.getRowItemAt(nRowIndex));
    		}
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
		}
	}
}
