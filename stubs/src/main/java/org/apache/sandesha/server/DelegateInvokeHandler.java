package org.apache.sandesha.server;

import org.apache.axis.Handler;
import org.apache.axis.MessageContext;

/**
 * Stand-in for the reliable messaging library's invoke handler: hands an RM message
 * that is due for delivery to the service's invoker (a provider).
 */
public class DelegateInvokeHandler
{
	private String m_invoker = "org.apache.axis.providers.java.MsgProvider";

	public void setInvoker(String invokerClass)
	{
		m_invoker = invokerClass;
	}

	/**
	 * Invokes the service.
	 * @param msgContext the message
	 * @return true when the invocation gave no response
	 * @throws Exception when the service fails
	 */
	public boolean handleInvoke(MessageContext msgContext) throws Exception
	{
		Handler invoker = (Handler) Class.forName(m_invoker).newInstance();
		invoker.invoke(msgContext);
		return msgContext.getResponseMessage() == null;
	}
}
