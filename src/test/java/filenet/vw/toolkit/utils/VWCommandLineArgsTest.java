/*
 * Checks how VWCommandLineArgs parses arguments: names begin with - or /, a value follows = or :
 * inline or comes as the next argument, a name may have no value, and a constructor flag sets
 * whether case matters.
 */
package filenet.vw.toolkit.utils;

import static org.junit.Assert.*;

import org.junit.Test;

/** The command-line rules every program's start rests on. */
public class VWCommandLineArgsTest
{
    @Test
    public void namesTakeInlineOrFollowingValues()
    {
        // With case ignored: "-a=b" gives "b" under "A"; "/port" takes "32771" as its value; "-g"
        // is followed by a name, so its value is ""; "-h" takes "5"; "x" stands alone; the int
        // lookup of "g" falls back to 7.
        VWCommandLineArgs c = new VWCommandLineArgs(new String[] { "-a=b", "/port", "32771", "-g", "-h", "5", "x" }, true);
        assertEquals("b", c.getParameter("A"));
        assertEquals(32771, c.getIntParameter("port", 0));
        assertEquals("", c.getParameter("g"));
        assertTrue(c.isPresent("g"));
        assertEquals("5", c.getParameter("h"));
        assertTrue(c.isPresent("x"));
        assertFalse(c.isPresent("missing"));
        assertEquals(7, c.getIntParameter("g", 7));
    }

    @Test
    public void caseMattersUnlessIgnored()
    {
        // With false, "User" keeps its case, so the lowercase lookup of "user" finds nothing.
        VWCommandLineArgs c = new VWCommandLineArgs(new String[] { "-User:admin" }, false);
        assertEquals("admin", c.getParameter("User"));
        assertNull(c.getParameter("user"));
    }
}
