package filenet.vw.toolkit.admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.swing.JPanel;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import filenet.vw.api.VWQueueDefinition;
import filenet.vw.api.VWSession;
import filenet.vw.api.VWSystemConfiguration;
import filenet.vw.toolkit.utils.VWSessionInfo;
import standin.ce.CEDirectory;
import standin.pe.PEServer;

/**
 * The console's configuration job against the process-engine stand-in (started here on free
 * loopback ports), through the region node that the console's performer and committal dialog
 * drive: log the region on, create a queue as the new-queue dialog does and change its
 * properties as the property dialog does, commit, then discard with a refetch (what the
 * performer's discard does) and find the changes in the tree built from the server's answer.
 */
public class VWConfigRegionNodeTest
{
	private static PEServer s_server;
	private static int s_port;
	private static final String[] PROPERTIES = {"filenet.ce.standin.directory", "filenet.ce.standin.store",
		"java.security.auth.login.config"};
	private static final String[] s_saved = new String[PROPERTIES.length];

	@BeforeClass
	public static void start() throws Exception
	{
		s_port = PEServer.freePort();
		s_server = PEServer.start(s_port, 0, 1);
		String dir = new String(Files.readAllBytes(new File("stubs/ce-directory.xml").toPath()), StandardCharsets.UTF_8)
				.replace("brokerPort=\"32776\"", "brokerPort=\"" + s_port + "\"");
		File f = File.createTempFile("ce-directory", ".xml");
		f.deleteOnExit();
		Files.write(f.toPath(), dir.getBytes(StandardCharsets.UTF_8));
		for (int i = 0; i < PROPERTIES.length; i++)
			s_saved[i] = System.getProperty(PROPERTIES[i]);
		File store = File.createTempFile("ce-store", ".xml");
		store.delete();
		store.deleteOnExit();
		System.setProperty("filenet.ce.standin.directory", f.getPath());
		System.setProperty("filenet.ce.standin.store", store.getPath());
		System.setProperty("java.security.auth.login.config", "stubs/jaas.conf.WSI");
		CEDirectory.reset();
	}

	@AfterClass
	public static void stop()
	{
		s_server.stop();
		for (int i = 0; i < PROPERTIES.length; i++)
		{
			if (s_saved[i] == null)
				System.clearProperty(PROPERTIES[i]);
			else
				System.setProperty(PROPERTIES[i], s_saved[i]);
		}
		CEDirectory.reset();
	}

	/** A console tree (root, service, region) with the region logged on. */
	private static VWConfigRegionNode logonRegion() throws Exception
	{
		VWSession s = new VWSession();
		s.setBootstrapCEURI("http://localhost/wsi/FNCEWS40MTOM/");
		s.logon("PEAdmin", "peadmin1", "CP1");
		VWSessionInfo info = new VWSessionInfo(new JPanel(), null, s);
		VWConfigRootNode root = new VWConfigRootNode(null);
		VWConfigVWServiceNode service = new VWConfigVWServiceNode("localhost");
		root.add(service);
		VWConfigRegionNode region = new VWConfigRegionNode("1", "localhost", 1, "localhost", "localhost", s_port, null);
		service.add(region);
		region.logon(info);
		return region;
	}

	private static VWConfigQueueNode findQueue(VWConfigRegionNode region, String name)
	{
		for (int i = 0; i < region.m_queueFolder.getChildCount(); i++)
		{
			VWConfigQueueNode q = (VWConfigQueueNode) region.m_queueFolder.getChildAt(i);
			if (name.equals(q.getName()))
				return q;
		}
		return null;
	}

	@Test
	public void newAndChangedQueueAreCommittedAndReadBack() throws Exception
	{
		VWConfigRegionNode region = logonRegion();
		try
		{
			VWSystemConfiguration cfg = region.getSystemConfiguration();
			VWQueueDefinition def = cfg.createQueueDefinition("Claims", 1);
			def.createFieldDefinition("Amount", 2, 10);
			VWConfigQueueNode queue = new VWConfigQueueNode(region.getSessionInfo(), def, region.getServiceName(),
					region.getRegionID(), 0, cfg);
			region.m_queueFolder.add(queue, 1);
			queue.setDirty(true);
			assertTrue(region.isDirty());
			assertNull(region.commitChanges());

			VWQueueDefinition copy = queue.getDefinition();
			copy.setDescription("claims to review");
			queue.setDefinition(copy);
			queue.setDirty(true);
			assertNull(region.commitChanges());

			assertTrue(region.discardChanges(VWConfigRegionNode.DISCARD_REFETCH));
			VWQueueDefinition back = findQueue(region, "Claims").getDefinition();
			assertEquals("claims to review", back.getDescription());
			assertTrue(back.hasFieldName("Amount"));
		}
		finally
		{
			region.logoff();
		}
	}

	@Test
	public void discardWithRefetchDropsUncommittedQueue() throws Exception
	{
		VWConfigRegionNode region = logonRegion();
		try
		{
			VWSystemConfiguration cfg = region.getSystemConfiguration();
			VWConfigQueueNode queue = new VWConfigQueueNode(region.getSessionInfo(),
					cfg.createQueueDefinition("Drafts", 1), region.getServiceName(), region.getRegionID(), 0, cfg);
			region.m_queueFolder.add(queue, 1);
			queue.setDirty(true);

			assertTrue(region.discardChanges(VWConfigRegionNode.DISCARD_REFETCH));
			assertNull(findQueue(region, "Drafts"));
		}
		finally
		{
			region.logoff();
		}
	}
}
