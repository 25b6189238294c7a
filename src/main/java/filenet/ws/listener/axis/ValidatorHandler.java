package filenet.ws.listener.axis;

import filenet.vw.api.VWException;
import filenet.vw.api.VWSession;
import filenet.vw.base.VWVersion;
import filenet.vw.base.logging.Logger;
import filenet.ws.api.WSBindingOperation;
import filenet.ws.api.WSDefinition;
import filenet.ws.api.WSOperation;
import filenet.ws.api.WSPort;
import filenet.ws.listener.axis.rm.WSRMCallbackData;
import filenet.ws.listener.axis.rm.WSRMSequenceInfo;
import filenet.ws.listener.axis.rm.WSRMUtils;
import filenet.ws.listener.utils.Constants;
import filenet.ws.listener.utils.VWSessionManager;
import filenet.ws.listener.utils.WSDLManager;
import filenet.ws.listener.utils.WSListenerProperties;
import filenet.ws.utils.P8BPMSoapActionURI;
import filenet.ws.utils.WSConstants;
import filenet.ws.utils.WSLogger;
import filenet.ws.utils.WSOperationInfoHelper;
import filenet.ws.utils.WSSchemaValidator;
import filenet.ws.utils.WSSchemaValidatorResult;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Iterator;

import javax.servlet.http.HttpServletRequest;
import javax.xml.namespace.QName;
import javax.xml.soap.SOAPBody;
import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPEnvelope;
import javax.xml.soap.SOAPFault;
import javax.xml.soap.SOAPHeader;
import javax.xml.soap.SOAPMessage;

import org.apache.axis.AxisFault;
import org.apache.axis.MessageContext;
import org.apache.axis.description.OperationDesc;
import org.apache.axis.description.ServiceDesc;
import org.apache.axis.handlers.BasicHandler;
import org.apache.axis.transport.http.HTTPConstants;

/**
 * Class ValidatorHandler
 * <p>
 * 
 * This class performs several checks on the incoming message.
 * <ul>
 * <li>Validate input message if the WSDL requests schema validation.</li>
 * <li>Stop processing if this is a reply request.</li>
 * <li>Stop processing if the ISR region number is not the same for VW session and workflow/queue.</li>
 * <li>Find the matching WorkSpace, Portype, and Operation.</li>
 * <li>Setup for synchronous operation.</li>
 * </ul>
 */
public class ValidatorHandler extends BasicHandler {
    private static final long serialVersionUID = 464L;
    
    public static String _get_FILE_DATE() { return "$Date:   10 Sep 2008 17:38:46  $"; }
    public static String _get_FILE_AUTHOR() { return "$Author:   author1  $"; }
    public static String _get_FILE_REVISION() { return "$Revision:   1.50  $"; }

    // Our package logger
    protected static Logger logger = Logger.getLogger("filenet.ws.listener.axis");

    // Logger for http requests:
    protected static Logger requestLogger = Logger.getLogger("filenet.ws.listener.http.request");
    
    // This class name
    protected static final String m_className = "ValidatorHandler";
    
    // A WSLogger object to send log info to the admin page.
    private WSLogger m_wsLogger = null;
    
    // temp varablies
    private String m_inMsg = null;
    private String m_soapURI = null;
    private String m_wsdlContents = null;
    
    // Current CP name, and CE URI
    private String m_cpName = null;
    private String m_ceURI = null;
    
    // Listener properties
    private WSListenerProperties m_props = null;
    
    // Current message context
    private MessageContext m_msgContext = null;
    
    // WSDL Version, default to 30
    private int m_WSDLVersion = 30;
    
    // The number of instances (since the loading of this class);
    // for a slightly easier identification of the logs.
    private static long theInstanceCount = 0;
    /**
     * All instances share this lock, so the counter stays unique across concurrent handler calls.
     */
    private static Object synchObj = new Object();
    private static long incrementCount()
    {
        synchronized (synchObj) { 
            theInstanceCount += 1;
            return theInstanceCount; 
        }
    }
 
