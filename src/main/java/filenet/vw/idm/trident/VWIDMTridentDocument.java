package filenet.vw.idm.trident;

import com.filenet.wcm.api.ContainableObject;
import com.filenet.wcm.api.Document;
import com.filenet.wcm.api.Folder;
import com.filenet.wcm.api.Folders;
import com.filenet.wcm.api.Properties;
import com.filenet.wcm.api.Property;
import com.filenet.wcm.api.Session;
import com.filenet.wcm.api.TransportInputStream;
import com.filenet.wcm.api.VersionSeries;
import com.filenet.wcm.toolkit.client.ui.WcmDlg;
import com.filenet.wcm.toolkit.client.ui.WcmDlgFactory;
import com.filenet.wcm.toolkit.client.ui.WcmDlgItem;

import filenet.vw.api.VWAttachment;
import filenet.vw.api.VWException;
import filenet.vw.base.logging.Logger;
import filenet.vw.base.logging.VWTimerLog;
import filenet.vw.idm.toolkit.IVWIDMDocClass;
import filenet.vw.idm.toolkit.IVWIDMDocument;
import filenet.vw.idm.toolkit.IVWIDMFolder;
import filenet.vw.idm.toolkit.IVWIDMItem;
import filenet.vw.idm.toolkit.IVWIDMLink;
import filenet.vw.idm.toolkit.VWIDMBaseFactory;

import java.awt.Frame;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Iterator;
import java.util.List;

/**
   VWIDMTridentDocument implements IDM Document for Trident Toolkit.
*/

