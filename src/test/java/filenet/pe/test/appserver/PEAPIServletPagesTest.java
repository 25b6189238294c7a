/*
 * Drives the web application's PEAPIServletTest pages over HTTP and checks the text each page
 * returns. One PEStandin and one WebAppServer are started once for the class and shared by every
 * test. Queue state built by one request therefore carries into the next one within
 * pagesListTransferLaunchAndQuery. Every request goes through page(), which appends the logon
 * parameters and returns the body of success and error responses alike. The other two tests put
 * back the JVM-wide state they touch: system properties, and the log4j level and appender of the
 * session tracker logger.
 */
package filenet.pe.test.appserver;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Vector;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.spi.LoggingEvent;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import filenet.vw.base.logging.Level;
import standin.pe.PEStandin;
import standin.web.WebAppServer;

/**
 * The API test pages in the web application against the process-engine stand-in (both on free
 * ports): queues, the test workflow transferred, launched, found in its queue (the default, Inbox) and
 * dispatched, its WSDL; a wrong password; the set-property page; a dispatch worker's session logged off.
 */
public class PEAPIServletPagesTest
{
    /**
     * Created in start and stopped in stop, so every test method talks to the same server state.
     */
    private static PEStandin s_standin;
    private static WebAppServer s_web;

    @BeforeClass
    public static void start() throws Exception
    {
        s_standin = new PEStandin();
        // Port 0 lets the server take any free port; page() reads the real one back through
        // getPort.
        s_web = new WebAppServer(0, "/web", null);
    }

    @AfterClass
    public static void stop() throws Exception
    {
        // Stopped in the reverse of the order they were started.
        s_web.stop();
        s_standin.stop();
    }

    private static String page(String path, String pw) throws Exception
    {
        // The separator depends on whether path already has a query. "/listqueues" gets
        // "?user=...", while "/launch/PEAPITestWF?nitems=2" gets "&user=...". The password is the
        // only logon value callers vary; user, connection point and URI are fixed.
        HttpURLConnection c = (HttpURLConnection) new URL("http://localhost:" + s_web.getPort() + "/web/PEAPIServletTest" + path
            + (path.indexOf('?') < 0 ? "?" : "&") + "user=PEAdmin&pw=" + pw + "&cp=CP1&ceuri=http://localhost/wsi/FNCEWS40MTOM/").openConnection();
        // HttpURLConnection.getInputStream throws for status 400 and above, so those bodies are
        // read from the error stream instead. A refused request still comes back as page text the
        // assertions can search.
        InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
        try
        {
            // Decoded as UTF-8 whatever charset the response declares.
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        finally
        {
            in.close();
        }
    }

    @Test
    public void pagesListTransferLaunchAndQuery() throws Exception
    {
        String p = page("/listqueues", "peadmin1");
        assertTrue(p, p.contains("<ListWorkQueuesCall cp=\"CP1\"") && p.contains("<WorkQueue name=\"Inbox(0)\"/>"));
        p = page("/transfer/PEAPITestWF", "peadmin1");
        assertTrue(p, p.contains("VWVersion="));
        p = page("/launch/PEAPITestWF?nitems=2", "peadmin1");
        // Splitting on the marker gives three pieces when it occurs twice with text after the last
        // one. That matches one ok status for each of the nitems=2 launches.
        assertTrue(p, p.split("Status=\"ok\"").length == 3);
        p = page("/queue/query", "peadmin1");
        assertTrue(p, p.contains("nCount=\"2\"") && p.contains("Value=\"Step1\""));
        // each item found by its number and dispatched once, on to Step2 (in Inbox too)
        page("/queue/dispatch", "peadmin1");
        p = page("/queue/query", "peadmin1");
        // The count stays 2 because dispatch moves each item on to Step2 in the same queue rather
        // than out of it. No Step1 item may remain.
        assertTrue(p, p.contains("nCount=\"2\"") && p.contains("Value=\"Step2\"") && !p.contains("Value=\"Step1\""));
        p = page("/wc/PEAPITestWF", "peadmin1");
        assertTrue(p, p.contains("<wsdl:definitions name=\"PEAPITestWF\""));
        // The same list page with a bad password must return the refusal text instead of queues.
        p = page("/listqueues", "wrong");
        assertTrue(p, p.contains("Invalid user name or password"));
    }

    @Test
    public void setPropertyAfterLogonOnlyPEProperties() throws Exception
    {
        try
        {
            // With a wrong password the page must not set anything, so the property is still unset
            // afterwards.
            page("/admin/setproperty?wasp.location=/opt/wasp", "wrong");
            assertNull(System.getProperty("wasp.location"));
            String p = page("/admin/setproperty?wasp.location=/opt/wasp", "peadmin1");
            // Only the requested property is set. The logon parameters that page() adds to every
            // URL, such as pw, must not become system properties too.
            assertTrue(p, "/opt/wasp".equals(System.getProperty("wasp.location")) && System.getProperty("pw") == null);
        }
        finally
        {
            // System properties are JVM-wide, so the requested name and every logon parameter name
            // are cleared whether or not the assertions passed.
            for (String name : new String[] {"wasp.location", "user", "pw", "cp", "ceuri"})
                System.clearProperty(name);
        }
    }

    @Test
    public void dispatchWorkerLogsOffItsSession() throws Exception
    {
        // each change of the open-session count is logged at FINEST; releases by the finalizer are left out
        final List<String> released = new Vector<String>();
        // The session tracker's log4j logger, which logs each change of the open-session count.
        org.apache.log4j.Logger tracker = org.apache.log4j.Logger.getLogger("filenet.vw.base.logging.SessionTracker");
        AppenderSkeleton appender = new AppenderSkeleton()
        {
            protected void append(LoggingEvent e)
            {
                // Only release messages count, recorded by thread name. Releases on the Finalizer
                // thread are skipped, so a session freed by garbage collection can't make the test
                // pass.
                if (String.valueOf(e.getMessage()).contains("\tRelease\t") && !"Finalizer".equals(e.getThreadName()))
                    released.add(e.getThreadName());
            }

            public void close()
            {
            }

            public boolean requiresLayout()
            {
                return false;
            }
        };
        // The logger's own level is saved, which log4j gives as null when none is set here, and
        // restored in finally.
        org.apache.log4j.Level level = tracker.getLevel();
        // Passed where log4j expects a Level, so this FINEST is a log4j Level subtype that enables
        // the tracker's finest messages.
        tracker.setLevel(Level.FINEST);
        tracker.addAppender(appender);
        try
        {
            // With wobnum=0 the page reports that no work object was fetched. The dispatch
            // worker's session must still be released on a request thread.
            String p = page("/queue/dispatch?wobnum=0", "peadmin1");
            assertTrue(p + released, p.contains("getWorkObject=\"false\"") && !released.isEmpty());
        }
        finally
        {
            // The appender is removed before the level is restored, so later logging can't reach
            // the released list.
            tracker.removeAppender(appender);
            tracker.setLevel(level);
        }
    }
}
