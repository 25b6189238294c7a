/*
 * Works the VWSession API end to end against one PEStandin started for the class. Transferred
 * workflows, roster entries and configuration changes build up across tests in whatever order
 * JUnit runs them. Each test logs on as PEAdmin through logon and logs off in finally. transfer
 * builds a small workflow in code and transfers it before a test launches it with createWorkflow.
 * Settings changed in one session are checked from a second, fresh session, so they must have
 * reached the server, not just the local objects.
 */
package filenet.vw.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import standin.pe.PEStandin;

/**
 * The session jobs against the process-engine stand-in (started here on free loopback ports):
 * log on and off, the current user and its record, the user list, transfer and launch a
 * workflow, work a queue item (lock, change a field, save, dispatch), then query the roster and
 * the event log; commit a system configuration and read it back.
 */
public class VWSessionJobsTest
{
    private static PEStandin s_standin;

    @BeforeClass
    public static void start() throws Exception
    {
        s_standin = new PEStandin();
    }

    @AfterClass
    public static void stop()
    {
        s_standin.stop();
    }

    /**
     * Every session this helper opens is logged off by the caller in finally, so sessions don't
     * pile up on the shared server.
     */
    private static VWSession logon() throws Exception
    {
        return s_standin.logon("PEAdmin", "peadmin1");
    }

    /** Transfers a workflow whose launch step routes to a Review step in the Inbox queue. */
    private static void transfer(VWSession s, String name) throws Exception
    {
        transfer(s, name, null);
    }

    /**
     * With a roster name, launches of this workflow go to that roster instead of DefaultRoster, as
     * the roster test checks. With null, no roster is set on the definition.
     */
    private static void transfer(VWSession s, String name, String roster) throws Exception
    {
        VWWorkflowDefinition wf = new VWWorkflowDefinition();
        wf.setName(name);
        if (roster != null)
            wf.setRosterName(roster);
        // Subject and field values are expression strings, hence the inner quotes. Approver starts
        // as the quoted name alice.
        wf.setSubject("\"Claim\"");
        wf.createFieldUsingString("Amount", "0", 1, false);
        wf.createFieldUsingString("Approver", "\"alice\"", VWFieldType.FIELD_TYPE_PARTICIPANT, false);
        VWStepDefinition review = wf.getMainMap().createStep("Review");
        review.setQueueName("Inbox");
        // Routing the launch step to Review means a dispatched launch lands in Inbox.
        wf.getLaunchStep().createRoute(review.getStepId());
        VWTransferResult tr = s.transfer(wf, name, false, true);
        // The transfer errors are put into the failure message so a failed transfer shows why.
        assertTrue(Arrays.toString(tr.getErrors()), tr.success());
    }

    @Test
    public void logonFetchesTheCurrentUserAndLogsOff() throws Exception
    {
        VWSession s = logon();
        assertTrue(s.isLoggedOn());
        VWUserInfo me = s.fetchCurrentUserInfo();
        assertEquals("PEAdmin", me.getName());
        me.setEMailAddress("pe@localhost");
        me.save();
        // The saved address is read from a fresh fetch, not from the object that was changed.
        assertEquals("pe@localhost", s.fetchCurrentUserInfo().getEMailAddress());
        s.logoff();
        assertTrue(!s.isLoggedOn());
    }

    @Test
    public void listsUsersAndGroupsAndMapsNamesToIds() throws Exception
    {
        VWSession s = logon();
        try
        {
            VWSecurityList list = s.fetchUsers(2, true);
            StringBuilder names = new StringBuilder();
            // Each name gets a trailing space, so the checks below match "alice " and "Reviewers "
            // as whole list entries.
            while (list.hasNext())
                names.append(list.next()).append(' ');
            assertTrue(names.toString(), names.indexOf("alice ") >= 0 && names.indexOf("Reviewers ") >= 0);
            int id = s.convertUserNameToId("alice");
            // A name converted to an id must convert back to the same name.
            assertEquals("alice", s.convertIdToUserName(id));
        }
        finally
        {
            s.logoff();
        }
    }

