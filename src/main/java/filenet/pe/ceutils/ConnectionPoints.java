/*
 * Lists, looks up, creates, updates and deletes process-engine connection points and their
 * isolated regions in a content-engine domain, and offers a command-line driver for the same. Each
 * public static entry point builds a fresh instance, sets one mode through the protected setters
 * and calls runEx, which runs run under the caller's JAAS subject. run connects to the CE URI,
 * fetches the domain and dispatches. With no connection point to write and no name to delete it
 * reads, returning names or ConnectionPoint objects. Otherwise it adds or updates when a
 * connection point is set, and deletes by name if not.
 */
package filenet.pe.ceutils;

import com.filenet.api.admin.IsolatedRegion;
import com.filenet.api.admin.PEConnectionPoint;
import com.filenet.api.collection.IsolatedRegionSet;
import com.filenet.api.collection.PEConnectionPointSet;
import com.filenet.api.constants.RefreshMode;
import com.filenet.api.core.Connection;
import com.filenet.api.core.Domain;
import com.filenet.api.core.Factory;
import com.filenet.api.property.PropertyFilter;
import com.filenet.api.util.Encryption;
import com.filenet.api.util.Id;
import com.filenet.api.util.UserContext;
import com.filenet.apiimpl.collection.AbstractEngineSet;
import com.filenet.apiimpl.util.J2EEUtil;

import filenet.pe.peorb.client.JAASContext;
import filenet.vw.api.VWException;
import filenet.vw.base.VWAuthItem;
import filenet.vw.base.VWConvertTwo;
import filenet.vw.base.VWString;
import filenet.vw.base.logging.Logger;
import filenet.vw.server.Configuration;
import filenet.vw.server.VWBootstrapURL;
import filenet.vw.server.VWCORBANameURL;
import filenet.vw.server.VWRMIRouterURL;
import filenet.vw.toolkit.utils.VWCommandLineArgs;

import java.net.MalformedURLException;
import java.net.URI;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.security.PrivilegedExceptionAction;
import java.util.Iterator;
import java.util.Vector;

import javax.security.auth.Subject;

/** connection points for p8 P8CE
 *
 * */
public class ConnectionPoints implements PrivilegedExceptionAction{
	
	static final String m_className = "ConnectionPoints";
	/**
	 * Shared by all instances and by the static helpers for finest-level tracing and severe
	 * errors.
	 */
	protected static Logger logger = Logger.getLogger( "filenet.pe.ceutils" );
	
	private static final long serialVersionUID = 464L;

	public static String _get_FILE_DATE(){ return "$Date:   13 Oct 2008 16:28:30  $";}
	public static String _get_FILE_AUTHOR(){ return "$Author:   pwriter  $";}
	public static String _get_FILE_REVISION(){ return "$Revision:   1.30  $";}

	
	/**
	 * CE URI and credentials; the constructor fills any that are null from system properties or
	 * the stored configuration.
	 */
	private String m_ceURI = null;
	private String m_username = null;
	private String m_password = null;
	
	/**
	 * Supplies the Subject that runEx runs under, so it must be set before runEx.
	 */
	protected JAASContext m_myJAASContext = null;
	
	/**
	 * Fetched in run and then read by every jaas* helper.
	 */
	private Domain m_localDomain = null;
	/**
	 * Property filter that loads only IdentityToken, so the region refresh in
	 * jaasGetConnectionPoints skips its other properties.
	 */
	private static PropertyFilter IT_PF;	
	static {
			IT_PF = new PropertyFilter();
			IT_PF.addIncludeProperty ( 0, null, null, "IdentityToken" );
	}
	/**
	 * Search state: either setter turns on m_searchMode. A set name is tested first, so a CORBA
	 * URL is used only when no name is set.
	 */
	private String m_searchName = null;
	private VWCORBANameURL m_searchCorbaURL = null;
	private boolean m_searchMode = false;
	private boolean nameOnly  = false;
	/**
	 * Held as a char array because Encryption.encrypt takes it in that form; it stays null when no
	 * region password was given.
	 */
	private char[] m_regionPW = null;
	private void setIsolatedRegionPW ( String pw ) {
		if ( pw != null ) m_regionPW = pw.toCharArray( );
	}
	
	/**
	 * Reads a system property inside a privileged block.
	 */
	private static final String getPrivilegedSystemProperty( final String propName)
	{
		final String fpropName = propName;
		// Runs with this class's privileges, so callers that have no property permission under a
		// security manager can still read the value.
		return (String)AccessController.doPrivileged( new PrivilegedAction() {
			public Object run(){ 
				return System.getProperty(fpropName); 
			}
        });
    }	
	
