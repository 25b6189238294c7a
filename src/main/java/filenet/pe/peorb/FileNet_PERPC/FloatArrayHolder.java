/*
 * Wraps a float[] so it can be passed as a CORBA out or inout parameter. FloatArrayHelper performs
 * the encoding and supplies the TypeCode.
 */
package filenet.pe.peorb.FileNet_PERPC;

final public class FloatArrayHolder implements org.omg.CORBA.portable.Streamable
{
  /**
   * The array reference is held as given; it starts null.
   */
  public float[] value = null;

  public FloatArrayHolder()
  {
  }

  public FloatArrayHolder(float[] initialValue)
  {
    value = initialValue;
  }

  public void _read(org.omg.CORBA.portable.InputStream i)
  {
    value = FloatArrayHelper.read(i);
  }

  public void _write(org.omg.CORBA.portable.OutputStream o)
  {
    FloatArrayHelper.write(o, value);
  }

  public org.omg.CORBA.TypeCode _type()
  {
    return FloatArrayHelper.type();
  }

}
