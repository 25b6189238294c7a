/*
 * Hands out document-integration libraries, items, dialogs and Process Engine session details for
 * the content engine. Each call that reaches the content engine first gets the session through
 * getScope, which fails when the factory properties hold none. Object stores are wrapped as
 * libraries once and cached under both name and id, so later lookups by either return the same
 * library until release clears the cache. Items are rebuilt from canonical names or attachments by
 * passing type, library, id and version to VWIDMTridentItem.getItem; session and token calls are
 * passed to VWIDMAuthToken.
 */
package filenet.vw.idm.trident;

import com.filenet.wcm.api.ObjectFactory;
import com.filenet.wcm.api.ObjectStore;
import com.filenet.wcm.api.Session;
import com.filenet.wcm.toolkit.client.ui.WcmDlg;
import com.filenet.wcm.toolkit.client.ui.WcmDlgFactory;

import filenet.vw.api.VWAttachment;
import filenet.vw.api.VWException;
import filenet.vw.api.VWSession;
import filenet.vw.base.VWString;
import filenet.vw.base.logging.Logger;
import filenet.vw.idm.panagon.VWIDMAuthToken;
import filenet.vw.idm.toolkit.IVWIDMAttachment;
import filenet.vw.idm.toolkit.IVWIDMAuthToken;
import filenet.vw.idm.toolkit.IVWIDMDialog;
import filenet.vw.idm.toolkit.IVWIDMDocument;
import filenet.vw.idm.toolkit.IVWIDMFactory;
import filenet.vw.idm.toolkit.IVWIDMFactoryProperties;
import filenet.vw.idm.toolkit.IVWIDMItem;
import filenet.vw.idm.toolkit.IVWIDMLibrary;
import filenet.vw.toolkit.utils.VWCommandLineArgs;

import java.applet.Applet;
import java.awt.Frame;
import java.util.Hashtable;
import java.util.List;
import java.util.StringTokenizer;

/**
 * The document-integration factory for the content engine: its libraries are the object stores the
 * session of the factory settings (VWTridentFactoryProperties) reaches, its dialogs the web client
 * toolkit's. Programs select it with the setting factoryClassName=filenet.vw.idm.trident.VWTridentFactory.
 */
public class VWTridentFactory implements IVWIDMFactory
{
    //==========================================================================
    // Members
    //==========================================================================
    private static Logger logger = Logger.getLogger("filenet.vw.idm");
    private static final String m_className = "VWTridentFactory";

    /**
     * getVWString looks entries up by position, so inserting or reordering entries changes which
     * string each index returns.
     */
    private static final VWString[] sa_Strings = {
			new VWString("vw.idm.trident.fileNET", "IBM FileNet Business Process Management"),
			new VWString("vw.idm.trident.copyrightMessage", "\u00a9 Copyright IBM Corp. 1999, 2007. All Rights Reserved."),
			new VWString("vw.idm.trident.logonTitle", "Process Log In"),
			new VWString("vw.idm.trident.productNameAdmin", "Process Administrator"),
			new VWString("vw.idm.trident.productNameConfig", "Process Configuration Console"),
			new VWString("vw.idm.trident.productNameDesigner", "Process Designer"),
			new VWString("vw.idm.trident.productNameTracker", "Process Tracker"),
			new VWString("vw.idm.trident.productNameLaunchStep", "Process Launch Step Processor"),
			new VWString("vw.idm.trident.productNameStepProcessor", "Process Step Processor"),
			new VWString("vw.idm.trident.aboutProduct", "About {0}"),
			new VWString("vw.idm.trident.fullProductName", "{0} for Process Engine {1}"),
			new VWString("vw.idm.trident.productNameProcessManager", "Workflow Services Task Manager"),
			new VWString("vw.idm.trident.productNamePODesigner", "Process Simulation Designer"),
			new VWString("vw.idm.trident.productNamePOViewer", "Process Simulation Animator"),
			new VWString("vw.idm.trident.productNamePOConsole", "Process Simulation Console"),
			new VWString("vw.idm.trident.3rdPartyCopyrightMessage", ""),
			new VWString("vw.idm.trident.repositoryName", "Content Services"),
            new VWString("vw.idm.trident.addWflToDMS", "Add the workflow definition to Content Services"),
            new VWString("vw.idm.trident.addScenarioToDMS", "Add the scenario definition to Content Services"),
            new VWString("vw.idm.trident.addStepPaletteToDMS", "Add the step palette definition to Content Services"),
            new VWString("vw.idm.trident.importWorkflowFromDMS", "Import workflow from Content Services"),
            new VWString("vw.idm.trident.saveWflToDMS", "Save the workflow definition to Content Services"),
            new VWString("vw.idm.trident.saveScenarioToDMS", "Save the scenario definition to Content Services"),
            new VWString("vw.idm.trident.saveStepPaletteToDMS", "Save the step palette definition to Content Services"),
            new VWString("vw.idm.trident.wflCheckedOutFromDMS",		"The workflow definition is currently checked out from Content Services"),
            new VWString("vw.idm.trident.scenarioCheckedOutFromDMS",	"The scenario definition is currently checked out from Content Services"),
            new VWString("vw.idm.trident.stepPaletteCheckedOutFromDMS",	"The step palette definition is currently checked out from Content Services")
			};

