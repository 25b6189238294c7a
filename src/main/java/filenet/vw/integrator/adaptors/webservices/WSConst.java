package filenet.vw.integrator.adaptors.webservices;

//####################################################################
//# CLASS:	WSConst
//#
//# DESCRIPTION:
//#	Define all the constants locally
//####################################################################

public class WSConst 
{
	public static String _get_FILE_DATE() 
	{ 
		return "$Date:   03 Apr 2006 21:00:40  $";
	}
	public static String _get_FILE_AUTHOR() 
	{ 
		return "$Author:   kcoder  $";
	}

	public static String _get_FILE_REVISION() 
	{ 
		return "$Revision:   1.16  $";
	}

    /**
     * These are key names used to configure the adaptor.
     */
    public static final String USER         = "user";
    public static final String PW           = "pw";
    public static final String ROUTER       = "router";
    public static final String POLLING_INTERVAL = "pollingInterval";
    public static final String QUEUE        = "queue";
    public static final String INPUT_FILE   = "inputFile";
    
    // disable all WS potential movement in this client
    public static final String WS_DISABLED_PROPERTY = "filenet.PE.NOWS";
    
    // Parameter names. These are specific to the WebServices adaptor and are NOT to be translated.

    /** Input parameter - Name of the end point to be accessed. The value of this parameter must be formatted as
     *	ServiceName:EndPointName. If EndPointName (plus its colon separator) is omitted, the first defined Endpoint
     *	for the service is assumed. */
    public static final String PARAM_ENDPOINT               = "WsdlEndPoint";
    
    /** Input parameter - XML document containing input for the service. */
    public static final String PARAM_INPUT_MSG              = "InputMsg";
    
    /** Output parameter - XML document containing output from the service. Only used on synchronous calls. */
    public static final String PARAM_OUTPUT_MSG             = "OutputMsg";
    
    /** Output parameter - Attachment(s) for this service class when output from the service. */
    public static final String PARAM_INCOMING_ATTACHMENTS   = "IncomingAttachments";
    
    /** Input parameter - Name of a supervisor which will receive Asynchronous notifications from the service. */
    public static final String PARAM_ENDPOINTREF            = "EndPointRef";	// name of a supervisor to receive notifications. 

    /**
     * This is the subflow name. It is only set for asynchronous notifications sent while the
     * service runs.
     */
    public static final String PARAM_WSFOLDER                  = "WsFolder";	// subflow name. Only defined for async notifications during service execution
    
    /** Output parameter - Name of the (first) Operation defined in the service which was executed. */
    public static final String PARAM_OP                        = "Op";
    
    /** Output parameter - Name of the Fault defined in the service which was executed. If value is non-null,
     *	the service call failed and this Parameter provides the Fault Name. */
    public static final String PARAM_FAULT                  = "FaultName";
    
    /** Output parameter - Name of the PortType defined in the service which was executed. */
    public static final String PARAM_PORTTYPE               = "PortType";
    
    /** Output parameter. Integer containing the status of the service from the following list:
     *	<ol><li>STATUS_OK</li>
     *	<li>STATUS_WAIT</li>
     *	<li>STATUS_TIMEOUT</li>
     *	<li>STATUS_EXCEPTION</li>
     *	<li>STATUS_MASK</li>
     *	<li>STATUS_VALIDATE</li></ol> */
    public static final String PARAM_STATUS                 = "Status";
    
    /** Output parameter - Attachment(s) from the service which will be sent with the service call.
	 *	All attachments must be defined in the WSDL as part of the output message. */
    public static final String PARAM_OUTGOING_ATTACHMENTS   = "OutgoingAttachments";
    
    /** Output parameter - Selects a specific input Message for the selected Port.
     *	The value of this parameter must be formatted as ServiceName:MsgName.<br>
     *	If omitted, the service's first defined  input Message is assumed. */
    public static final String PARAM_INPUT_MSG_NAME			= "InputMsgName";
    
    /** Output parameter - Selects a specific output Message for the selected Port.
     *	The value of this parameter must be formatted as ServiceName:MsgName.<br>
     *	If omitted, the service's first defined  output Message is assumed. */
    public static final String PARAM_OUTPUT_MSG_NAME		= "OutputMsgName";
    
    /** Output parameter - If service execution fails because of an unexpected exception (ie not from a defined Fault,
     *	for which there is a Parameter named PARAM_FAULT), this parameter will be defined and contain a short
     *	description of the reason for the exception. */
    public static final String PARAM_EXCEPTION              = "Exception";
    
    /** Input parameter - (Usually) String passed to the supervisor as a parameter on Async notifications. */
    public static final String PARAM_MESSAGE                = "Message";
    
    /**
     * This parameter holds the endpoint reference of the calling side, as distinct from
     * EndPointRef, which names the supervisor.
     */
    public static final String PARAM_MYENDPOINTREF          = "MyEndPointRef";

	// Parameter Status values.
    /** Service call was successful. */
    public static final int STATUS_OK                   = 0;
    
    /** Supervisor waiting for Async notification. */
    public static final int STATUS_WAIT                 = 1;
    
    /** Timed out waiting for service output. */
    public static final int STATUS_TIMEOUT              = 2;
    
    /** Exception / Fault occured during service call. See private Parm PARAM_EXCEPTION
     *	for a brief description of the unexpected exception. Faults for the service are
     *	named by the Parm PARAM_FAULT and initially their output message is "assigned to"
     *	the Output Message parm. */
    public static final int STATUS_EXCEPTION            = 3;
     
    /** Mask for Status field. */
    public static final int STATUS_MASK                 = 0x7f;
    
    /** 1-bit Status field to indicate Input message was valid. */
    public static final int STATUS_VALIDATE             = 0x80;

	/** Special attachment names used in the IOC tree */
    public static final String  ATTACH_EXPAND_BEGIN   = "<$FN_BEGIN_EXPANDATT>";
    /**
     * These markers come in pairs that enclose expanded or MIME attachment content in the tree, so
     * BEGIN and END must stay matched.
     */
    public static final String  ATTACH_EXPAND_END   = "<$FN_END_EXPANDATT>";
    public static final String  ATTACH_MIME_BEGIN   = "<$FN_BEGIN_MIMEATT>";
    public static final String  ATTACH_MIME_END   = "<$FN_END_MIMEATT>";
    public static final String  ATTACH_MIME   = "MIMEATT";
    public static final String  ATTACH_HREF = "href";
    public static final String  ATTACH_DOCTITLE = "docTitle";
    public static final String  ATTACH_DOCFILENAME = "docFileName";
    /**
     * This prefix is used in href values that reference MIME parts by content id.
     */
    public static final String  ATTACH_CID = "cid:";

    /** Operation names for the VW Queue. */
    public static final String QUEUE_OP_INVOKE         = "Invoke";
    public static final String QUEUE_OP_REPLY          = "Reply";
    
    /**
     * These are the standard SOAP 1.1 envelope and encoding namespace URIs.
     */
    public static final String NS_URI_SOAP_ENVELOPE    = "http://schemas.xmlsoap.org/soap/envelope/";
    public static final String NS_URI_SOAP_ENCODING    = "http://schemas.xmlsoap.org/soap/encoding/";
       
}
