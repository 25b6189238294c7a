package filenet.vw.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import filenet.pe.peorb.registry.ORBRouterInfo;
import filenet.vw.api.VWSession;
import filenet.vw.server.IVWRouter;
import filenet.vw.sysutils.VWRegistryTool;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.rmi.Naming;
import java.rmi.registry.LocateRegistry;
import java.rmi.server.RMISocketFactory;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import standin.pe.PEStandin;

/**
 * The RMI router job: a router bound in a local registry (the registry tool, in-process, on a
 * free loopback port) next to the process-engine stand-in; a session logs on through the router
 * URL and its calls answer; the router answers its status over RMI and stops, which unbinds it.
 */
public class VWRouterTest
{
    /** Every RMI server socket of this test listens on the loopback address only. */
    static class LoopbackFactory extends RMISocketFactory
    {
        public Socket createSocket(String host, int port) throws IOException
        {
            return new Socket(InetAddress.getLoopbackAddress(), port);
        }

        public ServerSocket createServerSocket(int port) throws IOException
        {
            return new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        }
    }

    @Test
    public void routerBindsServesSessionsAndUnbinds() throws Exception
    {
        try
        {
            RMISocketFactory.setSocketFactory(new LoopbackFactory());
        }
        catch (IOException alreadySet)
        {
            // a loopback factory of another test
        }
        // the router would set its own socket factory, which the JVM allows only once
        Field f = VWRouter.class.getDeclaredField("isSetRMISocketFactory");
        f.setAccessible(true);
        f.setBoolean(null, true);
        System.setProperty("filenet.rmi.registry.inprocess", "true");
        int port;
        try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress()))
        {
            port = s.getLocalPort();
        }
        PEStandin standin = new PEStandin();
        try
        {
            VWRegistryTool.createRegistry(port);
            new VWRouter("CP1", "localhost", "PEAdmin", "peadmin1", port, port, 1, 0, 0, null, 0, 1, 2);
            List<String> bound = Arrays.asList(LocateRegistry.getRegistry("localhost", port).list());
            assertTrue(bound.toString(), bound.contains("FileNET.VW.VWRouter.CP1") && bound.contains("FileNET.VW.VWRouter.CP1.ORB"));
            ORBRouterInfo orb = VWRegistryTool.ORB_get_router("localhost", port, "FileNET.VW.VWRouter.CP1.ORB");
            assertEquals("localhost", orb.serverName);

            VWSession s = new VWSession();
            s.logon("PEAdmin", "peadmin1", "rmi://localhost:" + port + "/CP1");
            assertTrue(Arrays.asList(s.fetchQueueNames(VWSession.QUEUE_PROCESS | VWSession.QUEUE_USER_CENTRIC)).contains("Inbox"));
            s.logoff();

            IVWRouter router = (IVWRouter) Naming.lookup("rmi://localhost:" + port + "/FileNET.VW.VWRouter.CP1");
            assertEquals("FileNET.VW.VWRouter.CP1", router.getRouterName());
            assertEquals(1, router.getIsolatedRegion());
            router.stop();
            assertFalse(Arrays.asList(LocateRegistry.getRegistry("localhost", port).list()).contains("FileNET.VW.VWRouter.CP1"));
        }
        finally
        {
            standin.stop();
        }
    }
}
