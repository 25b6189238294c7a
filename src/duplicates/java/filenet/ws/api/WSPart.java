package filenet.ws.api;

import filenet.vw.base.logging.Logger;

import java.util.Vector;

import javax.wsdl.Part;
import javax.xml.namespace.QName;

import org.apache.axis.wsdl.symbolTable.DefinedElement;
import org.apache.axis.wsdl.symbolTable.Element;
import org.apache.axis.wsdl.symbolTable.TypeEntry;
import org.apache.axis.wsdl.symbolTable.Utils;

/**
 * Wraps a WSDL message part. A part naming an element resolves to m_element; a part naming a type
 * resolves to a chain of types in m_references.
 */
public class WSPart 
{
		public static String _get_FILE_DATE() {
			return "$Date:   10 Sep 2008 10:00:24  $";
		}

		public static String _get_FILE_AUTHOR() {
			return "$Author:   jdoe  $";
		}

		public static String _get_FILE_REVISION() {
			return "$Revision:   1.16  $";
		}
		
		protected static Logger logger = Logger.getLogger("filenet.ws.api");
		private static String m_className="WSPart";
		
		private WSDefinition m_definition = null;
		private Part m_part = null;

		private WSDefinedElement m_element = null;
		private IWSTypeEntry[] m_references = null;

		private String m_maxOccurs = null;
		private String m_minOccurs = null;

		private boolean m_isRPCPart = false;
	
