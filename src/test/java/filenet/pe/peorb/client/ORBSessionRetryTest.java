package filenet.pe.peorb.client;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import javax.security.auth.login.Configuration;

import org.junit.After;
import org.junit.Test;

import filenet.vw.api.VWSession;
import standin.ce.CEDirectory;
import standin.pe.PEServer;

/**
 * A call on a connection that dropped because the process engine went away and came back goes
 * through, as ORBSession.executeRPC says (the stand-in runs in a process of its own here, so that
 * ending it drops the connection).
 */
public class ORBSessionRetryTest
{
	private Process m_server;
	private int m_port;

	private void startServer() throws Exception
	{
		// Same JVM and class path but a separate process, so destroying it closes the socket.
		ProcessBuilder pb = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path"),
			"standin.pe.PEServer", String.valueOf(m_port), "0");
		pb.redirectErrorStream(true);
		// Output is discarded, so no unread pipe can fill up and stall the child.
		pb.redirectOutput(ProcessBuilder.Redirect.DISCARD);
		m_server = pb.start();
		// Waits up to 100 × 100 ms, about 10 s, for the port to accept. If it never does, the
		// failure shows in the calls below.
		for (int i = 0; i < 100; i++) {
			try {
				new Socket("127.0.0.1", m_port).close();
				return;
			} catch (Exception e) {
				Thread.sleep(100);
			}
		}
	}

	@After
	public void stopServer() throws Exception
	{
		if (m_server != null)
			m_server.destroy();
		System.clearProperty("filenet.ce.standin.directory");
		System.clearProperty("filenet.ce.standin.store");
		CEDirectory.reset();
	}

	@Test
	public void aDroppedConnectionIsRetriedUntilTheEngineIsBack() throws Exception
	{
		m_port = PEServer.freePort();
		File dir = Files.createTempDirectory("orbretry").toFile();
		String xml = new String(Files.readAllBytes(Paths.get("stubs/ce-directory.xml")), StandardCharsets.UTF_8);
		File dirFile = new File(dir, "ce-directory.xml");
		// The directory's connection point names broker port 32776. It is pointed at the free port
		// so that logon reaches this server.
		Files.write(dirFile.toPath(), xml.replace("brokerPort=\"32776\"", "brokerPort=\"" + m_port + "\"").getBytes(StandardCharsets.UTF_8));
		System.setProperty("filenet.ce.standin.directory", dirFile.getPath());
		System.setProperty("filenet.ce.standin.store", new File(dir, "store.xml").getPath());
		System.setProperty("java.security.auth.login.config", "stubs/jaas.conf.WSI");
		System.setProperty("org.glassfish.gmbal.no.multipleUpperBoundsException", "true");
		// the ORB gives up connecting after 5 s instead of a minute, and the session retries after
		// half a second
		System.setProperty("com.sun.corba.ee.transport.ORBTCPConnectTimeouts", "250:5000:100:2000");
		System.setProperty("filenet.pe.corba.retry.sleep", "500");
		// Null makes JAAS read its configuration again, from the property just set.
		Configuration.setConfiguration(null);
		// Reset so the directory and store properties above are read anew.
		CEDirectory.reset();
		startServer();
		VWSession session = new VWSession();
		session.setBootstrapCEURI("http://localhost:9080/wsi/FNCEWS40MTOM");
		session.logon("alice", "alice1", "CP1");
		assertEquals(1, session.fetchRosterNames(false).length);

		// waitFor lets the port be released before the new server binds the same one.
		m_server.destroy();
		m_server.waitFor();
		startServer();
		// Same session: its first call meets the dropped connection and goes through only by the
		// retry.
		assertEquals(1, session.fetchRosterNames(false).length);
		session.logoff();
	}
}
