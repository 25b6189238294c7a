/*
 * Builds a VWConsoleMsgPanel with no parent and the shared VWTaskCore, sets the level to WARNING,
 * writes one INFO and one SEVERE message, and reads the panel's table once the event queue has
 * drained. It then sets the maximum to 250 and saves through the core. A second panel is built and
 * the message settings are loaded into it from the XML handler.
 */
package filenet.vw.apps.taskman.message;

import static org.junit.Assert.assertEquals;

import filenet.vw.apps.taskman.VWTaskApplicationSettings;
import filenet.vw.apps.taskman.VWTaskCore;
import filenet.vw.base.logging.Level;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The message panel job: messages below the level chosen in the options are not shown, and the
 * level and count are saved in vwtaskman.xml and read back at the next start.
 */
public class VWConsoleMsgPanelTest
{
    /**
     * Depth-first search for the first JTable anywhere under the container, or null if there is
     * none.
     */
    private static JTable findTable(Container c)
    {
        for (Component child : c.getComponents())
        {
            if (child instanceof JTable)
                return (JTable) child;
            if (child instanceof Container)
            {
                JTable t = findTable((Container) child);
                if (t != null)
                    return t;
            }
        }
        return null;
    }

    @Test
    public void levelFiltersMessagesAndIsSaved() throws Exception
    {
        // Uses any properties file an earlier test set; otherwise it writes a minimal one in a
        // temporary directory.
        if (System.getProperty("TaskManager.Properties") == null)
        {
            File dir = Files.createTempDirectory("msgpanel").toFile();
            File props = new File(dir, "taskman.properties");
            Files.write(props.toPath(), "TaskManager.DisableRelaunch=true\n".getBytes());
            System.setProperty("TaskManager.Properties", props.getPath());
        }
        VWTaskCore core = VWTaskCore.getInstance();
        VWConsoleMsgPanel panel = new VWConsoleMsgPanel(null, core);
        JTable table = findTable(panel);
        panel.setMessageLevel(Level.WARNING);
        panel.writeMessage(Level.INFO, "server started", "vm", null);
        panel.writeMessage(Level.SEVERE, "server failed", "vm", null);
        // An empty invokeAndWait lets any updates already queued on the event thread finish before
        // the table is read.
        SwingUtilities.invokeAndWait(() -> { });
        assertEquals(1, table.getRowCount());
        // INFO is below WARNING and is dropped, so only the SEVERE message shows, with its text in
        // column 2.
        assertEquals("server failed", table.getValueAt(0, 2));

        panel.setMaxMessages(250);
        // The panel is made the core's message panel before saving so the save sees its level and
        // count.
        core.setMessagePanel(panel);
        core.updateApplicationFile();

        VWConsoleMsgPanel next = new VWConsoleMsgPanel(null, core);
        core.setMessagePanel(next);
        core.loadMessageSettings(VWTaskApplicationSettings.getInstance().getXMLHandler());
        assertEquals(Level.WARNING.intValue(), next.getMessageLevel().intValue());
        assertEquals(250, next.getMaxMessages());
        // Clears the panel from the shared core so later tests do not see it.
        core.setMessagePanel(null);
    }
}
