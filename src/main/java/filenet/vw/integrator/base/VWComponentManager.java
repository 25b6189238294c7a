/*
 * Runs a component manager as an RMI remote object that binds itself in a registry under a name
 * and port, logs on to a process session from a background thread, and keeps one adaptor control
 * per included queue in a name-keyed table. The constructor reads the queue filter, may write a
 * temporary config file, calls init to refuse a second live instance and bind, then starts
 * MainThread, which retries logon every 5 seconds on connection-type failures before building the
 * adaptors. Remote methods start, stop, refresh, list or trigger those controls by name, and
 * getAdaptorNames blocks until MainThread marks the table initialized. stop unbinds, tears
 * everything down, waits for adaptors to halt and ends the JVM unless running as a custom service.
 * main parses the command line for either a start or an unbind request.
 */
package filenet.vw.integrator.base;

import filenet.vw.api.VWAttributeInfo;
import filenet.vw.api.VWException;
import filenet.vw.api.VWQueue;
import filenet.vw.api.VWQueueDefinition;
import filenet.vw.api.VWSession;
import filenet.vw.base.VWAuthItem;
import filenet.vw.base.VWString;
import filenet.vw.base.VWXMLWrapper;
import filenet.vw.base.logging.IVWConsoleHandler;
import filenet.vw.base.logging.Logger;
import filenet.vw.base.logging.VWConsoleHandler;
import filenet.vw.base.logging.VWEventLogHandler;
import filenet.vw.integrator.IVWAdaptorControl;
import filenet.vw.integrator.IVWComponentManager;
import filenet.vw.integrator.adaptors.webservices.VWWebServicesAdaptor;
import filenet.vw.router.VWConnectToServerException;
import filenet.vw.server.VWCapsule;
import filenet.vw.server.VWCommandSession;
import filenet.vw.server.VWNoOnlineClassesException;
import filenet.vw.sysutils.VWRegistryTool;
import filenet.vw.toolkit.utils.VWCommandLineArgs;

import java.io.File;
import java.io.FileOutputStream;
import java.rmi.ConnectException;
import java.rmi.Naming;
import java.rmi.NotBoundException;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.xml.rpc.JAXRPCException;

/**
 * Component Manager -- component manager packs up discrete adaptor control
 * objects contained on the server.
 */
