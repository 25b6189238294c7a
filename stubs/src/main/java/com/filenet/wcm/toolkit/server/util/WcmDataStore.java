package com.filenet.wcm.toolkit.server.util;

import com.filenet.wcm.api.Session;
import com.filenet.wcm.toolkit.server.util.prefs.WcmConfiguration;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import standin.ce.CEDirectory;

/**
 * Stand-in for the web client framework's per-user data store, kept in the request's HTTP
 * session. The framework's sign-on page is not rebuilt: a request carrying HTTP basic credentials
 * of a user of the content-engine stand-in's directory (stubs/ce-directory.xml) signs that user
 * on, which puts his WcmServerCredentials under "global.userCredentials"; a wrong password
 * signs no one on.
 */
public class WcmDataStore
{
    private static final String SESSION_KEY = "com.filenet.wcm.toolkit.server.util.WcmDataStore";
    private static final String CREDENTIALS_KEY = "global.userCredentials";

    private HttpSession m_session;

    private WcmDataStore(HttpSession session)
    {
        m_session = session;
    }

    /**
     * The data store of the request's user.
     */
    public static WcmDataStore get(ServletContext application, HttpServletRequest request)
    {
        WcmDataStore ds = new WcmDataStore(request.getSession(true));
        String auth = request.getHeader("Authorization");
        if (ds.getValue(CREDENTIALS_KEY) == null && auth != null && auth.regionMatches(true, 0, "Basic ", 0, 6))
        {
            String userPw = new String(Base64.getDecoder().decode(auth.substring(6).trim()), StandardCharsets.UTF_8);
            int colon = userPw.indexOf(':');
            String user = colon < 0 ? userPw : userPw.substring(0, colon);
            String pw = colon < 0 ? "" : userPw.substring(colon + 1);
            try
            {
                CEDirectory.get().authenticate(user, pw);
                String ceURI = WcmConfiguration.getBootstrapPrefs().getProperty("bootstrap.ceURI");
                ds.setValue(CREDENTIALS_KEY, new WcmServerCredentials(user, pw, new Session(user, pw, ceURI)));
            }
            catch (Exception e)
            {
                // wrong password or no settings: not signed on
            }
        }
        return ds;
    }

    public Object getValue(String key)
    {
        return m_session.getAttribute(SESSION_KEY + "." + key);
    }

    public void setValue(String key, Object value)
    {
        m_session.setAttribute(SESSION_KEY + "." + key, value);
    }
}
