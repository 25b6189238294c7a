/*
 * Collects a range over one index for a queue query. resetTable loads one row per index field, and
 * setDefaults puts back the last accepted values before the dialog shows. onOK parses each cell by
 * its field's type, looked up in the array from setExposedFields, into m_minValues and
 * m_maxValues, and builds m_nQueryFlags from the two check boxes. After an exit status of 0,
 * callers read the index name, flags and values through the getters; a parse failure keeps the
 * dialog open. removeReferences drops the held state and disposes the dialog.
 */
package filenet.vw.toolkit.utils.query;

import filenet.vw.api.VWExposedFieldDefinition;
import filenet.vw.api.VWFieldType;
import filenet.vw.api.VWIndexDefinition;
import filenet.vw.base.VWDebug;
import filenet.vw.toolkit.utils.VWStringUtils;
import filenet.vw.toolkit.utils.dialog.VWModalDialog;
import filenet.vw.toolkit.utils.resources.VWResource;
import filenet.vw.toolkit.utils.table.VWTable;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.table.DefaultTableModel;

/**
 * Asks for the range of an index that a queue query reads: a minimum and a maximum value for
 * each field of the index, and whether each bound is included (VWQueue.QUERY_MIN_VALUES_INCLUSIVE
 * and QUERY_MAX_VALUES_INCLUSIVE).
 */
public class VWIndexDialog extends VWModalDialog
{
    //==========================================================================
    // Members
    //==========================================================================
    private static final int QUERY_MIN_VALUES_INCLUSIVE = 32;
    /**
     * The two flags are separate bits, so both together give 96.
     */
    private static final int QUERY_MAX_VALUES_INCLUSIVE = 64;

    private VWIndexDefinition m_indexDef = null;
    private VWExposedFieldDefinition[] m_fields = null;
    private DefaultTableModel m_tableModel = null;
    private VWTable m_table = null;
    private JCheckBox m_minInclusive = null;
    private JCheckBox m_maxInclusive = null;
    /**
     * Each array has one entry per table row, in row order, with null for a blank cell; the array
     * itself is null when every cell in its column was blank.
     */
    private Object[] m_minValues = null;
    private Object[] m_maxValues = null;
    /**
     * Starts with both bits set (96), matching the check boxes, which are created selected.
     */
    private int m_nQueryFlags = QUERY_MIN_VALUES_INCLUSIVE | QUERY_MAX_VALUES_INCLUSIVE;

    //==========================================================================
    // Public methods
    //==========================================================================
    public VWIndexDialog(Frame parent)
    {
        super(parent);
        init();
    }

    public VWIndexDialog(Dialog parent)
    {
        super(parent);
        init();
    }

    /** The fields of the queue, whose types tell how the typed values are read. */
    public void setExposedFields(VWExposedFieldDefinition[] fields)
    {
        m_fields = fields;
    }

    /**
     * Shows the fields of the index (no rows for the default index).
     */
    public void resetTable(VWIndexDefinition indexDef)
    {
        m_indexDef = indexDef;
        // The value arrays are read by row index in setDefaults, so arrays built for an earlier
        // index with a different field count must not survive.
        m_tableModel.setRowCount(0);
        m_minValues = null;
        m_maxValues = null;
        // A null index, or one with no field names (the default index), leaves the table with no
        // rows.
        String[] names = (indexDef == null) ? null : indexDef.getFieldNames();
        if (names != null)
            for (int i = 0; i < names.length; i++)
                m_tableModel.addRow(new Object[] { names[i], "", "" });
    }

    /** Puts back the values last accepted before the dialog shows. */
    public void setDefaults()
    {
        m_table.stopEditing();
        for (int i = 0; i < m_tableModel.getRowCount(); i++)
        {
            // After a cancel, the model may still hold text the user typed; this restores the
            // accepted value, or an empty cell when none was accepted.
            m_tableModel.setValueAt(m_minValues == null || m_minValues[i] == null ? "" : m_minValues[i].toString(), i, 1);
            m_tableModel.setValueAt(m_maxValues == null || m_maxValues[i] == null ? "" : m_maxValues[i].toString(), i, 2);
        }
        // The check boxes follow the bits of the last accepted flags, not the last clicks.
        m_minInclusive.setSelected((m_nQueryFlags & QUERY_MIN_VALUES_INCLUSIVE) != 0);
        m_maxInclusive.setSelected((m_nQueryFlags & QUERY_MAX_VALUES_INCLUSIVE) != 0);
    }

    public String getIndexName()
    {
        // Returns null when resetTable was given null.
        return (m_indexDef == null) ? null : m_indexDef.getName();
    }

    public int getQueryFlags()
    {
        return m_nQueryFlags;
    }

    /** The minimum values, one for each field of the index; null when none was given. */
    public Object[] getMinValues()
    {
        return m_minValues;
    }

    public Object[] getMaxValues()
    {
        return m_maxValues;
    }

    public void removeReferences()
    {
        m_indexDef = null;
        m_fields = null;
        m_minValues = null;
        m_maxValues = null;
        dispose();
    }