	private void getDefaultCEURI() throws VWException {
		String m_method ="getDefaultCEURI";
		// The system property takes precedence, and Configuration is asked only when it is not
		// set.
		m_ceURI = getPrivilegedSystemProperty("filenet.pe.bootstrap.ceuri");		
		if (m_ceURI == null) {
			m_ceURI = Configuration.GetCEURI(null,null);
		}
		if (m_ceURI == null) {
			VWException vwe = new VWException("pe.ceutils.ConnectionPoints.NoBootstrapCEURI", "Failed to retrieve a boottrap CEURI" );
			logger.throwing(m_className,  m_method, vwe);
			throw vwe;
		}
		if ( logger.isFinest() ) logger.finest(m_className,  m_method, m_ceURI );

	}
	
	/**
	 * Decodes the stored default credentials; failures are ignored.
	 */
	private void getDefaultUserNamePassword() {
		String m_method ="getDefaultUserNamePassword";
		try {
			// The "eProcessFlags" configuration property holds an encoded name and password,
			// decoded with the inner converter and mask 0.
			String token = Configuration.GetProperty(null, null, "eProcessFlags");			
			VWCMConvertTwo converter = new VWCMConvertTwo(0);
			VWAuthItem item = converter.getDString(token);	
			if ( item != null) {
				m_username = item.getName();
				m_password = item.getPassword();
				
				// A missing password, or one stored as a pair of double-quote characters, is
				// normalised to the empty string.
				if (m_password == null || (m_password != null && m_password.compareTo("\"\"")==0)) {
					m_password = "";
				}
				// Logs only the name and the password length, never the password itself.
				if ( logger.isFinest() ) logger.finest(m_className,  m_method, m_username + "," + m_password.length());
			}
			
		}
		catch (Exception e){
			if ( logger.isFinest() ) logger.finest(m_className,  m_method, "Ignored this:" + e.getMessage() );
		}
		
	}	
	protected void setNameOnly () {
		nameOnly = true;
	}
	protected void setSearchName ( String name ) {
		m_searchName = name;
		m_searchMode = true;
	}
	protected void setCORBASearchURL ( VWCORBANameURL n ) {
		m_searchCorbaURL = n;
		m_searchMode = true;
	}
	
	/**
	 * The CE URI fallback swallows its failure, so m_ceURI can stay null here. A JAASContext
	 * passed as the username is used as it is and the password is ignored. A null username means
	 * the current subject is used if there is one, else the stored default credentials. Any other
	 * object is cast to String.
	 */
	protected ConnectionPoints( String paramCEURI, Object paramUsername, String paramPassword)  throws VWException {
		
		m_ceURI = paramCEURI;
		if (m_ceURI == null) {			
			try {
				getDefaultCEURI();
			} catch (Exception e) {								
			}
		}
		
		if ( ( paramUsername != null ) && ( paramUsername instanceof JAASContext ) ) {
			m_myJAASContext = (JAASContext)paramUsername;
			return;
		}
		m_password = paramPassword;
		
		if (paramUsername == null) {
			Subject subj = JAASContext.getCurrentUserContextSubject();
			if ( subj != null ) {
			 	m_myJAASContext = new JAASContext(subj, m_ceURI );
			 	return;
			}
			getDefaultUserNamePassword();
		} else
			m_username = (String)paramUsername;
		m_myJAASContext = JAASContext.getJAASContext(true, m_username, m_password, m_ceURI, "ConnectionPoint ctor");
	}

