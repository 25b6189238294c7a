package filenet.vw.integrator.adaptors.webservices;

import filenet.vw.api.VWException;
import filenet.vw.api.VWSession;
import filenet.vw.api.VWStepElement;
import filenet.vw.base.VWString;
import filenet.vw.base.VWXMLWrapper;
import filenet.ws.api.WSBindingOperation;
import filenet.ws.api.WSDefinition;
import filenet.ws.api.WSMessage;
import filenet.ws.api.WSPort;
import filenet.ws.listener.axis.rm.WSRMSequenceInfo;
import filenet.ws.utils.P8BPMSoapActionURI;
import filenet.ws.utils.WSEncString;
import filenet.ws.utils.att.IWSAttLoader;
import filenet.ws.utils.att.IWSAttSession;

import java.net.ConnectException;

import org.apache.sandesha.util.PolicyLoader;
import org.w3c.dom.Node;

/**
 * <p> Handles reply operation to WS REQUEST. </p>
 *  
 */
public class WSReplyOperation extends WSRequestOperation
{
    public static String _get_FILE_DATE()
        { return "$Date:   10 Sep 2008 09:12:38  $"; }
    public static String _get_FILE_AUTHOR()
        { return "$Author:   jdoe  $"; }
    public static String _get_FILE_REVISION()
        { return "$Revision:   1.37  $"; }

    protected final static String m_className = "WSReplyOperation";    
    
    public WSReplyOperation( VWSession PESession, 
    		IWSAttSession WSAttSession,
            int wsTimeout, 
            boolean traceIt, 
            String traceFile,
            long traceFileSize,
            long cacheTimeout, 
            boolean validateMessage, 
            int tIndex )
    {
        super( PESession, WSAttSession, wsTimeout, traceIt, traceFile, traceFileSize, cacheTimeout, validateMessage, tIndex );   
        // Replaces the log type that the superclass constructor sets, so reply traces can be told
        // apart from request traces.
        m_wsLogger.setType( "WS-Request[" + tIndex + "] reply" ); // override super's
    }  

    private static boolean done = false;	
    
