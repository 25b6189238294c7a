package filenet.vw.apps.taskman.router;

import filenet.vw.apps.taskman.integrator.VWManagerUtil;

/**
 * Turns a router's user name and password into the token kept in its Options setting, and back,
 * as the component manager node does.
 */
public class VWRouterNodeConvertTwo extends VWManagerUtil
{
    public VWRouterNodeConvertTwo(int id)
    {
        // The id is passed on unchanged.
        super(id);
    }
}
