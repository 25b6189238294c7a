/*
 * Receives Sandesha reliable-messaging callbacks and logs each message. When a sequence
 * acknowledgement arrives, it dispatches the matching work item from the WSRequest(0) queue.
 * getCallbackInstance hands out one shared instance, and each of the three callback methods is
 * synchronized on it, so messages are handled one at a time. Incoming messages are matched to
 * earlier ones by looking up WSRMSequenceInfo through the relates-to message id, and a service
 * response marks the related info as performed and no longer waiting. The two message callbacks
 * log exceptions and do not rethrow them.
 */
package filenet.ws.listener.axis.rm;

import filenet.vw.api.VWException;
import filenet.vw.api.VWQueue;
import filenet.vw.api.VWQueueQuery;
import filenet.vw.api.VWSession;
import filenet.vw.api.VWStepElement;
import filenet.vw.base.logging.Logger;
import filenet.ws.listener.utils.WSListenerProperties;

import org.apache.sandesha.storage.Callback;
import org.apache.sandesha.storage.CallbackData;

/**
* <code>WSRMCallback</code> The  WS-ReliableMessaging Callback class. 
*/
public class WSRMCallback extends Callback{
	// *********************************************
	// * Version Info
	// *********************************************
	/** RCS file creation time. */
	public static String _get_FILE_DATE() { return("$Date:   16 Oct 2006 21:09:02  $"); }

	/** RCS file creator. */
	public static String _get_FILE_AUTHOR() { return("$Author:   devuser  $"); }

	/** RCS file revision number. */
	public static String _get_FILE_REVISION() { return("$Revision:   1.5  $"); }

	// *********************************************
	// * Module Variables
	// *********************************************
	/** Logging */
	protected static Logger logger = Logger.getLogger("filenet.ws.listener.axis.rm");

	/**
	 * Loaded once, from the full path and cpName of the first acknowledgement that reaches the
	 * dispatch step, and reused for all later messages; later cpName values are only passed to
	 * getVWSession.
	 */
	private static WSListenerProperties wsListenerProperties = null;
	private static WSRMCallback rmCallback = null;

	/** Class name for tracing purposes */
	protected final static String m_className = "WSRMCallback";

	/**
	 * Lazily creates the shared instance; the static synchronized lock keeps two concurrent first
	 * calls from creating two instances.
	 */
	public static synchronized WSRMCallback getCallbackInstance()
	{      
		if( rmCallback == null ){
			rmCallback = new WSRMCallback();
		}
		return rmCallback;
	}

	/**
	 * Handles the incoming RM messages.
	 * On a sequence acknowledgement the related work object is dispatched.
	 * @param cbData CallbackData.
	 */
	public synchronized void onIncomingMessage(CallbackData cbData)
	{
		String m_method = "onIncomingMessage";
		logger.entering(m_className, m_method);
		try{

			// The cast requires WSRMCallbackData; any other CallbackData type throws
			// ClassCastException here, which the outer catch only logs.
			displayCallbackData((WSRMCallbackData)cbData);

			int msgType = cbData.getMessageType();
			String cpName = ((WSRMCallbackData)cbData).getCPName();
			String fullPath = ((WSRMCallbackData)cbData).getFullPath();

			if (logger.isFinest()) 
				logger.finest(m_className, m_method, "Received msgType = " + msgType);

			WSRMSequenceInfo seqInfo = WSRMSequenceInfo.getSequenceInfo((WSRMCallbackData)cbData);

			// 5 = sequence acknowledgement, 4 = service response
			if (msgType == 5 || msgType == 4)
			{
				// Messages that relate to no earlier id, or whose related id has no known sequence
				// info, get no processing beyond logging.
				String relatesToMsgId = seqInfo.getRelatesToMsgId();
				if (logger.isFinest()) logger.finest(m_className,m_method,"relatesToMsgId = "+relatesToMsgId);

				if (relatesToMsgId != null)
				{
					WSRMSequenceInfo relatesToSeqInfo = WSRMSequenceInfo.getSequenceInfoByMsgId(relatesToMsgId);
					if (relatesToSeqInfo != null)
					{
						if (msgType == 4)
						{
							relatesToSeqInfo.setWaitForResponse(false);
							relatesToSeqInfo.setServicePerformed();
						}

						if (msgType == 5)
						{
							// The work object number comes from the related message's sequence
							// info first, and from this acknowledgement's own info only when the
							// former has none; with neither, nothing is dispatched.
							String wobNum = relatesToSeqInfo.getwobNum();
							if (wobNum == null)
							   wobNum = seqInfo.getwobNum();

							if (logger.isFinest())
									logger.finest(m_className,m_method,"wobNum = "+wobNum);
							if (wobNum != null)
							{
								try{
									if (wsListenerProperties == null)
									   wsListenerProperties = WSListenerProperties.instanceFromFileName(fullPath, cpName);
									
									VWSession vwSession = wsListenerProperties.getVWSession(cpName);
									
									// The same one-element array is passed as both the first and
									// last index value, so the query matches only the F_WobNum
									// equal to wobNum.
									Object[] wobnumArray = new Object[1];
									wobnumArray[0] = wobNum;
									if (logger.isFinest())logger.finest(m_className,m_method,"Query WSRequest(0) for wob # "+wobNum);
									VWQueue queue = vwSession.getQueue("WSRequest(0)");
									VWQueueQuery query = queue.createQuery("F_WobNum", 
																  wobnumArray, // where 
																  wobnumArray, 
																  97, // query flags
																  null, // subset array
																  null, // timeout
																  5 ); // fetch type
									int count = 0;
									if( query != null ){
										count = query.fetchCount();
										if( logger.isFinest() ) logger.finest(m_className, m_method, "Query count = "+count);
										VWStepElement stepElement = null;
										// Only the first element returned is dispatched, even if
										// fetchCount reports more than one.
										if( count > 0 && query.hasNext() && (stepElement = (VWStepElement)query.next()) != null){
											if (logger.isFinest())logger.finest(m_className, m_method, "Dispatch it!!! wornum = "+wobNum);
											// The step is locked before dispatch; if doDispatch
											// fails, doAbort is called on the locked step before
											// the exception is rethrown to the catch below, which
											// logs it.
											stepElement.doLock(true);
											try{
												stepElement.doDispatch();
											} catch(VWException dispatchEx){
												stepElement.doAbort();
												throw dispatchEx;
											}
										}
									}
								}
								catch(VWException ex){
									// Dispatch failures are logged without rethrowing, so the
									// method still goes on to display the sequence info.
									logger.throwing(m_className, m_method, ex);
								} catch(Exception ex){
									logger.throwing(m_className, m_method, ex);
								}
							}
						}
						relatesToSeqInfo.isObsolete();
					} 
				}
			}
			// Reached for every message type; a null seqInfo throws here and is logged by the
			// outer catch.
			seqInfo.displaySeqInfo();      	   
		}catch(Exception ex)
		{
			logger.throwing(m_className, m_method, ex);
		}
		finally{
			logger.exiting(m_className, m_method);
		}
	}


