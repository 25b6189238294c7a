package filenet.vw.integrator.adaptors.webservices;

import filenet.vw.api.VWAttachment;
import filenet.vw.api.VWException;
import filenet.vw.api.VWSession;
import filenet.vw.base.StringUtils;
import filenet.vw.base.VWDebug;
import filenet.vw.base.VWString;
import filenet.vw.base.VWXMLWrapper;
import filenet.vw.base.XMLHelper;
import filenet.vw.base.logging.Logger;
import filenet.ws.api.WSBindingInOutBase;
import filenet.ws.api.WSBindingOperation;
import filenet.ws.api.WSDefinition;
import filenet.ws.api.WSMIMEPart;
import filenet.ws.api.WSMessage;
import filenet.ws.api.WSParam;
import filenet.ws.api.WSParamLeaf;
import filenet.ws.api.WSParamParent;
import filenet.ws.api.WSPart;
import filenet.ws.utils.WSLogger;
import filenet.ws.utils.WSSchemaValidator;
import filenet.ws.utils.WSSchemaValidatorResult;
import filenet.ws.utils.att.IWSAttLoader;
import filenet.ws.utils.att.IWSAttSession;

import java.net.InetAddress;
import java.net.URL;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.wsdl.Part;
import javax.wsdl.extensions.mime.MIMEContent;
import javax.wsdl.extensions.mime.MIMEPart;
import javax.xml.namespace.QName;

import org.apache.axis.encoding.Base64;
import org.apache.axis.types.HexBinary;
import org.w3c.dom.Node;

public class WSRequestOperation
{
   
static public String _get_FILE_DATE() { return "$Date:   09 Sep 2008 13:56:32  $";}
static public String _get_FILE_AUTHOR() { return "$Author:   devuser  $";}
static public String _get_FILE_REVISION() { return "$Revision:   1.43  $";}
    
  protected static final String m_className = "WSRequestOperation";
  
  protected int m_tIndex = 1;
  protected String m_op = null;
  protected WSLogger m_wsLogger = new WSLogger("WS-Request" );
  protected String m_outputMsg = "";
  protected String m_fault = "";
  protected IWSAttSession m_WSAttSession = null;
  protected VWSession m_PESession = null;
  protected static Logger logger = Logger.getLogger( "filenet.vw.ComponentIntegrator.WebServices" );

  protected String m_endPoint = null;	// This is what actually got resolved
  protected String m_portType = null;
  protected String m_listenerURL = null;
  protected String m_inputMsg = null;
  protected String m_inputMsgName = null;
  protected String m_outputMsgName = null;
  protected String m_endPointRef = null;
  
  protected VWAttachment m_wsFolder = null;
  
  protected boolean m_wsdlIsFromPE = false;

  protected int m_status = -1;
  
  // WSDL definition cache, keyed by endpoint, and the cached string form of each definition
  protected static Hashtable g_WSDLCache = new Hashtable();
  protected static Hashtable g_WSDLStringCache = new Hashtable();
  protected static long g_WSDLCache_TimeStamp = -1;	// Seed the time stamp
  protected long m_cacheTimeout = 0;	// 0 disables caching.
  
  protected int m_wsTimeout = 300000;
  protected String[] m_rpcOutMsgParts = null;
   
  protected String[] m_rpcOutAccessors = null;

  protected boolean m_validateMessages = true;
  
  WSDefinition m_wsDefinition = null;

  private static String g_ClientName = null;
  /**
   * Resolved once and kept for the process. The unsynchronized check can resolve it twice under
   * concurrency, which is harmless. On lookup failure it falls back to "localhost ".
   */
  protected static String getClientName() {
    if (g_ClientName == null) {
      // must be first time.
      try {
        g_ClientName = InetAddress.getLocalHost().getHostName() + "(" +
                       InetAddress.getLocalHost().getHostAddress() + ") ";
      } catch (Exception ex) {
        g_ClientName = "localhost ";
      }
    }
    return g_ClientName;
  }
  
  /**
   * traceFile is applied only when tracing is on; fileSize is always set.
   */
  public WSRequestOperation( VWSession PESession, IWSAttSession WSAttSession, int wsTimeout, 
		  					 boolean traceIt, String traceFile, long fileSize, long cacheTimeout,
		  					 boolean validateMessages, int tIndex )
  {
    m_tIndex = tIndex;
    m_WSAttSession = WSAttSession;
    m_PESession = PESession;
    m_wsTimeout = wsTimeout;
    m_cacheTimeout = cacheTimeout;
    m_wsLogger.setTraceToFile( traceIt );
    if ( traceFile != null && traceIt )
    {
      m_wsLogger.setFileName( traceFile );

    }
    m_wsLogger.setFileSize( fileSize );
    m_validateMessages = validateMessages;
  }

