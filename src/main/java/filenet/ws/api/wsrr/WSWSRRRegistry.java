package filenet.ws.api.wsrr;

import filenet.vw.api.VWException;
import filenet.vw.api.VWSession;
import filenet.vw.api.VWWorkflowSignature;
import filenet.vw.base.XMLHelper;
import filenet.vw.base.logging.Logger;
import filenet.ws.api.WSDefinition;
import filenet.ws.api.wsrr.commonj.sdo.DataGraphType;
import filenet.ws.api.wsrr.serviceregistry_6_0.sdo.BaseObject;
import filenet.ws.api.wsrr.serviceregistry_6_0.sdo.Document;
import filenet.ws.api.wsrr.serviceregistry_6_0.sdo.GraphQuery;
import filenet.ws.api.wsrr.serviceregistry_6_0.sdo.UserDefinedProperty;
import filenet.ws.api.wsrr.serviceregistry_6_0.sdo.WSDLDocument;
import filenet.ws.api.wsrr.serviceregistry_6_0.sdo.WSRR;
import filenet.ws.api.wsrr.serviceregistry_6_0.sdo.XSDDocument;
import filenet.ws.api.wsrr.serviceregistry_6_0.ws.sdo.ServiceRegistryWebServiceException;
import filenet.ws.api.wsrr.serviceregistry_6_0.ws.sdo.WSRRCoreSDOPortType;
import filenet.ws.api.wsrr.serviceregistry_6_0.ws.sdo.WSRRCoreSDOServiceLocator;
import filenet.ws.utils.WSConstants;
import filenet.ws.utils.jsse.WSJSSE;

import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.security.Provider;
import java.security.Security;
import java.util.ArrayList;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import org.apache.axis.client.Stub;

public class WSWSRRRegistry
{
    /** Class logger */
    protected static Logger logger = Logger.getLogger( "filenet.ws.api.wsrr" );

    /** Name of this class */
    protected static final String m_className = "WSWSRRRegistry";

    /** The WSRR element prefix */
    public static String WSRR_PREFIX = "wsrr";

    /** Delimiter used in the BSR URI */
    public static final String P8BPM_WSRR_URI_DELIM = "!";

    /** The work session of this Wsrr instance */
    protected VWSession m_session = null;

    /** The isolated region number */
    protected int			  m_region				   = -1;

    /** The isolated region number as string */
    protected  String 		  m_regionStr 			   = null;

    /** The Peserver name of which the session is associated */
    private String m_serverName = null;

    /** The connection point of which the session is associated */
    private String m_cpName = null;

    /** The registry URL as string */
    protected String 		  m_registryURL 		   = null;

    /** The registry URL */
    protected URL 			  m_url 				   = null;

    /** The host name */
    protected String 		  m_host 				   = null;

    /** The port number */
    protected int 			  m_port				   = -1;

    /** The preferred web service interface for querying */
    protected WSRRCoreSDOPortType m_queryWSRRCoreSDOPortType 	    = null;

    /** The preferred web service interface for publishing */
    protected WSRRCoreSDOPortType m_publishWSRRCoreSDOPortType 	    = null;

    /** The username to be used when querying */
    protected String m_queryUsername				= null;

    /** The password to the username to be used when querying */
    protected String m_queryPassword				= null;

    /** The username to be used for publishing */
    protected String m_publishUsername			= null;

    /** The password to the username to be used when publishing */
    protected String m_publishPassword			= null;

    /**
     * Providers and protocol handlers are installed before the Axis socket factory, and all of
     * this runs once, when the class loads. A failure is only logged, so loading the class never
     * fails because of it.
     */
    static
    {
        // Install our JSSE SSLSocketFactory.
    	addIBMSecurityProviders();
    	
        try
        {
            WSJSSE.installAxisJSSESocketFactory( null );
        }
        catch(Exception ex)
        {
            logger.throwing( "WSWSRRRegistry",
                "filenet.ws.utils.jsse.WSJSSE.installAxisJSSESocketFactory",  ex );
        }
    }

