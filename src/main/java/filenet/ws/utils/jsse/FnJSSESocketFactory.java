/*
 * Builds the SSL socket factory for Axis HTTPS connections from a client key store and a trust
 * store whose paths, passwords and auto-accept flag are held on this object. initFactory first
 * hands this object to WSJSSE.setupJSSEProperties and then builds a context through getContext.
 * getContext reads whatever the setters have stored at that moment. It builds key managers from
 * the key store, or none if loading fails. It wraps the trust store, or an empty store, in an
 * FnTrustManager. The WSJSSE singleton supplies the algorithm names, the protocol and the store
 * type used throughout.
 */
package filenet.ws.utils.jsse;

import filenet.vw.base.logging.Level;
import filenet.vw.base.logging.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.Hashtable;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

import org.apache.axis.components.net.JSSESocketFactory;
import org.apache.axis.components.net.SecureSocketFactory;

public class FnJSSESocketFactory  extends JSSESocketFactory implements SecureSocketFactory, IWSJSSEContext {

	/**
	 * Returns a fixed version-control keyword string, as do the two getters below; they hold no
	 * logic.
	 */
	public static String _get_FILE_DATE()
	{
		return "$Date:   10 Sep 2008 10:04:38  $";
	}

	public static String _get_FILE_AUTHOR()
	{
		return "$Author:   adrake  $";
	}

	public static String	_get_FILE_REVISION()
	{
		return "$Revision:   1.6  $";
	}
	protected static Logger logger =
		Logger.getLogger("filenet.vw.ComponentIntegrator.WebServices.SSL");
	protected final static String m_className = "FnJSSESocketFactory";

	/**
	 * Constructor
	 * @param attributes
	 */
	public FnJSSESocketFactory(Hashtable attributes) {
    	super(attributes);
	}

	/**
	 * Sets up the JSSE properties and builds the SSL socket factory.
	 */
	protected void initFactory() throws IOException {

		String m_method = "initFactory";
		logger.entering (m_className, m_method);
		try {

			// Properties are set up before the context is built, because getContext reads the
			// store fields and WSJSSE settings at that point.
			WSJSSE.setupJSSEProperties(this);
			SSLContext context = getContext();
			// The new factory replaces the inherited sslFactory field, which getSSLSocketFactory
			// returns.
			sslFactory = context.getSocketFactory();
		} catch (Throwable t) 	{
			logger.throwing (m_className, m_method, t);
			// An IOException is rethrown unchanged, but any other Throwable, Errors included,
			// becomes an IOException carrying only its message, so the original cause is lost.
			if (t instanceof java.io.IOException)
				throw (java.io.IOException) t;
			else
				throw new IOException(t.getMessage());
		} finally {
			logger.exiting (m_className, m_method);
		}

	}
	
	private String keystoreFile = null;
	private char[] keystorePassword = null;
	private String truststoreFile = null;
	private char[] truststorePassword = null;
	boolean autoAccept = false;
		
	/**
	 * Null is ignored by this and the next three setters, so setTruststore(null) after
	 * setTruststore("a.jks") leaves "a.jks" in place.
	 */
	public void setTruststore(String val) {
		if (val == null)
			return;
		truststoreFile = val;
	}
	
	public void setTruststorePassword(String val) {
		if (val == null)
			return;
		truststorePassword = val.toCharArray();
	}
	
	public void setKeystore(String val) {
		if (val == null)
			return;
		keystoreFile = val;
	}
	
	public void setKeystorePassword(String val) {
		if (val == null)
			return;
		keystorePassword = val.toCharArray();
	}
	
	public void setAutoAccept(boolean val) {
		autoAccept = val;
	}
	
	
	public String getTruststore() {
		return truststoreFile;
	}
	
	public char[] getTruststorePassword() {
		return truststorePassword;
	}
	
	public String getKeystore() {
		return keystoreFile;
	}
	
	public char[] getKeystorePassword() {
		return keystorePassword;
	}
	
	/**
	 * Despite its set prefix, this only reads the auto-accept flag.
	 */
	public boolean setAutoAccept() {
		return autoAccept;
	}
	
