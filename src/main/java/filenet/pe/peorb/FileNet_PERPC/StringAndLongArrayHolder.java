/*
 * Boxes a StringAndLong array for CORBA out and inout parameters; StringAndLongArrayHelper
 * supplies the sequence encoding and the type code used by _read, _write and _type.
 */
package filenet.pe.peorb.FileNet_PERPC;

public final class StringAndLongArrayHolder implements org.omg.CORBA.portable.Streamable
{
  public filenet.pe.peorb.FileNet_PERPC.StringAndLong value[] = null;

  public StringAndLongArrayHolder ()
  {
  }

  public StringAndLongArrayHolder (filenet.pe.peorb.FileNet_PERPC.StringAndLong[] initialValue)
  {
    value = initialValue;
  }

  public void _read (org.omg.CORBA.portable.InputStream i)
  {
    // Replaces the array reference with the decoded one instead of writing into the old array.
    value = filenet.pe.peorb.FileNet_PERPC.StringAndLongArrayHelper.read (i);
  }

  public void _write (org.omg.CORBA.portable.OutputStream o)
  {
    filenet.pe.peorb.FileNet_PERPC.StringAndLongArrayHelper.write (o, value);
  }

  public org.omg.CORBA.TypeCode _type ()
  {
    return filenet.pe.peorb.FileNet_PERPC.StringAndLongArrayHelper.type ();
  }

}
