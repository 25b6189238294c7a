/*
 * Turns each incoming SOAP request into a live work object in the workflow session. process reads
 * the per-request settings from the Axis MessageContext and routes the request to one of three
 * paths: reply requests go to handleReceiveForReply, non-synchronous requests go to handleReceive,
 * and synchronous requests go to blockForSynchronousReceive, which parks the request thread on its
 * own context. A later reply releases the parked thread through the static
 * checkSynchronousSOAPAction, which runs on a different thread; the two threads share the static
 * BlockContexts table and the context's own monitor. CreateLiveWorkObject is the single point
 * where the session is called, and it retries while results report the d56d0027 marker.
 */
package filenet.ws.listener.axis;

import filenet.vw.api.VWCreateLiveWOResult;
import filenet.vw.api.VWException;
import filenet.vw.api.VWSession;
import filenet.vw.base.VWDebug;
import filenet.vw.base.logging.Logger;
import filenet.ws.api.WSTemplateBase;
import filenet.ws.listener.axis.rm.WSRMCallbackData;
import filenet.ws.listener.axis.rm.WSRMMsgProvider;
import filenet.ws.listener.axis.rm.WSRMSequenceInfo;
import filenet.ws.listener.axis.rm.WSRMUtils;
import filenet.ws.listener.utils.WSListenerProperties;
import filenet.ws.utils.P8BPMSoapActionURI;
import filenet.ws.utils.WSConstants;
import filenet.ws.utils.WSLogger;
import filenet.ws.utils.WSOperationInfoHelper;

import java.net.InetAddress;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import javax.xml.namespace.QName;

import org.apache.axis.AxisFault;
import org.apache.axis.Message;
import org.apache.axis.MessageContext;
import org.w3c.dom.Element;

/**
 * Hands incoming web service requests to the Process Engine by creating live
 * work objects.
 * 
 * Asynchronous operations create a "receive" (or "invoke-reply") live work
 * object and return immediately.
 * 
 * Synchronous operations register their MessageContext in the BlockContexts
 * table, keyed by the SOAP action URI, create the "receive" live work object
 * and then wait on that MessageContext. A later reply request carrying the same
 * SOAP action URI (see checkSynchronousSOAPAction) removes the entry, hands its
 * request message to the blocked context, clears its synchronous flag and
 * notifies it. If no reply arrives within the synchronous timeout, the blocked
 * request removes its own entry and fails with a timeout fault.
 */
public class WSProcessor
{
	/**
	 * These three static accessors each return a fixed literal and play no part in request
	 * handling.
	 */
	public static String _get_FILE_DATE()
	{
		return "$Date:   10 Sep 2008 17:35:00  $";
	}

	public static String
	_get_FILE_AUTHOR()
	{
		return "$Author:   devuser  $";
	}

	public static String
	_get_FILE_REVISION()
	{
		return "$Revision:   1.40  $";
	}

	/**
	 * Set from the context in each process call and then used by the helpers that the same call
	 * reaches, so each request's log lines go to that request's logger.
	 */
	private WSLogger m_wsLogger = null;
	protected static Logger logger = Logger.getLogger("filenet.ws.listener.axis");
	/**
	 * Separate log category used only for the block, release and timeout trace lines of the
	 * synchronous handshake.
	 */
	protected static Logger requestLogger = Logger.getLogger("filenet.ws.listener.http.request");
	protected final static String m_className = "WSProcessor";
	
	private static String EOL = System.getProperty("line.separator","\n");
	/**
	 * Held in milliseconds and shared by every request; getSyncTimeOut may overwrite it once from
	 * the listener properties.
	 */
	protected static int SYNC_TIMEOUT=300*1000; // default to 5 minutes
	/**
	 * Once this is true the property is not read again, so a later change to synchronous.timeout
	 * is ignored until the class is reloaded.
	 */
	protected static boolean SYNC_TIMEOUT_SET=false;
	/**
	 * Compared with the server name carried in a synchronous SOAP action URI, so a reply is
	 * accepted only on the host that parked the request.
	 */
	protected static String HOSTNAME;

	// setup the HOSTNAME at INIT time
	static 
	{
		// Kept as "localhost" when the host-name lookup throws, because the exception is
		// swallowed.
		HOSTNAME = "localhost";
		try {HOSTNAME = InetAddress.getLocalHost().getHostName();}
		catch (Exception ignore) {}
	}

	// tags wrapped around the incoming message when wrapping is enabled
	private static final String BWRAPPER = "<XXXXX>";
	private static final String EWRAPPER = "</XXXXX>";

	// contexts blocked on a synchronous reply, keyed by SOAP action URI
	private static Hashtable BlockContexts = new Hashtable();


