package filenet.vw.integrator.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import filenet.vw.api.VWAttributeInfo;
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

import java.net.InetAddress;
import java.net.ServerSocket;
import java.rmi.Naming;
import java.util.Arrays;

import org.junit.Test;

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
     * Deploys a workflow routed launch, then Call on GreeterQ, then Next on Inbox, and launches
     * one item. Each fields row is name, initial expression and type code, so string values are
     * given as quoted expressions.
     */
    private static void launch(VWSession s, String name, String operation, String[][] fields) throws Exception
    {
        VWWorkflowDefinition wf = new VWWorkflowDefinition();
        wf.setName(name);
        String[] expressions = new String[fields.length];
        for (int i = 0; i < fields.length; i++) {
            // Field names double as the step's parameter expressions, in row order, so the called
            // method gets them in the order listed.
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
        // The transfer must succeed before createWorkflow, which looks the workflow up by this
        // name.
        assertTrue(s.transfer(wf, name, false, true).success());
        s.createWorkflow(name).doDispatch();
    }

    /** The item of that workflow once it is in Inbox (waits up to 20 s). */
    private static VWStepElement arrived(VWSession s, String name) throws Exception
    {
        // 200 polls 100 ms apart give the 20 s limit.
        for (int i = 0; i < 200; i++) {
            // The workflow name is also its work class name, so this filter picks only that
            // workflow's item.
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
        // Set before the manager is built, so it is in place when the manager starts.
        System.setProperty("filenet.PE.exception.polling.interval.ms", "500");
        int port = freeLoopbackPort();
        PEStandin standin = new PEStandin();
        VWComponentManager cm = null;
        try {
            VWSession s = standin.logon("PEAdmin", "peadmin1");
            // The queue is registered with the Java class before the manager starts, since the
            // manager is given only queue names.
            new PEComponentQueueHelper("PEAdmin", "peadmin1", "CP1").Register("GreeterQ", "PEAdmin", "peadmin1", "CELogin",
                SampleGreeter.class.getName(), null);
            // The RMI name TestCM and this port are what the lookup below uses.
            cm = new VWComponentManager("TestCM", "PEAdmin", "peadmin1", "CP1", port, 0, true, "GreeterQ");

            IVWComponentManager remote = (IVWComponentManager) Naming.lookup("rmi://localhost:" + port + "/TestCM");
            assertEquals(Arrays.asList(new String[] { "GreeterQ" }), Arrays.asList(remote.getAdaptorNames()));
            IVWAdaptorControl ac = remote.getAdaptorControl("GreeterQ");
            assertTrue(ac.adaptorIsStarted());

            // both items wait in the queue together: the adaptor takes them one batch after the other
            launch(s, "GreetJob", "greet", new String[][] { { "Name", "\"Ann\"", "2" }, { "Times", "2", "1" }, { "Greeting", "\"\"", "2" } });
            launch(s, "RefuseJob", "refuse", new String[][] { { "Why", "\"no reason\"", "2" }, { "Answer", "\"\"", "2" } });
            // greet with Name Ann and Times 2 gives the greeting twice, and the result lands in
            // Greeting.
            assertEquals("Hello Ann! Hello Ann!", arrived(s, "GreetJob").getParameterValue("Greeting"));
            // A throwing method still lets the item move on to Inbox, with the exception text in
            // F_LastErrorText.
            String error = (String) arrived(s, "RefuseJob").getParameterValue("F_LastErrorText");
            assertTrue(error, error.indexOf("refused: no reason") >= 0);
        } finally {
            // The manager is stopped before the engine it works against.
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
            // Removes the startup mode from PlainQ's descriptor only. The commit must come before
            // the manager reads the queues when it is built.
            attributes.setFieldValue("F_ComponentDescriptor",
                ((String) attributes.getFieldValue("F_ComponentDescriptor")).replace("<startup_mode>automatic</startup_mode>", ""));
            plain.setAttributeInfo(attributes);
            config.commit();
            // Queue names are given as one comma-separated string.
            cm = new VWComponentManager("TestCM2", "PEAdmin", "peadmin1", "CP1", port, 0, true, "PlainQ,GreeterQ");

            IVWComponentManager remote = (IVWComponentManager) Naming.lookup("rmi://localhost:" + port + "/TestCM2");
            String[] names = remote.getAdaptorNames();
            // This test does not fix the order of the manager's listing, so the names are sorted
            // before comparing.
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

    /** Loopback sockets and an in-process registry, as the manager runs here; returns a free loopback port for it. */
    private static int freeLoopbackPort() throws Exception
    {
        // The socket factory and the in-process registry must be in place before the manager
        // exports anything over RMI.
        LoopbackSocketFactory.install();
        System.setProperty("filenet.rmi.registry.inprocess", "true");
        // Port 0 lets the system pick a free loopback port, and the socket closes on return so the
        // manager can bind it.
        try (ServerSocket free = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            return free.getLocalPort();
        }
    }
}
