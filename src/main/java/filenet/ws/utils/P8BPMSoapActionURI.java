/*
 * Parses and builds the SOAPAction string that identifies a workflow work class operation: a
 * namespace prefix that selects the WSDL version, nine required fields separated by "!", then
 * optional extension tokens. The string constructor strips surrounding quotes and calls parse.
 * Parse finds the WSDL version, URL-decodes the text, splits it and fills the fields, throwing
 * VWException when no known prefix is found or fewer than nine fields exist. The no-argument
 * constructor plus the setters build a value from parts, and toStringEx writes it back out in the
 * same layout. Extension tokens are grouped under the reply, sync and rm markers; setSync stamps a
 * host, a time and a counter that all instances share under one lock.
 */
package filenet.ws.utils;

import filenet.vw.api.VWException;
import filenet.vw.base.StringUtils;
import filenet.vw.base.VWVersion;
import filenet.vw.base.logging.Level;
import filenet.vw.base.logging.Logger;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

/**
 * Represents the SOAP Action URI. Format is the P8BPM namespace prefix followed by
 * vwversion!workclassname!porttype!operation!work class map id!online map id!work class revision!library id!folder id
 * and optional extension items, each preceded by "!".
 * 
 * Extension items may include:
 * reply!<wobnum>!<regionnum>   set with setReply(); read with the getReply*() methods.
 * sync!<hostname>!<time>!<counter>   set with setSync().
 * rm!<wobnum>   set with setRM().
 */
public class P8BPMSoapActionURI
{
    // logging
    protected static Logger logger = Logger.getLogger("filenet.ws.utils.soapaction");
    protected static final String m_className = "P8PBMSoapActionURI";

    ///////////////////////////////////////////////////////////////////////////
    /// Private
    /**
     * Returns the WSDL version whose P8BPM namespace prefix is found in the string, or -1 if none.
     * 
     * @param str
     * @return int
     */
    private int getWSDLVersionFromString(String str)
    {
        // Null or empty input yields -1, which parse turns into an invalid-URI VWException.
        if (str == null || str.length() == 0)
            return -1;
        // Prefixes are tested in the order 0, 10, 20, 30 with indexOf, so a match may lie anywhere
        // in the string and the first version whose prefix occurs wins.
        if (str.indexOf(WSConstants.getWSConstants(0).P8BPM_NS_PREFIX) != -1) {
            return 0;
        }
        if (str.indexOf(WSConstants.getWSConstants(10).P8BPM_NS_PREFIX) != -1) {
            return 10;
        }
        if (str.indexOf(WSConstants.getWSConstants(20).P8BPM_NS_PREFIX) != -1) {
            return 20;
        }
        if (str.indexOf(WSConstants.getWSConstants(30).P8BPM_NS_PREFIX) != -1) {
            return 30;
        }
        return -1;
    }

    // number of required fields in the SOAP Action URI
    private static final int NREQUIRED = 9;  
    
