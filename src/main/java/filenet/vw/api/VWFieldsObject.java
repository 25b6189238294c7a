/*
 * Keeps the server's fields of a work element in one array and answers every lookup by a linear,
 * case-sensitive scan by name that skips null entries. Setters refuse mode 1 fields, convert the
 * value through VWFieldUtility and can skip equal values. The altered flags of the fields decide
 * what getIsAltered and getUpdateFields report until resetAlteredFieldsFlag clears them. The typed
 * system field accessors read leniently, giving null, false or NO_INTEGER for a missing field
 * instead of throwing. Participant fields go through the overridable getSession hook, which the
 * base class leaves null, so ids are then named by their text.
 */
package filenet.vw.api;

import filenet.vw.server.IPECommands;
import filenet.vw.server.VWField;
import filenet.vw.server.VWFieldUtility;

import java.io.Serializable;
import java.util.Date;
import java.util.Vector;

/**
 * Holds the fields of a work element (work object, queue, step, roster, log or instruction
 * element, user record) as sent by the server, and applies the field rules: lookup by name,
 * mode and type checks when a value is set, the altered flags that decide what a save sends,
 * and the system field accessors.
 */
public abstract class VWFieldsObject implements Serializable
{
    private static final long serialVersionUID = 7557L;

    /** Value returned by the integer accessors when the field is missing. */
    protected static final int NO_INTEGER = -1;

    /** The fields, in server order. */
    protected VWField[] fields;

    //==========================================================================
    // session hooks (overridden by VWWorkElement)
    //==========================================================================

    protected IPECommands getSession() throws VWException
    {
        // With no session, toParticipant cannot ask the server to convert a numeric user id and
        // falls back to the id's text as the participant name.
        return null;
    }

    protected String translateStr(String inStr)
    {
        return inStr;
    }

    protected String[] translateArr(String[] inStrs)
    {
        return inStrs;
    }

    protected String authorStr(String inStr)
    {
        return inStr;
    }

    //==========================================================================
    // field lookup
    //==========================================================================

    protected VWField getField(String fieldName)
    {
        // A null array or a null name yields null, so callers see a missing field rather than a
        // NullPointerException.
        if (fields == null || fieldName == null)
            return null;
        for (int i = 0; i < fields.length; i++)
        {
            // The first match wins when two fields share a name, and the comparison is
            // case-sensitive, so "f_wobnum" does not find F_WobNum.
            if (fields[i] != null && fieldName.equals(fields[i].getName()))
                return fields[i];
        }
        return null;
    }

    private VWField getFieldOrThrow(String fieldName) throws VWException
    {
        VWField f = getField(fieldName);
        if (f == null)
            throw new VWException("vw.api.FONoSuchField", "Field {0} does not exist.", fieldName);
        return f;
    }

    protected boolean hasFieldName(String fieldName) throws VWException
    {
        return getField(fieldName) != null;
    }

    protected Object getFieldValue(String fieldName, boolean dontThrow) throws VWException
    {
        VWField f = getField(fieldName);
        if (f == null)
        {
            // With dontThrow, a missing field and a field whose value is null both give null, so
            // callers cannot tell them apart.
            if (dontThrow)
                return null;
            throw new VWException("vw.api.FONoSuchField", "Field {0} does not exist.", fieldName);
        }
        return f.getValue();
    }

    protected Object getFieldValue(String fieldName) throws VWException
    {
        return getFieldValue(fieldName, false);
    }