    /**
     * The invoke procedure.
     * 
     * @param msgContext the incoming MessageContext
     * @throws AxisFault
     */
    public void invoke(MessageContext msgContext) throws AxisFault 
    {     
        String m_method = "invoke";

        // Entering the invoke method
        logger.entering(m_className, "invoke");

        P8BPMSoapActionURI soapActionURI = null;
        // The helper methods read this field, so it is set before any of them run. Fields hold
        // per-call state, so one instance should not serve two requests at once.
        m_msgContext = msgContext;          

        // main try-catch block
        try {
            int rmMsgType = WSRMUtils.getRMMessageType(msgContext);
            if(logger.isFinest())
                logger.finest(m_className, "invoke", "rmMsgType = " + rmMsgType);
            
            // skip RM sequence messages 
            boolean bRMMessage = WSRMUtils.hasRMHeaders(msgContext);
            if(logger.isFinest())
            {
                logger.finest(m_className, "invoke", "isRMMessage = " + bRMMessage);
                logger.finest(m_className, "invoke", "isRMSequenceMessage = " + WSRMUtils.isRMSequenceMessage(msgContext));
                logger.finest(m_className, "invoke", "SOAPActionURI = " + msgContext.getSOAPActionURI());
            }
            // RM sequence messages return before the SOAPAction is parsed, so they get no listener
            // properties, session, logger or path on the message context.
            if (WSRMUtils.isRMSequenceMessage(msgContext)) {
                return;
            }

            WSRMSequenceInfo seqInfo = null;
                      
            // Get the soap action value for this request.
            m_soapURI = msgContext.getSOAPActionURI();
            
            if (requestLogger.isFinest())
                requestLogger.finest(m_className, "invoke", m_soapURI);

            // Get the soapaction objects
            soapActionURI = new P8BPMSoapActionURI(m_soapURI);
            m_WSDLVersion = soapActionURI.getWSDLVersion();
            String wcName = soapActionURI.getWorkClassName();
            String portType = soapActionURI.getPortType();
            String operation = soapActionURI.getOperation();

            // Get the VWVersion object for this workspace
            VWVersion vwVersion = soapActionURI.getVWVersion();
            
            String workspaceId = Integer.toString(vwVersion.getWorkSpaceId());

            msgContext.setProperty("MC.P8BPM.SOAPACTIONURI", soapActionURI);

            // Determine if this is a reply call and set current isReplying
            boolean isReplying = soapActionURI.isReply();

            HttpServletRequest req = (HttpServletRequest)msgContext.
            getProperty(HTTPConstants.MC_HTTP_SERVLETREQUEST);
            // Without the servlet request there are no listener properties or connection point, so
            // processing cannot go on.
            if(req == null) {
                throw new VWException("filenet.ws.listener.axis.ValidatorHandler.invalidState", 
                        "Invalid Invocation:  Should be a post.");
            }

            m_props = (WSListenerProperties)req.getAttribute("P8BPM.wsListenerProperties");
            if (m_props == null) {
                throw new VWException("filenet.ws.listener.axis.ValidatorHandler.noProperties", 
                        "Invalid Invocation:  Listener properties are not set.");
            }
            msgContext.setProperty("MC.P8BPM.LISTENERPROPERTIES", m_props);

            // get the CE URL for the cp
            m_ceURI = m_props.getProperty("filenet.pe.bootstrap.ceuri"); 

            // get the current connection point name associated with the invocation.
            // It should be inserted during request processing.
            m_cpName = (String) req.getAttribute("P8BPM.wsCurrentCPName");

            // default to the main connection point if cpName was null.
            if (m_cpName == null) {
                m_cpName = m_props.getProperty("cm.router");
            }
            msgContext.setProperty("MC.P8BPM.CONNECTIONPOINT", m_cpName);

            // contruct the encoded wscp/cpName/ part of the path 
            // for this invocation, encoding all the path components
            String mypath = "/wscp" + 
				                WSConstants.UTF8Encode(m_cpName) + 
                                "/wc/" + 
                                WSConstants.UTF8Encode(wcName) + 
                                "/" + workspaceId;
           
            msgContext.setProperty("MC.P8BPM.CURRENTPATH", mypath);

            //////////////////////////////////////////////////////////////
            // Setup log properties
            ////////////////////////////////////////////////////////////// 
            SOAPMessage msg = msgContext.getRequestMessage();
            
            // if empty SOAP body, add a placeholder element and route it
            // to the default operation
            checkEmptySOAPBody(msg);

            // for RM messages, look up the sequence info from the callback data
            WSRMCallbackData rmCallbackData = null;
            if (bRMMessage) {
                // Callback data may be absent. The sequence info then stays null and the wait flag
                // is not recorded.
                rmCallbackData = (WSRMCallbackData) msgContext.getProperty("MC.P8BPM.RM.CALLBACK.DATA");
                if (rmCallbackData != null) {
                    String seqId = rmCallbackData.getSequenceId();
                    seqInfo = WSRMSequenceInfo.getSequenceInfoBySeqId(seqId);
                }
            }
            
            m_wsLogger = setupWSLogger();
            if (m_wsLogger != null) {
                StringBuffer type = new StringBuffer();
                
            	// The id joins the clock time with a per-class counter, so two requests in the
            	// same millisecond still differ. Example: 1220000000000_7.
            	String instanceId = System.currentTimeMillis() + "_" + incrementCount();
				msgContext.setProperty("MC.P8BPM.WSLOGGER.INSTANCEID", instanceId);
            	
                if (isReplying) {
                	type.append("WS-Listener[").append(instanceId).append("] reply-handling ");
                } else {
                    type.append("WS-Listener[").append(instanceId).append("] receive ");
                }
                type.append("WCName=").append(wcName);
                type.append(",PT=").append(portType);
                type.append(",Op=").append(operation);
                type.append(",WSId=").append(vwVersion.getWorkSpaceId());
                type.append(",WCId=").append(vwVersion.getWorkClassId());

                m_wsLogger.setType(type.toString());
                m_wsLogger.append("SOAPAction=").append(m_soapURI).eoln();
                
                // VERBOSE mode, dump the SOAP message
                StringBuffer buf = SOAPMessageUtils.exploreMessage(msg);
                m_wsLogger.append("SOAPMessage=").append(buf).eoln();
                m_wsLogger.append("Attachment Count=").append(Integer.toString(msg.countAttachments())).eoln();
            }

            // synchronous caller actions need no further validation
            if(WSProcessor.checkSynchronousSOAPAction(soapActionURI, msgContext)) {
                // A synchronous caller action is marked past the pivot and returns here, so it
                // skips the region check, schema validation, security and reply-header handling
                // below.
                msgContext.setPastPivot(true);
                return;
            }

            // Properties are refreshed before the session is fetched, so the region is compared
            // against the current session for this connection point.
            m_props.refresh();
            VWSession vwSession = m_props.getVWSession(m_cpName);
            int myRegion = vwSession.getIsolatedRegion();
            int theirRegion = -1;
            // Reply calls carry the region in the SOAPAction reply part. Normal calls take it from
            // the workspace version.
            if (isReplying)
                theirRegion = soapActionURI.getReplyRegionNumber();
            else
                theirRegion = vwVersion.getIsolatedRegion();
            // A region of -1 on the incoming side means none was given and accepts any session
            // region. Any other value must equal the session's isolated region.
            if (theirRegion != -1 && theirRegion != myRegion) {
                throw new VWException("filenet.ws.listener.axis.ValidatorHandler.mismatchedRegion", 
                        "Invalid Invocation:  Isolated Region is invalid.");
            }
            
            //////////////////////////////////////////////////////////////
            // Misc message processing.
            ////////////////////////////////////////////////////////////// 
            // get the incoming msg string for WS I/O
            getInputMessageAsString(msgContext);
            
            
            // set the vwSession for later use
            msgContext.setProperty("MC.P8BPM.VWSESSION", vwSession);
           
            // stop for reply calls
            if (isReplying) {
                if (logger.isFinest())
                    logger.finest(m_className, "invoke", "Stop since this is a Receive for Reply.");
                return;
            }   
            
			WSDefinition wsdl = (WSDefinition)WSDLManager.getWorkClassWSDLorWF(wcName, vwVersion.getWorkSpaceId(), m_props, false, m_cpName);
            WSPort m_port = wsdl.getDefaultPort(portType);
            WSBindingOperation SOAPOp = m_port.getBindingOperation(operation);
            
            // make sure it's a SOAP type of WebService
            if (SOAPOp == null || !SOAPOp.isSoapBinding()) {
                throw new VWException("filenet.ws.listener.axis.WValidatorHandler.unsupportedBinding", 
                        "Unsupported binding.");
            }

            // setup the wsdl operation info for later use
            WSOperation m_op = wsdl.getOperation(portType, operation);
            WSOperationInfoHelper opInfoHelper = WSOperationInfoHelper.getWSOperationInfoHelper(m_op);
            // The helper may be null. The security check then treats the operation as not needing
            // authentication.
            if (opInfoHelper != null) {
                msgContext.setProperty("MC.P8BPM.OPINFO.HELPER", opInfoHelper);
            }
            
            // validate against the schema if there are no attachments
            if(msg.countAttachments() == 0 && wsdl.getValidateUsingSchema()) 
                validateInputMessage(wsdl);
            
            // Check for security soap element and get username password
            if (checkSecurityHeader(opInfoHelper, msgContext)) {
                // These values were stored by checkSecurityHeader only when it returned true.
                String username = (String)msgContext.getProperty("MC.P8BPM.USERNAME");
                String pw = (String)msgContext.getProperty("MC.P8BPM.PASSWORD");
                if ( m_wsLogger != null) {
                    m_wsLogger.append("AuthUser=" + username);
                }

                try {
                    // A logon failure becomes an "Unauthorized" invalid-invocation fault with the
                    // localized message as detail. It is not turned into the generic fault further
                    // down.
                    vwSession = VWSessionManager.getVWSession(username, pw, m_cpName, m_ceURI);
                    // The session is replaced, so later handlers run as the authenticated user and
                    // not the listener's default session.
                    msgContext.setProperty("MC.P8BPM.VWSESSION", vwSession);
                    if (logger.isFinest())
                        logger.finest(m_className, "invoke", "successfully logon for a new user:" + username + 
                                ", cp=" + m_cpName);
                } catch (Exception e) {
                    if (logger.isFinest())
                        logger.finest(m_className, m_method, "Failed to logon for a new user:" + username +
                                ", cp=" + m_cpName);
                    String s = e.getLocalizedMessage();
                    QName fault = 
                        WSConstants.getWSConstants(m_WSDLVersion).FAULT_INVALID_INVOCATION;                   
                    AxisFault retFault = new AxisFault(fault, "VWException: Unauthorized", null, null);
                    retFault.addFaultDetail(fault, WSConstants.UTF8Encode(s));
                    
                    // log it before rethrowing
                    logger.throwing(m_className, "invoke", retFault);
                    throw retFault;
                }
            }
            
            // Check for Response message type. If present, check for Reply Header
            // Set message context 
            boolean rmWaitForResponse = false;
            // A one-way operation has neither an output nor faults, so ISSYNC is left unset and no
            // reply header is made.
            if(m_op.getOutMessage() != null || m_op.getFaults() != null) {
                if (logger.isFinest())
                    logger.finest(m_className, "invoke", "Has output or fault... check for ReplyHeader..");

                // Check for replyHeader wsa (soap) element
                if(!checkReplyHeader(msgContext)) {
                    // set the flag that this is a SYNC call      
                    soapActionURI.setSync();
                    String replyHeaderString = getReplyHeader(
                            m_props.getProperty("listener.base.url"),
                            soapActionURI.toStringEx(),
                            m_props.getProperty("listener.local.host"),
                            (String)msgContext.getProperty("MC.P8BPM.WSLOGGER.INSTANCEID"));
                    if ( m_wsLogger != null) {
                        m_wsLogger.append("SYNC_WAIT, REPLY_HEADER=" + replyHeaderString);
                    }
                    msgContext.setProperty("MC.P8BPM.REPLYHEADER", replyHeaderString);
                    msgContext.setProperty("MC.P8BPM.ISSYNC",  Boolean.TRUE);
                
                    if (bRMMessage) {
                        msgContext.setProperty("MC.P8BPM.RM.HAS.RESPONSE",  Boolean.TRUE);
                        rmWaitForResponse = true;
                    }
                }
                else
                    msgContext.setProperty("MC.P8BPM.ISSYNC",  Boolean.FALSE);
            }
                
            // The RM sequence records whether a response is awaited. It stays false for async
            // calls and for operations without output or faults.
            if (bRMMessage && seqInfo != null) {
                seqInfo.setWaitForResponse(rmWaitForResponse);
            }
        }
        catch (AxisFault x)
        {
            if ( m_wsLogger != null) {
                m_wsLogger.append( "AXIS FAULT=" + x.toString() );
            }
            throw x;
        }
        catch (Throwable e)
        {
            String s = e.getLocalizedMessage();
            if(logger.isFinest())
                logger.finest(m_className, "invoke", "Got exception:" + s);

            // m_WSDLVersion keeps its default of 30 if the SOAPAction could not be parsed, so the
            // fault QName comes from that version's constants.
            QName fault = 
                WSConstants.getWSConstants(m_WSDLVersion).FAULT_INVALID_INVOCATION;
            AxisFault retFault = new AxisFault(fault, WSConstants.UTF8Encode(s), null, null);
            retFault.addFaultDetail(fault, WSConstants.UTF8Encode(s));
            // log it before rethrowing
            logger.throwing(m_className, "invoke", retFault);
            
            if ( m_wsLogger != null) {
                m_wsLogger.append( "THROWABLE=" + retFault ).eoln();
            }
            throw retFault;
        }
        finally {
            // Exiting the invoke method:
            logger.exiting(m_className, "invoke");
            // The trace is printed on every exit path, including the early returns for synchronous
            // and reply calls.
            if (m_wsLogger != null) {
               m_wsLogger.print("ValidatorHandler Exit");
            }
        }
    }
    
