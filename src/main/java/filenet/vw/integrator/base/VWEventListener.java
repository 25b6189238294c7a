/*
 * Accepts connections on a port in a loop, reads one UTF-8 line from each, and passes its
 * comma-separated names to the component manager's processEvent. stop ends the loop from another
 * thread.
 */
package filenet.vw.integrator.base;

import filenet.vw.base.logging.Logger;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * Listens on the component manager's event port for work notifications: each connection sends a
 * line of comma-separated queue names, and the manager wakes the adaptors of those queues.
 */
public class VWEventListener implements Runnable
{
	protected static Logger logger = Logger.getLogger("filenet.vw.ComponentIntegrator");
	private final static String m_className = "VWEventListener";

	private int m_port;
	private VWComponentManager m_cm;
	private ServerSocket m_socket = null;
	private volatile boolean m_stopped = false;

	public VWEventListener(int port, VWComponentManager cm)
	{
		m_port = port;
		m_cm = cm;
	}

	public void run()
	{
		final String m_method = "run";
		try
		{
			m_socket = new ServerSocket(m_port);
			while (!m_stopped)
			{
				Socket s = m_socket.accept();
				try
				{
					String line = new BufferedReader(new InputStreamReader(s.getInputStream(), "UTF-8")).readLine();
					if (line != null && line.trim().length() > 0)
						m_cm.processEvent(line.trim().split("\\s*,\\s*"));
				}
				catch (Exception e)
				{
					// A bad connection is logged and closed, and the listener keeps accepting.
					logger.throwing(m_className, m_method, e);
				}
				finally
				{
					s.close();
				}
			}
		}
		catch (Exception e)
		{
			if (!m_stopped)
				logger.throwing(m_className, m_method, e);
		}
	}

	public void stop()
	{
		// Closing the socket makes a blocked accept throw; setting the flag first keeps that
		// exception out of the log.
		m_stopped = true;
		try
		{
			if (m_socket != null)
				m_socket.close();
		}
		catch (Exception e)
		{
		}
	}
}
