/*
 * Stand-in for the web client framework's class description: a document class of an object store of
 * the content-engine stand-in's directory, named by the objects of the store that have it, with the
 * properties those objects carry. Only the members the project's code calls.
 */
package com.filenet.wcm.api;

import java.util.ArrayList;
import java.util.List;

public class ClassDescription implements ReadableMetadataObject
{
    private ObjectStore m_store;
    private String m_name;

    ClassDescription(ObjectStore store, String name)
    {
        m_store = store;
        m_name = name;
    }

    public String getId()
    {
        return m_name;
    }

    public String getName()
    {
        return m_name;
    }

    /** The properties of the class's objects. */
    public List<PropertyDescription> getPropertyDescriptions()
    {
        return m_store.propertyDescriptions(m_name, null);
    }

    public Properties getProperties(String[] names)
    {
        Properties props = new Properties();
        for (String name : names)
        {
            Property p = new Property(name);
            if (name.equals("Name") || name.equals("Id") || name.equals("SymbolicName") || name.equals("DisplayName"))
                p.setValue(m_name);
            props.add(p);
        }
        return props;
    }

    public String getPropertyStringValue(String name)
    {
        Object v = getProperties(new String[] { name }).get(0).getValue();
        return v == null ? null : v.toString();
    }

    /**
     * Always false here, whatever the name; the real class reads the named property's value.
     */
    public boolean getPropertyBooleanValue(String name)
    {
        return false;
    }

    public int getPropertyIntValue(String name)
    {
        return 0;
    }
}
