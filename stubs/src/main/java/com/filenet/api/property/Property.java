package com.filenet.api.property;

import com.filenet.api.exception.EngineRuntimeException;

/**
 * Stand-in for the content engine API: one property value held in an object's property cache. A
 * value the engine could not make is held as its failure, thrown when the value is read.
 */
public class Property
{
    private final String m_name;
    private final Object m_value;

    public Property(String name, Object value)
    {
        m_name = name;
        m_value = value;
    }

    public String getPropertyName()
    {
        return m_name;
    }

    public Object getObjectValue()
    {
        if (m_value instanceof EngineRuntimeException)
            throw (EngineRuntimeException) ((EngineRuntimeException) m_value).fillInStackTrace();
        return m_value;
    }
}
