/*
 * Stand-in for the web client framework's object store: an object store of the content-engine
 * stand-in's directory, whose documents and version series it hands out by id. Only the members
 * the project's code calls.
 */
package com.filenet.wcm.api;

import standin.ce.CEDirectory;

public class ObjectStore
{
    /** Object type of a document. */
    public static final int TYPE_DOCUMENT = 1;
    /** Object type of a version series. */
    public static final int TYPE_VERSIONSERIES = 1140;

    private CEDirectory.StoreRec m_store;
    private Session m_session;

    ObjectStore(CEDirectory.StoreRec store, Session session)
    {
        m_store = store;
        m_session = session;
    }

    CEDirectory.StoreRec getStoreRec()
    {
        return m_store;
    }

    /**
     * The document (TYPE_DOCUMENT) or version series (TYPE_VERSIONSERIES) of that id; a missing
     * object throws.
     */
    public Object getObject(int type, String id)
    {
        if (type == TYPE_VERSIONSERIES)
        {
            for (CEDirectory.ItemRec item : m_store.items)
                if (id.equalsIgnoreCase(item.versionSeriesId))
                    return new VersionSeries(this, id);
        }
        else if (type == TYPE_DOCUMENT)
        {
            CEDirectory.ItemRec item = CEDirectory.findItem(m_store, id);
            if (item != null && "document".equalsIgnoreCase(item.kind))
                return new Document(this, item);
        }
        throw new IllegalArgumentException("No object " + id + " of type " + type + " in " + m_store.name);
    }
}
