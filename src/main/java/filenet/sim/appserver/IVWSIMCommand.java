package filenet.sim.appserver;

/**
 * The simulation service's client (see {@link VWSIMCommand}, which sends each command to the
 * simulation servlet); its callers use the class itself.
 */
public interface IVWSIMCommand
{
}
