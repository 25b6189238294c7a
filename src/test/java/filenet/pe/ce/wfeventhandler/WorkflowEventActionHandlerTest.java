package filenet.pe.ce.wfeventhandler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.filenet.api.core.Connection;
import com.filenet.api.core.Factory;
import com.filenet.api.exception.EngineRuntimeException;
import com.filenet.api.exception.ExceptionCode;
import com.filenet.api.util.UserContext;

import filenet.pe.ceutils.ConnectionPoint;
import filenet.pe.ceutils.ConnectionPoints;

import java.io.File;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import standin.ce.CEDirectory;
import standin.ce.CEEventDispatcher;
import standin.pe.PEServer;

/**
 * The workflow event handler called by the content-engine stand-in's dispatch for an event on a
 * document: it reads the subscription, finds the connection point, logs on to the process-engine
 * stand-in through it and asks it to launch the subscribed workflow.
 */
public class WorkflowEventActionHandlerTest
{
    static final String CE = "http://localhost:9080/wsi/FNCEWS40MTOM";
    static final String DOC = "{6D3E2A10-0000-4C4E-9A11-000000000050}";

    private static PEServer s_pe;
    private static int s_port;
    private static File s_store;
    private Connection m_conn;

    @BeforeClass
    public static void start() throws Exception
    {
        System.setProperty("java.security.auth.login.config", "stubs/jaas.conf.WSI");
        s_store = File.createTempFile("ce-store", ".xml");
        s_store.delete();
        System.setProperty("filenet.ce.standin.store", s_store.getPath());
        // Done after the store path is set so that no directory state from an earlier test carries
        // over.
        CEDirectory.reset();
        s_port = PEServer.freePort();
        s_pe = PEServer.start(s_port, 0, 1);
        // CP1 of the directory now leads to the stand-in's port
        ConnectionPoints.AddOrUpdateConnectionPoint(new ConnectionPoint("CP1", "localhost", s_port, 1, CE), "region1", CE, "PEAdmin", "peadmin1", true, false, true);
    }

    @AfterClass
    public static void stop()
    {
        s_pe.stop();
        s_store.delete();
        CEDirectory.reset();
    }

    @Before
    public void logon()
    {
        m_conn = Factory.Connection.getConnection(CE);
        UserContext uc = new UserContext();
        uc.pushSubject(UserContext.createSubject(m_conn, "PEAdmin", "peadmin1", "FileNetP8"));
        UserContext.set(uc);
    }

    private static void subscriptionVersion(String vwVersion)
    {
        // Changes the shared subscription in place. Each test sets it before dispatching.
        CEDirectory.get().findStore("OS1").subscriptions.get(0).vwVersion = vwVersion;
    }

    private String launchFailure()
    {
        try {
            CEEventDispatcher.dispatch(m_conn, "OS1", DOC, "CreationEvent");
            // fail throws AssertionError, an Error, which the Exception catch below does not
            // swallow.
            fail("the handler must fail");
        } catch (EngineRuntimeException e) {
            assertEquals(ExceptionCode.EVENT_HANDLER_THREW, e.getExceptionCode());
            return e.getMessage();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        // Never reached, since fail and both catches always leave the method. The compiler still
        // needs a return.
        return null;
    }

    /**
     * Launches through the handler; the engine either starts the workflow or says that it does
     * not know the version it was asked for.
     */
    private void launchAsks(String vwVersion) throws Exception
    {
        subscriptionVersion(vwVersion);
        try {
            // Either outcome passes. One launched item, or the engine's "does not exist" answer
            // naming the asked version, shows the handler reached the engine with it.
            assertEquals(1, CEEventDispatcher.dispatch(m_conn, "OS1", DOC, "CreationEvent").size());
        } catch (EngineRuntimeException e) {
            assertEquals(ExceptionCode.EVENT_HANDLER_THREW, e.getExceptionCode());
            assertTrue(e.getMessage(), e.getMessage().contains("Work class " + vwVersion + " does not exist"));
        }
    }

    @Test
    public void creationEventAsksTheEngineForTheSubscribedWorkflow() throws Exception
    {
        launchAsks("~~3\tCP1\tPEService:localhost:PE\t1\t1\t1\t1073458026");
    }

    @Test
    public void versionOneFindsTheConnectionPointByRegion() throws Exception
    {
        // no connection point on otherhost: the first one of region 1 serves
        launchAsks("~~1\tPEService:otherhost:PE\t1\t1\t1\t1073458026");
        // Region 9 has no connection point, so the launch fails with that region named.
        subscriptionVersion("~~1\tPEService:localhost:PE\t9\t1\t1\t1073458026");
        String msg = launchFailure();
        assertTrue(msg, msg.contains("No connection point found for region 9"));
        // Version 3 looks the connection point up by the name in its second field, here one that
        // does not exist.
        subscriptionVersion("~~3\tNoSuchCP\tPEService:localhost:PE\t1\t1\t1\t1073458026");
        msg = launchFailure();
        assertTrue(msg, msg.contains("No connection point found with name NoSuchCP"));
    }
}
