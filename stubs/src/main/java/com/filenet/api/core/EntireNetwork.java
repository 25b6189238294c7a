package com.filenet.api.core;

import com.filenet.api.collection.RealmSet;
import com.filenet.api.property.PropertyFilter;
import com.filenet.api.security.Realm;
import com.filenet.apiimpl.collection.AbstractEngineSet;

import java.util.ArrayList;
import java.util.List;

import standin.ce.CEDirectory;

/**
 * Stand-in for the content engine API: the top object, giving the local domain and the realms.
 */
public class EntireNetwork extends IndependentObject
{
    public EntireNetwork(Connection connection)
    {
        super(connection, "EntireNetwork");
        refresh();
    }

    protected void fill(PropertyFilter pf)
    {
        List realms = new ArrayList();
        for (CEDirectory.RealmRec r : directory().realms)
            realms.add(new Realm(m_connection, r));
        put(pf, "AllRealms", AbstractEngineSet.of(realms));
    }

    /**
     * Builds and fills a new Domain on each call instead of reading a cached LocalDomain property.
     */
    public Domain get_LocalDomain()
    {
        return new Domain(m_connection);
    }

    public RealmSet get_AllRealms()
    {
        return (RealmSet) m_properties.getObjectValue("AllRealms");
    }
}
