package filenet.vw.idm.toolkit;

import filenet.vw.toolkit.utils.VWCommandLineArgs;

import java.applet.Applet;
import java.util.Properties;

/**
 * Reads the settings of a document-integration factory from where the program got them: the
 * applet's parameters, the command line or a property bag.
 */
public class IDMPropertySource
{
    private Applet m_applet = null;
    private VWCommandLineArgs m_args = null;
    private Properties m_properties = null;

    public IDMPropertySource(Applet applet)
    {
        m_applet = applet;
    }

    public IDMPropertySource(VWCommandLineArgs args)
    {
        m_args = args;
    }

    public IDMPropertySource(Properties properties)
    {
        m_properties = properties;
    }

    /** The setting, or null when it is not given. */
    public String getProperty(String name)
    {
        // Each constructor sets exactly one source, so only that source is asked. If the source
        // passed in was null, every lookup returns null.
        if (m_applet != null)
            return m_applet.getParameter(name);
        if (m_args != null)
            return m_args.getParameter(name);
        return (m_properties == null) ? null : m_properties.getProperty(name);
    }
}