  private static void ClearWSDLCacheExceptOne( String wsdlEndPointInUse, WSDefinition wsDefInUse )
  {
    synchronized( g_WSDLCache )
    {
      Enumeration e = g_WSDLCache.keys();
      Object obj;
      while ( e.hasMoreElements() )
      {
        obj = g_WSDLCache.remove( e.nextElement() );
        // The definition still in use is skipped so that releaseReferences is not called on it.
        if ( obj != null && obj != wsDefInUse )
        {
          ( (WSDefinition)obj ).releaseReferences();
          obj = null;
        }
      }
      g_WSDLCache.clear();

      // Need to add back the one in use.
      if ( wsdlEndPointInUse != null && wsDefInUse != null )
        g_WSDLCache.put( wsdlEndPointInUse, wsDefInUse );
    }

    synchronized( g_WSDLStringCache )
    {
      Enumeration e = g_WSDLStringCache.keys();
      while ( e.hasMoreElements() )
      {
        g_WSDLStringCache.remove( e.nextElement() );
      }
      g_WSDLStringCache.clear();
    }
    if ( logger.isFinest() )
      logger.finest( "WSRequestOperation", "ClearWSDLCacheExceptOne", "Called." );
  }

  public static void ClearWSDLCache()
  {
    ClearWSDLCacheExceptOne( null, null );
  }

  protected String getWSDLDefinitionAsString( WSDefinition wsDef )
  {
    String s = null;
    // Only the lookup holds the lock; a miss is serialized outside it and is never stored back.
    synchronized( g_WSDLStringCache )
    {
      s = (String)g_WSDLStringCache.get( wsDef );
    }
    if ( s == null )
    {
      try
      {
        s = wsDef.writeToString();
      }
      catch( Throwable t )
      {}
    }
    return s;
  }

  protected WSDefinition getWSDLDefinition( String endPoint, String alternateEndpoint,
                                            long baseInterval, long timeout )
         throws Exception
  {
    final String m_method = "getWSDLDefinition(" + endPoint + ", " + alternateEndpoint + ", " + baseInterval
                            + ", " + timeout + ")"; 
    if ( alternateEndpoint != null && !alternateEndpoint.equals( endPoint ) )
    {
      WSDefinition definition = null;
      int retryCount = 0;
      long startTime = System.currentTimeMillis();
      long timeDiff = -1;
      Exception e = null;
      // The loop always runs at least once, even with a timeout of zero or less. It stops when
      // elapsed time reaches timeout, so the last attempt can finish well past it.
      do
      {
        if ( retryCount != 0 )
        {
          // Back off before retrying, at most one minute.
          try
          {
            // Back-off is baseInterval in whole seconds raised to the retry count, then in
            // milliseconds. With baseInterval 2000: retry 1 sleeps 2000 ms, retry 2 sleeps 4000,
            // retry 3 sleeps 8000. Integer division means a baseInterval under 1000 gives 0^n, so
            // no sleep at all.
            final long interval = (long)Math.pow( (baseInterval / 1000), retryCount ) * 1000;
            // Caps each sleep at 60000 ms so a large base or retry count can't stall the loop for
            // long.
            final long incr = interval > 60 * 1000 ? 60 * 1000 : interval;
            Thread.sleep( incr ); // takes milliseconds
          }
          catch( InterruptedException iex ) {} // Do nothing
          catch( java.lang.Exception ex )
          {
            VWDebug.logException( ex );
          }
        }
        try {
          if ( logger.isFinest() )
            logger.finest( "WSRequestOperation", m_method, "retryCount= " + retryCount );
          // This two-argument call tries both endpoints itself, so each retry covers the primary
          // and then the alternate.
          definition = getWSDLDefinition( endPoint, alternateEndpoint );
          if ( definition != null )
            return definition;
        } catch( Exception ex ) {
          e = ex;
        } 
        retryCount++;
        timeDiff = System.currentTimeMillis() - startTime;
      }
      while( timeDiff < timeout );
      // Rethrow the last failure rather than returning null.
      if ( definition == null && e != null )
        throw e;
      return definition;
    }
    else
      return getWSDLDefinition( endPoint, baseInterval, timeout );
  }

