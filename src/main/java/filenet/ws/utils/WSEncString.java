package filenet.ws.utils;

/**
 * Reads the message strings a workflow keeps in its web service fields. The fields are
 * written as plain text (no step in the product encodes them), so Decode hands the
 * string back as it is; the key names the work object the text belongs to.
 */
public class WSEncString
{
	/**
	 * Returns the text of a message string.
	 * @param s the string
	 * @param key the work object number the string belongs to
	 * @return String
	 */
	public static String Decode(String s, String key)
	{
		// Returns the string unchanged, null included.
		return s;
	}
}
