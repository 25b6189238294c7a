/*
 * Forwards calls on the PPM, command, memory and remote-control interfaces to a server object
 * through Java RMI. Each public method boxes its primitive arguments into an Object array and
 * passes them to the RemoteRef held by the RemoteStub base class, together with a cached
 * reflective Method and an operation hash. It then casts or unboxes the reply. The static
 * initializer must resolve every Method field when the class loads, before any call, and it uses
 * the class$ helper and the cached Class fields to do so. Most methods pass runtime and declared
 * exceptions straight through and wrap any other checked exception in UnexpectedException, while
 * five declare Exception and let everything propagate.
 */
package filenet.vw.ppm;

import filenet.vw.api.VWException;
import filenet.vw.base.IVWMemory;
import filenet.vw.base.logging.IVWConsoleHandler;
import filenet.vw.server.IVWCommand;

import java.io.IOException;
import java.lang.reflect.Method;
import java.net.UnknownHostException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;
import java.util.Vector;

// RMI client stub for the PPM remote object.
public final class VWPPM_Stub extends RemoteStub
    implements IVWCommand, IVWPPM, IVWMemory, Remote
{

    /**
     * Hands the remote reference to RemoteStub, which keeps it in the inherited ref field; every
     * method below sends its call through that ref, so this reference is the stub's only link to
     * the server object.
     */
    public VWPPM_Stub(RemoteRef remoteref)
    {
        super(remoteref);
    }

    /**
     * Loads a class by its binary name for the Method lookups in the static initializer, for
     * example "filenet.vw.ppm.IVWPPM" or the array descriptor "[B".
     */
    static Class class$(String s)
    {
        try
        {
            return Class.forName(s);
        }
        catch(ClassNotFoundException classnotfoundexception)
        {
            // The static initializer catches only NoSuchMethodException, so a checked
            // ClassNotFoundException could not escape it; turning it into NoClassDefFoundError, an
            // Error, lets a missing class abort initialization of this stub instead.
            throw new NoClassDefFoundError(classnotfoundexception.getMessage());
        }
    }

    public long getAverageCallTime()
        throws RemoteException
    {
        try
        {
            // ref.invoke takes the stub itself, the Method resolved in the static initializer, the
            // argument array (null because the method has no parameters) and a long hash that the
            // RMI runtime uses to identify the remote method; it returns the server's result as an
            // Object.
            Object obj = ref.invoke(this, getAverageCallTimeMethod, null, 7056141210294500308L);
            // The primitive long result arrives boxed as a Long, so it is cast and unboxed here.
            return ((Long)obj).longValue();
        }
        catch(RuntimeException runtimeexception)
        {
            // RuntimeException is caught first so that unchecked failures from the server or from
            // the cast reach the caller unchanged instead of falling into the catch-all clause
            // below.
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            // RemoteException is declared, so network and marshalling failures pass through as
            // they are.
            throw remoteexception;
        }
        catch(Exception exception)
        {
            // The throws clause allows no other checked exception, and UnexpectedException extends
            // RemoteException, so wrapping keeps the signature valid and keeps the original as the
            // cause.
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public float getAverageCallsPerTime(long time)
        throws VWException, RemoteException
    {
        try
        {
            // The long argument is boxed as a Long in a one-element array, the form ref.invoke
            // marshals; the matching Method was looked up with Long.TYPE, so the server receives a
            // primitive long.
            Object obj = ref.invoke(this, getAverageCallsPerTimeMethod, new Object[] {
                new Long(time)
            }, 1993955256843328351L);
            // The float result arrives boxed as a Float and is unboxed here.
            return ((Float)obj).floatValue();
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(VWException vwexception)
        {
            // VWException is declared for this call, so the server's own error is rethrown as is;
            // it sits before the catch-all clause, which would otherwise wrap it in
            // UnexpectedException.
            throw vwexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public IVWConsoleHandler getConsoleHandler()
        throws RemoteException
    {
        try
        {
            Object obj = ref.invoke(this, getConsoleHandlerMethod, null, -1886899680949922587L);
            // RMI decides what this cast receives: a deserialized copy if the server returns a
            // serializable handler, or a stub if it returns an exported remote object.
            return (IVWConsoleHandler)obj;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public boolean getDebugPPM()
        throws RemoteException
    {
        try
        {
            Object obj = ref.invoke(this, getDebugPPMMethod, null, 4093240303854516748L);
            // The Boolean reply is unboxed; the value reflects the server's state at the time of
            // the call, not a local flag.
            return ((Boolean)obj).booleanValue();
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public boolean getDebugServer()
        throws RemoteException
    {
        try
        {
            // Same pattern as getDebugPPM, but with its own Method and hash, so the two flags are
            // fetched by separate round trips.
            Object obj = ref.invoke(this, getDebugServerMethod, null, -1637351974816715566L);
            return ((Boolean)obj).booleanValue();
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public String getHostName()
        throws UnknownHostException, RemoteException
    {
        try
        {
            Object obj = ref.invoke(this, getHostNameMethod, null, -8858142821358724604L);
            return (String)obj;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(UnknownHostException unknownhostexception)
        {
            // UnknownHostException is an IOException but not a RemoteException, so without this
            // clause a host lookup failure on the server would be wrapped in UnexpectedException
            // instead of reaching the caller as itself.
            throw unknownhostexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public boolean getLoggingState()
        throws RemoteException
    {
        try
        {
            // getLoggingStateMethod was resolved on filenet.vw.rmi.VWRemote, not IVWPPM, so the
            // interface named in the static initializer decides which declaration this call
            // targets.
            Object obj = ref.invoke(this, getLoggingStateMethod, null, 3750920428518323894L);
            return ((Boolean)obj).booleanValue();
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public int getMaxProcesses()
        throws RemoteException
    {
        try
        {
            Object obj = ref.invoke(this, getMaxProcessesMethod, null, 4635119951181408225L);
            // The int result arrives boxed as an Integer and is unboxed here.
            return ((Integer)obj).intValue();
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public long getPPMRetries()
        throws RemoteException
    {
        try
        {
            // The Long reply is unboxed with no range check, so any long the server returns
            // reaches the caller.
            Object obj = ref.invoke(this, getPPMRetriesMethod, null, -4451287274341146839L);
            return ((Long)obj).longValue();
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public long getProcsInUse()
        throws RemoteException
    {
        try
        {
            // Like the other getters, this makes one blocking remote call and returns whatever
            // count the server reports at that moment.
            Object obj = ref.invoke(this, getProcsInUseMethod, null, 856923168568417280L);
            return ((Long)obj).longValue();
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public Vector getProperties()
        throws RemoteException
    {
        try
        {
            Object obj = ref.invoke(this, getPropertiesMethod, null, 5320630761360318182L);
            // The Vector comes back through RMI serialization as the caller's own copy, so
            // changing it does not change the server's properties.
            return (Vector)obj;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public int getRMIBacklog()
        throws RemoteException
    {
        try
        {
            // One remote round trip returns the server's backlog value, boxed as an Integer.
            Object obj = ref.invoke(this, getRMIBacklogMethod, null, 7737228201900300779L);
            return ((Integer)obj).intValue();
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public int getRegistryPort()
        throws RemoteException
    {
        try
        {
            // The port is read from the server on each call rather than cached in the stub.
            Object obj = ref.invoke(this, getRegistryPortMethod, null, -9190472454895143508L);
            return ((Integer)obj).intValue();
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public long getRetries(int index)
        throws RemoteException
    {
        try
        {
            // The int index is boxed as an Integer with no range check here, so any int is sent,
            // and a failure for a bad index comes back from the server through the catch clauses
            // below.
            Object obj = ref.invoke(this, getRetriesMethod, new Object[] {
                new Integer(index)
            }, -3984757760477253757L);
            return ((Long)obj).longValue();
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public int getReturnPort()
        throws RemoteException
    {
        try
        {
            // Integer reply unboxed to the primitive return type.
            Object obj = ref.invoke(this, getReturnPortMethod, null, -7786889711688886061L);
            return ((Integer)obj).intValue();
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public long getRuntimeFreeMemory()
        throws Exception
    {
        // No try block: the method declares Exception, so any failure from invoke, whether
        // RemoteException or a server checked exception, reaches the caller unwrapped.
        Object obj = ref.invoke(this, getRuntimeFreeMemoryMethod, null, -1137980342688905059L);
        return ((Long)obj).longValue();
    }

    public long getRuntimeTotalMemory()
        throws Exception
    {
        // Same unwrapped handling as getRuntimeFreeMemory; both Method objects were resolved on
        // IVWMemory.
        Object obj = ref.invoke(this, getRuntimeTotalMemoryMethod, null, 8447654198443900244L);
        return ((Long)obj).longValue();
    }

    public long getStartTime(int index)
        throws RemoteException
    {
        try
        {
            // Boxes the index the same way as getRetries; the Method was looked up with
            // Integer.TYPE to match the primitive parameter.
            Object obj = ref.invoke(this, getStartTimeMethod, new Object[] {
                new Integer(index)
            }, 5388591065093767544L);
            return ((Long)obj).longValue();
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public boolean getTracingState()
        throws RemoteException
    {
        try
        {
            // getTracingStateMethod, like the logging-state handles, was resolved on VWRemote.
            Object obj = ref.invoke(this, getTracingStateMethod, null, -5407832647980317745L);
            return ((Boolean)obj).booleanValue();
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public String getVersion(String name)
        throws Exception
    {
        // The String argument is sent as is, and its Method was looked up on IVWMemory with String
        // as the parameter type; because Exception is declared, errors propagate without wrapping.
        Object obj = ref.invoke(this, getVersionMethod, new Object[] {
            name
        }, -751873069427839210L);
        return (String)obj;
    }

    public boolean isService()
        throws RemoteException
    {
        try
        {
            // Boolean reply unboxed; this is a plain remote query with the usual wrapping of
            // undeclared checked exceptions.
            Object obj = ref.invoke(this, isServiceMethod, null, -2800363524559046267L);
            return ((Boolean)obj).booleanValue();
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public void resetPPM()
        throws RemoteException
    {
        try
        {
            // The remote method is void, so the Object returned by invoke is ignored and only
            // exceptions matter.
            ref.invoke(this, resetPPMMethod, null, 3947824652943328835L);
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public byte[] sendCommand(int command, byte data[], int count, byte arrays[][], int values[])
        throws VWException, RemoteException
    {
        try
        {
            // The two ints are boxed, while data, arrays and values are passed as they are; RMI
            // serializes them, so the server works on copies and only the returned byte array
            // carries results back to the caller.
            Object obj = ref.invoke(this, sendCommandMethod, new Object[] {
                new Integer(command), data, new Integer(count), arrays, values
            }, -1156429294643902135L);
            // The reply is cast straight to byte[]; a server result of another type fails here
            // with ClassCastException, which the first catch passes through.
            return (byte[])obj;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(VWException vwexception)
        {
            // VWException is declared by sendCommand, so it is rethrown before the catch-all
            // clause can wrap it.
            throw vwexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public void setDebugPPM(boolean flag)
        throws IOException, RemoteException
    {
        try
        {
            ref.invoke(this, setDebugPPMMethod, new Object[] {
                new Boolean(flag)
            }, -6863094085207729603L);
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(IOException ioexception)
        {
            // This method catches IOException instead of RemoteException; RemoteException is a
            // subclass of IOException, so remote failures still pass through unchanged, along with
            // any other IOException the server throws.
            throw ioexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public void setDebugServer(boolean flag)
        throws RemoteException
    {
        try
        {
            // The flag is boxed as a Boolean to match the Boolean.TYPE parameter used in the
            // Method lookup.
            ref.invoke(this, setDebugServerMethod, new Object[] {
                new Boolean(flag)
            }, -3916295829178565205L);
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public void setLoggingState(boolean flag)
        throws RemoteException
    {
        try
        {
            // setLoggingStateMethod was resolved on VWRemote, so this targets that interface's
            // declaration.
            ref.invoke(this, setLoggingStateMethod, new Object[] {
                new Boolean(flag)
            }, -6414360820481836722L);
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public void setMaxProcesses(int maxProcesses)
        throws VWException, Exception, RemoteException
    {
        // No exception handling: the throws clause includes Exception, so whatever invoke throws,
        // checked or not, reaches the caller directly.
        ref.invoke(this, setMaxProcessesMethod, new Object[] {
            new Integer(maxProcesses)
        }, 4494379201286663664L);
    }

    public void setTracingState(boolean flag)
        throws RemoteException
    {
        try
        {
            // The flag is boxed and sent; the void result of invoke is dropped.
            ref.invoke(this, setTracingStateMethod, new Object[] {
                new Boolean(flag)
            }, 3773198124176940619L);
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public void stop()
        throws Exception, RemoteException
    {
        // Declares Exception and returns nothing, so the result of invoke is dropped and any
        // failure propagates without wrapping.
        ref.invoke(this, stopMethod, null, -2856118408655404442L);
    }

    /**
     * Stubs are serialized when they are sent to clients; a receiving side whose copy of this
     * class has a different serialVersionUID rejects the stub with InvalidClassException.
     */
    private static final long serialVersionUID = 2L;
    /**
     * Reflective handles for each remote method, shared by all stub instances and filled once by
     * the static initializer; ref.invoke needs them to describe each call.
     */
    private static Method getAverageCallTimeMethod;
    private static Method getAverageCallsPerTimeMethod;
    private static Method getConsoleHandlerMethod;
    private static Method getDebugPPMMethod;
    private static Method getDebugServerMethod;
    private static Method getHostNameMethod;
    private static Method getLoggingStateMethod;
    private static Method getMaxProcessesMethod;
    private static Method getPPMRetriesMethod;
    private static Method getProcsInUseMethod;
    private static Method getPropertiesMethod;
    private static Method getRMIBacklogMethod;
    private static Method getRegistryPortMethod;
    private static Method getRetriesMethod;
    private static Method getReturnPortMethod;
    private static Method getRuntimeFreeMemoryMethod;
    private static Method getRuntimeTotalMemoryMethod;
    private static Method getStartTimeMethod;
    private static Method getTracingStateMethod;
    private static Method getVersionMethod;
    private static Method isServiceMethod;
    private static Method resetPPMMethod;
    private static Method sendCommandMethod;
    private static Method setDebugPPMMethod;
    private static Method setDebugServerMethod;
    private static Method setLoggingStateMethod;
    private static Method setMaxProcessesMethod;
    private static Method setTracingStateMethod;
    private static Method stopMethod;
    /**
     * Cached Class objects for the interfaces and parameter types used in the lookups; each starts
     * null and is filled by class$ on first need, and the three array-named fields hold byte[],
     * byte[][] and int[].
     */
    static Class class$filenet$vw$ppm$IVWPPM;
    static Class class$filenet$vw$rmi$VWRemote;
    static Class class$filenet$vw$base$IVWMemory;
    static Class class$java$lang$String;
    static Class class$filenet$vw$server$IVWCommand;
    static Class class$$B;
    static Class class$$$B;
    static Class class$$I;

    /**
     * Runs once when the class is initialized, so every Method field is set before any stub method
     * can run.
     */
    static 
    {
        try
        {
            // Each lookup reuses the cached Class if it is already set, and otherwise loads it
            // through class$ and stores it, so IVWPPM is loaded once for all these lines;
            // getMethod matches the name and the exact parameter types, and new Class[0] means no
            // parameters.
            getAverageCallTimeMethod = (class$filenet$vw$ppm$IVWPPM != null ? class$filenet$vw$ppm$IVWPPM : (class$filenet$vw$ppm$IVWPPM = class$("filenet.vw.ppm.IVWPPM"))).getMethod("getAverageCallTime", new Class[0]);
            // Long.TYPE is the Class for primitive long; using Long.class here would not match a
            // method with a long parameter and would throw NoSuchMethodException.
            getAverageCallsPerTimeMethod = (class$filenet$vw$ppm$IVWPPM != null ? class$filenet$vw$ppm$IVWPPM : (class$filenet$vw$ppm$IVWPPM = class$("filenet.vw.ppm.IVWPPM"))).getMethod("getAverageCallsPerTime", new Class[] {
                Long.TYPE
            });
            getConsoleHandlerMethod = (class$filenet$vw$ppm$IVWPPM != null ? class$filenet$vw$ppm$IVWPPM : (class$filenet$vw$ppm$IVWPPM = class$("filenet.vw.ppm.IVWPPM"))).getMethod("getConsoleHandler", new Class[0]);
            getDebugPPMMethod = (class$filenet$vw$ppm$IVWPPM != null ? class$filenet$vw$ppm$IVWPPM : (class$filenet$vw$ppm$IVWPPM = class$("filenet.vw.ppm.IVWPPM"))).getMethod("getDebugPPM", new Class[0]);
            getDebugServerMethod = (class$filenet$vw$ppm$IVWPPM != null ? class$filenet$vw$ppm$IVWPPM : (class$filenet$vw$ppm$IVWPPM = class$("filenet.vw.ppm.IVWPPM"))).getMethod("getDebugServer", new Class[0]);
            getHostNameMethod = (class$filenet$vw$ppm$IVWPPM != null ? class$filenet$vw$ppm$IVWPPM : (class$filenet$vw$ppm$IVWPPM = class$("filenet.vw.ppm.IVWPPM"))).getMethod("getHostName", new Class[0]);
            // This lookup, together with those for getProperties, getTracingState, setLoggingState
            // and setTracingState, is made on filenet.vw.rmi.VWRemote rather than IVWPPM.
            getLoggingStateMethod = (class$filenet$vw$rmi$VWRemote != null ? class$filenet$vw$rmi$VWRemote : (class$filenet$vw$rmi$VWRemote = class$("filenet.vw.rmi.VWRemote"))).getMethod("getLoggingState", new Class[0]);
            getMaxProcessesMethod = (class$filenet$vw$ppm$IVWPPM != null ? class$filenet$vw$ppm$IVWPPM : (class$filenet$vw$ppm$IVWPPM = class$("filenet.vw.ppm.IVWPPM"))).getMethod("getMaxProcesses", new Class[0]);
            getPPMRetriesMethod = (class$filenet$vw$ppm$IVWPPM != null ? class$filenet$vw$ppm$IVWPPM : (class$filenet$vw$ppm$IVWPPM = class$("filenet.vw.ppm.IVWPPM"))).getMethod("getPPMRetries", new Class[0]);
            getProcsInUseMethod = (class$filenet$vw$ppm$IVWPPM != null ? class$filenet$vw$ppm$IVWPPM : (class$filenet$vw$ppm$IVWPPM = class$("filenet.vw.ppm.IVWPPM"))).getMethod("getProcsInUse", new Class[0]);
            getPropertiesMethod = (class$filenet$vw$rmi$VWRemote != null ? class$filenet$vw$rmi$VWRemote : (class$filenet$vw$rmi$VWRemote = class$("filenet.vw.rmi.VWRemote"))).getMethod("getProperties", new Class[0]);
            getRMIBacklogMethod = (class$filenet$vw$ppm$IVWPPM != null ? class$filenet$vw$ppm$IVWPPM : (class$filenet$vw$ppm$IVWPPM = class$("filenet.vw.ppm.IVWPPM"))).getMethod("getRMIBacklog", new Class[0]);
            getRegistryPortMethod = (class$filenet$vw$ppm$IVWPPM != null ? class$filenet$vw$ppm$IVWPPM : (class$filenet$vw$ppm$IVWPPM = class$("filenet.vw.ppm.IVWPPM"))).getMethod("getRegistryPort", new Class[0]);
            getRetriesMethod = (class$filenet$vw$ppm$IVWPPM != null ? class$filenet$vw$ppm$IVWPPM : (class$filenet$vw$ppm$IVWPPM = class$("filenet.vw.ppm.IVWPPM"))).getMethod("getRetries", new Class[] {
                Integer.TYPE
            });
            getReturnPortMethod = (class$filenet$vw$ppm$IVWPPM != null ? class$filenet$vw$ppm$IVWPPM : (class$filenet$vw$ppm$IVWPPM = class$("filenet.vw.ppm.IVWPPM"))).getMethod("getReturnPort", new Class[0]);
            // getRuntimeFreeMemory, getRuntimeTotalMemory and getVersion are looked up on
            // IVWMemory.
            getRuntimeFreeMemoryMethod = (class$filenet$vw$base$IVWMemory != null ? class$filenet$vw$base$IVWMemory : (class$filenet$vw$base$IVWMemory = class$("filenet.vw.base.IVWMemory"))).getMethod("getRuntimeFreeMemory", new Class[0]);
            getRuntimeTotalMemoryMethod = (class$filenet$vw$base$IVWMemory != null ? class$filenet$vw$base$IVWMemory : (class$filenet$vw$base$IVWMemory = class$("filenet.vw.base.IVWMemory"))).getMethod("getRuntimeTotalMemory", new Class[0]);
            getStartTimeMethod = (class$filenet$vw$ppm$IVWPPM != null ? class$filenet$vw$ppm$IVWPPM : (class$filenet$vw$ppm$IVWPPM = class$("filenet.vw.ppm.IVWPPM"))).getMethod("getStartTime", new Class[] {
                Integer.TYPE
            });
            getTracingStateMethod = (class$filenet$vw$rmi$VWRemote != null ? class$filenet$vw$rmi$VWRemote : (class$filenet$vw$rmi$VWRemote = class$("filenet.vw.rmi.VWRemote"))).getMethod("getTracingState", new Class[0]);
            // The String parameter type is also cached, through class$java$lang$String, in the
            // same lazy way.
            getVersionMethod = (class$filenet$vw$base$IVWMemory != null ? class$filenet$vw$base$IVWMemory : (class$filenet$vw$base$IVWMemory = class$("filenet.vw.base.IVWMemory"))).getMethod("getVersion", new Class[] {
                class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))
            });
            isServiceMethod = (class$filenet$vw$ppm$IVWPPM != null ? class$filenet$vw$ppm$IVWPPM : (class$filenet$vw$ppm$IVWPPM = class$("filenet.vw.ppm.IVWPPM"))).getMethod("isService", new Class[0]);
            resetPPMMethod = (class$filenet$vw$ppm$IVWPPM != null ? class$filenet$vw$ppm$IVWPPM : (class$filenet$vw$ppm$IVWPPM = class$("filenet.vw.ppm.IVWPPM"))).getMethod("resetPPM", new Class[0]);
            // sendCommand is resolved on IVWCommand, and "[B", "[[B" and "[I" are the JVM names
            // Class.forName uses for byte[], byte[][] and int[].
            sendCommandMethod = (class$filenet$vw$server$IVWCommand != null ? class$filenet$vw$server$IVWCommand : (class$filenet$vw$server$IVWCommand = class$("filenet.vw.server.IVWCommand"))).getMethod("sendCommand", new Class[] {
                Integer.TYPE, class$$B != null ? class$$B : (class$$B = class$("[B")), Integer.TYPE, class$$$B != null ? class$$$B : (class$$$B = class$("[[B")), class$$I != null ? class$$I : (class$$I = class$("[I"))
            });
            setDebugPPMMethod = (class$filenet$vw$ppm$IVWPPM != null ? class$filenet$vw$ppm$IVWPPM : (class$filenet$vw$ppm$IVWPPM = class$("filenet.vw.ppm.IVWPPM"))).getMethod("setDebugPPM", new Class[] {
                Boolean.TYPE
            });
            setDebugServerMethod = (class$filenet$vw$ppm$IVWPPM != null ? class$filenet$vw$ppm$IVWPPM : (class$filenet$vw$ppm$IVWPPM = class$("filenet.vw.ppm.IVWPPM"))).getMethod("setDebugServer", new Class[] {
                Boolean.TYPE
            });
            setLoggingStateMethod = (class$filenet$vw$rmi$VWRemote != null ? class$filenet$vw$rmi$VWRemote : (class$filenet$vw$rmi$VWRemote = class$("filenet.vw.rmi.VWRemote"))).getMethod("setLoggingState", new Class[] {
                Boolean.TYPE
            });
            setMaxProcessesMethod = (class$filenet$vw$ppm$IVWPPM != null ? class$filenet$vw$ppm$IVWPPM : (class$filenet$vw$ppm$IVWPPM = class$("filenet.vw.ppm.IVWPPM"))).getMethod("setMaxProcesses", new Class[] {
                Integer.TYPE
            });
            setTracingStateMethod = (class$filenet$vw$rmi$VWRemote != null ? class$filenet$vw$rmi$VWRemote : (class$filenet$vw$rmi$VWRemote = class$("filenet.vw.rmi.VWRemote"))).getMethod("setTracingState", new Class[] {
                Boolean.TYPE
            });
            stopMethod = (class$filenet$vw$ppm$IVWPPM != null ? class$filenet$vw$ppm$IVWPPM : (class$filenet$vw$ppm$IVWPPM = class$("filenet.vw.ppm.IVWPPM"))).getMethod("stop", new Class[0]);
        }
        catch(NoSuchMethodException nosuchmethodexception)
        {
            // A missing method becomes NoSuchMethodError, an Error, which fails initialization of
            // this class; later attempts to use the class then fail with NoClassDefFoundError, so
            // a signature mismatch in any looked-up interface shows up at first use of the stub.
            throw new NoSuchMethodError("stub class initialization failed");
        }
    }
}
