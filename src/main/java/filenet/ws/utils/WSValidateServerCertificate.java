/*
 * Checks whether servers can be reached over HTTP or HTTPS. When the system property
 * filenet.ws.ssl.autotrust is exactly "true", it also accepts server certificates that fail the
 * standard trust check but are within their validity dates, and records them in a copy of the
 * trust store kept at user.home/cacerts. The constructor writes the default trust store into that
 * copy, and skips this once a save has succeeded in this process. validateServers and getContents
 * open TLS sockets through InternalEasySSLSocketFactory, whose trust manager falls back to
 * handleUntrustedCertificates; that callback writes into the result slot chosen by m_serverIndex.
 * The collected certificates are saved after the connections finish.
 */
package filenet.ws.utils;

import filenet.vw.api.VWException;
import filenet.vw.base.logging.Level;
import filenet.vw.base.logging.Logger;
import filenet.ws.utils.jsse.WSJSSE;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.Socket;
import java.net.URL;
import java.net.URLConnection;
import java.net.UnknownHostException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.StringTokenizer;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class WSValidateServerCertificate
{

	public static final String TRUSTSTORE_PROPERTY  = "javax.net.ssl.trustStore";
	public static final String TRUSTSTORE_PASSWORD_PROPERTY  = "javax.net.ssl.trustStorePassword";

	protected static Logger logger = 
		Logger.getLogger("filenet.ws.api");
	protected static String m_className = "WSValidateServerCertificate";
	/**
	 * Set only by saveProcessTrustStore(KeyStore) after a successful write. Once true,
	 * initProcessTrustStore returns at once and the socket factory loads the process copy instead
	 * of the default store.
	 */
	static boolean s_bProcessTrustStoreSaved = false;
	/**
	 * Static initializers run in textual order, so this captures the property before any call to
	 * useProcessTrustStore can overwrite it. useDefaultTrustStore restores this value.
	 */
	static String s_defaultTrustStoreProperty = System.getProperty(TRUSTSTORE_PROPERTY);
	static String s_defaultTrustStorePath = getDefaultTrustStorePath( );
	static String s_processTrustStorePath = getProcessTrustStorePath();
	/**
	 * The same password writes the process store and reloads it in getEasySSLSocketFactory, so
	 * both sides must keep using this one value.
	 */
	static char[] s_processTrustStorePassword = "changeit".toCharArray();

	/**
	 * Errors from WSJSSE.getAutoTrustSSL are only logged, so loading this class does not fail
	 * because of them.
	 */
	static
	{
		try
		{
			WSJSSE.getAutoTrustSSL();
			traceProperties();
		}
		catch(Exception e)
		{
			logger.throwing(m_className, "loading WSSSE class", e);
		}
	}
	
	/**
	 * Set by handleUntrustedCertificates. The no-argument saveProcessTrustStore writes to disk
	 * only when this is true.
	 */
	private boolean m_bCertificateAdded = false;
	/**
	 * Captured from the first untrusted-certificate callback during a validation. Certificates
	 * then accumulate in it across servers, and across calls, because nothing here resets it.
	 */
	private KeyStore m_processTrustStore = null;
	private boolean m_bAutoTrusted = true;
	/**
	 * True while validateServers or getContents runs. It blocks a nested validateServers call,
	 * hides the exceptions from getValidateServerExceptions, and lets handleUntrustedCertificates
	 * record results.
	 */
	private boolean m_bValidating = false;
	private Exception[] m_exceptions = null;
	private boolean[] m_validationResults = null;
	/**
	 * The slot in the two arrays above that the trust manager callback writes during a handshake.
	 * This instance field is how the callback learns which server is being checked.
	 */
	private int m_serverIndex = -1;


	/**
	 * Fetches the given URL and writes the response body to a temporary file.
	 * 
	 * @param httpsURL the URL to request.  
	 * @return the path to the temporary file with the WSDL definition, or null on failure.
	 */
	public synchronized String getContents(String httpsURL)
	{
		final String m_method = "getContents:" + httpsURL;
		SSLSocket socket = null;
		BufferedReader inS = null;
		PrintWriter outF = null;
		PrintWriter outS = null;
		String res = null;

		logger.entering(m_className, m_method);
		
		try
		{
			m_bValidating = true;
			m_exceptions = null;
			// One slot is enough, because m_serverIndex is 0 here and handleUntrustedCertificates
			// writes to that slot during the handshake.
			m_validationResults = new boolean[1];
			m_exceptions = new Exception[1];
			URL url = null; 
	    	// The factory is an inner class, so its trust manager reads and updates this
	    	// instance's fields.
	    	InternalEasySSLSocketFactory socketFactory = new InternalEasySSLSocketFactory();
	    	m_serverIndex = 0;

			try
			{
				url = new URL(httpsURL);
			}
			catch (MalformedURLException e)
			{
				m_validationResults[m_serverIndex] = false;
				m_exceptions[m_serverIndex] = e;
				return res;
			}
	    	
    	    String host = url.getHost();
    	    int port = url.getPort();
    	    if (port == -1)
    	        port = 443;	    	    
    	    
			if (logger.isFinest())
				logger.finest(m_className, m_method, "creating socket " + host + ":" + Integer.toString(port));

			// Points javax.net.ssl.trustStore at the process copy for the duration of the fetch;
			// the finally block always restores it. Note that this changes a JVM-wide property for
			// every thread.
			useProcessTrustStore(); 
    	    socket = (SSLSocket)socketFactory.createSocket(host, port);
    	    // The handshake runs InternalEasyX509TrustManager, which may add the server's
    	    // certificate to m_processTrustStore when auto-trust is on.
    	    socket.startHandshake();	    	    
    	
    	    // Send the GET request
    	    outS = new PrintWriter(new BufferedWriter(new OutputStreamWriter(socket.getOutputStream())));
    	    // Sends an HTTP/1.0 request with the full URL as the target, and a blank line ends the
    	    // headers. Under 1.0 the server closes the connection after the body, which is what
    	    // ends the readLine loop at null.
    	    outS.println("GET " + httpsURL + " HTTP/1.0");
    	    outS.println();
    	    outS.flush();
    	
    	    if (outS.checkError())
    	    {
    	    	VWException e = new VWException("filenet.ws.utils.failedToWriteToHttps", "Failed to write to {0}", httpsURL);
    	    	logger.throwing(m_className, m_method, e);
				m_exceptions[m_serverIndex] = e;
				return null;
    	    }
    	
    	    inS = new BufferedReader(
    	        		new InputStreamReader(
    	        				socket.getInputStream()));
    	    
    	    File f = File.createTempFile("fnws", ".wsdl");
    	    // Check the status line
    	    String inputLine = inS.readLine();    	    
    	    // The status line must contain "200 OK". For example, "HTTP/1.1 404 Not Found" stores
    	    // an exception and returns null, and the result slot keeps its default of false.
    	    if (inputLine.indexOf("200 OK") == -1)
    	    {
    	    	VWException e = new VWException("filenet.ws.utils.failedToGetHttpsURL", "Failed to GET {0}, status={1}", httpsURL, inputLine);    	        
    	    	logger.throwing(m_className, m_method, e);
				m_exceptions[m_serverIndex] = e;
				return null;
    	    }
    	    
    	    // Read the header
    	    while ((inputLine = inS.readLine()) != null)
    	    {
    	    	if (logger.isFinest())
    	    		logger.finest(m_className, m_method, "[HTTP HEADER]" + inputLine);
    	    		    	    	
    	    	if (inputLine.trim().length() == 0)
    	    		break;    	    	
    	    }

    	    StringBuffer buf = new StringBuffer();
    	   	outF = new PrintWriter(new BufferedWriter(new FileWriter(f)));

    	    // Each body line goes to the temporary file and also to buf, which is used only for
    	    // the FINEST trace.
    	    while ((inputLine = inS.readLine()) != null)
    	    {
    	    	outF.println(inputLine);
    	    	buf.append(inputLine).append("\n");
    	    }
    	    
			if (logger.isFinest())
				logger.finest(m_className, m_method, buf.toString());
    	   
    	    inS.close();
    	    inS = null;
    	    outS.close();
    	    outS = null;
    	    outF.close();
    	    outF = null;
    	    socket.close();
    	    socket = null;
    	   
    	    // Writes the process store to disk only if the handshake added a certificate.
    	    saveProcessTrustStore();
			m_bValidating = false;
			m_validationResults[m_serverIndex] = true;
			m_exceptions[m_serverIndex] = null;
			// The temporary file is not deleted here, so the caller owns the returned path.
			res = f.getCanonicalPath();
			return res;
		}
		catch(Exception e)
		{
			logger.throwing(m_className, m_method, e);
			m_validationResults[m_serverIndex] = false;
			m_exceptions[m_serverIndex] = e;
			return res;
		}
    	finally
    	{
			// Closes whatever an early return or exception left open. The normal path nulls each
			// resource after closing it, so none is closed twice.
			if (inS != null)
				try { inS.close(); } catch(Exception ee) {}
			if (outS != null)
				try { outS.close(); } catch(Exception ee) {}
			if (outF != null)
				try { outF.close(); } catch(Exception ee) {}
			if (socket != null)
				try { socket.close(); socket = null;} catch(Exception ee) {}    	   
			m_bValidating = false;
			useDefaultTrustStore();
			if (logger.isFinest())
				logger.finest(m_className, m_method, "EXIT, res=" + res);
    	}			
	}
	
	/**
	 * Auto-trust is on only when the property equals "true" exactly and case-sensitively; any
	 * other value or absence turns it off. The trust store copy is then prepared.
	 */
	public WSValidateServerCertificate()
	{
		// Get the configuration property from the System property
		String s = System.getProperty("filenet.ws.ssl.autotrust");
		m_bAutoTrusted = (s != null && s.equals("true"));
		initProcessTrustStore();
	}
	

	private synchronized void initProcessTrustStore()
	{
		final String m_method = "initProcessTrustStore()";
		logger.entering(m_className, m_method);		
		try
		{
			// Skips the work once any instance has saved the copy, so later instances reuse the
			// file on disk.
			if (s_bProcessTrustStoreSaved == true)
				return;
			
			WSJSSE wsjsse = WSJSSE.getInstance();
			KeyStore trustStore = KeyStore.getInstance(wsjsse.getKeyStoreType());
			
			if (s_defaultTrustStorePath != null)
			{
				char[] pword = null;
				
				// With no password property, pword stays null, and KeyStore.load then reads the
				// store without checking its integrity.
				String password = System.getProperty(TRUSTSTORE_PASSWORD_PROPERTY);
				if (password != null)
					pword = password.toCharArray();
				// The default store is copied unchanged to the process path and re-saved under the
				// fixed process password.
				trustStore.load(new FileInputStream(new File(s_defaultTrustStorePath)), pword);
				saveProcessTrustStore(trustStore);
			}
			else
			{
				TrustManagerFactory trustManagerFactory = 
					TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
				
				TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
	
				// This branch builds the store from the accepted issuers of the first default X509
				// trust manager instead of from a file.
				if (
						trustManagers != null &&
						trustManagers[0] != null &&
						trustManagers[0] instanceof X509TrustManager)
				{
					X509Certificate[] certificates = ((X509TrustManager)trustManagers[0]).getAcceptedIssuers();
					if (certificates != null && certificates.length > 0)
						for (int i=0; i<certificates.length; i++)
							addCertificate(trustStore, certificates[i]);
					saveProcessTrustStore(trustStore);
				}			
			}
		}
		catch(Exception e)
		{
			logger.throwing(m_className, m_method, e);
		}
		finally
		{
			logger.exiting(m_className, m_method);
		}
	}
	
	/**
	 * Returns the trustStore property if it is set, otherwise java.home followed by
	 * lib/security/cacerts. For example, a java.home of /opt/jre gives
	 * /opt/jre/lib/security/cacerts.
	 */
	public static String getDefaultTrustStorePath( )
	{
		String path = System.getProperty(TRUSTSTORE_PROPERTY);
		if (path == null)
		{
			path = new StringBuffer().
						append(System.getProperty("java.home")).
						append(File.separator).
						append("lib").
						append(File.separator).
						append("security").
						append(File.separator).
						append("cacerts").toString();
		}
		return path;
	}

	private static String getProcessTrustStorePath( )
	{
		
		return new StringBuffer().
						append(System.getProperty("user.home")).
						append(File.separator).
						append("cacerts").toString();
	}
	
	/**
	 * The password is never written to the log; only "null" or asterisks appear, and only at
	 * FINEST level.
	 */
	private static void traceProperties()
	{
		final String m_method = "traceProperties";
		if (!logger.isLoggable(Level.FINEST)) return;

		String s = new StringBuffer().
		append(TRUSTSTORE_PROPERTY).
		append("=").
		append(System.getProperty(TRUSTSTORE_PROPERTY)).
		append("\n").
		append(TRUSTSTORE_PASSWORD_PROPERTY).
		append("=").
		append(System.getProperty(TRUSTSTORE_PASSWORD_PROPERTY) == null ? "null" : "********").toString();
		if (logger.isFinest())
			logger.finest(m_className, m_method, s);
	}

	public static void useDefaultTrustStore()
	{
		final String m_method = "useDefaultTrustStore";
		try
		{
			logger.entering(m_className, m_method);
			// If no trust store property existed at class load, the property is cleared rather
			// than set, so JSSE falls back to its own default.
			if (s_defaultTrustStoreProperty != null)
				System.setProperty(TRUSTSTORE_PROPERTY, s_defaultTrustStoreProperty);
			else
				System.clearProperty(TRUSTSTORE_PROPERTY);
			traceProperties();
		}
		catch (Exception e)
		{
			logger.throwing(m_className, m_method, e);
		}
		finally
		{
			logger.exiting(m_className, m_method);
		}		
	}
	
	/**
	 * Static and JVM-wide: every thread that creates SSL contexts from system properties sees the
	 * process copy until useDefaultTrustStore runs.
	 */
	public static void useProcessTrustStore()
	{
		final String m_method = "useProcessTrustStore";
		try
		{
			logger.entering(m_className, m_method);
			System.setProperty(TRUSTSTORE_PROPERTY, s_processTrustStorePath);
			traceProperties();
			logger.exiting(m_className, m_method);
			traceProperties();
		}
		catch (Exception e)
		{
			logger.throwing(m_className, m_method, e);
		}
		finally
		{
			logger.exiting(m_className, m_method);
		}
	}
	
	/**
	 * The method-level lock covers only this instance, while locking on the shared static path
	 * string also serializes writes from different instances. The file is overwritten in full, and
	 * the saved flag is set only after the store was written.
	 */
	private synchronized boolean saveProcessTrustStore(KeyStore trustStore)
	{
		final String m_method = "saveProcessTrustStore";
		logger.entering(m_className, m_method);
		
		try
		{
			synchronized(s_processTrustStorePath)
			{
				File file = new File(s_processTrustStorePath);
				try
				{
					FileOutputStream outputStream = new FileOutputStream(file);
					trustStore.store(outputStream, s_processTrustStorePassword);
					outputStream.flush();
					outputStream.close();
					s_bProcessTrustStoreSaved = true;
					if (logger.isFinest())
						logger.finest(m_className, m_method, "saved to " + s_processTrustStorePath);
					return true;
				}
				catch (Exception e)
				{
					logger.throwing(m_className, m_method, e);
					return false;
				}
			}
		}		
		finally
		{
			logger.exiting(m_className, m_method);
		}
	}	
	
	private synchronized boolean saveProcessTrustStore()
	{
		final String m_method = "saveProcessTrustStore";
		logger.entering(m_className, m_method);
		
		try
		{
			// Returns false without writing when no callback captured a store or no certificate
			// was added.
			if (m_processTrustStore == null || m_bCertificateAdded == false)
				return false;
			
			return (saveProcessTrustStore(m_processTrustStore));			
		}
		finally
		{
			logger.exiting(m_className, m_method);
		}
	}	
	
	/**
	 * @param servers the URLs of the servers to check
	 * @return one result per server, true if that server could be reached; 
	 *         null if a validation is already running or no servers were given.  
	 */
	public synchronized boolean[] validateServers(String[] servers)
	{
		final String m_method = "validateServers";
		// A call made while a validation is running returns null and changes no state.
		if (m_bValidating == true)
			return null;

		// Clearing the exceptions before the empty check means an empty or null input leaves
		// getValidateServerExceptions returning null.
		m_exceptions = null;
		if (servers == null || servers.length == 0)
			return null;
		m_bValidating = true;

		m_validationResults = new boolean[servers.length];
		m_exceptions = new Exception[servers.length];
		String strServer = null;
		URL url = null; 
    	InternalEasySSLSocketFactory socketFactory = new InternalEasySSLSocketFactory();
    	m_serverIndex = 0;

		while(m_serverIndex < servers.length)
		{ 
			strServer = servers[m_serverIndex];
			if (strServer == null)
			{
				m_serverIndex++;
				continue;
			}
			boolean bIsSec = false;
			if (logger.isFinest())
				logger.finest(m_className, m_method, "Checking " + strServer);
			// Each server is presumed reachable and marked false only when a step fails.
			m_validationResults[m_serverIndex] = true;
			m_exceptions[m_serverIndex] = null;

			try
			{
				url = new URL(strServer);
	
				// java.net.URL stores the protocol in lower case, so only https URLs go through
				// the TLS path. Any other protocol just opens a URLConnection.
				if (url.getProtocol() != null && url.getProtocol().compareTo("https") == 0)
					bIsSec = true;					
			}
			catch (MalformedURLException e)
			{
				m_validationResults[m_serverIndex] = false;
				m_exceptions[m_serverIndex] = e;
				m_serverIndex++;
				continue;
			}
			
	    	if (bIsSec == false)
	    	{
	    		try
	    		{
		    		URLConnection conn = url.openConnection();
		    		// For plain URLs only the connection is attempted; no response is read or
		    		// checked.
		    		conn.connect();
	    		}
	    		catch(Exception e)
	    		{
					m_validationResults[m_serverIndex] = false;
					m_exceptions[m_serverIndex] = e;
	    		}
	    	}
	    	else
	    	{
	    	    String host = url.getHost();
	    	    int port = url.getPort();
	    	    if (port == -1)
	    	        port = 443;	    	    
	    	    
	    	    try
	    	    {
					if (logger.isFinest())
						logger.finest(m_className, m_method, "creating socket");
		    	    SSLSocket socket = (SSLSocket)socketFactory.createSocket(host, port);
		    	    // During the handshake the trust manager may overwrite this slot itself. If
		    	    // the certificate fails, startHandshake throws and the catch below records the
		    	    // failure.
		    	    socket.startHandshake();
		    	    socket.close();
		    	    if (logger.isFinest())
		    	    	logger.finest(m_className, m_method, "closed socket");	    	    
					m_validationResults[m_serverIndex] = true;
					m_exceptions[m_serverIndex] = null;
	    	    }
	    	    catch(Exception e)
	    	    {
					m_validationResults[m_serverIndex] = false;
					m_exceptions[m_serverIndex] = e;
	    	    }
	    	}
			m_serverIndex++;
		}

		// All certificates added while checking the whole list are saved in one write after the
		// loop.
		saveProcessTrustStore();	    
	    m_bValidating = false;
		// Returns the field itself, not a copy; the next call replaces the field with a new array.
		return m_validationResults;
	}
	
	public Exception[] getValidateServerExceptions()
	{
		// The array is parallel to the last results. An entry is null for a success or a skipped
		// null server.
		return (m_bValidating == false) ? m_exceptions : null;
	}
	
	/**
	 * If the alias is taken, numbers are appended until a free one is found. For example,
	 * "Root-CA" becomes "Root-CA0", then "Root-CA1". Exceptions are logged and rethrown to the
	 * caller.
	 */
	private static void addCertificate(KeyStore trustStore, X509Certificate certificate) throws Exception
	{
		final String m_method = "addCertificate";
		
		try
		{
			logger.entering(m_className, m_method);
			String alias = getCertificateAlias(certificate);
			if (alias != null)
			{
				String name = null;
				int i=0;
				name = alias;
				while(trustStore.getCertificate(name) != null)
					name = new StringBuffer().append(alias).append(i++).toString();
				alias = name;
				trustStore.setCertificateEntry(alias, certificate);
				if (logger.isFinest())
					logger.finest(m_className, m_method, "set " + alias + " cert to trustStore");
			}
		}
		catch(Exception e)
		{
			logger.throwing(m_className, m_method, e);
			throw e;
		}
		finally
		{
			logger.exiting(m_className, m_method);
		}
	}
	
	private static String getCertificateAlias(X509Certificate certificate)
	{
		if (certificate == null)
			return null;
		if (certificate.getIssuerDN() == null)
			return null;
		
		// The subject and issuer names are joined and then split on '=' and ','. The value that
		// follows the first token equal to CN or OU, ignoring case, becomes the alias, with spaces
		// turned into hyphens. For example, "CN=My Host,O=Org" gives "My-Host".
		final String cnName = new StringBuffer().
									append(certificate.getSubjectDN().getName()).
									append(certificate.getIssuerDN().getName()).toString();

		final String m_method = "getCertificateAlias:" + cnName;
		logger.entering(m_className, m_method);
		String alias = null;
		if (cnName != null)
		{			
			StringTokenizer tokenizer = new StringTokenizer(cnName, "=,");
			String token = null;
			while(tokenizer.hasMoreTokens() == true)
			{
				token = tokenizer.nextToken();
				if (token != null)
				{
					if  (
							token.compareToIgnoreCase("CN") == 0 ||
							token.compareToIgnoreCase("OU") == 0
						)
					{
						if (tokenizer.hasMoreTokens() == true)
						{
							alias = tokenizer.nextToken();
							if (alias != null)
								alias = alias.replace(' ', '-');
							break;
						}
					}
				}
			}
		}
		
		logger.exiting(m_className, m_method);
		
		// When no CN or OU key is found, the fixed alias "certAlias" is used; null is returned
		// only for a null certificate or issuer name.
		if (alias == null)
			alias = new String("certAlias");
		return alias;
	}
	
	private boolean handleUntrustedCertificates(KeyStore trustStore, X509Certificate [] certificates)
	{
		final String m_method = "handleUntrustedCertificates";
		logger.entering(m_className, m_method);
		try
		{
			if (certificates == null)
				return false;
			
			X509Certificate certificate = null;

			// Only the leaf certificate is examined; the rest of the chain is ignored.
			certificate = certificates[0];
			if (certificate == null)
				return false;
			
			try
			{
				// An expired or not-yet-valid certificate throws here, so the server is recorded
				// as failed and the handshake is rejected.
				certificate.checkValidity();
				
				// Outside a validation, a certificate within its dates is accepted for this
				// handshake but is not added to any store.
				if (m_bValidating == true)
				{
					// The first callback adopts the trust manager's own store, so the added
					// certificates join the default entries that are later written to disk.
					if (m_processTrustStore == null)
					{
						m_processTrustStore = trustStore;
						m_bCertificateAdded = false;
					}
					
					String name;
					String alias = getCertificateAlias(certificate);
					if (alias != null)
					{						
						int i=0;
						name = alias;
						while(m_processTrustStore.getCertificate(name) != null)
							name = new StringBuffer().append(alias).append(i++).toString();
						alias = name;
						m_processTrustStore.setCertificateEntry(alias, certificate);
						m_bCertificateAdded = true;
						// Marks the current server's slot as successful, since the handshake will
						// now proceed.
						m_validationResults[m_serverIndex] = true;
						m_exceptions[m_serverIndex] = null;
						if (logger.isFinest())
							logger.finest(m_className, m_method, "set " + alias + " cert to trustStore");
					}					
				}
				return true;
			}
			catch (Exception e)
			{
				logger.throwing(m_className, m_method, e);
				if (m_bValidating == true)
				{
					m_validationResults[m_serverIndex] = false;
					m_exceptions[m_serverIndex] = e;
				}
			}
			return false;
		}
		finally
		{
			logger.exiting(m_className, m_method);
		}
	}
	
	/**
	 * Each socket or cipher call builds a fresh SSLContext from the trust store file. It therefore
	 * sees certificates saved by earlier validations, even within one validateServers loop after a
	 * save.
	 */
	class InternalEasySSLSocketFactory extends SSLSocketFactory
	{
		public InternalEasySSLSocketFactory()
		{
		}
		
	    private SSLSocketFactory getEasySSLSocketFactory()
	    {
			final String m_method = "getEasySSLSocketFactory";
			SSLContext context = null;
	        KeyStore truststore = null;
			
			try
			{
				String trustStorePath = null;
				char[] pword = null;
				
				// The process copy is used once it has been saved, with the fixed password;
				// otherwise the default store is used with the password from the system property.
				if (s_bProcessTrustStoreSaved == true && s_processTrustStorePath != null)
				{
					trustStorePath = s_processTrustStorePath;
					pword = s_processTrustStorePassword;
				}
				else if(s_defaultTrustStorePath != null)
				{
					trustStorePath = s_defaultTrustStorePath;
					String password = System.getProperty(TRUSTSTORE_PASSWORD_PROPERTY);
					if (password != null)
						pword = password.toCharArray();
				}
				
				if (logger.isFinest())
					logger.finest(m_className, m_method, "trustStorePath=" + trustStorePath);
				if (trustStorePath != null)
				{
					WSJSSE wsjsse = WSJSSE.getInstance();
					KeyManagerFactory factory = KeyManagerFactory.getInstance(wsjsse.getKeyManagerAlgorithm());
					truststore = KeyStore.getInstance(wsjsse.getKeyStoreType());
					truststore.load(new FileInputStream(new File(trustStorePath)), pword);
					factory.init(truststore, pword);
				}
				// The context gets no key managers and one trust manager that wraps the loaded
				// store.
				context = SSLContext.getInstance("SSL");
				
				TrustManager[] trustManagers = new TrustManager[1];
				trustManagers[0] = new InternalEasyX509TrustManager(truststore);
	
				context.init(null, trustManagers, null);
			}
			catch (Exception e)
			{
				// Setup failures surface as an unchecked exception from createSocket.
				// validateServers and getContents catch it and record it for the server.
				throw new RuntimeException(e.toString());
			}

			return context.getSocketFactory();
	    }
	    
	    public Socket createSocket(String host, int port, InetAddress clientHost, int clientPort) throws IOException, UnknownHostException
	    {
	    	return getEasySSLSocketFactory().createSocket(host, port, clientHost, clientPort);
	    }
	    
	    public Socket createSocket(String host, int port) throws IOException, UnknownHostException
	    {
	        return getEasySSLSocketFactory().createSocket(host, port);
	    }

	    public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException, UnknownHostException
	    {
	        return getEasySSLSocketFactory().createSocket(socket, host, port, autoClose);
	    }

	    public String[] getDefaultCipherSuites()
	    {
	        return getEasySSLSocketFactory().getSupportedCipherSuites();
	    }

	    public String[] getSupportedCipherSuites()
	    {
	        return getEasySSLSocketFactory().getSupportedCipherSuites();
	    }

		@Override
		public Socket createSocket(InetAddress host, int port) 
				throws IOException {			
			return getEasySSLSocketFactory().createSocket(host, port);
		}

		@Override
		public Socket createSocket(InetAddress address, int port,
				InetAddress localAddress, int localPort) throws IOException {
			return getEasySSLSocketFactory().createSocket(address, port, localAddress, localPort);
		}
	}

    /**
     * Delegates to the platform trust manager built from the given store. A null store makes
     * TrustManagerFactory.init use the JSSE default trust sources.
     */
    public class InternalEasyX509TrustManager implements X509TrustManager
    {
        private  X509TrustManager standardTrustManager = null;
        private  KeyStore m_trustStore = null;

    	public InternalEasyX509TrustManager(KeyStore trustStore) throws NoSuchAlgorithmException, KeyStoreException
		{
			WSJSSE wsjsse = WSJSSE.getInstance();
    	    TrustManagerFactory factory = TrustManagerFactory.getInstance(wsjsse.getKeyManagerAlgorithm());
    	    factory.init(trustStore);
    	    m_trustStore = trustStore;

    	    TrustManager[] trustmanagers = factory.getTrustManagers();
    		// An empty result from the factory is reported as NoSuchAlgorithmException, so the
    		// socket factory setup fails.
    		if (trustmanagers.length == 0) {
    		    throw new NoSuchAlgorithmException("SunX509 trust manager not supported");
    		}
    		standardTrustManager = (X509TrustManager)trustmanagers[0];
		}

        public void checkClientTrusted(X509Certificate[] certificates, String authType) throws CertificateException
        {
        	standardTrustManager.checkClientTrusted(certificates, authType);
        }

        /**
         * The standard check runs first. On failure with auto-trust on,
         * handleUntrustedCertificates decides, and the original exception is rethrown if it
         * returns false, which aborts the handshake.
         */
        public void checkServerTrusted(X509Certificate[] certificates, String authType) throws CertificateException
        {
        	final String m_method = "isServerTrusted:" + getCertificateAlias(certificates[0]);
        	if (logger.isFinest())
        		logger.finest(m_className, m_method, "ENTER");
        	boolean bTrusted = false;
        	try
        	{
        		standardTrustManager.checkServerTrusted(certificates, authType);
        		bTrusted = true;	        	
        	}
        	catch(CertificateException e)
        	{        		
        		if (certificates != null && m_bAutoTrusted == true)
        		{
        			bTrusted = handleUntrustedCertificates(m_trustStore, certificates);
        		}
        		if (bTrusted != true) // Throw back exception
	               	throw e;       			
        	}
        	finally
        	{
            	if (logger.isFinest())
            		logger.finest(m_className, m_method, "EXIT:" + (new Boolean(bTrusted)).toString());
        	}
        }
        /**
         * Reports only the issuers known to the wrapped manager. Certificates added by auto-trust
         * appear only after the store is reloaded by a new context.
         */
        public X509Certificate[] getAcceptedIssuers()
        {
        	return standardTrustManager.getAcceptedIssuers();
        }
    }
    
    /**
     * These methods return fixed source-control keyword strings and take part in no other logic.
     */
    public static String _get_FILE_DATE()
    {
        return "$Date:   10 Sep 2008 10:04:28  $";
    }

    public static String _get_FILE_AUTHOR()
    {
        return "$Author:   jdoe  $";
    }

    public static String _get_FILE_REVISION()
    {
        return "$Revision:   1.14  $";
    }

}
