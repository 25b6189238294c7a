package filenet.pe.peorb.FileNet_PERPC;

/**
 * The signature of a workflow: its name, work class, version, launch parameters, its partner link names and
 * whether one of them has a port type of its own.
 */
public final class WorkfloSignature implements org.omg.CORBA.portable.IDLEntity
{
  /**
   * The object references start as null and hasMyPortType starts as false.
   * WorkfloSignatureHelper.read fills a no-arg instance field by field.
   */
  public String name = null;
  public String workClassName = null;
  public String workflowNumber = null;
  public String vwVersion = null;
  public filenet.pe.peorb.FileNet_PERPC.Field[] parameters = null;
  public String[] partnerLinkNames = null;
  public boolean hasMyPortType = false;

  public WorkfloSignature ()
  {
  } // ctor

  /**
   * The given arrays are stored by reference, not copied, so later changes made by the caller show
   * through in this object.
   */
  public WorkfloSignature (String _name, String _workClassName, String _workflowNumber, String _vwVersion, filenet.pe.peorb.FileNet_PERPC.Field[] _parameters, String[] _partnerLinkNames, boolean _hasMyPortType)
  {
    name = _name;
    workClassName = _workClassName;
    workflowNumber = _workflowNumber;
    vwVersion = _vwVersion;
    parameters = _parameters;
    partnerLinkNames = _partnerLinkNames;
    hasMyPortType = _hasMyPortType;
  } // ctor

} // class WorkfloSignature
