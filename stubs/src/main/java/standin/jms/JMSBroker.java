package standin.jms;

import org.apache.activemq.broker.BrokerService;

/**
 * Starts an Apache ActiveMQ broker on localhost for the JMS component (no persistence, no JMX):
 * {@code JMSBroker PORT} listens at tcp://localhost:PORT until the process ends.
 */
public class JMSBroker
{
	public static BrokerService start(int port) throws Exception
	{
		BrokerService broker = new BrokerService();
		broker.setBrokerName("standin" + port);
		broker.setPersistent(false);
		broker.setUseJmx(false);
		broker.addConnector("tcp://localhost:" + port);
		broker.start();
		broker.waitUntilStarted();
		return broker;
	}

	public static void main(String[] args) throws Exception
	{
		BrokerService broker = start(Integer.parseInt(args[0]));
		System.out.println("JMS broker at tcp://localhost:" + args[0]);
		broker.waitUntilStopped();
	}
}
