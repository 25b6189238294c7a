/*
 * Starts a VWComponentManager, or the servlet and custom-service starters, against a process
 * engine run by PEStandin on a free loopback port, and checks the results over RMI. Helpers build
 * and launch a workflow whose Call step sits on a component queue, and poll Inbox for the item
 * once it has moved on. Each test registers its queues with PEComponentQueueHelper before any
 * manager starts. The finally blocks stop the manager before PEStandin. freeLoopbackPort must run
 * first, because it installs the loopback socket factory and the in-process registry the managers
 * bind to.
 */
package filenet.vw.integrator.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import filenet.vw.api.VWAttributeInfo;
import filenet.vw.apps.taskman.integrator.VWManagerUtil;
import filenet.vw.api.VWQueueDefinition;
import filenet.vw.api.VWQueueQuery;
import filenet.vw.api.VWSession;
import filenet.vw.api.VWStepDefinition;
import filenet.vw.api.VWStepElement;
import filenet.vw.api.VWSystemConfiguration;
import filenet.vw.api.VWWorkflowDefinition;
import filenet.vw.integrator.IVWAdaptorControl;
import filenet.vw.integrator.IVWComponentManager;
import filenet.vw.integrator.adaptors.java.SampleGreeter;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.rmi.Naming;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Properties;
import java.util.Vector;

import org.junit.Test;
import org.w3c.dom.Node;

import standin.pe.PEStandin;
import standin.rmi.LoopbackSocketFactory;

/**
 * The component manager against the process-engine stand-in: started on a Java component queue,
 * it takes a work item that reaches the queue's step, runs the method with the step's parameters,
 * writes the result back and dispatches the item; a throwing method leaves the item with the
 * error text; the manager answers through its RMI binding as TVWComponentManager asks it.
 */
public class VWComponentManagerTest
{
    /**
     * Each field row is {name, initial expression, type code}; the field names also serve as the
     * Call step's operation parameters. The route is launch → Call on GreeterQ → Next on Inbox,
     * and one instance is dispatched.
     */
    private static void launch(VWSession s, String name, String operation, String[][] fields) throws Exception
    {
        VWWorkflowDefinition wf = new VWWorkflowDefinition();
        wf.setName(name);
        String[] expressions = new String[fields.length];
        for (int i = 0; i < fields.length; i++) {
            wf.createFieldUsingString(fields[i][0], fields[i][1], Integer.parseInt(fields[i][2]), false);
            expressions[i] = fields[i][0];
        }
        VWStepDefinition call = wf.getMainMap().createStep("Call");
        call.setQueueName("GreeterQ");
        call.setOperationName(operation);
        call.setOperationParameters(expressions);
        VWStepDefinition next = wf.getMainMap().createStep("Next");
        next.setQueueName("Inbox");
        wf.getLaunchStep().createRoute(call.getStepId());
        call.createRoute(next.getStepId());
        // The transfer must succeed before createWorkflow can launch the workflow by that name.
        assertTrue(s.transfer(wf, name, false, true).success());
        s.createWorkflow(name).doDispatch();
    }

    /** The item of that workflow once it is in Inbox (waits up to 20 s). */
    private static VWStepElement arrived(VWSession s, String name) throws Exception
    {
        // Up to 200 polls, 100 ms apart, for an Inbox item whose F_WorkClassName equals the
        // workflow name.
        for (int i = 0; i < 200; i++) {
            VWQueueQuery q = s.getQueue("Inbox").createQuery(null, null, null, 0, "F_WorkClassName=" + name, null, 5);
            if (q.hasNext())
                return (VWStepElement) q.next();
            Thread.sleep(100);
        }
        throw new AssertionError(name + " did not leave GreeterQ");
    }

