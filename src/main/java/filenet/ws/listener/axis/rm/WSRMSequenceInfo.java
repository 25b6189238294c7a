package filenet.ws.listener.axis.rm;

import filenet.vw.base.VWString;
import filenet.vw.base.logging.Logger;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import org.apache.sandesha.util.PolicyLoader;

/**
 * This class handles the following WS-ReliableMessaging messages:
 * <ul>
 *   <li> CreateSequence
 *   <li> CreateSequenceResponse
 *   <li> TerminateSequence
 *   <li> Acknowledgement
 * </ul><p>
 *
 */
public class WSRMSequenceInfo
{
	public static String _get_FILE_DATE() { return "$Date:   16 Oct 2006 21:21:44  $"; } //$NON-NLS-1$
	public static String _get_FILE_AUTHOR() { return "$Author:   jsmith  $"; } //$NON-NLS-1$
	public static String _get_FILE_REVISION() { return "$Revision:   1.5  $"; } //$NON-NLS-1$

	// Initialize logger.
	protected static Logger logger = Logger.getLogger("filenet.ws.listener.axis.rm"); //$NON-NLS-1$
	protected final static String m_className = "WSRMSequenceInfo"; //$NON-NLS-1$

	//------------------------------------------------------------------------------
	// These are internal sequence status, only used inside this class
	//------------------------------------------------------------------------------
	private final static int RM_STATUS_REQUEST_CREATE_SEQ_REQ = 1;
	private final static int RM_STATUS_REQUEST_CREATE_SEQ_RESP = 2;
	private final static int RM_STATUS_REQUEST_SERVICE_REQ = 3;
	private final static int RM_STATUS_REQUEST_SERVICE_REQ_ACK = 4;
	private final static int RM_STATUS_REQUEST_SEQ_TERMINATE = 5;
	private final static int RM_STATUS_RESP_CREATE_SEQ_REQ = 6;
	private final static int RM_STATUS_RESP_CREATE_SEQ_RESP = 7;
	private final static int RM_STATUS_RESP_SERVICE_RESP = 8;
	private final static int RM_STATUS_RESP_SERVICE_RESP_ACK = 9;
	private final static int RM_STATUS_RESP_SEQ_TERMINATE = 10;

	//------------------------------------------------------------------------------
	// These are the sequence status messages exposed to external callers
	//------------------------------------------------------------------------------

	public final static int RM_STATUS_INVOKE_CREATE_SEQ_REQ = 1;
	public final static int RM_STATUS_INVOKE_CREATE_SEQ_RESP = 2;
	public final static int RM_STATUS_INVOKE_SERVICE_REQ = 3;
	public final static int RM_STATUS_INVOKE_SERVICE_REQ_ACK = 4;
	public final static int RM_STATUS_INVOKE_SEQ_TERMINATE = 5;
	public final static int RM_STATUS_INVOKE_RESP_CREATE_SEQ_REQ = 6;
	public final static int RM_STATUS_INVOKE_RESP_CREATE_SEQ_RESP = 7;
	public final static int RM_STATUS_INVOKE_RESP_SERVICE_RESP = 8;
	public final static int RM_STATUS_INVOKE_RESP_SERVICE_RESP_ACK = 9;
	public final static int RM_STATUS_INVOKE_RESP_SEQ_TERMINATE = 10;

	public final static int RM_STATUS_RECEIVE_CREATE_SEQ_REQ = 21;
	public final static int RM_STATUS_RECEIVE_CREATE_SEQ_RESP = 22;
	public final static int RM_STATUS_RECEIVE_SERVICE_REQ = 23;
	public final static int RM_STATUS_RECEIVE_SERVICE_REQ_ACK = 24;
	public final static int RM_STATUS_RECEIVE_SEQ_TERMINATE = 25;

	/**
	 * Reply to Invoke Sequence
	 *
	 */

	public final static int RM_STATUS_RECEIVE_REPLY_CREATE_SEQ_REQ = 26;
	public final static int RM_STATUS_RECEIVE_REPLY_CREATE_SEQ_RESP = 27;
	public final static int RM_STATUS_RECEIVE_REPLY_SERVICE_RESP = 28;
	public final static int RM_STATUS_RECEIVE_REPLY_SERVICE_RESP_ACK = 29;
	public final static int RM_STATUS_RECEIVE_REPLY_SEQ_TERMINATE = 30;


	public final static int RM_STATUS_RESPONSE_CREATE_SEQ_REQ = 41;
	public final static int RM_STATUS_RESPONSE_CREATE_SEQ_RESP = 42;
	public final static int RM_STATUS_RESPONSE_SERVICE_RESP = 43;
	public final static int RM_STATUS_RESPONSE_SERVICE_RESP_ACK = 44;
	public final static int RM_STATUS_RESPONSE_SEQ_TERMINATE = 45;



	/**
	 * Keep tracks of all sequences by the Message IDs associated with them.
	 * Key = Message ID.
	 * Value = WSRMSequenceInfo object
	 */
	private static Hashtable sequencesByMsgId = new Hashtable();

	/**
	 * Keep tracks of all sequences by the Sequence IDs associated with them.
	 * Key = Sequence ID.
	 * Value = WSRMSequenceInfo object
	 */
	private static Hashtable sequencesBySeqId = new Hashtable();

	/**
	 * Maps a WOB number to the first sequence whose CreateSequence Identifier carried it.
	 */
	private static Hashtable sequencesByWobnum = new Hashtable();

	/**
	 * List of all known sequences.
	 */
	private static Vector sequenceInfos = new Vector();

	/**
	 * WOB numbers of sequences that are waiting for a service message.
	 * An entry is removed once a CreateSequence or service request
	 * message carrying that WOB number is processed.
	 */
	private static Vector waitForResponseWOBs = new Vector();

	/**
	 * total # of message types tracked per sequence
	 */
	private static int totalMessageTypes = 6;

	/**
	 * Cleanup time interval = 1 minute.
	 */
	private static long minCleanupInterval = 60000;

	/**
	 * Last time the cleanup method was run.
	 */
	private static long lastCleanupTime = System.currentTimeMillis();

	/**
	 * Action indicates whether to invoke.
	 */
	private boolean m_bInvoke = false;
	private int m_invokeType = -1;

	/**
	 * All the sequence IDs associated with this sequence info.
	 */
	private ArrayList m_seqIds = new ArrayList();

	/**
	 * All the message IDs associated with this sequence info.
	 */
	private ArrayList m_msgIds = new ArrayList();

	/**
	 * An array used to indicate which types of messages are received for a sequence
	 * so far. The index is the message type - 1.
	 */
	private boolean m_incomingMsgRecd[] = new boolean[totalMessageTypes];

	/**
	 * An array used to indicate which types of messages are sent for a sequence
	 * so far. The index is the message type - 1.
	 */
	private boolean m_outgoingMsgRecd[] = new boolean[totalMessageTypes];


	/**
	 * Remember the message ID that this sequence is a reply for.
	 */
	private String m_relatesToMsgId = null;

	/**
	 * The work flow number of a work item in the FileNet P8 engine.
	 */
	private String m_wobNum = null;