	/**
	 * Lazily loads the shared timeout from the listener properties on the first call that supplies
	 * them; any missing property or parse error leaves the current value in place.
	 */
	private static void getSyncTimeOut(MessageContext msgContext)
	{
		if(!SYNC_TIMEOUT_SET)
		{
			try
			{
				// Note: the 'synchronous.timeout' listener property is in seconds
				WSListenerProperties props = (WSListenerProperties)msgContext.getProperty(
									"MC.P8BPM.LISTENERPROPERTIES"
				);
		
				if(props != null)
				{
					String timeOut = props.getProperty("synchronous.timeout");
					if(timeOut != null)
					{
						// A value such as "120" gives 120 * 1000 = 120000 ms; a non-numeric value
						// throws here, is ignored, and leaves the flag false so the next request
						// tries again.
						int nTimeOut = Integer.parseInt(timeOut);
						SYNC_TIMEOUT = nTimeOut*1000; // times a thousand - convert to ms
						SYNC_TIMEOUT_SET = true;
					}
				}
			}catch(Throwable ignore){}
		}
	}
	/**
	 * Gives the wait limit for one request: the RM timeout when the message carries RM headers,
	 * otherwise the shared synchronous timeout.
	 */
	private static int
	getMessageSyncTimeout(MessageContext msgContext)
	{
		getSyncTimeOut(msgContext);
		if(WSRMUtils.hasRMHeaders(msgContext))
			return (int)WSRMUtils.getRMTimeout();
		return SYNC_TIMEOUT;
	}

	////////////////////////////////////////////////////////////////////////
	//  checkSynchronousSOAPAction  //
	////////////////////////////////////////////////////////////////////////
	protected static boolean
	checkSynchronousSOAPAction(P8BPMSoapActionURI soapActionURI, MessageContext msgContext) throws Exception
	{	
		// 
		// An RM sync reply carries the wobnum where the reply is stored in its
		// SOAP action URI. The wobnum is kept aside and stripped from the URI so
		// that the URI matches the one registered by the blocked request.
		//
		String soapActionString = soapActionURI.toStringEx();
		// Built from the full URI, wobnum included, so log lines identify the exact reply even
		// after the wobnum is stripped.
		String m_method = "checkSynchronousSOAPAction:" + soapActionString;
		String rmSyncReplyWobNum = null;
		
		// Only RM replies carry a wobnum, so for other URIs soapActionString is left as it is and
		// must already equal the key the blocked request registered.
		if (soapActionURI.isRM())
		{
			rmSyncReplyWobNum = soapActionURI.getRMWobNum();
			if(logger.isFinest())
				logger.finest(m_className, m_method, "RM sync reply wobnum = " + rmSyncReplyWobNum);
			
			// Remove the wobnum from the URI before using it below.
			P8BPMSoapActionURI soapActionURINoRM = new P8BPMSoapActionURI(soapActionString);
			// Works on a copy parsed from the string, so soapActionURI itself keeps its RM part
			// for the isRM checks that follow.
			soapActionURINoRM.setRM(null);
			soapActionString = soapActionURINoRM.toStringEx();
		}

		////////////////////////////////////////////////////
		// is this a return to synchronous operation??	
		////////////////////////////////////////////////////
		boolean res = false;  
		try
		{
			logger.entering(m_className,m_method);
			// A URI that is not synchronous falls through with res still false, which tells the
			// caller this is not a reply to a parked request.
			if(soapActionURI.isSync())
			{
				if(soapActionURI.getSyncServerName().equals(HOSTNAME))
				{
					// Example: with the 300000 ms default, a reply stamped 400 s ago gives now -
					// then = 400000 > 300000 and fails with the timeout fault before the table is
					// touched.
					long now = (new java.util.Date()).getTime();
					long then = soapActionURI.getSyncTimestamp();

					getSyncTimeOut(msgContext);
					if((now - then) > getMessageSyncTimeout(msgContext))
					{
						// the reply arrived after the synchronous timeout
						throwAxisFaultForSyncOpTimedOut(soapActionString,soapActionURI.getWSDLVersion());
					}

					// If the key is absent, either the blocked request already timed out and
					// removed itself or it was never registered here, and the reply is rejected as
					// orphaned.
					if(BlockContexts.containsKey(soapActionString))
					{
						MessageContext prevMsgContext =null;
						res = true;

						// take the blocked request out of the table
						synchronized (BlockContexts)
						{
							// Removing the entry before notifying means the waiter's timeout
							// cleanup later finds nothing to remove and another reply with the
							// same URI is rejected as orphaned.
							prevMsgContext =
								(MessageContext)BlockContexts.remove(soapActionString);
						}

						// For RM replies, store the sync reply wobnum in the
						// sequence info of the blocked request.
						if (soapActionURI.isRM())
						{				
							// The wobnum is stored on the sequence of the parked request, found
							// through that request's RM callback data, not on the reply's
							// sequence.
							if (rmSyncReplyWobNum != null)
							{
								WSRMCallbackData rmCallbackData = 
									(WSRMCallbackData)prevMsgContext.getProperty(
										"MC.P8BPM.RM.CALLBACK.DATA");
								WSRMSequenceInfo seqInfo = null;
								if(rmCallbackData != null)
								{
									String seqId = rmCallbackData.getSequenceId();
									if (logger.isFinest())
										logger.finest(m_className, m_method, "Setting sync reply wobnum, seqId = " + seqId + ", wobNum = " + rmSyncReplyWobNum);
									seqInfo = WSRMSequenceInfo.getSequenceInfoBySeqId(seqId);
									if(seqInfo != null) 
									{
										seqInfo.setWobNum(rmSyncReplyWobNum);
									}
								}
							}
						}

						// Hand the reply's request message to the blocked context
						// and mark it as no longer synchronous.
						prevMsgContext.setRequestMessage(cloneMessage(msgContext.getRequestMessage()));
						// Clearing this flag is how the woken thread tells a release apart from a
						// timeout, so it must happen before notify.
						prevMsgContext.setProperty("MC.P8BPM.ISSYNC",Boolean.FALSE);

						// wake the blocked request
						synchronized(prevMsgContext)
						{
							if(requestLogger.isFinest())
								requestLogger.finest(m_className,m_method,"RELEASED...");
							// The parked thread holds this monitor while it creates its receive
							// work object and only gives it up inside wait, so this notify cannot
							// land before the wait starts and be lost.
							prevMsgContext.notify();
						}
					}
					else
					{
						if(requestLogger.isFinest())
							requestLogger.finest(m_className,m_method,"Can't find the previously synchonous object!!");
						throwAxisFaultForSyncOrphanedObject(soapActionString,soapActionURI.getWSDLVersion());
					}
				}
				else
				{
					// A synchronous reply addressed to another host is refused outright, because
					// the parked context lives only in that host's memory.
					throw new VWException("filenet.ws.listener.axis.WSProcessor.syncTimeout", "Wrong server name." );
				}
			}
		}
		finally
		{
			if ( logger.isFinest() )
				logger.finest(m_className,m_method,"res=" + new Boolean(res).toString());
			logger.exiting(m_className,m_method);
		}
		// True only when a parked request was found, removed and notified; every other synchronous
		// outcome leaves by an exception.
		return res;
	}