		/*
		 * releaseReferences()
		 */
		public void releaseReferences()
		{
			try
			{
				m_definition = null;
				m_part = null;

				if( m_element != null )
				{
					WSDefinedElement element = m_element;
					m_element = null;
					element.releaseReferences();
					element = null;
				}

				// Each entry is cleared before its own release so a cycle back to this part sees
				// null.
				if( m_references != null )
				{
					IWSTypeEntry typeEntry = null;
					IWSTypeEntry[] references = m_references;
					
					for (int i=0; i < references.length; i++)
					{
						if( references[i] != null )
						{
							typeEntry = references[i];
							references[i] =  null;
							typeEntry.releaseReferences();
						}
					}
					m_references = null;
					
					typeEntry = null;
				}
				
				m_maxOccurs = null;
				m_minOccurs = null;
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
		 * @param part
		 */
		public WSPart(WSDefinition definition, Part part)
		{
			m_definition = definition;
			m_part = part;
			
			// part must be non-null; the name is read before any null check.
			String partName = part.getName();
			QName qName = part.getElementName();
			// A part with no element name is treated as an RPC-style, type-based part.
			m_isRPCPart = (qName == null);
			
			if( m_definition != null )
			{
				if (qName != null) {
					DefinedElement definedElement = null;
					Element e = m_definition.getElement(qName);
					// If the element is unknown or is not a DefinedElement, m_element stays null
					// and getName returns null.
					if( (e != null) && (e instanceof DefinedElement) ) {
						definedElement = (DefinedElement) e;
						m_element = m_definition.getDefinedElement(definedElement);
					}
				} else {
					Vector refList = new Vector();
					TypeEntry refTypeEntry = null;
					IWSTypeEntry wstype = null;
					
					qName = part.getTypeName();
					wstype = m_definition.getType(qName);
					// Assumes getType returns a WSType; another IWSTypeEntry would throw a
					// ClassCastException here.
					refTypeEntry = ((WSType)wstype).getType();
					refList.add(wstype);

					// Follows getRefType links from the declared type, appending each one. For
					// example, type A referring to B referring to nothing gives m_references = [A,
					// B].
					while( refTypeEntry != null )
					{
						refTypeEntry = refTypeEntry.getRefType();
						if( refTypeEntry != null )
						{
							wstype = m_definition.getTypeEntry(refTypeEntry);
							refList.add(wstype);
						}
					}
					
					if( (refList != null) && (refList.size() > 0) )
					{
						// The array is always non-empty in this branch because the declared type
						// was added first.
						m_references = new IWSTypeEntry[refList.size()];
						refList.toArray(m_references);
						refList.removeAllElements();
					}
				}
			}
		}

		/**
		 * getName()
		 * @return the name member attribute
		 */
		public String getName()
		{
			//
			// Check what this part references.
			// It can reference an element which is represented by the DefinedElement object,
			// Or it can reference something that does not have an Element as an anchor.
			// The TypeEntry object represents these part.
			//
			if( m_element != null )
			{
				return(m_element.getName());
			}
			else if( (m_references != null) && (m_references.length > 0) )
			{
				// A type-based part has no element, so its name comes from the WSDL part itself.
				return(m_part.getName());
			}
			
			return null ;
		}
		
		/**
		 * Get reference to Part 
		 */
		public Part getPart()
		{
			return(m_part);
		}
		
		/**
		 * Get reference to Part Name
		 */
		public String getPartName()
		{
			return( m_part.getName() );
		}
		
		/**
		 * determine if this part is a collection
		 * @return true if is collection, false otherwise
		 */
		public boolean isCollection()
		{
			boolean bCollection = false; 
			//
			// Check what this part references.
			// It can reference an element which is represented by the DefinedElement object,
			// Or it can reference something that does not have an Element as an anchor.
			// The TypeEntry object represents these part.
			//
			if( (m_references != null) && (m_references.length > 0) )
			{
				for (int i=0; i < m_references.length; i++)
				{
					if( m_references[i] != null )
					{
						if( m_references[i] instanceof WSType )
						{
							WSType type = (WSType)m_references[i];
							if( type.isCollectionType() == true )
							{
								bCollection = true;
								break;
							}
							
							String dimString = null;
							TypeEntry typeEntry = ((WSType)m_references[i]).getType();

							dimString =  typeEntry.getDimensions();
							// A type with dimensions "[]" is an array; maxOccurs defaults to
							// "unbounded" and minOccurs to "1" when the schema node omits them.
							if( (dimString != null) && (dimString.compareTo("[]") == 0) )
							{
								m_maxOccurs = Utils.getAttribute( ((WSType)m_references[i]).getType().getNode(), "maxOccurs");
								m_minOccurs = Utils.getAttribute( ((WSType)m_references[i]).getType().getNode(), "minOccurs");
								if( m_maxOccurs == null )
								{
									m_maxOccurs = "unbounded";
								}
								if( m_minOccurs == null )
								{
									m_minOccurs = "1";
								}
								bCollection = true;
								break;
							}
						}					
						else if( m_references[i] instanceof WSDefinedElement )
						{
							WSDefinedElement elt = (WSDefinedElement)m_references[i];
							if( elt.isCollectionElement() == true )
							{
								// Get the minOccurs and maxOccurs if the collection element is
								// defined in the Web service.
								m_maxOccurs = Utils.getAttribute( elt.getDefinedElement().getNode(), "maxOccurs");
								m_minOccurs = Utils.getAttribute( elt.getDefinedElement().getNode(), "minOccurs");

								// For a collection element a missing maxOccurs defaults to "1",
								// unlike the "unbounded" used for array types.
								if( m_maxOccurs == null )
								{
									m_maxOccurs = "1";
								}
								if( m_minOccurs == null )
								{
									m_minOccurs = "1";
								}
								bCollection = true;
								break;
							}
						}
					}
				}
			}
			
			return bCollection;
		}

		/**
		 * getRefTypeEntry()
		 * @return return the base reference 
		 */
		public IWSTypeEntry getRefTypeEntry()
		{
			IWSTypeEntry refTypeEntry = null;
			//
			// Check what this part references.
			// It can reference an element which is represented by the DefinedElement object,
			// Or it can reference something that does not have an Element as an anchor.
			// The TypeEntry object represents these part.
			//
			if( (m_references != null) && (m_references.length > 0) )
			{
				// Last entry of the chain, i.e. the type reached after following every getRefType
				// link.
				refTypeEntry = m_references[m_references.length-1];
			}
			
			return refTypeEntry;
		}

		/**
		 * getReferences()
		 * @return reference array
		 */
		public IWSTypeEntry[] getReferences()
		{
			return(m_references);
		}
		/**
		 * getMaxOccurs()
		 * @return the maxOccurs member attribute
		 */
		public String getMaxOccurs()
		{
			// Lazily computed through isCollection. It stays null when the part is not a
			// collection, so each call rescans.
			if( m_maxOccurs == null )
			{
				isCollection();
			}
			return m_maxOccurs;
		}
		
		/**
		 * getMinOccurs()
		 * @return the minOccurs member attribute
		 */
		public String getMinOccurs()
		{
			if( m_minOccurs == null )
			{
				isCollection();
			}
			return m_minOccurs;
		}
		
		/**
		 * getElement()
		 * @return the DefinedElement object
		 */
		public WSDefinedElement getElement()
		{
			return m_element;
		}
		
		/**
		 * toString()
		 *
		 */
		public String toString()
		{
			String s = new String();
			

			s = s + "***************** WSPart" + "****************\n";
			s = s + "part name: " + m_part.getName() + "\n";
			if( (m_references != null) && (m_references.length > 0) )
			{
				for (int i=0; i < m_references.length; i++)
				{
					// Assumes every reference is non-null.
					s = s + "m_reference[ " + i + "]: " + m_references[i].getName() + "\n";
				}
			}
			s = s + super.toString();			
			s = s + "*****************\n";
			
			return(s);
		}
		
		WSDefinition getDefinition()
		{
			return(m_definition);
		}
		
		boolean isRPC()
		{
			return(m_isRPCPart);
		}
}
