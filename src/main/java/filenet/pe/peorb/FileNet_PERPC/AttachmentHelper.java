/*
 * Marshals Attachment for CORBA. read and write stream its four fields in a fixed order, insert
 * and extract move a value through an Any, and type lazily builds the matching struct type code.
 * The member lists in read, write and type must agree, because the stream carries no names.
 */
package filenet.pe.peorb.FileNet_PERPC;

abstract public class AttachmentHelper
{
    private static String  _id = "IDL:FileNet_PERPC/Attachment:1.0";
    
    /**
     * Writes that into a stream taken from the Any, then read_value reloads those bytes with this
     * type code, so the Any holds both value and type.
     */
    public static void insert (org.omg.CORBA.Any a, Attachment that)
    {
        org.omg.CORBA.portable.OutputStream out = a.create_output_stream ();
        a.type (type ());
        write (out, that);
        a.read_value (out.create_input_stream (), type ());
    }
    
    public static Attachment extract (org.omg.CORBA.Any a)
    {
        return read (a.create_input_stream ());
    }
    
    private static org.omg.CORBA.TypeCode __typeCode = null;
    private static boolean __active = false;
    /**
     * Built once under the class lock and the shared TypeCode.class lock. A re-entrant call made
     * during the build gets a recursive reference to _id instead.
     */
    synchronized public static org.omg.CORBA.TypeCode type ()
    {
        if (__typeCode == null)
        {
            synchronized (org.omg.CORBA.TypeCode.class)
            {
                if (__typeCode == null)
                {
                    if (__active)
                    {
                        return org.omg.CORBA.ORB.init().create_recursive_tc ( _id );
                    }
                    __active = true;
                    org.omg.CORBA.StructMember[] _members0 = new org.omg.CORBA.StructMember [4];
                    org.omg.CORBA.TypeCode _tcOf_members0 = null;
                    // A bound of 0 means an unbounded string, and tk_long below is a 32-bit int.
                    _tcOf_members0 = org.omg.CORBA.ORB.init ().create_string_tc (0);
                    _members0[0] = new org.omg.CORBA.StructMember ("DocId", _tcOf_members0, null);
                    _tcOf_members0 = org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_long);
                    _members0[1] = new org.omg.CORBA.StructMember ("AttachmentType", _tcOf_members0, null);
                    _tcOf_members0 = org.omg.CORBA.ORB.init ().create_string_tc (0);
                    _members0[2] = new org.omg.CORBA.StructMember ("LibraryName", _tcOf_members0, null);
                    _tcOf_members0 = org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_long);
                    _members0[3] = new org.omg.CORBA.StructMember ("LibraryType", _tcOf_members0, null);
                    __typeCode = org.omg.CORBA.ORB.init ().create_struct_tc (AttachmentHelper.id (), "Attachment", _members0);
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
     * Reads the fields as string, int, string, int, the same sequence write produces.
     */
    public static Attachment read (org.omg.CORBA.portable.InputStream istream)
    {
        Attachment value = new Attachment ();
        value.DocId = istream.read_string ();
        value.AttachmentType = istream.read_long ();
        value.LibraryName = istream.read_string ();
        value.LibraryType = istream.read_long ();
        return value;
    }
    
    public static void write (org.omg.CORBA.portable.OutputStream ostream, Attachment value)
    {
        ostream.write_string (value.DocId);
        ostream.write_long (value.AttachmentType);
        ostream.write_string (value.LibraryName);
        ostream.write_long (value.LibraryType);
    }
}