    /**
     * Sets a field value. Fields with mode IN (1) are read only. The value is converted to the
     * field's type; with compareValue, an equal value leaves the field unaltered.
     */
    protected void setFieldValue(String fieldName, Object fieldValue, boolean compareValue) throws VWException
    {
        // A missing field throws before the mode check, so the read only error is reported only
        // for fields that exist.
        VWField f = getFieldOrThrow(fieldName);
        if (f.getMode() == 1)
            throw new VWException("vw.api.FOFieldReadOnly", "Field {0} is read only.", fieldName);
        // Conversion runs before the comparison, so the stored value is compared with the
        // converted form rather than with the raw argument.
        Object newValue = VWFieldUtility.convertFieldValue(fieldValue, f.getType(), fieldName, f.isArray());
        // Returning here leaves the field untouched, including its altered state.
        if (compareValue && valuesEqual(f.getValue(), newValue))
            return;
        f.setValue(newValue);
    }

    private static boolean valuesEqual(Object a, Object b)
    {
        // Two nulls count as equal; a null and a non-null value do not.
        if (a == null || b == null)
            return a == b;
        // Arrays compare element by element, so two distinct String[] {"a"} arrays are equal,
        // though equals on the arrays themselves would say they are not.
        if (a instanceof Object[] && b instanceof Object[])
            return java.util.Arrays.equals((Object[]) a, (Object[]) b);
        return a.equals(b);
    }

    protected boolean isSystemField(String fieldName) throws VWException
    {
        return getFieldOrThrow(fieldName).getIsSystemField();
    }

    protected int getFieldMode(String fieldName) throws VWException
    {
        return getFieldOrThrow(fieldName).getMode();
    }

    //==========================================================================
    // altered fields
    //==========================================================================

    protected boolean getIsAltered()
    {
        // Stops at the first altered field; a null array, or an array holding only null entries,
        // reports false.
        if (fields != null)
        {
            for (int i = 0; i < fields.length; i++)
            {
                if (fields[i] != null && fields[i].hasBeenAltered())
                    return true;
            }
        }
        return false;
    }

    protected boolean hasBeenAltered(String fieldName) throws VWException
    {
        return getFieldOrThrow(fieldName).hasBeenAltered();
    }

    /**
     * The altered fields, which a save sends; null when nothing was altered.
     */
    protected VWField[] getUpdateFields()
    {
        if (fields == null)
            return null;
        Vector v = new Vector();
        for (int i = 0; i < fields.length; i++)
        {
            if (fields[i] != null && fields[i].hasBeenAltered())
                v.add(fields[i]);
        }
        // An empty result becomes null, not a zero-length array, so callers must test for null
        // before sending.
        if (v.size() == 0)
            return null;
        return (VWField[]) v.toArray(new VWField[v.size()]);
    }

    protected void resetAlteredFieldsFlag()
    {
        // Clears the flag on every non-null field, after which getIsAltered is false and
        // getUpdateFields returns null.
        if (fields == null)
            return;
        for (int i = 0; i < fields.length; i++)
        {
            if (fields[i] != null)
                fields[i].setAltered(false);
        }
    }

    //==========================================================================
    // names, data fields, parameters
    //==========================================================================

    protected String[] getFieldNames(boolean getSystemFields)
    {
        // A null field array gives an empty array here, unlike getUpdateFields, which gives null.
        if (fields == null)
            return new String[0];
        Vector v = new Vector();
        for (int i = 0; i < fields.length; i++)
        {
            // With getSystemFields false only user fields remain, the same set that
            // getFilteredFieldNames(false) gives.
            if (fields[i] != null && (getSystemFields || !fields[i].getIsSystemField()))
                v.add(fields[i].getName());
        }
        return (String[]) v.toArray(new String[v.size()]);
    }

    protected String[] getFieldNames()
    {
        return getFieldNames(true);
    }

    /**
     * Names of the system defined fields when getSystemDefinedFields is true, else of the user
     * defined ones.
     */
    protected String[] getFilteredFieldNames(boolean getSystemDefinedFields)
    {
        if (fields == null)
            return new String[0];
        Vector v = new Vector();
        for (int i = 0; i < fields.length; i++)
        {
            // The flag must match exactly: with fields F_WobNum (system) and Amount (user), true
            // gives only F_WobNum, whereas getFieldNames(true) gives both.
            if (fields[i] != null && fields[i].getIsSystemField() == getSystemDefinedFields)
                v.add(fields[i].getName());
        }
        return (String[]) v.toArray(new String[v.size()]);
    }

