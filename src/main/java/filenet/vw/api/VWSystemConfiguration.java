package filenet.vw.api;

import filenet.vw.base.VWString;
import filenet.vw.server.IPECommands;
import filenet.vw.server.VWNoOnlineClassesException;
import filenet.vw.server.VWSystemConfigInfo;

import java.io.Serializable;
import java.util.Hashtable;
import java.util.Vector;

/**
 * A wrapper class for manipulating the configuration information for an
 * Isolated Region, such as the Queues, Roster, and LogDefinitions for the
 * connected Isolated Region.
 * 
 * @see VWSession
 * @see VWQueueDefinition
 * @see VWRosterDefinition
 * @see VWLogDefinition
 */
public final class VWSystemConfiguration implements Serializable, IVWtoXML
{

    /**
     * Changing this value makes previously serialized instances unreadable by this class.
     */
    private static final long serialVersionUID = 7555L;

    public final static int LOG_NONE = 0;

    public final static int LOG_WOBJ_CREATION = 256;

    public final static int LOG_WOBJ_TERMINATION = 512;

    public final static int LOG_WOBJ_EXCEPTION = 1024;

    /**
     * Equals 4096 (0x1000), the bit just above LOG_WOBJ_EXCEPTION * 2.
     */
    public final static int LOG_WOBJ_ADMINISTRATION = LOG_WOBJ_EXCEPTION * 4;

    public final static int LOG_WOBJ_TRACE_INSTRUCTIONS = 128;

    public final static int LOG_WOBJ_EMPTY_STEP = 0x0010;

    public final static int LOG_WOBJ_RULES = 0x0020;

    public final static int LOG_BEGIN_SERVICE_OPERATION = 1048576;

    public final static int LOG_END_SERVICE_OPERATION = 4194304;

    public final static int LOG_USER_DEFINED_1 = 1073741824;

    /**
     * The cast keeps the top bit as an int, so this constant is negative (Integer.MIN_VALUE);
     * compare with bit tests, never with < or >.
     */
    public final static int LOG_USER_DEFINED_2 = 0x80000000;

    public final static int LOG_SYSTEM_MESSAGES = 65536;

    public final static int LOG_MILESTONES = 64;

    /**
     * LOG_ALL is the OR of every other LOG_ constant above: 0x80000000 | 0x40000000 | 0x400000 |
     * 0x100000 | 0x10000 | 0x1000 | 0x400 | 0x200 | 0x100 | 0x80 | 0x40 | 0x20 | 0x10 =
     * 0xC05117F0. Adding a new option means updating this value and the masks in getLoggingState
     * and setLoggingState.
     */
    public final static int LOG_ALL = 0xC05117F0;

    public static String _get_FILE_DATE()
    {
        return "$Date:   09 Sep 2008 14:10:44  $";
    }

    public static String _get_FILE_AUTHOR()
    {
        return "$Author:   jdoe  $";
    }

    public static String _get_FILE_REVISION()
    {
        return "$Revision:   1.145  $";
    }

    // Make sure Localized strings offsets are in sync with constants.
    private static String[] LocalizedStrings =
    {
            new VWString("vw.api.VWSystemConfigurationLogNone", //$NON-NLS-1$
                         "Log None").toString(), //$NON-NLS-1$
            new VWString("vw.api.VWSystemConfigurationLogAll", //$NON-NLS-1$
                         "Log All").toString(), //$NON-NLS-1$
            new VWString("vw.api.VWSystemConfigurationLogWobjCreation", //$NON-NLS-1$
                         "Log Workobject Creation").toString(), //$NON-NLS-1$
            new VWString("vw.api.VWSystemConfigurationLogWobjTermination", //$NON-NLS-1$
                         "Log Workobject Termination").toString(), //$NON-NLS-1$
            new VWString("vw.api.VWSystemConfigurationLogWobjException", //$NON-NLS-1$
                         "Log Workobject Exception").toString(), //$NON-NLS-1$
            new VWString("vw.api.VWSystemConfigurationLogWobjAdmin", //$NON-NLS-1$
                         "Log Workobject Administration").toString(), //$NON-NLS-1$
            new VWString("vw.api.VWSystemConfigurationLogWobjTrace", //$NON-NLS-1$
                         "Log Workobject Trace Instructions").toString(), //$NON-NLS-1$
            new VWString("vw.api.VWSystemConfigurationLogBeginService", //$NON-NLS-1$
                         "Log Begin Service Operation").toString(), //$NON-NLS-1$
            new VWString("vw.api.VWSystemConfigurationLogEndService", //$NON-NLS-1$
                         "Log End Service Operation").toString(), //$NON-NLS-1$
            new VWString("vw.api.VWSystemConfigurationLogUserDefined1", //$NON-NLS-1$
                         "Log User Defined 1").toString(), //$NON-NLS-1$
            new VWString("vw.api.VWSystemConfigurationLogUserDefined2", //$NON-NLS-1$
                         "Log User Defined 2").toString(), //$NON-NLS-1$
            new VWString("vw.api.VWSystemConfigurationLogSystemMessages", //$NON-NLS-1$
                         "Log System Messages").toString(), //$NON-NLS-1$
            new VWString("vw.api.VWSystemConfigurationLogMilestones", //$NON-NLS-1$
                         "Log Milestones").toString(), //$NON-NLS-1$
            new VWString("vw.api.VWSystemConfigurationLogEmptyStep", //$NON-NLS-1$
                         "Log Empty Step").toString(), //$NON-NLS-1$
            new VWString("vw.api.VWSystemConfigurationLogRules", //$NON-NLS-1$
                         "Log Rules").toString() }; //$NON-NLS-1$

    protected int maxDBOperations = 0;

    protected int maxInstructions = 0;

    protected boolean bStatisticsCollectionOn = false;

    protected boolean bTrackAttachmentReferences = false;

    protected int theLoggingOptions = VWSystemConfiguration.LOG_NONE;

    // client state

    private boolean bHasChanged = false;

    /**
     * The session information for the service connection.
     */
    private VWSession serviceSession = null;

    /**
     * The configuration information for the Isolated Region.
     */
    private VWSystemConfigInfo systemConfig = null;

    /**
     * Default log definition is stored separately.
     */
    private VWLogDefinition defaultLogDef = null;

    // ORB arrays of server and table definitions

    private Integer[] serverIDs = null;

    /**
     * Variables for the type safe queue definition array.
     */
    private VWArrayHandler QDefHandler = new VWArrayHandler();

    private VWQueueDefinition[] theQDefs = null;

    private VWExposedFieldDefinition[] mandatoryQExpFields = null;

    private VWIndexDefinition[] mandatoryQIndexes = null;

    /**
     * Variables for the type safe roster definition array.
     */
    private VWArrayHandler RDefHandler = new VWArrayHandler();

    private VWRosterDefinition[] theRDefs = null;

    private VWExposedFieldDefinition[] mandatoryRExpFields = null;

    private VWIndexDefinition[] mandatoryRIndexes = null;

    /**
     * Variables for the type safe log definition array.
     */
    private VWArrayHandler LDefHandler = new VWArrayHandler();

    private VWLogDefinition[] theLDefs = null;

    private VWExposedFieldDefinition[] mandatoryLExpFields = null;

    private VWIndexDefinition[] mandatoryLIndexes = null;

    /**
     * Variables for the type safe stepProcesser info definition array.
     */
    private VWArrayHandler SPDefHandler = new VWArrayHandler();

    private VWStepProcessorInfoDefinition[] theSPDefs = null;

    private VWArrayHandler DeletedSPDefHandler = new VWArrayHandler();

    private VWStepProcessorInfoDefinition[] theDeletedSPDefs = null;

    /**
     * Variables for the type safe ApplicationSpace definition array.
     */
    private VWArrayHandler ApplicationSpaceDefHandler = new VWArrayHandler();

    private VWApplicationSpaceDefinition[] theApplicationSpaceDefs = null;

    /**
     * The hashtable of application attributes.
     */
    protected Hashtable attributes = null;

    /**
     * Constructor that takes a Session object from which the Isolated Region
     * connection parameters will be derived.
     * 
     * @param theServiceSession
     *        The VWSession object for a single Isolated Region.
     * @exception VWException
     *            Unable to create session for service.
     */
    protected VWSystemConfiguration(VWSession theServiceSession) throws VWException
    {
        // A null session is rejected before any field is set, so a constructed instance built this
        // way always has a checked session and a fetched configuration.
        if (theServiceSession != null)
        {
            serviceSession = theServiceSession;
            // Ensure this service object has a valid session.
            serviceSession.checkSession();

            // Get the system configuration information.
            fetchSystemConfig();
        }
        else
            throw new VWException("vw.api.VWSystemConfigurationBadSession", //$NON-NLS-1$
                "VWSession cannot be null for constructor"); //$NON-NLS-1$
    }

    /**
     * Empty constructor.
     */
    public VWSystemConfiguration()
    {
    }

