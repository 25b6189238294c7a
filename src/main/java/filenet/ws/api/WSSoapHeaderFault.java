/*
 * Wraps one SOAP header fault entry together with its owning definition. The fault's message is
 * looked up through the definition on first request and then cached. The other accessors read
 * straight from the fault extension and return null when it is absent. releaseReferences drops all
 * three references without releasing the objects they point to.
 */
package filenet.ws.api;

import filenet.vw.base.logging.Logger;

import java.util.List;

import javax.wsdl.extensions.soap.SOAPHeaderFault;
import javax.xml.namespace.QName;

public class WSSoapHeaderFault 
{
	public static String _get_FILE_DATE() {
		return "$Date:   10 Sep 2008 10:00:24  $";
	}

	public static String _get_FILE_AUTHOR() {
		return "$Author:   jdoe  $";
	}

	public static String _get_FILE_REVISION() {
		return "$Revision:   1.3  $";
	}
	
	protected static Logger logger = Logger.getLogger("filenet.ws.api");
	private static String m_className="WSSoapHeaderFault";
	private WSDefinition m_definition = null;
	private SOAPHeaderFault m_soapHeaderFault = null;
	private WSMessage m_message = null;

	public void releaseReferences()
	{
		try
		{
			m_definition = null;
			m_soapHeaderFault = null;
			// After release, getMessage returns null because the fault reference is gone.
			m_message = null;
		}
		catch( Exception ex )
		{
			if(logger.isFinest() == true)
			{
				logger.throwing(m_className, "releaseReferences", ex);
			}
		}
	}
	
	/**
	 * Constructor 
	 */
	public WSSoapHeaderFault(WSDefinition definition, SOAPHeaderFault soapHeaderFault)
	{
		m_definition = definition;
		m_soapHeaderFault = soapHeaderFault;
	}
	
	/**
	 * getMessage()
	 * @return the WSMessage
	 */
	public WSMessage getMessage()
	{
		if( (m_message == null) && (m_soapHeaderFault != null) )
		{
			QName msgName = m_soapHeaderFault.getMessage();
			if( msgName != null )
			{
				// A non-null definition is needed here whenever the fault names a message. If the
				// lookup finds nothing, the field stays null and the lookup is repeated on the
				// next call.
				m_message = m_definition.getMessage(msgName);
			}
		}		
		return m_message;
	}
	
	/**
	 * getPart()
	 * @return the m_soapHeaderFault.getPart()
	 */
	public String getPart()
	{
		if( m_soapHeaderFault != null )
		{
			return m_soapHeaderFault.getPart();
		}
		return null;
	}
	
	/**
	 * getSoapBodyEncodingStyles()
	 * @return the list of encoding styles
	 */
	public String[] getSoapBodyEncodingStyles()
	{
		String[] encodingStyles = null;
		
		// An empty or absent list gives null rather than an empty array. Entries that are not
		// Strings leave null slots.
		if( (encodingStyles == null) && (m_soapHeaderFault != null) )
		{
			List list = m_soapHeaderFault.getEncodingStyles();
			if( (list != null) && (list.size() > 0) )
			{
				encodingStyles = new String[list.size()];
				Object obj = null;
				for( int i = 0; i < list.size(); i++ )
				{
					obj = list.get(i);
					if( (obj != null) && (obj instanceof String) )
					{
						encodingStyles[i] = (String)obj;
					}
				}
			}
		}		
		return encodingStyles;
	}
	
	 public String getSoapBodyNamespace()
	 {
		 if( m_soapHeaderFault != null )
		 {
			return (m_soapHeaderFault.getNamespaceURI());
		 }
		 return null;
	 }
	 
	 public String getSoapBodyUse()
	 {
		 if( m_soapHeaderFault != null )
		 {
			return (m_soapHeaderFault.getUse());
		 }
		 return null;
	 }
	 
	 public String toString()
	 {
		if( m_soapHeaderFault != null )
		{
			return m_soapHeaderFault.toString();
		}
		return null;
	 }

	/**
	 * Get the template/example xml/expression string.
	 * @return the xml representation of this type
	 * @throws Exception
	 */
	public String getTemplate() throws Exception
	{
		getMessage();
		if( m_message != null)
		{ 
			return (m_message.getXMLMessageTemplate(null));
		}
		// With no message, the result is null, whereas WSSoapHeader.getTemplate returns an empty
		// string.
		return( null );
	}
}
