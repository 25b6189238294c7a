/*
 * Marshals PEConfig values as a CORBA union and builds the matching union TypeCode. Its three
 * members carry the labels 0, 1 and 2 and take their types from ConfigHdrResultHelper and
 * ClientConfigInfoHelper. read rebuilds a PEConfig through its discriminator-checking setters, and
 * write goes through its discriminator-checking getters. insert and extract reuse those two
 * through an Any, as the struct helpers do.
 */
package filenet.pe.peorb.FileNet_PERPC;

/**
 * Marshals the PEConfig union: the discriminator first, then the payload of the selected branch.
 */
abstract public class PEConfigHelper
{
  private static String  _id = "IDL:FileNet_PERPC/PEConfig:1.0";

  public static void insert (org.omg.CORBA.Any a, filenet.pe.peorb.FileNet_PERPC.PEConfig that)
  {
    org.omg.CORBA.portable.OutputStream out = a.create_output_stream ();
    a.type (type ());
    write (out, that);
    a.read_value (out.create_input_stream (), type ());
  }

  public static filenet.pe.peorb.FileNet_PERPC.PEConfig extract (org.omg.CORBA.Any a)
  {
    return read (a.create_input_stream ());
  }

  private static org.omg.CORBA.TypeCode __typeCode = null;
  /**
   * The TypeCode is built once under the class lock and then returned from the cache. Unlike
   * PECallStatsHelper there is no recursion guard, and building it calls type() on both member
   * helpers. No default member is declared, so the TypeCode describes only the labels 0 to 2.
   */
  synchronized public static org.omg.CORBA.TypeCode type ()
  {
    if (__typeCode == null)
    {
      // The discriminator is a 32-bit CORBA long. This matches the int labels inserted below and
      // the read_long and write_long calls in read and write.
      org.omg.CORBA.TypeCode _disTypeCode0 = org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_long);
      org.omg.CORBA.UnionMember[] _members0 = new org.omg.CORBA.UnionMember [3];
      org.omg.CORBA.TypeCode _tcOf_members0;
      org.omg.CORBA.Any _anyOf_members0;
      _anyOf_members0 = org.omg.CORBA.ORB.init ().create_any ();
      _anyOf_members0.insert_long (0);
      _tcOf_members0 = org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_boolean);
      _members0[0] = new org.omg.CORBA.UnionMember (
        "n",
        _anyOf_members0,
        _tcOf_members0,
        null);
      _anyOf_members0 = org.omg.CORBA.ORB.init ().create_any ();
      _anyOf_members0.insert_long (1);
      _tcOf_members0 = filenet.pe.peorb.FileNet_PERPC.ConfigHdrResultHelper.type ();
      _members0[1] = new org.omg.CORBA.UnionMember (
        "c",
        _anyOf_members0,
        _tcOf_members0,
        null);
      _anyOf_members0 = org.omg.CORBA.ORB.init ().create_any ();
      _anyOf_members0.insert_long (2);
      _tcOf_members0 = filenet.pe.peorb.FileNet_PERPC.ClientConfigInfoHelper.type ();
      _members0[2] = new org.omg.CORBA.UnionMember (
        "u",
        _anyOf_members0,
        _tcOf_members0,
        null);
      __typeCode = org.omg.CORBA.ORB.init ().create_union_tc (filenet.pe.peorb.FileNet_PERPC.PEConfigHelper.id (), "PEConfig", _disTypeCode0, _members0);
    }
    return __typeCode;
  }

  public static String id ()
  {
    return _id;
  }

  public static filenet.pe.peorb.FileNet_PERPC.PEConfig read (org.omg.CORBA.portable.InputStream istream)
  {
    filenet.pe.peorb.FileNet_PERPC.PEConfig value = new filenet.pe.peorb.FileNet_PERPC.PEConfig ();
    // The discriminator is first on the wire and decides how the rest is decoded. Any other value,
    // for example 3, ends in BAD_OPERATION before any payload byte is read.
    int _dis0 = istream.read_long ();
    switch (_dis0)
    {
      case 0:
        boolean _n = istream.read_boolean ();
        // The two-argument setter checks again that _dis0 is 0, so the stored discriminator is
        // exactly the one received.
        value.n (_dis0, _n);
        break;
      case 1:
        filenet.pe.peorb.FileNet_PERPC.ConfigHdrResult _c = filenet.pe.peorb.FileNet_PERPC.ConfigHdrResultHelper.read (istream);
        value.c (_dis0, _c);
        break;
      case 2:
        filenet.pe.peorb.FileNet_PERPC.ClientConfigInfo _u = filenet.pe.peorb.FileNet_PERPC.ClientConfigInfoHelper.read (istream);
        value.u (_dis0, _u);
        break;
      default:
        throw new org.omg.CORBA.BAD_OPERATION ();
    }
    return value;
  }

  public static void write (org.omg.CORBA.portable.OutputStream ostream, filenet.pe.peorb.FileNet_PERPC.PEConfig value)
  {
    // discriminator() throws BAD_OPERATION for a PEConfig that no setter has touched, so nothing
    // at all is written for it. It is called again for the switch because the value is not kept in
    // a local.
    ostream.write_long (value.discriminator ());
    switch (value.discriminator ())
    {
      case 0:
        ostream.write_boolean (value.n ());
        break;
      case 1:
        filenet.pe.peorb.FileNet_PERPC.ConfigHdrResultHelper.write (ostream, value.c ());
        break;
      case 2:
        filenet.pe.peorb.FileNet_PERPC.ClientConfigInfoHelper.write (ostream, value.u ());
        break;
      default:
        throw new org.omg.CORBA.BAD_OPERATION ();
    }
  }

}
