package com.filenet.wcm.apps.server.util.prefs;

import com.filenet.wcm.toolkit.server.util.prefs.WcmBootstrapPrefs;

/**
 * Stand-in for the web client application's site preferences (see WcmWorkplaceConfig).
 */
public class WcmSitePrefs
{
    private WcmBootstrapPrefs m_settings;
    private String m_prefix;

    private final java.util.Map<String, String> m_loaded = new java.util.HashMap<String, String>();
    private DefaultPrefsObjects m_defaultPrefsObjects;

    /** Site preferences read later from their XML form (see load). */
    public WcmSitePrefs()
    {
    }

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

    /**
     * Reads site preferences in XML: each element with text is a setting by its element name,
     * each attribute one by its name. A document that is not XML fails.
     */
    public void load(String xml) throws Exception
    {
        org.w3c.dom.Element root = javax.xml.parsers.DocumentBuilderFactory.newInstance().newDocumentBuilder()
            .parse(new org.xml.sax.InputSource(new java.io.StringReader(xml))).getDocumentElement();
        DefaultPrefsObjects.read(root, m_loaded);
    }

    public void setDefaultPrefsObjects(DefaultPrefsObjects objects)
    {
        m_defaultPrefsObjects = objects;
    }

    /** The most items a folder listing returns (setting filterFolderMaxResults; 0 when not set). */
    public int getFilterFolderMaxResults()
    {
        String v = m_loaded.get("filterFolderMaxResults");
        if (v == null && m_defaultPrefsObjects != null)
            v = m_defaultPrefsObjects.getValue("filterFolderMaxResults");
        return v == null ? 0 : Integer.parseInt(v.trim());
    }

    /** The preferences of that object store (by name). */
    public WcmObjectStorePrefs getObjectStorePrefs(String objectStoreName)
    {
        return new WcmObjectStorePrefs(m_loaded, objectStoreName);
    }
}
