package filenet.ws.listener.axis;

import static org.junit.Assert.*;

import filenet.ws.listener.utils.WSListenerProperties;
import filenet.ws.utils.P8BPMSoapActionURI;
import filenet.ws.utils.att.IWSAttLoader;
import filenet.ws.utils.att.IWSAttSaver;
import filenet.ws.utils.att.IWSAttSession;
import filenet.ws.utils.att.IWSDocUpdater;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.soap.AttachmentPart;

import org.apache.axis.Message;
import org.apache.axis.MessageContext;
import org.apache.axis.server.AxisServer;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Job "attachments": a request with an attachment has it filed in the library folder its
 * SOAP action names, through the attachment store the listener properties name, and the
 * message handed on refers to the filed document instead of the attachment.
 */
public class AttachmentHandlerTest
{
	/** what the store filed: "library|folder|title|type|content" */
	static final List s_filed = new ArrayList();

	/** an attachment store that files into memory */
	public static class MemoryStore implements IWSAttSession
	{
		public void setCredentials(String user, String password) { }
		public void setCredentials(String user, String password, File configFile) { }
		public IWSAttLoader getLoader(String attachment) { return null; }
		public IWSDocUpdater getDocUpdater(String docId) { return null; }
		public void close() { }
		public IWSAttSaver getSaver(final String libraryId, final String folderId)
		{
			return new IWSAttSaver() {
				public String save(String title, String mimeType, String fileName, InputStream content) throws Exception
				{
					ByteArrayOutputStream b = new ByteArrayOutputStream();
					for (int c; (c = content.read()) >= 0; )
						b.write(c);
					s_filed.add(libraryId + "|" + folderId + "|" + title + "|" + mimeType + "|" + b.toString("UTF-8"));
					return "{DOC-" + s_filed.size() + "}";
				}
			};
		}
	}

	@Rule
	public TemporaryFolder m_dir = new TemporaryFolder();

	@Test
	public void attachmentIsFiledWhereTheSoapActionSays() throws Exception
	{
		File f = m_dir.newFile("P8BPMWSBroker.properties");
		FileWriter w = new FileWriter(f);
		w.write("cm.router=CP1\ncm.name=alice\ncm.uid=alice1\natt.handler=" + MemoryStore.class.getName() + "\n");
		w.close();
		WSListenerProperties props = WSListenerProperties.instanceFromFileName(f.getPath(), null);

		P8BPMSoapActionURI action = new P8BPMSoapActionURI();
		action.setVWVersion("~~1\tPEService\t1\t3\t5\t1073458026");
		action.setWorkClassName("OrderFlow");
		action.setPortType("OrderPortType");
		action.setOperation("placeOrder");
		action.setWsLibraryId("lib1");
		action.setWsFolderId("/Orders");

		Message msg = new Message("<s:Envelope xmlns:s='http://schemas.xmlsoap.org/soap/envelope/'><s:Body>"
				+ "<order xmlns='urn:test:orders:types'><scan href='cid:scan1'/></order></s:Body></s:Envelope>");
		AttachmentPart part = msg.createAttachmentPart();
		part.setContent("PNGDATA", "text/plain");
		part.setContentId("<scan1>");
		msg.addAttachmentPart(part);
		MessageContext mc = new MessageContext(new AxisServer());
		mc.setRequestMessage(msg);
		mc.setProperty("MC.P8BPM.SOAPACTIONURI", new P8BPMSoapActionURI(action.toStringEx()));
		mc.setProperty("MC.P8BPM.LISTENERPROPERTIES", props);

		new AttachmentHandler().invoke(mc);

		assertEquals(1, s_filed.size());
		assertEquals("lib1|/Orders|WS Receive OrderPortType placeOrder 1|text/plain|PNGDATA", s_filed.get(0));
		String handedOn = (String) mc.getProperty("MC.P8BPM.INMSG");
		assertTrue(handedOn, handedOn.contains("href=\"{DOC-1}\""));
	}
}
