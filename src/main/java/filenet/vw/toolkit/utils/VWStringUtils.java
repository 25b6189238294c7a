package filenet.vw.toolkit.utils;

import java.awt.Dimension;
import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * String helpers shared by the toolkit: null-safe comparison, mnemonics and dimensions read from
 * resource strings, XML escaping and formatting, and tool tip formatting.
 */
public class VWStringUtils
{
    //==========================================================================
    // Constants
    //==========================================================================
    /** Line width used by formatToolTip when the caller passes 0. */
    private static final int DEFAULT_TOOLTIP_WIDTH = 60;

    //==========================================================================
    // Comparison
    //==========================================================================
    /**
     * Compares two strings; null sorts before any string and two nulls are equal.
     */
    public static int compare(String s1, String s2)
    {
        // Null sorts first, so sorted lists put missing names before any name.
        if (s1 == null)
            return (s2 == null) ? 0 : -1;
        if (s2 == null)
            return 1;
        return s1.compareTo(s2);
    }

    /**
     * Compares two strings ignoring case; null sorts before any string and two nulls are equal.
     */
    public static int compareIgnoreCase(String s1, String s2)
    {
        if (s1 == null)
            return (s2 == null) ? 0 : -1;
        if (s2 == null)
            return 1;
        return s1.compareToIgnoreCase(s2);
    }

    //==========================================================================
    // Resource strings
    //==========================================================================
    /**
     * Returns the key code of the first character of a mnemonic resource string, or 0 when the
     * string is empty.
     */
    public static int stringToMnemonic(String s)
    {
        if (s == null)
            return 0;
        // Leading blanks are ignored, so " o" gives the key of 'O'.
        s = s.trim();
        if (s.length() == 0)
            return 0;
        // Upper case is used because the key codes for letters are the upper case characters; for
        // example, 'x' gives 'X'.
        return Character.toUpperCase(s.charAt(0));
    }

    /**
     * Reads a "width,height" resource string. A string that cannot be read gives a 0,0 dimension.
     */
    public static Dimension stringToDimension(String s)
    {
        Dimension dim = new Dimension(0, 0);
        if (s == null)
            return dim;
        // Only the first comma splits the string, so "10,20,30" fails on "20,30" and gives 0,0.
        int nComma = s.indexOf(',');
        if (nComma < 0)
            return dim;
        try
        {
            dim.width = Integer.parseInt(s.substring(0, nComma).trim());
            dim.height = Integer.parseInt(s.substring(nComma + 1).trim());
        }
        catch (NumberFormatException ex)
        {
            // Both values are reset, because width may already be set when the height fails to
            // parse.
            dim.width = 0;
            dim.height = 0;
        }
        return dim;
    }

    //==========================================================================
    // Replacement and XML
    //==========================================================================
    /**
     * Replaces every occurrence of target in s by replacement (no regular expressions).
     */
    public static String replaceAll(String s, String target, String replacement)
    {
        // An empty target is refused: indexOf would find it at nStart every time and the loop
        // would never end.
        if (s == null || target == null || target.length() == 0)
            return s;
        StringBuffer sb = new StringBuffer();
        int nStart = 0;
        int nIndex;
        while ((nIndex = s.indexOf(target, nStart)) >= 0)
        {
            sb.append(s, nStart, nIndex);
            // A null replacement deletes the target.
            sb.append(replacement == null ? "" : replacement);
            // The search goes on after the match, so replacement text is never searched again;
            // replacing "a" by "aa" still ends.
            nStart = nIndex + target.length();
        }
        sb.append(s.substring(nStart));
        return sb.toString();
    }

