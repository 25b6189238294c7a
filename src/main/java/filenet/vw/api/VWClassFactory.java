/*
 * Static entry points that build API objects through their protected constructors and call their
 * protected setters for callers in other packages. Each method forwards its arguments to one
 * constructor or setter and returns the result, and no state is kept between calls. Results such
 * as the transfer result are created empty and then filled through the matching setter methods
 * here, in separate calls.
 */
package filenet.vw.api;

import java.util.Hashtable;

/**
 * Lets the transports and tools outside this package build and set up the API objects whose
 * constructors and setters are not public. Every method takes the internal caller's mark as its
 * last argument.
 */
public final class VWClassFactory
{
    /**
     * Never instantiated, since every member is static.
     */
    private VWClassFactory()
    {
    }

    public static VWParticipant createVWParticipant(String theDomainName, String theParticipantName,
            String theDistinguishedName, String theDisplayName, Object theGUID, long theUserId, int theType,
            long theMark)
    {
        // A non-null GUID object is stored as its toString text and a null GUID stays null; the
        // other arguments reach the constructor in the same order.
        return new VWParticipant(theDomainName, theParticipantName, theDistinguishedName, theDisplayName,
                theGUID == null ? null : theGUID.toString(), theUserId, theType);
    }

    /**
     * The participant array goes straight to the list constructor; this is the one method here
     * without a mark argument.
     */
    public static VWParticipantList createVWParticipantList(VWParticipant[] theParticipants)
    {
        return new VWParticipantList(theParticipants);
    }

    /**
     * The result reports success only when theErrorTuple is null and theWorkObjectNumber is not,
     * so pass a null error for a work object that was created.
     */
    public static VWCreateLiveWOResult createVWCreateLiveWOResult(String theRosterName,
            String theWorkObjectNumber, String theErrorTuple, long theFlags, long theMark)
    {
        return new VWCreateLiveWOResult(theRosterName, theWorkObjectNumber, theErrorTuple);
    }

    public static VWAttributeInfo createVWAttributeInfo(Hashtable theAttributes, long theMark)
    {
        // The table is kept by reference and not copied, so later setFieldValue or deleteField
        // calls on the result change the caller's Hashtable, and a null table leaves the result
        // with no attributes.
        return new VWAttributeInfo(theAttributes);
    }

    public static VWProcess createVWProcess(String theRosterName, String theEventLogName,
            String theWorkClassName, String theWorkflowNumber, VWMilestoneDefinition[] theMilestones,
            int theWorkSpaceId, int theWorkClassId, long theMark)
    {
        // Arguments pass through in the same order, including the milestone array and the two
        // numeric ids.
        return new VWProcess(theRosterName, theEventLogName, theWorkClassName, theWorkflowNumber,
                theMilestones, theWorkSpaceId, theWorkClassId);
    }

    public static VWReturnStackElement createVWReturnStackElement(String theMapName, int theMapId,
            String theStepName, int theStepId, String theErrorNumber, String theErrorMessage, long theMark)
    {
        // The error number and message are passed as given, and nothing here checks that they are
        // present.
        return new VWReturnStackElement(theMapName, theMapId, theStepName, theStepId, theErrorNumber,
                theErrorMessage);
    }

    /**
     * Every statistic is forwarded by position in parameter order, and this constructor may throw
     * VWException, which the roster variant does not declare.
     */
    public static VWQueueStats createVWQueueStats(String _className, long _evaluationTime, long _startTime, long _endTime, long _userStartTime, long _userEndTime, int _userTimeUnit, double _numOfSamples, double _numOfUnitsInPeriod,
            double _initialQueueCount,
            double _remainingQueuedCount,
            double _wOLockedCount,
            double _avgWOProcessingTime,
            double _avgThroughput,
            double _avgQueueDelay,
            double _wODequeuedCount,
            double _wOQueuedCount,
            double _abortedCount,
            double _serviceTime,
            double _abortedTime,
            double _wOProcessedCount,
            double _queuedRate,
            double _dequeuedRate,
            double _sumDurationWOInQueue,
            double _queueGrowthRate,
            double _avgQueueDepth,
            double _avgProcessedWOs,
            double _avgWOLocked,
            double _sumQueueDepth,
            double _sumNumberWOProcessed,
            double _sumWOLocked,
            double _currentQueueDepth,
            double _currentWOLocked,
            long theMark) throws VWException
    {
        return new VWQueueStats(_className, _evaluationTime, _startTime, _endTime, _userStartTime, _userEndTime, _userTimeUnit, _numOfSamples, _numOfUnitsInPeriod,
                _initialQueueCount, _remainingQueuedCount, _wOLockedCount, _avgWOProcessingTime, _avgThroughput, _avgQueueDelay, _wODequeuedCount, _wOQueuedCount, _abortedCount, _serviceTime, _abortedTime, _wOProcessedCount, _queuedRate, _dequeuedRate, _sumDurationWOInQueue, _queueGrowthRate, _avgQueueDepth, _avgProcessedWOs, _avgWOLocked, _sumQueueDepth, _sumNumberWOProcessed, _sumWOLocked, _currentQueueDepth, _currentWOLocked);
    }

