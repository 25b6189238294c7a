package filenet.ws.api;

import filenet.vw.base.logging.Logger;

import javax.xml.namespace.QName;

import org.apache.axis.wsdl.symbolTable.ContainedAttribute;

/**
 * Class to save the information of a web service(WSDL) schema attribute. It is a wrapper
 * class of ContainedAttribute.
 */
public class WSAttribute {
	public static String _get_FILE_DATE()
	{
		return "$Date:   10 Sep 2008 10:00:22  $";
	}
	public static String _get_FILE_AUTHOR()
	{
		return "$Author:   devuser  $";
	}
	public static String _get_FILE_REVISION()
	{
		return "$Revision:   1.5  $";
	}
	protected static Logger logger =  Logger.getLogger("filenet.ws.api");
	private static String m_className = "WSAttribute";
	private WSDefinition m_definition = null;
	private ContainedAttribute m_attrib = null;
	private WSType m_type = null;
	private QName m_qName = null;
	
	public void releaseReferences()
	{
		// Failures are logged only at finest level and never rethrown, so a release call cannot
		// fail.
		try{
			m_definition = null;
			m_attrib = null;
			// The type is detached from the field before its own references are released, so it is
			// released only once, and a failure inside it leaves no half-cleared field behind.
			WSType type = m_type;
			m_type = null;
			if(type != null)
			{
				type.releaseReferences();
				type = null;
			}
			m_qName = null;
		}catch(Exception ex)
		{
			if(logger.isFinest())
				logger.throwing(m_className, "releaseReferences", ex);
		}
	}
	
	public WSAttribute(WSDefinition definition,
	                    ContainedAttribute attrib)
	{
		m_definition = definition;
		m_attrib = attrib;
		if (attrib != null) {
			// A non-null attribute requires a non-null definition, since its type is resolved
			// through it here; with a null attribute the name, type and namespace all stay null.
			m_type = m_definition.getType(attrib.getType());
			m_qName = attrib.getQName();
		}
	}

	/**
	 * Gets the name of the attribute: the local part of its qualified name,
	 * without any leading part up to the last '>'.
	 */
	public String getName() {
		if (m_qName != null) {
			String name = m_qName.getLocalPart();
			// Only text after the last '>' is kept: "a>b>id" gives "id". With no '>' the index is
			// -1 and the whole local part is returned.
			if (name != null)
				name = name.substring(name.lastIndexOf(">") + 1);
			return name;
		}
		return null;
	}

	/**
	 * Gets the attribute's qualified name.
	 */
	public QName getQName() {
		return m_qName;
	}

	/**
	 * Gets the attribute's display name, the full local part of its qualified name.
	 */
	public String getDisplayName() {
		if (m_qName != null)
			return m_qName.getLocalPart();
		return null;
	}

	/**
	 * Gets the type of the attribute.
	 */
	public WSType getType() {
		return m_type;
	}

	/**
	 * Gets the namespace of the attribute.
	 */
	public String getNamespace() {
		if (m_qName != null)
			if (m_qName != null)
				return m_qName.getNamespaceURI();
		return null;
	}

	/**
	 * Gets the namespace prefix of the attribute.
	 */
	public String getNamespacePrefix() {
		String namespace = getNamespace();
		// An empty namespace gives no prefix lookup and returns null, the same as a missing
		// namespace or definition.
		if (namespace != null && namespace.length() > 0 && m_definition != null) {
			return m_definition.getNamespacePrefix(namespace);
		}
		return null;
	}

    public String toString()
    {
    	// Returns null when the attribute has no qualified name.
    	return getName();
    }
	/**
	 * Gets the WSDL definition class from which the attribute is created.
	 * 
	 * @see WSDefinition
	 */
	WSDefinition getDefinition() {
		return m_definition;
	}
}
