package filenet.vw.ntutil.security;

import filenet.vw.ntutil.security.base.NTSecurityToken;
import filenet.vw.ntutil.security.base.NativeSSPIPackage;
import filenet.vw.ntutil.security.base.SSPIClient;

import java.net.InetAddress;

/**
 * Unified (operating system) logon: the account of the current thread, and a client for setting
 * up a security context with the NT utility service of the server named by setServer/setPort.
 */
public class NTSecurity
{
    /**
     * These are shared by all instances. The host is taken when an object is made with the
     * no-argument constructor, while the port is read each time a client is created.
     */
    private static String s_server = "localhost";
    private static int s_port = 32771;

    private final String m_host;

    public NTSecurity()
    {
        this(s_server);
    }

    public NTSecurity(String host)
    {
        m_host = host;
    }

    public static void setServer(String host)
    {
        s_server = host;
    }

    public static void setPort(int port)
    {
        s_port = port;
    }

    /** Drops the settings, back to the local machine. */
    public static void release()
    {
        // Only the server is reset; the port keeps its last setPort value.
        s_server = "localhost";
    }

    /**
     * The account the thread runs as: the impersonated client, else the process's user as
     * "DOMAIN\\user" (the domain is the machine when there is none).
     */
    public NTSecurityToken getCurrentThreadToken() throws Exception
    {
        // An impersonation set on this thread takes precedence over the process's own user.
        NTSecurityToken t = NativeSSPIPackage.impersonatedToken();
        if (t != null)
            return t;
        String domain = System.getenv("USERDOMAIN");
        // USERDOMAIN is absent where the environment does not set it; the local host name is used
        // then.
        if (domain == null)
            domain = InetAddress.getLocalHost().getHostName();
        return new NTSecurityToken(domain.toUpperCase() + "\\" + System.getProperty("user.name"));
    }

    public SSPIClient getSSPIClient() throws Exception
    {
        return new SSPIClient(m_host, s_port, getCurrentThreadToken());
    }
}