	/**
	 * Indicates whether a service response message is expected
	 * for this sequence (request.response operation).
	 */
	private boolean m_bWaitForResponse = false;

	/**
	 * Indicates whether a service request or service response message
	 * was processed for this sequence.
	 */
	private boolean m_serviceMsgReceived = false;

	/**
	 * Indicates if the service message has been performed.
	 */
	private boolean m_servicePerformed = false;

	/**
	 * Indicates if the sequence is terminated.
	 */
	private boolean m_bSeqTerminated = false;

	/**
	 * Indicates whether an acknowledgement message was processed
	 * for this sequence.
	 */
	private boolean m_bAck = false;

	/**
	 * The time when this instance of WSRMSequenceInfo is created.
	 */
	private long m_createTime = 0;

	/**
	 * The time when this instance of WSRMSequenceInfo become obsolete.
	 */
	private long m_obsoleteTime = 0;


	/**
	 * Line break.
	 * This is a cached string to keep the code clean
	 */
	private static String EOL = "\n"; //$NON-NLS-1$

	//------------------------------------------------------------------------------
	// Methods
	//------------------------------------------------------------------------------
	/**
	* Constructor
	*
	* @param cbData WSRMCallbackData object.
	*/
	WSRMSequenceInfo(WSRMCallbackData cbData)
	{
		final String m_method = "ctor"; //$NON-NLS-1$
		logger.entering(m_className, m_method);
		m_createTime = System.currentTimeMillis();

		try {
			// Initialize all types of messages are received to FALSE.
			for (int i = 0 ; i < totalMessageTypes; i++) {
				m_incomingMsgRecd[i] = false;
				m_outgoingMsgRecd[i] = false;
			}

			// setInfo runs before the object is added to sequenceInfos. An exception thrown here
			// is logged and swallowed, which leaves a partly initialised object that is never
			// listed.
			setInfo(cbData);

			// Add the new WSRMSequenceInfo object to the list.
			sequenceInfos.add(this);

			// An incoming CreateSequence starts a receive sequence;
			// anything else belongs to an invoke.
			if (cbData.getMessageType() == 1
				&& cbData.getIncoming()) {
				m_bInvoke = false;
			}
			else {
				m_bInvoke = true;
			}
		}
		catch (Exception ex) {
			logger.throwing(m_className, m_method, ex);
		}
		finally {
			logger.exiting(m_className, m_method);
		}
	}



	/**
	 * Get sequence information from internal table. If not found, create a
	 * new one.
	 *
	 * This method will look for a WSRMSequenceInfo whose stored message ID or
	 * sequence ID matches with the provided message ID or sequence ID from
	 * the callback data.
	 *
	 * If an associated WSRMSequenceInfo can not be found, a new
	 * WSRMSequenceInfo is created and returned.
	 *
	 * @param cbData WSRMCallbackData object.
	 *
	 * @return found or created WSRMSequenceInfo object, or null on error.
	 */
	public static synchronized WSRMSequenceInfo getSequenceInfo(WSRMCallbackData cbData)
	{
		final String m_method = "getSequenceInfo"; //$NON-NLS-1$
		logger.entering(m_className, m_method);

		if (logger.isFinest()) {
			logger.finest(m_className, m_method, "MsgType = " + cbData.getMessageType());
			logger.finest(m_className, m_method, "SeqId = " + cbData.getSequenceId());
			logger.finest(m_className, m_method, "MsgId = " + cbData.getMessageId());
			logger.finest(m_className, m_method, "RelatesToMsgId = " + cbData.getRelatesToMsgId());
		}

		try {
			WSRMSequenceInfo seqInfo = null;
			WSRMSequenceInfo relatesSeqInfo = null;

			// CreateSequence is matched by sequence ID when one is present, otherwise by message
			// ID, so a sequence first recorded under its message ID is found again.
			if (cbData.getMessageType() == 1) {
				// "CreateSequence" message.
				// use the sequence ID if provided. Otherwise, use Message ID.
				if (cbData.getSequenceId() != null) {
					seqInfo = getSequenceInfoBySeqId(cbData.getSequenceId());
				}
				else if (cbData.getMessageId() != null) {
					seqInfo = getSequenceInfoByMsgId(cbData.getMessageId());
				}
			}
			else if (cbData.getMessageType() == 2) {
				// "CreateSequenceResponse" message.
				// Use RelatesTo if exists, followed by MessageId.
				String msgId = cbData.getRelatesToMsgId();
				if (msgId == null) {
					msgId = cbData.getMessageId();
				}

				if (msgId != null) {
					seqInfo = getSequenceInfoByMsgId(msgId);
				}
			}
			else if (cbData.getMessageType() == 4) {
				// Link the sequence of the RelatesTo message ID to this message ID.
				String msgId = cbData.getRelatesToMsgId();
				if (msgId != null) {
					relatesSeqInfo = getSequenceInfoByMsgId(msgId);
					if (relatesSeqInfo != null) {
						relatesSeqInfo.m_relatesToMsgId = cbData.getMessageId();
					}
				}
			}

			// Every message type gets a last-chance lookup by sequence ID before a new record is
			// created.
			if (seqInfo == null	&& cbData.getSequenceId()!= null) {
				seqInfo = getSequenceInfoBySeqId(cbData.getSequenceId());
			}


			// Pruning happens only on the path that creates a new record, so lookups of existing
			// sequences never trigger it.
			if (seqInfo == null) {
				// Clean up first.
				cleanup();

				// Not found. Create new.
				seqInfo = new WSRMSequenceInfo(cbData);

				if (logger.isFinest()) {
					logger.finest(m_className, m_method, "New SeqInfo object. SeqId = " + seqInfo.getSeqIds().get(0));
				}
			} else {
				seqInfo.setInfo(cbData);
			}

			return seqInfo;
		}
		catch (Exception ex) {
			logger.throwing(m_className, m_method, ex);
		}
		finally {
			logger.exiting(m_className, m_method);
		}

		// Reached only when an exception was logged. Callers must handle a null result.
		return null;

	}


	/**
	 * Get sequence information from internal table by message ID.
	 *
	 * @param msgId Message ID, from the RelatesTo portion of the incoming message.
	 *
	 * @return found WSRMSequenceInfo object, or null.
	 */
	public static synchronized WSRMSequenceInfo getSequenceInfoByMsgId(String msgId)
	{
		final String m_method = "getSequenceInfoByMsgId"; //$NON-NLS-1$

		logger.entering(m_className, m_method + "(" + msgId + ")"); //$NON-NLS-1$ //$NON-NLS-2$

		try {
			WSRMSequenceInfo seqInfo = null;

			if (msgId != null) {
				seqInfo = (WSRMSequenceInfo )sequencesByMsgId.get(msgId);
			}

			if (seqInfo == null) {
				if (logger.isFinest()) {
					logger.finest(m_className, m_method, "SeqInfo = null");
				}
			}
			else {
				if (logger.isFinest()) {
					logger.finest(m_className, m_method, "SeqInfo found");
				}
			}

			return seqInfo;
		}
		finally {
			logger.exiting(m_className, m_method);
		}

	}


