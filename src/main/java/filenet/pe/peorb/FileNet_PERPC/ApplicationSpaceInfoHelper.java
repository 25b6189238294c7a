/*
 * Marshals ApplicationSpaceInfo for CORBA. write and read stream its nine fields in one fixed
 * order, insert and extract move a value into and out of an Any, and type lazily builds a struct
 * type code describing the same layout. read, write and type must list the fields identically,
 * because the stream carries no field names and a mismatch shifts every later value. Nested arrays
 * are handled by the matching array helpers.
 */
package filenet.pe.peorb.FileNet_PERPC;

abstract public class ApplicationSpaceInfoHelper
{
    /**
     * Repository ID that identifies this struct in the type code, in id() and in any recursive
     * type-code reference.
     */
    private static String  _id = "IDL:FileNet_PERPC/ApplicationSpaceInfo:1.0";
    
    /**
     * Encodes that into a stream taken from the Any, then read_value loads those bytes back into
     * the Any under this type code, so the Any holds both the value and its type.
     */
    public static void insert (org.omg.CORBA.Any a, ApplicationSpaceInfo that)
    {
        org.omg.CORBA.portable.OutputStream out = a.create_output_stream ();
        a.type (type ());
        write (out, that);
        a.read_value (out.create_input_stream (), type ());
    }
    
    /**
     * Decodes directly from the Any's stream with read, so the Any must hold data in this struct's
     * layout.
     */
    public static ApplicationSpaceInfo extract (org.omg.CORBA.Any a)
    {
        return read (a.create_input_stream ());
    }
    
