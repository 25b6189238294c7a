/*
 * Tests VWJavaAdaptor against a PEStandin process engine. start registers the component queue
 * GreeterQ for SampleGreeter's methods and keeps its fetched definition in s_queue, which
 * signature and adaptor both read, so start must run before either of them. Each test builds a
 * workflow whose first step calls one operation on a component queue. It then locks the resulting
 * step element and runs a fresh adaptor on it with that operation's signature. The cases cover
 * write-back before dispatch, an operation copied into another queue, a nested class, number
 * conversion and thrown exceptions.
 */
package filenet.vw.integrator.adaptors.java;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import filenet.vw.api.VWException;
import filenet.vw.api.VWQueue;
import filenet.vw.api.VWQueueDefinition;
import filenet.vw.api.VWQueueQuery;
import filenet.vw.api.VWSession;
import filenet.vw.api.VWStepDefinition;
import filenet.vw.api.VWStepElement;
import filenet.vw.api.VWSystemConfiguration;
import filenet.vw.api.VWTransferResult;
import filenet.vw.api.VWWorkflowDefinition;
import filenet.vw.base.VWXMLWrapper;
import filenet.vw.integrator.base.PEComponentQueueHelper;
import filenet.vw.toolkit.admin.property.integrator.VWOperationTableModel;

import java.lang.reflect.InvocationTargetException;
import java.util.Arrays;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import standin.pe.PEStandin;

/**
 * The Java component against the process-engine stand-in: PEComponentQueueHelper registers a
 * component queue for a class's methods, a work item reaches that queue, and the adaptor calls
 * the method named by the operation's signature with the step's parameters and writes the result
 * back before the item is dispatched; an operation imported in the console's Operations tab; a
 * throwing method and the number conversions.
 */
public class VWJavaAdaptorTest
{
    /** The query type of the component manager's adaptors: step elements. */
    private static final int STEP_ELEMENTS = 5;

    private static PEStandin s_standin;
    private static VWSession s_session;
    /**
     * GreeterQ's fetched definition supplies every operation descriptor and the component
     * descriptor, even for items queued on ConsoleQ.
     */
    private static VWQueueDefinition s_queue;

    @BeforeClass
    public static void start() throws Exception
    {
        s_standin = new PEStandin();
        s_session = s_standin.logon("PEAdmin", "peadmin1");
        // Registration comes first because fetchQueueDefinition below needs GreeterQ to exist.
        new PEComponentQueueHelper("PEAdmin", "peadmin1", "CP1").Register("GreeterQ", "PEAdmin", "peadmin1", "FileNetP8",
            SampleGreeter.class.getName(), null);
        s_queue = s_session.getQueue("GreeterQ").fetchQueueDefinition();
    }

    @AfterClass
    public static void stop()
    {
        s_standin.stop();
    }

    private static String signature(String operation) throws Exception
    {
        // F_OperationDescriptor holds an XML document, and the text of its signature node is what
        // execute is given to find the method.
        String od = (String) s_queue.getOperation(operation).getAttributeInfo().getFieldValue("F_OperationDescriptor");
        return VWXMLWrapper.getNodeValue(new VWXMLWrapper(od).getRootNode(), "signature");
    }

    /**
     * Launches a workflow whose fields are these (name, value, type, array when present) and whose
     * first step calls the operation of GreeterQ with the fields in that order, then Inbox.
     */
    private static VWStepElement itemInComponentQueue(String name, String operation, String[][] fields) throws Exception
    {
        return itemInComponentQueue("GreeterQ", name, operation, fields);
    }

    /**
     * Each row of fields holds a name, an initial expression and a type code, and a fourth entry
     * makes the field an array just by being there. The field names become the Call step's
     * parameter expressions in row order, so the rows must follow the method's parameters. The
     * item goes Launch, then Call, then Next in Inbox, and is returned locked from the component
     * queue.
     */
    private static VWStepElement itemInComponentQueue(String queue, String name, String operation, String[][] fields) throws Exception
    {
        VWWorkflowDefinition wf = new VWWorkflowDefinition();
        wf.setName(name);
        wf.setSubject("\"" + name + "\"");
        for (int i = 0; i < fields.length; i++)
            wf.createFieldUsingString(fields[i][0], fields[i][1], Integer.parseInt(fields[i][2]), fields[i].length > 3);
        VWStepDefinition call = wf.getMainMap().createStep("Call");
        call.setQueueName(queue);
        call.setOperationName(operation);
        String[] expressions = new String[fields.length];
        for (int i = 0; i < fields.length; i++)
            expressions[i] = fields[i][0];
        call.setOperationParameters(expressions);
        VWStepDefinition next = wf.getMainMap().createStep("Next");
        next.setQueueName("Inbox");
        wf.getLaunchStep().createRoute(call.getStepId());
        call.createRoute(next.getStepId());
        // The transfer errors become the assertion message, so a rejected definition shows why it
        // failed.
        VWTransferResult tr = s_session.transfer(wf, name, false, true);
        assertTrue(Arrays.toString(tr.getErrors()), tr.success());
        s_session.createWorkflow(name).doDispatch();
        // QUERY_LOCK_OBJECTS locks the element so that execute and then doDispatch or doAbort can
        // act on it. The work class filter keeps out other tests' items, and next assumes the item
        // has arrived.
        VWQueueQuery q = s_session.getQueue(queue).createQuery(null, null, null, VWQueue.QUERY_LOCK_OBJECTS, "F_WorkClassName=" + name, null,
            STEP_ELEMENTS);
        return (VWStepElement) q.next();
    }

