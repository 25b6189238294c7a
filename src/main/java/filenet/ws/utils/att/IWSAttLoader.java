package filenet.ws.utils.att;

/**
 * Reads a stored document that goes out as an attachment of a web service message.
 */
public interface IWSAttLoader
{
	/**
	 * Returns the document id; it is the attachment's content id.
	 * @return String
	 */
	public String getId();

	public String getLabel();

	public String getFileName();

	public String getMimeType();

	public void setMimeType(String mimeType);

	/**
	 * Returns the content of the document.
	 * @return byte[]
	 * @throws Exception when the content can't be read
	 */
	public byte[] getContents() throws Exception;

	/**
	 * Returns the content elements of the document as streams.
	 * @return java.io.InputStream[]
	 * @throws Exception when the content can't be read
	 */
	public java.io.InputStream[] getContentStreams() throws Exception;
}
