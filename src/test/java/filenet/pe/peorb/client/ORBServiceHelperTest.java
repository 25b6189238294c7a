package filenet.pe.peorb.client;

import static org.junit.Assert.assertTrue;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import standin.pe.PEServer;

/**
 * ORBServiceHelper finds the process engine (the stand-in, on free loopback ports) through the IOR
 * page and through the name service, and pings it.
 */
public class ORBServiceHelperTest
{
	private static PEServer s_server;
	private static int s_nsPort;

	@BeforeClass
	public static void startServer() throws Exception
	{
		// The name service gets a port of its own, which is needed again to reach it directly.
		s_nsPort = PEServer.freePort();
		s_server = PEServer.start(PEServer.freePort(), s_nsPort, 1);
	}

	@AfterClass
	public static void stopServer()
	{
		s_server.stop();
	}

	@Test
	public void pingsThroughTheIORPage() throws Exception
	{
		// With false, the object reference is read from the IOR page on the server port.
		ORBServiceHelper h = new ORBServiceHelper("localhost", s_server.getPort(), false);
		try {
			// The ping answers with text that ends in what it was sent.
			assertTrue(h.getPERPC().orb_rpc_ping("From TEST Client").endsWith("From TEST Client"));
		} finally {
			// Destroyed in finally so no ORB outlives a failed test.
			h.destroyORB();
		}
	}

	@Test
	public void pingsThroughTheNameService() throws Exception
	{
		// With true, the port given is the name service's.
		ORBServiceHelper h = new ORBServiceHelper("localhost", s_nsPort, true);
		try {
			assertTrue(h.getPERPC().orb_rpc_ping("ns").endsWith("ns"));
		} finally {
			h.destroyORB();
		}
	}
}
