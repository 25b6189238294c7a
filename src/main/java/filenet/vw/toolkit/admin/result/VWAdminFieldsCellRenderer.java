package filenet.vw.toolkit.admin.result;

import filenet.vw.toolkit.utils.table.VWFieldsCellRenderer;

import java.awt.Component;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JTable;

/**
 * Renders a field cell of a work object table (VWAdminFieldsTableData): the value as the toolkit
 * shows field values, in bold when it has been changed and not saved.
 */
public class VWAdminFieldsCellRenderer extends VWFieldsCellRenderer
{
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean isFocused, int row,
        int column)
    {
        // Values that are not field cells are drawn as the base renderer draws them.
        if (!(value instanceof VWAdminFieldsTableData))
            return super.getTableCellRendererComponent(table, value, isSelected, isFocused, row, column);
        VWAdminFieldsTableData data = (VWAdminFieldsTableData) value;
        // The unwrapped value is passed, so it is formatted like any other field value.
        Component component = super.getTableCellRendererComponent(table, data.getValue(), isSelected, isFocused, row, column);
        // Only a label is made bold; any other component keeps the base renderer's font.
        if (component instanceof JLabel && data.isModified())
            component.setFont(component.getFont().deriveFont(Font.BOLD));
        return component;
    }
}
