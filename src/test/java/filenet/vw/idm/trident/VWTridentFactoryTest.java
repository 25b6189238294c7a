package filenet.vw.idm.trident;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import filenet.vw.api.VWException;
import filenet.vw.idm.test.testtool.DocClassInfo;
import filenet.vw.idm.toolkit.IVWIDMDialog;
import filenet.vw.idm.toolkit.IVWIDMDocument;
import filenet.vw.idm.toolkit.IVWIDMFactory;
import filenet.vw.idm.toolkit.IVWIDMFolder;
import filenet.vw.idm.toolkit.IVWIDMItem;
import filenet.vw.idm.toolkit.IVWIDMLibrary;
import filenet.vw.idm.toolkit.VWIDMBaseFactory;
import filenet.vw.toolkit.utils.VWCommandLineArgs;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.Field;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import standin.ce.CEDirectory;

/**
 * The content-engine factory as a program selects it (factoryClassName setting), on the
 * content-engine stand-in's object store OS1 (stubs/ce-directory.xml, saves to a temporary file);
 * in name order, as the later ones add to the store.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class VWTridentFactoryTest
{
	/**
	 * Holds the singleton that was in place before the tests, put back in restoreTheFactory.
	 */
	private static Object s_savedFactory;
	private static IVWIDMFactory s_factory;

	@BeforeClass
	public static void selectTheFactory() throws Exception
	{
		File store = File.createTempFile("trident-store", ".xml");
		store.delete();
		store.deleteOnExit();
		System.setProperty("filenet.ce.standin.store", store.getPath());
		// Reset after the property is set, and again in restoreTheFactory once it is cleared.
		CEDirectory.reset();
		s_savedFactory = factoryField().get(null);
		// With the singleton cleared, instance(args) builds a new factory of the named
		// factoryClassName instead of returning the cached one.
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
		// m_factory is private, so it is reached by reflection.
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
		// After markCheckout the document reports checked out, and checkinFromStreams stores one
		// content element as version 2.0.
		tdoc.markCheckout();
		assertTrue(tdoc.isCheckedOut());
		tdoc.checkinFromStreams(new java.io.InputStream[] { new java.io.ByteArrayInputStream("v2".getBytes()) },
			new String[] { "invoice.txt" }, new String[] { "text/plain" });
		// A lookup by version series id returns the current version, so 2.0 comes back rather than
		// 1.0.
		IVWIDMDocument current = s_factory.getIDMDocument("OS1", series, null);
		assertEquals("2.0", ((VWIDMTridentDocument)current).getVersionNumber());
		assertEquals("v2", new String(current.getContents()));

		// add a document to Incoming and find it there again
		IVWIDMDocument added = lib.createDocument("Invoice", (IVWIDMFolder)inInvoices[0], "inv1002.txt",
			new String[] { "DocumentTitle", "InvoiceAmount" }, new Object[] { "Invoice 1002", "99.5" }, null, null, null, "hello".getBytes());
		// Refreshed before the second listing, which then counts Invoice 1001 and the added
		// document.
		inInvoices[0].refresh();
		IVWIDMItem[] after = inInvoices[0].list();
		assertEquals(2, after.length);
		// The canonical name alone finds the document again through the factory.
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
			// The message must name the store that was asked for.
			assertTrue(e.getMessage(), e.getMessage().contains("NoSuchStore"));
		}
	}

	/**
	 * Answers the dialogs that show next, one a step: in a list, chooses the entry whose label ends
	 * so and presses OK; else presses the button of that text.
	 */
	private static void choose(final String... steps)
	{
		// Runs on its own thread because showDialog does not return until its dialog is answered.
		// Errors are only printed, so a lost step shows up as the test's timeout.
		new Thread(() -> {
			try
			{
				JDialog last = null;
				for (final String step : steps)
				{
					// Waits for a showing dialog other than the one the previous step answered.
					JDialog dlg = null;
					while (dlg == null)
					{
						Thread.sleep(100);
						for (Window w : Window.getWindows())
							if (w instanceof JDialog && w.isShowing() && w != last)
								dlg = (JDialog)w;
					}
					final JDialog d = last = dlg;
					SwingUtilities.invokeAndWait(() -> {
						JComboBox box = (JComboBox)find(d, JComboBox.class, null);
						// Every matching entry is selected in turn, so the last entry whose label
						// ends with the step wins.
						for (int i = 0; box != null && i < box.getItemCount(); i++)
							if (box.getItemAt(i).toString().endsWith(step))
								box.setSelectedIndex(i);
						((JButton)find(d, JButton.class, box != null ? "OK" : step)).doClick();
					});
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}).start();
	}

	private static Component find(Container c, Class type, String text)
	{
		for (Component x : c.getComponents())
		{
			// Text is compared only when given, and the match is then cast to JButton, so text
			// works only for JButton searches.
			if (type.isInstance(x) && (text == null || text.equals(((JButton)x).getText())))
				return x;
			Component res = x instanceof Container ? find((Container)x, type, text) : null;
			if (res != null)
				return res;
		}
		return null;
	}

	/** The designer's add and open dialogs: a workflow definition added to a folder is found there again. */
	@Test(timeout = 60000)
	public void selectsAnAddedWorkflowDefinition() throws Exception
	{
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		IVWIDMDialog add = s_factory.getAddDialog(null, null, "<pep/>".getBytes(), null);
		add.setFilename("Review.pep");
		choose("/Invoices/Incoming");
		assertEquals(0, add.showDialog(null));
		IVWIDMDocument added = (IVWIDMDocument)add.getSelectedItem();
		assertEquals("Review.pep", added.getLabel());
		assertEquals("WorkflowDefinition", added.getDocClass().getName());

		// the folder chosen opens, then the document in it is opened checked out
		IVWIDMDialog open = s_factory.getOpenDialog(null, "Open", "WorkflowDefinition");
		// Three dialogs in turn: the folder, the document in it, then the Check out button.
		choose("/Invoices/Incoming", "/Incoming/Review.pep", "Check out");
		assertEquals(0, open.showDialog(null));
		IVWIDMDocument found = (IVWIDMDocument)open.getSelectedItem();
		assertEquals(added.getCanonicalName(), found.getCanonicalName());
		// Answering with Check out leaves the dialog's mode at 1.
		assertEquals(1, open.getMode());
		assertEquals("<pep/>", new String(found.getContents()));
	}

	/** DocClassInfo on a library of the factory signed on with a token: the classes and their properties. */
	@Test
	public void docClassInfoPrintsTheClassesOfAStore() throws Exception
	{
		// The token is the Base64 of the name and password joined by a newline.
		String token = java.util.Base64.getEncoder().encodeToString("alice\nalice1".getBytes("UTF-8"));
		// This replaces the factory's properties, and they stay replaced for the dialog test that
		// runs after it in name order.
		s_factory.setProperties(new VWTridentFactoryProperties(new VWCommandLineArgs(new String[] { "/token=" + token })));
		assertEquals("alice", ((VWTridentFactoryProperties)s_factory.getProperties()).getCurrentUser()[0]);
		PrintStream out = System.out;
		ByteArrayOutputStream o = new ByteArrayOutputStream();
		try
		{
			System.setOut(new PrintStream(o, true));
			// showThem prints to System.out, which is captured here and restored in finally.
			new DocClassInfo(s_factory.getIDMLibrary("OS1"), null, "", "").showThem();
		}
		finally
		{
			System.setOut(out);
		}
		assertTrue(o.toString(), o.toString().contains("DocClass name= Invoice, id=Invoice"));
		assertTrue(o.toString(), o.toString().contains("id=InvoiceAmount, display name=InvoiceAmount, type desc=Float"));
	}
}
