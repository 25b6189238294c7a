/*
 * Converts WorkElement values to and from CORBA streams and Any values, and builds the struct
 * TypeCode that describes them. write puts the fields array on the stream and then the work object
 * id, and read takes them back in that same order, handing each member to FieldArrayHelper and
 * WorkObjectIdHelper. type() builds the TypeCode on first use and caches it in a static field, and
 * insert uses it to label the Any. The TypeCode lists two members: fields, an alias of an
 * unbounded sequence of the Field type, and wobId, the WorkObjectId struct.
 */
package filenet.pe.peorb.FileNet_PERPC;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public abstract class WorkElementHelper {

    /**
     * Repository id used as the struct TypeCode's id and as the target of the recursive TypeCode
     * returned during a nested build.
     */
    private static String _id = "IDL:FileNet_PERPC/WorkElement:1.0";

    /**
     * Cached TypeCode, null until the first call to type() has finished building it.
     */
    private static TypeCode __typeCode = null;

    /**
     * True only while type() is building the struct, so a re-entrant call made from a member
     * helper can be detected.
     */
    private static boolean __active = false;

    public static void insert(Any any, WorkElement that) {

        OutputStream out = any.create_output_stream();

        any.type(type());

        write(out, that);

        // Reading the encoded bytes back into the Any under the same TypeCode is what stores the
        // value; without it the Any would carry the type but no value.
        any.read_value(out.create_input_stream(), type());

    }

    /**
     * Reads straight from the Any's stream without comparing its TypeCode, so the Any must already
     * hold a WorkElement.
     */
    public static WorkElement extract(Any any) {

        return read(any.create_input_stream());

    }

    /**
     * Class of org.omg.CORBA.TypeCode, loaded on first use; its monitor guards the TypeCode build
     * below.
     */
    static Class typeCodeClass;
    
    public static synchronized TypeCode type() {

        if (__typeCode == null) {

            Class cls = typeCodeClass;

            if (typeCodeClass == null) {
            	
                cls = typeCodeClass =
                                classForName("org.omg.CORBA.TypeCode");

            }

            synchronized (cls) {
            	
                if (__typeCode == null) {
                	
                    // a nested request while the type is being built gets a recursive reference
                    if (__active) {
                    	
                        return ORB.init().create_recursive_tc(_id);

                    }

                    __active = true;

                    StructMember[] members = new StructMember[2];

                    TypeCode memberType = null;

                    memberType = FieldHelper.type();

                    // A bound of 0 makes the sequence unbounded.
                    memberType = ORB.init().create_sequence_tc(0,
                                    memberType);

                    // The alias keeps the FieldArray name and repository id in the member's
                    // TypeCode rather than a bare sequence.
                    memberType = ORB.init().create_alias_tc(
                                    FieldArrayHelper.id(), "FieldArray",
                                    memberType);

                    members[0] =
                                    new StructMember("fields", memberType,
                                                    null);

                    memberType = WorkObjectIdHelper.type();

                    members[1] =
                                    new StructMember("wobId", memberType,
                                                    null);

                    __typeCode = ORB.init().create_struct_tc(id(),
                                    "WorkElement", members);

                    // Cleared once the struct is stored, so later calls skip the build and return
                    // the cached TypeCode.
                    __active = false;

                }

            }
        }

        return __typeCode;

    }

    public static String id() {

        return _id;

    }

    /**
     * Members are read in the order write emits them, fields first and then wobId; changing one
     * order without the other misaligns the stream.
     */
    public static WorkElement read(InputStream istream) {

        WorkElement value = new WorkElement();

        value.fields = FieldArrayHelper.read(istream);

        value.wobId = WorkObjectIdHelper.read(istream);

        return value;

    }

    public static void write(OutputStream ostream, WorkElement value) {

        FieldArrayHelper.write(ostream, value.fields);

        WorkObjectIdHelper.write(ostream, value.wobId);

    }

    static Class classForName(String className) {

        try {
        	
            return Class.forName(className);

        } catch (ClassNotFoundException e) {

            // Turns the checked exception into an Error, so callers of type() need no handler.
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);

        }
    }
}
