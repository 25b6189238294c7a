package filenet.vw.api;

import filenet.vw.base.VWString;
import filenet.vw.base.exprcomp.VWCompiledExpr;
import filenet.vw.base.exprcomp.VWCompiledRefExpr;
import filenet.vw.base.exprcomp.VWExpr;

import java.io.Serializable;
import java.util.Vector;

/**
 * Represents a web service parameter definition on a receive, invoke or reply instruction.
 */
public final class VWWebServiceParameterDefinition extends VWMLABase implements Serializable

{
	/**
	 * Changing this value makes previously serialized instances fail to deserialize.
	 */
	private static final long serialVersionUID = 7449L;
    /**
     * Returns a static string that has the date this class was last updated
     * 
     * @return the date this class was last updated.
     */
    public static String _get_FILE_DATE()
    {
        return "$Date:   07 Oct 2008 14:45:30  $";
    }

    /**
     * Returns a static string that has the source control author entry of this file
     * 
     * @return the source control author entry of this file
     */
    public static String _get_FILE_AUTHOR()
    {
        return "$Author:   devuser  $";
    }

    /**
     * Returns a static string that has the remote source control version number of this file
     * 
     * @return a string that uniquely identifies the version number of this file in the remote source control
     *         system
     */
    public static String _get_FILE_REVISION()
    {
        return "$Revision:   1.29  $";
    }

    /**
     * Name of parameter.
     */
    private String m_Name = null;

    /**
     * Mode Type (Input/Output/Both).
     */
    private int m_Mode = -1;

    /**
     * Parameter data type.
     */
    private int m_DataType = -1;

    /**
     * Is the parameter an array?.
     */
    private boolean m_bIsArray = false;

    /**
     * Value expression.
     */
    private String m_Value = null;

    /**
     * The name space for the parameter
     */
    private String m_NameSpace = null;

    /**
     * Attributes for this parameter
     */
    private String m_Attributes = null;

    /**
     * Array tag
     */
    private String m_ArrayTag = null;

    /**
     * Name space for parameter array
     */
    private String m_ArrayNameSpace = null;

    /**
     * Array attributes
     */
    private String m_ArrayAttributes = null;

    /**
     * Lexical level for this parameter
     */
    private int m_LexicalLevel = -1;

    /**
     * Mapped to a VWAttachment by value
     */
    private boolean m_bAttachmentByValue = false;

    /**
     * Schema sub type for this parameter
     */
    private int m_SchemaSubType = -1;

    /**
     * Sequence number of this parameter
     */
    protected int m_Sequence = -1;

    /**
     * the instruction which contains this parameter
     */
    protected VWInstructionDefinition m_MyInstruction = null;

    /**
     * Constructor.
     */
    VWWebServiceParameterDefinition()
    {
    }

    /**
     * Constructor with parameter specifications.
     */
    protected VWWebServiceParameterDefinition(VWInstructionDefinition theContainingInstruction,
            String theName, int theMode, int theType, boolean theIsArray, String theValue)
            throws VWException
    {
        // m_MyInstruction is assigned first. The setters that follow validate and throw, so a
        // blank name, an invalid mode or an invalid type aborts construction. The array flag takes
        // any value.
        m_MyInstruction = theContainingInstruction;
        setName(theName);
        setMode(theMode);
        setDataType(theType);
        setValue(theValue);
        m_bIsArray = theIsArray;
    }

    /**
     * Set whether the parameter defined is an array or not.
     * 
     * @param theIsArray
     *            true if the parameter is an array; false if it is not
     * @throws VWException
     */
    public void setIsArray(boolean theIsArray) throws VWException
    {
        m_bIsArray = theIsArray;
    }

    /**
     * Gets whether the parameter defined is an array or not.
     * 
     * @return true if the parameter is an array; false if it is not
     */
    public boolean getIsArray()
    {
        return m_bIsArray;
    }

