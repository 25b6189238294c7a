package filenet.vw.api;

import java.io.InputStream;
import java.io.StringReader;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 * Resolves the DTDs and schemas named by the workflow and configuration documents
 * (wfdef*.dtd, ...) from resources beside this class; a document type that is not there is
 * read as empty, so documents parse without reaching out for files or the network.
 */
public class VWResolver implements EntityResolver
{
    public InputSource resolveEntity(String publicId, String systemId)
    {
        if (systemId == null)
            return null;
        String name = systemId;
        // Both separators are checked so URL, Unix and Windows paths all reduce to the bare file
        // name, e.g. "C:\dtd\wfdef4.dtd" becomes "wfdef4.dtd".
        int slash = Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\'));
        if (slash >= 0)
            name = name.substring(slash + 1);
        String lower = name.toLowerCase();
        // Anything other than a DTD, schema or entity file resolves to empty input rather than
        // null, so the parser never fetches it.
        if (!lower.endsWith(".dtd") && !lower.endsWith(".xsd") && !lower.endsWith(".ent"))
            return new InputSource(new StringReader(""));
        InputStream in = getClass().getResourceAsStream(name);
        InputSource source = (in != null) ? new InputSource(in) : new InputSource(new StringReader(""));
        // Keeps the caller's system id on the source, including for the empty substitute.
        source.setSystemId(systemId);
        return source;
    }
}
