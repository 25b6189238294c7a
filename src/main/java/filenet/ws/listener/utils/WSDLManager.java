package filenet.ws.listener.utils;

import filenet.vw.api.VWSession;
import filenet.vw.api.VWWorkflowDefinition;
import filenet.vw.base.PathUtils;
import filenet.vw.base.logging.Logger;
import filenet.ws.api.WSDefinition;
import filenet.ws.api.WSPort;
import filenet.ws.api.WSService;
import filenet.ws.utils.WSConstants;
import filenet.ws.utils.WSWorkflowWSDLGenerator;

import java.io.InputStream;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.wsdl.extensions.soap.SOAPAddress;

import org.apache.axis.utils.XMLUtils;
import org.w3c.dom.Document;

/**
 * Caches work class WSDL and workflow definitions, and their string representations.
 */
public class WSDLManager
{

    // logging
    protected static final Logger logger = Logger.getLogger("filenet.ws.listener.wsdl");
    protected static final String m_className = "WSDLManager";
    
    //
    // This class contains cached information about work class WSDL. To provide thread safety, synchronize the
    // caches and use ONLY hashtable (which is synchronized).
    //
    private static Hashtable gWSDLCache = new Hashtable();
    private static Hashtable gWFCache = new Hashtable();
    
    // two more cached wsdl items. These are string representations of the above.
    private static Hashtable gWSDLStringCache = new Hashtable();
    private static Hashtable gWFStringCache = new Hashtable();

    // if this is 0, then caches are dirty.
    private static long gCaches_TimeStamp = 0;  // in milliseconds (UTC)

    ///////////////////////////////////////////////////////////////////////////
    /// Private Section

