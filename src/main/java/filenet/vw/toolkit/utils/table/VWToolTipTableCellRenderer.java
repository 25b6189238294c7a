package filenet.vw.toolkit.utils.table;

import filenet.vw.toolkit.utils.VWStringUtils;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Shows a cell's text with a tool tip: a VWToolTipTableCellItem's own tool tip, or else the text
 * itself, wrapped for reading.
 */
public class VWToolTipTableCellRenderer extends DefaultTableCellRenderer
{
    public Component getTableCellRendererComponent(JTable table, Object value, boolean bSelected, boolean bHasFocus, int nRow, int nColumn)
    {
        JLabel label = (JLabel) super.getTableCellRendererComponent(table, value, bSelected, bHasFocus, nRow, nColumn);
        // An item's own tool tip is used even when it is null; any other value's text serves as
        // its tip.
        String toolTip = (value instanceof VWToolTipTableCellItem) ? ((VWToolTipTableCellItem) value).getToolTipText()
                                                                  : (value == null ? null : value.toString());
        // The text is wrapped in the same way as in VWDescriptionTableCellRenderer.
        label.setToolTipText(VWStringUtils.formatToolTip(toolTip, 0));
        return label;
    }
}
