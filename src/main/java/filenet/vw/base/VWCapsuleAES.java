package filenet.vw.base;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Seals a user name and password into one text (AES in CBC mode, random IV in front, Base64) and
 * opens it again. The AES key is taken from the key text: the first 16 bytes of its SHA-256.
 */
public class VWCapsuleAES
{
    private static final String DEFAULT_KEY = "filenet.vw.base.VWCapsuleAES";
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    /**
     * The AES block size; CBC needs an IV of exactly this length.
     */
    private static final int    IV_LENGTH = 16;

    private SecretKeySpec m_key;

    public VWCapsuleAES()
    {
        this(DEFAULT_KEY);
    }

    VWCapsuleAES(String keyText)
    {
        try
        {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(keyText.getBytes("UTF-8"));
            // 16 of the 32 digest bytes, so the key is AES-128.
            byte[] key = new byte[16];
            System.arraycopy(digest, 0, key, 0, key.length);
            m_key = new SecretKeySpec(key, "AES");
        }
        catch (Exception e)
        {
            // SHA-256 and UTF-8 are required on every Java platform, so this only wraps unexpected
            // failures.
            throw new IllegalStateException(e.toString());
        }
    }

    public String encrypt(String name, String password) throws Exception
    {
        ByteArrayOutputStream plain = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(plain);
        out.writeUTF(name);
        // A null password is stored as "" and reads back as "". writeUTF throws on a null name and
        // on strings over 65535 encoded bytes.
        out.writeUTF(password == null ? "" : password);
        out.flush();

        return seal(plain.toByteArray());
    }

    public VWAuthItem decrypt(String text) throws Exception
    {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(open(text)));
        String name = in.readUTF();
        String password = in.readUTF();
        return new VWAuthItem(name, password);
    }

    /**
     * The sealed text of the bytes.
     */
    String seal(byte[] data) throws Exception
    {
        byte[] iv = new byte[IV_LENGTH];
        // A fresh IV per call, so the same input seals to different text each time.
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, m_key, new IvParameterSpec(iv));
        byte[] sealed = cipher.doFinal(data);

        // Layout: the IV, then the cipher text.
        byte[] all = new byte[iv.length + sealed.length];
        System.arraycopy(iv, 0, all, 0, iv.length);
        System.arraycopy(sealed, 0, all, iv.length, sealed.length);
        return Base64.getEncoder().encodeToString(all);
    }

    /**
     * The bytes sealed in the text; fails when the text was not sealed with this key.
     */
    byte[] open(String text) throws Exception
    {
        // trim lets surrounding white space, such as a trailing newline from a file, through; the
        // basic decoder rejects any inside the text.
        byte[] all = Base64.getDecoder().decode(text.trim());
        // The data must hold the IV and at least one cipher block.
        if (all.length <= IV_LENGTH)
            throw new IllegalArgumentException("Not an encoded credential.");
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, m_key, new IvParameterSpec(all, 0, IV_LENGTH));
        // A wrong key or corrupted text normally ends in a BadPaddingException here.
        return cipher.doFinal(all, IV_LENGTH, all.length - IV_LENGTH);
    }
}
