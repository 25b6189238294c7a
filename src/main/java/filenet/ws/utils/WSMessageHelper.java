package filenet.ws.utils;

/**
 * Helps with the XML messages a workflow sends to a web service.
 */
public class WSMessageHelper
{
	/**
	 * Puts a message whose root element has no namespace into the namespace of the
	 * definition's first schema, by declaring it as the root's default namespace.
	 * @param msg the message (XML text)
	 * @param schemaNS the target namespaces of the definition's schemas
	 * @return the message
	 */
	public static String updateMessageNamespaces(String msg, String[] schemaNS)
	{
		// Without a message or a first schema namespace there is nothing to declare, so the
		// message comes back unchanged.
		if (msg == null || schemaNS == null || schemaNS.length == 0 || schemaNS[0] == null || schemaNS[0].length() == 0)
			return msg;
		int start = msg.indexOf('<');
		// Skips XML declarations, processing instructions, comments and DOCTYPE so that start
		// lands on the root element's tag.
		while (start >= 0 && start + 1 < msg.length() && (msg.charAt(start + 1) == '?' || msg.charAt(start + 1) == '!'))
			start = msg.indexOf('<', start + 1);
		if (start < 0)
			return msg;
		int end = msg.indexOf('>', start);
		if (end < 0)
			return msg;
		String tag = msg.substring(start + 1, end);
		// The element name ends at the first whitespace or '/', so "<order/>" and "<order
		// id=\"1\">" both give "order".
		String name = tag.split("[\\s/]")[0];
		// A prefixed root, or one that already declares a default namespace, is left as it is.
		if (name.indexOf(':') >= 0 || tag.indexOf("xmlns=") >= 0)
			return msg;
		// The declaration goes right after the name: "<order id=\"1\">" with "urn:a" becomes
		// "<order xmlns=\"urn:a\" id=\"1\">".
		int at = start + 1 + name.length();
		return msg.substring(0, at) + " xmlns=\"" + schemaNS[0] + "\"" + msg.substring(at);
	}
}
