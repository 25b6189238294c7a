/*
 * Runs VWSIMCommand against the web application's vwsimsoap servlet, backed by a SimulatorServer
 * exported over RMI. start builds the chain once: PEStandin, then the simulator export and a
 * registry on one free loopback port. Last comes a temporary web application folder whose web.xml
 * is the packaged one with its RMI port rewritten to that registry. The server tests sign on first
 * and store the session cookie in VWIDMBaseFactory's properties under sessionId before building a
 * command. The document type test calls the XML handler directly. stop unexports and stops
 * everything in reverse order.
 */
package filenet.sim.appserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import filenet.sim.api.VWSIMSimulationXMLHandler;
import filenet.vw.api.VWException;
import filenet.vw.idm.toolkit.VWIDMBaseFactory;

import java.io.File;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.RMIServerSocketFactory;
import java.rmi.server.UnicastRemoteObject;
import java.util.Base64;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import simulator.ISimulator;
import standin.pe.PEServer;
import standin.pe.PEStandin;
import standin.sim.SimulatorServer;
import standin.web.WebAppServer;

/**
 * The simulation servlet in the web application answers VWSIMCommand's SOAP commands for a
 * signed-on user: a simulation started, its status and statistics, its events read, published
 * and listed, and an unknown simulation's error. The web application runs from a copy of its
 * folder whose web.xml names the simulation engine stand-in started here (free loopback ports).
 */
public class VWSIMServletTest
{
    /**
     * Two arrivals of a workflow whose launch step routes to an Approve step in Inbox, with one
     * clerk resource. The Arrivals attribute is looked for again in the scenario the engine
     * stored.
     */
    private static final String SCENARIO = "<fn:ScenarioDefinition Name=\"ReviewDay\" StartTime=\"2026-12-14T08:00:00\" EndTime=\"2026-12-14T10:00:00\">"
        + "<fn:Workflow Name=\"Review\" Arrivals=\"2\"><WorkFlowDefinition Name=\"Review\"><Map Name=\"Workflow\">"
        + "<Step StepId=\"0\" Name=\"LaunchStep\"><Route DestinationStepId=\"1\"/></Step>"
        + "<Step StepId=\"1\" Name=\"Approve\" QueueName=\"Inbox\"/></Map></WorkFlowDefinition></fn:Workflow>"
        + "<fn:Resource Name=\"Clerk\" Count=\"1\" CostPerHour=\"20\"/></fn:ScenarioDefinition>";

    private static PEStandin s_standin;
    private static SimulatorServer s_engine;
    private static Registry s_registry;
    private static WebAppServer s_web;

    @BeforeClass
    public static void start() throws Exception
    {
        s_standin = new PEStandin();
        // This one port is used for the registry, for the host:port string given to
        // SimulatorServer, and for the rewritten web.xml.
        int port = PEServer.freePort();
        // Both the exported simulator and the registry accept connections only on the loopback
        // address.
        RMIServerSocketFactory loopback = p -> new ServerSocket(p, 0, InetAddress.getLoopbackAddress());
        s_engine = new SimulatorServer("localhost:" + port);
        // Port 0 lets the exported object listen on any free port; only the registry uses the
        // chosen port. A null client socket factory means RMI's default client sockets.
        ISimulator stub = (ISimulator) UnicastRemoteObject.exportObject(s_engine, 0, null, loopback);
        s_registry = LocateRegistry.createRegistry(port, null, loopback);
        // Bound before the web application starts, so the servlet can find the simulator from its
        // first request.
        s_registry.rebind("WorkflowSimulator", stub);

        File webApp = Files.createTempDirectory("simweb").toFile();
        File webInf = new File(webApp, "WEB-INF");
        webInf.mkdir();
        // The packaged web.xml is read from the test class path as UTF-8.
        String webXml = new String(Files.readAllBytes(new File(VWSIMServletTest.class.getClassLoader()
            .getResource("WEB-INF/web.xml").toURI()).toPath()), StandardCharsets.UTF_8);
        // Only that exact registry URL is replaced. If web.xml named the engine any other way, it
        // would be copied unchanged and the servlet would not reach this registry.
        Files.write(new File(webInf, "web.xml").toPath(), webXml.replace("rmi://localhost:32780/", "rmi://localhost:" + port + "/")
            .getBytes(StandardCharsets.UTF_8));
        // Unlike a server run without a folder, this one serves the copied folder, so the
        // rewritten web.xml is the one in effect.
        s_web = new WebAppServer(0, "/web", webApp.getPath());
    }

    @AfterClass
    public static void stop() throws Exception
    {
        s_web.stop();
        // Forced unexport ends the registry and the simulator even if calls are still in progress.
        UnicastRemoteObject.unexportObject(s_registry, true);
        UnicastRemoteObject.unexportObject(s_engine, true);
        s_standin.stop();
    }

    /** Signs on to the web application as the workplace would, returning the session cookie. */
    private static String signOn(String url) throws Exception
    {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        // Basic authorization carries user:password Base64-encoded; the small XML body makes the
        // POST a complete request.
        c.setRequestProperty("Authorization", "Basic " + Base64.getEncoder().encodeToString("PEAdmin:peadmin1".getBytes(StandardCharsets.UTF_8)));
        c.setRequestProperty("Content-Type", "text/xml");
        c.getOutputStream().write("<x/>".getBytes(StandardCharsets.UTF_8));
        // Reading the response code sends the request and waits for the reply before the headers
        // are read.
        c.getResponseCode();
        // Only the first Set-Cookie header is used. With no header, cookie is null and the next
        // line throws. A cookie with no ';' gives indexOf -1, and substring throws there too.
        String cookie = c.getHeaderField("Set-Cookie");
        // Keeps only name=value, dropping attributes such as Path.
        return cookie.substring(0, cookie.indexOf(';'));
    }

