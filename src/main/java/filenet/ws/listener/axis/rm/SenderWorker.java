/*
 * Takes requests from the shared RequestManager in a daemon loop, sends each over a new socket to
 * its host and port, reads the reply until the peer closes, and passes the reply back to the
 * request. The loop runs only while m_running is true, so setRunning(true) must come before
 * start().
 */
package filenet.ws.listener.axis.rm;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

/**
 * A sender thread of WSRequestForward: takes each queued request, writes it (a whole
 * HTTP request) to its target host and port, and hands the HTTP response back to it.
 */
public class SenderWorker extends Thread
{
	private RequestManager m_requestManager;

	private volatile boolean m_running = false;

	public SenderWorker(RequestManager requestManager)
	{
		m_requestManager = requestManager;
		setDaemon(true);
	}

	public void setRunning(boolean running)
	{
		m_running = running;
	}

	public void run()
	{
		while (m_running)
		{
			Request req = null;
			try
			{
				// Waits at most 1000 ms, so a cleared m_running is noticed even when no request
				// arrives.
				req = m_requestManager.getRequest(1000L);
			}
			catch (InterruptedException ex)
			{
				return;
			}
			if (req != null)
				send(req);
		}
	}

	private void send(Request req)
	{
		ByteArrayOutputStream response = new ByteArrayOutputStream();
		try
		{
			Socket s = new Socket(req.getTargetHost(), req.getTargetPort());
			try
			{
				InputStream in = req.getInputStream();
				OutputStream out = s.getOutputStream();
				byte[] buf = new byte[4096];
				for (int n; in != null && (n = in.read(buf)) > 0; )
					out.write(buf, 0, n);
				out.flush();
				// Half-closes the socket so the peer sees the end of the request while the reply
				// can still be read.
				s.shutdownOutput();
				InputStream rin = s.getInputStream();
				for (int n; (n = rin.read(buf)) > 0; )
					response.write(buf, 0, n);
			}
			finally
			{
				s.close();
			}
			OutputStream os = req.getOutputStream();
			if (os != null && !(os instanceof ByteArrayOutputStream))
				os.write(response.toByteArray());
		}
		catch (Exception ex)
		{
			WSRequestForward.logger.throwing("SenderWorker", "send", ex);
		}
		// Runs even after a failure, handing over whatever reply bytes arrived, possibly an empty
		// string.
		req.doneProcessing(response.toString());
	}
}
