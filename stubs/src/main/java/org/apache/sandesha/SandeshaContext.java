package org.apache.sandesha;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.UUID;

import org.apache.axis.Message;
import org.apache.axis.client.Call;
import org.apache.axis.message.SOAPEnvelope;
import org.apache.axis.message.SOAPHeaderElement;
import org.apache.sandesha.ws.rm.RMHeaders;

/**
 * Stand-in for the reliable messaging (WS-RM 2005/02) library's context. On the service
 * side init hands out the storage of sequences (kept in memory). On the client side a
 * context opens a sequence with the target (CreateSequence), puts the addressing and
 * Sequence headers on each call and ends the sequence (TerminateSequence).
 */
public class SandeshaContext
{
	public static final String NS_RM = "http://schemas.xmlsoap.org/ws/2005/02/rm";
	public static final String NS_WSA = "http://schemas.xmlsoap.org/ws/2004/08/addressing";

	private static Storage s_storage = new Storage();

	private String m_sourceURL;
	private String m_replyToURL;
	private String m_fromURL;
	private String m_acksToURL;
	private String m_targetURL;
	private String m_sequenceId;
	private long m_messageNumber = 0;
	private SOAPHeaderElement m_sequenceHeader;

	/**
	 * Returns the storage of sequences.
	 * @param client whether the caller is a client
	 * @return IStorageManager
	 */
	public static IStorageManager init(boolean client)
	{
		return s_storage;
	}

	public SandeshaContext(boolean sync)
	{
	}

	public void setSourceURL(String url) { m_sourceURL = url; }
	public void setReplyToURL(String url) { m_replyToURL = url; }
	public void setFromURL(String url) { m_fromURL = url; }
	public void setAcksToURL(String url) { m_acksToURL = url; }

	private static SOAPHeaderElement header(String ns, String name, String text) throws Exception
	{
		SOAPHeaderElement h = new SOAPHeaderElement(ns, name);
		if (text != null)
			h.addTextNode(text);
		return h;
	}

	private static SOAPHeaderElement address(String name, String url) throws Exception
	{
		SOAPHeaderElement h = new SOAPHeaderElement(NS_WSA, name);
		h.addChildElement("Address", "wsa", NS_WSA).addTextNode(url);
		return h;
	}

	private static SOAPEnvelope send(String url, String action, String bodyName, String seqId, String acksTo) throws Exception
	{
		SOAPEnvelope env = new SOAPEnvelope();
		env.addHeader(header(NS_WSA, "MessageID", "urn:uuid:" + UUID.randomUUID()));
		env.addHeader(header(NS_WSA, "To", url));
		env.addHeader(header(NS_WSA, "Action", action));
		javax.xml.soap.SOAPElement body = env.getBody().addChildElement(bodyName, "wsrm", NS_RM);
		if (seqId != null)
			body.addChildElement("Identifier", "wsrm", NS_RM).addTextNode(seqId);
		if (acksTo != null)
			body.addChildElement("AcksTo", "wsrm", NS_RM).addChildElement("Address", "wsa", NS_WSA).addTextNode(acksTo);
		Call call = new Call(url);
		call.setUseSOAPAction(true);
		call.setSOAPActionURI(action);
		call.invoke(new Message(env));
		Message res = call.getResponseMessage();
		return res == null ? null : res.getSOAPEnvelope();
	}