    /**
     * setProperties replaces this only with an object of this same properties type.
     */
    private VWTridentFactoryProperties m_properties = null;
    /** The libraries made so far, by object store name and id. */
    private Hashtable m_libraries = new Hashtable();

    //==========================================================================
    // Constructors
    //==========================================================================
    public VWTridentFactory()
    {
        // Built from defaults; the applet and command-line constructors below build the properties
        // from those sources instead.
        m_properties = new VWTridentFactoryProperties();
    }

    public VWTridentFactory(Applet applet)
    {
        m_properties = new VWTridentFactoryProperties(applet);
    }

    public VWTridentFactory(VWCommandLineArgs args)
    {
        m_properties = new VWTridentFactoryProperties(args);
    }

    //==========================================================================
    // Public methods
    //==========================================================================
    /** Makes sure the factory's session is there before a toolkit dialog is used. */
    public Session getScope() throws VWException
    {
        // Every content-engine lookup and every toolkit dialog passes through this check, so a
        // missing session shows up as one clear VWException.
        Session session = m_properties.getSession();
        if (session == null)
            throw new VWException("idm.trident.VWTridentFactory.noSession", "No content engine session is available.");
        return session;
    }

    public IVWIDMDialog getBrowseDialog(IVWIDMItem contextItem, int browseMode, String buttonText, String libraryId) throws VWException
    {
        return getBrowseDialog(contextItem, browseMode, buttonText, libraryId, null);
    }

    public IVWIDMDialog getBrowseDialog(IVWIDMItem contextItem, int browseMode, String buttonText, String libraryId, String docClass) throws VWException
    {
        // The false flag leaves out the check-out or copy question that the dialog from
        // getOpenDialog asks.
        WcmDlg dlg = WcmDlgFactory.getSelectDialog(null, getScope(), libraryId, false);
        IVWIDMDialog res = new VWIDMTridentDialog(dlg);
        res.setButtonText(buttonText);
        return res;
    }

    public IVWIDMDialog getWFDefBrowseDialogForLink(IVWIDMItem contextItem, String buttonText, String libraryId) throws VWException
    {
        return getBrowseDialog(contextItem, 49, buttonText, libraryId);
    }

    /** The select dialog that also asks to check the document out (mode 1) or open a copy (mode 2). */
    public IVWIDMDialog getOpenDialog(IVWIDMItem contextItem, String buttonText) throws VWException
    {
        return new VWIDMTridentDialog(WcmDlgFactory.getSelectDialog(null, getScope(), null, true));
    }

    public IVWIDMDialog getOpenDialog(IVWIDMItem contextItem, String buttonText, String docClass) throws VWException
    {
        return getOpenDialog(contextItem, buttonText);
    }

    /** The toolkit's add dialog: files the contents as a new document of the class in the folder chosen. */
    public IVWIDMDialog getAddDialog(Frame parent, IVWIDMItem contextItem, byte[] docContents, String docClass) throws VWException
    {
        // With no context item, no library is preselected; the class goes through MapDocClassName,
        // so a null class is filed as WorkflowDefinition.
        WcmDlg dlg = WcmDlgFactory.getAddDialog(parent, getScope(), contextItem == null ? null : contextItem.getLibraryId(),
            MapDocClassName(docClass), docContents);
        return new VWIDMTridentDialog(dlg);
    }

    public IVWIDMDialog getAddDialog(Frame parent, IVWIDMItem contextItem, byte[] docContents, String docClass, Hashtable propertyMap) throws VWException
    {
        throw new VWException("idm.toolkit.notImplemented", "Not implemented.");
    }

    /**
     * The item of a canonical name "type:libType:library:id[:version]" (a library "1:3:library"),
     * as the items' getCanonicalName give them.
     */
    public IVWIDMItem getIDMItem(String canonicalDocID) throws VWException
    {
        // The limit -1 keeps trailing empty fields, so "3:3:Store:ABC:" yields an empty fifth
        // part, which below becomes a null version.
        String[] parts = canonicalDocID.split(":", -1);
        try
        {
            int type = Integer.parseInt(parts[0]);
            // A library needs only three fields: "1:3:Store" returns the library named Store.
            if (type == 1)
                return getIDMLibrary(parts[2]);
            // For "3:3:Store:ABC:-1" this gives type 3, library Store, id ABC and version "-1";
            // with only four fields, or an empty fifth, the version stays null.
            String version = (parts.length > 4 && parts[4].length() > 0) ? parts[4] : null;
            return VWIDMTridentItem.getItem(type, parts[2], parts[3], version);
        }
        catch (VWException e)
        {
            // VWExceptions from the lookup pass through unchanged, so their own message is kept.
            throw e;
        }
        catch (Exception e)
        {
            // Anything else, such as a non-numeric type or too few fields, is reported as an
            // invalid name.
            throw new VWException("idm.trident.VWTridentFactory.badName", "Invalid item name {0}.", canonicalDocID);
        }
    }

