/*
 * Mutable box around one StringAndFValue for CORBA out and inout parameters, with _read, _write
 * and _type all forwarding to StringAndFValueHelper.
 */
package filenet.pe.peorb.FileNet_PERPC;

public final class StringAndFValueHolder implements org.omg.CORBA.portable.Streamable
{
  public filenet.pe.peorb.FileNet_PERPC.StringAndFValue value = null;

  public StringAndFValueHolder ()
  {
  }

  public StringAndFValueHolder (filenet.pe.peorb.FileNet_PERPC.StringAndFValue initialValue)
  {
    value = initialValue;
  }

  public void _read (org.omg.CORBA.portable.InputStream i)
  {
    // Each decode allocates a new struct and replaces the held reference.
    value = filenet.pe.peorb.FileNet_PERPC.StringAndFValueHelper.read (i);
  }

  public void _write (org.omg.CORBA.portable.OutputStream o)
  {
    filenet.pe.peorb.FileNet_PERPC.StringAndFValueHelper.write (o, value);
  }

  public org.omg.CORBA.TypeCode _type ()
  {
    return filenet.pe.peorb.FileNet_PERPC.StringAndFValueHelper.type ();
  }

}
