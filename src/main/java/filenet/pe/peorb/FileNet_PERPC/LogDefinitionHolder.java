/*
 * Carries a single LogDefinition through CORBA out and inout parameters. It delegates encoding,
 * decoding and the TypeCode to LogDefinitionHelper.
 */
package filenet.pe.peorb.FileNet_PERPC;

final public class LogDefinitionHolder implements org.omg.CORBA.portable.Streamable
{
  /**
   * Starts null; _read replaces it with a newly decoded instance.
   */
  public LogDefinition value = null;

  public LogDefinitionHolder()
  {
  }

  public LogDefinitionHolder(LogDefinition initialValue)
  {
    value = initialValue;
  }

  public void _read(org.omg.CORBA.portable.InputStream i)
  {
    value = LogDefinitionHelper.read(i);
  }

  public void _write(org.omg.CORBA.portable.OutputStream o)
  {
    LogDefinitionHelper.write(o, value);
  }

  public org.omg.CORBA.TypeCode _type()
  {
    return LogDefinitionHelper.type();
  }

}
