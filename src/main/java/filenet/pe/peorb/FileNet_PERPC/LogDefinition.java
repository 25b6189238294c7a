/*
 * Plain data record describing a log: a name, a description, the exposed field definitions, the
 * index definitions and name/value attribute pairs. Each field is public and starts null.
 */
package filenet.pe.peorb.FileNet_PERPC;

final public class LogDefinition implements org.omg.CORBA.portable.IDLEntity
{
  public String name = null;
  public String description = null;
  public ExposedFieldDefinition[] exposedFields = null;
  public IndexDefinition[] indexes = null;
  public StringAndFValue[] attributes = null;

  public LogDefinition()
  {
  }

  /**
   * Stores every array reference directly, without copying, so the caller and this object share
   * the same arrays.
   */
  public LogDefinition(String _name, String _description, ExposedFieldDefinition[] _exposedFields, IndexDefinition[] _indexes, StringAndFValue[] _attributes)
  {
    name = _name;
    description = _description;
    exposedFields = _exposedFields;
    indexes = _indexes;
    attributes = _attributes;
  }

}
