/*
 * Forwards opaque command bytes to a remote router over SOAP and returns the reply bytes. The
 * constructor copies the router name, server URL and session id out of a VWSOAPRouterURL. Each
 * sendCommand call passes these, together with the caller's token, to VWSOAPUtils.invoke. cleanup
 * sends a "cleanup" call with no parameters for the same session, and finalize triggers it when
 * the object is garbage-collected.
 */
package filenet.pe.soap;

import filenet.vw.api.VWException;
import filenet.vw.base.logging.Logger;
import filenet.vw.soap.VWSOAPRouterURL;
import filenet.vw.soap.util.VWSOAPUtils;

public class SOAPCommand implements IPESOAPCommand
{
// =================================================================================	
// Internal Data Members
// =================================================================================	
    private String m_router = "vwrouter";
    private String m_serverURL = null;
    private String m_token = null;
    private String m_sessionId = null;
    
    private static final String m_className = "SOAPCommand";
    private static Logger logger = Logger.getLogger( "filenet.pe.soap.rpc" );
    
// =================================================================================	
// Constructors
// =================================================================================  
    public SOAPCommand( VWSOAPRouterURL soapRouterURL, String token )
    {
        m_router = soapRouterURL.getRouterName();
        m_serverURL = soapRouterURL.getServerURL();
        m_token = token;
        m_sessionId = soapRouterURL.getJSESSIONID();
    }

// =================================================================================    
// Methods of interface IPESOAPCommand
// ================================================================================= 	
    public byte[] sendCommand( String rpc, byte[] cmd ) throws VWException
	{
		// Used only as the label in trace logs; for example, rpc "getQueue" with router "vwrouter"
		// gives "getQueue:vwrouter".
		String m_method = rpc + ":" + m_router;

		if ( logger.isFinest() )
			logger.entering( m_className, m_method );

		try
		{
			// The name, value and type arrays must stay aligned by index. The result is cast to
			// byte[], so a remote reply of any other type ends in a ClassCastException.
			return (byte[]) VWSOAPUtils.invoke( m_serverURL, "sendCommand", new String[] { "routerName", "rpc", "cmd" },
            		new Object[] { m_router, rpc, cmd }, new Class[] { String.class, String.class, byte[].class }, m_token, m_sessionId );

		}
		finally
		{
			// Runs whether invoke returns or throws, so every traced entry gets a matching exit.
			if ( logger.isFinest() )
				logger.exiting( m_className, m_method );
		}	
	}
    
// =================================================================================    
// Internal Methods
// =================================================================================    
    protected void cleanup()
    {
        try
        {
            // Passes a null token and no parameters. Any failure is dropped, so finalize, which
            // calls this method, never throws.
            VWSOAPUtils.invoke( m_serverURL, "cleanup", null, null, null, null, m_sessionId );
        }
        catch( Exception e )
        {
            
        }
    }  
    
    protected void finalize()
    {
        cleanup();
    }

     
}
