/*
 * Serializable value holding a router URL, server host, port and region number, plus accessors
 * that return fixed version-keyword strings. Both constructors only assign the public fields,
 * which callers may also set directly.
 */
package filenet.pe.peorb.registry;

import java.io.Serializable;

public class ORBRouterInfo implements Serializable {
    private static final long serialVersionUID = 464L;

    public static String _get_FILE_DATE() {
        return "$Date:   30 Dec 2005 14:34:00  $";
    }

    public static String _get_FILE_AUTHOR() {
        return "$Author:   devuser  $";
    }

    public static String _get_FILE_REVISION() {
        return "$Revision:   1.2  $";
    }

    public String routerURL = null;
    public String serverName = null;
    public int serverPort = 0;
    public int region = 0;
    private String desc = null;

    public ORBRouterInfo() {
    }

    public ORBRouterInfo(String routerURL, String serverName, int serverPort, int region) {
        this.routerURL = routerURL;
        this.serverName = serverName;
        this.serverPort = serverPort;
        this.region = region;
    }

    public String toString() {
        // Built on the first call and cached, for example server1:32776[1]; later edits to the
        // public fields do not change the returned text.
        if (desc == null) desc = serverName + ":" + serverPort + "[" + region + "]";
        return desc;
    }

}
