package filenet.vw.soap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import filenet.vw.server.VWRMIRouterURL;

import java.net.MalformedURLException;

import org.junit.Test;

/** The router URL forms: the SOAP router URL the SOAP transport is picked by, and the RMI router URL. */
public class VWRouterURLTest
{
    @Test
    public void soapRouterURLSplitsRouterAndSession() throws Exception
    {
        // The part after ? is the router name and the part after ; is the session id. toString
        // rebuilds the same text.
        VWSOAPRouterURL u = new VWSOAPRouterURL("http://localhost:8080/web/vwsoaprouter?pews;ABC123");
        assertEquals("http://localhost:8080/web/vwsoaprouter", u.getServerURL());
        assertEquals("pews", u.getRouterName());
        assertEquals("ABC123", u.getJSESSIONID());
        assertEquals("http://localhost:8080/web/vwsoaprouter?pews;ABC123", u.toString());

        VWSOAPRouterURL plain = new VWSOAPRouterURL("http://localhost:8080/web/vwsoaprouter");
        // Without a query the router name defaults to vwrouter.
        assertEquals("vwrouter", plain.getRouterName());
        assertNull(plain.getJSESSIONID());
        // a URL without a port gets the protocol's default port
        assertEquals("https://pe.example:443/Workplace/vwsoaprouter", new VWSOAPRouterURL("https://pe.example/Workplace/vwsoaprouter?CP1").getServerURL());
    }

    /** Any other URL is not a SOAP router URL, so the session goes over CORBA. */
    @Test(expected = MalformedURLException.class)
    public void otherServletIsNotASoapRouter() throws Exception
    {
        // A servlet path other than vwsoaprouter is refused.
        new VWSOAPRouterURL("http://localhost:8080/web/PEAPIServletTest?CP1");
    }

    @Test
    public void rmiRouterURLKeepsOnePrefixAndDefaults() throws Exception
    {
        VWRMIRouterURL u = new VWRMIRouterURL("rmi://pe.local:32771/FileNET.VW.VWRouter.CP1");
        assertEquals("pe.local", u.getHost());
        assertEquals(32771, u.getPort());
        // getRouter strips the FileNET.VW.VWRouter. prefix, while toString and getFullRouter carry
        // it once.
        assertEquals("CP1", u.getRouter());
        assertEquals("rmi://pe.local:32771/FileNET.VW.VWRouter.CP1", u.toString());

        VWRMIRouterURL bare = new VWRMIRouterURL("CP1.ORB");
        // A bare name defaults to localhost and the RMI registry port 1099. A host without a port
        // also gets 1099.
        assertEquals("localhost", bare.getHost());
        assertEquals(1099, bare.getPort());
        assertEquals("FileNET.VW.VWRouter.CP1.ORB", bare.getFullRouter());
        assertEquals(1099, new VWRMIRouterURL("pe.local/CP1").getPort());
    }
}
