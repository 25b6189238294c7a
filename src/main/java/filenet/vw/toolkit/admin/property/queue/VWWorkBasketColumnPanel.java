package filenet.vw.toolkit.admin.property.queue;

import filenet.vw.api.VWException;
import filenet.vw.api.VWExposedFieldDefinition;
import filenet.vw.api.VWIndexDefinition;
import filenet.vw.api.VWQueueDefinition;
import filenet.vw.api.VWWorkBasketColumnDefinition;
import filenet.vw.api.VWWorkBasketDefinition;
import filenet.vw.base.VWDebug;
import filenet.vw.toolkit.admin.resources.VWResource;
import filenet.vw.toolkit.utils.VWAccessibilityHelper;
import filenet.vw.toolkit.utils.VWSessionInfo;
import filenet.vw.toolkit.utils.dialog.VWMessageDialog;
import filenet.vw.toolkit.utils.dialog.wizard.IVWWizardPanel;
import filenet.vw.toolkit.utils.query.VWExposedFieldSelectionDialog;
import filenet.vw.toolkit.utils.query.VWFieldListRenderer;
import filenet.vw.toolkit.utils.query.VWIndexListRenderer;
import filenet.vw.toolkit.utils.table.VWQubbleSort;
import filenet.vw.toolkit.utils.table.VWTable;
import filenet.vw.toolkit.utils.uicontrols.border.IVWToolbarBorderActionListener;
import filenet.vw.toolkit.utils.uicontrols.border.VWToolbarBorder;
import filenet.vw.toolkit.utils.uicontrols.border.VWToolbarBorderActionEvent;
import filenet.vw.toolkit.utils.uicontrols.border.VWToolbarBorderClientActionEvent;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableColumn;

/**
 * This class is a component on the queue property sheet.  It displays a single tab on the
 * property sheet that lets the user pick the Inbasket columns for a queue. Additionally,
 * this class exposes methods that can be used by the inbasket property sheet to customize
 * specific inbasket columns.
 */
