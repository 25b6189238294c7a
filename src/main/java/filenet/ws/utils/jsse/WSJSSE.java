/*
 * Chooses the SSL settings (trust and key manager algorithms, keystore type, protocol), works out
 * trust store and keystore paths and passwords from system properties or listener properties, and
 * installs an SSL socket factory for Axis and for HttpsURLConnection. Settings come from JDK
 * defaults, overridden by system properties under the class's own prefix and then by explicit
 * arguments. installAxisJSSESocketFactory records any listener properties, runs STATIC_INITIALIZER
 * and then publishes the chosen factory class name. The factory class name and the class loader
 * that could load it are resolved once and kept in static fields, which getSSLSocketFactory then
 * uses. getContents and getContentsOld fetch an HTTPS resource into a temporary file and return
 * its path.
 */
package filenet.ws.utils.jsse;

import filenet.vw.api.VWException;
import filenet.vw.base.VWString;
import filenet.vw.base.logging.Level;
import filenet.vw.base.logging.Logger;
import filenet.ws.listener.utils.WSListenerProperties;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.lang.reflect.Constructor;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.security.AccessController;
import java.security.KeyStore;
import java.security.PrivilegedAction;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManagerFactory;

import org.apache.axis.components.net.SocketFactory;

@SuppressWarnings({ "rawtypes" })
public class WSJSSE
{
	// Start as the JDK defaults (protocol "SSL"); the constructor and the four-argument
	// getInstance replace them only with non-null values.
	private  String trustManagerAlgorithm 			= TrustManagerFactory.getDefaultAlgorithm();
	private  String keystoreType 					= KeyStore.getDefaultType();
	private  String protocol 						= "SSL";
	private  String keyManagerAlgorithm 			= KeyManagerFactory.getDefaultAlgorithm();

	// Built on the first toString call and reused. The fields are set only during construction or
	// inside getInstance before the object is returned, so the cached text still matches them.
	private  String m_desc = null;
	public String toString()
	{
		if ( m_desc == null ) {
			StringBuffer buf=new StringBuffer();
			buf.append("WSJSSE:").append("trustManagerAgorithm=").append(this.trustManagerAlgorithm).append(", protocol=").append(protocol);
			buf.append(",keystoreType=").append(this.keystoreType).append(", keyManagerAlgorithm=").append(this.keyManagerAlgorithm);
			m_desc = buf.toString();
		}
		return m_desc;
	}

	public String getTrustManagerAlgorithm()	{ return trustManagerAlgorithm; }
	public String getKeyStoreType() 			{ return keystoreType; }
	public String getProtocol() 				{ return protocol; }
	public String getKeyManagerAlgorithm() 		{ return keyManagerAlgorithm; }

	// reads a system property inside a privileged block
	private static final String getPrivilegedSystemProperty(String propName)
	{
		final String fpropName = propName;
		// The cast holds because the action always returns the String from System.getProperty, or
		// null when the property is unset.
		return (String) AccessController.doPrivileged(new PrivilegedAction()
		{
			public Object run()
			{
				return System.getProperty(fpropName);
			}
		});
	}

	// Each setting may be overridden by a system property under this prefix, e.g.
	// "filenet.ws.utils.jsse.WSJSSE.protocol=TLS". An unset property yields null, and the setters
	// ignore null, so the JDK default stays.
	private WSJSSE()
	{
		final String baseProperty = "filenet.ws.utils.jsse.WSJSSE.";
		setKeyManagerAlgorithm	(getPrivilegedSystemProperty(baseProperty+"keyManagerAlgorithm"));
		setTrustManagerAlgorithm(getPrivilegedSystemProperty(baseProperty+"trustManagerAlgorithm"));
		setKeystoreType			(getPrivilegedSystemProperty(baseProperty+"keystoreType"));
		setProtocol				(getPrivilegedSystemProperty(baseProperty+"protocol"));

	}

	private void setTrustManagerAlgorithm(String trustManagerAlgorithm) {
		if ( trustManagerAlgorithm != null ) { this.trustManagerAlgorithm = trustManagerAlgorithm; }
	}

	private void setKeystoreType(String keystoreType) {
		if ( keystoreType != null ) { this.keystoreType = keystoreType; }
	}

	private void setProtocol(String protocol) {
		if ( protocol != null ) { this.protocol = protocol; }
	}