  protected WSDefinition getWSDLDefinition( String endPoint, long baseInterval,
                                            long timeout )
         throws Exception
  {
    final String m_method = "getWSDLDefinition(" + endPoint + ", " + baseInterval
                            + ", " + timeout + ")"; 
    WSDefinition definition = null;
    int retryCount = 0;
    long startTime = System.currentTimeMillis();
    long timeDiff = -1;
    Exception e = null;
    do
    {
      if ( retryCount != 0 )
      {
        // Back off before retrying, at most one minute.
        try
        {
          // Same back-off as the two-endpoint overload: (baseInterval/1000)^retryCount seconds,
          // capped at one minute; e.g. 3000 gives 3 s, 9 s, 27 s, then 60 s.
          final long interval = (long)Math.pow( (baseInterval / 1000), retryCount ) * 1000;
          final long incr = interval > 60 * 1000 ? 60 * 1000 : interval;
          Thread.sleep( incr ); // takes milliseconds
        }
        catch( InterruptedException iex ) {} // Do nothing
        catch( java.lang.Exception ex )
        {
          VWDebug.logException( ex );
        }
      }
      try {
        if ( logger.isFinest() )
          logger.finest( "WSRequestOperation", m_method, "retryCount = " + retryCount );
        definition = getWSDLDefinition( endPoint );
        if ( definition != null )
          return definition;
      } catch( Exception ex ) {
        e = ex;
      } 
      retryCount++;
      timeDiff = System.currentTimeMillis() - startTime;
    }
    while( timeDiff < timeout );
    // Rethrow the last failure rather than returning null.
    if ( definition == null && e != null )
      throw e;
    return definition;
  }
  
  protected WSDefinition getWSDLDefinition( String endPoint,
                                            String alternateEndpoint )
         throws Exception
  {
     final String m_method = "getWSDLDefinition(" + endPoint + "," + alternateEndpoint + ")";
     WSDefinition definition = null;
     // A null or identical alternate falls through to a single-endpoint fetch, which leaves
     // m_endPoint unchanged.
     if ( alternateEndpoint != null && !endPoint.equals( alternateEndpoint ) )
     {
       try
       {
         definition = getWSDLDefinition( endPoint );
         // m_endPoint records whichever endpoint actually produced the definition; it is set only
         // after a successful fetch.
         m_endPoint = endPoint;
       }
       catch ( Exception we )
       {
         try
         {
           if ( logger.isFinest() )
             logger.finest( "WSRequestOperation", m_method, 
                            "Let's try " + alternateEndpoint );
           definition = getWSDLDefinition( alternateEndpoint );
           m_endPoint = alternateEndpoint;
         }
         catch ( Exception we2 )
         {
           // Only the alternate's failure is rethrown; the primary endpoint's exception is
           // discarded.
           logger.throwing( "WSRequestOperation", m_method, we2 );
           throw we2;
         }
       }

       return definition;
     }
     else // no alternate endpoint
       return getWSDLDefinition( endPoint );
  }
  
  protected WSDefinition getWSDLDefinition( String endPoint ) throws Exception
  {
    final String m_method = "getWSDLDefinition:" + endPoint;
    
    // A definition already loaded by this instance is reused for every later endpoint, whatever
    // URL is passed.
    if ( m_wsDefinition != null )
      return m_wsDefinition;

    // A zero m_cacheTimeout turns off the static cache for this request.
    boolean cacheIt = ( m_cacheTimeout != 0L );
    WSDefinition definition = null;
    
    if ( cacheIt )
    {
      try
      {
        String wsURLPath = ( new URL( endPoint ) ).getPath();
        // For PE broker services,
        // we'll cache only the ones for workflows that have a compId at the end,
        // /Broker25/soap/P8BPMWSBroker25/105 for e.g.
        if ( ( wsURLPath.indexOf( "P8BPMWSBroker" ) != -1 ) )
        {
          // this is a PE Service, make sure it has a compId on the end
          m_wsdlIsFromPE = true;
          cacheIt = false;
          String [] items = StringUtils.split( wsURLPath, "/" );
          int nItems = items == null ? 0 : items.length;
          if ( nItems > 4 )
          {
            try
            {
              Integer.parseInt( items[ nItems-1 ] );
              // if we get here, it had the compId (we want to cache it)
              cacheIt = true;
            } catch ( java.lang.Exception ooops ) {}
          }
        }
      }
      // A malformed endpoint leaves cacheIt as it is.
      catch ( java.lang.Throwable t )
      {}
    }
    
    if ( cacheIt )
    {
      synchronized( g_WSDLCache )
      {
        definition = (WSDefinition)g_WSDLCache.get( endPoint );
      }
    }

    // Clear the cache, if necesary.
    // Need a timeout value 0 means it's off.
    if ( ( g_WSDLCache.size() != 0 || g_WSDLStringCache.size() != 0 )
         && m_cacheTimeout > 0 )
    {
      // Need to check the time stamp now, along with the timeout,
      // To determine if the cache needs to be cleared
      long curTime = new Date().getTime();
      // The time stamp is shared by every instance and reset on every call below. So entries
      // expire only after m_cacheTimeout ms with no lookups at all, not by their age.
      if ( m_cacheTimeout <= ( curTime - g_WSDLCache_TimeStamp ) )
      {
        // The definition just taken from the cache is put back so this request keeps a live,
        // unreleased copy; entries for other endpoints are released.
        ClearWSDLCacheExceptOne( endPoint, definition );
      }
    }
    g_WSDLCache_TimeStamp = new Date().getTime();

    // if we got here, we couldn't find it in the cache, create an entry
    if ( definition == null )
    {
      // Any exception from loading propagates to the retry loops in the callers.
      definition = WSDefinition.getWSDefinition( m_PESession, endPoint );
      if ( cacheIt )
      {
        synchronized( g_WSDLCache )
        {
          g_WSDLCache.put( endPoint, definition );
        }
        synchronized( g_WSDLStringCache )
        {
          // The string form is computed once at insert time, keyed by the definition object;
          // getWSDLDefinitionAsString falls back to writing it fresh on a miss.
          g_WSDLStringCache.put( definition, definition.writeToString() );
        }
      }
    }
    m_wsDefinition = definition;
    return definition;
  }