    /**
     * Set the parameter name.
     * 
     * @param theName
     *            the name of the parameter
     * @throws VWException
     */
    public void setName(String theName) throws VWException
    {
        // An empty name is rejected as well as null. validate repeats this check because the
        // package-private constructor leaves m_Name null.
        if (theName == null || theName.length() == 0) {
            throw new VWException("vw.api.VWWebServiceParameterDefinitionDefinitionBadName",
                    "Parameter name cannot be null");
        }

        m_Name = theName;
    }

    /**
     * Get the parameter name.
     * 
     * @return the parameter name
     */
    public String getName()
    {
        // The name goes through translateStr here and, by way of this method, in toString. XML
        // output, XPDL output and comparisons use the stored m_Name.
        return translateStr(m_Name);
    }

    /**
     * Set the parameter value expression.
     * 
     * @param theValue
     *            the value expression
     * @throws VWException
     */
    public void setValue(String theValue) throws VWException
    {
        if (theValue != null) {
            // After trimming, a value made only of whitespace is stored as "". The validate method
            // treats that like null, but toXML still writes it as an empty ValueExpr attribute
            // because it is non-null.
            m_Value = theValue.trim();
        } else {
            m_Value = null;
        }
    }

    /**
     * Get the parameter value.
     * 
     * @return the value expression
     */
    public String getValue()
    {
        return m_Value;
    }

    /**
     * Set the parameter data type.
     * 
     * @param theDataType
     *            the field type of this parameter as enumerated in VWFieldType
     * @throws VWException
     */
    public void setDataType(int theDataType) throws VWException
    {
        // On an invalid type an exception is thrown and the previous data type is kept.
        if (!VWFieldType.isValid(theDataType)) {
            throw new VWException("vw.api.VWWebServicesParameterDefinitionInvalidFieldType",
                    "theDataType is invalid.");
        }

        m_DataType = theDataType;
    }

    /**
     * Get the parameter data type.
     * 
     * @return the field type of this parameter as enumerated in VWFieldType
     */
    public int getDataType()
    {
        return m_DataType;
    }

    /**
     * Set the parameter mode value.
     * 
     * @param theMode
     *            the mode type as enumerated in VWModeType
     * @throws VWException
     */
    protected void setMode(int theMode) throws VWException
    {
        // On an invalid mode an exception is thrown and the previous mode is kept.
        if (!(VWModeType.isValid(theMode))) {
            throw new VWException("vw.api.VWWebServiceParameterDefinitionInvalidModeType",
                    "theModeType is not a valid mode type");
        }

        m_Mode = theMode;
    }

    /**
     * Get the parameter mode value.
     * 
     * @return the mode type as enumerated in VWModeType
     */
    public int getMode()
    {
        return m_Mode;
    }

    /**
     * Set whether to map to a VWAttachment by value
     * 
     * @param setting
     *            true to map to a VWAttachment by value
     * @throws VWException
     */
    public void setAttachmentByValue(boolean setting) throws VWException
    {
        m_bAttachmentByValue = setting;
    }

    /**
     * Gets whether to map to a VWAttachment by value
     * 
     * @return true to map to a VWAttachment by value
     * @throws VWException
     */
    public boolean isAttachmentByValue() throws VWException
    {
        return m_bAttachmentByValue;
    }

    /**
     * Sets the name space of this parameter
     * 
     * @param nameSpace
     *            the name space
     * @throws VWException
     */
    public void setNameSpace(String nameSpace) throws VWException
    {
        m_NameSpace = nameSpace;
    }

    /**
     * Gets the name space of this parameter
     * 
     * @return the name space
     * @throws VWException
     */
    public String getNameSpace() throws VWException
    {
        return m_NameSpace;
    }

    /**
     * Sets the attributes of this parameter
     * 
     * @param attributes
     *            the attributes
     * @throws VWException
     */
    public void setAttributes(String attributes) throws VWException
    {
        m_Attributes = attributes;
    }

