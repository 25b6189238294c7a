/*
 * Calls the static helpers of VWStringUtils with literal inputs and checks each result. The tests
 * share no state, so they can run in any order.
 */
package filenet.vw.toolkit.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Dimension;

import org.junit.Test;

/**
 * The string rules the toolkit's windows rest on: null-safe ordering, mnemonics and sizes read
 * from resource strings, XML escaping and formatting.
 */
public class VWStringUtilsTest
{
    @Test
    public void compareOrdersNullFirst()
    {
        assertEquals(0, VWStringUtils.compare(null, null));
        assertTrue(VWStringUtils.compare(null, "a") < 0);
        assertTrue(VWStringUtils.compare("a", null) > 0);
        // Plain compare is case-sensitive: these two names differ only in the case of one letter
        // and must not compare equal, unlike with compareIgnoreCase.
        assertTrue(VWStringUtils.compare("F_Subject", "F_subject") != 0);
        assertEquals(0, VWStringUtils.compareIgnoreCase("TRUE", "true"));
    }

    @Test
    public void resourceStringsGiveMnemonicAndSize()
    {
        // A lower-case letter comes back upper-cased as the mnemonic char, and an empty string
        // gives 0.
        assertEquals('C', VWStringUtils.stringToMnemonic("c"));
        assertEquals(0, VWStringUtils.stringToMnemonic(""));
        // Width and height are read from a comma-separated pair, and a space after the comma is
        // accepted. Text that is not numeric gives a 0 by 0 size, not an exception.
        assertEquals(new Dimension(600, 450), VWStringUtils.stringToDimension("600, 450"));
        assertEquals(new Dimension(0, 0), VWStringUtils.stringToDimension("wide,high"));
    }

    @Test
    public void replaceAllIsLiteral()
    {
        // The pattern is matched as plain text, not as a regular expression. Each doubled quote
        // becomes one quote, and '*' finds no match, so the input comes back unchanged.
        assertEquals("a\"b\"", VWStringUtils.replaceAll("a\"\"b\"\"", "\"\"", "\""));
        assertEquals("x.y", VWStringUtils.replaceAll("x.y", "*", "-"));
    }

    @Test
    public void xmlEscapingKeepsLineBreaksAsReferences()
    {
        // With true passed, the newline comes out as the character reference &#10;, alongside the
        // entity escapes for markup and quotes.
        String s = VWStringUtils.toXMLString("<a & 'b'>\nc", true);
        assertEquals("&lt;a &amp; &apos;b&apos;&gt;&#10;c", s);
        // The substring starts at the index where the reference began. Everything before that
        // index is unchanged by the replacement, so the tail there is '<br>' followed by 'c'.
        assertEquals("<br>c", VWStringUtils.replaceAll(s, "&#10;", "<br>").substring(s.indexOf("&#10;")));
    }

    @Test(expected = Exception.class)
    public void prettyFormatRejectsBadXml() throws Exception
    {
        // The closing tags are mismatched, so parsing fails, and any exception meets the expected
        // clause.
        VWStringUtils.xmlPrettyFormat("<a><b></a>");
    }

    @Test
    public void prettyFormatIndents() throws Exception
    {
        // Carriage returns are stripped so the expected text also holds where the line separator
        // is CRLF. Children are indented by two spaces, and the empty element stays self-closing.
        assertEquals("<a>\n  <b x=\"1\"/>\n</a>", VWStringUtils.xmlPrettyFormat("<a><b x=\"1\"/></a>").replace("\r", ""));
    }

    @Test
    public void toolTipWrapsLongLines()
    {
        // Blank text gives null. With width 8, 'one two' (7 chars) fits but adding 'three' would
        // not, so the break falls before 'three'. With -1 the explicit newline still becomes <br>,
        // and the angle brackets are escaped.
        assertNull(VWStringUtils.formatToolTip("  ", 0));
        assertEquals("<html>one two<br>three</html>", VWStringUtils.formatToolTip("one two three", 8));
        assertEquals("<html>a &lt;b&gt;<br>c</html>", VWStringUtils.formatToolTip("a <b>\nc", -1));
    }
}
