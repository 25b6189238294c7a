/*
 * Converts VWException to and from CDR streams as a user exception body: the repository id, an
 * error number through ErrorNumHelper, then the error text. The stub calls read once a reply names
 * this id. write emits the id itself, which keeps read and write symmetric.
 */
package filenet.pe.ceorb.FileNet_cemprpc;

import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public abstract class VWExceptionHelper
{
    private static String _id = "IDL:FileNet_cemprpc/VWException:1.0";

    private static TypeCode __typeCode = null;
    private static boolean __active = false;
    /**
     * Member order (error number, then an unbounded string) must match read and write below.
     */
    synchronized public static TypeCode type()
    {
        if (__typeCode == null)
        {
            synchronized (TypeCode.class)
            {
                if (__typeCode == null)
                {
                    // Set only while this thread builds the exception TypeCode; a nested call back
                    // into this type() during that build gets a recursive TypeCode by id.
                    if (__active)
                    {
                        return ORB.init().create_recursive_tc(_id);
                    }
                    __active = true;
                    StructMember[] _members0 = new StructMember[2];
                    _members0[0] = new StructMember("theErrorTuple", ErrorNumHelper.type(), null);
                    _members0[1] = new StructMember("theErrorTxt", ORB.init().create_string_tc(0), null);
                    // This is an exception TypeCode, not a struct one, so the type is described as
                    // a user exception.
                    __typeCode = ORB.init().create_exception_tc(VWExceptionHelper.id(), "VWException", _members0);
                    __active = false;
                }
            }
        }
        return __typeCode;
    }

    public static String id()
    {
        return _id;
    }

    public static VWException read(InputStream istream)
    {
        // The no-argument constructor still sets the repository id as the message; the fields are
        // filled from the stream below.
        VWException value = new VWException();
        // the repository id precedes the members and is not checked
        istream.read_string();
        value.theErrorTuple = ErrorNumHelper.read(istream);
        value.theErrorTxt = istream.read_string();
        return value;
    }

    public static void write(OutputStream ostream, VWException value)
    {
        ostream.write_string(id());
        ErrorNumHelper.write(ostream, value.theErrorTuple);
        ostream.write_string(value.theErrorTxt);
    }
}
