package filenet.vw.api;

import java.io.Serializable;

/**
 * This class provides methods to describe an existing exposed field and change
 * its length or prompt. 
 * To create a new exposed field add it to a table definition.  This class 
 * constructor is used by the VW Java API and is not intended for use by 
 * client application developers.
 */
public final class VWExposedFieldDefinition extends VWMLABase implements Serializable, Cloneable
{
	/**
	 * Fixed serialVersionUID so serialized instances stay compatible while the fields are
	 * unchanged.
	 */
	private static final long serialVersionUID = 7504L;

    /**
     * Returns the file's date as a string type
     * @return The date string
     */
	public static String _get_FILE_DATE()
	{
		return "$Date:   09 Sep 2008 14:10:32  $" ;
	}
    /**
     * Returns the file's author as a string type
     * @return The author string
     */
	public static String _get_FILE_AUTHOR()
	{
		return "$Author:   vwdev  $" ;
	}
    /**
     * Returns the file's revision as a string type
     * @return The revision string
     */
	public static String _get_FILE_REVISION()
	{
		return "$Revision:   1.61  $" ;
	}

    /**
     * A VWFieldType constant, checked by VWFieldType.isValid in both constructors.
     */
    protected int type;
    protected int length = 0; 
    protected String name;
    protected String prompt;
    protected boolean systemField = false;
    protected boolean bHasChanged = false;
    protected boolean mandatorySystemField = false;
    protected String sourceName;
    protected int sourceType;

    /**
     * 
     * Creates a field definition object from the beans provided by the VW server.
     * @param theName The name of the field
     * @param theFieldType The field type (as defined in {@link filenet.vw.api.VWFieldType VWFieldType})
     * @param theLength The length of the field in characters (used only by string fields)
     * @param isSystemField true if this is a system field; otherwise false
     * @param theSourceName The source 
     * @param theSourceType The type 
     */
    protected VWExposedFieldDefinition(String theName, int theFieldType, int theLength, boolean isSystemField, String theSourceName,
            int theSourceType) throws VWException
    {
        super();

    	// Checks run in this order and the first failure is thrown. Fields are assigned only after
    	// all checks pass.
    	if ( (theName == null) || (theName.length() == 0) )
			throw new VWException("vw.api.VWExpFieldDefNullOrEmptyName", "Exposed field names cannot be null or empty.");
		if (!VWFieldType.isValid(theFieldType))
			throw new VWException("vw.api.VWExpFieldDefInvalidFieldType", "theFieldType is not a valid field type value.");
		// Zero passes despite the wording of the message; only negative lengths are rejected.
		if (theLength < 0)
			throw new VWException("vw.api.VWExpFieldDefNotPositive", "The length must be positive.");
    	if ( (theSourceName == null) || (theSourceName.length() == 0) )
			throw new VWException("vw.api.VWExpFieldDefBadSourceName", "Exposed field source names cannot be null or empty.");
		if (!VWTableDefinition.isValid(theSourceType))
			throw new VWException("vw.api.VWExpFieldDefInvalidSourceFieldType", "theSourceFieldType is not a valid source field type value: {0}.", Integer.toString(theSourceType));
			
		name = theName;
        type = theFieldType;
        length = theLength;
        systemField = isSystemField;
        // A definition built from server data does not count as a change.
        bHasChanged = false;
        sourceName = theSourceName;
        sourceType = theSourceType; 
    }

    /**
     * 
     * Creates a field definition object from the beans provided by the VW server.
     * @param theName The name of the field
     * @param theFieldType The field type (defined in {@link filenet.vw.api.VWFieldType VWFieldType})
     * @param theLength The length of the field
     * @param isSystemField true if this is a system field; otherwise false
     * @param theSourceName The source name 
     * @param theSourceType The type of entity to which this field belongs
     * @param theSession The session the field belongs to
     */
    protected VWExposedFieldDefinition(String theName, int theFieldType, int theLength, boolean isSystemField, String theSourceName,
            int theSourceType, VWSession theSession) throws VWException
    {
    	if ( (theName == null) || (theName.length() == 0) )
			throw new VWException("vw.api.VWExpFieldDefNullOrEmptyName", "Exposed field names cannot be null or empty.");
		if (!VWFieldType.isValid(theFieldType))
			throw new VWException("vw.api.VWExpFieldDefInvalidFieldType", "theFieldType is not a valid field type value.");
		if (theLength < 0)
			throw new VWException("vw.api.VWExpFieldDefNotPositive", "The length must be positive.");
    	if ( (theSourceName == null) || (theSourceName.length() == 0) )
			throw new VWException("vw.api.VWExpFieldDefBadSourceName", "Exposed field source names cannot be null or empty.");
		if (!VWTableDefinition.isValid(theSourceType))
			throw new VWException("vw.api.VWExpFieldDefInvalidSourceFieldType", "theSourceFieldType is not a valid source field type value: {0}.", Integer.toString(theSourceType));
			
		name = theName;
        type = theFieldType;
        length = theLength;
        systemField = isSystemField;
        bHasChanged = false;
        sourceName = theSourceName;
        sourceType = theSourceType; 
        // The session is attached only after validation, so a rejected definition never gets a
        // session.
        setSession(theSession);	
    }

    /**
     * Gets the field type for this field definition. The field type will be one of
     * the values defined in VWFieldType.
     * @return The field type.
     */
    public int getFieldType()
    {
        return type;
    }

