package filenet.sim.apps.designer.resources;

import filenet.vw.base.VWString;

/**
 * A class that contains the string constants the designer uses for simulation.
 */
public class VWSIMResource
{
    /**
     * Each text is turned into a String once, when the class is initialized.
     */
    public static final String s_simulationStarted = new VWString("sim.apps.designer.resources.VWSIMResource.simulationStarted", "The simulation was started.").toString();
    public static final String s_startSimulationToolTip = new VWString("sim.apps.designer.resources.VWSIMResource.startSimulationToolTip", "Start Simulation").toString();
}