    @Test
    public void managerRunsTheJavaStepAndLeavesTheErrorOfAThrowingMethod() throws Exception
    {
        // Set before the manager is constructed.
        System.setProperty("filenet.PE.exception.polling.interval.ms", "500");
        int port = freeLoopbackPort();
        PEStandin standin = new PEStandin();
        VWComponentManager cm = null;
        try {
            VWSession s = standin.logon("PEAdmin", "peadmin1");
            new PEComponentQueueHelper("PEAdmin", "peadmin1", "CP1").Register("GreeterQ", "PEAdmin", "peadmin1", "CELogin",
                SampleGreeter.class.getName(), null);
            // Serves only GreeterQ and binds under the name TestCM on the chosen port.
            cm = new VWComponentManager("TestCM", "PEAdmin", "peadmin1", "CP1", port, 0, true, "GreeterQ");

            // Looking up TestCM on the same port checks that the manager's RMI binding exists and
            // answers.
            IVWComponentManager remote = (IVWComponentManager) Naming.lookup("rmi://localhost:" + port + "/TestCM");
            assertEquals(Arrays.asList(new String[] { "GreeterQ" }), Arrays.asList(remote.getAdaptorNames()));
            IVWAdaptorControl ac = remote.getAdaptorControl("GreeterQ");
            assertTrue(ac.adaptorIsStarted());

            // both items wait in the queue together: the adaptor takes them one batch after the other
            launch(s, "GreetJob", "greet", new String[][] { { "Name", "\"Ann\"", "2" }, { "Times", "2", "1" }, { "Greeting", "\"\"", "2" } });
            launch(s, "RefuseJob", "refuse", new String[][] { { "Why", "\"no reason\"", "2" }, { "Answer", "\"\"", "2" } });
            // With Name "Ann" and Times 2, the greet method wrote "Hello Ann! Hello Ann!" back to
            // the Greeting field.
            assertEquals("Hello Ann! Hello Ann!", arrived(s, "GreetJob").getParameterValue("Greeting"));
            // The refuse method threw an exception, and the item still reached Inbox with its
            // message in F_LastErrorText.
            String error = (String) arrived(s, "RefuseJob").getParameterValue("F_LastErrorText");
            assertTrue(error, error.indexOf("refused: no reason") >= 0);
        } finally {
            if (cm != null)
                cm.stop();
            standin.stop();
        }
    }

    /** A queue whose component descriptor names no startup mode is listed but not started; the other queues' adaptors start. */
    @Test
    public void queueWithoutStartupModeIsListedAndTheOthersStart() throws Exception
    {
        int port = freeLoopbackPort();
        PEStandin standin = new PEStandin();
        VWComponentManager cm = null;
        try {
            VWSession s = standin.logon("PEAdmin", "peadmin1");
            PEComponentQueueHelper helper = new PEComponentQueueHelper("PEAdmin", "peadmin1", "CP1");
            helper.Register("PlainQ", "PEAdmin", "peadmin1", "CELogin", SampleGreeter.class.getName(), null);
            helper.Register("GreeterQ", "PEAdmin", "peadmin1", "CELogin", SampleGreeter.class.getName(), null);
            VWSystemConfiguration config = s.fetchSystemConfiguration();
            VWQueueDefinition plain = config.getQueueDefinition("PlainQ");
            VWAttributeInfo attributes = plain.getAttributeInfo();
            // Deletes the automatic startup_mode element from PlainQ's stored descriptor and
            // commits it before the manager reads the queues.
            attributes.setFieldValue("F_ComponentDescriptor",
                ((String) attributes.getFieldValue("F_ComponentDescriptor")).replace("<startup_mode>automatic</startup_mode>", ""));
            plain.setAttributeInfo(attributes);
            config.commit();
            // The queues to serve are given as one comma-separated list.
            cm = new VWComponentManager("TestCM2", "PEAdmin", "peadmin1", "CP1", port, 0, true, "PlainQ,GreeterQ");

            IVWComponentManager remote = (IVWComponentManager) Naming.lookup("rmi://localhost:" + port + "/TestCM2");
            String[] names = remote.getAdaptorNames();
            // Sorted so the check does not depend on the order the manager lists its adaptors.
            Arrays.sort(names);
            assertEquals(Arrays.asList(new String[] { "GreeterQ", "PlainQ" }), Arrays.asList(names));
            assertTrue(remote.getAdaptorControl("GreeterQ").adaptorIsStarted());
            assertFalse(remote.getAdaptorControl("PlainQ").adaptorIsStarted());
        } finally {
            if (cm != null)
                cm.stop();
            standin.stop();
        }
    }

    /** Two entries in vwtaskman.xml: the servlet starts a manager for each, and its stopCM stops both. */
    @Test
    public void servletStartsAndStopsAManagerForEachEntry() throws Exception
    {
        startsAndStopsAManagerForEachEntry(new VWComponentManagerServlet());
    }

