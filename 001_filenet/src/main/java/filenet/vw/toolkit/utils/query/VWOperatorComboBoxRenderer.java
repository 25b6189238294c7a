package filenet.vw.toolkit.utils.query;

import java.awt.Component;

import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * Shows the operator of a filter table cell as the combo box the user changes it with.
 */
public class VWOperatorComboBoxRenderer extends JComboBox implements TableCellRenderer
{
    public Component getTableCellRendererComponent(JTable table, Object value, boolean bSelected, boolean bHasFocus, int nRow, int nColumn)
    {
        removeAllItems();
        if (value != null)
            addItem(value);
        setBackground(bSelected ? table.getSelectionBackground() : table.getBackground());
        setForeground(bSelected ? table.getSelectionForeground() : table.getForeground());
        return this;
    }
}
