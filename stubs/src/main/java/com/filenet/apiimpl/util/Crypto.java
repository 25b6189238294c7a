package com.filenet.apiimpl.util;

import com.filenet.api.exception.EngineRuntimeException;
import com.filenet.api.exception.ExceptionCode;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the content engine API's cipher helper. The description is a JCE transformation
 * ("AES/CBC/PKCS5Padding"); for a mode that needs an initialisation vector, the vector is the first
 * block of the cipher text.
 */
public class Crypto
{
    private static final SecureRandom s_random = new SecureRandom();

    public static byte[] encryptBytes(String desc, SecretKeySpec key, byte[] plain)
    {
        try
        {
            Cipher c = Cipher.getInstance(desc);
            if (desc.indexOf("/ECB") >= 0)
            {
                c.init(Cipher.ENCRYPT_MODE, key);
                return c.doFinal(plain);
            }
            byte[] iv = new byte[c.getBlockSize()];
            s_random.nextBytes(iv);
            c.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(iv));
            byte[] body = c.doFinal(plain);
            byte[] res = new byte[iv.length + body.length];
            System.arraycopy(iv, 0, res, 0, iv.length);
            System.arraycopy(body, 0, res, iv.length, body.length);
            return res;
        }
        catch (Exception e)
        {
            throw new EngineRuntimeException(e, ExceptionCode.E_UNEXPECTED_EXCEPTION, new Object[] { "encryption" });
        }
    }

    public static byte[] decryptBytes(String desc, SecretKeySpec key, byte[] cipherText)
    {
        try
        {
            Cipher c = Cipher.getInstance(desc);
            if (desc.indexOf("/ECB") >= 0)
            {
                c.init(Cipher.DECRYPT_MODE, key);
                return c.doFinal(cipherText);
            }
            int n = c.getBlockSize();
            c.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(cipherText, 0, n));
            return c.doFinal(cipherText, n, cipherText.length - n);
        }
        catch (Exception e)
        {
            throw new EngineRuntimeException(e, ExceptionCode.E_UNEXPECTED_EXCEPTION, new Object[] { "decryption" });
        }
    }

    /** Hex text to bytes (for keys held in the stand-in's settings). */
    public static byte[] hexDecode(String hex)
    {
        byte[] res = new byte[hex.length() / 2];
        for (int i = 0; i < res.length; i++)
            res[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        return res;
    }
}