	/**
	 * Returns the same Message object after removing its Content-Length header, so the parked
	 * context and the reply context share it.
	 */
	private static Message
	cloneMessage(Message msg)
 	{
		// the reply goes out re-serialised: the length of the engine's request does not fit it
		msg.getMimeHeaders().removeHeader("Content-Length");
		return msg;
	}

	/**
	 * Wraps the message in the two wrapper tags when the current request enabled wrapping, then
	 * round-trips it through UTF-8 bytes; if the conversion throws, the text from before the round
	 * trip is returned.
	 */
	private String getMsg(String msg)
	{
		String ret = msg;

		if(wrapped) 
			ret = ((new StringBuffer(BWRAPPER)).append(msg).append(EWRAPPER)).toString();

		try
		{
			byte[] b = ret.getBytes("UTF-8");
			return new String(b,"UTF-8");
		}
		catch(Throwable t)
		{
			logger.throwing(m_className, "getMsg", t);
		}

		return ret;
	}

	/**
	 * Per-instance flag that process overwrites on each call from the listener properties; when
	 * those properties are absent it keeps its earlier value.
	 */
	private boolean 
	wrapped = false;

	////////////////////////////////////////////////////////////////
	//	WSProcessor Constructor  //
	////////////////////////////////////////////////////////////////
	public WSProcessor()
	{
	}

