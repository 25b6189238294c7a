/*
 * Keeps remote consoles, each with its own level, and relays log records to them.
 * installGlobalHandler creates the one shared handler and puts its Forwarder on the log4j root, so
 * each record goes through Forwarder.append into send, which calls writeMessage on every console
 * whose level the record reaches. deInstallGlobalHandler takes it off the root again. The
 * IVWConsoleHandler methods and send share the two console lists under this object's lock.
 */
package filenet.vw.base.logging;

import filenet.vw.api.VWException;
import filenet.vw.base.IVWConsole;
import filenet.vw.rmi.VWUnicastRemoteObject;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Vector;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.spi.LoggingEvent;

/**
 * The service side of the remote consoles: once installed, every log record of the program is
 * sent to each registered console whose level it reaches. A console that can no longer be
 * reached is dropped.
 */
public class VWConsoleHandler extends VWUnicastRemoteObject implements IVWConsoleHandler
{
    private static final long serialVersionUID = 1L;

    private static VWConsoleHandler s_globalHandler = null;

    /**
     * Parallel lists: the console at an index in m_consoles receives records at or above the level
     * at the same index in m_levels, so every change must touch both at that index.
     */
    private Vector              m_consoles      = new Vector();
    private Vector              m_levels        = new Vector();
    private transient Forwarder m_forwarder     = new Forwarder();

    protected VWConsoleHandler() throws RemoteException
    {
        super();
    }

    //========================================================================
    // global handler
    //========================================================================

    public static synchronized void installGlobalHandler()
    {
        if (s_globalHandler != null)
            return;
        // Must run before the forwarder joins the root; configure skips its default file or stderr
        // setup when the root already has an appender.
        Logger.configure();
        try
        {
            s_globalHandler = new VWConsoleHandler();
            org.apache.log4j.Logger.getRootLogger().addAppender(s_globalHandler.m_forwarder);
        }
        catch (RemoteException e)
        {
            // On failure the static stays null, so a later install tries again.
            e.printStackTrace();
        }
    }

    public static synchronized void deInstallGlobalHandler()
    {
        if (s_globalHandler == null)
            return;
        org.apache.log4j.Logger.getRootLogger().removeAppender(s_globalHandler.m_forwarder);
        try
        {
            // Forced unexport, even with calls in progress; a failure is ignored so the handler is
            // still dropped.
            UnicastRemoteObject.unexportObject(s_globalHandler, true);
        }
        catch (Exception e)
        {
        }
        s_globalHandler = null;
    }

    /**
     * Null before install and after deinstall.
     */
    public static synchronized IVWConsoleHandler getGlobalHandler()
    {
        return s_globalHandler;
    }

    //========================================================================
    // IVWConsoleHandler
    //========================================================================

    public synchronized void addConsole(IVWConsole object, Level level) throws RemoteException, VWException
    {
        // A console already registered is left at its first level; setConsoleLevel changes it.
        if (!m_consoles.contains(object))
        {
            m_consoles.addElement(object);
            m_levels.addElement(level);
        }
    }

    public synchronized void removeConsole(IVWConsole theConsole) throws RemoteException, VWException
    {
        int inx = m_consoles.indexOf(theConsole);
        if (inx >= 0)
        {
            m_consoles.removeElementAt(inx);
            m_levels.removeElementAt(inx);
        }
    }

    public synchronized void setConsoleLevel(IVWConsole theConsole, Level level) throws RemoteException, VWException
    {
        int inx = m_consoles.indexOf(theConsole);
        // An unknown console is ignored rather than added.
        if (inx >= 0)
            m_levels.setElementAt(level, inx);
    }

    public synchronized Level getConsoleLevel(IVWConsole theConsole) throws RemoteException, VWException
    {
        int inx = m_consoles.indexOf(theConsole);
        return inx >= 0 ? (Level) m_levels.elementAt(inx) : null;
    }

    private void send(LoggingEvent event, String text)
    {
        IVWConsole[] consoles;
        Level[] levels;
        // Snapshot under the lock, so the remote calls below run without holding it and consoles
        // may register or leave meanwhile.
        synchronized (this)
        {
            consoles = new IVWConsole[m_consoles.size()];
            levels = new Level[m_levels.size()];
            m_consoles.copyInto(consoles);
            m_levels.copyInto(levels);
        }
        // A record whose level is a plain log4j level, not this package's Level, is judged as
        // INFO.
        Level level = (event.getLevel() instanceof Level) ? (Level) event.getLevel() : Level.INFO;
        for (int i = 0; i < consoles.length; i++)
        {
            // The console is skipped when the record's level value is below the console's.
            if (level.intValue() < levels[i].intValue())
                continue;
            try
            {
                consoles[i].writeMessage(level, text);
            }
            catch (RemoteException e)
            {
                try
                {
                    // The console is dropped from the live lists by identity lookup, so the
                    // snapshot is unaffected; a failure here is ignored so the other consoles
                    // still get the record.
                    removeConsole(consoles[i]);
                }
                catch (Exception e2)
                {
                }
            }
        }
    }

    /**
     * The appender on the root logger that hands the records to the consoles.
     */
    private class Forwarder extends AppenderSkeleton
    {
        Forwarder()
        {
            setLayout(new PatternLayout(Logger.LAYOUT_PATTERN));
        }

        protected void append(LoggingEvent event)
        {
            // The console shows time, level and source itself; it gets the message text alone, which
            // is how a console node recognises a service's messages (e.g. the analyzer's prune done).
            send(event, event.getRenderedMessage());
        }

        public void close()
        {
            closed = true;
        }

        public boolean requiresLayout()
        {
            return true;
        }
    }
}
