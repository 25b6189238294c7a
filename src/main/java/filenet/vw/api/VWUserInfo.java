/*
 * Wraps the server's environment data for one user. Every getter and setter reads or writes a
 * named field of that data, and the typed accessors map the fixed field names to a string, an
 * integer or a locale. Edits stay local until save sends the whole environment data through the
 * session's command session. toXML writes the five known fields as attributes and every other
 * field in a nested Fields element. The session is transient, so a deserialized record has none:
 * save then fails and the proxy check is skipped.
 */
package filenet.vw.api;

import filenet.vw.base.VWLocale;
import filenet.vw.server.VWEnvironmentData;

import java.io.Serializable;
import java.util.Hashtable;
import java.util.Locale;

/**
 * The record the server keeps for a user: mail address, notification flags, proxy user,
 * preferred locale and the named fields that programs store there. Changes are sent to the
 * server by save().
 */
public final class VWUserInfo implements Serializable, IVWtoXML
{
    private static final long serialVersionUID = 7564L;

    // names of the fields of the record
    private static final String FIELD_EMAIL = "F_EMailAddress";
    private static final String FIELD_NOTIFICATION = "F_NotificationFlags";
    private static final String FIELD_PROXY_USER = "F_ProxyUser";
    private static final String FIELD_PROXY_DOMAIN = "F_ProxyUserDomain";
    private static final String FIELD_LOCALE = "F_PreferredLocale";

    protected transient VWSession m_session;
    protected VWEnvironmentData m_envData;
    /** The named fields of the record (the same table the record holds). */
    protected Hashtable fieldsHash;
    protected String m_participantName;

    protected VWUserInfo(VWSession session, VWEnvironmentData envData)
    {
        m_session = session;
        // A null environment is replaced by an empty one, so the accessors below never meet a null
        // m_envData.
        m_envData = envData == null ? new VWEnvironmentData(null, -1, null, 0) : envData;
        fieldsHash = m_envData.getFields();
    }

    public String getName()
    {
        String name = m_envData.getUserName();
        // Falls back to the name given through setVWParticipant only when the environment data
        // carries no user name.
        return name != null ? name : m_participantName;
    }

    public VWParticipant getNamePx()
    {
        VWParticipant p = new VWParticipant(getName());
        // Without a session the participant comes back with no command session attached.
        if (m_session != null)
            p.setCommandSession(m_session.cmdSession);
        return p;
    }

    /**
     * Names the user of a record the server had no name for.
     */
    protected void setVWParticipant(String theName)
    {
        m_participantName = theName;
    }

    public Object getFieldValue(String theName) throws VWException
    {
        if (theName == null)
            throw new VWException("vw.api.VWUserInfoNullName", "The field name is null.");
        return m_envData.getFieldValue(theName);
    }

    /**
     * A null value removes the field.
     */
    public void setFieldValue(String theName, Object theValue) throws VWException
    {
        if (theName == null)
            throw new VWException("vw.api.VWUserInfoNullName", "The field name is null.");
        m_envData.setFieldValue(theName, theValue);
    }

    public String getEMailAddress() throws VWException
    {
        return (String) getFieldValue(FIELD_EMAIL);
    }

    public void setEMailAddress(String theAddress) throws VWException
    {
        setFieldValue(FIELD_EMAIL, theAddress);
    }

    public int getNotificationFlags() throws VWException
    {
        Object v = getFieldValue(FIELD_NOTIFICATION);
        // An absent field, or one holding anything but an Integer, reads as 0.
        return v instanceof Integer ? ((Integer) v).intValue() : 0;
    }

    public void setNotificationFlags(int theFlags) throws VWException
    {
        setFieldValue(FIELD_NOTIFICATION, Integer.valueOf(theFlags));
    }

    public Locale getPreferredLocale() throws VWException
    {
        Object v = getFieldValue(FIELD_LOCALE);
        // The stored value is the locale's toString form, as setPreferredLocale writes it, and is
        // parsed back here; an absent field gives null.
        return v == null ? null : VWLocale.parseLocale(v.toString());
    }

    public void setPreferredLocale(Locale theLocale) throws VWException
    {
        setFieldValue(FIELD_LOCALE, theLocale == null ? null : theLocale.toString());
    }

