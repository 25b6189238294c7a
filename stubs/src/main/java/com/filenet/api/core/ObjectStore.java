package com.filenet.api.core;

import com.filenet.api.events.ClassWorkflowSubscription;
import com.filenet.api.events.InstanceWorkflowSubscription;
import com.filenet.api.exception.EngineRuntimeException;
import com.filenet.api.exception.ExceptionCode;
import com.filenet.api.property.PropertyFilter;
import com.filenet.api.util.Id;
import com.filenet.apiimpl.constants.Constants;

import standin.ce.CEDirectory;
import standin.ce.DirectoryPrincipal;

/**
 * Stand-in for the content engine API: an object store of the domain, holding folders, documents,
 * custom objects and subscriptions.
 */
public class ObjectStore extends IndependentObject
{
    private final CEDirectory.StoreRec m_rec;

    public ObjectStore(Connection connection, CEDirectory.StoreRec rec)
    {
        super(connection, "ObjectStore");
        m_rec = rec;
        refresh();
    }

    protected void fill(PropertyFilter pf)
    {
        put(pf, "Name", m_rec.name);
        put(pf, "Id", new Id(m_rec.id));
        put(pf, "Domain", new Domain(m_connection));
    }

    public String get_Name() { return (String) m_properties.getObjectValue("Name"); }
    public Id get_Id() { return (Id) m_properties.getObjectValue("Id"); }
    public Domain get_Domain() { return (Domain) m_properties.getObjectValue("Domain"); }

    public String toString()
    {
        return "ObjectStore[" + m_rec.name + "]";
    }

    /**
     * Fetches an object of this store by class id and object id: a subscription (class id
     * Constants.Class_Subscription) or a folder, document or custom object.
     */
    public IndependentObject fetchObject(String classIdent, String objectIdent, PropertyFilter pf)
    {
        DirectoryPrincipal.current(directory());
        // Only the class id selects a subscription here; the real call also accepts a symbolic
        // class name such as "Subscription".
        if (new Id(classIdent).equals(Constants.Class_Subscription))
        {
            for (CEDirectory.SubscriptionRec s : m_rec.subscriptions)
                if (new Id(s.id).equals(new Id(objectIdent)))
                    return s.kind.equals("InstanceWorkflowSubscription") ? new InstanceWorkflowSubscription(this, s) : new ClassWorkflowSubscription(this, s);
        }
        else
        {
            CEDirectory.ItemRec i = CEDirectory.findItem(m_rec, new Id(objectIdent).toString());
            if (i != null)
                return item(i);
        }
        throw new EngineRuntimeException(ExceptionCode.E_OBJECT_NOT_FOUND, objectIdent);
    }

    /** The object for a stored folder, document or custom object (stand-in). */
    public IndependentObject item(CEDirectory.ItemRec i)
    {
        if (i.kind.equals("folder"))
            return new Folder(this, i);
        if (i.kind.equals("document"))
            return new Document(this, i);
        return new CustomObject(this, i);
    }

    /** The stored record of this store (stand-in). */
    public CEDirectory.StoreRec record()
    {
        return m_rec;
    }
}
