/*
 * Runs the UDDI registry manager and its Swing parts against a local HTTP server started fresh
 * before each test and stopped after it. That server answers any inquiry whose text holds one
 * business key with a business detail, and every other inquiry with a UDDI fault and status 500. A
 * port that was bound and then released serves as a registry nobody answers. The dialog test shows
 * the publish dialog on the Swing thread and polls until the browse tab shows a registry whose
 * business has been read. It then closes the dialog while a helper thread dismisses the warning
 * box. The last test publishes to a UDDIServer on its own port.
 */
package filenet.vw.toolkit.utils.ws;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import filenet.vw.api.VWCompoundStepDefinition;
import filenet.vw.api.VWSession;
import filenet.vw.api.VWSystemConfiguration;
import filenet.vw.api.VWWorkflowDefinition;
import filenet.vw.base.VWUDDIRegistryList;
import filenet.vw.toolkit.utils.resources.VWResource;
import filenet.vw.toolkit.utils.ws.base.VWUDDIRegistryItem;

import com.sun.net.httpserver.HttpServer;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.event.TableModelEvent;

import org.apache.juddi.datatype.Name;
import org.apache.juddi.datatype.service.BusinessService;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import standin.pe.PEStandin;
import standin.uddi.UDDIServer;

/**
 * The publish dialog's registry manager connects to the region's UDDI registries when the dialog
 * opens: a registry that answers is connected (and its business read), one that does not is
 * shown unreachable, and closing the dialog stops the connecting. Publishing (job "UDDI", the
 * console's dialog) puts the region's business under the registry's business name into the
 * UDDI stand-in, keeps its key in the region's list and adds a transferred web service workflow
 * as its service. The publish panels' workflow table names the rows it appends.
 */
public class VWUDDIRegistryManagerTest
{
	/**
	 * Opening of the SOAP envelope that every answer from the inquiry handler starts with.
	 */
	private static final String ENVELOPE = "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\"><soapenv:Body>";
	private static final String END = "</soapenv:Body></soapenv:Envelope>";

	/**
	 * Created in startRegistry for each test and stopped in stopRegistry, so no server outlives
	 * its test.
	 */
	private HttpServer m_server = null;
	/**
	 * A port that had a listener only briefly, so registry URLs using it point at a port with
	 * nothing listening.
	 */
	private int m_closedPort = 0;

	@Before
	public void startRegistry() throws Exception
	{
		// Port 0 lets the system choose a free port; newManager and the dialog test read it back
		// through getAddress().getPort().
		m_server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		m_server.createContext("/inquiry", exchange -> {
			String request = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			// The choice rests only on the raw request text: the "Main" registry's key "B-1" gets
			// its business entity, while the "Old" registry's key "B-9" falls through to the fault
			// answer.
			String answer = request.contains("B-1")
				? ENVELOPE + "<businessDetail generic=\"2.0\" operator=\"test\" xmlns=\"urn:uddi-org:api_v2\">"
					+ "<businessEntity businessKey=\"B-1\"><name>Region 1</name></businessEntity></businessDetail>" + END
				: ENVELOPE + "<soapenv:Fault><faultcode>soapenv:Client</faultcode><faultstring>Client Error</faultstring><detail>"
					+ "<dispositionReport generic=\"2.0\" operator=\"test\" xmlns=\"urn:uddi-org:api_v2\"><result errno=\"10210\">"
					+ "<errInfo errCode=\"E_invalidKeyPassed\">unknown key</errInfo></result></dispositionReport></detail></soapenv:Fault>" + END;
			byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
			// The length is taken from the encoded bytes, not the string, so the declared body
			// size matches what is written.
			exchange.sendResponseHeaders(request.contains("B-1") ? 200 : 500, bytes.length);
			// Closing the response stream completes the exchange for the client.
			try (OutputStream out = exchange.getResponseBody()) { out.write(bytes); }
		});
		m_server.start();
		// The socket is closed as soon as its port is read, leaving that port without a listener
		// for the "Down" registry.
		try (ServerSocket socket = new ServerSocket(0)) { m_closedPort = socket.getLocalPort(); }
	}

	@After
	public void stopRegistry()
	{
		m_server.stop(0);
	}

	/**
	 * Builds a manager with no session over three registries in this order: Main (answers), Old
	 * (answers with a fault) and Down (closed port); the tests index the item list by this order.
	 */
	private VWUDDIRegistryManager newManager() throws Exception
	{
		String url = "http://127.0.0.1:" + m_server.getAddress().getPort() + "/inquiry";
		String xml = "<UDDIRegistries>"
			+ "<UDDIRegistry name=\"Main\" businesskey=\"B-1\" inquiryurl=\"" + url + "\" publish=\"1\"/>"
			+ "<UDDIRegistry name=\"Old\" businesskey=\"B-9\" inquiryurl=\"" + url + "\" publish=\"1\"/>"
			+ "<UDDIRegistry name=\"Down\" businessname=\"Region\" inquiryurl=\"http://127.0.0.1:" + m_closedPort + "/inquiry\" publish=\"1\"/>"
			+ "</UDDIRegistries>";
		return new VWUDDIRegistryManager(null, new VWUDDIRegistryList(null, xml, null));
	}

