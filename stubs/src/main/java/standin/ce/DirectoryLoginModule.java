/*
 * Checks a JAAS logon against the directory: login gets the name and password from the callback
 * handler and authenticates them. commit puts the principal and credential into the subject only
 * after a successful login, and logout takes them out again.
 */
package standin.ce;

import com.filenet.api.exception.EngineRuntimeException;

import java.util.Map;

import javax.security.auth.Subject;
import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.callback.PasswordCallback;
import javax.security.auth.login.FailedLoginException;
import javax.security.auth.login.LoginException;
import javax.security.auth.spi.LoginModule;

/**
 * Stand-in for the content engine API's JAAS login module (named in stubs/jaas.conf.WSI): asks the
 * callback handler for a name and password and checks them against the directory of the stand-in.
 */
public class DirectoryLoginModule implements LoginModule
{
    private Subject m_subject;
    private CallbackHandler m_handler;
    private CEDirectory.PrincipalRec m_user;
    private String m_name;
    private String m_password;

    public void initialize(Subject subject, CallbackHandler handler, Map sharedState, Map options)
    {
        m_subject = subject;
        m_handler = handler;
    }

    public boolean login() throws LoginException
    {
        NameCallback nc = new NameCallback("user name: ");
        PasswordCallback pc = new PasswordCallback("password: ", false);
        try
        {
            m_handler.handle(new Callback[] { nc, pc });
        }
        catch (Exception e)
        {
            LoginException le = new LoginException(e.toString());
            le.initCause(e);
            throw le;
        }
        m_name = nc.getName();
        m_password = pc.getPassword() == null ? null : new String(pc.getPassword());
        try
        {
            m_user = CEDirectory.get().authenticate(m_name, m_password);
        }
        catch (EngineRuntimeException e)
        {
            throw new FailedLoginException("Invalid user name or password for " + m_name);
        }
        return true;
    }

    public boolean commit()
    {
        if (m_user == null)
            return false;
        DirectoryPrincipal.addTo(m_subject, m_user, m_name, m_password);
        return true;
    }

    public boolean abort()
    {
        m_user = null;
        return true;
    }

    public boolean logout()
    {
        m_subject.getPrincipals().removeIf(p -> p instanceof DirectoryPrincipal);
        m_subject.getPrivateCredentials().removeIf(c -> c instanceof com.filenet.apiimpl.wsi.WSICredential);
        return true;
    }
}
