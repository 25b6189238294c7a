/*
 * Runs ResourceLocator.main on a two-entry class path built from temporary directories and reads
 * the captured standard output to see which entry it reports as holding the bundle.
 */
package filenet.vw.sysutils;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.junit.Test;

/** The resource locator job: which class path entry holds the bundle. */
public class ResourceLocatorTest
{
    @Test
    public void reportsTheEntryHoldingTheBundle() throws Exception
    {
        File empty = Files.createTempDirectory("cp-empty").toFile();
        File full = Files.createTempDirectory("cp-full").toFile();
        // Only the second directory holds corebundle.properties.
        Files.write(new File(full, "corebundle.properties").toPath(), "greeting=hello\n".getBytes());

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream old = System.out;
        // Standard output goes into a buffer and is restored in finally, even if main throws.
        System.setOut(new PrintStream(out, true));
        try
        {
            // The entries are joined with the platform path separator, and each ends in a slash,
            // which is the form the report repeats.
            ResourceLocator.main(new String[] { "/resource=corebundle", "/cp=" + empty + "/" + File.pathSeparator + full + "/" });
        }
        finally
        {
            System.setOut(old);
        }
        String text = out.toString();
        assertTrue(text, text.contains("Num items = 2"));
        assertTrue(text, text.contains("!!!!------- FOUND IT IN " + full + "/"));
        assertFalse(text, text.contains("FOUND IT IN " + empty));
    }
}
