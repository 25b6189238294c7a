package filenet.vw.integrator.base;

import filenet.vw.api.VWException;
import filenet.vw.apps.taskman.VWTaskXMLHandler;
import filenet.vw.base.VWAuthItem;
import filenet.vw.base.VWAutoStartupShutdownProperties;
import filenet.vw.base.VWString;
import filenet.vw.base.logging.Logger;
import filenet.vw.integrator.IVWComponentManager;
import filenet.vw.server.Configuration;
import filenet.vw.server.VWBootstrapURL;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.rmi.Naming;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.servlet.GenericServlet;
import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * This component is in charge of starting the component manager.
 */
public class VWComponentManagerServlet extends GenericServlet {
	// The managers this servlet started, one for each entry, keyed by registry port and name.
	private Hashtable cmgr = new Hashtable();

	private VWTaskXMLHandler m_xmlHandler = null;

	private final static int KEY_MASK = 0x00000000;

	// Name used to register the component manager with the CM registry.
	private static String CMRegistryName = "FileNet.VW.VWComponentManager";

	private String adoptorName = null;

	private String routerURL = null;

	// -1 means it has to be get from the encrypted options string
	private String userName = "-1";

	private String password = null;

	private int cmPort = 32771;

	private int eventPort = 0;

	private boolean isCustomService = true;

	private String taskManagerXMLPath = null;

	private Properties properties = null;

	private String jndiInitCtx = null;

	private String reqlibs = null;

	private String m_jreParameters = null;

	private static Logger logger = Logger.getLogger("filenet.vw.ComponentIntegrator");

	private static String m_className = "VWComponentManagerServlet";

	private String m_securityManager = null;

	private Boolean m_StopRequested = Boolean.FALSE;
	
	// turn queue mode on
	protected static boolean QUEUEMODE_ENABLED = true;

	protected static final String UNDEFINED = "UNDEFINED";

	private String m_queues = "*";
	
	private String m_aeinstallhomepath = null;
	
	private String m_codebaseURLForm = null;
	
	private MainThread m_mainThread = null;
	class MainThread extends Thread {
		private Throwable lastException = null;
		public Throwable getLastException() {
			return lastException;
		}
		private VWComponentManagerServlet thisCM = null;
		public MainThread(VWComponentManagerServlet aCMSvlt) {
			thisCM = aCMSvlt;
			this.setName ("CMSvlt-Thread:" + m_className);
		}
		public void run() {
			final String m_method = "MainThread.run";
			try {
			    // Waits one minute before reading any configuration. A stop request made during
			    // this wait is still honoured, because the loop below checks the flag before
			    // starting anything.
			    Thread.sleep(60 * 1000);
	
				boolean done = false;
				while (!done) {
				    // The flag is read once per pass. The body sets done to true straight away, so
				    // the loop runs at most once.
				    if (m_StopRequested) break;
				    done = true;
				   	initCMCollectionFromXML();
					Node cmNode = null;
					// Each entry first overwrites the shared per-manager fields (port, router URL,
					// options) and then starts a manager. The fields must be loaded before startCM
					// reads them.
					Enumeration e = m_componentManagers.elements();
					while (e.hasMoreElements()) {
						cmNode = (Node) e.nextElement();
						initCMProperties(cmNode);
						logger.info(m_className, m_method, "Starting component manager...");
						// startCM does nothing for an entry whose manager this servlet already
						// started. Every other entry starts a manager of its own.
						startCM();		
						logger.info(m_className, m_method, "Component manager started successfully");
					}
				}
			}
			catch (Exception e) {
				if (e != null)
					System.err.println(e.getMessage());

				logger.throwing(m_className, m_method, e);
			}
			finally {
				logger.exiting(m_className, m_method);
			}
		}
	}

