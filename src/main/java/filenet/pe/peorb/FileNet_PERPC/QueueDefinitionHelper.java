/*
 * Marshals a QueueDefinition as nine members: the name and description strings, queueType as a
 * 32-bit int, four sequences each passed to its own array helper, the isConnectorQueue flag, and
 * finally the operations sequence. read creates a fresh instance and fills it in exactly write's
 * order, and type() lists the same nine members in that order under this helper's repository id.
 * QueueDefinitionArrayHelper builds its sequence type from this type code, and insert and extract
 * route the same encoding through an Any.
 */
package filenet.pe.peorb.FileNet_PERPC;

/**
 * Marshals QueueDefinition field by field in declaration order; read, write and type() keep that order.
 */
abstract public class QueueDefinitionHelper
{
  private static String  _id = "IDL:FileNet_PERPC/QueueDefinition:1.0";

  public static void insert (org.omg.CORBA.Any a, filenet.pe.peorb.FileNet_PERPC.QueueDefinition that)
  {
    org.omg.CORBA.portable.OutputStream out = a.create_output_stream ();
    a.type (type ());
    write (out, that);
    a.read_value (out.create_input_stream (), type ());
  }

  public static filenet.pe.peorb.FileNet_PERPC.QueueDefinition extract (org.omg.CORBA.Any a)
  {
    return read (a.create_input_stream ());
  }

  private static org.omg.CORBA.TypeCode __typeCode = null;
  /**
   * Marks a build in progress, so that a re-entrant call to type() from a member helper on the
   * same thread receives a recursive type code for this id instead of recursing.
   */
  private static boolean __active = false;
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
          // Nine slots, one per field; this count must grow with any field added to read and
          // write.
          org.omg.CORBA.StructMember[] _members0 = new org.omg.CORBA.StructMember [9];
          org.omg.CORBA.TypeCode _tcOf_members0 = null;
          _tcOf_members0 = org.omg.CORBA.ORB.init ().create_string_tc (0);
          _members0[0] = new org.omg.CORBA.StructMember (
            "name",
            _tcOf_members0,
            null);
          _tcOf_members0 = org.omg.CORBA.ORB.init ().create_string_tc (0);
          _members0[1] = new org.omg.CORBA.StructMember (
            "description",
            _tcOf_members0,
            null);
          _tcOf_members0 = org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_long);
          _members0[2] = new org.omg.CORBA.StructMember (
            "queueType",
            _tcOf_members0,
            null);
          // Each sequence member takes its type code from the same helper that reads and writes
          // it, which keeps the description and the encoding in step.
          _tcOf_members0 = filenet.pe.peorb.FileNet_PERPC.ExposedFieldDefinitionArrayHelper.type ();
          _members0[3] = new org.omg.CORBA.StructMember (
            "exposedFields",
            _tcOf_members0,
            null);
          _tcOf_members0 = filenet.pe.peorb.FileNet_PERPC.IndexDefinitionArrayHelper.type ();
          _members0[4] = new org.omg.CORBA.StructMember (
            "indexes",
            _tcOf_members0,
            null);
          _tcOf_members0 = filenet.pe.peorb.FileNet_PERPC.StringAndFValueArrayHelper.type ();
          _members0[5] = new org.omg.CORBA.StructMember (
            "attributes",
            _tcOf_members0,
            null);
          _tcOf_members0 = filenet.pe.peorb.FileNet_PERPC.WorkBasketDefinitionArrayHelper.type ();
          _members0[6] = new org.omg.CORBA.StructMember (
            "workBaskets",
            _tcOf_members0,
            null);
          _tcOf_members0 = org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_boolean);
          _members0[7] = new org.omg.CORBA.StructMember (
            "isConnectorQueue",
            _tcOf_members0,
            null);
          // operations is the last member here, matching its last place in read and write; any new
          // field must be placed the same way in all three.
          _members0[8] = new org.omg.CORBA.StructMember (
            "operations",
            filenet.pe.peorb.FileNet_PERPC.OperationDefinitionArrayHelper.type (),
            null);
          __typeCode = org.omg.CORBA.ORB.init ().create_struct_tc (filenet.pe.peorb.FileNet_PERPC.QueueDefinitionHelper.id (), "QueueDefinition", _members0);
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

  public static filenet.pe.peorb.FileNet_PERPC.QueueDefinition read (org.omg.CORBA.portable.InputStream istream)
  {
    // The new instance starts with operations set to an empty array, but read replaces it with
    // whatever sequence the stream holds.
    filenet.pe.peorb.FileNet_PERPC.QueueDefinition value = new filenet.pe.peorb.FileNet_PERPC.QueueDefinition ();
    value.name = istream.read_string ();
    value.description = istream.read_string ();
    value.queueType = istream.read_long ();
    value.exposedFields = filenet.pe.peorb.FileNet_PERPC.ExposedFieldDefinitionArrayHelper.read (istream);
    value.indexes = filenet.pe.peorb.FileNet_PERPC.IndexDefinitionArrayHelper.read (istream);
    value.attributes = filenet.pe.peorb.FileNet_PERPC.StringAndFValueArrayHelper.read (istream);
    value.workBaskets = filenet.pe.peorb.FileNet_PERPC.WorkBasketDefinitionArrayHelper.read (istream);
    // The flag sits between the workBaskets and operations sequences, so reading it at the wrong
    // position would misalign the operations that follow.
    value.isConnectorQueue = istream.read_boolean ();
    value.operations = filenet.pe.peorb.FileNet_PERPC.OperationDefinitionArrayHelper.read (istream);
    return value;
  }

  public static void write (org.omg.CORBA.portable.OutputStream ostream, filenet.pe.peorb.FileNet_PERPC.QueueDefinition value)
  {
    ostream.write_string (value.name);
    ostream.write_string (value.description);
    ostream.write_long (value.queueType);
    filenet.pe.peorb.FileNet_PERPC.ExposedFieldDefinitionArrayHelper.write (ostream, value.exposedFields);
    filenet.pe.peorb.FileNet_PERPC.IndexDefinitionArrayHelper.write (ostream, value.indexes);
    filenet.pe.peorb.FileNet_PERPC.StringAndFValueArrayHelper.write (ostream, value.attributes);
    filenet.pe.peorb.FileNet_PERPC.WorkBasketDefinitionArrayHelper.write (ostream, value.workBaskets);
    ostream.write_boolean (value.isConnectorQueue);
    // value.operations is passed as it is; the field initialiser keeps it non-null unless a caller
    // assigns null.
    filenet.pe.peorb.FileNet_PERPC.OperationDefinitionArrayHelper.write (ostream, value.operations);
  }

}
