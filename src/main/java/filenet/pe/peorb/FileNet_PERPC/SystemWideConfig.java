package filenet.pe.peorb.FileNet_PERPC;

/**
 * The system wide settings: session time out, statistics interval, flags and attributes.
 */
public final class SystemWideConfig implements org.omg.CORBA.portable.IDLEntity
{
  /**
   * These hold 32-bit IDL longs, read and written with read_long and write_long.
   */
  public int sessionTimeOut = 0;
  public int statisticsConsolidationInterval = 0;
  public int systemWideFlags = 0;
  /**
   * null by default, yet writing reads its length, so set at least an empty array first.
   */
  public filenet.pe.peorb.FileNet_PERPC.StringAndFValue[] attributes = null;

  public SystemWideConfig ()
  {
  } // ctor

  public SystemWideConfig (int _sessionTimeOut, int _statisticsConsolidationInterval, int _systemWideFlags, filenet.pe.peorb.FileNet_PERPC.StringAndFValue[] _attributes)
  {
    sessionTimeOut = _sessionTimeOut;
    statisticsConsolidationInterval = _statisticsConsolidationInterval;
    systemWideFlags = _systemWideFlags;
    attributes = _attributes;
  } // ctor

} // class SystemWideConfig