    /**
     * Returns the maximum length for string field types. 
     * For all other field types the length is zero.
     * @return The length
     */
    public int getLength()
    {
    	// The stored length is kept for every type. Only this getter reports 0 for non-string
    	// types; getRealLength and toXML use the stored value.
    	if (getFieldType() == VWFieldType.FIELD_TYPE_STRING)
    		return length;
    	else
    		return 0;
    }
    
    /**
     * Returns the length as set, regardless of the field type.
     * @return the length, after any setting that may have taken place. 
     */
    protected int getRealLength()
    {
		return length;
    }
    
    /**
     * Sets the maximum length for string field types. Mandatory system fields
     * and non-string fields cannot be changed, and the length must not be negative;
     * otherwise a VWException is thrown.
     * @param theLength The length
     */
    public void setLength(int theLength) throws VWException
    {
    	// Checked in order: mandatory, then type, then sign. Only a successful set marks the field
    	// changed, even when the value is the same.
    	if (mandatorySystemField)
    		throw new VWException("vw.api.VWExposedFieldDefCantSetLength", "System fields cannot be changed.");
		if (type != VWFieldType.FIELD_TYPE_STRING)
			throw new VWException("vw.api.VWExposedFieldDefMustBeString", "Lengths may only be set for string types.");
		if (theLength < 0)
			throw new VWException("vw.api.VWExpFieldDefNotPositive", "The length must be positive.");
		length = theLength;
		bHasChanged = true;
    }

    /**
     * Gets the name of the field.
     * @return The name of the field.
     */
    public String getName()
    {
		// The name is stored as given. getName and getAuthoredName translate it on each call,
		// while toXML writes it untranslated.
		return translateStr(name);
    }
    
    public String getAuthoredName() throws VWException
    {
		return translateToAuthored(name);
    }    
    
    /**
     * Gets the value which determines whether the field is a system field or not.
     * @return True when this is a system field; otherwise, false.
     */
    public boolean isSystemField()
    {
    	return systemField;
    }
    
    protected void setSystemField(boolean theValue)
    {
    	systemField = theValue;
    }

    /**
     * Checks to see if this field is a mandatory system field.
     * @return The mandatory system field indicator.
     */
    public boolean isMandatorySystemField()
    {
        return mandatorySystemField;
    }
        
    protected void setMandatorySystemField(boolean theValue)
    {
        mandatorySystemField = theValue;
        // Mandatory implies system. Clearing mandatory leaves systemField true.
        if (mandatorySystemField) {
            systemField = true;
        }
    }

    /**
     * Checks to see if the database representation for this field needs to be changed.
     * @return true when it needs to change; otherwise, false.
     */
    public boolean hasChanged()
    {
    	return bHasChanged;
    }
    
    protected void setHasChanged(boolean theNewValue)
    {
    	bHasChanged = theNewValue;
    }
    
    public int getFieldSourceType() 
    {
    	return sourceType;
    }

    public String getSourceName() 
    {
    	return sourceName;
    }

    protected Object clone()
    {
    	VWExposedFieldDefinition fieldDef = null;
    	try {
    		// Shallow copy; the copy shares the String fields and the VWMLABase state.
    		fieldDef = (VWExposedFieldDefinition) super.clone();
    	}
    	catch (CloneNotSupportedException x) {
    		// won't happen
    	}
    	return fieldDef;
    }

    public void toXML(StringBuffer theBuffer) throws VWException
    {
        toXML(theBuffer, null);
    }
    
    protected void toXML(StringBuffer theBuffer, String baseIndent) throws VWException
    {
    	if (theBuffer == null)
    		throw new VWException("vw.api.VWExposedFieldDefinitionNullBuffer",
    				"buffer parameter cannot be null.");
    	
        String INDENT_0; 
        String INDENT_1; 

        // Handle base indentation
        if (baseIndent == null)
        {
            // A null indent means top level, with no leading whitespace.
            baseIndent = "";
        }

        INDENT_0 = baseIndent;
        INDENT_1 = INDENT_0 + "\t";

        // The prompt is not written. With no indent and name "Amount" the output starts
        // "<ExposedFieldDefinition\n\tName=\"Amount\"\n" and ends with
        // IsMandatorySystemField="..."/> followed by a newline.
        theBuffer.append(INDENT_0 + "<" + "ExposedFieldDefinition" + "\n");
        theBuffer.append(INDENT_1 + "Name" + "=\"" + VWXMLHandler.toXMLString(name) + "\"" + "\n");
    	theBuffer.append(INDENT_1 + "Type" + "=\"" + VWFieldType.typeToString(type) + "\"" + "\n");
    	theBuffer.append(INDENT_1 + "Length" + "=\"" + length + "\"" + "\n");
        theBuffer.append(INDENT_1 + "SourceName" + "=\"" + VWXMLHandler.toXMLString(sourceName) + "\"" + "\n");
    	theBuffer.append(INDENT_1 + "SourceType" + "=\"" + sourceType + "\"" + "\n");
        theBuffer.append(INDENT_1 + "IsSystemField" + "=\"" + systemField + "\"" + "\n");
        theBuffer.append(INDENT_1 + "IsMandatorySystemField" + "=\"" + mandatorySystemField + "\"");
    	theBuffer.append("/>\n");
    }  

    /**
     * Retrieve the display prompt for this field. This prompt may be
     * something other than the workflow's name for the exposed field.
     * @return The prompt string
     */
	public String getPrompt()
	{
		return translateStr(prompt);
	}

     /**
     * Define the display prompt for this field. This prompt may be
     * something other than the workflow's name for the exposed field.
    * @param thePrompt The prompt
     */
	public void setPrompt(String thePrompt)
	{
		// Null is accepted. Unlike setLength, this does not mark the field changed.
		prompt = thePrompt;
	}	
}
