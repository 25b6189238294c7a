/*
 * All WSRRServer instances in one process share the static store and URI counter, and nothing
 * persists; queries are read by the two regular expressions below rather than by an XPath engine,
 * so only the predicate forms named above take effect.
 */
package standin.wsrr;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.axis.Message;
import org.apache.axis.MessageContext;
import org.apache.axis.configuration.XMLStringProvider;
import org.apache.axis.server.AxisServer;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;

import filenet.ws.api.wsrr.commonj.sdo.DataGraphType;
import filenet.ws.api.wsrr.serviceregistry_6_0.sdo.BaseObject;
import filenet.ws.api.wsrr.serviceregistry_6_0.sdo.QueryObject;
import filenet.ws.api.wsrr.serviceregistry_6_0.sdo.UserDefinedProperty;
import filenet.ws.api.wsrr.serviceregistry_6_0.sdo.WSDLDocument;
import filenet.ws.api.wsrr.serviceregistry_6_0.sdo.WSRR;
import filenet.ws.api.wsrr.serviceregistry_6_0.ws.sdo.ServiceRegistryWebServiceException;
import filenet.ws.api.wsrr.serviceregistry_6_0.ws.sdo.WSRRCoreSDOServiceLocator;

/**
 * Stand-in for the service registry server (a server that can't be had): the registry's core web service
 * (rpc/encoded SOAP through an Axis engine) at http://127.0.0.1:PORT/WSRRCoreSDO/services/WSRRCoreSDOPort,
 * keeping the documents it is given in memory. create stores the root object of the graph under a new URI,
 * retrieve and delete work by that URI, executeQuery evaluates /WSRR/WSDLDocument queries with the predicates
 * [@prop='v' and ...] and [matches(@name,'regex'[,'i'])] on the document's fields and user-defined properties,
 * executeNamedQuery knows getAllWSDLDocuments and getWSDLDocument (parameter namespace). No sign-on.
 * <pre>
 *   standin.wsrr.WSRRServer [port]      (default 9080)
 * </pre>
 */
public class WSRRServer
{
    /** The stored objects by URI (one registry per process) */
    static final Map<String, BaseObject> s_objects = new LinkedHashMap<String, BaseObject>();

    private static int s_next = 1;

    private Server m_server;

    public WSRRServer(int port) throws Exception
    {
        StringBuffer wsdd = new StringBuffer("<deployment xmlns=\"http://xml.apache.org/axis/wsdd/\" "
            + "xmlns:java=\"http://xml.apache.org/axis/wsdd/providers/java\" xmlns:sdo=\""
            + WSRRCoreSDOServiceLocator.SDO_NS + "\" xmlns:dg=\"" + WSRRCoreSDOServiceLocator.COMMONJ_NS + "\">"
            + "<transport name=\"http\"/>"
            + "<service name=\"WSRRCoreSDOPort\" provider=\"java:RPC\">"
            + "<parameter name=\"className\" value=\"standin.wsrr.WSRRServer$Service\"/>"
            + "<parameter name=\"allowedMethods\" value=\"*\"/>");
        for (int i = 0; i < WSRRCoreSDOServiceLocator.SDO_TYPES.length; i++)
            wsdd.append("<beanMapping qname=\"sdo:").append(WSRRCoreSDOServiceLocator.SDO_TYPES[i])
                .append("\" languageSpecificType=\"java:filenet.ws.api.wsrr.serviceregistry_6_0.sdo.")
                .append(WSRRCoreSDOServiceLocator.SDO_TYPES[i]).append("\"/>");
        wsdd.append("<beanMapping qname=\"dg:DataGraphType\" languageSpecificType=\"java:")
            .append(DataGraphType.class.getName()).append("\"/></service></deployment>");
        final AxisServer engine = new AxisServer(new XMLStringProvider(wsdd.toString()));

        m_server = new Server(new java.net.InetSocketAddress("127.0.0.1", port));
        ServletContextHandler context = new ServletContextHandler();
        context.setContextPath("/WSRRCoreSDO");
        context.addServlet(new ServletHolder(new HttpServlet() {
            protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws IOException
            {
                resp.setContentType("text/plain");
                resp.getWriter().println("WSRRCoreSDOPort");
            }

            protected void doPost(HttpServletRequest req, HttpServletResponse resp) throws IOException
            {
                try
                {
                    MessageContext mc = new MessageContext(engine);
                    mc.setRequestMessage(new Message(req.getInputStream(), false, req.getContentType(), null));
                    mc.setTargetService("WSRRCoreSDOPort");
                    Message answer;
                    try
                    {
                        engine.invoke(mc);
                        answer = mc.getResponseMessage();
                    }
                    catch (org.apache.axis.AxisFault fault)
                    {
                        answer = new Message(fault);
                        resp.setStatus(500);
                    }
                    resp.setContentType("text/xml; charset=utf-8");
                    answer.writeTo(resp.getOutputStream());
                }
                catch (Exception ex)
                {
                    throw new IOException(ex);
                }
            }
        }), "/services/WSRRCoreSDOPort");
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
        WSRRServer server = new WSRRServer(args.length > 0 ? Integer.parseInt(args[0]) : 9080);
        System.out.println("Service registry stand-in at http://127.0.0.1:" + server.getPort()
            + "/WSRRCoreSDO/services/WSRRCoreSDOPort");
    }

