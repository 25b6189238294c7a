package filenet.vw.server;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * VWRMIRouterURL is a class which represents RMI URL having the form:
 * rmi://host:port/routername, where the routername may optionally have
 * "FileNET.VW.VWRouter." prefix.
 */

public class VWRMIRouterURL
{
    private static final long serialVersionUID = 464L;
    private static final String ROUTER_PREFIX = "FileNET.VW.VWRouter.";
    private static final String RMI_PREFIX = "rmi://";

    private String host;
    private int port;
    private String router;
    private String m_fullRouter;

    /**
     * Generates Date of last update for this file
     * @return String containing date of the last update of the file
     */
    public static String _get_FILE_DATE()
    {
        return "$Date:   01 Oct 2004 19:57:48  $";
    }

    /**
     * Generates author of last update for this file
     * @return String containing author of the last update of the file
     */
    public static String _get_FILE_AUTHOR()
    {
        return "$Author:   tlee  $";
    }

    /**
     * Generates last Revision for this file
     * @return String containing revision number of the file
     */
    public static String _get_FILE_REVISION()
    {
        return "$Revision:   1.23  $";
    }

    public String getHost() {return host;}
    public int getPort() {return port;}
    public String getRouter() {return router;}
    public String getFullRouter() {return m_fullRouter;}

    /*
     * VWRMIRouterURL - Constructor
     *
     * Create an instance from a string whose format is:
     *   [rmi://][host[:port]/]routername
     * Without a host, "localhost" is used; without a port, 1099 is used.
     */
    public VWRMIRouterURL(String url) throws MalformedURLException
    {
        String s = url;
        if (url.startsWith(RMI_PREFIX)) s = url.substring(RMI_PREFIX.length()); // remove the "rmi://"

        int iSlash = s.indexOf('/');
        // With no slash the whole string is the router name, for example "myRouter" gives
        // localhost:1099/myRouter.
        if (iSlash == -1)
        {
            host = "localhost";
            port = 1099;
            router = s;
        }
        else
        {
            // java.net.URL has no handler for rmi, so an http scheme is prefixed only so that URL
            // can split host, port and path; a bad host or port surfaces as MalformedURLException.
            String fakeURL = "http://" + s;
            URL u = new URL(fakeURL);
            host = u.getHost();
            port = u.getPort();
            // URL reports -1 when no port is given, for example "myHost/zRouter", so the RMI
            // registry default 1099 is used instead.
            if (port == -1) port = 1099;
            // getPath always starts with "/" once a slash was present, so substring(1) is in
            // range; any query or fragment is not part of the path.
            router = u.getPath().substring(1); // remove leading "/"
        }

        // remove the prefix
        if (router.startsWith(VWRMIRouterURL.ROUTER_PREFIX)) router = router.substring(VWRMIRouterURL.ROUTER_PREFIX.length());
        // router always holds the name without the prefix and m_fullRouter always holds it with
        // exactly one prefix, for example "FileNET.VW.VWRouter.xRouter" gives router "xRouter".
        m_fullRouter = VWRMIRouterURL.ROUTER_PREFIX + router;
    }

    public String toString()
    {
        return RMI_PREFIX + host + ":" + port + "/" + m_fullRouter;
    }

    public static void main(String[] args)
    {
        if (args.length == 0)
        {
            // With no arguments, sample inputs cover each form: a bare name, a prefixed name, a
            // host with no port, and a host with a port.
            args = new String[] {"myRouter",
                                 "FileNET.VW.VWRouter.xRouter",
                                 "rmi://myHost/myRouter",
                                 "rmi://myHOst/FileNET.VW.VWRouter.yRouter",
                                 "rmi://myHost:234/zRouter",
                                 "rmi://myHost:777/FileNET.VW.VWRouter.xyzRouter",
                                 };
        }

        for (int i=0; i < args.length; i++)
        {
            try
            {
                VWRMIRouterURL r = new VWRMIRouterURL(args[i]);
                System.out.println( i + ":" + args[i] + "=" + r.toString());
            }
            catch (Exception e)
            {
                // A malformed entry is printed and skipped, so the remaining entries are still
                // parsed.
                e.printStackTrace();
            }
        }
    }
}
