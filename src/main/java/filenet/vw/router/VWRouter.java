/*
 * Runs a router as a standalone RMI server process. main reads positional or named command-line
 * arguments, optionally replaces a "-1" user name through VWRouterConvertTwo, and refuses to start
 * when a router of the same name already answers on the registry port. It then builds the router,
 * whose constructor validates its settings, installs a process-wide RMI socket factory, binds the
 * instance in the registry under a prefixed name and publishes a companion ".ORB" entry carrying
 * the broker port. Stopping reverses this: it unbinds the RMI entry, removes the ORB entry and
 * exits unless the run state is 2. The logger, its file handler, the debug level and the
 * socket-factory flag are static, so every instance in the JVM shares them, and the logger must be
 * set up before anything logs.
 */
package filenet.vw.router;

import filenet.pe.peorb.registry.ORBRouterInfo;
import filenet.vw.api.VWException;
import filenet.vw.base.IVWMemory;
import filenet.vw.base.VWAuthItem;
import filenet.vw.base.VWString;
import filenet.vw.base.logging.FileHandler;
import filenet.vw.base.logging.IVWConsoleHandler;
import filenet.vw.base.logging.Level;
import filenet.vw.base.logging.Logger;
import filenet.vw.base.logging.VWConsoleHandler;
import filenet.vw.base.logging.VWEventLogHandler;
import filenet.vw.rmi.VWRMISocketFactory;
import filenet.vw.rmi.VWUnicastRemoteObject;
import filenet.vw.server.IVWCommand;
import filenet.vw.server.IVWRouter;
import filenet.vw.server.IVWServerVersionEx;
import filenet.vw.server.VWCommandResult;
import filenet.vw.server.VWLogonCredentials;
import filenet.vw.server.VWLogonResult;
import filenet.vw.server.VWNoOnlineClassesException;
import filenet.vw.sysutils.VWRegistryTool;
import filenet.vw.toolkit.utils.VWCommandLineArgs;

import java.net.InetAddress;
import java.rmi.Naming;
import java.rmi.RemoteException;
import java.rmi.server.RMISocketFactory;
import java.util.Hashtable;
import java.util.Locale;

/**
 * A remote object that also reports memory, version, broker-port and logging details. Its
 * constructor both validates configuration and registers the object, so a successfully built
 * instance is already bound when register is 1 and the port is not negative.
 */
public class VWRouter extends VWUnicastRemoteObject implements IVWCommand, IVWRouter, IVWMemory, IVWServerVersionEx {

    public static String _get_FILE_DATE() {
        return "$Date:   29 Jun 2007 12:29:44  $";
    }

    public static String _get_FILE_AUTHOR() {
        return "$Author:   devuser  $";
    }

    public static String _get_FILE_REVISION() {
        return "$Revision:   1.136  $";
    }

    private static final long serialVersionUID = 119072L;
    /**
     * Used here only as the backlog threshold: a requested backlog of 50 or less leaves the
     * default of 100 in place.
     */
    protected final static int MAX_ISOLATED_REGIONS = 50;

    /**
     * @serial
     */
    protected java.util.Hashtable configMaps;

    /**
     * @serial
     */
    protected java.util.Hashtable serverFwdTable;

    /**
     * @serial
     */
    protected java.util.Hashtable queueFwdTable;

    /**
     * @serial
     */
    protected java.util.Hashtable rosterFwdTable;

    /**
     * @serial
     */
    protected java.util.Hashtable serverAddressTable = null;

    /**
     * @serial
     */
    protected String logonName;

    /**
     * @serial
     */
    protected String logonPassword;

    /**
     * @serial
     */
    protected VWLogonCredentials serviceCredentials = null;

    /**
     * @serial
     */
    protected Object logonHandle = null;

    /**
     * @serial
     */
    protected VWLogonResult logonResult = null;

    /**
     * @serial
     */
    protected Hashtable logonResults;

    /**
     * @serial
     */
    protected boolean returnResult = false;

    /**
     * @serial
     */
    protected int primaryRegion = 0;

    /**
     * @serial
     */
    protected String routerName = null;

    protected static String routerShortName = null;

    /**
     * @serial
     */
    protected String serviceURL = null;

    /**
     * @serial
     */
    protected int routerPort = 0;

    /**
     * @serial
     */
    protected int ppmPort = 0;

    /**
     * @serial
     */
    protected String VWJSName = null;

    /**
     * @serial
     */
    protected int VWJSPort = 0;

    /**
     * Set when the constructor is told not to register, in which case no registry entry is created
     * for this instance.
     */
    private boolean localRouter = false;

    /**
     * main sets 1 when the "service" token is present, 3 for "taskmanager" and 0 otherwise; stop()
     * treats only 2 as a custom service that must not exit the JVM.
     */
    private int runState = 0;

    /**
     * Static, so the RMI socket factory is installed once per JVM;
     * RMISocketFactory.setSocketFactory throws if a factory is already set, so later instances
     * keep the first router's backlog.
     */
    private static boolean isSetRMISocketFactory = false;

    /**
     * Shared by all instances and static helpers and created lazily by initializeLogger, which
     * must run before any logging call or that call fails on null.
     */
    private static Logger logger = null;
    /**
     * Kept so setLoggingLevel can change the trace file's level after creation; it starts at OFF
     * until a level is applied.
     */
    private static FileHandler m_fileHandler = null;
    private static String m_className = VWRouter.class.getName();

    private final static int MAXSESSIONS = 200;

    /**
     * Held in milliseconds while the setter and getter work in seconds; the default 180000 ms is
     * reported as 180.
     */
    protected long CONNECT_RETRY_TIME = 180000L; // msec

    protected long startTime;
    protected long lastUsed;

    protected long[] VWRouter;
    protected boolean live = true;

    private boolean routerConstructing = false;
    private boolean routerStopping = false;
    private int useCount = 0;

