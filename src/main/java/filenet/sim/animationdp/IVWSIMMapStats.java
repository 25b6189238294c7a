package filenet.sim.animationdp;

/**
 * The statistics of a workflow map and its steps.
 */
public interface IVWSIMMapStats
{
    public int getMapId();

    public String getMapName();

    /**
     * One entry per step of the map; find a step by getStepId, not by its position.
     */
    public IVWSIMStepStats[] getStepsStats();
}
