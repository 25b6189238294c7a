/*
 * Checks RegKey against a registry export written to a temp file. Before each test the file is
 * written and the filenet.vw.ntutil.registry property points at it. After each test the file is
 * deleted and the property goes back to stubs/registry.reg.
 */
package filenet.vw.ntutil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * RegKey reads keys, sub keys and values from a registry export file.
 */
public class RegKeyTest
{
    private File m_reg;

    @Before
    public void write() throws Exception
    {
        m_reg = File.createTempFile("registry", ".reg");
        Files.writeString(m_reg.toPath(), "REGEDIT4\n\n[HKEY_CURRENT_USER\\Software\\Test]\n\"Name\"=\"a \\\"quoted\\\" \\\\ value\"\n"
                + "\"Count\"=dword:0000001f\n\"Text\"=\"12\"\n\n[HKEY_CURRENT_USER\\Software\\Test\\One]\n\n"
                + "[HKEY_CURRENT_USER\\Software\\Test\\One\\Deeper]\n\n[HKEY_CURRENT_USER\\Software\\Test\\Two]\n\"x\"=\"y\"\n");
        System.setProperty("filenet.vw.ntutil.registry", m_reg.getPath());
    }

    @After
    public void drop()
    {
        m_reg.delete();
        System.setProperty("filenet.vw.ntutil.registry", "stubs/registry.reg");
    }

    @Test
    public void readsValuesAndDirectSubKeys() throws Exception
    {
        RegKey k = new RegKey(2, "Software\\Test", 2);
        // The lowercase name still finds Name, and the escaped quotes and backslash come back
        // decoded.
        assertEquals("a \"quoted\" \\ value", k.getStringValue("name"));
        // dword:0000001f is hex 1f, which is 31, while the string "12" is parsed to 12.
        assertEquals(31, k.getIntValue("Count"));
        assertEquals(12, k.getIntValue("Text"));
        assertEquals(5, k.getIntValue("Missing", 5));
        RegKey[] subs = k.getSubKeys();
        // Only direct sub keys count: One and Two, but not One\Deeper; subs[1] is Two, following
        // file order.
        assertEquals(2, subs.length);
        assertEquals("y", subs[1].getStringValue("x"));
        try {
            k.getStringValue("Missing");
            fail("no such value");
        } catch (IOException e) {
        }
        try {
            new RegKey(1, "Software\\Test", 2);
            fail("the key is under the current user only");
        } catch (IOException e) {
        }
    }
}