    /**
     * 
     * @param workClassName  The work class name.
     * @param workSpaceId  The workspace-id of the work class.
     * @param wsListenerProperties  WS Listener properties that contains VW information.
     * @param wantWF  true if you want the workflow definition; false if you
     * want the WSDL.
     * @param vwSession  The VW Session to use; if null, then one is created.
     * @param def  The workflow definition; if null, then it's fetched.
     * @return  either a WSDefinition or a VWWorkflowDefinition.
     * @throws Throwable
     */
    private static Object internalGetWorkClassWSDLorWF(String workClassName, int workSpaceId, WSListenerProperties wsListenerProperties,
                                                       boolean wantWF, VWSession vwSession, VWWorkflowDefinition def, String cpName)
        throws Throwable
    {
        // Cache key joins the work class name and workspace id with "/", so the same class in two
        // workspaces is cached separately; genWorkClassWSDLorWF builds the same key for its log
        // label.
        String key = workClassName + "/" + Integer.toString(workSpaceId);
        String m_method = null;
        
        if (wantWF)
            m_method = "internalGetWorkClassWSDLor(WF):"+ key;
        else
            m_method = "internalGetWorkClass(WSDL)orWF:"+key;
        
        try {
            logger.entering(m_className, m_method);

            // Timeout is read in hours and defaults to 4; a missing or non-numeric property leaves
            // the default, and zero or a negative value turns expiry off.
            long m_cacheTimeout = 4;  // clear the work class WSDL cache every four hours
            try {
                m_cacheTimeout = Long.parseLong( wsListenerProperties.getProperty( "filenet.ws.listener.cache.timeout"));
            } catch (Exception ex ) {}
            // Worked example: 4 hours becomes 4 * 60 * 60 * 1000 = 14,400,000 ms.
            m_cacheTimeout = m_cacheTimeout * 60 * 60 * 1000;  // convert to milliseconds.
            
            // Expiry is only checked when the WF cache holds entries, so a WSDL-only cache (such
            // as the UDDI entry) is never aged out by this test.
            if (gWFCache.size() != 0 && m_cacheTimeout > 0) {
                long curTime = (new Date()).getTime();
                // Age is measured from the last call, not from when entries were added, because
                // the timestamp is reset below on every call; steady traffic keeps the caches
                // alive indefinitely.
                if (m_cacheTimeout <= curTime-gCaches_TimeStamp)
                    ClearCaches();  // cache is dirty.
            }
            // Reset happens on every call, hit or miss, and after the expiry check; moving it
            // before the check would make the age always near zero.
            gCaches_TimeStamp = (new Date()).getTime();  // reset cache timestamp

            // First check in the cache.
            Object wsdlInfo = null;
            
            if (wantWF) {
                synchronized(gWFCache) {
                    wsdlInfo = gWFCache.get( key);
                }
            } else {
                synchronized(gWSDLCache) {
                    wsdlInfo = gWSDLCache.get( key);
                }
            }

            // If it's not in the cache, then fetch/generate it.
            if (wsdlInfo == null) {
                // Fetch the workflow definition.
                if (logger.isFinest())
                    logger.finest(m_className, m_method, "get Workflow Definition");

                // Get the VWSession, if needed.
                if (vwSession == null) {
                    // A session is obtained only on a cache miss, so a hit never contacts the VW
                    // server.
                    vwSession = wsListenerProperties.getVWSession(cpName);
                }

                if (def == null) {
                    // Passing false as the third argument; a supplied definition skips this fetch,
                    // which genWorkClassWSDLorWF relies on when it already fetched one to resolve
                    // the workspace id.
                    def = vwSession.fetchWorkflowDefinition( workSpaceId, workClassName, false );
                }

                // Add the work class workflow definition to the WF Cache.
                synchronized (gWFCache) {
                    // The workflow definition is cached even when only WSDL was asked for, so a
                    // later WF request for the same key is a hit.
                    gWFCache.put( key, def );
                }

                if (wantWF) {
                    // cache already updated above.
                    wsdlInfo = def;
                } else {
                    // Generate the SOAP address associated with the work class.
                    String soapAddress = (wsListenerProperties.getProperty( "listener.base.url")
                                    + ((cpName != null && cpName.length() != 0) ? ("/wscp" + WSConstants.UTF8Encode(cpName)) : "")
                            + "/wc/" + WSConstants.UTF8Encode(workClassName));

                    // If the Work Class is not versionless then add the work space ID
                    // as an additional slug of the URL.
                    if (!def.getVersionAgnostic()) {
                        // Versionless work classes keep an address without the workspace id, so
                        // the URL stays stable across workspace changes.
                        soapAddress +=  ("/" + Integer.toString(workSpaceId));
                    }
                    if (logger.isFinest())
                        logger.finest(m_className, m_method, "soapAddress=" + soapAddress);

                    // Generate the Work Class WSDL information.
                    WSWorkflowWSDLGenerator wsdlGen = null;
                    try {
                        // The generator is released in the finally block whether or not generation
                        // succeeds; a failure leaves the WSDL cache untouched for this key.
                        wsdlGen = new WSWorkflowWSDLGenerator(vwSession, def, soapAddress);
                        // the wsdl
                        wsdlInfo = wsdlGen.getWSDefinition();
                        // update the cache
                        synchronized (gWSDLCache) {
                            gWSDLCache.put( key, wsdlInfo);
                        }
                    } finally {
                        if (wsdlGen != null) {
                            wsdlGen.releaseReferences();
                            wsdlGen = null;
                        }
                    }
                }
            }

            // May be null only if the fetch returns null; genWorkClassWSDLorWF turns that into an
            // exception.
            return wsdlInfo;

        } catch (Throwable t) {
            logger.throwing(m_className, m_method, t);
            throw t;
        } finally {
            logger.exiting(m_className, m_method);
        }
    }


    ///////////////////////////////////////////////////////////////////////////
    /// Public Section

    /**
     * @param workClassName     The work class name.
     * @param workSpaceId       The work class workspace ID, or -1 if the
     *                          workspace ID is unknown.
     * @param wsListenerProperties  The WS Listener properties for the 
     *                              listener war.
     * @param wantWF  true if you want the workflow definition; false if you
     * want the WSDL.
     * @return  either a WSDefinition or a VWWorkflowDefinition.
     * @throws Throwable
     */
    public static Object getWorkClassWSDLorWF(String workClassName, int workSpaceId, WSListenerProperties wsListenerProperties,
                                            boolean wantWF) throws Throwable
    {
        // Delegates with a null connection point name, so the SOAP address gets no "/wscp"
        // segment.
        return getWorkClassWSDLorWF( workClassName, workSpaceId, wsListenerProperties, wantWF, null);
    }

    
    /**
     * 
     * @param workClassName  The work class name.
     * @param workSpaceId  The workspace-id of the work class.
     * @param wsListenerProperties  WS Listener properties that contains VW information.
     * @param wantWF  true if you want the workflow definition; false if you
     * want the WSDL.
     * @return  either a WSDefinition or a VWWorkflowDefinition.
     * @throws Throwable
     */
    public static Object getWorkClassWSDLorWF(String workClassName, int workSpaceId, WSListenerProperties wsListenerProperties,
                                            boolean wantWF, String cpName) throws Throwable
    {
        VWSession vwSession = null;
        VWWorkflowDefinition def = null;
        // if workspace id is not given, get it from workflow name.
        if (workSpaceId == -1) {
            vwSession = wsListenerProperties.getVWSession(cpName);
            def = vwSession.fetchWorkflowDefinition( workSpaceId, workClassName, false );
            workSpaceId = def.getRuntimeId().getWorkSpaceId();
        }
        return internalGetWorkClassWSDLorWF( workClassName, workSpaceId, wsListenerProperties, wantWF, vwSession, def, cpName);
    }
    
