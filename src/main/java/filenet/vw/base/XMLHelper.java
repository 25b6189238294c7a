/*
 * Static XML utilities built on JAXP DOM parsing and the Xerces serializer: they parse strings,
 * files or input sources into DOM documents, create empty documents, serialize a document to
 * indented UTF-8 bytes, and escape or unescape eight special characters. Before a factory is used,
 * establishThreadContextClassLoader makes sure the current thread has a context class loader,
 * which the JAXP factory lookup relies on. The class initializer does this once and caches the
 * factory implementation class that parseDocumentViaDOM later instantiates. Parse failures reach
 * callers as VWException, except through XMLToDOMDOC and XMLFileToDOMDOC, which log them and
 * return null.
 */
package filenet.vw.base;

import filenet.vw.api.VWException;
import filenet.vw.base.logging.Logger;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.xml.serialize.OutputFormat;
import org.apache.xml.serialize.XMLSerializer;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * This class provides helper methods for dealing with XML documents.
 */
public class XMLHelper
{
    protected static Logger logger = Logger.getLogger("filenet.vw.base");
	protected static final String m_className = "XMLHelper";
	/**
	 * Implementation class of the JAXP DocumentBuilderFactory found when this class was loaded; it
	 * stays null if that lookup failed, and parseDocumentViaDOM then falls back to
	 * DocumentBuilderFactory.newInstance.
	 */
	protected static Class DocumentBuilderFactoryClass = null;

	/** file revision date */
    public static String _get_FILE_DATE() { return "$Date:   09 Oct 2007 12:09:50  $"; }

    /** file author */
    public static String _get_FILE_AUTHOR() { return "$Author:   jdoe  $"; }

    /** file revision */
    public static String _get_FILE_REVISION() { return "$Revision:   1.16  $"; }

	/**
	 * Runs once at class load; any exception is swallowed so loading never fails, leaving
	 * DocumentBuilderFactoryClass null.
	 */
	static 
	{
		try {
			establishThreadContextClassLoader();
			DocumentBuilderFactoryClass = javax.xml.parsers.DocumentBuilderFactory.newInstance().getClass();
		}
		catch(Exception e) {
		}
	}

	/**
	 * Only acts when the current thread has no context class loader; it then installs the class
	 * loader that loaded XMLHelper inside doPrivileged, so the change can be made under a security
	 * manager. Failures are logged and not rethrown, so callers always continue.
	 */
	public static void establishThreadContextClassLoader() {
		final String m_method = "establishThreadContextClassLoader";

		try {
			ClassLoader contextClassLoader = Thread.currentThread().getContextClassLoader();
			if(contextClassLoader == null) {
				if(logger.isFinest()) {
					logger.finest(m_className, m_method, "contextClassLoader is NULL!!!!");
				}
		
				java.security.AccessController.doPrivileged(new java.security.PrivilegedAction() {
				   public Object run() {
						// xmlHelperClass is looked up on first use and cached in the static field
						// for later calls.
						Thread.currentThread().setContextClassLoader((xmlHelperClass == null ?
								(xmlHelperClass = classForName("filenet.vw.base.XMLHelper")) : xmlHelperClass).getClassLoader());
	
					return null; // nothing to return
				   }
				});
				contextClassLoader = Thread.currentThread().getContextClassLoader();
			}
		} catch (Exception e) {
			logger.throwing(m_className, m_method, e);
		}
	}
    /**
	 * Parse XML doc using DOM parser.
	 *
	 * @param is InputSource: XML document to parse.
	 * @param entityResolver EntityResolver: Object that wants to participate
	 * in entity handling.
	 * @param errorHandler ErrorHandler: Object that wants to participate
	 * in error handling.
	 * @param validate Flag indicating if DTD should be used to validate doc.
	 */
    static public Document parseDocumentViaDOM(InputSource is, EntityResolver entityResolver,
		ErrorHandler errorHandler,
		boolean validate) throws java.io.IOException, SAXException, VWException, NumberFormatException
    {
		final String m_method = "parseDocumentViaDOM";
		logger.entering(m_className, m_method);
		try {
			// Delegates with namespace awareness turned on; the finally block logs the exit on
			// both normal return and exception.
			return parseDocumentViaDOM(is, entityResolver, errorHandler, validate, true);
		} 
		finally
		{
			logger.exiting(m_className, m_method);
		}
    }

