/*
 * Wraps one work item returned by a query. It holds the item's field values and server identifier,
 * and it sends lock, save/unlock, dispatch, terminate, delete, reassign and return requests
 * through the command session taken from the query's source. The static batch methods take the
 * session, view id, query type and flags from the first element and send every identifier in one
 * call. They map each server reply back to a VWException array of the same length, where null
 * means success, and the single-item methods wrap themselves in a one-element array and throw any
 * non-null entry. Name-based accessors convert caller display names to authored names on the way
 * in and translate authored values on the way out, falling back to the unchanged string when no
 * session exists or translation fails. Step responses are cached in availableResponses, and
 * selectedResponse is read as a position in that cached authored list.
 */
package filenet.vw.api;

import filenet.vw.server.IPECommands;
import filenet.vw.server.VWField;
import filenet.vw.server.VWWorkElementFields;
import filenet.vw.server.VWWorkObjectID;

import java.io.Serializable;

/**
 * A work element that belongs to a source query.
 */
public abstract class VWWorkElement extends VWFieldsObject implements Serializable
{
    private static final long serialVersionUID = 7556L;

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
        return "$Revision:   1.110  $";
    }
    
	/**
	 * Supplies the session, view id, query type, user-bound flag and query flags for every server
	 * request; the fetch and batch methods dereference sourceQuery.querySource without checking
	 * it, so those methods need both to be non-null.
	 */
	protected VWQuery sourceQuery;
	/**
	 * Identifier sent in each server request for this item; it is replaced by the identifier the
	 * server returns from a fetch, lock or save, and set to null by fetchFields when the server
	 * returns no entry.
	 */
	protected VWWorkObjectID workObjectId;
	
	protected boolean bind;
    protected String bindUser;
    /**
     * Held in authored form by setException and translated only when read back through
     * getExceptionInstructionSheet.
     */
    protected String exceptionInstructionSheet;
    protected String exceptionDescription;
    
	/**
	 * Authored map name from setCallMap; setCallMap clears isExceptionMap and setException sets
	 * it, so whichever of the two runs last decides the flag.
	 */
	protected String mapName;
	protected boolean isExceptionMap=false; 
	/**
	 * Filled from the query source by the constructor or lazily by getSession, replaceable with
	 * setSession, and attached to every participant object this class hands out.
	 */
	protected IPECommands theCmdSession=null;
	private static final String USER_NONE = "(NONE)";
	
	// Cached authored step responses and the index of the selected response
	protected Object[] availableResponses = null;   
	/**
	 * -1 means no response is selected or the lookup has not run yet; any other value indexes
	 * availableResponses.
	 */
	protected int selectedResponse = -1;
	
	/**
	 * The session is copied only when both the query and its source are non-null; otherwise it
	 * stays null until getSession finds one later.
	 */
	protected VWWorkElement(VWField[] fieldValues, VWWorkObjectID work_object_Id, VWQuery source) 
	{
		this.workObjectId = work_object_Id;
		this.fields = fieldValues;
		this.sourceQuery = source;
		if (this.sourceQuery != null && this.sourceQuery.querySource != null)
		    this.theCmdSession=this.sourceQuery.querySource.cmdSession; 
	}
	
	/**
	 * Builds the identifier array in element order, so reply index i in the batch methods lines up
	 * with elements[i]; a null entry in elements raises NullPointerException here.
	 */
	protected static VWWorkObjectID [] getWorkObjectIds(VWWorkElement[] elements)
	{
	    VWWorkObjectID[] ids = new VWWorkObjectID[elements.length];
	    for(int i = 0; i < ids.length; i++)
	    {
	        ids[i] = elements[i].workObjectId;
	    }
	    return ids;
	}

	/**
	 * Fetches this one item's fields, optionally locking it, and applies the single reply: a null
	 * entry empties the element, a VWException entry is thrown, a VWWorkElementFields entry
	 * replaces both fields and identifier, and any other type leaves the element as it was.
	 */
	protected void fetchFields(int resultType, boolean lock, boolean overrideLock) throws VWException
	{
		Object [] results = null;
		boolean trynormal = true;
		if (trynormal)
		{
		    results = this.getSession().getWorkElementFields(
		               this.sourceQuery.querySource.viewId, this.sourceQuery.queryType,
		               new VWWorkObjectID[]{this.workObjectId}, resultType,
		               lock, overrideLock, this.sourceQuery.userBoundQueueQuery, this.sourceQuery.queryFlags, 1);
		}

		// A null first entry means the server returned no data for this item; fields and
		// identifier both become null, which getUniqueId then reports as 0.0.
		if(results[0] == null)
		{
			this.fields = null;
			this.workObjectId = null;
			return;
		}
		if(results.length != 1)
			throw new VWException("vw.api.WEFetchFieldsWrongResultSize", "The field data fetched from the server was the wrong size.");
		if(results[0] instanceof VWException)
			throw (VWException) results[0];
		if (results[0] instanceof VWWorkElementFields)
		{
		    this.fields = ((VWWorkElementFields)results[0]).fields;
		    this.workObjectId = ((VWWorkElementFields)results[0]).workObjectId;
		}
	}

	/**
	 * Locks all elements in one getWorkElementFields call with the lock flag true and refreshes
	 * the fields of each one that succeeds. Every element must be non-null and share the first
	 * element's source name, or a VWException names the offending index. Example: three elements
	 * and a server reply of [fields, VWException, fields] give [null, that exception, null], and
	 * elements 0 and 2 get new fields and identifiers.
	 */
	protected static VWException[] lockMany(VWWorkElement[] elements, boolean overrideLock, int resultType) throws VWException 
	{
        IPECommands cmdSession;
        int viewId = 0;
        
		if (elements!=null && elements.length >= 1)
		{
            if (elements[0] == null)
                throw new VWException("vw.api.WELockManyNoArrayElement", "WorkObject or Element is null. No object to lock at index {0}. ", new Integer(0));
            
            String sourceName;
            cmdSession = elements[0].getSession();
            sourceName = elements[0].sourceQuery.querySource.name;
            viewId = elements[0].sourceQuery.querySource.viewId;
            // The loop starts at 0, so the first element is checked again; it has already passed
            // both tests.
            for(int i = 0; i < elements.length; i++)
            {
                if (elements[i] == null)
                    throw new VWException("vw.api.WELockManyNoArrayElement", "WorkObject or Element is null. No object to lock at index {0}. ", new Integer(i));
                // Sources are compared only by querySource.name; the view id and query type sent
                // are those of element 0 alone.
                if (!sourceName.equals(elements[i].sourceQuery.querySource.name))
                    throw new VWException("vw.api.WELockManyElementsMismatchQuery", "WorkObject or Element must be from the same query.  Element {0} is not.", new Integer(i));
            }
		
            boolean trynormal = true;
            Object[] objres = null;
			if (trynormal)
			{
			    objres = cmdSession.getWorkElementFields(viewId, 
                                                         elements[0].sourceQuery.queryType, 
                                                         getWorkObjectIds(elements),
													     resultType,
													     true,
													     overrideLock,
													     elements[0].sourceQuery.userBoundQueueQuery, 
                                                         elements[0].sourceQuery.queryFlags,
                                                         0);
			}
						
			VWException[] results = null;
			
			// A null or empty server reply leaves results null rather than an empty array, so
			// callers must handle a null return.
			if (objres != null && objres.length > 0)
				results = new VWException[objres.length];
			
			if(objres != null)
			{
			    for(int i = 0; i < objres.length; i++)
			    {
			        // Relies on the server returning replies in the order of the identifiers sent,
			        // since reply i is applied to elements[i].
			        if(objres[i] instanceof VWWorkElementFields)
			        {
			            elements[i].fields = ((VWWorkElementFields)objres[i]).fields;
			            elements[i].workObjectId = ((VWWorkElementFields)objres[i]).workObjectId;
			            results[i] = null;
			        }
			        else if(objres[i] instanceof VWException)
			            results[i] = (VWException) objres[i];
			        else if(objres[i] instanceof Exception)
			            results[i] = new VWException("vw.api.WElockManyBadExecption", "Server Exception {0}", ((Exception)objres[i]).getMessage());
			        else
			            results[i] = new VWException("vw.api.WElockManyBadReturnType", "Server Exception {0}", objres[i]);
			    }
			}
			return results;
		}
        throw new VWException("vw.api.WELockManyNoElements", "WorkObject or Element is not defined. No object to lock.");
	}
    
    /**
     * The sheet name is stored in authored form, and the element is marked as using an exception
     * map until setCallMap clears it.
     */
    protected void setException(String anInstructionSheetName, String aDescription) throws VWException
    {
        String authISName = this.authorStr(anInstructionSheetName);
        this.exceptionInstructionSheet = authISName;
        this.exceptionDescription = aDescription;
        this.isExceptionMap = true;
    }
    
    protected String getExceptionInstructionSheet()
    {
        return this.translateStr(this.exceptionInstructionSheet);
    }
    
    protected String getExceptionDescription()
    {
        return this.exceptionDescription;
    }

	/**
	 * Saves field changes for a batch and optionally binds a user, records exception-map data,
	 * unlocks and dispatches, all in one unlockSave call. saveType 0 sends no field values at all.
	 * For any other saveType, the first element's update fields decide the whole batch: if they
	 * are null, values stays null and no element's changes are sent. Each success, signalled by a
	 * returned identifier or null, clears that element's altered-fields flag.
	 */
	protected static VWException[] unlockSave(VWWorkElement[] elements, int saveType, boolean bindAll, 
			String userToBind, String exISheetName, String exDescription, boolean isExMap, boolean unlockAll, boolean dispatchAll) throws VWException 
	{
        IPECommands cmdSession;
        int viewId = 0;
        
		if (elements !=null && elements.length >= 1)
		{
            if (elements[0] == null)
                throw new VWException("vw.api.WEUnlockSaveNoArrayElement", "WorkObject or Element is null. No object to save, unlock and/or dispatch at index {0}. ", new Integer(0));
            String sourceName = null;
            cmdSession = elements[0].getSession();
            sourceName = elements[0].sourceQuery.querySource.name;
            viewId = elements[0].sourceQuery.querySource.viewId;
			
			VWField[][] values = (VWField[][]) null;
			// The null and same-source checks for elements after the first run only inside this
			// branch, so they are skipped when saveType is 0 or the first element has no update
			// fields.
			if(saveType != 0)
			{
                VWField[] fieldValues = elements[0].getUpdateFields();

				if(fieldValues != null)
				{
                    values = new VWField[elements.length][];
                    for(int i = 0; i < elements.length; i++)
                    {
                        if (elements[i] == null)
                            throw new VWException("vw.api.WEUnlockSaveNoArrayElement", "WorkObject or Element is null. No object to save, unlock and/or dispatch at array {0}. ", new Integer(i));
                        if (!sourceName.equals(elements[i].sourceQuery.querySource.name))
                            throw new VWException("vw.api.WEUnlockSaveElementsNotOfOneQuery", "WorkObject or Element {0}, not from same query source {1}. ", new Integer(i), sourceName);
                        // Each row holds one element's own update fields, which may be null when
                        // that element has nothing changed.
                        values[i] = elements[i].getUpdateFields();
                    }
				}
			}
						
			VWException[] results = null;
			
			// Unlock save many has optional user binding.
			Object[] objres = null;
			{
			    objres = cmdSession.unlockSave(viewId, 
                      							 elements[0].sourceQuery.queryType, 
                      							 getWorkObjectIds(elements),
                      							 saveType,
                      							 values,
                      							 bindAll,
                      							 userToBind,
                      							 exISheetName,
                      							 exDescription,
                      							 isExMap,
                      							 unlockAll,
                      							 dispatchAll, false, 
                      							 elements[0].sourceQuery.userBoundQueueQuery);
			}
			
				
			if (objres != null && objres.length > 0)
				results = new VWException[objres.length];
			
			if(objres != null)
			{
			    for(int i = 0; i < objres.length; i++)
			    {
			        // A returned identifier replaces the element's one; both this case and a null
			        // reply count as success and reset the altered flags, so a later save starts
			        // from a clean change set.
			        if(objres[i] instanceof VWWorkObjectID)
			        {
			            elements[i].workObjectId = (VWWorkObjectID)objres[i];
			            results[i] = null;
				        elements[i].resetAlteredFieldsFlag();
			        }
			        else if(objres[i] == null)
			        {
			            results[i] = null;
				        elements[i].resetAlteredFieldsFlag();
			        }
			        else if(objres[i] instanceof VWException)
			            results[i] = (VWException) objres[i];
			        else if(objres[i] instanceof Exception)
			            results[i] = new VWException("vw.api.WEunlockManyBadExecption", "Server Exception {0}", ((Exception)objres[i]).getMessage());
			        else
			            results[i] = new VWException("vw.api.WEunlockManyBadReturnType", "Server Exception {0}", objres[i]);
			    }
			}
			return results;
		}
        throw new VWException("vw.api.WEUnlockSaveNoElements", "WorkObject or Element is null. No object to save, unlock and/or dispatch. ");
	}

	// Unlocks the elements without saving, optionally dispatching them.
	protected static VWException[] unlockMany(VWWorkElement[] elements, boolean dispatch) throws VWException 
	{
		// saveType 0 means no field values are sent, no user is bound and no exception data is
		// recorded, and unlockAll is true.
		return unlockSave(elements, 0, false, null, null, null, false, true, dispatch);
	}
	
	/**
	 * Terminates every element in one server call using the first element's session, view id and
	 * query type; only index 0 is checked for null, and no same-source check is made, so callers
	 * must pass elements from one query.
	 */
	protected static VWException[] terminateMany(VWWorkElement[] elements)  throws VWException 
	{
		if (elements!=null && elements.length >= 1)
		{
		    IPECommands cmdSession = null;
		    int viewId = 0;
		    if (elements[0] == null)
                throw new VWException("vw.api.WETerminateManyNoArrayElement", "WorkObject or Element is null. No object to terminate at index {0}. ", new Integer(0));
            
            cmdSession = elements[0].getSession();
            viewId = elements[0].sourceQuery.querySource.viewId;
			VWException[] results = null;
			
            boolean trynormal = true;
            Object[] objres = null;
			if (trynormal)
			{
			    objres = cmdSession.terminateWorkObject(viewId, 
                                                        elements[0].sourceQuery.queryType,
                                                        getWorkObjectIds(elements),
                                                        false,
                                                        elements[0].sourceQuery.userBoundQueueQuery);
			}
				
			if (objres != null && objres.length > 0)
				results = new VWException[objres.length];
			
			if(objres != null)
			{
			    for(int i = 0; i < objres.length; i++)
			    {
			        // Unlike lock and save, no element state is updated here; a null reply is the
			        // only success marker.
			        if(objres[i] == null)
			            results[i] = null;
			        else if(objres[i] instanceof VWException)
			            results[i] = (VWException) objres[i];
			        else if(objres[i] instanceof Exception)
			            results[i] = new VWException("vw.api.WEterminateManyBadExecption", "Server Exception {0}", ((Exception)objres[i]).getMessage());
			        else
			            results[i] = new VWException("vw.api.WEterminateManyBadReturnType", "Server Exception {0}", objres[i]);
			    }
			}
			return results;
		}
        throw new VWException("vw.api.WETerminateManyNoElements", "WorkObject or Element is null. No object to terminate. ");
	}

	/**
	 * Deletes every element in one server call using the first element's session, view id and
	 * query type; overrideLock and force are passed through unchanged. The reply mapping is the
	 * same as terminateMany's, and the elements themselves are left untouched.
	 */
	protected static VWException[] deleteMany(VWWorkElement[] elements, boolean overrideLock, boolean force)  throws VWException 
	{
		if (elements!=null && elements.length >= 1)
		{
		    IPECommands cmdSession = null;
		    int viewId = 0;

            if (elements[0] == null)
                throw new VWException("vw.api.WEDeleteManyNoArrayElement", "WorkObject or Element is null. No object to delete at index {0}. ", new Integer(0));
            
            cmdSession = elements[0].getSession();
            viewId = elements[0].sourceQuery.querySource.viewId;
			
			VWException[] results = null;
			
            boolean trynormal = true;
            Object[] objres = null;
			if (trynormal)
			{
			    objres = cmdSession.deleteWorkObject(viewId, 
                                                     elements[0].sourceQuery.queryType,
                                                     getWorkObjectIds(elements),
                                                     overrideLock,
                                                     force,
                                                     false,
                                                     elements[0].sourceQuery.userBoundQueueQuery);
			}
				
			if (objres != null && objres.length > 0)
				results = new VWException[objres.length];
			
			if(objres != null)
			{
			    for(int i = 0; i < objres.length; i++)
			    {
			        if(objres[i] == null)
			            results[i] = null;
			        else if(objres[i] instanceof VWException)
			            results[i] = (VWException) objres[i];
			        else if(objres[i] instanceof Exception)
			            results[i] = new VWException("vw.api.WEDeleteManyBadExecption", "Server Exception {0}", ((Exception)objres[i]).getMessage());
			        else
			            results[i] = new VWException("vw.api.WEDeleteManyBadReturnType", "Server Exception {0}", objres[i]);
			    }
			}
			return results;
		}
        throw new VWException("vw.api.WEDeleteManyNoElements", "WorkObject or Element is null. No object to delete. ");
	}

	/**
	 * Locks only this element through lockMany, which also refreshes its fields; a null result
	 * array or a null entry is success. Because lockMany returns VWException entries, a non-null
	 * entry is thrown unchanged by the next check.
	 */
	protected void lock(boolean overrideLock, int resultType) throws VWException
	{
		Object[] rets = lockMany(new VWWorkElement[] {this}, overrideLock, resultType);
		if(rets == null || rets[0] == null)
			return;
		if(rets[0] instanceof VWException)
			throw (VWException) rets[0];
		if(rets[0] instanceof Exception)
			throw new VWException("vw.api.WElockFailedEx", "Lock failed {0}", ((VWException) rets[0]).getMessage());

        throw new VWException("vw.api.WElockFailed", "Lock failed {0}", rets[0]);
	}

	/**
	 * Unlocks this element without saving its fields, dispatching it when dispatch is true; a
	 * failure entry from unlockMany is thrown.
	 */
	protected void unlock(boolean dispatch) throws VWException
	{
		Object[] rets = unlockMany(new VWWorkElement[] {this}, dispatch);
		if(rets == null || rets[0] == null)
			return;
		if(rets[0] instanceof VWException)
			throw (VWException) rets[0];
		if(rets[0] instanceof Exception)
			throw new VWException("vw.api.WEunlockFailedEx", "UnLock failed {0}", ((VWException) rets[0]).getMessage());
        throw new VWException("vw.api.WEunlockFailed", "UnLock failed {0}", rets[0]);
	}
	
	/**
	 * Terminates only this element; a null result or entry is success, and a VWException entry is
	 * thrown as is.
	 */
	protected void terminate() throws VWException
	{
		Object[] rets = terminateMany(new VWWorkElement[] {this});
		if(rets == null || rets[0] == null)
			return;
		if(rets[0] instanceof VWException)
			throw (VWException) rets[0];
		if(rets[0] instanceof Exception)
			throw new VWException("vw.api.WEterminateFailedEx", "Terminate failed {0}", ((VWException) rets[0]).getMessage());
        throw new VWException("vw.api.WEterminateFailed", "Terminate failed {0}", rets[0]);
	}
	
	/**
	 * Deletes only this element with the given overrideLock and force flags; a VWException entry
	 * is thrown as is.
	 */
	protected void delete(boolean overrideLock, boolean force) throws VWException
	{
		Object[] rets = deleteMany(new VWWorkElement[] {this}, overrideLock, force);
		if(rets == null || rets[0] == null)
			return;
		if(rets[0] instanceof VWException)
			throw (VWException) rets[0];
		if(rets[0] instanceof Exception)
			throw new VWException("vw.api.WEDeleteFailedEx", "Delete failed {0}", ((VWException) rets[0]).getMessage());
        throw new VWException("vw.api.WEDeleteFailed", "Delete failed {0}", rets[0]);
	}
	
	/**
	 * Asks the server for this item's lock status and expects exactly one reply. A Long reply is
	 * narrowed to int with intValue and returned, a VWException reply is thrown, and any other
	 * type raises a wrong-type VWException.
	 */
	protected int fetchLockedStatus() throws VWException
	{
        int intResult = -1;
		int viewId = this.sourceQuery.querySource.viewId;
		Object [] results = this.getSession().getLockStatus(viewId, this.sourceQuery.queryType,
		         new VWWorkObjectID[]{this.workObjectId}, false, this.sourceQuery.userBoundQueueQuery);
		if(results.length != 1)
			throw new VWException("vw.api.WEFetchLockedStatusWrongResultSize", "The field data fetched from the server was the wrong size.");
		if(results[0] instanceof Long)
        {
            intResult = ((Long)results[0]).intValue();
			return intResult;
        }
		if(results[0] instanceof VWException)
			throw (VWException) results[0];
		throw new VWException("vw.api.WEFetchLockedStatusWrongType", "The locked status data fetched from the server was the wrong type.");
	}
	
	/**
	 * This accessor and the name-based ones that follow convert the caller's name to its authored
	 * form before the superclass lookup; if translation is unavailable the name is passed through
	 * unchanged.
	 */
	protected VWDataField getDataField(String fieldName) throws VWException 
    {
	    String authFieldName = this.authorStr(fieldName);
		return super.getDataField(authFieldName);
    }
	
	protected VWField getField(String fieldName) 
	{
	    String authFieldName = this.authorStr(fieldName);
	    return super.getField(authFieldName);
	}

    protected VWParameter getParameter(String name) throws VWException
    {
        String authName = this.authorStr(name);
        return super.getParameter(authName);
    }
    
    
	protected boolean hasFieldName(String fieldName) throws VWException 
    {
        String authFieldName = this.authorStr(fieldName);
        return super.hasFieldName(authFieldName);
    }
	
	protected boolean getIsAltered() 
    {
        return super.getIsAltered();
    }
	
	protected String getWorkObjectNumber() throws VWException 
    {
        return super.getWorkObjectNumber(); 
    }

    /**
     * Reassigns only elements[0], whatever the array length, to the named participant, optionally
     * as a delegation and to a given queue. The participant check runs before any session access,
     * so an empty name fails without a server call. When saveType is non-zero, the first element's
     * update fields are sent with the request.
     */
    protected void doReassign(VWWorkElement[] elements, int saveType, String theDomainName, String participantName, 
                              boolean delegateFlag, String queueName, String exISheetName, String exDescription, 
							  boolean isExMap, long argFlag) throws VWException
    {
		if((participantName == null) || (participantName.length() < 1))
				throw new VWException("vw.api.VWWorkElementReAssignNullParticipant", "participant is null");

        IPECommands cmdSession = null;
        int viewId = 0;
        
        cmdSession = elements[0].getSession();
        viewId = elements[0].sourceQuery.querySource.viewId;
        
		VWField[] values = null;
		if (saveType != 0)
			values = elements[0].getUpdateFields();

        cmdSession.doReassign(viewId, elements[0].sourceQuery.queryType, elements[0].workObjectId,
                      saveType, theDomainName, participantName, delegateFlag, queueName,
					  values, exISheetName, exDescription, isExMap, false,
					  elements[0].sourceQuery.userBoundQueueQuery, argFlag);
    }
    
    /**
     * Returns elements[0] to the previous step through this element's own session, while the view
     * id, query type and identifier come from elements[0]. When saveType is non-zero, that
     * element's update fields are sent too.
     */
    protected void doReturn(VWWorkElement[] elements, int saveType, String exISheetName, String exDescription, 
			   				boolean isExMap) throws VWException
	{
        IPECommands cmdSession = this.getSession();
        int viewId = elements[0].sourceQuery.querySource.viewId;
        
		VWField[] values = null;
		if (saveType != 0)
			values = elements[0].getUpdateFields();
        
        boolean trynormal = true;
		if (trynormal)
        {
		    cmdSession.doReturn(viewId, elements[0].sourceQuery.queryType, 
        		                elements[0].workObjectId, saveType, values, exISheetName,
        		                exDescription, isExMap, false, 
        					    elements[0].sourceQuery.userBoundQueueQuery);
        }
	}

	/**
	 * A processor id of -1 means no step processor is assigned, so null is returned without a
	 * server call. A found processor gets the service session's default and isolated-region web
	 * application ids and the session itself attached.
	 */
	protected VWStepProcessorInfo fetchStepProcessorInfo() throws VWException
	{
		VWStepProcessorInfo result = null;
		
		int processorId = this.getProcessorId();
		if (processorId != -1)
		{
			result =  this.getSession().getStepProcessorById(processorId,
			        this.sourceQuery.querySource.serviceSession.webAppId);
		}
		
		if (result != null)
        {
		    result.setDefaultWebAppId(this.sourceQuery.querySource.serviceSession.getDefaultWebApplication());
		    result.setIsolatedRegionWebAppId(this.sourceQuery.querySource.serviceSession.getIsolatedRegionWebApp());
		    result.setSession(this.sourceQuery.querySource.serviceSession);
	    }
		return result;
	}
	
	protected VWProcess fetchProcess(int workSpaceId, int workClassId, String workflowNumber) throws VWException
	{
		return this.getSession().getProcess(workSpaceId, workClassId, workflowNumber);
	}
	
    /**
     * Stores the map name in authored form and clears the exception-map flag that setException
     * sets.
     */
    protected void setCallMap(String aMapName) throws VWException
    {
        this.mapName = this.authorStr(aMapName);
        this.isExceptionMap=false;
    }
    
    protected String getCallMap()
    {
        return this.mapName;
    }
    
    protected boolean getIsExceptionMap()
    {
        return this.isExceptionMap;
    }
	
	protected String getOriginator() throws VWException
	{
		return super.getOriginator();
	}

	/**
	 * The element's command session is attached to the returned participant so later calls on that
	 * participant use this element's session.
	 */
	protected VWParticipant getOriginatorPx() throws VWException
	{
		VWParticipant result = super.getOriginatorPx();
		if( (result!=null) && (result instanceof VWParticipant) )
			(result).setCommandSession(this.theCmdSession);
		return result;
	}

	protected String getLockedUser() throws VWException
	{
		return super.getLockedUser();
	}

	protected VWParticipant getLockedUserPx() throws VWException
	{
		VWParticipant result = super.getLockedUserPx();
		if( (result!=null) && (result instanceof VWParticipant) )
			(result).setCommandSession(this.theCmdSession);
		return result;
	}
	
	protected String getParticipantName() throws VWException
	{
		return super.getParticipantName();
	}
	
	/**
	 * Reads the step responses by authored name with dontThrow true and refreshes the authored
	 * cache on every call. It returns a translated copy, or null when the field holds nothing; the
	 * cached list stays authored so setSelectedResponse can compare authored names.
	 */
	protected String[] getStepResponses() throws VWException 
    {
		// Response is kept by authored name, returned to people by translated name
        this.availableResponses = (Object [])this.getFieldValue("*F_StepResponses", true);
        if (this.availableResponses == null)
            return null;
		return this.translateArr((String[])this.availableResponses);
    }
    
    /**
     * When no index is cached, scans F_Responses for the first entry equal to 1. Example: [0,
     * null, 1, 1] gives index 2, which then picks the third cached authored response, returned
     * translated. Null comes back when F_Responses is absent, holds no 1, or no responses can be
     * loaded. Entries are cast to Integer, so other types fail here.
     */
    protected String getSelectedResponse() throws VWException 
    {
        if (this.selectedResponse == -1)
        {
            Object [] responses = null;   
            int response = 0;
            
            responses = (Object [])this.getFieldValue("F_Responses", true);
            if (responses == null)
                return null;
            
            for (int i=0; i < responses.length; i++)
            {
                if ( responses[i] != null )
                {
                    response = ((Integer)responses[i]).intValue();
                    if (response == 1) {
                        this.selectedResponse = i;
                        break;
                    }
                }
            }
        }
        // Loads the response cache on demand, because the index found above refers to positions in
        // that list.
        if (this.availableResponses == null)
            this.getStepResponses();
        if (this.selectedResponse != -1 && this.availableResponses != null)
        {
            return this.translateStr((String)this.availableResponses[this.selectedResponse]);
        }
        return null;
    }
    
    /**
     * Converts the display response to its authored form and writes F_Responses as flags parallel
     * to the cached responses, 1 at a match and 0 elsewhere, without comparing to the old value.
     * Example: with cached [Approve, Reject], selecting Reject writes [0, 1] and sets
     * selectedResponse to 1. With no match, all zeros are written and selectedResponse keeps its
     * old value.
     */
    protected void setSelectedResponse(String response) throws VWException
    {
        if (this.availableResponses == null)
            this.getStepResponses();
        // A null response or an empty cache after loading raises a VWException instead of writing
        // anything.
        if (this.availableResponses != null && response != null)
        {
            String authResponse = this.authorStr(response);
            Integer[] responses = new Integer[this.availableResponses.length];
            for (int i = 0; i < this.availableResponses.length; i++)
            {
                if (authResponse.equals(this.availableResponses[i]))
                {
                    this.selectedResponse = i;
                    responses[i] = new Integer(1);
                }
                else
                    responses[i] = new Integer (0);
            }
            this.setFieldValue("F_Responses",responses, false);
        }
        else
            throw new VWException("vw.api.WOSetSelectedResponseResponsesAreNull", "There are no available responses to set.");
    }
    
    /**
     * Prefers the starred description field when the element has it, otherwise reads the plain one
     * with dontThrow true; a non-String value is treated as null before translation.
     */
    protected String getStepDescription() throws VWException {
        String value = null;
        Object tmpval = null;
        if (this.hasFieldName("*F_StepDescription"))
            tmpval = this.getFieldValue("*F_StepDescription");
        else
            tmpval = this.getFieldValue("F_StepDescription", true);
        
        if (tmpval != null && tmpval instanceof String)
            value = (String)tmpval;
        return this.translateStr(value);
    }

    protected VWParticipant getParticipantNamePx() throws VWException
	{
		VWParticipant result = super.getParticipantNamePx();
		if( (result!=null) && (result instanceof VWParticipant) )
			(result).setCommandSession(this.theCmdSession);
		return result;
	}
	
	/**
	 * Fetches this item's return stack and gives each returned element the query source's service
	 * session.
	 */
	protected VWReturnStackElement[] fetchReturnStackElements() throws VWException
	{
	    VWReturnStackElement[] results = null;
                
		boolean trynormal = true;
		if (trynormal)
		{
        	results = this.getSession().getReturnStackElements(
        	            this.sourceQuery.querySource.viewId, this.sourceQuery.queryType, 
        				this.workObjectId, this.sourceQuery.userBoundQueueQuery);
        }
		
		if (results != null) 
		{
		    for (int i=0; i < results.length; i++) 
		    {
		        (results[i]).setSession(this.sourceQuery.querySource.serviceSession);
		    }
		}
	    
	    return results;
	}
    
    /**
     * Looks the value up by authored name and attaches this element's command session to a
     * participant value, or to each non-null entry of a participant array, before returning it.
     */
    protected Object getFieldValue(String fieldName, boolean dontThrow) throws VWException 
    {
        String authFieldName = this.authorStr(fieldName);

        Object result = super.getFieldValue(authFieldName, dontThrow);
        if (result != null)
        {
            if (result instanceof VWParticipant)
            {
                ((VWParticipant) result).setCommandSession(this.theCmdSession);
            }
            else if (result instanceof VWParticipant[])
            {
                VWParticipant[] vwParticipants = (VWParticipant[]) result;
                for (int i = 0; i < vwParticipants.length; i++)
                {
                    if (vwParticipants[i] != null)
                    {
                        vwParticipants[i].setCommandSession(this.theCmdSession);
                    }
                }
            }
        }
        return result;
    }
    
    /**
     * Same lookup with dontThrow false.
     */
    protected Object getFieldValue(String fieldName) throws VWException 
    {
        return this.getFieldValue(fieldName, false);
    }
	
	/**
	 * Attaches this element's command session to each non-null tracker returned by the superclass.
	 */
	protected VWParticipant[] getTrackersPx() throws VWException
	{
		VWParticipant[] result = super.getTrackersPx();
		if (result != null) {
		    VWParticipant[] vwParticipants = result;
		    for (int i=0; i < vwParticipants.length; i++)
		    {
		        if (vwParticipants[i] !=null)
		            vwParticipants[i].setCommandSession(this.theCmdSession);
		    }
		}
		return result;
	}
	
    /**
     * Lazily takes the session from the query source when none is set; it returns null when there
     * is no query or query source, and a session already set is never refreshed here.
     */
    protected IPECommands getSession() throws VWException
    {
        if ( (this.theCmdSession==null) && (this.sourceQuery!=null) && (this.sourceQuery.querySource!=null) )
            this.theCmdSession = this.sourceQuery.querySource.cmdSession;
        return this.theCmdSession;
    }

    
    /**
     * Any failure getting the session or translating is swallowed, and the input string is
     * returned unchanged.
     */
    protected String translateStr(String inStr)
    {
        IPECommands session = null;
        try
        {
            session = this.getSession();
        }
        catch(Exception e) 
        {
            //Not our bailiwick, if this is muffed, never mind the translation
        }
        if (session != null)
        {
            try {
                return session.translate(inStr);
            }
            catch(Exception e) 
            {
                //Not our bailiwick, if this is muffed, never mind the translation
                return inStr;
            }
        }
        return inStr;
    }

    /**
     * Returns a new translated array only when a session is available, falling back entry by entry
     * on failure; with no session, or a null input, the input array itself is returned. Example:
     * ["A", "B"] where "B" fails to translate gives [translated A, "B"].
     */
    protected String[] translateArr(String[] inStrs)
    {
        IPECommands session = null;
        try
        {
            session = this.getSession();
        }
        catch(Exception e) 
        {
            //Not our bailiwick, if this is muffed, never mind the translation
        }
        String[] outStrs = null;
        if (inStrs != null)
        {
            int arrCount = inStrs.length;
            outStrs = new String[arrCount];
            if (session != null)
            {
                for (int i = 0; i < arrCount; i++)
                {
                    try {
                        outStrs[i] = session.translate(inStrs[i]);
                    }
                    catch(Exception e) 
                    {
                        //Not our bailiwick, if this is muffed, never mind the translation
                        outStrs[i] = inStrs[i];
                    }
                }
                return outStrs;
            }
        }
        return inStrs;
    }

    /**
     * Maps a display string back to its authored form; null returns null without touching the
     * session, and any failure returns the input unchanged.
     */
    protected String authorStr(String inStr)
    {
        if (inStr == null)
            return null;
        IPECommands session = null;
        try
        {
            session = this.getSession();
        }
        catch(Exception e) 
        {
            //Not our bailiwick, if this is muffed, never mind the authoring
        }
        if (session != null)
        {
            try {
                return session.translateToAuthored(inStr);
            }
            catch(Exception e) 
            {
                //Not our bailiwick, if this is muffed, never mind the authoring
                return inStr;
            }
        }
        return inStr;
    }
    
    protected String getWorkObjectName() throws VWException
    {
        String value = super.getWorkObjectName();
        return this.translateStr(value);
    }
	    
    protected String getWorkClassName() throws VWException
    {
        String value = super.getWorkClassName();
        return this.translateStr(value);
    }
    
    /**
     * Untranslated counterpart of getWorkClassName, for callers that need the authored value.
     */
    protected String getAuthoredWorkClassName() throws VWException
    {
        return super.getWorkClassName();
    }

    protected String getWorkPerformerClassName() throws VWException
    {
        String value = super.getWorkPerformerClassName();
        return this.translateStr(value);
    }


    protected String getCurrentQueueName() throws VWException
    {
        String value = super.getCurrentQueueName();
        return this.translateStr(value);
    }

    protected String getOperationName() throws VWException
    {
        String value = super.getOperationName();
        return this.translateStr(value);
    }

    protected String getInstructionSheetName() throws VWException
    {
        String value = super.getInstructionSheetName();
        return this.translateStr(value);
    }
    
    protected String getLastErrorText() throws VWException
    {
        String value = super.getLastErrorText();
        return this.translateStr(value);
    }

    protected String getResponse() throws VWException
    {
        String value = super.getResponse();
        return this.translateStr(value);
    }

    protected String getSubject() throws VWException
    {
        String value = super.getSubject();
        return this.translateStr(value);
    }

    /**
     * Reads the roster name and translates it, giving the same value as getRosterName.
     */
    protected String getWorkflowName() throws VWException
    {
        String value = super.getRosterName();
        return this.translateStr(value);
    }

    protected String getRosterName() throws VWException
    {
        String value = super.getRosterName();
        return this.translateStr(value);
    }

    protected String getStepName() throws VWException
    {
        String value = super.getStepName();
        return this.translateStr(value);
    }
    
    /**
     * Untranslated counterpart of getStepName.
     */
    protected String getAuthoredStepName() throws VWException
    {
        return super.getStepName();
    }
    
    protected boolean hasBeenAltered(String fieldName) throws VWException
    {
        String authFieldName = this.authorStr(fieldName);
        return super.hasBeenAltered(authFieldName);
    }
    
    /**
     * Field names are returned translated for display, so pass them back through the name-based
     * methods, which convert them to authored form again.
     */
    protected String[] getFieldNames(boolean getSystemFields)
    {
        String [] values = super.getFieldNames(getSystemFields);
        return this.translateArr(values);
    }

    protected String[] getFieldNames()
    {
        String [] values = super.getFieldNames();
        return this.translateArr(values);
    }
    
    /**
     * Untranslated names from the no-argument superclass call, the same set getFieldNames
     * translates.
     */
    protected String[] getAuthoredFieldNames()
    {
        return super.getFieldNames();
    }

    protected String[] getFilteredFieldNames(boolean getSystemDefinedFields)
    {
        String [] values = super.getFilteredFieldNames(getSystemDefinedFields);
        return this.translateArr(values);
    }
    
    /**
     * The name is converted to authored form before the value is stored, matching the lookups in
     * getFieldValue.
     */
    protected void setFieldValue(String fieldName, Object fieldValue, boolean compareValue) throws VWException
    {
        String authFieldName = this.authorStr(fieldName);
        super.setFieldValue( authFieldName, fieldValue, compareValue);
    }
    
    protected boolean isSystemField(String fieldName) throws VWException
    {
        String authFieldName = this.authorStr(fieldName);
        return super.isSystemField(authFieldName);
    }
    
    protected int getFieldMode(String fieldName) throws VWException
    {
        String authFieldName = this.authorStr(fieldName);
        return super.getFieldMode(authFieldName);
    }
    
    // Replaces the command session used by this element
    protected void setSession(IPECommands ses)
    {
    	theCmdSession = ses;
    }
    
    /**
     * Returns 0.0 when the element has no identifier, for example after fetchFields found no data
     * for the item.
     */
    protected double getUniqueId() throws VWException
    {
    	return workObjectId==null? 0.0 : workObjectId.getUniqueID();
	}
}