    /**
     * Each provider class is looked up by reflection, so any of them may be absent. A provider is
     * inserted only when its class exists and no provider of exactly that class is already
     * registered.
     */
    public static void addIBMSecurityProviders() 
    {
    	final String m_method = "addIBMSecurityProviders";
    	logger.entering("WSWSRRRegistry", m_method);
    	    
    	try
	    {		
	    	Class IBMJCEproviderClass = null;
	    	Class IBMJSSEProviderClass = null;
	    	Class IBMJSSEProvider2Class = null;
	    	
	    	try
	    	{
		    	IBMJCEproviderClass = Class.forName("com.ibm.crypto.provider.IBMJCE");
		    	if( logger.isFinest() ) logger.finest("WSWSRRRegistry", m_method, "com.ibm.crypto.provider.IBMJCE found");     
	    	}
	    	catch( Exception ex   )
	    	{
	    		if( logger.isFinest() ) logger.finest("WSWSRRRegistry", m_method, "com.ibm.crypto.provider.IBMJCE not found");
	    	}
	    		    	
	    	try
	    	{
		    	IBMJSSEProviderClass = Class.forName("com.ibm.jsse.IBMJSSEProvider");
		    	if( logger.isFinest() ) logger.finest("WSWSRRRegistry", m_method, "com.ibm.jsse.IBMJSSEProvider found");     
	    	}
	    	catch( Exception ex   )
	    	{
	    		if( logger.isFinest() ) logger.finest("WSWSRRRegistry", m_method, "com.ibm.jsse.IBMJSSEProvider not found");
	    	}
	    	
		    try
	    	{
		    	IBMJSSEProvider2Class = Class.forName("com.ibm.jsse2.IBMJSSEProvider2");
		    	if( logger.isFinest() ) logger.finest("WSWSRRRegistry", m_method, "com.ibm.jsse2.IBMJSSEProvider2 found");     
	    	}
	    	catch( Exception ex   )
	    	{
	    		if( logger.isFinest() ) logger.finest("WSWSRRRegistry", m_method, "com.ibm.jsse2.IBMJSSEProvider2 not found");
	    	}
	    	
	    	// if IBMJSSEProvider class or IBMJSSEProvider2 is found, then set protocol handler
	    	if( IBMJSSEProviderClass != null || IBMJSSEProvider2Class != null )
	    	{
	    		// The protocol handler package is set whenever either JSSE provider class is
	    		// present, even if that provider is already registered.
	    		setIBMProtocolHandlers();
	    	}
	    	
	    	boolean hasIBMJCEProvider = false;
	    	boolean hasIBMJSSEProvider = false;
	    	boolean hasIBMJSSEProvider2Class = false;
	    	Provider[] providers = Security.getProviders();
    		for( int i=0; i < providers.length; i++)		    	
    		{
    			Class cls = providers[i].getClass();
    			if( logger.isFinest() )
    			{
	    			logger.finest("WSWSRRRegistry", m_method, providers[i].toString() );
    				logger.finest("WSWSRRRegistry", m_method, cls.getName() );
    			}
    			
    			// The comparison is on the exact class, so a subclass of a provider is not counted
    			// as already registered.
    			if( IBMJCEproviderClass != null && cls.equals(IBMJCEproviderClass) )
    			{
    				hasIBMJCEProvider = true;
    				if( logger.isFinest() ) logger.finest("WSWSRRRegistry", m_method, "Has IBM JCE Provider class - " +
    						IBMJCEproviderClass.getName() );
    			}
    			else if( IBMJSSEProviderClass != null && cls.equals(IBMJSSEProviderClass) )
    			{
    				hasIBMJSSEProvider = true;
    				if( logger.isFinest() ) logger.finest("WSWSRRRegistry", m_method, "Has IBM JSSE Provider class - " +
    						IBMJSSEProviderClass.getName() );
    			}
    			else if( IBMJSSEProvider2Class != null && cls.equals(IBMJSSEProvider2Class) )
    			{
    				hasIBMJSSEProvider2Class = true;
    				if( logger.isFinest() ) logger.finest("WSWSRRRegistry", m_method, "Has IBM JSSE Provider2 class - " +
    						IBMJSSEProvider2Class.getName() );
    			}
    		}	 
    		
    		// add in case they are not found
		    try
	    	{
		    	if( ! hasIBMJCEProvider && IBMJCEproviderClass != null )
		    	{
			    	// Every insert goes to position 1. Because the JCE provider is inserted first
			    	// and JSSE2 last, the resulting order when all three are added is JSSE2, then
			    	// JSSE, then JCE, ahead of the existing providers.
			    	Security.insertProviderAt((Provider)IBMJCEproviderClass.newInstance(), 1);
		    		
			    	if( logger.isFinest() ) logger.finest("WSWSRRRegistry", m_method, "Added " +
		    				IBMJCEproviderClass.getName() );
		    	}
	    	}
	    	catch( Exception ex )
	    	{
	    		logger.throwing( "WSWSRRRegistry", m_method, ex );
	    	}
	    	
		    try
	    	{
		    	if( ! hasIBMJSSEProvider && IBMJSSEProviderClass != null )
		    	{
			    	Security.insertProviderAt((Provider)IBMJSSEProviderClass.newInstance(), 1);
			    	
		    		if( logger.isFinest() ) logger.finest("WSWSRRRegistry", m_method, "Added " +
		    				IBMJSSEProviderClass.getName() );
		    	}
	    	}
	    	catch( Exception ex )
	    	{
	    		logger.throwing( "WSWSRRRegistry", m_method, ex );
	    	}

		    try
	    	{
		    	if( ! hasIBMJSSEProvider2Class && IBMJSSEProvider2Class != null )
		    	{
			    	Security.insertProviderAt((Provider)IBMJSSEProvider2Class.newInstance(), 1);			    	
			    	if( logger.isFinest() ) logger.finest("WSWSRRRegistry", m_method, "Added " +
		    				IBMJSSEProvider2Class.getName() );
		    	}
	    	}
	    	catch( Exception ex )
	    	{
	    		logger.throwing( "WSWSRRRegistry", m_method, ex );
	    	}	    			    
    	}
    	catch( Throwable t )
    	{
			logger.throwing( "WSWSRRRegistry",  m_method, t );		
    	}
    	finally
    	{
    		// leaving
    		logger.exiting("WSWSRRRegistry", m_method ); 
    	}
    }
    
    /**
     * java.protocol.handler.pkgs is a "|"-separated list of handler packages. URL looks a handler
     * up the first time a protocol is used and then reuses it, so this must run before any
     * affected URL is created.
     */
    private static void setIBMProtocolHandlers()
    {
    	final String m_method = "setIBMProtocolHandlers";
    	logger.entering("WSWSRRRegistry", m_method);
    	
    	final String IBMHandler = "com.ibm.net.ssl.www2.protocol";
    	final String handlerProperty = "java.protocol.handler.pkgs";
    	Properties properties = System.getProperties();
    	String handler = System.getProperty(handlerProperty);
    	if( logger.isFinest() ) logger.finest("WSWSRRRegistry", m_method, 
    			"Orig protocol handler property " + handlerProperty + " = " + handler );
    	if (handler == null) 
    	{
    		properties.setProperty(handlerProperty, IBMHandler);
	    	if( logger.isFinest() ) logger.finest("WSWSRRRegistry", m_method, 
	    			"Handler set: " + handlerProperty + " = " + IBMHandler );
    	} 
    	else 
    	{
    		// The substring check keeps repeated calls from adding the package twice. When the
    		// package is missing it is placed first, giving it precedence over the handlers
    		// already listed.
    		if (handler.indexOf(IBMHandler) == -1) 
    		{
    		    String handlers = IBMHandler.concat("|").concat(handler);
	    		properties.setProperty(handlerProperty, handlers );
	    		if( logger.isFinest() ) logger.finest("WSWSRRRegistry", m_method, 
	    				"Handler added: " + handlerProperty + " = " + handlers );
    		}
    	}
    
    	if( logger.isFinest() ) logger.finest("WSWSRRRegistry", m_method, 
    			"Handler property " + handlerProperty + " = " + System.getProperty(handlerProperty) );
    	logger.exiting("WSWSRRRegistry", m_method);
    }    
    
