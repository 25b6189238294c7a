package filenet.vw.integrator.adaptors.webservices;

import filenet.vw.base.VWString;
import filenet.vw.base.logging.Level;
import filenet.vw.base.logging.Logger;
import filenet.ws.listener.axis.AxisFactorySettings;
import filenet.ws.listener.axis.SOAPMessageUtils;
import filenet.ws.listener.axis.rm.WSRMSequenceInfo;
import filenet.ws.listener.axis.rm.WSRMUtils;
import filenet.ws.utils.att.AttachmentHelper;
import filenet.ws.utils.att.IWSAttLoader;
import filenet.ws.utils.att.IWSAttSaver;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.rmi.RemoteException;
import java.util.Enumeration;
import java.util.Iterator;

import javax.activation.DataHandler;
import javax.xml.soap.AttachmentPart;
import javax.xml.soap.MessageFactory;
import javax.xml.soap.MimeHeaders;
import javax.xml.soap.SOAPBody;
import javax.xml.soap.SOAPConnection;
import javax.xml.soap.SOAPConnectionFactory;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPFault;
import javax.xml.soap.SOAPMessage;

import org.apache.axis.AxisFault;
import org.apache.axis.Message;
import org.apache.axis.attachments.Attachments;
import org.apache.axis.client.Call;
import org.apache.axis.message.SOAPEnvelope;
import org.apache.sandesha.SandeshaContext;

public class AxisCall implements IWSCall
{
	/**
	 * Global override read by getRMMode; values other than 1 and 2 leave the caller's choice
	 * unchanged.
	 */
	public static int rmMode = 0; // 0 - use the caller's setting
	                                       // 1 - turn on RM mode
	                                       // 2 - turn off RM mode

	public static boolean getRMMode(boolean rm)
	{
		boolean result = rm;
		
		switch(rmMode)
		{
			case 1:
				result = true; 
			break;
			case 2:
				result = false;
			break;
			case 0:
			default:
			break;
		}
		return result;
	}
	
	public static String _get_FILE_DATE ()
	{
		return "$Date:   16 Oct 2006 13:09:10  $";
	}

	public static String _get_FILE_AUTHOR ()
	{
		return "$Author:   devuser  $";
	}

	public static String _get_FILE_REVISION ()
	{
		return "$Revision:   1.33  $";
	}

	static protected Logger logger = Logger.getLogger("filenet.vw.ComponentIntegrator.WebServices.Call");

	private static final String	m_className	= "AxisCall";
	
