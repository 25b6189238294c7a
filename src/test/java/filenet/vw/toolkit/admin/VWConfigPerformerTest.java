package filenet.vw.toolkit.admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Assume;
import org.junit.Before;
import org.junit.Test;

import filenet.vw.api.VWApplicationSpaceDefinition;
import filenet.vw.api.VWQueueDefinition;
import filenet.vw.api.VWRoleDefinition;
import filenet.vw.api.VWSession;
import filenet.vw.api.VWSystemConfiguration;
import filenet.vw.api.VWWorkBasketDefinition;
import filenet.vw.toolkit.admin.changes.VWConfigChangesPane;
import filenet.vw.toolkit.admin.export.VWExportWizardDialog;
import filenet.vw.toolkit.admin.export.VWImportDialog;
import filenet.vw.toolkit.admin.property.queue.VWConfigNewQueueDialog;
import filenet.vw.toolkit.admin.resources.VWResource;
import filenet.vw.toolkit.utils.VWSessionInfo;
import standin.pe.PEStandin;

/**
 * The configuration console's jobs through its performer and dialogs against the process-engine
 * stand-in (started here on a free loopback port): a queue made with the new-queue dialog (an
 * empty name refused), with an in-basket and an application space role showing it, committed
 * through the committal dialog that lists the changes and read back in a new session; the region
 * exported with the export wizard and imported with the import dialog into a new engine; a
 * component queue stays one once committed and read back; a logoff question closed without an
 * answer keeps the region logged on with its changes. The dialogs are windows: the tests
 * need a display (xvfb-run) and are skipped without one.
 */
public class VWConfigPerformerTest
{
	private PEStandin m_standin;
	private JFrame m_frame;

	@Before
	public void start() throws Exception
	{
		// The assumption is checked before anything is created, so a skipped test leaves m_standin
		// null and stop returns at once.
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		m_standin = new PEStandin();
		m_frame = new JFrame();
	}

	@After
	public void stop()
	{
		if (m_standin == null)
			return;
		m_standin.stop();
		m_frame.dispose();
	}

	@Test
	public void newQueueInBasketAndRoleCommittedAndReadBack() throws Exception
	{
		VWConfigRegionNode region = logonRegion();
		// the changes pane keeps the list of changed nodes that the committal dialog shows
		Vector<VWConfigBaseNode> changes = new Vector<VWConfigBaseNode>();
		((VWConfigRootNode) region.getRoot()).setModifiedNodeList(changes);
		((VWConfigRootNode) region.getRoot()).addConfigStatusListener(new VWConfigChangesPane(changes));
		VWConfigPerformer performer = new VWConfigPerformer(region.getSessionInfo(), "console");
		try
		{
			// The performer opens its dialog on the event thread, and queuing it with invokeLater
			// keeps the test thread free to find that dialog.
			later(() -> performer.performNewQueue(region.m_queueFolder));
			VWConfigNewQueueDialog dialog = (VWConfigNewQueueDialog) waitFor(VWConfigNewQueueDialog.class);
			// Pressing OK with no name typed must be refused with an error dialog, and no queue is
			// made.
			click(dialog, VWResource.OK);
			// waitFor(JDialog.class) matches only windows whose class is exactly JDialog, so the
			// open new-queue dialog is not mistaken for the error.
			JDialog refused = (JDialog) waitFor(JDialog.class);
			assertEquals(VWResource.ErrorMessage, refused.getTitle());
			click(refused, "OK");
			// The name goes into the first text field found depth first and is set on the event
			// thread.
			SwingUtilities.invokeAndWait(() -> find(dialog, JTextField.class).setText("Claims"));
			click(dialog, VWResource.OK);
			waitGone(dialog);
			assertTrue(region.isDirty());

			// an in-basket of the queue and a role showing it, as the property dialogs make them
			VWSystemConfiguration cfg = region.getSystemConfiguration();
			VWQueueDefinition queue = cfg.getQueueDefinition("Claims");
			queue.createFieldDefinition("Amount", 1, 0);
			VWWorkBasketDefinition basket = queue.createWorkBasketDefinition("Big");
			basket.setQueryFilterString("Amount > 100");
			basket.createWorkBasketColumnDefinition("Amount", queue.getField("Amount"));
			basket.createWorkBasketColumnDefinition("Subject", queue.getField("F_Subject"));
			basket.createWorkBasketFilterDefinition("ByAmount").setSearchField(queue.getField("Amount"), 2);
			VWApplicationSpaceDefinition space = cfg.createApplicationSpaceDefinition("Claims");
			VWRoleDefinition role = space.createRoleDefinition("Reviewer");
			role.setRoleParticipantByNames(new String[] {"alice"});
			role.setWorkBasketDefinitions(new VWWorkBasketDefinition[] {basket});

			// The result of performCommit is carried from the event thread back to the test
			// thread.
			AtomicBoolean committed = new AtomicBoolean();
			later(() -> committed.set(performer.performCommit(region)));
			VWConfigCommittalDialog committal = (VWConfigCommittalDialog) waitFor(VWConfigCommittalDialog.class);
			// Row 0 of the committal dialog's table lists the new queue, with its name in column
			// 1.
			assertEquals("Claims", find(committal, JTable.class).getValueAt(0, 1));
			click(committal, VWResource.Commit);
			waitGone(committal);
			// waitGone ends with an empty invokeAndWait, so the event that ran performCommit has
			// returned before this value is read.
			assertTrue(committed.get());

			// A separate logon reads the configuration the engine stored, not the console's own
			// copy.
			VWSession s = m_standin.logon("PEAdmin", "peadmin1");
			VWSystemConfiguration back = s.fetchSystemConfiguration();
			VWWorkBasketDefinition b = back.getQueueDefinition("Claims").getWorkBasketDefinition("Big");
			assertEquals("Amount > 100", b.getQueryFilterString());
			assertEquals("Amount", b.getWorkBasketColumnDefinitions()[0].getName());
			// a column on a system field finds its field in the queue read back
			assertEquals("F_Subject", b.getWorkBasketColumnDefinitions()[1].getName());
			assertEquals("Amount", b.getWorkBasketFilterDefinitions()[0].getSearchField().getName());
			VWRoleDefinition r = back.getApplicationSpaceDefinition("Claims").getRoleDefinition("Reviewer");
			assertEquals("alice", r.getRoleParticipantNames()[0]);
			assertEquals("Big", r.getWorkBasketDefinitions()[0].getName());
			s.logoff();
		}
		finally
		{
			region.logoff();
		}
	}

