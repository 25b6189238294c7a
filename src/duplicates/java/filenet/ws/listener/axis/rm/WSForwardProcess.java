/*
 * Forwards the current Axis request to a client listener and blocks the calling thread until
 * another thread marks the message context as forwarded, or until five minutes pass. The target
 * host and port come from listener properties stored in the context; otherwise the default port
 * and a null host are used. Queuing the request and waiting happen under one lock on the context.
 * The thread that finishes the work sets the forwarded flag and then calls notify on that same
 * context, as Request.doneProcessing does.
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

/**
 * Service that forwards the current request to the client listener.
 *
 */
public class WSForwardProcess

 {

   public static String _get_FILE_DATE()   {return "$Date:   16 Oct 2006 21:02:30  $";}
   public static String _get_FILE_AUTHOR() {return "$Author:   jdoe  $";}
   public static String _get_FILE_REVISION() {return "$Revision:   1.4  $";}

   private WSLogger m_wsLogger = null;

   protected static Logger
      logger = Logger.getLogger("filenet.ws.listener.axis.rm");

   protected static final String m_className = "WSForwardProcess";

  /**
   * Forwards the current request to the client listener and waits for the
   * response to be put into the message context.
   */
  public Element[] forward(Element[] xml)
      throws Exception {

       String m_method = "forward";

       logger.entering(m_className, m_method);
       try  {
       MessageContext msgContext = MessageContext.getCurrentContext();

       WSRequestForward reqForward = new WSRequestForward();

       int targetPort = 0;
       String targetHost = null;

       targetPort = Constants.LISTENER_PROPERTY_WSRM_CLIENT_LISTENER_PORT_DEFAULT;

       WSListenerProperties props =
           (WSListenerProperties)msgContext.getProperty("MC.P8BPM.LISTENERPROPERTIES");

       m_wsLogger = (WSLogger)msgContext.getProperty("MC.P8BPM.WSLOGGER");

       if (props != null)  {

           try  {

               targetHost =
                   props.getProperty("filenet.wsrm.client.listener.host");

               // If the port property is missing or not numeric, the exception is swallowed and
               // the default port stays in place. A host read just before it is still kept.
               targetPort =
                   Integer.parseInt(props.getProperty("filenet.wsrm.client.listener.port"));
           }
           catch (Throwable t)  {
           }
       }


       // The request is queued while the monitor is held, so a notify from the processing side
       // cannot arrive before the wait has started.
       synchronized (msgContext)  {

           reqForward.addRequest(msgContext, targetPort, targetHost);
           // wait 5 minutes for notification
           msgContext.wait(5 * 60 * 1000);
       }

       Boolean
          forwarded = (Boolean)msgContext.getProperty("MC.P8BPM.RM.FORWARDED");

       // Once the wait returns, only the flag tells completion apart from a timeout; if it is
       // absent or false, a forward-timed-out fault is thrown.
       if ((forwarded == null) || !forwarded.booleanValue())  {

           // message was not forwarded!

           String
               desc = "Timed out!";

           if (logger.isFinest()) {
               logger.finest(m_className, m_method, desc);
           }

           QName fault =
               WSConstants.getDefaultWSConstants().FAULT_FORWARD_TIMED_OUT;

           AxisFault retFault = new AxisFault(fault, desc, null, null);
           retFault.addFaultDetail(fault, desc);
           logger.throwing(m_className, m_method, retFault);
           throw retFault;
       }

       String s = "Message forwarded to ".concat((targetHost == null
          ? "127.0.0.1" : targetHost)).concat(":").concat(String.valueOf(targetPort));

       if (logger.isFinest()) {
           logger.finest(m_className, m_method, s);
       }

       // The flag is cleared so that a later forward on the same context does not find it already
       // true.
       msgContext.setProperty("MC.P8BPM.RM.FORWARDED", Boolean.valueOf(false));

       if (m_wsLogger != null)  {
           m_wsLogger.append(s).eoln();
       }
     }
     finally  {

       logger.exiting(m_className, m_method);

       if (m_wsLogger != null)  {
           m_wsLogger.println("WSForwardProcess Exits");
       }
     }

     // The reply is carried in the message context's response message, not in this return value.
     return null;
   }
}
