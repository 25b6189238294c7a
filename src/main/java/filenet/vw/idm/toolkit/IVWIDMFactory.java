/*
 * Every implementation is made by VWIDMBaseFactory through reflection, so the class must have a
 * public constructor taking nothing, a VWCommandLineArgs or an Applet. It hands out dialogs,
 * items, documents and libraries, the workflow sessions to reach a router, and the saved logon
 * token.
 */
package filenet.vw.idm.toolkit;

import filenet.vw.api.VWAttachment;
import filenet.vw.api.VWException;
import filenet.vw.api.VWSession;
import filenet.vw.base.VWString;

import java.awt.Frame;
import java.util.Hashtable;

/**
 * A document-integration system: its dialogs, items, libraries, session tokens and product strings. VWIDMBaseFactory makes the implementation a program uses.
 */
public interface IVWIDMFactory
{
    /**
     * The browse, open and add dialogs come in overloads that add a document class or a property
     * map; each returns an IVWIDMDialog whose showDialog and getSelectedItem give the user's
     * choice.
     */
    public IVWIDMDialog getBrowseDialog(IVWIDMItem contextItem, int browseMode, String buttonText, String libraryId) throws VWException;
    public IVWIDMDialog getBrowseDialog(IVWIDMItem contextItem, int browseMode, String buttonText, String libraryId, String docClass) throws VWException;
    public IVWIDMDialog getWFDefBrowseDialogForLink(IVWIDMItem contextItem, String buttonText, String libraryId) throws VWException;
    public IVWIDMDialog getOpenDialog(IVWIDMItem contextItem, String buttonText) throws VWException;
    public IVWIDMDialog getOpenDialog(IVWIDMItem contextItem, String buttonText, String docClass) throws VWException;
    public IVWIDMDialog getAddDialog(Frame parent, IVWIDMItem contextItem, byte[] docContents, String docClass) throws VWException;
    public IVWIDMDialog getAddDialog(Frame parent, IVWIDMItem contextItem, byte[] docContents, String docClass, Hashtable propertyMap) throws VWException;
    /**
     * Three ways to reach an item: by canonical id, from a workflow attachment, or by library,
     * document id and version.
     */
    public IVWIDMItem getIDMItem(String canonicalDocID) throws VWException;
    public IVWIDMItem getIDMItemFromVWAttachment(VWAttachment vwAtt) throws VWException;
    public IVWIDMDocument getIDMDocument(String library, String docID, String version) throws VWException;
    public IVWIDMLibrary getIDMLibrary(String library) throws VWException;
    public void release();
    public IVWIDMAttachment getAttachment(String canonicalID) throws VWException;
    /**
     * The settings are an IVWIDMFactoryProperties, filled from an applet, the command line or a
     * property bag.
     */
    public void setProperties(IVWIDMFactoryProperties aFactoryProperties);
    public IVWIDMFactoryProperties getProperties();
    public VWSession getSavedVWSession();
    public VWSession getVWSession(String hostName, String port, String routerName);
    /**
     * Unlike the other session methods it throws a plain Exception; the router names and ports are
     * passed as two arrays.
     */
    public VWSession getVWSessionFromLDAP(Frame parent, String hostName, String[] routerNames, String[] routerPorts) throws Exception;
    /**
     * Its five values match the getters of IVWIDMAuthToken, the type that getVWSessionToken
     * returns.
     */
    public void setVWSessionToken(String userName, String password, String group, String token, String routerName);
    public IVWIDMAuthToken getVWSessionToken();
    public IVWIDMLibrary[] getLibraries() throws VWException;
    public VWString getVWString(int index);
    public String MapDocClassName(String docClass);
}
