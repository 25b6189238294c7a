package filenet.vw.toolkit.admin.result;

import filenet.vw.api.VWException;
import filenet.vw.api.VWExposedFieldDefinition;
import filenet.vw.api.VWQueue;
import filenet.vw.api.VWQueueElement;
import filenet.vw.api.VWSession;
import filenet.vw.toolkit.admin.result.images.VWImageLoader;
import filenet.vw.toolkit.admin.result.resources.VWResource;
import filenet.vw.toolkit.admin.search.VWAdminPerformSearchEvent;

import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.table.AbstractTableModel;

/**
 * Base of the result pane's table models. A model runs the search the pane receives: the
 * constructor reads the definition of the queue, roster or event log searched, starts the query
 * and fetches the first batch (the search's buffer size, items a batch); getNextBatch fetches the
 * next. The first getStartIndex() columns are the model's own (the row number first, then status
 * icons at the COL_ indexes); the others are fields, named as the columns the user chose
 * (getSelectedColumns) among those the model has (getAvailableColumns). The columns are the fields
 * the items carry, in the order they come, then the exposed fields of the definition searched that
 * the items lack (addAvailableColumns); all are shown until the user chooses.
 */
public abstract class VWAdminResultTableModelBase extends AbstractTableModel
{
    /** The row number, in the order of the search over all batches. */
    public static final int COL_ROW_NUMBER = 0;
    /** Deadline status icon. */
    public static final int COL_DUE_STATUS = 1;
    /** Exception icon. */
    public static final int COL_EXCEPTION_INDICATOR = 2;
    /** Lock status icon. */
    public static final int COL_LOCK_STATUS = 3;
    /** Modified (not saved) icon. */
    public static final int COL_DIRTY = 4;
    /** Tracker icon. */
    public static final int COL_TRACKER = 5;
    /** The queue a work object of a roster is in. */
    public static final int COL_QUEUE_NAME = 6;

    /** Query flags of a queue search: the administrator sees locked, bound and unwritable items too. */
    protected static final int READ_ALL = VWQueue.QUERY_READ_LOCKED | VWQueue.QUERY_READ_BOUND | VWQueue.QUERY_READ_UNWRITABLE;

    private static ImageIcon s_overdueIcon = null;
    private static ImageIcon s_reminderIcon = null;
    private static ImageIcon s_completedIcon = null;

    protected VWAdminResultPane m_resultPane = null;
    protected VWAdminPerformSearchEvent m_searchEvent = null;
    protected VWSession m_vwSession = null;
    /** The exposed fields of the queue, roster or event log searched. */
    protected VWExposedFieldDefinition[] m_vwFieldDefinitions = null;
    /** The items of the batch shown, one a row. */
    protected Vector m_rows = new Vector();
    /**
     * The number of the model's own leading columns. At 1 only the row number leads; a model with
     * status icons raises it past the COL_ indexes it uses.
     */
    protected int m_nStartIndex = 1;
    /** The number of items of the batches before the one shown. */
    protected int m_nRowOffset = 0;
    protected boolean m_bMoreResults = false;
    private Vector m_availableColumns = new Vector();
    private Vector m_selectedColumns = new Vector();
    /**
     * Once the user has chosen columns, names added later become available but are not shown.
     */
    private boolean m_bColumnsChosen = false;

    /**
     * @param resultPane the pane that shows the model
     * @param event the search
     */
    protected VWAdminResultTableModelBase(VWAdminResultPane resultPane, VWAdminPerformSearchEvent event)
    {
        m_resultPane = resultPane;
        m_searchEvent = event;
        m_vwSession = event.getSession();
    }

    //=================================================
    // what a model does for its kind of search
    //=================================================

    /**
     * The next item of the query, or null when there is none.
     */
    protected abstract Object nextItem() throws VWException;

    /**
     * The number of items the search finds now, counted by the server.
     */
    protected abstract int fetchSearchCount() throws VWException;

    /**
     * The value of the field column of the name for the row's item.
     */
    protected abstract Object getFieldObject(Object rowObject, String columnName);

    /**
     * Adds an item of the query to the rows (one item a row).
     */
    protected void addItem(Object item) throws VWException
    {
        m_rows.addElement(item);
    }

    /**
     * The value of a column before the start index other than the row number.
     */
    protected Object getLeadingValueAt(int row, int col)
    {
        return null;
    }

    //=================================================
    // TableModel
    //=================================================

