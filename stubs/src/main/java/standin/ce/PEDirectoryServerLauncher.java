package standin.ce;

import filenet.pe.ceorb.server.CEMPRPC_Impl;
import filenet.pe.peorb.client.ORBServiceHelper;

import java.util.Properties;

import org.omg.CosNaming.NameComponent;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.POAHelper;

/**
 * Stand-in for the process engine's part in running the PE Directory Server (the server that
 * answers the engine's directory questions from the content engine): the engine starts it and it
 * registers under FileNet.CE.PEDirectoryServer with the engine's IOR page (or name service), where
 * ORBServiceHelper.getCEMPRPC finds it. The engine then configures it with setConfig (the service
 * user and the content engine URI); PEDirectoryClientTest /rpc setConfig does that step here.
 * <pre>
 *   standin.ce.PEDirectoryServerLauncher [/host localhost] [/port 32776] [/useNameService]
 * </pre>
 * The host and port are those of the process-engine stand-in's IOR page (standin.pe.PEServer).
 * The ORB listens on the loopback interface only.
 */
public class PEDirectoryServerLauncher
{
    private final ORBServiceHelper m_svc;
    private final Thread m_thread;

    private PEDirectoryServerLauncher(ORBServiceHelper svc, Thread thread)
    {
        m_svc = svc;
        m_thread = thread;
    }

    /**
     * Creates the server object, registers it and starts serving calls on a daemon thread.
     */
    public static PEDirectoryServerLauncher start(String host, int port, boolean useNameService) throws Exception
    {
        if (System.getProperty("org.glassfish.gmbal.no.multipleUpperBoundsException") == null)
            System.setProperty("org.glassfish.gmbal.no.multipleUpperBoundsException", "true");
        Properties p = new Properties();
        p.setProperty("com.sun.corba.ee.ORBServerHost", "127.0.0.1");
        ORBServiceHelper.SetORBProperties(p);
        final ORBServiceHelper svc = new ORBServiceHelper(host, port, useNameService);
        POA root = POAHelper.narrow(svc.m_orb.resolve_initial_references("RootPOA"));
        root.the_POAManager().activate();
        // the constructor is for the engine's launcher only
        CEMPRPC_Impl impl = new CEMPRPC_Impl(svc) { };
        org.omg.CORBA.Object ref = root.servant_to_reference(impl);
        NameComponent[] path = { new NameComponent("FileNet", "FNPE"), new NameComponent("CE", "FNPE"), new NameComponent("PEDirectoryServer", "FNPE") };
        svc.bind(path, ref, true);
        Thread t = new Thread(new Runnable() {
            public void run() { svc.m_orb.run(); }
        }, "PEDirectoryServer-ORB");
        t.setDaemon(true);
        t.start();
        return new PEDirectoryServerLauncher(svc, t);
    }

    /** Unregisters the server and stops its ORB. */
    public void stop()
    {
        m_svc.destroyORB();
    }

    public static void main(String[] args) throws Exception
    {
        String host = "localhost";
        int port = 32776;
        boolean useNameService = false;
        for (int i = 0; i < args.length; i++)
        {
            if (args[i].equalsIgnoreCase("/host") && i + 1 < args.length) host = args[++i];
            else if (args[i].equalsIgnoreCase("/port") && i + 1 < args.length) port = Integer.parseInt(args[++i]);
            else if (args[i].equalsIgnoreCase("/useNameService")) useNameService = true;
        }
        PEDirectoryServerLauncher l = start(host, port, useNameService);
        System.out.println("PE Directory Server registered as FileNet.CE.PEDirectoryServer at " + host + ":" + port + "; waiting for calls.");
        // ends when the server's shutdown call stops the ORB
        l.m_thread.join();
    }
}
