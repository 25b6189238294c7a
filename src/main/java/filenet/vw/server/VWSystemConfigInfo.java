package filenet.vw.server;

import filenet.vw.api.VWApplicationSpaceDefinition;
import filenet.vw.api.VWException;
import filenet.vw.api.VWExposedFieldDefinition;
import filenet.vw.api.VWIndexDefinition;
import filenet.vw.api.VWLogDefinition;
import filenet.vw.api.VWQueueDefinition;
import filenet.vw.api.VWRosterDefinition;
import filenet.vw.api.VWStepProcessorInfoDefinition;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * VW System Configuration Info class.
 * 
 */
public final class VWSystemConfigInfo implements Serializable
{
	private static final long serialVersionUID = 7441L;

	/**
     * Generates Date of last update for this file
     * @return String containing date of the last update of the file
     */
    public static String _get_FILE_DATE()
    {
        return "$Date:   27 Jun 2008 14:37:26  $";
    }
    /**
     * Generates author of last update for this file
     * @return String containing author of the last update of the file
     */
    public static String _get_FILE_AUTHOR()
    {
        return "$Author:   mbrown  $";
    }
    /**
     * Generates last Revision for this file
     * @return String containing revision number of the file
     */
    public static String _get_FILE_REVISION()
    {
        return "$Revision:   1.13  $";
    }

    /**
     * The max number of DB operations.
     */
    protected int maxDBOperations = 0;
    
    /**
     * The max number of VWL instructions.
     */
    protected int maxInstructions = 0;
    
    /**
     * Indication of whether statistics collection is on.
     */
    protected boolean bStatisticsCollectionOn = false;
    
    /**
     * Indication of whether references b/w a step and attachments are being tracked.
     */
    protected boolean bTrackAttachmentReferences = false;
	
    /**
	 * Indication of logging options currently set.
	 */
    protected int theLoggingOptions = 0;
    
    /**
     * A VWQueueDefinition array representing all queue definitions.
     */
    private VWQueueDefinition[] theQDefs = null;

    /**
     * The default VWLogDefinition representing the default log settings.
     */
    private VWLogDefinition defaultLogDefinition = null;
    
    /**
     * A VWLogDefinition array representing all the log definitions.
     */
    private VWLogDefinition[] logDefinitions = null;
    
    /**
     * A VWRosterDefinition array representing all the roster definitions.
     */
    private VWRosterDefinition[] rosterDefinitions = null;

    /**
     * An ApplicationSpaceDefinition array representing all the AppSpaces.
     */
    private VWApplicationSpaceDefinition[] appSpaceDefinitions = null;

    /**
     * An Integer array representing all server IDs.
     */
    private Integer[] serverIDs = null;

    /**
     * A VWIndexDefinition array representing all mandatory indexes for queues.
     */
    private VWIndexDefinition[] mandatoryQIndexes = null;
    
    /**
     * A VWExposedFieldDefinition array representing all mandatory exposed fields for queues.
     */
    private VWExposedFieldDefinition[] mandatoryQExpFields = null;

    /**
     * A VWIndexDefinition array representing all mandatory indexes for rosters.
     */
    private VWIndexDefinition[] mandatoryRIndexes = null;

    /**
     * A VWExposedFieldDefinition array representing all mandatory exposed fields for rosters.
     */
    private VWExposedFieldDefinition[] mandatoryRExpFields = null;

    /**
     * A VWIndexDefinition array representing all mandatory indexes for logs.
     */
    private VWIndexDefinition[] mandatoryLIndexes = null;
    
    /**
     * A VWExposedFieldDefinition array representing all mandatory exposed fields for logs.
     */
    private VWExposedFieldDefinition[] mandatoryLExpFields = null;
    
    /**
     * A VWStepProcessorInfoDefinition array representing a Step Processor definitions.
     */
    private VWStepProcessorInfoDefinition stepProcessorDefs[] = null;
    
    /**
     * A VWStepProcessorInfoDefinition array representing deleted Step Processor definitions.
     */
    private VWStepProcessorInfoDefinition deletedStepProcessorDefs[] = null;
    
