/*
 * Sorts the WSDL extensibility elements of a binding input or output into typed fields and exposes
 * them through getters. A subclass first stores the definition in m_definition and then hands the
 * element list to initExtensiveElements. That method keeps the SOAP body and the HTTP markers as
 * they are, and wraps SOAP headers and multipart MIME parts in WSSoapHeader and WSMIMEPart
 * objects. It collects plain MIME content and unrecognised elements into arrays. The SOAP body
 * getters read straight through to the stored SOAPBody, and releaseReferences clears the fields
 * and asks each wrapper to release its own references.
 */
package filenet.ws.api;

import filenet.vw.base.logging.Logger;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.wsdl.extensions.http.HTTPUrlEncoded;
import javax.wsdl.extensions.http.HTTPUrlReplacement;
import javax.wsdl.extensions.mime.MIMEContent;
import javax.wsdl.extensions.mime.MIMEMimeXml;
import javax.wsdl.extensions.mime.MIMEMultipartRelated;
import javax.wsdl.extensions.mime.MIMEPart;
import javax.wsdl.extensions.soap.SOAPBody;
import javax.wsdl.extensions.soap.SOAPHeader;
import javax.wsdl.extensions.soap.SOAPHeaderFault;

public abstract class WSBindingInOutBase 
{
    @SuppressWarnings("unused")
    public static String _get_FILE_DATE()
    {
        return "$Date:   10 Sep 2008 10:00:24  $";
    }

    @SuppressWarnings("unused")
    public static String _get_FILE_AUTHOR()
    {
        return "$Author:   devuser  $";
    }

    @SuppressWarnings("unused")
    public static String _get_FILE_REVISION()
    {
        return "$Revision:   1.8  $";
    }

    public abstract String getName();
    public abstract String getDisplayName();
    public abstract String toString();
    
	/**
	 * Shared by all instances; exceptions caught during release are logged through it only when
	 * finest-level logging is enabled.
	 */
	protected static Logger logger = Logger.getLogger("filenet.ws.api");
    private static String m_className = "WSBindingInOutBase";

	/**
	 * Each array field is set to null before its old array is walked, so a failure partway through
	 * still leaves that field cleared; any exception stops the remaining steps and is swallowed.
	 */
	void releaseReferences()
	{
		try
    	{
			m_definition = null;
			m_soapBody = null;
			m_soapHeaderMessage = null;
			m_httpUrlEncoded = null;
			m_httpUrlReplacement = null;
			
			if( m_soapHeaders != null )
			{
				WSSoapHeader soapHeader = null;
				WSSoapHeader[] soapHeaders = m_soapHeaders;
				m_soapHeaders = null;
				
				for( int i=0; i<soapHeaders.length; i++ )
				{
					if( soapHeaders[i] != null )
					{
						soapHeader = soapHeaders[i];
						soapHeaders[i] = null;
						
						// The wrapper is asked to drop its own references after its slot is
						// cleared.
						soapHeader.releaseReferences();
						soapHeader = null;
					}
				}
				
				soapHeaders = null;
			}

			if( m_soapHeaderFaults != null )
			{
				SOAPHeaderFault[] soapHeaderFaults = m_soapHeaderFaults;
				m_soapHeaderFaults = null;
				
				for( int i=0; i<soapHeaderFaults.length; i++ )
				{
					if( soapHeaderFaults[i] != null )
						soapHeaderFaults[i] = null;
				}
				
				soapHeaderFaults = null;
			}
			
			if( m_mimeParts != null )
			{
				WSMIMEPart[] mimeParts = m_mimeParts;
				m_mimeParts = null;
				WSMIMEPart mimePart = null;
				
				for( int i=0; i<mimeParts.length; i++ )
				{
					if( mimeParts[i] != null )
					{
						mimePart = mimeParts[i];
						mimeParts[i] = null;
						
						mimePart.releaseReferences();
						mimePart = null;
					}
				}
				
				mimeParts = null;
			}
			
			if( m_mimeElements != null )
			{
				Object[] mimeElements = m_mimeElements;
				m_mimeElements = null;
				
				for( int i=0; i<mimeElements.length; i++ )
					mimeElements[i] = null;
				
				mimeElements = null;
			}

			if( m_otherElements != null )
			{
				Object[] otherElements = m_otherElements;
				m_otherElements = null;
				
				for( int i=0; i<otherElements.length; i++ )
					otherElements[i] = null;
				
				otherElements = null;
			}
    	}
    	catch( Exception ex )
    	{
    		if( logger.isFinest() )
    			logger.throwing(m_className, "releaseReferences", ex);
    	}		
	}	
		
