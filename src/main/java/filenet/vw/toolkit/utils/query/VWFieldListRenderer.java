/*
 * Turns an exposed field definition into its name before handing it to a stock Swing renderer.
 * Lists and combo boxes use the inherited DefaultListCellRenderer, and tables use the held
 * DefaultTableCellRenderer.
 */
package filenet.vw.toolkit.utils.query;

import filenet.vw.api.VWExposedFieldDefinition;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

/**
 * Shows an exposed field (of a combo box, list or table cell) by its name.
 */
public class VWFieldListRenderer extends DefaultListCellRenderer implements TableCellRenderer
{
    /**
     * Tables need their own renderer because this object is itself the list renderer component.
     */
    private DefaultTableCellRenderer m_tableRenderer = new DefaultTableCellRenderer();

    public Component getListCellRendererComponent(JList list, Object value, int nIndex, boolean bSelected, boolean bHasFocus)
    {
        return super.getListCellRendererComponent(list, textOf(value), nIndex, bSelected, bHasFocus);
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean bSelected, boolean bHasFocus, int nRow, int nColumn)
    {
        return m_tableRenderer.getTableCellRendererComponent(table, textOf(value), bSelected, bHasFocus, nRow, nColumn);
    }

    private static Object textOf(Object value)
    {
        // Any other value, such as a plain string entry, passes through unchanged.
        return (value instanceof VWExposedFieldDefinition) ? ((VWExposedFieldDefinition) value).getName() : value;
    }
}
