package com.filenet.api.admin;

import com.filenet.api.constants.RefreshMode;
import com.filenet.api.core.Connection;
import com.filenet.api.core.IndependentObject;
import com.filenet.api.exception.EngineRuntimeException;
import com.filenet.api.exception.ExceptionCode;
import com.filenet.api.property.PropertyFilter;
import com.filenet.api.util.Id;
import com.filenet.apiimpl.util.Crypto;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.zip.CRC32;

import javax.crypto.spec.SecretKeySpec;

import standin.ce.CEDirectory;
import standin.ce.DirectoryPrincipal;

/**
 * Stand-in for the content engine API: an isolated region of a process engine (host, broker port,
 * region number, region password). Its IdentityToken property is made when a refresh names it,
 * for the user the call runs as (for a region without a password the property holds the failure,
 * thrown when the token is read):
 * <pre>
 *   1 (version byte) + E( crc32 "," hexKey "," userName "," peToken )
 *   peToken = E'( hexKey "," userName "," issuedSeconds )
 * </pre>
 * E uses the directory's identityToken cipher and key; E' uses the same cipher with the first 16
 * bytes of SHA-256 of the region password, so the process engine, which has the region password,
 * can read the token and the signing key (hexKey) from it. Cipher texts start with their vector.
 */
public class IsolatedRegion extends IndependentObject
{
    private static final SecureRandom s_random = new SecureRandom();

    private CEDirectory.RegionRec m_rec;
    private final Id m_newId;
    private byte[] m_newPassword = null;

    public IsolatedRegion(Connection connection, CEDirectory.RegionRec rec, Id newId)
    {
        super(connection, "IsolatedRegion");
        m_rec = rec;
        m_newId = newId;
        if (rec != null)
            fill(null);
    }

    public CEDirectory.RegionRec record()
    {
        return m_rec;
    }

    protected void fill(PropertyFilter pf)
    {
        if (m_rec == null)
            return;
        put(pf, "Id", new Id(m_rec.id));
        put(pf, "DNSName", m_rec.dnsName);
        put(pf, "BrokerPort", Integer.valueOf(m_rec.brokerPort));
        put(pf, "IsolatedRegionNumber", Integer.valueOf(m_rec.number));
        if (pf != null && pf.namesProperty("IdentityToken"))
        {
            Object token;
            try
            {
                token = identityToken(directory(), m_rec, DirectoryPrincipal.current(directory()).shortName);
            }
            catch (EngineRuntimeException e)
            {
                token = e; // a region without a password fails when its token is read
            }
            m_properties.putValue("IdentityToken", token);
        }
    }

    public String get_DNSName() { return (String) m_properties.getObjectValue("DNSName"); }
    public Integer get_BrokerPort() { return (Integer) m_properties.getObjectValue("BrokerPort"); }
    public Integer get_IsolatedRegionNumber() { return (Integer) m_properties.getObjectValue("IsolatedRegionNumber"); }

    public void set_DNSName(String v) { m_properties.putValue("DNSName", v); }
    public void set_BrokerPort(Integer v) { m_properties.putValue("BrokerPort", v); }
    public void set_IsolatedRegionNumber(Integer v) { m_properties.putValue("IsolatedRegionNumber", v); }

    /** The region password, encrypted with Encryption.encrypt. */
    public void set_RegionPassword(byte[] v) { m_newPassword = v; }

    /**
     * Stores a new region, or the changed values of an existing one, in the directory.
     */
    public void save(RefreshMode mode)
    {
        CEDirectory d = directory();
        DirectoryPrincipal.current(d);
        synchronized (d)
        {
            if (m_rec == null)
            {
                m_rec = new CEDirectory.RegionRec();
                m_rec.id = m_newId.toString();
                m_rec.dnsName = (String) m_properties.getObjectValue("DNSName");
                m_rec.brokerPort = ((Integer) m_properties.getObjectValue("BrokerPort")).intValue();
                m_rec.number = ((Integer) m_properties.getObjectValue("IsolatedRegionNumber")).intValue();
                d.regions.add(m_rec);
            }
            else
            {
                m_rec.dnsName = get_DNSName();
                m_rec.brokerPort = get_BrokerPort().intValue();
                m_rec.number = get_IsolatedRegionNumber().intValue();
            }
            if (m_newPassword != null)
                m_rec.password = new String(Crypto.decryptBytes("AES/CBC/PKCS5Padding",
                        new SecretKeySpec(Crypto.hexDecode(d.masterKey), "AES"), m_newPassword), StandardCharsets.UTF_8);
            m_newPassword = null;
            d.save();
        }
        if (mode == RefreshMode.REFRESH)
            fill(null);
    }

    /** The key a region password gives for the process engine token. */
    public static SecretKeySpec regionKey(String cipher, String regionPassword)
    {
        try
        {
            byte[] h = MessageDigest.getInstance("SHA-256").digest(regionPassword.getBytes(StandardCharsets.UTF_8));
            byte[] k = new byte[16];
            System.arraycopy(h, 0, k, 0, 16);
            return new SecretKeySpec(k, cipher.split("/")[0]);
        }
        catch (Exception e)
        {
            throw new EngineRuntimeException(e, ExceptionCode.E_UNEXPECTED_EXCEPTION, new Object[] { "region key" });
        }
    }

    private static byte[] identityToken(CEDirectory d, CEDirectory.RegionRec r, String userName)
    {
        if (r.password == null)
            throw new EngineRuntimeException(ExceptionCode.SECURITY_INVALID_CREDENTIALS, Integer.toString(r.number));
        byte[] key = new byte[20];
        s_random.nextBytes(key);
        StringBuilder hexKey = new StringBuilder();
        for (byte b : key)
            hexKey.append(String.format("%02x", b & 0xff));
        String inner = hexKey + "," + userName + "," + (System.currentTimeMillis() / 1000);
        byte[] peToken = Crypto.encryptBytes(d.tokenCipher, regionKey(d.tokenCipher, r.password), inner.getBytes(StandardCharsets.UTF_8));
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        body.writeBytes((hexKey + "," + userName + ",").getBytes(StandardCharsets.UTF_8));
        body.writeBytes(peToken);
        byte[] concatenated = body.toByteArray();
        CRC32 crc = new CRC32();
        crc.update(concatenated);
        ByteArrayOutputStream checked = new ByteArrayOutputStream();
        checked.writeBytes((Long.toString(crc.getValue()) + ",").getBytes(StandardCharsets.UTF_8));
        checked.writeBytes(concatenated);
        byte[] enc = Crypto.encryptBytes(d.tokenCipher, new SecretKeySpec(Crypto.hexDecode(d.tokenKey), d.tokenCipher.split("/")[0]), checked.toByteArray());
        byte[] res = new byte[enc.length + 1];
        res[0] = 1;
        System.arraycopy(enc, 0, res, 1, enc.length);
        return res;
    }
}
