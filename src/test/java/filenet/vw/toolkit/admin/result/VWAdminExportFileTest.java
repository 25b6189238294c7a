/*
 * Deploys a one-step workflow to a PEStandin server and launches one work item whose subject
 * contains a comma. It then fills the result pane with a search of the Inbox queue and exports the
 * results through the modal VWAdminExportFile dialog. Because that dialog's constructor does not
 * return until the dialog closes, a Swing Timer on the event thread types in the file path and
 * presses OK. The written file is then read back, and its lines are split on commas that lie
 * outside quotes.
 */
package filenet.vw.toolkit.admin.result;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import filenet.vw.api.VWSession;
import filenet.vw.api.VWStepDefinition;
import filenet.vw.api.VWStepElement;
import filenet.vw.api.VWWorkflowDefinition;
import filenet.vw.toolkit.admin.result.resources.VWResource;
import filenet.vw.toolkit.admin.search.VWAdminPerformSearchEvent;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.Timer;

import org.junit.Assume;
import org.junit.Test;

import standin.pe.PEStandin;

/**
 * File > Export of the administrator's results with the comma delimiter, against the
 * process-engine stand-in started here: every line has as many fields as the header, a value
 * holding a comma being quoted (needs a display, as the dialog is modal).
 */
public class VWAdminExportFileTest
{
    @Test
    public void valuesHoldingTheDelimiterAreQuoted() throws Exception
    {
        Assume.assumeFalse(GraphicsEnvironment.isHeadless());
        PEStandin standin = new PEStandin();
        VWSession s = standin.logon("PEAdmin", "peadmin1");
        File file = File.createTempFile("export", ".csv");
        // Only a unique free path is wanted, so the file is deleted and the export creates it
        // anew.
        file.delete();
        try
        {
            VWWorkflowDefinition wf = new VWWorkflowDefinition();
            wf.setName("Export");
            VWStepDefinition review = wf.getMainMap().createStep("Review");
            review.setQueueName("Inbox");
            wf.getLaunchStep().createRoute(review.getStepId());
            // A failed transfer stops the test here rather than at the launch that follows.
            assertTrue(s.transfer(wf, "Export", false, true).success());
            VWStepElement launch = s.createWorkflow("Export");
            launch.setParameterValue("F_Subject", "claim, urgent", false);
            launch.doDispatch();

            VWAdminResultPane pane = new VWAdminResultPane();
            pane.setMainContainer(new JPanel());
            pane.setSession(s, false);
            // Scope 3 and result kind 2 are the user-queue scope and the work-object result named
            // as constants in VWAdminResultTableModelTest; the null filter matches every item,
            // with a buffer of 10.
            pane.searchCriteriaChanged(new VWAdminPerformSearchEvent(this, s, 3, "Inbox", 2, true, null, 10));
            // Every 300 ms any showing export dialog gets the path typed into its first text field
            // and OK clicked; the timer starts before the constructor because that call blocks
            // while the modal dialog is open.
            Timer fill = new Timer(300, e -> {
                for (Window w : Window.getWindows())
                    if (w instanceof VWAdminExportFile && w.isShowing())
                    {
                        find(w, JTextField.class, null).setText(file.getPath());
                        find(w, AbstractButton.class, VWResource.s_OK).doClick();
                    }
            });
            fill.start();
            new VWAdminExportFile(pane);
            // Stopped once the dialog has closed, so the timer does not fire into later windows.
            fill.stop();

            List<String> lines = Files.readAllLines(file.toPath());
            // One header line plus one line for the single work item.
            assertEquals(2, lines.size());
            // Matches a comma only when an even number of quotes follows it to the end of the
            // line, that is, a comma outside any quoted value.
            String field = ",(?=(?:[^\"]*\"[^\"]*\")*[^\"]*$)";
            // The -1 limit keeps trailing empty fields so empty values still count, and the header
            // and the data line must then have the same number of fields.
            assertEquals(lines.get(1), lines.get(0).split(field, -1).length, lines.get(1).split(field, -1).length);
            assertTrue(lines.get(1), lines.get(1).contains("\"claim, urgent\""));
        }
        finally
        {
            file.delete();
            s.logoff();
            standin.stop();
        }
    }

    private static <T extends Component> T find(Container c, Class<T> type, String text)
    {
        for (Component child : c.getComponents())
        {
            // The text check casts to AbstractButton, so a non-null text may only be used with
            // button types; with null the first component of the type is returned.
            if (type.isInstance(child) && (text == null || text.equals(((AbstractButton) child).getText())))
                return type.cast(child);
            if (child instanceof Container)
            {
                T t = find((Container) child, type, text);
                if (t != null)
                    return t;
            }
        }
        return null;
    }
}
