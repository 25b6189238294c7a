package filenet.vw.toolkit.admin.result;

import filenet.vw.api.VWFieldType;
import filenet.vw.base.VWDebug;
import filenet.vw.toolkit.admin.result.resources.VWResource;
import filenet.vw.toolkit.utils.table.VWFieldsCellEditor;

import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * Edit Field Values: changes fields of the selected work, which must be locked by the current
 * user first (the user is asked to lock it). With the dialog, every field the user may change
 * that all the selected work has is listed with its type and value (one value for all, or the
 * various values text), and the values changed are set in each selected work object; without it,
 * the selected cell of the result table is edited in place. The changes are saved with Save.
 */
public class VWAdminEditWork extends VWAdminWorkAction
{
    /**
     * @param bDialog edit the fields in the dialog, else the selected cell in place
     */
    public VWAdminEditWork(VWAdminResultPane resultPane, boolean bDialog)
    {
        super(resultPane);
        // Starts editing the lead cell of the lead row, and nothing more.
        if (!bDialog)
        {
            JTable table = m_resultPane.getResultsTable();
            table.editCellAt(table.getSelectionModel().getLeadSelectionIndex(),
                table.getColumnModel().getSelectionModel().getLeadSelectionIndex());
            return;
        }
        Vector data = getWorkData(false);
        if (data.isEmpty())
            return;
        // Asks only when some selected work is not yet locked by the current user. The whole
        // selection is then locked, and any failure stops the edit.
        if (!withoutLockedStatus(data, VWAdminWorkObjectTableData.LOCKED_BY_CURRENT_USER).isEmpty())
        {
            if (!confirm(VWResource.s_askEdit, VWResource.s_editFieldsTitle))
                return;
            Vector errors = lock(data, false);
            updatePane();
            if (!errors.isEmpty())
            {
                showErrors(VWResource.s_lockErr, VWResource.s_lockTitle, errors);
                return;
            }
        }

        // the fields the user may change that every selected work object has, and their text
        Vector fields = new Vector();
        Vector texts = new Vector();
        VWAdminWorkObjectTableData first = (VWAdminWorkObjectTableData) data.elementAt(0);
        // The candidate fields are those of the first work object.
        String[] names = first.getWob().getFieldNames();
        for (int i = 0; names != null && i < names.length; i++)
        {
            String text = null;
            VWAdminFieldsTableData field = null;
            for (int j = 0; j < data.size(); j++)
            {
                field = ((VWAdminWorkObjectTableData) data.elementAt(j)).getFieldData(names[i]);
                if (field == null || !field.isEditable())
                    break;
                String value = toText(field.getValue());
                // Example: values "5", "5", "7" give "5", then "5", then the various-values text,
                // which stays once set.
                text = j == 0 || value.equals(text) ? value : VWResource.s_variousValues;
            }
            // The inner loop breaks with a null or read-only field when any object lacks the
            // field. The entry kept is the last object's field data, used for its name, type and
            // array flag.
            if (field != null && field.isEditable())
            {
                fields.addElement(field);
                texts.addElement(text);
            }
        }

        Hashtable changes = editFields(fields, texts);
        Vector errors = new Vector();
        for (int i = 0; changes != null && i < fields.size(); i++)
        {
            VWAdminFieldsTableData field = (VWAdminFieldsTableData) fields.elementAt(i);
            String text = (String) changes.get(field.getAuthoredName());
            // Fields the user left as they were are skipped.
            if (text == null)
                continue;
            try
            {
                // Time fields that are not arrays are read with the result pane's date forms; all
                // others with stringToValue.
                final Object value = field.getFieldType() == VWFieldType.FIELD_TYPE_TIME && !field.isArray()
                    ? m_resultPane.convertToDate(text) : VWFieldType.stringToValue(text, field.getFieldType(), field.isArray());
                // Empty text passes with a null value and so clears the field.
                if (value == null && text.length() > 0)
                    continue; // not a date: convertToDate has told the user
                final String name = field.getAuthoredName();
                // Set in every selected work object; each object's failure becomes its own error.
                errors.addAll(perform(data, woData -> woData.getWob().setFieldValue(name, value, true), null));
            }
            catch (Exception ex)
            {
                // A failure in converting the text is reported against the first work object.
                errors.addElement(describe(first, ex));
            }
        }
        updatePane();
        showErrors(VWResource.s_editFieldsTitle, VWResource.s_editFieldsTitle, errors);
    }

    /**
     * Shows the fields with their type and text, for the user to change the text.
     *
     * @param fields the fields (VWAdminFieldsTableData)
     * @param texts their text, one for each field
     * @return the texts the user changed, by field name, or null when the user cancelled
     */
    protected Hashtable editFields(Vector fields, Vector texts)
    {
        DefaultTableModel model = new DefaultTableModel(new Object[] { VWResource.s_name, VWResource.s_typeLabel,
            VWResource.s_valueLabel }, 0)
        {
            public boolean isCellEditable(int row, int col)
            {
                // Only the value column can be edited.
                return col == 2;
            }
        };
        for (int i = 0; i < fields.size(); i++)
        {
            VWAdminFieldsTableData field = (VWAdminFieldsTableData) fields.elementAt(i);
            String type = "";
            try
            {
                type = VWFieldType.getLocalizedString(field.getFieldType());
            }
            catch (Exception ex)
            {
                VWDebug.logException(ex);
            }
            model.addRow(new Object[] { field.getAuthoredName(), type, texts.elementAt(i) });
        }
        JTable table = new JTable(model);
        if (JOptionPane.showConfirmDialog(m_resultPane.getParentFrame(), new JScrollPane(table), VWResource.s_editFieldsTitle,
            JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE) != JOptionPane.OK_OPTION)
            return null;
        // Ends the edit in progress so the typed text is in the model before it is read.
        if (table.isEditing())
            table.getCellEditor().stopCellEditing();
        Hashtable changes = new Hashtable();
        for (int i = 0; i < fields.size(); i++)
            if (!texts.elementAt(i).equals(model.getValueAt(i, 2)))
                changes.put(model.getValueAt(i, 0), model.getValueAt(i, 2));
        return changes;
    }

    /**
     * The text of a value as the dialog shows and reads it: a date in the first form the
     * result table takes, an array as {a,b}.
     */
    private static String toText(Object value)
    {
        // Arrays are written recursively, e.g. {1, null, 2} gives "{1,,2}".
        if (value instanceof Object[])
        {
            StringBuffer text = new StringBuffer("{");
            Object[] values = (Object[]) value;
            for (int i = 0; i < values.length; i++)
                text.append(i > 0 ? "," : "").append(toText(values[i]));
            return text.append('}').toString();
        }
        if (value instanceof Date)
            return VWFieldsCellEditor.s_dateTimeFormatters[0].format((Date) value);
        return value == null ? "" : value.toString();
    }
}
