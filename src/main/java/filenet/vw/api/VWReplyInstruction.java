/*
 * Models one reply instruction of a workflow step. It holds the partner link and operation being
 * answered, an optional fault name, and the reply content, given either as a list of web service
 * parameters or as a message expression, schema name or element name, plus an optional correlation
 * set. Setting the partner link name keeps that partner link's list of reply references in step
 * with this object. validate checks the stored settings against the owning map's workflow and base
 * workclass signature and appends a VWValidationError for each problem instead of throwing. toXML
 * and toXPDL write the same state as two different XML forms into a caller-supplied StringBuffer,
 * and each parameter writes its own part.
 */
package filenet.vw.api;

import filenet.vw.base.VWString;
import filenet.vw.base.exprcomp.VWCompiledExpr;
import filenet.vw.base.exprcomp.VWExpr;

import java.io.Serializable;
import java.util.Vector;

/**
 * Defines a reply instruction, which returns a response to a partner link operation. The response
 * is built from parameters, a message expression or a schema/element reference, or it specifies a
 * fault.
 */
public class VWReplyInstruction extends VWInstructionDefinition implements Serializable, IVWHasWSParameterDefs {

    /* File version information */
    public static String _get_FILE_DATE() {
        // Returns a fixed keyword string for file metadata; no other method in this class reads
        // it.
        return "$Date:   07 Oct 2008 12:22:20  $";
    }

    public static String _get_FILE_AUTHOR() {
        return "$Author:   jsmith  $";
    }

    public static String _get_FILE_REVISION() {
        return "$Revision:   1.46  $";
    }

    /**
     * Fixed serialization version; if it differs from the one stored with serialized instances,
     * Java deserialization of those instances fails.
     */
    private static final long serialVersionUID = 7480L;

    /**
     * Name of the partner link being answered; only setPartnerLinkName assigns it, so the partner
     * link's reply references stay consistent with this value.
     */
    private String m_PartnerLinkName = null;
    private String m_OperationName = null;
    /**
     * Null means no fault; validate accepts a fault name as reply content on its own but rejects
     * it together with parameters.
     */
    private String m_FaultName = null;
    /**
     * Expression text that, when validate compiles it, must yield a single string or XML value;
     * null means no message expression.
     */
    private String m_MessageExpr = null;
    /**
     * Schema name that validate looks up first in the workflow and then in the base workclass
     * signature.
     */
    private String m_MessageFromSchemaName = null;
    /**
     * Written as messageFromElement in toXML and as an Element-sourced actual parameter in toXPDL;
     * validate does not check it.
     */
    private String m_MessageFromElementName = null;

    /**
     * Managed only through m_ParametersHandler, which returns the array to keep after each
     * addition; null means no parameters exist yet.
     */
    private VWWebServiceParameterDefinition[] m_Parameters = null; // Array of parameters in reply,
    // if parameters are specified
    // in the reply step
    private VWArrayHandler m_ParametersHandler = new VWArrayHandler();

    /**
     * Optional; toXML and toXPDL emit a correlationSet element only when this is non-null.
     */
    private String m_CorrelationSetName = null;
    /**
     * Rows of {property name, query}; setCorrelationSetProperties makes sure each row has exactly
     * two non-null entries before storing.
     */
    private String[][] m_CorrelationSetProperties = null;
    /**
     * Emitted as hasAttachments="true" only when set; false leaves the attribute out of both XML
     * forms.
     */
    private boolean m_HasAttachments = false;

    /**
     * Base constructor
     * 
     * @param CompStep
     * @param theInstructionId
     * @throws VWException
     */
    protected VWReplyInstruction(VWCompoundStepDefinition CompStep, int theInstructionId) throws VWException {
        // Passes a fixed action code to the superclass; toString and both serializers render that
        // inherited action through VWActionType.
        super(CompStep, theInstructionId, 41);
    }


    /**
     * Convenience constructor
     * 
     * @param CompStep
     * @param theInstructionId
     * @throws VWException
     */
    protected VWReplyInstruction(VWCompoundStepDefinition CompStep, int theInstructionId, String thePartnerLinkName,
            String theOperationName) throws VWException {
        super(CompStep, theInstructionId, 41);
        // Goes through the setter so that, when the step already belongs to a map, this reply is
        // registered with the partner link of that name.
        this.setPartnerLinkName(thePartnerLinkName);
        this.setOperationName(theOperationName);
    }


    /**
     * Sets the name of the fault that gets returned by this reply.
     * 
     * @param theName String
     * @throws VWException
     */
    public void setFaultName(String theName) throws VWException {
        // No check is made here; validate only tests whether the name is null.
        m_FaultName = theName;
    }


    /**
     * Returns the fault name previously assigned to this reply instruction.
     * 
     * @return Fault name
     * @throws VWException
     */
    public String getFaultName() throws VWException {
        return m_FaultName;
    }


    public String getMessageExpr() {
        return m_MessageExpr;
    }


    /**
     * Stored unchecked; syntax and result type are checked only by validate.
     */
    public void setMessageExpr(String theMessageExpr) throws VWException {
        m_MessageExpr = theMessageExpr;
    }


