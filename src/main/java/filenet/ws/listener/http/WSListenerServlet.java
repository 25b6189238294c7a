/*
 * Servlet that fronts a web-services listener. POST requests are reduced to a mapping key, looked
 * up in a static table and forwarded to an internal dispatch path. GET requests serve diagnostic
 * and metadata pages: workflow WSDL or XML, DTDs, schemas, UDDI v2 discovery and inquiry WSDL,
 * lists of connection points, queues, rosters and work classes, and admin switches. init finds an
 * external properties file and reads the servlet init parameters. Every request then reloads that
 * file if its timestamp advanced, writes the content-engine URI, base URL and local host into it,
 * and turns a leading "/wscp<name>" path segment into request attributes that the handlers read.
 */
package filenet.ws.listener.http;

import filenet.pe.ceutils.ConnectionPoint;
import filenet.pe.ceutils.ConnectionPoints;
import filenet.sim.appserver.VWSIMDocHelper;
import filenet.vw.api.VWException;
import filenet.vw.api.VWSession;
import filenet.vw.api.VWUserInfo;
import filenet.vw.base.XMLHelper;
import filenet.vw.base.logging.Logger;
import filenet.vw.server.Configuration;
import filenet.vw.soap.server.VWSOAPSessionInfo;
import filenet.ws.listener.axis.rm.WSRMCallback;
import filenet.ws.listener.axis.rm.WSRMProvider;
import filenet.ws.listener.axis.rm.WSUUIDGenFactory;
import filenet.ws.listener.uddi.inquiry_v2.uddi_org.WSUddiManager;
import filenet.ws.listener.utils.Constants;
import filenet.ws.listener.utils.VWSessionManager;
import filenet.ws.listener.utils.WSDLManager;
import filenet.ws.listener.utils.WSListenerProperties;
import filenet.ws.utils.WSConstants;
import filenet.ws.utils.schema.PESchemaHelper;
import filenet.ws.utils.schema.WSSchemaUtilsEx;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.security.AccessController;
import java.security.CodeSource;
import java.security.PrivilegedAction;
import java.security.ProtectionDomain;
import java.util.Enumeration;
import java.util.Properties;
import java.util.StringTokenizer;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.sandesha.server.Sender;
import org.apache.sandesha.server.SenderWorker;

/**
 * One servlet instance can serve many threads at once. The per-instance properties object is
 * replaced by getWSListenerProperties and mutated by the setters under its own lock. The static
 * fields (file name, timestamp, POST mappings) are shared by every instance in the class loader.
 */
public class WSListenerServlet extends HttpServlet {
   
	public static String _get_FILE_DATE(){
      return("$Date:   10 Sep 2008 10:04:16  $");
   }


   public static String _get_FILE_AUTHOR(){
      return("$Author:   developer  $");
   }


   public static String _get_FILE_REVISION(){
      return("$Revision:   1.65  $");
   }
    
   private final static long serialVersionUID = 7465L;
   
   // Set true if WSDL classes are present and loaded
   protected Boolean m_WSDLInit;

   /**
    * Assigned in the static initializer below, so it is already set when any constructor, init or
    * request method logs through it.
    */
   protected static Logger logger = null;
   private static final String m_className = "WSListenerServlet";
   
   static{
      // This runs once per class load, before any request is served. The same callback object is
      // registered with the reliable-messaging provider and with the sender classes, and the UUID
      // generator is created up front. The file timestamp starts at zero, so the first check
      // against an existing file treats it as newer and loads it.
      WSRMCallback cb = WSRMCallback.getCallbackInstance();
      WSRMProvider.setCallback(cb);
      Sender.setCallback(cb);
      SenderWorker.setCallback(cb);
      WSUUIDGenFactory.getUUIDGen();
      logger = Logger.getLogger( "filenet.ws.listener.http");
      syncObj = new Object();
      P8BPMWSBROKER_PROPERTIES_LAST_MODIFIED = 0;
   }

   /**
    * m_WSDLInit starts false through autoboxing, and loadWSDLClasses or a first WSDL response
    * later flips it. The connection point stays null until getMyConnectionPoint reads it from
    * loaded properties.
    */
   public WSListenerServlet(){
      super();
      m_WSDLInit = false;    
      m_connectionPoint = null;
   }
   
   /**
    * Lock object that makes the read-compare-write of the shared timestamp atomic across threads
    * and instances, so only one caller records a given newer modification time.
    */
   private static Object syncObj;
   /**
    * Modification time of the properties file as of the latest reload decision; zero until the
    * first one.
    */
   private static long P8BPMWSBROKER_PROPERTIES_LAST_MODIFIED;
   
   /**
    * Cached value of listener.connectionpoint. getMyConnectionPoint refreshes it whenever
    * properties are loaded, and it keeps its last value if they become null.
    */
   private String m_connectionPoint;
   
   private String getMyConnectionPoint(){
   	if (m_wsListenerProperties != null) m_connectionPoint = m_wsListenerProperties.getProperty("listener.connectionpoint");
   	return m_connectionPoint;
   }

   /**
    * Reload-on-change step that runs at the start of each GET and POST. When the file's
    * modification time is newer than the stored stamp, the stamp is updated and the cached object
    * is dropped. Any null cached object is then rebuilt from the file, which covers the first
    * call, a change, or an earlier failure. Example: stamp 0 and file time 1000 lead to a reload
    * and stamp 1000; a later request with time 1000 keeps the same object. Exceptions are only
    * logged, so m_wsListenerProperties can remain null.
    */
   private void getWSListenerProperties(){
        String m_method = "getWSListenerProperties";
   	try {
     	   boolean getIt = false;
     	   // When init found no file, the name is null and this constructor throws. The catch then
     	   // logs it on every request, and the properties stay null.
     	   File f = new File(P8BPMWSBROKER_PROPERTIES_FILENAME);
     	   if (f.exists()){
     	       long lastModified = f.lastModified();
               synchronized(syncObj){
        	       getIt = P8BPMWSBROKER_PROPERTIES_LAST_MODIFIED < lastModified;
        	       if (getIt){
        	           P8BPMWSBROKER_PROPERTIES_LAST_MODIFIED = lastModified;
        	           // Clearing the field, rather than reloading inside the lock, keeps file I/O
        	           // out of the synchronized block. The null test below then performs the
        	           // reload.
        	           m_wsListenerProperties = null;
        	           if (logger.isFinest())
        	                 logger.finest(m_className, m_method, "REFRESH the PROPERTIES FILE!!!");
        	       }
               }
     	   }

           if (m_wsListenerProperties == null){
               // Loaded with no stanza selected. The stanza is chosen on the next line, once the
               // file's own connection-point key can be read from this object.
               m_wsListenerProperties = WSListenerProperties.instanceFromFileName(P8BPMWSBROKER_PROPERTIES_FILENAME, null);
           }
           // getMyConnectionPoint reads listener.connectionpoint from the object just loaded and
           // caches it. That value then selects the stanza, so later getProperty calls resolve
           // against that connection point's section.
           m_wsListenerProperties.setStanza(getMyConnectionPoint());
        }catch(Exception e){
            logger.throwing(m_className, m_method, e);
        }
   }
   
   /**
    * Per-instance configuration read by almost every handler. Null means the file could not be
    * loaded: doPost then does nothing, and the GET handlers test for null before relying on it.
    */
   private WSListenerProperties m_wsListenerProperties = null;
   /**
    * POST routing table filled by getMappings during init. Keys are normalized path values ("*",
    * "/uddiv2/", "/RMService" or any other stripped path) and values are request-dispatcher paths.
    */
   private static Properties wsMappings = new Properties();
   /**
    * Canonical path of the external properties file. init sets it only when the file exists;
    * otherwise it stays null and no per-request reload can succeed.
    */
   private static String P8BPMWSBROKER_PROPERTIES_FILENAME = null;
   /**
    * Loads a separate instance from the file, with no stanza, on every call instead of using the
    * cached object, so it reflects the file as it is now. It returns false when no file is known
    * or loading fails, and defaultValue only when the key is absent. Example: "TRUE" yields true
    * because Boolean parsing ignores case, while "yes" yields false.
    */
   protected static boolean getPOTracking(boolean defaultValue){
   	   if (P8BPMWSBROKER_PROPERTIES_FILENAME == null) return false;
   	   try{
   	      WSListenerProperties props = WSListenerProperties.instanceFromFileName(P8BPMWSBROKER_PROPERTIES_FILENAME, null);
           String s = props.getPropertyNoStanza("filenet.pe.po.tracking", null);
           props = null;
           if (s == null) return defaultValue;
           return (new Boolean(s)).booleanValue();
   	   }catch(Exception e){
   	   	   return false;
   	   }
   }
   
  // **********************************************
  // * Get the listener base URL
  // **********************************************
  private String getBaseURL() {
      // The key is filled on each request by setBaseURL when it is missing or still holds the
      // placeholder. Only before the first request, or without properties, is null likely.
      if (m_wsListenerProperties != null)
         return m_wsListenerProperties.getProperty("listener.base.url");
      return null;
  }
  
