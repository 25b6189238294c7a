/*
 * Boxes a StringAndFValue array so it can travel as a CORBA out or inout argument, while
 * StringAndFValueArrayHelper does the encoding, the decoding and the type code lookup.
 */
package filenet.pe.peorb.FileNet_PERPC;

public final class StringAndFValueArrayHolder implements org.omg.CORBA.portable.Streamable
{
  public filenet.pe.peorb.FileNet_PERPC.StringAndFValue value[] = null;

  public StringAndFValueArrayHolder ()
  {
  }

  public StringAndFValueArrayHolder (filenet.pe.peorb.FileNet_PERPC.StringAndFValue[] initialValue)
  {
    value = initialValue;
  }

  public void _read (org.omg.CORBA.portable.InputStream i)
  {
    // Overwrites value with a newly decoded array, so any array held before is dropped rather than
    // refilled.
    value = filenet.pe.peorb.FileNet_PERPC.StringAndFValueArrayHelper.read (i);
  }

  public void _write (org.omg.CORBA.portable.OutputStream o)
  {
    filenet.pe.peorb.FileNet_PERPC.StringAndFValueArrayHelper.write (o, value);
  }

  public org.omg.CORBA.TypeCode _type ()
  {
    return filenet.pe.peorb.FileNet_PERPC.StringAndFValueArrayHelper.type ();
  }

}
