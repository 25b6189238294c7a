package filenet.ws.api;

import filenet.vw.base.logging.Logger;

import javax.xml.namespace.QName;

import org.apache.axis.wsdl.symbolTable.ContainedAttribute;

/**
 * Encapsulates an attribute of a WSDLType.
 */

public class WSAttribute {
	public static String _get_FILE_DATE() {return "$Date:   10 Sep 2008 10:00:22  $";}
	public static String _get_FILE_AUTHOR() {return "$Author:   devuser  $";}
	public static String _get_FILE_REVISION() {return "$Revision:   1.5  $";}
protected static Logger logger = Logger.getLogger("filenet.ws.api");

	private static String m_className = "WSAttribute";

	private WSDefinition m_definition = null;
	private ContainedAttribute m_attrib = null;
	private WSType m_type = null;
	private QName m_qName = null;

	/**
	 * Release object references.
	 */
	public void releaseReferences() {
		try {
			m_definition = null;
			m_attrib = null;
			// The type is detached from the field before its own references are released, so a
			// second call does not release it again.
			WSType type = m_type;
			m_type = null;
			if (type != null) {
				type.releaseReferences();
				type = null;
			}
			m_qName = null;
		}
		catch (Exception ex) {
			if (logger.isFinest()) logger.throwing(m_className, "releaseReferences", ex);
		}
	}

	/**
	 * Constructor.
	 * @param definition the definition associated with the attribute
	 * @param attrib the contained attribute from the WSDL
	 */
	public WSAttribute(WSDefinition definition, ContainedAttribute attrib) {
		m_definition = definition;
		m_attrib = attrib;
		if (attrib != null) {
			// A non-null attribute requires a non-null definition, or this line throws
			// NullPointerException.
			m_type = m_definition.getType(attrib.getType());
			m_qName = attrib.getQName();
		}
	}
	/**
	 * Get the attribute name.
	 * @return String The attribute name
	 */
	public String getName() {
		if (m_qName != null) {
			String name = m_qName.getLocalPart();
			// Everything up to and including the last '>' is dropped; for example "a>b>name"
			// becomes "name", and a name without '>' is returned unchanged.
			if (name != null)
				name = name.substring(name.lastIndexOf(">") + 1);
			return name;
		}
		return null;
	}

	/**
	 * Get the attribute qualified name
	 * @return QName The attribute qname
	 */
	public QName getQName() {
		return m_qName;
	}

	/**
	 * Get the attribute name from the attribute qname local part.
	 * This does not get the leading "{}" stuff.
	 * @return String The attribute local part
	 */
	public String getDisplayName() {
		if (m_qName != null) {
			return m_qName.getLocalPart();
		}
		return null;
	}

	/**
	 * Get the data type associated with the attribute.
	 * @return WSType The data type
	 */
	public WSType getType() {
		return m_type;
	}
	/**
	 * Get the namespace value from the attribute.
	 * @return String The namespace value.
	 */
	public String getNamespace() {
		if (m_qName != null) {
			if (m_qName != null)
				return m_qName.getNamespaceURI();
		}
		return null;
	}

	/**
	 * Get the namespace prefix from the attribute.
	 * This does not account for situations where multiple
	 * namespace prefixes refer to the same namespace value.
	 * @return String The namespace prefix, i.e. tns
	 */
	public String getNamespacePrefix() {
		String namespace = getNamespace();
		// An empty namespace yields null rather than a prefix lookup.
		if (namespace != null && namespace.length() > 0) {
			if (m_definition != null)
				return m_definition.getNamespacePrefix(namespace);
		}
		return null;
	}

	public String toString() {
		return getName();
	}

	WSDefinition getDefinition() {
		return m_definition;
	}
}
