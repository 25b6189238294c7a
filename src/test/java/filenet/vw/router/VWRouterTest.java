/*
 * Tests VWRouter and VWCommandForward. start installs loopback sockets, marks the router's socket
 * factory as already set, picks a free loopback port and creates an in-process registry on it,
 * then builds one shared router for CP1. The first test uses that router over RMI, through a
 * session, a VWPPM stub and the router's own stub, and stops it at the end. The forwarding tests
 * give VWCommandForward a Connection that records what reaches it.
 */
package filenet.vw.router;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import filenet.pe.peorb.registry.ORBRouterInfo;
import filenet.vw.api.VWException;
import filenet.vw.api.VWSession;
import filenet.vw.ppm.VWPPM;
import filenet.vw.ppm.VWPPM_Stub;
import filenet.vw.server.IVWCommand;
import filenet.vw.server.IVWRouter;
import filenet.vw.server.VWCommandResult;
import filenet.vw.server.VWConfigInfo;
import filenet.vw.server.VWLogonCredentials;
import filenet.vw.server.VWLogonResult;
import filenet.vw.sysutils.VWRegistryTool;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.rmi.Naming;
import java.rmi.registry.LocateRegistry;
import java.util.Arrays;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import standin.pe.PEStandin;
import standin.rmi.LoopbackSocketFactory;

/**
 * The RMI router job: a router bound in a local registry (the registry tool, in-process, on a
 * free loopback port) next to the process-engine stand-in; a session logs on through the router
 * URL and its calls answer; the process service manager's stub, found at the router's PPM URL,
 * answers; the router answers its status over RMI and stops, which unbinds it. Then the router's
 * command forwarding rules.
 */
public class VWRouterTest
{
    private static PEStandin s_standin;
    private static int s_port;
    private static VWRouter s_router;