	////////////////////////////////////////////////////////////////
	//	WSProcessor process Method  //
	////////////////////////////////////////////////////////////////
	public Element[]
	process(Element[] body) throws Throwable
	{
		String m_method = "process";

		logger.entering(m_className,m_method);
		try
		{		
		  	if(logger.isFinest() && body != null && body.length > 0 && body[0] != null)
		  		logger.finest(m_className,m_method,WSTemplateBase.elementToString(body[0]));

			/////////////////////////////////////////////
			// Before the WebService Runs
			////////////////////////////////////////////
			MessageContext msgContext = MessageContext.getCurrentContext();
			// When Axis has no current context for this thread, the RM message provider is asked
			// to find one from the body elements.
			if(msgContext == null)
				msgContext = WSRMMsgProvider.getMessageContext(body);
	
			// if no message context, throw an exception
			if (msgContext == null)
			{
				throw new VWException("fileent.ws.listener.axis.WSProcessor.process.invalidMsgContext", "Message Context is invalid.");
			}
			
			m_wsLogger = (WSLogger)msgContext.getProperty("MC.P8BPM.WSLOGGER");
			// Once the pivot has passed, no work object is created and the call just returns.
			if(msgContext.getPastPivot())
			{
				if(m_wsLogger != null)m_wsLogger.append("Past Pivot Set.. returning").eoln();
				return null;
			}

			WSListenerProperties props = (WSListenerProperties)msgContext.getProperty("MC.P8BPM.LISTENERPROPERTIES");
			if(props != null)
			{
				// Any property value other than "true", ignoring case, turns wrapping off.
				wrapped = (new Boolean(props.getProperty("filenet.ws.wrapped.message","false"))).booleanValue();
			}

			P8BPMSoapActionURI soapActionURI = 
				(P8BPMSoapActionURI)msgContext.getProperty("MC.P8BPM.SOAPACTIONURI");

			// Reply requests are handled before the ISSYNC flag is read, so a reply is never
			// parked even if that flag is set.
			boolean isReplying = soapActionURI.isReply();
			
			// The reply header is requested only for non-reply requests, so the engine receives a
			// reference that it can use to answer this request.
			String myEndPointReference = 
				getMyEndPointReference(props.getProperty("listener.base.url"),
					(String)msgContext.getProperty("MC.P8BPM.CURRENTPATH"),!isReplying,(String)msgContext.getProperty("MC.P8BPM.REPLYHEADER"));
				
			if(isReplying)
			{
				handleReceiveForReply(msgContext,soapActionURI,myEndPointReference);
				if(m_wsLogger != null)m_wsLogger.append("OK").eoln();
				return null;
			}

			/////////////////////////////
			//	handleReceive
			////////////////////////////
			Boolean blocked = (Boolean)msgContext.getProperty("MC.P8BPM.ISSYNC");
			// A missing flag counts as asynchronous: the receive work object is created and the
			// call returns at once.
			if(blocked == null || !blocked.booleanValue())
			{
				handleReceive(msgContext,soapActionURI,myEndPointReference);
				if(m_wsLogger != null)m_wsLogger.append("OK").eoln();
				return null;
			}
			
			/////////////////////////////
			//	blockForSynchronousReceive
			////////////////////////////
			blockForSynchronousReceive(msgContext,soapActionURI,myEndPointReference);
			// Reached only after a release; a timeout leaves through the fault thrown inside
			// blockForSynchronousReceive.
			return null;	
		}
		catch(Throwable t)
		{
			logger.throwing(m_className,m_method,t);
			if(m_wsLogger != null)m_wsLogger.append("Exception=" + t.getMessage()).eoln();
			// Rethrows the original Throwable unchanged after logging, so Axis sees the fault or
			// exception that the handlers produced.
			throw t;
		}
		finally
		{
			logger.exiting(m_className,m_method);
			if(m_wsLogger != null)m_wsLogger.println("WSProcessor Exits");
		}
	}

	/**
	 * Builds a WS-Addressing 2003 EndPointReference as an XML string whose Address is the base URL
	 * followed directly by the path, with no separator added.
	 */
	private String
	getMyEndPointReference(String baseURL, String path, boolean appendReplyHeader, String replyHeader)
	{
		String endQuote = "\">\n";
		String ws2003ns = "http://schemas.xmlsoap.org/ws/2003/03/addressing";
		String myEndPoint = baseURL + path;
		StringBuffer buf = new StringBuffer("<EndPointReference xmlns=\"");
		buf.append(ws2003ns).append(endQuote);
		buf.append("<Address>").append(myEndPoint).append("</Address>");
		// replyHeader is inserted as raw XML text inside ReferenceProperties and is not escaped.
		if(appendReplyHeader)
		{
			buf.append("<ReferenceProperties>").append(replyHeader).append("</ReferenceProperties>");
		}
		buf.append("</EndPointReference>");
		String s= buf.toString();
		
		if(logger.isFinest())
			logger.finest(m_className,"getMyEndPointReference",s);
		return s;
	}