    /**
     * Passed to the socket factory; it stays 100 unless the constructor receives a value above
     * MAX_ISOLATED_REGIONS.
     */
    private int rmibacklog = 100;

    /**
     * Static, so setDebugLevel on one instance changes the value every instance in the JVM
     * reports.
     */
    private static int debugLevel = 0;

    private final static String QUEUE = "QUEUE";
    private final static String ROSTER = "ROSTER";
    private final static String SERVER = "SERVER";
    private final static int KEY_MASK = 0;

    private final static String BROKER_PORT = "brokerPort";
    /**
     * Default broker port, replaced by the value found in the name-service entry during
     * createORBRouter, or by a command-line value through setBrokerPort.
     */
    private int m_brokerPort = 32780;

    private final static String NS_INFO_ROUTER = "FileNet.NSInfoRouter";
    /**
     * Set once a broker port was read from the name-service entry; from then on setBrokerPort
     * ignores any command-line port.
     */
    private boolean m_bAutoSetBrokerPort = false;

    /**
     * Constructor
     */
    public VWRouter(String theRouterName, String theServiceURL, String userName, String password, int aRouterPort, int aPPMPort,
                    int isolatedRegion, int multirmiconnects, int debugOn, String aVWJSName, int aVWJSPort, int register, int theRunState)
    throws RemoteException, VWException {

        // initialize static logger
        initializeLogger(theRouterName, debugOn);

        String method = "VWRouter";

        // Steps run in a fixed order: validate the name and parameters, build the credentials,
        // install the socket factory, start the service, bind in the registry, then publish the
        // ORB entry. Any exception escaping these steps goes to the cleanup in the catch below.
        try {
            // Stays true until registration has finished, so isConstructing covers the window in
            // which the object exists but is not yet bound.
            this.routerConstructing = true;

            this.runState = theRunState;

            logger.fine(m_className, method, "VWRouter constructing  " + this.primaryRegion);

            this.returnResult = true;

            //
            // Check routerName
            // It can only contain alphabetic, numeric, minus or underscore
            // characters.
            // the first character must be alphabetic.
            //
            if (theRouterName != null) {
                // Example: "route_1" passes, "1route" fails on its first character with
                // VWRouterNameFirstCharBad, and "my router" fails on the space with
                // VWRouterNameBad. A null name skips this check entirely.
                for (int i = 0; i < theRouterName.length(); i++) {
                    char ch = theRouterName.charAt(i);
                    if (i == 0 && !Character.isLetter(ch)) {
                        logger.fine(m_className, method,
                                    "VWRouter constructor: Bad first character in VWRouter name  " + theRouterName + " " + ch);
                        throw new filenet.vw.api.VWException("vw.router.VWRouterNameFirstCharBad",
                                "Router name is not valid.  Name must start with an alphabetic character.");
                    }
                    if (!Character.isLetterOrDigit(ch)) {
                        if (ch != '_' && ch != '-') {
                            logger.fine(m_className, method,
                                        "VWRouter constructor: Bad VWRouter name  " + theRouterName + " " + ch);
                            throw new filenet.vw.api.VWException(
                                "vw.router.VWRouterNameBad",
                                "Router name is not valid.  Name must contain alphabetic, numeric, minus and underscore characters.");
                        }
                    }
                }
            }

            // The registry key is the validated name behind a fixed prefix; the unbind path and
            // the duplicate check in main build the same prefixed name when they look a router up.
            theRouterName = "FileNET.VW.VWRouter." + theRouterName;
            this.routerName = theRouterName;
            this.serviceURL = theServiceURL;
            this.logonName = userName;
            this.logonPassword = password;
            this.primaryRegion = isolatedRegion;

            logger.fine(m_className, method, "VWRouter constructing++  " + this.primaryRegion);

            // Error checks for parameters
            if ((primaryRegion <= 0) || (primaryRegion > 1000)) {
                // Accepted regions are 1 through 1000 inclusive. main passes 0 when no region
                // argument is given, so a missing region fails here.
                throw new filenet.vw.api.VWException("vw.router.VWRouterBadRegion",
                                                     "Primary Isolated region is not valid. {0}", new Integer(primaryRegion));
            }

            if ((this.routerName == null) || (this.routerName.length() < 1)) {
                throw new filenet.vw.api.VWException("vw.router.VWRouterNameNull", "Router Name must be entered.");
            }

            if ((this.serviceURL == null) || (this.serviceURL.length() < 1)) {
                throw new filenet.vw.api.VWException("vw.router.VWRouterURLNull", "VW Server URL must be entered.");
            }

            if ((this.logonName == null) || (this.logonName.length() < 1)) {
                throw new filenet.vw.api.VWException("vw.router.VWRouterUserNameNull",
                                                     "User name for router to access VWService, must be entered.");
            }

            this.routerPort = aRouterPort;
            this.ppmPort = aPPMPort;
            this.VWJSName = aVWJSName;
            this.VWJSPort = aVWJSPort;
            debugLevel = debugOn;

            logger.finer(m_className, method, "Router will be initialized with first user for region: " + primaryRegion);

            // The credentials take the region argument directly, which is the value just checked
            // against the 1 to 1000 range.
            this.serviceCredentials = new VWLogonCredentials(this.logonName, this.logonPassword, isolatedRegion);

            // Example: a requested backlog of 40 keeps the default of 100, while 150 replaces it.
            if (multirmiconnects > MAX_ISOLATED_REGIONS) {
                this.rmibacklog = multirmiconnects;
            }

            if (!isSetRMISocketFactory) {
                // The first router in the JVM decides the backlog; later instances with a
                // different backlog share the factory already installed.
                RMISocketFactory.setSocketFactory(new VWRMISocketFactory(this.rmibacklog));
                isSetRMISocketFactory = true;
            }

            // Start-up connection failures are tolerated. A VWConnectToServerException only
            // produces a warning on the error stream and in the log, and a
            // VWNoOnlineClassesException is ignored. Any other exception is rethrown to the outer
            // handler, which unbinds and rethrows.
            try {
                startService();
            } catch (Exception ee) {
                logger.fine(m_className, method,
                            "VWRouter constructor: first attempt have router connect to server has failed == Information Logging: "
                            + ee.getMessage());
                if (ee instanceof VWConnectToServerException) {
                    VWString message = new VWString("filenet.vw.router.VWRouter.UnableToConnectToPPM",
                                                    "Failed to connect to the PPM - will retry later.");

                    System.err.println("ROUTER-WARNING:" + message.toString());
                    logger.warning(m_className, method, message.toString());
                } else if (!(ee instanceof VWNoOnlineClassesException)) {
                    logger.log(Level.FINE, m_className, method, ee.getLocalizedMessage(), ee);
                    throw ee;
                }
            }

            // we are a local router with no RMI registry entry. we must be
            // started in this context.
            if (register == 1) {
                // Register with RMI Registry.
                if (this.routerPort > -1) {
                    // Skipped for a negative port; a port of 0 is mapped to the default registry
                    // port inside bindService.
                    bindService(this.routerName, this, this.routerPort);
                }
                String msg = this.routerName + " bound in registry.";
                logger.fine(m_className, method, msg);
            } else {
                this.localRouter = true;
            }

            VWString startedMsg = new VWString("filenet.vw.router.VWRouter.RouterStarted", "Router {0} started.");
            logger.info(startedMsg.toString(theRouterName));

            this.routerConstructing = false;

            // Runs after routerConstructing is cleared. createORBRouter catches its own
            // exceptions, so a failed ORB publication does not undo the RMI binding.
            createORBRouter(this.routerName, this.serviceURL, this.ppmPort, this.routerPort, this.primaryRegion);
        } catch (Exception e) {
            // The router is marked as stopping before reset unbinds it, so an entry bound earlier
            // in the try block is removed. A failure inside reset is ignored so the original
            // exception is still the one reported.
            try {
                this.routerStopping = true;
                this.reset(); // does unbind itself from the RMI registry.
            } catch (Throwable ex) {
                // continue the error recovery path even if the reset fails.
            }
            logger.fine(m_className, method, "VWRouter constructor: throw exception :" + e.getMessage());
            if (!(e instanceof VWNoOnlineClassesException)) {
                logger.log(Level.FINE, m_className, method, e.getLocalizedMessage(), e);
            }
            // VWException and RemoteException are rethrown unchanged; anything else is wrapped in
            // a VWException that carries only its message.
            if (e instanceof filenet.vw.api.VWException) {
                throw (filenet.vw.api.VWException) e;
            }
            if (e instanceof RemoteException) {
                throw (RemoteException) e;
            }
            throw new filenet.vw.api.VWException("vw.router.VWRouterConstructorFailed", "Router constructor failed {0}",
                                                 e.getMessage());

        }
    }