class VWWorkBasketColumnPanel extends JPanel
    implements
        IVWWizardPanel,
        TableModelListener,
        ListSelectionListener,
        IVWToolbarBorderActionListener
{
	private VWSessionInfo m_sessionInfo = null;
    private VWQueueDefinition m_queueDef = null;
    private VWWorkBasketDefinition m_workBasketDef = null;
    private VWExposedFieldSelectionDialog m_fieldSelectionDialog = null;

    private VWToolbarBorder m_workBasketColumnToolBar = null;
    private VWTable m_workBasketColumnTable = null;
    private VWWorkBasketColumnTableModel m_workBasketColumnTableModel = null;
    private JComboBox m_indexListEditorCombo = null;

    /**
     * Class constructor that creates the controls on the panel.
     * @param sessionInfo The handle to the current session.
     * @param bDisplayIndexControls Whether the index column is shown in the table.
     */
    public VWWorkBasketColumnPanel(VWSessionInfo sessionInfo,boolean bDisplayIndexControls)
    {
        // save the session
        m_sessionInfo = sessionInfo;

        // create controls
        createControls(bDisplayIndexControls);

        // reset the UI
        onSelectedWorkBasketColumn();
        setEnabled(false);
    }

    /**
     * Sets the enable property of all the controls on the panel.
     * @param bEnabled The new state of the enabled property.
     */
    public void setEnabled(boolean bEnabled)
    {
        // Bit mask of the toolbar buttons this first call acts on; nButtonState 2 is passed for
        // it, and the enable pass below passes 1, so 2 and 1 are the two states this panel sends.
        int nButtonState = 2;
        int nButtons = 268435456;

        // reset the toolbar buttons
        m_workBasketColumnToolBar.clientActionPerformed(new VWToolbarBorderClientActionEvent(
        		m_workBasketColumnToolBar.getClientPanel(),
                nButtonState,
                nButtons));
        
        // enable the new button, and the move and remove buttons if a column is selected
        if (bEnabled)
        {
            // Rebuild the mask from the new button (2048) and add move up (1), move down (2) and
            // delete (0x10) only when a row is selected; e.g. row 0 of 3 rows gives 2048|2|16 =
            // 2066.
            nButtonState = 1;
            nButtons = 2048;
            int nSelectedRow = m_workBasketColumnTable.getSelectedRow();

            if (nSelectedRow != -1)
            {
                // Move up only makes sense below the first row, since the handler selects
                // nRowIndex - 1 afterwards.
                if (nSelectedRow > 0)
                {
                    nButtons |= 1;
                }
                // Move down only makes sense above the last row, since the handler selects
                // nRowIndex + 1 afterwards; a single row gets neither move button.
                if (nSelectedRow < m_workBasketColumnTableModel.getRowCount() - 1)
                {
                    nButtons |= 2;
                }
                nButtons |= 0x10;
            }

            m_workBasketColumnToolBar.clientActionPerformed(new VWToolbarBorderClientActionEvent(
            		m_workBasketColumnToolBar.getClientPanel(),
                    nButtonState,
                    nButtons));
        }

        // set the content panel state
        m_workBasketColumnTable.setEnabled(bEnabled);
    }

    /**
     * Verifies that the data entered on the panel is correct.
     * @exception An exception is raised if the some mandatory data is missing or if the data is invalid.
     */
    public void checkForErrors() throws Exception
    {
        // With no work basket definition there is nothing to validate, so a panel that was never
        // given one always passes.
        if (m_workBasketDef == null)
        {
            return;
        }

        VWWorkBasketColumnDefinition[] columnDefs = m_workBasketDef.getWorkBasketColumnDefinitions();
        // A work basket must keep at least one column; both a null array and an empty one are
        // rejected.
        if (columnDefs == null || columnDefs.length == 0)
        {
            throw new VWException("vw.toolkit.admin.property.queue.invalidColumnCount",
                    "Please select one or more columns.");
        }
    }

    /**
     * Gets the help topic associated with this panel.
     * @return The help topic.
     */
    public String getHelpTopic()
    {
        return "column_selection";
    }

    /**
     * Gets the unique identifier for this panel.
     * @return The unique identifier.
     */
    public String getUniqueIdentifier()
    {
        return "COLUMN_SELECTION";
    }

    /**
     * Gets the instructions associated with this panel.
     * @return The instructions.
     */
    public String getInstructions()
    {
        return VWResource.ColumnSelectionPanelInstructions;
    }

    /**
     * Gets the title associated with this panel.
     * @return The title.
     */
    public String getTitle()
    {
        return VWResource.ColumnSelectionPanelTitle;
    }

    /**
     * Initializes the wizard panel.
     */
    public void initialize() throws Exception
    {
    }

    /**
     * Releases all the resources allocated by this component.
     */
    public void releaseResources()
    {
        // release all resources
        if (m_workBasketColumnToolBar != null)
        {
            m_workBasketColumnToolBar.releaseResources();
            m_workBasketColumnToolBar = null;
        }
        if (m_workBasketColumnTable != null)
        {
            m_workBasketColumnTable.removeAll();
            m_workBasketColumnTable = null;
        }
        if (m_workBasketColumnTableModel != null)
        {
            m_workBasketColumnTableModel.releaseResources();
            m_workBasketColumnTableModel = null;
        }
        m_workBasketDef = null;

        // release the page
        removeAll();
    }

    /**
     * Determines if the panel should be displayed or hidden.
     * @return The state of the display property.
     */
    public boolean getDisplayState()
    {
        return true;
    }

    /**
     * Sets the display state for the panel.
     * @param bState The state of the display property.
     */
    public void setDisplayState(boolean bState)
    {
    }

    /**
     * Determines if the wizard is complete and the finish button should be enabled.
     * @return The state of the finish button.
     */
    public boolean getEnableFinishButton()
    {
        return true;
    }

    /**
     * This method is called when the table model data changes.
     * @param event A pointer to a TableModelEvent structure.
     */
    public void tableChanged(TableModelEvent event)
    {
        switch (event.getType())
        {
            case TableModelEvent.INSERT:
            case TableModelEvent.DELETE:
                // After an insert or delete, select the last affected row, clamped to the table;
                // e.g. deleting the last of 3 rows reports row 2, which is clamped to row 1.
                int nRow = event.getLastRow();
                if (nRow < 0)
                {
                    nRow = 0;
                }
                if (nRow > m_workBasketColumnTable.getRowCount() - 1)
                {
                    nRow = m_workBasketColumnTable.getRowCount() - 1;
                }
                // Only reached when the table is now empty (row count 0 clamps to -1), so there is
                // no row to select.
                if (nRow == -1)
                {
                    return;
                }
                // Clearing first makes the reselection below fire a selection event even when the
                // same row index stays selected, so the toolbar buttons are recomputed for the
                // changed row count.
                if (nRow == m_workBasketColumnTable.getSelectedRow())
                {
                    m_workBasketColumnTable.clearSelection();
                }
                m_workBasketColumnTable.setRowSelectionInterval(nRow, nRow);
                break;
        }
    }

    /**
     * This method is called when the table row selection changes.
     * @param event A pointer to a ListSelectionEvent structure.
     */
    public void valueChanged(ListSelectionEvent event)
    {
        try
        {
            // Ignore intermediate events while the user is still dragging the selection; only the
            // final selection updates the buttons.
            if (event.getValueIsAdjusting())
            {
                return;
            }

            if (event.getSource().equals(m_workBasketColumnTable.getSelectionModel()))
            {
                onSelectedWorkBasketColumn();
            }
        }
        catch (Exception ex)
        {
            VWDebug.logException(ex);
        }
    }

    /**
     * This method is called when the user performs some action on the toolbar.
     * @param event A pointer to a VWToolbarBorderActionEvent structure.
     */
    public void toolbarBorderActionPerformed(VWToolbarBorderActionEvent event)
    {
        try
        {
            // stop any editing
            stopEditing();

            if (event.getSource() != m_workBasketColumnToolBar)
            {
                return;
            }
            // These IDs use the same bit values as the button masks: 16 delete, 2048 new, 1 move
            // up, 2 move down.
            switch (event.getID())
            {
                // delete
                case VWToolbarBorder.DELETE:
                    int nRowIndex = m_workBasketColumnTable.getSelectedRow();
                    if (nRowIndex == -1)
                    {
                        return;
                    }
                    m_workBasketColumnTableModel.deleteWorkBasketColumnAtIndex(nRowIndex);
                    break;

                // new
                case VWToolbarBorder.ADD:
                    onAddNewColumns();
                    break;

                // move up
                case VWToolbarBorder.UP:
                    nRowIndex = m_workBasketColumnTable.getSelectedRow();
                    if (nRowIndex == -1)
                    {
                        return;
                    }
                    m_workBasketColumnTableModel.moveWorkBasketColumnUp(nRowIndex);
                    // Keep the moved column selected at its new position; the button mask only
                    // enables move up for rows above 0, so the index stays in range.
                    m_workBasketColumnTable.setRowSelectionInterval(nRowIndex - 1, nRowIndex - 1);
                    break;

                // move down
                case VWToolbarBorder.DOWN:
                    nRowIndex = m_workBasketColumnTable.getSelectedRow();
                    if (nRowIndex == -1)
                    {
                        return;
                    }
                    m_workBasketColumnTableModel.moveWorkBasketColumnDown(nRowIndex);
                    // Keep the moved column selected at its new position; move down is only
                    // enabled above the last row.
                    m_workBasketColumnTable.setRowSelectionInterval(nRowIndex + 1, nRowIndex + 1);
                    break;
            }
        }
        catch (Exception ex)
        {
            VWDebug.logException(ex);
        }
    }

    /**
     * Sets the work basket definition in the panel.  The method will cause the panel to render
     * the column definitions from the definition object in the panel.
     * @param workBasketDef A reference to a VWWorkBasketDefinition Object.
     */
    protected void setWorkBasketDefinition(VWWorkBasketDefinition workBasketDef)
    {
        try
        {
            // save the definition
            m_workBasketDef = workBasketDef;

            // reset the field selection dialog
            m_fieldSelectionDialog = null;

            // set the enable property
            if (m_workBasketDef == null)
            {
                setEnabled(false);
            }
            else
            {
                setEnabled(true);
                // Buttons are enabled before the model is loaded; the model's load then raises
                // table events that reselect a row and refine the buttons.
                m_workBasketColumnTableModel.setWorkBasketDefinition(workBasketDef);
            }
        }
        catch (Exception ex)
        {
            VWDebug.logException(ex);
        }
    }

    /**
     * Sets the queue definition for the panel.
     * @param queueDef A reference to a VWQueueDefinition Object.
     */
    protected void setQueueDefinition(VWQueueDefinition queueDef)
    {
        m_queueDef = queueDef;

        // set up the index item editor
        DefaultComboBoxModel cbModel = null;
        try
        {
            // Indexes are sorted before they fill the editor combo; any failure, including a null
            // queue definition, leaves an empty list instead of stopping the panel.
            VWIndexDefinition[] indexDefs = queueDef.getIndexes();
            VWQubbleSort.sort(indexDefs);
            cbModel = new DefaultComboBoxModel<>(indexDefs);
        }
        catch (Exception ex)
        {
            cbModel = new DefaultComboBoxModel<>();
        }
        // The combo only exists when the panel was built with index controls, so it is null
        // otherwise.
        if (m_indexListEditorCombo != null)
        {
            m_indexListEditorCombo.setModel(cbModel);
        }

        // set the queue definition on the model
        m_workBasketColumnTableModel.setQueueDefinition(queueDef);
    }

    /**
     * Determines if the user has modified the table data.
     * @return true is data is modified.
     */
    protected boolean isModified()
    {
        // stop any editing
        stopEditing();

        if (m_workBasketColumnTableModel != null)
        {
            return m_workBasketColumnTableModel.isModified();
        }
        return false;
    }

    /**
     * This method is used to reset the modified flag on the panel.
     */
    protected void resetModifiedFlag()
    {
        if (m_workBasketColumnTableModel != null)
        {
            m_workBasketColumnTableModel.resetModifiedFlag();
        }
    }

    /**
     * Stops the editing on the column table.
     */
    protected void stopEditing()
    {
        if (m_workBasketColumnTable != null)
        {
            m_workBasketColumnTable.stopEditing();
        }
    }

    /**
     * This method creates the controls on the panel.
     */
    private void createControls(boolean bDisplayIndexControls)
    {
        try
        {
            setLayout(new BorderLayout());
            setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

            // create the toolbar with the new, delete, move up and move down buttons
            int nButtons = 2067;
            m_workBasketColumnToolBar = new VWToolbarBorder(
                    VWResource.DefineInbasketColumns,
                    nButtons,
                    1,
                    VWResource.DefineInbasketColumnsDescription);
            
            m_workBasketColumnToolBar.addToolbarBorderActionNotifier(this);
            
            // set our listener for accessibility
            VWAccessibilityHelper.setAccessibility(m_workBasketColumnToolBar, this, VWResource.DefineInbasketColumns, 
					VWResource.DefineInbasketColumnsDescription);
            
            // set layout manager
            JPanel childPanel = m_workBasketColumnToolBar.getClientPanel();
            childPanel.setLayout(new BorderLayout());

            // create the listbox for columns
            m_workBasketColumnTableModel = new VWWorkBasketColumnTableModel(m_sessionInfo,bDisplayIndexControls);
            m_workBasketColumnTableModel.addTableModelListener(this);
            m_workBasketColumnTable = new VWTable(m_workBasketColumnTableModel);
            m_workBasketColumnTable.setRowSelectionAllowed(true);
            // Single selection is required because delete and the move actions act only on
            // getSelectedRow().
            m_workBasketColumnTable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            m_workBasketColumnTable.getSelectionModel().addListSelectionListener(this);
            m_workBasketColumnTable.setRowHeight(26);
            
            // set our listener for accessibility
            VWAccessibilityHelper.setAccessibility(m_workBasketColumnTable, this,
            		VWResource.InbasketColumnList, VWResource.InbasketColumnList);
            
            VWAccessibilityHelper.setLabelFor(new JLabel(VWResource.InbasketColumns), m_workBasketColumnTable);  

            // customize column
            TableColumn tcElement = m_workBasketColumnTable.getColumnModel().getColumn(0);
            if (tcElement != null)
            {
                tcElement.setCellRenderer(new VWFieldListRenderer());
            }
            // Column 2 is fixed at 60 pixels wide.
            tcElement = m_workBasketColumnTable.getColumnModel().getColumn(2);
            if (tcElement != null)
            {
                tcElement.setMaxWidth(60);
                tcElement.setMinWidth(60);
            }
            if (bDisplayIndexControls)
            {
                // Column 3 exists only when the model was created with index controls, so it is
                // touched only in that case.
                tcElement = m_workBasketColumnTable.getColumnModel().getColumn(3);
                if (tcElement != null)
                {
                    tcElement.setCellRenderer(new VWIndexListRenderer());
                    m_indexListEditorCombo = new JComboBox<Object>();
                    m_indexListEditorCombo.setRenderer(new VWIndexListRenderer());
                    tcElement.setCellEditor(new DefaultCellEditor(m_indexListEditorCombo));
                }
            }

            // add controls to table
            childPanel.add(new JScrollPane(m_workBasketColumnTable), BorderLayout.CENTER);

            // add toolbar
            add(m_workBasketColumnToolBar, BorderLayout.CENTER);
        }
        catch (Exception ex)
        {
            VWDebug.logException(ex);
        }
    }

    /**
     * This method is called when the user selects a column in the column table.
     */
    private void onSelectedWorkBasketColumn()
    {
        try
        {
            int nRowIndex = m_workBasketColumnTable.getSelectedRow();

            // 19 = 16 delete | 2 move down | 1 move up; these are set to state 2 first, then the
            // ones that apply to the current row are set to state 1. The new button is left as it
            // is.
            int nButtons = 19;

            m_workBasketColumnToolBar.clientActionPerformed(new VWToolbarBorderClientActionEvent(
            		m_workBasketColumnToolBar.getClientPanel(),
                    2,
                    nButtons));

            // With no selection the delete and move buttons stay in state 2.
            if (nRowIndex != -1)
            {
                nButtons = 16;

                // is the selected index at the top of the list
                if (nRowIndex > 0)
                {
                    nButtons |= 1;
                }

                // is the selected index at the bottom of the list
                if (nRowIndex < m_workBasketColumnTableModel.getRowCount() - 1)
                {
                    nButtons |= 2;
                }

                // enable the appropriate buttons
                m_workBasketColumnToolBar.clientActionPerformed(new VWToolbarBorderClientActionEvent(
                		m_workBasketColumnToolBar.getClientPanel(),
                        1,
                        nButtons));
            }
        }
        catch (Exception ex)
        {
            VWDebug.logException(ex);
        }
    }

    /**
     * This method is called when the user clicks on the add button.
     */
    private void onAddNewColumns()
    {
        try
        {
            // create the expose field dialog
            if (m_fieldSelectionDialog == null)
            {
                m_fieldSelectionDialog = new VWExposedFieldSelectionDialog(m_sessionInfo);
                m_fieldSelectionDialog.setTitle(VWResource.AddFieldsToInbasket);
            }

            // get the collection of selected fields and set it on the dialog
            VWExposedFieldDefinition[] selectedFields = m_workBasketColumnTableModel.getSelectedFields();

            // set or reset the information on the dialog
            m_fieldSelectionDialog.reinitialize(m_queueDef, selectedFields);
            m_fieldSelectionDialog.show();

            // make sure the user clicked ok on the dialog
            if (m_fieldSelectionDialog.getExitStatus() == 0)
            {
                selectedFields = m_fieldSelectionDialog.getSelectedFields();
                if (selectedFields != null)
                {
                    // Each chosen field is appended in the order the dialog returns it; every add
                    // raises an insert event that selects the new row.
                    for (int nIndex = 0; nIndex < selectedFields.length; nIndex++)
                    {
                        m_workBasketColumnTableModel.addNewWorkBasketColumn(selectedFields[nIndex]);
                    }
                }
            }
        }
        catch (Exception ex)
        {
            // Failures are logged and also shown to the user, since this path starts from a button
            // click.
            VWDebug.logException(ex);
            VWMessageDialog.showOptionDialog(m_sessionInfo.getParentFrame(),ex.getLocalizedMessage(), 
            		1);
        }
    }
}