	private void setKeyManagerAlgorithm(String keyManagerAlgorithm) {
		if ( keyManagerAlgorithm != null ) { this.keyManagerAlgorithm = keyManagerAlgorithm; }
	}

	// Lazily created shared instance; only the no-argument getInstance reads or sets it.
	private static WSJSSE gWSJSSE = null;

	protected static Logger logger = Logger.getLogger("filenet.ws.utils");
	private static final String m_className = "WSJSSE";

	/**
	 * Get the WSJSSE instance.
	 * @return
	 */
	public static synchronized WSJSSE getInstance()
	{
		if ( gWSJSSE == null )
		{
			gWSJSSE = new WSJSSE();
			if ( logger.isFinest() ) {
				logger.finest(m_className, "getInstance", gWSJSSE.toString());
			}
		}
		return gWSJSSE;
	}

	// Each call builds a fresh, unshared instance. Precedence per setting: non-null argument, then
	// system property, then JDK default. For example, a null protocol argument with no prefix
	// property set leaves "SSL".
	public static WSJSSE getInstance(String trustManagerAlgorithm,
			String keystoreType,
			String protocol,
			String keyManagerAlgorithm)
	{
		WSJSSE res = new WSJSSE();
		res.setTrustManagerAlgorithm(trustManagerAlgorithm);
		res.setKeystoreType(keystoreType);
		res.setProtocol(protocol);
		res.setKeyManagerAlgorithm(keyManagerAlgorithm);
		return res;
	}

	// Standard JSSE system property names, read and written by the store-setup methods below.
	public static final String TRUSTSTORE_PROPERTY 	 		= "javax.net.ssl.trustStore";
	public static final String TRUSTSTORE_PASSWORD_PROPERTY = "javax.net.ssl.trustStorePassword";
	public static final String STORE_DEFAULT_PASSWORD 		= "changeit";
	public static final String KEYSTORE_PROPERTY 	 		= "javax.net.ssl.keyStore";
	public static final String KEYSTORE_PASSWORD_PROPERTY 	= "javax.net.ssl.keyStorePassword";

	// default password of the JDK trust store
	private static final char[] DEFAULT_KEYPASS = STORE_DEFAULT_PASSWORD.toCharArray();

	private static final String AXIS_SSL_FACTORY_PROPERTY		= "org.apache.axis.components.net.SecureSocketFactory";
	private static final String FILENET_SUN_SSL_FACTORY_CLASS	= "filenet.ws.utils.jsse.FnJSSESocketFactory";
	private static final String FILENET_IBM_SSL_FACTORY_CLASS	= "filenet.ws.utils.jsse.FnIBMJSSESocketFactory";

	// Default factory class name; replaced by getSocketFactoryClass once it has been resolved.
	private static String g_socketFactoryClass				= FILENET_SUN_SSL_FACTORY_CLASS;
	// Loader that managed to load the factory class; getSSLSocketFactory loads the class again
	// through it.
	private static ClassLoader g_socketFactoryClassLoader	= null;
	// Becomes TRUE after the first successful resolution, after which getSocketFactoryClass
	// returns the cached name without looking anything up.
	private static Boolean g_socketFactoryClassInit			= Boolean.FALSE;

	// Logs the trust store path and only whether a password is set ("****" or "null"), never the
	// password itself. Returns at once unless FINEST logging is on.
	public static void traceProperties()
	{
		final String m_method = "traceProperties";

		if ( !logger.isLoggable(Level.FINEST) ) { return; }
		String s = TRUSTSTORE_PROPERTY + "=" + getPrivilegedSystemProperty(TRUSTSTORE_PROPERTY) + "," + TRUSTSTORE_PASSWORD_PROPERTY + "=" + (getPrivilegedSystemProperty(TRUSTSTORE_PASSWORD_PROPERTY) == null ? "null" : "****");
		if ( logger.isFinest() ) {
			logger.finest(m_className, m_method, s);
		}
	}

	// Falls back to the JDK's own store, e.g. java.home "/opt/jre" gives
	// "/opt/jre/lib/security/cacerts" on Unix.
	public static String getDefaultTrustStorePath()
	{
		// check for the property javax.net.ssl.trustStore first
		String path = getPrivilegedSystemProperty(TRUSTSTORE_PROPERTY);
		if ( path == null ) {
			path 	= getPrivilegedSystemProperty("java.home")+File.separator + "lib"+File.separator+"security"+File.separator+"cacerts";
		}
		return path;
	}