	@Test
	public void connectsToAnsweringRegistriesAndReportsTheOthersUnreachable() throws Exception
	{
		VWUDDIRegistryManager manager = newManager();
		// The state checks right after this call expect initData to have finished connecting
		// before it returns.
		manager.initData(null);
		VWUDDIRegistryItem[] items = manager.getUDDIRegistryItemList();

		assertEquals(VWUDDIRegistryItem.STATE_CONNECTED, items[0].getState());
		// The business name comes from the name element of the detail answer, here "Region 1".
		assertEquals("Region 1", ((Name) items[0].getBusinessItem().getNameVector().elementAt(0)).getValue());
		// a UDDI error answer still shows the registry is there
		assertEquals(VWUDDIRegistryItem.STATE_CONNECTED, items[1].getState());
		// Old answered with a fault, so it counts as reachable, yet no business was read for it.
		assertNull(items[1].getBusinessItem());
		assertEquals(VWUDDIRegistryItem.STATE_UNREACHABLE, items[2].getState());

		// The renderer yields a JLabel whose text joins the registry name and business name with "
		// : ", giving "Down : Region" for the third item.
		JLabel label = (JLabel) new VWUDDIRegistryComboBoxRenderer().getListCellRendererComponent(new JList(), items[2], 2, false, false);
		assertEquals("Down : Region", label.getText());
		assertEquals(VWResource.s_registryStateUnreachable, label.getToolTipText());
	}

	@Test
	public void closingTheDialogStopsConnecting() throws Exception
	{
		VWUDDIRegistryManager manager = newManager();
		// Setting the abort flag before initData means no registry is contacted, so the first item
		// keeps its initial unknown state.
		manager.setAbortInit(true);
		manager.initData(null);
		assertEquals(VWUDDIRegistryItem.STATE_UNKNOWN, manager.getUDDIRegistryItemList()[0].getState());
	}

	@Test
	public void appendingWorkflowsNamesTheRowsAddedInTheInsertEvent()
	{
		VWUDDIBusinessServiceTableModel model = new VWUDDIBusinessServiceTableModel();
		final TableModelEvent[] inserted = new TableModelEvent[1];
		// The listener keeps only the most recent event, so each assertion sees the insert from
		// the last addData call.
		model.addTableModelListener(e -> inserted[0] = e);
		Vector workflows = new Vector();
		workflows.add(new VWWSWorkflow(null));
		workflows.add(new VWWSWorkflow(null));
		model.addData(workflows);
		// The first call appends two workflows to an empty model, so the insert event spans rows 0
		// to 1.
		assertEquals(0, inserted[0].getFirstRow());
		assertEquals(1, inserted[0].getLastRow());

		// With one workflow left, the second call appends after the two existing rows: the event
		// names row 2 only and the model holds 3 rows.
		workflows.remove(1);
		model.addData(workflows);
		assertEquals(2, inserted[0].getFirstRow());
		assertEquals(2, inserted[0].getLastRow());
		assertEquals(3, model.getRowCount());
	}

