package com.filenet.wcm.apps.server.util.prefs;

/**
 * Stand-in for the web client application's preferences of one object store: which property names
 * documents, folders and custom objects (settings documentNameProperty, folderNameProperty,
 * customObjectNameProperty of the site preferences, "STORE.NAME" before plain "NAME"); null when
 * not set. Only the members the project's code calls.
 */
public class WcmObjectStorePrefs
{
    private java.util.Map<String, String> m_loaded;
    private String m_store;

    WcmObjectStorePrefs(java.util.Map<String, String> loaded, String store)
    {
        m_loaded = loaded;
        m_store = store;
    }

    private String get(String name)
    {
        String v = m_loaded.get(m_store + "." + name);
        return v != null ? v : m_loaded.get(name);
    }

    public String getDocumentNameProperty()
    {
        return get("documentNameProperty");
    }

    public String getFolderNameProperty()
    {
        return get("folderNameProperty");
    }

    public String getCustomObjectNameProperty()
    {
        return get("customObjectNameProperty");
    }
}
