/*
 * Checks how component manager settings are loaded and saved through the shared
 * VWTaskApplicationSettings and VWTaskCore singletons. It writes a vwtaskman.xml with one
 * ComponentManager element beside the properties file, reloads the settings and reads the node
 * through VWCMAdminNode. It changes the queues, port and login config, then saves through
 * updateApplicationFile with the admin node under a new root. A fresh VWCMAdminNode then shows
 * what was written.
 */
package filenet.vw.apps.taskman.integrator;

import static org.junit.Assert.assertEquals;

import filenet.vw.apps.taskman.VWTaskApplicationSettings;
import filenet.vw.apps.taskman.VWTaskBaseNode;
import filenet.vw.apps.taskman.VWTaskCore;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;

import org.junit.Test;

/**
 * The component manager job's settings: the ComponentManager element of vwtaskman.xml makes a
 * node named after its connection point and queues, and what is changed on the node is written
 * back by the console and read by the next start.
 */
public class VWManagerNodeTest
{
    @Test
    public void componentManagerSettingsAreSavedAndLoaded() throws Exception
    {
        // A properties file is only created when no earlier test in this JVM has set
        // TaskManager.Properties; otherwise the settings use the file already named.
        if (System.getProperty("TaskManager.Properties") == null)
        {
            File dir = Files.createTempDirectory("cmnode").toFile();
            File props = new File(dir, "taskman.properties");
            Files.write(props.toPath(), "TaskManager.ComponentManager=true\n".getBytes());
            System.setProperty("TaskManager.Properties", props.getPath());
        }
        int port1;
        int port2;
        // Two free loopback ports, released before use, serve as the original and the changed
        // registry port.
        try (ServerSocket s1 = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
             ServerSocket s2 = new ServerSocket(0, 1, InetAddress.getLoopbackAddress()))
        {
            port1 = s1.getLocalPort();
            port2 = s2.getLocalPort();
        }
        VWTaskApplicationSettings settings = VWTaskApplicationSettings.getInstance();
        String propsPath = new File(settings.getProperties().getPath()).getCanonicalPath();
        // The XML path comes from the canonical properties path, so the file written here is the
        // one reload reads.
        String xmlPath = settings.getXMLPath(propsPath);
        Files.write(new File(xmlPath).toPath(), ("<VWTaskMan><Root RegistryPort=\"41400\"/>"
            + "<ComponentManagers CEURI=\"http://localhost/wsi/FNCEWS40MTOM/\" Options=\"\">"
            + "<ComponentManager RouterURL=\"CP1\" Queues=\"Q1\" Port=\"" + port1 + "\" EventPort=\"41406\" Options=\"\""
            + " RequiredLibraries=\"/opt/a.jar\" JREParameters=\"-Xmx256m\"/></ComponentManagers></VWTaskMan>").getBytes());
        settings.reload(xmlPath);

        VWCMAdminNode admin = new VWCMAdminNode(propsPath);
        // The node is looked up by RouterURL and Queues joined with a dot, CP1.Q1, and its
        // registry name is built from the same pair.
        VWManagerNode cm = admin.getCM("CP1.Q1");
        assertEquals(port1, cm.getRegistryPort());
        assertEquals("/opt/a.jar", cm.getLibraries());
        assertEquals("FileNET.VW.VWComponentManager.CP1.Q1", cm.getRegistryName());

        // After queues become *, the saved node is looked up under CP1 alone.
        cm.setQueues("*");
        cm.setRegistryPort(port2);
        cm.setLoginConfig("jaas.conf");
        VWTaskBaseNode root = new VWTaskBaseNode("host");
        root.add(admin);
        // updateApplicationFile writes from the core's root node, so the admin node is attached
        // under it first.
        VWTaskCore.getInstance().setRootNode(root);
        VWTaskCore.getInstance().updateApplicationFile();

        VWManagerNode saved = new VWCMAdminNode(propsPath).getCM("CP1");
        assertEquals(port2, saved.getRegistryPort());
        assertEquals("jaas.conf", saved.getLoginConfig());
        // The JRE parameters and event port were not changed, so they must survive the save as
        // they were read from the XML.
        assertEquals("-Xmx256m", saved.getJREParameters());
        assertEquals(41406, saved.getEventPort());
    }
}
