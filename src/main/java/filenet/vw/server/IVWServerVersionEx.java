package filenet.vw.server;

import filenet.vw.api.VWException;

/**
 * Contains a method for checking if the client and server versions match.
 */
public interface IVWServerVersionEx
{																										// Begin IVWServerVersionEx

	/** The version of the server. */
	public static final String	buildVersion	= "4.5.0.0";												// $NON-NLS-1$

	/**
	 * Checks if the server version matches the client version.
	 * 
	 * @param clientVersion Version of the client.
	 * @throws VWException
	 */
	public void checkServerVersion(String clientVersion) throws VWException;

}																										// End IVWServerVersionEx
