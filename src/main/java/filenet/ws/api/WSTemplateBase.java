package filenet.ws.api;

import java.io.IOException;
import java.io.StringWriter;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Base of the definition objects that make an example XML message (a template) from
 * the schema members they hold.
 */
public abstract class WSTemplateBase
{
	/**
	 * The members the template is made of.
	 */
	protected WSMember[] m_members = null;

	/**
	 * Drops the members.
	 */
	public void releaseReferences()
	{
		// Subclasses drop their own references and then call this.
		m_members = null;
	}

	/**
	 * Returns the namespace of the template's root element.
	 * @return String
	 */
	protected abstract String getTemplateNamespace();

	/**
	 * Returns the name of the template's root element.
	 * @return String
	 */
	protected abstract String getTemplateRootName();

	/**
	 * Adds the members to the given element.
	 * @param doc the document
	 * @param e the element
	 */
	abstract void addToTemplate(Document doc, Element e);

	/**
	 * Makes the template: a root element holding the members.
	 * @return the template XML
	 * @throws Exception
	 */
	public String getXMLTemplate() throws Exception
	{
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		// Namespace awareness lets createElementNS elements carry their namespace into the output.
		dbf.setNamespaceAware(true);
		Document doc = dbf.newDocumentBuilder().newDocument();
		String ns = getTemplateNamespace();
		// An empty namespace gives an unqualified root element.
		Element root = (ns == null || ns.length() == 0)
			? doc.createElement(getTemplateRootName()) : doc.createElementNS(ns, getTemplateRootName());
		doc.appendChild(root);
		addToTemplate(doc, root);
		return elementToString(doc);
	}

	/**
	 * Writes a DOM node (an element or a whole document) as XML text.
	 * @param node the node
	 * @return the XML text
	 * @throws IOException when the node can't be written
	 */
	public static String elementToString(Node node) throws IOException
	{
		try
		{
			Transformer t = TransformerFactory.newInstance().newTransformer();
			// The declaration is left out, so the text begins with the root tag.
			t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
			StringWriter sw = new StringWriter();
			t.transform(new DOMSource(node), new StreamResult(sw));
			return sw.toString();
		}
		catch (Exception ex)
		{
			// Any factory or transform failure becomes an IOException carrying only the message
			// text; the cause is not attached.
			throw new IOException(ex.toString());
		}
	}
}
