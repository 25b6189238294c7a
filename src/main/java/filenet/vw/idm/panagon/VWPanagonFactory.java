package filenet.vw.idm.panagon;

import filenet.vw.api.VWAttachment;
import filenet.vw.api.VWException;
import filenet.vw.api.VWSession;
import filenet.vw.base.VWString;
import filenet.vw.idm.panagon.idmws.IDMWSAttachment;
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

/**
 * Class that implements the IVWIDMFactory interface for FilenetP8.
 */
public class VWPanagonFactory implements IVWIDMFactory
{
	/**
	 * getVWString looks strings up by position, so the order of this array is the index contract.
	 * Inserting or reordering an entry shifts the meaning of every index after it.
	 */
	private static final VWString[] sa_Strings = {
			new VWString("vw.idm.panagon.fileNET", "IBM FileNet Business Process Management"),
			new VWString("vw.idm.panagon.copyrightMessage", "\u00a9 Copyright IBM Corp. 1999, 2007. All Rights Reserved."),
			new VWString("vw.idm.panagon.logonTitle", "Process Log In"),
			new VWString("vw.idm.panagon.productNameAdmin", "Process Administrator"),
			new VWString("vw.idm.panagon.productNameConfig", "Process Configuration Console"),
			new VWString("vw.idm.panagon.productNameDesigner", "Process Designer"),
			new VWString("vw.idm.panagon.productNameTracker", "Process Tracker"),
			new VWString("vw.idm.panagon.productNameLaunchStep", "Process Launch Step Processor"),
			new VWString("vw.idm.panagon.productNameStepProcessor", "Process Step Processor"),
			new VWString("vw.idm.panagon.aboutProduct", "About {0}"),
			new VWString("vw.idm.panagon.fullProductName", "{0} for Process Engine {1}"),
			new VWString("vw.idm.panagon.productNameProcessManager", "Workflow Services Task Manager"),
			new VWString("vw.idm.panagon.productNamePODesigner", "Process Simulation Designer"),
			new VWString("vw.idm.panagon.productNamePOViewer", "Process Simulation Animator"),
			new VWString("vw.idm.panagon.productNamePOConsole", "Process Simulation Console"),
			new VWString("vw.idm.panagon.3rdPartyCopyrightMessage", ""),
			new VWString("vw.idm.panagon.repositoryName", "Content Services"),
            new VWString("vw.idm.panagon.addWflToDMS", "Add the workflow definition to Content Services"),
            new VWString("vw.idm.panagon.addScenarioToDMS", "Add the scenario definition to Content Services"),
            new VWString("vw.idm.panagon.addStepPaletteToDMS", "Add the step palette definition to Content Services"),
            new VWString("vw.idm.panagon.importWorkflowFromDMS", "Import workflow from Content Services"),
            new VWString("vw.idm.panagon.saveWflToDMS", "Save the workflow definition to Content Services"),
            new VWString("vw.idm.panagon.saveScenarioToDMS", "Save the scenario definition to Content Services"),
            new VWString("vw.idm.panagon.saveStepPaletteToDMS", "Save the step palette definition to Content Services"),
            new VWString("vw.idm.panagon.wflCheckedOutFromDMS",		"The workflow definition is currently checked out from Content Services"),
            new VWString("vw.idm.panagon.scenarioCheckedOutFromDMS",	"The scenario definition is currently checked out from Content Services"),
            new VWString("vw.idm.panagon.stepPaletteCheckedOutFromDMS",	"The step palette definition is currently checked out from Content Services")
			};

    /**
     * Every constructor sets this field, and setProperties only replaces it with another
     * VWPanagonFactoryProperties, so getProperties does not return null after construction.
     */
    private VWPanagonFactoryProperties factoryProperties = null;

    /**
     * Get a browse dialog.
     */
    public IVWIDMDialog getBrowseDialog(IVWIDMItem contextItem, int browseMode, String buttonText, String libraryId)
        throws VWException
    {
        VWIDMItemChooserDialog chooser = null;

        // A null library id selects the chooser constructor that takes no library. Any other
        // value, including an empty string, is passed through as given.
        if (libraryId != null) {
            chooser = new VWIDMItemChooserDialog(contextItem, browseMode, libraryId);
        }
        else {
            chooser = new VWIDMItemChooserDialog(contextItem, browseMode, null);
        }
        chooser.setButtonText(buttonText);
        return (IVWIDMDialog) chooser;
    }

