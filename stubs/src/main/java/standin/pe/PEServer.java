/*
 * Stand-in for the process engine server (a whole engine run by its maker, not available here).
 * This start class brings up a small replacement on this machine: a CORBA object that implements
 * the project's PERPC interface (PEEngine), the HTTP page that hands out its IOR at
 * /IOR/FileNet.PE.vworbbroker (the page ORBServiceHelper.getPERPCIOR reads, which also takes
 * /IOR/<name>?<name>=<IOR or REMOVE> bindings), and a naming service that binds it under
 * FileNet/PE/vworbbroker for clients that use the name service path.
 * The same port serves the engine's configuration pages /IOR/FileNet.PE.* (PEConfigPages).
 */
package standin.pe;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import filenet.pe.peorb.FileNet_PERPC.PERPC;
import filenet.pe.peorb.FileNet_PERPC.PERPCHelper;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URLDecoder;
import java.util.Hashtable;
import java.util.Properties;

import org.omg.CORBA.ORB;
import org.omg.CosNaming.NameComponent;
import org.omg.CosNaming.NamingContext;
import org.omg.CosNaming.NamingContextExt;
import org.omg.CosNaming.NamingContextExtHelper;
import org.omg.CosNaming.NamingContextPackage.NotFound;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.POAHelper;

/**
 * Starts the process engine stand-in on the loopback interface.
 * <p>
 * Settings (system properties or arguments): {@code standin.pe.port} / first argument is the HTTP
 * port of the IOR page (the broker port of the connection point, default 32776);
 * {@code standin.pe.nsport} / second argument is the port of the naming service (default: HTTP
 * port + 1, 0 for none); {@code standin.pe.region} is the isolated region created at start
 * (default 1); {@code standin.pe.workflows} names workflow definition files (comma separated, as
 * stubs/pe-workflows/Review.xml) that are transferred into it at start.
 * <p>
 * {@code mvn -q exec:java -Dexec.mainClass=standin.pe.PEServer -Dexec.args="32776"
 * -Dstandin.pe.workflows=stubs/pe-workflows/Review.xml}
 */
public class PEServer
{
	public static final String VWORBBROKER = "FileNet.PE.vworbbroker";

	private ORB m_orb;
	private HttpServer m_http;
	private final PEConfigPages m_config = new PEConfigPages();
	private PEEngine m_engine;
	private String m_ior;
	private int m_port;
	private int m_nsPort;
	private Hashtable m_iors = new Hashtable();

	/**
	 * Starts the ORB, the engine, the naming service (when nsPort is not 0) and the IOR page.
	 */
	public static PEServer start(int port, int nsPort, int region) throws Exception
	{
		// the ORB's management beans cannot be typed on this Java release without this switch
		if (System.getProperty("org.glassfish.gmbal.no.multipleUpperBoundsException") == null)
			System.setProperty("org.glassfish.gmbal.no.multipleUpperBoundsException", "true");
		PEServer s = new PEServer();
		s.m_port = port;
		s.m_nsPort = nsPort;
		s.m_engine = new PEEngine(region);
		s.startORB();
		s.startHttp();
		String wfs = System.getProperty("standin.pe.workflows");
		for (int i = 0; wfs != null && i < wfs.split(",").length; i++) {
			String f = wfs.split(",")[i].trim();
			if (f.length() > 0)
				System.out.println("Transferred workflow " + s.m_engine.loadWorkflow(region, java.nio.file.Files.readAllBytes(java.nio.file.Paths.get(f))) + " from " + f);
		}
		return s;
	}

	/**
	 * Returns a free port on the loopback interface.
	 */
	public static int freePort() throws IOException
	{
		ServerSocket ss = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
		try {
			return ss.getLocalPort();
		} finally {
			ss.close();
		}
	}

