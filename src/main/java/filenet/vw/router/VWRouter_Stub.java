/*
 * Forwards every router, command and memory call to a remote object over Java RMI. A static
 * initializer resolves one reflective Method for each of the 27 remote operations from four types,
 * caching each Class handle so it is loaded once, and the constructor keeps the RemoteRef it is
 * given. Each public method packs its arguments into an Object array, boxing primitives, calls
 * ref.invoke with its Method and a fixed long, and then casts or unboxes the reply. Exceptions the
 * signature allows are rethrown unchanged and other checked ones are wrapped in
 * UnexpectedException. The three methods declared to throw Exception pass everything through.
 */
package filenet.vw.router;

import filenet.vw.api.VWException;
import filenet.vw.base.IVWMemory;
import filenet.vw.base.logging.IVWConsoleHandler;
import filenet.vw.server.IVWCommand;
import filenet.vw.server.IVWRouter;
import filenet.vw.server.VWLogonCredentials;

import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;
import java.util.Vector;

/**
 * Client-side proxy for a remote router. Every call goes through the RemoteRef held by RemoteStub
 * and returns or throws what the remote side produced.
 */
public final class VWRouter_Stub extends RemoteStub implements IVWCommand, IVWRouter, IVWMemory, Remote {
    /**
     * Keeping this value fixed lets a stub serialized by one virtual machine be read by another
     * that loads this same class. A different value on the reading side makes deserialization
     * fail.
     */
    private static final long serialVersionUID = 2L;

    /**
     * Class handles are cached lazily so each interface or array type is loaded at most once
     * during static initialization.
     */
    static Class ivwRouterClass = null;
    /**
     * Shared by every lookup with a String parameter: getAllServers, getAuthorization, getSession,
     * getToken and getVersion.
     */
    static Class stringClass = null;
    /**
     * Used only for the five logging, tracing and properties lookups.
     */
    static Class vwRemoteClass = null;
    /**
     * Resolved once and reused for the two memory getters and getVersion.
     */
    static Class ivwMemoryClass = null;
    static Class ivwCommandClass = null;
    /**
     * These three array handles are used only by the sendCommand lookup.
     */
    static Class byteArrayClass = null;
    static Class byteArray2DClass = null;
    static Class intArrayClass = null;

    /**
     * Each Method field below is assigned once in the static block and after that only read, as
     * the key passed to ref.invoke. If the block fails, the class never finishes initializing, so
     * no method here can run with a null handle.
     */
    private static Method methodGetAllServers = null;
    private static Method methodGetAuthorization = null;
    private static Method methodGetBrokerPort = null;
    private static Method methodGetConnectRetryTime = null;
    private static Method methodGetConsoleHandler = null;
    private static Method methodGetDebugLevel = null;
    private static Method methodGetIsolatedRegion = null;
    private static Method methodGetLoggingState = null;
    private static Method methodGetPPMPort = null;
    private static Method methodGetProperties = null;
    private static Method methodGetRMIBacklog = null;
    private static Method methodGetRouterName = null;
    private static Method methodGetRouterPort = null;
    private static Method methodGetRunState = null;
    private static Method methodGetRuntimeFreeMemory = null;
    private static Method methodGetRuntimeTotalMemory = null;
    private static Method methodGetServiceURL = null;
    private static Method methodGetSession = null;
    private static Method methodGetToken = null;
    private static Method methodGetTracingState = null;
    private static Method methodGetVersion = null;
    private static Method methodSendCommand = null;
    private static Method methodSetConnectRetryTime = null;
    private static Method methodSetDebugLevel = null;
    private static Method methodSetLoggingState = null;
    private static Method methodSetTracingState = null;
    private static Method methodStop = null;

