/*
 * Calls SOAP RPC methods on a workflow server and moves Java objects across SOAP as Base64 text.
 * invoke builds a Call for the router URI and attaches an HTTP transport from a static cache keyed
 * by URL, credentials and session. When the server answers with an AUTOSUBMIT message, invoke
 * fetches a new session cookie and retries. A fault string that base64ObjectDeserializer decodes
 * to a Throwable is rethrown, and base64ObjectSerializer writes the same marker-framed format.
 */
package filenet.vw.soap.util;

import filenet.pe.sso.CookieManager;
import filenet.vw.api.VWException;
import filenet.vw.base.logging.Logger;
import filenet.vw.soap.transport.VWSOAPHTTPConnection;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Vector;

import org.apache.soap.Fault;
import org.apache.soap.SOAPException;
import org.apache.soap.encoding.SOAPMappingRegistry;
import org.apache.soap.encoding.soapenc.Base64;
import org.apache.soap.rpc.Call;
import org.apache.soap.rpc.Parameter;
import org.apache.soap.rpc.Response;

public class VWSOAPUtils
{
  private static Logger logger = Logger.getLogger("filenet.vw.soap");
  private static final String m_className = "VWSOAPUtils";
  
  /**
   * Maps joined URL, credential and session keys to transports; the shown code only adds entries,
   * so each connection is kept for reuse by later calls with the same three values.
   */
  private static HashMap m_HttpConnections = new HashMap();
  
  /**
   * Marker ints written before and after the serialized object; the deserializer returns null when
   * either read value differs.
   */
  private static final int FNOBJ_BEGIN = 11111;
  private static final int FNOBJ_END = 22222;

  // a fault carries the server's exception: any throwable, with the project's own classes and the
  // java.lang and java.util values (and their arrays) that the exceptions hold
  private static final ObjectInputFilter m_classFilter = ObjectInputFilter.Config.createFilter("filenet.**;java.lang.*;java.util.*;!*");



  private static VWSOAPHTTPConnection getVWSOAPHttpConnection(String serverURL, String creds, String sessionId)
  {
    // The three strings are joined with underscores: URL "S", creds "C" and session "I" give
    // "S_C_I", so calls that differ in any part get separate connections.
    String key = serverURL + "_" + creds + "_" + sessionId;
    VWSOAPHTTPConnection c = (VWSOAPHTTPConnection)m_HttpConnections.get(key);
    if ( c == null)
    {
      c = new VWSOAPHTTPConnection(creds, sessionId);
      m_HttpConnections.put(key, c);
      if (logger.isFinest())
      {
        logger.finest(m_className,"getVWSOAPHttpConnection", "creating a new one.");
      }
    }
    else
    {
      if (logger.isFinest())
      {
        logger.finest(m_className,"getVWSOAPHttpConnection", "reuse");
      }
    }
    return c;
  }

