package standin.ce;

import com.filenet.api.exception.EngineRuntimeException;
import com.filenet.api.exception.ExceptionCode;
import com.filenet.api.util.UserContext;
import com.filenet.apiimpl.wsi.WSICredential;

import java.io.Serializable;
import java.security.Principal;

import javax.security.auth.Subject;

/**
 * Stand-in for the content engine's logged-on user: the principal a logon against the directory
 * puts into the subject (its name is the user's short name), and the check every API call makes
 * that the current subject is such a user.
 */
public class DirectoryPrincipal implements Principal, Serializable
{
    private static final long serialVersionUID = 1L;

    private final String m_name;

    public DirectoryPrincipal(String name)
    {
        m_name = name;
    }

    public String getName()
    {
        return m_name;
    }

    public String toString()
    {
        return "DirectoryPrincipal[" + m_name + "]";
    }

    public boolean equals(Object o)
    {
        return (o instanceof DirectoryPrincipal) && ((DirectoryPrincipal) o).m_name.equals(m_name);
    }

    public int hashCode()
    {
        return m_name.hashCode();
    }

    /** Fills a subject for a user that logged on with that name and password. */
    public static void addTo(Subject s, CEDirectory.PrincipalRec user, String name, String password)
    {
        s.getPrincipals().add(new DirectoryPrincipal(user.shortName));
        s.getPrivateCredentials().add(new WSICredential(name, password));
    }

    /**
     * The user the current thread runs as: the subject on top of the UserContext must carry
     * credentials that the directory still accepts.
     */
    public static CEDirectory.PrincipalRec current(CEDirectory d)
    {
        Subject s = UserContext.get().getSubject();
        if (s != null)
        {
            for (Object o : s.getPrivateCredentials())
                if (o instanceof WSICredential)
                {
                    WSICredential c = (WSICredential) o;
                    return d.authenticate(c.getSecurityToken().UsernameToken.Username, c.getSecurityToken().UsernameToken.Password);
                }
        }
        throw new EngineRuntimeException(ExceptionCode.E_NOT_AUTHENTICATED, s == null ? "(no subject)" : s.getPrincipals().toString());
    }
}
