package filenet.ws.listener.utils;

import java.util.Iterator;

import javax.xml.soap.SOAPConnection;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPMessage;

import org.apache.axis.AxisFault;
import org.apache.axis.Message;
import org.apache.axis.client.Call;

/**
 * Sends a SAAJ message through an Axis call, so that the call's timeout applies.
 */
public class AxisHelper
{
	/**
	 * Sends a message, with its attachments and SOAP action, and returns the response.
	 * @param connection the SAAJ connection (the call is made through Axis instead)
	 * @param request the message
	 * @param endpoint the endpoint address
	 * @param timeout the timeout in milliseconds
	 * @param oneWay whether no response is awaited
	 * @return the response, or null for a one-way call that got none
	 * @throws SOAPException when the call fails
	 */
	public static SOAPMessage callEx(SOAPConnection connection, SOAPMessage request, String endpoint, int timeout, boolean oneWay) throws SOAPException
	{
		try
		{
			Call call = new Call(endpoint);
			// The request must be an Axis Message. Any other SAAJ message fails here and comes
			// back as a SOAPException.
			Message msg = (Message) request;
			// The message is tied to the call's context before it is sent through that call.
			msg.setMessageContext(call.getMessageContext());
			for (Iterator it = request.getAttachments(); it.hasNext(); )
				call.addAttachmentPart(it.next());
			String[] action = request.getMimeHeaders().getHeader("SOAPAction");
			if (action != null)
			{
				call.setUseSOAPAction(true);
				// Only the first SOAPAction header value is used.
				call.setSOAPActionURI(action[0]);
			}
			// The timeout is in milliseconds and applies to this call only.
			call.setTimeout(new Integer(timeout));
			call.setReturnClass(SOAPMessage.class);
			call.invoke(msg.getSOAPEnvelope());
			return call.getResponseMessage();
		}
		catch (AxisFault af)
		{
			// A one-way call returns null on an AxisFault, as for no response, rather than
			// throwing.
			if (oneWay)
				return null;
			throw new SOAPException(af);
		}
		catch (Exception ex)
		{
			// Any other failure, including a bad endpoint address, is wrapped as a SOAPException.
			throw new SOAPException(ex);
		}
	}
}
