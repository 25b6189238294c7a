package filenet.ws.listener.axis.rm;

import filenet.vw.base.logging.Logger;
import filenet.ws.listener.utils.WSListenerProperties;

import java.lang.reflect.Method;
import java.util.List;

import org.apache.axis.MessageContext;
import org.apache.axis.message.addressing.Action;
import org.apache.axis.message.addressing.AddressingHeaders;
import org.apache.axis.message.addressing.RelatesTo;
import org.apache.axis.transport.http.HTTPConstants;
import org.apache.sandesha.util.PolicyLoader;
import org.apache.sandesha.ws.rm.RMHeaders;

/**
* <p>
* WSRMUtils has static methods that perform utility function
*
*/
public class WSRMUtils {
	public static String _get_FILE_DATE() {
		return "$Date:   02 Oct 2008 10:24:00  $";
	}
	public static String _get_FILE_AUTHOR() {
		return "$Author:   jdoe  $";
	}
	public static String _get_FILE_REVISION() {
		return "$Revision:   1.5  $";
	}
	/**
	 * The logger
	*/
	protected static Logger logger = Logger.getLogger("filenet.ws.listener.axis.rm");
	protected static final String m_className = "WSRMUtils";
	/**
	 * Line separator
	 */
	protected static String EOL = System.getProperty("line.separator", "\n");
	/**
	 * The currently set WSListener Properties
	*/
	static WSListenerProperties gWSListenerProperties = null;

	/**
	 * Set the currently set WSListener Properties
	*/
	public static void setWSListenerProperties(WSListenerProperties props)
	{
		String m_method = "setWSListenerProperties";
		if(logger.isFinest())
			logger.entering(m_className, m_method);
		
		gWSListenerProperties = props;

		if(logger.isFinest())
			logger.exiting(m_className, m_method);
	}

	/**
	 * Get the currently set WSListener Properties
	*/
	public static WSListenerProperties getWSListenerProperties()
	{
		return gWSListenerProperties;
	}

	/**
	 * Get the currently set WSListener Properties from
	 * messagecontext or the private data
	 * 
	 * @param msgContext MessageContext object
	*/
	public static WSListenerProperties getWSListenerProperties(MessageContext msgContext)
	{
		// Properties found in the request are also cached globally on first use, and later
		// requests with no servlet request fall back to that cache.
		WSListenerProperties props =
			getWSListenerPropertiesFromMsgContext(msgContext);
		
		if(props != null)
		{
			if ( getWSListenerProperties() == null )
				setWSListenerProperties(props);

			return props;
		}
		else
		{
			return getWSListenerProperties();
		}
	}

	/**
	 * Get the currently set WSListener Properties from
	 * messagecontext.
	 * 
	 * @param msgContext MessageContext object
	*/
	protected static WSListenerProperties
	getWSListenerPropertiesFromMsgContext(MessageContext msgContext)
	{
		String m_method = "getWSListenerPropertiesFromMsgContext";

		if ( msgContext == null )
			return null;

		// The attribute is read by reflection so that this class has no compile-time dependency on
		// the servlet API.
		Object req = msgContext.getProperty(HTTPConstants.MC_HTTP_SERVLETREQUEST);
		
		if ( req == null )
			return null;

		Class HttpServletRequestClass = null;
		Method HttpServletRequest_getAttributeMethod = null;

		try 
		{
			// Throws if the servlet request class cannot be loaded
			HttpServletRequestClass = Class.forName(
					"javax.servlet.http.HttpServletRequest");

			if ( logger.isFinest() )
				logger.finest("HttpServletRequest class found.");
				
			Class[] paramClasses =
				new Class[] { stringClass == null ?
					( stringClass = loadClass("java.lang.String")) :
							stringClass };
			
			HttpServletRequest_getAttributeMethod =
				HttpServletRequestClass.getMethod(
					"getAttribute",paramClasses);

			// The listener is expected to store its properties under this request attribute name;
			// a missing attribute yields null.
			Object[] params = new Object[] { "P8BPM.wsListenerProperties" };
			WSListenerProperties props =
				(WSListenerProperties)HttpServletRequest_getAttributeMethod.invoke(
					req, params);

			return props;
		}
		catch(Exception ex)
		{
			if ( logger.isFinest() )
			{
				logger.finest(m_className, m_method,
					"HttpServletRequest class not found.");
			}

			return null;
		}
	}

