/*
 * Wraps one StackElement in a mutable box so it can be passed as a CORBA out or inout argument,
 * with _read, _write and _type handing the wire encoding and type code to StackElementHelper.
 */
package filenet.pe.peorb.FileNet_PERPC;

public final class StackElementHolder implements org.omg.CORBA.portable.Streamable
{
  public filenet.pe.peorb.FileNet_PERPC.StackElement value = null;

  public StackElementHolder ()
  {
  }

  public StackElementHolder (filenet.pe.peorb.FileNet_PERPC.StackElement initialValue)
  {
    value = initialValue;
  }

  public void _read (org.omg.CORBA.portable.InputStream i)
  {
    // Replaces the held reference with a freshly decoded instance rather than updating the old
    // one.
    value = filenet.pe.peorb.FileNet_PERPC.StackElementHelper.read (i);
  }

  public void _write (org.omg.CORBA.portable.OutputStream o)
  {
    filenet.pe.peorb.FileNet_PERPC.StackElementHelper.write (o, value);
  }

  public org.omg.CORBA.TypeCode _type ()
  {
    return filenet.pe.peorb.FileNet_PERPC.StackElementHelper.type ();
  }

}
