/*
 * Holds one event condition of a wait instruction and writes it out as an Event element. toXML
 * writes each non-null attribute and, when there are assignments, one Assign child per row. toXPDL
 * reuses that output with new indentation, and validate records the first missing part it finds as
 * a validation error. The setters store values without checks, so validate is what enforces
 * completeness.
 */
package filenet.vw.api;

import filenet.vw.base.VWString;

import java.io.Serializable;
import java.util.Vector;

/**
 * An event a wait-for-event instruction waits on: a work object of a work class for which a
 * condition holds (a comparison operator and a value expression). When the event comes, the
 * assignments (pairs of field and expression) are made and a map may be called.
 */
public final class VWEventDefinition implements Serializable, Cloneable
{
    private static final long serialVersionUID = 7572L;

    private VWWFEInstruction myInstruction = null;
    private String workClassName = null;
    private String operator = null;
    private String value = null;
    /**
     * Each row needs at least two entries because toXML reads [i][0] and [i][1]; a shorter row
     * throws ArrayIndexOutOfBoundsException.
     */
    private String[][] assignments = null;
    private String callISName = null;

    /**
     * Leaves every part null, which toXML writes as a bare Event element and validate reports as a
     * missing WorkClassName.
     */
    protected VWEventDefinition()
    {
    }

    protected VWEventDefinition(VWWFEInstruction theInstruction, String theWorkClassName, String theOperator,
            String theValue)
    {
        myInstruction = theInstruction;
        workClassName = theWorkClassName;
        operator = theOperator;
        value = theValue;
    }

    public String getWorkClassName()
    {
        return workClassName;
    }

    public void setWorkClassName(String theName)
    {
        workClassName = theName;
    }

    public String getComparisonOperator()
    {
        return operator;
    }

    /** The assignments made when the event comes: [i][0] field, [i][1] expression. */
    public String[][] getAssignments()
    {
        return assignments;
    }

    public void setAssignments(String[][] theAssignments)
    {
        // The array is stored by reference, so later changes the caller makes to it show up in the
        // XML.
        assignments = theAssignments;
    }

    /** The map called when the event comes, may be null. */
    public String getCallISName()
    {
        return callISName;
    }

    public void setCallISName(String theMapName)
    {
        callISName = theMapName;
    }

    public String getValue()
    {
        return value;
    }

    public void setValue(String theValue)
    {
        value = theValue;
    }

    /** Appends an Event element. */
    public void toXML(StringBuffer theBuffer) throws VWException
    {
        if (theBuffer == null)
            throw new VWException("vw.api.VWEventDefinitionNullBuffer", "buffer parameter cannot be null.");
        // The fixed four-tab indent places the element inside its instruction, and toXPDL trims it
        // away.
        theBuffer.append("\t\t\t\t<Event");
        if (workClassName != null)
            theBuffer.append(" WorkClassName=\"" + VWXMLHandler.toXMLString(workClassName) + "\"");
        if (operator != null)
            theBuffer.append(" Operator=\"" + VWXMLHandler.toXMLString(operator) + "\"");
        if (value != null)
            theBuffer.append(" Value=\"" + VWXMLHandler.toXMLString(value) + "\"");
        if (callISName != null)
            theBuffer.append(" CallIS=\"" + VWXMLHandler.toXMLString(callISName) + "\"");
        // With no assignment rows the element is self-closed, e.g. <Event WorkClassName="W"/>.
        if (assignments == null || assignments.length == 0)
        {
            theBuffer.append("/>\n");
            return;
        }
        theBuffer.append(">\n");
        for (int i = 0; i < assignments.length; i++)
            theBuffer.append("\t\t\t\t\t<Assign LVal=\"" + VWXMLHandler.toXMLString(assignments[i][0]) + "\" RVal=\""
                    + VWXMLHandler.toXMLString(assignments[i][1]) + "\" />\n");
        theBuffer.append("\t\t\t\t</Event>\n");
    }

    /** Appends the Event element of the XPDL form (same attributes). */
    public void toXPDL(String theIndent, StringBuffer theBuffer) throws VWException
    {
        if (theBuffer == null)
            throw new VWException("vw.api.VWEventDefinitionXPDLNullBuffer", "toXPDL buffer parameter cannot be null.");
        // Writes to a scratch buffer so that each line can lose its fixed tabs to trim and take
        // theIndent in their place; for example, a four-tab Event line with an indent of two
        // spaces becomes two spaces plus the element.
        StringBuffer b = new StringBuffer();
        toXML(b);
        String[] lines = b.toString().split("\n");
        for (int i = 0; i < lines.length; i++)
            theBuffer.append(theIndent + lines[i].trim() + "\n");
    }

    /** An event needs a work class name, an operator and a value. */
    public void validate(VWSession theSession, VWWorkflowDefinition theWorkflow, Vector theErrors,
            VWCompoundStepDefinition theStep, int theInstructionId, int theIndex) throws VWException
    {
        // A null vector is replaced locally, so any error found here does not reach the caller.
        if (theErrors == null)
            theErrors = new Vector();
        // Only the first missing part is reported, checked in the order WorkClassName, Operator,
        // Value, and blank or whitespace-only text counts as missing.
        String missing = null;
        if (workClassName == null || workClassName.trim().length() == 0)
            missing = "WorkClassName";
        else if (operator == null || operator.trim().length() == 0)
            missing = "Operator";
        else if (value == null || value.trim().length() == 0)
            missing = "Value";
        // CallIS is checked only when the other parts are present and a workflow is given; it
        // passes when it names a map of the workflow or an instruction sheet of the base work
        // class signature.
        if (missing == null && callISName != null && callISName.length() > 0 && theWorkflow != null
                && !theWorkflow.isExistingMapName(callISName) && (theWorkflow.getBaseWorkclassSignature() == null
                    || !theWorkflow.getBaseWorkclassSignature().isInstructionSheetName(callISName)))
            missing = "CallIS";
        if (missing == null)
            return;
        // theIndex is zero-based, so index 0 is shown as Event 1.
        VWString theMessage = new VWString("vw.api.VWEventDefinitionMissingPart",
                "Event {0} of the wait for condition instruction has no {1}.", String.valueOf(theIndex + 1), missing);
        // Without a step, the error carries null step and map names and a step id of -1.
        theErrors.addElement(new VWValidationError(VWValidationError.VALIDATION_TYPE_INSTRUCTION,
                VWValidationError.VALIDATION_LEVEL_ERROR, theStep == null ? null : theStep.getName(), missing,
                theMessage.toString(), (theStep == null || theStep.getMap() == null) ? null : theStep.getMap().getName(),
                theStep == null ? -1 : theStep.getStepId(), theInstructionId));
    }

    protected Object clone()
    {
        try
        {
            // Makes a shallow copy, so the clone shares the assignments array with this object.
            return super.clone();
        }
        catch (CloneNotSupportedException e)
        {
            return null;
        }
    }
}
