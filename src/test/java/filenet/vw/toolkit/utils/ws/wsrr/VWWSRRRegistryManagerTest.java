/*
 * Runs a JDK HttpServer on a loopback port. On the registry's core-service path it answers 200 for
 * one Basic credential and 401 for any other, and VWWSRRRegistryItem is driven against it. A
 * second test uses a port that was freed just before use, so nothing answers there. The
 * table-model test works on VWConfigWSRRRegistryListTableModel alone, with no server.
 */
package filenet.vw.toolkit.utils.ws.wsrr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import filenet.vw.api.VWException;
import filenet.vw.base.VWWSRRRegistry;
import filenet.vw.toolkit.admin.property.wsrr.VWConfigWSRRRegistryListTableModel;
import filenet.vw.toolkit.utils.ws.base.wsrr.VWWSRRRegistryItem;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.Base64;

import org.junit.Test;

/**
 * A service registry server of the region is connected when its core service answers, even with
 * a request to log on; publishing to it and validating the region's registry rows first check
 * that it accepts the user name and password set for it. The region's registry table adds and
 * removes rows.
 */
public class VWWSRRRegistryManagerTest
{
	private static VWWSRRRegistryItem item(String host, int port, String user, String password)
	{
		// Wraps host, port (as text), user and password in a VWWSRRRegistry. The item's first
		// constructor argument is passed as null.
		VWWSRRRegistry registry = new VWWSRRRegistry();
		registry.setServerName(host);
		registry.setPort(String.valueOf(port));
		registry.setUserName(user);
		registry.setPassword(password);
		return new VWWSRRRegistryItem(null, registry);
	}

	@Test
	public void serverAnsweringIsConnectedAndChecksTheUser() throws Exception
	{
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// The Authorization value a client sends for user pub and password secret: 'Basic ' plus
		// the Base64 of 'pub:secret'.
		String expected = "Basic " + Base64.getEncoder().encodeToString("pub:secret".getBytes("UTF-8"));
		server.createContext("/WSRRCoreSDO/services/WSRRCoreSDOPort", exchange -> {
			// A length of -1 sends the headers with no body. Any other Authorization header, or
			// none at all, gets 401.
			exchange.sendResponseHeaders(expected.equals(exchange.getRequestHeaders().getFirst("Authorization")) ? 200 : 401, -1);
			exchange.close();
		});
		server.start();
		try
		{
			int port = server.getAddress().getPort();
			VWWSRRRegistryItem good = item("127.0.0.1", port, "pub", "secret");
			good.connect();
			assertTrue(good.isConnected());
			assertTrue(good.isAuthenticated());
			// A wrong password draws a 401, which is reported as not authenticated rather than as
			// an exception.
			assertFalse(item("127.0.0.1", port, "pub", "wrong").isAuthenticated());
		}
		finally
		{
			server.stop(0);
		}
	}

	@Test
	public void serverNotAnsweringIsUnreachable() throws Exception
	{
		int port;
		// Binding to port 0 picks a free port, and closing the socket leaves that port with no
		// listener for the connect attempt.
		try (ServerSocket socket = new ServerSocket(0)) { port = socket.getLocalPort(); }
		VWWSRRRegistryItem down = item("127.0.0.1", port, "pub", "secret");
		down.connect();
		assertEquals(VWWSRRRegistryItem.STATE_UNREACHABLE, down.getState());
		try
		{
			down.isAuthenticated();
			// Unlike the 401 case, a server that never answers must raise VWException instead of
			// returning false.
			fail("no answer must not count as a refused user");
		}
		catch (VWException expected)
		{
		}
	}

	@Test
	public void registryTableAddsAndRemovesRows() throws Exception
	{
		VWWSRRRegistry first = new VWWSRRRegistry();
		first.setServerName("reg1");
		VWConfigWSRRRegistryListTableModel model = new VWConfigWSRRRegistryListTableModel(null, null, new VWWSRRRegistry[] { first });
		// A model freshly built from one registry reports no change.
		assertFalse(model.hasChanged());

		model.addRow();
		model.setValueAt("reg2", 1, VWConfigWSRRRegistryListTableModel.COLUMN_SERVER_NAME);
		model.setValueAt("9443", 1, VWConfigWSRRRegistryListTableModel.COLUMN_PORT_NUM);
		// There is no row 5 in the two-row table, and the count checked next stays 2.
		model.removeRow(5);
		assertEquals(2, model.getRowCount());
		assertTrue(model.hasChanged());

		// Removing row 0 drops reg1. What is left is the added row, read back as a registry with
		// the name and port set through setValueAt.
		model.removeRow(0);
		VWWSRRRegistry[] left = model.getWSRRRegistries();
		assertEquals(1, left.length);
		assertEquals("reg2", left[0].getServerName());
		assertEquals("9443", left[0].getPort());
	}
}
