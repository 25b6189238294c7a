package org.apache.sandesha.ws.rm;

import java.util.Iterator;
import java.util.Vector;

import org.apache.axis.message.MessageElement;
import org.apache.axis.message.SOAPEnvelope;
import org.apache.axis.message.SOAPHeaderElement;

/**
 * Stand-in for the reliable messaging library's RM headers: the WS-RM (2005/02) parts
 * of a SOAP envelope. Sequence, AckRequested and SequenceAcknowledgement are headers;
 * CreateSequence, CreateSequenceResponse and TerminateSequence are body elements.
 */
public class RMHeaders
{
	public static final String NS_RM = "http://schemas.xmlsoap.org/ws/2005/02/rm";

	private Sequence m_sequence;
	private MessageElement m_ackRequest;
	private MessageElement m_sequenceAck;
	private MessageElement m_createSequence;
	private MessageElement m_createSequenceResponse;
	private MessageElement m_terminateSequence;

	/**
	 * The Sequence header of a message.
	 */
	public static class Sequence
	{
		private Identifier m_identifier;
		private long m_messageNumber = -1;
		private boolean m_last;

		public Identifier getIdentifier() { return m_identifier; }
		public long getMessageNumber() { return m_messageNumber; }
		/** Returns a non-null value when the message is the last of its sequence. */
		public Object getLastMessage() { return m_last ? Boolean.TRUE : null; }
	}

	/**
	 * A sequence identifier.
	 */
	public static class Identifier
	{
		private String m_id;
		Identifier(String id) { m_id = id; }
		public String toString() { return m_id; }
	}

	private static MessageElement child(MessageElement e, String name)
	{
		for (Iterator it = e.getChildElements(); it.hasNext(); )
		{
			Object o = it.next();
			if (o instanceof MessageElement && name.equals(((MessageElement) o).getLocalName()))
				return (MessageElement) o;
		}
		return null;
	}

	/**
	 * Reads the RM parts of an envelope.
	 * @param env the envelope
	 * @return this
	 * @throws Exception when the envelope can't be read
	 */
	public RMHeaders fromSOAPEnvelope(SOAPEnvelope env) throws Exception
	{
		if (env == null)
			return this;
		Vector headers = env.getHeaders();
		for (int i = 0; headers != null && i < headers.size(); i++)
		{
			SOAPHeaderElement h = (SOAPHeaderElement) headers.get(i);
			if (!NS_RM.equals(h.getNamespaceURI()))
				continue;
			String name = h.getLocalName();
			if ("Sequence".equals(name))
			{
				m_sequence = new Sequence();
				MessageElement id = child(h, "Identifier");
				if (id != null && id.getValue() != null)
					m_sequence.m_identifier = new Identifier(id.getValue().trim());
				MessageElement n = child(h, "MessageNumber");
				try
				{
					m_sequence.m_messageNumber = n == null ? -1 : Long.parseLong(n.getValue().trim());
				}
				catch (Exception ex)
				{
					m_sequence.m_messageNumber = -1;
				}
				m_sequence.m_last = child(h, "LastMessage") != null;
			}
			else if ("AckRequested".equals(name))
				m_ackRequest = h;
			else if ("SequenceAcknowledgement".equals(name))
				m_sequenceAck = h;
		}
		Vector body = env.getBodyElements();
		for (int i = 0; body != null && i < body.size(); i++)
		{
			MessageElement e = (MessageElement) body.get(i);
			if (!NS_RM.equals(e.getNamespaceURI()))
				continue;
			if ("CreateSequence".equals(e.getLocalName()))
				m_createSequence = e;
			else if ("CreateSequenceResponse".equals(e.getLocalName()))
				m_createSequenceResponse = e;
			else if ("TerminateSequence".equals(e.getLocalName()))
				m_terminateSequence = e;
		}
		return this;
	}

	public Sequence getSequence() { return m_sequence; }
	public Object getAckRequest() { return m_ackRequest; }
	public Object getSequenceAcknowledgement() { return m_sequenceAck; }
	public Object getCreateSequence() { return m_createSequence; }
	public Object getCreateSequenceResponse() { return m_createSequenceResponse; }
	public Object getTerminateSequence() { return m_terminateSequence; }

	/**
	 * Returns the sequence identifier of a CreateSequenceResponse or TerminateSequence.
	 */
	public String getCreateSequenceResponseIdentifier()
	{
		MessageElement id = m_createSequenceResponse == null ? null : child(m_createSequenceResponse, "Identifier");
		return id == null ? null : id.getValue().trim();
	}

	public String getTerminateSequenceIdentifier()
	{
		MessageElement id = m_terminateSequence == null ? null : child(m_terminateSequence, "Identifier");
		return id == null ? null : id.getValue().trim();
	}
}