    /**
     * All object references are cleared. The region and port integers are kept, and any method
     * that uses the URL or the stubs needs a new registry afterwards.
     */
    public void releaseReferences()
    {
        try
        {
        	m_session 			=  null;
        	m_regionStr 		=  null;
        	m_serverName 		=  null;
        	m_cpName 			=  null;
        	m_registryURL 		=  null;
        	m_url 				=  null;
        	m_host 				=  null;
        	m_queryWSRRCoreSDOPortType 				=  null;
        	m_publishWSRRCoreSDOPortType 		=  null;
        	m_queryUsername 	=  null;
        	m_queryPassword 	=  null;
        	m_publishUsername 	=  null;
        	m_publishPassword 	=  null;
        } 
        catch( Exception ex ) 
        {
            if( logger.isFinest()) logger.throwing( "WSWSRRRegistry", "releaseReferences", ex );
        }
    }

    public static WSWSRRRegistry newWSRRRegistry( VWSession session, String host, int port )
        throws VWException
    {
        final String m_method = "newWSRRRegistry";

        try
        {
            return new WSWSRRRegistry( session, host, port );
        }
        catch( VWException ex )
        {
            throw ex;
        }
        catch( MalformedURLException ex )
        {
            logger.throwing( "WSWSRRRegistry", m_method, ex );
            throw new VWException( ex );
        }

    }

    public static WSWSRRRegistry newWSRRRegistry( VWSession session, String host )
        throws VWException
    {
        return newWSRRRegistry( session, host, -1 );
    }

    public boolean isConnected() throws VWException
    {
        try
        {
            // check if the host webSerice is up
            URL aURL = getWSRRURL( m_host, m_port );
            if( aURL == null )
            {
                return false;
            }
            else
            {
                try
                {
                    // This probes the service with a name that no document is expected to match.
                    // Any answer proves the endpoint is reachable.
                    retrieveWSDLDocumentsByName( "xyz", true );
                    // unexpected since there is no such WSDL document
                    return true;
                }
                catch( VWException ex )
                {
                    String cause = ex.getCauseDescription();
                    // A 401 means the server answered but rejected the credentials, so the host is
                    // still counted as connected. Any other failure is rethrown wrapped, and the
                    // outer catch wraps it again.
                    if( cause.indexOf( "401" ) != -1)
                    {
                        // Unauthorized - always httpErrorCode=401
                        return true;
                    }
                    throw new VWException( ex );
                }

            }
        }
        catch( Exception ex )
        {
            throw new VWException( ex );
        }
    }

    /**
     * Get the WSRR URL (including the port number).  The host URL is taken as-is.
     *
     * @param host Host name or IP address.
     * @param port Port number.
     *
     * @return WSRR URL including the port number.
     *
     * @throws MalformedURLException
     * @throws VWException if cannot connect to URL
     */
    private URL getWSRRURL( String host, int port )
        throws MalformedURLException, VWException
    {
        final String m_method = "getWSRRURL - " + host + ":" + port;

        URL url = null;

        // A port of -1 leaves the port out of the URL, so the protocol's default port is used.
        if( port == -1 )
           url =  new URL("http", host, "/WSRRCoreSDO/services/WSRRCoreSDOPort");
        else
           url =  new URL("http", host, port, "/WSRRCoreSDO/services/WSRRCoreSDOPort");

        // Follow the redirect if one was returned.
  		HttpURLConnection httpConnection = null;
        try
        {
        	URLConnection connection = url.openConnection();
        	if (connection instanceof HttpURLConnection) {
                httpConnection = (HttpURLConnection)connection;
                httpConnection.setRequestMethod("GET");
	            httpConnection.setDoOutput(true);
	            httpConnection.connect();

	            int response = httpConnection.getResponseCode();
	            // Only a temporary redirect is followed. Any other status except 200 fails
	            // construction with a WSRRConnectionError.
	            if (response == HttpURLConnection.HTTP_MOVED_TEMP) {
	                // Check for a 302 temporary redirect.
	                String location = httpConnection.getHeaderField("Location");
	                if (location != null) {
	                    url = new URL(location);
	                    if  (logger.isFinest())
		                   logger.finest( "WSWSRRRegistry",m_method, location);
	                }
	            } else if (response != HttpURLConnection.HTTP_OK) {
	                // Something went wrong, or the redirect was moved immediately.
	                String responseMsg = httpConnection.getResponseMessage();
	                VWException vwex = new VWException("filenet.ws.api.wsrr.WSRRConnectionError",
	                							"WSRR connection failed - {0}", responseMsg );
	                logger.throwing("WSWSRRRegistry", m_method, vwex);
	                throw vwex;
	            }
	        }
        }
        catch(Throwable t)
        {
            logger.throwing( "WSWSRRRegistry",  m_method, t );
            throw new VWException( t );
        }
        finally
        {
    		// The probe connection is released on every path, because the stubs open their own
    		// connections later.
    		if (httpConnection != null)
    			httpConnection.disconnect();
        }

        return url;
    }

    /**
     * Constructor.
     *
     * @param host Host name or IP address.
     * @param port Port number.
     */
    WSWSRRRegistry( VWSession session, String host, int port )
        throws MalformedURLException, VWException
    {
        // A null session is allowed. The region then stays -1, the server and connection point
        // stay null, and retrieveRegionWSDLDocuments returns null.
        m_session = session;
        if( m_session != null )
        {
        	m_serverName = session.getServerName();
			m_region = session.getIsolatedRegion();
			m_regionStr = Integer.toString(m_region);
			m_cpName = session.getConnectionPointName();
        }
        m_host = host;
        m_port = port;
        // The constructor makes a network call and throws if the host does not answer with 200 or
        // a followed 302.
        m_url =  getWSRRURL( host, port );
        m_registryURL = m_url.toString();

        // The stubs are built from the final, possibly redirected URL.
        init();
    }