    // Resolves the remote interface methods that are invoked through the RMI reference.
    static {
        // Only NoSuchMethodException is caught. The NoClassDefFoundError from loadClass is already
        // an Error, so the JVM throws it straight out of initialization, and either way any later
        // use of the class fails with NoClassDefFoundError.
        try {
            // Each lookup reads the cached handle and calls loadClass only while it is still null,
            // storing the result in the same expression. Traced in order, this first lookup finds
            // both ivwRouterClass and stringClass null and loads them. The other 17 IVWRouter
            // lookups and every later String parameter then reuse those handles.
            methodGetAllServers = (ivwRouterClass != null ? ivwRouterClass
                    : (ivwRouterClass = loadClass("filenet.vw.server.IVWRouter"))).getMethod("getAllServers",
                    new Class[] { stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")) });
            methodGetAuthorization = (ivwRouterClass != null ? ivwRouterClass
                    : (ivwRouterClass = loadClass("filenet.vw.server.IVWRouter"))).getMethod("getAuthorization",
                    new Class[] { stringClass != null ? stringClass
                            : (stringClass = loadClass("java.lang.String")) });
            // An empty Class array selects the overload with no parameters. getMethod searches
            // public methods only, inherited ones included.
            methodGetBrokerPort = (ivwRouterClass != null ? ivwRouterClass
                    : (ivwRouterClass = loadClass("filenet.vw.server.IVWRouter")))
                            .getMethod("getBrokerPort", new Class[0]);
            methodGetConnectRetryTime = (ivwRouterClass != null ? ivwRouterClass
                    : (ivwRouterClass = loadClass("filenet.vw.server.IVWRouter")))
                            .getMethod("getConnectRetryTime", new Class[0]);
            methodGetConsoleHandler = (ivwRouterClass != null ? ivwRouterClass
                    : (ivwRouterClass = loadClass("filenet.vw.server.IVWRouter")))
                            .getMethod("getConsoleHandler", new Class[0]);
            methodGetDebugLevel = (ivwRouterClass != null ? ivwRouterClass
                    : (ivwRouterClass = loadClass("filenet.vw.server.IVWRouter")))
                            .getMethod("getDebugLevel", new Class[0]);
            methodGetIsolatedRegion = (ivwRouterClass != null ? ivwRouterClass
                    : (ivwRouterClass = loadClass("filenet.vw.server.IVWRouter")))
                            .getMethod("getIsolatedRegion", new Class[0]);
            // The logging, tracing and properties methods are looked up on VWRemote rather than
            // IVWRouter, so renaming them there breaks this lookup.
            methodGetLoggingState = (vwRemoteClass != null ? vwRemoteClass
                    : (vwRemoteClass = loadClass("filenet.vw.rmi.VWRemote"))).getMethod("getLoggingState",
                    new Class[0]);
            methodGetPPMPort = (ivwRouterClass != null ? ivwRouterClass
                    : (ivwRouterClass = loadClass("filenet.vw.server.IVWRouter"))).getMethod("getPPMPort",
                    new Class[0]);
            methodGetProperties = (vwRemoteClass != null ? vwRemoteClass
                    : (vwRemoteClass = loadClass("filenet.vw.rmi.VWRemote"))).getMethod("getProperties",
                    new Class[0]);
            methodGetRMIBacklog = (ivwRouterClass != null ? ivwRouterClass
                    : (ivwRouterClass = loadClass("filenet.vw.server.IVWRouter"))).getMethod("getRMIBacklog",
                    new Class[0]);
            methodGetRouterName = (ivwRouterClass != null ? ivwRouterClass
                    : (ivwRouterClass = loadClass("filenet.vw.server.IVWRouter"))).getMethod("getRouterName",
                    new Class[0]);
            methodGetRouterPort = (ivwRouterClass != null ? ivwRouterClass
                    : (ivwRouterClass = loadClass("filenet.vw.server.IVWRouter"))).getMethod("getRouterPort",
                    new Class[0]);
            methodGetRunState = (ivwRouterClass != null ? ivwRouterClass
                    : (ivwRouterClass = loadClass("filenet.vw.server.IVWRouter"))).getMethod("getRunState",
                    new Class[0]);
            // The memory and version methods come from IVWMemory, which this class implements
            // directly.
            methodGetRuntimeFreeMemory = (ivwMemoryClass != null ? ivwMemoryClass
                    : (ivwMemoryClass = loadClass("filenet.vw.base.IVWMemory"))).getMethod("getRuntimeFreeMemory",
                    new Class[0]);
            methodGetRuntimeTotalMemory = (ivwMemoryClass != null ? ivwMemoryClass
                    : (ivwMemoryClass = loadClass("filenet.vw.base.IVWMemory"))).getMethod("getRuntimeTotalMemory",
                    new Class[0]);
            methodGetServiceURL = (ivwRouterClass != null ? ivwRouterClass
                    : (ivwRouterClass = loadClass("filenet.vw.server.IVWRouter"))).getMethod("getServiceURL",
                    new Class[0]);
            // getSession takes a single String, so its parameter array has one entry. A different
            // count would make getMethod throw NoSuchMethodException and fail the whole block.
            methodGetSession = (ivwRouterClass != null ? ivwRouterClass
                    : (ivwRouterClass = loadClass("filenet.vw.server.IVWRouter")))
                            .getMethod("getSession",
                                    new Class[] { stringClass != null ? stringClass
                                            : (stringClass = loadClass("java.lang.String")) });
            // Both parameters are String, so the same cached class handle is passed twice.
            methodGetToken = (ivwRouterClass != null ? ivwRouterClass
                    : (ivwRouterClass = loadClass("filenet.vw.server.IVWRouter"))).getMethod("getToken",
                    new Class[] { stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")),
                            stringClass != null ? stringClass
                                    : (stringClass = loadClass("java.lang.String")) });
            methodGetTracingState = (vwRemoteClass != null ? vwRemoteClass
                    : (vwRemoteClass = loadClass("filenet.vw.rmi.VWRemote"))).getMethod("getTracingState",
                    new Class[0]);
            // Unlike the two memory getters before it, getVersion takes a String, so its lookup
            // must pass that parameter type to find the method.
            methodGetVersion = (ivwMemoryClass != null ? ivwMemoryClass
                    : (ivwMemoryClass = loadClass("filenet.vw.base.IVWMemory")))
                            .getMethod("getVersion",
                                    new Class[] { stringClass != null ? stringClass
                                            : (stringClass = loadClass("java.lang.String")) });
            // Array parameter types are resolved by their JVM descriptors: "[B" is byte[], "[[B"
            // is byte[][] and "[I" is int[].
            methodSendCommand = (ivwCommandClass != null ? ivwCommandClass
                    : (ivwCommandClass = loadClass("filenet.vw.server.IVWCommand")))
                            .getMethod("sendCommand",
                                    new Class[] { Integer.TYPE,
                                            byteArrayClass != null ? byteArrayClass
                                                    : (byteArrayClass = loadClass("[B")),
                                            Integer.TYPE,
                                            byteArray2DClass != null ? byteArray2DClass
                                                    : (byteArray2DClass = loadClass("[[B")),
                                            intArrayClass != null ? intArrayClass
                                                    : (intArrayClass = loadClass("[I")) });
            // Long.TYPE is the class of primitive long, so this matches a long parameter.
            // Long.class would not.
            methodSetConnectRetryTime = (ivwRouterClass != null ? ivwRouterClass
                    : (ivwRouterClass = loadClass("filenet.vw.server.IVWRouter")))
                            .getMethod("setConnectRetryTime", new Class[] { Long.TYPE });
            // Integer.TYPE likewise stands for primitive int, matching the int that setDebugLevel
            // boxes before sending.
            methodSetDebugLevel = (ivwRouterClass != null ? ivwRouterClass
                    : (ivwRouterClass = loadClass("filenet.vw.server.IVWRouter"))).getMethod("setDebugLevel",
                    new Class[] { Integer.TYPE });
            methodSetLoggingState = (vwRemoteClass != null ? vwRemoteClass
                    : (vwRemoteClass = loadClass("filenet.vw.rmi.VWRemote"))).getMethod("setLoggingState",
                    new Class[] { Boolean.TYPE });
            methodSetTracingState = (vwRemoteClass != null ? vwRemoteClass
                    : (vwRemoteClass = loadClass("filenet.vw.rmi.VWRemote"))).getMethod("setTracingState",
                    new Class[] { Boolean.TYPE });
            // A failure in this last lookup still discards every handle assigned above it, because
            // the class as a whole fails to initialize.
            methodStop = (ivwRouterClass != null ? ivwRouterClass
                    : (ivwRouterClass = loadClass("filenet.vw.server.IVWRouter"))).getMethod("stop",
                    new Class[0]);
        } catch (NoSuchMethodException ex) {
            // Turning the checked exception into an Error keeps it out of every caller's signature
            // while still making the stub unusable.
            throw new NoSuchMethodError("stub class initialization failed");
        }
    }

    /**
     * The reference carries the endpoint and object identity that every invoke below uses.
     */
    public VWRouter_Stub(RemoteRef ref) {
        // RemoteStub keeps the reference in its protected ref field, which every method below
        // reads. Every field declared in this class is static, so the reference is the only
        // per-instance state.
        super(ref);
    }

    /**
     * A null routerName is sent as-is; any checks on it happen on the remote side.
     */
    public IVWCommand[] getAllServers(String routerName) throws RemoteException, VWException {
        // The catch order below matters. RuntimeException comes first so unchecked failures pass
        // unchanged, a ClassCastException from the cast included. The general Exception clause
        // comes last, so it only sees what the earlier clauses did not match.
        try {
            // The long argument identifies the remote method to the server for each call. It must
            // stay paired with this method's signature, or the server cannot dispatch the call.
            return (IVWCommand[]) ref.invoke(this, methodGetAllServers, new Object[] { routerName },
                    -2299820596623031147L);
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (VWException ex) {
            // VWException is declared by this method, so one thrown by the remote call reaches the
            // caller as itself rather than wrapped.
            throw ex;
        } catch (Exception ex) {
            // Any other checked exception is wrapped because the interface method cannot declare
            // it.
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * Works like getAllServers but returns a single VWLogonCredentials. A null reply comes back as
     * null, because casting null never fails.
     */
    public VWLogonCredentials getAuthorization(String routerName) throws RemoteException, VWException {
        try {
            return (VWLogonCredentials) ref.invoke(this, methodGetAuthorization,
                    new Object[] { routerName }, 279850830319714109L);
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (VWException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * Primitive results come back boxed. A null result here would throw NullPointerException on
     * unboxing.
     */
    public int getBrokerPort() throws RemoteException {
        try {
            // A null argument array is how a call with no parameters is sent.
            return ((Integer) ref.invoke(this, methodGetBrokerPort, null, -8686387592243315460L)).intValue();
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (Exception ex) {
            // A checked exception other than RemoteException ends up here and is wrapped, with the
            // original kept as its cause.
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * The reply is unboxed from a Long. A reply of any other wrapper type, such as Integer, fails
     * the cast with ClassCastException even when the value would fit.
     */
    public long getConnectRetryTime() throws RemoteException {
        try {
            return ((Long) ref.invoke(this, methodGetConnectRetryTime, null, 1986694338990941307L)).longValue();
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * Returns whatever object the call deserialized, cast to IVWConsoleHandler. A null reply
     * returns null without error.
     */
    public IVWConsoleHandler getConsoleHandler() throws RemoteException {
        try {
            return (IVWConsoleHandler) ref.invoke(this, methodGetConsoleHandler, null,
                    -1886899680949922587L);
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * Returns the level as a plain int. setDebugLevel sends a level the other way, boxed in an
     * Integer.
     */
    public int getDebugLevel() throws RemoteException {
        try {
            return ((Integer) ref.invoke(this, methodGetDebugLevel, null, 8250172403747277032L)).intValue();
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * Unboxing happens only after invoke returns, so a NullPointerException here comes from a null
     * reply rather than from the transport.
     */
    public int getIsolatedRegion() throws RemoteException {
        try {
            return ((Integer) ref.invoke(this, methodGetIsolatedRegion, null, -399054595797766634L)).intValue();
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * The remote side must return a Boolean. Any other type fails with ClassCastException, which
     * the first catch rethrows.
     */
    public boolean getLoggingState() throws RemoteException {
        try {
            return ((Boolean) ref.invoke(this, methodGetLoggingState, null, 3750920428518323894L)).booleanValue();
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * Same shape as getBrokerPort, differing only in the Method handle and the long it passes.
     */
    public int getPPMPort() throws RemoteException {
        try {
            return ((Integer) ref.invoke(this, methodGetPPMPort, null, 474851373790405074L)).intValue();
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * The Vector is raw, so element types are not checked when the reply arrives. A wrong element
     * type shows up only when a caller casts that element.
     */
    public Vector getProperties() throws RemoteException {
        try {
            return (Vector) ref.invoke(this, methodGetProperties, null, 5320630761360318182L);
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public int getRMIBacklog() throws RemoteException {
        try {
            return ((Integer) ref.invoke(this, methodGetRMIBacklog, null, 7737228201900300779L)).intValue();
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * A String cast on a null reply yields null, so a missing name reaches the caller as null
     * rather than as an exception.
     */
    public String getRouterName() throws RemoteException {
        try {
            return (String) ref.invoke(this, methodGetRouterName, null, -7679213234371598080L);
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * The Integer cast and the intValue call together require the remote side to reply with a
     * non-null Integer.
     */
    public int getRouterPort() throws RemoteException {
        try {
            return ((Integer) ref.invoke(this, methodGetRouterPort, null, -619727308255145956L)).intValue();
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * The run state is passed through as a raw int, and this stub does not interpret or
     * range-check it.
     */
    public int getRunState() throws RemoteException {
        try {
            return ((Integer) ref.invoke(this, methodGetRunState, null, 6893416735665575067L)).intValue();
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * There is no wrapping here because the interface declares throws Exception, so every failure,
     * including remote ones, reaches the caller directly.
     */
    public long getRuntimeFreeMemory() throws Exception {
        // Unboxing can fail in two ways, both of which reach the caller directly:
        // ClassCastException for a reply that is not a Long and NullPointerException for a null
        // one.
        return ((Long) ref.invoke(this, methodGetRuntimeFreeMemory, null, -1137980342688905059L)).longValue();
    }

    /**
     * Same contract as getRuntimeFreeMemory: every exception propagates unwrapped.
     */
    public long getRuntimeTotalMemory() throws Exception {
        return ((Long) ref.invoke(this, methodGetRuntimeTotalMemory, null, 8447654198443900244L)).longValue();
    }

    public String getServiceURL() throws RemoteException {
        try {
            return (String) ref.invoke(this, methodGetServiceURL, null, -7226092378087438704L);
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * Takes one String like getAllServers, but casts the reply to a single IVWCommand rather than
     * an array.
     */
    public IVWCommand getSession(String routerName) throws RemoteException, VWException {
        try {
            return (IVWCommand) ref.invoke(this, methodGetSession, new Object[] { routerName },
                    7902185880336881441L);
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (VWException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * Arguments are sent in declaration order, serviceTypeName first. Swapping them changes the
     * meaning on the server without any error here.
     */
    public String getToken(String serviceTypeName, String parameters) throws RemoteException, VWException {
        try {
            return (String) ref.invoke(this, methodGetToken,
                    new Object[] { serviceTypeName, parameters }, 285309325335967875L);
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (VWException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * Needs a Boolean reply, as getLoggingState does. setTracingState sends the value the other
     * way, boxed in a Boolean.
     */
    public boolean getTracingState() throws RemoteException {
        try {
            return ((Boolean) ref.invoke(this, methodGetTracingState, null, -5407832647980317745L)).booleanValue();
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * Declared to throw Exception, so no exception translation is applied.
     */
    public String getVersion(String format) throws Exception {
        // The format string goes as the single argument, unchanged and even when null. The reply
        // is cast to String, so a null reply returns null.
        return (String) ref.invoke(this, methodGetVersion, new Object[] { format }, -751873069427839210L);
    }

    /**
     * Primitive int arguments are boxed for transport. The arrays are passed as references to be
     * serialized, and may be null.
     */
    public byte[] sendCommand(int component, byte[] encodedBytes, int totalReplies, byte[][] encodedGroupBytes,
            int[] group) throws RemoteException, VWException {
        // Worked example: sendCommand(2, bytes, 3, null, null) sends {Integer 2, bytes, Integer 3,
        // null, null}. A null reply returns null, since casting null to byte[] succeeds.
        try {
            // The argument array order must match the parameter order looked up for
            // methodSendCommand: int, byte[], int, byte[][], int[].
            return (byte[]) ref.invoke(this, methodSendCommand,
                    new Object[] { new Integer(component), encodedBytes, new Integer(totalReplies),
                            encodedGroupBytes, group },
                    -1156429294643902135L);
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (VWException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * The long is boxed so it fits the Object[] argument list. The remote side unboxes it to match
     * the long parameter looked up in the static block.
     */
    public void setConnectRetryTime(long retryTime) throws RemoteException {
        // For example, a retryTime of 5000 is sent as Long 5000. The method returns nothing, so
        // the value of invoke is discarded.
        try {
            ref.invoke(this, methodSetConnectRetryTime, new Object[] { new Long(retryTime) },
                    -8614719279322089737L);
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * The level is sent as-is; any range rules apply on the remote side.
     */
    public void setDebugLevel(int level) throws RemoteException {
        try {
            ref.invoke(this, methodSetDebugLevel, new Object[] { new Integer(level) }, 4300081604050436896L);
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * The boolean is boxed for transport, matching the Boolean.TYPE parameter used in the lookup.
     */
    public void setLoggingState(boolean state) throws RemoteException {
        try {
            ref.invoke(this, methodSetLoggingState, new Object[] { new Boolean(state) }, -6414360820481836722L);
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * Same boxing as setLoggingState, but through methodSetTracingState, so the two setters differ
     * only in handle and long.
     */
    public void setTracingState(boolean state) throws RemoteException {
        try {
            ref.invoke(this, methodSetTracingState, new Object[] { new Boolean(state) }, 3773198124176940619L);
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * The method returns void, so the result of invoke is ignored. Failures still arrive as
     * exceptions.
     */
    public void stop() throws RemoteException, VWException {
        try {
            // The null argument array matches the empty parameter list looked up for stop. Among
            // the void methods, only stop declares VWException, so only it has a clause that
            // rethrows one unwrapped.
            ref.invoke(this, methodStop, null, -2856118408655404442L);
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (VWException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * Loads a class by name through the caller's class loader. A missing class becomes
     * NoClassDefFoundError, so static initialization fails instead of leaving null method handles.
     */
    static Class loadClass(String name) {
        // Accepts both binary class names and array descriptors, so the same helper loads the
        // remote types, String and the three array types.
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException ex) {
            // Only the message text of ClassNotFoundException is copied into the new Error.
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }
}
