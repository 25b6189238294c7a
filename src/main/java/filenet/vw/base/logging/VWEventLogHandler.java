package filenet.vw.base.logging;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.spi.LoggingEvent;

/**
 * Writes log records to the system event log under a source name (the service's name). The
 * event log of this machine is the standard error stream of the service, each record marked
 * with its source. Only records at or above the handler's level are written.
 */
public class VWEventLogHandler extends AppenderSkeleton
{
    private String m_source;

    public VWEventLogHandler(String source)
    {
        m_source = source;
        setLayout(new PatternLayout(Logger.LAYOUT_PATTERN));
        // INFO by default, so lower records are dropped until setLevel lowers it.
        setThreshold(Level.INFO);
    }

    /**
     * Sends the records of every logger to the event log under that source name.
     */
    public static void installGlobalHandler(String source)
    {
        Logger.configure();
        org.apache.log4j.Logger.getRootLogger().addAppender(new VWEventLogHandler(source));
    }

    public void setLevel(Level level)
    {
        setThreshold(level);
    }

    protected void append(LoggingEvent event)
    {
        StringBuffer buf = new StringBuffer();
        // Example: source "Router" gives "[Router] " and then the formatted record, which ends in
        // a line break.
        buf.append('[').append(m_source).append("] ").append(getLayout().format(event));
        // The layout leaves out the stack trace, so its lines are added here, one per line.
        String[] trace = event.getThrowableStrRep();
        if (trace != null)
        {
            for (int i = 0; i < trace.length; i++)
                buf.append(trace[i]).append('\n');
        }
        // One print per record keeps its lines together when several threads log at once.
        System.err.print(buf.toString());
        System.err.flush();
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
