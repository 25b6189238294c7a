/*
 * Converts WorkfloSignature to and from the wire and Any values. write sends the fields in
 * declaration order: four strings, then parameters through FieldArrayHelper, partnerLinkNames
 * through StringArrayHelper, and hasMyPortType as a boolean. read fills a new instance in exactly
 * that order. The member list built in type() follows the same order, and the type code is created
 * once and cached.
 */
package filenet.pe.peorb.FileNet_PERPC;

/**
 * Marshals WorkfloSignature field by field in declaration order; read, write and type() keep that order.
 */
abstract public class WorkfloSignatureHelper
{
  private static String  _id = "IDL:FileNet_PERPC/WorkfloSignature:1.0";

  public static void insert (org.omg.CORBA.Any a, filenet.pe.peorb.FileNet_PERPC.WorkfloSignature that)
  {
    org.omg.CORBA.portable.OutputStream out = a.create_output_stream ();
    a.type (type ());
    write (out, that);
    a.read_value (out.create_input_stream (), type ());
  }

  public static filenet.pe.peorb.FileNet_PERPC.WorkfloSignature extract (org.omg.CORBA.Any a)
  {
    return read (a.create_input_stream ());
  }

  private static org.omg.CORBA.TypeCode __typeCode = null;
  /**
   * Set while type() is building the struct type code, so a call that re-enters type() during the
   * build can be detected.
   */
  private static boolean __active = false;
  synchronized public static org.omg.CORBA.TypeCode type ()
  {
    // The outer check avoids the inner lock once the type code exists; the inner check stops a
    // second thread that also saw null from building it again.
    if (__typeCode == null)
    {
      // A second lock, taken on the TypeCode class object, is shared with any other code that
      // synchronizes on that class.
      synchronized (org.omg.CORBA.TypeCode.class)
      {
        if (__typeCode == null)
        {
          // Reaching here with __active set means type() was re-entered during this same build;
          // the caller gets a recursive placeholder for _id instead of looping.
          if (__active)
          {
            return org.omg.CORBA.ORB.init().create_recursive_tc ( _id );
          }
          __active = true;
          org.omg.CORBA.StructMember[] _members0 = new org.omg.CORBA.StructMember [7];
          org.omg.CORBA.TypeCode _tcOf_members0 = null;
          // A bound of 0 means the string is unbounded.
          _tcOf_members0 = org.omg.CORBA.ORB.init ().create_string_tc (0);
          _members0[0] = new org.omg.CORBA.StructMember (
            "name",
            _tcOf_members0,
            null);
          _tcOf_members0 = org.omg.CORBA.ORB.init ().create_string_tc (0);
          _members0[1] = new org.omg.CORBA.StructMember (
            "workClassName",
            _tcOf_members0,
            null);
          _tcOf_members0 = org.omg.CORBA.ORB.init ().create_string_tc (0);
          _members0[2] = new org.omg.CORBA.StructMember (
            "workflowNumber",
            _tcOf_members0,
            null);
          _tcOf_members0 = org.omg.CORBA.ORB.init ().create_string_tc (0);
          _members0[3] = new org.omg.CORBA.StructMember (
            "vwVersion",
            _tcOf_members0,
            null);
          _tcOf_members0 = filenet.pe.peorb.FileNet_PERPC.FieldArrayHelper.type ();
          _members0[4] = new org.omg.CORBA.StructMember (
            "parameters",
            _tcOf_members0,
            null);
          _tcOf_members0 = filenet.pe.peorb.FileNet_PERPC.StringArrayHelper.type ();
          _members0[5] = new org.omg.CORBA.StructMember (
            "partnerLinkNames",
            _tcOf_members0,
            null);
          _tcOf_members0 = org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_boolean);
          _members0[6] = new org.omg.CORBA.StructMember (
            "hasMyPortType",
            _tcOf_members0,
            null);
          __typeCode = org.omg.CORBA.ORB.init ().create_struct_tc (filenet.pe.peorb.FileNet_PERPC.WorkfloSignatureHelper.id (), "WorkfloSignature", _members0);
          // The flag is cleared only after __typeCode is stored, so the recursive branch above
          // stays reachable for the whole build.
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

  public static filenet.pe.peorb.FileNet_PERPC.WorkfloSignature read (org.omg.CORBA.portable.InputStream istream)
  {
    // The fields are read strictly in the order write emits them; swapping any two reads would
    // misread every field after them.
    filenet.pe.peorb.FileNet_PERPC.WorkfloSignature value = new filenet.pe.peorb.FileNet_PERPC.WorkfloSignature ();
    value.name = istream.read_string ();
    value.workClassName = istream.read_string ();
    value.workflowNumber = istream.read_string ();
    value.vwVersion = istream.read_string ();
    value.parameters = filenet.pe.peorb.FileNet_PERPC.FieldArrayHelper.read (istream);
    value.partnerLinkNames = filenet.pe.peorb.FileNet_PERPC.StringArrayHelper.read (istream);
    value.hasMyPortType = istream.read_boolean ();
    return value;
  }

  public static void write (org.omg.CORBA.portable.OutputStream ostream, filenet.pe.peorb.FileNet_PERPC.WorkfloSignature value)
  {
    ostream.write_string (value.name);
    ostream.write_string (value.workClassName);
    ostream.write_string (value.workflowNumber);
    ostream.write_string (value.vwVersion);
    // parameters and partnerLinkNames are each written as a count followed by elements, so both
    // must be non-null arrays.
    filenet.pe.peorb.FileNet_PERPC.FieldArrayHelper.write (ostream, value.parameters);
    filenet.pe.peorb.FileNet_PERPC.StringArrayHelper.write (ostream, value.partnerLinkNames);
    ostream.write_boolean (value.hasMyPortType);
  }

}
