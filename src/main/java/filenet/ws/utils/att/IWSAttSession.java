package filenet.ws.utils.att;

import java.io.File;

/**
 * A logged-on session with the document store that keeps the attachments of web
 * service messages. The listener loads the implementation class by name (it has a
 * no-argument constructor).
 */
public interface IWSAttSession
{
	/**
	 * Logs on with user and password alone; the three-argument form also names the configuration
	 * file that names the document store.
	 */
	public void setCredentials(String user, String password) throws Exception;

	/**
	 * Sets the user, password and the configuration file naming the document store.
	 */
	public void setCredentials(String user, String password, File configFile) throws Exception;

	/**
	 * Returns a loader for the document of the given attachment reference.
	 */
	public IWSAttLoader getLoader(String attachment) throws Exception;

	/**
	 * Returns a saver that files documents in the given folder of the given library.
	 */
	public IWSAttSaver getSaver(String libraryId, String folderId) throws Exception;

	/**
	 * Returns an updater for the document of the given id.
	 */
	public IWSDocUpdater getDocUpdater(String docId) throws Exception;

	public void close();
}
