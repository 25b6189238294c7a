/*
 * Takes the default table renderer's label and forces left alignment, the value's text, and a tool
 * tip with the same text, so a name cut off in a narrow column can be read by hovering.
 */
package filenet.vw.apps.taskman.wfservices;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renders the name column of the RDB objects table, with the object's name as the tool tip.
 */
public class VWRDBObjectCellRenderer extends DefaultTableCellRenderer
{
    private VWRDBObjectsTableModel m_tableModel = null;

    public VWRDBObjectCellRenderer(VWRDBObjectsTableModel tableModel)
    {
        m_tableModel = tableModel;
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
            int row, int column)
    {
        JLabel component = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        component.setHorizontalAlignment(SwingConstants.LEFT);
        // The label is reused for every cell, so a null value must set empty text and clear the
        // tip, or the previous cell's would remain.
        component.setText(value == null ? "" : value.toString());
        component.setToolTipText(value == null ? null : value.toString());
        return component;
    }
}
