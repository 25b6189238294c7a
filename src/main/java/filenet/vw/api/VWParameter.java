package filenet.vw.api;

import filenet.vw.server.VWFieldUtility;

import java.util.Date;

///////////////////////////////////////////////////////////////////
// VWParameter Class
//
/**
 *  This class represents a parameter on either a step
 *  processor object (VWStepElement) or work object (VWWorkObject).
 */
///////////////////////////////////////////////////////////////////
public final class VWParameter implements IVWField
{
	public static String _get_FILE_DATE() { return "$Date:   09 Sep 2008 14:10:38  $"; }
	public static String _get_FILE_AUTHOR() { return "$Author:   jdoe  $"; }
	public static String _get_FILE_REVISION() { return "$Revision:   1.80  $"; }
	
	/**
	 * fieldType, mode and isArray are fixed at construction. They determine how value is cast in
	 * getValue and toXML.
	 */
	protected int fieldType = 0;
	protected String name = null;
	protected String description = null;
	protected int mode = 0;
	protected Object value = null;
	protected boolean isArray = false;
	protected boolean isSystemParameter = false;
	protected VWWorkElement workElement = null;
	
	///////////////////////////////////////////////////////////
	// Constructor (protected)
	//
	/**
	*  This method constructs a parameter object.
	*  
	*  @param theName			the name of the parameter
	*  @param theMode			the mode of the parameter
	*  @param theFieldType		the type of the parameter
	*  @param array				true if an array parameter, otherwise false
	*  @param theSystemParameter	true if a system parameter
	*  @param thePrompt			the parameter prompt
	*  @param theWorkElement	the work element in which this parameter is associated 
	*/
	///////////////////////////////////////////////////////////
	protected VWParameter(
		String theName,
		int theMode,
		int theFieldType,
		boolean array,
		boolean theSystemParameter,
		String thePrompt,
		VWWorkElement theWorkElement
	) throws VWException {
		// These checks run before any field is assigned, so a rejected call leaves no partly built
		// object. The name check comes first, so its error is the one reported when several
		// arguments are bad.
		if (theName == null || theName.length() == 0) {
			throw new VWException("vw.api.VWParameterBadName", "Parameter name cannot be null or empty");
		}
		if (!VWModeType.isValid(theMode)) {
			throw new VWException("vw.api.VWParameterInvalidModeType", "theMode is not a valid mode type");
		}
		if (!VWFieldType.isValid(theFieldType)) {
			throw new VWException("vw.api.VWParameterInvalidFieldType", "theFieldType is not a valid field type");
		}
		// Because a null work element is rejected here, the untranslated branches in getName,
		// getAuthoredName and getDescription run only if workElement is later set to null.
		if (theWorkElement == null) {
			throw new VWException("vw.api.VWParameterInvalidWorkElement", "The work element value cannot be null.  This parameter must be associated with either a VWStepElement or VWWorkObject.");
		}
		name = theName;
		mode = theMode;
		fieldType = theFieldType;
		isArray = array;
		isSystemParameter = theSystemParameter;
		description = thePrompt;
		workElement = theWorkElement;
	}
	
	///////////////////////////////////////////////////////////
	// getFieldType
	//
	/**
	*  This method returns the field type for this parameter
	*  as defined in the VWFieldType class.
	*  
	*  @return the int value field type
	*/
	///////////////////////////////////////////////////////////
	public int getFieldType()
	{
		return fieldType;
	}
	
	///////////////////////////////////////////////////////////
	// getName
	//
	/**
	*  This method returns the parameter name, translated by the
	*  work element if there is one; otherwise the name is untranslated.
	*  
	*  @return the translated parameter name as a String
	*/
	///////////////////////////////////////////////////////////
	public String getName()
	{
		if (workElement != null) {
			return workElement.translateStr(name);
		}
		else {
			return (name);
		}
	}
	
	///////////////////////////////////////////////////////////
	// getAuthoredName
	//
	/**
	*  This method returns the parameter name as authored, 
	*  not translated. 
	*  
	*  @return the authored parameter name as a String
	*/
	///////////////////////////////////////////////////////////
	public String getAuthoredName() throws VWException 
	{
		if (workElement != null) {
			return workElement.authorStr(name);
		}
		else {
			return (name);
		}
	}
	