    /**
     * Constructor
     */
    public VWRouter(String theRouterName, String theServiceURL, String userName, String password, int aRouterPort, int aPPMPort,
                    int isolatedRegion, int multirmiconnects, int debugOn, String aVWJSName, int aVWJSPort, long connectRetry, int register, int runState)
    throws RemoteException, VWException {
        // The retry time is applied only after the delegated constructor has returned, so work
        // done during construction still sees the default of 180000 ms.
        this(theRouterName, theServiceURL, userName, password, aRouterPort, aPPMPort, isolatedRegion, multirmiconnects, debugOn,
                aVWJSName, aVWJSPort, register, runState);
        setConnectRetryTime(connectRetry);
    }

    /**
     * These static synchronized helpers send plain text or an exception to the shared logger at
     * FINE level; initializeLogger must already have run.
     */
    protected static synchronized void PrintToFile(String text) {
        logger.fine(text);
    }

    protected static synchronized void PrintExToFile(Exception ex) {
        logger.log(Level.FINE, ex.getLocalizedMessage(), ex);
    }

    /**
     *
     * @param theName
     * @param theObject
     * @param thePort
     *            zero = default port 32771
     * @exception Exception
     */
    protected static void bindService(String theName, IVWCommand theObject, int thePort) throws Exception {
        // A port of 0 becomes 32771, the same default reset uses, so the later unbind targets the
        // same registry the router was bound in.
        String method = "bindService";
        int aPort = thePort;
        if (aPort == 0) {
            aPort = 32771;
        }
        VWRegistryTool.rebind(theName, theObject, aPort);

        logger.fine(m_className, method, "VWRouter bound..." + theName + " " + aPort);
    }

    private void startService() throws VWException {
    }

    public String getServiceURL() throws RemoteException {
        return this.serviceURL;
    }

    public int getPPMPort() {
        return this.ppmPort;
    }

    public int getRouterPort() {
        return this.routerPort;
    }

    /**
     * get RMI Backlog size
     *
     * @return rmibacklog size
     */
    public int getRMIBacklog() {
        return this.rmibacklog;
    }

    public String getRouterName() {
        return this.routerName;
    }

    public int getIsolatedRegion() {
        return this.primaryRegion;
    }

    /**
     * @return the connect retry time in seconds
     */
    public long getConnectRetryTime() throws RemoteException {
        // Integer division: 180000 ms returns 180, and any sub-second remainder is dropped.
        return (CONNECT_RETRY_TIME / 1000);
    }

    /**
     *
     * @param retrytime
     *            retry time in seconds, only applied when between 1 and 499
     */
    public void setConnectRetryTime(long retrytime) throws RemoteException {
        // Values outside 1 to 499 are ignored without error and the previous value stays. For
        // example, 30 becomes 30000 ms, while 0 or 600 leave it unchanged.
        if (0 < retrytime && retrytime < 500) {
            CONNECT_RETRY_TIME = retrytime * 1000;
        }
    }