    /**
     * Reply to WS REQUEST. 
     * 
     * @param se Step element to process.
     * @throws VWException
     */
    public void reply( VWStepElement se )
        throws VWException
    {
    	String m_method = "reply";   
    	boolean bReplyForRM = false;
    	boolean bSyncReply = false;
    	boolean sendAsRM = false;
    	    	
        if( se == null )
            throw new VWException( "qws.WSOperations.nullStepElement", "Step element is null" );

        m_method += ": " + se.getWorkClassName();
                    
        try
        {		   
            logger.entering( m_className, m_method );        	            
    		
            String soapAction = null;
    		String soapAddress = null; 
            String replyHeader = null;
    		
            String wfNum = se.getWorkflowNumber(); 
    		
    		// Retrieve the MyEndPointRef.
    		String m_endPointRef = (String) se.getParameterValue("MyEndPointRef");
    		if(m_endPointRef != null) {
    			if(logger.isFinest())
    				logger.finest(m_className, m_method, "MyEndPointRef=" + m_endPointRef);
    		
            	VWXMLWrapper endpointRef_doc = new VWXMLWrapper(m_endPointRef); 
                
                // <wsa:Address>
                m_endPoint = VWXMLWrapper.getNodeValue( endpointRef_doc.getRootNode(), "Address");

            	// The reply address, SOAPAction and header sit under
            	// ReferenceProperties/ReplyHeader/ReplyTo, and the whole ReplyHeader element is
            	// passed on as the SOAP reply header.
            	Node refPropsNode = VWXMLWrapper.getNodeNamed( endpointRef_doc.getRootNode(), 
            			"ReferenceProperties" );
            	Node nReplyHeader =  VWXMLWrapper.getNodeNamed( refPropsNode, 
            			"ReplyHeader" );
            	Node nReplyTo = VWXMLWrapper.getNodeNamed( nReplyHeader, "ReplyTo" );
            	
        		soapAddress = VWXMLWrapper.getNodeValue(nReplyTo, "Address");
            	Node nReplyToRefProps = VWXMLWrapper.getNodeNamed( nReplyTo, "ReferenceProperties" );
        		soapAction = VWXMLWrapper.getNodeValue(nReplyToRefProps, "ReplySOAPAction" );
            	replyHeader = endpointRef_doc.toXML( nReplyHeader );
            	
    			if(logger.isFinest())
    				logger.finest(m_className, m_method, "soapAddress=" + soapAddress + ", soapAction=" 
    						+ soapAction + ", replyHeader=" + replyHeader);
    		}
    		
    		m_portType  = (String) se.getParameterValue("PortType");
            m_op = (String) se.getParameterValue("Op");
            m_inputMsg = (String) se.getParameterValue("Message");
            m_fault = (String) se.getParameterValue("FaultName");
    				
            // Retrieving inputMsgName and outputMsgName is wrapped in try/catch
            // in case the fields don't exist in the workflow.
            try {
                m_inputMsgName = (String) se.getParameterValue("InputMsgName");
                m_outputMsgName = (String) se.getParameterValue("OutputMsgName");
            }
            catch (Throwable t) {
                logger.throwing( m_className, m_method, t );
            }
    		
    		// The reply address and SOAPAction can only come from MyEndPointRef, so a null
    		// MyEndPointRef always ends here. Either an input message or a fault name is enough.
    		if( soapAddress == null || soapAction == null || m_endPoint == null || m_portType == null || 
            								m_op == null || (m_inputMsg == null && m_fault == null))
            {
                VWException vwex = new VWException( "qws.WSOperations.missingParams", "Missing required parameters." );
                logger.throwing( m_className, m_method, vwex );
                throw vwex;
            }
            
            m_wsLogger.append("EndPoint=").append( m_endPoint ).eoln();
            m_wsLogger.append("PortType=").append( m_portType ).eoln();
            m_wsLogger.append("Operation=").append( m_op ).eoln();
            m_wsLogger.append("InputMsgName=").append( m_inputMsgName ).eoln();
            m_wsLogger.append("OutputMsgName=").append( m_outputMsgName ).eoln();
            m_wsLogger.append("WorkflowName=").append(se.getWorkflowName()).eoln();
            m_wsLogger.append("WorkflowNumber=").append(wfNum).eoln();
            m_wsLogger.append("WorkObjectNumber=").append(se.getWorkObjectNumber()).eoln();
            m_wsLogger.append("Initial InputMsg=").append( m_inputMsg ).eoln();
            
            // Retrieve reliable messaging flag.
            Object value = se.getParameterValue("ReliableFlag");
            // A missing or non-Boolean ReliableFlag leaves reliable messaging off.
            if( value != null && value instanceof Boolean ) { 
            	bReplyForRM  = ((Boolean) value).booleanValue();          	
            }         
 
            // -------- load the WSDL and WSDD from server -------
            WSDefinition m_definition = null;
            try
            {
            	// Without RM the defaults are a 600000 ms (10 minute) inactivity timeout and a
            	// 3000 ms retry interval. With RM both come from the Sandesha policy file.
            	long inactivityTimeOut = 600000; // setting timeout 10 minutes as default.
            	long baseRetryInterval = 3000; // setting interval as 3 seconds as default.
            	if(bReplyForRM){
            		// load inactivity timeout and base retry interval from policy file.
            		inactivityTimeOut = PolicyLoader.getInstance().getInactivityTimeout();
            		baseRetryInterval = PolicyLoader.getInstance().getBaseRetransmissionInterval();
            	}
            	m_definition = getWSDLDefinition( m_endPoint, baseRetryInterval, inactivityTimeOut ); 

            }
            catch( Exception ex )
            {
            	logger.throwing( m_className, m_method, ex );
            	throw ex;
            }            
            
            // -------- find the operation in WSDL -------
            WSPort m_port = m_definition.getDefaultPort( m_portType );            
            WSBindingOperation SOAPOp = m_port.getBindingOperation( m_op, m_inputMsgName, m_outputMsgName );
            if( SOAPOp == null )
            {
                VWException vwex = new VWException( "qws.WSOperations.noSOAPOp", 
                			"Cannot find binding operation for op={0}, port={1}, service={2}.", 
                   			m_op, 
                			m_portType, 
                			m_endPoint );
                logger.throwing( m_className, m_method, vwex );
                throw vwex;
             }            
                        
            // keep a table of NS prefix=URI & add it to the XML SOAP envelop
            getNameSpaces(m_definition);
             
            boolean isDocument = true;
            
            // Load the inline attachments.
            checkInlineAttachments();
            
            // ----------- decode the result doc -------------------
            m_inputMsg = WSEncString.Decode( m_inputMsg, wfNum );
                                      
            // ----------- substitute the data into the SOAP document --------            
            // See if there is a MIME string we need to convert to document
            WSMessage SOAPMsg = m_definition.getOperation( m_portType, m_op, m_inputMsgName, m_outputMsgName ).getOutMessage();

            WSRequestOperation.MIMEHandler mimeHandler = new WSRequestOperation.MIMEHandler(SOAPMsg, SOAPOp, false);
            IWSAttLoader[] docs =  mimeHandler.getDocs();
            // ensure we don't validate if we have MIME or if we have valid attachments.
            // we cannot use our normal validation code if there are attachments.
            Integer v = (Integer) se.getParameterValue("Status");
            if( v != null ) {
            	// Bit 0x80 of the work item's Status value turns schema validation on and
            	// overrides the constructor's validateMessage setting; a null Status keeps that
            	// setting.
            	m_validateMessages = ((v.intValue() & 0x80) > 0);
            }   
            // Even when requested, validation is dropped if the message carries MIME content or
            // attachment documents, or if the WSDL definition does not ask for schema validation.
            m_validateMessages = m_validateMessages && ( docs == null )
                                     && (!mimeHandler.hasMIME() )
                                     && m_definition.getValidateUsingSchema();
            // A fault reply is never validated; only a non-empty output message is checked against
            // the schema.
            if(m_validateMessages && (m_fault == null || m_fault.length() == 0)) {
                validateMessage(m_definition);                	
            }           
            
            P8BPMSoapActionURI soapActionURI = new P8BPMSoapActionURI(soapAction);
     
        	bSyncReply = soapActionURI.isSync(); // Get the communication type info.
     
        	// For a reliable-messaging reply over a synchronous channel, the work object number
        	// goes into the SOAPAction URI and the reply is sent as a plain call. An asynchronous
        	// channel sends the reply as an RM message instead.
        	if( bReplyForRM ){
        		if ( bSyncReply ) {
        			soapActionURI.setRM( se.getWorkObjectNumber() ); 
        			sendAsRM = false;
        			soapAction = soapActionURI.toStringEx(); // update the SOAPAction string.        	 			
        			if (logger.isFinest()) 
        				logger.finest(m_className, m_method, "Reply soapActionURI = " +  soapAction);	        			
        		}
        		else{
        			sendAsRM = true;       				
        		}
        	}
         
        	// set RM reply flag based on the sendAsRM setting.
        	int rmReplyFlag = 4;
        	if( !sendAsRM ){ // normal reply
        	 	rmReplyFlag = 0;
        	} 
        	        	
            // ------------ make the Axis Calling (using SAAJ) ------------
            new AxisCall().invokeSOAPViaSAAJ( 
            		this,
                    soapAction,
                    soapAddress,
                    null, // sync/async reply to replies is handled in the above code. 
                    replyHeader, 
                    true,                     
                    false, // Do not validate reply.
                    rmReplyFlag,
                    se.getWorkObjectNumber(),
                    null,// sync/async reply to replies is handled in the above code. 
                    docs );
         }  /* End of that big "try"  */ 	 
         catch( Throwable t ) 
         {
         	logger.throwing(m_className, m_method, t);
            StringBuffer errbuf = new StringBuffer();
            errbuf.append( VWException.DescribeThrowableAndItsCause(t) );
            
            // The description is capped at 256 characters: for example, a 400-character message
            // keeps its first 253 characters and gets "..." appended, for 256 in total.
            if (errbuf.length() > 256)
            {
                errbuf.setLength(253);
                errbuf.append("...");
            }
            
            // attach the information to the fault
            m_fault = errbuf.toString();            
            
            // The client name prefix goes only into the output message; m_fault keeps the bare,
            // truncated description.
            m_outputMsg = WSRequestOperation.getClientName() + errbuf.toString();

            // record the sequence information into the work item
            if( sendAsRM && se.getWorkObjectNumber() != null ) {  
	            String rmExtraDetails = null;
	        	WSRMSequenceInfo seqInfo = WSRMSequenceInfo.getSequenceInfoByWobnum(se.getWorkObjectNumber());
	         	
	         	if(seqInfo != null){
	                rmExtraDetails = seqInfo.getSeqStatusMsg();
	        		         		
	         		if(rmExtraDetails != null) {
	            		m_outputMsg = m_outputMsg + "\n" + rmExtraDetails; 
	            	}
	         	}
            }
            
            // Set the status code from the exception we just got. Only ConnectExceptions
            // get the special status (I/O error). All other exceptions
            // are treated as hard failures. 
            if (t instanceof ConnectException)
                m_status = 2;       
            else
                m_status = 3;       

            m_wsLogger.append( "Fault=" ).append( m_fault ).eoln();
            m_wsLogger.append( "Real Exception Message=" ).append( m_outputMsg ).eoln();
            
        } /*  Catch of the big try */
        finally
        {
            // m_status still at -1 means the catch block never ran, so the reply succeeded and no
            // Exception parameter is written. Any other value leaves m_fault in the work item.
            if( m_status == -1 ) // no exception, so we should not error
                m_status = 0;       
            else
                se.setParameterValue( "Exception", m_fault, true);

            // indicate the success of failure of the work
            se.setParameterValue( "Status", new Integer( m_status ), true );
                
            m_wsLogger.println( null );
        }

        try
        {
	        // A successful synchronous RM reply only saves the work item with Status 1 and does not dispatch
	        // it. Every other case, including failed replies, dispatches the step.
	        if( bReplyForRM && bSyncReply && m_status == 0) {
	         	// No need to redispatch the workflow. Just update the workflow
	         	m_status = 1;
	     		se.setParameterValue( "Status", new Integer( m_status ), true );		        
	     		if (logger.isFinest()) 
	     			logger.finest(m_className, m_method, "Calling doSave(true). wobnum = " + se.getWorkObjectNumber());
	        	se.doSave(true);
	        }
	        else {        
	            // redispatch the workflow
	            if (logger.isFinest()) 
	                logger.finest(m_className, m_method, "Calling doDispatch. wobnum = " + se.getWorkObjectNumber());
	            se.doDispatch();
	        }           
        }
        catch( VWException tD )
        {
            logger.throwing( m_className, m_method, tD );

            String s = new VWString( "filenet.vw.integrator.adaptors.webservices.WSInvoke.DoDispatchFailed",
                "Unable to dispatch the step element, exception={0}" ).toString( VWException.DescribeThrowableAndItsCause(tD) );
            logger.warning( m_className, m_method, s );

            // A dispatch or save failure is logged and then rethrown, so the caller sees it even
            // though Status has already been written.
            throw tD;
        }

        logger.exiting( m_className, m_method );
    }
}
