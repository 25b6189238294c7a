/*
 * Represents one library of a parent IDMNBH node and passes most library, document, folder,
 * stored-search and workflow-link operations to a remote IFnIDMLibrary object that it gets from
 * that parent. Nearly every public method follows the same sequence: make sure there is a session
 * through logon(null), call the server object, and on an exception hand it to
 * handleSessionException. That method either rethrows or restores the session so the call can run
 * once more. Session state lives in shared fields (the logged-on flag, active user, permission
 * level, add-document right and IDMWS registration flag), which logon, logoff and
 * handleSessionException set and clear. Server results arrive as basic transfer objects and are
 * either returned raw or wrapped into IDMFolder, IDMDocument, IDMStoredSearch, VWIDMDocClass or
 * VWIDMLink items, and failures are mostly rethrown as VWException.
 */
package filenet.vw.idm.panagon;

import filenet.vw.api.VWException;
import filenet.vw.base.logging.Level;
import filenet.vw.idm.panagon.api.BasicIDMDocClass;
import filenet.vw.idm.panagon.api.BasicIDMDocument;
import filenet.vw.idm.panagon.api.BasicIDMFolder;
import filenet.vw.idm.panagon.api.BasicIDMFolderContents;
import filenet.vw.idm.panagon.api.BasicIDMItem;
import filenet.vw.idm.panagon.api.BasicIDMLibrary;
import filenet.vw.idm.panagon.api.BasicIDMLogonResult;
import filenet.vw.idm.panagon.api.BasicIDMNBH;
import filenet.vw.idm.panagon.api.BasicIDMPropertyDescription;
import filenet.vw.idm.panagon.api.BasicIDMStoredSearch;
import filenet.vw.idm.panagon.api.BasicIDMWorkflowLink;
import filenet.vw.idm.panagon.api.IFnIDMLibrary;
import filenet.vw.idm.panagon.api.IVWIDM;
import filenet.vw.idm.panagon.api.VWIDMStaleLogonException;
import filenet.vw.idm.panagon.com.fnnfo.COMException;
import filenet.vw.idm.panagon.resources.VWResource;
import filenet.vw.idm.toolkit.IVWIDMContents;
import filenet.vw.idm.toolkit.IVWIDMDocClass;
import filenet.vw.idm.toolkit.IVWIDMDocument;
import filenet.vw.idm.toolkit.IVWIDMFolder;
import filenet.vw.idm.toolkit.IVWIDMItem;
import filenet.vw.idm.toolkit.IVWIDMLibrary;
import filenet.vw.idm.toolkit.IVWIDMLink;
import filenet.vw.idm.toolkit.IVWIDMPropertyDescription;
import filenet.vw.idm.toolkit.VWNoLogonException;
import filenet.vw.ntutil.security.NTSecurity;
import filenet.vw.ntutil.security.base.NTSecurityToken;
import filenet.vw.ntutil.security.base.SSPIClient;
import filenet.vw.ntutil.security.base.SSPISecHandle;
import filenet.vw.server.VWCapsule;

import java.awt.Container;
import java.io.InputStream;
import java.rmi.ConnectException;
import java.rmi.RemoteException;
import java.util.Hashtable;

import javax.swing.ImageIcon;

/**
 * Presents one library as a directory item whose children are its top-level folders. It keeps the
 * session for that library and is passed as the owning library to the folders, documents and
 * stored searches it builds.
 */
public final class IDMLibrary extends IDMItem implements IVWIDMLibrary 
{
	/**
	 * Type code from the server's library description. isISLibrary tests for 1 and isDSLibrary for
	 * 2. The value also forms the middle field of getCanonicalName and the prefix of toString, and
	 * it is sent along with IDMWS_LibLogon.
	 */
	private int m_libType = 0; 
	/**
	 * Cached session flag. logon(null) does no logon work while it is true, so any path that
	 * suspects an expired session must set it false before calling logon again, as
	 * handleSessionException does. initFromLogonResult, logoff and the explicit logon methods are
	 * the other writers.
	 */
	private boolean m_isLoggedOn = false;
	/**
	 * User name reported by the last logon result. It is cleared by logoff and by connect, remote
	 * and stale-logon recovery. getActiveUser asks the server only while it is null, and the token
	 * logon path copies it into the saved auth token.
	 */
	private String m_activeUser = null;
	/**
	 * Lazy caches that getUsers and getGroups fill on their first success. Unlike m_activeUser and
	 * the document classes, nothing in this class resets them, so they survive logoff and
	 * re-logon.
	 */
	private String[] m_libUsers = null;
	private String[] m_libGroups = null;
	/**
	 * Cache for docClasses. logoff and the connect, remote and stale-logon branch of
	 * handleSessionException set it to null, so the next call reloads it under the new session.
	 */
	private IVWIDMDocClass[] m_libDocClasses = null;
	/**
	 * Copied from the library description at construction and never changed afterwards. The four
	 * public workflow-link methods refuse to run when it is false, and they check it before any
	 * logon is attempted.
	 */
	private boolean m_hasROSupport = false;
    /**
     * Turns on the SSPI unified logon attempts in three places: in logon(null) after the server
     * state check, in logonWithToken when no token is given, and in the COM error branch of
     * handleSessionException.
     */
    private boolean m_useNWCred = false;
    /**
     * Holds the result of the last IDMWS_LibLogon call. logoff calls IDMWS_LibLogoff only when it
     * is true and then resets it, so a library that never registered is not unregistered.
     */
    private boolean m_bLoggedOnToIDMWS = false;
    /**
     * Right to add documents, taken from the logon result. canAddDocument returns it only after
     * logon(null) reports a session, and returns false otherwise.
     */
    private boolean m_bCanAddDocument = false;
    /**
     * Permission level from the logon result. getPermissionLevels turns 1 and 2 into label arrays
     * and any other value into null. It starts at 0, and logoff does not reset it.
     */
    private int m_permissionLevel = 0;
    private static final String m_className = "IDMLibrary"; 
	
	/**
	 * Remote server object for this library, handed out by the parent through getIDMObj. The
	 * public methods fetch it through logon(null) or getIDMObj before their server calls. Being
	 * transient, it is not serialized, and cleanup sets it to null.
	 */
	private transient IFnIDMLibrary m_idmObj = null;
	
    /**
     * HRESULT values that handleSessionException treats as a lost session and answers with an
     * in-place re-logon. The static block below fills them once, and they are compared for
     * equality with COMException.getHResult.
     */
    private static long ERRCATALOG_LOGONID_NOT_SET = 0;
    private static long ERRSESS_NOT_LOGGED_IN = 0;
    static
    {
        // Long.decode accepts the 0x prefix and gives a positive long, because each value fits in
        // 32 bits. The later comparison is between longs.
        ERRCATALOG_LOGONID_NOT_SET = Long.decode("0x80041624").longValue();
        ERRSESS_NOT_LOGGED_IN = Long.decode("0x80043603").longValue();
    }

    /**
     * Access labels ordered from none up to admin. getPermissionLevels returns this array itself,
     * not a copy, so a caller that writes into the result changes it for every library.
     */
    static protected final String[] ACCESSDESCS =
            { 
            	VWResource.s_none,
            	VWResource.s_viewer,
            	VWResource.s_author,
            	VWResource.s_owner,
            	VWResource.s_admin
            };
    /**
     * The same labels without the admin entry, four in all, used for permission level 1.
     */
    static protected final String[] NO_ADMIN_ACCESSDESCS =
            { 
            	VWResource.s_none,
            	VWResource.s_viewer,
            	VWResource.s_author,
            	VWResource.s_owner,
            };

    /**
     * Icon index 8 is for IS libraries and index 1 for all others. The cache is loaded on first
     * use.
     */
    protected ImageIcon itemIcon()
    {
		if (g_iconCache == null)
		{
		 	loadGlobalIcons();
		}
		
		if (isISLibrary())
		{
		    return g_iconCache[8];
		}
		else
		{
		    return g_iconCache[1];
		}
    }

    /**
     * Copies identity from the server's library description without contacting the server, so the
     * object starts logged off. m_id is the library name and is the key for getIDMObjForLibrary
     * and for the stored auth tokens.
     */
    public IDMLibrary(
			BasicIDMLibrary aLib,
			IDMItem parent)
	{
		// The parent must be an IDMNBH. getIDMObj casts it, so any other parent fails with a
		// ClassCastException on the first server call.
		this.m_parent = parent;
		this.m_id = aLib.name;
		this.m_label = aLib.label;
		this.m_libType = aLib.type;
		this.m_hasROSupport = aLib.hasROSupport;
		this.m_useNWCred = aLib.useNWCred;
	}
	
    public boolean isRoot()
    {
        return false;
    }
    
	public IDMItem getParent()
	{
		return m_parent;
	}
	
	public boolean isDirectory()
	{
		return true;
	}
	
	/**
	 * Loads the top folders as this library's children. An empty or null server result leaves
	 * m_contents as it was. Every failure, including no logon, is rethrown wrapped as a
	 * VWException.
	 */
	protected void initContents() throws VWException
	{
		try
		{
			// logon(null) can show logon dialogs when no stored credential works. A false result
			// here ends as a wrapped VWNoLogonException.
			if (!logon(null))
			{
				throw new VWNoLogonException();
			}
			
			BasicIDMItem[] res = null;
			
			// The pattern used by most methods below: call once, and on any exception let
			// handleSessionException recover the session. It either throws or returns, and on
			// return the call runs once more. A second failure is not retried again.
			try
			{
			    // Fetches the server object from the parent again, so the call below uses whatever
			    // object the parent currently holds for this library.
			    getIDMObj(false);
			    res = m_idmObj.getTopFoldersEx();
			}
			catch (Exception e)
			{
                handleSessionException(e);
                res = m_idmObj.getTopFoldersEx();
			}
			
			if (res == null || res.length == 0)
			{
				return;
			}
			
			// The old children are replaced, not merged. Each folder gets this library as both its
			// parent and its owning library. For example, three top folders from the server give a
			// three-entry array in server order.
			m_contents = new IDMItem[res.length];
			for (int i = 0; i < res.length; i++)
			{
				m_contents[i] = new IDMFolder(res[i], this, this);
			}
		}
		catch(Exception e)
		{
			// The wrapper keeps only the message, so callers cannot tell a VWNoLogonException from
			// a server error by its type.
			throw new VWException("idm.exceptionwrapper", "{0}", e.getMessage());
		}
	}
	
	//BEGIN IVWITEM INTERFACE

	public IVWIDMContents listContents(int bufferSize) throws VWException
	{
	    try
        {
	        // A dirty item, for example after refresh, goes through clearContents before the cache
	        // check below.
	        if (m_dirty)
	        {
	            clearContents();
	        }
	        
	        // The paging contents object is cached. While m_contentsObj stays set, later calls
	        // return the same object and their bufferSize is not used.
	        if (m_contentsObj == null)
	        {
	            if (!logon(null))
	            {
	                throw new VWNoLogonException();
	            }
	            
	            BasicIDMFolderContents contentsObj = null;
	            
	            try
	            {
	                getIDMObj(false);
	                contentsObj = m_idmObj.getTopFoldersWithPaging(bufferSize);
	                // bufferSize goes to the server's paging call unchanged. This library is
	                // passed as both the parent and the owning library of the listed items.
	                m_contentsObj = new VWIDMContents(contentsObj, this, this);
	            }
	            catch (Exception e)
	            {
	                handleSessionException(e);
	                contentsObj = m_idmObj.getTopFoldersWithPaging(bufferSize);
	                m_contentsObj = new VWIDMContents(contentsObj, this, this);
	            }
	        }
	        return m_contentsObj;
        }
	    catch(Exception e)
	    {
            throw new VWException("idm.exceptionwrapper", "{0}", e.getMessage());
	    }
	}
	
