package filenet.vw.apps.taskman.sim;

import static org.junit.Assert.assertEquals;

import filenet.vw.apps.taskman.VWTaskActionCommand;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileInputStream;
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
        File dir = Files.createTempDirectory("simnode").toFile();
        File props = new File(dir, "taskman.properties");
        Files.write(props.toPath(), "TaskManager.SimulationEngine=true\n".getBytes());
        Files.write(new File(dir, "simulator.properties").toPath(),
            ("simulator.serviceport=41411\nsimulator.maxjobs=4\nsimulator.custom=kept\n"
            + "simulator.prodpa.jdbcdriver=d\nsimulator.prodpa.jdbcclasspath=c\nsimulator.simpa.jdbcdriver=d\n"
            + "simulator.simpa.jdbcclasspath=c\nsimulator.PublisherTimeout=60\nsimulator.datatimeout=60\nsimulator.JavaMinMem=64\nsimulator.JavaMaxMem=256\n").getBytes());

        VWSimEngineNode node = new VWSimEngineNode(props.getPath());
        VWSimEnginePropertyPanel panel = (VWSimEnginePropertyPanel) node.getContentPane().getPropertyPanel();
        assertEquals("4", panel.m_maxJobs.getText());
        panel.m_maxJobs.setText("9");
        panel.m_registryPort.setText("");
        panel.m_registryPort.setText("4x1412");
        assertEquals("a port takes digits only", "", panel.m_registryPort.getText());
        panel.m_registryPort.setText("41412");
        panel.actionPerformed(new ActionEvent(panel, 0, VWTaskActionCommand.APPLY));

        Properties saved = new Properties();
        try (FileInputStream in = new FileInputStream(new File(dir, "simulator.properties")))
        {
            saved.load(in);
        }
        assertEquals("9", saved.getProperty("simulator.maxjobs"));
        assertEquals("41412", saved.getProperty("simulator.serviceport"));
        assertEquals("kept", saved.getProperty("simulator.custom"));

        VWSimEnginePropertyPanel reloaded = (VWSimEnginePropertyPanel) new VWSimEngineNode(props.getPath())
            .getContentPane().getPropertyPanel();
        assertEquals("9", reloaded.m_maxJobs.getText());
        assertEquals("41412", reloaded.m_registryPort.getText());
    }
}
