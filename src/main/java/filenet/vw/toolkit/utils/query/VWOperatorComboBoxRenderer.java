package filenet.vw.toolkit.utils.query;

import java.awt.Component;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.ListCellRenderer;
import javax.swing.table.TableCellRenderer;

import filenet.vw.api.VWFieldType;
import filenet.vw.toolkit.utils.resources.VWResource;

/**
 * Shows a filter operator, held as its number (0 equal, 1 not equal, 2 greater than, 3 greater
 * than or equal, 4 less than, 5 less than or equal, 6 like, 7 not like, 8 is null, 9 is not
 * null), by its text: in a filter table cell as the combo box the user changes it with, and in
 * the list of an operator combo box.
 */
public class VWOperatorComboBoxRenderer extends JComboBox implements TableCellRenderer, ListCellRenderer
{
    /** Draws the list entries once the operator number is turned into its text. */
    private DefaultListCellRenderer m_listRenderer = new DefaultListCellRenderer();

    public Component getTableCellRendererComponent(JTable table, Object value, boolean bSelected, boolean bHasFocus, int nRow, int nColumn)
    {
        // One component draws every cell, so the previous cell's item is removed first; a null
        // value shows an empty box.
        removeAllItems();
        if (value != null)
            addItem(getOperatorText(value));
        // Copies the table's selection colours, since the combo box's own colours would hide which
        // row is selected.
        setBackground(bSelected ? table.getSelectionBackground() : table.getBackground());
        setForeground(bSelected ? table.getSelectionForeground() : table.getForeground());
        return this;
    }

    public Component getListCellRendererComponent(JList list, Object value, int nIndex, boolean bSelected, boolean bHasFocus)
    {
        // The list entries hold Integers, which are turned into their text before the default
        // renderer draws them.
        return m_listRenderer.getListCellRendererComponent(list, getOperatorText(value), nIndex, bSelected, bHasFocus);
    }

    /**
     * Returns the operators (as Integers) that a field of the given type can be compared with:
     * strings take the six comparisons and like/not like, booleans equal and not equal, other
     * types the six comparisons. With bNullOperators, is null and is not null follow.
     */
    public static DefaultComboBoxModel getComboBoxModel(int fieldType, boolean bNullOperators)
    {
        // Each type's operators are a prefix of the numbering: 0-7 for strings, 0-1 for booleans,
        // 0-5 otherwise. For example, a boolean with bNullOperators gets 0, 1, 8, 9.
        int nCount;
        switch (fieldType)
        {
            case VWFieldType.FIELD_TYPE_STRING:  nCount = 8; break;
            case VWFieldType.FIELD_TYPE_BOOLEAN:  nCount = 2; break;
            default: nCount = 6; break;
        }
        DefaultComboBoxModel model = new DefaultComboBoxModel();
        for (int i = 0; i < nCount; i++)
            model.addElement(Integer.valueOf(i));
        if (bNullOperators)
        {
            model.addElement(Integer.valueOf(8));
            model.addElement(Integer.valueOf(9));
        }
        return model;
    }

    /**
     * Returns the SQL text of an operator number; null for a number that names no operator.
     */
    public static String convertToSQLOperator(int op)
    {
        switch (op)
        {
            case 0: return "=";
            case 1: return "<>";
            case 2: return ">";
            case 3: return ">=";
            case 4: return "<";
            case 5: return "<=";
            case 6: return "like";
            case 7: return "not like";
            case 8: return "is null";
            case 9: return "is not null";
            // Callers must handle null for a number outside 0-9.
            default: return null;
        }
    }

    /** The text shown for an operator number; any other value is shown as it is. */
    private static Object getOperatorText(Object value)
    {
        // Non-Integer values, such as null or text already chosen, pass through unchanged.
        if (!(value instanceof Integer))
            return value;
        switch (((Integer) value).intValue())
        {
            case 0: return VWResource.s_isEqualOp;
            case 1: return VWResource.s_notEqualOp;
            case 2: return VWResource.s_isGreaterThanOp;
            case 3: return VWResource.s_isGreaterThanOrEqualOp;
            case 4: return VWResource.s_isLessThanOp;
            case 5: return VWResource.s_isLessThanOrEqualOp;
            case 6: return VWResource.s_likeOp;
            case 7: return VWResource.s_notLikeOp;
            case 8: return VWResource.s_isNullOp;
            case 9: return VWResource.s_isNotNullOp;
            default: return value;
        }
    }
}