	/**
	 * Parse a comma-separated list of strings and put them in a String array.
	 * If null is passed in then null will be returned.
	 */
	private String[] parseStringList(String source) {
		if (source == null)
			return null;

		String m_method = "parseStringList:" + source;
		logger.entering(m_className, m_method);

		// Both comma and space act as delimiters, and empty tokens are dropped. "a, b,,c" gives
		// {"a","b","c"}. An empty or all-separator string gives a zero-length array.
		StringTokenizer st = new StringTokenizer(source, ", ");
		int nTokens = st.countTokens();
		String[] res = new String[nTokens];
		int i = 0;
		while (st.hasMoreTokens()) {
			res[i++] = st.nextToken();
		}

		return res;
	}

	/**
	 * Requests are ignored.
	 */
	public void service(ServletRequest req, ServletResponse res)
			throws ServletException, IOException {
		String m_method = "service";
	}

	private String m_CeURI = null;
	private String m_CpURI = null;
	private String m_bootstrapURI = null;

	private void getCEURI(ServletContext context) {
		final String m_method = "getCEURI";
		try {
			InputStream configStream = context.getResourceAsStream("/WEB-INF/WcmApiConfig.properties");
			// If reading the config fails, m_CeURI stays null and is still passed later to
			// GetBootstrapURI.
			m_CeURI = Configuration.GetCEURI(configStream, null);
			if (logger.isFinest())
				logger.finest(m_className, m_method, "CMServlet=" + m_CeURI);
		} catch (Exception e) {
			logger.throwing(m_className, "getCEURI", e);
		}
	}
	
	private static String P8BPMWSBROKER_PROPERTIES_FILENAME = null;
	
	public void init() {
		final String m_method = "init";
		try {
			ServletConfig config = getServletConfig();
			ServletContext context = config.getServletContext();
			
			File f = new File(context.getRealPath("/WEB-INF"), "P8BPMWSBroker.properties");
			P8BPMWSBROKER_PROPERTIES_FILENAME = f.getCanonicalPath();
			if (logger.isFinest())
				logger.finest(m_className, m_method, "CMServlet=" + P8BPMWSBROKER_PROPERTIES_FILENAME);
			
			getCEURI(context);
			m_mainThread = new MainThread (this);
			// init returns at once and the startup work runs on this thread. A failure there is
			// only logged and never reaches the servlet container.
			m_mainThread.start();
		} catch (Exception e) {
			logger.throwing(m_className, m_method, e);
		}
	}
	
	private String getProtectionDomain() {	
		final String m_method = "getProtectionDomain";
		try {
			Class cls = this.getClass();
			logger.info (m_className, m_method, "getProtectionDomain" + cls.getProtectionDomain());
			logger.info (m_className, m_method, "getCodeSource=" + cls.getProtectionDomain().getCodeSource());
			logger.info (m_className, m_method, "getPermissions=" + cls.getProtectionDomain().getPermissions());
			

		} catch (Throwable e) {
			// ignore
		}
	    return null;	
	}
	
	private String getVersion(String className) {	
	    if (className != null) {
			try {
				Class cls = Class.forName(className);
				Object obj = cls.newInstance();
				Field[] fields = cls.getFields();
				StringBuffer buf = new StringBuffer(512);
				buf.append(className).append("<br>");
				int nFields = (fields == null) ? 0 : fields.length;
				while (--nFields >= 0)
					buf
					.append(fields[nFields].getName())
					.append("=")
					.append(fields[nFields].get(obj))
					.append("<br>");
				return buf.toString();
			} catch (Throwable e) {
				// ignore
			}
	    }
		return null;	
	}
	
	private String getObjectInfo (Object o) {
		StringBuffer buf = new StringBuffer();
		buf
		    .append(o.getClass().getName())
		    .append(", classLoader=")
		    .append(o.getClass().getClassLoader())
		    .append(", toString=")
		    .append(o);
		return buf.toString();
	}
	
	public static String _get_FILE_DATE() {
		return "$Date:   02 Nov 2006 17:42:26  $";
	}

