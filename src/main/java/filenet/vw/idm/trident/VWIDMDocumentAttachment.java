/*
 * Wraps a repository document as a workflow attachment and runs its content operations from a
 * desktop client. open shows the content in a window through a getContent URL. checkout, checkin
 * and cancelCheckout use AWT file dialogs plus the toolkit's check-in dialog, and
 * showVersionListWindow shows the toolkit's version list dialog. init, called by both
 * constructors, binds the wrapped VWIDMTridentDocument and copies its version series id, library
 * label and type into inherited fields. m_localFileName is state shared between these operations:
 * checkout records where the content was saved, and checkin and cancelCheckout offer that path as
 * the default and replace it with the user's choice. After each server change the document is
 * refreshed and set again as the inherited item.
 */
package filenet.vw.idm.trident;

import com.filenet.wcm.api.Document;
import com.filenet.wcm.api.Session;
import com.filenet.wcm.api.TransportInputStream;
import com.filenet.wcm.toolkit.client.ui.WcmDlg;
import com.filenet.wcm.toolkit.client.ui.WcmDlgFactory;
import com.filenet.wcm.toolkit.client.ui.dlg.WcmDlgVersionListDialog;
import com.filenet.wcm.toolkit.util.WcmEncodingUtil;

import filenet.vw.api.VWException;
import filenet.vw.base.VWString;
import filenet.vw.base.logging.Logger;
import filenet.vw.idm.toolkit.IDMUtilities;
import filenet.vw.idm.toolkit.IVWIDMDocAttachment;
import filenet.vw.idm.toolkit.IVWIDMDocument;
import filenet.vw.idm.toolkit.IVWIDMItem;
import filenet.vw.idm.toolkit.VWIDMBaseFactory;

import java.awt.FileDialog;
import java.awt.Frame;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.Serializable;

class VWIDMDocumentAttachment extends VWIDMTridentAttachment implements Serializable, IVWIDMDocAttachment 
{
	private static Logger logger = Logger.getLogger("filenet.vw.idm");
	/**
	 * Dialog and window titles are looked up by resource key, with the English text as fallback,
	 * once when the class loads.
	 */
	private final static String s_saveForCheckout 		= new VWString("idm.trident.docAtt.saveForCheckout", "Select file name to save").toString();
	private final static String s_openTitle				= new VWString("idm.trident.docAtt.openTitle", "Document Content").toString();
	private final static String s_selectForCancelCheckout = new VWString("idm.trident.docAtt.selectForCancelCheckout", "Select the local file").toString();
	/**
	 * Full path of the local copy of the content. It is null until checkout saves a file, reset to
	 * null when checkout starts or its save dialog is cancelled, and replaced by the file picked
	 * in checkin or cancelCheckout.
	 */
	String m_localFileName = null;

    /**
     * Size in pixels of the window opened by open and checkoutAndOpen.
     */
    private final static int m_width  = 700;
    private final static int m_height = 500;
    private final static String m_className = "VWIDMDocumentAttachment";
    /**
     * Same object as the inherited m_item, kept with its concrete type so document calls such as
     * canCheckout and getBrightspireObject need no cast.
     */
    private VWIDMTridentDocument m_docItem = null;
    
	/**
	 * Any failure, including a ClassCastException when item is not a VWIDMTridentDocument, is
	 * logged and turned into a VWException with a fixed message, so the cause's text is not passed
	 * on.
	 */
	private void init( IVWIDMDocument item ) throws VWException
	{
		String m_method = "init doc";
		try
		{
		  	m_item = item;
            m_docItem = (VWIDMTridentDocument)item;
            // m_id holds the version series id rather than a single version, and open sends it as
            // vsId.
            m_id = m_docItem.getVersionSeriesId();
            m_lib = item.getLibraryId();
            m_lib = item.getLibraryLabel();
            m_libType = item.getLibraryType();
		}
		catch( Exception e )
		{
		  	logger.throwing(m_className, m_method, e);
		    throw new VWException("idm.trident.att.initDoc", "Unable to initialize the document attachment object.");		
		}
	}
	
	public VWIDMDocumentAttachment(String id, String version, String lib, int libType ) throws VWException
	{
		// Resolves the item through VWIDMTridentItem.getItem from library, id and version, then
		// defers to init.
		init((IVWIDMDocument)VWIDMTridentItem.getItem(3, lib, id, version) );
    }
    
