/*
 * Runs each work-item action of the admin result pane against a PEStandin server started once for
 * the class. start() deploys a Claim workflow whose launch step routes to a Review step in Inbox.
 * Before each test, searchOneWorkItem() launches a fresh item with its own subject, searches for
 * it and selects its single row. Each action then does its work inside its constructor, as the
 * checks right after each new show. The checks compare the pane's cached row (row()) with a fresh
 * read from the server (fetch()).
 */
package filenet.vw.toolkit.admin.result;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import filenet.vw.api.VWQueue;
import filenet.vw.api.VWQueueQuery;
import filenet.vw.api.VWSession;
import filenet.vw.api.VWStepDefinition;
import filenet.vw.api.VWStepElement;
import filenet.vw.api.VWWorkObject;
import filenet.vw.api.VWWorkflowDefinition;
import filenet.vw.toolkit.admin.search.VWAdminPerformSearchEvent;

import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JPanel;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import standin.pe.PEStandin;

/**
 * The administrator's actions on a work item, through the result pane's action classes as the
 * pane makes them, against the process-engine stand-in started here: a search of the Inbox for one
 * launched work item, then lock, edit a field and save, delegate and return, complete, delete.
 * The questions the actions ask are answered by overriding them; a failure an action would show
 * fails the test.
 */
public class VWAdminWorkActionsTest
{
    private static PEStandin s_standin;
    private static VWSession s_session;
    /**
     * Numbers the subjects. It is static so it keeps counting across the separate instances JUnit
     * creates for each test, which keeps the subject filter matching only the current test's item.
     */
    private static int s_count = 0;

    private VWAdminResultPane m_pane;
    private String m_subject;

    @BeforeClass
    public static void start() throws Exception
    {
        s_standin = new PEStandin();
        // Set before any pane is built, so the Swing components can be created without a display.
        System.setProperty("java.awt.headless", "true");
        s_session = s_standin.logon("PEAdmin", "peadmin1");

        VWWorkflowDefinition wf = new VWWorkflowDefinition();
        wf.setName("Claim");
        // The inner quotes make the subject a string literal within the expression.
        wf.setSubject("\"Claim\"");
        // Amount starts at 0, which is what the edit test reads back from the server as an Integer
        // before saving.
        wf.createFieldUsingString("Amount", "0", 1, false);
        VWStepDefinition review = wf.getMainMap().createStep("Review");
        review.setQueueName("Inbox");
        // The only route from launch leads to Review, so every dispatched item lands in the Inbox
        // queue.
        wf.getLaunchStep().createRoute(review.getStepId());
        assertTrue(s_session.transfer(wf, "Claim", false, true).success());
    }

    @AfterClass
    public static void stop() throws Exception
    {
        s_session.logoff();
        s_standin.stop();
    }

    /**
     * Launches a work item of its own, searches the Inbox for it in a new result pane and
     * selects its row, as a click on the row does.
     */
    @Before
    public void searchOneWorkItem() throws Exception
    {
        // The pre-increment makes the first item "claim 1", the next "claim 2" and so on.
        m_subject = "claim " + (++s_count);
        VWStepElement launch = s_session.createWorkflow("Claim");
        launch.setParameterValue("F_Subject", m_subject, false);
        launch.doDispatch();

        m_pane = new VWAdminResultPane();
        m_pane.setMainContainer(new JPanel());
        m_pane.setSession(s_session, false);
        // The filter names only this item's subject, so exactly one row is expected.
        m_pane.searchCriteriaChanged(new VWAdminPerformSearchEvent(this, s_session, 3, "Inbox", 2, true,
            "F_Subject=" + m_subject, 10));
        assertEquals(1, m_pane.getTableModel().getRowCount());
        // The actions work on the selected row, so the selection has to come before any action is
        // built.
        m_pane.getResultsTable().changeSelection(0, 0, false, false);
    }

    private VWAdminWorkObjectTableData row()
    {
        // The pane's cached copy of the item, which can differ from the server's until it is
        // refreshed or saved.
        return (VWAdminWorkObjectTableData) m_pane.getTableModel().getObjectAt(0);
    }

    /** The work item as the server has it now, read by a new query of the Inbox; null when gone. */
    private VWWorkObject fetch() throws Exception
    {
        // Both read flags are passed so the query still returns the item while it is locked, as
        // the lock checks below need.
        VWQueueQuery q = s_session.getQueue("Inbox").createQuery(null, null, null,
            VWQueue.QUERY_READ_LOCKED | VWQueue.QUERY_READ_BOUND, "F_Subject=" + m_subject, null, 1);
        // next() gives null when nothing matches, which the complete and delete tests rely on.
        return (VWWorkObject) q.next();
    }

