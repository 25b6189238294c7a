package filenet.vw.api;

/**
 * The history of one workflow (work object family) as its event log records it.
 */
public final class VWWorkflowHistory
{
}
