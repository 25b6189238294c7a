/*
 * Obtains a CORBA ORB and uses it to reach the PERPC and cemprpc remote services, either by
 * resolving FNPE-kind names in a CORBA naming service or by fetching a stringified IOR over HTTP
 * from the router host and port. Each ORBServiceHelper is built from an ORBRouterInfo, which is
 * given directly, made from a host and port, or parsed from a URL. initFromORBRouterInfo then
 * fills m_orb through getORBwithNameService or getORB. getORB tries an application server's shared
 * ORB first, then the static ORBPOOL, then a fresh ORB, all configured from the static ORBPROPS
 * table that the static initializer seeds from prefixed system properties. Names bound
 * successfully through bind are remembered in m_BoundObjects so destroyORB can unbind them before
 * releasing the ORB, and main is a small command-line client for ping, stats, kill and listing
 * name-service bindings.
 */
package filenet.pe.peorb.client;

import filenet.pe.ceorb.FileNet_cemprpc.cemprpc;
import filenet.pe.ceorb.FileNet_cemprpc.cemprpcHelper;
import filenet.pe.peorb.FileNet_PERPC.PECallStats;
import filenet.pe.peorb.FileNet_PERPC.PERPC;
import filenet.pe.peorb.FileNet_PERPC.PERPCHelper;
import filenet.pe.peorb.registry.ORBRouterInfo;
import filenet.vw.api.VWException;
import filenet.vw.base.RetryManager;
import filenet.vw.base.VWString;
import filenet.vw.base.logging.Logger;
import filenet.vw.base.logging.VWTimerLog;
import filenet.vw.server.ConfigUtils;
import filenet.vw.server.VWCORBANameURL;
import filenet.vw.server.VWRMIRouterURL;
import filenet.vw.sysutils.VWRegistryTool;
import filenet.vw.toolkit.utils.VWCommandLineArgs;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Properties;
import java.util.Vector;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.rmi.PortableRemoteObject;

import org.omg.CORBA.COMM_FAILURE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.ORBPackage.InvalidName;
import org.omg.CosNaming.Binding;
import org.omg.CosNaming.BindingHolder;
import org.omg.CosNaming.BindingIterator;
import org.omg.CosNaming.BindingIteratorHelper;
import org.omg.CosNaming.BindingIteratorHolder;
import org.omg.CosNaming.BindingListHolder;
import org.omg.CosNaming.BindingType;
import org.omg.CosNaming.NameComponent;
import org.omg.CosNaming.NamingContext;
import org.omg.CosNaming.NamingContextHelper;
import org.omg.CosNaming.NamingContextPackage.AlreadyBound;
import org.omg.CosNaming.NamingContextPackage.NotFound;

// Shared pool of ORBs handed out round-robin, growing up to m_poolCapacity.
class ORBPOOL
{
	/**
	 * ORBs in creation order; slot k of the round-robin cursor maps to element k-1.
	 */
	private Vector pool;
	/**
	 * Round-robin cursor: 0 before the first getORB and after cleanup, otherwise the 1-based slot
	 * handed out last.
	 */
	private int m_curORBIndex;
	/**
	 * Upper bound on pool growth and the point at which the cursor wraps back to slot 1.
	 */
	private int m_poolCapacity;
	/**
	 * Passed to every ORB.init in this pool; the reference is kept, so entries added to the same
	 * table later reach ORBs created after that.
	 */
	private Properties m_orbProps;
	
	/**
	 * Parses the pool bounds from the raw system-property strings handed in by
	 * ORBServiceHelper.getORB and creates the minimum number of ORBs up front.
	 */
	public ORBPOOL(String minORBs, String maxORBs, Properties orbProps) throws IllegalArgumentException
	{
		m_orbProps = orbProps;
		if(minORBs == null)
			throw new IllegalArgumentException("Invalid number of arguments..");
		int minPoolSize;
		try
		{
			// A non-numeric minimum falls back to 1 ORB; a null minimum is rejected above instead.
			minPoolSize = Integer.parseInt(minORBs);
		}
		catch(Exception e)
		{
			minPoolSize = 1;
		}
		try
		{
			// A missing or bad maximum becomes min + 5, e.g. min 2 gives capacity 7.
			m_poolCapacity = Integer.parseInt(maxORBs);
		}
		catch(Throwable e)
		{
			m_poolCapacity = minPoolSize + 5;
		}
		// The Vector's initial capacity only sizes its storage; the pool limit itself is enforced
		// in getORB.
		pool = new Vector(m_poolCapacity);
		// With a capacity below the minimum, more ORBs are created than getORB will ever hand out
		// past capacity.
		for(int i = 0; i < minPoolSize; i++)
			pool.add(ORB.init(new String[0], m_orbProps));
	}
	
	/**
	 * Not synchronized itself; callers must hold ORBServiceHelper's syncORBObj, because the cursor
	 * and the pool both change here.
	 */
	public ORB getORB()
	{
		// The size is read before the cursor moves, so the growth test below compares against the
		// pool as it was on entry.
		int curPoolSize = pool.size();
		// The index runs 1..m_poolCapacity and wraps back to 1, so calls cycle through slots in
		// order; slot k maps to pool element k-1.
		++m_curORBIndex;
		if(m_curORBIndex > m_poolCapacity)
			m_curORBIndex = 1;
		// A new ORB is created only when the cursor first passes the current pool size, so with
		// capacity 3 and one initial ORB, calls 2 and 3 each add an ORB and call 4 wraps to the
		// first.
		if(m_curORBIndex > curPoolSize && curPoolSize < m_poolCapacity)
		{
			if(ORBServiceHelper.logger.isFinest())
				ORBServiceHelper.logger.finest("ORBPOOL", "getORB", "newORB needed, " + curPoolSize);
			pool.add(ORB.init(new String[0], m_orbProps));
		}
		if(ORBServiceHelper.logger.isFinest())
			ORBServiceHelper.logger.finest("ORBPOOL", "getORB", "return: " + m_curORBIndex);
		// The ORB stays in the pool, so several helpers can hold the same pooled ORB at the same
		// time.
		return (ORB) pool.get(m_curORBIndex - 1);
	}
	
	/**
	 * Shuts down and destroys every pooled ORB, then empties the pool; the pool object stays
	 * usable and will regrow from getORB.
	 */
	public void cleanup()
	{
		Enumeration poolEnum = pool.elements();
		while(poolEnum.hasMoreElements())
		{
			ORB anOrb = (ORB) poolEnum.nextElement();
			// shutdown(false) does not wait for pending requests to finish before destroy releases
			// the ORB.
			anOrb.shutdown(false);
			anOrb.destroy();
		}
		pool.clear();
		// With the pool empty, the next getORB moves the cursor to 1, which exceeds size 0, so it
		// creates the first new ORB.
		m_curORBIndex = 0;
	}
}

/**
 * Per-connection helper: each instance holds its own ORB reference, naming context and list of
 * bound names, while vendor detection, the ORB property table and the pool are static and shared
 * by every instance.
 */
public class ORBServiceHelper
{

