/*
 * Calls InvokePSSimHelper.updateSimData twice with one temporary file. The first call goes to the
 * web application's pssim service with the engine running, and the file's text must then be the
 * content of the document's current version, read back through the content engine API. The second
 * call goes to a small JDK HttpServer that always answers a fixed fault, and it must throw.
 */
package filenet.ws.listener.pssim;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileWriter;
import java.io.OutputStream;
import java.net.InetSocketAddress;

import org.junit.Test;

import com.filenet.wcm.api.ObjectFactory;
import com.filenet.wcm.api.ObjectStore;
import com.filenet.wcm.api.VersionSeries;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import standin.pe.PEStandin;
import standin.web.WebAppServer;

/**
 * Job "tools": the simulation data update is sent as one SOAP request with the document
 * id in its body and the file as an attachment to the listener's pssim service, which checks
 * the file in as the document's new version and answers; a fault answer fails it.
 */
public class InvokePSSimHelperTest
{
	/**
	 * Binds the loopback address on port 0 so the system picks a free port, which callers read
	 * from getAddress.
	 */
	private static HttpServer serve(final String answer) throws Exception
	{
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange ex) throws java.io.IOException
			{
				// Reads the whole request before answering so the client can finish sending it;
				// the content itself is ignored.
				ex.getRequestBody().readAllBytes();
				byte[] out = ("<s:Envelope xmlns:s='http://schemas.xmlsoap.org/soap/envelope/'><s:Body>" + answer
						+ "</s:Body></s:Envelope>").getBytes("UTF-8");
				ex.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
				// Status 500 for a fault answer and 200 otherwise, with the exact byte length as
				// content length.
				ex.sendResponseHeaders(answer.contains("Fault") ? 500 : 200, out.length);
				OutputStream os = ex.getResponseBody();
				os.write(out);
				os.close();
			}
		});
		server.start();
		return server;
	}

	@Test
	public void sendsTheDocumentUpdateWithItsFile() throws Exception
	{
		File f = File.createTempFile("simdata", ".xml");
		// The temporary file is removed when the JVM exits.
		f.deleteOnExit();
		FileWriter w = new FileWriter(f);
		w.write("<simdata>42</simdata>");
		w.close();
		PEStandin pe = new PEStandin();
		WebAppServer web = null;
		try
		{
			web = new WebAppServer(0, "/web", null);
			String url = "http://127.0.0.1:" + web.getPort() + "/web/P8BPMWSBroker/pssim/";
			// "Invoice 1001" of the content-engine stand-in's directory
			InvokePSSimHelper.updateSimData(url, "{6D3E2A10-0000-4C4E-9A11-000000000050}", "PEAdmin", "peadmin1", true,
					new String[] { f.getPath() }, new String[] { "text/xml" });
			// The version series is looked up by its own id, not the document id given to the
			// update, and its current version must carry the file's exact text.
			ObjectStore os = ObjectFactory.getObjectStore("OS1", ObjectFactory.getSession("test", "Clear", "PEAdmin", "peadmin1"));
			VersionSeries series = (VersionSeries) os.getObject(ObjectStore.TYPE_VERSIONSERIES, "{6D3E2A10-0000-4C4E-9A11-000000000051}");
			assertEquals("<simdata>42</simdata>", new String(series.getCurrentVersion().getContent().readAllBytes(), "UTF-8"));
		}
		finally
		{
			if (web != null)
				web.stop();
			pe.stop();
		}
		HttpServer server = serve("<s:Fault><faultcode>s:Server</faultcode><faultstring>no such document</faultstring></s:Fault>");
		try
		{
			InvokePSSimHelper.updateSimData("http://127.0.0.1:" + server.getAddress().getPort() + "/pssim/", "{DOC-2}", "alice",
					"alice1", true, new String[] { f.getPath() }, new String[] { "text/xml" });
			// fail throws an AssertionError, which is not an Exception, so the catch below does
			// not swallow it.
			fail("a fault answer must fail the update");
		}
		catch (Exception expected)
		{
		}
		finally
		{
			// Stops at once, with no delay for open exchanges.
			server.stop(0);
		}
	}
}
