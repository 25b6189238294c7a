/*
 * Stand-in for the web client framework's document: a document of the content-engine stand-in's
 * directory; property changes and deletion are saved to the directory's store file. Only the
 * members the project's code calls.
 */
package com.filenet.wcm.api;

import standin.ce.CEDirectory;

public class Document
{
    private ObjectStore m_store;
    private CEDirectory.ItemRec m_item;

    Document(ObjectStore store, CEDirectory.ItemRec item)
    {
        m_store = store;
        m_item = item;
    }

    public String getName()
    {
        return m_item.name;
    }

    /** Sets the given properties on the document (a new property is added) and saves. */
    public void setProperties(Properties properties)
    {
        for (Property property : properties.list())
        {
            CEDirectory.PropertyRec rec = null;
            for (CEDirectory.PropertyRec p : m_item.properties)
                if (p.name.equals(property.getName()))
                    rec = p;
            if (rec == null)
            {
                rec = new CEDirectory.PropertyRec();
                rec.name = property.getName();
                m_item.properties.add(rec);
            }
            rec.values.clear();
            if (property.getValue() != null)
                rec.values.add(String.valueOf(property.getValue()));
        }
        CEDirectory.get().save();
    }

    /** Removes the document from its object store and saves. */
    public void delete()
    {
        m_store.getStoreRec().items.remove(m_item);
        CEDirectory.get().save();
    }
}
