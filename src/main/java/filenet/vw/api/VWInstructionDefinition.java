package filenet.vw.api;

import java.io.Serializable;
import java.util.Vector;

/**
 * An instruction of a compound (system) step: its id (drawn from the same ids as the steps of
 * the map), its action (VWActionType) and the step that holds it.
 */
public abstract class VWInstructionDefinition extends VWMLABase implements Serializable, Cloneable
{
    private static final long serialVersionUID = 7564L;

    /** The id of the instruction, -1 when not assigned. */
    protected int instructionId = -1;
    /** The action, a VWActionType value. */
    protected int action = -1;
    /** The compound step holding the instruction. */
    protected VWCompoundStepDefinition myStep = null;

    /**
     * Skips the action check and leaves the id and action at -1 until they are set.
     */
    protected VWInstructionDefinition() throws VWException
    {
    }

    protected VWInstructionDefinition(VWCompoundStepDefinition theStep, int theInstructionId, int theAction)
            throws VWException
    {
        // The action is checked before any field is assigned.
        if (!VWActionType.isValid(theAction))
            throw new VWException("vw.api.VWInstructionDefinitionInvalidAction",
                    "The action {0} is not valid.", String.valueOf(theAction));
        myStep = theStep;
        instructionId = theInstructionId;
        action = theAction;
    }

    public int getInstructionId()
    {
        return instructionId;
    }

    protected void setInstructionId(int theInstructionId)
    {
        instructionId = theInstructionId;
    }

    /** The action (VWActionType). */
    public int getAction()
    {
        return action;
    }

    protected void setAction(int theAction) throws VWException
    {
        // An invalid action throws and leaves the current action unchanged.
        if (!VWActionType.isValid(theAction))
            throw new VWException("vw.api.VWInstructionDefinitionInvalidAction",
                    "The action {0} is not valid.", String.valueOf(theAction));
        action = theAction;
    }

    /** The compound step holding the instruction. */
    public VWCompoundStepDefinition getStep()
    {
        return myStep;
    }

    protected void setMyStepReference(VWCompoundStepDefinition theStep)
    {
        myStep = theStep;
    }

    /** The session of the workflow holding the instruction, may be null. */
    protected VWSession getSession() throws VWException
    {
        // The holding step's session takes precedence; the base class's session is used only when
        // there is no step.
        if (myStep != null)
            return myStep.getSession();
        return super.getSession();
    }

    /** Appends the XML form of the instruction. */
    public abstract void toXML(StringBuffer theBuffer) throws VWException;

    /** Adds the problems of the instruction to the error list. */
    public abstract void validate(VWSession theSession, Vector theErrors, VWCompoundStepDefinition theStep)
            throws VWException;

    public String toString()
    {
        // Shows the action name, not the instruction id.
        return VWActionType.typeToString(action);
    }

    protected Object clone()
    {
        try
        {
            // Shallow copy: the clone shares the holding step with the original.
            return super.clone();
        }
        catch (CloneNotSupportedException e)
        {
            return null;
        }
    }
}
