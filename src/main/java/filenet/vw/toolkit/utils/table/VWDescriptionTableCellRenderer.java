/*
 * Renders a multi-line text cell: the cell shows the text before the first line break plus " ...",
 * and the tool tip carries the whole text through VWStringUtils.formatToolTip.
 */
package filenet.vw.toolkit.utils.table;

import filenet.vw.toolkit.utils.VWStringUtils;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Shows the first line of a description cell; the whole description is the tool tip.
 */
public class VWDescriptionTableCellRenderer extends DefaultTableCellRenderer
{
    public Component getTableCellRendererComponent(JTable table, Object value, boolean bSelected, boolean bHasFocus, int nRow, int nColumn)
    {
        String text = (value == null) ? "" : value.toString();
        int nBreak = text.indexOf('\n');
        // For "Step one\nStep two" nBreak is 8, so the cell reads "Step one ..."; text without a
        // break, or a null value (empty text), is shown whole.
        JLabel label = (JLabel) super.getTableCellRendererComponent(table, nBreak >= 0 ? text.substring(0, nBreak) + " ..." : text,
                                                                      bSelected, bHasFocus, nRow, nColumn);
        label.setToolTipText(VWStringUtils.formatToolTip(text, 0));
        return label;
    }
}