    /**
     * Gets the attributes of this parameter
     * 
     * @return the attributes
     * @throws VWException
     */
    public String getAttributes() throws VWException
    {
        return m_Attributes;
    }

    /**
     * Sets the name of the array tag
     * 
     * @param arrayTag
     *            the name of the array tag
     * @throws VWException
     */
    public void setArrayTag(String arrayTag) throws VWException
    {
        m_ArrayTag = arrayTag;
    }

    /**
     * Gets the name of the array tag
     * 
     * @return the name of the array tag
     * @throws VWException
     */
    public String getArrayTag() throws VWException
    {
        return m_ArrayTag;
    }

    /**
     * Sets the name space of the array
     * 
     * @param arrayNameSpace
     *            the array name space
     * @throws VWException
     */
    public void setArrayNameSpace(String arrayNameSpace) throws VWException
    {
        m_ArrayNameSpace = arrayNameSpace;
    }

    /**
     * Gets the name space of the array
     * 
     * @return the array name space
     * @throws VWException
     */
    public String getArrayNameSpace() throws VWException
    {
        return m_ArrayNameSpace;
    }

    /**
     * Sets the attributes of the array
     * 
     * @param arrayAttributes
     *            the attributes of the array
     * @throws VWException
     */
    public void setArrayAttributes(String arrayAttributes) throws VWException
    {
        m_ArrayAttributes = arrayAttributes;
    }

    /**
     * Gets the attributes of the array
     * 
     * @return the attributes of the array
     * @throws VWException
     */
    public String getArrayAttributes() throws VWException
    {
        return m_ArrayAttributes;
    }

    /**
     * Sets the sequence number of this parameter
     * 
     * @param seq
     *            the sequence number
     * @throws VWException
     */
    public void setSequenceNumber(int seq) throws VWException
    {
        m_Sequence = seq;
    }

    /**
     * Gets the sequence number of this parameter
     * 
     * @return the sequence number
     * @throws VWException
     */
    public int getSequenceNumber() throws VWException
    {
        return m_Sequence;
    }

    /**
     * Set the lexical level for this parameter
     * 
     * @param level
     *            the lexical level
     * @throws VWException
     */
    public void setLexicalLevel(int level) throws VWException
    {
        m_LexicalLevel = level;
    }

    /**
     * Get the lexical level for this parameter
     * 
     * @return the lexical level
     * @throws VWException
     */
    public int getLexicalLevel() throws VWException
    {
        return m_LexicalLevel;
    }

    /**
     * Sets the schema sub type
     * 
     * @param schemaSubType
     *            the schema sub type
     * @throws VWException
     */
    public void setSchemaSubType(int schemaSubType) throws VWException
    {
        // On an invalid sub type an exception is thrown and the previous value is kept.
        if (!(VWXMLSchemaSubType.isValid(schemaSubType))) {
            throw new VWException(
                    "vw.api.VWWebServiceParameterDefinitionInvalidSchemaSubType",
                    "schemaSubType is not a valid schema sub type");
        }
        m_SchemaSubType = schemaSubType;
    }

    /**
     * Gets the schema sub type
     * 
     * @return the schema sub type
     * @throws VWException
     */
    public int getSchemaSubType() throws VWException
    {
        return m_SchemaSubType;
    }

    /**
     * Returns a String representation of this object.
     * 
     * @return a String representation of this object.
     */
    public String toString()
    {
        return getName();
    }