    /**
     * Check for the WS-Security username token and store the credentials
     * on the message context.
     * @param opInfoHelper WSOperationInfoHelper
     * @param msgContext MessageContext
     * @return true if the operation requires authentication
     * @throws Exception if a required security element is missing or the credentials are empty.
     */
    @SuppressWarnings("unchecked")
	private boolean checkSecurityHeader(WSOperationInfoHelper opInfoHelper, 
                                        MessageContext msgContext) throws Exception {
        String m_method = "checkSecurityHeader";
        try {
            logger.entering(m_className, m_method);
                
            // With no helper or context, no authentication is required and no credentials are
            // stored.
            if (opInfoHelper == null || msgContext == null) {
                return false;
            }
            
            boolean checkSecurity = opInfoHelper.getAuthentication();
            SOAPMessage msg = msgContext.getRequestMessage();
            
            if (checkSecurity) {
                if (logger.isFinest())
                    logger.finest(m_className, m_method, "Need to check for security soap header.");
                    
                SOAPHeader header = msg.getSOAPPart().getEnvelope().getHeader();

                if ( header == null) {
                    if (logger.isFinest())
                        logger.finest(m_className, m_method, "missing header");
                    throw Constants.EXCEPTION_NO_SECURITY_HEADER;
                }

                if ( header != null) {            
                    // A null iterator means the element is absent. Each of Security, UsernameToken
                    // and Username is required, in that nesting.
                    Iterator iter = SOAPMessageUtils.getChildElementsForName(header, 
                            WSConstants.QNAME_WSSE_SECURITY, true);
                    if ( iter == null) {
                        logger.finest(m_className, m_method, "missing security");
                        throw Constants.EXCEPTION_NO_SECURITY_HEADER;
                    }

                    // Security element
                    SOAPElement securityElement = (SOAPElement)iter.next();
                    
                    // UsernameToken element
                    iter = SOAPMessageUtils.getChildElementsForName(securityElement, 
                            WSConstants.QNAME_WSSE_USERNAME_TOKEN, true);
                    if ( iter == null) { 
                        if (logger.isFinest())
                            logger.finest(m_className, m_method, "missing usernametoken");
                        throw Constants.EXCEPTION_NO_SECURITY_HEADER;
                    }
                    SOAPElement usernameTokenElement = (SOAPElement)iter.next();
                    
                    // Username element
                    iter = SOAPMessageUtils.getChildElementsForName(usernameTokenElement, 
                            WSConstants.QNAME_WSSE_USERNAME, true);
                    if ( iter == null) {
                        logger.finest(m_className, m_method, "missing username");
                        throw Constants.EXCEPTION_NO_SECURITY_HEADER;
                    }

                    SOAPElement usernameElement = (SOAPElement)iter.next();
                    
                    String username = usernameElement.getValue(); 
                    String pw = "";
                    
                    // The password element is optional; if it is missing the
                    // password stays empty and is rejected below.
                    
                    // Password element
                    iter = SOAPMessageUtils.getChildElementsForName(usernameTokenElement, 
                        WSConstants.QNAME_WSSE_PASSWORD, true);
                    // The Password element is optional. Without it the password stays empty and
                    // the credentials are rejected.
                    if (iter != null)
                    {
                        // Password Value?
                        SOAPElement pwElement = (SOAPElement)iter.next();
                        pw = pwElement.getValue();
                        if (pw == null)
                            pw = "";
                    }
                    
                    if (logger.isFinest()) {
                        logger.finest(m_className, m_method, "username=" + username + ",pw=****");
                    }

                    // Username, Password Value?
                    if ((username == null || username.trim().length() == 0) || 
                        (pw != null && pw.trim().length() == 0)) {
                        // Creating exception to be thrown
                        throw Constants.EXCEPTION_INVALID_CREDENTIALS;	
                    }
                    
                    msgContext.setProperty("MC.P8BPM.USERNAME", username);
                    msgContext.setProperty("MC.P8BPM.PASSWORD", pw);
                    
                } // end  if (header != null)
            }    
            // Returns whether authentication was required. When true, the username and password
            // have been stored on the context.
            return checkSecurity;
            
        } finally {
            logger.exiting(m_className, m_method);
        }
    }

