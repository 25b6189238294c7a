/*
 * Looks up a realm by name, ignoring case, as a privileged action, and returns the Realm or null.
 * A null or empty name returns null before any connection is made. Otherwise it fetches the
 * network object, walks its realm list in order and returns the first realm whose name matches.
 */
package filenet.pe.ceorb.server;

import com.filenet.api.collection.RealmSet;
import com.filenet.api.constants.FilteredPropertyType;
import com.filenet.api.core.Connection;
import com.filenet.api.core.EntireNetwork;
import com.filenet.api.core.Factory;
import com.filenet.api.property.PropertyFilter;
import com.filenet.api.security.Realm;

import filenet.pe.ceorb.FileNet_cemprpc.VWException;
import filenet.vw.base.logging.Logger;

import java.security.PrivilegedExceptionAction;
import java.util.Iterator;
import java.util.Locale;

public class GetRealmObject implements PrivilegedExceptionAction {

	static final String m_className = "GetRealmObject";

	protected static Logger logger = Logger.getLogger( "filenet.pe.ceorb.server");

	private SpecialLogger specialLogger = new SpecialLogger();

	private static final long	serialVersionUID	= 464L;

	public static String _get_FILE_DATE() {
		return "$Date:   26 Mar 2008 17:00:16  $";
	}
	
	public static String _get_FILE_AUTHOR() {
		return "$Author:   pwriter  $";
	}
	
	public static String _get_FILE_REVISION() {
		return "$Revision:   1.17  $";
	}

	private String cempURL = null;

	static private PropertyFilter pf = null;
	static {
		pf = new PropertyFilter();
		pf.addIncludeType(1, null, null, FilteredPropertyType.ANY );
		pf.addExcludeProperty( "ClassDescriptions" );
	}
	
	private String globalParamRealmName	= null;

	/**
	 * Only stores the arguments; the connection and lookup happen in run.
	 */
	protected GetRealmObject(String paramCEMPURL, String paramRealmName) throws VWException {
		cempURL = paramCEMPURL;
		globalParamRealmName = paramRealmName;
	}

	/**
	 * @see java.security.PrivilegedExceptionAction#run()
	 */
	public Object run() throws VWException {
		String m_method = "run";
		
		// An empty name means no realm is wanted, so this returns before connecting at all.
		if (globalParamRealmName == null || globalParamRealmName.equals("")) return null;
		if (CEMPRPC_Impl.forceTrace || logger.isFinest()) {
			specialLogger.log( "GetRealmObject", "run", "Looking for a Realm named " + globalParamRealmName );
		}
			
		Connection  myConnection = Factory.Connection.getConnection(cempURL);
		
		EntireNetwork entireNetwork = Factory.EntireNetwork.fetchInstance( myConnection, null);

		RealmSet allRealms = entireNetwork.get_AllRealms();

		Iterator theRealms = allRealms.iterator();

		while ( theRealms.hasNext() ) {
			Realm realm = (Realm)theRealms.next();
			
			// Both names are uppercased with the English locale, so the comparison does not depend
			// on the default locale. For example, "Corp" and "CORP" match. If several realms
			// differ only in case, the first one in the set wins.
			if (realm.get_Name().toUpperCase(Locale.ENGLISH).equals(globalParamRealmName.toUpperCase(Locale.ENGLISH))) {
				if (CEMPRPC_Impl.forceTrace || logger.isFinest()) {
					specialLogger.log( "GetRealmObject", "run", "Returning requested Realm: " + realm.get_Name() );
				}
			
				return realm;
			} // --if
			
			if (CEMPRPC_Impl.forceTrace || logger.isFinest()) {
				specialLogger.log( "GetRealmObject", "run", "  Seeing and ignoring Realm: " + realm.get_Name() );
			}
		} 
		
		if (CEMPRPC_Impl.forceTrace || logger.isFinest()) {
			specialLogger.log( "GetRealmObject", "run", "Did not find the requested Realm: " + globalParamRealmName);	
		}
		
		// This is reached only when every realm was checked and none matched.
		return null;
	} // ++ end run


} // ++ end class def
