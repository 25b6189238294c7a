package filenet.vw.base.util;

/**
 * Base64 text of binary data (standard alphabet, with padding) and back.
 */
public class Base64
{
    public static String encode(byte[] data)
    {
        // A null array throws NullPointerException.
        return java.util.Base64.getEncoder().encodeToString(data);
    }

    /**
     * Line breaks and other white space in the text are ignored.
     */
    public static byte[] decode(String text)
    {
        // The MIME decoder skips any character outside the Base64 alphabet, line breaks included.
        return java.util.Base64.getMimeDecoder().decode(text);
    }
}
