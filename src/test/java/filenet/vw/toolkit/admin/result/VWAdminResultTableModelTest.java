/*
 * Starts one PEStandin server, one admin session and one VWAdminResultPane shared by every test,
 * then builds result table models from VWAdminPerformSearchEvent objects and checks rows, columns,
 * editing and statistics. The class setup deploys the Claim workflow and dispatches three claims
 * into the Inbox queue, and most tests count on those three. The editing test unlocks the item it
 * locked in a finally block, and the statistics test compares against counts fetched at the time
 * it runs, since it adds work of its own.
 */
package filenet.vw.toolkit.admin.result;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import filenet.vw.api.VWQueue;
import filenet.vw.api.VWSession;
import filenet.vw.api.VWStepDefinition;
import filenet.vw.api.VWStepElement;
import filenet.vw.api.VWTransferResult;
import filenet.vw.api.VWWorkObject;
import filenet.vw.api.VWWorkflowDefinition;
import filenet.vw.toolkit.admin.result.resources.VWResource;
import filenet.vw.toolkit.admin.search.VWAdminPerformSearchEvent;

import java.util.Arrays;
import java.util.List;

import javax.swing.JPanel;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import standin.pe.PEStandin;

/**
 * The result pane's table models filled from searches against the process-engine stand-in
 * (started here on a free loopback port): a work object search through the pane, the columns
 * built from the fields and kept over batches, what can be edited, an event log and the
 * statistics of a queue and a roster.
 */
public class VWAdminResultTableModelTest
{
    /**
     * Codes for the search event's scope argument.
     */
    private static final int SCOPE_ROSTER = 1, SCOPE_QUEUE_STATISTICS = 2, SCOPE_USER_QUEUE = 3, SCOPE_EVENT_LOG = 7;
    /**
     * Codes for the search event's result argument, passed together with a matching scope.
     */
    private static final int RESULT_WORK_OBJECTS = 2, RESULT_LOG_ELEMENTS = 3, RESULT_STATISTICS = 4;
    private static PEStandin s_standin;
    private static VWSession s_session;
    /**
     * Shared pane: every search event in the class names it as its source, and every model is
     * constructed with it.
     */
    private static VWAdminResultPane s_pane;

    @BeforeClass
    public static void start() throws Exception
    {
        s_standin = new PEStandin();
        s_session = s_standin.logon("PEAdmin", "peadmin1");
        // a workflow whose launch step routes to a Review step in the Inbox queue; three claims
        VWWorkflowDefinition wf = new VWWorkflowDefinition();
        wf.setName("Claim");
        // The subject is an expression, hence the inner quotes; each launch below sets F_Subject
        // to its own value anyway.
        wf.setSubject("\"Claim\"");
        // Amount is the user field that the column and editing tests look for among the system F_
        // fields.
        wf.createFieldUsingString("Amount", "0", 1, false);
        VWStepDefinition review = wf.getMainMap().createStep("Review");
        review.setQueueName("Inbox");
        wf.getLaunchStep().createRoute(review.getStepId());
        VWTransferResult tr = s_session.transfer(wf, "Claim", false, true);
        // The error list goes into the failure message, since every test needs the workflow
        // deployed.
        assertTrue(Arrays.toString(tr.getErrors()), tr.success());
        for (int i = 1; i <= 3; i++)
        {
            VWStepElement launch = s_session.createWorkflow("Claim");
            launch.setParameterValue("F_Subject", "claim " + i, false);
            launch.doDispatch();
        }
        s_pane = new VWAdminResultPane();
        s_pane.setSession(s_session, false);
        s_pane.setMainContainer(new JPanel());
    }

    @AfterClass
    public static void stop() throws Exception
    {
        s_session.logoff();
        s_standin.stop();
    }

    private static VWAdminPerformSearchEvent search(int scope, String name, int result, String filter, int bufferSize)
    {
        // A null filter matches everything, and bufferSize bounds one batch: with 2 the three
        // claims come back as 2 rows and then 1.
        return new VWAdminPerformSearchEvent(s_pane, s_session, scope, name, result, true, filter, bufferSize);
    }

    private static int column(VWAdminResultTableModelBase model, String name)
    {
        // Starts at getStartIndex to skip the model's leading fixed columns; -1 when no column has
        // the name, and callers pass that value on unchecked.
        for (int i = model.getStartIndex(); i < model.getColumnCount(); i++)
            if (model.getColumnName(i).equals(name))
                return i;
        return -1;
    }

