package filenet.ws.api;

import filenet.vw.api.VWException;
import filenet.vw.api.VWSession;
import filenet.vw.base.logging.Logger;
import filenet.ws.utils.WSConstants;

import java.io.StringWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.wsdl.Binding;
import javax.wsdl.Definition;
import javax.wsdl.Message;
import javax.wsdl.Port;
import javax.wsdl.PortType;
import javax.wsdl.Service;
import javax.wsdl.Types;
import javax.wsdl.extensions.schema.Schema;
import javax.wsdl.factory.WSDLFactory;
import javax.xml.namespace.QName;

import org.apache.axis.wsdl.gen.Parser;
import org.apache.axis.wsdl.symbolTable.DefinedElement;
import org.apache.axis.wsdl.symbolTable.Element;
import org.apache.axis.wsdl.symbolTable.SymbolTable;
import org.apache.axis.wsdl.symbolTable.TypeEntry;
import org.w3c.dom.Document;

/**
 * Wraps a web service definition (WSDL) with the schema types it holds: services and
 * their ports, bindings, port types and operations, messages and types, each wrapped
 * once in its filenet.ws.api class. Partner link validation uses it to tell a runtime
 * WSDL, whose services bind a port type to an endpoint, from a design-time one that only
 * declares the port type.
 */
public class WSDefinition
{
	// our logger
	protected static Logger logger = Logger.getLogger("filenet.ws.api");

	// Our class name
	private static String m_className = WSDefinition.class.getSimpleName();

	// the WSDL definition we are wrapping
	private Definition m_definition = null;

	// the symbol table (types, elements, bindings) of the definition
	SymbolTable m_symTable = null;

	/**
	 * Schema validation is on by default.
	 */
	private boolean m_validateUsingSchema = true;

	/**
	 * Cache of wrappers keyed by the wrapped WSDL or Axis object, or by a "member:" string. Each
	 * object is wrapped once and the same wrapper is returned later. It is a plain HashMap with no
	 * synchronization.
	 */
	private Map m_wrappers = new HashMap();

	/**
	 * Reads the WSDL at the given location.
	 * @param session the session of the caller
	 * @param wsdlURL location of the WSDL
	 * @return WSDefinition wrapping the definition read
	 * @throws Exception when the WSDL can't be read
	 */
	public static WSDefinition getWSDefinition(VWSession session, String wsdlURL) throws Exception
	{
		Parser parser = new Parser();
		parser.setVerbose(false);
		// Reads the WSDL with its imports and builds the symbol table; read and parse errors
		// propagate.
		parser.run(wsdlURL);
		return fromParser(parser);
	}

	/**
	 * Reads a WSDL document.
	 * @param session the session of the caller
	 * @param context the location the document's relative references are read from, or null
	 * @param doc the WSDL document
	 * @return WSDefinition wrapping the definition read
	 * @throws Exception when the WSDL can't be read
	 */
	public static WSDefinition getWSDefinition(VWSession session, String context, Document doc) throws Exception
	{
		Parser parser = new Parser();
		parser.setVerbose(false);
		parser.run(context, doc);
		return fromParser(parser);
	}

	/**
	 * Reads a WSDL document.
	 * @param doc the WSDL document
	 * @throws Exception when the WSDL can't be read
	 */
	public WSDefinition(Document doc) throws Exception
	{
		Parser parser = new Parser();
		parser.setVerbose(false);
		parser.run(null, doc);
		m_symTable = parser.getSymbolTable();
		m_definition = parser.getCurrentDefinition();
	}

	/**
	 * Only fromParser() uses this; it fills in both fields.
	 */
	private WSDefinition()
	{
	}

	private static WSDefinition fromParser(Parser parser)
	{
		WSDefinition wsdef = new WSDefinition();
		wsdef.m_symTable = parser.getSymbolTable();
		wsdef.m_definition = parser.getCurrentDefinition();
		return wsdef;
	}

