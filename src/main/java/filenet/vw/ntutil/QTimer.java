package filenet.vw.ntutil;

/**
 * A high-resolution stopwatch: it starts when made; elapsed gives the milliseconds up to stop, or
 * up to now while it runs.
 */
public class QTimer
{
    private final long m_start = System.nanoTime();
    /**
     * -1 means the timer is still running.
     */
    private long m_stop = -1;

    public void stop()
    {
        m_stop = System.nanoTime();
    }

    public double elapsed()
    {
        long end = (m_stop < 0) ? System.nanoTime() : m_stop;
        // Nanoseconds to milliseconds, for example 1,500,000 ns gives 1.5. Calling stop again
        // moves the end.
        return (end - m_start) / 1000000.0;
    }
}
