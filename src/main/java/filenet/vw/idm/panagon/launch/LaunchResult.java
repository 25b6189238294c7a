package filenet.vw.idm.panagon.launch;

import java.net.InetAddress;

/**
 * Each instance of LaunchResult indicates the result of the current <code>launch</code> operation.  It contains
 * one of the result constants and a description of the result.
 */
public class LaunchResult 
{
	/**
	NOLINKS means that no links were retrieved for transfer.
	*/
	public static final int NOLINKS = -2;
	
	/**
	Indicates that the step returned without attempting to perform a transfer.
	*/
	public static final int UNAPPLICABLE_EVENT = -1;
	
	/**
	Indicates that the step returned normally after the document transfer
	attempt succeeded.
	*/
	public static final int OK = 0;
	
	/**
	Indicates that a launch operation failed due to an inability to
	access the Library.
	*/
	public static final int UNABLE_TO_RETRIEVE_LIBRARY = 1;
		
	public static final int FAIL_TO_RETRIEVE_DOC = 2;
	
	public static final int EXCEPTION_ENCOUNTERED = 3;
    
	public static final int SKIPPED = 4;
	
	protected static String MACHINE_INFO = "localhost";
	
	private int m_result = OK ;
	
	protected String m_description = null ;
	
	public static String _get_FILE_DATE()
		{
		return "$Date:   24 Aug 2005 09:19:52  $";
		}
		
	public static String _get_FILE_AUTHOR()
		{
		return "$Author:   devuser  $";
		}
		
	public static String _get_FILE_REVISION()
		{
		return "$Revision:   1.2  $";
		}
	
	static {
		// If the host lookup fails, the prefix stays the plain default with no trailing colon.
		try {
		InetAddress myAddr = InetAddress.getLocalHost();
		MACHINE_INFO = myAddr.getHostName() + ":" + myAddr.getHostAddress() + ":";
		} catch( Exception e) {}
	}
	
	/**
	 * The detail text is included only for failed document retrieval and exceptions; other codes
	 * ignore it.
	 */
	private void formulateDesc( int result, String desc )
	{
		String s = "UNKNOWN";
		
		switch( result )
		{
		case NOLINKS:
			s = "NOLINKS";
			break;
		case UNAPPLICABLE_EVENT:
			s = "UNAPPLICABLE_EVENT";
			break;
		case OK:
			s = "OK";
			break;
		case UNABLE_TO_RETRIEVE_LIBRARY:
			s = "UNABLE TO ACCESS LIBRARY";
			break;
		case FAIL_TO_RETRIEVE_DOC:
			s = "FAIL TO RETRIEVE DOC:"+desc;
			break;
		case EXCEPTION_ENCOUNTERED:
			s = "Exception: "+desc;
			break;
		case SKIPPED:
			s = "SKIPPED";
			break;
		default:
			s = "UNKNOWN";
		}
		
		m_description = MACHINE_INFO + s;
	}
	/**
	Constructs a <code>LaunchResult</code>
		@param result as one of the constants such as UNABLE_TO_RETRIEVE_LIBRARY.
	*/
	public LaunchResult( int result )
	{
		m_result = result;
		formulateDesc( result, "" );
	}
	
	/**
	Constructs a <code>LaunchResult</code>
		@param result one of the constants such as UNABLE_TO_RETRIEVE_LIBRARY.
		@param desc A detailed description of the result
	*/
	public LaunchResult( int result, String desc )
	{
		m_result = result;
		formulateDesc( result, desc );
	}

	/**
	Gets the transfer result.
	@return a result value corresponding to this transfer result.
	*/
	public int getResult( )
	{
		return m_result;
	}
	
	/**
	Gets a basic description of the transfer attempted.
	@return a string that describes the transfer attempted.
	*/
	public String getDescription()
	{
		return m_description;
	}
}
