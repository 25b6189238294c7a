package filenet.vw.api;

/**
 * One occurrence of a step in a workflow's history: the step, where its events are logged, and
 * the earliest time a work object was received there.
 */
public final class VWStepOccurrenceHistory
{
    private VWStepHistory m_stepHistory;
    private VWWorkflowHistory m_workflowHistory;
    private VWSession m_session;
    private String m_workflowNumber;
    private String m_eventLogName;
    private int m_stepId;
    private int m_instructionSheetId;
    /**
     * -1 means no receiving time has been recorded yet.
     */
    private long m_receivingTime = -1;

    VWStepHistory getStepHistory()
    {
        return m_stepHistory;
    }

    VWWorkflowHistory getWorkflowHistory()
    {
        return m_workflowHistory;
    }

    VWSession getSession()
    {
        return m_session;
    }

    String getWorkflowNumber()
    {
        return m_workflowNumber;
    }

    String getEventLogName()
    {
        return m_eventLogName;
    }

    int getStepId()
    {
        return m_stepId;
    }

    int getInstructionSheetId()
    {
        return m_instructionSheetId;
    }

    /**
     * Keeps the earliest receiving time of the work objects of this occurrence.
     */
    void updateReceivingTime(long time)
    {
        // The first call always sets the time; later calls can only lower it. For example, 500,
        // then 300, then 400 leaves 300.
        if (m_receivingTime == -1 || time < m_receivingTime)
            m_receivingTime = time;
    }
}
