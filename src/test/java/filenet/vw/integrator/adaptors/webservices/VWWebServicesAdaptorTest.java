/*
 * Drives VWComponentManager's web-service adaptor from end to end. runWsJob starts a loopback HTTP
 * server that serves a WSDL on GET and answers SOAP posts to /greet, starts PEStandin and writes a
 * listener properties file into a temp folder. It then transfers and launches a workflow whose
 * first step invokes greet, starts a component manager on WSRequest and waits in arrived for the
 * item to reach Inbox. The tests vary whether the call is a WSRequest Invoke step or a compound
 * step with an invoke instruction, and whether the port type exists.
 */
package filenet.vw.integrator.adaptors.webservices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import filenet.vw.api.VWCompoundStepDefinition;
import filenet.vw.api.VWInvokeInstruction;
import filenet.vw.api.VWMapNode;
import filenet.vw.api.VWPartnerLinkDefinition;
import filenet.vw.api.VWQueueQuery;
import filenet.vw.api.VWSession;
import filenet.vw.api.VWStepDefinition;
import filenet.vw.api.VWStepElement;
import filenet.vw.api.VWWorkflowDefinition;
import filenet.vw.integrator.base.VWComponentManager;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

import standin.pe.PEStandin;
import standin.rmi.LoopbackSocketFactory;

/**
 * A work item that reaches a web-service Invoke step (queue WSRequest) is taken by the component
 * manager's web-service adaptor, which reads the service's WSDL, calls it on localhost, writes the
 * reply to the step's fields and dispatches the item.
 */
public class VWWebServicesAdaptorTest
{
    private static final String NS = "urn:p16b:greeter";

    /**
     * Builds an rpc/literal WSDL with one operation, greet, that takes a string part name and
     * returns a string part greeting. The service address points back at /greet on the given port,
     * so a single HTTP context serves both the WSDL and the calls.
     */
    private static String wsdl(int port)
    {
        return "<definitions xmlns='http://schemas.xmlsoap.org/wsdl/' xmlns:soap='http://schemas.xmlsoap.org/wsdl/soap/'"
            + " xmlns:xsd='http://www.w3.org/2001/XMLSchema' xmlns:tns='" + NS + "' targetNamespace='" + NS + "' name='Greeter'>"
            + "<message name='greetRequest'><part name='name' type='xsd:string'/></message>"
            + "<message name='greetResponse'><part name='greeting' type='xsd:string'/></message>"
            + "<portType name='GreeterPort'><operation name='greet'><input message='tns:greetRequest'/>"
            + "<output message='tns:greetResponse'/></operation></portType>"
            + "<binding name='GreeterBinding' type='tns:GreeterPort'><soap:binding style='rpc' transport='http://schemas.xmlsoap.org/soap/http'/>"
            + "<operation name='greet'><soap:operation soapAction='urn:greet'/>"
            + "<input><soap:body use='literal' namespace='" + NS + "'/></input><output><soap:body use='literal' namespace='" + NS + "'/></output>"
            + "</operation></binding>"
            + "<service name='GreeterService'><port name='GreeterPort' binding='tns:GreeterBinding'>"
            + "<soap:address location='http://127.0.0.1:" + port + "/greet'/></port></service></definitions>";
    }

    private static void answer(HttpExchange x, String type, String body) throws java.io.IOException
    {
        byte[] b = body.getBytes(StandardCharsets.UTF_8);
        x.getResponseHeaders().set("Content-Type", type);
        // The exact byte length is sent as the content length, and closing the body stream
        // completes the exchange.
        x.sendResponseHeaders(200, b.length);
        try (OutputStream o = x.getResponseBody()) {
            o.write(b);
        }
    }

    /** The item of that workflow once it is in Inbox (waits up to 30 s). */
    private static VWStepElement arrived(VWSession s, String name) throws Exception
    {
        for (int i = 0; i < 300; i++) {
            VWQueueQuery q = s.getQueue("Inbox").createQuery(null, null, null, 0, "F_WorkClassName=" + name, null, 5);
            if (q.hasNext())
                return (VWStepElement) q.next();
            Thread.sleep(100);
        }
        throw new AssertionError(name + " did not leave WSRequest");
    }