	/**
	 * Encodes a string for use in a URL (UTF-8).
	 * @param s the string
	 * @return the encoded string
	 */
	public static String UTF8Encode(String s)
	{
		return WSConstants.UTF8Encode(s);
	}

	/**
	 * Returns the wrapped definition.
	 * @return Definition
	 */
	public Definition getDefinition()
	{
		return m_definition;
	}

	public String getTargetNameSpace()
	{
		return m_definition == null ? null : m_definition.getTargetNamespace();
	}

	/**
	 * Returns whether messages of this definition are checked against its schemas.
	 * @return boolean
	 */
	public boolean getValidateUsingSchema()
	{
		return m_validateUsingSchema;
	}

	public void setValidateUsingSchema(boolean validate)
	{
		m_validateUsingSchema = validate;
	}

	//==============================================================================
	// namespaces
	//==============================================================================

	/**
	 * Returns the namespace URIs the definition declares.
	 * @return String[]
	 */
	public String[] getNameSpaces()
	{
		Vector v = new Vector();
		// A URI bound to several prefixes is listed once. For example, "tns" and "a" both bound to
		// "urn:x" give one entry. Order follows the namespace map.
		for (Iterator it = m_definition.getNamespaces().values().iterator(); it.hasNext(); )
		{
			Object ns = it.next();
			if (!v.contains(ns))
				v.add(ns);
		}
		return (String[]) v.toArray(new String[v.size()]);
	}

	/**
	 * Returns the namespace URI declared for a prefix, or null.
	 * @param prefix the prefix
	 * @return String
	 */
	public String getNamespace(String prefix)
	{
		return m_definition.getNamespace(prefix);
	}

	/**
	 * Returns the prefix declared for a namespace URI, or null.
	 * @param namespace the namespace URI
	 * @return String
	 */
	public String getNamespacePrefix(String namespace)
	{
		// A null namespace gives null without asking the definition.
		return namespace == null ? null : m_definition.getPrefix(namespace);
	}

	//==============================================================================
	// schemas
	//==============================================================================

	private List getSchemaList()
	{
		Vector v = new Vector();
		// Only schema extensibility elements of the types section are kept; other kinds are
		// skipped.
		Types types = m_definition == null ? null : m_definition.getTypes();
		if (types != null)
			for (Iterator it = types.getExtensibilityElements().iterator(); it.hasNext(); )
			{
				Object o = it.next();
				if (o instanceof Schema)
					v.add(o);
			}
		return v;
	}

	/**
	 * Returns the XML text of each schema in the definition's types, or null when there
	 * is none.
	 * @return String[]
	 * @throws Exception
	 */
	public String[] getSchemas() throws Exception
	{
		List l = getSchemaList();
		// Returns null, not an empty array, when there is no schema.
		if (l.isEmpty())
			return null;
		String[] schemas = new String[l.size()];
		for (int i = 0; i < schemas.length; i++)
		{
			org.w3c.dom.Element e = ((Schema) l.get(i)).getElement();
			// namespaces declared on the definition are in scope for the schema too
			org.w3c.dom.Element copy = (org.w3c.dom.Element) e.cloneNode(true);
			for (Iterator it = m_definition.getNamespaces().entrySet().iterator(); it.hasNext(); )
			{
				Map.Entry en = (Map.Entry) it.next();
				// The empty prefix is the default namespace. For example, {"tns"->"urn:a",
				// ""->"urn:b"} adds xmlns:tns="urn:a" and xmlns="urn:b".
				String attr = ((String) en.getKey()).length() == 0 ? "xmlns" : "xmlns:" + en.getKey();
				// A declaration already on the schema element wins over the definition's.
				if (!copy.hasAttribute(attr))
					copy.setAttributeNS("http://www.w3.org/2000/xmlns/", attr, (String) en.getValue());
			}
			schemas[i] = WSTemplateBase.elementToString(copy);
		}
		return schemas;
	}

