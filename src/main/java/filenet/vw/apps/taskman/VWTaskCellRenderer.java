/*
 * Draws a table cell by the class of its value: an icon is centred, a date is formatted, a node or
 * console message shows its icon and name, and anything else shows its text.
 */
package filenet.vw.apps.taskman;

import filenet.vw.apps.taskman.message.VWConsoleMsg;

import java.awt.Component;
import java.text.DateFormat;
import java.util.Date;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renders the task manager's table cells: icons, dates, nodes (icon and name) and console
 * messages (source icon and name).
 */
public class VWTaskCellRenderer extends DefaultTableCellRenderer
{
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
            int row, int column)
    {
        // The superclass is given null so it sets no text of its own; the icon and text are then
        // cleared because the same label is reused for every cell.
        JLabel label = (JLabel) super.getTableCellRendererComponent(table, null, isSelected, hasFocus, row, column);
        label.setIcon(null);
        label.setText("");
        if (value instanceof Icon)
        {
            label.setIcon((Icon) value);
            label.setHorizontalAlignment(JLabel.CENTER);
        }
        else
        {
            label.setHorizontalAlignment(JLabel.LEFT);
            if (value instanceof Date)
            {
                // Uses the default locale's date and time format, so the text depends on where the
                // console runs.
                label.setText(DateFormat.getDateTimeInstance().format((Date) value));
            }
            else if (value instanceof VWTaskBaseNode)
            {
                label.setIcon(((VWTaskBaseNode) value).getIcon16());
                label.setText(((VWTaskBaseNode) value).getName());
            }
            else if (value instanceof VWConsoleMsg)
            {
                label.setIcon(((VWConsoleMsg) value).getSourceIcon());
                label.setText(((VWConsoleMsg) value).getSourceName());
            }
            else if (value != null)
            {
                // A null value leaves the cell blank.
                label.setText(value.toString());
            }
        }
        return label;
    }
}
