package filenet.vw.api;

import filenet.vw.base.VWString;

import java.io.Serializable;
import java.util.Vector;

/**
 * An event a wait-for-event instruction waits on: a work object of a work class whose field
 * compares, with an operator, to a value expression.
 */
public final class VWEventDefinition implements Serializable, Cloneable
{
    private static final long serialVersionUID = 7572L;

    private VWWFEInstruction myInstruction = null;
    private String workClassName = null;
    private String operator = null;
    private String value = null;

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

    public String getOperator()
    {
        return operator;
    }

    public void setOperator(String theOperator)
    {
        operator = theOperator;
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
        theBuffer.append("\t\t\t\t<Event");
        if (workClassName != null)
            theBuffer.append(" WorkClassName=\"" + VWXMLHandler.toXMLString(workClassName) + "\"");
        if (operator != null)
            theBuffer.append(" Operator=\"" + VWXMLHandler.toXMLString(operator) + "\"");
        if (value != null)
            theBuffer.append(" Value=\"" + VWXMLHandler.toXMLString(value) + "\"");
        theBuffer.append("/>\n");
    }

    /** Appends the Event element of the XPDL form (same attributes). */
    public void toXPDL(String theIndent, StringBuffer theBuffer) throws VWException
    {
        if (theBuffer == null)
            throw new VWException("vw.api.VWEventDefinitionXPDLNullBuffer", "toXPDL buffer parameter cannot be null.");
        StringBuffer b = new StringBuffer();
        toXML(b);
        theBuffer.append(theIndent + b.toString().trim() + "\n");
    }

    /** An event needs a work class name, an operator and a value. */
    public void validate(VWSession theSession, VWWorkflowDefinition theWorkflow, Vector theErrors,
            VWCompoundStepDefinition theStep, int theInstructionId, int theIndex) throws VWException
    {
        if (theErrors == null)
            theErrors = new Vector();
        String missing = null;
        if (workClassName == null || workClassName.trim().length() == 0)
            missing = "WorkClassName";
        else if (operator == null || operator.trim().length() == 0)
            missing = "Operator";
        else if (value == null || value.trim().length() == 0)
            missing = "Value";
        if (missing == null)
            return;
        VWString theMessage = new VWString("vw.api.VWEventDefinitionMissingPart",
                "Event {0} of the wait for condition instruction has no {1}.", String.valueOf(theIndex + 1), missing);
        theErrors.addElement(new VWValidationError(VWValidationError.VALIDATION_TYPE_INSTRUCTION,
                VWValidationError.VALIDATION_LEVEL_ERROR, theStep == null ? null : theStep.getName(), missing,
                theMessage.toString(), (theStep == null || theStep.getMap() == null) ? null : theStep.getMap().getName(),
                theStep == null ? -1 : theStep.getStepId(), theInstructionId));
    }

    protected Object clone()
    {
        try
        {
            return super.clone();
        }
        catch (CloneNotSupportedException e)
        {
            return null;
        }
    }
}
