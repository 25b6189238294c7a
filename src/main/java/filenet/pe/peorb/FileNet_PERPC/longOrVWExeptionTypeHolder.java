/*
 * Carries a single longOrVWExeptionType value across CORBA streams for out and inout parameters:
 * _read replaces value with what the helper decodes, _write encodes the current value, and _type
 * reports the helper's TypeCode.
 */
package filenet.pe.peorb.FileNet_PERPC;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class longOrVWExeptionTypeHolder
  implements Streamable
{
  public longOrVWExeptionType value = null;
  
  public longOrVWExeptionTypeHolder() {}
  
  public longOrVWExeptionTypeHolder(longOrVWExeptionType initialValue)
  {
    value = initialValue;
  }
  
  public void _read(InputStream in)
  {
    value = longOrVWExeptionTypeHelper.read(in);
  }
  
  public void _write(OutputStream out)
  {
    longOrVWExeptionTypeHelper.write(out, value);
  }
  
  public TypeCode _type()
  {
    return longOrVWExeptionTypeHelper.type();
  }
}
