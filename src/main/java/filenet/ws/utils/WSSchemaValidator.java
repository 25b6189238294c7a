package filenet.ws.utils;

import filenet.vw.base.logging.Logger;

import java.io.StringReader;

import javax.xml.XMLConstants;
import javax.xml.transform.Source;
import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.SchemaFactory;
import javax.xml.validation.Validator;

import org.w3c.dom.ls.LSInput;
import org.w3c.dom.ls.LSResourceResolver;
import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXParseException;

/**
 * Checks an XML message against the schemas of a web service definition. A schema
 * importing another schema's namespace is given that schema.
 */
public class WSSchemaValidator
{
	protected static Logger logger = Logger.getLogger("filenet.ws.utils");

	/**
	 * Validates a message.
	 * @param schemasTNS the target namespace of each schema
	 * @param operation the operation (or SOAP action) the message is for, for the log
	 * @param schemas the schemas (XML text)
	 * @param msg the message (XML text)
	 * @return the result
	 */
	public static WSSchemaValidatorResult validate(final String[] schemasTNS, String operation, final String[] schemas, String msg)
	{
		final WSSchemaValidatorResult result = new WSSchemaValidatorResult();
		// With no schemas there is nothing to check against, and the message counts as valid.
		if (schemas == null || schemas.length == 0)
			return result;
		try
		{
			SchemaFactory sf = SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI);
			// A schema that imports another namespace gets the definition's own schema with that
			// target namespace. schemasTNS and schemas are paired by index. An unmatched namespace
			// returns null, which leaves the factory's default resolution.
			sf.setResourceResolver(new LSResourceResolver() {
				public LSInput resolveResource(String type, String ns, String publicId, String systemId, String baseURI)
				{
					for (int i = 0; ns != null && schemasTNS != null && i < schemasTNS.length; i++)
						if (ns.equals(schemasTNS[i]))
							return new SchemaInput(schemas[i], ns);
					return null;
				}
			});
			Source[] sources = new Source[schemas.length];
			for (int i = 0; i < schemas.length; i++)
				sources[i] = new StreamSource(new StringReader(schemas[i]), "schema" + i + ".xsd");
			Validator v = sf.newSchema(sources).newValidator();
			v.setResourceResolver(new LSResourceResolver() {
				// Every resource the validator asks for while reading the message is answered with
				// empty text.
				public LSInput resolveResource(String type, String ns, String publicId, String systemId, String baseURI) { return new SchemaInput("", ns); }
			});
			v.setErrorHandler(new ErrorHandler() {
				public void warning(SAXParseException e) { }
				// Errors are collected rather than thrown, so one message can report several
				// problems.
				public void error(SAXParseException e) { result.addError(e.getMessage()); }
				public void fatalError(SAXParseException e) { result.addError(e.getMessage()); }
			});
			// A null message is validated as empty text and so fails.
			v.validate(new StreamSource(new StringReader(msg == null ? "" : msg)));
		}
		catch (Exception ex)
		{
			// The exception's text is added only when nothing was reported yet. A fatal error
			// first reaches the handler and then is thrown, and this way it is listed once.
			if (result.getValid())
				result.addError(ex.getMessage() == null ? ex.toString() : ex.getMessage());
		}
		// Failures are logged only at finest level, with the operation so they can be traced to a
		// call.
		if (!result.getValid() && logger.isFinest())
			logger.finest("WSSchemaValidator", "validate", operation + ": " + result);
		return result;
	}

	/**
	 * A schema handed to the schema reader for an import.
	 */
	private static class SchemaInput implements LSInput
	{
		private String m_data;
		private String m_ns;
		SchemaInput(String data, String ns) { m_data = data; m_ns = ns; }
		public java.io.Reader getCharacterStream() { return new StringReader(m_data); }
		public void setCharacterStream(java.io.Reader r) { }
		public java.io.InputStream getByteStream() { return null; }
		public void setByteStream(java.io.InputStream s) { }
		public String getStringData() { return m_data; }
		public void setStringData(String s) { m_data = s; }
		public String getSystemId() { return "import:" + m_ns; }
		public void setSystemId(String s) { }
		public String getPublicId() { return null; }
		public void setPublicId(String s) { }
		public String getBaseURI() { return null; }
		public void setBaseURI(String s) { }
		public String getEncoding() { return null; }
		public void setEncoding(String s) { }
		public boolean getCertifiedText() { return false; }
		public void setCertifiedText(boolean b) { }
	}
}