	/** Get an array of ConnectionPoint objects
	 * @param paramCEURI
	 * @param paramUsername
	 * @param paramPassword
	 * @return
	 * @throws VWException
	 */
	public static ConnectionPoint[] GetConnectionPoints
	( String paramCEURI, String paramUsername, String paramPassword ) throws VWException {
		// Reads every connection point and fetches each region's identity token.
		ConnectionPoints cp = new ConnectionPoints(paramCEURI, paramUsername, paramPassword);
		return (ConnectionPoint[])cp.runEx();
	}
	/** get ConnectionPoints without realizing their IdentityTokens
	 * @param paramCEURI
	 * @param paramUsername
	 * @param paramPassword
	 * @return
	 * @throws VWException
	 */
	public static ConnectionPoint[] GetConnectionPointsNoIdentityTokens
	( String paramCEURI, String paramUsername, String paramPassword ) throws VWException {
		ConnectionPoints cp = new ConnectionPoints(paramCEURI, paramUsername, paramPassword);
		// Set after construction but before runEx, so the token refresh is skipped for each
		// region.
		cp.wantIdentityToken = false;
		return (ConnectionPoint[])cp.runEx();
	}
	/** get an array of Connection Point names
	 * @param paramCEURI
	 * @param paramUsername
	 * @param paramPassword
	 * @return
	 * @throws VWException
	 */
	public static String[] GetConnectionPointNames
	( String paramCEURI, String paramUsername, String paramPassword ) throws VWException {
		ConnectionPoints cp = new ConnectionPoints(paramCEURI, paramUsername, paramPassword);
		// Returns null rather than an empty array when the domain has no connection points.
		cp.setNameOnly ( );
		return (String[]) cp.runEx();
	}
	/** given a CORBA URL, return the CPs
	 * @param corbaURL
	 * @param paramCEURI
	 * @param paramUsername
	 * @param paramPassword
	 * @return Connection Points
	 * @throws VWException 
	 */
	public static ConnectionPoint [] GetAConnectionPointFromACorbaURL 
	(VWCORBANameURL corbaURL, String paramCEURI, Object paramUsername, String paramPassword) throws VWException {
		ConnectionPoints cp = new ConnectionPoints(paramCEURI, paramUsername, paramPassword);
		cp.setCORBASearchURL(corbaURL);
		return (ConnectionPoint [])cp.runEx();
	}

	/** given a CP URI, return a CP if any
	 * @param paramCEURI
	 * @param paramCPURI
	 * @param paramUsername
	 * @param paramPassword
	 * @return Connection Point
	 * @throws VWException
	 */
	public static ConnectionPoint GetConnectionPointFromCPURI ( String paramCEURI, String paramCPURI, Object paramUsername, String paramPassword ) throws VWException {
		String m_method = "GetConnectionPointFromCPURI:" + paramCEURI + "," + paramCPURI;
		
		ConnectionPoint [] res = null;
		
		// The CP URI is tried first as a CORBA name URL. If that parse or the lookup throws an
		// Exception, it is treated as an RMI router URL whose router part is a connection point
		// name, searched by name.
		try {
			VWCORBANameURL corbaURL = new VWCORBANameURL(paramCPURI);
			res = GetAConnectionPointFromACorbaURL(corbaURL, paramCEURI, paramUsername, paramPassword);
		} catch (Exception e) {
			try {
				VWRMIRouterURL rmiRouter = new VWRMIRouterURL( paramCPURI );
				paramCPURI = rmiRouter.getRouter (  );
				res =  GetAConnectionPointFromACPName(paramCPURI, paramCEURI, paramUsername, paramPassword);
			} catch ( VWException vwe ) {
				throw vwe;
			} catch ( Throwable t ) {
				throw new VWException ( t );
			}
		} catch ( Throwable t ) {
			throw new VWException ( t );
		}
		// A CORBA search can match several regions, but only the first result is returned; after
		// the fallback, the message shows the router name instead of the URI.
		if ( ( res == null ) || ( res[0] == null ) ) {
			throw new VWException("pe.ceutils.ConnectionPoints.ConnectionPointIsNotFound", 
					"Connection Point {0} is not found for {1}.", paramCPURI, paramCEURI );
		}
		return res[0];				
	}
	
	/** given the URI of the bootstrap server, get a ConnectionPoint object
	 * @param url
	 * @param paramUsername
	 * @param paramPassword
	 * @return Connection Point
	 * @throws VWException 
	 * @throws MalformedURLException 
	 */
	public static ConnectionPoint 
	GetConnectionPointFromBootstrapURI ( String url, Object paramUsername, String paramPassword ) throws VWException, MalformedURLException {
		VWBootstrapURL bootstrapURL = new VWBootstrapURL ( url );
		String paramCEURI = null;
		// The bootstrap URL may carry no CE URI; null is then passed on and the constructor looks
		// up the default.
		URI    ceURI = bootstrapURL.getCEURI (  );
		if ( ceURI != null )
			paramCEURI = ceURI.toString ();
		String paramCPURI = bootstrapURL.getCPURI().toString();
		
		return GetConnectionPointFromCPURI ( paramCEURI, paramCPURI, paramUsername, paramPassword);
		
	}   
	
