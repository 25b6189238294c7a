/*
 * Holder that lets an FValue union be passed as a CORBA out or inout parameter, sending streaming
 * and TypeCode requests to FValueHelper.
 */
package filenet.pe.peorb.FileNet_PERPC;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class FValueHolder
  implements Streamable
{
  /**
   * Null until set; _read replaces it with a newly read value.
   */
  public FValue value = null;

  public FValueHolder()
  {
  }

  public FValueHolder(FValue paramFValue)
  {
    this.value = paramFValue;
  }

  public void _read(InputStream paramInputStream)
  {
    this.value = FValueHelper.read(paramInputStream);
  }

  public void _write(OutputStream paramOutputStream)
  {
    FValueHelper.write(paramOutputStream, this.value);
  }

  public TypeCode _type()
  {
    return FValueHelper.type();
  }
}
