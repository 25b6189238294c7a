package filenet.sim.animationdp;

/**
 * The statistics of a step of a map.
 */
public interface IVWSIMStepStats
{
    public int getStepId();

    public String getStepName();

    public int getActiveWorkItemCount();

    public int getCompletedWorkItemCount();

    public int getOverdueWorkItemCount();

    public double getTotalCost();

    /**
     * As reported for the step, not recomputed from its counts.
     */
    public double getAverageCost();
}
