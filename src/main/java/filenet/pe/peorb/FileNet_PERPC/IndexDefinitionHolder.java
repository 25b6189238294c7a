/*
 * Carries one IndexDefinition through CORBA out and inout parameters. Reading, writing and the
 * TypeCode are delegated to IndexDefinitionHelper.
 */
package filenet.pe.peorb.FileNet_PERPC;

final public class IndexDefinitionHolder implements org.omg.CORBA.portable.Streamable
{
  /**
   * Starts null; _read replaces it with a freshly decoded instance.
   */
  public IndexDefinition value = null;

  public IndexDefinitionHolder()
  {
  }

  public IndexDefinitionHolder(IndexDefinition initialValue)
  {
    value = initialValue;
  }

  public void _read(org.omg.CORBA.portable.InputStream i)
  {
    value = IndexDefinitionHelper.read(i);
  }

  public void _write(org.omg.CORBA.portable.OutputStream o)
  {
    IndexDefinitionHelper.write(o, value);
  }

  public org.omg.CORBA.TypeCode _type()
  {
    return IndexDefinitionHelper.type();
  }

}
