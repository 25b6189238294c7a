package com.filenet.wcm.api;

/**
 * Stand-in for the web client framework's content session: a signed-on user's session with the
 * content engine at a remote server URL (the content-engine stand-in, stubs/ce-directory.xml).
 * Only the members the project's code calls.
 */
public class Session
{
    private String m_user;
    private String m_password;
    private String m_remoteServerUrl;
    private String m_remoteServerUploadUrl;
    private String m_remoteServerDownloadUrl;

    public Session(String user, String password, String remoteServerUrl)
    {
        m_user = user;
        m_password = password;
        m_remoteServerUrl = remoteServerUrl;
    }

    /**
     * The content engine URI this session talks to.
     */
    public String getRemoteServerUrl()
    {
        return m_remoteServerUrl;
    }

    public void setRemoteServerUrl(String url)
    {
        m_remoteServerUrl = url;
    }

    public String getRemoteServerUploadUrl()
    {
        return m_remoteServerUploadUrl;
    }

    public void setRemoteServerUploadUrl(String url)
    {
        m_remoteServerUploadUrl = url;
    }

    public String getRemoteServerDownloadUrl()
    {
        return m_remoteServerDownloadUrl;
    }

    public void setRemoteServerDownloadUrl(String url)
    {
        m_remoteServerDownloadUrl = url;
    }

    /** A token that carries the session's user and password (see fromToken). */
    public String getToken()
    {
        String userPw = m_user + "\n" + (m_password != null ? m_password : "");
        return java.util.Base64.getEncoder().encodeToString(userPw.getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    /** The user ("userid") and password ("password") a token carries. */
    public java.util.HashMap fromToken(String token)
    {
        String userPw = new String(java.util.Base64.getDecoder().decode(token), java.nio.charset.StandardCharsets.UTF_8);
        int nl = userPw.indexOf('\n');
        java.util.HashMap map = new java.util.HashMap();
        map.put("userid", nl < 0 ? userPw : userPw.substring(0, nl));
        map.put("password", nl < 0 ? "" : userPw.substring(nl + 1));
        return map;
    }

    private java.util.Locale m_locale;
    private java.util.Hashtable m_transportHeaders;

    public void setLocale(java.util.Locale locale)
    {
        m_locale = locale;
    }

    /** HTTP headers (cookies of a signed-on browser) sent with each call to the remote server. */
    public void setTransportHeaders(java.util.Hashtable headers)
    {
        m_transportHeaders = headers;
    }

    /**
     * Checks the session's user and password against the content-engine directory and returns
     * the user; a wrong password or an unknown user fails.
     */
    public User verify() throws Exception
    {
        standin.ce.CEDirectory dir = standin.ce.CEDirectory.get();
        for (standin.ce.CEDirectory.RealmRec realm : dir.realms)
            for (standin.ce.CEDirectory.PrincipalRec p : realm.principals)
                if (!p.isGroup && p.shortName.equalsIgnoreCase(m_user))
                {
                    if (p.password == null || !p.password.equals(m_password))
                        break;
                    return new User(p);
                }
        throw new Exception("The user name or password is not valid: " + m_user);
    }
}
