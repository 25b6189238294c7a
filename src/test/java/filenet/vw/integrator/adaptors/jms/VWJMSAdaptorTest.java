/*
 * Checks that VWJMSAdaptor sends a step element to a JMS queue and that QueueReceive reads it
 * back. start brings up an ActiveMQ broker on a free port and sets process-wide naming properties
 * that point at it; stop clears them and shuts down the broker and PEStandin. The test launches a
 * one-step workflow, locks its Inbox item and lets the adaptor send it. It then captures
 * System.out while QueueReceive listens, and looks for the item's field value and workflow name in
 * what gets printed.
 */
package filenet.vw.integrator.adaptors.jms;

import static org.junit.Assert.assertTrue;

import filenet.vw.api.VWQueue;
import filenet.vw.api.VWSession;
import filenet.vw.api.VWStepDefinition;
import filenet.vw.api.VWStepElement;
import filenet.vw.api.VWWorkflowDefinition;
import filenet.vw.server.VWCapsule;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.InitialContext;

import org.apache.activemq.broker.BrokerService;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import standin.jms.JMSBroker;
import standin.pe.PEServer;
import standin.pe.PEStandin;

/**
 * The JMS component against the process-engine stand-in and an ActiveMQ broker started here: the
 * adaptor, set up from a JMS component descriptor, writes a work item's step element to the
 * broker's queue, and QueueReceive, through the application server's naming service, reads it.
 */
public class VWJMSAdaptorTest
{
    private static PEStandin s_standin;
    private static BrokerService s_broker;
    private static int s_port;

    @BeforeClass
    public static void start() throws Exception
    {
        s_standin = new PEStandin();
        s_port = PEServer.freePort();
        s_broker = JMSBroker.start(s_port);
        System.setProperty("java.naming.factory.initial", "org.apache.activemq.jndi.ActiveMQInitialContextFactory");
        // Both properties apply to the whole JVM, and stop clears them so later tests start
        // without them.
        System.setProperty("filenet.naming.provider.url", "tcp://localhost:" + s_port);
    }

    @AfterClass
    public static void stop() throws Exception
    {
        System.clearProperty("java.naming.factory.initial");
        System.clearProperty("filenet.naming.provider.url");
        s_broker.stop();
        s_standin.stop();
    }

    @Test
    public void stepElementLandsOnTheBrokerQueueAndQueueReceiveReadsIt() throws Exception
    {
        VWSession s = s_standin.logon("PEAdmin", "peadmin1");
        VWWorkflowDefinition wf = new VWWorkflowDefinition();
        wf.setName("JmsJob");
        wf.createFieldUsingString("OrderId", "\"A-17\"", 2, false);
        VWStepDefinition send = wf.getMainMap().createStep("Send");
        send.setQueueName("Inbox");
        wf.getLaunchStep().createRoute(send.getStepId());
        assertTrue(s.transfer(wf, "JmsJob", false, true).success());
        s.createWorkflow("JmsJob").doDispatch();
        // 5 is the step-element query type that VWJavaAdaptorTest names STEP_ELEMENTS, and the
        // lock lets the adaptor act on the item and doAbort end it.
        VWStepElement se = (VWStepElement) s.getQueue("Inbox").createQuery(null, null, null, VWQueue.QUERY_LOCK_OBJECTS,
            "F_WorkClassName=JmsJob", null, 5).next();

        VWJMSAdaptor adaptor = new VWJMSAdaptor();
        // The descriptor names the connection factory, a queue under ActiveMQ's dynamicQueues
        // prefix (created on first use) and a password encoded by VWCapsule.
        adaptor.init("<fnpe_jms_component_descriptor><adaptor_class>filenet.vw.integrator.adaptors.jms.VWJMSAdaptor</adaptor_class>"
            + "<queue_connection_factory>QueueConnectionFactory</queue_connection_factory><queue>dynamicQueues/PEQueue</queue>"
            + "<jaas_username>PEAdmin</jaas_username><jaas_password>" + new VWCapsule("peadmin1").getStr()
            + "</jaas_password></fnpe_jms_component_descriptor>");
        adaptor.execute(se, null);

        Hashtable env = new Hashtable();
        env.put(Context.INITIAL_CONTEXT_FACTORY, "com.ibm.websphere.naming.WsnInitialContextFactory");
        env.put(Context.PROVIDER_URL, "iiop://localhost:" + s_port);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream old = System.out;
        // QueueReceive prints what it receives, so System.out is swapped for an autoflushing
        // buffer and restored in finally, even if init fails.
        System.setOut(new PrintStream(out, true));
        QueueReceive receiver = new QueueReceive();
        try {
            receiver.init(new InitialContext(env), "QueueConnectionFactory", "dynamicQueues/PEQueue");
            // Polls at most 100 times, 100 ms apart (about 10 s), until the closing StepElement
            // tag shows that the whole message has been printed.
            for (int i = 0; i < 100 && out.toString().indexOf("</StepElement>") < 0; i++)
                Thread.sleep(100);
        } finally {
            System.setOut(old);
            receiver.close();
        }
        String received = out.toString();
        assertTrue(received, received.startsWith("Message Received:"));
        // The message must carry the field value A-17 and the work class JmsJob.
        assertTrue(received, received.indexOf("A-17") > 0 && received.indexOf("JmsJob") > 0);
        se.doAbort();
    }
}