	/**
	 * Returns the target namespace of each schema, in the order of getSchemas().
	 * @return String[]
	 */
	public String[] getSchemasTNS()
	{
		List l = getSchemaList();
		if (l.isEmpty())
			return null;
		String[] tns = new String[l.size()];
		for (int i = 0; i < tns.length; i++)
			tns[i] = ((Schema) l.get(i)).getElement().getAttribute("targetNamespace");
		return tns;
	}

	//==============================================================================
	// services, ports, bindings, port types, operations
	//==============================================================================

	private Object wrapper(Object key)
	{
		return m_wrappers.get(key);
	}

	private Object keep(Object key, Object value)
	{
		// Replaces any wrapper stored earlier under the same key.
		m_wrappers.put(key, value);
		return value;
	}

	/**
	 * Returns the services of the definition.
	 * @return WSService[]
	 */
	public WSService[] getServices()
	{
		Vector v = new Vector();
		for (Iterator it = m_definition.getServices().values().iterator(); it.hasNext(); )
			v.add(getService((Service) it.next()));
		return (WSService[]) v.toArray(new WSService[v.size()]);
	}

	private WSService getService(Service service)
	{
		WSService s = (WSService) wrapper(service);
		// The first call creates and caches the wrapper; later calls return that same object.
		return s != null ? s : (WSService) keep(service, new WSService(this, service));
	}

	/**
	 * Returns the service of the given local name, or null.
	 * @param name the service name
	 * @return WSService
	 */
	public WSService getService(String name)
	{
		for (Iterator it = m_definition.getServices().values().iterator(); it.hasNext(); )
		{
			Service s = (Service) it.next();
			// Compares local names only, so the first service with a matching local name wins.
			// name must not be null.
			if (s.getQName().getLocalPart().equals(localName(name)))
				return getService(s);
		}
		return null;
	}

	/**
	 * Returns the first port, over all services, that binds the named port type.
	 * @param portTypeName the port type name
	 * @return WSPort
	 * @throws VWException when no port binds the port type
	 */
	public WSPort getDefaultPort(String portTypeName) throws VWException
	{
		WSService[] services = getServices();
		for (int i = 0; i < services.length; i++)
		{
			WSPort[] ports = services[i].getPorts();
			// Null port arrays and null ports are skipped.
			for (int j = 0; ports != null && j < ports.length; j++)
				if (ports[j] != null && ports[j].isSupportingPortType(portTypeName))
					return ports[j];
		}
		// Throws instead of returning null when no port binds the port type.
		throw new VWException("filenet.ws.api.WSDefinition.noPort", "No port of the WSDL binds port type {0}.", portTypeName);
	}

	/**
	 * Returns the wrapper of a binding of this definition.
	 * @param binding the binding
	 * @return WSBinding, or null when the binding can't be read
	 */
	public WSBinding getBinding(Binding binding)
	{
		if (binding == null)
			return null;
		WSBinding b = (WSBinding) wrapper(binding);
		if (b != null)
			return b;
		try
		{
			// If the binding cannot be wrapped, the error is logged, null is returned and nothing
			// is cached, so the next call tries again.
			return (WSBinding) keep(binding, new WSBinding(this, binding));
		}
		catch (Exception ex)
		{
			logger.throwing(m_className, "getBinding", ex);
			return null;
		}
	}

	/**
	 * Returns the port types of the definition.
	 * @return WSPortType[]
	 */
	public WSPortType[] getPortTypes()
	{
		Vector v = new Vector();
		for (Iterator it = m_definition.getPortTypes().values().iterator(); it.hasNext(); )
			v.add(getPortType((PortType) it.next()));
		return (WSPortType[]) v.toArray(new WSPortType[v.size()]);
	}

	private WSPortType getPortType(PortType portType)
	{
		WSPortType p = (WSPortType) wrapper(portType);
		return p != null ? p : (WSPortType) keep(portType, new WSPortType(this, portType));
	}

