package org.apache.sandesha.server;

import javax.xml.namespace.QName;

import org.apache.axis.AxisFault;
import org.apache.sandesha.IStorageManager;
import org.apache.sandesha.RMMessageContext;
import org.apache.sandesha.SandeshaContext;
import org.apache.sandesha.ws.rm.RMHeaders;

/**
 * Stand-in for the reliable messaging library's validator: a Sequence header needs an
 * identifier of an open sequence and a positive message number; a TerminateSequence
 * needs an open sequence.
 */
public class MessageValidator
{
	private static AxisFault fault(String code, String text)
	{
		return new AxisFault(new QName(RMHeaders.NS_RM, code), text, null, null);
	}

	public static void validate(RMMessageContext ctx, boolean client) throws AxisFault
	{
		IStorageManager storage = SandeshaContext.init(client);
		RMHeaders h = ctx.getRMHeaders();
		RMHeaders.Sequence seq = h.getSequence();
		if (seq != null)
		{
			if (seq.getIdentifier() == null || seq.getMessageNumber() < 1)
				throw fault("InvalidMessage", "Sequence header without identifier or message number");
			if (!storage.hasSequence(seq.getIdentifier().toString()))
				throw fault("UnknownSequence", "Unknown sequence " + seq.getIdentifier());
		}
		if (h.getTerminateSequence() != null && !storage.hasSequence(h.getTerminateSequenceIdentifier()))
			throw fault("UnknownSequence", "Unknown sequence " + h.getTerminateSequenceIdentifier());
	}
}
