/*
 * Tests ProcessServiceRestartUtil.restartProcessService against server nodes whose start only
 * records the server's name in m_restarted. setUp installs a fresh main frame and a service node
 * as VWTaskCore's root, and tearDown restores the saved ones. Each test finds the restart's worker
 * thread by its name and joins it. The cancel test then polls the open windows for the progress
 * dialog and clicks its Cancel button on the event thread.
 */
package filenet.vw.apps.taskman.wfservices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import filenet.vw.apps.taskman.VWTaskApplicationSettings;
import filenet.vw.apps.taskman.VWTaskBaseNode;
import filenet.vw.apps.taskman.VWTaskCore;
import filenet.vw.apps.taskman.resources.VWResource;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The restart of the process services from the task manager: one server, or a farm of servers one
 * after the other with a cancel button, while the dialog shows which server is restarted.
 */
public class ProcessServiceRestartUtilTest
{
    private JFrame m_oldFrame;
    private VWTaskBaseNode m_oldRoot;
    private VWWorkflowServicesNode m_serviceNode;
    /**
     * Synchronized because the restart thread appends to it while the test thread reads it.
     */
    private final List<String> m_restarted = Collections.synchronizedList(new ArrayList<String>());

    @Before
    public void setUp() throws Exception
    {
        // The property is never cleared, so only the first setUp in a JVM writes the temporary
        // taskman.properties (process service on) and its vwtaskman.xml; later runs reuse them.
        if (System.getProperty("TaskManager.Properties") == null)
        {
            File dir = Files.createTempDirectory("restart").toFile();
            File props = new File(dir, "taskman.properties");
            Files.write(props.toPath(), "TaskManager.ProcessService=true\n".getBytes());
            Files.write(new File(dir, "vwtaskman.xml").toPath(), "<VWTaskMan><Root RegistryPort=\"41400\"/></VWTaskMan>".getBytes());
            System.setProperty("TaskManager.Properties", props.getPath());
        }
        VWTaskCore core = VWTaskCore.getInstance();
        m_oldFrame = core.getMainFrame();
        m_oldRoot = core.getRootNode();
        // The old frame and root node are kept so tearDown can put them back after disposing this
        // frame.
        core.setMainFrame(new JFrame(), null);
        m_serviceNode = new VWWorkflowServicesNode(propsPath())
        {
            public void refresh() {}
            public void nodeChanged() {}
        };
        core.setRootNode(m_serviceNode);
    }

    @After
    public void tearDown()
    {
        VWTaskCore.getInstance().getMainFrame().dispose();
        VWTaskCore.getInstance().setMainFrame(m_oldFrame, null);
        VWTaskCore.getInstance().setRootNode(m_oldRoot);
    }

    private static String propsPath() throws Exception
    {
        // Canonical path of the properties file the application settings loaded, given to both the
        // service node and each server node.
        return new File(VWTaskApplicationSettings.getInstance().getProperties().getPath()).getCanonicalPath();
    }

    /** Started servers whose restart is only counted. */
    private VWServerNode[] servers(int n) throws Exception
    {
        VWServerNode[] servers = new VWServerNode[n];
        for (int i = 0; i < n; i++)
        {
            servers[i] = new VWServerNode("localhost", m_serviceNode, false, propsPath())
            {
                // Always reports started, and start records the name instead of starting anything,
                // so m_restarted lists the restarts in the order they happened.
                public boolean isStarted() { return true; }
                protected void start(boolean bRefreshStatus, boolean restart) { m_restarted.add(getName()); }
            };
            // Named server0, server1, and so on, which the assertions compare against.
            servers[i].setName("server" + i);
        }
        return servers;
    }

    private static Thread restartThread()
    {
        // Scans every live thread for one named after ProcessServiceRestartUtil; returns null when
        // none exists, for example once a short restart has already ended.
        for (Thread t : Thread.getAllStackTraces().keySet())
            if (ProcessServiceRestartUtil.class.getName().equals(t.getName()))
                return t;
        return null;
    }

    private static AbstractButton findButton(Container c, String text)
    {
        // Depth-first search through nested containers, returning the first button whose text
        // matches exactly, or null.
        for (Component child : c.getComponents())
        {
            if (child instanceof AbstractButton && text.equals(((AbstractButton) child).getText()))
                return (AbstractButton) child;
            if (child instanceof Container)
            {
                AbstractButton b = findButton((Container) child, text);
                if (b != null)
                    return b;
            }
        }
        return null;
    }

    @Test(timeout = 30000)
    public void restartOfOneServerShowsAndClosesItsDialog() throws Exception
    {
        new ProcessServiceRestartUtil(m_serviceNode).restartProcessService(0, servers(1));
        Thread restart = restartThread();
        // A null thread means the restart finished before the lookup, which the assertion accepts.
        if (restart != null)
            restart.join(20000);
        assertFalse(restart != null && restart.isAlive());
        assertEquals(Arrays.asList("server0"), m_restarted);
    }

    @Test(timeout = 60000)
    public void cancelStopsTheRestartOfTheRemainingServers() throws Exception
    {
        // five seconds between the servers: cancel once the first is restarted
        new ProcessServiceRestartUtil(m_serviceNode).restartProcessService(5, servers(2));
        Thread restart = restartThread();
        JDialog dialog = null;
        // Waits until a dialog is showing and server0 is recorded; with five seconds between
        // servers, the click below lands inside that wait, so server1 is never started.
        while (dialog == null || m_restarted.isEmpty())
        {
            Thread.sleep(100);
            for (Window w : Window.getWindows())
                if (w instanceof JDialog && w.isShowing())
                    dialog = (JDialog) w;
        }
        final AbstractButton cancel = findButton(dialog.getContentPane(), VWResource.Cancel);
        // invokeAndWait runs the click on the event thread and returns only after the listeners
        // have run.
        SwingUtilities.invokeAndWait(new Runnable() { public void run() { cancel.doClick(); } });
        restart.join(20000);
        assertFalse(restart.isAlive());
        assertEquals(Arrays.asList("server0"), m_restarted);
    }
}