	public VWIDMDocumentAttachment( IVWIDMItem item ) throws VWException
	{
		init((IVWIDMDocument)item);
    }

    public void open() throws VWException
    {
    	String m_method = "open";

       	StringBuffer urlBuf = new StringBuffer();    	    	
    	urlBuf.append("objectStoreName=").append(com.filenet.wcm.toolkit.util.WcmEncodingUtil.encodeLabel(m_lib)).append("&objectType=document" );   	
       	String m_version = m_docItem.getVersionId();
       	// Version id "-1" is sent as "release" and a null id as "current"; any other id is sent as
       	// is. For example, a null version gives
       	// objectStoreName=<label>&objectType=document&id=current&vsId=<encoded m_id>.
       	if( m_version != null ) {
       		if( m_version.equalsIgnoreCase("-1") )   	  
       			m_version = "release";
       	}
       	else
       		m_version = "current";
    	 
       	urlBuf.append("&id=").append(IDMUtilities.URLEncoder(m_version));
       	urlBuf = urlBuf.append("&vsId=").append(IDMUtilities.URLEncoder(m_id));
		// The query follows the getContent path appended to getBaseURL().
		String url = getBaseURL() + "getContent?" + urlBuf.toString(); 
        if( logger.isFinest() )
        	logger.finest( m_className, m_method, url );
        IDMUtilities.openWindow(url, s_openTitle, 
        							  "yes", m_width, m_height);
    }
    
    public void view() throws VWException
    {
		throw new VWException("idm.trident.att.invalidFunction", "Invalid function");
    }
    
	public void checkoutAndOpen() throws VWException
	{
	   	String m_method = "checkoutAndOpen";
	    checkout();
	    if( m_localFileName == null ) 
	    {
	    	if( logger.isFinest() )
	    		logger.finest(m_className,m_method, "No contents..");
	    	return;
	    }
	    String url = "file://" + m_localFileName;
	    logger.info(m_className,m_method, "after checkout, open URL="+url);
		IDMUtilities.openWindow(url, s_openTitle, "yes", m_width, m_height);
	}
	
