package filenet.vw.api;

import filenet.vw.server.VWField;
import filenet.vw.server.VWWorkObjectID;

import java.io.Serializable;
import java.util.Date;

/**
 * Represents the private data for a work object element in the VWF system.
 * <P>
 * VWWorkObject exposes information about the workflow work object employed
 * in a workflow task.
 **/
public final class VWWorkObject extends VWWorkElement implements Serializable
{
/**
 * Changing this value breaks deserialization of instances serialized with the current value.
 */
private static final long serialVersionUID = 119077L;
	/**
	 * A field type flag, which indicates the field type to which an operation
	 * applies.  FIELD_USER_DEFINED indicates a user defined field.
	 */
	public static final int FIELD_USER_DEFINED = 0x1;

	/**
	 * A field type flag, which indicates the field type to which an operation
	 * applies.  FIELD_SYSTEM_DEFINED indicates a system defined field.
	 */
	public static final int FIELD_SYSTEM_DEFINED = 0x2;

	/**
	 * A field type flag, which indicates the field type to which an operation
	 * applies.  FIELD_USER_AND_SYSTEM_DEFINED indicates both user and system
	 * defined fields.
	 */
	public static final int FIELD_USER_AND_SYSTEM_DEFINED = 0x3;

	/**
	 * Workflow number, fetched on first use by fetchProcess.
	 */
	private String workFlowId;
	
	/** Work element can be attached. */
	protected final static int FLAG_CAN_ATTACH = 0x01;
	/** Return work to source workflow. */
	protected final static int FLAG_CAN_RETURN = 0x02;
	/** Work object can be reassigned. */
	protected final static int FLAG_CAN_REASSIGN = 0x04;
	/** Status tracker can be viewed. */
	protected final static int FLAG_CAN_VIEW_STATUS = 0x08;

	/**
	 * Returns the last mod date of this file.
	 */
	public static String _get_FILE_DATE()
	{
		return "$Date:   09 Sep 2008 14:10:46  $";
	}

	/**
	 * Returns the last mod author of this file.
	 */
	public static String _get_FILE_AUTHOR()
	{
		return "$Author:   devuser  $";
	}

	/**
	 * Returns the latest version of this file.
	 */
	public static String _get_FILE_REVISION()
	{
		return "$Revision:   1.137  $";
	}

	
	/**
	 * Constructor for a VWWorkObject.
	 * @param fieldValues 	the field values of the object
	 * @param work_object_Id id of the object of interest, null for a new object
	 * @param source		query under which this object was obtained
	 */
	protected VWWorkObject(VWField[] fieldValues, VWWorkObjectID work_object_Id,  VWQuery source)
	{
		super(fieldValues, work_object_Id, source);
	}
	/**
	 * Fetches an existing instruction element object for the work object. 
	 * If there is no instruction element for the work object, it returns null. 
	 * @param lock If true locks the element.
	 * @param overrideLock If true imports locked elements.
	 * @return Returns an instruction element, or null if none exists for the work object.
	 * @exception VWException
	 */
	public VWInstructionElement fetchInstructionElement( boolean lock, boolean overrideLock ) 
		throws VWException {
			
		// Starts with no field values and this object's id, so the fetch below decides whether an
		// instruction element exists.
		VWInstructionElement resultObject = new VWInstructionElement( null, workObjectId, sourceQuery );
			
		// Fetch type 2 is used for instruction elements; refresh uses 1 and fetchStepElement uses
		// 5. Lock and overrideLock are passed through unchanged.
		resultObject.fetchFields( 2, lock, overrideLock );
			
		// After the fetch, a null id on the new element means none exists for this work object.
		// Callers get null rather than an empty element.
		if( null == resultObject.workObjectId )
			return null;
		else
			return resultObject;
	}
	/**
	 * Refreshes all fields.
	 * @exception VWException Thrown on error.
	 */
	public void refresh(boolean lock, boolean overrideLock)
		throws VWException
	{
		// Fetch type 1 reloads this work object's own fields. Any local edits not yet saved are
		// replaced by what is fetched.
		fetchFields( 1, lock, overrideLock );
	}

	
	/**
	 * Refreshes all fields.
	 * @exception VWException Thrown on error.
	 */
	public void doRefresh(boolean lock, boolean overrideLock)
		throws VWException
	{
		// Same as refresh; both names stay callable.
		fetchFields( 1, lock, overrideLock );
	}

	/**
	 * Unlocks or "unlocks and saves" an array of VWWorkObject's.
	 * <P>
	 * (WS) unsuccessful operations
	 * VWWorkObject.UNLOCK_AND_DISPATCH_WITH_EXCEPTIONS_URL
	 * <P>
	 * @param workObjects the array of VWWorkObject objects to unlock/unlock and save.
	 * @param save true to save the objects before unlocking, false otherwise.
	 * @param dispatch true to dispatch the objects.
	 * @return If operating on elements not obtained via fetchPublicQueueElements method, then the
	 * method returns an empty array. Otherwise, an array of VWExceptions
	 * for all locked objects is returned, with null values for elements
	 * where the operations were successful.
	 * @exception VWException Thrown on communication or equivalent failure.
	 */
	static public VWException[] unlockMany( VWWorkObject[] workObjects, boolean save, boolean dispatch)
			throws VWException
		{
			int saveType;
			// Maps the boolean onto the integer save type: 1 saves before unlocking, 0 unlocks
			// without saving.
			if ( save == true )
				saveType = 1;
			else
				saveType = 0;			

			// No map, description or exception-map flag is sent for a batch, so per-object
			// exception maps set with setException are not passed here. The second-to-last
			// argument is true and the last is the caller's dispatch flag.
			return unlockSave( workObjects, saveType, false, null, null, null, false, true, dispatch );
		}
	