public class VWComponentManager extends UnicastRemoteObject implements
		IVWComponentManager
{

	/**
	 * Shared by every instance and by the static main; all log calls pass m_className as the
	 * source label.
	 */
	protected static Logger logger = Logger
			.getLogger("filenet.vw.ComponentIntegrator");
	private final static String m_className = "VWComponentManager";
	private final static long serialVersionUID = 7480L;

	/**
	 * Returns a constant keyword string and has no other effect; the two getters below work the
	 * same way.
	 */
	public static String _get_FILE_DATE()
	{
		return "$Date:   23 Jan 2008 11:28:40  $";
	}

	public static String _get_FILE_AUTHOR()
	{
		return "$Author:   builder  $";
	}

	public static String _get_FILE_REVISION()
	{
		return "$Revision:   1.60  $";
	}

	/**
	 * Maps adaptor name to IVWAdaptorControl. Filled by start_adaptors and
	 * start_web_services_adaptors; read by every remote start, stop, refresh and lookup method. A
	 * put with an existing name replaces the earlier control.
	 */
	protected Hashtable adaptor_control_list = new Hashtable();
	
	/**
	 * Serves as both the lock object and the value: MainThread sets it TRUE once the adaptors are
	 * built, and getAdaptorNames waits on it until then.
	 */
	private Boolean m_adaptor_control_list_initialized = new Boolean(false);

	/**
	 * Null until MainThread logs on, and reset to null after some retryable failures; the start_*
	 * methods and refreshAllAdaptors return early while it is null.
	 */
	private VWSession session = null;

	/**
	 * Assigned in the static initializer; used when the constructor gets a null name and as main's
	 * default registry name.
	 */
	private static String CMRegistryName;

	/**
	 * Passed to VWCMConvertTwo when main decodes packed credentials.
	 */
	private final static int KEY_MASK = 0;

	private String cmName;
	/**
	 * Registry port used by init to bind and by stop to unbind; main passes its own default of the
	 * same value.
	 */
	private int cmPort = 32771;
	/**
	 * Created only when a nonzero event port is given.
	 */
	private VWEventListener eventListener = null;
	/**
	 * Set by stop(); MainThread checks it after each 5-second retry pause so an external stop ends
	 * the retry loop.
	 */
	private Boolean m_stopped = Boolean.FALSE;

	/**
	 * A single shared instance, thrown by both init and main when a live manager already holds the
	 * name.
	 */
	private static VWException AlreadyRunningException;

	/**
	 * Decides whether stop(boolean) calls System.exit; set only by the eight-argument constructor.
	 */
	private boolean isCustomService = false;
	
	/**
	 * Check if the name pass in is from the only queue we are working on
	 */
	private boolean onlyQueueIsIncluded(String queueName)
	{
		// Null input or an empty list includes nothing. True only when exactly one name is
		// configured and it equals the trimmed argument, so the default {"*"} gives false and
		// MainThread then builds all adaptors.
		if (null == queueName || null == queueList || 0 == queueList.length)
			return false;
		queueName = trimParensOffQueueName(queueName);
		// Example: queueList {"WSRequest"} with "WSRequest(0)" trims to "WSRequest" and matches,
		// so only the web services adaptor is started.
		if (1 == queueList.length && queueList[0].equals(queueName))
			return true;
		return false;
	}

	/**
	 * Remove the transfer specific parenthesis
	 */
	private String trimParensOffQueueName(String queueName)
	{
		// drop any "(...)" suffix such as a queue number
		int parenthesis = queueName.indexOf( '(' );
		if (-1 != parenthesis)
		{
			// Example: "WSRequest(0)" has '(' at index 9 and becomes "WSRequest"; a name without
			// '(' comes back unchanged.
			queueName = queueName.substring(0, parenthesis );
		}
		return queueName;
	}
	
	/**
	 * Wildcard queue entry; main also uses it as the default for the queues parameter.
	 */
	public static final String ALL_QUEUES = "*"; 
	/**
	 * Stays at the wildcard unless the constructor receives a named list; getQueueList replaces it
	 * before the main thread starts reading it.
	 */
	private String[] queueList = {ALL_QUEUES};
	
	/**
	 * Check if the queue name passed is part of our CM domain
	 */
	private boolean queueIsIncluded(String queueName)
	{
		// A null name or an empty list yields false.
		if( null == queueName || null == queueList || 0 == queueList.length )
			return false;
		queueName = trimParensOffQueueName( queueName );
		int nQueues = queueList.length;
		for (int i=0; i < nQueues; ++i)
		{
			// A wildcard anywhere in the list matches every name; getQueueList never stores "*",
			// so this case comes from the default array.
			if( queueList[i].equals( ALL_QUEUES ) )
				return true;
			if (queueList[i].equals( queueName ) )
				return true;
		}
		return false;
	}

	/**
	 * Background thread that holds the logon credentials, creates the session, builds the adaptors
	 * and starts the event listener, retrying until success, a fatal error or a stop.
	 */
	class MainThread extends Thread
	{
		private String userName = null;
		private String password = null;
		private String routerURL = null;
		private int eventPort = 0;
		/**
		 * The non-retryable VWException that ended the retry loop, or null.
		 */
		private Throwable lastException =  null;
		public Throwable getLastException()
		{
			return lastException;
		}
		private VWComponentManager thisCM = null;
		public MainThread(VWComponentManager aCM, String userName, String password, String routerURL, int eventPort)
		{
			thisCM = aCM;
			this.userName = userName;
			this.password = password;
			this.routerURL = routerURL;
			this.eventPort = eventPort;

			// Only when the JNDI initial factory property names one particular class, an
			// InitialContext is created and "" looked up; this runs in the constructor, on the
			// caller's thread before start, and any failure is ignored.
			try
			{
				final String namingFactoryClass = System.getProperty("java.naming.factory.initial");
				final boolean IsWAS6 = namingFactoryClass != null && namingFactoryClass.equals("com.ibm.websphere.naming.WsnInitialContextFactory");
				if (IsWAS6)
				{
				final Context ic = new InitialContext();
				ic.lookup("");
				}
			}
			catch(Throwable t)
			{
			}
			// Thread name carries the router URL for diagnostics.
			setName( "CM-Thread:" + routerURL );
		}

		public void run()
		{
			// Only the first retryable failure is logged as a warning, so a server that stays
			// unreachable does not add a log entry every 5 seconds.
			boolean first = true;
			String m_method = "MainThread.run";
			try
			{
				while (true)
				{
					try
					{
						// A new session on every attempt; once assigned, the start_* methods can
						// use it.
						session = new VWSession(userName, password, routerURL);
						// With the default wildcard list, WSRequest is included, so the web
						// services adaptor is built before the queue-defined ones.
						if (queueIsIncluded("WSRequest"))
							start_web_services_adaptors(userName, password, routerURL);
						
						// Queue-defined adaptors are skipped only when WSRequest is the single
						// configured queue.
						if (false == onlyQueueIsIncluded("WSRequest"))
							start_adaptors();
						// Reached only after both start calls return without throwing; setting the
						// flag lets getAdaptorNames stop waiting.
						synchronized (m_adaptor_control_list_initialized)
		                {
							m_adaptor_control_list_initialized.notify();
							m_adaptor_control_list_initialized = Boolean.TRUE;
		                }
						// The listener gets this manager and runs on its own named thread; with
						// eventPort 0 no listener exists and stop skips it.
						if (eventPort != 0)
						{
							eventListener = new VWEventListener(eventPort,
									thisCM);
							Thread t = new Thread(eventListener);
							t.setName("CM-eventListener:" + eventPort);
							t.start();
						}
						logger
								.info(m_className, m_method,
										new VWString(
												"filenet.vw.integrator.base.VWComponentManager.Started",
												"Component Manager started.")
										.toString());
						// Success ends the thread; the adaptors keep running on their own.
						return;
					}
					catch (VWException vwe)
					{
						// A failure counts as retryable when the message carries a specific code,
						// the root cause is NotBound, JAX-RPC or a network connect exception, or
						// the exception is a connect-to-server or no-online-classes type.
						final Throwable t = vwe.getRootCause();
                        final boolean retryForDBReinit = vwe.getMessage().indexOf("d56d0026")!=-1;
                        if (retryForDBReinit || t instanceof NotBoundException || vwe instanceof VWConnectToServerException || 
								vwe instanceof VWNoOnlineClassesException || t instanceof JAXRPCException || t instanceof java.net.ConnectException)
						{
							if (first)
							{
								logger.warning(m_className, m_method, VWException.DescribeThrowableAndItsCause(vwe));
								first = false;
							}
							// drop the session so the next attempt logs on again
							if (vwe instanceof VWNoOnlineClassesException || true == (retryForDBReinit))
								if( null != session )
								{
									// Logging off and clearing the field means the next loop pass
									// creates a fresh session.
									session.logoff();
									session = null;
								}
							// Waits 5000 ms between attempts, then checks the stop flag so a stop
							// requested during retries ends the loop by running stop again.
							Thread.sleep(5000);
							if (m_stopped)
							{
								if (m_stopped)
									thisCM.stop();
								return;
							}
							continue;
						}
						// Any other VWException is fatal: it is kept, the loop breaks, its
						// description goes to stderr and the manager stops.
						lastException = vwe;
						break;
					}
				}
				if (lastException != null)
				{
					System.err.println(VWException.DescribeThrowableAndItsCause(lastException));
				}
				else
				{
					System.err.println(unexpectedExceptionStr);
				}
				// stop() shuts the manager down and ends the JVM unless it runs as a custom
				// service.
				thisCM.stop();
			}
			catch (Exception e)
			{
				// Handles InterruptedException from the sleep and any non-VWException from the
				// start methods; the manager is stopped and any failure during that stop is
				// ignored.
				logger.throwing(m_className, m_method, e);
				try
				{
					if (e != null)
					{
						System.err
								.println(VWException
										.DescribeThrowableAndItsCause(e));
					}
					else
					{
						System.err.println(unexpectedExceptionStr);
					}
					thisCM.stop();
				}
				catch (Exception eee)
				{
				}
			}
			finally
			{
				// Runs on every path, including the successful return.
				logger.exiting(m_className, m_method);
			}
		}
	}// end of class MainThread

	/**
	 * Hide password, replace with X, don't replace first char
	 * @param pw is a decrypted string
	 * @return masked string
	 */
	public static String maskPW( String pw )
	{
		// Keeps the length and first character only; example: "secret" gives "sXXXXX", while null
		// or "" gives "".
		final StringBuffer buf = new StringBuffer();
		final int stringSize = pw == null ? 0 : pw.length();
		if( 0 < stringSize )
			buf.append( pw.charAt( 0 ) );
		for (int i = 1; i < stringSize; ++i)
			buf.append( "X" );
		return buf.toString();
	}
	
	/**
	 * Support for handling named comma-separated list of Queues
	 * ("*" denotes all queues)
	 * @param queues
	 */
	private void getQueueList( String queues )
	{
		// Example: "A,B(2),A" splits into A, B(2), A; trimming gives B and the duplicate A is
		// dropped, so queueList becomes {"A","B"}. Entries are not trimmed of spaces.
		String queueList2[] = queues.split( "," );
		final int nQueues = queueList2.length;
		final Vector v = new Vector( nQueues );
		for( int i = 0; i < nQueues; ++ i )
		{
			String q = queueList2[i];
			// Any "*" entry abandons parsing and leaves queueList at its current value, which is
			// the wildcard default when called from the constructor.
			if( q.equals( ALL_QUEUES ) )
				return; // we want none of that; defaults back to ALL Queues
			q = trimParensOffQueueName( q );
			if( !v.contains( q ) )
				v.add( q );
		}
		
		queueList = (String[]) v.toArray( new String[0] );
	}

	/**
	 * Prefix cut from the manager name to form the temp file suffix.
	 */
	private static final String CMNAME_PREFIX = "FileNet.VW.VWComponentManager";

	/**
	 * @param suffix CM name
	 */
	private static void CheckWcmApiConfigProperties( String suffix )
	{
		// Acts only when the ceuri property is set and wcmapiconfig is not; it then writes a
		// properties file whose three server URL keys all hold "cemp:" plus the URI, and points
		// the process-wide wcmapiconfig property at it.
		final String m_method = "CheckWcmApiConfigProperties:" + suffix;
		final String ceURISpecified =  System.getProperty("filenet.pe.bootstrap.ceuri");
		if (null == ceURISpecified)
		{
			return;
		}
		
		final String wcmApiConfigSpecified = System.getProperty("filenet.wcmapiconfig");
		if (null != wcmApiConfigSpecified)
			return; // Nothing for us to do here...
			
		
		FileOutputStream out = null;
		try
		{
			final int index = suffix.indexOf(CMNAME_PREFIX);
			// indexOf is case-sensitive; when the name contains the prefix, the suffix is the text
			// after the prefix length, e.g. "FileNet.VW.VWComponentManager.X" gives ".X",
			// otherwise the whole name is used.
			File f = File.createTempFile("WcmApiConfig", suffix.substring(-1 == index ? 0 : CMNAME_PREFIX.length()));
			// The file is removed when the JVM exits.
			f.deleteOnExit();
			out = new FileOutputStream(f);
			final Properties p = new Properties();
			final String v ="cemp:" + ceURISpecified;  
			p.setProperty("RemoteServerUrl", v);
			p.setProperty("RemoteServerUploadUrl", v);
			p.setProperty("RemoteServerDownloadUrl", v);
			// The suffix is written as the file's header comment.
			p.store(out, suffix);
			out.close();
			// Nulling the stream after a good close keeps the finally block from closing it again.
			out = null;
			String fName = f.getCanonicalPath();
			System.setProperty("filenet.wcmapiconfig", fName);
			if (logger.isFinest())
			{
				logger.finest(m_className, m_method, fName);
			}
		}
		catch (Throwable e)
		{
		}
		finally
		{
			if (null != out)
				try
				{
					out.close();
				}
				catch (Exception e)
				{}
		}
	}
	
	/**
	 * Constructor for VWComponentManager
	 * 
	 * @param name
	 *            component manager name
	 * @param username
	 * @param password
	 * @param routerurl
	 *            router url
	 * @param cmport
	 *            registry port
	 * @param eventport
	 *            event port
	 * @param queues
	 *            comma-separated list of queues
	 * @throws java.rmi.RemoteException
	 */
	public VWComponentManager(String name, String username, String password,
			String routerurl, int cmport, int eventport, String queues) throws RemoteException
	{
		// A null name falls back to the default registry name.
		if (null == name)
			name = CMRegistryName;
		String m_method = "ctor:";
		// The summary masks the password with maskPW and is logged only when finest logging is on.
		final StringBuffer buf = new StringBuffer(m_method);
		buf.append( "username=" ).append( username );
		buf.append( "," ).append( maskPW( password ) );
		buf.append( ", " ).append( "routerURL=" ).append( routerurl );
		buf.append( ", " ).append( "cmport:" ).append( cmport );
		buf.append( ", " ).append( "eventport:" ).append( eventport );
		buf.append( ", " ).append( "name:" ).append( name );
		buf.append( ", " ).append( "queues:" ).append( queues );
		// A null or wildcard argument keeps the default list.
		if( null != queues && !queues.equals( ALL_QUEUES ) )
			getQueueList( queues );
		logger.entering(m_className, m_method);
		if (logger.isFinest())
		{
			logger.finer(m_className, m_method, buf.toString());
		}
		/**
		 * set port and name before init binds to the registry
		 */
		this.cmPort = cmport;
		this.cmName = name;
		// Runs before init and before the main thread logs on, so the property is in place before
		// any session is created.
		CheckWcmApiConfigProperties( cmName );

		try
		{
			// Binding happens first and the main thread second; a failure in either is wrapped as
			// RemoteException. Once bound, callers can reach the object before the adaptors exist,
			// which is why getAdaptorNames waits.
			this.init();
			m_mainThread = new MainThread(this, username, password, routerurl,
					eventport);
			m_mainThread.start();
		}
		catch (Exception e)
		{
			throw new RemoteException("CM.ctor", e);
		}
	}

	/**
	 * Constructor for VWComponentManager
	 * 
	 * @param name
	 *            component manager name
	 * @param username
	 * @param password
	 * @param routerurl
	 *            router url
	 * @param cmport
	 *            registry port
	 * @param eventport
	 *            event port
	 * @param customService
	 *            running from a custom service handler
	 * @param queues
	 *            comma-separated list of queues
	 * @throws java.rmi.RemoteException
	 */
	public VWComponentManager(String name, String username, String password,
			String routerurl, int cmport, int eventport, boolean customService, String queues)
			throws RemoteException
	{
		this(name, username, password, routerurl, cmport, eventport, queues);
		// Assigned only after the other constructor returns, by which time the main thread is
		// already running.
		isCustomService = customService;
	}

	/**
	 * restart the web services adaptors already held in the adaptor control list
	 */
	protected void start_ws_adaptors_from_controller()
	{
		// Called by refreshAllAdaptors after stopAllAdaptors and start_adaptors, so the existing
		// controls whose keys begin with "WSRequest" run again without being rebuilt.
		String m_method = "start_ws_adaptors_from_controller";

		for (Enumeration e = adaptor_control_list.keys(); e.hasMoreElements();)
		{
			String name = (String) e.nextElement();
			if (name.startsWith("WSRequest"))
			{
				try
				{
					IVWAdaptorControl ac = (IVWAdaptorControl) adaptor_control_list
							.get(name);
					ac.start();
				}
				catch (Exception ex)
				{
					// A failing adaptor is logged only at finest level and the loop goes on to the
					// next key.
					if (logger.isFinest())
						logger.finest(
								m_className,
								m_method,
								"Failed to start " + name + ", ex="
										+ ex.getMessage());
				}
			}
		}
	}

	/**
	 * Start the web services adaptor
	 * 
	 * @param username
	 * @param password
	 * @param routerurl
	 * @throws Exception
	 */
	protected void start_web_services_adaptors(String username,
			String password, String routerurl) throws Exception
	{
		// Nothing is done before a session exists.
		if (session == null)
		{
			return;
		}

		String m_method = "start_web_services_adaptors";
		// Any value of this system property disables the web services adaptor.
		if (null != System.getProperty("filenet.PE.NOWS"))
		{
			logger.info(m_className, "start_web_services_adaptors", "WSRequest adaptors is disabled.");
			return ;
		}
		logger.entering(m_className, m_method);
		// The same fixed name serves as the queue to open and as the key in adaptor_control_list.
		final String adaptor_name = "WSRequest(0)";
        // The inclusion check trims the name to "WSRequest" before comparing.
        if (!queueIsIncluded( adaptor_name ) )
            return;
        
		VWQueue queue = session.getQueue(adaptor_name);
		// The adaptor class is initialized with the connection point name before its thread and
		// polling settings are read into the descriptor below.
		VWWebServicesAdaptor.STATIC_INITIALIZER( session.getConnectionPointName() );
		StringBuffer buf = new StringBuffer();
		// Builds by hand a descriptor in the same XML form that start_adaptors reads from queue
		// definitions.
		buf
				.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?><fnpe_webservices_component_descriptor xmlns=\"http://www.filenet.com/process\">");
		buf.append("<adaptor_name>").append(
				new VWString("component.webservices.adaptorname",
						"Web Services Component").toString()).append(
				"</adaptor_name>");
		buf
				.append("<description>")
				.append(
						new VWString("component.webservices.description",
								"This component handles the Web Services operations such as Invoke or Reply.")
								.toString()).append("</description>");
		buf
				.append("<adaptor_class>filenet.vw.integrator.adaptors.webservices.VWWebServicesAdaptor</adaptor_class>");
		buf.append("<concurrent_threads>").append(
				VWWebServicesAdaptor.GetConcurentThreads()).append(
				"</concurrent_threads>");
		buf.append("<polling_rate>");
		buf.append(VWWebServicesAdaptor.GetPollingRate());
		buf.append("</polling_rate><max_polling_rate>");
		buf.append(VWWebServicesAdaptor.GetMaxPollingRate());
		// The polling increment is fixed at 15000 here while the other polling values come from
		// the adaptor class.
		buf
				.append("</max_polling_rate><polling_increment>15000</polling_increment>");
		buf.append("<startup_mode>automatic</startup_mode>");
		buf.append("<exception_submap></exception_submap><jaas_username>");
		buf.append(username);
		buf.append("</jaas_username><jaas_password>").append(
				new VWCapsule(password).getStr());
		buf.append("</jaas_password><jaas_configcontext>PEWSLogin");
		buf.append("</jaas_configcontext><name>").append(adaptor_name);
		buf.append("</name><routerurl>").append(routerurl);
		buf.append("</routerurl><no_ui_stop>true</no_ui_stop></fnpe_webservices_component_descriptor>");
		String component_descriptor = buf.toString();

		if (logger.isFinest())
		{
			logger.finer(m_className, "start_web_services_adaptors",
					"component descriptor:  " + component_descriptor);
		}
		// The web services control is always the plain VWAdaptorControl, never the
		// single-dispatcher variant.
		IVWAdaptorControl ac = new VWAdaptorControl(queue,
				component_descriptor);
		
		// A start failure is ignored; the control is still stored so startAdaptor can retry it.
		try
		{
			ac.start();
		}
		catch (Exception e)
		{
		}
		adaptor_control_list.put(adaptor_name, ac);

		logger.exiting(m_className, m_method);
	}

	protected boolean adaptorSingleDispatcherEnabled(VWXMLWrapper component_descriptor_doc, String qname)
	{
		// True when the descriptor's single_dispatcher node is exactly "true", or when a system
		// property named after the queue exists with any value, e.g. queue "Q1" checks
		// "filenet.pe.cm.adaptor.single.dispatcher.Q1".
		String s = VWXMLWrapper.getNodeValue(component_descriptor_doc
				.getRootNode(), "single_dispatcher");
		if (null != s && s.equals("true"))
			return true;
		
		s = System.getProperty("filenet.pe.cm.adaptor.single.dispatcher."+qname);
		return (null != s);
	}

	/**
	 * Start all the adaptors
	 * 
	 * @throws Exception
	 */
	protected void start_adaptors() throws Exception
	{
		if (session == null)
		{
			return;
		}

		String m_method = "start_adaptors";
		logger.entering(m_className, m_method);

		// Each returned queue is skipped when the filter excludes it or when it has no definition,
		// attributes or F_ComponentDescriptor field.
		String[] qnames = session.fetchQueueNames(1);
		int i;
		for (i = 0; i < qnames.length; i++)
		{

			if (!queueIsIncluded(qnames[i]))
				continue;

			VWQueue queue = null;
			VWQueueDefinition qdef = null;
			VWAttributeInfo attributes = null;

			queue = session.getQueue(qnames[i]);

			if (queue != null)
			{
				qdef = queue.fetchQueueDefinition();
			}

			if (qdef != null)
			{
				attributes = qdef.getAttributeInfo();
			}

			if (attributes == null)
			{
				continue;
			}

			String component_descriptor = (String) attributes
					.getFieldValue("F_ComponentDescriptor");

			if (component_descriptor == null)
			{
				continue;
			}

			VWXMLWrapper component_descriptor_doc = new VWXMLWrapper(
					component_descriptor);

			if (logger.isFinest())
			{
				logger.finer(m_className, m_method,
						"component descriptor:  " + component_descriptor);
			}

			// The map key is the descriptor's name node, falling back to the queue name; two
			// queues yielding the same name leave only the later control in the map.
			String adaptor_name = VWXMLWrapper.getNodeValue(
					component_descriptor_doc.getRootNode(), "name");

			if (null == adaptor_name)
				adaptor_name = qnames[i];

			String startup_mode = VWXMLWrapper.getNodeValue(
					component_descriptor_doc.getRootNode(), "startup_mode");

			IVWAdaptorControl ac = null;

			// Chooses the single-dispatcher control class when adaptorSingleDispatcherEnabled says
			// so.
			if (adaptorSingleDispatcherEnabled(component_descriptor_doc, qnames[i]))
				ac = new VWAdaptorControlEx(queue, component_descriptor);
			else
				ac = new VWAdaptorControl(queue, component_descriptor);

			// Only "automatic" adaptors start here; others are stored stopped for a later
			// startAdaptor or startAllAdaptors call.
			if ("automatic".equals(startup_mode))
			{
				try
				{
					ac.start();
				}
				catch (Exception e)
				{
				}
			}

			adaptor_control_list.put(adaptor_name, ac);
		}

		logger.exiting(m_className, m_method);
	}
	
	public boolean isCustomService()
	{
		return isCustomService;
	}

	/**
	 * Stop the Component Manager
	 */
	protected void stop( boolean asCustomService ) throws RemoteException
	{
		// Unbinding comes first so new registry lookups no longer find this manager; then the
		// listener, the adaptors and the session are shut down.
		try
		{
			// unbind from registry
			VWRegistryTool.unbind( cmName, cmPort );
				
			if (eventListener != null)
				eventListener.stop();

			stopAllAdaptors();

			if (session != null)
			{
				session.logoff();
			}

			// Polls every 500 ms with no time limit until no control reports itself started.
			boolean done = false;
			while (done == false)
			{
				done = true;

				for (Enumeration ac_list = adaptor_control_list.elements(); ac_list
						.hasMoreElements();)
				{
					IVWAdaptorControl ac = (IVWAdaptorControl) ac_list
							.nextElement();

					if (ac.adaptorIsStarted())
					{
						done = false;
					}
				}

				if (done == false)
				{
					Thread.sleep(500);
				} // if
			} // while
		}
		catch (Exception e)
		{
			logger.throwing(m_className, "stop", e);
		}

		logger
				.info(
						new VWString(
								"filenet.vw.integrator.base.VWComponentManager.Stopped",
								"Component Manager stopped.").toString());

		// Removes the global console handler, after which getConsoleHandler cannot find one.
		VWConsoleHandler.deInstallGlobalHandler();

		// a custom service host keeps its process running
		if( false == asCustomService )
			System.exit(0);

	}

	/**
	 * stop the component manager
	 */
	public void stop() throws RemoteException
	{
		// The flag is set before teardown so MainThread's retry loop ends after its next pause.
		m_stopped = Boolean.TRUE;
		stop( isCustomService() );
	}// stop()

	/**
	 * startAdaptor
	 * 
	 * @param adaptor_name
	 *            name of the adaptor to start
	 */
	public void startAdaptor(String adaptor_name) throws RemoteException
	{
		String m_method = "startAdaptor(" + adaptor_name + ")";
		logger.entering(m_className, m_method);

		try
		{
			IVWAdaptorControl ac = (IVWAdaptorControl) adaptor_control_list
					.get(adaptor_name);

			// An unknown name raises VWException, which reaches the caller wrapped in
			// RemoteException.
			if (ac == null)
			{
				throw new VWException("vw.integrator.base.AdaptorDoesNotExist",
						"Failed to find adaptor control list: {0}.", adaptor_name);
			}

			ac.start();
		}
		catch (Exception e)
		{
			logger.throwing(m_className, m_method, e);
			throw new RemoteException(m_className + "::startAdaptor", e);
		}

		logger.exiting(m_className, m_method);
	}

	/**
	 * startAllAdaptors
	 */
	public void startAllAdaptors() throws RemoteException
	{
		String m_method = "startAllAdaptors";
		logger.entering(m_className, m_method);

		try
		{
			for (Enumeration ac_list = adaptor_control_list.elements(); ac_list
					.hasMoreElements();)
			{
				IVWAdaptorControl ac = (IVWAdaptorControl) ac_list
						.nextElement();
				// Adaptors already running are skipped; per-adaptor start failures are ignored so
				// the rest still start.
				if (!ac.adaptorIsStarted())
					try
					{
						ac.start();
					}
					catch (Exception e)
					{
					}
			}
		}
		catch (Exception e)
		{
			logger.throwing(m_className, "startAllAdaptors", e);
			throw new RemoteException(m_className + "::startAllAdaptors", e);
		}
		finally
		{
			logger.exiting(m_className, "startAllAdaptors");
		}

	}

	/**
	 * stopAdaptor
	 * 
	 * @param adaptor_name
	 *            name of the adaptor to stop
	 */
	public void stopAdaptor(String adaptor_name) throws RemoteException
	{
		String m_method = "stopAdaptor(" + adaptor_name + ")";
		logger.entering(m_className, m_method);

		try
		{
			IVWAdaptorControl ac = (IVWAdaptorControl) adaptor_control_list
					.get(adaptor_name);

			// An unknown name is reported the same way as in startAdaptor.
			if (ac == null)
			{
				throw new VWException("vw.integrator.base.AdaptorDoesNotExist",
						"Failed to find adaptor control list: {0}.", adaptor_name);
			}

			ac.stop();
		}
		catch (Exception e)
		{
			logger.throwing(m_className, m_method, e);
			throw new RemoteException(m_className + "::stopAdaptor", e);
		}
		finally
		{
			logger.exiting(m_className, m_method);
		}
	}

	/**
	 * stopAllAdaptors
	 */
	public void stopAllAdaptors() throws RemoteException
	{
		String m_method = "stopAllAdaptors";
		logger.entering(m_className, m_method);

		try
		{
			for (Enumeration ac_list = adaptor_control_list.elements(); ac_list
					.hasMoreElements();)
			{
				IVWAdaptorControl ac = (IVWAdaptorControl) ac_list
						.nextElement();
				// The first failing stop ends the loop, leaving later adaptors running, and
				// surfaces as RemoteException.
				ac.stop();
			}
		}
		catch (Exception e)
		{
			logger.throwing(m_className, "stopAllAdaptors", e);
			throw new RemoteException(m_className + "::stopAllAdaptors", e);
		}
		finally
		{
			logger.exiting(m_className, "stopAllAdaptors");
		}

	}

	/**
	 * refreshAdaptor
	 * 
	 * @param adaptor_name
	 *            name of the adaptor to refresh
	 */
	public void refreshAdaptor(String adaptor_name) throws RemoteException
	{
		String m_method = "refreshAdaptor(" + adaptor_name + ")";
		logger.entering(m_className, m_method);

		try
		{
			IVWAdaptorControl ac = (IVWAdaptorControl) adaptor_control_list
					.get(adaptor_name);

			if (ac == null)
			{
				throw new VWException("vw.integrator.base.AdaptorDoesNotExist",
						"Failed to find adaptor control list: {0}.", adaptor_name);
			}

			// Delegates to the control; a missing name is reported as in startAdaptor.
			ac.refresh();
		}
		catch (Exception e)
		{
			logger.throwing(m_className, m_method, e);
			throw new RemoteException(m_className + "::refreshAdaptor", e);
		}
		finally
		{
			logger.exiting(m_className, m_method);
		}
	}

	/**
	 * refreshAllAdaptors
	 */
	public void refreshAllAdaptors() throws RemoteException
	{
		String m_method = "refreshAllAdaptors";

		logger.entering(m_className, "refreshAllAdaptors");

		try
		{
			// Before logon nothing is refreshed.
			if (session == null)
			{
				return;
			}

			// Stops everything, rebuilds controls from current queue definitions (replacing
			// entries with the same name; names no longer found keep their stopped controls), then
			// restarts the web services entries.
			stopAllAdaptors();

			start_adaptors();
			start_ws_adaptors_from_controller();
		}
		catch (Exception e)
		{
			logger.throwing(m_className, "refreshAllAdaptors", e);
			throw new RemoteException(m_className + "::refreshAllAdaptors", e);
		}
		finally
		{
			logger.exiting(m_className, "refreshAllAdaptors");
		}
	}
	/**
	 * Logged when getAdaptorNames gives up waiting for the main thread.
	 */
	private String s_notReady = new VWString(
			"filenet.integrator.base.VWComponentManager.WaitingForSystem",
			"Component Manager is waiting to establish communication with the Process Engine. Please verify that Process Service on Process Engine is running.")
			.toString();

	private MainThread m_mainThread = null;

	/**
	 * Runs once per class load: installs the event log and console handlers, sets the command
	 * session timeout to 20000, and fixes the default registry name and the shared already-running
	 * exception.
	 */
	static
	{
		VWEventLogHandler
				.installGlobalHandler(new VWString(
						"filenet.integrator.base.VWComponentManager.ComponentManager",
						"Component Manager").toString());
		VWConsoleHandler.installGlobalHandler();
		long timeOut = 20000L;
		VWCommandSession.SetTimeout(timeOut);
		CMRegistryName = "FileNET.VW.VWComponentManager";
		AlreadyRunningException = new VWException("vw.integrator.base.VWCMAlreadyRunning",
				"You may not start more than one VWComponentManager process on a server.");
	}

	/**
	 * Printed when the main thread stops without a recorded exception.
	 */
	private static String unexpectedExceptionStr = new VWString(
			"filenet.vw.integrator.base.VWComponentManager.UnexpectedException",
			"Unexpected Exception encountered.  Component Manager is stopped.")
			.toString();

	/**
	 * getAdaptorNames - return a list of all the loaded adaptor names
	 */
	public String[] getAdaptorNames() throws RemoteException
	{
		String m_method = "getAdaptorNames";
		logger.entering(m_className, "getAdaptorNames");
		String[] adaptor_names = new String[0];

		try
		{
			synchronized (m_adaptor_control_list_initialized)
            {
                // Waits up to 10 times 3000 ms, 30 seconds in all, for the main thread to set the
                // flag; if it is still unset, an empty array is returned and a warning logged
                // instead of throwing.
                if (!m_adaptor_control_list_initialized.booleanValue())
                {
                	// wait for the main thread to finish starting the adaptors
                	for( int i = 0; i < 10; ++ i )
                	{
                		m_adaptor_control_list_initialized.wait(3000);
                		if( m_adaptor_control_list_initialized.booleanValue() )
                			break;
                	}
                	if (!m_adaptor_control_list_initialized.booleanValue())
                {
						logger.warning(m_className, "getAdaptorNames",
								s_notReady);
						return new String[0];
					}
                }
			}
			// Names come in Hashtable key order, not in the order the adaptors were added.
			adaptor_names = (String[]) adaptor_control_list.keySet().toArray(
					adaptor_names);
		}
		catch (Exception e)
		{
			logger.throwing(m_className, "getAdaptorNames", e);
			throw new RemoteException(m_className + "::getAdaptorNames", e);
		}
		logger.exiting(m_className, "getAdaptorNames", adaptor_names);
		return adaptor_names;
	}

	/**
	 * getAdaptorControl - return the control object for the specified adaptor
	 * name
	 */
	public IVWAdaptorControl getAdaptorControl(String adaptor_name)
			throws RemoteException
	{
		String m_method = "getAdaptorControl(" + adaptor_name + ")";
		logger.entering(m_className, m_method);
		IVWAdaptorControl ac = null;
		try
		{
			// An unknown name returns null rather than throwing.
			ac = (IVWAdaptorControl) adaptor_control_list.get(adaptor_name);
		}
		catch (Exception e)
		{
			logger.throwing(m_className, m_method, e);
			throw new RemoteException(m_className + "::getAdaptorControl", e);
		}
		logger.exiting(m_className, m_method, ac);
		return ac;
	}

	/**
	 * resetCallStats
	 * 
	 * @param adaptor_name
	 *            name of the adaptor whose statistics are reset
	 */
	public void resetCallTimeStatistics(String adaptor_name)
			throws RemoteException
	{
		String m_method = "resetCallTimeStatistics(" + adaptor_name + ")";
		logger.entering(m_className, m_method);

		try
		{
			// An unknown name yields a null control, whose call throws and is reported as
			// RemoteException.
			IVWAdaptorControl ac = (IVWAdaptorControl) adaptor_control_list
					.get(adaptor_name);
			ac.resetCallTimeStatistics();
		}
		catch (Exception e)
		{
			logger.throwing(m_className, m_method, e);
			throw new RemoteException(m_className + "::resetCallStats", e);
		}

		logger.exiting(m_className, m_method);
	}

	/**
	 * trigger an vw adaptor event so it can wakeup and process its queue.
	 * 
	 * @param queues
	 *            array of string names representing the queues we will identify
	 *            adaptors
	 */
	protected void processEvent(String[] queues) throws Exception
	{
		String m_method = "processEvent";

		logger.exiting(m_className, "processEvent");

		// trigger the event on the adaptor registered under each queue name
		for (int i = 0; i < queues.length; i++)
		{
			// Queue names are used directly as map keys, so only adaptors stored under exactly
			// that name are triggered; others are skipped silently.
			IVWAdaptorControl ac = (IVWAdaptorControl) adaptor_control_list
					.get(queues[i]);
			if (ac != null)
			{
				ac.triggerEvent();
			}
		}
		logger.exiting(m_className, "processEvent");
	}

	/**
	 * getConsoleHandler
	 */
	public IVWConsoleHandler getConsoleHandler() throws RemoteException
	{
		// Null once stop has removed the global handler, which is reported as RemoteException.
		IVWConsoleHandler res = VWConsoleHandler.getGlobalHandler();
		if (res == null)
			throw new RemoteException("VWConsoleHandler not found.");

		return res;
	}

	/**
	 * Initializes Component Manager. Checks for previous instances of Component
	 * Manager.
	 */
	private void init() throws RemoteException, Exception
	{
		String m_method = "init";
		String[] list;
		try
		{
			// Lists the names bound in the registry on cmPort; an entry equal to cmName is looked
			// up and probed with getAdaptorNames, and a successful probe means a live manager, so
			// the shared exception is thrown.
			Registry cmRegistry = LocateRegistry.getRegistry( cmPort );
			list = cmRegistry.list();
			// check to see if a previous ComponentManager
			// with the same name is already running on the server
			boolean prevRunning = false;
			for (int i = 0; i < list.length; i++)
			{
				if (list[i].compareTo(cmName) == 0)
				{
					try
					{
						IVWComponentManager previousManager = (IVWComponentManager) cmRegistry.lookup(cmName);
						if (previousManager != null)
						{
							// A live but still-starting manager may take up to 30 seconds to
							// answer this probe.
							previousManager.getAdaptorNames();
							prevRunning = true;
						}
					}
					catch (Exception e)
					{
						// The previous object was probably orphaned.
						break;
					}
					if (prevRunning)
					{
						throw AlreadyRunningException;
					}
				}
			}
		}
		catch (ConnectException e)
		{
		}
		VWRegistryTool.rebind( cmName, this, cmPort);
	}

	/**
	 * Main entry point for VWComponentManager.
	 * 
	 * @param args
	 *            command line arguments
	 */
	public static void main(String[] args)
	{
		String m_method = "main";
		try
		{
			// initialize parameter values to their defaults.
			String routerURL = null;
			String username = null;
			String password = null;
			String cmName = null;
			String queues = null;
			int cmPort = 32771;
			int eventPort = 0;
			final String UNBIND = "unbind";
			final String HELP = "?";
			final String ROUTER_URL = "routerURL";
			final String USER = "userName";
			final String PW = "password";
			final String CM_PORT = "registryPort";
			final String EVENT_PORT = "eventPort";
			final String CM_NAME = "registryName";
			final String QUEUES = "queues";
			final String NAMED_PARAMS = "named";

			final String argNames1[] =
				{ ROUTER_URL, USER, PW, CM_PORT, EVENT_PORT, CM_NAME };
			final String argNames2[] =
				{ UNBIND, CM_PORT, CM_NAME };
			// An "inputfile" parameter replaces the command line with arguments read from that
			// file.
			VWCommandLineArgs c = new VWCommandLineArgs( args, true );
			// let's see if we want to read the args from a file instead.
			String inputfile = c.getParameter("inputfile");

			if (inputfile != null)
			{
				c = new VWCommandLineArgs(inputfile, false);
			}

			// if "help" or "?" parameter specified, or no parameters
			// specified
			// at all, display the help.
			if (c.isPresent(HELP) || args.length < 1)
			{
				System.out
						.println("\nStartup Usage:\nVWComponentManager <routerURL> <username> <password> [registryPort] [eventPort] [registryName\n");
				System.out.println("OR\nVWComponentManager /" + NAMED_PARAMS
						+ " /" + ROUTER_URL + "=<url> /" + USER + "=<name> /"
						+ PW + "=<password> /" + CM_NAME + "=<CM Name> /"
						+ CM_PORT + "=<port> /" + EVENT_PORT + "=<port>");
				System.out.println();
				System.out.println("Shutdown Usage:\n");
				System.out
						.println("VWComponentManager "
								+ UNBIND
								+ " [registryPort] [CM Name -- must have registryPort defined]");
				System.out
						.println("VWComponentManager /" + NAMED_PARAMS + " /"
								+ UNBIND + " /" + CM_PORT + "=<port> /"
								+ CM_NAME + "=<CMName>");
				System.out.println();
				System.exit(1);
			}
			else
			{
				// read the args using the "normal" format.

				if (!c.isPresent(NAMED_PARAMS))
				{
					if (args[0].equalsIgnoreCase(UNBIND))
					{
						// unbind all technique.
						c = new VWCommandLineArgs(args, argNames2, true);
					}
					else
					{
						c = new VWCommandLineArgs(args, argNames1, true);
					}
				}
				// check for the earlier version of unbind.
				if (c.isPresent(UNBIND))
				{
					cmPort = c.getIntParameter(CM_PORT,
							32771);
					cmName = c.getParameter(CM_NAME, CMRegistryName);
					// this is where we will retrieve the object we need to
					// stop.

					IVWComponentManager smi = (IVWComponentManager) Naming
							.lookup("rmi://localhost:" + cmPort + "/" + cmName);
					if (smi != null)
					{
						try
						{
							smi.stop();
						}
						catch (Exception e)
						{
							logger.throwing(m_className, m_method, e);
						}
					}
					if (logger.isFinest())
						logger.finest(m_className, m_method, "Unbound..");

					System.exit(0);
				}
				// we now know that we're trying to bind.
				routerURL = c.getParameter(ROUTER_URL);
				username = c.getParameter(USER);
				password = c.getParameter(PW);
				cmPort = c.getIntParameter(CM_PORT,
						32771);
				cmName = c.getParameter(CM_NAME, CMRegistryName);
				eventPort = c.getIntParameter(EVENT_PORT, 0);
				// The positional name list has no queues slot; an absent parameter defaults to the
				// wildcard.
				queues = c.getParameter(QUEUES, ALL_QUEUES);
			}

			// A second liveness check before construction: a probe that answers means a live
			// manager, while a failed probe marks an orphan whose name is unbound so the
			// constructor finds the entry free.
			boolean prevRunning = false;
			try
			{
				IVWComponentManager smi = (IVWComponentManager) Naming
						.lookup("rmi://localhost:" + cmPort + "/" + cmName);
				if (smi != null)
					try
					{
						smi.getAdaptorNames();
						prevRunning = true;
					}
					catch (Exception orphanEx)
					{
						if (logger.isFinest())
						{
							logger.finest(m_className, m_method, 
									"Found an orphan object, ex=" + orphanEx.getLocalizedMessage());
						}
						// We probably found a reference to orphaned object, try to unbind as next steps assumes we have a free registry entry
						try
						{
							VWRegistryTool.unbind( cmName, cmPort );
							
						}
						catch (Exception ex)
						{
							if (logger.isFinest())
								logger.finest(m_className, m_method, "Still got exception, just ignore it..ex=" + ex.getLocalizedMessage());
						}							
					}
			}
			catch (Exception e)
			{
				// This is what we expect (for no orphaned object)...
			}
			if (prevRunning)
			{
				if (logger.isFinest())
					logger.finest(m_className, m_method,
							"Component Manager " + cmName
									+ " is already running.");

				throw AlreadyRunningException;
			}

			// A user name of "-1" means the password argument holds packed credentials, which
			// VWCMConvertTwo decodes into the real name and password.
			if (username.equals("-1"))
			{
				VWCMConvertTwo converter = new VWCMConvertTwo(KEY_MASK);
				VWAuthItem item = converter.getDString(password);

				if (item == null)
				{
					if (logger.isFinest())
						logger.finest(m_className, m_method,
								"Invalid name or password.");

					throw new VWException("vw.integrator.base.VWCMInvalidUserNamePassword",
												"User name or password is invalid.");
				}
				username = item.getName();
				password = item.getPassword();

				// A password given as two double-quote characters is turned into an empty
				// password.
				if (password != null && password.compareTo("\"\"") == 0)
				{
					password = "";
				}
			}

			// The new object is not kept; its running main thread and its RMI export keep the
			// process alive.
			new VWComponentManager(cmName, username, password, routerURL,
					cmPort, eventPort, queues);

			if (logger.isFinest())
				logger.finer(m_className, m_method, "ComponentManager "
						+ cmName + " bound in registry.");

		}
		catch (Exception e)
		{
			// Any startup failure prints its message to stderr and exits with code 1.
			System.err.println(e.getLocalizedMessage());
			logger.throwing(m_className, m_method, e);
			System.exit(1);
		}
	}
}
