package filenet.vw.toolkit.admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.swing.JPanel;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import filenet.vw.api.VWQueueDefinition;
import filenet.vw.api.VWStepProcessorInfoDefinition;
import filenet.vw.api.VWSystemConfiguration;
import filenet.vw.toolkit.admin.property.region.VWConfigStepProcessorInfoTableModel;
import filenet.vw.toolkit.utils.VWSessionInfo;
import standin.pe.PEStandin;

/**
 * The console's configuration job against the process-engine stand-in (started here on free
 * loopback ports), through the region node that the console's performer and committal dialog
 * drive: log the region on, create a queue as the new-queue dialog does and change its
 * properties as the property dialog does, commit, then discard with a refetch (what the
 * performer's discard does) and find the changes in the tree built from the server's answer; in
 * the region's step processor table, a row edited after another was removed updates its own
 * definition and the removed one goes.
 */
public class VWConfigRegionNodeTest
{
	/**
	 * One engine is shared by every test in the class. Each test logs its own region on and off.
	 */
	private static PEStandin s_standin;

	@BeforeClass
	public static void start() throws Exception
	{
		s_standin = new PEStandin();
	}

	@AfterClass
	public static void stop()
	{
		s_standin.stop();
	}

	/** A console tree (root, service, region) with the region logged on. */
	private static VWConfigRegionNode logonRegion() throws Exception
	{
		// A JPanel, unlike a JFrame, can be created without a display, and these tests do not skip
		// when headless.
		VWSessionInfo info = new VWSessionInfo(new JPanel(), null, s_standin.logon("PEAdmin", "peadmin1"));
		VWConfigRootNode root = new VWConfigRootNode(null);
		VWConfigVWServiceNode service = new VWConfigVWServiceNode("localhost");
		root.add(service);
		VWConfigRegionNode region = new VWConfigRegionNode("1", "localhost", 1, "localhost", "localhost", s_standin.getPort(), null);
		service.add(region);
		region.logon(info);
		return region;
	}

	/**
	 * Returns null when no queue has that name, as after a discard.
	 */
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
			// Added at index 1 of the queue folder and marked dirty, as the new-queue dialog does.
			// The dirty node makes the region dirty.
			region.m_queueFolder.add(queue, 1);
			queue.setDirty(true);
			assertTrue(region.isDirty());
			assertNull(region.commitChanges());

			// The property dialog's round trip: edit a copy, set it back, mark dirty. A change
			// left only in the copy would not be committed.
			VWQueueDefinition copy = queue.getDefinition();
			copy.setDescription("claims to review");
			queue.setDefinition(copy);
			queue.setDirty(true);
			assertNull(region.commitChanges());

			// A refetch rebuilds the tree from the server's answer, so the queue found next shows
			// what the commit stored.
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

			// A queue that was never committed is not in the refetched tree.
			assertTrue(region.discardChanges(VWConfigRegionNode.DISCARD_REFETCH));
			assertNull(findQueue(region, "Drafts"));
		}
		finally
		{
			region.logoff();
		}
	}

	@Test
	public void editedStepProcessorIsUpdatedAfterAnotherIsRemoved() throws Exception
	{
		VWConfigRegionNode region = logonRegion();
		try
		{
			// two step processors not yet transferred, which the region properties may remove
			VWSystemConfiguration cfg = region.getSystemConfiguration();
			cfg.createStepProcessorInfoDefinition().setName("First");
			VWStepProcessorInfoDefinition second = cfg.createStepProcessorInfoDefinition();
			second.setName("Second");
			VWConfigStepProcessorInfoTableModel model = new VWConfigStepProcessorInfoTableModel(cfg, null);
			// The two new definitions are the last two rows, so row holds First and row + 1 holds
			// Second.
			int row = model.getRowCount() - 2;
			assertTrue(model.canDeleteRow(row));
			model.removeRow(row);
			// After the removal Second has moved up into row. The edit must reach Second's
			// definition, not the removed one.
			model.setValueAt("640", row, VWConfigStepProcessorInfoTableModel.COLUMN_WIDTH);
			assertTrue(model.update());
			// The width typed as text is stored as the number 640.
			assertEquals(640, second.getWidth());
			assertNull(cfg.getStepProcessorInfoDefinition("First"));
		}
		finally
		{
			region.logoff();
		}
	}
}