	private void startORB() throws Exception
	{
		Properties p = new Properties();
		p.setProperty("com.sun.corba.ee.ORBServerHost", "127.0.0.1");
		p.setProperty("org.omg.CORBA.ORBInitialHost", "127.0.0.1");
		p.setProperty("com.sun.corba.ee.ORBRegisterMBeans", "false");
		if (m_nsPort > 0) {
			// the server port is also the bootstrap port the clients' ORBInitialPort names
			p.setProperty("org.omg.CORBA.ORBInitialPort", String.valueOf(m_nsPort));
			p.setProperty("com.sun.corba.ee.ORBServerPort", String.valueOf(m_nsPort));
		}
		m_orb = ORB.init(new String[0], p);
		POA root = POAHelper.narrow(m_orb.resolve_initial_references("RootPOA"));
		root.the_POAManager().activate();
		org.omg.CORBA.Object ref = root.servant_to_reference(m_engine);
		PERPC perpc = PERPCHelper.narrow(ref);
		m_ior = m_orb.object_to_string(perpc);
		m_iors.put(VWORBBROKER, m_ior);
		m_engine.setServer(this);
		if (m_nsPort > 0)
			bindInNameService(perpc);
		Thread t = new Thread(new Runnable() {
			public void run() { m_orb.run(); }
		}, "PEServer-ORB");
		t.setDaemon(true);
		t.start();
	}

	private void bindInNameService(org.omg.CORBA.Object obj) throws Exception
	{
		new com.sun.corba.ee.impl.naming.cosnaming.TransientNameService((com.sun.corba.ee.spi.orb.ORB) m_orb);
		NamingContextExt root = NamingContextExtHelper.narrow(m_orb.resolve_initial_references("NameService"));
		NamingContext ctx = root;
		String[] path = {"FileNet", "PE"};
		for (int i = 0; i < path.length; i++) {
			NameComponent[] n = {new NameComponent(path[i], "FNPE")};
			try {
				ctx = org.omg.CosNaming.NamingContextHelper.narrow(ctx.resolve(n));
			} catch (NotFound nf) {
				ctx = ctx.bind_new_context(n);
			}
		}
		ctx.rebind(new NameComponent[] {new NameComponent("vworbbroker", "FNPE")}, obj);
	}

	private void startHttp() throws IOException
	{
		// Unlike the engine it stands in for, which clients reach from other machines, this page
		// and the ORB listen only on the loopback address.
		m_http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), m_port), 10);
		m_http.createContext("/IOR/", this::serveIOR);
		m_http.start();
	}

	/**
	 * GET /IOR/name answers the IOR line bound under name; /IOR/name?name=IOR binds one and
	 * /IOR/name?name=REMOVE removes it. An unknown name gets 404.
	 */
	private void serveIOR(HttpExchange ex) throws IOException
	{
		String name = ex.getRequestURI().getPath().substring("/IOR/".length());
		if (PEConfigPages.serves(name)) {
			m_config.serve(ex);
			return;
		}
		String query = ex.getRequestURI().getRawQuery();
		if (query != null && query.startsWith(name + "=")) {
			String value = URLDecoder.decode(query.substring(name.length() + 1), "UTF-8");
			if (value.equals("REMOVE"))
				m_iors.remove(name);
			else
				m_iors.put(name, value);
		}
		String ior = (String) m_iors.get(name);
		byte[] body = (ior == null ? "" : ior + "\n").getBytes("UTF-8");
		ex.sendResponseHeaders(ior == null ? 404 : 200, body.length == 0 ? -1 : body.length);
		OutputStream os = ex.getResponseBody();
		os.write(body);
		os.close();
	}

	public PEEngine getEngine()
	{
		return m_engine;
	}

	public int getPort()
	{
		return m_port;
	}

	/**
	 * Stops the IOR page and the ORB; a client holding the old reference then fails to connect.
	 */
	public void stop()
	{
		if (m_http != null)
			m_http.stop(0);
		if (m_orb != null) {
			m_orb.shutdown(false);
			m_orb.destroy();
		}
	}

	private static int setting(String name, String[] args, int index, int def)
	{
		if (args.length > index)
			return Integer.parseInt(args[index]);
		String s = System.getProperty(name);
		return s == null ? def : Integer.parseInt(s);
	}

	public static void main(String[] args) throws Exception
	{
		int port = setting("standin.pe.port", args, 0, 32776);
		int nsPort = setting("standin.pe.nsport", args, 1, port + 1);
		int region = setting("standin.pe.region", new String[0], 0, 1);
		PEServer s = start(port, nsPort, region);
		System.out.println("Process engine stand-in: IOR page http://localhost:" + port + "/IOR/" + VWORBBROKER
			+ (nsPort > 0 ? ", name service on port " + nsPort : "") + ", region " + region);
		Object forever = new Object();
		synchronized (forever) {
			forever.wait();
		}
	}
}
