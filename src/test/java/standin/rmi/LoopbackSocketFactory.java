package standin.rmi;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.rmi.server.RMISocketFactory;

/**
 * The RMI socket factory of the tests: every RMI socket is on the loopback address. The JVM takes
 * one factory only, so each test installs this one through install().
 */
public class LoopbackSocketFactory extends RMISocketFactory
{
    public Socket createSocket(String host, int port) throws IOException
    {
        return new Socket(InetAddress.getLoopbackAddress(), port);
    }

    public ServerSocket createServerSocket(int port) throws IOException
    {
        return new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
    }

    /**
     * Sets the loopback factory for this JVM; where a factory is set already, it must listen on
     * the loopback address too, else the test cannot run here.
     */
    public static synchronized void install() throws IOException
    {
        // RMISocketFactory.setSocketFactory throws SocketException once a factory is set, so an
        // existing factory is probed instead of replaced.
        RMISocketFactory set = RMISocketFactory.getSocketFactory();
        if (set == null)
        {
            RMISocketFactory.setSocketFactory(new LoopbackSocketFactory());
            return;
        }
        // Port 0 takes any free port; the probe socket is closed on leaving the block.
        try (ServerSocket s = set.createServerSocket(0))
        {
            if (!s.getInetAddress().isLoopbackAddress())
                throw new IllegalStateException("RMI socket factory " + set + " listens on " + s.getInetAddress());
        }
    }
}