    /**
     * Set in the static block when com.ibm.CORBA.iiop.ORB can be loaded; it picks the code-set
     * property and keeps destroyORB from shutting ORBs down.
     */
    private static boolean IsIBMORB;
    private static boolean IsWebLogicORB;
    /**
     * True while an application server's shared ORB is in use; getORB rewrites it on each lookup,
     * and it decides whether the lookup runs again.
     */
    private static boolean IsWAS6;
    /**
     * Marks that getORB has attempted the shared-ORB lookup at least once.
     */
    private static boolean IsWAS6_Init;
    /**
     * Guards the shared-ORB detection flags and the temporary change to
     * java.naming.factory.url.pkgs in getORB.
     */
    private static Object syncObj = new Object();
    /**
     * Guards creation of G_ORBPOOL, its round-robin cursor and its cleanup.
     */
    private static Object syncORBObj = new Object();
    /**
     * Process-wide pool, created lazily by the first getORB that sees pool or singleton
     * properties; once it exists, destroyORB no longer shuts ORBs down.
     */
    private static ORBPOOL G_ORBPOOL;
    /**
     * Total time budget handed to each RetryManager in the HTTP IOR methods; the static block sets
     * it from filenet.vw.api.rpc.timeout.
     */
    protected static long RPC_TIMEOUT;
    /**
     * Re-read from filenet.pe.peorb.pool.guard on each getORB; any value other than "true",
     * ignoring case, makes it false.
     */
    protected static boolean GUARD_SHARED_ORB;
    /**
     * When set, getORB skips the application-server lookup and goes straight to the pool or a new
     * ORB.
     */
    protected static boolean STANDALONE;
    static final String m_className = "ORBServiceHelper";
    protected static Logger logger;
    /**
     * Separate logger, used only to trace system properties before and after the shared-ORB
     * lookup.
     */
    protected static Logger propLogger;
	private static final long serialVersionUID = 464;
    /**
     * An inner, non-static exception, so it is created through an ORBServiceHelper instance; it is
     * raised when the name service or the HTTP IOR server cannot be reached.
     */
    public class NameServerNotStarted extends ConnectException
    {
		private static final long serialVersionUID = 464;
        public NameServerNotStarted(String s)
        {
            super(s);
        }
    }

    /**
     * Raised when the IOR server answers but returns no IOR line for the broker within the retry
     * budget.
     */
    public class VWORBBrokerNotStarted extends ConnectException
    {
		private static final long serialVersionUID = 464;
        public VWORBBrokerNotStarted(String s)
        {
            super(s);
        }
    }

    /**
     * The cemprpc counterpart of VWORBBrokerNotStarted, raised when no directory server IOR is
     * returned in time.
     */
    public class PEDirectoryServerNotStarted extends ConnectException
    {
		private static final long serialVersionUID = 464;
        public PEDirectoryServerNotStarted(String s)
        {
            super(s);
        }
    }


    /**
     * Connection target; initFromORBRouterInfo copies its serverName and serverPort into m_host
     * and m_port.
     */
    public ORBRouterInfo m_orbRouterInfo;
    /**
     * ORB used for every object-string conversion; it may be shared with other helpers when it
     * comes from the pool or the application server.
     */
    public ORB m_orb;
    /**
     * Root naming context, set only on the name-service path; getPERPC_via_NS and
     * getCEMPRPC_via_NS throw when it is null.
     */
    public NamingContext m_orbNC;
    private String m_host;
    /**
     * The constructors preset 32780, but initFromORBRouterInfo always replaces it with the router
     * info's port, which addresses either the name service or the HTTP IOR server.
     */
    private int m_port;
    /**
     * Chooses between the naming-service path and the HTTP IOR path for every get, bind and unbind
     * call.
     */
    private boolean m_useNameService;
    private static final String WAS6_ENABLED_PROPNAME = "filenet.pe.peorb.WAS6";
    /**
     * Canonical path of a marker file under java.home/lib, computed once by IsWAS6Enabled and then
     * cached.
     */
    private static String WAS6FILE_NAME;
    /**
     * Message templates, filled through toString arguments with the URL, host and port, and a
     * description of the cause.
     */
    private static final VWString FAILED_TO_GETVWBROKER_IOR;
    private static final VWString FAILED_TO_CONNECT_TO_VWIOR;
    private static final VWString FAILED_TO_CONNECT_TO_NS;
    /**
     * Shared ORB property table: seeded from prefixed system properties, extended by
     * SetORBProperties, the code-set entry and the name-service host and port, and passed to every
     * ORB.init in this class.
     */
    private static Properties ORBPROPS;
    /**
     * Makes setUTF8CodeSet add its entry only once per process.
     */
    private static boolean calledsetUtf8CodeSet;
    /**
     * Names this helper bound: String names on the IOR path and NameComponent arrays on the
     * name-service path, which destroyORB casts back according to m_useNameService.
     */
    private Vector m_BoundObjects;

    /**
     * Destroys every pooled ORB while helpers may still reference them, so call it only when no
     * helper uses a pooled ORB; the next getORB regrows the same pool with its original sizes.
     */
    public static void cleanup()
    {
        synchronized(syncORBObj)
        {
            if(G_ORBPOOL != null)
                G_ORBPOOL.cleanup();
        }
    }

    /**
     * Reads a system property inside doPrivileged, so under a security manager only this class's
     * own protection domain needs read permission.
     */
    private static final String getPrivilegedSystemProperty(String propName)
    {
        final String fpropName = propName;
        return (String)AccessController.doPrivileged(new PrivilegedAction() {

                public Object run()
                {
                    return System.getProperty(fpropName);
                }

        });
    }

    /**
     * A null value removes the property instead of setting it, which lets getORB restore a
     * property that was originally unset.
     */
    private static final void setPrivilegedSystemProperty(String propName, String value)
    {
        final String fpropName = propName;
        final String fValue = value;
        AccessController.doPrivileged(new PrivilegedAction() {

                public Object run()
                {
                    if(fValue != null)
                        System.setProperty(fpropName, fValue);
                    else
                        System.getProperties().remove(fpropName);
                    return null;
                }

        });
    }

    /**
     * The _get_FILE_ methods return fixed keyword strings and have no other effect.
     */
    public static String _get_FILE_DATE()
    {
        return "$Date:   20 Aug 2008 19:27:20  $";
    }

    public static String _get_FILE_AUTHOR()
    {
        return "$Author:   devuser  $";
    }

    public static String _get_FILE_REVISION()
    {
        return "$Revision:   1.39  $";
    }

    /**
     * m_useNameService must be set before this runs, because it picks the ORB source; on success
     * m_orb is non-null, and on the name-service path m_orbNC is set as well.
     */
    private void initFromORBRouterInfo(ORBRouterInfo rInfo)
        throws Exception
    {
        String m_method = "initFromORBRouterInfo";
        if(rInfo == null)
            throw new VWException("orb.serviceHelper.noInitializationInfo", "No initialization information was given for ORB");
        // The host and port always come from the router info, and the ORB is set up either through
        // the name service or from the pool.
        if(m_orbRouterInfo != rInfo)
            m_orbRouterInfo = rInfo;
        m_host = m_orbRouterInfo.serverName;
        m_port = m_orbRouterInfo.serverPort;
        if(logger.isFinest())
            logger.finest("ORBServiceHelper", "initFromORBRouterInfo", (new StringBuffer()).append("ORB Info:").append(m_orbRouterInfo.toString()).toString());
        if(m_useNameService)
            getORBwithNameService(m_host, m_port);
        else
            getORB();
        if(logger.isFinest())
            logger.finest("ORBServiceHelper", "initFromORBRouterInfo", (new StringBuffer()).append("ORB class=").append(m_orb.getClass().getName()).toString());
    }

