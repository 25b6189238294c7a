package com.filenet.api.events;

import com.filenet.api.collection.StringList;
import com.filenet.api.core.ObjectStore;
import com.filenet.api.property.PropertyFilter;

import standin.ce.CEDirectory;

/**
 * Stand-in for the content engine API: a subscription on a class of objects that launches a workflow; it
 * carries the workflow version and the map of workflow fields to properties ("field=property").
 */
public class ClassWorkflowSubscription extends Subscription
{
    public ClassWorkflowSubscription(ObjectStore store, CEDirectory.SubscriptionRec rec)
    {
        super(store, rec, "ClassWorkflowSubscription");
    }

    protected void fill(PropertyFilter pf)
    {
        super.fill(pf);
        StringList map = new StringList();
        map.addAll(m_rec.propertyMap);
        put(pf, "PropertyMap", map);
        put(pf, "VWVersion", m_rec.vwVersion);
    }

    public StringList get_PropertyMap() { return (StringList) m_properties.getObjectValue("PropertyMap"); }
    public String get_VWVersion() { return (String) m_properties.getObjectValue("VWVersion"); }
}
