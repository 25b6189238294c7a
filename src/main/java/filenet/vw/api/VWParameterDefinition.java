package filenet.vw.api;

import filenet.vw.base.VWString;
import filenet.vw.base.exprcomp.VWCompiledExpr;
import filenet.vw.base.exprcomp.VWCompiledRefExpr;
import filenet.vw.base.exprcomp.VWExpr;

import java.io.Serializable;
import java.util.Vector;

/**
 * This represents a parameter definition. A parameter definition is the
 * container of both formal and actual parameter properties, namely, a name, a
 * mode, and a value. The type, a boolean which specifies whether the field is
 * an array or not, and a description of the field is also available.
 * A VWParameterDefinition belongs to a container of parameter defs
 * (implements IVWHasParameterDefs).
 */
public final class VWParameterDefinition extends VWMLABase implements Serializable, Cloneable
{
   /**
    * Changing this value makes previously serialized instances unreadable by this class.
    */
   private static final long serialVersionUID = 7536L;

   public static String _get_FILE_DATE()     { return "$Date:   09 Sep 2008 14:10:38  $"; }
   public static String _get_FILE_AUTHOR()   { return "$Author:   jsample  $"; }
   public static String _get_FILE_REVISION() { return "$Revision:   1.77  $"; }

   /**
    * The parameter name (the formal parameter name)
    */
   protected String name = null;
   /**
    * The value of the parameter (the actual parameter name or expression).
    */
   protected String value = null;
   /**
    * The description of the parameter
    */
   protected String description = null;
   /**
    * The mode of the parameter (see VWModeType)
    */
   protected int mode;
   /**
    * If TRUE, then the field is an array
    */
   protected boolean isArray = false;
   /**
    * The data type (see VWFieldType)
    */
   protected int dataType = -1;
   /**
    * The parameter container (implements IVWHasParameterDefs)
    */
   protected IVWHasParameterDefs myContainer;

   /**
    * Constructor with parent IVWHasParameterDefs. Sets the container, the data
    * type, the value, the array flag, the mode and the name.
    *
    * @param theContainer A non-null IVWHasParameterDefs
    * @param theName The parameter name
    * @param theMode One of the enumerations in VWModeType.
    * @param theValue A string denoting either an actual parameter name or a primitive value.
    * @param theType The field type (see VWFieldType)
    * @param theIsArray TRUE if the field is an array
    * @exception VWException
    */
   protected VWParameterDefinition(IVWHasParameterDefs theContainer,
                                   String theName,
                                   int theMode,
                                   String theValue,
                                   int theType,
                                   boolean theIsArray) throws VWException
   {
      // Argument Tests
      if (theContainer == null) throw (new VWException("vw.api.VWParameterDefinitionInvalidContainer",
                                                       "theContainer is invalid, (null), must be a reference to an object which implements IVWHasParameters."));

      // The container must be set first, because setValue checks its type and setName looks up
      // duplicates in it. Type, value and array flag are set before the name because setName's
      // F_Trackers exemption reads all three.
      myContainer = theContainer;
      setDataType(theType);
      setValue(theValue);
      setIsArray(theIsArray);
      setMode(theMode);
      setName(theName);
   }

   /**
    * Constructor with parent VWCompoundStepDefinition. Sets the container, the
    * data type, the value, the array flag, the mode and the name.
    *
    * @param theContainer A non-null VWCompoundStepDefinition.
    * @param theName The parameter name
    * @param theMode One of the enumerations in VWModeType.
    * @param theValue A string denoting either an actual parameter name or a primitive value.
    * @param theType The field type
    * @param theIsArray TRUE if the field is an array
    * @exception VWException
    */
   protected VWParameterDefinition(VWCompoundStepDefinition theContainer,
                                   String theName,
                                   int theMode,
                                   String theValue,
                                   int theType,
                                   boolean theIsArray) throws VWException
   {
      // Argument Tests
      if (theContainer == null) throw (new VWException("vw.api.VWParameterDefinitionInvalidContainer",
                                                       "theContainer is invalid, (null), must be a reference to an object which implements IVWHasParameters."));

      // Same order as the other container constructor: container first, then type, value and array
      // flag, and the name last, since setName reads the container and the other properties.
      myContainer = theContainer;
      setDataType(theType);
      setValue(theValue);
      setIsArray(theIsArray);
      setMode(theMode);
      setName(theName);
   }