    /**
     * Initialize this WSRRRegistry object.
     *
     * @throws VWException
     */
    private void init() throws VWException
    {
        final String m_method = "init";
        
      try
      {
        // Query and publish each get their own stub from the same locator. Username and password
        // are set per Stub instance, so the two credential sets never overwrite each other.
        WSRRCoreSDOServiceLocator wsrrCoreServiceLocator = new WSRRCoreSDOServiceLocator();
        m_queryWSRRCoreSDOPortType = wsrrCoreServiceLocator.getWSRRCoreSDOPort(new URL( m_registryURL ));
        
        // 		 need to make another stub because we need different credential
        m_publishWSRRCoreSDOPortType = wsrrCoreServiceLocator.getWSRRCoreSDOPort(new URL( m_registryURL ));
      }			
      catch( Throwable t )
      {
        VWException vwex = new VWException( t );
        logger.throwing( "WSWSRRRegistry",  m_method, vwex );
        throw vwex;
      }

    }

    public int getRegion()
    {
        return m_region;
    }

    /**
     * Get the registry URL.
     *
     * @return Registry URL.
     */
    public String getRegistryURL()
    {
        return m_registryURL;
    }

    /**
     * Get the host name of this WSRR DSR.
     *
     * @return Host name of this WSRR DSR, or null if the registry URL is not set.
     */
    public String getRegisteryHostName()
    {
        if( m_url != null )
            return m_url.getHost();
        else
            return null;
    }

    /**
     * Get the port number of this WSRR DSR.
     *
     * @return Port number of this WSRR DSR, or -1 if none was specified.
     */
    int getPort()
    {
        return m_port;
    }

    /**
     * Get the query username
     *
     * @return query username.
     */
    public String getQueryUsername()
    {
        return m_queryUsername;
    }

    /**
     * Get the query password
     *
     * @return query password.
     */
    String getQueryPassword()
    {
        return m_queryPassword;
    }

    /**
     * Get the publish username
     *
     * @return publish username.
     */
    public String getPublishUsername()
    {
        return m_publishUsername;
    }

    /**
     * Set the username to be used for querying the WSRR DSR.
     *
     * @param username Username.
     * @param password Password.
     */
    public void setQueryUsernamePassword( String username, String password )
    {
        // A blank username or password is stored as null, which makes hasQueryCredential report
        // false on a non-http link. The values are applied to the stub immediately.
        if( username != null )
        {
            // trim the username
            username = username.trim();
            if ( username.length() == 0 )
             username = null;
        }
        if( password != null )
        {
            password = password.trim();
            if ( password.length() == 0 )
             password = null;
        }
        m_queryUsername = username;
        m_queryPassword  = password;
        setUsernamePassword(m_queryWSRRCoreSDOPortType, m_queryUsername, m_queryPassword );
    }

    /**
     * Set the username used to publish to the WSRR DSR.
     *
     * @param username Username.
     * @param password Password.
     */
    public void setPublishUsernamePassword( String username, String password )
    {
        // Same normalisation as the query credentials. These values apply only to the publish
        // stub, which create and delete use.
        if( username != null )
        {
            // trim the username
            username = username.trim();
            if ( username.length() == 0 )
             username = null;
        }
        if( password != null )
        {
            password = password.trim();
            if ( password.length() == 0 )
             password = null;
        }
        m_publishUsername = username;
        m_publishPassword  = password;
        setUsernamePassword(m_publishWSRRCoreSDOPortType, m_publishUsername, m_publishPassword);
    }

    /**
     * Is this WSRR link non-secure ?
     *
     * @return true if non-secure link, otherwise false.
     */
    public boolean isNonSecureLink()
    {
        if( m_url.getProtocol().compareToIgnoreCase( "http" ) == 0)
            return true;

        return false;
    }

    /**
     * Has user credentials for publish ?
     *
     * @return true if has credentials for publish, otherwise false.
     */
    public boolean hasPublishCredential()
    {
        // On a plain http link, credentials are treated as present even when none were set.
        if( m_url.getProtocol().compareToIgnoreCase( "http" ) == 0)
            return true;

        if( m_publishUsername == null || m_publishPassword == null )
            return false;

        return true;
    }

    /**
     * Has user credentials for common operations ?
     *
     * @return true if has credentials for query, otherwise false.
     */
    public boolean hasQueryCredential()
    {
        if( m_url.getProtocol().compareToIgnoreCase( "http" ) == 0)
            return true;

        if( m_queryUsername == null || m_queryPassword == null )
            return false;

        return true;
    }

    /**
     * Validate if this username and password is valid for accessing WSRR
     *
     * @param username Username.
     * @param password Password.
     *
     * @return true or false if valid username and password.
     */
    public boolean validateUser(String username, String password)
        throws VWException
    {
         // The candidate credentials are set on the shared query stub for this single probe only.
         // The finally block always restores the stored query credentials, so later queries keep
         // using them.
         setUsernamePassword(m_queryWSRRCoreSDOPortType, username, password );
         try
         {
             retrieveWSDLDocumentsByName( "xyz", true );
             // unexpected since there is no such WSDL document
             return true;
         }
         catch( VWException ex )
         {
             String cause = ex.getCauseDescription();
             // Only a 401 in the cause text marks the user as invalid. Any other web service error
             // means authentication passed, so the method falls through and returns true.
             if( cause.indexOf( "401" ) != -1)
             {
                 // Unauthorized - always httpErrorCode=401
                 return false;
             }
             // success but got a web service error
         }
         finally
         {
             setUsernamePassword(m_queryWSRRCoreSDOPortType, m_queryUsername, m_queryPassword );
         }

         return true;

    }

    private void setUsernamePassword(WSRRCoreSDOPortType wsrrCoreSDOPortType,
    									String username, String password )
    {
        // The Axis generated code extends org.apache.axis.client.Stub
        if( wsrrCoreSDOPortType != null && wsrrCoreSDOPortType instanceof Stub )
        {
            ((Stub)wsrrCoreSDOPortType).setUsername(username);
            ((Stub)wsrrCoreSDOPortType).setPassword(password);
        }
    }