	/**
	 * Unlocks or "unlocks and saves" an array of VWWorkObject's.
	 * <P>
	 * (WS) unsuccessful operations
	 * VWWorkObject.UNLOCK_AND_DISPATCH_WITH_EXCEPTIONS_URL
	 * <P>
	 * @param workObjects the array of VWWorkObject objects to unlock/unlock and save.
	 * @param save true to save the objects before unlocking, false otherwise.
	 * @param dispatch true to dispatch the objects.
	 * @return If operating on elements not obtained via fetchPublicQueueElements method, then the
	 * method returns an empty array. Otherwise, an array of VWExceptions
	 * for all locked objects is returned, with null values for elements
	 * where the operations were successful.
	 * @exception VWException Thrown on communication or equivalent failure.
	 */
	static public VWException[] doUnlockMany( VWWorkObject[] workObjects, boolean save, boolean dispatch)
			throws VWException
		{
			// Same mapping as unlockMany: 1 saves, 0 does not.
			int saveType;
			if ( save == true )
				saveType = 1;
			else
				saveType = 0;			

			// Identical to unlockMany; both names stay callable.
			return unlockSave( workObjects, saveType, false, null, null, null, false, true, dispatch );
		}

	/**
	 * Saves an array of work objects.
	 * <P>
	 * (WS) unsuccessful operations
	 * VWWorkObject.SAVE_AND_DISPATCH_WITH_EXCEPTIONS
	 * @param workObjects the array of VWWorkObject objects to save.
	 * @return If operating on elements not obtained via fetchPublicQueueElements method, then the
	 * method returns an empty array. Otherwise, an array of VWExceptions
	 * for all locked objects is returned, with null values for elements
	 * where the operations were successful.
	 * @exception VWException Thrown on communication or equivalent failure.
	 */
	static public VWException[] saveMany( VWWorkObject[] workObjects )
	throws VWException
	{
		// Save type 1 with the last two arguments false, so the objects are saved without the
		// unlock and dispatch that unlockMany can ask for.
		return unlockSave( workObjects, 1, false, null, null, null, false, false, false );
	}
	
	/**
	 * Saves an array of work objects.
	 * <P>
	 * (WS) unsuccessful operations
	 * VWWorkObject.SAVE_AND_DISPATCH_WITH_EXCEPTIONS
	 * @param workObjects the array of VWWorkObject objects to save.
	 * @return If operating on elements not obtained via fetchPublicQueueElements method, then the
	 * method returns an empty array. Otherwise, an array of VWExceptions
	 * for all locked objects is returned, with null values for elements
	 * where the operations were successful.
	 * @exception VWException Thrown on communication or equivalent failure.
	 */
	static public VWException[] doSaveMany( VWWorkObject[] workObjects )
	throws VWException
	{
		// Identical to saveMany.
		return unlockSave( workObjects, 1, false, null, null, null, false, false, false );
	}

	/**
	 * Unlocks or "unlocks and saves" a single work object.
	 * <P>
	 * (WS) unsuccessful operations
	 * VWWorkObject.UNLOCK_AND_DISPATCH_WITH_EXCEPTION
	 * VWWorkObject.UNLOCK_AND_DISPATCH 
	 * <P>
	 * @param save true to save the object before unlocking, else do not save.
	 * @param dispatch true to dispatch the object.
	 * @exception VWException Thrown on error.
	 */
	public void unlock( boolean save, boolean dispatch )
	throws VWException
	{
		// Read once so the map name, the description and the flag passed below all agree. With an
		// exception map, its sheet and description are sent. Otherwise the call map is sent with
		// no description.
		boolean isExceptionMap = getIsExceptionMap();
		
		Object[] rets = null;
		rets = unlockSave( new VWWorkObject[] { this }, (save == true) ? 1 : 0, false, null, 
				isExceptionMap ? getExceptionInstructionSheet() : getCallMap(), 
				isExceptionMap ? getExceptionDescription() : null, isExceptionMap, true, dispatch );
		
		// The batch holds only this object, so only slot 0 can hold its failure. It is rethrown so
		// a single-object call fails by exception rather than by return value.
		if( rets != null )
			if( rets[0] instanceof VWException )
				throw (VWException) rets[0];
	}

	
	/**
	 * Delegates to the superclass. The sheet and description set here are what unlock, doAbort,
	 * doDispatch, doSave and the reassign and return calls send when getIsExceptionMap is true.
	 */
	public void setException(String aInstructionSheetName, 
			String aDescription) 
	throws VWException {

		super.setException(aInstructionSheetName, aDescription );
	}
	
	public String getExceptionInstructionSheet() {
		
		return super.getExceptionInstructionSheet();
	}
	
	public String getExceptionDescription() {
		
		return super.getExceptionDescription();
	}

