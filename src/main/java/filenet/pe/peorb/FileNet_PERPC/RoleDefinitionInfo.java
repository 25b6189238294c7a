/*
 * Plain data holder whose public fields RoleDefinitionInfoHelper reads and writes in place.
 * Strings and arrays start as null and numbers as 0.
 */
package filenet.pe.peorb.FileNet_PERPC;

/**
 * The definition of a role inside an application space definition.
 */
public final class RoleDefinitionInfo implements org.omg.CORBA.portable.IDLEntity
{
  public String name = null;
  public String description = null;
  public String homePageURL = null;
  public filenet.pe.peorb.FileNet_PERPC.ParticipantStruct[] members = null;
  public filenet.pe.peorb.FileNet_PERPC.StringAndString[] workbaskets = null;
  public filenet.pe.peorb.FileNet_PERPC.StringAndFValue[] attributes = null;
  /**
   * On the wire, revision and objId follow the three arrays, because the helper fixes that order;
   * the declaration order here does not.
   */
  public int revision = 0;
  public int objId = 0;

  public RoleDefinitionInfo ()
  {
  } // ctor

  /**
   * Stores each argument as given, so the arrays are shared with the caller rather than copied.
   */
  public RoleDefinitionInfo (String _name, String _description, String _homePageURL, filenet.pe.peorb.FileNet_PERPC.ParticipantStruct[] _members, filenet.pe.peorb.FileNet_PERPC.StringAndString[] _workbaskets, filenet.pe.peorb.FileNet_PERPC.StringAndFValue[] _attributes, int _revision, int _objId)
  {
    name = _name;
    description = _description;
    homePageURL = _homePageURL;
    members = _members;
    workbaskets = _workbaskets;
    attributes = _attributes;
    revision = _revision;
    objId = _objId;
  } // ctor

} // class RoleDefinitionInfo
