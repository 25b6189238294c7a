package com.filenet.api.property;

import com.filenet.api.exception.EngineRuntimeException;
import com.filenet.api.exception.ExceptionCode;
import com.filenet.api.util.Id;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the content engine API: the property cache of an object. A property that was not
 * fetched into the cache gives API_PROPERTY_NOT_IN_CACHE.
 */
public class Properties
{
    private final Map<String, Property> m_props = new LinkedHashMap<String, Property>();

    /** Puts a value into the cache (used by the stand-in when it fetches an object). */
    public void putValue(String name, Object value)
    {
        m_props.put(name.toLowerCase(), new Property(name, value));
    }

    private Property find(String name)
    {
        Property p = m_props.get(name.toLowerCase());
        if (p == null)
            throw new EngineRuntimeException(ExceptionCode.API_PROPERTY_NOT_IN_CACHE, name);
        return p;
    }

    public boolean isPropertyPresent(String name)
    {
        return m_props.containsKey(name.toLowerCase());
    }

    public Object getObjectValue(String name)
    {
        return find(name).getObjectValue();
    }

    public byte[] getBinaryValue(String name)
    {
        return (byte[]) find(name).getObjectValue();
    }

    public Id getIdValue(String name)
    {
        return (Id) find(name).getObjectValue();
    }

    public Iterator iterator()
    {
        return m_props.values().iterator();
    }

    public int size()
    {
        return m_props.size();
    }
}