    // A definition contains 0 or more "bind" elements. A bind element
    // contains an operation and an input and output. Each of these, 
    // the operation, input, and output contain 0 or more extensible 
    // elements, such as SOAP, MIME, or HTTP.
    //
    protected WSDefinition m_definition = null;
    /**
     * Holds the last SOAPBody seen by initExtensiveElements; while it is null, every getSoapBody
     * method returns null.
     */
    protected SOAPBody m_soapBody = null;
    /**
     * Null rather than empty when the element list held no SOAP header.
     */
    protected WSSoapHeader[] m_soapHeaders = null;
    protected SOAPHeaderFault[] m_soapHeaderFaults = null;
    protected WSMessage m_soapHeaderMessage = null;
    
    protected HTTPUrlEncoded m_httpUrlEncoded = null;
    protected HTTPUrlReplacement m_httpUrlReplacement = null;
    
    /**
     * Built from the parts of a MIMEPart multipart element; null when no multipart element with
     * parts was seen.
     */
    protected WSMIMEPart[] m_mimeParts = null;
    /**
     * Holds MIMEContent and MIMEMimeXml elements unwrapped, in list order.
     */
    protected Object[] m_mimeElements = null;
    /**
     * Private, so subclasses reach it only through getOtherElements; it holds every non-null
     * element that matched none of the known types.
     */
    private Object[] m_otherElements = null;
    
 
    /**
     * A null or empty list changes nothing. Null entries are skipped, and each remaining entry is
     * tested against the types in the order below, so the first match decides its place. For
     * example, [SOAPBody, SOAPHeader, SOAPHeader, MIMEContent] sets m_soapBody, a two-entry
     * m_soapHeaders and a one-entry m_mimeElements, leaving m_otherElements null. m_definition
     * must already be set because the wrappers receive it.
     */
    protected void initExtensiveElements(List l)
    {
    	if( l != null && l.size()>0 )
    	{
    		Vector soapHeaders = new Vector();
    		Vector mimeElementVector = new Vector();    		
    		Vector otherElementVector = new Vector();
    		
            Iterator it = l.iterator();
            if (it != null)
            {
                Object obj = null;
                while(it.hasNext())
                {
                    obj = it.next();
                    if( obj != null )
                    {
                    	if (obj instanceof SOAPBody)
                        {
                        	// A later SOAPBody in the same list replaces an earlier one.
                        	m_soapBody = (SOAPBody) obj;
                        }else if (obj instanceof SOAPHeader)
                        {
                        	soapHeaders.add(new WSSoapHeader(m_definition, (SOAPHeader) obj));
                        }else if (obj instanceof MIMEContent)
                        {
                        	mimeElementVector.add(obj);
                        }else if (obj instanceof MIMEMimeXml)
                        {
                        	mimeElementVector.add(obj);
                        }else if( obj instanceof MIMEMultipartRelated )
                        {
                        	MIMEMultipartRelated multiPart = (MIMEMultipartRelated) obj;                        	
                        	List list = multiPart.getMIMEParts();
                			if (list != null && list.size()>0)
                			{
                	    		// The array is sized from the part list, and i advances only when
                	    		// an entry is a MIMEPart.
                	    		m_mimeParts = new WSMIMEPart[list.size()];
                	    		
                    			Iterator iterator = list.iterator();
                				int i = 0;
                    			if (iterator != null)
                    			{
                        			Object object = null;                        			
                    				while(iterator.hasNext())
                    				{
                    					object = iterator.next();
                    					if( object instanceof MIMEPart )
                    						m_mimeParts[i++] = new WSMIMEPart(m_definition, (MIMEPart) object);
                    				}
                    			}
                			}
                        }else if( obj instanceof HTTPUrlEncoded )
                        {
                        	m_httpUrlEncoded = (HTTPUrlEncoded) obj;
                        }else if( obj instanceof HTTPUrlReplacement )
                        {
                        	m_httpUrlReplacement = (HTTPUrlReplacement) obj;
                        }else
                        {
                        	otherElementVector.add(obj);
                        }
                    }                    
                }
                
                // Each vector becomes an exact-size array only when it is non-empty, so the
                // getters return null rather than an empty array.
                if( soapHeaders != null && soapHeaders.size()>0 )
                {
            		m_soapHeaders = new WSSoapHeader[soapHeaders.size()];
            		soapHeaders.toArray(m_soapHeaders);
            		soapHeaders.removeAllElements();
                }
                
                if( mimeElementVector != null && mimeElementVector.size()>0 )
                {
            		m_mimeElements = new Object[mimeElementVector.size()];
            		mimeElementVector.toArray(m_mimeElements);
            		mimeElementVector.removeAllElements();
                }
                
                if( otherElementVector != null && otherElementVector.size()>0 )
                {
            		m_otherElements = new Object[otherElementVector.size()];
            		otherElementVector.toArray(m_otherElements);
            		otherElementVector.removeAllElements();
                }
            }    		    		
    	}    	
    }
    
