package filenet.ws.listener.pssim;

import filenet.vw.base.XMLHelper;
import filenet.vw.base.logging.Logger;
import filenet.vw.base.logging.VWTimerLog;
import filenet.vw.idm.toolkit.IVWIDMDialog;
import filenet.vw.idm.toolkit.IVWIDMFactory;
import filenet.vw.idm.toolkit.IVWIDMItem;
import filenet.vw.idm.toolkit.VWIDMBaseFactory;
import filenet.vw.server.VWCapsule;
import filenet.vw.toolkit.utils.VWCommandLineArgs;
import filenet.ws.listener.axis.AxisFactorySettings;
import filenet.ws.listener.utils.AxisHelper;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

import javax.xml.soap.AttachmentPart;
import javax.xml.soap.MessageFactory;
import javax.xml.soap.MimeHeaders;
import javax.xml.soap.SOAPBody;
import javax.xml.soap.SOAPConnection;
import javax.xml.soap.SOAPConnectionFactory;
import javax.xml.soap.SOAPFault;
import javax.xml.soap.SOAPMessage;

/**
 * Command-line helper that sends files as SOAP attachments to the PSSim
 * listener to update a document.
 * 
 */
public class InvokePSSimHelper {

	////////////////////////////////////////////////
	// Trace logging.
	////////////////////////////////////////////////
	protected static Logger logger = Logger.getLogger("filenet.ws.listener.pssim");
	protected static final String m_className = "InvokePSSimHelper";

	protected static final String UPDATE_DOC_REQUEST = "updateDocRequest";
	protected static final String NAME = "name";
	protected static final String SESS = "sess";
	protected static final String NOENC = "noenc";
	protected static final String DOC_ID = "docId";
	
	/**
	 * Checkin file information.
	 * 
	 */
	public static String _get_FILE_DATE() {
		return "$Date:   06 Aug 2008 15:00:00  $";
	}

	public static String _get_FILE_AUTHOR() {
		return "$Author:   jdoe  $";
	}

	public static String _get_FILE_REVISION() {
		return "$Revision:   1.9  $";
	}

    /**
     * get WS timeout, 300000 milli secs by default
     * can be overridden by system property: synchronous.timeout
     * 
     * @return ws timeout in milli secs
     */
    public static int getWSTimeout() {
        int wsTimeout = 300000;
        try {
	        // An unset property makes parseInt throw, so the default of 300000 stays; a
	        // non-numeric value is likewise ignored rather than reported.
	        wsTimeout = Integer.parseInt(System.getProperty("synchronous.timeout"));
        } catch (Exception e) {
        }
        return wsTimeout;
    }
    