	/**
	 * The local in-process engine URI runs through J2EEUtil.doAs with the JAAS subject; any other
	 * URI uses the UserContext swap below.
	 */
	public Object runEx() throws VWException {
		if ( ( m_ceURI != null ) && ( m_ceURI.equals ( "/FileNet/Local/Engine" ) ) )
				return J2EEUtil.getInstance().doAs(m_myJAASContext.getSubject(), this);
		/*
		If the URI is not in process, push the Subject onto a fresh UserContext
		for the duration of the call and restore the previous one afterwards.
		*/
		UserContext old = UserContext.get();
		try {
			Subject s = m_myJAASContext.getSubject();
			UserContext uc = new UserContext ();
			uc.pushSubject ( s );
			UserContext.set ( uc );
			return run();
		} finally {
			UserContext.set ( old );
		}
	}
	
	public Object run() throws VWException {
		String m_method = "run";
		
		try {
			if ( logger.isFinest() ) { 
				Subject s = J2EEUtil.getInstance().getCurrentSubject ( );
				logger.finest(m_className,  m_method, 
					"J2EEUtil current subject=" + ( s == null?"Null":s.toString() ) );
			}
	 		
	 		Connection conn  = Factory.Connection.getConnection(m_ceURI);
	 		// With no connection, the domain stays null and the check below throws.
	 		if (conn !=null ) m_localDomain = Factory.Domain.fetchInstance(conn,null,null);
	 		if (m_localDomain == null) {
	 			StringBuffer buf = new StringBuffer ( );
	 			buf.append ( m_ceURI ).append ("Null CE domain object!!!");
	 			buf.append ( "\n" ).append ( Logger.traceSystem () );
				VWException vwe = new VWException( "pe.ceutils.ConnectionPoints.noCEObject", "Failed to obtain a CE Connection or Domain Object." );
				buf.append ( "\n" ).append ("Throwing:").append ( VWException.DescribeThrowableCompletely ( vwe ) );
				logger.severe(m_className,  m_method, buf.toString() );
				throw vwe;
	 		}
	 		// Read mode is chosen only when neither write target is set. If both are set, add or
	 		// update wins and no delete happens.
	 		if ( ( m_cp == null ) && ( m_deleteCpName == null ) ) {
	 			if ( nameOnly ) return jaasGetCPNames ( );
	 			else
					return jaasGetConnectionPoints ( );
	 		}
	 		if ( m_cp != null ) jaasAddOrUpdateConnectionPoint ( );
	 		else jaasRemoveConnectionPoint ( );
	 		// Write modes return null; a failure inside them reaches the callers as a VWException.
	 		return null;
	 	} catch (VWException vwe) {
	 		throw vwe;
	 	} catch (final Throwable t) {
	 		logger.throwing(m_className,  m_method, t);
	 		throw new VWException(t);	
	 	}
		
	}

