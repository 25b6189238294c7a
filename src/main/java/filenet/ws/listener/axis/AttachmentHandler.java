/*
 * Strips attachments from incoming SOAP requests before the pivot, either storing them in a
 * library folder named by the SOAPAction or discarding them. invoke filters out post-pivot calls
 * and RM sequence messages, then hands off to processAttachment. processAttachment obtains a
 * static IWSAttSession shared by every instance; getWSAttSession builds it lazily from the
 * listener properties in the message context. The message text left after storing or removing the
 * attachments is placed in the MC.P8BPM.INMSG context property. All errors in this work are logged
 * and swallowed, so the request always continues.
 */
package filenet.ws.listener.axis;

import filenet.vw.base.VWString;
import filenet.vw.base.logging.Logger;
import filenet.ws.listener.axis.rm.WSRMUtils;
import filenet.ws.listener.utils.WSListenerProperties;
import filenet.ws.utils.P8BPMSoapActionURI;
import filenet.ws.utils.WSLogger;
import filenet.ws.utils.att.AttachmentHelper;
import filenet.ws.utils.att.IWSAttSaver;
import filenet.ws.utils.att.IWSAttSession;

import java.io.File;

import javax.xml.soap.SOAPMessage;

import org.apache.axis.AxisFault;
import org.apache.axis.MessageContext;
import org.apache.axis.handlers.BasicHandler;

public class AttachmentHandler extends BasicHandler
{
	public AttachmentHandler() {
		super();
	}


	public static String _get_FILE_DATE()      {return "$Date:   10 Sep 2008 17:33:46  $";} 
	public static String _get_FILE_AUTHOR()    {return "$Author:   jsmith  $";}
	public static String _get_FILE_REVISION()  {return "$Revision:   1.11  $";}


	protected static Logger logger = Logger.getLogger("filenet.ws.listener.axis");
	
    
    protected static final String m_className = "AttachmentHandler";
    
    public void invoke(MessageContext msgContext) throws AxisFault
    {
    	final String m_method = "invoke";

        // Past the pivot the handler is on the response path, and attachments are handled only on
        // the request side.
        if (msgContext.getPastPivot()) {
        	return;
        }
		logger.entering(m_className, "invoke");
		try {
			// RM sequence messages are left untouched
			boolean bRMMessage = WSRMUtils.isRMSequenceMessage(msgContext);
			if (bRMMessage) return;

			// processAttachment catches every Throwable itself, so attachment work never makes
			// invoke throw.
			processAttachment(msgContext);
		}
		finally {
			logger.exiting(m_className, "invoke");
		}
	}
    
    
	/**
	 * Returns the WcmApiConfig.properties given the P8BPMListener.properties
	 */
	private static File getP8ConfigFile(String configFilePath) {
		try {
			final String m_method = "getP8ConfigFile";
			// A null path yields a null config file, which is then passed on to setCredentials.
			if (configFilePath == null) {
				return null;
			}
			File configFile = new File(configFilePath);
			File parentDir = configFile.getParentFile();
			// The config file is looked for next to the listener properties file, so
			// /opt/cfg/P8BPMListener.properties leads to /opt/cfg/WcmApiConfig.properties. A bare
			// file name has no parent directory, and the resulting exception is caught, giving
			// null.
			String myFile = parentDir.getCanonicalPath() + File.separator + 
							"WcmApiConfig.properties";
			File thisFile = new File(myFile);
			if (thisFile.exists()) {
				if (logger.isFinest()) logger.finest(m_className, m_method, "Use: "+myFile);
				return thisFile;
			}
			else {
				if (logger.isFinest()) logger.finest(m_className, m_method, "Not Exists: "+myFile);
			}
		}
		catch (Throwable t) {
		}

		return null;
	}
	
	
    // global singleton instance of all-purpose WSAttSession
    private static IWSAttSession m_gWSAttSession = null;
    
    /** all purpose (1 per all listeners) WSAtt session and attachment persister */
    private static void getWSAttSession(MessageContext msgContext)
    {
		// It stays null when the properties or the user name are missing, so the next request with
		// attachments tries to build it again.
		if (m_gWSAttSession == null) {
			try{
		        WSListenerProperties props = (WSListenerProperties)msgContext.getProperty("MC.P8BPM.LISTENERPROPERTIES");
		        if (props != null) {
		        	props.refresh();
		        	String username = props.getUserName();
					String password = props.getPassword();
					String configFile = props.getFullPath();	// P8BPMListener.properties instance
					if (username != null) {
						// The att.handler property can name another IWSAttSession implementation;
						// Class.newInstance needs an accessible no-argument constructor.
						String handlerClassName = props.getProperty("att.handler"); 
						if (handlerClassName == null) {
							// default
							handlerClassName = "filenet.vw.idm.trident.WSSession";
						}
						Class handlerClass = Class.forName(handlerClassName);
	       				m_gWSAttSession = (IWSAttSession) handlerClass.newInstance();
						m_gWSAttSession.setCredentials(username, password, getP8ConfigFile(configFile));
	        		}
			}
		}
			catch(Throwable t) {
				// Any failure, such as an unknown class, a failed cast or rejected credentials,
				// leaves no session, and the caller then discards the attachments.
				m_gWSAttSession = null;
			}
	} 
} 