    /**
     * setPartnerLinkName Sets the name of the partnerlink element this step will use for its reply.
     * 
     * @param thePartnerLinkName
     */
    public void setPartnerLinkName(String thePartnerLinkName) throws VWException {

        // A non-empty new name moves the registration from the old partner link to the new one; a
        // null or empty name only unlinks from the old one.
        if (thePartnerLinkName != null && thePartnerLinkName.length() > 0) {
            // Without a map there is no workflow to update, so only the field changes;
            // addMeToMyPartnerLinkReferences performs the registration once a map is present. For
            // example, renaming from "A" to "B" removes this from A's reply references and adds it
            // to B's; a name the workflow does not define is stored without being registered
            // anywhere.
            if (getStep().getMap() != null) {
                // remove this reply instruction from the list of reply steps attached to
                // the old partner link
                if (m_PartnerLinkName != null && m_PartnerLinkName.length() > 0
                        && getStep().getMap().getWorkflow().isExistingPartnerLinkName(m_PartnerLinkName))
                    getStep().getMap().getWorkflow().getPartnerLink(m_PartnerLinkName).removeReplyStepRef(this);

                // add this reply instruction to the list of reply steps attached to the
                // new partner link
                if (getStep().getMap().getWorkflow().isExistingPartnerLinkName(thePartnerLinkName))
                    getStep().getMap().getWorkflow().getPartnerLink(thePartnerLinkName).addReplyStepRef(this);
            }
        } else if (m_PartnerLinkName != null && m_PartnerLinkName.length() > 0
                && getStep().getMap().getWorkflow().isExistingPartnerLinkName(m_PartnerLinkName)) {
            // remove this reply instruction from the list of reply steps attached to
            // the old partner link
            getStep().getMap().getWorkflow().getPartnerLink(m_PartnerLinkName).removeReplyStepRef(this);
        }
        // Assigned last and unconditionally, so the stored name changes even when neither the old
        // nor the new partner link was found.
        m_PartnerLinkName = thePartnerLinkName;
    }


    /**
     * getPartnerLinkName Gets the name of the partnerlink element for this reply.
     */
    public String getPartnerLinkName() {
        return m_PartnerLinkName;
    }


    /**
     * setOperationName Sets the name of the operation this step will use for its reply.
     */
    public void setOperationName(String theOperationName) throws VWException {
        // No check is made here; validate reports null and empty operation names alike.
        m_OperationName = theOperationName;
    }


    /**
     * getOperationName Gets the name of the operation this step will use for its reply.
     */
    public String getOperationName() {
        return m_OperationName;
    }


    /**
     * Establishes a new parameter definition.
     * 
     * @param theName Name of the parameter.
     * @param theValue Value of the parameter.
     * @param theType Type of the parameter.
     * @param theIsArray True if value of the parameter is an array instance, False otherwise.
     * @return The newly created parameter.
     * @exception VWException Thrown on errors.
     */
    public VWWebServiceParameterDefinition createParameter(String theName, String theValue, int theType,
            boolean theIsArray) throws VWException {
        VWWebServiceParameterDefinition newParameter;

        // Builds the definition with this instruction as its owner; validate later requires the
        // sequence numbers across all parameters to form 0 to n-1 without gaps or duplicates.
        newParameter = new VWWebServiceParameterDefinition(this, theName, 1,
                theType, theIsArray, theValue);

        // addElementToArray returns the array to keep, and assigning it back is what makes the new
        // parameter visible to the getters and serializers.
        m_Parameters = (VWWebServiceParameterDefinition[]) m_ParametersHandler.addElementToArray(m_Parameters,
                newParameter);

        return newParameter;
    }


    /**
     * Deletes an existing parameter definition with the specified sequence number.
     * 
     * @param theSequenceNumber Ordinal number of the parameter to be deleted.
     * @exception VWException Thrown on errors.
     */
    public void deleteParameter(int theSequenceNumber) throws VWException {
        // Finds the array index of the parameter whose m_Sequence field equals the given number,
        // so the lookup is by sequence number, not array position; -1 means no parameter matched.
        int index = m_ParametersHandler.getIndexFromIntFieldValue(m_Parameters, "m_Sequence", theSequenceNumber);
        if (index == -1)
            throw new VWException("vw.api.VWReplyInstructionParameterNotFound",
                    "No parameter found with sequence number equal to {0} in reply instruction.", String
                    .valueOf(theSequenceNumber));
        m_ParametersHandler.deleteElementFromArray(m_Parameters, index);
    }


    /**
     * Deletes all existing parameter definitions from this reply instruction.
     * 
     * @exception VWException Thrown on errors.
     */
    public void deleteAllParameters() throws VWException {
        // Replaces the handler as well as clearing the array, so both start over as they do at
        // construction.
        m_ParametersHandler = new VWArrayHandler();
        m_Parameters = null;
    }


