package com.filenet.wcm.apps.server.util.prefs;

import com.filenet.wcm.toolkit.server.util.prefs.WcmBootstrapPrefs;

/**
 * Stand-in for the web client application's site preferences (see WcmWorkplaceConfig).
 */
public class WcmSitePrefs
{
    private WcmBootstrapPrefs m_settings;
    private String m_prefix;

    WcmSitePrefs(WcmBootstrapPrefs settings, String prefix)
    {
        m_settings = settings;
        m_prefix = prefix;
    }

    /**
     * The process engine connection point, or null when none is set.
     */
    public String getConnectionPoint()
    {
        return m_settings.getProperty(m_prefix + "connectionPoint");
    }

    public String getSimulatorEngineHost()
    {
        return m_settings.getProperty(m_prefix + "simulatorEngineHost");
    }
}
