/*
 * Stand-in for the web client framework's folder: a folder of an object store of the content-engine
 * stand-in's directory, or the store's root folder (id and path "/"), which holds the folders and
 * objects filed in no folder. Only the members the project's code calls.
 */
package com.filenet.wcm.api;

import standin.ce.CEDirectory;

public class Folder extends StoreItem implements ContainableObject
{
    Folder(ObjectStore store, CEDirectory.ItemRec item)
    {
        super(store, item);
    }

    /** The root folder of the store. */
    static Folder root(ObjectStore store)
    {
        CEDirectory.ItemRec root = new CEDirectory.ItemRec();
        root.kind = "folder";
        root.id = "/";
        root.name = "/";
        root.className = "Folder";
        return new Folder(store, root);
    }

    boolean isRoot()
    {
        return "/".equals(m_item.id);
    }

    Object getValue(String name)
    {
        if (name.equals("FolderName"))
            return getName();
        if (name.equals("PathName"))
        {
            if (isRoot())
                return "/";
            StringBuffer path = new StringBuffer();
            for (CEDirectory.ItemRec f = m_item; f != null; f = f.parentId == null ? null : CEDirectory.findItem(m_store.getStoreRec(), f.parentId))
                path.insert(0, "/" + f.name);
            return path.toString();
        }
        return super.getValue(name);
    }

    /** The folders filed in this one. */
    public Folders getSubFolders()
    {
        Folders res = new Folders();
        for (CEDirectory.ItemRec i : m_store.getStoreRec().items)
            if (i.kind.equals("folder") && inHere(i))
                res.add(new Folder(m_store, i));
        return res;
    }

    /** The documents (current versions) and custom objects filed in this folder. */
    public java.util.List<ContainableObject> getContainees()
    {
        java.util.List<ContainableObject> res = new java.util.ArrayList<ContainableObject>();
        for (CEDirectory.ItemRec i : m_store.getStoreRec().items)
            if (inHere(i))
            {
                if (i.kind.equals("document") && i.current)
                    res.add(new Document(m_store, i));
                else if (i.kind.equals("customObject"))
                    res.add(new CustomObject(m_store, i));
            }
        return res;
    }

    private boolean inHere(CEDirectory.ItemRec i)
    {
        return isRoot() ? i.parentId == null : m_item.id.equalsIgnoreCase(i.parentId);
    }
}
