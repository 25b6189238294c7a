package filenet.vw.server;

import java.io.Serializable;
import java.util.Hashtable;

/**
 * The user record the server keeps for a user: the user's short name, security id, the record's
 * time stamp and its named fields (mail address, notification flags, proxy user, preferred
 * locale and so on).
 */
public class VWEnvironmentData implements Serializable
{
    private static final long serialVersionUID = 466L;

    private String m_userName;
    private long m_userId;
    private int m_timeStamp;
    private Hashtable m_fields;

    /**
     * @param aUserName the user's short name
     * @param aUserId the user's security id
     * @param theFields field name to value; null for none
     * @param aTimeStamp the time stamp of the record
     */
    public VWEnvironmentData(String aUserName, long aUserId, Hashtable theFields, int aTimeStamp)
    {
        m_userName = aUserName;
        m_userId = aUserId;
        // A null map becomes an empty Hashtable, so getFieldValue and setFieldValue never meet a
        // null map. A given map is kept as is.
        m_fields = theFields == null ? new Hashtable() : theFields;
        m_timeStamp = aTimeStamp;
    }

    public String getUserName()
    {
        return m_userName;
    }

    public long getUserId()
    {
        return m_userId;
    }

    public int getTimeStamp()
    {
        return m_timeStamp;
    }

    /** The field names and values. */
    public Hashtable getFields()
    {
        // Returns the map itself, so changes made through it change the record.
        return m_fields;
    }

    public Object getFieldValue(String aName)
    {
        return m_fields.get(aName);
    }

    /** A null value removes the field. */
    public void setFieldValue(String aName, Object aValue)
    {
        // Hashtable does not take null values, so a null value removes the field instead; a null
        // name throws.
        if (aValue == null)
            m_fields.remove(aName);
        else
            m_fields.put(aName, aValue);
    }
}