    /**
     * Parse SOAP Action URI and update internal variables.
     * 
     * @throws VWException
     */
    private void parse() throws VWException
    {
        String m_method = "parse";
        if (logger.isFinest()) 
            logger.finest(m_className, m_method, m_soapActionURI);

        // get wsdl version first, then trim out namespace prefix.
        m_wsdlVersion = -1;
        // The version must be known before decoding, because the length of its prefix is used
        // below to cut the prefix off.
        m_wsdlVersion = getWSDLVersionFromString(m_soapActionURI);
        if (m_wsdlVersion == -1) {
            throw new VWException("filenet.ws.utils.P8BPMSoapAction.invalidSOAPActionURI", "Invalid SOAP Action URI.");
        }
        
        // decode complete URL at once
        m_soapActionURI = WSConstants.UTF8Decode(m_soapActionURI);

        // Drops as many leading characters as the matched prefix has, leaving the required fields
        // and any extension tokens.
        String s = m_soapActionURI.substring(WSConstants.getWSConstants(m_wsdlVersion).P8BPM_NS_PREFIX.length());
        String res[] = StringUtils.split(s, "!");
        int nExts;
        if (res != null) {
            if (logger.isLoggable(Level.FINEST) && logger.isFinest()) 
                logger.finest(m_className, m_method, "res=" + Logger.asString(res) );
            // Exactly nine tokens, such as V!WC!PT!op!-2!-1!1!0!0 after the prefix, fill every
            // field and leave nExts at 0; eight or fewer fall through to the exception at the end.
            if (res.length >= NREQUIRED) {
                // decode tokens
                String ss = WSConstants.UTF8Decode(res[0]);
                // A version string that VWVersion rejects is ignored, leaving vwVersion as it was
                // (null on a freshly parsed object), so toStringEx on such an object would throw.
                try {
                    vwVersion = new VWVersion(ss);
                } catch(Exception e) { ; }
                // Only the version, work class name, library id and folder id are decoded per
                // token; these are the same fields toStringEx encodes.
                m_workClassName = WSConstants.UTF8Decode(res[1]);
                m_portType = res[2];
                m_op = res[3];
                m_mapId = res[4];
                m_onlineId = res[5];
                m_workClassRevision = res[6];
                m_wsLibraryId = WSConstants.UTF8Decode(res[7]);
                m_wsFolderId = WSConstants.UTF8Decode(res[8]);
                // Extensions.
                nExts = res.length - NREQUIRED;
                // Tokens go to whichever list was chosen last: m_ext until a marker appears, then
                // that marker's list. For the tail x!reply!W2!3, m_ext gets x and m_reply gets W2
                // and 3.
                ArrayList list =  m_ext;
                if ( nExts > 0) {
                    for (int i = 0; i < nExts; i++) {
                    	if (res[NREQUIRED+i] != null) {
                    		if ( res[NREQUIRED + i].equals( REPLY)) {
                    			// A repeated marker replaces its list, so for reply!A!reply!B only
                    			// B remains.
                    			m_reply = new ArrayList();
                    			list = m_reply;
                    		} else if ( res[NREQUIRED + i].equals( SYNC)) {
                    			m_sync = new ArrayList();
                    			list = m_sync;
                    		} else if ( res[NREQUIRED + i].equals( RM)) {
                    			m_rm = new ArrayList();
                    			list = m_rm;
                    		} else {
                    			list.add( res[NREQUIRED + i]);
                    		}
                    	}
                    }
                }

                // A successful parse returns here; every other path reaches the throw below.
                return;
            }
        }
        throw new VWException("filenet.ws.utils.P8BPMSoapAction.invalidSOAPActionURI", "Invalid SOAP Action URI.");
    }

    /** 
     * Use this to construct P8PBMSoapActionURI using a string in a SOAP
     * HTTP header.
     * 
     * @throws VWException
     */
    public P8BPMSoapActionURI(String soapActionURI) throws VWException
    {
        // SOAPAction header values usually arrive quoted, so one quote is removed from each end if
        // present. A null argument throws NullPointerException here.
        if (soapActionURI.startsWith("\"")) {
            soapActionURI = soapActionURI.substring(1);
        }
        if (soapActionURI.endsWith("\"")) {
            soapActionURI = soapActionURI.substring(0, soapActionURI.length() - 1);
        }
        
        m_soapActionURI = soapActionURI;
        parse();
    }

    public VWVersion getVWVersion() { return vwVersion; }
    public String getWorkClassName() { return m_workClassName; }
    public String getPortType() { return m_portType; }
    public String getOperation() { return m_op; }
    public String getMapId() { return m_mapId; }
    public String getOnlineId() { return m_onlineId; }
    public String getWorkClassRevision() { return m_workClassRevision; }
    public String getWsLibraryId() { return m_wsLibraryId; }
    public String getWsFolderId() { return m_wsFolderId; }
    public int getWSDLVersion() { return m_wsdlVersion; }