	public static String _get_FILE_AUTHOR() {
		return "$Author:   jdoe  $";
	}

	public static String _get_FILE_REVISION() {
		return "$Revision:   1.29  $";
	}
	

	public String getRouterURL() {
		final String m_method = "getRouterURL";
		logger.info(m_className, m_method,
				"VWComponentManagerServlet.getRouterURL()");
		return routerURL;
	}

	public void setRouterURL(String routerURL) {
		final String m_method = "setRouterURL";
		logger.info(m_className, m_method,
				"VWComponentManagerServlet.setRouterURL(" + routerURL + ")");
		this.routerURL = routerURL;
	}

	public int getCMPort() {
		final String m_method = "getCMPort";
		logger.info(m_className, m_method,
				"VWComponentManagerServlet.getCMPort()");
		return cmPort;
	}

	public void setCMPort(int cmPort) {
		final String m_method = "setCMPort";
		logger.info(m_className, m_method,
				"VWComponentManagerServlet.setCMPort(" + cmPort + ")");
	}

	public int getEventPort() {
		final String m_method = "getEventPort";
		logger.info(m_className, m_method,
				"VWComponentManagerServlet.getEventPort()");
		return eventPort;
	}

	public void setEventPort(int PPMPort) {
		final String m_method = "setEventPort";
		logger.info(m_className, m_method,
				"VWComponentManagerServlet.setEventPort(" + PPMPort + ")");
		this.eventPort = PPMPort;
	}

	/**
	 * Get method for reading the required libraries property
	 * 
	 * @return required library path
	 */
	public String getRequiredLibraries() {
		return (reqlibs);
	}

	/**
	 * Set method for required libraries
	 * 
	 * @param reqlibraries
	 *            required library path
	 */
	public void setRequiredLibraries(String reqlibraries) {
		reqlibs = reqlibraries;
	}

	/**
	 * Accessor for the property 'JNDIContext' or whatever the initial context
	 * factory is.
	 * 
	 * @return java.lang.String
	 */
	public String getJNDIContext() {
		return jndiInitCtx;
	}

	/**
	 * Setter for the property 'JNDIContext' or whatever the initial context
	 * factory is. An empty string will be interpreted as null.
	 * 
	 * @param context
	 *            the initial context factory
	 */
	public void setJNDIContext(String context) {
		// Blank or whitespace-only values are stored as null, so callers only need to test for
		// null.
		if (context == null)
			jndiInitCtx = null;
		else if (context.trim().equals(""))
			jndiInitCtx = null;
		else
			jndiInitCtx = context;
	}

	protected String getQueues() {
		return this.m_queues;
	}

	protected void setQueues(String q) {
		this.m_queues = q;
	}

	/**
	 * Return the router URL with either ".ALL" or the dot-separated queue list
	 * appended (if in queue mode).
	 */
	private String getNameFromQueueMode() {
		// get the url at the very first.
		String url = this.getRouterURL();

		// queue mode disabled: plain router URL.
		if (!QUEUEMODE_ENABLED) {
			return url;
		} else {

			// if it contains the default 'ALL' queues case.
			if (m_queues.equals("*")) {
				url += ".ALL";
			} else {
				url += "." + m_queues.replace(',', '.');
			}
		}

		return url;
	}

	/**
	 * Called by the container when the web application stops: stops the component managers.
	 */
	public void destroy() {
		try {
			stopCM();
		} catch (Exception e) {
			logger.throwing(m_className, "destroy", e);
		}
	}

