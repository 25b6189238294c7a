/*
 * Runs a process engine (PEStandin) and a web application (WebAppServer) once for the class, and
 * logs sessions on through the SOAP router URL. The tests cover logon, queue listing, launching
 * and dispatching, and the mapping of errors back to VWException. They also check that SOAPUtility
 * and VWSOAPUtils refuse to build payloads of foreign classes, and what the router's status page
 * shows a signed-on web user.
 */
package filenet.vw.soap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import filenet.pe.soap.SOAPUtility;
import filenet.vw.api.VWException;
import filenet.vw.api.VWQueue;
import filenet.vw.api.VWQueueQuery;
import filenet.vw.api.VWSession;
import filenet.vw.api.VWStepDefinition;
import filenet.vw.api.VWStepElement;
import filenet.vw.api.VWWorkObject;
import filenet.vw.api.VWWorkflowDefinition;
import filenet.vw.soap.util.VWSOAPUtils;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Base64;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import standin.pe.PEStandin;
import standin.web.WebAppServer;

/**
 * SOAP logon and calls: a session logs on with a SOAP router URL and its calls go
 * SOAPClientSession -> VWRouterServlet (in the web application) -> VWSOAPService -> CORBA ->
 * process-engine stand-in, both started here on free loopback ports.
 */
public class VWSOAPSessionTest
{
    private static PEStandin s_standin;
    private static WebAppServer s_web;

    @BeforeClass
    public static void start() throws Exception
    {
        s_standin = new PEStandin();
        // Port 0 picks a free port, which routerURL reads back with getPort.
        s_web = new WebAppServer(0, "/web", null);
    }

    @AfterClass
    public static void stop() throws Exception
    {
        // The web application stops before the process engine it calls.
        s_web.stop();
        s_standin.stop();
    }

    private static String routerURL()
    {
        // The query string names the connection point CP1.
        return "http://localhost:" + s_web.getPort() + "/web/vwsoaprouter?CP1";
    }

    @Test
    public void logsOnListsQueuesLaunchesAndDispatches() throws Exception
    {
        VWSession s = new VWSession();
        s.logon("PEAdmin", "peadmin1", routerURL());
        try
        {
            assertEquals("PEAdmin", s.fetchCurrentUserInfo().getName());
            // The two queue-type flags are combined with bitwise or; the user-centric Inbox
            // appears as "Inbox(0)".
            assertTrue(Arrays.asList(s.fetchQueueNames(VWSession.QUEUE_PROCESS | VWSession.QUEUE_USER_CENTRIC)).contains("Inbox(0)"));

            VWWorkflowDefinition wf = new VWWorkflowDefinition();
            wf.setName("SoapJob");
            VWStepDefinition review = wf.getMainMap().createStep("Review");
            review.setQueueName("Inbox");
            wf.getLaunchStep().createRoute(review.getStepId());
            assertTrue(s.transfer(wf, "SoapJob", false, true).success());
            VWStepElement launch = s.createWorkflow("SoapJob");
            launch.setParameterValue("F_Subject", "soap 1", false);
            launch.doDispatch();

            VWQueue inbox = s.getQueue("Inbox");
            // Locks the matching items; after the one item is dispatched to the workflow's end, a
            // second query finds none.
            VWQueueQuery q = inbox.createQuery(null, null, null, VWQueue.QUERY_LOCK_OBJECTS, "F_Subject=soap 1", null, 1);
            assertEquals(1, q.fetchCount());
            ((VWWorkObject) q.next()).doDispatch();
            assertEquals(0, inbox.createQuery(null, null, null, 0, "F_Subject=soap 1", null, 1).fetchCount());
        }
        finally
        {
            s.logoff();
        }
    }

    @Test
    public void wrongPasswordComesBackAsTheServersError() throws Exception
    {
        try
        {
            new VWSession().logon("PEAdmin", "wrong", routerURL());
            fail("logged on with a wrong password");
        }
        catch (VWException e)
        {
            // A bad password fails the logon, with "Failed to connect" in the message.
            assertTrue(e.getMessage(), e.getMessage().contains("Failed to connect"));
        }
    }