	/**
	 * Saves the work object.
	 * <P>
	 * (WS) unsuccessful operations
	 * VWWorkObject.SAVE
	 * @exception VWException Thrown on error.
	 */
	public void save()
	throws VWException
	{
		Object[] rets = null;
		// Reuses the batch save with a one-element array, so a single save follows the same path
		// as saveMany.
		rets = saveMany( new VWWorkObject[] { this } );
		
		// As in unlock, slot 0 is this object's result, and a failure there becomes a thrown
		// exception.
		if( rets != null )
			if( rets[0] instanceof VWException )
				throw (VWException) rets[0];
	}
	
	/**
	 * This method locks an array of work objects.
	 * <P>
	 * (WS) unsuccessful operations
	 * VWWorkObject.LOCK_MANY
	 * <P>
	 * @param wobjs    array of VWWorkObject objects to lock.
	 * @param overrideLock If true imports locked elements.
	 * @return an array of VWExceptions for each element locked.  A VWException is returned for elements
	 * that cannot be locked, otherwise null is returned.
	 * @exception VWException Thrown on failure to lock any element.
	 */
	 static public VWException[] lockMany(VWWorkObject[] wobjs, boolean overrideLock )
			 throws VWException
	{
			// Lock type 1 is the same value lock and doLock pass, so batch and single locks act on
			// the same kind of element.
			return VWWorkElement.lockMany( wobjs, overrideLock, 1  );
	}
	
	/**
	 * Identical to lockMany; both names stay callable.
	 */
	public static VWException[] doLockMany(VWWorkObject[] wobjs, boolean overrideLock )
	throws VWException{
		return VWWorkElement.lockMany( wobjs, overrideLock, 1  );
	}

	/**
	 * This method locks the work object.
	 * <P>
	 * (WS) unsuccessful operations
	 * VWWorkObject.LOCK
	 * <P>
	 * @param overrideLock If true imports locked elements.
	 * @exception VWException Thrown on failure to lock.
	 */
	public void lock( boolean overrideLock )
			 throws VWException
	{
			// Lock type 1, matching lockMany.
			super.lock( overrideLock, 1  );
	}
	
	/**
	 * Identical to lock.
	 */
	public void doLock( boolean overrideLock )
	 throws VWException
     {
			super.lock( overrideLock, 1  );
	 }

	/**
	 * This method terminates an array of work objects.
	 * <P>
	 * (WS) unsuccessful operations
	 * VWWorkObject.TERMINATE_MANY_ELEMENTS
	 * <P>
	 * @param elements array of VWWorkObject objects to terminate.
	 * @return array of VWExceptions for each element operated on. Returns null for those 
	 * operations that are successful. 
	 */
	 static public VWException[] terminateMany(VWWorkObject[] elements)
			 throws VWException
	{
			return VWWorkElement.terminateMany(elements);
	}
	
	 /**
	  * Identical to terminateMany.
	  */
	 static public VWException[] doTerminateMany(VWWorkObject[] elements)
			 throws VWException
	{
			return VWWorkElement.terminateMany(elements);
	}

	/**
	 * This method terminates a work object. 
	 * <P>
	 * (WS) unsuccessful operations
	 * VWWorkObject.TERMINATE
	 * @exception VWException Thrown on error.
	 */
	public void terminate()
	throws VWException
	{
			super.terminate();
	}
	
	/**
	 * Identical to terminate.
	 */
	public void doTerminate()
	throws VWException
	{
			super.terminate();
	}
	
	
	/**
	 * Batch delete, passing overrideLock and force straight through. The per-element results come
	 * back from the superclass as they are.
	 */
	public static VWException[] doDeleteMany(VWWorkObject[] elements,
				boolean overrideLock, boolean force)
			throws VWException {
		
		return VWWorkElement.deleteMany( elements, overrideLock, force );
		
	}

	/**
	 * This method deletes a work object.
	 * @param overrideLock If true deletes even if locked.
	 * @param force force the deletion. */	
	public void doDelete(boolean overrideLock, boolean force )
	throws VWException
     {
			// Passes overrideLock and force through unchanged.
			super.delete( overrideLock, force );
	 }

	/**
	 * Returns the combined lock status of the context. 
	 * <P>
	 * (WS) unsuccessful operations
	 * VWWorkObject.FETCH_LOCKED_STATUS
	 * 
	 * @return Returns a LOCKED_* flag or 0 if no lock.
	 * For example {@link VWWorkObject#LOCKED_ME}, {@link VWWorkObject#LOCKED_OTHER},{@link VWWorkObject#LOCKED_ANY},{@link VWWorkObject#LOCKED_IGNORE_CALLER}
	 * <P>
	 */
	public int fetchLockedStatus()
	throws VWException
	{
			return super.fetchLockedStatus();
	}
	
	/**
	 * Returns an array of field names associated with this work object.
	 * @return the array of field names.
	 */
	public String[] getFieldNames()
	{
		return super.getFieldNames();
	}

	/**
	 * Returns an array of authored field names associated with this work object.
	 * @return the array of field names.
	 */
	public String[] getAuthoredFieldNames()
	{
		return super.getAuthoredFieldNames();
	}

	/**
	 * Returns the specified field.
	 * <P>
	 * (WS) unsuccessful operations
	 * VWWorkObject.GET_FIELD_VALUE
	 * <P>
	 * @param fieldName the field name for which to return a value.
	 * @return An object representing the value of the field.
	 * @exception VWException Thrown when called on an invalid element
	 * or a field not encountered.
	 */
	public Object getFieldValue(String fieldName)
		throws VWException
	{
			return super.getFieldValue( fieldName );
	}

