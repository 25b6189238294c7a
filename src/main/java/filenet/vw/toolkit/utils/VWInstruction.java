/*
 * Gives typed access to the values of system-step instructions by position in the parameter list
 * or by the members of the instruction's kind. Every parameter-list getter goes through getParam
 * or getParamsFrom, which return null when the instruction is not a VWSimpleInstruction or its
 * list is too short. The paired layouts of assign and create pass their tail through toPairs. The
 * methods share no state, and CallInstructionSetSubmap is the only writer: it replaces the
 * parameter list, so later reads see just the map name.
 */
package filenet.vw.toolkit.utils;

import filenet.vw.api.VWEventDefinition;
import filenet.vw.api.VWInstructionDefinition;
import filenet.vw.api.VWRollbackInstruction;
import filenet.vw.api.VWSimpleInstruction;
import filenet.vw.api.VWWFEInstruction;
import filenet.vw.base.VWDebug;

/**
 * Reads (and for the call instruction, writes) the values of the instructions of a system step
 * by the instruction's kind. A simple instruction keeps its values as a list of parameters in
 * the layout VWCompoundStepDefinition creates them with: call [map], delay, end, resume and
 * suspend timer [time], return [retry option], log [event type, message], begin timer [name,
 * expiration, map, ...], execute [queue, operation, parameters...], database execute [database,
 * procedure, parameters...], create [work class, field, expression, ...] and assign [field,
 * expression, ...]. Wait-for-event and rollback instructions have their own members. A value
 * the instruction does not have is null.
 */
public class VWInstruction
{
    //==========================================================================
    // Call
    //==========================================================================
    public static String CallInstructionGetSubmap(VWInstructionDefinition instDef)
    {
        return getParam(instDef, 0);
    }

    /**
     * Replaces the whole parameter list with a one-element array, so any other values are dropped;
     * an instruction of another kind is left unchanged with no error.
     */
    public static void CallInstructionSetSubmap(VWInstructionDefinition instDef, String mapName)
    {
        if (instDef instanceof VWSimpleInstruction)
            ((VWSimpleInstruction) instDef).setParams(new String[] { mapName });
    }

    //==========================================================================
    // Execute and database execute
    //==========================================================================
    public static String ExecuteInstructionGetQueueName(VWInstructionDefinition instDef)
    {
        return getParam(instDef, 0);
    }

    public static String ExecuteInstructionGetOperationName(VWInstructionDefinition instDef)
    {
        return getParam(instDef, 1);
    }

    /**
     * Everything after queue and operation: params [queue, op, a, b] give [a, b]. Exactly two
     * params give an empty array. The result is null only when there are fewer than two params or
     * the instruction is not simple.
     */
    public static String[] ExecuteInstructionGetParameterList(VWInstructionDefinition instDef)
    {
        return getParamsFrom(instDef, 2);
    }

    public static String DatabaseExecuteInstructionGetDatabaseName(VWInstructionDefinition instDef)
    {
        return getParam(instDef, 0);
    }

    public static String DatabaseExecuteInstructionGetStoredProcName(VWInstructionDefinition instDef)
    {
        return getParam(instDef, 1);
    }

    public static String[] DatabaseExecuteInstructionGetParameters(VWInstructionDefinition instDef)
    {
        return getParamsFrom(instDef, 2);
    }

    //==========================================================================
    // Assign and create
    //==========================================================================
    /** The assignments as rows of field name and expression. */
    public static String[][] AssignInstructionGetAssignment(VWInstructionDefinition instDef)
    {
        // The whole list is read as alternating field and expression, so [f1, e1, f2, e2] gives
        // rows {f1, e1} and {f2, e2}.
        return toPairs(getParamsFrom(instDef, 0));
    }

    public static String CreateInstructionGetWorkClass(VWInstructionDefinition instDef)
    {
        return getParam(instDef, 0);
    }

    /** The field assignments of the new work item as rows of field name and expression. */
    public static String[][] CreateInstructionGetAssignments(VWInstructionDefinition instDef)
    {
        // Index 0 holds the work class, so pairing starts at index 1: [cls, f1, e1] gives the
        // single row {f1, e1}.
        return toPairs(getParamsFrom(instDef, 1));
    }

    //==========================================================================
    // Timers, delay, return and log
    //==========================================================================
    public static String BeginTimerInstructionGetName(VWInstructionDefinition instDef)
    {
        return getParam(instDef, 0);
    }

    public static String BeginTimerInstructionGetExpirationTime(VWInstructionDefinition instDef)
    {
        return getParam(instDef, 1);
    }

    public static String BeginTimerInstructionGetSubmapName(VWInstructionDefinition instDef)
    {
        // The third parameter holds the map the timer calls; values after it are not read here.
        return getParam(instDef, 2);
    }