    /**
     * Updates the static level and re-applies it to the file handler and the logger, which changes
     * tracing for every router in the JVM.
     */
    public void setDebugLevel(int theDebugLevel) throws RemoteException {
        debugLevel = theDebugLevel;
        setLoggingLevel(theDebugLevel);
    }

    public int getDebugLevel() throws RemoteException {
        return debugLevel;
    }

    /**
     * Turns a host string into an rmi URL with no trailing slash. The prefix check ignores case
     * and uses an English locale, so the result does not depend on the default locale.
     */
    public String formatURL(String aName) {
        String method = "formatURL";

        // assume we have a reasonable protocol://host:port/service path
        // tack on rmi if not already there
        String url = aName;
        if (!url.toUpperCase(Locale.ENGLISH).startsWith("RMI://")) {
            if (!url.startsWith("//")) {
                url = "//" + url;
            }
            url = "rmi:" + url;
        }

        // remove trailing slash if present.
        String slash = "/";
        int len = url.length();
        int inx;
        inx = url.lastIndexOf(slash);
        if (inx == (len - 1)) {
            url = url.substring(0, inx);
        }

        logger.finer(m_className, method, "formatURL .... url " + url);

        return url;
    }

    /**
     * Appends a service path to the formatted URL based on ppmPort. A value of 0 uses the default
     * PPM path, a positive port is inserted before that path, and -1 with a servlet name switches
     * to VWJSName. Any other negative value, or -1 with no name, returns the formatted host URL
     * alone.
     */
    public String createURLString(String aServerName) throws java.net.MalformedURLException {
        String method = "createURLString";
        String url;
        logger.finer(m_className, method, "VWRouter createURL...." + aServerName);

        url = formatURL(aServerName);

        if (ppmPort == 0) {
            // no port is specified, use default.
            url += "/" + "FileNET.VW.VWPPM";
        } else if (ppmPort > 0) {
            // specified a specific port that the server is listening to
            url += ":" + ppmPort + "/" + "FileNET.VW.VWPPM";
        } else if ((ppmPort == -1) && (VWJSName != null)) {
            // use the servlet name and port.
            if (VWJSPort > 0) {
                url += ":" + VWJSPort + "/" + VWJSName;
            } else {
                url += "/" + VWJSName;
            }
        }
        logger.finer(m_className, method, "createURLString .... url " + url);

        return url;
    }

    public IVWCommand getSessionItem(int anIsolatedRegion, String aName, String aType) throws RemoteException, VWException {
        String method = "getSessionItem";
        throw new filenet.vw.api.VWException("notImplemented", "{0} Should not be here!! This function is not implemented!", method);
    }

    public IVWCommand[] getAllServers() throws RemoteException {
        return null;
    }

    private IVWCommand createNewServer(int serverNum, String serverURL, int anIsolatedRegion) throws RemoteException,
    java.net.MalformedURLException, Exception {
        String method = "createNewServer";
        throw new filenet.vw.api.VWException("notImplemented", "{0} Should not be here!! This function is not implemented!", method);
    }

    private IVWCommand queueConnection(String aName, int isolatedRegion) throws RemoteException, java.net.MalformedURLException,
    VWException {
        String method = "queueConnection";
        throw new filenet.vw.api.VWException("notImplemented", "{0} Should not be here!! This function is not implemented!", method);
    }

    private IVWCommand rosterConnection(String aName, int isolatedRegion) throws RemoteException, java.net.MalformedURLException,
    VWException {
        String method = "rosterConnection";
        throw new filenet.vw.api.VWException("notImplemented", "{0} Should not be here!! This function is not implemented!", method);
    }

    private synchronized VWRouterConfig getNewConfigMap(int isolatedRegion) throws RemoteException, VWException {
        String method = "getNewConfigMap";
        throw new filenet.vw.api.VWException("notImplemented", "{0} Should not be here!! This function is not implemented!", method);
    }

    /**
     * Only logs at FINER level when the presented version differs from the fixed expected string
     * and never rejects the caller. A null argument throws NullPointerException.
     */
    public void checkServerVersion(String serverVersion) throws VWException {
        String method = "checkServerVersion";
        if (!serverVersion.equals("4.5.0.0")) {
            logger.finer(m_className, method,
                         "VWRouter checkServerVersion:Router version is different from credential presented.");
        }
    }

    protected VWCommandResult logon(int isolatedRegion, boolean firstRegionLogon) throws RemoteException, VWException {
        String method = "logon";
        throw new filenet.vw.api.VWException("notImplemented", "{0} Should not be here!! This function is not implemented!", method);
    }

    public VWLogonResult getLogonResult(int region) throws VWException {
        String method = "getLogonResult";
        throw new filenet.vw.api.VWException("notImplemented", "{0} Should not be here!! This function is not implemented!", method);
    }

    protected VWCommandResult retrieveMap(int isolatedRegion) throws RemoteException, VWException, Exception {
        String method = "retrieveMap";
        throw new filenet.vw.api.VWException("notImplemented", "{0} Should not be here!! This function is not implemented!", method);
    }

    protected Hashtable retrieveServers()
    throws RemoteException,

    VWException, Exception {
        String method = "retrieveServers";
        throw new filenet.vw.api.VWException("notImplemented", "{0} Should not be here!! This function is not implemented!", method);
    }

    public synchronized void update(int anIsolatedRegion) throws RemoteException, VWException {
        getNewConfigMap(anIsolatedRegion);

    }

    public synchronized void update(int anIsolatedRegion, long ctime) throws RemoteException, VWException {
        String method = "update";
        throw new filenet.vw.api.VWException("notImplemented", "{0} Should not be here!! This function is not implemented!", method);

    }

    private synchronized void updateQueues(int anIsolatedRegion) throws RemoteException, VWException {
        String method = "updateQueues";
        throw new filenet.vw.api.VWException("notImplemented", "{0} Should not be here!! This function is not implemented!", method);
    }

