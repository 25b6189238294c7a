package filenet.vw.idm.trident;

import com.filenet.wcm.api.Document;
import com.filenet.wcm.api.Folder;
import com.filenet.wcm.api.ObjectFactory;
import com.filenet.wcm.api.ObjectStore;
import com.filenet.wcm.api.Properties;
import com.filenet.wcm.api.Property;
import com.filenet.wcm.api.Session;
import com.filenet.wcm.api.TransportInputStream;
import com.filenet.wcm.api.VersionSeries;

import filenet.vw.api.VWAttachment;
import filenet.vw.api.VWException;
import filenet.vw.base.logging.Logger;
import filenet.ws.utils.att.IWSAttLoader;
import filenet.ws.utils.att.IWSAttSaver;
import filenet.ws.utils.att.IWSAttSession;
import filenet.ws.utils.att.IWSDocUpdater;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Iterator;

import javax.xml.soap.AttachmentPart;

/**
 * The content-engine session that keeps the attachments of web service messages (the default
 * att.handler of the web-service listener and of the web services adaptor): it files the attachments
 * of an incoming message as documents in a folder of an object store, reads the documents that go
 * out as attachments (VWAttachment strings), and checks attachments in as a new version of a document.
 */
public class WSSession implements IWSAttSession
{
    private static Logger logger = Logger.getLogger("filenet.vw.idm");
    private static final String m_className = "WSSession";
    private static final String APPLICATION_ID = "eProcess";

    private Session m_session = null;

    public WSSession()
    {
    }

    /**
     * Without a configuration file the session keeps the remote server URL it was created with.
     */
    public void setCredentials(String user, String password) throws Exception
    {
        setCredentials(user, password, null);
    }

    /**
     * Signs the user on; the configuration file (WcmApiConfig.properties) names the content engine.
     */
    public void setCredentials(String user, String password, File configFile) throws Exception
    {
        final String m_method = "setCredentials";
        // The session object must exist before the configured server URL can be set on it.
        m_session = ObjectFactory.getSession(APPLICATION_ID, "Clear", user, password);
        if (configFile != null)
        {
            java.util.Properties config = new java.util.Properties();
            InputStream in = new FileInputStream(configFile);
            try
            {
                config.load(in);
            }
            finally
            {
                // Closed in finally so the file is released even when load fails; the URL below is
                // set only after a successful load.
                in.close();
            }
            // A file without a RemoteServerUrl key passes null here.
            m_session.setRemoteServerUrl(config.getProperty("RemoteServerUrl"));
        }
        // Verified only after the URL is set, so the sign-on is checked against the configured
        // content engine.
        m_session.verify();
        if (logger.isFinest())
            logger.finest(m_className, m_method, "user=" + user + ", config=" + configFile);
    }

    private ObjectStore getObjectStore(String library) throws VWException
    {
        ObjectStore store = ObjectFactory.getObjectStore(library, m_session);
        if (store == null)
            throw new VWException("idm.trident.WSSession.noLibrary", "No object store {0}.", library);
        return store;
    }

    //=========================================
    // IWSAttSession
    //=========================================

    /**
     * The document an attachment names: the current version of its version series, the released
     * one (version "-1") or the version of the given document id.
     */
    public IWSAttLoader getLoader(String attachment) throws Exception
    {
        VWAttachment att = new VWAttachment(attachment);
        ObjectStore store = getObjectStore(att.getLibraryName());
        String version = att.getVersion();
        Document doc;
        // A null version takes the current version of the series named by the id, "-1" the
        // released one; any other version is a document id and the attachment id is not used.
        if (version != null && !version.equals("-1"))
            doc = (Document)store.getObject(ObjectStore.TYPE_DOCUMENT, version);
        else
        {
            VersionSeries series = (VersionSeries)store.getObject(ObjectStore.TYPE_VERSIONSERIES, att.getId());
            doc = (version == null) ? series.getCurrentVersion() : series.getReleasedVersion();
        }
        // A null document from either path is reported as missing, with the whole attachment
        // string in the message.
        if (doc == null)
            throw new VWException("idm.trident.WSSession.noDocument", "No document {0}.", attachment);
        return new Loader(doc);
    }