    /**
     * Retrieve a document via its BSR URI
     *
     * @param bsrURI BSR URI
     *
     * @return the Document associated with this BsrURI,
     *          or null if none is found.
     *
     * @throws VWException
     */
    Document  retriveDocumentByBsrURI( String bsrURI )
        throws VWException
    {
        final String m_method = "retriveDocumentByBsrURI";

        try
        {
            // retrieve via bsrURI
            DataGraphType dg = m_queryWSRRCoreSDOPortType.retrieve(bsrURI);
            // A result whose root is not a Document is treated as not found.
            if( dg != null   )
            {
                if( dg != null )
                {
                    Document doc = null;
                    BaseObject baseObject = WSWSRRUtilities.getRootObject( dg );
                    if( baseObject != null && baseObject instanceof Document )
                    {
                        doc = (Document) baseObject;

                        return doc;
                    }
                }
            }
        }
        catch( Throwable t )
        {
            VWException vwex = new VWException( t );
            throw vwex;
        }

        return null;
    }

    /**
    * Retrieval all the WSDL documents.
    *
    * @return an array of ALL WSWSRRWsdlDocument objects, or null if none
    *         is found.
    *
    * @throws VWException
    */
    public WSWSRRWsdlDocument[] getAllWSDLDocuments() throws VWException
    {
        final String m_method = "getAllWSDLDocuments";

        try
        {
            // This relies on the server defining the named query getAllWSDLDocuments. Results
            // whose root is not a WSDLDocument are dropped.
            DataGraphType resultArray[] = m_queryWSRRCoreSDOPortType.executeNamedQuery( "getAllWSDLDocuments" );
            WSWSRRWsdlDocument doc = null;

            ArrayList list = new ArrayList();

            if( resultArray != null )
            {
                DataGraphType dg = null;
                BaseObject baseObject = null;

                for(int i=0; i < resultArray.length; i++)
                {
                    dg = resultArray[i];
                    if( dg != null )
                    {
                        baseObject = WSWSRRUtilities.getRootObject(dg);

                        if( baseObject != null && baseObject instanceof  WSDLDocument)
                        {
                             doc = new WSWSRRWsdlDocument( this, dg);
                             list.add(doc );
                        }
                    }
                }
            }

            return listToWSDLDocuments( list );

        }
        catch( ServiceRegistryWebServiceException srwse )
        {
            VWException vwex = new VWException( srwse );
            logger.throwing( "WSWSRRRegistry",  m_method, vwex );
            throw vwex;
        }
        catch( Throwable t )
        {
            VWException vwex = new VWException( t );
            logger.throwing( "WSWSRRRegistry",  m_method, vwex );
            throw vwex;
        }

    }

    /**
     * Retrieval WSDL Documents based from this PE server and isolated region
     *
     * @return an array of WSWSRRWsdlDocument objects, or null if none
     *         is found.
     *
     * @throws VWException
     */
    public WSWSRRWsdlDocument[] retrieveRegionWSDLDocuments() throws VWException
    {
        final String m_method = "getRegionWSDLDocuments";

        // Region, PE server and connection point are all copied from the session in the
        // constructor, so this filter needs a session.
        if( m_session != null )
        {
			String[] parameters =
				{ "IsolatedRegion", m_regionStr, "PEServer",m_serverName , "ConnectionPoint", m_cpName };

            return retrieveWSDLDocumentWithParameters( parameters );
        }
        return null;
    }

    public WSWSRRWsdlDocument[] retrieveWSDLDocuments( String queryString, boolean bCaseSensitive ) throws VWException
    {
        if( queryString != null )
            queryString = queryString.trim();

        // An empty pattern or a lone asterisk means no filtering at all.
        if( queryString == null || queryString.length() == 0 || queryString.compareTo("*") == 0 )
        {
            return getAllWSDLDocuments();
        }

        // translate from the normal '*' to ".*" for substring  query
        StringBuffer sBuf = new StringBuffer();
        if( queryString.indexOf("*") != -1 )
        {
            // StringTokenizer skips empty tokens, so a leading or trailing asterisk would vanish
            // without a boundary character around it. With the sentinel, "*abc*" becomes "x*abc*x"
            // and yields the tokens "x", "abc" and "x", so both wildcard positions survive. Runs
            // of asterisks such as "a**b" still collapse into one ".*".
            queryString = "x" + queryString + "x";

            // Each token is followed by ".*", so every asterisk position, plus one extra at the
            // very end, becomes a regular expression wildcard.
            for( StringTokenizer st = new StringTokenizer( queryString, "*" );
                st.hasMoreElements(); )
            {
                sBuf.append( st.nextElement() ).append( ".*" );
            }

            // remove the redundant ".*", then remove the x
            sBuf.delete( sBuf.length()-3, sBuf.length() );
            sBuf.deleteCharAt( 0 );
            queryString = sBuf.toString();
        }

        return retrieveWSDLDocumentsByQueryString( queryString, bCaseSensitive );
    }

    public WSWSRRWsdlDocument[] retrieveWSDLDocumentsByQueryString( String queryString, boolean bCaseSensitive )
        throws VWException
    {
        String m_method =  "retrieveWSDLDocuments(" + queryString +")";
  
        if( logger.isFinest()) logger.entering( "WSWSRRRegistry", m_method );
				
        try
        {
            // ".*" matches every name, so it is answered by the cheaper named query instead.
            if( queryString == null || queryString.trim().length() == 0 ||
                    queryString.compareTo(".*") == 0  )
            {
                return getAllWSDLDocuments();
            }

			// escape the quotes (') for the string literal
	  		queryString = queryString.replace( "'", "''" );

        	StringBuffer buffer = new StringBuffer();
            buffer.append( "/WSRR/WSDLDocument[" );
            buffer.append( "matches(@name,'" ).append( queryString ).append( "'" );
            // The query takes the form /WSRR/WSDLDocument[matches(@name,'abc')]. The
            // case-insensitive form adds the 'i' flag: matches(@name,'abc','i').
            if( bCaseSensitive == true )
                { buffer.append( ")]"); }
            else
                { buffer.append(",'i')]"); }

            if( logger.isFinest()) logger.finest( "WSWSRRRegistry", m_method, "queryString = " + buffer.toString());

            DataGraphType resultArray[] = executeQuery( buffer.toString());
            WSWSRRWsdlDocument doc = null;

            ArrayList list = new ArrayList();

            if( resultArray != null )
            {
                DataGraphType dg = null;
                for(int i=0; i < resultArray.length; i++)
                {
                    dg = resultArray[i];
                    if( dg != null )
                    {
                        BaseObject baseObject = WSWSRRUtilities.getRootObject(dg);

                        if( baseObject != null && baseObject instanceof  WSDLDocument )
                        {
                            doc = new WSWSRRWsdlDocument( this, dg);
                            list.add(doc );
                        }
                    }
                }
            }

            return listToWSDLDocuments( list );

        }
        catch( ServiceRegistryWebServiceException srwse )
        {
            VWException vwex = new VWException( srwse );
            logger.throwing( "WSWSRRRegistry",  m_method, vwex );
            throw vwex;
        }
        catch( Throwable t )
        {
            VWException vwex = new VWException( t );
            logger.throwing( "WSWSRRRegistry",  m_method, vwex );
            throw vwex;
        }
        finally
        {
            if( logger.isFinest())
    		    logger.exiting( "WSWSRRRegistry", m_method );
        }
    }