	public String getCanonicalName()
	{
		// The leading 1 is the same value getType returns. For example type 2 and id "Lib" give
		// "1:2:Lib".
		return Integer.toString(1) + ":" +
			Integer.toString(m_libType) + ":" + m_id;
	}
	
	public int getType()
	{
		return 1;
	}
	
	//END IVWITEM INTERFACE
	
	//BEGIN IVWLIBRARY INTERFACE
	
	private void getIDMObj(boolean reConnect) throws Exception
	{
		// The parent hands out the server object by library id. reConnect true is passed only
		// after a failed call, from logon, the explicit logon methods and handleSessionException.
		// Any exception from the parent goes to the caller.
		this.m_idmObj = ((IDMNBH)m_parent).getIDMObjForLibrary(m_id, reConnect);
	}
	
	public boolean isLoggedOn()
	{
		return m_isLoggedOn;
	}
	
	public String getLibraryId()
	{
		return this.m_id;
	}
	
	public int getLibraryType()
	{
		return this.m_libType;
	}
	
	public String getLibraryLabel()
	{
		return this.m_label;
	}

    private void traceUser()
    {
        // Prints to standard output, not to the logger, and only when the session flag is set.
        if( m_isLoggedOn == true   )
        {
            System.out.println( "Logged on to " + m_id + " as " + m_activeUser );
        }
    }
    
    /**
     * A null result leaves the previous session state untouched.
     */
    private void initFromLogonResult(BasicIDMLogonResult result)
    {
        if (result == null)
            return;
        
        // All four fields are overwritten together. A result that reports no logon therefore sets
        // m_isLoggedOn false and replaces m_activeUser with whatever the server returned, for
        // example null.
        m_isLoggedOn = result.getIsLoggedOn();
        m_activeUser = result.getLoggedOnUser();
        m_bCanAddDocument = result.getCanAddDocument();
        m_permissionLevel = result.getPermissionLevel();
        traceUser();
    }
    
    /**
     * Logs on with one stored credential. A non-empty user name means name, password and group are
     * used, with name and password wrapped by VWCapsule. Otherwise the raw token is used, if the
     * token has one. A null token, or one with neither, leaves the state unchanged. In that case
     * it returns whatever m_isLoggedOn already held.
     */
    private boolean logonWithVWIDMAuthToken(VWIDMAuthToken token) throws Exception
    {
        BasicIDMLogonResult result = null;
        
        if (token != null)
        {
            // The credentials are read once, and the same values feed both the first attempt and
            // the retry after recovery.
            String name = token.getUserName();
            String pw = token.getPassword();
            String group = token.getGroup();
            
            // Null password and group are passed as empty strings. An empty password is not
            // wrapped by VWCapsule.
            if (pw == null) pw = "";
            if (group == null) group = "";
            
            // Only a non-empty name is wrapped. A token with name "" and a raw token goes to
            // LogonWithToken, while one with name "u" goes to Logon even if it also carries a raw
            // token.
            if (name != null && name.length() > 0)
            {
                // we need to encrypt the name/password
                VWCapsule c = new VWCapsule(name);
                name = c.getStr();
            }
            
            // Encrypt password only when the password length is not zero
            if (pw != null && pw.length() > 0)
            {
                VWCapsule d = new VWCapsule(pw);
                pw = d.getStr();
            }
     
            try
                {
                // Fetches the current server object, since this method runs from the loops in
                // logon, possibly several times in a row.
                getIDMObj(false);
                
                if (name != null && name.length() > 0)
                {
                    result = m_idmObj.Logon(name, pw, group);
                }
                else if (token.hasToken())
                {
                    result = m_idmObj.LogonWithToken(token.getToken());
                }
            }
            catch (Exception e)
            {
                // On failure the session is recovered, then the same branch is tried again with
                // the already wrapped values.
                handleSessionException(e);
                if (name != null && name.length() > 0)
                {
                    result = m_idmObj.Logon(name, pw, group);
                }
                else if (token.hasToken())
                {
                    result = m_idmObj.LogonWithToken(token.getToken());
                }
            }
        }
        
        initFromLogonResult(result);
		return m_isLoggedOn;
    }
	
	
	/**
	 * Establishes a session when none exists, trying each source in a fixed order and stopping at
	 * the first success. First the server's existing state, then network credentials when enabled,
	 * then the IDMWS token for this library, then the session token, then every IDMWS token, then
	 * every stored library credential. After those come the LDAP dialog when LDAP is enabled, and
	 * finally the interactive logon dialog. parent may be null. Non-UI callers pass null, and the
	 * dialogs can still appear. Returns the final logged-on flag. When already logged on, it does
	 * nothing beyond fetching the server object.
	 */
	public boolean logon(Container parent) throws Exception
	{
		// Label for log entries, for example "logon(Lib)" for a library named Lib.
		String m_method = "logon(" + m_id + ")";
		
		// This runs even when already logged on. Callers that follow logon(null) with a direct
		// m_idmObj call therefore use the object the parent currently holds.
		getIDMObj(false);
		if (!m_isLoggedOn)
		{
			try
			{
				// State query 1 is used to find whether the server object already carries a
				// logged-on session.
				m_isLoggedOn = m_idmObj.GetState(1);
			}
			catch (Exception e_ignore)
			{
				//on RMI then m_idmObj may be disconnected, pls refresh..
				getIDMObj(true);
				m_isLoggedOn = m_idmObj.GetState(1);
			}
	            
            // Try NT security.
            if (!m_isLoggedOn && m_useNWCred)
            {
                // Every failure in unified logon is logged at FINE and ignored, whether it is an
                // Exception inside or any Throwable outside, so the token and dialog steps still
                // run.
                try
                {
	                NTSecurity sec = null;
	                SSPIClient client = null;
	                
			        try
	                {
			            
			          	sec = new NTSecurity();
			    		
			    	    // The current thread's security token supplies the identity string that is
			    	    // sent along with the server context below.
			    	    NTSecurityToken tok = sec.getCurrentThreadToken();
			    	    if (logger.isFinest())
			    	    {
			    	    	logger.finest(m_className, m_method, "Current thread user = " + tok.toString() );
			    	    }
	                    // client on combase side
	                    client = sec.getSSPIClient();
	                    // When authenticate returns false, no server call is made and the flag
	                    // stays false, so the token steps run next.
	                    if (client.authenticate())
	                    {
	                        // server on ContentEngine side
	                        SSPISecHandle svrContext = client.getServerContext();
	                        // The answer is applied through initFromLogonResult, so a server
	                        // answer that reports no logon leaves m_isLoggedOn false.
	                        initFromLogonResult(m_idmObj.LogonWithNWCredential(svrContext, tok.toString()));
	                    }
	                }
	                catch (Exception e)
	                {
	                	logger.log(Level.FINE, m_className, m_method, "LogonWithNWCredential(ignorable)", e);
	                }
			        finally
			        {
	                    // Terminate the client.
	                    if (client != null)
	                    {
	                        // The client is terminated whether or not the logon succeeded. Errors
	                        // from terminate are dropped so they cannot replace the logon outcome.
	                        try
	                        {
	                            client.terminate();
	                        }
	                        catch (Exception e)
	                        {
	                        }
	                    }
			        }
                }
                catch (Throwable t)
                {
                	logger.log(Level.FINE, m_className, m_method, ":Unified Logon(ignorable)", t);
                }
            }
			
			if (!m_isLoggedOn)
			{
				try
				{
					// Get the VWSession supplied VWIDMToken
					VWIDMAuthToken token1 = null;
					VWIDMAuthToken token2 = null;
					VWIDMAuthToken token = null;
					
					// Both lookups happen up front. token1 is kept so that the code below can
					// decide whether to register with IDMWS.
					token1 = VWIDMAuthToken.getIDMWSToken(m_id);
					token2 = VWIDMAuthToken.getVWSessionToken();
					
					// The IDMWS token for this library takes precedence over the session token.
					if (token1 != null)
					{
						token = token1;
					}
					else
					{
						token = token2;
					}
					
					if (token != null)
					{
						// The result of the chosen token decides whether the wider searches below
						// are needed.
						m_isLoggedOn = logonWithVWIDMAuthToken(token);
					}
					
                    if (!m_isLoggedOn)
                    {
                        // Each IDMWS token is tried in array order until one logs on, and a null
                        // array skips this step. If none works, token keeps the last one tried.
                        VWIDMAuthToken[] tokens = VWIDMAuthToken.getIDMWSTokens();
                        
                        if (tokens != null)
                        {
                            int len = tokens.length;
                            for (int x = 0; x < tokens.length; x++)
                            {
                                token = tokens[x];
                                m_isLoggedOn = logonWithVWIDMAuthToken(token);
                                
                                if (m_isLoggedOn)
                                {
                                    break;
                                }
                            }
                        }
                        
                        if (!m_isLoggedOn)
                        {
                            // Stored library credentials come next. They are tried the same way
                            // and stop at the first success.
                            tokens = VWIDMAuthToken.getAllLibAuthInfo();
                            
                            if (tokens != null)
                            {
                                int len = tokens.length;
                                for (int x = 0; x < tokens.length; x++)
                                {
                                    token = tokens[x];
                                    m_isLoggedOn = logonWithVWIDMAuthToken(token);

                                    if (m_isLoggedOn)
                                    {
                                        break;
                                    }
                                }
                            }
                        }
                    }
                    
                    // token holds whichever candidate logged on last. It is stored as this
                    // library's auth info together with the server's user name.
                    if (m_isLoggedOn)
                    {
                        token.setInternalUserName(m_activeUser);
                        VWIDMAuthToken.setLibAuthInfo(m_id, token);
                        
                        // Registering with IDMWS happens only when the session was not obtained
                        // from an IDMWS token.
                        if (token1 == null)
                        {
                            m_bLoggedOnToIDMWS =
                                VWIDMAuthToken.IDMWS_LibLogon(m_id,
                            		token.getToken(),
                                    getActiveUser(),
                                    m_libType);
                        }
                    }
				}
				catch (ConnectException e)
				{
					 // A lost connection during the token steps leaves logon at once instead of
					 // falling through to the dialogs. Any other exception from these steps is
					 // logged at FINE, and the LDAP and dialog steps follow.
					 throw e;	
				}
				catch (Exception token_e)
				{
					logger.log(Level.FINE, m_className, m_method, "LogonWithVWIDMToken ignorable", token_e);
				}                    
                if (!m_isLoggedOn)
                    {
                    // The LDAP step runs only when the shared IVWIDM exists and its settings
                    // report LDAP as enabled.
                    IVWIDM ivwIDM = IDMItem.getIVWIDM();
                        if (ivwIDM != null)
                            {
                            BasicIDMNBH nbhSettings = ivwIDM.getNBH_LDAPSettings();
                            if (nbhSettings != null && nbhSettings.LDAPEnabled)
                                {
                                String LDAPServername = nbhSettings.LDAPServername;
                                String LDAPDN = nbhSettings.LDAPDN;

                                // setVisible shows the dialog, and its close status read
                                // afterwards picks the outcome: 1 applies its logon result, 0
                                // returns, and any other value falls through to the generic
                                // dialog.
                                VWLDAPLogonDialog LDAPlogonDlg = new VWLDAPLogonDialog(parent, LDAPServername, LDAPDN, ivwIDM, m_idmObj);
                                LDAPlogonDlg.setVisible(true);
                                if (LDAPlogonDlg.getCloseStatus() == 1)
                                    {
                                    initFromLogonResult(LDAPlogonDlg.getIDMLogonResult());
                                    // The LDAP user name and password are stored with an empty
                                    // group. The IDMWS registration uses the token now held by the
                                    // server object, not a stored one.
                                    VWIDMAuthToken.setLibAuthInfo(m_id, LDAPlogonDlg.getUserName(), LDAPlogonDlg.getPassword(), "");
                                    m_bLoggedOnToIDMWS = VWIDMAuthToken.IDMWS_LibLogon(m_id, m_idmObj.getToken(), getActiveUser(), m_libType);
                                    }
                                // A close status of 0 ends the attempt here, so the generic logon
                                // dialog is not shown after it.
                                if (LDAPlogonDlg.getCloseStatus() == 0)
                                    {
                                    return m_isLoggedOn;
                                    }
                                }

                            }
                        }
                    
                // Last resort is the interactive dialog. A result of 1 means the user confirmed.
                // Its credentials are stored as this library's auth info and registered with
                // IDMWS.
                if (!m_isLoggedOn)
                {
					// The generic dialog receives this library's label, the server object it logs
					// on through, and whether this is a Document Service library (type 2).
					VWIDMLogonDialog logonDlg = new VWIDMLogonDialog(m_label, parent, m_idmObj, this.isDSLibrary());
					logonDlg.setVisible(true);
					if (logonDlg.getValue() == 1)
					{
						initFromLogonResult(logonDlg.getIDMLogonResult());
						VWIDMAuthToken.setLibAuthInfo(m_id, logonDlg.getUserName(), logonDlg.getPassword(), logonDlg.getGroup());
						m_bLoggedOnToIDMWS = VWIDMAuthToken.IDMWS_LibLogon(m_id, m_idmObj.getToken(), getActiveUser(), m_libType);
					}
				}
			} 			
		}
		// Apart from thrown exceptions and the LDAP cancel case above, every path returns the flag
		// itself.
		return m_isLoggedOn;
	}
	
