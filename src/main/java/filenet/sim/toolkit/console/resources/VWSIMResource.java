package filenet.sim.toolkit.console.resources;

import filenet.vw.base.VWString;

/**
 * A class that contains the string constants used by the simulation console.
 */
public class VWSIMResource
{
    /**
     * The security group whose members may run the simulation console (checked at logon).
     */
    public static final String s_poConsoleGroup = new VWString("sim.toolkit.console.resources.VWSIMResource.poConsoleGroup", "PWSimulationConsole").toString();
}
