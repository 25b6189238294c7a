package filenet.vw.server;

import filenet.vw.api.VWException;
import filenet.vw.api.VWSession;
import filenet.vw.base.logging.IPELoggingSubsystems;
import filenet.vw.base.logging.Logger;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.security.auth.Subject;
import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.callback.PasswordCallback;
import javax.security.auth.login.FailedLoginException;
import javax.security.auth.login.LoginContext;
import javax.security.auth.login.LoginException;
import javax.security.auth.spi.LoginModule;

/**
 * A JAAS login module that logs the user on to a process engine connection point and keeps the
 * session in the subject's private credentials, where getSession finds it.
 * <p>
 * The connection point is the option "connectionPoint" of the login configuration entry, for
 * example:
 * <pre>
 *   PEWSLogin {
 *       filenet.vw.server.VWLoginModule required connectionPoint="CPName";
 *   };
 * </pre>
 * The user name and password come from the callback handler (see VWCallbackHandler). An entry
 * without the option leaves the session to the caller (getSession then returns null).
 */
public class VWLoginModule implements LoginModule
{
    private static final String OPTION_CONNECTION_POINT = "connectionPoint";
    private static final Logger logger = Logger.getLogger(IPELoggingSubsystems.VW_LOGINMODULE);
    private static final String m_className = "VWLoginModule";

    private Subject m_subject;
    private CallbackHandler m_callbackHandler;
    private String m_connectionPoint;
    private VWSession m_session = null;
    private boolean m_committed = false;

    public void initialize(Subject subject, CallbackHandler callbackHandler, Map sharedState, Map options)
    {
        m_subject = subject;
        m_callbackHandler = callbackHandler;
        // A missing option gives null, which makes login return false so the module is ignored.
        m_connectionPoint = (String) options.get(OPTION_CONNECTION_POINT);
    }

    /**
     * Gets the user name and password and logs on to the connection point.
     *
     * @return false (ignore this module) when the entry names no connection point
     * @exception LoginException when the callback handler is missing or the logon fails
     */
    public boolean login() throws LoginException
    {
        String m_method = "login";
        // without a connection point this module has nothing to log on to and is ignored
        if (m_connectionPoint == null)
            return false;
        if (m_callbackHandler == null)
            throw new LoginException("No callback handler.");
        NameCallback nc = new NameCallback("user");
        PasswordCallback pc = new PasswordCallback("password", false);
        try
        {
            // Both callbacks go in one call, so the handler can ask for user and password
            // together.
            m_callbackHandler.handle(new Callback[] { nc, pc });
        }
        catch (Exception e)
        {
            LoginException le = new LoginException(e.getMessage());
            le.initCause(e);
            throw le;
        }
        // The password is taken before clearPassword wipes the copy the callback holds.
        char[] pw = pc.getPassword();
        pc.clearPassword();
        try
        {
            // A missing password is passed as null, not as the text "null".
            m_session = new VWSession(nc.getName(), pw == null ? null : new String(pw), m_connectionPoint);
        }
        catch (VWException e)
        {
            logger.throwing(m_className, m_method, e);
            // FailedLoginException is a LoginException that marks bad credentials; the VWException
            // is kept as its cause.
            FailedLoginException fe = new FailedLoginException(e.getMessage());
            fe.initCause(e);
            throw fe;
        }
        return true;
    }

    public boolean commit() throws LoginException
    {
        if (m_session == null)
            return false;
        // The session enters the subject only in commit, so it is visible only after the whole
        // login has succeeded.
        m_subject.getPrivateCredentials().add(m_session);
        m_committed = true;
        return true;
    }

    public boolean abort() throws LoginException
    {
        if (m_session == null)
            return false;
        // Removes the session only if commit added it.
        if (m_committed)
            m_subject.getPrivateCredentials().remove(m_session);
        // The session opened in login is logged off even when it was never committed.
        logoff();
        return true;
    }

    public boolean logout() throws LoginException
    {
        if (m_session != null)
        {
            m_subject.getPrivateCredentials().remove(m_session);
            logoff();
        }
        return true;
    }

    private void logoff()
    {
        try
        {
            // A failed logoff is only logged, so abort and logout still finish and clear the
            // state.
            m_session.logoff();
        }
        catch (VWException e)
        {
            logger.throwing(m_className, "logoff", e);
        }
        // Cleared so that a second abort or logout does nothing.
        m_session = null;
        m_committed = false;
    }

    /**
     * The session a VWLoginModule put into the subject of a logged-in context, or null.
     */
    public static VWSession getSession(LoginContext lc)
    {
        // The subject is null until a login has succeeded.
        Subject s = lc.getSubject();
        if (s == null)
            return null;
        Set sessions = s.getPrivateCredentials(VWSession.class);
        Iterator it = sessions.iterator();
        // With several sessions in the subject, which one is returned is not fixed here.
        return it.hasNext() ? (VWSession) it.next() : null;
    }
}