	private String[] jaasGetCPNames() {
		String m_method = "jaasGetCPNames";
		if ( !nameOnly ) return null;
		PEConnectionPointSet set = m_localDomain.get_PEConnectionPoints();
		// The count comes from the set's backing list, which needs a cast to the implementation
		// class; the array is sized by it and then filled by the iterator.
		int nCPs = ( (AbstractEngineSet)set ).getList().size();
		if ( nCPs == 0 ) return null;
		Iterator iter = set.iterator();
		PEConnectionPoint p = null;
		String [] res = new String[nCPs];
		int i = 0;
		while ( iter.hasNext() ) {
			p = (PEConnectionPoint)iter.next();
			res[i] = p.get_Name();
			i++;
		}
		if ( logger.isFinest() ) logger.finest(m_className,  m_method, Logger.asString(res));
		return res;
	}
	/**
	 * Builds one ConnectionPoint per matching domain entry from its name and its region's DNS
	 * name, broker port and region number. It returns null when nothing matches or the domain has
	 * none.
	 */
	private ConnectionPoint [] jaasGetConnectionPoints() throws VWException {
		String m_method = "jaasGetConnectionPoints";
		PEConnectionPointSet set = m_localDomain.get_PEConnectionPoints();
		boolean usingCORBAURI = false;
		
		int nCPs = ( (AbstractEngineSet)set ).getList().size();
		if ( nCPs == 0 ) return null;
		Iterator iter = set.iterator();
		PEConnectionPoint p = null;
		Vector v = new Vector ( nCPs );
		while ( iter.hasNext() ) {
			p = (PEConnectionPoint)iter.next();
			IsolatedRegion ir = p.get_IsolatedRegion();
			boolean grabIt = true;
			if ( m_searchMode ) {
				grabIt = false;
				// Reset for each entry so a CORBA flag from an earlier entry cannot carry over.
				usingCORBAURI = false;
				if ( m_searchName != null ) grabIt = p.get_Name().equals( m_searchName );
				else if ( m_searchCorbaURL != null ) {
					grabIt =    ( m_searchCorbaURL.getHost().equals( ir.get_DNSName() ) ) 
					         && ( m_searchCorbaURL.getPort() == ir.get_BrokerPort().intValue() )
					         && ( m_searchCorbaURL.getRegion() == ir.get_IsolatedRegionNumber().intValue() );
					usingCORBAURI = grabIt;
				}
			}
			if ( ! grabIt ) continue;			
			
			// got it
			ConnectionPoint p2 = new ConnectionPoint ( p.get_Name(), ir.get_DNSName(), ir.get_BrokerPort().intValue(), ir.get_IsolatedRegionNumber().intValue(), m_ceURI);			
		
			
			// The token is loaded on demand by refreshing the region with IT_PF.
			if ( wantIdentityToken ) {
				ir.refresh ( IT_PF );
				try {
					p2.IdentityToken = ir.getProperties ( ).getBinaryValue( "IdentityToken" );
				} catch (Throwable e) {
					Throwable t = VWException.getRealCause ( e );
					String regionDesc = ir.get_DNSName() + "," + ir.get_BrokerPort() + "," + ir.get_IsolatedRegionNumber();
					VWString s = new VWString ( "pe.ceutils.ConnectionPoints.RegionHasNoPasswordSet",
							"Failed to retrieve Identity Token for Region {0}.  Server returns exception message: {1}.", 
							regionDesc, t.getMessage() );
					logger.severe( m_className, m_method, s.toString() );
			
					// When searching, a token failure aborts with a VWException. When listing all,
					// it is only logged, and the connection point is still added without a token.
					if ( m_searchMode ) {
						String msg = s.toString();
						throw new VWException ( "message", "{0}", msg );
					}
				}
			}
			if ( ! m_searchMode ) {
				if ( logger.isFinest() ) logger.finest(m_className,  m_method, "Grabbing " + p2.toString() );
				v.add( p2 );
			} else {
				if ( logger.isFinest() ) logger.finest(m_className,  m_method, "Found " + p2 );
				v.add( p2 );
				// a name search stops at the first match; a CORBA URL search keeps collecting matches
				if ( ! usingCORBAURI )
					break;
			}
		}
		// Callers test for null, so no empty array is returned.
		if ( v.size() == 0 ) return null;
		return (ConnectionPoint [] )v.toArray( new ConnectionPoint[0] );
	}
	
	/**
	 * Write-mode state, set through the protected setters before runEx; m_cp selects add or update
	 * and m_deleteCpName selects delete.
	 */
	private boolean wantIdentityToken = true;
	private ConnectionPoint m_cp = null;
	private boolean force = false;
	private String m_deleteCpName = null;
	
	/**
	 * @param p
	 * @param force
	 * @param needToAdd
	 * @param needToUpdatePw
	 */
	protected void setConnectionPointToAddOrUpdate( ConnectionPoint p, boolean force,
		boolean needToAdd, boolean needToUpdatePw) {
		this.force = force;
		this.needToAdd = needToAdd;
		this.needToUpdatePw = needToUpdatePw;
		m_cp = p;
	}
	protected void setConnectionPointNameToDelete ( String name ) {
		m_deleteCpName = name;
	}
	private boolean needToAdd = false;
	private boolean needToUpdatePw = false;
	
	/** 
	 * Encrypts the region password, if one was given, and saves it on the region.
	 * @param ir
	 */
	private void setCERegionPW( IsolatedRegion  ir ) {
		// Does nothing when no region password was given. Otherwise it loads the JCE provider,
		// encrypts the password and saves the region at once, and the callers save it again.
		if ( m_regionPW != null ) {
			CryptoHelper.loadJCEProvider (  ir );
			byte []  binaryData = Encryption.encrypt(ir, m_regionPW);
			ir.set_RegionPassword(binaryData);
			ir.save ( RefreshMode.REFRESH );
		}
	}
	/**
	 * @param domain
	 * @param regNum
	 * @param dnsName
	 * @param brokerPort
	 * @return the matching isolated region, or null
	 */
	private static IsolatedRegion findCEIsolatedRegion( Domain domain, int regNum, String dnsName, int brokerPort ) {		
		// Returns the first region matching all three values, with the DNS name compared
		// case-insensitively, or null.
		IsolatedRegionSet irs = domain.get_IsolatedRegions();
		Iterator iter = irs.iterator();
		while ( iter.hasNext() ) {
			IsolatedRegion ir2 = (IsolatedRegion)iter.next();
			if ( ( ir2.get_IsolatedRegionNumber().intValue() == regNum ) 
					&& ( ir2.get_DNSName().equalsIgnoreCase( dnsName ) )
					&& ( ir2.get_BrokerPort().intValue() ==brokerPort )
			) { 
				if ( logger.isFinest() ) logger.finest("Found Isolated Region with " + dnsName + ":" + brokerPort + ", " + regNum );
				return ir2;
			}
		}
		return null;
	}	
	