    public int getRowCount()
    {
        return m_rows.size();
    }

    public int getColumnCount()
    {
        // For example, a start index of 7 and 5 chosen fields give 12 columns.
        return m_nStartIndex + m_selectedColumns.size();
    }

    /**
     * The field's name for a field column; the model's own columns have none (their headers are
     * icons).
     */
    public String getColumnName(int col)
    {
        if (col < m_nStartIndex)
            return "";
        // Field columns map past the start index: with a start index of 7, column 9 is the third
        // chosen field.
        return (String) m_selectedColumns.elementAt(col - m_nStartIndex);
    }

    public Object getValueAt(int row, int col)
    {
        // Numbered from 1 and carried on over batches: after a batch of 50, row 0 shows 51.
        if (col == COL_ROW_NUMBER && m_nStartIndex > 0)
            return Integer.valueOf(m_nRowOffset + row + 1);
        return getObjectAt(row, col);
    }

    //=================================================
    // public methods
    //=================================================

    /**
     * The item of a row: a VWAdminWorkObjectTableData, an element of the API or statistics.
     */
    public Object getObjectAt(int row)
    {
        return m_rows.elementAt(row);
    }

    /**
     * The object of a cell: for a field column of a work object table a VWAdminFieldsTableData
     * (null when the work object has no such field), else the value shown.
     */
    public Object getObjectAt(int row, int col)
    {
        if (col < m_nStartIndex)
            return col == COL_ROW_NUMBER ? getValueAt(row, col) : getLeadingValueAt(row, col);
        return getFieldObject(getObjectAt(row), getColumnName(col));
    }

    public int getStartIndex()
    {
        return m_nStartIndex;
    }

    public String[] getAvailableColumns()
    {
        // Returns a copy, so changing the array does not change the columns.
        return (String[]) m_availableColumns.toArray(new String[m_availableColumns.size()]);
    }

    public String[] getSelectedColumns()
    {
        return (String[]) m_selectedColumns.toArray(new String[m_selectedColumns.size()]);
    }

    /**
     * The field columns to show, in their order; they stay when more items are fetched.
     */
    public void setSelectedColumns(String[] columns)
    {
        m_selectedColumns.removeAllElements();
        // A null array clears the shown columns and still counts as the user's choice.
        for (int i = 0; columns != null && i < columns.length; i++)
            m_selectedColumns.addElement(columns[i]);
        // Never cleared again in this model, so later columns are no longer added to the shown
        // ones.
        m_bColumnsChosen = true;
    }

    /**
     * Tells the table that the columns have changed.
     */
    public void refreshTable()
    {
        fireTableStructureChanged();
    }

    /**
     * True when the query has items after the batch shown.
     */
    public boolean hasMoreResults()
    {
        return m_bMoreResults;
    }

    /**
     * Replaces the rows with the next batch of the query; the row numbers go on from the batch
     * before.
     */
    public void getNextBatch() throws VWException
    {
        // The offset is taken before the rows are cleared. For example, 50 rows shown make the
        // next batch start at 51.
        m_nRowOffset += m_rows.size();
        m_rows.removeAllElements();
        fetchBatch();
        // A structure change, not just a data change, so that the table also rebuilds its columns.
        fireTableStructureChanged();
    }

    /**
     * Counts the items the search finds and tells the user the number.
     */
    public int getSearchCount() throws VWException
    {
        int count = fetchSearchCount();
        // The count is the server's at this moment and can differ from the rows fetched so far.
        JOptionPane.showMessageDialog(m_resultPane.getParentFrame(),
            VWResource.s_searchCountMsg + count, VWResource.s_searchCount, JOptionPane.INFORMATION_MESSAGE);
        return count;
    }

    /**
     * Drops the rows and what the model holds of the search.
     */
    public void removeReferences()
    {
        m_rows.removeAllElements();
        m_vwFieldDefinitions = null;
        m_searchEvent = null;
        m_vwSession = null;
        m_resultPane = null;
    }

    /**
     * Reads the work objects of the rows again from the server (only work object tables have
     * them; other tables have nothing to read).
     *
     * @param bLock lock them as they are read
     * @param bOverrideLock take over the locks of other users
     * @param bSelectedOnly only the rows selected in the pane
     */
    public void resetWorkObjects(boolean bLock, boolean bOverrideLock, boolean bSelectedOnly)
    {
    }