	/**
	 * Get sequence information from internal table by sequence ID.
	 *
	 * @param seqId Sequence ID, from the Identifier portion of the incoming message.
	 *
	 * @return found WSRMSequenceInfo object, or null.
	 */
	public static synchronized WSRMSequenceInfo getSequenceInfoBySeqId(String seqId)
	{
		final String m_method = "getSequenceInfoBySeqId"; //$NON-NLS-1$

		logger.entering(m_className, m_method + "(" + seqId + ")"); //$NON-NLS-1$ //$NON-NLS-2$

		try {
			WSRMSequenceInfo seqInfo = null;
			Object obj = null;

			if (seqId != null) {
				obj = sequencesBySeqId.get(seqId);

				// The instanceof test also covers null, and any non-WSRMSequenceInfo value is
				// treated as not found.
				if ( (obj != null) && (obj instanceof WSRMSequenceInfo)) {
					seqInfo = (WSRMSequenceInfo)obj;
				}
			}

			if (seqInfo == null) {
				if (logger.isFinest()) {
					logger.finest(m_className, m_method, "SeqInfo = null");
				}
			}
			else {
				if (logger.isFinest()) {
					logger.finest(m_className, m_method, "SeqInfo found");
				}
			}

			return seqInfo;
		}
		finally {
			logger.exiting(m_className, m_method);
		}
	}


	/**
	 * Get sequence information from internal table by the work order number.
	 *
	 * This method will look for a WSRMSequenceInfo whose associated work order
	 * matches the provided value.
	 *
	 * @param wobnum work order number.
	 *
	 * @return found WSRMSequenceInfo object, or null.
	 */
	public static synchronized WSRMSequenceInfo getSequenceInfoByWobnum(String wobnum)
	{
		final String m_method = "getSequenceInfoByWobnum"; //$NON-NLS-1$

		logger.entering(m_className, m_method + "(" + wobnum + ")"); //$NON-NLS-1$ //$NON-NLS-2$

		try {
			WSRMSequenceInfo seqInfo = null;
			Object obj = null;

			if (wobnum != null) {
				obj = sequencesByWobnum.get(wobnum);

				if ( (obj != null) && (obj instanceof WSRMSequenceInfo)) {
					seqInfo = (WSRMSequenceInfo)obj;
				}
			}

			if (seqInfo == null) {
				if (logger.isFinest()) {
					logger.finest(m_className, m_method, "SeqInfo = null");
				}
			}
			else {
				if (logger.isFinest()) {
					logger.finest(m_className, m_method, "SeqInfo found");
				}
			}

			return seqInfo;
		}
		finally {
			logger.exiting(m_className, m_method);
		}
	}


	/**
	 * Removes sequence infos that have been obsolete for longer than the
	 * inactivity timeout. Runs at most once per minCleanupInterval.
	 */
	private static synchronized void cleanup()
	{
		final String m_method = "cleanup"; //$NON-NLS-1$
        long currentTime = System.currentTimeMillis();

		try {
			logger.entering(m_className, m_method);

            // Cleanup is throttled. At most one pass runs per minCleanupInterval (60000 ms), no
            // matter how many sequences are created. Since lastCleanupTime is set at class load,
            // the first pass cannot run until a minute after that.
            if (currentTime - lastCleanupTime > minCleanupInterval) {
            	long inactivityTimeOut = PolicyLoader.getInstance().getInactivityTimeout();

                if (logger.isFinest()) {
					logger.finest(m_className, m_method, "Doing cleanup");
                }
                lastCleanupTime = currentTime;

				WSRMSequenceInfo seqInfo = null;
				Vector seqToRemove = new Vector();
				Object obj = null;
				int i ,j;

				// Build list of obsolete sequences
				for (i = 0; i < sequenceInfos.size(); i++) {
					obj = sequenceInfos.get(i);
					if ( (obj != null) && (obj instanceof WSRMSequenceInfo)) {
						seqInfo = (WSRMSequenceInfo)obj;
						if (seqInfo != null) {
							if (seqInfo.isObsolete() ) {
		               			// Removal needs two intervals. The sequence must first become
		               			// obsolete, then stay so for longer than the policy inactivity
		               			// timeout, measured in milliseconds like currentTimeMillis. For
		               			// example, if it was stamped at t and the timeout is 600000, it is
		               			// removed by the first pass after t+600000.
		               			if (currentTime - seqInfo.m_obsoleteTime > inactivityTimeOut) {
                    		  		seqToRemove.add(seqInfo);
		               			}
							}
						}
					}
				}

				// Remove obsolete sequence info
				String seqId = null, msgId = null;
				ArrayList list;
				for (i = 0; i < seqToRemove.size(); i++) {
					obj = seqToRemove.get(i);
					if ( (obj != null) && (obj instanceof WSRMSequenceInfo)) {
						seqInfo = (WSRMSequenceInfo)obj;

                    	/*
                    	 * Remove from sequenceByMsgId
                    	 */
                    	list = seqInfo.getMsgIds();
                    	for (j = 0; j < list.size(); j++) {
                        	msgId = (String)list.get(j);
                        	if (sequencesByMsgId.get(msgId) != null) {
                            	sequencesByMsgId.remove(msgId);
                        	}
                    	}

                    	/*
                     	* Remove from SequenceBySeqId
                     	*/
                    	list = seqInfo.getSeqIds();
                    	// After this loop, seqId holds element 0, the newest sequence ID, which is
                    	// the one the log line below reports.
                    	for (j = (list.size()-1); j >= 0; j--) {
                        	seqId = (String)list.get(j);
                        	if (sequencesBySeqId.get(seqId) != null) {
                            	sequencesBySeqId.remove(seqId);
                        	}
                    	}

                    	/*
                     	* Remove from SequenceByWobnum
                     	*/
                    	if ((seqInfo.getwobNum() != null) && sequencesByWobnum.get(seqInfo.getwobNum()) == seqInfo) {
                        	sequencesByWobnum.remove(seqInfo.getwobNum());
                    	}

                    	if (sequenceInfos.contains(seqInfo)) {
                        	sequenceInfos.remove(seqInfo);
                    	}

                    	// The ID lists are cleared only after every table entry keyed by them has
                    	// been removed. Clearing them earlier would leave orphan keys in the
                    	// tables.
                    	seqInfo.releaseResources();
                    	seqInfo = null;
                    	if (logger.isFinest()) {
                        	logger.finest(m_className, m_method, "Remove seqInfo" + seqId);
                    	}

                	}	// End if
				}	// end for loop
			}
		}
		finally {
			logger.exiting(m_className, m_method);
		}
	}


	/**
	 * Release resources for this entry.
	 */
	private synchronized void releaseResources()
	{
		m_msgIds.clear();
		m_seqIds.clear();
		m_relatesToMsgId = null;
		m_wobNum = null;
	}


