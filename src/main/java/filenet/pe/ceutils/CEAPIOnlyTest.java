/*
 * Checks CE API access end to end from a command line. main takes up to three positional arguments
 * for the CE URI, user and password, opens a connection, builds a JAAS subject for it and pushes
 * that subject on the thread's UserContext before any fetch. It then loads the local domain and
 * prints each PE connection point with its isolated region. Finally it refreshes each region
 * through the shared IT_PF filter to read its identity token.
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

import java.util.Iterator;

import javax.security.auth.Subject;

/*
	Logs in through the CE API, lists the PE connection points of the local domain
	and fetches the identity token of each connection point's isolated region.
 */
public class CEAPIOnlyTest {
	/**
	 * Shared by every refresh in main so that only the IdentityToken property is requested.
	 */
	private static PropertyFilter IT_PF = null;
	static {
		IT_PF = new PropertyFilter();
		IT_PF.addIncludeProperty( 0, null, null, "IdentityToken" );
	}
	private static String JAAS_Selector = "FileNetP8";
	private static void msg( String s ) { System.out.println( s ); }

	public static void main( String[] args ) {
		try {
			// Printing usage does not return, and a lone "h" then also becomes the ceURI below.
			if ( args.length > 0 ) {
				if ( args[0].toLowerCase().equals("h") ) {
					System.out.println( "[ceURI] [name] [pw]" );
					System.out.println( "Default ceURI=http://ce-server.example:7011/wsi/FNCEWS40DIME" );
					System.out.println( "Default name=PEAdmin" );
					System.out.println( "Default pw=Wxxxxxxx" );
				}
			}

			String ceURI = "http://ce-host.example:9080/wsi/FNCEWS40DIME/";
			if ( args.length >= 1 ) {
				ceURI = args[0];
			}

			String name = "PEAdmin";
			if ( args.length >= 2 ) {
				name = args[1];
			}

			String pw = "<password>";
			if ( args.length >= 3 ) {
				pw = args[2];
			}

			Connection conn = Factory.Connection.getConnection( ceURI );
			UserContext uc = UserContext.get();

			msg( "Getting Subject via UserContext.createSubject with " + JAAS_Selector );
			Subject subj = UserContext.createSubject( conn, name, pw, JAAS_Selector );
			// The CE calls below authenticate with the subject on top of this thread's
			// UserContext, so the push must come first.
			uc.pushSubject( subj );

			EntireNetwork entireNetwork = Factory.EntireNetwork.fetchInstance( conn, null );
			msg( "Getting Domain object via Factory.EntireNetwork.get_LocalDomain..." );
			Domain m_localDomain = entireNetwork.get_LocalDomain();

			msg( "Getting PEConnectionPoints .." );
			PEConnectionPointSet set = m_localDomain.get_PEConnectionPoints();
			// Counts through the implementation's list; the cast throws if the set is another
			// type, and the outer catch then handles it.
			int nCPs = ( (AbstractEngineSet) set ).getList().size();
			msg( "Found " + nCPs + " connection points" );
			if ( nCPs == 0 )
				return;

			Iterator iter = set.iterator();
			while ( iter.hasNext() ) {
				PEConnectionPoint p = (PEConnectionPoint) iter.next();
				IsolatedRegion ir = p.get_IsolatedRegion();
				msg( "Connection Point = " + p.get_Name() + ", Isolated Region=" + ir.get_DNSName() + ":" + ir.get_BrokerPort() + ", " + ir.get_IsolatedRegionNumber().intValue() );

				ir.refresh( IT_PF );
				try {
					msg( "Getting IdentityToken for the connection point..." );
					ir.getProperties().getBinaryValue( "IdentityToken" );
				} catch ( Throwable e ) {
					e.printStackTrace();
				}

			}
		} catch ( Exception e ) {
			e.printStackTrace();
		}
	}
}
