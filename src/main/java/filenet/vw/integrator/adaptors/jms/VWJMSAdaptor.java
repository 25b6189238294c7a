package filenet.vw.integrator.adaptors.jms;

import filenet.vw.api.VWException;
import filenet.vw.api.VWStepElement;
import filenet.vw.base.VWString;
import filenet.vw.base.VWXMLWrapper;
import filenet.vw.base.logging.Logger;
import filenet.vw.integrator.IVWAdaptor;
import filenet.vw.server.VWCapsule;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.jms.Queue;
import javax.jms.QueueConnection;
import javax.jms.QueueConnectionFactory;
import javax.jms.QueueSender;
import javax.jms.QueueSession;
import javax.jms.Session;
import javax.jms.TextMessage;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

/**
 * A JMS queue adaptor
 */
public class VWJMSAdaptor implements IVWAdaptor {
	/**
	 * Set only by init; execute uses them without a check, so execute before a successful init
	 * throws NullPointerException.
	 */
	protected QueueSession queueSession = null;
	protected QueueSender queueSender = null;

	protected final static String m_className = "VWJMSAdaptor";
	protected static Logger logger = Logger.getLogger("filenet.vw.ComponentIntegrator");

	public void run() {
	}

	static private VWString s_ConnectionSuccessful = new VWString("filenet.vw.integrator.CI.jms.SuccessfulConnection",
			"Successfully establish sender connection to queue connection factory = {0}, queue={1}");

	/**
	 * Adaptor initialization. Reads the component descriptor and sets up the JMS queue session and sender
	 * 
	 * @param component_descriptor
	 *            The component descriptor XML string
	 * @throw an Exception upon JMS or XML reading/parsing errors
	 */
	public void init(String component_descriptor) throws Exception {
		final String m_method = "init";

		logger.entering(m_className, m_method);

		VWXMLWrapper component_descriptor_doc = new VWXMLWrapper(component_descriptor);
		Context jndiContext = null;

		// Get JMS Security Credentials
		String username = VWXMLWrapper.getNodeValue(component_descriptor_doc.getRootNode(), "jaas_username");
		String password = VWXMLWrapper.getNodeValue(component_descriptor_doc.getRootNode(), "jaas_password");

		// un-scramble the password
		VWCapsule capsule = new VWCapsule();
		capsule.setString(password);
		password = capsule.getString();

		// Get JMS setup information
		String queue_cf_name = VWXMLWrapper.getNodeValue(component_descriptor_doc.getRootNode(),
				"queue_connection_factory");
		String queue_name = VWXMLWrapper.getNodeValue(component_descriptor_doc.getRootNode(), "queue");

		// The password is masked here; only the user, factory and queue names are logged.
		logger.finest(m_className, m_method, username + "," + "****" + "," + queue_cf_name + "," + queue_name);

		// Create JMS Queue Manager and queues
		boolean isOASJMS = false;

		try {
			String factory_prop = "java.naming.factory.initial";
			
			logger.finest(m_className, m_method, "Checking java.naming.factory.initial");
			String CFClass = System.getProperty(factory_prop);
			logger.finest(m_className, m_method, "java.naming.factory.initial=" + CFClass);

			// is OAS JMS?
			isOASJMS = (CFClass != null && CFClass.equals("com.evermind.server.ApplicationClientInitialContextFactory"));

			if (isOASJMS) {				
				
				// When filenet.pe.cm.OJMS is not set, the application client XML has to be written
				// before the InitialContext is built.
				if (System.getProperty("filenet.pe.cm.OJMS") == null) {					
					logger.finest(m_className, m_method, "Non OJMS -- checking application client XML");
					OASHelper.OC4JJMS_create_application_client_XML(queue_cf_name, queue_name);
				}
				
				Hashtable h = new Hashtable();
				h.put("java.naming.security.principal", username);
				h.put("java.naming.security.credentials", password);
				logger.finest(m_className, m_method, "loading Initial Context with hashtable");
				jndiContext = new InitialContext(h);
			} else { 
				logger.finest(m_className, m_method, "Not OASJMS.");
				String namingProviderURL = System.getProperty("filenet.naming.provider.url");
				// A null filenet.naming.provider.url leaves out PROVIDER_URL, so the JNDI defaults
				// in effect apply.
				jndiContext = getNewContext(namingProviderURL);
			}

			logger.finest(m_className, m_method, "Looking up queue connection factory:" + queue_cf_name);
			QueueConnectionFactory queueConnectionFactory = (QueueConnectionFactory) jndiContext.lookup(queue_cf_name);
			
			logger.finest(m_className, m_method, "Looking up queue:" + queue_name);
			Queue queue = (Queue) jndiContext.lookup(queue_name);
			
			QueueConnection queueConnection = queueConnectionFactory.createQueueConnection(username, password);

			logger.finest(m_className, m_method, "creating queue Session");
			// Non-transacted and auto-acknowledged, so each send in execute stands alone with no
			// commit step.
			queueSession = queueConnection.createQueueSession(false, Session.AUTO_ACKNOWLEDGE);

			logger.finest(m_className, m_method, "create sender");
			queueSender = queueSession.createSender(queue);
			logger.info(m_className, m_method, s_ConnectionSuccessful.toString(queue_cf_name, queue_name));
		} finally {
			logger.exiting(m_className, m_method);
		}
	}

	/**
	 * Writes the VWStepElement to the JMS queue
	 * 
	 * @param se
	 *            The step element object to place on the queue.
	 * @param signature
	 *            The authentication signature used by the component integrator to make sure that the step element object
	 *            is provided by an authorized source.
	 * @throw an Exception upon JMS or XML reading/parsing errors
	 */
	public void execute(VWStepElement se, String signature) throws Exception {
		logger.entering(m_className, "execute");

		// Send the step element to the JMS Queue
		TextMessage message = queueSession.createTextMessage();
		StringBuffer sb = new StringBuffer();

		// The message body is the step element serialized as XML; the signature argument is not
		// sent.
		se.toXML(sb);
		message.setText(sb.toString());
		queueSender.send(message);

		logger.exiting(m_className, "execute");
	}

	/**
	 * Performs termination and clean up operations upon the shutdown of the Component Integrator
	 */
	public void stop() throws Exception {
	}

	/**
	 * Obtain a new Context
	 */
	private static Context getNewContext(String providerURL) throws VWException {
		try {
			final String m_method = "getNewContext:" + providerURL;
			Hashtable env = new Hashtable();

			if (providerURL != null) {
				env.put(Context.PROVIDER_URL, providerURL);
			}

			InitialContext cntx = new InitialContext(env);

			// Dumping the environment costs work, so it runs only when finest logging is on.
			if (logger.isFinest()) {
				logger.finest(m_className, m_method, getJNDIDebugText(cntx).toString());
			}

			return cntx;

		} catch (NamingException ne) {
			// wrap in VW Exception before throwing upstream
			throw new VWException(ne);
		}
	}

	/**
	 * Get debug text for the JNDI providre context
	 */
	private static StringBuffer getJNDIDebugText(Context cntx) {
		StringBuffer txt = new StringBuffer();

		try {
			Hashtable env = cntx.getEnvironment();
			Set entries = env.entrySet();
			Iterator iter = entries.iterator();
			Map.Entry ent;

			txt.append("JNDI InitialContext environment");

			while (iter.hasNext()) {
				ent = (Map.Entry) iter.next();
				txt.append("\n key=");
				txt.append(ent.getKey());
				txt.append(" Value=");
				txt.append(ent.getValue());
			}
		} catch (NamingException ne) {
		}

		return txt;
	}
}