    /**
     * Escapes the XML markup characters of s. When bEncodeLineBreaks is true, line feeds,
     * carriage returns and tabs are written as character references (&amp;#10; ...) so that they
     * survive in attribute values.
     */
    public static String toXMLString(String s, boolean bEncodeLineBreaks)
    {
        if (s == null)
            return null;
        StringBuffer sb = new StringBuffer(s.length() + 16);
        for (int i = 0; i < s.length(); i++)
        {
            char c = s.charAt(i);
            switch (c)
            {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&apos;"); break;
                case '\n':
                case '\r':
                case '\t':
                    if (bEncodeLineBreaks)
                        sb.append("&#").append((int) c).append(';');
                    else
                        sb.append(c);
                    break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Parses the XML text and writes it back indented, one element a line.
     *
     * @throws Exception when the text is not well formed
     */
    public static String xmlPrettyFormat(String xmlString) throws Exception
    {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        DocumentBuilder builder = factory.newDocumentBuilder();
        // parse errors are thrown to the caller, not printed
        builder.setErrorHandler(new DefaultHandler()
        {
            // Recoverable errors are thrown as well, so any invalid text fails the whole format.
            // Fatal errors already throw through DefaultHandler.
            public void error(SAXParseException ex) throws SAXParseException
            {
                throw ex;
            }
        });
        Document doc = builder.parse(new InputSource(new StringReader(xmlString)));
        // Whitespace-only text is removed first; otherwise it would stay in the output next to the
        // added indentation.
        removeWhitespaceNodes(doc.getDocumentElement());

        Transformer transformer = TransformerFactory.newInstance().newTransformer();
        transformer.setOutputProperty(OutputKeys.INDENT, "yes");
        // Two spaces are used for each level.
        transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
        // An XML declaration is written only when the input began with one.
        if (!xmlString.trim().startsWith("<?xml"))
            transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
        StringWriter writer = new StringWriter();
        transformer.transform(new DOMSource(doc), new StreamResult(writer));
        // The trim drops the line break that follows the last element.
        return writer.toString().trim();
    }

    private static void removeWhitespaceNodes(Node node)
    {
        NodeList children = node.getChildNodes();
        // The loop runs backwards, because the NodeList is live and removing a child shifts the
        // indexes of the children after it.
        for (int i = children.getLength() - 1; i >= 0; i--)
        {
            Node child = children.item(i);
            if (child.getNodeType() == Node.TEXT_NODE && child.getNodeValue().trim().length() == 0)
                node.removeChild(child);
            else if (child.getNodeType() == Node.ELEMENT_NODE)
                removeWhitespaceNodes(child);
        }
    }

    //==========================================================================
    // Tool tips
    //==========================================================================
    /**
     * Makes an HTML tool tip of the text: line breaks are kept and lines longer than nWidth
     * characters are wrapped at a space (0 takes the default width, a negative width never wraps).
     * Empty text gives null, so that no tool tip shows.
     */
    public static String formatToolTip(String text, int nWidth)
    {
        // Whitespace-only text also gives null.
        if (text == null || text.trim().length() == 0)
            return null;
        return "<html>" + wrapLines(htmlEscape(text), nWidth) + "</html>";
    }

    /**
     * Makes an HTML tool tip of XML text, so that its markup shows as text; see formatToolTip.
     */
    public static String formatXMLToolTip(String xmlText, int nWidth)
    {
        if (xmlText == null || xmlText.trim().length() == 0)
            return null;
        String s = xmlText;
        try
        {
            // Each pair of double quotes becomes one before parsing; for example, a=""x"" reads as
            // a="x".
            s = xmlPrettyFormat(replaceAll(xmlText, "\"\"", "\""));
        }
        catch (Exception ex)
        {
            // not well formed: shown as it is
        }
        // Spaces become &nbsp; only after wrapping, because wrapLines breaks at spaces. This is
        // also after escaping, so the '&' of &nbsp; is not escaped again.
        return "<html>" + replaceAll(wrapLines(htmlEscape(s), nWidth), " ", "&nbsp;") + "</html>";
    }

    private static String htmlEscape(String s)
    {
        // "&" must be replaced first; otherwise the "&" of "&lt;" and "&gt;" would be escaped
        // again.
        s = replaceAll(s, "&", "&amp;");
        s = replaceAll(s, "<", "&lt;");
        s = replaceAll(s, ">", "&gt;");
        // CRLF becomes LF, so splitting on "\n" leaves no '\r' at the ends of lines.
        return replaceAll(s, "\r\n", "\n");
    }

    private static String wrapLines(String s, int nWidth)
    {
        // 0 takes 60. A negative width fails the nMax > 0 test below, so lines are never wrapped.
        int nMax = (nWidth == 0) ? DEFAULT_TOOLTIP_WIDTH : nWidth;
        StringBuffer sb = new StringBuffer();
        // Limit -1 keeps trailing empty lines, so trailing line breaks still give <br>.
        String[] lines = s.split("\n", -1);
        for (int i = 0; i < lines.length; i++)
        {
            if (i > 0)
                sb.append("<br>");
            String line = lines[i];
            while (nMax > 0 && line.length() > nMax)
            {
                // The break goes at the last space at or before nMax. Example with width 10:
                // "hello world again" gives "hello", then "world", then "again".
                int nBreak = line.lastIndexOf(' ', nMax);
                // With no space, or a space only at 0, the line is cut hard at nMax, so every pass
                // shortens it.
                if (nBreak <= 0)
                    nBreak = nMax;
                sb.append(line, 0, nBreak).append("<br>");
                // The trim drops the space left at the start of the remainder.
                line = line.substring(nBreak).trim();
            }
            sb.append(line);
        }
        return sb.toString();
    }
}