  // =====================================================================================
  // This function checks the xml input document for "expanded" attachments.
  // If they exist, they will be placed inline with the document.

  protected void checkInlineAttachments()
  {
    int beginIndex = 0;
    int begin = 0;
    // Fail quickly.
    String m_method = "checkInlineAttachments";
    // Markers are literal text in m_inputMsg. Each begin/end pair is replaced by the XML-escaped
    // contents of the named attachment.
    beginIndex = m_inputMsg.indexOf( "<$FN_BEGIN_EXPANDATT>", begin );
    if ( beginIndex == -1 ) // fail quickly
      return;
    
    if ( m_WSAttSession == null )
    {
      if ( logger.isFinest() )
        logger.finest( "WSRequestOperation", "checkInlineAttachments", 
                      "Skipped attachment functionality.  No CE Session was available.." );
      return;
    }
    
    StringBuffer buf = new StringBuffer();

    // Loop through for occurrances.    
    do
    {
      if ( beginIndex == -1 )// no more of these, lets get out
      {
        buf.append( m_inputMsg.substring( begin ) );
        break;
      }
        
      int endIndex = m_inputMsg.indexOf( "<$FN_END_EXPANDATT>", beginIndex );
      
      // there is no ending delimiter.
      if ( endIndex == -1 )
      {
        // An unterminated begin marker abandons the whole expansion, leaving m_inputMsg untouched,
        // including pairs already expanded into buf.
        return;
      }
      
      String attString = m_inputMsg.substring( beginIndex + "<$FN_BEGIN_EXPANDATT>".length(),
                                               endIndex );
      if ( logger.isFinest() )
        logger.finest( "WSRequestOperation", "checkInlineAttachments", 
                       "expanding att = " + attString );
      
      buf.append( m_inputMsg.substring( begin, beginIndex ) );
        // got the contents, now xml-ify the characters.
      try
      {
        IWSAttLoader ceDoc = m_WSAttSession.getLoader( attString );
        byte[] contents = ceDoc.getContents();
        // Decoded with the platform default charset. new String never yields null, so the else
        // branch below is not reached by an empty document.
        String ceDocContents = new String( contents );
        String s;
        
        if ( ceDocContents != null )
        {
          buf.append( XMLHelper.toXMLString( ceDocContents ) );
        }
        else
        {
          s = ( new VWString( "qws.WSOperations.GetAttContentsFailed", 
                              "Failed to retrieve contents for {0}" ) ).toString( attString );
          logger.warning( "WSRequestOperation", "checkInlineAttachments", s );
        }
      }
      catch ( Exception e )
      {
        String s = ( new VWString( "qws.WSOperations.GetAttContentsFailedWithException",
                      "Failed to retrieve contents for {0}, exception={1}" ) )
                     .toString( attString, e.getLocalizedMessage() );
        logger.warning( "WSRequestOperation", "checkInlineAttachments", s );
      }
      
      begin = endIndex + "<$FN_END_EXPANDATT>".length();
      beginIndex = m_inputMsg.indexOf( "<$FN_BEGIN_EXPANDATT>", begin );
    } while ( begin < m_inputMsg.length() );
    
    m_inputMsg = buf.toString();

  }

// =====================================================================================

  protected class MIMEHandler
  {
    protected WSMessage m_SOAPMsg = null;
    protected String m_className = "MIMEHandler";
    protected java.util.Hashtable mimeInfo = null;
        
    private static final String UNKNOWN = "_UNKNOWN_";
    //================================================================================
    // true when the binding has MIME parts
    public boolean hasMIME()
    {
      return( mimeInfo != null );
    }
        
    //================================================================================
    public IWSAttLoader[] getDocs()
    {
      if ( m_SOAPMsg == null )
        return null;
      
      String m_method = "getDocs";
      
      IWSAttLoader[] docs = null;

      docs = getAttachments();
      
      if ( docs != null && logger.isFinest() )
        logger.finest( m_className, "getDocs", "Got NDOCS=" + docs.length );
      
      return docs;
    }
    
