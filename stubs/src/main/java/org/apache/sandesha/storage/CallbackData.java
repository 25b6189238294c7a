package org.apache.sandesha.storage;

/**
 * Stand-in for the reliable messaging library's callback data: what a callback is told
 * of a message (its id, type and sequence).
 */
public class CallbackData
{
	private String m_messageId;
	private int m_messageType;
	private String m_sequenceId;

	public String getMessageId() { return m_messageId; }
	public void setMessageId(String id) { m_messageId = id; }
	public int getMessageType() { return m_messageType; }
	public void setMessageType(int type) { m_messageType = type; }
	public String getSequenceId() { return m_sequenceId; }
	public void setSequenceId(String id) { m_sequenceId = id; }
}
