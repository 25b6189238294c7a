package filenet.vw.base.logging;

import java.io.ObjectStreamException;
import java.io.Serializable;
import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

import org.apache.log4j.Appender;
import org.apache.log4j.ConsoleAppender;
import org.apache.log4j.FileAppender;
import org.apache.log4j.Layout;
import org.apache.log4j.PatternLayout;

/**
 * Named logger of the product. Each logger stands on a log4j category of the same name, so dotted
 * names form a hierarchy (see IPELoggingSubsystems) and the levels are the ones of
 * {@link Level}. Records are written as "date TAB className TAB method TAB message", followed by
 * the level, the logger name and the thread.
 * <p>
 * Where the records go: a log4j configuration (log4j.properties on the class path, or the
 * log4j.configuration system property) is used when there is one. Otherwise the first logger
 * sets up the root: the file named by the system property PELogFile (standard error when it is
 * not set), at the level named by PELogLevel (INFO when it is not set).
 */
public class Logger implements Serializable
{
    private static final long serialVersionUID = 7445L;

    /** Layout of every record written by the default setup and by the product's handlers. */
    public static final String  LAYOUT_PATTERN  = "%d{yyyy.MM.dd HH:mm:ss.SSS}\t%m\t[%p %c %t]%n";

    private static final String FQCN            = Logger.class.getName();
    private static Hashtable    s_loggers       = new Hashtable();
    /**
     * Set before the root is examined, so the body runs at most once, even when a log4j
     * configuration is found.
     */
    private static boolean      s_configured    = false;

    private String                                  m_name;
    /**
     * Not serialized; readResolve replaces a received copy, whose log4j logger would be null, with
     * the local instance.
     */
    private transient org.apache.log4j.Logger       m_log4j;

    //========================================================================
    // creation
    //========================================================================

    protected Logger(String name)
    {
        m_name = name;
        m_log4j = org.apache.log4j.Logger.getLogger(name);
    }

    /**
     * Returns the logger of that name, creating it the first time.
     */
    public static synchronized Logger getLogger(String name)
    {
        // Runs first so the fallback root appender is in place before any logger can write a
        // record.
        configure();
        Logger logger = (Logger) s_loggers.get(name);
        if (logger == null)
        {
            logger = new Logger(name);
            s_loggers.put(name, logger);
        }
        return logger;
    }

    /**
     * A logger sent to another program stands for the logger of the same name there.
     */
    private Object readResolve() throws ObjectStreamException
    {
        // Goes through getLogger, so a received logger becomes the registered instance of that
        // name, created here if absent.
        return getLogger(m_name);
    }

    /**
     * Gives the root a destination and a level from the system properties PELogFile and
     * PELogLevel, unless a log4j configuration has already given it an appender. Runs once,
     * before the first logger is handed out or the first global handler is installed.
     */
    static synchronized void configure()
    {
        if (s_configured)
            return;
        s_configured = true;
        org.apache.log4j.Logger root = org.apache.log4j.Logger.getRootLogger();
        // An appender already on the root means a log4j configuration was loaded; PELogFile and
        // PELogLevel are then ignored.
        if (root.getAllAppenders().hasMoreElements())
            return;
        Layout layout = new PatternLayout(LAYOUT_PATTERN);
        Appender appender = null;
        String logFile = System.getProperty("PELogFile");
        if (logFile != null && logFile.length() > 0)
        {
            try
            {
                // Append mode: a restart adds to the existing file.
                appender = new FileAppender(layout, logFile, true);
            }
            catch (Exception e)
            {
                // A file that cannot be opened is reported, and the standard error fallback below
                // still gives the root a destination.
                System.err.println("Cannot write the log file " + logFile + ": " + e);
            }
        }
        if (appender == null)
            appender = new ConsoleAppender(layout, ConsoleAppender.SYSTEM_ERR);
        root.addAppender(appender);
        root.setLevel(Level.toLevel(System.getProperty("PELogLevel"), Level.INFO));
    }

    //========================================================================
    // levels and handlers
    //========================================================================

    public boolean isLoggable(Level level)
    {
        // Goes through log4j, so a logger with no level of its own takes the nearest ancestor's,
        // ending at the root's.
        return m_log4j.isEnabledFor(level);
    }

    public boolean isFinest()
    {
        return isLoggable(Level.FINEST);
    }

    public void setLevel(Level level)
    {
        // A null level clears this logger's own level, so it inherits again.
        m_log4j.setLevel(level);
    }

    /**
     * Sends the records of this logger (and of the loggers below it) to the handler as well.
     */
    public void addHandler(Appender handler)
    {
        // The handler is added alongside the root's appenders; a record reaches both.
        m_log4j.addAppender(handler);
    }

    /**
     * A setting of this logger: the system property "&lt;logger name&gt;.&lt;name&gt;".
     */
    public String getParameterValue(String name)
    {
        // Example: logger "a.b" and name "trace" read the property "a.b.trace"; null when it is
        // not set.
        return System.getProperty(m_name + "." + name);
    }

    //========================================================================
    // logging
    //========================================================================

    public void log(Level level, String msg, Throwable t)
    {
        // FQCN marks this class as the wrapper, so log4j takes location data from the caller's
        // frame.
        if (isLoggable(level))
            m_log4j.log(FQCN, level, msg, t);
    }

    public void log(Level level, String className, String method, String msg)
    {
        log(level, className, method, msg, null);
    }

    public void log(Level level, String className, String method, String msg, Throwable t)
    {
        // The check skips building the tab-joined text for a record that would be dropped.
        if (isLoggable(level))
            m_log4j.log(FQCN, level, className + "\t" + method + "\t" + msg, t);
    }

    public void severe(String className, String method, String msg)
    {
        log(Level.SEVERE, className, method, msg, null);
    }

