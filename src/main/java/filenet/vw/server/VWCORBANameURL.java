package filenet.vw.server;

import java.net.MalformedURLException;

/**
 * A URL naming an isolated region of a process engine server over CORBA:
 * <pre>
 *   corba://host[:port]/region       the IOR is read over HTTP from host:port
 *   corbaname://host[:port]/region   the server is looked up in the name service at host:port
 * </pre>
 * Without a port, 32776 is used. The region is a number.
 */
public class VWCORBANameURL
{
    private static final String IOR_PREFIX = "corba://";
    private static final String NAME_SERVICE_PREFIX = "corbaname://";
    private static final int DEFAULT_PORT = 32776;

    private String m_host;
    private int m_port;
    private int m_region;
    private boolean m_isIOR;

    /**
     * @exception MalformedURLException when the string is not of one of the forms above
     */
    public VWCORBANameURL(String url) throws MalformedURLException
    {
        if (url == null)
            throw new MalformedURLException("null");
        String s = url.trim();
        if (s.regionMatches(true, 0, IOR_PREFIX, 0, IOR_PREFIX.length()))
        {
            m_isIOR = true;
            s = s.substring(IOR_PREFIX.length());
        }
        else if (s.regionMatches(true, 0, NAME_SERVICE_PREFIX, 0, NAME_SERVICE_PREFIX.length()))
        {
            m_isIOR = false;
            s = s.substring(NAME_SERVICE_PREFIX.length());
        }
        else
            throw new MalformedURLException("Not a CORBA URL: " + url);

        // Only the first '/' separates the region. Trailing text such as 1/x fails the number
        // parse.
        int iSlash = s.indexOf('/');
        if (iSlash == -1)
            throw new MalformedURLException("No region in " + url);
        String hostPort = s.substring(0, iSlash);
        String region = s.substring(iSlash + 1);
        // The last ':' splits off the port, so h:32777 gives port 32777.
        int iColon = hostPort.lastIndexOf(':');
        try
        {
            if (iColon == -1)
            {
                m_host = hostPort;
                m_port = DEFAULT_PORT;
            }
            else
            {
                m_host = hostPort.substring(0, iColon);
                // An empty or non-numeric port, as in h:/1, is reported as malformed.
                m_port = Integer.parseInt(hostPort.substring(iColon + 1));
            }
            // The region must be a decimal int; parseInt also accepts a leading sign.
            m_region = Integer.parseInt(region);
        }
        catch (NumberFormatException e)
        {
            throw new MalformedURLException("Bad port or region in " + url);
        }
        if (m_host.length() == 0)
            throw new MalformedURLException("No host in " + url);
    }

    public String getHost()
    {
        return m_host;
    }

    public int getPort()
    {
        return m_port;
    }

    public int getRegion()
    {
        return m_region;
    }

    /**
     * True when the server's IOR is read over HTTP, false when the name service is used.
     */
    public boolean isIOR()
    {
        return m_isIOR;
    }

    public String toString()
    {
        // The port is always written, so a URL given without one comes back with :32776.
        return (m_isIOR ? IOR_PREFIX : NAME_SERVICE_PREFIX) + m_host + ":" + m_port + "/" + m_region;
    }
}
