/*
 * Stand-in for the simulation engine's settings (see simulator.ISimulator): the properties file
 * named by -Dsimulator.properties (default stubs/simulator.properties); a system property of the
 * same name takes the file's place.
 */
package simulator.util;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class Properties
{
    private static Properties s_instance = null;

    private java.util.Properties m_props = new java.util.Properties();

    private Properties()
    {
        String fileName = System.getProperty("simulator.properties", "stubs/simulator.properties");
        try (InputStream in = new FileInputStream(fileName))
        {
            m_props.load(in);
        }
        catch (IOException e)
        {
            System.err.println("simulator settings " + fileName + " not read: " + e);
        }
    }

    public static synchronized Properties getInstance()
    {
        if (s_instance == null)
            s_instance = new Properties();
        return s_instance;
    }

    public String getProperty(String name)
    {
        return System.getProperty(name, m_props.getProperty(name));
    }
}
