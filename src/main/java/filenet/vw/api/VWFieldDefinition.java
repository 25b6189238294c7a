/*
 * Represents one data field of a workflow definition: its name, type code, array flag, merge type,
 * description, value expression text and, for type 128, an XML schema name and element. Values
 * come in through setValue(Object), which derives the type and builds a literal expression string
 * from a Java object, or through setValue(String, int, boolean), which stores the expression text
 * as given. getValue turns that text back into an object. A field is tied either to a containing
 * VWWorkflowDefinition, which supplies name-uniqueness checks, expression compilation and schema
 * lookup, or, through the third constructor, to a VWWorkflowSignature. toXML and toXPDL serialize
 * the stored state, and validate reports content problems as VWValidationError entries in a Vector
 * instead of throwing.
 */
package filenet.vw.api;

import filenet.vw.base.VWString;
import filenet.vw.base.exprcomp.IField;
import filenet.vw.base.exprcomp.VWCompiledExpr;
import filenet.vw.base.exprcomp.VWExpr;
import filenet.vw.server.VWFieldUtility;

import java.io.Serializable;
import java.util.Date;
import java.util.Vector;

public final class VWFieldDefinition extends VWMLABase
        implements Serializable, IVWField, IField, Cloneable {
    
    /**
     * A fixed serialVersionUID keeps serialized instances readable as long as this value stays
     * unchanged.
     */
    private static final long serialVersionUID = 7544L;

    /**
     * @return the date/time when this class was last modified
     */
    public static String _get_FILE_DATE() {
        return "$Date:   09 Sep 2008 14:10:32  $";
    }

    public static String _get_FILE_AUTHOR() {
        return "$Author:   devuser  $";
    }

    public static String _get_FILE_REVISION() {
        return "$Revision:   1.94  $";
    }

    protected String description = null;
    /**
     * Type code set by the setValue overloads; 128 is the only type for which the schema name and
     * element are used, and a type-64 array is the only shape setName accepts for F_Trackers.
     */
    protected int fieldType;
    protected boolean isArray;
    /**
     * Defaults to 1 for constructors that take no merge type; setMergeType checks values with
     * VWMergeType.isValid, but the signature constructor stores its argument unchecked.
     */
    protected int mergeType = 1;
    protected String name = null;
    /**
     * Holds expression text for the initial value, not the value itself: getValue parses it,
     * validate compiles it, and toXML and toXPDL write it out escaped.
     */
    protected String valueString = null;
    protected String xmlSchemaName = null;
    protected String xmlSchemaElement = null;
    /**
     * Stays true unless a constructor changes it: it becomes false when the name is stored without
     * validation, or takes whatever value the signature constructor is given.
     */
    private boolean canAssign = true;
    /**
     * Set by the first two constructors, which reject null, or by setWorkflow; the signature
     * constructor leaves it null, and validate throws while it is null.
     */
    private VWWorkflowDefinition myWorkflow = null;
    /**
     * Only the signature constructor sets this, and getSession falls back to it when there is no
     * workflow.
     */
    private VWWorkflowSignature myWorkflowSignature = null;

    /**
     * protected constructor for VWFieldDefinition
     *
     * @param theWorkflow VWWorkflowDefinition containing this field
     * @param theName String
     * @param theValue Object
     */
    protected VWFieldDefinition(VWWorkflowDefinition theWorkflow, String theName, Object theValue)
        throws VWException {
        super();

        // The workflow must be in place before setName, because setName asks it whether the name
        // is already in use.
        if (theWorkflow == null) {
            throw new VWException("vw.api.VWFieldDefinitionInvalidWorkflow",
                    "theWorkflow is invalid, (null).");
        }

        myWorkflow = theWorkflow;
        // setValue runs before setName because setName's F_Trackers rule reads fieldType and
        // isArray, which setValue fills in.
        setValue(theValue);
        setName(theName);
    }

    /**
     *
      * @param theWorkflow
     * @param theName
     * @param theValueString
     * @param theType
     * @param theIsArray
     * @param validateName
     * @throws filenet.vw.api.VWException
     */
    protected VWFieldDefinition(VWWorkflowDefinition theWorkflow, String theName,
            String theValueString, int theType, boolean theIsArray, boolean validateName)
            throws VWException {
        super();
        if (theWorkflow == null) {
            throw new VWException("vw.api.VWFieldDefinitionInvalidWorkflow",
                    "theWorkflow is invalid, (null).");
        }

        myWorkflow = theWorkflow;
        // Type and array flag come straight from the arguments instead of being derived from an
        // object, and this call happens before setName for the same F_Trackers reason as in the
        // first constructor.
        setValue(theValueString, theType, theIsArray);
        if (validateName) {
            setName(theName);
        } else {
            // With validation off, the name skips the duplicate and syntax checks, and the field
            // is marked as not assignable.
            name = theName;
            canAssign = false;
        }
    }

    /**
     * @param theSignature
     * @param theName
     * @param theValueString
     * @param theType
     * @param theIsArray
     * @param theDescription
     * @param theMergeType
     * @param theCanAssign
     * @throws filenet.vw.api.VWException
     */
    protected VWFieldDefinition(VWWorkflowSignature theSignature, String theName,
            String theValueString, int theType,
            boolean theIsArray, String theDescription,
            int theMergeType, boolean theCanAssign)
            throws VWException {
        super();

        // A string array named F_Trackers is promoted to type 64 so it matches the only shape
        // setName accepts for that name. For example, (F_Trackers, 2, true) becomes type 64 array,
        // while (F_Trackers, 2, false) is left unchanged.
        if (theIsArray && theType == 2
                && theName.equals("F_Trackers")) {
            theType = 64;
        }

        // The name is assigned directly, with no validation and no workflow lookup, because this
        // constructor has no workflow to ask.
        this.name = theName;

        this.description = theDescription;
        this.mergeType = theMergeType;

        setValue(theValueString, theType, theIsArray);

        // canAssign comes from the caller here instead of keeping its default of true.
        this.canAssign = theCanAssign;

        myWorkflowSignature = theSignature;
    }

    protected VWWorkflowDefinition getWorkflowDefinition() {
        return myWorkflow;
    }

    /**
     * Lets a field built from a signature gain a workflow, which setName's duplicate check and
     * validate both rely on.
     */
    protected void setWorkflow(VWWorkflowDefinition theWorkflow) {
        myWorkflow = theWorkflow;
    }

    public boolean getCanAssign() {
        return canAssign;
    }

    /**
     * Indicates whether field is an array
     */
    public boolean isArray() {
        return isArray;
    }

    /**
     * Gets the merge type
     *
     * @return Merge type
     *
     * @see VWMergeType
     */
    public int getMergeType() {
        return mergeType;
    }

    /**
     * Sets the merge type
     *
     * @param theMergeType Merge type
     *
     * @see VWMergeType
     *
     * @exception VWException
     */
    public void setMergeType(int theMergeType) throws VWException {
        // An invalid code throws and leaves the current merge type unchanged.
        if (!VWMergeType.isValid(theMergeType)) {
            throw new VWException("vw.api.VWFieldDefinitionInvalidMergeType",
                    "theMergeType is not a valid merge type value");
        }

        mergeType = theMergeType;
    }

    /**
     * Gets the description
     *
     * @return Description or null
     */
    public String getDescription() {
        // The stored description may be null, since setDescription accepts anything; toXML and
        // toXPDL omit the description when it is null.
        return translateStr(description);
    }

    /**
     * Sets the description
     *
     * @param theDescription Description
     */
    public void setDescription(String theDescription) {
        description = theDescription;
    }

    /**
     * Gets the field data type
     *
     * @return Type
     *
     * @see VWFieldType
     */
    public int getFieldType() {
        return fieldType;
    }

    /**
     * Provides a string representation for this object
     *
     * @return String
     */
    public String toString() {
        // Delegates to getName, so the display text goes through the same translateStr step as the
        // name getter.
        return getName();
    }

    /**
     * Gets the field name
     */
    public String getName() {
        return translateStr(name);
    }

    /**
     * Sets the field name
     *
     * @param theName Name
     *
     * @exception VWException
     */
    public void setName(String theName) throws VWException {
        // Checks run in this order: empty, unchanged, duplicate in the workflow, the F_Trackers
        // shape rule, then general syntax. The name is stored only if none of them throws.
        if (theName == null || theName.length() == 0) {
            throw new VWException("vw.api.VWFieldDefinitionInvalidName",
                    "The field name is invalid, (null or zero length).");
        }

        /*
         * Compare the name of the passed field with the names of existing fields
         */
        if (theName.equals(name)) {
            // Setting the current name again returns before the duplicate lookup, so that case
            // never reaches the workflow.
            return;
        } else if (getWorkflowDefinition().isExistingFieldName(theName)) {
            // getWorkflowDefinition returns myWorkflow, so this path needs a field that was built
            // with a workflow or given one through setWorkflow.
            throw new VWException("vw.api.VWFieldDefinitionFieldNameAlreadyExists",
                    "The field name is invalid, (a field with the name \"{0}\" already exists in this workflow definition).",
                    theName);
        } else if (theName.equals("F_Trackers")) {
            // F_Trackers never reaches isValidName and is accepted only when the field is already
            // a type-64 array. A non-array type-64 field is rejected, and the message names its
            // type without [].
            if (!(fieldType == 64 && isArray == true)) {
                throw new VWException("vw.api.VWFieldDefinitionFieldNameFTrackersMustBeAParticipantArray",
                        "The F_Trackers field must be a participant array field, "
                        + "attempting to make it a {0} field.",
                        VWFieldType.getLocalizedString(fieldType) + (isArray ? "[]" : ""));
            }
        } else if (!VWFieldType.isValidName(theName)) {
            throw new VWException("vw.api.VWFieldDefinitionIllFormedName",
                    "Syntax error in the field name \"{0}\", it must begin with a letter, "
                    + "contain only letters, numbers or underscores, length <= 31 and cannot be "
                    + "a name reserved for FileNet internal use (like a name begining with F_, "
                    + "or be a language keyword such as 'if', or a function name "
                    + "such as 'userid' or 'addminutes').", theName);
        }
        /*
         * The field name does not exist so we can set the new name in this field object
         */
        name = theName;

        return;
    }

    /**
     * Gets the value string
     */
    public String getStringValue() {
        // Returns the raw expression text, including any quotes that setValue(Object) added.
        return valueString;
    }

    /**
     * Gets the value
     *
     * @return Object either String, Boolean, Integer or Date or null
     */
    public Object getValue() {

        try {
            // Type 128 is rebuilt as a VWXMLData that carries the schema name and element; every
            // other type is parsed by VWFieldType.stringToValue using the stored type and array
            // flag.
            if (fieldType == 128) {
                return new VWXMLData(valueString, xmlSchemaName, xmlSchemaElement);
            } else {
                return VWFieldType.stringToValue(valueString, fieldType, isArray);
            }
        } catch (Exception e) {
            // Any exception during conversion yields null instead of propagating to the caller.
            return null;
        }
    }

    /**
     * Sets the value
     *
     * @param theValue Either String, Boolean, Integer, or Date
     * @exception VWException
     */
    public void setValue(Object theValue) throws VWException {
        // Null is rejected before any field changes, and an unsupported type also throws before
        // assignment, so a failed call leaves the previous value intact.
        if (theValue == null) {
            throw new VWException("vw.api.VWFieldDefinitionNullValue",
                    "theValue cannot be null.");
        }

        if (VWFieldType.isValid(theValue) == true) {
            // Type and array flag are both derived from the Java object, which overwrites any
            // earlier settings.
            fieldType = VWFieldType.getVWFieldType(theValue);
            isArray = theValue.getClass().isArray();
            if (isArray) {
                // Arrays are converted as a whole by VWArrayHandler and skip the quoting and XML
                // steps below, so their text gets no surrounding quotes.
                valueString = VWArrayHandler.convertArrayToString(theValue);
            } else {
                if (fieldType == 16) {
                    // Type 16 accepts either a Date, formatted by VWFieldUtility, or any other
                    // object, whose toString result is used directly.
                    if (theValue instanceof Date) {
                        valueString = VWFieldUtility.convertDateToString(theValue);
                    } else {
                        valueString = theValue.toString();
                    }
                } else {
                    valueString = theValue.toString();
                }

                // Scalars of types 2, 16, 32 and 64 are wrapped in double quotes so that valueString
                // reads as a literal when validate compiles it. For example, abc becomes "abc"
                // including the quotes. Arrays are not wrapped here.
                if (fieldType == 2
                        || fieldType == 16
                        || fieldType == 32
                        || fieldType == 64) {
                    valueString = "\"" + valueString + "\"";
                }


                // The schema name and element are overwritten only when the value is a VWXMLData;
                // a type-128 value of another class keeps the previous schema settings.
                if (fieldType == 128) {
                    if (theValue instanceof VWXMLData) {
                        xmlSchemaElement = ((VWXMLData) theValue).getElementName();
                        xmlSchemaName = ((VWXMLData) theValue).getSchemaName();
                    }
                }
            }
        } else {
            throw new VWException("vw.api.VWFieldDefinitionInvalidValueType",
                    "The Value is a {0}, which is not a supported type.", theValue.getClass().getName());
        }
    }

    /**
     * sets the value of the field definition
     */
    public void setValue(String theValue, int theType, boolean theIsArray)
            throws VWException {

        if (theValue == null) {
            throw new VWException("vw.api.VWFieldDefinitionNullValue",
                    "theValue cannot be null.");
        }

        // Type 256 is stored as 16, so getFieldType never reports 256 after this call; for
        // example, ("x", 256, false) leaves fieldType at 16.
        if (theType == 256) {
            theType = 16;
        }

        if (VWFieldType.isValid(theType) == true) {
            // Unlike setValue(Object), no quotes are added and the XML schema fields keep their
            // old values. The text is trimmed, so " 1 + 2 " is stored as "1 + 2".
            fieldType = theType;
            isArray = theIsArray;

            // the value string is stored without validation
            valueString = theValue.trim();
        } else {
            throw new VWException("vw.api.VWFieldDefinitionInvalidValueType",
                    "The type specified is {0}, which is not a valid type.", String.valueOf(theType));
        }
    }

    /**
     * sets the xml schema name
     */
    public void setXMLSchemaName(String theSchemaName) throws VWException {
        // All four XML accessors share this guard and throw unless the field is currently type
        // 128, so the type must be set through setValue first.
        if (fieldType != 128) {
            throw new VWException("vw.api.VWFieldDefinitionInvalidCallNonXMLField",
                    "Method call not valid for non-XML fields, field {0} is of type {1}.",
                    name, String.valueOf(fieldType));
        }
        // The schema's existence is not checked here; validate looks it up later.
        xmlSchemaName = theSchemaName;
    }

    /**
     * gets the xml schema name
     */
    public String getXMLSchemaName() throws VWException {
        if (fieldType != 128) {
            throw new VWException("vw.api.VWFieldDefinitionInvalidCallNonXMLField",
                    "Method call not valid for non-XML fields, field {0} is of type {1}.",
                    name, String.valueOf(fieldType));
        }
        return xmlSchemaName;
    }

    /**
     * sets the xml schema element
     */
    public void setXMLSchemaElement(String theSchemaElement) throws VWException {
        if (fieldType != 128) {
            throw new VWException("vw.api.VWFieldDefinitionInvalidCallNonXMLField",
                    "Method call not valid for non-XML fields, field {0} is of type {1}.",
                    name, String.valueOf(fieldType));
        }
        // An element may be set without a schema name; validate reports that combination as an
        // error.
        xmlSchemaElement = theSchemaElement;
    }

    /**
     * gets the xml schema element
     */
    public String getXMLSchemaElement() throws VWException {
        if (fieldType != 128) {
            throw new VWException("vw.api.VWFieldDefinitionInvalidCallNonXMLField",
                    "Method call not valid for non-XML fields, field {0} is of type {1}.",
                    name, String.valueOf(fieldType));
        }
        return xmlSchemaElement;
    }

    /**
     * appends field definition XML to string buffer
     * @param buffer
     * @throws filenet.vw.api.VWException
     */
    public void toXML(StringBuffer buffer)
            throws VWException {
        // Each attribute goes on its own line, indented two tabs under the one-tab Field element.
        final String ATTRIB_INDENT = "\t\t"; // 2 tabs

        if (buffer == null) {
            throw new VWException("vw.api.VWFieldDefinitionNullBuffer",
                    "buffer parameter cannot be null.");
        }

        // For a field with no description, the output is the opening Field line, then Name,
        // ValueExpr if it is set, Type, IsArray, and finally MergeType, which closes the empty
        // element with />.
        buffer.append("\t<Field\n");
        buffer.append(ATTRIB_INDENT + "Name=\"" + VWXMLHandler.toXMLString(name) + "\"\n");

        if (description != null) {
            buffer.append(ATTRIB_INDENT + "Description=\"" + VWXMLHandler.toXMLString(description) + "\"\n");
        }
        if (valueString != null) {
            buffer.append(ATTRIB_INDENT + "ValueExpr=\"" + VWXMLHandler.toXMLString(valueString) + "\"\n");
        }
        // Schema attributes are written only for type 128, even if values remain from an earlier
        // XML setting.
        if (fieldType == 128 && xmlSchemaName != null) {
            buffer.append(ATTRIB_INDENT + "SchemaName=\"" + VWXMLHandler.toXMLString(xmlSchemaName) + "\"\n");
        }
        if (fieldType == 128 && xmlSchemaElement != null) {
            buffer.append(ATTRIB_INDENT + "ElementName=\"" + VWXMLHandler.toXMLString(xmlSchemaElement) + "\"\n");
        }

        // Type, IsArray and MergeType are written unconditionally, so every Field element carries
        // them.
        buffer.append(ATTRIB_INDENT + "Type=\"" + VWFieldType.typeToString(fieldType) + "\"\n");
        buffer.append(ATTRIB_INDENT + "IsArray=\"" + VWXMLHandler.booleanToString(isArray) + "\"\n");
        buffer.append(ATTRIB_INDENT + "MergeType=\"" + VWXMLHandler.toXMLString(VWMergeType.typeToString(mergeType)) + "\"/>\n");
    }

    /**
     * appends field definition XPDL to string buffer
     * @param indentA
     * @param theBuffer
     * @throws filenet.vw.api.VWException
     */
    public void toXPDL(String indentA, StringBuffer theBuffer)
            throws VWException {
        // indentB and indentC are one and two levels deeper than indentA, as produced by
        // incXMLIndent.
        final String indentB = VWXMLHandler.incXMLIndent(indentA);
        final String indentC = VWXMLHandler.incXMLIndent(indentB);


        if (theBuffer == null) {
            throw new VWException("vw.api.VWFieldDefinitionXPDLNullBuffer",
                    "toXPDL buffer parameter cannot be null.");
        }

        // Id holds the escaped field name, and IsArray holds the booleanToString text in upper
        // case.
        theBuffer.append(indentA + "<DataField"
                + " Id=\"" + VWXMLHandler.toXMLString(name) + "\" "
                + "IsArray=\"" + VWXMLHandler.booleanToString(isArray).toUpperCase() + "\">\n");

        theBuffer.append(indentB + "<DataType>\n");

        String dataType = VWFieldType.typeToString(fieldType);

        // Types 64, 32 and 128 are written as declared types using the typeToString name
        // unchanged; every other type becomes an XPDL basic type.
        if (fieldType == 64
                || fieldType == 32
                || fieldType == 128) {
            theBuffer.append(indentC + "<DeclaredType Id=\"" + dataType + "\"/>\n");
        } else {
            /*
             * Convert the XPDL basic type.
             */
            dataType = dataType.toUpperCase();

            // The type name is upper-cased before these tests. For example, a typeToString result
            // of "time" becomes DATETIME, "int" becomes INTEGER, and any other name is kept in
            // upper case.
            if (dataType.equals("INT")) {
                dataType = "INTEGER";
            } else if (dataType.equals("TIME")) {
                dataType = "DATETIME";
            }

            theBuffer.append(indentC + "<BasicType Type=\"" + dataType + "\"/>\n");
        }
        theBuffer.append(indentB + "</DataType>\n");

        if (valueString != null) {
            // The initial value is the stored expression text, escaped, not the parsed value.
            theBuffer.append(indentB + "<InitialValue>" + VWXMLHandler.toXMLString(valueString)
                    + "</InitialValue>\n");
        }
        if (description != null) {
            theBuffer.append(indentB + "<Description>" + VWXMLHandler.toXMLString(description)
                    + "</Description>\n");
        }

        // Merge type and the optional schema attributes go on an fn:Field element, whose closing
        // /> is appended only after those attributes.
        theBuffer.append(indentB + "<fn:Field"
                + " MergeType=\"" + VWXMLHandler.toXMLString(VWMergeType.typeToString(mergeType)) + "\"");

        if (fieldType == 128 && xmlSchemaName != null) {
            theBuffer.append("\n" + indentC + "SchemaName=\"" + VWXMLHandler.toXMLString(xmlSchemaName) + "\"");
        }
        if (fieldType == 128 && xmlSchemaElement != null) {
            theBuffer.append("\n" + indentC + "ElementName=\"" + VWXMLHandler.toXMLString(xmlSchemaElement) + "\"");
        }

        theBuffer.append("/>\n");

        theBuffer.append(indentA + "</DataField>\n");
    }

    /**
     * Validates the field definition
     *
     * @param theSession Session object
     * @param EDefVector vector that receives the validation errors
     */
    public void validate(VWSession theSession, Vector EDefVector)
            throws VWException {

        if (EDefVector == null) {
            EDefVector = new Vector();
        }

        // Only the workflow-based constructors or setWorkflow give a field a workflow, so a field
        // built from a signature alone throws here.
        if (myWorkflow == null) {
            throw new VWException("vw.api.VWFieldDefinitionNullWorkflow",
                    "Cannot call validate on this field definition because it has "
                    + "no reference to a containing workflow definition.");
        }

        /*
         * Validate the field value.
         * Compile the expression and compare the expression's result type
         * against the field type.
         */
        if (valueString != null && valueString.compareTo("") != 0) {

            // compileVWExpr fills compRes with the result type and array flag, which are checked
            // below when compilation succeeds.
            VWCompiledExpr compRes = new VWCompiledExpr();

            // The expression is compiled against the workflow's own signature and its base
            // workclass signature; a non-null array of messages means compilation failed.
            String[] theErrorStrings = VWExpr.compileVWExpr(valueString,
                    myWorkflow.getWorkflowSignature(),
                    myWorkflow.getBaseWorkclassSignature(),
                    null, null, false, compRes);

            if (theErrorStrings != null) {
                int errorCount = theErrorStrings.length;

                int i;

                // Each compiler message becomes its own error entry, carrying the field name and
                // the offending expression text.
                for (i = 0; i < errorCount; i++) {

                    VWString theMessage = new VWString("vw.api.VWFieldDefinitionSyntaxError",
                            "{0}", theErrorStrings[i]);

                    VWValidationError theError = new VWValidationError(
                            VWValidationError.VALIDATION_TYPE_FIELD,
                            VWValidationError.VALIDATION_LEVEL_ERROR, name, valueString,
                            theMessage.toString(), null);

                    EDefVector.addElement(theError);
                }

            } else {
                // With no compile errors, VWFieldType.isCompatibleType judges the field type
                // against the result type. The message shows both types, with [ ] appended for
                // arrays.
                if (!VWFieldType.isCompatibleType(fieldType, compRes.getResultType())) {
                    VWString theMessage = new VWString("vw.api.VWFieldDefinitionIncompatibleExpressionType",
                            "Field definition Incompatible value type found {0}, expected {1}",
                            VWFieldType.typeToString(compRes.getResultType()) + (compRes.getResultIsArray() ? "[ ]" : ""),
                            VWFieldType.typeToString(fieldType) + (isArray ? "[ ]" : ""));

                    VWValidationError theError = new VWValidationError(
                            VWValidationError.VALIDATION_TYPE_FIELD,
                            VWValidationError.VALIDATION_LEVEL_ERROR, name, null,
                            theMessage.toString(), null);

                    EDefVector.addElement(theError);
                }
            }
        } else if (valueString != null && valueString.compareTo("") == 0) {
            // The three branches cover non-empty, empty and null text, so exactly one value check
            // runs. The empty case arises, for example, from setValue("   ", t, false), which
            // trims to an empty string.
            VWString theMessage = new VWString("vw.api.VWFieldDefinitionEmptyFieldValue",
                    "Field definition value expression has no value");

            VWValidationError theError = new VWValidationError(
                    VWValidationError.VALIDATION_TYPE_FIELD,
                    VWValidationError.VALIDATION_LEVEL_ERROR, name, valueString,
                    theMessage.toString(), null);

            EDefVector.addElement(theError);
        } else if (valueString == null) {
            VWString theMessage = new VWString("vw.api.VWFieldDefinitionFieldHasNullValue",
                    "Field definition value expression is null");

            VWValidationError theError = new VWValidationError(
                    VWValidationError.VALIDATION_TYPE_FIELD,
                    VWValidationError.VALIDATION_LEVEL_ERROR, name, null,
                    theMessage.toString(), null);

            EDefVector.addElement(theError);
        }

        /**
         * Validate the XML schema name and XML schema element
         * if they are specified at all.
         *
         */
        if (xmlSchemaName != null || xmlSchemaElement != null) {

            // Schema settings on a non-XML field are reported, not cleared. They can remain after
            // setValue changes a field away from type 128.
            if (fieldType != 128) {
                VWString theMessage = new VWString("vw.api.VWFieldDefinitionNonXMLFieldHasXMLAttributes",
                        "Field definition has non-null schema name or element name, "
                        + "but the field is not an XML field.");

                VWValidationError theError = new VWValidationError(
                        VWValidationError.VALIDATION_TYPE_FIELD,
                        VWValidationError.VALIDATION_LEVEL_ERROR, name, null,
                        theMessage.toString(), null);

                EDefVector.addElement(theError);
            }
        }

        // An element without a schema name is an error for an XML field, while a schema without an
        // element passes this check.
        if (fieldType == 128 && xmlSchemaName == null && xmlSchemaElement != null) {
            VWString theMessage = new VWString("vw.api.VWFieldDefinitionNonXMLFieldHasElementButNoSchema",
                    "Field definition has an element name, {0}, but no schema name.", xmlSchemaElement);

            VWValidationError theError = new VWValidationError(
                    VWValidationError.VALIDATION_TYPE_FIELD,
                    VWValidationError.VALIDATION_LEVEL_ERROR, name, null,
                    theMessage.toString(), null);

            EDefVector.addElement(theError);
        }

        if (fieldType == 128 && xmlSchemaName != null) {
            try {
                // getSchema is called only for its exception. When it throws, the name is still
                // accepted if the base workclass signature recognizes it, and is reported
                // otherwise.
                myWorkflow.getSchema(xmlSchemaName);
            } catch (VWException theError) {
                if (myWorkflow.getBaseWorkclassSignature() == null
                        || myWorkflow.getBaseWorkclassSignature().isSchemaName(xmlSchemaName) == false) {
                    VWString theMessage = new VWString("vw.api.VWFieldDefinitionBadSchema",
                            "Field definition has a schema name, {0}, which is not the name of a schema defined in this workflow definition.",
                            xmlSchemaName);

                    VWValidationError theValidationError = new VWValidationError(
                            VWValidationError.VALIDATION_TYPE_FIELD,
                            VWValidationError.VALIDATION_LEVEL_ERROR, name, null,
                            theMessage.toString(), null);

                    EDefVector.addElement(theValidationError);
                }
            }
        }

        IField baseField = null;

        /**
         * If this field overrides a field in a base workclass definition, then
         * report an error if the field type is different.  The F_Trackers field is an
         * exception.
         */
        if (myWorkflow.getBaseWorkclassSignature() != null) {
            try {
                // A failed lookup is swallowed, which leaves baseField null and skips the
                // inherited-type check.
                baseField = myWorkflow.getBaseWorkclassSignature().getField(name);
            } catch (Exception ex) {
            }

            // F_Trackers may differ from the parent's definition. Any other overriding field must
            // match both the type code and the array flag, so a type-2 array in the parent and a
            // type-2 scalar here is reported.
            if (baseField != null && name.equals("F_Trackers") == false) {
                if (baseField.getFieldType() != fieldType || baseField.isArray() != isArray) {
                    VWString theMessage = new VWString("vw.api.VWFieldDefinitionChangeInheritedFieldType",
                            "Field definition named {0}, overrides a field definition of the same name "
                            + "in the parent workflow definition but the field type is different( {1} in the parent, {2} in this workflow definition).",
                            name, VWFieldType.getLocalizedString(baseField.getFieldType()) + (baseField.isArray() ? "[]" : ""),
                            VWFieldType.getLocalizedString(fieldType) + (isArray ? "[]" : ""));

                    VWValidationError theValidationError = new VWValidationError(
                            VWValidationError.VALIDATION_TYPE_FIELD,
                            VWValidationError.VALIDATION_LEVEL_ERROR, name, null,
                            theMessage.toString(), null);

                    EDefVector.addElement(theValidationError);
                }
            }
        }
    }

    /**
     * returns a clone of this object
     */
    public Object clone() {
        try {
            // super.clone produces the copy, and the catch returns null instead of throwing.
            VWFieldDefinition fd = (VWFieldDefinition) super.clone();
            return fd;
        } catch (CloneNotSupportedException ex) {
            return null;
        }
    }

    protected VWSession getSession() throws VWException {
        // Prefers the containing workflow's session, then the signature's, and returns null when
        // neither reference is set.
        if (myWorkflow != null) {
            return myWorkflow.getSession();
        } else if (myWorkflowSignature != null) {
            return myWorkflowSignature.getSession();
        }
        return null;
    }
}
