/*
 * Base panel that shows a field table inside a toolbar border and drives its buttons. init must
 * run after a subclass has set m_fieldTableModel. It stores the property data, builds the toolbar
 * and a single-selection table over that model, and loads the rows by selecting row 0. Only then
 * does it register for map-change and table-action events. Toolbar clicks are dispatched to the
 * model or to handlers. Selection and model events both end in updateToolbarButtonStates, which
 * sends client action events to the toolbar according to the selected row. Setting the main
 * attachment fills m_changedItems, which listeners read through getItemsChanged.
 */
package filenet.vw.toolkit.design.property.workflow;

import filenet.vw.api.VWFieldDefinition;
import filenet.vw.api.VWFieldType;
import filenet.vw.api.VWMapDefinition;
import filenet.vw.api.VWMapNode;
import filenet.vw.api.VWParameterDefinition;
import filenet.vw.api.VWStepDefinition;
import filenet.vw.api.VWSystemConfiguration;
import filenet.vw.api.VWWorkflowDefinition;
import filenet.vw.base.VWDebug;
import filenet.vw.toolkit.design.property.VWAuthPropertyData;
import filenet.vw.toolkit.design.property.dialog.VWFieldUsageDialog;
import filenet.vw.toolkit.design.property.dialog.VWStepItem;
import filenet.vw.toolkit.design.property.event.IVWMapChangedListener;
import filenet.vw.toolkit.design.property.event.VWMapChangedEvent;
import filenet.vw.toolkit.design.property.resources.VWResource;
import filenet.vw.toolkit.design.property.tables.IVWFieldTableModel;
import filenet.vw.toolkit.design.property.tables.VWAttachmentTableModel;
import filenet.vw.toolkit.design.property.tables.VWFieldTableModel;
import filenet.vw.toolkit.utils.VWStringUtils;
import filenet.vw.toolkit.utils.dialog.VWDataFieldItem;
import filenet.vw.toolkit.utils.dialog.VWFieldNameSelectorDialog;
import filenet.vw.toolkit.utils.dialog.VWMessageDialog;
import filenet.vw.toolkit.utils.event.IVWPropertyChangeSource;
import filenet.vw.toolkit.utils.event.IVWTableActionListener;
import filenet.vw.toolkit.utils.event.VWTableActionEvent;
import filenet.vw.toolkit.utils.table.VWTable;
import filenet.vw.toolkit.utils.uicontrols.border.IVWToolbarBorderActionListener;
import filenet.vw.toolkit.utils.uicontrols.border.VWToolbarBorder;
import filenet.vw.toolkit.utils.uicontrols.border.VWToolbarBorderActionEvent;
import filenet.vw.toolkit.utils.uicontrols.border.VWToolbarBorderClientActionEvent;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

