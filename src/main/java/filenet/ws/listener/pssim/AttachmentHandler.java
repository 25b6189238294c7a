package filenet.ws.listener.pssim;

import filenet.vw.api.VWException;
import filenet.vw.base.logging.Logger;
import filenet.vw.server.VWCapsule;
import filenet.ws.listener.utils.WSListenerProperties;
import filenet.ws.utils.att.IWSAttSession;
import filenet.ws.utils.att.IWSDocUpdater;

import java.io.File;
import java.util.Iterator;

import javax.servlet.http.HttpServletRequest;
import javax.xml.soap.AttachmentPart;
import javax.xml.soap.SOAPBody;
import javax.xml.soap.SOAPBodyElement;
import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPMessage;

import org.apache.axis.AxisFault;
import org.apache.axis.MessageContext;
import org.apache.axis.handlers.BasicHandler;
import org.apache.axis.transport.http.HTTPConstants;

/**
 * Reads attachments/messages from the PS client.
 */

public class AttachmentHandler extends BasicHandler
{
    //  version string
    public static String _get_FILE_DATE()
    {
        // Version strings are returned as fixed text.
        return "$Date:   17 Oct 2006 09:41:56  $";
    }
    public static String _get_FILE_AUTHOR()
    {
        return "$Author:   jdoe  $";
    }
    public static String _get_FILE_REVISION()
    {
        return "$Revision:   1.2  $";
    }
    //  logger
    protected static Logger logger = Logger.getLogger("filenet.ws.listener.pssim");
    
    //  constants
    protected final static String m_className = "AttachmentHandler";

    /**
     * Invoke the job.
     * @param   msgContext   The message context.
     */
    public void invoke(MessageContext msgContext) throws AxisFault
    {
        final String m_method = "invoke";
        
        logger.entering(m_className, m_method);
        
        try
        {
            processAttachment(msgContext);
        }
        catch (Exception e)
        {
            // Any failure, including a validation VWException, reaches the Axis caller as an
            // AxisFault.
            AxisFault retFault = AxisFault.makeFault(e);
            logger.throwing(m_className, m_method, retFault);
            throw retFault;
        }
        finally
        {
            logger.exiting(m_className, m_method);
        }   //  finally
    }   //  invoke

    /**
     * Translate a Java filename to a P8 filename.
     * @param  path  The java filename.
     * First, take the directories specified in the path, and the filename,
     * and change the name into WcmApiConfig.properties.  Second, use that
     * path to see if a file exists, and return the file.
     * @returns the file for the p8 filename.
     */
    private static File getP8ConfigFile(String path)
    {
        try{
            final String m_method = "getP8ConfigFile";
                
            if(path==null){
                return null;
            }   	
    
            File f = new File(path);
            // Only the directory of the given path is used; the name is replaced by
            // WcmApiConfig.properties in the same directory.
            File pf = f.getParentFile();
            String myFile = pf.getCanonicalPath() + File.separator + "WcmApiConfig.properties";
            File thisFile = new File(myFile);
            if (thisFile.exists())
            {
                if (logger.isFinest())
                    logger.finest(m_className, m_method, "Use: "+myFile);
                return thisFile;
            }
            else
            {
                if (logger.isFinest())
                    logger.finest(m_className, m_method, "Not Exists: "+myFile);
            }
    
        }catch(Throwable t){
        // eat exception, file not found.
        }
        // Null means no config file: the path was null, the file does not exist, or lookup failed.
        return null;
    }   //  getP8ConfigFile
    
    /**
     * The IWSAttSession reference.
     */
    private IWSAttSession m_WSAttSession = null;
    
    /**
     * Get an instance using the credentials of the embedded user.
     * @param  msgContext  The MessageContext ptr, use the embedded in credentials.
     * @exception  Exception is thrown on failure.
     */
    private void getWSAttSession(MessageContext msgContext) throws Exception
    {
        final String m_method="getWSAttSession";
        
        try
        {
            //  get the servlet request object
            HttpServletRequest req = (HttpServletRequest)msgContext.getProperty(HTTPConstants.MC_HTTP_SERVLETREQUEST);
            // Without a servlet request there is no place to read the listener properties from.
            if (req == null)
            {
                throw new VWException("filenet.ws.listener.axis.ValidatorHandler.invalidState",
                    "Invalid Invocation:  Should be a post.");
            }
            // Without listener properties in the request no session is created, and m_WSAttSession
            // stays null for processAttachment.
            WSListenerProperties props = (WSListenerProperties)req.getAttribute("P8BPM.wsListenerProperties");
            //  configure the p8 layer
            if (props != null)
            {
                String configFile = props.getFullPath();
                    
                //  get the credentials 
                if (m_username == null || m_username.trim().length() == 0)
                {
                    m_username = props.getUserName();
                    m_pw = props.getPassword();

                    if (m_username == null || m_pw == null)
                    {
                        throw new VWException("filenet.ws.listener.pssim.AttachmentHandler.noCredentialsDefinedYet",
                            "Credentials are not yet defined.  Please use Task Manager to define the credentials in Component Manager.");
                    }
                }

                if (m_username != null)
                {
                    //  get the trident classes via class loading reflection
                    String handlerClassName = props.getProperty("att.handler");
                    if (handlerClassName == null)
                    {
                        // The handler class can be replaced by the att.handler property; it must
                        // implement IWSAttSession and have a no-argument constructor.
                        handlerClassName = "filenet.vw.idm.trident.WSSession";
                    }
                    Class handlerClass = Class.forName(handlerClassName);
                    m_WSAttSession = (IWSAttSession)handlerClass.newInstance();
                    m_WSAttSession.setCredentials(m_username, m_pw, AttachmentHandler.getP8ConfigFile(configFile));
                }
            }
        }
        catch (Exception t)
        {
            logger.throwing(m_className, m_method, t);
            throw t;
        }
    }   //  getWSAttSession

