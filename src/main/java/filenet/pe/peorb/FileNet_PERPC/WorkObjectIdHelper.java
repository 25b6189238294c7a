/*
 * Marshals WorkObjectId values to and from CORBA streams and Any values, and builds their struct
 * TypeCode. write emits uniqueID as a double, wobNumber through ByteArrayHelper and queueId as a
 * 32-bit long, and read takes them in the same order into a new instance. type() builds the
 * TypeCode on first use and caches it, and insert uses it to label the Any before storing the
 * encoded value. WorkElementHelper places this TypeCode in its wobId member.
 */
package filenet.pe.peorb.FileNet_PERPC;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public abstract class WorkObjectIdHelper {

    /**
     * Repository id written into the struct TypeCode and used for the recursive reference during a
     * nested build.
     */
    private static String _id = "IDL:FileNet_PERPC/WorkObjectId:1.0";

    private static TypeCode __typeCode = null;

    /**
     * Marks a build in progress, so a re-entrant call gets an answer instead of recursing without
     * end.
     */
    private static boolean __active = false;

    public static void insert(Any any, WorkObjectId that) {

        OutputStream out = any.create_output_stream();

        any.type(type());

        write(out, that);

        // Reading the just-written bytes back under this TypeCode is what stores the value in the
        // Any.
        any.read_value(out.create_input_stream(), type());

    }

    /**
     * No TypeCode check is made, so the Any must already hold a WorkObjectId.
     */
    public static WorkObjectId extract(Any any) {

        return read(any.create_input_stream());

    }

    static Class typeCodeClass;
    
    public static synchronized TypeCode type() {
        if (__typeCode == null) {
            
            Class cls = typeCodeClass;
            
            // Resolved once and kept in typeCodeClass; its monitor then guards the build below.
            if (typeCodeClass == null) {
                cls = typeCodeClass = classForName("org.omg.CORBA.TypeCode");
            }
            
            synchronized (cls) {
                if (__typeCode == null) {
                    // a nested request while the type is being built gets a recursive reference
                    if (__active) {                    
                    
                        return ORB.init().create_recursive_tc(_id);
                    
                    }
              
                    __active = true;
                    StructMember[] members = new StructMember[3];
                    TypeCode memberType = null;
                    memberType = ORB.init().get_primitive_tc(TCKind.tk_double);
                    members[0] = new StructMember("uniqueID", memberType, null);
                    memberType = ORB.init().get_primitive_tc(TCKind.tk_octet);
                    // The octets are wrapped in an unbounded sequence (bound 0) and then an alias
                    // named ByteArray, so wobNumber carries ByteArrayHelper's repository id.
                    memberType = ORB.init().create_sequence_tc(0,
                                    memberType);
                    memberType = ORB.init().create_alias_tc(
                                    ByteArrayHelper.id(), "ByteArray",
                                    memberType);
                    members[1] =
                                    new StructMember("wobNumber", memberType,
                                                    null);
                    // tk_long is the 32-bit IDL long, matching the int queueId and the read_long
                    // and write_long calls.
                    memberType = ORB.init().get_primitive_tc(TCKind.tk_long);
                    members[2] = new StructMember("queueId", memberType, null);
                    __typeCode = ORB.init().create_struct_tc(id(),
                                    "WorkObjectId", members);
                    __active = false;
                }
            }
        }
        return __typeCode;
    }

    public static String id() {

        return _id;

    }

    public static WorkObjectId read(InputStream istream) {

        WorkObjectId value = new WorkObjectId();

        value.uniqueID = istream.read_double();

        value.wobNumber = ByteArrayHelper.read(istream);

        // The order double, byte sequence, long must mirror write; reading queueId before
        // wobNumber on one side would misread every later value.
        value.queueId = istream.read_long();

        return value;

    }

    public static void write(OutputStream ostream, WorkObjectId value) {

        ostream.write_double(value.uniqueID);

        ByteArrayHelper.write(ostream, value.wobNumber);

        ostream.write_long(value.queueId);

    }

    static Class classForName(String className) {

        try {

            return Class.forName(className);

        } catch (ClassNotFoundException e) {

            // Turns the checked exception into an Error, so type() declares none.
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);

        }
    }
}
