/*
 * Stand-in for the web client framework's property list (see Document.setProperties). Only the
 * members the project's code calls.
 */
package com.filenet.wcm.api;

import java.util.ArrayList;
import java.util.List;

public class Properties
{
    private List<Property> m_properties = new ArrayList<Property>();

    public void add(Property property)
    {
        m_properties.add(property);
    }

    List<Property> list()
    {
        return m_properties;
    }

    public Property get(int index)
    {
        return m_properties.get(index);
    }

    public int size()
    {
        return m_properties.size();
    }
}
