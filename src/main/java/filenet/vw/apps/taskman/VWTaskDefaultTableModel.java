/*
 * Serves a node's children as table rows, reading the count and the row nodes from the parent node
 * on every call. Column names come from the subclass's constructColumns, built on first use and
 * kept until refresh clears them and tells the table its structure changed.
 */
package filenet.vw.apps.taskman;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * Table model whose rows are the child nodes of a node; subclasses give the columns.
 */
public abstract class VWTaskDefaultTableModel extends AbstractTableModel
{
    private VWTaskBaseNode m_parentNode = null;
    /**
     * Null until first asked for, and again after refresh; getColumnCount and getColumnName
     * rebuild it on demand.
     */
    private Vector m_columns = null;

    public VWTaskDefaultTableModel(VWTaskBaseNode parentNode)
    {
        m_parentNode = parentNode;
    }

    public VWTaskBaseNode getParentNode()
    {
        return m_parentNode;
    }

    /**
     * @return the column names
     */
    protected abstract Vector constructColumns();

    public int getColumnCount()
    {
        if (m_columns == null)
            m_columns = constructColumns();
        return m_columns.size();
    }

    public String getColumnName(int column)
    {
        if (m_columns == null)
            m_columns = constructColumns();
        return (String) m_columns.get(column);
    }

    public int getRowCount()
    {
        // Read from the node each time, so the row count always follows the node's current
        // children.
        return m_parentNode.getChildCount();
    }

    public VWTaskBaseNode getNodeAt(int row)
    {
        // A row outside 0 to childCount - 1, for example -1 or 3 with three children, gives null
        // instead of an exception.
        if (row < 0 || row >= m_parentNode.getChildCount())
            return null;
        return (VWTaskBaseNode) m_parentNode.getChildAt(row);
    }

    public Object getValueAt(int row, int column)
    {
        // Every column of a row returns the same node object, whatever the column index.
        return getNodeAt(row);
    }

    /**
     * Reads the columns and rows again.
     */
    public void refresh()
    {
        // Clearing the cache before firing the event makes the table's next column query call
        // constructColumns again.
        m_columns = null;
        fireTableStructureChanged();
    }
}
