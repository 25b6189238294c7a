package filenet.vw.server;

import java.net.MalformedURLException;

/**
 * Names the destinations that commands are sent to. A destination starts with the service (the
 * connection point of the session), then the isolated region, then what the command works on:
 * <pre>
 *   &lt;service&gt;/&lt;region&gt;/server/&lt;server&gt;
 *   &lt;service&gt;/&lt;region&gt;/roster/&lt;roster&gt;
 *   &lt;service&gt;/&lt;region&gt;/queue/&lt;queue&gt;[/&lt;server&gt;]
 * </pre>
 * A transport hands out the command end for a destination through
 * IPECommands.getIPECommandsForDest.
 */
public final class VWCommandSession
{
    /** The RPC timeout property the transports read, in milliseconds. */
    private static final String RPC_TIMEOUT_PROPERTY = "filenet.vw.api.rpc.timeout";

    private VWCommandSession()
    {
    }

    /**
     * The service a connection point URL stands for: the connection point part of a bootstrap
     * URL, otherwise the URL itself.
     */
    public static String serviceDestination(String url)
    {
        try
        {
            // A string that VWBootstrapURL rejects as malformed is taken to be the service name
            // already and is returned unchanged.
            return new VWBootstrapURL(url).getCPURI().toString();
        }
        catch (MalformedURLException e)
        {
            return url;
        }
    }

    /**
     * The destination of a server of the service; server 0 is the one the session is connected
     * to.
     */
    public static String serverDestination(String serviceName, int server, int isolatedRegion)
    {
        // The server comes before the region in the parameters but after it in the result: ("CP",
        // 0, 1) gives "CP/1/server/0".
        return serviceName + "/" + isolatedRegion + "/server/" + server;
    }

    public static String rosterDestination(String serviceName, int isolatedRegion, String rosterName)
    {
        return serviceName + "/" + isolatedRegion + "/roster/" + rosterName;
    }

    /**
     * The destination of a queue; a user-centric queue (server &gt; -1) names its server too.
     */
    public static String queueDestination(String serviceName, int isolatedRegion, String queueName, int server)
    {
        String res = serviceName + "/" + isolatedRegion + "/queue/" + queueName;
        // Any server of -1 or below leaves the server part off: ("CP", 1, "Inbox", -1) gives
        // "CP/1/queue/Inbox", and server 2 gives "CP/1/queue/Inbox/2".
        return server > -1 ? res + "/" + server : res;
    }

    /**
     * Sets the time a command may take before the session gives up on it, for the sessions this
     * process opens afterwards. A timeout given on the command line (system property
     * filenet.vw.api.rpc.timeout) is left as it is.
     *
     * @param theTimeout milliseconds
     */
    public static void SetTimeout(long theTimeout)
    {
        // The property is only set while unset, so a later call never changes a timeout that an
        // earlier call or the command line set.
        if (System.getProperty(RPC_TIMEOUT_PROPERTY) == null)
            System.setProperty(RPC_TIMEOUT_PROPERTY, Long.toString(theTimeout));
    }
}