    @Test
    public void aSearchOfAQueueFillsTheResultTable() throws Exception
    {
        // The filter picks exactly claim 2 of the three claims, so one row is expected.
        s_pane.searchCriteriaChanged(search(SCOPE_USER_QUEUE, "Inbox", RESULT_WORK_OBJECTS, "F_Subject=claim 2", 50));
        VWAdminResultTableModelBase model = s_pane.getTableModel();
        // The message shows the actual model if the pane built another class.
        assertTrue(String.valueOf(model), model instanceof VWAdminWFObjByWOInUserQueueTableModel);
        assertEquals(1, s_pane.getResultsTable().getRowCount());
        assertEquals("claim 2", ((VWAdminFieldsTableData) model.getObjectAt(0, column(model, "F_Subject"))).getValue());
        // Row numbers are one-based: row 0 shows 1.
        assertEquals(Integer.valueOf(1), model.getValueAt(0, VWAdminResultTableModelBase.COL_ROW_NUMBER));
    }

    @Test
    public void columnsComeFromTheExposedAndUserFieldsAndStayOverBatches() throws Exception
    {
        VWAdminWFObjByWOInUserQueueTableModel model = new VWAdminWFObjByWOInUserQueueTableModel(s_pane,
            search(SCOPE_USER_QUEUE, "Inbox", RESULT_WORK_OBJECTS, null, 2));
        // the columns are the fields of the work objects, in their order, all shown
        String[] fields = ((VWAdminWorkObjectTableData) model.getObjectAt(0)).getWob().getFieldNames();
        // Before any choice, the selected and available columns both equal the work object's own
        // field names in their order.
        assertEquals(Arrays.asList(fields), Arrays.asList(model.getSelectedColumns()));
        assertEquals(Arrays.asList(fields), Arrays.asList(model.getAvailableColumns()));
        assertTrue(Arrays.asList(fields).containsAll(Arrays.asList("F_WobNum", "F_WorkClassName", "Amount")));
        assertEquals(2, model.getRowCount());
        // With a buffer of 2 the three claims span two batches, so more results remain after the
        // first.
        assertTrue(model.hasMoreResults());

        model.setSelectedColumns(new String[] { "Amount", "F_WorkClassName" });
        // The next batch replaces the rows with the third claim alone; it is numbered 3 because
        // numbering continues across batches, and the column choice made before the fetch is kept.
        model.getNextBatch();
        assertEquals(1, model.getRowCount());
        assertFalse(model.hasMoreResults());
        assertEquals(Integer.valueOf(3), model.getValueAt(0, VWAdminResultTableModelBase.COL_ROW_NUMBER));
        assertEquals(Arrays.asList("Amount", "F_WorkClassName"), Arrays.asList(model.getSelectedColumns()));
        // Column start+1 is F_WorkClassName, the second selected column, which holds the workflow
        // name Claim.
        assertEquals("Claim", model.getValueAt(0, model.getStartIndex() + 1).toString());
        // The total of 3 comes from the server, whichever batch is in view.
        assertEquals(3, model.fetchSearchCount());
    }

    @Test
    public void onlyEditableFieldsOfWorkLockedByTheUserCanBeChanged() throws Exception
    {
        VWAdminWFObjByWOInUserQueueTableModel model = new VWAdminWFObjByWOInUserQueueTableModel(s_pane,
            search(SCOPE_USER_QUEUE, "Inbox", RESULT_WORK_OBJECTS, "F_Subject=claim 3", 50));
        int amount = column(model, "Amount");
        // Without a lock, even a user field is read-only.
        assertFalse(model.isFieldEditable(0, amount));
        // After this call the row reports LOCKED_BY_CURRENT_USER; the finally block unlocks it so
        // the shared Inbox is not left with a locked item.
        model.resetWorkObjects(true, false, false);
        try
        {
            assertEquals(VWAdminWorkObjectTableData.LOCKED_BY_CURRENT_USER, ((VWAdminWorkObjectTableData) model.getObjectAt(0)).getLockedStatus());
            assertTrue(model.isFieldEditable(0, amount));
            // System fields such as F_StepName stay read-only even on locked work.
            assertFalse(model.isFieldEditable(0, column(model, "F_StepName")));
            // COL_DIRTY is null for an unchanged row and becomes non-null after an edit.
            assertNull(model.getValueAt(0, VWAdminResultTableModelBase.COL_DIRTY));
            model.setValueAt(Integer.valueOf(43), 0, amount);
            assertEquals(Integer.valueOf(43), ((VWAdminFieldsTableData) model.getObjectAt(0, amount)).getValue());
            assertNotNull(model.getValueAt(0, VWAdminResultTableModelBase.COL_DIRTY));
        }
        finally
        {
            ((VWAdminWorkObjectTableData) model.getObjectAt(0)).getWob().unlock(false, false);
        }
    }

