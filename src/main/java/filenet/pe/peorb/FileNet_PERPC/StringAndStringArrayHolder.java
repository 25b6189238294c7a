/*
 * Boxes a StringAndString array for CORBA out and inout parameters, forwarding encoding, decoding
 * and type code requests to StringAndStringArrayHelper.
 */
package filenet.pe.peorb.FileNet_PERPC;

public final class StringAndStringArrayHolder implements org.omg.CORBA.portable.Streamable
{
  public filenet.pe.peorb.FileNet_PERPC.StringAndString value[] = null;

  public StringAndStringArrayHolder ()
  {
  }

  public StringAndStringArrayHolder (filenet.pe.peorb.FileNet_PERPC.StringAndString[] initialValue)
  {
    value = initialValue;
  }

  public void _read (org.omg.CORBA.portable.InputStream i)
  {
    // Assigns a freshly decoded array; the previous array, if there was one, is left untouched and
    // simply replaced.
    value = filenet.pe.peorb.FileNet_PERPC.StringAndStringArrayHelper.read (i);
  }

  public void _write (org.omg.CORBA.portable.OutputStream o)
  {
    filenet.pe.peorb.FileNet_PERPC.StringAndStringArrayHelper.write (o, value);
  }

  public org.omg.CORBA.TypeCode _type ()
  {
    return filenet.pe.peorb.FileNet_PERPC.StringAndStringArrayHelper.type ();
  }

}
