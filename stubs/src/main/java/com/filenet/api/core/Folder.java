package com.filenet.api.core;

import com.filenet.api.property.PropertyFilter;

import standin.ce.CEDirectory;

/**
 * Stand-in for the content engine API: a folder of an object store.
 */
public class Folder extends ContainedItem
{
    public Folder(ObjectStore store, CEDirectory.ItemRec rec)
    {
        super(store, rec);
    }

    protected void fill(PropertyFilter pf)
    {
        super.fill(pf);
        CEDirectory.ItemRec parent = m_rec.parentId == null ? null : CEDirectory.findItem(m_store.record(), m_rec.parentId);
        put(pf, "Parent", parent == null ? null : new Folder(m_store, parent));
    }

    public Folder get_Parent() { return (Folder) m_properties.getObjectValue("Parent"); }
}
