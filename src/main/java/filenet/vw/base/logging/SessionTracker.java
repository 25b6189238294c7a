package filenet.vw.base.logging;

/**
 * Counts the sessions of this program that are open; each change is written to the
 * "filenet.vw.base.logging.SessionTracker" logger at FINEST.
 */
public class SessionTracker
{
    private static final String m_className = "SessionTracker";
    private static Logger       logger      = Logger.getLogger("filenet.vw.base.logging.SessionTracker");
    private static int          s_count     = 0;

    /**
     * Synchronized on the class, so the count written matches the change just made.
     */
    public static synchronized void AddRef()
    {
        s_count++;
        if (logger.isFinest())
            logger.finest(m_className, "AddRef", "open sessions=" + s_count);
    }

    public static synchronized void Release()
    {
        // The count never goes below zero; a Release with no matching AddRef leaves it at 0.
        if (s_count > 0)
            s_count--;
        if (logger.isFinest())
            logger.finest(m_className, "Release", "open sessions=" + s_count);
    }
}