	/**
	 * Sets the specified field value.
	 * <P>
	 * (WS) unsuccessful operations
	 * VWWorkObject.SET_FIELD_VALUE
	 * <P>
	 * @param fieldName the field name for which to set a value.
	 * @param fieldValue to set.
	 * @exception VWException Thrown when called on an invalid element
	 * or a field not encountered.
	 */
	public void setFieldValue(String fieldName, Object fieldValue)
		throws VWException
	{
			super.setFieldValue( fieldName, fieldValue, false);
	}


	/**
	 * Sets the specified field value.
	 * <P>
	 * (WS) unsuccessful operations
	 * VWWorkObject.SET_FIELD_VALUE
	 * 
	 * <P>
	 * @param fieldName the field name for which to set a value.
	 * @param fieldValue to set.
	 * @param compareValues true to use the passed value for record update comparisons.
	 * @exception VWException Thrown when called on an invalid element
	 * or a field not encountered.
	 */
	public void setFieldValue(String fieldName, Object fieldValue, boolean compareValues)
		throws VWException
	{
			super.setFieldValue( fieldName, fieldValue, compareValues );
	}
	
	/**
	 * Returns true if the specified field exists, otherwise returns false.
	 * <P>
	 * (WS) unsuccessful operations
	 * VWWorkObject.HAS_FIELD_NAME
	 * <P>
	 * @param fieldName the field name to look for.
	 * @return Boolean true if the field exists, else false.
	 * @exception VWException Thrown when called on an invalid element.
	 */
	public boolean hasFieldName(String fieldName)
		throws VWException
	{
			return super.hasFieldName( fieldName );
	}

	/**
	 * Returns true if a field value has been set.
	 * Else returns false.
	 */
	public boolean getIsAltered()
	{
			return super.getIsAltered();
	}

	/**
	 * This is an internal method allowing the VWWorkObject 
	 * instance to determine if the calling context has return 
	 * capability.

	 * @return true if the calling object has capability, false otherwise.
	 * @exception VWException 
	 */
	protected boolean getCanReturnToSource() throws VWException 
	{
		// The UI flag is a bit set, and only the FLAG_CAN_RETURN bit matters here. For example, a
		// flag of 0x0A gives 0x0A & 0x02 = 0x02, so true. A flag of 0x05 gives 0, so false.
		int flag = super.getUIFlag();
		if ( (flag & VWWorkObject.FLAG_CAN_RETURN) == VWWorkObject.FLAG_CAN_RETURN )
		    return true;
		else
			return false;
	}

	/**
	 * Returns true if the specified field value has been altered. Else returns
	 * false. 
	 * <P>
	 * @param fieldName the field name to check.
	 */
	public boolean hasBeenAltered(String fieldName)	throws VWException
	{
			return super.hasBeenAltered( fieldName );
	}

	/**
	 * Returns the work object name.
	 * <P>
	 * (WS) unsuccessful operations
	 * VWWorkObject.GET_WORK_OBJECT_NAME
	 * <P>
	 * @return String the work object name or null if not set.
	 * @exception VWException
	 */
	public String getWorkObjectName() throws VWException
	{
			return super.getWorkObjectName();
	}
	/**
	 * Returns the work object number.
	 * <P>
	 * (WS) unsuccessful operations
	 * VWWorkObject.GET_WORK_OBJECT_NUMBER
	 * <P>
	 * @return String the work object number or null if not set.
	 * @exception VWException
	 */
	public String getWorkObjectNumber() throws VWException
	{
			return super.getWorkObjectNumber();
	}

	/**
	 * Returns the step work tag.
	 * <P>
	 * (WS) unsuccessful operations
	 * VWWorkObject.GET_TAG
	 * <P>
	 * @return String the tag or null if not set.
	 * @exception VWException 
	 */
	public String getTag() throws VWException
	{
			return super.getTag();
	}

	/**
	 * Returns the work class name.
	 * <P>
	 * (WS) unsuccessful operations
	 * VWWorkObject.GET_WORK_CLASS_NAME
	 * <P>
	 * @return String the work class name.
	 * @exception VWException 
	 */
	public String getWorkClassName() throws VWException
	{
			return super.getWorkClassName();
	}

	/**
	 * Returns the workflow class name.
	 * <P>
	 * (WS) unsuccessful operations
	 * VWWorkObject.GET_WORK_PERFORMER_CLASS_NAME
	 * <P>
	 * @return String the work performer class name (workflow name).
	 * @exception VWException 
	 */
	public String getWorkPerformerClassName() throws VWException
	{
			return super.getWorkPerformerClassName();
	}

	/**
	 * Returns the operation name.
	 * <P>
	 * (WS) unsuccessful operations
	 * VWWorkObject.GET_OPERATION_NAME
	 * <P>
	 * @return String the operation or null if not set.
	 * @exception VWException 
	 */
	public String getOperationName() throws VWException
	{
			return super.getOperationName();
	}

	/**
	 * Returns the step name.
	 * <P>
	 * (WS) unsuccessful operations
	 * VWWorkObject.GET_STEP_NAME
	 * <P>
	 * @return String the step name or null if not set.
	 * @exception VWException 
	 */
	public String getStepName() throws VWException
	{
			return super.getStepName();
	}

	/**
	 * Returns the authored step name.
	 * <P>
	 * (WS) unsuccessful operations
	 * VWWorkObject.GET_AUTHORED_STEP_NAME
	 * <P>
	 * @return String the authored step name or null if not set.
	 * @exception VWException 
	 */
	public String getAuthoredStepName() throws VWException
	{
			return super.getAuthoredStepName();
	}

