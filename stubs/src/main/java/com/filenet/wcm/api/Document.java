/*
 * Stand-in for the web client framework's document: a document of the content-engine stand-in's
 * directory; property changes and deletion are saved to the directory's store file. Only the
 * members the project's code calls.
 */
package com.filenet.wcm.api;

import standin.ce.CEDirectory;

public class Document extends StoreItem implements ContainableObject
{
    Document(ObjectStore store, CEDirectory.ItemRec item)
    {
        super(store, item);
    }

    /** Removes the document from its object store and saves. */
    public void delete()
    {
        m_store.getStoreRec().items.remove(m_item);
        CEDirectory.get().save();
    }

    /** The content elements of each document (by id), kept in memory while the program runs. */
    private static final java.util.Map<String, java.util.List<Object[]>> s_contents = new java.util.HashMap<String, java.util.List<Object[]>>();

    private java.util.List<Object[]> contents()
    {
        synchronized (s_contents)
        {
            java.util.List<Object[]> c = s_contents.get(m_item.id);
            return c == null ? new java.util.ArrayList<Object[]>() : c;
        }
    }

    /** The versions of the document's series (reservation excepted), oldest first. */
    private java.util.List<CEDirectory.ItemRec> versions()
    {
        java.util.List<CEDirectory.ItemRec> res = new java.util.ArrayList<CEDirectory.ItemRec>();
        for (CEDirectory.ItemRec i : m_store.getStoreRec().items)
            if (i.kind.equals("document") && i.versionSeriesId != null && i.versionSeriesId.equalsIgnoreCase(m_item.versionSeriesId)
                && !"RESERVATION".equals(i.status))
                res.add(i);
        return res;
    }

    Object getValue(String name)
    {
        if (name.equals("VersionSeries"))
            return m_item.versionSeriesId == null ? null : new VersionSeries(m_store, m_item.versionSeriesId);
        if (name.equals("MajorVersionNumber"))
            return Integer.valueOf("RESERVATION".equals(m_item.status) ? versions().size() + 1 : versions().indexOf(m_item) + 1);
        if (name.equals("MinorVersionNumber"))
            return Integer.valueOf(0);
        if (name.equals("IsCurrentVersion"))
            return Boolean.valueOf(m_item.current);
        if (name.equals("IsReserved"))
            return Boolean.valueOf(reservation() != null);
        if (name.equals("VersionStatus"))
            return Integer.valueOf("RELEASED".equals(m_item.status) ? 1 : "RESERVATION".equals(m_item.status) ? 3 : "SUPERSEDED".equals(m_item.status) ? 4 : 2);
        if (name.equals("MimeType") && super.getValue(name) == null)
            return contents().isEmpty() ? null : contents().get(0)[1];
        return super.getValue(name);
    }

    private CEDirectory.ItemRec reservation()
    {
        for (CEDirectory.ItemRec i : m_store.getStoreRec().items)
            if (i.kind.equals("document") && i.versionSeriesId != null && i.versionSeriesId.equalsIgnoreCase(m_item.versionSeriesId)
                && "RESERVATION".equals(i.status))
                return i;
        return null;
    }

    /** The series' reservation (the checked-out version), or null. */
    public Document getReservation()
    {
        CEDirectory.ItemRec r = reservation();
        return r == null ? null : new Document(m_store, r);
    }

    /** Checks the series out: a reservation is made as a copy of this version. */
    public void checkout()
    {
        if (reservation() != null)
            throw new IllegalStateException("The document " + m_item.name + " is already checked out.");
        CEDirectory.ItemRec r = new CEDirectory.ItemRec();
        r.kind = "document";
        r.id = ObjectStore.newId();
        r.name = m_item.name;
        r.className = m_item.className;
        r.parentId = m_item.parentId;
        r.versionSeriesId = m_item.versionSeriesId;
        r.current = false;
        r.status = "RESERVATION";
        for (CEDirectory.PropertyRec p : m_item.properties)
        {
            CEDirectory.PropertyRec c = new CEDirectory.PropertyRec();
            c.name = p.name;
            c.type = p.type;
            c.cardinality = p.cardinality;
            c.values.addAll(p.values);
            r.properties.add(c);
        }
        m_store.getStoreRec().items.add(r);
        synchronized (s_contents)
        {
            s_contents.put(r.id, new java.util.ArrayList<Object[]>(contents()));
        }
        CEDirectory.get().save();
    }

