package filenet.sim.animationdp;

/**
 * An animation command: a number of work items that moved on a map from one step to another.
 * A step id of -1 stands for outside the map (a launch, or a work item that completed).
 */
public interface IVWSIMAnimationCommand
{
    public int getMapId();

    /**
     * -1 when the work items were launched.
     */
    public int getFromStepId();

    /**
     * -1 when the work items completed.
     */
    public int getToStepId();

    public int getWorkItemCount();
}