	/**
	 * Returns the work object name.
	 * Overrides Object#toString().
	 */
	public String toString()
	{
		// The name stays null if the lookup fails. toString can therefore return null, either on
		// error or when no name is set, and callers concatenating it must allow for that.
		String name = null;
		try
		{
			name = getWorkObjectName();
		}
		catch( VWException e )
		{
		}
		return name; 
	}

	/**
     * Aborts the work object: unlocks it without saving.
	 * <P>
	 * (WS) unsuccessful operations
	 * VWWorkObject.ABORT
	 * <P>
	 * @exception VWException Thrown on error.
	 */
	public void doAbort()
		throws VWException
	{
		// Read once so the map, description and flag below stay consistent, as in unlock.
		boolean isExceptionMap = getIsExceptionMap();
		
		VWException[ ] results = null;
		// Save type 0 means the object is unlocked without saving, which is what makes this an
		// abort. Dispatch is passed as false.
		int saveType = 0; 	
		
		// The map goes to the same slot as in unlock. Here the exception sheet is read through
		// getExceptionMap, which returns the same value as getExceptionInstructionSheet.
		results = unlockSave( new VWWorkObject[]{this}, saveType, false, null, 
				isExceptionMap ? getExceptionMap() : getCallMap(),  isExceptionMap ? getExceptionDescription() : null, isExceptionMap, true, false );
		
		// Only slot 0 exists for this single object; a failure there is thrown.
		if( results != null )
			if( results[0] instanceof VWException )
				throw results[0];
	}

	/**
	 * Dispatches the work object.
	 * <P>
	 * (WS) unsuccessful operations
	 * VWWorkObject.DISPATCH
	 * @exception VWException 
	 */
	public void doDispatch()
	throws VWException
	{
		VWException[ ] results = null;
		boolean isExceptionMap = getIsExceptionMap();
		
		// Save type 1 with both trailing flags true, so the object is saved, unlocked and
		// dispatched in one call.
		int saveType = 1; 
		results = unlockSave( new VWWorkObject[]{this}, saveType, false, null, 
				isExceptionMap ? getExceptionMap() : getCallMap(), isExceptionMap ? getExceptionDescription() : null, isExceptionMap, true, true );
		
		// Slot 0 is this object's result; a failure there is thrown.
		if( results != null )
			if( results[0] instanceof VWException )
				throw results[0];
	}

	/**
	 * Fetches the associated process for this work object.
	 * @return VWProcess theProcess
	 * @see filenet.vw.api.VWProcess
	 */
	public VWProcess getProcess()
	throws VWException 
	{
		// Same as fetchProcess.
		return fetchProcess();
	}

	/**
	 * Fetches the associated process for this work object.
	 * @return VWProcess theProcess
	 * @see filenet.vw.api.VWProcess
	 */
	public VWProcess fetchProcess()
	throws VWException 
	{
		VWProcess process = null;

		// The workflow number is fetched on first use.
		if (workFlowId == null)
		{
		    workFlowId = getWorkFlowNumber();
		}

		// A new process object is fetched on every call; only the workflow number is cached.
		process =fetchProcess(getWorkSpaceId(), getWorkClassId(), workFlowId);
		// Give the process the service session of the source query.
		process.setServiceSession(sourceQuery.querySource.serviceSession);
		return process;
	}	

	/**
	 * Fetches an existing step element object for the work object. 
	 * If there is no step element for the work object, it returns null. 
	 * @return Returns a step element, or null if none exists yet for the work object.
	 * @exception VWException
	 */
	public VWStepElement fetchStepElement()
		throws VWException
	{
		// Starts with no field values and this object's id, so the fetch below decides whether a
		// step element exists.
		VWStepElement resultObject = new VWStepElement( null, workObjectId, sourceQuery );
			
		// Fetch type 5 is used for step elements, always without lock or override.
		resultObject.fetchFields( 5, false, false );
			
		// A null id after the fetch means no step element exists, so null is returned.
		if( null == resultObject.workObjectId )
			return null;
		else
			return resultObject;
	}

	/**
	 * Returns the date the work object is received.
	 * <P>
	 * (WS) unsuccessful operations
	 * VWWorkObject.GET_DATE_RECEIVED
	 * <P>
	 */
	public Date getDateReceived()
		throws VWException
	{
		return super.getDateReceived();
	}

	/**
	 * Returns the work exceptionMap associated with the object.
	 * <P>
	 * (WS) unsuccessful operations
	 * VWWorkObject.GET_EXCEPTION_MAP
	 * 
	 * <P>
	 * @return exception map
	 */
	public String getExceptionMap()
	{
		// Returns the same value as getExceptionInstructionSheet. The two getters must stay in
		// step because the unlock, dispatch, reassign and return calls use them interchangeably.
		return super.getExceptionInstructionSheet();
	}
	
