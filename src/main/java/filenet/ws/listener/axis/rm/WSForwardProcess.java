/*
 * Forwards the current Axis request to a client listener and blocks the calling thread until the
 * forward is flagged as done or five minutes pass. The target comes from listener properties
 * stored on the message context, falling back to a default port and a null host. The handoff is a
 * WSRequestForward request plus a wait on the context's monitor. Success is read back from the
 * FORWARDED context property, which is then reset.
 */
package filenet.ws.listener.axis.rm;

import filenet.vw.base.logging.Logger;
import filenet.ws.listener.utils.Constants;
import filenet.ws.listener.utils.WSListenerProperties;
import filenet.ws.utils.WSConstants;
import filenet.ws.utils.WSLogger;

import javax.xml.namespace.QName;

import org.apache.axis.AxisFault;
import org.apache.axis.MessageContext;
import org.w3c.dom.Element;

public class WSForwardProcess {
	public static String _get_FILE_DATE() { return("$Date:   16 Oct 2006 21:02:30  $"); }
	public static String _get_FILE_AUTHOR() { return("$Author:   devuser  $"); }
	public static String _get_FILE_REVISION() { return("$Revision:   1.4  $"); }
	
	// ******************************************
	// Module Variables
	//*******************************************
    private WSLogger m_wsLogger = null;

	/** Logging */
	protected static Logger logger = Logger.getLogger("filenet.ws.listener.axis.rm");
	/** Class name for tracing purposes */
	protected final static String m_className = "WSForwardProcess";
	
	/**
	 * Returns null on success. Throws an AxisFault carrying FAULT_FORWARD_TIMED_OUT when the
	 * forward is not confirmed, and an interrupt during the wait propagates as
	 * InterruptedException.
	 */
	public Element[] forward(Element[] xml) throws Exception{
		String m_method = "forward";
		logger.entering(m_className, m_method);
		try{
			MessageContext msgContext = MessageContext.getCurrentContext();
			WSRequestForward reqForward = new WSRequestForward();

			// Get default client listener host/port
			int targetPort = Constants.LISTENER_PROPERTY_WSRM_CLIENT_LISTENER_PORT_DEFAULT;
			String targetHost = null;
			WSListenerProperties props = 
			(WSListenerProperties)msgContext.getProperty("MC.P8BPM.LISTENERPROPERTIES");
			
			m_wsLogger = (WSLogger)msgContext.getProperty("MC.P8BPM.WSLOGGER");
			// Retrieve client listener host/port from listener properties 
			if (props != null){
				// If the host is read but the port is missing or not a number, the host keeps its
				// read value while the port falls back to the default.
				try{
					targetHost = props.getProperty("filenet.wsrm.client.listener.host");
					targetPort = Integer.parseInt(props.getProperty("filenet.wsrm.client.listener.port"));
				}
				catch(Throwable t){
					// keep the defaults
				}
			}
			// The request is queued while holding the context's monitor, and a completing thread
			// needs that monitor to notify, so it cannot notify before this thread is waiting;
			// 300000 ms is five minutes.
			synchronized (msgContext) {
				reqForward.addRequest(msgContext, targetPort, targetHost);
				msgContext.wait(300000);
			}
			// Here a null or FALSE value counts as a timeout. Completion is read only from the
			// FORWARDED property, because wait gives no sign of whether it ended by notify or by
			// timeout.
			Boolean value = (Boolean)msgContext.getProperty("MC.P8BPM.RM.FORWARDED");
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
			// Resetting to FALSE keeps a later forward on the same context from seeing this TRUE.
			msgContext.setProperty("MC.P8BPM.RM.FORWARDED", Boolean.FALSE);	
			if( m_wsLogger != null ){
				m_wsLogger.append(s).eoln();
			}
		}
		finally{
			logger.exiting(m_className, m_method);
			if( m_wsLogger != null ){
				m_wsLogger.println(m_className+" Exits");
			}
		}
		return null;
	}
}
