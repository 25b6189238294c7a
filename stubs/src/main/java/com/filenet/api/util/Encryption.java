package com.filenet.api.util;

import com.filenet.api.core.EngineObject;
import com.filenet.apiimpl.util.Crypto;

import javax.crypto.spec.SecretKeySpec;

import standin.ce.CEDirectory;

/**
 * Stand-in for the content engine API: encrypts a secret (a region password) with the master key of
 * the content engine that holds the object, so that only that engine can read it back.
 */
public class Encryption
{
    public static byte[] encrypt(EngineObject eo, char[] plainText)
    {
        CEDirectory d = CEDirectory.forURI(eo.getConnection().getURI());
        return Crypto.encryptBytes("AES/CBC/PKCS5Padding", new SecretKeySpec(Crypto.hexDecode(d.masterKey), "AES"),
                new String(plainText).getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }
}