	/**
	 * Saves the current content to a file the user picks, then checks the document out on the
	 * server and refreshes it. Cancelling the save dialog returns before the server checkout, and
	 * a document with no content is checked out without any dialog.
	 */
	public void checkout() throws VWException
	{
		if( !m_docItem.canCheckout() ) 			
			throw new VWException("idm.trident.att.checkout.cannotCheckout", "Insufficient privileges.  Cannot checkout {0}.",  m_docItem.getLabel());

		FileOutputStream outStream = null;
		com.filenet.wcm.api.TransportInputStream tpStream = null;
		// Cleared first so callers such as checkoutAndOpen see null unless this call picks a file.
		m_localFileName = null;		
		File localFile = null;
		String m_method = "checkout";
		try
		{
		   	com.filenet.wcm.api.Document doc = (com.filenet.wcm.api.Document)m_docItem.getBrightspireObject();
	    	if( doc == null ) {
	    		logger.warning(m_className, m_method, "Cannot checkout, no WCMObject!" );
	    		return;
	    	}
	    	try
	    	{
				tpStream = doc.getContent();
				if( tpStream != null ) {
					m_localFileName = tpStream.getFilename();	
					// The modal dialog starts in the user's home directory with the document's
					// stored file name, and show blocks until the user picks or cancels.
					FileDialog m_saveFileDialog = new FileDialog(new java.awt.Frame());
					m_saveFileDialog.setMode(FileDialog.SAVE);
					m_saveFileDialog.setTitle(s_saveForCheckout);
					m_saveFileDialog.setDirectory( System.getProperty("user.home"));
					   	
		  	    	if( logger.isFinest() )
		    	    	logger.finest(m_className, m_method, "retrieving the document content");	    		
				    if( logger.isFinest() )
						logger.finest(m_className, m_method, "document filename is " + m_localFileName);
		
					m_saveFileDialog.setFile(m_localFileName);
					if( logger.isFinest() )
						logger.finest(m_className, m_method, "Showing the Save As Dialog");
		
					m_saveFileDialog.show();
		
					if(m_saveFileDialog.getFile()==null){
						logger.info(m_className, m_method, "The user cancel the save for checkout dialog.");
						m_localFileName = null;
						return;
					}
					
					m_localFileName = m_saveFileDialog.getDirectory() + m_saveFileDialog.getFile();
					if( logger.isFinest() )
						logger.finest(m_className,m_method,"getting file name from user = "+m_localFileName );
				    localFile = new File(m_localFileName);
				    // An existing file is only logged; FileOutputStream then truncates and
				    // overwrites it.
				    if(localFile.exists()){
						logger.info(m_className, m_method, m_localFileName + " exists?");
					}
					outStream = new FileOutputStream(localFile);
					// Copies at most 1024 bytes per read until the reported content size is used
					// up or the stream ends early. For a size of 2500 the reads request 1024,
					// 1024, then 452, and each subtraction uses the count just read.
					int nLeft = (int)tpStream.getContentSize();
					byte[] contents = new byte[1024];
					int nToRead = 1024;
					for( int r = -1; nLeft > 0; nLeft -= r){
						if( nLeft < 1024 )
							nToRead = nLeft;
						else
							nToRead = 1024;
						r = tpStream.read( contents, 0, nToRead );
						if( r == -1)
							break;
						outStream.write(contents, 0, r);
					}
					// Closed and nulled here so the finally block does not close them a second
					// time.
					outStream.close();
					outStream = null;
					tpStream.close();
					tpStream = null;				
				}
	    	}
	    	catch( Exception e )
	    	{
	    		// A failure while fetching or writing content deletes any partly written file but
	    		// is not rethrown, so the server checkout below still runs.
	    		if( localFile!=null && localFile.exists() )
	    			localFile.delete();
	    	}
					
			doc.checkout();
			m_docItem.refresh();
			m_item = null;
			m_item = m_docItem;
		}
		catch( Exception e )
		{
		  	// Errors from getBrightspireObject, checkout or refresh are logged and wrapped with
		  	// the cause's message.
		  	logger.throwing(m_className, m_method, e);
		  	throw new VWException("idm.trident.att.Checkout.exception", "Checkout Exception: {0}", e.getMessage());			
		}
		finally 
		{
			// Closes whatever streams an early exit left open, ignoring close errors so they
			// cannot replace the exception already being thrown.
			try
			{
			 if( outStream != null ) {
			 	outStream.close();			 	
			 }
			 if( tpStream != null ) {
			 	tpStream.close();			 	
			 }
			}
			catch( Exception e1 )
			{
			}
		}
	}
	
    /**
     * Opens the toolkit check-in dialog with no content stream and a length of 0, then refreshes
     * the document whatever the dialog returns.
     */
    public void checkin0() throws VWException 
    {
		// Determine whether the user cannot checkin
		if( !m_docItem.canCheckin() ) 
			throw new VWException("idm.trident.att.checkout.cannotCheckin", "Insufficient privileges.  Cannot check in {0}.", m_docItem.getLabel());
		String m_method = "checkin";

	   	try
	   	{
		   	Session sess = (Session)VWIDMBaseFactory.instance().getProperties().getProperty("Session");
		   	VWTridentFactory factory = (VWTridentFactory)VWIDMBaseFactory.instance();
		   	factory.getScope();
					
	    	if( logger.isFinest() )
	    	{
	    		logger.finest(m_className, m_method, "invoke WcmDlgFactory.getCheckinDialog with m_id="+m_id);
	    	}
			WcmDlg dlg = WcmDlgFactory.getCheckinDialog(new java.awt.Frame(), sess, m_lib, m_docItem.getId(), null, 0L, 1);
			dlg.showDialog(null);
			m_docItem.refresh();
	   	}catch( Exception e )
	    {
		  	logger.throwing(m_className, m_method, e);
		    throw new VWException("idm.trident.att.doc.checkin", "{0}", e.getMessage() );
	    }		
	  }

