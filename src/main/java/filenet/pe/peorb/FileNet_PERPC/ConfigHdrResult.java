package filenet.pe.peorb.FileNet_PERPC;

/**
 * The server configuration the server puts in a header: the roster, queue and work class configs, the server name and settings, the groups the system groups map to, and the server language.
 */
public final class ConfigHdrResult implements org.omg.CORBA.portable.IDLEntity
{
  /**
   * The arrays default to null, which ConfigInfoArrayHelper.write cannot marshal; set them, empty
   * if need be, before sending.
   */
  public filenet.pe.peorb.FileNet_PERPC.ConfigInfo[] rosterConfigs = null;
  public filenet.pe.peorb.FileNet_PERPC.ConfigInfo[] queueConfigs = null;
  public filenet.pe.peorb.FileNet_PERPC.ConfigInfo[] workClassConfigs = null;
  /**
   * The string fields default to null as well and must be set before marshalling.
   */
  public String NCHServerName = null;
  public int dbType = 0;
  public int webAppDefault = 0;
  public int systemWideFlag = 0;
  public int sessionTimeOut = 0;
  public int appFlags = 0;
  public String mappedSysConfigG = null;
  public String mappedSysAdminG = null;
  public String serverLanguage = null;

  public ConfigHdrResult ()
  {
  } // ctor

  /**
   * Arrays are stored as given, not copied, so the result shares them with the caller.
   */
  public ConfigHdrResult (filenet.pe.peorb.FileNet_PERPC.ConfigInfo[] _rosterConfigs, filenet.pe.peorb.FileNet_PERPC.ConfigInfo[] _queueConfigs, filenet.pe.peorb.FileNet_PERPC.ConfigInfo[] _workClassConfigs, String _NCHServerName, int _dbType, int _webAppDefault, int _systemWideFlag, int _sessionTimeOut, int _appFlags, String _mappedSysConfigG, String _mappedSysAdminG, String _serverLanguage)
  {
    rosterConfigs = _rosterConfigs;
    queueConfigs = _queueConfigs;
    workClassConfigs = _workClassConfigs;
    NCHServerName = _NCHServerName;
    dbType = _dbType;
    webAppDefault = _webAppDefault;
    systemWideFlag = _systemWideFlag;
    sessionTimeOut = _sessionTimeOut;
    appFlags = _appFlags;
    mappedSysConfigG = _mappedSysConfigG;
    mappedSysAdminG = _mappedSysAdminG;
    serverLanguage = _serverLanguage;
  } // ctor

} // class ConfigHdrResult
