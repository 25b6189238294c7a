package com.filenet.api.events;

import com.filenet.api.core.IndependentObject;
import com.filenet.api.core.ObjectStore;
import com.filenet.api.property.PropertyFilter;
import com.filenet.api.util.Id;

/**
 * Stand-in for the content engine API: an event raised on an object of an object store, handed to
 * the handlers of the subscriptions that match it. The class name says which event it is
 * ("CreationEvent", "UpdateEvent", "FileEvent", ...).
 */
public class ObjectChangeEvent extends IndependentObject
{
    private final ObjectStore m_store;
    private final IndependentObject m_source;
    private final Id m_sourceId;
    private final Id m_sourceClassId;

    public ObjectChangeEvent(String eventClassName, ObjectStore store, IndependentObject source, Id sourceId, Id sourceClassId)
    {
        super(store.getConnection(), eventClassName);
        m_store = store;
        m_source = source;
        m_sourceId = sourceId;
        m_sourceClassId = sourceClassId;
        fill(null);
    }

    protected void fill(PropertyFilter pf)
    {
        put(pf, "SourceObject", m_source);
        put(pf, "SourceObjectId", m_sourceId);
        put(pf, "SourceClassId", m_sourceClassId);
    }

    public IndependentObject get_SourceObject() { return (IndependentObject) m_properties.getObjectValue("SourceObject"); }
    public Id get_SourceObjectId() { return (Id) m_properties.getObjectValue("SourceObjectId"); }
    public Id get_SourceClassId() { return (Id) m_properties.getObjectValue("SourceClassId"); }

    public ObjectStore getObjectStore()
    {
        return m_store;
    }
}