    /**
     * Parses a router URL: a CORBA name URL supplies host, port and region directly, while
     * anything else is parsed as an RMI router URL and turned into router info through
     * VWRegistryTool.
     */
    private ORBServiceHelper(String url)
        throws Exception
    {
        m_port = 32780;
        m_BoundObjects = new Vector(2);
        String m_method = (new StringBuffer()).append("ctor:").append(url).toString();
        try
        {
            try
            {
                logger.entering("ORBServiceHelper", m_method);
                VWCORBANameURL corbaNameUrl = new VWCORBANameURL(url);
                // An IOR-style URL means the IOR is fetched over HTTP; any other CORBA name URL
                // uses the name service.
                m_useNameService = !corbaNameUrl.isIOR();
                m_orbRouterInfo = new ORBRouterInfo(url, corbaNameUrl.getHost(), corbaNameUrl.getPort(), corbaNameUrl.getRegion());
            }
            catch(Exception e)
            {
                // Not a CORBA name URL; fall back to an RMI router URL
                VWRMIRouterURL rmiRouterURL = new VWRMIRouterURL(url);
                String router = rmiRouterURL.getFullRouter();
                String routerHost = rmiRouterURL.getHost();
                int routerPort = rmiRouterURL.getPort();
                m_orbRouterInfo = VWRegistryTool.ORB_get_router(routerHost, routerPort, router);
            }
            initFromORBRouterInfo(m_orbRouterInfo);
        }
        finally
        {
            logger.exiting("ORBServiceHelper", m_method);
        }
    }

    /**
     * Reports whether shared-ORB use is forced, either by the filenet.pe.peorb.WAS6 system
     * property with any value or by a file of that name in java.home/lib; synchronized because it
     * caches WAS6FILE_NAME.
     */
    private static synchronized boolean IsWAS6Enabled()
    {
        String m_method = "IsWAS6Enabled";
        if(getPrivilegedSystemProperty("filenet.pe.peorb.WAS6") != null)
        {
            logger.finest("ORBServiceHelper", "IsWAS6Enabled", "YES via property");
            return true;
        }
        // When java.home is unset, the name stays null and the method returns false below.
        if(WAS6FILE_NAME == null)
        {
            String JAVA_HOME = getPrivilegedSystemProperty("java.home");
            if(JAVA_HOME != null)
            {
                File parentLib;
                File f;
                try
                {
                    parentLib = new File(JAVA_HOME, "lib");
                    f = new File(parentLib, "filenet.pe.peorb.WAS6");
                    WAS6FILE_NAME = f.getCanonicalPath();
                }
                catch(Exception e)
                {
                    // A path that cannot be made canonical disables the file check for this call;
                    // the name stays unset, so the next call tries again.
                    return false;
                }
            }
        }
        if(WAS6FILE_NAME != null)
        {
            boolean res = (new File(WAS6FILE_NAME)).exists();
            if(res)
                logger.finest("ORBServiceHelper", "IsWAS6Enabled", "YES via File");
            return res;
        } else
        {
            return false;
        }
    }

    /**
     * Fills m_orb from, in order, an application server's shared ORB, the static pool, or a new
     * ORB built from ORBPROPS, then applies ORBDebug flags; it throws if none of these yields an
     * ORB.
     */
    public void getORB()
        throws Exception
    {
        String m_method = "getORB";
        synchronized(syncObj)
        {
            // The guard flag is re-read on every call, so changing the property affects later
            // calls, and an absent property leaves the last value in place.
            String s = getPrivilegedSystemProperty("filenet.pe.peorb.pool.guard");
            if(s != null)
                GUARD_SHARED_ORB = (new Boolean(s)).booleanValue();
            // The forcing property or marker file is checked only when IsIBMORB is set and the
            // shared ORB is not already in use.
            if(!IsWAS6 && IsIBMORB)
                IsWAS6 = IsWAS6Enabled();
            if((IsIBMORB || IsWAS6) && propLogger.isFinest())
                propLogger.finest("ORBServiceHelper", "getORB", Logger.traceProperties("BEFORE GETTING SHARED ORB"));
            // The application server lookup runs on the first call, and again on every later call
            // while the shared ORB was found; once it fails it is not retried unless IsWAS6
            // becomes true again.
            if(!STANDALONE && (!IsWAS6_Init || IsWAS6))
            {
                IsWAS6_Init = true;
                String NAMING_FACTORY_URL_PKGS = "java.naming.factory.url.pkgs";
                String savedOldNamingFactoryUrlPkgs = getPrivilegedSystemProperty("java.naming.factory.url.pkgs");
                if(logger.isFinest())
                    logger.finest("ORBServiceHelper", "getORB", (new StringBuffer()).append("java.naming.factory.url.pkgs=").append(savedOldNamingFactoryUrlPkgs).toString());
                try
                {
                    // With the WebSphere runtime URL package in effect, the package list is
                    // switched to com.ibm.ws.naming for the duration of the lookup; the finally
                    // block restores the saved value, or removes the property if it was unset.
                    if(savedOldNamingFactoryUrlPkgs != null && savedOldNamingFactoryUrlPkgs.indexOf("com.ibm.ws.runtime") != -1)
                    {
                        setPrivilegedSystemProperty("java.naming.factory.url.pkgs", "com.ibm.ws.naming");
                        IsWAS6 = true;
                    }
                    // The InitialContext is built while the package list switched above is still
                    // in effect.
                    Context ctx = new InitialContext();
                    Hashtable h = null;
                    try
                    {
                        h = ctx.getEnvironment();
                    }
                    catch(Throwable e)
                    {
                        if(IsWAS6)
                            logger.throwing("ORBServiceHelper", "getORB", e);
                    }
                    // Without a forced or detected setting, the name of the initial context
                    // factory class decides whether to look for the shared ORB.
                    if(!IsWAS6 && h != null)
                    {
                        String namingFactoryClass = (String)h.get("java.naming.factory.initial");
                        IsWAS6 = namingFactoryClass != null && namingFactoryClass.equals("com.ibm.websphere.naming.WsnInitialContextFactory");
                    }
                    // The shared ORB is looked up at java:comp/ORB and narrowed to
                    // org.omg.CORBA.ORB.
                    if(IsWAS6)
                        m_orb = (ORB)PortableRemoteObject.narrow(ctx.lookup("java:comp/ORB"), ORB.class);
                    // IsWAS6 ends up true only when a shared ORB was actually obtained, whatever
                    // the earlier detection said.
                    IsWAS6 = m_orb != null;
                    if(IsWAS6 && logger.isFinest())
                        logger.finest("ORBServiceHelper", "getORB", "Using appserver shared ORB.");
                    if((IsIBMORB || IsWAS6) && propLogger.isFinest())
                        propLogger.finest("ORBServiceHelper", "getORB", Logger.traceProperties("AFTER GETTING SHARED ORB"));
                }
                catch(Exception e)
                {
                    // Any lookup failure clears IsWAS6, so m_orb comes from the pool or a new ORB
                    // below.
                    IsWAS6 = false;
                }
                finally
                {
                    setPrivilegedSystemProperty("java.naming.factory.url.pkgs", savedOldNamingFactoryUrlPkgs);
                }
            }
        }
        // The pool or a new ORB is used only when no shared ORB was found.
        if(m_orb == null)
        {
            String sORBs = getPrivilegedSystemProperty("filenet.pe.peorb.singleton");
            String minORBs = getPrivilegedSystemProperty("filenet.pe.peorb.pool.min");
            String maxORBs = getPrivilegedSystemProperty("filenet.pe.peorb.pool.max");
            // Singleton mode without explicit pool sizes means a pool of exactly one ORB.
            if(sORBs != null && minORBs == null && maxORBs == null)
            {
                maxORBs = "1";
                minORBs = "1";
            }
            // A maximum alone implies a minimum of 1; with neither set, each helper gets its own
            // unpooled ORB below.
            if(maxORBs != null && minORBs == null)
                minORBs = "1";
            if(minORBs != null)
            {
                synchronized(syncORBObj)
                {
                    VWTimerLog timer = new VWTimerLog("Getting ORB from pool", "filenet.pe.peorb.orb.timer");
                    // The pool is created once with the sizes seen on the first call; later
                    // changes to the pool properties are ignored.
                    if(G_ORBPOOL == null)
                        G_ORBPOOL = new ORBPOOL(minORBs, maxORBs, setUTF8CodeSet());
                    m_orb = G_ORBPOOL.getORB();
                    timer.stop();
                }
            } else
            {
                // Without pool properties, each helper gets its own ORB, which destroyORB shuts
                // down unless IsIBMORB is set or a pool exists.
                m_orb = ORB.init(new String[0], setUTF8CodeSet());
            }
        }
        if(m_orb == null)
            throw new VWException("orb.serviceHelper.failedToGetORB", "Unable to instantiate an ORB");
        if(logger.isFinest())
            logger.finest("ORBServiceHelper", "getORB", m_orb.getClass().getName());
        // Debug flags are applied to whichever ORB was chosen, including a shared or pooled one.
        checkORBDebugFlags();
    }

