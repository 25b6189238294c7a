/*
 * Loads a registry list as XML into VWAttributeInfo, builds the web services panel on it, edits it
 * through its tables and buttons as a user would, then parses what update wrote back with the
 * registry list classes. The UDDI table is the first JTable in the panel, while the WSRR table and
 * its Add button are looked up inside component 1, so each search is scoped to the right
 * container. The duplicated-name test runs update on the event thread because it opens a modal
 * message, and polls for that dialog from the test thread.
 */
package filenet.vw.toolkit.admin.property.region;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.Assume;
import org.junit.Test;

import filenet.vw.api.VWAttributeInfo;
import filenet.vw.base.VWUDDIRegistry;
import filenet.vw.base.VWUDDIRegistryList;
import filenet.vw.base.VWWSRRRegistry;
import filenet.vw.base.VWWSRRRegistryList;
import filenet.vw.toolkit.admin.resources.VWResource;
import filenet.vw.toolkit.utils.VWUIConstants;
import standin.wsrr.WSRRServer;

/**
 * The region dialog's web services tab keeps F_UDDIRegistries as the registry list's XML text: a
 * list edited in the tab (a registry removed, one added with its business name, WSDL entry
 * allowed, the region's business entity enabled, which gives it one) is read back by
 * VWUDDIRegistryList, the kept registry with its business key and publish flag; a service
 * registry server added in the tab is kept in F_WSRRRegistries after its logon is tried at the
 * registry stand-in; a duplicated name is refused with a message and nothing is written (that
 * test shows a dialog and needs a display).
 */
public class VWConfigWebServicesPanelTest
{
	/**
	 * Two registries: Corp carries every attribute including a business key and a publish flag,
	 * Old only a name and inquiry URL; allowuserenterwsdl starts at 0, so turning it on later is
	 * observable.
	 */
	private static final String XML = "<UDDIRegistries allowuserenterwsdl=\"0\">"
			+ "<UDDIRegistry name=\"Corp\" inquiryurl=\"http://corp/inquiry\" publishurl=\"http://corp/publish\" businesskey=\"K1\" businessname=\"Corp business\" publish=\"1\"/>"
			+ "<UDDIRegistry name=\"Old\" inquiryurl=\"http://old/inquiry\"/>"
			+ "</UDDIRegistries>";

	@Test
	public void editedListReadBackByRegistryList() throws Exception
	{
		VWAttributeInfo info = new VWAttributeInfo();
		info.setFieldValue(VWUIConstants.ATTRINFO_CONFIG_UDDI_REGISTRIES, XML);
		VWConfigWebServicesPanel panel = new VWConfigWebServicesPanel(null, null, info);
		JTable table = find(panel, JTable.class);
		assertEquals(2, table.getRowCount());
		// Removing the selected row 1 (Old) leaves Corp at row 0; the added row then takes index
		// 1, filled below by column as name, inquiry URL, publish URL and business name.
		table.setRowSelectionInterval(1, 1);
		button(panel, VWResource.s_remove).doClick();
		button(panel, VWResource.Add).doClick();
		table.setValueAt("Test", 1, 0);
		table.setValueAt("http://test/inquiry", 1, 1);
		table.setValueAt("http://test/publish", 1, 2);
		table.setValueAt("Test business", 1, 3);
		JTable wsrrTable = find((Container) panel.getComponent(1), JTable.class);
		// Port 0 lets the server bind any free port, read back with getPort for the table's port
		// column.
		WSRRServer wsrr = new WSRRServer(0);
		try
		{
			button((Container) panel.getComponent(1), VWResource.Add).doClick();
			wsrrTable.setValueAt("127.0.0.1", 0, 0);
			wsrrTable.setValueAt(String.valueOf(wsrr.getPort()), 0, 1);
			wsrrTable.setValueAt(Boolean.TRUE, 0, 2);
			// The first check box found in the panel is clicked to allow WSDL entry, which the XML
			// had off.
			find(panel, JCheckBox.class).doClick();
			button(panel, VWResource.EnableRegionBusinessEntity).doClick();
			// update is called inside the try so the WSRR server is still listening when the panel
			// tries its logon; the finally stops the server even if update throws.
			assertTrue(panel.update());
		}
		finally
		{
			wsrr.stop();
		}
		assertTrue(panel.hasChanged());

		// The XML written by update is parsed afresh, so these checks see only what was
		// serialized, not the panel's objects in memory.
		VWUDDIRegistryList list = new VWUDDIRegistryList(info,
				(String) info.getFieldValue(VWUIConstants.ATTRINFO_CONFIG_UDDI_REGISTRIES), null);
		assertTrue(list.getAllowUserEnterWSDL());
		assertTrue(list.getEnableRegionBusinessEntity());
		// The XML had no region business entity, so a non-empty key here must have come from
		// enabling it in the panel.
		assertTrue(list.getRegionBusinessEntity().getBusinessKey().length() > 0);
		VWUDDIRegistry[] registries = list.getUDDIRegistries();
		assertEquals(2, registries.length);
		// Corp stays at index 0 with every attribute it had in the XML, so removing Old did not
		// disturb the surviving entry.
		assertEquals("Corp", registries[0].getName());
		assertEquals("http://corp/publish", registries[0].getPublishURL());
		assertEquals("K1", registries[0].getBusinessKey());
		assertTrue(registries[0].getPublish());
		assertEquals("Test", registries[1].getName());
		assertEquals("http://test/inquiry", registries[1].getInquiryURL());
		assertEquals("http://test/publish", registries[1].getPublishURL());
		assertEquals("Test business", registries[1].getBusinessName());
		// WSRR servers are stored under their own field, VWWSRRRegistryList.FIELD_NAME, apart from
		// the UDDI XML.
		VWWSRRRegistry[] servers = new VWWSRRRegistryList(info, (String) info.getFieldValue(VWWSRRRegistryList.FIELD_NAME), null).getWSRRRegistries();
		assertEquals(1, servers.length);
		assertEquals("127.0.0.1", servers[0].getServerName());
		assertTrue(servers[0].getPublish());
	}