	protected void cleanup()
	{
		// Whether or not a session exists, cleanup drops the server object afterwards.
		String m_method = "cleanup(" + m_id + ")";
		logger.entering(m_className, m_method);

		try
		{
			// logoff catches its own failures, and this catch drops anything else it throws, so a
			// logoff problem cannot stop cleanup from clearing m_idmObj.
			logoff();
		}
		catch (Exception e) {}
		
		// After this, the next logon(null) or getIDMObj fetches a new server object from the
		// parent.
		m_idmObj = null;
		logger.exiting(m_className, m_method);
	}
	
	protected void finalize() throws Throwable
	{
		super.finalize();
	}
	
	public Object getProp(String propName) throws VWException
	{
		try
		{
			if (!logon(null))
			{
				throw new VWNoLogonException();
			}
			
			try
			{
				// Library properties are not cached here, so each call goes to the server.
				return m_idmObj.GetProp(propName);
			}
			catch (Exception e)
			{
			    handleSessionException(e);
			    return m_idmObj.GetProp(propName);
			}
		}
		catch(ConnectException e)
		{
			// Only a ConnectException raised by logon or by the retry reaches this catch. One
			// raised by the first call goes through handleSessionException instead.
			throw new VWException("idm.panagon.IDMLibrary.LostConn",
				"Connection lost.  {0}",
				e.getMessage());
		}
		catch(Exception e)
		{
			throw new VWException("idm.panagon.IDMLibrary.getProp.svr",
				"Failed to get property {0}.  {1}",
				propName, e.getMessage());
		}
	}
	
	/**
	 * Sends all pending library properties in one call, then clears them. Nothing pending means no
	 * logon and no server call. On failure the pending properties are kept, and the cause message
	 * is not included in the thrown error.
	 */
	public void save() throws VWException
	{
	    // m_props holds the pending property changes for this item. With none, there is nothing to
	    // send.
	    int nProps = m_props.size();
	    
		if (nProps == 0)
		{
			return;
		}
		
		try
		{
			if (!logon(null))
			{
				throw new VWNoLogonException();
			}
			
			// keys and values share the same index order, taken from the key set at this point.
			String[] keys = (String[]) m_props.keySet().toArray(new String[0]);
			// values[i] matches keys[i]. For example, pending {A=1, B=2} reach the server as two
			// parallel arrays of length 2.
			Object[] values = new Object[nProps]; 
			
			for (int i = 0; i < nProps; i++)
			{
				values[i] = m_props.get(keys[i]);
			}
			
			try
			{
			    // There is no getIDMObj refetch here, so the object fetched by logon(null) above
			    // is used.
			    m_idmObj.setLibProps(keys, values);
			}
			catch (Exception e)
			{
			    handleSessionException(e);
			    m_idmObj.setLibProps(keys, values);
			}
			
			// Each key is removed and the arrays are nulled, then clear empties the map. A later
			// save with no new changes therefore returns at the size check.
			for (int i = 0; i < keys.length; i++)
			{
				m_props.remove(keys[i]);
				keys[i] = null;
				values[i] = null;
			}
			keys = null;
			values = null;
			m_props.clear();
		}
		catch(ConnectException e)
		{
			throw new VWException("idm.panagon.IDMLibrary.LostConn",
				"Connection lost.  {0}",
				e.getMessage());
		}
		catch(Exception e)
		{
			throw new VWException("idm.panagon.IDMLibrary.save.svr",
				"Failed to save library object.");
		}
	}
	
	public boolean canAddDocument()
	{
		// This can run the full logon(null) chain, dialogs included. Any exception from it gives
		// false rather than an error.
		try
		{
			if (!logon(null))
			{
				return false;
			}
			
			return m_bCanAddDocument;
		}
		catch(Exception e)
		{
			return false;
		}
	}
	
	/**
	 * Creates a document through the server and marks the target folder dirty so its contents are
	 * reloaded. filedInFolder must not be null and must be an IDMItem. Not available for IS
	 * libraries.
	 */
	public IVWIDMDocument createDocument(
		String docClass,
		IVWIDMFolder filedInFolder,
		String fileName,
		String[] propNames,
		Object[] propVals,
		String[] granteeNames,
		int[] granteeTypes,
		int[] granteeAccesses,
		byte[] docContents) throws VWException
	{
	    String m_method = "createDocument(" + m_id + ")";
	    
		// The IS check runs before logon, so IS libraries are refused without contacting the
		// server or showing dialogs.
		if ( isISLibrary() )
		{
		    throw new VWException(
		    	"idm.panagon.IDMLibrary.ISLibrary", "Not allowed for IS Libraries.");
		}
	    
		try
		{
			if (!logon(null))
			{
				throw new VWNoLogonException();
			}
			
            // filedInFolder.getLabel is called only when finest logging is on. With logging off, a
            // null folder first fails at getId below, and that failure is wrapped as a
            // createDocument2 error.
            if (logger.isFinest())
		        logger.finest(m_className, m_method,  "Creating a doc " +
			        docClass + " to be filed in folder " + filedInFolder.getLabel());

			BasicIDMDocument docItem = null;
			try
			{
				// The folder is named to the server by its id. All other arguments are passed as
				// given.
				docItem = m_idmObj.CreateDocument(
				docClass,
				filedInFolder.getId(),
				fileName,
				propNames,
				propVals,
				granteeNames,
				granteeTypes,
				granteeAccesses,
				docContents);
			}
			catch (Exception e)
			{
			    handleSessionException(e);
				docItem = m_idmObj.CreateDocument(
				docClass,
				filedInFolder.getId(),
				fileName,
				propNames,
				propVals,
				granteeNames,
				granteeTypes,
				granteeAccesses,
				docContents);
			}
			
            if (logger.isFinest())
	            logger.finest(m_className, m_method, " Creating OK doc of " + docClass);

			
			IDMDocument theDoc = new IDMDocument(docItem, (IDMItem)filedInFolder, this);
			
			((IDMItem)filedInFolder).setDirty();
			
			return theDoc;
		}
		catch(ConnectException e)
		{
			throw new VWException("idm.panagon.IDMLibrary.LostConn",
				"Connection lost.  {0}",
				e.getMessage());
		}
		catch(Exception e)
		{
			// A ConnectException from logon or the retry is reported as LostConn. Any other
			// failure names the document class in its message.
			throw new VWException("idm.panagon.IDMLibrary.createDocument2",
				"Failed to create document of {0}. {1}",
				docClass, e.getMessage());
		}
	}
	
	public IVWIDMDocClass getDocClass(String docClassName) throws VWException
	{
		try
		{
			if (!logon(null))
			{
				throw new VWNoLogonException();
			}
			
			BasicIDMDocClass docClass = null;
			
			try
			{
			    // The class is fetched from the server on every call, and nothing is cached,
			    // unlike docClasses. The result is wrapped with this library as owner.
			    docClass = m_idmObj.GetDocClass(docClassName);	
			}
			catch (Exception e)
			{
			    handleSessionException(e);
				docClass = m_idmObj.GetDocClass(docClassName);	
			}
			
			return VWIDMDocClass.fromBasicIDMDocClass(docClass, this); 
		}
		catch(ConnectException e)
		{
			throw new VWException("idm.panagon.IDMLibrary.LostConn",
				"Connection lost.  {0}",
				e.getMessage());
		}
		catch(Exception e)
		{
			throw new VWException("idm.panagon.IDMLibrary.getDocClass.svr",
				"Failed to get document class {0}. {1}",
				docClassName, e.getMessage());
		}
	}
	
	/**
	 * Document classes are cached until logoff or session recovery clears them.
	 */
	public IVWIDMDocClass[] docClasses() throws VWException
	{
		try
		{		
			// While the cache is set, no logon check is made, so cached classes are returned even
			// if the server session has since ended.
			if (m_libDocClasses == null)
			{
				if (!logon(null))
				{
					throw new VWNoLogonException();
				}
				
				BasicIDMDocClass[] svrVal = null;
				
				try
				{
				    svrVal = m_idmObj.docClasses();
				}
				catch (Exception e)
				{
				    handleSessionException(e);
					svrVal = m_idmObj.docClasses();
				}
				
				// The whole array is converted at once and kept, so later calls return the same
				// array object.
				m_libDocClasses = VWIDMDocClass.fromBasicIDMDocClass(
					svrVal,
					this);
			}
			
			return m_libDocClasses;
		}
		catch(ConnectException e)
		{
			throw new VWException("idm.panagon.IDMLibrary.LostConn",
				"Connection lost.  {0}",
				e.getMessage());
		}
		catch(Exception e)
		{
			throw new VWException("idm.panagon.IDMLibrary.docClasses.svr",
				"{0}",
				e.getMessage());
		}
	}
	