    /** Drops the series' reservation. */
    public void cancelCheckout()
    {
        CEDirectory.ItemRec r = "RESERVATION".equals(m_item.status) ? m_item : reservation();
        if (r == null)
            throw new IllegalStateException("The document " + m_item.name + " is not checked out.");
        m_store.getStoreRec().items.remove(r);
        CEDirectory.get().save();
    }

    /** Checks this reservation in: it becomes the series' current, released version. */
    public void checkin(boolean autoClassify)
    {
        if (!"RESERVATION".equals(m_item.status))
            throw new IllegalStateException("The document " + m_item.name + " is not a reservation.");
        for (CEDirectory.ItemRec i : versions())
        {
            i.current = false;
            if ("RELEASED".equals(i.status))
                i.status = "SUPERSEDED";
        }
        m_item.current = true;
        m_item.status = "RELEASED";
        CEDirectory.get().save();
    }

    /** The stand-in has no security: every right is granted. */
    public int getAccessMask()
    {
        return 0xFFFFFFFF;
    }

    /**
     * Sets the content element the stream names (element 1 starts the content anew, a later one is
     * added). With checkin set, a reservation is then checked in; the last flag is not used.
     */
    public void setContent(TransportInputStream in, boolean checkin, boolean keepOpen) throws java.io.IOException
    {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; )
            out.write(buf, 0, n);
        java.util.List<Object[]> c = in.getContentElement() <= 1 ? new java.util.ArrayList<Object[]>() : new java.util.ArrayList<Object[]>(contents());
        c.add(new Object[] { out.toByteArray(), in.getMimeType(), in.getFilename() });
        synchronized (s_contents)
        {
            s_contents.put(m_item.id, c);
        }
        if (checkin && "RESERVATION".equals(m_item.status))
            checkin(false);
    }

    /** The content element (numbered from 1); a missing one throws. */
    public TransportInputStream getContentElement(int element)
    {
        java.util.List<Object[]> c = contents();
        if (element < 1 || element > c.size())
            throw new IllegalArgumentException("The document " + m_item.name + " has no content element " + element);
        Object[] e = c.get(element - 1);
        TransportInputStream in = new TransportInputStream(new java.io.ByteArrayInputStream((byte[])e[0]));
        in.setContentSize((long)((byte[])e[0]).length);
        in.setMimeType((String)e[1]);
        in.setFilename((String)e[2]);
        in.setContentElement(element);
        return in;
    }

    public TransportInputStream getContent()
    {
        return getContentElement(1);
    }

    /** One entry per content element (1: content held by the store). */
    public int[] getContentElementObjectTypes()
    {
        int[] types = new int[contents().size()];
        java.util.Arrays.fill(types, 1);
        return types;
    }

    /** The file name of the first content element; a document without content throws. */
    public String getFilename()
    {
        return getContent().getFilename();
    }

    /** Files the document in the folder and saves; returns the name it is filed under. */
    public String file(Folder folder, boolean unique)
    {
        for (CEDirectory.ItemRec i : m_store.getStoreRec().items)
            if (m_item.versionSeriesId != null && m_item.versionSeriesId.equalsIgnoreCase(i.versionSeriesId))
                i.parentId = folder.isRoot() ? null : folder.getId();
        CEDirectory.get().save();
        return m_item.name;
    }

    /** The stand-in has no lifecycle policies: no states. */
    public String[] getLifeCycleStates()
    {
        return new String[0];
    }

    public void changeLifeCycleState(int state)
    {
        throw new IllegalStateException("The document " + m_item.name + " has no lifecycle policy.");
    }

    public boolean canDemoteLifeCycleState()
    {
        return false;
    }
}
