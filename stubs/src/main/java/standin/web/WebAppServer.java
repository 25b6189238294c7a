package standin.web;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.webapp.WebAppContext;

/**
 * Starts the suite's web application (src/main/resources/WEB-INF/web.xml) in an
 * embedded Eclipse Jetty 9.4 servlet container on localhost. The servlets' classes come from the
 * class path the program runs with. The web application's folder is by default the build's copy of
 * the resources (the class path folder holding WEB-INF/web.xml), so that what the servlets write
 * there stays in the build folder.
 * <pre>
 *   standin.web.WebAppServer [port [contextPath [webAppDir]]]     (defaults 8080 /web, the build's copy)
 * </pre>
 */
public class WebAppServer
{
    private Server m_server;

    /**
     * Starts the web application; port 0 takes a free port, a null folder the build's copy.
     */
    public WebAppServer(int port, String contextPath, String webAppDir) throws Exception
    {
        m_server = new Server(new java.net.InetSocketAddress("127.0.0.1", port));
        WebAppContext context = new WebAppContext();
        context.setContextPath(contextPath);
        if (webAppDir == null)
            webAppDir = new java.io.File(WebAppServer.class.getClassLoader().getResource("WEB-INF/web.xml").toURI()).getParentFile().getParent();
        context.setResourceBase(webAppDir);
        context.setParentLoaderPriority(true);
        context.getServletHandler().setStartWithUnavailable(true);
        m_server.setHandler(context);
        m_server.start();
    }

    public int getPort()
    {
        return ((org.eclipse.jetty.server.ServerConnector) m_server.getConnectors()[0]).getLocalPort();
    }

    public void stop() throws Exception
    {
        m_server.stop();
    }

    public static void main(String[] args) throws Exception
    {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        String contextPath = args.length > 1 ? args[1] : "/web";
        String dir = args.length > 2 ? args[2] : null;
        WebAppServer s = new WebAppServer(port, contextPath, dir);
        System.out.println("Web application " + contextPath + " at http://localhost:" + s.getPort() + contextPath + "/");
        s.m_server.join();
    }
}
