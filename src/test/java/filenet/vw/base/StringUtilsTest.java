package filenet.vw.base;

import static org.junit.Assert.*;

import org.junit.Test;

/** The splitting rule that version strings, SOAP action URIs and timer lines rest on. */
public class StringUtilsTest
{
    @Test
    public void splitKeepsEmptyPiecesAndUsesTheWholeDelimiter()
    {
        // A leading delimiter yields a leading empty piece.
        assertArrayEquals(new String[] { "", "Broker25", "soap", "105" }, StringUtils.split("/Broker25/soap/105", "/"));
        assertArrayEquals(new String[] { "1", "", "x" }, StringUtils.split("1\t\tx", "\t"));
        // The delimiter is matched whole: "a!!b!c" split on "!!" gives "a" and "b!c".
        assertArrayEquals(new String[] { "a", "b!c" }, StringUtils.split("a!!b!c", "!!"));
        assertNull(StringUtils.split(null, "/"));
        // Two lowercase hex digits per byte; -1 becomes "ff".
        assertEquals("00ff7f", StringUtils.hexEncode(new byte[] { 0, -1, 127 }));
    }
}
