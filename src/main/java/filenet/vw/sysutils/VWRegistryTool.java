/*
 * Runs an RMI registry on a port, together with a remote tool object bound in it as
 * "FileNET.VW.VWRegistry.<port>". That tool tracks which names clients have bound and keeps a
 * table of ORB router entries. The static bind and rebind first call createRegistry, which returns
 * a live tool or starts one either in this JVM or in a separately launched JVM. They then record
 * the name with addRef and bind the object in the plain RMI registry. Unbinding removes the name.
 * Once only the tool's own binding is left and no references remain, the tool unbinds itself and
 * ends its process unless the in-process system property is set. main is the command-line entry
 * used to start or stop that process and to manage ORB routers.
 */
package filenet.vw.sysutils;

import filenet.pe.peorb.registry.IPEORBInfo;
import filenet.pe.peorb.registry.ORBRouterInfo;
import filenet.vw.api.VWException;
import filenet.vw.base.IVWMemory;
import filenet.vw.base.logging.Level;
import filenet.vw.base.logging.Logger;
import filenet.vw.rmi.VWUnicastRemoteObject;
import filenet.vw.toolkit.utils.VWCommandLineArgs;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.rmi.AccessException;
import java.rmi.AlreadyBoundException;
import java.rmi.Naming;
import java.rmi.NotBoundException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnmarshalException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.StringTokenizer;

/**
 * This class binds, unbinds, and lists remote objects of the VWRegistry
 * service.
 */
