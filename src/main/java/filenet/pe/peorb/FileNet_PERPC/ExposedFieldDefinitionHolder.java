/*
 * Holder that lets an ExposedFieldDefinition be passed as a CORBA out or inout parameter,
 * delegating _read, _write and _type to ExposedFieldDefinitionHelper.
 */
package filenet.pe.peorb.FileNet_PERPC;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class ExposedFieldDefinitionHolder
  implements Streamable
{
  /**
   * Stays null until set by the constructor or _read; _write passes whatever is here to the helper
   * unchanged.
   */
  public ExposedFieldDefinition value = null;

  public ExposedFieldDefinitionHolder()
  {
  }

  public ExposedFieldDefinitionHolder(ExposedFieldDefinition paramExposedFieldDefinition)
  {
    this.value = paramExposedFieldDefinition;
  }

  public void _read(InputStream paramInputStream)
  {
    this.value = ExposedFieldDefinitionHelper.read(paramInputStream);
  }

  public void _write(OutputStream paramOutputStream)
  {
    ExposedFieldDefinitionHelper.write(paramOutputStream, this.value);
  }

  public TypeCode _type()
  {
    return ExposedFieldDefinitionHelper.type();
  }
}