    /**
     * Write the XML representation of this parameter to the specified buffer.
     * 
     * @param theBuffer
     *            the target StringBuffer for the XML characters
     * @throws VWException
     */
    public void toXML(StringBuffer theBuffer) throws VWException
    {
        if (theBuffer == null) {
            throw new VWException("vw.api.VWWebServiceParameterDefinitionNullBuffer",
                    "buffer parameter cannot be null.");
        }

        String INDENT_0 = "";
        String INDENT_1 = INDENT_0 + "\t";

        theBuffer.append(INDENT_0 + "<" + "WSParameter" + "\n");
        // Name is always written, from the stored m_Name rather than the translated form getName
        // returns.
        theBuffer.append(INDENT_1 + "Name" + "=\""
                + VWXMLHandler.toXMLString(m_Name) + "\"\n");

        // Here the value is an escaped attribute; toXPDL writes it as escaped element text
        // instead.
        if (m_Value != null) {
            theBuffer.append(INDENT_1 + "ValueExpr" + "=\""
                    + VWXMLHandler.toXMLString(m_Value) + "\"\n");
        }

        theBuffer.append(INDENT_1 + "Type" + "=\""
                + VWFieldType.typeToString(m_DataType) + "\"\n");
        theBuffer.append(INDENT_1 + "IsArray" + "=\"" + m_bIsArray
                + "\"\n");
        // Mode ends without a newline, and every optional attribute below begins with "\n"
        // instead. This lets the closing "/>" follow directly after whichever attribute was
        // written last.
        theBuffer.append(INDENT_1 + "Mode" + "=\""
                + VWModeType.typeToString(m_Mode) + "\"");

        if (m_NameSpace != null) {
            theBuffer.append("\n" + INDENT_1 + "NameSpace" + "=\""
                    + VWXMLHandler.toXMLString(m_NameSpace) + "\"");
        }

        if (m_Attributes != null) {
            theBuffer.append("\n" + INDENT_1 + "Attributes" + "=\""
                    + VWXMLHandler.toXMLString(m_Attributes) + "\"");
        }

        if (m_ArrayTag != null) {
            theBuffer.append("\n" + INDENT_1 + "ArrayTag" + "=\""
                    + VWXMLHandler.toXMLString(m_ArrayTag) + "\"");
        }

        if (m_ArrayNameSpace != null) {
            theBuffer.append("\n" + INDENT_1 + "ArrayNameSpace" + "=\""
                    + VWXMLHandler.toXMLString(m_ArrayNameSpace) + "\"");
        }

        if (m_ArrayAttributes != null) {
            theBuffer.append("\n" + INDENT_1 + "ArrayAttributes" + "=\""
                    + VWXMLHandler.toXMLString(m_ArrayAttributes) + "\"");
        }

        // -1 marks an unset lexical level, sequence or schema sub type, and unset values are left
        // out of the output. AttachmentByValue is written only when true. The same rules apply in
        // toXPDL.
        if (m_LexicalLevel != -1) {
            theBuffer.append("\n" + INDENT_1 + "LexicalLevel=\""
                    + Integer.toString(m_LexicalLevel) + "\"");
        }

        if (m_bAttachmentByValue == true) {
            theBuffer.append("\n" + INDENT_1 + "AttachmentByValue=\"true\"");
        }

        if (m_Sequence != -1) {
            theBuffer.append("\n" + INDENT_1 + "Sequence=\"" + Integer.toString(m_Sequence)
                    + "\"");
        }

        if (m_SchemaSubType != -1) {
            theBuffer.append("\n" + INDENT_1 + "SchemaSubType=\""
                    + VWXMLSchemaSubType.typeToString(m_SchemaSubType) + "\"");
        }

        theBuffer.append("/>\n");
    }

