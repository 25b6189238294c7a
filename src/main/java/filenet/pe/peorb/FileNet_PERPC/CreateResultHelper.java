/*
 * Encodes and decodes CreateResult, a struct of three strings, for CORBA streams and Any
 * containers, and supplies its cached TypeCode. read, write and the member list built in type()
 * all use the order rosterName, wobNum, error, so the three must change together.
 */
package filenet.pe.peorb.FileNet_PERPC;

public abstract class CreateResultHelper
{
    private static String  _id = "IDL:FileNet_PERPC/CreateResult:1.0";
    private static org.omg.CORBA.TypeCode __typeCode = null;
    /**
     * Guards the build in type(): a re-entrant call made while this is true gets a recursive
     * TypeCode by id.
     */
    private static boolean __active = false;
    /**
     * Writes that into a stream from the Any, then loads those bytes back into the Any under this
     * struct's TypeCode.
     */
    public static void insert (org.omg.CORBA.Any any, filenet.pe.peorb.FileNet_PERPC.CreateResult that)
    {
        org.omg.CORBA.portable.OutputStream out = any.create_output_stream ();
        any.type (type ());
        write (out, that);
        any.read_value (out.create_input_stream (), type ());
    }
    /**
     * Decodes three strings from the Any's stream without checking its TypeCode, so the Any must
     * already hold a CreateResult.
     */
    public static filenet.pe.peorb.FileNet_PERPC.CreateResult extract (org.omg.CORBA.Any any)
    {
        return read (any.create_input_stream ());
    }
    public synchronized static org.omg.CORBA.TypeCode type ()
    {
        if (__typeCode == null)
        {
            synchronized (org.omg.CORBA.TypeCode.class)
            {
                if (__typeCode == null)
                {
                    // True only if type() is re-entered on the same thread during its own build.
                    if (__active)
                    {
                        return  org.omg.CORBA.ORB.init().create_recursive_tc ( _id );
                    }
                    __active = true;
                    org.omg.CORBA.StructMember _members0 [] = new org.omg.CORBA.StructMember [3];
                    org.omg.CORBA.TypeCode _tcOf_members0 = null;
                    // Each of the three members is an unbounded string (bound 0).
                    _tcOf_members0 = org.omg.CORBA.ORB.init ().create_string_tc (0);
                    _members0[0] = new org.omg.CORBA.StructMember ("rosterName", _tcOf_members0, null);
                    _tcOf_members0 = org.omg.CORBA.ORB.init ().create_string_tc (0);
                    _members0[1] = new org.omg.CORBA.StructMember ("wobNum", _tcOf_members0, null);
                    _tcOf_members0 = org.omg.CORBA.ORB.init ().create_string_tc (0);
                    _members0[2] = new org.omg.CORBA.StructMember ("error", _tcOf_members0, null);
                    __typeCode = org.omg.CORBA.ORB.init ().create_struct_tc (filenet.pe.peorb.FileNet_PERPC.CreateResultHelper.id (), "CreateResult", _members0);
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
     * Strings are consumed in wire order with no per-field tag, so reordering these reads without
     * changing write would put each string into the wrong field.
     */
    public static filenet.pe.peorb.FileNet_PERPC.CreateResult read (org.omg.CORBA.portable.InputStream istream)
    {
        filenet.pe.peorb.FileNet_PERPC.CreateResult value = new filenet.pe.peorb.FileNet_PERPC.CreateResult ();
        value.rosterName = istream.read_string ();
        value.wobNum = istream.read_string ();
        value.error = istream.read_string ();
        return value;
    }
    /**
     * A null value throws NullPointerException at value.rosterName before any bytes are written.
     */
    public static void write (org.omg.CORBA.portable.OutputStream ostream, filenet.pe.peorb.FileNet_PERPC.CreateResult value)
    {
        ostream.write_string (value.rosterName);
        ostream.write_string (value.wobNum);
        ostream.write_string (value.error);
    }

} // class CreateResultHelper
