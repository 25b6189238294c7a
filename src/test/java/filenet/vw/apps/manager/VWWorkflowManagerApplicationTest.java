/*
 * Starts one PEStandin for the class, logs on and deploys the Review workflow with a milestone
 * added to its XML. It then launches two work items and opens the manager window through
 * VWOpenItem.openPWM. The test finds the manager's node list and table by walking its component
 * tree, and reads the table's rows as selections and a query change update it. Window lookups poll
 * Window.getWindows because the manager and its dialog appear asynchronously. Every window is
 * disposed and the session logged off at the end, whatever the outcome.
 */
package filenet.vw.apps.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import filenet.vw.api.VWSession;
import filenet.vw.api.VWWorkflowDefinition;
import filenet.vw.toolkit.utils.VWOpenItem;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.io.ByteArrayInputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.AfterClass;
import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.Test;

import standin.pe.PEStandin;

/**
 * The workflow manager opened by name as VWOpenItem.openPWM does, against the process-engine
 * stand-in with two Review work items launched into Inbox: the queue's work items are listed; a
 * query defined in the query definition dialog narrows them; the launched workflows, at their
 * launch step's milestone, show in the milestones table (My Workflows). Needs a display (run under xvfb-run).
 */
public class VWWorkflowManagerApplicationTest
{
    private static PEStandin s_standin;

    @BeforeClass
    public static void start() throws Exception
    {
        // Skips the whole class on a headless JVM before any engine is started; stop() copes with
        // the null this leaves behind.
        Assume.assumeFalse("the manager is a window", GraphicsEnvironment.isHeadless());
        s_standin = new PEStandin();
    }

    @AfterClass
    public static void stop()
    {
        if (s_standin != null)
            s_standin.stop();
    }

    /**
     * Depth-first search for the first component of the given type. Text may only be given with a
     * button type, because the match is cast to AbstractButton to read its label.
     */
    private static Component find(Container c, Class type, String text)
    {
        for (Component child : c.getComponents())
        {
            if (type.isInstance(child) && (text == null || text.equals(((AbstractButton) child).getText())))
                return child;
            if (child instanceof Container)
            {
                Component found = find((Container) child, type, text);
                if (found != null)
                    return found;
            }
        }
        return null;
    }

    /**
     * Polls every 100 ms, up to 150 times (about 15 seconds), for a showing window of exactly that
     * class name. It returns null on timeout, so the caller's assertNotNull reports the failure.
     */
    private static Window waitFor(String className) throws Exception
    {
        for (int i = 0; i < 150; i++)
        {
            for (Window w : Window.getWindows())
                if (w.getClass().getName().equals(className) && w.isShowing())
                    return w;
            Thread.sleep(100);
        }
        return null;
    }

    @Test(timeout = 60000)
    public void listsAQueuesWorkItemsByTheQueryDefined() throws Exception
    {
        VWSession session = s_standin.logon("PEAdmin", "peadmin1");
        // the launch step reaches a level 1 milestone, so the launched workflows are in My Workflows
        String xml = new String(Files.readAllBytes(Paths.get("stubs/pe-workflows/Review.xml")), "UTF-8")
            .replace("\t<Map\n", "\t<Milestone Name=\"Submitted\" Level=\"1\"/>\n\t<Map\n")
            .replace("Name=\"LaunchStep\"\n", "Name=\"LaunchStep\"\n\t\t\tPostMilestone=\"Submitted\"\n");
        // The two replace calls above splice the milestone into the workflow XML. One puts a level
        // 1 Submitted milestone before the first tab-indented Map element; the other adds a
        // PostMilestone attribute to LaunchStep. Both depend on the file's exact whitespace.
        VWWorkflowDefinition wf = VWWorkflowDefinition.read(new ByteArrayInputStream(xml.getBytes("UTF-8")));
        // transfer must report success before anything is launched. Each
        // createWorkflow(...).doDispatch() below launches one Review item into Inbox.
        assertTrue(session.transfer(wf, "Review", false, true).success());
        session.createWorkflow("Review").doDispatch();
        session.createWorkflow("Review").doDispatch();
        // Parent frame handed to VWOpenItem; it is disposed with the other windows in the finally
        // block.
        JFrame opener = new JFrame();
        try
        {
            new VWOpenItem(session, opener, null).openPWM();
            Window manager = waitFor("filenet.vw.apps.manager.VWWorkflowManagerApplication");
            assertNotNull("no manager window", manager);
            JList nodes = (JList) find(manager, JList.class, null);
            JTable table = (JTable) find(manager, JTable.class, null);
            // The first node is My Workflows and the table starts on it, so it uses the milestones
            // model and lists the two launched workflows.
            assertEquals("My Workflows", nodes.getModel().getElementAt(0).toString());
            assertTrue(table.getModel() instanceof VWMilestonesTableModel);
            assertEquals(2, table.getRowCount());
            assertEquals("Review of an invoice", table.getValueAt(0, 2));

            // The selection is made on the event thread with invokeAndWait, so the table has
            // switched before its row count is read.
            for (int i = 0; i < nodes.getModel().getSize(); i++)
                if ("Inbox(0)".equals(nodes.getModel().getElementAt(i).toString()))
                {
                    // Copied into an effectively final local so the lambda can capture it.
                    int n = i;
                    SwingUtilities.invokeAndWait(() -> nodes.setSelectedIndex(n));
                }
            assertEquals(2, table.getRowCount());
            assertEquals("Approve", table.getValueAt(0, 2));

            // Found by its label. The click goes through invokeLater so the test thread does not
            // wait on it while the dialog is shown.
            AbstractButton define = (AbstractButton) find(manager, AbstractButton.class, "Define Query...");
            SwingUtilities.invokeLater(define::doClick);
            Window dialog = waitFor("filenet.vw.apps.manager.VWQueryDefinitionDialog");
            assertNotNull("no query definition dialog", dialog);
            // The filter is the dialog's first JTextArea. Setting it and clicking OK both run on
            // the event thread.
            JTextComponent filter = (JTextComponent) find(dialog, javax.swing.JTextArea.class, null);
            SwingUtilities.invokeAndWait(() -> filter.setText("F_StepName = 'Archive'"));
            SwingUtilities.invokeAndWait(((AbstractButton) find(dialog, AbstractButton.class, "OK"))::doClick);
            // The table reloads after OK with no signal the test can wait on, so the test polls up
            // to 50 times at 100 ms for the rows to go. Both items sit at Approve, so a filter on
            // Archive leaves none.
            for (int i = 0; i < 50 && table.getRowCount() != 0; i++)
                Thread.sleep(100);
            assertEquals(0, table.getRowCount());
        }
        finally
        {
            // Disposes every window, including the manager, its dialog and the opener, even when
            // an assertion failed.
            for (Window w : Window.getWindows())
                w.dispose();
            session.logoff();
        }
    }
}
