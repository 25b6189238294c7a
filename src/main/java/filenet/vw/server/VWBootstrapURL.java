package filenet.vw.server;

import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;

/**
 * A bootstrap URL: the connection point to log on to, together with the URI of the content
 * engine that holds its definition:
 * <pre>
 *   bootstrapCEURI:&lt;content engine URI&gt;?&lt;connection point&gt;
 *   bootstrapCEURI:?&lt;connection point&gt;            (no content engine URI)
 * </pre>
 * The connection point part is a connection point name, a CORBA URL (see VWCORBANameURL) or a
 * router URL (see VWRMIRouterURL); it is everything after the last '?', so the content engine URI
 * may carry a query of its own.
 */
public class VWBootstrapURL
{
    private static final String PREFIX = "bootstrapCEURI:";

    private URI m_ceURI;
    private URI m_cpURI;

    /**
     * Parses a bootstrap URL.
     *
     * @exception MalformedURLException when the string is not a bootstrap URL
     */
    public VWBootstrapURL(String url) throws MalformedURLException
    {
        // The prefix is matched case-sensitively.
        if (url == null || !url.startsWith(PREFIX))
            throw new MalformedURLException("Not a bootstrap URL: " + url);
        String s = url.substring(PREFIX.length());
        int iQuestion = s.lastIndexOf('?');
        if (iQuestion == -1)
            throw new MalformedURLException("No connection point in " + url);
        init(s.substring(0, iQuestion), s.substring(iQuestion + 1));
    }

    /**
     * A bootstrap URL for a connection point and a content engine URI.
     *
     * @param ceURI the content engine URI, or null
     * @param cp the connection point name or URL
     * @exception MalformedURLException when either part is not a URI
     */
    public VWBootstrapURL(String ceURI, String cp) throws MalformedURLException
    {
        init(ceURI, cp);
    }

    private void init(String ceURI, String cp) throws MalformedURLException
    {
        // A '?' in the connection point would move the split on reparsing, so it is refused. Blank
        // names are refused too.
        if (cp == null || cp.trim().length() == 0 || cp.indexOf('?') != -1)
            throw new MalformedURLException("Bad connection point: " + cp);
        try
        {
            // An empty content engine URI means none, so bootstrapCEURI:?CP1 round-trips through
            // toString.
            m_ceURI = (ceURI == null || ceURI.length() == 0) ? null : new URI(ceURI);
            // Stored trimmed, so " CP1 " comes back as "CP1".
            m_cpURI = new URI(cp.trim());
        }
        catch (URISyntaxException e)
        {
            MalformedURLException me = new MalformedURLException(e.getMessage());
            me.initCause(e);
            throw me;
        }
    }

    /**
     * The bootstrap URL for a content engine URI (may be null) and a connection point.
     *
     * @exception MalformedURLException when either part is not a URI
     */
    public static String GetBootstrapURI(String ceURI, String cp) throws MalformedURLException
    {
        return new VWBootstrapURL(ceURI, cp).toString();
    }

    /**
     * The content engine URI, or null when the URL carries none.
     */
    public URI getCEURI()
    {
        return m_ceURI;
    }

    /**
     * The connection point part.
     */
    public URI getCPURI()
    {
        return m_cpURI;
    }

    public String toString()
    {
        // The '?' is always written, so the result parses back through the string constructor.
        return PREFIX + (m_ceURI == null ? "" : m_ceURI.toString()) + "?" + m_cpURI.toString();
    }
}