	@Test
	public void exportedRegionImportsIntoANewEngine() throws Exception
	{
		VWConfigRegionNode region = logonRegion();
		// commitChanges returns null on success here, and refresh(true) reloads the region before
		// the export.
		region.getSystemConfiguration().createQueueDefinition("Exported", 1).setDescription("to move");
		assertNull(region.commitChanges());
		region.refresh(true);
		File file = File.createTempFile("config", ".xml");
		file.deleteOnExit();
		// The wizard is built and driven on the event thread without being shown, and exportItems
		// writes to the path in its first text field.
		SwingUtilities.invokeAndWait(() -> {
			VWExportWizardDialog wizard = new VWExportWizardDialog(m_frame, region);
			find(wizard, JTextField.class).setText(file.getPath());
			wizard.exportItems();
			wizard.releaseResources();
			wizard.dispose();
		});
		region.logoff();

		// restart gives an engine that lacks the exported queue, as the next assertion checks.
		m_standin.restart();
		VWConfigRegionNode fresh = logonRegion();
		try
		{
			assertNull(fresh.getSystemConfiguration().getQueueDefinition("Exported"));
			VWImportDialog[] dialog = new VWImportDialog[1];
			SwingUtilities.invokeAndWait(() -> {
				dialog[0] = new VWImportDialog(m_frame, fresh);
				find(dialog[0], JTextField.class).setText(file.getPath());
			});
			// Import asks for confirmation in a plain JDialog, which is answered with Yes.
			click(dialog[0], VWResource.Import);
			JDialog confirm = (JDialog) waitFor(JDialog.class);
			click(confirm, "Yes");
			waitGone(confirm);
			SwingUtilities.invokeAndWait(() -> dialog[0].releaseResources());

			VWSession s = m_standin.logon("PEAdmin", "peadmin1");
			assertEquals("to move", s.fetchSystemConfiguration().getQueueDefinition("Exported").getDescription());
			s.logoff();
		}
		finally
		{
			fresh.logoff();
		}
	}

	@Test
	public void componentQueueStaysOneAfterCommit() throws Exception
	{
		VWConfigRegionNode region = logonRegion();
		try
		{
			// A queue marked as a connector queue must show up under the component folder after
			// commit and refresh, as that folder's only child.
			region.getSystemConfiguration().createQueueDefinition("Mailer", 1).setIsConnectorQueue(true);
			assertNull(region.commitChanges());
			region.refresh(true);
			assertEquals(1, region.m_componentFolder.getChildCount());
			assertEquals("Mailer", ((VWConfigQueueNode) region.m_componentFolder.getChildAt(0)).getName());
		}
		finally
		{
			region.logoff();
		}
	}