	public void stopCM() throws Exception {
		final String m_method = "stopCM";
		// Set before the loop so that a MainThread still in its startup delay sees the flag and
		// skips starting.
		m_StopRequested = Boolean.TRUE;
		logger.info (m_className, m_method, "VWComponentManagerServlet.stopCM()");
		boolean errorOccured = false;

		Node cmNode = null;
		IVWComponentManager vwCM = null;
		Enumeration e = m_componentManagers.elements();
		while (e.hasMoreElements()) {
			try {
				cmNode = (Node) e.nextElement();
				// Reloads this entry's port and router URL into the shared fields, because
				// lookupCM reads them.
				cmFromXML(cmNode);
				logger.info(m_className, m_method, "Stopping component manager...");

				// the registry hands out the manager's remote stub; the manager runs as a custom
				// service, so its stop leaves the process running
				vwCM = lookupCM(cmPort);
				// isStarted tells whether this servlet started the manager of this entry.
				if (isStarted())
					vwCM.stop();
				logger.info(m_className, m_method, "Component manager stopped successfully");
			}
			catch (Exception ex) {
				errorOccured = true;

				logger
					.info(m_className, m_method, new VWString(
					"filenet.vw.integrator.base.VWComponentManagerServlet.UnableToStopCM",
					"Unable to stop Component Manager {0}: {1}")
					.toString
						(
						getNameFromQueueMode (), 
						ex.getLocalizedMessage ()
						));

				logger.warning(m_className, m_method, ex.getLocalizedMessage ());
			}
		}
		
		// Every entry is attempted before reporting. One failure does not stop the remaining
		// managers from being stopped.
		if (errorOccured)
			throw new VWException ("filenet.vw.integrator.base.VWComponentManagerServlet.AtLeastOneCMFailedToStop", "At least one Component Manager failed to stop");

		// Cleared only when every stop succeeded. After a failure, isStarted stays true.
		cmgr.clear();
	}

	private void startCM() throws Exception {
		final String m_method = "startCM";
		logger.info(m_className, m_method, "VWComponentManagerServlet.startCM");

		if (!isStarted()) {
			try {
				try {
					// Probes the registry. The getAdaptorNames call makes sure the stub answers
					// and is not just a stale binding.
					IVWComponentManager smi = lookupCM(cmPort);
					if (smi != null) {
						smi.getAdaptorNames();

						logger.info(m_className, m_method,
							"Component Manager is already running.");

						throw new VWException(
							"vw.integrator.base.VWCMAlreadyRunning",
							"The component manager is already running on this server.");
					}
				} catch (Exception e) {
					// Only the "already running" error is passed on. A failed lookup or remote
					// call means no manager is running, and startup continues.
					if (e instanceof VWException) {
						throw e;
					}
					// okay if not found
				}

				// If the user name is "-1", decrypt user name and password from
				// the encrypted options string.
				if (userName.equals("-1")) {
					VWCMConvertTwo converter = new VWCMConvertTwo(KEY_MASK);
					VWAuthItem item = converter.getDString(password);

					if (item == null) {
						logger.info(m_className, m_method,
								"Invalid name or password.");

						throw new VWException(
								"vw.integrator.base.VWCMInvalidUserNamePassword",
								"User name or password is invalid.");
					}
					userName = item.getName();
					password = item.getPassword();
					if (password != null) {
						// A password stored as two double-quote characters stands for an empty
						// password.
						if (password.compareTo("\"\"") == 0)
							password = "";
					}
				}

				// get the combined name of registry name with queue info.
				String name = CMRegistryName + "." + getNameFromQueueMode();

				// With queue mode off, the manager gets an empty queue list rather than "*".
				String queues = QUEUEMODE_ENABLED ? m_queues : "";

				logger.info(m_className, m_method, "Name=" + name + " queues="
						+ queues);
				
				m_CpURI = getRouterURL();
				logger.info(m_className, m_method, "Classpath URL" + m_CpURI);
				m_bootstrapURI = VWBootstrapURL.GetBootstrapURI(m_CeURI, m_CpURI);
				logger.info(m_className, m_method, "Class path bootstrap" + m_bootstrapURI);

				cmgr.put(cmPort + "/" + name, new VWComponentManager(name, userName, password, m_bootstrapURI, this.cmPort, this.eventPort, isCustomService, queues));

				logger.info(m_className, m_method,
						"ComponentManager bound in registry.");
			} catch (Exception ex) {
				// Drops this entry from cmgr so isStarted stays false for it after any failed start.
				cmgr.remove(cmPort + "/" + CMRegistryName + "." + getNameFromQueueMode());
				throw ex;
			}
		}
	}

