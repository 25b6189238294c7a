package filenet.pe.peorb.FileNet_PERPC;

/**
 * Holder for one RPCHeader used as an out or inout parameter. The value is null until it is set or read.
 */
public final class RPCHeaderHolder implements org.omg.CORBA.portable.Streamable
{
  public filenet.pe.peorb.FileNet_PERPC.RPCHeader value = null;

  public RPCHeaderHolder ()
  {
  }

  public RPCHeaderHolder (filenet.pe.peorb.FileNet_PERPC.RPCHeader initialValue)
  {
    value = initialValue;
  }

  /**
   * Replaces value with a newly read header.
   */
  public void _read (org.omg.CORBA.portable.InputStream i)
  {
    value = filenet.pe.peorb.FileNet_PERPC.RPCHeaderHelper.read (i);
  }

  /**
   * Hands value straight to RPCHeaderHelper.write, which reads its fields, so value must be set
   * before this is called.
   */
  public void _write (org.omg.CORBA.portable.OutputStream o)
  {
    filenet.pe.peorb.FileNet_PERPC.RPCHeaderHelper.write (o, value);
  }

  public org.omg.CORBA.TypeCode _type ()
  {
    return filenet.pe.peorb.FileNet_PERPC.RPCHeaderHelper.type ();
  }

}