    protected VWDataField getDataField(String fieldName) throws VWException
    {
        return new VWDataField(getFieldOrThrow(fieldName), this);
    }

    protected VWDataField[] getDataFields() throws VWException
    {
        if (fields == null)
            return new VWDataField[0];
        VWDataField[] res = new VWDataField[fields.length];
        // Each field is wrapped one to one, so the result has the same length and order as the
        // field array.
        for (int i = 0; i < fields.length; i++)
            res[i] = new VWDataField(fields[i], this);
        return res;
    }

    protected VWParameter getParameter(String name) throws VWException
    {
        VWField f = getFieldOrThrow(name);
        // A mode of 0 is handed to the parameter as 3, and every other mode passes through
        // unchanged; the description argument is null.
        VWParameter p = new VWParameter(f.getName(), f.getMode() == 0 ? 3 : f.getMode(), f.getType(),
                f.isArray(), f.getIsSystemField(), null, (VWWorkElement) this);
        // The current field value is set on the parameter only after the parameter is built.
        p.internalSetValue(f.getValue());
        return p;
    }

    //==========================================================================
    // system field accessors
    //==========================================================================

    private String getString(String name) throws VWException
    {
        // These private readers pass dontThrow, so a missing field reads the same as one holding
        // null.
        Object v = getFieldValue(name, true);
        return v == null ? null : v.toString();
    }

    private int getInt(String name) throws VWException
    {
        Object v = getFieldValue(name, true);
        // Any Number is narrowed with intValue, so a Double 3.9 gives 3 and a Long beyond the int
        // range wraps; a missing field, a null value or a non-number gives NO_INTEGER.
        if (v instanceof Number)
            return ((Number) v).intValue();
        return NO_INTEGER;
    }

    private Date getDate(String name) throws VWException
    {
        Object v = getFieldValue(name, true);
        // A value of any other type reads as null.
        return v instanceof Date ? (Date) v : null;
    }

    private boolean getBoolean(String name) throws VWException
    {
        Object v = getFieldValue(name, true);
        // Missing, null or non-Boolean values read as false, the same as a stored false.
        return v instanceof Boolean && ((Boolean) v).booleanValue();
    }

    /**
     * A participant field holds a VWParticipant, a name, or a user id that the server converts.
     */
    private VWParticipant getParticipant(String name) throws VWException
    {
        return toParticipant(getFieldValue(name, true));
    }

    private VWParticipant toParticipant(Object v) throws VWException
    {
        if (v == null)
            return null;
        if (v instanceof VWParticipant)
            return (VWParticipant) v;
        // A numeric value is a user id. With a session it is sent for conversion as a one-element
        // Long array; without one its text becomes the name, so 42 gives the participant "42".
        if (v instanceof Number)
        {
            IPECommands cmd = getSession();
            if (cmd == null)
                return new VWParticipant(v.toString());
            VWParticipant[] res = cmd.convertSecurityIdstoNames(new Long[] {Long.valueOf(((Number) v).longValue())});
            // A null or empty reply yields null, and only the first entry of the reply is used.
            return (res == null || res.length == 0) ? null : res[0];
        }
        // Any other type, such as a String, is taken as the participant name through toString.
        return new VWParticipant(v.toString());
    }

    private static String nameOf(VWParticipant p)
    {
        // Lets the name accessors return null when the participant is missing rather than failing.
        return p == null ? null : p.getParticipantName();
    }

    protected String getWorkObjectNumber() throws VWException
    {
        return getString("F_WobNum");
    }

    protected String getWorkObjectName() throws VWException
    {
        return getString("F_WorkObjectName");
    }

    protected String getTag() throws VWException
    {
        return getString("F_Tag");
    }

    protected String getWorkClassName() throws VWException
    {
        return getString("F_WorkClassName");
    }