    // This may not be the exact extensible fields in the URI.
    public String getExtensibleItemsAsString() 
    { 
        // Rebuilds the tail from the lists in the fixed order m_ext, reply, sync, rm, each token
        // led by "!", so input order is not kept: !rm!W1!reply!W2!3 comes back as
        // !reply!W2!3!rm!W1. A marker is written whenever its list exists, even if that list is
        // empty.
        StringBuffer buf = new StringBuffer();
        Iterator it = null;
        if (m_ext != null) {
            it = m_ext.iterator();
            while (it.hasNext()) {
                buf.append("!").append((String)it.next());
            }
        }
        if (m_reply != null) {
            it = m_reply.iterator();
            buf.append("!").append(REPLY);
            while (it.hasNext()) {
            	buf.append("!").append( (String) it.next());
            }
        }
        if (m_sync != null) {
        	it = m_sync.iterator();
        	buf.append("!").append(SYNC);
        	while (it.hasNext()) {
        		buf.append("!").append( (String) it.next());
        	}
        }
        if (m_rm != null) {
        	it = m_rm.iterator();
        	buf.append("!").append(RM);
        	while (it.hasNext()) {
        		buf.append("!").append( (String) it.next());
        	}
        }
        return buf.toString();
    }

    ///////////////////////////////////////////////////////////////////////////
    /// Public
    public P8BPMSoapActionURI() {}

    /**
     * If the VWVersion constructor throws, the assignment never happens and the current version
     * stays.
     */
    public void setVWVersion(String stringVersion) throws VWException {
        vwVersion = new VWVersion( stringVersion);
    }

    public void setVWVersion(VWVersion ver) throws VWException { vwVersion = ver; }
    public void setWorkClassName(String s) 
    {
        // Null is ignored, so the field keeps its "0" default or its earlier value; the other id
        // setters below follow the same rule.
        if (s == null)
            return;
        m_workClassName = s;
    }

    /**
     * Unlike the id setters, these accept null, and a null here makes toStringEx throw.
     */
    public void setPortType(String s) { m_portType = s; }
    public void setOperation(String s) { m_op = s; }
    public void setMapId(String s) 
    {
        if (s == null)
            return;
        m_mapId = s;
    }

    public void setOnlineId(String s) 
    {
        if (s == null)
            return;
        m_onlineId = s;
    }

    /**
     * Items added here come before any marker lists when the URI is written out.
     */
    public void addExtensibleItem(String s) 
    {
        if (s == null)
            return;
        m_ext.add(s);
    }
    
    public void setWorkClassRevision(String s) 
    {
        if (s == null)
            return;
        m_workClassRevision = s;
    }

    public void setWsLibraryId(String s) 
    {
        if (s == null)
            return;
        m_wsLibraryId = s;
    }

    /**
     * The version selects which namespace prefix toStringEx writes.
     */
    public void setWSDLVersion( int wsdlversion) { m_wsdlVersion = wsdlversion; }
    public void setWsFolderId(String s) 
    {
        if (s == null)
            return;
        m_wsFolderId = s;
    }
    
    /**
     * Stays null until it is set or parsed; toStringEx requires it.
     */
    private VWVersion vwVersion = null;
    private String m_soapActionURI;
    private String m_portType = null;
    private String m_op = null;
    /**
     * Fields that are never set are written as "0" by toStringEx.
     */
    private String m_workClassName = "0";
    private String m_mapId = "0";
    private String m_onlineId = "0";
    private String m_workClassRevision = "0";
    private String m_wsLibraryId = "0";
    private String m_wsFolderId = "0";
    private int m_wsdlVersion = WSConstants.getDefaultWSDLVersion();
    
    // marker of sync items
    private static final String SYNC = "sync";
    // marker of rm items
    private static final String RM = "rm";
    
