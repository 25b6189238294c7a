/*
 * Starts an in-process PEServer on a free port and writes a copy of the connection point directory
 * file with its broker port changed to that port. One VWSession then logs on as PEAdmin through
 * CP1, once for the whole class. The tests share that session and server: a workflow is
 * transferred, launched and dispatched between two queues; the engine's tokens are expired or its
 * sessions dropped before a call that must still succeed; and a missing work class gives the
 * server's error. AfterClass logs off, stops the server and clears the directory properties.
 */
package filenet.pe.peorb.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import javax.security.auth.login.Configuration;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import filenet.vw.api.VWMapDefinition;
import filenet.vw.api.VWQueueQuery;
import filenet.vw.api.VWServerException;
import filenet.vw.api.VWSession;
import filenet.vw.api.VWStepDefinition;
import filenet.vw.api.VWStepElement;
import filenet.vw.api.VWWorkflowDefinition;
import standin.ce.CEDirectory;
import standin.pe.PEServer;

/**
 * A session logged on over CORBA (VWSession through ORBSession) to the process engine stand-in,
 * started on a free loopback port that the content-engine stand-in's connection point names.
 */
public class ORBSessionTest
{
	private static PEServer s_server;
	private static VWSession s_session;
	private static File s_dir;

	@BeforeClass
	public static void logon() throws Exception
	{
		int port = PEServer.freePort();
		s_dir = Files.createTempDirectory("orbsession").toFile();
		String xml = new String(Files.readAllBytes(Paths.get("stubs/ce-directory.xml")), StandardCharsets.UTF_8);
		File dirFile = new File(s_dir, "ce-directory.xml");
		// Every brokerPort="32776" attribute is rewritten, so CP1 names the port picked for this
		// run; only the copy in the temporary folder changes.
		Files.write(dirFile.toPath(), xml.replace("brokerPort=\"32776\"", "brokerPort=\"" + port + "\"").getBytes(StandardCharsets.UTF_8));
		System.setProperty("filenet.ce.standin.directory", dirFile.getPath());
		System.setProperty("filenet.ce.standin.store", new File(s_dir, "store.xml").getPath());
		System.setProperty("java.security.auth.login.config", "stubs/jaas.conf.WSI");
		// Setting the configuration to null makes JAAS load it again from the
		// java.security.auth.login.config property just set.
		Configuration.setConfiguration(null);
		CEDirectory.reset();
		s_server = PEServer.start(port, 0, 1);
		s_session = new VWSession();
		s_session.setBootstrapCEURI("http://localhost:9080/wsi/FNCEWS40MTOM");
		s_session.logon("PEAdmin", "peadmin1", "CP1");
	}

	@AfterClass
	public static void logoff() throws Exception
	{
		// Logs off before the server stops, while the session still has an engine to talk to.
		s_session.logoff();
		s_server.stop();
		// Cleared so that later test classes do not read this run's temporary files.
		System.clearProperty("filenet.ce.standin.directory");
		System.clearProperty("filenet.ce.standin.store");
		CEDirectory.reset();
	}

	@Test
	public void launchedWorkEntersTheFirstQueueAndADispatchMovesIt() throws Exception
	{
		VWWorkflowDefinition wf = new VWWorkflowDefinition();
		wf.setName("Review");
		VWMapDefinition map = wf.getMainMap();
		VWStepDefinition approve = map.createStep("Approve");
		approve.setQueueName("Inbox");
		VWStepDefinition archive = map.createStep("Archive");
		archive.setQueueName("Tracker");
		// The start step routes to Approve (queue Inbox), which routes on to Archive (queue
		// Tracker).
		map.getStartStep().createRoute(approve.getStepId());
		approve.createRoute(archive.getStepId());
		assertTrue(s_session.transfer(wf, "review", false, false).success());

		VWStepElement launch = s_session.createWorkflow("Review");
		launch.setParameterValue("F_Subject", "invoice 1001", true);
		launch.doDispatch();
		VWQueueQuery inbox = s_session.getQueue("Inbox").createQuery(null, null, null, 0, null, null, 5);
		assertEquals(1, inbox.fetchCount());
		VWStepElement step = (VWStepElement) inbox.next();
		assertEquals("invoice 1001", step.getSubject());
		// The work item is locked before it is dispatched from the queue.
		step.doLock(true);
		step.doDispatch();
		// Dispatching Approve moves the item from Inbox to Tracker, the queue of the next step.
		assertEquals(0, s_session.getQueue("Inbox").fetchCount());
		assertEquals(1, s_session.getQueue("Tracker").fetchCount());
	}

	@Test
	public void anExpiredTokenIsReplacedAndTheCallRetried() throws Exception
	{
		// After the engine's expireTokens, the next call on the same session must still succeed
		// and return one roster name.
		s_server.getEngine().expireTokens();
		assertEquals(1, s_session.fetchRosterNames(false).length);
	}

	@Test
	public void aTimedOutSessionStartsOverWithANewHeader() throws Exception
	{
		// After the engine drops its sessions, the next call must still succeed with the session
		// logged on at class start.
		s_server.getEngine().dropSessions();
		assertEquals(1, s_session.fetchRosterNames(false).length);
	}

	@Test
	public void aServerErrorKeepsItsTextAndTuple() throws Exception
	{
		try {
			s_session.fetchWorkflowSignature("NoSuchClass");
			fail();
		} catch (VWServerException e) {
			// The tuple is compared as a Long, and the text need only appear somewhere in the
			// message.
			assertEquals(Long.valueOf(-714276864), e.getTuple());
			assertTrue(e.getMessage().indexOf("Work class NoSuchClass does not exist.") >= 0);
		}
	}
}
