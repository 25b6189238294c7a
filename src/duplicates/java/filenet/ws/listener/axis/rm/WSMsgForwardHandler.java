package filenet.ws.listener.axis.rm;

import filenet.vw.base.logging.Logger;
import filenet.ws.listener.utils.Constants;
import filenet.ws.listener.utils.WSListenerProperties;
import filenet.ws.utils.WSConstants;
import filenet.ws.utils.WSLogger;

import java.net.InetAddress;

import javax.servlet.http.HttpServletRequest;
import javax.xml.namespace.QName;

import org.apache.axis.AxisFault;
import org.apache.axis.MessageContext;
import org.apache.axis.handlers.BasicHandler;
import org.apache.axis.transport.http.HTTPConstants;

/**
 * Axis handler that hands a request to WSRequestForward and blocks until the forward is confirmed
 * or the wait ends, then faults if it was not confirmed.
 */
public class WSMsgForwardHandler extends BasicHandler
{

    public static String _get_FILE_DATE()
    {
	return "$Date:   16 Oct 2006 21:04:40  $";
    }

    public static String _get_FILE_AUTHOR()
    {
	return "$Author:   devuser  $";
    }

    public static String _get_FILE_REVISION()
    {
	return "$Revision:   1.5  $";
    }

    private WSLogger m_wsLogger = null;
    protected static Logger logger = Logger.getLogger( "filenet.ws.listener.axis.rm" );
    protected final static String m_className = "WSMsgForwardHandler";
    /**
     * Milliseconds; 10 * 1000 gives a ten second upper bound on the wait for the forwarded
     * response.
     */
    protected final static long timeout = 10 * 1000;

    public void invoke( MessageContext msgContext ) throws AxisFault
    {
	String m_method = "invoke";
	logger.entering( m_className, m_method );
	try
	{
	    WSRequestForward reqForward = new WSRequestForward( );
	    // Port falls back to this default when properties are absent or unreadable.
	    int targetPort = Constants.LISTENER_PROPERTY_WSRM_CLIENT_LISTENER_PORT_DEFAULT;
	    String targetHost = null;
	    WSListenerProperties props = null;
	    HttpServletRequest req = (HttpServletRequest) msgContext.getProperty( HTTPConstants.MC_HTTP_SERVLETREQUEST );
	    if ( req != null )
	    {
		props = (WSListenerProperties) req.getAttribute( "P8BPM.wsListenerProperties" );
	    }
	    m_wsLogger = (WSLogger) msgContext.getProperty( "MC.P8BPM.WSLOGGER" );
	    //
	    // targetHost will stay null if the property is not defined
	    // 
	    if ( props != null )
	    {
		if ( logger.isFinest( ) )
		    logger.finest( m_className, m_method, "Retrieving targt host and port" );
		try
		{
		    targetHost = props.getProperty( "filenet.wsrm.client.listener.host" );
		    // A missing host property leaves targetHost null and the port is still read
		    // below.
		    if ( targetHost != null && ( targetHost.equalsIgnoreCase( "localhost" ) || targetHost.equals( "127.0.0.1" ) ) )
		    {                                               // translate the host name
			try
			{
			    // On failure the literal loopback name or address is kept.
			    targetHost = InetAddress.getLocalHost(  ).getHostName(  ); // local
										// host
										// name
			}
			catch ( Exception e )
			{
			    // can't get the host name for some reason, use it as
			    // is
			}
		    }
		    if ( logger.isFinest( ) )
			logger.finest( m_className, m_method, "TargetHost = " + targetHost );
		    // A non-numeric or missing port throws and keeps the default; targetHost may already
		    // be set by then.
		    targetPort = Integer.parseInt( props.getProperty( "filenet.wsrm.client.listener.port" ) );
		    if ( logger.isFinest( ) )
			logger.finest( m_className, m_method, "TargetPort = " + targetPort );
		}
		catch ( Throwable t )
		{
		    // we couldn't get the properties or the property text is
		    // garbled, therefore use default host and port
		    if ( logger.isFinest( ) )
			logger.finest( m_className, m_method, "Failed retrieving targt host and port" );
		};
	    }
	    // forward the request to Web Services Listener
	    try
	    {
		// The monitor must be held both while queuing and while waiting, so a notify on msgContext
		// from the forwarding side cannot be lost between addRequest and wait.
		synchronized ( msgContext )
		{
		    reqForward.addRequest( msgContext, targetPort, targetHost );
		    // wait can return on notify, on timeout or spuriously, so success is judged only by
		    // the FORWARDED property below, not by how the wait ended.
		    msgContext.wait( timeout ); // wait for the response from
						// Listener before returning to
						// the web service client
		}
	    }
	    catch ( InterruptedException e )
	    {
		// Interruption is treated like a timeout; the interrupt status is not restored.
		if ( logger.isFinest( ) )
		    logger.finest( m_className, m_method, "Freed by timeout" );
	    };
	    if ( logger.isFinest( ) )
		logger.finest( m_className, m_method, "Free finally" );
	    Boolean forwarded = (Boolean) msgContext.getProperty( "MC.P8BPM.RM.FORWARDED" );
	    // Absent or false both mean the forward was not confirmed within the wait.
	    if ( forwarded == null || forwarded.booleanValue( ) == false )
	    { // we timed out for some reason, We need to return a Fault back
	      // to the caller
		String desc = "Timed out!";
		if ( logger.isFinest( ) )
		    logger.finest( m_className, m_method, desc );
		QName fault = WSConstants.getDefaultWSConstants(  ).FAULT_FORWARD_TIMED_OUT;
		AxisFault retFault = new AxisFault( fault, desc, null, null );
		retFault.addFaultDetail( fault, desc );
		logger.throwing( m_className, m_method, retFault );
		throw retFault;
	    }
	    String s = "Message forwarded to " +
		(targetHost == null ? "127.0.0.1" : targetHost) + ":" + targetPort;
	    if ( logger.isFinest( ) )
		logger.finest( m_className, m_method, s );
	    if ( m_wsLogger != null )
		m_wsLogger.append( s ).eoln(  );
	}
	finally
	{
	    logger.exiting( m_className, m_method );
	    // Runs on both success and fault paths.
	    if ( m_wsLogger != null )
		m_wsLogger.println( "WSForwardProcess Exits" );
	}
    }
}