    private synchronized void updateRosters(int anIsolatedRegion) throws RemoteException, VWException {
        String method = "updateRosters";
        throw new filenet.vw.api.VWException("notImplemented", "{0} Should not be here!! This function is not implemented!", method);
    }

    protected void logoff(int region) {
        String method = "logoff";
    }

    protected void cleanupCmdSession() throws java.rmi.RemoteException, VWException {
    }

    /**
     * Unbinds the router from the RMI registry.
     *
     */
    protected void reset() throws java.rmi.RemoteException, VWException {
        // Uses the same port defaulting as bindService. Any failure, including an entry that was
        // never bound, is logged at FINE and swallowed, so reset does not throw from here and can
        // run during error recovery or more than once.
        String method = "reset";

        try {
            int aPort = this.routerPort;
            if (aPort == 0) {
                aPort = 32771;
            }
            // The isFinest check avoids building the message string when finest tracing is off.
            if (logger.isFinest()) {
                logger.finest(m_className, method, "unbinding " + this.routerName);
            }

            VWRegistryTool.unbind(this.routerName, aPort);

            logger.info(m_className, method, this.routerName + " unbound.");
        } catch (Exception e) {
            logger.log(Level.FINE, m_className, method,
                       "VWRouter reset:  failed  to unbind from registry " + e.getMessage(), e);
        }

    }

    protected boolean isConstructing() {
        return this.routerConstructing;
    }

    protected boolean isStopping() {
        return this.routerStopping;
    }

    /**
     * Stops the Router. This just calls the overloaded "stop" method.
     *
     * @exception RemoteException
     *                RMI failure occurred.
     * @exception VWException
     */
    public void stop() throws java.rmi.RemoteException, VWException {

        // Run state 2 is the only one that keeps the JVM alive. main sets 0, 1 or 3, so a router
        // started from main exits when stopped, including by the remote stop the unbind command
        // issues.
        if (this.runState != 2) {
            stop(false);
        } else {
            stop(true);
        }

    }

    /**
     * Stops the Router; exits the process unless running as a custom service.
     *
     * @exception RemoteException
     *                RMI failure occurred.
     * @exception VWException
     */
    protected void stop(boolean asCustomService) throws java.rmi.RemoteException, VWException {
        // The stopping flag is set first, then the RMI entry and the ORB entry are removed, and
        // only then does the process exit with status 1.
        this.routerStopping = true;
        this.reset(); // does unbind from registry

        stopORBRouter(this.routerName, this.routerPort);
        if (!asCustomService) {
            System.exit(1);
        }
    }

    /**
     * Called by garbage collector on an object when garbage collection determines that there are no more references to the object.
     *
     * @exception RemoteException
     *                RMI failure occurred.
     * @exception VWException
     */
    protected void finalize() throws java.rmi.RemoteException, VWException {
        // Unbinds only when logonResults is non-null; with a null table the registry entry is left
        // untouched.
        String method = "finalize";
        logger.fine(m_className, method, "VWRouter finalize.... logonResults " + logonResults);

        if (this.logonResults == null) {
            return;
        }

        this.reset();

    }

    private synchronized void cleanQueueorRoster(Hashtable aTable) throws java.rmi.RemoteException, VWException {
        String method = "cleanQueueorRoster";
        throw new filenet.vw.api.VWException("notImplemented", "{0} Should not be here!! This function is not implemented!", method);
    }

    public byte[] sendCommand(int RPCnumber, byte[] command, int viewId, byte[][] logonHandles, int[] serverIds)
    throws RemoteException, VWException {
        String method = "sendCommand";
        throw new filenet.vw.api.VWException("notImplemented", "{0} Should not be here!! This function is not implemented!", method);

    }

    public IVWCommand getSession(String destination) throws RemoteException, VWException {
        String method = "getSession";
        throw new filenet.vw.api.VWException("notImplemented", "{0} Should not be here!! This function is not implemented!", method);
    }

    public String getToken(String stra, String strb) throws RemoteException, VWException {
        String method = "getToken";
        throw new filenet.vw.api.VWException("notImplemented", "{0} Should not be here!! This function is not implemented!", method);
    }

    public VWLogonCredentials getAuthorization(String identifier) throws RemoteException, VWException {
        String method = "getAuthorization";
        throw new filenet.vw.api.VWException("notImplemented", "{0} Should not be here!! This function is not implemented!", method);
    }

    public IVWCommand[] getAllServers(String aServiceName) throws RemoteException, VWException {
        String method = "getAllServers";
        throw new filenet.vw.api.VWException("notImplemented", "{0} Should not be here!! This function is not implemented!", method);
    }

    /**
     * Both memory figures come from the router's own JVM, so remote callers see the router process
     * and not their own.
     */
    public long getRuntimeTotalMemory() throws RemoteException, VWException {
        return Runtime.getRuntime().totalMemory();
    }

    public long getRuntimeFreeMemory() throws RemoteException, VWException {
        return Runtime.getRuntime().freeMemory();
    }

    public Logger getLogger() throws RemoteException {
        return logger;
    }

    /**
     * Returns the handler that initializeLogger installs globally; when none exists, the caller
     * gets a RemoteException instead of null.
     */
    public IVWConsoleHandler getConsoleHandler() throws RemoteException {
        IVWConsoleHandler res = VWConsoleHandler.getGlobalHandler();
        if (res == null) {
            throw new RemoteException("VWConsoleHandler not found.");
        }
        return res;
    }

    public int getRunState() throws RemoteException {
        return this.runState;
    }

