package com.ibm.websphere.naming;

import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.NamingException;

import org.apache.activemq.jndi.ActiveMQInitialContextFactory;

/**
 * Stand-in for the application server's naming service (no registry serves it). It only hands
 * out JMS objects: those of the ActiveMQ broker at the host and port of the provider URL
 * (iiop://HOST:PORT stands for tcp://HOST:PORT), under the broker's JNDI names
 * (QueueConnectionFactory, dynamicQueues/NAME).
 */
public class WsnInitialContextFactory extends ActiveMQInitialContextFactory
{
	public Context getInitialContext(Hashtable environment) throws NamingException
	{
		Hashtable env = new Hashtable(environment);
		String url = (String) env.get(Context.PROVIDER_URL);
		if (url != null && url.startsWith("iiop://"))
			env.put(Context.PROVIDER_URL, "tcp://" + url.substring("iiop://".length()));
		return super.getInitialContext(env);
	}
}
