/*
 * Shows the workflow's XML data fields in a single-selection table inside a toolbar border, with
 * copy, delete and field usage actions on the selected row. init stores the shared
 * VWAuthPropertyData and builds the table model, the table and the column editors. It then
 * subscribes to the map-change, table-action and property-change notifiers that the shared data
 * provides. Model insert and delete events move the selection, and selection changes or updates to
 * the selected row recompute which toolbar buttons are enabled. Pending edits are committed before
 * toolbar actions, on table action 100, and through stopEditing, which VWWorkflowPropPanel calls
 * on main tab switches.
 */
package filenet.vw.toolkit.design.property.workflow;

import filenet.vw.api.VWFieldDefinition;
import filenet.vw.base.VWDebug;
import filenet.vw.toolkit.design.property.VWAuthPropertyData;
import filenet.vw.toolkit.design.property.dialog.VWFieldUsageDialog;
import filenet.vw.toolkit.design.property.event.IVWMapChangedListener;
import filenet.vw.toolkit.design.property.event.VWMapChangedEvent;
import filenet.vw.toolkit.design.property.resources.VWResource;
import filenet.vw.toolkit.design.property.tables.VWSchemaElementEditor;
import filenet.vw.toolkit.design.property.tables.VWXMLFieldTableModel;
import filenet.vw.toolkit.utils.dialog.VWMessageDialog;
import filenet.vw.toolkit.utils.event.IVWPropertyChangeListener;
import filenet.vw.toolkit.utils.event.IVWPropertyChangeSource;
import filenet.vw.toolkit.utils.event.IVWTableActionListener;
import filenet.vw.toolkit.utils.event.VWPropertyChangeEvent;
import filenet.vw.toolkit.utils.event.VWTableActionEvent;
import filenet.vw.toolkit.utils.table.VWFieldsCellEditor;
import filenet.vw.toolkit.utils.table.VWFieldsCellRenderer;
import filenet.vw.toolkit.utils.table.VWTable;
import filenet.vw.toolkit.utils.table.VWTableCellRenderer;
import filenet.vw.toolkit.utils.uicontrols.border.IVWToolbarBorderActionListener;
import filenet.vw.toolkit.utils.uicontrols.border.VWToolbarBorder;
import filenet.vw.toolkit.utils.uicontrols.border.VWToolbarBorderActionEvent;
import filenet.vw.toolkit.utils.uicontrols.border.VWToolbarBorderClientActionEvent;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableColumn;

class VWXMLDataFieldPanel extends    JPanel
                          implements IVWMapChangedListener,
                                     IVWToolbarBorderActionListener,
                                     TableModelListener,
                                     ListSelectionListener,
                                     IVWPropertyChangeListener,
                                     IVWTableActionListener
                                     