    /**
     * check to see if there is ReplyHeader in SOAPHeader; if there is, store
     * the extracted XML text on the message context.
     * 
     * @param msgContext 
     * @return true if ReplyHeader exists
     */
    private boolean checkReplyHeader(MessageContext msgContext) throws Exception {
        String m_method = "checkReplyHeader";
        try {
            logger.entering(m_className, m_method);
                
            if (msgContext == null) {
                return false;
            }
            
            SOAPMessage msg = msgContext.getRequestMessage();
                
            SOAPHeader header = msg.getSOAPPart().getEnvelope().getHeader();

            if (header == null) {
                if (logger.isFinest())
                    logger.finest(m_className, m_method, "No SOAP Header.");
                return false;
            }
            
            // look for P8BPM ReplyHeader
            Iterator iter = SOAPMessageUtils.getChildElementsForName(header, 
                    WSConstants.getWSConstants(m_WSDLVersion).QNAME_REPLYHEADER, true);
            // A null iterator means the header has no ReplyHeader. The QName depends on
            // m_WSDLVersion, so this must run after it is set.
            if (iter == null) {
                if (logger.isFinest())
                    logger.finest(m_className, m_method, "No SOAP Header:ReplyHeader.");
                return false;
            }
                
            // ReplyHeader soap element found
            SOAPElement replyHeaderElement = (SOAPElement)iter.next();
            // The caller's own ReplyHeader text is stored as is and takes the place of a generated
            // one.
            String replyHeaderString = SOAPMessageUtils.getSOAPElementAsString(replyHeaderElement);
            msgContext.setProperty("MC.P8BPM.REPLYHEADER", replyHeaderString);
            if (logger.isFinest())
                logger.finest(m_className, m_method, "Got ReplyHeader = " + replyHeaderString);

            return true;
        } finally {
            logger.exiting(m_className, m_method);
        }
    }

