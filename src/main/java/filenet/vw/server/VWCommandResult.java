package filenet.vw.server;

import filenet.vw.api.VWException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * The decoded reply of a command. The routers decode a logon reply, stamp the server id into its
 * logon result and encode it again before passing it on.
 */
public class VWCommandResult implements Serializable
{
    /**
     * Both sides must share this value, or replies from the other side fail to decode.
     */
    private static final long serialVersionUID = 466L;

    /** The logon result the reply carries, null when the reply holds none. */
    public VWLogonResult logonResult;

    public VWCommandResult(VWLogonResult theLogonResult)
    {
        logonResult = theLogonResult;
    }

    /**
     * Decodes the reply bytes of a command.
     *
     * @param theBytes the encoded reply
     * @param RPCnumber the number of the call that replied, named in the error
     * @exception VWException when the bytes do not hold a command result
     */
    public static VWCommandResult fromBytes(byte[] theBytes, int RPCnumber) throws VWException
    {
        try
        {
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(theBytes))
            {
                protected Class resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException
                {
                    // Every class named in the stream, including those of nested fields, is
                    // checked before it is loaded. A refused class ends decoding.
                    if (!isAllowedClass(desc.getName()))
                        throw new InvalidClassException(desc.getName(), "class not allowed in a command reply");
                    return super.resolveClass(desc);
                }
            };
            try
            {
                // A stream holding some other type fails this cast and is reported as a bad reply.
                return (VWCommandResult) in.readObject();
            }
            finally
            {
                in.close();
            }
        }
        catch (Exception e)
        {
            // Every failure, a null byte array included, becomes one VWException naming the call
            // number.
            VWException vwe = new VWException("vw.server.VWCommandResultBadReply",
                    "The reply to call {0} could not be decoded.", Integer.toString(RPCnumber));
            vwe.setCause(e);
            throw vwe;
        }
    }

    private static boolean isAllowedClass(String name)
    {
        String n = name;
        // Array names such as [[Lfilenet.vw.X; are reduced to their element type: the '[' marks
        // are stripped, then the L...; wrapper.
        while (n.startsWith("["))
            n = n.substring(1);
        // A single letter left over is a primitive array such as [I, which is allowed.
        if (n.length() == 1)
            return true;
        if (n.startsWith("L") && n.endsWith(";"))
            n = n.substring(1, n.length() - 1);
        // This is a prefix match only, so subpackages of these packages pass too.
        return n.startsWith("filenet.vw.") || n.startsWith("java.lang.")
                || n.startsWith("java.util.") || n.startsWith("java.math.");
    }

    /**
     * Encodes this result as the reply bytes of a command.
     *
     * @param RPCnumber the number of the call the reply answers, named in the error
     * @exception VWException when the result cannot be encoded
     */
    public byte[] toBytes(int RPCnumber) throws VWException
    {
        try
        {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(this);
            // Closing flushes the buffered data, so toByteArray must come after it.
            out.close();
            return bytes.toByteArray();
        }
        catch (Exception e)
        {
            VWException vwe = new VWException("vw.server.VWCommandResultBadResult",
                    "The reply to call {0} could not be encoded.", Integer.toString(RPCnumber));
            vwe.setCause(e);
            throw vwe;
        }
    }
}