    /**
     * Gets an existing parameter definition with the specified sequence number.
     * 
     * @param theSequenceNumber Ordinal number of the parameter to be retrieved.
     * @return The retrieved parameter definition.
     * @exception VWException Thrown on errors.
     */
    public VWWebServiceParameterDefinition getParameterDefinition(int theSequenceNumber) throws VWException {
        // Same sequence-number lookup as deleteParameter; a missing number is reported by throwing
        // rather than by returning null, which validate's lookups rely on.
        int index = m_ParametersHandler.getIndexFromIntFieldValue(m_Parameters, "m_Sequence", theSequenceNumber);
        if (index == -1)
            throw new VWException("vw.api.VWReplyInstructionParameterNotFound",
                    "No parameter found with sequence number equal to {0} in reply instruction.", String
                    .valueOf(theSequenceNumber));
        // Returns the stored definition itself, so changes made through it, such as to its lexical
        // level, apply to this instruction.
        return m_Parameters[index];
    }


    /**
     * Retrieves all currently defined parameters for this reply instruction.
     * 
     * @return A list of parameter definitions referenced by this reply instruction.
     * @exception VWException Thrown on errors.
     */
    public VWWebServiceParameterDefinition[] getParameterDefinitions() throws VWException {
        // Goes through the handler rather than returning the field directly; validate and both
        // serializers treat a null result as having no parameters.
        return (VWWebServiceParameterDefinition[]) m_ParametersHandler.getElements(m_Parameters);
    }


    public String toString() {
        // Describes the instruction only by its action name, not by its partner link or operation.
        String retVal = "";
        try {
            // Any exception from the conversion is swallowed, so an unknown action yields an empty
            // string instead of a failure.
            retVal = VWActionType.typeToString(action);
        } catch (Exception e) {
        }
        return retVal;
    }


    public void setHasAttachments(boolean theHasAttachmentsFlag) throws VWException {
        m_HasAttachments = theHasAttachmentsFlag;
    }


    public boolean getHasAttachments() {
        return m_HasAttachments;
    }


