package filenet.vw.apps.taskman;

import java.io.File;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Reads a task manager XML file (vwtaskman.xml, taskmaninstances.xml) and finds its elements by
 * name.
 */
public class VWTaskXMLHandler
{
    private Document m_document = null;

    /**
     * @param xmlPath the file; a file that does not exist gives an empty VWTaskMan document
     */
    public VWTaskXMLHandler(String xmlPath) throws Exception
    {
        // The default factory is not namespace-aware, so names compare as written, prefix
        // included.
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        File file = new File(xmlPath);
        if (file.exists())
        {
            m_document = factory.newDocumentBuilder().parse(file);
        }
        else
        {
            m_document = factory.newDocumentBuilder().newDocument();
            // The empty document gets the same root name as a saved file, so getRootNode works
            // either way.
            m_document.appendChild(m_document.createElement("VWTaskMan"));
        }
    }

    public Node getRootNode()
    {
        return m_document.getDocumentElement();
    }

    /**
     * @return the first element below the node (at any depth) with the name, or null
     */
    public static Node getNodeNamed(Node parent, String name)
    {
        if (parent == null)
            return null;
        NodeList children = parent.getChildNodes();
        // Direct children are checked first, so a direct child wins over a deeper match that comes
        // earlier in the document.
        for (int i = 0; i < children.getLength(); i++)
        {
            Node child = children.item(i);
            if (child.getNodeType() == Node.ELEMENT_NODE && name.equals(child.getNodeName()))
                return child;
        }
        // Then each child's subtree in document order, depth first.
        for (int i = 0; i < children.getLength(); i++)
        {
            Node found = getNodeNamed(children.item(i), name);
            if (found != null)
                return found;
        }
        return null;
    }

    /**
     * @return the child elements of the node with the name, or null if there are none
     */
    public static Node[] getNodesNamed(Node parent, String name)
    {
        if (parent == null)
            return null;
        ArrayList list = new ArrayList();
        NodeList children = parent.getChildNodes();
        for (int i = 0; i < children.getLength(); i++)
        {
            Node child = children.item(i);
            if (child.getNodeType() == Node.ELEMENT_NODE && name.equals(child.getNodeName()))
                list.add(child);
        }
        // null rather than an empty array when nothing matches, so callers must check.
        return list.isEmpty() ? null : (Node[]) list.toArray(new Node[list.size()]);
    }

    /**
     * @return the text content of the node, trimmed, or null for no node
     */
    public static String getXMLString(Node node)
    {
        // getTextContent joins the text of all descendants, not just the node's own text.
        return (node == null) ? null : node.getTextContent().trim();
    }

    /**
     * @return the text escaped for an XML attribute; null gives ""
     */
    public static String toXMLString(String text)
    {
        if (text == null)
            return "";
        // Character by character, so an existing entity is escaped again: "&lt;" gives "&amp;lt;".
        StringBuffer buf = new StringBuffer(text.length());
        for (int i = 0; i < text.length(); i++)
        {
            char c = text.charAt(i);
            switch (c)
            {
                case '&': buf.append("&amp;"); break;
                case '<': buf.append("&lt;"); break;
                case '>': buf.append("&gt;"); break;
                // Both quotes are escaped, so the value fits an attribute quoted either way: a"b
                // gives a&quot;b.
                case '"': buf.append("&quot;"); break;
                case '\'': buf.append("&apos;"); break;
                default: buf.append(c);
            }
        }
        return buf.toString();
    }
}