    /**
     * True when the cell's field can be changed by the user now (only in work object tables).
     */
    public boolean isFieldEditable(int row, int col)
    {
        return false;
    }

    /**
     * True when the column holds fields that can be changed (only in work object tables).
     */
    public boolean isValidColumnToEdit(int col)
    {
        return false;
    }

    /**
     * True when the field of the cell can be changed by the user now (only in work object tables).
     */
    public boolean isValidFieldDataToEdit(VWAdminFieldsTableData data)
    {
        return false;
    }

    /**
     * True when the field of the name is one of the definitions.
     */
    public boolean isInExposedFieldDefinitions(String name, VWExposedFieldDefinition[] definitions)
    {
        // A null name or definition list never matches.
        for (int i = 0; name != null && definitions != null && i < definitions.length; i++)
            if (name.equals(definitions[i].getName()))
                return true;
        return false;
    }

    //=================================================
    // protected methods
    //=================================================

    /**
     * Sets the exposed fields of the definition searched; those not yet among the columns are
     * added to them.
     */
    protected void setFieldDefinitions(VWExposedFieldDefinition[] definitions)
    {
        m_vwFieldDefinitions = definitions;
        // Null definitions add no columns, but the field definitions are still set to null.
        String[] names = new String[definitions == null ? 0 : definitions.length];
        for (int i = 0; i < names.length; i++)
            names[i] = definitions[i].getName();
        addAvailableColumns(names, true);
    }

    /**
     * Adds the names not yet among the available columns, at their end; with bShow, also to the
     * columns shown, unless the user has chosen the columns.
     */
    protected void addAvailableColumns(String[] names, boolean bShow)
    {
        for (int i = 0; names != null && i < names.length; i++)
        {
            // Null names and names already present are skipped, so each column keeps the place
            // where it first came.
            if (names[i] == null || m_availableColumns.contains(names[i]))
                continue;
            m_availableColumns.addElement(names[i]);
            if (bShow && !m_bColumnsChosen)
                m_selectedColumns.addElement(names[i]);
        }
    }

    /**
     * Fetches a batch of the query into the rows: the search's buffer size of items, or what is
     * left.
     */
    protected void fetchBatch() throws VWException
    {
        int nBufferSize = getBufferSize();
        // A query that runs out inside the batch ends the results without asking hasMoreItems. For
        // example, a buffer of 50 with 30 items left gives 30 rows and no next set.
        for (int i = 0; i < nBufferSize; i++)
        {
            Object item = nextItem();
            if (item == null)
            {
                m_bMoreResults = false;
                return;
            }
            addItem(item);
        }
        m_bMoreResults = hasMoreItems();
    }

    /**
     * True when the query has items left after the batch fetched.
     */
    protected abstract boolean hasMoreItems() throws VWException;

    /**
     * The number of items a batch: the search's buffer size, or the default.
     */
    protected int getBufferSize()
    {
        int n = m_searchEvent.getBufferSize();
        // A buffer size of 0 or less falls back to the resource default.
        return n > 0 ? n : VWResource.s_maxReturned;
    }

    /**
     * The query flags of the search: the index flags the query builder chose.
     */
    protected int getQueryFlags()
    {
        return m_searchEvent.getIndexFlags();
    }

    /**
     * The icon of a deadline status (VWQueueElement.DEADLINE_...), or null when the deadline is
     * not reached or there is none.
     */
    protected static ImageIcon getDueStatusIcon(int nStatus)
    {
        // Loaded on the first call only; the icons are static and shared by all models.
        if (s_overdueIcon == null)
        {
            s_overdueIcon = VWImageLoader.createImageIcon("bwoverdue.gif");
            s_overdueIcon.setDescription(VWResource.s_workItemIsOverdue);
            s_reminderIcon = VWImageLoader.createImageIcon("reminder.gif");
            s_reminderIcon.setDescription(VWResource.s_workItemhasReminder);
            s_completedIcon = VWImageLoader.createImageIcon("completed.gif");
            s_completedIcon.setDescription(VWResource.s_workItemIsCompleted);
        }
        switch (nStatus)
        {
            case VWQueueElement.DEADLINE_REMINDER_NOTICE:
                return s_reminderIcon;
            case VWQueueElement.DEADLINE_REACHED:
                return s_overdueIcon;
            case VWQueueElement.COMPLETED:
                return s_completedIcon;
            // Any other status, including one with no deadline reached, gets no icon.
            default:
                return null;
        }
    }
}
