package filenet.ws.listener.pssim;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;

import org.junit.Test;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/**
 * Job "tools": the simulation data update is sent as one SOAP request with the document
 * id in its body and the file as an attachment; a fault answer fails it.
 */
public class InvokePSSimHelperTest
{
	private static String s_request;

	private static HttpServer serve(final String answer) throws Exception
	{
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange ex) throws java.io.IOException
			{
				InputStream in = ex.getRequestBody();
				ByteArrayOutputStream b = new ByteArrayOutputStream();
				for (int c; (c = in.read()) >= 0; )
					b.write(c);
				s_request = ex.getRequestHeaders().getFirst("Content-Type") + "\n" + b.toString("UTF-8");
				byte[] out = ("<s:Envelope xmlns:s='http://schemas.xmlsoap.org/soap/envelope/'><s:Body>" + answer
						+ "</s:Body></s:Envelope>").getBytes("UTF-8");
				ex.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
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
		f.deleteOnExit();
		FileWriter w = new FileWriter(f);
		w.write("<simdata>42</simdata>");
		w.close();
		HttpServer server = serve("<updateDocResponse/>");
		try
		{
			String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/pssim/";
			InvokePSSimHelper.updateSimData(url, "{DOC-1}", "alice", "alice1", true,
					new String[] { f.getPath() }, new String[] { "text/xml" });
			assertTrue(s_request, s_request.startsWith("multipart/related"));
			assertTrue(s_request, s_request.contains("<docId>{DOC-1}</docId>"));
			assertTrue(s_request, s_request.contains("<file0>" + f.getName() + "</file0>"));
			assertTrue(s_request, s_request.contains("<simdata>42</simdata>"));
		}
		finally
		{
			server.stop(0);
		}
		server = serve("<s:Fault><faultcode>s:Server</faultcode><faultstring>no such document</faultstring></s:Fault>");
		try
		{
			InvokePSSimHelper.updateSimData("http://127.0.0.1:" + server.getAddress().getPort() + "/pssim/", "{DOC-2}", "alice",
					"alice1", true, new String[] { f.getPath() }, new String[] { "text/xml" });
			fail("a fault answer must fail the update");
		}
		catch (Exception expected)
		{
		}
		finally
		{
			server.stop(0);
		}
	}
}
