/*
 * Holder that lets a MileStoneDefinition array travel as a CORBA out or inout parameter. It
 * delegates reading, writing and the TypeCode to MileStoneDefinitionArrayHelper.
 */
package filenet.pe.peorb.FileNet_PERPC;

final public class MileStoneDefinitionArrayHolder implements org.omg.CORBA.portable.Streamable
{
  /**
   * Null until assigned or until _read stores a newly decoded array.
   */
  public MileStoneDefinition[] value = null;

  public MileStoneDefinitionArrayHolder()
  {
  }

  public MileStoneDefinitionArrayHolder(MileStoneDefinition[] initialValue)
  {
    value = initialValue;
  }

  public void _read(org.omg.CORBA.portable.InputStream i)
  {
    value = MileStoneDefinitionArrayHelper.read(i);
  }

  public void _write(org.omg.CORBA.portable.OutputStream o)
  {
    MileStoneDefinitionArrayHelper.write(o, value);
  }

  public org.omg.CORBA.TypeCode _type()
  {
    return MileStoneDefinitionArrayHelper.type();
  }

}
