package filenet.pe.peorb.FileNet_PERPC;


/**
 * An operation of a (component) queue: its name, description, parameters (name, type, array
 * flag, mode and description in a Field each) and attributes, such as the operation descriptor.
 */
public final class OperationDefinition implements org.omg.CORBA.portable.IDLEntity
{
  /**
   * All fields start null. parameters and attributes must hold arrays, possibly empty, before
   * OperationDefinitionHelper.write, whose array helpers read .length.
   */
  public String name = null;
  public String description = null;
  public filenet.pe.peorb.FileNet_PERPC.Field[] parameters = null;
  public filenet.pe.peorb.FileNet_PERPC.StringAndFValue[] attributes = null;

  public OperationDefinition ()
  {
  }

  public OperationDefinition (String _name, String _description, filenet.pe.peorb.FileNet_PERPC.Field[] _parameters, filenet.pe.peorb.FileNet_PERPC.StringAndFValue[] _attributes)
  {
    name = _name;
    description = _description;
    parameters = _parameters;
    attributes = _attributes;
  }

}
