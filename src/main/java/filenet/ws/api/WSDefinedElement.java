package filenet.ws.api;

import javax.xml.namespace.QName;

import org.apache.axis.wsdl.symbolTable.CollectionElement;
import org.apache.axis.wsdl.symbolTable.DefinedElement;

/**
 * Wraps a global schema element (an Axis symbol table DefinedElement) of a web
 * service definition.
 */
public class WSDefinedElement implements IWSTypeEntry
{
	private WSDefinition m_definition = null;

	private DefinedElement m_element = null;

	/**
	 * Constructor for WSDefinedElement.
	 * @param definition the definition holding the element
	 * @param element the element
	 */
	public WSDefinedElement(WSDefinition definition, DefinedElement element)
	{
		m_definition = definition;
		m_element = element;
	}

	public void releaseReferences()
	{
		// After this, getName() returns null and isCollectionElement() returns false.
		m_definition = null;
		m_element = null;
	}

	/**
	 * Returns the wrapped element.
	 * @return DefinedElement
	 */
	public DefinedElement getDefinedElement()
	{
		return m_element;
	}

	public QName getQName()
	{
		return m_element == null ? null : m_element.getQName();
	}

	public String getName()
	{
		QName qn = getQName();
		// Local part only: elements of the same local name in different namespaces give the same
		// name.
		return qn == null ? null : qn.getLocalPart();
	}

	/**
	 * Returns whether the element repeats.
	 * @return boolean
	 */
	public boolean isCollectionElement()
	{
		// Axis represents a repeating element as a CollectionElement. Returns false after release.
		return m_element instanceof CollectionElement;
	}

	public String toString()
	{
		return getName();
	}
}