   /**
    * Constructor without a container. Sets the properties directly, without
    * validation; the value is null.
    *
    * @param theName The parameter name
    * @param theMode One of the enumerations in VWModeType.
    * @param theType The field type
    * @param theIsArray TRUE if the field is an array
    * @param theDescription The description of the parameter
    * @exception VWException
    */
   protected VWParameterDefinition(String theName,
                                   int theMode,
                                   int theType,
                                   boolean theIsArray,
                                   String theDescription) throws VWException
   {
   	// Set the properties of the parameter
      name = theName;
      // Nothing is validated here and myContainer stays null. So getStep() returns null,
      // getSession() returns null, and validate() throws.
      mode = theMode;
      value = null;
      dataType = theType;
      isArray = theIsArray;
      description = theDescription;
   }

   /**
    * Sets the parameter name.
    *
    * @param theName The parameter name
    * @exception VWException
    */
   public void setName(String theName) throws VWException
   {
      // Null and empty names are both rejected, before the container is consulted.
      if ((theName == null) || (theName.length() == 0))
         throw (new VWException("vw.api.VWParameterDefinitionBadName", "Parameter name cannot be null"));

      // Check that no other parameter definition in the container has this name.  If so, we
      // have an error.
      VWParameterDefinition existingParameter = null;
      // A VWException from the container lookup is swallowed, so a failed lookup counts as "no
      // parameter with this name".
      try
      {
          // Any definition the container returns under this name, including this one, makes the
          // name a duplicate.
          existingParameter = myContainer.getParameterDefinition(theName);
      }
      catch(VWException e)
      {
   	  }

      // A non-null match means the name is taken, and name keeps its previous value.
      if (existingParameter != null)
         throw (new VWException("vw.api.VWParameterDefinitionParameterAlreadyExists",
                                "theName is invalid, (a parameter with name {0} already exists in this step definition).",
                                theName));

      // An F_Trackers array parameter with value F_Trackers on step 0 of the
      // "Workflow" map is a special semi-internal parameter; its name is
      // accepted without the usual name validation.
      if ((getStep() != null) && (theName.equals("F_Trackers")) &&
          (getValue().equals("F_Trackers")) && (getDataType() == VWFieldType.FIELD_TYPE_PARTICIPANT) &&
          (getIsArray()) && (getStep().getStepId() == 0) && (getStep().getMap().getName().equals("Workflow")))
      {
         // System parameter, accept as is.
         name = theName;
      }
      else
      {
         // Every name except the F_Trackers system parameter must pass this syntax check.
         if (VWFieldType.isValidParamName(theName) == false)
            throw new VWException("vw.api.VWParameterDefinitionIllFormedName", "Syntax error in parameter name.");

         name = theName;
      }
   }

   /**
    * Returns the parameter's mode (see VWModeType)
    *
    * @return The parameter's mode
    */
   public int getMode()
   {
      return mode;
   }

   /**
    * Sets the mode.
    *
    * @param theMode The mode (should be one of VWModeType values)
    */
   public void setMode(int theMode) throws VWException
   {
      // Validate the mode
      if (VWModeType.isValid(theMode) == false)
         throw new VWException("vw.api.VWParameterDefinitionInvalidModeType", "theModeType is not a valid mode type");

      // Assigned only after the check passes, so an invalid mode leaves the previous one in place.
      mode = theMode;
   }

   /**
    * Returns the field type (VWFieldType).
    *
    * @return The field type
    */
   public int getDataType()
   {
      return dataType;
   }

   /**
    * Sets the field type.
    *
    * @param theDataType the field type
    * @exception VWException
    */
   public void setDataType(int theDataType) throws VWException
   {
      // Validate the data type
      if (VWFieldType.isValid(theDataType) == false)
         throw new VWException("vw.api.VWParameterDefinitionInvalidFieldType", "theDataType is invalid.");

      // Assigned only after the check passes, so an invalid type leaves the previous one in place.
      dataType = theDataType;
   }

   /**
    * Is an array?
    *
    * @return TRUE if field is array
    */
   public boolean getIsArray()
   {
      return isArray;
   }

   /**
    * Sets the "is array" of the field.
    *
    * @param theIsArray boolean, TRUE if the field is an array.  Else FALSE.
    */
   public void setIsArray(boolean theIsArray)
   {
      isArray = theIsArray;
   }

   /**
    * Returns the name of the this parameter definition. This is the formal
    * parameter name.
    *
    * @return The parameter name
    */
   public String getName()
   {
      // The name is returned through translateStr, while toXML and toXPDL write the raw name
      // field.
      return (translateStr(name));
   }