	/**
	 * Sends the request through an Axis Call rather than the passed SAAJ connection, which is not
	 * used. Returns null for an accepted one-way call. rm 0 means no reliable messaging.
	 */
	private static SOAPMessage callEx(SOAPConnection connection, SOAPMessage request,
		String endPoint, int wsTimeout, boolean oneWay, int rm, String wobNum) throws Exception
	{
		String m_method = "callEx:" + endPoint;
		SOAPMessage soapResponse = null;
		Call call = null;
		SandeshaContext ctx = null;
		try
		{
			logger.entering(m_className, m_method);
			if (logger.isFinest())
				logger.finest(m_className, m_method, "oweWay = " + oneWay + "\n");
			if (logger.isFinest())
				logger.finest(m_className, m_method, "rm = " + rm + "\n");
			// The request must be bound to this call's message context before its envelope and
			// attachments are read.
			call = new Call(endPoint);
			((Message)request).setMessageContext(call.getMessageContext());
	
			SOAPEnvelope env = ((Message)request).getSOAPEnvelope();
			Attachments attachments = ((Message)request).getAttachmentsImpl();
			if (attachments != null)
			{
				Iterator it = attachments.getAttachments().iterator();
				while (it.hasNext())
				{
					Object attachment = it.next();
					call.addAttachmentPart(attachment);
				}
			}
			// set return type explicitly
			call.setReturnClass(SOAPMessage.class);
	
			MimeHeaders mh = request.getMimeHeaders();
	
			String soapActionURI = null;
			if (mh != null)
			{
				String[] headers = request.getMimeHeaders().getHeader("SOAPAction");
				if (headers != null)
				{
					call.setUseSOAPAction(true);
					// Only the first SOAPAction header value is used.
					soapActionURI = headers[0];
					call.setSOAPActionURI(soapActionURI);
				}
			}
			
			// Without RM the caller's timeout applies; with RM the configured RM timeout replaces
			// it, narrowed to int.
			if (rm == 0)
			{
				call.setTimeout(new Integer(wsTimeout));
			}
			else
			{
				boolean bPE = false;
				String rmAction = null;
				short rmOperationType = 2;
				ctx = new SandeshaContext(true);
				long rmTimeout = WSRMUtils.getRMTimeout();
				call.setTimeout(new Integer((int)rmTimeout));
				// bit 8 flags a PE call; strip it to get the RM mode
				if ((rm & 8) != 0)
				{
				 	bPE = true;
				 	rm -= 8;
		 	    }
		 	    // The action always starts with the work object number between '!' markers, e.g.
		 	    // wobNum "W1" in mode 2 gives "!wobNum:W1!rm:request.response"; a mode outside
		 	    // 1..4 adds no suffix and keeps operation type 2.
		 	    rmAction = "!wobNum:" + wobNum + "!";
				switch(rm)
				{
					case 1:
						rmAction += "rm:oneWay";
						rmOperationType = 2;
						if (logger.isFinest())
							logger.finest(m_className,m_method,"rm = RM_ONE_WAY");
					break;
					case 2:
						rmAction += "rm:request.response";
						rmOperationType = 1;
						if (logger.isFinest())
							logger.finest(m_className,m_method,"rm = RM_REQUEST_RESPONSE");
					break;
					case 3:
						rmAction += "rm:request";
						rmOperationType = 2;
						if (logger.isFinest())
							logger.finest(m_className,m_method,"rm = RM_REQUEST");
					break;
					case 4:
						rmAction += "rm:reply";
						rmOperationType = 2;
						if (logger.isFinest())
							logger.finest(m_className,m_method,"rm = RM_REPLY");
					break;
				}
				//Add original action to the front
				if(!bPE)
					rmAction = soapActionURI + rmAction;
				//Set the Client Listener's URL to which an inbound reply should appear
				// read configured host/port and build RMService URL
				String targetHost = VWWebServicesAdaptor.gWSListenerProperties.getProperty("filenet.wsrm.client.listener.host");
				// A missing or loopback host is replaced by the local host name so the remote side
				// can reach the reply URL; if the lookup fails the original value, possibly null,
				// is used as is.
				if (targetHost == null || targetHost.equalsIgnoreCase("localhost") || targetHost.equalsIgnoreCase("127.0.0.1"))
				{
					try { targetHost = InetAddress.getLocalHost().getHostName(); } catch (Exception e) {}
				}
				// The port property is required here: a missing or non-numeric value makes
				// parseInt throw and the call is never sent.
				int targetPort = Integer.parseInt(VWWebServicesAdaptor.gWSListenerProperties.getProperty("filenet.wsrm.client.listener.port"));
				StringBuffer url = new StringBuffer();
				url.append("http://").append(targetHost).append(":").append(targetPort).append("/axis/services").append("/RMService");
				String RMServiceURL = url.toString();
		
				if (logger.isFinest())
					logger.finest(m_className, m_method,"RMServiceURL = " + RMServiceURL);
		
				ctx.setSourceURL(RMServiceURL);
				ctx.setReplyToURL(RMServiceURL);
				ctx.setFromURL(RMServiceURL);
				ctx.setAcksToURL(RMServiceURL);
				ctx.initCall(call, endPoint, rmAction, rmOperationType);
		
				if ((soapActionURI != null) && (soapActionURI.length() != 0))
					call.setProperty("action", soapActionURI);
				ctx.setLastMessage(call);
			}

			// Sending the request and getting reply
			call.invoke(env);
			// Getting the Response envelope
			soapResponse = (SOAPMessage)call.getResponseMessage();
		}
		catch (MalformedURLException mue)
		{
			throw new SOAPException(mue);	
		}
		catch (AxisFault af)
		{
			// A premature-end fault on a one-way call is treated as success (null response) only
			// when the message context already holds a response message; any other fault is
			// rethrown wrapped in a SOAPException.
			if (oneWay && af.getMessage().indexOf("Premature") > -1 && call != null && call.getMessageContext().getResponseMessage() != null)
				soapResponse = null;
			else
				throw new SOAPException(af);
		}
		catch (RemoteException re)
		{
			throw new SOAPException(re);
		}
		finally
		{
			// The RM sequence is ended even when the invoke throws, so each call uses its own
			// sequence.
			if (ctx != null)
				ctx.endSequence();
			logger.exiting(m_className, m_method);
		}
		return soapResponse;
	}

