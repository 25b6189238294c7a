package filenet.vw.base;

import java.io.InputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 * An XML document held as a DOM tree (namespace aware), with helpers to find child elements by
 * name, read and write their text and attributes, add elements and write the tree back as XML.
 * An element name is matched against the element's local name, or its full name when the
 * name asked for has a prefix.
 */
public class VWXMLWrapper
{
    private Document    m_document  = null;
    private Element     m_rootNode  = null;

    //========================================================================
    // construction
    //========================================================================

    /**
     * Parses the XML text.
     */
    public VWXMLWrapper(String xml) throws Exception
    {
        this(new InputSource(new StringReader(xml)), null);
    }

    /**
     * Parses the XML read from the stream.
     */
    public VWXMLWrapper(InputStream inStream) throws Exception
    {
        this(new InputSource(inStream), null);
    }

    /**
     * Parses the XML read from the stream; external entities are resolved by the resolver.
     */
    public VWXMLWrapper(InputStream inStream, EntityResolver resolver) throws Exception
    {
        this(new InputSource(inStream), resolver);
    }

    /**
     * Parses the XML of the input source; external entities are resolved by the resolver (the
     * parser's own when it is null).
     */
    public VWXMLWrapper(InputSource inputSource, EntityResolver resolver) throws Exception
    {
        m_document = XMLHelper.parseDocumentViaDOM(inputSource, resolver, null, false, true);
        m_rootNode = m_document.getDocumentElement();
    }

    /**
     * A new document holding only an empty root element of that name in that namespace.
     */
    public VWXMLWrapper(String rootName, String namespace) throws Exception
    {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        m_document = factory.newDocumentBuilder().newDocument();
        m_rootNode = m_document.createElementNS(namespace, rootName);
        if (namespace != null)
            m_rootNode.setAttributeNS("http://www.w3.org/2000/xmlns/", "xmlns", namespace);
        m_document.appendChild(m_rootNode);
    }

    public Document getDocument()
    {
        return m_document;
    }

    public Node getRootNode()
    {
        return m_rootNode;
    }

    //========================================================================
    // reading
    //========================================================================

    private static boolean isNamed(Node node, String name)
    {
        if (node.getNodeType() != Node.ELEMENT_NODE)
            return false;
        // A name with a prefix, such as "wsdl:types", must match the full name including the
        // prefix; elements without a local name, made by non-namespace methods, are matched by
        // full name too.
        if (name.indexOf(':') >= 0 || node.getLocalName() == null)
            return name.equals(node.getNodeName());
        // Otherwise the prefix is ignored, so "types" matches both "wsdl:types" and "types".
        return name.equals(node.getLocalName());
    }

    /**
     * The first child element of that name, or null.
     */
    public static Node getNodeNamed(Node parent, String name)
    {
        if (parent == null)
            return null;
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling())
        {
            if (isNamed(n, name))
                return n;
        }
        return null;
    }

    /**
     * The child elements of that name, in document order (an empty array when there are none).
     */
    public static Node[] getNodesNamed(Node parent, String name)
    {
        Vector v = new Vector();
        if (parent != null)
        {
            for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling())
            {
                if (isNamed(n, name))
                    v.addElement(n);
            }
        }
        Node[] nodes = new Node[v.size()];
        v.copyInto(nodes);
        return nodes;
    }

    /**
     * Adds to v every element below the node, at any depth, with that namespace and name.
     */
    public static void getAllNodesNamed(Node parent, String namespace, String name, Vector v)
    {
        // Depth first in document order; the parent itself is not tested, and a null namespace
        // matches any.
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling())
        {
            if (isNamed(n, name) && (namespace == null || namespace.equals(n.getNamespaceURI())))
                v.addElement(n);
            getAllNodesNamed(n, namespace, name, v);
        }
    }

    /**
     * Adds to v every element below the node, at any depth, with that name and a namespace that
     * begins with the given text.
     */
    public static void getAllNodesNamedWithPartialNS(Node parent, String partialNamespace, String name, Vector v)
    {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling())
        {
            // Elements without a namespace never match.
            if (isNamed(n, name) && n.getNamespaceURI() != null && n.getNamespaceURI().startsWith(partialNamespace))
                v.addElement(n);
            getAllNodesNamedWithPartialNS(n, partialNamespace, name, v);
        }
    }

    /**
     * The text of the first child element of that name, or null when there is no such element.
     */
    public static String getNodeValue(Node parent, String name)
    {
        Node n = getNodeNamed(parent, name);
        if (n == null)
            return null;
        // getTextContent joins the text of all descendants; an empty element gives an empty
        // string, not null.
        return n.getTextContent();
    }

    /**
     * The value of the node's attribute, or null when it has none of that name.
     */
    public static String getNodeAttribute(Node node, String name)
    {
        if (node == null)
            return null;
        NamedNodeMap attrs = node.getAttributes();
        if (attrs == null)
            return null;
        // Looked up by full name, so a prefixed attribute is asked for as "xml:lang".
        Node attr = attrs.getNamedItem(name);
        return attr == null ? null : attr.getNodeValue();
    }

    //========================================================================
    // writing
    //========================================================================

    /**
     * Appends a child element of that name, in the parent's namespace, holding the value as text
     * (no text when value is null).
     */
    public Node createNodeNamed(Node parent, String name, String value)
    {
        String namespace = parent.getNamespaceURI();
        String prefix = parent.getPrefix();
        // The child takes the parent's namespace and prefix: under "x:body", "trans-unit" becomes
        // "x:trans-unit"; a prefixed name is kept as given but still gets the parent's namespace.
        Element e = m_document.createElementNS(namespace, (prefix == null || name.indexOf(':') >= 0) ? name : prefix + ":" + name);
        if (value != null)
            e.appendChild(m_document.createTextNode(value));
        parent.appendChild(e);
        return e;
    }

    /**
     * Sets the text of the first child element of that name, adding the element when there is
     * none.
     */
    public void setNodeValue(Node parent, String name, String value)
    {
        Node n = getNodeNamed(parent, name);
        if (n == null)
            createNodeNamed(parent, name, value);
        else
            n.setTextContent(value);
    }

    public void setNodeAttribute(Node node, String name, String value)
    {
        ((Element) node).setAttribute(name, value);
    }

    /**
     * The XML text of the node and everything below it (without an XML declaration).
     */
    public String toXML(Node node) throws Exception
    {
        Transformer t = TransformerFactory.newInstance().newTransformer();
        // Without a declaration the text can be stored in a configuration field or embedded;
        // writeStringsToFile writes its own declaration.
        t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
        t.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
        StringWriter w = new StringWriter();
        t.transform(new DOMSource(node), new StreamResult(w));
        return w.toString();
    }

    /**
     * The XML text of the whole document.
     */
    public String toString()
    {
        try
        {
            return toXML(m_rootNode);
        }
        catch (Exception e)
        {
            // When writing fails, this falls back to Object.toString: the class name and hash
            // code.
            return super.toString();
        }
    }
}
