package filenet.vw.toolkit.utils.table;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * The toolkit's plain table cell: the value's text, with the text as tool tip so that a cut-off
 * value can be read.
 */
public class VWTableCellRenderer extends DefaultTableCellRenderer
{
    public Component getTableCellRendererComponent(JTable table, Object value, boolean bSelected, boolean bHasFocus, int nRow, int nColumn)
    {
        // The superclass returns itself as the label.
        JLabel label = (JLabel) super.getTableCellRendererComponent(table, value, bSelected, bHasFocus, nRow, nColumn);
        String text = (value == null) ? null : value.toString();
        // A null tool tip shows no tip box for an empty cell.
        label.setToolTipText((text == null || text.length() == 0) ? null : text);
        return label;
    }
}
