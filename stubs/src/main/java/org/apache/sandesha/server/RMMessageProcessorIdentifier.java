/*
 * Picks the processor for an RM message by the type its context was given: 1 opens a sequence and
 * answers with its new id, 6 closes it, and 2 and 5 answer nothing. Any other type goes to the
 * sequence processor. There the storage's accept decides whether to invoke the service through the
 * configured invoke handler now, hold the message or treat it as a duplicate. Each case answers
 * with an acknowledgement that joins consecutive received numbers into ranges, so 1, 2, 3 and 5
 * give ranges 1–3 and 5–5.
 */
package org.apache.sandesha.server;

import java.util.Iterator;
import java.util.List;

import javax.xml.namespace.QName;

import org.apache.axis.AxisFault;
import org.apache.axis.Message;
import org.apache.axis.MessageContext;
import org.apache.axis.message.SOAPEnvelope;
import org.apache.axis.message.SOAPHeaderElement;
import org.apache.sandesha.IStorageManager;
import org.apache.sandesha.RMMessageContext;
import org.apache.sandesha.SandeshaContext;
import org.apache.sandesha.server.msgprocessors.IRMMessageProcessor;
import org.apache.sandesha.util.PropertyLoader;
import org.apache.sandesha.ws.rm.RMHeaders;

/**
 * Stand-in for the reliable messaging library's processor choice: picks the processor
 * of an RM message by its type. CreateSequence opens a sequence and answers its id;
 * TerminateSequence closes it; a message of a sequence is delivered to the service once
 * and in order (a later one is held until those before it arrive, a repeated one is not
 * delivered again) and the answer carries the sequence acknowledgement.
 */
public class RMMessageProcessorIdentifier
{
	public static IRMMessageProcessor getMessageProcessor(RMMessageContext ctx, IStorageManager storage)
	{
		switch (ctx.getMessageType())
		{
			case 1: return new CreateSequenceProcessor(storage);
			case 6: return new TerminateSequenceProcessor(storage);
			case 2:
			case 5: return new NoResponseProcessor();
			default: return new SequenceProcessor(storage);
		}
	}

	private static SOAPHeaderElement header(String ns, String name, String text) throws Exception
	{
		SOAPHeaderElement h = new SOAPHeaderElement(ns, name);
		h.addTextNode(text);
		return h;
	}

	private static void respond(RMMessageContext ctx, SOAPEnvelope env, String action) throws Exception
	{
		env.addHeader(header(SandeshaContext.NS_WSA, "Action", action));
		if (ctx.getMessageID() != null)
			env.addHeader(header(SandeshaContext.NS_WSA, "RelatesTo", ctx.getMessageID()));
		ctx.getMsgContext().setResponseMessage(new Message(env));
	}

	static class CreateSequenceProcessor implements IRMMessageProcessor
	{
		private IStorageManager m_storage;
		CreateSequenceProcessor(IStorageManager storage) { m_storage = storage; }

		public boolean processMessage(RMMessageContext ctx) throws AxisFault
		{
			try
			{
				SOAPEnvelope env = new SOAPEnvelope();
				env.getBody().addChildElement("CreateSequenceResponse", "wsrm", RMHeaders.NS_RM)
					.addChildElement("Identifier", "wsrm", RMHeaders.NS_RM).addTextNode(m_storage.createSequence());
				respond(ctx, env, RMHeaders.NS_RM + "/CreateSequenceResponse");
				return true;
			}
			catch (Exception ex)
			{
				throw AxisFault.makeFault(ex);
			}
		}
	}

	static class TerminateSequenceProcessor implements IRMMessageProcessor
	{
		private IStorageManager m_storage;
		TerminateSequenceProcessor(IStorageManager storage) { m_storage = storage; }

		public boolean processMessage(RMMessageContext ctx)
		{
			m_storage.terminate(ctx.getRMHeaders().getTerminateSequenceIdentifier());
			return false;
		}
	}

	static class NoResponseProcessor implements IRMMessageProcessor
	{
		public boolean processMessage(RMMessageContext ctx)
		{
			return false;
		}
	}

	static class SequenceProcessor implements IRMMessageProcessor
	{
		private IStorageManager m_storage;
		SequenceProcessor(IStorageManager storage) { m_storage = storage; }

		private static void invoke(MessageContext msgContext) throws Exception
		{
			String[] setting = PropertyLoader.getInvokeHandler().split(":invoker=");
			DelegateInvokeHandler handler = (DelegateInvokeHandler) Class.forName(setting[0].trim()).newInstance();
			if (setting.length > 1)
				handler.setInvoker(setting[1].trim());
			handler.handleInvoke(msgContext);
		}

		public boolean processMessage(RMMessageContext ctx) throws AxisFault
		{
			RMHeaders.Sequence seq = ctx.getRMHeaders().getSequence();
			if (seq == null)
				throw new AxisFault(new QName(RMHeaders.NS_RM, "InvalidMessage"), "No Sequence header", null, null);
			String id = seq.getIdentifier().toString();
			long n = seq.getMessageNumber();
			try
			{
				int disposition = m_storage.accept(id, n, seq.getLastMessage() != null, ctx);
				ctx.getMsgContext().setResponseMessage(null);
				if (disposition == IStorageManager.DELIVER)
				{
					invoke(ctx.getMsgContext());
					List next = m_storage.delivered(id, n);
					for (Iterator it = next.iterator(); it.hasNext(); )
						invoke(((RMMessageContext) it.next()).getMsgContext());
				}
				Message res = ctx.getMsgContext().getResponseMessage();
				if (res == null)
				{
					res = new Message(new SOAPEnvelope());
					ctx.getMsgContext().setResponseMessage(res);
				}
				SOAPHeaderElement ack = new SOAPHeaderElement(RMHeaders.NS_RM, "SequenceAcknowledgement");
				ack.addChildElement("Identifier", "wsrm", RMHeaders.NS_RM).addTextNode(id);
				long[] got = m_storage.received(id);
				for (int i = 0; i < got.length; )
				{
					int j = i;
					while (j + 1 < got.length && got[j + 1] == got[j] + 1)
						j++;
					javax.xml.soap.SOAPElement range = ack.addChildElement("AcknowledgementRange", "wsrm", RMHeaders.NS_RM);
					range.setAttribute("Lower", Long.toString(got[i]));
					range.setAttribute("Upper", Long.toString(got[j]));
					i = j + 1;
				}
				res.getSOAPEnvelope().addHeader(ack);
				return true;
			}
			catch (AxisFault af)
			{
				throw af;
			}
			catch (Exception ex)
			{
				throw AxisFault.makeFault(ex);
			}
		}
	}
}
