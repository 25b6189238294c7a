package filenet.vw.toolkit.design.property;

import filenet.vw.api.VWException;
import filenet.vw.api.VWSession;

import java.io.StringReader;
import java.util.Vector;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.validation.SchemaFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

/**
 * XML schema helpers of the workflow property panels: tells a schema text from the name of a
 * schema file on the process engine server, checks a schema, lists its top-level elements and
 * makes a sample XML value of an element for an XML data field.
 */
public class VWWebServiceUtils
{
	private static final String XSD = XMLConstants.W3C_XML_SCHEMA_NS_URI;

	/** How deep the sample XML follows nested element declarations. */
	private static final int MAX_TEMPLATE_DEPTH = 8;

	private VWSession m_session = null;

	public VWWebServiceUtils(VWSession session)
	{
		m_session = session;
	}

	/**
	 * True when the text is an XML schema document (and not, say, a file name).
	 */
	public boolean isParsableSchema(String schema)
	{
		try
		{
			Element root = parse(schema).getDocumentElement();
			return XSD.equals(root.getNamespaceURI()) && "schema".equals(root.getLocalName());
		}
		catch (Exception ex)
		{
			return false;
		}
	}

	/**
	 * Checks a schema and returns its text. The value is either the schema itself or the name of
	 * a schema file on the server, which is fetched first.
	 * 
	 * @exception VWException When the file cannot be fetched or the schema is not valid.
	 */
	public String isValidSchema(String schemaName, String schemaOrFileName) throws VWException
	{
		String schema = schemaOrFileName;
		if (!isParsableSchema(schema))
		{
			if (m_session == null)
				throw new VWException("vw.toolkit.design.property.VWWebServiceUtilsNoSession", "The schema file {0} cannot be read without a session.", schemaOrFileName);
			schema = m_session.fetchFileFromServer(schemaOrFileName, VWSession.SERVER_FILE_SCHEMA);
		}
		try
		{
			SchemaFactory.newInstance(XSD).newSchema(new DOMSource(parse(schema)));
		}
		catch (Exception ex)
		{
			throw new VWException("vw.toolkit.design.property.VWWebServiceUtilsInvalidSchema", "The schema {0} is not valid: {1}", schemaName, ex.getLocalizedMessage());
		}
		return schema;
	}

	/**
	 * The names of the elements the schema declares at its top level.
	 */
	public String[] getElementNamesFromSchema(String schema) throws VWException
	{
		Vector names = new Vector();
		Element root = parseSchema(schema);
		for (Node node = root.getFirstChild(); node != null; node = node.getNextSibling())
		{
			if (isXSD(node, "element"))
				names.addElement(((Element) node).getAttribute("name"));
		}
		return (String[]) names.toArray(new String[names.size()]);
	}

	/**
	 * A sample XML value of a top-level element of the schema: the element in the schema's target
	 * namespace with its child elements, empty.
	 */
	public String getXMLTemplate(String schemaFieldName, String schema, String elementName) throws VWException
	{
		Element root = parseSchema(schema);
		Element element = findTopLevel(root, "element", elementName);
		if (element == null)
			throw new VWException("vw.toolkit.design.property.VWWebServiceUtilsNoElement", "The schema {0} has no element {1}.", schemaFieldName, elementName);
		StringBuffer buf = new StringBuffer();
		String targetNamespace = root.getAttribute("targetNamespace");
		appendElement(buf, root, element, (targetNamespace.length() > 0) ? " xmlns=\"" + targetNamespace + "\"" : "", 0);
		return buf.toString();
	}

	//==========================================================================
	// Private
	//==========================================================================
	private void appendElement(StringBuffer buf, Element root, Element element, String xmlns, int nDepth)
	{
		if (element.hasAttribute("ref"))
		{
			Element referenced = findTopLevel(root, "element", localName(element.getAttribute("ref")));
			if (referenced == null)
				return;
			element = referenced;
		}
		String name = element.getAttribute("name");
		buf.append('<').append(name).append(xmlns).append('>');

		Element type = firstXSDChild(element, "complexType");
		if (type == null && element.hasAttribute("type"))
			type = findTopLevel(root, "complexType", localName(element.getAttribute("type")));
		if (type != null && nDepth < MAX_TEMPLATE_DEPTH)
			appendChildren(buf, root, type, nDepth + 1);

		buf.append("</").append(name).append('>');
	}

	/** Appends the elements of the sequences, alls and choices (the first choice) below the node. */
	private void appendChildren(StringBuffer buf, Element root, Element parent, int nDepth)
	{
		for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling())
		{
			if (isXSD(node, "element"))
			{
				appendElement(buf, root, (Element) node, "", nDepth);
				if (isXSD(parent, "choice"))
					return;
			}
			else if (isXSD(node, "sequence") || isXSD(node, "all") || isXSD(node, "choice")
				|| isXSD(node, "complexContent") || isXSD(node, "extension"))
			{
				if (isXSD(node, "extension") && ((Element) node).hasAttribute("base"))
				{
					Element base = findTopLevel(root, "complexType", localName(((Element) node).getAttribute("base")));
					if (base != null)
						appendChildren(buf, root, base, nDepth);
				}
				appendChildren(buf, root, (Element) node, nDepth);
			}
		}
	}

	private static Element findTopLevel(Element root, String kind, String name)
	{
		for (Node node = root.getFirstChild(); node != null; node = node.getNextSibling())
		{
			if (isXSD(node, kind) && name != null && name.equals(((Element) node).getAttribute("name")))
				return (Element) node;
		}
		return null;
	}

	private static Element firstXSDChild(Element parent, String kind)
	{
		for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling())
		{
			if (isXSD(node, kind))
				return (Element) node;
		}
		return null;
	}

	private static boolean isXSD(Node node, String localName)
	{
		return node.getNodeType() == Node.ELEMENT_NODE && XSD.equals(node.getNamespaceURI()) && localName.equals(node.getLocalName());
	}

	private static String localName(String qName)
	{
		return qName.substring(qName.indexOf(':') + 1);
	}

	private Element parseSchema(String schema) throws VWException
	{
		try
		{
			return parse(schema).getDocumentElement();
		}
		catch (Exception ex)
		{
			throw new VWException("vw.toolkit.design.property.VWWebServiceUtilsNotParsable", "The schema cannot be read: {0}", ex.getLocalizedMessage());
		}
	}

	private static Document parse(String xml) throws Exception
	{
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);
		// Only the text itself is read: no DTD or entity it names outside is fetched.
		factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		DocumentBuilder builder = factory.newDocumentBuilder();
		// Fails on the first fatal error, quietly: a file name is not a schema.
		builder.setErrorHandler(new DefaultHandler());
		return builder.parse(new InputSource(new StringReader(xml)));
	}
}