{
	//------------------------------------------------------------------
	// VWXMLDataFieldPanel - Data Members
	//------------------------------------------------------------------
    private VWToolbarBorder m_nameBorder = null;
    /**
     * Table showing the model rows; its selected row is the target of every toolbar action.
     */
    private VWTable m_xmlDataFieldTable = null;
    private VWXMLFieldTableModel m_xmlFieldTableModel = null;
    /**
     * Shared property data; it supplies the model, the event notifiers, the field lookup and the
     * main container for dialogs.
     */
    private VWAuthPropertyData m_authPropertyData = null;
    
    //------------------------------------------------------------------
	// VWXMLDataFieldPanel Implementation
	//------------------------------------------------------------------

	//------------------------ construction -----------------------------
    public VWXMLDataFieldPanel() {}

	//----------------------- initialization ----------------------------
    public void init(VWAuthPropertyData authPropertyData)
    {
        try
        {
            // Must be assigned before initTableControls, which passes it to the table model and
            // the cell editors.
            m_authPropertyData = authPropertyData;

            // init layout
            setLayout(new BorderLayout());

            // create input controls
            initTableControls();

            // add controls and listeners
            m_nameBorder.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
            add(m_nameBorder, BorderLayout.CENTER);
    		// Subscribing after the table exists means incoming events always find the model and
    		// table built.
    		m_authPropertyData.getMapChangeEventNotifier().addMapChangedListener((IVWMapChangedListener)this);
            m_authPropertyData.getTableActionEventNotifier().addTableActionListener(this);
            m_authPropertyData.getPropertyChangeEventNotifier().addPropertyChangeListener(this);
        }
        catch (Exception e)
        {
            VWDebug.logException(e);
        }
    }

	//----------------------- event processing --------------------------
	public void stopEditing()
	{
		// The null check covers a failed init, where the table was never created.
		if (m_xmlDataFieldTable != null)
			m_xmlDataFieldTable.stopEditing();		
	}

    public void mapChanged(VWMapChangedEvent event)
    {
        switch (event.getID())
        {
	      	// Event ID 554 reloads the model and resets the selection; other IDs are ignored.
	      	case 554:
				reinitialize();
				break;
        }
    }

    public void toolbarBorderActionPerformed(VWToolbarBorderActionEvent event)
    {
		try
		{
			// Pending cell edits are committed first, so the model acts on current values.
			m_xmlDataFieldTable.stopEditing();
			
			// Events from any border other than this panel's are ignored.
			if (event.getSource() != m_nameBorder)
				return;

			// Actions apply only when a row is selected; with single selection mode this is the
			// one row acted on.
			int nRowIndex = m_xmlDataFieldTable.getSelectedRow();
			if (nRowIndex != -1)
			{
		
				switch (event.getID())
				{
					case VWToolbarBorder.COPY: // copy
						m_xmlFieldTableModel.copyItem(nRowIndex);
						// The selected row is read again after the copy, because a resulting
						// INSERT event handled in tableChanged may have moved the selection.
						m_xmlDataFieldTable.ensureRowIsVisible(m_xmlDataFieldTable.getSelectedRow());
						break;

					case VWToolbarBorder.DELETE: // delete
						m_xmlFieldTableModel.deleteItem(nRowIndex);
						break;

					case VWToolbarBorder.STEPUSAGE: // field usage
						onFieldUsage();
						break;
				}
			}
		}
		catch (Exception e)
		{
			VWDebug.logException(e);
		}    	
    }

	public void tableChanged(TableModelEvent event)
	{
		switch (event.getType())
		{
			case TableModelEvent.DELETE:
			case TableModelEvent.INSERT:
				// The selection moves to the event's last row clamped into the table range; e.g. a
				// last row of 4 with 4 rows left selects row 3, and a negative value selects row
				// 0.
				int nRow = event.getLastRow();
				if (nRow < 0)
					nRow = 0;
				if (nRow > m_xmlDataFieldTable.getRowCount() - 1)
					nRow = m_xmlDataFieldTable.getRowCount() - 1;
				// Clearing first forces a selection change even when the row index is unchanged,
				// so valueChanged still refreshes the toolbar.
				if (nRow == m_xmlDataFieldTable.getSelectedRow())
					m_xmlDataFieldTable.clearSelection();
				m_xmlDataFieldTable.setRowSelectionInterval(nRow, nRow);
				break;

			case TableModelEvent.UPDATE:
				// A whole-row update to the selected row can change which actions apply to it, so
				// the buttons are recomputed.
				if (event.getColumn() == TableModelEvent.ALL_COLUMNS)
				{
					int nSelectedRow = m_xmlDataFieldTable.getSelectedRow();
					if (nSelectedRow == event.getLastRow())
						updateToolbarButtonStates();
				}
				break;
		}
	}

	public void valueChanged(ListSelectionEvent event)
	{
		// Intermediate events during a selection drag are skipped; the buttons update once the
		// selection settles.
		if (!event.getValueIsAdjusting())
			updateToolbarButtonStates();
	}

	public void propertyChange(VWPropertyChangeEvent event)
	{
		if (m_xmlFieldTableModel == null)
			return;
				
		Object source = event.getSource();
		
		// Only changes from other property change sources are handled, so events raised by this
		// panel do not loop back.
		if (source instanceof IVWPropertyChangeSource && source != this)
		{
			switch (event.getID())
			{
				case 547:
				case 548:
				case 549:
					// Called only for its effect on the model; the returned combo box is
					// discarded.
					m_xmlFieldTableModel.getSchemaComboBox();
					break;
			}
		}
	}

	public void tableActionPerformed (VWTableActionEvent event)
	{
		switch (event.getID())
		{
			// Table action 100 commits any cell edit in progress.
			case 100:
	            if (m_xmlDataFieldTable != null)
	                m_xmlDataFieldTable.stopEditing();
				break;
		}
	}

	//------------------------- helper methods --------------------------
	private void reinitialize()
	{
		if (m_xmlFieldTableModel != null)
			m_xmlFieldTableModel.reinitialize();
		
	    if (m_xmlDataFieldTable != null)
	    {
	        // Clearing before selecting row 0 makes sure a selection event fires and the toolbar
	        // is refreshed.
	        m_xmlDataFieldTable.clearSelection();
	        m_xmlDataFieldTable.setRowSelectionInterval(0,0);
	    }
	}

    private void initTableControls()
    {
        // create table control
        m_nameBorder = new VWToolbarBorder(VWResource.s_xmlDataFields, 52);
        m_nameBorder.clientActionPerformed(new VWToolbarBorderClientActionEvent(m_nameBorder.getClientPanel(),
                                                                             2,
                                                                             268435456));
        m_nameBorder.addToolbarBorderActionNotifier((IVWToolbarBorderActionListener)this);

        JPanel xmlSchemaNamePanel = m_nameBorder.getClientPanel();
        xmlSchemaNamePanel.setLayout(new BorderLayout());

        // The model is built from the shared data, and this panel listens to it so that inserts,
        // deletes and updates reach tableChanged.
        m_xmlFieldTableModel = new VWXMLFieldTableModel(m_authPropertyData);
        m_xmlFieldTableModel.addTableModelListener((TableModelListener)this);
        m_xmlDataFieldTable = new VWTable(m_xmlFieldTableModel);

        // add the list selection listener
        ListSelectionModel lsModel = m_xmlDataFieldTable.getSelectionModel();
        if (lsModel != null)
        {
    		// Single selection keeps getSelectedRow unambiguous for the toolbar actions.
    		lsModel.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            lsModel.addListSelectionListener(this);
        }

        // display the table
        xmlSchemaNamePanel.add(new JScrollPane(m_xmlDataFieldTable));

        // narrow the inheritance column when inherited properties are shown
        TableColumn tcElement = null;
        // Logical column 0 is fixed at 20 px only when inherited properties are shown;
        // getActualColumnIndex converts each logical column number into the table's column index.
        if (m_authPropertyData.getShowInheritedProperties())
        {
        	tcElement = m_xmlDataFieldTable.getColumnModel().getColumn(m_xmlFieldTableModel.getActualColumnIndex(0));
        	if (tcElement != null)
        	{
        		tcElement.setMaxWidth(20);
        		tcElement.setMinWidth(20);
        	}
        }

        // associate cell editors and cell renderers with the columns
        tcElement = m_xmlDataFieldTable.getColumnModel().getColumn(m_xmlFieldTableModel.getActualColumnIndex(2));
        if (tcElement != null)
        {
        	// Logical columns 2, 3, 5 and 6 get editors from the model or the shared data; column
        	// 7 only gets a renderer here.
        	tcElement.setCellEditor(new DefaultCellEditor(m_xmlFieldTableModel.getSchemaComboBox()));
        	tcElement.setCellRenderer(new VWTableCellRenderer());
        }
        tcElement = m_xmlDataFieldTable.getColumnModel().getColumn(m_xmlFieldTableModel.getActualColumnIndex(3));
        if (tcElement != null)
        {
        	tcElement.setCellEditor(new VWSchemaElementEditor(m_xmlFieldTableModel));
        	tcElement.setCellRenderer(new VWTableCellRenderer());
        }
        tcElement = m_xmlDataFieldTable.getColumnModel().getColumn(m_xmlFieldTableModel.getActualColumnIndex(5));
        if (tcElement != null)
        {
        	tcElement.setCellEditor(new DefaultCellEditor(m_xmlFieldTableModel.getMergeTypeComboBox()));
        	tcElement.setCellRenderer(new VWTableCellRenderer());
        }
        tcElement = m_xmlDataFieldTable.getColumnModel().getColumn(m_xmlFieldTableModel.getActualColumnIndex(6));
        if (tcElement != null)
        {
        	tcElement.setCellEditor(new VWFieldsCellEditor(m_authPropertyData.getMainContainer(), false));
        	tcElement.setCellRenderer(new VWFieldsCellRenderer());
        }
        tcElement = m_xmlDataFieldTable.getColumnModel().getColumn(m_xmlFieldTableModel.getActualColumnIndex(7));
        if (tcElement != null)
            tcElement.setCellRenderer(new VWFieldsCellRenderer()); // Just display the field content
	}

    private void updateToolbarButtonStates()
	{
		// reset the toolbar buttons first,
		// after this, we make some conditional adjustments
		m_nameBorder.clientActionPerformed
			(new VWToolbarBorderClientActionEvent (m_nameBorder.getClientPanel(),
		        2,
				268435456));

		// Buttons are added after the reset only when a row other than the last is selected; e.g.
		// with 3 rows, row 2 keeps the reset state, while row 1 gains copy and field usage, plus
		// delete when canDeleteRow allows it.
		int nRowIndex = m_xmlDataFieldTable.getSelectedRow();
		
		if (m_xmlFieldTableModel != null && nRowIndex != -1)
		{
			int nRowCount = m_xmlFieldTableModel.getRowCount();

			// NOT on the last row, there are copy, and field usage
			if (nRowIndex != nRowCount - 1)
			{
				int nButtons = 36; // field usage | copy

				// See what else we can show on this line				
				if (m_xmlFieldTableModel.canDeleteRow(nRowIndex))
					nButtons |= 0x10; // delete

				m_nameBorder.clientActionPerformed
				        (new VWToolbarBorderClientActionEvent (m_nameBorder.getClientPanel(),
				                1,
				                nButtons));
			}
		}
	}
    
	public void onFieldUsage()
	{
		try
		{
	        // The field name comes from model column 1 of the selected row and is looked up in the
	        // shared data to get its definition.
	        int nRowIndex = m_xmlDataFieldTable.getSelectedRow();
	
	        String fieldName = (String)m_xmlFieldTableModel.getValueAt(nRowIndex, 1);
	        
	        if (m_authPropertyData != null)
	        {
	            VWFieldDefinition fieldDef = m_authPropertyData.getField(fieldName);
	            VWFieldUsageDialog fieldUsageDialog = new VWFieldUsageDialog(m_authPropertyData.getMainContainer());
	    		fieldUsageDialog.init(m_authPropertyData, fieldDef);
	    		
	    		// The usage dialog is shown only when it found maps; otherwise a message says that
	    		// no writable maps are available.
	    		if (fieldUsageDialog.hasMaps())
	    			fieldUsageDialog.setVisible(true);
	    		else
		            VWMessageDialog.showOptionDialog(m_authPropertyData.getMainContainer(),
		                                             VWResource.s_noAvailableWritableMaps,
		                                             2);
	        }
		}
		catch (Exception e)
		{
			VWDebug.logException(e);
		}
	}
}

//------------------------------------------------------------------------------
// end of file
//------------------------------------------------------------------------------