	///////////////////////////////////////////////////////////
	// getMode
	//
	/**
	*  This method retrieves the mode for this parameter 
	*  as defined in the VWModeType class.
	*  
	*  @return the int value of the mode for this parameter
	*/
	///////////////////////////////////////////////////////////
	public int getMode()
	{
		return (mode);
	}
	
	///////////////////////////////////////////////////////////
	// getDescription
	//
	/**
	*  This method returns the description for this parameter,
	*  translated by the work element if there is one; otherwise
	*  the description is untranslated.
	*  
	*  @return the String description
	*/
	///////////////////////////////////////////////////////////
	public String getDescription() throws VWException
	{
		if (workElement != null) {
			return workElement.translateStr(description);
		}
		else {
			return (description);
		}
	}
	
	///////////////////////////////////////////////////////////
	// getValue
	//
	/**
	*  This method retrieves the value of this parameter.
	*  
	*  @return the Object value
	*/
	///////////////////////////////////////////////////////////
	public Object getValue() throws VWException
	{
		// A null value yields null for every field type, so the empty-value handling in the
		// participant, attachment and XML branches below applies only to non-null values.
		if (value == null)
			return null;
		switch(fieldType) {
			case VWFieldType.FIELD_TYPE_BOOLEAN: { // boolean
				if (isArray) {
					// Array values are copied into a new array of the exact element type, so a
					// caller who replaces elements does not change the stored array. The elements
					// themselves are shared, not copied.
					Boolean[] theArray = new Boolean[((Object[])value).length];
					System.arraycopy((Object[])value, 0, theArray, 0, theArray.length);
					return theArray;
				}
				else {
					return new Boolean(((Boolean)value).booleanValue());
				}
			}
			case VWFieldType.FIELD_TYPE_TIME:
			case VWFieldType.FIELD_TYPE_TIME64: { // date values
				if (isArray) {
					Date[] theArray = new Date[((Object[])value).length];
					System.arraycopy((Object[])value, 0, theArray, 0, theArray.length);
					return theArray;
				}
				else {
					// A single Date is returned as a new instance built from its millisecond time,
					// so changing the returned Date leaves the stored value unchanged.
					return new Date(((Date)value).getTime());
				}
			}
			case VWFieldType.FIELD_TYPE_FLOAT: { // double
				if (isArray) {
					Double[] theArray = new Double[((Object[])value).length];
					System.arraycopy((Object[])value, 0, theArray, 0, theArray.length);
					return theArray;
				}
				else {
					return new Double(((Double)value).doubleValue());
				}
			}
			case VWFieldType.FIELD_TYPE_INT: { // int
				if (isArray) {
					Integer[] theArray = new Integer[((Object[])value).length];
					System.arraycopy((Object[])value, 0, theArray, 0, theArray.length);
					return theArray;
				}
				else {
					return new Integer(((Integer)value).intValue());
				}
			}
			case VWFieldType.FIELD_TYPE_STRING: { // string
				if (isArray) {
					String[] theArray = new String[((Object[])value).length];
					System.arraycopy ((Object[])value, 0, theArray, 0, theArray.length);
					return theArray;
				}
				else {
					return ((String)value).toString();
				}
			}
			case VWFieldType.FIELD_TYPE_PARTICIPANT: { // participant
					if (isArray) {
						VWParticipant[] theArray = null;
						Object[] arrayOfObject = null;
						if (value instanceof Object[]) {
							arrayOfObject = (Object[])value;
						}
						// A participant array that is empty or is not an Object[] comes back as
						// one element holding an empty participant, never as null or a zero-length
						// array. Attachment and XML arrays return null in the same case.
						if (arrayOfObject == null || arrayOfObject.length < 1) {
							theArray = new VWParticipant[1];
							theArray[0] = new VWParticipant("");
							return theArray;
						}
						theArray = new VWParticipant[arrayOfObject.length];
						for (int i = 0; i < arrayOfObject.length; i++) {
							if (arrayOfObject[i] != null) {
								if (arrayOfObject[i] instanceof VWParticipant) {
									theArray[i] = (VWParticipant)arrayOfObject[i];
								}
								else {
									theArray[i] = new VWParticipant(arrayOfObject[i].toString());
								}
								// The session is set on the stored participant object itself when
								// the element is already a VWParticipant, because that element is
								// placed in the result without being copied.
								theArray[i].setCommandSession(workElement.getSession());
							}
							else { // null participant: use an empty one
								theArray[i] = new VWParticipant("");
							}
						}
						return theArray;
					}
					else {
						// A stored single VWParticipant is returned as it is, without its session
						// being set. Only a participant built from a String gets the work
						// element's session.
						if (value instanceof VWParticipant) {
							return value;
						}
						else {
							VWParticipant newParticipant = null;
							// A value that is neither a VWParticipant nor a String gives null.
							if (value != null && value instanceof String) {
								newParticipant = new VWParticipant((String)value);
								newParticipant.setCommandSession(workElement.getSession());
							}
							return newParticipant;
						}
					}
			}
			case VWFieldType.FIELD_TYPE_ATTACHMENT: { // attachment
				if (isArray) {
					// An array that already holds VWAttachment objects is returned as the stored
					// array. Otherwise each non-null element is cast to String, so any other
					// element type throws ClassCastException.
					if (value instanceof VWAttachment[]) {
						return value;
					}
					Object[] strs = null;
					if (value instanceof Object[]) {
						strs = (Object[])value;
					}
					if (strs == null || strs.length < 1)
						return null;
					VWAttachment[] theArray = new VWAttachment[strs.length];
					for (int i = 0; i < strs.length; i++) {
						if (strs[i] != null) {
							theArray[i] = new VWAttachment((String)strs[i]);
						}
						else
							theArray[i] = null;
					}
					return theArray;
				}
				else {
					if (value instanceof VWAttachment) {
						return value;
					}
					VWAttachment newAttachment = null;
					if (value != null && value instanceof String) {
						newAttachment = new VWAttachment((String)value);
					}
					return newAttachment;
				}
			}
			case VWFieldType.FIELD_TYPE_XML: { // XML data
				if (isArray) {
					if (value instanceof VWXMLData[]) {
						return value;
					}
					Object[] strs = null;
					if (value instanceof Object[]) {
						strs = (Object[])value;
					}
					if (strs == null || strs.length < 1)
						return null;
					VWXMLData[] theArray = new VWXMLData[strs.length];
					for (int i = 0; i < strs.length; i++) {
						if (strs[i] != null) {
							// XML array elements are built from their string form. Null elements
							// stay null in the result, so the array keeps its length.
							theArray[i] = new VWXMLData((String)strs[i], null, null, true);
						}
						else
							theArray[i] = null;
					}
					return theArray;
				}
				else {
					if (value instanceof VWXMLData) {
						return value;
					}
					VWXMLData newXML = null;
					if (value != null && value instanceof String) {
						newXML = new VWXMLData((String)value, null, null, true);
					}
					return newXML;
				}
			}
		}
		// Field types not handled above give null even when a value is stored.
		return null;
	}