	/**
	 * Set information to the object.
	 *
	 * @param cbData WSRMCallbackData object.
	 */
	private synchronized void setInfo(WSRMCallbackData cbData)
	{
		final String m_method = "setInfo"; //$NON-NLS-1$
		logger.entering(m_className, m_method);

		try {
			String msgId = cbData.getMessageId();
			String seqId = cbData.getSequenceId();
			int msgType = cbData.getMessageType();

			// Message types outside 1..totalMessageTypes are ignored entirely, because the type
			// minus one is used as an index into the two flag arrays and would otherwise go out of
			// bounds. For example, type 6 maps to index 5, and type 7 returns here without
			// recording anything.
			if (msgType < 1 ||
				msgType > totalMessageTypes) {
				return;
			}

			// Don't do anything if the message and sequence ID
			// are already stored and this message type was already recorded.
			if (seqId == null) {
				seqId = msgId;
			}
			// A repeated message is only a no-op when its message ID, its sequence ID and its
			// direction/type flag are all already recorded. A new ID on a known type still falls
			// through, so that ID gets linked to this sequence.
			if ( (m_msgIds.contains(msgId)) &&
				 (m_seqIds.contains(seqId))) {
				if (cbData.getIncoming()) {
					if (m_incomingMsgRecd[msgType-1]) {
						return;
					}
				}
				else {
					if (m_outgoingMsgRecd[msgType-1]) {
						return;
					}
				}
			}


			if (!m_msgIds.contains(msgId)) {
				// New IDs are inserted at the front, so index 0 always holds the most recently
				// added ID. The log lines that print get(0) rely on this.
				m_msgIds.add(0, msgId);
			}
			if (!m_seqIds.contains(seqId)) {
				m_seqIds.add(0, seqId);
			}

			if (cbData.getIncoming()) {
				m_incomingMsgRecd[msgType-1] = true;
			}
			else {
				m_outgoingMsgRecd[msgType-1] = true;
			}

			// Add to declared table.
			if (sequencesByMsgId.get(msgId) == null) {
				sequencesByMsgId.put(msgId, this);
			}
			if (sequencesBySeqId.get(seqId) == null) {
				sequencesBySeqId.put(seqId, this);
			}


			// Process message
			switch (msgType) {
			case 1:
				{
					if (logger.isFinest()) {
						logger.finest(m_className, m_method, "MSG_TYPE_CREATE_SEQUENCE_REQUEST");
					}

					/*
					 * Parse the Identifier for the following information
					 *	wobnum
					 * 	rm
					 */
					java.util.StringTokenizer st = new java.util.StringTokenizer(seqId, "!");
					String token = null;
					while (st.hasMoreTokens()) {
						token = st.nextToken();
						// The length check drops a bare "wobNum:" with no value, so m_wobNum is
						// never set to an empty string from this path.
						if (token.startsWith("wobNum:") && token.length() > "wobNum:".length()) {
							m_wobNum = token.substring("wobNum:".length());
							// Only the first sequence seen for a WOB number is indexed by it.
							if (!sequencesByWobnum.containsKey(m_wobNum)) {
								sequencesByWobnum.put(m_wobNum,this);
							}
						}
						else if (token.startsWith("rm:") && token.length() > "rm:".length()) {
							// Each rm mode maps to an internal status used only as a selector in
							// getSeqStatusMsg. oneWay and request select the Invoke text, reply
							// selects the Reply text, and request.response selects Invoke text
							// with the "waiting for reply" wording. An unknown mode leaves
							// m_invokeType at -1.
							String rmMode = token.substring("rm:".length());
							if (rmMode.compareTo("oneWay") == 0) {
								m_bWaitForResponse = false;
								m_invokeType = RM_STATUS_REQUEST_CREATE_SEQ_REQ;
								
							}
							else if (rmMode.compareTo("request") == 0) {
								m_bWaitForResponse = false;
								m_invokeType = RM_STATUS_REQUEST_SERVICE_REQ;
							}
							else if (rmMode.compareTo("reply") == 0) {
								m_bWaitForResponse = false;
								m_invokeType = RM_STATUS_REQUEST_SERVICE_REQ_ACK;
							}
							else if (rmMode.compareTo("request.response") == 0) {
								m_bWaitForResponse = true;
								m_invokeType = RM_STATUS_REQUEST_CREATE_SEQ_RESP;
							}
						}
					}

					// Once a CreateSequence carries this WOB number, it no longer counts as
					// waiting.
					if (waitForResponseWOBs.contains(m_wobNum)) {
						waitForResponseWOBs.remove(m_wobNum);
					}

					if (logger.isFinest()) {
						logger.finest(m_className, m_method, "Done setInfo");
					}

					// isObsolete is called for its side effect: the first time the sequence
					// qualifies, it stamps m_obsoleteTime, which starts the inactivity clock used
					// by cleanup.
					isObsolete();
				}
				break;
			case 3:
				{
					if (logger.isFinest()) {
						logger.finest(m_className, m_method, "MSG_TYPE_SERVICE_REQUEST");
					}

					String rmAction = cbData.getRMAction();

					/*
					 * Parse the ReliabilityInput for the following information
					 * 	wobnum
					 *	rm
					 */
					if (rmAction != null && rmAction.length() > 0) {
						java.util.StringTokenizer st = new java.util.StringTokenizer(rmAction, "!");
						String token = null;
						while (st.hasMoreTokens()) {
							token = st.nextToken();
							if (token.startsWith("wobNum:") && token.length() > "wobNum:".length()) {
								m_wobNum = token.substring("wobNum:".length());
							}
							else if (token.startsWith("rm:") && token.length() > "rm:".length()) {
								String rmMode = token.substring("rm:".length());
								if (rmMode != null) {
									if (rmMode.compareTo("oneWay") == 0
										|| rmMode.compareTo("reply") == 0) {
										m_bWaitForResponse = false;
									}
									else if (rmMode.compareTo("request.response") == 0) {
										m_bWaitForResponse = true;
									}
								}
							}
						}

						if (waitForResponseWOBs.contains(m_wobNum)) {
							waitForResponseWOBs.remove(m_wobNum);
						}
					} // if rmAction

					// Together with m_bSeqTerminated, this flag is a precondition for the sequence
					// ever becoming obsolete.
					m_serviceMsgReceived = true;

					if (logger.isFinest()) {
						logger.finest(m_className, m_method, "Done setInfo");
					}

					isObsolete();
				}
				break;
			case 4:
				{
					if (logger.isFinest()) {
						logger.finest(m_className, m_method, "MSG_TYPE_SERVICE_RESPONSE");
					}

					// A service response ends the wait, so the sequence can become obsolete
					// without waiting for SYNC_TIMEOUT.
					m_bWaitForResponse = false;
					m_relatesToMsgId = cbData.getRelatesToMsgId();
					m_serviceMsgReceived = true;

					if (logger.isFinest()) {
						logger.finest(m_className, m_method, "Done setInfo");
					}

					isObsolete();
				}
				break;
			case 5:
				{
					if (logger.isFinest()) {
						logger.finest(m_className, m_method, "MSG_TYPE_ACKNOWLEDGEMENT");
					}

					m_bAck = true;

					if (logger.isFinest()) {
						logger.finest(m_className, m_method, "Done setInfo");
					}

					isObsolete();
				}
				break;
			case 6:
				{
					if (logger.isFinest()) {
						logger.finest(m_className, m_method, "MSG_TYPE_TERMINATE_SEQUENCE");
					}

					m_bSeqTerminated = true;

					if (logger.isFinest()) {
						logger.finest(m_className, m_method, "Done setInfo");
					}

					isObsolete();
				}
				break;
			} // end switch
		}
		finally {
			logger.exiting(m_className, m_method);
		}
	}