	private boolean isStarted() {
		return cmgr.containsKey(cmPort + "/" + CMRegistryName + "." + getNameFromQueueMode());
	}

	protected IVWComponentManager lookupCM(int rmiPort) throws Exception {
		// the name the manager is bound under (see startCM), e.g.
		// rmi://localhost:32771/FileNet.VW.VWComponentManager.CP1.ALL
		String url = "rmi://localhost:" + rmiPort + "/" + CMRegistryName + "."
				+ getNameFromQueueMode();

		return (IVWComponentManager) Naming.lookup(url);
	}
	
	private void addComponentManagerNode (Node n) {
		m_componentManagers.add(n);
	}
	
	/**
	 * Entries are appended on every call to initCMCollectionFromXML and are never cleared.
	 */
	private Vector m_componentManagers = new Vector<Node>(1);
	
	private void initCMCollectionFromXML() throws Exception {
		final String m_method = "initCMCollectionFromXML";
		StringBuffer aeinstallhome = VWAutoStartupShutdownProperties.GetAEInstallHome (P8BPMWSBROKER_PROPERTIES_FILENAME); // This returns the AE INSTALL HOME
		// Missing install home is fatal: the exception ends MainThread without starting any
		// manager.
		if(null==aeinstallhome || 0==aeinstallhome.length())
		{
			logger.info(m_className, m_method, "AE install home is undefined.");
			throw new VWException(  "vw.integrator.base.VWCMCSMBAEInstallHomeNotDefined",
									"AE Install home is undefined." );
		}
		
		m_aeinstallhomepath = new String (aeinstallhome);
		
		StringBuffer buff = VWAutoStartupShutdownProperties.GetTaskmanXMLPath(m_aeinstallhomepath); // This returns the Taskman XML path
		// An empty path is fatal. A null return would fail here with a NullPointerException.
		if(0==buff.length())
		{
			logger.info(m_className, m_method, "Unable to locate XML config file to get the Component Manager properties.");
			throw new VWException(  "vw.integrator.base.VWCMCSMBCannotFindXMLConfig",
									"Unable to locate XML config file to get the Component Manager properties." );
		}
		
		taskManagerXMLPath = new String (buff);
		
		m_xmlHandler = new VWTaskXMLHandler(taskManagerXMLPath);
		logger.info(m_className, m_method, "Task manager XML Path=" + taskManagerXMLPath);

		// Find the Component Managers node.
		if (m_xmlHandler == null) {
			logger.info(m_className, m_method, "xmlHandler is null!");
			return;
		}
		Node cmcNode = VWTaskXMLHandler.getNodeNamed(m_xmlHandler.getRootNode(), "ComponentManagers");

		// Missing or non-element configuration is not an error. No managers are added and nothing
		// starts.
		if (cmcNode == null || cmcNode.getNodeType() != Node.ELEMENT_NODE) {
			logger.info(m_className, m_method,
					"Unable to find ComponentManagers node.");
			return;
		}
		
		Node[] definitionNodes = VWTaskXMLHandler.getNodesNamed(cmcNode, "ComponentManager");
		
		if (definitionNodes != null) {
			int nDefs = (definitionNodes == null)? 0 : definitionNodes.length;
			for (int i=0; i < nDefs; i++) {
				try {
					addComponentManagerNode(definitionNodes[i]);
				} catch (Exception e) {
					// ignore invalid node
				}
			}	
		}
	}
	