	/**
	 * Passwords are left out of this FINEST trace.
	 */
	public void traceStoreProperties () {
		if (logger.isLoggable(Level.FINEST)) {
			logger.finest(
				m_className, 
				"traceStoreProperties", 
				"autoAccept="+
				new Boolean(autoAccept).toString()+
				", trustStore="+
				truststoreFile+", keystore="+keystoreFile);
		}	
	}
	
	/**
	 * Each call runs initFactory again, so a new SSLContext is built from the current field values
	 * every time.
	 */
	public SSLSocketFactory getSSLSocketFactory() throws IOException {
		initFactory();
		return sslFactory;
	}
	
	protected SSLContext getContext() throws Exception {

		String m_method = "getContext";
		logger.entering (m_className, m_method);
		try {
			if (logger.isFinest()) 
				logger.finest (m_className, m_method, "getting keystore.");
					
			KeyManagerFactory kmf = null;
			try {
				// With no keystoreFile set, new File(null) throws NullPointerException, which ends
				// here in the catch, so kmf stays null.
				KeyStore kstore = initKeyStore(keystoreFile, keystorePassword);
				WSJSSE wsjsse  = WSJSSE.getInstance();
				kmf = KeyManagerFactory.getInstance(wsjsse.getKeyManagerAlgorithm());
				kmf.init(kstore, keystorePassword);
			} catch (Exception e) {
				logger.throwing (m_className, m_method, e);
				// Failure is only a warning: the connection still proceeds, just without a client
				// certificate.
				logger.warning (m_className, m_method, "No Key Manager.  Client Authentication is not enabled.");
			}
			
			KeyStore tstore = null;
			try {
				tstore = initKeyStore(truststoreFile, truststorePassword);
			} catch (Exception e) {
				// A null path or an unreadable trust store falls back to an empty in-memory store.
				// A missing file already yields one inside initKeyStore.
				tstore = getDefaultKeyStore(truststorePassword);
			}
			TrustManager[] tms = {
				new FnTrustManager(tstore, truststoreFile, truststorePassword, autoAccept)};
			WSJSSE wsjsse  = WSJSSE.getInstance();
			SSLContext context = SSLContext.getInstance(wsjsse.getProtocol());
			
			// Null key managers mean no client certificate is offered.
			context.init(
				(kmf==null)?null:kmf.getKeyManagers(), 
				tms, 
				new SecureRandom());
			
			return context;		
		} finally {
			logger.exiting (m_className, m_method);
		}
	}
	
	private static KeyStore getDefaultKeyStore (char[] keystorePassword) throws Exception {
		WSJSSE wsjsse  = WSJSSE.getInstance();
		KeyStore keyStore = KeyStore.getInstance(wsjsse.getKeyStoreType ());
		// Loading from a null stream creates an empty store instead of reading one.
		keyStore.load(null,keystorePassword);
		return keyStore;
	}

	protected static KeyStore initKeyStore (String keystoreFile, char[] keystorePassword) throws IOException {
		
		String m_method = "initKeyStore:"+keystoreFile;
		logger.entering (m_className, m_method);
		InputStream istream = null;
		try {
			WSJSSE wsjsse  = WSJSSE.getInstance();
			File f = new File (keystoreFile);
			// A nonexistent file yields an empty store rather than an error, which lets
			// FnTrustManager later create the file by saving to this path.
			if (!f.exists()) {
				return getDefaultKeyStore(keystorePassword);
			}
			KeyStore kstore = KeyStore.getInstance (wsjsse.getKeyStoreType());
			istream = new FileInputStream (keystoreFile);
			kstore.load(istream, keystorePassword);
			return kstore;
		}
		catch (FileNotFoundException fnfe) {
			// I/O failures pass through as they are; any other exception, such as an unknown store
			// type, is wrapped with the path in the message.
			throw fnfe;
		}
		catch (IOException ioe) {
			throw ioe;
		}
		catch (Exception ex) {
			throw new IOException ("Exception trying to load keystore " + keystoreFile +
							": " + ex.getMessage());
		}
		finally{
			// The stream is closed on every exit path, and close errors are ignored.
			if (istream != null)
				try { istream.close(); } catch (Exception e) {}
			logger.exiting (m_className, m_method);
		}
	}
	
}