	/**
	 * Retrieve control panel information from the WSListenerProperties 
	 * object.
	 *
	 * @param props WSListenerProperties object
	*/
	protected static String[] retrieveCPInfo(
		WSListenerProperties props)
	{
		String m_method = "retrieveCPInfo(WSListenerProperties)";

		if ( logger.isFinest() )
			logger.entering(m_className, m_method);

		try
		{
			if ( props != null )
			{
				String cpName = props.getStanza();
				
				// Index 0 holds the stanza and index 1 the full path; null is returned only when
				// props is null.
				String[] ret = new String[2];
			
				ret[0] = props.getStanza();
				ret[1] = props.getFullPath();

				if ( logger.isFinest() )
				{
					logger.finest(m_className, m_method,
						"cpName = " + cpName);
					logger.finest(m_className, m_method,
						"fullPath = " +
							props.getFullPath());
				}

				return ret;
			}
			else
			{
				if ( logger.isFinest() )
				{
					logger.finest(m_className, m_method,
						"Failed to retrieve cpInfo - "+
						"WSListenerProperties object "+
						"is null");
				}

				return null;
			}
		}
		finally
		{
			if ( logger.isFinest() )
				logger.exiting(m_className, m_method);
		}
	}

	/**
	 *  Return RM message type.
	 *
	 */
	public static int getRMMessageType(MessageContext msgContext)
	{
		String m_method = "getRMMessageType";
		if ( msgContext == null )
			return 0;
		// The computed type is cached in the message context, so later calls for the same message
		// skip header parsing.
		Object obj = msgContext.getProperty("MC.P8BPM.RM.MESSAGE.TYPE");
		if ( obj != null && obj instanceof Integer )
			return ((Integer)obj).intValue();
		
 		int msgType = 0;
		try
		{
			String relatesToMsgId = null;
			if ( msgContext != null )
			{
				RMHeaders rmHeaders = new RMHeaders();
				rmHeaders.fromSOAPEnvelope(msgContext.getRequestMessage().getSOAPEnvelope());
				AddressingHeaders addressingHeaders = 
					(AddressingHeaders) msgContext.getProperty(
						"org.apache.axis.message.addressing.REQUEST.HEADERS");
				// This dereference comes before the null check, so missing addressing headers
				// throw, are caught, and produce type 0.
				addressingHeaders.getMessageID(); 
				if ( addressingHeaders != null )
				{
					RelatesTo relatesTo = null;
					List relatesToList = addressingHeaders.getRelatesTo();
					if ( relatesToList != null && !relatesToList.isEmpty() )
					{
						relatesTo = (RelatesTo)relatesToList.get(0);
						if ( relatesTo != null )
							relatesToMsgId = relatesTo.getURI().toString();
					}
					if ( msgType == 0 )
					{
						Action action = addressingHeaders.getAction();
						if ( action != null )
						{
							String msgTypeString = action.toString();
							if ( msgTypeString != null )
							{
								// Codes: 1 CreateSequence, 2 CreateSequenceResponse, 6
								// TerminateSequence, 5 SequenceAcknowledgement; any other action
								// gives 4 when RelatesTo is present and 3 when it is not.
								if ( msgTypeString.equals(
										"http://schemas.xmlsoap.org/ws/2005/02/rm/CreateSequence") )
									msgType = 1;
								else if ( msgTypeString.equals(
										"http://schemas.xmlsoap.org/ws/2005/02/rm/CreateSequenceResponse") )
									msgType = 2;
								else if ( msgTypeString.equals(
										"http://schemas.xmlsoap.org/ws/2005/02/rm/TerminateSequence") )
									msgType = 6;
								else if ( msgTypeString.equals(
										"http://schemas.xmlsoap.org/ws/2005/02/rm/SequenceAcknowledgement") )
									msgType = 5;
							}
							// Not a sequence control message: a response if it relates to another message
							if ( msgType == 0 )
							{
								if ( relatesToMsgId != null )
									msgType = 4;
								else
									msgType = 3;
							}
						}
					}
				}
			}
		}
		catch(Exception ex)
		{
			// A parse failure still caches 0, so that message is never re-examined.
			msgType = 0;
		}
		
		msgContext.setProperty(
			"MC.P8BPM.RM.MESSAGE.TYPE", new Integer(msgType));
		if ( logger.isFinest() )
			logger.finest(m_className, m_method, "RM Message type = " + msgType);
		return msgType;
	}

