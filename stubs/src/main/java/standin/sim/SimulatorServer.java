/*
 * Stand-in for the simulation engine (a host program of its own, not rebuilt here). It creates an
 * RMI registry on the given port and binds a simulator under WorkflowSimulator that accepts
 * scenarios, printing each one it is given and numbering them. It simulates nothing.
 * Start: mvn -q exec:java -Dexec.mainClass=standin.sim.SimulatorServer -Dexec.args="PORT"
 */
package standin.sim;

import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;

import simulator.ISimulator;
import simulator.scenario.BasicScenario;

public class SimulatorServer implements ISimulator
{
    private int m_nScenarios = 0;

    public synchronized BasicScenario newScenario(String system, int region, String simulationName, String user,
        String scenarioXML, String optionsXML) throws RemoteException
    {
        String id = "SIM" + (++m_nScenarios);
        System.out.println("simulation " + id + " of scenario " + simulationName + " (" + system + ", region " + region
            + ", user " + user + ", " + (scenarioXML != null ? scenarioXML.length() : 0) + " characters of XML"
            + (optionsXML != null ? ", options " + optionsXML : "") + ")");
        return new BasicScenario(id);
    }

    public static void main(String[] args) throws Exception
    {
        int nPort = (args.length > 0) ? Integer.parseInt(args[0]) : Registry.REGISTRY_PORT;
        SimulatorServer server = new SimulatorServer();
        ISimulator stub = (ISimulator) UnicastRemoteObject.exportObject(server, 0);
        Registry registry = LocateRegistry.createRegistry(nPort);
        registry.rebind("WorkflowSimulator", stub);
        System.out.println("simulation engine stand-in: rmi://localhost:" + nPort + "/WorkflowSimulator");
    }
}
