package filenet.vw.api;

import filenet.vw.base.VWString;

import java.io.Serializable;
import java.util.Vector;

/**
 * The rollback instruction of a compound step: rolls the work item back to its last
 * checkpoint, keeping the values of the listed fields, optionally calling a compensation map
 * and redoing the rolled-back steps.
 */
public final class VWRollbackInstruction extends VWInstructionDefinition implements Serializable
{
    private static final long serialVersionUID = 7566L;

    /** The action of the rollback instruction. */
    private static final int ROLLBACK_ACTION = 29;

    /** The fields whose values are not rolled back. */
    private String[] nonRollbackFields = null;
    /** The compensation map to call, may be null. */
    private String compensationCall = null;
    /** The redo flag expression, may be null. */
    private String reDoFlag = null;

    /**
     * The field list is held as given, not copied. Null means no kept fields, no compensation call
     * or no redo flag.
     */
    protected VWRollbackInstruction(VWCompoundStepDefinition theStep, int theInstructionId,
            String[] theNonRollbackFields, String theCompensationCall, String theReDoFlag) throws VWException
    {
        // Every rollback instruction carries the same action, which toXML writes through
        // VWActionType.typeToString.
        super(theStep, theInstructionId, ROLLBACK_ACTION);
        nonRollbackFields = theNonRollbackFields;
        compensationCall = theCompensationCall;
        reDoFlag = theReDoFlag;
    }

    public String[] getNonRollbackFieldList()
    {
        return nonRollbackFields;
    }

    public String getCompensationCall()
    {
        return compensationCall;
    }

    public String getReDoFlag()
    {
        return reDoFlag;
    }

    /**
     * Appends an RBInstruction element: id, action, compensation call and redo flag, one
     * Expression element per field that is not rolled back.
     */
    public void toXML(StringBuffer theBuffer) throws VWException
    {
        // Indentation is fixed: the element sits at three tabs, and its attributes and Expression
        // children at four.
        final String ATTRIB_INDENT = "\t\t\t\t";
        if (theBuffer == null)
            throw new VWException("vw.api.VWRollbackInstructionNullBuffer", "buffer parameter cannot be null.");

        theBuffer.append("\t\t\t<RBInstruction\n");
        theBuffer.append(ATTRIB_INDENT + "Id=\"" + Integer.toString(getInstructionId()) + "\"\n");
        theBuffer.append(ATTRIB_INDENT + "Action=\"" + VWActionType.typeToString(getAction()) + "\"");
        // Each optional attribute starts on a new line, so the closing ">" always follows the last
        // attribute written.
        if (compensationCall != null)
            theBuffer.append("\n" + ATTRIB_INDENT + "CompensationCall=\"" + VWXMLHandler.toXMLString(compensationCall) + "\"");
        if (reDoFlag != null)
            theBuffer.append("\n" + ATTRIB_INDENT + "ReDoFlag=\"" + VWXMLHandler.toXMLString(reDoFlag) + "\"");
        theBuffer.append(">\n");
        if (nonRollbackFields != null)
        {
            for (int i = 0; i < nonRollbackFields.length; i++)
                theBuffer.append(ATTRIB_INDENT + "<Expression Val=\"" + VWXMLHandler.toXMLString(nonRollbackFields[i]) + "\" />\n");
        }
        theBuffer.append("\t\t\t</RBInstruction>\n");
    }

    /** Checks that the compensation map, when given, exists. */
    public void validate(VWSession theSession, Vector theErrors, VWCompoundStepDefinition theStep)
            throws VWException
    {
        // A null list is replaced by a local vector, so errors found are not visible to the
        // caller.
        if (theErrors == null)
            theErrors = new Vector();
        // Without a step argument, the instruction's own step is used.
        if (theStep == null)
            theStep = getStep();
        // No compensation call, an empty one, or a step outside any map leaves nothing to check.
        if (compensationCall == null || compensationCall.length() == 0 || theStep.getMap() == null)
            return;
        VWWorkflowDefinition wf = theStep.getMap().getWorkflow();
        // Without a workflow the name cannot be checked, and it is accepted.
        if (wf == null || wf.isExistingMapName(compensationCall))
            return;
        VWWorkflowSignature baseSig = wf.getBaseWorkclassSignature();
        // A name matching an instruction sheet of the base work class signature also counts as
        // existing.
        if (baseSig != null && baseSig.isInstructionSheetName(compensationCall))
            return;
        VWString theMessage = new VWString("vw.api.VWRollbackInstructionMapNotExist",
                "The rollback instruction refers to a non-existent compensation map (\"{0}\").", compensationCall);
        theErrors.addElement(new VWValidationError(VWValidationError.VALIDATION_TYPE_INSTRUCTION,
                VWValidationError.VALIDATION_LEVEL_ERROR, theStep.getName(), compensationCall,
                theMessage.toString(), theStep.getMap().getName(), theStep.getStepId(), getInstructionId()));
    }

    protected Object clone()
    {
        VWRollbackInstruction copy = (VWRollbackInstruction) super.clone();
        // Copies the field list so changes to the copy's array do not reach the original. The
        // strings are shared.
        if (copy != null && nonRollbackFields != null)
            copy.nonRollbackFields = nonRollbackFields.clone();
        return copy;
    }
}