    @Test
    public void answersTheSimulationCommands() throws Exception
    {
        String url = "http://localhost:" + s_web.getPort() + "/web/vwsimsoap";
        // The session cookie is stored before the command is built; each test stores its own.
        VWIDMBaseFactory.instance().getProperties().setProperty("sessionId", signOn(url));
        VWSIMCommand command = new VWSIMCommand(url, null);

        String id = command.startSimulation(SCENARIO, "<SimulationOptions System=\"localhost\" Region=\"1\" Name=\"ReviewDay\"/>");
        // The id returned through the servlet ends with the [__] separator followed by the
        // engine's SIM1.
        assertTrue(id, id.endsWith("[__]SIM1"));
        assertEquals(0, command.getStatus(id));
        assertEquals("events=2 workItems=4", command.getStatistics(id));
        // The first read for client1 gets both events; the same read again returns none. Reads are
        // used up per client name.
        assertEquals(2, command.readSimulationData(id, "client1", 10).length);
        assertEquals(0, command.readSimulationData(id, "client1", 10).length);

        command.startPublish(id);
        String published = new String(command.getPublishedSimulations("PEAdmin", null, 10), StandardCharsets.UTF_8);
        // One line per published simulation: id, scenario name and owner, separated by tabs.
        assertEquals(id + "\tReviewDay\tPEAdmin\n", published);
        // The engine itself holds the scenario XML with its Arrivals value as sent.
        assertTrue(s_engine.listScenarios()[0].scenarioXML.contains("Arrivals=\"2\""));

        try
        {
            // An id without the separator and host part is refused with a message naming it.
            command.getStatus("SIM9");
            fail("status of a simulation id without its engine");
        }
        catch (VWException e)
        {
            assertTrue(e.getMessage(), e.getMessage().contains("SIM9 is not a valid simulation id"));
        }
    }

    /** A command's cleanup ends its session: the connection kept for the session is let go. */
    @Test
    public void cleanupLetsTheSessionsConnectionGo() throws Exception
    {
        String url = "http://localhost:" + s_web.getPort() + "/web/vwsimsoap";
        String session = signOn(url);
        VWIDMBaseFactory.instance().getProperties().setProperty("sessionId", session);
        VWSIMCommand command = new VWSIMCommand(url, null);
        command.getPublishedSimulations("PEAdmin", null, 10);
        // The private static connection map of VWSIMSOAPUtils is read by reflection. A key for
        // this session ends in '_' followed by the cookie.
        Field field = VWSIMSOAPUtils.class.getDeclaredField("m_HttpConnections");
        field.setAccessible(true);
        Map connections = (Map) field.get(null);
        assertTrue(connections.keySet().stream().anyMatch(k -> ((String) k).endsWith("_" + session)));

        // After cleanup no key ending in this session's cookie may remain in the same map.
        command.cleanup();
        assertFalse(connections.keySet().stream().anyMatch(k -> ((String) k).endsWith("_" + session)));
    }

    /** Simulation options whose document type names a file of declarations are refused, the file unread. */
    @Test
    public void optionsWithADocumentTypeDoNotReadItsFile() throws Exception
    {
        File declarations = File.createTempFile("options", ".dtd");
        // The file is deleted when the JVM exits.
        declarations.deleteOnExit();
        Files.write(declarations.toPath(), "<!ATTLIST SimulationOptions Name CDATA \"FromTheFile\">".getBytes(StandardCharsets.UTF_8));
        // The internal subset declares the file as an external parameter entity and references it.
        // If the file were read, its ATTLIST would give SimulationOptions a default Name of
        // FromTheFile.
        String optionsXML = "<!DOCTYPE SimulationOptions [<!ENTITY % declarations SYSTEM \"" + declarations.toURI() + "\"> %declarations;]>"
            + "<SimulationOptions System=\"localhost\" Region=\"1\"/>";
        try
        {
            // Either outcome passes: the options parse without the name the file would supply, or
            // they are refused with the read error.
            assertNotEquals("FromTheFile", VWSIMSimulationXMLHandler.parseXMLSimulationOptions(optionsXML).getName());
        }
        catch (VWException e)
        {
            assertTrue(e.getMessage(), e.getMessage().contains("The simulation options cannot be read"));
        }
    }

    /** A simulation id whose host part names another server is still looked up at the simulator the service is configured for. */
    @Test
    public void idNamingAnotherHostGoesToTheConfiguredSimulator() throws Exception
    {
        String url = "http://localhost:" + s_web.getPort() + "/web/vwsimsoap";
        VWIDMBaseFactory.instance().getProperties().setProperty("sessionId", signOn(url));
        try
        {
            // The host part names another address and port. The lookup still goes to the
            // configured simulator, which has no simulation by that full id.
            new VWSIMCommand(url, null).getStatus("127.0.0.1:1[__]SIM1");
            fail("status of a simulation the configured simulator does not have");
        }
        catch (VWException e)
        {
            assertTrue(e.getMessage(), e.getMessage().contains("No simulation 127.0.0.1:1[__]SIM1"));
        }
    }
}
