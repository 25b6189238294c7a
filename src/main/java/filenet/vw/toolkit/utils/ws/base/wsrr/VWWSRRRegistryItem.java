package filenet.vw.toolkit.utils.ws.base.wsrr;

import filenet.vw.api.VWException;
import filenet.vw.api.VWSession;
import filenet.vw.base.VWDebug;
import filenet.vw.base.VWWSRRRegistry;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * One service registry server of the region's list, as the publish dialog and the region's
 * registry table use it: its state (0 unknown, 1 connected, 2 unreachable) and whether its user
 * name and password are accepted, both asked of the registry's core service over HTTP (the
 * service path the web-service part's registry client uses).
 */
public class VWWSRRRegistryItem
{
    public static final int STATE_UNKNOWN = 0;
    public static final int STATE_CONNECTED = 1;
    public static final int STATE_UNREACHABLE = 2;

    /**
     * Path of the registry's core service on the server's host; both connect() and
     * isAuthenticated() send their request to it.
     */
    private static final String SERVICE_PATH = "/WSRRCoreSDO/services/WSRRCoreSDOPort";

    private VWWSRRRegistry m_registry = null;
    private int m_nState = STATE_UNKNOWN;

    /**
     * @param session the session of the region whose list holds the registry
     * @param registry the registry's settings
     */
    public VWWSRRRegistryItem(VWSession session, VWWSRRRegistry registry)
    {
        m_registry = registry;
    }

    public VWWSRRRegistry getVWWSRRRegistry()
    {
        return m_registry;
    }

    public String getHostName()
    {
        return m_registry.getServerName();
    }

    public boolean getPublish()
    {
        return m_registry.getPublish();
    }

    public int getState()
    {
        return m_nState;
    }

    public boolean isConnected()
    {
        return m_nState == STATE_CONNECTED;
    }

    /**
     * Asks the registry's service: an answer (OK, redirect, or a request to log on) makes the
     * registry connected, anything else unreachable.
     */
    public void connect()
    {
        try
        {
            int nCode = request(null, null);
            // Redirects are not followed, so a 302 (for example, to a logon page) and a 401 both
            // show that something answers at the path and count as connected. Every other code
            // counts as unreachable.
            m_nState = (nCode == HttpURLConnection.HTTP_OK || nCode == HttpURLConnection.HTTP_MOVED_TEMP || nCode == HttpURLConnection.HTTP_UNAUTHORIZED)
                ? STATE_CONNECTED : STATE_UNREACHABLE;
        }
        catch (Exception e)
        {
            VWDebug.logException(e, getHostName());
            // Any failure, such as an unknown host, a refused connection, a timeout or a bad port
            // text, is logged and marks the server unreachable instead of reaching the caller.
            m_nState = STATE_UNREACHABLE;
        }
    }

    /**
     * True when the registry accepts the registry's user name and password, that is, does not
     * answer 401 to them.
     *
     * @throws VWException when the registry cannot be reached
     */
    public boolean isAuthenticated() throws VWException
    {
        try
        {
            // Only a 401 counts as rejected; any other code, a 500 included, counts as accepted.
            return request(m_registry.getUserName(), m_registry.getPassword()) != HttpURLConnection.HTTP_UNAUTHORIZED;
        }
        catch (IOException e)
        {
            throw new VWException(e);
        }
    }

    private int request(String userName, String password) throws IOException
    {
        String port = m_registry.getPort();
        // With no port set, the URL has no port and HTTP's default port 80 is used.
        URL url = (port == null || port.length() == 0)
            ? new URL("http", getHostName(), SERVICE_PATH)
            : new URL("http", getHostName(), Integer.parseInt(port), SERVICE_PATH);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        try
        {
            // Timeouts are in milliseconds: 10 s to connect and 30 s to read, so an unreachable
            // server cannot block the caller indefinitely.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(30000);
            connection.setInstanceFollowRedirects(false);
            // Without a user name, no Authorization header is sent. The user name "ann" with the
            // password "pw" is sent as "Basic " plus the Base64 of "ann:pw".
            if (userName != null && userName.length() > 0)
                connection.setRequestProperty("Authorization", "Basic "
                    + Base64.getEncoder().encodeToString((userName + ":" + password).getBytes(StandardCharsets.UTF_8)));
            // This sends the request; an unreachable server throws IOException here.
            return connection.getResponseCode();
        }
        finally
        {
            // The connection is dropped whether or not a code was read.
            connection.disconnect();
        }
    }
}