	/**
	 * A name that already exists without force throws, and run wraps it in a VWException. The
	 * region is found or created, and an existing region gets a new password only when
	 * needToUpdatePw is set. A missing name skips the duplicate check.
	 */
	private void jaasAddOrUpdateConnectionPoint( )  throws Exception {
		if ( m_cp == null ) return;
		System.out.println ( "Adding " + m_cp + "...");
		PEConnectionPoint cp = null;
		if ( m_cp.Name != null ) cp = getPEConnectionPoint ( m_cp.Name );
		if ( ( cp != null ) && ( ! force) ){			
			String s = "Duplicate Connection Point Name:" + m_cp.Name;
			System.out.println( s );
			throw new Exception ( s );
		}
		IsolatedRegion ir = findCEIsolatedRegion ( m_localDomain, m_cp.IsolatedRegionNumber, m_cp.DNSName, m_cp.BrokerPort );
		if ( ir == null ) {
			// A new region always receives the password if one was given, whatever needToUpdatePw
			// says.
			ir = Factory.IsolatedRegion.createInstance(m_localDomain, Id.createId() );
			ir.set_DNSName ( m_cp.DNSName );
			ir.set_IsolatedRegionNumber ( new Integer ( m_cp.IsolatedRegionNumber ) );
			ir.set_BrokerPort ( new Integer ( m_cp.BrokerPort ) );
			setCERegionPW ( ir );
			ir.save ( RefreshMode.REFRESH );
			System.out.println ( "Finished creating Isolated Region for " + m_cp );
		} else {
			if ( needToUpdatePw ) setCERegionPW ( ir );
			ir.save ( RefreshMode.REFRESH );
		}
		
		// Password-only updates, such as /updatePw without /create, leave the connection point
		// untouched. It is created or re-linked only when needToAdd is set.
		if ( ! ( needToUpdatePw && ( !needToAdd ) ) ) {
			if ( needToAdd ) {
				// A forced add of an existing name keeps that connection point and points it at
				// the region found or created above.
				if ( cp == null ) {					
					cp = Factory.PEConnectionPoint.createInstance(m_localDomain, Id.createId()  );
					cp.set_Name ( m_cp.Name );
					cp.set_DescriptiveText ( "PEConnectionPoint " + m_cp.Name );
				}
				cp.set_IsolatedRegion ( ir );
				cp.save ( RefreshMode.REFRESH );			
				System.out.println ("Done adding " + m_cp);							
			}
		}
	}
	
	/**
	 * @param name
	 * @return the connection point with that name, or null
	 */
	private PEConnectionPoint getPEConnectionPoint(String name) {
		// Linear scan over the domain's connection points, comparing exact and case-sensitive
		// names and returning the first match or null.
		PEConnectionPointSet set = m_localDomain.get_PEConnectionPoints();
		Iterator iter = set.iterator();
		PEConnectionPoint cp = null;
		while ( iter.hasNext() ) {
			cp = (PEConnectionPoint)iter.next();
			if ( cp.get_Name().equals( name ) ) {
				System.out.println ( "Found Connection Point " + name );
				return cp;
			}
		}
		return null;
	}
	private void jaasRemoveConnectionPoint()  throws Exception{
		if ( m_deleteCpName == null ) return;
		
		PEConnectionPoint cp = getPEConnectionPoint ( m_deleteCpName );
		// An unknown name is ignored and throws nothing.
		if ( cp == null ) return;
		System.out.println ( "Found " + m_deleteCpName + ".  Calling delete..");
		cp.delete ( );
		// delete only marks the object, and the save commits the removal.
		cp.save ( RefreshMode.REFRESH );
		
	}
	
	/**
	 * @param name
	 * @param paramCEURI
	 * @param paramUsername
	 * @param paramPassword
	 * @return
	 * @throws VWException 
	 */
	public static ConnectionPoint []  GetAConnectionPointFromACPName(String name, String paramCEURI, Object paramUsername, String paramPassword) throws VWException {
		// A name search stops at its first match, so the array holds at most one element, or is
		// null.
		ConnectionPoints cp = new ConnectionPoints(paramCEURI, paramUsername, paramPassword);
		cp.setSearchName ( name );
		return (ConnectionPoint [] ) cp.runEx();
	}
	
