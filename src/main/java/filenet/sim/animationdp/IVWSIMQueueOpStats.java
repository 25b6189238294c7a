package filenet.sim.animationdp;

/**
 * The statistics of an operation (the work of a step) done at a queue: how often it was done and
 * the time it took.
 */
public interface IVWSIMQueueOpStats
{
    public String getName();

    /**
     * How often the operation was done; with getTotalDuration, 3 operations of 2, 4 and 6 minutes
     * give 12 in all, 4 on average.
     */
    public int getCount();

    /** The time the operations took, in minutes, summed. */
    public double getTotalDuration();
}
