package filenet.vw.base;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Properties;

/**
 * Finds the settings a component manager started by its application server needs: the
 * install home of the application engine (property "AEInstallHome" of the broker's
 * P8BPMWSBroker.properties), the task manager properties (taskman.properties in that home) and
 * the task manager settings file (vwtaskman.xml in the directory named by the task manager
 * property TaskManager.HASharedDirectory, else beside taskman.properties).
 */
public class VWAutoStartupShutdownProperties
{
    public static final String AE_INSTALL_HOME      = "AEInstallHome";
    public static final String TASKMAN_PROPERTIES   = "taskman.properties";
    public static final String TASKMAN_XML          = "vwtaskman.xml";

    /**
     * One shared instance, made on first use under the class lock.
     */
    private static VWAutoStartupShutdownProperties s_instance = null;

    private VWAutoStartupShutdownProperties()
    {
    }

    public static synchronized VWAutoStartupShutdownProperties getAutoStartupShutdownProperties()
    {
        if (s_instance == null)
            s_instance = new VWAutoStartupShutdownProperties();
        return s_instance;
    }

    private static Properties load(File file) throws Exception
    {
        Properties props = new Properties();
        InputStream in = new FileInputStream(file);
        // The stream is closed even when load throws.
        try
        {
            props.load(in);
        }
        finally
        {
            in.close();
        }
        return props;
    }

    /**
     * The application engine install home named in the broker properties file, or null when
     * the file or the property is missing.
     */
    public static StringBuffer GetAEInstallHome(String brokerPropertiesFile) throws Exception
    {
        if (brokerPropertiesFile == null)
            return null;
        File f = new File(brokerPropertiesFile);
        // A missing path or a directory gives null rather than an exception; read errors still
        // throw.
        if (!f.isFile())
            return null;
        String home = load(f).getProperty(AE_INSTALL_HOME);
        // White space around the value is dropped.
        return home == null ? null : new StringBuffer(home.trim());
    }

    /**
     * The task manager properties of the install home (empty when there is no such file).
     */
    public Properties readTaskmanPropertiesFile(String aeInstallHome) throws Exception
    {
        // With a null home, java.io.File takes the file name alone, relative to the working
        // directory.
        File f = new File(aeInstallHome, TASKMAN_PROPERTIES);
        return f.isFile() ? load(f) : new Properties();
    }

    /**
     * The path of vwtaskman.xml of the install home; empty when it does not exist.
     */
    public static StringBuffer GetTaskmanXMLPath(String aeInstallHome) throws Exception
    {
        File dir = new File(aeInstallHome);
        String haDir = getAutoStartupShutdownProperties().readTaskmanPropertiesFile(aeInstallHome).getProperty("TaskManager.HASharedDirectory");
        // An empty HA directory setting counts as unset, and the install home is used.
        if (haDir != null && haDir.length() > 0)
            dir = new File(haDir);
        File xml = new File(dir, TASKMAN_XML);
        // Empty text, not null, when there is no such file.
        return new StringBuffer(xml.isFile() ? xml.getAbsolutePath() : "");
    }
}
