/*
 * Loads a properties file into a Properties subclass and caches one instance per canonical path in
 * a static map, so every caller asking for the same file shares one settings object. getInstance
 * is the only way to build one; the file is read once, and later changes on disk are not seen.
 * initSystemProperties copies the settings into system properties without overriding any already
 * set.
 */
package filenet.vw.apps.taskman;

import filenet.vw.base.VWDebug;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Properties;

/**
 * The task manager's settings file (taskman.properties), read once per path.
 */
public class VWTaskProperties extends Properties
{
    /**
     * Keyed by canonical path, with "" standing for a null path; it is read and written only
     * inside the synchronized getInstance.
     */
    private static HashMap m_instances = new HashMap();
    private String m_path = null;

    private VWTaskProperties(String path) throws Exception
    {
        m_path = path;
        if (path != null && new File(path).exists())
        {
            InputStream in = new FileInputStream(path);
            try
            {
                load(in);
            }
            finally
            {
                in.close();
            }
        }
    }

    /**
     * @param path the settings file; a file that does not exist gives empty settings
     */
    public static synchronized VWTaskProperties getInstance(String path) throws Exception
    {
        // Canonicalizing makes a relative and an absolute spelling of the same file share one
        // cache entry; getCanonicalPath can throw IOException, which reaches the caller.
        String key = (path == null) ? "" : new File(path).getCanonicalPath();
        VWTaskProperties props = (VWTaskProperties) m_instances.get(key);
        if (props == null)
        {
            props = new VWTaskProperties(path);
            m_instances.put(key, props);
        }
        return props;
    }

    public String getPath()
    {
        return m_path;
    }

    public boolean getBoolean(String key)
    {
        // A missing key reads as "false"; Boolean.valueOf accepts only "true" in any letter case,
        // so "yes" or "1" give false.
        return Boolean.valueOf(getProperty(key, "false").trim()).booleanValue();
    }

    /**
     * Makes each setting a system property unless the command line already set it.
     */
    public static void initSystemProperties(VWTaskProperties props)
    {
        for (Enumeration e = props.propertyNames(); e.hasMoreElements();)
        {
            String key = (String) e.nextElement();
            if (System.getProperty(key) == null)
                System.setProperty(key, props.getProperty(key));
        }
    }

    public static void logProperties(String title, Properties props)
    {
        VWDebug.logInfo("Properties: " + title);
        for (Enumeration e = props.propertyNames(); e.hasMoreElements();)
        {
            String key = (String) e.nextElement();
            VWDebug.logInfo("  " + key + "=" + props.getProperty(key));
        }
    }
}