    //================================================================================
    // ctor
    public MIMEHandler( WSMessage SOAPMsg, WSBindingOperation SOAPOp, boolean isInput )
    {
      if ( SOAPMsg == null )
        return;
      
      String m_method = "ctor";
        
      m_SOAPMsg = SOAPMsg;
        
      logger.entering( m_className, m_method );
      
      getMimeInfo( SOAPMsg, SOAPOp, isInput );
      
      logger.exiting( m_className, m_method );
    }

    //================================================================================
    protected QName getPartInWSMessage( WSMessage SOAPMsg, String partName )
    {
      if ( SOAPMsg == null || partName == null )
        return null;
      
      WSPart[] ps = SOAPMsg.getParts();
      int nParts = ( ps == null ?0 :ps.length );
      for ( int n=0; n<nParts; n++ )
      {
        Part p = ps[n].getPart();
        if ( partName.equals( p.getName() ) )
        {
          QName res = p.getElementName();
          if ( logger.isFinest() )
            logger.finest( m_className, "getPartInWSMessage", 
                          "part=" + partName + ", element=" + res.toString() );
          return res;
        }
      }
      return null;
    }
    
    //================================================================================
    protected void getMimeInfo( WSMessage SOAPMsg, WSBindingOperation SOAPOp, boolean isInput )
    {
      String m_method = "getMimeInfo";
      
      logger.entering( m_className, m_method );

      try
      {
        WSBindingInOutBase bind = null;
        if ( isInput )
          bind = SOAPOp.getBindingInput();
        else
          bind = SOAPOp.getBindingOutput();
        
        if ( bind != null )
        {
          WSMIMEPart[] mimeParts = bind.getMimeParts();
          if ( mimeParts != null && mimeParts.length > 0 )
          {
          // get the parts of the MIMEContent
            int nParts = mimeParts.length;
            // Keyed by the element QName of each part a MIMEContent refers to. A later content for
            // the same element replaces an earlier one.
            mimeInfo = new Hashtable( nParts );
            for ( int kk=0; kk<mimeParts.length; kk++ )
            {
              MIMEPart pImpl = mimeParts[kk].getMIMEPart();
              List l = pImpl.getExtensibilityElements();
              Iterator iter = l.iterator();
              while ( iter.hasNext() )
              {
                Object o = iter.next();
                if ( o instanceof MIMEContent )
                {
                  MIMEContent c = (MIMEContent) o;
                  QName elementName = getPartInWSMessage( SOAPMsg, c.getPart() );
                  // Parts not found in the message, or declared by type rather than element, are
                  // left out.
                  if ( elementName != null )
                    mimeInfo.put( elementName, c );
                } // if instanceof
              } // while (iter)
            } // for MIMEParts
          } //if parts count > 0
        } // binding != null
      } // try
      finally
      {
        logger.exiting( m_className, m_method );
      }
        
    } // void getMimeInfo()
      
    //================================================================================
    protected MIMEContent getMIMEContent( Node p )
    {
      // Walks up the DOM until an ancestor's namespace:localName matches a MIME-bound element.
      // Null at the document root or with no MIME info.
      if ( p == null || mimeInfo == null )
        return null;
      
      // make a qName of this node's namespaceURI:localName
      String ns = p.getNamespaceURI();
      String localName = p.getLocalName();
      
      // Nodes created without namespace support have no local name and end the search.
      if ( ns == null || localName == null )
        return null;
      
      QName qName = new QName( ns, localName );
      boolean hasMime = mimeInfo.containsKey( qName );
      
      // try the parent, because this node might not have it, maybe the parent does.
      if ( !hasMime )
        return getMIMEContent( p.getParentNode() );

      // if we got here, we've got it!
      MIMEContent res = (MIMEContent) mimeInfo.get( qName );

      if ( logger.isFinest() )
        logger.finest( m_className, "getMIMEContent", 
                      "Found node=" + p.getNodeName() + " ," +
                      "part=" + res.getPart() + ", ctype=" + res.getType() );
      return res;
    }                

    //================================================================================
    // Looks in the wsdl params for a hexBinary or base64Binary leaf.
    private String getBinaryType( WSParam p )
    {
      if ( p instanceof WSParamLeaf )	// This maps to a simple type.
      {
        // Any type name starting with "base64" counts as base64Binary.
        String typeName = p.getTypeName();
        if ( typeName.equals( "hexBinary" ) )
          return typeName;
        else if ( typeName.startsWith( "base64" ) )
          return "base64Binary";
        return UNKNOWN;
      }
      else if ( p instanceof WSParamParent ) // This maps to a parent.
      {
        WSParamParent pp = (WSParamParent)p;
        WSParam [] params = pp.getChildren();
        int nParams = (params==null?0:params.length);
        for ( int i=0; i<nParams; i++ )
        {
          // make the recursive call
          String res = getBinaryType( params[i] );
          // A parent takes the first binary type found depth-first among its children.
          if ( res.equals( "hexBinary" ) || res.equals( "base64Binary" ) )
            return res;
        }
      }
      return UNKNOWN;
    }
       