	///////////////////////////////////////////////////////////
	// internalSetValue
	//
	/**
	 * <I><b>internal use only</b></I>.<br>
	 * This method sets the internal value of the parameter
	 * directly, without any conversion.
	 * 
	 * @param newValue - the new value as an Object
	 */
	protected void internalSetValue(Object newValue) throws VWException
	{
		// This stores the value as given, with no mode check and no conversion. Callers must pass
		// a value that already matches fieldType and isArray, because getValue and toXML cast it
		// on that basis.
		value = newValue;
	}
		
	///////////////////////////////////////////////////////////
	// isArray
	//
	/**
	 *  Checks to see if this parameter is an array.
	 *  
	 *  @return true if an array parameter, otherwise false
	 */
	///////////////////////////////////////////////////////////
	public boolean isArray()
	{
		return (isArray);
	}
	
	///////////////////////////////////////////////////////////
	// isSystemParameter
	//
	/**
	 * Checks to see if this parameter is a system defined parameter.
	 *
	 * @return true if a system parameter, otherwise false
	 */
	///////////////////////////////////////////////////////////
	public boolean isSystemParameter()
	{
		return(isSystemParameter);
	}
	
	///////////////////////////////////////////////////////////
	// setValue
	//
	/**
	*  This method sets the value of this parameter, converting it
	*  to the parameter's field type.  Parameters with mode IN
	*  cannot be set.
	*
	*  @param theValue the value to set as an Object
	*/
	///////////////////////////////////////////////////////////
	public void setValue(Object theValue) throws VWException
	{
		if (mode == 1) { // IN mode
			throw new VWException("vw.api.VWParameterCannotSetIn", "Cannot set this value.  The mode for this parameter is set to IN.");
		}
		// The value is converted before it is stored, so getValue and toXML can cast it to the
		// type that fieldType and isArray imply. A conversion failure propagates before the old
		// value is replaced.
		theValue = VWFieldUtility.convertFieldValue(theValue, fieldType, name, isArray);
		internalSetValue(theValue);
	}
	
