package filenet.vw.toolkit.admin.property.queue;

import filenet.vw.api.VWException;
import filenet.vw.api.VWExposedFieldDefinition;
import filenet.vw.api.VWIndexDefinition;
import filenet.vw.api.VWQueueDefinition;
import filenet.vw.api.VWWorkBasketColumnDefinition;
import filenet.vw.api.VWWorkBasketDefinition;
import filenet.vw.base.VWDebug;
import filenet.vw.toolkit.admin.resources.VWResource;
import filenet.vw.toolkit.utils.VWSessionInfo;
import filenet.vw.toolkit.utils.VWStringUtils;
import filenet.vw.toolkit.utils.dialog.VWMessageDialog;
import filenet.vw.toolkit.utils.table.VWQubbleSort;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * Implements an AbstractTableModel to manage the columns in a work basket.
 */
class VWWorkBasketColumnTableModel extends AbstractTableModel
{

    private static final int NUM_COLUMNS = 4;

    protected static final int COL_FIELD = 0;

    protected static final int COL_PROMPT = 1;

    protected static final int COL_SORT_FLAG = 2;

    protected static final int COL_INDEX = 3;

    private VWSessionInfo m_sessionInfo = null;
    private boolean m_bDisplayIndexControls = true;
    private VWWorkBasketDefinition m_workBasketDef = null;
    private VWQueueDefinition m_queueDef = null;
    private Vector m_rowData = null;
    private boolean m_bIsModified = false;

    /**
     * Constructs a VWWorkBasketColumnTableModel for managing the work basket
     * columns.
     * 
     * @param sessionInfo
     * @param bDisplayIndexControls
     */
    public VWWorkBasketColumnTableModel(VWSessionInfo sessionInfo, boolean bDisplayIndexControls)
    {
        m_sessionInfo = sessionInfo;
        m_bDisplayIndexControls = bDisplayIndexControls;
        m_rowData = new Vector();
    }

    /**
     * Gets the class type for the specified column.
     * 
     * @param nColumnIndex
     * @return The class type for the specified column.
     */
    @Override
	public Class<?> getColumnClass(int nColumnIndex)
    {
        switch (nColumnIndex)
        {
        case COL_FIELD:
            if (exposedFieldDefinitionClass == null)
            {
                exposedFieldDefinitionClass = loadClass("filenet.vw.api.VWExposedFieldDefinition");
            }
            return exposedFieldDefinitionClass;

        case COL_PROMPT:
            if (stringClass == null)
            {
                stringClass = loadClass("java.lang.String");
            }
            return stringClass;

        case COL_SORT_FLAG:
            if (booleanClass == null)
            {
                booleanClass = loadClass("java.lang.Boolean");
            }
            return booleanClass;

        case COL_INDEX:
            if (indexDefinitionClass == null)
            {
                indexDefinitionClass = loadClass("filenet.vw.api.VWIndexDefinition");
            }
            return indexDefinitionClass;
        }
        return null;
    }

    /**
     * Gets the number of columns in the work basket table.
     * 
     * @return The number of columns.
     */
    @Override
	public int getColumnCount()
    {
        // Hiding index controls drops COL_INDEX. This relies on COL_INDEX being the last column
        // number.
        if (m_bDisplayIndexControls == false)
            return (NUM_COLUMNS - 1); // display only COL_FIELD, COL_PROMPT and
                                      // COL_SORT_FLAG
        else
            return NUM_COLUMNS;
    }

    /**
     * Gets the name of the column at the specified index.
     * 
     * @param nColumnIndex
     * @return The column name.
     */
    @Override
	public String getColumnName(int nColumnIndex)
    {
        switch (nColumnIndex)
        {
        case COL_FIELD:
            return VWResource.SelectedFields;
        case COL_PROMPT:
            return VWResource.ColumnLabel;
        case COL_SORT_FLAG:
            return VWResource.Sortable;
        case COL_INDEX:
            return VWResource.ContentOrder;
        }
        return null;
    }