	/**
	 * This is the SAAJ entry point
	 * 
	 * @param op
	 *            WSRequestOperation giving parsed WSDL info
	 * @param soapAction
	 *            SOAPAction value
	 * @param soapAddress
	 *            SOAPAddress value
	 * @param isDocument
	 *            true for document-style, false for rpc-style
	 * @param docs
	 *            attached documents
	 * @throws Exception
	 */
	public void invokeSOAPViaSAAJ(WSRequestOperation op, String soapAction, String soapAddress,
		String soapHeaders, String replyHeader, boolean isDocument, boolean oneWay, int rm, String wobNum,
		String bindingInputNS, IWSAttLoader[] docs) throws Exception
	{
		final String m_method = "invokeSOAPViaSAAJ";
		// Ensure factory settings are correctly restored after creating SOAP stuff
		AxisFactorySettings soapFactorySettings = new AxisFactorySettings();

		try
		{
			logger.entering(m_className, m_method);
			op.m_wsLogger.append("soapAddress=").append(soapAddress).eoln();
			op.m_wsLogger.append("soapAction=").append(soapAction).eoln();
			if (logger.isFinest())
			{
				logger.finest(m_className, m_method, "soapAddress=" + soapAddress);
				logger.finest(m_className, m_method, "soapAction=" + soapAction);
			}

			// create SOAP body wrapper from template
			// use the NS prefixes from WSRequestOperation
			String envPrefix = (String) op.m_namespaces.get("http://schemas.xmlsoap.org/soap/envelope/");
			// Example: with prefix "soapenv" the elements become soapenv:Envelope, soapenv:Body
			// and so on; a missing envelope mapping yields the prefix "null".
			String sEnv = envPrefix + ":Envelope";
			String sBody = envPrefix + ":Body";
			String sHeader = envPrefix + ":Header";
			String sFault = envPrefix + ":Fault";

			StringBuffer buf = new StringBuffer();
			buf.append("<?xml version='1.0' encoding='UTF-8'?><").append(sEnv);
			Enumeration nsPrefixes = op.m_namespaces.keys();
			// The map is keyed by namespace URI with the prefix as value, so each URI is declared
			// once on the envelope.
			while (nsPrefixes.hasMoreElements())
			{
				String nsValue = (String) nsPrefixes.nextElement();
				String nsPrefix = (String) op.m_namespaces.get(nsValue);
				buf.append(" xmlns:").append(nsPrefix).append("=\"").append(nsValue).append("\"");
			}
			buf.append(">");

			// Create the soap header as appropriate
			if (soapHeaders != null || replyHeader != null)
			{
				buf.append("<").append(sHeader).append(">");
				// The RM Reply To header
				if (replyHeader != null)
					buf.append(replyHeader);
				// Any other soap headers
				if (soapHeaders != null)
					buf.append(soapHeaders);
				// The end of the soap header element
				buf.append("</").append(sHeader).append(">");
			}
			// Create the body of the soap envelope
			buf.append("<").append(sBody);
			String wrapperElement = null;
			// Document style places the input message straight in the body; RPC style wraps it in
			// an element named after the operation and adds the SOAP encoding style.
			if (isDocument)
				buf.append(">");
			else
			{
				buf.append(" ").append(envPrefix).append(":encodingStyle=\"http://schemas.xmlsoap.org/soap/encoding/\">");

				// get the NS prefix to be used for the operation name
				String opNSPrefix = (String) op.m_namespaces.get(bindingInputNS);
				String opNS = ">";
				if (opNSPrefix == null)
				{
					// bindingInputNS not defined so let's define it in the op element text
					// for this to work, we'll have to invent a NS prefix; make sure our
					// guess (which may collide with someone else in the WSDL) is unique
					opNSPrefix = "q1";
					// Example: if "q1" and "q1x" are both taken, "q1xx" is used, so the invented
					// prefix never hides a WSDL one.
					while (op.m_wsDefinition.getNamespace(opNSPrefix) != null)
						opNSPrefix += "x";
					opNS = " xmlns:" + opNSPrefix + "=\"" + bindingInputNS + "\">";
				}

				wrapperElement = opNSPrefix + ":" + op.m_op;
				buf.append("<").append(wrapperElement).append(opNS);
			}

			// A non-empty m_fault makes the request itself a fault, with m_inputMsg as its fault
			// string instead of the normal body.
			if (op.m_fault != null && op.m_fault.length() > 0)
			{
				// send a fault to the webservice
				if (logger.isFinest())
					logger.finest(m_className, m_method, "sending fault..");
				buf.append("<").append(sFault).append("><faultcode>").append(op.m_fault).append(
					"</faultcode>").append("<faultstring>").append(op.m_inputMsg).append(
					"</faultstring></").append(sFault).append(">");
			}
			else
				buf.append(op.m_inputMsg);

			if (!isDocument)
				buf.append("</").append(wrapperElement).append(">");

			buf.append("</").append(sBody).append("></").append(sEnv).append(">");

			if (logger.isFinest())
				logger.finest(m_className, m_method, new StringBuffer().append("SOAPMessage=").append(buf.toString()).toString());
			op.m_wsLogger.append("SOAPMessageRequest=" + buf).eoln();

			SOAPConnectionFactory scFactory = SOAPConnectionFactory.newInstance();
		
		    SOAPConnection connection = scFactory.createConnection();
		    MessageFactory messageFactory = MessageFactory.newInstance();
		    // The envelope text is encoded as UTF-8 to match the declaration written at its start.
		    SOAPMessage message = messageFactory.createMessage(new MimeHeaders(),
		    		new java.io.ByteArrayInputStream(buf.toString().getBytes("UTF-8")));
		    message.getMimeHeaders().addHeader("SOAPAction", soapAction);
			if (logger.isLoggable(Level.FINEST))
			{
				if (logger.isFinest())
					logger.finest(m_className, m_method, new StringBuffer().append("scFactory class=").append(scFactory.getClass().getName()).append(
						", msgFactory class=").append(messageFactory.getClass().getName()).append(", message class=").append(message.getClass()
						.getName()).toString());
			}

			int nDocs = 0;
			if (docs != null)
			{
				// handle attachments (docs)
				nDocs = docs.length;
				for (int i = 0; i < nDocs; i++)
				{
					// A failed attachment is logged and rethrown, so the call never goes out
					// without one of the docs given.
					try
					{
						if (logger.isFinest())
							logger.finest(m_className, m_method, new StringBuffer().append("attaching: ").append(docs[i].toString()).toString());
						AttachmentPart attach = getAttachmentPart(message, docs[i]);
						message.addAttachmentPart(attach);
					}
					catch (Exception e)
					{
						logger.throwing(m_className, m_method, e);
						throw e;
					}
				}
			}
			op.m_wsLogger.append("Request Attachment Count=" + Integer.toString(nDocs)).eoln();
			op.m_wsLogger.append("oneWay = " + oneWay).eoln();
			op.m_wsLogger.append("rm = " + rm).eoln();

			// do the call
			SOAPMessage response = callEx(connection, message, soapAddress, op.m_wsTimeout, oneWay, rm, wobNum);

			// If one way, then there is no response
			if (oneWay && response == null)
			{
				if (logger.isFinest())
					logger.finest(m_className, m_method, "Oneway message");
				return;
			}
			// No response for a call that is not RM request/response - exit now
			if (rm != 2 && response == null)
			{
				if (logger.isFinest())
					logger.finest(m_className, m_method, "RM oneway message");
				return;
			}
			// For mode 2 with no response this dereference throws, ending the operation with an
			// exception.
			SOAPBody responseBody = response.getSOAPPart().getEnvelope().getBody();
			if (logger.isFinest())
				logger.finest(m_className, m_method, "responseBody.toString=" + responseBody.toString());

			// we have to do this before we check for fault, so we can
			// capture the body string to the logger
			String bodyString = SOAPMessageUtils.getBodyChildElementsAsString(responseBody);
			op.m_wsLogger.append("Response SOAP Body=").append(bodyString).eoln();

			// check for a fault
			if (responseBody.hasFault())
			{
				String rmExtraDetails = null;
				// For RM calls the sequence status for this work object is appended to the fault
				// text, after a newline.
				if (rm != 0 && (wobNum != null))	// Get any RM Status messages for this wob number
				{
					WSRMSequenceInfo seqInfo = WSRMSequenceInfo.getSequenceInfoByWobnum(wobNum);
					if (seqInfo != null)
						rmExtraDetails = seqInfo.getSeqStatusMsg();
				}
				SOAPFault soapFault = responseBody.getFault();
				// A fault is reported through m_fault and m_outputMsg, not thrown; the normal
				// output steps are skipped.
				op.m_fault = soapFault.getFaultCode(); // the error code
				op.m_outputMsg = soapFault.getFaultString(); // the error message
				if (rmExtraDetails != null)
					op.m_outputMsg += "\n" + rmExtraDetails;
				op.m_wsLogger.append("fault=").append(op.m_fault).append(", detail=").append(op.m_outputMsg).eoln();
				logger.warning(m_className, m_method, "Response Has FAULT: " + soapFault.toString());
				return;
			}

			// validate the response unless the WSDL comes from PE or validation is off
			if (!op.m_wsdlIsFromPE && op.m_validateMessages)
			{
				try
				{
					op.validate(bodyString);
				}
				catch (Throwable t)
				{
					// a validation error doesn't stop processing of the WS call
					logger.throwing(m_className, m_method, t);
				}
			}

			// save response attachments if we're doing document invoke
			int nAttachments = response.countAttachments();
			op.m_wsLogger.append("Response Attachment Count=").append(Integer.toString(nAttachments)).eoln();
			// Response attachments are stored only for invoke operations that have a target folder
			// and attachment session; storage failures are logged, not rethrown.
			if ((op instanceof WSInvokeOperation) && (op.m_wsFolder != null) && (op.m_WSAttSession != null) && nAttachments > 0)
			{
				try
				{
					IWSAttSaver saver = op.m_WSAttSession.getSaver(op.m_wsFolder.getLibraryName(), op.m_wsFolder.getId());
					String titlePrefix = new VWString("filenet.vw.integrator.adaptors.ws.Invoke", "WS Invoke Response from {0}, {1}, {2}").toString(
						soapAddress, op.m_portType, op.m_op);

					// This may create multiple document besides the response soap
					AttachmentHelper.storeAttachments(response, saver, titlePrefix, op.m_wsLogger);
				}
				catch (Exception e)
				{
					logger.throwing(m_className, m_method, e);
				}
			}

			if (isDocument)
				op.m_outputMsg = bodyString;
			else
				op.m_outputMsg = SOAPMessageUtils.getRPCBodyChildElementsAsString(responseBody, op.m_rpcOutAccessors, op.m_rpcOutMsgParts);

			op.m_wsLogger.append("OutputMsg=").append(op.m_outputMsg).eoln();
			if (logger.isFinest())
				logger.finest(m_className, m_method, "outputMsg=" + op.m_outputMsg);
		}
		finally
		{
			logger.exiting(m_className, m_method);
			// Restores the SOAP factory settings even on failure, since SAAJ factories were
			// created under altered settings.
			soapFactorySettings.reset();
		}
	}

