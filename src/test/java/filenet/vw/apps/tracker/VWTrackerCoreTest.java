/*
 * Starts one PEStandin for the class and stops it after all tests; the class is skipped when there
 * is no display. The test transfers a Review workflow whose XML is edited in memory to add an
 * Approved milestone posted by the Approve step, launches a work item and opens the status tracker
 * through VWOpenItem. It polls the window list until the tracker's status label shows, then checks
 * the selected map step and the milestones and history tables. Next it dispatches the item from
 * the Inbox queue and calls childWindowClosed on the event thread to refresh the tracker. The find
 * helper collects matches depth first, so table order follows component order.
 */
package filenet.vw.apps.tracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import filenet.vw.api.VWMapNode;
import filenet.vw.api.VWQueue;
import filenet.vw.api.VWQueueQuery;
import filenet.vw.api.VWSession;
import filenet.vw.api.VWStepElement;
import filenet.vw.api.VWWorkObject;
import filenet.vw.api.VWWorkflowDefinition;
import filenet.vw.toolkit.utils.VWOpenItem;
import filenet.vw.toolkit.utils.mapui.VWBaseWorkflowPane;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.io.ByteArrayInputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.Test;

import standin.pe.PEStandin;

/**
 * The tracker opened on a launched Review work item as VWOpenItem.openStatusTracker does, against
 * the process-engine stand-in: the map shows the step the work is at, the milestones table lists
 * the workflow's milestones and the history its events; after the item is dispatched, Refresh
 * follows it to the next step. Needs a display (run under xvfb-run).
 */
public class VWTrackerCoreTest
{
    private static PEStandin s_standin;

    @BeforeClass
    public static void start() throws Exception
    {
        // Assume reports the class as skipped instead of failed when the JVM is headless;
        // s_standin then stays null, which stop checks.
        Assume.assumeFalse("the tracker is a window", GraphicsEnvironment.isHeadless());
        s_standin = new PEStandin();
    }

    @AfterClass
    public static void stop()
    {
        if (s_standin != null)
            s_standin.stop();
    }

    /**
     * Recurses into every container, including ones that matched, and appends in depth-first
     * pre-order, so get(0) is the first match in component order.
     */
    private static List<Component> find(Container c, Class type, List<Component> found)
    {
        for (Component child : c.getComponents())
        {
            if (type.isInstance(child))
                found.add(child);
            if (child instanceof Container)
                find((Container) child, type, found);
        }
        return found;
    }

    private static String selectedStep(Window tracker)
    {
        VWBaseWorkflowPane pane = (VWBaseWorkflowPane) find(tracker, VWBaseWorkflowPane.class, new ArrayList<>()).get(0);
        Object[] selected = pane.getActiveMapPane().getSelectedObjects();
        // Returns null unless exactly one map object is selected, so a missing or ambiguous
        // selection fails the step-name assertion.
        return (selected != null && selected.length == 1) ? ((VWMapNode) selected[0]).getName() : null;
    }

