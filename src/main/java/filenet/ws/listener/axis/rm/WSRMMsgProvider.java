package filenet.ws.listener.axis.rm;

import org.apache.axis.MessageContext;
import org.apache.axis.message.SOAPEnvelope;
import org.apache.axis.providers.java.MsgProvider;
import org.w3c.dom.Element;

/**
 * The provider that delivers a reliable message to the service. The delivery may run
 * where the engine has not made the message's context current: the provider keeps the
 * context while the service runs, for getMessageContext.
 */
public class WSRMMsgProvider extends MsgProvider
{
	private static ThreadLocal s_context = new ThreadLocal();

	public void processMessage(MessageContext msgContext, SOAPEnvelope reqEnv, SOAPEnvelope resEnv, Object obj) throws Exception
	{
		// The outer context is saved and put back, so a nested delivery on the same thread does
		// not clear it.
		Object previous = s_context.get();
		s_context.set(msgContext);
		try
		{
			super.processMessage(msgContext, reqEnv, resEnv, obj);
		}
		finally
		{
			s_context.set(previous);
		}
	}

	/**
	 * Returns the message context of the message whose body elements the service was
	 * handed.
	 * @param body the body elements
	 * @return MessageContext, or null outside a delivery
	 */
	public static MessageContext getMessageContext(Element[] body)
	{
		// The body is not read; the context comes from the current thread, so it is found only on
		// the thread running processMessage.
		return (MessageContext) s_context.get();
	}
}
