package filenet.ws.utils.schema;

import filenet.vw.api.VWException;
import filenet.vw.base.logging.Logger;
import filenet.ws.api.WSDefinedElement;
import filenet.ws.api.WSDefinition;

import java.io.InputStream;
import java.io.StringReader;
import java.net.URL;
import java.util.Iterator;
import java.util.Scanner;
import java.util.Vector;

import javax.xml.XMLConstants;
import javax.xml.namespace.QName;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.SchemaFactory;

import org.apache.axis.wsdl.symbolTable.DefinedElement;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/**
 * A schema (with the schemas it imports and includes) read for the process designer and
 * the listener: its text, its global elements, their example XML (templates) and a check
 * that the schema is sound. The schema is read as the types of a WSDL, so that its
 * elements get the templates the web service model makes.
 */
public class WSSchemaUtilsEx
{
	protected static Logger logger = Logger.getLogger("filenet.ws.utils.schema");

	private String m_schemaText = null;
	private String m_location = null;
	private ISchemaLoader m_loader = null;
	private boolean m_fromServer = false;
	private WSDefinition m_definition = null;

	/**
	 * Reads the schema at a location.
	 * @param location the schema URL
	 * @param loader the loader of imported schemas, or null
	 * @param fromServer whether the schema came from the process engine's files
	 * @throws VWException when it can't be read
	 */
	public WSSchemaUtilsEx(String location, ISchemaLoader loader, boolean fromServer) throws VWException
	{
		// The location is kept as the base against which relative imports are resolved.
		this(read(location), location, loader, fromServer);
	}

	/**
	 * Reads schema text.
	 * @param schemaText the schema
	 * @param location where it was read from (imports are relative to it), or null
	 * @param loader the loader of imported schemas, or null
	 * @param fromServer whether the schema came from the process engine's files
	 * @throws VWException when it can't be read
	 */
	public WSSchemaUtilsEx(String schemaText, String location, ISchemaLoader loader, boolean fromServer) throws VWException
	{
		m_schemaText = schemaText;
		m_loader = loader;
		m_fromServer = fromServer;
		try
		{
			// Text with no location is stored through the loader, so its relative references have
			// a base. Without a loader the location stays null.
			if (location == null && loader != null)
				location = loader.StoreSchema(schemaText).toString();
			m_location = location;
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			dbf.setNamespaceAware(true);
			Document schema = dbf.newDocumentBuilder().parse(new InputSource(new StringReader(schemaText)));
			// Referenced schemas are fetched only with a loader. Otherwise schemaLocation values
			// stay as written.
			if (loader != null)
				fetchReferenced(schema, location, new java.util.HashSet());
			Document wsdl = dbf.newDocumentBuilder().newDocument();
			Element defs = wsdl.createElementNS("http://schemas.xmlsoap.org/wsdl/", "wsdl:definitions");
			defs.setAttribute("targetNamespace", "urn:schema");
			wsdl.appendChild(defs);
			Element types = wsdl.createElementNS("http://schemas.xmlsoap.org/wsdl/", "wsdl:types");
			defs.appendChild(types);
			// The schema becomes the only child of wsdl:types in a made-up WSDL, so that
			// WSDefinition builds its elements and templates. The copy carries the rewritten
			// schemaLocation values, while m_schemaText keeps the original text.
			types.appendChild(wsdl.importNode(schema.getDocumentElement(), true));
			m_definition = WSDefinition.getWSDefinition(null, m_location, wsdl);
		}
		catch (VWException ex)
		{
			// A VWException passes through unchanged; anything else is wrapped as readFailed with
			// the location.
			throw ex;
		}
		catch (Exception ex)
		{
			throw new VWException("filenet.ws.utils.schema.WSSchemaUtilsEx.readFailed", "Failed to read schema {0}. ex={1}",
					location, ex.getLocalizedMessage());
		}
	}

	/**
	 * Has the loader fetch the schemas a schema imports or includes, pointing each
	 * reference at where the loader put it, and those they name in turn.
	 */
	private void fetchReferenced(Document schema, String context, java.util.Set done) throws Exception
	{
		for (Node n = schema.getDocumentElement().getFirstChild(); n != null; n = n.getNextSibling())
		{
			if (!(n instanceof Element))
				continue;
			Element e = (Element) n;
			String ln = e.getLocalName();
			String loc = e.getAttribute("schemaLocation");
			// Only import, include and redefine elements with a non-empty schemaLocation are
			// followed. A missing attribute reads as "".
			if (!("import".equals(ln) || "include".equals(ln) || "redefine".equals(ln)) || loc.length() == 0)
				continue;
			URL url = m_loader.GetSchema(context, loc);
			// The reference is rewritten in place so the WSDL reader later reads from where the
			// loader put the schema.
			e.setAttribute("schemaLocation", url.toString());
			if (done.add(url.toString()))
			{
				DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
				dbf.setNamespaceAware(true);
				// Nested references are resolved against the referenced schema's own URL, not
				// against the first schema's.
				fetchReferenced(dbf.newDocumentBuilder().parse(new InputSource(new StringReader(read(url.toString())))), url.toString(), done);
			}
		}
	}

