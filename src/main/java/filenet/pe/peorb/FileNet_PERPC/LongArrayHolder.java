/*
 * Holder for an int[] used as a CORBA out or inout parameter, with marshaling and the TypeCode
 * delegated to LongArrayHelper.
 */
package filenet.pe.peorb.FileNet_PERPC;

final public class LongArrayHolder implements org.omg.CORBA.portable.Streamable
{
  /**
   * The element type is int because a CORBA long is 32 bits wide.
   */
  public int[] value = null;

  public LongArrayHolder()
  {
  }

  public LongArrayHolder(int[] initialValue)
  {
    value = initialValue;
  }

  public void _read(org.omg.CORBA.portable.InputStream i)
  {
    value = LongArrayHelper.read(i);
  }

  public void _write(org.omg.CORBA.portable.OutputStream o)
  {
    LongArrayHelper.write(o, value);
  }

  public org.omg.CORBA.TypeCode _type()
  {
    return LongArrayHelper.type();
  }

}
