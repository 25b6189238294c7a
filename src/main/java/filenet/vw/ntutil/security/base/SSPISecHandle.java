package filenet.vw.ntutil.security.base;

import java.io.Serializable;

/**
 * Handle of a security context that a server accepted for a client; it is passed on to the
 * service that impersonates the client.
 */
public class SSPISecHandle implements Serializable
{
    private static final long serialVersionUID = 1L;

    /**
     * Key of the accepted context in VWNTUtil's table. Only code in this package reads it.
     */
    final long m_id;

    SSPISecHandle(long id)
    {
        m_id = id;
    }

    public String toString()
    {
        return "SSPISecHandle[" + m_id + "]";
    }
}
