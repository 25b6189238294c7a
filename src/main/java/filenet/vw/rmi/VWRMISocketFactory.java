package filenet.vw.rmi;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.rmi.server.RMISocketFactory;

/**
 * RMI socket factory whose server sockets queue up to the given number of incoming connection
 * requests (the RMI backlog), so many clients can connect to a service at once.
 */
public class VWRMISocketFactory extends RMISocketFactory
{
    private int m_backlog;

    public VWRMISocketFactory(int backlog)
    {
        m_backlog = backlog;
    }

    public Socket createSocket(String host, int port) throws IOException
    {
        // Client sockets use default settings; only server sockets take the backlog.
        return new Socket(host, port);
    }

    public ServerSocket createServerSocket(int port) throws IOException
    {
        // The backlog caps connections that are queued but not yet accepted. A value of zero or
        // less makes ServerSocket use its default.
        return new ServerSocket(port, m_backlog);
    }
}