    /**
     * Write the XPDL representation of this object to the buffer
     * 
     * @param indentA
     *            a starting indent value (the top-level indent value)
     * @param theBuffer
     *            the target StringBuffer for the XPDL characters
     * @throws VWException
     */
    public void toXPDL(String indentA, StringBuffer theBuffer) throws VWException
    {

        String indentB = VWXMLHandler.incXMLIndent(indentA);
        String indentC = VWXMLHandler.incXMLIndent(indentB);
        VWXMLHandler.incXMLIndent(indentC);

        // The null check runs before anything is appended, so a null buffer throws with nothing
        // written.
        if (theBuffer == null) {
            throw new VWException("vw.api.VWWebServiceParameterDefinitionXPDLNullBuffer",
                    "toXPDL buffer parameter cannot be null.");
        }

        // All required attributes go on the opening line. Each optional attribute follows on its
        // own line at indentB. The value, if any, becomes the element text between ">" and the
        // closing tag.
        theBuffer.append(indentA + "<fn:ActualParameter fn:Name=\""
                + VWXMLHandler.toXMLString(m_Name) + "\" fn:Type=\""
                + VWFieldType.typeToString(m_DataType) + "\" fn:IsArray=\"" + m_bIsArray
                + "\" fn:Mode=\""
                + VWModeType.typeToString(m_Mode) + "\"");

        if (m_NameSpace != null) {
            theBuffer.append("\n" + indentB + "fn:NameSpace" + "=\""
                    + VWXMLHandler.toXMLString(m_NameSpace) + "\"");
        }

        if (m_Attributes != null) {
            theBuffer.append("\n" + indentB + "fn:Attributes" + "=\""
                    + VWXMLHandler.toXMLString(m_Attributes) + "\"");
        }

        if (m_ArrayTag != null) {
            theBuffer.append("\n" + indentB + "fn:ArrayTag" + "=\""
                    + VWXMLHandler.toXMLString(m_ArrayTag) + "\"");
        }

        if (m_ArrayNameSpace != null) {
            theBuffer.append("\n" + indentB + "fn:ArrayNameSpace"
                    + "=\"" + VWXMLHandler.toXMLString(m_ArrayNameSpace) + "\"");
        }

        if (m_ArrayAttributes != null) {
            theBuffer.append("\n" + indentB + "fn:ArrayAttributes"
                    + "=\"" + VWXMLHandler.toXMLString(m_ArrayAttributes) + "\"");
        }

        if (m_LexicalLevel != -1) {
            theBuffer.append("\n" + indentB + "fn:LexicalLevel" + "=\""
                    + Integer.toString(m_LexicalLevel) + "\"");
        }
        if (m_bAttachmentByValue == true) {
            theBuffer.append("\n" + indentB + "fn:AttachmentByValue"
                    + "=\"true\"");
        }

        if (m_Sequence != -1) {
            theBuffer.append("\n" + indentB + "fn:Sequence" + "=\""
                    + Integer.toString(m_Sequence) + "\"");
        }

        if (m_SchemaSubType != -1) {
            theBuffer.append("\n" + indentB
                    + "fn:SchemaSubType" + "=\""
                    + VWXMLSchemaSubType.typeToString(m_SchemaSubType) + "\"");
        }

        theBuffer.append(">");

        if (m_Value != null) {
            theBuffer.append(VWXMLHandler.toXMLString(m_Value));
        }

        theBuffer.append("</fn:ActualParameter>\n");
    }

