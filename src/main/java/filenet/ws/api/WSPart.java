/*
 * WSPart wraps a WSDL message part and resolves what it points to through the WSDefinition. A part
 * naming an element gets a WSDefinedElement, while an RPC part naming a type gets a chain of type
 * entries built by following each Axis TypeEntry's getRefType. isCollection walks that chain and
 * fills the maxOccurs/minOccurs strings that getMaxOccurs and getMinOccurs return, and those
 * getters call it lazily while the values are null. releaseReferences drops the definition and
 * part links and passes the release on to the element and each chained entry.
 */
package filenet.ws.api;

import filenet.vw.base.logging.Logger;

import java.util.Vector;

import javax.wsdl.Part;
import javax.xml.namespace.QName;

import org.apache.axis.wsdl.symbolTable.DefinedElement;
import org.apache.axis.wsdl.symbolTable.Element;
import org.apache.axis.wsdl.symbolTable.TypeEntry;
import org.apache.axis.wsdl.symbolTable.Utils;

public class WSPart
{
	// File tracking information
	public static String _get_FILE_DATE() { return("$Date:   10 Sep 2008 10:00:24  $"); } //$NON-NLS-1$
	public static String _get_FILE_AUTHOR() { return("$Author:   devuser  $"); } //$NON-NLS-1$
	public static String _get_FILE_REVISION() { return("$Revision:   1.16  $"); } //$NON-NLS-1$

	// Our logger
	protected static Logger logger = Logger.getLogger("filenet.ws.api");
	
	// Our class name
	private static String m_className = WSPart.class.getSimpleName();
	
	// Our Definition object
	private WSDefinition m_definition = null;

	// Axis Part object we are wrapping
	private Part m_part = null;
	
	private WSDefinedElement m_element = null;
	/**
	 * For RPC parts only: index 0 is the WSType of the part's type name, and each later slot is
	 * the next getRefType result mapped through the definition; stays null for element parts.
	 */
	private IWSTypeEntry[] m_references = null;
	
	/**
	 * Written only by isCollection when it finds a collection, so these stay null for
	 * non-collection parts.
	 */
	private String m_maxOccurs = null;
	private String m_minOccurs = null;
	

	private boolean m_isRPCPart = false;
    
    public void releaseReferences() 
    {
    	try {
    		
    		m_definition = null;
    		m_part = null;
    		
    		if (null != m_element) {
    			// The field is cleared before the nested release, so the part no longer holds the
    			// element even if that call throws into the catch below.
    			WSDefinedElement element = m_element;
    			m_element = null;
    			element.releaseReferences();
    			element = null;
    		}
    		
    		if (null != m_references) {
    			IWSTypeEntry typeEntry = null;
    			IWSTypeEntry[] references = m_references;
    			for (int i = 0; i<references.length; i++) {
    				if (null != references[i]) {
    					typeEntry = references[i];
    					// The slot is cleared before its release; because the catch sits outside
    					// the loop, an exception here ends the walk for the remaining entries.
    					references[i] = null;
    					typeEntry.releaseReferences();    					
    				}
    			}
    			m_references = null;
    			typeEntry = null;
    		}
    		
    		m_maxOccurs = null;
    		m_minOccurs = null;
    		
    	} catch (Exception ex) {
    		// Exceptions never leave this method; they are only logged, and only at finest level.
    		if (logger.isFinest())
    			logger.throwing(m_className, "releaseReferences", ex);
    	}
    }
	/** 
	 * Constructor for WSPart.
	 * @param definition
	 * @param part
	 */	
	public WSPart(WSDefinition definition, Part part)
	{
		m_definition = definition;
		m_part = part;
		
		String name = part.getName();
		QName element = part.getElementName();
		
		// if element is null, it implies it's a RPC type defined part, and there
		// is one to one mapped relationship between message and part.
		m_isRPCPart = element == null;
			
		if (null != m_definition) {
			
			if (null != element) {
				
				Element e = m_definition.getElement(element);
				if (e != null) {
					// Any other Element kind leaves m_element null, and getName then returns null
					// for this part.
					if (e instanceof DefinedElement) {
						m_element = m_definition.getDefinedElement((DefinedElement)e);
					}
				}
			} else {
				Vector references = new Vector();

				element = part.getTypeName();
				WSType type = m_definition.getType(element);
				TypeEntry refTypeEntry = type.getType();
				references.add(type);
 				
				// Example: type A refers to B and B refers to nothing, giving [WSType(A),
				// entry(B)]; getRefTypeEntry then returns entry(B).
				while (null != refTypeEntry) {
					refTypeEntry = refTypeEntry.getRefType();
					if (null != refTypeEntry) {
						references.add(m_definition.getTypeEntry(refTypeEntry));
					}
				}
				
				// This branch always adds the starting WSType, so the array is always created
				// here.
				if (null != references && references.size()>0) {
					m_references = new IWSTypeEntry[references.size()];
					references.toArray(m_references);
					references.removeAllElements();
				}
			}
		}
	}

