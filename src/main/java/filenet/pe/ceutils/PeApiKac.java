package filenet.pe.ceutils;

/**
 * Holds the cipher and the key with which the process engine API reads the identity token of a
 * connection point; the content engine encrypts the token with the same pair.
 */
class PeApiKac
{
    // JCE transformation; a mode with an initialisation vector takes it from the first cipher block
    private static final String m_desc = "AES/CBC/PKCS5Padding";

    /**
     * Sixteen bytes, a valid AES key length; the content engine must hold the same bytes or tokens
     * cannot be read.
     */
    private static final byte[] m_vector = {
        (byte)0x3f, (byte)0x8a, (byte)0x1c, (byte)0x5e, (byte)0x9b, (byte)0x2d, (byte)0x47, (byte)0xa6,
        (byte)0xc0, (byte)0xe4, (byte)0xf1, (byte)0xd8, (byte)0xa7, (byte)0xb3, (byte)0xc5, (byte)0xe2 };

    static String getDesc()
    {
        return m_desc;
    }

    /**
     * A copy, so callers cannot change the key.
     */
    static byte[] getVector()
    {
        return m_vector.clone();
    }
}