	/**
	 * Calls the session to create the live work object and retries while the d56d0027 marker shows
	 * up, with up to ten attempts in total. fieldNames is expected to have at least six entries,
	 * because entries 4 and 5 are read for logging.
	 */
	private void CreateLiveWorkObject(VWSession vwSession, String[] fieldNames,Object[] fieldValues, String workflowId) throws VWException
	{
		String m_method = "CreateLiveWorkObject";
		logger.entering(m_className,m_method);
		if(m_wsLogger != null)
		{
			m_wsLogger.append("CreateLiveWorkObject Parameter List:").eoln();
			int nFields = fieldNames == null ? 0 : fieldNames.length;
			for(int i=0;i<nFields;i++)
			{
				m_wsLogger.append("[").append(Integer.toString(i)).append("]=").append(fieldNames[i]).eoln();
			}
			
			int nFieldVals = fieldValues == null ? 0 : fieldValues.length;
			for(int i=0;i<nFieldVals;i++)
			{
				// Values are numbered after the names: with eight names, value 0 is logged as [8],
				// value 1 as [9], and so on.
				m_wsLogger.append("[").append(Integer.toString((nFields+i))).append("]=").append(Logger.asString(fieldValues[i])).eoln();
			}
			m_wsLogger.print(null);
		}
		
		try
		{
			if(vwSession == null) throw new VWException("filenet.ws.listener.axis.WSProcessor.noVWSession", "No VW Session available.");
			if(logger.isFinest() && fieldNames[4] != null)
			{
				m_method = m_method + ": " + fieldNames[4];
				logger.finest(m_className,m_method,"workclass name = " + fieldNames[4]);
			}
			if(logger.isFinest() && fieldNames[5] != null)
				logger.finest(m_className,m_method,"reply wobnum = " + fieldNames[5]);
			
			int retryCount = 0;
			int retries = 10;
			StringBuffer buf = null;

			// retry while the reply object is missing (d56d0027), waiting
			// 3^retryCount seconds between attempts, capped at one minute
			do
			{
				if(retryCount != 0)
				{
					try
					{
						// Back-off grows as 3^retryCount seconds: 3 s, 9 s, 27 s, then 81 s, which
						// is cut to 60 s. Nine waits at most add up to 3+9+27+6*60 = 399 s.
						long interval = (long) (Math.pow(3.0,retryCount) * 1000L);
		               
						if(interval > 60000L) interval = 60000L;
						Thread.sleep (interval);
					} 
					catch (InterruptedException iex) {}
					catch (Exception ex) { VWDebug.logException(ex); }
				}
				buf = new StringBuffer("reply wobnum = " + fieldNames[5]);
				buf.append(EOL);
				
				buf.append(fieldNames[5]).append(", retry ").append(retryCount).append(EOL);

				if ( logger.isFinest() )
					logger.finest(m_className,m_method,buf.toString());

				try
				{
					// The second and third arguments line up with the layout that handleReceive
					// and handleReceiveForReply build: eight fixed names, then six fixed values
					// followed by any correlation-set values.
					VWCreateLiveWOResult[] results = vwSession.createLiveWorkObject(	
						fieldNames, fieldValues,
						workflowId, 92626);

					buf = new StringBuffer();
					if(results != null && results.length > 0)
					{
						String resultString = results[0].toString();
						long errnum  = results[0].getErrorTuple();
						buf.append(", errnum = ").append(errnum).append(", result =").append(resultString).append("\n");

						if ( logger.isFinest() )
							logger.finest(m_className,m_method,buf.toString());
								
						// Any first result without the marker ends the method normally; a result
						// with the marker falls through to the loop test and is tried again.
						if ( resultString.indexOf("d56d0027") == -1 )
						{
							if ( logger.isFinest() )
								logger.finest(m_className,m_method,"Failed!");
							return;
						}
					}
					else
					{
						// An empty or null result array is not treated as an error; the method
						// just returns.
						buf.append(" - No results returned");
						if ( logger.isFinest() )
							logger.finest(m_className,m_method,buf.toString());
						
						return;
					}
				}
            	catch(VWException ex)
            	{
					String msg = ex.getLocalizedMessage();
					// A thrown VWException is retried only when its message contains the marker
					// and attempts remain; on the tenth attempt it is rethrown like any other
					// VWException.
					if(msg.indexOf("d56d0027") != -1)
					{
						// retry... REPLY OBJECT MISSING.
						if(retryCount < (retries-1))
						{
							// continue in a do-while jumps to the ++retryCount test, so the
							// back-off sleep at the top of the loop still runs.
							continue;
						}
					}

					logger.throwing(m_className,m_method,ex);
					throw ex;
            	}
            	catch(Exception e)
            	{
					// Any other exception type is wrapped in a VWException with the original set
					// as its cause, and no retry is made.
					VWException vwex = 
						new VWException("filenet.ws.listener.axis.WSProcessor.failedCreateLiveWorkObject","Faile CreateLiveWorkObject");
					vwex.setCause(e);
				    throw vwex;
            	}
			}
			while(++retryCount < retries);
		}
		finally
		{
			logger.exiting(m_className,m_method);
		}
	}