	// Returns the trust store password property as characters, or the standard JDK store default
	// when that property is unset.
	public static char[] getDefaultTrustStorePassword()
	{
		String pw = getPrivilegedSystemProperty(TRUSTSTORE_PASSWORD_PROPERTY);

		if ( pw != null )
		{
			return pw.toCharArray();
		}
		return DEFAULT_KEYPASS;
	}

	public static boolean getAutoTrustSSL()
	{
		// untrusted certificates are trusted automatically only if the property is set to true
		String s = getPrivilegedSystemProperty("filenet.ws.ssl.autotrust");
		// Comparison is exact and case-sensitive, so "TRUE" or " true" count as false.
		return ( s != null && s.equals("true"));
	}

	public static void setAutoTrustSSL(boolean val)
	{
		// Written directly, outside a privileged block, so a caller under a security manager needs
		// permission to set properties.
		System.setProperty("filenet.ws.ssl.autotrust", (new Boolean(val)).toString());
	}


	// Lookup order for the class name: system property "cm.JSSE.factory.class", then the same key
	// in the listener properties, then the default class. The name is accepted only if the thread
	// context class loader or one of its ancestors can load it. The loader that succeeded is
	// stored for getSSLSocketFactory. If none can, a NullPointerException with a message is thrown
	// and nothing is cached, so the next call tries again.
	private static String getSocketFactoryClass(WSListenerProperties gWSListenerProperties)
	throws VWException
	{
		synchronized(g_socketFactoryClassInit)
		{
			if ( g_socketFactoryClassInit) { return g_socketFactoryClass; }

			final String m_method = "getSocketFactoryClass";

			getAutoAccept(gWSListenerProperties);

			String res = getPrivilegedSystemProperty("cm.JSSE.factory.class");
			if ( res == null )
			{
				if ( gWSListenerProperties != null ) { res = gWSListenerProperties.getProperty("cm.JSSE.factory.class"); }
			}
			boolean bOK = false;
			if ( res == null ) { res = FILENET_SUN_SSL_FACTORY_CLASS; }

			// check whether the class is loadable
			try
			{
				g_socketFactoryClassLoader = Thread.currentThread().getContextClassLoader();
				g_socketFactoryClassLoader.loadClass(res);
				bOK = true;
			}
			catch ( Throwable t ) {
				// Walks up the parent chain one loader at a time, stopping at the first that loads
				// the class. Failures at each level are ignored.
				while ( g_socketFactoryClassLoader.getParent() != null )
				{
					g_socketFactoryClassLoader = g_socketFactoryClassLoader.getParent();
					try
					{
						if ( logger.isFinest() ) {
							logger.finest(m_className, "getSocketFactoryClass", new StringBuffer().append("-- going up the list").append(g_socketFactoryClassLoader.toString()).toString());
						}
						g_socketFactoryClassLoader.loadClass(res);
						bOK = true;
						break;
					}
					catch(Throwable tt){}
				}
			}
			if ( !bOK ) {
				throw new NullPointerException("No class for JSSE Socket Factory is found");
			}
			if ( logger.isFinest() )
			{
				logger.finest(m_className, m_method, res);
			}
			g_socketFactoryClass = res;
			g_socketFactoryClassInit = Boolean.TRUE;
		}
		return g_socketFactoryClass;
	}

	private static Boolean g_UseListenerProperties 					= Boolean.FALSE;
	private static WSListenerProperties g_WSListenerProps 						= null;

	// Stores the properties statically; setupJSSEProperties then reads its store paths, passwords
	// and auto-accept flag from them.
	public static void useListenerProperties(WSListenerProperties props)
	{
		g_WSListenerProps = props;
		g_UseListenerProperties = Boolean.TRUE;
	}

