/*
 * Collects the names of all realms visible through a Content Engine connection and returns them as
 * a String array. run is the PrivilegedExceptionAction entry point. It opens a connection for the
 * URL stored by the constructor, fetches the network-level object and walks its realm set. It logs
 * each step when CEMPRPC_Impl.forceTrace is set or the logger is at finest level.
 */
package filenet.pe.ceorb.server;

import com.filenet.api.collection.RealmSet;
import com.filenet.api.core.Connection;
import com.filenet.api.core.EntireNetwork;
import com.filenet.api.core.Factory;
import com.filenet.api.security.Realm;

import filenet.pe.ceorb.FileNet_cemprpc.VWException;
import filenet.vw.base.logging.Logger;

import java.security.PrivilegedExceptionAction;
import java.util.Iterator;
import java.util.Vector;

public class GetAllRealmNames implements PrivilegedExceptionAction
{
    static final String m_className = "GetAllRealmNames";

    protected static Logger logger = Logger.getLogger("filenet.pe.ceorb.server");

    private SpecialLogger specialLogger = new SpecialLogger();

    private static final long serialVersionUID = 464L;

    public static String _get_FILE_DATE()
    {
        return "$Date:   26 Mar 2008 16:58:56  $";
    }

    public static String _get_FILE_AUTHOR()
    {
        return "$Author:   devuser  $";
    }

    public static String _get_FILE_REVISION()
    {
        return "$Revision:   1.15  $";
    }

    //
    // Private data
    //
    private String cempURL = null;

    /**
     * Constructor
     * 
     * @param paramCEMPURL the Content Engine connection URL
     */
    protected GetAllRealmNames(String paramCEMPURL) throws VWException
    {
        cempURL = paramCEMPURL;
    }

    public Object run()
    {
        String m_method = "run";

        if (CEMPRPC_Impl.forceTrace || logger.isFinest())
            specialLogger.log(m_className, m_method, "Getting all Realm names ");
        
        Connection myConnection = Factory.Connection.getConnection(cempURL);
        EntireNetwork entireNetwork = Factory.EntireNetwork.fetchInstance(myConnection, null);
        RealmSet allRealms = entireNetwork.get_AllRealms();
        Iterator theRealms = allRealms.iterator();
        // Starts with room for 50 names and grows by 50 at a time.
        Vector theRealmNames = new Vector(50, 50);
        while (theRealms.hasNext())
        {
            Realm thisRealm = (Realm) theRealms.next();
            String thisRealmName = thisRealm.get_Name();
            // Realms with a null name are skipped, so the result can be shorter than the realm
            // set; three realms with one unnamed yield a two-element array.
            if (thisRealmName != null)
            {
                theRealmNames.add(thisRealmName);
                if (CEMPRPC_Impl.forceTrace || logger.isFinest())
                    specialLogger.log(m_className, m_method, "realm name = " + thisRealmName);
            }
        }
        if (CEMPRPC_Impl.forceTrace || logger.isFinest())
            specialLogger.log(m_className, m_method, "  There are "
                    + theRealmNames.size() + " realm(s)");

        // Sizing the array to the vector's count makes toArray fill it in place; with no named
        // realms the result is an empty array, not null.
        String allRealmNames[] = new String[theRealmNames.size()];
        theRealmNames.toArray(allRealmNames);
        return allRealmNames;
    }
}
