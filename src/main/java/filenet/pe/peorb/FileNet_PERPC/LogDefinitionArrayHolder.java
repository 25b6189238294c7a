/*
 * Holder for a LogDefinition array used as a CORBA out or inout parameter. Its marshaling and
 * TypeCode come from LogDefinitionArrayHelper.
 */
package filenet.pe.peorb.FileNet_PERPC;

final public class LogDefinitionArrayHolder implements org.omg.CORBA.portable.Streamable
{
  /**
   * Null until assigned or decoded by _read.
   */
  public LogDefinition[] value = null;

  public LogDefinitionArrayHolder()
  {
  }

  public LogDefinitionArrayHolder(LogDefinition[] initialValue)
  {
    value = initialValue;
  }

  public void _read(org.omg.CORBA.portable.InputStream i)
  {
    value = LogDefinitionArrayHelper.read(i);
  }

  public void _write(org.omg.CORBA.portable.OutputStream o)
  {
    LogDefinitionArrayHelper.write(o, value);
  }

  public org.omg.CORBA.TypeCode _type()
  {
    return LogDefinitionArrayHelper.type();
  }

}