	/** Delete a Connection Point given a name.  
	 * @param name
	 * @param paramCEURI
	 * @param paramUsername
	 * @param paramPassword
	 * @throws VWException
	 */
	public static void DeleteConnectionPoint
			( String name, String paramCEURI, Object paramUsername, String paramPassword )  throws VWException {
		ConnectionPoints cp = new ConnectionPoints(paramCEURI, paramUsername, paramPassword);
		cp.setConnectionPointNameToDelete ( name );
		cp.runEx();
	}
	/**
	 * @param p
	 * @param isolatedRegionPw
	 * @param paramCEURI
	 * @param paramUsername
	 * @param paramPassword
	 * @param wantAdd
	 * @param wantUpdatePw
	 * @param force
	 * @throws VWException 
	 */
	public static void AddOrUpdateConnectionPoint( ConnectionPoint p, String isolatedRegionPw, String paramCEURI, Object paramUsername, String paramPassword, boolean wantAdd, boolean wantUpdatePw, boolean force ) throws VWException {
		ConnectionPoints cp = new ConnectionPoints(paramCEURI, paramUsername, paramPassword);
		// Must be set before runEx, since setCERegionPW reads it during the write.
		cp.setIsolatedRegionPW ( isolatedRegionPw );
		cp.setConnectionPointToAddOrUpdate ( p, force, wantAdd, wantUpdatePw );
		cp.runEx();
	}

	/** get the ceURI from a bootstrap URL;  or use default if no bootstrapping info is available		
	 * @param url
	 * @return the CE URI, or null
	 * @throws VWException
	 */
	public static String GetCEURI( String url ) throws VWException {
		// Tries the bootstrap CE URI first, then the system property, then Configuration. If the
		// URL fails to parse, the fallbacks are skipped and null is returned.
		String paramCEURI = null;
		
		String m_method = "GetCEURI:" + url;
		
		try {
			VWBootstrapURL bootstrapURL = new VWBootstrapURL( url );
			URI ceURI = bootstrapURL.getCEURI (  );
			if ( ceURI != null ) paramCEURI = ceURI.toString();
			if ( paramCEURI == null ) paramCEURI = getPrivilegedSystemProperty("filenet.pe.bootstrap.ceuri");
			if ( paramCEURI == null ) paramCEURI = Configuration.GetCEURI(null, null );
		} catch ( Exception e ) {
		}
				
		if ( logger.isFinest() ) logger.finest(m_className,  m_method, paramCEURI);
		return paramCEURI;		
	}
	
	protected static void printUsage() {
		System.out.println ( "ConnectionPoints /ceServer <ceServerUri> /username <username> /pw <password> ");
		System.out.println ( " [/create /force /name <Name> /peServer <peServer> /pePort <pePort> /regNum <regnum> /regPw <region password>]");
		System.out.println ( " [/delete /name <Name>");
		System.out.println ( " [/find /name <Name>");
		System.out.println ( " [/updatePw /regNum <regnum> /peServer <peServer> /pePort <peport /regPw <region password>]");
		System.out.println ( " [        Note that for finding, the name parameter can be eithera connection point name or a CORBAURL in the format of <corba://PEhost:PEport/Region#>");
		System.out.println ( " OR put them all in a file and pass via /inputfile param");
		
		
		// Exits the JVM, so any usage check that calls this never returns.
		System.exit(0);
	}
	
