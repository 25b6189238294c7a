package filenet.vw.toolkit.utils.table;

import filenet.vw.api.VWAttachment;
import filenet.vw.toolkit.utils.VWAttachmentSelectionHelper;
import filenet.vw.toolkit.utils.resources.VWResource;

import java.awt.Component;
import java.awt.Container;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.Date;

import javax.swing.AbstractCellEditor;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.table.TableCellEditor;

/**
 * Edits the value of a data field in a table cell as text, and turns the text back into a value
 * of the field's kind (the kind of the value the cell held): whole number, float, boolean
 * ("true"/"false" or 1/0), date and time (any of s_dateTimeFormatters) or text. Text that is not
 * of the kind is refused with a message, and the edit goes on. An attachment (bare or in a
 * VWFieldDataForTable) is chosen in the document library's attachment chooser instead;
 * cancelling it leaves the attachment as it was.
 */
public class VWFieldsCellEditor extends AbstractCellEditor implements TableCellEditor
{
    /** The forms in which a date and time may be typed, tried in this order. */
    public static final DateFormat[] s_dateTimeFormatters = {
        DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT),
        DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.MEDIUM),
        DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM),
        DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.LONG),
        DateFormat.getDateInstance(DateFormat.SHORT),
        DateFormat.getDateInstance(DateFormat.MEDIUM)
    };

    private Container m_parent = null;
    private JTextField m_textField = new JTextField();
    private Object m_originalValue = null;
    private Object m_value = null;

    public VWFieldsCellEditor(Container parent)
    {
        this(parent, true);
    }

    /**
     * @param bRuntimeData true when the values are those of a work item, false for the default
     *            values of a definition (edited the same way)
     */
    public VWFieldsCellEditor(Container parent, boolean bRuntimeData)
    {
        // The border is cleared so the text field fits the cell.
        m_parent = parent;
        m_textField.setBorder(null);
        // Enter commits the edit through stopCellEditing, with the same checks as any other
        // commit.
        m_textField.addActionListener(e -> stopCellEditing());
    }

    public Component getTableCellEditorComponent(JTable table, Object value, boolean bSelected, int nRow, int nColumn)
    {
        // The value the cell held is kept apart from m_value, because convert needs its kind even
        // after m_value is replaced.
        m_originalValue = value;
        m_value = value;
        Object kind = (value instanceof VWFieldDataForTable) ? ((VWFieldDataForTable) value).getValue() : value;
        if (kind instanceof VWAttachment)
            SwingUtilities.invokeLater(() -> {
                VWAttachment attachment = VWAttachmentSelectionHelper.browseForAttachment(null, VWResource.s_attachment, m_parent);
                m_value = attachment;
                if (attachment != null)
                    fireEditingStopped();
                else
                    fireEditingCanceled();
            });
        if (value instanceof Date)
            m_textField.setText(s_dateTimeFormatters[0].format((Date) value));
        else
            // a wrapped float is shown without grouping, as convert reads it back
            m_textField.setText(value == null ? "" : (kind instanceof Double) ? kind.toString() : value.toString());
        return m_textField;
    }

    public Object getCellEditorValue()
    {
        return m_value;
    }

    public boolean stopCellEditing()
    {
        // Integer.valueOf and Double.valueOf do not accept surrounding spaces, so the text is
        // trimmed; text values lose them too.
        String text = m_textField.getText().trim();
        try
        {
            m_value = convert(text);
        }
        catch (Exception ex)
        {
            JOptionPane.showMessageDialog(m_parent, VWResource.s_invalidValue, VWResource.s_error, JOptionPane.ERROR_MESSAGE);
            return false;
        }
        return super.stopCellEditing();
    }

    private Object convert(String text) throws ParseException
    {
        Object kind = m_originalValue instanceof VWFieldDataForTable ? ((VWFieldDataForTable) m_originalValue).getValue() : m_originalValue;
        // Empty text is refused for every kind except text.
        if (kind instanceof Integer)
            return Integer.valueOf(text);
        if (kind instanceof Double)
            return Double.valueOf(text);
        if (kind instanceof Boolean)
        {
            // "1" and "0" are accepted whatever the words for true and false are; the words are
            // matched ignoring case.
            if (text.equalsIgnoreCase(VWResource.s_true) || text.equals("1"))
                return Boolean.TRUE;
            if (text.equalsIgnoreCase(VWResource.s_false) || text.equals("0"))
                return Boolean.FALSE;
            throw new ParseException(text, 0);
        }
        if (kind instanceof Date)
        {
            // The first form that parses wins. DateFormat.parse(String) may stop before the end of
            // the text, so the date-only forms come last; otherwise they would take the date part
            // of a date and time and drop the time.
            for (int i = 0; i < s_dateTimeFormatters.length; i++)
            {
                try
                {
                    return s_dateTimeFormatters[i].parse(text);
                }
                catch (ParseException ex)
                {
                    // try the next form
                }
            }
            throw new ParseException(text, 0);
        }
        // Text and null kinds take the trimmed text as it is and are never refused.
        return text;
    }
}
