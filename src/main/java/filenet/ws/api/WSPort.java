package filenet.ws.api;

import filenet.vw.base.logging.Logger;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.wsdl.Binding;
import javax.wsdl.Port;
import javax.wsdl.PortType;
import javax.wsdl.extensions.http.HTTPAddress;
import javax.wsdl.extensions.soap.SOAPAddress;
import javax.xml.namespace.QName;

/**
 * Wraps a WSDL port. It resolves the port's binding through the definition and captures the SOAP
 * and HTTP address extensibility elements.
 */
public class WSPort
{
	// File tracking information
	public static String _get_FILE_DATE() { return("$Date:   10 Sep 2008 10:00:24  $"); } //$NON-NLS-1$
	public static String _get_FILE_AUTHOR() { return("$Author:   devuser  $"); } //$NON-NLS-1$
	public static String _get_FILE_REVISION() { return("$Revision:   1.16  $"); } //$NON-NLS-1$

	// our logger
	protected static Logger logger = Logger.getLogger("filenet.ws.api");
	
	// Our class name
	private static String m_className = WSPort.class.getSimpleName();
	
	// our Definition object
	private WSDefinition m_definition = null;
	
	// our Service object
	private WSService m_service = null;

	// Axis Port object we are wrapping
	private Port m_port = null;
	
	private WSBinding m_binding = null;

	// ----------------------------------------------------
	// port extention elements
	private SOAPAddress m_soapAddress = null;
	private HTTPAddress m_httpAddress = null;
	// ----------------------------------------------------
    
    public void releaseReferences() 
    {
    	try {
    		
    		m_definition = null;
    		m_service = null;
    		m_port = null;
    		
    		if (null != m_binding) {
    			WSBinding binding = m_binding;
    			m_binding = null;
    			binding.releaseReferences();
    			binding = null;
    		}
			m_soapAddress = null;
			m_httpAddress = null;
    		
    	} catch (Exception ex) {
    		if (logger.isFinest())
    			logger.throwing(m_className, "releaseReferences", ex);
    	}
    }
	/** 
	 * Constructor for wsPort.
	 * @param definition
	 * @param service
	 * @param port
	 */
	public WSPort(WSDefinition definition, WSService service, Port port)
	{
		m_definition = definition;
		m_service = service;
		m_port = port;
		
		if (null != m_port)
		{
			// Runs before the binding lookup and needs only m_port, so a port built without a
			// definition still has its addresses.
			initExtensiveElements();
			if (null != m_definition)
				m_binding = m_definition.getBinding(m_port.getBinding());
		}
	}
	
	/**
	* Collects the SOAP and HTTP address extensibility elements of the port.
	*/
	void initExtensiveElements()
	{
		List l = m_port.getExtensibilityElements();
		if (null != l && l.size()>0) 
		{	
			Iterator it = l.iterator();
	    	if (null != it)
	    	{
	    		while (it.hasNext()) 
	    		{
					Object obj = it.next();
					if (null == obj)
					{
						continue;
					}else if (obj instanceof SOAPAddress) {	
						
						// If several SOAP or HTTP addresses are present, the last one of each kind
						// wins.
						m_soapAddress = (SOAPAddress)obj;
						
						continue;
					}
					else if (obj instanceof HTTPAddress)
					{
						m_httpAddress = (HTTPAddress)obj;
					}
			    }
			}
		}
	}

	/** 
	 * Returns the name of the port.
	 * @return String
	 */
	public String getName()
	{
		if (null != m_port)
		{
			return m_port.getName();
		}
		return null;
	}

	/**
	 * Returns the display name of the port, which is the port name.
	 * @return String
	 */
	public String getDisplayName()
	{
		if (null != m_port)
		{		
			return m_port.getName();
		}
		return null;
	}

	/**
	 * Returns java object of Port.
	 * @return Port
	 */
	public Port getPort()
	{
		return m_port;
	}

	/**
	 * Returns WSBinding object
	 * @return WSBinding
	 */
	public WSBinding getBinding()
	{
		return m_binding;
	}

	public String toString()
	{
		return getName();
	}

	/**
	 * Return true if it has the same name as passed in.
	 * @param name
	 * @return boolean
	 */
	public boolean isSamePort(String name)
	{
		if (null != name && null != m_port) 
		{
			String portName = m_port.getName();
			if (null != portName) 
			{
				if (name.compareTo(portName) == 0)
					return true;
			}
		}
		return false;
	}

	/**
	* Returns true if it supports the interface.
	* @param name port type
	* @return boolean
	*/
	public boolean isSupportingPortType(QName name) 
	{
		if (null != name && null != m_binding) 
		{
			Binding binding = m_binding.getBinding();
		
			if (null != binding)
			{
				PortType portType = binding.getPortType();
				if (null != portType)
				{
					QName portTypeName = portType.getQName();
					if (null != portTypeName)
					{
						if (portTypeName.equals(name) == true) 
						{
							return true;
						}
					}
				}
			}
		}
		return false;
	}
	/*
	 * Return parent service of this WSPort object.
	 */
	public WSService getService()
	{
		return m_service;
	}
	/**
	 * Returns true if it supports the interface.
	 * @param name port type
	 * @return boolean
	 */
	public boolean isSupportingPortType(String name) 
	{
		if (null != name)
		{
			// Requires m_definition. A port constructed with a null definition would throw here
			// when given a non-null name.
			WSPortType portType = m_definition.getPortType(name);
			if (null != portType)
			{
				QName portTypeName = portType.getQName();
				return isSupportingPortType(portTypeName);
			}
		}
		return false;
	}
	
