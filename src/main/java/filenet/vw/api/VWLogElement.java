package filenet.vw.api;

import filenet.vw.server.VWField;
import filenet.vw.server.VWWorkObjectID;

import java.io.Serializable;
import java.util.Date;

/**
 * One event of an event log. The event type (F_EventType), sequence number (F_SeqNumber) and
 * bound user id (F_BoundUser) are integers, the time stamp (F_TimeStamp) a time and the unique
 * id (F_UniqueId) a float.
 */
public final class VWLogElement extends VWWorkElement implements Serializable
{
    private static final long serialVersionUID = 7561L;

    protected VWLogElement(VWField[] fieldValues, VWWorkObjectID work_object_Id, VWQuery source)
    {
        super(fieldValues, work_object_Id, source);
    }

    public Object getFieldValue(String fieldName) throws VWException
    {
        // Every lookup in this class passes true to the base getFieldValue, the typed accessors
        // included.
        return super.getFieldValue(fieldName, true);
    }

    public int getEventType() throws VWException
    {
        return intField("F_EventType");
    }

    public int getSequenceNumber() throws VWException
    {
        return intField("F_SeqNumber");
    }

    public int getBoundUserId() throws VWException
    {
        return intField("F_BoundUser");
    }

    public Date getTimeStamp() throws VWException
    {
        Object v = super.getFieldValue("F_TimeStamp", true);
        // Any value that is not a Date, null included, gives null.
        return v instanceof Date ? (Date) v : null;
    }

    public double getUniqueId() throws VWException
    {
        Object v = super.getFieldValue("F_UniqueId", true);
        // Any numeric type is accepted and widened to double. Any other value gives 0.0.
        return v instanceof Number ? ((Number) v).doubleValue() : 0.0;
    }

    private int intField(String name) throws VWException
    {
        Object v = super.getFieldValue(name, true);
        // A non-numeric value, null included, gives NO_INTEGER. Wider numbers are narrowed by
        // intValue.
        return v instanceof Number ? ((Number) v).intValue() : NO_INTEGER;
    }
}
