package com.filenet.api.core;

import com.filenet.api.constants.Cardinality;
import com.filenet.api.constants.TypeID;
import com.filenet.api.property.PropertyFilter;
import com.filenet.api.util.Id;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import standin.ce.CEDirectory;

/**
 * Stand-in for the content engine API: what folders, documents and custom objects share (an id,
 * a name, the object store and the custom properties of the stored item, typed by their data type).
 */
public abstract class ContainedItem extends IndependentObject
{
    protected final ObjectStore m_store;
    protected final CEDirectory.ItemRec m_rec;

    protected ContainedItem(ObjectStore store, CEDirectory.ItemRec rec)
    {
        super(store.getConnection(), rec.className);
        m_store = store;
        m_rec = rec;
        refresh();
    }

    protected void fill(PropertyFilter pf)
    {
        put(pf, "Id", new Id(m_rec.id));
        put(pf, "Name", m_rec.name);
        for (CEDirectory.PropertyRec p : m_rec.properties)
        {
            if (p.cardinality == Cardinality.LIST)
            {
                List<Object> l = new ArrayList<Object>();
                for (String v : p.values)
                    l.add(convert(p.type, v));
                put(pf, p.name, l);
            }
            else
                put(pf, p.name, convert(p.type, p.values.get(0)));
        }
    }

    private static Object convert(TypeID t, String v)
    {
        try
        {
            switch (t)
            {
            case DOUBLE: return Double.valueOf(v);
            case LONG: return Integer.valueOf(v);
            case BOOLEAN: return Boolean.valueOf(v);
            case GUID: return new Id(v);
            case DATE: return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(v);
            default: return v;
            }
        }
        catch (Exception e)
        {
            throw new com.filenet.api.exception.EngineRuntimeException(e, com.filenet.api.exception.ExceptionCode.E_BAD_VALUE, new Object[] { v });
        }
    }

    public Id get_Id() { return (Id) m_properties.getObjectValue("Id"); }
    public String get_Name() { return (String) m_properties.getObjectValue("Name"); }
}