  private String getMyRequestBaseURL(HttpServletRequest request){
     String urlHost = request.getServerName();
     if (urlHost.equalsIgnoreCase("localhost") || urlHost.equals("127.0.0.1")){
        try{
           urlHost=InetAddress.getLocalHost().getHostName();
        }catch(Exception e){
           ;
        }
      }
      StringBuffer url = new StringBuffer(); 
      String scheme = request.getScheme();
      String sPort="";
      String sContextPath = request.getContextPath();
      int port = request.getServerPort();
      url.append(scheme).append("://").append(urlHost);
      if (scheme.equals("http") && port != 80 ||
        (scheme.equals("https") && port != 443) || port != -1){
        sPort = String.valueOf(port);
        url.append(':').append(sPort);
      }
      // The fixed servlet segment follows the context path, so the result addresses this broker
      // whatever servlet path the request used.
      url.append(sContextPath).append("/").append("P8BPMWSBroker");
      return url.toString();
  }
  
  
  /**
   * Runs on every request. It refreshes the properties and, only when listener.base.url is absent
   * or still contains the "host:###" placeholder, derives it from this request and stores it; a
   * real configured URL is never overwritten. It locks the properties object that
   * setListenerLocalHost also locks, so the two updates do not interleave. Refresh failures are
   * ignored.
   */
  private void setBaseURL(HttpServletRequest request){
  	  if (m_wsListenerProperties == null) return;
  	  synchronized(m_wsListenerProperties){
  	  	try{
  	  		m_wsListenerProperties.refresh();
  	  	}catch(Throwable t){
  	  	}
        String baseURL = getBaseURL();
        if (baseURL == null || baseURL.indexOf("host:###") != -1){
           baseURL = getMyRequestBaseURL(request);
           if (logger.isFinest())
               logger.finest(m_className, "setBaseURL", baseURL);
           m_wsListenerProperties.setProperty("listener.base.url", baseURL);
        }else{
           if (logger.isFinest())
               logger.finest(m_className, "setBaseURL", baseURL);
        }
  	  }
  }
  
  /**
   * Parses alternating key and value tokens separated by commas or semicolons into the static
   * table. Example: "*,/a;/x,/y" maps "*" to "/a" and "/x" to "/y". A trailing key without a value
   * is dropped, and a repeated key keeps the later value.
   */
  private void getMappings(String s){
      String m_method = new StringBuffer().append("getMappings:").append(s).toString();
      logger.entering(m_className, m_method);
      StringTokenizer st = new StringTokenizer(s, ",;");
      while(st.hasMoreTokens()){
         String key = st.nextToken();
         if (st.hasMoreTokens()) 
            wsMappings.setProperty(key, st.nextToken());
      }
      logger.exiting(m_className, m_method);
  }
  
    /**
     * Init servlet. getting the configuration parameters. Is executed once
     * for this servlet instance.
     */
	public void init() { 
        // Runs once per instance before any request. It first finds the external properties file,
        // then copies tracing options into system properties, sets the session timeout and POST
        // mappings, and reads the content-engine URI. Every failure is logged and swallowed, so
        // the servlet still starts, possibly with no file name.
        String m_method = "init";
        try{
           logger.entering(m_className, "init");
           ServletConfig config = getServletConfig();
           ServletContext context = config.getServletContext();
           InputStream inStream = null;
           try{
              // The bundled resource is only used to find the directory named by router.path. The
              // real configuration is the file of the same name inside that directory, and it is
              // used only if it exists. A missing router.path gives a null parent, so the name is
              // resolved against the working directory.
              inStream = context.getResourceAsStream("/WEB-INF/P8BPMWSBroker.properties");
              if (inStream != null){
                 Properties p = new Properties();
                 p.load(inStream);
                 if (logger.isFinest())
                   logger.finest(m_className, "init", p.toString());
                 String realPath = p.getProperty("router.path");
                 File f = new File(realPath,"P8BPMWSBroker.properties");
                 if (f.exists()){
                    P8BPMWSBROKER_PROPERTIES_FILENAME=f.getCanonicalPath();
                 }
              }
           }finally{
              if (inStream != null){
                 try{
                    inStream.close();
                 }catch(Exception e){
                 }
              }
           }
           if (logger.isFinest())
             logger.finest(m_className, "init", P8BPMWSBROKER_PROPERTIES_FILENAME);
        	
           // These init parameters become JVM-wide system properties, so they affect every
           // component in the process that reads them, not only this servlet.
           String traceOption = config.getInitParameter("filenet.ws.listener.tracing");
           if (traceOption != null ){
                 System.setProperty("filenet.ws.listener.tracing", traceOption);
           }
           traceOption = config.getInitParameter("filenet.ws.listener.tracefile");
           if (traceOption != null ){
                 System.setProperty("filenet.ws.listener.tracefile", traceOption);
           }
           
           // The init parameter is in minutes, with a default of 20, which gives 20 × 60 × 1000 =
           // 1,200,000 ms. A non-numeric value makes parseLong throw, setTimeOut is skipped, and
           // the session manager keeps its previous timeout.
           String timeOutValue = config.getInitParameter("VWSessionTimeout");
           if (timeOutValue == null) timeOutValue="20";
           try{
           	  long l = Long.parseLong(timeOutValue) * 60L * 1000L;
           	  VWSessionManager.setTimeOut(l);
           }catch (Exception e){;}
           String mappings = config.getInitParameter("WSMappings");
           if (mappings == null){
           	  // The default routes the catch-all key "*", which doPost uses for an empty path, to
           	  // the processor service. With this default every other key falls back to the same
           	  // path in doPost.
           	  mappings = "*,/axis/services/P8BPMWSProcessor";
           }
           getMappings(mappings);
           // The URI is read only once here. setCEURI copies it into the properties on each
           // request, because those can be rebuilt from the file at any time.
           getCEURI(context);
        }catch(Exception e){
            logger.throwing(m_className, "init", e);
            logger.severe(m_className, "init", e.getMessage());
        }finally{
           logger.exiting(m_className, "init");
        }
	}



	// ****************************************************
    // * destroy resources and variables used in the servlet
    // ****************************************************
	public void destroy() {
        // Both calls are static, so they act on process-wide session and schema caches rather than
        // on anything held by this instance.
        VWSessionManager.releaseResources();
        PESchemaHelper.ClearCache(); 
	}


    /**
     * Removes exactly one leading slash from a path starting with "//". Example: "//wscp" becomes
     * "/wscp", while "///a" becomes "//a".
     */
    private String checkSlashes(String pathInfo){
    	if (pathInfo.length()>1 && pathInfo.charAt(0)== '/' && pathInfo.charAt(1) == '/') pathInfo = pathInfo.substring(1);
    	return pathInfo;
    }
    /**
     * Resolves which connection point a request targets and publishes it as request attributes
     * that later handlers and forwarded targets read. Example: "/wscpCP1/wc/Flow" gives the name
     * CP1, a properties object for that stanza, and the new path "/wc/Flow". For "/wscp/list",
     * nextSlash is the prefix length, so the name falls back to cm.router. A path without the
     * prefix uses the configured connection point, or cm.router, with the shared properties. Any
     * Throwable is swallowed and the path is returned as processed so far.
     */
    private String checkCPNameInPathInfo(String pathInfo, HttpServletRequest request){
    	String m_method = new StringBuffer().append("checkCPNameInPathInfo:").append(pathInfo).toString();
    	try{
    		pathInfo = checkSlashes(pathInfo);
    		if (pathInfo.startsWith("/wscp")){
    			int nextSlash = pathInfo.indexOf('/',"/wscp".length());
    			String cpName = null;
    			if (nextSlash != -1){
    				cpName = getCPFromPath(pathInfo.substring(0,nextSlash),"/wscp");
    				// A fresh properties instance for the named stanza is attached to this request
    				// in place of the shared one. Each connection point therefore gets its own
    				// settings without changing m_wsListenerProperties, and WSRMSandeshaSettings
    				// is applied to it first.
    				WSListenerProperties thisProperties = WSListenerProperties.instanceFromFileName(P8BPMWSBROKER_PROPERTIES_FILENAME, cpName);
    				if (thisProperties != null){
    					thisProperties.WSRMSandeshaSettings();
    					request.setAttribute("P8BPM.wsListenerProperties", thisProperties);
    				}
    			}
    			if (cpName == null && m_wsListenerProperties != null){
    				cpName = m_wsListenerProperties.getProperty("cm.router");
    			    if (logger.isFinest())
    			    	logger.finest(m_className, m_method, new StringBuffer().append("Getting connection point from WSListenerProperties:").append(cpName).toString());
    			    request.setAttribute("P8BPM.wsListenerProperties", m_wsListenerProperties);
    			}
    			if (cpName != null)
    				request.setAttribute("P8BPM.wsCurrentCPName", cpName);
    			// Cutting at the slash after the name keeps the leading "/". Example:
    			// "/wscpCP1/list" becomes "/list", which the prefix tests in doGet and doPost
    			// expect.
    			pathInfo = pathInfo.substring(nextSlash);
    			pathInfo = checkSlashes(pathInfo);
                if (logger.isFinest())
            	    logger.finest(m_className, m_method, new StringBuffer().append("Found connection point specified, retrieve it to be = ")
            		    .append(cpName).append(", new pathInfo=").append(pathInfo).toString());
    		}else if (m_wsListenerProperties != null){
    			String cpName = getMyConnectionPoint();
    			if (cpName == null)	cpName = m_wsListenerProperties.getProperty("cm.router");
    			request.setAttribute("P8BPM.wsListenerProperties", m_wsListenerProperties);
    			request.setAttribute("P8BPM.wsCurrentCPName", cpName);
    			// Unlike the prefixed branch, the shared instance is published, so every request
    			// without a prefix sees the same object and its WSRMSandeshaSettings call.
    			m_wsListenerProperties.WSRMSandeshaSettings();
                if (logger.isFinest())
            	   logger.finest(m_className, m_method, new StringBuffer().append("No Connection Point in URL, default to ").append(cpName).toString());
    		}
    	}catch(Throwable t){;}
    	return pathInfo;
    }
    