    /**
     * 
     * @param workClassName
     * @param workSpaceId
     * @param wsListenerProperties
     * @param wantWF
     * @param cpName
     * @param vwSession
     * @return  String rep xml of work class(WF) or wsdl.
     * @throws Throwable
     */
    public static String genWorkClassWSDLorWF(String workClassName, int workSpaceId, WSListenerProperties wsListenerProperties,
            boolean wantWF, String cpName, VWSession vwSession
        )
            throws Throwable
    {
        // Key is built before the workspace id may be resolved, so with -1 the log label shows
        // "/-1".
        String key = workClassName + "/" + Integer.toString(workSpaceId);
        String m_method = null;
        
        if (wantWF)
            m_method = "genWorkClassWSDLor(WF):"+ key;
        else
            m_method = "genWorkClass(WSDL)orWF:"+key;
        
        try {
            logger.entering(m_className, m_method);

            Object obj = null;
            VWWorkflowDefinition def = null;
            
            // if workspace id is not given, get it from workflow name.
            if (workSpaceId == -1) {
                if (vwSession == null) {
                    // A session is created only when the workspace id must be looked up; otherwise
                    // it is left for the internal method to create on a miss.
                    vwSession = wsListenerProperties.getVWSession(cpName);
                }
                
                // Fetched with -1 as the workspace id; the returned definition supplies the real
                // id and is handed on so it is not fetched twice.
                def = vwSession.fetchWorkflowDefinition( workSpaceId, workClassName, false );
                workSpaceId = def.getRuntimeId().getWorkSpaceId();
            }
            
            obj = internalGetWorkClassWSDLorWF( workClassName, workSpaceId, wsListenerProperties, wantWF, vwSession, def, cpName);
            if (obj == null)
                throw new Exception("Unavailable information.");
            
            String res = null;
            // try to get from cached string reps
            if (wantWF) {
                // String caches are keyed by the cached object itself, not by the name key, so a
                // rebuilt object after ClearCaches gets a fresh string.
                res = (String)gWFStringCache.get(obj);
                if (res == null) {
                    // not in cache, save it
                    VWWorkflowDefinition wfObj = (VWWorkflowDefinition)obj;
                    StringBuffer buf = new StringBuffer();
                    wfObj.toXML(buf);
                    res = buf.toString();
                    // The check and put are not synchronized together; two threads may both build
                    // the same string, and the later put wins with an equal value.
                    gWFStringCache.put(obj, res);
                }
            }
            else {
                res = (String)gWSDLStringCache.get(obj);
                if (res == null) {
                    // not in cache, get wsdl and update the cache
                    WSDefinition wsdlObj = (WSDefinition)obj;
                    res = wsdlObj.writeToString();
                    gWSDLStringCache.put(obj, res);
                }
            }
            
            return res;
        }
        catch (Throwable t) {
            logger.throwing(m_className, m_method, t);
            throw t;            
        }
        finally {
            logger.exiting(m_className, m_method);
        }
    }
    
    
    /**
     * Generates the UDDIv2 WSDL. Helper method for WSServlet.
     * 
     * @param soapAddressURL
     * @return String that represents WSDL for uddi v2.
     * @throws Throwable
     */
    public static String genUddiV2WSDL(String soapAddressURL) throws Throwable
    {
        // Only one UDDI v2 WSDL is cached, so the SOAP address given on the first successful load
        // stays in effect; later callers with another URL get the cached address until the caches
        // are cleared.
        String m_method = "genUddiV2WSDL:"+soapAddressURL;

        try {
            logger.entering(m_className, m_method);

            WSDefinition def = null;
            String res = null;
            Object wsdlInfo = null;
            
            // first find it in cache
            String key = "filenet/ws/listener/utils/inquire_v2.wsdl";
            // This entry shares the work class WSDL cache, so ClearCaches also drops it and it is
            // reloaded from the class path on the next call.
            wsdlInfo = (WSDefinition)gWSDLCache.get( key);
            if (wsdlInfo != null && wsdlInfo instanceof WSDefinition) {
                def = (WSDefinition) wsdlInfo;
            }
            else {
                def = getWSDL(key);
                if (def != null) {
                    // find the SoapAddress and update it.
                    WSService service = def.getService("InquireService");
                    WSPort port = null;
                    if (service != null) {
                        port = service.getPort("Inquire");
                        if (port != null) {
                            SOAPAddress soapAddress = port.getSoapAddress();
                            // Assumes the port has a SOAP address element; the service and port
                            // are checked for null but this address is not.
                            soapAddress.setLocationURI(soapAddressURL);
                        }
                    }
                    // update cache.
                    gWSDLCache.put(key, def);
                }
                else {
                    if (logger.isFinest())
                        logger.finest(m_className, m_method, "Failed to load uddi wsdl - " + key);
                }
            }

            // turn the wsdlDef into string.
            if (def != null) {
                // Returns null when the resource could not be loaded.
                res = def.writeToString();
            }

            return res;
            
        } catch (Throwable t) {
            logger.throwing(m_className, m_method, t);
            throw t;
        } finally {
            logger.exiting(m_className, m_method);
        }
    }
    