public class VWRegistryTool extends VWUnicastRemoteObject implements
        IVWRegistryTool, IPEORBInfo, IVWMemory {

    private static Logger logger = Logger.getLogger("filenet.vw.sysutils");

    /**
     * The class object is cached in registryToolClass, which is loaded through classForName.
     * Because registryToolClass has no initializer of its own, the value assigned here during
     * static initialization is not overwritten later.
     */
    private static String m_className = (VWRegistryTool.registryToolClass == null ? ( VWRegistryTool.registryToolClass = classForName("filenet.vw.sysutils.VWRegistryTool") ) : VWRegistryTool.registryToolClass).getName();

    /**
     * This default is always replaced by the constructor. It is the port of the registry this
     * instance serves and unbinds from.
     */
    private int m_port = REGISTRY_PORT;

    /**
     * Set by the constructor, for example to "FileNET.VW.VWRegistry.32771" for port 32771.
     * unbind() removes this name, and unbind(String) uses it to recognize a registry that holds
     * nothing but this tool.
     */
    private String m_name = null;

    /**
     * Holds the names clients have bound through this tool, each stored as both key and value, so
     * binding the same name twice leaves one entry. While it is non-empty the tool will not unbind
     * itself.
     */
    private HashMap m_references = new HashMap();

    /**
     * Keeps the instance created by main referenced for the life of the process.
     */
    private static VWRegistryTool m_regTool = null;

    public static final int REGISTRY_PORT = 32771;

    private static final String SERVICE_NAME = "FileNET.VW.VWRegistry";
    /**
     * Maps an ORB router name to its ORBRouterInfo. orb_bind and orb_unbind synchronize on this
     * table so that the check, the RMI binding and the table update happen together.
     */
    Hashtable orbRouters = new Hashtable(2);

    /**
     * Prepended by fixupORBRouterName to router names given without it.
     */
    private static final String ROUTER_PREFIX = "FileNET.VW.VWRouter.";

    /**
     * Starts as null and is filled by the static initializer of m_className.
     */
    static Class registryToolClass;

    public static String _get_FILE_DATE() {
        return "$Date:   27 Oct 2006 10:26:32  $";
    }

    public static String _get_FILE_AUTHOR() {
        return "$Author:   devuser  $";
    }

    public static String _get_FILE_REVISION() {
        return "$Revision:   1.25  $";
    }

    /**
     * Static synchronized, so bind, rebind and the static unbind are serialized on the class lock
     * within one JVM. A RemoteException is retried at once while retryCount is below 100. Failures
     * at counts 0 through 99 retry, so at most 101 attempts are made and the 101st failure is
     * rethrown. AlreadyBoundException, IOException and VWException are not caught and end the call
     * on the first occurrence.
     */
    public static synchronized void bind(String name, Remote obj, int port)
        throws RemoteException, AlreadyBoundException, IOException, VWException {
        String method = "bind:" + port;
        logger.entering(m_className, method);
        int retryCount = 0;
        boolean done = false;
        while (!done) {
            try {
                IVWRegistryTool registry = VWRegistryTool.createRegistry(port);
                // The reference is recorded before the RMI bind. A name therefore stays in the
                // tool's reference table even if the bind then fails, and retries just put the
                // same key again.
                registry.addRef(name);
                Registry reg = LocateRegistry.getRegistry(port);
                reg.bind(name, obj);
                logger.fine(m_className, method, "Object " + name + " bound.");
                done = true;
            } catch (RemoteException ex) {
                logger.log(Level.FINE, m_className, method,
                        "Exception while binding object " + name
                        + " on port " + port, ex);
                if (retryCount < 100) {
                    logger
                            .fine(m_className, method, "Number of retries: "
                                    + retryCount);
                    ++retryCount;

                } else {
                    throw ex;
                }
            }
        }
        logger.exiting(m_className, method);
    }

    /**
     * Same flow as bind, but Registry.rebind replaces any object already bound under the name
     * instead of throwing AlreadyBoundException.
     */
    public static synchronized void rebind(String name, Remote obj, int port)
        throws RemoteException, IOException, VWException {
        String method = "rebind:" + port;
        logger.entering(m_className, method);
        int retryCount = 0;
        boolean done = false;
        while (!done) {
            try {
                IVWRegistryTool registry = VWRegistryTool.createRegistry(port);
                registry.addRef(name);
                Registry reg = LocateRegistry.getRegistry(port);
                reg.rebind(name, obj);
                done = true;
            } catch (RemoteException ex) {
                logger.log(Level.FINE, m_className, method,
                        "Exception while binding object " + name
                        + " on port " + port, ex);
                if (retryCount < 100)
                {
                    logger
                            .fine(m_className, method, "Number of retries: "
                                    + retryCount);
                    ++retryCount;

                } else {
                    throw ex;
                }
            }
        }
        logger.exiting(m_className, method);
    }

    /*********************************************************
     * Unbinds an object name from a registry.
     *
     * @param name the name of the object
     * @param port port number to look for the object
     *********************************************************/
    public static synchronized void unbind(String name, int port)
        throws Exception {
        // Looks up the tool on the local registry for this port and delegates to its
        // unbind(String). That call can end the remote process with System.exit before it replies,
        // which is why an UnmarshalException is ignored below.
        IVWRegistryTool regTool = getRegistry(port);
        try {
            regTool.unbind(name);
        } catch (UnmarshalException ex) {
            // This exception will be thrown here
            // but can be safely ignored
        }
    }

    /**
     * Has no body. Callers treat a call that returns normally as proof that a looked-up tool is
     * still alive, as in createRegistry, bindService and ORB_bind_router.
     */
    public void ping() throws RemoteException {
    }

    //
    // Called by the client when it binds a remote object to VWRegisryTool.
    // Required so that the VWRegistry will not be unbound if there is still
    // an object bound to it.
    //
    public void addRef(String name) throws RemoteException {
        // Synchronized because remote calls can arrive on several RMI threads at once.
        synchronized (m_references) {
            m_references.put(name, name);
        }
    }

    //
    // Called by the client when it unbinds a remote object from VWRegisryTool.
    // If there are no more remote objects bound to the VWRegistry, this call
    // will unbind VWRegistry.
    //
    public void unbind(String name) throws RemoteException, NotBoundException {
        // The reference is removed before the RMI unbind. If the name is not bound,
        // NotBoundException propagates with the reference already gone.
        String method = "unbind:" + m_port;
        logger.entering(m_className, method);
        synchronized (m_references) {
            m_references.remove(name);
        }
        Registry reg = LocateRegistry.getRegistry(m_port);
        reg.unbind(name);
        logger.fine(m_className, method, "Object " + name + " unbound.");
        // The tool shuts down only when the listing is empty or holds exactly its own name, and no
        // references remain. For example, names ["FileNET.VW.VWRegistry.32771"] with an empty
        // reference table leads to unbind(). A second listed name, such as an ORB router, leaves
        // the tool running.
        String[] names = reg.list();
        if (names == null || names.length == 0
                || (names.length == 1 && names[0].equals(m_name))) {
            if (m_references.size() == 0) {
                logger.fine(m_className, method,
                        "Registry empty, unbinding VWRegistryTool.");
                unbind();
            } else {
                logger
                        .fine("Unable to unbind VWRegistry tool because of the following references:");
                Iterator i = m_references.keySet().iterator();
                while (i.hasNext()) {
                    logger.fine(m_className, method, i.next().toString());
                }
            }
        }
        logger.exiting(m_className, method);
    }

    /**
     * Any failure to remove its own binding is swallowed, so the process still ends.
     * Boolean.getBoolean is true only when the system property equals "true", ignoring case. In
     * every other case, including when it is unset, the JVM exits with status 0.
     */
    public void unbind() throws RemoteException {
        try { // avoid exception when Registry is down
            Registry reg = LocateRegistry.getRegistry(m_port);
            reg.unbind(m_name);
            logger.fine(m_className, "unbind", m_name + " unbound.");
        } catch (Exception e) {
        }

        boolean inProcess = Boolean
                .getBoolean("filenet.rmi.registry.inprocess");
        if (!inProcess) {
            System.exit(0);
        }
    }

    /**
     * bindService throws AlreadyBoundException when a live tool already serves this port. main and
     * createRegistry rely on that exception to detect a running tool.
     */
    private VWRegistryTool(int port) throws RemoteException,
            AlreadyBoundException {
        m_port = port;
        m_name = SERVICE_NAME + "." + Integer.toString(m_port);
        bindService();
    }

    /**
     * LocateRegistry.getRegistry only builds a local stub, so the list() call is what actually
     * contacts the port. A RemoteException from it means no registry is listening. The registry is
     * then created inside this JVM and the tool is bound there.
     */
    private void bindService() throws RemoteException, AlreadyBoundException {
        String method = "bindService:" + m_port;
        logger.entering(m_className, method);
        Registry reg = null;
        try {
            reg = LocateRegistry.getRegistry(m_port);
            reg.list();
        } catch (RemoteException e) {
            reg = LocateRegistry.createRegistry(m_port);
            reg.list();
            reg.bind(m_name, this);
            logger.fine(m_className, method, m_name + " is bound to port "
                    + m_port + ", with a newly created registry..");
            return;
        }
        // With an existing registry, a bound tool that answers ping means another live tool owns
        // the port, and AlreadyBoundException is thrown. A missing binding or a dead tool makes
        // lookup or ping fail, and this tool replaces that binding with rebind.
        try {
            IVWRegistryTool boundTool = (IVWRegistryTool) reg.lookup(m_name);
            boundTool.ping();
            logger.fine(m_className, method, m_name
                    + " is already bound to port " + m_port
                    + ", with an existing registry..");
            throw new AlreadyBoundException();
        } catch (Exception e) {
            // The catch also receives the AlreadyBoundException thrown just above, so it is passed
            // through here instead of falling into the rebind.
            if (e instanceof AlreadyBoundException) {
                throw (AlreadyBoundException) e;
            }
            reg.rebind(m_name, this);
            logger.fine(m_className, method, m_name + " is bound to port "
                    + m_port + ", with an existing registry..");
            logger.exiting(m_className, method);
            return;
        }
    }

    /**
     * Registry.lookup throws NotBoundException when no tool is bound for this port on the host.
     * Callers use that to decide whether a tool must be started.
     */
    private static IVWRegistryTool getRegistry(String host, int port)
        throws RemoteException, NotBoundException {
        String m_method = "getRegistry(" + host + ":" + port + ")";
        String s = SERVICE_NAME + "." + port;
        logger.finest(m_className, m_method, s);
        return (IVWRegistryTool) LocateRegistry.getRegistry(host, port).lookup(
                s);
    }

    /**
     * Same lookup as the host variant, against the registry on the local host.
     */
    private static IVWRegistryTool getRegistry(int port)
        throws RemoteException, NotBoundException {
        return (IVWRegistryTool) LocateRegistry.getRegistry(port).lookup(
                SERVICE_NAME + "." + port);
    }

    /**
     * Returns the existing tool when its ping succeeds. Otherwise it starts one and looks it up
     * again. If the tool is still not bound, a VWException results. It carries the launched
     * process's error output when there is any, and a generic message otherwise. A RemoteException
     * from the second lookup propagates unchanged.
     */
    public static IVWRegistryTool createRegistry(int port)
        throws RemoteException, AccessException,
        IOException, VWException {
        String method = "createRegistry:" + port;
        logger.entering(m_className, method);
        try {
            IVWRegistryTool regtool = getRegistry(port);
            regtool.ping();
            return regtool;
        } catch (Exception e) {
            // Stays empty on the in-process path, so a failed lookup there always produces the
            // generic UnableToLookupRegistry error.
            String errorMsg = "";
            boolean inProcess = Boolean
                    .getBoolean("filenet.rmi.registry.inprocess");
            if (inProcess) {
                logger.fine(m_className, method, "Creating new VWRegistryTool in-process.");
                try {
                    // An AlreadyBoundException here means a live tool already serves the port, so
                    // the lookup below can still succeed.
                    new VWRegistryTool(port);
                } catch (java.rmi.AlreadyBoundException ex) {
                    // exception will be thrown here but can be safely ignored
                }
            } else {
                ArrayList javaArgs = null;
                GetEnvHelper env = null;
                try {
                    env = new GetEnvHelper();
                } catch (Exception ex) {
                    logger
                            .log(
                                    Level.SEVERE,
                                    m_className,
                                    method,
                                    "Error while trying to lookup VWREGISTRYTOOL_JAVAFLAGS environment variable.",
                                    ex);
                }
                // The variable's value is split on whitespace into separate JVM arguments; for
                // example "-Xmx256M -Dx=y" yields two. A value that is set but blank gives an
                // empty list, which is not null, so the default heap flag below is skipped.
                if (env != null) {
                    String envValue = env.getEnv("VWREGISTRYTOOL_JAVAFLAGS");
                    if (envValue != null) {
                        javaArgs = new ArrayList();
                        StringTokenizer tokens = new StringTokenizer(envValue);
                        while (tokens.hasMoreTokens()) {
                            javaArgs.add(tokens.nextToken());
                        }
                    }
                }
                if (javaArgs == null) {
                    javaArgs = new ArrayList();/*
                                                 * By default any RMI
                                                 * registry executing
                                                 * in a separate VM is
                                                 * given 128MB
                                                 * allocations.
                                                 */
                    javaArgs.add("-Xmx128M");
                }
                logger.fine(m_className, method, "Launching new VWRegistryTool process.");
                // The launched JVM runs this class's main with "/p" and the port, which takes the
                // default branch of main and constructs a tool bound to that port.
                Process regProcess = VWJavaLauncher
                        .exec(
                                (String[]) javaArgs
                                        .toArray(new String[0]),
                                "filenet.vw.sysutils.VWRegistryTool /p "
                                        + Integer.toString(port), true,
                                null);
                try {
                    // Only the child's error stream is used to learn its status, so its standard
                    // output is closed without being read.
                    regProcess.getInputStream().close();
                } catch (Exception ee) {
                }
                BufferedInputStream errorStream = new BufferedInputStream(
                        regProcess.getErrorStream());
                try {
                    byte[] buffer = new byte[4096];
                    logger.fine(m_className, method, "Checking status of launched VWRegistryTool.");
                    // This single read blocks until the child writes to standard error or closes
                    // it. A child that starts successfully prints an empty line there, which trim
                    // reduces to "". A child that fails prints its exception message and exits
                    // with status 100, so the message becomes errorMsg. Buffer bytes left unfilled
                    // decode as NUL characters, which trim also strips.
                    errorStream.read(buffer);
                    errorMsg = new String(buffer).trim();/*
                                                          * Trimmed so
                                                          * the length
                                                          * check later
                                                          * is not
                                                          * messed up.
                                                          */
                    logger.fine(m_className, method, "VWRegistryTool status: " + errorMsg);
                } finally {
                    try {
                        errorStream.close();
                    } catch (Exception ee) {
                    }
                }
            }
            try {
                logger.fine(m_className, method, "getRegistry again!");
                // Gives the started tool one more lookup. Only NotBoundException is converted
                // below.
                return getRegistry(port);
            } catch (NotBoundException ex) {
                System.out.println("Still not working?");
                if (errorMsg.length() > 0) {
                    throw new VWException(
                            "vw.sysutils.VWRegistryTool.CreateRegistryError",
                            "Error starting registry on port {0}: {1}",
                            new Integer(port), errorMsg);
                }
                throw new VWException(
                        "vw.sysutils.VWRegistryTool.UnableToLookupRegistry",
                        "Unexpected error, unable to lookup registry.");
            }
        } finally {
            logger.exiting(m_className, method);
        }
    }

    /**
     * Prints the five command forms and always exits with status 1, so main does not continue
     * after a help request.
     */
    private static void usage() {
        System.out
                .println("\n\n1.  Start the RMI Registry at specified port or "
                        + REGISTRY_PORT + " by default.");
        System.out
                .println("Usage:  VWRegistryTool [/p port]");

        System.out.println("\n2.  Stop the RMI Registry started by the previous command \n"
                + "at specified port or " + REGISTRY_PORT + " by default.");
        System.out.println("Usage:  VWRegistryTool [/u /p port]");

        System.out.println("\n3.  Bind an ORB RMI router.");
        System.out
                .println("Usage:  VWRegistryTool /orbCreate \n"
                        + "\t/orb.router.name={routername, e.g. vwrouter.ORB}\n"
                        + "\t/orb.region=region#\n" + "\t   [/orb.router.port="
                        + REGISTRY_PORT + " ]\n"
                        + "\t   [/orb.router.host=localhost]\n"
                        + "\t   [/orb.server.name=localhost]\n"
                        + "\t   [/orb.server.port=1055]");
        System.out.println("\n4.  List  ORB RMI routers.");
        System.out
                .println("Usage:  VWRegistryTool /orbList \n"
                        + "\t   [/orb.router.port=" + REGISTRY_PORT + " ]\n"
                        + "\t   [/orb.router.host=localhost]");

        System.out.println("\n5.  Unbind an ORB RMI router.");
        System.out
                .println("Usage:  VWRegistryTool /orbUnbind \n"
                        + "\t/orb.router.name={routername, e.g. vwrouter.ORB}\n"
                        + "\t   [/orb.router.port=" + REGISTRY_PORT + " ]\n"
                        + "\t   [/orb.router.host=localhost]\n" + "\n");
        System.exit(1);
    }

    /**
     * This is a test harness for the VWRegistryTool class.
     *
     * @param args an argument is needed
     */
    public static void main(String[] args) {
        try {
            final String PORT = "p";
            final String UNBIND = "u";
            final String ORB_CREATE = "orbCreate";
            final String ORB_LIST = "orbList";
            final String ORB_UNBIND = "orbUnbind";
            final String HELP = "?";
            VWCommandLineArgs c = new VWCommandLineArgs(args);

            // Falls back to REGISTRY_PORT when no "p" option is given. Every mode except the ORB
            // ones uses this port.
            int port = c.getIntParameter(PORT, REGISTRY_PORT);

            if (c.isPresent(HELP)) {
                usage();
            }

            // Stops the tool on this port by calling its unbind(), which ends that process. Every
            // exception is ignored, including the one raised when the remote process exits
            // mid-call. This process then exits with status 0 whatever the outcome.
            if (c.isPresent(UNBIND)) {
                try {
                    IVWRegistryTool gVWRegistry = null;
                    String s = SERVICE_NAME + "." + port;
                    String lookupHost = "rmi://localhost:" + port + "/" + s;
                    System.out.println("Unbinding " + lookupHost + "...");
                    gVWRegistry = (IVWRegistryTool) Naming.lookup(lookupHost);
                    gVWRegistry.unbind();
                } catch (Exception e) {
                }
                System.exit(0);
            }

            if (c.isPresent(ORB_CREATE)) {
                testORBCreate(c);
            } else if (c.isPresent(ORB_LIST)) {
                testORBList(c);
            } else if (c.isPresent(ORB_UNBIND)) {
                testUnbindORBRouter(c);
            } else {
                // Default mode: bind a tool on the port. If a live tool already owns it, this
                // process exits quietly with status 0. createRegistry's error read then sees no
                // text.
                try {
                    m_regTool = new VWRegistryTool(port);
                } catch (AlreadyBoundException ex) {
                    System.exit(0);
                }
            }
            // Signals a successful start to a parent waiting in createRegistry. That parent trims
            // this empty line to an empty status message.
            System.err.println("");
        } catch (Exception e) {
            // On failure the message goes to standard error and the exit status is 100. A parent
            // in createRegistry turns that text into its CreateRegistryError.
            System.err.println(e.getLocalizedMessage());
            e.printStackTrace();
            System.exit(100);
        }
    }

    private static boolean isLocalHost(String host) {
        return (host == null || host.equals("localhost") || host
                .equals("127.0.0.1"));
    }

    /*********************************************************
     * @param name
     *            name of the ORB Router to be bound *
     *********************************************************/
    public static void ORB_bind_router(String host, int port, String name,
            ORBRouterInfo routerInfo) throws Exception {
        // Tries the tool on host:port first. For a local host that does not answer, it falls back
        // to createRegistry. If that also fails, it waits ten seconds and looks up once more, and
        // an exception from that last lookup propagates. For a remote host no creation is
        // attempted, and regTool is left null when the first lookup failed.
        String m_method = "ORB_bind_router:" + host + ":" + port + "/" + name;
        logger.entering(m_className, m_method);
        IVWRegistryTool regTool = null;
        try {
            regTool = getRegistry(host, port);
            regTool.ping();
        } catch (Exception e) {
            logger.throwing(m_className, m_method, e);
            if (isLocalHost(host)) {
                try {
                    regTool = createRegistry(port);
                } catch (Exception ex) {
                    logger.throwing(m_className, m_method, ex);
                    // wait for a while
                    Thread.sleep(10000);
                    regTool = getRegistry(host, port);
                }
            }
        }
        IPEORBInfo orbTool = (IPEORBInfo) regTool;
        // On the tool, orb_bind binds the router name in the RMI registry with the tool itself as
        // the object, then records routerInfo in its table.
        orbTool.orb_bind(name, routerInfo);
        logger.exiting(m_className, m_method);
    }

    /*********************************************************
     * Unbinds an ORBRouter name from a registry.
     *
     * @param name
     *            the name to be unbound
     *********************************************************/
    public static ORBRouterInfo ORB_unbind_router(String host, int port,
            String name) throws Exception {
        // Delegates to the tool's orb_unbind, which removes the RMI binding and the table entry.
        // It returns the stored info, or null when the name had no table entry.
        String m_method = "ORB_unbind_router:" + host + ":" + port + "/" + name;
        logger.entering(m_className, m_method);
        try {
            IVWRegistryTool regTool = getRegistry(host, port);
            if (regTool == null) {
                logger.finest(m_className, m_method, "Cannot find VWRegistry?");
                throw new Exception("Unable to unbind " + name + " at " + host
                        + ":" + port);
            }
            IPEORBInfo orbTool = (IPEORBInfo) regTool;
            ORBRouterInfo o = orbTool.orb_unbind(name);
            logger.finest(m_className, m_method, "orb_unbind " + name
                    + " returns " + (o == null ? "NULL??" : o.toString()));
            return o;
        } finally {
            logger.exiting(m_className, m_method);
        }
    }

    /*********************************************************
     * Returns an ORBRouter
     *
     * @param name
     *            name of ORB Router
     * @return ORBRouterInfo for the specified ORB Router.
     *********************************************************/
    public static ORBRouterInfo ORB_get_router(String host, int port,
            String name) throws Exception {
        String m_method = "ORB_get_router:" + host + ":" + port + "/" + name;
        logger.entering(m_className, m_method);
        try {
            // The router name itself is looked up. orb_bind binds each router name to the tool, so
            // this lookup yields the tool, whose table then supplies the ORBRouterInfo or null.
            IPEORBInfo o = (IPEORBInfo) LocateRegistry.getRegistry(host, port)
                    .lookup(name);
            ORBRouterInfo r = o.orb_get_router(name);
            if (r != null)
                logger.finest(m_className, m_method, r.toString());
            return r;
        } finally {
            logger.exiting(m_className, m_method);
        }
    }

    /*********************************************************
     * @return an array of ORBRouterInfo[] objects *
     *********************************************************/
    public static ORBRouterInfo[] ORB_list(String host, int port)
        throws Exception {
        String m_method = "ORB_list:" + host + ":" + port;
        logger.entering(m_className, m_method);
        try {
            // Returns the tool's table as an array, with no order guaranteed.
            IPEORBInfo o = (IPEORBInfo) getRegistry(host, port);
            return o.orb_list();
        } finally {
            logger.exiting(m_className, m_method);
        }
    }

    /**
     * Returns an ORBRouter
     *
     * @param name
     *            name of ORB Router
     * @return the ORB Router
     **/
    public ORBRouterInfo orb_get_router(String name) throws Exception {
        // Returns null for a name that orb_bind never recorded or that orb_unbind has already
        // removed.
        return (ORBRouterInfo) orbRouters.get(name);
    }

    /**
     * Binds an ORBRouter name to the registry
     *
     * @param name
     *            name of ORB Router
     * @param info
     *            the router info
     **/
    public void orb_bind(String name, ORBRouterInfo info) throws Exception {
        String m_method = "orb_bind:" + name;
        logger.entering(m_className, m_method);
        try {
            // The orbRouters lock is held while the static bind takes the class lock, so the two
            // locks are always acquired in that order here. A duplicate name is rejected before
            // any binding. If bind throws, the table is left unchanged. Because bind also calls
            // addRef, each bound router keeps the tool from unbinding itself.
            synchronized (orbRouters) {
                {
                    if (orbRouters.get(name) == null) {
                        bind(name, this, m_port);
                        orbRouters.put(name, info);
                    } else {
                        throw new AlreadyBoundException(name);
                    }
                }
            }
        } finally {
            logger.exiting(m_className, m_method);
        }
    }

    /**
     * Unbinds an ORBRouter name from the registry
     *
     * @param name
     *            name of ORB Router
     **/
    public ORBRouterInfo orb_unbind(String name) throws Exception {
        ORBRouterInfo o = null;
        // unbind(name) runs first, so a NotBoundException leaves the table entry in place. When
        // this removes the last reference, the tool may also unbind itself and end the process.
        synchronized (orbRouters) {
            unbind(name);
            o = (ORBRouterInfo) orbRouters.remove(name);
        }
        return o;
    }

    /**
     * Returns the list of ORB Routers
     *
     * @return the ORB Routers
     **/
    public ORBRouterInfo[] orb_list() throws Exception {
        // The zero-length array only fixes the element type; toArray allocates a new array of the
        // right size, and an empty table yields an empty array.
        ORBRouterInfo[] res = new ORBRouterInfo[0];
        res = (ORBRouterInfo[]) orbRouters.values().toArray(res);
        return res;
    }

    /******************************************************************
     * An ORBRouter test case ********************************************************
     */
    private static void testORBCreate(VWCommandLineArgs c) {
        try {
            final String PORT = "orb.router.port";
            final String NAME = "orb.router.name";
            final String HOST = "orb.router.host";
            final String SNAME = "orb.server.name";
            final String SPORT = "orb.server.port";
            final String REGION = "orb.region";
            // Returns without any message when no router name is given. Defaults are host
            // "localhost", router port REGISTRY_PORT, server "localhost", server port 1050 and
            // region 1.
            String orbRouterName = c.getParameter(NAME);
            String orbRouterHost = c.getParameter(HOST, "localhost");
            if (orbRouterName == null)
                return;
            orbRouterName = fixupORBRouterName(orbRouterName);
            int orbRouterPort = c.getIntParameter(PORT, REGISTRY_PORT);
            String orbServerName = c.getParameter(SNAME, "localhost");
            int orbServerPort = c.getIntParameter(SPORT, 1050);
            int region = c.getIntParameter(REGION, 1);

            // The info's first argument combines router host, port and full name. For example,
            // name "vwrouter.ORB" on the defaults gives
            // "localhost:32771/FileNET.VW.VWRouter.vwrouter.ORB".
            ORBRouterInfo o = new ORBRouterInfo(orbRouterHost + ":"
                    + orbRouterPort + "/" + orbRouterName,
                    orbServerName, orbServerPort, region);
            ORB_bind_router(orbRouterHost, orbRouterPort, orbRouterName, o);
            System.out.println("Successfully bound " + orbRouterName + " to "
                    + orbRouterHost + ":" + orbRouterPort + " with [" + o
                    + "]");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds the prefix to the ORB router name if necessary
     *
     * @param orbRouterName
     * @return ORB router name with prefix
     */
    private static String fixupORBRouterName(String orbRouterName) {
        // For example, "vwrouter.ORB" becomes "FileNET.VW.VWRouter.vwrouter.ORB", and an already
        // prefixed name is returned unchanged. Callers check for null before calling this.
        if (!orbRouterName.startsWith(ROUTER_PREFIX)) {
            orbRouterName = ROUTER_PREFIX + orbRouterName;
        }
        return orbRouterName;
    }

    /******************************************************************
     * Get list of all registered ORBRouters and display the info to the
     * command prompt. ********************************************************
     */
    private static void testORBList(VWCommandLineArgs c) {
        try {
            final String PORT = "orb.router.port";
            final String HOST = "orb.router.host";
            int orbRouterPort = c.getIntParameter(PORT, REGISTRY_PORT);
            String orbRouterHost = c.getParameter(HOST, "localhost");
            // Returns silently when the port parameter resolves to -1.
            if (orbRouterPort == -1)
                return;
            ORBRouterInfo[] allOrbs = ORB_list(orbRouterHost, orbRouterPort);
            // A null result is treated as no routers. Each entry is printed as its index, a colon
            // and the info.
            int nOrbs = allOrbs == null ? 0 : allOrbs.length;
            for (int i = 0; i < nOrbs; i++) {
                System.out.println("" + i + ":" + allOrbs[i]);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /******************************************************************
     * Unbind an ORBRouter. ********************************************************
     */
    private static void testUnbindORBRouter(VWCommandLineArgs c) {
        try {
            final String HOST = "orb.router.host";
            final String NAME = "orb.router.name";
            final String PORT = "orb.router.port";
            String orbRouterName = c.getParameter(NAME);
            String orbRouterHost = c.getParameter(HOST, "localhost");
            // As with creation, a missing router name ends the command silently, and the name is
            // given the router prefix before the remote unbind.
            if (orbRouterName == null)
                return;
            orbRouterName = fixupORBRouterName(orbRouterName);
            int orbRouterPort = c.getIntParameter(PORT, REGISTRY_PORT);
            ORBRouterInfo o = ORB_unbind_router(orbRouterHost, orbRouterPort,
                    orbRouterName);
            System.out.println("Successfully unbound " + orbRouterName + " to "
                    + orbRouterHost + ":" + orbRouterPort + " which had [" + o
                    + "]");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads a class by name, turning a missing class into a NoClassDefFoundError.
     */
    static Class classForName(String className) {
        try {
            // Failure is rethrown as NoClassDefFoundError with the ClassNotFoundException as its
            // cause. Class initialization therefore fails if the class cannot be found.
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw (NoClassDefFoundError)(new NoClassDefFoundError().initCause(e));
        }
    }
}
