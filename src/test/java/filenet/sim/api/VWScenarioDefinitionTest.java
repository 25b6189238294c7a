/*
 * Builds a scenario in code with one Review workflow and rows for resources, shifts and jobs, then
 * checks what validate reports. One broken scenario must give exact messages in a fixed order,
 * with the missing-arrivals case as a warning. The test also writes a scenario to a file and reads
 * it back, checking that both give the same XML and that the workflow definition comes back with
 * its steps.
 */
package filenet.sim.api;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import filenet.vw.api.VWWorkflowDefinition;

import java.io.File;
import java.text.SimpleDateFormat;

import org.junit.Test;

/**
 * The scenario rules: what validation reports (errors and warnings), and a scenario written to a
 * scenario file and read back.
 */
public class VWScenarioDefinitionTest
{
    /**
     * Review.xml is read by a relative path, so the tests must run from the project root. Resource
     * rows are name, count and hourly cost; shift rows are name, start and end; job rows are name,
     * resource and shift.
     */
    private static VWScenarioDefinition scenario(String name, String end, int nArrivals) throws Exception
    {
        VWScenarioDefinition scenario = new VWScenarioDefinition();
        scenario.setName(name);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        scenario.setStartTime(format.parse("2026-12-14T08:00:00"));
        scenario.setEndTime(format.parse(end));
        VWWorkflowDefinition wf = VWWorkflowDefinition.readFromFile("stubs/pe-workflows/Review.xml");
        scenario.setWorkflows(new VWScenarioWorkflowDefinition[] { new VWScenarioWorkflowDefinition("Review", wf, nArrivals) });
        scenario.setRows(VWScenarioDefinition.TABLE_RESOURCES, new String[][] { { "Clerk", "2", "30.5" } });
        scenario.setRows(VWScenarioDefinition.TABLE_SHIFTS, new String[][] { { "Day", "08:00", "16:00" } });
        scenario.setRows(VWScenarioDefinition.TABLE_ROLES, new String[][] { { "Approver", "Clerk", "Day" } });
        return scenario;
    }

    private static String[] messages(VWScenarioValidationError[] errors)
    {
        String[] result = new String[errors.length];
        for (int i = 0; i < errors.length; i++)
            result[i] = errors[i].toString();
        return result;
    }

    @Test
    public void aValidScenarioHasNoErrors() throws Exception
    {
        // A scenario with no problems gives null from validate, not an empty array.
        assertNull(scenario("ReviewDay", "2026-12-14T16:00:00", 3).validate(null, true, true));
    }

    @Test
    public void reportsErrorsAndWarnings() throws Exception
    {
        // A name of a single space counts as no name, an end at 07:00 is before the 08:00 start,
        // and 0 arrivals only raises a warning.
        VWScenarioDefinition scenario = scenario(" ", "2026-12-14T07:00:00", 0);
        scenario.setRows(VWScenarioDefinition.TABLE_RESOURCES, new String[][] { { "Clerk", "0", "x" }, { "Clerk", "1", "1" } });
        // "8:00" passes with its one-digit hour, but "24:00" is refused.
        scenario.setRows(VWScenarioDefinition.TABLE_SHIFTS, new String[][] { { "Day", "8:00", "24:00" } });
        scenario.setRows(VWScenarioDefinition.TABLE_ROLES, new String[][] { { "Approver", "Typist", "Night" } });
        VWScenarioValidationError[] errors = scenario.validate(null, true, true);
        // The order is fixed: scenario checks, then workflows, then resources, shifts and jobs.
        // Within resources the duplicate name comes before the bad values, and the count 0 and the
        // cost x are reported separately.
        assertArrayEquals(new String[] {
            "[ ERROR ] The scenario has no name.",
            "[ ERROR ] The end time of the scenario is not after its start time.",
            "[ WARNING ] No work items arrive for the workflow Review.",
            "[ ERROR ] The name Clerk is used twice in the Resources table.",
            "[ ERROR ] Clerk: 0 is not a positive number.",
            "[ ERROR ] Clerk: x is not a positive number.",
            "[ ERROR ] Day: 24:00 is not a time of day (HH:mm).",
            "[ ERROR ] The job Approver names the resource Typist, which is not defined.",
            "[ ERROR ] The job Approver names the shift Night, which is not defined." }, messages(errors));
        assertEquals(VWScenarioValidationError.WARNING, errors[2].getErrorType());
        assertEquals(VWScenarioValidationError.ERROR, errors[0].getErrorType());
    }

    @Test
    public void aScenarioFileReadsBackTheSame() throws Exception
    {
        // The workflow's definition is carried into the file, so it must come back with its name
        // and its three steps.
        VWScenarioDefinition scenario = scenario("ReviewDay", "2026-12-14T16:00:00", 3);
        scenario.setDescription("Invoices of a day");
        scenario.setAnimationEnabled(true);
        File file = File.createTempFile("scenario", ".esd");
        file.deleteOnExit();
        scenario.writeToFile(file.getPath());

        VWScenarioDefinition read = VWScenarioDefinition.readFromFile(file.getPath());
        StringBuffer written = new StringBuffer();
        scenario.toXML(written);
        StringBuffer readBack = new StringBuffer();
        read.toXML(readBack);
        // Equal toXML output shows that every field that is written, description and animation
        // flag included, is read back.
        assertEquals(written.toString(), readBack.toString());
        assertEquals("Review", read.getWorkflows()[0].getWorkflowDefinition().getName());
        assertEquals(3, read.getWorkflows()[0].getWorkflowDefinition().getMainMap().getSteps().length);
    }
}
