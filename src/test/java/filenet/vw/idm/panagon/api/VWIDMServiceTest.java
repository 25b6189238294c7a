/*
 * Starts the integration service in process once, on a free loopback port. The port is written
 * into a temporary registry file, and the shared panagon factory is pointed at it. Other test
 * classes reach the same service through factory(), so startService is guarded and synchronized.
 * The tests log on to DocLib as alice and check listings, document properties, searches and an
 * unknown library.
 */
package filenet.vw.idm.panagon.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

import filenet.vw.api.VWException;
import filenet.vw.idm.panagon.VWPanagonFactoryProperties;
import filenet.vw.idm.toolkit.IVWIDMDocument;
import filenet.vw.idm.toolkit.IVWIDMFactory;
import filenet.vw.idm.toolkit.IVWIDMFolder;
import filenet.vw.idm.toolkit.IVWIDMItem;
import filenet.vw.idm.toolkit.IVWIDMLibrary;
import filenet.vw.idm.toolkit.VWIDMBaseFactory;
import standin.idm.IDMServiceHost;
import standin.rmi.LoopbackSocketFactory;

/**
 * The document-library integration service (VWIDM main, on the COM stand-in, on loopback) as the
 * programs' panagon factory reaches it: libraries, folders, stored searches, a search, a
 * document's properties and versions, and an unknown library.
 */
public class VWIDMServiceTest
{
	/**
	 * Null until the first startService, and set last, after the service is running.
	 */
	private static IVWIDMFactory s_factory;

	/** Starts the service once for the test JVM (the client keeps its neighborhood's address). */
	@BeforeClass
	public static synchronized void startService() throws Exception
	{
		// Repeat calls, whether from JUnit or from factory(), return at once, so the service
		// starts only once.
		if (s_factory != null)
			return;
		LoopbackSocketFactory.install();
		System.setProperty("filenet.rmi.registry.inprocess", "true");
		int port;
		// Binding port 0 lets the system pick a free port, which is read and then released for the
		// service.
		try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress()))
		{
			port = s.getLocalPort();
		}
		File reg = File.createTempFile("idm", ".reg");
		reg.deleteOnExit();
		// The port is written as a hex dword; for example, port 50000 gives dword:c350.
		Files.write(reg.toPath(), ("REGEDIT4\n\n[HKEY_LOCAL_MACHINE\\System\\CurrentControlSet\\Services\\VWServices\\Parameters\\Static\\IDM]\n"
				+ "\"port\"=dword:" + Integer.toHexString(port) + "\n\"routerName\"=\"CP1\"\n").getBytes("US-ASCII"));
		System.setProperty("filenet.vw.ntutil.registry", reg.getPath());
		IDMServiceHost.run("filenet.vw.idm.panagon.api.VWIDM", new String[0]);
		VWPanagonFactoryProperties props = new VWPanagonFactoryProperties();
		// The client must use the same port the service was given.
		props.setProperty("idmPort", Integer.valueOf(port));
		s_factory = VWIDMBaseFactory.instance();
		s_factory.setProperties(props);
	}

	/** The programs' factory, connected to the service started for the tests. */
	public static IVWIDMFactory factory() throws Exception
	{
		startService();
		return s_factory;
	}

	private static IVWIDMLibrary logon() throws Exception
	{
		IVWIDMLibrary lib = s_factory.getIDMLibrary("DocLib");
		lib.logon("alice", "alice1", "");
		return lib;
	}

	/**
	 * Keeps list order, so the List.of comparisons also check ordering.
	 */
	private static List<String> labels(IVWIDMItem[] items)
	{
		List<String> l = new ArrayList<>();
		for (IVWIDMItem i : items)
			l.add(i.getLabel());
		return l;
	}

	@Test
	public void browsesLibrariesFoldersAndStoredSearches() throws Exception
	{
		assertEquals(2, s_factory.getLibraries().length);
		IVWIDMLibrary lib = logon();
		assertEquals("alice", lib.getActiveUser());
		IVWIDMItem[] top = lib.list();
		assertEquals(List.of("Invoices", "Workflows"), labels(top));
		List<String> inInvoices = labels(((IVWIDMFolder) top[0]).list());
		assertTrue(inInvoices.toString(), inInvoices.contains("2026") && inInvoices.contains("Invoices of bob"));
	}

	@Test
	public void readsADocumentsPropertiesAndVersions() throws Exception
	{
		IVWIDMLibrary lib = logon();
		IVWIDMDocument doc = lib.getDocument("{D0000001}");
		assertEquals("Invoice 1001", doc.getLabel());
		assertEquals("2", doc.getVersionNumber());
		// Amount comes back as a Double.
		assertEquals(Double.valueOf(275.0), doc.getProp("Amount"));
		assertEquals("bob", doc.getAuthor());
	}

	@Test
	public void searchFindsDocumentsOfAClassAndOwner() throws Exception
	{
		IVWIDMLibrary lib = logon();
		Hashtable spec = new Hashtable();
		spec.put("class", "Invoice");
		spec.put("owner", "bob");
		// Both keys must match, so only the Invoice documents owned by bob are returned.
		IVWIDMItem[] found = lib.performQuery(spec);
		assertNotNull(found);
		assertEquals(List.of("Invoice 1002"), labels(found));
	}

	@Test
	public void searchTakesAShortIdWithATrailingWildcard() throws Exception
	{
		IVWIDMLibrary lib = logon();
		Hashtable spec = new Hashtable();
		spec.put("id", "1*");
		// Passes as long as the query with a trailing wildcard throws nothing.
		lib.performQuery(spec);
	}

	@Test
	public void anUnknownLibraryIsReported() throws Exception
	{
		try
		{
			// The unknown library fails at logon with a VWException, and any message is accepted.
			s_factory.getIDMLibrary("NoSuchLib").logon("alice", "alice1", "");
			fail("logon to an unknown library");
		}
		catch (VWException e)
		{
			assertNotNull(e.getMessage());
		}
	}
}
