/*
 * Boxes one StringAndString for CORBA out and inout parameters, passing _read, _write and _type on
 * to StringAndStringHelper.
 */
package filenet.pe.peorb.FileNet_PERPC;

public final class StringAndStringHolder implements org.omg.CORBA.portable.Streamable
{
  public filenet.pe.peorb.FileNet_PERPC.StringAndString value = null;

  public StringAndStringHolder ()
  {
  }

  public StringAndStringHolder (filenet.pe.peorb.FileNet_PERPC.StringAndString initialValue)
  {
    value = initialValue;
  }

  public void _read (org.omg.CORBA.portable.InputStream i)
  {
    // Each read allocates a new struct and replaces whatever the holder held before, so references
    // to the old struct stay unchanged.
    value = filenet.pe.peorb.FileNet_PERPC.StringAndStringHelper.read (i);
  }

  public void _write (org.omg.CORBA.portable.OutputStream o)
  {
    filenet.pe.peorb.FileNet_PERPC.StringAndStringHelper.write (o, value);
  }

  public org.omg.CORBA.TypeCode _type ()
  {
    return filenet.pe.peorb.FileNet_PERPC.StringAndStringHelper.type ();
  }

}