    public static String DelayInstructionGetTime(VWInstructionDefinition instDef)
    {
        return getParam(instDef, 0);
    }

    public static String EndTimerInstructionGetTime(VWInstructionDefinition instDef)
    {
        return getParam(instDef, 0);
    }

    public static String ResumeTimerInstructionGetTime(VWInstructionDefinition instDef)
    {
        return getParam(instDef, 0);
    }

    public static String SuspendTimerInstructionGetTime(VWInstructionDefinition instDef)
    {
        return getParam(instDef, 0);
    }

    public static String ReturnInstructionGetRetryOption(VWInstructionDefinition instDef)
    {
        return getParam(instDef, 0);
    }

    public static String LogInstructionGetEventType(VWInstructionDefinition instDef)
    {
        return getParam(instDef, 0);
    }

    public static String LogInstructionGetEventMessage(VWInstructionDefinition instDef)
    {
        // Second parameter; a log whose list holds only the event type gives null here.
        return getParam(instDef, 1);
    }

    //==========================================================================
    // Rollback to a checkpoint
    //==========================================================================
    public static String RollBackCheckPointInstructionGetReDoFlag(VWInstructionDefinition instDef)
    {
        // Rollback values live in members of VWRollbackInstruction, not in a parameter list, so
        // any other kind yields null.
        return (instDef instanceof VWRollbackInstruction) ? ((VWRollbackInstruction) instDef).getReDoFlag() : null;
    }

    /** The compensation map the rollback calls. */
    public static String RollBackCheckPointInstructionGetMap(VWInstructionDefinition instDef)
    {
        return (instDef instanceof VWRollbackInstruction) ? ((VWRollbackInstruction) instDef).getCompensationCall() : null;
    }

    public static String[] RollBackCheckPointInstructionGetNonRolledBackFieldList(VWInstructionDefinition instDef)
    {
        return (instDef instanceof VWRollbackInstruction) ? ((VWRollbackInstruction) instDef).getNonRollbackFieldList() : null;
    }

    //==========================================================================
    // Wait for event
    //==========================================================================
    public static VWEventDefinition[] WaitForEventInstructionGetEvents(VWInstructionDefinition instDef)
    {
        // Only this getter guards the call: an exception from getEvents is logged and null is
        // returned. That is the same result as for an instruction of another kind, so callers
        // cannot tell the two cases apart.
        try
        {
            if (instDef instanceof VWWFEInstruction)
                return ((VWWFEInstruction) instDef).getEvents();
        }
        catch (Exception ex)
        {
            VWDebug.logException(ex);
        }
        return null;
    }

    public static String WaitForEventInstructionGetTimeOut(VWInstructionDefinition instDef)
    {
        // Unlike getEvents, an exception thrown here reaches the caller.
        return (instDef instanceof VWWFEInstruction) ? ((VWWFEInstruction) instDef).getTimeOut() : null;
    }

    public static String WaitForEventInstructionGetEventNumLoc(VWInstructionDefinition instDef)
    {
        return (instDef instanceof VWWFEInstruction) ? ((VWWFEInstruction) instDef).getEventNumLoc() : null;
    }

    //==========================================================================
    // Private methods
    //==========================================================================
    private static String getParam(VWInstructionDefinition instDef, int nIndex)
    {
        // Every positional getter ends here; a non-simple instruction counts as having no
        // parameters.
        String[] params = (instDef instanceof VWSimpleInstruction) ? ((VWSimpleInstruction) instDef).getParams() : null;
        // The bounds check turns a short list into null, e.g. index 1 on [x] gives null. A null
        // stored in the array is also returned as null.
        return (params == null || params.length <= nIndex) ? null : params[nIndex];
    }

    private static String[] getParamsFrom(VWInstructionDefinition instDef, int nStart)
    {
        String[] params = (instDef instanceof VWSimpleInstruction) ? ((VWSimpleInstruction) instDef).getParams() : null;
        // Uses < rather than <=, so a start equal to the length yields an empty copy, not null.
        if (params == null || params.length < nStart)
            return null;
        // A new array is returned, so writing into it does not touch the array getParams gave.
        String[] rest = new String[params.length - nStart];
        System.arraycopy(params, nStart, rest, 0, rest.length);
        return rest;
    }

    private static String[][] toPairs(String[] values)
    {
        if (values == null)
            return null;
        // Integer division drops a trailing unpaired value: five values give two rows, and the
        // fifth is not read.
        String[][] pairs = new String[values.length / 2][2];
        for (int i = 0; i < pairs.length; i++)
        {
            pairs[i][0] = values[2 * i];
            pairs[i][1] = values[2 * i + 1];
        }
        return pairs;
    }
}
