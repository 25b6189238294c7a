package filenet.sim.animationdp;

/**
 * The animation of an event: the animation commands of each work class (workflow) moved.
 */
public interface IVWSIMAnimation
{
    /**
     * Each entry holds the animation commands of one work class moved in this event.
     */
    public IVWSIMAnimationInfo[] getAnimationInfo();
}