    /**
     * Get webbased listener base url with the needed real listener local host.
     * 
     * @param baseURL
     * @param listenerLocalHost
     * @return returns baseURL with re-assigned listener local host.
     */
    private String getRealReplyBaseURL(String baseURL, String listenerLocalHost) {
        // With no local host configured, the base URL is used unchanged.
        if (listenerLocalHost == null)
            return baseURL;
                
        String m_method = "getRealReplyBaseURL:" + baseURL + ":" + listenerLocalHost;
        try {
            URL url = new URL(baseURL);
            StringBuffer buf = new StringBuffer();
            buf.append(url.getProtocol());
            buf.append("://");
            buf.append(listenerLocalHost);
            buf.append(url.getPath());
            
            String query = url.getQuery();
            if (query != null)
                buf.append("?").append(query);
            
            String newBaseURL = buf.toString();
            
            // test it once to make sure it is valid
            try {
                url = new URL(newBaseURL);
            } catch (MalformedURLException ue) {
                logger.severe(m_className, m_method, newBaseURL +  " is not valid!");
                // An invalid rebuilt URL is logged and the original base URL is returned. No
                // exception escapes this method.
                return baseURL;
            }
            
            return newBaseURL;
        } catch (Throwable t) {
            return baseURL;
        }
    }
    
