package filenet.vw.idm.trident;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import filenet.vw.api.VWException;
import filenet.vw.idm.toolkit.IVWIDMDocument;
import filenet.vw.idm.toolkit.IVWIDMFactory;
import filenet.vw.idm.toolkit.IVWIDMFolder;
import filenet.vw.idm.toolkit.IVWIDMItem;
import filenet.vw.idm.toolkit.IVWIDMLibrary;
import filenet.vw.idm.toolkit.VWIDMBaseFactory;
import filenet.vw.toolkit.utils.VWCommandLineArgs;

import java.io.File;
import java.lang.reflect.Field;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import standin.ce.CEDirectory;

/**
 * The content-engine factory as a program selects it (factoryClassName setting), on the
 * content-engine stand-in's object store OS1 (stubs/ce-directory.xml, saves to a temporary file).
 */
public class VWTridentFactoryTest
{
	private static Object s_savedFactory;
	private static IVWIDMFactory s_factory;

	@BeforeClass
	public static void selectTheFactory() throws Exception
	{
		File store = File.createTempFile("trident-store", ".xml");
		store.delete();
		store.deleteOnExit();
		System.setProperty("filenet.ce.standin.store", store.getPath());
		CEDirectory.reset();
		s_savedFactory = factoryField().get(null);
		factoryField().set(null, null);
		s_factory = VWIDMBaseFactory.instance(new VWCommandLineArgs(new String[] {
			"/factoryClassName=filenet.vw.idm.trident.VWTridentFactory", "/name=alice", "/pw=alice1" }));
	}

	@AfterClass
	public static void restoreTheFactory() throws Exception
	{
		factoryField().set(null, s_savedFactory);
		System.clearProperty("filenet.ce.standin.store");
		CEDirectory.reset();
	}

	private static Field factoryField() throws Exception
	{
		Field f = VWIDMBaseFactory.class.getDeclaredField("m_factory");
		f.setAccessible(true);
		return f;
	}

	@Test
	public void browsesAndAddsADocument() throws Exception
	{
		assertTrue(s_factory instanceof VWTridentFactory);
		IVWIDMLibrary[] libs = s_factory.getLibraries();
		assertEquals(1, libs.length);
		IVWIDMLibrary lib = libs[0];
		assertEquals("OS1", lib.getLabel());
		IVWIDMItem[] top = lib.list();
		assertEquals(1, top.length);
		IVWIDMFolder invoices = (IVWIDMFolder)top[0];
		assertEquals("Invoices", invoices.getLabel());
		IVWIDMItem[] inInvoices = invoices.list();
		assertEquals(1, inInvoices.length);
		assertEquals("Incoming", inInvoices[0].getLabel());
		IVWIDMItem[] incoming = inInvoices[0].list();
		assertEquals(1, incoming.length);
		IVWIDMDocument doc = (IVWIDMDocument)incoming[0];
		assertEquals("Invoice 1001", doc.getLabel());
		assertEquals(250.75, ((Double)doc.getProp("InvoiceAmount")).doubleValue(), 0);
		assertEquals("Invoice", doc.getDocClass().getName());
		assertEquals("1.0", ((VWIDMTridentDocument)doc).getVersionNumber());

		// check a new version in without a dialog, then read it back by its series
		VWIDMTridentDocument tdoc = (VWIDMTridentDocument)doc;
		String series = tdoc.getVersionSeriesId();
		tdoc.markCheckout();
		assertTrue(tdoc.isCheckedOut());
		tdoc.checkinFromStreams(new java.io.InputStream[] { new java.io.ByteArrayInputStream("v2".getBytes()) },
			new String[] { "invoice.txt" }, new String[] { "text/plain" });
		IVWIDMDocument current = s_factory.getIDMDocument("OS1", series, null);
		assertEquals("2.0", ((VWIDMTridentDocument)current).getVersionNumber());
		assertEquals("v2", new String(current.getContents()));

		// add a document to Incoming and find it there again
		IVWIDMDocument added = lib.createDocument("Invoice", (IVWIDMFolder)inInvoices[0], "inv1002.txt",
			new String[] { "DocumentTitle", "InvoiceAmount" }, new Object[] { "Invoice 1002", "99.5" }, null, null, null, "hello".getBytes());
		inInvoices[0].refresh();
		IVWIDMItem[] after = inInvoices[0].list();
		assertEquals(2, after.length);
		IVWIDMItem found = s_factory.getIDMItem(added.getCanonicalName());
		assertEquals("Invoice 1002", found.getLabel());
		assertEquals("hello", new String(((IVWIDMDocument)found).getContents()));
	}

	@Test
	public void anUnknownObjectStoreFails() throws Exception
	{
		try
		{
			s_factory.getIDMLibrary("NoSuchStore");
			fail();
		}
		catch (VWException e)
		{
			assertTrue(e.getMessage(), e.getMessage().contains("NoSuchStore"));
		}
	}
}
