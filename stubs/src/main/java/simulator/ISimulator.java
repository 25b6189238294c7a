/*
 * Stand-in for the simulation engine's remote interface (the engine is a host program of its own,
 * not rebuilt here): the members the project's simulation launcher, tools and animation data
 * provider and simulation servlet call. The engine binds it in an RMI registry as WorkflowSimulator;
 * standin.sim.SimulatorServer is a plain in-memory stand-in.
 */
package simulator;

import java.rmi.Remote;
import java.rmi.RemoteException;

import simulator.publisher.IAEDataSources;
import simulator.scenario.BasicScenario;

public interface ISimulator extends Remote
{
    /**
     * Starts a simulation of the scenario (its XML) on the process engine system and isolated
     * region given, for the user; returns the scenario the engine made, with its id.
     */
    public BasicScenario newScenario(String system, int region, String simulationName, String user,
        String scenarioXML, String optionsXML) throws RemoteException;

    /** The scenarios the engine holds. */
    public BasicScenario[] listScenarios() throws RemoteException;

    /** Removes a scenario and its events. */
    public void removeScenario(String id) throws RemoteException;

    /** 1 while the scenario runs, 0 when it has finished, -1 after an error. */
    public int getScenarioSchedulerStatus(String id) throws RemoteException;

    /** A line of text about the scenario's run. */
    public String getSimStatisticsInfo(String id) throws RemoteException;

    /**
     * The scenario's events that the client (named by the context id) has not read yet, at most
     * maxRecords, each serialized as the animation data provider reads it.
     */
    public byte[][] readStatsData(String id, String clientIDContext, int maxRecords) throws RemoteException;

    /** Stops a running scenario. */
    public void stopScenario(String id) throws RemoteException;

    /** Publishes the scenario's results for analysis. */
    public void startPublishScenario(String id) throws RemoteException;

    /** Withdraws the scenario's published results. */
    public void stopPublishScenario(String id) throws RemoteException;

    /** The published data of the engine. */
    public IAEDataSources getAEDataSources() throws RemoteException;
}