	/**
	 * Parse XML doc using DOM parser.
	 *
	 * @param is InputSource: XML document to parse.
	 * @param entityResolver EntityResolver: Object that wants to participate
	 * in entity handling.
	 * @param errorHandler ErrorHandler: Object that wants to participate
	 * in error handling.
	 * @param validate Flag indicating if DTD should be used to validate doc.
	 */
    static public Document parseDocumentViaDOM(InputSource is, EntityResolver entityResolver,
		ErrorHandler errorHandler,
		boolean validate, boolean namespaceAware) throws java.io.IOException, SAXException,
			VWException, NumberFormatException
    {
		final String m_method = "parseDocumentViaDOM";
		DocumentBuilderFactory dbf = null;
		DocumentBuilder parser = null;
		
		try {
			// Called on every parse because the thread calling here may differ from the one that
			// loaded the class.
			establishThreadContextClassLoader();
			// Prefer the factory class captured when this class was loaded
			if(DocumentBuilderFactoryClass != null) {
				dbf = (DocumentBuilderFactory)DocumentBuilderFactoryClass.newInstance();
			}
			if(dbf == null) {
				dbf = DocumentBuilderFactory.newInstance();
			}
			dbf.setNamespaceAware(namespaceAware);
			parser = dbf.newDocumentBuilder();
			// A null source yields a null document, but only after a parser has been built, so a
			// missing parser implementation is still reported as VWException.
			if(is == null)
				return null;
			if(validate)
				dbf.setValidating(true);
		}
		catch (Exception e) {
			logger.throwing(m_className, m_method, e);
			// Any setup failure, including a failed newInstance on the cached class, is wrapped
			// under the NoDOMParser key with the cause's message.
			throw new VWException("filenet.vw.base.XMLHelper.NoDOMParser",
						"Failed to get a document parser. {0}", e.getLocalizedMessage());
		}

		try {
			// Set entity resolver
			if(entityResolver != null) {
				parser.setEntityResolver(entityResolver);
			}
			if(errorHandler != null) {
				parser.setErrorHandler(errorHandler);
			}
			return parser.parse(is);
		}
		catch(SAXParseException ex) {
			logger.throwing(m_className, m_method, ex);
			throw new VWException("filenet.vw.base.XMLHelper.ParserException",
									"Parse error (line {0}). {1}",
									Integer.toString(ex.getLineNumber()),
									ex.getLocalizedMessage());
		}
		catch (Throwable t) {
			logger.throwing(m_className, m_method, t);
			throw new VWException("filenet.vw.base.XMLHelper.NoDOMParser",
						"Failed to parse. {0}", t.getLocalizedMessage());
		}
    }

	/**
	 * Get a new DOM2 document.
	 */
    static public Document newDocumentViaDOM() throws VWException {
		try {
			// Unlike parseDocumentViaDOM, this always asks the factory lookup afresh instead of
			// the cached class, and the builder is namespace aware.
			establishThreadContextClassLoader();
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			dbf.setNamespaceAware(true);
			DocumentBuilder db = dbf.newDocumentBuilder();
			return db.newDocument();
		}
		catch (Exception e) {
			throw new VWException("filenet.vw.base.XMLHelper.CannotGetNewDOMDocument",
									"Failed to get a new DOM document. {0}",
									e.getLocalizedMessage());
		}
    }

