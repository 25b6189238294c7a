package filenet.ws.listener.axis;

import filenet.ws.api.WSTemplateBase;

import java.util.Iterator;
import java.util.Vector;

import javax.xml.namespace.QName;
import javax.xml.soap.AttachmentPart;
import javax.xml.soap.SOAPBody;
import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPMessage;

import org.apache.axis.Message;
import org.w3c.dom.Node;

/**
 * Reads SOAP messages as text for the listener, the web service steps and their traces.
 */
public class SOAPMessageUtils
{
	/**
	 * Describes a message: its SOAP part and its attachments.
	 * @param msg the message
	 * @return the description
	 */
	public static StringBuffer exploreMessage(SOAPMessage msg)
	{
		StringBuffer buf = new StringBuffer();
		try
		{
			// An Axis Message gives its SOAP part text directly; other implementations are
			// serialized from the envelope.
			if (msg instanceof Message)
				buf.append(((Message) msg).getSOAPPartAsString());
			else
				buf.append(getSOAPElementAsString(msg.getSOAPPart().getEnvelope()));
			for (Iterator it = msg.getAttachments(); it.hasNext(); )
			{
				AttachmentPart p = (AttachmentPart) it.next();
				buf.append("\nAttachment id=").append(p.getContentId()).append(" type=").append(p.getContentType())
					.append(" size=").append(p.getSize());
			}
		}
		catch (Exception ex)
		{
			// On failure the exception text follows whatever was already appended, so callers
			// always get a buffer, never an exception.
			buf.append(ex.toString());
		}
		return buf;
	}

	/**
	 * Returns an element as XML text.
	 * @param e the element
	 * @return String
	 * @throws Exception
	 */
	public static String getSOAPElementAsString(SOAPElement e) throws Exception
	{
		return e == null ? null : WSTemplateBase.elementToString(e);
	}

	/**
	 * Returns the child elements of the body as XML text, or null when it has none.
	 * @param body the body
	 * @return String
	 * @throws Exception
	 */
	public static String getBodyChildElementsAsString(SOAPBody body) throws Exception
	{
		StringBuffer sb = null;
		// A null body yields no nodes, so the method returns null.
		for (Node n = body == null ? null : body.getFirstChild(); n != null; n = n.getNextSibling())
		{
			// Text, comments and whitespace between elements are skipped.
			if (n.getNodeType() != Node.ELEMENT_NODE)
				continue;
			// The buffer is made only for the first element, so a body with no element children
			// returns null, not "".
			if (sb == null)
				sb = new StringBuffer();
			sb.append(WSTemplateBase.elementToString(n));
		}
		return sb == null ? null : sb.toString();
	}

	/**
	 * Returns the parts of an rpc response: each child of the response element named by
	 * a part, as an element named by that part's accessor.
	 * @param body the body
	 * @param accessors the accessor of each part
	 * @param parts the part names
	 * @return String
	 * @throws Exception
	 */
	public static String getRPCBodyChildElementsAsString(SOAPBody body, String[] accessors, String[] parts) throws Exception
	{
		StringBuffer sb = new StringBuffer();
		Node wrapper = null;
		// The wrapper is the first element child of the body; any later elements are ignored.
		for (Node n = body == null ? null : body.getFirstChild(); n != null && wrapper == null; n = n.getNextSibling())
			if (n.getNodeType() == Node.ELEMENT_NODE)
				wrapper = n;
		// Output follows the order of parts, not document order; a part matching several children
		// yields one accessor element for each.
		for (int i = 0; wrapper != null && parts != null && i < parts.length; i++)
		{
			for (Node n = wrapper.getFirstChild(); n != null; n = n.getNextSibling())
			{
				// DOM level 1 nodes have no local name, so the node name is compared instead.
				String name = n.getLocalName() != null ? n.getLocalName() : n.getNodeName();
				if (n.getNodeType() != Node.ELEMENT_NODE || !parts[i].equals(name))
					continue;
				// accessors must have an entry at every index of parts.
				sb.append('<').append(accessors[i]).append('>');
				for (Node c = n.getFirstChild(); c != null; c = c.getNextSibling())
					sb.append(c.getNodeType() == Node.ELEMENT_NODE ? WSTemplateBase.elementToString(c) : escape(c.getNodeValue()));
				sb.append("</").append(accessors[i]).append('>');
			}
		}
		return sb.toString();
	}

	private static String escape(String s)
	{
		// Only & and < are escaped, & first so the & of "&lt;" is not escaped again: "a<b&c"
		// becomes "a&lt;b&amp;c"; null becomes "".
		return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;");
	}

	/**
	 * Returns the child elements of the given name.
	 * @param e the parent element
	 * @param name the child name
	 * @param nullIfNone whether to return null rather than an empty iterator when there is none
	 * @return Iterator of SOAPElement
	 */
	public static Iterator getChildElementsForName(SOAPElement e, QName name, boolean nullIfNone)
	{
		Vector v = new Vector();
		for (Iterator it = e == null ? null : e.getChildElements(); it != null && it.hasNext(); )
		{
			Object o = it.next();
			if (o instanceof SOAPElement)
			{
				SOAPElement c = (SOAPElement) o;
				// name must not be null; local name and namespace URI must both match exactly.
				if (name.getLocalPart().equals(c.getElementName().getLocalName())
						&& name.getNamespaceURI().equals(c.getElementName().getURI()))
					v.add(c);
			}
		}
		// Null comes back only when nullIfNone is set and nothing matched; a null parent counts as
		// no match.
		return v.isEmpty() && nullIfNone ? null : v.iterator();
	}
}
