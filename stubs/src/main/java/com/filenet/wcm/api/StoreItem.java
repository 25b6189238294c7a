/*
 * Stand-in part of the web client framework: the common ground of the objects of an object store of
 * the content-engine stand-in's directory (stubs/ce-directory.xml): id, name and properties read by
 * name, system properties worked out from the directory's records.
 */
package com.filenet.wcm.api;

import com.filenet.api.constants.Cardinality;
import standin.ce.CEDirectory;

abstract class StoreItem implements ReadableMetadataObject
{
    ObjectStore m_store;
    CEDirectory.ItemRec m_item;

    StoreItem(ObjectStore store, CEDirectory.ItemRec item)
    {
        m_store = store;
        m_item = item;
    }

    public String getId()
    {
        return m_item.id;
    }

    public String getName()
    {
        return m_item.name;
    }

    /** The value of one property, or null when the object has none of that name. */
    Object getValue(String name)
    {
        if (name.equals("Id"))
            return getId();
        if (name.equals("Name"))
            return getName();
        if (name.equals("ClassDescription"))
            return m_item.className;
        if (name.equals("ObjectStore"))
            return m_store;
        for (CEDirectory.PropertyRec p : m_item.properties)
            if (p.name.equals(name))
                return StoreItem.value(p);
        return null;
    }

    /** A record's value in its type; a list property gives a list of values. */
    static Object value(CEDirectory.PropertyRec p)
    {
        java.util.List<Object> values = new java.util.ArrayList<Object>();
        for (String v : p.values)
        {
            switch (p.type)
            {
                case DOUBLE: values.add(Double.valueOf(v)); break;
                case LONG: values.add(Integer.valueOf(v)); break;
                case BOOLEAN: values.add(Boolean.valueOf(v)); break;
                default: values.add(v);
            }
        }
        if (p.cardinality != Cardinality.SINGLE)
            return values;
        return values.isEmpty() ? null : values.get(0);
    }

    public Properties getProperties(String[] names)
    {
        Properties props = new Properties();
        for (String name : names)
        {
            Property p = new Property(name);
            p.setValue(getValue(name));
            props.add(p);
        }
        return props;
    }

    public String getPropertyStringValue(String name)
    {
        Object v = getValue(name);
        return v == null ? null : v.toString();
    }

    public boolean getPropertyBooleanValue(String name)
    {
        Object v = getValue(name);
        return v != null && Boolean.valueOf(v.toString()).booleanValue();
    }

    public int getPropertyIntValue(String name)
    {
        Object v = getValue(name);
        return v == null ? 0 : Integer.parseInt(v.toString());
    }

    /** Sets the given properties on the object (a new property is added) and saves. */
    public void setProperties(Properties properties)
    {
        for (Property property : properties.list())
        {
            CEDirectory.PropertyRec rec = null;
            for (CEDirectory.PropertyRec p : m_item.properties)
                if (p.name.equals(property.getName()))
                    rec = p;
            if (rec == null)
            {
                rec = new CEDirectory.PropertyRec();
                rec.name = property.getName();
                m_item.properties.add(rec);
            }
            rec.values.clear();
            if (property.getValue() != null)
                rec.values.add(String.valueOf(property.getValue()));
        }
        CEDirectory.get().save();
    }

    /** The folder the object is filed in, in a list (empty when it is in none). */
    public Folders getContainers()
    {
        Folders folders = new Folders();
        if (m_item.parentId != null)
        {
            CEDirectory.ItemRec parent = CEDirectory.findItem(m_store.getStoreRec(), m_item.parentId);
            if (parent != null)
                folders.add(new Folder(m_store, parent));
        }
        return folders;
    }
}