    //================================================================================
    // Finds the message param whose name equals the part name and returns its binary type.
    private String binaryType( WSMessage m, String  partName )
    {
      WSParam[] params = m.getParamList();
      int nParams = (params==null?0:params.length);
      for ( int i=0; i<nParams; i++ )
      {
        String pName = params[i].getName();
        if ( pName.equals( partName ) )
        {
          // Found the part, so get the binary type info.
          return getBinaryType( params[i] );
        }
      }
      return UNKNOWN;
    }
    
    //================================================================================
    private String getBinaryTypeForThisNode( Node n )
    {
      // Matches by local name only against top-level params, then retries on each ancestor; the
      // result is UNKNOWN if none match.
      String name = n.getLocalName();
      String bType = binaryType( m_SOAPMsg, name );
      
      if ( bType.equals( UNKNOWN ) )
      {
        // make the recursive call on the parent:
        Node p = n.getParentNode();
        if ( p != null )
          return getBinaryTypeForThisNode( p );
      }
      
      return bType;
    }

    //================================================================================
    // Expected format:
    //  <xhtmldoc>
    //    <something/>
    //    <p> <fnpo:MIMEATT href="filenet/esa/ndoc/{999D4993-A370-4807-BCFE-B8EB5209C9CA}"/> </p>
    //  </xhtmldoc>
    private void translateAttachmentFunction( StringBuffer buf, String s )
    {
      // Works on escaped text: the tag appears as &lt;fnpo:MIMEATT ... /&gt; inside the message
      // string.
      int cue = s.indexOf( "&lt;fnpo:MIMEATT" );
      if ( cue == -1 )
      {
        buf.append( s );
        return;
      }
      int endCue = s.indexOf( "/&gt;", cue );
      if ( endCue == -1 )
      {
        buf.append( s );
        return;
      }
      buf.append( s.substring( 0, cue ) );
      // 5 is the length of "/&gt;", so endCue points just past the tag.
      endCue += 5;
      try
      {
        String ss = s.substring( cue, endCue );
        int hrefStart = ss.indexOf( "href=&quot;" );
        // 11 is the length of "href=&quot;". If href is missing, indexOf gives -1 and the +11
        // points into the tag. The substring then throws, and the tag is dropped.
        hrefStart += 11;
        int hrefEnd = ss.indexOf( "&quot;", hrefStart );
        String attString = ss.substring( hrefStart, hrefEnd );
        VWAttachment vwAtt = new VWAttachment( attString );
        // Only type-3 attachments get their UTF-8 contents substituted for the tag; other types
        // are dropped from the text.
        if ( vwAtt.getType() == 3 )
        {
          IWSAttLoader doc = m_WSAttSession.getLoader( attString );
          try
          {
            byte[] docContents = doc.getContents();
            buf.append( new String( docContents, "UTF-8" ) );
          } catch ( Throwable t) 
          {
            t.printStackTrace();
          }
        }
      } catch ( Throwable t )
      {
        t.printStackTrace();
      }
      // Recurses on the rest of the string, one level per tag, so very many tags mean deep
      // recursion.
      translateAttachmentFunction( buf, s.substring( endCue ) );
    }
        