    /**
     * Validates the reply instruction, adding any validation errors found to the vector.
     * 
     * @see VWWebServiceParameterDefinition#validate
     */
    public void validate(VWSession theSession, Vector EDefVector, VWCompoundStepDefinition myStep) throws VWException {

        // Make sure the vector is valid
        if (EDefVector == null)
            EDefVector = new Vector();

        // Make sure partner link is valid
        if (m_PartnerLinkName == null
                || (myStep.getMap().getWorkflow().isExistingPartnerLinkName(m_PartnerLinkName) == false && (myStep
                        .getMap().getWorkflow().getBaseWorkclassSignature() == null || myStep
                        .getMap().getWorkflow().getBaseWorkclassSignature().isPartnerlinkName(m_PartnerLinkName) == false))) {
            // Bad partner link in reply instruction
            VWString theMessage = new VWString("vw.api.VWReplyInstructionBadPartnerLinkName",
                    "Partner link name, {0}, is not the name of a partner link in this workflow definition.",
                    m_PartnerLinkName);
            // A null name, or one found neither among the workflow's partner links nor in the base
            // workclass signature (when there is one), is reported; errors go into EDefVector,
            // which was replaced by a local vector when null so these appends need no null check.
            VWValidationError theError = new VWValidationError(
                    VWValidationError.VALIDATION_TYPE_INSTRUCTION,
                    VWValidationError.VALIDATION_LEVEL_ERROR,
                    myStep.getName(), VWActionType.typeToString(action), theMessage.toString(), myStep.getMap()
                    .getName(), myStep.getStepId(), this.instructionId);
            // Problems are appended, not thrown, so validate keeps going and reports every problem
            // in one pass.
            EDefVector.addElement(theError);
        }

        // Make sure operation name is valid
        if (m_OperationName == null || m_OperationName.length() == 0) {
            // Bad operation name
            VWString theMessage = new VWString("vw.api.VWReplyInstructionBadOperationName",
                    "Operation name is null or empty");
            // Null and empty operation names are treated alike.
            VWValidationError theError = new VWValidationError(VWValidationError.VALIDATION_TYPE_INSTRUCTION,
                    VWValidationError.VALIDATION_LEVEL_ERROR,
                    myStep.getName(), VWActionType.typeToString(action), theMessage.toString(), myStep.getMap()
                    .getName(), myStep.getStepId(), this.instructionId);
            EDefVector.addElement(theError);
        }

        // Check the syntax of the expressions defined in the message, if a message is defined
        if (m_MessageExpr != null) {
            // compRes receives the compiled result type and array flag; they are read below only
            // when compilation produced no error strings.
            VWCompiledExpr compRes = new VWCompiledExpr();
            // Compiles against both the workflow signature and the base workclass signature, so
            // fields from either may appear in the expression.
            String[] theErrorStrings = VWExpr.compileVWExpr(m_MessageExpr, myStep.getMap().getWorkflow()
                    .getWorkflowSignature(), myStep.getMap().getWorkflow().getBaseWorkclassSignature(), null,
                    null,
                    true,
                    compRes);

            // Each compiler message becomes its own validation error, which carries the expression
            // text where the other errors carry the action name.
            if (theErrorStrings != null) {
                int errorCount = theErrorStrings.length;
                for (int i = 0; i < errorCount; i++) {
                    VWString theMessage = new VWString("vw.api.VWReplyInstructionSyntaxErrorInMessageExpr",
                            "Syntax error in message expression of reply instruction (expected string expression) : {0}",
                            theErrorStrings[i]);
                    VWValidationError theError = new VWValidationError(VWValidationError.VALIDATION_TYPE_INSTRUCTION, VWValidationError.VALIDATION_LEVEL_ERROR,
                            myStep.getName(), m_MessageExpr, theMessage.toString(), myStep.getMap().getName(),
                            myStep.getStepId(), this.instructionId);
                    EDefVector.addElement(theError);
                }
            } else if (compRes.getResultIsArray() || ((compRes.getResultType() != VWFieldType.FIELD_TYPE_STRING) &&
                    (compRes.getResultType() != VWFieldType.FIELD_TYPE_XML))) {
                // Reached only after a clean compile: arrays and any scalar type other than string
                // or XML fail; an integer array result, for example, reports the integer type name
                // followed by "[ ]".
                VWString theMessage = new VWString("vw.api.VWReplyInstructionMessageNotString",
                        "Message expression parameter must be an string expression, found a {0}.", VWFieldType
                        .typeToString(compRes.getResultType())
                        + (compRes.getResultIsArray() ? "[ ]" : ""));
                VWValidationError theError = new VWValidationError(VWValidationError.VALIDATION_TYPE_INSTRUCTION, VWValidationError.VALIDATION_LEVEL_ERROR,
                        myStep.getName(), m_MessageExpr, theMessage.toString(), myStep.getMap().getName(),
                        myStep.getStepId(), this.instructionId);
                EDefVector.addElement(theError);
            }
        }

        // Make sure all parameters are valid
        VWWebServiceParameterDefinition p[] = this.getParameterDefinitions();
        if (p != null) {
            for (int i = 0; i < p.length; i++) {
                // Each parameter appends its own errors first; the name check below is added on
                // top of them.
                p[i].validate(EDefVector, myStep);
                // Names that isValidWebServiceParamName rejects are reported as containing spaces
                // or colons, as the message says.
                if (VWFieldType.isValidWebServiceParamName(p[i].getName()) == false) {
                    VWString theMessage = new VWString(
                            "vw.api.VWReplyInstructionParamInValidWebServiceParamName",
                            "Reply instruction parameter named \"{0}\" contains space(s) or colon(s).", p[i].getName());
                    VWValidationError theError = new VWValidationError(VWValidationError.VALIDATION_TYPE_INSTRUCTION, VWValidationError.VALIDATION_LEVEL_ERROR,
                            myStep.getName(), VWActionType.typeToString(action), theMessage.toString(), myStep
                            .getMap().getName(), myStep.getStepId(), this.instructionId);
                    EDefVector.addElement(theError);
                }
            }
        }

        // Make sure there are no duplicate sequence numbers
        if (p != null) {
            // Marks which of the sequence numbers 0 to n-1 are taken; for n parameters exactly
            // that range is valid, and the bound check below also keeps the array index in range.
            boolean seqNumFound[] = new boolean[p.length];
            for (int i = 0; i < p.length; i++) {
                if (p[i].getSequenceNumber() >= 0 && p[i].getSequenceNumber() < p.length) {
                    // Example with three parameters numbered 0, 2, 2: the second 2 is reported as
                    // a duplicate, naming the parameter that getParameterDefinition returns for 2;
                    // a number of 3 would instead be reported as out of range.
                    if (seqNumFound[p[i].getSequenceNumber()] == true) {
                        VWString theMessage = new VWString(
                                "vw.api.VWReplyInstructionDuplicateSeqNumber",
                                "Reply instruction parameter named {0} has sequence number {1}, which is already in use by parameter named {2} in this reply instruction.",
                                p[i].getName(), String.valueOf(p[i].getSequenceNumber()),
                                getParameterDefinition(p[i].getSequenceNumber()).getName());
                        VWValidationError theError = new VWValidationError(
                                VWValidationError.VALIDATION_TYPE_INSTRUCTION,
                                VWValidationError.VALIDATION_LEVEL_ERROR,
                                myStep.getName(), VWActionType.typeToString(action), theMessage.toString(), myStep
                                .getMap().getName(), myStep.getStepId(), this.instructionId);
                        EDefVector.addElement(theError);
                    } else
                        seqNumFound[p[i].getSequenceNumber()] = true;
                } else {
                    VWString theMessage = new VWString(
                            "vw.api.VWReplyInstructionParamSeqNumberOutOfRange",
                            "Reply instruction parameter named {0} has sequence number {1}, which outside the range 0-{2}.",
                            p[i].getName(), String.valueOf(p[i].getSequenceNumber()), String.valueOf(p.length));
                    VWValidationError theError = new VWValidationError(
                            VWValidationError.VALIDATION_TYPE_INSTRUCTION,
                            VWValidationError.VALIDATION_LEVEL_ERROR,
                            myStep.getName(), VWActionType.typeToString(action), theMessage.toString(), myStep
                            .getMap().getName(), myStep.getStepId(), this.instructionId);
                    EDefVector.addElement(theError);
                }
            }
            // Any number from 0 to n-1 that was never seen is a gap; in the 0, 2, 2 example,
            // number 1 is reported here.
            for (int i = 0; i < p.length; i++) {
                if (!seqNumFound[i]) {
                    VWString theMessage = new VWString(
                            "vw.api.VWReplyInstructionParamGapInSeqNumber",
                            "Reply instruction sequence number {0}, should occur in the parameters of this reply instruction but no parameter was found with that sequence number.",
                            String.valueOf(i));
                    VWValidationError theError = new VWValidationError(
                            VWValidationError.VALIDATION_TYPE_INSTRUCTION,
                            VWValidationError.VALIDATION_LEVEL_ERROR,
                            myStep.getName(), VWActionType.typeToString(action), theMessage.toString(), myStep
                            .getMap().getName(), myStep.getStepId(), this.instructionId);
                    EDefVector.addElement(theError);
                }
            }
        }

        // Make sure value of lexical level is valid.
        if (p == null || p.length == 0) {
            // Nothing to check without parameters
        } else if (p[0].getLexicalLevel() != 0
                && p[0].getLexicalLevel() != 1) {
            // Only the parameter at array position 0 is checked, and its level must be 0 or 1; the
            // message then looks up sequence number 0, and a failed lookup is caught so that the
            // placeholder name and the level "unknown" are used.
            VWWebServiceParameterDefinition pDef = null;
            try {
                pDef = getParameterDefinition(0);
            } catch (Exception e) {
            }
            VWString theMessage = new VWString(
                    "vw.api.VWReplyInstructionParamSeqNumberZeroArrayNotLexLvlZero",
                    "Reply instruction parameter named, {0}, with sequence number 0, must have lexical level 0 or 1, found lexical level {1}.",
                    pDef != null ? pDef.getName() : "<< name not found - probably missing parameter with sequence number 0 >>", pDef != null ? String.valueOf(pDef.getLexicalLevel()) : "unknown");
            VWValidationError theError = new VWValidationError(VWValidationError.VALIDATION_TYPE_INSTRUCTION,
                    VWValidationError.VALIDATION_LEVEL_ERROR,
                    myStep.getName(), VWActionType.typeToString(action), theMessage.toString(), myStep.getMap()
                    .getName(), myStep.getStepId(), this.instructionId);
            EDefVector.addElement(theError);
        } else {
            // Every later parameter's level must lie between 0 and one more than the level of the
            // parameter whose sequence number is one lower; if that parameter has level 1, levels
            // 0 to 2 pass and 3 fails with the expected range "0 - 2".
            for (int i = 1; i < p.length; i++) {
                // If no parameter holds the preceding sequence number, getParameterDefinition
                // throws and the exception leaves validate, so this step depends on the sequence
                // numbers forming 0 to n-1.
                if (p[i].getLexicalLevel() < 0
                        || p[i].getLexicalLevel() > (getParameterDefinition(p[i].getSequenceNumber() - 1)
                                .getLexicalLevel() + 1)) {
                    VWString theMessage = new VWString("vw.api.VWReplyInstructionParamLexLvlInconsistency",
                            "Reply instruction parameter named, {0}, has lexical level {1}, expected lexical level in the range 0 - {2}.",
                            getParameterDefinition(i).getName() + " (seq. # "
                            + getParameterDefinition(i).getSequenceNumber() + ") ", String
                            .valueOf(getParameterDefinition(i).getLexicalLevel()), String
                            .valueOf(getParameterDefinition(p[i].getSequenceNumber() - 1)
                                    .getLexicalLevel()
                                    + 1));
                    VWValidationError theError = new VWValidationError(
                            VWValidationError.VALIDATION_TYPE_INSTRUCTION,
                            VWValidationError.VALIDATION_LEVEL_ERROR,
                            myStep.getName(), VWActionType.typeToString(action), theMessage.toString(),
                            myStep.getMap().getName(), myStep.getStepId(), this.instructionId);
                    EDefVector.addElement(theError);
                }
            }
        }

        // Can't have both parameters and an xml message
        if (p != null && p.length > 0 && m_MessageExpr != null) {
            // A message expression and parameters are alternative reply contents, so having both
            // is an error even when each is valid on its own.
            VWString theMessage = new VWString("vw.api.VWReplyInstructionInvalidParameterCombination",
                    "Reply instruction contains both parameters and a message.");
            VWValidationError theError = new VWValidationError(VWValidationError.VALIDATION_TYPE_INSTRUCTION,
                    VWValidationError.VALIDATION_LEVEL_ERROR,
                    myStep.getName(), VWActionType.typeToString(action), theMessage.toString(), myStep.getMap()
                    .getName(), myStep.getStepId(), this.instructionId);
            EDefVector.addElement(theError);
        }

        // Must have parameters, an xml message or a fault
        if (p == null && m_MessageExpr == null && m_FaultName == null) {
            // Schema and element names do not count here; only parameters, a message expression or
            // a fault name satisfy this check.
            VWString theMessage = new VWString("vw.api.VWReplyInstructionNoMessageNoParamsNoFault",
                    "Reply instruction contains neither parameters not an XML message, and it does not specify a Fault.");
            VWValidationError theError = new VWValidationError(VWValidationError.VALIDATION_TYPE_INSTRUCTION,
                    VWValidationError.VALIDATION_LEVEL_ERROR,
                    myStep.getName(), VWActionType.typeToString(action), theMessage.toString(), myStep.getMap()
                    .getName(), myStep.getStepId(), this.instructionId);
            EDefVector.addElement(theError);
        }

        // Can't have both parameters and a fault
        if (p != null && p.length > 0 && m_FaultName != null) {
            // Only a fault combined with parameters is rejected; a fault combined with a message
            // expression is not checked.
            VWString theMessage = new VWString(
                    "vw.api.VWReplyInstructionInvalidParameterFaultCombination",
                    "Reply instruction contains parameters, but it also specifies a fault, can do one of the other, but not both.");
            VWValidationError theError = new VWValidationError(VWValidationError.VALIDATION_TYPE_INSTRUCTION,
                    VWValidationError.VALIDATION_LEVEL_ERROR,
                    myStep.getName(), VWActionType.typeToString(action), theMessage.toString(), myStep.getMap()
                    .getName(), myStep.getStepId(), this.instructionId);
            EDefVector.addElement(theError);
        }

        // we want to make sure the schema that appears here is a schema which
        // is defined in this workflow or in the base workclass

        // if it doesn't exist, then add a validation error
        if (m_MessageFromSchemaName != null) {
            try {
                // getSchema reports a missing schema by throwing VWException; the catch turns that
                // into a second lookup in the base workclass signature instead of a failure.
                myStep.getMap().getWorkflow().getSchema(m_MessageFromSchemaName);
            } catch (VWException e) {
                // Reported only when there is no base workclass signature or it does not know the
                // name either.
                if (myStep.getMap().getWorkflow().getBaseWorkclassSignature() == null
                        || myStep.getMap().getWorkflow().getBaseWorkclassSignature().isSchemaName(
                                m_MessageFromSchemaName) == false) {
                    VWString theMessage = new VWString("vw.api.VWReplyInstructionBadSchema",
                            "Reply instruction has a schema name, {0}, which is not the name of a schema defined in this workflow definition.",
                            m_MessageFromSchemaName);
                    VWValidationError theError = new VWValidationError(
                            VWValidationError.VALIDATION_TYPE_INSTRUCTION,
                            VWValidationError.VALIDATION_LEVEL_ERROR,
                            myStep.getName(), VWActionType.typeToString(action), theMessage.toString(), myStep
                            .getMap().getName(), myStep.getStepId(), this.instructionId);
                    EDefVector.addElement(theError);
                }
            }
        }
    }


