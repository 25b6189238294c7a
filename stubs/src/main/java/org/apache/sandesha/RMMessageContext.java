package org.apache.sandesha;

import java.util.List;

import org.apache.axis.MessageContext;
import org.apache.axis.message.SOAPEnvelope;
import org.apache.axis.message.addressing.AddressingHeaders;
import org.apache.sandesha.ws.rm.RMHeaders;

/**
 * Stand-in for the reliable messaging library's message context: an Axis message
 * context with its RM and addressing headers and its RM message type (1 CreateSequence,
 * 2 CreateSequenceResponse, 3 request, 4 response, 5 acknowledgement, 6 TerminateSequence).
 */
public class RMMessageContext
{
	private MessageContext m_msgContext;
	private RMHeaders m_rmHeaders;
	private AddressingHeaders m_addressingHeaders;
	private String m_sequenceID;
	private String m_messageID;
	private boolean m_lastMessage;
	private int m_messageType;

	/**
	 * Sets the Axis message context and reads the headers of its request.
	 * @param msgContext the message context
	 * @throws Exception when the request can't be read
	 */
	public void setMsgContext(MessageContext msgContext) throws Exception
	{
		m_msgContext = msgContext;
		SOAPEnvelope env = msgContext.getRequestMessage().getSOAPEnvelope();
		m_rmHeaders = new RMHeaders().fromSOAPEnvelope(env);
		Object ah = msgContext.getProperty("org.apache.axis.message.addressing.REQUEST.HEADERS");
		m_addressingHeaders = ah instanceof AddressingHeaders ? (AddressingHeaders) ah : new AddressingHeaders(env);
		if (m_rmHeaders.getCreateSequence() != null)
			m_messageType = 1;
		else if (m_rmHeaders.getCreateSequenceResponse() != null)
			m_messageType = 2;
		else if (m_rmHeaders.getTerminateSequence() != null)
			m_messageType = 6;
		else if (m_rmHeaders.getSequence() == null && m_rmHeaders.getSequenceAcknowledgement() != null)
			m_messageType = 5;
		else
		{
			List relatesTo = m_addressingHeaders.getRelatesTo();
			m_messageType = relatesTo != null && !relatesTo.isEmpty() ? 4 : 3;
		}
	}

	public MessageContext getMsgContext() { return m_msgContext; }
	public RMHeaders getRMHeaders() { return m_rmHeaders; }
	public AddressingHeaders getAddressingHeaders() { return m_addressingHeaders; }
	public String getSequenceID() { return m_sequenceID; }
	public void setSequenceID(String id) { m_sequenceID = id; }
	public String getMessageID() { return m_messageID; }
	public void setMessageID(String id) { m_messageID = id; }
	public void setLastMessage(boolean last) { m_lastMessage = last; }
	public int getMessageType() { return m_messageType; }
}
