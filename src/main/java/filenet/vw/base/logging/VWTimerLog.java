package filenet.vw.base.logging;

/**
 * Times a piece of work and writes how long it took to a timer logger at FINEST. A record reads
 * "VWTimerLog TAB location TAB starts|stops TAB milliseconds": on start the time since the last
 * stop (idle time), on stop the time since the start.
 */
public class VWTimerLog
{
    private static final String m_className = "VWTimerLog";

    private Logger  m_logger    = Logger.getLogger(IPELoggingSubsystems.VW_TIMER);
    private String  m_location  = "";
    private long    m_startTime = 0;
    private long    m_stopTime  = 0;

    /**
     * A timer that starts when {@link #start()} is called.
     */
    public VWTimerLog()
    {
        // Construction counts as a stop, so the first start reports the time since construction as
        // idle.
        m_stopTime = System.currentTimeMillis();
    }

    /**
     * A timer of that location, started now.
     */
    public VWTimerLog(String location)
    {
        this();
        m_location = location;
        start();
    }

    /**
     * A timer of that location written to the named logger, started now.
     */
    public VWTimerLog(String location, String loggerName)
    {
        this();
        m_location = location;
        m_logger = Logger.getLogger(loggerName);
        start();
    }

    public void setTimerLogName(String loggerName)
    {
        m_logger = Logger.getLogger(loggerName);
    }

    public void setLocation(String location)
    {
        m_location = location;
    }

    /**
     * Lets callers skip building costly location text when nothing would be written.
     */
    public boolean isLoggable()
    {
        return m_logger.isFinest();
    }

    public void start()
    {
        m_startTime = System.currentTimeMillis();
        if (m_logger.isFinest())
            m_logger.finest(m_className, m_location, "starts\t" + (m_startTime - m_stopTime));
    }

    public void stop()
    {
        m_stopTime = System.currentTimeMillis();
        // Example: a start at 5000 and a stop at 5320 write "stops\t320".
        if (m_logger.isFinest())
            m_logger.finest(m_className, m_location, "stops\t" + (m_stopTime - m_startTime));
    }
}
