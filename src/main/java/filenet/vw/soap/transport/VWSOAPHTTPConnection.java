/*
 * Extends the Apache SOAP HTTP transport so that each send carries a credentials header and a
 * session cookie, and then keeps the cookie returned by the server. send first strips a blank
 * proxy host system property and adds both headers. It logs them masked, then runs the superclass
 * send inside a privileged block through privAction and sendMe. Afterwards it replaces sessionId
 * with the Cookie value in getHeaders(). That field is shared state between successive sends on
 * the same instance.
 */
package filenet.vw.soap.transport;

import filenet.vw.base.logging.Logger;

import java.net.URL;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.security.PrivilegedActionException;
import java.security.PrivilegedExceptionAction;
import java.util.Hashtable;

import org.apache.soap.Envelope;
import org.apache.soap.SOAPException;
import org.apache.soap.encoding.SOAPMappingRegistry;
import org.apache.soap.rpc.SOAPContext;
import org.apache.soap.transport.http.SOAPHTTPConnection;

public class VWSOAPHTTPConnection extends SOAPHTTPConnection
{
  private String creds = null;
  private String sessionId = null;
  private static Logger logger = Logger.getLogger("filenet.vw.soap.transport");
  private static final String m_className = "VWSOAPHttpConnection";

  /**
   * Runs once when the class loads, and sets the property inside doPrivileged so that it uses this
   * class's own permissions.
   */
  static 
  {
    AccessController.doPrivileged(new PrivilegedAction() 
      {
    public Object run() {
        System.setProperty("filenet.vw.soap.transport.enabled", "true");
      return null;
    }
      });
  }

  /**
   * Either argument may be null, and a null value means that header is left out of the request.
   */
  public VWSOAPHTTPConnection(String creds, String sessionId)
  {
    this.creds = creds;
    this.sessionId = sessionId;
  }

  public void setSessionId(String sessionId)
  {
    this.sessionId = sessionId;
  }

  /**
   * Holds one send's arguments so that the superclass send can run under
   * AccessController.doPrivileged. A SOAPException thrown in run reaches the caller wrapped in a
   * PrivilegedActionException.
   */
  class privAction implements PrivilegedExceptionAction 
  {
    protected URL         sendTo;
    protected String      action;
    protected Hashtable   headers;
    protected Envelope    env;
    protected SOAPMappingRegistry smr;
    protected SOAPContext ctx;
    protected VWSOAPHTTPConnection SOAPHTTP;

    public privAction(VWSOAPHTTPConnection SOAPHTTP, URL sendTo, String action, Hashtable headers, Envelope env, 
      SOAPMappingRegistry smr, SOAPContext ctx) 
    {
      this.SOAPHTTP = SOAPHTTP;
      this.sendTo = sendTo;
      this.action = action;
      this.headers = headers;
      this.env = env;
      this.smr = smr;
      this.ctx = ctx;
    }

    public Object run() throws SOAPException
    {
      SOAPHTTP.sendMe(sendTo, action, headers, env, smr, ctx);
      return null;
    }
  }

  /**
   * Lets privAction reach the superclass send; calling send on the connection there would re-enter
   * the override below and recurse.
   */
  protected void sendMe(URL          sendTo,
                        String       action,
                        Hashtable    headers,
                        Envelope     env,
            SOAPMappingRegistry smr,
            SOAPContext  ctx) throws SOAPException
  {
    super.send(sendTo, action, headers, env, smr, ctx);
  }

  public void send(URL             sendTo,
       String          action,
       Hashtable       headers,
       Envelope        env,
       SOAPMappingRegistry smr,
           SOAPContext ctx) throws SOAPException
  { 
    final String m_method = "send";
    AccessController.doPrivileged( new PrivilegedAction() 
      {
            public Object run() 
            {
      String t;
      // A whitespace-only proxy host is removed from the JVM-wide properties, so it is treated as
      // unset for every later connection.
      if ( (null != (t = System.getProperty("http.proxyHost"))) )
      {
        if( t.trim().length() == 0 ) 
        {
          if( logger.isFinest() )
            logger.finest(m_className, m_method, "Removing empty" + "http.proxyHost");
          System.getProperties().remove("http.proxyHost");
        }
      }

              return null;
            }
         }
            );

    // A caller's non-null table is changed in place by the puts below.
    if (headers == null) {
      headers = new Hashtable();
    }
        if (creds != null) {
            headers.put("X-Authorization", creds);
        }

    try 
        {    
      if (sessionId != null) {
                headers.put("Cookie", sessionId);
            }

    // Headers, with credentials and session cookie masked
    if(logger.isFinest())
    {
      // Masking is done on a clone so the real credential and cookie values are still sent.
      Hashtable loggedHeaders = (Hashtable)headers.clone();
      if (loggedHeaders.containsKey("X-Authorization"))
        loggedHeaders.put("X-Authorization", "****");
      if (loggedHeaders.containsKey("Cookie"))
        loggedHeaders.put("Cookie", "****");
      logger.finest(m_className, m_method, ">>>>>>>>>>> SENT HEADERS:" + loggedHeaders);
    }
    
    try {
      
        privAction serverInfoAction = new privAction(this, sendTo, action, headers, env, smr, ctx);
        AccessController.doPrivileged(serverInfoAction);      
    } catch (PrivilegedActionException pae) {
        // Unwraps the exception so that callers see the original SOAPException, while any other
        // exception is wrapped as a Client fault.
        Exception ex = pae.getException();
        if (ex instanceof SOAPException) {
      throw (SOAPException)ex;
    } else {
          throw new SOAPException("Client", "Exception sending", pae.getException());
        }
      }

      // If no Cookie value is present after the send, sessionId becomes null and the next send
      // omits the header.
      sessionId = (String)getHeaders().get("Cookie");
      
    } catch (SOAPException e) {
        throw e;
    }
  }
}