    /**
     * Fetch the system config information from the server.
     * 
     * @exception VWException
     *            Unable to fetch the system configuration.
     */
    protected void fetchSystemConfig() throws VWException
    {
        // Any previous config object is kept if the server call throws VWNoOnlineClassesException;
        // a null command session also leaves systemConfig untouched.
        IPECommands cmdSess = null;

        // If there is a current session,
        // then get the system configuration object from the server.
        try
        {
            // If no config object is available, a blank VWSystemConfigInfo is used below so the
            // rest of the fetch never sees null.
            cmdSess = serviceSession.getCmdSession();
            if (cmdSess != null)
                systemConfig = cmdSess.getSystemConfigInfo(serviceSession.webAppId);
        }
        catch (VWNoOnlineClassesException orbExc)
        {
            // don't treat as an error.
        }

        // If we didn't get a config object from the server,
        // then create a default config object.
        if (systemConfig == null)
            systemConfig = new VWSystemConfigInfo();

        // Copy the queue definitions from the ORB object.
        QDefHandler = new VWArrayHandler();
        // Each collection is reset with a fresh handler and null arrays before reloading, so a
        // refetch after commit replaces the client state rather than appending to it.
        theQDefs = null;
        mandatoryQExpFields = null;
        mandatoryQIndexes = null;
        VWQueueDefinition[] theFetchedQDefs = systemConfig.getQueueDefinitions();

        if (theFetchedQDefs != null)
        {
            // Transfer Queues definitions.
            for (int i = 0; i < theFetchedQDefs.length; i++)
            {
                // Session and back-reference are set before the definition is stored, and
                // initWorkBasketsFromOrb runs afterwards, once the definition can reach its
                // session and configuration.
                theFetchedQDefs[i].setSession(serviceSession);
                theFetchedQDefs[i].setSystemConfiguration(VWSystemConfiguration.this);
                theQDefs = (VWQueueDefinition[]) QDefHandler.addElementToArray(theQDefs, theFetchedQDefs[i]);
                theFetchedQDefs[i].initWorkBasketsFromOrb(); // get workbasket def
            }
        }

        // Copy the log definitions from the ORB object.
        LDefHandler = new VWArrayHandler();
        theLDefs = null;
        mandatoryLExpFields = null;
        mandatoryLIndexes = null;
        VWLogDefinition[] theFetchedLDefs = systemConfig.getLogDefinitions();

        if (theFetchedLDefs != null)
        {
            // Transfer Log definitions.
            for (int i = 0; i < theFetchedLDefs.length; i++)
            {
                theFetchedLDefs[i].setSession(serviceSession);
                theLDefs = (VWLogDefinition[]) LDefHandler.addElementToArray(theLDefs, theFetchedLDefs[i]);
            }
        }

        // Grab reference to default log def.
        setDefaultLogDefinition(systemConfig.getDefaultLogDefinition());

        // Copy the roster definitions from the ORB object.
        RDefHandler = new VWArrayHandler();
        theRDefs = null;
        mandatoryRExpFields = null;
        mandatoryRIndexes = null;
        VWRosterDefinition[] theFetchedRDefs = systemConfig.getRosterDefinitions();

        if (theFetchedRDefs != null)
        {
            // Transfer Roster definitions.
            for (int i = 0; i < theFetchedRDefs.length; i++)
            {
                theFetchedRDefs[i].setSession(serviceSession);
                theRDefs = (VWRosterDefinition[]) RDefHandler.addElementToArray(theRDefs, theFetchedRDefs[i]);
            }
        }

        // Copy the step processor info definitions from the ORB object.
        SPDefHandler = new VWArrayHandler();
        theSPDefs = null;

        DeletedSPDefHandler = new VWArrayHandler();
        theDeletedSPDefs = null;

        VWStepProcessorInfoDefinition[] theFetchedSPDefs = systemConfig.getStepProcessorInfoDefinitions();

        if (theFetchedSPDefs != null)
        {
            // Transfer all definitions.
            for (int i = 0; i < theFetchedSPDefs.length; i++)
            {
                // Step processor definitions take their web application ids from the current
                // session rather than from the server copy.
                theFetchedSPDefs[i].setDefaultWebAppId(serviceSession.getDefaultWebApplication());
                theFetchedSPDefs[i].setIsolatedRegionWebAppId(serviceSession.getIsolatedRegionWebApp());
                theSPDefs = (VWStepProcessorInfoDefinition[]) SPDefHandler.addElementToArray(theSPDefs,
                        theFetchedSPDefs[i]);
            }
        }

        // Copy the Application space definitions from the ORB object.
        ApplicationSpaceDefHandler = new VWArrayHandler();
        theApplicationSpaceDefs = null;

        VWApplicationSpaceDefinition[] theFetchedApplicationSpaceDefs = systemConfig.getApplicationSpaceDefinitions();

        if (theFetchedApplicationSpaceDefs != null)
        {
            // Transfer all definitions.
            for (int i = 0; i < theFetchedApplicationSpaceDefs.length; i++)
            {
                // Work basket defs for role defs are initialised against this configuration; the
                // queue definitions were loaded above, so they are available at this point.
                theFetchedApplicationSpaceDefs[i].initWorkBasketDefsForRoleDefs(this);
                theFetchedApplicationSpaceDefs[i].setSession(serviceSession);
                theApplicationSpaceDefs = (VWApplicationSpaceDefinition[]) ApplicationSpaceDefHandler.addElementToArray(
                        theApplicationSpaceDefs, theFetchedApplicationSpaceDefs[i]);
            }
        }

        // Copy the remaining data.
        setLoggingState(systemConfig.getLoggingState(), true);
        // These setters mark the object as changed, so bHasChanged is cleared again at the end of
        // the fetch.
        setMaxDBOperations(systemConfig.getMaxDBOperations());
        setMaxInstructions(systemConfig.getMaxInstructions());
        setStatisticsCollection(systemConfig.getStatisticsCollection());
        setTrackAttachmentReferences(systemConfig.getTrackAttachmentReferences());
        // Server Ids are stored in an array of integers,
        // However, we only support one server ids currently.
        serverIDs = new Integer[1];
        // Only one server id is kept, always 0.
        serverIDs[0] = new Integer(0);

        // Now get the mandatory exposed fields list and mandatory system indexes
        // list for the system configuration object.
        // These lists are used to add the minimum set of mandatory fields when
        // creating new queue, roster and log objects.
        mandatoryQExpFields = systemConfig.getMandatoryExposedFieldsForQueues();
        VWIndexDefinition[] mandatoryQIndexesFromServer = systemConfig.getMandatoryIndexesForQueues();
        VWArrayHandler indexHandlerQ = new VWArrayHandler();

        // Create array of mandatory indexes.
        if (mandatoryQIndexesFromServer != null && mandatoryQIndexesFromServer.length != 0)
            for (int i = 0; i < mandatoryQIndexesFromServer.length; i++)
                mandatoryQIndexes = (VWIndexDefinition[]) indexHandlerQ.addElementToArray(mandatoryQIndexes,
                        mandatoryQIndexesFromServer[i]);

        // Always add the "F_WobNum" index to all queues.
        String[] theWobNumFields =
        { "F_WobNum" }; //$NON-NLS-1$
        // The same F_WobNum index object is added to the queue mandatory list and, when the server
        // sends no roster indexes, to the roster list as well.
        VWIndexDefinition F_WobNumIndex = new VWIndexDefinition("F_WobNum", theWobNumFields, true, null, true); //$NON-NLS-1$
        F_WobNumIndex.setMandatorySystemIndex(true);
        // The three built-in queue indexes are always appended, whatever the server returned.
        mandatoryQIndexes = (VWIndexDefinition[]) indexHandlerQ.addElementToArray(mandatoryQIndexes, F_WobNumIndex);

        // We always want the option of FIFO queue handling!
        String[] fifoFields =
        { "F_UniqueId" }; //$NON-NLS-1$
        VWIndexDefinition F_FifoIndex = new VWIndexDefinition("F_Fifo", fifoFields, true, null, true); //$NON-NLS-1$
        F_FifoIndex.setMandatorySystemIndex(true);
        mandatoryQIndexes = (VWIndexDefinition[]) indexHandlerQ.addElementToArray(mandatoryQIndexes, F_FifoIndex);

        // We always want the option of SORT RULE queue handling!
        String[] sortRuleFields =
        { "F_Locked", "F_SortOrder", "F_UniqueId" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        VWIndexDefinition F_SortRule = new VWIndexDefinition("F_SortRule", sortRuleFields, true, null, true); //$NON-NLS-1$
        F_SortRule.setMandatorySystemIndex(true);
        mandatoryQIndexes = (VWIndexDefinition[]) indexHandlerQ.addElementToArray(mandatoryQIndexes, F_SortRule);
        // Now get a clean list of mandatory indexes.
        mandatoryQIndexes = (VWIndexDefinition[]) indexHandlerQ.getElements(mandatoryQIndexes);

        // Now get the mandatory list of exposed fields and indexes for rosters.
        mandatoryRExpFields = systemConfig.getMandatoryExposedFieldsForRosters();
        VWIndexDefinition[] mandatoryRIndexesFromServer = systemConfig.getMandatoryIndexesForRosters();

        // Built-in roster indexes are used only when the server sends none; when it sends some,
        // mandatoryRIndexes stays null.
        if (mandatoryRIndexesFromServer == null || mandatoryRIndexesFromServer.length == 0)
        {
            VWArrayHandler indexHandler = new VWArrayHandler();
            F_WobNumIndex.setMandatorySystemIndex(true);
            mandatoryRIndexes = (VWIndexDefinition[]) indexHandler.addElementToArray(mandatoryRIndexes, F_WobNumIndex);

            // Add also the F_WobTag index to all rosters.
            String[] theWobTagFields =
            { "F_Tag", "F_WobNum" }; //$NON-NLS-1$ //$NON-NLS-2$
            VWIndexDefinition F_WobTagIndex = new VWIndexDefinition("F_WobTag", theWobTagFields, true, null, true); //$NON-NLS-1$
            F_WobTagIndex.setMandatorySystemIndex(true);
            mandatoryRIndexes = (VWIndexDefinition[]) indexHandler.addElementToArray(mandatoryRIndexes, F_WobTagIndex);

            // Now get a clean list of mandatory indexes.
            mandatoryRIndexes = (VWIndexDefinition[]) indexHandler.getElements(mandatoryRIndexes);
        }

        // Get the list of mandatory exposed fields and indexes for Logs.
        mandatoryLExpFields = systemConfig.getMandatoryExposedFieldsForLogs();
        // Log indexes are taken as the server sends them, with no built-in additions.
        mandatoryLIndexes = systemConfig.getMandatoryIndexesForLogs();
        attributes = systemConfig.getAttributes();
        // The fetch resets client change state.
        bHasChanged = false;
    }

    /**
     * If there are changes to the Queue or Log definitions, then they are
     * transferred to the Isolated Region server.
     * 
     * After transferring the definitions to the Isolated Region server, the
     * configuration data is refetched using the fetchSystemConfig() method.
     * 
     * It is recommended that appropriate exception handling be employed to ensure
     * the successful commiting (and updating) of the configuration state.
     * 
     * @return String array of errors if returned, null otherwise.
     * @exception VWException
     *            Unable to update Isolated Region information.
     * @see #fetchSystemConfig()
     */
    public String[] commit() throws VWException
    {
        // theErrors stays null when nothing changed, in which case commit returns null.
        VWTransferResult theErrors = null;
        // Add changed Queues to the configuration that is to be "replaced".
        VWArrayHandler changedQDefHandler = new VWArrayHandler();
        VWQueueDefinition[] theChangedQDefs = null;
        // Add changed Rosters to the configuration that is to be "replaced".
        VWArrayHandler changedRDefHandler = new VWArrayHandler();
        VWRosterDefinition[] theChangedRDefs = null;
        // Add changed Logs to the configuration that is to be "replaced".
        VWArrayHandler changedLDefHandler = new VWArrayHandler();
        VWLogDefinition[] theChangedLDefs = null;
        // Add changed default Log to the configuration that is to be "replaced".
        VWLogDefinition theChangedDefaultLogDef = null;
        // Add changed AS defiitions to the configuration that is to be
        // "replaced".
        VWArrayHandler changedASDefHandler = new VWArrayHandler();
        VWApplicationSpaceDefinition[] theChangedASDefs = null;
        // Add changed SP defiitions to the configuration that is to be
        // "replaced".
        VWArrayHandler changedSPDefHandler = new VWArrayHandler();
        VWStepProcessorInfoDefinition[] theChangedSPDefs = null;
        int qcount = 0;
        int rcount = 0;
        int lcount = 0;
        int ascount = 0;

        // Walk the list of queue definitions, adding those marked as changed to
        // the ORB object array.
        if (QDefHandler != null)
        {
            // Each collection walk sends only the definitions whose hasChanged flag is set; the
            // unchanged ones are not part of the transfer.
            qcount = QDefHandler.getElementCount();

            if (qcount != 0)
                for (int a = 0; a < qcount; a++)
                    if (theQDefs[a].hasChanged())
                    {
                        // Always set the IndexDefinition to have the same
                        // TableDefinition as the TableDefinition it lives in,
                        // so that indexes added by the user have it set too.
                        VWIndexDefinition[] theIndexes = theQDefs[a].getIndexes();
                        // Every index of a changed queue is pointed back at that queue, including
                        // indexes the caller added.
                        int indexCount = theIndexes.length;
                        for (int loop = 0; loop < indexCount; loop++)
                            theIndexes[loop].setTableDefinition(theQDefs[a]);

                        theChangedQDefs = (VWQueueDefinition[]) changedQDefHandler.addElementToArray(theChangedQDefs,
                                theQDefs[a]);
                        bHasChanged = true;
                    }
        }

        // Walk the list of roster definitions, adding those marked as changed to
        // the ORB object array.
        if (RDefHandler != null)
        {
            rcount = RDefHandler.getElementCount();

            if (rcount != 0)
                for (int a = 0; a < rcount; a++)
                    if (theRDefs[a].hasChanged())
                    {
                        theChangedRDefs = (VWRosterDefinition[]) changedRDefHandler.addElementToArray(
                                theChangedRDefs, theRDefs[a]);
                        bHasChanged = true;
                    }
        }

        // Walk the list of log definitions, adding those marked as changed to the
        // ORB object array.
        if (LDefHandler != null)
        {
            lcount = LDefHandler.getElementCount();

            if (lcount != 0)
                for (int a = 0; a < lcount; a++)
                    if (theLDefs[a].hasChanged())
                    {
                        theChangedLDefs = (VWLogDefinition[]) changedLDefHandler.addElementToArray(theChangedLDefs,
                                theLDefs[a]);
                        bHasChanged = true;
                    }
        }

        // Walk the list of Application space definitions, adding those marked as
        // changed to the ORB object array.
        if (ApplicationSpaceDefHandler != null)
        {
            ascount = ApplicationSpaceDefHandler.getElementCount();

            if (ascount != 0)
                for (int a = 0; a < ascount; a++)
                    if (theApplicationSpaceDefs[a].hasChanged())
                    {
                        theChangedASDefs = (VWApplicationSpaceDefinition[]) changedASDefHandler.addElementToArray(
                                theChangedASDefs, theApplicationSpaceDefs[a]);
                        bHasChanged = true;
                    }
        }

        // Walk the list of StepProcessorInfo Processor definitions, adding those
        // marked as changed to the list.
        if (SPDefHandler != null)
        {
            rcount = SPDefHandler.getElementCount();

            if (rcount != 0)
                for (int a = 0; a < rcount; a++)
                    if (theSPDefs[a].hasChanged())
                    {
                        theChangedSPDefs = (VWStepProcessorInfoDefinition[]) changedSPDefHandler.addElementToArray(
                                theChangedSPDefs, theSPDefs[a]);
                        bHasChanged = true;
                    }
        }
        // Pending step processor deletions count as a change even if nothing else changed.
        if (DeletedSPDefHandler != null)
        {
            rcount = DeletedSPDefHandler.getElementCount();

            if (rcount != 0)
                bHasChanged = true; // no need to populate
        }
        // Grab default logdef and check if it has changed.
        VWLogDefinition theLDef = getDefaultLogDefinition();
        // The default log is looked up again by name, so the version sent is the one currently in
        // the log list.
        if (theLDef != null && theLDef.hasChanged())
        {
            theChangedDefaultLogDef = theLDef;
            bHasChanged = true;
        }

        // If there have been changes to the system configuration object,
        // then transfer this object to the server.
        // We do this by sending it over to the server, then refetching from the
        // server.
        if (bHasChanged)
        {
            // The session is checked only when there is something to send.
            serviceSession.checkSession();

            VWSystemConfigInfo theSystemConfig = new VWSystemConfigInfo();
            // Copy the "changed" queue definitions to the system configuration
            // object.
            theSystemConfig.setQueueDefinitions((VWQueueDefinition[]) changedQDefHandler.getElements(theChangedQDefs));
            // Copy the default log definition to the system configuration object.
            theSystemConfig.setDefaultLogDefinition(theChangedDefaultLogDef);
            // Copy the "changed" log definitions to the system configuration
            // object.
            theSystemConfig.setLogDefinitions((VWLogDefinition[]) changedLDefHandler.getElements(theChangedLDefs));
            // Copy the "changed" roster definitions to the system configuration
            // object.
            theSystemConfig.setRosterDefinitions((VWRosterDefinition[]) changedRDefHandler.getElements(theChangedRDefs));
            // Copy the "changed" Application Space definitions to the system
            // configuration object.
            theSystemConfig.setApplicationSpaceDefinitions((VWApplicationSpaceDefinition[]) changedASDefHandler.getElements(theChangedASDefs));
            // Copy the "changed" Step Processor definitions to the system
            // configuration object.
            theSystemConfig.setStepProcessorInfoDefinitions((VWStepProcessorInfoDefinition[]) changedSPDefHandler.getElements(theChangedSPDefs));
            // Deleted step processor definitions are sent alongside the changed ones.
            theSystemConfig.setDeletedStepProcessorInfoDefinitions((VWStepProcessorInfoDefinition[]) DeletedSPDefHandler.getElements(theDeletedSPDefs));
            // Copy the remaining data.
            theSystemConfig.setLoggingState(getLoggingState());
            theSystemConfig.setMaxDBOperations(getMaxDBOperations());
            theSystemConfig.setMaxInstructions(getMaxInstructions());
            theSystemConfig.setStatisticsCollection(getStatisticsCollection());
            theSystemConfig.setTrackAttachmentReferences(getTrackAttachmentReferences());
            theSystemConfig.setServerIDs(getServerIDs());
            theSystemConfig.setAttributes(attributes);
            // Copy the mendatory fields and indexes for each type of object.
            theSystemConfig.setMandatoryFieldsIndexesForLogs(mandatoryLExpFields, mandatoryLIndexes);
            theSystemConfig.setMandatoryFieldsIndexesForQueues(mandatoryQExpFields, mandatoryQIndexes);
            theSystemConfig.setMandatoryFieldsIndexesForRosters(mandatoryRExpFields, mandatoryRIndexes);
            // Send this "changed" object over to the server.
            theErrors = serviceSession.getCmdSession().transfer(theSystemConfig, null, null, false, false,
                    serviceSession.webAppId);

            // If the transfer went OK.
            if (theErrors.success())
            {
                // Refetch the latest version from the Isolated Region.
                fetchSystemConfig();
            }
        }
        // The config map is updated whether or not anything was sent.
        serviceSession.updateConfigMap();
        if (theErrors != null && theErrors.getErrors() != null)
            return theErrors.getErrors();
        else
            return null;
    }

    /**
     * Creates and returns the skeletal definition of a named Queue. User can then
     * create VWExposedFieldDefinition objects for this table.
     * 
     * @param theName
     *        The name of the Queue definition.
     * @param theQueueType
     *        The type of the Queue definition.
     * @return The new Queue definition object.
     * @exception VWException
     *            Unable to create queue definition.
     */
    public VWQueueDefinition createQueueDefinition(String theName, int theQueueType) throws VWException
    {
        // Names must be unique within queues; the check is against the name field of the current
        // list.
        VWQueueDefinition[] theElements = (VWQueueDefinition[]) QDefHandler.getElements(theQDefs);
        int theIndex = QDefHandler.getIndexFromStringFieldValue(theElements, "name", theName); //$NON-NLS-1$

        if (theIndex != -1) // entered name exists in object names
            throw new VWException("vw.api.VWSystemConfigurationQueueExists", //$NON-NLS-1$
                    "The queue name already exists."); //$NON-NLS-1$

        // Construct the field and index definitions using the Mandatory sets given
        // by the Isolated Region
        VWQueueDefinition theQDef = constructDefaultQueueDef(theName, theQueueType);
        // The new queue is added only locally; it reaches the server on the next commit.
        theQDefs = (VWQueueDefinition[]) QDefHandler.addElementToArray(theQDefs, theQDef);
        bHasChanged = true; // Note that this object has changed.
        return theQDef;
    }

    /**
     * A protected method to be used internally or in the subclasses to
     * construct QueueDefinitions without having to type the Mandatory Exposed
     * fields and indexes. Useful when a queue is renamed or copied.
     * 
     * @param theName
     *        The queue name.
     * @param theQueueType
     *        The type of the queue.
     * @return The new queue definition object.
     * @exception VWException
     *            Unable to create queue definition.
     */
    protected VWQueueDefinition constructDefaultQueueDef(String theName, int theQueueType) throws VWException
    {
        // check if the string is valid for a field name.
        if (!VWFieldType.isValidName(theName))
            throw new VWException("vw.api.VWSystemConfigurationIllFormedQueueName", "Syntax error in Queue name.");
        // 1 = process queue, 2 = user centric queue
        if (theQueueType != VWQueue.QUEUE_TYPE_PROCESS
                && theQueueType != VWQueue.QUEUE_TYPE_USER_CENTRIC)
            throw new VWException(
                    "vw.api.VWSystemConfigurationInvalidQueueType", //$NON-NLS-1$
                    "Invalid queue type, Queue type must be QUEUE_TYPE_PROCESS or QUEUE_TYPE_USER_CENTRIC."); //$NON-NLS-1$

        VWQueueDefinition theQDef = new VWQueueDefinition(theName, theQueueType);
        theQDef.setSystemConfiguration(this);

        // Now add the mandatory exposed fields and indexes.
        if (mandatoryQExpFields != null)
            theQDef.createFieldDefinitions(mandatoryQExpFields);

        // F_TimeOut and F_Subject are added to every new queue after the server's mandatory
        // fields, and are flagged as unchanged.
        VWExposedFieldDefinition theNewField = theQDef.createFieldDefinition("F_TimeOut", 16, 0); //$NON-NLS-1$
        theNewField.setSystemField(true);
        theNewField.setHasChanged(false);
        theNewField = theQDef.createFieldDefinition("F_Subject", 2, 80); //$NON-NLS-1$
        theNewField.setSystemField(true); // Set the F_Subject as the System Field.
        theNewField.setHasChanged(false);

        if (mandatoryQIndexes != null)
        {

            // The shared mandatory index objects are repointed at this queue each time a queue is
            // built, so their table definition follows the most recently constructed queue.
            for (int i = 0; i < mandatoryQIndexes.length; i++)
                (mandatoryQIndexes[i]).setTableDefinition(theQDef);

            theQDef.createIndexDefinitions(mandatoryQIndexes);
        }

        // The queue itself is flagged changed so that commit includes it.
        theQDef.setHasChanged(true);
        return theQDef;

    }

    /**
     * Update the existing queue definition in the system configuration object.
     * 
     * @param theQueueDefinition
     *        The existing queue definition that has changed.
     * @exception VWException
     *            Unable to update queue definition.
     */
    public void updateQueueDefinition(VWQueueDefinition theQueueDefinition) throws VWException
    {
        // The replacement is matched by name, so renaming a definition before update makes the
        // lookup fail.
        int theIndex = QDefHandler.getIndexFromStringFieldValue(theQDefs, "name", theQueueDefinition.getName()); //$NON-NLS-1$

        if (theIndex == -1) // entered name does not exist in object names
            throw new VWException("vw.api.VWSystemConfigurationQueueDoesNotExist", //$NON-NLS-1$
                    "The queue definition does not exist."); //$NON-NLS-1$

        QDefHandler.replaceElementInArray(theQDefs, theQueueDefinition, theIndex);
        bHasChanged = true; // Note that this object has changed.
    }

    /**
     * Gets a list of all Queue Definitions.
     * 
     * @return An array of queue definition objects.
     * @exception VWException
     *            Unable to get queue definition.
     * @see VWQueueDefinition
     */
    public VWQueueDefinition[] getQueueDefinitions() throws VWException
    {
        return (VWQueueDefinition[]) QDefHandler.getElements(theQDefs);
    }

    /**
     * Gets the queue definition object associated with the specified queue name,
     * or null if not found.
     * 
     * @param name
     *        The queue name.
     * @return The queue definition or null.
     * @exception VWException
     *            Unable to get queue definition.
     */
    public VWQueueDefinition getQueueDefinition(String name) throws VWException
    {
        VWQueueDefinition[] qdefs = getQueueDefinitions();

        if (qdefs == null)
            return null;
        for (int i = 0; i < qdefs.length; i++)
            if (qdefs[i].getName().equals(name))
                return qdefs[i];
        return null;
    }

    /**
     * Gets the current default log definition object.
     * 
     * @return The default log definition object or null.
     * @exception VWException
     *            Unable to get log definition.
     */
    public VWLogDefinition getDefaultLogDefinition() throws VWException
    {
        if (defaultLogDef == null)
            return null;

        // Grab latest and greatest default log definition from log definitions
        // array.
        String theName = defaultLogDef.getName();
        // The default log is resolved by name against the current log list; if it was removed from
        // the list this throws rather than returning a stale copy.
        int theIndex = LDefHandler.getIndexFromStringFieldValue(theLDefs, "name", theName); //$NON-NLS-1$

        if (theIndex == -1)
            throw new VWException("vw.api.VWSystemConfigurationDefaultLogNotFound", //$NON-NLS-1$
                    "Unable to find the default log."); //$NON-NLS-1$
        return theLDefs[theIndex];
    }

    /**
     * Set the default log definition in the system configuration object.
     * 
     * @param theLogDefinition
     *        The log definition to be designated as the default log.
     */
    private void setDefaultLogDefinition(VWLogDefinition theLogDefinition)
    {
        defaultLogDef = theLogDefinition;
    }

    /**
     * Create an empty log definition object with the specified name. The empty
     * object will be initialized to contain all the "mandatory" fields and
     * indexes associated with a particular session. The user can then add the
     * non-mandatory exposed fields and indexes for the log to this created log
     * definition object.
     * 
     * @param theName
     *        The new name of the log definition.
     * @return The new log definition containing the mandatory fields/indexes, if
     *         any.
     */
    public VWLogDefinition createLogDefinition(String theName) throws VWException
    {
        // Check against current logs (same names not allowed)
        VWLogDefinition[] theElements = (VWLogDefinition[]) LDefHandler.getElements(theLDefs);
        // Log names must be unique within the log list.
        int theIndex = LDefHandler.getIndexFromStringFieldValue(theElements, "name", theName); //$NON-NLS-1$

        if (theIndex != -1)
            // entered name exists in object names
            throw new VWException("vw.api.VWSystemConfigurationLogExists", //$NON-NLS-1$
                    "The log name already exists."); //$NON-NLS-1$

        // Construct the field and index definitions using the Mandatory sets given
        // by the Isolated Region
        VWLogDefinition theLDef = constructDefaultLogDef(theName);
        theLDefs = (VWLogDefinition[]) LDefHandler.addElementToArray(theLDefs, theLDef);
        bHasChanged = true; // Note that this object has changed.
        return theLDef;
    }

    /**
     * A method to be used internally or in the subclasses to construct
     * LogDefinitions without having to type the Mandatory Exposed fields and
     * indexes. Useful when a log is renamed or copied.
     * 
     * @param theName
     *        The log name.
     * @return The new log definition object.
     */
    protected VWLogDefinition constructDefaultLogDef(String theName) throws VWException
    {
        // check if the string is valid for a field name.
        if (!isValidateName(theName))
            throw new VWException("vw.api.VWSystemConfigurationIllFormedLogName", "Syntax error in Log name.");

        VWLogDefinition theLDef = new VWLogDefinition(theName);

        // Now add the mandatory exposed fields and indexes.
        if (mandatoryLExpFields != null)
            theLDef.createFieldDefinitions(mandatoryLExpFields);

        /*
         * Set the system fields To add something here makes the field itself a
         * mandatory field in the system. This is very different from the
         * "mandatoryExposedFields" (although they share a common structure).
         */
        VWExposedFieldDefinition theNewField = theLDef.createFieldDefinition("F_Originator", 1, //$NON-NLS-1$
                0);
        theNewField.setSystemField(true);
        theNewField.setHasChanged(true);
        theNewField = theLDef.createFieldDefinition("F_Subject", 2, 80); //$NON-NLS-1$
        theNewField.setSystemField(true);
        theNewField.setHasChanged(true);
        theNewField = theLDef.createFieldDefinition("F_Comment", 2, 80); //$NON-NLS-1$
        theNewField.setSystemField(true);
        theNewField.setHasChanged(true);
        theNewField = theLDef.createFieldDefinition("F_Response", 2, 31); //$NON-NLS-1$
        theNewField.setHasChanged(true);
        theNewField.setSystemField(true);
        theNewField = theLDef.createFieldDefinition("F_WorkFlowNumber", 2, 16); //$NON-NLS-1$
        theNewField.setSystemField(true);
        theNewField.setHasChanged(true);
        theNewField = theLDef.createFieldDefinition("F_StepStatus", 1, 0); //$NON-NLS-1$
        theNewField.setSystemField(true);
        theNewField.setHasChanged(true);
        theNewField = theLDef.createFieldDefinition("F_TrackerStatus", 1, 0); //$NON-NLS-1$
        theNewField.setSystemField(true);
        theNewField.setHasChanged(true);
        theNewField = theLDef.createFieldDefinition("F_UniqueId", 8, 0); //$NON-NLS-1$
        theNewField.setSystemField(true);
        theNewField.setHasChanged(true);
        theNewField = theLDef.createFieldDefinition("F_StartTime", 16, 0); //$NON-NLS-1$
        theNewField.setSystemField(true);
        theNewField.setHasChanged(true);
        theNewField = theLDef.createFieldDefinition("F_EnqueueTime", 16, 0); //$NON-NLS-1$
        theNewField.setSystemField(true);
        theNewField.setHasChanged(true);
        theNewField = theLDef.createFieldDefinition("F_WFDeadline", 1, 0); //$NON-NLS-1$
        theNewField.setSystemField(true);
        theNewField.setHasChanged(true);

        if (mandatoryLIndexes != null)
            theLDef.createIndexDefinitions(mandatoryLIndexes);

        String[] theFieldNames =
        { "F_WorkFlowNumber" }; //$NON-NLS-1$
        // The F_WorkFlowNumber index is added to every new log even if the server's mandatory list
        // already has one.
        VWIndexDefinition theNewIndex = theLDef.createIndexDefinition("F_WorkFlowNumber", theFieldNames, true); //$NON-NLS-1$
        theNewIndex.setSystemIndex(true);
        theNewIndex.setTableDefinition(theLDef);
        theNewIndex.setHasChanged(true);
        theLDef.setHasChanged(true);
        return theLDef;
    }

    /**
     * Attempt to update an existing instance of a VWLogDefinition in the list
     * of existing log definitions.
     * 
     * @param theLogDefinition
     *        The instance of the log definition that is to be updated in the
     *        list.
     * @exception VWException
     *            The log definition does not exist.
     */
    public void updateLogDefinition(VWLogDefinition theLogDefinition) throws VWException
    {
        // Grab index into array of log definitions.
        int theIndex = LDefHandler.getIndexFromStringFieldValue(theLDefs, "name", theLogDefinition.getName()); //$NON-NLS-1$

        if (theIndex == -1) // entered name doesn't exist in object names
            throw new VWException("vw.api.VWSystemConfigurationLogDoesNotExist", //$NON-NLS-1$
                    "The log definition does not exist."); //$NON-NLS-1$

        // Update log definition in array with given log definition.
        LDefHandler.replaceElementInArray(theLDefs, theLogDefinition, theIndex);
        bHasChanged = true; // Note that this object has changed.
    }

    /**
     * Gets a list of all Log Definitions in the system configuration.
     * 
     * @return An array of log definition objects, each representing a log
     *         definition.
     * @exception VWException
     *            Array handler could not create an empty array of the right
     *            type.
     * @see VWLogDefinition
     */
    public VWLogDefinition[] getLogDefinitions() throws VWException
    {
        return (VWLogDefinition[]) LDefHandler.getElements(theLDefs);
    }

    /**
     * Gets the log definition object associated with the specified log name, or
     * null if not found.
     * 
     * @param name
     *        The log name.
     * @return The log definition or null.
     * @exception VWException
     *            Unable to get log definitions.
     */
    public VWLogDefinition getLogDefinition(String name) throws VWException
    {
        VWLogDefinition[] ldefs = getLogDefinitions();

        if (ldefs == null)
            return null;
        for (int i = 0; i < ldefs.length; i++)
            if (ldefs[i].getName().equals(name))
                return ldefs[i];
        return null;
    }

    /**
     * Create an empty roster definition object with the specified name. The
     * empty object will be initialized to contain all the "mandatory" fields
     * and indexes associated with a particular session. The user can then add
     * the non-mandatory exposed fields and indexes for the roster to this
     * created roster definition object.
     * 
     * @param theName
     *        The new name of the roster definition.
     * @return The new roster definition containing the mandatory fields/indexes,
     *         if any.
     */
    public VWRosterDefinition createRosterDefinition(String theName) throws VWException
    {
        // Check against current rosters (same names not allowed)
        VWRosterDefinition[] theElements = (VWRosterDefinition[]) RDefHandler.getElements(theRDefs);
        int theIndex = RDefHandler.getIndexFromStringFieldValue(theElements, "name", theName); //$NON-NLS-1$

        if (theIndex != -1) // entered name exists in object names
            throw new VWException("vw.api.VWSystemConfigurationRosterExists", //$NON-NLS-1$
                    "The roster name already exists."); //$NON-NLS-1$

        // Construct the field and index definitions using the Mandatory sets given
        // by the Isolated Region
        VWRosterDefinition theRDef = constructDefaultRosterDef(theName);
        theRDefs = (VWRosterDefinition[]) RDefHandler.addElementToArray(theRDefs, theRDef);
        bHasChanged = true; // Note that this object has changed.
        return theRDef;
    }

    /**
     * A method to be used internally or in the subclasses to construct
     * RosterDefinitions without having to type the Mandatory Exposed fields and
     * indexes. Useful when a roster is renamed or copied.
     * 
     * @param theName
     *        The name of the roster.
     * @return The new roster definition object.
     * @exception VWException
     *            Unable to add field definition.
     */
    protected VWRosterDefinition constructDefaultRosterDef(String theName) throws VWException
    {
        // Check if the string is valid for a field name.
        if (!isValidateName(theName))
            throw new VWException("vw.api.VWSystemConfigurationIllFormedRosterName", "Syntax error in Roster name.");
        // Roster names follow the same letter-first rule as log names.
        VWRosterDefinition theRDef = new VWRosterDefinition(theName);

        // Add the mandatory exposed fields and indexes.
        if (mandatoryRExpFields != null)
            theRDef.createFieldDefinitions(mandatoryRExpFields);

        /*
         * Set the system fields To add something here makes the field itself a
         * mandatory field in the system. This is very different from the
         * "mandatoryExposedFields" (although they share a common structure).
         */
        VWExposedFieldDefinition theNewField = theRDef.createFieldDefinition("F_Originator", //$NON-NLS-1$
                1, 0);
        theNewField.setSystemField(true);
        theNewField.setHasChanged(false);
        theNewField = theRDef.createFieldDefinition("F_Subject", 2, //$NON-NLS-1$
                80);
        theNewField.setSystemField(true);
        theNewField.setHasChanged(false);
        theNewField = theRDef.createFieldDefinition("F_StartTime", 16, 0); //$NON-NLS-1$
        theNewField.setSystemField(true);
        theNewField.setHasChanged(false);
        theNewField = theRDef.createFieldDefinition("F_WorkFlowNumber", 2, //$NON-NLS-1$
                16);
        theNewField.setSystemField(true);
        theNewField.setHasChanged(false);

        // When the server supplied roster indexes, this list is null and only the F_WorkFlowNumber
        // index below is added.
        if (mandatoryRIndexes != null)
        {
            for (int i = 0; i < mandatoryRIndexes.length; i++)
                (mandatoryRIndexes[i]).setTableDefinition(theRDef);

            theRDef.createIndexDefinitions(mandatoryRIndexes);
        }

        // Make sure that the mandatory system index "F_WorkFlowNumber" is added to
        // any and all roster definitions,
        // regardless of whether the server sent us this index or not.
        String[] theFieldNames =
        { "F_WorkFlowNumber" }; //$NON-NLS-1$
        VWIndexDefinition theNewIndex = theRDef.createIndexDefinition("F_WorkFlowNumber", theFieldNames, //$NON-NLS-1$
                true);
        theNewIndex.setSystemIndex(true);
        theNewIndex.setHasChanged(false);
        theRDef.setHasChanged(true);
        return theRDef;
    }

    /**
     * Attempt to update an existing instance of a VWRosterDefinition in the list
     * of existing roster definitions.
     * 
     * @param theRosterDefinition
     *        The instance of the roster definition that is to be updated in the
     *        list.
     * @exception VWException
     *            The roster definition does not exist.
     */
    public void updateRosterDefinition(VWRosterDefinition theRosterDefinition) throws VWException
    {
        // Grab index into array of roster definitions.
        int theIndex = RDefHandler.getIndexFromStringFieldValue(theRDefs, "name", theRosterDefinition.getName()); //$NON-NLS-1$

        if (theIndex == -1) // entered name doesn't exist in object names
            throw new VWException("vw.api.VWSystemConfigurationRosterDoesNotExist", //$NON-NLS-1$
                    "The roster definition does not exist."); //$NON-NLS-1$

        // Update roster definition in array with given roster definition.
        RDefHandler.replaceElementInArray(theRDefs, theRosterDefinition, theIndex);
        bHasChanged = true; // Note that this object has changed.
    }

    /**
     * Gets a list of all Roster Definitions in the system configuration.
     * 
     * @return An array of roster definition objects, each representing a roster
     *         definition.
     * @exception VWException
     *            Array handler could not create an empty array of the right
     *            type.
     * @see VWRosterDefinition
     */
    public VWRosterDefinition[] getRosterDefinitions() throws VWException
    {
        return (VWRosterDefinition[]) RDefHandler.getElements(theRDefs);
    }

    /**
     * Gets the roster definition object associated with the specified roster
     * name, or null if not found.
     * 
     * @param name
     *        The roster name.
     * @return The roster definition or null.
     * @exception VWException
     *            Unable to get roster definitions.
     */
    public VWRosterDefinition getRosterDefinition(String name) throws VWException
    {
        VWRosterDefinition[] rdefs = getRosterDefinitions();

        if (rdefs == null)
            return null;
        for (int i = 0; i < rdefs.length; i++)
            if (rdefs[i].getName().equals(name))
                return rdefs[i];
        return null;
    }

    /**
     * Create an empty object that represents the definition of a Step Processor
     * Info class and add it to the list of step processor definitions.
     * 
     * @return A new StepProcessorInfo object.
     */
    public VWStepProcessorInfoDefinition createStepProcessorInfoDefinition() throws VWException
    {
        // A new step processor definition is flagged changed so commit sends it.
        VWStepProcessorInfoDefinition aSPDef = new VWStepProcessorInfoDefinition();
        aSPDef.setDefaultWebAppId(serviceSession.getDefaultWebApplication());
        aSPDef.setIsolatedRegionWebAppId(serviceSession.getIsolatedRegionWebApp());
        aSPDef.setHasChanged(true); // tell commit to handle this new one.
        theSPDefs = (VWStepProcessorInfoDefinition[]) SPDefHandler.addElementToArray(theSPDefs, aSPDef);
        bHasChanged = true; // Note that this object has changed.
        return aSPDef;
    }

    /**
     * Delete a Step Processor Info Definition from an existing instance of a
     * VWStepProcessorInfoDefinition in the list of existing step processor
     * definitions.
     * 
     * @param theSPDef
     *        The instance of the step processor definition that is to be located
     *        and deleted in the list.
     * @exception VWException
     *            Transferred Step Processor Info cannot be deleted or
     *            location of object failed.
     */
    public void deleteStepProcessorInfoDefinition(VWStepProcessorInfoDefinition theSPDef) throws VWException
    {
        // Locate the specified object.
        int idx = -1;

        // Matching uses equals, so a definition is found only if it compares equal to an entry in
        // the list.
        for (int i = 0; i < SPDefHandler.getElementCount(); i++)
            if (theSPDefs[i].equals(theSPDef))
            {
                idx = i; // found it
                break;
            }

        if (idx >= 0)
        {
            // Transferred step processor definitions must always remain. They can
            // only be modified.
            if (theSPDef.getId() != -1)
                throw new VWException("vw.api.VWSystemConfigurationDeleteStepProcessorDef", //$NON-NLS-1$
                        "Transferred step processor definitions cannot be deleted only modified."); //$NON-NLS-1$
            // Otherwise the object was never transferred, so delete it from the
            // list.
            else
                SPDefHandler.deleteElementFromArray(theSPDefs, idx);
        }
        else
            // error
            throw new VWException("vw.api.VWSystemConfigurationInvalidStepProcessorDef", //$NON-NLS-1$
                    "Invalid step processor definition object. Deletion failed."); //$NON-NLS-1$
    }

    /**
     * Gets a list of all Step Processor Info Definitions in the system
     * configuration.
     * 
     * @return An array of step processor info definition objects, each
     *         representing a step processor definition.
     * @exception VWException
     *            Array handler could not create an empty array of the right
     *            type.
     * @see VWStepProcessorInfoDefinition
     */
    public VWStepProcessorInfoDefinition[] getStepProcessorInfoDefinitions() throws VWException
    {
        return (VWStepProcessorInfoDefinition[]) SPDefHandler.getElements(theSPDefs);
    }

    /**
     * Gets the VWStepProcessorInfoDefinition definition object associated with
     * the specified definition name, or null if not found.
     * 
     * @param name
     *        The VWStepProcessorInfoDefinition name.
     * @return The step processor info definition or null.
     * @exception VWException
     *            Unable to get step processor definition.
     */
    public VWStepProcessorInfoDefinition getStepProcessorInfoDefinition(String name) throws VWException
    {
        VWStepProcessorInfoDefinition[] spdefs = getStepProcessorInfoDefinitions();

        if (spdefs == null)
            return null;
        for (int i = 0; i < spdefs.length; i++)
            if (spdefs[i].getName().equals(name))
                return spdefs[i];
        return null;
    }

    /**
     * Create an empty object that represents the definition of Application
     * Space. The user can then add configuration information for the
     * Application Space by getting the VWSystemConfiguration object, accessing
     * the particular Application Space definition, and using the
     * VWApplicationSpaceDefinition methods.
     * 
     * 
     * @param name
     *        The name for the Application Space.
     * @return A new Application Space object.
     * @exception VWException
     *            The name is null or empty, or already exists.
     */
    public VWApplicationSpaceDefinition createApplicationSpaceDefinition(String name) throws VWException
    {
        // Null, empty or blank names are rejected before the uniqueness check.
        if (name == null || name.trim().length() == 0)
            throw new VWException("vw.api.VWSystemConfigurationCreateAppSpaceNameNull", //$NON-NLS-1$
                    "Can not create an application space definition with a null or empty name."); //$NON-NLS-1$

        // Check against current names (same names not allowed)
        VWApplicationSpaceDefinition[] theElements = (VWApplicationSpaceDefinition[]) ApplicationSpaceDefHandler.getElements(theApplicationSpaceDefs);
        // Application spaces are matched on the "m_name" field, unlike queues, logs and rosters,
        // which use "name".
        int theIndex = ApplicationSpaceDefHandler.getIndexFromStringFieldValue(theElements, "m_name", name); //$NON-NLS-1$

        if (theIndex != -1) // entered name exists in object names
            throw new VWException("vw.api.VWSystemConfigurationApplicationSpaceDefExists", //$NON-NLS-1$
                    "The application space definition name already exists."); //$NON-NLS-1$

        // New application spaces start with id 0 and the placeholder description "Description".
        VWApplicationSpaceDefinition aApplicationSpaceDef = new VWApplicationSpaceDefinition(0, name, "Description");
        aApplicationSpaceDef.setSession(serviceSession);
        aApplicationSpaceDef.setHasChanged(true); // tell commit to handle this new
                                                  // one.
        theApplicationSpaceDefs = (VWApplicationSpaceDefinition[]) ApplicationSpaceDefHandler.addElementToArray(
                theApplicationSpaceDefs, aApplicationSpaceDef);
        bHasChanged = true; // Note that this object has changed.
        return aApplicationSpaceDef;
    }

    /**
     * Replace the existing Application space definition in the array with the
     * provided one.
     * 
     * @param theApplicationSpaceDef
     *        The existing Application Space definition that has changed.
     * @exception VWException
     *            Unable to update Application Space definition.
     */
    public void updateApplicationSpaceDefinition(VWApplicationSpaceDefinition theApplicationSpaceDef)
            throws VWException
    {
        // A null argument is rejected before the name is read.
        if (theApplicationSpaceDef == null)
            throw new VWException("vw.api.VWSystemConfigurationApplicationSpaceDefNull", //$NON-NLS-1$
                    "Can not update a null application space definition."); //$NON-NLS-1$

        int theIndex = ApplicationSpaceDefHandler.getIndexFromStringFieldValue(theApplicationSpaceDefs, "m_name", //$NON-NLS-1$
                theApplicationSpaceDef.getName());

        if (theIndex == -1) // entered name does not exist in object names
            throw new VWException("vw.api.VWSystemConfigurationApplicationSpaceDefDoesNotExist", //$NON-NLS-1$
                    "The application space definition does not exist."); //$NON-NLS-1$

        ApplicationSpaceDefHandler.replaceElementInArray(theApplicationSpaceDefs, theApplicationSpaceDef, theIndex);
        bHasChanged = true; // Note that this object has changed.
    }

    /**
     * Gets a list of all Application Space Definitions in the system
     * configuration.
     * 
     * @return An array of Application Space definition objects, each representing
     *         a Application definition.
     * @see VWApplicationSpaceDefinition
     */
    public VWApplicationSpaceDefinition[] getApplicationSpaceDefinitions() throws VWException
    {
        return (VWApplicationSpaceDefinition[]) ApplicationSpaceDefHandler.getElements(theApplicationSpaceDefs);
    }

    /**
     * Gets the Application Space Definition object associated with the specified
     * definition name, or null if not found.
     * 
     * @param name
     *        The Application Space definition name.
     * @return The Application Space definition or null, if name cannot be found.
     */
    public VWApplicationSpaceDefinition getApplicationSpaceDefinition(String name) throws VWException
    {
        // Blank names throw here, while an unknown name returns null.
        if (name == null || name.trim().length() == 0)
            throw new VWException("vw.api.VWSystemConfigurationGetAppSpaceNameNull",
                    "Can not get the application space definition with null or empty name."); //$NON-NLS-1$
        VWApplicationSpaceDefinition[] appSpaceDefs = getApplicationSpaceDefinitions();
        if (appSpaceDefs == null)
            return null;
        for (int i = 0; i < appSpaceDefs.length; i++)
            if (appSpaceDefs[i].getName().equals(name))
                return appSpaceDefs[i];
        return null;
    }

    /**
     * Determine if a specified logging option is enabled.
     * 
     * @param theLoggingOption
     *        The option to check for.
     * @return True if the option is enabled; false otherwise.
     */
    public boolean getLoggingState(int theLoggingOption)
    {
        // Check the logging state against the given option.
        return (theLoggingOptions & theLoggingOption) != 0 ? true : false;
    }

    /**
     * The current logging options defined for the server.
     * 
     * @return The logging options.
     * @see VWSystemConfiguration#LOG_NONE
     * @see VWSystemConfiguration#LOG_WOBJ_CREATION
     * @see VWSystemConfiguration#LOG_WOBJ_TERMINATION
     * @see VWSystemConfiguration#LOG_WOBJ_EXCEPTION
     * @see VWSystemConfiguration#LOG_WOBJ_ADMINISTRATION
     * @see VWSystemConfiguration#LOG_WOBJ_TRACE_INSTRUCTIONS
     * @see VWSystemConfiguration#LOG_BEGIN_SERVICE_OPERATION
     * @see VWSystemConfiguration#LOG_END_SERVICE_OPERATION
     * @see VWSystemConfiguration#LOG_USER_DEFINED_1
     * @see VWSystemConfiguration#LOG_USER_DEFINED_2
     * @see VWSystemConfiguration#LOG_SYSTEM_MESSAGES
     * @see VWSystemConfiguration#LOG_MILESTONES
     * @see VWSystemConfiguration#LOG_ALL
     */
    public int getLoggingState()
    {
        // Only report the selectable logging bits.
        return theLoggingOptions & LOG_ALL;
    }

    /**
     * Set the current logging options defined for the server.
     * 
     * @param newLoggingOptions
     *        The new logging options.
     * @param turnOn
     *        Indicate whether we are turning on or off the new logging options.
     * @return The logging options after setting the new state.
     * @exception VWException
     *            Unable to set logging state.
     * @see VWSystemConfiguration#LOG_NONE
     * @see VWSystemConfiguration#LOG_WOBJ_CREATION
     * @see VWSystemConfiguration#LOG_WOBJ_TERMINATION
     * @see VWSystemConfiguration#LOG_WOBJ_EXCEPTION
     * @see VWSystemConfiguration#LOG_WOBJ_ADMINISTRATION
     * @see VWSystemConfiguration#LOG_WOBJ_TRACE_INSTRUCTIONS
     * @see VWSystemConfiguration#LOG_BEGIN_SERVICE_OPERATION
     * @see VWSystemConfiguration#LOG_END_SERVICE_OPERATION
     * @see VWSystemConfiguration#LOG_USER_DEFINED_1
     * @see VWSystemConfiguration#LOG_USER_DEFINED_2
     * @see VWSystemConfiguration#LOG_SYSTEM_MESSAGES
     * @see VWSystemConfiguration#LOG_MILESTONES
     * @see VWSystemConfiguration#LOG_ALL
     */
    public int setLoggingState(int newLoggingOptions, boolean turnOn) throws VWException
    {
        // Mask bits so that non-selectable bits are filtered out.
        newLoggingOptions = newLoggingOptions & LOG_ALL;
        // Check if attempting to set log none.
        if (newLoggingOptions == VWSystemConfiguration.LOG_NONE)
        {
            // Turning on "log none" clears all options.
            if (turnOn)
                theLoggingOptions = VWSystemConfiguration.LOG_NONE;
            // Turning off "log none" turns all options on.
            else
            {
                // Turning "log none" off is read as turning every selectable option on, so the
                // state becomes LOG_ALL rather than staying unchanged.
                theLoggingOptions = VWSystemConfiguration.LOG_ALL;
            }
        }
        // Otherwise updating the logging state.
        else
        {
            // Turning on the new logging options.
            if (turnOn)
                theLoggingOptions = theLoggingOptions | newLoggingOptions;

            // Turning off the new logging options.
            else
                theLoggingOptions = theLoggingOptions & ~newLoggingOptions;
        }

        // Every call marks the configuration as changed, even if the bits are unchanged.
        bHasChanged = true; // Note that this object has changed.
        return theLoggingOptions;
    }

    /**
     * Gets the number of database operations set for the Isolated Region.
     * 
     * @return The maximum number of database operations.
     */
    public int getMaxDBOperations()
    {
        return maxDBOperations;
    }

    /**
     * Sets the maximum number of database operations to be set for the Isolated
     * Region.
     * 
     * @param theMaxOperations
     *        The maximum number of database operations.
     */
    public void setMaxDBOperations(int theMaxOperations)
    {
        // Setters mark the object changed even when the value is the same, so the next commit
        // sends it.
        bHasChanged = true; // Note that this object has changed.
        maxDBOperations = theMaxOperations;
    }

    /**
     * Gets the maximum number of instructions a step can have set for the
     * Isolated Region.
     * 
     * @return The maximum number of instructions
     */
    public int getMaxInstructions()
    {
        return maxInstructions;
    }

    /**
     * Sets the maximum number of instructions a step can have for the Isolated
     * Region.
     * 
     * @param theMaxInstructions
     *        The maximum number of instructions
     */
    public void setMaxInstructions(int theMaxInstructions)
    {
        bHasChanged = true; // Note that this object has changed.
        maxInstructions = theMaxInstructions;
    }

    /**
     * @return Array of server ids for the Isolated Region.
     */
    public Integer[] getServerIDs()
    {
        return serverIDs;
    }

    /**
     * Gets whether statistics collection is turned on for the Isolated Region.
     * 
     * @return true if it is on, false otherwise.
     */
    public boolean getStatisticsCollection()
    {
        return bStatisticsCollectionOn;
    }

    /**
     * Turns statistics collection on or off for the Isolated Region.
     * 
     * @param turnOn
     *        Set to true to turn it on, false to turn it off.
     */
    public void setStatisticsCollection(boolean turnOn)
    {
        bHasChanged = true; // Note that this object has changed.
        bStatisticsCollectionOn = turnOn;
    }

    /**
     * Gets whether track attachment references is turned on for the Isolated
     * Region.
     * 
     * @return true if track attachment reference is on, false otherwise.
     */
    public boolean getTrackAttachmentReferences()
    {
        return bTrackAttachmentReferences;
    }

    /**
     * Turns tracking attachment references on or off for the Isolated Region.
     * 
     * @param turnOn
     *        Set to true to turn track attachment references on, false to turn
     *        it off.
     */
    public void setTrackAttachmentReferences(boolean turnOn)
    {
        bHasChanged = true; // Note that this object has changed.
        bTrackAttachmentReferences = turnOn;
    }

    /**
     * This method is used to access the localized String value for each of the
     * constants defined above.
     * 
     * @param theLogType
     *        One of the valid log types. Note: There is no check for a
     *        combination of log types.
     * @return localized String of log type.
     * @exception VWException
     *            Bad log option value.
     */
    public static String getLocalizedString(int theLogType) throws VWException
    {
        int offSet = 0;
        // Find offset into localized string.
        switch (theLogType)
        {
            // LOG_NONE is 0, so passing 0 returns the "Log None" string rather than failing.
            case LOG_NONE:
                offSet = 0;
                break;
            // LOG_ALL is matched as one value here; any other combination of several bits falls to
            // the default case and throws.
            case LOG_ALL:
                offSet = 1;
                break;
            case LOG_WOBJ_CREATION:
                offSet = 2;
                break;
            case LOG_WOBJ_TERMINATION:
                offSet = 3;
                break;
            case LOG_WOBJ_EXCEPTION:
                offSet = 4;
                break;
            case LOG_WOBJ_ADMINISTRATION:
                offSet = 5;
                break;
            case LOG_WOBJ_TRACE_INSTRUCTIONS:
                offSet = 6;
                break;
            case LOG_WOBJ_EMPTY_STEP:
                offSet = 13;
                break;
            case LOG_WOBJ_RULES:
                offSet = 14;
                break;
            case LOG_BEGIN_SERVICE_OPERATION:
                offSet = 7;
                break;
            case LOG_END_SERVICE_OPERATION:
                offSet = 8;
                break;
            case LOG_USER_DEFINED_1:
                offSet = 9;
                break;
            case LOG_USER_DEFINED_2:
                offSet = 10;
                break;
            case LOG_SYSTEM_MESSAGES:
                offSet = 11;
                break;
            case LOG_MILESTONES:
                offSet = 12;
                break;
            default:
                throw new VWException("vw.api.VWSystemConfigurationBadLogType", //$NON-NLS-1$
                        "The log type is invalid: {0}", //$NON-NLS-1$
                        String.valueOf(theLogType));
        }

        // The offset indexes LocalizedStrings by position, so the switch offsets and the array
        // order must be kept in step; for example LOG_WOBJ_EMPTY_STEP maps to 13 because its
        // string is the 14th entry.
        return LocalizedStrings[offSet];
    }

    /**
     * Get list of all exposed fields currently defined in the Isolated Region.
     * 
     * @return Array of VWExposedFieldDefinition objects.
     */
    public VWExposedFieldDefinition[] getExposedFields() throws VWException
    {
        // These read the server copy held in systemConfig, not the local edits, so fields on
        // definitions created since the last fetch are not included.
        VWQueueDefinition[] queueDefs = systemConfig.getQueueDefinitions();
        VWRosterDefinition[] rosterDefs = systemConfig.getRosterDefinitions();
        VWLogDefinition[] logDefs = systemConfig.getLogDefinitions();
        VWExposedFieldDefinition[] qExposedFields = null;
        VWExposedFieldDefinition[] rExposedFields = null;
        VWExposedFieldDefinition[] lExposedFields = null;
        // Fields are listed queues first, then rosters, then logs, with no merging of duplicates.
        Vector vExposedFields = new Vector<VWExposedFieldDefinition>();

        // Iterate through the exposed fields for each queue and add each
        // VWExposedFieldDefinition object to a vector.
        for (int i = 0; queueDefs != null && i < queueDefs.length; i++)
        {
            qExposedFields = queueDefs[i].getFields();

            for (int j = 0; j < qExposedFields.length; j++)
                vExposedFields.addElement(qExposedFields[j]);
        }

        // Iterate through the exposed fields for each roster and add each
        // VWExposedFieldDefinition object to a vector.
        for (int i = 0; rosterDefs != null && i < rosterDefs.length; i++)
        {
            rExposedFields = rosterDefs[i].getFields();

            for (int j = 0; j < rExposedFields.length; j++)
                vExposedFields.addElement(rExposedFields[j]);
        }

        // Iterate through the exposed fields for each log and add each
        // VWExposedFieldDefinition object to a vector.
        for (int i = 0; logDefs != null && i < logDefs.length; i++)
        {
            lExposedFields = logDefs[i].getFields();

            for (int j = 0; j < lExposedFields.length; j++)
                vExposedFields.addElement(lExposedFields[j]);
        }

        // Convert the vector to an array of VWExposedFieldDefinition objects.
        VWExposedFieldDefinition[] exposedFields = new VWExposedFieldDefinition[vExposedFields.size()];
        vExposedFields.copyInto(exposedFields);
        return exposedFields;
    }

    /**
     * Retrieves all of the changeable attributes.
     * 
     * @return the attribute information object.
     */
    public VWAttributeInfo getAttributeInfo() throws VWException
    {
        return new VWAttributeInfo(attributes);
    }

    /**
     * Sets the application attributes for the system configuration.
     * 
     * @param theAttributeInfo
     *        an encapsulated hashtable of attributes.
     */
    public void setAttributeInfo(VWAttributeInfo theAttributeInfo) throws VWException
    {
        // Setting attributes marks the configuration changed even when null is passed.
        bHasChanged = true;
        if (theAttributeInfo != null)
        {
            Hashtable theAttributes = theAttributeInfo.attributes;
            // The hashtable is stored by reference, so later changes made through theAttributeInfo
            // are seen here.
            attributes = theAttributes;
        }
        else
            attributes = null;
    }

    /**
     * Retrieves the complete hashtable of attributes.
     * 
     * @return a Hashtable of attribute values.
     */
    protected Hashtable getAttributes() throws VWException
    {
        return attributes;
    }

    /**
     * Sets the complete attributes of the configuration into a Hashtable.
     * 
     * @param theAttributes
     *        a Hashtable containing the attibutes.
     */
    protected void setAttributes(Hashtable theAttributes) throws VWException
    {
        // Unlike setAttributeInfo, this does not mark the configuration as changed.
        attributes = theAttributes;
    }

    /**
     * Returns an array of attribute names.
     * 
     * @return a String array of attribute names.
     */
    protected String[] getAttributeNames() throws VWException
    {
        return VWAttributeInfo.getAttributeNames(attributes);
    }

    /**
     * Returns the isolated region of the service session.
     * 
     * @return the string representation of object.
     */
    public String toString()
    {
        // Needs a service session; an instance made with the empty constructor has none.
        return String.valueOf(serviceSession.isolatedRegion);
    }

    /**
     * A method which takes a String buffer object and appends an XML
     * representation of the SystemConfiguration to it.
     * 
     * @param theBuffer
     *        A StringBuffer object which will have the XML of the
     *        SystemConfiguration object appended to it.
     */
    public void toXML(StringBuffer theBuffer) throws VWException
    {
        toXML(theBuffer, null);
    }

    /**
     * A method which takes a String buffer object and appends an XML
     * representation of the SystemConfiguration to it.
     * 
     * A base indentation string to prepend on every separate string. For this
     * toXML representation there will be incremental tabbing off of this base
     * indentation string for the attributes and sub node results. If the base
     * indentation string is null, it is treated as blank.
     * 
     * @param theBuffer
     *        A StringBuffer object which will have the XML of the
     *        SystemConfiguration object appended to it.
     * @param baseIndent
     *        The foundation string for the beginning of this XML representation.
     *        If it is not null, then it will be prepended on every line in the
     *        indentation of this object. This allows for calling classes have
     *        proper indentation when they call on to this class to perform its
     *        representation in XML.
     */
    protected void toXML(StringBuffer theBuffer, String baseIndent) throws VWException
    {
        if (theBuffer == null)
            throw new VWException("vw.api.VWSystemConfigurationNullBuffer", "buffer parameter cannot be null."); //$NON-NLS-1$

        String INDENT_TAB = "\t"; //$NON-NLS-1$

        // A null indent is treated as no indent.
        if (baseIndent == null)
            baseIndent = ""; // If null, initialize to be blank string. //$NON-NLS-1$

        String INDENT_0 = baseIndent;
        String INDENT_1 = INDENT_0 + INDENT_TAB;
        String INDENT_2 = INDENT_1 + INDENT_TAB;
        String INDENT_3 = INDENT_2 + INDENT_TAB;

        theBuffer.append(INDENT_0 + "<" + "SystemConfiguration" + "\n");

        // When not selected for export, the scalar settings, step processor definitions and
        // attributes are left out; the log, queue, roster and application space lists are always
        // written.
        if (isSelectedForExport)
        {
            theBuffer.append(INDENT_1 + "MaxDBOperations" + "=\"" + maxDBOperations + "\"\n");

            theBuffer.append(INDENT_1 + "MaxInstructions" + "=\"" + maxInstructions + "\"\n");

            theBuffer.append(INDENT_1 + "LoggingState" + "=\"" + getLoggingState() + "\"\n");

            theBuffer.append(INDENT_1 + "StatisticsCollection" + "=\"" + bStatisticsCollectionOn + "\"");

            theBuffer.append(INDENT_1 + "TrackingAttachment" + "=\"" + bTrackAttachmentReferences + "\"");
        }

        theBuffer.append(">\n");

        // Add the log definition objects out to the string buffer.
        theBuffer.append(INDENT_1 + "<" + "ArrayOfLogDefinition" + ">\n");
        VWLogDefinition[] logDefList = getLogDefinitions();

        if (logDefList != null && logDefList.length > 0)
        {
            for (int i = 0; i < logDefList.length; i++)
            {
                (logDefList[i]).toXML(theBuffer, INDENT_2);
            }
        }

        theBuffer.append(INDENT_1 + "</" + "ArrayOfLogDefinition" + ">\n");

        // Now add the queue definitions.
        theBuffer.append(INDENT_1 + "<" + "ArrayOfQueueDefinition" + ">\n");
        VWQueueDefinition[] queueDefList = getQueueDefinitions();

        if (queueDefList != null && queueDefList.length > 0)
        {
            for (int i = 0; i < queueDefList.length; i++)
            {
                (queueDefList[i]).toXML(theBuffer, INDENT_2);
            }
        }

        theBuffer.append(INDENT_1 + "</" + "ArrayOfQueueDefinition" + ">\n");

        // Now add the roster definitions.
        theBuffer.append(INDENT_1 + "<" + "ArrayOfRosterDefinition" + ">\n");
        VWRosterDefinition[] rosterDefList = getRosterDefinitions();

        if (rosterDefList != null && rosterDefList.length > 0)
        {
            for (int i = 0; i < rosterDefList.length; i++)
            {
                (rosterDefList[i]).toXML(theBuffer, INDENT_2);
            }
        }

        theBuffer.append(INDENT_1 + "</" + "ArrayOfRosterDefinition" + ">\n");

        // Now add the application space definitions.
        theBuffer.append(INDENT_1 + "<" + "ArrayOfApplicationSpaceDefinition" + ">\n");
        VWApplicationSpaceDefinition[] asDefList = getApplicationSpaceDefinitions();

        if (asDefList != null && asDefList.length > 0)
        {
            for (int i = 0; i < asDefList.length; i++)
            {
                // Null application space entries are skipped.
                if (asDefList[i] != null)
                {
                    (asDefList[i]).toXML(theBuffer, INDENT_2);
                }
            }
        }

        theBuffer.append(INDENT_1 + "</" + "ArrayOfApplicationSpaceDefinition" + ">\n");

        if (isSelectedForExport)
        {
            // Now add the step processor info definitions.
            theBuffer.append(INDENT_1 + "<" + "ArrayOfStepProcessorInfoDefinition" + ">\n");
            VWStepProcessorInfoDefinition[] stepOpInfoDefList = getStepProcessorInfoDefinitions();

            if (stepOpInfoDefList != null && stepOpInfoDefList.length > 0)
            {
                for (int i = 0; i < stepOpInfoDefList.length; i++)
                {
                    (stepOpInfoDefList[i]).toXML(theBuffer, INDENT_2);
                }
            }

            theBuffer.append(INDENT_1 + "</" + "ArrayOfStepProcessorInfoDefinition" + ">\n");

            // Now add the attributes.
            VWAttributeInfo theAttributeInfo = getAttributeInfo();
            theAttributeInfo.toXML(theBuffer, INDENT_1);
        }

        theBuffer.append(INDENT_0 + "</" + "SystemConfiguration" + ">\n");
    }

    /**
     * True if element is selected for export.
     */
    protected boolean isSelectedForExport = true;

    /**
     * Called to tell element is selected for export.
     * 
     * @param selectIt
     */
    protected void setIsSelectedForExport(boolean selectIt)
    {
        isSelectedForExport = selectIt;
    }

    /**
     * Called to determine if the element is selected for export.
     * 
     * @return true, if selected for export.
     */
    protected boolean getIsSelectedForExport()
    {
        return isSelectedForExport;
    }

    // A valid name starts with a letter, followed by letters, digits,
    // underscores or non-spacing marks.
    private boolean isValidateName(String theName)
    {
        boolean rc = false;

        // The while loop runs at most once, because of the break below; it serves as a guarded
        // block that returns false for null or empty names.
        while (theName != null && theName.length() != 0)
        {
            if (Character.isLetter(theName.charAt(0)))
            {
                rc = true; // assume OK.
                for (int i = 1; i < theName.length(); i++)
                {
                    char c = theName.charAt(i);

                    // Letters, digits, underscores and non-spacing marks are allowed after the
                    // first letter; anything else, including spaces, fails.
                    if (!Character.isLetterOrDigit(c) && c != '_' && Character.getType(c) != Character.NON_SPACING_MARK)
                    {
                        rc = false;
                        break; // no good since we have "fancy" name
                    }
                }
            }

            break;
        }
        return rc;
    }
}