	/**
	 * Returns matched WSBindingOperation object whose operation name and input and output names
	 * match the ones passed in. 
	 * @param operation
	 * @param inputName
	 * @param outputName
	 * @return {@link WSBindingOperation}
	 */
	public WSBindingOperation getBindingOperation(String operation, String inputName, String outputName)
	{
		if (null != operation && null != m_binding) 
		{
		    WSBindingOperation[] bops = m_binding.getBindingOperations();
		    if (null != bops) 
		    {
				// xml parameter names are allowed to be empty strings, treat an empty string as a
				// null string...
				if (inputName != null && inputName.trim().length() == 0)
					inputName = null;

				if (outputName != null && outputName.trim().length() == 0)
					outputName = null;
		    	// optimize the simplest case, when search does not involve names
				if (bops.length == 1 && inputName == null && outputName == null)
					return bops[0];

				for (int i=0; i<bops.length; i++) 
		    	{
		    		if (null != bops[i]) 
		    		{
					    String opName = bops[i].getName();
					    String inName = bops[i].getInputName();
					    String outName = bops[i].getOutputName();
						// xml parameter names are allowed to be empty strings, treat an empty string as a
						// null string...
						if (inName != null && inName.trim().length() == 0)
							inName = null;
						if (outName != null && outName.trim().length() == 0)
							outName = null;
    
			    		if (null != opName) 
			    		{
						    if (opName.compareTo(operation) != 0)
						    {
								continue;
						    }
						}
						else 
						{
						    continue;
						}
				
						if ((inputName == null && inName == null)
							|| (inputName != null && inName != null && inputName.compareTo(inName) == 0)    ) 
						{
							if ((outputName == null && outName == null)
		    					|| (outputName != null && outName != null && outputName.compareTo(outName) == 0)    ) 
							{
								return bops[i];
		    				}
						}
		    		}
		    	}
			}
		}
		// if the input or output parameter names were specified, finding the operation searched for with the
		// correct parameter names is all or nothing. You either find a single matching operation, or you do not find any
		// operation at all...
		if (inputName == null && outputName == null) 
			return getBindingOperation(operation);
		
		return null;
	
	}
	
	/**
	 * Returns null, never an empty array, when nothing matches or the binding is missing.
	 * Overloaded operations share a name, so there can be more than one result.
	 */
	public WSBindingOperation[] getBindingOperations(String operation)
	{
		// Collect all binding operations of this port having the given name.
		if (null != operation && null != m_binding) 
		    {
		    	Vector v = new Vector();
		    	WSBindingOperation[] bops = m_binding.getBindingOperations();
		    	if (null != bops) 
		    	{
					String opName = null;
		    		for (int i=0; i<bops.length; i++) 
		    		{
		    			if (null != bops[i]) 
		    			{
						   opName = bops[i].getName();
						   if (null != opName) 
						    {
							if (opName.compareTo(operation) == 0) 
							{
								v.add(bops[i]);
		    	            	}
		    	       	    	} 
		    	    	}
						}
		    		}
		    
			    if (null != v && v.size()>0) 
			    {
				    	WSBindingOperation[] bindingOps = new WSBindingOperation[v.size()];
				    	v.toArray(bindingOps);
						v.removeAllElements();
				    	return bindingOps;
					}
		    	}
		    	
		    	return null;
		}
	
	/**
	 * First match by operation name only. The order follows m_binding.getBindingOperations().
	 */
	public WSBindingOperation getBindingOperation(String operation)
	{
		if (null != operation && null != m_binding) 
		{
			WSBindingOperation[] bops = m_binding.getBindingOperations();
			if (null != bops) 
			{
				for (int i=0; i<bops.length; i++) 
				{
					if (null != bops[i]) 
					{
						String opName = bops[i].getName();
						if (null != opName && opName.compareTo(operation) == 0) 
						{
							return bops[i];
						}
					}
				}
			}
		}
		return null;
	}
	
	/**
	 * A SOAP address takes precedence over an HTTP address when both exist.
	 */
	public String getEndpoint() {
		if (null != m_soapAddress) {
			return m_soapAddress.getLocationURI();
		} else if (null != m_httpAddress) {
			return m_httpAddress.getLocationURI();
		}
		return null;
	}
	
	public SOAPAddress getSoapAddress() {
		return m_soapAddress;
	}
	
	public String getSoapAddressLocationURI() {
		if (null != m_soapAddress) {
			return m_soapAddress.getLocationURI();
		}
		return null;
	}
	
	public String getHTTPAddressLocation() {
		if (null != m_httpAddress) {
			return m_httpAddress.getLocationURI();
		}
		return null;
	}

}
