package filenet.ws.utils.att;

import javax.xml.soap.AttachmentPart;

/**
 * Checks the attachments of a message in as the new content of a stored document.
 */
public interface IWSDocUpdater
{
	/**
	 * Checks in a new version of the document holding the given attachments.
	 * @param parts the attachments
	 * @param fileNames the file name of each attachment
	 * @throws Exception when the document can't be checked in
	 */
	public void checkin(AttachmentPart[] parts, String[] fileNames) throws Exception;
}
