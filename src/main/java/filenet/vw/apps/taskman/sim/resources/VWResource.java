package filenet.vw.apps.taskman.sim.resources;

/**
 * Text resources of the task manager's simulation engine nodes; the shared texts come from the task manager's
 * resource class.
 */
public class VWResource extends filenet.vw.apps.taskman.resources.VWResource
{
}
