package filenet.sim.animationdp.test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.TextArea;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.nio.file.Files;

import javax.swing.SwingUtilities;

import org.junit.Assume;
import org.junit.Test;

import standin.sim.SimulatorServer;

/**
 * The animation test panel (under a display): a runtime scenario written here (an attribute on a
 * line of its own) is started in the
 * simulation engine stand-in with Start Simulation, Show Animation opens the animation data
 * provider on it, and GET NEXT EVENT steps through the events until the last, whose statistics
 * carry the queues' totals.
 */
public class TestAllTest
{
    /**
     * The Name attribute and StartTime sit on separate lines, so the panel's reading of the
     * scenario must cope with an attribute at the start of a line.
     */
    private static final String SCENARIO = "<fn:ScenarioDefinition Name=\"ReviewDay\"\nStartTime=\"2026-12-14T08:00:00\" EndTime=\"2026-12-14T12:00:00\">\n"
        + " <fn:Workflow Name=\"Review\" Arrivals=\"3\">\n"
        + "  <WorkFlowDefinition Name=\"Review\">\n"
        + "   <Map Name=\"Workflow\">\n"
        + "    <Step StepId=\"0\" Name=\"LaunchStep\"><Route DestinationStepId=\"1\"/></Step>\n"
        + "    <Step StepId=\"1\" Name=\"Approve\" QueueName=\"Inbox\"><Route DestinationStepId=\"2\"/></Step>\n"
        + "    <Step StepId=\"2\" Name=\"Archive\" QueueName=\"Tracker\"/>\n"
        + "   </Map>\n"
        + "  </WorkFlowDefinition>\n"
        + " </fn:Workflow>\n"
        + " <fn:Resource Name=\"Clerk\" Count=\"2\" CostPerHour=\"30\"/>\n"
        + "</fn:ScenarioDefinition>\n";

    /**
     * Calls each listener directly with a new action event, without going through the AWT event
     * queue.
     */
    private static void click(Button button)
    {
        ActionEvent e = new ActionEvent(button, ActionEvent.ACTION_PERFORMED, button.getLabel());
        for (ActionListener l : button.getActionListeners())
            l.actionPerformed(e);
    }

    /**
     * The search is depth-first, and the first match wins. A non-null label casts the child to
     * Button, so it must only be used with type Button.
     */
    private static Component find(Container c, Class type, String label)
    {
        for (Component child : c.getComponents())
        {
            if (type.isInstance(child) && (label == null || label.equals(((Button) child).getLabel())))
                return child;
            if (child instanceof Container)
            {
                Component found = find((Container) child, type, label);
                if (found != null)
                    return found;
            }
        }
        return null;
    }

    @Test(timeout = 60000)
    public void animatesASimulationToItsTotals() throws Exception
    {
        // Creating a Frame throws HeadlessException without a display, so the test is skipped
        // there instead of failing.
        Assume.assumeFalse(GraphicsEnvironment.isHeadless());
        File file = File.createTempFile("review", ".xml");
        file.deleteOnExit();
        Files.write(file.toPath(), SCENARIO.getBytes("UTF-8"));

        Frame frame = new Frame();
        try
        {
            TestAll panel = new TestAll(frame);
            panel.m_simEngine = new SimulatorServer("localhost:0");
            panel.m_scenarioFileName = file.getPath();
            panel.scenarioFileNameTextField.setText(file.getPath());
            panel.scenarioNameTextField.setText("ReviewDay");
            panel.buttonStartSimulation.setEnabled(true);
            click(panel.buttonStartSimulation);
            // Starting the simulation must put a GUID ending in "[__]SIM1" into the GUID field.
            assertTrue(panel.scenarioGUIDTextField.getText().endsWith("[__]SIM1"));

            // The click runs later on the event thread because a modal dialog's show would block
            // its caller. This thread polls every 100 ms until a showing dialog with the button
            // turns up, and the 60 second timeout bounds the wait.
            SwingUtilities.invokeLater(() -> click(panel.buttonStartAnimation));
            Dialog dialog = null;
            while (dialog == null)
            {
                Thread.sleep(100);
                for (Window w : Window.getWindows())
                    if (w instanceof Dialog && w.isShowing() && find((Container) w, Button.class, "GET NEXT EVENT") != null)
                        dialog = (Dialog) w;
            }
            Button next = (Button) find(dialog, Button.class, "GET NEXT EVENT");
            TextArea text = (TextArea) find(dialog, TextArea.class, null);
            assertNotNull(text);
            int nEvents = 0;
            // The cap of 10 clicks ends the loop if the button never becomes disabled. Each click
            // runs on the event thread and is waited for, so the text area is up to date before
            // the next check.
            while (next.isEnabled() && nEvents < 10)
            {
                SwingUtilities.invokeAndWait(() -> click(next));
                nEvents++;
            }
            assertFalse(next.isEnabled());
            String shown = text.getText();
            // Exactly four clicks must have disabled the button.
            assertTrue(shown, nEvents == 4);
            assertTrue(shown, shown.contains("0 FINISHED:::: FINISHED"));
            assertTrue(shown, shown.contains("map=0 from=1 to=2 count=3"));
            // The final statistics must match: 270 total cost over 9 completed items gives the
            // average of 30.
            assertTrue(shown, shown.contains("<Statistics nActive=\"6\" nCompleted=\"9\" nOverdue=\"0\" avgCost=\"30.0\" totalCost=\"270.0\">"));
            assertTrue(shown, shown.contains("<Queue name=\"Inbox\" nActive=\"3\" nCompleted=\"6\""));
            Button stop = (Button) find(dialog, Button.class, "Stop");
            SwingUtilities.invokeAndWait(() -> click(stop));
            assertFalse(dialog.isShowing());
        }
        finally
        {
            // Every window, the dialog included, is disposed even when an assertion fails.
            for (Window w : Window.getWindows())
                w.dispose();
        }
    }
}
