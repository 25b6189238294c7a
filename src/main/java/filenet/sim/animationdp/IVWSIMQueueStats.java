package filenet.sim.animationdp;

/**
 * The statistics of a queue during a simulation.
 */
public interface IVWSIMQueueStats
{
    public String getName();

    public int getActiveWorkItemCount();

    public int getCompletedWorkItemCount();

    public int getOverdueWorkItemCount();

    public double getTotalCost();

    public double getAverageCost();

    /**
     * One entry per operation done at this queue, each with its count and summed duration.
     */
    public IVWSIMQueueOpStats[] getQueueOpStats();
}
