package filenet.vw.toolkit.admin.result;

import filenet.vw.api.VWDataField;
import filenet.vw.api.VWException;
import filenet.vw.api.VWWorkObject;

import java.util.Hashtable;
import java.util.Vector;

/**
 * A row of a work object table: the work object, its lock status as the server last told it,
 * and, for a row that stands for a workflow, the other work objects of the workflow (the
 * children). The cells of the row are VWAdminFieldsTableData, made once a field (getFieldData).
 */
public class VWAdminWorkObjectTableData
{
    /** Lock status: not locked. */
    public static final int UNLOCKED = 0;
    /** Lock status: locked by the user of the session. */
    public static final int LOCKED_BY_CURRENT_USER = 1;
    /** Lock status: locked by another user. */
    public static final int LOCKED_BY_OTHER_USER = 2;

    private VWWorkObject m_wob = null;
    private int m_nLockedStatus = UNLOCKED;
    /**
     * getChildren hands out this Vector itself, and callers change it, as removeRows does.
     */
    private Vector m_children = new Vector();
    /**
     * This is keyed by field name. A missing field is not cached, so it is looked up again each
     * time.
     */
    private Hashtable m_fieldsData = new Hashtable();

    /**
     * @param wob the work object of the row
     * @param nLockedStatus UNLOCKED, LOCKED_BY_CURRENT_USER or LOCKED_BY_OTHER_USER
     */
    public VWAdminWorkObjectTableData(VWWorkObject wob, int nLockedStatus)
    {
        m_wob = wob;
        m_nLockedStatus = nLockedStatus;
    }

    public VWWorkObject getWob()
    {
        return m_wob;
    }

    public int getLockedStatus()
    {
        return m_nLockedStatus;
    }

    public void setLockedStatus(int nLockedStatus)
    {
        m_nLockedStatus = nLockedStatus;
    }

    /**
     * The other work objects of the workflow the row stands for (VWAdminWorkObjectTableData);
     * empty for a row of one work object.
     */
    public Vector getChildren()
    {
        return m_children;
    }

    /**
     * True when a field of the work object, or of a child, has been changed and not saved.
     */
    public boolean isModified()
    {
        // This recurses through the children, so a change anywhere in the workflow marks the row.
        if (m_wob.getIsAltered())
            return true;
        for (int i = 0; i < m_children.size(); i++)
            if (((VWAdminWorkObjectTableData) m_children.elementAt(i)).isModified())
                return true;
        return false;
    }

    /**
     * The cell of a field of the work object, or null when the work object has no such field.
     */
    public VWAdminFieldsTableData getFieldData(String fieldName)
    {
        VWAdminFieldsTableData data = (VWAdminFieldsTableData) m_fieldsData.get(fieldName);
        if (data == null)
        {
            try
            {
                // getDataField is only called for a name the work object has.
                VWDataField field = m_wob.hasFieldName(fieldName) ? m_wob.getDataField(fieldName) : null;
                if (field == null)
                    return null;
                data = new VWAdminFieldsTableData(this, field.getName(), field.getFieldType(), field.isArray(), field.getIsSystemField());
                m_fieldsData.put(fieldName, data);
            }
            catch (VWException ex)
            {
                // A failed read makes the field look absent. It is not cached, so the next call
                // tries again.
                return null;
            }
        }
        return data;
    }
}
