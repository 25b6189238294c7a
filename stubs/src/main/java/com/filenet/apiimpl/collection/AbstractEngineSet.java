package com.filenet.apiimpl.collection;

import com.filenet.api.collection.GroupSet;
import com.filenet.api.collection.IsolatedRegionSet;
import com.filenet.api.collection.PEConnectionPointSet;
import com.filenet.api.collection.RealmSet;
import com.filenet.api.collection.UserSet;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Stand-in for the content engine API's set implementation: the objects a query or a list-valued
 * property returned, in order.
 */
public abstract class AbstractEngineSet implements IsolatedRegionSet, PEConnectionPointSet, RealmSet, UserSet, GroupSet
{
    private final List m_list;

    protected AbstractEngineSet(List list)
    {
        m_list = new ArrayList(list);
    }

    /** A set holding the given objects. */
    public static AbstractEngineSet of(List list)
    {
        return new AbstractEngineSet(list) { };
    }

    public List getList()
    {
        return m_list;
    }

    public Iterator iterator()
    {
        return m_list.iterator();
    }
}