    /**
     * Writes XML representation of this data object into a specified buffer object.
     * 
     * @param theBuffer Buffer object to serialize this object into.
     * @exception VWException Thrown if buffer is null or other errors occur.
     */
    public void toXML(StringBuffer theBuffer) throws VWException {
        // Attribute lines are indented four tabs under the three-tab reply element; ATTRIB_INDENT
        // is widened for the correlation set and reset afterwards.
        final String ATTRIB_INDENT_TMPL = "\t\t\t\t";
        String ATTRIB_INDENT = ATTRIB_INDENT_TMPL;

        // Checked before anything is written, so the exception is the only effect of a null
        // buffer.
        if (theBuffer == null)
            throw new VWException("vw.api.VWReplyInstructionNullBuffer", "buffer parameter cannot be null.");

        // Start of the reply element
        theBuffer.append("\t\t\t<reply\n");

        // Each attribute goes on its own line, and the start tag stays open until the ">" that
        // follows the optional attributes.
        theBuffer.append(ATTRIB_INDENT + "Id=\"" + Integer.toString(getInstructionId()) + "\"\n");
        theBuffer.append(ATTRIB_INDENT + "Action=\"" + VWActionType.typeToString(getAction())
                + "\"\n");

        // Partner link and operation are always written, while the attributes below appear only
        // when set.
        theBuffer.append(ATTRIB_INDENT + "partnerLink=\"" + VWXMLHandler.toXMLString(m_PartnerLinkName)
                + "\"\n");
        theBuffer.append(ATTRIB_INDENT + "operation=\"" + VWXMLHandler.toXMLString(m_OperationName)
                + "\"\n");
        if (m_FaultName != null)
            theBuffer.append(ATTRIB_INDENT + "faultName=\"" + VWXMLHandler.toXMLString(m_FaultName)
                    + "\"\n");
        if (m_HasAttachments)
            theBuffer.append(ATTRIB_INDENT + "hasAttachments=\"true\"\n");

        if (m_MessageExpr != null)
            theBuffer.append(ATTRIB_INDENT + "message=\"" + VWXMLHandler.toXMLString(m_MessageExpr)
                    + "\"\n");
        if (m_MessageFromSchemaName != null)
            theBuffer.append(ATTRIB_INDENT + "messageFromSchema=\""
                    + VWXMLHandler.toXMLString(m_MessageFromSchemaName) + "\"\n");
        if (m_MessageFromElementName != null)
            theBuffer.append(ATTRIB_INDENT + "messageFromElement=\""
                    + VWXMLHandler.toXMLString(m_MessageFromElementName) + "\"\n");

        // Closes the start tag; parameters and the correlation set follow as child elements.
        theBuffer.append(">\n");

        // Each parameter writes its own element, in the order the handler returns them.
        VWWebServiceParameterDefinition[] p = this.getParameterDefinitions();
        if (p != null) {
            // Serialize all attached parameters
            for (int i = 0; i < p.length; i++)
                p[i].toXML(theBuffer);
        }

        // correlationSet is opened at the attribute indent, and its name line goes one tab deeper;
        // the property rows share that deeper indent.
        if (m_CorrelationSetName != null) {
            theBuffer.append(ATTRIB_INDENT + "<correlationSet\n");
            ATTRIB_INDENT += "\t";
            theBuffer.append(ATTRIB_INDENT + "name=\"" + VWXMLHandler.toXMLString(m_CorrelationSetName)
                    + "\">\n");
            if (m_CorrelationSetProperties != null) {
                for (int i = 0; i < m_CorrelationSetProperties.length; i++) {
                    // Writes index 0 of each row as the name and index 1 as the query;
                    // setCorrelationSetProperties guarantees both exist and are non-null.
                    theBuffer.append(ATTRIB_INDENT + "<property name=\""
                            + VWXMLHandler.toXMLString(m_CorrelationSetProperties[i][0].toString())
                            + "\" query=\""
                            + VWXMLHandler.toXMLString(m_CorrelationSetProperties[i][1].toString())
                            + "\" />\n");
                }
            }
            // Restores the base indent so the closing tag lines up with the opening one.
            ATTRIB_INDENT = ATTRIB_INDENT_TMPL;
            theBuffer.append(ATTRIB_INDENT + "</correlationSet>\n");
        }

        // End of the reply instruction
        theBuffer.append("\t\t\t</reply>\n");
    }


