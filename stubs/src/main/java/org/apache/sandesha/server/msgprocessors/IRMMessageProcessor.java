package org.apache.sandesha.server.msgprocessors;

import org.apache.axis.AxisFault;
import org.apache.sandesha.RMMessageContext;

/**
 * Stand-in for the reliable messaging library's message processor.
 */
public interface IRMMessageProcessor
{
	/**
	 * Processes an RM message.
	 * @param ctx the message
	 * @return true when a response was put on the message context
	 * @throws AxisFault
	 */
	public boolean processMessage(RMMessageContext ctx) throws AxisFault;
}
