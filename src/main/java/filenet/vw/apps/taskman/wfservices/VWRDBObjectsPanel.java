package filenet.vw.apps.taskman.wfservices;

import filenet.vw.api.VWException;
import filenet.vw.apps.taskman.VWTaskPropertyChangedEvent;
import filenet.vw.apps.taskman.VWTaskPropertyChangedListener;
import filenet.vw.apps.taskman.VWTaskTabPanel;
import filenet.vw.apps.taskman.wfservices.resources.VWResource;
import filenet.vw.base.VWDebug;
import filenet.vw.toolkit.utils.table.VWTable;
import filenet.vw.toolkit.utils.uicontrols.border.IVWToolbarBorderActionListener;
import filenet.vw.toolkit.utils.uicontrols.border.VWToolbarBorder;
import filenet.vw.toolkit.utils.uicontrols.border.VWToolbarBorderActionEvent;
import filenet.vw.toolkit.utils.uicontrols.border.VWToolbarBorderClientActionEvent;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Tab panel that edits the RDB object key/value pairs of a region in a table, with new and delete
 * actions on its toolbar border. Edits go straight into the VWRegionRDBObjects passed to the
 * constructor.
 */
public class VWRDBObjectsPanel extends VWTaskTabPanel implements 
       TableModelListener, ListSelectionListener, IVWToolbarBorderActionListener, VWTaskPropertyChangedListener
{
    private VWToolbarBorder m_toolBarBorder = null;
    private VWTable m_table = null;
    private VWRDBObjectsTableModel m_tableModel = null;
    private VWRegionRDBObjects m_rdbs = null;
    private boolean m_bEnabled = true;
    
	public VWRDBObjectsPanel(VWRegionRDBObjects rdbs)
	{	
		try 
		{						
			// set local objects from the arguments
			m_rdbs = rdbs;
			
			// init our UI
			initLayout();
            
            // initialize control state
            refreshControlState();
		}
		catch (Exception e) 
		{	
			// A failure here is only logged, so the panel can exist with some fields still null
			// and later calls would then fail.
			VWDebug.logException(e);			
		}
	}

    /**
     *  Enable or disable the components.
     */
    public void setEnabled(boolean enabled)
    {
        super.setEnabled(enabled);
        // The flag is stored so refreshControlState can disable the new and delete actions even
        // when a row is selected.
        m_table.setEnabled(enabled);
        m_bEnabled = enabled;
        // refresh the control state
        refreshControlState();
    }
    
    /**
     *  Return true if the data model is dirty.
     */
    public boolean isDirty()
    {
        // Any edit still open in a cell is committed first, so the dirty flag also covers the
        // value being typed.
        stopTableEditing();
        return m_tableModel.isDirty();
    }
    
    /**
     *  Clear the data model dirty flag.
     */
    public void clearDirty()
    {
        m_tableModel.clearDirty();
    }
    
    /**
     *  Return the updated attributes.
     */
    public VWRegionRDBObjects getRDBObjects()
    {
        // Commits a pending cell edit so the returned objects hold the latest text; it is the same
        // instance given to the constructor.
        stopTableEditing();
        return m_rdbs;
    }
    
    /**
     *  Stop the table editing.
     */
    public void stopTableEditing()
    {
        if (m_table != null)
        {
            m_table.stopEditing();
        }
    }
    
	/**
	* This method handles all "taskPropertyChanged" change events.
	* 
	*/
	public void taskPropertyChanged(VWTaskPropertyChangedEvent evt)	
	{       
        // refresh the table model so the property changes are reflected
        if (evt.propertiesApplied())
        {
            // A re-sort fires a full table change, which redraws the rows after the properties
            // were applied.
            m_tableModel.sort();
        }
	}
    
    /**
    * This method validates all of the text fields.
    */
    public void validateTextFields() throws VWException
    {
    	// validate the superclass fields
    	super.validateTextFields();

    	// stop editing any table cells
    	stopTableEditing();
    	
    	// validate the attributes
    	m_tableModel.validate();
    	
    }
    
    /**
     *  Handles changes of the table model.
     */
    public void tableChanged(TableModelEvent event)
    {
        switch (event.getType())
        {
            case TableModelEvent.DELETE:
            case TableModelEvent.INSERT:
                if (m_table.getRowCount() == 0)
                {
                    return;
                }
                
                // Selects the row before the last affected one, kept at 0 or above; after deleting
                // row 3 the selection moves to row 2.
                int nRow = event.getLastRow() - 1;
                if (nRow < 0) nRow = 0;
                
                // Clearing the selection first makes the selection model report a change even when
                // the same row is selected again.
                if (nRow == m_table.getSelectedRow())
                {
                    m_table.clearSelection();
                }
                m_table.setRowSelectionInterval(nRow, nRow);
                
                // make sure the "new" row is visible and selected           
                m_table.ensureRowIsVisible(nRow);
                break;
                
            default:
                break;
        }       
        
        // check for dirty flag
        if(m_tableModel.isDirty())
        {
            // Any model change that leaves the model dirty is passed on as a task property change,
            // so the owning dialog can see unsaved edits.
            taskPropertyChanged((String)null);
        }
    }
    
    /**
     *  Handles changes of the table selection.
     */
    public void valueChanged(ListSelectionEvent event)
    {
        // Waits for the end of a drag selection so the toolbar state is worked out only once.
        if (!event.getValueIsAdjusting())
        {      
            // refresh the control state
            refreshControlState();
        }
    }   

	/**
	* This method handles the action events that get generated due to actions on command buttons and menus
	*
	* @param   event	   The toolbar action event.
	*
	*/
	public void toolbarBorderActionPerformed(VWToolbarBorderActionEvent event)
	{  
		try
		{                                                                         
		    // 2048 and 16 are the new and delete action IDs given in the mask 2064 (2048 + 16)
		    // when the toolbar border is built.
		    switch(event.getID())
            {          
                // new
                case VWToolbarBorder.ADD:
                {
                    // A cell edit still open is committed before the row count shifts.
                    stopTableEditing();
                    
                    // add a row to the end of the table
                    int nRow = m_tableModel.getRowCount();
                    m_tableModel.addRow();
                    
                    // make sure the new row is visible and selected           
                    m_table.setRowSelectionInterval(nRow, nRow);
                    // Puts the focus column on the key column so the new empty row can be typed
                    // into at once.
                    m_table.setColumnSelectionInterval(0, 0);
                    m_table.ensureRowIsVisible(nRow);
                    break;
                }
                
                // delete
                case VWToolbarBorder.DELETE:
                {
                    onDeleteRows();
                    break;
                }
                
                default:
                	break; 
            }
            
            // Runs after every toolbar action, including unknown IDs.
            taskPropertyChanged((String)null);			
		} 
		catch (Exception e) 
		{	
			VWDebug.logException(e);			
		}
	}

    /**
     * Refreshes the control state.
     */
    private void refreshControlState()
    {
        // check to make sure that something is selected
        boolean bSelectionEnabled = true;
        
        int nFirstIndex = m_table.getSelectionModel().getMinSelectionIndex();
        int nLastIndex = m_table.getSelectionModel().getMaxSelectionIndex();
        // The selection counts only when something is selected and its upper end is no greater
        // than the row count.
        if (nFirstIndex < 0 || nLastIndex > m_tableModel.getRowCount())
        {
            bSelectionEnabled = false;
        }   
        
        // check the selected attribute
        VWRegionRDBObject attribute = m_tableModel.getRDBObject(m_table.getSelectedRow());
        // A required object cannot be deleted, so a selection that includes one disables delete.
        // Only the lead selected row is checked.
        if (attribute != null && attribute.isRequired())
        {
            bSelectionEnabled = false;
        }
        
        // new (1 = enable, 2 = disable)
        if (m_bEnabled)
        {
            m_toolBarBorder.clientActionPerformed(new VWToolbarBorderClientActionEvent(m_toolBarBorder.getClientPanel(), 1, 2048));
        }
        else
        {
            m_toolBarBorder.clientActionPerformed(new VWToolbarBorderClientActionEvent(m_toolBarBorder.getClientPanel(), 2, 2048));
        }     
            
        // delete
        if (m_bEnabled && bSelectionEnabled)
        {
            m_toolBarBorder.clientActionPerformed(new VWToolbarBorderClientActionEvent(m_toolBarBorder.getClientPanel(), 1, 16));
        }
        else
        {
            m_toolBarBorder.clientActionPerformed(new VWToolbarBorderClientActionEvent(m_toolBarBorder.getClientPanel(), 2, 16));
        }     
    }

	/**
	* Create the panel layout and components
	*
	*/
	private void initLayout()
	{		
		// init the layout manager
		setLayout(new BorderLayout());

		// create the toolbar with the new (2048) and delete (16) actions
		m_toolBarBorder = new VWToolbarBorder(VWResource.RDBObjects, VWToolbarBorder.ADD | VWToolbarBorder.DELETE);
		// Must be registered before the table exists, because refreshControlState uses the toolbar
		// border straight after initLayout.
		m_toolBarBorder.addToolbarBorderActionNotifier(this);
		
	    // create the table
		m_tableModel = new VWRDBObjectsTableModel(m_rdbs);
        m_tableModel.addTableModelListener(this);
		m_table = new VWTable(m_tableModel);
		m_table.setRowSelectionAllowed(true);
        m_table.getSelectionModel().addListSelectionListener(this);
        
        // set the first column
        TableColumn aColumn = m_table.getColumn(m_table.getColumnName(0));
        // The custom renderer is set only on the key column, which is model column 0.
        aColumn.setCellRenderer(new VWRDBObjectCellRenderer(m_tableModel));
  
        // add the mouse listener to the table header
        m_table.getTableHeader().addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                TableColumnModel columnModel = m_table.getColumnModel();
                int viewColumn = columnModel.getColumnIndexAtX(e.getX());
                // Header clicks are mapped to model columns so sorting stays on the key even if
                // the columns have been reordered.
                int column = m_table.convertColumnIndexToModel(viewColumn);
                if (column == 0) {
                    m_tableModel.toggleSort();
                }
            }
        });
        
		// add the table to the client panel of the toolbar
		JPanel panel = m_toolBarBorder.getClientPanel();
		
        panel.setLayout(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();
        c.anchor = GridBagConstraints.NORTHWEST;
        c.fill = GridBagConstraints.BOTH; 
        c.gridwidth = GridBagConstraints.REMAINDER;
        c.gridheight = 1; 
        c.weightx = 1.0;
        c.weighty = 1.0;  
        c.gridx = 0;
        // gridy starts at RELATIVE (-1), so after the increment the scroll pane sits in grid row
        // 0.
        c.gridy++; 
		
        // Horizontal scrolling is turned off, so the columns shrink to fit the panel width.
        panel.add(new JScrollPane(m_table, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER), c);

		// add the toolbar border to this panel
		add(m_toolBarBorder, BorderLayout.CENTER);
	}

    /**
     *  Delete the selected rows.
     */
    private void onDeleteRows()
    {
        try 
        {
            stopTableEditing();
            
            int[] rows = m_table.getSelectedRows();

            // Rows are removed from the highest index down, so the indices still to be removed do
            // not shift.
            for (int nIndex = rows.length-1; nIndex >= 0; nIndex--)
            {
                m_tableModel.removeRow(rows[nIndex]); 
            }
        } 
        catch (Exception e)
        {	
            VWDebug.logException(e);			
        }
    }

    public static String _get_FILE_DATE() { return "$Date:   22 Feb 2008 12:16:56  $"; }
    public static String _get_FILE_AUTHOR() { return "$Author:   ctimbreza  $"; }
    public static String _get_FILE_REVISION() { return "$Revision:   1.1  $"; }
}
