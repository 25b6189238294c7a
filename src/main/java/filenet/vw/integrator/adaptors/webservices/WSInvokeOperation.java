/*
 * Runs one web-service call for a workflow step element and writes the outcome back to that step.
 * invoke reads the step's parameters and decodes an optional endpoint reference into an address
 * and SOAP headers. It then loads the WSDL definition, resolves the SOAP binding operation, and
 * works out whether the call is one-way, an asynchronous reply (PageOnWS) or reliable. It passes
 * all of this to AxisCall, maps any failure onto the fault, output and status fields, and then
 * either saves or dispatches the step element. invokeTest runs a reduced form of the same WSDL
 * resolution and call from plain arguments and leaves its results only in the fields and the log.
 */
package filenet.vw.integrator.adaptors.webservices;

import filenet.vw.api.VWAttachment;
import filenet.vw.api.VWException;
import filenet.vw.api.VWSession;
import filenet.vw.api.VWStepElement;
import filenet.vw.base.VWString;
import filenet.vw.base.VWXMLWrapper;
import filenet.vw.base.logging.Level;
import filenet.vw.base.logging.Logger;
import filenet.ws.api.WSBindingOperation;
import filenet.ws.api.WSDefinition;
import filenet.ws.api.WSMessage;
import filenet.ws.api.WSOperation;
import filenet.ws.api.WSParam;
import filenet.ws.api.WSPart;
import filenet.ws.api.WSPort;
import filenet.ws.api.WSPortType;
import filenet.ws.listener.axis.rm.WSRMSequenceInfo;
import filenet.ws.utils.P8BPMSoapActionURI;
import filenet.ws.utils.WSConstants;
import filenet.ws.utils.WSEncString;
import filenet.ws.utils.WSMessageHelper;
import filenet.ws.utils.att.IWSAttLoader;
import filenet.ws.utils.att.IWSAttSession;

import java.net.ConnectException;
import java.text.MessageFormat;

