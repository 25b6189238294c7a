/*
 * Plain data holder for one roster definition, read and written field by field by
 * RosterDefinitionHelper; the no-argument constructor leaves all five public fields null.
 */
package filenet.pe.peorb.FileNet_PERPC;

/**
 * The definition of a roster: name, exposed fields, indexes and attributes.
 */
public final class RosterDefinition implements org.omg.CORBA.portable.IDLEntity
{
  public String name = null;
  public String description = null;
  public filenet.pe.peorb.FileNet_PERPC.ExposedFieldDefinition[] exposedFields = null;
  public filenet.pe.peorb.FileNet_PERPC.IndexDefinition[] indexes = null;
  public filenet.pe.peorb.FileNet_PERPC.StringAndFValue[] attributes = null;

  public RosterDefinition ()
  {
  } // ctor

  /**
   * Stores the given references as they are, so the caller's arrays are shared with this object
   * rather than copied.
   */
  public RosterDefinition (String _name, String _description, filenet.pe.peorb.FileNet_PERPC.ExposedFieldDefinition[] _exposedFields, filenet.pe.peorb.FileNet_PERPC.IndexDefinition[] _indexes, filenet.pe.peorb.FileNet_PERPC.StringAndFValue[] _attributes)
  {
    name = _name;
    description = _description;
    exposedFields = _exposedFields;
    indexes = _indexes;
    attributes = _attributes;
  } // ctor

} // class RosterDefinition