    @Test
    public void managerInvokesTheServiceOfAWebServiceStep() throws Exception
    {
        runWsJob(false, "GreeterPort");
    }

    /** The same through a system step with an invoke instruction, as the designer draws it. */
    @Test
    public void managerInvokesTheServiceOfAnInvokeInstruction() throws Exception
    {
        runWsJob(true, "GreeterPort");
    }

    /** A PortType that no port of the WSDL binds (the service's name) ends the step with the error naming it. */
    @Test
    public void unknownPortTypeEndsTheStepWithAnErrorNamingIt() throws Exception
    {
        VWStepElement done = runWsJob(false, "GreeterService");
        // The failed call still dispatches the item to Inbox, with WsStatus 3 and the error text
        // in Reply.
        assertEquals(Integer.valueOf(3), done.getParameterValue("WsStatus"));
        assertTrue((String) done.getParameterValue("Reply"), ((String) done.getParameterValue("Reply")).indexOf("port type GreeterService") >= 0);
    }

    /**
     * Returns the Inbox item once the manager has handled it; for any port type other than
     * GreeterPort it returns before checking the request or the reply, leaving those checks to the
     * caller. The HTTP server, PEStandin and the manager are stopped in finally, whatever the
     * outcome.
     */
    private VWStepElement runWsJob(boolean invokeInstruction, String portType) throws Exception
    {
        // Installs loopback RMI sockets and asks for an in-process registry before anything else
        // starts.
        LoopbackSocketFactory.install();
        System.setProperty("filenet.rmi.registry.inprocess", "true");
        // Port 0 lets the system pick a free port, which is read back and captured by the handler
        // so it can embed it in the WSDL.
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        final int httpPort = http.getAddress().getPort();
        final StringBuilder seen = new StringBuilder();
        http.createContext("/greet", x -> {
            if ("GET".equals(x.getRequestMethod())) {
                answer(x, "text/xml", wsdl(httpPort));
                return;
            }
            ByteArrayOutputStream in = new ByteArrayOutputStream();
            try (InputStream i = x.getRequestBody()) {
                i.transferTo(in);
            }
            String req = in.toString("UTF-8");
            seen.append(req);
            // Takes the text of the first name element, with or without a prefix:
            // "<name>Ann</name>" yields Ann, and no match yields a question mark.
            Matcher m = Pattern.compile("<(?:\\w+:)?name[^>]*>([^<]*)<").matcher(req);
            String name = m.find() ? m.group(1) : "?";
            // The reply wraps "Hello " + name + "!" in greetResponse's greeting element, the part
            // the WSDL declares.
            answer(x, "text/xml; charset=utf-8", "<soapenv:Envelope xmlns:soapenv='http://schemas.xmlsoap.org/soap/envelope/'><soapenv:Body>"
                + "<ns:greetResponse xmlns:ns='" + NS + "'><greeting>Hello " + name + "!</greeting></ns:greetResponse>"
                + "</soapenv:Body></soapenv:Envelope>");
        });
        http.start();
        PEStandin standin = new PEStandin();
        VWComponentManager cm = null;
        int port, rmPort;
        // Binding port 0 twice and closing both sockets yields two distinct free loopback ports:
        // port for the component manager and rmPort for the listener properties.
        try (ServerSocket free = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
             ServerSocket free2 = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            port = free.getLocalPort();
            rmPort = free2.getLocalPort();
        }
        // the web-service listener's properties: the bootstrap file names its own folder
        File dir = Files.createTempDirectory("p8bpmws").toFile();
        // router.path is the temp folder itself, written with forward slashes, the listener port
        // is rmPort, the trace file lies in the same folder, and the bytes are written as
        // ISO-8859-1.
        Files.write(new File(dir, "P8BPMWSBroker.properties").toPath(), ("router.path=" + dir.getAbsolutePath().replace('\\', '/')
            + "\nfilenet.wsrm.client.listener.port=" + rmPort + "\nfilenet.ws.request.tracefile=" + new File(dir, "wstrace.log").getAbsolutePath().replace('\\', '/')
            + "\n").getBytes(StandardCharsets.ISO_8859_1));
        System.setProperty("filenet.ws.listener.properties.location", dir.getAbsolutePath());
        try {
            VWSession s = standin.logon("PEAdmin", "peadmin1");
            VWWorkflowDefinition wf = new VWWorkflowDefinition();
            wf.setName("WsJob");
            // Each row holds a field name, an initial expression and a type code; Wsdl points at
            // this server's ?wsdl URL, and PortType takes the argument.
            String[][] fields = { { "Wsdl", "\"http://127.0.0.1:" + httpPort + "/greet?wsdl\"", "2" }, { "PortType", "\"" + portType + "\"", "2" },
                { "Op", "\"greet\"", "2" }, { "Request", "\"<name>Ann</name>\"", "2" }, { "InName", "\"\"", "2" }, { "OutName", "\"\"", "2" },
                { "Reliable", "false", "4" }, { "Folder", "\"\"", "2" }, { "Ref", "\"\"", "2" }, { "WsStatus", "0", "1" },
                { "Reply", "\"\"", "2" }, { "Fault", "\"\"", "2" } };
            // the Invoke operation's parameters in order, each from the field of that row (WsFolder, row 7, left empty)
            String[] expressions = new String[fields.length];
            for (int i = 0; i < fields.length; i++) {
                // Folder is never created as a field, so the Invoke parameters stay twelve long,
                // with an empty expression at index 7.
                if (i != 7)
                    wf.createFieldUsingString(fields[i][0], fields[i][1], Integer.parseInt(fields[i][2]), false);
                expressions[i] = i == 7 ? "" : fields[i][0];
            }
            VWMapNode call;
            if (invokeInstruction) {
                // The partner link carries the WSDL URL and always the port type GreeterPort, so
                // on this path the argument only reaches the PortType field.
                VWPartnerLinkDefinition link = wf.createPartnerLink("Greeter");
                link.setPartnerEndPoint("http://127.0.0.1:" + httpPort + "/greet?wsdl");
                link.setPartnerPortType("GreeterPort");
                VWCompoundStepDefinition system = wf.getMainMap().createCompoundStep("CallGreeter");
                VWInvokeInstruction invoke = (VWInvokeInstruction) system.createInvokeInstruction("Greeter", "greet");
                invoke.setInputMsgExpr("\"<name>Ann</name>\"");
                // Reply is the output message expression, so the service's answer lands in that
                // field.
                invoke.setOutputMsgExpr("Reply");
                call = system;
            } else {
                VWStepDefinition step = wf.getMainMap().createStep("CallGreeter");
                // The step sits in WSRequest, the queue the component manager serves, and calls
                // its Invoke operation with the twelve expressions.
                step.setQueueName("WSRequest");
                step.setOperationName("Invoke");
                step.setOperationParameters(expressions);
                call = step;
            }
            VWStepDefinition next = wf.getMainMap().createStep("Next");
            next.setQueueName("Inbox");
            wf.getLaunchStep().createRoute(call.getStepId());
            call.createRoute(next.getStepId());
            assertTrue(s.transfer(wf, "WsJob", false, true).success());

            s.createWorkflow("WsJob").doDispatch();
            // The manager is created after the launch and serves WSRequest on port; it takes the
            // item, calls the service and dispatches the item on to Inbox.
            cm = new VWComponentManager("TestWSCM", "PEAdmin", "peadmin1", "CP1", port, 0, true, "WSRequest");
            VWStepElement done = arrived(s, "WsJob");
            if (!portType.equals("GreeterPort"))
                return done;
            assertTrue(seen.toString(), seen.indexOf("Ann") >= 0);
            assertTrue((String) done.getParameterValue("Reply"), ((String) done.getParameterValue("Reply")).indexOf("Hello Ann!") >= 0);
            if (!invokeInstruction)
                assertEquals(Integer.valueOf(0), done.getParameterValue("WsStatus"));
            return done;
        } finally {
            if (cm != null)
                cm.stop();
            standin.stop();
            http.stop(0);
        }
    }
}
