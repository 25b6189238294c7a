/*
 * Lists a content-engine folder and saves its pending property changes. initContents builds the
 * listing once: sub folders first, then filed documents, custom objects and stored searches,
 * cached in the inherited contents array until clearContents or refresh drops it. listContents
 * filters that cache by document class and label text and returns one fixed batch. save writes the
 * inherited pending-change table to the folder.
 */
package filenet.vw.idm.trident;

import com.filenet.wcm.api.ContainableObject;
import com.filenet.wcm.api.CustomObject;
import com.filenet.wcm.api.Document;
import com.filenet.wcm.api.Folder;
import com.filenet.wcm.api.StoredSearch;

import filenet.vw.api.VWException;
import filenet.vw.idm.toolkit.IVWIDMContents;
import filenet.vw.idm.toolkit.IVWIDMFolder;
import filenet.vw.idm.toolkit.IVWIDMItem;
import filenet.vw.idm.toolkit.IVWIDMLibrary;

import java.util.Iterator;
import java.util.Vector;

/**
 * Item of type 2 wrapping a content-engine folder: lists its sub folders, then the documents,
 * custom objects and stored searches filed in it. Its label is the library's folder name property.
 */
public class VWIDMTridentFolder extends VWIDMTridentItem implements IVWIDMFolder
{
    private static final String m_className = "VWIDMTridentFolder";
    private Folder m_folder = null;

    protected VWIDMTridentFolder(Folder folder, VWIDMTridentLibrary lib)
    {
        // The same object is held twice: as the generic object the base class reads ids and
        // properties from, and typed as a folder for listing and saving.
        m_wcmObject = folder;
        m_folder = folder;
        m_lib = lib;
        // The label comes from the property the library names for folders; getLabel falls back to
        // the object name when that property is null.
        m_labelPropName = lib.getFolderNameProperty();
    }

    public String getCanonicalName()
    {
        // Type, library and id are joined by colons, the form the factory's getIDMItem splits
        // apart.
        return Integer.toString(2) + ":" + m_lib.toString() + ":" + getId();
    }

    public int getType()
    {
        return 2;
    }

    /** The content-engine folder. */
    public Folder getCEFolder()
    {
        return m_folder;
    }

    /** Forgets the listing. */
    public void clearContents()
    {
        // Unlike refresh, this keeps the cached label and drops only the listing, so the next list
        // call reads the folder again.
        m_contents = null;
    }

    public boolean isRoot()
    {
        // A folder counts as root only when its id is exactly "/".
        return "/".equals(getId());
    }

    public boolean isDirectory()
    {
        return true;
    }

    public IVWIDMLibrary getLibrary() throws VWException
    {
        return m_lib;
    }

    public void save() throws VWException
    {
        com.filenet.wcm.api.Properties props = getSaveProperties();
        // Null means no changes are pending, so nothing is written.
        if (props == null)
            return;
        try
        {
            m_folder.setProperties(props);
            // Pending changes are dropped only after the write succeeds; if it throws, they stay
            // queued for a later save.
            m_props.clear();
        }
        catch (Exception e)
        {
            logger.throwing(m_className, "save:" + getId(), e);
            throw new VWException("idm.trident.IDMTridentFolder.save", "Failed to save {0}.  {1}", getLabel(), e.getMessage());
        }
    }

    public IVWIDMContents listContents(int bufferSize) throws VWException
    {
        return listContents((String[])null, bufferSize, null, null);
    }

    public IVWIDMContents listContents(String docClass, int initBufferSize, String[] propertyNames) throws VWException
    {
        return listContents(docClass == null ? null : new String[] { docClass }, initBufferSize, propertyNames, null);
    }

    public IVWIDMContents listContents(String[] docClasses, int initBufferSize, String[] propertyNames) throws VWException
    {
        return listContents(docClasses, initBufferSize, propertyNames, null);
    }

    /**
     * The sub folders and the documents of those classes (all when null) whose label holds the
     * filter (ignoring case; all when null), in one batch.
     */
    public IVWIDMContents listContents(String[] docClasses, int initBufferSize, String[] propertyNames, String filterString) throws VWException
    {
        IVWIDMItem[] all = list(false);
        final Vector items = new Vector();
        int nFolders = 0;
        for (int i = 0; i < all.length; i++)
        {
            IVWIDMItem item = all[i];
            if (item.getType() == 2)
            {
                // Sub folders are kept before either filter is tried, and they are counted for
                // getSubFolderCount.
                items.addElement(item);
                nFolders++;
                continue;
            }
            // The class filter removes only documents (type 3); custom objects and stored searches
            // pass it whatever docClasses holds.
            if (docClasses != null && item.getType() == 3 && !java.util.Arrays.asList(docClasses).contains(item.getDocType()))
                continue;
            // With a filter, an item without a label is dropped; otherwise a case-insensitive
            // substring test applies, so "inv" keeps "Invoice 12".
            if (filterString != null && (item.getLabel() == null || !item.getLabel().toLowerCase().contains(filterString.toLowerCase())))
                continue;
            items.addElement(item);
        }
        final int subFolders = nFolders;
        return new IVWIDMContents()
        {
            // The result is a single batch: hasNext stays true until getNextBatch has been called
            // once.
            private boolean m_bRead = false;

            public boolean hasNext()
            {
                return !m_bRead;
            }

            public IVWIDMItem[] getNextBatch()
            {
                m_bRead = true;
                return list();
            }

            public IVWIDMItem[] list()
            {
                // Each call returns a fresh array copy, so callers can change it without touching
                // the vector.
                IVWIDMItem[] res = new IVWIDMItem[items.size()];
                items.copyInto(res);
                return res;
            }

            public int size()
            {
                return items.size();
            }

            public int getSubFolderCount()
            {
                return subFolders;
            }
        };
    }

    protected void initContents() throws VWException
    {
        try
        {
            Vector res = new Vector();
            for (Iterator it = m_folder.getSubFolders().iterator(); it.hasNext(); )
                res.addElement(new VWIDMTridentFolder((Folder)it.next(), m_lib));
            for (Iterator it = m_folder.getContainees().iterator(); it.hasNext(); )
            {
                ContainableObject o = (ContainableObject)it.next();
                // A containee that is not a document, custom object or stored search is left out
                // of the listing.
                if (o instanceof Document)
                    res.addElement(new VWIDMTridentDocument((Document)o, m_lib));
                else if (o instanceof CustomObject)
                    res.addElement(new VWIDMTridentCustomObject((CustomObject)o, m_lib));
                else if (o instanceof StoredSearch)
                    res.addElement(new VWIDMTridentStoredSearch((StoredSearch)o, m_lib));
            }
            VWIDMTridentItem[] contents = new VWIDMTridentItem[res.size()];
            res.copyInto(contents);
            // The cache is assigned only after the whole listing is built, so a failure leaves it
            // null and the next list call tries again.
            m_contents = contents;
        }
        catch (Exception e)
        {
            logger.throwing(m_className, "initContents", e);
            throw new VWException("idm.trident.IDMTridentFolder.initContents", "Failed to list {0}.  {1}", getLabel(), e.getMessage());
        }
    }
}