	/** 
	 * Returns part name.
	 * @return String
	 */
	public String getName()
	{
		// Without a definition neither field is set, so the name is null even though the wrapped
		// part has one; getPartName reads the part directly.
		if (null != m_element)
			return m_element.getName();
		else if (null != m_references && m_references.length>0)
			return m_part.getName();
		return null;
	}
	
	/** 
	 * Returns a Part instance related to the wsPart instance.
	 * @return Part m_part
	 */
	public Part getPart()
	{
		return m_part;
	}

	/**
	* get name
	* @return part name
	*/
	public String getPartName()
	{
		return m_part.getName();
	}
	
    public boolean isCollection() {
    	
    	boolean bCollection = false;
    	
    	// Entries are checked in chain order and the first collection found ends the scan.
    	if (null != m_references && m_references.length>0) {
    		
    		for (int i=0; i<m_references.length; i++) {

    			if (null != m_references[i]) {
    			
    				if (m_references[i] instanceof WSType) {
		    		
			    		WSType type = (WSType)m_references[i];
			    		
			    		// check collection type from WSType.
						if (type.isCollectionType()) {
							// Returns before the occurs values are set, so getMaxOccurs can still
							// be null for this kind of collection.
							return true;
						}
						
						// Another collection type from WSType:
						// dimensions is not null.
			            String dimString = null;
			            dimString = type.getType().getDimensions();
			            if (null != dimString) {
			                // Only a "[]" dimension counts; missing schema attributes default to
			                // unbounded and 1.
			                if (dimString.compareTo("[]") == 0) {
			                    m_maxOccurs = Utils.getAttribute(type.getType().getNode(), "maxOccurs");
			                    m_minOccurs = Utils.getAttribute(type.getType().getNode(), "minOccurs");
			                    if (null == m_maxOccurs) {
			                        m_maxOccurs = "unbounded";
			                    }
			                    if (null == m_minOccurs) {
			                        m_minOccurs = "1";
			                    }
			                    return true;
			                }
			            }
		            	    			
	    			} else if (m_references[i] instanceof WSDefinedElement){
	    				
	    				WSDefinedElement elt = (WSDefinedElement)m_references[i];
	    				
	    				if (elt.isCollectionElement()) {
	        		    	
	    		            // Unlike the type case, a missing maxOccurs on an element defaults to
	    		            // "1".
	    		            m_maxOccurs = Utils.getAttribute(elt.getDefinedElement().getNode(), "maxOccurs");
	    		            m_minOccurs = Utils.getAttribute(elt.getDefinedElement().getNode(), "minOccurs");
	    		                    
		    		        if (m_maxOccurs == null) {
		    		            m_maxOccurs = "1";
		    		        }
		    		        if (m_minOccurs == null) {
		    		            m_minOccurs = "1";
		    		        }
		    		        
		    		        return true;	    
	    				}
	    			}
	    		}
	    	}
    	}
    	
		return false;
    }
    
    public IWSTypeEntry getRefTypeEntry() {
    	
    	if (null != m_references && m_references.length>0) {
    		// The last entry is the end of the reference chain, not the part's declared type.
    		return m_references[m_references.length-1];
    	}
    	return null;
    }
    
    public IWSTypeEntry[] getReferences() {
    	return m_references;
    }
    
    public String getMaxOccurs() {
    	// A part that is not a collection repeats the full isCollection scan on every call and
    	// still returns null.
    	if (null == m_maxOccurs) {
    		// if it's not collection, maxOccurs will not be coded.
    		isCollection();
    	}
    	return m_maxOccurs;
    }
    
    public String getMinOccurs() {
    	if (null == m_minOccurs) {
    		// if it's not collection, minOccurs will not be coded.
    		isCollection();
    	}
    	return m_minOccurs;
    }
    
	public WSDefinedElement getElement() {
		return m_element;
	}

	public String toString()
	{
		String s = new String();
		s += "***************** WSPart****************\n";
		s += "part name: " + m_part.getName() + "\n";
		if (null != m_references && m_references.length>0) {
			for (int i=0; i<m_references.length; i++) {
				s += "m_reference[ " + i+ "]: " + m_references[i].getName() + "\n";
			}
		}
		// Appends Object's default class-and-hash text between the banner lines.
		s += super.toString();
		s += "*****************\n";
		return s;
	}


	WSDefinition getDefinition()
	{
		return m_definition;
	}
	
	/**
	 * Returns whether it is rpc style type part.
	 * @return boolean
	 */
	boolean isRPC() {
		return m_isRPCPart;
	}

};
