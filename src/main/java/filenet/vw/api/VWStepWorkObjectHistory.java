package filenet.vw.api;

import java.util.Vector;

/**
 * Activity Instance object for Step History
 */

public final class VWStepWorkObjectHistory
{
	// file constants
	public static String _get_FILE_DATE()	 { return "$Date:   09 Sep 2008 14:10:42  $"; }
	public static String _get_FILE_AUTHOR()  { return "$Author:   devuser  $"; }
	public static String _get_FILE_REVISION() { return "$Revision:   1.30  $"; }
	
	public static final int STATUS_COMPLETED	= 0;
	public static final int STATUS_IN_PROGRESS	= 1;
	public static final int STATUS_DELETED		= 2;
	public static final int STATUS_EXCEPTION	= 3;
	public static final int STATUS_GOTO_SUBMAP  = 4;

	private VWStepOccurrenceHistory m_occurrenceHistory = null;
	private String m_wobNum;
	private Vector m_logElements = new Vector();
	private Vector m_participants = new Vector();
	private long m_receivingTime = -1;
	private long m_completionTime = -1;
	/**
	 * Starts at 1, which equals STATUS_IN_PROGRESS; addLogElement overwrites it as status-bearing
	 * events arrive, so the last such event added wins, not the latest in time.
	 */
	private int m_status = 1;		// in-progress, completed, error/exception, deleted/cancelled
	private boolean m_bInitialized = false;
	private boolean m_bInitializing = false;
	/**
	 * Stays -1 until resetFetch finds at least one participant; hasNext reports false while it is
	 * -1.
	 */
	private int m_fetchIndex = -1;	// used for fetching participants
	private double m_lastUniqueId = -1;

	private VWLog m_eventLog;
	private VWLogQuery m_logQuery;
	private int m_bufferSize = 50;		/* Default buffer size is 50 */
	private boolean isFWorkFlowNumberIndex = false;
    /**
     * Index of the last log element already split into participants, so a later initialize() only
     * scans newer elements. Insertion below this index is not rescanned.
     */
    private int m_lastLogAnalyzed = -1;
    private boolean m_bAnyBoundUser = false; // was there ever any bound user
	
	VWStepWorkObjectHistory(VWStepOccurrenceHistory occurrenceHistory, String wobNum)
	{
		m_occurrenceHistory = occurrenceHistory;
		m_wobNum = wobNum;
		m_bInitialized = false;
	}
	
	/**
	 *  Sets the buffer size to fetch log elements.
	 *  @param newSize
	 *  @exception VWException
	 */
	public void setBufferSize(int newSize) throws VWException
	{
		// The check tests the current size rather than newSize, so a size below 1 is rejected only
		// while the stored size is already below 1; with the default of 50, any value is accepted.
		if ( newSize < 1 && m_bufferSize < 1)
			throw new VWException(" vw.api.SWOHBufferSizeInvalid", "Buffer size specified to fetch is not valid.");
		m_bufferSize = newSize;
	}	
	
	/**
	 *  Returns the currently set buffer size for fetching the log elements.
	 *  @return Buffer size
	 */
	public int getBufferSize()
	{
		return m_bufferSize;
	}
	
	/**
	 *  Hasnext returns whether there are more Participants to get.
	 * @return true - has more participants, else false
	 * @exception VWException
	 */
	public boolean hasNext() throws VWException
	{
		initialize();

		if (m_fetchIndex != -1 && m_fetchIndex < m_participants.size())
			return true;
		return false;
	}
	
	/**
	 *  Resets the fetch tracker to the first Participant to fetch.
	 *  @exception VWException
	 */
	public void resetFetch() throws VWException
	{
		initialize();

		if ( m_participants.size() > 0 )
			m_fetchIndex = 0;
		else
			m_fetchIndex = -1;
	}
	
	/**
	 * The next method is used to iteratively get the Participants
	 * in a StepHistory
	 * @return VWParticipantHistory - next participant in the list
	 * @exception VWException
	 */
	public VWParticipantHistory next() throws VWException
	{
		initialize();

		// Does not call resetFetch itself; while m_fetchIndex is -1 this condition holds and
		// elementAt(-1) throws, so callers must call resetFetch first.
		if (m_fetchIndex < m_participants.size())
		{
			return (VWParticipantHistory)m_participants.elementAt(m_fetchIndex++);
		}
		return null;
	}
	
	/**
	 *  Marks the object to be reinitialized unless it is completed.
	 */
	void doRefresh() throws VWException
	{
		// A completed work object keeps its cached participants; only incomplete ones are rebuilt
		// on the next access.
		if (! getIsCompleted())
			m_bInitialized = false;
	}

	VWStepOccurrenceHistory getOccurrenceHistory()
	{
		return m_occurrenceHistory;
	}

	VWStepHistory getStepHistory()
	{
		return m_occurrenceHistory.getStepHistory();
	}