	/**
	 * Returns the stored array itself, not a copy.
	 */
	public Object[] getMimeElements()
	{
		return m_mimeElements;
	}

	public WSMIMEPart[] getMimeParts()
	{
		return m_mimeParts;
	}
    
	public Object[] getOtherElements()
	{
		return m_otherElements;
	}
    

	public SOAPBody getSoapBody()
	{
		return m_soapBody;
	}
	

	/**
	 * Copies the body's encoding-style list into an array of the same length, leaving null at the
	 * index of any entry that is not a String. Returns null when there is no SOAP body or its list
	 * is null or empty.
	 */
	public String[] getSoapBodyEncodingStyles()
	{
		String[] encodingStyles = null;
		
		if( encodingStyles == null && m_soapBody != null )
		{
			List list = m_soapBody.getEncodingStyles();
			if( list != null && list.size()>0 )
			{
				encodingStyles = new String[list.size()];
				
				Object obj = null;
				for( int i=0; i<list.size(); i++ )
				{
					obj = list.get(i);
					if( obj != null && obj instanceof String )
						encodingStyles[i] = (String) obj;
				}
			}
		}
		
		return encodingStyles;		
	}
	
	/**
	 * Null when no SOAP body was found.
	 */
	public String getSoapBodyNamespace()
	{
		if( m_soapBody != null )
			return m_soapBody.getNamespaceURI();
		
		return null;
	}
	
	/**
	 * Works like getSoapBodyEncodingStyles, but copies the body's part names.
	 */
	public String[] getSoapBodyParts()
	{
		String[] parts = null;		
		if( parts == null && m_soapBody != null )
		{
			List list = m_soapBody.getParts();
			if( list != null && list.size()>0 )
			{
				parts = new String[list.size()];
				
				Object obj = null;
				for( int i=0; i<list.size(); i++ )
				{
					obj = list.get(i);
					if( obj != null && obj instanceof String )
						parts[i] = (String) obj;
				}
			}
		}
		
		return parts;
	}
	
	/**
	 * Null when no SOAP body was found.
	 */
	public String getSoapBodyUse()
	{
		if( m_soapBody != null )
			return m_soapBody.getUse();
		
		return null;
	}
    
    public WSSoapHeader[] getSoapHeaders() 
	{
		return m_soapHeaders;
	}

	
	/**
	 * True only if the element list contained an HTTPUrlEncoded element; the element itself is not
	 * exposed.
	 */
	public boolean isHTTPUrlEncoded()
	{
		return m_httpUrlEncoded != null;
	}
	
    
	/**
	 * True only if the element list contained an HTTPUrlReplacement element.
	 */
	public boolean isHTTPUrlReplacement()
	{
		return m_httpUrlReplacement != null;
	}
}
