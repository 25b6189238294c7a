package filenet.vw.base;

import filenet.vw.api.VWException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

/**
 * A logon token: the user name, password, content engine URI and connection point of a session
 * packed into one sealed text, so another program (a SOAP client, a web application) can open a
 * session for the same user without asking for the password again.
 */
public class VWTokenHelper
{
    /**
     * Written first, so sealed text that is not a token, such as a VWCapsuleAES credential, is
     * refused.
     */
    private static final String MARKER = "VWToken1";

    private String m_name;
    private String m_pw;
    private String m_ceURI;
    private String m_cp;

    private VWTokenHelper(String name, String pw, String ceURI, String cp)
    {
        m_name = name;
        m_pw = pw;
        m_ceURI = ceURI;
        m_cp = cp;
    }

    /**
     * Packs the credentials into a token.
     */
    public static String GetToken(String name, String pw, String ceURI, String cp) throws VWException
    {
        try
        {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            out.writeUTF(MARKER);
            // Null values are packed as "", so they read back as "", not null.
            out.writeUTF(name == null ? "" : name);
            out.writeUTF(pw == null ? "" : pw);
            out.writeUTF(ceURI == null ? "" : ceURI);
            out.writeUTF(cp == null ? "" : cp);
            out.flush();
            // Sealed with the default key, so only a program using the same key text can read the
            // token.
            return new VWCapsuleAES().seal(bytes.toByteArray());
        }
        catch (Exception e)
        {
            throw new VWException(e);
        }
    }

    /**
     * Reads a token back; fails with a VWException when the text is not a token.
     */
    public static VWTokenHelper GetToken(String token) throws VWException
    {
        try
        {
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(new VWCapsuleAES().open(token)));
            // The marker is checked before any field is read.
            if (!MARKER.equals(in.readUTF()))
                throw new IllegalArgumentException();
            return new VWTokenHelper(in.readUTF(), in.readUTF(), in.readUTF(), in.readUTF());
        }
        catch (Exception e)
        {
            // Every failure, from bad Base64 to a wrong marker, ends in this one exception, and
            // the cause is dropped.
            throw new VWException("filenet.vw.base.VWTokenHelper.invalidToken", "The credentials are not a valid token.");
        }
    }

    public String getName()
    {
        return m_name;
    }

    public String getPw()
    {
        return m_pw;
    }

    public String getCeURI()
    {
        return m_ceURI;
    }

    public String getCp()
    {
        return m_cp;
    }

    /**
     * The token's contents without the password.
     */
    public String toString()
    {
        // The password is left out, so this text can go into logs.
        return "name=" + m_name + ", ceURI=" + m_ceURI + ", cp=" + m_cp;
    }
}