    /**
     * Returns a session only when the path starts with "/wscp<name>/" and the query has both user
     * and pw. Example: "/wscpCP1/list" with "user=u&pw=p" opens a session for u on CP1. A pair
     * without "=" is skipped. For "pw=a=b" split yields three parts and only "a" is used. Session
     * errors propagate to doGet's catch and become an error page.
     */
    private VWSession getVWSessionFromPathQueryString(String pathInfo, String queryString) throws Throwable{
    	if (queryString == null || pathInfo == null) return null;
    	queryString=queryString.trim();
    	pathInfo = pathInfo.trim();
    	if (queryString.length() == 0 || pathInfo.length() == 0) return null;
    	String m_method = new StringBuffer().append("getVWSessionFromPathQueryString:").append(pathInfo).append(",queryString=").append(queryString).toString();
		pathInfo = checkSlashes(pathInfo);
		if (pathInfo.startsWith("/wscp")){    			
			int startIndex = "/wscp".length();
			int nextSlash = pathInfo.indexOf('/',startIndex);
			String cpName = null;
			if (nextSlash != -1){
				cpName = pathInfo.substring(startIndex,nextSlash);
			}
			if (cpName != null){
				String user = null, pw = null;
				String[] props = queryString.split("&");
				int nProps = ((props == null)? 0: props.length);
				// A single parameter can never supply both user and pw, so this avoids the parse.
				if (nProps == 1) return null;
				for(int i = 0; i < nProps; i++){
					String[] aProp = props[i].split("=");
					if (aProp.length == 1) continue;
					String name = aProp[0];
					String value = aProp[1];
					if (name.equalsIgnoreCase("user")) user=value;
					else if (name.equalsIgnoreCase("pw")) pw=value;
				}
				if (user != null && pw != null){
					VWSession ses = VWSessionManager.getVWSession(user, pw, cpName, null);
               	    logger.finest(m_className, m_method, "GOTIT");
					return ses;
				}
			}
    	}
    	return null;
    }


    // ******************************
	// * get a document from the server
	// ******************************

    public void doGet(HttpServletRequest request,
        HttpServletResponse response) throws IOException, ServletException {
        String m_method = "doGet";
        logger.entering(m_className, "doGet");
        // The four setup calls come first because the handlers read what they produce: the
        // reloaded properties, the content-engine URI, the base URL and the local host. The path
        // is then UTF-8 decoded and routed by prefix. Most branches return after writing their
        // response.
        try{
           getWSListenerProperties();
           setCEURI();
           setBaseURL(request);
           setListenerLocalHost(request);
           
           String s = request.getPathInfo();
           String pathInfo = "";
           if (s != null) pathInfo = WSConstants.UTF8Decode(s);

           String queryString = request.getQueryString();
           
           if (logger.isFinest())
                   logger.finest(m_className, "doGet", new StringBuffer().append("pathInfo=").append(pathInfo).append(", queryString=").append(queryString).toString());
 
           // Query-string credentials take priority: every handler that receives curVWSession uses
           // it instead of opening one from the configured properties. The value is null when
           // credentials are absent.
           VWSession curVWSession = getVWSessionFromPathQueryString(pathInfo, queryString);
           boolean hasVWSession = curVWSession != null;
           if (pathInfo != null) pathInfo = pathInfo.trim();
           boolean hasWSListener = m_wsListenerProperties != null;
           int len = ((pathInfo == null)? 0: pathInfo.length());
           // The document-status update is matched before connection-point resolution, so it sets
           // no request attributes. It uses the service credentials from the properties, and
           // synchronizing on the servlet serializes these updates across all threads of this
           // instance.
           if (queryString != null && queryString.startsWith("op=updateDocStatus") && hasWSListener){

              if (logger.isFinest()) logger.finest(m_className, "doGet", "Handling PS Doc Update!");
              // update the status of the document
              synchronized(this){
                VWSIMDocHelper helper = new VWSIMDocHelper(request, response, m_wsListenerProperties.getUserName(), m_wsListenerProperties.getPassword());
                helper.process();
              }
           }else{
              // From here on pathInfo has any "/wscp<name>" prefix removed, and the current
              // connection-point attributes are set for the handlers below.
              pathInfo = checkCPNameInPathInfo(pathInfo, request);
              // This writes the configured base URL but does not return. Routing continues, so for
              // a plain "/sso" path the request-information dump is appended after that line.
              if (hasWSListener && pathInfo.startsWith("/sso")){
                 PrintWriter out = response.getWriter();
                 out.println(new StringBuffer().append("listener.base.url=[").append(m_wsListenerProperties.getProperty("listener.base.url")).append("]").toString());
              }
              // Example: "/wc/a/b.dtd" becomes "a/b.dtd". The ".dtd" test finds index 1 > 0, the
              // last slash before it gives the name "b.dtd", and genDTD serves it. A query
              // starting with "wf" selects workflow XML. No query, or one starting with "wsdl",
              // selects WSDL, and any other query is rejected with a VWException.
              if (pathInfo.startsWith("/wc/")){
                 pathInfo = pathInfo.substring("/wc/".length());
                 if (pathInfo.length()==0) throw new MalformedURLException(pathInfo);
                 int dtdIndex = pathInfo.lastIndexOf(".dtd");
                 if (dtdIndex > 0){
	             	int slashIndex = pathInfo.lastIndexOf('/',dtdIndex);
	             	String dtdName = pathInfo.substring(slashIndex+1);
                    genDTD(response,dtdName);
                    return;
                 }
                 if (queryString != null && !(queryString.startsWith("wsdl") || queryString.startsWith("wf")))
                    throw new VWException("filenet.ws.listener.http.WSListenerServlet.unsupportedQueryString", "Query String {0} is not supported.", queryString);
                 getWorkClassWSDLorWF(request, response, pathInfo, ((queryString == null)? false: queryString.startsWith("wf")), curVWSession);
                 return;
              }

              // List pages need either loaded properties or a session from the query string.
              // Without both, even "/listqueues" takes the first branch and ends in the
              // request-information dump.
              if ( !(hasWSListener || hasVWSession) || !pathInfo.startsWith("/list")){

                 if (pathInfo.startsWith(Constants._XSD_)){
                    fetchXSD(pathInfo, queryString, request, response, curVWSession);
                    return;
                 }

                 if (pathInfo.startsWith("/admin")){
                    adminFunctions(pathInfo, queryString, request, response );
                    // The dump is written after every admin call, so pages that already produced
                    // output, such as the trace-file view, are followed by it.
                    printRequestInfo(request, response, false, true, null);
                    return;
                 }
                 
                 
                 // UDDI handling needs either a query-string session or loaded properties to
                 // resolve one; otherwise the path falls through to the dump.
                 if (pathInfo.startsWith("/uddiv2/") && (hasVWSession || hasWSListener)){
                    UDDIFunctions(pathInfo, queryString, request,response, curVWSession);
                    return;
                 }

                 // Tried lazily on a request that reached no handler. Once the flag is true,
                 // because the class loaded or a WSDL was served, the attempt is skipped.
                 if (m_WSDLInit == false && hasWSListener)
                    loadWSDLClasses();

                 // if we get down here, we really didn't really handle the request by something
                 // in the if statements above, so print out the request information
                 printRequestInfo(request, response, false, true, null);
                 return;

              }else{
                 listFunctions(pathInfo, queryString, request, response, curVWSession);
                 return;
              }
           }
        }catch(Throwable e){
           // Any Throwable from the setup steps or a handler becomes a 500 page. doGet therefore
           // never propagates handler errors to the container.
           reportTroubleInGet(e,response);
        }finally{
           logger.exiting(m_className, "doGet");
        }
    }

    /**
     * Takes the user and password from VWSOAPSessionInfo for this request and the connection point
     * from the request attribute or cm.router. It then opens a session with the content-engine URI
     * and grants access only to members of the group SysAdminG. Any failure, including missing
     * session info, null properties or a failed login, yields false.
     */
    private boolean checkAccess(HttpServletRequest request){
           try{
           	    String m_method = "checkAccess";
                VWSOAPSessionInfo ses = VWSOAPSessionInfo.getSessionInfoFromWorkplace(getServletConfig().getServletContext(), request);
                String user = ses.getUser();
                String pw = ses.getPassword();
                String router = (String)request.getAttribute("P8BPM.wsCurrentCPName");
                if (router == null)
                   router = m_wsListenerProperties.getProperty("cm.router");
                if (logger.isFinest())
                   logger.finest(m_className, "checkAccess", new StringBuffer().append(m_CEURI).append(",").append(router).toString());
                VWSession vwses = VWSessionManager.getVWSession(user, pw, router, m_CEURI);
                if (!vwses.isMemberOfGroup("SysAdminG")) return false;
                return true;
           }catch(Throwable t){
              logger.throwing(m_className, "checkAccess",  t);
           }
           return false;
    }
    
    /**
     * Each code is the index of its path in G_ADMIN_PATHS and of its text in G_ADMIN_PATHS_HELP.
     * All three must stay aligned, because adminFunctions uses the matched array index directly as
     * the code.
     */
    private static final int ADMIN_UNSUPPORTED = -1,
                             ADMIN_SET_DBG = 0,
                             ADMIN_SET_REQ_DBG = 1,
                             ADMIN_UNSET_DBG = 2,
                             ADMIN_UNSET_REQ_DBG = 3,
                             ADMIN_CLEAR_DBG = 4,
                             ADMIN_CLEAR_REQ_DBG = 5,
                             ADMIN_SHOW_DBG = 6,
                             ADMIN_SHOW_REQ_DBG = 7,
                             ADMIN_CLEAR_CACHES = 8,
                             ADMIN_CLASS_LOADER = 9,
                             ADMIN_TRACKING_ON = 10,
                             ADMIN_TRACKING_OFF = 11,
                             ADMIN_SET_PROPERTY = 12;     
                             
