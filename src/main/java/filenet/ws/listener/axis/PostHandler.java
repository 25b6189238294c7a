/*
 * When the MC.P8BPM.POST.REQUIRED context flag is true, sends the request message back unchanged
 * as the response, except for RM sequence messages. If a WSLogger is present in the context, the
 * full response is also written to it.
 */
package filenet.ws.listener.axis;

import filenet.vw.base.logging.Logger;
import filenet.ws.listener.axis.rm.WSRMUtils;
import filenet.ws.utils.WSLogger;

import org.apache.axis.AxisFault;
import org.apache.axis.Message;
import org.apache.axis.MessageContext;
import org.apache.axis.handlers.BasicHandler;

public class PostHandler extends BasicHandler
{
	public PostHandler() {
		super();
	}


	public static String _get_FILE_DATE()      {return "$Date:   10 Sep 2008 17:35:32  $";} 
	public static String _get_FILE_AUTHOR()    {return "$Author:   jsmith  $";}
	public static String _get_FILE_REVISION()  {return "$Revision:   1.5  $";}


	protected static Logger logger = Logger.getLogger("filenet.ws.listener.axis");
	
    
    protected static final String m_className = "PostHandler";
    
    public void invoke(MessageContext msgContext) throws AxisFault
    {
    	final String m_method = "invoke";

		try {
			logger.entering(m_className, "invoke");

			Boolean required = (Boolean)msgContext.getProperty("MC.P8BPM.POST.REQUIRED");
			// An absent flag and false both mean skip; the null check comes first so unboxing
			// cannot fail.
			if (required==null || !required) {
				if (logger.isFinest()) logger.finest(m_className, m_method, "No post handling required"); 
		        return;
			}

			boolean bRMMessage = WSRMUtils.isRMSequenceMessage(msgContext);
			if (bRMMessage) {
				if (logger.isFinest()) logger.finest(m_className, m_method, "RM - No post handling required"); 
		        return;
			}


			if (logger.isFinest()) logger.finest(m_className, m_method, "Set response message"); 
			// the request message is returned as the response
			Message msg = msgContext.getRequestMessage();
			// The same Message object is retyped and set as the response, so the request and the
			// response are one object from here on.
			msg.setMessageType(Message.RESPONSE);
			msgContext.setResponseMessage(msg);
			
			WSLogger m_wsLogger = (WSLogger)msgContext.getProperty("MC.P8BPM.WSLOGGER");
	        if (m_wsLogger != null) {
	        	// The message is explored only when a WSLogger is present.
	        	StringBuffer buf = SOAPMessageUtils.exploreMessage(msg);
				m_wsLogger.append("Response SOAP Message=").append(buf).eoln();
	        }

			if (m_wsLogger != null) m_wsLogger.println("PostHandler OK."); 

		} finally {
			logger.exiting(m_className, "invoke");
		}
	}

}