    /** Two entries in vwtaskman.xml: the custom service starts a manager for each, and its stopCM stops both. */
    @Test
    public void customServiceStartsAndStopsAManagerForEachEntry() throws Exception
    {
        startsAndStopsAManagerForEachEntry(new VWComponentManagerCustomServiceMBean());
    }

    /** Runs the starter's start thread on two entries, without its one-minute wait, then its stopCM. */
    private static void startsAndStopsAManagerForEachEntry(Object starter) throws Exception
    {
        int port = freeLoopbackPort();
        // Copied so every system property set here, including those from freeLoopbackPort, is
        // undone in finally.
        Properties saved = (Properties) System.getProperties().clone();
        PEStandin standin = new PEStandin();
        try {
            PEComponentQueueHelper helper = new PEComponentQueueHelper("PEAdmin", "peadmin1", "CP1");
            helper.Register("GreeterQ", "PEAdmin", "peadmin1", "CELogin", SampleGreeter.class.getName(), null);
            helper.Register("OtherQ", "PEAdmin", "peadmin1", "CELogin", SampleGreeter.class.getName(), null);
            File home = Files.createTempDirectory("aehome").toFile();
            // Both entries share this prefix: router CP1, the free port, event port 0, and Options
            // set to VWManagerUtil's getEString result for the credentials. Only the Queues value
            // differs: GreeterQ or OtherQ.
            String entry = "<ComponentManager RouterURL=\"CP1\" Port=\"" + port + "\" EventPort=\"0\" Options=\""
                + new VWManagerUtil(0).getEString("PEAdmin", "peadmin1") + "\" Queues=\"";
            Files.write(new File(home, "vwtaskman.xml").toPath(), ("<VWTaskMan><ComponentManagers>" + entry + "GreeterQ\"/>"
                + entry + "OtherQ\"/></ComponentManagers></VWTaskMan>").getBytes("UTF-8"));
            File broker = new File(home, "P8BPMWSBroker.properties");
            // AEInstallHome points the starter at the temporary home, where it reads
            // vwtaskman.xml.
            Files.write(broker.toPath(), ("AEInstallHome=" + home.getPath()).getBytes("UTF-8"));
            Field brokerFile = starter.getClass().getDeclaredField("P8BPMWSBROKER_PROPERTIES_FILENAME");
            brokerFile.setAccessible(true);
            // The field is static, so it is set with a null target.
            brokerFile.set(null, broker.getPath());

            // Reads the XML entries into m_componentManagers, then runs initCMProperties and
            // startCM for each node, as the start thread does.
            invoke(starter, "initCMCollectionFromXML", null);
            Field entries = starter.getClass().getDeclaredField("m_componentManagers");
            entries.setAccessible(true);
            for (Object node : (Vector) entries.get(starter)) {
                invoke(starter, "initCMProperties", node);
                invoke(starter, "startCM", null);
            }
            // Each manager is bound under FileNet.VW.VWComponentManager.CP1 followed by its queue
            // name, and serves only that queue.
            String prefix = "rmi://localhost:" + port + "/FileNet.VW.VWComponentManager.CP1.";
            for (String queue : new String[] { "GreeterQ", "OtherQ" })
                assertEquals(Arrays.asList(queue), Arrays.asList(((IVWComponentManager) Naming.lookup(prefix + queue)).getAdaptorNames()));
            invoke(starter, "stopCM", null);
            // After stopCM, the registry on that port holds no bindings.
            assertEquals(0, Naming.list("rmi://localhost:" + port).length);
        } finally {
            standin.stop();
            System.setProperties(saved);
        }
    }

    /**
     * Calls a declared method, private included, taking either no arguments or a single DOM Node,
     * chosen by whether node is null.
     */
    private static void invoke(Object target, String name, Object node) throws Exception
    {
        Method m = node == null ? target.getClass().getDeclaredMethod(name)
            : target.getClass().getDeclaredMethod(name, Node.class);
        m.setAccessible(true);
        if (node == null)
            m.invoke(target);
        else
            m.invoke(target, node);
    }

    /** Loopback sockets and an in-process registry, as the manager runs here; returns a free loopback port for it. */
    private static int freeLoopbackPort() throws Exception
    {
        LoopbackSocketFactory.install();
        System.setProperty("filenet.rmi.registry.inprocess", "true");
        // Binding to port 0 lets the system pick a free loopback port; the socket closes when the
        // try block ends, so the manager can bind that port.
        try (ServerSocket free = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            return free.getLocalPort();
        }
    }
}