   /**
    * Returns the value of this parameter definition (the actual parameter name).
    *
    * @return The parameter value
    */
   public String getValue()
   {
      return (value);
   }

   /**
    * Sets the value of the parameter (the actual parameter name). The value is
    * trimmed; it must not be null when the container is a VWStepDefinition.
    *
    * @param theValue A string denoting either an actual parameter name or a primitive value.
    */
   public void setValue(String theValue) throws VWException
   {
      // If the container is a step definition, then do not allow a null value
      if ((myContainer instanceof VWStepDefinition) && (theValue == null))
         throw new VWException("vw.api.VWParameterDefinitionBadValue", "Parameter value cannot be null");

      // The value is stored trimmed, so " a " becomes "a". A blank value becomes "" and is
      // accepted here; validate() reports it. Null is stored only when the container is not a
      // VWStepDefinition.
      if (theValue != null)
         value = theValue.trim();
      else
         value = null;
   }

   /**
    * Returns the description of the parameter
    *
    * @return The parameter description
    */
   public String getDescription()
   {
      // The description is returned through translateStr, while the XML writers use the raw field.
      return (translateStr(description));
   }

   /**
    * Sets the description of the parameter
    *
    * @param theDescription The parameter description
    */
   public void setDescription(String theDescription)
   {
      description = theDescription;
   }

   //------------------ Inherited methods

   /**
    * Returns a string representation of this VWParameterDefinition object (the parameter name)
    *
    * @return The name of this parameter definition
    */
   public String toString()
   {
      return getName();
   }

   /**
    * Returns the container as a map node, or null if it is not one.
    *
    * @return The step
    */
   protected VWMapNode getStep() throws VWException
   {
   	// Only a VWMapNode container counts as a step. validate() and the F_Trackers exemption depend
   	// on this being non-null.
   	if (myContainer instanceof VWMapNode)
   		return ((VWMapNode)myContainer);

   	return (null);
   }

   /**
    * Writes the parameter definition to XML format.
    *
    * @exception VWException
    */
   public void toXML(StringBuffer theBuffer) throws VWException
   {
   	// A null indent is treated as "" by the two-argument form.
   	toXML(theBuffer, null);
   }

   /**
    * Writes the parameter definition to XML format.
    *
    * @exception VWException
    */
   protected void toXML(StringBuffer theBuffer, String baseIndent) throws VWException
   {
   	// Argument Tests
      if (theBuffer == null)
         throw (new VWException("vw.api.VWOperationDefinitionNullBuffer",
                                "buffer parameter cannot be null."));

   	// Setup
      if (baseIndent == null)
         baseIndent = "";
      // Attributes sit one tab deeper than the tag. For example, a baseIndent of "\t" gives
      // attribute lines starting with "\t\t".
      String INDENT_0 = baseIndent;
      String INDENT_1 = INDENT_0 + "\t";

      // Generate the tag
      theBuffer.append(INDENT_0 + '<' + "Parameter" + '\n');

      // Generate the elements
      theBuffer.append(INDENT_1 + "Name" + "=\"" + VWXMLHandler.toXMLString(name) + '\"' + '\n');
      // Description and ValueExpr are written only when non-null. Name, Type, IsArray and Mode are
      // always written.
      if (description != null)
         theBuffer.append(INDENT_1 + "Description" + "=\"" + VWXMLHandler.toXMLString(description) + '\"' + '\n') ;
      if (value != null)
         theBuffer.append(INDENT_1 + "ValueExpr" + "=\"" + VWXMLHandler.toXMLString(value) + '\"' + '\n');
      theBuffer.append(INDENT_1 + "Type" + "=\"" + VWFieldType.typeToString(dataType) + '\"' + '\n');
      theBuffer.append(INDENT_1 + "IsArray" + "=\"" + isArray + '\"' + '\n');
      // Mode is the last attribute and has no trailing newline, so "/>" closes the tag on the same
      // line.
      theBuffer.append(INDENT_1 + "Mode" + "=\"" + VWModeType.typeToString(mode) + '\"');

      // Generate the end of the tag
      theBuffer.append("/>\n");
   }

