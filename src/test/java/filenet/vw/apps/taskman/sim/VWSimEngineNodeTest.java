/*
 * Writes two files into a new temporary directory: a task manager properties file that turns on
 * the simulation engine, and a simulator properties file. It builds a VWSimEngineNode from the
 * first file's path and edits the node's property panel. An APPLY action event saves the panel;
 * the test then reads the simulator file with java.util.Properties and builds a second node to
 * check that the saved values load again. An extra key in the simulator file must survive the
 * save.
 */
package filenet.vw.apps.taskman.sim;

import static org.junit.Assert.assertEquals;

import filenet.vw.apps.taskman.VWTaskActionCommand;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileInputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Properties;

import org.junit.Test;

/**
 * The simulation engine job: values applied in its property panel are saved to the simulator's
 * properties file and read back by a new node; a port field refuses text that is not a number.
 */
public class VWSimEngineNodeTest
{
    @Test
    public void appliedPropertiesAreSavedAndLoaded() throws Exception
    {
        // Both sockets bind an ephemeral loopback port and are closed when the try block ends,
        // which leaves two port numbers that were free a moment ago.
        File dir = Files.createTempDirectory("simnode").toFile();
        int port1;
        int port2;
        try (ServerSocket s1 = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
             ServerSocket s2 = new ServerSocket(0, 1, InetAddress.getLoopbackAddress()))
        {
            port1 = s1.getLocalPort();
            port2 = s2.getLocalPort();
        }
        File props = new File(dir, "taskman.properties");
        Files.write(props.toPath(), "TaskManager.SimulationEngine=true\n".getBytes());
        // The file starts with serviceport at port1 and maxjobs at 4; simulator.custom is checked
        // after the save to show that keys the test never edits are kept.
        Files.write(new File(dir, "simulator.properties").toPath(),
            ("simulator.serviceport=" + port1 + "\nsimulator.maxjobs=4\nsimulator.custom=kept\n"
            + "simulator.prodpa.jdbcdriver=d\nsimulator.prodpa.jdbcclasspath=c\nsimulator.simpa.jdbcdriver=d\n"
            + "simulator.simpa.jdbcclasspath=c\nsimulator.PublisherTimeout=60\nsimulator.datatimeout=60\nsimulator.JavaMinMem=64\nsimulator.JavaMaxMem=256\n").getBytes());

        VWSimEngineNode node = new VWSimEngineNode(props.getPath());
        VWSimEnginePropertyPanel panel = (VWSimEnginePropertyPanel) node.getContentPane().getPropertyPanel();
        assertEquals("4", panel.m_maxJobs.getText());
        panel.m_maxJobs.setText("9");
        // The field is emptied first. The next setText holds a letter and is refused as a whole,
        // so the assertion expects the empty text left here.
        panel.m_registryPort.setText("");
        panel.m_registryPort.setText("4x" + port2);
        assertEquals("a port takes digits only", "", panel.m_registryPort.getText());
        panel.m_registryPort.setText(String.valueOf(port2));
        // The APPLY command with the panel as source is what writes the edited values to the
        // simulator file.
        panel.actionPerformed(new ActionEvent(panel, 0, VWTaskActionCommand.APPLY));

        Properties saved = new Properties();
        try (FileInputStream in = new FileInputStream(new File(dir, "simulator.properties")))
        {
            saved.load(in);
        }
        assertEquals("9", saved.getProperty("simulator.maxjobs"));
        assertEquals(String.valueOf(port2), saved.getProperty("simulator.serviceport"));
        assertEquals("kept", saved.getProperty("simulator.custom"));

        // A fresh node built from the same path must read its values from the saved file, not from
        // the first panel's memory.
        VWSimEnginePropertyPanel reloaded = (VWSimEnginePropertyPanel) new VWSimEngineNode(props.getPath())
            .getContentPane().getPropertyPanel();
        assertEquals("9", reloaded.m_maxJobs.getText());
        assertEquals(String.valueOf(port2), reloaded.m_registryPort.getText());
    }
}
