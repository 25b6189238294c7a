/*
 * Tests sealing: a string sealed by VWCapsule opens back to itself through setString and
 * getString, a sealed string with one character changed is refused, logon credentials give back
 * what they were built with, and the callback handler opens a sealed password into JAAS callbacks.
 */
package filenet.vw.server;

import static org.junit.Assert.*;

import javax.security.auth.callback.Callback;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.callback.PasswordCallback;
import javax.security.auth.callback.TextInputCallback;
import javax.security.auth.callback.UnsupportedCallbackException;

import org.junit.Test;

/** Sealed credentials: capsule strings, logon credentials and the JAAS callback handler. */
public class VWCapsuleTest
{
    @Test
    public void capsuleOpensToThePlainString()
    {
        String sealed = new VWCapsule("pässword$1").getStr();
        assertFalse(sealed.contains("pässword"));
        // The sealed text may hold only letters, digits, underscore and hyphen, so a plus, a slash
        // or an equals sign fails the match.
        assertTrue(sealed.matches("[A-Za-z0-9_-]+"));
        VWCapsule c = new VWCapsule();
        c.setString(sealed);
        assertEquals("pässword$1", c.getString());
        assertNull(new VWCapsule(null).getStr());
    }

    @Test(expected = IllegalArgumentException.class)
    public void alteredCapsuleIsRefused()
    {
        String sealed = new VWCapsule("secret").getStr();
        // The middle character becomes 'B' if it is 'A' and 'A' otherwise, so the string always
        // differs in exactly one place; for a 20-character string that place is index 10.
        int i = sealed.length() / 2;
        char c = sealed.charAt(i);
        new VWCapsule().setString(sealed.substring(0, i) + (c == 'A' ? 'B' : 'A') + sealed.substring(i + 1));
    }

    @Test
    public void logonCredentialsGiveBackWhatWasSealed() throws Exception
    {
        VWLogonCredentials c = new VWLogonCredentials("admin", "pw", 1);
        assertEquals("admin", c.getUserName());
        assertEquals("pw", c.getPassword());
        assertNull(c.getLogonName());
    }

    @Test
    public void callbackHandlerOpensTheDescriptorPassword() throws Exception
    {
        // The handler is given the sealed form, so finding the plain password in the callback
        // shows that the handler opened it.
        VWCallbackHandler h = new VWCallbackHandler("admin", new VWCapsule("pw").getStr());
        NameCallback nc = new NameCallback("user");
        PasswordCallback pc = new PasswordCallback("password", false);
        h.handle(new Callback[] { nc, pc });
        assertEquals("admin", nc.getName());
        assertEquals("pw", new String(pc.getPassword()));
        try
        {
            // fail() is reached only if handle accepts a TextInputCallback instead of throwing.
            h.handle(new Callback[] { new TextInputCallback("x") });
            fail();
        }
        catch (UnsupportedCallbackException e)
        {
        }
    }
}
