package filenet.ws.api;

import filenet.vw.base.logging.Logger;

import java.util.List;
import java.util.Vector;

import javax.wsdl.Message;
import javax.wsdl.Part;
import javax.xml.namespace.QName;

import org.apache.axis.wsdl.symbolTable.TypeEntry;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Wraps a WSDL message: its parts, the parameters they make and an example XML
 * message built from them.
 */
public class WSMessage extends WSTemplateBase
{
	protected static Logger logger = Logger.getLogger("filenet.ws.api");

	private WSDefinition m_definition = null;

	private Message m_message = null;

	private WSPart[] m_parts = null;

	/**
	 * Constructor for WSMessage.
	 * @param definition the definition holding the message
	 * @param message the message
	 */
	public WSMessage(WSDefinition definition, Message message)
	{
		m_definition = definition;
		m_message = message;
		if (message != null)
		{
			// getOrderedParts(null) returns all parts in declared order. Members and parameters
			// keep that order, one for each part.
			List l = message.getOrderedParts(null);
			if (l != null && l.size() > 0)
			{
				m_parts = new WSPart[l.size()];
				for (int i = 0; i < l.size(); i++)
					m_parts[i] = new WSPart(definition, (Part) l.get(i));
			}
		}
	}

	public void releaseReferences()
	{
		// The parts are released and dropped along with the base class's members; getParts returns
		// null afterwards.
		WSPart[] parts = m_parts;
		m_parts = null;
		if (parts != null)
			for (int i = 0; i < parts.length; i++)
				if (parts[i] != null)
					parts[i].releaseReferences();
		super.releaseReferences();
		m_definition = null;
		m_message = null;
	}

	public Message getMessage()
	{
		return m_message;
	}

	public QName getQName()
	{
		return m_message == null ? null : m_message.getQName();
	}

	public String getName()
	{
		QName qn = getQName();
		return qn == null ? null : qn.getLocalPart();
	}

	/**
	 * Returns the parts in their order, or null when the message has none.
	 * @return WSPart[]
	 */
	public WSPart[] getParts()
	{
		return m_parts;
	}

	/**
	 * Returns the part of the given name.
	 * @param name the part name
	 * @return WSPart or null
	 */
	public WSPart getPart(String name)
	{
		// A null name matches no part.
		for (int i = 0; m_parts != null && i < m_parts.length; i++)
			if (m_parts[i].getPartName().equals(name))
				return m_parts[i];
		return null;
	}

	/**
	 * Builds one member for each part: the part's element, or an element named by the
	 * part holding a value of the part's type.
	 */
	private void initMembers()
	{
		// Built once and cached. A message without parts, or one whose references were released,
		// gets no members.
		if (m_members != null || m_parts == null || m_definition == null)
			return;
		WSMember[] members = new WSMember[m_parts.length];
		for (int i = 0; i < m_parts.length; i++)
		{
			WSPart p = m_parts[i];
			// A part that names an element takes that element's namespace and name. A part that
			// names a type becomes an unqualified element named after the part.
			if (p.getElement() != null)
			{
				QName qn = p.getElement().getQName();
				members[i] = new WSMember(m_definition, qn.getNamespaceURI(), qn.getLocalPart(),
						p.getElement().getDefinedElement(), false);
			}
			else
			{
				IWSTypeEntry[] refs = p.getReferences();
				// Only the first reference is used, and only when it is a WSType. Otherwise the
				// member shows "anyType".
				TypeEntry type = (refs != null && refs.length > 0 && refs[0] instanceof WSType) ? ((WSType) refs[0]).getType() : null;
				members[i] = new WSMember(m_definition, null, p.getPartName(), type, p.isCollection());
			}
		}
		m_members = members;
	}

	/**
	 * Returns the parameters of the message, one for each part.
	 * @return WSParam[] or null when the message has no parts
	 */
	public WSParam[] getParamList()
	{
		initMembers();
		if (m_members == null)
			return null;
		WSParam[] params = new WSParam[m_members.length];
		for (int i = 0; i < m_members.length; i++)
			params[i] = m_members[i].toParam();
		return params;
	}

	/**
	 * Returns the namespaces of the message's elements and types.
	 * @return String[]
	 */
	public String[] getNameSpaces()
	{
		Vector v = new Vector();
		for (int i = 0; m_parts != null && i < m_parts.length; i++)
		{
			// The element name is preferred to the type name. Each namespace is listed once, in
			// the order first seen.
			QName qn = m_parts[i].getPart().getElementName();
			if (qn == null)
				qn = m_parts[i].getPart().getTypeName();
			if (qn != null && qn.getNamespaceURI() != null && !v.contains(qn.getNamespaceURI()))
				v.add(qn.getNamespaceURI());
		}
		return (String[]) v.toArray(new String[v.size()]);
	}

	protected String getTemplateNamespace()
	{
		return m_definition == null ? null : m_definition.getTargetNameSpace();
	}

	protected String getTemplateRootName()
	{
		return getName();
	}

	void addToTemplate(Document doc, Element e)
	{
		initMembers();
		for (int i = 0; m_members != null && i < m_members.length; i++)
			m_members[i].addToTemplate(doc, e);
	}

	/**
	 * Returns an example XML message, its root element named by the message or by the
	 * given name.
	 * @param rootName the root element name, or null for the message name
	 * @return the XML text
	 * @throws Exception
	 */
	public String getXMLMessageTemplate(String rootName) throws Exception
	{
		String xml = getXMLTemplate();
		// Renames the root's opening and closing tags and keeps any prefix, e.g. "<tns:GetQuote"
		// becomes "<tns:Request". \b skips longer names that start the same way. The closing tag
		// is matched only at the end of the text.
		if (rootName != null && getName() != null)
			xml = xml.replaceFirst("<(\\w+:)?" + getName() + "\\b", "<$1" + rootName)
				.replaceFirst("</(\\w+:)?" + getName() + ">\\s*$", "</$1" + rootName + ">");
		return xml;
	}

	/**
	 * Returns the example XML message as a string expression: in double quotes, each
	 * double quote inside doubled.
	 * @param rootName the root element name, or null for the message name
	 * @return the expression
	 * @throws Exception
	 */
	public String getExpressionMessageTemplate(String rootName) throws Exception
	{
		// E.g. <a x="1"/> becomes "<a x=""1""/>".
		return "\"" + getXMLMessageTemplate(rootName).replace("\"", "\"\"") + "\"";
	}

	public String toString()
	{
		return getName();
	}
}