	/**
	 * Set up the JSSE properties
	 *
	 * @param context
	 */
	@SuppressWarnings("deprecation")
	public static void setupJSSEProperties(IWSJSSEContext context)
	{

		final String m_method = "setupJSSEProperties";

		String keystore = null;
		String truststore = null;
		String keystorePassword = null;
		String truststorePassword = null;
		// Taken from the "filenet.ws.ssl.autotrust" system property unless listener properties
		// replace it.
		boolean autoAccept = WSJSSE.getAutoAccept(null); // default behavior
		try
		{
			if ( g_UseListenerProperties && g_WSListenerProps != null )
			{
				WSListenerProperties props = null;

				try {
					props = g_WSListenerProps;
					keystore	= props.getKeystoreFile();
					truststore	= props.getTruststoreFile();
					keystorePassword = props.getKeystorePassword();
					truststorePassword = props.getTruststorePassword();
					autoAccept = props.getCertificatesAutoAccept();
					props = null;
				}
				catch ( Throwable t )
				{
					if ( logger.isFinest() ) {
						logger.finest(m_className, m_method,new StringBuffer().append("Ignore it..").append(t.getMessage()).toString());
					}

				}
			}

			if ( truststore == null )
			{
				// With auto-accept the trust store must be writable, so a copy in the user's home
				// is preferred, e.g. user.home "/home/u" gives "/home/u/cacerts". If that file is
				// missing, the JDK default path is used. The JSSE system properties are set only
				// when the chosen file exists.
				if ( autoAccept ) {
					// write to the user's home directory
					truststore = new StringBuffer().append(getPrivilegedSystemProperty("user.home")).append(File.separator).append("cacerts").toString();
					truststorePassword = new String(getDefaultTrustStorePassword());
					// fall back to the default trust store if there is no copy in the home directory
					if ( !new File(truststore).exists() )
					{
						truststore = getDefaultTrustStorePath();
					}

					if ( new File(truststore).exists() )
					{
						System.setProperty("javax.net.ssl.trustStore", truststore);
						System.setProperty("javax.net.ssl.trustStorePassword", truststorePassword);
					}

				} else {
					// We cannot save the trust store; use the configured or the default one
					truststore = getPrivilegedSystemProperty("javax.net.ssl.trustStore");
					truststorePassword = getPrivilegedSystemProperty("javax.net.ssl.trustStorePassword");
					if ( truststore == null ) {
						truststore = getDefaultTrustStorePath();
						truststorePassword = new String(getDefaultTrustStorePassword());
					}
				}

				// keep the same for the writable settings
				keystore = truststore;
				keystorePassword = truststorePassword;
			}

		} catch ( Exception e) {
			logger.throwing(m_className, m_method, e);
		}

		File f = new File(truststore);

		context.setKeystore(keystore);
		context.setTruststore(truststore);
		context.setKeystorePassword(keystorePassword);
		context.setTruststorePassword(truststorePassword);
		context.setAutoAccept(autoAccept);

		context.traceStoreProperties();

		// Auto-accept needs to add certificates to the trust store file, so an existing but
		// read-only file gets a warning rather than a failure.
		if ( autoAccept && f.exists() && ( ! f.canWrite() ) )
		{
			String s = new VWString("filenet.ws.jsse.warning.FileCannotBeWritten", "Cannot write to {0}.  SSL invocations may result in UntrustedCertificates Exception.").toString(truststore);
			logger.warning(m_className, m_method, s);
		}

	}

	/**
	 * Get the autoAccept flag
	 *
	 * @param props
	 * @return
	 */
	public static boolean getAutoAccept(WSListenerProperties props)
	{
		// A null argument defers to the system property through getAutoTrustSSL.
		if ( props == null ) {
			return getAutoTrustSSL();
		}
		return props.getCertificatesAutoAccept();
	}

	/**
	 * Public API to call to install suitable JSSE socket factory class
	 *
	 * @param gWSListenerProperties
	 * @throws Exception
	 */
	public static void installAxisJSSESocketFactory(WSListenerProperties gWSListenerProperties) throws Exception {

		final String m_method = "installJSSESocketFactory";
		String sslSocketFactoryClass = null;

		try {

			logger.entering(m_className, m_method);

			if ( gWSListenerProperties != null ) {
				WSJSSE.useListenerProperties(gWSListenerProperties);
			}

			STATIC_INITIALIZER();

			sslSocketFactoryClass = getSocketFactoryClass(gWSListenerProperties);
			System.setProperty(AXIS_SSL_FACTORY_PROPERTY, sslSocketFactoryClass);

			logger.info(m_className, m_method, new StringBuffer().append("Setting ").append(AXIS_SSL_FACTORY_PROPERTY).append("=").append(sslSocketFactoryClass).toString());

		} catch (Exception ex) {

			logger.throwing(m_className, m_method, ex);
			throw ex;

		} finally {

			logger.exiting(m_className, m_method);
		}
	}

