/*
 * Wraps one SOAP header binding extension together with the definition it came from. The
 * constructor wraps each header fault right away, while the header's message is looked up through
 * the definition only when first needed and then cached. getMessageNamespaces and the three
 * template methods all call getMessage first, so they work whether or not the message was already
 * resolved. releaseReferences drops the definition, header and message references and releases
 * every fault wrapper. The pass-through accessors return null when there is no header.
 */
package filenet.ws.api;

import filenet.vw.base.logging.Logger;

import java.util.List;

import javax.wsdl.extensions.soap.SOAPHeader;
import javax.wsdl.extensions.soap.SOAPHeaderFault;
import javax.xml.namespace.QName;

public class WSSoapHeader 
{
	public static String _get_FILE_DATE() {
		return "$Date:   10 Sep 2008 10:00:24  $";
	}

	public static String _get_FILE_AUTHOR() {
		return "$Author:   jdoe  $";
	}

	public static String _get_FILE_REVISION() {
		return "$Revision:   1.5  $";
	}
	
	protected static Logger logger = Logger.getLogger("filenet.ws.api");
	private static String m_className="WSSoapHeader";

	protected WSDefinition m_definition = null;
	protected SOAPHeader m_soapHeader = null;
	/**
	 * Slot i matches entry i of the header's fault list. An entry that is null or not a
	 * SOAPHeaderFault leaves its slot null, so callers of getFaults must check each element.
	 */
	protected WSSoapHeaderFault[] m_soapHeaderFaults = null;
	/**
	 * Stays null until getMessage resolves it.
	 */
	protected WSMessage m_soapHeaderMessage = null;
	
	public void releaseReferences()
	{
		try
		{
			m_definition = null;
			m_soapHeader = null;
			// Only the reference is dropped here. The message is not released, unlike the fault
			// wrappers below.
			m_soapHeaderMessage = null;
			
			if( m_soapHeaderFaults != null )
			{
				WSSoapHeaderFault soapHeaderFault = null;
				for( int i = 0; i < m_soapHeaderFaults.length; i++ )
				{
					if( m_soapHeaderFaults[i] != null )
					{
						soapHeaderFault = m_soapHeaderFaults[i];
						m_soapHeaderFaults[i] = null;
						soapHeaderFault.releaseReferences();
						soapHeaderFault = null;
					}
				}
			}			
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
	public WSSoapHeader(WSDefinition definition, SOAPHeader soapHeader)
	{
		m_definition = definition;
		m_soapHeader = soapHeader;
		
		// Faults are wrapped during construction, so getFaults needs no earlier call.
		initSoapHeaderFaults();
	}
	
	/**
	 * initSoapHeaderFaults()
	 */
	private void initSoapHeaderFaults()
	{
		if( m_soapHeader != null )
		{
			List faults = m_soapHeader.getSOAPHeaderFaults();
			if( faults != null )
			{
				// The array keeps the list's full size. For example, a three-entry list whose
				// second entry is not a SOAPHeaderFault gives a three-slot array with slot 1 null.
				m_soapHeaderFaults = new WSSoapHeaderFault[faults.size()];
				Object obj = null;
				for( int i = 0; i < faults.size(); i++ )
				{
					obj = faults.get(i);
					if( (obj != null) && (obj instanceof SOAPHeaderFault) )
					{
						m_soapHeaderFaults[i] = new WSSoapHeaderFault(m_definition, (SOAPHeaderFault) obj);
					}
				}
			}
		}
	}	
	
	/**
	 * getSoapHeader()
	 * @return the m_soapHeader
	 */
	public SOAPHeader getSoapHeader()
	{
		return(m_soapHeader);
	}
	
	/**
	 * getNameSpace()
	 * @return the namespace
	 */
	public String getNameSpace()
	{
		if( m_soapHeader != null )
		{
			return m_soapHeader.getNamespaceURI();
		}
		return null;
	}
	
	/**
	 * getMessageNamespaces()
	 * @return the name spaces of the header message
	 */
	public String[] getMessageNamespaces()
	{
		// Makes sure the cached message is resolved before it is read.
		getMessage();
		if( m_soapHeaderMessage != null )
		{
			return m_soapHeaderMessage.getNameSpaces();
		}
		return null;
	}
	
	/**
	 * getMessage()
	 * @return the WSMessage
	 */
	public WSMessage getMessage()
	{
		// Resolves the message only once. If the header names no message or there is no
		// definition, the field stays null and the lookup is tried again on the next call.
		if( (m_soapHeaderMessage == null) && (m_soapHeader != null) )
		{
			QName msgName = m_soapHeader.getMessage();
			if( (msgName != null) && (m_definition != null) )
			{
				m_soapHeaderMessage = m_definition.getMessage(msgName);
			}
		}		
		return m_soapHeaderMessage;
	}
	
	/**
	 * getPart()
	 * @return the m_soapHeader.getPart()
	 */
	public String getPart()
	{
		if( m_soapHeader != null )
		{
			return m_soapHeader.getPart();
		}
		return null;
	}
	
	/**
	 * getUse()
	 * @return the m_soapHeader.getUse()
	 */
	public String getUse()
	{
		if( m_soapHeader != null )
		{
			return m_soapHeader.getUse();
		}
		return null;
	}
	
	/**
	 * getEncodingStyles()
	 * @return the list of encoding styles
	 */
	public String[] getEncodingStyles()
	{
		String[] encodingStyles = null;
		
		// An empty or absent list gives null rather than an empty array. Entries that are not
		// Strings leave null slots.
		if( (encodingStyles == null) && (m_soapHeader != null) )
		{
			List list = m_soapHeader.getEncodingStyles();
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
	
	public WSSoapHeaderFault[] getFaults()
	{
		return( m_soapHeaderFaults );
	}
	
	/**
	 * toString()
	 * @return The string object
	 */
	public String toString()
	{
		if( m_soapHeader != null )
		{
			return m_soapHeader.toString();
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
		if( m_soapHeaderMessage != null)
		{ 
			return (m_soapHeaderMessage.getXMLMessageTemplate(null));
		}
		// With no resolvable message, the result is an empty string rather than null.
		return( new String() );
	}
	
	/**
	 * Get the xml template.
	 * @return The xml template.
	 * @throws Exception
	 */
	String getXMLTemplate() throws Exception
	{
		getMessage();
		if( m_soapHeaderMessage != null)
		{ 
			return (m_soapHeaderMessage.getXMLMessageTemplate(null));
		}
		return( new String() );
	}
	
	/**
	 * Get the expression template.
	 * @return The expression template.
	 * @throws Exception
	 */
	String getExpressionTemplate() throws Exception
	{
		getMessage();
		if( m_soapHeaderMessage != null)
		{ 
			// Same lookup as the XML variants, but asks the message for its expression form
			// instead.
			return (m_soapHeaderMessage.getExpressionMessageTemplate(null));
		}
		return( new String() );
	}
}