    /**
     * Handlers are created only on the first call in the JVM, for example from main. Later calls,
     * such as the one in the constructor, only re-apply the level. Setup failures are printed and
     * not rethrown.
     */
    private static void initializeLogger(String routerName, int debugLevel) {
        if (logger == null) {
            try {
                logger = Logger.getLogger("filenet.vw.router");
                // The trace file is named after the unprefixed router argument, for example
                // "r1.trc", with a limit argument of 5000000. It starts at OFF and gets its real
                // level from setLoggingLevel below.
                m_fileHandler = new FileHandler(routerName + ".trc", 5000000);
                m_fileHandler.setLevel(Level.OFF);
                logger.addHandler(m_fileHandler);
                logger.addHandler(m_fileHandler);
                VWEventLogHandler eventLogHandler = new VWEventLogHandler("Router - " + routerName);
                // Records at INFO and above reach this handler whatever the debug level, for
                // example the router-started and unbound messages.
                eventLogHandler.setLevel(Level.INFO);
                logger.addHandler(eventLogHandler);
                VWConsoleHandler.installGlobalHandler();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        setLoggingLevel(debugLevel);
    }

    /**
     * Maps debug levels 1 to 4 to SEVERE, WARNING, FINE and FINEST; any other value, including 0
     * and negatives, means OFF.
     */
    private static void setLoggingLevel(int debugLevel) {
        Level level;
        switch (debugLevel) {
        case 1:
            level = Level.SEVERE;
            break;
        case 2:
            level = Level.WARNING;
            break;
        case 3:
            level = Level.FINE;
            break;
        case 4:
            level = Level.FINEST;
            break;
        default:
            level = Level.OFF;
            break;
        }

        if (m_fileHandler != null) {
            m_fileHandler.setLevel(level);
        }

        // The logger always lets INFO records through, whatever the file handler level.
        Level loggingLevel = (level.intValue() > Level.INFO.intValue()) ? Level.INFO : level;
        // The file handler may filter more than the logger does. Records that pass the logger but
        // not the file handler still reach the event-log handler set to INFO.
        logger.setLevel(loggingLevel);
    }

    /**
     * The startup routine for the Router. Takes the provided parameters and starts up a router service bound to the given registry.
     *
     * Command line args: 0) <routerName> is the name of this router 1) <serverURL> is a string in the form of ( machine
     * [:remoteRegistryPort] [/ppmname] ) (vwServer:32771) (rmi:vwServer:32771) (rmi://vwServer:32771) 2) <userName> is the user id used
     * to access VWService at the specified server URL. 3) <password> is the user's password. 4) <isolatedRegionNumber> is an integer in
     * the range 1 - 1000. 5) <registryPort> is an OPTIONAL integer value, the port of the registry the router binds its services to
     * (default 32771). 6) <ppmPort> is an OPTIONAL integer value, the port of the PPM service (default 32771). 7) <rmiBacklogSize> is an
     * OPTIONAL integer value, the maximum queue of incoming connection indications for the RMI socket. 8) <debugLevel> is an OPTIONAL
     * integer value selecting the trace level. 9) <connectRetry> is an OPTIONAL retry time in seconds. 10) VWJSName is an OPTIONAL string
     * naming the VWJavaServlet application running on the PPM. 11) VWJSPort is an OPTIONAL integer value, the servlet port to use.
     *
     * Non-named parameters are given by position.
     *
     * ppmPort = -1 together with a VWJSName means that the VWJavaServlet will be used to connect to the PPM.
     */
    public static void main(String[] args) {
        // Parses arguments (optionally from a file) and handles the unbind and help commands. It
        // then reads the parameters, picks the run state, sets up logging, refuses a duplicate
        // router and replaces "-1" credentials. Finally it builds the router and applies the
        // broker port. Any Throwable ends the process with status 1.
        int register = 1;
        String method = "main";
        VWRouter theRouter = null;
        try {
            String theRouterName = null;

            /**
             * command line name tokens for non-paired options
             */
            String UNBIND = "unbind";
            String SERVICE = "service";
            String TASKMANAGER = "taskmanager";
            String HELP = "?";

            /**
             * command line parameter name tokens for paired parameters
             */
            String NAMED_PARAMS = "named";
            String ROUTER_NAME = "routerName";
            String SERVER_URL = "serverURL";
            String USER = "userName";
            String PW = "password";
            String IR = "ir";
            String ROUTER_PORT = "registryPort";
            String PPM_PORT = "ppmPort";
            String RMI_BACKLOG = "rmiBacklog";
            String DEBUG_LEVEL = "debugLevel";
            String CONNECT_RETRY = "connectRetry";
            String VWJS_NAME = "VWJSName";
            String VWJS_PORT = "VWJSPort";

            /**
             * the array used to validate all possible command line tokens (must keep in alignment with NAMED_PARAM command line args)
             */
            String[] argNames = { ROUTER_NAME, SERVER_URL, USER, PW, IR, ROUTER_PORT, PPM_PORT, RMI_BACKLOG, DEBUG_LEVEL, CONNECT_RETRY,
                                  VWJS_NAME, VWJS_PORT
                                };

            /**
             * command line arguments
             */
            String theServerURL = null;
            String userName = null;
            String password = null;
            int aRouterPort = 32771;
            int aPPMPort = 32771;
            int isolatedRegion = 0;
            int connectRetry = 0;
            int rmiBacklog = 0;
            int debugOn = 0;
            String aVWJSName = null;
            int aVWJSPort = 0;

            int runState = 0;

            VWCommandLineArgs c = new VWCommandLineArgs(args, true);

            // read the parameters from a file when one is given.
            String inputfile = c.getParameter("inputfile");
            // When an inputfile parameter is present, the named values come from that file. The
            // positional fallback below still reads args and its length.
            if (inputfile != null) {
                c = new VWCommandLineArgs(inputfile, false);
            }

            // Looks up the router at localhost on the registry port and calls its remote stop.
            // Lookup or stop failures are ignored, and this process exits with status 1 either
            // way.
            if (c.isPresent(UNBIND)) {
                // stop the router running under this name and unbind it.
                aRouterPort = 32771;
                // With named parameters the name defaults to "vwrouter" and the port to 32771. The
                // positional form is "unbind <name> [port]", so args[1] is the name and args[2]
                // the port.
                if (c.isPresent(NAMED_PARAMS)) {
                    aRouterPort = c.getIntParameter(ROUTER_PORT, 32771);
                    theRouterName = c.getParameter(ROUTER_NAME, "vwrouter");
                } else {
                    if (args.length > 2) {
                        aRouterPort = new Integer(args[2]);
                    }
                    theRouterName = args[1];
                }
                String fullRouterURL = new StringBuffer("rmi://localhost:").append(aRouterPort).append("/FileNET.VW.VWRouter.").append(
                                            theRouterName).toString();
                try {
                    IVWRouter ivwrouter = (IVWRouter) Naming.lookup(fullRouterURL);
                    ivwrouter.stop();
                } catch (Exception e) {
                    // NOP
                }
                System.exit(1);
            }

            // printUsage exits the process, so help never falls through to startup.
            if (c.isPresent(HELP)) {
                printUsage();
            }

            // Without the "named" token the arguments are positional and at least five are
            // required. They are reparsed with argNames, whose order matches the documented
            // argument positions 0 to 11.
            if (!c.isPresent(NAMED_PARAMS)) {
                if (args.length < 5) { // because named parameter style it not
                    // being used.
                    printUsage();
                }
                c = new VWCommandLineArgs(args, argNames, true);
            }

            theRouterName = c.getParameter(ROUTER_NAME);
            theServerURL = c.getParameter(SERVER_URL);
            userName = c.getParameter(USER);
            password = c.getParameter(PW);
            // Defaults when a parameter is absent: both ports 32771, region 0 (which the
            // constructor rejects), retry, backlog and debug level 0, and no servlet name.
            aRouterPort = c.getIntParameter(ROUTER_PORT, 32771);
            aPPMPort = c.getIntParameter(PPM_PORT, 32771);
            isolatedRegion = c.getIntParameter(IR, 0);
            connectRetry = c.getIntParameter(CONNECT_RETRY, 0);
            rmiBacklog = c.getIntParameter(RMI_BACKLOG, 0);
            debugOn = c.getIntParameter(DEBUG_LEVEL, 0);
            aVWJSName = c.getParameter(VWJS_NAME, null);
            aVWJSPort = c.getIntParameter(VWJS_PORT, 0);

            // brokerPort has no position in argNames, so it is read only by name, with 32780 as
            // the default.
            int brokerPort = c.getIntParameter(BROKER_PORT, 32780);

            // "service" takes precedence when both "service" and "taskmanager" are present.
            if (c.isPresent(SERVICE)) {
                runState = 1;
            } else if (c.isPresent(TASKMANAGER)) {
                runState = 3;
            } else {
                runState = 0;
            }

            String EOL = "\n";
            {
                // trace parameters if needed
                initializeLogger(theRouterName, debugOn);
                // The trace records only that a password was received, never its value.
                if (logger.isLoggable(Level.FINE)) {
                    StringBuffer buf = new StringBuffer("VWRouter ");
                    buf.append("name=").append(theRouterName).append(EOL).append("serverURL=").append(theServerURL).append(EOL).append(
                        "user=").append(userName).append(EOL).append(PW).append(" received").append(EOL).append("region=").append(
                            isolatedRegion).append(EOL).append("router port=").append(aRouterPort).append(EOL).append("PPM Port=").append(
                                aPPMPort).append(EOL).append("rmi backlog listener=").append(rmiBacklog).append(EOL).append("debug on=").append(
                                        debugOn).append(EOL).append("connect Retry=").append(connectRetry).append(EOL).append("VWJS name=").append(
                                            aVWJSName).append(EOL).append("VWJS Port=").append(aVWJSPort).append(EOL).append("Broker Port=").append(
                                                brokerPort).append(EOL);

                    logger.fine(m_className, method, buf.toString());
                }

                // A successful lookup followed by a remote getRouterName call means a live router
                // already holds this name, so a VWException is thrown. A missing entry or a stub
                // that no longer answers raises some other exception, which is ignored so startup
                // goes on.
                try {
                    // check to see if the router with this name is already
                    // started on this registry.
                    String myHostName = "";
                    InetAddress ia = java.net.InetAddress.getLocalHost();
                    myHostName = ia.getHostName();
                    int port = 0;
                    if (aRouterPort != 0) {
                        port = aRouterPort;
                    } else {
                        port = 32771;
                    }
                    String aURL = "rmi://" + myHostName + ":" + port + "/FileNET.VW.VWRouter." + theRouterName;
                    IVWRouter tmpRouter = (IVWRouter) Naming.lookup(aURL);
                    tmpRouter.getRouterName();
                    String message = "You may not start more than one router with the same name running on a specified port.";

                    logger.fine(m_className, method, message);

                    throw new filenet.vw.api.VWException("vw.router.RouterAlreadyRunning",
                                                         "A router named {0} has already been started on port {1}.", theRouterName, new Integer(
                                                                 port));

                } // only throw an exception if there is already an active
                // router listening on the port.
                catch (Exception e) {
                    // Only the VWException thrown above escapes; the outer catch prints it and
                    // exits.
                    if (e instanceof filenet.vw.api.VWException) {
                        throw e;
                    }
                }

                // A missing userName makes this call throw, which the outer catch turns into an
                // exit with status 1. With "-1", VWRouterConvertTwo turns the password argument
                // into a VWAuthItem whose name and password replace both values, and a null item
                // aborts startup.
                if (userName.equals("-1")) {
                    // we have a encrypted user name/password in this case.

                    VWRouterConvertTwo converter = new VWRouterConvertTwo(0);
                    VWAuthItem item = converter.getDString(password);

                    if (item == null) {
                        throw new filenet.vw.api.VWException("vw.router.VWRouterInvalidUserNamePassword",
                                                             "User name or password is invalid.");
                    }

                    userName = item.getName();
                    password = item.getPassword();

                    if (password != null) {
                        // A password made of two double-quote characters is turned into an empty
                        // password.
                        if (password.compareTo("\"\"") == 0) {
                            password = "";
                        }
                    }
                }

                // Only a non-zero retry uses the constructor that sets the retry time, and that
                // setter ignores values outside 1 to 499 seconds.
                if (connectRetry != 0) {
                    theRouter = new VWRouter(theRouterName, theServerURL, userName, password, aRouterPort, aPPMPort, isolatedRegion,
                                             rmiBacklog, debugOn, aVWJSName, aVWJSPort, new Integer(connectRetry).longValue(), register, runState);
                } else {
                    theRouter = new VWRouter(theRouterName, theServerURL, userName, password, aRouterPort, aPPMPort, isolatedRegion,
                                             rmiBacklog, debugOn, aVWJSName, aVWJSPort, register, runState);
                }
                // Runs after construction, when createORBRouter has already bound the ORB entry. A
                // different broker port makes that entry be rebuilt, unless a port was already
                // taken from the name-service entry.
                theRouter.setBrokerPort(brokerPort);
            }

        } catch (Throwable e) {
            System.err.println(e.getLocalizedMessage());
            logger.severe(m_className, method, "Error starting router:" + e.getMessage());
            e.printStackTrace();
            System.exit(1);
        }
    }

    /**
     * Prints both startup and shutdown usage and always exits with status 1, so the caller never
     * continues past it.
     */
    private static void printUsage() {
        System.out.println("\nStartup Usage:");
        String usage = "VWRouter <routerName> " + "<vwHostServer> " + "<userName> " + "<password> " + "<isolatedRegion> "
                       + "[registryPort] " + "[ppmport] " + "[rmiBacklog] " + "[debugLevel] " + "[secondsConnectRetry] " + "[VWJSname] "
                       + "[VWJSport]";
        System.out.println(usage);

        System.out.println("\n");

        String shutDown = "\nShutdown Usage:  VWRouter unbind <routerName> [registryPort]";

        System.out.println(shutDown);

        System.exit(1);
    }

    /**
     * Two independent steps, each catching its own exceptions. First the name-service router entry
     * is read from the registry on ppmHost at port 32771 to learn the broker port. Then an
     * ORBRouterInfo for this router is bound in the local registry at routerPort. If the first
     * step fails, the current broker port is used.
     */
    protected void createORBRouter(String routerName, String ppmHost, int ppmPort, int routerPort, int isolatedRegion) {
        String m_method = new StringBuffer().append("createORBRouter:").append(routerName).toString();

        if (logger.isLoggable(Level.FINEST)) {
            StringBuffer buf = new StringBuffer();
            buf
            .append("Router=").append(routerName)
            .append("ppmHost=").append(ppmHost)
            .append("ppmPort=").append(ppmPort)
            .append("routerPort=").append(routerPort)
            .append("isolatedRegion=").append(isolatedRegion);
            if (logger.isFinest()) {
                logger.finest(m_className, m_method, buf.toString());
            }
        }

        try {
            // When the entry exists, its serverPort overrides m_brokerPort and locks it against
            // later setBrokerPort calls.
            ORBRouterInfo nsO = VWRegistryTool.ORB_get_router(ppmHost, 32771, NS_INFO_ROUTER);
            if (nsO != null) {    // auto set broker port
                m_brokerPort = nsO.serverPort;
                m_bAutoSetBrokerPort = true;

                if (logger.isFinest()) {
                    logger.finest(m_className, m_method, nsO.toString());
                }

            }
        } catch (Exception e) {
            logger.throwing(m_className, m_method, e);
        }

        try {
            // Example: the prefixed name of router "r1" with routerPort 32771 gives an entry named
            // that prefixed name plus ".ORB", at "localhost:32771/" followed by the same entry
            // name. ppmHost here is whatever service URL the caller passes.
            String orbRouterName = routerName + ".ORB";
            String routerURL = "localhost:" + routerPort + "/" + orbRouterName;
            ORBRouterInfo o = new ORBRouterInfo(routerURL, ppmHost, m_brokerPort, isolatedRegion);
            VWRegistryTool.ORB_bind_router("localhost", routerPort, orbRouterName, o);
        } catch (Exception e) {
            logger.throwing(m_className, m_method, e);
        }
    }

    /**
     * Removes the entry named the same way createORBRouter builds it. Any failure is recorded with
     * logger.throwing and not rethrown, so stop still reaches its exit step.
     */
    protected void stopORBRouter(String routerName, int routerPort) {
        String m_method = new StringBuffer().append("stopORBRouter:").append(routerName).append(":").append(
                              routerPort).toString();

        logger.entering(m_className, m_method);
        try {
            String orbRouterName = routerName + ".ORB";
            ORBRouterInfo o = VWRegistryTool.ORB_unbind_router("localhost", routerPort, orbRouterName);
            if (logger.isFinest()) {
                logger.finest(m_className, m_method, o.toString());
            }
        } catch (Exception e) {
            logger.throwing(m_className, m_method, e);
        }
        logger.exiting(m_className, m_method);
    }

    @Override
    public int getBrokerPort() throws RemoteException {
        return m_brokerPort;
    }

    private void setBrokerPort(int port) {
        if (!m_bAutoSetBrokerPort) {
            if (port > 0 && port != m_brokerPort)
            {
                m_brokerPort = port;
                // the ORB router entry was bound in the constructor with the earlier port
                stopORBRouter(this.routerName, this.routerPort);
                createORBRouter(this.routerName, this.serviceURL, this.ppmPort, this.routerPort, this.primaryRegion);
            }
        }
    }

}

// EOF.
