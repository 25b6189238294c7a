/*
 * Runs the integration service as an RMI server process. main builds a VWIDM. Its constructor
 * reads the port from the registry and binds both this object and a VWNTUtil on that port; binding
 * also initializes the COM library. It then starts the session manager thread and checks that a
 * neighborhood can be loaded. The remote methods create COM session objects and release them in
 * finally. unbind tears these down and exits the process.
 */
package filenet.vw.idm.panagon.api;

import filenet.vw.idm.panagon.com.fnldap.FnLDAPSess;
import filenet.vw.idm.panagon.com.fnldap.LDAPCallResult;
import filenet.vw.idm.panagon.com.fnnfo.SessionManagerKeeper;
import filenet.vw.idm.panagon.com.fnnfo.VWIDMCOM_DLL;
import filenet.vw.idm.panagon.com.sessshr.FnSessShr;
import filenet.vw.ntutil.RegKey;
import filenet.vw.ntutil.security.NTSecurity;
import filenet.vw.ntutil.security.base.VWNTUtil;
import filenet.vw.sysutils.VWRegistryTool;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

public class VWIDM extends java.rmi.server.UnicastRemoteObject implements IVWIDM
{
	/**
	 * A fixed serialVersionUID keeps the serialized class identity stable across builds.
	 */
	private static final long serialVersionUID = 7440L;

	// Class & Method that keep track of the version
	public static String _get_FILE_DATE(){ return "$Date:   19 Jan 2005 20:50:18  $";}
	public static String _get_FILE_AUTHOR(){ return "$Author:   author1  $";}
	public static String _get_FILE_REVISION(){ return "$Revision:   1.10  $";}


	private static String gIDMSvcName = "IDMNeighborhood";
	/**
	 * The constructor overwrites this value, and because it is static, unbind later unbinds from
	 * the same port that was bound.
	 */
	private static int gPort = 32771;
	private static String gNTUtil = VWIDMConstants.VWNTUtilName;
	/**
	 * Kept so unbind can stop the thread during shutdown.
	 */
	private SessionManagerKeeper sessMgrThread = null;

	/**
	 * The port must be read before either bind. bindService initializes the COM library before
	 * getNBH runs. If any step throws, main logs the error and exits with status 101.
	 */
	public VWIDM() throws RemoteException, Exception
	{
	    // Read the port from registry
	    RegKey regKey = new RegKey(
	            1,
	            VWIDMConstants.VWIDMSvcRegKey,
	            2);
	    // The default 0x8003 is 32771, the same number as the static initial value of gPort.
	    gPort = regKey.getIntValue(
	            VWIDMConstants.VWIDMSvc_Port,
	            VWIDMConstants.VWIDMSvc_PortDefVal);

		bindService(gIDMSvcName, gPort, this);
		VWNTUtil aNTSvc = new VWNTUtil();
		aNTSvc.bindService ( gNTUtil, gPort, aNTSvc);
		
		sessMgrThread = new SessionManagerKeeper();
		sessMgrThread.start();
		
		VWIDMDebug.println("See if we can load the VWIDMCOM.dll");
		// The neighborhood is fetched only as a load check and is released at once.
		BasicIDMNBH nbh = getNBH();
		
		VWIDMDebug.println("Neighborhood = " + nbh.label );
		nbh.release(); nbh = null;
		
		regKey = null;
		aNTSvc = null;
	}
	
	/**
	 * Being synchronized makes concurrent remote calls take turns on this instance;
	 * getNBH_LDAPSettings, which passes true instead of false, is not synchronized.
	 */
	public synchronized BasicIDMNBH getNBH() throws RemoteException, Exception
	{
	    VWIDMDebug.println("Getting NBH");
        return FnIDMNeighborhood.getNBH( false);
	}
    
    public IFnIDMLibrary getLibrary(String id, String label, int sysType) throws RemoteException, Exception
    {
    	// Each call builds a new FnIDMLibrary, passing null as the fourth argument.
    	return new FnIDMLibrary( id, label, sysType, null);
    }

    
    /**
     * The token is stored first and the user name, password and group are read afterwards. Any
     * exception gives null, and the finally block releases the session whether the call returned a
     * result or null.
     */
    public BasicIDMAuthItem getAuthItem(String tokenKey) throws RemoteException, Exception
    {
    	FnSessShr sess = null;
    	
    	try
    	{
    		sess = new FnSessShr();
    		
    		sess.putToken( tokenKey );
    		
    		String name = sess.getUserName();
    		String pw = sess.getPassword();
    		String group = sess.getGroupName();
    		
    		return new BasicIDMAuthItem( name, pw, group );
    	}
    	catch( Exception e )
    	{
    		VWIDMDebug.println("VWIDM:getAuthItem catch Exception:" + e.getMessage() );
    		return null;
    	}
    	finally
    	{
    		ComLibHelper.release(sess); sess = null;
    	}
    }
    
