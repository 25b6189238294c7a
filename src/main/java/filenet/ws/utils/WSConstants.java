package filenet.ws.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

import javax.xml.namespace.QName;

/**
 * The namespaces, qualified names and faults of the process web services, one set for
 * each WSDL version the listener reads (0, 10, 20, 30), and the URL encoding the SOAP
 * action URIs use.
 */
public class WSConstants
{
	/**
	 * Namespace of the WS-Security header the listener reads a user name and password from.
	 */
	public static final String NS_WSSE = "http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-secext-1.0.xsd";

	public static final QName QNAME_WSSE_SECURITY = new QName(NS_WSSE, "Security");
	public static final QName QNAME_WSSE_USERNAME_TOKEN = new QName(NS_WSSE, "UsernameToken");
	public static final QName QNAME_WSSE_USERNAME = new QName(NS_WSSE, "Username");
	public static final QName QNAME_WSSE_PASSWORD = new QName(NS_WSSE, "Password");

	private static final int DEFAULT_WSDL_VERSION = 0;

	/**
	 * Parallel to PREFIXES: version VERSIONS[i] uses PREFIXES[i], so version 20 gets the
	 * "p8-40/2006/" namespace.
	 */
	private static final int[] VERSIONS = { 0, 10, 20, 30 };

	// the namespace each WSDL version's SOAP action URIs and headers start with; none holds another
	private static final String[] PREFIXES = {
		"http://www.filenet.com/process/p8-3x/2004/",
		"http://www.filenet.com/process/p8-35/2005/",
		"http://www.filenet.com/process/p8-40/2006/",
		"http://www.filenet.com/process/p8-45/2008/" };

	private static WSConstants[] s_constants = null;

	/**
	 * Prefix of the SOAP action URIs of this WSDL version.
	 */
	public final String P8BPM_NS_PREFIX;

	/**
	 * Namespace of the reply header and the faults of this WSDL version.
	 */
	public final String P8BPM_NS_GENERIC;

	public final QName QNAME_REPLYHEADER;
	public final QName FAULT_INVALID_INVOCATION;
	public final QName FAULT_FORWARD_TIMED_OUT;
	public final QName FAULT_SYNC_OP_TIMED_OUT;
	public final QName FAULT_SYNC_ORPHANED_OBJECT;

	private WSConstants(String prefix)
	{
		P8BPM_NS_PREFIX = prefix;
		P8BPM_NS_GENERIC = prefix + "generic";
		QNAME_REPLYHEADER = new QName(P8BPM_NS_GENERIC, "ReplyHeader");
		FAULT_INVALID_INVOCATION = new QName(P8BPM_NS_GENERIC, "InvalidInvocation");
		FAULT_FORWARD_TIMED_OUT = new QName(P8BPM_NS_GENERIC, "ForwardTimedOut");
		FAULT_SYNC_OP_TIMED_OUT = new QName(P8BPM_NS_GENERIC, "SyncOperationTimedOut");
		FAULT_SYNC_ORPHANED_OBJECT = new QName(P8BPM_NS_GENERIC, "SyncOrphanedObject");
	}

	/**
	 * Returns the constants of a WSDL version; an unknown version gets the default one's.
	 * @param wsdlVersion the WSDL version (0, 10, 20 or 30)
	 * @return WSConstants
	 */
	public static synchronized WSConstants getWSConstants(int wsdlVersion)
	{
		// Built once, under the class lock this synchronized method holds. Every caller of a
		// version gets the same shared instance.
		if (s_constants == null)
		{
			s_constants = new WSConstants[PREFIXES.length];
			for (int i = 0; i < PREFIXES.length; i++)
				s_constants[i] = new WSConstants(PREFIXES[i]);
		}
		for (int i = 0; i < VERSIONS.length; i++)
			if (VERSIONS[i] == wsdlVersion)
				return s_constants[i];
		// An unknown version, such as 15, gets the version 0 constants.
		return getWSConstants(DEFAULT_WSDL_VERSION);
	}

	public static WSConstants getDefaultWSConstants()
	{
		return getWSConstants(DEFAULT_WSDL_VERSION);
	}

	public static int getDefaultWSDLVersion()
	{
		return DEFAULT_WSDL_VERSION;
	}

	/**
	 * URL-encodes a string as UTF-8; null stays null.
	 * @param s the string
	 * @return String
	 */
	public static String UTF8Encode(String s)
	{
		try
		{
			// Spaces become "+" and reserved characters become %XX, so "My Flow" becomes
			// "My+Flow".
			return s == null ? null : URLEncoder.encode(s, "UTF-8");
		}
		catch (UnsupportedEncodingException e)
		{
			// Java requires UTF-8 support, so this returns the string unencoded only if that
			// support is missing.
			return s;
		}
	}

	/**
	 * Decodes a UTF-8 URL-encoded string; null stays null.
	 * @param s the string
	 * @return String
	 */
	public static String UTF8Decode(String s)
	{
		try
		{
			// "+" decodes to a space. A malformed % sequence throws IllegalArgumentException,
			// which is not caught here.
			return s == null ? null : URLDecoder.decode(s, "UTF-8");
		}
		catch (UnsupportedEncodingException e)
		{
			return s;
		}
	}
}