	VWWorkflowHistory getWorkflowHistory()
	{ 
		return m_occurrenceHistory.getWorkflowHistory();
	}

	/**
	 *  Gets the work object number.
	 *  
	 *  @return The work object number.
	 */
	public String getWorkObjectNumber()
	{
		return m_wobNum;
	}

	/**
	 * Participants are in log order, so scanning backwards returns the last participant whose
	 * first unique id is at or below uId, for example ids 1, 5 and 9 with uId 7 give the one
	 * starting at 5. Returns null if uId precedes them all.
	 */
	VWParticipantHistory getParticipant(int uId) throws VWException
	{
		initialize();

		if (m_participants == null || m_participants.size() == 0)
			return null;
		for (int i=m_participants.size()-1; i>=0; --i) {
			VWParticipantHistory participant = (VWParticipantHistory)m_participants.elementAt(i);
			double thisUId = participant.getFirstUniqueId();
			if (Double.compare(uId, thisUId) >= 0)
				return participant;
		}
		return null;
	}

	/**
	 * Keeps m_logElements ordered by unique id, then timestamp, then sequence number. An element
	 * equal in all three to an existing one is dropped as a duplicate. A VWException from the
	 * element leaves it unrecorded or partly applied and is swallowed.
	 */
	void addLogElement(VWLogElement logElement) throws VWException
	{
		try
		{
			boolean bInsert = false;
			int index = -1, i = 0;
			double uniqueId = logElement.getUniqueId();
			int sequence = logElement.getSequenceNumber();
			long time = logElement.getTimeStamp().getTime();
				
			// find where to place this log element based on the uniqueId#
			for (i=0; i<m_logElements.size(); ++i) {
				VWLogElement element = (VWLogElement)m_logElements.elementAt(i);

				long time1 = element.getTimeStamp().getTime();
				double uniqueId1 = element.getUniqueId();
				int compare = Double.compare(uniqueId, uniqueId1); 
				if (0 == compare) {
					if (time == time1) {
						int sequence1 = element.getSequenceNumber();
						if (sequence == sequence1)
							return;	// duplicate
						if (sequence < sequence1)
							break;	// insertion sort
					}
					else if (time < time1) {
						break;	// insertion sort
					}
				}
				else if (compare < 0) {
					break;	// insertion sort
				}
			}
			
			// i is the first position whose element sorts after the new one, or the list size if
			// none does.
			index = i;
	
			// add the log element to the history - keep sorted
			int lsize = m_logElements.size();
			if (index == lsize)
				m_logElements.addElement(logElement);
			else
				m_logElements.insertElementAt(logElement, index);

			if (logElement.getBoundUserId() > 0) {
				m_bAnyBoundUser = true;
			}
			
			// -1 marks "none seen yet", so the first unique id is always taken.
			if (m_lastUniqueId==-1 || Double.compare(uniqueId, m_lastUniqueId) > 0)
				m_lastUniqueId = uniqueId;
	
			// determine the overall status and possibly the end date
			int eventType = logElement.getEventType();
			switch (eventType)
			{
				case 100:
					int operationId = -1;
					Object obj = logElement.getFieldValue("F_OperationId");
					if (obj != null && obj instanceof Integer)
						operationId = ((Integer)obj).intValue();
					if (operationId == 5) {
						m_status = VWStepWorkObjectHistory.STATUS_GOTO_SUBMAP;
					}
					else if (VWParticipantHistory.isSystemInstructionsOperation(operationId)) {
						m_completionTime = logElement.getTimeStamp().getTime();
						m_status = VWStepWorkObjectHistory.STATUS_COMPLETED;
					}
					else
						break;
					// Only an element placed at the front can lower the receiving time.
					if (index == 0)
						updateReceivingTime(logElement.getTimeStamp().getTime());
					break;
					
				case 140:
				case 190:
				case 200:
				case 360:
				case 407:
					m_completionTime = logElement.getTimeStamp().getTime();
					// 360, 140 and 407 count as completions; 190 and 200 mark the work object
					// deleted, yet all five set the completion time.
					if (eventType == 360 || eventType == 140 || eventType == 407) {
						if (index == 0)
							updateReceivingTime(logElement.getTimeStamp().getTime());
						m_status = VWStepWorkObjectHistory.STATUS_COMPLETED;
					}
					else
						m_status = VWStepWorkObjectHistory.STATUS_DELETED;
					break;
					
				case 352:
					if (index == 0)
						updateReceivingTime(logElement.getTimeStamp().getTime());
					m_status = VWStepWorkObjectHistory.STATUS_IN_PROGRESS;
					break;
					
				case 405:
					if (index == 0)
						updateReceivingTime(logElement.getTimeStamp().getTime());
					m_status = VWStepWorkObjectHistory.STATUS_GOTO_SUBMAP;
					break;
					
				case 170:		
					if (index == 0)
						updateReceivingTime(logElement.getTimeStamp().getTime());
					m_status = VWStepWorkObjectHistory.STATUS_EXCEPTION;
					break;
			}
		}
		catch (VWException e)
		{
			// forego any unrecoverable corrupt log elements
		}		
	}

