/*
 * Sends SOAP RPC calls to a server URL and returns the decoded result, reusing one HTTP transport
 * per server, credentials and session. invoke builds a Call from the given parameters, takes a
 * cached connection from getVWSOAPHttpConnection, and retries while a SOAPException message
 * contains "AUTOSUBMIT", refreshing the session cookie between attempts. A SOAP fault becomes an
 * exception: an Exception deserialized from the fault string is rethrown, otherwise the fault text
 * is unescaped by filterAmpCode. Failures reach the caller as VWException, and a call named
 * "cleanup" drops the cached connections for that server and session.
 */
package filenet.sim.appserver;

import filenet.pe.sso.CookieManager;
import filenet.vw.api.VWException;
import filenet.vw.base.logging.Logger;
import filenet.vw.soap.transport.VWSOAPHTTPConnection;
import filenet.vw.soap.util.VWSOAPUtils;

import java.net.URL;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.soap.Fault;
import org.apache.soap.SOAPException;
import org.apache.soap.encoding.SOAPMappingRegistry;
import org.apache.soap.rpc.Call;
import org.apache.soap.rpc.Parameter;
import org.apache.soap.rpc.Response;

/**
 * Common Utility Class.
 *
 */

public class VWSIMSOAPUtils
{

/** class member logger.*/
	private static Logger logger = null;

/** class member: m_className.*/
    private static final String m_className = "VWSIMSOAPUtils";

    // a connection per server, credentials and session; the cleanup call, made from a
    // finalizer, ends the session and lets its connections go
    private static ConcurrentHashMap m_HttpConnections = new ConcurrentHashMap ();

	static { logger = Logger.getLogger("filenet.sim.appserver"); }

	private static VWSOAPHTTPConnection getVWSOAPHttpConnection(String serverURL,String creds,String sessionId)
	{
		// The key joins the three values with underscores; a null credential or session appears as
		// the text "null" in the key.
		String key = serverURL +"_"+creds+"_"+sessionId;

		VWSOAPHTTPConnection c = (VWSOAPHTTPConnection)m_HttpConnections.get(key);

		if (c == null)
		{
			c = new VWSOAPHTTPConnection(creds,sessionId);
			m_HttpConnections.put(key,c);
			if (logger.isFinest()) logger.finest(m_className,"getVWSOAPHttpConnection", "creating a new one.");
		}
		else
		{
			if (logger.isFinest()) logger.finest(m_className,"getVWSOAPHttpConnection", "reuse");
		}
		return c;
	}

