package filenet.vw.toolkit.admin.result;

import filenet.vw.api.VWException;
import filenet.vw.toolkit.utils.table.VWFieldDataForTable;
import filenet.vw.toolkit.utils.table.VWFieldsCellRenderer;

/**
 * A cell of a work object table: one field of the row's work object. The value is read from the
 * work object each time, so that it shows the changes made to the work object; a change is made
 * on the work object, which then counts as modified until it is saved or refreshed. User fields,
 * F_Subject and F_Comment can be changed; other system fields are read only.
 */
public class VWAdminFieldsTableData extends VWFieldDataForTable
{
    private VWAdminWorkObjectTableData m_woData = null;
    private String m_authoredName = null;
    private int m_nFieldType = 0;
    private boolean m_bIsArray = false;
    private boolean m_bIsSystemField = false;

    /**
     * @param woData the row whose work object holds the field
     * @param authoredName the name of the field
     * @param nFieldType its type (VWFieldType)
     * @param bIsArray whether it holds an array
     * @param bIsSystemField whether it is a system field
     */
    public VWAdminFieldsTableData(VWAdminWorkObjectTableData woData, String authoredName, int nFieldType, boolean bIsArray,
        boolean bIsSystemField)
    {
        // No value is handed to the base, since getValue always reads it from the work object.
        super(nFieldType, bIsArray, null, authoredName, null);
        m_woData = woData;
        m_authoredName = authoredName;
        m_nFieldType = nFieldType;
        m_bIsArray = bIsArray;
        m_bIsSystemField = bIsSystemField;
    }

    public VWAdminWorkObjectTableData getWorkObjectData()
    {
        return m_woData;
    }

    public String getAuthoredName()
    {
        return m_authoredName;
    }

    public int getFieldType()
    {
        return m_nFieldType;
    }

    public boolean isArray()
    {
        return m_bIsArray;
    }

    /**
     * The field's value in the work object now, or null when it cannot be read.
     */
    public Object getValue()
    {
        try
        {
            // Read fresh on each call, never cached; a failed read gives null, which shows as an
            // empty cell.
            return m_woData.getWob().getFieldValue(m_authoredName);
        }
        catch (VWException ex)
        {
            return null;
        }
    }

    /**
     * Sets the field's value in the work object (converted to the field's type); an equal value
     * leaves the work object unchanged.
     */
    public void setValue(Object value) throws VWException
    {
        m_woData.getWob().setFieldValue(m_authoredName, value, true);
    }

    /**
     * True when the user may change the field: a user field, F_Subject or F_Comment.
     */
    public boolean isEditable()
    {
        // User fields are always editable; of the system fields, only these two are.
        return !m_bIsSystemField || "F_Subject".equals(m_authoredName) || "F_Comment".equals(m_authoredName);
    }

    /**
     * True when the field has been changed in the work object and not saved.
     */
    public boolean isModified()
    {
        try
        {
            // If the check fails, the field counts as not modified, so its cell is not shown in
            // bold.
            return m_woData.getWob().hasBeenAltered(m_authoredName);
        }
        catch (VWException ex)
        {
            return false;
        }
    }

    /**
     * The value as a table shows it.
     */
    public String toString()
    {
        String s = VWFieldsCellRenderer.toString(getValue());
        // A null text becomes "", so a table never shows the word null.
        return s == null ? "" : s;
    }
}