	public IVWIDMDocument getDocument(String id) throws VWException
	{
		try
		{
			if (!logon(null))
			{
				throw new VWNoLogonException();
			}
			
			BasicIDMDocument adoc = null;
			
			try
			{
				// Object code 1 asks for a document. The result is cast, so a different object
				// type ends as a ClassCastException wrapped under getDocument.svr.
				adoc = (BasicIDMDocument) m_idmObj.GetObject(1, id);
			}
			catch (Exception e)
			{
			    handleSessionException(e);
			  	adoc = (BasicIDMDocument) m_idmObj.GetObject(1, id);
			}
			
			// No folder is known for a document looked up by id, so null is passed as its parent
			// and only this library is set as owner.
			return new IDMDocument(adoc, null, this);
		}
		catch(ConnectException e)
		{
			throw new VWException("idm.panagon.IDMLibrary.LostConn",
				"Connection lost.  {0}",
				e.getMessage());
		}
		catch(Exception e)
		{
			throw new VWException("idm.panagon.IDMLibrary.getDocument.svr",
				"Failed to get document {0}. {1}",
				id, e.getMessage());
		}
	}
	
	public IVWIDMFolder getFolder(String id) throws VWException
	{
		try
		{
			if (!logon(null))
			{
				throw new VWNoLogonException();
			}
			
			BasicIDMFolder aFolder = null;
			
			try
			{
			    // Code 2 fetches a folder, which is cast the same way as in getDocument.
			    aFolder = (BasicIDMFolder)m_idmObj.GetObject(2, id);
			}
			catch (Exception e)
			{
			    handleSessionException(e);
			    aFolder = (BasicIDMFolder)m_idmObj.GetObject(2, id);
			}
			
			return new IDMFolder(aFolder, null, this);
		}
		catch(ConnectException e)
		{
			throw new VWException("idm.panagon.IDMLibrary.LostConn",
				"Connection lost.  {0}",
				e.getMessage());
		}
		catch(Exception e)
		{
			throw new VWException("idm.panagon.IDMLibrary.getFolder.svr",
				"Failed to get folder {0}. {1}",
				id, e.getMessage());
		}
	}
	
	public IVWIDMItem getCustomObject(String customObjectID) throws VWException
	{
	    // Always throws, before any logon, with a message reporting the operation as not
	    // applicable.
	    throw new VWException("idm.panagon.IDMLibrary.getCustomObject.",
		"Not applicable.");
	}
	
	public IVWIDMItem getStoredSearch(String id) throws VWException
	{
		try
		{
			if (!logon(null))
			{
				throw new VWNoLogonException();
			}
			
			BasicIDMStoredSearch aSearch = null;
			
			try
			{
				// Code 12 fetches a stored search. Codes 1, 2 and 12 are the values that toIDMType
				// produces.
				aSearch = (BasicIDMStoredSearch)m_idmObj.GetObject(12, id);
			}
			catch (Exception e)
			{
			    handleSessionException(e);
				aSearch = (BasicIDMStoredSearch)m_idmObj.GetObject(12, id);
			}
			
			return new IDMStoredSearch(aSearch, null, this);
		}
		catch(ConnectException e)
		{
			throw new VWException("idm.panagon.IDMLibrary.LostConn",
				"Connection lost.  {0}",
				e.getMessage());
		}
		catch(Exception e)
		{
			throw new VWException("idm.panagon.IDMLibrary.getStoredSearch.svr",
				"Failed to get Stored Search {0}. {1}",
				id, e.getMessage());
		}
	}

	/**
	 * The user name is normally filled by the logon result. The server is asked only when it is
	 * still null.
	 */
	public String getActiveUser() throws VWException
	{
		try
		{
			// A logon normally fills m_activeUser through initFromLogonResult, so this server call
			// is reached only when that result carried no user name.
			if (m_activeUser == null)
			{
				if (!logon(null))
				{
					throw new VWNoLogonException();
				}
				
				try
				{
					m_activeUser = m_idmObj.getActiveUser();
				}
				catch (Exception e)
				{
				    handleSessionException(e);
					m_activeUser = m_idmObj.getActiveUser();
				}
			}
			
			return this.m_activeUser;
		}
		catch(ConnectException e)
		{
			throw new VWException("idm.panagon.IDMLibrary.LostConn",
				"Connection lost.  {0}",
				e.getMessage());
		}
		catch(Exception e)
		{
			throw new VWException("idm.panagon.IDMLibrary.getActiveUser.svr",
				"Failed to get user name. {0}",
				e.getMessage());
		}
	}
	
	/**
	 * Users and groups are cached for the life of this object. Logoff does not clear them.
	 */
	public String[] getUsers() throws VWException
	{
		try
		{
			if (m_libUsers == null)
			{
				if (!logon(null))
				{
					throw new VWNoLogonException();
				}
				
				try
				{
				    // A null server answer leaves the cache empty, so the next call asks the
				    // server again.
				    m_libUsers = m_idmObj.getUsers();
				}
				catch (Exception e)
				{
                    handleSessionException(e);
                    m_libUsers = m_idmObj.getUsers();					
				}				
			}
			
			return m_libUsers;
		}
		catch(ConnectException e)
		{
			throw new VWException("idm.panagon.IDMLibrary.LostConn",
				"Connection lost.  {0}",
				e.getMessage());
		}
		catch(Exception e)
		{
			throw new VWException("idm.panagon.IDMLibrary.getUsers.svr",
				"Failed to get users for the library. {0}",
				e.getMessage());
		}
	}
	
	public String[] getGroups() throws VWException
	{
		try
		{
			// Same caching rule as getUsers: the first non-null result is kept for the life of
			// this object.
			if (m_libGroups == null)
			{
				if (!logon(null))
				{
					throw new VWNoLogonException();
				}
				
				try
				{
				    m_libGroups = m_idmObj.getGroups();
				}
				catch (Exception e)
				{
				    handleSessionException(e);
					m_libGroups = m_idmObj.getGroups();					
				}				
			}
			
			return m_libGroups;
		}
		catch(ConnectException e)
		{
			throw new VWException("idm.panagon.IDMLibrary.LostConn",
				"Connection lost.  {0}",
				e.getMessage());
		}
		catch(Exception e)
		{
			throw new VWException("idm.panagon.IDMLibrary.getGroups.svr",
				"Failed to get groups for the library. {0}",
				e.getMessage());
		}
	}
	
	public boolean hasWorkflowLinkSupport()
	{
		// Set once from the library description, so this needs no server call.
		return m_hasROSupport;
	}
	
	public boolean canCreateWorkflowLinkForDocClass(
		String docClass,
		String WfDocID) throws VWException
	{
		// The support check comes before logon, so a library without link support never brings up
		// logon dialogs here.
		if (m_hasROSupport == false)
		{
			throw new VWException(
				"idm.panagon.IDMLibrary.noROSupport",
				"Server has no link support.  Check server configuration.");
		}

		try
		{
			if (!logon(null))
			{
				throw new VWNoLogonException();
			}
			
			try
			{
			    return m_idmObj.canCreateWorkflowLinkForDocClass(docClass, WfDocID);
			}
			catch (Exception e)
			{
			    handleSessionException(e);
				return m_idmObj.canCreateWorkflowLinkForDocClass(docClass, WfDocID);
			}
		}
		catch(Exception e)
		{
			// Every failure, no logon included, is wrapped with only its message. This method has
			// no separate LostConn case.
			throw new VWException("idm.panagon.IDMLibrary.wflLinkCheck1",
				"{0}", e.getMessage());
		}
	}
	
	public boolean canCreateWorkflowLinkForDocID(
		String docID,
		String WfDocID)  throws VWException
	{
		// Same flow as the document-class variant, but the check is made for a document id.
		if (m_hasROSupport == false)
		{
			throw new VWException(
				"idm.panagon.IDMLibrary.noROSupport",
				"Server has no link support.  Check server configuration.");
		}

		try
		{
			if (!logon(null))
			{
				throw new VWNoLogonException();
			}
			
			try
			{
			    return m_idmObj.canCreateWorkflowLinkForDocID(docID, WfDocID);
			}
			catch (Exception e)
			{
			    handleSessionException(e);
				return m_idmObj.canCreateWorkflowLinkForDocID(docID, WfDocID);
			}
		}
		catch(Exception e)
		{
			throw new VWException("idm.panagon.IDMLibrary.wflLinkCheck1",
				"{0}", e.getMessage());
		}
	}
	
	public IVWIDMLink createWorkflowLink(
		String docClass,
		String docID,
		String name,
		String subject,
		String wfDefDocID,
		String wfTitle,
		int eventType,
		String expression) throws VWException
	{
		if (m_hasROSupport == false)
		{
			throw new VWException(
				"idm.panagon.IDMLibrary.noROSupport",
				"Server has no link support.  Check server configuration.");
		}
		
		// Exactly one of docClass or docID must be given, and wfDefDocID is required.
		if ( ((docClass != null) && (docID != null))||
			 ((docClass == null) && (docID == null))||
			 (wfDefDocID == null))
		{
			// For example, docClass "Invoice" with docID null and wfDefDocID "W1" passes. Setting
			// both docClass and docID, or neither, fails here before logon.
			throw new VWException("idm.panagon.IDMLibrary.CreateWorkflowLink3",
				"Invalid parameters.");
		}

		try
		{
			if (!logon(null))
			{
				throw new VWNoLogonException();
			}
			
			BasicIDMDocument adoc = null;
			
			// make sure that the workflow document is not archived.
			try
			{
				// The workflow definition is read as a document (object code 1) so that its
				// archived flag can be checked before the link is made.
				adoc = (BasicIDMDocument) m_idmObj.GetObject(1, wfDefDocID);
			}
			catch (Exception e)
			{
			    handleSessionException(e);
			  	adoc = (BasicIDMDocument) m_idmObj.GetObject(1, wfDefDocID);
			}
			
			// Linking to an archived workflow definition is refused before any link is created.
			if (adoc.isArchived)
			{
				throw new Exception("Cannot link to archived document!.");
			}
			
			BasicIDMWorkflowLink res = null;
			
			try
			{
			    res = m_idmObj.createWorkflowLink(docClass, docID,
			    	name, subject, wfDefDocID, wfTitle, eventType, expression);
			}
			catch (Exception e)
			{
			    handleSessionException(e);
				res = m_idmObj.createWorkflowLink(docClass, docID,
					name, subject, wfDefDocID, wfTitle, eventType, expression);
			}
			
			// The server's link is wrapped with this library as owner.
			return VWIDMLink.createLink(res, this);
		}
		catch(Exception e)
		{
			throw new VWException("idm.panagon.IDMLibrary.CreateWorkflowLink4",
				"Failed to create workflow link. {0}",
				e.getMessage());
		}
	}
	
