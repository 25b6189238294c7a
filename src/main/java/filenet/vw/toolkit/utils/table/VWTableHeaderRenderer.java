/*
 * Renders a column header as a centred icon without text, with the column name as tool tip and
 * accessible name and the look and feel's header cell border.
 */
package filenet.vw.toolkit.utils.table;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;

/**
 * Header of a narrow column that shows an icon instead of a name; the name is the tool tip.
 */
public class VWTableHeaderRenderer extends JLabel implements TableCellRenderer
{
    public VWTableHeaderRenderer(Icon icon, String toolTipText)
    {
        super(icon, SwingConstants.CENTER);
        setToolTipText(toolTipText);
        getAccessibleContext().setAccessibleName(toolTipText);
        setBorder(UIManager.getBorder("TableHeader.cellBorder"));
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean bSelected, boolean bHasFocus, int nRow, int nColumn)
    {
        // The value is ignored and this one label is returned each time; the header's colours and
        // font are copied only when the table has a header.
        if (table != null && table.getTableHeader() != null)
        {
            setForeground(table.getTableHeader().getForeground());
            setBackground(table.getTableHeader().getBackground());
            setFont(table.getTableHeader().getFont());
        }
        return this;
    }
}
