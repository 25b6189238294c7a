package filenet.ws.utils.jsse;

import java.io.IOException;

import javax.net.ssl.SSLSocketFactory;

/**
 * The SSL settings (key and trust stores, automatic acceptance of server certificates)
 * WSJSSE hands to a socket factory, and the socket factory they give.
 */
public interface IWSJSSEContext
{
	public void setTruststore(String truststore);

	public void setTruststorePassword(String password);

	public void setKeystore(String keystore);

	public void setKeystorePassword(String password);

	/**
	 * When set, server certificates are accepted automatically, as the type comment describes.
	 */
	public void setAutoAccept(boolean autoAccept);

	/**
	 * Logs the store settings.
	 */
	public void traceStoreProperties();

	/**
	 * The factory reflects the settings made before this call.
	 */
	public SSLSocketFactory getSSLSocketFactory() throws IOException;
}
