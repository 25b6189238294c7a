/*
 * Carries one validation problem found in a workflow definition: its kind (a VALIDATION_TYPE_
 * constant), its severity (a VALIDATION_LEVEL_ constant), the names of the item and map it
 * concerns, the step and sub-step ids, and the message text. The class is final and its
 * constructors and setters are protected, so only code in this package can create or change an
 * instance, while other callers read it through the public getters. getMessage and toString both
 * show the severity through the two shared VWString labels, and toString joins every field into
 * one colon-separated line.
 */
package filenet.vw.api;

import filenet.vw.base.VWString;

/**
 *  Holds a single validation error or warning.
 */
public final class VWValidationError 
{
	public static String _get_FILE_DATE() 
	{
		return "$Date:   09 Sep 2008 14:10:44  $";
	}

	public static String _get_FILE_AUTHOR() 
	{
		return "$Author:   devuser  $";
	}

	public static String _get_FILE_REVISION() 
	{
		return "$Revision:   1.31  $";
	}

    // Validation Types, designate which portion of the API
    // has the error.

    public static final int VALIDATION_TYPE_STEP = 1;           //--- A Step is in error
    public static final int VALIDATION_TYPE_ROUTE = 2;          //--- A Route is in error
    public static final int VALIDATION_TYPE_PARAMETER = 3;      //--- A Parameter is in error
    public static final int VALIDATION_TYPE_FIELD = 4;          //--- A Field is in error

    public static final int VALIDATION_TYPE_WORKFLOW = 6;
    public static final int VALIDATION_TYPE_INSTRUCTION = 7;
    public static final int VALIDATION_TYPE_MILESTONE = 8;
    public static final int VALIDATION_TYPE_RULESET = 9;
    public static final int VALIDATION_TYPE_PARTNERLINK = 10;
    public static final int VALIDATION_TYPE_SCHEMA = 11;
    public static final int VALIDATION_TYPE_ANNOTATION = 12;

    public static final int VALIDATION_TYPE_WORKFLOW_COLLECTION = 13;

    public static final int VALIDATION_LEVEL_ERROR = 1;         //--- This item should cause a failure
    public static final int VALIDATION_LEVEL_WARNING = 2;       //--- This item should cause a warning

    // the step definition reports its errors under these names
    protected static final int VALERR_STEPDEF = VALIDATION_TYPE_STEP;
    /**
     * These aliases hold the same values as the public constants, so an error created with VALERR_
     * names passes any check against the VALIDATION_ names.
     */
    protected static final int VALERR_SEVERITY_FATAL = VALIDATION_LEVEL_ERROR;
    protected static final int VALERR_SEVERITY_WARNING = VALIDATION_LEVEL_WARNING;

    /**
     * errorType, stepId and subStepId stay -1 when a constructor without them is used, and
     * toString then prints -1 for the ids and no type prefix.
     */
    private int        errorType   = -1;
    /**
     * Starts as an error, so an instance made by the no-arg constructor counts as an error until
     * setLevel changes it.
     */
    private int        level       = VALIDATION_LEVEL_ERROR;
    private String     name        = null;
    private String     message     = null;
    private String     info        = null;
    private int        stepId      = -1;
    private String     mapName     = null;
    private int        subStepId   = -1;

	/**
	 * Static labels shared by every instance; getMessage and toString concatenate them, which uses
	 * their string form.
	 */
	private static VWString WARN_STR = new VWString("vw.api.VWValidationErrorWarning", "WARNING");
	private static VWString ERR_STR = new VWString("vw.api.VWValidationErrorError", "ERROR");
    
    /**
     * Leaves every field at its default, so the error has no type, no names and no message until
     * the setters fill them in.
     */
    protected VWValidationError() {
    }

	/**
	 * The step and sub-step ids stay -1 with this constructor.
	 */
	protected VWValidationError(int _type, int _level, String _name, String _info,
        String _message, String _mapName)
	{
        this.errorType = _type;
        this.level = _level;
        this.name = _name;
        this.info = _info;
        this.mapName = _mapName;
        this.message = _message;
    }

	protected VWValidationError(int _type, int _level, String _name, String _info,
        String _message, String _mapName, int _stepid)
	{
        this.errorType = _type;
        this.level = _level;
        this.name = _name;
        this.info = _info;
        this.message = _message;
        this.mapName = _mapName;
        this.stepId = _stepid;
    }

	/**
	 * VWWFEInstruction.validate uses this form and passes its instruction id as the sub-step id.
	 */
	protected VWValidationError(int _type, int _level, String _name, String _info,
        String _message, String _mapName, int _stepid, int _subStepId)
	{
        this.errorType = _type;
        this.level = _level;
        this.name = _name;
        this.info = _info;
        this.message = _message;
        this.mapName = _mapName;
        this.stepId = _stepid;
        this.subStepId = _subStepId;
    }