    /**
     * Asks for a local file, then passes its stream and length to the toolkit check-in dialog, and
     * only a dialog result of 0 refreshes the document. The server content is read first just for
     * its file name, which serves as the default when no local path is remembered.
     */
    public void checkin() throws VWException 
    {
		// Determine whether the user cannot checkin
		if( !m_docItem.canCheckin() ) 
			throw new VWException("idm.trident.att.doc.checkout.cannotCheckin", "Insufficient privileges.  Cannot check in {0}.", m_docItem.getLabel());
		String m_method = "checkin";
		java.io.File localFile = null;
		java.io.FileInputStream stream = null;
		try
		{

		   	com.filenet.wcm.api.Document doc = (com.filenet.wcm.api.Document)m_docItem.getBrightspireObject();
	    	if( doc == null ) {
	    		logger.warning(m_className, m_method, "Cannot checkin, no WCMObject!" );
	    		return;
	    	}

			com.filenet.wcm.api.TransportInputStream tpStream = null;
			String docName = null;
	    	try
	    	{
				// If the content cannot be read, tpStream and docName may stay null; the failure
				// is only logged.
				tpStream = doc.getContent();
				docName = tpStream.getFilename();
				tpStream.close();
	    	}
	    	catch( Exception e )
	    	{
			  	logger.throwing(m_className, m_method, e);
	    	}

			FileDialog m_openFileDialog = new FileDialog(new java.awt.Frame());
			m_openFileDialog.setMode(FileDialog.LOAD);
			m_openFileDialog.setTitle(s_selectForCancelCheckout);
			// The default selection is the path remembered from checkout or an earlier checkin,
			// otherwise the home directory with the server file name.
			if( m_localFileName!= null ) 
			{
				File aFile = new File(m_localFileName);
				m_openFileDialog.setDirectory( aFile.getParent() );
				m_openFileDialog.setFile(aFile.getName());
		    	if( logger.isFinest() )
					logger.finest(m_className, m_method, "get a localfilename="+m_localFileName );
			}
			else {
				m_openFileDialog.setDirectory( System.getProperty("user.home"));
				if( docName != null )
					m_openFileDialog.setFile(docName);
			}
	
			m_openFileDialog.show();
	
			// On cancel, a document whose content could not be read is checked in without content
			// through its reservation, and otherwise the checkin ends with no server change.
			if(m_openFileDialog.getFile() == null )
			{
				if( tpStream == null )
				{
					logger.info(m_className, m_method, "Just checkin without contents.");
					com.filenet.wcm.api.Document reservationObj = doc.getReservation();
					if( reservationObj != null )
						reservationObj.checkin(false);
					m_docItem.refresh();
					m_item = null;
					m_item = m_docItem;
					return;				
				}
				logger.info(m_className, m_method, "No file selected.  Cancel checkin.");
		   		return;
			}
				
			String name = m_openFileDialog.getFile();
			m_localFileName = m_openFileDialog.getDirectory() + name;
		   	if( logger.isFinest() )
		    	logger.finest(m_className, m_method, "The local file of the document=" + m_localFileName);
		    localFile = new File(m_localFileName);
		    // A chosen name that does not exist ends the checkin quietly, without an exception.
		    if( ! localFile.exists() )
		    {
				logger.info(m_className, m_method, m_localFileName +  " cannot be found, checkin abort." );
		   		return;
		    }
			// The stream stays open while the dialog runs and is closed in finally.
			stream = new FileInputStream(localFile);
			Session sess = (Session)VWIDMBaseFactory.instance().getProperties().getProperty("Session");
		   	VWTridentFactory factory = (VWTridentFactory)VWIDMBaseFactory.instance();
		   	factory.getScope();
			
		   	if( logger.isFinest() )
	    		logger.finest(m_className, m_method, "invoke WcmDlgFactory.getCheckinDialog with m_id="+m_id);
			WcmDlg dlg = WcmDlgFactory.getCheckinDialog(new java.awt.Frame(), sess, m_lib, m_docItem.getId(), 
			stream, localFile.length(), 1);
			int retVal = dlg.showDialog(null);
			if( retVal == 0 ) 
			{
				m_docItem.refresh();
				m_item = m_docItem;
			}
		}
		catch( Exception e )
		{
			logger.throwing(m_className, m_method, e);
			throw new VWException("idm.trident.att.checkin", "{0}", e.getMessage());
		}
		finally 
		{
			if( stream != null ) {
				try
				{
					stream.close();
				}
				catch( Exception e1 )
				{
				}
			}
		}
	  }

