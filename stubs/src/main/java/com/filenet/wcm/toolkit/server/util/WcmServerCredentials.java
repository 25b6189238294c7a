package com.filenet.wcm.toolkit.server.util;

import com.filenet.wcm.api.Session;

/**
 * Stand-in for the web client framework's credentials of a signed-on user, which the framework
 * keeps in the user's data store under "global.userCredentials" (see WcmDataStore). The stand-in
 * signs users on with their name and password only, never in the container's JAAS mode.
 */
public class WcmServerCredentials
{
    private String m_user;
    private String m_password;
    private Session m_session;

    public WcmServerCredentials(String user, String password, Session session)
    {
        m_user = user;
        m_password = password;
        m_session = session;
    }

    public Session getSession()
    {
        return m_session;
    }

    public boolean isContainerJAASMode()
    {
        return false;
    }

    /**
     * The user name as signed on with.
     */
    public String getRawUserId()
    {
        return m_user;
    }

    public String getPassword()
    {
        return m_password;
    }
}