	/**
	 * Returns the port type of the given name ("name", "prefix:name" or "{ns}name").
	 * @param name the port type name
	 * @return WSPortType or null
	 */
	public WSPortType getPortType(String name)
	{
		if (name == null)
			return null;
		for (Iterator it = m_definition.getPortTypes().values().iterator(); it.hasNext(); )
		{
			PortType pt = (PortType) it.next();
			// The namespace is not compared; the first port type in map order with a matching
			// local name is returned.
			if (pt.getQName().getLocalPart().equals(localName(name)))
				return getPortType(pt);
		}
		return null;
	}

	private static String localName(String name)
	{
		// Keeps the text after the last '}' or ':'. "{urn:a}Quote" and "tns:Quote" both give
		// "Quote". "Quote" has neither, so max(-1,-1)+1 = 0 and the whole name is kept. For
		// "{urn:a:b}Q", the '}' lies after every ':', so "Q" is kept.
		return name.substring(Math.max(name.lastIndexOf('}'), name.lastIndexOf(':')) + 1);
	}

	/**
	 * Returns the first operation of the given name in a port type.
	 * @param portTypeName the port type name
	 * @param operationName the operation name
	 * @return WSOperation or null
	 */
	public WSOperation getOperation(String portTypeName, String operationName)
	{
		WSPortType pt = getPortType(portTypeName);
		return pt == null ? null : pt.getOperation(operationName);
	}

	/**
	 * Returns the operation of a port type with the given name, input and output names.
	 * @return WSOperation or null
	 */
	public WSOperation getOperation(String portTypeName, String operationName, String inputName, String outputName)
	{
		WSPortType pt = getPortType(portTypeName);
		return pt == null ? null : pt.getOperation(operationName, inputName, outputName);
	}

	//==============================================================================
	// messages and types
	//==============================================================================

	/**
	 * Returns the message of the given name, or null.
	 * @param name the message name
	 * @return WSMessage
	 */
	public WSMessage getMessage(QName name)
	{
		Message m = m_definition.getMessage(name);
		if (m == null)
			return null;
		WSMessage w = (WSMessage) wrapper(m);
		return w != null ? w : (WSMessage) keep(m, new WSMessage(this, m));
	}

	/**
	 * Returns the global element of the given name from the symbol table, or null.
	 * @param name the element name
	 * @return Element
	 */
	public Element getElement(QName name)
	{
		// Returns the raw Axis element, not a wrapper.
		return m_symTable.getElement(name);
	}

	public WSDefinedElement getDefinedElement(DefinedElement element)
	{
		if (element == null)
			return null;
		WSDefinedElement w = (WSDefinedElement) wrapper(element);
		return w != null ? w : (WSDefinedElement) keep(element, new WSDefinedElement(this, element));
	}

	/**
	 * Returns the type of the given name, or null.
	 * @param name the type name
	 * @return WSType
	 */
	public WSType getType(QName name)
	{
		// When the symbol table has no such type, null is passed on and null is returned.
		return getType(m_symTable.getType(name));
	}

	public WSType getType(TypeEntry type)
	{
		if (type == null)
			return null;
		WSType w = (WSType) wrapper(type);
		return w != null ? w : (WSType) keep(type, new WSType(this, type));
	}

	/**
	 * Returns the wrapper of a symbol table entry: a WSDefinedElement for an element,
	 * else a WSType.
	 * @param type the entry
	 * @return IWSTypeEntry
	 */
	public IWSTypeEntry getTypeEntry(TypeEntry type)
	{
		// An element entry is always wrapped as WSDefinedElement, never as WSType, so each entry
		// has one wrapper kind.
		if (type instanceof DefinedElement)
			return getDefinedElement((DefinedElement) type);
		return getType(type);
	}

	//==============================================================================
	// template members
	//==============================================================================

	public WSMember getMember(WSDefinedElement element)
	{
		// The key is "member:" plus the QName's string form, for example "member:{urn:a}Order".
		// Returns null until newMember() has stored it.
		return (WSMember) wrapper("member:" + element.getQName());
	}

