/*
 * Decides, for each incoming Axis message, whether it is handled as Web Services Reliable
 * Messaging or as a plain message call. Messages whose WS-Addressing action matches an
 * "ignoreAction" service option, or that carry no RM headers, are logged and passed to
 * MsgProvider. Other messages get a Sandesha storage manager and an RMMessageContext, which is
 * validated, given sequence and message IDs, reported to the static callback and handed to the
 * processor chosen for it. Validation or processing faults go to FaultProcessor; if no fault is
 * sent, the exchange is marked past the pivot with a null response.
 */
package filenet.ws.listener.axis.rm;

import filenet.vw.base.logging.Logger;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.xml.namespace.QName;

import org.apache.axis.AxisFault;
import org.apache.axis.MessageContext;
import org.apache.axis.description.OperationDesc;
import org.apache.axis.description.ServiceDesc;
import org.apache.axis.handlers.soap.SOAPService;
import org.apache.axis.message.MessageElement;
import org.apache.axis.message.SOAPEnvelope;
import org.apache.axis.message.addressing.AddressingHeaders;
import org.apache.axis.providers.java.MsgProvider;
import org.apache.sandesha.IStorageManager;
import org.apache.sandesha.RMMessageContext;
import org.apache.sandesha.SandeshaContext;
import org.apache.sandesha.server.MessageValidator;
import org.apache.sandesha.server.RMMessageProcessorIdentifier;
import org.apache.sandesha.server.msgprocessors.FaultProcessor;
import org.apache.sandesha.server.msgprocessors.IRMMessageProcessor;
import org.apache.sandesha.storage.Callback;
import org.apache.sandesha.storage.CallbackData;
import org.apache.sandesha.ws.rm.RMHeaders;

/**
* <p>
* WSRMProvider is a provider, extended from org.apache.axis.providers.java.MsgProvider,
* that handles Web Services Reliable Messaging (WS-RM) messages on the server side.
* Messages without RM headers, or with an ignorable action, are handled as by MsgProvider.
*
* @see org.apache.axis.providers.java.MsgProvider
*/
public class WSRMProvider extends MsgProvider {
	public static String _get_FILE_DATE() {
		return "$Date:   02 Oct 2008 10:24:00  $";
	}
	public static String _get_FILE_AUTHOR() {
		return "$Author:   jdoe  $";
	}
	public static String _get_FILE_REVISION() {
		return "$Revision:   1.3  $";
	}
	/**
	 * The logger
	*/
	protected static Logger logger = Logger.getLogger("filenet.ws.listener.axis.rm");
	private static final String m_className = "WSRMProvider";
	/**
	 * Defaults to false (server side) and is passed to both SandeshaContext.init and
	 * MessageValidator.validate, so setClient must run before processMessage for a change to take
	 * effect.
	 */
	private boolean client = false;
	/**
	 * Static, so one callback is shared by every provider instance; while it is non-null, each RM
	 * message that gets a processor is reported to it.
	 */
	private static Callback callback = null;
	
	/**
	 * Set the callback object
	 * @param cb Callback
	 */
	public static void setCallback(Callback cb)	
	{		
		callback = cb;
	}

	/**
	 * Remove the callback object
	 */
	public static void removeCallback()
	{		
		callback = null;
	}