    /**
     * Retrieval WSDL Documents via artifact name
     *
     * @param name name pattern of the documents
     * @param bCaseSensitive true for a case sensitive match
     *
     * @return an array of retrieved WSDL Documents, or null if none is found.
     *
     * @throws VWException
     */
    public WSWSRRWsdlDocument[] retrieveWSDLDocumentsByName( String name, boolean bCaseSensitive  )
    throws VWException
    {
        String m_method = "retrieveWSDLDocumentsWithName(" + name +")";

        // A non-blank name is used directly as a regular expression, without the asterisk
        // translation done by retrieveWSDLDocuments.
        if( name == null || name.trim().length() == 0 )
        {
            return getAllWSDLDocuments();
        }

        return retrieveWSDLDocumentsByQueryString( name, bCaseSensitive);
    }

    public WSWSRRWsdlDocument retrieveWSDLDocumentByBsrURI( String wsrrBsrURI  )
        throws VWException
    {
        return new WSWSRRWsdlDocument( this, wsrrBsrURI);
    }

    public void deleteWSDLDocument( String wssrBsrURI )
        throws VWException
    {
        String m_method = "deleteWSDLDocument: " + wssrBsrURI;

        try
        {
            // Deletion goes through the publish stub, so the publish credentials apply.
            m_publishWSRRCoreSDOPortType.delete( wssrBsrURI );
        }
        catch( Exception ex )
        {
            VWException vwex = new VWException( ex );
            logger.throwing( "WSWSRRRegistry",  m_method, vwex );
            throw vwex;
        }
    }


    /**
     * Publish selected WSDLDOcument based on this work class Name
     *
     * @param workClassName
     *
     * @return number of documents published instantiated for this work class
     *
     * @throws VWException
     */
    public int publish( String workClassName )
            throws VWException
    {
        WSPublishToWSRR publisToWSRR = new WSPublishToWSRR( m_session, workClassName );
        return publisToWSRR.publish( this );
     }


    /**
       * Publish selected WSDLDOcument based on this workflow signature
       *
       * @param signature
       *
       * @return number of documents published for this workflow signature
       *
       * @throws VWException
       */
        public int publish( VWWorkflowSignature signature )
                throws VWException
        {
            int result = -1;
            String m_method = "publish";
            
            if( logger.isFinest()) logger.entering( "WSWSRRRegistry", m_method );
            
            WSPublishToWSRR publisToWSRR = new WSPublishToWSRR( m_session, signature );
            result = publisToWSRR.publish( this );
            if( logger.isFinest()) logger.exiting( "WSWSRRRegistry", m_method );
             return result;
         }

        /*****************************************************************************
        *  Creates a WSRR DSR content reference to the WSDL <code>definition</code>.
        *****************************************************************************/
        WSWSRRWsdlDocument createWSDLDocument( String docURL, String name,
                String namespace, org.w3c.dom.Document defDoc,
                String version, String description,
                String encoding, // encoding e.g. "UTF8", "Latin-1", pass null if do not have
                String[] properties // user defined properties, format is {k1,v1,k2,v2, ... kn,vn}}
        )
        throws VWException
        {
            final String m_method = "createWSDLDocument";
            
            if( logger.isFinest()) logger.entering( "WSWSRRRegistry", m_method );

            try
             {
                // ensure we match what what is submitted for retrieval
                name = WSDefinition.UTF8Encode( name );
                description = WSDefinition.UTF8Encode( description );

                // create content reference to the definition
                byte[] byteArray = XMLHelper.DOMDocToUTF8ByteArray( defDoc );

                // create the new WSDLDocument
                WSDLDocument wsdlDoc = newWSDLDocument( docURL, namespace, byteArray );

                if( name != null && name.trim().length() > 0 )
                    wsdlDoc.setName( name.trim() );

                if( description != null && description.trim().length() > 0 )
                    wsdlDoc.setDescription( description.trim() );

                if( version != null && version.trim().length() > 0 )
                    wsdlDoc.setVersion(  version.trim() );

                if( encoding != null && encoding.trim().length() > 0 )
                    wsdlDoc.setEncoding( encoding.trim() );

                String key = null;
                String value = null;
                // Properties are read as key/value pairs into an array of half the input length. A
                // pair with a null, blank or whitespace-only key or value is skipped, and its slot
                // in the array stays null.
                if( properties != null && properties.length >= 2 )
                {
                    UserDefinedProperty[] udps = new UserDefinedProperty[properties.length/2];
                    for( int i = 0, index=0; i < properties.length; i+=2, index++ )
                    {
                        key = properties[i];
                        value = properties[i+1];
                        if( key != null && value != null )
                        {
                            key = key.trim();
                            value = value.trim();
                            if( key.length() > 0 && value.length() > 0 )
                            {
                                udps[index] = new UserDefinedProperty();
                                udps[index].setName( key );
                                udps[index].setValue( value );
                            }
                        }
                    }
                    wsdlDoc.setUserDefinedProperties( udps );
                }

                // "_1" is a placeholder id inside the outgoing graph and must equal the root id
                // given to createDataGraph. The server assigns the real bsrURI and returns it from
                // create.
                wsdlDoc.setBsrURI( "_1"); // need to set to something valid


                BaseObject[] artefactArray = new BaseObject[1];
                artefactArray[0] = wsdlDoc;

                DataGraphType dg = WSWSRRUtilities.createDataGraph( artefactArray, "_1" );

                // This uses the publish stub, so the publish credentials apply, not the query
                // ones.
                String wsdlBsrURI = m_publishWSRRCoreSDOPortType.create( dg );

                 return new WSWSRRWsdlDocument(this, wsdlBsrURI);
            }
            catch( ServiceRegistryWebServiceException srwse )
            {
                VWException vwex = new VWException( srwse );
                logger.throwing( "WSWSRRRegistry",  m_method, vwex );
                throw vwex;
            }
            catch(Throwable t)
            {
                VWException vwex = new VWException( t );
                logger.throwing( "WSWSRRRegistry",  m_method, vwex );
                throw vwex;
            }
            finally
            {
                if( logger.isFinest()) logger.exiting( "WSWSRRRegistry", m_method );
            }
        }