    /**
     * Get a WSDLDefinition given a WSDL resource name.
     * @param wsdlString
     * @return wsdl definition.
     * @throws Throwable
     */
    private static WSDefinition getWSDL(String wsdlString) throws Throwable
    {
        String m_method = "getWSDL:"+wsdlString;
        logger.entering(m_className, m_method);

        InputStream inStream = null;
        WSDefinition wsdlDef = null;
        
        try {
            // Get the doc object
            new PathUtils();
            // Resource is looked up through this class's class loader, so the path is relative to
            // the class path root.
            inStream = new WSDLManager().getClass().getClassLoader().getResourceAsStream(wsdlString);
            
            // available() of zero is treated as an empty resource and yields a null definition; a
            // missing resource gives a null stream and fails here.
            int size = inStream.available();
            if (size > 0) {
                // get the document
                Document wsdlDoc = XMLUtils.newDocument(inStream);

                // build the wsdl definition object, making caching the whole thing easier.
                wsdlDef = new WSDefinition(wsdlDoc);
            }
        }
        finally {
            if (inStream != null) {
                try { inStream.close();}  catch (Exception ignore) {}
            }
            logger.exiting(m_className, m_method);
        }

        return wsdlDef;
    }
    

    /** clear all four caches. */
    public static void ClearCaches()
    {
        String m_method = "ClearCaches";
        
        synchronized(gWSDLCache) {
            Enumeration e = gWSDLCache.keys();
            Object obj = null;
            while (e.hasMoreElements()) {
                // Entries are removed while iterating the keys enumeration; Hashtable enumerations
                // do not fail fast, and the clear() below removes anything left over.
                obj = gWSDLCache.remove( e.nextElement());
                if (obj != null) {
                    // Only WSDefinition entries hold references that need releasing.
                    if (obj instanceof WSDefinition) {
                        ((WSDefinition)obj).releaseReferences();
                        obj = null;
                    }
                    else
                        obj = null;
                }
            }
            // clear the cache.
            gWSDLCache.clear();
            if (logger.isFinest())
                logger.finest(m_className, "ClearCaches", "cleared WSDL Cache.");
        }

        synchronized(gWSDLStringCache) {
            Enumeration e = gWSDLStringCache.keys();
            while (e.hasMoreElements()) {
                gWSDLStringCache.remove( e.nextElement());
            }
            // clear the cache.
            gWSDLStringCache.clear();
            if (logger.isFinest())
                logger.finest(m_className, "ClearCaches", "cleared WSDL String Cache.");
        }

        synchronized(gWFCache) {
            Enumeration e = gWFCache.keys();
            while (e.hasMoreElements()) {
                gWFCache.remove( e.nextElement());
            }
            // clear the cache.
            gWFCache.clear();
            if (logger.isFinest())
                logger.finest(m_className, "ClearCaches", "clear WF Cache.");
        }
        
        synchronized(gWFStringCache) {
            Enumeration e = gWFStringCache.keys();
            while (e.hasMoreElements()) {
                gWFStringCache.remove( e.nextElement());
            }
            // clear the cache.
            gWFStringCache.clear();
            if (logger.isFinest())
                logger.finest(m_className, "ClearCaches", "cleared WF String Cache.");
        }
    }
}
