/*
 * Parses a SOAP router URL into a server URL and a router name, plus an optional session id. The
 * constructor does all the parsing; the getters and toString only read the stored fields.
 */
package filenet.vw.soap;

import java.io.Serializable;
import java.net.MalformedURLException;
import java.net.URL;

/**
 *
 *	This class also encapsulate the knowledge and logic to 
 *	parse a soaprouter URL.
 *	its form is :
 *	
 *			"<VWSOAP Server URL>  ".
 *		e.g.
 *			http://localhost:7001/Workplace/vwsoaprouter?bootstrapCEURI:t3://ceserver.example:7001/FileNet/Engine?vwrouter
 */
public class VWSOAPRouterURL implements Serializable
{

	private static final long serialVersionUID	= 464;
	
	private String	routerName = "vwrouter";
	private String	serverURL = null;
	private String	JSESSIONID = null;
	
   public VWSOAPRouterURL( String url ) throws MalformedURLException
   {
   		URL 	soapURL = new URL(url);
   		serverURL = soapURL.getProtocol() +"://" +
 				   soapURL.getHost() + ":" + 
				   (soapURL.getPort() == -1 ? soapURL.getDefaultPort() : soapURL.getPort()) +
				   soapURL.getPath();  // however, this may not be the vwsoaprouter's path;

		// The path only has to contain vwsoaprouter somewhere; otherwise the URL is rejected.
		if (serverURL.indexOf("vwsoaprouter") == -1) { 
			throw new MalformedURLException();
		}
	  	String sQuery = soapURL.getQuery(); /* vwrouter;sessionid... */
	  	if (sQuery != null) {
	  		// The query splits at its first semicolon: vwrouter;abc gives router vwrouter and
	  		// session abc. Without a semicolon the whole query is the router name, and with no
	  		// query the default vwrouter stays.
	  		int semicolon = sQuery.indexOf(';');
	  		if (semicolon == -1) {
	  			routerName = sQuery;
	  		} else {
	  			routerName = sQuery.substring(0, semicolon);
	  			JSESSIONID = sQuery.substring(semicolon + 1);
	  		}
	  		
	  	}
   }
   
   public String getServerURL()
   {
   		return serverURL; 
   }
   
   public String getRouterName()
   {
   		return routerName;
   }
   
   public String toString() {
   		return serverURL + "?" +routerName+(JSESSIONID == null ?"" : ";"+JSESSIONID);
   }
   
   public String getJSESSIONID() {
   		return JSESSIONID;
   }
 
   public static void main( String[] args ) {
   		if (args.length == 0)
   			args = new String[] { "http://localhost:7001/Workplace/vwsoaprouter?bootstrapCEURI:t3://ceserver.example:7001/FileNet/Engine?vwrouter", null};
   		
   		for ( int i = 0; i < args.length; i++ ) 
   		{
   			try
   			{
   				// Null entries are skipped, and a parse error is printed without stopping the
   				// loop.
   				if ( args[i] != null )
   				{
   					VWSOAPRouterURL r = new VWSOAPRouterURL(args[ i ]);
			
   					System.out.println("r.getRouterName = " + r.getRouterName());
	   			}
	   		
	 		}
 			catch( Exception e )
 			{
				e.printStackTrace();
 			}
 		}
    }
    
}