    @Test(timeout = 60000)
    public void followsTheWorkItemFromStepToStep() throws Exception
    {
        VWSession session = s_standin.logon("PEAdmin", "peadmin1");
        // The first replace adds a Milestone element just before the tab-indented Map element; the
        // second adds PostMilestone="Approved" after the Approve step's Name attribute. Both
        // patterns rely on the file's exact whitespace; when a pattern is not found, replace
        // leaves the text unchanged and the milestone assertions fail.
        String xml = new String(Files.readAllBytes(Paths.get("stubs/pe-workflows/Review.xml")), "UTF-8")
            .replace("\t<Map\n", "\t<Milestone Name=\"Approved\" Message=\"&quot;Approved&quot;\" Level=\"1\"/>\n\t<Map\n")
            .replace("Name=\"Approve\"\n", "Name=\"Approve\"\n\t\t\tPostMilestone=\"Approved\"\n");
        VWWorkflowDefinition wf = VWWorkflowDefinition.read(new ByteArrayInputStream(xml.getBytes("UTF-8")));
        // The transfer result is checked here, so a failed transfer is reported before the launch.
        assertTrue(session.transfer(wf, "Review", false, true).success());
        VWStepElement launch = session.createWorkflow("Review");
        launch.setParameterValue("F_Subject", "Invoice 4711", false);
        // Dispatching the launch step moves the work to Approve, the step the tracker is expected
        // to show first.
        launch.doDispatch();
        JFrame opener = new JFrame();
        try
        {
            // The tracker opens on its own, so the loop below polls for it.
            new VWOpenItem(session, opener, null).openStatusTracker("Inbox", launch.getWorkObjectNumber());
            Window tracker = null;
            JLabel status = null;
            // Up to 150 passes of 100 ms, about 15 seconds; the loop stops as soon as the label is
            // found. The tracker window is matched by class name and must be showing.
            for (int i = 0; i < 150 && status == null; i++)
            {
                Thread.sleep(100);
                for (Window w : Window.getWindows())
                    if (w.getClass().getName().equals("filenet.vw.apps.tracker.VWTrackerApplication") && w.isShowing())
                        tracker = w;
                if (tracker != null)
                    for (Component label : find(tracker, JLabel.class, new ArrayList<>()))
                        if (((JLabel) label).getText() != null && ((JLabel) label).getText().startsWith("Invoice 4711"))
                            status = (JLabel) label;
            }
            assertNotNull("no tracker showing the work item", status);
            assertEquals("Invoice 4711: at step Approve", status.getText());
            assertEquals("Approve", selectedStep(tracker));
            List<Component> tables = find(tracker, JTable.class, new ArrayList<>());
            // Milestones is the first table in component order and history the second; the rest of
            // the test relies on that order.
            JTable milestones = (JTable) tables.get(0);
            JTable history = (JTable) tables.get(1);
            // the status line is set before the tables are filled
            for (int i = 0; i < 50 && (milestones.getRowCount() == 0 || history.getRowCount() < 2); i++)
                Thread.sleep(100);
            assertEquals("Approved", milestones.getValueAt(0, 0));
            // A null in column 2 means the milestone has no time yet.
            assertNull("reached before Approve is done", milestones.getValueAt(0, 2));
            // Before Approve is dispatched the history holds two rows, and row 0 is the launch
            // event.
            assertEquals(2, history.getRowCount());
            assertEquals("Launched", history.getValueAt(0, 1));

            // Locks and fetches at most one work object whose subject matches. Dispatching it
            // completes Approve and reaches its post milestone.
            VWQueueQuery q = session.getQueue("Inbox").createQuery(null, null, null, VWQueue.QUERY_LOCK_OBJECTS,
                "F_Subject=Invoice 4711", null, 1);
            ((VWWorkObject) q.next()).doDispatch();
            // A final copy is needed because the lambda cannot capture tracker, which the polling
            // loop reassigns.
            Window trackerWindow = tracker;
            // invokeAndWait returns only after childWindowClosed has run on the event thread, so
            // the refreshed label and selection can be checked at once.
            SwingUtilities.invokeAndWait(() -> ((VWTrackerApplication) trackerWindow).childWindowClosed());
            assertEquals("Invoice 4711: at step Archive", status.getText());
            assertEquals("Archive", selectedStep(tracker));
            // dispatching Approve reached its post milestone (an event of the history too); the tracker shows when
            DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM).parse((String) milestones.getValueAt(0, 2));
            // Five rows after the dispatch; the last row's column 3 holds "Tracker".
            assertEquals(5, history.getRowCount());
            assertEquals("Tracker", history.getValueAt(4, 3));
        }
        finally
        {
            // Every window is disposed, the opener and the tracker included, and the session is
            // logged off, even when an assertion fails.
            for (Window w : Window.getWindows())
                w.dispose();
            session.logoff();
        }
    }
}