	/**  
	 * <code>onOutgoingMessage</code> Logs the outgoing RM message
	 * and its sequence info.
	 *
	 * @param cbData Instance of the <code>CallbackData</code>
	 */
	public synchronized void onOutgoingMessage(CallbackData cbData)
	{
		String method = "onOutgoingMessage";
		logger.entering(m_className, method);
		try
		{
			// This method only logs; it dispatches and marks nothing.
			displayCallbackData((WSRMCallbackData)cbData);
			int msgType = cbData.getMessageType();
			if (logger.isFinest()) logger.finest(m_className, method, "Sent msgType = "+msgType);

			WSRMSequenceInfo seqInfo = WSRMSequenceInfo.getSequenceInfo((WSRMCallbackData)cbData);
			seqInfo.displaySeqInfo();      	   
		}catch(Exception ex)
		{
			logger.throwing(m_className, method, ex);
		}
		finally{
			logger.exiting(m_className, method);
		}

	}

	/**
	 * Called on errors in the RM messages.
	 * @param exp Instance of the <code>Exception</code>
	 */
	public synchronized void onError(Exception exp)
	{         
		String message = "Error Occured During the Interop Test";
		if(exp.getMessage() != null){
			message = exp.getMessage();
		}
	}

	/**
	 * <code>displayCallbackData</code> Display the contents of the WSRMCallbackData
	 * Method will be called by the onIncomingMessage and onOutgoingMessage to
	 * display the contents of the WSRMCallbackData generated for the message.
	 *
	 * @param cbData Instance of the <code>WSRMCallbackData</code>
	 */
	private void displayCallbackData(WSRMCallbackData cbData)
	{
		String method = "displayCallbackData";
		int type = cbData.getMessageType();
		String msgType = null;
		// Types outside 1 to 6 leave msgType null, which the log shows as the text null.
		switch (type)
		{
		case 1:
			msgType = "Create Sequence";
			break;
		case 2:
			msgType = "Create Sequence Response";
			break;
		case 3:
			msgType = "Service Request";
			break;
		case 4:
			msgType = "Service Response";
			break;
		case 5:
			msgType = "Sequence Acknowledgement";
			break;
		case 6:
			msgType = "Terminate Sequence";
			break;
		}

		final String EOL = "\n";
		StringBuffer info = new StringBuffer(EOL);
		info = info.append("  msgType = ").append(msgType).append(EOL);
		info = info.append("    Message type : " + cbData.getMessageType()).append(EOL);
		// All parts are built even when finest logging is off, since the level is checked only at
		// the end.
		if (cbData.getIncoming())
			info = info.append("    Incoming");
		else
			info = info.append("    Outgoing");
		info.append(EOL);
		info = info.append("    Message Id : " + cbData.getMessageId()).append(EOL);
		info = info.append("    Sequence Id : " + cbData.getSequenceId()).append(EOL);
		info = info.append("    Related Message Id : " + cbData.getRelatesToMsgId()).append(EOL);
		info = info.append("    Action : " + cbData.getAction()).append(EOL);
		info = info.append("    rmAction : " + cbData.getRMAction()).append(EOL);
		info = info.append("    cpName : " + cbData.getCPName()).append(EOL);
		info = info.append("    fullPath : " + cbData.getFullPath()).append(EOL);

		if (logger.isFinest()) logger.finest(m_className, method, info.toString());
	}
  
}
