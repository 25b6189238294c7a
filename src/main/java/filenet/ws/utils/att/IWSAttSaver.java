package filenet.ws.utils.att;

import java.io.InputStream;

/**
 * Stores the attachments of a web service message as documents in a folder.
 */
public interface IWSAttSaver
{
	/**
	 * Stores one attachment.
	 * @param title the document title
	 * @param mimeType the content type
	 * @param fileName the file name, or null
	 * @param content the content
	 * @return the id of the stored document
	 * @throws Exception when it can't be stored
	 */
	public String save(String title, String mimeType, String fileName, InputStream content) throws Exception;
}
