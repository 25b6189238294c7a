/*
 * Builds and parses the URLs a logon uses: a bootstrap URL that wraps an optional CE URI and a
 * connection point, and CORBA name URLs split into host, port and region. Strings that a parser
 * must refuse with MalformedURLException are checked as well.
 */
package filenet.vw.server;

import static org.junit.Assert.*;

import java.net.MalformedURLException;

import org.junit.Test;

/** The URL forms a logon rests on: bootstrap URLs, CORBA URLs and the service they name. */
public class VWConnectionURLTest
{
    @Test
    public void bootstrapURLRoundTripsAndKeepsAQueryInTheCEURI() throws Exception
    {
        // The CE URI carries its own query, so the bootstrap encoding must keep it intact for the
        // round trip below.
        String ce = "http://ce.local:9080/wsi/ws/?mode=x";
        String url = VWBootstrapURL.GetBootstrapURI(ce, "CPName");
        VWBootstrapURL b = new VWBootstrapURL(url);
        assertEquals(ce, b.getCEURI().toString());
        assertEquals("CPName", b.getCPURI().toString());
        assertEquals(url, b.toString());
        // For a bootstrap URL, the service destination is its connection point part.
        assertEquals("CPName", VWCommandSession.serviceDestination(url));
    }

    @Test
    public void bootstrapURLWithoutCEURI() throws Exception
    {
        // A null CE URI is allowed and reads back as null.
        VWBootstrapURL b = new VWBootstrapURL(VWBootstrapURL.GetBootstrapURI(null, "corba://pe.local:32777/5"));
        assertNull(b.getCEURI());
        assertEquals("corba://pe.local:32777/5", b.getCPURI().toString());
    }

    /** A bare connection point name is not a bootstrap URL, so VWSession wraps it into one. */
    @Test(expected = MalformedURLException.class)
    public void bareNameIsNotABootstrapURL() throws Exception
    {
        new VWBootstrapURL("CPName");
    }

    @Test
    public void corbaURLs() throws Exception
    {
        VWCORBANameURL u = new VWCORBANameURL("corba://pe.local:32777/5");
        assertEquals("pe.local", u.getHost());
        assertEquals(32777, u.getPort());
        assertEquals(5, u.getRegion());
        assertTrue(u.isIOR());

        VWCORBANameURL n = new VWCORBANameURL("corbaname://pe.local/3");
        // With no port given, corbaname falls back to 32776; corba URLs report isIOR true and
        // corbaname URLs report false.
        assertEquals(32776, n.getPort());
        assertFalse(n.isIOR());
    }

    @Test
    public void badCorbaURLs()
    {
        // In order: a bare name, another scheme, a non-numeric port, a non-numeric region and a
        // missing region.
        String[] bad = { "CPName", "rmi://h:1099/router", "corba://h:port/1", "corba://h:1/region", "corba://h:1" };
        for (int i = 0; i < bad.length; i++)
        {
            try
            {
                new VWCORBANameURL(bad[i]);
                fail(bad[i]);
            }
            catch (MalformedURLException e)
            {
            }
        }
    }
}
