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
 * first when it is not), the select dialog, which offers the folders and the current documents
 * of the object stores (opening the folders chosen), and the add dialog, which files a new document in the folder chosen.
 * Only the members the project's code calls.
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

    /**
     * A dialog offering the folders and current documents of one object store (all when null); a
     * store or folder chosen is opened (its contents are offered next), so a document is selected.
     * With checkout the user then opens it checked out (mode 1) or as a copy (mode 2).
     */
    public static WcmDlg getSelectDialog(Frame parent, Session session, String objectStore, final boolean checkout)
    {
        WcmDlg dlg = new WcmDlg("Select")
        {
            protected String[] open(int index)
            {
                if (m_choices[index].getObjectType() == ObjectStore.TYPE_DOCUMENT)
                    return null;
                String prefix = m_choiceLabels[index] + (m_choices[index].getObjectType() == 0 ? ":/" : "/");
                java.util.List<String> contents = new java.util.ArrayList<String>();
                for (String label : m_choiceLabels)
                    if (label.startsWith(prefix) && label.indexOf('/', prefix.length()) < 0)
                        contents.add(label);
                return contents.toArray(new String[contents.size()]);
            }

            protected int chooseMode(java.awt.Container parent, int index)
            {
                if (!checkout)
                    return 0;
                int res = javax.swing.JOptionPane.showOptionDialog(parent, m_choiceLabels[index], "Open as", 0,
                    javax.swing.JOptionPane.QUESTION_MESSAGE, null, new String[] { "Check out", "Copy" }, "Check out");
                return res < 0 ? -1 : res + 1;
            }
        };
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

    /**
     * A dialog offering the folders of one object store (all when null); on approval it makes a
     * document of the class with the content, titled and named by the dialog's file name, files it
     * in the chosen folder and selects it.
     */
    public static WcmDlg getAddDialog(Frame parent, Session session, String objectStore, final String className, final byte[] content)
    {
        final WcmDlg select = getSelectDialog(parent, session, objectStore, false);
        final java.util.List<WcmDlgItem> items = new java.util.ArrayList<WcmDlgItem>();
        final java.util.List<String> labels = new java.util.ArrayList<String>();
        for (int i = 0; i < select.m_choices.length; i++)
            if (select.m_choices[i].getObjectType() != ObjectStore.TYPE_DOCUMENT)
            {
                items.add(select.m_choices[i]);
                labels.add(select.m_choiceLabels[i]);
            }
        WcmDlg dlg = new WcmDlg("Add Document")
        {
            protected void approve() throws Exception
            {
                WcmDlgItem folder = getSelectedItem();
                ObjectStore store = ObjectFactory.getObjectStore(folder.getObjectStore(), session);
                com.filenet.wcm.api.Properties props = ObjectFactory.getProperties();
                com.filenet.wcm.api.Property title = ObjectFactory.getProperty("DocumentTitle");
                title.setValue(getFilename());
                props.add(title);
                Document doc = (Document)store.createObject(className, props, null);
                TransportInputStream t = new TransportInputStream(new java.io.ByteArrayInputStream(content));
                t.setFilename(getFilename());
                t.setMimeType(getMimeType());
                doc.setContent(t, true, false);
                doc.file((com.filenet.wcm.api.Folder)store.getObject(ObjectStore.TYPE_FOLDER,
                    folder.getObjectType() == 0 ? "/" : folder.getId()), true);
                m_selectedItem = new WcmDlgItem(store.getName(), ObjectStore.TYPE_DOCUMENT, doc.getId(), 2);
            }
        };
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
