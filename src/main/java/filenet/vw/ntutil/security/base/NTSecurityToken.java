package filenet.vw.ntutil.security.base;

import java.io.Serializable;

/**
 * The security token of a logged-on user ("DOMAIN\\user"); toString gives the account name.
 */
public class NTSecurityToken implements Serializable
{
    /**
     * The token is passed over RMI, so both sides need the same class version.
     */
    private static final long serialVersionUID = 1L;

    private final String m_account;

    public NTSecurityToken(String account)
    {
        m_account = account;
    }

    public String toString()
    {
        return m_account;
    }
}