	// Instantiates the configured socket factory class through its Hashtable constructor
	public static SocketFactory getSSLSocketFactory() throws Exception
	{
		final String m_method = "getSSLSocketFactory";

		String sslSocketFactoryClass = getSocketFactoryClass((WSListenerProperties) null );

		Class cls = g_socketFactoryClassLoader.loadClass(sslSocketFactoryClass);

		// The Hashtable Class object is looked up once and kept in cachedHashtableClass.
		Constructor cons = cls.getConstructor(cachedHashtableClass == null ? (cachedHashtableClass = loadClassByName("java.util.Hashtable")) : cachedHashtableClass);

		return (SocketFactory)cons.newInstance(new Object[] {null});  // Passing NULL to avoid casting to Hashtable
	}

	static Class cachedHashtableClass;

	/**
	 * Get the HTTPs contents..
	 *
	 * @param httpsURL
	 * @return
	 * @throws Exception
	 */
	public static String getContentsOld(String httpsURL) throws Exception
	{
		final String m_method = new StringBuffer().append("getContents:").append(httpsURL).toString();

		SSLSocket socket        = null;
		BufferedReader    inS   = null;
		PrintWriter       outF  = null;
		PrintWriter   	  outS  = null;
	    String res = null;

		logger.entering(m_className, m_method);

		try {

			URL        url              = null;
			SocketFactory        socketFactory    = WSJSSE.getSSLSocketFactory();

			try {
				url = new URL(httpsURL);
			} catch (MalformedURLException ex) {
				throw ex;
			}

			String host = url.getHost();
			int port = url.getPort();

			// default https port: 443
			if ( port == -1 ) { port = 443; }

			if ( logger.isFinest() ) {
				logger.finest(m_className, m_method, new StringBuffer().append("creating socket ").append(host).append(":").append(Integer.toString(port)).toString());
			}

			socket = (SSLSocket)socketFactory.create(host, port,null,null);

			// write a HTTP request..
			outS=new PrintWriter(new BufferedWriter(new OutputStreamWriter(socket.getOutputStream())));
			outS.println("GET " + httpsURL + " HTTP/1.0");
			outS.println();
			outS.flush();

			if ( outS.checkError() )
			{
				String s = new StringBuffer().append("Failed to write to ").append(httpsURL).toString();
				VWException ex = new VWException("filenet.ws.utils.failedToWriteToHttps","Failed to write to {0}",httpsURL);
				logger.throwing(m_className, m_method, ex);
				throw ex;
			}

			// get the contents out
			inS = new BufferedReader(new InputStreamReader(socket.getInputStream()));
			File f = File.createTempFile("fnws", ".wsdl");
			// check the first line. If it is not OK, quit
			String inputLine;

			inputLine = inS.readLine();
			if ( inputLine.indexOf("200 OK") == -1 )
			{
				String s = new StringBuffer().append("Failed to GET ").append(httpsURL).append(", status=").append(inputLine).toString();
				VWException ex = new VWException("filenet.ws.utils.failedToGetHttpsURL", "Failed to GET {0}, status={1}", httpsURL, inputLine);
				logger.throwing(m_className, m_method, ex);
				throw ex;
			}

			// consume the HTTP header
			while ( (inputLine = inS.readLine()) != null )
			{
				if ( logger.isFinest() ) {
					logger.finest(m_className, m_method, new StringBuffer().append("[HTTP HEADER]").append(inputLine).toString());
				}
				// a blank line ends the header
				if ( inputLine.trim().length() == 0 ) { break; }

			}

			StringBuffer buf = new StringBuffer();
			outF = new PrintWriter(new BufferedWriter(new FileWriter(f)));
			while ( (inputLine = inS.readLine()) != null )
			{
				outF.println(inputLine);
				buf.append(inputLine).append("\n");
			}

			if ( logger.isFinest() ) {
				logger.finest(m_className, m_method, buf.toString());
			}

			// Streams and socket are closed and nulled here on success, so the finally block only
			// closes what is left after an exception.
			inS.close();
			inS = null;
			outS.close();
			outS = null;
			outF.close();
			outF = null;
			socket.close();
			socket = null;

			res = f.getCanonicalPath();
			return res;

		} catch (Exception ex) {
			logger.throwing(m_className, m_method, ex);
			throw ex;
		} finally {
			if ( inS != null ) { try { inS.close();  } catch ( Exception e ) {} }
			if ( outS != null ) { try { outS.close();  } catch ( Exception e ) {} }
			if ( outF != null ) { try { outF.close();  } catch ( Exception e ) {} }
			if ( socket != null ) { try { socket.close(); socket = null; } catch ( Exception e ) {} }
			if ( logger.isFinest() ) { logger.finest(m_className, m_method, new StringBuffer().append("EXIT, res=").append(res).toString()); }
		}

	}