    protected String getWorkPerformerClassName() throws VWException
    {
        return getString("F_WorkPerformerClass");
    }

    protected String getCurrentQueueName() throws VWException
    {
        return getString("F_Queue");
    }

    protected String getOperationName() throws VWException
    {
        return getString("F_Operation");
    }

    protected String getInstructionSheetName() throws VWException
    {
        return getString("F_InstrSheetName");
    }

    protected String getLastErrorText() throws VWException
    {
        return getString("F_LastErrorText");
    }

    protected String getLastErrorNumber() throws VWException
    {
        return getString("F_LastErrorNumber");
    }

    protected String getResponse() throws VWException
    {
        return getString("F_Response");
    }

    protected String getSubject() throws VWException
    {
        return getString("F_Subject");
    }

    protected String getComment() throws VWException
    {
        return getString("F_Comment");
    }

    protected String getRosterName() throws VWException
    {
        return getString("F_RosterName");
    }

    protected String getStepName() throws VWException
    {
        return getString("F_StepName");
    }

    protected String getWorkFlowNumber() throws VWException
    {
        return getString("F_WorkFlowNumber");
    }

    protected int getProcessorId() throws VWException
    {
        return getInt("F_StepProcId");
    }

    protected int getWorkClassId() throws VWException
    {
        return getInt("F_WorkClassId");
    }

    protected int getWorkSpaceId() throws VWException
    {
        return getInt("F_WorkSpaceId");
    }

    protected int getWorkOrderId() throws VWException
    {
        return getInt("F_WorkOrderId");
    }

    protected int getOperationType() throws VWException
    {
        return getInt("F_OperationType");
    }

    protected int getOverdue() throws VWException
    {
        return getInt("F_Overdue");
    }

    protected int getUIFlag() throws VWException
    {
        return getInt("F_UIFlag");
    }

    protected Date getDateReceived() throws VWException
    {
        return getDate("F_EnqueueTime");
    }

    protected Date getDeadline() throws VWException
    {
        return getDate("F_Deadline");
    }

    protected Date getReminder() throws VWException
    {
        return getDate("F_Reminder");
    }

    protected Date getLaunchDate() throws VWException
    {
        return getDate("F_StartTime");
    }

    protected boolean getIsTracker() throws VWException
    {
        return getBoolean("F_IsTracker");
    }

    protected String getOriginator() throws VWException
    {
        return nameOf(getOriginatorPx());
    }

    protected VWParticipant getOriginatorPx() throws VWException
    {
        return getParticipant("F_Originator");
    }

    protected String getLockedUser() throws VWException
    {
        return nameOf(getLockedUserPx());
    }

    protected VWParticipant getLockedUserPx() throws VWException
    {
        return getParticipant("F_LockUser");
    }

    protected String getParticipantName() throws VWException
    {
        return nameOf(getParticipantNamePx());
    }

    protected VWParticipant getParticipantNamePx() throws VWException
    {
        return getParticipant("F_BoundUser");
    }

    protected VWParticipant[] getTrackersPx() throws VWException
    {
        Object v = getFieldValue("F_Trackers", true);
        if (v == null)
            return null;
        // A single stored value is treated as a one-element list, so one tracker still gives an
        // array of length 1.
        Object[] arr = v instanceof Object[] ? (Object[]) v : new Object[] {v};
        VWParticipant[] res = new VWParticipant[arr.length];
        for (int i = 0; i < arr.length; i++)
            res[i] = toParticipant(arr[i]);
        return res;
    }

    protected String[] getTrackers() throws VWException
    {
        VWParticipant[] px = getTrackersPx();
        if (px == null)
            return null;
        String[] res = new String[px.length];
        // Null participants keep their slot as null names, so the two arrays stay aligned by
        // index.
        for (int i = 0; i < px.length; i++)
            res[i] = nameOf(px[i]);
        return res;
    }
}