    /**
     * pre-processes attachments: permanently saves attachments in specified folder
     * and stores the message without the attachments in the message context.
     * @param msgContext
     */
    private void processAttachment(MessageContext msgContext)
    {
		final String m_method = "processAttachment";
		logger.entering(m_className, "processAttachment");

        try {
	        SOAPMessage msg = msgContext.getRequestMessage();
	        if (msg.countAttachments()==0) {
	        	// no attachments, nothing to do
				if (logger.isFinest())
					logger.finest(m_className, m_method, "Message has no attachments..");
	        	return;
	        }
	        
	        WSLogger m_wsLogger = (WSLogger)msgContext.getProperty("MC.P8BPM.WSLOGGER");

	        P8BPMSoapActionURI soapActionURI = (P8BPMSoapActionURI)msgContext.getProperty("MC.P8BPM.SOAPACTIONURI");
    
			String m_wsLibraryId = soapActionURI.getWsLibraryId();
			String m_wsFolderId = soapActionURI.getWsFolderId();

			// Set on every path where attachments are to be removed instead of saved.
			boolean bCleanupMessage = false;
			String newInMsg = null;
						
			// no folder, just drop attachments
			if (m_wsLibraryId == null || m_wsLibraryId.length() == 0
			||  m_wsFolderId == null || m_wsFolderId.length() == 0) {
				// no libraryId/folderId specified - just drop attachments
				if (logger.isFinest()) logger.finest(m_className, m_method, "No Folder Id in SOAPAction, skip attachments");	
				if (m_wsLogger != null) m_wsLogger.print("AttachmentHandler EXIT No FolderID"); 
				bCleanupMessage = true;
			}
			
			// The session is only built when a library and a folder are present, so requests
			// without them never trigger credential setup.
			if (!bCleanupMessage) {
				// get WSAtt session attachment handler
				getWSAttSession(msgContext);
				
				// handler?
				if (m_gWSAttSession == null) {
					// could not obtain handler - just drop attachments
					if (logger.isFinest()) logger.finest(m_className, m_method, "No WSSession, skip attachments."); 	
					if (m_wsLogger != null) m_wsLogger.print("AttachmentHandler EXIT No WS Session");
					bCleanupMessage = true;
				}
				if (!bCleanupMessage) {
					try {
						// WSAtt Save attachments
						IWSAttSaver saver = m_gWSAttSession.getSaver(m_wsLibraryId, m_wsFolderId);
						
						String s_reply = new VWString("filenet.ws.listener.axis.AttachmentHandler.WSReply","WS Reply").toString();
						String s_receive = new VWString("filenet.ws.listener.axis.AttachmentHandler.WSReceive","WS Receive").toString();
						// For a receive on port type OrderPort and operation submit, the title
						// prefix becomes "WS Receive OrderPort submit".
						String titlePrefix = (soapActionURI.isReply() ? s_reply : s_receive);
						titlePrefix += (" " + soapActionURI.getPortType() + " " + soapActionURI.getOperation());
						newInMsg = AttachmentHelper.storeAttachments(msg, saver, titlePrefix, m_wsLogger);
						// A null result means storing produced no message text, so the attachments
						// are removed instead.
						bCleanupMessage = (newInMsg == null);
					}
					catch (Exception ex) {
						if (logger.isFinest())
							logger.throwing(m_className, m_method+":IGNORE", ex);
						bCleanupMessage = true;
					}
				}
			}
			
			// Reached when no folder was named, no session exists, storing failed or storing
			// returned null.
			if (bCleanupMessage) {
				// remove attachments from message
				newInMsg = AttachmentHelper.removeAttachments(msg, m_wsLogger);
			}
			// Blank or null text leaves MC.P8BPM.INMSG untouched by this handler.
			if (newInMsg != null && newInMsg.trim().length() > 0) {
				msgContext.setProperty ("MC.P8BPM.INMSG", newInMsg); 
			}

			if (m_wsLogger != null) m_wsLogger.print("AttachmentHandler EXIT OK"); 
                
        
        } catch (Throwable e) {
            // A missing SOAPAction property or a failed removal ends up here too, and the request
            // continues without a new MC.P8BPM.INMSG.
            if (logger.isFinest())
                logger.throwing(m_className, m_method+":IGNORE", e);
            return; // ignore error
        } finally {
			logger.exiting(m_className, "processAttachment");
		}
    }

}