    /**
     * Resolves the broker on each call, by name through m_orbNC or by fetching a fresh IOR over
     * HTTP, so nothing is cached between calls.
     */
    public PERPC getPERPC()
        throws Exception
    {
        if(m_useNameService)
            return getPERPC_via_NS();
        else
            return getPERPC_via_IOR(getPERPCIOR());
    }

    // Sets the ORB's public "<name>DebugFlag" fields listed in the ORBDebug system property
    private void checkORBDebugFlags()
    {
        // Example: ORBDebug=transport,giop sets the public boolean fields transportDebugFlag and
        // giopDebugFlag on the ORB's class; names without such a public field are skipped, and
        // every error is swallowed so debug settings cannot stop ORB setup.
        try
        {
            if(m_orb == null)
                return;
            Class orbClass = m_orb.getClass();
            String orbDebugString = getPrivilegedSystemProperty("ORBDebug");
            if(orbDebugString == null)
                return;
            String debugFlags[] = orbDebugString.split(",");
            int nItems = debugFlags != null ? debugFlags.length : 0;
            for(int i = 0; i < nItems; i++)
            {
                String fieldName = (new StringBuffer()).append(debugFlags[i]).append("DebugFlag").toString();
                try
                {
                    Field f = orbClass.getField(fieldName);
                    f.setBoolean(m_orb, true);
                    if(logger.isFinest())
                        logger.finest("ORBServiceHelper", "checkORBDebugFlags", fieldName);
                }
                catch(Throwable t) { }
            }

        }
        catch(Throwable t) { }
    }

    /**
     * Fetches the broker's stringified IOR from the page /IOR/FileNet.PE.vworbbroker on
     * m_host:m_port and returns the IOR line itself.
     */
    private String getPERPCIOR()
        throws Exception
    {
        String m_method = "getPERPCIOR";
        StringBuffer buf = new StringBuffer();
        buf.append("http://").append(m_host).append(":").append(m_port).append("/IOR/FileNet.PE.vworbbroker");
        String url = buf.toString();
        HttpURLConnection conn = null;
        BufferedReader data = null;
        // Retries for up to RPC_TIMEOUT, sleeping 5 seconds between attempts, both when the page
        // has no IOR line and when the connection fails.
        RetryManager retry = new RetryManager(RPC_TIMEOUT);
        String ior = null;
        do
        {
            try
            {
                URL theURL = new URL(url);
                conn = (HttpURLConnection)theURL.openConnection();
                if(logger.isFinest())
                    logger.fine("ORBServiceHelper", "getPERPCIOR", (new StringBuffer()).append("We're connecting ").append(url).toString());
                conn.connect();
                String line = null;
                data = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                try
                {
                    for(; (line = data.readLine()) != null; line = null)
                    {
                        if(logger.isFinest())
                            logger.finest("ORBServiceHelper", "getPERPCIOR", (new StringBuffer()).append("Line = ").append(line).toString());
                        // The last line that starts with "IOR" wins if several are returned.
                        if(line.startsWith("IOR"))
                            ior = line;
                    }

                }
                catch(Exception e)
                {
                    // A read error partway through is only logged: an IOR line read before the
                    // error is still used, otherwise the attempt counts as a miss and is retried.
                    logger.throwing("ORBServiceHelper", "getPERPCIOR", e);
                }
                if(ior == null)
                {
                    if(retry.again())
                    {
                        retry.sleep(5000);
                    } else
                    {
                        throw new VWORBBrokerNotStarted(FAILED_TO_GETVWBROKER_IOR.toString(url));
                    }
                } else
                {
                    return ior;
                }
            }
            catch(IOException ioEx)
            {
                VWException vwex = ConfigUtils.getHttpServerError(ioEx, conn);
                String s = VWException.DescribeThrowableAndItsCause(vwex);
                if(logger.isFinest())
                    logger.finest("ORBServiceHelper", "getPERPCIOR", s);
                if(!retry.again())
                {
                    // A connection failure is reported as the IOR server not running, while a
                    // reachable server without an IOR line is reported as the broker not running.
                    throw new NameServerNotStarted(FAILED_TO_CONNECT_TO_VWIOR.toString(url, s));
                }
                retry.sleep(5000);
            }
            finally
            {
                // Closing in finally, before the loop test, releases each attempt's reader before
                // the next one opens a new connection.
                if(data != null)
                    data.close();
                data = null;
            }
        } while(retry.again());
        // Reached when the time budget runs out during the sleep after a failed attempt; the
        // result is the same broker-not-started error as the check inside the loop.
        throw new VWORBBrokerNotStarted(FAILED_TO_GETVWBROKER_IOR.toString(url));
    }

    /**
     * Converts the IOR string into an object reference with this helper's ORB and narrows it to
     * PERPC; narrowing a reference of another type raises a CORBA exception.
     */
    private PERPC getPERPC_via_IOR(String ior)
        throws Exception
    {
        if(m_orb == null)
            throw new VWException("orb.serviceHelper.nullORB", "ORB is null.");
        if(ior == null)
            throw new VWException("orb.serviceHelper.nullIOR", "IOR is null.");
        else
            return PERPCHelper.narrow(m_orb.string_to_object(ior));
    }

    /**
     * Resolves the three-component path built below, each component of kind FNPE, from the root
     * context; a missing binding surfaces as the naming service's NotFound exception.
     */
    private PERPC getPERPC_via_NS()
        throws Exception
    {
        if(m_orbNC == null)
            throw new VWException("orb.serviceHelper.noNameService", "No available ORB name service was found.");
        NameComponent path[] = {
            new NameComponent("FileNet", "FNPE"), new NameComponent("PE", "FNPE"), new NameComponent("vworbbroker", "FNPE")
        };
        return PERPCHelper.narrow(m_orbNC.resolve(path));
    }