	////////////////////////////////////////////////////////////////
	//  handleReceiveForReply  //
	////////////////////////////////////////////////////////////////
	private void
	handleReceiveForReply(MessageContext msgContext, P8BPMSoapActionURI soapActionURI, String myEndPointReference) throws Throwable
	{
		String m_method = "handleReceiveForReply:" + soapActionURI.toStringEx();
		logger.entering(m_className,m_method);
		try
		{
			// Marks the work object as "invoke-reply" and fills slot 5 with the reply wobnum taken
			// from the URI, which tells the engine which waiting work object this reply belongs
			// to.
			String fieldNames[] = { 
										"P8-3.0-1", 			
										"invoke-reply",
					   soapActionURI.getPortType(),
				       soapActionURI.getOperation(),	
				       soapActionURI.getWorkClassName(),	
				       soapActionURI.getReplyWobNum(),
					 		soapActionURI.getOnlineId(),
					 		soapActionURI.getMapId()
				};

			boolean bRMMessage = WSRMUtils.hasRMHeaders(msgContext);			
			// need to put the message somewhere for the BPM 
			String msg = getMsg((String)msgContext.getProperty("MC.P8BPM.INMSG"));
			String fault = (String) msgContext.getProperty("MC.P8BPM.FAULT");

			// Fixed value order: sync mode, endpoint reference, message, work class revision,
			// fault text and RM flag; correlation-set values are then appended in the order the
			// helper returns them.
			Vector v = new Vector();
			v.add("0");  						// syncmode
			v.add(myEndPointReference == null ? "" : myEndPointReference);		
			v.add(msg == null ? "" : msg);
			v.add(soapActionURI.getWorkClassRevision());
			v.add( fault == null ? "" : fault);
			// "1" when the message carries RM headers, otherwise "0".
			v.add(bRMMessage ? "1" : "0");
			
			WSOperationInfoHelper opInfoHelper = 
						(WSOperationInfoHelper) msgContext.getProperty("MC.P8BPM.OPINFO.HELPER");
			if (opInfoHelper != null)
			{
				String[] corrSets = opInfoHelper.getWSListenerParamsForCreateLiveWorkObject();
				if(logger.isFinest())
					logger.finest(m_className,m_method,"CorrSet as Strings:" + Logger.asString(corrSets));
				int nCorrSets = corrSets == null ? 0 : corrSets.length;
				for(int i=0;i<nCorrSets;i++)
					v.add(corrSets[i]);
			}
				
			// The value array holds 6 + the number of correlation-set values; when no helper is
			// set it holds exactly 6.
			Object[] fieldValues = v.toArray(new Object[0]); 
			
			// The same "~1" plus engine-version format is used for the workflow id in
			// handleReceive.
			String workflowId = "~1" + soapActionURI.getVWVersion().toString();
			if(logger.isFinest())
				logger.finest(m_className,m_method,"workflowId = " + workflowId);

			CreateLiveWorkObject(	(VWSession)msgContext.getProperty("MC.P8BPM.VWSESSION"),
				fieldNames,
				fieldValues,
				workflowId);
		}
		catch(Throwable t)
		{
			logger.throwing(m_className,m_method,t);
			throw t;
		}
		finally
		{
			logger.exiting(m_className,m_method);
		}
	}

