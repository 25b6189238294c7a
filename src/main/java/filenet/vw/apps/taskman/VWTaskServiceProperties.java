package filenet.vw.apps.taskman;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Properties;

/**
 * State the task service manager keeps between runs (taskmanservice.properties beside
 * taskman.properties), such as the registry port of the last start, so that a later stop or a
 * console finds the running instance.
 */
public class VWTaskServiceProperties
{
    /**
     * Keyed by the state file path, so there is one instance per directory.
     */
    private static HashMap m_instances = new HashMap();
    private File m_file = null;

    private VWTaskServiceProperties(File file)
    {
        m_file = file;
    }

    public static VWTaskServiceProperties getInstance() throws Exception
    {
        return getInstance(System.getProperty("TaskManager.Properties"));
    }

    /**
     * @param taskmanPropsPath path of the taskman.properties the service belongs to
     */
    public static synchronized VWTaskServiceProperties getInstance(String taskmanPropsPath) throws Exception
    {
        // A null path stands for taskman.properties in the working directory; only its directory
        // is used.
        File dir = new File(taskmanPropsPath == null ? "taskman.properties" : taskmanPropsPath).getCanonicalFile().getParentFile();
        File file = new File(dir, "taskmanservice.properties");
        VWTaskServiceProperties props = (VWTaskServiceProperties) m_instances.get(file.getPath());
        if (props == null)
        {
            props = new VWTaskServiceProperties(file);
            m_instances.put(file.getPath(), props);
        }
        return props;
    }

    /**
     * Reads the file each time, since another process (the service manager) writes it.
     */
    public synchronized String getProperty(String key) throws Exception
    {
        return load().getProperty(key);
    }

    /**
     * Reloads before writing, so keys written by another process since the last read are kept;
     * synchronized guards this process only.
     */
    public synchronized void setProperty(String key, String value) throws Exception
    {
        Properties props = load();
        props.setProperty(key, value);
        // Rewrites the whole file with the merged keys.
        OutputStream out = new FileOutputStream(m_file);
        try
        {
            props.store(out, "Task service manager state");
        }
        finally
        {
            out.close();
        }
    }

    private Properties load() throws Exception
    {
        Properties props = new Properties();
        // A missing file reads as empty state; getProperty then returns null.
        if (m_file.exists())
        {
            InputStream in = new FileInputStream(m_file);
            try
            {
                props.load(in);
            }
            finally
            {
                in.close();
            }
        }
        return props;
    }
}