	public IVWIDMLink[] getWorkflowLinks(
		String docClass,
		String docID,
		String wfDefID,
		int eventType,
		int isolatedRegion) throws VWException
	{
		if (m_hasROSupport == false)
		{
			throw new VWException(
				"idm.panagon.IDMLibrary.noROSupport",
				"Server has no link support.  Check server configuration.");
		}
		
		// At least one of docClass, docID or wfDefID is needed, and docClass and docID may not
		// both be set.
		if ((docClass == null) && (docID == null) && (wfDefID == null)||
			((docClass != null) && (docID != null)))
			
		{
			// && binds tighter than ||, so the first clause is true only when all three are null.
			// For example, only wfDefID "W1" is accepted, while docClass "C" with docID "D" is
			// refused whatever wfDefID is.
			throw new VWException("idm.panagon.IDMLibrary.getWLink",
				"Invalid parameters.");
		}
		
		try
		{
			if (!logon(null))
			{
				throw new VWNoLogonException();
			}
            
			BasicIDMWorkflowLink[] res = null;
			
			try
			{
			    // eventType and isolatedRegion are passed through without any check.
			    res = m_idmObj.getWorkflowLinks(
			    	docClass, docID, wfDefID, eventType, isolatedRegion);
			}
			catch (Exception e)
			{
			    handleSessionException(e);
				res = m_idmObj.getWorkflowLinks(
					docClass, docID, wfDefID, eventType, isolatedRegion);
			}
			
			return VWIDMLink.createLinks(res, this);
		}
		catch(Exception e)
		{
			throw new VWException("idm.panagon.IDMLibrary.getWLink2",
				"Failed to retrieve workflow links. {0}",
				e.getMessage());
		}
	}
	
	//END IVWLIBRARY INTERFACE
	
	//BEGIN OVERRIDES FROM Object
	
	public String toString()
	{
		// Unlike getCanonicalName, there is no leading item type: type 2 and id "Lib" give
		// "2:Lib".
		return Integer.toString(m_libType) + ":" + m_id;
	}
	
	//END OVERRIDES FROM Object
	
	//BEGIN NON-INTERFACE METHODS
	
	public void logoff() throws VWException
	{
		String m_method = "logoff(" + m_id + ")";
		
		// When the flag is already false, nothing is sent to the server and the stored auth info
		// stays in place.
		if (!m_isLoggedOn)
		{
			logger.log(Level.FINEST, m_className, m_method, " already logged off.");
			return;
		}
		
		try
		{
			// Fetches the current object so that Logoff reaches the session the parent holds for
			// this library.
			getIDMObj(false);
            if (m_isLoggedOn && m_idmObj != null)
            {
			    m_idmObj.Logoff();
			    logger.log(Level.FINEST, m_className, m_method, " logged off.");
            }
			// These resets, the auth info removal and the IDMWS logoff run only after the server
			// Logoff returns. An exception from it jumps to the catch below with the local state
			// unchanged.
			m_isLoggedOn = false;
			m_activeUser = null;
			m_libDocClasses = null;
			
			// delete the entry for this library if it is in the table
			VWIDMAuthToken token = null;
			VWIDMAuthToken.setLibAuthInfo(m_id, token);
			
			if (m_bLoggedOnToIDMWS)
			{
			    // Unregisters from IDMWS only when this library registered itself, then clears the
			    // flag.
			    VWIDMAuthToken.IDMWS_LibLogoff(m_id);
			    m_bLoggedOnToIDMWS = false;
			}

		}
		catch(Exception e)
		{
			// We can be calling logoff from cleanup so if we get an exception
			// we just go on like nothing happened.
			logger.throwing(m_className, "logoff--IGNORABLE?", e);
		}
	}
	
	/**
	 * Explicit logon that replaces any current session. logoff runs first, which clears the stored
	 * auth info. Only a successful logon stores name, pw and group again, in the unwrapped form. A
	 * null name or pw is passed to the server as null.
	 */
	public void logon(
		String name,
		String pw,
		String group) throws VWException
	{
		String m_method = "logon:" + name;
		
		logger.entering(m_className, m_method);
		
		try
		{
			String encryptedName = null;
			String encryptedPw = null;
			
			// Here any non-null name and password are wrapped, even empty ones. The group is
			// passed unwrapped, and null stays null.
			if (name != null)
			{
				VWCapsule c = new VWCapsule(name);
				encryptedName = c.getStr();
			}
			if (pw != null)
			{
				VWCapsule c = new VWCapsule(pw);
				encryptedPw = c.getStr();
			}
			
			try
			{
				getIDMObj(false);
				// logoff runs first so the new logon replaces any session. Since logoff catches
				// its own errors, a failed logoff does not stop the logon.
				logoff();

				logger.info(m_className, m_method, "After logoff.");
				
				// The result sets all session fields. A refused logon leaves m_isLoggedOn false,
				// and nothing is stored.
				initFromLogonResult(m_idmObj.Logon(encryptedName, encryptedPw, group));
				logger.info( m_className, m_method, "Finished logon " + new Boolean(m_isLoggedOn).toString());
			}
			catch (ConnectException ce)
			{
				getIDMObj(true);
				initFromLogonResult(m_idmObj.Logon(encryptedName, encryptedPw, group));
				logger.info( m_className, m_method, "Finished logon (Again)" + new Boolean(m_isLoggedOn).toString());
			}
			
			if (m_isLoggedOn)
			{
                // Stores the caller's plain values, not the wrapped ones, as this library's auth
                // info.
                VWIDMAuthToken.setLibAuthInfo(m_id, name, pw, group);
                traceUser();
			}
		}
		catch(Exception e)
		{
			String msg = null;
			
			if (e == null) msg = "EXCEPTION is NULL";
			else msg = e.getMessage();
			
			// Every failure becomes a VWException that carries only the original message.
			VWException vwe = new VWException(
				"idm.panagon.IDMLibrary.logon", "{0}", msg);
			logger.throwing(m_className, m_method, vwe);
			throw vwe;
		}
		finally
		{
			logger.exiting(m_className, m_method);
		}
	}
	
	/**
	 * Logs on with a token after logging off. A null or empty token is accepted only when network
	 * credentials are enabled. In that case unified logon is attempted, and a failure throws.
	 * VWExceptions pass through unchanged. Everything else is wrapped.
	 */
	public void logonWithToken(String token) throws VWException
	{
		String m_method = "logonWithToken(" + m_id + ")";
		logger.entering(m_className, m_method);

		try
		{
			try
			{
				getIDMObj(false);
	
				// logoff runs before either logon branch, so even an invalid token ends the
				// previous session.
				logoff();
				if(  logger.isFinest() == true  )
				    logger.finest(m_className, m_method,  "After logoff.");
                
                // A non-empty token always goes to LogonWithToken. The network-credential branch
                // is used only for a null or empty token.
                if(  token != null  &&  token.length() != 0  )
                {
                	if(  logger.isFinest() == true  )
                		logger.finest(m_className, m_method,  "let's logon with token..");
			
                	// A refused token leaves m_isLoggedOn false without an exception, so the
                	// caller must check isLoggedOn.
                	initFromLogonResult(m_idmObj.LogonWithToken(token));

                	logger.info( m_className, m_method,  "Finished logonWithToken " + new Boolean(m_isLoggedOn).toString());
                }
                else
                {
                	if(  logger.isFinest() == true  )
                		logger.finest(m_className, m_method,  "empty token..");
                	
                	// without a token, only the network credentials can be used
		            if ( ! m_useNWCred )
		            {
			            // This is thrown inside the outer try, and the catch at the end rethrows
			            // VWExceptions as they are.
			            throw new VWException(
			            	"idm.panagon.IDMLibrary.logonWithToken.invalidToken",
			                "Invalid token.");
		            }
		            
		        	if(  logger.isFinest() == true  )
		        		logger.finest(m_className, m_method,  "try Unified Logon.");
		            
		            //do unified logon
		            try
		            {
		                NTSecurity sec = null;
		                SSPIClient client = null;
		                
				        try
		                {
				            
				          	// Same unified logon steps as in logon(null), but failures here are
				          	// not ignored: the catch below logs them at FINE and rethrows them.
				          	sec = new NTSecurity();
				    		
				    	    NTSecurityToken tok = sec.getCurrentThreadToken();
				    	    if(  logger.isFinest() == true  )
		                    {
				    	    	logger.finest( m_className,
				    	    	m_method,  "Current thread user = " + tok.toString() );	
				    	    }	
		                    
		                    // client on combase side
		                    client = sec.getSSPIClient();
		                    if (client.authenticate())
		                    {
		                        // server on ContentEngine side
		                        SSPISecHandle svrContext = client.getServerContext();
		                        initFromLogonResult(m_idmObj.LogonWithNWCredential(svrContext, tok.toString()));
		                    }
		                }
				        finally
				        {
		                    // Terminate the client.
		                    if (client != null)
		                    {
		                        try
		                        {
		                            client.terminate();
		                        }
		                        catch (Exception e)
		                        {
		                        }
		                    }
				        }
		                
		                // Reaching this point without a session, for example when authenticate
		                // returned false, is reported as a failed unified logon.
		                if (!m_isLoggedOn)
		                    {		       	
				            throw new VWException(
				            	"idm.panagon.IDMLibrary.logonWithToken.failedUnifiedLogon",
				                "Unified Logon Failed.");
				        }
		                if(  logger.isFinest() == true  )
		        			logger.finest(m_className, m_method,  "Unified Logon OK.");
		            }
		            catch (Throwable t)
		            {
	                	logger.log(Level.FINE, m_className, m_method, ":Unified Logon", t);
	                	// A rethrown ConnectException is caught by the handler below. Every other
	                	// Throwable goes to the outer catch.
	                	throw t;
		            }
                }
			}
			catch (ConnectException ce)
			{
			    //on RMI then m_idmObj may be disconnected, pls refresh..
				getIDMObj(true);
				initFromLogonResult(m_idmObj.LogonWithToken(token));
			}
		}
		catch(Throwable e)
		{
			// VWExceptions, such as the invalid-token and failed-unified-logon errors above, keep
			// their own keys. Anything else is wrapped under the logonWithToken key.
			if (e instanceof VWException) throw ((VWException) e);
			
			String msg = null;
			
			if (e == null) msg = "EXCEPTION is NULL";
			else msg = e.getMessage();
			
			VWException vwe = new VWException(
				"idm.panagon.IDMLibrary.logonWithToken", "{0}", msg);
			logger.throwing(m_className, m_method, vwe);
			throw vwe;
		}
        finally
        {
        	logger.exiting(m_className, m_method);
        }
	}
	
	/**
	 * Returns the server's basic document as it is, without wrapping it into an IDMDocument. Every
	 * failure, a lost connection included, is reported under the generic svrError key with its
	 * message.
	 */
	public BasicIDMDocument getDocBasicProps(String id) throws VWException
	{
		try
		{
			if (!logon(null))
			{
				throw new VWNoLogonException();
			}
			
			try
			{
			    return m_idmObj.getDocBasicProps(id);
			}
			catch (Exception e)
			{
			    handleSessionException(e);
				return m_idmObj.getDocBasicProps(id);
			}
		}
		catch(Exception e)
		{
			throw new VWException("idm.panagon.IDMLibrary.svrError",
				"{0}", e.getMessage());
		}
	}
	
	/**
	 * The version list is returned raw. Because the IS check runs before logon, IS libraries fail
	 * without any server contact.
	 */
	public BasicIDMDocument[] getDocVersions(String id) throws VWException
	{ 
		if ( isISLibrary() )
		{
		    throw new VWException(
		    	"idm.panagon.IDMLibrary.ISLibrary",
		    	"Not allowed for IS Libraries.");
		}
	    
		try
		{
			if (!logon(null))
			{
				throw new VWNoLogonException();
			}
			
			try
			{
			    return m_idmObj.getDocVersions(id);
			}
			catch (Exception e)
			{
			    handleSessionException(e);
			    return m_idmObj.getDocVersions(id);
			}
		}
		catch(Exception e)
		{
			throw new VWException("idm.panagon.IDMLibrary.svrError",
				"{0}", e.getMessage());
		}
	}
	
