/*
 * Captures System.out while VWIMS.main runs, removes carriage returns and compares the exact
 * printed lines. It also calls getToken directly to check case and padding.
 */
package filenet.vw.base;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

/** The IMS token job: main prints "name=token" for each argument, last argument first. */
public class VWIMSTest
{
    @Test
    public void mainPrintsTokensLastArgumentFirst()
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream old = System.out;
        // Autoflush is on so each printed line reaches the buffer; the finally block puts the
        // original stream back.
        System.setOut(new PrintStream(out, true));
        try
        {
            VWIMS.main(new String[] { "jdoe", "administrator" });
        }
        finally
        {
            System.setOut(old);
        }
        assertEquals("administrator=89128000\njdoe=88600000\n", out.toString().replace("\r", ""));
    }

    @Test
    public void tokenIgnoresCaseAndIsPaddedToEightDigits()
    {
        assertEquals(VWIMS.getToken("jdoe"), VWIMS.getToken("JDOE"));
        // The expected token strings are fixed; the empty name gives eight zeros, the full padding
        // width.
        assertEquals("41000000", VWIMS.getToken("a"));
        assertEquals("00000000", VWIMS.getToken(""));
    }
}