	/**
	 * Get all message IDs associated with this sequence.
	 *
	 * @return Array list of message IDs.
	 */
	private synchronized ArrayList getMsgIds()
	{
		// This returns the live list, not a copy. The cleanup pass reads it before
		// releaseResources clears it.
		return(m_msgIds);
	}


	/**
	 * Get all sequence IDs associated with this sequence.
	 *
	 * @return Array list of sequence IDs.
	 */
	private synchronized ArrayList getSeqIds()
	{
		return(m_seqIds);
	}


	/**
	 * Get the message ID
	 *
	 * @return message ID
	 */
	public synchronized String getRelatesToMsgId()
	{
		return(m_relatesToMsgId);
	}


	/**
	 * Set work order number associated with this sequence.
	 *
	 * @param wobNum work order number.
	 */
	public synchronized void setWobNum(String wobNum)
	{
		m_wobNum = wobNum;
	}


	/**
	 * Get work order number for this sequence info.
	 * @return The wob number for this sequence info.
	 */
	public synchronized String getwobNum()
	{
		return(m_wobNum);
	}


	/**
	 * Set the acknowledgement flag.
	 *
	 * @param bAck new value of the acknowledgement flag.
	 */
	public synchronized void setAck(boolean bAck)
	{
		m_bAck = bAck;
	}


	/**
	 * Get the acknowledgement flag.
	 *
	 * @return boolean the acknowledgement flag.
	 */
	public  synchronized boolean getAck()
	{
		return(m_bAck);
	}


	/**
	 * Set the synchronous/asynchronous.
	 *
	 * @param bWaitForResponse Whether the web service request is synchronous or asynchronous.
	 */
	public synchronized void setWaitForResponse(boolean bWaitForResponse)
	{
		m_bWaitForResponse = bWaitForResponse;
	}

	/**
	 * Get the synchronous/asynchronous flag set earlier.
	 *
	 * @return bWaitForResponse The synchrounous flag for the sequence.
	 */
	public synchronized boolean getWaitForResponse()
	{
		return(m_bWaitForResponse);
	}

	/**
	 * Set the sequence terminated flag.
	 *
	 * @param bSeqTerminated The flag to indicate whether the sequence is terminated.
	 */
	public synchronized void setSeqTerminated(boolean bSeqTerminated)
	{
		m_bSeqTerminated = bSeqTerminated;
	}


	/**
	 * Return the flag indicating whether the sequence is terminated.
	 *
	 * @return The sequence terminated flag.
	 */
	public synchronized boolean getSeqTerminated()
	{
		return(m_bSeqTerminated);
	}