    /**
     * Gets the number of rows in the work basket table.
     * 
     * @return The number of rows.
     */
    @Override
	public int getRowCount()
    {
        return m_rowData.size();
    }

    /**
     * Gets the value at the specified row and column in the table.
     * 
     * @param nRowIndex
     * @param nColumnIndex
     * @return The value.
     */
    @Override
	public Object getValueAt(int nRowIndex, int nColumnIndex)
    {
        try
        {
            VWWorkBasketColumnDefinition workBasketColumnDef = getRowItemAt(nRowIndex);
            switch (nColumnIndex)
            {
            case COL_FIELD:
                if (workBasketColumnDef != null)
                    return workBasketColumnDef.getColumn();
                break;

            case COL_PROMPT:
                if (workBasketColumnDef != null)
                    return workBasketColumnDef.getPrompt();
                break;

            case COL_SORT_FLAG:
                if (workBasketColumnDef != null)
                    return workBasketColumnDef.isSortable();
                break;

            case COL_INDEX:
                if (workBasketColumnDef != null)
                {
                    String indexName = workBasketColumnDef.getIndexName();
                    if (indexName != null)
                    {
                        try
                        {
                            // Shows the index definition from the queue. If the lookup throws, the
                            // stale index name is cleared on the column definition, and "none" is
                            // returned instead. Note that this getter can change the model without
                            // setting the modified flag.
                            if (m_queueDef != null)
                                return m_queueDef.getIndex(indexName);
                        }
                        catch (VWException ex)
                        {
                            workBasketColumnDef.setIndexName(null);
                        }
                    }
                    return VWResource.s_none;
                }
                break;
            }
        }
        catch (Exception ex)
        {
            VWDebug.logException(ex);
        }
        return null;
    }

    /**
     * Determines if the cell at the specified row and column is editable.
     * 
     * @param nRowIndex
     * @param nColumnIndex
     * @return TRUE if the cell is editable, FALSE otherwise.
     */
    @Override
	public boolean isCellEditable(int nRowIndex, int nColumnIndex)
    {
        try
        {
            switch (nColumnIndex)
            {
            case COL_FIELD:
                return false;
            case COL_PROMPT:
                return true;
            case COL_SORT_FLAG:
                // The sort flag is editable only while index controls are shown. With three
                // columns it is read-only.
                return m_bDisplayIndexControls;
            case COL_INDEX:
                VWWorkBasketColumnDefinition workBasketColumnDef = getRowItemAt(nRowIndex);
                // The content order can be picked only for sortable columns. onUpdateSortFlag
                // clears the index when sorting is turned off.
                return workBasketColumnDef.isSortable();
            }
        }
        catch (Exception ex)
        {
            VWDebug.logException(ex);
        }
        return false;
    }

    /**
     * Sets the value at the specified row and column of the table.
     * 
     * @param aValue
     * @param nRowIndex
     * @param nColumnIndex
     */
    @Override
	public void setValueAt(Object aValue, int nRowIndex, int nColumnIndex)
    {
        try
        {
            switch (nColumnIndex)
            {
            case COL_PROMPT:
                onUpdatePrompt(aValue, nRowIndex);
                break;

            case COL_SORT_FLAG:
                onUpdateSortFlag(aValue, nRowIndex);
                break;

            case COL_INDEX:
                onUpdateIndexName(aValue, nRowIndex);
                break;
            }
        }
        catch (Exception ex)
        {
            VWDebug.logException(ex);
            // Edit failures are logged and shown to the user instead of being passed to the table.
            VWMessageDialog.showOptionDialog(m_sessionInfo.getParentFrame(),
                    ex.getLocalizedMessage(), 1);
        }
    }