    /**
     * Matched with equals, so trailing slashes or extra segments give ADMIN_UNSUPPORTED.
     */
    private static final String G_ADMIN_PATHS[] = {"/admin/dbgon",
                                                   "/admin/req/dbgon",
                                                   "/admin/dbgoff",
                                                   "/admin/req/dbgoff",
                                                   "/admin/dbgclear",
                                                   "/admin/req/dbgclear",
                                                   "/admin/dbgshow",
                                                   "/admin/req/dbgshow",
                                                   "/admin/clearcaches",
                                                   "/admin/classloader",
                                                   "/admin/trackingon",
                                                   "/admin/trackingoff",
                                                   "/admin/setproperty"};
    
    /**
     * Paired by index with G_ADMIN_PATHS for the help section of printRequestInfo, so it needs at
     * least as many entries.
     */
    private static final String G_ADMIN_PATHS_HELP[] = {" == Enable filenet.ws.listener.tracing",
    													       " == Enable filenet.ws.request.tracing",
    													       " == Disable filenet.ws.listener.tracing",
    													       " == Disable filenet.ws.request.tracing",
    													       " == Removing the file indicated by property filenet.ws.listener.tracefile",
    													       " == Removing the file indicated by property filenet.ws.request.tracefile",
    													       " == Showing the contents of the file indicated by property filenet.ws.listener.tracefile",
    													       " == Showing the contents of the file indicated by property filenet.ws.request.tracefile",
                                                           " == Clearing WSDL caches",
                                                           " == Class loader helper",
    													   " == enable POTrackingFilter",
                                                           " == disable POTrackingFilter",
                                                           " == setting system property"};

    /**
     * Request parameter name shared by the class-finder form's input field and the lookup that
     * reads it back.
     */
    private static final String CLASS_NAME = "classname";
    
    /**
     * The path is matched first. Nothing happens when no properties are loaded or when checkAccess
     * fails: the method returns silently and doGet's dump follows. Cache clearing and the class
     * finder are handled before the switch. An unmatched path keeps ADMIN_UNSUPPORTED, which no
     * case handles.
     */
    private void adminFunctions(String pathInfo, String queryString, HttpServletRequest request, HttpServletResponse response ) throws Throwable{
        String m_method = "adminFunctions";
        int function=ADMIN_UNSUPPORTED;
        int nAdmins = G_ADMIN_PATHS.length;
        for(int i=0; i< nAdmins; i++){
          if (pathInfo.equals(G_ADMIN_PATHS[i])){
        	  function=i;
        	  break;
          }
        }
        if (m_wsListenerProperties == null) return;
        if (!checkAccess(request)) return;
        if (function == ADMIN_CLEAR_CACHES){
        	WSDLManager.ClearCaches();
        	return;
        }else if (function == ADMIN_CLASS_LOADER){
        	processClassLoaderRequest(request,  response);
        	return;
        }
        switch (function){
          case ADMIN_SET_DBG:
          case ADMIN_SET_REQ_DBG:
          case ADMIN_UNSET_DBG:
        	case ADMIN_UNSET_REQ_DBG:
        	{
        		// The two DBG codes write the listener tracing key and the two REQ codes the
        		// request tracing key, while the SET codes write "true". Example:
        		// "/admin/req/dbgoff" is index 3, so filenet.ws.request.tracing becomes "false".
        		// The value goes into the properties object, not into system properties.
        		String propName = ((function == ADMIN_SET_DBG || function == ADMIN_UNSET_DBG)? "filenet.ws.listener.tracing" : "filenet.ws.request.tracing"); 
        		String propValue = ((function == ADMIN_SET_DBG || function == ADMIN_SET_REQ_DBG)? "true" : "false");
        		if (logger.isFinest()) logger.finest(m_className, m_method,new StringBuffer().append(propName).append("=").append(propValue).toString());
        	    m_wsListenerProperties.setProperty(propName,propValue);
        	}
        	break;
          case ADMIN_CLEAR_DBG:
          case ADMIN_CLEAR_REQ_DBG:
        	  {
        		  // The trace file to delete is named by the properties, not by the request. A
        		  // missing key or file does nothing, and deletion errors are ignored.
        		  String fileName = m_wsListenerProperties.getProperty((function == ADMIN_CLEAR_DBG)? "filenet.ws.listener.tracefile" : "filenet.ws.request.tracefile"); 
                  if (fileName != null){
                      try{
                    	 File f = new File(fileName);
                    	 if (f.exists()) f.delete();
                      }catch(Throwable t){
                      	;
                      }
        		  }
        	  }
        	  break;
          case ADMIN_SHOW_DBG:
          case ADMIN_SHOW_REQ_DBG:
        	  {
        		  // The named trace file is streamed line by line as plain text. When no file name
        		  // is configured the body is empty. Read errors end the output silently, and the
        		  // reader is closed in finally. This case returns, while the others break.
        		  BufferedReader reader = null;
        		  PrintWriter out = null;
        		  out = response.getWriter();
                  response.setContentType("text/plain");
                  String fileName = m_wsListenerProperties.getProperty((function == ADMIN_SHOW_DBG)? "filenet.ws.listener.tracefile" : "filenet.ws.request.tracefile"); 
                  if (fileName != null){
                      try{
                    	 File f = new File(fileName);
                    	 if (f.exists()){
                    		 reader  = new BufferedReader(new FileReader(f));
                    		 String s = null;
                    		 while(true){
                    			 s = reader.readLine();
                    			 if (s==null)break;
                    			 out.println(s);
                    	     }
                    	 }else
                    		 out.println("No debug information.");
                      }catch(Throwable t){
                  	    ;
                      }finally{
                    	if (reader != null)	  
                    	  try{reader.close();}catch(Exception e){;}
                      }
                  }
        	  }
        	  return;
          case ADMIN_TRACKING_ON:
          case ADMIN_TRACKING_OFF:
          	  {
                // Stores the tracking switch as "true" or "false" in the cached properties under
                // the same key that getPOTracking reads.
                String propName = "filenet.pe.po.tracking"; 
                String propValue = ((function == ADMIN_TRACKING_ON)? "true" : "false");
                if (logger.isFinest()) logger.finest(m_className, m_method,new StringBuffer().append(propName).append("=").append(propValue).toString());
                m_wsListenerProperties.setProperty(propName,propValue);
          	  }
          		break;
          case ADMIN_SET_PROPERTY:
        	 // Every request parameter becomes a system property; see processSetProperty.
        	 processSetProperty(request, response);
        	 break;
        }
    }
    