	/**
	 * Convert a java string such that special XML chars are encoded.
	 *
	 * @param buf String to convert to XML form.
	 */
	static public String toXMLString(String buf)
	{
		// Null input becomes an empty string, never null.
		if (buf == null)
			return "";

		// if string doesn't have any special chars, then return string unchanged
		boolean specialChar = false;

		// First pass only detects whether any of the eight characters occurs, so strings without
		// them are returned as the same object with no copy.
		for (int i = 0; i < buf.length() && !specialChar; i++)
		{
			switch (buf.charAt(i))
			{
				case '\t':
					specialChar = true;
					break;

				case '\n':
					specialChar = true;
					break;

				case '\r':
					specialChar = true;
					break;

				case '\'':
					specialChar = true;
					break;

				case '\"':
					specialChar = true;
					break;

				case '<':
					specialChar = true;
					break;

				case '>':
					specialChar = true;
					break;

				case '&':
					specialChar = true;
					break;

				default:
					break;
			}
		}

		if (!specialChar)
			return buf;

		// encode special chars
		StringBuffer sb = new StringBuffer();

		// Second pass copies character by character, replacing each special one; for example "a<b"
		// becomes "a&lt;b" and a tab becomes "&#09;".
		for (int i = 0; i < buf.length(); i++)
		{
			switch (buf.charAt(i))
			{
				case '\t':
					sb.append("&#09;");
					break;

				case '\n':
					sb.append("&#10;");
					break;

				case '\r':
					sb.append("&#13;");
					break;

				case '\'':
					sb.append("&apos;");
					break;

				case '\"':
					sb.append("&quot;");
					break;

				case '<':
					sb.append("&lt;");
					break;

				case '>':
					sb.append("&gt;");
					break;

				case '&':
					sb.append("&amp;");
					break;

				default:
					sb.append(buf.charAt(i));
					break;
			}
		}

		return sb.toString();
	}

	// create a few tables to help with char translation
	private final static int NPATTERNS = 8;

	/**
	 * The three tables are parallel: entry i of each describes the same escape, and all three hold
	 * NPATTERNS entries.
	 */
	private final static String XML_ENCODED_PATTERNS[] =
	{
		"&amp;", "&gt;", "&lt;", "&quot;", "&apos;", "&#10;", "&#13;", "&#09;"
	};

	/**
	 * Each length is one less than its pattern's length, because the loop's own i++ steps over the
	 * final character; "&amp;" has five characters and stores 4.
	 */
	private final static int XML_ENCODED_LEN[] =
	{
		 4, 3, 3, 5, 5, 4, 4, 4
	};

	private static char XML_ENCODED_CHARS[] =
	{
		'&', '>', '<', '"', '\'', '\n', '\r', '\t'
	};
	
	/**
	 * Convert the encoded XML string characters and put them back
	 *
	 * @param buf String to convert to Java form.
	 */
	static public String convertXMLChars(String buf)
	{
		if (buf == null)
			return "";

		boolean foundIt = false;

		// Quick scan for any encoded pattern; if none is present the input is returned unchanged.
		for (int i = 0; i < NPATTERNS && !foundIt; i++)
			foundIt = (buf.indexOf(XML_ENCODED_PATTERNS[i]) != -1);

		if (!foundIt)
			return buf;

		StringBuffer sb = new StringBuffer();

		for (int i = 0; i < buf.length(); i++)
		{
			if (buf.charAt(i) == '&')
			{
				// At each ampersand, the first pattern that starts there is decoded: for "x&lt;y",
				// i moves from 1 to 4 and the loop increment lands on 'y', producing "x<y".
				for (int j = 0; j < NPATTERNS; j++)
				{
					if (buf.startsWith(XML_ENCODED_PATTERNS[j], i))
					{
						i += XML_ENCODED_LEN[j];
						sb.append(XML_ENCODED_CHARS[j]);
						break;
					}
				}
			}
			else
			{
				sb.append(buf.charAt(i));
			}
		}

		return sb.toString();
	}

	/**
	 * Returns the prefix including its colon, for example "ns:" for "ns:item", and an empty string
	 * for null, empty or unprefixed names.
	 */
	public static String getNamespaceFromNodeName(String nodeName)
	{
		String namespace = "";
		if(nodeName != null && nodeName.length() > 0)
		{
			int nIndex = nodeName.indexOf(":"); // Note: assume nodeName is in <namespace>:<name> form if : is included
			if(nIndex != -1)
			{
				namespace = nodeName.substring(0, nIndex+1);
			}
		}
		return namespace;
	}


