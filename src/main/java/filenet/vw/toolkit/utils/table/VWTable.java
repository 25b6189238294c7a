package filenet.vw.toolkit.utils.table;

import filenet.vw.toolkit.utils.VWUIConstants;

import java.awt.Container;
import java.awt.Rectangle;

import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * The table of the toolkit's property panels: single selection, the toolkit's row height, and
 * helpers to end editing, scroll to a row and size the columns to the visible width.
 */
public class VWTable extends JTable
{
    public VWTable()
    {
        this(new javax.swing.table.DefaultTableModel());
    }

    public VWTable(TableModel model)
    {
        super(model);
        setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        setRowHeight(VWUIConstants.TABLE_ROW_HEIGHT);
        // Columns cannot be dragged, so the sizes given to fitColumnsInTable are applied in the
        // order the columns are shown.
        getTableHeader().setReorderingAllowed(false);
        // When focus leaves the table, JTable stops an edit in progress, or cancels it if the
        // value is refused.
        putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
    }

    /**
     * Ends the edit in progress, keeping the value typed; if the value is refused the edit is
     * cancelled.
     */
    public void stopEditing()
    {
        // After this the table is no longer editing; a refused value is dropped.
        if (isEditing() && getCellEditor() != null && !getCellEditor().stopCellEditing())
            getCellEditor().cancelCellEditing();
    }

    /**
     * Scrolls the table so that the row shows.
     */
    public void ensureRowIsVisible(int nRow)
    {
        // Rows out of range are ignored, so -1 (no selection) may be passed.
        if (nRow < 0 || nRow >= getRowCount())
            return;
        // Column 0 with spacing is used, so the row is shown from its first column.
        Rectangle rect = getCellRect(nRow, 0, true);
        scrollRectToVisible(rect);
    }

    /**
     * The width of the scroll pane's view, or of the table when it is not in one.
     */
    public int getViewPortWidth()
    {
        Container parent = getParent();
        if (parent instanceof JViewport)
            return ((JViewport) parent).getExtentSize().width;
        return getWidth();
    }

    /**
     * Gives the columns the widths, in order (the last column takes what is left of the visible
     * width).
     */
    public void fitColumnsInTable(int[] columnSizes)
    {
        if (columnSizes == null)
            return;
        TableColumnModel columns = getColumnModel();
        // Extra sizes are ignored; columns beyond the sizes keep their widths.
        int nCount = Math.min(columnSizes.length, columns.getColumnCount());
        int nUsed = 0;
        for (int i = 0; i < nCount; i++)
        {
            int nWidth = columnSizes[i];
            // This applies only when the sizes reach the last column. With a visible width of 500
            // and sizes {100, 100, 150}, the last column gets max(150, 300) = 300.
            if (i == columns.getColumnCount() - 1)
                nWidth = Math.max(nWidth, getViewPortWidth() - nUsed);
            columns.getColumn(i).setPreferredWidth(nWidth);
            // Both the preferred and the current width are set, so the new widths show before the
            // next layout.
            columns.getColumn(i).setWidth(nWidth);
            nUsed += nWidth;
        }
    }

    /**
     * Gives the columns equal shares of the visible width.
     */
    public void fitColumnsInTable()
    {
        int nCount = getColumnModel().getColumnCount();
        if (nCount == 0)
            return;
        int[] columnSizes = new int[nCount];
        for (int i = 0; i < nCount; i++)
            columnSizes[i] = getViewPortWidth() / nCount;
        fitColumnsInTable(columnSizes);
    }
}