	////////////////////////////////////////////////////////////////
	//  handleReceive  //
	////////////////////////////////////////////////////////////////
	private void
	handleReceive(MessageContext msgContext, P8BPMSoapActionURI soapActionURI, String myEndPointReference) throws Throwable
	{
		String m_method = "handleReceive:" + soapActionURI.toStringEx();
		logger.entering(m_className,m_method);
		try
		{
			// For RM messages the sequence is consulted first, so a request that is sent again
			// does not create a second receive work object.
			boolean bRMMessage = WSRMUtils.hasRMHeaders(msgContext);

			//
			// for RM messages, skip the request if the service
			// has already been performed for it
			//
			if (bRMMessage)
			{
				WSRMSequenceInfo seqInfo = null;
				WSRMCallbackData rmCallbackData = 
					(WSRMCallbackData)msgContext.getProperty(
						"MC.P8BPM.RM.CALLBACK.DATA");
				if(rmCallbackData != null)
				{
					String seqId = rmCallbackData.getSequenceId();
					seqInfo = WSRMSequenceInfo.getSequenceInfoBySeqId(seqId);
					if(seqInfo != null)
					{
						// This call both records and tests the flag: when it returns true the
						// request is skipped without reaching the engine.
						if(seqInfo.setServicePerformed())
						{
							if(logger.isFinest())
								logger.finest(m_className,m_method,"This request has already been done. Skip it!");
							return;
						}
					}
				}
			}
			
			// Set up list of interesting attributes for the receive

			String fieldNames[] = { 
					"P8-3.0-1",
					"receive", 
					soapActionURI.getPortType(),	
				       soapActionURI.getOperation(),	
				       soapActionURI.getWorkClassName(),	
					
				      "", // no reply wobnum here
					soapActionURI.getOnlineId(),
					soapActionURI.getMapId()
				      };

			// need to put the message somewhere for the BPM 
			String msg = getMsg((String)msgContext.getProperty("MC.P8BPM.INMSG"));
			
			Vector v = new Vector();
			v.add("0");  						// syncmode
			// Unlike the reply path, a null endpoint reference is passed on as null, not as an
			// empty string.
			v.add(myEndPointReference);
			v.add(msg == null ? "" : msg);
			v.add(soapActionURI.getWorkClassRevision());
			// A receive never carries a fault, so slot 4 is always empty here.
			v.add("");
			v.add(bRMMessage ? "1" : "0");
			
			WSOperationInfoHelper opInfoHelper = 
					(WSOperationInfoHelper) msgContext.getProperty("MC.P8BPM.OPINFO.HELPER");
			if (opInfoHelper != null)
			{
				String[] corrSets = opInfoHelper.getWSListenerParamsForCreateLiveWorkObject();
				if(logger.isFinest())
					logger.finest(m_className,m_method,"CorrSet as Strings:" + Logger.asString(corrSets));
				int nCorrSets = corrSets == null ? 0 : corrSets.length;
				for(int i=0;i<nCorrSets;i++)
					v.add(corrSets[i]);
			}
			
			Object[] fieldValues = v.toArray(new Object[0]); 

			String workflowId = "~1" + soapActionURI.getVWVersion().toString();
			
			CreateLiveWorkObject(
				(VWSession)msgContext.getProperty("MC.P8BPM.VWSESSION"),
				fieldNames,
				fieldValues,
				workflowId);
		}
		catch(Throwable t)
		{
			logger.throwing(m_className,m_method,t);
			throw t;
		}
		finally
		{
			logger.exiting(m_className,m_method);
		}
	}


