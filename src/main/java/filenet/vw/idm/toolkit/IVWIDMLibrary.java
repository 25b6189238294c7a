/*
 * Extends IVWIDMItem with the logon to a library and everything that needs one: creating
 * documents, fetching documents, folders, custom objects and stored searches by id, listing users
 * and groups, queries, and workflow links. When an operation needs a logon the user has not made,
 * the document system throws VWNoLogonException.
 */
package filenet.vw.idm.toolkit;

import filenet.vw.api.VWException;

import java.awt.Container;
import java.io.InputStream;
import java.util.Hashtable;

/**
 * A library (object store) of the document system.
 */
public interface IVWIDMLibrary extends IVWIDMItem
{
    public boolean isLoggedOn();
    /**
     * Four ways in: a dialog on the parent container that returns a boolean and throws a plain
     * Exception, a name with password and group, a token, or initForLinking with a router URL.
     */
    public boolean logon(Container parent) throws Exception;
    public void logon(String name, String pw, String group) throws VWException;
    public void logoff() throws VWException;
    public void logonWithToken(String token) throws VWException;
    /**
     * Properties are given as a names array and a values array, and access as three arrays of
     * grantee names, types and accesses; the stream form differs only in taking the content from
     * an InputStream.
     */
    public IVWIDMDocument createDocument(String docClass, IVWIDMFolder filedInFolder, String fileName, String[] propNames, Object[] propVals, String[] granteeNames, int[] granteeTypes, int[] granteeAccesses, byte[] docContents) throws VWException;
    public IVWIDMDocument createDocumentFromStream(String docClass, IVWIDMFolder filedInFolder, String fileName, String[] propNames, Object[] propVals, String[] granteeNames, int[] granteeTypes, int[] granteeAccesses, InputStream in) throws VWException;
    public IVWIDMDocClass getDocClass(String docClassName) throws VWException;
    public IVWIDMDocClass[] docClasses() throws VWException;
    public IVWIDMDocument getDocument(String id) throws VWException;
    public IVWIDMFolder getFolder(String id) throws VWException;
    public IVWIDMItem getCustomObject(String customObjectID) throws VWException;
    public IVWIDMItem getStoredSearch(String id) throws VWException;
    public String getActiveUser() throws VWException;
    public String[] getUsers() throws VWException;
    public String[] getGroups() throws VWException;
    public boolean hasWorkflowLinkSupport();
    /**
     * Two checks before createWorkflowLink, by document class or by document id, each against a
     * workflow document id.
     */
    public boolean canCreateWorkflowLinkForDocClass(String docClass, String WfDocID) throws VWException;
    public boolean canCreateWorkflowLinkForDocID(String docID, String WfDocID) throws VWException;
    public IVWIDMLink createWorkflowLink(String docClass, String docID, String name, String subject, String wfDefDocID, String wfTitle, int eventType, String expression) throws VWException;
    public IVWIDMLink[] getWorkflowLinks(String docClass, String docID, String wfDefID, int eventType, int isolatedRegion) throws VWException;
    /**
     * The query is given as a Hashtable of settings rather than as text.
     */
    public IVWIDMItem[] performQuery(Hashtable querySpecification) throws VWException;
    /**
     * Unlike the item's own method, this one takes the object type whose property descriptions are
     * wanted.
     */
    public IVWIDMPropertyDescription[] getPropertyDescriptions(int objType) throws VWException;
    public void initForLinking(String vwRouterURL, String name, String pw, String token) throws VWException;
}