	/**
     *  Get an array of data fields based on two filtering parameters; field type and field creator.
     *  <p>
     *  fieldCreatorFlag:<br>
     *  FIELD_USER_DEFINED or FIELD_SYSTEM_DEFINED or FIELD_USER_AND_SYSTEM_DEFINED
	 *  <P>
	 *  (WS) unsuccessful operations
	 *  VWWorkObject.GET_DATA_FIELDS_FILTERED
	 * <p>
     * @param fieldTypeFlag extract fields of this type only
     * @param fieldCreatorFlag extract fields created from this entity only (User/System)
     *  
     * @return an array of VWDataField
     * 
     * @throws VWException
     * 
     * @see filenet.vw.api.VWDataField
     */
	public VWDataField[] getDataFields(int fieldTypeFlag, int fieldCreatorFlag)
    throws VWException
{
	    // fType holds each field's type bits while it is compared with fieldTypeFlag.
	    int fType = 0;
	    VWDataField[] dFields = null;
		VWDataField[] dataFields = super.getDataFields();
		
		// The value is overwritten for every field before it is used.
		int systemField = FIELD_USER_DEFINED;
		
	    // A null or empty field list gives an empty array, never null.
	    if(dataFields != null && dataFields.length > 0)
	    {
	    	// Collects matches into a growing array. The arguments 20 and 10 are passed to
	    	// VWArrayHandler as given.
	    	VWArrayHandler dfHandler = new VWArrayHandler(20,10); 
		    for(int i=0; i<dataFields.length;i++)
		    {
		    	fType = dataFields[i].getFieldType();

		    	// Each field maps to exactly one creator bit: system fields to 0x2, all others to
		    	// 0x1.
		    	if(dataFields[i].getIsSystemField() )
		    	    systemField = FIELD_SYSTEM_DEFINED;
		    	else 
		    		systemField = FIELD_USER_DEFINED;
		    	
		    	// A field passes when its creator bit is set in fieldCreatorFlag. With 0x3 both
		    	// kinds pass; with 0x1 only user fields pass; with 0 none pass.
		    	if( (( fieldCreatorFlag & systemField ) == systemField) )
	    		{
		    		// Every bit of the field's type must be present in fieldTypeFlag. For example,
		    		// a mask of 0x6 admits types 0x2, 0x4 and 0x6 but not 0x1. A field whose type
		    		// is 0 always passes.
		    		if( (( fieldTypeFlag & fType ) == fType) )
		    		    dFields = (VWDataField[])dfHandler.addElementToArray(dFields,dataFields[i]);
	    		}
		    }
		    // Input order is kept among the fields that pass. dFields is still null if no field
		    // matched, and it is handed to getElements as it is.
		    return (VWDataField[])dfHandler.getElements(dFields);
	    }
	    else
	    	return new VWDataField[0];
	}

	/**
	 * Returns the data field specified by the name.
	 * <P>
	 * (WS) unsuccessful operations
	 * VWWorkObject.GET_DATA_FIELDS
	 * 
	 * <P>
	 * @param name name of the data field.
	 * @return data field specified by the name, null if it does not exist
	 * @exception VWException on error
	 */
	public VWDataField getDataField(String name)
		throws VWException
	{
		return super.getDataField(name);
	}
	
	/**
	 * Returns the date the work object is launched.
	 * <P>
	 * (WS) unsuccessful operations
	 * VWWorkObject.GET_LAUNCH_DATE
	 * <P>
	 */
	public Date getLaunchDate()
		throws VWException
	{
		return super.getLaunchDate();
	}


	/**
	 * Returns the originator of the work object.
	 * <P>
	 * (WS) unsuccessful operations
	 * VWWorkObject.GET_ORIGINATOR
	 * <P>
	 * @return a String representing the originator
	 */
	public String getOriginator()
		throws VWException
	{
		return super.getOriginator();
	}
	

	/**
	 * Returns the originator participant object of the work object.
	 * <P>
	 * (WS) unsuccessful operations
	 * VWWorkObject.GET_ORIGINATOR_PX
	 * <P>
	 * @return a VWParticipant object representing the originator participant.
	 */
	public VWParticipant getOriginatorPx()
		throws VWException
	{
		return super.getOriginatorPx();
	}


	/**
	 * Returns the participant name of the work object.
	 * <P>
	 * (WS) unsuccessful operations
	 * VWWorkObject.GET_PARTICIPANT_NAME
	 * <P>
	 * @return a String that represents the participant name.
	 */
	public String getParticipantName()
		throws VWException
	{
		return super.getParticipantName();
	}

	/**
	 * Returns the participant object of the work object.
	 * <P>
	 * (WS) unsuccessful operations
	 * VWWorkObject.GET_PARTICIPANT
	 * <P>
	 * @return a VWParticipant object that represents the participant.
	 */
	public VWParticipant getParticipantNamePx()
		throws VWException
	{
		return super.getParticipantNamePx();
	}

	/**
	  * Reassigns the work object to the specified participant and
	  * work queue.
	  *
	  * (WS) unsuccessful operation
	  * VWWorkObject.DO_REASSIGN	  
	  * <P>
	  * <p>
	  * @param participant String symbolic participant name (user or group).
	  * @param delegateFlag select a delegate if true, else use participant.
	  * @param queueName String name of target queue.
	  * @exception throw on error.
	  */
	public void doReassign( String participant, boolean delegateFlag, String queueName )
	throws VWException
	{
		// Read once so the map, description and flag below stay consistent.
		boolean isExceptionMap = getIsExceptionMap();
		
		// Reassigns this object alone with a null domain and a trailing value of 0L.
		// doReassignByDomain differs only in passing the domain and 65537L.
		super.doReassign( new VWWorkObject[] {this}, 1, 
				null, participant, delegateFlag, queueName, 
				isExceptionMap ? getExceptionMap() : getCallMap(), 
				isExceptionMap ? getExceptionDescription() : null, isExceptionMap, 0L);
	}

