/*
 * Holder that lets an IndexDefinition array travel as a CORBA out or inout parameter. It reads,
 * writes and describes the array through IndexDefinitionArrayHelper.
 */
package filenet.pe.peorb.FileNet_PERPC;

final public class IndexDefinitionArrayHolder implements org.omg.CORBA.portable.Streamable
{
  /**
   * Null until assigned or until _read replaces it with a newly decoded array.
   */
  public IndexDefinition[] value = null;

  public IndexDefinitionArrayHolder()
  {
  }

  public IndexDefinitionArrayHolder(IndexDefinition[] initialValue)
  {
    value = initialValue;
  }

  public void _read(org.omg.CORBA.portable.InputStream i)
  {
    value = IndexDefinitionArrayHelper.read(i);
  }

  public void _write(org.omg.CORBA.portable.OutputStream o)
  {
    IndexDefinitionArrayHelper.write(o, value);
  }

  public org.omg.CORBA.TypeCode _type()
  {
    return IndexDefinitionArrayHelper.type();
  }

}
