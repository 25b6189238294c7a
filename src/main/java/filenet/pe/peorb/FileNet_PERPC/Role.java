package filenet.pe.peorb.FileNet_PERPC;

/**
 * A role of an application space with the work baskets it shows (queue name and work basket name pairs).
 */
public final class Role implements org.omg.CORBA.portable.IDLEntity
{
  public int revision = 0;
  public String name = null;
  public String description = null;
  public String homePageURL = null;
  /**
   * The array fields start null, not empty.
   */
  public filenet.pe.peorb.FileNet_PERPC.StringAndFValue[] attributes = null;
  public String applicationSpaceName = null;
  public filenet.pe.peorb.FileNet_PERPC.StringAndString[] workbaskets = null;
  public int objId = 0;

  public Role ()
  {
  } // ctor

  /**
   * Stores both arrays by reference, so later changes the caller makes to them show in this Role.
   */
  public Role (int _revision, String _name, String _description, String _homePageURL, filenet.pe.peorb.FileNet_PERPC.StringAndFValue[] _attributes, String _applicationSpaceName, filenet.pe.peorb.FileNet_PERPC.StringAndString[] _workbaskets, int _objId)
  {
    revision = _revision;
    name = _name;
    description = _description;
    homePageURL = _homePageURL;
    attributes = _attributes;
    applicationSpaceName = _applicationSpaceName;
    workbaskets = _workbaskets;
    objId = _objId;
  } // ctor

} // class Role
