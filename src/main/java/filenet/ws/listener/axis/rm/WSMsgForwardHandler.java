package filenet.ws.listener.axis.rm;

import filenet.vw.base.logging.Logger;
import filenet.ws.listener.utils.Constants;
import filenet.ws.listener.utils.WSListenerProperties;
import filenet.ws.utils.WSConstants;
import filenet.ws.utils.WSLogger;

import java.net.InetAddress;

import javax.servlet.http.HttpServletRequest;
import javax.xml.namespace.QName;

import org.apache.axis.AxisFault;
import org.apache.axis.MessageContext;
import org.apache.axis.handlers.BasicHandler;
import org.apache.axis.transport.http.HTTPConstants;

/**
 * WSMsgForwardHandler. Custom request
 * message handler class that forwards the
 * message to the client listener.
 */
public class WSMsgForwardHandler extends BasicHandler {
	// *********************************************
	// * Version Info
	// *********************************************
	/** RCS file creation time. */
	public static String _get_FILE_DATE() { return("$Date:   16 Oct 2006 21:04:40  $"); }

	/** RCS file creator. */
	public static String _get_FILE_AUTHOR() { return("$Author:   devuser  $"); }

	/** RCS file revision number. */
	public static String _get_FILE_REVISION() { return("$Revision:   1.5  $"); }
	
	// ******************************************
	// Module Variables
	//*******************************************
  private WSLogger m_wsLogger = null;

	/** Logging */
	protected static Logger logger = Logger.getLogger("filenet.ws.listener.axis.rm");
	/** Class name for tracing purposes */
	protected final static String m_className = "WSMsgForwardHandler";
	
	/** Timeout for freeing the thread */
	protected final static long timeout = 10000L;
	
	/**
	 * Forwards the request to the client listener and blocks this thread for at most timeout
	 * (10000 ms). It throws FAULT_FORWARD_TIMED_OUT unless the forwarder has set FORWARDED to TRUE
	 * by then.
	 */
	public void invoke(MessageContext msgContext) throws AxisFault{
		String m_method = "invoke";
		logger.entering(m_className, m_method);
		try{
			WSRequestForward reqForward = new WSRequestForward();

			// Get default client listener host/port
			int targetPort = Constants.LISTENER_PROPERTY_WSRM_CLIENT_LISTENER_PORT_DEFAULT;
			String targetHost = null;
	    
	    //The listener properties are taken from the servlet request attributes
			WSListenerProperties props = null;
	    // Listener properties come from the servlet request attribute, not the message context.
	    // Outside an HTTP servlet transport req is null and the defaults are used.
	    HttpServletRequest req = (HttpServletRequest)msgContext.getProperty(HTTPConstants.MC_HTTP_SERVLETREQUEST);
	    if (req != null) props = (WSListenerProperties)req.getAttribute("P8BPM.wsListenerProperties");

			m_wsLogger = (WSLogger)msgContext.getProperty("MC.P8BPM.WSLOGGER");
			// Retrieve client listener host/port from listener properties 
			if (props != null){
				if (logger.isFinest()) logger.finest(m_className, m_method, "Retrieving targt host and port");
				// If the host property is absent, the host stays null and the port is still read.
				try{
					targetHost = props.getProperty("filenet.wsrm.client.listener.host");
					
					//replace 127.0.0.1 or localhost with the local host name
					if (targetHost != null && (targetHost.equalsIgnoreCase("localhost") || targetHost.equals("127.0.0.1")))
					{
					   // A loopback name is swapped for this machine's host name. If the lookup
					   // fails, the loopback value is kept.
					   try{
					      InetAddress localhost = InetAddress.getLocalHost();
					      targetHost = localhost.getHostName();
					   }
					   catch (Exception e){
					      //do nothing
					   }
					}
					if (logger.isFinest()) 
					   logger.finest(m_className, m_method, "TargetHost = " + targetHost);
					
					// Parsed after the host is set. A bad port keeps the resolved host but falls
					// back to the default port.
					targetPort = Integer.parseInt(props.getProperty("filenet.wsrm.client.listener.port"));
								
					if (logger.isFinest()) logger.finest(m_className, m_method, "TargetPort = " + targetPort);
				}
				catch(Throwable t){
					if (logger.isFinest()) logger.finest(m_className, m_method, "Failed retrieving targt host and port");
				}
			}
			try
			{
   			// addRequest and wait run under the same lock. A notify from the forwarding side is
   			// seen only if it can't slip in between them.
   			synchronized (msgContext) 
   			{
	  			reqForward.addRequest(msgContext, targetPort, targetHost);
	  			//wait up to the timeout for the forwarding to complete
	  			msgContext.wait(timeout);			
			  }
			}catch (InterruptedException ie)
			{
			  //Interrupted while waiting
			  if (logger.isFinest()) logger.finest(m_className, m_method, "Freed by timeout");
			}
			if (logger.isFinest()) logger.finest(m_className, m_method, "Free finally");
			Boolean value = (Boolean)msgContext.getProperty("MC.P8BPM.RM.FORWARDED");
			// As in WSForwardProcess, success here means FORWARDED is TRUE. Null, FALSE and an
			// interrupted wait all lead to the timeout fault.
			if( value == null || !value.booleanValue() ){
				String desc = "Timed out!";
				if (logger.isFinest()) logger.finest(m_className, m_method, desc);
				
				QName fault = WSConstants.getDefaultWSConstants().FAULT_FORWARD_TIMED_OUT;		
				AxisFault retFault = new AxisFault(fault, desc, null, null);
				retFault.addFaultDetail(fault, desc);
				logger.throwing(m_className, m_method, retFault);
				throw retFault;
			}
			String s = "Message forwarded to " + 
			            (targetHost == null ? "127.0.0.1" : targetHost) + ":" + targetPort;
			if (logger.isFinest()) logger.finest(m_className, m_method, s);	
			if( m_wsLogger != null ){
				 m_wsLogger.append(s).eoln();	 		 
			}
		}
		finally{
			logger.exiting(m_className, m_method);
			if( m_wsLogger != null ){
				// Logs the WSForwardProcess name instead of m_className.
				m_wsLogger.println("WSForwardProcess Exits");
			}
		}
	}
}
