/*
 * Stand-in for the web client framework's object store: an object store of the content-engine
 * stand-in's directory, whose documents and version series it hands out by id. Only the members
 * the project's code calls.
 */
package com.filenet.wcm.api;

import standin.ce.CEDirectory;

public class ObjectStore implements ReadableMetadataObject
{
    /** Object type of a document. */
    public static final int TYPE_DOCUMENT = 1;
    /** Object type of a version series. */
    public static final int TYPE_VERSIONSERIES = 1140;
    /** Object type of a folder. */
    public static final int TYPE_FOLDER = 2;
    /** Object type of a custom object. */
    public static final int TYPE_CUSTOMOBJECT = 15;
    /** Object type of a class description. */
    public static final int TYPE_CLASSDESCRIPTION = 25;
    /** Object type of a stored search. */
    public static final int TYPE_STOREDSEARCH = -100;

    private CEDirectory.StoreRec m_store;
    private Session m_session;

    ObjectStore(CEDirectory.StoreRec store, Session session)
    {
        m_store = store;
        m_session = session;
    }

    CEDirectory.StoreRec getStoreRec()
    {
        return m_store;
    }

    /**
     * The document (TYPE_DOCUMENT) or version series (TYPE_VERSIONSERIES) of that id; a missing
     * object throws.
     */
    public GettableObject getObject(int type, String id)
    {
        if (type == TYPE_VERSIONSERIES)
        {
            for (CEDirectory.ItemRec item : m_store.items)
                if (id.equalsIgnoreCase(item.versionSeriesId))
                    return new VersionSeries(this, id);
        }
        else if (type == TYPE_DOCUMENT)
        {
            CEDirectory.ItemRec item = CEDirectory.findItem(m_store, id);
            if (item != null && "document".equalsIgnoreCase(item.kind))
                return new Document(this, item);
        }
        else if (type == TYPE_FOLDER && id.equals("/"))
            return getRootFolder();
        else if (type == TYPE_FOLDER || type == TYPE_CUSTOMOBJECT || type == TYPE_STOREDSEARCH)
        {
            CEDirectory.ItemRec item = CEDirectory.findItem(m_store, id);
            if (item == null && type == TYPE_FOLDER)
                for (CEDirectory.ItemRec i : m_store.items)
                    if (i.kind.equals("folder") && id.equals(new Folder(this, i).getPropertyStringValue("PathName")))
                        item = i;
            if (item != null && type == TYPE_FOLDER && item.kind.equals("folder"))
                return new Folder(this, item);
            if (item != null && type == TYPE_CUSTOMOBJECT && item.kind.equals("customObject"))
                return new CustomObject(this, item);
            if (item != null && type == TYPE_STOREDSEARCH && item.kind.equals("storedSearch"))
                return new StoredSearch(this, item);
        }
        else if (type == TYPE_CLASSDESCRIPTION)
        {
            for (ClassDescription c : getClassDescriptions(null))
                if (c.getName().equalsIgnoreCase(id))
                    return c;
        }
        throw new IllegalArgumentException("No object " + id + " of type " + type + " in " + m_store.name);
    }

    public String getId()
    {
        return m_store.id;
    }

    public String getName()
    {
        return m_store.name;
    }

    /** The store's properties: Id, Name and DisplayName (its name). */
    public Properties getProperties(String[] names)
    {
        Properties props = new Properties();
        for (String name : names)
        {
            Property p = new Property(name);
            if (name.equals("Id"))
                p.setValue(m_store.id);
            else if (name.equals("Name") || name.equals("DisplayName") || name.equals("SymbolicName"))
                p.setValue(m_store.name);
            props.add(p);
        }
        return props;
    }

    public Folder getRootFolder()
    {
        return Folder.root(this);
    }

    /** The document classes of the store: the classes its documents have. The types are not used. */
    public java.util.List<ClassDescription> getClassDescriptions(int[] types)
    {
        java.util.List<ClassDescription> res = new java.util.ArrayList<ClassDescription>();
        java.util.Set<String> names = new java.util.TreeSet<String>(String.CASE_INSENSITIVE_ORDER);
        names.add("Document");
        for (CEDirectory.ItemRec i : m_store.items)
            if (i.kind.equals("document") && i.className != null)
                names.add(i.className);
        for (String name : names)
            res.add(new ClassDescription(this, name));
        return res;
    }

    /** The properties the objects of those types (1 document, 2 folder, 15 custom object) carry. */
    public java.util.List<PropertyDescription> getPropertyDescriptions(int[] types)
    {
        String kinds = "";
        for (int t : types)
            kinds += t == TYPE_DOCUMENT ? "document " : t == TYPE_FOLDER ? "folder " : t == TYPE_CUSTOMOBJECT ? "customObject " : "";
        return propertyDescriptions(null, kinds);
    }

    /** The properties of the objects of that class (or of those kinds), by name; Id and Name read-only first. */
    java.util.List<PropertyDescription> propertyDescriptions(String className, String kinds)
    {
        java.util.Map<String, PropertyDescription> res = new java.util.LinkedHashMap<String, PropertyDescription>();
        res.put("Id", new PropertyDescription("Id", "GUID", true));
        res.put("Name", new PropertyDescription("Name", "STRING", true));
        for (CEDirectory.ItemRec i : m_store.items)
            if (className != null ? className.equalsIgnoreCase(i.className) : kinds.contains(i.kind + " "))
                for (CEDirectory.PropertyRec p : i.properties)
                    if (!res.containsKey(p.name))
                        res.put(p.name, new PropertyDescription(p.name, p.type.name(), false));
        return new java.util.ArrayList<PropertyDescription>(res.values());
    }

    /**
     * Makes a new document of the class with the properties (its name from DocumentTitle), the
     * first version of a new series, filed in no folder, and saves. Only documents are made.
     */
    public Object createObject(String className, Properties properties, Object permissions)
    {
        // The permissions argument is ignored in this stub; the real object store applies them to
        // the new object.
        CEDirectory.ItemRec item = new CEDirectory.ItemRec();
        item.kind = "document";
        item.id = newId();
        item.className = className;
        item.versionSeriesId = newId();
        item.current = true;
        item.status = "RELEASED";
        m_store.items.add(item);
        Document doc = new Document(this, item);
        doc.setProperties(properties);
        item.name = doc.getPropertyStringValue("DocumentTitle");
        if (item.name == null)
            item.name = item.id;
        CEDirectory.get().save();
        return doc;
    }

    static String newId()
    {
        return "{" + java.util.UUID.randomUUID().toString().toUpperCase() + "}";
    }

    public String getPropertyStringValue(String name)
    {
        Object v = getProperties(new String[] { name }).get(0).getValue();
        return v == null ? null : v.toString();
    }

    public boolean getPropertyBooleanValue(String name)
    {
        return Boolean.valueOf(getPropertyStringValue(name)).booleanValue();
    }

    public int getPropertyIntValue(String name)
    {
        String v = getPropertyStringValue(name);
        return v == null ? 0 : Integer.parseInt(v);
    }
}