	/**
	 * Returns the content bytes exactly as the server sends them. IS libraries are refused first.
	 */
	public byte[] checkoutVersionContent(String id) throws VWException
	{
		if ( isISLibrary() )
		{
		    throw new VWException(
		    	"idm.panagon.IDMLibrary.ISLibrary",
		    	"Not allowed for IS Libraries.");
		}
	    
		try
		{
			if (!logon(null))
			{
				throw new VWNoLogonException();
			}
			
			try
			{
			    return m_idmObj.checkoutVersionContent(id);
			}
			catch (Exception e)
			{
			    handleSessionException(e);
				return m_idmObj.checkoutVersionContent(id);
			}
		}
		catch(Exception e)
		{
			throw new VWException("idm.panagon.IDMLibrary.svrError",
				"{0}", e.getMessage());
		}
	}
	
	/**
	 * Same flow as checkoutVersionContent, but it calls the copy operation.
	 */
	public byte[] copyVersionContent(String id) throws VWException
	{
		if ( isISLibrary() )
		{
		    throw new VWException(
		    	"idm.panagon.IDMLibrary.ISLibrary",
		    	"Not allowed for IS Libraries.");
		}
	    
		try
		{
			if (!logon(null))
			{
				throw new VWNoLogonException();
			}
			
			try
			{
			    return m_idmObj.copyVersionContent(id);
			}
			catch (Exception e)
			{
			    handleSessionException(e);
				return m_idmObj.copyVersionContent(id);
			}
		}
		catch(Exception e)
		{
            throw new VWException("idm.panagon.IDMLibrary.svrError",
				"{0}", e.getMessage());
		}
	}
	
	/**
	 * Sends the content and file name to the server and returns the server's updated document
	 * description without wrapping it.
	 */
	public BasicIDMDocument checkinVersionContent(
		String id,
		byte[] docContents,
		String fileName) throws VWException 
	{
		if ( isISLibrary() )
		{
		    throw new VWException(
		    	"idm.panagon.IDMLibrary.ISLibrary",
		    	"Not allowed for IS Libraries.");
		}
	    
		try
		{
			if (!logon(null))
			{
				throw new VWNoLogonException();
			}
			
			try
			{
			    return m_idmObj.checkinVersionContent(id, docContents, fileName);
			}
			catch (Exception e)
			{
			    handleSessionException(e);
				return m_idmObj.checkinVersionContent(id, docContents, fileName);
			}
		}
		catch(Exception e)
		{
			throw new VWException("idm.panagon.IDMLibrary.svrError",
				"{0}", e.getMessage());
		}
	}
	
	/**
	 * Returns the server's document description after the call. IS libraries are refused before
	 * logon.
	 */
	public BasicIDMDocument cancelCheckout(String id) throws VWException
	{
		if ( isISLibrary() )
		{
		    throw new VWException(
		    	"idm.panagon.IDMLibrary.ISLibrary",
		    	"Not allowed for IS Libraries.");
		}
	    
		try
		{
			if (!logon(null))
			{
				throw new VWNoLogonException();
			}
			
			try
			{
			    return m_idmObj.cancelCheckout(id);
			}
			catch (Exception e)
			{
			    handleSessionException(e);
				return m_idmObj.cancelCheckout(id);
			}
		}
		catch(Exception e)
		{
			throw new VWException("idm.panagon.IDMLibrary.svrError",
				"{0}", e.getMessage());
		}
	}
	
	/**
	 * Same flow as cancelCheckout, calling markCheckout on the server.
	 */
	public BasicIDMDocument markCheckout(String id) throws VWException
	{ 
		if ( isISLibrary() )
		{
		    throw new VWException(
		    	"idm.panagon.IDMLibrary.ISLibrary",
		    	"Not allowed for IS Libraries.");
		}
	    
		try
		{
			if (!logon(null))
			{
				throw new VWNoLogonException();
			}
			
			try
			{
			    return m_idmObj.markCheckout(id);
			}
			catch (Exception e)
			{
			    handleSessionException(e);
				return m_idmObj.markCheckout(id);
			}
		}
		catch(Exception e)
		{
			throw new VWException("idm.panagon.IDMLibrary.svrError",
				"{0}", e.getMessage());
		}
	}
	
	/**
	 * Unlike getDocClass, lost connections are not reported separately here, and every failure
	 * becomes svrError.
	 */
	public IVWIDMDocClass getDocClassForDoc(String id) throws VWException
	{
		try
		{
			if (!logon(null))
			{
				throw new VWNoLogonException();
			}
			
			BasicIDMDocClass docClass = null;
			
			try
			{
			    docClass = m_idmObj.getDocClassForDoc(id);
			}
			catch (Exception e)
			{
			    handleSessionException(e);
				docClass = m_idmObj.getDocClassForDoc(id);
			}
			
			return VWIDMDocClass.fromBasicIDMDocClass(docClass, this);
		}
		catch(Exception e)
		{
			throw new VWException("idm.panagon.IDMLibrary.svrError",
				"{0}", e.getMessage());
		}
	}

	/**
	 * Child links are wrapped into IVWIDMLink objects with this library as owner.
	 */
	public IVWIDMLink[] getChildWorkflowLinks(String id, int eventType, int isolatedRegion) throws VWException
	{ 
		if ( isISLibrary() )
		{
		    throw new VWException(
		    	"idm.panagon.IDMLibrary.ISLibrary",
		    	"Not allowed for IS Libraries.");
		}
	    
		try
		{
			if (!logon(null))
			{
				throw new VWNoLogonException();
			}
			
			BasicIDMWorkflowLink[] res = null;
			
			try
			{
			    res = m_idmObj.getChildWorkflowLinks(id, eventType, isolatedRegion);
			}
			catch (Exception e)
			{
			    handleSessionException(e);
				res = m_idmObj.getChildWorkflowLinks(id, eventType, isolatedRegion);
			}
			
			return VWIDMLink.createLinks(res, this); 
		}
		catch(Exception e)
		{
			throw new VWException("idm.panagon.IDMLibrary.svrError",
				"{0}", e.getMessage());
		}
	}
	
	/**
	 * Unlike getChildWorkflowLinks, the server's link array is returned unwrapped. evalExpr is
	 * passed through untouched.
	 */
	public BasicIDMWorkflowLink[] getDocWorkflowLinksForLaunch(
		String id, int eventType, int isolatedRegion, boolean evalExpr) throws VWException
	{
		if ( isISLibrary() )
		{
		    throw new VWException(
		    	"idm.panagon.IDMLibrary.ISLibrary",
		    	"Not allowed for IS Libraries.");
		}
	    
		try
		{
			if (!logon(null))
			{
				throw new VWNoLogonException();
			}
			
			BasicIDMWorkflowLink[] res = null;
			try
			{
			    res = m_idmObj.getDocWorkflowLinksForLaunch(id, eventType, isolatedRegion, evalExpr);
			}
			catch (Exception e)
			{
			    handleSessionException(e);
				res = m_idmObj.getDocWorkflowLinksForLaunch(id, eventType, isolatedRegion, evalExpr);
			}
			
			return res; 	
		}
		catch(Exception e)
		{
			throw new VWException("idm.panagon.IDMLibrary.svrError",
				"{0}", e.getMessage());
		}
	}

	/**
	 * Reads one document property from the server on each call, and nothing is cached.
	 */
	public Object getDocProp(String id, String propName) throws VWException
	{
		try
		{
			if (!logon(null))
			{
				throw new VWNoLogonException();
			}
			
			try
			{
			    return m_idmObj.getDocProp(id, propName);
			}
			catch (Exception e)
			{
			    handleSessionException(e);
			    return m_idmObj.getDocProp(id, propName);
			}
		}
		catch(Exception e)
		{
			throw new VWException("idm.panagon.IDMLibrary.svrError",
				"{0}", e.getMessage());
		}
	}
	
	/**
	 * The name and value arrays are sent as given. Nothing is queued in m_props, unlike save.
	 */
	public void setDocProps(
		String id,
		String[] propNames,
		Object[] propVals) throws VWException
	{
		try
		{
			if (!logon(null))
			{
				throw new VWNoLogonException();
			}
			
			try
			{
			    m_idmObj.setDocProps(id, propNames, propVals);
			}
			catch (Exception e)
			{
			    handleSessionException(e);
			    m_idmObj.setDocProps(id, propNames, propVals);
			}
		}
		catch(Exception e)
		{
			throw new VWException("idm.panagon.IDMLibrary.svrError",
				"{0}", e.getMessage());
		}
	}
	
	
	/**
	 * Returns a fresh basic document description from the server, unwrapped.
	 */
	public BasicIDMDocument refreshDoc(String id) throws VWException
	{
		try
		{
			if (!logon(null))
			{
				throw new VWNoLogonException();
			}
			
			try
			{
			    return m_idmObj.refreshDoc(id);
			}
			catch (Exception e)
			{
			    handleSessionException(e);
			    return m_idmObj.refreshDoc(id);
			}
		}
		catch(Exception e)
		{
			throw new VWException("idm.panagon.IDMLibrary.svrError",
				"{0}", e.getMessage());
		}
	}
	
	/**
	 * Unlike initContents and performQuery, the folder's items are returned as basic server
	 * objects without wrapping.
	 */
	public BasicIDMItem[] getFolderContents(String id) throws VWException
	{
		try
		{
			if (!logon(null))
			{
				throw new VWNoLogonException();
			}
			
			try
			{
			    return m_idmObj.getFolderContents(id);
			}
			catch (Exception e)
			{
			    handleSessionException(e);
			    return m_idmObj.getFolderContents(id);
			}
		}
		catch(Exception e)
		{
			throw new VWException("idm.panagon.IDMLibrary.svrError",
				"{0}", e.getMessage());
		}
	}
	
	/**
	 * bufferSize is handed to the server's paging call, and nothing is cached, unlike
	 * listContents.
	 */
	public BasicIDMFolderContents getFolderContentsWithPaging(
		String id, int bufferSize) throws VWException
	{
	    try
		{
			if (!logon(null))
			{
				throw new VWNoLogonException();
			}
			
			try
			{
		        return m_idmObj.getFolderContentsWithPaging(id, bufferSize);
			}
			catch (Exception e)
			{
			    handleSessionException(e);
		        return m_idmObj.getFolderContentsWithPaging(id, bufferSize);
			}
		}
		catch(Exception e)
		{
			throw new VWException("idm.panagon.IDMLibrary.svrError",
				"{0}", e.getMessage());
		}
	}
	
	/**
	 * Reads one folder property per call, straight from the server.
	 */
	public Object getFolderProp(String id, String propName) throws VWException
	{
		try
		{
			if (!logon(null))
			{
				throw new VWNoLogonException();
			}
			
			try
			{
			    return m_idmObj.getFolderProp(id, propName);
			}
			catch (Exception e)
			{
			    handleSessionException(e);
			    return m_idmObj.getFolderProp(id, propName);
			}
		}
		catch(Exception e)
		{
			throw new VWException("idm.panagon.IDMLibrary.svrError",
				"{0}", e.getMessage());
		}
	}
	
