/*
 * Stand-in for the process analyzer engine's start class (the analyzer is another server, not
 * available here). Started by the task manager's analyzer node as "filenet.pa.main.Main -tm"; it
 * reads analyzer.properties (system property analyzer.properties), binds its administration
 * object as FileNet.PA in an RMI registry on this machine at analyzer.rmiPortNumber (creating the
 * registry if none runs there, listening on the loopback address only) and runs until shut down.
 * "-upgrade" without "-start" only upgrades (nothing to do here) and exits with 0.
 */
package filenet.pa.main;

import filenet.pa.admin.PAAdministration;
import filenet.pa.admin.PAStore;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.RMIServerSocketFactory;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

/**
 * Engine start class.
 */
public class Main
{
    public static void main(String[] args) throws Exception
    {
        List argList = Arrays.asList(args);
        if (argList.contains("-upgrade") && !argList.contains("-start"))
        {
            System.out.println("Process analyzer database is up to date.");
            System.exit(0);
        }
        Properties props = PAStore.loadAnalyzerProperties();
        int port = 32771;
        try { port = Integer.parseInt(props.getProperty("analyzer.rmiPortNumber", "32771").trim()); } catch (NumberFormatException e) { }

        System.setProperty("java.rmi.server.hostname", "127.0.0.1");
        RMIServerSocketFactory ssf = new LoopbackServerSocketFactory();
        Registry registry;
        try
        {
            registry = LocateRegistry.createRegistry(port, null, ssf);
        }
        catch (Exception e)
        {
            registry = LocateRegistry.getRegistry("127.0.0.1", port);
        }
        registry.rebind("FileNet.PA", new PAAdministration(registry, props, ssf));
        System.out.println("Process analyzer started on registry port " + port + ".");
    }

    /**
     * Server sockets on the loopback address only.
     */
    private static class LoopbackServerSocketFactory implements RMIServerSocketFactory
    {
        public ServerSocket createServerSocket(int port) throws IOException
        {
            return new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        }

        public boolean equals(Object o)
        {
            return o instanceof LoopbackServerSocketFactory;
        }

        public int hashCode()
        {
            return 1;
        }
    }
}
