/*
 * Writes a listener properties file into a temporary folder and points the CE directory at a store
 * file in that same folder. It then builds an Axis message with one attachment whose content ID
 * the body's href refers to. The message context carries the SOAP action URI and the listener
 * properties under the property names the handler reads. After AttachmentHandler.invoke, the test
 * logs on as the configured user, finds the filed document by name in the target folder, and
 * checks its content, its MIME type and the message handed on.
 */
package filenet.ws.listener.axis;

import static org.junit.Assert.*;

import com.filenet.wcm.api.Document;
import com.filenet.wcm.api.Folder;
import com.filenet.wcm.api.ObjectFactory;
import com.filenet.wcm.api.ObjectStore;
import com.filenet.wcm.api.Session;
import com.filenet.wcm.api.TransportInputStream;

import filenet.ws.listener.utils.WSListenerProperties;
import filenet.ws.utils.P8BPMSoapActionURI;

import java.io.File;
import java.io.FileWriter;
import java.io.InputStream;

import javax.xml.soap.AttachmentPart;

import org.apache.axis.Message;
import org.apache.axis.MessageContext;
import org.apache.axis.server.AxisServer;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import standin.ce.CEDirectory;

/**
 * Job "attachments": a request with an attachment has it filed in the library folder its
 * SOAP action names, through the listener's attachment store (filenet.vw.idm.trident.WSSession)
 * in the content-engine stand-in, and the message handed on refers to the filed document
 * instead of the attachment.
 */
public class AttachmentHandlerTest
{
	/**
	 * Folder ID that the SOAP action names as the destination. The test reads this folder back to
	 * find the document.
	 */
	static final String INCOMING = "{6D3E2A10-0000-4C4E-9A11-000000000042}";

	@Rule
	public TemporaryFolder m_dir = new TemporaryFolder();

	@Test
	public void attachmentIsFiledWhereTheSoapActionSays() throws Exception
	{
		File f = m_dir.newFile("P8BPMWSBroker.properties");
		FileWriter w = new FileWriter(f);
		// cm.name and cm.uid are the user name and password the test later logs on with to read
		// the folder.
		w.write("cm.router=CP1\ncm.name=alice\ncm.uid=alice1\n");
		w.close();
		// Set before CEDirectory.reset, so that the directory opens its store inside the temporary
		// folder.
		System.setProperty("filenet.ce.standin.store", new File(m_dir.getRoot(), "store.xml").getPath());
		CEDirectory.reset();
		WSListenerProperties props = WSListenerProperties.instanceFromFileName(f.getPath(), null);

		P8BPMSoapActionURI action = new P8BPMSoapActionURI();
		action.setVWVersion("~~1\tPEService\t1\t3\t5\t1073458026");
		action.setWorkClassName("OrderFlow");
		action.setPortType("OrderPortType");
		action.setOperation("placeOrder");
		action.setWsLibraryId("OS1");
		// Library and folder that the handler files the attachment into.
		action.setWsFolderId(INCOMING);

		Message msg = new Message("<s:Envelope xmlns:s='http://schemas.xmlsoap.org/soap/envelope/'><s:Body>"
				+ "<order xmlns='urn:test:orders:types'><scan href='cid:scan1'/></order></s:Body></s:Envelope>");
		AttachmentPart part = msg.createAttachmentPart();
		part.setContent("PNGDATA", "text/plain");
		part.setContentId("<scan1>");
		msg.addAttachmentPart(part);
		MessageContext mc = new MessageContext(new AxisServer());
		mc.setRequestMessage(msg);
		// The action goes through toStringEx and is parsed back, so the handler receives it in
		// string form rather than as the object built above.
		mc.setProperty("MC.P8BPM.SOAPACTIONURI", new P8BPMSoapActionURI(action.toStringEx()));
		mc.setProperty("MC.P8BPM.LISTENERPROPERTIES", props);

		try
		{
			new AttachmentHandler().invoke(mc);

			Session session = ObjectFactory.getSession("test", "Clear", "alice", "alice1");
			Folder incoming = (Folder) ObjectFactory.getObjectStore("OS1", session).getObject(ObjectStore.TYPE_FOLDER, INCOMING);
			Document filed = null;
			for (Object o : incoming.getContainees())
				if (((Document) o).getName().equals("WS Receive OrderPortType placeOrder 1"))
					filed = (Document) o;
			assertNotNull(filed);
			InputStream in = filed.getContent();
			assertEquals("text/plain", ((TransportInputStream) in).getMimeType());
			assertEquals("PNGDATA", new String(in.readAllBytes(), "UTF-8"));
			String handedOn = (String) mc.getProperty("MC.P8BPM.INMSG");
			// The message stored under MC.P8BPM.INMSG must have its href replaced by the filed
			// document's ID.
			assertTrue(handedOn, handedOn.contains("href=\"" + filed.getId() + "\""));
		}
		finally
		{
			// The store property and the directory are reset even when an assertion fails, so
			// neither carries into later tests.
			System.clearProperty("filenet.ce.standin.store");
			CEDirectory.reset();
		}
	}
}