        /**
         * Retrieval WSDL Document via artifact namespace and name
         *
         * @return the WSWSRRWsdlDocument objects that match the name and namespace,
         *          or null if none is found.
         *
         * @throws VWException
         */
        public WSWSRRWsdlDocument[] retrieveWSDLDocumentByNameAndNamespace( String name, String namespace  )
            throws VWException
        {
            String m_method = "retrieveWSDLDocumentByURL";

            ArrayList list = new ArrayList();
            WSWSRRWsdlDocument wsrrDocs[] = null;

            try
            {
                 String[] parameters =
                     { "namespace", namespace };

                // The named query filters only by namespace. The exact, case-sensitive name
                // comparison below narrows the results to the requested name.
                DataGraphType resultArray[] =  m_queryWSRRCoreSDOPortType.executeNamedQueryWithParameters ("getWSDLDocument",parameters);
                 if( resultArray != null )
                 {
                     DataGraphType dg = null;
                     WSDLDocument wsdlDoc = null;

                     for(int i=0; i < resultArray.length; i++)
                     {
                         dg = resultArray[i];
                         if( dg != null )
                         {
                             // get the root object
                            BaseObject baseObject = WSWSRRUtilities.getRootObject(dg);
                            if( baseObject != null && baseObject instanceof  WSDLDocument )
                            {
                                wsdlDoc = (WSDLDocument) baseObject;
                                // make sure the name matches exactly
                                if( wsdlDoc.getName().compareTo( name ) == 0 )
                                {
                                    list.add( new WSWSRRWsdlDocument( this, dg ) );
                                 }
                            }
                        }
                    }

                    if( list.size() > 0 )
                    {
                        wsrrDocs = new WSWSRRWsdlDocument[ list.size() ];
                        list.toArray( wsrrDocs );
                    }
                }
            }
            catch( ServiceRegistryWebServiceException ex )
            {
                // use the old method of string manipulation
                wsrrDocs = retrieveWSDLDocuments( name, true );
                if( wsrrDocs != null && wsrrDocs.length > 0  )
                {
                    WSWSRRWsdlDocument doc = null;
                    Vector docs = new Vector();
                    String aNamespace = null;
                    for(int i=0; i < wsrrDocs.length; i++)
                    {
                        if( wsrrDocs[i] != null && wsrrDocs[i] instanceof  WSWSRRWsdlDocument )
                        {
                            aNamespace = WSConstants.UTF8Decode( wsrrDocs[i].getNamespace() );
                            if( aNamespace != null && namespace.compareTo(wsrrDocs[i].getNamespace()) == 0 )
                            {
                                docs.add( wsrrDocs[i] );
                            }
                        }
                    }
                    if( docs.size() > 0 )
                    {
                        wsrrDocs = new WSWSRRWsdlDocument[ docs.size() ];
                        wsrrDocs = (WSWSRRWsdlDocument[]) docs.toArray( wsrrDocs );
                        docs.clear();
                        doc = null;
                    }
                    else
                    {
                        // When nothing matches after filtering, the result is null, the same as
                        // the primary path.
                        wsrrDocs = null;
		            }

                }
             }
            catch(Throwable t)
            {
                VWException vwex = new VWException( t );
                logger.throwing( "WSWSRRRegistry",  m_method, vwex );
                throw vwex;
            }

            return wsrrDocs;
        }


        /**
         * An empty or null list gives null, never an empty array. Callers of the retrieve methods
         * must check for null rather than for length zero.
         */
        private WSWSRRWsdlDocument[] listToWSDLDocuments( ArrayList list )
        {

            WSWSRRWsdlDocument[] wsdlDocuments = null;
            if( list != null && list.size() > 0 )
            {
                wsdlDocuments = new WSWSRRWsdlDocument[ list.size() ];
                list.toArray( wsdlDocuments );
            }

            return wsdlDocuments;
        }

