/*
 * Converts VWException to and from CORBA streams and Any values, and builds its TypeCode once.
 * Both read and write use the same order: repository id, errorTuple, errorTxt. insert and extract
 * run on top of write and read.
 */
package filenet.pe.peorb.FileNet_PERPC;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public abstract class VWExceptionHelper {
    private static String repositoryId =
            "IDL:FileNet_PERPC/VWException:1.0";

    public static void insert(Any a, VWException that) {
        // Writes into a stream that belongs to the Any, then loads the bytes back into the Any
        // under this type code.
        OutputStream out = a.create_output_stream();
        a.type(type());
        write(out, that);
        a.read_value(out.create_input_stream(), type());
    }

    public static VWException extract(Any a) {
        // Uses read, so the stream must start with the repository id string.
        return read(a.create_input_stream());
    }

    private static TypeCode typeCode = null;

    /**
     * The TypeCode is built on first use and cached. If a member's type building re-enters this
     * method while active is set, a recursive TypeCode for this id is returned instead of
     * recursing without end.
     */
    synchronized public static TypeCode type() {
        if (typeCode == null) {
            synchronized (org.omg.CORBA.TypeCode.class) {
                if (typeCode == null) {
                    if (active) {
                        return ORB.init().create_recursive_tc(id());
                    }
                    active = true;
                    StructMember[] _members0 = new StructMember[2];
                    TypeCode _tcOf_members0 = null;
                    // tk_long is the 32-bit CORBA integer, which matches the int field errorTuple.
                    _tcOf_members0 = ORB.init().get_primitive_tc(TCKind.tk_long);
                    _members0[0] = new StructMember(
                            "errorTuple",
                            _tcOf_members0,
                            null);
                    // A bound of 0 makes the string unbounded.
                    _tcOf_members0 = ORB.init().create_string_tc(0);
                    _members0[1] = new StructMember(
                            "errorTxt",
                            _tcOf_members0,
                            null);
                    typeCode = ORB.init().create_exception_tc(VWExceptionHelper.id(), "VWException", _members0);
                    // Reset only on the success path, so an exception thrown during building
                    // leaves active set.
                    active = false;
                }
            }
        }
        return typeCode;
    }

    public static String id() {
        return repositoryId;
    }
    private static boolean active = false;

    public static VWException read(InputStream istream) {
        VWException value = new VWException();
        // the repository id precedes the members and is not checked
        istream.read_string();
        value.errorTuple = istream.read_long();
        value.errorTxt = istream.read_string();
        return value;
    }

    public static void write(OutputStream ostream, VWException value) {
        // The id is written first because read skips one string before it reads the members.
        ostream.write_string(id());
        ostream.write_long(value.errorTuple);
        // value must be non-null here, because its fields are read directly.
        ostream.write_string(value.errorTxt);
    }
}
