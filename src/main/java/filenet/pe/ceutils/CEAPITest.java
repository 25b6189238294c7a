/*
 * Times repeated CE logins and PE connection point lookups. main reads slash switches, and each
 * CEAPITest instance logs in through a JAAS LoginContext in its constructor and keeps the
 * resulting Subject. getConnectionPoints installs a fresh UserContext carrying that subject, loads
 * the domain and lists its PE connection points. With /pe it also builds a ConnectionPoint and
 * reads the isolated region's identity token, then restores the caller's context.
 * getConnectionPoints2 instead runs run() under the subject through J2EEUtil doAs and only lists
 * the points.
 */
package filenet.pe.ceutils;

import com.filenet.api.admin.IsolatedRegion;
import com.filenet.api.admin.PEConnectionPoint;
import com.filenet.api.collection.PEConnectionPointSet;
import com.filenet.api.core.Connection;
import com.filenet.api.core.Domain;
import com.filenet.api.core.EntireNetwork;
import com.filenet.api.core.Factory;
import com.filenet.api.property.PropertyFilter;
import com.filenet.api.util.UserContext;
import com.filenet.apiimpl.collection.AbstractEngineSet;
import com.filenet.apiimpl.util.J2EEUtil;

import filenet.pe.peorb.client.UserPasswordCallbackHandler;
import filenet.vw.toolkit.utils.VWCommandLineArgs;

import java.security.Principal;
import java.security.PrivilegedExceptionAction;
import java.util.Iterator;
import java.util.Set;

import javax.security.auth.Subject;
import javax.security.auth.login.LoginContext;

/*
	CEAPITest

	This class takes a CE API URL (ceURI), a username and a password to login via JAAS.
	Once the JAAS login is complete, the code then iterates through the domain object
	using the CE API and retrieves a list of connection points.
 */
public class CEAPITest implements PrivilegedExceptionAction {
	private static PropertyFilter IT_PF = null;
	static {
		IT_PF = new PropertyFilter();
		IT_PF.addIncludeProperty( 0, null, null, "IdentityToken" );
	}
	private static String JAAS_Selector = "FileNetP8";
	private static void msg( String s ) { System.out.println( s ); }
	private static void error( String s ) { System.err.println( s ); }

	/**
	 * Set once by the constructor from a completed login; getConnectionPoints returns early if it
	 * is null.
	 */
	private Subject m_subject = null;
	/**
	 * Written only by getConnectionPoints; run() declares a local of the same name, so that path
	 * leaves this field null.
	 */
	private Domain m_localDomain = null;
	private String m_ceURI = null;
	private String m_username = null;
	private boolean verbose = true;
	private boolean doPE = true;

	/**
	 * Reports only the first principal in the set's array order, which the Set does not fix;
	 * errors are printed rather than thrown.
	 */
	private static void printSubject( Subject subj ) {
		try {
            Set p = subj.getPrincipals();
            if ( p == null || p.isEmpty() ) {
	            msg( " has no Principals yet..." );
            } else {
				Principal pp = (Principal) subj.getPrincipals().toArray()[0];
				String username = pp.getName();
	            msg( "principal=" + pp + ", username = " + username );
			}
		} catch ( Exception e ) {
			e.printStackTrace();
		}
	}

	private CEAPITest() {}

	/**
	 * Logs in eagerly, so a failed login throws out of the constructor and no instance exists
	 * without a subject.
	 */
	public CEAPITest( String name, String pw, String ceURI, boolean verbose, boolean doPE )
			throws Exception
	{
		this.doPE = doPE;
		this.verbose = verbose;

        UserPasswordCallbackHandler cbh = new UserPasswordCallbackHandler( name, pw.toCharArray(), ceURI );
        LoginContext lc = new LoginContext( JAAS_Selector, cbh );
        lc.login();
		m_subject = lc.getSubject();
		if ( verbose ) { printSubject( m_subject ); }
		m_ceURI = ceURI;
		m_username = name;
	}

	/**
	 * Body for doAs: the connection and domain fetches run as m_subject, the points are only
	 * logged, and the result is null on every path.
	 */
	public Object run() {
			try {
				Connection conn = Factory.Connection.getConnection( m_ceURI );

				EntireNetwork entireNetwork = Factory.EntireNetwork.fetchInstance( conn, null );
				if ( verbose ) { msg( "Getting Domain object via Factory.EntireNetwork.get_LocalDomain" ); }
				Domain m_localDomain = entireNetwork.get_LocalDomain();
				if ( m_localDomain == null ) {
					error( "NULL DOMAIN!!" );
					return null;
				}

				PEConnectionPointSet set = m_localDomain.get_PEConnectionPoints();
				int nCPs = ( (AbstractEngineSet) set ).getList().size();
				if ( verbose ) {
					msg( "Found " + nCPs + " connection points" );
				}
				if ( nCPs == 0 )
					return null;

				Iterator iter = set.iterator();
				ConnectionPoint[] res = null;
				int i=0;
				while ( iter.hasNext() ) {
					PEConnectionPoint p = (PEConnectionPoint) iter.next();
					IsolatedRegion ir = p.get_IsolatedRegion();
					if ( verbose ) {
						msg( "Connection Point = " + p.get_Name() + ", Isolated Region=" + ir.get_DNSName() + ":" + ir.get_BrokerPort() + ", " + ir.get_IsolatedRegionNumber().intValue() );
					}
				}
			} catch ( Exception e ) {
				e.printStackTrace();
			}

		return null;
	}