	private static String read(String location) throws VWException
	{
		try
		{
			InputStream in = new URL(location).openStream();
			try
			{
				// The \A delimiter makes the whole stream one token. An empty stream gives "".
				Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A");
				return s.hasNext() ? s.next() : "";
			}
			finally
			{
				// The stream is closed even when reading fails.
				in.close();
			}
		}
		catch (Exception ex)
		{
			throw new VWException("filenet.ws.utils.schema.WSSchemaUtilsEx.readFailed", "Failed to read schema {0}. ex={1}",
					location, ex.getLocalizedMessage());
		}
	}

	public void setFromServer(boolean fromServer)
	{
		m_fromServer = fromServer;
	}

	/**
	 * Returns the text of the schema.
	 * @return String
	 */
	public String getMainSchema()
	{
		return m_schemaText;
	}

	/**
	 * Returns the target namespaces of the schema and of those it imports.
	 * @return String[]
	 */
	public String[] getSchemas()
	{
		return m_definition.getSchemasTNS();
	}

	private String mainNamespace()
	{
		String[] tns = getSchemas();
		// The first target namespace is that of the main schema. Without any, elements are looked
		// up in no namespace.
		return tns == null || tns.length == 0 ? "" : tns[0];
	}

	/**
	 * Returns the names of the schema's global elements.
	 * @return String[]
	 */
	public String[] getSchemaElements()
	{
		Vector v = new Vector();
		Node schema = null;
		// Only the first schema in the types is read, so elements of imported schemas are not
		// listed.
		for (Iterator it = m_definition.getDefinition().getTypes().getExtensibilityElements().iterator(); it.hasNext() && schema == null; )
			schema = ((javax.wsdl.extensions.schema.Schema) it.next()).getElement();
		for (Node n = schema == null ? null : schema.getFirstChild(); n != null; n = n.getNextSibling())
			if (n instanceof Element && "element".equals(n.getLocalName()))
				v.add(((Element) n).getAttribute("name"));
		return (String[]) v.toArray(new String[v.size()]);
	}

	/**
	 * Returns an example XML instance of a global element of the schema.
	 * @param schemaName the name the workflow gives the schema
	 * @param element the element name
	 * @return String
	 * @throws Exception when the element is not in the schema
	 */
	public String getXMLTemplate(String schemaName, String element) throws Exception
	{
		// The element is always looked up in the main schema's namespace.
		return template(mainNamespace(), element);
	}

	/**
	 * Returns the example XML instance of an element of one of the schemas as a string
	 * expression (in double quotes, quotes inside doubled).
	 * @param schemaName the name the workflow gives the schema
	 * @param namespace the namespace of the element
	 * @param element the element name
	 * @return String
	 * @throws Exception when the element is not in the schema
	 */
	public String getExpressionTemplate(String schemaName, String namespace, String element) throws Exception
	{
		// Quotes inside are doubled, so <a x="1"/> becomes "<a x=""1""/>".
		return "\"" + template(namespace, element).replace("\"", "\"\"") + "\"";
	}

	private String template(String namespace, String element) throws Exception
	{
		Object e = m_definition.getElement(new QName(namespace, element));
		// An unknown element (lookup gives null) is reported as noElement.
		if (!(e instanceof DefinedElement))
			throw new VWException("filenet.ws.utils.schema.WSSchemaUtilsEx.noElement", "No element {0} in {1}.", element, namespace);
		WSDefinedElement de = m_definition.getDefinedElement((DefinedElement) e);
		return m_definition.newMember(namespace, de).getTemplate();
	}

	/**
	 * Checks that the schema and those it names are sound.
	 * @return "valid", or the errors found
	 */
	public String validate()
	{
		try
		{
			SchemaFactory sf = SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI);
			// This reads the original text, with m_location as system id so relative imports
			// resolve against it. Any failure's message is returned instead of "valid".
			sf.newSchema(new StreamSource(new StringReader(m_schemaText), m_location));
			return "valid";
		}
		catch (Exception ex)
		{
			return ex.getMessage();
		}
	}
}