    public String getProxyUserName() throws VWException
    {
        return (String) getFieldValue(FIELD_PROXY_USER);
    }

    public void setProxyUserName(String theName) throws VWException
    {
        // Passes a null domain, so storing a name this way also removes any proxy domain field.
        setProxyUserNameByDomain(null, theName);
    }

    /**
     * The proxy user must be known to the security service; null clears the proxy.
     */
    public void setProxyUserNameByDomain(String theDomainName, String theName) throws VWException
    {
        // The name is checked against the security service only when it is non-empty and a session
        // is present; an unknown name throws before either field is written.
        if (theName != null && theName.length() > 0 && m_session != null)
        {
            Long[] ids = m_session.cmdSession.convertSecurityNamestoIds(new String[] {theName}, false);
            if (ids == null || ids.length == 0 || ids[0] == null)
                throw new VWException("vw.api.VWUserInfoBadProxyUser", "The proxy user {0} is not known.", theName);
        }
        // An empty or null name clears both the proxy user and its domain, since a null value
        // removes a field; the domain is kept only alongside a name.
        setFieldValue(FIELD_PROXY_USER, theName == null || theName.length() == 0 ? null : theName);
        setFieldValue(FIELD_PROXY_DOMAIN, theName == null || theName.length() == 0 ? null : theDomainName);
    }

    /**
     * Sends the record to the server.
     */
    public void save() throws VWException
    {
        if (m_session == null)
            throw new VWException("vw.api.VWUserInfoNoSession", "The user information has no session.");
        // Sends the environment data object, so every earlier setFieldValue call on this record
        // reaches the server together.
        m_session.cmdSession.saveUserInfo(m_envData);
    }

    public void toXML(StringBuffer theBuffer) throws VWException
    {
        toXML(theBuffer, "");
    }

    /**
     * Writes the record as the UserInfo element that a configuration import reads.
     */
    public void toXML(StringBuffer theBuffer, String baseIndent) throws VWException
    {
        if (theBuffer == null)
            throw new VWException("vw.api.VWUserInfoNullBuffer", "buffer parameter cannot be null.");
        String indent = baseIndent == null ? "" : baseIndent;
        theBuffer.append(indent).append("<UserInfo UserName=\"").append(VWXMLHandler.toXMLString(getName())).append("\"");
        appendAttribute(theBuffer, "EmailAddress", getEMailAddress());
        Locale loc = getPreferredLocale();
        appendAttribute(theBuffer, "PreferredLocale", loc == null ? null : loc.toString());
        // Unlike the other optional attributes, NotificationFlags is always written, as 0 when the
        // field is absent.
        theBuffer.append(" NotificationFlags=\"").append(getNotificationFlags()).append("\"");
        appendAttribute(theBuffer, "ProxyUserDomain", (String) getFieldValue(FIELD_PROXY_DOMAIN));
        appendAttribute(theBuffer, "ProxyUserName", getProxyUserName());
        theBuffer.append(">\n");
        Hashtable others = new Hashtable();
        java.util.Enumeration keys = fieldsHash.keys();
        while (keys.hasMoreElements())
        {
            Object key = keys.nextElement();
            // The five fields already written as attributes are left out, so a record holding an
            // email address and one extra field named Team gets a Fields element with just Team.
            if (!(FIELD_EMAIL.equals(key) || FIELD_NOTIFICATION.equals(key) || FIELD_PROXY_USER.equals(key)
                    || FIELD_PROXY_DOMAIN.equals(key) || FIELD_LOCALE.equals(key)))
                others.put(key, fieldsHash.get(key));
        }
        // With only the known fields set, no Fields element is written at all.
        if (others.size() > 0)
            VWXMLConfiguration.hashtableToXML(others, 2, theBuffer, "Fields", indent + "\t");
        theBuffer.append(indent).append("</UserInfo>\n");
    }

    private static void appendAttribute(StringBuffer theBuffer, String name, String value)
    {
        // A null or empty value omits the attribute entirely instead of writing an empty one.
        if (value != null && value.length() > 0)
            theBuffer.append(" ").append(name).append("=\"").append(VWXMLHandler.toXMLString(value)).append("\"");
    }
}
