/*
 * Wraps the field values and work object id of one roster query row and makes the inherited work
 * element accessors public. The fetch methods use the stored id and source query to load a full
 * work object or instruction element, and toXML writes the row's data fields.
 */
package filenet.vw.api;

import filenet.vw.server.VWField;
import filenet.vw.server.VWWorkObjectID;

import java.io.Serializable;
import java.util.Date;

/**
 * A work object as listed in a roster: its exposed fields, read from a roster query.
 */
public final class VWRosterElement extends VWWorkElement implements Serializable
{
    private static final long serialVersionUID = 7560L;

    protected VWRosterElement(VWField[] fieldValues, VWWorkObjectID work_object_Id, VWQuery source)
    {
        super(fieldValues, work_object_Id, source);
    }

    public boolean hasFieldName(String fieldName) throws VWException
    {
        return super.hasFieldName(fieldName);
    }

    public Object getFieldValue(String fieldName) throws VWException
    {
        return super.getFieldValue(fieldName);
    }

    public String getWorkObjectNumber() throws VWException
    {
        return super.getWorkObjectNumber();
    }

    /**
     * Forwards to the inherited getWorkFlowNumber, whose name differs only in letter case.
     */
    public String getWorkflowNumber() throws VWException
    {
        return getWorkFlowNumber();
    }

    public int getWorkClassId() throws VWException
    {
        return super.getWorkClassId();
    }

    public String getSubject() throws VWException
    {
        return super.getSubject();
    }

    public Date getLaunchDate() throws VWException
    {
        return super.getLaunchDate();
    }

    public VWWorkObject fetchWorkObject(boolean lock, boolean overrideLock) throws VWException
    {
        VWWorkObject resultObject = new VWWorkObject(null, workObjectId, sourceQuery);
        // Fetch type 1 loads the work object's fields, and the lock and override flags are passed
        // through unchanged.
        resultObject.fetchFields(1, lock, overrideLock);
        // A null id after the fetch is read as not found, so the caller gets null rather than an
        // empty object.
        return (null == resultObject.workObjectId) ? null : resultObject;
    }

    public VWInstructionElement fetchInstructionElement(boolean lock, boolean overrideLock) throws VWException
    {
        VWInstructionElement resultObject = new VWInstructionElement(null, workObjectId, sourceQuery);
        // Same steps as fetchWorkObject, but with fetch type 2 for an instruction element.
        resultObject.fetchFields(2, lock, overrideLock);
        return (null == resultObject.workObjectId) ? null : resultObject;
    }

    public void toXML(StringBuffer theBuffer) throws VWException
    {
        if (theBuffer == null)
            throw new VWException("vw.api.VWRosterElementNullBuffer", "buffer parameter cannot be null.");
        theBuffer.append("<RosterElement>\n<Fields>\n");
        VWDataField[] df = getDataFields();
        // Each data field appends its own element inside Fields, in the order getDataFields
        // returns them.
        for (int i = 0; i < df.length; i++)
            df[i].toXML(theBuffer);
        theBuffer.append("</Fields>\n</RosterElement>\n");
    }
}