    @Test
    public void transferLaunchWorkAQueueItemThenReadTheRoster() throws Exception
    {
        VWSession s = logon();
        try
        {
            transfer(s, "ClaimJob");

            VWStepElement launch = s.createWorkflow("ClaimJob");
            // The subject set here is the filter the queue and roster queries use below.
            launch.setParameterValue("F_Subject", "claim 1", false);
            launch.doDispatch();

            VWQueue inbox = s.getQueue("Inbox");
            // The work object is locked by the query so it can then be saved and dispatched.
            VWQueueQuery q = inbox.createQuery(null, null, null, VWQueue.QUERY_LOCK_OBJECTS, "F_Subject=claim 1", null, 1);
            assertEquals(1, q.fetchCount());
            VWWorkObject wob = (VWWorkObject) q.next();
            // A second next returning null shows exactly one item matched.
            assertNull(q.next());
            // the step's XML form, as the API driver's viewQueue /verbose prints it, holds the single participant
            String xml = VWXMLUtil.makeXMLBlock(wob.fetchStepElement());
            // The Approver field's single participant is written as a value with IsGroup false.
            assertTrue(xml, xml.contains("IsGroup=\"false\">alice</Value>"));
            wob.setFieldValue("Amount", Integer.valueOf(42), true);
            wob.doSave(false);
            // Saved, then refreshed from the server, so the 42 read next comes back from the
            // server rather than the local change.
            wob.doRefresh(false, false);
            assertEquals(Integer.valueOf(42), wob.getFieldValue("Amount"));
            wob.doDispatch();
            // Review is the last step, so after dispatch no item with this subject is left in
            // Inbox.
            assertEquals(0, inbox.createQuery(null, null, null, 0, "F_Subject=claim 1", null, 1).fetchCount());

            // The finished workflow stays in the roster with the saved Amount.
            VWRosterQuery rq = s.getRoster("DefaultRoster").createQuery(null, null, null, 0, "F_Subject=claim 1", null, 4);
            VWRosterElement re = (VWRosterElement) rq.next();
            assertNotNull(re);
            assertEquals(Integer.valueOf(42), re.getFieldValue("Amount"));
        }
        finally
        {
            s.logoff();
        }
    }

    @Test
    public void privilegesFollowTheConfiguredGroups() throws Exception
    {
        VWSession s = logon();
        VWSession a = s_standin.logon("alice", "alice1");
        try
        {
            // PEAdmin holds both the administrator and the configuration privilege bits, combined
            // with OR; alice holds none.
            assertEquals(VWSession.PRIVILEGES_ADMINISTRATOR | VWSession.PRIVILEGES_CONFIGURATION, s.fetchPrivileges());
            assertEquals(0, a.fetchPrivileges());
        }
        finally
        {
            s.logoff();
            a.logoff();
        }
    }

    @Test
    public void rosterCountsAndQueryFiltersAnswerFromTheWorkObjects() throws Exception
    {
        VWSession s = logon();
        try
        {
            VWSystemConfiguration cfg = s.fetchSystemConfiguration();
            cfg.createRosterDefinition("AuditRoster");
            // commit returns null when the configuration is accepted without errors.
            assertNull(cfg.commit());
            transfer(s, "AuditJob", "AuditRoster");
            // Counted before launching because other tests may already have added entries to
            // DefaultRoster on the shared server.
            int others = s.getRoster("DefaultRoster").fetchCount();
            for (int i = 1; i <= 2; i++)
            {
                VWStepElement launch = s.createWorkflow("AuditJob");
                launch.setParameterValue("F_Subject", "audit " + i, false);
                // Amounts 5 and 12 sit on either side of the filters' limits, so each filter below
                // picks a known subset.
                launch.setParameterValue("Amount", Integer.valueOf(i == 1 ? 5 : 12), false);
                launch.doDispatch();
            }
            VWRoster audit = s.getRoster("AuditRoster");
            assertEquals(2, audit.fetchCount());
            // DefaultRoster is unchanged, so the AuditJob launches went only to AuditRoster.
            assertEquals(others, s.getRoster("DefaultRoster").fetchCount());
            String[] filters = { "F_Subject like 'audit%'", "F_Subject <> 'audit 1'", "Amount > 9",
                "F_Subject < 'audit 2' or Amount >= 12", "not (F_Subject = 'audit 1') and Amount is not null" };
            // Tracing the filters: like matches both; <> leaves audit 2; Amount > 9 leaves only
            // 12; the or takes audit 1 by subject and audit 2 by amount, giving 2; the not ... and
            // leaves audit 2.
            int[] counts = { 2, 1, 1, 2, 1 };
            for (int i = 0; i < filters.length; i++)
                assertEquals(filters[i], counts[i], audit.createQuery(null, null, null, 0, filters[i], null, 4).fetchCount());
        }
        finally
        {
            s.logoff();
        }
    }