   /**
    * The full throwable description is logged at severe level and also sent with status 500. The
    * text is XML-escaped inside a pre element so exception text cannot inject markup. If a handler
    * already used getOutputStream, getWriter throws IllegalStateException, which is caught, and
    * nothing is written.
    */
   private void reportTroubleInGet(Throwable exception, HttpServletResponse response){
    	PrintWriter writer = null;
    	try{
    	   String s = VWException.DescribeThrowableCompletely(exception);
    	   logger.severe(m_className, "reportTroubleInGet", s);
    	   writer = response.getWriter();
    	   response.setContentType("text/html");
           response.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
           writer.println(new StringBuffer().append("<pre>Exception - ").append(XMLHelper.toXMLString(String.valueOf(s))).append("<br></pre>").toString());
    	}catch(Exception e){
    		;
    	}finally{
    		if (writer != null) writer.close();
    	}
    }
    // *******************************************
    // * Handle the incoming POST to the servlet
    // *******************************************
    public void doPost(HttpServletRequest request,
        HttpServletResponse response) throws IOException, ServletException {

        // Unlike doGet there is no catch: exceptions reach the container, and without a properties
        // file the response is left empty after the warning. The path is reduced to a mapping key:
        // "/uddiv2/..." becomes "/uddiv2/", "/RMService..." becomes "/RMService", other paths stay
        // as stripped, and an empty path becomes "*". Example: "/wscpCP1/RMService/x" is stripped
        // to "/RMService/x" and looked up as "/RMService".
        String m_method = "doPost";
        logger.entering(m_className, "doPost");
        try{
           getWSListenerProperties();
           if (m_wsListenerProperties == null){
        	  logger.warning(m_className, "doPost", "No P8BPMWSBroker.properties file is found?");
        	  return;
           }
           setCEURI();
           setBaseURL(request);
           setListenerLocalHost(request);
           String s = request.getPathInfo();
           String pathInfo = "";
           if (s != null) pathInfo = WSConstants.UTF8Decode(s);
           if (logger.isFinest())
                   logger.finest(m_className, "doPost", new StringBuffer().append("pathInfo=").append(pathInfo).toString());


           if (pathInfo != null && pathInfo.length() > 0){
              pathInfo = checkCPNameInPathInfo(pathInfo, request);
              // The full stripped path is kept as a request attribute, because the mapping key
              // computed next loses the detail beyond the prefix and the forwarded target may need
              // it.
              request.setAttribute("P8BPM.wsListenerCurrentPath", pathInfo);
              if (logger.isFinest())
                      logger.finest(m_className, "doPost", new StringBuffer().append("P8BPM.wsListenerCurrentPath=").append(pathInfo).toString());
              if (pathInfo.startsWith("/uddiv2/")){
                 pathInfo = "/uddiv2/";
                 if (logger.isFinest())
                           logger.finest(m_className, "doPost", new StringBuffer().append("uddi pathInfo=").append(pathInfo).toString());
              }else if (pathInfo.startsWith("/RMService")){
                 pathInfo = "/RMService";
                 if (logger.isFinest())
                           logger.finest(m_className, "doPost", new StringBuffer().append("RMService pathInfo= ").append(pathInfo).toString());
              }
           }else
              pathInfo = "*";
            
           String axisPath = wsMappings.getProperty(pathInfo);
           // Keys without a mapping go to the processor service, so an unmapped path is still
           // handled.
           if (axisPath ==null) axisPath="/axis/services/P8BPMWSProcessor";
           if (logger.isFinest()) logger.finest(m_className,"doPost",new StringBuffer().append("forwarding to axisPath=").append(axisPath).toString());
           // A forward keeps the request attributes, so the target sees the connection-point name
           // and the properties object attached by checkCPNameInPathInfo.
           request.getRequestDispatcher(axisPath).forward(request, response);
        }finally{
           logger.exiting(m_className, "doPost"); 
        }
    }


    
    /**
     * Builds a plain-text diagnostic report. logOnly switches the separator to ", " and, when
     * moreDetail is true, stops after the finest-level log without writing anything. Otherwise the
     * headers, parameters, attributes, configuration, help tables and content-engine configuration
     * follow, and the buffer is written to the response.
     */
    private void printRequestInfo(HttpServletRequest request, HttpServletResponse response,
                                  boolean logOnly, boolean moreDetail, StringBuffer buf) throws IOException{

        String m_method = "printRequestInfo";
        if (buf == null) buf = new StringBuffer();
        buf.append("FILENET P8 BPM RESPONDED OK");
        String newsep = (logOnly? ", " : "\r\n");

        // The build-stamp class is instantiated by reflection, and a null result, meaning the
        // class is missing or failed, shows as "null".
        String version = getVersion("filenet.vw.toolkit.utils.VWBuildStamp");
        buf.append(newsep).append(newsep).append("=== version: ").append(newsep).append(version);
        buf.append(newsep).append("Method: ").append(request.getMethod());
        buf.append(newsep).append("Request URI: ").append(request.getRequestURI());

        if (moreDetail == true){
             buf.append(newsep).append("Protocol: ").append(request.getProtocol());

             if (request.getPathInfo()!=null)
               buf.append(newsep).append("PathInfo: ").append(WSConstants.UTF8Decode(request.getPathInfo()));

             buf.append(newsep).append("ContextPath: ").append(request.getContextPath());
            
             buf.append(newsep).append("PathTranslated: ").append(request.getPathTranslated());

             buf.append(newsep).append("ServletPath: ").append(request.getServletPath());

             buf.append(newsep).append("QueryString: ").append(request.getQueryString());

             buf.append(newsep).append("Remote Address: ").append(request.getRemoteAddr());

                // Headers
            buf.append(newsep).append(newsep).append("=== Headers Information: ");
            Enumeration headerNamesEnum = request.getHeaderNames();
            if (headerNamesEnum != null){
                while (headerNamesEnum.hasMoreElements()){
                    String headerName = (String) headerNamesEnum.nextElement();
                    buf.append(newsep).append(headerName).append("=");
                    // Multiple values of one header are joined with commas on a single line, so a
                    // repeated header appears once.
                    Enumeration headerValuesEnum = request.getHeaders(headerName);
                    if (headerValuesEnum != null){
                      boolean moreToCome = false;
                      do{
                        buf.append(headerValuesEnum.nextElement());
                        moreToCome = headerValuesEnum.hasMoreElements();
                        if (moreToCome)
                          buf.append(",");
                      }while(moreToCome);
                    }
                }
            }

            // Parameters
            buf.append(newsep).append(newsep).append("=== Parameter Information: ");
            Enumeration paramNamesEnum = request.getParameterNames();
            if (paramNamesEnum != null){
                while (paramNamesEnum.hasMoreElements()){
                    String paramName = (String) paramNamesEnum.nextElement();
                    buf.append(newsep).append(paramName).append("=").append(Logger.asString(request.getParameterValues(paramName)));
                }
            }

            // Attributes
            buf.append(newsep).append(newsep).append("=== Request Attribute Information: ");
            Enumeration attributeNames = request.getAttributeNames();
            if (attributeNames != null){
                 while (attributeNames.hasMoreElements()){
                    String attribName = (String) attributeNames.nextElement();
                    buf.append(newsep).append(attribName).append("=").append(Logger.asString(request.getAttribute(attribName)));
                 }
            }
            buf.append(newsep).append(Logger.traceProperties("=== "+m_className+" "));

            buf.append(newsep).append(newsep).append("=== My Config File=").append(P8BPMWSBROKER_PROPERTIES_FILENAME);
            buf.append(newsep).append(newsep).append("=== My Connection Point=").append(getMyConnectionPoint());
            if (m_wsListenerProperties != null){
                buf.append(newsep).append(newsep).append("=== P8BPMWSBroker:");
                // Property values are listed only when checkAccess passes; other callers see just
                // the heading. Note that each dump opens a session for this check.
                Enumeration propNames = checkAccess(request) ? m_wsListenerProperties.propertyNames() : null;
                if (propNames != null) {
                    while (propNames.hasMoreElements()) {
                        String propName = (String) propNames.nextElement();
                        String value = m_wsListenerProperties.getProperty(propName);
                        buf.append(newsep).append(propName).append("=").append(value);
                    }
                }
            }else
        	     buf.append(newsep).append("No P8BPMWSBroker.properties is found!");
            
            if (logger.isFinest())
                   logger.finest(m_className, "printRequestInfo", buf.toString());

            if (logOnly) return;
            // The help loops are driven by the lengths of the path arrays, which is why each help
            // array must match its path array by index.
            buf.append(newsep).append(GENERIC_HELP_STRING);
            int nLists = G_LIST_PATHS.length;
            buf.append(newsep).append(newsep).append("========= LIST FUNCTIONS ");
            for(int i = 0; i < nLists; i++){
            	buf.append(newsep).append(G_LIST_PATHS[i]).append(G_LIST_PATHS_HELP[i]);
            }
            buf.append(newsep);
            int nAdmins = G_ADMIN_PATHS.length;
            buf.append(newsep).append(newsep).append("========= ADMIN FUNCTIONS ");
            for(int i = 0; i < nAdmins; i++){
            	buf.append(newsep).append(G_ADMIN_PATHS[i]).append(G_ADMIN_PATHS_HELP[i]);
            }
            buf.append(newsep);
            // The content-engine configuration resource is read again for every dump, not cached.
            buf.append(newsep).append("======== WcmApiConfig.properties ").append(newsep).append(traceWcmApiConfigProperties()).append(newsep);
        }
         // Send response output to the browser.
        response.setContentType("text/plain");
        // The separator line and the report go through getWriter, so a handler that already used
        // getOutputStream would make this call throw.
        PrintWriter out = response.getWriter();
        out.println("---------------------------------");
        out.println(buf.toString());
    }


    /**
     * Fixed CRLF for the help text. It is declared before GENERIC_HELP_STRING because static
     * initializers run in textual order; declared later, it would still be null when the help text
     * is built and "null" would be appended.
     */
    private static String LF = "\r\n";

    /**
     * Built once at class load. The "/wscp<ConnectionPointName>" forms describe the prefix that
     * checkCPNameInPathInfo strips, and the query-string credentials are those parsed by
     * getVWSessionFromPathQueryString.
     */
    private static String GENERIC_HELP_STRING = new StringBuffer().append(LF).append("================ HELP FUNCTIONS === ").append(LF)
           .append("{URLs should be UTF-8 encoded").append(LF)
           .append("/wc/<WorkflowDefinition>?wf == list the XML of the runtime workflow in the current workspace for the default connection point").append(LF)
           .append("/wc/<WorkflowDefinition>?wsdl == list the WSDL of the workflow in the current workspace for the default connection point").append(LF)
           .append("/wc/<WorkflowDefinition>/<workspaceID>?wf == list the XML of the runtime workflow in the indicated workspace for the default connection point").append(LF)
           .append("/wc/<WorkflowDefinition>/<workspaceID>?wsdl == list the WSDL of the workflow in the indicated workspace for the default connection point").append(LF)
           .append("/wscp<ConnectionPointName>/list == list the runtime workflows available for the indicated connection point.").append(LF)
           .append("/wscp<ConnectionPointName>/wc/<WorkflowDefinition>?wf == list the XML of the runtime workflow in the current workspace for the indicated connection point").append(LF)
           .append("/wscp<ConnectionPointName>/wc/<WorkflowDefinition>?wsdl == list the WSDL of the workflow in the current workspace for the indicated connection point").append(LF)
           .append("/wscp<ConnectionPointName>/wc/<WorkflowDefinition>/<workspaceID>?wf == list the XML of the runtime workflow in the indicated workspace for the indicated connection point").append(LF)
           .append("/wscp<ConnectionPointName>/wc/<WorkflowDefinition>/<workspaceID>?wsdl == list the WSDL of the workflow in the indicated workspace for the indicated connection point").append(LF)
           .append("/uddiv2/inquire").append(LF)
           .append("/uddiv2/discovery").append(LF)
           .append("/_xsd_/<PEServerSchemaname>").append(LF)
           .append(LF)
           .append("username and pw can be passed as query string user=<username>&pw=<pw> to the list, wf, or wsdl functions")
                            .append(" in addition to the /wscp<ConnectionPoint> pathInfo -- this is helpful when CM is not yet configured.")
                            .append("  For example: http://server.example:9080/Workplace/P8BPMWSBroker/wscpsamplecp/listqueues?user=sampleadmin&pw=<password>").toString();
  
