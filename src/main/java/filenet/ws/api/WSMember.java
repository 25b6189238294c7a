package filenet.ws.api;

import java.util.HashSet;
import java.util.Set;
import java.util.Vector;

import javax.xml.namespace.QName;

import org.apache.axis.wsdl.symbolTable.BaseType;
import org.apache.axis.wsdl.symbolTable.CollectionElement;
import org.apache.axis.wsdl.symbolTable.CollectionType;
import org.apache.axis.wsdl.symbolTable.DefinedElement;
import org.apache.axis.wsdl.symbolTable.ElementDecl;
import org.apache.axis.wsdl.symbolTable.SchemaUtils;
import org.apache.axis.wsdl.symbolTable.SymbolTable;
import org.apache.axis.wsdl.symbolTable.TypeEntry;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * One member of a message template: a named element with its schema type and, for
 * a complex type, the members it contains. Message templates and parameter lists
 * are built from these.
 */
public class WSMember
{
	private String m_namespace = null;
	private String m_name = null;
	private TypeEntry m_type = null;
	private boolean m_collection = false;
	private WSMember[] m_members = null;

	/**
	 * Builds the member tree for a named element of a type.
	 * @param definition the definition holding the type
	 * @param namespace the element namespace
	 * @param name the element local name
	 * @param type the element type
	 * @param collection whether the element repeats
	 */
	WSMember(WSDefinition definition, String namespace, String name, TypeEntry type, boolean collection)
	{
		// Starts with an empty path; each type on the branch being built goes in it, so a type
		// that contains itself stops expanding.
		this(definition, namespace, name, type, collection, new HashSet());
	}

	private WSMember(WSDefinition definition, String namespace, String name, TypeEntry type, boolean collection, Set path)
	{
		m_namespace = namespace;
		m_name = name;
		// A member repeats when the caller says so (for contained elements, maxOccurs unbounded)
		// or when its type is itself an array or repeated element.
		m_collection = collection || type instanceof CollectionType || type instanceof CollectionElement;
		// A collection is unwrapped to its item type, so the members come from the item and not
		// from the array.
		if ((type instanceof CollectionType || type instanceof CollectionElement) && type.getRefType() != null)
			type = type.getRefType();
		// Follows references through types that have no schema node, stopping at a built-in type,
		// a type with a node, or a type with no further reference.
		while (type != null && !(type instanceof BaseType) && type.getNode() == null && type.getRefType() != null)
			type = type.getRefType();
		// An element declaration gives way to the type it refers to.
		if (type instanceof DefinedElement && type.getRefType() != null)
			type = type.getRefType();
		m_type = type;
		// Built-in types, types without a node, and definitions without a symbol table get no
		// members. A null m_members marks a simple value for addToTemplate and toParam.
		if (type == null || isBaseType() || definition == null || definition.m_symTable == null || type.getNode() == null)
			return;
		QName key = type.getQName();
		// add fails when this type already encloses this member. The recursive member is kept as a
		// leaf showing its type name instead of looping forever.
		if (key != null && !path.add(key))
			return;
		Vector decls = SchemaUtils.getContainedElementDeclarations(type.getNode(), definition.m_symTable);
		if (decls != null && decls.size() > 0)
		{
			m_members = new WSMember[decls.size()];
			for (int i = 0; i < decls.size(); i++)
			{
				ElementDecl decl = (ElementDecl) decls.get(i);
				QName qn = decl.getQName();
				String local = qn.getLocalPart();
				// Names of nested anonymous elements carry '>' markers; only the part after the
				// last one is kept, e.g. ">Order>item" gives "item".
				if (local.indexOf('>') >= 0)
					local = local.substring(local.lastIndexOf('>') + 1);
				m_members[i] = new WSMember(definition, qn.getNamespaceURI(), local, decl.getType(),
						decl.getMaxOccursIsUnbounded(), path);
			}
		}
		// The key is removed once the children are built. A type then blocks only its own
		// descendants, and sibling branches may still expand it.
		if (key != null)
			path.remove(key);
	}

