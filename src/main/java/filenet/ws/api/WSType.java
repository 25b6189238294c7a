package filenet.ws.api;

import javax.xml.namespace.QName;

import org.apache.axis.wsdl.symbolTable.CollectionType;
import org.apache.axis.wsdl.symbolTable.TypeEntry;

/**
 * Wraps a schema type (an Axis symbol table TypeEntry) of a web service definition.
 */
public class WSType implements IWSTypeEntry
{
	private WSDefinition m_definition = null;

	private TypeEntry m_type = null;

	/**
	 * Constructor for WSType.
	 * @param definition the definition holding the type
	 * @param type the type entry
	 */
	public WSType(WSDefinition definition, TypeEntry type)
	{
		m_definition = definition;
		m_type = type;
	}

	/**
	 * After this, getName and getQName return null and isCollectionType returns false.
	 */
	public void releaseReferences()
	{
		m_definition = null;
		m_type = null;
	}

	/**
	 * Returns the wrapped type entry.
	 * @return TypeEntry
	 */
	public TypeEntry getType()
	{
		return m_type;
	}

	public QName getQName()
	{
		return m_type == null ? null : m_type.getQName();
	}

	public String getName()
	{
		QName qn = getQName();
		return qn == null ? null : qn.getLocalPart();
	}

	/**
	 * Returns whether the type is an array or a repeated element.
	 * @return boolean
	 */
	public boolean isCollectionType()
	{
		// Only a CollectionType counts here; WSMember also treats a CollectionElement as
		// repeating.
		return m_type instanceof CollectionType;
	}

	public String toString()
	{
		return getName();
	}
}
