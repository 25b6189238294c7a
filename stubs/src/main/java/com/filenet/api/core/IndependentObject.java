package com.filenet.api.core;

import com.filenet.api.constants.Cardinality;
import com.filenet.api.constants.RefreshMode;
import com.filenet.api.constants.TypeID;
import com.filenet.api.exception.EngineRuntimeException;
import com.filenet.api.exception.ExceptionCode;
import com.filenet.api.meta.ClassDescription;
import com.filenet.api.meta.PropertyDescription;
import com.filenet.api.property.PropertyFilter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import standin.ce.DirectoryPrincipal;

/**
 * Stand-in for the content engine API: an object with an identity of its own, that can be fetched,
 * refreshed and (for the kinds that allow it) saved and deleted. A fetch or refresh runs as the
 * user of the thread's UserContext and brings the properties the filter names into the cache
 * (all of them without a filter); what is already cached stays.
 */
public abstract class IndependentObject extends EngineObject
{
    protected boolean m_deletePending = false;

    protected IndependentObject(Connection connection, String className)
    {
        super(connection, className);
    }

    /** Copies the stored values into the cache; pf null means all ordinary properties. */
    protected abstract void fill(PropertyFilter pf);

    protected void put(PropertyFilter pf, String name, Object value)
    {
        if (pf == null || pf.includes(name))
            m_properties.putValue(name, value);
    }

    public void refresh()
    {
        refresh(null);
    }

    public void refresh(PropertyFilter pf)
    {
        DirectoryPrincipal.current(directory());
        fill(pf);
    }

    public void fetchProperties(PropertyFilter pf)
    {
        refresh(pf);
    }

    public void delete()
    {
        m_deletePending = true;
    }

    public void save(RefreshMode mode)
    {
        throw new EngineRuntimeException(ExceptionCode.E_BAD_VALUE, getClassName() + " objects cannot be saved");
    }

    /**
     * The class of the object, with a description of each property in its cache.
     */
    public ClassDescription get_ClassDescription()
    {
        // Only cached properties are listed, and an empty list or null reads as STRING; the real
        // description lists every property of the class with its declared type.
        List<PropertyDescription> l = new ArrayList<PropertyDescription>();
        Iterator it = m_properties.iterator();
        while (it.hasNext())
        {
            com.filenet.api.property.Property p = (com.filenet.api.property.Property) it.next();
            Object v = p.getObjectValue();
            l.add(new PropertyDescription(m_connection, p.getPropertyName(), v instanceof List ? Cardinality.LIST : Cardinality.SINGLE, typeOf(v)));
        }
        return new ClassDescription(m_connection, getClassName(), l);
    }

    private static TypeID typeOf(Object v)
    {
        if (v instanceof List && !((List) v).isEmpty())
            v = ((List) v).get(0);
        if (v instanceof Double) return TypeID.DOUBLE;
        if (v instanceof Integer) return TypeID.LONG;
        if (v instanceof Boolean) return TypeID.BOOLEAN;
        if (v instanceof java.util.Date) return TypeID.DATE;
        if (v instanceof com.filenet.api.util.Id) return TypeID.GUID;
        if (v instanceof byte[]) return TypeID.BINARY;
        if (v instanceof EngineObject) return TypeID.OBJECT;
        return TypeID.STRING;
    }
}
