package filenet.vw.apps.taskman.integrator.resources;

/**
 * Text resources of the task manager's component manager nodes; the shared texts come from the task manager's
 * resource class.
 */
public class VWResource extends filenet.vw.apps.taskman.resources.VWResource
{
}
