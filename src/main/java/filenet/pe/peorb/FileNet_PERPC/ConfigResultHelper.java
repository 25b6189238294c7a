/*
 * Converts ConfigResult values to and from CORBA streams and Any containers, and builds the
 * TypeCode that describes the struct. write and read walk the nine fields in one fixed order:
 * three ConfigInfo sequences, a string, then five 32-bit longs. type() lists the struct members in
 * that same order. insert and extract move a value into or out of an Any by way of write and read,
 * and the TypeCode is built once and cached in static fields that every caller shares.
 */
package filenet.pe.peorb.FileNet_PERPC;

public abstract class ConfigResultHelper
{
    /**
     * Repository id handed to create_struct_tc in type() and returned by id().
     */
    private static String  _id = "IDL:FileNet_PERPC/ConfigResult:1.0";
    /**
     * Null until the first type() call finishes building the TypeCode; after that, every call
     * returns this cached object.
     */
    private static org.omg.CORBA.TypeCode __typeCode = null;
    /**
     * True only while type() is building the TypeCode, so a nested call during that build gets a
     * recursive TypeCode instead of starting the build again.
     */
    private static boolean __active = false;
    /**
     * Marshals that into a stream created by the Any, then has the Any read those bytes back under
     * this struct's TypeCode, so the Any ends up holding the encoded fields; a null that fails
     * with NullPointerException inside write.
     */
    public static void insert (org.omg.CORBA.Any any, filenet.pe.peorb.FileNet_PERPC.ConfigResult that)
    {
        org.omg.CORBA.portable.OutputStream out = any.create_output_stream ();
        any.type (type ());
        write (out, that);
        any.read_value (out.create_input_stream (), type ());
    }
    /**
     * The caller must know the Any holds a ConfigResult, because the stream is decoded field by
     * field without consulting the Any's TypeCode.
     */
    public static filenet.pe.peorb.FileNet_PERPC.ConfigResult extract (org.omg.CORBA.Any any)
    {
        return read (any.create_input_stream ());
    }
    /**
     * The method lock is held on this helper's class and the inner lock on TypeCode.class, which
     * the other helpers here also take around their own builds.
     */
    public synchronized static org.omg.CORBA.TypeCode type ()
    {
        if (__typeCode == null)
        {
            synchronized (org.omg.CORBA.TypeCode.class)
            {
                if (__typeCode == null)
                {
                    // Java locks are reentrant, so this branch is reached only when a member
                    // helper's type() calls back into this method on the same thread during the
                    // build; returning a recursive TypeCode by id stops endless recursion.
                    if (__active)
                    {
                        return  org.omg.CORBA.ORB.init().create_recursive_tc ( _id );
                    }
                    __active = true;
                    // Nine members, one per ConfigResult field, in the order read and write use;
                    // changing the order or count here without changing them makes the TypeCode
                    // disagree with the bytes.
                    org.omg.CORBA.StructMember _members0 [] = new org.omg.CORBA.StructMember [9];
                    org.omg.CORBA.TypeCode _tcOf_members0 = null;
                    // Each array member is an unbounded sequence (bound 0) of ConfigInfo, wrapped
                    // in an alias named ConfigInfoArray whose id comes from ConfigInfoArrayHelper;
                    // the same three-step chain is rebuilt for all three array members.
                    _tcOf_members0 = filenet.pe.peorb.FileNet_PERPC.ConfigInfoHelper.type ();
                    _tcOf_members0 = org.omg.CORBA.ORB.init ().create_sequence_tc (0, _tcOf_members0);
                    _tcOf_members0 = org.omg.CORBA.ORB.init ().create_alias_tc (filenet.pe.peorb.FileNet_PERPC.ConfigInfoArrayHelper.id (), "ConfigInfoArray", _tcOf_members0);
                    _members0[0] = new org.omg.CORBA.StructMember ("rosterConfigs", _tcOf_members0, null);
                    _tcOf_members0 = filenet.pe.peorb.FileNet_PERPC.ConfigInfoHelper.type ();
                    _tcOf_members0 = org.omg.CORBA.ORB.init ().create_sequence_tc (0, _tcOf_members0);
                    _tcOf_members0 = org.omg.CORBA.ORB.init ().create_alias_tc (filenet.pe.peorb.FileNet_PERPC.ConfigInfoArrayHelper.id (), "ConfigInfoArray", _tcOf_members0);
                    _members0[1] = new org.omg.CORBA.StructMember ("queueConfigs", _tcOf_members0, null);
                    _tcOf_members0 = filenet.pe.peorb.FileNet_PERPC.ConfigInfoHelper.type ();
                    _tcOf_members0 = org.omg.CORBA.ORB.init ().create_sequence_tc (0, _tcOf_members0);
                    _tcOf_members0 = org.omg.CORBA.ORB.init ().create_alias_tc (filenet.pe.peorb.FileNet_PERPC.ConfigInfoArrayHelper.id (), "ConfigInfoArray", _tcOf_members0);
                    _members0[2] = new org.omg.CORBA.StructMember ("workClassConfigs", _tcOf_members0, null);
                    // Bound 0 makes the string unbounded.
                    _tcOf_members0 = org.omg.CORBA.ORB.init ().create_string_tc (0);
                    _members0[3] = new org.omg.CORBA.StructMember ("NCHServerName", _tcOf_members0, null);
                    // tk_long is a 32-bit signed integer, matching the Java int fields dbType
                    // through appFlags.
                    _tcOf_members0 = org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_long);
                    _members0[4] = new org.omg.CORBA.StructMember ("dbType", _tcOf_members0, null);
                    _tcOf_members0 = org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_long);
                    _members0[5] = new org.omg.CORBA.StructMember ("webAppDefault", _tcOf_members0, null);
                    _tcOf_members0 = org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_long);
                    _members0[6] = new org.omg.CORBA.StructMember ("systemWideFlag", _tcOf_members0, null);
                    _tcOf_members0 = org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_long);
                    _members0[7] = new org.omg.CORBA.StructMember ("sessionTimeOut", _tcOf_members0, null);
                    _tcOf_members0 = org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_long);
                    _members0[8] = new org.omg.CORBA.StructMember ("appFlags", _tcOf_members0, null);
                    __typeCode = org.omg.CORBA.ORB.init ().create_struct_tc (filenet.pe.peorb.FileNet_PERPC.ConfigResultHelper.id (), "ConfigResult", _members0);
                    // Cleared only after the cache is set, so later calls skip the build at the
                    // outer null test.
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
     * The stream carries no field names, so reads must follow write's order exactly; for example,
     * reading dbType before NCHServerName would take the string's CDR length prefix as dbType and
     * shift every later value.
     */
    public static filenet.pe.peorb.FileNet_PERPC.ConfigResult read (org.omg.CORBA.portable.InputStream istream)
    {
        filenet.pe.peorb.FileNet_PERPC.ConfigResult value = new filenet.pe.peorb.FileNet_PERPC.ConfigResult ();
        value.rosterConfigs = filenet.pe.peorb.FileNet_PERPC.ConfigInfoArrayHelper.read (istream);
        value.queueConfigs = filenet.pe.peorb.FileNet_PERPC.ConfigInfoArrayHelper.read (istream);
        value.workClassConfigs = filenet.pe.peorb.FileNet_PERPC.ConfigInfoArrayHelper.read (istream);
        value.NCHServerName = istream.read_string ();
        value.dbType = istream.read_long ();
        value.webAppDefault = istream.read_long ();
        value.systemWideFlag = istream.read_long ();
        value.sessionTimeOut = istream.read_long ();
        value.appFlags = istream.read_long ();
        return value;
    }
    /**
     * Emits fields in the same order as read and as the member list in type(); a null value throws
     * NullPointerException at the first field access, before anything is written.
     */
    public static void write (org.omg.CORBA.portable.OutputStream ostream, filenet.pe.peorb.FileNet_PERPC.ConfigResult value)
    {
        filenet.pe.peorb.FileNet_PERPC.ConfigInfoArrayHelper.write (ostream, value.rosterConfigs);
        filenet.pe.peorb.FileNet_PERPC.ConfigInfoArrayHelper.write (ostream, value.queueConfigs);
        filenet.pe.peorb.FileNet_PERPC.ConfigInfoArrayHelper.write (ostream, value.workClassConfigs);
        ostream.write_string (value.NCHServerName);
        ostream.write_long (value.dbType);
        ostream.write_long (value.webAppDefault);
        ostream.write_long (value.systemWideFlag);
        ostream.write_long (value.sessionTimeOut);
        ostream.write_long (value.appFlags);
    }

} // class ConfigResultHelper
