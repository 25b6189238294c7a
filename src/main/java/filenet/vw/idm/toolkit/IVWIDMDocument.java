/*
 * Extends IVWIDMItem with what only a document has: its version, its content read as one or more
 * byte arrays, check-out and check-in with can-checks for each step, and the workflow links it
 * runs under. Its document class comes from getDocClass; the workflow link methods take the same
 * event type and isolated region filters as those of IVWIDMDocClass and IVWIDMLibrary.
 */
package filenet.vw.idm.toolkit;

import filenet.vw.api.VWException;

import java.awt.Frame;
import java.io.InputStream;

/**
 * A document of the document system, with its content, versions, checkout state and workflow links.
 */
public interface IVWIDMDocument extends IVWIDMItem
{
    public String getCanonicalNameWithVer();
    public int getLibraryType();
    public String getIdWithVer();
    /**
     * Three checks before createWorkflowLink: a plain one, one against a given head workflow
     * document id, and one for the document as a workflow definition.
     */
    public boolean canCreateWorkflowLink() throws VWException;
    public boolean canCreateWorkflowLink(String headWflDocID) throws VWException;
    public boolean canCreateWorkflowLinkAsWFDefinition() throws VWException;
    public String getVersionNumber();
    public byte[] getContents() throws VWException;
    /**
     * The flag sets whether the read also checks the document out; the int overload reads a single
     * content element by index.
     */
    public byte[] getContents(boolean bCheckout) throws VWException;
    public byte[] getContents(int elementIndex) throws VWException;
    /**
     * Three check-in forms: from one byte array with an optional dialog on the parent frame, from
     * byte arrays with file names, and from file names alone; only the first two report a boolean.
     */
    public boolean checkin(Frame parent, byte docContents[], boolean withUI, String fileName, String dlgTitle) throws VWException;
    public boolean checkin(byte contents[][], String fileName[]) throws VWException;
    public void checkin(String fileNames[]) throws VWException;
    /**
     * Check-out and its cancel without any dialog; markCheckout takes no content and returns
     * nothing.
     */
    public byte[] checkoutNoUI() throws VWException;
    public void cancelCheckoutNoUI() throws VWException;
    public void markCheckout() throws VWException;
    public boolean isCheckedOut();
    public boolean canView();
    public boolean canOpen();
    public boolean canCheckout();
    public boolean canCheckin();
    public boolean canCancelCheckout();
    public IVWIDMDocClass getDocClass() throws VWException;
    public boolean isWorkflowDefinition();
    public boolean isScenarioDefinition();
    public boolean isSimulation();
    public void setMimeType(int nMimeType);
    public String getMimeType();
    public IVWIDMLink[] getWorkflowLinks(int eventType, int isolatedRegion) throws VWException;
    public IVWIDMLink[] getWorkflowLinksForLaunch(int eventType, int isolatedRegion) throws VWException;
    public IVWIDMLink createWorkflowLink(String name, String subject, String wfDefDocID, String wfTitle, int eventType, String expression) throws VWException;
    public String getVWVersion() throws VWException;
    public void setVWVersion(String vwVersion) throws VWException;
    public boolean isArchived();
    public Object[] getProps(String[] propNames) throws VWException;
    public void saveContents(byte docContents[], String fileName) throws VWException;
    public int getNumberOfContentElements() throws VWException;
    public boolean isExclusiveLockOwner() throws VWException;
    public IVWIDMFolder[] getFoldersFiledIn() throws VWException;
    public byte[][] getContentElements() throws VWException;
    public String[] getContentElementsToFile() throws VWException;
    /**
     * The streams, content names and content types come as three separate arrays.
     */
    public void checkinFromStreams(InputStream[] docInputStreams, String[] ioContentNames, String[] ioContentTypes) throws VWException;
}
