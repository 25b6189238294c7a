package org.apache.sandesha.server.msgprocessors;

import org.apache.axis.AxisFault;
import org.apache.axis.Message;
import org.apache.sandesha.IStorageManager;
import org.apache.sandesha.RMMessageContext;

/**
 * Stand-in for the reliable messaging library's fault processor: answers an RM
 * message with its fault.
 */
public class FaultProcessor
{
	private AxisFault m_fault;

	public FaultProcessor(IStorageManager storage, AxisFault fault)
	{
		m_fault = fault;
	}

	/**
	 * Puts the fault on the message context as its response.
	 * @param ctx the message
	 * @return true (the fault is the response)
	 */
	public boolean sendFault(RMMessageContext ctx)
	{
		ctx.getMsgContext().setResponseMessage(new Message(m_fault));
		return true;
	}
}