    /**
     * Get a browse dialog.
     */
    public IVWIDMDialog getBrowseDialog(IVWIDMItem contextItem, int browseMode, String buttonText, String libraryId,
    		String docClass)
        throws VWException
    {
        // docClass is accepted but not used. This overload builds the same chooser as the
        // four-argument version.
        VWIDMItemChooserDialog chooser = null;

        if (libraryId != null) {
            chooser = new VWIDMItemChooserDialog(contextItem, browseMode, libraryId);
        }
        else {
            chooser = new VWIDMItemChooserDialog(contextItem, browseMode, null);
        }
        chooser.setButtonText(buttonText);
        return (IVWIDMDialog) chooser;
    }

    /**
     * Get a browse dialog for use in workflow definition command links.
     */
    public IVWIDMDialog getWFDefBrowseDialogForLink(IVWIDMItem contextItem, String buttonText, String libraryId)
        throws VWException
    {
        // Unlike getBrowseDialog, libraryId goes to the three-argument constructor even when it is
        // null, with a fixed browse mode.
        VWIDMItemChooserDialog chooser = new VWIDMItemChooserDialog(contextItem, 49, libraryId);
        chooser.setButtonText(buttonText);
        return (IVWIDMDialog) chooser;
    }

    /**
     * Get an open dialog.
     */
    public IVWIDMDialog getOpenDialog(IVWIDMItem contextItem, String buttonText)
            throws VWException
    {
        VWIDMItemChooserDialog chooser = null;

        // Open dialogs always use browse mode 1 and no library id.
        chooser = new VWIDMItemChooserDialog(contextItem, 1, null);
        chooser.setButtonText(buttonText);
        return (IVWIDMDialog) chooser;
    }

    /**
     * Get an open dialog.
     */
    public IVWIDMDialog getOpenDialog(IVWIDMItem contextItem, String buttonText, String docClass)
            throws VWException
    {
        // docClass is ignored, so every document class gets the same open dialog.
        return	getOpenDialog(contextItem, buttonText);
    }

    /**
     * MapDocClassName rewrites this field on each call. It holds the extension of the class mapped
     * most recently, not of a particular dialog.
     */
    private String m_newFileExtension = ".pep";

    /**
     * Get an add document dialog.
     */
    public IVWIDMDialog getAddDialog(java.awt.Frame parent, IVWIDMItem contextItem, byte[] docContents, String docClass)
            throws VWException
    {
        // Java evaluates arguments left to right, so MapDocClassName runs and updates the
        // extension before m_newFileExtension is read. For example, "StepPalette" passes class
        // "General" with ".xml". Reordering these arguments would pass the previous call's
        // extension.
        return	new VWIDMAddDocumentWizard(parent, contextItem, docContents, MapDocClassName(docClass),m_newFileExtension);
    }

    /**
     * Get an add document dialog for the specified document class and substitution property values
     */
    public IVWIDMDialog getAddDialog(java.awt.Frame parent, IVWIDMItem contextItem, byte[] docContents,
            String docClass, Hashtable propertyMap)
        throws VWException
    {
        // This overload always throws. Callers that need property substitution get no dialog from
        // this factory.
        throw new VWException("idm.toolkit.notImplemented", "TODO LATER");
    }

    /**
     * Get an item from the repository based on the item ID.
     */
    public IVWIDMItem getIDMItem(String canonicalDocID)
        throws VWException
    {
        // The id is passed through unchanged. Lookup and failure handling belong to IDMItem.
        return IDMItem.getItem(canonicalDocID);
    }

    /**
     * Get a a wrapper for the attachment document item that implements the
     * IVWIDMItem interface.
     * @param vwAtt		-- The VWAttachment object.
     */
    public IVWIDMItem getIDMItemFromVWAttachment(VWAttachment vwAtt)
        throws VWException
    {
        return IDMItem.getItemFromVWAttachment(vwAtt);
    }

    /**
     * Get an item from the repository based on the item ID.
     */
    public IVWIDMDocument getIDMDocument(String library, String docID, String version)
        throws VWException
    {
        // The version argument is not passed on, so the returned document does not depend on it.
        return (IVWIDMDocument) IDMItem.getItem(3, library, docID);
    }

    /**
     * Get a Library from the repository based on the item ID.
     */
    public IVWIDMLibrary getIDMLibrary(String library)
        throws VWException
    {
        // A null document id with this item type requests the library itself rather than an item
        // inside it.
        return (IVWIDMLibrary) IDMItem.getItem(1, library, (String) null);
    }

    /**
     * Release any resources used by the factory.
     */
    public void release()
    {
        // The auth token is released before the item resources. Both calls are static, not tied to
        // this instance.
        VWIDMAuthToken.release();
        IDMItem.ReleaseResources();
    }

    /**
     * Get an attachment.
     */
    public IVWIDMAttachment getAttachment(String canonicalID)
        throws VWException
    {
    	return IDMWSAttachment.getAttachment(canonicalID);
    }