    /**
     * Create a reply header with a WS-Addressing ReplyTo element defining the
     * reply address and reference property of reply soap action.
     * 
     * @param baseURL
     * @param replySoapAction
     * @param listenerLocalHost
     * @param instanceId
     * @return returns a ws-replyheader
     */
    private String getReplyHeader(String baseURL, String replySoapAction, 
                                  String listenerLocalHost, String instanceId) {
        
        // The address is the reply base URL, the encoded connection point and "/SyncReply/" plus
        // the instance id, so the reply can be matched to this waiting call.
        String myAddress = getRealReplyBaseURL(baseURL, listenerLocalHost) + 
		                   "/wscp" + 
                           WSConstants.UTF8Encode(m_cpName) + 
                           "/SyncReply/" + instanceId;
        StringBuffer buf = new StringBuffer();
        buf.append("<ReplyHeader xmlns=\"").append( WSConstants.getWSConstants(m_WSDLVersion).P8BPM_NS_GENERIC ).append( "\">\n" );
        buf.append("<ReplyTo xmlns=\"").append( "http://schemas.xmlsoap.org/ws/2003/03/addressing" ).append( "\">\n" );
        buf.append("<Address>").append( myAddress ).append( "</Address>\n" );
        // The reply SOAPAction is placed in the XML text without escaping.
        buf.append("<ReferenceProperties><ReplySOAPAction>\n").append( replySoapAction );
        buf.append( "\n" );
        // The file revision string goes into ReplyVersion as is, "$Revision:" markers included.
        buf.append( "</ReplySOAPAction><ReplyVersion>" ).append(_get_FILE_REVISION() ).append("</ReplyVersion>" );
        buf.append( "</ReferenceProperties>" ).append( "</ReplyTo></ReplyHeader>" );

        String s = buf.toString();
        
        if (logger.isFinest())
            logger.finest(m_className, "getReplyHeader", s);
        return s;
    }
    