    @Test
    public void lockEditAFieldAndSave() throws Exception
    {
        new VWAdminLockWork(m_pane)
        {
            protected void showErrors(String message, String title, Vector errors)
            {
                // Errors are only reported, never fatal, unless the list is non-empty.
                if (!errors.isEmpty())
                    fail(message + errors);
            }
        };
        assertEquals(VWAdminWorkObjectTableData.LOCKED_BY_CURRENT_USER, row().getLockedStatus());
        assertEquals(1, fetch().fetchLockedStatus());

        new VWAdminEditWork(m_pane, true)
        {
            // Returns the changed fields as name-to-text pairs instead of asking a user.
            protected Hashtable editFields(Vector fields, Vector texts)
            {
                Hashtable changes = new Hashtable();
                changes.put("Amount", "42");
                return changes;
            }

            protected void showErrors(String message, String title, Vector errors)
            {
                if (!errors.isEmpty())
                    fail(message + errors);
            }
        };
        assertTrue(row().isModified());
        // The edit so far lives only in the pane's row; the server still holds the initial 0.
        assertEquals(Integer.valueOf(0), fetch().getFieldValue("Amount"));

        // The lock status read after the save equals the one before it, so saving keeps the item
        // locked.
        new VWAdminSaveWork(m_pane, false);
        assertFalse(row().isModified());
        VWWorkObject saved = fetch();
        assertEquals(Integer.valueOf(42), saved.getFieldValue("Amount"));
        assertEquals(1, saved.fetchLockedStatus());
    }

    @Test
    public void lockOfAnotherUserStaysWithoutOverride() throws Exception
    {
        VWSession alice = s_standin.logon("alice", "alice1");
        try
        {
            // Alice locks the item through her own session, so the lock belongs to a user other
            // than the pane's.
            fetchAs(alice).doLock(false);
            // Refreshes the pane's cached rows so the row sees alice's lock before the lock action
            // runs.
            m_pane.getTableModel().resetWorkObjects(false, false, false);
            final Vector shown = new Vector();
            new VWAdminLockWork(m_pane)
            {
                // Declining here keeps the action from taking the lock over.
                protected boolean confirm(String message, String title)
                {
                    return false;
                }

                protected void showErrors(String message, String title, Vector errors)
                {
                    shown.addAll(errors);
                }
            };
            // A single error is reported, and both the row and the server still show the other
            // user's lock.
            assertEquals(1, shown.size());
            assertEquals(VWAdminWorkObjectTableData.LOCKED_BY_OTHER_USER, row().getLockedStatus());
            assertEquals(2, fetch().fetchLockedStatus());
        }
        finally
        {
            // Logs alice off even when a check fails, so her session does not outlive the test.
            alice.logoff();
        }
    }

    private VWWorkObject fetchAs(VWSession session) throws Exception
    {
        return (VWWorkObject) session.getQueue("Inbox").createQuery(null, null, null, 0, "F_Subject=" + m_subject, null, 1).next();
    }

    @Test
    public void delegateToAnotherUserThenReturn() throws Exception
    {
        new VWAdminAssignReassignWork(m_pane)
        {
            protected String selectParticipant(Vector data)
            {
                // Setting m_bDelegate before returning the participant makes the action delegate;
                // the checks below expect alice as participant and the item unlocked.
                m_bDelegate = true;
                return "alice";
            }

            protected void showErrors(String message, String title, Vector errors)
            {
                if (!errors.isEmpty())
                    fail(message + errors);
            }
        };
        VWWorkObject delegated = fetch();
        assertEquals("alice", delegated.getParticipantName());
        assertEquals(0, delegated.fetchLockedStatus());
        assertEquals(VWAdminWorkObjectTableData.UNLOCKED, row().getLockedStatus());

        new VWAdminReturnWork(m_pane)
        {
            protected boolean confirm(String message, String title)
            {
                return true;
            }

            protected void showErrors(String message, String title, Vector errors)
            {
                if (!errors.isEmpty())
                    fail(message + errors);
            }
        };
        VWWorkObject returned = fetch();
        assertNull(returned.getParticipantName());
        // Returning clears the participant and leaves no F_UIFlag field on the item.
        assertFalse(returned.hasFieldName("F_UIFlag"));
        assertEquals(0, returned.fetchLockedStatus());
    }

    @Test
    public void completeMovesTheWorkOnAndOutOfTheTable() throws Exception
    {
        new VWAdminCompleteWork(m_pane)
        {
            protected boolean confirm(String message, String title)
            {
                return true;
            }

            protected void showErrors(String message, String title, Vector errors)
            {
                if (!errors.isEmpty())
                    fail(message + errors);
            }
        };
        // Review is the workflow's only step, so completing it removes the item from the Inbox;
        // the row disappears and fetch() finds nothing.
        assertEquals(0, m_pane.getTableModel().getRowCount());
        assertNull(fetch());
    }

    @Test
    public void deleteRemovesTheWork() throws Exception
    {
        new VWAdminDeleteWork(m_pane)
        {
            protected boolean confirm(String message, String title)
            {
                return true;
            }

            protected void showErrors(String message, String title, Vector errors)
            {
                if (!errors.isEmpty())
                    fail(message + errors);
            }
        };
        assertEquals(0, m_pane.getTableModel().getRowCount());
        assertNull(fetch());
        // Beyond leaving the queue, the deleted item is gone from the roster as well, which a
        // count of zero on the same subject shows.
        assertEquals(0, s_session.getRoster("DefaultRoster").createQuery(null, null, null, 0, "F_Subject=" + m_subject, null, 1)
            .fetchCount());
    }
}