    /**
     * Writes XPDL representation of this data object into a specified buffer object.
     * 
     * @param indentA Indentation of the outermost element.
     * @param theBuffer Buffer object to serialize this object into.
     * @exception VWException Thrown if buffer is null or other errors occur.
     */
    public void toXPDL(String indentA, StringBuffer theBuffer) throws VWException {
        // Derives three deeper indent levels from the caller's indentA: A for TaskSend, B for its
        // children, C and D for content nested below them.
        String indentB = VWXMLHandler.incXMLIndent(indentA);
        String indentC = VWXMLHandler.incXMLIndent(indentB);
        String indentD = VWXMLHandler.incXMLIndent(indentC);

        // Checked after the indents are computed but before anything is written.
        if (theBuffer == null)
            throw new VWException("vw.api.VWReplyInstructionXPDLNullBuffer",
                    "toXPDL buffer parameter cannot be null.");

        theBuffer.append(indentA + "<TaskSend Implementation=\"WebService\">\n");

        VWWebServiceParameterDefinition[] parameters = getParameterDefinitions();
        // With no content of any kind, Message is written as an empty self-closing element.
        if (parameters == null && m_MessageExpr == null && m_MessageFromSchemaName == null
                && m_MessageFromElementName == null) {
            theBuffer.append(indentB + "<Message Id=\"Outgoing\"/>\n");
        } else {
            theBuffer.append(indentB + "<Message Id=\"Outgoing\">\n");

            theBuffer.append(indentC + "<ActualParameters>\n");

            // Parameters take precedence: when they exist, the message expression, schema name and
            // element name are not written even if set, so parameters plus a message expression
            // yield only the parameter entries.
            if (parameters != null) {
                // Serialize all attached parameters
                for (int i = 0; i < parameters.length; i++) {
                    parameters[i].toXPDL(indentD, theBuffer);
                }
            } else {
                // Without parameters, each of the three content sources that is set becomes its
                // own ActualParameter, whose Source attribute names its kind.
                if (m_MessageExpr != null)
                    theBuffer.append(indentD + "<fn:ActualParameter fn:Source=\"Expression\">"
                            + VWXMLHandler.toXMLString(m_MessageExpr) + "</fn:ActualParameter>\n");
                if (m_MessageFromSchemaName != null)
                    theBuffer.append(indentD + "<fn:ActualParameter fn:Source=\"Schema\">"
                            + VWXMLHandler.toXMLString(m_MessageFromSchemaName) + "</fn:ActualParameter>\n");
                if (m_MessageFromElementName != null)
                    theBuffer.append(indentD + "<fn:ActualParameter fn:Source=\"Element\">"
                            + VWXMLHandler.toXMLString(m_MessageFromElementName)
                            + "</fn:ActualParameter>\n");
            }

            theBuffer.append(indentC + "</ActualParameters>\n");

            theBuffer.append(indentB + "</Message>\n");
        }

        // Operation and partner link are always written; the partner is given role type MyRole.
        theBuffer.append(indentB + "<WebServiceOperation OperationName=\""
                + VWXMLHandler.toXMLString(m_OperationName) + "\">\n");

        theBuffer.append(indentC + "<Partner PartnerLinkId=\"" + VWXMLHandler.toXMLString(m_PartnerLinkName)
                + "\" RoleType=\"MyRole\"/>\n");

        theBuffer.append(indentB + "</WebServiceOperation>\n");

        // The start tag is left open so that the optional FaultName and hasAttachments attributes
        // can be appended on their own lines before ">".
        theBuffer.append(indentB + "<fn:ReplyParameters Id=\"" + Integer.toString(getInstructionId())
                + "\"");

        if (m_FaultName != null) {
            theBuffer.append("\n" + indentC + "FaultName=\"" + VWXMLHandler.toXMLString(m_FaultName) + "\"");
        }
        
        if (m_HasAttachments) {
            theBuffer.append("\n" + indentC + "hasAttachments=\"true\"");
        }
        
        theBuffer.append(">\n");

        // The correlation set sits inside ReplyParameters, and each property's query is written on
        // a second line one indent deeper than its name.
        if (m_CorrelationSetName != null) {
            theBuffer.append(indentB + "<correlationSet name=\""
                    + VWXMLHandler.toXMLString(m_CorrelationSetName) + "\">\n");
            if (m_CorrelationSetProperties != null) {
                for (int i = 0; i < m_CorrelationSetProperties.length; i++) {
                    theBuffer.append(indentD + "<property name=\""
                            + VWXMLHandler.toXMLString(m_CorrelationSetProperties[i][0].toString())
                            + "\"\n");
                    theBuffer.append(VWXMLHandler.incXMLIndent(indentD) + "query=\""
                            + VWXMLHandler.toXMLString(m_CorrelationSetProperties[i][1].toString()) + "\"/>\n");
                }
            }
            theBuffer.append(indentC + "</correlationSet>\n");
        }

        theBuffer.append(indentB + "</fn:ReplyParameters>\n");

        // Closes the outer element opened at indentA.
        theBuffer.append(indentA + "</TaskSend>\n");
    }


