package filenet.ws.listener.axis.rm;

import java.io.File;
import java.io.OutputStream;
import java.util.LinkedList;

import org.apache.axis.MessageContext;

/**
 * The queue of requests WSRequestForward forwards: requests are added by the caller and
 * taken, in order, by the sender threads (SenderWorker).
 */
public class RequestManager
{
	private LinkedList m_queue = new LinkedList();

	/**
	 * Queues the request of a message context.
	 * @param msgContext the message context
	 * @param port the target port
	 * @param host the target host, or null for the default one
	 */
	public synchronized void addRequest(MessageContext msgContext, int port, String host)
	{
		m_queue.add(new Request(msgContext, port, host));
		// Wakes every waiting sender; one takes the request and the others find the queue empty.
		notifyAll();
	}

	/**
	 * Queues the HTTP request held in a file; the response is written to the stream.
	 * @param file the request file
	 * @param out the stream the response goes to
	 * @param port the target port
	 * @param host the target host, or null for the default one
	 */
	public synchronized void addRequest(File file, OutputStream out, int port, String host)
	{
		m_queue.add(new Request(file, out, port, host));
		notifyAll();
	}

	/**
	 * Takes the next request, waiting up to the given time for one.
	 * @param timeout the longest wait in milliseconds
	 * @return the request, or null when none came
	 * @throws InterruptedException
	 */
	synchronized Request getRequest(long timeout) throws InterruptedException
	{
		// A single wait can end early on a notify or a spurious wakeup, so null may come back
		// before the timeout.
		if (m_queue.isEmpty())
			wait(timeout);
		// Requests leave in the order they were added.
		return m_queue.isEmpty() ? null : (Request) m_queue.removeFirst();
	}
}