	public void getConnectionPoints2() {
		if ( verbose ) {
			msg( "===============================================" );
			msg( "getConnectionPoints2 for " + m_username + ", " + m_ceURI );
			printSubject( m_subject );
		}
		// Unlike getConnectionPoints, this path does not test m_subject for null before handing it
		// to doAs.
		J2EEUtil.getInstance().doAs( m_subject, this );
	}

	public void getConnectionPoints() {
		if ( verbose ) {
			msg( "===============================================" );
			msg( "getConnectionPoints for " + m_username + ", " + m_ceURI );
			printSubject( m_subject );
		}
		if ( m_subject == null )
			return;

		// Saved so the finally block can put it back, keeping the pushed subject from staying on
		// this thread, also on the early return when no points exist.
		UserContext old = UserContext.get();
		try {

			UserContext uc = new UserContext();
			UserContext.set( uc );
			uc.pushSubject( m_subject );
			Connection conn = Factory.Connection.getConnection( m_ceURI );

			if ( conn != null ) {
				if ( verbose ) { msg( "Getting Domain object via Factory.Domain.fetchInstance" ); }
				// If conn is null the domain is not refetched and the earlier field value is used
				// below.
				m_localDomain = Factory.Domain.fetchInstance( conn, null, null );
			}

			PEConnectionPointSet set = m_localDomain.get_PEConnectionPoints();
			int nCPs = ( (AbstractEngineSet) set ).getList().size();
			if ( verbose ) {
				msg( "Found " + nCPs + " connection points" );
			}
			if ( nCPs == 0 )
				return;

			Iterator iter = set.iterator();
			ConnectionPoint[] res = null;
			int i=0;
			while ( iter.hasNext() ) {
				PEConnectionPoint p = (PEConnectionPoint) iter.next();
				IsolatedRegion ir = p.get_IsolatedRegion();
				if ( verbose ) {
					msg( "Connection Point = " + p.get_Name() + ", Isolated Region=" + ir.get_DNSName() + ":" + ir.get_BrokerPort() + ", " + ir.get_IsolatedRegionNumber().intValue() );
				}
				// Without /pe the loop only logs each point.
				if ( !doPE ) continue;

				ConnectionPoint p2 = new ConnectionPoint( p.get_Name(), ir.get_DNSName(), ir.get_BrokerPort().intValue(), ir.get_IsolatedRegionNumber().intValue(), m_ceURI );
				// Reloads only IdentityToken via IT_PF so the property read below finds it.
				ir.refresh( IT_PF );
				try {
					// Caught per point, so one failed token read does not stop the remaining
					// points.
					p2.IdentityToken = ir.getProperties().getBinaryValue( "IdentityToken" );
				} catch ( Throwable e ) {
					e.printStackTrace();
				}
			}
		} catch ( Exception e ) {
			e.printStackTrace();
		} finally {
			UserContext.set( old );
		}
	}


	/**
	 * Wall-clock stopwatch; start may be called again to reuse it for a new labelled span.
	 */
	static class Timer {
		long begin;
		String m_loc;
		public void start( String s ) { m_loc = s; begin = System.currentTimeMillis(); }
		public Timer( String s ) { start( s ); }
		public long stop() {
			long elapsed = System.currentTimeMillis() - begin;
			System.out.println( m_loc + " took " + elapsed + " ms." );
			return elapsed;
		}
	}

	public static void main( String[] args ) {
		try {
			VWCommandLineArgs c = new VWCommandLineArgs( args );
			if ( c.isPresent("h") || c.isPresent("?") ) {
				System.out.println( "[/ceURI <ceURI>] [/name <name>] [/pw <pw] [/n ##] [/verbose] [/pe]" );
				System.out.println( "Default ceURI=http://ce-server.example:7011/wsi/FNCEWS40DIME" );
				System.out.println( "Default name=PEAdmin" );
				System.out.println( "Default pw=Wxxxxxxx" );
				System.out.println( "Default n=100" );
				System.out.println( "/verbose to be more info" );
				System.out.println( "/pe to turn on the instantiating of Connection point and retrieving the identity token." );
			}

			String ceURI = c.getParameter( "ceURI", "http://ce-server.example:7011/wsi/FNCEWS40DIME" );
			String pw = c.getParameter( "pw", "<password>" );
			String name = c.getParameter( "name", "PEAdmin" );
			int ntimes = c.getIntParameter( "n", 100 );
				// A /n of 0 is treated as the default 100.
				if ( ntimes == 0 ) ntimes = 100;
			boolean verbose = c.isPresent("v") || c.isPresent("verbose");
			boolean doPE = c.isPresent("pe");

			Timer t = new Timer( "FIRST ATTEMPT." );
			CEAPITest test1 = new CEAPITest( name, pw, ceURI, verbose, doPE );
			test1.getConnectionPoints();
			t.stop();
			// The first attempt counts as one run: with n=100 it is timed alone, then 99 more
			// follow; with n=1 the program exits here.
			if ( --ntimes == 0 )
				System.exit( 0 );

			t.start( "Next " + ntimes + " times..." );
			for ( int i=0; i<ntimes; i++ ) {
				// Each repeat builds a new instance, so every timed run includes a fresh JAAS
				// login as well as the lookup.
				test1 = new CEAPITest( name, pw, ceURI, verbose, doPE );
				test1.getConnectionPoints();
			}
			long elapsed = t.stop();
			// Average per repeat, e.g. 4950 ms over 99 runs gives 50.0.
			double average = (double) elapsed / ntimes;
			msg( "Average=" + average );
		} catch ( Exception e ) {
			e.printStackTrace();
		}
	}
}
