package filenet.ws.utils.att;

import filenet.ws.api.WSTemplateBase;
import filenet.ws.utils.WSLogger;

import java.util.Iterator;

import javax.xml.soap.AttachmentPart;
import javax.xml.soap.SOAPBody;
import javax.xml.soap.SOAPMessage;

import org.w3c.dom.Node;

/**
 * Takes the attachments off a SOAP message: stores each as a document, or drops them,
 * and gives back the message body with each attachment reference ("cid:" content id)
 * replaced by the id of the stored document.
 */
public class AttachmentHelper
{
	/**
	 * Stores the attachments of a message through a saver.
	 * @param msg the message
	 * @param saver the saver
	 * @param titlePrefix the beginning of each document title
	 * @param wsLogger the trace, or null
	 * @return the body of the message with the references to stored documents
	 * @throws Exception when an attachment can't be stored
	 */
	public static String storeAttachments(SOAPMessage msg, IWSAttSaver saver, String titlePrefix, WSLogger wsLogger) throws Exception
	{
		// The body is read once, and every attachment's reference is then replaced in that one
		// text.
		String body = bodyText(msg);
		int n = 0;
		for (Iterator it = msg.getAttachments(); it.hasNext(); )
		{
			AttachmentPart part = (AttachmentPart) it.next();
			// "<a1>" becomes "a1", matching the "cid:a1" references in the body.
			String cid = contentId(part);
			String fileName = part.getDataHandler() == null ? null : part.getDataHandler().getName();
			// Titles number the attachments from 1: with prefix "Claim" they are "Claim 1", "Claim
			// 2", ….
			String id = saver.save(titlePrefix + " " + (++n), part.getContentType(), fileName,
					part.getDataHandler().getInputStream());
			if (wsLogger != null)
				wsLogger.append("Attachment ").append(cid).append(" stored as ").append(id).eoln();
			// Every occurrence of the reference is replaced. An attachment without a content id is
			// stored but nothing in the body points to it.
			if (cid != null && body != null)
				body = body.replace("cid:" + cid, id);
		}
		// The result is null when the body holds no element.
		return body;
	}

	/**
	 * Drops the attachments of a message.
	 * @param msg the message
	 * @param wsLogger the trace, or null
	 * @return the body of the message
	 * @throws Exception when the body can't be read
	 */
	public static String removeAttachments(SOAPMessage msg, WSLogger wsLogger) throws Exception
	{
		if (wsLogger != null)
			wsLogger.append("Attachments dropped: ").append(Integer.toString(msg.countAttachments())).eoln();
		// The count is logged before removal, since afterwards it would be 0.
		msg.removeAllAttachments();
		return bodyText(msg);
	}

	private static String contentId(AttachmentPart part)
	{
		String cid = part.getContentId();
		if (cid != null && cid.startsWith("<") && cid.endsWith(">"))
			cid = cid.substring(1, cid.length() - 1);
		return cid;
	}

	private static String bodyText(SOAPMessage msg) throws Exception
	{
		SOAPBody body = msg.getSOAPBody();
		// Only the first element child is returned. Text and whitespace nodes before it are
		// skipped.
		for (Node n = body == null ? null : body.getFirstChild(); n != null; n = n.getNextSibling())
			if (n.getNodeType() == Node.ELEMENT_NODE)
				return WSTemplateBase.elementToString(n);
		return null;
	}
}
