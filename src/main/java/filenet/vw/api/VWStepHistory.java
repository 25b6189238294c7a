package filenet.vw.api;

/**
 * The history of one step of a workflow, over all the times the step was reached.
 */
public final class VWStepHistory
{
}
