/*
 * Carries a Field through CORBA out and inout parameters. It holds the value in a public field and
 * hands marshaling and the TypeCode to FieldHelper.
 */
package filenet.pe.peorb.FileNet_PERPC;

final public class FieldHolder implements org.omg.CORBA.portable.Streamable
{
  /**
   * Null until it is set by a constructor or by _read.
   */
  public Field value = null;

  public FieldHolder()
  {
  }

  public FieldHolder(Field initialValue)
  {
    value = initialValue;
  }

  public void _read(org.omg.CORBA.portable.InputStream i)
  {
    value = FieldHelper.read(i);
  }

  public void _write(org.omg.CORBA.portable.OutputStream o)
  {
    FieldHelper.write(o, value);
  }

  public org.omg.CORBA.TypeCode _type()
  {
    return FieldHelper.type();
  }

}