    public void setMessageFromSchemaName(String theSchemaName) throws VWException {
        // Stored as given; validate checks that the schema exists, and both serializers write it
        // when non-null.
        m_MessageFromSchemaName = theSchemaName;
    }


    public String getMessageFromSchemaName() {
        return m_MessageFromSchemaName;
    }


    public void setMessageFromElementName(String theElement) throws VWException {
        // Stored unchecked; only the two serializers use it.
        m_MessageFromElementName = theElement;
    }


    public String getMessageFromElementName() {
        return m_MessageFromElementName;
    }


    public void setCorrelationSetName(String theName) throws VWException {
        // Names longer than 24 characters are rejected before any other check; null passes both
        // checks and clears the correlation set.
        if (theName != null && theName.length() > 24)
            throw new VWException(
                    "vw.api.VWReplyInstructionCorrelationSetNameInvalidNameTooLong",
                    "theName is invalid because it contains more than 24 characters.");

        if (theName != null) {
            for (int i = 1; i < theName.length(); i++) {
                char c = theName.charAt(i);
                // A character that is not a letter, digit or underscore, as Character defines them
                // in Unicode, aborts with that character in the message and leaves the previous
                // name in place.
                if (!Character.isLetterOrDigit(c) && c != '_')
                    throw new VWException(
                            "vw.api.VWReplyInstructionCorrelationSetNameInvalidNameBadCharacter",
                            "Setting correlation set name, theName is invalid because it contains an invalid character \"{0}\", the name can only contain letters, digits and underscore characters.",
                            String.valueOf(c));
            }
        }

        // Assigned only after every check has passed.
        m_CorrelationSetName = theName;
    }