	@Test
	public void closingTheWindowOnUnpublishedChangesKeepsItOpenWhenTheUserDeclines() throws Exception
	{
		PEStandin pe = new PEStandin();
		try
		{
			VWSession s = pe.logon("PEAdmin", "peadmin1");
			VWSystemConfiguration config = s.fetchSystemConfiguration();
			// Stores a single reachable registry in the system configuration field the dialog
			// reads; the test expects commit to return null.
			config.getAttributeInfo().setFieldValue(VWUDDIRegistryList.FIELD_NAME, "<UDDIRegistries><UDDIRegistry name=\"Main\" businesskey=\"B-1\" inquiryurl=\"http://127.0.0.1:"
				+ m_server.getAddress().getPort() + "/inquiry\" publish=\"1\"/></UDDIRegistries>");
			assertNull(config.commit());
			final VWUDDIPublishDialog dialog = new VWUDDIPublishDialog((java.awt.Frame) null, s);
			// Queued on the Swing thread so that this thread goes on to poll the dialog's
			// components.
			SwingUtilities.invokeLater(() -> dialog.setVisible(true));
			final VWUDDIBrowsePanel browse = (VWUDDIBrowsePanel) find(dialog, VWUDDIBrowsePanel.class);
			// Up to 100 tries of 100 ms each, selecting the browse tab until it is showing.
			for (int i = 0; i < 100 && !browse.isShowing(); i++)
			{
				Thread.sleep(100);
				SwingUtilities.invokeAndWait(() -> ((JTabbedPane) browse.getParent()).setSelectedComponent(browse));
			}
			VWUDDIRegistryItem item = null;
			// Polls the combo box's first item until the registry's business has been read into
			// it.
			for (int i = 0; i < 100 && (item == null || item.getBusinessItem() == null); i++)
			{
				Thread.sleep(100);
				item = (VWUDDIRegistryItem) ((JComboBox) find(browse, JComboBox.class)).getItemAt(0);
			}
			// Marking the business modified is what makes closing the dialog ask for confirmation.
			item.getBusinessItem().setModified(true);

			// the user closes the warning box instead of agreeing to close
			new Thread(() -> {
				// Looks every 100 ms, for up to 100 tries, for a showing JDialog other than the
				// publish dialog that holds a JOptionPane, then sends it a close event as a user
				// would.
				for (int i = 0; i < 100; i++)
				{
					for (Window w : Window.getWindows())
						if (w != dialog && w.isShowing() && w instanceof JDialog && find((JDialog) w, JOptionPane.class) != null)
						{
							SwingUtilities.invokeLater(() -> w.dispatchEvent(new WindowEvent(w, WindowEvent.WINDOW_CLOSING)));
							return;
						}
					try { Thread.sleep(100); } catch (InterruptedException e) { return; }
				}
			}).start();
			// invokeAndWait returns only once the dialog's close handling, warning box included,
			// has run.
			SwingUtilities.invokeAndWait(() -> dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING)));
			// Closing the warning box counts as declining, so the dialog must still be visible.
			assertTrue(dialog.isVisible());
			SwingUtilities.invokeAndWait(() -> dialog.dispose());
			s.logoff();
		}
		finally
		{
			pe.stop();
		}
	}

	/**
	 * Depth-first search returning the first component of the given type in child order, or null
	 * if none; for a JDialog it starts at the content pane.
	 */
	private static Component find(Container parent, Class type)
	{
		for (Component c : (parent instanceof JDialog ? ((JDialog) parent).getContentPane() : parent).getComponents())
		{
			if (type.isInstance(c))
				return c;
			Component found = (c instanceof Container) ? find((Container) c, type) : null;
			if (found != null)
				return found;
		}
		return null;
	}

	@Test
	public void publishesTheBusinessUnderItsNameAndTheWorkflowAsItsService() throws Exception
	{
		PEStandin pe = new PEStandin();
		UDDIServer uddi = new UDDIServer(0);
		try
		{
			VWSession s = pe.logon("PEAdmin", "peadmin1");
			VWWorkflowDefinition def = new VWWorkflowDefinition();
			def.setName("UddiFlow");
			// A partner link with its own port type and a receive step routed from the launch step
			// make this a web service workflow.
			def.createPartnerLink("client").setMyPortType("Order");
			VWCompoundStepDefinition take = def.getMainMap().createCompoundStep("Take order");
			take.createReceiveInstruction("client", "placeOrder");
			def.getLaunchStep().createRoute(take.getStepId());
			s.transfer(def, "UddiFlow", false, true);
			String xml = "<UDDIRegistries><UDDIRegistry name=\"R1\" businessname=\"Region one\" inquiryurl=\"" + uddi.getURL()
				+ "\" publishurl=\"" + uddi.getURL() + "\"/></UDDIRegistries>";
			VWUDDIRegistryManager manager = new VWUDDIRegistryManager(s, new VWUDDIRegistryList(null, xml, s));
			VWUDDIRegistryItem item = manager.getUDDIRegistryItemList()[0];
			// The item is authenticated before anything is published through it.
			item.authenticate("admin", "secret");
			assertNotNull(manager.publishBusiness(null, item));
			manager.publishWorkflow(item, new VWWSWorkflow(s.fetchWorkflowSignature("UddiFlow")));

			// With no business key in the XML, the business is published under the registry's
			// businessname attribute.
			assertEquals("Region one", ((Name) item.getBusinessItem().getNameVector().elementAt(0)).getValue());
			BusinessService service = (BusinessService) item.getBusinessItem().getBusinessEntity().getBusinessServices().getBusinessServiceVector().elementAt(0);
			// The service takes the workflow name followed by "Service".
			assertEquals("UddiFlowService", ((Name) service.getNameVector().elementAt(0)).getValue());
			// A list freshly read through the session holds the key the published item now
			// carries, so publishing saved the key.
			assertEquals(item.getVWUDDIRegistry().getBusinessKey(), new VWUDDIRegistryList(s).getUDDIRegistries()[0].getBusinessKey());
			s.logoff();
		}
		finally
		{
			uddi.stop();
			pe.stop();
		}
	}
}