    /**
     * Specifies the work basket definition whose columns the table should
     * manage.
     * 
     * @param workBasketDef
     */
    protected void setWorkBasketDefinition(VWWorkBasketDefinition workBasketDef)
    {
        try
        {
            m_workBasketDef = workBasketDef;
            // A new Vector is used instead of clearing the old one. This also restores the list
            // after releaseResources has nulled it.
            m_rowData = new Vector();
            if (m_workBasketDef != null)
            {
                VWWorkBasketColumnDefinition[] workBasketColumnDefs = m_workBasketDef
                        .getWorkBasketColumnDefinitions();
                if (workBasketColumnDefs != null)
                {
                    for (int nIndex = 0; nIndex < workBasketColumnDefs.length; nIndex++)
                    {
                        m_rowData.addElement(workBasketColumnDefs[nIndex]);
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
            // Runs even when reading the definitions throws, so the table shows whatever rows were
            // loaded. Loading a definition never counts as a user change.
            fireTableDataChanged();
            m_bIsModified = false;
        }
    }

    /**
     * Specifies the queue definition used to populate the ContentOrder column
     * of the table.
     * 
     * @param queueDef
     */
    protected void setQueueDefinition(VWQueueDefinition queueDef)
    {
        m_queueDef = queueDef;
        // Changing the queue drops the current work basket rows, because their index names belong
        // to the old queue. setWorkBasketDefinition resets the modified flag as well.
        setWorkBasketDefinition(null);
    }

    /**
     * Adds a new work basket column to the table.
     * 
     * @param fieldDef
     * @throws Exception
     */
    protected void addNewWorkBasketColumn(VWExposedFieldDefinition fieldDef) throws Exception
    {
        // m_workBasketDef must already be set. After setQueueDefinition it is null, so the call
        // throws to the caller.
        VWWorkBasketColumnDefinition newWorkBasketColumnDef = m_workBasketDef
                .createWorkBasketColumnDefinition(null, fieldDef);
        m_rowData.addElement(newWorkBasketColumnDef);
        m_bIsModified = true;

        // The new definition is always appended, so the inserted row is the last one. For example,
        // with 5 rows after adding, rows 4 to 4 are reported.
        int nLastRow = getRowCount() - 1;
        fireTableRowsInserted(nLastRow, nLastRow);
    }

    /**
     * Moves the work basket column at the specified row up one row.
     * 
     * @param nRowIndex
     * @throws Exception
     */
    protected void moveWorkBasketColumnUp(int nRowIndex) throws Exception
    {
        // Row 0 cannot move up. The row count check also keeps an empty table from reaching
        // getRowItemAt.
        if (nRowIndex > 0 && getRowCount() > 0)
        {
            VWWorkBasketColumnDefinition workBasketColumnDef = getRowItemAt(nRowIndex);

            // removeElement drops the first element equal to this definition. If the same
            // definition could appear twice, a different row than nRowIndex could be removed.
            m_rowData.removeElement(workBasketColumnDef);
            m_rowData.insertElementAt(workBasketColumnDef, nRowIndex - 1);

            VWWorkBasketColumnDefinition[] columnDefs = new VWWorkBasketColumnDefinition[m_rowData
                    .size()];
            m_rowData.copyInto(columnDefs);

            // Moves push the whole reordered list back into the work basket definition, so its
            // column order matches the table. Adding a column does not do this; it relies on
            // createWorkBasketColumnDefinition, and deleting relies on
            // deleteWorkBasketColumnDefinition.
            m_workBasketDef.setWorkBasketColumnDefinitions(columnDefs);
            m_bIsModified = true;

            // Only the two swapped rows change, so an update event for that pair is enough. For
            // example, moving row 3 up refreshes rows 2 and 3.
            this.fireTableRowsUpdated(nRowIndex - 1, nRowIndex);
        }
    }

    /**
     * Moves the work basket column at the specified row down one row.
     * 
     * @param nRowIndex
     * @throws Exception
     */
    protected void moveWorkBasketColumnDown(int nRowIndex) throws Exception
    {
        // The last row cannot move down. On an empty table the bound is -1, so no index passes.
        if (nRowIndex < (getRowCount() - 1))
        {
            VWWorkBasketColumnDefinition workBasketColumnDef = getRowItemAt(nRowIndex);

            m_rowData.removeElement(workBasketColumnDef);
            m_rowData.insertElementAt(workBasketColumnDef, nRowIndex + 1);

            VWWorkBasketColumnDefinition[] columnDefs = new VWWorkBasketColumnDefinition[m_rowData
                    .size()];
            m_rowData.copyInto(columnDefs);

            m_workBasketDef.setWorkBasketColumnDefinitions(columnDefs);
            m_bIsModified = true;

            this.fireTableRowsUpdated(nRowIndex, nRowIndex + 1);
        }
    }

    /**
     * Deletes the work basket column at the specified row and updates the table
     * accordingly.
     * 
     * @param nRowIndex
     */
    protected void deleteWorkBasketColumnAtIndex(int nRowIndex)
    {
        try
        {
            VWWorkBasketColumnDefinition workBasketColumnDef = getRowItemAt(nRowIndex);
            // The definition is deleted from the work basket by name before the row is removed. If
            // that call throws, the table keeps the row and shows the error.
            m_workBasketDef.deleteWorkBasketColumnDefinition(workBasketColumnDef.getName());
            m_rowData.removeElement(workBasketColumnDef);

            m_bIsModified = true;
            fireTableRowsDeleted(nRowIndex, nRowIndex);
        }
        catch (Exception ex)
        {
            VWDebug.logException(ex);
            VWMessageDialog.showOptionDialog(m_sessionInfo.getParentFrame(),
                    ex.getLocalizedMessage(), 1);
        }
    }

    /**
     * Returns the list of exposed fields included in the work basket.
     * 
     * @return The list of exposed fields included in the work basket.
     */
    public VWExposedFieldDefinition[] getSelectedFields()
    {
        try
        {
            if (m_rowData != null && m_rowData.size() > 0)
            {
                VWExposedFieldDefinition[] selectedFields = new VWExposedFieldDefinition[m_rowData
                        .size()];
                for (int nRowIndex = 0; nRowIndex < m_rowData.size(); nRowIndex++)
                {
                    VWWorkBasketColumnDefinition columnDef = getRowItemAt(nRowIndex);
                    selectedFields[nRowIndex] = columnDef.getColumn();
                }
                // The fields are sorted, so they come back in sorted order rather than row order.
                // It returns null, not an empty array, when there are no rows or when an error is
                // logged.
                VWQubbleSort.sort(selectedFields);
                return selectedFields;
            }
        }
        catch (Exception ex)
        {
            VWDebug.logException(ex);
        }
        return null;
    }

    /**
     * Returns the work basket column definition corresponding to the specified
     * row in the table.
     * 
     * @param nRowIndex
     * @return The work basket column definition.
     */
    protected VWWorkBasketColumnDefinition getRowItemAt(int nRowIndex)
    {
        // Returns null instead of throwing for a null list, a negative index or an index past the
        // end. Callers such as getValueAt and the onUpdate handlers rely on that null to skip
        // out-of-range rows. An index equal to size() passes this check but still returns null
        // below.
        if ((m_rowData == null) || (nRowIndex < 0) || (nRowIndex > m_rowData.size()))
            return null;

        if (nRowIndex < m_rowData.size())
            return (VWWorkBasketColumnDefinition) m_rowData.elementAt(nRowIndex);

        return null;
    }

    /**
     * Determines if the table has been modified.
     * 
     * @return TRUE if the table has been modified, FALSE otherwise.
     */
    protected boolean isModified()
    {
        return m_bIsModified;
    }

    /**
     * Resets the modified flag for the table.
     */
    protected void resetModifiedFlag()
    {
        m_bIsModified = false;
    }

    /**
     * Releases resources used by the table model.
     */
    protected void releaseResources()
    {
        if (m_rowData != null)
        {
            // After this, m_rowData is null. getRowCount would then throw until
            // setWorkBasketDefinition runs again.
            m_rowData.removeAllElements();
            m_rowData = null;
        }
        m_workBasketDef = null;
    }

    /**
     * Process an update to the prompt for the column.
     * 
     */
    private void onUpdatePrompt(Object aValue, int nRowIndex) throws Exception
    {
        if (aValue != null && aValue instanceof String)
        {
            VWWorkBasketColumnDefinition workBasketColumnDef = getRowItemAt(nRowIndex);
            if (workBasketColumnDef != null)
            {
                // update the prompt only if it actually changed
                String newPrompt = (String) aValue;
                // Equal prompts cause no change, so the modified flag and table events stay
                // untouched.
                if (VWStringUtils.compare(newPrompt, workBasketColumnDef.getPrompt()) != 0)
                {
                    workBasketColumnDef.setPrompt(newPrompt);
                    m_bIsModified = true;
                    fireTableCellUpdated(nRowIndex, COL_PROMPT);
                }
            }
        }
    }

    /**
     * Process an update to the sort flag for the column.
     * 
     */
    private void onUpdateSortFlag(Object aValue, int nRowIndex) throws Exception
    {
        if (aValue != null && aValue instanceof Boolean)
        {
            VWWorkBasketColumnDefinition workBasketColumnDef = getRowItemAt(nRowIndex);
            if (workBasketColumnDef != null)
            {
                // only update the sort flag if it actually changed
                boolean bIsSortable = ((Boolean) aValue).booleanValue();
                if (bIsSortable != workBasketColumnDef.isSortable())
                {
                    workBasketColumnDef.setSortable(bIsSortable);
                    m_bIsModified = true;
                    fireTableCellUpdated(nRowIndex, COL_SORT_FLAG);
                    // Turning sorting off also drops the index name, keeping the rule that only
                    // sortable columns carry an index. The index cell is refreshed too.
                    if (bIsSortable == false)
                    {
                        workBasketColumnDef.setIndexName(null);
                        fireTableCellUpdated(nRowIndex, COL_INDEX);
                    }
                }
            }
        }
    }

    /**
     * Process an update to the index field for the column.
     * 
     */
    private void onUpdateIndexName(Object aValue, int nRowIndex) throws Exception
    {
        if (aValue != null && aValue instanceof VWIndexDefinition)
        {
            VWWorkBasketColumnDefinition workBasketColumnDef = getRowItemAt(nRowIndex);
            if (workBasketColumnDef != null)
            {
                VWIndexDefinition newIndexDef = (VWIndexDefinition) aValue;

                // only update the index name if it actually changed
                if (VWStringUtils.compare(newIndexDef.getName(), workBasketColumnDef.getIndexName()) != 0)
                {
                    workBasketColumnDef.setIndexName(newIndexDef.getName());
                    m_bIsModified = true;
                    fireTableCellUpdated(nRowIndex, COL_INDEX);
                }
            }
        }
    }

    /**
     * Cached results of loadClass for getColumnClass. They are filled lazily on first use and
     * never cleared. Because they are static, all instances share them.
     */
    static Class exposedFieldDefinitionClass;
    static Class stringClass;
    static Class booleanClass;
    static Class indexDefinitionClass;

    /**
     * Resolves a column class by name. A missing class becomes a NoClassDefFoundError whose cause
     * is the ClassNotFoundException. Anything thrown is passed on unchanged through rethrow, so
     * callers never see a checked exception.
     */
    static Class loadClass(String className)
    {
        try
        {
            try
            {
                return Class.forName(className);
            }
            catch (ClassNotFoundException e)
            {
                throw new NoClassDefFoundError().initCause(e);
            }
        }
        catch (Throwable t)
        {
            throw rethrow(t);
        }
    }

    /**
     * Throws the given Throwable unchanged, checked or not, without wrapping it. The generic cast
     * is unchecked, so the compiler lets a checked exception escape. The RuntimeException return
     * type only lets callers write "throw rethrow(t)"; the method never returns.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
    {
        throw (T) thrown;
    }
}