    public void warning(String className, String method, String msg)
    {
        log(Level.WARNING, className, method, msg, null);
    }

    public void info(String msg)
    {
        log(Level.INFO, msg, null);
    }

    public void info(String className, String method, String msg)
    {
        log(Level.INFO, className, method, msg, null);
    }

    /**
     * An exception worth noting that is not an error: its text and trace at INFO.
     */
    public void info(String className, String method, Throwable t)
    {
        // String.valueOf gives "null" for a null throwable rather than failing.
        log(Level.INFO, className, method, String.valueOf(t), t);
    }

    public void fine(String msg)
    {
        log(Level.FINE, msg, null);
    }

    public void fine(String className, String method, String msg)
    {
        log(Level.FINE, className, method, msg, null);
    }

    public void finer(String className, String method, String msg)
    {
        log(Level.FINER, className, method, msg, null);
    }

    public void finest(String msg)
    {
        log(Level.FINEST, msg, null);
    }

    public void finest(String className, String method, String msg)
    {
        log(Level.FINEST, className, method, msg, null);
    }

    public void entering(String className, String method)
    {
        log(Level.FINEST, className, method, "ENTRY", null);
    }

    public void entering(String className, String method, Object param)
    {
        // Checked first because asString walks whole arrays and collections; the plain entering
        // builds no text and needs no check.
        if (isFinest())
            log(Level.FINEST, className, method, "ENTRY " + asString(param), null);
    }

    public void exiting(String className, String method)
    {
        log(Level.FINEST, className, method, "RETURN", null);
    }

    public void exiting(String className, String method, Object result)
    {
        if (isFinest())
            log(Level.FINEST, className, method, "RETURN " + asString(result), null);
    }

    public void throwing(String className, String method, Throwable t)
    {
        log(Level.FINEST, className, method, "THROW", t);
    }

    /**
     * Writes a labelled object, arrays and collections element by element.
     */
    public void logObject(String className, String method, String label, Object obj)
    {
        if (isFinest())
            log(Level.FINEST, className, method, label + "=" + asString(obj), null);
    }

    //========================================================================
    // text helpers
    //========================================================================

    /**
     * Text of an object for a record: arrays and collections as "[a, b]", maps as "{k=v}", nested
     * ones likewise, null as "null".
     */
    public static String asString(Object obj)
    {
        StringBuffer buf = new StringBuffer();
        append(buf, obj);
        return buf.toString();
    }

    /**
     * Recursive. Example: a List holding "x" and an int[] {1, 2} gives "[x, [1, 2]]".
     */
    private static void append(StringBuffer buf, Object obj)
    {
        if (obj == null)
        {
            buf.append("null");
        }
        else if (obj.getClass().isArray())
        {
            buf.append('[');
            // Array.getLength and Array.get also handle primitive arrays, boxing each element.
            int n = Array.getLength(obj);
            for (int i = 0; i < n; i++)
            {
                if (i > 0)
                    buf.append(", ");
                append(buf, Array.get(obj, i));
            }
            buf.append(']');
        }
        else if (obj instanceof Collection)
        {
            buf.append('[');
            for (Iterator it = ((Collection) obj).iterator(); it.hasNext();)
            {
                append(buf, it.next());
                if (it.hasNext())
                    buf.append(", ");
            }
            buf.append(']');
        }
        else if (obj instanceof Map)
        {
            buf.append('{');
            // Entries come in the map's own iteration order, which a HashMap does not fix.
            for (Iterator it = ((Map) obj).entrySet().iterator(); it.hasNext();)
            {
                Map.Entry e = (Map.Entry) it.next();
                append(buf, e.getKey());
                buf.append('=');
                append(buf, e.getValue());
                if (it.hasNext())
                    buf.append(", ");
            }
            buf.append('}');
        }
        else
        {
            buf.append(obj.toString());
        }
    }

    /**
     * The system properties, sorted by name, one "name=value" a line after the header.
     */
    public static String traceProperties(String header)
    {
        StringBuffer buf = new StringBuffer();
        buf.append(header);
        Properties props = System.getProperties();
        // The TreeMap sorts by name; propertyNames and getProperty also cover defaults of the
        // Properties.
        TreeMap sorted = new TreeMap();
        for (Enumeration e = props.propertyNames(); e.hasMoreElements();)
        {
            String name = (String) e.nextElement();
            sorted.put(name, props.getProperty(name));
        }
        for (Iterator it = sorted.entrySet().iterator(); it.hasNext();)
        {
            Map.Entry e = (Map.Entry) it.next();
            buf.append('\n').append(e.getKey()).append('=').append(e.getValue());
        }
        return buf.toString();
    }

    /**
     * The state of this program: Java and system, memory, threads.
     */
    public static String traceSystem()
    {
        Runtime rt = Runtime.getRuntime();
        StringBuffer buf = new StringBuffer();
        buf.append("java.version=").append(System.getProperty("java.version"));
        buf.append(", java.vendor=").append(System.getProperty("java.vendor"));
        buf.append(", os=").append(System.getProperty("os.name")).append(' ').append(System.getProperty("os.version"));
        buf.append(", user.name=").append(System.getProperty("user.name"));
        // Memory figures are bytes; maxMemory is Long.MAX_VALUE when the JVM has no limit.
        buf.append("\nmemory: total=").append(rt.totalMemory()).append(", free=").append(rt.freeMemory());
        buf.append(", max=").append(rt.maxMemory()).append(", processors=").append(rt.availableProcessors());
        // activeCount is an estimate, covering only the current thread's group.
        buf.append("\nthreads=").append(Thread.activeCount()).append(", current=").append(Thread.currentThread().getName());
        return buf.toString();
    }
}
