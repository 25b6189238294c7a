/*
 * Stand-in for the web client framework's version series: the documents of an object store that
 * share a version series id. Only the members the project's code calls.
 */
package com.filenet.wcm.api;

import standin.ce.CEDirectory;

public class VersionSeries implements GettableObject
{
    private ObjectStore m_store;
    private String m_id;

    VersionSeries(ObjectStore store, String id)
    {
        m_store = store;
        m_id = id;
    }

    /** The series' current version, or null. */
    public Document getCurrentVersion()
    {
        for (CEDirectory.ItemRec item : m_store.getStoreRec().items)
            if (m_id.equalsIgnoreCase(item.versionSeriesId) && item.current)
                return new Document(m_store, item);
        return null;
    }

    /** The series' released version, or null. */
    public Document getReleasedVersion()
    {
        for (CEDirectory.ItemRec item : m_store.getStoreRec().items)
            if (m_id.equalsIgnoreCase(item.versionSeriesId) && "RELEASED".equalsIgnoreCase(item.status))
                return new Document(m_store, item);
        return null;
    }

    public String getId()
    {
        return m_id;
    }

    public String getName()
    {
        Document d = getCurrentVersion();
        return d == null ? m_id : d.getName();
    }

    /** Checks the series out from its current version. */
    public void checkout()
    {
        Document d = getCurrentVersion();
        if (d == null)
            throw new IllegalStateException("The version series " + m_id + " has no current version.");
        d.checkout();
    }

    /** The series is read from the directory on each call: nothing to fetch again. */
    public void refresh()
    {
    }
}