public final class VWIDMTridentDocument extends VWIDMTridentItem
	implements IVWIDMDocument
{
	
	private static final String m_className = "VWIDMTridentDocument"; 
	//VersionSeries object
	VersionSeries m_versionSeries = null;    
    
    //flag to indicate (from the Link) which version is to be used
    boolean m_useCurrentVersion = false;
    boolean m_useReleasedVersion = false;
    
    boolean m_isExternalReference = false;
    
    String m_mimeType = null;
    
    String m_fileName = null;
   
    //names of the current user
	private String[] m_currentUser = null;
	      
    /**
        Retrieve the version series, the current user and the file name
        so that they are easily available later.
    */
    private void getProps()
    {	
		String m_method = "getProps:";
   	
       	try
       	{
			//Only if versionSeries is not yet defined
    	    if(m_versionSeries == null)
    	    	m_versionSeries = (VersionSeries)getProp("VersionSeries");
    	
    	    m_currentUser = ((VWTridentFactoryProperties)VWIDMBaseFactory.instance().getProperties()).getCurrentUser();
    	    try
    		{
    			m_fileName = ((Document)m_wcmObject).getFilename();
    		}
    		catch(Exception e)
    		{    			
    			// If the filename cannot be read, the fixed name "CEDOC" is used, so getFileName
    			// never returns null once this step has run.
    			m_fileName = "CEDOC";
    		}    	
    	
    		if(logger.isFinest())
    			logger.finest(m_className, m_method, "Current User =" + Logger.asString(m_currentUser) +
    					", VersionSeries =" + m_versionSeries.getId() + ", libId=" + m_lib.getId());
		}
		catch(Exception e)
		{
			logger.throwing(m_className, m_method+getId(), e);
		}
    }
    
    //*********
    //   Constructors
    //*********

    /**
        Constructs a new object from a Document retrieved from the toolkit.
        
        @param       objDoc   the Document retrieved from the API
        @param       lib      the library in which this object is retrieved.
        
    */
    protected VWIDMTridentDocument(Document objDoc, VWIDMTridentLibrary lib)
    {
    	String m_method = "CTOR 1";
	   	// On null input the object is left half built, with no library or label property; later
	   	// calls that use m_lib will fail.
	   	if(objDoc == null)
	   	{
	   		logger.warning(m_className, m_method, "No WcmObject 1!");
	   		return;
	   	}
	   	    	
    	m_wcmObject = objDoc;
    	m_lib = lib;    	
        m_labelPropName = m_lib.getDocumentNameProperty();

    	getProps();  
    }
    
    protected VWIDMTridentDocument(Document objDoc, VWIDMTridentLibrary lib, WcmDlgItem dlgItem)
    	throws VWException
    {    
    	String m_method = "CTOR 2 (from dialog)";
	   	if(objDoc == null)
	   	{
	   		logger.warning(m_className, m_method, "No WcmObject 2!");
	   		return;
	   	}
	   	
    	m_lib = lib;    	
    	m_dlgItem = dlgItem;
        m_labelPropName = m_lib.getDocumentNameProperty();

    	m_wcmObject = objDoc;
    	    	    	
    	//Since we might use the current version, we should parse out the version series
    	getProps();
		if(m_versionSeries == null)
			throw new VWException("idm.trident.IDMTridentDocument.noVersionSeries", "No Version Series object is available.");
    		    	
    	// With no dialog item, choice 3 falls to the default case and keeps the exact document
    	// that was passed in.
    	int versionChoice = 3;
    	if (dlgItem != null)
    		versionChoice = dlgItem.getVersionChoice();
    	
		switch(versionChoice)
		{
			case 1:
				//Retrieve the released version
				m_wcmObject = m_versionSeries.getReleasedVersion();
				// If there is no released version, this falls back to the current version and
				// marks it as generic.
				if(m_wcmObject == null)
				{
					logger.warning(m_className, m_method, "This document does not have released version.., use current..");
					m_useCurrentVersion = true;
					m_wcmObject = m_versionSeries.getCurrentVersion();
					logger.info(m_className, m_method, "Using current version. id="+m_wcmObject.getId());
					break;
				}					
				else
				{
					m_useReleasedVersion = true;
					logger.info(m_className, m_method, "Using released version.id="+m_wcmObject.getId());
				}
				break;
			case 2:
				//Retrieve the current version
				m_useCurrentVersion = true;
				m_wcmObject = m_versionSeries.getCurrentVersion();
				if(m_wcmObject != null)
					logger.info(m_className, m_method, "Using current version. id="+m_wcmObject.getId());
				break;
			default:
				break;
		}    	

		// Case 2 can leave the object null when there is no current version; this check turns that
		// into an exception.
		if(m_wcmObject == null)
			throw new VWException("idm.trident.NoWcmObject", "Unable to retrieve the WcmObject.");
    }
        
    public String getVersionSeriesId()
    {
    	if(m_versionSeries != null)
    		return m_versionSeries.getId();
    	else
			return null;
    }
    
    /**
     * The version id encodes the version mode: null means generic (current), "-1" means released,
     * and otherwise it is the document id of this exact version.
     */
    public String getVersionId()
    {
    	//If Generic
    	if(m_useCurrentVersion)
    		return null;
    		
    	//If Release
		if( m_useReleasedVersion )
			return "-1";
		else
    	    return getId();
    }

    /**
        Constructs a new object from a Document and VersionSeries retrieved from the toolkit.
        
        @param       versionSeries   the VersionSeries retrieved from the API
        @param       objDoc   the Document retrieved from the API
        @param       lib    the library in which this object is retrieved.
        @param       wantCurrent   use the current version of the version series
        @param       wantReleased  use the released version of the version series
        
    */
    protected VWIDMTridentDocument(VersionSeries versionSeries, Document objDoc, 
    	VWIDMTridentLibrary lib, boolean wantCurrent, boolean wantReleased)
    {
    	String m_method = "CTOR 3, with VersionSeries";
    	// Returning early leaves m_lib and m_wcmObject unset.
    	if(versionSeries == null)
    	{
    		logger.warning(m_className, m_method, "No WcmObject for VersionSeries!!");
    		return;
    	}
    	m_versionSeries = versionSeries;
    	
    	// wantCurrent takes precedence over wantReleased when both are true.
    	if(wantCurrent)
    	{
    		objDoc = m_versionSeries.getCurrentVersion();    		
    		m_useCurrentVersion = true;
    	}
    	else if(wantReleased)
    	{
    		objDoc = m_versionSeries.getReleasedVersion();
    		m_useReleasedVersion = true;
    	}
    	    	
    	// A null document is only logged, so later calls that cast m_wcmObject can fail.
    	if(objDoc == null)
    		logger.warning(m_className, m_method, "No document available!");
    	m_wcmObject = objDoc;
    	m_lib = lib;
        m_labelPropName = m_lib.getDocumentNameProperty();

		if(logger.isFinest())
		{
	    	logger.finest(m_className, m_method, getId() + ", useCurrentVersion=" + 
    			new Boolean(m_useCurrentVersion).toString() + ", useReleasedVersion=" +
    			new Boolean(m_useReleasedVersion).toString());
    	}
    	    	
    	getProps();     	
    }

    
    /**
        Returns the id of the library.
    */
    public String getLibraryId() 
    {
    	return m_lib.getId();
    }


    /**
        Returns the label of the library.
    */
    public String getLibraryLabel() 
    {
       return m_lib.getLabel();
    }

    /**
        Returns the canonical name of the object.  This must be unique within
        the group of other idmObjects.
        The format:
        <p>
        <li>first field:  meta-data library type</li>
        <li>:</li>
        <li>second field:  library name</li>
        <li>:</li>
        <li>third field: id of this object</li>
        <li>:</li>
        <li>fourth field: version (if version does not exist, should be empty)</li>
        <p>
        @return unique canonical name as defined above.
    */
    public String getCanonicalName()
    {
	    String m_method = "getCanonicalName";
	    // The format is type:library:seriesId:version. The version is empty for current, -1 for
	    // released, and the document id otherwise. For example, a released document gives
	    // "3:lib:{series}:-1".
	    String id = m_versionSeries == null ? "" : m_versionSeries.getId();
	    String version = getId();

		//Generic
		if(m_useCurrentVersion)
			version = "";
		else if(m_useReleasedVersion)
			version =  "-1";

	    String res = Integer.toString(3) + ":" +
		    m_lib.toString() + ":" +
		    id + ":" +
		    version;

		if(logger.isFinest())
			logger.finest(m_className, m_method, "returns=" + res);
	    return res;
	    
    }

    
    /**    
        Returns a VWAttachment object that tracks the IDM object.  It contains a subset of the
        information (e.g. library type, id, version, and name) to enable it to find the object in
        IDM whenever it is needed.
        
        @return the newly created VWAttachment object.
        @exception VWException if the VWAttachment cannot be created.
    */    
    public VWAttachment getVWAttachment() throws VWException
    {
    	String m_method = "getVWAttachment";
    	VWAttachment ret =
    	    new VWAttachment();
        ret.setType(getType());
        ret.setLibraryType(getLibraryType());
        ret.setLibraryName(getLibraryLabel());
    	// The attachment points at the version series, not the document, and getVersionId picks
    	// the version within it.
    	ret.setId(m_versionSeries == null ? null : m_versionSeries.getId());
    	ret.setVersion(getVersionId());
        ret.setAttachmentName(getLabel());
	    if(logger.isFinest())
	    	logger.finest(m_className, m_method, "returns " + ret.toString());

		return ret;    	
    }    

    /**
        List sub-items of this object.  Ignored for this object
    */    
    public IVWIDMItem[] list(boolean dirOnly) throws VWException
    {
        return null;
    }

    /**
        Retrieves a specific property
        
        @param       propName   The property name.
        
        @return the property value, if found
        
        @exception   VWException   if the property cannot be retrieved
    */
    public Object getProp(String propName) throws VWException
    {
	    return getProp((Document)m_wcmObject, propName);
    }
    

    /**
        Saves the properties to the IDM system.
    */
    public void save() throws VWException
    {
      	String m_method = "save:" + getId();
		Properties propsToSave = getSaveProperties();
		if(propsToSave != null)
		{
	    	try
	    	{    	    	
    	    	((Document)m_wcmObject).setProperties(propsToSave);
    	    	// Pending property changes are cleared only after a successful save. On failure
    	    	// they are kept, and the error is thrown as a VWException.
    	    	m_props.clear();
	    	}
	    	catch(Exception e)
	    	{
			    logger.throwing(m_className, m_method, e);
			    throw new VWException("idm.trident.IDMTridentDocument.save", "{0}", e.getMessage());
	    	}
	    }
    }
    
    /**
        Get the type of this object.
        
        @return the document object type (3)
    */
    public int getType()
        { return 3; }
        
    /**
        Get the version number.
        
        @return the version number or null if there is no version number
    */
    public String getVersionNumber()
    {
    	try
    	{
            // The version number comes out as "major.minor", for example 2.1. If either property
            // is missing, the toString call throws and the method returns null.
            return getProp("MajorVersionNumber").toString() + "." + getProp("MinorVersionNumber").toString();
        }        
        catch(Exception e)
        {
            return null;
        }
    }
        

    public byte[] getContents() throws VWException    
    {
    	return getContents((Document)m_wcmObject, 1);
    }

    public byte[] getContents(boolean bCheckout) throws VWException    
    {
    	String m_method = "getContents:" + getId() + "bCheckout=" + (new Boolean(bCheckout).toString());
        logger.entering(m_className, m_method);

    	try
    	{
	        Document theDoc = null;
	        if(bCheckout)
		    {
	        	// When check-out is not allowed, for example because the document is already
	        	// reserved, it is skipped and the existing reservation is read if there is one.
	        	if( canCheckout() )
		        	m_versionSeries.checkout();
		        	
	            //Get the reservation object and read its content once.
		    	try
		    	{
		    		theDoc = ((Document)m_wcmObject).getReservation();
		    		// The reservation content is opened and closed straight away without being
		    		// read. Any failure falls back to the original document.
		    		TransportInputStream in = theDoc.getContent();
		    		in.close();
		    	}
		    	catch(Exception e)
		    	{
		    		if(logger.isFinest())
		    			logger.finest(m_className, m_method, "IGNORABLE exception: " + e.getMessage());
		    		
		    		//fall back to the original object below
		    		theDoc = null;
		    	}
		    	    	
		    	//Refresh the original object
		    	refresh();
		    	if(logger.isFinest())
		    		logger.finest(m_className, m_method, "finished checkedout");
    		}
    		
    		//if no reservation object, just use the current version or m_wcmObject.
    		if(theDoc == null)
    		    theDoc = (Document) m_wcmObject;
    		    		    	
	        return getContents(theDoc, 1);
     	}            	 	
        //Client should expect VWException
        catch(VWException ve)
        {
        	throw ve;
        }
        finally
        {
    		logger.exiting(m_className, m_method);
    	}
    }

    public boolean checkin(Frame parent, byte[] contents, boolean withUI, String filename, String dialogTitle) throws VWException
    {
      	String m_method = "checkin:" + getId();
      	
      	TransportInputStream in = null;

    	try
    	{
			if(withUI)
	        {
				if(logger.isFinest())
					logger.finest(m_className, m_method, "Lib=" + m_lib.getLabel() + ", libId=" + m_lib.getId() +
						", for id=" + getId() + ", filename=" + (filename == null ? "NONAME" : filename));
	    	    
	    	    Session sess = (Session)VWIDMBaseFactory.instance().getProperties().getProperty("Session");
	    	    ((VWTridentFactory)VWIDMBaseFactory.instance()).getScope();
	    	    WcmDlg dlg = WcmDlgFactory.getCheckinDialog(parent, sess, m_lib.getId(),
					getId(), new ByteArrayInputStream(contents), contents == null ? 0 : contents.length,
					1);
					
				if(logger.isFinest())
					logger.finest(m_className, m_method, "got " + (dlg == null ? "" : "NON-") + "NULL WcmDlg from getCheckinDialog..");

				//Set the requested Dialog Title
				dlg.setTitle(dialogTitle);
				//set the filename and mimetype of the document if we know it.
				dlg.setFilename(filename);
				String mimeType = getMimeType();
				if(logger.isFinest())
					logger.finest(m_className, m_method, "Setting MIME type: " + mimeType);

				dlg.setMimeType(mimeType);

				int res = dlg.showDialog(parent);
				
				//Refresh the document with new one
				if(res == 0)
					refresh();
				
				return res == 0;
	        }
	        else
	        {
				if(logger.isFinest())
					logger.finest(m_className, m_method, "NOUI");
	        	
				Document reservationObj = ((Document)m_wcmObject).getReservation();
				//If no reservation object
				if(reservationObj == null)
				{
					logger.warning(m_className, m_method, "No Reservation object?");
					return false;
				}
				
				in = new TransportInputStream(new ByteArrayInputStream(contents));
				in.setMimeType(getMimeType());
				in.setFilename(filename);
				// This check-in passes true, so setting content also checks the document in.
				// saveContents passes false and leaves it reserved.
				reservationObj.setContent(in, true, false);
				in.close();
				in = null;
										
				//Refresh the orig Document too
				refresh();
				return true;
			}
		}
		catch(Exception e)
		{
		    logger.throwing(m_className, m_method, e);
		    throw new VWException("idm.trident.IDMTridentDocument.checkinWithUI", "{0}", e.getMessage());
		}
		finally
		{
			if(in != null)
			{
				try
				{
					in.close();
				}
				catch(Exception ex){}
			}
		}
    }

    public byte[] checkoutNoUI() throws VWException
    {            
		return getContents(true);
    }    


    /**
        Cancels the checkout of the checked out document.
        @exception VWException the check out could not be canceled.
    */
	public void cancelCheckoutNoUI() throws VWException 
	{
    	String m_method = "cancelCheckoutNoUI:" + getId();
    	try
    	{
			Document reservationObj = ((Document)m_wcmObject).getReservation();
			//If no reservation object
			if(reservationObj == null)
			{
				logger.warning(m_className, m_method, "No reservation object?");
				return;
			}
    	 	
    	 	reservationObj.cancelCheckout();
    	 	refresh();    		
    	 	return;
    	}
    	catch(Exception e)
    	{
		    logger.throwing(m_className, m_method, e);
		    throw new VWException("idm.trident.IDMTridentDocument.cancelCheckoutNoUI", "Failed to cancel checkout.  {0}", e.getMessage());
		}
	}

	//Marks the document as checked out without actually retrieving the contents.
	public void markCheckout() throws VWException
	{
    	String m_method = "markCheckout";

    	try
    	{
			m_versionSeries.checkout();
			refresh();
		}
		catch(Exception e)
		{
		    logger.throwing(m_className, m_method, e);
		    throw new VWException("idm.trident.IDMTridentDocument.markCheckout", "Failed to checkout document.  {0}", e.getMessage());
		}
	}
    
    /**
        Determines if the retrieved object is the result of a checkout.
    
        @return true if the object is the result of the checkout.
    */    
    public boolean isCheckedOut()
    {
	    boolean res = isReserved();
	    if(logger.isFinest())
		    logger.finest(m_className, "isCheckedOut", getLabel() + " is " + (res ? "" : "not") + " checked out.");
	    return res;            
    }
    
    /**
        Determines if the retrieved object can be viewed.
    
        @return true if the object can be viewed.
    */    
    public boolean canView()
    {
    	return false;
    }

    /**
        Determines if the retrieved object can be opened.
    
        @return true if the object can be opened.
    */    
    public boolean canOpen()
    {
    	String m_method = "canView";
    	try
    	{
    		int asMask = ((Document)m_wcmObject).getAccessMask();

		    // Bit 0x80 of the access mask is the only test for opening; if the mask cannot be
		    // read, the method returns false.
		    boolean res = (asMask & 0x80) != 0;
		    
		    if(logger.isFinest())
			    logger.finest(m_className, m_method, m_currentUser[0] + " can" + (res ? "" : "not") + 
			    	" view " + getLabel());
		    return res;		    
		}
		catch(Exception e)
		{
		    logger.throwing(m_className, m_method, e);
		}
		return false;
    }
    
    /**
        Determines if the retrieved object can be checked out.
    
        @return true if the object can be checked out.
    */    
    public boolean canCheckout()
    {
    	String m_method = "canCheckout";
    	try
    	{
    		// Check-out needs a document that is not an external reference, not already reserved,
    		// and the current version, plus access bits 0x80, 2 and 4 all set.
    		boolean res = (!isExternalReference() && !isReserved() && isCurrentVersion());
    		int asMask = ((Document)m_wcmObject).getAccessMask();
		    res = res && (asMask & 0x80) != 0 &&
		    		(asMask & 2) != 0 &&
		    		(asMask & 4) != 0;		    
		    if(logger.isFinest())
			    logger.finest(m_className, m_method, m_currentUser[0] + " can" + (res ? "" : "not") + 
			    	" check out " + getLabel());
		    return res;
		}
		catch(Exception e)
		{
		    logger.throwing(m_className, m_method, e);
		}
		return false;
    }

	//Returns the access mask of the reservation object, or 0 if there is none.
    private int getReservationSecurityMask()
    {
    	String m_method = "getReservationSecurityMask";
    	try
    	{
    		// Returns 0 when not reserved, which makes every mask test in the callers fail.
    		if(!isReserved())
    			return 0;
				Document reservationObj = ((Document)m_wcmObject).getReservation();
				//If no reservation object
				if(reservationObj == null)
				{
					logger.warning(m_className, m_method, "isReserved, and yet, I cannot get reservation object!");
					return 0;
				}
				
				return reservationObj.getAccessMask();
		}
		catch(Exception e)
		{
			logger.throwing(m_className, m_method, e);
		}
		return 0;
    }

    public boolean isExclusiveLockOwner() throws VWException
    {
    	boolean res = false;
      	String m_method = "isExclusiveLockOwner:" + getId();
      	
      	try
      	{
    		if(isReserved())
    		{
				Document reservationObj = ((Document)m_wcmObject).getReservation();
				//If no reservation object
				if(reservationObj == null)
				{
					logger.warning(m_className, m_method, "isReserved, and yet, I cannot get reservation object!");
					return res;
				}
				
				int resSecMask = reservationObj.getAccessMask();
				//Must have the required access rights and not externalReference
				res = !isExternalReference() && 
					(resSecMask & 4) != 0 &&
			    	(resSecMask & 2) != 0;

				if(res)
				{
					//exclusive owner if ReservationType is exclusive (32)
					res = reservationObj.getPropertyIntValue("ReservationType") == 32;
					if(res)
					{
						if(logger.isFinest())
							logger.finest(m_className, m_method, "isExclusiveLocked");

						String lockOwner = reservationObj.getPropertyStringValue("Creator");
						if(logger.isFinest())
							logger.finest(m_className, m_method, "LockOwner (" + getLabel() + ") is " + lockOwner);
						res = checkCurrentUser(lockOwner);										
					}
    			}
			}
			else
			{
				if(logger.isFinest())
					logger.finest(m_className, m_method,"is not reserved!");				
			}
      	}
      	catch(Exception e)
      	{
			logger.throwing(m_className, m_method, e);
      	}            	      	
		finally
		{
			if(logger.isFinest())
				logger.finest(m_className, m_method, new Boolean(res).toString());
		}
		return res;
    }
    
    //Returns true if the user is the current user
    private boolean checkCurrentUser(String user)
    {
    	//nobody is ALWAYS not current user
    	if(user == null)
    		return false;

		// The current user is kept as several names; a match against any of them counts, and a
		// missing list matches nobody.
		int nUserNames = m_currentUser == null ? 0 : m_currentUser.length;
		for(int i = 0; i < nUserNames; i++)
		{
			if(user.equalsIgnoreCase(m_currentUser[i]))
				return true;
		}
    	return false;
    }
    
    //True if the reservation is not exclusive, or the current user
    //owns the exclusive lock.
    private boolean canAssumeCheckout()
    {
    	boolean res = false;
      	String m_method = "canAssumeCheckout:" + getId();
      	
      	try
      	{
    		if(isReserved())
    		{    		    
				Document reservationObj = ((Document)m_wcmObject).getReservation();
				//If no reservation object
				if(reservationObj == null)
				{
					logger.warning(m_className, m_method, "isReserved, and yet, I cannot get reservation object!");
					return res;
				}
				
				boolean bSameLockOwner = false;
    			//check if there is exclusive lock
				boolean isExclusiveReservation = reservationObj.getPropertyIntValue("ReservationType") == 32;

    			if(isExclusiveReservation)
    			{
					if(logger.isFinest())
						logger.finest(m_className, m_method, "isExclusiveLocked");

					String lockOwner = reservationObj.getPropertyStringValue("Creator");
					if(logger.isFinest())
						logger.finest(m_className, m_method, "LockOwner (" + getLabel() + ") is " + lockOwner);
					bSameLockOwner =  checkCurrentUser(lockOwner);										
    			}
    			
    			// A non-exclusive reservation can be taken over by anyone; an exclusive one only
    			// by a user whose name matches the creator, ignoring case.
    			res = !isExclusiveReservation || bSameLockOwner;
			}
			else
			{
				if(logger.isFinest())
					logger.finest(m_className, m_method,"is not reserved!");				
			}
      	}
      	catch(Exception e)
      	{
			logger.throwing(m_className, m_method, e);
      	}            	      	
		finally
		{
			if(logger.isFinest())
				logger.finest(m_className, m_method, new Boolean(res).toString());
		}
		return res;
    }


    /**
        Determines if the retrieved object can be checked in.
    
        @return true if the object can be checked in.
    */    
    public boolean canCheckin()
    {
        String m_method = "canCheckin"; 
    	int resSecMask = getReservationSecurityMask();
    	//Must have the required access rights and not externalReference
    	boolean res = !isExternalReference() && isReserved() && 
			(resSecMask & 4) != 0 &&
	    	(resSecMask & 2) != 0 && canAssumeCheckout();
	    
	    if(logger.isFinest())
		    logger.finest(m_className, m_method, m_currentUser[0] + " can" + (res ? "" : "not") + 
		    	" check in " + getLabel());
	    return res;            
	}

    /**
        Determines if the retrieved object can have its checkout canceled.
    
        @return true if the object can have its checkout canceled.
    */    
    public boolean canCancelCheckout()
    {
        String m_method = "canCancelCheckout"; 
    	int resSecMask = getReservationSecurityMask();
    	//Must have the required access rights and not externalReference
    	boolean res = !isExternalReference() && 
    		isReserved() && 
			(resSecMask & 4) != 0 &&
	    	(resSecMask & 2) != 0 && 
			(resSecMask & 0x10000) != 0 && canAssumeCheckout();
	    
	    if(logger.isFinest())
		    logger.finest(m_className, m_method, m_currentUser[0] + " can" + (res ? "" : "not") + 
		    	" cancel checkout " + getLabel());
	    return res;            
	}

    
    //*******************************************************************
    //Document only
    //*******************************************************************
    
    /**
       Get the Document Class description.
    */
    public IVWIDMDocClass getDocClass() throws VWException
    {
    	return getClassDescription();
    }

    /**
       Determine if this document is a workflow definition.
       
       @return true if this document is a workflow definition.
    */
    public boolean isWorkflowDefinition()
    {
    	try
    	{
    		return getDocClass().isWorkflowDefinition();
    	}
    	catch(Exception e)
    	{
    		return false;
		}
    }        
    
    /**
       Determine if this document is a scenario definition.
       
       @return true if this document is a scenario definition.
    */
    public boolean isScenarioDefinition()
    {
    	try
    	{
    		return getDocClass().isScenarioDefinition();
    	}
    	catch(Exception e)
    	{
    		return false;
		}
    }        
    
    /**
       Determine if this document is a simulation.
       
       @return true if this document is a simulation.
    */
    public boolean isSimulation()
    {
    	try
    	{
    		return getDocClass().isSimulation();
    	}
    	catch(Exception e)
    	{
    		return false;
		}
    }        
    
    /**
       Set the MimeType of the document.
       
       @param nMimeType the mime type to set this document (0: scenario definition,
       		1: workflow definition, 2: XPDL workflow definition).
    */
    public void setMimeType(int nMimeType)
    {
    	switch(nMimeType)
    	{
    		// The type is set only when the document class agrees; otherwise the cached MIME type
    		// is left as it was.
    		case 0:
    			if(isScenarioDefinition())
					m_mimeType = "application/x-filenet-scenariodefinition";
    			break;
    		case 1:
    			if(isWorkflowDefinition())
					m_mimeType = "application/x-filenet-workflowdefinition";
    			break;
    		case 2:
    			if(isWorkflowDefinition())
					m_mimeType = "application/x-filenet-xpdlworkflowdefinition";
    			break;
    	}
    }
        
    /**
       Get the MimeType of the document.
       
       @return the mime type of the document, or null if it cannot be retrieved.
    */
    public String getMimeType()
    {
		String method = "getMimeType:" + getId();
    	
        try
        {
		    // The MIME type is cached after the first successful read and is never re-read, even
		    // after refresh.
		    if(m_mimeType == null)
		    {    	
		    	m_mimeType = m_wcmObject.getPropertyStringValue("MimeType");
            	if(logger.isFinest())
			    	logger.finest(m_className, method, "MimeType = " + m_mimeType);
            }
        }
        catch(Exception ex)
        {
           logger.throwing(m_className, method, ex);
        }
        return m_mimeType;
    }
 
    //***********************************************************
    //  Workflow Specific
    //***********************************************************
    
    /**
    	Workflow-specific functionality.  Not supported for this class.
    	
    	@param		eventType  what kind of link to return
    	@param		isolatedRegion	specifies to what object this would apply.
    
		@return always null.
    */
	public IVWIDMLink[] getWorkflowLinks(int eventType, int isolatedRegion) throws VWException
	{
		return null;
	}

	public IVWIDMLink[] getWorkflowLinksForLaunch(int eventType, int isolatedRegion) throws VWException
	{
		return null;
	}

    /**
        Determine if you can create a diagram from this document.  Always false for this class.
        
        @param       headWfDefID   This specifies if we are creating an impartial additional worklet.
        @return false.
     */
     public boolean canCreateWorkflowLink(String headWfDefID) throws VWException
     {
     	return false;
     }     

    /**
        Determine if you can create a diagram from this document.  Always false for this class.
        
        @return false.
     */
     public boolean canCreateWorkflowLink() throws VWException
     {
     	return false;
     }
     
     public boolean canCreateWorkflowLinkAsWFDefinition() throws VWException
     {
     	return false;
     }
     
    /**
    	Workflow-specific functionality.  Not supported for this class.

		@return always null.
    */
    public IVWIDMLink createWorkflowLink(String linkName, String wfSubject, String wfDefID,
    	String wfTitle, int eventType, String expression) throws VWException
	{
		return null;
	}
	
    //***********************************************************
    //  Miscellaneous Methods
    //***********************************************************
    
    /**
     	Returns the canonical name of this object including the id of this version.
     */
     public String getCanonicalNameWithVer()
     {
	    String m_method = "getCanonicalNameWithVer";
	    String id = m_versionSeries == null ? "" : m_versionSeries.getId();
	    String version = getId();

	    // Unlike getCanonicalName, this always appends this object's own document id, whatever
	    // version mode is set.
	    String res = Integer.toString(3) + ":" +
		    m_lib.toString() + ":" +
		    id + ":" +
		    version;

		if(logger.isFinest())
			logger.finest(m_className, m_method, "returns=" + res);
	    return res;
     }

     /**
     	Returns the id followed by the version number.
     */
     public String getIdWithVer()
     {
        // When the version number is unavailable, this yields "id:null".
        return getId() + ":" + getVersionNumber();
     }

    /**
    	Retrieves the VWVersion attribute.
    	@exception VWException  the attribute cannot be retrieved.
    */
    public String getVWVersion() throws VWException
    {
    	String m_method = "getVWVersion:" + getId();
    	try
    	{
			String res = m_wcmObject.getPropertyStringValue("VWVersion");
            if(logger.isFinest())
		    	logger.finest(m_className, m_method, "VWVersion = " + res);
		    return res;
		}
        catch(Exception e)
        {
		    logger.throwing(m_className, m_method, e);
		    throw new VWException("idm.trident.IDMTridentDocument.noVWVersion", "Failed to get VWVersion. {0}.", e.getMessage());
        }
    }

    /**
    	Sets the VWVersion attribute and saves the properties.
    */
    public void setVWVersion(String vwVersion) throws VWException
    {
    	String m_method = "setVWVersion:"+vwVersion;
    	logger.entering(m_className, m_method);
    	setProp("VWVersion", vwVersion);
		save();				
    	logger.exiting(m_className, m_method);
    }

    
    public boolean isArchived()
    {
    	return false;
    }    

    //***********************************************************
    //  Private methods
    //***********************************************************
    
    private boolean isExternalReference()
    {
    	String m_method = "isExternalReference:" + getId();
    	try
    	{
		    //The MIME type is only fetched when it is not yet known
		    if(m_mimeType == null)
		    {
		    	m_mimeType = getMimeType();
            	if(logger.isFinest())
			    	logger.finest(m_className, m_method, "MimeType = " + m_mimeType);
            }
		    // The external-reference flag follows the known MIME type on every call.
		    m_isExternalReference = (m_mimeType == null ? false :
		    	m_mimeType.equals("application/x-filenet-external"));
        }
        catch(Exception e)
        {
		    logger.throwing(m_className, m_method, e);
        }
        return m_isExternalReference;
    }
    
    
    private boolean isReserved()
    {
    	try
    	{
		    return m_wcmObject.getPropertyBooleanValue("IsReserved");
        }
        catch(Exception e)
        {
        	return false;
        }
    }

    private boolean isCurrentVersion()
    {
    	try
    	{
		    return m_wcmObject.getPropertyBooleanValue("IsCurrentVersion");
        }
        catch(Exception e)
        {
        	return false;
        }
    }

    private boolean isReleasedVersion()
    {
    	try
    	{
		    return m_wcmObject.getPropertyIntValue("VersionStatus") == 1;
        }
        catch(Exception e)
        {
        	return false;
        }
    }
    
    //Retrieves the contents of a content element of the given document
    private byte[] getContents(Document doc, int contentElement) throws VWException
    {
    	String m_method = "getContents:origDoc=" + getId() + ", doc=" + doc.getId() + "(" + Integer.toString(contentElement) + ")";
        TransportInputStream in = null;

    	try
    	{
			logger.entering(m_className, m_method);
	        
			try
	    	{
	        	//Retrieve the TransportInputStream associated with that element
	        	in = doc.getContentElement(contentElement);
			}
			catch(Exception e)
			{
				logger.throwing(m_className, m_method, e);
				//Just return null, No exception
				return null;
	    	}
	        
	    	//and the size
	        long size = in.getContentSize();
	        // Content is read whole into memory; the size is cast to int, so an element over
	        // Integer.MAX_VALUE bytes does not fit. If the stream ends before size bytes, the loop
	        // stops early and the tail of the array stays zero-filled.
	        byte[] contents = new byte[(int)size];

			// read until all the data of the stream
			// contributing to the content element is read or the end of
			// the inputstream is reached.
			for (long x = 0; x < size; )
			{
			  // A single read may return fewer bytes than asked, so the offset advances by r and
			  // the remaining length shrinks until size bytes are in. For example, with size 5000
			  // and a first read of 4096, the next read asks for 904 at offset 4096.
			  int r = in.read(contents, (int)x, (int)(size - x));
			  if (r == -1)
			  	break;
			  x += r;
			}
	        logger.exiting(m_className, m_method, new Long(size));        	
	        return contents;
	    }
        catch(Exception e)
        {
		    throw new VWException("idm.trident.IDMTridentDocument.getContents", "Failed to retrieve document content. {0}", e.getMessage());
    	}
    	finally
    	{
			if(in != null)
			{
				try
				{
					in.close();
				}
				catch(Exception ex){}
			}
    	}
    }


     
    //*********************************************************
    //  Content streams
    //*********************************************************
    
    public InputStream getContentStream(int contentElement) throws Exception    
    {    	
    	Document doc = (Document)m_wcmObject;
    	String m_method = "getContentStream:origDoc=" + getId() + ", doc=" + doc.getId() + "(" + Integer.toString(contentElement) + ")";
        TransportInputStream in = null;
        
        logger.entering(m_className, m_method);
        
		try
    	{
        	//Retrieve the TransportInputStream associated with that element
        	in = doc.getContentElement(contentElement);
		}
		catch(Exception e)
		{
			logger.throwing(m_className, m_method, e);
			throw e;
    	}        
    	return in;             
    }    
    
    public InputStream[] getContentStreams() throws Exception    
    {    	
    	String m_method;
		Document doc = (Document)m_wcmObject;
        m_method = "getContentsStreams:" + doc.getId();
        int[] n = doc.getContentElementObjectTypes();
        if(n == null)
        	return null;
        int nItems = n.length;
        InputStream[] res = new InputStream[nItems];
        for(int i = 0; i < nItems; i++)
        {
        	//skip annotation
        	if(n[i] == 1035)
        	{
        		continue;
        	}
        	
           	TransportInputStream in = null;
	        
	    	try
        	{
            	//Retrieve the TransportInputStream associated with that element
            	in = doc.getContentElement(i+1);
    		}
    		catch(Exception e)
    		{
    			logger.throwing(m_className, m_method, e);
    			throw e;
        	}
        	res[i] = in;
        }
        return res;  	
    }    

    /**
        static version of get a property.  This can be used by other IDM
        entities to get a property for all other functions on this class.
        
        @param       document   The IDM Object to retrieve the specified property.
        @param		 propName  The property to retrieve.

        @return the property value
    */
    public static Object getProp(Document document, String propName) throws VWException
    {
		if(document == null)
			throw new VWException("idm.trident.IDMTridentDocument.noObject", "No object is available.");
	    	    	
		String m_method = "getProp:" + propName + ":" + document.getId();
		
		try
		{
			Object retVal = null;
			//ensure that properties exists
    	 	Properties props = document.getProperties(new String[] {propName});
			if(props != null)
			{
	    	 	// Only the first property is read, since exactly one name was requested.
	    	 	Property prop = props.get(0);
	    	 	if(prop != null)
					retVal = VWIDMTridentItem.mapGetPropertyValue(prop.getValue(), propName, prop);
			}
			if(logger.isFinest())
    			logger.finest(m_className, m_method, "value="+(retVal == null ? "NULL" : retVal.toString()));
  			return retVal;
		}
		catch(Exception e)
		{
		    logger.throwing(m_className, m_method, e);
		    throw new VWException("idm.trident.IDMTridentDocument.getProp", "Failed to get property {0}.  {1}", propName, e.getMessage());
		}
    }

    /**
        static version of get properties.  This can be used by other IDM
        entities to get properties for all other functions on this class.
        
        @param       document   The IDM Object to retrieve the specified properties.
        @param		 propNames  The properties to retrieve.

        @return the property values
    */
    public static Object[] getProps(Document document, String[] propNames) throws VWException
    {
		if(document == null)
			throw new VWException("idm.trident.IDMTridentDocument.noObject", "No object is available.");
	    	    	
		String m_method = "getProps:" + Logger.asString(propNames) + ":" + document.getId();
		
		try
		{
			Object[] retVals = null;
    	 	Properties props = document.getProperties(propNames);
			if(props != null)
			{	    	 	
				int nProps = props.size();
				retVals = new Object[nProps];
				for(int i = 0; i < nProps; i++)
				{
					Property prop = props.get(i);
	    	 		if(prop != null)
						retVals[i] = VWIDMTridentItem.mapGetPropertyValue(prop.getValue(), propNames[i], prop);
					else
						retVals[i] = null;
				}
			}
			if(logger.isFinest())
				logger.finest(m_className, m_method, "value="+(retVals == null ? "NULL" : Logger.asString(retVals)));
  		    return retVals;
		}
		catch(Exception e)
		{
		    logger.throwing(m_className, m_method, e);
		    throw new VWException("idm.trident.IDMTridentDocument.getProps", "Failed to get properties {0}.  {1}", 
		    	Logger.asString(propNames), e.getMessage());
		}
    }
    
    /**
        Updates this object by retrieving the updated IDM object from
        the server.
    */
    public void refresh() throws VWException
    {
    	// Throws NullPointerException when no version series was set, for example when a
    	// constructor returned early on null input.
    	m_versionSeries.refresh();
    	// After refresh, this object always points to the current version, even if it was built
    	// for the released or a specific version, because the checked-in or cancelled result
    	// becomes current.
    	m_wcmObject = m_versionSeries.getCurrentVersion();
    	super.refresh();
    }

    /**
        Retrieves multiple properties
        
        @param       propNames   An array of the property names.
        
        @return an array of returned values
        
        @exception   VWException   if the properties cannot be retrieved
    */
    public Object[] getProps(String[] propNames) throws VWException
    {
	    return getProps((Document)m_wcmObject, propNames);
    }

    
    /**
        Sets the content of this document to the specified contents and filename.  The document
        must be checked out for this function to succeed.
        
        @param       contents  the contents of the document
        @param       filename  the file name of the document        
        @exception   VWException   if the contents cannot be saved for some reason.
    */
    public void saveContents(byte[] contents, String filename) throws VWException
    {
      	String m_method = "save:" + m_label;
      	TransportInputStream in = null;
    	try
    	{
    	    Document reservationObj = ((Document)m_wcmObject).getReservation();
    	    if(reservationObj == null)
    	    	throw new VWException("idm.panagon.IDMDocument.save.noReservation", "The document is not checked out");
    		if(logger.isFinest())
    	        logger.finest(m_className, m_method, "reservation Id=" + reservationObj.getId());
    	    
    	    //Set the content
    		in = new TransportInputStream(new ByteArrayInputStream(contents));
    		// With null contents the declared size is 0, but the ByteArrayInputStream constructor
    		// above has already thrown on null.
    		in.setContentSize(contents == null ? 0 : contents.length);
    		in.setMimeType(getMimeType());
    		in.setFilename(filename);
    		reservationObj.setContent(in, false, false);
    		in.close();
    		in = null;
    		//Refresh the orig Document too    		
			refresh();
        } 	            
        catch( Exception e)
        {
			logger.throwing(m_className, m_method, e);
			throw new VWException("idm.trident.IDMTridentDocument.saveContents", "{0}", e.getMessage());
        }
		finally
		{
			if(in != null)
			{
				try
				{
					in.close();
				}
				catch(Exception ex){}
			}
		}
    }

    //***********************************************************
    //   Packaged toolkit
    //***********************************************************
    
    public void changeLifeCycleState(int state) throws VWException   
    {
    	if(m_wcmObject == null)
			throw new VWException("idm.trident.IDMTridentDocument.noObject", "No object is available.");
    	((Document)m_wcmObject).changeLifeCycleState(state);
    }    
    
    public String[] getLifeCycleStates() throws VWException    
    {
    	if(m_wcmObject == null)
			throw new VWException("idm.trident.IDMTridentDocument.noObject", "No object is available.");
    	return ((Document)m_wcmObject).getLifeCycleStates();
    }    
    
    public boolean canDemoteLifeCycleState() throws VWException   
    {
    	if(m_wcmObject == null)
			throw new VWException("idm.trident.IDMTridentDocument.noObject", "No object is available.");
    	return ((Document)m_wcmObject).canDemoteLifeCycleState();
    }    
        
    public void delete() throws VWException    
    {
    	if(m_wcmObject == null)
			throw new VWException("idm.trident.IDMTridentDocument.noObject", "No object is available.");
    	((Document)m_wcmObject).delete();
    }
    
    protected void initContents() throws VWException
    {
    	throw new VWException("idm.trident.notImplemented", "Not implemented.");
    }
    
    public String getFileName()
    {
    	return m_fileName;
    }

     
    /**
        Retrieves the folders that this document is filed in.
    */
    public IVWIDMFolder[] getFoldersFiledIn() throws VWException
	{
		IVWIDMFolder[] res = null;

	    String m_method = "getFoldersFiledIn";
	    
		Folders _folders = ((ContainableObject)m_wcmObject).getContainers();	
		// This assumes the containers collection is a List. A folder constructor that fails midway
		// leaves the method with nothing returned.
		Iterator iter = ((List)_folders).iterator();	
		int nFolders = _folders.size();
		res = new IVWIDMFolder[nFolders];
		
		int i = 0;	
		while(iter.hasNext())
		{
			res[i] = new VWIDMTridentFolder((Folder)iter.next(), m_lib);
			if(logger.isFinest())
				logger.finest(m_className, "getFoldersFiledIn", "Folder:" + res[i].getId());
			i++;
		}
		return res;	    
	}


     
    //************************************************************************
    // Multiple content
    //************************************************************************
    public byte[] getContents(int contentElementNo) throws VWException
    {
    	return getContents((Document)m_wcmObject, contentElementNo);
    }
    
    public boolean checkin(byte[][] contents, String[] filename) throws VWException
    {
      	String m_method = "checkin multiContents:" + getId();
      	
      	int nContents = contents == null ? 0 : contents.length;
      	int nFiles = filename == null ? 0 : filename.length;
      	// Contents and filenames must pair one to one, and at least one pair is required.
      	if(nFiles != nContents || nFiles == 0)
      		throw new VWException("idm.trident.invalidParameters", "Invalid parameters.");
      	TransportInputStream in = null;
      	
    	try
    	{
    		logger.entering(m_className, m_method);
			Document reservationObj = ((Document)m_wcmObject).getReservation();
			//If no reservation object
			if(reservationObj == null)
			{
				logger.warning(m_className, m_method, "No Reservation object?");
				return false;
			}
			
			//Call the setContent in loop
			int contentNo = 0;
			for(int i = 0; i < nContents; i++)
			{
				// A null entry aborts mid-loop after earlier elements were already set on the
				// reservation; no check-in happens for them.
				if(contents[i] == null)
					throw new VWException("idm.trident.nullContent", "Content is null.");

	    			VWTimerLog timer = new VWTimerLog("Document.setContent size=" +
	    				Long.toString(contents[i].length));
				in = new TransportInputStream(new ByteArrayInputStream(contents[i]));
				in.setMimeType(getMimeType());
				in.setFilename(filename[i]);
				contentNo++;
				in.setContentElement(contentNo);
				// Only the last element is set with the check-in flag true, so the reservation is
				// checked in once after all elements are attached. For example, with three
				// contents the calls pass false, false, true.
				reservationObj.setContent(in, contentNo == nContents, false);
 	    			timer.stop();
				in.close();
				in = null;
			} 				

			refresh();
			return true;
		}
		catch(Exception e)
		{
		    logger.throwing(m_className, m_method, e);
		    throw new VWException("idm.trident.IDMTridentDocument.checkinMultiContents", "{0}", e.getMessage());
		}
		finally
		{
			if(in != null)
			{
				try
				{
					in.close();
				}
				catch(Exception ex){}
			}
		    logger.exiting(m_className, m_method);
		}
    }
    
    public int getNumberOfContentElements() throws VWException
    {
    	Document doc = (Document)m_wcmObject;
        int[] n = doc.getContentElementObjectTypes();
        return (n == null) ? 0 : n.length;
    }
    
    //Get ContentElement of the document
    public byte[][] getContentElements() throws VWException    
    {    	
    	Document doc = (Document)m_wcmObject;
    	String m_method = "getContentsElements:" + doc.getId();
        int[] n = doc.getContentElementObjectTypes();
        if(n == null)
        	return (byte[][])null;
        int nItems = n.length;
        byte[][] res = new byte[nItems][];
        for(int i = 0; i < nItems; i++)
        {
           	TransportInputStream in = null;
	        
	    	try
        	{
	    		// entering and exiting are logged once per element, not once per call.
	    		logger.entering(m_className, m_method);
	            
	    		try
        		{
            		//Retrieve the TransportInputStream associated with that element
            	    in = doc.getContentElement(i+1);
            	}

            	catch(Exception e)
        		{
        			logger.throwing(m_className, m_method, e);
        			//Just return null, No exception
        			return (byte[][])null;
            	}
            	//and the size
            	long size = in.getContentSize();
            	VWTimerLog timer = new VWTimerLog("Document.getContentElements size=" +
					Long.toString(size));
        	    
            	byte[] contents = new byte[(int)size];
            	
    			// read until all the data of the stream
    			// contributing to the content element is read or the end of
    			// the inputstream is reached.
				for (long x = 0; x < size; )
				{
				  int r = in.read(contents, (int)x, (int)(size - x));
				  if (r == -1)
				  	break;
				  x += r;
				}
      	          
	            timer.stop();
	            logger.exiting(m_className, m_method, new Long(size));        	
	            res[i] = contents;
	        }
            catch(Exception e)
            {
			    throw new VWException("idm.trident.IDMTridentDocument.getContents", "Failed to retrieve document content. {0}", e.getMessage());
        	}
        	finally
        	{
				if(in != null)
				{
					try
					{
						in.close();
					}
					catch(Exception ex){}
				}
        	}
        }
        return res;             
    }
    
    public String[] getContentElementsToFile() throws VWException    
    {    	
    	Document doc = (Document)m_wcmObject;
    	String m_method = "getContentsElements:" + doc.getId();
        int[] n = doc.getContentElementObjectTypes();
        if(n == null)
        	return null;
        int nItems = n.length;
        String[] res = new String[nItems];
        for(int i = 0; i < nItems; i++)
        {
        	//skip annotation
        	if(n[i] == 1035)
        	{
	        		continue;
	        }
	        
           	TransportInputStream in = null;
           	BufferedOutputStream out = null;
	        
	    	try
        	{
        		logger.entering(m_className, m_method);

        		try
        		{
	            	//Retrieve the TransportInputStream associated with that element
	            	in = doc.getContentElement(i+1);
    			}
    			catch(Exception e)
    			{
    				logger.throwing(m_className, m_method, e);
    				//Just return null, No exception
    				return null;
    	    	}
	        	//and the size
        		
    	    	long size = in.getContentSize();
    	    	// Empty content elements produce no temp file and leave their slot in the result
    	    	// null.
    	    	if(size == 0)
    	    	{
    	    		in.close();
    	    		in = null;
    	    		//skip save
    	    		continue;
    	    	}
	        	
	        	//get the filename
	        	String prefix = in.getFilename();
	        	if(prefix == null)
	        		prefix = "DOC";
    		    // createTempFile needs a prefix of at least three characters, so a short filename
    		    // from the stream makes this throw and the whole call fail with VWException.
    		    File f = File.createTempFile(prefix, ".tmp");
    		    //note getFilename is not the temp file
    		    String fileName = f.getAbsolutePath();
    		    
    		    if(logger.isFinest())
		    		logger.finest(m_className, m_method, "Writing to " + fileName);
    		    
    		    out = new BufferedOutputStream(new FileOutputStream(f));
	        	VWTimerLog timer = new VWTimerLog("Document.getContentElements size=" +
					Long.toString(size));
	        	    
    			// read until all the data of the stream
    			// contributing to the content element is read or the end of
    			// the inputstream is reached.
    			int bSize = 10000;
            	byte[] contents = new byte[bSize];
            	
    	    	for (long x = 0; x < size; )
    			{
	 			  // The buffer is reused at offset 0 and only r bytes are written each pass, so a
	 			  // short read never writes stale bytes. The loop ends on size bytes or end of
	 			  // stream.
	 			  int r = in.read(contents, 0, bSize);
    			  if (r == -1)
  				  	break;
    			  out.write(contents, 0, r);
    			  x += r;
  				}
      	          
	            timer.stop();
	            logger.exiting(m_className, m_method, new Long(size));        	
	            contents = null;
	            res[i] = fileName;
	        }
            catch(Exception e)
            {
			    throw new VWException("idm.trident.IDMTridentDocument.getContents", "Failed to retrieve document content. {0}", e.getMessage());
        	}
        	finally
        	{
    			if(in != null)
    			{
    				try
    				{
    					in.close();
    				}
    				catch(Exception ex){}
    			}
    			if(out != null)
    			{
					try
					{
						out.close();
					}
					catch(Exception ex){}
    		    }
            }
        }
        return res;
    }

	//Checkin from a list of files
    public void checkin(String[] filenames) throws VWException
    {
      	String m_method = "checkin multiContents:" + getId();
      	
      	int nFiles = filenames == null ? 0 : filenames.length;
      	if(nFiles == 0)
      	{
      		//Ignore .. No file to be checked in.
	      	return;
      	}

      	TransportInputStream in = null;
      	
    	try
    	{
    		logger.entering(m_className, m_method);
			Document reservationObj = ((Document)m_wcmObject).getReservation();
			//If no reservation object
			if(reservationObj == null)
			{
				logger.warning(m_className, m_method, "No Reservation object?");
				throw new VWException("idm.trident.noReservationObject","Document was not reserved.");
			}
			
			//Count the files that will be set
			int nValid = 0;
			for(int j = 0; j < nFiles; j++)
			{
				File v = new File(filenames[j]);
				if(v.exists() && !v.isDirectory())
					nValid++;
			}

			//Call the setContent in loop
			int contentNo = 0;
			for(int i = 0; i < nFiles; i++)
			{
				//Load the file
				File f = new File(filenames[i]);

				if(!f.exists() || f.isDirectory())
				{
					logger.warning(m_className, m_method, "Skipping " + filenames[i]);
					continue;
				}
				
    			VWTimerLog timer = new VWTimerLog("Document.setContent " +
    				filenames[i] + " size=" + Long.toString(f.length()));

				in = new TransportInputStream(new BufferedInputStream(new FileInputStream(f)));
				in.setMimeType(getMimeType());
				in.setFilename(filenames[i]);
				contentNo++;
				in.setContentElement(contentNo);
 				
 				try
				{
					// Files that are skipped do not advance contentNo, so the check-in flag is
					// passed as true with the last file that is set.
					reservationObj.setContent(in, contentNo == nValid, false);
				}
				catch(OutOfMemoryError o)
				{
					logger.throwing(m_className, m_method, o);
					// OutOfMemoryError is not an Exception, so it is caught on its own and turned
					// into a VWException here.
					throw new VWException("idm.trident.IDMTridentDocument.checkinMultiContentsOutOfMemory","Out of memory for setting document content.  Use -Xmx###m JVM parameter to increase the available memory for the JVM.");
				}
 				
 				timer.stop();
				in.close();
				in = null;				
			} 				

			refresh();
		}
		catch(VWException vwex)
		{
			throw vwex;
		}
		catch(Exception e)
		{
		    logger.throwing(m_className, m_method, e);
		    throw new VWException("idm.trident.IDMTridentDocument.checkinMultiContents", "{0}", e.getMessage());
		}
		finally
		{
			if(in != null)
			{
				try
				{
					in.close();
				}
				catch(Exception ex){}
			}
		    logger.exiting(m_className, m_method);
		}
    }

    //Checkin from a list of InputStream
    public void checkinFromStreams(InputStream[] files, String[] userFileNames, String[] mimeTypes) throws VWException
    {
      	String m_method = "checkinFromStreams multiContents:" + getId();
      	 
      	int nFiles = files == null ? 0 : files.length;
      	if(nFiles == 0)
      	{
      		//Ignore .. No file to be checked in.
	      	return;
      	}

      	TransportInputStream in = null;
      	
    	try
    	{
    		logger.entering(m_className, m_method);
			Document reservationObj = ((Document)m_wcmObject).getReservation();
			//If no reservation object
			if(reservationObj == null)
			{
				logger.warning(m_className, m_method, "No Reservation object?");
				throw new VWException("idm.trident.noReservationObject","Document was not reserved.");
			}
			
			//Call the setContent in loop
			int contentNo = 0;
			for(int i = 0; i < nFiles; i++)
			{								
    			VWTimerLog timer = new VWTimerLog("Document.setContent " +
    				userFileNames[i]);

				in = new TransportInputStream(new BufferedInputStream(files[i]));
				// A per-stream MIME type wins; a null array or null entry falls back to the
				// document's MIME type. userFileNames must be at least as long as files.
				String mimeType = mimeTypes != null && mimeTypes[i] != null ?
					mimeTypes[i] :
					getMimeType();
				in.setMimeType(mimeType);
				in.setFilename(userFileNames[i]);
				contentNo++;
				in.setContentElement(contentNo);
 				
 				try
				{
					reservationObj.setContent(in, contentNo == nFiles, false);
				}
				catch(OutOfMemoryError o)
				{
					logger.throwing(m_className, m_method, o);
					throw new VWException("idm.trident.IDMTridentDocument.checkinMultiContentsOutOfMemory","Out of memory for setting document content.  Use -Xmx###m JVM parameter to increase the available memory for the JVM.");
				}
 				
 				timer.stop();
				in.close();
				in = null;				
			} 				

			refresh();
		}
		catch(VWException vwex)
		{
			throw vwex;
		}
		catch(Exception e)
		{
		    logger.throwing(m_className, m_method, e);
		    throw new VWException("idm.trident.IDMTridentDocument.checkinMultiContents", "{0}", e.getMessage());
		}
		finally
		{
			if(in != null)
			{
				try
				{
					in.close();
				}
				catch(Exception ex){}
			}
		    logger.exiting(m_className, m_method);
		}
    }

    public static String _get_FILE_DATE ()
    {
        return "$Date:   16 Oct 2006 12:33:44  $";
    }   
        
    public static String _get_FILE_AUTHOR ()
    {           
        return "$Author:   devuser  $";   
    }   
        
    public static String _get_FILE_REVISION ()
    {
        return "$Revision:   1.83  $";
    }
 }
