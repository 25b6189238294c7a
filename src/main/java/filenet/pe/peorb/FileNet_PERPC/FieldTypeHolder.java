/*
 * Lets a FieldType travel through CORBA out and inout parameters. Its _read, _write and _type
 * methods delegate to FieldTypeHelper.
 */
package filenet.pe.peorb.FileNet_PERPC;

final public class FieldTypeHolder implements org.omg.CORBA.portable.Streamable
{
  /**
   * Null until it is assigned directly or filled by _read.
   */
  public FieldType value = null;

  public FieldTypeHolder()
  {
  }

  public FieldTypeHolder(FieldType initialValue)
  {
    value = initialValue;
  }

  public void _read(org.omg.CORBA.portable.InputStream i)
  {
    value = FieldTypeHelper.read(i);
  }

  public void _write(org.omg.CORBA.portable.OutputStream o)
  {
    FieldTypeHelper.write(o, value);
  }

  public org.omg.CORBA.TypeCode _type()
  {
    return FieldTypeHelper.type();
  }

}
