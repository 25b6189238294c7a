/*
 * Wraps the fields of a work object's instruction sheet state as a work element, exposing the
 * superclass's field lookups through public methods of its own without adding any state.
 */
package filenet.vw.api;

import filenet.vw.server.VWField;
import filenet.vw.server.VWWorkObjectID;

import java.io.Serializable;

/**
 * The instruction sheet state of a work object: the fields fetched with result type 2.
 */
public final class VWInstructionElement extends VWWorkElement implements Serializable
{
    private static final long serialVersionUID = 7559L;

    protected VWInstructionElement(VWField[] fieldValues, VWWorkObjectID work_object_Id, VWQuery source)
    {
        super(fieldValues, work_object_Id, source);
    }

    public boolean hasFieldName(String fieldName) throws VWException
    {
        return super.hasFieldName(fieldName);
    }

    /**
     * Uses the one-argument superclass lookup, not the two-argument form that VWLogElement calls
     * with true.
     */
    public Object getFieldValue(String fieldName) throws VWException
    {
        return super.getFieldValue(fieldName);
    }
}
