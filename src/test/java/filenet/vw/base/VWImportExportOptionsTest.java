/*
 * Generate makes an options object tied to a temporary file, the setters fill it and flush writes
 * it; Read parses the same path into a new object whose getters must return the written values.
 * Include names come back in the order they were added, and a type that was never set reads as
 * null. A second test expects IllegalArgumentException for include type 4.
 */
package filenet.vw.base;

import static org.junit.Assert.*;

import java.io.File;

import org.junit.Test;

/** The import/export options job: write an options file, read it back. */
public class VWImportExportOptionsTest
{
    @Test
    public void optionsWrittenAreReadBack() throws Exception
    {
        File f = File.createTempFile("ieoptions", ".xml");
        // deleteOnExit removes the temporary file when the JVM exits, so the test leaves no file
        // behind.
        f.deleteOnExit();
        VWImportExportOptions out = VWImportExportOptions.Generate(f.getPath());
        out.setIncludeUserInfo(true);
        out.setIncludeSystemAdministration(false);
        out.setInclude(VWImportExportOptions.QUEUE, "Inbox");
        out.setInclude(VWImportExportOptions.QUEUE, "Approvals");
        out.setInclude(VWImportExportOptions.ROSTER, "*");
        out.setImportConflictResolve(VWImportExportOptions.OVERWRITE);
        out.flush();

        VWImportExportOptions in = VWImportExportOptions.Read(f.getPath());
        assertTrue(in.getIncludeUserInfo());
        assertFalse(in.getIncludeSystemAdministration());
        // Inbox comes before Approvals, matching the order of the setInclude calls.
        assertArrayEquals(new String[] { "Inbox", "Approvals" }, in.getIncludeNames(VWImportExportOptions.QUEUE));
        assertArrayEquals(new String[] { "*" }, in.getIncludeNames(VWImportExportOptions.ROSTER));
        // LOG was never set, so the result is null rather than an empty array.
        assertNull(in.getIncludeNames(VWImportExportOptions.LOG));
        assertEquals(VWImportExportOptions.OVERWRITE, in.getImportConflictResult());
    }

    @Test(expected = IllegalArgumentException.class)
    public void unknownIncludeTypeIsRejected() throws Exception
    {
        File f = File.createTempFile("ieoptions", ".xml");
        f.deleteOnExit();
        // Include type 4 must be refused with IllegalArgumentException.
        VWImportExportOptions.Generate(f.getPath()).getIncludeNames(4);
    }
}
