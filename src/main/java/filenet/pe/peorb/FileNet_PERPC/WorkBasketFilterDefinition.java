package filenet.pe.peorb.FileNet_PERPC;

/**
 * An ad hoc filter of a work basket: its name, prompt, the field it filters and the operator.
 */
public final class WorkBasketFilterDefinition implements org.omg.CORBA.portable.IDLEntity
{
  /**
   * Fields stay null until set. Their order matches the members WorkBasketFilterDefinitionHelper
   * reads and writes.
   */
  public String name = null;
  public String prompt = null;
  public filenet.pe.peorb.FileNet_PERPC.ExposedFieldDefinition field = null;
  public String operator = null;
  public String description = null;
  public filenet.pe.peorb.FileNet_PERPC.StringAndFValue[] attributes = null;

  public WorkBasketFilterDefinition ()
  {
  } // ctor

  /**
   * Stores the given references as they are. The attributes array is shared with the caller, not
   * copied.
   */
  public WorkBasketFilterDefinition (String _name, String _prompt, filenet.pe.peorb.FileNet_PERPC.ExposedFieldDefinition _field, String _operator, String _description, filenet.pe.peorb.FileNet_PERPC.StringAndFValue[] _attributes)
  {
    name = _name;
    prompt = _prompt;
    field = _field;
    operator = _operator;
    description = _description;
    attributes = _attributes;
  } // ctor

} // class WorkBasketFilterDefinition