	@Test
	public void duplicatedNameRefused() throws Exception
	{
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		VWAttributeInfo info = new VWAttributeInfo();
		info.setFieldValue(VWUIConstants.ATTRINFO_CONFIG_UDDI_REGISTRIES, XML);
		VWConfigWebServicesPanel panel = new VWConfigWebServicesPanel(null, null, info);
		JTable table = find(panel, JTable.class);
		// Renaming Old to Corp on the event thread makes rows 0 and 1 share a name.
		SwingUtilities.invokeAndWait(() -> table.setValueAt("Corp", 1, 0));
		AtomicBoolean updated = new AtomicBoolean(true);
		// invokeLater rather than invokeAndWait because the modal message would block the caller
		// until dismissed; the flag starts true, so only a real false from update passes the
		// check.
		SwingUtilities.invokeLater(() -> updated.set(panel.update()));
		JDialog dialog = waitForDialog();
		// The expected message takes the name and the rows "2" and "1", the one-based positions of
		// the renamed row and of the row it clashes with.
		assertEquals(VWResource.DuplicatedUDDIRegistryName.toString("Corp", "2", "1"),
				find(dialog, JOptionPane.class).getMessage());
		SwingUtilities.invokeLater(() -> button(dialog, "OK").doClick());
		// Waits up to about ten seconds (100 polls of 100 ms) for the dialog to close; the empty
		// invokeAndWait then lets the pending update call finish and set the flag before it is
		// read.
		for (int i = 0; i < 100 && dialog.isShowing(); i++)
			Thread.sleep(100);
		SwingUtilities.invokeAndWait(() -> { });
		assertFalse(updated.get());
		// The attribute must still hold the exact original XML string, so a refused update writes
		// nothing.
		assertEquals(XML, info.getFieldValue(VWUIConstants.ATTRINFO_CONFIG_UDDI_REGISTRIES));
	}

	private static JDialog waitForDialog() throws Exception
	{
		// Polls up to 100 times at 100 ms for any showing JDialog and takes the first one found,
		// so another open dialog would be picked up instead.
		for (int i = 0; i < 100; i++)
		{
			for (Window w : Window.getWindows())
				if (w.isShowing() && w instanceof JDialog)
					return (JDialog) w;
			Thread.sleep(100);
		}
		throw new AssertionError("no dialog");
	}

	private static AbstractButton button(Container c, String text)
	{
		for (Component x : c.getComponents())
		{
			// Matches exact button text depth first; a null result surfaces as a
			// NullPointerException at the caller's doClick.
			if (x instanceof AbstractButton && text.equals(((AbstractButton) x).getText()))
				return (AbstractButton) x;
			if (x instanceof Container)
			{
				AbstractButton b = button((Container) x, text);
				if (b != null)
					return b;
			}
		}
		return null;
	}

	private static <T> T find(Container c, Class<T> type)
	{
		for (Component x : c.getComponents())
		{
			// Returns the first instance in depth-first order, so when there are several tables or
			// check boxes the one earliest in the tree wins.
			if (type.isInstance(x))
				return type.cast(x);
			if (x instanceof Container)
			{
				T t = find((Container) x, type);
				if (t != null)
					return t;
			}
		}
		return null;
	}
}