	public String getName()
	{
		return m_name;
	}

	public String getNamespace()
	{
		return m_namespace;
	}

	/**
	 * Returns the local name of the member's type.
	 * @return String
	 */
	public String getTypeName()
	{
		// A member with no type, or a type without a QName, shows "anyType".
		if (m_type == null || m_type.getQName() == null)
			return "anyType";
		String local = m_type.getQName().getLocalPart();
		// Anonymous type names start with '>', so the member's own name stands in for them.
		return local.startsWith(">") ? m_name : local;
	}

	public TypeEntry getType()
	{
		return m_type;
	}

	public boolean isBaseType()
	{
		return m_type instanceof BaseType || (m_type != null && m_type.isBaseType());
	}

	public boolean isCollectionElement()
	{
		return m_collection;
	}

	public boolean isEnum()
	{
		// Searches the type node to three levels, e.g. simpleType, restriction, enumeration.
		return m_type != null && m_type.getNode() != null && hasChild(m_type.getNode(), "enumeration", 3);
	}

	/**
	 * Returns whether the member's complex type is a choice of elements.
	 * @return boolean
	 */
	public boolean isChoice()
	{
		return m_type != null && m_type.getNode() != null && hasChild(m_type.getNode(), "choice", 3);
	}

	/**
	 * Matches by local name only, so the schema prefix does not matter. A depth of 1 checks direct
	 * children only.
	 */
	private static boolean hasChild(Node node, String localName, int depth)
	{
		for (Node n = node.getFirstChild(); n != null; n = n.getNextSibling())
		{
			if (localName.equals(n.getLocalName()) || (depth > 1 && hasChild(n, localName, depth - 1)))
				return true;
		}
		return false;
	}

	public int getMemberCount()
	{
		return m_members == null ? 0 : m_members.length;
	}

	public WSMember[] getMembers()
	{
		return m_members;
	}

	/**
	 * Adds this member, and the members it holds, as elements under the given element.
	 * A simple value holds its type name.
	 * @param doc the document
	 * @param parent the element to add to
	 */
	void addToTemplate(Document doc, Element parent)
	{
		// An empty namespace gives an unqualified element, not one in the empty namespace.
		Element e = (m_namespace == null || m_namespace.length() == 0)
			? doc.createElement(m_name) : doc.createElementNS(m_namespace, m_name);
		parent.appendChild(e);
		// A leaf holds its type name as text, e.g. <price>decimal</price>.
		if (m_members == null)
			e.appendChild(doc.createTextNode(getTypeName()));
		else
			for (int i = 0; i < m_members.length; i++)
				m_members[i].addToTemplate(doc, e);
	}

	/**
	 * Returns the example XML of this member alone.
	 * @return String
	 * @throws Exception
	 */
	public String getTemplate() throws Exception
	{
		javax.xml.parsers.DocumentBuilderFactory dbf = javax.xml.parsers.DocumentBuilderFactory.newInstance();
		dbf.setNamespaceAware(true);
		Document doc = dbf.newDocumentBuilder().newDocument();
		// The holder is only a parent to build under; only its first child, this member, is
		// written.
		Element holder = doc.createElement("holder");
		doc.appendChild(holder);
		addToTemplate(doc, holder);
		return WSTemplateBase.elementToString(holder.getFirstChild());
	}

	/**
	 * Returns the parameter tree of this member.
	 * @return WSParam
	 */
	WSParam toParam()
	{
		// Mirrors addToTemplate: a member without contained elements becomes a leaf, and children
		// keep declaration order.
		if (m_members == null)
			return new WSParamLeaf(m_name, getTypeName());
		WSParam[] children = new WSParam[m_members.length];
		for (int i = 0; i < m_members.length; i++)
			children[i] = m_members[i].toParam();
		return new WSParamParent(m_name, getTypeName(), children);
	}

	public String toString()
	{
		return m_name;
	}
}
