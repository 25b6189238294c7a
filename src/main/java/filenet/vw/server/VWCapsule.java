package filenet.vw.server;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Seals a string (a user name or password that a component descriptor, a request or the logon
 * credentials carry) into a capsule string, and opens a capsule string again.
 * <p>
 * <code>new VWCapsule(plain).getStr()</code> gives the capsule string;
 * <code>setString(capsule)</code> followed by <code>getString()</code> gives the plain string
 * back. The capsule is AES-GCM with a fresh nonce, written as URL-safe Base64, so it holds only
 * letters, digits, '-' and '_' and can be put into XML, URLs and regular expression replacements
 * as it is. A null string stays null.
 */
public class VWCapsule
{
    /**
     * The nonce is written in front of the ciphertext, and open reads exactly these bytes back.
     */
    private static final int NONCE_LENGTH = 12;
    /**
     * The 16-byte tag follows the ciphertext. An n-byte plain string therefore decodes to 12 + n +
     * 16 bytes: 5 bytes give 33, written as 44 Base64 characters.
     */
    private static final int TAG_BITS = 128;
    private static final SecureRandom RANDOM = new SecureRandom();

    private String m_plain = null;
    private String m_sealed = null;

    /**
     * An empty capsule, to be filled through setString.
     */
    public VWCapsule()
    {
    }

    /**
     * A capsule sealing the given plain string.
     */
    public VWCapsule(String aPlainString)
    {
        m_plain = aPlainString;
        m_sealed = seal(aPlainString);
    }

    /**
     * The capsule string.
     */
    public String getStr()
    {
        return m_sealed;
    }

    /**
     * Takes a capsule string and opens it.
     *
     * @exception IllegalArgumentException when the string is not a capsule
     */
    public void setString(String aCapsuleString)
    {
        // The capsule string is stored before it is opened. If opening fails, m_sealed holds the
        // new string while m_plain keeps its old value.
        m_sealed = aCapsuleString;
        m_plain = open(aCapsuleString);
    }

    /**
     * The plain string.
     */
    public String getString()
    {
        return m_plain;
    }

    //=========================================================================
    // sealing
    //=========================================================================

    private static SecretKeySpec key() throws GeneralSecurityException
    {
        // Every process derives the same 16-byte AES key, so a capsule sealed in one process opens
        // in another. Changing this text makes existing capsules unopenable.
        byte[] digest = MessageDigest.getInstance("SHA-256").digest("vw.server.VWCapsule".getBytes(StandardCharsets.UTF_8));
        return new SecretKeySpec(Arrays.copyOf(digest, 16), "AES");
    }

    private static String seal(String aPlainString)
    {
        if (aPlainString == null)
            return null;
        try
        {
            byte[] nonce = new byte[NONCE_LENGTH];
            // A fresh nonce each time means sealing the same string twice gives different
            // capsules. Compare plain strings, not capsules.
            RANDOM.nextBytes(nonce);
            Cipher c = Cipher.getInstance("AES/GCM/NoPadding");
            c.init(Cipher.ENCRYPT_MODE, key(), new GCMParameterSpec(TAG_BITS, nonce));
            byte[] body = c.doFinal(aPlainString.getBytes(StandardCharsets.UTF_8));
            byte[] all = new byte[nonce.length + body.length];
            System.arraycopy(nonce, 0, all, 0, nonce.length);
            System.arraycopy(body, 0, all, nonce.length, body.length);
            // Written without padding, so no '=' appears.
            return Base64.getUrlEncoder().withoutPadding().encodeToString(all);
        }
        catch (GeneralSecurityException e)
        {
            // Reached only when the platform lacks AES-GCM or SHA-256, never because of the input.
            throw new IllegalStateException(e);
        }
    }

    private static String open(String aCapsuleString)
    {
        if (aCapsuleString == null)
            return null;
        try
        {
            // Trimming lets surrounding whitespace pass. An invalid Base64 character makes decode
            // throw IllegalArgumentException, which propagates as it is.
            byte[] all = Base64.getUrlDecoder().decode(aCapsuleString.trim());
            // Input shorter than the nonce cannot be a capsule. A body shorter than the tag fails
            // in doFinal and is reported the same way.
            if (all.length < NONCE_LENGTH)
                throw new IllegalArgumentException("Not a capsule string.");
            Cipher c = Cipher.getInstance("AES/GCM/NoPadding");
            // The nonce is read from bytes 0 to 11. Any altered capsule, or one sealed under
            // another key, fails the tag check.
            c.init(Cipher.DECRYPT_MODE, key(), new GCMParameterSpec(TAG_BITS, all, 0, NONCE_LENGTH));
            return new String(c.doFinal(all, NONCE_LENGTH, all.length - NONCE_LENGTH), StandardCharsets.UTF_8);
        }
        catch (GeneralSecurityException e)
        {
            throw new IllegalArgumentException("Not a capsule string.", e);
        }
    }
}
