package filenet.vw.api;

import filenet.vw.base.logging.Logger;

import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * Error handler for the parsers of the XML forms: warnings are logged, errors and fatal errors
 * stop the parse.
 */
public final class VWXMLErrorHandler implements ErrorHandler
{
    protected static Logger logger = Logger.getLogger("filenet.vw.api");

    public void warning(SAXParseException e) throws SAXException
    {
        // Warnings are only logged, so the parse goes on.
        logger.warning("VWXMLErrorHandler", "warning", "XML warning, line " + e.getLineNumber() + ": " + e.getMessage());
    }

    public void error(SAXParseException e) throws SAXException
    {
        // Rethrowing stops the parse at the first error, recoverable ones included.
        throw e;
    }

    public void fatalError(SAXParseException e) throws SAXException
    {
        throw e;
    }
}