	////////////////////////////////////////////////////////////////
	//  blockForSynchronousReceive  //
	////////////////////////////////////////////////////////////////
	private void
	blockForSynchronousReceive(	MessageContext msgContext, P8BPMSoapActionURI soapActionURI,
		String myEndPointReference) throws Throwable
	{
		// The full URI string is the BlockContexts key, and a reply must reproduce it exactly
		// (after its RM wobnum is stripped) to release this thread.
		String newSOAPActionURI = soapActionURI.toStringEx();
		String m_method = "blockForSynchronousReceive:" + newSOAPActionURI;
		try
		{
			logger.entering(m_className,m_method);
			if(m_wsLogger != null)m_wsLogger.append("WSProcessor Synchronous Op Blocking....").eoln();
			////////////////////////////////////////////////////////////////////////
			//	register this context before the receive is created so that the
			//	reply can find it
			////////////////////////////////////////////////////////////////////////
			boolean timedOut = false;
			// Registered before the receive is created, so a reply that comes back quickly can
			// already find this context.
			synchronized(BlockContexts)
			{
				BlockContexts.put(newSOAPActionURI, msgContext);
			}
			
			///////////////////
			//	wait...
			///////////////////
			try
			{
				getSyncTimeOut(msgContext);
				// The monitor is taken before handleReceive so that the releasing notify in
				// checkSynchronousSOAPAction has to wait until wait() has given the monitor up.
				synchronized(msgContext) // this is MY copy of the mutex
				{
					handleReceive(msgContext,soapActionURI,myEndPointReference);
					if(requestLogger.isFinest())
						requestLogger.finest(m_className,m_method,"... WAITING ...");
					// Returns on notify, on timeout or on a spurious wakeup; the ISSYNC check
					// below decides which case it was, rather than the way wait returned.
					msgContext.wait(getMessageSyncTimeout(msgContext));
				}
			}
			// the reply thread notifies us when it has released this request
			catch(InterruptedException e){}
			catch(Throwable t)
			{
				// the receive could not be created, so no reply will claim our entry
				synchronized(BlockContexts)
				{
					// If handleReceive throws, no reply will ever come, so the entry is removed
					// here to keep it from lingering until the timeout.
					BlockContexts.remove(newSOAPActionURI);
				}
				throw t;
			}

			/////////////////////////////////////////////////
			// 	the releasing reply clears the synchronous
			//	flag; if it is still set, we timed out
			////////////////////////////////////////////////
			Boolean stillBlocked = (Boolean)msgContext.getProperty("MC.P8BPM.ISSYNC");
			// Only checkSynchronousSOAPAction sets this flag to FALSE, so a cleared or missing
			// flag means a reply has released this request.
			if(stillBlocked == null || !stillBlocked.booleanValue())
			{
				if(requestLogger.isFinest())
					requestLogger.finest(m_className,m_method,"... FREE AT LAST ...");

				if(m_wsLogger != null)m_wsLogger.append("WSProcessor Synchronous Op Released...").eoln();
	
				///////////////////////////////////////////////////////////////
				// if an RM response has been handled, send the released
				// request message back as the response
				////////////////////////////////////////////////////////////////
				Object obj = msgContext.getProperty("MC.P8BPM.RM.HAS.RESPONSE");			
				// In this case the request message that the reply put into the context is turned
				// into the response and returned directly.
				if (obj != null && obj instanceof Boolean && (Boolean)obj)
				{
					if(logger.isFinest())
						logger.finest(m_className,m_method,"Set response message");
					
					Message msg = msgContext.getRequestMessage();	
					msg.setMessageType(Message.RESPONSE);
					// The same Message object is now both the request and the response of this
					// context.
					msgContext.setResponseMessage(msg);
					
					WSLogger m_wsLogger = (WSLogger)msgContext.getProperty("MC.P8BPM.WSLOGGER");				
					if(m_wsLogger != null)
					{
						StringBuffer buf = SOAPMessageUtils.exploreMessage(msg);
						m_wsLogger.append("Response SOAP Message=" + buf).eoln();
						m_wsLogger.println("PostHandler OK.");
					}									
				}
				else
					msgContext.setProperty("MC.P8BPM.POST.REQUIRED", Boolean.TRUE);

				// On the non-RM release path, MC.P8BPM.POST.REQUIRED has been set to TRUE on the
				// context before this return.
				return;
			}
			if(requestLogger.isFinest())
				requestLogger.finest(m_className,m_method,"... TIMED OUT! ...");
			
			// The entry is still present only when no reply claimed it; a reply that won the race
			// has already removed it.
			synchronized(BlockContexts)
			{
				// drop our entry if no reply claimed it
				if(BlockContexts.containsKey(
		 			newSOAPActionURI))
				{
					BlockContexts.remove(newSOAPActionURI);
				}
			}

			if(m_wsLogger != null)m_wsLogger.println("WSProcessor Synchronous Op TIMED OUT!");
			// The fault description is the full SOAP action URI, so the timed-out request can be
			// identified from the fault.
			throwAxisFaultForSyncOpTimedOut(newSOAPActionURI,soapActionURI.getWSDLVersion());
		}
		finally
		{
			logger.exiting(m_className,m_method);
		}
	}

	/**
	 * Builds an AxisFault whose code and detail element both use the timeout QName for the given
	 * WSDL version, with the description as both fault string and detail text, and always throws
	 * it.
	 */
	protected static void 
	throwAxisFaultForSyncOpTimedOut(String desc,int WSDLVersion) throws AxisFault
	{
		String m_method="throwAxisFaultForSyncOpTimedOut";
		if(logger.isFinest())
			logger.finest(m_className,m_method,desc);
		QName fault = WSConstants.getWSConstants(WSDLVersion).FAULT_SYNC_OP_TIMED_OUT;
		AxisFault retFault = new AxisFault(fault,desc,null,null);
		retFault.addFaultDetail(fault,desc);
		logger.throwing(m_className,m_method,retFault);
		throw retFault;
	}

	/**
	 * Same construction as the timeout fault but with the orphaned-object QName; it is used when a
	 * synchronous reply finds no parked request.
	 */
	protected static void 
	throwAxisFaultForSyncOrphanedObject(String desc,int WSDLVersion) throws AxisFault
	{
		String m_method="throwAxisFaultForSyncOrphanedObject";
		logger.finest(m_className,m_method,desc);
		QName fault = WSConstants.getWSConstants(WSDLVersion).FAULT_SYNC_ORPHANED_OBJECT;
		AxisFault retFault = new AxisFault(fault,desc,null,null);
		retFault.addFaultDetail(fault,desc);
		logger.throwing(m_className,m_method,retFault);
		throw retFault;
	}
}
