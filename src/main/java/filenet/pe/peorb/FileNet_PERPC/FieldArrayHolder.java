/*
 * Holder that lets a Field array be passed as a CORBA out or inout parameter, with
 * FieldArrayHelper doing all reading, writing and TypeCode lookup.
 */
package filenet.pe.peorb.FileNet_PERPC;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class FieldArrayHolder
  implements Streamable
{
  public Field[] value = null;

  public FieldArrayHolder()
  {
  }

  public FieldArrayHolder(Field[] paramArrayOfField)
  {
    this.value = paramArrayOfField;
  }

  public void _read(InputStream paramInputStream)
  {
    // Replaces the held reference with a newly read array.
    this.value = FieldArrayHelper.read(paramInputStream);
  }

  public void _write(OutputStream paramOutputStream)
  {
    FieldArrayHelper.write(paramOutputStream, this.value);
  }

  public TypeCode _type()
  {
    return FieldArrayHelper.type();
  }
}