    /**
     * Set the properties needed for initialization. Only VWPanagonFactoryProperties
     * instances are accepted; anything else is ignored.
     */
    public void setProperties(IVWIDMFactoryProperties aFactoryProperties)
    {
        // Any other implementation, including null, is silently ignored and the current properties
        // are kept.
        if (aFactoryProperties instanceof VWPanagonFactoryProperties) {
            factoryProperties = (VWPanagonFactoryProperties) aFactoryProperties;
        }
    }

    /**
     * Get the properties needed for initialization.
     */
    public IVWIDMFactoryProperties getProperties()
    {
        return (IVWIDMFactoryProperties) factoryProperties;
    }

    /**
     * Get the VWSession that was saved during the authentication procedure
     * if no VWSession was saved, return null.
     */
    public synchronized VWSession getSavedVWSession()
    {
        // synchronized locks only this factory instance. The token state is reached through static
        // calls, so separate factories do not serialize against each other here.
        return VWIDMAuthToken.getSavedVWSession();
    }

    /**
     * Get a VWSession for the Panagon IDM system based on additional information specified
     * by the caller.
     */
    public synchronized VWSession getVWSession(String hostName, String port, String routerName)
    {
        return VWIDMAuthToken.getVWSession(hostName, port, routerName);
    }


    /**
     * Not supported; always returns null.
     */
    public VWSession getVWSessionFromLDAP(Frame parent, String hostName, String[] routerNames, String[] routerPorts)
            throws Exception
    {
        // Always returns null. The declared Exception is never thrown by this body.
        return null;
    }


    /**
     * Bind to the IDM system is using the security token.
     */
    public synchronized void setVWSessionToken(String userName, String password,
                                               String group, String token,
                                               String routerName)
    {
        // The new token replaces whatever token the static setter held before, for every caller
        // that reads it through getVWSessionToken.
        VWIDMAuthToken.setVWSessionToken(new VWIDMAuthToken(userName, password,
                                                            group, token,
                                                            routerName));
    }


    /**
     * Get a security token for the IDM system.
     */
    public synchronized IVWIDMAuthToken getVWSessionToken()
    {
        return VWIDMAuthToken.getVWSessionToken();
    }

    /**
     * Get the libraries in the system.
     */
    public synchronized IVWIDMLibrary[] getLibraries()
        throws VWException
    {
        // Every child of the root is cast to IVWIDMLibrary, and a child of another type raises
        // ClassCastException. An empty root yields an empty array, not null.
        IVWIDMItem[] res = IDMItem.getRoot().list();

        int nLibs = res.length;
        IVWIDMLibrary[] libs = new IVWIDMLibrary[nLibs];
        for (int i = 0; i < nLibs; i++) {
            libs[i] = (IVWIDMLibrary) res[i];
        }
        return libs;
    }


	/**
	 * Constructor.
	 */
	public VWPanagonFactory(Applet applet)
	{
		this.factoryProperties = new VWPanagonFactoryProperties(applet);
	}

	/**
	 * Constructor.
	 */
	public VWPanagonFactory()
	{
		this.factoryProperties = new VWPanagonFactoryProperties();
	}

	/**
	 * Constructor.
	 */
	public VWPanagonFactory(VWCommandLineArgs args)
	{
		this.factoryProperties = new VWPanagonFactoryProperties(args);
	}

	/**
	 * Get a product-specific string for the specified string ID.
	 */
	public VWString getVWString(int index)
	{
		// Valid indexes are 0 through 26, for 27 entries. Out-of-range indexes return null instead
		// of throwing.
		if (index >= 0 && index < sa_Strings.length) {
			return sa_Strings[index];
		}
		return null;
	}

    /**
     * Map document class name to vw class.
     */
    public String MapDocClassName(String docClass)
    {
        // Matching is case-insensitive. Null maps to "Workflow Definition" with ".pep". An
        // unrecognized name is returned unchanged and leaves the extension from the previous call
        // in place.
        if (docClass == null) {
            m_newFileExtension = ".pep";
        	return "Workflow Definition";
        }
        else if (docClass.equalsIgnoreCase("ScenarioDefinition")) {
            docClass = "Scenario Definition";
            m_newFileExtension =".esd";
        }
        else if (docClass.equalsIgnoreCase("Simulation")) {
            docClass = "Simulation";
            m_newFileExtension =".sim";
        }
        else if (docClass.equalsIgnoreCase("StepPalette")) {
            // Step palettes are stored under the generic "General" class, so only the ".xml"
            // extension marks them.
            docClass = "General";
            m_newFileExtension =".xml";
        }
        else if (docClass.equalsIgnoreCase("WorkflowDefinition")) {
            docClass = "Workflow Definition";
            m_newFileExtension =".pep";
        }
        return docClass;
    }
}
