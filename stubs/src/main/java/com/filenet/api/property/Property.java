package com.filenet.api.property;

/**
 * Stand-in for the content engine API: one property value held in an object's property cache.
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
        return m_value;
    }
}
