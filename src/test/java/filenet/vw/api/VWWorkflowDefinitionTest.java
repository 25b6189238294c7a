/*
 * Reads a sample Expense workflow from a class-path resource next to this class and checks
 * reading, validation, writing and cloning of definitions. readSample and toXML are the two ends
 * of each round trip. A definition read from a stream, written to bytes and read again must write
 * out identically. Validation is expected to return null for the sample as it is, and typed
 * VWValidationError entries once parts are broken. No server is involved; each test works on
 * objects in memory.
 */
package filenet.vw.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

/**
 * Workflow definitions: reading the XML form and an XPDL 2.0 document, validation of a broken
 * definition, and writing back.
 */
public class VWWorkflowDefinitionTest
{
    private static VWWorkflowDefinition readSample() throws Exception
    {
        // A relative name is looked up in this class's package. If the resource is missing, in is
        // null and the assertion reports it before read is called.
        InputStream in = VWWorkflowDefinitionTest.class.getResourceAsStream("Expense.xml");
        assertNotNull("sample workflow resource", in);
        try
        {
            return VWWorkflowDefinition.read(in);
        }
        finally
        {
            in.close();
        }
    }

    private static String toXML(VWWorkflowDefinition wf) throws Exception
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        wf.write(out);
        // Decoded as UTF-8, the same encoding used to turn it back into bytes for reading.
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    /** Job: read a definition file, validate it, write it back; the written form reads back the same. */
    @Test
    public void readValidateWriteBack() throws Exception
    {
        VWWorkflowDefinition wf = readSample();
        assertEquals("Expense", wf.getName());
        assertEquals(3, wf.getMainMap().getSteps().length);
        // validate returns null when it finds no errors.
        assertNull(wf.validate(null, false));

        String written = toXML(wf);
        VWWorkflowDefinition again = VWWorkflowDefinition.read(new ByteArrayInputStream(written.getBytes(StandardCharsets.UTF_8)));
        // Two written forms are compared rather than the resource file, so layout differences
        // between the file and write's output don't matter.
        assertEquals(written, toXML(again));

        VWStepDefinition approve = (VWStepDefinition) again.getMainMap().getStep(1);
        assertEquals("Inbox", approve.getQueueName());
        assertEquals(2, approve.getResponses().length);
        assertEquals("CheckLimit", approve.getRuleSetNames(2)[0]);
        VWRouteDefinition[] routes = approve.getNextRoutes();
        assertEquals(1, routes.length);
        assertEquals(2, routes[0].getDestinationStepId());
        // Step 2 is a compound step; its first instruction is an assignment whose second parameter
        // is the expression.
        VWSimpleInstruction assign = (VWSimpleInstruction) ((VWCompoundStepDefinition) again.getMainMap().getStep(2)).getInstructions()[0];
        assertEquals("Amount * 2", assign.getParams()[1]);
    }

    /** Job: an XPDL 2.0 document, written from the definition, is read back through the XPDL parser. */
    @Test
    public void xpdlRoundTrip() throws Exception
    {
        VWWorkflowCollectionDefinition collection = new VWWorkflowCollectionDefinition();
        collection.addWorkflow(readSample());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A collection writes an XPDL Package document, unlike a single definition, which writes
        // its own XML form.
        collection.write(out);
        String xpdl = new String(out.toByteArray(), StandardCharsets.UTF_8);
        assertTrue(xpdl.indexOf("<Package") >= 0);

        // Read back from the same bytes; name, steps, the Amount field and the milestone must all
        // survive.
        VWWorkflowCollectionDefinition back = VWWorkflowCollectionDefinition.read(new ByteArrayInputStream(out.toByteArray()));
        VWWorkflowDefinition wf = back.getWorkflows()[0];
        assertEquals("Expense", wf.getName());
        assertEquals(3, wf.getMainMap().getSteps().length);
        assertNotNull(wf.getField("Amount"));
        assertEquals(1, wf.getMilestones().length);
        assertNull(wf.validate(null, false));
    }

    /** A broken definition gives a list of validation errors naming the faulty parts. */
    @Test
    public void brokenDefinitionGivesErrors() throws Exception
    {
        VWWorkflowDefinition wf = readSample();
        VWMapDefinition map = wf.getMainMap();
        map.createStep("Orphan");                               // no route reaches it
        VWCompoundStepDefinition book = (VWCompoundStepDefinition) map.getStep(2);
        book.createCallInstruction("NoSuchMap");                // calls a missing map
        wf.getMilestone("Submitted").setMessage(null);          // milestone without message

        // Each broken part is searched for by error type; other errors may be present and are
        // ignored.
        VWValidationError[] errors = wf.validate(null, false);
        assertNotNull(errors);
        boolean step = false, call = false, milestone = false;
        for (int i = 0; i < errors.length; i++)
        {
            String msg = errors[i].getMessage();
            if (errors[i].getErrorType() == VWValidationError.VALIDATION_TYPE_STEP && "Orphan".equals(errors[i].getName()))
                step = true;
            if (errors[i].getErrorType() == VWValidationError.VALIDATION_TYPE_INSTRUCTION && msg.indexOf("NoSuchMap") >= 0)
                call = true;
            // Any milestone error counts; its name and message are not checked.
            if (errors[i].getErrorType() == VWValidationError.VALIDATION_TYPE_MILESTONE)
                milestone = true;
        }
        assertTrue("unreachable step reported", step);
        assertTrue("call to a missing map reported", call);
        assertTrue("milestone without message reported", milestone);
    }

    /** A copy of a compound step without instructions keeps its own instruction count. */
    @Test
    public void cloneOfEmptyCompoundStepIsIndependent() throws Exception
    {
        VWCompoundStepDefinition step = readSample().getMainMap().createCompoundStep("Post");
        // The copy is taken while the step has no instructions.
        VWCompoundStepDefinition copy = (VWCompoundStepDefinition) step.clone();
        step.createCallInstruction("Workflow");
        assertEquals(1, step.getInstructions().length);
        // The copy's instructions are still null, not the original's new array of one.
        assertNull(copy.getInstructions());
    }

    /** A rule set of the workflow is not reported as a duplicate of itself. */
    @Test
    public void ruleSetIsNotItsOwnDuplicate() throws Exception
    {
        java.util.Vector errors = new java.util.Vector();
        // Errors are added to the given vector; an empty vector means the rule set was not
        // reported as matching itself.
        readSample().getRuleSets()[0].validate(null, errors);
        assertTrue(errors.toString(), errors.isEmpty());
    }

    /** A document of an unknown API version is refused. */
    @Test
    public void unknownApiVersionRefused() throws Exception
    {
        // A minimal document whose ApiVersion is one the reader does not accept.
        String xml = "<?xml version='1.0'?><WorkFlowDefinition ApiVersion=\"9.9\" Name=\"X\"></WorkFlowDefinition>";
        try
        {
            VWWorkflowDefinition.read(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
            fail("version 9.9 accepted");
        }
        catch (VWException e)
        {
            // The refusal message must name the version it refused.
            assertTrue(e.getMessage(), e.getMessage().indexOf("9.9") >= 0);
        }
    }
}