	///////////////////////////////////////////////////////////
	// getStringValue
	//
	/**
	*  This method returns the string form of the parameter value.
	*
	* @return the string value of this parameter, null if none is set
	*/
	///////////////////////////////////////////////////////////
	public String getStringValue()
	{
		// This is the same as toString(), so it returns null when no value is set.
		return toString();
	}
	
	///////////////////////////////////////////////////////////
	// toString
	//
	/**
	*  This method overrides toString() and returns the string value
	* of the parameter, based on what was set for it. 
	*
	* @return the string value of this parameter, null if none is set
	*/
	///////////////////////////////////////////////////////////
	public String toString()
	{
		if (value != null) {
			if (isArray) {
				try {
					// A failed array conversion gives a fixed message instead of throwing, so
					// toString and getStringValue never throw on array values.
					return VWArrayHandler.runtimeConvertArrayToString(value);
				}
				catch (Exception e) {
					return "Error converting array value to string";
				}
			}
			return value.toString();
		}
		return null;
	}
	
	///////////////////////////////////////////////////////////
	// toXML
	//
	/**
	*  This method outputs an XML string representation of this
	*  object to the StringBuffer passed in.
	*
	* @param theBuffer - the StringBuffer to write to
	*/
	///////////////////////////////////////////////////////////
	public void toXML(StringBuffer theBuffer) throws VWException
	{
		final String INDENT_0 = "\t";
		final String INDENT_1 = INDENT_0 + "\t";
		final String INDENT_2 = INDENT_1 + "\t";
		
		if (theBuffer == null)
			throw new VWException("vw.api.VWParameterNullBuffer", "buffer parameter cannot be null.");
		String objectName = "Parameter";
		String nameAttr = "Name";
		String authoredNameAttr = "AuthoredName";
		String descriptionAttr = "Description";

		theBuffer.append(INDENT_0 + "<" + objectName + "\n");
		theBuffer.append(INDENT_1 + nameAttr + "=\"" + VWXMLHandler.toXMLString(getName()) + "\"\n");
		// The authored name is written from the raw name field, not through authorStr, so this
		// attribute needs no lookup on the work element.
		theBuffer.append(INDENT_1 + authoredNameAttr + "=\"" + VWXMLHandler.toXMLString(name) + "\"\n");
		// The Description attribute is left out entirely when no prompt was given, instead of
		// being written as an empty string.
		if (description != null)
			theBuffer.append(INDENT_1 + descriptionAttr + "=\"" + VWXMLHandler.toXMLString(getDescription()) + "\"\n");
		theBuffer.append(INDENT_1 + "Type" + "=\"" + VWFieldType.typeToString(fieldType) + "\"\n");
		theBuffer.append(INDENT_1 + "IsSystemParameter" + "=\"" + VWXMLHandler.booleanToString(isSystemParameter) + "\"\n");
		theBuffer.append(INDENT_1 + "Mode" + "=\"" + VWModeType.typeToString(mode) + "\"\n");
		// This last attribute has no trailing newline, so the closing '>' stays on the same line.
		theBuffer.append(INDENT_1 + "IsArray" + "=\"" + VWXMLHandler.booleanToString(isArray) + "\"");
		theBuffer.append(">");
		
		switch (fieldType) {
			case VWFieldType.FIELD_TYPE_ATTACHMENT: // attachment
				// Attachment values go under an Attachments element, while all other types use
				// Values.
				objectName = "Attachments";
				theBuffer.append("\n" + INDENT_1 + "<" + objectName);
				if (value != null) {
					theBuffer.append(">\n");
					VWAttachment tmpA = null;
					if (!isArray) {
						if (value instanceof VWAttachment) {
							((VWAttachment)value).toXML(theBuffer);
						}
						else {
							tmpA = new VWAttachment();
							tmpA.setValue((String)value);
							tmpA.toXML(theBuffer);
						}
					}
					else {
						// For arrays the value is read as Object[]. A VWAttachment[] is written
						// element by element, and any other array is treated as holding strings.
						int arrayCount = ((Object[])value).length;
						if (value instanceof VWAttachment[]) {
							for (int i = 0; i < arrayCount; i++) {
								((VWAttachment[])value)[i].toXML(theBuffer);
							}
						}
						else {
							for (int i = 0; i < arrayCount; i++) {
								tmpA = new VWAttachment();
								tmpA.setValue((String)((Object[])value)[i]);
								tmpA.toXML(theBuffer);
							}
						}
					}
					theBuffer.append(INDENT_1 + "</" + objectName + ">");
				}
				else
					theBuffer.append("/>");
				break;
			case VWFieldType.FIELD_TYPE_PARTICIPANT: // participant
				objectName = "Values";
				theBuffer.append("\n" + INDENT_1 + "<" + objectName);
				if (value != null) {
					theBuffer.append(">");
					// A single participant is written as a one-value list.
					Object[] values = isArray ? (Object[])value : new Object[] {value};
					int arrayCount = values.length;
					for (int i = 0; i < arrayCount; i++) {
						theBuffer.append("\n");
						if (values[i] != null) {
							if (values[i] instanceof VWParticipant) {
								VWParticipant tmpPar = (VWParticipant)values[i];
								// Each participant gets the work element's session before it
								// writes its own XML at the deeper indent.
								tmpPar.setCommandSession(workElement.getSession());
								tmpPar.toXML(theBuffer, INDENT_2);
							}
							else {
								theBuffer.append(INDENT_2 + "<" + "Value" + ">" + VWXMLHandler.toXMLString(values[i].toString()) + "</" + "Value" + ">\n");
							}
						}
						else
							theBuffer.append(INDENT_2 + "<" + "Value" + "/>\n");
					}
					theBuffer.append("\n" + INDENT_1 + "</" + objectName + ">");
				}
				else
					theBuffer.append("/>");
				break;
			default:
				objectName = "Values";
				theBuffer.append("\n" + INDENT_1 + "<" + objectName);
				if (value != null) {
					theBuffer.append(">");
					if (!isArray) {
						if (value instanceof Date) {
							// Dates are written as UTC strings so that the output does not depend
							// on the local time zone. For example, 14:00 in a zone one hour ahead
							// of UTC is written as 13:00 UTC.
							theBuffer.append("\n" + INDENT_2 + "<" + "Value" + ">" + VWXMLHandler.toXMLString(VWXMLUtil.convertDateToUTCString((Date)value)) + "</" + "Value" + ">");
						}
						else {
							theBuffer.append("\n" + INDENT_2 + "<" + "Value" + ">" + VWXMLHandler.toXMLString(value.toString()) + "</" + "Value" + ">");
						}
					}
					else {
						Date tDate = null;
						int arrayCount = ((Object[])value).length;
						for (int i = 0; i < arrayCount; i++) {
							if (((Object[])value)[i] instanceof Date) {
								tDate = (Date)((Object[])value)[i];
								theBuffer.append("\n" + INDENT_2 + "<" + "Value" + ">" + VWXMLHandler.toXMLString(VWXMLUtil.convertDateToUTCString(tDate)) + "</" + "Value" + ">");
							}
							else {
								// Elements that are not dates are written through toString(), so a
								// null element in an array of another type throws
								// NullPointerException here.
								theBuffer.append("\n" + INDENT_2 + "<" + "Value" + ">" + VWXMLHandler.toXMLString(((Object[])value)[i].toString()) + "</" + "Value" + ">");
							}
						}
					}
					theBuffer.append("\n" + INDENT_1 + "</" + objectName + ">");
				}
				else
					theBuffer.append("/>");
				break;
		}
		// The Parameter element is closed for every field type, after whichever Values or
		// Attachments block was written.
		theBuffer.append("\n" + INDENT_0 + "</" + "Parameter" + ">\n");
	}
}
