/*
 * Unpacks a versioned, encrypted identity token into a key, a name and a token, and stores them in
 * an IdTypeFlagsHolder. extract runs the steps in order. validateVersionNumber strips the leading
 * version byte, decrypt deciphers the rest, validateChecksum checks and strips a CRC32 prefix, and
 * findNthCommaPosition with subArray splits the remainder at its first two commas. Failed checks
 * are logged and thrown as VWException; bad number text from Long.decode or Integer.parseInt
 * surfaces as an unchecked NumberFormatException.
 */
package filenet.pe.ceutils;

import com.filenet.apiimpl.util.Crypto;
import com.filenet.apiimpl.util.UTF8Helper;

import filenet.pe.peorb.client.IdTypeFlagsHolder;
import filenet.vw.api.VWException;
import filenet.vw.base.logging.Logger;

import java.util.zip.CRC32;

import javax.crypto.spec.SecretKeySpec;

//Helper class for decrypting the ID token
public class IdTypeFlags
{
    //the version number for the identity token
    private static final byte IDENTITY_TOKEN_VERSION_NUMBER=(byte)1;
    private static final String m_className = "IdTypeFLags";
    private static Logger logger = Logger.getLogger("filenet.pe.ceutils.token");

    /**
     * Requires the first byte to equal IDENTITY_TOKEN_VERSION_NUMBER and returns a copy of every
     * byte after it. For example, {1, a, b} yields {a, b}, while {2, a, b} throws with "expected 1
     * got 2".
     */
    private static byte[] validateVersionNumber(byte[] token) throws VWException
    {
        final String m_method="validateVersionNumber";
        byte versionNumber = token[0];
        if(versionNumber != IDENTITY_TOKEN_VERSION_NUMBER)
        {
            VWException vwex = new VWException(
                "filenet.pe.ceutils.IdTypeFlags.version token.mismatched",
                "Version number mismatch:  expected {0} got {1}",
                new Object[] { Byte.toString(IDENTITY_TOKEN_VERSION_NUMBER), 
                Byte.toString(versionNumber)});
            logger.throwing(m_className, "validateVersionNumber", vwex);
            throw vwex;
        }

        byte[] result = new byte[token.length-1];
        System.arraycopy(token, 1, result, 0, token.length-1);
        return result;
    }
    
    /**
     * Expects the shape "checksum,data", where checksum is number text that must equal the CRC32
     * of data. It returns data alone, so the caller never sees the prefix.
     */
    private static byte[] validateChecksum(byte[] checksummedData) throws
        VWException
    {
        int commaPos = findNthCommaPosition(1, checksummedData);
        
        byte[] encodedChecksum = subArray(checksummedData, 0, commaPos);
        // Everything after the first comma is covered by the checksum, including later commas, so
        // commas inside the payload do not disturb this split.
        byte[] encodedData = subArray(checksummedData, commaPos+1,
            checksummedData.length-commaPos-1);

        CRC32 crc = new CRC32();
        crc.update(encodedData);
        long gottenChecksum = crc.getValue();
    
        String checkSumString = UTF8Helper.decodeString(encodedChecksum);
        // Long.decode accepts decimal text, a "0x" or "#" hex prefix, or a leading-zero octal
        // form.
        long expectedCheckSum = Long.decode(checkSumString).longValue();
        if(expectedCheckSum != gottenChecksum)
        {
            VWException vwex = new VWException(
                "filenet.pe.ceutils.IdTypeFlags.checksum.mismatched",
                "Checksum mismatch:  expected {0} got {1}",
                new Object[] { Long.toString(expectedCheckSum), 
                    Long.toString(gottenChecksum)});
            logger.throwing(m_className, "validateChecksum", vwex);
            throw vwex;
        }
        return encodedData;
    }
    
    /**
     * Scans left to right, stops once n commas are counted and returns the index of the last one
     * found. For "ab,c,d", n=1 gives 2 and n=2 gives 4. Data with no comma throws a VWException
     * naming n.
     */
    private static int findNthCommaPosition(int n, byte[] data) throws
        VWException
    {
        final String m_method="findNthCommandPosition:"+n;
        int commaPos=-1;
        int commasFound=0;
        for(int i=0;i<data.length && commasFound < n;++i)
        {
            if (',' == data[i])
            {
                commaPos = i;
                ++commasFound;
            }
        }
        if(-1 == commaPos)
        {
            VWException vwex = new VWException(
                "filenet.pe.ceutils.IdTypeFlags.nocomma",
                "could not find position of comma number {0}",
                new Object[] { Integer.toString(n)});
            logger.throwing(m_className, m_method, vwex);
            throw vwex;
        }
        return commaPos;
    }
    