    // marker of reply-to items
    private static final String REPLY = "reply";
    // extension items after the NREQUIRED fields that precede any marker
    private ArrayList m_ext = new ArrayList();
    // items following the reply, sync and rm markers
    private ArrayList m_reply = null;
    private ArrayList m_sync = null;
    private ArrayList m_rm = null;
    
    /**
     * Output in SOAP Action URI format.
     * @return String - the SOAP Action URI string
     * @throws VWException
     */
    public String toStringEx() throws VWException
    {
        // Version, port type and operation have no defaults, so all three must be set before
        // output.
        if (vwVersion == null || m_portType == null || m_op == null) {
            throw new VWException("filenet.ws.utils.P8BPMSoapAction.invalidSOAPActionURI", "Invalid SOAP Action URI.");
        }
        
        // URL-encode the items.
        StringBuffer m_desc = new StringBuffer();
        m_desc.append(WSConstants.getWSConstants(m_wsdlVersion).P8BPM_NS_PREFIX);
        m_desc.append(WSConstants.UTF8Encode(vwVersion.toString()));
        m_desc.append("!").append(WSConstants.UTF8Encode(m_workClassName));
        // Port type, operation, map id, online id and revision go out as they are; the remaining
        // fields are UTF-8 URL-encoded, matching the per-token decoding in parse.
        m_desc.append("!").append(m_portType); // not encoded
        m_desc.append("!").append(m_op); // not encoded
        m_desc.append("!").append(m_mapId);
        m_desc.append("!").append(m_onlineId);
        m_desc.append("!").append(m_workClassRevision); // not encoded
        m_desc.append("!").append(WSConstants.UTF8Encode(m_wsLibraryId));
        m_desc.append("!").append(WSConstants.UTF8Encode(m_wsFolderId));
        m_desc.append(getExtensibleItemsAsString());
        
        String s = m_desc.toString();
        if (logger.isFinest())
            logger.finest(m_className, "toStringEx", s);
        
    	return s;
    }
    