	/**
	 * Opens a sequence with the target when none is open, then puts the addressing and
	 * Sequence headers of the next message on the call.
	 * @param call the call
	 * @param targetURL the target endpoint
	 * @param action the action of the message
	 * @param operationType 1 request-response, 2 one-way
	 * @throws Exception when the sequence can't be opened
	 */
	public void initCall(Call call, String targetURL, String action, short operationType) throws Exception
	{
		if (m_sequenceId == null)
		{
			m_targetURL = targetURL;
			SOAPEnvelope res = send(targetURL, NS_RM + "/CreateSequence", "CreateSequence", null,
					m_acksToURL != null ? m_acksToURL : m_sourceURL);
			RMHeaders h = new RMHeaders().fromSOAPEnvelope(res);
			if (h.getCreateSequenceResponse() == null)
				throw new Exception("No CreateSequenceResponse from " + targetURL);
			m_sequenceId = h.getCreateSequenceResponseIdentifier();
		}
		call.addHeader(header(NS_WSA, "MessageID", "urn:uuid:" + UUID.randomUUID()));
		call.addHeader(header(NS_WSA, "To", targetURL));
		call.addHeader(header(NS_WSA, "Action", action));
		if (m_fromURL != null)
			call.addHeader(address("From", m_fromURL));
		if (m_replyToURL != null && operationType == 1)
			call.addHeader(address("ReplyTo", m_replyToURL));
		SOAPHeaderElement seq = new SOAPHeaderElement(NS_RM, "Sequence");
		seq.addChildElement("Identifier", "wsrm", NS_RM).addTextNode(m_sequenceId);
		seq.addChildElement("MessageNumber", "wsrm", NS_RM).addTextNode(Long.toString(++m_messageNumber));
		call.addHeader(seq);
		m_sequenceHeader = seq;
	}

	/**
	 * Marks the message on the call as the last of the sequence.
	 * @param call the call
	 * @throws Exception
	 */
	public void setLastMessage(Call call) throws Exception
	{
		if (m_sequenceHeader != null)
			m_sequenceHeader.addChildElement("LastMessage", "wsrm", NS_RM);
	}

	/**
	 * Ends the sequence with the target.
	 */
	public void endSequence()
	{
		if (m_sequenceId == null)
			return;
		try
		{
			send(m_targetURL, NS_RM + "/TerminateSequence", "TerminateSequence", m_sequenceId, null);
		}
		catch (Exception ex)
		{
		}
		m_sequenceId = null;
	}

	//===============================================================================
	/**
	 * The sequences, kept in memory.
	 */
	static class Storage implements IStorageManager
	{
		private Map m_sequences = new HashMap();

		private static class Seq
		{
			long m_delivered = 0;
			TreeSet m_received = new TreeSet();
			TreeMap m_held = new TreeMap();
		}

		public void init()
		{
		}

		public synchronized String createSequence()
		{
			String id = "urn:uuid:" + UUID.randomUUID();
			m_sequences.put(id, new Seq());
			return id;
		}

		public synchronized boolean hasSequence(String seqId)
		{
			return m_sequences.containsKey(seqId);
		}

		public synchronized int accept(String seqId, long n, boolean last, RMMessageContext ctx)
		{
			Seq s = (Seq) m_sequences.get(seqId);
			if (n <= s.m_delivered || s.m_held.containsKey(new Long(n)))
				return DUPLICATE;
			s.m_received.add(new Long(n));
			if (n == s.m_delivered + 1)
				return DELIVER;
			s.m_held.put(new Long(n), ctx);
			return HOLD;
		}

		public synchronized List delivered(String seqId, long n)
		{
			Seq s = (Seq) m_sequences.get(seqId);
			List next = new ArrayList();
			s.m_delivered = Math.max(s.m_delivered, n);
			Object ctx;
			while ((ctx = s.m_held.remove(new Long(s.m_delivered + 1))) != null)
			{
				next.add(ctx);
				s.m_delivered++;
			}
			return next;
		}

		public synchronized long[] received(String seqId)
		{
			Seq s = (Seq) m_sequences.get(seqId);
			long[] r = new long[s == null ? 0 : s.m_received.size()];
			int i = 0;
			for (Iterator it = s == null ? null : s.m_received.iterator(); it != null && it.hasNext(); )
				r[i++] = ((Long) it.next()).longValue();
			return r;
		}

		public synchronized void terminate(String seqId)
		{
			m_sequences.remove(seqId);
		}
	}
}