    /**
     * validate this parameter definition
     * 
     * @param EDefVector
     *            the vector that receives the validation errors
     * @param myStep
     * @throws VWException
     */
    public void validate(Vector EDefVector, VWCompoundStepDefinition myStep)
            throws VWException
    {
        // A null vector is replaced by a local one so the checks below still run without a null
        // dereference. Errors collected into it are not visible to the caller.
        if (EDefVector == null) {
            EDefVector = new Vector();
        }
        // check for null or empty name
        if ((m_Name == null) || (m_Name.length() == 0)) {
            VWString theMessage = new VWString("vw.api.VWWebServiceparamNullOrEmptyName",
                    "Web service parameter name is null or empty.");
            VWValidationError theError = new VWValidationError(VWValidationError.VALIDATION_TYPE_PARAMETER,
                    VWValidationError.VALIDATION_LEVEL_ERROR, myStep.getName(), "",
                    theMessage.toString(), myStep.getMap().getName(), myStep.getStepId(),
                    this.getInstruction().getInstructionId());
            EDefVector.addElement(theError);
        }
        // check for sequence less than 0
        if (m_Sequence < 0) {
            VWString theMessage = new VWString("vw.api.VWWebServiceParamNegativeSequence",
                    "Web service parameter sequence number is less than 0.");
            VWValidationError theError = new VWValidationError(VWValidationError.VALIDATION_TYPE_PARAMETER,
                    VWValidationError.VALIDATION_LEVEL_ERROR, myStep.getName(), m_Name,
                    theMessage.toString(), myStep.getMap().getName(), myStep.getStepId(),
                    this.getInstruction().getInstructionId());
            EDefVector.addElement(theError);
        }
        // check for lexical level less than 0
        if (m_LexicalLevel < 0) {
            VWString theMessage = new VWString("vw.api.VWWebServiceParamNegativeLexLvl",
                    "Web service parameter lexical level is less than 0.");
            VWValidationError theError = new VWValidationError(VWValidationError.VALIDATION_TYPE_PARAMETER,
                    VWValidationError.VALIDATION_LEVEL_ERROR, myStep.getName(), m_Name,
                    theMessage.toString(), myStep.getMap().getName(), myStep.getStepId(),
                    this.getInstruction().getInstructionId());
            EDefVector.addElement(theError);
        }
        // check for missing value expression on leaf nodes
        VWWebServiceParameterDefinition nextWSP = null;
        // set next WS parameter appropriately
        try {
            // The next parameter is looked up as m_Sequence + 1 in the containing instruction. For
            // an invoke, mode 2 reads the incoming list and every other mode reads the outgoing
            // list. Children are only seen if sequence numbers are consecutive within that list.
            // Any exception from the lookup is swallowed and leaves nextWSP null, as does an
            // instruction of any other type, so the parameter then counts as a leaf.
            if (m_MyInstruction instanceof VWReceiveInstruction) {
                nextWSP = ((VWReceiveInstruction) m_MyInstruction)
                        .getParameterDefinition(m_Sequence + 1);
            } else if (m_MyInstruction instanceof VWInvokeInstruction) {
                if (m_Mode == 2) {
                    nextWSP = ((VWInvokeInstruction) m_MyInstruction)
                            .getInComingParameterDefinition(m_Sequence + 1);
                } else {
                    nextWSP = ((VWInvokeInstruction) m_MyInstruction)
                            .getOutGoingParameterDefinition(m_Sequence + 1);
                }
            } else if (m_MyInstruction instanceof VWReplyInstruction) {
                nextWSP = ((VWReplyInstruction) m_MyInstruction)
                        .getParameterDefinition(m_Sequence + 1);
            }
        } catch (Exception theException) {
        				// don't need to do anything here - if it fails, that's ok
        }
        // must have value expression unless you have children
        if (m_LexicalLevel > 0
                && (nextWSP == null || (nextWSP.getLexicalLevel() != (m_LexicalLevel + 1)))) {
            // A value is required only for a leaf below the top level. That means a lexical level
            // above 0, and the next parameter by sequence is either missing or not exactly one
            // level deeper. For example, sequence 3 at level 1 followed by sequence 4 at level 2
            // is a parent and may stay empty. If sequence 4 is at level 1 instead, sequence 3 is a
            // leaf and needs a value. Parameters at level 0 are never checked here.
            if (m_Value == null || m_Value.compareTo("") == 0) {
                VWString theMessage = new VWString(
                        "vw.api.VWWebServiceParamMustHaveValueExpr",
                        "Web service parameter which are leaf nodes and have a lexical level greater than or equal to 0 must have a value, but value is null or empty for parameter {0}.",
                        m_Name);

                VWValidationError theError = new VWValidationError(
                        VWValidationError.VALIDATION_TYPE_PARAMETER,
                        VWValidationError.VALIDATION_LEVEL_ERROR, myStep.getName(), m_Name,
                        theMessage.toString(), myStep.getMap().getName(), myStep.getStepId(),
                        this.getInstruction().getInstructionId());
                EDefVector.addElement(theError);
            }
        }
        // compile expression if it exists
        if ((m_Value != null) && (m_Value.compareTo("") != 0)) {
            VWCompiledExpr compRes = null;
            String[] theErrorStrings = null;
            // Modes 3 and 2 compile the value with a leading ":=" into a VWCompiledRefExpr, so a
            // value "F_Total" is compiled as ":=F_Total". All other modes compile the bare value
            // into a plain VWCompiledExpr.
            if ((m_Mode == 3) || (m_Mode == 2)) {
                compRes = new VWCompiledRefExpr();
                theErrorStrings = VWExpr.compileVWExpr(
                        ":=" + m_Value.toString(), myStep.getMap().getWorkflow()
                                .getWorkflowSignature(), myStep.getMap().getWorkflow()
                                .getBaseWorkclassSignature(), null, null, true, compRes);
            } else {
                compRes = new VWCompiledExpr();
                theErrorStrings = VWExpr.compileVWExpr(m_Value.toString(), myStep.getMap()
                        .getWorkflow().getWorkflowSignature(), myStep.getMap().getWorkflow()
                        .getBaseWorkclassSignature(), null, null, true, compRes);
            }
            // Compile errors and the type checks exclude each other. When error strings come back,
            // each one becomes its own validation error. The type and array checks run only when
            // none came back, and only then is compRes consulted.
            if (theErrorStrings != null) {
                int errorCount = theErrorStrings.length;
                // Each compiler message becomes a separate validation error that names this
                // parameter.
                for (int i = 0; i < errorCount; ++i) {
                    VWString theMessage = new VWString("vw.api.VWWSParameterDefinitionValueSyntaxError",
                            "Parameter {0}, {1}", m_Name, theErrorStrings[i]);
                    VWValidationError theError = new VWValidationError(
                            VWValidationError.VALIDATION_TYPE_PARAMETER,
                            VWValidationError.VALIDATION_LEVEL_ERROR, myStep.getName(), m_Name,
                            theMessage.toString(), myStep.getMap().getName(), myStep
                                    .getStepId(), this.getInstruction().getInstructionId());
                    EDefVector.addElement(theError);
                }
            } else {
                if (!VWFieldType.isCompatibleType(m_DataType, compRes.getResultType())) {
                    VWString theMessage = new VWString(
                            "vw.api.VWWSParameterDefinitionIncompatibleExpressionType",
                            "Web Service Parameter definition named \"{0}\" has a value type mismatch,  found {1}, expected {2}",
                            m_Name, VWFieldType.typeToString(compRes.getResultType()),
                            VWFieldType.typeToString(m_DataType));
                    VWValidationError theError = new VWValidationError(
                            VWValidationError.VALIDATION_TYPE_PARAMETER,
                            VWValidationError.VALIDATION_LEVEL_ERROR, myStep.getName(), m_Name,
                            theMessage.toString(), myStep.getMap().getName(), myStep
                                    .getStepId(), this.getInstruction().getInstructionId());
                    EDefVector.addElement(theError);
                }
                // This check is independent of the type check above, so one value can produce both
                // errors.
                if (m_bIsArray != compRes.getResultIsArray()) {
                    VWString theMessage = new VWString(
                            "vw.api.VWWSParameterDefinitionArrayTypeMismatch",
                            "Parameter {0}, whose value is ({1}), Array v. non-array mismatch",
                            m_Name, m_Value);
                    VWValidationError theError = new VWValidationError(
                            VWValidationError.VALIDATION_TYPE_PARAMETER,
                            VWValidationError.VALIDATION_LEVEL_ERROR, myStep.getName(), m_Name,
                            theMessage.toString(), myStep.getMap().getName(), myStep
                                    .getStepId(), this.getInstruction().getInstructionId());
                    EDefVector.addElement(theError);
                }
            }

        }
        // check for consistency between data type and schema subtype, if both are defined
        if (m_SchemaSubType != -1) {
            if (m_LexicalLevel > 0) {
                if (m_DataType != -1) {
                    if (!VWFieldType.isCompatibleType(m_DataType, VWXMLSchemaSubType
                            .getVWFieldTypeForSchemaSubType(m_SchemaSubType))) {
                        VWString theMessage = new VWString("vw.api.VWWebServiceparamIncorrectSchemaSubType",
										"Web service parameter has a schema sub type, {0}, which is not correct for the data type, {1}, of this parameter.",
										VWXMLSchemaSubType.typeToString(m_SchemaSubType), VWFieldType.typeToString(m_DataType));
                        VWValidationError theError = new VWValidationError(
                        				VWValidationError.VALIDATION_TYPE_PARAMETER, 
                        				VWValidationError.VALIDATION_LEVEL_ERROR, myStep.getName(),
                        				m_Name, theMessage.toString(), myStep.getMap().getName(),
                        				myStep.getStepId(), this.getInstruction().getInstructionId());
                        EDefVector.addElement(theError);
                    }
                }
            }
        }
    }