	  /**
     * Reassigns the work object to a specified participant and
     * work queue belonging to the specified domain.
     *
     * (WS) unsuccessful operation
     * VWWorkObject.DO_REASSIGN_BY_DOMAIN     
     * <P>
     * @param theDomainName name of the domain to which the work object must be reassigned. 
     * @param participant String symbolic participant name (user or group).
     * @param delegateFlag select a delegate if true, else use participant.
     * @param queueName String name of target queue. 
     * @exception VWException exception on error.
     */
    public void doReassignByDomain( String theDomainName, String participant, boolean delegateFlag, String queueName )
    throws VWException
    {
            if( theDomainName == null )
			new VWException( "vw.api.VWStepElementReAssignNullDomain", 
			"Domain Name is null" );

			// Read once so the map, description and flag below stay consistent.
			boolean isExceptionMap = getIsExceptionMap();
			
            // Same call as doReassign except for the domain and the trailing value 65537L.
            super.doReassign( new VWWorkObject[] {this}, 1, 
					theDomainName, participant, delegateFlag, queueName, 
  					isExceptionMap ? getExceptionMap() : getCallMap(), 
					isExceptionMap ? getExceptionDescription() : null, isExceptionMap, 65537L  );
    }

	/**
	 * Return the work element to the source workflow.
	 * <P>
	 * (WS) unsuccessful operation
	 * VWWorkObject.DO_RETURN_TO_SOURCE
	 * <P>
	 * @exception VWException
	 */
	public void doReturnToSource()
		throws VWException
	{
		if( workObjectId == null )
			new VWException( "vw.api.VWNewStepElementReturnToSource",
			"Cannot doReturnToSource from a new StepElement." );
		
		// Checks the FLAG_CAN_RETURN bit of the UI flag before returning work to its source. If
		// the bit is clear, an exception is thrown and nothing is sent.
		if( !getCanReturnToSource() )
			throw new VWException("vw.api.VWWOInvalidDoReturnToSource",
			"Can not return to source.");

		// Read once so the map, description and flag below stay consistent.
		boolean isExceptionMap = getIsExceptionMap();
		
		super.doReturn( new VWWorkObject[ ] {this}, 
						1,
						isExceptionMap ? getExceptionMap() : getCallMap(), 
						isExceptionMap ? getExceptionDescription() : null, 
						isExceptionMap );
	}

	/**
	 * Saves the work object, with or without unlock.
	 * <P>
	 * (WS) unsuccessful operations
	 * VWWorkObject.DO_SAVE

	 * <P>
	 * @param unlock true to unlock upon save, false if to leave locked.
	 * @exception VWException Thrown on error.
	 */
	public void doSave( boolean unlock )
	throws VWException
	{
		boolean isExceptionMap = getIsExceptionMap();
		
		VWException[ ] results = null;
		// Always a save. Whether it also unlocks depends on the caller's flag.
		int saveType = 1; 
		
		// The map and description are sent only when unlocking; a save that keeps the lock sends
		// null for both. Dispatch is always false here.
		if( isExceptionMap )
		{
		  results = unlockSave( new VWWorkObject[] { this }, saveType, false, null, unlock ? getExceptionMap() : null, unlock ? getExceptionDescription() : null, 
				  							isExceptionMap, unlock, false );
		}
		else
		{
			results = unlockSave( new VWWorkObject[]{this}, saveType, false, null, 
				unlock ? getCallMap() : null, null, isExceptionMap, unlock, false );
		}
		
		// Slot 0 is this object's result; a failure there is thrown.
		if( results != null )
			if( results[0] instanceof VWException )
				throw results[0];
	}

	/**
	 *Returns the name of the workflow 
	 * @return String workFlowName
	 */
	public String getWorkflowName() 
	throws VWException{
		// Reads the work class name, not a separate workflow field. Any change to one changes the
		// other.
		return super.getWorkClassName(); // workclass is same as workflow name.
	}
	
	/**
	 * Returns the name of the locked user.
	 * <P>
	 * (WS) unsuccessful operations
	 * VWWorkObject.GET_LOCKED_USER
	 * <P>
	 * @return a String containing the name of the locked user.
	 */
	public  String getLockedUser()
		throws VWException
	{
		return super.getLockedUser();
	}

	/**
	 * Returns the locked user as a VWParticipant object.
	 *
	 * @return a participant of the locked user.
	 */
	public VWParticipant getLockedUserPx()
		throws VWException
	{
		return super.getLockedUserPx();
	}

	/**
	 * Sets the data fields of the work object.
	 * <P>
	 * (WS) unsuccessful operations
	 * VWWorkObject.SET_FIELD_VALUE
	 *
	 * @param dataFields VWDataField[] that comprise the data field value set.
	 * @param comparePassedValues boolean (true), use passed values for record update comparisons; otherwise false.
	 * @exception VWException if dataFields is null.
	 */
	public void setDataFields(VWDataField[] dataFields, boolean comparePassedValues)
	throws VWException{
		
		// A null array is rejected with an exception. An empty array simply sets nothing.
		if(dataFields == null)
			throw new VWException( "vw.api.WOSetDataFieldsNull", "Data fields parameter is null." );

		if(dataFields != null && dataFields.length > 0)
		{
		    for(int i=0; i<dataFields.length;i++)
		    {
		    	// Null entries, and entries with a null name, are skipped silently rather than
		    	// failing the whole set.
		    	if(dataFields[i] != null)
		    	{
		    		String dataFieldName = dataFields[i].getName();
		    		
		    		if(dataFieldName != null)
		    		{
			    		Object dataFieldValue = dataFields[i].getValue();
			
			    		// Fields are set in array order, so if a name appears twice the later
			    		// value wins. A failure on one field throws and leaves any earlier fields
			    		// already set.
			    		setFieldValue(dataFieldName,dataFieldValue,comparePassedValues);
		    		}
		    	}
		    }
	    }		
	}