    /**
     * Same choice of path as getPERPC, for the directory server's cemprpc interface.
     */
    public cemprpc getCEMPRPC()
        throws Exception
    {
        if(m_useNameService)
            return getCEMPRPC_via_NS();
        else
            return getCEMPRPC_via_IOR(getCEMPRPCIOR());
    }

    /**
     * Runs the same retry loop as getPERPCIOR against the directory server page, and also times
     * the fetch with a VWTimerLog that is stopped when an IOR is returned or after the loop ends.
     */
    private String getCEMPRPCIOR()
        throws Exception
    {
        String m_method = "getCEMPRPCIOR";
        StringBuffer buf = new StringBuffer();
        buf.append("http://").append(m_host).append(":").append(m_port).append("/IOR/FileNet.CE.PEDirectoryServer");
        String url = buf.toString();
        HttpURLConnection conn = null;
        BufferedReader data = null;
        RetryManager retry = new RetryManager(RPC_TIMEOUT);
        String ior = null;
        VWTimerLog timer = new VWTimerLog(url);
        do
        {
            try
            {
                URL theURL = new URL(url);
                conn = (HttpURLConnection)theURL.openConnection();
                if(logger.isFinest())
                    logger.fine("ORBServiceHelper", "getCEMPRPCIOR", (new StringBuffer()).append("We're connecting ").append(url).toString());
                conn.connect();
                String line = null;
                data = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                try
                {
                    for(; (line = data.readLine()) != null; line = null)
                    {
                        if(logger.isFinest())
                            logger.finest("ORBServiceHelper", "getCEMPRPCIOR", (new StringBuffer()).append("Line = ").append(line).toString());
                        if(line.startsWith("IOR"))
                            ior = line;
                    }

                }
                catch(Exception e)
                {
                    logger.throwing("ORBServiceHelper", "getCEMPRPCIOR", e);
                }
                if(ior == null)
                {
                    if(retry.again())
                    {
                        retry.sleep(5000);
                    } else
                    {
                        // A reply without an IOR line reports the directory server as not started,
                        // naming the host and port to check.
                        throw new PEDirectoryServerNotStarted((new StringBuffer()).append("Failed to retrieve PE Directory Server IOR.  Please check ").append(m_host).append(":").append(m_port).toString());
                    }
                } else
                {
                    timer.stop();
                    return ior;
                }
            }
            catch(IOException ioEx)
            {
                VWException vwex = ConfigUtils.getHttpServerError(ioEx, conn);
                String s = VWException.DescribeThrowableAndItsCause(vwex);
                if(logger.isFinest())
                    logger.finest("ORBServiceHelper", "getCEMPRPCIOR", s);
                if(!retry.again())
                {
                    // Connection failures reuse the vwior message, as getPERPCIOR does.
                    throw new NameServerNotStarted(FAILED_TO_CONNECT_TO_VWIOR.toString(url, s));
                }
                retry.sleep(5000);
            }
            finally
            {
                if(data != null)
                    data.close();
            }
        } while(retry.again());
        timer.stop();
        throw new PEDirectoryServerNotStarted((new StringBuffer()).append("Failed to retrieve PE Directory Server IOR.  Please check ").append(m_host).append(":").append(m_port).toString());
    }

    /**
     * Same checks and conversion as getPERPC_via_IOR, narrowing to cemprpc instead.
     */
    private cemprpc getCEMPRPC_via_IOR(String ior)
        throws Exception
    {
        if(m_orb == null)
            throw new VWException("orb.serviceHelper.nullORB", "ORB is null.");
        if(ior == null)
            throw new VWException("orb.serviceHelper.nullIOR", "IOR is null.");
        else
            return cemprpcHelper.narrow(m_orb.string_to_object(ior));
    }

    /**
     * Resolves the CE/PEDirectoryServer path under the same root component and kind as the PERPC
     * lookup.
     */
    private cemprpc getCEMPRPC_via_NS()
        throws Exception
    {
        if(m_orbNC == null)
            throw new VWException("orb.serviceHelper.noNameService", "No available ORB name service was found.");
        NameComponent path[] = {
            new NameComponent("FileNet", "FNPE"), new NameComponent("CE", "FNPE"), new NameComponent("PEDirectoryServer", "FNPE")
        };
        org.omg.CORBA.Object obj = m_orbNC.resolve(path);
        return cemprpcHelper.narrow(obj);
    }

    /**
     * For subclasses that already hold router info; the flag is stored before
     * initFromORBRouterInfo because that method uses it to pick the ORB source.
     */
    protected ORBServiceHelper(ORBRouterInfo rInfo, boolean useNameService)
        throws Exception
    {
        m_port = 32780;
        m_BoundObjects = new Vector(2);
        m_orbRouterInfo = rInfo;
        m_useNameService = useNameService;
        initFromORBRouterInfo(m_orbRouterInfo);
    }

    /**
     * Wraps a bare host and port in router info named anonymous with region -1; with
     * useNameService false, the host and port address the HTTP IOR server instead of a name
     * service.
     */
    public ORBServiceHelper(String nsHost, int nsPort, boolean useNameService)
        throws Exception
    {
        m_port = 32780;
        m_BoundObjects = new Vector(2);
        (new StringBuffer()).append("ctor:").append(nsHost).append(":").append(nsPort).toString();
        m_orbRouterInfo = new ORBRouterInfo("anonymous", nsHost, nsPort, -1);
        m_useNameService = useNameService;
        initFromORBRouterInfo(m_orbRouterInfo);
    }

    /**
     * Adds the code set property only once per process; the first caller's ORB vendor choice
     * decides the key and value.
     */
    private static Properties setUTF8CodeSet()
    {
        // The flag is read outside the lock, so two first callers may both write the entry; they
        // write the same key and value, because both depend only on IsIBMORB, which is fixed once
        // the class is loaded.
        if(calledsetUtf8CodeSet)
            return ORBPROPS;
        // Locks on ORBPROPS so SetORBProperties cannot modify the table while the code set entry
        // is written.
        synchronized(ORBPROPS)
        {
            // The key depends on the ORB class found: with IsIBMORB the ORB takes a
            // character-encoding name, otherwise a numeric code-set value.
            String codeSetPropertyName = IsIBMORB ? "com.ibm.CORBA.ORBCharEncoding" : "com.sun.CORBA.codeset.charsets";
            String codeSetPropertyValue = IsIBMORB ? "UTF8" : "0x05010001";
            ORBPROPS.put(codeSetPropertyName, codeSetPropertyValue);
            if(logger.isFinest())
                logger.finest("ORBServiceHelper", "setUTF8CodeSet", codeSetPropertyName);
            calledsetUtf8CodeSet = true;
        }
        return ORBPROPS;
    }

    /**
     * Copies every entry of p into ORBPROPS, replacing existing keys; keys come from p's own
     * table, so defaults of p are not copied, and only ORBs created afterwards see the changes.
     */
    public static void SetORBProperties(Properties p)
    {
        synchronized(ORBPROPS)
        {
            for(Enumeration keyEnum = p.keys(); keyEnum.hasMoreElements();)
            {
                String key = (String)keyEnum.nextElement();
                String value = p.getProperty(key);
                if(logger.isFinest())
                    logger.finest("ORBServiceHelper", "SetORBProperties", (new StringBuffer()).append(key).append("=").append(value).toString());
                ORBPROPS.setProperty(key, value);
            }

        }
    }

