package com.filenet.wcm.toolkit.client.ui;

import com.filenet.wcm.api.Document;
import com.filenet.wcm.api.ObjectFactory;
import com.filenet.wcm.api.ObjectStore;
import com.filenet.wcm.api.Session;
import com.filenet.wcm.api.TransportInputStream;

import java.awt.Frame;
import java.io.InputStream;

/**
 * Stand-in for the web client toolkit's dialog factory (see WcmDlg): the check-in dialog, which on
 * approval checks the given content (or, without content, the reservation as it is) in as the document's new version (checking the document out
 * first when it is not), and the select dialog, which offers the folders and the current documents
 * of the object stores. Only the members the project's code calls.
 */
public class WcmDlgFactory
{
    public static WcmDlg getCheckinDialog(Frame parent, final Session session, final String objectStore, final String docId,
        final InputStream content, final long size, int contentElements)
    {
        return new WcmDlg("Check In")
        {
            protected void approve() throws Exception
            {
                ObjectStore store = ObjectFactory.getObjectStore(objectStore, session);
                Document doc = (Document)store.getObject(ObjectStore.TYPE_DOCUMENT, docId);
                if (doc.getReservation() == null)
                    doc.checkout();
                Document reservation = doc.getReservation();
                if (content != null)
                {
                    TransportInputStream t = new TransportInputStream(content);
                    t.setFilename(getFilename());
                    t.setMimeType(getMimeType());
                    t.setContentSize((int)size);
                    reservation.setContent(t, true, false);
                }
                else
                    reservation.checkin(false);
            }
        };
    }

    /** A dialog offering the folders and current documents of one object store (all when null). */
    public static WcmDlg getSelectDialog(Frame parent, Session session, String objectStore)
    {
        WcmDlg dlg = new WcmDlg("Select");
        java.util.List<WcmDlgItem> items = new java.util.ArrayList<WcmDlgItem>();
        java.util.List<String> labels = new java.util.ArrayList<String>();
        for (ObjectStore store : ObjectFactory.getObjectStores(session))
        {
            if (objectStore != null && !objectStore.equalsIgnoreCase(store.getName()) && !objectStore.equalsIgnoreCase(store.getId()))
                continue;
            items.add(new WcmDlgItem(store.getName(), 0, store.getId(), 0));
            labels.add(store.getName());
            addFolder(store, store.getRootFolder(), items, labels);
        }
        dlg.m_choices = items.toArray(new WcmDlgItem[items.size()]);
        dlg.m_choiceLabels = labels.toArray(new String[labels.size()]);
        return dlg;
    }

    private static void addFolder(ObjectStore store, com.filenet.wcm.api.Folder folder, java.util.List<WcmDlgItem> items, java.util.List<String> labels)
    {
        String path = folder.getPropertyStringValue("PathName");
        for (com.filenet.wcm.api.ContainableObject o : folder.getContainees())
            if (o instanceof Document)
            {
                items.add(new WcmDlgItem(store.getName(), ObjectStore.TYPE_DOCUMENT, o.getId(), 2));
                labels.add(store.getName() + ":" + path + (path.endsWith("/") ? "" : "/") + o.getName());
            }
        for (com.filenet.wcm.api.Folder sub : folder.getSubFolders())
        {
            items.add(new WcmDlgItem(store.getName(), ObjectStore.TYPE_FOLDER, sub.getId(), 0));
            labels.add(store.getName() + ":" + sub.getPropertyStringValue("PathName"));
            addFolder(store, sub, items, labels);
        }
    }
}