	private void cmFromXML(Node node) {
		final String m_method = "cmFromXML";
		if (node != null && node.getNodeType() == Node.ELEMENT_NODE) {
			Element ele = (Element) node;

			// DOM getAttribute returns "" for an absent attribute, so a missing RouterURL becomes
			// an empty string, not null.
			routerURL = ele.getAttribute("RouterURL");
 
			try {
				// Queues is optional.
				if (ele.getAttributeNode("Queues") != null)
					setQueues(ele.getAttribute("Queues"));

				// Attributes are read in order. A non-numeric Port or EventPort skips everything
				// after it, and those fields keep the previous entry's values.
				cmPort = Integer.parseInt(ele.getAttribute("Port"));
				// Options holds this entry's encoded user name and password; "-1" has startCM
				// decode them.
				userName = "-1";
				password = ele.getAttribute("Options");
				logger.info(m_className, m_method, "Options=********");
				logger.info(m_className, m_method, "Options string from taskman.xml=********");

				// jndiInitialContext is optional.
				if (ele.getAttributeNode("JNDIInitialContextFactory") != null)
					setJNDIContext(ele.getAttribute("JNDIInitialContextFactory"));

				reqlibs = ele.getAttribute("RequiredLibraries");
				
				eventPort = Integer.parseInt(ele.getAttribute("EventPort"));
				
				if (ele.getAttributeNode("JREParameters") != null)
					m_jreParameters = ele.getAttribute("JREParameters");
			} catch (NumberFormatException e) {
				// ignore
			}
		} else {
			logger.info(m_className, m_method,
					"Unable to find this Component Manager node.");
		}
	}

	// return the requested provider URL from the jre parameters previously
	// parsed from the taskman.xml
	private String getNamingProviderURL() {

		final String m_method = "getNamingProviderURL";

		String JREParameters = m_jreParameters;
		String s = null;
		boolean done = false;
		String[] sa = null;
		String providerURL = null;
		int i = -1, j = 0;
		if (JREParameters != null && JREParameters.length() > 0) {
			final String DELIM = " " + "-";

			// scan the jre parameters, split at every " -";
			// if a parameter begins with "-Djava.naming.provider.url" we take
			// the value after "=", otherwise we pass null

			i = -1;
			j = 0;
			do {
				i = JREParameters.indexOf(DELIM, j);

				if (i == -1) {
					// The last segment is used as found. Unlike earlier segments, it is not
					// trimmed or stripped of quotes.
					s = JREParameters.substring(j);
				} else {
					s = JREParameters.substring(j, i);
					s = ridOfQuotes(s.trim());
					j = i + 1; // skip the space
				}

				if (s.startsWith("-Djava.naming.provider.url")) {
					done = true;
					sa = new String[2];
					// A limit of 2 keeps any further '=' inside the value. "-Dx=a=b" yields "a=b".
					sa = s.split("=", 2);
					providerURL = sa[1];
				}
			} while ((done == false) && (i != -1));
		}
		
		if ( logger.isFinest() )
			logger.finest(m_className, m_method, "jre parameters - provider URL =" + providerURL);
		
		// Rechecks the last examined segment, so a URL is returned only when the scan actually
		// stopped on the provider option.
		if (s == null || !s.startsWith("-Djava.naming.provider.url"))
			providerURL = null;

		return providerURL;
	}

