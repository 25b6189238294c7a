/*
 * Converts WorkBasketColumnDefinition to and from CORBA streams and Any values, and lazily builds
 * its struct TypeCode. read and write handle the five members in the same fixed order: prompt,
 * field, sortable, indexName and attributes. Nested members are handled by the
 * ExposedFieldDefinition and StringAndFValueArray helpers. insert and extract are built on write
 * and read.
 */
package filenet.pe.peorb.FileNet_PERPC;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public abstract class WorkBasketColumnDefinitionHelper {
    private static String repositoryId =
            "IDL:FileNet_PERPC/WorkBasketColumnDefinition:1.0";

    public static void insert(Any a, WorkBasketColumnDefinition that) {
        // Writes into a stream taken from the Any, then has the Any load those bytes back under
        // this struct's type code.
        OutputStream out = a.create_output_stream();
        a.type(type());
        write(out, that);
        a.read_value(out.create_input_stream(), type());
    }

    public static WorkBasketColumnDefinition extract(Any a) {
        // Unlike the exception helper, a struct stream carries no leading repository id, so
        // reading starts straight at the first member.
        return read(a.create_input_stream());
    }

    private static TypeCode typeCode = null;

    /**
     * The result is built once and cached under both the class lock and a lock on TypeCode.class.
     * The active flag turns re-entry during building into a recursive TypeCode for this id, so a
     * nested type that refers back here cannot loop.
     */
    synchronized public static TypeCode type() {
        if (typeCode == null) {
            synchronized (org.omg.CORBA.TypeCode.class) {
                if (typeCode == null) {
                    if (active) {
                        return ORB.init().create_recursive_tc(id());
                    }
                    active = true;
                    // Five entries, in the same order as read and write, because a struct TypeCode
                    // lists its members by position.
                    StructMember[] _members0 = new StructMember[5];
                    TypeCode _tcOf_members0 = null;
                    _tcOf_members0 = ORB.init().create_string_tc(0);
                    _members0[0] = new StructMember(
                            "prompt",
                            _tcOf_members0,
                            null);
                    // Calls into another helper's type(), which is where re-entry during building
                    // can happen.
                    _tcOf_members0 = ExposedFieldDefinitionHelper.type();
                    _members0[1] = new StructMember(
                            "field",
                            _tcOf_members0,
                            null);
                    _tcOf_members0 = ORB.init().get_primitive_tc(TCKind.tk_boolean);
                    _members0[2] = new StructMember(
                            "sortable",
                            _tcOf_members0,
                            null);
                    _tcOf_members0 = ORB.init().create_string_tc(0);
                    _members0[3] = new StructMember(
                            "indexName",
                            _tcOf_members0,
                            null);
                    // The attributes member is described as a named alias, StringAndFValueArray,
                    // over an unbounded sequence of StringAndFValue rather than as a bare
                    // sequence.
                    TypeCode _tcOf__tcOf_members0 =
                             StringAndFValueHelper.type();
                    // A bound of 0 makes the sequence unbounded.
                    _tcOf__tcOf_members0 =
                            ORB.init().create_sequence_tc(0, _tcOf__tcOf_members0);
                    _tcOf__tcOf_members0 =
                            ORB.init().create_alias_tc(StringAndFValueArrayHelper.id(),
                            "StringAndFValueArray",
                            _tcOf__tcOf_members0);
                    _tcOf_members0 = _tcOf__tcOf_members0;
                    _members0[4] = new StructMember(
                            "attributes",
                            _tcOf_members0,
                            null);
                    typeCode = ORB.init().create_struct_tc(WorkBasketColumnDefinitionHelper.id(), "WorkBasketColumnDefinition", _members0);
                    // Cleared only after typeCode is stored, so any later call returns the cached
                    // value.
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

    public static WorkBasketColumnDefinition read(InputStream istream) {
        // Members are filled in wire order; changing this order without also changing write would
        // misread every field after the change.
        WorkBasketColumnDefinition value = new WorkBasketColumnDefinition();
        value.prompt = istream.read_string();
        value.field = ExposedFieldDefinitionHelper.read(istream);
        value.sortable = istream.read_boolean();
        value.indexName = istream.read_string();
        value.attributes = StringAndFValueArrayHelper.read(istream);
        return value;
    }

    public static void write(OutputStream ostream, WorkBasketColumnDefinition value) {
        // value must be non-null, since its fields are read directly. The nested helpers are given
        // value.field and value.attributes exactly as they are.
        ostream.write_string(value.prompt);
        ExposedFieldDefinitionHelper.write(ostream, value.field);
        ostream.write_boolean(value.sortable);
        ostream.write_string(value.indexName);
        StringAndFValueArrayHelper.write(ostream, value.attributes);
    }
}
