/*
 * Holds the user, password, CE URI and connection points for one SOAP session. An instance is
 * built either from an X-Authorization header token or from workplace preferences. At
 * construction, each connection point is converted into bootstrap URI form using the CE URI, so
 * getters return the converted forms.
 */
package filenet.vw.soap.server;

import filenet.vw.api.VWException;
import filenet.vw.base.VWTokenHelper;
import filenet.vw.base.logging.Logger;
import filenet.vw.server.VWBootstrapURL;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

public class VWSOAPSessionInfo
{
    private static final Logger logger = Logger.getLogger("filenet.vw.soap.server");
    private final static String m_className = "VWSOAPSessionInfo";

    private String []       m_fullCPs = null;
    private String          user      = null;
    private String          password  = null;
    private String          ceURI     = null;

    public VWSOAPSessionInfo()
    {
    }

    protected static VWSOAPSessionInfo getSOAPSessionInfoFromToken(ServletContext application, HttpServletRequest request) throws VWException
    {
        String m_method="getSOAPSessionInfoFromToken";
        // A request without this header fails at once with a VWException.
        String token = request.getHeader("X-Authorization");
        if(token==null)
            throw new VWException("VWSOAPSessionInfo.verifyCredentials1", "Credentials are not available.");

        if(logger.isFinest())
            logger.finest(m_className, m_method, "X-Authorization token received");

        // The token supplies the name, password, CE URI and exactly one connection point, so the
        // session has a single connection point.
        VWTokenHelper tk = VWTokenHelper.GetToken(token);
        if(logger.isFinest())
            logger.finest(m_className, m_method, tk.toString());

        return new VWSOAPSessionInfo(tk.getName(), tk.getPw(), tk.getCeURI(), new String [] {tk.getCp()});
    }

    /**
     * A null cps array gives an empty list. If any point fails to convert, construction fails with
     * the cause wrapped in a VWException.
     */
    protected VWSOAPSessionInfo(String user, String pw, String ceURI, String [] cps) throws VWException
    {
        this.user = user;
        this.password = pw;
        this.ceURI = ceURI;
        int nCps = cps == null ? 0 : cps.length;
        m_fullCPs = new String[nCps];
        for( int i=0; i<nCps; i++)
            try {
                m_fullCPs[i] = VWBootstrapURL.GetBootstrapURI(this.ceURI,cps[i]);
            }
            catch (Exception e) { throw new VWException(e); }
    }

    public String getUser()
    {
        return user;
    }

    public String getPassword()
    {
        return password;
    }

    public String getCEURI()
    {
        return ceURI;
    }

    // returns the first connection point
    public String getFullConnectionPoint()
    {
        // Returns null when the session has no connection points.
        if ( m_fullCPs != null && m_fullCPs.length > 0 )
            return m_fullCPs[0];
        return null;
    }

    /**
     * May return null, as getFullConnectionPoint does.
     */
    public String toString() {return getFullConnectionPoint();}

    public String []getConnectionPoints()
    {
        // Returns the array field itself, not a copy.
        return m_fullCPs;
    }

    public static VWSOAPSessionInfo getSessionInfoFromWorkplace(ServletContext application, HttpServletRequest request) throws VWException
    {
        String m_method = "getSessionInfoFromWorkplace";

        try {
            return VWPreferencesHelper.getSessionInfoFromWorkplace(application, request);
        }
        catch (Throwable t) {
            // VWNoConnectionPointInSitePref is rethrown as its own type so callers can tell it
            // apart. Any other cause is wrapped in a new VWException.
            Throwable realCause = VWException.getRealCause(t);
            logger.throwing(m_className, "getSessionInfoFromWorkplace", realCause);
            if (realCause instanceof VWNoConnectionPointInSitePref)
                throw (VWNoConnectionPointInSitePref)realCause;
            throw new VWException(realCause);
        }
    }
}