	public WSMember getMember(WSParameter parameter)
	{
		return (WSMember) wrapper("member:" + parameter.getName() + ":" + parameter.getType().getQName());
	}

	/**
	 * Makes the template member of a global element.
	 * @param namespace the namespace of the element
	 * @param element the element
	 * @return WSMember
	 */
	public WSMember newMember(String namespace, WSDefinedElement element)
	{
		// Always creates a new member and replaces any cached one under the key; call getMember()
		// first to reuse one.
		return (WSMember) keep("member:" + element.getQName(),
				new WSMember(this, namespace, element.getName(), element.getDefinedElement(), element.isCollectionElement()));
	}

	/**
	 * Makes the template member of a parameter of a type.
	 * @param namespace the namespace of the parameter
	 * @param parameter the parameter
	 * @return WSMember
	 */
	public WSMember newMember(String namespace, WSParameter parameter)
	{
		return (WSMember) keep("member:" + parameter.getName() + ":" + parameter.getType().getQName(),
				new WSMember(this, namespace, parameter.getName(), parameter.getType().getType(), parameter.getType().isCollectionType()));
	}

	//==============================================================================

	/**
	 * Writes the definition as WSDL text.
	 * @return String
	 * @throws Exception
	 */
	public String writeToString() throws Exception
	{
		StringWriter sw = new StringWriter();
		// Writes the definition as it is now in memory, not the text first read.
		WSDLFactory.newInstance().newWSDLWriter().writeWSDL(m_definition, sw);
		return sw.toString();
	}

	/**
	 * Tests whether a service port of this definition binds the named port type, which is what
	 * makes the WSDL usable at run time.
	 * @param portTypeName the port type name, local or qualified ("{ns}name" or "prefix:name")
	 * @return true when a port's binding is for that port type
	 */
	public boolean hasRuntimeSupport(String portTypeName)
	{
		if (m_definition == null || portTypeName == null)
			return false;
		// Only the local name of the port type is compared.
		String localName = localName(portTypeName);
		for (Iterator services = m_definition.getServices().values().iterator(); services.hasNext(); )
		{
			Map ports = ((Service)services.next()).getPorts();
			for (Iterator it = ports.values().iterator(); it.hasNext(); )
			{
				Binding binding = ((Port)it.next()).getBinding();
				// Ports whose binding or port type is not defined are skipped.
				if (binding != null && binding.getPortType() != null && binding.getPortType().getQName() != null
						&& localName.equals(binding.getPortType().getQName().getLocalPart()))
					return true;
			}
		}
		// The check keeps the message from being built when finest logging is off.
		if (logger.isFinest())
			logger.finest(m_className, "hasRuntimeSupport", "no service port binds " + portTypeName);
		return false;
	}

	/**
	 * Releases the wrapped definition and the wrappers made from it.
	 */
	public void releaseReferences()
	{
		// The cache is swapped out before the release loop. The loop runs over the old map, so
		// anything cached during release cannot disturb it, and lookups find an empty cache.
		Map wrappers = m_wrappers;
		m_wrappers = new HashMap();
		for (Iterator it = wrappers.values().iterator(); it.hasNext(); )
		{
			Object o = it.next();
			if (o instanceof IWSTypeEntry)
				((IWSTypeEntry) o).releaseReferences();
			else if (o instanceof WSMessage)
				((WSMessage) o).releaseReferences();
			else if (o instanceof WSService)
				((WSService) o).releaseReferences();
			else if (o instanceof WSBinding)
				((WSBinding) o).releaseReferences();
			else if (o instanceof WSPortType)
				((WSPortType) o).releaseReferences();
		}
		// After this, getTargetNameSpace() returns null and hasRuntimeSupport() returns false.
		// Methods that read the definition or symbol table without a null check throw
		// NullPointerException.
		m_definition = null;
		m_symTable = null;
	}
}