    //================================================================================
    // Finds the MIMEATT nodes in the input message.  Documents bound to a MIME part are
    // returned and referenced by cid; the others are encoded inline.
    protected IWSAttLoader[] getAttachments()
    {
      String m_method = "getAttachments";
      
      int nMIMEItems = 0;
      try
      {
        // A synthetic root lets a message with several top-level elements parse as one document
        // and declares xsd/xsi for it. The wrapper is stripped again below.
        String wrapperBegin = 
          "<QTESTXXX xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\">";
        String wrapperEnd = "</QTESTXXX>";
        StringBuffer buf1 = new StringBuffer();
        // translate any attachment functions to actual links to attachments,  this will make it consistent
        // with the current way the functions are translated, and we don't have to make changes in several places
        // to support this additional MIME type.
        translateAttachmentFunction( buf1, m_inputMsg );
        String myStr = buf1.toString();
        StringBuffer buf = new StringBuffer( wrapperBegin );
        buf.append( myStr );
        buf.append( wrapperEnd );
        myStr = buf.toString();
        VWXMLWrapper myStrDoc = new VWXMLWrapper( myStr );
        Vector mimeNodes = new Vector( 5 );
        VWXMLWrapper.getAllNodesNamedWithPartialNS( myStrDoc.getRootNode(),
                                                    "http://www.filenet.com/ns/fnpe/20",
                                                    "MIMEATT",
                                                    mimeNodes );
        nMIMEItems = mimeNodes.size();
        if ( nMIMEItems == 0 )
          return null;
        // don't get the contents here, because it might be multiple
        // references to the same object, so that we need to see them all before
        // calling getContents().
        Vector v = new Vector( nMIMEItems );
        for ( int i=0; i<nMIMEItems; i++ )
        {
          Node n = (Node) mimeNodes.get( i );
          // get the href
          Node p = n.getParentNode();
          if ( p != null )
          {
            // The MIMEATT node is removed before its href is read. Type mismatches and loader
            // failures leave it removed; a loader failure puts the raw href text in its place.
            p.removeChild( n );
            String attString = VWXMLWrapper.getNodeAttribute( n, "href" );
            IWSAttLoader doc = null;
            // check if this is POINTING to a content engine document.
            try
            {
              VWAttachment vwAtt = new VWAttachment( attString );
              if ( vwAtt.getType() != 3 )
              {
                continue;
              }
              
              doc = m_WSAttSession.getLoader( attString );
            }
            catch ( Throwable t )
            {
              // No document.  Store the string as the value of the node.                
              p.appendChild( myStrDoc.getDocument().createTextNode( attString ) );
              continue;
            }
            // if we got here, the content exists and is accessible.
            MIMEContent mc = getMIMEContent( p ); // look at the nodes and find a match
            // if mc is null, we're going to keep the contents inline
            if ( mc != null ){
              // set the href to cid:<id>
              myStrDoc.setNodeAttribute( p, "href", "cid:" + doc.getId() );
              if ( doc.getLabel() != null )
                myStrDoc.setNodeAttribute( p, "docTitle", doc.getLabel() );
              if ( doc.getFileName() != null)
                myStrDoc.setNodeAttribute( p, "docFileName", doc.getFileName() );
              doc.setMimeType( mc.getType() );
              v.add( doc );
            }
            else
            {
              // if mc is null, keep the contents inline:
              try
              {
                String encodedDocContents = null;
                byte[] docContents = doc.getContents();
                String bType = getBinaryTypeForThisNode( p );
                if ( logger.isFinest() )
                  logger.finest( m_className, "getAttachments",
                                 p.getLocalName() + ", bType=" + bType );
                if ( bType.equals( "hexBinary" ) )
                {
                  encodedDocContents = HexBinary.encode( docContents );
                  if ( logger.isFinest() )
                    logger.finest( m_className, "getAttachments", "hexBinary encoded the document!" );
                }
                else if ( bType.equals( "base64Binary" ) )
                {
                  encodedDocContents = Base64.encode( docContents );  
                  if ( logger.isFinest() )
                    logger.finest( m_className, "getAttachments", "base64 encoded the document!" );
                }
                else {
                  if ( logger.isFinest() )
                    logger.finest( m_className, "getAttachments", "Use the default encoding (UTF-8)." );
                  // Without a binary schema type, the bytes are decoded with the platform default
                  // charset.
                  encodedDocContents = new String( docContents );                  
                }
                
                // Store the string as the value of the node.                
                p.appendChild( myStrDoc.getDocument().createTextNode( encodedDocContents ) );
                
              }
              catch ( Throwable t )
              {
                logger.throwing( m_className, "getAttachments", t );
              }
            }
          }
        }
        // get the XML back for the the modifided document
        myStr = myStrDoc.toXML( myStrDoc.getRootNode() );
        
        // trim off the wrapper:
        int iii = myStr.indexOf( wrapperBegin );
        if ( iii < 0 )
          iii = 0;
        // Skips past the wrapper's start tag. If the serializer rewrote it, searching from 0 finds
        // the first '>' instead.
        int ii = myStr.indexOf( (int) '>', iii ) + 1;
        int jj = myStr.lastIndexOf( wrapperEnd );
        myStr = myStr.substring( ii, jj );
        m_inputMsg = myStr;
        if ( logger.isFinest() )
          logger.finest( m_className, "getAttachments", m_inputMsg );
        if ( v.size() <= 0 )
          return null;
        // Only MIME-bound documents are returned; inline ones are already in m_inputMsg.
        return (IWSAttLoader[]) v.toArray( new IWSAttLoader[0] );
      } catch ( Throwable t )
      {
        // Any failure returns null and leaves m_inputMsg as it was if it happened before the
        // reassignment.
        logger.throwing( m_className, "getAttachments", t );
      }
      finally
      {
        logger.exiting( m_className, "getAttachments" );
      }
      return null;
    }
    
  } // class MIMEHandler    
  
  // namespace URI -> prefix
  protected Hashtable m_namespaces = new Hashtable( 5 );

