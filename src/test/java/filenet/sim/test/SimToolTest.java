package filenet.sim.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import filenet.sim.api.VWScenarioDefinition;
import filenet.sim.api.VWScenarioWorkflowDefinition;
import filenet.vw.api.VWSession;
import filenet.vw.api.VWWorkflowDefinition;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.RMIServerSocketFactory;
import java.rmi.server.UnicastRemoteObject;
import java.text.SimpleDateFormat;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import simulator.ISimulator;
import simulator.scenario.BasicScenario;
import standin.pe.PEServer;
import standin.pe.PEStandin;
import standin.sim.SimulatorServer;

/**
 * SimTool against the process-engine stand-in (with the Review workflow transferred) and the
 * simulation engine stand-in, both on free loopback ports: a scenario written for Review runs in
 * the engine as runtime XML holding the transferred definition; with -r the runtime XML goes to a
 * file.
 */
public class SimToolTest
{
    private static PEStandin s_standin;
    private static SimulatorServer s_engine;
    private static Registry s_registry;
    private static int s_port;
    private static File s_scenarioFile;

    @BeforeClass
    public static void start() throws Exception
    {
        s_standin = new PEStandin();
        // The transfer must succeed, since SimTool later fetches Review from this process engine
        // to build the runtime XML.
        VWSession session = s_standin.logon("PEAdmin", "peadmin1");
        VWWorkflowDefinition wf = VWWorkflowDefinition.readFromFile("stubs/pe-workflows/Review.xml");
        assertTrue(session.transfer(wf, "Review", false, true).success());
        session.logoff();

        s_port = PEServer.freePort();
        // Server sockets bind only to the loopback address, for both the exported engine and the
        // registry.
        RMIServerSocketFactory loopback = port -> new ServerSocket(port, 0, InetAddress.getLoopbackAddress());
        s_engine = new SimulatorServer("localhost:" + s_port);
        // The engine is exported on an anonymous port; only the registry uses s_port.
        ISimulator stub = (ISimulator) UnicastRemoteObject.exportObject(s_engine, 0, null, loopback);
        s_registry = LocateRegistry.createRegistry(s_port, null, loopback);
        // SimTool's -host and -port point at this registry, where the engine is bound under this
        // name.
        s_registry.rebind("WorkflowSimulator", stub);

        VWScenarioDefinition scenario = new VWScenarioDefinition();
        scenario.setName("ReviewDay");
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        scenario.setStartTime(format.parse("2026-12-14T08:00:00"));
        scenario.setEndTime(format.parse("2026-12-14T12:00:00"));
        scenario.setWorkflows(new VWScenarioWorkflowDefinition[] { new VWScenarioWorkflowDefinition("Review", wf, 3) });
        scenario.setRows(VWScenarioDefinition.TABLE_RESOURCES, new String[][] { { "Clerk", "2", "30" } });
        s_scenarioFile = File.createTempFile("review", ".esd");
        s_scenarioFile.deleteOnExit();
        scenario.writeToFile(s_scenarioFile.getPath());
    }

    @AfterClass
    public static void stop() throws Exception
    {
        // Forced unexports free the registry port and the engine even if calls are still open.
        UnicastRemoteObject.unexportObject(s_registry, true);
        UnicastRemoteObject.unexportObject(s_engine, true);
        s_standin.stop();
    }

    @Test
    public void runsTheScenarioInTheEngine() throws Exception
    {
        new SimTool().run(new String[] { "-s=" + s_scenarioFile.getPath(), "-z=CP1", "-u=PEAdmin", "-p=peadmin1",
            "-host=localhost", "-port=" + s_port });

        BasicScenario[] scenarios = s_engine.listScenarios();
        // Exactly one scenario is expected whichever test runs first, so the -r run must not
        // submit anything to the engine.
        assertEquals(1, scenarios.length);
        assertEquals("ReviewDay", scenarios[0].name);
        assertTrue(scenarios[0].scenarioXML, scenarios[0].scenarioXML.contains("<WorkFlowDefinition"));
        assertEquals(0, s_engine.getScenarioSchedulerStatus(scenarios[0].id));
        assertEquals("events=4 workItems=12", s_engine.getSimStatisticsInfo(scenarios[0].id));
    }

    @Test
    public void writesTheRuntimeXML() throws Exception
    {
        File runtime = File.createTempFile("review", ".xml");
        runtime.deleteOnExit();
        // Without -host and -port, the -r run only needs the process engine to build the XML.
        new SimTool().run(new String[] { "-s=" + s_scenarioFile.getPath(), "-r=" + runtime.getPath(), "-z=CP1",
            "-u=PEAdmin", "-p=peadmin1" });

        String xml = new String(Files.readAllBytes(runtime.toPath()), "UTF-8");
        assertTrue(xml, xml.startsWith("<fn:ScenarioDefinition Name=\"ReviewDay\""));
        // The workflow element keeps its 3 arrivals, and the transferred definition follows it on
        // the next line.
        assertTrue(xml, xml.contains("<fn:Workflow Name=\"Review\" Arrivals=\"3\">\n<WorkFlowDefinition"));
        assertTrue(xml, xml.contains("QueueName=\"Inbox\""));
    }
}