	public static byte[] DOMDocToUTF8ByteArray( Document doc) throws Exception
	{  
		final String method="DOMDocToUTF8String";
		
		if(doc==null) return null;

		final String ENCODING = "UTF-8";
		// The output format carries the document's settings, with UTF-8 encoding and indentation
		// layered on top.
		OutputFormat format = new OutputFormat( doc );

	    format.setEncoding( ENCODING );
	    format.setIndenting( true );
		ByteArrayOutputStream bbuf= new ByteArrayOutputStream(1024);
	    OutputStreamWriter out = new OutputStreamWriter(bbuf, ENCODING);
	    XMLSerializer serial = new XMLSerializer( out, format);
	    try
	    {
	        serial.asDOMSerializer();
	        serial.serialize( doc );
	    }
		catch (IOException ex)
		{
			logger.throwing(m_className, method, ex);
			throw ex;
		}
	           
		// Closing the writer flushes buffered characters into bbuf, so the byte array must be
		// taken only after this call.
		out.close();

		return bbuf.toByteArray();
	}

	public static Document XMLToDOMDOC(String xml)
	{

		final String method="XMLToDOMDOC";
		
		if(xml==null) return null;
		try
		{
			String s=xml;
			// Text with an XML declaration is parsed as given; otherwise it may be a fragment with
			// several top-level elements, which needs one wrapping root.
			int idx=xml.indexOf("<?xml");
			if (idx !=-1) 
			{
					s=xml;
			}
			else
			{
				String rootElementName="tempRoot";
				// Wrapping is skipped when an opening tempRoot tag already appears anywhere in the
				// text; when it is added, newlines are stripped, so "<a/>\n<b/>" becomes
				// "<tempRoot><a/><b/></tempRoot>".
				if (xml.indexOf("<"+rootElementName+">")==-1)
				{
					// Need to add wrapper tags
					s="<"+rootElementName+">"+xml.replaceAll("\n","")+"</"+rootElementName+">";
				}
			}
			// Parsed without validation and without namespace awareness, so prefixed names stay
			// plain node names.
			return parseDocumentViaDOM(new InputSource(new StringReader(s)), null, null, false, false);
		}
		catch(Throwable t)
		{
			logger.throwing(m_className, method,t);
			return null;
		}

	}

	public static Document XMLFileToDOMDOC(String xmlFile)
	{

		final String method="XMLFileToDOMDOC";
		
		if(xmlFile==null) return null;
		try 
		{
			// The file is always decoded as UTF-8 through the reader, whatever encoding its XML
			// declaration names; any failure returns null after logging.
			return parseDocumentViaDOM(new InputSource(new InputStreamReader(new BufferedInputStream(new FileInputStream(xmlFile)), "UTF-8")), null, null, false,false);
		}
		catch(Throwable t)
		{
			logger.throwing(m_className, method,t);
			return null;
		}
	}

	/**
	 * Formats the absolute value as uppercase hex left-padded with zeros to eight digits, for
	 * example 26 becomes "0000001A".
	 */
	private static String To8HexString(int j)
	{
		j=Math.abs(j);
		String s=Integer.toHexString(j).toUpperCase();
		int n0s= 8-s.length();
		if(n0s>0)
		{
			StringBuffer buf= new StringBuffer();
			while (n0s-- > 0)
			{
				buf.append('0');
			}
			buf.append(s);
			s=buf.toString();
		}

		return s;

	}


