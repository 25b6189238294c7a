/*
 * Marshals EnvironmentData records to and from CORBA streams and Any values: a string name, a
 * 32-bit PEId, a sequence of StringAndFValue entries and a 32-bit timeStamp. read and write hand
 * the fields sequence to StringAndFValueArrayHelper and handle the other three directly. Both keep
 * the same order as the struct members that type() declares. The TypeCode is built lazily under a
 * lock on TypeCode.class and cached in a static field that every caller shares.
 */
package filenet.pe.peorb.FileNet_PERPC;

public abstract class EnvironmentDataHelper
{
    private static String  _id = "IDL:FileNet_PERPC/EnvironmentData:1.0";
    private static org.omg.CORBA.TypeCode __typeCode = null;
    /**
     * Set during the TypeCode build, so a nested type() call on the same thread returns a
     * recursive TypeCode instead of looping.
     */
    private static boolean __active = false;
    /**
     * Encodes that into a stream obtained from the Any, then has the Any read the bytes back
     * tagged with this struct's TypeCode.
     */
    public static void insert (org.omg.CORBA.Any any, filenet.pe.peorb.FileNet_PERPC.EnvironmentData that)
    {
        org.omg.CORBA.portable.OutputStream out = any.create_output_stream ();
        any.type (type ());
        write (out, that);
        any.read_value (out.create_input_stream (), type ());
    }
    /**
     * Decodes without comparing the Any's TypeCode, so the caller must already know it holds an
     * EnvironmentData.
     */
    public static filenet.pe.peorb.FileNet_PERPC.EnvironmentData extract (org.omg.CORBA.Any any)
    {
        return read (any.create_input_stream ());
    }
    /**
     * The first caller builds the four-member struct TypeCode; every later call returns the cached
     * one without locking beyond the method monitor.
     */
    public synchronized static org.omg.CORBA.TypeCode type ()
    {
        if (__typeCode == null)
        {
            synchronized (org.omg.CORBA.TypeCode.class)
            {
                if (__typeCode == null)
                {
                    if (__active)
                    {
                        return  org.omg.CORBA.ORB.init().create_recursive_tc ( _id );
                    }
                    __active = true;
                    org.omg.CORBA.StructMember _members0 [] = new org.omg.CORBA.StructMember [4];
                    org.omg.CORBA.TypeCode _tcOf_members0 = null;
                    _tcOf_members0 = org.omg.CORBA.ORB.init ().create_string_tc (0);
                    _members0[0] = new org.omg.CORBA.StructMember ("shortName", _tcOf_members0, null);
                    _tcOf_members0 = org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_long);
                    _members0[1] = new org.omg.CORBA.StructMember ("PEId", _tcOf_members0, null);
                    // fields is described as an unbounded sequence of StringAndFValue, aliased as
                    // StringAndFValueArray, so its id matches StringAndFValueArrayHelper.id().
                    _tcOf_members0 = filenet.pe.peorb.FileNet_PERPC.StringAndFValueHelper.type ();
                    _tcOf_members0 = org.omg.CORBA.ORB.init ().create_sequence_tc (0, _tcOf_members0);
                    _tcOf_members0 = org.omg.CORBA.ORB.init ().create_alias_tc (filenet.pe.peorb.FileNet_PERPC.StringAndFValueArrayHelper.id (), "StringAndFValueArray", _tcOf_members0);
                    _members0[2] = new org.omg.CORBA.StructMember ("fields", _tcOf_members0, null);
                    // tk_long maps to the Java int used for both PEId and timeStamp.
                    _tcOf_members0 = org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_long);
                    _members0[3] = new org.omg.CORBA.StructMember ("timeStamp", _tcOf_members0, null);
                    __typeCode = org.omg.CORBA.ORB.init ().create_struct_tc (filenet.pe.peorb.FileNet_PERPC.EnvironmentDataHelper.id (), "EnvironmentData", _members0);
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
     * The sequence sits between the two longs on the wire, so timeStamp is read only after every
     * StringAndFValue entry has been consumed; reading it earlier would decode part of the
     * sequence as timeStamp.
     */
    public static filenet.pe.peorb.FileNet_PERPC.EnvironmentData read (org.omg.CORBA.portable.InputStream istream)
    {
        filenet.pe.peorb.FileNet_PERPC.EnvironmentData value = new filenet.pe.peorb.FileNet_PERPC.EnvironmentData ();
        value.shortName = istream.read_string ();
        value.PEId = istream.read_long ();
        value.fields = filenet.pe.peorb.FileNet_PERPC.StringAndFValueArrayHelper.read (istream);
        value.timeStamp = istream.read_long ();
        return value;
    }
    /**
     * Mirrors read's order; a null value throws NullPointerException at value.shortName before any
     * bytes are written.
     */
    public static void write (org.omg.CORBA.portable.OutputStream ostream, filenet.pe.peorb.FileNet_PERPC.EnvironmentData value)
    {
        ostream.write_string (value.shortName);
        ostream.write_long (value.PEId);
        filenet.pe.peorb.FileNet_PERPC.StringAndFValueArrayHelper.write (ostream, value.fields);
        ostream.write_long (value.timeStamp);
    }

} // class EnvironmentDataHelper
