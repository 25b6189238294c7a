/*
 * Serves one HTTP request that changes a content-engine document linked to a simulation. process
 * reads the operation, server URLs, credentials and docId from the query, decodes the credentials
 * through VWCapsule unless they came from the constructor or noenc is present, parses the docId
 * and dispatches to updateDocStatus or deleteDoc. Both operations fetch their target through
 * getDocument, which opens a session and object store and picks the version. Results go back as an
 * HTML page through replyMsg, and any throwable becomes a generic page through reportException.
 * Request text is passed through escapeHtml before it reaches HTML, and the instance holds
 * per-request state that process must fill first.
 */
package filenet.sim.appserver;

import com.filenet.wcm.api.Document;
import com.filenet.wcm.api.ObjectFactory;
import com.filenet.wcm.api.ObjectStore;
import com.filenet.wcm.api.Properties;
import com.filenet.wcm.api.Property;
import com.filenet.wcm.api.Session;
import com.filenet.wcm.api.VersionSeries;

import filenet.vw.api.VWException;
import filenet.vw.base.logging.Logger;
import filenet.vw.idm.toolkit.IVWIDMFactory;
import filenet.vw.server.VWCapsule;

import java.io.PrintWriter;
import java.net.URLDecoder;
import java.util.Enumeration;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class VWSIMDocHelper implements IVWSIMDocQueryStringParameters
{
	// constants
	private static Logger logger = Logger.getLogger("filenet.sim.appserver");
	private static String m_className = "VWSIMDocHelper";

	// members..
	private HttpServletRequest  m_request  = null;
	private HttpServletResponse m_response = null;

	private String 		m_name   = null;
	private String 	    m_pw	 = null;
	private String 		m_docId  = null;
	/**
	 * Built in process from the decoded docId, and getDocument reads it, so getDocument must not
	 * run before process has parsed it.
	 */
	private VWSimDocIdParser m_docIdParser = null;
	private String      m_webApp = null;
	private String		m_server = null;
	private String		m_serverDownloadUrl = null;
	private String		m_serverUploadUrl = null;
	private IVWIDMFactory m_factory = null;
	/**
	 * When true, name and pw are not read from the query, or are read but skip VWCapsule decoding.
	 * It is set by the four-argument constructor or by a noenc parameter.
	 */
	private boolean     m_credsOK = false;




	public VWSIMDocHelper(HttpServletRequest request, HttpServletResponse response)
	{

		m_request = request;
		m_response = response;
	}

	public VWSIMDocHelper(HttpServletRequest request, HttpServletResponse response, String name, String pw)
	{

		m_request = request;
		m_response = response;
		m_name = name;
		m_pw   = pw;
		m_credsOK = true; // we can ignore the name-pw combo in query string
	}

	public void process()
	{
		String m_method = "process";


		// op is checked first, and a missing op gets a message reply before any other parameter is
		// read.
		String op = m_request.getParameter("op");
		if (op == null)
		{
			replyMsg(m_response, "<br>Need to have an operation!</br>");
			return;
		}


		m_webApp = m_request.getParameter("webApp");
		m_server = m_request.getParameter("serverURL");
		if (!m_credsOK)
		{
			m_name = m_request.getParameter("name");
			// A literal "null" or a blank name counts as absent, so the required-parameter check
			// below rejects it.
			if (m_name != null && (m_name.equals("null") ||
					m_name.trim().length() == 0))
				m_name = null;

		}
		if (!m_credsOK)
			m_pw   =  m_request.getParameter("sess");
		m_docId =  m_request.getParameter("docId");
		String noenc = m_request.getParameter("noenc");
		// Any noenc value, even an empty one, sets the flag after name and sess have already been
		// read. The query credentials are then used without VWCapsule decoding.
		m_credsOK |= (noenc != null);

		// A missing sess becomes an empty string, so decoding and getSession receive a non-null
		// password.
		if (m_pw == null)
			m_pw = "";
		// The password value is masked in this dump, but the raw name and the other parameters are
		// logged.
		logger.info(m_className, m_method, dumpParameters(m_request));

		// downloadURL and uploadURL are optional and may stay null, while op was already required
		// above.
		if (m_docId == null || m_server == null || m_name == null || m_webApp == null)
		{
			replyMsg(m_response, new StringBuffer().append("<br>Not enough info is given for ")
					.append(escapeHtml(op))
					.append("</br>").toString());
			return;
		}


		m_serverDownloadUrl = m_request.getParameter("downloadURL");
		m_serverUploadUrl = m_request.getParameter("uploadURL");




		try
		{
			if (!m_credsOK)
			{
				// Each credential goes through its own VWCapsule setString/getString pair, and the
				// result replaces the query value.
				VWCapsule cap1 = new VWCapsule();
				cap1.setString(m_name);
				m_name = cap1.getString();

				VWCapsule cap2 = new VWCapsule();
				cap2.setString(m_pw);
				m_pw = cap2.getString();

				if (logger.isFinest())
					logger.finest(m_className, m_method, "decoded name=" + m_name);           
			}

			// Decoding before parsing means escapes such as %7B reach the parser as "{". The
			// single-argument decode uses the platform default charset.
			m_docId =  URLDecoder.decode(m_docId);

			m_docIdParser = new VWSimDocIdParser(m_docId);

			logger.info(m_className, m_method, "op=" + op + ",name=" + m_name + ",docId=" + m_docIdParser.getVersion() + ", libId=" + m_docIdParser.getLibrary());


			// op is matched case-insensitively. An unknown op, or updateDocStatus without a value,
			// does nothing and writes no reply.
			if (op.equalsIgnoreCase("updateDocStatus"))
			{
				String value = m_request.getParameter("value");
				if (value != null)
				{
					updateDocStatus(value);
				}
			}
			else if (op.equalsIgnoreCase("deleteDoc"))
			{
				deleteDoc();
			}

		}
		catch (Throwable t)
		{
			// Catching Throwable means even Errors produce a reply page instead of an empty
			// response.
			reportException(m_response,
					"VWSIMDocHelper.process", t);
		}
		finally
		{
			// dispose of factory
			if (m_factory != null)
				m_factory.release();
			m_factory = null;

		}
	}

	/**
	 * Writes msg into the page unescaped, so callers must escape any request text first. The
	 * writer is closed afterwards, so only one reply can be written per response, and write errors
	 * are ignored.
	 */
	protected static void replyMsg(HttpServletResponse response, String msg)
	{
		response.setContentType("text/html");
		PrintWriter out = null;
		try
		{
			out = response.getWriter();
			out.println("<html><head><title>"
					+ "VWSOAPSIM SERVLET"
					+ "</title></head>");

			out.println("<body><h1>VWSOAPSIMSERVLET</h1>");
			out.println("FILENET P8 BPM RESPONDED OK");
			out.println("<p>");
			out.println(msg);
			out.println("</p></body></html>");

			if (logger.isFinest())
				logger.finest(m_className, "replyMsg", "Responding with >>" + msg + "<<");

		}
		catch (Exception e)
		{
			// ignore...
		}
		finally
		{
			if (out != null)
			{
				try {out.close(); out = null;} catch (Exception e){}
			}
		}
	}

	/**
	 * Only msg and a fixed sentence reach the client. The throwable itself goes only to the log.
	 */
	protected static void reportException(HttpServletResponse response,
			String msg, Throwable t)
	{
		response.setContentType("text/html");
		PrintWriter out = null;
		try
		{
			out = response.getWriter();
			out.println("<html><head><title>"
					+ "VWSOAPSIM SERVLET"
					+ "</title></head>");

			out.println("<body><h1>VWSOAPSIMSERVLET</h1>");
			out.println("<p>");
			out.println(msg);
			out.println("</p><br><b>Exception:</b></br><p>");


			out.println("The request could not be completed.");

			logger.throwing(m_className, "reportException:" + msg, t);

		}
		catch (Exception e)
		{
			// ignore
		}
		finally
		{
			if (out != null)
			{
				try {out.close(); out = null;} catch (Exception e){}
			}
		}


	}

	Session m_session = null;
	ObjectStore m_objectStore = null;

	/**
	 * Requires library type 3 and a non-null library and id, and otherwise throws VWException. A
	 * version that is non-null and does not start with "-1" is fetched directly with type code 1.
	 * Otherwise the version series is loaded by id: a null version yields the current version, and
	 * "-1" or "-1x" yields the released one.
	 */
	private Document getDocument() throws Exception
	{
		String m_method = "getDocument";
		logger.entering(m_className, m_method);

		try
		{      

			if ((m_docIdParser.getLibraryType() != 3 ) ||
					m_docIdParser.getLibrary() == null ||
					m_docIdParser.getId() == null)
			{
				throw new VWException("VWSIMDocHelper.invalidParams","Invalid parameters");
			}

			logger.info(m_className, m_method, "Getting Session");

			// The session and object store are kept in fields, and each call to getDocument
			// replaces them.
			m_session = ObjectFactory.getSession("eProcess", "Clear", m_name, m_pw);
			m_session.setRemoteServerUrl(m_server);
			m_session.setRemoteServerUploadUrl(m_serverUploadUrl);
			m_session.setRemoteServerDownloadUrl(m_serverDownloadUrl);


			logger.info(m_className, m_method, "Getting Object Store");

			m_objectStore = ObjectFactory.getObjectStore(m_docIdParser.getLibrary(), m_session);



			String  version = m_docIdParser.getVersion();
			Document doc = null;
			if (version != null && !version.startsWith("-1"))
			{
				logger.info(m_className, m_method, "Getting a specific version=" + version);


				doc = (Document) m_objectStore.getObject(1, version);

			}
			else
			{
				logger.info(m_className, m_method, "Getting version series.");

				VersionSeries verSeries = (VersionSeries) m_objectStore.getObject(1140, m_docIdParser.getId());

				if (version == null)
				{
					logger.info(m_className, m_method, "Getting current version");

					doc = verSeries.getCurrentVersion();
				}
				else
				{
					logger.info(m_className, m_method, "Getting released version");

					doc = verSeries.getReleasedVersion();
				}
			}

			return doc;

		}
		catch (Exception e)
		{
			logger.throwing(m_className, m_method, e);
			throw e;
		}
		finally
		{
			// Placing this in finally logs the exit on both success and failure.
			logger.exiting(m_className, m_method);
		}
	}


	private void deleteDoc() throws Exception
	{
		String m_method = "deleteDoc";
		logger.entering(m_className, m_method);
		Document doc = getDocument();

		logger.info(m_className, m_method, "Retrieved the document, name= " + doc.getName());

		// The reply is written only after delete returns, and a failure reaches reportException
		// through process.
		doc.delete();

		StringBuffer buf = new StringBuffer();

		buf.append("<br>Deleted ")
		.append(escapeHtml(m_docId))
		.append("</br>");
		replyMsg(m_response, buf.toString());
		logger.exiting(m_className, m_method);
	}

	private void updateDocStatus(String value) throws Exception
	{
		String m_method = "updateDocStatus";

		logger.entering(m_className, m_method);
		logger.info(m_className, m_method, "Setting value=" + value);

		Document doc = getDocument();

		logger.info(m_className, m_method, "Retrieved the document, name= " + doc.getName());

		// The collection holds just the SimulationStatus property, so setProperties is given only
		// that one value.
		Properties props = ObjectFactory.getProperties();


		Property prop = ObjectFactory.getProperty("SimulationStatus");

		prop.setValue(value);
		props.add(prop);


		logger.info(m_className, m_method, "About to setProperties..");

		doc.setProperties(props);


		StringBuffer buf = new StringBuffer();

		buf.append("<br>Updated Doc Status of ")
		.append(escapeHtml(m_docId))
		.append("=")
		.append(escapeHtml(value))
		.append("</br>");
		replyMsg(m_response, buf.toString());
		logger.exiting(m_className, m_method);
	}

	protected static String dumpParameters(HttpServletRequest request)
	{
		// Builds HTML-formatted text with escaped names and values and the sess value masked. The
		// same text serves both the log and dumpRequestParameters.
		StringBuffer buf = new StringBuffer();

		buf.append("Parameters=");

		Enumeration e = request.getParameterNames();
		while (e.hasMoreElements())
		{
			String name = (String) e.nextElement();
			// the session credential is never echoed
			String value = "sess".equals(name) ? "****" : request.getParameter(name);
			buf.append("<br>")
			.append(escapeHtml(name))
			.append("=")
			.append(escapeHtml(value))
			.append("</br>");
		}

		return buf.toString();
	}

	// utility method to be used to test and examine what parms the user is passing
	protected static void dumpRequestParameters(HttpServletRequest request, HttpServletResponse response)
	{

		replyMsg(response, dumpParameters(request));
	}

	// escapes request-supplied text before it is written into an HTML reply
	private static String escapeHtml(String s)
	{
		// Null passes through unchanged. Otherwise each special character is replaced, so "a<b"
		// becomes "a&lt;b" and "x&y" becomes "x&amp;y".
		if (s == null)
			return null;
		StringBuffer buf = new StringBuffer();
		for (int i = 0; i < s.length(); i++)
		{
			char c = s.charAt(i);
			switch (c)
			{
				case '<': buf.append("&lt;"); break;
				case '>': buf.append("&gt;"); break;
				case '&': buf.append("&amp;"); break;
				case '"': buf.append("&quot;"); break;
				case '\'': buf.append("&#39;"); break;
				default: buf.append(c);
			}
		}
		return buf.toString();
	}

}