    //    Reference list for implicitly defined constants.
    //    <fileX>        -  File name for attachment X
    //    <docId>        -  Object Store Id for an existing document.
    //    <name>         -  User name
    //    <noenc>        -  When present, name and password will not be encrypted..
    //    <sess>         -  Password in specific conditions.  See next comment.
    //    Note:  certain conditions, password will be visible.  default behavior
    //    is name and password are encrypted in file.
    private String[] m_fileNames = null;
    private int m_nAtts = 0;
    /**
     * User name.
     */
    private String m_username = null;
    /**
     * Password.
     */
    private String m_pw = null;
    /**
     * The document id (object store id) for document.
     */
    private String m_docId = null;

    /**
     * Parse the SOAPBody for the necessary info.
     * @param  body   The SOAPBody to parse for necessary information.
     */
    private void parseMessageBody(SOAPBody body) throws Exception
    {
        final String m_method="parseMessageBody";
        
        // Only the first body element is checked; a body with no children makes next() throw.
        Iterator iter = body.getChildElements();
        SOAPBodyElement el = (SOAPBodyElement)iter.next();
        String localName = el.getElementName().getLocalName();
        if (localName.compareTo("updateDocRequest") != 0)
        {
            // Any other request type returns without reading a docId, so m_docId keeps whatever
            // value it already has.
            return;
        }
        Iterator childIter = el.getChildElements();
        boolean noEnc = false;
        while (childIter.hasNext())
        {
            SOAPElement childEl  = (SOAPElement)childIter.next();
            String elName = childEl.getElementName().getLocalName();
            if (logger.isFinest())
                logger.finest(m_className, m_method, elName);
            String elValue = childEl.getValue();
            if (elValue != null)
                elValue = elValue.trim();
            if (logger.isFinest())
                logger.finest(m_className, m_method, elName+"="+(elName.equals("sess") ? "****" : elValue));
            
            if (elName.equals("docId"))
            {
                m_docId = elValue;
            }
            if (elName.equals("noenc"))
            {
                noEnc = true;
            }
            if (elName.equals("name"))
            {
                m_username = elValue;
            }
            if (elName.equals("sess"))
            {
                m_pw = elValue;
            }
            if (elName.startsWith("file"))
            {
                // Names like "file0" give the attachment index; indexes at or past the attachment
                // count are silently ignored, while a non-numeric suffix throws.
                String no = elName.substring(4);
                try
                {
                    int attNo = Integer.parseInt(no);
                    if (attNo < m_nAtts)
                    {
                        m_fileNames[attNo] = elValue;
                    }
                }
                catch (Exception e)
                {
                    logger.throwing(m_className, m_method, e);
                    throw e;
                }
            }
        }
        // By default the name and password are decoded through VWCapsule; a noenc element skips
        // this and uses them as sent.
        if (noEnc == false)
        {
            VWCapsule cap1 = new VWCapsule();
            cap1.setString(m_username);
            m_username = cap1.getString();
            
            VWCapsule cap2 = new VWCapsule();
            cap2.setString(m_pw);
            m_pw = cap2.getString();
        }
        // A docId is required, since it names the document the attachments are checked in to.
        if (m_docId == null || m_docId.length() == 0)
        {
            VWException ex = new VWException("filenet.ws.listener.pssim.AttachmentHandler.invalidParameters",
                "Invalid Parameters");
            logger.throwing(m_className, m_method, ex);
            throw ex;
        }
        if (logger.isFinest())
            logger.finest(m_className, m_method, m_username+","+m_docId);
    }   //  parseMessageBody
    
    /**
     * Process the incoming attachment.
     * @param  msgContext   The MessageContext object.
     */
    private void processAttachment(MessageContext msgContext) throws Exception
    {
        final String m_method = "processAttachment";
                
        logger.entering(m_className, m_method);

        try
        {
            SOAPMessage msg = msgContext.getRequestMessage();
            // The count sizes both the file name array and the attachment array.
            m_nAtts = msg.countAttachments();
            // A message with no attachments does nothing and is not an error.
            if (m_nAtts == 0)
            {
                if (logger.isFinest())
                    logger.finest(m_className, m_method, "Message has no attachments..");
                return;
            }
            m_fileNames = new String[m_nAtts];
            //  parse the message
            parseMessageBody(msg.getSOAPPart().getEnvelope().getBody());
            getWSAttSession(msgContext);
            Iterator attIter = msg.getAttachments();
            AttachmentPart[] attParts = new AttachmentPart[m_nAtts];
            int i = 0;
            while (attIter.hasNext())
            {
                // Each attachment must have a matching fileN element, indexed in the order the
                // attachments come.
                if (m_fileNames[i] == null)
                {
                    throw new Exception("missing fileName for attachment");
                }
                attParts[i++] = (AttachmentPart)attIter.next();
            }
            // The session and document updater must be ready here; every attachment is checked in
            // in a single call together with its file name.
            IWSDocUpdater updater = m_WSAttSession.getDocUpdater(m_docId);
            updater.checkin(attParts, m_fileNames);
        }
        catch (Exception e)
        {
            logger.throwing(m_className, m_method, e);
            throw e;
        }
        finally
        {
            logger.exiting(m_className, m_method);
        }
    }   //  processAttachment

}   //  class AttachmentHandler
