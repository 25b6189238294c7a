package filenet.sim.animationdp;

/**
 * The statistics of a simulation so far: of each map and its steps, of each queue, and their
 * totals over all queues.
 */
public interface IVWSIMStatistics
{
    /**
     * The array comes in no defined order; find a map by getMapId.
     */
    public IVWSIMMapStats[] getMapStats();

    /**
     * The totals below are summed over these queues; the maps are not counted in.
     */
    public IVWSIMQueueStats[] getQueueStats();

    /** The number of active work items, summed over the queues. */
    public int getActiveWorkItemCount();

    /** The number of completed work items, summed over the queues. */
    public int getCompletedWorkItemCount();

    /** The number of overdue work items, summed over the queues. */
    public int getOverdueWorkItemCount();

    /** The cost of the work items, summed over the queues. */
    public double getTotalCost();

    /** The total cost over the completed work items. */
    public double getAverageCost();
}