    /**
     * Files each attachment as a new document (titled as given) in the folder (id or path) of the
     * object store (name or id).
     */
    public IWSAttSaver getSaver(String libraryId, String folderId) throws Exception
    {
        final ObjectStore store = getObjectStore(libraryId);
        // The folder is resolved once, so every save of this saver files into the same folder.
        final Folder folder = (Folder)store.getObject(ObjectStore.TYPE_FOLDER, folderId);
        return new IWSAttSaver()
        {
            public String save(String title, String mimeType, String fileName, InputStream content) throws Exception
            {
                Properties ps = ObjectFactory.getProperties();
                Property p = ObjectFactory.getProperty("DocumentTitle");
                p.setValue(title);
                ps.add(p);
                // The new document carries only its title; the content is set next.
                Document doc = (Document)store.createObject("Document", ps, null);
                TransportInputStream in = new TransportInputStream(content);
                in.setMimeType(mimeType);
                in.setFilename(fileName);
                // A single content element, so this call is also the last one, the flag checkin
                // sets only for its final part.
                doc.setContent(in, true, false);
                doc.file(folder, true);
                if (logger.isFinest())
                    logger.finest(m_className, "save", title + " filed as " + doc.getId() + " in " + folder.getPropertyStringValue("PathName"));
                // The caller keeps this id to refer to the filed attachment.
                return doc.getId();
            }
        };
    }

    /**
     * Checks attachments in as the content of a new version of the document of that id, in
     * whichever object store holds it.
     */
    public IWSDocUpdater getDocUpdater(String docId) throws Exception
    {
        Document found = null;
        // The search ends at the first object store that returns the document; a store that
        // rejects the id with IllegalArgumentException is skipped, and any other exception ends
        // the search.
        for (Iterator it = ObjectFactory.getObjectStores(m_session).iterator(); found == null && it.hasNext(); )
        {
            try
            {
                found = (Document)((ObjectStore)it.next()).getObject(ObjectStore.TYPE_DOCUMENT, docId);
            }
            catch (IllegalArgumentException e)
            {
                // not in this object store
            }
        }
        if (found == null)
            throw new VWException("idm.trident.WSSession.noDocument", "No document {0}.", docId);
        final Document doc = found;
        return new IWSDocUpdater()
        {
            public void checkin(AttachmentPart[] parts, String[] fileNames) throws Exception
            {
                // The new content goes on the reservation that checkout creates, not on the
                // document itself.
                doc.checkout();
                Document reservation = doc.getReservation();
                // parts and fileNames are paired by index, so fileNames must be at least as long
                // as parts. With no parts the document is still checked out but no content is set.
                for (int i = 0; i < parts.length; i++)
                {
                    TransportInputStream in = new TransportInputStream(parts[i].getDataHandler().getInputStream());
                    in.setMimeType(parts[i].getContentType());
                    in.setFilename(fileNames[i]);
                    // Content element numbers start at 1: part 0 is element 1.
                    in.setContentElement(i + 1);
                    // Only the final part gets true: with 3 parts the flags are false, false,
                    // true.
                    reservation.setContent(in, i == parts.length - 1, false);
                    in.close();
                }
            }
        };
    }

    public void close()
    {
        // Only drops the session; loaders and savers made earlier keep their own store and
        // document objects.
        m_session = null;
    }

    //=========================================
    // Loader
    //=========================================

    /**
     * A stored document going out as an attachment.
     */
    private static class Loader implements IWSAttLoader
    {
        private Document m_doc;
        private String m_mimeType;

        Loader(Document doc)
        {
            m_doc = doc;
            // The MIME type is read once; setMimeType changes only what this loader reports, not
            // the stored document.
            m_mimeType = doc.getPropertyStringValue("MimeType");
        }

        public String getId()
        {
            return m_doc.getId();
        }

        public String getLabel()
        {
            return m_doc.getPropertyStringValue("DocumentTitle");
        }

        public String getFileName()
        {
            return m_doc.getFilename();
        }

        public String getMimeType()
        {
            return m_mimeType;
        }

        public void setMimeType(String mimeType)
        {
            m_mimeType = mimeType;
        }

        public byte[] getContents() throws Exception
        {
            InputStream in = m_doc.getContent();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            // The whole content is buffered in memory; reading stops when read returns 0 or -1.
            for (int n; (n = in.read(buf)) > 0; )
                out.write(buf, 0, n);
            in.close();
            return out.toByteArray();
        }

        public InputStream[] getContentStreams() throws Exception
        {
            // One stream per content element, numbered from 1: 3 elements give
            // getContentElement(1), (2) and (3).
            InputStream[] res = new InputStream[m_doc.getContentElementObjectTypes().length];
            for (int i = 0; i < res.length; i++)
                res[i] = m_doc.getContentElement(i + 1);
            return res;
        }
    }
}
