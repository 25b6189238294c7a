package filenet.ws.listener.axis.rm;

import filenet.vw.base.logging.Logger;

import org.apache.axis.MessageContext;
import org.apache.sandesha.server.DelegateInvokeHandler;

/*
 * Custom implementation of handleInvoke to handle
 * Oneway operations
 */
public class WSDelegateInvokeHandler extends DelegateInvokeHandler{
	// *********************************************
	// * Version Info
	// *********************************************
	/** RCS file creation time. */
	public static String _get_FILE_DATE() { return("$Date:   16 Oct 2006 21:00:22  $"); }

	/** RCS file creator. */
	public static String _get_FILE_AUTHOR() { return("$Author:   devuser  $"); }

	/** RCS file revision number. */
	public static String _get_FILE_REVISION() { return("$Revision:   1.1  $"); }

	// *********************************************
	// * Module Variables
	// *********************************************
	/** Class name for tracing purposes. */
	protected final static String m_className = "WSDelegateInvokeHandler";
	
	/** Logging */
	protected static Logger logger = Logger.getLogger("filenet.ws.listener.axis.rm");
    
	/**
	 * Overrides handleInvoke in order to perform
	 * 'oneway' operations
	 */
	public boolean handleInvoke(MessageContext msgContext) throws Exception{
		String m_method = "handleInvoke";
		boolean bVoid = false;
		logger.entering(m_className, m_method);
		
		try{
			// Call parent handleInvoke
			super.handleInvoke(msgContext);
			// The response marker is optional; a missing or non-Boolean value counts the same as
			// FALSE, so the call is reported as void.
			Object object = msgContext.getProperty("MC.P8BPM.RM.HAS.RESPONSE");
			// Only a Boolean TRUE stored after the parent handler has run selects a non-void
			// result, so the parent call must come first.
			if( object != null && object instanceof Boolean && (Boolean)object == true ){
				bVoid = false;
			}
			else{
				bVoid = true;
			}
			if (logger.isFinest()) logger.finest(m_className, m_method, "bVoid = " + bVoid);			
		}
		finally{
			logger.exiting(m_className, m_method);
		}
		// true means no response is expected (the message is treated as oneway); false means a
		// response was produced.
		return bVoid;
	}
}