    //==========================================================================
    // Private methods
    //==========================================================================
    private void init()
    {
        setTitle(VWResource.s_advanced);
        m_tableModel = new DefaultTableModel(new Object[] { VWResource.s_name, VWResource.s_minimum, VWResource.s_maximum }, 0)
        {
            public boolean isCellEditable(int nRow, int nColumn)
            {
                // Column 0 holds the field name and is read-only; only the minimum and maximum
                // columns can be edited.
                return nColumn > 0;
            }
        };
        m_table = new VWTable(m_tableModel);
        m_minInclusive = new JCheckBox(VWResource.s_minimumInclusive, true);
        m_maxInclusive = new JCheckBox(VWResource.s_maximumInclusive, true);

        JPanel options = new JPanel(new FlowLayout(FlowLayout.LEFT));
        options.add(m_minInclusive);
        options.add(m_maxInclusive);

        JButton okButton = new JButton(VWResource.s_ok);
        okButton.addActionListener(e -> onOK());
        JButton cancelButton = new JButton(VWResource.s_cancel);
        cancelButton.addActionListener(e -> setVisible(false));
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(okButton);
        buttons.add(cancelButton);

        JPanel south = new JPanel(new BorderLayout());
        south.add(options, BorderLayout.NORTH);
        south.add(buttons, BorderLayout.SOUTH);

        JPanel main = new JPanel(new BorderLayout(4, 4));
        main.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
        main.add(new JScrollPane(m_table), BorderLayout.CENTER);
        main.add(south, BorderLayout.SOUTH);
        setContentPane(main);
        setSize(420, 300);
    }

    private void onOK()
    {
        try
        {
            m_table.stopEditing();
            int nRows = m_tableModel.getRowCount();
            Object[] minValues = new Object[nRows];
            Object[] maxValues = new Object[nRows];
            boolean bAnyMin = false, bAnyMax = false;
            for (int i = 0; i < nRows; i++)
            {
                // The row's field name chooses how both of its cells are parsed.
                int nType = typeOf((String) m_tableModel.getValueAt(i, 0));
                minValues[i] = toValue((String) m_tableModel.getValueAt(i, 1), nType);
                maxValues[i] = toValue((String) m_tableModel.getValueAt(i, 2), nType);
                // For example, with two rows, a minimum of "5" and "", and both maxima blank, the
                // result is m_minValues = [5, null] and m_maxValues = null.
                bAnyMin |= minValues[i] != null;
                bAnyMax |= maxValues[i] != null;
            }
            m_minValues = bAnyMin ? minValues : null;
            m_maxValues = bAnyMax ? maxValues : null;
            // For example, only the maximum box ticked gives 64, and neither box gives 0.
            m_nQueryFlags = (m_minInclusive.isSelected() ? QUERY_MIN_VALUES_INCLUSIVE : 0)
                            | (m_maxInclusive.isSelected() ? QUERY_MAX_VALUES_INCLUSIVE : 0);
            m_nExitStatus = 0;
            setVisible(false);
        }
        catch (Exception ex)
        {
            // A parse error is thrown inside the loop, before any field is assigned. The earlier
            // accepted values, the flags and the exit status stay as they were, and the dialog
            // remains visible.
            VWDebug.logException(ex);
            JOptionPane.showMessageDialog(this, VWResource.s_invalidValue + "\n" + ex.getLocalizedMessage(),
                                          VWResource.s_error, JOptionPane.ERROR_MESSAGE);
        }
    }

    private int typeOf(String fieldName)
    {
        if (m_fields != null)
            for (int i = 0; i < m_fields.length; i++)
                if (VWStringUtils.compare(m_fields[i].getName(), fieldName) == 0)
                    return m_fields[i].getFieldType();
        // An unknown field name, or no fields set, makes the text read as a string.
        return VWFieldType.FIELD_TYPE_STRING;
    }

    /** Reads a typed value by the field type (1 whole number, 8 float, 4 boolean, 16 time ...). */
    private static Object toValue(String text, int nType) throws Exception
    {
        // Blank or whitespace-only text means that field has no bound.
        if (text == null || text.trim().length() == 0)
            return null;
        text = text.trim();
        switch (nType)
        {
            case VWFieldType.FIELD_TYPE_INT: return Integer.valueOf(text);
            case VWFieldType.FIELD_TYPE_FLOAT: return Double.valueOf(text);
            // The value is true only for the resource's true text (in any case) or "1". Any other
            // text, such as "yes", gives false without an error.
            case VWFieldType.FIELD_TYPE_BOOLEAN: return Boolean.valueOf(VWStringUtils.compareIgnoreCase(text, VWResource.s_true) == 0 || text.equals("1"));
            case VWFieldType.FIELD_TYPE_TIME:
            case VWFieldType.FIELD_TYPE_TIME64:
                // Both time types are parsed by convertToDate. A null result is turned into a
                // ParseException so that onOK reports it.
                java.util.Date date = VWFilterConditionsPanel.convertToDate(text);
                if (date == null)
                    throw new java.text.ParseException(text, 0);
                return date;
            default: return text;
        }
    }
}