  protected void getNameSpaces( WSDefinition def )
  {
    String endQuote = "\"";
    String envelopePrefix = "e";
    
    // check if the soapenc value is set yet:
    String soapEncPrefix = def.getNamespacePrefix( "http://schemas.xmlsoap.org/soap/encoding/" );
    if ( soapEncPrefix == null )
    {
      // put our own value in this slot
      m_namespaces.put( "http://schemas.xmlsoap.org/soap/encoding/", "soapenc" );
    }
    
    if ( def != null )
    {
      String[] s = def.getNameSpaces();
      int nItems = (s==null?0:s.length);
      String xsd = null;
      String xsi = null;
      for ( int i=0; i<nItems; i++ )
      {
        // check for w3.org/Xml;
        String nsPrefix = def.getNamespacePrefix( s[i] );
        if ( nsPrefix == null || nsPrefix.trim().length() == 0 )
        {
          // If we got here, we aren't going to use this namespace
          continue;
        }
        
        // check if this prefix is 'e'.  If so, make it something else.
        if ( nsPrefix.equals( envelopePrefix ) )
          envelopePrefix = envelopePrefix + "e";
          
        // check if it's a weird XML-Schema-like one and we don't have
        // an xsd or an xsi already:
        // NOTE: we only expect 1 xsd to exist in the message, so the 2nd one overrides the 1st.
        if ( s[i].indexOf( "w3.org" ) != -1 &&
             s[i].indexOf( "XMLSchema" ) != -1 )
        {
          if ( s[i].indexOf( "XMLSchema-instance" ) != -1 )
          {
            xsi = s[i];
          } else {
            xsd = s[i];
          }
        }
        m_namespaces.put( s[i], nsPrefix );
      }
      
      // if there's no xsd or xsi, create these too.
      // NOTE: This assumes that there is only one version of this namespace present
      // throughout the wsdl, and that the last one is used in the sub-schemas.  If
      // there is more than one version present, xsd can't be chosen for the user
      // anyway.  Therefore, using the last one is as good a strategy as any.
      if ( xsd == null )
      {
        xsd = "http://www.w3.org/2001/XMLSchema";
        m_namespaces.put( xsd, "xsd" );
      }
      if ( xsi == null )
      {
        m_namespaces.put( (new StringBuffer( xsd ).append( "-instance" ) ).toString(), "xsi" );
      }
    }
    // our namespaces:
    m_namespaces.put("http://schemas.xmlsoap.org/soap/envelope/", envelopePrefix );
  }
  
  protected void validate( String msg ) throws VWException
  {
    String m_method = "validate";

    // Validate against the schema the type object in the msg.
    if ( m_wsDefinition != null && msg != null )
    {
      try
      {
        logger.entering( "WSRequestOperation", m_method );

        String[] schemas = m_wsDefinition.getSchemas();
        if ( schemas == null )
        {
          // A definition without schemas is treated as valid.
          return;
        }
        WSSchemaValidatorResult res = WSSchemaValidator.validate( m_wsDefinition.getSchemasTNS(), m_op,
                                            m_wsDefinition.getSchemas(), msg );
        if ( res.getValid() == false )
        {
          VWException vwe = new VWException( "qws.WSOperations.FailedValidateInputMsg",
                                             "{0}",
                                             res.toString() );
          System.out.println( "Ex="+vwe.getLocalizedMessage() );
          logger.throwing( "WSRequestOperation", m_method, vwe );
          throw vwe;
        }
      
      }
      catch ( VWException vwe ) 
      { throw vwe; }
      catch ( Throwable t )
      { throw new VWException( t ); }
      finally
      {
        logger.exiting( "WSRequestOperation", m_method );
      }
    }
  }
  
  /**
   * Same check as validate, but against the given definition and m_inputMsg. A null definition
   * throws, and it is wrapped in a VWException.
   */
  protected void validateMessage( WSDefinition definition ) throws VWException
  {
    String m_method = "validateMessage";
    
    try
    {
      logger.entering( "WSRequestOperation", m_method );

      String[] schemas = definition.getSchemas();
      if ( schemas == null )
      {
        return;
      }
      WSSchemaValidatorResult res = WSSchemaValidator.validate( definition.getSchemasTNS(), m_op,
                                          definition.getSchemas(), m_inputMsg );
      if ( res.getValid() == false )
      {
        VWException vwe = new VWException( "qws.WSOperations.FailedValidateInputMsg",
                                           "{0}",
                                           res.toString() );
        logger.throwing( "WSRequestOperation", m_method, vwe );
        throw vwe;
      }
    
    }
    catch ( VWException vwe ) 
    { throw vwe; }
    catch ( Throwable t )
    { throw new VWException( t ); }
    finally
    {
      logger.exiting( "WSRequestOperation", m_method );
    }
  }
}