    /**
     * Builds a new ORB aimed at nsHost:nsPort as its initial host and port, then resolves
     * NameService to the root context used by the _via_NS and bind methods; this path never uses
     * the pool or a shared ORB.
     */
    private ORB getORBwithNameService(String nsHost, int nsPort)
        throws Exception
    {
        String m_method = (new StringBuffer()).append("getORBwithNameService:").append(nsHost).append(":").append(nsPort).toString();
        logger.entering("ORBServiceHelper", m_method);
        try
        {
            Properties p = setUTF8CodeSet();
            // The host and port are written into the shared ORBPROPS, so they remain set for every
            // later ORB created from these properties, including pooled ORBs.
            p.put("org.omg.CORBA.ORBInitialHost", nsHost);
            p.put("org.omg.CORBA.ORBInitialPort", Integer.toString(nsPort));
            m_orb = ORB.init(new String[0], p);
            if(m_orb == null)
                throw new VWException("orb.serviceHelper.failedToGetORBAtHost", "Unable to instantiate an ORB from naming service {0}:{1}", new Object[] {
                    nsHost, new Integer(nsPort)
                });
            checkORBDebugFlags();
            org.omg.CORBA.Object ns_obj = m_orb.resolve_initial_references("NameService");
            m_orbNC = NamingContextHelper.narrow(ns_obj);
            return m_orb;
        }
        catch(COMM_FAILURE commEx)
        {
            if(logger.isFinest())
                logger.finest("ORBServiceHelper", m_method, (new StringBuffer()).append("Got COMM_FAILURE:!").append(commEx.getLocalizedMessage()).toString());
            String s = VWException.DescribeThrowableAndItsCause(commEx);
            throw new NameServerNotStarted(FAILED_TO_CONNECT_TO_NS.toString(nsHost, new Integer(nsPort), s));
        }
        catch(InvalidName invEx)
        {
            if(logger.isFinest())
                logger.finest("ORBServiceHelper", m_method, (new StringBuffer()).append("Got COMM_FAILURE:!").append(invEx.getLocalizedMessage()).toString());
            String s = VWException.DescribeThrowableAndItsCause(invEx);
            throw new NameServerNotStarted(FAILED_TO_CONNECT_TO_NS.toString(nsHost, new Integer(nsPort), s));
        }
        catch(Exception e)
        {
            logger.throwing("ORBServiceHelper", m_method, e);
            throw e;
        }
        finally
        {
            logger.exiting("ORBServiceHelper", m_method);
        }
    }

    /**
     * Unbinds every name this helper recorded, then releases the ORB and clears both references; a
     * second call finds m_orb null and only clears the references again.
     */
    public void destroyORB()
    {
        String m_method = "destroyORB";
        if(m_orb != null)
        {
            // Iterates over a copy, because a successful unbind removes the entry from
            // m_BoundObjects; each unbind failure is ignored so the rest still run.
            for(Iterator iter = new Vector(m_BoundObjects).iterator(); iter.hasNext();)
                try
                {
                    if(m_useNameService)
                    {
                        NameComponent names[] = (NameComponent[])iter.next();
                        unbindFromNameServer(names);
                    } else
                    {
                        unbindFromIORServer((String)iter.next());
                    }
                }
                catch(Throwable e) { }

            // Cleared even when some unbinds failed, so names still left on a server are no longer
            // tracked.
            m_BoundObjects.clear();
            try
            {
                // ORBs from the pool, and the IBM or shared ORB, are not shut down here, because
                // other helpers may still use them; only a privately created ORB is destroyed.
                if(!IsIBMORB && G_ORBPOOL == null)
                {
                    m_orb.shutdown(false);
                    m_orb.destroy();
                }
            }
            catch(Throwable t)
            {
                logger.throwing("ORBServiceHelper", "destroyORB", t);
            }
        }
        // The references are dropped even for a shared or pooled ORB, which its other holders keep
        // using.
        m_orbNC = null;
        m_orb = null;
    }

    /**
     * Runs destroyORB when the garbage collector finalizes the helper, so unbinding can then
     * happen on the finalizer thread.
     */
    protected void finalize()
    {
        destroyORB();
    }

    /**
     * Joins only the id parts with dots and drops the kinds: ids a, b, c give "a.b.c", while a
     * null or empty array gives an empty string.
     */
    private static String NameComponentsToString(NameComponent path[])
    {
        int nPaths = path != null ? path.length : 0;
        if(nPaths == 0)
            return "";
        StringBuffer buf = new StringBuffer();
        for(int i = 0; i < nPaths; i++)
        {
            buf.append(path[i].id);
            if(i < nPaths - 1)
                buf.append(".");
        }

        return buf.toString();
    }

    /**
     * Registers obj's stringified IOR under name by sending it as a query parameter; for name x
     * the request is /IOR/x?x=<IOR> on m_host:m_port.
     */
    public void bindToIORServer(String name, org.omg.CORBA.Object obj)
        throws Exception
    {
        String m_method = (new StringBuffer()).append("bindToIORServer:").append(name).toString();
        StringBuffer buf = new StringBuffer();
        buf.append("http://").append(m_host).append(":").append(m_port).append("/IOR/").append(name).append("?").append(name).append("=").append(m_orb.object_to_string(obj));
        String url = buf.toString();
        HttpURLConnection conn = null;
        BufferedReader data = null;
        // Retries only on IOException, sleeping 5 seconds between attempts until RPC_TIMEOUT runs
        // out.
        RetryManager retry = new RetryManager(RPC_TIMEOUT);
        do
        {
            try
            {
                URL theURL = new URL(url);
                conn = (HttpURLConnection)theURL.openConnection();
                if(logger.isFinest())
                    logger.fine("ORBServiceHelper", m_method, (new StringBuffer()).append("We're connecting ").append(url).toString());
                conn.connect();
                InputStream in = conn.getInputStream();
                InputStreamReader inReader = new InputStreamReader(in);
                data = new BufferedReader(inReader);
                // The first response line is read and discarded without logging; only the
                // following lines are logged.
                String line = data.readLine();
                while((line = data.readLine()) != null) 
                    if(logger.isFinest())
                        logger.finest("ORBServiceHelper", m_method, (new StringBuffer()).append("Line = ").append(line).toString());
                // The name is recorded so destroyORB can unbind it later; the loop ends after the
                // first successful request.
                m_BoundObjects.add(name);
                // stop ends the retry budget; the return after the try is what actually leaves the
                // loop.
                retry.stop();
            }
            catch(IOException ioEx)
            {
                logger.throwing("ORBServiceHelper", m_method, ioEx);
                VWException vwex = ConfigUtils.getHttpServerError(ioEx, conn);
                String s = VWException.DescribeThrowableAndItsCause(vwex);
                if(logger.isFinest())
                    logger.finest("ORBServiceHelper", m_method, s);
                if(!retry.again())
                {
                    throw new NameServerNotStarted(FAILED_TO_CONNECT_TO_VWIOR.toString(url, s));
                } else
                {
                    retry.sleep(5000);
                    continue;
                }
            }
            finally
            {
                if(data != null)
                    data.close();
                data = null;
            }
            return;
        } while(retry.again());
    }