    /**
     * Sends an updateDocRequest for the given document with the files attached.
     * 
     * accepts multiple attachments
     * 
     * Throws an exception if the response holds a SOAP fault.
     */
	public static void updateSimData(
			String soapAddress, String docId, String user,
			String pw, boolean noEnc, String[] filenames, String[] mimeTypes  ) throws Exception {
		String m_method = "updateSimData";
		// A null file list sends nothing at all, not even a request without attachments.
		if(filenames == null) {
			return;
		}
		int nDocs = filenames.length;
		if (logger.isFinest()) {
			logger.finest(m_className,m_method, soapAddress+","+docId+Logger.asString(filenames));
		}
		
		VWTimerLog timer = null;
		
		AxisFactorySettings soapFactorySettings = new AxisFactorySettings();
		try {
			if (logger.isFinest()) {
				logger.finest(m_className,m_method,"soapAddress="+soapAddress);
			}
	
			String sEnv = "s:Envelope";
			String sBody = "s:Body";
			String sHeader = "<s:Header/>";
			
			// create SOAPMessage by hand
			StringBuffer buf = new StringBuffer();
	
			buf.append("<?xml version='1.0' encoding='UTF-8'?>")
				.append("<").append(sEnv).append(" xmlns:s=\"").append("http://schemas.xmlsoap.org/soap/envelope/").append("\">")
				.append(sHeader)
				.append("<").append(sBody).append(">");
			buf.append("<").append(UPDATE_DOC_REQUEST).append(">")
				.append("<").append(NAME).append(">").append(XMLHelper.toXMLString(user)).append("</").append(NAME).append(">")
				.append("<").append(SESS).append(">");
			// remember where the password sits so the trace can mask it
			int pwStart = buf.length();
			buf.append(XMLHelper.toXMLString(pw));
			int pwEnd = buf.length();
			buf.append("</").append(SESS).append(">")
				.append("<").append(DOC_ID).append(">").append(XMLHelper.toXMLString(docId)).append("</").append(DOC_ID).append(">");
			
			if (noEnc) {
				buf.append("<").append(NOENC).append("/>");
			}				
			
			long size = 0;
			for (int i = 0; i < nDocs; i++) {
				File f = new File(filenames[i]);
				// Each file gets its own element name, file0, file1 and so on, in the same order
				// as the attachments added below, so index i in the body matches the i-th
				// attachment.
				buf.append("<file").append(i).append(">").append(XMLHelper.toXMLString(f.getName())).append("</file").append(i).append(">");
				// File.length() returns 0 for a missing file, so the total only labels the timer
				// and never stops the request.
				size += f.length();
			}
			buf.append("</").append(UPDATE_DOC_REQUEST).append(">");
			
			buf.append("</").append(sBody).append("></").append(sEnv).append(">");
	
			// print message (for trace)
			if (logger.isFinest()) {
				// The mask is applied to a copy; buf itself must stay unmasked because it becomes
				// the request body.
				logger.finest(m_className,m_method,"SOAPMessage="+new StringBuffer(buf.toString()).replace(pwStart, pwEnd, "****").toString());
			}
	
			// time the transfer, labelled with the total size of the files
			timer = new VWTimerLog("Document.updateSimData size="+Long.toString(size));
	
			// create SOAPConnection
			SOAPConnectionFactory scFactory = SOAPConnectionFactory.newInstance();
			SOAPConnection connection = scFactory.createConnection();
	
			// create SOAPMessage from the stringbuffer
			MessageFactory messageFactory = MessageFactory.newInstance();
			// create soapmessage by hand
			SOAPMessage message = messageFactory.createMessage(new MimeHeaders(), new ByteArrayInputStream(buf.toString().getBytes("UTF-8")));
			// empty SOAPAction header
			message.getMimeHeaders().addHeader("SOAPAction", "");
	
			for (int i = 0; i < nDocs; i++) {
				try {	
					if (logger.isFinest()) {
						// mimeTypes is indexed like filenames, so it must be at least as long or
						// this loop throws ArrayIndexOutOfBoundsException.
						logger.finest(m_className,m_method,"attaching: "+filenames[i]+", "+mimeTypes[i]);
					}
					// create attachment
					AttachmentPart attach = message.createAttachmentPart();
					// read the file
					attach.setContent(new FileInputStream(filenames[i]), mimeTypes[i]);
					// add to message
					message.addAttachmentPart(attach);
				} catch (Exception e) {
					logger.throwing(m_className,m_method,e);
					// The first file that cannot be opened or attached aborts the whole request;
					// nothing is sent.
					throw e;
				}
			}
	
			// send message
			int wsTimeout = getWSTimeout();
			SOAPMessage response = AxisHelper.callEx(connection, message, soapAddress, wsTimeout, false);
			SOAPBody responseBody = response.getSOAPPart().getEnvelope().getBody();
			if (logger.isFinest()) {
				logger.finest(m_className, m_method, "responseBody.toString=" + responseBody.toString());				
			}
			// A fault in the response is turned into an exception, so callers see a failed update
			// even though the call itself returned.
			if (responseBody.hasFault()) {
				SOAPFault soapFault = responseBody.getFault();
				logger.warning(m_className, m_method, "Response Has FAULT: " + soapFault.toString());				
				throw new Exception (soapFault.toString());
			}
		} finally {
			// This block also runs on failure, so settings are reset and the timer is stopped,
			// whether the call succeeded or not.
			logger.exiting(m_className,m_method);
			soapFactorySettings.reset();

			if (timer != null) {
				timer.stop();
			}
		}
	}

	////////////////////////////////////////////////
	// Main.
	////////////////////////////////////////////////

	/**
	 * Throw exception for null args or files do not exist.
	 * 
	 * @param sArg the filename.
	 * @throws IllegalArgumentException, FileNotFoundException.
	 */
	private static void checkArg(String sArg) throws Exception {
		// Empty and null names are rejected before the existence check, so the caller gets
		// IllegalArgumentException rather than FileNotFoundException.
		if ((sArg == null) || (sArg.length() == 0))
			throw new IllegalArgumentException();
		if (!(new File(sArg)).exists())
			throw new FileNotFoundException(sArg);
	}

