package filenet.vw.api;

import java.util.Vector;

/**
 * What one participant did with a work object at a step: the log elements from the event that
 * handed it the work to the event that ended its part, and the resulting step status.
 */
public final class VWParticipantHistory
{
    private VWStepWorkObjectHistory m_workObjectHistory;
    private Vector m_logElements = new Vector();
    /** VWStepWorkObjectHistory.STATUS_ values; in progress until an ending event. */
    private int m_stepStatus = VWStepWorkObjectHistory.STATUS_IN_PROGRESS;

    VWParticipantHistory(VWStepWorkObjectHistory theWorkObjectHistory)
    {
        m_workObjectHistory = theWorkObjectHistory;
    }

    /**
     * The operations of the system instructions, which the server runs itself: the ids below
     * 100, except 5, the call of a submap.
     */
    static boolean isSystemInstructionsOperation(int operationId)
    {
        return operationId >= 0 && operationId < 100 && operationId != 5;
    }

    void addLogElement(VWLogElement logElement) throws VWException
    {
        m_logElements.addElement(logElement);
        // Only these event types change the status. Any other type leaves it as it was, so a later
        // ending event overrides an earlier one, and nothing sets it back to in progress.
        switch (logElement.getEventType())
        {
            case 140:
            case 360:
            case 370:
            case 382:
            case 384:
            case 386:
                m_stepStatus = VWStepWorkObjectHistory.STATUS_COMPLETED;
                break;
            case 190:
            case 200:
                m_stepStatus = VWStepWorkObjectHistory.STATUS_DELETED;
                break;
            case 170:
                m_stepStatus = VWStepWorkObjectHistory.STATUS_EXCEPTION;
                break;
        }
    }

    double getFirstUniqueId() throws VWException
    {
        // With no log element added yet there is no id to give, so -1 stands for none.
        if (m_logElements.size() == 0)
            return -1;
        return ((VWLogElement) m_logElements.elementAt(0)).getUniqueId();
    }

    int getStepStatus()
    {
        return m_stepStatus;
    }
}