    /**
     * Binds obj under path relative to m_orbNC, creating intermediate contexts as needed; for the
     * path a.b.c it makes sure contexts a and a/b exist and binds c in a/b.
     */
    public void bindToNameServer(NameComponent path[], org.omg.CORBA.Object obj, boolean rebind, String name)
        throws Exception
    {
        String m_method = (new StringBuffer()).append("bind:").append(name).toString();
        NamingContext thisNC = m_orbNC;
        int nPaths = path != null ? path.length : 0;
        if(nPaths == 0)
            return;
        // Every component but the last names an intermediate context, created here when missing.
        for(int i = 0; i < nPaths - 1; i++)
            thisNC = getContext(thisNC, path[i], true);

        NameComponent objClosestPath[] = {
            path[nPaths - 1]
        };
        try
        {
            thisNC.bind(objClosestPath, obj);
            // The whole path is recorded, so destroyORB can walk the same contexts again to unbind
            // it.
            m_BoundObjects.add(path);
        }
        catch(AlreadyBound e1)
        {
            // Without rebind an existing binding is left in place silently; a rebound object is
            // not added to m_BoundObjects, so destroyORB will not unbind it.
            if(rebind)
            {
                if(logger.isFinest())
                    logger.finest("ORBServiceHelper", m_method, "rebind obj");
                thisNC.rebind(objClosestPath, obj);
            }
        }
    }

    /**
     * Public entry for both registries; a null or empty path does nothing, and on the IOR path the
     * dotted id string becomes the registered name and rebind has no effect.
     */
    public void bind(NameComponent path[], org.omg.CORBA.Object obj, boolean rebind)
        throws Exception
    {
        int nPaths = path != null ? path.length : 0;
        if(nPaths == 0)
            return;
        String name = NameComponentsToString(path);
        if(m_useNameService)
            bindToNameServer(path, obj, rebind, name);
        else
            bindToIORServer(name, obj);
    }

    /**
     * Asks the IOR server to drop name by sending REMOVE as its value, as in /IOR/x?x=REMOVE for
     * name x; it makes a single attempt, and IO errors reach the caller.
     */
    public void unbindFromIORServer(String name)
        throws Exception
    {
        String m_method = (new StringBuffer()).append("unbindFromIORServer:").append(name).toString();
        StringBuffer buf = new StringBuffer();
        buf.append("http://").append(m_host).append(":").append(m_port).append("/IOR/").append(name).append("?").append(name).append("=REMOVE");
        String url = buf.toString();
        HttpURLConnection conn = null;
        BufferedReader data = null;
        try
        {
            URL theURL = new URL(url);
            conn = (HttpURLConnection)theURL.openConnection();
            if(logger.isFinest())
                logger.fine("ORBServiceHelper", m_method, (new StringBuffer()).append("We're connecting ").append(url).toString());
            conn.connect();
            String line = null;
            data = new BufferedReader(new InputStreamReader(conn.getInputStream()));
            for(; (line = data.readLine()) != null; line = null)
                if(logger.isFinest())
                    logger.finest("ORBServiceHelper", m_method, (new StringBuffer()).append("Line = ").append(line).toString());

            // The name leaves the tracked list only after the server replied without an error.
            m_BoundObjects.remove(name);
        }
        finally
        {
            if(data != null)
                data.close();
        }
    }

    /**
     * Unbinds the last component from the context reached by walking the earlier ones; unlike the
     * IOR path, it leaves m_BoundObjects unchanged.
     */
    public void unbindFromNameServer(NameComponent path[])
        throws Exception
    {
        String m_method = (new StringBuffer()).append("unbind:").append(NameComponentsToString(path)).toString();
        int nPaths = path != null ? path.length : 0;
        if(nPaths == 0)
            return;
        NamingContext thisNC = m_orbNC;
        // Intermediate contexts are only looked up, never created; a missing one yields null and
        // the unbind below then fails.
        for(int i = 0; i < nPaths - 1; i++)
            thisNC = getContext(thisNC, path[i], false);

        NameComponent objClosestPath[] = {
            path[nPaths - 1]
        };
        try
        {
            thisNC.unbind(objClosestPath);
        }
        catch(Exception e)
        {
            logger.throwing("ORBServiceHelper", m_method, e);
            throw e;
        }
    }

    /**
     * Returns null for a null parent, and null for a missing name when createIt is false.
     */
    private static NamingContext getContext(NamingContext parent, NameComponent n, boolean createIt)
        throws Exception
    {
        if(parent == null)
            return null;
        NamingContext nc = null;
        org.omg.CORBA.Object cobj = null;
        NameComponent path[] = {
            n
        };
        // A binding that exists but is not a context fails in narrow instead of returning null.
        try
        {
            cobj = parent.resolve(path);
            nc = NamingContextHelper.narrow(cobj);
        }
        catch(NotFound e1)
        {
            if(createIt)
                nc = parent.bind_new_context(path);
        }
        return nc;
    }

    /**
     * Separates subcontexts, which _listABinding descends into, from plain object bindings.
     */
    private static boolean isContext(Binding b)
    {
        return b.binding_type == BindingType.ncontext;
    }

    /**
     * Prints every binding reachable from the root context, one line each with its dotted path
     * starting at Root and its stringified reference; it needs the name-service path, since
     * m_orbNC is null otherwise.
     */
    public void listBindings(PrintStream out)
        throws Exception
    {
        out.println((new StringBuffer()).append("Listing Naming Service bindings at ").append(m_orbRouterInfo).append("...").toString());
        _listBindings(m_orb, m_orbNC, out, "Root");
    }

    private static void _listBindings(ORB theOrb, NamingContext nc, PrintStream out, String parentName)
        throws Exception
    {
        BindingListHolder blist = new BindingListHolder();
        BindingIteratorHolder biteratorHolder = new BindingIteratorHolder();
        // At most 10 bindings come back in the first batch; the rest are read one at a time
        // through the iterator.
        nc.list(10, blist, biteratorHolder);
        Binding bindings[] = blist.value;
        int nBindings = bindings != null ? bindings.length : 0;
        for(int i = 0; i < nBindings; i++)
            _listABinding(theOrb, nc, out, parentName, bindings[i]);

        BindingIterator biterator = BindingIteratorHelper.narrow(biteratorHolder.value);
        boolean more = biterator != null;
        BindingHolder bholder = new BindingHolder();
        // next_one returns false once the iterator is exhausted, which ends the loop; a null
        // iterator skips the loop entirely.
        while(more)
        {
            more = biterator.next_one(bholder);
            if(more)
                _listABinding(theOrb, nc, out, parentName, bholder.value);
        }

    }

    /**
     * Prints one binding as [Binding Context] or [Binding Object], then its path (Root.a for a
     * top-level binding a) and its IOR, and descends into contexts with that path as the new
     * parent name.
     */
    private static void _listABinding(ORB theOrb, NamingContext nc, PrintStream out, String parentName, Binding b)
        throws Exception
    {
        if(b.binding_name == null || b.binding_name.length == 0)
            return;
        String myPath = (new StringBuffer()).append(parentName).append(".").append(NameComponentsToString(b.binding_name)).toString();
        if(isContext(b))
            out.print("[Binding Context]");
        else
            out.print("[Binding Object] ");
        out.print(myPath);
        org.omg.CORBA.Object obj = nc.resolve(b.binding_name);
        String objStr = theOrb.object_to_string(obj);
        out.print(" ");
        out.println(objStr);
        // The child context is looked up by the first component of the binding name only.
        if(isContext(b))
            _listBindings(theOrb, getContext(nc, b.binding_name[0], false), out, myPath);
    }

