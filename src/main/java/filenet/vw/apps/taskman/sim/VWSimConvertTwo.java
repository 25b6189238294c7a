package filenet.vw.apps.taskman.sim;

import filenet.vw.apps.taskman.integrator.VWManagerUtil;

/**
 * Turns a process analyzer database user and password into the token kept in the simulator's
 * settings, and back, as the component manager node does.
 */
public class VWSimConvertTwo extends VWManagerUtil
{
    public VWSimConvertTwo()
    {
        // Always uses id 0.
        super(0);
    }
}
