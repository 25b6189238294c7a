package com.filenet.wcm.toolkit.client.ui;

/**
 * Stand-in for the web client toolkit's dialog item: the object a dialog selected, by object store,
 * object type (1 document, 2 folder, 15 custom object, -100 stored search, 0 the store itself), id
 * and version choice (1 released, 2 current, 3 this version). Only the members the project's code
 * calls.
 */
public class WcmDlgItem
{
    private String m_objectStore;
    private int m_objectType;
    private String m_id;
    private int m_versionChoice;

    public WcmDlgItem(String objectStore, int objectType, String id, int versionChoice)
    {
        m_objectStore = objectStore;
        m_objectType = objectType;
        m_id = id;
        m_versionChoice = versionChoice;
    }

    public String getObjectStore()
    {
        return m_objectStore;
    }

    public int getObjectType()
    {
        return m_objectType;
    }

    public String getId()
    {
        return m_id;
    }

    public int getVersionChoice()
    {
        return m_versionChoice;
    }
}