    /**
     * A Hashtable of attribute name/value pairs.
     */
    private Hashtable attributes = null;

    /**
     * VWSystemConfigInfo constructor.
     */
    public VWSystemConfigInfo() throws VWException
    {
    }

    /**
     * All setters store the caller's array or table reference as it is and the getters return that
     * same reference, so later changes by either side are visible through this object.
     */
    public void setQueueDefinitions(VWQueueDefinition [] theQueueDefs)
    { 
        theQDefs = theQueueDefs;
    }
    
    public VWQueueDefinition [] getQueueDefinitions()
    { 
        return theQDefs;
    }
    
    /**
     * The exposed fields come first in the parameter list but the indexes are assigned first; the
     * order has no effect, since the two are independent fields.
     */
    public void setMandatoryFieldsIndexesForQueues(VWExposedFieldDefinition []theMandatoryExpFields, VWIndexDefinition []theMandatoryIndexes)
    { 
        mandatoryQIndexes = theMandatoryIndexes;
        mandatoryQExpFields = theMandatoryExpFields;
    }

    public VWExposedFieldDefinition [] getMandatoryExposedFieldsForQueues()
    { 
        return mandatoryQExpFields;
    }

    public VWIndexDefinition [] getMandatoryIndexesForQueues()
    { 
        return mandatoryQIndexes;
    }
    
    public VWLogDefinition getDefaultLogDefinition()
    {
    	return defaultLogDefinition;
    }
    
    public void setDefaultLogDefinition(VWLogDefinition theLogDefinition)
    {
    	defaultLogDefinition = theLogDefinition;
    }
    
    public VWLogDefinition[] getLogDefinitions()
    { 
        return logDefinitions;
    }
    
    public void setLogDefinitions(VWLogDefinition[] theLogDefinitions)
    { 
        logDefinitions = theLogDefinitions;
    }
    
    public void setMandatoryFieldsIndexesForLogs(VWExposedFieldDefinition []theMandatoryExpFields, VWIndexDefinition []theMandatoryIndexes)
    { 
        mandatoryLIndexes = theMandatoryIndexes;
        mandatoryLExpFields = theMandatoryExpFields;
    }

    public VWExposedFieldDefinition [] getMandatoryExposedFieldsForLogs()
    { 
        return mandatoryLExpFields;
    }

    public VWIndexDefinition [] getMandatoryIndexesForLogs()
    { 
        return mandatoryLIndexes;
    }
    
    public VWRosterDefinition[] getRosterDefinitions()
    { 
        return rosterDefinitions;
    }
    
    public void setRosterDefinitions(VWRosterDefinition[] theRosterDefinitions)
    { 
        rosterDefinitions = theRosterDefinitions;
    }
    
    public void setMandatoryFieldsIndexesForRosters(VWExposedFieldDefinition []theMandatoryExpFields, VWIndexDefinition []theMandatoryIndexes)
    { 
        mandatoryRIndexes = theMandatoryIndexes;
        mandatoryRExpFields = theMandatoryExpFields;
    }

    public VWExposedFieldDefinition [] getMandatoryExposedFieldsForRosters()
    { 
        return mandatoryRExpFields;
    }

    public VWIndexDefinition [] getMandatoryIndexesForRosters()
    { 
        return mandatoryRIndexes;
    }
    
    /**
     * theLoggingOption is a bit mask; the result is true if any of its bits are set, for example
     * options 5 and mask 4 give true. If the sign bit is among the shared bits the AND is negative
     * and the result is false.
     */
    public boolean getLoggingState(int theLoggingOption)
    {
    	return (theLoggingOptions & theLoggingOption) > 0;
    }
    
    public int getLoggingState()
    {
    	return theLoggingOptions;
    }
    
    public void setLoggingState(int newLoggingOptions)
    {
    	theLoggingOptions = newLoggingOptions;
    }
    
    public VWApplicationSpaceDefinition[] getApplicationSpaceDefinitions()
    { 
        return appSpaceDefinitions;
    }
    