	/**
	 * Keeps the earliest time seen and passes each new minimum up to the occurrence so it can keep
	 * its own earliest time.
	 */
	void updateReceivingTime(long time) throws VWException
	{
		if (m_receivingTime == -1 || time < m_receivingTime) {
			m_receivingTime = time;
			m_occurrenceHistory.updateReceivingTime(time);
		}
	}

	/**
	 * Return if this Completed Step has been completed. returns true if completed.
	 * @return true - step instance has completed, else false
	 * @exception VWException 
	 */
	public boolean getIsCompleted() throws VWException
	{
		initialize();
		// Completion is judged by a completion time having been set, not by m_status, so a deleted
		// work object also counts as completed.
		return ((m_completionTime != -1) ? true : false);
	}

	/**
	 * Get historical workflow completion time.
	 * @return long value representing Java date time
	 * @exception VWException 
	 */
	long getCompletionTime() throws VWException
	{
		initialize();
		return (m_completionTime);
	}

	/**
	 * Get historical workflow status. See the STATUS_ constants of this class.
	 * @return int status value
	 * @exception VWException 
	 */
	int getStatus() throws VWException
	{
		initialize();
		return (m_status);
	}

	/**
	 * Incrementally groups unanalyzed log elements into participants. m_bInitializing blocks
	 * reentry, since participant code may call back into this object while it is being built.
	 */
	void initialize() throws VWException
	{
		if (m_bInitializing || m_bInitialized)
			return;
		try
		{
			m_bInitializing = true;
			if ( !m_bInitialized )
			{
				m_bInitializing = true;

				if ( m_logElements != null && m_logElements.size() > 0 )
				{
					int operationId, wpClassId, eventType, index=0;
					VWParticipantHistory participant = null;
					// Continues the last participant only if its step status is 1, so a new batch
					// of elements can extend a participant left open by an earlier pass.
					if ( m_participants.size() > 0 )
					{
						participant = (VWParticipantHistory)m_participants.lastElement();
						int status = participant.getStepStatus();
						if ( status != 1 )
							participant = null;
					}
					for (index=m_lastLogAnalyzed+1; index<m_logElements.size(); )
					{
						VWLogElement logElement = null;
						logElement = (VWLogElement)m_logElements.elementAt(index++);
						if ( logElement == null ) continue;

						operationId = -1;
						Object obj = logElement.getFieldValue( "F_OperationId" );
						if ( obj != null && obj instanceof Integer )
						operationId = ((Integer)obj).intValue();
						wpClassId = -1;
						obj = logElement.getFieldValue( "F_WPClassId" );
						if ( obj != null && obj instanceof Integer )
						wpClassId = ((Integer)obj).intValue();
						eventType = logElement.getEventType();

						// Each of these events opens a new participant, even if the current one
						// was never closed.
						if (eventType == 352 ||
								eventType == 170 ||
								eventType == 140 ||
								(eventType == 100 && operationId == 5) ||
								(eventType == 100 && VWParticipantHistory.isSystemInstructionsOperation(operationId)))
						{
							// these events start a new participant
							participant = new VWParticipantHistory(this);
							m_participants.addElement(participant);
							participant.addLogElement(logElement);
							continue;
						}
						// Elements that arrive while no participant is open are skipped and never
						// attached.
						if ( participant == null ) continue;
						participant.addLogElement(logElement);

						// events that end the current participant
						switch (eventType)
						{
							case 190:
							case 200:
							case 360:
							case 370:
							case 382:
							case 384:
							case 386:
								participant = null;
								break;
						}
					}
					m_lastLogAnalyzed = m_logElements.size() - 1;
				}
				m_bInitialized = true;
			}
		}
		catch ( VWException e )
		{
			// Clear the reentry guard before rethrowing so a later call can retry;
			// m_lastLogAnalyzed is not advanced, so the same elements are scanned again.
			m_bInitializing = false;
			throw e;
		}
		m_bInitializing = false;
	}

	/**
	 * getStepId returns the step id of the parent occurrence.
	 * @return unique Id of step
	 */
	public int getStepId()
	{
		return m_occurrenceHistory.getStepId();
	}
	
	String getWorkflowNumber()
	{
		return m_occurrenceHistory.getWorkflowNumber();
	}
	
	String getEventLogName()
	{
		return m_occurrenceHistory.getEventLogName();
	}
	
	int getInstructionSheetId()
	{
		return m_occurrenceHistory.getInstructionSheetId();
	}
	
	VWSession getSession()
	{
		return m_occurrenceHistory.getSession();
	}

	boolean getIsAnyBoundUser()
	{
		return m_bAnyBoundUser;
	}
}