	@Test
	public void closedLogoffQuestionKeepsRegionAndChanges() throws Exception
	{
		VWConfigRegionNode region = logonRegion();
		VWConfigPerformer performer = new VWConfigPerformer(region.getSessionInfo(), "console");
		try
		{
			VWSystemConfiguration cfg = region.getSystemConfiguration();
			// The new node is added at index 1 of the queue folder and marked dirty by hand, which
			// gives the region unsaved changes.
			VWConfigQueueNode queue = new VWConfigQueueNode(region.getSessionInfo(),
					cfg.createQueueDefinition("Unsaved", 1), region.getServiceName(), region.getRegionID(), 0, cfg);
			region.m_queueFolder.add(queue, 1);
			queue.setDirty(true);

			// It starts true, so only a false returned by performLogoff passes the check.
			AtomicBoolean loggedOff = new AtomicBoolean(true);
			later(() -> loggedOff.set(performer.performLogoff(region, true)));
			JDialog question = (JDialog) waitFor(JDialog.class);
			// Closing the question window gives no answer, so performLogoff must return false,
			// keep the session info and leave the region dirty.
			SwingUtilities.invokeAndWait(() -> question.dispatchEvent(new WindowEvent(question, WindowEvent.WINDOW_CLOSING)));
			waitGone(question);
			assertFalse(loggedOff.get());
			assertNotNull(region.getSessionInfo());
			assertTrue(region.isDirty());
		}
		finally
		{
			region.logoff();
		}
	}

	//=================================================
	// helpers
	//=================================================
	/** A console tree (root, service, region) with the region logged on. */
	private VWConfigRegionNode logonRegion() throws Exception
	{
		VWSessionInfo info = new VWSessionInfo(m_frame, null, m_standin.logon("PEAdmin", "peadmin1"));
		VWConfigRootNode root = new VWConfigRootNode(null);
		VWConfigVWServiceNode service = new VWConfigVWServiceNode("localhost");
		root.add(service);
		VWConfigRegionNode region = new VWConfigRegionNode("1", "localhost", 1, "localhost", "localhost", m_standin.getPort(), null);
		service.add(region);
		region.logon(info);
		return region;
	}

	private static void later(Runnable r)
	{
		SwingUtilities.invokeLater(r);
	}

	private static Window waitFor(Class<?> type) throws Exception
	{
		// Polls up to 100 times at 100 ms each, about ten seconds, before failing.
		for (int i = 0; i < 100; i++)
		{
			// For JDialog only the exact class matches, so plain message dialogs are found and
			// JDialog subclasses are skipped.
			for (Window w : Window.getWindows())
				if (w.isShowing() && type.isInstance(w) && (type != JDialog.class || w.getClass() == JDialog.class))
					return w;
			Thread.sleep(100);
		}
		throw new AssertionError("no window " + type.getName());
	}

	private static void waitGone(Window w) throws Exception
	{
		// Waits up to about ten seconds for the window to close, then runs an empty task with
		// invokeAndWait so that events already queued, including the one that closed the window,
		// have finished.
		for (int i = 0; i < 100 && w.isShowing(); i++)
			Thread.sleep(100);
		SwingUtilities.invokeAndWait(() -> { });
	}

	private static void click(Container c, String text) throws Exception
	{
		// The first button in depth-first order whose text matches is clicked later on the event
		// thread, because the click may open a modal dialog that would block the caller.
		for (Component x : all(c))
			if (x instanceof AbstractButton && text.equals(((AbstractButton) x).getText()))
			{
				later(() -> ((AbstractButton) x).doClick());
				return;
			}
		throw new AssertionError("no button " + text);
	}

	/**
	 * Returns the first component of the type in depth-first order, or fails the test if there is
	 * none.
	 */
	private static <T> T find(Container c, Class<T> type)
	{
		for (Component x : all(c))
			if (type.isInstance(x))
				return type.cast(x);
		throw new AssertionError("no " + type.getName());
	}

	/**
	 * Collects every descendant in pre-order: each component comes before its own children, and
	 * they come before its next sibling.
	 */
	private static java.util.List<Component> all(Container c)
	{
		java.util.List<Component> l = new java.util.ArrayList<Component>();
		for (Component x : c.getComponents())
		{
			l.add(x);
			if (x instanceof Container)
				l.addAll(all((Container) x));
		}
		return l;
	}
}