  /**
   * paramNames, paramValues and paramClasses are read at the same index, so the other two arrays
   * must be at least as long as paramNames.
   */
  public static Object invoke(String serverURL, 
                              String methodName, 
                              String[] paramNames,
                              Object[] paramValues,
                              Class[] paramClasses,
                              String creds,
                              String sessionId) throws VWException
  {
    String m_method = "invoke:" + methodName 
                     + ", serverURL="+serverURL 
                     + ", sessionId=" + sessionId;
    try
    {
      logger.entering(m_className, m_method);
      // create a new SMR
      SOAPMappingRegistry smr=new SOAPMappingRegistry();
      Call call = new Call();
      call.setSOAPMappingRegistry(smr);
      call.setTargetObjectURI("urn:filenet-vw-soap-router");
      call.setEncodingStyleURI("http://schemas.xmlsoap.org/soap/encoding/"); 

      // get a connection carrying the credentials
      VWSOAPHTTPConnection conn = getVWSOAPHttpConnection(serverURL, creds, sessionId);
      call.setSOAPTransport(conn);
      
      Response resp =  null;
      call.setMethodName(methodName);

      // With null names the call goes out without parameters, and paramValues and paramClasses are
      // not read.
      if (paramNames != null)
      {
        final int paramCount = paramNames.length;
        Vector params = new Vector(paramCount);      
        for (int i=0; i < paramCount ; i++)
        {
          params.addElement(new Parameter(paramNames[i], 
                                          paramClasses[i], 
                                          paramValues[i] ,null));
        }
        call.setParams(params);
      } else 
      {
                    call.setParams(null);
      }
      URL sURL = new URL(serverURL);
      
      /*
       * If the call fails with an "AUTOSUBMIT" message the session cookie
       * was not accepted, so fetch a better cookie and retry the call.
       */
      boolean tryAgain = false;
      // nRetries counts AUTOSUBMIT failures: failures one to three each lead to a retry and the
      // fourth is thrown, so the server is called at most four times.
      int nRetries = 0;
      do {
        tryAgain = false;
        try {
          resp = call.invoke(sURL, "");
        } catch (SOAPException ex) {
          String msg = ex.getMessage();
          // Only a message containing AUTOSUBMIT is retried; any other SOAPException ends the call
          // at once.
          if (msg.indexOf("AUTOSUBMIT") == -1) {
            /*
             * In this case we had an exception (not AUTOSUBMIT), so rethrow it and we are done
             */
            throw new VWException(ex);
          }
          
          /*
           * In this case we got our AUTOSUBMIT exception, so sleep for a bit and try to get a 
           * better cookie, giving up after three retries
           */
          if (++nRetries > 3) {
            throw new VWException(ex);
          }
          Thread.sleep(100);
          // After the pause, CookieManager is asked for a session cookie for this URL, and the
          // result is set on the cached connection so the next invoke sends it.
          sessionId = CookieManager.checkSMCookies(sessionId, sURL, null);
          
          /*
           * We have a better cookie, so set it to the connection and try again
           */
          conn.setSessionId(sessionId);
          if (logger.isFinest()) {
            logger.finest(m_className, m_method, "GOT NEW COOKIE, RETRYING CALL, Got: " + msg);
          }
          /*
           * Set tryAgain to true so we run this code again
           */
          tryAgain = true;
        }
      } while (tryAgain); // loop ends if AUTOSUBMIT exception hasn't been thrown



        // resp is set here because the loop ends only after call.invoke returns without throwing.
        if (!resp.generatedFault()) 
        {
          Parameter sRet = resp.getReturnValue();
          return sRet.getValue();
        } else            
        {
          Fault fault = resp.getFault();
          String faultString = fault.getFaultString();

          /*
          * Check to see if the server sent our serialized fault...
          */
            Object obj = base64ObjectDeserializer(faultString);
            // A fault string that is not a framed Base64 object decodes to null and falls through
            // to a plain Exception carrying the fault text.
            if ( (obj != null) && (obj instanceof Throwable))
            {
              logger.severe(m_className, m_method, "Got Exception:" + obj.getClass().getName() + ",msg=" +obj.toString());              
              throw (Throwable)obj;
            }       
          logger.severe(m_className, m_method, "Fault=" + faultString);
          throw new Exception(faultString);
        }
      }
      catch (VWException vwe)
      {
            // Passed on unchanged so that VWExceptions, including a decoded server fault, are not
            // nested inside a second VWException.
            throw vwe;
        }
      catch (Throwable t)
        {
          // Any other failure reaches the caller wrapped in a VWException: a bad URL, an
          // interrupted sleep or a decoded non-VWException fault.
          throw new VWException(t);
        }
        finally
        {
            logger.exiting(m_className, m_method);
        }
  }

  /**
   * Writes FNOBJ_BEGIN, the object and FNOBJ_END into one object stream and returns the bytes as
   * Base64; any failure, such as a non-serializable object, leaves the result null.
   */
  public static String base64ObjectSerializer(Object obj)
  {
    String m_method = "base64ObjectSerializer"; 
    String res = null;
    ByteArrayOutputStream stream = new ByteArrayOutputStream();
    ObjectOutputStream p = null;
    try 
    {
      p = new ObjectOutputStream(stream);
      p.writeInt(FNOBJ_BEGIN);
      p.writeObject(obj);
      p.writeInt(FNOBJ_END);
      // The object stream buffers its output, so without this flush toByteArray could miss the
      // last bytes.
      p.flush();
      byte[] bytes = stream.toByteArray();
      res = Base64.encode(bytes);
    } 
    catch (Throwable e) 
    {
    } 
    finally
    {
      if (p != null) 
      {
        try 
        {
            p.close();
        } catch (Exception ex) 
        {
        }
      }
      if (stream != null) 
      {
        try 
        {
            stream.close();
        } catch (Exception ex) 
        {
        }
      }
    }
    return res;
  }

  /**
   * Reverses base64ObjectSerializer and returns null when a marker does not match or when decoding
   * fails before the object is read.
   */
  public static Object base64ObjectDeserializer(String src)
  {
    String m_method = "base64ObjectDeserializer";
    Object res = null;
    ByteArrayInputStream stream = null;
    ObjectInputStream p = null;
    try
    {
      byte[] bytes = Base64.decode(src);
      stream = new ByteArrayInputStream(bytes);
      p = new ObjectInputStream(stream);
      // Any Throwable subclass is admitted directly; every other check, such as a class held in an
      // exception field, goes to m_classFilter, which admits filenet packages, java.lang and
      // java.util and rejects the rest.
      p.setObjectInputFilter(info -> info.serialClass() != null && Throwable.class.isAssignableFrom(info.serialClass())
                                     ? ObjectInputFilter.Status.ALLOWED : m_classFilter.checkInput(info));
      int i = p.readInt();
      if ( i != FNOBJ_BEGIN)
        return null;
      res = p.readObject();
      i = p.readInt();
      if (i != FNOBJ_END)
        return null;
      return res;      
    }
    catch (Exception ex)
    {
      // If the exception comes after readObject, such as a missing trailing int, the object
      // already read is returned instead of null.
      return res;      
    }    
    finally
    {
      if (p != null) 
      {
        try 
        {
            p.close();
        } catch (Exception ex) 
        {
        }
      }
      if (stream != null) 
      {
        try 
        {
            stream.close();
        } catch (Exception ex) 
        {
        }
      }
    }
   }


}