import org.apache.sandesha.util.PolicyLoader;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class WSInvokeOperation extends WSRequestOperation
{
	/**
	 * Class name string kept alongside the logging calls, which pass the literal
	 * "WSInvokeOperation" directly.
	 */
	protected static final String m_className = "WSInvokeOperation";
	
	
	/**
	 * MessageFormat pattern for the asynchronous reply header, filled in by getReplyHeader; it
	 * stays null until the static block below runs.
	 */
	protected static String ReplyHeaderTemplate = null;
	/**
	 * MessageFormat pattern whose single placeholder {0} is the SOAP address; invoke uses it to
	 * build an endpoint reference when the step supplies none.
	 */
	protected static String EndPointReferenceTemplate = null;
	static 
	{
		// Both templates are built once at class load, so they contain no per-call data.
		// Placeholders {0} and {3} both take the namespace, which is why getReplyHeader passes
		// NS_PREFIX twice.
		ReplyHeaderTemplate = new StringBuffer( 512 )
			.append("<ReplyHeader xmlns=\"").append("{0}").append("\">")			.append("\n")
			.append("<MessageID xmlns=\"").append("http://schemas.xmlsoap.org/ws/2003/03/addressing").append("\">").append("\n")
			.append("{1}")
			.append("</MessageID>")
			.append("<ReplyTo xmlns=\"").append("http://schemas.xmlsoap.org/ws/2003/03/addressing").append("\">").append("\n")
			.append("<Address>{2}/ASyncReply").append("</Address>")					.append("\n")
			.append("<ReferenceProperties>")
			.append("<ReplySOAPAction xmlns=\"").append("{3}").append("\">")		.append("\n")
			.append("{4}")															.append("\n")
			.append("</ReplySOAPAction>")
			.append("</ReferenceProperties>")
			.append("</ReplyTo>")
			.append("</ReplyHeader>")												.toString();
		
		// The addressing namespace is written literally into both templates, so changing it means
		// editing both.
		EndPointReferenceTemplate = new StringBuffer( 256 )  
			.append("<wsa:EndPointReference xmlns:wsa=\"").append("http://schemas.xmlsoap.org/ws/2003/03/addressing").append("\">")
			.append("<wsa:Address>{0}</wsa:Address>")
			.append("</wsa:EndPointReference>").toString();
	}

	/**
	 * Returns the file date stamp.
	 */
	static public String _get_FILE_DATE()
	{
		return "$Date:   10 Sep 2008 09:12:38  $";
	}

	/**
	 * Returns the file author stamp.
	 */
	static public String _get_FILE_AUTHOR()
	{
		return "$Author:   devuser  $";
	}

	/**
	 * Returns the file revision stamp.
	 */
	static public String _get_FILE_REVISION()
	{
		return "$Revision:   1.65  $";
	}
		

	/**
	 * Constructor.
	 */
	public WSInvokeOperation( 	VWSession PESession, IWSAttSession WSAttSession, int wsTimeout, 
								boolean traceIt, String traceFile, long traceFileSize, long cacheTimeout, 
								String listenerURL, boolean validateMessages, int tIndex )
	{
		// The listener URL is the only constructor argument the superclass does not take;
		// getReplyHeader needs it later to build the reply address.
		super( PESession, WSAttSession, wsTimeout, traceIt, traceFile, traceFileSize, cacheTimeout, validateMessages, tIndex );
		
		m_listenerURL = listenerURL;
		// Tags this operation's trace log by thread index; for example, tIndex 3 gives
		// "WS-Request[3] invoke". invoke replaces this tag when the call turns out to be an
		// asynchronous reply.
		m_wsLogger.setType( new StringBuffer()
				.append("WS-Request[").append( tIndex )
				.append("] invoke").toString() );
	}
	
	
	protected String getReplyHeader( String replySOAPAction, String wobNum, int WSDLVersion ) throws VWException
	{	
		// {0} = namespace
		// {1} = message id = wobNum
		// {2} = listener URL; example: "http://localhost/bpmss/soap"
		// {3} = namespace
		// {4} = replySoapAction
		
		String NS_PREFIX = WSConstants.getWSConstants(WSDLVersion).P8BPM_NS_GENERIC;
		// The connection point name is UTF-8 encoded before it is appended, so it can be used as
		// part of a URL path; the template then adds "/ASyncReply".
		String url = new StringBuffer()
						.append(m_listenerURL).append("/wscp")
						.append( WSConstants.UTF8Encode( m_PESession.getConnectionPointName() )).toString();


		// Arguments are inserted unescaped, so a value containing XML markup passes straight into
		// the header text.
		String s = MessageFormat.format( ReplyHeaderTemplate, NS_PREFIX, wobNum, url, NS_PREFIX, replySOAPAction );
		
		if( logger.isFinest() ) logger.finest( "WSInvokeOperation", "getReplyHeader", s );
		
		return s;
	}
	
	
	protected void traceData()
	{
		 // Joins the call's input fields into a single finest-level line; both callers invoke it
		 // only when FINEST logging is enabled.
		 StringBuffer buf = new StringBuffer();
		 buf.append("EndPoint=").append(m_endPoint);
		 buf.append(", portType=").append(m_portType);
		 buf.append(", op=").append(m_op);
		 buf.append(", inputmsg=").append(m_inputMsg);
		 buf.append(", endpointRef=").append(m_endPointRef);
		 buf.append(", wsFolder=").append(m_wsFolder);
		 logger.finest( "WSInvokeOperation", "traceData", buf.toString() );
	}

	
	
	/**
	 * Main method for accessing web services.
	 * @param se
	 * @throws VWException
	 */        
	public void invoke( VWStepElement se ) throws VWException
	{
		boolean oneWay = false;
		@SuppressWarnings("unused")
		String m_method = "invoke";
		// m_status is read after the try/catch without being assigned on the success path, so a
		// value of -1 left over from earlier is what marks an unspecified, successful call.
		logger.entering( "WSInvokeOperation", "invoke" );
		// These flags are declared outside the try because the catch block and the save/dispatch
		// stage after it still read async and rmFlag.
		boolean async = false; // async non-reliable
		boolean bRM = false;
		boolean poWS = false; // PageOnWS
		int rmFlag = 0;
		
		String wobNum = se.getWorkObjectNumber();
		
	   	try 
	   	{
			String soapAction = null;
			String soapAddress = null;
			
			m_endPoint = (String)se.getParameterValue( "WsdlEndPoint" );
			m_portType = (String)se.getParameterValue( "PortType" );
			m_op = (String)se.getParameterValue( "Op" ); 
			m_inputMsg = (String)se.getParameterValue( "InputMsg" );
			m_endPointRef = (String)se.getParameterValue( "EndPointRef" );
			m_wsFolder = (VWAttachment)se.getParameterValue( "WsFolder" );
			
			// ReliableFlag is honoured only when it is a Boolean; a missing value or one of any
			// other type leaves reliable messaging off.
			Object value = se.getParameterValue( "ReliableFlag" );
			if( value != null && value instanceof Boolean )
			{
				bRM = ((Boolean)value).booleanValue();
			}
			
			// The message names are optional step parameters. If a lookup fails, the error is
			// logged and the field being assigned keeps its earlier value.
			try
			{
				m_inputMsgName = (String)se.getParameterValue( "InputMsgName" );
				m_outputMsgName = (String)se.getParameterValue( "OutputMsgName" );
			}
			catch( Throwable t )
			{
				// may not be defined.
				logger.throwing( "WSInvokeOperation", "invoke", t );
			}
			
			
			
			if( logger.isLoggable( Level.FINEST ) ) traceData();
			
			// Check to make sure that we have the necessary input.
			if ((m_endPoint == null) ||
				(m_portType == null) || 
				(m_op == null))
			{
	   			// endPoint, portType and op are required; InputMsg, EndPointRef and WsFolder may
	   			// be null.
	   			throw new VWException("qws.WSOperations.missingParams", "Missing required parameters.");
			}
			
			String wfName = se.getWorkflowName();
			String wfNum = se.getWorkflowNumber();

			m_wsLogger.append("EndPoint=").append( m_endPoint ).eoln();
			m_wsLogger.append("PortType=").append( m_portType ).eoln();
			m_wsLogger.append("Operation=").append( m_op ).eoln();
			m_wsLogger.append("InputMsgName=").append( m_inputMsgName ).eoln();
			m_wsLogger.append("OutputMsgName=").append( m_outputMsgName ).eoln();
			m_wsLogger.append("WorkflowName=").append( wfName ).eoln();
			m_wsLogger.append("WorkflowNumber=").append( wfNum ).eoln();
			m_wsLogger.append("WorkObjectNumber=").append( wobNum ).eoln();
			m_wsLogger.append("Initial InputMsg=").append( m_inputMsg ).eoln();
	
			// A folder attachment of type 0 counts as not given. Any other type except 2 is
			// dropped with a warning, so from here on m_wsFolder is either null or of type 2.
			if( m_wsFolder != null && m_wsFolder.getType() == 0 )
			{
				m_wsFolder = null; // not specified
			}
	
			if( m_wsFolder != null && m_wsFolder.getType() != 2 )
			{
				logger.warning( "WSInvokeOperation","invoke", new StringBuffer()
					.append("WSFolder is not defined.  Attachment operations will be ignored for ").append( wfName ).append(":").append(wobNum).toString() );
				m_wsFolder = null;
			}
			
			String soapHeaders = null;
			String wsdlEndPoint = m_endPoint;
			// An empty endpoint reference is skipped. The address and headers are then taken from
			// the WSDL port further down.
			if( m_endPointRef != null && m_endPointRef.length() > 0 )
			{
				m_wsLogger.append( "Initial EndPointRef=" ).append( m_endPointRef ).eoln();
				
				// Let's see if this is encoded.  If so, decode it.
				m_endPointRef = WSEncString.Decode( m_endPointRef, wfNum ); // wfNum is used as the "password" for decoding.
				
				VWXMLWrapper endpointRef_doc = null;
				try
				{ 
					// A reference that does not parse as XML stops the call. The rethrown
					// exception reaches the outer catch and sets status 3.
					endpointRef_doc = new VWXMLWrapper( m_endPointRef );
				}
				catch( Exception e )
				{
					VWException vwe = new VWException( "qws.WSOperations.invalidEndPointRef", "Invalid F_EndPointRefXXX. {0}", e.getMessage() );
					logger.throwing( "WSInvokeOperation", "invoke", vwe );
					throw vwe;
				}
				
				// Address, if present, becomes the SOAP target; a missing one is replaced later by
				// the port's endpoint.
				soapAddress = VWXMLWrapper.getNodeValue( endpointRef_doc.getRootNode(), "Address" );
				
				Node refPropsNode = VWXMLWrapper.getNodeNamed( endpointRef_doc.getRootNode(), "ReferenceProperties" );
				if( refPropsNode != null )
				{
					NodeList nodeList = refPropsNode.getChildNodes();
					// A null child list is treated the same as an empty one, so no headers are
					// produced.
					int nNodes = nodeList == null ? 0 : nodeList.getLength();
					if( nNodes > 0 )
					{
						StringBuffer buf = new StringBuffer(); 
						for( int k = 0;  k < nNodes; k++ )
						{
							// Every child of ReferenceProperties, including whitespace text nodes,
							// is serialized and concatenated. The joined text is sent as the SOAP
							// header block.
							buf.append( endpointRef_doc.toXML( nodeList.item( k ) ));
						}
						
						// Trimming removes the whitespace between elements at the ends; text that
						// trims to nothing still yields an empty string, not null.
						soapHeaders = buf.length() > 0 ? buf.toString().trim() : null;
					}
					
					if( soapHeaders != null )
					{
						if( logger.isFinest() )
							logger.finest( "WSInvokeOperation", "invoke", new StringBuffer().append("soapHeaders=").append( soapHeaders ).toString() );
					}
				}
				
				// A WSDLEndPoint element in the reference changes where the WSDL is loaded from.
				// If it is missing or blank, the step's WsdlEndPoint is used.
				wsdlEndPoint = VWXMLWrapper.getNodeValue( endpointRef_doc.getRootNode(), "WSDLEndPoint" );
				if( wsdlEndPoint == null || wsdlEndPoint.trim().length() == 0 )
					wsdlEndPoint = m_endPoint;
			}
			
			WSDefinition m_definition = null;
			try 
			{
				// These fixed defaults are replaced by the reliable-messaging policy values only
				// when ReliableFlag is true.
				long inactivityTimeOut = 600000;
				long baseRetryInterval = 3000;
				if( bRM )
				{
					inactivityTimeOut = PolicyLoader.getInstance().getInactivityTimeout();	
					baseRetryInterval = PolicyLoader.getInstance().getBaseRetransmissionInterval();	
				}
				
				// Both the location actually fetched and the step's original endpoint are passed
				// in.
				m_definition = getWSDLDefinition( wsdlEndPoint, m_endPoint, baseRetryInterval, inactivityTimeOut );
			}
			catch( Exception ex )
			{
				logger.throwing( "WSInvokeOperation", "invoke", ex );
				throw ex;
			}
			
			m_wsLogger.append( "Using WSDLEndPoint=" ).append( m_endPoint ).eoln();
			
			//Get the port for the given port type
			WSPort m_port = m_definition.getDefaultPort(m_portType);
			// The optional input and output message names are passed along with the operation name
			// to narrow the binding lookup.
			WSBindingOperation SOAPOp = m_port.getBindingOperation( m_op, m_inputMsgName, m_outputMsgName );
			
			
			if (SOAPOp == null)
			{
		   		VWException vwex = new VWException("qws.WSOperations.noSOAPOp", "Cannot find binding operation for op={0}, port={1}, service={2}.", m_op, m_portType, m_endPoint ); 
	   			logger.throwing( "WSInvokeOperation", "invoke", vwex );
	   			throw vwex;

			}

			if (SOAPOp.isSoapBinding() == false)
			{
		   		VWException vwex = new VWException("qws.WSOperations.unsupportedBinding", "Unsupported binding."); 
	   			logger.throwing( "WSInvokeOperation", "invoke", vwex );
	   			throw vwex;
			}


			// The input message's namespaces are rewritten against the schema target namespaces of
			// the loaded definition, before it is decoded and sent.
			if( m_inputMsg != null )
			{
				String[] schemaNS = m_definition.getSchemasTNS();
				m_inputMsg = WSMessageHelper.updateMessageNamespaces( m_inputMsg, schemaNS );
			}
			
			// A null SOAP action is turned into an empty string two lines down. The reliable
			// branch relies on that empty string to substitute its own action.
			soapAction = SOAPOp.getSoapAction();
			
			if( logger.isFinest() ) logger.finest( "WSInvokeOperation", "invoke", new StringBuffer().append("soapAction=").append( soapAction ).toString() );
			
			if( soapAction == null ) soapAction = "";
			
			
			// Determine whether the soapAction is one of ours; if so, the call
			// may expect an asynchronous reply (PageOnWS).
			P8BPMSoapActionURI soapActionURI = null;
			String replyHeader = null;
			
			// The port type's abstract operation is looked up here, separately from the binding
			// operation, because only it gives the output message and the faults.
			WSPortType m_wsPortType = m_definition.getPortType(m_portType);
			WSOperation m_wsop = m_wsPortType.getOperation(m_op, m_inputMsgName, m_outputMsgName);
			WSMessage outMsg = m_wsop.getOutMessage();
			oneWay = false;
			// The call is one-way when there is no output message or it has no parts. In that case
			// there is no response to wait for.
			oneWay = outMsg == null || outMsg.getParts() == null || outMsg.getParts().length == 0;
			
			try 
			{
				// If the SOAP action cannot be built as a P8BPMSoapActionURI, the catch below
				// treats the service as external. The effect is poWS = false with no reply header.
				soapActionURI = new P8BPMSoapActionURI(soapAction);
				poWS = true;
				// An asynchronous reply is expected when the operation declares an output message
				// or any faults. Both checks require the action to be one of ours.
				async = (m_wsop.getOutMessage() != null || (m_wsop.getFaults() != null)); 
				if( logger.isFinest() ) logger.finest( "WSInvokeOperation", "invoke", new StringBuffer().append("async=").append((new Boolean(async)).toString()).toString() );
				
				if(async)
				{
					// The trace log is tagged differently so asynchronous calls can be told apart;
					// for example, index 3 gives "WS-Request[3] invoke-async-reply".
					m_wsLogger.setType( new StringBuffer()
							.append("WS-Request[").append( m_tIndex )
							.append("] invoke-async-reply").toString() );
							
					if( m_wsFolder != null )
					{
						// The folder id and library are carried in the reply action URI only when
						// a folder of type 2 survived the checks above.
						soapActionURI.setWsFolderId( m_wsFolder.getId() );
						soapActionURI.setWsLibraryId( m_wsFolder.getLibraryName() );
					}
							
					// The work object number and isolated region are stored in the URI. The reply
					// header built next embeds the URI's extended string form.
					soapActionURI.setReply( wobNum,  m_PESession.getIsolatedRegion() );	
				 	// the message id is the work object number
					
					replyHeader = getReplyHeader( soapActionURI.toStringEx(), wobNum, soapActionURI.getWSDLVersion() );
				}
			} 
			catch (Exception e)
			{
				poWS = false;
				if( logger.isFinest() ) logger.finest( "WSInvokeOperation", "invoke", "not our soapAction" );
			}
			
			
			
			// When no endpoint reference came with the step, one is built from the port's endpoint
			// and written back to the step element. A later run of the same step therefore finds
			// it set.
			if( m_endPointRef == null || m_endPointRef.trim().length() == 0 )
			{
				soapAddress = m_port.getEndpoint();
			
				// No end point reference was given; build one from the port's endpoint
				// and store it on the step element.
				m_endPointRef = MessageFormat.format( EndPointReferenceTemplate, soapAddress );
						
				if( logger.isFinest() ) logger.finest( "WSInvokeOperation", "invoke", new StringBuffer().append("Setting EndPointRef=").append(m_endPointRef).toString() );
				
				se.setParameterValue("EndPointRef", m_endPointRef, true);
			}

			// An endpoint reference without an Address element falls back to the port's endpoint
			// as well.
			if( soapAddress == null || soapAddress.trim().length() == 0 )
			{
				soapAddress = m_port.getEndpoint();
			}
			
			if( logger.isFinest() ) logger.finest( "WSInvokeOperation", "invoke", new StringBuffer().append("soapAddress=").append( soapAddress ).toString() );

			// Get the style for the operation, either rpc or document to let the call
			// class set the proper mode
			String soapStyle = SOAPOp.getSoapStyle();

			// Fetch the namespaces
			getNameSpaces( m_definition );

				// If the binding gives no style, this comparison throws a NullPointerException.
				// The outer catch reports that as fault "VWException" with status 3.
				boolean isDocument = soapStyle.equals("document");
				checkInlineAttachments();
				
				// Decoding uses the workflow number again, and happens after the namespace update
				// and before binding tags are added.
				m_inputMsg = WSEncString.Decode( m_inputMsg, wfNum ); // without MIME

				// For RPC style, each output part gets an accessor made of the operation name plus
				// the part name. For example, op "getQuote" and part "result" give
				// "getQuoteresult".
				if (isDocument == false)
				{
					// RPC call
					// Add required tags to the inMessage
					if( m_inputMsg != null)
					{
						// Add required tags
						m_inputMsg = SOAPOp.addedBindingInfoToInParam( m_inputMsg );
					}
					
					WSMessage SOAPOutMsg = m_definition.getOperation(m_portType, m_op, m_inputMsgName, m_outputMsgName ).getOutMessage();
					if( SOAPOutMsg != null )
					{
						WSPart[] parts = SOAPOutMsg.getParts();
						int nParts = parts == null ? 0 : parts.length;
						if( nParts > 0 )
						{
							
							// These arrays are reallocated only when the output message has parts.
							// Otherwise they keep whatever values they held before.
							m_rpcOutMsgParts = new String[ nParts ];
							m_rpcOutAccessors = new String[ nParts ];
							
							for( int i = 0; i < nParts; ++i )
							{
								m_rpcOutMsgParts[ i ] = parts[ i ].getPart().getName();
								m_rpcOutAccessors[ i ] = new StringBuffer().append(m_op).append(m_rpcOutMsgParts[i]).toString();
							}
							
							if( logger.isFinest() ) logger.finest( "WSInvokeOperation", "invoke", 
									new StringBuffer().append("RPC accessors = ").append( Logger.asString( m_rpcOutAccessors ) )
										.append("\nRPC out parts = ").append( Logger.asString( m_rpcOutMsgParts )).toString()); 
						}
					}
				}

				// The SOAP body namespace comes from the binding input. If it is blank, the code
				// falls back to the prefix that the inherited m_wsDefinition gives for its own
				// target namespace.
				String bindingInputNS = SOAPOp.getBindingInput().getSoapBodyNamespace();
				if( bindingInputNS == null || bindingInputNS.trim().length() == 0 )
				{
					bindingInputNS = m_wsDefinition.getNamespacePrefix( m_wsDefinition.getTargetNameSpace() );
				}
				
				if( logger.isFinest() ) logger.finest( "WSInvokeOperation", "invoke", new StringBuffer().append("bindingInputNS=").append(bindingInputNS).toString() );

				WSMessage SOAPMsg = null;
				try 
				{
					// The input message is fetched from the operation again, independently of the
					// port type lookup above.
					SOAPMsg = m_definition.getOperation(m_portType, m_op, m_inputMsgName, m_outputMsgName).getInMessage();
				}
				catch( Exception ex )
				{
					logger.throwing( "WSInvokeOperation", "invoke", ex );
					throw ex;
				}
				
				
				if( SOAPMsg != null )
				{
					// An operation that declares input parameters cannot be called with a null or
					// blank input message; that raises missingInputMessage with status 3.
					WSParam[] inParams = SOAPMsg.getParamList();
					// the WSDL declares input parameters for this operation, so the
					// input message must not be empty.
					if( inParams != null && inParams.length > 0 && 
						(m_inputMsg == null || m_inputMsg.trim().length() == 0 ))
	
					{
						   VWException vwex = new VWException("qws.WSOperations.missingInputMessage", "The input parameter is empty for method {0} of {1}.", m_op, m_endPoint ); 
						   throw vwex;
					}
				}
					

				// MIMEHandler examines the input message and binding for attachment parts. Any
				// attachment loaders it returns are sent with the call.
				MIMEHandler mimeHandler = new MIMEHandler( SOAPMsg, SOAPOp, true );
				IWSAttLoader[] docs = mimeHandler.getDocs();
				
				// Bit 0x80 of the step's current Status turns validation on. For example, Status
				// 0x81 gives true and 0x01 gives false.
				Integer v = (Integer)se.getParameterValue("Status");
				if( v != null ) m_validateMessages = (v.intValue() & 0x80) > 0;
				// Validation stays on only for document style with no attachments, no MIME parts,
				// and schema validation enabled in the definition.
				m_validateMessages =  m_validateMessages && 
										isDocument && 
										docs == null && 
										mimeHandler.hasMIME() == false && 
										m_definition.getValidateUsingSchema();

				if( m_validateMessages && m_inputMsg != null && m_inputMsg.trim().length() > 0 ) validateMessage(m_definition);
					
				// rmFlag encodes reliable-call kind as a base plus a pattern. Our own action adds
				// 8 and an external one adds 0; then one-way adds 1, async reply adds 3 and
				// request-response adds 2. For example, our own async call gives 11 and an
				// external request-response gives 2.
				if( bRM ) 
				{
					if( poWS == false ) // not ours.
					{
						// An external reliable call with an empty SOAP action is given "urn:wsrm:"
						// plus the operation name; for example, op "submit" gives
						// "urn:wsrm:submit".
						if( soapAction != null && soapAction.length() == 0 )
							soapAction = "urn:wsrm:" + m_wsop.getName();
					}
					else
					{
						rmFlag = 8; // our own reliable call
					}
					
					
					if( oneWay ) // one-way operation
						rmFlag++;
					else if( async )
						rmFlag += 3;  // async reply
					else
						rmFlag += 2; // request-response
				}
				
				
				AxisCall axisCall = new AxisCall();
				// The call receives this operation object itself, so it works on the fields
				// prepared above, such as the decoded input message and the RPC accessors.
				axisCall.invokeSOAPViaSAAJ( this, soapAction, soapAddress, soapHeaders, replyHeader, isDocument, oneWay, rmFlag, wobNum, bindingInputNS, docs );
				
		} 
		// NOTE: Intentionally catching Throwable here so that unchecked exceptions are handled
		catch (Throwable t) 
		{ 
			// Any Throwable is turned into fault, output and status values instead of leaving
			// invoke. This ensures the step element is still saved or dispatched below.
			logger.throwing( "WSInvokeOperation", "invoke", t );
			m_wsLogger.append("EXCEPTION=").append( VWException.DescribeThrowableCompletely(t) );
			
			if( t instanceof NullPointerException )
			{
				m_fault = "VWException";
				// A NullPointerException is reported under the fault name "VWException". Other
				// throwables report their class name, with the message appended to the output.
				m_outputMsg = new StringBuffer().append(WSRequestOperation.getClientName()).append("NullPointerException").toString();
			}
			else
			{
				m_fault = t.getClass().getName();
				m_outputMsg = new StringBuffer().append(WSRequestOperation.getClientName()).append(m_fault).append(" ").append( t.getMessage() ).toString();
			}
			
			// For reliable calls, the sequence status message registered under this work object
			// number, if any, is appended to the output on a new line.
			if( rmFlag != 0 && wobNum != null )
			{
				String rmExtraDetails = null; 
				WSRMSequenceInfo seqInfo = WSRMSequenceInfo.getSequenceInfoByWobnum( wobNum );
				if( seqInfo != null )
				{
					rmExtraDetails = seqInfo.getSeqStatusMsg();
				}
				
				if( rmExtraDetails != null )
					m_outputMsg = new StringBuffer().append( m_outputMsg ).append( "\n " ).append(rmExtraDetails).toString();
			}
			
			m_wsLogger.append("Fault=").append( m_fault ).eoln();
			m_wsLogger.append("Detail=").append( m_outputMsg ).eoln();

			// A connection failure gets status 2; every other failure gets status 3.
			if (t instanceof ConnectException)
				m_status = 2;
			else
				m_status = 3;
		}

		
		// Status -1 means nothing set a status. In that case a non-empty m_fault marks a SOAP
		// fault (3); otherwise the result is 1 for an awaited asynchronous reply and 0 for
		// completion.
		if( m_status == -1 )
		{
			// unspecified. this is successful case.
			if( logger.isFinest() ) logger.finest( "WSInvokeOperation", "invoke", "checking soap fault.." );
			
			// Is this SOAP Response? 
			if( m_fault != null && m_fault.length() > 0 )
			{
				m_wsLogger.append("Fault=").append( m_fault ).eoln();
				m_wsLogger.append("Detail=").append( m_outputMsg ).eoln();
				m_status = 3;
			}
			else
			{
				if( async )
					m_status = 1; // PageOnWS
				else
					m_status = 0; // Completed successfully
			}
			
		}

		// The trace log is flushed before the step element is written, so the trace is emitted
		// even if the save or dispatch below fails.
		m_wsLogger.append("Status=").append( Integer.toString(m_status) ).eoln();
		m_wsLogger.println( null );
		
		// at this point, fetch the values and save them
		saveParametersToStepElement( se );

		// For an async reply, save the step element instead of dispatching it.
		
		if( async && m_status == 1 )
		{
			// Saving rather than dispatching keeps the work item at this step until the
			// asynchronous reply arrives. A save failure is only logged, and the computed status
			// is left as it is.
			if( logger.isFinest() ) logger.finest( "WSInvokeOperation", "invoke", new StringBuffer().append("Calling doSave(true) wobnum =").append(wobNum).toString() );
			try {
				se.doSave( true );
			} catch( Throwable tS ) {
				logger.throwing( "WSInvokeOperation", "invoke", tS );
				String s = new VWString("qws.WSOperations.DoSaveFailed", "Unable to save the step element, exception={0}").toString( VWException.DescribeThrowableAndItsCause(tS) );
				logger.warning( "WSInvokeOperation", "invoke", s );				
			}
		}
		else
		{
			if( logger.isFinest() ) logger.finest( "WSInvokeOperation", "invoke", new StringBuffer().append("Calling doDispatch. wobnum = ").append(wobNum).toString() );

			try {
				// Output, fault and status were already written to the step element above, so
				// dispatch moves it on with those values.
				se.doDispatch();
			}
			catch( Throwable tD )
			{
				// The retry path is taken only when the dispatch error's localized message
				// contains this fixed code. An exception thrown by the relock, the second save or
				// the second dispatch is not caught here and leaves invoke.
				String s = new String("d56d000c");
				String dispatchMsg = tD.getLocalizedMessage();
				if( dispatchMsg != null && dispatchMsg.indexOf(s) >= 0 )  // lock again, restore the parameters and retry the dispatch
				{
					se.doLock(true);
					saveParametersToStepElement(se);
					se.doDispatch();
				}
				else
				{
					logger.throwing( "WSInvokeOperation", "invoke", tD );
					s = new VWString("qws.WSOperations.DoDispatchFailed", "Unable to dispatch the step element, exception={0}").toString( VWException.DescribeThrowableAndItsCause( tD ) );
					logger.warning( "WSInvokeOperation", "invoke", s );
				}

			}
		}
	   	
		logger.exiting( "WSInvokeOperation", "invoke" );
	} 
	
	
	/**
	 * Writes output, fault name and status to the step element. invoke calls it before saving or
	 * dispatching, and again before a retried dispatch, since relocking the step requires the
	 * values to be written again.
	 */
	private void saveParametersToStepElement( VWStepElement se ) throws VWException
	{
		
		se.setParameterValue("OutputMsg", m_outputMsg, true );
		se.setParameterValue("FaultName", m_fault, true );
		se.setParameterValue("Status", new Integer( m_status ), true );
	}
	
	

	
	
	/**
	 * A very simple wrapper for testing WS capabilities from a java app.  Please use the tester app. instead.
	 */        
	public void invokeTest
		(
		String endPoint, 
		String portType, 
		String operation, 
		String inputMsg
		) throws VWException
	{
		@SuppressWarnings("unused")
		String m_method = "invokeTest";
		logger.entering( "WSInvokeOperation", "invokeTest" );
		
	   	// Uses only the explicit arguments. There is no endpoint reference, folder, reliable
	   	// messaging or reply header, and the WSDL comes from the single-argument
	   	// getWSDLDefinition. The outcome stays in m_fault, m_outputMsg and m_status and is never
	   	// written to a step element.
	   	try 
	   	{
			String soapAction = null;
			String soapAddress = null;
			String soapHeaders = null;

			
			// Save the parameters
			m_endPoint = endPoint;
			m_portType = portType;
			m_op = operation; 
			m_inputMsg = inputMsg;
			m_endPointRef = null;
			m_wsFolder = null;
					
			
			if( logger.isLoggable( Level.FINEST ) ) traceData();
			
			// Check to make sure that we have the necessary input.
			if ((m_endPoint == null) ||
				(m_portType == null) || 
				(m_op == null))
			{
	   			throw new VWException("qws.WSOperations.missingParams", "Missing required parameters.");
			}
			
			m_wsLogger.append("EndPoint=").append(m_endPoint).eoln();
			m_wsLogger.append("PortType=").append(m_portType).eoln();
			m_wsLogger.append("Operation=").append(m_op).eoln();
			m_wsLogger.append("Initial InputMsg=").append( m_inputMsg ).eoln();

			WSDefinition m_definition = null;
			try 
			{
				// Failures here are rethrown into the outer catch, which turns them into fault and
				// status values just as in invoke.
				m_definition = getWSDLDefinition( m_endPoint );
			}
			catch( Exception we )
			{
				logger.throwing( "WSInvokeOperation", "invokeTest", we );
				throw we;
			}
			
			//Get the port for the given port type
			WSPort m_port = m_definition.getDefaultPort(m_portType);
			WSBindingOperation SOAPOp = m_port.getBindingOperation( m_op, m_inputMsgName, m_outputMsgName );
			
			
			if (SOAPOp == null)
			{
		   		VWException vwex = new VWException( "qws.WSOperations.noSOAPOp", "Cannot find binding operation for op={0}, port={1}, service={2}.", m_op, m_portType, m_endPoint );
	   			logger.throwing( "WSInvokeOperation", "invokeTest", vwex );
	   			throw vwex;

			}

			if (SOAPOp.isSoapBinding() == false)
			{
		   		VWException vwex = new VWException("qws.WSOperations.unsupportedBinding", "Unsupported binding.");
	   			logger.throwing( "WSInvokeOperation", "invokeTest", vwex );
	   			throw vwex;
			}



			soapAction = SOAPOp.getSoapAction();
			
			if( logger.isFinest() ) logger.finest( "WSInvokeOperation", "invokeTest", new StringBuffer().append("soapAction=").append( soapAction ).toString() );
			
			if( soapAction == null ) soapAction = "";
			

			WSPortType m_wsPortType = m_definition.getPortType( m_portType );
			m_wsPortType.getOperation( m_op, m_inputMsgName, m_outputMsgName );
			
			if( soapAddress == null )
			{
				soapAddress = m_port.getEndpoint();
			}
			
			if( logger.isFinest() ) logger.finest( "WSInvokeOperation", "invokeTest", new StringBuffer().append("soapAddress=").append(soapAddress).toString() );

			// Get the style for the operation, either rpc or document to let the call
			// class set the proper mode
			String soapStyle = SOAPOp.getSoapStyle();

			// Fetch the namespaces
			getNameSpaces( m_definition );

				// Binding tags are not added to the input message here. The message is sent as
				// given, apart from the RPC accessor setup.
				boolean isDocument = soapStyle.equals("document");
				
				if (isDocument == false)
				{
					// RPC call
					// Add required tags to the inMessage
					boolean skipIt = true;
					if( skipIt == false && m_inputMsg != null) 	m_inputMsg = SOAPOp.addedBindingInfoToInParam( m_inputMsg );
					
					WSMessage SOAPOutMsg = m_definition.getOperation(m_portType, m_op, m_inputMsgName, m_outputMsgName ).getOutMessage();
					if( SOAPOutMsg != null )
					{
						WSPart[] parts = SOAPOutMsg.getParts();
						int nParts = parts == null ? 0 : parts.length;
						if( nParts > 0 )
						{
							
							m_rpcOutMsgParts = new String[ nParts ];
							m_rpcOutAccessors = new String[ nParts ];
							
							for( int i = 0; i < nParts; ++i )
							{
								m_rpcOutMsgParts[ i ] = parts[ i ].getPart().getName();
								m_rpcOutAccessors[ i ] = new StringBuffer().append(m_op).append(m_rpcOutMsgParts[i]).toString();
							}
							
							if( logger.isFinest() ) logger.finest( "WSInvokeOperation", "invokeTest", 
									new StringBuffer().append("RPC accessors = ").append( Logger.asString( m_rpcOutAccessors ) )
										.append("\nRPC out parts = ").append( Logger.asString( m_rpcOutMsgParts )).toString() ); 
						}
					}
					
					String bindingInputNS = SOAPOp.getBindingInput().getSoapBodyNamespace();
					if( bindingInputNS == null || bindingInputNS.trim().length() == 0 )
					{
						bindingInputNS = m_wsDefinition.getNamespacePrefix( m_wsDefinition.getTargetNameSpace() );
					}
					
					if( logger.isFinest() ) logger.finest( "WSInvokeOperation", "invokeTest", new StringBuffer().append("bindingInputNS=").append(bindingInputNS).toString() );

					AxisCall axisCall = new AxisCall();
					// The nulls and zero leave out headers, reply header, work object number and
					// attachments, and the two false/zero flags make the call request-response and
					// not reliable.
					axisCall.invokeSOAPViaSAAJ( this, soapAction, soapAddress, soapHeaders, null, isDocument, false, 0, null, bindingInputNS, null );
				}
				
		} 
		// NOTE: Intentionally catching Throwable here so that unchecked exceptions are handled
		//       correctly and don't take us out of the workflow.
		catch (Throwable t) 
		{ 
			logger.throwing( "WSInvokeOperation", "invokeTest", t );
			if( t instanceof NullPointerException )
			{
				// Unlike invoke, the output message here holds only the exception text, with no
				// client-name prefix.
				m_fault = "VWExceptiion";
				m_outputMsg = "NullPointerException";
			}
			else
			{
				m_fault = t.getClass().getName();
				m_outputMsg = t.getMessage();
			}
			
			m_wsLogger.append("Fault=").append(m_fault).eoln();
			m_wsLogger.append("Detail=").append(m_outputMsg).eoln();

			if (t instanceof ConnectException) m_status = 2;
			else m_status = 3;
		}

		// No status -1 check follows, so a call that completes without an exception logs whatever
		// status was already held.
		m_wsLogger.append("Status=").append(Integer.toString(m_status)).eoln();
		m_wsLogger.println( null );

		
		logger.exiting( "WSInvokeOperation", "invokeTest" );
	}
	

	

}