	/**
	* Process the message
	*
	* 		RM messages are handled by the RM message processors,
	* 		all other messages are passed to MsgProvider.
	*
	* @param msgContext MessageContext
	* @param reqEnv SOAPEnvelope
	* @param resEnv SOAPEnvelope
	* @param obj 
	*	
	*/	
	public void processMessage(MessageContext msgContext, SOAPEnvelope reqEnv,
                             SOAPEnvelope resEnv, Object obj) throws Exception {
		// Process RM messages only.  Otherwise, we work as a normal provider.

		String m_method = "processMessage";
		logger.entering(m_className, m_method);
		try
		{
			// The ignore check runs first, so a listed action bypasses RM handling even when RM
			// headers are present.
			if( isIgnorableMessage(msgContext) || !WSRMUtils.hasRMHeaders(msgContext)) {
				if(logger.isFinest())
					logger.finest(m_className, m_method, "Pass message to MsgProvider to handle");

				// Show supported operations
				displayOperations(m_className, m_method, msgContext, reqEnv);

				// Normal web service invocation.
				super.processMessage(msgContext, reqEnv, resEnv, obj);
				if(logger.isFinest())
					logger.finest(m_className, m_method, "Returned from MsgProvider.processMessage(...)");
				return;
			}

			if(logger.isFinest())
				logger.finest(m_className, m_method, "a RM Message");

			// An RM Message.
			IStorageManager storageManager = SandeshaContext.init(client);
			storageManager.init();
			RMMessageContext rmMessageContext = new RMMessageContext();
			rmMessageContext.setMsgContext(msgContext);
			try
			{
				// The RM and addressing headers read below come from rmMessageContext, so they are
				// only used once validation has passed.
				MessageValidator.validate(rmMessageContext, client);
			}
			catch(AxisFault af)
			{
				FaultProcessor faultProcessor = new FaultProcessor(storageManager, af);
				// A false result means no fault message was sent, so the exchange is marked past
				// the pivot and left without a response.
				if ( !faultProcessor.sendFault(rmMessageContext) )
				{
					msgContext.setPastPivot(true);
					msgContext.setResponseMessage(null);
				}
				return;
			}

			RMHeaders rmHeaders = rmMessageContext.getRMHeaders();
			AddressingHeaders addrHeaders =
					rmMessageContext.getAddressingHeaders();

			// Messages without a Sequence header, such as sequence control messages, leave the
			// sequence ID unset.
			if (null != rmHeaders.getSequence())
			{
				rmMessageContext.setSequenceID(rmHeaders.getSequence().getIdentifier().toString());

				//if the sequence had a ws-rm LastMessage header
				if (null != rmHeaders.getSequence().getLastMessage())
					rmMessageContext.setLastMessage(true);
			}

			// Without a WS-Addressing MessageID, the current time in milliseconds is used instead;
			// for example, 1223000000000 becomes the ID "1223000000000".
			if (addrHeaders.getMessageID() == null)
				rmMessageContext.setMessageID(new Long(System.currentTimeMillis()).toString());
			else
				rmMessageContext.setMessageID(addrHeaders.getMessageID().toString());

			IRMMessageProcessor rmMessageProcessor = RMMessageProcessorIdentifier.getMessageProcessor(rmMessageContext,
					storageManager);

			if(logger.isFinest())
				logger.finest(m_className, m_method, "Processor className = " +
				 		rmMessageProcessor.getClass().getName());

			// The callback runs before processing, so it sees the message even if the processor
			// later throws a fault.
			if ( callback != null ) 
			{
				CallbackData cbData = getCallbackData(rmMessageContext);
				callback.onIncomingMessage(cbData);
			}
					
			try 
			{
				if(logger.isFinest())
					logger.finest(m_className, m_method, "START Process RM Message");
				// Both outcomes mark the exchange past the pivot; only a false result also clears
				// the response message.
				if(!rmMessageProcessor.processMessage(rmMessageContext)) 
				{
					msgContext.setPastPivot(true);
					if(logger.isFinest())
						logger.finest(m_className, m_method, "Response message set to null");
					msgContext.setResponseMessage(null);
				}
				else msgContext.setPastPivot(true);
				if(logger.isFinest())
					logger.finest(m_className, m_method, "END Process RM Message");
				return;
			}
			catch(AxisFault af)
			{
				FaultProcessor faultProcessor = new FaultProcessor(storageManager, af);
				// A sent fault ends the call here; otherwise the response is cleared below, and
				// control then reaches the finally block.
				if ( faultProcessor.sendFault(rmMessageContext) )
					return;
	
				msgContext.setPastPivot(true);
				msgContext.setResponseMessage(null);
			}
		}
		finally
		{
			// Runs on every path, including the early returns, so each entering call is matched by
			// an exiting call.
			logger.exiting(m_className, m_method);
		}
	}

	/**
	 * Sets the client
	 * @param flag boolean
	 */
	public void setClient(boolean flag)
	{
		client = flag;
	}

	/*
	 * Check if the action should be ignored
	 * 
	 * @param msgContext
	 * 
	 * @return boolean
	 * 
	 * @throws Exception
	 */
	private boolean isIgnorableMessage(MessageContext msgContext) throws Exception {
		String m_method = "isIgnorableMessage";
		boolean result = false;

		// The action is parsed directly from the request envelope rather than taken from the
		// headers that the RM path reads later.
		AddressingHeaders addrH = new AddressingHeaders(msgContext.getRequestMessage()
														.getSOAPEnvelope());
		List lst = getIgnorableActions(msgContext);
		
		if(lst != null && addrH.getAction() != null) {
			Iterator ite = lst.iterator();
			// The loop does not stop at the first match; the result is true if any listed value
			// equals the action string exactly.
			while(ite.hasNext()) {
				String str = (String)ite.next();
				if(str.equals(addrH.getAction().toString())) 
					result = true;
			}
		}

		if(logger.isFinest())
		{
			logger.finest(m_className, m_method, "Action = " + addrH.getAction());
			logger.finest(m_className, m_method, "Message ignored = " + result);
		}
		return result;
	}