    /**
     * Get and validate the in message from incoming SOAP message, handle the 
     * special case of empty SOAPBody Element and SOAP Fault.
     * 
     * @param msgContext
     * @throws Exception indicates validation failed
     */
    private void getInputMessageAsString(MessageContext msgContext) throws Exception {
        String m_method = "getInputMessageAsString";
        
        try {
            logger.entering(m_className, m_method);
            
            SOAPMessage msg = msgContext.getRequestMessage();
            SOAPBody body = msg.getSOAPPart().getEnvelope().getBody();
            
            if (body == null) {
                throw new VWException("filenet.ws.listener.axis.P8BPMValidatorHandler.NoSOAPBody", 
                "Missing SOAP body.");
            }
            
            // For a SOAP fault, the fault code and fault string stand in for the input message,
            // and m_inMsg is not set.
            if (body.hasFault()) {
                SOAPFault soapFault = body.getFault();
                String soapFaultAsString = SOAPMessageUtils.getSOAPElementAsString(soapFault);
                if (logger.isFinest())
                    logger.finest(m_className, m_method, "FAULT: " + soapFaultAsString);
                msgContext.setProperty("MC.P8BPM.FAULT", soapFault.getFaultCode());
                msgContext.setProperty("MC.P8BPM.INMSG", soapFault.getFaultString());
            }
            else {
                m_inMsg = SOAPMessageUtils.getBodyChildElementsAsString(body);
                // A null result means the body has no child element text, and the message is
                // rejected.
                if (m_inMsg == null) {
                    throw new VWException("filenet.ws.listener.axis.P8BPMValidatorHandler.emptySOAPBodyElement", 
                    "Empty SOAP body element.");
                }
                msgContext.setProperty("MC.P8BPM.INMSG", m_inMsg);
            }
        }
        catch (Exception e) {
            logger.throwing(m_className, m_method, e);
            throw e;
        }
        finally {
            logger.exiting(m_className, m_method);
        }
    }

