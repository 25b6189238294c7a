package com.filenet.wcm.toolkit.server.util.prefs;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Properties;

/**
 * Stand-in for the web client framework's configuration: the bootstrap preferences, read from
 * the settings file named by the system property filenet.wcm.standin.settings (default
 * stubs/wcm-settings.properties) each time they are asked for.
 */
public class WcmConfiguration
{
    private WcmConfiguration()
    {
    }

    public static WcmBootstrapPrefs getBootstrapPrefs() throws Exception
    {
        Properties p = new Properties();
        InputStream in = new FileInputStream(System.getProperty("filenet.wcm.standin.settings", "stubs/wcm-settings.properties"));
        try
        {
            p.load(in);
        }
        finally
        {
            in.close();
        }
        return new WcmBootstrapPrefs(p);
    }
}