    private static VWJavaAdaptor adaptor() throws Exception
    {
        VWJavaAdaptor a = new VWJavaAdaptor();
        // Each call builds a new adaptor from GreeterQ's F_ComponentDescriptor, so no adaptor
        // state carries between tests.
        a.init((String) s_queue.getAttributeInfo().getFieldValue("F_ComponentDescriptor"));
        return a;
    }

    @Test
    public void methodRunsWithTheStepParametersAndTheResultIsWrittenBackBeforeDispatch() throws Exception
    {
        VWStepElement se = itemInComponentQueue("GreetJob", "greet", new String[][] { { "Name", "\"Ann\"", "2" }, { "Times", "2", "1" },
            { "Greeting", "\"\"", "2" } });
        // execute runs before doDispatch, so the result is written while the item is still locked
        // in GreeterQ.
        adaptor().execute(se, signature("greet"));
        se.doDispatch();

        VWQueueQuery inbox = s_session.getQueue("Inbox").createQuery(null, null, null, 0, "F_WorkClassName=GreetJob", null,
            STEP_ELEMENTS);
        VWStepElement done = (VWStepElement) inbox.next();
        // Name Ann and Times 2 give "Hello Ann! Hello Ann!", with the trailing space trimmed.
        assertEquals("Hello Ann! Hello Ann!", done.getParameterValue("Greeting"));
        // Dispatch moved the item on, so GreeterQ holds nothing of this work class.
        assertTrue(!s_session.getQueue("GreeterQ").createQuery(null, null, null, 0, "F_WorkClassName=GreetJob", null, STEP_ELEMENTS)
            .hasNext());
    }

    @Test
    public void anOperationImportedInTheConsoleCarriesTheMethodParameters() throws Exception
    {
        // ConsoleQ is registered with a method list holding only refuse, and greet reaches it
        // below through the Operations table model.
        new PEComponentQueueHelper("PEAdmin", "peadmin1", "CP1").Register("ConsoleQ", "PEAdmin", "peadmin1", "FileNetP8",
            SampleGreeter.class.getName(), new String[] { "refuse" });
        VWSystemConfiguration cfg = s_session.fetchSystemConfiguration();
        // addItem takes GreeterQ's greet descriptor XML, as an import in the console does, and the
        // change stays in the fetched configuration until commit.
        new VWOperationTableModel(null, cfg.getQueueDefinition("ConsoleQ"))
            .addItem((String) s_queue.getOperation("greet").getAttributeInfo().getFieldValue("F_OperationDescriptor"));
        assertNull(cfg.commit());

        VWStepElement se = itemInComponentQueue("ConsoleQ", "ConsoleGreetJob", "greet", new String[][] { { "Name", "\"Bo\"", "2" },
            { "Times", "1", "1" }, { "Greeting", "\"\"", "2" } });
        // The adaptor and the signature still come from GreeterQ, while the item itself sits in
        // ConsoleQ.
        adaptor().execute(se, signature("greet"));
        // One repetition gives "Hello Bo!", which is read from the return_value parameter, not
        // from Greeting.
        assertEquals("Hello Bo!", se.getParameterValue("return_value"));
        se.doAbort();
    }

    /** A nested class, whose name holds a '$'. */
    public static class Nested
    {
        public String hello(String name)
        {
            return "Hi " + name;
        }
    }

    @Test
    public void aQueueIsRegisteredForANestedClass() throws Exception
    {
        // Nested.class.getName() contains '$', and registration must still yield a hello
        // operation.
        new PEComponentQueueHelper("PEAdmin", "peadmin1", "CP1").Register("NestedQ", "PEAdmin", "peadmin1", "FileNetP8",
            Nested.class.getName(), null);
        assertNotNull(s_session.getQueue("NestedQ").fetchQueueDefinition().getOperation("hello"));
    }

    @Test
    public void processEngineNumbersAreConvertedToTheMethodTypesAndBack() throws Exception
    {
        // Values is the int array {1, 2, 3}, marked by its fourth entry, and Offset is 10, which
        // matches sum(int[], long).
        VWStepElement se = itemInComponentQueue("SumJob", "sum", new String[][] { { "Values", "{1, 2, 3}", "1", "array" },
            { "Offset", "10", "8" }, { "Total", "0", "8" } });
        adaptor().execute(se, signature("sum"));
        // 1 + 2 + 3 + 10 = 16, and sum's float result comes back in fRet as a Double.
        assertEquals(Double.valueOf(16), se.getParameterValue("fRet"));
        se.doAbort();
    }

    @Test
    public void aThrowingMethodReachesTheCallerWithItsException() throws Exception
    {
        VWStepElement se = itemInComponentQueue("RefuseJob", "refuse", new String[][] { { "Why", "\"no reason\"", "2" },
            { "Answer", "\"\"", "2" } });
        try {
            // refuse throws IllegalStateException, and execute passes it on wrapped in an
            // InvocationTargetException whose target keeps the message "refused: no reason".
            adaptor().execute(se, signature("refuse"));
            fail("the method throws");
        } catch (InvocationTargetException e) {
            assertEquals("refused: no reason", e.getTargetException().getMessage());
        }
        try {
            // A signature that names no existing class or method fails as a VWException whose
            // message quotes that name.
            adaptor().execute(se, "public void nothing.Here()");
            fail("no such method");
        } catch (VWException e) {
            assertTrue(e.getMessage(), e.getMessage().indexOf("nothing.Here") >= 0);
        }
        se.doAbort();
    }
}
