package com.filenet.api.meta;

import com.filenet.api.collection.PropertyDescriptionList;
import com.filenet.api.core.Connection;
import com.filenet.api.core.IndependentObject;
import com.filenet.api.property.PropertyFilter;

import java.util.List;

/**
 * Stand-in for the content engine API: the description of a class and of its properties.
 */
public class ClassDescription extends IndependentObject
{
    private final String m_symbolicName;
    private final List<PropertyDescription> m_descriptions;

    public ClassDescription(Connection connection, String symbolicName, List<PropertyDescription> descriptions)
    {
        super(connection, "ClassDescription");
        m_symbolicName = symbolicName;
        m_descriptions = descriptions;
        fill(null);
    }

    /**
     * Only SymbolicName and PropertyDescriptions are cached in this stub, unlike the real class
     * description, which also carries its id, display name, superclass and more.
     */
    protected void fill(PropertyFilter pf)
    {
        put(pf, "SymbolicName", m_symbolicName);
        PropertyDescriptionList l = new PropertyDescriptionList();
        l.addAll(m_descriptions);
        put(pf, "PropertyDescriptions", l);
    }

    public PropertyDescriptionList get_PropertyDescriptions()
    {
        return (PropertyDescriptionList) m_properties.getObjectValue("PropertyDescriptions");
    }
}
