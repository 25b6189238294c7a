/*
 * Remote interface through which a client drives one library of the integration service. Each call
 * throws RemoteException and Exception, and results come back as the serializable Basic*
 * snapshots. Folder listings come either whole, as an item array, or paged, as a first batch plus
 * an IFnIDMFolderContents cursor. Logon calls report their outcome as a BasicIDMLogonResult.
 * Documents, folders, stored searches and workflow links are addressed by their library id
 * strings.
 */
package filenet.vw.idm.panagon.api;

import filenet.vw.ntutil.security.base.SSPISecHandle;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Hashtable;

/**
 * Remote interface of a library served by the integration service: logon, items, document
 * classes, properties, versions and workflow links. Object types are the library's own (1
 * document, 2 folder, 12 stored search).
 */
public interface IFnIDMLibrary extends Remote
{
	/**
	 * Returns every top folder in one array; getTopFoldersWithPaging is the batched alternative.
	 */
	public BasicIDMItem[] getTopFoldersEx() throws RemoteException, Exception;
	/**
	 * The result carries at most initBufSize items, plus totals and a cursor; call its getNext
	 * until it returns null, then release it.
	 */
	public BasicIDMFolderContents getTopFoldersWithPaging(int initBufSize) throws RemoteException, Exception;
	public String[] getUsers() throws RemoteException, Exception;
	public String[] getGroups() throws RemoteException, Exception;
	public String getActiveUser() throws RemoteException, Exception;
	public BasicIDMDocClass[] docClasses() throws RemoteException, Exception;
	public BasicIDMDocClass GetDocClass(String docClassName) throws RemoteException, Exception;
	/**
	 * objType takes the library type codes listed above, for example 2 with a folder id.
	 */
	public BasicIDMItem GetObject(int objType, String objIdent) throws RemoteException, Exception;
	public BasicIDMLogonResult LogonWithToken(String token) throws RemoteException, Exception;
	public BasicIDMLogonResult Logon(String userName, String password, String group) throws RemoteException, Exception;
	/**
	 * Logs on with a Windows security context rather than a password; BasicIDMLibrary.useNWCred
	 * marks libraries that use this route.
	 */
	public BasicIDMLogonResult LogonWithNWCredential(SSPISecHandle svrContext, String tokName) throws RemoteException, Exception;
	public void Logoff() throws RemoteException, Exception;
	public Object GetProp(String propID) throws RemoteException, Exception;
	public boolean GetState(int option) throws RemoteException, Exception;
	/**
	 * The grantee arrays describe access entries, and docContents is the new document's content.
	 * The returned snapshot describes the created document.
	 */
	public BasicIDMDocument CreateDocument(String docClass, String folderIDtoFile, String fileName,
		String[] propNames, Object[] propVals, String[] granteeNames, int[] granteeTypes,
		int[] granteeAccesses, byte[] docContents) throws RemoteException, Exception;
	public String getToken() throws RemoteException, Exception;
	public boolean canCreateWorkflowLinkForDocClass(String docClass, String wfDocID) throws RemoteException, Exception;
	public boolean canCreateWorkflowLinkForDocID(String docID, String wfDocID) throws RemoteException, Exception;
	/**
	 * As in BasicIDMWorkflowLink, a link is on either a document class (linkType 0) or a document
	 * (linkType 1), which decides whether docClass or docID applies.
	 */
	public BasicIDMWorkflowLink createWorkflowLink(String docClass, String docID, String name, String subject,
		String wfDefDocID, String wfTitle, int eventType, String expression) throws RemoteException, Exception;
	/**
	 * Each argument narrows the search to links matching that document class, document, workflow
	 * definition, event type or isolated region.
	 */
	public BasicIDMWorkflowLink[] getWorkflowLinks(String docClass, String docID, String wfDefID,
		int eventType, int isolatedRegion) throws RemoteException, Exception;
	public void setLibProps(String[] propNames, Object[] values) throws RemoteException, Exception;
	public BasicIDMDocument getDocBasicProps(String id) throws RemoteException, Exception;
	public BasicIDMDocument[] getDocVersions(String id) throws RemoteException, Exception;
	/**
	 * Returns the content bytes and leaves the document checked out, unlike copyVersionContent.
	 * Use checkinVersionContent or cancelCheckout to end the checkout.
	 */
	public byte[] checkoutVersionContent(String id) throws RemoteException, Exception;
	public byte[] copyVersionContent(String id) throws RemoteException, Exception;
	public BasicIDMDocument checkinVersionContent(String id, byte[] docContents, String fileName) throws RemoteException, Exception;
	public BasicIDMDocument cancelCheckout(String id) throws RemoteException, Exception;
	public BasicIDMDocument markCheckout(String id) throws RemoteException, Exception;
	public BasicIDMDocClass getDocClassForDoc(String id) throws RemoteException, Exception;
	public BasicIDMWorkflowLink[] getChildWorkflowLinks(String id, int eventType, int isolatedRegion) throws RemoteException, Exception;
	public BasicIDMWorkflowLink[] getDocWorkflowLinksForLaunch(String id, int eventType, int isolatedRegion,
		boolean evalExpr) throws RemoteException, Exception;
	public Object getDocProp(String id, String propName) throws RemoteException, Exception;
	public Object[] getDocProps(String id, String[] propNames) throws RemoteException, Exception;
	public void setDocProps(String id, String[] keys, Object[] values) throws RemoteException, Exception;
	public BasicIDMDocument refreshDoc(String id) throws RemoteException, Exception;
	public BasicIDMItem[] getFolderContents(String id) throws RemoteException, Exception;
	/**
	 * Paged form of getFolderContents; it follows the same cursor protocol as
	 * getTopFoldersWithPaging.
	 */
	public BasicIDMFolderContents getFolderContentsWithPaging(String id, int initBufSize) throws RemoteException, Exception;
	public Object getFolderProp(String id, String propName) throws RemoteException, Exception;
	public void setFolderProps(String id, String[] keys, Object[] values) throws RemoteException, Exception;
	public BasicIDMFolder refreshFolder(String id) throws RemoteException, Exception;
	public BasicIDMStoredSearch refreshStoredSearch(String id) throws RemoteException, Exception;
	public String getVWVersion(String docId) throws RemoteException, Exception;
	public void setVWVersion(String docId, String vwVersion) throws RemoteException, Exception;
	/**
	 * The link's fields are written as relationship properties. The head is the workflow
	 * definition document, and the tail is the class or document chosen by linkType.
	 */
	public void saveWorkflowLink(BasicIDMWorkflowLink link) throws RemoteException, Exception;
	public void deleteWorkflowLink(String linkId) throws RemoteException, Exception;
	public void validateWorkflowLink(BasicIDMWorkflowLink link) throws RemoteException, Exception;
	public BasicIDMItem[] performQuery(Hashtable querySpec) throws RemoteException, Exception;
	/**
	 * objType selects which kind of object, by the type codes above, whose property descriptions
	 * are returned.
	 */
	public BasicIDMPropertyDescription[] getPropertyDescriptions(int objType) throws RemoteException, Exception;
	public void initForLinking(String vwRouterURL, String userName, String password, String token) throws RemoteException, Exception;
	public boolean userCanChangePermissions(String user, String objectId, int objType) throws RemoteException, Exception;
}
