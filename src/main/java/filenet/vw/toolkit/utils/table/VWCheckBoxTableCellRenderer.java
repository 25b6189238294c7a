package filenet.vw.toolkit.utils.table;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

/**
 * Shows a Boolean cell, or a check box value with its label, as a centred check box.
 */
public class VWCheckBoxTableCellRenderer extends JCheckBox implements TableCellRenderer
{
    public VWCheckBoxTableCellRenderer()
    {
        setHorizontalAlignment(SwingConstants.CENTER);
        // Without a painted border, the cell looks like the other cells around it.
        setBorderPainted(false);
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean bSelected, boolean bHasFocus, int nRow, int nColumn)
    {
        // a check box value (the role panel's in-baskets) brings its own label and state
        setText(value instanceof JCheckBox ? ((JCheckBox) value).getText() : null);
        // Any value that is not a check box is checked only when it equals Boolean.TRUE; null
        // shows unchecked.
        setSelected(value instanceof JCheckBox ? ((JCheckBox) value).isSelected() : Boolean.TRUE.equals(value));
        setBackground(bSelected ? table.getSelectionBackground() : table.getBackground());
        setForeground(bSelected ? table.getSelectionForeground() : table.getForeground());
        // Read-only cells are drawn disabled, so the user can see that they cannot be toggled.
        setEnabled(table.isCellEditable(nRow, nColumn));
        return this;
    }
}
