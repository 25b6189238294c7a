package com.filenet.wcm.toolkit.server.util.prefs;

import java.util.Properties;

/**
 * Stand-in for the web client framework's bootstrap preferences: the object store that holds the
 * site preferences and the application's name, from the stand-in's settings file (see
 * WcmConfiguration).
 */
public class WcmBootstrapPrefs
{
    private Properties m_settings;

    WcmBootstrapPrefs(Properties settings)
    {
        m_settings = settings;
    }

    public String getPrefsObjectStoreName()
    {
        return m_settings.getProperty("bootstrap.prefsObjectStoreName");
    }

    public String getApplicationName()
    {
        return m_settings.getProperty("bootstrap.applicationName");
    }

    /**
     * A setting of the stand-in's settings file, or null.
     */
    public String getProperty(String name)
    {
        return m_settings.getProperty(name);
    }
}
