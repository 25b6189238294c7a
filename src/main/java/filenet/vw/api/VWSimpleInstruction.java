/*
 * Holds one compound-step instruction as an action code plus an optional array of string
 * parameters, and writes it as an XML Instruction element. validate first checks the parameter
 * count for the action. When the step belongs to a map of a workflow, it then checks that a call
 * names a known map or instruction sheet, and that assign parameters come in pairs that each
 * compile. Each problem is appended to the error list as a VWValidationError.
 */
package filenet.vw.api;

import filenet.vw.base.VWString;
import filenet.vw.base.exprcomp.VWCompiledExpr;
import filenet.vw.base.exprcomp.VWExpr;

import java.io.Serializable;
import java.util.Vector;

/**
 * An instruction of a compound step that is its action and a list of string parameters
 * (expressions, names): assign (pairs of field and expression), call (a map name), delay,
 * the timer, checkpoint, log, execute and create instructions, terminate and no-op.
 */
public final class VWSimpleInstruction extends VWInstructionDefinition implements Serializable
{
    private static final long serialVersionUID = 7565L;

    /** The parameters of the instruction, may be null. */
    private String[] params = null;

    protected VWSimpleInstruction() throws VWException
    {
        super();
    }

    protected VWSimpleInstruction(VWCompoundStepDefinition theStep, int theInstructionId, int theAction,
            String[] theParams) throws VWException
    {
        super(theStep, theInstructionId, theAction);
        // Keeps the caller's array itself, so later changes to its elements show through getParams
        // and toXML.
        params = theParams;
    }

    /** The parameters, or null when there are none. */
    public String[] getParams()
    {
        return params;
    }

    public void setParams(String[] theParams)
    {
        params = theParams;
    }

    /**
     * Appends an Instruction element with the id and action, and one Expression element per
     * parameter.
     */
    public void toXML(StringBuffer theBuffer) throws VWException
    {
        final String ATTRIB_INDENT = "\t\t\t\t";
        if (theBuffer == null)
            throw new VWException("vw.api.VWSimpleInstructionNullBuffer", "buffer parameter cannot be null.");

        theBuffer.append("\t\t\t<Instruction\n");
        theBuffer.append(ATTRIB_INDENT + "Id=\"" + Integer.toString(getInstructionId()) + "\"\n");
        theBuffer.append(ATTRIB_INDENT + "Action=\"" + VWActionType.typeToString(getAction()) + "\"");
        // No parameters gives a self-closing element with only the Id and Action attributes and no
        // closing tag.
        if (params == null || params.length == 0)
        {
            theBuffer.append("/>\n");
            return;
        }
        theBuffer.append(">\n");
        for (int i = 0; i < params.length; i++)
        {
            // A null parameter is written as an empty Val attribute; other text goes through
            // toXMLString before quoting.
            theBuffer.append(ATTRIB_INDENT + "<Expression Val=\""
                    + VWXMLHandler.toXMLString(params[i] == null ? "" : params[i]) + "\" />\n");
        }
        theBuffer.append("\t\t\t</Instruction>\n");
    }

    private void addError(Vector theErrors, VWCompoundStepDefinition theStep, String theInfo, VWString theMessage)
    {
        // The map name is null when the step has no map; the step id and this instruction's id
        // locate the error.
        theErrors.addElement(new VWValidationError(VWValidationError.VALIDATION_TYPE_INSTRUCTION,
                VWValidationError.VALIDATION_LEVEL_ERROR, theStep.getName(), theInfo, theMessage.toString(),
                theStep.getMap() == null ? null : theStep.getMap().getName(), theStep.getStepId(),
                getInstructionId()));
    }

    /**
     * Checks the number of parameters the action takes, that a called map exists, and that
     * the expressions of an assign instruction come in pairs and compile.
     */
    public void validate(VWSession theSession, Vector theErrors, VWCompoundStepDefinition theStep)
            throws VWException
    {
        // A null list is swapped for a fresh one so addError can always append.
        if (theErrors == null)
            theErrors = new Vector();
        if (theStep == null)
            theStep = getStep();
        String actionName = VWActionType.typeToString(getAction());
        int count = params == null ? 0 : params.length;
        int expected = VWActionType.numberOfParameters(getAction());

        // A negative expected count skips this check. On a mismatch only this error is reported,
        // and the later checks, which index params directly, are not run.
        if (expected >= 0 && count != expected)
        {
            addError(theErrors, theStep, actionName, new VWString("vw.api.VWSimpleInstructionWrongParamCount",
                    "The {0} instruction takes {1} parameter(s), found {2}.", actionName,
                    String.valueOf(expected), String.valueOf(count)));
            return;
        }

        VWWorkflowDefinition wf = (theStep.getMap() == null) ? null : theStep.getMap().getWorkflow();
        // Without a map and its workflow there are no names or signatures to check against, so
        // validation ends here.
        if (wf == null)
            return;

        if (getAction() == 5)
        {
            // The call target passes if it is a map of this workflow, or else an instruction sheet
            // of the base work class signature; a null target always fails.
            if (params[0] == null || !wf.isExistingMapName(params[0]))
            {
                VWWorkflowSignature baseSig = wf.getBaseWorkclassSignature();
                if (baseSig == null || params[0] == null || !baseSig.isInstructionSheetName(params[0]))
                    addError(theErrors, theStep, params[0], new VWString("vw.api.VWSimpleInstructionCallMapNotExist",
                            "The call instruction refers to a non-existent map (\"{0}\").", params[0]));
            }
        }
        else if (getAction() == 0)
        {
            // An odd count is reported once and no expression is compiled.
            if (count % 2 != 0)
            {
                addError(theErrors, theStep, actionName, new VWString("vw.api.VWSimpleInstructionAssignOdd",
                        "The assign instruction needs pairs of field and expression, found {0} parameter(s).",
                        String.valueOf(count)));
                return;
            }
            for (int i = 0; i < count; i++)
            {
                VWCompiledExpr compRes = new VWCompiledExpr();
                // The boolean is true for the second item of each pair; for example, four
                // parameters at indexes 0 to 3 pass false, true, false, true.
                String[] errs = VWExpr.compileVWExpr(params[i], wf.getWorkflowSignature(),
                        wf.getBaseWorkclassSignature(), null, null, (i % 2) == 1, compRes);
                if (errs != null)
                {
                    // Each message from the compiler becomes its own error, tagged with the
                    // parameter text.
                    for (int j = 0; j < errs.length; j++)
                        addError(theErrors, theStep, params[i], new VWString("vw.api.VWSimpleInstructionSyntaxError",
                                "Instruction expression parsing error, ({0})", errs[j]));
                }
            }
        }
    }

    protected Object clone()
    {
        VWSimpleInstruction copy = (VWSimpleInstruction) super.clone();
        // Gives the copy its own array, so setting a parameter of one instruction leaves the
        // other's alone; the strings are immutable and can be shared.
        if (copy != null && params != null)
            copy.params = params.clone();
        return copy;
    }
}
