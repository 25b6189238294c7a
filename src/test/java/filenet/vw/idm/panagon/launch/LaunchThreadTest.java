package filenet.vw.idm.panagon.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

import filenet.vw.api.VWAttachment;
import filenet.vw.api.VWQueue;
import filenet.vw.api.VWSession;
import filenet.vw.api.VWWorkObject;
import filenet.vw.api.VWWorkflowDefinition;
import filenet.vw.idm.panagon.api.VWIDMServiceTest;
import filenet.vw.idm.toolkit.IVWIDMLibrary;
import standin.pe.PEStandin;

/**
 * Launch: a launch file names a library and its start file; an event for a document that a
 * workflow link is on launches the linked workflow on the process engine (stand-in), and the
 * done file tells the result; the work item carries the document as its main attachment. A launch file of another form is refused.
 */
public class LaunchThreadTest
{
	@Test(timeout = 60000)
	public void anAddedDocumentLaunchesItsLinkedWorkflow() throws Exception
	{
		PEStandin pe = new PEStandin();
		try
		{
			String result = linkAndLaunch(pe, "Approval", 2, null, "{D0000002}:1", 7, 25);
			// The done file ends in ":OK" when the launch succeeded.
			assertTrue(result, result.endsWith(":OK"));
			VWSession s = pe.logon("PEAdmin", "peadmin1");
			VWQueue inbox = s.getQueue("Inbox");
			// Exactly one work item, from the one event.
			assertEquals(1, inbox.fetchCount());
			// the document is the workflow's main attachment
			VWWorkObject item = (VWWorkObject) inbox.createQuery(null, null, null, 0, null, null, 1).next();
			// The attachment keeps the document's version in its id.
			assertEquals("{D0000002}:1", ((VWAttachment) item.getFieldValue("Invoice")).getId());
			s.logoff();
		}
		finally
		{
			pe.stop();
		}
	}

	@Test(timeout = 60000)
	public void aLinkWhoseConditionReadsAnEmptyPropertyStillLaunches() throws Exception
	{
		PEStandin pe = new PEStandin();
		try
		{
			// a check-in link whose condition reads Approver, which the document has no value for
			String result = linkAndLaunch(pe, "Small", 1, "Approver = 'bob' or Amount < 1000", "{D0000001}:1", 8, 26);
			// The launch still succeeds and queues one item.
			assertTrue(result, result.endsWith(":OK"));
			VWSession s = pe.logon("PEAdmin", "peadmin1");
			assertEquals(1, s.getQueue("Inbox").fetchCount());
			s.logoff();
		}
		finally
		{
			pe.stop();
		}
	}

	/**
	 * Links InvoiceApproval to class Invoice under the given name, event type and condition, runs
	 * the launch service on DocLib for one event and returns what its done file says.
	 */
	private static String linkAndLaunch(PEStandin pe, String linkName, int eventType, String condition,
			String docId, int sequence, int eventCode) throws Exception
	{
		// the region's base work class, which validation of the linked workflow looks up
		VWSession admin = pe.logon("PEAdmin", "peadmin1");
		VWWorkflowDefinition base = new VWWorkflowDefinition();
		base.setName("WorkObjectEx");
		assertTrue(admin.transfer(base, "WorkObjectEx", false, true).success());
		admin.logoff();

		IVWIDMLibrary lib = VWIDMServiceTest.factory().getIDMLibrary("DocLib");
		lib.logon("alice", "alice1", "");
		// Must come before createWorkflowLink, on connection point CP1.
		lib.initForLinking("CP1", "alice", "alice1", null);
		lib.createWorkflowLink("Invoice", null, linkName, linkName, "{D0000003}", "InvoiceApproval", eventType, condition);

		File dir = Files.createTempDirectory("vwlaunch").toFile();
		File params = new File(dir, "launch.xml");
		// The launch service must reach the same port as the service started for the tests.
		int port = ((Integer) ((filenet.vw.idm.panagon.VWPanagonFactoryProperties) VWIDMServiceTest.factory().getProperties())
				.getProperty("idmPort")).intValue();
		// main stops when the exit file appears. The start file feeds it events, and the done file
		// receives the result.
		Files.write(params.toPath(), ("<vwlaunch pid=\"1\" debugLevel=\"1\" debugFile=\"" + new File(dir, "trace.txt")
				+ "\" exitFile=\"" + new File(dir, "exit") + "\" interruptFile=\"" + new File(dir, "interrupt")
				+ "\" idmPort=\"" + port + "\" docDelay=\"10\" peName=\"PEAdmin\" pePw=\"peadmin1\">"
				+ "<library id=\"DocLib\" name=\"alice\" pw=\"alice1\" startFile=\"" + new File(dir, "start")
				+ "\" doneFile=\"" + new File(dir, "done") + "\"/></vwlaunch>").getBytes("UTF-8"));
		// On its own thread, because main keeps running until the exit file is written.
		Thread main = new Thread(() -> LaunchThread.main(new String[] { params.getPath() }));
		main.start();

		// Written only after main has started, so the event is picked up from the start file.
		Files.write(new File(dir, "start").toPath(), ("<vwevent docId=\"" + docId + "\" sequence=\"" + sequence
				+ "\" eventCode=\"" + eventCode + "\" user=\"bob\"/>").getBytes("UTF-8"));
		// The done file is named from the id without its version plus the sequence, for example
		// done.{D0000002}.7.
		File done = new File(dir, "done." + docId.substring(0, docId.indexOf(':')) + "." + sequence);
		// Waits for content too, since the file can exist before it is written.
		while (!done.exists() || done.length() == 0)
			Thread.sleep(200);
		// An empty exit file ends main; join waits at most 30 s.
		Files.write(new File(dir, "exit").toPath(), new byte[0]);
		main.join(30000);
		return new String(Files.readAllBytes(done.toPath()), "UTF-8");
	}

	@Test
	public void aFileOfAnotherFormIsRefused() throws Exception
	{
		File f = File.createTempFile("launch", ".xml");
		f.deleteOnExit();
		// The root is launch instead of vwlaunch.
		Files.write(f.toPath(), "<launch exitFile=\"x\"><library id=\"DocLib\"/></launch>".getBytes("UTF-8"));
		try
		{
			new LaunchParams(f.getPath());
			fail("a file that is not a vwlaunch file");
		}
		catch (Exception e)
		{
			// The exact message is checked, not just the exception.
			assertEquals("Invalid File Format", e.getMessage());
		}
	}
}
