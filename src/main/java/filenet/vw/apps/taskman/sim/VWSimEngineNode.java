/*
 * Reads the simulator's properties once, in the constructor, and keeps them in memory. isStarted
 * reads the service port from that copy and performs a live registry lookup on every call.
 * setPSProperties swaps the in-memory copy and does not write the file. The property panel exists
 * only outside auto mode, so refresh does nothing in auto mode.
 */
package filenet.vw.apps.taskman.sim;

import filenet.vw.apps.taskman.VWTaskActionCommand;
import filenet.vw.apps.taskman.VWTaskBaseNode;
import filenet.vw.apps.taskman.VWTaskCore;
import filenet.vw.apps.taskman.VWTaskUtil;
import filenet.vw.apps.taskman.images.VWImageLoader;
import filenet.vw.apps.taskman.sim.resources.VWResource;
import filenet.vw.toolkit.utils.VWHelp;
import filenet.vw.toolkit.utils.VWStringUtils;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.rmi.registry.LocateRegistry;
import java.util.Properties;

import javax.swing.ImageIcon;

/**
 * Tree node of the simulation engine. Its settings are the simulator's own properties file
 * (simulator.properties in the directory TaskManager.SimulationEngine.Install names, else beside
 * taskman.properties); it counts as started while a simulator is bound in the RMI registry on the
 * service port those settings give.
 */
public class VWSimEngineNode extends VWTaskBaseNode
{
    private static final String BASE_PROPERTY_KEY = "TaskManager.SimulationEngine";
    private static final String PROPERTIES_FILE = "simulator.properties";

    protected static final ImageIcon nodeIcon32 = VWImageLoader.createImageIcon("simengine_32.gif");
    protected static final ImageIcon nodeIcon16 = VWImageLoader.createImageIcon("simengine_16.gif");

    private VWSimEnginePropertyPanel m_propertyPanel = null;
    private Properties m_psProperties = null;

    public VWSimEngineNode(String propertiesPath) throws Exception
    {
        super(VWResource.ProcessOptimizer, propertiesPath, BASE_PROPERTY_KEY, 7);
        setIcon32(nodeIcon32);
        setIcon16(nodeIcon16);
        // A missing file yields an empty Properties rather than an error. A read failure
        // propagates out of the constructor. The properties are loaded before the property panel
        // is built.
        m_psProperties = loadPSProperties();
        if (!VWTaskCore.getInstance().isAutoMode())
        {
            m_propertyPanel = new VWSimEnginePropertyPanel(this);
            getContentPane().setPropertyPanel(m_propertyPanel, true, false);
        }
    }

    /**
     * @return the path of the simulator's properties file
     */
    public String getPSPropertiesPath()
    {
        String dir = getProperty(BASE_PROPERTY_KEY + ".Install", null);
        if (dir == null)
            dir = new File(getPropertyFilePath()).getAbsoluteFile().getParent();
        return VWTaskUtil.removeTrailingSlash(dir) + File.separator + PROPERTIES_FILE;
    }

    public Properties getPSProperties()
    {
        return m_psProperties;
    }

    public void setPSProperties(Properties props)
    {
        m_psProperties = props;
    }

    private Properties loadPSProperties() throws Exception
    {
        Properties props = new Properties();
        File file = new File(getPSPropertiesPath());
        if (file.exists())
        {
            InputStream in = new FileInputStream(file);
            try
            {
                props.load(in);
            }
            finally
            {
                // Closed in finally so the stream is released even when load throws.
                in.close();
            }
        }
        return props;
    }

    public boolean isStarted()
    {
        try
        {
            // A missing or blank serviceport makes parseInt throw, and the catch turns that into
            // false. The same happens with any registry or lookup failure, such as a name that is
            // not bound.
            int port = Integer.parseInt(m_psProperties.getProperty("simulator.serviceport", "").trim());
            // Only localhost is checked; a simulator bound in a registry on another host counts as
            // stopped.
            LocateRegistry.getRegistry("localhost", port).lookup("WorkflowSimulator");
            return true;
        }
        catch (Exception ex)
        {
            return false;
        }
    }

    public String getStatus()
    {
        // Each call repeats the registry lookup, so the status is live rather than cached.
        return isStarted() ? VWResource.Started : VWResource.Stopped;
    }

    public void refresh()
    {
        if (m_propertyPanel != null)
            m_propertyPanel.refresh();
    }

    public void displayHelp()
    {
        VWHelp.displayPage("taskmanager" + File.separator + "simengine.htm");
    }

    public void actionPerformed(ActionEvent event)
    {
        String actionCMD = event.getActionCommand();
        // Commands other than refresh and help are ignored.
        if (VWStringUtils.compare(actionCMD, VWTaskActionCommand.REFRESH) == 0)
            refresh();
        else if (VWStringUtils.compare(actionCMD, VWTaskActionCommand.HELP) == 0)
            displayHelp();
    }

    public String[] getActions()
    {
        return new String[] { VWTaskActionCommand.REFRESH, VWTaskActionCommand.HELP };
    }
}
