package com.filenet.apiimpl.wsi;

/**
 * Stand-in for the content engine API: the private credential a logon puts into the subject, with
 * the user name and password that later calls present to the server.
 */
public class WSICredential
{
    private final SecurityToken m_token = new SecurityToken();

    public WSICredential(String user, String password)
    {
        m_token.UsernameToken.Username = user;
        m_token.UsernameToken.Password = password;
    }

    public SecurityToken getSecurityToken()
    {
        return m_token;
    }
}