	/**
	 * Removes every double quote, not just surrounding ones. "\"a\"b" becomes "ab".
	 */
	private static String ridOfQuotes (String s) {
		StringBuffer buf = new StringBuffer ();
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c != '"')
				buf.append(c);
		}
		return buf.toString();
	}
	
	/**
	 * Evaluated once when the class loads.
	 */
	private static boolean bWindowsOS = System.getProperty ("os.name").toUpperCase()
			.startsWith("WINDOWS");
	
	// Change AE Install Home format for RMI loading.
	private String getAEInstallHomeURLForm() throws Exception
	{
		final String m_method = "getAEInstallHomeURLForm";
		StringBuffer buffer = (new StringBuffer()).append(m_aeinstallhomepath);

		logger.info(m_className, m_method, "aeinstallhomepath="+ m_aeinstallhomepath);
		
		if (bWindowsOS) {
			// Only the first backslash is replaced. "C:\Program Files\X" becomes "C:/Program
			// Files\X", then "C:/progra~1\X". The 13 is the length of "PROGRAM FILES".
			int sepPos = buffer.indexOf("\\");
			if (sepPos != -1)
				buffer = buffer.replace(sepPos, sepPos + 1, "/");

			// The search uses an English-locale upper-case copy so it matches regardless of case.
			// The positions found are then applied to the original buffer.
			int progPos = buffer.toString ().toUpperCase (Locale.ENGLISH).indexOf ("PROGRAM FILES");
			if (progPos != -1) {
				// m_codebaseURLForm is set only on Windows paths that contain this folder name.
				// Otherwise it keeps its earlier value.
				m_codebaseURLForm = buffer.replace(progPos, progPos+13, "progra~1").toString();
				logger.info(m_className, m_method, "code base URL Form="+ m_codebaseURLForm);
			}
		}

		String aeInstallHomeURLForm = buffer.toString();
		logger.info (m_className, m_method, "aeInstallHome URL Form=" + aeInstallHomeURLForm);

		return aeInstallHomeURLForm;
	}

	// Points the RMI server codebase at the Workplace WEB-INF folder and its jars.
	private void setRMIServerCodeBaseProperty(
		Properties rmiSvrProps,
		String installHome) {
		// The codebase is a space-separated list of file: URLs: the WEB-INF folder, its lib folder
		// and four named jars. It is set JVM-wide, not per manager.
		System.setProperty("java.rmi.server.codebase",
			"file:" + "/" + installHome + "\\Workplace\\WEB-INF\\" + " file:" + "/" + installHome + "\\Workplace\\WEB-INF\\lib\\" + " file:" + "/" + installHome + "\\Workplace\\WEB-INF\\lib\\pe.jar" + " file:" + "/" + installHome + "\\Workplace\\WEB-INF\\lib\\peResources.jar" + " file:" + "/" + installHome + "\\Workplace\\WEB-INF\\lib\\Jace.jar" + " file:" + "/" + installHome + "\\Workplace\\WEB-INF\\lib\\Sandesha.jar");
	}

	private String getRMIServerCodeBaseProperty() {
		return System.getProperty("java.rmi.server.codebase");
	}

	private void initCMProperties(Node node) throws Exception 
	{
		String m_method = "initCMProperties";  
		
		// Must run first so that getNamingProviderURL sees this entry's JREParameters.
		cmFromXML(node);
		
		// All of these are JVM-wide system properties. With several entries, the last one loaded
		// wins.
		System.setProperty ("filenet.rmi.registry.inprocess", "true");
	
		// AE Install Home with "/" instead of "\"
		String AEInstallHome = getAEInstallHomeURLForm ();
		System.setProperty ("filenet.ws.listener.properties.location", AEInstallHome + "/Workplace/WEB-INF");
		
		VWAutoStartupShutdownProperties autoStStProps = VWAutoStartupShutdownProperties.getAutoStartupShutdownProperties ();
		Properties tmProps = autoStStProps.readTaskmanPropertiesFile (m_aeinstallhomepath);
		// Location of the WcmApi config file.
		System.setProperty ("filenet.wcmapiconfig", AEInstallHome + "/Workplace/WEB-INF/WcmApiConfig.properties");

		// jre parameters from taskman.xml
		final String namingProviderURL = getNamingProviderURL();
		if( namingProviderURL != null ) 
			AccessController.doPrivileged(new PrivilegedAction() { 
				public Object run() {
					System.setProperty( "filenet.naming.provider.url", namingProviderURL );
					return null;
				}
			} );
		
		setRMIServerCodeBaseProperty(tmProps, AEInstallHome);
		logger.info(m_className, m_method, "java.rmi.server.codebase=" + getRMIServerCodeBaseProperty());
	}
}