    /**
     * Leading spaces and slashes are skipped, and an all-blank path throws MalformedURLException.
     * A trailing numeric segment is taken as the workspace id. Example: "Flow/12" gives "Flow" and
     * 12, "Flow/" gives "Flow" and -1, "a/b/3" gives "a/b" and 3, and "Flow/x" throws VWException.
     * The generated document is written as UTF-8 XML for the current connection point, using the
     * query-string session when present.
     */
    private void getWorkClassWSDLorWF(HttpServletRequest request, HttpServletResponse response, String workClassPath, boolean wantWF, VWSession curVWSession) throws Throwable{
    	
       String m_method = "getWorkClass(WSDL)orWF";
       if (wantWF)
    	   m_method = "getWorkClassWSDLor(WF)";
       
       logger.entering(m_className, m_method);
       
       if (logger.isFinest())
             logger.finest(m_className, m_method, workClassPath);

       try{
         int firstChar = 0;
         int len = workClassPath.length();
         for(;firstChar<len && (workClassPath.charAt(firstChar) == ' ' || workClassPath.charAt(firstChar)=='/'); firstChar++){;}
         if (firstChar == len) throw new MalformedURLException();
         if (firstChar > 0) workClassPath = workClassPath.substring(firstChar);
         int workspaceId = -1;
         int lastSlash = workClassPath.lastIndexOf("/");
         if (lastSlash > 0){
            String s = workClassPath.substring(lastSlash+1);
            workClassPath = workClassPath.substring(0, lastSlash);
            if (s.length() > 0){
              try{
                workspaceId = Integer.parseInt(s);
              }catch(Exception e){
                 throw new VWException("filenet.ws.listener.http.WSListenerServlet.invalidWorkSpaceId", "Invalid work space id specified {0}.", s);
              }
            }
         }
         response.setContentType("text/xml; charset=UTF-8");
         response.getWriter().println(WSDLManager.genWorkClassWSDLorWF(workClassPath, workspaceId, m_wsListenerProperties, wantWF, (String)request.getAttribute("P8BPM.wsCurrentCPName"), curVWSession));
         // Serving a WSDL successfully shows the WSDL classes are usable, so the flag is set and
         // doGet stops calling loadWSDLClasses. Workflow XML requests leave it unchanged.
         if (!wantWF && m_WSDLInit == false){
         	synchronized(m_WSDLInit){
         		m_WSDLInit = true;
         	}
         }
       }finally{
         logger.exiting(m_className, m_method);
       }
    } 
    
    /**
     * The DTD is looked up under filenet/vw/api/ on this class's class loader. A missing resource
     * makes available() fail on a null stream, and doGet reports that as a 500 page. Both streams
     * are closed in finally, and a size of zero writes nothing.
     */
    private void genDTD(HttpServletResponse response, String dtdName) throws Throwable{
    	String dtdString = new StringBuffer().append("filenet/vw/api/").append(dtdName).toString();
    	String m_method = new StringBuffer().append("genDTD:").append(dtdString).toString();
    	logger.entering(m_className, m_method);
    	InputStream inStream = null;
    	OutputStream outStream = null;
    	try{
           inStream = this.getClass().getClassLoader().getResourceAsStream(dtdString);
           int size = inStream.available();
           if (size > 0){
        	   response.setContentType("text/plain");
               outStream = response.getOutputStream();
            
               // copy the bytes reported as available
        	   for (int i = 0; i < size; i++)
                 outStream.write(inStream.read());            
               if (logger.isFinest()) logger.finest(m_className, m_method, new StringBuffer().append("Finished writing ").append(Integer.toString(size)).append(" bytes").toString());
           }
    	}finally{
    	   if (inStream != null) try{inStream.close();}catch(Exception e){;}
    	   if (outStream != null) try{outStream.close();}catch(Exception e){;}
    	   logger.exiting(m_className, m_method);
    	}
    }
    
    /**
     * Writes an HTML page listing the work class names. It uses the query-string session when
     * given, else one from the properties for the current connection point. Names are printed from
     * the end of the array to the start. Any failure is written, escaped, inside the page, which
     * is still closed with the HTML end tags.
     */
    private void genWorkClassesInfo(HttpServletResponse response, String cpName, VWSession curVWSession) throws Throwable{
       String m_method = "genWorkClassesInfo";
       PrintWriter out = null;
       response.setContentType("text/html");
       out = response.getWriter();
       out.println("<html>");
       out.println("<head>");
       out.println(new StringBuffer().append("<title>WorkClasses Info for connection point: ").append(XMLHelper.toXMLString(String.valueOf(cpName))).append("</title></head><body>").toString()); 
       try{
          if (curVWSession == null)
              curVWSession = m_wsListenerProperties.getVWSession(cpName);
          VWUserInfo user = curVWSession.fetchCurrentUserInfo();
          out.println(new StringBuffer().append("<p>Current User = ").append(user.getName()).append("</p>").toString());
          String[] theList = curVWSession.fetchWorkClassNames(false);
          int nItems = ((theList == null)? 0 : theList.length);
          out.println(new StringBuffer().append("<p>Number of work classes = ").append(Integer.toString(nItems)).append("</p>").toString());
          while (nItems > 0){
            nItems--;
            out.println(new StringBuffer().append("<br>").append(theList[nItems]).toString());
          }
       }catch(Throwable t){
          String s = VWException.DescribeThrowableCompletely(t);
          logger.severe(m_className, "genWorkClassesInfo", s);
          out.println("<b>");
          out.println(XMLHelper.toXMLString(s));
          out.println("</b>");
       }
       out.println("</body></html>");
       if (out != null) try{out.close();}catch(Exception e){;}
    }
 
    /**
     * Same page pattern as genWorkClassesInfo, for queue names fetched with the fixed flag below.
     */
    private void genQueuesInfo(HttpServletResponse response, String cpName, VWSession curVWSession) throws Throwable{
       String m_method = "genQueuesInfo";
       PrintWriter out = null;
       // The same fixed flag is passed to fetchQueueNames and shown in the page title, so the
       // title always matches the query made.
       int fetchFlag = 37;
       response.setContentType("text/html");
       out = response.getWriter();
       out.println("<html>");
       out.println("<head>");
       out.println(new StringBuffer().append("<title>Queues Info with fetchFlag = ").append(fetchFlag).append(" for connection point: ").append(XMLHelper.toXMLString(String.valueOf(cpName))).append("</title></head><body>").toString());       
       try{
          if (curVWSession == null)
              curVWSession = m_wsListenerProperties.getVWSession(cpName);
          VWUserInfo user = curVWSession.fetchCurrentUserInfo();
          out.println(new StringBuffer().append("<p>Current User = ").append(user.getName()).append("</p>").toString());
          String[] theList = curVWSession.fetchQueueNames(fetchFlag);
          int nItems = ((theList == null)? 0 : theList.length);
          out.println(new StringBuffer().append("<p>Number of queues = ").append(Integer.toString(nItems)).append("</p>").toString());
          while (nItems > 0){
             nItems--;
             out.println(new StringBuffer().append("<br>").append(theList[nItems]).toString());
          }
       }catch(Throwable t){
          String s = VWException.DescribeThrowableCompletely(t);
          logger.severe(m_className, "genQueuesInfo", s);
          out.println("<b>");
          out.println(XMLHelper.toXMLString(s));
          out.println("</b>");
       }
       out.println("</body></html>");
       if (out != null) try{out.close();}catch(Exception e){;}
    }
    
    /**
     * Same page pattern as genWorkClassesInfo, for roster names; errors are written into the page
     * rather than thrown.
     */
    private void genRostersInfo(HttpServletResponse response, String cpName, VWSession curVWSession) throws Throwable{
       String m_method = "genRostersInfo";
       PrintWriter out = null;
       response.setContentType("text/html");
       out = response.getWriter();
       out.println("<html>");
       out.println("<head>");
       out.println(new StringBuffer().append("<title>Rosters Info for connection point: ").append(XMLHelper.toXMLString(String.valueOf(cpName))).append("</title></head><body>").toString());       
       try{
          if (curVWSession == null)
              curVWSession = m_wsListenerProperties.getVWSession(cpName);
          VWUserInfo user = curVWSession.fetchCurrentUserInfo();
          out.println(new StringBuffer().append("<p>Current User = ").append(user.getName()).append("</p>").toString());
          String[] theList = curVWSession.fetchRosterNames(false);
          int nItems = ((theList == null)? 0 : theList.length);
          out.println(new StringBuffer().append("<p>Number of rosters = ").append(Integer.toString(nItems)).append("</p>").toString());
          while (nItems > 0){
             nItems--;
             out.println(new StringBuffer().append("<br>").append(theList[nItems]).toString());
          }
       }catch(Throwable t){
          String s = VWException.DescribeThrowableCompletely(t);
          logger.severe(m_className, "genRostersInfo", s);
          out.println("<b>");
          out.println(XMLHelper.toXMLString(s));
          out.println("</b>");
       }
       out.println("</body></html>");
       if (out != null) try{out.close();}catch(Exception e){;}
    }
    
    
    /**
     * The endpoint passed to the WSDL generator is the configured base URL followed by the raw,
     * undecoded path info, which includes any "/wscp" prefix. Example: base ".../P8BPMWSBroker"
     * and path "/uddiv2/inquire" give ".../P8BPMWSBroker/uddiv2/inquire".
     */
    private void getUddiV2WSDL(HttpServletRequest request, HttpServletResponse response, String pathInfo) throws Throwable{
       String m_method = new StringBuffer().append("getUddiV2WSDL:").append(pathInfo).toString();
       logger.entering(m_className, m_method);
       InputStream inStream = null;
       
       try{
    	   
    	  inStream  = this.getClass().getClassLoader().getResourceAsStream("filenet/ws/listener/utils/inquire_v2.wsdl");
          response.setContentType("text/xml; charset=UTF-8");
          String wsdl = WSDLManager.genUddiV2WSDL(new StringBuffer().append(getBaseURL()).append(request.getPathInfo()).toString());
          response.getWriter().println(wsdl);
       }finally{
    	  if (inStream != null) try{inStream.close();}catch(Exception e){;}
          logger.exiting(m_className, m_method);
       }       
    } 
    