    @BeforeClass
    public static void start() throws Exception
    {
        LoopbackSocketFactory.install();
        // the router would set its own socket factory, which the JVM allows only once
        Field f = VWRouter.class.getDeclaredField("isSetRMISocketFactory");
        f.setAccessible(true);
        // The field is static, hence the null target; setting it true makes the router skip
        // installing its own RMI socket factory.
        f.setBoolean(null, true);
        System.setProperty("filenet.rmi.registry.inprocess", "true");
        try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress()))
        {
            // The socket closes at once, and only its port is kept for the registry and the
            // router.
            s_port = s.getLocalPort();
        }
        s_standin = new PEStandin();
        // The registry must exist on s_port before the router is built, because the router binds
        // its names there.
        VWRegistryTool.createRegistry(s_port);
        s_router = new VWRouter("CP1", "localhost", "PEAdmin", "peadmin1", s_port, s_port, 1, 0, 0, null, 0, 1, 2);
    }

    @AfterClass
    public static void stop()
    {
        // Only PEStandin is stopped here, since the router is stopped inside the first test.
        s_standin.stop();
    }

    @Test
    public void routerBindsServesSessionsAndUnbinds() throws Exception
    {
        List<String> bound = Arrays.asList(LocateRegistry.getRegistry("localhost", s_port).list());
        // The router binds two names: FileNET.VW.VWRouter.CP1 and the same name with .ORB added.
        assertTrue(bound.toString(), bound.contains("FileNET.VW.VWRouter.CP1") && bound.contains("FileNET.VW.VWRouter.CP1.ORB"));
        ORBRouterInfo orb = VWRegistryTool.ORB_get_router("localhost", s_port, "FileNET.VW.VWRouter.CP1.ORB");
        assertEquals("localhost", orb.serverName);

        VWSession s = new VWSession();
        // The session reaches the router through the rmi URL that ends in CP1.
        s.logon("PEAdmin", "peadmin1", "rmi://localhost:" + s_port + "/CP1");
        assertTrue(Arrays.asList(s.fetchQueueNames(VWSession.QUEUE_PROCESS | VWSession.QUEUE_USER_CENTRIC)).contains("Inbox(0)"));
        s.logoff();

        // the process service manager at the router's PPM URL answers through its stub
        VWRegistryTool.rebind(VWPPM.BOUND_NAME, new VWPPM(s_port), s_port);
        // createURLString gives the URL under which the VWPPM just bound can be found.
        VWPPM_Stub ppm = (VWPPM_Stub) Naming.lookup(s_router.createURLString("localhost"));
        ppm.setMaxProcesses(4);
        assertEquals(4, ppm.getMaxProcesses());
        assertEquals(s_port, ppm.getRegistryPort());
        try
        {
            // sendCommand must fail with a VWException, because passing would mean a server
            // process ran.
            ppm.sendCommand(3, new byte[0], 0, null, null);
            fail("the stand-in ran a server process");
        }
        catch (VWException e)
        {
        }
        ppm.stop();
        // Stopping the VWPPM removes its BOUND_NAME from the registry.
        assertFalse(Arrays.asList(LocateRegistry.getRegistry("localhost", s_port).list()).contains(VWPPM.BOUND_NAME));

        IVWRouter router = (IVWRouter) Naming.lookup("rmi://localhost:" + s_port + "/FileNET.VW.VWRouter.CP1");
        assertEquals("FileNET.VW.VWRouter.CP1", router.getRouterName());
        assertEquals(1, router.getIsolatedRegion());
        router.stop();
        // Stopping over RMI unbinds the router's name.
        assertFalse(Arrays.asList(LocateRegistry.getRegistry("localhost", s_port).list()).contains("FileNET.VW.VWRouter.CP1"));
    }

    /** The connection behind a forwarder: keeps what it was sent. */
    static class Connection implements IVWCommand
    {
        int m_viewId;
        byte[][] m_handles;
        int[] m_serverIds;
        byte[] m_reply;
        RuntimeException m_failure;

        public byte[] sendCommand(int RPCnumber, byte[] cmd, int viewId, byte[][] logonHandles, int[] serverIds)
        {
            if (m_failure != null)
                throw m_failure;
            m_viewId = viewId;
            m_handles = logonHandles;
            m_serverIds = serverIds;
            return m_reply;
        }
    }

    @Test
    public void forwardsALogonWithItsServersHandleAndTheConfiguredView() throws Exception
    {
        Connection c = new Connection();
        // The reply is a logon result serialized for RPC 5, the same number the command below
        // uses.
        c.m_reply = new VWCommandResult(new VWLogonResult(new VWLogonCredentials("PEAdmin", "peadmin1", 1))).toBytes(5);
        VWCommandForward fwd = new VWCommandForward(s_router, c, new VWConfigInfo("Inbox", 7, 1, 42, null, true, 1, false), 1, 0, "Inbox", 0);
        byte[][] handles = { { 3 }, { 7 } };
        // RPC 5 is sent with caller view 99, plus handles {3} and {7} for server ids 3 and 7.
        byte[] reply = fwd.sendCommand(5, new byte[0], 99, handles, new int[] { 3, 7 });
        // The forwarded view is 42 from VWConfigInfo, not the caller's 99; only the handle paired
        // with server id 7 goes on, and the server ids are dropped.
        assertEquals(42, c.m_viewId);
        assertArrayEquals(new byte[][] { { 7 } }, c.m_handles);
        assertNull(c.m_serverIds);
        assertTrue(VWCommandResult.fromBytes(reply, 5).logonResult != null);
    }

    @Test
    public void aLogonWithoutResultAndAFailedConnectionBecomeVWExceptions() throws Exception
    {
        Connection c = new Connection();
        // A logon reply that carries no logon result.
        c.m_reply = new VWCommandResult(null).toBytes(5);
        VWCommandForward fwd = new VWCommandForward(s_router, c, new VWConfigInfo("Inbox", 7, 1, 42, null, true, 1, false), 1, 0, "Inbox", 0);
        try
        {
            fwd.sendCommand(5, new byte[0], 0, new byte[][] { { 7 } }, new int[] { 7 });
            fail("a logon without result passed");
        }
        catch (VWException e)
        {
            assertEquals("vw.api.VWCommandForwardResultNull", e.getKey());
        }
        // From now on the connection throws instead of answering.
        c.m_failure = new IllegalStateException("down");
        try
        {
            fwd.sendCommand(12, new byte[0], 0, null, null);
            fail("a failed connection passed");
        }
        catch (VWException e)
        {
            // The wrapping VWException's message carries both the cause's text and the RPC number
            // 12.
            assertTrue(e.getMessage(), e.getMessage().contains("down") && e.getMessage().contains("12"));
        }
    }
}