	/**
	 * Folder properties are written directly, and nothing is queued in m_props as save does.
	 */
	public void setFolderProps(
		String id,
		String[] propNames,
		Object[] propVals) throws VWException
	{
		try
		{
			if (!logon(null))
			{
				throw new VWNoLogonException();
			}
			
			try
			{
			    m_idmObj.setFolderProps(id, propNames, propVals);
			}
			catch (Exception e)
			{
			    handleSessionException(e);
			  	m_idmObj.setFolderProps(id, propNames, propVals);
			}
		}
		catch(Exception e)
		{
			throw new VWException("idm.panagon.IDMLibrary.svrError",
				"{0}", e.getMessage());
		}
	}
	
	/**
	 * Returns a fresh basic folder description from the server, unwrapped.
	 */
	public BasicIDMFolder refreshFolder(String id) throws VWException
	{
		try
		{
			if (!logon(null))
			{
				throw new VWNoLogonException();
			}
			
			try
			{
			    return m_idmObj.refreshFolder(id);
			}
			catch (Exception e)
			{
			    handleSessionException(e);
			    return m_idmObj.refreshFolder(id);
			}
		}
		catch(Exception e)
		{
			throw new VWException("idm.panagon.IDMLibrary.svrError",
				"{0}", e.getMessage());
		}
	}
	
	/**
	 * IS libraries are refused before logon, and other libraries get the raw stored-search
	 * description.
	 */
	public BasicIDMStoredSearch refreshStoredSearch(String id) throws VWException
	{ 
		if ( isISLibrary() )
		{
		    throw new VWException(
		    	"idm.panagon.IDMLibrary.ISLibrary",
		    	"Not allowed for IS Libraries.");
		}
	    
		try
		{
			if (!logon(null))
			{
				throw new VWNoLogonException();
			}
			
			try
			{
			    return m_idmObj.refreshStoredSearch(id);
			}
			catch (Exception e)
			{
			    handleSessionException(e);
			    return m_idmObj.refreshStoredSearch(id);
			}
		}
		catch(Exception e)
		{
			throw new VWException("idm.panagon.IDMLibrary.svrError",
				"{0}", e.getMessage());
		}
	}

	
	/**
	 * Reads the value that the server holds for docId. IS libraries are refused first.
	 */
	public String getVWVersion(String docId) throws VWException
	{ 
		if ( isISLibrary() )
		{
		    throw new VWException(
		    	"idm.panagon.IDMLibrary.ISLibrary",
		    	"Not allowed for IS Libraries.");
		}
	    
		try
		{
			if (!logon(null))
			{
				throw new VWNoLogonException();
			}
			
			try
			{
			    return m_idmObj.getVWVersion(docId);
			}
			catch (Exception e)
			{
			    handleSessionException(e);
			    return m_idmObj.getVWVersion(docId);
			}
		}
		catch(Exception e)
		{
			throw new VWException("idm.panagon.IDMLibrary.svrError",
				"{0}", e.getMessage());
		}
	}
	
	/**
	 * Writes vwVersion for docId on the server, and returns nothing on success.
	 */
	public void setVWVersion(String docId, String vwVersion)  throws VWException
	{ 
		if ( isISLibrary() )
		{
		    throw new VWException(
		    	"idm.panagon.IDMLibrary.ISLibrary",
		    	"Not allowed for IS Libraries.");
		}
	    
		try
		{
			if (!logon(null))
			{
				throw new VWNoLogonException();
			}
			
			try
			{
			    m_idmObj.setVWVersion(docId, vwVersion);
			}
			catch (Exception e)
			{
			    handleSessionException(e);
			    m_idmObj.setVWVersion(docId, vwVersion);
			}
		}
		catch(Exception e)
		{
			throw new VWException("idm.panagon.IDMLibrary.svrError",
				"{0}", e.getMessage());
		}
	}
	
	/**
	 * Unlike the four public link methods, this one and the two below check only for IS libraries
	 * and not m_hasROSupport.
	 */
	public void saveWorkflowLink(BasicIDMWorkflowLink link) throws VWException
	{ 
		if ( isISLibrary() )
		{
		    throw new VWException(
		    	"idm.panagon.IDMLibrary.ISLibrary",
		    	"Not allowed for IS Libraries.");
		}
	    
		try
		{
			if (!logon(null))
			{
				throw new VWNoLogonException();
			}
			
			try
			{
			    m_idmObj.saveWorkflowLink(link);
			}
			catch (Exception e)
			{
			    handleSessionException(e);
			    m_idmObj.saveWorkflowLink(link);
			}
		}
		catch(Exception e)
		{
			throw new VWException("idm.panagon.IDMLibrary.svrError",
				"{0}", e.getMessage());
		}
	}
	
	/**
	 * The link is removed by id, using the same guard and retry pattern as saveWorkflowLink.
	 */
	public void deleteWorkflowLink(String linkId) throws VWException
	{ 
		if ( isISLibrary() )
		{
		    throw new VWException(
		    	"idm.panagon.IDMLibrary.ISLibrary",
		    	"Not allowed for IS Libraries.");
		}
	    
		try
		{
			if (!logon(null))
			{
				throw new VWNoLogonException();
			}
			
			try
			{
			    m_idmObj.deleteWorkflowLink(linkId);
			}
			catch (Exception e)
			{
			    handleSessionException(e);
			    m_idmObj.deleteWorkflowLink(linkId);
			}
		}
		catch(Exception e)
		{
			throw new VWException("idm.panagon.IDMLibrary.svrError",
				"{0}", e.getMessage());
		}
	}
	
	/**
	 * Success is a normal return, and a rejection arrives as an exception wrapped under svrError.
	 */
	public void validateWorkflowLink(BasicIDMWorkflowLink link) throws VWException
	{ 
		if ( isISLibrary() )
		{
		    throw new VWException(
		    	"idm.panagon.IDMLibrary.ISLibrary",
		    	"Not allowed for IS Libraries.");
		}
	    
		try
		{
			if (!logon(null))
			{
				throw new VWNoLogonException();
			}
			
			try
			{
			    m_idmObj.validateWorkflowLink(link);
			}
			catch (Exception e)
			{
			    handleSessionException(e);
			    m_idmObj.validateWorkflowLink(link);
			}
		}
		catch(Exception e)
		{
			throw new VWException("idm.panagon.IDMLibrary.svrError",
				"{0}", e.getMessage());
		}
	}
	
	//END NON-INTERFACE METHODS

	//BEGIN INTERNAL NON-API FUNCTIONS
	
	// Is the library a Document Service library?
	protected boolean isDSLibrary()
	{
	    // Library type 2 is a Document Service library and type 1 an IS library. The checks above
	    // that refuse IS libraries run before any logon.
	    return ( this.m_libType == 2 );
	}
	
	protected boolean isISLibrary()
	{
	    return ( this.m_libType == 1 );
	}
	
	/**
	 * Returns null, not an empty array, when nothing matches. Result types other than folder,
	 * document and stored search become null entries.
	 */
	public IVWIDMItem[] performQuery(Hashtable querySpecification) throws VWException
	{
		try
		{
			if (!logon(null))
			{
				throw new VWNoLogonException();
			}
			
			BasicIDMItem[] res = null;
			
			try
			{
			    // The query table is sent to the server unchanged.
			    res = m_idmObj.performQuery(querySpecification);
			}
			catch (Exception e)
			{
			    handleSessionException(e);
			    res = m_idmObj.performQuery(querySpecification);
			}
			
			if (res == null || res.length == 0)
			{
				return null;
			}
			
			IDMItem[] retVal = new IDMItem[res.length];
			for (int i = 0; i < res.length; i++)
			{
				// Results are checked in this order, and each one gets this library as both parent
				// and owner, unlike getDocument, which passes a null parent.
				if (res[i] instanceof BasicIDMFolder)
					retVal[i] = new IDMFolder((BasicIDMFolder)res[i], this, this);
				else if (res[i] instanceof BasicIDMDocument)
					retVal[i] = new IDMDocument((BasicIDMDocument)res[i], this, this);
				else if (res[i] instanceof BasicIDMStoredSearch)
					retVal[i] = new IDMStoredSearch((BasicIDMStoredSearch)res[i], this, this);
				else
				    retVal[i] = null;
			}
			
			return retVal;
		}
		catch(ConnectException e)
		{
			throw new VWException("idm.panagon.IDMLibrary.LostConn",
				"Connection lost.  {0}",
				e.getMessage());
		}
		catch(Exception e)
		{
			throw new VWException("idm.panagon.IDMLibrary.performQuery.svr",
				"Failed to do query. {0}",
				e.getMessage());
		}
	}

	// Maps a toolkit object type to the server's object type.
	private static int toIDMType(int vwidmType) throws Exception
	{
	    // Toolkit codes 2, 3 and 4 map to the server codes used with GetObject: 3 becomes 1, the
	    // code getDocument passes, and 4 becomes 12, the code getStoredSearch passes.
	    switch (vwidmType)
	    {
			case 2 :
				return 2;
			case 3 :
				return 1;
			case 4 :
				return 12;
	        default :
	            // Thrown as a VWException. In getPropertyDescriptions it reaches the generic catch
	            // and is wrapped again under getPropertyDescription.svr.
	            throw new VWException("idm.panagon.IDMLibrary.toIDMType", "Unrecognized object type.");
	    }
	}
	
	public IVWIDMPropertyDescription[] getPropertyDescriptions(int objType) throws VWException
	{
		try
		{
		    // Mapping happens before logon, so an unknown type fails without contacting the
		    // server.
		    objType = toIDMType(objType);
		    
			if (!logon(null))
			{
				throw new VWNoLogonException();
			}
			
			BasicIDMPropertyDescription[] res = null;
			
			try
			{
			    res = m_idmObj.getPropertyDescriptions(objType);
			}
			catch (Exception e)
			{
			    handleSessionException(e);
			 	res = m_idmObj.getPropertyDescriptions(objType);
			}
			
			// A null server result is passed back as null instead of an empty array.
			if (res == null)
			{
				return null;
			}
			
			return VWIDMPropertyDescription.fromBasicIDMPropertyDescription(res);
		}
		catch(ConnectException e)
		{
			throw new VWException("idm.panagon.IDMLibrary.LostConn",
				"Connection lost.  {0}",
				e.getMessage());
		}
		catch(Exception e)
		{
			throw new VWException("idm.panagon.IDMLibrary.getPropertyDescription.svr",
				"Failed to get property description for the library. {0}",
				e.getMessage());
		}
	}
	
	public void initForLinking(
		String vwRouterURL,
		String name,
		String pw,
		String token) throws VWException
	{
		try
		{
			if (!logon(null))
			{
				throw new VWNoLogonException();
			}
			
			try
			{
			    // The URL, name, password and token are passed as given, without the VWCapsule
			    // wrapping used by the logon methods.
			    m_idmObj.initForLinking(vwRouterURL, name, pw, token);
			}
			catch (Exception e)
			{
			    handleSessionException(e);
				m_idmObj.initForLinking(vwRouterURL, name, pw, token);
			}
		}
		catch(ConnectException e)
		{
			throw new VWException("idm.panagon.IDMLibrary.LostConn",
				"Connection lost.  {0}",
				e.getMessage());
		}
		catch(Exception e)
		{
			throw new VWException("idm.panagon.IDMLibrary.initForLinking.svr",
				"Failed to init library object. {0}",
				e.getMessage());
		}
	}