    public BasicIDMNBH getNBH_LDAPSettings() throws RemoteException, Exception
    {
        VWIDMDebug.println("Getting NBH LDAPSettings");
        return FnIDMNeighborhood.getNBH( true);
    }
    
    /**
     * Authentication takes two steps: Authenticate yields a token, and Get_Credential exchanges
     * that token, with the same key, for a name and password. A failed isOK at either step returns
     * null, and the group is always null here.
     */
    public BasicIDMAuthItem LDAPAuthenticate(String name, String pw, String DN) throws RemoteException, Exception
    {
    	String key = "<LDAP_SESSION_KEY>";
    	FnLDAPSess sess = null;
    	LDAPCallResult callResult = null;
    	    	
    	try
    	{
    		sess = new FnLDAPSess();
    		callResult = sess.Authenticate( name, pw, DN, key );
    		if( !callResult.isOK() )
    			return null;
    		callResult = sess.Get_Credential( callResult.getToken(), key, 1 );
    		if( !callResult.isOK() )
    			return null;
    		BasicIDMAuthItem res = new BasicIDMAuthItem(callResult.getName(), callResult.getPW(), null);
    		VWIDMDebug.println( "LDAPAuthenticate got " + res.getUserName() );
    		return res;
    	}
    	catch( Exception e )
    	{
    		VWIDMDebug.println("VWIDM:LDAPAuthenticate catch Exception:" + e.getMessage() );
    		return null;
    	}
    	finally
    	{
    		ComLibHelper.release(sess); sess = null;
    	}
    }


    
    /**
     * On failure the error is written to the event log and rethrown, so a constructor that is
     * binding fails as a whole. On success the COM library is initialized after the binding.
     */
    public static void bindService ( String theName, int thePort, VWIDM theObject ) throws Exception
	{
		try
		{
			VWIDMDebug.println( "Entering VWIDM.bindService " + theName + " @ " + Integer.toString(thePort) );

			VWRegistryTool.rebind( theName, theObject, thePort );
			VWIDMDebug.eventLog( 1, theName + " bound to port: " + thePort );
			
			VWIDMCOM_DLL.initLibrary();

		}
		catch ( Exception e )
		{
			String s = "Cannot bind VWIDM, exception=" + e.getMessage() + ", please configure the Integeration Service via eProcess Services Administration tool to use a different port.";
			VWIDMDebug.eventLog( 2, s );
			throw e;
		}
	}

    public void unbind() throws RemoteException, Exception
    {
        // Shutdown order: unbind both services, release NTSecurity, stop the session thread and
        // pause one second, deinitialize the COM library, log, then exit.
        unbindService ( gIDMSvcName, gPort );
        VWNTUtil.unbindService (gNTUtil, gPort);
        NTSecurity.release();
        
        if( sessMgrThread != null)
        {
        	VWIDMDebug.println("Terminating Session Manager Thread.");
        	sessMgrThread.destroy();
        	
        	try { Thread.currentThread().sleep( 1000); } catch ( Exception e ) {}
        }
        
        VWIDMCOM_DLL.deInitLibrary();

        VWIDMDebug.eventLog( 1, "VWIDM terminated normally.");
        // Exiting ends the whole process, so nothing after unbind runs in this JVM.
        System.exit(0);
    }
    
    /**
     * Errors are only printed, not rethrown, so unbind carries on with its remaining steps.
     */
    public static void unbindService ( String theName, int thePort)
	{
		try
		{
				VWRegistryTool.unbind( theName, thePort );
				VWIDMDebug.eventLog( 1, theName + " is unbound from port: " + thePort );
		}
		catch ( Exception e )
		{
			VWIDMDebug.printStackTrace( "unbindService", e );
		}
	}

    /**
     * main only constructs the server. A startup failure exits with status 101, while a normal
     * shutdown goes through unbind and exits with status 0.
     */
    public static void main(String[] args)
    {
    	try
    	{
    		new VWIDM();
    	}
    	catch ( Exception e )
    	{
            VWIDMDebug.eventLog(2, "VWIDM terminated abnormally.  Exception=" + (e==null?"NULL EX":e.getMessage()));
            e.printStackTrace();
    		System.exit(101);
    	}
    }
}
