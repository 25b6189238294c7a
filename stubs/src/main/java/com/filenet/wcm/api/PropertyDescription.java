/*
 * Stand-in for the web client framework's property description: the name and type of a property the
 * objects of an object store carry. Only the members the project's code calls.
 */
package com.filenet.wcm.api;

public class PropertyDescription
{
    private String m_name;
    private String m_type;
    private boolean m_readOnly;

    PropertyDescription(String name, String type, boolean readOnly)
    {
        m_name = name;
        m_type = type;
        m_readOnly = readOnly;
    }

    public String getName()
    {
        return m_name;
    }

    /** The type name: STRING, DOUBLE, LONG, BOOLEAN, DATE, ... */
    public String getType()
    {
        return m_type;
    }

    public boolean isReadOnly()
    {
        return m_readOnly;
    }
}