    /**
     * The callers derive start and length from comma positions so that the separator byte itself
     * is left out of the copy.
     */
    private static byte[] subArray(byte[] in, int start, int length)
    {
        byte[] result = new byte[length];
        System.arraycopy(in, start, result, 0, length);
        return result;
    }

    /**
     * Uses the part of PeApiKac.getDesc() before the first slash as the key algorithm, so a
     * description shaped like "algorithm/mode/padding" yields just its algorithm. Construction
     * errors, such as an empty key, are logged and rethrown wrapped in a VWException.
     */
    private static SecretKeySpec decodeEncryptionKey(byte[] encodedKey) throws
        VWException
    {
        final String m_method="decodeEncryptionKey";
        SecretKeySpec ks=null;
        String algorithm = PeApiKac.getDesc().split("/")[0];
        try
        {
            ks=new SecretKeySpec(encodedKey, algorithm);
        }
        catch(Exception e)
        {
            logger.throwing(m_className, "decodeEncryptionKey", e);
            throw new VWException(e);
        }
        return ks;
    }
    
    /**
     * The full description string goes to Crypto.decryptBytes, so the same text names both the key
     * algorithm and the decryption transformation.
     */
    private static byte[] decrypt(byte[] encodedKey, byte[] cipherText) throws
        VWException
    {
        return Crypto.decryptBytes(PeApiKac.getDesc(),
            decodeEncryptionKey(encodedKey),
            cipherText);
    }

    /**
     * Masks with 0xFF so that negative bytes print as 80..ff, and pads single digits to two
     * characters. For example, {0x0a, 0xff} becomes "0aff".
     */
    private static String hexEncode(byte[] input)
    {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < input.length; i++)
        {
            String oneByte = Integer.toHexString(input[i] & 0xFF);
            if (1 == oneByte.length())
            {
                sb.append('0');
            }
            sb.append(oneByte);
        }
        return sb.toString();
    }

    /**
     * Reverses hexEncode for text in either case, turning each character pair into one byte, so
     * "ACDE" yields {0xAC, 0xDE}. Null input or an odd character count returns null.
     */
    private static byte[] hexDecode(byte[] in) throws IllegalArgumentException
    {
        if (in == null)
        {
            return null;
        }

        // Convert all lower-case letters to upper-case
        String s = new String(in).toUpperCase();
        int nBytes = s.length();
        if ((nBytes % 2) != 0)
        {
            return null;
        }

        byte[] res = new byte[nBytes / 2];
        for (int i = 0, j = 0; i < nBytes; i+=2, ++j)
        {
            res[j] = (byte)(Integer.parseInt(s.substring(i, i+2), 16)&0xff);
        }

        return res;
    }
    
    /**
     * Each step removes the layer the next one expects, so the order cannot change. The holder
     * fields are assigned only at the end, after decryption and the checksum have succeeded.
     */
    public static void extract(byte[] versionedToken,
        IdTypeFlagsHolder typeFlagHolder) throws VWException
    {

        //first step to extract the type flags:  ensure the version number
        // is correct
        byte[] encryptedToken = validateVersionNumber(versionedToken);
        
        //step two:  decrypt the token
        byte[] checksummedToken = decrypt(PeApiKac.getVector(),
            encryptedToken);
        
        //step 3 double check the checksum and strip it off the token
        byte[] concatenatedToken = validateChecksum(checksummedToken);

        //now we should have a seqence of:
        //key,name,token
        
        //get the two comma positions so that we have the three elements
        int userNameCommaPos = findNthCommaPosition(1, concatenatedToken);
        int TokenCommaPos = findNthCommaPosition(2, concatenatedToken);

        // Only the key part is hex-decoded; the name and token parts are copied as raw bytes.
        typeFlagHolder.key=hexDecode(subArray(concatenatedToken, 0,
            userNameCommaPos));

        typeFlagHolder.name=subArray(concatenatedToken, userNameCommaPos+1,
            (TokenCommaPos - userNameCommaPos-1));

        // The token is everything after the second comma, so it may itself contain commas; a comma
        // in the key or name would shift the split.
        typeFlagHolder.token=subArray(concatenatedToken, TokenCommaPos+1,
            concatenatedToken.length-TokenCommaPos-1);
       }
    
    public static String _get_FILE_DATE()
    {
        return "$Date:   29 Jun 2007 01:45:24  $";
    }

    public static String _get_FILE_AUTHOR()
    {
        return "$Author:   devuser  $";
    }

    public static String _get_FILE_REVISION()
    {
        return "$Revision:   1.4  $";
    }

    /**
     * Round-trips a four-byte sample through hexEncode and hexDecode, printing the stack trace of
     * any exception.
     */
    public static void main(String[] args)
    { 
        try
        {
            byte[] res = { (byte)0xac, (byte)0xde, (byte)0xfe, (byte)0x1d };
            String s = hexEncode(res);
            hexDecode(s.getBytes());
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