    /** A server error on a logged-on session comes back as the server's VWException, as over CORBA. */
    @Test
    public void serverErrorComesBackAsTheSameVWException() throws Exception
    {
        // The same missing-queue error is raised on a direct CORBA session and on a SOAP session,
        // and their key and message must match.
        VWSession corba = s_standin.logon("PEAdmin", "peadmin1");
        VWSession soap = new VWSession();
        soap.logon("PEAdmin", "peadmin1", routerURL());
        try
        {
            String expected = errorOf(corba);
            assertEquals(expected, errorOf(soap));
        }
        finally
        {
            soap.logoff();
            corba.logoff();
        }
    }

    private static String errorOf(VWSession s)
    {
        try
        {
            // fail throws an AssertionError, not a VWException, so it escapes the catch; the
            // return only satisfies the compiler.
            s.getQueue("NoSuchQueue").fetchCount();
            fail("no error for a missing queue");
            return null;
        }
        catch (VWException e)
        {
            return e.getKey() + ": " + e.getMessage();
        }
    }

    /** A command payload holding a class the commands do not exchange is refused, not built. */
    @Test
    public void payloadOfAnotherClassIsRefused() throws Exception
    {
        try
        {
            // Round-trips a java.io.File through the command payload; decoding must throw a
            // VWException mentioning InvalidClassException.
            SOAPUtility.BytesToObject("getQueue", SOAPUtility.ObjectToBytes("getQueue", new Object[]{ new File("Inbox") }));
            fail("a java.io.File in the payload was deserialized");
        }
        catch (VWException e)
        {
            assertTrue(e.getMessage(), e.getMessage().contains("InvalidClassException"));
        }
    }

    /** A fault text holding a class that is not the server's exception is not deserialized. */
    @Test
    public void faultOfAnotherClassIsNotDeserialized() throws Exception
    {
        // The deserializer returns null instead of an object when the encoded class is a File.
        assertNull(VWSOAPUtils.base64ObjectDeserializer(VWSOAPUtils.base64ObjectSerializer(new File("Inbox"))));
    }

    /** The router's page for a user signed on to the web application, which takes the connection point from the site preferences. */
    private static String statusPage(String settings) throws Exception
    {
        // The previous value is saved so finally restores it, or clears the property when it had
        // none.
        String saved = System.getProperty("filenet.wcm.standin.settings");
        System.setProperty("filenet.wcm.standin.settings", settings);
        try
        {
            HttpURLConnection c = (HttpURLConnection) new URL("http://localhost:" + s_web.getPort() + "/web/vwsoaprouter").openConnection();
            // HTTP Basic credentials: "PEAdmin:peadmin1" in UTF-8, encoded in Base64.
            c.setRequestProperty("Authorization", "Basic " + Base64.getEncoder().encodeToString("PEAdmin:peadmin1".getBytes(StandardCharsets.UTF_8)));
            try (InputStream in = c.getInputStream())
            {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        }
        finally
        {
            if (saved == null)
                System.clearProperty("filenet.wcm.standin.settings");
            else
                System.setProperty("filenet.wcm.standin.settings", saved);
        }
    }

    @Test
    public void signedOnUserGetsTheSitePreferencesConnectionPoint() throws Exception
    {
        String page = statusPage("stubs/wcm-settings.properties");
        assertTrue(page, page.contains("User=PEAdmin") && page.contains("CP=bootstrapCEURI:http://localhost:9080/wsi/FNCEWS40MTOM?CP1"));

        File noCP = File.createTempFile("wcm-settings", ".properties");
        noCP.deleteOnExit();
        // Copies the settings file with the connectionPoint line removed; the page then reports no
        // logged-on session and no connection point.
        Files.write(noCP.toPath(), new String(Files.readAllBytes(new File("stubs/wcm-settings.properties").toPath()), StandardCharsets.UTF_8)
            .replace("site.OS1.Workplace.connectionPoint=CP1", "").getBytes(StandardCharsets.UTF_8));
        page = statusPage(noCP.getPath());
        assertTrue(page, page.contains("There is no logged-on session available") && page.contains("No connection point is set in the site preferences."));
    }
}
