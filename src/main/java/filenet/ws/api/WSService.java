package filenet.ws.api;

import filenet.vw.base.logging.Logger;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import javax.wsdl.Port;
import javax.wsdl.Service;
import javax.xml.namespace.QName;

/**
 * Wraps a WSDL service and builds a WSPort for each of its ports. Each port gets this service as
 * its parent.
 */
public class WSService
{
	// File tracking information
	public static String _get_FILE_DATE() { return("$Date:   10 Sep 2008 10:00:24  $"); } //$NON-NLS-1$
	public static String _get_FILE_AUTHOR() { return("$Author:   devuser  $"); } //$NON-NLS-1$
	public static String _get_FILE_REVISION() { return("$Revision:   1.6  $"); } //$NON-NLS-1$

	// our logger
	protected static Logger logger = Logger.getLogger("filenet.ws.api");
	
	// Our class name
	private static String m_className = WSService.class.getSimpleName();
	
	// our Definition object
	private WSDefinition m_definition = null;

	// Axis Service object we are wrapping
	private Service m_service = null;
	
	private WSPort[] m_ports = null;
	
    
    public void releaseReferences() 
    {
    	try {
    		m_definition = null;
    		m_service = null;
    		if (null != m_ports) {
    			WSPort[] ports = m_ports;
    			m_ports = null;
    			for (int i=0; i<ports.length; i++) {
    				if (null != ports[i]) {
    					// Unlike the other wrappers, each port is released before its slot is
    					// cleared.
    					ports[i].releaseReferences();
    					ports[i] = null;
    				}
    			}
    			ports = null;
    		}
    	} catch (Exception ex) {
    		if (logger.isFinest())
    			logger.throwing(m_className, "releaseReferences", ex);
    	}
    }

/** 
	 * Constructor for WSService.
	 * @param definition
	 * @param service
	 */
	public WSService(WSDefinition definition, Service service) 
	{
		m_definition = definition;
		m_service = service;
		
		if (null != service) {
			initPorts();
		}
	}

/**
     * Construct ports for this service object.
     *
     */
	private void initPorts() {
		// Update all ports for this service, set WS wrapper object for each of them.
    		    	    	
		if (null != m_service) {
			
			Map portMap = m_service.getPorts();
	    		    	
			if (null != portMap) {
	    		
				Collection ports = portMap.values(); // typeof Port
		    	
				if (null != ports && ports.size() > 0 ) {
	    			
					// Sized from the map's values. Any non-Port values leave null slots at the
					// end, so callers must skip null entries.
					m_ports = new WSPort[ports.size()];
					int i = 0;

					Iterator itPorts = ports.iterator();
	    			
					if (null != itPorts) {
		    			
						while (itPorts.hasNext()) {
			    			
							Object obj = itPorts.next();
							if (obj instanceof Port) {
			    				
								m_ports[i++] = new WSPort(m_definition, this, (Port)obj);
			    			}
			    		}
					}
				}
			}
		}
	}
    

	/**
	 * Returns java object of Service.
	 * @return Service
	 */
	public Service getService()
	{
		return m_service;
	}

	/**
	 * Returns Port array.
	 * @return WSPort[]
	 */
	public WSPort[] getPorts()
	{
		return m_ports;
	}
	
	/** 
	 * Returns qualified name of service.
	 * @return QName
	 */
	public QName getQName()
	{
		if (null != m_service) {
			return m_service.getQName();
		}
		return null;
	}
	
	/** 
	 * Returns the local part of the service name.
	 * @return String
	 */
	public String getName()
	{
		if (null != m_service) {
			return m_service.getQName().getLocalPart();
		}
		return null;
	}
	
	/**
	 * Returns display name of service, which is the local part of the service name.
	 * @return String
	 */
	public String getDisplayName()
	{
		if (null != m_service) {
			return m_service.getQName().getLocalPart();
		}
		return null;
	}
	
	public String toString()
	{
		return getName();
	}
	
	/**
	* Returns true if it has the same qualified name as the one passed in. 
	* @param name qualified name
	* @return boolean
	*/
	public boolean isSameService(QName name) {
			
		if (null != name && null != m_service) {
			
			QName qName = m_service.getQName();
			
			if (null != qName) {
				
				return qName.equals(name);
			}
		}
		
		return false;
	}	
	
	/**
	* Returns true if it has the same name as the one passed in. 
	* @param name QName local part
	* @return boolean
	*/
	public boolean isSameService(String name) {
	
		if (null != name && null != m_service) {
			
			// Qualifies the local name with the definition's target namespace. A service declared
			// under a different namespace will not match. Requires m_definition to be non-null.
			QName aName = new QName(m_definition.getDefinition().getTargetNamespace(), name);
			
			return isSameService(aName);
		}
		
		return false;
	}
	
	/**
	 * Returns WSPort array which are the supporting the port type passed in.
	 * @param portTypeName
	 * @return {@link WSPort}
	 */
	public WSPort[] findSupportingPorts(String portTypeName)
	{
		// Returns null, not an empty array, when there are no ports or no port supports the type.
		if (null != portTypeName && null != m_ports && m_ports.length > 0) {
			
			Vector v = new Vector();
			
			for (int i=0; i<m_ports.length; i++) {
				if (null != m_ports[i] && m_ports[i].isSupportingPortType(portTypeName)) {
					v.add(m_ports[i]);
				}
			}
			
			if (v.size() > 0) {
				
				WSPort[] ports = new WSPort[v.size()];
				
				v.toArray(ports);
				v.removeAllElements();
				
				return ports;
			}
		}
		
		return null;
	}
	
	/**
	* Returns the port with the given name.
	* @param name
	* @return WSPort
	*/
	public WSPort getPort(String name) {
		
		// Returns the first port whose name matches exactly (case-sensitive).
		if (null != name && m_ports != null) {
			
			for (int i=0; i<m_ports.length; i++) {
				
				if (null != m_ports[i] && m_ports[i].isSamePort(name)) {
			  		
					return m_ports[i];
				}
			}
		}
		
		return null;
	}	
}