    /**
     * Do XSD validation on incoming message.
     * 
     * @param wsdl WSDefinition holding the schemas
     * @throws VWException
     */
    private void validateInputMessage(WSDefinition wsdl) 
    throws VWException {
        String m_method = "validateInputMsg";
        
        // Validation runs only when both the input text and the WSDL are set. Otherwise it
        // returns without error.
        if (m_inMsg == null || wsdl == null) {
            if (logger.isFinest())
                logger.finest(m_className, m_method, "null msg or WSDL, skip validating");
            return ;
        }
        
        try {
            logger.entering(m_className, m_method);
            
            WSSchemaValidatorResult res = 
                WSSchemaValidator.validate(wsdl.getSchemasTNS(), m_soapURI, 
                                           wsdl.getSchemas(), m_inMsg);
            if(res.getValid() != true)
                throw new VWException("filenet.ws.listener.axis.P8BPMValidatorHandler.FailedValidateInputMsg", 
                                      res.toString());
        }
        catch (Throwable e) {
            logger.throwing(m_className, m_method, e);
            // Every failure, including a failed validation, is rethrown wrapped in a new
            // VWException.
            throw new VWException(e);
        }
        finally {
            logger.exiting(m_className, m_method);
        }
    }
    
    /**
     *  Check listener properties to see if tracing is enabled (default on)
     *  and set up a WSLogger if so.
     */
    private WSLogger setupWSLogger() {
        WSLogger res = null;
        
        if (m_props == null)
            return res;

        try {
            m_props.refresh();
            
            // Tracing defaults to on. Any value other than "true", ignoring case, turns it off.
            String s = m_props.getProperty("filenet.ws.listener.tracing", "true");
            boolean b = new Boolean(s).booleanValue();
    
            if (b) {
                res = new WSLogger("WS-Listener");
                res.setTraceToFile(true);
                res.setFileName(m_props.getProperty("filenet.ws.listener.tracefile"));
                try {
                    // A missing or non-numeric size is ignored, and the logger keeps its default
                    // size.
                    res.setFileSize(Long.parseLong(m_props.getProperty("filenet.ws.listener.tracefilesize")));
                }catch (Exception e) {}
        
                // set it up on the msgContext
                m_msgContext.setProperty("MC.P8BPM.WSLOGGER", res);
            }
        } catch (Throwable t){}
        
        return res;
    }
    
    /**
     * check to see if there is empty body element in the SOAP Envelope;
     * if so, add a placeholder element and use the "process" operation.
     */
    private void checkEmptySOAPBody(SOAPMessage msg) {
        String m_method = "checkEmptySOAPBody";
        
        try {
            SOAPEnvelope env = msg.getSOAPPart().getEnvelope();
            SOAPBody body = env.getBody();
            boolean empty = true;
            if (body != null) {
                
                Iterator iter = body.getChildElements();
                if (iter != null) {
                    
                    
                    // The body counts as non-empty only if it holds at least one element. Text
                    // nodes alone count as empty.
                    while (iter.hasNext() && empty) {
                        Object o = iter.next();
                        if (o instanceof SOAPElement) {
                            empty = false;
                        }
                    }
                }
            }
            
            if (!empty)
                return;

            // The placeholder uses the generic namespace of the current WSDL version.
            body.addBodyElement(env.createName("placeholder", "fnpo", 
                WSConstants.getWSConstants(m_WSDLVersion).P8BPM_NS_GENERIC));

            ServiceDesc serviceDesc = m_msgContext.getService().getServiceDescription();
            // The empty message is routed to the "process" operation only if the service defines
            // it. Otherwise the routing is left unchanged.
            OperationDesc operation =	serviceDesc.getOperationByName("process");

            if (operation != null)
                m_msgContext.setOperation(operation);
            
        } catch (Exception e) {
            if (logger.isFinest())
                logger.finest(m_className, m_method, e.getMessage());
        }
    }
    
}