    /**
     * Retrieval WSDL Document by one or more parameters
     *
     * @param parameters name/value pairs to query for these documents,
     *          format is {n1,v1,n2,v2, ... nn,vn}
     *
     * @return an array of retrieved WSDL Documents, or null if none is found.
     *
     * @throws VWException
     */
    public WSWSRRWsdlDocument[] retrieveWSDLDocumentWithParameters(String[] parameters)
    throws VWException
    {
        String m_method = "retrieveWSDLDocumentWithParameters";

        ArrayList list = new ArrayList();
        try
        {
            StringBuffer query = new StringBuffer("/WSRR/WSDLDocument");

            // With fewer than two entries no predicate is added, and the query returns every WSDL
            // document.
            if( parameters != null && parameters.length >= 2 )
            {
                // Parameters are read as name/value pairs. The (i+1) bound drops a trailing
                // unpaired name. For example, {"PEServer","pe1","ConnectionPoint","cp"} gives
                // /WSRR/WSDLDocument[@PEServer='pe1' and @ConnectionPoint='cp'].
                for( int i = 0; (i+1) < parameters.length; i+=2 )
                {
                    if( i == 0 )
                        query.append( "[");
                    else
                        query.append( " and ");
                    // escape the quotes (') in the value for the string literal
                    query.append("@" ).append( parameters[i] ).append( "=" ).
                          append("'").append( parameters[i+1] == null ? null : parameters[i+1].replace( "'", "''" ) ).append("'");
                }
                query.append( "]");
            }

            DataGraphType resultArray[] = executeQuery( query.toString() );

            if( resultArray != null )
            {
                DataGraphType dg = null;
                for(int i=0; i < resultArray.length; i++)
                {
                    dg = resultArray[i];
                    if( dg != null )
                    {
                        // get the root object
                        BaseObject baseObject = WSWSRRUtilities.getRootObject(dg);
                        if( baseObject != null && baseObject instanceof  WSDLDocument )
                        {
                                list.add( new WSWSRRWsdlDocument( this, dg ) );
                        }

                    }
                }
            }


        }
        catch(Throwable t)
        {
            VWException vwex = new VWException( t );
            logger.throwing( "WSWSRRRegistry",  m_method, vwex );
            throw vwex;
        }

        return listToWSDLDocuments( list );
    }

    
    /**
     * Retrieval WSDL Document via its BSR URI
     *
     * @param bsrURI BSR URI
     *
     * @return the data graph of the matching WSDL document, or null if not found
     *
     * @throws VWException
     */
    DataGraphType retrieveWSDLDocument( String bsrURI ) throws VWException
    {
        String m_method = "retrieveWSDLDocumentByURL";

        try
        {
            DataGraphType dg = m_queryWSRRCoreSDOPortType.retrieve(bsrURI);
            if( dg != null   )
            {
                // get the root object
                BaseObject baseObject = WSWSRRUtilities.getRootObject(dg);
                // A bsrURI that resolves to another kind of object is reported as not found rather
                // than as an error.
                if( baseObject != null && baseObject instanceof  WSDLDocument )
                    return dg;
                else
                    return null;
            }
        }
        catch( Throwable t )
        {
            VWException vwex = new VWException( t );
            logger.throwing( "WSWSRRRegistry",  m_method, vwex );
            throw vwex;
        }

        return null;
    }

    
    /**
     * Retrieval WSRR base document via its BSR URI
     *
     * @param bsrURI BSR URI
     *
     * @return the matching WSDL or XSD document, or null if not found
     *
     * @throws VWException
     */

    BaseObject retrieveWSRRDocument( String bsrURI ) throws VWException
     {
         String m_method = "retrieveWSDLDocumentByURL";

         try
         {
             DataGraphType dg = m_queryWSRRCoreSDOPortType.retrieve(bsrURI);
             if( dg != null   )
             {
                 // get the root object
                 BaseObject baseObject = WSWSRRUtilities.getRootObject(dg);
                 // Only WSDL and XSD documents are returned. Other artefact types give null.
                 if( (baseObject != null  && baseObject instanceof  WSDLDocument) || 
                                                (baseObject instanceof  XSDDocument)
                   )
                     return baseObject;
                 else
                     return null;
             }
         }
         catch( Throwable t )
         {
             VWException vwex = new VWException( t );
             logger.throwing( "WSWSRRRegistry",  m_method, vwex );
             throw vwex;
         }

         return null;
     }    
 
    private WSDLDocument newWSDLDocument( String docURL, String namespace, byte[] wsdlContent )
        throws VWException
    {
        String m_method = "newWSDLDocument - " + docURL;

        WSDLDocument doc = null;

        // Both the location and the content are required. A missing one raises a distinct message
        // key.
        if( docURL != null )
        {
            try
            {
                if( wsdlContent == null )
                {
                    // throw an exception that this document does not return any wsdl content
                    VWException vwex = new VWException( "filenet.ws.api.nullWSDLContent",
                        "null WSDL content" );
                    logger.throwing("WSWSRRRegistry", m_method, vwex);
                    throw vwex;
                }

                // create the WSDLDocument
                doc = new WSDLDocument();

                doc.setNamespace( namespace );
                doc.setLocation( docURL );

                if( wsdlContent != null )
                    doc.setContent( wsdlContent );

            }
            catch(Throwable t)
            {
                VWException vwex = new VWException( t );
                logger.throwing( "WSWSRRRegistry",  m_method, vwex );
                throw vwex;
            }
        }
        else
        {
            // throw an exception that no wsdl url was given
            VWException vwex = new VWException( "filenet.ws.api.nullWSDLurl",
                "null WSDL url" );
            logger.throwing("WSWSRRRegistry", m_method, vwex);
            throw vwex;
        }

        return doc;
    }

    /**
     * Execute a query on the WSRR DSR with this query String
     *
     * @param query The WSRR query to execute
     *
     * @return array of the DataGraphType
     */
    private DataGraphType[] executeQuery( String query ) throws VWException
    {
        String m_method = "executeQuery: " + query;

        try
        {
            GraphQuery gq = new GraphQuery();

            // The query artefact and the graph root must share the same local id "_1". Otherwise
            // the root would not point at the GraphQuery.
            gq.setBsrURI( "_1" );
            gq.setQueryExpression( query );


            BaseObject[] artefactsArray = new BaseObject[1];
            artefactsArray[0] = gq;

            WSRR wsrr = new WSRR();
            wsrr.setArtefacts( artefactsArray );
            wsrr.setRoot("_1");

            DataGraphType dg = new DataGraphType();
            dg.setWSRR( wsrr );

            DataGraphType[] response = m_queryWSRRCoreSDOPortType.executeQuery( dg );

            return  response;
        }
        catch(Throwable t)
        {
            throw new VWException( t );
        }
    }


    /**
     * Get a String representation of this object.
     *
     * @return String representation of this object.
     */
    public String toString()
    {
        // This reports the host of the URL actually used, which after a redirect can differ from
        // the host that was passed in.
        return m_url.getHost();
    }

    public static String _get_FILE_DATE()
    {
        return "$Date:   30 Sep 2008 14:49:20  $";
    }

    public static String _get_FILE_AUTHOR()
    {
        return "$Author:   jdoe  $";
    }

    public static String _get_FILE_REVISION()
    {
        return "$Revision:   1.21  $";
    }

}