	// Makes every HttpsURLConnection default to the configured factory's underlying SSL socket
	// factory and to the address-comparing host verifier. The cast requires the factory class to
	// implement IWSJSSEContext. Any exception is swallowed, so a failure leaves the previous
	// defaults in place.
	public static void STATIC_INITIALIZER() {
		// Initialize the SSL socket factory and hostname verifier for all URL connections
		try {
			SocketFactory socketFactory    = WSJSSE.getSSLSocketFactory();
			HttpsURLConnection.setDefaultSSLSocketFactory(((IWSJSSEContext) socketFactory).getSSLSocketFactory());
			HttpsURLConnection.setDefaultHostnameVerifier(new WSJSSEHostVerifier());
		} catch (Exception e) {
		// no error handling in this intialization
		}
	}

	// Accepts a connection when the requested host name and the session's peer host resolve to
	// equal InetAddress values. If either lookup fails, it returns false and the connection is
	// rejected.
	static class WSJSSEHostVerifier implements HostnameVerifier {
		public boolean verify(String url, SSLSession session) {
			try {
				InetAddress iaU = InetAddress.getByName(url);
				InetAddress iaC = InetAddress.getByName(session.getPeerHost());
				return iaU.equals(iaC);
			} catch (Exception e) {
				return false;
			}
		}
	}

	// Fetches through URLConnection, so HTTPS URLs use whatever defaults STATIC_INITIALIZER
	// installed. Each line is rewritten with the platform line separator into a new temporary
	// ".wsdl" file, whose canonical path is returned. The temporary file is created before the
	// try, so it remains even if the download fails.
	public static String getContents(String httpsURL) throws Exception {
		final String m_method = new StringBuffer().append("getContents:").append(httpsURL).toString();
		URLConnection	conn = null;
		BufferedReader	data = null;
		File f = File.createTempFile("fnws", ".wsdl");
		PrintWriter outF = null;

		try {
			outF = new PrintWriter(new BufferedWriter(new FileWriter(f)));

			URL theURL = new URL(httpsURL);

			/*
			 * Get a connection to the URL and start up
			 * a buffered reader
			 */
			conn = theURL.openConnection();
			conn.connect();
			data = new BufferedReader(new InputStreamReader(conn.getInputStream()));
			String line;
			while ((line = data.readLine()) != null) {
            if ( logger.isFinest() ) {
				logger.finest(m_className, m_method, new StringBuffer().append("Line = ").append(line).toString());
			}
			outF.println(line);
			}
			String res = f.getCanonicalPath();
			if ( logger.isFinest() ) {
				logger.finest(m_className, m_method, res);
			}
			return res;
		} finally { // Always clobber the buffered reader resource
         if ( outF != null ) { try{ outF.close(); outF = null; }catch ( Exception e){}; }
		if ( data != null ) { try { data.close(); data = null; }catch ( Exception e){}}
		}
	}

	/**
	 * Get the CVS Date/Author, Revision
	 * @return String
	 */
	public static String _get_FILE_DATE()     { return "$Date:   10 Sep 2008 10:04:38  $"; }
	public static String _get_FILE_AUTHOR()   { return "$Author:   jdoe  $"; }
	public static String _get_FILE_REVISION() { return "$Revision:   1.9  $"; }

	// A missing class is rethrown as NoClassDefFoundError with the ClassNotFoundException as its
	// cause, so callers need no checked exception handling.
	static Class loadClassByName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException cnfe) {
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(cnfe);
		}
	}
}
