package filenet.vw.eai.crossworlds.export;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import filenet.vw.api.VWSession;
import filenet.vw.api.VWWorkflowDefinition;
import filenet.vw.integrator.adaptors.java.SampleGreeter;
import filenet.vw.integrator.base.PEComponentQueueHelper;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

import standin.pe.PEStandin;

/**
 * The export tables against the process-engine stand-in: one queue row per operation of each
 * queue, one work-class row per transferred workflow, with the prefix in the generated names.
 */
public class VWExportTableModelTest
{
    /**
     * Collects a column's values into a set, so duplicates collapse; row counts are checked on the
     * model itself.
     */
    private static Set column(javax.swing.table.TableModel m, int col)
    {
        Set res = new HashSet();
        for (int i = 0; i < m.getRowCount(); i++)
            res.add(m.getValueAt(i, col));
        return res;
    }

    @Test
    public void tablesListTheQueueOperationsAndWorkClassesOfTheRegion() throws Exception
    {
        PEStandin standin = new PEStandin();
        try {
            VWSession s = standin.logon("PEAdmin", "peadmin1");
            // Registers GreeterQ with the operations greet and sum, the two rows the test looks
            // for.
            new PEComponentQueueHelper("PEAdmin", "peadmin1", "CP1").Register("GreeterQ", "PEAdmin", "peadmin1", "FileNetP8",
                SampleGreeter.class.getName(), new String[] { "greet", "sum" });
            VWWorkflowDefinition wf = new VWWorkflowDefinition();
            wf.setName("ExportJob");
            wf.getMainMap().createStep("Only").setQueueName("Inbox");
            assertTrue(s.transfer(wf, "ExportJob", false, true).success());

            VWQueueTableModel queues = new VWQueueTableModel(s);
            queues.setPrefix("PE_");
            // the region's own queue operations (the system queue WSRequest's Invoke and Reply) are listed too
            Set names = column(queues, VWQueueTableModel.COL_NAME);
            // Four rows: GreeterQ's two operations and the system queue's two.
            assertEquals(names.toString(), 4, queues.getRowCount());
            assertTrue(names.toString(), names.contains("GreeterQ.greet") && names.contains("GreeterQ.sum") && names.contains("WSRequest.Invoke"));
            // A generated name is the prefix, queue and operation joined by underscores.
            assertTrue(column(queues, VWQueueTableModel.COL_GENERATED_NAME).contains("PE_GreeterQ_greet"));

            VWWorkClassTableModel classes = new VWWorkClassTableModel(s);
            assertTrue(column(classes, VWWorkClassTableModel.COL_NAME).contains("ExportJob"));
            // The test passes only if this check throws nothing.
            queues.checkForErrors();
        } finally {
            standin.stop();
        }
    }
}