    /**
     * The three arrays are read by the same index up to paramNames.length, so when paramNames is
     * non-null the value and class arrays must be at least that long.
     */
    public static Object invoke(String serverURL,
    							String methodName,
    							String[] paramNames,
    							Object[] paramValues,
    							Class[] paramClasses,
                                String creds,
                                String sessionId) throws VWException
    {
       String m_method="invoke:"+methodName+", serverURL="+serverURL;
       // Built from the session passed in, before any retry replaces sessionId, so the cleanup in
       // the finally block matches keys made with the original session.
       String sessionKey = "_" + sessionId;

		try
		{
			logger.entering(m_className,m_method);

			SOAPMappingRegistry smr = new SOAPMappingRegistry();

			Call call = new Call();
			Object sRet;
			call.setSOAPMappingRegistry(smr);
			call.setTargetObjectURI("urn:filenet-sim-appserver");
			call.setEncodingStyleURI("http://schemas.xmlsoap.org/soap/encoding/");

			VWSOAPHTTPConnection conn = getVWSOAPHttpConnection(serverURL,creds,sessionId);
			call.setSOAPTransport(conn);

			Response resp = null;

			call.setMethodName(methodName);

			if (paramNames != null)
			{
    			int paramCount = paramNames.length;
				Vector params = new Vector(paramCount);
    			for (int i = 0; i < paramCount; i++)
    			{
    				params.addElement(new Parameter(paramNames[i],
    												paramClasses[i],
    												paramValues[i],
    												null));
    			}
				call.setParams(params);
			}
			else
				call.setParams(null);

			URL sURL = new URL(serverURL);
			boolean tryAgain = false;
			// Allows four attempts in all: the fourth failure raises nRetries to 4, which is above
			// 3 and throws.
			int nRetries = 0;
			while (true)
			{
				tryAgain = false;
				try
				{
					resp = call.invoke(sURL,"");
				}
				catch (SOAPException ex)
				{
					String msg = ex.getMessage();
					// Any SOAPException whose message lacks "AUTOSUBMIT" fails at once without
					// retrying.
					if (msg.indexOf("AUTOSUBMIT") == -1)
					{
						throw new VWException(ex);
					}

					if (++nRetries > 3)
					{
						throw new VWException(ex);
					}
					Thread.sleep(100L);
					// The new session id is set on the cached connection itself, which stays
					// stored under the key built from the old session id.
					sessionId = CookieManager.checkSMCookies(sessionId,sURL,null);
					conn.setSessionId(sessionId);
					logger.info(m_className, m_method, "GOT NEW COOKIE, RETRYING CALL, Got: " + msg);
					// retry if there was "AUTOSUBMIT"
					// and cookie was set...
					tryAgain = true;
				}

				if (tryAgain==false)
					break;

			} // while (true)


			// resp is set here, because the loop only breaks after call.invoke returned without
			// throwing.
			if (!resp.generatedFault())
			{
				Parameter sReturn = resp.getReturnValue();

				if (sReturn == null)
				{
					return null;
				}
				sRet = sReturn.getValue();
				return sRet;
				// end resp.generatedFault() == false.
			}
			else	// generatedFault
			{
				Fault fault = resp.getFault();
				logger.severe(m_className,m_method,"FAULT="+fault.toString());

				String faultString = fault.getFaultString();
				// If the fault string deserializes to an Exception, that exception is rethrown and
				// then wrapped into a VWException by the Throwable handler.
				Object obj = VWSOAPUtils.base64ObjectDeserializer(faultString);

				if ((obj!= null) && (obj instanceof Exception))
				{
					logger.info(m_className,m_method,"Got Exception:"+obj.getClass().getName()+",msg="+obj.toString());
					throw (Exception)obj;
				}

			    if ( faultString!= null )
			    {
			    	logger.info(m_className,m_method,"Normal Exception..");
			    	// The second pass turns double-escaped text into plain characters, for example
			    	// "&amp;lt;" becomes "&lt;" and then "<".
			    	String newFaultString = filterAmpCode(faultString);
					faultString = filterAmpCode(newFaultString);
                }
			    throw new Exception(faultString);
			}
		}
        catch (VWException vwe)
        {
            // A VWException passes through unchanged; every other Throwable, including exceptions
            // rebuilt from faults, is wrapped.
            throw vwe;
        }
        catch (Throwable t)
        {
            throw new VWException(t);
        }
        finally
        {
            // Because this runs in finally, a "cleanup" call removes every connection for this
            // server and session, whatever the credentials, even when the call itself failed.
            if ("cleanup".equals(methodName))
                m_HttpConnections.keySet().removeIf(k -> ((String) k).startsWith(serverURL + "_") && ((String) k).endsWith(sessionKey));
            logger.exiting(m_className,m_method);
        }
    }

    /* Method: filterAmpCode
     *
	 * Replaces the entities &amp;, &lt;, &gt;, &quot; and &apos; in strIn
     * by their characters; other &xxx; codes are dropped.
     * It is applied twice, so that "&amp;apos;" becomes "'".
     */
    private static String filterAmpCode(String strIn)
    {
        String strOut = "";

        for (int i = 0; i < strIn.length(); i++)
        {
        	if (strIn.charAt(i) == '&')
            {
                // temp is the index just past the next ';', or 0 when none follows, in which case
                // the '&' is copied as is.
                int temp = (strIn.indexOf(';',i) + 1);
                if (temp > 0)
                {
                	String strCode = strIn.substring(i,temp);
                    if (strCode.compareToIgnoreCase("&amp;")==0)
                    	strOut +="&";
                    if (strCode.compareToIgnoreCase("&lt;")==0)
                    	strOut +="<";
                    if (strCode.compareToIgnoreCase("&gt;")==0)
                    	strOut +=">";
                    if (strCode.compareToIgnoreCase("&quot;")==0)
                    	strOut +="\"";
                    if (strCode.compareToIgnoreCase("&apos;")==0)
                    	strOut +="\'";
                    // Skips past the ';', so an unknown code vanishes: "x&lt;y&foo;z" gives
                    // "x<yz".
                    i=temp-1;
                }
                else
                	strOut +=strIn.charAt(i);
            }
            else
            	strOut +=strIn.charAt(i);
        }
        return strOut;
    }
}