    /**
     * @return boolean.
     */
    public boolean isReply()
    {
    	// One item, the work object number, is enough to count as a reply.
    	return ( ( m_reply != null) && ( m_reply.size() >= 1));
    }
    
    
    /**
     * 
     * @return String wobnum.
     */
    public String getReplyWobNum()
    {
    	if ( !isReply())
    		return null;
    	return (String) m_reply.get( 0);
    }
    
    
    /**
     * 
     * @return int
     */
    public int getReplyRegionNumber()
    {
    	int regionNum = -1;
    	// Needs a second reply item that parses as an int, otherwise -1 is returned; for example
    	// reply!W2 alone or reply!W2!x both give -1.
    	if ( !isReply() || ( m_reply.size() < 2) )
    		return regionNum;
    	String s = (String) m_reply.get(1);
    	try {
    		regionNum = Integer.parseInt( s);
    	} catch (Exception e) {};
    	return regionNum;
    }
    
    
    /**
     * 
     * @param wobNum
     * @param regionNumber
     */
    public void setReply( String wobNum, int regionNumber)
    { 
    	// Earlier reply items are discarded, so the list holds exactly wobNum and the region
    	// number as text.
    	if ( m_reply == null)
    		m_reply = new ArrayList();
    	else
    		m_reply.clear();
    	m_reply.add( wobNum);
    	m_reply.add( Integer.toString( regionNumber));
    }
    
    
    /**
     * 
     * @return boolean
     */
    public boolean isSync()
    {
    	// Needs at least the host and the timestamp; the counter item is not checked.
    	return ( ( m_sync != null) && ( m_sync.size() >= 2));
    }
    
    
    /**
     * 
     * @return String
     */
    public String getSyncServerName()
    {
    	if ( !isSync() )
    		return null;
    	return (String) m_sync.get( 0);
    }   

    
    /**
     * 
     * @return long
     */
    public long getSyncTimestamp()
    {
    	if ( !isSync() )
    		return -1;
    	try {
    		// Item 1 is the millisecond time written by setSync; a non-numeric value gives -1.
    		return Long.parseLong( ( String) m_sync.get( 1));
    	} catch (Exception e) {}
    	return -1;
    }

    
    /**
     * 
     */
    public void setSync()
    {
    	// Replaces any earlier sync items with three: the host name, the current time in
    	// milliseconds since the epoch, and the counter.
    	if ( m_sync == null)
    		m_sync = new ArrayList();
    	else
    		m_sync.clear();
		try {
			m_sync.add( HOSTNAME); // hostname of server
		} catch (Exception e ) {
			m_sync.add( "localhost");
		}
		m_sync.add( Long.toString( (new Date()).getTime()));
		// counter is static, so the lock on the static syncObj keeps two instances stamping in the
		// same millisecond from getting the same value; the first stamp after class load is 2.
		synchronized( syncObj) {
			counter = counter + 1;
			m_sync.add( Long.toString( counter)); // make it unique in the same millisecond
		}
    }
    
    
    /**
     * 
     * @return boolean.
     */
    public boolean isRM()
    { 
    	return ( ( m_rm != null) && ( m_rm.size() >= 1));
    }
    
    
    /**
     * 
     * @return String
     */
    public String getRMWobNum()
    {
    	if ( !isRM())
    		return null;
    	return (String) m_rm.get( 0);
    }
    
    
    /**
     * 
     * @param wobNum  work order number.
     */
    public void setRM( String wobNum)
    { 
    	// Null removes the rm list entirely, so isRM becomes false and toStringEx writes no rm
    	// marker; any other value resets the list to that single wobNum.
    	if ( wobNum == null) {
    		if (m_rm != null) {
    			m_rm.clear();
    			m_rm = null;
    		}
    	}
    	else {
    		if ( m_rm == null)
    			m_rm = new ArrayList();
    		else 
    			m_rm.clear();
    		if ( wobNum != null)
    			m_rm.add( wobNum);
    	}
    }

    
    
    /** for testing */
    public static void main(String[] args)
    {
        try { 
            // Round trip: builds a URI with only the version, port type and operation set, prints
            // it and parses it back, then parses a fixed literal.
            String s = "~~1\tabc\t3\t5\t7\t0";
            
            VWVersion v = new VWVersion(s);
            P8BPMSoapActionURI test = new P8BPMSoapActionURI();
            test.setVWVersion(v);
            test.setPortType("myPortType");
            test.setOperation("myOperation");
            String s2 = test.toStringEx();
            System.out.println( "my soap action URI = " + s2);
            test = new P8BPMSoapActionURI(s2);
            test = new P8BPMSoapActionURI("http://www.filenet.com/process/p8-3x/2004/%257E%257E1%2509VWService0%253Apehost.example%253AFileNet%25091%2509169%25096%25091073458026000!ReceivePrototype!myPortTypePortType!myOp1!-2!-1!1!0!0");
        }
        catch (Exception e) { e.printStackTrace(); }
        
        System.out.println("The end.");
        System.exit(0);
    }

    public static String _get_FILE_DATE()     { return "$Date:   10 Sep 2008 10:04:28  $"; }
    public static String _get_FILE_AUTHOR()   { return "$Author:   jdoe  $"; }
    public static String _get_FILE_REVISION() { return "$Revision:   1.22  $"; }

    //
    // Used to build sync items.
    //
    private static String HOSTNAME = "localhost";
    static {
		// The host name is looked up once at class load; on failure the "localhost" default stays.
		try{
			HOSTNAME = InetAddress.getLocalHost().getHostName();
		} catch (Exception ex) { }
    }
    /**
     * Starts at 1 and is only raised in setSync.
     */
    private static long counter = 1;
    private static Object syncObj = new Object();
}