    public void setApplicationSpaceDefinitions(VWApplicationSpaceDefinition[] theAppSpaceDefinitions)
    { 
        appSpaceDefinitions = theAppSpaceDefinitions;
    }
    
    public int getMaxDBOperations()
    {
    	return maxDBOperations;
    }
    
    public void setMaxDBOperations(int theMaxOperations)
    {
    	maxDBOperations = theMaxOperations;
    }
    
    public int getMaxInstructions()
    {
    	return maxInstructions;
    }
    
    public void setMaxInstructions(int theMaxInstructions)
    {
    	maxInstructions = theMaxInstructions;
    }
    
    public Integer[] getServerIDs()
    {
    	return serverIDs;
    }
    
    public void setServerIDs(Integer [] theServerIDs)
    {
    	serverIDs = theServerIDs;
    }
    
    public boolean getStatisticsCollection()
    {
    	return bStatisticsCollectionOn;
    }
    
    public void setStatisticsCollection(boolean turnOn)
    {
        bStatisticsCollectionOn = turnOn;
    }
    
    public boolean getTrackAttachmentReferences()
    {
    	return bTrackAttachmentReferences;
    }
    
    public void setTrackAttachmentReferences(boolean turnOn)
    {
    	bTrackAttachmentReferences = turnOn;
    }    
    
    public void setStepProcessorInfoDefinitions(VWStepProcessorInfoDefinition[] theStepProcessorInfoDefs)
    {
    	stepProcessorDefs = theStepProcessorInfoDefs;
    }
    
    public void setDeletedStepProcessorInfoDefinitions(VWStepProcessorInfoDefinition[] theDeletedStepProcessorInfoDefs)
    {
    	deletedStepProcessorDefs = theDeletedStepProcessorInfoDefs;
    }
    
    public VWStepProcessorInfoDefinition[] getStepProcessorInfoDefinitions()
    {
    	return stepProcessorDefs;
    }
    
    public VWStepProcessorInfoDefinition[] getDeletedStepProcessorInfoDefinitions()
    {
    	return deletedStepProcessorDefs;
    }
    
    public String[] getStepProcessorInfoDefinitionStrings()
    {
    	return getStepProcessorInfoDefinitionStrings(stepProcessorDefs);
    }
    
    public String[] getDeletedStepProcessorInfoDefinitionStrings()
    {
    	return getStepProcessorInfoDefinitionStrings(deletedStepProcessorDefs);
    }    
    
    /**
     * Returns null, not an empty array, when the array is null or has no entries; a null element
     * inside the array throws NullPointerException.
     */
    private String [] getStepProcessorInfoDefinitionStrings(VWStepProcessorInfoDefinition[] stepProcDefs)
    {
    	String [] results = null;
    	
    	if (stepProcDefs != null && stepProcDefs.length >= 1)
    	{
	    	results = new String[stepProcDefs.length];
	    	
			for (int i = 0; i < stepProcDefs.length; i++)
			{
				results[i] = stepProcDefs[i].toString();
			}
    	}
		
		return results;
    }
    
    public Hashtable getAttributes() 
    {
        return attributes;
    }

    public void setAttributes(Hashtable theAttributes) 
    {
        attributes = theAttributes;
    }

    /**
     * Returns null when no attributes are set. Names come out in the Hashtable's key order, which
     * is unspecified, and every key must be a String or the cast throws ClassCastException.
     */
    public String[] getAttributeNames() throws VWException
    {
        String[] result = null;

        if (attributes != null)
        {
            Enumeration theKeys = attributes.keys();
            String aKey = null;
            Object aValue = null;

            result = new String[attributes.size()];

            // The loop is bounded by size() and also checks hasMoreElements, so if the table
            // shrinks while this runs, the trailing entries stay null instead of throwing.
            for (int i = 0; i < attributes.size(); i++ )
            {
                if (theKeys.hasMoreElements())
                {
                    aKey = (String)theKeys.nextElement();
                    result[i] = aKey;
                }
            }
        }
        return result;
    }
    
    @Override
    public String toString() 
    { 
    	// This returns null rather than a description, so string concatenation shows "null" and a
    	// direct call on the result throws.
    	return null;
    }
	
}