	/**
	 * Produces a hex dump of sixteen bytes per row: an eight-digit offset, each byte as two
	 * lowercase hex digits, then the row's bytes decoded with the given encoding. An empty array
	 * yields an empty string.
	 */
	public static String DisplayUTF8ArrayInHex(byte[] bArr, String encoding) throws Exception
	{

		byte[] b16Arr=new byte[16]; // raw bytes of the current row for the text column
		StringBuffer buf=new StringBuffer();
		
		for ( int i = 0,j=0; j < bArr.length;)
		{ 
			if(i==0)
			{
				buf.append(To8HexString(j)).append("\t");
			}

			// Masking with 0xFF turns signed bytes into 0 to 255, so byte -1 prints as "ff"
			// instead of a negative value.
			int k= (int)bArr[j] & 0xFF;

			
			if(k>0xf) buf.append(Integer.toHexString(k));
			else	
			{
				buf.append("0" ).append(Integer.toHexString(k));
			}
			buf.append(' ');

			// Backspace, tab, line feed and carriage return are shown as '.' in the text column so
			// they cannot break the row layout.
			if( k==10 || k==8 || k==13 || k==9) 
			{
				b16Arr[i]= '.';
			}
			else
			{
				b16Arr[i]= bArr[j];
			}
			j++;
			i++;
			// A row is closed when it holds sixteen bytes or the input ends, so the last row may
			// be shorter; i then restarts the offset prefix.
			if (i==16 || j==bArr.length )
			{
				String s16 = new String(b16Arr, 0, i, encoding);
				buf.append("\t").append(s16).append("\n");
				i=0;
			}

		}

		return buf.toString();

	}

// Returns the contents of the file in a byte array.
private static byte[] getBytesFromFile(File f) throws Exception
{

    // The buffer is sized from the file length and filled by one read call.
    long len = f.length();
    byte[] b= new byte[(int)len];
    FileInputStream in= new FileInputStream(f);
    in.read(b);
    in.close();
    return b;

}

/**
 * Prints the raw bytes of a file as a hex dump between separator lines.
 */
private static void examineFile(String fileName) throws Exception
{

	 byte[] b= getBytesFromFile(new File(fileName));
     System.out.println( "------     "+fileName+"  --------------");
     System.out.println( DisplayUTF8ArrayInHex(b,"UTF-8"));
     System.out.println( "-----------------------------------------");
}

/**
 * For each argument, dumps the file, parses it and dumps its re-serialized UTF-8 form; a failure
 * on one file is printed and the loop moves on.
 */
public static void main(String[] args)
{

 	for(int i=0; i<args.length; i++)
 	{
 		try
 		{
			examineFile(args[i]);

  			System.out.println( "PARSING "+args[i]);

			Document doc= XMLFileToDOMDOC(args[i]);


			if(doc!=null)
			{
				byte[] res=DOMDocToUTF8ByteArray(doc);
				System.out.println( DisplayUTF8ArrayInHex(res,"UTF-8"));
			}
		}
		catch(Exception e) {e.printStackTrace();}
	}

	System.out.println( "------------- TRY AGAIN ------- ");
	try
	{


        // A five-character test string is encoded to UTF-8, dumped, set as an attribute on a new
        // document's root and dumped again after serialization.
        char[] Test= new char[5];
        Test[0]='a';
        Test[1]=0xc3a5;
        Test[2]=0xe280;
        Test[3]=0xa0e2;
        Test[4]='a';

		String ss= new String(Test);

		byte[] bArr= ss.getBytes("UTF-8");

		
		System.out.println( XMLHelper.DisplayUTF8ArrayInHex(bArr,"UTF-8"));

        Document testDom=XMLHelper.newDocumentViaDOM();



        Element rootel=testDom.createElement("AAA");

        rootel.setAttribute("val1",ss);


        testDom.appendChild(rootel);

        rootel.appendChild(testDom.createTextNode("TEXT"));

        bArr=DOMDocToUTF8ByteArray(testDom);

		System.out.println( DisplayUTF8ArrayInHex(bArr,"UTF-8"));

	}
	catch(Exception e) {e.printStackTrace();}

}


	/**
	 * Converts ClassNotFoundException into NoClassDefFoundError with the original as cause, then
	 * throws whatever arrived without declaring it.
	 */
	static Class classForName(String className) {
		try {
			try {
				return Class.forName(className);
			} catch (ClassNotFoundException notFound) {
				throw (NoClassDefFoundError)new NoClassDefFoundError().initCause(notFound);
			}
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	/**
	 * The unchecked cast to T lets any Throwable, checked ones included, be thrown without a
	 * throws clause; the RuntimeException return type only lets callers write "throw rethrow(t)",
	 * since the method never returns.
	 */
	private static <T extends Throwable> RuntimeException rethrow(Throwable _t) throws T {
		throw (T)_t;
	}


/**
 * Lazily filled cache for the XMLHelper class object used when installing a context class loader.
 */
static Class xmlHelperClass ;
}
