package filenet.vw.api;

import filenet.vw.server.VWField;
import filenet.vw.server.VWWorkObjectID;

import java.io.Serializable;

/**
 *
 * This class represents an element within a VWQueue. It consists of a
 * collection of fields containing the attributes of a work object,
 * the work objects name and tag.
 *
 */
public final class VWQueueElement extends VWWorkElement implements IVWtoXML,
        Serializable {

    /** Serializable value */
    private static final long serialVersionUID = 7557L;

    /** Locked status */
    public final static int LOCKED_BY_NONE = 0;
    /** Locked status */
    public final static int LOCKED_BY_USER = 1;
    /** Locked status */
    public final static int LOCKED_BY_SYSTEM = 2;
    /** Deadline status */
    public final static int DEADLINE_NOT_REACHED = 0;
    /** Deadline status */
    public final static int DEADLINE_REMINDER_NOTICE = 1;
    /** Deadline status */
    public final static int DEADLINE_REACHED = 2;
    /** Deadline status */
    public final static int COMPLETED = 3;

    /** The following constants define string value types */
    public final static int DTSTRING = 0;
    /** The following constants define int value types */
    public final static int DTINTEGER = 1;
    /** The following constants define bool value types */
    public final static int DTBOOLEAN = 2;
    /** The following constants define float/double value types */
    protected final static int DTDOUBLE = 3;
    /** The following constants define dateTime/time value types */
    protected final static int DTTIME = 4;

    /**
     * _get_FILE_DATE
     **/
    public static String _get_FILE_DATE()
    {
    		// RCS keyword --- DO NOT EDIT BY HAND
        return "$Date:   07 Oct 2008 15:56:48  $";
    }

    /**
     * _get_FILE_AUTHOR
     **/
    public static String _get_FILE_AUTHOR()
    {
    		// RCS keyword --- DO NOT EDIT BY HAND
        return "$Author:   devuser2  $";
    }

    /**
     * _get_FILE_REVISION
     **/
    public static String _get_FILE_REVISION()
    {
    		// RCS keyword --- DO NOT EDIT BY HAND
        return "$Revision:   1.100  $";
    }

    /**  Instantiates and initializes a new queue element.
    * @param fieldValues VWFields to associate with element.
    * @param work_object_Id Work Object ID to associate with element.
    * @param sourceQuery Query to associate the element with.
     */
    protected VWQueueElement(VWField[] fieldValues, VWWorkObjectID work_object_Id,
            VWQuery sourceQuery) {
        // init base class
        super(fieldValues, work_object_Id, sourceQuery);
    }

    /**
     * Instantiates and fetches the instruction sheet associated with a work element and returns it.
     * <p>
     * @param lock   True to lock the work element, False otherwise.
     * @param overridelock  True to override a lock.
     *
     * @return  (VWInstructionElement) Instruction sheet for this work object, or null if none was found.
     * @exception VWException
     */
    public VWInstructionElement fetchInstructionElement(boolean lock,
            boolean overridelock) throws VWException {
        VWInstructionElement resultObject =
                new VWInstructionElement(null, super.workObjectId, super.sourceQuery);
        resultObject.fetchFields(
                2,lock, overridelock);
        return (null == resultObject.workObjectId) ? null : resultObject;
    }

    /**
     * Instantiates and fetches the work object associated with a work element and returns it.
     * <p>
     * @param lock   True to lock the work element, False otherwise.
     * @param overridelock  True to override a lock.
     *
     * @return  (VWWorkObject) Work object for this work element, or null if none was found.
     * @exception VWException
     */
    public VWWorkObject fetchWorkObject(boolean lock, boolean overridelock)
            throws VWException {
        VWWorkObject resultObject =
                new VWWorkObject(null, super.workObjectId, super.sourceQuery);
        resultObject.fetchFields(
                1,lock, overridelock);
        return (null == resultObject.workObjectId) ? null : resultObject;
    }

    /**
     * Convert a tag string to its name form.
     * <p>
     * @param	tagStr  input data
     * @param	valueType VWQueueElement.DTSTRING, VWQueueElement.DTINTEGER or VWQueueElement.DTBOOLEAN
     *
     * @return  (String) name string
     * @exception Exception Tag type invalid or tag not an integer.
     *
     */
    public static String ConvertTagToName(String tagStr,
            int valueType) throws Exception {
        Long lresult;
        String bresult;
        switch (valueType) {
            case VWQueueElement.DTSTRING:
                return tagStr;
            case VWQueueElement.DTINTEGER:
                try {
                    // Attempt to translate
                    lresult = new Long(tagStr);
                } catch (NumberFormatException e) {
                    throw new VWException(
                            "vw.api.VWQueueElementBadTag",
                            "Tag parameter should represent an integer : {0} : {1}",
                            tagStr, Integer.valueOf(tagStr.length()));
                }

                Long x = lresult.longValue() + Integer.MIN_VALUE;
                return x.toString();
            case VWQueueElement.DTBOOLEAN:
                if (tagStr.equals("T"))
                    bresult = "true";
                else
                    bresult = "false";
                return bresult;
            default:
                throw new VWException("vw.api.QETagTypeInvalid",
                        "ConvertNameToTag:Type not found");
        } //switch
    }

    /**
     * Convert a name to its tag form.
     * <p>
     * @param	workObjectName  input data
     * @param	valueType VWQueueElement.DTSTRING, VWQueueElement.DTINTEGER or VWQueueElement.DTBOOLEAN
     *
     * @return  (String) tag string
     * @exception Exception Tag type invalid or name not an integer.
     *
     */
    public static String ConvertNameToTag(String workObjectName, int valueType)
            throws Exception {
        Long result;
        String bresult;
        switch (valueType) {
            case VWQueueElement.DTSTRING:
                return workObjectName;
            case VWQueueElement.DTINTEGER:
                try {
                    // Attempt to translate
                    result = new Long(workObjectName);
                } catch (NumberFormatException e) {
                    throw new VWException(
                            "vw.api.VWQueueElementBadWorkObjectName",
                            "WorkObjectName parameter should represent an integer : {0} : {1}",
                            workObjectName, Integer.valueOf(workObjectName.length()));
                }
                Long lresult = result.longValue() - Integer.MIN_VALUE;
                return lresult.toString();
            case VWQueueElement.DTBOOLEAN:
                if (workObjectName.equals("true"))
                    bresult = "T";
                else
                    bresult = "F";
                return bresult;
            default:
                throw new VWException("vw.api.QETagTypeInvalid2",
                        "ConvertNameToTag:Type not found");
        } //switch
    }

    /**

     * Get Field Names of all fields
     *
     * <P>
     * @return field names
     *
     */
    public String[] getFieldNames() {
        return super.getFieldNames();
    }

    /**

      * Get the names of all fields. Field names returned are the
     * authored versions of the string names.
     *
     * <P>
     * @return Author Field names
     *
     */
    public String[] getAuthoredFieldNames() {
        return super.getAuthoredFieldNames();
    }


    /**

     * Get Field Names of all System Defined fields
     *
     * <P>
     * @return field names
     *
     */
    public String[] getSystemDefinedFieldNames() {
        return super.getFilteredFieldNames(true);
    }

    /**

     * Get Field Names of User Defined Fields
     *
     * <P>
     * @return field names
     *
     */
    public String[] getUserDefinedFieldNames() {
        return super.getFilteredFieldNames(false);
    }

    /**
      * Get the value of a field.
     * <p>
     *	@param symbolicName Name of field whose value to get.
     * @return	(Object) Value of the field.
     *
     */
    public Object getFieldValue(String symbolicName) throws VWException {
        return super.getFieldValue(symbolicName);
    }

    /**
     * Find out if a field is a system defined field or not.
     * <p>
     *	@param symbolicName String  Name of field.
     *
     * @return	true or false
     *
     */
    public boolean isSystemField(String symbolicName) throws VWException {
        return super.isSystemField(symbolicName);
    }

        /** Determine whether this WorkElement is carrying the specified field.
     * <p>
     * @return boolean true or false
     * @exception VWException
     */
    public boolean hasFieldName(String name) throws VWException {
        return super.hasFieldName(name);
    }

    /**
     * Get the work object name for this object.
     *
     *  <P>
     * @return String Work Object Name
     * @exception VWException VWQE problem.
     *
     */
    public String getWorkObjectName() throws VWException {
        return super.getWorkObjectName();
    }

    /**
     * Get the work object number for this object.
     *
     *  <P>
     * @return String Work Object Number
     * @exception VWException VWQE problem.
     *
     */
    public String getWorkObjectNumber() throws VWException {
        return super.getWorkObjectNumber();
    }

    /**
     * Get Tag.
     *
     *  <P>
     * @return String tag
     * @exception VWException VWQE problem.
     *
     */
    public String getTag() throws VWException {
        return super.getTag();
    }

    /**
     * Get F_WorkClass
     *
     *  <P>
     * @return String F_WorkClass
     * @exception VWException VWQE problem.
     *
     */
    public String getWorkClassName() throws VWException {
        return super.getWorkClassName();
    }

    /**
     * Get F_WorkClass
     *
     *  <P>
     * @return String F_WorkClass
     * @exception VWException VWQE problem.
     *
     */
    public String getWorkflowName() throws VWException {
        return super.getWorkClassName();
    }

    /**
     * Get the work performer class name
     *
     *  <P>
     * @return String work performer class name
     * @exception VWException VWQE problem.
     *
     */
    public String getWorkPerformerClassName() throws VWException {
        return super.getWorkPerformerClassName();
    }

    /**
     * Get Queue Name
     *
     *  <P>
     * @return String Queue Name
     * @exception VWException VWQE problem.
     *
     */
    public String getQueueName() throws VWException {
        return super.getWorkPerformerClassName();
    }

    /**
     * Get F_Operation
     *
     *  <P>
     * @return String F_Operation
     * @exception VWException VWQE problem.
     *
     */
    public String getOperationName() throws VWException {
        return super.getOperationName();
    }

    /**
     * Get F_StepName
     *
     *  <P>
     * @return String F_StepName
     * @exception VWException VWQE problem.
     *
     */
    public String getStepName() throws VWException {
        return super.getStepName();
    }

    /**
     * Get authored step name
     *
     *  <P>
     * @return authored name
     * @exception VWException VWQE problem.
     *
     */
    public String getAuthoredStepName() throws VWException {
        return super.getAuthoredStepName();
    }

    /**
     * Get map Name
     *
     *  <P>
     * @return map name
     * @exception VWException VWQE problem.
     *
     */
    public String getInstructionSheetName() throws VWException {
        return super.getInstructionSheetName();
    }


    /**
     * Get Locked User or Machine.
     *
     *  <P>
     * @return String Locked User or Machine
     * @exception VWException VWQE problem.
     *
     */
    public String getLockedUser() throws VWException {
        return super.getLockedUser();
    }

    /**
     * Gets a participant object identifying the locked user or system.
     *
     *	@return  VWParticipant object representing the locker of the element.
     *
     * 	@exception VWException VWQE problem.
     *
     */
    public VWParticipant getLockedUserPx() throws VWException {
        return super.getLockedUserPx();
    }

    /**
     * Get F_Locked.
     *
     *  <P>
     * @return int VWQueueElement.LOCKED_BY_USER,
     *				<br>VWQueueElement.LOCKED_BY_SYSTEM,
     *				<br>VWQueueElement.LOCKED_BY_NONE
     * @exception VWException VWQE problem.
     *
     */
    public int getLockedStatus() throws VWException {
        Object tmpval = getFieldValue("F_Locked", true);
        if (tmpval instanceof Integer)
            return ((Integer) tmpval).intValue();
        return NO_INTEGER;
    }

    /**
     * Get F_LockMachine.
     *
     *  <P>
     * @return int Machine ID of locked object
     * @exception VWException VWQE problem.
     *
     */
    public int getLockedMachine() throws VWException {
        Object tmpval = getFieldValue("F_LockMachine", true);
        if (tmpval instanceof Integer)
            return ((Integer) tmpval).intValue();
        return NO_INTEGER;
    }

    /**
     * Get the step deadline status.
     *
     *  <P>
     * @return int DEADLINE_NOT_REACHED,
     *				<br>DEADLINE_REMINDER_NOTICE,
     *				<br>DEADLINE_REACHED,
     *				<br>COMPLETED
     * @exception VWException VWQE problem.
     *
     */
    public int getStepDeadlineStatus() throws VWException {
        return super.getOverdue();
    }


    /**
     * Retrieves the work object name, or an empty string if it cannot be read.
     *
     * @return String	work object name
     */
    public String toString() {
        String name = "";
        try {
            name = getWorkObjectName();
        } catch (VWException e) {
        }
        return name;
    }

    /** Fetch StepElement
    * @param	lock  Locks the step element if set to True, False otherwise
    * @param	overrideLock	True to override a lock, False otherwise.
    * @return returns VWStepElement, or null if none was found
    * @exception VWException VWQE problem.
 */
    public VWStepElement fetchStepElement(boolean lock, boolean overrideLock)
            throws VWException {
        VWStepElement resultObject =
                new VWStepElement(null, super.workObjectId, super.sourceQuery);
        resultObject.fetchFields(5, lock, overrideLock);
        return (null == resultObject.workObjectId) ? null : resultObject;
    }

    /**
     * Get map name
     *
     *  <P>
     * @return string map name
     * @exception VWException VWQE problem.
     *
     */
    public String getMapName() throws VWException {
        return super.getInstructionSheetName();
    }


    /**
     * Get data fields, skipping null entries
     *
     *  <P>
     * @return VWDataField[] Array of VWDataField objects
     * @exception VWException VWQE problem.
     *
     */
    public VWDataField[] getDataFields() throws VWException {
        VWDataField[] names = super.getDataFields();
        VWDataField[] results = null;
        int cnt = 0;
        if (names != null) {
            for (int i = 0; i < names.length; i++)
                if (names[i] != null)
                    cnt++;
            if (names.length != cnt) {
                results = new VWDataField[cnt];
                int j = 0;
                for (int i = 0; i < names.length; i++)
                    if (names[i] != null) {
                        results[j] = names[i];
                        j++;
                    }
            } else
                results = names;
        }
        return results;
    }


    /**
     * Get data field
     *
     *  <P>
     * @return VWDataField (specified datafield)
     * @exception VWException VWQE problem.
     *
     */
    public VWDataField getDataField(String name) throws VWException {
        return super.getDataField(name);
    }

    /**
     * Get the selected response.
     *
     *  <P>
     * @return String the response
     * @exception VWException VWQE problem.
     *
     */
    public String getSelectedResponse() throws VWException {
        String value = super.getResponse();
        if (value != null)
            return value;
        return super.getSelectedResponse();
    }

    /**
     * Get F_Subject.
     *
     *  <P>
     * @return String F_Subject
     * @exception VWException VWQE problem.
     *
     */
    public String getSubject() throws VWException {
        return super.getSubject();
    }

    /**
     * Returns the step processor id.
    *
    *  <P>
     * @return int step processor id
     * @exception VWException VWQE problem.
     *
     */
    public int getProcessorId() throws VWException {
        return super.getProcessorId();
    }

    /** Return a VWStepProcessorInfo object
     *
     * @return VWStepProcessorInfo
     * @exception VWException
     */
    public VWStepProcessorInfo fetchStepProcessorInfo() throws VWException {
        return super.fetchStepProcessorInfo();
    }


    /**
     * 	Write out the field information of a current element into a buffer. Use with caution. Large static buffers
     *	may cause OutOfMemory failures.
     * @param	theBuffer StringBuffer to write field info to.
     * @exception VWException
     */
    public void toXML(StringBuffer theBuffer) throws VWException {
        String ATTRIB_INDENT = "\t\t";
        if (theBuffer == null)
            throw new VWException("vw.api.VWQueueElementNullBuffer",
                    "buffer parameter cannot be null.");
        // construct the XML block.  Indent with [tab][tab]
        theBuffer.append("<QueueElement");
        // check for a step processor id.
        int opId = getProcessorId();
        // there is a step processor
        if (opId > -1) {
            theBuffer.append("\n" + ATTRIB_INDENT + "StepProcessorId=\""
                    + String.valueOf(opId) + "\"");
        }
        theBuffer.append("\n" + ATTRIB_INDENT + "MapName=\"" + getMapName() + "\"");
        String tmpS = getStepName();
        if (tmpS != null)
            theBuffer.append(ATTRIB_INDENT + "StepName=\""
                    + VWXMLHandler.toXMLString(tmpS) + "\"" + "\n");
        // close up attributes
        theBuffer.append(">\n");

        theBuffer.append("<Fields");
        VWDataField[] df = getDataFields();
        if (df != null) {
            theBuffer.append(">\n");
            int arrayCount = df.length;
            for (int i = 0; i < arrayCount; i++) {
                df[i].toXML(theBuffer);
            }
            theBuffer.append("</Fields>\n");
        } else {
            theBuffer.append("/>\n");
        }

        // step processor information, if any
        VWStepProcessorInfo spInfo = fetchStepProcessorInfo();
        if (spInfo != null) {
            spInfo.toXML(theBuffer);
        }
        theBuffer.append("</QueueElement>\n");
    }


}