    @Test
    public void anEventLogListsItsEventsWithTheirTimeTypeAndNumberFirst() throws Exception
    {
        VWAdminElementInLogTableModel model = new VWAdminElementInLogTableModel(s_pane,
            search(SCOPE_EVENT_LOG, "DefaultEventLog", RESULT_LOG_ELEMENTS, null, 50));
        // The first three selected columns are fixed as timestamp, event type and sequence number,
        // whatever fields follow them.
        assertEquals(Arrays.asList("F_TimeStamp", "F_EventType", "F_SeqNumber"), Arrays.asList(model.getSelectedColumns()).subList(0, 3));
        assertTrue(model.getRowCount() > 0);
        // Equal counts mean every event fits in the 50-row buffer, so nothing is held back for a
        // later batch.
        assertEquals(model.fetchSearchCount(), model.getRowCount());
        // Column start+2 is F_SeqNumber, and the first event is numbered 1.
        assertEquals(Integer.valueOf(1), model.getValueAt(0, model.getStartIndex() + 2));
    }

    @Test
    public void statisticsOfAQueueAndOfARoster() throws Exception
    {
        VWAdminStatsInQueueTableModel queueStats = new VWAdminStatsInQueueTableModel(s_pane,
            search(SCOPE_QUEUE_STATISTICS, "Inbox", RESULT_STATISTICS, null, 50));
        assertEquals(1, queueStats.getRowCount());
        // Column 0 holds the queue name.
        assertEquals("Inbox", queueStats.getValueAt(0, 0));
        int depth = Arrays.asList(queueStats.getSelectedColumns()).indexOf(VWResource.s_currentQueueDepth);
        int inInbox = s_session.getQueue("Inbox").fetchCount();
        // Statistics come back as Double, so the queue's integer count is compared as a Double;
        // fetching that count at this point keeps the check right whatever other tests have put
        // into the Inbox.
        assertEquals(Double.valueOf(inInbox), queueStats.getValueAt(0, depth));

        // a claim completes: its workflow is terminated
        VWStepElement launch = s_session.createWorkflow("Claim");
        launch.setParameterValue("F_Subject", "claim done", false);
        launch.doDispatch();
        ((VWWorkObject) s_session.getQueue("Inbox").createQuery(null, null, null, VWQueue.QUERY_LOCK_OBJECTS,
            "F_Subject=claim done", null, 1).next()).doDispatch();
        // The claim done item was locked by its query and dispatched, so it is finished before the
        // roster statistics are fetched.
        VWAdminStatsInRosterTableModel rosterStats = new VWAdminStatsInRosterTableModel(s_pane,
            search(SCOPE_ROSTER, "DefaultRoster", RESULT_STATISTICS, null, 50));
        List names = Arrays.asList(rosterStats.getSelectedColumns());
        // The created count must match the roster's size as fetched now, because both the class
        // setup and this test add workflows.
        assertEquals(Double.valueOf(s_session.getRoster("DefaultRoster").fetchCount()),
            rosterStats.getValueAt(0, names.indexOf(VWResource.s_totalNumberOfCreatedWO)));
        // two figures share a name: the first column is the number terminated, the second the rate
        int first = names.indexOf(VWResource.s_numberOfTerminatedParentWO);
        // indexOf and lastIndexOf reach opposite ends of the shared caption, and the ordering
        // check confirms they found two different columns.
        int second = names.lastIndexOf(VWResource.s_parentTerminationRate);
        assertTrue(first < second);
        assertEquals(Double.valueOf(1), rosterStats.getValueAt(0, first));
        assertEquals(Double.valueOf(0), rosterStats.getValueAt(0, second));
    }
}
