package filenet.sim.animationdp;

/**
 * The animation commands of one work class (workflow) in an event.
 */
public interface IVWSIMAnimationInfo
{
    /**
     * The work class that every command of getCommands belongs to.
     */
    public int getWorkClassID();

    public IVWSIMAnimationCommand[] getCommands();
}
