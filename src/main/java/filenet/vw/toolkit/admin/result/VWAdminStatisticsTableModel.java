package filenet.vw.toolkit.admin.result;

import filenet.vw.toolkit.admin.search.VWAdminPerformSearchEvent;

/**
 * Base of the statistics models: one row of figures for the queue or roster searched, over the
 * STATISTICS_PERIOD up to now in STATISTICS_TIME_UNIT units. Every column is a figure (the model
 * has no columns of its own); a row is the figures in the order of the names the subclass gives.
 * Two figures may share a name: a column of a name shared is the figure of the same rank among
 * those of the name.
 */
public abstract class VWAdminStatisticsTableModel extends VWAdminResultTableModelBase
{
    /** The period of the statistics: a day. */
    protected static final long STATISTICS_PERIOD = 24L * 60 * 60 * 1000;
    /** The time unit of the statistics: hours (VWTimeUnitType). */
    protected static final int STATISTICS_TIME_UNIT = 2;

    private String[] m_names = null;

    /**
     * @param names the names of the figures, in the order of a row
     */
    protected VWAdminStatisticsTableModel(VWAdminResultPane resultPane, VWAdminPerformSearchEvent event, String[] names)
    {
        super(resultPane, event);
        // The model has no columns of its own, so the figures begin at column 0.
        m_nStartIndex = 0;
        m_names = names;
        setSelectedColumns(names);
    }

    public Object getObjectAt(int row, int col)
    {
        String name = getColumnName(col);
        // The rank is the count of earlier shown columns with the same name. With names {A, B, A},
        // column 2 (A) has rank 1 and gets figures[2], the second A.
        int nRank = 0;
        for (int i = 0; i < col; i++)
            if (name.equals(getColumnName(i)))
                nRank++;
        Object[] figures = (Object[]) getObjectAt(row);
        for (int i = 0; i < m_names.length; i++)
            if (m_names[i].equals(name) && nRank-- == 0)
                return figures[i];
        // Null when the name is not among the figures, or when fewer figures share it than its
        // rank needs.
        return null;
    }

    /**
     * The names of all the figures.
     */
    public String[] getAvailableColumns()
    {
        // A copy, so callers cannot change the names the model matches on.
        return m_names.clone();
    }

    /** The statistics are fetched whole when the model is made. */
    protected Object nextItem()
    {
        return null;
    }

    protected boolean hasMoreItems()
    {
        return false;
    }

    protected int fetchSearchCount()
    {
        // The count is the rows the model holds, which is 1 once it is made.
        return getRowCount();
    }

    protected Object getFieldObject(Object rowObject, String columnName)
    {
        return null;
    }
}