    /**
     * Prints the options and exits with status 1, so main never continues after a help request.
     */
    private static void printUsage()
    {
        System.out.println("ORBServiceHelper [/rpc={ping, kill, listNS}] [/useNameSerivce] [/startNS] /host=nameServiceHost /port=nameServicePort");
        System.out.println("   or /inputfile <inputfile> where inputfile contains the parameters, e.g.");
        System.out.println("  rpc={ping, kill, listNS}");
        System.out.println("  router=host:port/routername, default is localhost:32771/vwrouter.ORB");
        System.exit(1);
    }

    /**
     * Command-line client: connects through a router URL or through a host and port, then runs
     * ping (the default), stats, kill or listNS.
     */
    public static void main(String args[])
    {
        try
        {
            VWCommandLineArgs c = new VWCommandLineArgs(args);
            if(c.isPresent("h") || c.isPresent("H") || c.isPresent("?"))
                printUsage();
            String routerURL = c.getParameter("router");
            String host = c.getParameter("host", "localhost");
            // Host and port apply only when no router URL is given; the defaults are localhost and
            // 32776.
            int port = c.getIntParameter("port", 32776);
            boolean useNameService = c.isPresent("useNameService");
            String rpc = c.getParameter("rpc", "ping");
            boolean startNS = c.isPresent("startNS");
            ORBServiceHelper m_orbSvc = null;
            boolean tryAgain = false;
            do
            {
                tryAgain = false;
                try
                {
                    if(routerURL != null)
                        m_orbSvc = new ORBServiceHelper(routerURL);
                    else
                        m_orbSvc = new ORBServiceHelper(host, port, useNameService);
                }
                catch(NameServerNotStarted nse)
                {
                    // With /startNS, a missing name service starts orbd on the requested port and
                    // the connection is retried after 5 seconds, repeating until it succeeds.
                    if(startNS)
                    {
                        System.out.println("About to start NS");
                        String cmd = (new StringBuffer()).append("c:\\j2sdk1.4.2_07\\bin\\orbd -ORBInitialPort ").append(port).toString();
                        Runtime.getRuntime().exec(cmd);
                        tryAgain = true;
                        Thread.sleep(5000L);
                    } else
                    {
                        throw nse;
                    }
                }
            } while(tryAgain);
            // ping, kill and listNS exit the process with status 0 on success, while stats prints
            // its lines and then falls through to the end of main.
            if(rpc.equals("ping"))
            {
                PERPC service = m_orbSvc.getPERPC();
                String response = service.orb_rpc_ping("From TEST Client");
                System.out.println((new StringBuffer()).append("Pinged ").append(host).append(":").append(port).append(".  Server response = ").append(response).toString());
                System.exit(0);
            }
            if(rpc.equals("stats"))
            {
                PERPC service = m_orbSvc.getPERPC();
                PECallStats stats[] = service.orb_rpc_getCallStatistics();
                // Each entry prints its index, call count, processing time per call in
                // milliseconds and total time in seconds, as the field names state.
                for(int i = 0; i < stats.length; i++)
                    System.out.println((new StringBuffer()).append("[").append(i).append("] nCalls=").append(stats[i].nCalls).append(", procTimePerCallInMs=").append(stats[i].procTimePerCallInMs).append(", totalTimeInSec=").append(stats[i].totalTimeInSec).toString());

            }
            if(rpc.equals("kill"))
            {
                PERPC service = m_orbSvc.getPERPC();
                service.orb_rpc_shutdown();
                System.out.println((new StringBuffer()).append("Killed ").append(host).append(":").append(port).toString());
                System.exit(0);
            }
            // listNS is honoured only together with /useNameService; otherwise main ends without
            // output.
            if(rpc.equals("listNS") && useNameService)
            {
                m_orbSvc.listBindings(System.out);
                System.exit(0);
            }
        }
        catch(Exception e)
        {
            // Any failure, including NameServerNotStarted without /startNS, is printed as a stack
            // trace, and main then returns normally.
            e.printStackTrace();
        }
    }

    static 
    {
        // Default RPC timeout used when filenet.vw.api.rpc.timeout is absent or not a number.
        RPC_TIMEOUT = 0x2bf20L;
        GUARD_SHARED_ORB = false;
        STANDALONE = false;
        try
        {
            // STANDALONE is read before the timeout, so a bad timeout value does not prevent
            // standalone mode from being detected.
            STANDALONE = getPrivilegedSystemProperty("filenet.pe.standalone") != null;
            // Long.parseLong(null) throws, so an absent property lands in the catch and keeps the
            // default.
            RPC_TIMEOUT = Long.parseLong(getPrivilegedSystemProperty("filenet.vw.api.rpc.timeout"));
        }
        catch(Throwable e)
        {
            RPC_TIMEOUT = 0x2bf20L;
        }
        try
        {
            // The ORB class is detected by loading it; a failure of any kind leaves IsIBMORB
            // false.
            Class.forName("com.ibm.CORBA.iiop.ORB");
            IsIBMORB = true;
        }
        catch(Throwable t) { }
        // The WebLogic ORB is checked only when the IBM ORB class is absent.
        if(!IsIBMORB)
        {
            try
            {
                Class.forName("weblogic.corba.orb.ORB");
                IsWebLogicORB = true;
            }
            catch(Throwable t) { }
        }
        logger = Logger.getLogger("filenet.pe.peorb.orb");
        propLogger = Logger.getLogger("filenet.pe.peorb.system");
        WAS6FILE_NAME = null;
        FAILED_TO_GETVWBROKER_IOR = new VWString("orbservicehelper.failed.novworbbroker.ior", "Failed to retrieve an IOR for vworbbroker. URL={0}.  Check PE server to make sure that vworbbroker process is started.");
        FAILED_TO_CONNECT_TO_VWIOR = new VWString("orbservicehelper.failed.toconnect.tovwior", "Failed to connect to vwior. URL={0}. Check PE server to make sure that vwior process is started. {1}");
        FAILED_TO_CONNECT_TO_NS = new VWString("orbservicehelper.failed.toconnect.toNameService", "Failed to connect to name service at {0}:{1}. {2}");
        // Created before the prefixed copy below and before any setUTF8CodeSet call, both of which
        // lock on it.
        ORBPROPS = new Properties();
        // Copy system properties with the filenet.pe.peorb.properties. prefix into the ORB properties
        AccessController.doPrivileged(new PrivilegedAction() {

            public Object run()
            {
                Properties p = System.getProperties();
                Enumeration sysPropKeyEnum = p.keys();
                do
                {
                    if(!sysPropKeyEnum.hasMoreElements())
                        break;
                    String key = (String)sysPropKeyEnum.nextElement();
                    String prefix = "filenet.pe.peorb.properties.";
                    if(key.startsWith("filenet.pe.peorb.properties."))
                    {
                        String propName = key.substring("filenet.pe.peorb.properties.".length());
                        String value = p.getProperty(key);
                        if(logger.isFinest())
                            logger.finest("ORBServiceHelper", "static", (new StringBuffer()).append(propName).append("=").append(value).toString());
                        // The stripped propName is stored, not the full prefixed key, so the ORB
                        // sees the property under its name without the prefix.
                        ORBPROPS.setProperty(propName, value);
                    }
                    
                } while(true);
                return null;
            }

        });
        // Reset last so that the first setUTF8CodeSet call adds the code-set entry to the table
        // just seeded.
        calledsetUtf8CodeSet = false;
    }
}
