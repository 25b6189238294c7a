package filenet.vw.sysutils;

import static org.junit.Assert.*;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.RMISocketFactory;
import java.rmi.server.UnicastRemoteObject;
import java.util.Arrays;
import java.util.List;

import org.junit.Assume;
import org.junit.Test;

/** The registry tool job, in-process: start a registry, bind a service, unbind it. */
public class VWRegistryToolTest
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
    public void registryKeepsServicesAndLetsThemGo() throws Exception
    {
        try
        {
            RMISocketFactory.setSocketFactory(new LoopbackFactory());
        }
        catch (IOException alreadySet)
        {
            Assume.assumeTrue(RMISocketFactory.getSocketFactory() instanceof LoopbackFactory);
        }
        System.setProperty("filenet.rmi.registry.inprocess", "true");
        int port;
        try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress()))
        {
            port = s.getLocalPort();
        }

        IVWRegistryTool tool = VWRegistryTool.createRegistry(port);
        tool.ping();
        Registry reg = LocateRegistry.getRegistry("localhost", port);
        assertTrue(Arrays.asList(reg.list()).contains("FileNET.VW.VWRegistry." + port));

        IVWRegistryTool service = VWRegistryTool.createRegistry(port);
        VWRegistryTool.bind("Test.Service", service, port);
        assertTrue(Arrays.asList(reg.list()).contains("Test.Service"));
        VWRegistryTool.unbind("Test.Service", port);
        List<String> left = Arrays.asList(reg.list());
        assertFalse(left.contains("Test.Service"));
        assertFalse(left.contains("FileNET.VW.VWRegistry." + port));
    }
}
