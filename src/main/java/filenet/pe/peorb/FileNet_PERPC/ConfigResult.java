package filenet.pe.peorb.FileNet_PERPC;

/** A tag interface, all CORBA structures must have this inteface*/

public final class ConfigResult implements org.omg.CORBA.portable.IDLEntity
{

    /** rosterConfigs, member variable */
    public filenet.pe.peorb.FileNet_PERPC.ConfigInfo[] rosterConfigs = null;

    /** queueConfigs, member variable */
    public filenet.pe.peorb.FileNet_PERPC.ConfigInfo[] queueConfigs = null;

    /** workClassConfigs, member variable */
    public filenet.pe.peorb.FileNet_PERPC.ConfigInfo[] workClassConfigs = null;

    /** NCHServerName, member variable */
    public String NCHServerName = null;

    /** dbType, member variable */
    public int dbType = 0;

    /** webAppDefault, member variable */
    public int webAppDefault = 0;

    /** systemWideFlag, member variable */
    public int systemWideFlag = 0;

    /** sessionTimeOut, member variable */
    public int sessionTimeOut = 0;

    /** appFlags, member variable */
    public int appFlags = 0;

    /** default constructor */
    public ConfigResult ()
    {
    } // ctor

    /** constructor, parameterized */
    public ConfigResult (filenet.pe.peorb.FileNet_PERPC.ConfigInfo[] _rosterConfigs, filenet.pe.peorb.FileNet_PERPC.ConfigInfo[] _queueConfigs, filenet.pe.peorb.FileNet_PERPC.ConfigInfo[] _workClassConfigs, String _NCHServerName, int _dbType, int _webAppDefault, int _systemWideFlag, int _sessionTimeOut, int _appFlags)
    {
        // Fields are stored as given, with no copy or null check; the helper's write reads each
        // field directly, so a null array or string left here fails only when the struct is
        // marshalled.
        rosterConfigs = _rosterConfigs;
        queueConfigs = _queueConfigs;
        workClassConfigs = _workClassConfigs;
        // NCHServerName stays null unless set; CORBA strings cannot carry null, so a value must be
        // assigned before this struct is written.
        NCHServerName = _NCHServerName;
        dbType = _dbType;
        webAppDefault = _webAppDefault;
        systemWideFlag = _systemWideFlag;
        sessionTimeOut = _sessionTimeOut;
        appFlags = _appFlags;
    } // ctor

} // class ConfigResult