	/**
	 *  
	 *  Return true if an RM message otherwise return false.
	 *
	 */
	public static boolean hasRMHeaders(MessageContext msgContext)
	{
		String m_method = "hasRMHeaders";

		boolean bRMHeaders = false;
		try
		{
			// A positive result is cached by storing the parsed headers; a negative result is not
			// cached and is recomputed on every call.
			if ( msgContext.getProperty("MC.P8BPM.RM.HEADER") != null )
				return true;
				
			RMHeaders rmHeaders = new RMHeaders();
			rmHeaders.fromSOAPEnvelope(msgContext.getRequestMessage().getSOAPEnvelope());

	    // Any one of these RM header elements is enough; an AckRequested header on its own also
	    // qualifies.
	    if ( rmHeaders != null &&
	    	 (	rmHeaders.getSequence() != null ||
	    	 	rmHeaders.getAckRequest() != null ||
	    	 	rmHeaders.getSequenceAcknowledgement() != null ||
	    	 	rmHeaders.getTerminateSequence() != null ||
	    	 	rmHeaders.getCreateSequence() != null ||
	    	 	rmHeaders.getCreateSequenceResponse() != null
	    	 )
	    	)
	    {
				msgContext.setProperty("MC.P8BPM.RM.HEADER", rmHeaders);
				bRMHeaders = true;
			}
		}
		catch(Exception ex)
		{
			bRMHeaders = false;
		}

		if ( logger.isFinest() )
			logger.finest(m_className, m_method, "Has RMHeaders = " + bRMHeaders);
		logger.exiting(m_className, m_method);
		return bRMHeaders;
	}

	/**
	 *  Return true if an RM Sequence Message otherwise return false.
	 *
	 */
  public static boolean isRMSequenceMessage(MessageContext msgContext)
  {
  	// Type 0 counts as a sequence message here when RM headers exist; only application request and
  	// response types 3 and 4 are excluded.
  	int msgType = getRMMessageType(msgContext);
  	if ( hasRMHeaders(msgContext) && ( 
  			msgType == 0 || 
  			msgType == 1 || 
  			msgType == 2 ||
  			msgType == 5 ||
  			msgType == 6 ) )
  		return true;
  	return false;
  }
  
	/**
	 *  Return true if the message type denotes an RM message otherwise return false.
	 *
	 */
  public static boolean isRMMessage(int msgType) {
  	return msgType != 0;
  }
  
  /**
   *  Returns the timeout to be used: five times the
   *  inactivity timeout of the policy.
   */
  public static long getRMTimeout()
  {
    // For example, an inactivity timeout of 60000 gives 300000; the multiplication is done in long
    // arithmetic.
    return PolicyLoader.getInstance().getInactivityTimeout() * 5L;
  }
  
	/**
	 * Cached Class object for java.lang.String
	 */
	static Class stringClass;
	
	/**
	 * Emulate Class.forName(),  throwing Error or subclass of Throwable.
	 *
	 * @param className fully qualified class name
	 * @return Class corresponding to name
	 * @throws NoClassDefFoundError on failure
	 */
	static Class loadClass(String className)
	{
		try {
		try
		{
			// A ClassNotFoundException is wrapped as NoClassDefFoundError, and any throwable is
			// rethrown unchecked without being declared.
			return Class.forName(className);
		}
		catch(ClassNotFoundException e)
		{
			throw (NoClassDefFoundError)new NoClassDefFoundError().initCause(e);
		}
		}
		catch (Throwable t) { throw rethrow(t); }
	}
	
	/**
	 * Only exists to hide the throws clause from javac.
	 */
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown)
      throws T
    {
		// The unchecked generic cast lets a checked exception escape without a throws clause,
		// because erasure removes the cast at run time.
		throw (T) thrown;
	}
	
}
