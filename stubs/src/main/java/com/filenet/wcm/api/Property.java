/*
 * Stand-in for the web client framework's property: a name and a value. Only the members the
 * project's code calls.
 */
package com.filenet.wcm.api;

public class Property
{
    private String m_name;
    private Object m_value;

    Property(String name)
    {
        m_name = name;
    }

    public String getName()
    {
        return m_name;
    }

    public Object getValue()
    {
        return m_value;
    }

    public void setValue(Object value)
    {
        m_value = value;
    }
}