    public String getCorrelationSetName() {
        return m_CorrelationSetName;
    }


    public void setCorrelationSetProperties(String[][] theProps) throws VWException {
        // Null clears the properties; otherwise every row is checked before anything is stored, so
        // a rejected array leaves the previous value untouched.
        if (theProps != null) {
            for (int i = 0; i < theProps.length; i++) {
                // Each row must be exactly {name, query}; a row of three strings, for example,
                // fails here with its row index and length in the message.
                if (theProps[i].length != 2) {
                    throw new VWException(
                            "vw.api.VWCorrelationSetPropertyArrayWrongDimension",
                            "Correlation set property array wrong dimension, row {0} has {1} elements, should have 2 (representing the property name and property query of the correlation set property)",
                            String.valueOf(i), String.valueOf(theProps[i].length));
                }
                if (theProps[i][0] == null || theProps[i][1] == null) {
                    throw new VWException(
                            "vw.api.VWCorrelationSetPropertyArrayNullElement",
                            "Correlation set property array contains a null entry in row {0}", String
                            .valueOf(i));
                }
            }
        }
        // The caller's array is kept by reference, so later changes to it skip these checks, and
        // the getter returns the same array.
        m_CorrelationSetProperties = theProps;
    }


    public String[][] getCorrelationSetProperties() {
        return m_CorrelationSetProperties;
    }


    /**
     * Registers this reply with its partner link only when the step has a map, the name is
     * non-empty and the workflow defines that partner link; unlike setPartnerLinkName, it never
     * removes an earlier registration.
     */
    protected void addMeToMyPartnerLinkReferences() throws VWException {

        // Add this reply instruction to the list of reply instruction
        // maintained for each partner link

        if (getStep().getMap() != null && m_PartnerLinkName != null && m_PartnerLinkName.length() > 0
                && getStep().getMap().getWorkflow().isExistingPartnerLinkName(m_PartnerLinkName))
            getStep().getMap().getWorkflow().getPartnerLink(m_PartnerLinkName).addReplyStepRef(this);
    }
}
