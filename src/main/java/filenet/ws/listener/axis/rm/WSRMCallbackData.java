package filenet.ws.listener.axis.rm;

import java.util.List;

import org.apache.axis.MessageContext;
import org.apache.axis.message.addressing.AddressingHeaders;
import org.apache.axis.message.addressing.RelatesTo;
import org.apache.sandesha.RMMessageContext;
import org.apache.sandesha.storage.CallbackData;

/**
 * What the listener's RM callback is told of a reliable message: besides its id, type
 * and sequence, its action (the SOAP action, and the RM action the caller added after
 * it: "!wobNum:..!rm:.."), the message it relates to, its direction and the connection
 * point (stanza and properties file) of the listener that took it.
 */
public class WSRMCallbackData extends CallbackData
{
	/**
	 * How long (ms) a sequence waits for the response of a synchronous request.
	 */
	public static final long SYNC_TIMEOUT = 300000L;

	private String m_action = null;
	private String m_rmAction = null;
	private String m_relatesToMsgId = null;
	private String m_cpName = null;
	private String m_fullPath = null;
	private boolean m_incoming = false;

	/**
	 * Makes the callback data of an incoming RM message and keeps it in the message
	 * context ("MC.P8BPM.RM.CALLBACK.DATA").
	 * @param rmCtx the RM message
	 * @return WSRMCallbackData
	 */
	public static WSRMCallbackData getIncomingCallbackData(RMMessageContext rmCtx)
	{
		WSRMCallbackData data = new WSRMCallbackData();
		MessageContext msgContext = rmCtx.getMsgContext();
		// Marks data built here as incoming; data made by the default constructor stays outgoing.
		data.m_incoming = true;
		data.setMessageId(rmCtx.getMessageID());
		data.setMessageType(WSRMUtils.getRMMessageType(msgContext));
		data.setSequenceId(rmCtx.getSequenceID());
		AddressingHeaders ah = rmCtx.getAddressingHeaders();
		if (ah != null)
		{
			if (ah.getAction() != null)
			{
				data.m_rmAction = ah.getAction().toString();
				// The SOAP action is the text before "!wobNum:"; for example
				// "urn:op!wobNum:12!rm:x" gives action "urn:op" and keeps the whole string as the
				// RM action.
				int i = data.m_rmAction.indexOf("!wobNum:");
				data.m_action = i >= 0 ? data.m_rmAction.substring(0, i) : data.m_rmAction;
			}
			List relatesTo = ah.getRelatesTo();
			// Only the first RelatesTo entry is used; the others are ignored.
			if (relatesTo != null && !relatesTo.isEmpty() && relatesTo.get(0) != null)
				data.m_relatesToMsgId = ((RelatesTo) relatesTo.get(0)).getURI().toString();
		}
		// cp holds the connection point name at index 0 and its properties file path at index 1;
		// when it is null both fields stay null.
		String[] cp = WSRMUtils.retrieveCPInfo(WSRMUtils.getWSListenerProperties(msgContext));
		if (cp != null)
		{
			data.m_cpName = cp[0];
			data.m_fullPath = cp[1];
		}
		// Kept on the message context so later handlers of the same message can find this data.
		msgContext.setProperty("MC.P8BPM.RM.CALLBACK.DATA", data);
		return data;
	}

	public String getAction() { return m_action; }
	public String getRMAction() { return m_rmAction; }
	public String getRelatesToMsgId() { return m_relatesToMsgId; }
	public String getCPName() { return m_cpName; }
	public String getFullPath() { return m_fullPath; }
	public boolean getIncoming() { return m_incoming; }
}
