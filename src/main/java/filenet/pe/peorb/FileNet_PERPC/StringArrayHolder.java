/*
 * Boxes a Java String array so it can be passed back through a CORBA out or inout parameter, while
 * StringArrayHelper does the encoding, the decoding and the type code lookup.
 */
package filenet.pe.peorb.FileNet_PERPC;

public final class StringArrayHolder implements org.omg.CORBA.portable.Streamable
{
  public String value[] = null;

  public StringArrayHolder ()
  {
  }

  public StringArrayHolder (String[] initialValue)
  {
    value = initialValue;
  }

  public void _read (org.omg.CORBA.portable.InputStream i)
  {
    // Replaces the array reference with the decoded one rather than refilling the old array.
    value = filenet.pe.peorb.FileNet_PERPC.StringArrayHelper.read (i);
  }

  public void _write (org.omg.CORBA.portable.OutputStream o)
  {
    filenet.pe.peorb.FileNet_PERPC.StringArrayHelper.write (o, value);
  }

  public org.omg.CORBA.TypeCode _type ()
  {
    return filenet.pe.peorb.FileNet_PERPC.StringArrayHelper.type ();
  }

}