	/**
	 * This method returns an AttachmentPart that may be used to attach this
	 * document to a SOAPMessage.
	 * 
	 * @param message
	 *            SOAPMessage to which want to add this attachment
	 * @param docLoader
	 *            loader providing the content, mime type and id of the attachment
	 * @throws Exception
	 *             if the loader is missing or provides no content
	 */
	private AttachmentPart getAttachmentPart(SOAPMessage message, IWSAttLoader docLoader) throws Exception
	{
		if (docLoader == null)
			throw new Exception("No loader for getting attachment.");

		AttachmentPart attach = null;
		// Setting the system property, to any value, switches from byte arrays to streams; only
		// the first stream is attached.
		boolean useStream = System.getProperty("filenet.ws.att.useStream") != null;
		if (!useStream)
		{
			byte[] byteData = docLoader.getContents();
			if (byteData != null)
			{
				attach = message.createAttachmentPart();
				attach.setDataHandler(new DataHandler(
					new ByteArrayDataSource("Test Data"+docLoader.getId(), byteData, docLoader.getMimeType())));
				attach.setContentId(docLoader.getId());
				return attach;
			}
		}
		else
		{
			InputStream[] in = docLoader.getContentStreams();
			if (in != null && in[0] != null)
			{
				attach = message.createAttachmentPart();
				attach.setContent(in[0], docLoader.getMimeType());
				attach.setContentId(docLoader.getId());
				return attach;
			}
		}
		// Reached when the loader yields no content, so a missing document is an error, not an
		// empty part.
		throw new Exception("Unable to get AttachmentPart");
	}
}