	/**
	 * Returns current sequence status.
	 *
	 * The sequence status is based on the types of WebService messages sent/received
	 * for this sequence. This method does not differentiate between the type of
	 * invoke operation.
	 *
	 * @return RM_STATUS_xxxxx. See in-line comments for each value.
	 */
	private synchronized int getRequestSeqStatus()
	{

		// Indicates sequence timed out or client received a fault.
		int status = 0; // RM_STATUS_UNKNOWN;

		if (m_outgoingMsgRecd[0]) {
			// indicates a sequence has been established and
			// the client is ready to send appliation message
			status = RM_STATUS_REQUEST_CREATE_SEQ_REQ;

			if (m_incomingMsgRecd[1]) {
				// indicates that the server has received a CreateSequenceRequest
				// from the client
				status = RM_STATUS_REQUEST_CREATE_SEQ_RESP;

				if (m_outgoingMsgRecd[2]) {
					// indicates that a service request message has been sent
					status = RM_STATUS_REQUEST_SERVICE_REQ;

					if (m_incomingMsgRecd[4]) {
						// indicates the server has received the service request
						// and sent an acknowledgement.
						status = RM_STATUS_REQUEST_SERVICE_REQ_ACK;

						if (m_outgoingMsgRecd[5]) {
							// indicates the sequence is terminated.
							status = RM_STATUS_REQUEST_SEQ_TERMINATE;

							if (m_incomingMsgRecd[0]) {
								// indicates the server has established another connection
								// for the reply service message.
								status = RM_STATUS_RESP_CREATE_SEQ_REQ;

								if (m_outgoingMsgRecd[1]) {
									// Have sent back a CreateResponseSequence to the server.
									status = RM_STATUS_RESP_CREATE_SEQ_RESP;
									if (m_incomingMsgRecd[3]) {
										// server sends the reply application message.
										status = RM_STATUS_RESP_SERVICE_RESP;

										if (m_outgoingMsgRecd[4]) {
											// send an Ack back to the server.
											status = RM_STATUS_RESP_SERVICE_RESP_ACK;

											if (m_incomingMsgRecd[5]) {
												//  end of the sequence
												status = RM_STATUS_RESP_SEQ_TERMINATE;
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}


		return status;

	}


	/**
	 * Returns current sequence status of an invoke sequence.
	 *
	 * The sequence status is based on the types of WebService messages sent/received
	 * for this sequence and, for the reply portion, for the sequence found
	 * through m_relatesToMsgId.
	 *
	 * @return RM_STATUS_xxxxx. See in-line comments for each value.
	 */
	private synchronized int getInvokeSeqStatus()
	{
		// Indicates sequence timed out or client received a fault.
		int status = 0; // RM_STATUS_UNKNOWN;

		if (m_outgoingMsgRecd[0]) {
			// indicates a sequence has been established and
			// the client is ready to send appliation message
			status = RM_STATUS_INVOKE_CREATE_SEQ_REQ;

			if (m_incomingMsgRecd[1]) {
				// indicates that the server has received a CreateSequenceRequest
				// from the client
				status = RM_STATUS_INVOKE_CREATE_SEQ_RESP;

				if (m_outgoingMsgRecd[2]) {
					// indicates that a service request message has been sent
					status = RM_STATUS_INVOKE_SERVICE_REQ;

					if (m_incomingMsgRecd[4]) {
						// indicates the server has received the service request
						// and sent an acknowledgement.
						status = RM_STATUS_INVOKE_SERVICE_REQ_ACK;

						if (m_outgoingMsgRecd[5]) {
							// indicates the sequence is terminated.
							status = RM_STATUS_INVOKE_SEQ_TERMINATE;

							/**
							 * The reply portion: now sequence could be found using m_relatesToMsgId
							 */
							if (m_relatesToMsgId != null) {
								WSRMSequenceInfo relatesToSeqInfo = (WSRMSequenceInfo)sequencesByMsgId.get(m_relatesToMsgId);
								if (relatesToSeqInfo != null) {
									boolean[] incomingMsgRecd = relatesToSeqInfo.m_incomingMsgRecd;
									boolean[] outgoingMsgRecd = relatesToSeqInfo.m_outgoingMsgRecd;

									if (incomingMsgRecd[0]) {
										// indicates the server has established another connection
										// for the reply service message.
										status = RM_STATUS_INVOKE_RESP_CREATE_SEQ_REQ;

										if (outgoingMsgRecd[1]) {
											// Have sent back a CreateResponseSequence to the server.
											status = RM_STATUS_INVOKE_RESP_CREATE_SEQ_RESP;
											if (incomingMsgRecd[3]) {
												// server sends the reply application message.
												status = RM_STATUS_INVOKE_RESP_SERVICE_RESP;

												if (outgoingMsgRecd[4]) {
													// send an Ack back to the server.
													status = RM_STATUS_INVOKE_RESP_SERVICE_RESP_ACK;

													if (incomingMsgRecd[5]) {
														//  end of the sequence
														status = RM_STATUS_INVOKE_RESP_SEQ_TERMINATE;
													}
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}


		return status;

	}


	/**
	 * Returns current sequence status of a receive sequence.
	 *
	 * The sequence status is based on the types of WebService messages sent/received
	 * for this sequence.
	 *
	 * @return RM_STATUS_xxxxx. See in-line comments for each value.
	 */
	private synchronized int getReceiveSeqStatus()
	{

		// Indicates sequence timed out or client received a fault.
		int status = 0; // RM_STATUS_UNKNOWN;

		if (m_incomingMsgRecd[0]) {
			// indicates a CreateSequence has been received
			status = RM_STATUS_RECEIVE_CREATE_SEQ_REQ;

			if (m_outgoingMsgRecd[1]) {
				// indicates a CreateSequenceResponse has been sent
				status = RM_STATUS_RECEIVE_CREATE_SEQ_RESP;

				/**
				 * One way operation
				 */
				if (m_incomingMsgRecd[3]) {
					status = RM_STATUS_RESPONSE_SERVICE_RESP;

					if (m_outgoingMsgRecd[4]) {
						status = RM_STATUS_RESPONSE_SERVICE_RESP_ACK;

						if (m_incomingMsgRecd[5]) {
							// indicates the sequence is terminated.
							status = RM_STATUS_RESPONSE_SEQ_TERMINATE;
						}
					}
				}
				/**
				 *  Request / Reply Operation
				 */
				else if (m_incomingMsgRecd[2]) {
					// indicates that a service request message has been received
					status = RM_STATUS_RECEIVE_SERVICE_REQ;

					if (m_outgoingMsgRecd[4]) {
						// indicates an acknowledgement for the service request was sent.
						status = RM_STATUS_RECEIVE_SERVICE_REQ_ACK;

						if (m_incomingMsgRecd[5]) {
							// indicates the sequence is terminated.
							status = RM_STATUS_RECEIVE_SEQ_TERMINATE;

							if (m_outgoingMsgRecd[0]) {
								// indicates another sequence was requested
								// for the reply service message.
								status = RM_STATUS_RECEIVE_REPLY_CREATE_SEQ_REQ;

								if (m_incomingMsgRecd[1]) {
									// CreateSequenceResponse received for the reply sequence.
									status = RM_STATUS_RECEIVE_REPLY_CREATE_SEQ_RESP;

									if (m_outgoingMsgRecd[3]) {
										// the reply application message was sent.
										status = RM_STATUS_RECEIVE_REPLY_SERVICE_RESP;

										if (m_incomingMsgRecd[4]) {
											// Ack for the reply received.
											status = RM_STATUS_RECEIVE_REPLY_SERVICE_RESP_ACK;

											if (m_outgoingMsgRecd[5]) {
												//  end of the sequence
												status = RM_STATUS_RECEIVE_REPLY_SEQ_TERMINATE;
											}
										}
									}
								}
							}
						}
					}
				}

			}
		}

		return status;
	}

	 /**
	 * Returns current sequence status.
	 *
	 * The sequence status is based on the types of WebService messages sent/received
	 * for this sequence.
	 *
	 * @return RM_STATUS_xxxxx.
	 */
	public synchronized int getSeqStatus()
	{
		if (m_bInvoke)
			return (getInvokeSeqStatus());
		else
			return  (getReceiveSeqStatus());
	}


	/**
	 * Return the appropriate message to indicate web service status.
	 *
	 * @return Sequence status text in the format:
	 *         one-way webservice operation invoke - {status of web service message.}
	 */
	public synchronized String getSeqStatusMsg()
	{
		int status = getSeqStatus();
		VWString msg = null;
		String statusMsg = null;
		boolean bSync = false;



		// m_invokeType picks the message template and whether the terminated text mentions a
		// pending reply. The status picks the step text.
		if (m_bInvoke) {
			switch(m_invokeType) {
				// The internal RM_STATUS_REQUEST_* values are used here only as invoke-type
				// selectors set while parsing the rm token.
				case RM_STATUS_REQUEST_CREATE_SEQ_REQ:
					msg = WSRMSequenceInfo.s_invoke_msg;
					break;
				case RM_STATUS_REQUEST_CREATE_SEQ_RESP:
					msg = WSRMSequenceInfo.s_invoke_msg;
					bSync = true;
					break;
				case RM_STATUS_REQUEST_SERVICE_REQ:
					msg = WSRMSequenceInfo.s_invoke_msg;
					bSync= false;
					break;
				case RM_STATUS_REQUEST_SERVICE_REQ_ACK:
					msg = WSRMSequenceInfo.s_reply_msg;
					bSync = false;
					break;
				default:
					msg = WSRMSequenceInfo.s_invoke_msg;
					break;
			}

			// Status 0 and any value without a case leave statusMsg null, and a null result is
			// returned.
			switch(status) {
				case RM_STATUS_INVOKE_CREATE_SEQ_REQ:
					statusMsg = msg.toString(WSRMSequenceInfo.s_invoke_create_sequence);
					break;
				case RM_STATUS_INVOKE_CREATE_SEQ_RESP:
					statusMsg = msg.toString(WSRMSequenceInfo.s_invoke_create_sequence_resp);
					break;
				case RM_STATUS_INVOKE_SERVICE_REQ:
					statusMsg = msg.toString(WSRMSequenceInfo.s_invoke_service_request);
					break;
				case RM_STATUS_INVOKE_SERVICE_REQ_ACK:
					statusMsg = msg.toString(WSRMSequenceInfo.s_invoke_service_request_ack);
					break;
				case RM_STATUS_INVOKE_SEQ_TERMINATE:
					if (bSync) {
						statusMsg = msg.toString(WSRMSequenceInfo.s_invoke_terminated_wiating_for_reply);
					}
					else {
						statusMsg = msg.toString(WSRMSequenceInfo.s_invoke_terminated);
					}
					break;
				case RM_STATUS_INVOKE_RESP_CREATE_SEQ_REQ:
					statusMsg = msg.toString(WSRMSequenceInfo.s_invoke_resp_create_sequence);
					break;
				case RM_STATUS_INVOKE_RESP_CREATE_SEQ_RESP:
					statusMsg = msg.toString(WSRMSequenceInfo.s_invoke_resp_create_sequence_resp);
					break;
				case RM_STATUS_INVOKE_RESP_SERVICE_RESP:
					statusMsg = msg.toString(WSRMSequenceInfo.s_invoke_resp_service_response);
					break;
				case RM_STATUS_INVOKE_RESP_SERVICE_RESP_ACK:
					statusMsg = msg.toString(WSRMSequenceInfo.s_invoke_resp_service_response_ack);
					break;
				case RM_STATUS_INVOKE_RESP_SEQ_TERMINATE:
					statusMsg = msg.toString(WSRMSequenceInfo.s_invoke_resp_terminated);
					break;
				default:
					break;
			}
		}
		else {
			msg = WSRMSequenceInfo.s_receive_msg;

			switch(status) {
				case RM_STATUS_RECEIVE_CREATE_SEQ_REQ:
					statusMsg = WSRMSequenceInfo.s_receive_msg.toString(WSRMSequenceInfo.s_receive_create_sequence);
					break;
				case RM_STATUS_RECEIVE_CREATE_SEQ_RESP:
					statusMsg = WSRMSequenceInfo.s_receive_msg.toString(WSRMSequenceInfo.s_receive_create_sequence_resp);
					break;
				case RM_STATUS_RECEIVE_SERVICE_REQ:
					statusMsg = WSRMSequenceInfo.s_receive_msg.toString(WSRMSequenceInfo.s_receive_service_request);
					break;
				case RM_STATUS_RECEIVE_SERVICE_REQ_ACK:
					statusMsg = WSRMSequenceInfo.s_receive_msg.toString(WSRMSequenceInfo.s_receive_service_request_ack);
					break;
				case RM_STATUS_RECEIVE_SEQ_TERMINATE:
					statusMsg = WSRMSequenceInfo.s_receive_msg.toString(WSRMSequenceInfo.s_receive_terminated);
					break;
				case RM_STATUS_RESPONSE_SERVICE_RESP:
					statusMsg = WSRMSequenceInfo.s_response_msg.toString(WSRMSequenceInfo.s_response_service_response);
					break;
				case RM_STATUS_RESPONSE_SERVICE_RESP_ACK:
					statusMsg = WSRMSequenceInfo.s_response_msg.toString(WSRMSequenceInfo.s_response_service_response_ack);
					break;
				case RM_STATUS_RESPONSE_SEQ_TERMINATE:
					statusMsg = WSRMSequenceInfo.s_response_msg.toString(WSRMSequenceInfo.s_response_terminated);
					break;
				case RM_STATUS_RECEIVE_REPLY_CREATE_SEQ_REQ:
					statusMsg = WSRMSequenceInfo.s_reply_msg.toString(WSRMSequenceInfo.s_reply_create_sequence);
					break;
				case RM_STATUS_RECEIVE_REPLY_CREATE_SEQ_RESP:
					statusMsg = WSRMSequenceInfo.s_reply_msg.toString(WSRMSequenceInfo.s_reply_create_sequence_resp);
					break;
				case RM_STATUS_RECEIVE_REPLY_SERVICE_RESP:
					statusMsg = WSRMSequenceInfo.s_reply_msg.toString(WSRMSequenceInfo.s_reply_service_request);
					break;
				case RM_STATUS_RECEIVE_REPLY_SERVICE_RESP_ACK:
					statusMsg = WSRMSequenceInfo.s_reply_msg.toString(WSRMSequenceInfo.s_reply_service_request_ack);
					break;
				case RM_STATUS_RECEIVE_REPLY_SEQ_TERMINATE:
					statusMsg = WSRMSequenceInfo.s_reply_msg.toString(WSRMSequenceInfo.s_reply_terminate);
					break;
				default:
					break;
			}
		}

			return statusMsg;
	}


	/**
	 * Sets the service request to performed
	 *
	 * @return the previous status of the serviced message
	 */
	public synchronized boolean setServicePerformed()
	{
		// This is a test-and-set: only the first caller gets false. A caller can use that to
		// perform the service once per sequence.
		boolean prevValue = m_servicePerformed;
		m_servicePerformed = true;
		return prevValue;
	}


	/**
	 * Returns true, when we can remove WSRMSequenceInfo from the list
	 * @return boolean indicating if this SeqInfo can be removed from the list
	 */
	public synchronized boolean isObsolete()
	{
		boolean bObsolete = false;

		// Once m_obsoleteTime is stamped the result stays true, even if flags are later changed
		// through the setters.
		if (m_obsoleteTime != 0) {
			bObsolete = true;
		}
		else if (m_bSeqTerminated) {
			if (m_serviceMsgReceived) {
				// A sequence becomes obsolete only after it is terminated and has seen a service
				// message. If it still waits for a response, it also needs SYNC_TIMEOUT
				// milliseconds to have passed since creation, so an unanswered request.response
				// sequence is kept at least that long.
				if(!m_bWaitForResponse || System.currentTimeMillis()-m_createTime > WSRMCallbackData.SYNC_TIMEOUT) {
					bObsolete = true;

					if (logger.isFinest()) {
						logger.finest(m_className, "isObsolete", "Sequence obsolete. SeqId = " + m_seqIds.get(0));
					}

					// If this is the first time  obsoleteTime is set, we set the value
					// to current time.
					if (m_obsoleteTime == 0) {
						m_obsoleteTime = System.currentTimeMillis();
					}
				}
			}
		}
		return bObsolete;
	}


	/**
	 * Display the entire sequence information record for debug.
	 */
	public synchronized void displaySeqInfo()
	{
		final String m_method = "displaySeqInfo"; //$NON-NLS-1$

		StringBuffer info = new StringBuffer(EOL);


		info = info.append("  Sequence Info").append(EOL); //$NON-NLS-1$
		// The status text may be null, which StringBuffer appends as "null".
		info = info.append("  ").append(getSeqStatusMsg()).append(EOL);
		for (int i = 0; i < m_seqIds.size(); i++) {
			info = info.append("    SeqId").append(i).append(") = ").append((m_seqIds.get(i))).append(EOL); //$NON-NLS-1$ //$NON-NLS-2$
		}
		for (int i = 0; i < m_msgIds.size(); i++) {
			info = info.append("    MsgId(").append(i).append(") = ").append((m_msgIds.get(i))).append(EOL); //$NON-NLS-1$ //$NON-NLS-2$
		}
		info = info.append("    relatesToMsgId = ").append(m_relatesToMsgId).append(EOL); //$NON-NLS-1$
		info = info.append("    wobNum = ").append(m_wobNum).append(EOL); //$NON-NLS-1$
		if (m_bInvoke) {
			info = info.append("    Invoke type = ").append(m_invokeType);
		}
		info = info.append("    WaitForResponse = ").append(m_bWaitForResponse).append(EOL);
		info = info.append("    serviceMsgReceived = ").append(m_serviceMsgReceived).append(EOL);
		info = info.append("    Ack = ").append(m_bAck).append(EOL);
		info = info.append("    SeqTerminated = ").append(m_bSeqTerminated).append(EOL);
		info = info.append("    CreateTime = ").append(m_createTime).append(EOL);
		info = info.append("    ObsoleteTime = ").append(m_obsoleteTime).append(EOL);
		if (logger.isFinest()) {
			logger.finest(m_className, m_method, info.toString());
		}
	}


	/**
	 * For each WSRMSequenceInfo in the list, display it's
	 * entire contents.
	 */
	public static synchronized void listAllSeqInfos()
	{
		final String m_method = "listAllSeqInfos"; //$NON-NLS-1$

		logger.entering(m_className, m_method);

		try {
			if (logger.isFinest()) {
				logger.finest(m_className, m_method, "# of sequenceInfos = " + sequenceInfos.size());
			}

			WSRMSequenceInfo seqInfo = null;

			for (int i = 0; i < sequenceInfos.size(); i++) {
				if (logger.isFinest()) {
					logger.finest(m_className, m_method, "sequenceInfo # " + i);
				}
				// Iterates the shared list under the class lock that also guards cleanup and
				// creation.
				seqInfo = (WSRMSequenceInfo)sequenceInfos.get(i);
				seqInfo.displaySeqInfo();
			}

		}
		catch (Exception ex) {
			logger.throwing(m_className, m_method, ex);
		}
		finally {
			logger.exiting(m_className, m_method);
		}
	}


	// Invoke
	public static final VWString s_invoke_msg = new VWString("filenet.ws.listener.axis.rm.WSRMSequenceInfo.s_invoke_msg" , "WSReliable Messaging Invoke - {0}");
	public static final VWString s_reply_msg = new VWString("filenet.ws.listener.axis.rm.WSRMSequenceInfo.s_reply_msg" , "WSReliable Messaging Reply - {0}");

	// Receive
	public static final VWString s_receive_msg = new VWString("filenet.ws.listener.axis.rm.WSRMSequenceInfo.s_receive_msg" , "WSReliable Messaging Receive - {0}");
	public static final VWString s_response_msg = new VWString("filenet.ws.listener.axis.rm.WSRMSequenceInfo.s_response_msg" , "WSReliable Messaging Response - {0}");

	// query / invoke
	public static final String s_invoke_create_sequence = new VWString("filenet.ws.listener.axis.rm.WSRMSequenceInfo.s_invoke_create_sequence" , "Message sent to web service requesting a reliable messaging communication sequence for an Invoke service request.").toString();
	public static final String s_invoke_create_sequence_resp = new VWString("filenet.ws.listener.axis.rm.WSRMSequenceInfo.s_invoke_create_sequence_resp" , "Communication sequence is established for an Invoke service request. The service request message has not yet been sent to the web service.").toString();
	public static final String s_invoke_service_request = new VWString("filenet.ws.listener.axis.rm.WSRMSequenceInfo.s_invoke_service_request" , "Invoke service request was sent to the web service. Waiting for acknowledgement from the web service.").toString();
	public static final String s_invoke_service_request_ack = new VWString("filenet.ws.listener.axis.rm.WSRMSequenceInfo.s_invoke_service_request_ack" , "Message received from the web service acknowledging receipt of the Invoke service request.").toString();
	public static final String s_invoke_terminated = new VWString("filenet.ws.listener.axis.rm.WSRMSequenceInfo.s_invoke_terminated" , "Terminated service request communication sequence.").toString();

	// The following cover the invoke/reply scenarios
	public static final String s_invoke_terminated_wiating_for_reply = new VWString("filenet.ws.listener.axis.rm.WSRMSequenceInfo.s_invoke_terminated_wiating_for_reply" , "Terminated service request communication sequence. Expecting Reply message from web service.").toString();
	public static final String s_invoke_resp_create_sequence = new VWString("filenet.ws.listener.axis.rm.WSRMSequenceInfo.s_invoke_resp_create_sequence" , "Request received from a web service to establish a reliable messaging communication sequence for a Reply message.").toString();
	public static final String s_invoke_resp_create_sequence_resp = new VWString("filenet.ws.listener.axis.rm.WSRMSequenceInfo.s_invoke_resp_create_sequence_resp" , "Communication sequence is established for a Reply message. Waiting for the Reply message.").toString();
	public static final String s_invoke_resp_service_response = new VWString("filenet.ws.listener.axis.rm.WSRMSequenceInfo.s_invoke_resp_service_response" , "Reply message received from the web service.").toString();
	public static final String s_invoke_resp_service_response_ack= new VWString("filenet.ws.listener.axis.rm.WSRMSequenceInfo.s_invoke_resp_service_response_ack" , "Message sent to web service acknowledging receipt of Reply message.").toString();
	public static final String s_invoke_resp_terminated= new VWString("filenet.ws.listener.axis.rm.WSRMSequenceInfo.s_invoke_resp_terminated" , "Terminated reply communication sequecne.").toString();


	// Receive - could be two way with a reply
	public static final String s_receive_create_sequence = new VWString("filenet.ws.listener.axis.rm.WSRMSequenceInfo.s_receive_create_sequence" , "Received sequence communication request. Establishing sequence for Receive.").toString();
	public static final String s_receive_create_sequence_resp = new VWString("filenet.ws.listener.axis.rm.WSRMSequenceInfo.s_receive_create_sequence_resp" , "Receive communication sequence established. Waiting for service request message.").toString();
	public static final String s_receive_service_request = new VWString("filenet.ws.listener.axis.rm.WSRMSequenceInfo.s_receive_service_request" , "Service request message received.").toString();
	public static final String s_receive_service_request_ack = new VWString("filenet.ws.listener.axis.rm.WSRMSequenceInfo.s_receive_service_request_ack" , "Message sent acknowledging receipt of service request.").toString();
	public static final String s_receive_terminated = new VWString("filenet.ws.listener.axis.rm.WSRMSequenceInfo.s_receive_terminated" , "Service request communication sequence terminated").toString();

	// One way
	public static final String s_response_service_response = new VWString("filenet.ws.listener.axis.rm.WSRMSequenceInfo.s_response_service_response" , "Service response message received.").toString();
	public static final String s_response_service_response_ack = new VWString("filenet.ws.listener.axis.rm.WSRMSequenceInfo.s_response_service_response_ack" , "Message sent acknowledging receipt of service response.").toString();
	public static final String s_response_terminated = new VWString("filenet.ws.listener.axis.rm.WSRMSequenceInfo.s_response_terminated" , "Service response communication sequence terminated").toString();

	// For request/response, under receive
	public static final String s_reply_create_sequence = new VWString("filenet.ws.listener.axis.rm.WSRMSequenceInfo.s_reply_create_sequence" , "Establishing a Reply communication sequence.").toString();
	public static final String s_reply_create_sequence_resp = new VWString("filenet.ws.listener.axis.rm.WSRMSequenceInfo.s_reply_create_sequence_resp" , "Reply communication sequence established.").toString();
	public static final String s_reply_service_request = new VWString("filenet.ws.listener.axis.rm.WSRMSequenceInfo.s_reply_service_request" , "Reply message sent.").toString();
	public static final String s_reply_service_request_ack = new VWString("filenet.ws.listener.axis.rm.WSRMSequenceInfo.s_reply_service_request_ack" , "Message acknowledging receipt of reply message.").toString();
	public static final String s_reply_terminate= new VWString("filenet.ws.listener.axis.rm.WSRMSequenceInfo.s_reply_terminate" , "Terminating reply sequence.").toString();

}