    public IVWIDMItem getIDMItemFromVWAttachment(VWAttachment vwAtt) throws VWException
    {
        // Uses the attachment's own type, library name, id and version directly, without building
        // a canonical name.
        return VWIDMTridentItem.getItem(vwAtt.getType(), vwAtt.getLibraryName(), vwAtt.getId(), vwAtt.getVersion());
    }

    public IVWIDMDocument getIDMDocument(String library, String docID, String version) throws VWException
    {
        return (IVWIDMDocument)VWIDMTridentItem.getItem(3, library, docID, version);
    }

    /** The library of that object store (name or id); an unknown one fails. */
    public synchronized IVWIDMLibrary getIDMLibrary(String library) throws VWException
    {
        // addLibrary stores each library under both its object store id and name, so either finds
        // it here.
        VWIDMTridentLibrary lib = (VWIDMTridentLibrary)m_libraries.get(library);
        if (lib != null)
            return lib;
        // Not cached yet, so the object store is fetched with the factory's session, then wrapped
        // and cached.
        ObjectStore store = ObjectFactory.getObjectStore(library, getScope());
        if (store == null)
            throw new VWException("idm.trident.VWTridentFactory.noLibrary", "Failed to get Library {0}.", library);
        return addLibrary(store);
    }

    public synchronized IVWIDMLibrary[] getLibraries() throws VWException
    {
        List stores = ObjectFactory.getObjectStores(getScope());
        // The result follows the order in which the content engine returns the stores.
        IVWIDMLibrary[] libs = new IVWIDMLibrary[stores.size()];
        for (int i = 0; i < libs.length; i++)
        {
            ObjectStore store = (ObjectStore)stores.get(i);
            // Only the id is checked here; an uncached store is added under both keys, so a later
            // getIDMLibrary by name hits the cache.
            libs[i] = m_libraries.containsKey(store.getId()) ? (IVWIDMLibrary)m_libraries.get(store.getId()) : addLibrary(store);
        }
        return libs;
    }

    public void release()
    {
        // Drops the saved Process Engine token as well as every cached library; libraries are
        // created afresh on next use.
        VWIDMAuthToken.release();
        m_libraries.clear();
    }

    public IVWIDMAttachment getAttachment(String canonicalID) throws VWException
    {
        // The canonical name is resolved to an item first, so a bad name fails with getIDMItem's
        // exception.
        return new VWIDMDocumentAttachment(getIDMItem(canonicalID));
    }

    public void setProperties(IVWIDMFactoryProperties aFactoryProperties)
    {
        // Any other kind of properties object, null included, is ignored and the current settings
        // are kept.
        if (aFactoryProperties instanceof VWTridentFactoryProperties)
            m_properties = (VWTridentFactoryProperties)aFactoryProperties;
    }

    public IVWIDMFactoryProperties getProperties()
    {
        return m_properties;
    }

    public synchronized VWSession getSavedVWSession()
    {
        return VWIDMAuthToken.getSavedVWSession();
    }

    public synchronized VWSession getVWSession(String hostName, String port, String routerName)
    {
        return VWIDMAuthToken.getVWSession(hostName, port, routerName);
    }

    public VWSession getVWSessionFromLDAP(Frame parent, String hostName, String[] routerNames, String[] routerPorts) throws Exception
    {
        // The LDAP lookup always answers null here.
        return null;
    }

    public synchronized void setVWSessionToken(String userName, String password, String group, String token, String routerName)
    {
        // Builds the token from the given credentials and hands it to VWIDMAuthToken, where
        // getVWSessionToken reads it back.
        VWIDMAuthToken.setVWSessionToken(new VWIDMAuthToken(userName, password, group, token, routerName));
    }

    public synchronized IVWIDMAuthToken getVWSessionToken()
    {
        return VWIDMAuthToken.getVWSessionToken();
    }

    public VWString getVWString(int index)
    {
        // An index that is negative or past the last entry gives null, not an exception.
        if (index >= 0 && index < sa_Strings.length)
            return sa_Strings[index];
        return null;
    }

    /** The content engine's symbolic class names of the workflow documents. */
    public String MapDocClassName(String docClass)
    {
        // No class means a workflow definition.
        if (docClass == null)
            return "WorkflowDefinition";
        // Step palettes are filed under the generic Document class; the test ignores case, so
        // "stepPalette" also matches.
        if (docClass.equalsIgnoreCase("StepPalette"))
            return "Document";
        return docClass;
    }

    //==========================================================================
    // Private methods
    //==========================================================================
    private IVWIDMLibrary addLibrary(ObjectStore store)
    {
        VWIDMTridentLibrary lib = new VWIDMTridentLibrary(store);
        // Stored under both id and name so that getIDMLibrary finds the library by either.
        m_libraries.put(store.getId(), lib);
        m_libraries.put(store.getName(), lib);
        return lib;
    }
}