    /**
     * The web service's operations (Axis reads their parameter names from the class file, which must hold no
     * string concatenation by invokedynamic).
     */
    public static class Service
    {
        public String create(DataGraphType dg) throws ServiceRegistryWebServiceException
        {
            BaseObject root = filenet.ws.api.wsrr.WSWSRRUtilities.getRootObject(dg);
            if (root == null)
                throw new ServiceRegistryWebServiceException("The data graph has no root object");
            synchronized (s_objects)
            {
                String uri = "wsrr-".concat(Integer.toString(s_next++));
                root.setBsrURI(uri);
                s_objects.put(uri, root);
                return uri;
            }
        }

        public DataGraphType retrieve(String bsrURI) throws ServiceRegistryWebServiceException
        {
            synchronized (s_objects)
            {
                BaseObject obj = s_objects.get(bsrURI);
                if (obj == null)
                    throw new ServiceRegistryWebServiceException("No object ".concat(bsrURI));
                return graph(obj);
            }
        }

        public void delete(String bsrURI) throws ServiceRegistryWebServiceException
        {
            synchronized (s_objects)
            {
                if (s_objects.remove(bsrURI) == null)
                    throw new ServiceRegistryWebServiceException("No object ".concat(bsrURI));
            }
        }

        public DataGraphType[] executeQuery(DataGraphType dg) throws ServiceRegistryWebServiceException
        {
            BaseObject root = filenet.ws.api.wsrr.WSWSRRUtilities.getRootObject(dg);
            if (!(root instanceof QueryObject))
                throw new ServiceRegistryWebServiceException("The data graph holds no query");
            return query(((QueryObject) root).getQueryExpression());
        }

        public DataGraphType[] executeNamedQuery(String name) throws ServiceRegistryWebServiceException
        {
            return executeNamedQueryWithParameters(name, null);
        }

        public DataGraphType[] executeNamedQueryWithParameters(String name, String[] parameters)
            throws ServiceRegistryWebServiceException
        {
            if ("getAllWSDLDocuments".equals(name))
                return query("/WSRR/WSDLDocument");
            if ("getWSDLDocument".equals(name) && parameters != null && parameters.length >= 2)
                return query(new StringBuffer("/WSRR/WSDLDocument[@").append(parameters[0]).append("='")
                    .append(parameters[1].replace("'", "''")).append("']").toString());
            throw new ServiceRegistryWebServiceException("Unknown named query ".concat(name));
        }
    }

    private static final Pattern PROPERTY = Pattern.compile("@(\\w+)='((?:[^']|'')*)'");
    private static final Pattern MATCHES = Pattern.compile("matches\\(@(\\w+),'((?:[^']|'')*)'(,'i')?\\)");

    /**
     * Evaluates a /WSRR/WSDLDocument query over the stored documents.
     */
    static DataGraphType[] query(String expression) throws ServiceRegistryWebServiceException
    {
        if (!expression.startsWith("/WSRR/WSDLDocument"))
            throw new ServiceRegistryWebServiceException("Unsupported query " + expression);
        String predicate = expression.substring("/WSRR/WSDLDocument".length());
        List<DataGraphType> found = new ArrayList<DataGraphType>();
        synchronized (s_objects)
        {
            for (Iterator<BaseObject> it = s_objects.values().iterator(); it.hasNext();)
            {
                BaseObject obj = it.next();
                if (obj instanceof WSDLDocument && matches(obj, predicate))
                    found.add(graph(obj));
            }
        }
        return found.toArray(new DataGraphType[found.size()]);
    }

    private static boolean matches(BaseObject obj, String predicate)
    {
        Matcher m = MATCHES.matcher(predicate);
        // When a matches() clause is present, every @prop='v' clause beside it is ignored and only
        // the first matches() counts; and, or and not are not parsed, so clauses joined by or are
        // still all required.
        if (m.find())
        {
            String value = field(obj, m.group(1));
            // The pattern is compiled as a Java regular expression with only the i flag, which
            // differs in places from the XML Schema syntax that XPath matches() uses; find() lets
            // it match anywhere in the value, as matches() does.
            Pattern p = Pattern.compile(m.group(2).replace("''", "'"), m.group(3) != null ? Pattern.CASE_INSENSITIVE : 0);
            return value != null && p.matcher(value).find();
        }
        m = PROPERTY.matcher(predicate);
        while (m.find())
        {
            if (!m.group(2).replace("''", "'").equals(field(obj, m.group(1))))
                return false;
        }
        return true;
    }

    private static String field(BaseObject obj, String name)
    {
        if ("name".equals(name))
            return obj.getName();
        if ("namespace".equals(name))
            return obj.getNamespace();
        if ("version".equals(name))
            return obj.getVersion();
        if ("description".equals(name))
            return obj.getDescription();
        UserDefinedProperty[] udps = obj.getUserDefinedProperties();
        for (int i = 0; udps != null && i < udps.length; i++)
        {
            if (udps[i] != null && name.equals(udps[i].getName()))
                return udps[i].getValue();
        }
        return null;
    }

    private static DataGraphType graph(BaseObject obj)
    {
        WSRR wsrr = new WSRR();
        wsrr.setRoot(obj.getBsrURI());
        wsrr.setArtefacts(new BaseObject[] { obj });
        DataGraphType dg = new DataGraphType();
        dg.setWSRR(wsrr);
        return dg;
    }
}