	/**
	 *Returns true if it is a tracker step.
	 * @return boolean
	 */
	public boolean getIsTracker() 
	throws VWException{
		return super.getIsTracker();
	}

	/**
	 *Returns the name of the roster.
	 * @return String
	 */
	public String getRosterName() 
	throws VWException{
		return super.getRosterName();
	}
	
	/**
	 *Returns the workflow number.
	 * @return String 
	 */
	public String getWorkFlowNumber() 
	throws VWException{
		return super.getWorkFlowNumber();
	}

	/**
	 *Returns the workflow number; same as getWorkFlowNumber.
	 * @return String
	 */
	public String getWorkflowNumber() 
	throws VWException{
		// Same as getWorkFlowNumber; both spellings stay callable.
		return super.getWorkFlowNumber();
	}
	/**
	 *Returns the list of all trackers for this work object.
	 * @return String[] 
	 */
	public String[] getTrackers() 
	throws VWException{
		return super.getTrackers();
	}

	/**
	 *Returns an array of all participants set to track this work element 
	 * @return VWParticipant[] 
	 */
	public VWParticipant[] getTrackersPx() throws VWException {
		return super.getTrackersPx();
	}
	
	/**
	 * Returns the WorkOrder id.
	 * @return int WorkOrderId
	 */
	public int getWorkOrderId() 
	throws VWException
	{
		return super.getWorkOrderId();
	}

	/**
	 * Returns the deadline.
	 * @return Date deadline date
	 */
	public Date getDeadline() 
	throws VWException
	{
		return super.getDeadline();
	}

	/**
	 * Returns the reminder date.
	 * @return Date reminder date
	 */
	public Date getReminder() 
	throws VWException
	{
		return super.getReminder();
	}

	/**
	 * Returns the overdue state of the work object.
	 * @return overdue state
	 */
	public int getOverdue() 
	throws VWException
	{
		return super.getOverdue();
	}
	
	/**
	 * Returns the current operation type.
	 * @return operation type
	 */
	public int getOperationType() 
	throws VWException
	{
		return super.getOperationType();
	}

	/**
	 * Returns the name of the queue in which this work object currently is.
	 * @return Return the name of the current queue
	 */
	public String getCurrentQueueName() 
	throws VWException
	{
		return super.getCurrentQueueName();
	}
	
	/**
	 * Fetches the step processor information for this work object.
	 * @return VWStepProcessorInfo step processor information
	 */
	public VWStepProcessorInfo fetchStepProcessorInfo()
	throws VWException
	{
		return super.fetchStepProcessorInfo();
	}

	/**
	 *Returns the comment of this work object.
	 */
	public String getComment() 
	throws VWException
    {
		return super.getComment(); 
    }

    /**
     * Returns the Subject of the work object.
     * @return String
     */
    public String getSubject() 
    throws VWException
    {
    	return super.getSubject();
    }

	/**
	 * Returns the instruction sheet name of the work object.
     * @return String the instruction sheet name
	 */
	public String getInstructionSheetName() 
	throws VWException {
		
		return super.getInstructionSheetName();
	}

	/**
	 * Returns an array of names of step responses for this work element. 
     * @return String array containing the names (labels) of all step responses for this work element  
	 */
	public String[] getStepResponses() 
	throws VWException {
		
		return super.getStepResponses();

	}

	/**
	 * Returns the name of the selected step response. 
     * @return String the name (label) of step response chosen for this work element
	 */
	public String getSelectedResponse() 
	throws VWException {
		
		return super.getSelectedResponse();
	}
	
	/**
	 * Sets the selected response.
	 * @param response the selected response
    */
	public void setSelectedResponse(String response)
    throws VWException {
    	
    	super.setSelectedResponse(response);
    	
    }
	
    /**
	 * This method returns the description of the particular step
	 * @return Returns the String of the step description.
	 */
	public String getStepDescription() 
	throws VWException
	{
		return super.getStepDescription();
	}
	
	/**
	 * Sets the call map name.
     * @param aMapName map name
     * @exception VWException if aMapName is null
    */
	public void setCallMap(String aMapName) 
		throws VWException
	{
		// Null is rejected here, before it can reach the superclass.
		if(aMapName == null)  throw new VWException("vw.api.VWSetCallMapNameNull",	"null is not a valid map name.");

		super.setCallMap(aMapName);
	}
	
	/**
	 * Returns the name of the call map associated with this work element.
     * @return String the name (label) of the map
	 */
	public String getCallMap() 
	{
		return super.getCallMap();
	}

	
	public VWReturnStackElement[] fetchReturnStackElements()
	throws VWException
	{
		return super.fetchReturnStackElements();
	}
	
	public String getLastErrorNumber() throws VWException {
		return super.getLastErrorNumber();
	}

	public String getLastErrorText() throws VWException {
		return super.getLastErrorText();
	}
}