	/*
	* Returns a list of the ignorable actions from the deployment descriptor 
	* for RM configuration.
	*
	* @param msgContext MessageContext
	*	
	* @return List
	*/	
	private List getIgnorableActions(MessageContext msgContext) {
		SOAPService soapService = msgContext.getService();
		Hashtable options = soapService.getOptions();
		Iterator ite = options.keySet().iterator();
		List actionList = new ArrayList();
		while(ite.hasNext()) {
			String key = (String)ite.next();
			// Collects the value of every service option whose key starts with "ignoreAction",
			// case-sensitively, so keys such as ignoreAction1 and ignoreActionB both count; the
			// values are later cast to String.
			if(key.regionMatches(0, "ignoreAction", 0, "ignoreAction".length()))
				actionList.add(options.get(key));
		}
		return actionList;
	}

	/*
	* Returns a CallbackData object
	*
	* @param rmMsgContext RMMessageContext
	*	
	* @return CallbackData
	*/
	private CallbackData getCallbackData(RMMessageContext rmMsgContext)
	{
		CallbackData data = null;
		try 
		{
			// Loads WSRMCallbackData first; if that class cannot be found, a plain CallbackData is
			// built with only the message ID, message type and sequence ID.
			Class.forName("filenet.ws.listener.axis.rm.WSRMCallbackData");
			data = WSRMCallbackData.getIncomingCallbackData(rmMsgContext);
		}
		catch ( ClassNotFoundException ex ) 
		{
			data = new CallbackData();
			data.setMessageId(rmMsgContext.getMessageID());
			data.setMessageType(rmMsgContext.getMessageType());
			data.setSequenceId(rmMsgContext.getSequenceID());
		}
		return data;
	}

	/**
	 * Reads the request envelope for the four-argument overload and silently swallows any failure
	 * in doing so.
	 */
	public static void displayOperations(String className,
																			 String method,
																			 MessageContext msgContext)
	{
		try
		{
			SOAPEnvelope reqEnv = msgContext.getRequestMessage().getSOAPEnvelope();
			displayOperations(className, method, msgContext, reqEnv);
		}
		catch(Exception ex)
		{
			return;
		}
	}

	/**
	 * Only logs, at finest level: the current operation, every operation of the service, and the
	 * operation matched by the first body element. An AxisFault is logged and printed but never
	 * rethrown.
	 */
	public static void displayOperations(String className,
																			 String method,
																			 MessageContext msgContext,
																			 SOAPEnvelope reqEnv)
	{
		try
		{
			// Current operation.
			OperationDesc operation = msgContext.getOperation();
	
			if(operation != null)
			{
				displayOperation(className, method, operation);
				if(logger.isFinest())
					logger.finest(className, method, "current operation = " +
							operation.getName());
			}
			else if(logger.isFinest())
				logger.finest(className, method, "NO current operation = ");
	
			SOAPService service = msgContext.getService();
			ServiceDesc serviceDesc = service.getServiceDescription();
	
			ArrayList list = serviceDesc.getOperations();
			Iterator ite = list.iterator();
			while(ite.hasNext())
				displayOperation(className, method, (OperationDesc)(ite.next()));
	
			QName opQName = null;
	
			// Only the first body element is used; for example, a body starting with element echo
			// in namespace urn:x is looked up as QName(urn:x, echo).
			Vector bodyElements = reqEnv.getBodyElements();
			if(bodyElements.size() > 0)
			{
				MessageElement element = (MessageElement)bodyElements.get(0);
				if(element != null)
				{
					opQName =
							new QName(element.getNamespaceURI(),
									element.getLocalName());
					if(logger.isFinest())
					logger.finest(className, method, "opQName namespace = " +
							opQName.getNamespaceURI());
					if(logger.isFinest())
					logger.finest(className, method, "opQName local part = " +
							opQName.getLocalPart());
	
					operation = serviceDesc.getOperationByElementQName(opQName);
					if(operation == null)
					{
						if(logger.isFinest())
							logger.finest(className, method, "opQName operation = null");
					}
					else
					displayOperation(className, method, operation);
				}
			}
		}
		catch(AxisFault ex)
		{
			logger.throwing(className, method, ex);
			ex.printStackTrace();
		}
		finally
		{
			logger.exiting(className, method);
		}
	}

	/**
	 * Catches every exception, such as a missing element QName or method, so that logging cannot
	 * disturb message processing.
	 */
	public static void displayOperation(String className, String method,
			OperationDesc operation)
	{
	if(operation == null)
		return;

	try
	{
		if(logger.isFinest())
		logger.finest(className, method, "Operation name = " +
				operation.getName());
		if(logger.isFinest())
		logger.finest(className, method, "Operation element QName = " +
				operation.getElementQName().toString());

		if(logger.isFinest())
		logger.finest(className, method, "Operation method = " +                    
				operation.getMethod().getName());
	}
	catch(Exception ex)
	{
	}
  }
}