    /**
     * Resolves a session the same way as the list pages and hands it, the configured base URL and
     * the raw query to WSUddiManager. The XML result is returned as UTF-8. Failures propagate to
     * doGet's error page.
     */
    private void uddiv2Discovery(HttpServletResponse response, String queryString, String cpName, VWSession curVWSession) throws Throwable{
        String m_method = new StringBuffer().append("uddiv2Discovery:").append(cpName).toString();
        if (logger.isFinest())
           logger.finest(m_className, m_method, queryString);
        try{
           if (curVWSession == null)
              curVWSession = m_wsListenerProperties.getVWSession(cpName);
           String discoveryResult = WSUddiManager.uddiDiscovery(curVWSession, this.getBaseURL(), queryString);
               
           response.setContentType("text/xml; charset=UTF-8");
           response.getWriter().println(discoveryResult);
        }finally{
           logger.exiting(m_className, m_method);
        }  
     }
    
    
    /**
     * A successful class load marks the WSDL classes as present. A failure is ignored, leaves the
     * flag false, and is retried on the next request that reaches this call.
     */
    private void loadWSDLClasses(){
      	try { 
            Class.forName("filenet.ws.api.WSDefinition");
            m_WSDLInit = true;
        }catch(Throwable t){
        	;
        }
     }
 
    
    /**
     * HTML class-finder page. It loads the named class with Class.forName, which also initializes
     * it, and reports the code source location and class loader, or an error text. A blank or
     * missing name shows only the form. The class name is XML-escaped wherever it is echoed.
     */
    protected void processClassLoaderRequest(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException{
        String error         = null;
        String classLocation = null;
        String className     = request.getParameter(CLASS_NAME);
        String classLoaderInfo = null;
        
        if (className != null && (className = className.trim()).length() != 0){
            try{
            	ProtectionDomain pd = Class.forName(className).getProtectionDomain();
            	if (pd != null){
                   CodeSource cs = pd.getCodeSource();
                   if (cs != null) classLocation = cs.toString();
                   else error = "No CodeSource found!";
                   classLoaderInfo = Class.forName(className).getClassLoader().toString();
            	}else
            		error = "No ProtectionDomain found!";
            }catch (Throwable t){
                error = t.toString();
                log(new StringBuffer().append("error=").append(t).toString(), t);
            }    
        }

        response.setContentType("text/html");
        PrintWriter out = response.getWriter();
        out.println("<!DOCTYPE HTML PUBLIC \"-//W3C//DTD HTML 4.01 Transitional//EN\">");
        out.println("<html>");
        out.println("<head>");
        out.println("<title>Servlet Container Class Finder</title>");
        out.println("</head>");
        out.println("<body bgcolor=\"#d1d7b3\">");
        out.println("<h2><font color=\"#0000a0\">Servlet Container Class Finder</font></h2>");
        out.println("<p><font color=\"#000000\">Enter the fully-qualified name of a Java class");
        out.println("(e.g. org.apache.oro.text.regex.Perl5Compiler) in the field below. The");
        out.println("servlet will attempt to load the class and, if successful, query the");
        out.println("classes' <em>java.security.CodeSource</em> for the location of the class");
        out.println("using the following methods: <pre>");
        out.println("Class.forName(className).getProtectionDomain().getCodeSource()");
        out.println("</pre> </font></p>");
        out.println(new StringBuffer().append("<form method=\"get\" action=\"").append(request.getRequestURI()).append("\">").toString());
        out.println("<p>Class Name: <input type=\"text\" name=\"" + CLASS_NAME + "\"");
        out.println(new StringBuffer().append("\tvalue=\"").append((className != null) ? XMLHelper.toXMLString(className) : "").append("\" size=\"40\" /> <input type=\"submit\"").toString());
        out.println("\tvalue=\"Submit\" /></p>");
        out.println("</form>");

        // The results table appears only after a lookup attempt; an error row replaces the
        // location and loader rows.
        if (classLocation != null || error != null)
        {
            out.println("<table border=\"1\" bgcolor=\"#8080c0\">");
            out.println("\t<caption align=\"top\"><font color=\"#000000\">Search Results</font></caption>");
            out.println("\t<tbody>");
            out.println("\t\t<tr>");
            out.println("\t\t\t<td align=\"right\"><font color=\"#000000\">Class Name:</font></td>");
            out.println(new StringBuffer().append("\t\t\t<td><font color=\"#000000\">").append(XMLHelper.toXMLString(className)).append("</font></td>").toString());
            out.println("\t\t</tr>");
            out.println("\t\t<tr>");

            if (error != null)
            {
                out.println("\t\t\t<td align=\"right\"><font color=\"#a00000\">Error:</font></td>");
                out.println(new StringBuffer().append("\t\t\t<td><font color=\"#a00000\">").append(XMLHelper.toXMLString(error)).append("</font></td>").toString());
            }
            else
            {
                out.println("\t\t\t<td align=\"right\"><font color=\"#000000\">Class Location:</font></td>");
                out.println(new StringBuffer().append("\t\t\t<td><font color=\"#000000\">").append(classLocation).append("</font></td>").toString());
                out.println("\t\t</tr>");
                out.println("\t\t<tr>");
                out.println("\t\t\t<td align=\"right\"><font color=\"#000000\">Class Loader:</font></td>");
                out.println(new StringBuffer().append("\t\t\t<td><font color=\"#000000\">").append(classLoaderInfo).append("</font></td>").toString());
            }

            out.println("\t\t</tr>");
            out.println("\t</tbody>");
            out.println("</table>");
        }

        out.println("</body>");
        out.println("</html>");
        out.flush();
        out.close();
    }

    /**
     * Shared by all instances and recomputed on every call, so it only reports whether the latest
     * call found or stored a usable value.
     */
    private static boolean listenerLocalHostSet = false;

    /**
     * Fills listener.local.host once with a real value. It refreshes the properties under the same
     * lock as setBaseURL and keeps any non-blank value without the placeholder. Otherwise it takes
     * the container's local name and port by reflection, replaces a loopback name with the machine
     * name, and falls back to the server port. A port of "-1" is dropped. Example: "localhost" and
     * port 9080 give "<machine-name>:9080".
     */
    private void setListenerLocalHost(HttpServletRequest request){
        String m_method = "setListenerLocalHost";
        if (m_wsListenerProperties == null) return;
        synchronized(m_wsListenerProperties){
           try{
              m_wsListenerProperties.refresh();
           }catch(Throwable t){
           }
           String localHost = (String)m_wsListenerProperties.get("listener.local.host");
           listenerLocalHostSet = localHost != null && localHost.trim().length() > 0 && localHost.indexOf("host:###") == -1;
           if (listenerLocalHostSet) return;
           String localPort = null;
           // getLocalName/getLocalPort are looked up by reflection since not every container provides them
           Class cls = request.getClass();
           try{
              Method getLocalNameMethod = cls.getMethod("getLocalName", (Class[]) null);
              Method getLocalPortMethod = cls.getMethod("getLocalPort", (Class[]) null);
              localHost = (String)getLocalNameMethod.invoke(request, (Object[]) null);
              localPort = String.valueOf(getLocalPortMethod.invoke(request, (Object[]) null));
           }catch(Throwable t){
              ;
           }
           if (localHost == null || localHost.equalsIgnoreCase("localhost") || localHost.equalsIgnoreCase("127.0.0.1")){
              try{
                 localHost = InetAddress.getLocalHost().getHostName();
              }catch(Exception e){
                 ;
              }
           }
           if (localPort == null) localPort = Integer.toString(request.getServerPort());
           localPort = localPort.trim();
           // A "-1" port means unknown, so it becomes an empty string and the ":" suffix is not
           // written.
           if (localPort.compareTo("-1") == 0) localPort = new String();
           String listenerLocalHost = new StringBuffer().append(localHost)
                 .append(localPort.length() > 0 ? new StringBuffer().append(":").append(localPort).toString() : "").toString();
           if (logger.isFinest())
              logger.finest(m_className, m_method, listenerLocalHost);
           m_wsListenerProperties.setProperty("listener.local.host", listenerLocalHost);
           listenerLocalHostSet = true;
        }
    }

    /**
     * Instantiates the named class and writes "name=value" lines for its public fields, walking
     * from the end of the array and skipping buildDateMask. Any reflection failure returns null,
     * which printRequestInfo prints as "null".
     */
    private static String getVersion(String className){
      if (className != null){ 
         try{
           Class cls = Class.forName(className);
           Object obj = cls.newInstance(); 
           Field[] fields = cls.getFields();
           StringBuffer buf = new StringBuffer(512);
           buf.append(className).append("\n");
           int nFields =  ((fields == null) ? 0 : fields.length);
           while (--nFields > 0){
        	 String fieldName = fields[nFields].getName();
        	 if (fieldName.equals("buildDateMask")) continue;
             buf.append(fields[nFields].getName()).append("=").append(fields[nFields].get(obj)).append("\n");
           }
           return buf.toString();
         }catch(Throwable e){
           return null;
         }    
      }
      return null;
    }
    
    /**
     * Set only by init. It stays null if the configuration resource could not be read, in which
     * case setCEURI does nothing.
     */
    private String m_CEURI;
    /**
     * Reads the content-engine URI from the web application's configuration resource. A missing
     * resource is logged at severe level, but the stream is still passed on. Exceptions are logged
     * and leave m_CEURI unchanged.
     */
    private void getCEURI(ServletContext context){
    	String m_method = "getCEURI";
    	InputStream configStream = null;
    	try{
            logger.entering(m_className, "getCEURI");
            configStream = context.getResourceAsStream("/WEB-INF/WcmApiConfig.properties");
            if (configStream == null)
               logger.severe(m_className, "getCEURI", "Cannot find WcmApiConfig.properties..");
            m_CEURI = Configuration.GetCEURI(configStream, null);
            logger.info(m_className, "getCEURI", m_CEURI);
    	}catch(Exception e){
    		logger.throwing(m_className, "getCEURI", e);
    	}finally{
    		if (configStream != null) try{configStream.close();}catch(Exception e){;}
    		logger.exiting(m_className, "getCEURI");
    	}
    }
    
    /**
     * Called at the start of every request, because a properties object rebuilt from the file
     * would otherwise lack the URI that genCPInfo and checkAccess rely on.
     */
    private void setCEURI(){
    	if (m_CEURI == null) return;
    	if (m_wsListenerProperties != null) m_wsListenerProperties.setProperty("filenet.pe.bootstrap.ceuri", m_CEURI);
    }
    
    /**
     * Re-reads the configuration resource on each call. It returns the global configuration's
     * text, or a fixed failure marker when loading fails or yields null.
     */
    private String traceWcmApiConfigProperties(){
      ServletConfig config = getServletConfig();
      ServletContext context = config.getServletContext();
      String m_method = "getWcmApiConfigProperties";
      InputStream configStream = null;
      try{
         configStream = context.getResourceAsStream("/WEB-INF/WcmApiConfig.properties");
         if (configStream == null)
            logger.severe(m_className, "getWcmApiConfigProperties", "Cannot find WcmApiConfig.properties..");
         Configuration g = Configuration.GetGLOBALConfiguration(configStream, null);
         if (g != null)
        	 return g.toString();
      }catch (Exception e){
         logger.throwing(m_className, "getWcmApiConfigProperties", e);
      }finally{
         if (configStream != null) try{configStream.close();}catch(Exception e){;}
      }
      return "FAILED to get WcmApiConfig.properties!!";
    }

    /**
     * Lists the connection points known to the content engine, using the URI pushed by setCEURI
     * and the service credentials from the properties. Entries are printed from the end of the
     * array. Unlike the other list pages, errors are logged and rethrown, so doGet renders them as
     * a 500 page. Nothing is written without properties.
     */
    private void genCPInfo(HttpServletResponse response) throws Throwable{
    	String m_method = "genCPInfo";
    	if (m_wsListenerProperties == null) return;
    	PrintWriter out = null;
    	try{
    	   String ceURI = m_wsListenerProperties.getProperty("filenet.pe.bootstrap.ceuri");
    	   String name = m_wsListenerProperties.getUserName();
    	   String pw = m_wsListenerProperties.getPassword();
	       ConnectionPoint[] cps = ConnectionPoints.GetConnectionPoints(ceURI, name, pw);
           response.setContentType("text/html");
           out = response.getWriter();
           out.println("<html>");
           out.println("<head>");
           out.println("<title>Connection Point information</title>");
           out.println("</head>");
    	   int nCps = ((cps == null)? 0: cps.length);
           out.println("<body>");
           out.println(new StringBuffer().append("<p>Number of defined connection points = ").append(Integer.toString(nCps)).append("</p>").toString());
           while (nCps > 0){
           	  nCps--;
           	  out.println(new StringBuffer().append("<br>").append(cps[nCps]).toString());
           }
           out.println("</body></html>");

    	}catch(Throwable t){
            logger.severe(m_className, "genCPInfo", t.getMessage());
            throw t;
    	}finally{
    		if (out != null) try{out.close();}catch(Exception e){;}
    	}
    }
    
    /**
     * Each code is the index of its path in G_LIST_PATHS and of its text in G_LIST_PATHS_HELP, and
     * listFunctions switches on the matched index.
     */
    private static final int LIST_UNSUPPORTED = -1,
                             LIST_CP = 0,
                             LIST_QUEUES = 1,
                             LIST_ROSTERS = 2,
                             LIST_WC = 3,
                             LIST_WC2 = 4;

    /**
     * Matched exactly in listFunctions. "/list" is also the prefix doGet tests, so any path
     * starting with it reaches listFunctions.
     */
    private static final String G_LIST_PATHS[] = {"/listcp",
                                                  "/listqueues",
                                                  "/listrosters",
                                                  "/listwc",
                                                  "/list"};
    private static final String G_LIST_PATHS_HELP[] = {" == List Connection Points defined for Component Manager",
    	                                               " == List Queues",
    	                                               " == List Rosters",
    	                                               " == List Work classes transferred for the connection points",
    	                                               " == List Work classes -- same as listwc"};
    
    /**
     * An unmatched path keeps the default LIST_WC. Example: "/listfoo" shows work classes. The
     * connection point comes from the request attribute set by checkCPNameInPathInfo, and the list
     * pages use the query-string session when one exists.
     */
    private void listFunctions(String pathInfo, String queryString, HttpServletRequest request,
            HttpServletResponse response, VWSession curVWSession) throws Throwable{
    	String m_method = "listFunctions";
    	int function=LIST_WC;
        int nLists = G_LIST_PATHS.length;
        for(int i=0; i< nLists; i++){
          if (pathInfo.equals(G_LIST_PATHS[i])){
        	  function=i;
        	  break;
          }
        }
        String cpName = (String)request.getAttribute("P8BPM.wsCurrentCPName");
        switch(function){
           case LIST_CP:
           if (m_wsListenerProperties != null)
               genCPInfo(response);
           return;
           case LIST_QUEUES:
           genQueuesInfo(response, cpName, curVWSession);
           return;
           case LIST_ROSTERS:
           genRostersInfo(response, cpName, curVWSession);
           return;
           case LIST_WC:
           case LIST_WC2:
           genWorkClassesInfo(response, cpName, curVWSession);
           return;
        }
    }
    
    /**
     * Takes the schema name from the text after the first occurrence of Constants._XSD_ and
     * fetches it with the request-derived base URL. The main schema is written as XML. It falls
     * back to a session from the properties for the current connection point, and errors propagate
     * to doGet's error page.
     */
    private void fetchXSD(String pathInfo, String queryString, HttpServletRequest request, HttpServletResponse response, VWSession curVWSession) throws Throwable{
    	String m_method = new StringBuffer().append("fetchXSD:").append(pathInfo).toString();
    	logger.entering(m_className, m_method);
    	if (curVWSession == null){
            String cpName =  (String)request.getAttribute("P8BPM.wsCurrentCPName");
            curVWSession = m_wsListenerProperties.getVWSession(cpName);
    	}
    	int _xsd_Index = pathInfo.indexOf(Constants._XSD_);
    	if (_xsd_Index == -1) return;
    	String schemaFileName = pathInfo.substring(_xsd_Index+Constants._XSD_.length());
    	
    	WSSchemaUtilsEx ws = PESchemaHelper.GetSchemaFromServer(curVWSession, schemaFileName, getMyRequestBaseURL(request));
		String mainSchema = ws.getMainSchema(); 
		response.setContentType("text/xml");
		response.getWriter().write(mainSchema);
		if (logger.isFinest()) logger.finest(m_className,m_method, mainSchema);
		logger.exiting(m_className, m_method);
    }
    
    
   
    /**
     * Returns the text after the prefix, falling back to cm.router when nothing follows. Example:
     * "/wscpCP1" with prefix "/wscp" gives "CP1", and "/wscp" alone gives the configured router.
     */
    private String getCPFromPath(String pathInfo, String prefix) throws Throwable{
    	String m_method = new StringBuffer().append("getCPFromPath:").append(pathInfo).append(",").append(prefix).toString();
    	if (pathInfo.equals(prefix)) return m_wsListenerProperties.getProperty("cm.router");
    	String s = pathInfo.substring(prefix.length());
    	if (s.length() == 0) return m_wsListenerProperties.getProperty("cm.router");
        if (logger.isFinest()) logger.finest(m_className, m_method,s);
        return s;
    }


    /**
     * Discovery needs a query string. The inquiry WSDL is served when there is no query or it
     * starts with "wsdl". Any other "/uddiv2/" path returns with nothing written.
     */
    private void UDDIFunctions(String pathInfo, String queryString, HttpServletRequest request,
            HttpServletResponse response, VWSession curVWSession) throws Throwable{
    	
        if (pathInfo.startsWith("/uddiv2/discovery")){
           if (queryString != null)
              uddiv2Discovery(response, queryString, (String)request.getAttribute("P8BPM.wsCurrentCPName"), curVWSession);
           return;
        }else if (pathInfo.startsWith("/uddiv2/inquire") && (queryString == null || queryString.startsWith("wsdl"))){
           getUddiV2WSDL(request, response, pathInfo);
           return;
        }

    }
    
    /**
     * doPrivileged makes a security manager check this code's own permissions rather than those of
     * its callers. A null value removes the property instead of setting it.
     */
    private static final void setPrivilegedSystemProperty(String propName, String propValue){
         final String fpropName = propName;
         final String fValue = propValue;
         AccessController.doPrivileged(new PrivilegedAction(){
                 public Object run(){
                     if (fValue != null)
                        System.setProperty(fpropName, fValue);
                     else
                        System.getProperties().remove(fpropName);
                     return null;
                 }
         });
    }
    /**
     * Each request parameter's first value is set as a JVM system property through
     * setPrivilegedSystemProperty, and the reply echoes them as XML-escaped attributes. Example:
     * "?a=1&b=2" sets a and b and replies with a SetPropertyCall element carrying a="1" and b="2".
     * The writer is closed afterwards.
     */
    private void processSetProperty(HttpServletRequest request, HttpServletResponse response) throws Exception{
    	StringBuffer buf = new StringBuffer();
    	buf.append("<SetPropertyCall ");
    	Enumeration names = request.getParameterNames();
    	while(names.hasMoreElements()){
    		String propName = (String)names.nextElement();
    		String propValue = request.getParameter(propName);
            setPrivilegedSystemProperty(propName,propValue);
    		buf.append(" ").append(propName).append("=\"").append(XMLHelper.toXMLString(propValue)).append("\"");
    	}
    	buf.append("/>");
        response.setContentType("text/xml");
        PrintWriter out = response.getWriter();
        out.println(buf.toString());
        out.close();
    }

}
