/*
 * Holds a workflow-server user's logon details in serializable form: either a user name plus an
 * opaque token, or a user name and password plus region, timestamps, case-sensitivity, security
 * and domain settings. Each constructor runs the name, the password and the optional logon name
 * through VWConvertTwoE.getEString and stores only that result. The protected getters pass the
 * stored strings through VWConvertTwoD.getDString on every call. The other accessors read or set
 * plain fields. Each constructor builds its own converter, so instances share no state.
 */
package filenet.vw.server;

import filenet.vw.api.VWException;

import java.io.Serializable;

/**
 * VW Server logon credentials.
 * 
 */
public class VWLogonCredentials implements Serializable {
    /**
     * Generates Date of last update for this file
     * 
     * @return String containing date of the last update of the file
     */
    public static String _get_FILE_DATE() {
        return "$Date:   03 Nov 2005 18:28:50  $";
    }

    /**
     * Generates author of last update for this file
     * 
     * @return String containing author of the last update of the file
     */
    public static String _get_FILE_AUTHOR() {
        return "$Author:   jsmith  $";
    }

    /**
     * Generates last Revision for this file
     * 
     * @return String containing revision number of the file
     */
    public static String _get_FILE_REVISION() {
        return "$Revision:   1.22  $";
    }

    /**
     * Holds only the getEString form of the user id; getUserName is the one way back through
     * getDString.
     */
    private String userName; // encoded user name

    /**
     * Set only by the eleven-argument constructor; every other constructor leaves it null.
     */
    private String logonName; // optional encoded logon name

    /**
     * Left null by the token constructor, which stores no password.
     */
    private String password; // encoded password

    protected int isolatedRegion;

    /**
     * Zero unless a protected constructor or setInitTimeStamp supplies it.
     */
    protected long initTimeStamp;

    protected long wsTimeStamp;

    /**
     * The default true survives only in the token constructor; each name/password constructor sets
     * false unless given a value.
     */
    protected boolean isCaseSensitive = true;

    protected boolean userFirstLogon;

    /**
     * The defaults here and in secId are overwritten only by the ten- and eleven-argument
     * constructors.
     */
    protected int secType = 1;

    /**
     * The five-argument constructor stores its domain here, while the ten- and eleven-argument
     * constructors store their userDomain here.
     */
    protected String domain; // Optional custom user domain

    protected String defaultDomain; // Optional system (default) domain

    /**
     * Assigned only by the five-argument constructor; every other path keeps zero.
     */
    protected long argFlag = 0;

    protected long secId = 9;

    /**
     * Set only by the two-argument constructor; the name/password constructors leave it null.
     */
    protected String token = null;

    protected String serverVersion;

    /**
     * Fixed so streams written by the serialized form still load; changing field types or removing
     * fields can still break deserialization.
     */
    private static final long serialVersionUID = 7448L;

    /**
     * Construct a new instance from a logon token.
     * 
     * @param userId
     *            Logon user name.
     * @param userPasswordToken
     *            Logon token.
     * @exception VWException
     *                Generic API exception.
     */
    public VWLogonCredentials(String userId, String userPasswordToken) throws VWException
    {
        VWConvertTwoE convEncryptor = new VWConvertTwoE();
        // Only the user id is converted; the token is kept exactly as passed, and password, region
        // and timestamps keep their field defaults.
        userName = convEncryptor.getEString(userId);
        token = userPasswordToken;
        serverVersion = "4.5.0.0";
    }

    /**
     * Construct a new logon instance from a name/password.
     * 
     * @param userId
     *            Logon user name.
     * @param userPassword
     *            Logon password.
     * @param anIsolatedRegion
     *            Isolated region ID for logon.
     * @exception VWException
     *                Generic API exception.
     */
    public VWLogonCredentials(String userId, String userPassword, int anIsolatedRegion, String domain, long argFlag) throws VWException
    {
        // Like the three-argument constructor, but it also records the caller's custom domain and
        // argument flags.
        VWConvertTwoE convEncryptor = new VWConvertTwoE();
        userFirstLogon = false;
        this.domain = domain;
        userName = convEncryptor.getEString(userId);
        password = convEncryptor.getEString(userPassword);
        isolatedRegion = anIsolatedRegion;
        initTimeStamp = 0;
        wsTimeStamp = 0;
        // Name/password logons default to case-insensitive, unlike the field's initializer.
        isCaseSensitive = false;
        serverVersion = "4.5.0.0";
        this.argFlag = argFlag;
    }

    /**
     * The simplest password form: timestamps zero, security settings at their field defaults, and
     * no domain.
     */
    public VWLogonCredentials(String userId, String userPassword, int anIsolatedRegion) throws VWException
    {
        VWConvertTwoE convEncryptor = new VWConvertTwoE();
        userFirstLogon = false;
        userName = convEncryptor.getEString(userId);
        password = convEncryptor.getEString(userPassword);
        isolatedRegion = anIsolatedRegion;
        initTimeStamp = 0;
        wsTimeStamp = 0;
        isCaseSensitive = false;
        serverVersion = "4.5.0.0";
    }

    protected VWLogonCredentials(String userId, String userPassword, int anIsolatedRegion, long initTimeStamp) throws VWException
    {
        VWConvertTwoE convEncryptor = new VWConvertTwoE();
        userFirstLogon = false;
        userName = convEncryptor.getEString(userId);
        password = convEncryptor.getEString(userPassword);
        isolatedRegion = anIsolatedRegion;
        this.initTimeStamp = initTimeStamp;
        wsTimeStamp = 0;
        isCaseSensitive = false;
        serverVersion = "4.5.0.0";
    }

