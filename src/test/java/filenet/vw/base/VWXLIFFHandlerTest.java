/*
 * Writes an XLIFF file for region 7, with English sources and French targets, into a temporary
 * directory and verifies it. It then edits the targets by text replacement and reads the result
 * through new handlers that look for files in the directory named by filenet.vw.xliff.path. The
 * finally block restores that property, or clears it if it was not set.
 */
package filenet.vw.base;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Locale;

import org.junit.Test;

/** Region string translation: the file the administrator writes, checks and deploys. */
public class VWXLIFFHandlerTest
{
    @Test
    public void writtenFileTranslatesOnceItsTargetsAreFilled() throws Exception
    {
        File dir = Files.createTempDirectory("xliff").toFile();
        VWXLIFFHandler handler = new VWXLIFFHandler(7);
        File file = new File(dir, handler.getDefaultFileName(Locale.FRENCH, true));
        assertEquals("region7_fr.xlf", file.getName());
        handler.writeStringsToFile(Locale.ENGLISH, new String[] { "Inbox", "Approve" }, Locale.FRENCH, file.getPath());
        // null means no warnings; the replace calls below expect each target to start as a copy of
        // its source.
        assertNull(handler.verifyXliffFile(file.getPath()));

        String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)
                .replace("<target>Inbox</target>", "<target>Bo\u00eete</target>")
                .replace("<target>Approve</target>", "<target/>");
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        String[] warnings = handler.verifyXliffFile(file.getPath());
        assertEquals(1, warnings.length);
        assertTrue(warnings[0], warnings[0].contains("no target"));

        String old = System.getProperty("filenet.vw.xliff.path");
        System.setProperty("filenet.vw.xliff.path", dir.getPath());
        try
        {
            VWXLIFFHandler reader = new VWXLIFFHandler(7);
            // Canadian French is expected to resolve through the fr file, both from source to
            // translation and back.
            assertEquals("Bo\u00eete", reader.getLocalizedString(Locale.CANADA_FRENCH, "Inbox"));
            assertEquals("Inbox", reader.getAuthoredString(Locale.CANADA_FRENCH, "Bo\u00eete"));
            // The emptied target gives null, and region 8 has no file in the directory, so it
            // gives null too.
            assertNull(reader.getLocalizedString(Locale.CANADA_FRENCH, "Approve"));
            assertNull(new VWXLIFFHandler(8).getLocalizedString(Locale.FRENCH, "Inbox"));
        }
        finally
        {
            if (old == null) System.clearProperty("filenet.vw.xliff.path"); else System.setProperty("filenet.vw.xliff.path", old);
        }
    }
}