	/**
	 * Runs create or password update, then delete, then find, in that order, and always finishes
	 * by listing every connection point and every name. Each step opens its own connection.
	 */
	public static void main(String[] args) {
		try {
			VWCommandLineArgs c = new VWCommandLineArgs(args);
			if ( c.isPresent("h") || c.isPresent("H") || c.isPresent("?") ) printUsage();
			String ceServer = c.getParameter("ceServer");
			String username = c.getParameter("username");
			String pw = c.getParameter("pw", "");
			if ( ( ceServer == null ) || ( username == null ) ) printUsage();
			
			boolean wantCreate = c.isPresent("create");
			boolean wantUpdatePw = c.isPresent("updatePw");
			if ( wantCreate || wantUpdatePw ) {
				boolean force = c.isPresent ( "force" );
				// A password update targets a region that exists, so a duplicate name must not
				// abort it.
				if ( wantUpdatePw ) force = true;
				String name = c.getParameter ( "name");
								
				String peServer = c.getParameter ( "peServer" );
				// Port falls back to 32776, and region -1 marks a missing /regNum, which the check
				// below rejects.
				int pePort = c.getIntParameter ( "pePort", 32776);
				int regNum = c.getIntParameter( "regNum", -1 );
				String regionPW = c.getParameter ( "regPw");
				// /name is required only for /create, and /regPw only for /updatePw.
				if ( ( peServer == null ) || ( regNum == -1 ) || ( ( name == null ) && wantCreate ) || ( ( regionPW == null ) && wantUpdatePw ) )  
					printUsage();
				AddOrUpdateConnectionPoint ( new ConnectionPoint ( name, peServer, pePort, regNum, ceServer ), regionPW, ceServer, username, pw, wantCreate, wantUpdatePw, force );
			}
			boolean wantDelete = c.isPresent("delete");
			if ( wantDelete ) {
				String name = c.getParameter("name");
				DeleteConnectionPoint ( name, ceServer, username, pw );
			}
			
			boolean wantFind  = c.isPresent("find");
			if ( wantFind ) {
				String name = c.getParameter("name");
				if ( name != null ) {					
					System.out.println ("---Trying to find " + name + "...");
					try {
						// The name is first tried as a CORBA URL; if that fails, it goes through
						// the CP URI lookup, which also accepts a plain router URL.
						VWCORBANameURL corbaURL = new VWCORBANameURL(name);
						ConnectionPoint [] res = GetAConnectionPointFromACorbaURL(corbaURL, ceServer, username, pw);
						int nCPs = (res== null?0:res.length);
						System.out.println ("Found " + nCPs + " for " + corbaURL);
						for ( int i=0;i<nCPs;i++ ) System.out.println ( "[" + i + "]=" + res[i] );
					} catch (Exception e) {
						ConnectionPoint p = GetConnectionPointFromCPURI ( ceServer, name, username, pw);
						System.out.println ("FOUND -- " + p );					
					}
				}
			}
		
			System.out.println ( "--- Proceed to LIST ALL connection points now..." );
			ConnectionPoint [] list = GetConnectionPoints(ceServer, username, pw);
			printCPList(ceServer, list);
			System.out.println ( "--- GetConnectionPointNames only...");
			String [] res = GetConnectionPointNames(ceServer, username, pw);
			System.out.println( "Got :" + Logger.asString(res) );

		} catch ( Throwable t ) {
			System.out.println ( "------- main exception ?? " );
			t.printStackTrace();
		}
	}
	/**
	 * @param ceServer
	 * @param list
	 */
	private static void printCPList(String ceServer, ConnectionPoint list[] ) {
		// A null list prints as zero connection points.
		int nCps = ( list == null?0:list.length);
		System.out.println ( "Found " + nCps + " connection points on " + ceServer);
		for ( int i=0;i<nCps;i++ ) System.out.println (  list[i] );
	}
	
	/**
	 * An inner class, so it needs an enclosing ConnectionPoints instance; it supplies the key for
	 * decoding the stored default credentials.
	 */
	final class VWCMConvertTwo extends VWConvertTwo 
	{	
		int KEY_MASK = 0;
		protected VWCMConvertTwo (int mask)
		{
			KEY_MASK = mask;
		}

		/**
		 * The id argument is ignored, so each id gets the same key.
		 */
		protected String getKey(int id) 
		{
			// Fixed key used to decode the stored default credentials
			return "MIIBCTCBtAIBADBPMQswCQYDeQQGEwJV6s4fUzEQMA4GA1UECBMHRmxvcmlkYTEYMBYGA1UEChMPRXllcyBvbiBUaGUgV2ViMRQwEgYDVQQDFAt3d3cuZXR3Lm5ldDBcMA0GCSqGSIb3DQEBAQUAA0sAMEgCQQCeojtjnHqg0GTxp+XZ56RaSe1iZWpumXjU6Sx7v1FdXzsY1oLOQa090Jtnu1WsQRHh0yDS+45oncjKm1zCIZAgMBAAGgADANBgkqhkiG9w0BAQQFAANBAFBj9g+NiUh8YWPrFGntgf4miUdwqUshptjJy4PjdsD*3ugy5avvuh3GPpGh2aYXIjHpJXTUBQyzxSEIINYtc";
		}

		/**
		 * Both converters delegate unchanged to VWConvertTwo, which uses getKey above.
		 */
		protected String getEString( String name, String password ) throws Exception
		{
			return super.getEString( name, password );
		}

		protected VWAuthItem getDString( String token) throws Exception
		{
			return super.getDString( token );
		}
	}


}