    public static VWRosterStats createVWRosterStats(String _className, long _evaluationTime, long _startTime, long _endTime, long _userStartTime, long _userEndTime, int _userTimeUnit, double _numOfSamples, double _numOfUnitsInPeriod,
            double _initialWOsCount,
            double _initialParentsCount,
            double _initialChildrenCount,
            double _remainingTotalWOsCount,
            double _remainingParentsCount,
            double _remainingChildrenCount,
            double _createdTotalWOsCount,
            double _createdParentsCount,
            double _createdChildrenCount,
            double _terminatedTotalWOsCount,
            double _terminatedParentsCount,
            double _terminatedChildrenCount,
            double _creationTotalRate,
            double _creationParentRate,
            double _creationChildrenRate,
            double _terminationTotalRate,
            double _terminationParentRate,
            double _terminationChildrenRate,
            double _growTotalRate,
            double _growParentRate,
            double _growChildrenRate,
            double _sumWOLifeSpan,
            double _sumParentLifeSpan,
            double _sumChildrenLifeSpan,
            double _avgNumActiveWOs,
            double _avgNumActiveParents,
            double _avgNumActiveChildren,
            double _avgLifeSpanWOs,
            double _avgLifeSpanParents,
            double _avgLifeSpanChildren,
            double _sumActiveWOs,
            double _sumActiveParents,
            double _sumActiveChildren,
            double _currentWOsCount,
            double _currentParentsCount,
            double _currentChildrenCount,
            long theMark)
    {
        // The 36 roster statistics are packed into one array in parameter order, as twelve groups
        // of total, parents and children: index 0 is _initialWOsCount and index 35 is
        // _currentChildrenCount. The constructor reads them by position, so reordering the
        // parameters shifts every value.
        return new VWRosterStats(_className, _evaluationTime, _startTime, _endTime, _userStartTime, _userEndTime, _userTimeUnit, _numOfSamples, _numOfUnitsInPeriod,
                new double[] {_initialWOsCount, _initialParentsCount, _initialChildrenCount, _remainingTotalWOsCount, _remainingParentsCount, _remainingChildrenCount, _createdTotalWOsCount, _createdParentsCount, _createdChildrenCount, _terminatedTotalWOsCount, _terminatedParentsCount, _terminatedChildrenCount, _creationTotalRate, _creationParentRate, _creationChildrenRate, _terminationTotalRate, _terminationParentRate, _terminationChildrenRate, _growTotalRate, _growParentRate, _growChildrenRate, _sumWOLifeSpan, _sumParentLifeSpan, _sumChildrenLifeSpan, _avgNumActiveWOs, _avgNumActiveParents, _avgNumActiveChildren, _avgLifeSpanWOs, _avgLifeSpanParents, _avgLifeSpanChildren, _sumActiveWOs, _sumActiveParents, _sumActiveChildren, _currentWOsCount, _currentParentsCount, _currentChildrenCount});
    }

    public static VWTransferResult createVWTransferResult(long theMark)
    {
        // Starts empty; its errors and version are filled afterwards through the two setters
        // below.
        return new VWTransferResult();
    }

    public static void VWTransferResult_setErrors(VWTransferResult theResult, String[] theErrors, long theMark)
            throws VWException
    {
        // Forwards to the result's own setter, so a null theResult throws NullPointerException.
        theResult.setErrors(theErrors);
    }

    public static void VWTransferResult_setVersion(VWTransferResult theResult, String theVersion, long theMark)
            throws VWException
    {
        theResult.setVersion(theVersion);
    }

    /**
     * These overloads are chosen by the compile-time type of the definition, while the application
     * space and system configuration forms have distinct names instead of being overloads.
     */
    public static void setIsSelectedForExport(VWQueueDefinition theDefinition, boolean selectIt, long theMark)
    {
        theDefinition.setIsSelectedForExport(selectIt);
    }

    public static void setIsSelectedForExport(VWRosterDefinition theDefinition, boolean selectIt, long theMark)
    {
        theDefinition.setIsSelectedForExport(selectIt);
    }

    public static void setIsSelectedForExport(VWLogDefinition theDefinition, boolean selectIt, long theMark)
    {
        theDefinition.setIsSelectedForExport(selectIt);
    }

    public static void VWApplicationSpaceDefinition_setIsSelectedForExport(
            VWApplicationSpaceDefinition theDefinition, boolean selectIt, long theMark)
    {
        theDefinition.setIsSelectedForExport(selectIt);
    }

    public static void VWSystemConfiguration_setIsSelectedForExport(VWSystemConfiguration theConfiguration,
            boolean selectIt, long theMark)
    {
        theConfiguration.setIsSelectedForExport(selectIt);
    }

    /**
     * Binds a step element (for example one read back from a message) to a session.
     */
    public static void setSession(VWSession theSession, VWStepElement theStepElement, long theMark)
    {
        // The step element receives the session's cmdSession field rather than the VWSession
        // itself, so a null theSession throws NullPointerException before the step element is
        // touched.
        theStepElement.setSession(theSession.cmdSession);
    }
}