	/**
	 * Get files being sent over as attachments.
	 * 
	 * @param vwArgs the command line args.
	 * @throws IllegalArgumentException, FileNotFoundException.
	 */
	private static String[] getFiles(VWCommandLineArgs vwArgs) throws Exception  {
		// nFiles defaults to 0, and a missing or zero count is an error, so at least one file is
		// always required.
		int m_nFiles = vwArgs.getIntParameter("nFiles", 0);
		if (m_nFiles == 0)
			throw new Exception("No Files!");
		String[] m_sFiles = new String[m_nFiles];
		for (int i = 0; i < m_nFiles; i++) {
			// Files are read from parameters File0 to File(nFiles-1); any missing one fails in
			// checkArg.
			m_sFiles[i] = vwArgs.getParameter("File" + Integer.toString(i));
			checkArg(m_sFiles[i]);
		}
		return m_sFiles;
	}

	/**
	 * Get mime type for each file.
	 * 
	 * @param vwArgs the command line args.
	 * @throws Exception if no files are given.
	 */
	private static String[] getMimeTypes(VWCommandLineArgs vwArgs) throws Exception  {
		int m_nFiles = vwArgs.getIntParameter("nFiles", 0);
		if (m_nFiles == 0)
			throw new Exception("No Files!");
		String[] m_sFiles = new String[m_nFiles];
		for (int i = 0; i < m_nFiles; i++) {
			// Mime types come from MimeType0 onward and are not checked; a missing one stays null
			// in the array.
			m_sFiles[i] = vwArgs.getParameter("MimeType" + Integer.toString(i));
		}
		return m_sFiles;
	}

	/**
	 * print out usage information
	 *
	 */
	private static void printUsage() {
		System.out.println("Usage:  /soapAddress <soapAddess> /name <user> /pw <pw> /WcmApiConfig.properties <WcmApiConfig.properties filepath> [/noenc] ");
		System.out.println("soapAddress example:  http://localhost:8080/Workplace/P8BPMWSBroker/pssim/");
	}
	
	/**
	 * Command-line entry point; if no docId is given, a browse dialog
	 * lets the user pick the document.
	 * 
	 * @param args command-line args.
	 */
	public static void main(String[] args) {
		VWCommandLineArgs c = new VWCommandLineArgs(args);
		try {
			String soapAddress = c.getParameter("soapAddress", "http://localhost:8080/Workplace/P8BPMWSBroker/pssim/");
			String user = c.getParameter("name", "jdoe");
			String pw = c.getParameter("pw", "<password>");
			boolean noenc = c.isPresent(NOENC);
			
			// Unless /noenc is given, the user and password sent are the VWCapsule strings, not
			// the raw values; the request then omits the noenc flag.
			if (!noenc) {				
				if (logger.isFinest()) {
					logger.finest(m_className,"main", "orig. user="+user);
				}
				// pass the user name and password through VWCapsule unless /noenc is given
			    VWCapsule cap1 = new VWCapsule(user);
				user = cap1.getStr();
				VWCapsule cap2 = new VWCapsule(pw);
				pw = cap2.getStr();
			}
			
			
			
			String[] m_sFiles = getFiles(c);
			String[] m_sMimeTypes = getMimeTypes(c);
			
			String docId = c.getParameter(DOC_ID);
			// Without a docId parameter, a browse dialog built from the command-line args chooses
			// the document.
			if (docId == null) {
				IVWIDMFactory f = null;
				c.getParameter("WcmApiConfig.properties");
				f = VWIDMBaseFactory.instance(c);
		        
				IVWIDMDialog dlg = f.getBrowseDialog(null, 1, "OK", null);
				dlg.showDialog(null);
		
				IVWIDMItem doc = dlg.getSelectedItem();
				if (doc != null) {
					docId = doc.getCanonicalName();
				}
			}
			// Closing the dialog without a selection ends the program with status 0 and sends
			// nothing.
			if (docId == null) {
				System.exit(0);
			}
			System.out.println("Selected "+docId);
			updateSimData(soapAddress,  docId, user,  pw, noenc, m_sFiles, m_sMimeTypes  );			
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure exits with status 1; success falls through to exit 0.
			System.exit(1);
		}

		System.exit(0);
	}
	
}
