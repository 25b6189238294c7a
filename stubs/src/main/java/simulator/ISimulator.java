/*
 * Stand-in for the simulation engine's remote interface (the engine is a host program of its own,
 * not rebuilt here): the member the project's simulation launcher calls. The engine binds it in an
 * RMI registry as WorkflowSimulator; standin.sim.SimulatorServer is a plain in-memory stand-in.
 */
package simulator;

import java.rmi.Remote;
import java.rmi.RemoteException;

import simulator.scenario.BasicScenario;

public interface ISimulator extends Remote
{
    /**
     * Starts a simulation of the scenario (its XML) on the process engine system and isolated
     * region given, for the user; returns the scenario the engine made, with its id.
     */
    public BasicScenario newScenario(String system, int region, String simulationName, String user,
        String scenarioXML, String optionsXML) throws RemoteException;
}
