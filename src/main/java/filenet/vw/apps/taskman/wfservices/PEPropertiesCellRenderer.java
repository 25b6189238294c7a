/*
 * Renders cells of the properties table's name column by reusing the default label. It clears any
 * earlier text and icon, left-aligns the label, and shows the cell's string. The tooltip is set to
 * the raw property key that PEPropertiesTableModel holds for the same row.
 */
package filenet.vw.apps.taskman.wfservices;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Table cell renderer for the properties table.
 */
public class PEPropertiesCellRenderer extends DefaultTableCellRenderer
{
    private PEPropertiesTableModel m_tableModel = null;

    /**
     * Constructor.
     */
    public PEPropertiesCellRenderer(PEPropertiesTableModel tableModel) {
        m_tableModel = tableModel;
    }

    /**
     * @see javax.swing.table.TableCellRenderer#getTableCellRendererComponent(JTable, Object, boolean, boolean, int, int)
     */
    public Component getTableCellRendererComponent(JTable table,
                                                   Object value,
                                                   boolean isSelected,
                                                   boolean hasFocus,
                                                   int row, int column)
    {
        JLabel component = (JLabel)super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

        // The default renderer hands back the same label for every cell, so text and icon left
        // over from the previous cell are cleared first.
        component.setText("");
        component.setIcon(null);

        component.setHorizontalAlignment(SwingConstants.LEFT);

        if (value == null) {
            return component;
        }

        // For the name column the model supplies the display name, so the label shows the readable
        // name while the tooltip set below shows the internal key. For example, a row keyed
        // "CachedEntryTimeOut" displays its resource label but tooltips the key itself.
        String valStr = (String)value;
        component.setText(valStr);

        // set the tool tip text as the real name
        component.setToolTipText(m_tableModel.getProperty(row).getKey());

        return component;
    }

    // version control
    public static String _get_FILE_DATE()  { return "$Date:   17 May 2006 08:15:24  $"; }
    public static String _get_FILE_AUTHOR()  { return "$Author:   devuser  $"; }
    public static String _get_FILE_REVISION()  { return "$Revision:   1.0  $"; }

}