	public String getName()
	{
        return this.name;
    }

	public String getInfo()
	{
        return this.info;
    }

	/**
	 * Prefixes the stored text with the severity label in brackets; any level other than
	 * VALIDATION_LEVEL_WARNING, including unknown values, gets the error label, e.g. level 2 with
	 * message "x" gives "[ " + WARN_STR + " ] x".
	 */
	public String getMessage()
	{
		if (getLevel() == VALIDATION_LEVEL_WARNING)
		{
			return "[ " + WARN_STR + " ] " + this.message;
		}

		return "[ " + ERR_STR + " ] " + this.message;
	}

	protected void setMessage(String newMessage)
	{
		this.message = newMessage;
	}

    public int getErrorType() {
        return (this.errorType);
    }

    protected void setErrorType(int errType) {
        this.errorType = errType;
    }

    public int getLevel() {
        return (this.level);
    }

    protected void setLevel(int _level) {
        this.level = _level;
    }

	/**
	 * Returns the step id, the same value as getStepId.
	 */
	public int getId() {
        return (this.stepId);
    }

    public String getMapName() {
        return (this.mapName);
    }
    
    public int getStepId() {
        return (this.stepId);
    }

	public int getSubStepId() {
        return (this.subStepId);
    }

    protected void setStepId(int newStepId) {
        this.stepId = newStepId;
    }

    protected void setMapName(String newMapName) {
        this.mapName = newMapName;
    }

    protected void setSubStepId(int newSubStepId) {
        this.subStepId = newSubStepId;
    }

    

    /**
     * Converts this error object to a simple string.
     * <p>
     * @return  String formatted
     *
     */
    public String toString()
    {
        String outStr = "";

        // An unknown type value adds no prefix, so the line then starts with the level label.
        switch (this.getErrorType()) {
            case VALIDATION_TYPE_STEP:
                outStr += "STEP:";
                break;

            case VALIDATION_TYPE_ROUTE:
                outStr += "ROUTE:";
                break;

            case VALIDATION_TYPE_PARAMETER:
                outStr += "PARAMETER:";
                break;

            case VALIDATION_TYPE_FIELD:
                outStr += "FIELD:";
                break;

            case VALIDATION_TYPE_WORKFLOW:
                outStr += "WORKFLOW:";
                break;

            case VALIDATION_TYPE_INSTRUCTION:
                outStr += "INSTRUCT:";
                break;

            case VALIDATION_TYPE_MILESTONE:
                outStr += "MILESTONE:";
                break;

            case VALIDATION_TYPE_RULESET:
                outStr += "RULESET:";
                break;

            case VALIDATION_TYPE_PARTNERLINK:
                outStr += "PARTNERLINK:";
                break;

            case VALIDATION_TYPE_SCHEMA:
                outStr += "SCHEMA:";
                break;

            case VALIDATION_TYPE_ANNOTATION:
                outStr += "ANNOTATION:";
                break;

            case VALIDATION_TYPE_WORKFLOW_COLLECTION:
                outStr += "WORKFLOW_COLLECTION:";
                break;

            default:
                break;
        }

        // Only the two known levels add a label; any other value adds nothing before the name.
        switch (this.getLevel()) {
            case VALIDATION_LEVEL_ERROR:
                outStr += ERR_STR + ":";
                break;

            case VALIDATION_LEVEL_WARNING:
                outStr += WARN_STR + ":";
                break;

            default:
                break;
        }

        // A null name or info adds nothing, but the ':' separator is still written, so the fields
        // keep their positions.
        if (this.getName() != null) {
            outStr += this.getName();
        }

        outStr += ":";

        if (this.getInfo() != null) {
            outStr += this.getInfo();
        }

        outStr += ":";
        // A null map name is written as the text "null" by string concatenation, unlike name and
        // info, which are skipped when null.
        outStr += this.getMapName();
        outStr += ":";
        outStr += String.valueOf(this.getStepId());
        outStr += ":";
        outStr += String.valueOf(this.getSubStepId());
        outStr += ":";

        // The message comes from getMessage, so it already carries the bracketed level label, and
        // the label appears twice in the line; e.g. a step error gives "STEP:" + ERR_STR +
        // ":name:info:map:3:-1:[ " + ERR_STR + " ] text:".
        if (this.getMessage() != null) {
            outStr += this.getMessage();
        }

        outStr += ":";

        return outStr;
    }
}
