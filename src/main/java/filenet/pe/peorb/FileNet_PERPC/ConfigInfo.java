package filenet.pe.peorb.FileNet_PERPC;

/**
 * One configured roster, queue or work class: its name, server, class id, view id, server address and queue kind.
 */
public final class ConfigInfo implements org.omg.CORBA.portable.IDLEntity
{
  /**
   * The string fields default to null, which ConfigInfoHelper.write cannot marshal; set them
   * before sending.
   */
  public String name = null;
  public int serverId = 0;
  public int classId = 0;
  public int viewId = 0;
  public String serverAddress = null;
  public boolean queueFlag = false;
  public int queueType = 0;
  public boolean isConnectorQueue = false;

  public ConfigInfo ()
  {
  } // ctor

  /**
   * Values are stored as given, with no checks on ids or queue type.
   */
  public ConfigInfo (String _name, int _serverId, int _classId, int _viewId, String _serverAddress, boolean _queueFlag, int _queueType, boolean _isConnectorQueue)
  {
    name = _name;
    serverId = _serverId;
    classId = _classId;
    viewId = _viewId;
    serverAddress = _serverAddress;
    queueFlag = _queueFlag;
    queueType = _queueType;
    isConnectorQueue = _isConnectorQueue;
  } // ctor

} // class ConfigInfo
