package com.filenet.wcm.apps.server.util.prefs;

import com.filenet.wcm.toolkit.server.util.WcmDataStore;
import com.filenet.wcm.toolkit.server.util.prefs.WcmConfiguration;

import java.util.Locale;

import standin.ce.CEDirectory;

/**
 * Stand-in for the web client application's configuration: the site preferences an application
 * keeps in an object store. The object store must be one of the content-engine stand-in's
 * directory; the preferences are the settings "site.STORE.APPLICATION.NAME" of the stand-in's
 * settings file (see WcmConfiguration).
 */
public class WcmWorkplaceConfig
{
    private WcmSitePrefs m_sitePrefs;

    public WcmWorkplaceConfig(WcmDataStore dataStore, String objectStoreName, String applicationName, Locale locale) throws Exception
    {
        if (CEDirectory.get().findStore(objectStoreName) == null)
            throw new Exception("The object store " + objectStoreName + " that holds the site preferences does not exist.");
        m_sitePrefs = new WcmSitePrefs(WcmConfiguration.getBootstrapPrefs(), "site." + objectStoreName + "." + applicationName + ".");
    }

    public WcmSitePrefs getSitePrefs()
    {
        return m_sitePrefs;
    }
}
