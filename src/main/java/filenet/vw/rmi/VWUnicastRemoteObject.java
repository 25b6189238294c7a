package filenet.vw.rmi;

import filenet.vw.base.logging.Level;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

/**
 * Base of the product's RMI services: a remote object exported on an anonymous port when it is
 * made, through the socket factory in force (see VWRMISocketFactory). It gives each service the
 * administration calls of {@link VWRemote} and the memory and build reports of IVWMemory.
 * Logging and tracing act on the logger named by the service's package: tracing writes
 * everything (FINEST), logging off writes nothing.
 */
public class VWUnicastRemoteObject extends UnicastRemoteObject implements VWRemote
{
    private static final long serialVersionUID = 1L;

    /**
     * A new service starts with logging on and tracing off, which leaves its logger at the
     * configured level.
     */
    private boolean m_loggingState = true;
    private boolean m_tracingState = false;

    protected VWUnicastRemoteObject() throws RemoteException
    {
        // The object is exported here, so it accepts remote calls as soon as the constructor
        // returns.
        super();
    }

    //========================================================================
    // VWRemote
    //========================================================================

    public boolean getLoggingState() throws RemoteException
    {
        return m_loggingState;
    }

    public void setLoggingState(boolean state) throws RemoteException
    {
        m_loggingState = state;
        applyStates();
    }

    public boolean getTracingState() throws RemoteException
    {
        return m_tracingState;
    }

    public void setTracingState(boolean state) throws RemoteException
    {
        m_tracingState = state;
        applyStates();
    }

    private void applyStates()
    {
        // The logger is named after the package of the concrete subclass: a.b.C gives a.b. A class
        // with no package uses its own full name.
        String name = getClass().getName();
        int inx = name.lastIndexOf('.');
        org.apache.log4j.Logger logger = org.apache.log4j.Logger.getLogger(inx > 0 ? name.substring(0, inx) : name);
        // Tracing takes precedence over logging off. With neither set, a null level makes the
        // log4j logger inherit its parent's level.
        if (m_tracingState)
            logger.setLevel(Level.FINEST);
        else if (!m_loggingState)
            logger.setLevel(Level.OFF);
        else
            logger.setLevel(null);
    }

    /**
     * The system properties of the service's program, as "name=value" texts.
     */
    public Vector getProperties() throws RemoteException
    {
        Vector v = new Vector();
        Properties props = System.getProperties();
        for (Enumeration e = props.propertyNames(); e.hasMoreElements();)
        {
            String name = (String) e.nextElement();
            v.addElement(name + "=" + props.getProperty(name));
        }
        return v;
    }

    //========================================================================
    // IVWMemory
    //========================================================================

    public long getRuntimeFreeMemory() throws Exception
    {
        return Runtime.getRuntime().freeMemory();
    }

    public long getRuntimeTotalMemory() throws Exception
    {
        return Runtime.getRuntime().totalMemory();
    }

    /**
     * The class name, then one "field=value" line for each public static field of the named
     * build-stamp class; null when the class is not there.
     */
    public String getVersion(String className) throws Exception
    {
        Class cls;
        try
        {
            cls = Class.forName(className);
        }
        catch (ClassNotFoundException e)
        {
            // A class missing from the class path gives null, not an exception. A failing static
            // initializer still throws.
            return null;
        }
        StringBuffer buf = new StringBuffer();
        buf.append(className).append('\n');
        // getFields returns only public fields, inherited ones included. Instance fields are
        // skipped because get(null) needs an object.
        Field[] fields = cls.getFields();
        for (int i = 0; i < fields.length; i++)
        {
            if (Modifier.isStatic(fields[i].getModifiers()))
                buf.append(fields[i].getName()).append('=').append(fields[i].get(null)).append('\n');
        }
        return buf.toString();
    }
}
