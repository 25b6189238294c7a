/*
 * Checks XMLHelper two ways. The first is the hex view of UTF-8 bytes: sixteen bytes a row behind
 * an eight-digit hex offset, with the row's text after a tab. The second is a parse to a DOM
 * document that writes back as UTF-8 and keeps its non-ASCII character.
 */
package filenet.vw.base;

import static org.junit.Assert.*;

import org.junit.Test;
import org.w3c.dom.Document;

/** The XML file job: parse, then the hex view of the UTF-8 bytes. */
public class XMLHelperTest
{
    @Test
    public void hexViewShowsOnlyTheBytesOfEachRow() throws Exception
    {
        // Seventeen letters fill one row and leave "q" alone in a second row at offset 0x10.
        String text = "abcdefghijklmnopq";
        String view = XMLHelper.DisplayUTF8ArrayInHex(text.getBytes("UTF-8"), "UTF-8");
        String[] rows = view.split("\n");
        assertEquals(2, rows.length);
        assertTrue(rows[0].startsWith("00000000\t61 62 "));
        assertTrue(rows[0].endsWith("\tabcdefghijklmnop"));
        assertEquals("00000010\t71 \tq", rows[1]);
    }

    @Test
    public void parsedDocumentWritesBackAsUTF8() throws Exception
    {
        Document doc = XMLHelper.XMLToDOMDOC("<a x=\"\u00e9\">t</a>");
        String xml = new String(XMLHelper.DOMDocToUTF8ByteArray(doc), "UTF-8");
        assertTrue(xml, xml.contains("<a x=\"\u00e9\">t</a>"));
    }
}
