package filenet.pe.peorb.FileNet_PERPC;

/**
 * One configured roster, queue or work class: its name, queue type, class id, server and flags.
 */
public final class ConfigInfo implements org.omg.CORBA.portable.IDLEntity
{
  public String name = null;
  public int queueType = (int)0;
  public int classId = (int)0;
  public int serverId = (int)0;
  public String serverAddress = null;
  public boolean queueFlag = false;
  public int flags = (int)0;
  public boolean isConnectorQueue = false;

  public ConfigInfo ()
  {
  } // ctor

  public ConfigInfo (String _name, int _queueType, int _classId, int _serverId, String _serverAddress, boolean _queueFlag, int _flags, boolean _isConnectorQueue)
  {
    name = _name;
    queueType = _queueType;
    classId = _classId;
    serverId = _serverId;
    serverAddress = _serverAddress;
    queueFlag = _queueFlag;
    flags = _flags;
    isConnectorQueue = _isConnectorQueue;
  } // ctor

} // class ConfigInfo