   /**
    * Writes the parameter definition to XPDL format.
    *
    * @exception VWException
    */
   public void toXPDL(String indentA, StringBuffer theBuffer) throws VWException
   {
   	// Set the indentation
   	String indentB = VWXMLHandler.incXMLIndent(indentA);
   	// indentC indents the Description continuation line inside the fn:Parameter element.
   	String indentC = VWXMLHandler.incXMLIndent(indentB);

   	// Argument Tests
      if (theBuffer == null)
         throw (new VWException("vw.api.VWOperationDefinitionXPDLNullBuffer",
                                "toXPDL buffer parameter cannot be null."));

   	// Create the definition in XPDL format
   	theBuffer.append(indentA + "<DataMapping Formal=\"" + VWXMLHandler.toXMLString(name) + "\" ");
   	// The direction is the mode's string form in upper case.
   	theBuffer.append("Direction=\"" + VWModeType.typeToString(mode).toUpperCase() + "\"" + ">\n");
      // When no value is set, the formal name is written as the actual.
      theBuffer.append(indentB + "<Actual>" + VWXMLHandler.toXMLString((value == null)?name:value) + "</Actual>\n");
      theBuffer.append(indentB + "<fn:Parameter Type=\"" + VWFieldType.typeToString(dataType) + "\" ");
      theBuffer.append("IsArray=\"" + isArray + "\"");
      // Description is written only when non-null, on its own line at indentC.
      if (description != null)
      	theBuffer.append("\n" + indentC + "Description=\"" + VWXMLHandler.toXMLString(description) + "\"");
      theBuffer.append("/>\n");

      theBuffer.append(indentA + "</DataMapping>\n");
   }

   //-------------- Non Interface methods