    @Test
    public void eventLogListsTheEvents() throws Exception
    {
        VWSession s = logon();
        try
        {
            transfer(s, "LogJob");
            s.createWorkflow("LogJob").doDispatch();
            // No bounds or filter, so whichever event the log returns first must have a time stamp
            // and a positive type.
            VWLogQuery lq = s.fetchEventLog("DefaultEventLog").startQuery(null, null, null, 0, null, null);
            VWLogElement e = (VWLogElement) lq.next();
            assertNotNull(e);
            assertNotNull(e.getTimeStamp());
            assertTrue(e.getEventType() > 0);
        }
        finally
        {
            s.logoff();
        }
    }

    /** Job: a session timeout set before the statistics interval is committed reaches the server with it. */
    @Test
    public void sessionTimeOutIsCommittedWithTheInterval() throws Exception
    {
        VWSession s = logon();
        try
        {
            VWSystemAdministration admin = s.fetchSystemAdministration();
            admin.setSessionTimeOut(7200);
            // No commit is called. Setting the interval is what must send the values, and the
            // timeout set just before must go with it.
            admin.setStatisticsConsolidationInterval(20);
        }
        finally
        {
            s.logoff();
        }
        // A new session, so the values below can only come from the server.
        VWSession t = logon();
        try
        {
            VWSystemAdministration back = t.fetchSystemAdministration();
            assertEquals(7200, back.getSessionTimeOut());
            assertEquals(20, back.getStatisticsConsolidationInterval());
        }
        finally
        {
            t.logoff();
        }
    }

    /** Job: importing a SystemAdministration element without children commits its settings. */
    @Test
    public void importOfEmptySystemAdministrationIsCommitted() throws Exception
    {
        VWSession s = logon();
        try
        {
            // The SystemAdministration element has no children; its attribute alone carries the
            // timeout, which the replace import must still commit.
            VWXMLConfiguration.importConfiguration(s, "<eProcessConfiguration ApiVersion=\"4.0\">"
                    + "<SystemAdministration SessionTimeOut=\"5400\"/></eProcessConfiguration>", VWXMLConfiguration.IMPORT_REPLACE);
        }
        finally
        {
            s.logoff();
        }
        VWSession t = logon();
        try
        {
            assertEquals(5400, t.fetchSystemAdministration().getSessionTimeOut());
        }
        finally
        {
            t.logoff();
        }
    }

    @Test
    public void systemConfigurationCommitIsReadBackInANewSession() throws Exception
    {
        VWSession s = logon();
        try
        {
            VWSystemConfiguration cfg = s.fetchSystemConfiguration();
            // A process queue with a float field, a roster with a string field and an event log
            // are created and committed in one call.
            cfg.createQueueDefinition("Claims", VWQueue.QUEUE_TYPE_PROCESS).createFieldDefinition("Amount",
                    VWFieldType.FIELD_TYPE_FLOAT, 0);
            cfg.createRosterDefinition("ClaimRoster").createFieldDefinition("Claimant", VWFieldType.FIELD_TYPE_STRING, 40);
            cfg.createLogDefinition("ClaimLog");
            assertNull(cfg.commit());
        }
        finally
        {
            s.logoff();
        }
        VWSession t = logon();
        try
        {
            VWSystemConfiguration back = t.fetchSystemConfiguration();
            assertEquals(VWFieldType.FIELD_TYPE_FLOAT, back.getQueueDefinition("Claims").getField("Amount").getFieldType());
            assertNotNull(back.getRosterDefinition("ClaimRoster").getField("Claimant"));
            assertNotNull(back.getLogDefinition("ClaimLog"));
            // The new queue is usable in the new session and starts empty.
            assertEquals(0, t.getQueue("Claims").fetchCount());
            // The new log is listed among the event log names as well as in the configuration.
            assertTrue(Arrays.asList(t.fetchEventLogNames()).contains("ClaimLog"));
        }
        finally
        {
            t.logoff();
        }
    }
}
