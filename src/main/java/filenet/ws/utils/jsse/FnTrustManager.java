/*
 * Decides whether certificate chains are trusted by delegating to the platform X509 trust manager
 * built once from a given key store. When the delegate rejects a chain and autoTrusted is set, the
 * rejection is swallowed instead. The store is reloaded from its file, every certificate in the
 * chain is added, and the store is written back, so the chain is accepted for this handshake. The
 * delegate is not rebuilt afterwards, so added certificates reach the file and the keyStore field
 * but not the checks made through standardTrustManager.
 */
package filenet.ws.utils.jsse;

import filenet.vw.base.logging.Level;
import filenet.vw.base.logging.Logger;

import java.io.FileOutputStream;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class FnTrustManager implements X509TrustManager {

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
		return "$Revision:   1.4  $";
	}
	private X509TrustManager standardTrustManager = null;
    protected static Logger logger = Logger.getLogger(
            "filenet.vw.ComponentIntegrator.WebServices.SSL");
    private static String m_className = "FnTrustManager";
    /**
     * When true, rejected chains are added to the store and accepted instead of failing.
     */
    boolean autoTrusted = false;
    
	private KeyStore keyStore;
	private String keyStorePath;
	private char [] keyStorePassword;
	
	/**
	 * Wraps the first X509 trust manager built from the given key store.
	 * @param keyStore
	 * @throws Exception
	 */
	public FnTrustManager(KeyStore keyStore, String keyStorePath, char[] keyStorePassword, boolean autoTrusted) throws Exception {
		
		this.keyStore = keyStore;
		this.keyStorePath = keyStorePath;
		this.keyStorePassword = keyStorePassword;
		this.autoTrusted = autoTrusted;
		WSJSSE wsjsse = WSJSSE.getInstance();
		TrustManagerFactory tmf = TrustManagerFactory.getInstance(
			wsjsse.getTrustManagerAlgorithm());
			
		tmf.init(keyStore);
				
		TrustManager tms[] = tmf.getTrustManagers();
		// The first X509TrustManager from the factory is used; if the factory offers none,
		// construction fails.
		for(int i=0; i<tms.length; i++){
		    if(tms[i] instanceof X509TrustManager){
		        standardTrustManager = (X509TrustManager)tms[i];
		        return;
		    }
		}
		throw new Exception("Couldn't initialize");
	}
	
	
	public void checkClientTrusted(X509Certificate[] chain, String authType)
											throws CertificateException {
											
		try {									
			standardTrustManager.checkClientTrusted(chain, authType);
		} catch (CertificateException cerEx) {
			// With autoTrusted set, the method returns normally after handling, so the untrusted
			// chain passes this check.
			if (!autoTrusted) throw cerEx;
			else handleUntrustedCertificate (chain, authType);
		}
	}
	
	
	public void checkServerTrusted(X509Certificate[] chain, String authType)
											throws CertificateException {
		try{
			standardTrustManager.checkServerTrusted(chain, authType);
		} catch (CertificateException cerEx) {
			if (!autoTrusted) throw cerEx;
			else handleUntrustedCertificate (chain, authType);
		}
	}
	
	private void traceCertificates (X509Certificate[] chain, String authType) {
		
		// The chain is formatted only when FINEST logging is enabled.
		if (logger.isLoggable(Level.FINEST)) {
			String m_method = "traceCertificates";
			StringBuffer buf = new StringBuffer();
			for (int i=0; i<chain.length; i++) {
				buf.append (
					"\nauthType="+authType+
					"\nCertificate chain["+i+"]:"+chain[i]);
			}
			if (logger.isFinest()) 
				logger.finest(m_className, m_method, buf.toString());
		}	
		
	}
	

	public X509Certificate[] getAcceptedIssuers() {
		// Answers from the delegate, so the result reflects the store as it was at construction.
		return standardTrustManager.getAcceptedIssuers();
	}
	
	
	/**
	 * Reload the key store from its file
	 */
	private void refreshKeyStore () {
		try { 
			// Reloading picks up entries saved since construction. If the file has vanished,
			// initKeyStore returns an empty store that replaces the current one.
			keyStore = FnJSSESocketFactory.initKeyStore(
							keyStorePath, 
							keyStorePassword);
		}
		catch (Throwable t) {
			// On failure the previous in-memory store is kept, and the error is logged only at
			// FINEST.
			logger.finest(
				m_className, 
				"refreshKeyStore", 
				"Ex:"+t.getMessage());
		}
	}
	
	/**
	 * Add the untrusted certificates to the key store and save it to its file
	 * @param chain	chain of certificates
	 * @param authType	authentication type
	 */
	private void handleUntrustedCertificate (
				X509Certificate[] chain, 
				String authType) {

		String m_method = "handleUntrustedCertificate:"+authType;

		logger.entering (m_className, m_method);

		traceCertificates(chain, authType);	
		try {
			
			refreshKeyStore();
			logger.finest (m_className, m_method, "Trusting certificates...");
			for (int i=0; i<chain.length; i++) {
					// The issuer DN is the alias, so certificates sharing an issuer overwrite each
					// other's entry. Replacing a non-certificate entry under the same alias
					// throws, which the outer catch logs.
					keyStore.setCertificateEntry (
							chain[i].getIssuerDN().toString(), 
							chain[i]);
			}
			FileOutputStream keyStoreOStream = null;
			try {
				// The whole store is written, overwriting the file at keyStorePath.
				keyStoreOStream = new FileOutputStream(this.keyStorePath);
				keyStore.store (keyStoreOStream,  this.keyStorePassword);
				keyStoreOStream.close();
				// Nulling the stream after a successful close keeps the finally block from closing
				// it twice.
				keyStoreOStream = null;
				if (logger.isFinest()) 
					logger.finest (m_className, m_method, "Saved certificates to "+this.keyStorePath);
			} catch (Throwable t) {
				// A save failure is only a warning: the chain has still been accepted for this
				// handshake.
				logger.warning (m_className, m_method, "Failed to store certificates to "+this.keyStorePath+", ex="+t.getMessage());
			}
			finally { 
				if (keyStoreOStream != null) 
					try { keyStoreOStream.close(); } catch(Exception e) {} 
			}

		} catch (Exception e) {
			logger.throwing (m_className, m_method, e);
		}

		logger.exiting (m_className, m_method);
		
	}
	
	
}
