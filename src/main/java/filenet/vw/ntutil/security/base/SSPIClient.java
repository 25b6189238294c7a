package filenet.vw.ntutil.security.base;

import java.rmi.registry.LocateRegistry;

/**
 * The client side of the unified logon: sets up a security context for the logged-on user with
 * the NT utility service ("VWNTUtil") of a server, and deletes it again.
 */
public class SSPIClient
{
    private final String m_host;
    private final int m_port;
    private final NTSecurityToken m_user;
    private IVWNTUtil m_service = null;
    private SSPISecHandle m_context = null;

    public SSPIClient(String host, int port, NTSecurityToken user)
    {
        m_host = host;
        m_port = port;
        m_user = user;
    }

    public boolean authenticate() throws Exception
    {
        // The service is looked up on every call; lookup and remote errors propagate to the
        // caller.
        m_service = (IVWNTUtil) LocateRegistry.getRegistry(m_host, m_port).lookup("VWNTUtil");
        m_context = m_service.acceptSecurityContext(m_user);
        // false when the server returns no context.
        return m_context != null;
    }

    public SSPISecHandle getServerContext()
    {
        return m_context;
    }

    public void terminate() throws Exception
    {
        // Before authenticate, or after an earlier terminate, nothing is called on the server.
        if (m_service != null && m_context != null)
            m_service.deleteSecurityContext(m_context);
        m_context = null;
        m_service = null;
    }
}