abstract class VWBasePropPanel extends JPanel implements IVWMapChangedListener,
    TableModelListener, ListSelectionListener, IVWToolbarBorderActionListener,
    IVWTableActionListener, IVWPropertyChangeSource
{
    // attributes
    protected VWAuthPropertyData m_authPropertyData = null;
    protected VWToolbarBorder m_toolBarBorder = null;
    protected VWTable m_fieldTable = null;
    protected IVWFieldTableModel m_fieldTableModel = null;
    /**
     * Replaced by onInitAttachment with a single launch step item before each property change
     * notification; it is null until then.
     */
    private Vector m_changedItems = null;

    public void highlightField(String fieldName)
    {
        // A null name gives row 0. Selection is only reset when the target differs from the
        // current row, so selecting the current row again sends no event.
        int rowIndex = findRowIndex(fieldName);
        if(rowIndex != m_fieldTable.getSelectedRow())
        {
            m_fieldTable.clearSelection();
            m_fieldTable.setRowSelectionInterval(rowIndex, rowIndex);
        } 	
    }

    public void stopEditing()
    {
        if(m_fieldTable!=null)
        m_fieldTable.stopEditing();
    }

    // implement IVWMapChangedListener

    public void mapChanged(VWMapChangedEvent event)
    {
        switch(event.getID())
        {
        // A map change event with id 554 reloads the table rows and resets the selection to row 0.
        case 554:
            reinitialize();
            break;
        }
    }

    // implement implicitly TableModelListener
    public void tableChanged(TableModelEvent event)
    {
        switch ( event.getType() )
        {
        case TableModelEvent.DELETE :
        case TableModelEvent.INSERT :
            // The event's last row is clamped into the current table. For example, after deleting
            // the last stored item of 3 (4 rows with the extra row), the table has 3 rows. A last
            // row of 5 would clamp to 2, and a negative one to 0.
            int nRow = event.getLastRow();
            if ( nRow < 0 )	nRow = 0;
            if ( nRow > m_fieldTable.getRowCount() - 1)
                nRow = m_fieldTable.getRowCount() - 1;
            // Only a real change of selection reaches valueChanged, which is what refreshes the
            // toolbar buttons.
            if ( nRow == m_fieldTable.getSelectedRow() )
                m_fieldTable.clearSelection();	// force a selection change event
            m_fieldTable.setRowSelectionInterval( nRow, nRow );
            break;

        // fireTableDataChanged reports a last row of Integer.MAX_VALUE, so a whole-table change
        // never matches here. Only an all-column update of the selected row refreshes the buttons.
        case TableModelEvent.UPDATE :
            if ( event.getColumn() == TableModelEvent.ALL_COLUMNS )
            {
                if ( m_fieldTable.getSelectedRow() == event.getLastRow() )
                    updateToolbarButtonStates();
            }
            break;
        }
    }

    // implement ListSelectionListener
    public void valueChanged(ListSelectionEvent listSelectionEvent)
    {
        // Intermediate selection events are ignored so the buttons are recomputed once per final
        // selection.
        if ( listSelectionEvent.getValueIsAdjusting() == false )
            updateToolbarButtonStates();
    }

    // implement IVWToolbarBorderActionListener
    public void toolbarBorderActionPerformed(VWToolbarBorderActionEvent actionEvent)
    {
        try
        {
            // Editing is stopped before any action, so every action below runs against rows with
            // no cell editor open.
            m_fieldTable.stopEditing();
            switch ( actionEvent.getID() )
            {
            case VWToolbarBorder.UP :
                onUp();
                break;

            case VWToolbarBorder.DOWN :
                onDown();
                break;

            case VWToolbarBorder.COPY :
                // After the copy the selected row is scrolled into view, since copyItem may change
                // the rows around it.
                m_fieldTableModel.copyItem(m_fieldTable.getSelectedRow());
                m_fieldTable.ensureRowIsVisible(m_fieldTable.getSelectedRow());
                break;

            case VWToolbarBorder.INITATT :
                onInitAttachment(m_fieldTable.getSelectedRow());
                break;

            case VWToolbarBorder.DELETE :
                m_fieldTableModel.deleteItem(m_fieldTable.getSelectedRow());
                break;

            case VWToolbarBorder.STEPUSAGE :
                onFieldUsage();
                break;

            // Errors from sorting, and from every other action, are caught below and only logged.
            case VWToolbarBorder.SORT_ASCENDING :
                m_fieldTableModel.sortAscending();
                break;

            case VWToolbarBorder.EXPOSED_FIELDS :
                onExposedFields();
                break;
            }
        }
        catch(Exception ex)
        {
            VWDebug.logException(ex);
        }
    }

    // IVWTableActionListener
    public void tableActionPerformed(VWTableActionEvent actionEvent)
    {
        switch ( actionEvent.getID() )
        {
        // Table action id 100 only ends editing, and only once the table exists.
        case 100 :
            if ( m_fieldTable != null )
                m_fieldTable.stopEditing();
            break;
        }
    }

    // implement IVWPropertyChangeSource
    public void notifyPropertyChange() {}

    public Vector getItemsChanged()
    {
        return m_changedItems;
    }

    /**
     * The order matters. createControls builds the table from the current m_fieldTableModel.
     * reinitialize needs that table to exist. Listeners are added last, so a map change cannot
     * trigger reinitialize before the table is built.
     */
    protected void init(VWAuthPropertyData authPropertyData, String description, int nFlags)
    {
        // save pointer to common authoring property data
        m_authPropertyData = authPropertyData;
        // create the controls
        createControls(description, nFlags);
        // initialize data in table
        reinitialize();
        // add change listeners
        m_authPropertyData.getMapChangeEventNotifier().addMapChangedListener(this);
        // The panel registers itself, so it receives table action ids handled in
        // tableActionPerformed.
        m_authPropertyData.getTableActionEventNotifier().addTableActionListener(this);
    }

    protected void reinitialize()
    {
        // The model is reloaded before row 0 is selected. Row 0 exists even with no stored items
        // whenever the model reports its extra row, as VWBaseFieldTableModel does.
        if(m_fieldTableModel!=null)
            m_fieldTableModel.reinitialize();
        m_fieldTable.clearSelection();
        m_fieldTable.setRowSelectionInterval(0, 0);
    }

    protected void createControls(String description, int nFlags)
    {
        try
        {
            // The toolbar border takes the whole grid cell and grows in both directions. The table
            // sits in a scroll pane in the center of the border's client panel.
            setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
            setLayout(new GridBagLayout());
            GridBagConstraints gbCons = new GridBagConstraints();
            gbCons.anchor = GridBagConstraints.NORTHWEST;
            gbCons.fill = GridBagConstraints.BOTH;
            gbCons.gridx = 0;
            gbCons.gridy = 0;
            gbCons.weightx = 1.0;
            gbCons.weighty = 1.0;
            gbCons.gridheight = 1;
            gbCons.gridwidth = 1;
            gbCons.insets = new Insets(2, 2, 2, 2);
            m_toolBarBorder = new VWToolbarBorder(description, nFlags);
            m_toolBarBorder.addToolbarBorderActionNotifier(this);
            add(m_toolBarBorder, gbCons);
            // The table is bound to whatever model the subclass assigned before init. A later
            // reassignment of m_fieldTableModel is not seen by this table.
            m_fieldTable = new VWTable(m_fieldTableModel);
            m_fieldTable.setName("m_fieldTable_VWBasePropPanel");
            m_fieldTable.setRowSelectionAllowed(true);
            m_fieldTable.getSelectionModel().addListSelectionListener(this);
            // Single selection makes getSelectedRow the only row every toolbar action works on.
            m_fieldTable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            JPanel panel = m_toolBarBorder.getClientPanel();
            panel.setLayout(new BorderLayout());
            panel.add(new JScrollPane(m_fieldTable), BorderLayout.CENTER);	
        }
        catch(Exception ex)
        {
            VWDebug.logException(ex);
        }
    }

    protected void onFieldUsage()
    {
        try
        {
            int nRowIndex = m_fieldTable.getSelectedRow();
            String fieldName = null;
            // The field name is read from view column 2 for attachment tables and view column 1
            // otherwise, each mapped through the offset. With offset 1, column 2 becomes model
            // column 1.
            if(m_fieldTableModel instanceof VWAttachmentTableModel)
                fieldName = ((String)m_fieldTableModel.getValueAt(nRowIndex, m_fieldTableModel.getActualColumnIndex(2)));
            else
                fieldName = ((String)m_fieldTableModel.getValueAt(nRowIndex, m_fieldTableModel.getActualColumnIndex(1)));
            if(m_authPropertyData!=null)
            {
                VWFieldDefinition fieldDef = m_authPropertyData.getField(fieldName);
                VWFieldUsageDialog fieldUsageDialog = new VWFieldUsageDialog(m_authPropertyData.getMainContainer());
                fieldUsageDialog.init(m_authPropertyData, fieldDef);
                // The usage dialog is shown only when it found maps; otherwise a message dialog
                // explains that none is available.
                if(fieldUsageDialog.hasMaps())
                    fieldUsageDialog.setVisible(true);
                else
                    VWMessageDialog.showOptionDialog(m_authPropertyData.getMainContainer(), VWResource.s_noAvailableWritableMaps, 2);
            }
        }
        catch(Exception ex)
        {
            VWDebug.logException(ex);
        }
    }

    protected void onUp() {}

    protected void onDown() {}

    /**
     * The table is kept in step with the field selector dialog. The current non-empty fields are
     * passed in as the preselection. When getStatus is false, rows moved back to the available
     * list are deleted and newly selected fields are added. Any model other than VWFieldTableModel
     * fails the cast and is only logged.
     */
    protected void onExposedFields()
    {
        int rowCount = 0;
        int nIndex = 0;
        int i = 0;
        try
        {
            rowCount = m_fieldTable.getRowCount();
            Vector names = new Vector();
            for( nIndex=0; nIndex<rowCount; nIndex++)
            {
                // Rows with no definition or an empty name, such as the extra last row, are left
                // out of the preselection.
                VWFieldDefinition fieldDef = ((VWFieldTableModel)m_fieldTableModel).getItemAt(nIndex);
                if(fieldDef!=null && VWStringUtils.compare(fieldDef.getName(), "")!=0)
                    names.addElement(fieldDef);
            }

            VWSystemConfiguration sysConfig = m_authPropertyData.getDesignerCoreData().getDataDictionary().getSystemConfiguration();
            VWFieldNameSelectorDialog dlg = new VWFieldNameSelectorDialog(m_authPropertyData.getMainContainer(), sysConfig, names, false);
            dlg.setVisible(true);
            if(!dlg.getStatus())
            {
                Object[] selected_items = dlg.getSelectedDataFields();
                Object[] available_items = dlg.getAvailableDataFields();

                rowCount = m_fieldTable.getRowCount();
                // Rows are deleted from the end backwards, because deleteItem shifts the later
                // rows up. Deleting row 1 moves row 2 into index 1, which this loop has already
                // checked.
                for( nIndex = rowCount-1; nIndex >= 0; nIndex-- )
                {
                    // remove the table fields that were moved back to the available list
                    VWFieldDefinition fieldDef = ((VWFieldTableModel)m_fieldTableModel).getItemAt(nIndex);
                    // A row is removed only when its name and type are absent from the selected
                    // list and present in the available list. Rows the dialog did not list stay
                    // put.
                    if(fieldDef!=null && VWStringUtils.compare(fieldDef.getName(), "")!=0 &&
                    		!isInList(fieldDef, selected_items) && isInList(fieldDef, available_items))
                    {
                    	m_fieldTableModel.deleteItem(nIndex);
                    }
                }
                // rowCount is reread for each selected item, because addItem from the previous
                // item may have grown the table.
                for(i=0; i<selected_items.length; i++)
                {
                    boolean found = false;
                    VWDataFieldItem item = (VWDataFieldItem)selected_items[i];
                    rowCount = m_fieldTable.getRowCount();
                    for(nIndex=0; nIndex<rowCount; nIndex++)
                    {
                        VWFieldDefinition fieldDef = ((VWFieldTableModel)m_fieldTableModel).getItemAt(nIndex);
                        if(fieldDef!=null && VWStringUtils.compare(fieldDef.getName(), "")!=0 &&
                            item != null && VWStringUtils.compare(fieldDef.getName(), item.getName())==0)
                        {
                            // A time or time64 item counts as present when the row's field is
                            // FIELD_TYPE_TIME. Any other item needs the exact same type.
                            switch(item.getType())
                            {
                            	case VWFieldType.FIELD_TYPE_TIME:
                                case VWFieldType.FIELD_TYPE_TIME64:
                                    if(fieldDef.getFieldType() == VWFieldType.FIELD_TYPE_TIME)
                                    {
                                        found = true;
                                    }
                                    break;
                            }
                            if(fieldDef.getFieldType() == item.getType())
                            {
                                found = true;
                            }
                        }
                    }
                    if(found == false)
                    {
                        // The new field is inserted at the last row index, ahead of the extra last
                        // row. With 3 items and 4 rows, it goes in at index 3.
                        m_fieldTableModel.addItem(rowCount-1, selected_items[i]);
                    }
                }
            }
        }
        catch(Exception ex)
        {
            VWDebug.logException(ex);
        }
    }

    /*
     * This routine is for comparing to see if the VWFieldDefinition is in 
     * the given list of items. 
     */
    private boolean isInList(VWFieldDefinition fieldDef, Object[] lists)
    {
    	// A null list gives false, and entries that are not VWDataFieldItem are skipped. A match
    	// needs the same name and exact type, without the time leniency used when adding.
    	if(lists != null)
    	{
    		for(int i=0; i<lists.length; i++)
    		{
    			if(lists[i] instanceof VWDataFieldItem)
    			{
    				VWDataFieldItem item = (VWDataFieldItem)lists[i];
    				if(item != null)
    				{
    					if(VWStringUtils.compare(fieldDef.getName(), item.getName())==0 &&
    						fieldDef.getFieldType() == item.getType())
    					{
       						return true;
    					}
    				}
    			}
    		}
    	}
    	return false;
    }
    private void onInitAttachment(int rowIndex)
    {
        VWParameterDefinition parameterDef = null;

        try
        {
            if ( m_authPropertyData == null || m_authPropertyData.getWorkflowDefinition() == null )
                return;
            // Bit 4 of control 8's status chooses between setting the selected row as main
            // attachment and clearing it.
            int stepsButtonStatus	= m_toolBarBorder.getControlStatus( 8 );
            // add  attachment
            if ( (stepsButtonStatus & 4) != 0 )
            {
                // set current selected attachmentName in workflow,
                // include "" here (later used in mapdef which query params)
                String name = (String) m_fieldTableModel.getValueAt(rowIndex, m_fieldTableModel.getActualColumnIndex(2));
                // The name is wrapped in double quotes, so "Doc" is stored as "\"Doc\"".
                // updateToolbarButtonStates compares against this quoted form.
                if ( name != null )
                {
                    name = '"' + name  + '"';
                    VWWorkflowDefinition workflowDef = m_authPropertyData.getWorkflowDefinition();
                    workflowDef.setMainAttachmentName(name);
                    //change mapdef to be in sync, with attachment from this workflow
                    VWAttachmentTableModel attachmentTableModel = (VWAttachmentTableModel)m_fieldTableModel;
                    VWFieldDefinition fieldDef = attachmentTableModel.getItemAt(rowIndex);
                    if ( fieldDef != null )
                    {
                        // The launch step is the start step of the map named "Workflow". If any
                        // link in that chain is missing, the attachment name stays set but no
                        // parameter is created and no one is notified.
                        VWMapDefinition mainMapDef = m_authPropertyData.getMapDefinition( "Workflow" );
                        if ( mainMapDef != null )
                        {
                            VWMapNode launchStepMapNode = mainMapDef.getStartStep();
                            if( launchStepMapNode != null )
                            {
                                VWStepDefinition launchStep = (VWStepDefinition) launchStepMapNode;
                                try
                                {
                                    parameterDef = launchStep.getParameterDefinition( fieldDef.getName() );
                                }
                                catch( Exception e )
                                {
                                }
                                // A failed lookup is treated like a missing parameter. The
                                // parameter is created from the field's name, type and array flag,
                                // and the field description is copied onto it.
                                if ( parameterDef == null )
                                {
                                    parameterDef = launchStep.createParameter( fieldDef.getName(), 3, fieldDef.getName(), fieldDef.getFieldType(), fieldDef.isArray () );
                                    parameterDef.setDescription(fieldDef.getDescription());
                                }
                                // The changed items list is rebuilt with only the launch step
                                // before notifying with id 553, so listeners calling
                                // getItemsChanged see that step.
                                m_changedItems = new Vector();
                                m_changedItems.addElement(new VWStepItem(launchStep.getName(), launchStepMapNode));
                                m_authPropertyData.getPropertyChangeEventNotifier().notifyPropertyChange(this, 553 );
                            }
                        }
                    }
                }
            }
            // remove
            else
                m_authPropertyData.getWorkflowDefinition().setMainAttachmentName(null);
            // refresh table
            m_fieldTable.clearSelection();
            // Clearing and reselecting the row forces a selection event, which refreshes the
            // buttons for the new attachment state.
            m_fieldTable.setRowSelectionInterval( rowIndex, rowIndex );		
        }	
        catch ( Exception ex )
        {
            // On failure the error is logged and shown in a message dialog. Then client action 8
            // with flag 8 is sent to the toolbar.
            VWDebug.logException(ex);
            VWMessageDialog.showOptionDialog(m_authPropertyData.getMainContainer(), ex.getLocalizedMessage(), 1 );
            m_toolBarBorder.clientActionPerformed(new VWToolbarBorderClientActionEvent(m_toolBarBorder.getClientPanel(), 8, 8 ));
        }
    }

    /**
     * A null name gives 0; otherwise the model's index is returned, which is -1 when the name is
     * not found.
     */
    private int findRowIndex( String fieldName )
    {
        int nRowIndex = 0;
        if( ( fieldName != null ) )
            nRowIndex = m_fieldTableModel.findIndex(fieldName);
        return nRowIndex;
    }

    /**
     * Two events are always sent first. Row-specific events follow only for a selected row that is
     * not the extra last row. The exposed-fields event is always sent. The sort event is sent only
     * when the model has more than one row, that is, at least one stored item; the row count stays
     * -1 when the table or model is missing.
     */
    private void updateToolbarButtonStates()
    {
        m_toolBarBorder.clientActionPerformed( new VWToolbarBorderClientActionEvent( m_toolBarBorder.getClientPanel(),
            2,
            268435456 ) );
        m_toolBarBorder.clientActionPerformed( new VWToolbarBorderClientActionEvent( m_toolBarBorder.getClientPanel(),
            8,
            8 ) );
        int nRowCount = -1;
        if(m_fieldTable!=null && m_fieldTableModel!=null)
        {
            nRowCount = m_fieldTableModel.getRowCount();
            // The extra last row and no selection (-1) both skip every row-specific event.
            int nRowIndex = m_fieldTable.getSelectedRow();
            // disable for last row (typical no data typing row)
            if ( nRowIndex != -1 && nRowIndex != nRowCount - 1 )
            {
                m_toolBarBorder.clientActionPerformed( new VWToolbarBorderClientActionEvent( m_toolBarBorder.getClientPanel(),
                    1,
                    268435456 ) );
                // Rows the model refuses to delete, including any whose wrapper denies it, get the
                // extra event with flag 16.
                if ( m_fieldTableModel.canDeleteRow(nRowIndex) == false )
                    m_toolBarBorder.clientActionPerformed( new VWToolbarBorderClientActionEvent( m_toolBarBorder.getClientPanel(),
                        2,
                        16 ) );
                if ( m_authPropertyData != null && m_authPropertyData.getWorkflowDefinition() != null )
                {
                    // SWAP steps attachment button (System defined attachment)
                    String name	= m_authPropertyData.getWorkflowDefinition().getMainAttachmentName();	
                    // if this workflow mainAttachmentName matches value in the table row,
                    // then enable steps attachment
                    if ( name != null && name.equals('"' + 
                        ((String) m_fieldTableModel.getValueAt(nRowIndex, m_fieldTableModel.getActualColumnIndex(2)))
                        + '"' ))
                    {
                        // The stored name carries quotes, so the row's attachment name is quoted
                        // before comparing. A row named Doc matches only "\"Doc\"".
                        m_toolBarBorder.clientActionPerformed( new VWToolbarBorderClientActionEvent( m_toolBarBorder.getClientPanel(),
                            4,
                            8 ) );
                    }
                    // disables the up button when user has focus on the first row
                    if(nRowIndex == 0)
                        m_toolBarBorder.clientActionPerformed( new VWToolbarBorderClientActionEvent( m_toolBarBorder.getClientPanel(),
                            2,
                            1 ) );
                    // disable down button when user is in row preceding the no data row
                    if(nRowIndex == nRowCount-2)
                        m_toolBarBorder.clientActionPerformed( new VWToolbarBorderClientActionEvent( m_toolBarBorder.getClientPanel(),
						    2,
						    2 ) );
                }
            }
        }
        // Exposed Fields button enable
        m_toolBarBorder.clientActionPerformed( new VWToolbarBorderClientActionEvent( m_toolBarBorder.getClientPanel(),
            1,
            65536 ) );
        // Enable disable sort button
        if(nRowCount>1)
        {
            // Sort panel button
            m_toolBarBorder.clientActionPerformed( new VWToolbarBorderClientActionEvent( m_toolBarBorder.getClientPanel(),
                1,
                64 ) );
        }
    }
}
