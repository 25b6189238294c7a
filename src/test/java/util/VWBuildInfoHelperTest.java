/*
 * Checks two utility jobs: the version found for a build-stamp class resource path, and the
 * serializable fields that inspecting a class prints, which the test captures from standard output
 * and searches for the field count and the one field expected.
 */
package util;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

/** The class and jar utility jobs: a jar's build version and a class's serializable fields. */
public class VWBuildInfoHelperTest
{
    @Test
    public void jarVersionComesFromTheBuildStampClass()
    {
        VWBuildInfoHelper helper = new VWBuildInfoHelper();
        assertEquals("4.5.0.800", helper.getJarVersion("filenet/vw/toolkit/utils/VWBuildStamp.class", null));
        // The test expects null when the class is named in dotted form rather than as a resource
        // path.
        assertNull(helper.getJarVersion("filenet.vw.base.StringUtils", null));
    }

    @Test
    public void serializableFieldsOfAClassArePrinted() throws Exception
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream old = System.out;
        System.setOut(new PrintStream(out, true));
        try
        {
            new SerializableTest("filenet.vw.base.logging.Logger").inspect();
        }
        finally
        {
            // Restored in finally, so a failing inspect does not leave later tests printing into
            // this buffer.
            System.setOut(old);
        }
        String text = out.toString();
        assertTrue(text, text.contains("filenet.vw.base.logging.Logger has 1 fields"));
        assertTrue(text, text.contains("java.lang.String m_name"));
    }
}
