package com.filenet.api.events;

import com.filenet.api.core.IndependentObject;
import com.filenet.api.core.ObjectStore;
import com.filenet.api.property.PropertyFilter;
import com.filenet.api.util.Id;

import standin.ce.CEDirectory;

/**
 * Stand-in for the content engine API: a subscription of an object store, naming the target (a
 * class name or an object id), the events it reacts to and the handler class that is called.
 */
public class Subscription extends IndependentObject
{
    protected final ObjectStore m_store;
    protected final CEDirectory.SubscriptionRec m_rec;

    protected Subscription(ObjectStore store, CEDirectory.SubscriptionRec rec, String className)
    {
        super(store.getConnection(), className);
        m_store = store;
        m_rec = rec;
        refresh();
    }

    protected void fill(PropertyFilter pf)
    {
        put(pf, "Id", new Id(m_rec.id));
        put(pf, "Name", m_rec.name);
        put(pf, "IsSynchronous", Boolean.valueOf(m_rec.synchronous));
    }

    public Boolean get_IsSynchronous() { return (Boolean) m_properties.getObjectValue("IsSynchronous"); }

    public ObjectStore getObjectStore()
    {
        return m_store;
    }
}
