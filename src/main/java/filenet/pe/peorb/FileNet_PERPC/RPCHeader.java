package filenet.pe.peorb.FileNet_PERPC;

/**
 * The header sent with every call and sent back by the server: caller identity, the time stamps the server keeps, the region, the config request or answer, and the signature over them.
 */
public final class RPCHeader implements org.omg.CORBA.portable.IDLEntity
{
  public String client = null;
  public String userName = null;
  public int userId = 0;
  public String realm = null;
  /**
   * The three time stamps are IDL longs, so each is a 32-bit int on the wire.
   */
  public int lgTimeStamp = 0;
  public int wsTimeStamp = 0;
  public int regionId = 0;
  public filenet.pe.peorb.FileNet_PERPC.PEConfig cVal = null;
  public int rpcTimeStamp = 0;
  public byte[] syncVersion = null;
  public byte[] typeFlags = null;
  public int adj = 0;

  public RPCHeader ()
  {
  } // ctor

  /**
   * Stores cVal and both byte arrays by reference, so later changes the caller makes to them show
   * in this header.
   */
  public RPCHeader (String _client, String _userName, int _userId, String _realm, int _lgTimeStamp, int _wsTimeStamp, int _regionId, filenet.pe.peorb.FileNet_PERPC.PEConfig _cVal, int _rpcTimeStamp, byte[] _syncVersion, byte[] _typeFlags, int _adj)
  {
    client = _client;
    userName = _userName;
    userId = _userId;
    realm = _realm;
    lgTimeStamp = _lgTimeStamp;
    wsTimeStamp = _wsTimeStamp;
    regionId = _regionId;
    cVal = _cVal;
    rpcTimeStamp = _rpcTimeStamp;
    syncVersion = _syncVersion;
    typeFlags = _typeFlags;
    adj = _adj;
  } // ctor

} // class RPCHeader