    /**
     * Lets a subclass or package caller restore both timestamps and the case setting, for example
     * when rebuilding credentials from earlier values.
     */
    protected VWLogonCredentials(String userId, String userPassword, int anIsolatedRegion, long initTimeStamp, long wsTimeStamp, boolean isCaseSensitive) throws VWException
    {
        VWConvertTwoE convEncryptor = new VWConvertTwoE();
        userFirstLogon = false;
        userName = convEncryptor.getEString(userId);
        password = convEncryptor.getEString(userPassword);
        isolatedRegion = anIsolatedRegion;
        this.initTimeStamp = initTimeStamp;
        this.wsTimeStamp = wsTimeStamp;
        this.isCaseSensitive = isCaseSensitive;
        serverVersion = "4.5.0.0";
    }

    protected VWLogonCredentials(String userId, String userPassword, int anIsolatedRegion, long initTimeStamp, long wsTimeStamp, boolean isCaseSensitive, int secType,
        long secId, String domain, String userDomain) throws VWException
    {
        VWConvertTwoE convEncryptor = new VWConvertTwoE();
        userFirstLogon = false;
        userName = convEncryptor.getEString(userId);
        password = convEncryptor.getEString(userPassword);
        isolatedRegion = anIsolatedRegion;
        this.initTimeStamp = initTimeStamp;
        this.wsTimeStamp = wsTimeStamp;
        this.isCaseSensitive = isCaseSensitive;
        this.secType = secType;
        this.secId = secId;
        serverVersion = "4.5.0.0";
        // The parameter named domain becomes defaultDomain and userDomain becomes domain, so the
        // order matters: passing ("sys", "cust") gives getDefaultDomain() "sys" and getDomain()
        // "cust".
        defaultDomain = domain;
        this.domain = userDomain;
    }

    protected VWLogonCredentials(String userId, String userPassword, int anIsolatedRegion, long initTimeStamp, long wsTimeStamp, boolean isCaseSensitive, int secType,
        long secId, String domain, String userDomain, String logonName) throws VWException
    {
        VWConvertTwoE convEncryptor = new VWConvertTwoE();
        userFirstLogon = false;
        userName = convEncryptor.getEString(userId);
        password = convEncryptor.getEString(userPassword);
        isolatedRegion = anIsolatedRegion;
        this.initTimeStamp = initTimeStamp;
        this.wsTimeStamp = wsTimeStamp;
        this.isCaseSensitive = isCaseSensitive;
        this.secType = secType;
        this.secId = secId;
        serverVersion = "4.5.0.0";
        defaultDomain = domain;
        this.domain = userDomain;
        // The logon name goes through the same converter as the user id, so getLogonName reverses
        // it the same way.
        this.logonName = convEncryptor.getEString(logonName);
    }

    /**
     * Builds a new decoder on each call, so each call decodes the stored value again.
     */
    protected String getUserName() throws VWException
    {
        VWConvertTwoD convDecryptor = new VWConvertTwoD();
        String retUserName = null;
        retUserName = convDecryptor.getDString(userName);
        return retUserName;
    }

    protected String getPassword() throws VWException
    {
        VWConvertTwoD convDecryptor = new VWConvertTwoD();
        String retPassword = null;
        retPassword = convDecryptor.getDString(password);
        return retPassword;
    }

    /**
     * Reads the field through this.logonName because the local variable of the same name hides it.
     */
    protected String getLogonName() throws VWException
    {
        VWConvertTwoD convDecryptor = new VWConvertTwoD();
        String logonName = null;
        logonName = convDecryptor.getDString(this.logonName);
        return logonName;
    }

    /**
     * Public, while the matching reader IsUserFirstLogon is protected; every constructor starts
     * the flag false.
     */
    public void setUserFirstLogon(boolean firstLogon)
    {
        userFirstLogon = firstLogon;
    }

    protected boolean IsUserFirstLogon()
    {
        return userFirstLogon;
    }

    protected void setIsolatedRegion(int isolatedRegion)
    {
        this.isolatedRegion = isolatedRegion;
    }

    /**
     * Returns zero for credentials built from a token, since that constructor never sets the
     * region.
     */
    protected int getIsolatedRegion()
    {
        return isolatedRegion;
    }

    public void setInitTimeStamp(long initTimeStamp)
    {
        this.initTimeStamp = initTimeStamp;
    }

    public long getInitTimeStamp()
    {
        return initTimeStamp;
    }

    public void setWsTimeStamp(long wsTimeStamp)
    {
        this.wsTimeStamp = wsTimeStamp;
    }

    public long getWsTimeStamp()
    {
        return wsTimeStamp;
    }

    public void setIsCaseSensitive(boolean isCaseSensitive)
    {
        this.isCaseSensitive = isCaseSensitive;
    }

    public boolean getIsCaseSensitive()
    {
        return isCaseSensitive;
    }

    /**
     * Returns 1 unless a ten- or eleven-argument constructor supplied another value.
     */
    public int getSecurityType()
    {
        return secType;
    }

    /**
     * Returns 9 unless a ten- or eleven-argument constructor supplied another value.
     */
    public long getSecurityId()
    {
        return secId;
    }

    /**
     * Null unless the two-argument token constructor was used.
     */
    public String getToken()
    {
        return token;
    }

    public void setToken(String token)
    {
    }

    /**
     * Every constructor assigns the same literal, so this value never varies between instances.
     */
    public String getServerVersion()
    {
        return serverVersion;
    }

    /**
     * Non-null only when a ten- or eleven-argument constructor was given a domain.
     */
    public String getDefaultDomain()
    {
        return defaultDomain;
    }

    public String getDomain()
    {
        return domain;
    }

    /**
     * Zero unless the five-argument constructor was used.
     */
    public long getArgFlag()
    {
        return argFlag;
    }
}
