package filenet.ws.api;

import filenet.vw.base.logging.Logger;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.wsdl.Operation;
import javax.wsdl.PortType;
import javax.xml.namespace.QName;

/**
 * Wraps a WSDL port type. It builds one WSOperation per Operation in the port type's list.
 */
public class WSPortType
{
	// File tracking information
	public static String _get_FILE_DATE() { return("$Date:   10 Sep 2008 10:03:48  $"); } //$NON-NLS-1$
	public static String _get_FILE_AUTHOR() { return("$Author:   devuser  $"); } //$NON-NLS-1$
	public static String _get_FILE_REVISION() { return("$Revision:   1.11  $"); } //$NON-NLS-1$

	// our logger
	protected static Logger logger = Logger.getLogger("filenet.ws.api");
	
	// Our class name
	private static String m_className = WSPortType.class.getSimpleName();
	
	// our Definition object
	private WSDefinition m_definition = null;

	// Axis PortType object we are wrapping
	private PortType m_portType = null;
	
	private WSOperation[] m_operations = null;
    
    public void releaseReferences() 
    {
    	try {
    		m_definition = null;
    		m_portType = null;
    		
    		if (null != m_operations) {
    			WSOperation[] operations = m_operations;
    			m_operations = null;
    			WSOperation operation = null;
    			for (int i = 0; i<operations.length; i++) {
    				if (null != operations[i]) {
    					operation = operations[i];
    					operations[i] = null;
    					operation.releaseReferences();
    					operation = null;
    				}
    			}
    			operations = null;
    		}
    	} catch (Exception ex) {
    		if (logger.isFinest())
    			logger.throwing(m_className, "releaseReferences", ex);
    	}
    }
	/**
	 * Constructor for WSPortType.
	 * @param definition
	 * @param portType
	 */
	public WSPortType(WSDefinition definition, PortType portType)
	{
		m_definition = definition;

		m_portType = portType;
		
		if (null != portType) {
			List l = portType.getOperations();
			
			if (null != l && l.size() > 0) {
				
				// The array is sized to the whole list but filled only with Operation instances.
				// Any trailing slots stay null, which is why the lookups skip null entries.
				m_operations = new WSOperation[l.size()];
			    Iterator it = l.iterator();
			    
			    if (null != it) {
			    	
					int i = 0;
					
			    	while (it.hasNext()) {
			    		
					    Object obj = it.next();
						
						if (null != obj && obj instanceof Operation) {
							
							m_operations[i++] = new WSOperation(m_definition, this, (Operation)obj);
							
						}
					}
				}
			}
		}
	}
	
	/**
	 * Returns PortType representing the array of operations.
	 * @return PortType m_portType
	 */
	public PortType getPortType()
	{
		return m_portType;
	}
	/** 
	 * Returns qualified name of port type.
	 * @return QName
	 */
	public QName getQName()
	{
		if (null != m_portType) {	
			return m_portType.getQName();
		}
		return null;
	}	
	
	/** 
	 * Returns the local part of the port type name.
	 * @return String
	 */
	public String getName()
	{
		if (null != m_portType) {
			// Assumes the wrapped PortType always has a QName. A null one would throw here.
			return m_portType.getQName().getLocalPart();
		}
		return null;
	}
		
	/**
	 * Returns display name of port type, which is the local part of the port type name.
	 * @return String
	 */
	public String getDisplayName()
	{
		if (null != m_portType) {		
			return m_portType.getQName().getLocalPart();
		}
		return null;
	}
	
	public String toString() {
		return getName();
	}
	
	public WSOperation[] getOperations()
	{
		return m_operations;
	}

	/**
	 * Returns the WSOperation whose input and output have the same names as ones passed in. 
	 * @param operationName
	 * @param inputName
	 * @param outputName
	 * @return {@link WSOperation}
	 */
	public WSOperation getOperation(String operationName, String inputName, String outputName)
	{
		if (null != m_operations && null != operationName) {
			
			// xml parameter names are allowed to be empty strings, treat an empty string as a
			// null string...
			if (inputName != null && inputName.trim().length() == 0)
				inputName = null;
			if (outputName != null && outputName.trim().length() == 0)
				outputName = null;
	    	// optimize the simplest case, when search does not involve names
			if (m_operations.length == 1 && inputName == null && outputName == null
				&& null != m_operations[0] && operationName.equals(m_operations[0].getName()))
				return m_operations[0];

			for (int i=0; i<m_operations.length; i++) {
	    		
				if (null != m_operations[i]) {
					
					String opName = m_operations[i].getName();
					String inName = m_operations[i].getInputName();
					String outName = m_operations[i].getOutputName();
					// xml parameter names are allowed to be empty strings, treat an empty string as a
					// null string...
					if (inName != null && inName.trim().length() == 0)
						inName = null;
					if (outName != null && outName.trim().length() == 0)
						outName = null;

		    		if (null != opName) {
		    			
					    if (opName.compareTo(operationName) != 0)
					    {
							continue;
					    }
					}
					else {
					    continue;
					}
			
					if ((inputName == null && inName == null)
						|| (inputName != null && inName != null && inputName.compareTo(inName) == 0)    ) 
					{
						if ((outputName == null && outName == null)
	    					|| (outputName != null && outName != null && outputName.compareTo(outName) == 0)    ) 
							{
								return m_operations[i];
	    				}
					}
	    		}
	    	}
		}
		
		// if the input or output parameter names were specified, finding the operation searched for with the
		// correct parameter names is all or nothing. You either find a single matching operation, or you do not find any
		// operation at all...
		if (inputName == null && outputName == null) 
			return getOperation(operationName);

		return null;
	}
	
	/**
	 * Collects every overload with the given name. Returns null rather than an empty array when
	 * there is no match.
	 */
	public WSOperation[] getOperations(String operation) {

	    	if (null != m_operations && null != operation) {
	    		
		    	Vector v = new Vector();
		    	
		    	for (int i=0; i<m_operations.length; i++) {
		    		
		    		if (null != m_operations[i]) {
		    			
						String opName = m_operations[i].getName();
						
					   if (null != opName) {
						   
					    	if (opName.compareTo(operation) == 0) {
					    		
					    		v.add(m_operations[i]);
		    	        	}
		    	       	} 
		    	    }
		    	}
			    
			    if (null != v && v.size() > 0) {
			    	
				    	WSOperation[] operations = new WSOperation[v.size()];
				    	v.toArray(operations);
				    	v.clear();
				    	
				    	return operations;
	    		}
		    }
			    	
	    	return null;
	}
	
	/**
	 * Returns the first operation whose name matches exactly. Input and output names are ignored.
	 */
	public WSOperation getOperation(String operationName) {
		
		if (null != m_operations && null != operationName) {
				    	
			for (int i=0; i<m_operations.length; i++) {
	    		
				if (null != m_operations[i]) {
					
		    			String opName = m_operations[i].getName();
					
					    if (null != opName) {
						   
					    	if (opName.compareTo(operationName) == 0) {
					    		
					    		return m_operations[i];
		    	          	}
		    	       	} 
		    	    }
		    	}
			}
		    	
			return null;
	}
}
