/*
 * Converts RPC parameters and results between objects and Java serialization bytes. ObjectToBytes
 * writes one object through a buffered ObjectOutputStream into a byte array, and BytesToObject
 * reads one object back under a shared class filter. Both return null for null input, log failures
 * and rethrow them as a VWException carrying the RPC name.
 */
package filenet.pe.soap;

import filenet.vw.api.VWException;
import filenet.vw.base.logging.Logger;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class SOAPUtility
{
	private static Logger logger = Logger.getLogger( "filenet.pe.soap" );
	
	private static String m_className = "SOAPUtility";
	
	// the commands' parameters and results: the project's own classes, java.lang and java.util values,
	// their arrays, and the server addresses that work class configurations carry
	private static final ObjectInputFilter m_classFilter = ObjectInputFilter.Config.createFilter( "filenet.**;java.lang.*;java.util.*;java.net.Inet*;!*" );
	
    public static String _get_FILE_DATE()
    {
        return "$Date:   29 Jun 2007 01:46:00  $";
    }

    public static String _get_FILE_AUTHOR()
    {
        return "$Author:   asmith  $";
    }

    public static String _get_FILE_REVISION()
    {
        return "$Revision:   1.4  $";
    }    
    
    public static byte[] ObjectToBytes(String rpc, Object obj) throws VWException
	{
		String m_method = "ObjectToBytes:" + rpc;
		
		if( obj == null )
			return null;
		
		if ( logger.isFinest() )
			logger.finest( m_className, m_method, "Object class=" + obj.getClass().getName() );
		
		ByteArrayOutputStream byteStream;
		ObjectOutputStream objOs = null;

		try
		{
            byteStream = new ByteArrayOutputStream();
            objOs = new ObjectOutputStream( new BufferedOutputStream( byteStream ) );
            objOs.writeObject( obj );
            // The BufferedOutputStream holds written bytes, so without this flush toByteArray
            // could return a truncated stream.
            objOs.flush();
            
            // The array is captured here, before the finally block closes the stream.
            return byteStream.toByteArray();
		}
		catch (IOException e)
		{
			logger.throwing( m_className, m_method, e );
			
			throw new VWException( "filenet.pe.soap.SOAPClientSession.ToBytesError", 
					"RPC {0}. IO Error while serialize objects to bytes. {1}:{2}", rpc, e.getClass().getName(), e.getMessage() ); 							
		}
		finally
		{
			if( objOs != null )
			{
				try
				{
					// Close failures are swallowed so they cannot replace the returned bytes or
					// the VWException already being thrown.
					objOs.close(); objOs = null;				
				}
				catch ( Exception exInner)
				{
					// NO-OP: make sure execution continues					
				}
			}
		}
	}
    
    public static final Object BytesToObject(String rpc, byte[] bytes) throws VWException
    {
    	String m_method = "BytesToObject:" + rpc;
    	
    	if( bytes == null )
    		return null;
    	
        ByteArrayInputStream byteStream;
        ObjectInputStream objIs;
        
		try
		{			
            byteStream = new ByteArrayInputStream( bytes );
            objIs = new ObjectInputStream( new BufferedInputStream( byteStream ) );
            // The filter has to be installed before readObject, because the stream refuses a
            // filter once reading has begun.
            objIs.setObjectInputFilter( m_classFilter );
            return objIs.readObject();
		}
		catch (Exception e)
		{
			logger.throwing( m_className, m_method, e );
			
			throw new VWException( "filenet.pe.soap.SOAPClientSession.FromBytesError", 
					"RPC {0}. IO Error while deserializing bytes to object. {1}:{2}", rpc, e.getClass().getName(), e.getMessage() );						
		}
    }
    
}
