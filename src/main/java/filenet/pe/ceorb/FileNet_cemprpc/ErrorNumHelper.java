/*
 * Converts ErrorNum values to and from CORBA streams and Any containers, encoding each as its
 * integer code and building the enum type code once on first use.
 */
package filenet.pe.ceorb.FileNet_cemprpc;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public abstract class ErrorNumHelper
{
    private static String _id = "IDL:FileNet_cemprpc/ErrorNum:1.0";

    public static void insert(Any a, ErrorNum that)
    {
        OutputStream out = a.create_output_stream();
        a.type(type());
        write(out, that);
        // Copies what was just written back into the Any, so the Any ends up holding the encoded
        // value together with its type.
        a.read_value(out.create_input_stream(), type());
    }

    public static ErrorNum extract(Any a)
    {
        return read(a.create_input_stream());
    }

    private static TypeCode __typeCode = null;
    synchronized public static TypeCode type()
    {
        if (__typeCode == null)
        {
            // The name order must match the codes in ErrorNum, since members of a CORBA enum are
            // identified by their position.
            __typeCode = ORB.init().create_enum_tc(ErrorNumHelper.id(), "ErrorNum", new String[] { "ERR_IDL_VERSION_MISMATCH", "ERR_PROBLEM_CONFIGURING_CE_CONNECTION", "ERR_LITTLE_PIPE_ORB_NOT_CONFIGURED", "ERR_CANT_CREATE_JAAS_CONTEXT", "ERR_CANT_CREATE_LOGIN_CONTEXT", "ERR_EXPIRED_ACCOUNT", "ERR_EXPIRED_CREDENTIALS", "ERR_AUTHENTICATION_FAILED", "ERR_PROBLEM_GETTING_JAAS_SUBJECT", "ERR_LOGIN_PROBLEM", "ERR_DUPLICATE_NAME", "ERR_PROBLEM_GETUSERINFO", "ERR_REALM_NOT_FOUND", "ERR_PROBLEM_GROUP_EXPANSION", "ERR_PROBLEM_GETTING_REALM", "ERR_NO_MEMBERS_FOUND", "ERR_NAME_NOT_FOUND", "ERR_NO_REALMS_FOUND", "ERR_NO_DECIMALFORMATTER_FOUND", "ERR_NO_DATEFORMATTER_FOUND" });
        }
        return __typeCode;
    }

    public static String id()
    {
        return _id;
    }

    public static ErrorNum read(InputStream istream)
    {
        // Reads a 32-bit code; from_int raises BAD_PARAM when it falls outside 0 to 19.
        return ErrorNum.from_int(istream.read_long());
    }

    public static void write(OutputStream ostream, ErrorNum value)
    {
        ostream.write_long(value.value());
    }
}