	/**
	 * Central recovery for a failed server call, so callers can retry that call once. Connect and
	 * remote errors fetch a fresh server object and do a full logon(null). A stale logon does the
	 * logon(null) without reconnecting. A COM error with one of the two session HRESULTs re-logs
	 * on in place. Every other exception is rethrown unchanged. It returns normally only when the
	 * caller should retry.
	 */
	private void handleSessionException(Exception e) throws Exception
	{
		String m_method = "handleSessionException";
		if(  logger.isFinest() == true  )
			logger.finest(  m_className, m_method, "ex=" + e.toString() );
		
		// bRetry marks the two kinds of failure that get a full logon(null) below.
		boolean bRetry = false;
		if (e instanceof ConnectException
		|| e instanceof RemoteException)
		{
	        logger.warning( m_className,
	        	m_method, "retry the logon.." );
			
			// Connect and remote errors first replace the server object, since the old one may not
			// reach the server. If the parent cannot supply a new one, its exception goes to the
			// caller.
			getIDMObj(true);
			logger.warning( m_className,
				m_method, "will retry logon here..!" );
			bRetry = true;
		}
		else if (e instanceof VWIDMStaleLogonException)
		{
	        logger.warning( m_className,
	        	m_method, "Got Stale Logon, retry the logon.." );
	        bRetry = true;
		}
		// Cached session state is cleared before logon(null), because logon returns at once when
		// m_isLoggedOn is still true. Without the reset, no new logon would happen.
		if (bRetry)
		{
			m_isLoggedOn = false;
			m_activeUser = null;
			m_libDocClasses = null;
			
			System.out.println(("Retry logon to library " + this.m_id ));
			
			// This is the full logon chain, which may show dialogs. It can reach
			// logonWithVWIDMAuthToken, which calls this method again for its own failures.
			logon(null);
			if (m_isLoggedOn)
			{
				logger.info( m_className, m_method, "Logged on back OK.. continue..");
			}
			else
			{
				// A failed re-logon throws here so the caller never retries against a session that
				// is not logged on.
				VWException vwe = new VWException(
					"idm.panagon.IDMLibrary.handleSessionException",
					"Failed to retry for IDM session renewal." );
				logger.throwing(m_className, m_method, vwe);
				throw vwe;
			}
		}
		else
		{
			//check if it's something like timeout
			if (e instanceof COMException)
			{	
				// getHResult gives the COM error code, which is written in hex to the log and
				// compared with the two constants.
				long hr = ((COMException)e).getHResult();
				String hResultStr = "HRESULT = " + Long.toHexString(hr);
				if (logger.isFinest())
				{
					logger.finest( m_className, m_method, hResultStr);
				}
				
				// Only these two HRESULTs lead to a re-logon. Any other COM error goes straight
				// back to the caller.
				if (ERRCATALOG_LOGONID_NOT_SET == hr
				|| ERRSESS_NOT_LOGGED_IN == hr)
				{
				    //fall below and retry..
				}
				else
				{
					throw e;
				}
				
				// This path only clears the logged-on flag. The active user and cached document
				// classes are left as they are.
				m_isLoggedOn = false;
				System.out.println(( "Got " + hResultStr + ", retry logon" ));
				
				if (logger.isFinest())
				{
					logger.finest( m_className, m_method, "Handling the timeout logon");
				}
                // optionally log on again with the network credentials
                if (m_useNWCred)
                {
		            // Failures in this unified logon are ignored, except a lost connection, which
		            // is rethrown to the caller.
		            try
		            {
			            NTSecurity sec = null;
			            SSPIClient client = null;
			            
				        try
		                {
			        		sec = new NTSecurity();
			        		NTSecurityToken tok = sec.getCurrentThreadToken();
			        	
		                    // client on combase side
		                    client = sec.getSSPIClient();
		                    if (client.authenticate())
		                    {
		                        // server on ContentEngine side
		                        SSPISecHandle svrContext = client.getServerContext();
		                        // On success, initFromLogonResult sets the flag, which skips the
		                        // plain re-logon below.
		                        initFromLogonResult(m_idmObj.LogonWithNWCredential(svrContext, tok.toString()));
		                        if (logger.isFinest())
		                        {
			                    	logger.finest( m_className,
		                        		m_method, "re-logon OK for " + tok.toString() );
		                        }
		                    }
				        }
		                catch (ConnectException rmiEx)
	                    {
	                        logger.throwing( m_className,
	                        	m_method + ", Unable to use RMI for SSPI", rmiEx );
	                        throw rmiEx;
	                    }
		                catch (Exception ex_ignore)
			            {
			            }
				        finally
				        {
		                    // Terminate the client.
		                    if (client != null)
		                    {
		                        try
		                        {
		                            client.terminate();
		                        }
		                        catch (Exception ex_ignore)
		                        {
		                        }
		                    }
				        }
		            }
		            catch (ConnectException ex)
		            {
		                throw ex;
		            }
		            catch (Throwable t_ignore)
		            {
		            }
                }
                
                // When unified logon was not used or did not succeed, the server object is asked
                // to log on again with null credentials.
                if (!m_isLoggedOn)
	            {
	            	//we failed at unified logon, let's re-auth with
					//what passed from APs
	            	initFromLogonResult(m_idmObj.Logon(null, null, null));
		            if (logger.isFinest())
		            {
		            	logger.finest( m_className, m_method, "re-logon OK");
		            }
	            }
				
				// Reaching here without a logon does not throw. The caller's retry then runs and
				// fails on its own.
				if (!m_isLoggedOn)
				{
					System.out.println(( "Unable to retry logon.." ));
				}
			}
			else
			{
	    		// Every other exception, such as a VWException or a runtime error, goes back
	    		// unchanged. The caller's outer catch then wraps it, and no retry happens.
	    		logger.info( m_className, m_method, "No retry, just get out of here..");
				throw e;
			}
		}
	}
    
    /**
     * VWExceptions, including no logon, pass through unwrapped. Only other exceptions go through
     * session recovery.
     */
    public boolean userCanChangePermissions(String userName, String objectId, int objectType) throws VWException
    {
        boolean bCanChange = false;

        try
        {
            if (!logon(null))
            {
                throw new VWNoLogonException();
            }
            
       		try
       		{
       		    // mapServerType runs inside the try. An invalid type throws a VWException, which
       		    // the next catch rethrows without session recovery.
       		    bCanChange = m_idmObj.userCanChangePermissions(userName, objectId, mapServerType(objectType));
       		}
       		catch (VWException vwE)
       		{
       			throw vwE;
       		}
    		catch (Exception e)
    		{
                handleSessionException(e);
                bCanChange = m_idmObj.userCanChangePermissions(userName, objectId, mapServerType(objectType));                    			    
    		}
        }
		catch (VWException vwE)
		{
			// Rethrowing VWExceptions here keeps their own keys, so a VWNoLogonException reaches
			// the caller as itself.
			throw vwE;
		}
		catch(ConnectException e)
        {
            throw new VWException("idm.panagon.IDMLibrary.LostConn",
                "Connection lost.  {0}",
                e.getMessage());
        }
        catch(Exception e)
        {
            throw new VWException("idm.panagon.IDMLibrary.userCanChangePermissions.svr",
                "Failed to init library object. {0}",
                e.getMessage());
        }

        return bCanChange;
    }
    
    /**
     * Same mapping as toIDMType.
     */
    private int mapServerType(int objectType) throws VWException
    {
    	switch(objectType)
    	{
    	case 2:
    		return 2;
    	case 3:
    		return 1;
    	case 4:
    		return 12;
    	default:
    		// Any code outside 2 to 4, for example 5, throws here with the invalidObjectType key.
    		throw new VWException("idm.panagon.IDMLibrary.invalidObjectType", "Invalid object type.");
    	}
    }
    
    /**
     * Assumes the server returns a document class. A null class ends up as the wrapped failure.
     */
    protected IVWIDMPropertyDescription[] getPropertyDescriptionsForClass(String docClassName) throws VWException
    {
        try
        {
            if (!logon(null))
            {
                throw new VWNoLogonException();
            }
            
            BasicIDMDocClass docClass = null;
            
            try
            {
                // Always asks the server for the class, whatever the docClasses cache holds.
                docClass = m_idmObj.GetDocClass(docClassName);
            }
            catch (Exception e)
            {
            	handleSessionException(e);
            	docClass = m_idmObj.GetDocClass(docClassName);
            }
            
            // Only the class's property descriptions are returned, and the rest of the class is
            // discarded.
            return VWIDMPropertyDescription.fromBasicIDMPropertyDescription(docClass.propDescs);
        }
        catch(ConnectException e)
        {
            throw new VWException("idm.panagon.IDMLibrary.LostConn",
                "Connection lost.  {0}",
                e.getMessage());
        }
        catch(Exception e)
        {
            throw new VWException("idm.panagon.IDMLibrary.getPropertyDescriptionsForClass.svr",
                "Failed to get property descriptions for document class {0}. {1}",
                docClassName, e.getMessage());
        }
    }
    
    public Object[] getDocProps(String id, String[] propNames) throws VWException
    {
        // Prints to standard output on every call, before logon.
        System.out.println( "getting the doc properties for " + id );
        
        try
        {
            if (!logon(null))
            {
                throw new VWNoLogonException();
            }
            
            try
            {
                // The property names are sent as given, and the server's values come back
                // unwrapped.
                return m_idmObj.getDocProps(id, propNames);
            }
            catch (Exception e)
            {
                handleSessionException(e);
                return m_idmObj.getDocProps(id, propNames);
            }
        }
        catch(Exception e)
        {
            throw new VWException("idm.panagon.IDMLibrary.svrError", "{0}", e.getMessage());
        }
    }

    /**
     * Level 1 gives the choices without admin, and level 2 includes admin. Any other level,
     * including 0 before logon, yields null.
     */
    protected String[] getPermissionLevels()
    {
		String[] permissionLevels = null;
		
		switch (m_permissionLevel)
		{
			case 1:
	    		permissionLevels = NO_ADMIN_ACCESSDESCS;
				break;
			case 2:
	    		permissionLevels = ACCESSDESCS;
				break;
			default:
				break;
		}
    		
    	// Returns one of the shared static arrays itself, or null.
    	return permissionLevels;
    }
    
    /**
     * Only marks the item dirty, so contents are rebuilt on the next listing.
     */
    public void refresh() throws VWException
    {
        setDirty();
    }
    
	public IVWIDMDocument createDocumentFromStream(
		String docClass,
		IVWIDMFolder filedInFolder,
		String fileName,
		String[] propNames,
		Object[] propVals,
		String[] granteeNames,
		int[] granteeTypes,
		int[] granteeAccesses,
		InputStream in) throws VWException
	{
		// Always throws, before any logon and without reading the stream.
		throw new VWException("idm.panagon.IDMLibrary.notImplemented.", "Not Implemented.");
	}

	public static String _get_FILE_DATE()
    {
        return "$Date:   06 Jun 2007 23:39:52  $";
    }
    
    public static String _get_FILE_AUTHOR()
    {
        return "$Author:   qdang  $";
    }
    
    public static String _get_FILE_REVISION()
    {
        return "$Revision:   1.34  $";
    }
}
