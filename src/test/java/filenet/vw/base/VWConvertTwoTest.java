/*
 * Checks two credential encodings. The first uses a VWConvertTwo subclass whose getKey returns the
 * same fixed string for any id; decoding with a different key must throw. The second turns
 * VWTokenHelper fields into token text and parses them back; plain text must be refused as a
 * token.
 */
package filenet.vw.base;

import static org.junit.Assert.*;

import filenet.vw.api.VWException;

import org.junit.Test;

/** The credential encodings services read stored passwords and logon tokens with. */
public class VWConvertTwoTest
{
    /**
     * getKey ignores its id and returns the constructor's key, so a test chooses a matching or a
     * different key just by the string it passes.
     */
    static class Converter extends VWConvertTwo
    {
        private String m_key;
        Converter(String key) { m_key = key; }
        protected String getKey(int id) { return m_key; }
    }

    @Test
    public void storedCredentialsOpenOnlyWithTheirKey() throws Exception
    {
        String stored = new Converter("k1").getEString("admin", "s3cret");
        assertFalse(stored.contains("s3cret"));
        VWAuthItem item = new Converter("k1").getDString(stored);
        assertEquals("admin", item.getName());
        assertEquals("s3cret", item.getPassword());
        try
        {
            // Any exception passes; the test only requires that decoding with k2 does not succeed.
            new Converter("k2").getDString(stored);
            fail("opened with another key");
        }
        catch (Exception expected)
        {
        }
    }

    @Test
    public void tokenCarriesTheSessionCredentialsAndRejectsOtherText() throws Exception
    {
        // The inner GetToken builds token text from the four fields, and the outer one parses that
        // text back.
        VWTokenHelper tk = VWTokenHelper.GetToken(VWTokenHelper.GetToken("jdoe", "s3cret", "iiop://localhost:2809", "CP1"));
        assertEquals("jdoe", tk.getName());
        assertEquals("s3cret", tk.getPw());
        assertEquals("iiop://localhost:2809", tk.getCeURI());
        assertEquals("CP1", tk.getCp());
        // The password must not appear in the toString text.
        assertFalse(tk.toString().contains("s3cret"));
        try
        {
            VWTokenHelper.GetToken("plainPassword");
            fail("a password was taken for a token");
        }
        catch (VWException expected)
        {
        }
    }
}
