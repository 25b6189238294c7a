/*
 * Streamable holder for a cemprpc reference, used where one passes as an out or inout parameter;
 * _read, _write and _type all delegate to cemprpcHelper.
 */
package filenet.pe.ceorb.FileNet_cemprpc;

public final class cemprpcHolder implements org.omg.CORBA.portable.Streamable
{
  public cemprpc value = null;
  
  public cemprpcHolder ()
  {
  }
  
  public cemprpcHolder (cemprpc initialValue)
  {
    value = initialValue;
  }
  
  public void _read (org.omg.CORBA.portable.InputStream input)
  {
    value = cemprpcHelper.read (input);
  }
  
  public void _write (org.omg.CORBA.portable.OutputStream output)
  {
    cemprpcHelper.write (output, value);
  }
  
  public org.omg.CORBA.TypeCode _type ()
  {
    return cemprpcHelper.type ();
  }
  
}
