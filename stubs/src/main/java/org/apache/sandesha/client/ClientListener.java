package org.apache.sandesha.client;

import java.io.InputStream;
import java.net.InetSocketAddress;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/**
 * Stand-in for the reliable messaging library's client listener: the endpoint on the
 * calling side that takes asynchronous RM messages (acknowledgements, replies). This
 * stand-in answers every call synchronously, so the listener only takes such messages
 * and answers 202 Accepted.
 */
public class ClientListener
{
	private int m_port;
	private HttpServer m_server;

	public ClientListener(int port)
	{
		m_port = port;
	}

	public synchronized void start() throws Exception
	{
		if (m_server != null)
			return;
		m_server = HttpServer.create(new InetSocketAddress("127.0.0.1", m_port), 0);
		m_server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange ex) throws java.io.IOException
			{
				InputStream in = ex.getRequestBody();
				while (in.read() >= 0) { }
				ex.sendResponseHeaders(202, -1);
				ex.close();
			}
		});
		m_server.start();
	}

	public synchronized void stop()
	{
		if (m_server != null)
			m_server.stop(0);
		m_server = null;
	}
}
