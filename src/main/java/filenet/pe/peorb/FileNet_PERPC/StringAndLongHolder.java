/*
 * Holds one StringAndLong so an operation can hand it back through an out or inout parameter, and
 * all three Streamable methods forward to StringAndLongHelper.
 */
package filenet.pe.peorb.FileNet_PERPC;

public final class StringAndLongHolder implements org.omg.CORBA.portable.Streamable
{
  public filenet.pe.peorb.FileNet_PERPC.StringAndLong value = null;

  public StringAndLongHolder ()
  {
  }

  public StringAndLongHolder (filenet.pe.peorb.FileNet_PERPC.StringAndLong initialValue)
  {
    // Keeps the caller's object itself, so later changes to its fields show through the holder.
    value = initialValue;
  }

  public void _read (org.omg.CORBA.portable.InputStream i)
  {
    value = filenet.pe.peorb.FileNet_PERPC.StringAndLongHelper.read (i);
  }

  public void _write (org.omg.CORBA.portable.OutputStream o)
  {
    filenet.pe.peorb.FileNet_PERPC.StringAndLongHelper.write (o, value);
  }

  public org.omg.CORBA.TypeCode _type ()
  {
    return filenet.pe.peorb.FileNet_PERPC.StringAndLongHelper.type ();
  }

}