   /**
    * Performs validation tests on a parameter definition.
    *
    * @param EDefVector
    * @exception VWException
    */
   public void validate(Vector EDefVector) throws VWException
   {
      // Setup
      if (EDefVector == null)
         EDefVector = new Vector();

      // Ensure we have a step's formal parameter definition
      if (getStep() == null)
         throw (new VWException("vw.api.VWParameterDefinitionCantValidateNotInAStep",
                                "This parameter definition is not contained in a step and therefore cannot be validated."));

      // Ensure we have a non-"null" or empty value
      if ((value == null) || (value.compareTo("") == 0))
      {
         // Empty means "" after the trim in setValue. Errors go into EDefVector. When the caller
         // passed null, they go into a local Vector the caller never sees.
         VWString theMessage = new VWString("vw.api.VWParameterDefinitionParamValueNullOrEmpty",
                                            "Parameter {0} value is null or empty", name);
         VWValidationError theError = new VWValidationError(VWValidationError.VALIDATION_TYPE_PARAMETER,
                                                            VWValidationError.VALIDATION_LEVEL_ERROR,
                                                            getStep().getName(),
                                                            name,
                                                            theMessage.toString(),
                                                            getStep().getMap().getName(),
                                                            getStep().getStepId());
         // In this branch the value is not compiled, so no syntax, array or type errors are added.
         EDefVector.addElement(theError);
      }

      // Ensure we have no syntax errors (valid value expression)
      // Ensure we have an array match (value array delivers array v. non array)
      // Ensure we have an appropriately typed expression
      else
      {
         // compRes receives the compiled result type and arrayness. It is read only when
         // compilation reports no errors.
         VWCompiledExpr compRes = null;
         String[] theErrorStrings = null;

         // Compile the expression.  For modes 2 and 3 the value is compiled as a
         // reference (assignment target) expression, prefixed with ":=".
         if ((mode == 2) || (mode == 3))
         {
            // For modes 2 and 3 the value must compile as an assignment target. For example, a
            // value of "myField" is compiled as ":=myField".
            compRes = new VWCompiledRefExpr();
            theErrorStrings = VWExpr.compileVWExpr(":=" + value,
                                                   getStep().getMap().getWorkflow().getWorkflowSignature(),
                                                   getStep().getMap().getWorkflow().getBaseWorkclassSignature(), null,
                                                   null, true, compRes);
         }
         else
         {
	         // All other modes compile the value as a plain expression against the same workflow
	         // and base workclass signatures.
	         compRes = new VWCompiledExpr();
	         theErrorStrings = VWExpr.compileVWExpr(value,
                                                   getStep().getMap().getWorkflow().getWorkflowSignature(),
                                                   getStep().getMap().getWorkflow().getBaseWorkclassSignature(), null,
                                                   null, true, compRes);
         }
         // Each compiler error string becomes its own validation error. The array and type checks
         // are skipped while any syntax error exists.
         if (theErrorStrings != null)
         {
            int errorCount = theErrorStrings.length;
            for (int i = 0; i < errorCount; i++)
            {
               VWString theMessage = new VWString("vw.api.VWParameterDefinitionSyntaxError",
                                                  "Parameter {0}, {1}", name, theErrorStrings[i]);
               VWValidationError theError = new VWValidationError(VWValidationError.VALIDATION_TYPE_PARAMETER,
                                                                  VWValidationError.VALIDATION_LEVEL_ERROR,
                                                                  getStep().getName(),
                                                                  name,
                                                                  theMessage.toString(),
                                                                  getStep().getMap().getName(),
                                                                  getStep().getStepId());
               EDefVector.addElement(theError);
            }
         }
         else
         {
            // Ensure each has arrayness
            if (isArray != compRes.getResultIsArray())
            {
               // The array check and the type check are independent, so one value can add both
               // errors.
               VWString theMessage = new VWString("vw.api.VWParameterDefinitionArrayTypeMismatch",
                                                  "Parameter {0}, whose value is ({1}), Array v. non-array mismatch", name, value);
               VWValidationError theError = new VWValidationError(VWValidationError.VALIDATION_TYPE_PARAMETER,
                                                                  VWValidationError.VALIDATION_LEVEL_ERROR,
                                                                  getStep().getName(),
                                                                  name,
                                                                  theMessage.toString(),
                                                                  getStep().getMap().getName(),
                                                                  getStep().getStepId());
               EDefVector.addElement(theError);
            }

            // Ensure each has an appropriate type
            if (VWFieldType.isCompatibleType(dataType, compRes.getResultType()) == false)
            {
               // The message arguments are the found type first and the expected type second.
               VWString theMessage = new VWString("vw.api.VWParameterDefinitionIncompatibleExpressionType",
            		                              "Parameter definition value type found {0}, expected {1}",
            		                              VWFieldType.typeToString(compRes.getResultType()),
            		                              VWFieldType.typeToString(dataType));
               VWValidationError theError = new VWValidationError(VWValidationError.VALIDATION_TYPE_PARAMETER,
                                                                  VWValidationError.VALIDATION_LEVEL_ERROR,
                                                                  getStep().getName(),
                                                                  name,
                                                                  theMessage.toString(),
                                                                  getStep().getMap().getName(),
                                                                  getStep().getStepId());
               EDefVector.addElement(theError);
            }
         }
      }

      // Ensure that we have a valid parameter name.  This is checked in the
      // setName method as well.
      if ((VWFieldType.isValidParamName(name) == false) &&
          !((name.equals("F_Trackers")) && (value.equals("F_Trackers")) && (getDataType() == VWFieldType.FIELD_TYPE_PARTICIPANT) &&
            (getIsArray()) && (getStep().getStepId() == 0) && (getStep().getMap().getName().equals("Workflow"))))
      {
         // The name is checked again whatever the value checks found. The F_Trackers exemption
         // mirrors the one in setName.
         VWString theMessage = new VWString("vw.api.VWParameterDefinitionInvalidParamName",
                                            "Parameter name {0} is invalid",
                                            name);
         VWValidationError theError = new VWValidationError(VWValidationError.VALIDATION_TYPE_PARAMETER,
                                                            VWValidationError.VALIDATION_LEVEL_ERROR,
                                                            getStep().getName(),
                                                            name,
                                                            theMessage.toString(),
                                                            getStep().getMap().getName(),
                                                            getStep().getStepId());
         EDefVector.addElement(theError);
      }
   }

   /**
    * Returns a shallow copy of the parameter definition.
    *
    * @return A shallow copy
    */
   protected Object clone()
   {
   	// The copy is shallow: it shares myContainer and the immutable strings with the original.
   	try
      {
         VWParameterDefinition paramDef = (VWParameterDefinition)super.clone();
         return (paramDef);
      }
   	catch(CloneNotSupportedException ex)
      {
         return null;
      }
   }

   /**
    * Allows setting of the parameter container. Use at your own risk.
    *
    * @param theContainer The parameter definition's container
    * @exception VWException
    */
   protected void setMyContainer(IVWHasParameterDefs theContainer) throws VWException
   {
      // The name is not checked against the new container, and a null container is accepted.
      myContainer = theContainer;
   }

   /**
    * Returns the VWSession for this object.
    *
    * @return The VWSession
    * @exception VWException
    */
   protected VWSession getSession() throws VWException
   {
      VWSession session = null;
      try
      {
      	// A null container, or any exception while getting the session, yields null.
      	if (myContainer != null)
      		session = myContainer.getSession();
      }
      catch(Exception e)
      {
      }
      return (session);
   }
}
