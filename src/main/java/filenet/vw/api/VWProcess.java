package filenet.vw.api;

import java.io.Serializable;
import java.util.Vector;

/**
 * The process a work object belongs to: its roster, event log, work class and workflow number,
 * and the milestones of its workflow definition.
 */
public final class VWProcess implements Serializable
{
    private static final long serialVersionUID = 7566L;

    /** Event type logged when a work object reaches a milestone. */
    private static final int EVENT_MILESTONE_REACHED = 500;

    protected String m_rosterName;
    protected String m_eventLogName;
    protected String m_workClassName;
    protected String m_workflowNumber;
    protected VWMilestoneDefinition[] m_milestones;
    protected int m_workSpaceId;
    protected int m_workClassId;
    protected transient VWSession m_session;

    protected VWProcess(String theRosterName, String theEventLogName, String theWorkClassName,
            String theWorkflowNumber, VWMilestoneDefinition[] theMilestones, int theWorkSpaceId,
            int theWorkClassId)
    {
        m_rosterName = theRosterName;
        m_eventLogName = theEventLogName;
        m_workClassName = theWorkClassName;
        m_workflowNumber = theWorkflowNumber;
        m_milestones = theMilestones;
        m_workSpaceId = theWorkSpaceId;
        m_workClassId = theWorkClassId;
    }

    protected void setServiceSession(VWSession theSession)
    {
        m_session = theSession;
    }

    /**
     * The milestones of the workflow up to the given level. With reachedOnly, only those the
     * event log shows as reached; with newestFirst, the latest reached comes first.
     */
    public VWMilestoneElement[] fetchFilteredWorkflowMilestones(int level, boolean reachedOnly,
            boolean newestFirst) throws VWException
    {
        Vector reached = new Vector();
        // Without a session or an event log name, no milestone counts as reached. reachedOnly then
        // returns an empty array; otherwise every definition comes back with a null timestamp.
        if (m_session != null && m_eventLogName != null && m_eventLogName.length() > 0)
        {
            VWLog log = m_session.fetchEventLog(m_eventLogName);
            VWLogQuery q = log.startQuery(null, null, null, 0,
                    "F_WorkFlowNumber = :a AND F_EventType = :b",
                    new Object[] {m_workflowNumber, Integer.valueOf(EVENT_MILESTONE_REACHED)});
            VWLogElement e;
            while ((e = (VWLogElement) q.next()) != null)
                reached.add(e);
        }
        Vector res = new Vector();
        for (int i = 0; m_milestones != null && i < m_milestones.length; i++)
        {
            VWMilestoneDefinition def = m_milestones[i];
            // Null definitions are skipped. The level is inclusive: a definition of level 2 is
            // kept for level 2.
            if (def == null || def.getLevel() > level)
                continue;
            VWLogElement hit = null;
            // The loop keeps the last match, so a milestone reached several times takes the
            // timestamp of the last matching element in query order.
            for (int j = 0; j < reached.size(); j++)
            {
                VWLogElement e = (VWLogElement) reached.elementAt(j);
                if (def.getName() != null && def.getName().equals(e.getFieldValue("F_Text")))
                    hit = e;
            }
            if (reachedOnly && hit == null)
                continue;
            res.add(new VWMilestoneElement(def, hit == null ? null : hit.getTimeStamp()));
        }
        // This reverses the order of the definitions; the timestamps are not compared.
        if (newestFirst)
            java.util.Collections.reverse(res);
        return (VWMilestoneElement[]) res.toArray(new VWMilestoneElement[res.size()]);
    }
}