    /**
     * Cache filled once by type(). __active is true only while that build is running, which lets a
     * re-entrant call be detected.
     */
    private static org.omg.CORBA.TypeCode __typeCode = null;
    private static boolean __active = false;
    /**
     * Double-checked lazy build. The method locks this helper class and the inner block locks
     * TypeCode.class, which AttachmentHelper also locks, so type codes from these helpers are
     * built one at a time.
     */
    synchronized public static org.omg.CORBA.TypeCode type ()
    {
        if (__typeCode == null)
        {
            synchronized (org.omg.CORBA.TypeCode.class)
            {
                if (__typeCode == null)
                {
                    // A member's type code can call back into type() on the same thread while the
                    // build is running. In that case a recursive reference to _id is returned
                    // instead of recursing without end.
                    if (__active)
                    {
                        return org.omg.CORBA.ORB.init().create_recursive_tc ( _id );
                    }
                    __active = true;
                    org.omg.CORBA.StructMember[] _members0 = new org.omg.CORBA.StructMember [9];
                    org.omg.CORBA.TypeCode _tcOf_members0 = null;
                    // A bound of 0 makes the string unbounded.
                    _tcOf_members0 = org.omg.CORBA.ORB.init ().create_string_tc (0);
                    _members0[0] = new org.omg.CORBA.StructMember ("name", _tcOf_members0, null);
                    _tcOf_members0 = org.omg.CORBA.ORB.init ().create_string_tc (0);
                    _members0[1] = new org.omg.CORBA.StructMember ("description", _tcOf_members0, null);
                    _tcOf_members0 = ParticipantStructHelper.type ();
                    // Each array member is an unbounded sequence of its element type, wrapped in
                    // an alias whose ID comes from the array helper.
                    _tcOf_members0 = org.omg.CORBA.ORB.init ().create_sequence_tc (0, _tcOf_members0);
                    _tcOf_members0 = org.omg.CORBA.ORB.init ().create_alias_tc (ParticipantStructArrayHelper.id (), "ParticipantStructArray", _tcOf_members0);
                    _members0[2] = new org.omg.CORBA.StructMember ("readSecurityPx", _tcOf_members0, null);
                    _tcOf_members0 = ParticipantStructHelper.type ();
                    _tcOf_members0 = org.omg.CORBA.ORB.init ().create_sequence_tc (0, _tcOf_members0);
                    _tcOf_members0 = org.omg.CORBA.ORB.init ().create_alias_tc (ParticipantStructArrayHelper.id (), "ParticipantStructArray", _tcOf_members0);
                    _members0[3] = new org.omg.CORBA.StructMember ("writeSecurityPx", _tcOf_members0, null);
                    _tcOf_members0 = RoleDefinitionInfoHelper.type ();
                    _tcOf_members0 = org.omg.CORBA.ORB.init ().create_sequence_tc (0, _tcOf_members0);
                    _tcOf_members0 = org.omg.CORBA.ORB.init ().create_alias_tc (RoleDefinitionInfoArrayHelper.id (), "RoleDefinitionInfoArray", _tcOf_members0);
                    _members0[4] = new org.omg.CORBA.StructMember ("roles", _tcOf_members0, null);
                    _tcOf_members0 = RoleDefinitionInfoHelper.type ();
                    _tcOf_members0 = org.omg.CORBA.ORB.init ().create_sequence_tc (0, _tcOf_members0);
                    _tcOf_members0 = org.omg.CORBA.ORB.init ().create_alias_tc (RoleDefinitionInfoArrayHelper.id (), "RoleDefinitionInfoArray", _tcOf_members0);
                    _members0[5] = new org.omg.CORBA.StructMember ("deletedRoles", _tcOf_members0, null);
                    _tcOf_members0 = StringAndFValueHelper.type ();
                    _tcOf_members0 = org.omg.CORBA.ORB.init ().create_sequence_tc (0, _tcOf_members0);
                    _tcOf_members0 = org.omg.CORBA.ORB.init ().create_alias_tc (StringAndFValueArrayHelper.id (), "StringAndFValueArray", _tcOf_members0);
                    _members0[6] = new org.omg.CORBA.StructMember ("attributes", _tcOf_members0, null);
                    // tk_long is a 32-bit CORBA integer, matching the Java int fields.
                    _tcOf_members0 = org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_long);
                    _members0[7] = new org.omg.CORBA.StructMember ("revision", _tcOf_members0, null);
                    _tcOf_members0 = org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_long);
                    _members0[8] = new org.omg.CORBA.StructMember ("objId", _tcOf_members0, null);
                    __typeCode = org.omg.CORBA.ORB.init ().create_struct_tc (ApplicationSpaceInfoHelper.id (), "ApplicationSpaceInfo", _members0);
                    __active = false;
                }
            }
        }
        return __typeCode;
    }
    
    public static String id ()
    {
        return _id;
    }
    
    /**
     * Reads two strings, the four participant and role arrays, the attributes, and then the two
     * ints: the exact sequence write emits.
     */
    public static ApplicationSpaceInfo read (org.omg.CORBA.portable.InputStream istream)
    {
        ApplicationSpaceInfo value = new ApplicationSpaceInfo ();
        value.name = istream.read_string ();
        value.description = istream.read_string ();
        value.readSecurityPx = ParticipantStructArrayHelper.read (istream);
        value.writeSecurityPx = ParticipantStructArrayHelper.read (istream);
        value.roles = RoleDefinitionInfoArrayHelper.read (istream);
        value.deletedRoles = RoleDefinitionInfoArrayHelper.read (istream);
        value.attributes = StringAndFValueArrayHelper.read (istream);
        value.revision = istream.read_long ();
        value.objId = istream.read_long ();
        return value;
    }
    
    /**
     * Any field added or reordered here must change read and type() the same way.
     */
    public static void write (org.omg.CORBA.portable.OutputStream ostream, ApplicationSpaceInfo value)
    {
        ostream.write_string (value.name);
        ostream.write_string (value.description);
        ParticipantStructArrayHelper.write (ostream, value.readSecurityPx);
        ParticipantStructArrayHelper.write (ostream, value.writeSecurityPx);
        RoleDefinitionInfoArrayHelper.write (ostream, value.roles);
        RoleDefinitionInfoArrayHelper.write (ostream, value.deletedRoles);
        StringAndFValueArrayHelper.write (ostream, value.attributes);
        ostream.write_long (value.revision);
        ostream.write_long (value.objId);
    }
}
