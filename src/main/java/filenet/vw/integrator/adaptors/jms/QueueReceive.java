/*
 * Listens on a JMS queue found through JNDI over an IIOP provider URL, and prints each message
 * until one whose text is "quit" arrives. main parses the options, builds the naming context and
 * calls init, which registers this object as the receiver's asynchronous listener and starts
 * delivery. onMessage runs on the provider's delivery thread. On "quit" it sets the shared quit
 * flag under this object's monitor and wakes main, which is waiting on that same monitor and then
 * calls close.
 */
package filenet.vw.integrator.adaptors.jms;

import java.util.Hashtable;

import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageListener;
import javax.jms.Queue;
import javax.jms.QueueConnection;
import javax.jms.QueueConnectionFactory;
import javax.jms.QueueReceiver;
import javax.jms.QueueSession;
import javax.jms.TextMessage;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

public class QueueReceive implements MessageListener
{
	public static final String JNDI_FACTORY = "com.ibm.websphere.naming.WsnInitialContextFactory";
	private QueueConnectionFactory qconFactory;
	private QueueConnection qcon;
	private QueueSession qsession;
	private QueueReceiver qreceiver;
	private Queue queue;
	private boolean quit = false;

	/**
	 * Non-text messages are printed through toString. The quit check ignores case, so "QUIT" also
	 * ends the run.
	 */
	public void onMessage(Message msg)
	{
		try
		{
			String msgText;

			if (msg instanceof TextMessage)
				msgText = ((TextMessage) msg).getText();
			else
				msgText = msg.toString();

			System.out.println("Message Received:");
			System.out.println(msgText);

			if (msgText.equalsIgnoreCase("quit"))
			{
				synchronized (this)
				{
					quit = true;
					this.notifyAll(); // Notify main thread to quit
				}
			}
		}
		catch (JMSException jmse)
		{
			jmse.printStackTrace();
		}
	}

	/**
	 * Both names are resolved through ctx. The listener is set before start so that delivery
	 * begins only once this object can receive. The session is non-transacted and acknowledges
	 * messages automatically.
	 */
	public void init(Context ctx, String QCF, String queueName) throws NamingException, JMSException
	{
		qconFactory = (QueueConnectionFactory) ctx.lookup(QCF);
		qcon = qconFactory.createQueueConnection();
		qsession = qcon.createQueueSession(false, QueueSession.AUTO_ACKNOWLEDGE);
		queue = (Queue) ctx.lookup(queueName);
		qreceiver = qsession.createReceiver(queue);
		qreceiver.setMessageListener(this);
		qcon.start();
	}

	/**
	 * Closes in the reverse order of creation and expects init to have succeeded, since the fields
	 * are null until then.
	 */
	public void close() throws JMSException
	{
		qreceiver.close();
		qsession.close();
		qcon.close();
	}

	/**
	 * Receives messages from a JMS queue until a "quit" message arrives.
	 * 
	 * @param args
	 *            optional -host, -port, -qcf and -queue settings
	 */
	public static void main(String[] args) throws Exception
	{
		int i = 0;
		String host = "localhost";
		String port = "2809";
		String JMS_QCF = "QConnectionFactoryJNDI";
		String JMS_QUEUE = "QQueueJNDI";

		// Parse parameters.
		// -------------------------------------
		while ((i < args.length) && args[i].startsWith("-"))
		{
			String arg = args[i++];

			if (arg.equals("-host"))
			{
				if (i < args.length)
					host = args[i++];
				else
					System.err.println("-host requires a hostname");
			}

			else if (arg.equals("-port"))
			{
				if (i < args.length)
					port = args[i++];
				else
					System.err.println("-port requires a portnumber");
			}

			else if (arg.equals("-qcf"))
			{
				if (i < args.length)
					JMS_QCF = args[i++];
				else
					System.err.println("-qcf requires a Queue Connection Factory JNDI name");
			}

			else if (arg.equals("-queue"))
			{
				if (i < args.length)
					JMS_QUEUE = args[i++];
				else
					System.err.println("-queue requires a queue JNDI name");
			}
		}

		// Any argument left over stops the run: "-host h1 extra" leaves i at 2 of 3 and prints
		// usage.
		if (i != args.length)
		{
			System.err.println("Usage: QueueReceive [-host hostname] [-port portnumber] -qcf queue connection factory -queue queue\n");
			System.err.println("\tDefault hostname is localhost");
			System.err.println("\tDefault portnumber is 2809");
			System.err.println("\tDefault queue ocnnection factory is 'QConnectionFactoryJNDI'");
			System.err.println("\tDefault queue is 'QQueueJNDI'");
			return;
		}

		String url = "iiop://" + host + ":" + port;
		// -------------------------------------
		// Establish the naming context and queue connection
		// -------------------------------------
		InitialContext ic = getInitialContext(url);
		QueueReceive qr = new QueueReceive();
		qr.init(ic, JMS_QCF, JMS_QUEUE);

		System.out.println("Ready To Receive Messages from " + url + ".");
		System.out.println("(To quit, send a \"quit\" message).\n");

		// Wait until a "quit" message has been received.
		synchronized (qr)
		{
			// quit is checked again after each wake-up, so an early or spurious notify does not
			// end the wait.
			while (!qr.quit)
			{
				try
				{
					qr.wait();
				}
				catch (InterruptedException ie)
				{
				}
			}
		}

		qr.close();
	}

	/**
	 * Builds the context from the WebSphere initial context factory and the given provider URL.
	 */
	private static InitialContext getInitialContext(String url) throws NamingException
	{
		Hashtable env = new Hashtable();
		env.put(Context.INITIAL_CONTEXT_FACTORY, "com.ibm.websphere.naming.WsnInitialContextFactory");
		env.put(Context.PROVIDER_URL, url);
		return new InitialContext(env);
	}
}