	/**
	 * Lets the user pick the local copy, deletes it if present, then cancels the server
	 * reservation. Cancelling the file dialog returns before the reservation is touched, while any
	 * other failure in the local step is only logged and the cancel still goes ahead.
	 */
	public void cancelCheckout() throws VWException 
    {
		// Determine whether the user cannot cancel checkout
		if( !m_docItem.canCancelCheckout() ) 			
			throw new VWException("idm.trident.att.checkout.cannotCancelCheckout", "Insufficient privileges.  Cannot cancel checkout {0}.", m_docItem.getLabel());

		java.io.File localFile = null;
		String m_method = "cancelCheckout";
		try
		{
		   	com.filenet.wcm.api.Document doc = (com.filenet.wcm.api.Document)m_docItem.getBrightspireObject();
	    	if( doc == null ) {
	    		logger.warning(m_className, m_method, "Cannot checkout, no WCMObject!" );
	    		return;
	    	}
		   	
	    	try
	    	{
				com.filenet.wcm.api.TransportInputStream tpStream = doc.getContent();
				String docName = tpStream.getFilename();
				tpStream.close();
				if( logger.isFinest() )
					logger.finest(m_className, m_method, "get document name="+docName);
		
				FileDialog m_openFileDialog = new FileDialog(new java.awt.Frame());
				m_openFileDialog.setMode(FileDialog.LOAD);
				m_openFileDialog.setTitle(s_selectForCancelCheckout);
				if( m_localFileName!= null ) 
				{
					File aFile = new File(m_localFileName);
					m_openFileDialog.setDirectory( aFile.getParent() );
					m_openFileDialog.setFile(aFile.getName());
					if( logger.isFinest() )
		    			logger.finest(m_className, m_method, "get a localfilename="+m_localFileName );
				}
				else {
					m_openFileDialog.setDirectory( System.getProperty("user.home"));
					m_openFileDialog.setFile(docName);
				}
		
				m_openFileDialog.show();
		
				if(m_openFileDialog.getFile() == null){
					logger.info(m_className, m_method, "The user cancel selecting file for cancel checkout dialog.");
			   		return;
				}
					
				m_localFileName = m_openFileDialog.getDirectory()+m_openFileDialog.getFile();
			   	if( logger.isFinest() )
			    	logger.finest(m_className, m_method, "The local file of the document for cancelCheckout="+m_localFileName);
			    localFile = new File(m_localFileName);
			    if( localFile.exists() ){
					logger.info(m_className, m_method, m_localFileName +  " exists, deleting it" );
			    	localFile.delete();
			    }
	    	}
	    	catch( Exception e )
	    	{
			  	logger.throwing(m_className, m_method, e);
	    	}
			com.filenet.wcm.api.Document reservationObj = doc.getReservation();
			// With no reservation object no cancel call is made, but the document is still
			// refreshed.
			if( reservationObj != null )
				reservationObj.cancelCheckout();
			m_docItem.refresh();
			m_item = null;
			m_item = m_docItem;
		}
		catch( Exception e )
		{
		  	logger.throwing(m_className, m_method, e);
		    throw new VWException("idm.trident.att.CancelCheckout.exception", "Cancel Checkout Exception: {0}", e.getMessage());			
		}
	}

    /**
     * Shows the version list dialog of the document.
     */
    public void showVersionListWindow() throws VWException 
    {
   		// The dialog is created with no parent frame. Exceptions, including the VWException thrown
   		// inside, are rewrapped with only their message and are not logged.
   		String m_method = "showVersionListWindow";
	   	if( m_docItem == null )
	   	{
	    	logger.warning(m_className, m_method, "No IVWIDMItem!");
	    	return;
	   	}
	   	try
	   	{
		   	VWTridentFactory factory = (VWTridentFactory)VWIDMBaseFactory.instance();
		   	factory.getScope();
	
	   		com.filenet.wcm.api.Document doc = (com.filenet.wcm.api.Document)m_docItem.getBrightspireObject();
	   	    WcmDlgVersionListDialog dlg = 
	   	   	new WcmDlgVersionListDialog((java.awt.Frame)null, doc);
	
			if( dlg == null )
			{
				throw new VWException("idm.trident.showVersionListDialog", "Unable to retrieve the Version List Dialog" );			
			}
			dlg.showDialog(null);	   		 
	   	}
	   	catch( Exception e )
	   	{
		    throw new VWException("idm.trident.exception", "{0}", e.getMessage() );
	   	}
	}
	
    public static String _get_FILE_DATE()       { return "$Date:   16 Oct 2006 12:22:24  $"; }
	public static String _get_FILE_AUTHOR()     { return "$Author:   author1  $"; }
	public static String _get_FILE_REVISION()   { return "$Revision:   1.25  $"; }
}