    /**
     * Get the instruction which contains this parameter
     */
    protected VWInstructionDefinition getInstruction() throws VWException
    {
        return m_MyInstruction;
    }

    /**
     * Are two parameter definitions identical except for the value
     */
    protected boolean isIdenticalExceptForValue(VWWebServiceParameterDefinition theComp)
            throws VWException
    {

        // Every definition field is compared except m_Value, m_Sequence and the containing
        // instruction. Two strings match when both are null or when they are equal.
        if (theComp == null) {
            return false;
        }

        if (!(((m_ArrayAttributes == null) && (theComp.m_ArrayAttributes == null)) || (m_ArrayAttributes != null
                && m_ArrayAttributes.equals(theComp.m_ArrayAttributes)))) {
            return false;
        }

        if (!(((m_ArrayNameSpace == null) && (theComp.m_ArrayNameSpace == null)) || (m_ArrayNameSpace != null
                && m_ArrayNameSpace.equals(theComp.m_ArrayNameSpace)))) {
            return false;
        }
        if (!(((m_ArrayTag == null) && (theComp.m_ArrayTag == null)) || (m_ArrayTag != null && m_ArrayTag
                .equals(theComp.m_ArrayTag)))) {
            return false;
        }

        if (!(((m_Attributes == null) && (theComp.m_Attributes == null)) || (m_Attributes != null && m_Attributes
                .equals(theComp.m_Attributes)))) {
            return false;
        }

        if ((!(m_bAttachmentByValue == theComp.m_bAttachmentByValue))
                || (!(m_bIsArray == theComp.m_bIsArray))
                || (!(m_DataType == theComp.m_DataType))
                || (!(m_LexicalLevel == theComp.m_LexicalLevel))
                || (!(m_Mode == theComp.m_Mode))
                || (!((m_Name == null && theComp.m_Name == null) || (m_Name != null && m_Name
                        .equals(theComp.m_Name))))
                || (!((m_NameSpace == null && theComp.m_NameSpace == null) || (m_NameSpace != null && m_NameSpace
                        .equals(theComp.m_NameSpace))))
                || (!(m_SchemaSubType == theComp.getSchemaSubType()))) {
            return false;
        }

        return true;

    }

    /**
     * Get the session of this object
     */
    public VWSession getSession() throws VWException
    {

        // Returns null rather than throwing when the instruction, its step, the map or the
        // workflow is missing.
        if (m_MyInstruction != null && m_MyInstruction.getStep() != null
                && m_MyInstruction.getStep().getMap() != null
                && m_MyInstruction.getStep().getMap().getWorkflow() != null) {
            return m_MyInstruction.getStep().getMap().getWorkflow().getSession();
        } else {
            return null;
        }
    }
}
