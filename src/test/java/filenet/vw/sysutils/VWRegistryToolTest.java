/*
 * Starts an RMI registry through VWRegistryTool on a free loopback port and checks that it lists
 * itself. Then binds a second tool object under a service name and unbinds it again.
 */
package filenet.vw.sysutils;

import static org.junit.Assert.*;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import standin.rmi.LoopbackSocketFactory;

/** The registry tool job, in-process: start a registry, bind a service, unbind it. */
public class VWRegistryToolTest
{
    @Test
    public void registryKeepsServicesAndLetsThemGo() throws Exception
    {
        LoopbackSocketFactory.install();
        // The loopback socket factory and the in-process property are set before the registry is
        // created.
        System.setProperty("filenet.rmi.registry.inprocess", "true");
        int port;
        // Port 0 lets the system choose a free port, and the socket is closed again so the
        // registry can take that port.
        try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress()))
        {
            port = s.getLocalPort();
        }

        IVWRegistryTool tool = VWRegistryTool.createRegistry(port);
        tool.ping();
        Registry reg = LocateRegistry.getRegistry("localhost", port);
        // The registry binds its own tool object as FileNET.VW.VWRegistry followed by the port.
        assertTrue(Arrays.asList(reg.list()).contains("FileNET.VW.VWRegistry." + port));

        IVWRegistryTool service = VWRegistryTool.createRegistry(port);
        VWRegistryTool.bind("Test.Service", service, port);
        assertTrue(Arrays.asList(reg.list()).contains("Test.Service"));
        VWRegistryTool.unbind("Test.Service", port);
        List<String> left = Arrays.asList(reg.list());
        assertFalse(left.contains("Test.Service"));
        // After the unbind, the registry's own entry is also gone from the list.
        assertFalse(left.contains("FileNET.VW.VWRegistry." + port));
    }
}
