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
}
