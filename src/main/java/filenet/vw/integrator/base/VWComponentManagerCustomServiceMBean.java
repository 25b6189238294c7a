package filenet.vw.integrator.base;

import com.ibm.websphere.management.JMXManageable;
import com.ibm.websphere.runtime.CustomService;

import filenet.vw.api.VWException;
import filenet.vw.apps.taskman.VWTaskXMLHandler;
import filenet.vw.base.VWAuthItem;
import filenet.vw.base.VWAutoStartupShutdownProperties;
import filenet.vw.base.VWString;
import filenet.vw.base.logging.Logger;
import filenet.vw.integrator.IVWComponentManager;

import java.io.File;
import java.rmi.Naming;
import java.rmi.RemoteException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Properties;
import java.util.Vector;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * VWComponentManagerCustomServiceMBean class is a WebSphere custom service.<br>
 * Use the WebSphere Application Server Administrative Console to add a custom service.<br>
 * 
 * @see com.ibm.websphere.runtime.CustomService
 * @see com.ibm.websphere.management.JMXManageable
 */
public class VWComponentManagerCustomServiceMBean implements CustomService, JMXManageable
{
	/** The managers this service started, one for each entry, keyed by registry port and name. */
	private Hashtable cmgr = new Hashtable();
	
	private VWTaskXMLHandler     m_xmlHandler = null;

	/** The key mask. */
	private static final int KEY_MASK = 0;

	/** The cm registry name. */
	private static String CMRegistryName = "FileNet.VW.VWComponentManager";

	/** The adoptor name. */
	private String adoptorName = null;

	/** The router url. */
	private String routerURL = null;

	/** The user name. */
	private String userName = "-1";
	
	/** The password. */
	private String password = null;
	
	/** The cm port. */
	private int cmPort    = 0;
	
	/** The event port. */
	private int eventPort = 0;

	/** The is custom service. */
	private boolean isCustomService = true;
	
	/** The custom service config url. */
	private String customSvcConfigURL = null;

	/** The task manager xml path. */
	private String taskManagerXMLPath = null;
	
	/** The m_aeinstallhomepath. */
	private String    m_aeinstallhomepath = null;

	// property names in Custom Service

	/** The router URL property name. */
	private final String ROUTER_URL = "peRouterURL";

	/** The user name property name. */
	private final String USER = "peUserName";

	/** The password property name. */
	private final String PW = "pePassword";

	/** The CM port property name. */
	private final String CM_PORT = "peCMPort";

	/** The event port property name. */
	private final String EVENT_PORT = "peEventPort";

	/** The P8 Broker files path property name. */
	private final String P8BPMWSBROKER_PROPERTIES_PATH = "p8BPMWSBroker";

	/** The properties. */
	private Properties properties = null;

	/** The jndi init ctx. */
	private String jndiInitCtx = null;

	/** The reqlibs. */
	private String reqlibs = null;

	/** Indicates whether queue mode is enabled. */
	protected static boolean QUEUEMODE_ENABLED = true;

	/** Constant for undefined name. */
	protected static final String UNDEFINED = "UNDEFINED";

	/** The m_queues. */
	private String  m_queues = "*";

	/** The m_ stop requested. */
	private Boolean m_StopRequested = Boolean.FALSE;

	/** The m_codebase url form. */
	private String  m_codebaseURLForm = null;

	// Logger for this class
	private static Logger logger = Logger.getLogger ("filenet.vw.ComponentIntegrator");
	/** The m_class name. */
	private static String m_className = "VWComponentManagerCustomServiceMBean";
	
	/** The m_main thread. */
	private MainThread            m_mainThread = null;
	
	/**
	 * The Class MainThread.
	 */
	class MainThread extends Thread {
		
		/** The last exception. */
		private Throwable lastException = null;
		
		/**
		 * Gets the last exception.
		 * 
		 * @return the last exception
		 */
		public Throwable getLastException() {
			return lastException;
		}


		/** The this cm. */
		// instance of the enclosing class
		private VWComponentManagerCustomServiceMBean thisCM = null;

		/**
		 * Instantiates a new main thread.
		 * 
		 * @param aCMCS the a cmcs
		 */
		public MainThread(VWComponentManagerCustomServiceMBean aCMCS) {
			thisCM = aCMCS;
			// The thread name is, for example,
			// "CMCustomService-Thread:VWComponentManagerCustomServiceMBean".
			setName(new StringBuffer().append("CMCustomService-Thread:").append
					(m_className).toString());
		}

		/**
		 * Run.
		 */
		public void run() {
			String m_method = "MainThread.run";
			try {
				// Delay execution by 60 seconds before starting the component managers
				Thread.sleep (60*1000);
				boolean done = false;
				// The loop sets done to true before doing any work, so the body runs at most once.
				// A stop requested before the first pass skips it entirely, because
				// m_StopRequested is checked first.
				while (!done && !m_StopRequested) {
					done = true;
					// This appends to m_componentManagers. stopCM later walks the same collection,
					// so it only sees nodes loaded here.
					initCMCollectionFromXML ();
					Node cmNode = null;
					// Loop through all Component Manager nodes
					for (Enumeration e=m_componentManagers.elements();e.hasMoreElements();)
					{
						cmNode = (Node)e.nextElement ();
						// Initialize CM properties, and using them start CM
						initCMProperties (cmNode);
						logger.info (m_className, m_method, "Starting component manager...");
						// startCM returns without doing anything for a node whose manager this
						// service already started. Every other node starts a manager of its own.
						startCM();
						logger.info (m_className, m_method, "Component manager started successfully");
					}
				}  
			} catch (Exception e) {
				if (null != e) {
					System.err.println (e.getMessage ());
				}
				logger.throwing (m_className, m_method, e);
			} finally {
				logger.exiting (m_className, m_method);
			}
		}
	}
	/** The P8BPMWSBROKER_ properties_ filename. */
	// Fully qualified name for the P8BPMWSBroker.properties 
	private static String P8BPMWSBROKER_PROPERTIES_FILENAME = null;
	/** The m_p8bpmwsbroker_path. */
	private String m_p8bpmwsbroker_path = null;

	/**
	 * Called by Websphere when the CustomService is first loaded.
	 * 
	 * @param props the properties
	 * @throws Exception the exception
	 */
	public void initialize(Properties props) throws Exception
	{
		String m_method = "initialize";
		System.out.println(new StringBuffer().append
				("VWComponentManagerCustomServiceMBean.initialize(").append
				(props).append(")").toString());
		// Pull the config values back out
		routerURL = (routerURL == null) ? props.getProperty(ROUTER_URL) : routerURL;
		// A missing or non-numeric peCMPort makes parseInt throw NumberFormatException before the
		// zero check is reached. Only an explicit 0 gets the VWException.
		if ((cmPort = Integer.parseInt(props.getProperty(CM_PORT))) == 0) {
			// Invalid CM port - abort startup
			throw new VWException
				("vw.router.VWCMCustomServiceMissingPropertyCMPort",
					"Missing custom service property peCMPort.");
		}
		// custom service parameter for the IBM FileNet P8 Broker files
		m_p8bpmwsbroker_path = (m_p8bpmwsbroker_path == null) ? props.getProperty (P8BPMWSBROKER_PROPERTIES_PATH) : m_p8bpmwsbroker_path;
		// If the property is absent, the parent is null. The file name then resolves against the
		// working directory when made canonical.
		File f = new File (m_p8bpmwsbroker_path, "P8BPMWSBroker.properties");
		P8BPMWSBROKER_PROPERTIES_FILENAME = f.getCanonicalPath();
		if (logger.isFinest ()) {
			logger.finest (m_className, m_method, new StringBuffer().append
				("CMCustomService=").append(P8BPMWSBROKER_PROPERTIES_FILENAME).toString ());
		}
		// Save the properties for later
		properties = props;
		System.out.println("Starting component manager...");
		// Start the component managers on a second thread
		m_mainThread = new MainThread (this);
		m_mainThread.start ();
	}
	
	/**
	 * Gets m_queues.
	 * 
	 * @return String
	 */
	protected String getQueues() {
		return m_queues;
	}

	/**
	 * Sets the Queue names.
	 * 
	 * @param q the new m_queues
	 */
	protected void setQueues(String q) {
		m_queues = q;
	}

	/**
	 * Derive a suitable name for this CM based on its routerURL, plus 
	 * any queue names. When not running in Queue Mode, the name is the
	 * same as the Router URL.
	 * 
	 * @return String
	 */
	private String getNameFromQueueMode() {
		if (!QUEUEMODE_ENABLED) {
			return getRouterURL();
		}

		// "*" means all queues. Router URL "r" gives "r.ALL", while queues "A,B" give "r.A.B",
		// because commas become dots.
		if (m_queues.equals("*")) {
			return new StringBuffer().append
				(getRouterURL()).append(".ALL").toString();
		} else {
			return new StringBuffer().append
				(getRouterURL()).append(".").append(m_queues.replace(',', '.')).toString();
		}
	}

	/**
	 * Called when the CustomService is stopped.
	 */
	public void shutdown()
	{
		try {
			// Any failure from stopCM, including the aggregate VWException, is swallowed so that
			// shutdown always completes and prints its trace line.
			stopCM();
		}
		catch(Exception e) {
			// errors while stopping are ignored during shutdown
		}
		System.out.println("VWComponentManagerCustomServiceMBean.shutdown()");
	}

	/**
	 * Type
	 * Returns the type of this custom service
	 */
	public String getType()
	{
		System.out.println("VWComponentManagerCustomServiceMBean.getType()");
		return "FnpeCM";
	}
	
	/**
	 * Returns the Managed Bean Properties.
	 * 
	 * @return properties
	 */
	public Properties getMBeanProperties()
	{
		System.out.println("VWComponentManagerCustomServiceMBean.getMBeanProperties()");
		Properties props = new Properties();
		props.put("Identification", "fnpecompmgr1");
		return props;
	}

	/**
	 * Identification
	 * Returns the Identification
	 */
	public String getIdentification()
	{
		System.out.println("VWComponentManagerCustomServiceMBean.getIdentification()");
		return "fnpecompmgr1";
	}

	// MBean properties and fields to view
	/**
	 * Adaptor name
	 * Returns the Adaptor name
	 */
	public String getAdaptorName()
	{
		System.out.println("VWComponentManagerCustomServiceMBean.getAdaptorName()");
		String[] adoptorNames = null;
		try {
			// the first adaptor of one of the managers this service started
			Enumeration e = cmgr.elements();
			VWComponentManager cm = e.hasMoreElements() ? (VWComponentManager) e.nextElement() : null;
			if (cm != null)
				adoptorNames = cm.getAdaptorNames();
		} catch (RemoteException re) {
			re.printStackTrace();
		}
		if (null != adoptorNames) {
			return adoptorNames[0];
		} else {
			return "fnpeAdaptor";
		}
	}

	/**
	 * Router URL
	 * Returns the Router URL
	 * 
	 * @return String fully qualified router URL
	 */
	public String getRouterURL()
	{
		System.out.println("VWComponentManagerCustomServiceMBean.getRouterURL()");
		return routerURL;
	}

	/**
	 * Router URL
	 * Sets the Router URL
	 */
	public void setRouterURL(String routerURL)
	{
		System.out.println(new StringBuffer().append
				("VWComponentManagerCustomServiceMBean.setRouterURL(").append
				(routerURL).append(")").toString());
		this.routerURL = routerURL;
	}

	/**
	 * CMPort
	 * Returns the CMPort
	 */
	public int getCMPort()
	{
		System.out.println("VWComponentManagerCustomServiceMBean.getCMPort()");
		return cmPort;
	}

	/**
	 * CMPort
	 * Sets the CMPort
	 */
	public void setCMPort(int cmPort)
	{
		System.out.println(new StringBuffer().append
				("VWComponentManagerCustomServiceMBean.setCMPort(").append
				(cmPort).append(")").toString());
	}
	
	/**
	 * EventPort
	 * Returns the EventPort
	 */
	public int getEventPort()
	{
		System.out.println("VWComponentManagerCustomServiceMBean.getEventPort()");
		return eventPort;
	}

	/**
	 *
	 * EventPort
	 * Sets the EventPort
	 */
	public void setEventPort(int PPMPort)
	{
		System.out.println(new StringBuffer().append
				("VWComponentManagerCustomServiceMBean.setEventPort(").append
				(PPMPort).append(")").toString());
		eventPort = PPMPort;
	}
	
	/**
	 *
	 * Required Libraries
	 * Returns the Required Libraries
	 */
	public String getRequiredLibraries()
	{
		return reqlibs;
	}

	/**
	 *
	 * Required Libraries
	 * Sets the Required Libraries
	 */
	public void setRequiredLibraries(String reqlibraries)
	{
		this.reqlibs = reqlibraries;
	}

	/**
	 *
	 * JNDI Initial Context Factory
	 * Returns the JNDI Initial context factory.
	 * Optional parameter used to configure the JNDI Initial Context
	 */
	public String getJNDIContext()
	{
		return jndiInitCtx;
	}

	/**
	 * JNDI Initial Context Factory
	 * Sets the JNDI Initial context factory
	 */
	public void setJNDIContext(String context)
	{
		// Null and whitespace-only values both store null, so callers only need to test for null.
		if (context == null)
		{
			jndiInitCtx = null;
		}
		else if(context.trim().equals(""))
		{
			jndiInitCtx = null;
		}
		else
		{
			jndiInitCtx = context;
		}
	}

	/**
	 * Stops component manager.
	 * 
	 * @throws Exception the exception
	 */
	public void stopCM() throws Exception
	{
		System.out.println("VWComponentManagerCustomServiceMBean.stopCM()");
		String m_method = "stopCM";
		// This flag stops MainThread from beginning its start pass if it has not started it yet. A
		// pass already running is not interrupted.
		m_StopRequested = Boolean.TRUE;
		logger.info (m_className, m_method, "VWComponentManagerCustomServiceMBean.stopCM()");
		boolean errorOccured = false;
		Node cmNode = null;
		IVWComponentManager vwCM = null;
		
		// Loop through all Component Manager nodes
		for (Enumeration e=m_componentManagers.elements();e.hasMoreElements();)
		{
			try {
				cmNode = (Node)e.nextElement ();
				// cmFromXML must run before the lookup, because lookupCM uses the cmPort this node
				// just loaded.
				cmFromXML (cmNode);
				logger.info (m_className, m_method, "Stopping component manager...");
				vwCM = lookupCM (cmPort);
				// stop is called only when this instance started this node's manager.
				// Otherwise the node is just looked up.
				if (isStarted()) {
					vwCM.stop();
				}
				logger.info (m_className, m_method, "Component manager stopped successfully");
			} catch (Exception ex) {
				errorOccured = true;
				logger.info (m_className, m_method, new VWString
					("filenet.vw.integrator.base.VWComponentManagerCustomServiceMBean.UnableToStopCM",
					"Unable to stop Component Manager {0}: {1}").toString (getNameFromQueueMode (), ex.getLocalizedMessage ()));
				logger.warning (m_className, m_method, ex.getLocalizedMessage ());
			}
		}
		// When any node failed, the exception is thrown before cmgr is cleared, so isStarted stays
		// true for the nodes this instance started.
		if (errorOccured)
			throw new VWException ("filenet.vw.integrator.base.VWComponentManagerCustomServiceMBean.AtLeastOneCMFailedToStop", 
				"At least one Component Manager failed to stop");
		cmgr.clear();
	}

	/**
	 * Starts component manager.
	 * 
	 * @throws Exception the exception
	 */
	private void startCM() throws Exception
	{
		System.out.println("VWComponentManagerCustomServiceMBean.startCM()");
		String m_method = "startCM";
		if (!isStarted()) {
			try {
				// try and see if this CM has already been started
				try {
					// Lookup goes through the RMI registry on localhost at this node's port.
					IVWComponentManager smi = lookupCM (cmPort);
					if (smi != null) {
						// call any RMI method just to make sure the reference is valid
						smi.getAdaptorNames ();
						System.out.println("Component Manager is already running.");
						throw new VWException ("vw.integrator.base.VWCMAlreadyRunning", 
							"The component manager is already running on this server.");
					}
				} catch (Exception e) {
					// lookup failures mean no CM is running; only rethrow our own exception
					if (e instanceof VWException) {					
						throw e;
					}
				}
	     	    // determine username and password
	    	    if (userName.equals("-1")) {
	    	       VWCMConvertTwo converter = new VWCMConvertTwo(0);
	    	       // Before this point, password holds the encoded Options attribute from the task
	    	       // manager XML, not a plain password.
	    	       VWAuthItem item = converter.getDString (password);
	    	       if (item == null) {
	    	          System.out.println("Invalid name or password.");
	    	          throw new VWException ("vw.integrator.base.VWCMInvalidUserNamePassword", 
	    	             "User name or password is invalid.");
	    	       }
	    	       userName = item.getName();
	    	       password = item.getPassword();
		    	   // An Options value that decodes to the two-character literal "" (two double
		    	   // quotes) stands for an empty password.
		    	   if (password != null && password.compareTo ("\"\"") == 0) {
							// handle the case where the password is explicitly specified as ""
							password = "";
		    	   }
	    	    }
				// Derive a suitable name for the CM, depending on queue mode config
				String name = new StringBuffer().append
					(CMRegistryName).append(".").append(getNameFromQueueMode()).toString();
				// Outside queue mode, an empty queue string is passed, and the name reduces to the
				// registry name plus the router URL.
				String queues = ((QUEUEMODE_ENABLED) ? m_queues : "");
				logger.info (m_className, m_method, new StringBuffer().append
					("Name=").append(name).append("queues=").append(queues).toString ());
				// perform actual startup of the component manager
				cmgr.put(cmPort + "/" + name, new VWComponentManager(name, userName, password, routerURL,
									cmPort, eventPort, isCustomService, queues));
				System.out.println("ComponentManager bound in registry.");
			} catch (Exception ex) {
				// drop this node from cmgr to indicate its manager is not up
				cmgr.remove(cmPort + "/" + CMRegistryName + "." + getNameFromQueueMode());
				throw ex;
			}
		}
	}

	/**
	 * Checks if is started.
	 * 
	 * @return true, if is started
	 */
	private boolean isStarted() {
		return cmgr.containsKey(cmPort + "/" + CMRegistryName + "." + getNameFromQueueMode());
	}

	/**
	 * Lookup CM reference.
	 * 
	 * @param rmiPort the rmi port
	 * @return the IVW component manager
	 * @throws Exception the exception
	 */
	protected IVWComponentManager lookupCM (int rmiPort) throws Exception {
		// construct RMI url reference to remote CM object, under the name startCM binds it
		String url = new StringBuffer().append
			("rmi://localhost:").append(rmiPort).append("/").append(CMRegistryName).append(".")
			.append(getNameFromQueueMode()).toString ();
		return (IVWComponentManager)Naming.lookup (url);
	}
	
	// create a component manager instance node collection
	/**
	 * Adds the component manager node.
	 * 
	 * @param n the n
	 */
	private void addComponentManagerNode (Node n) {
		m_componentManagers.add (n);
	}
	/** The m_component managers. */
	private Vector m_componentManagers = new Vector (1);

	/**
	 * Inits the cm collection from xml.
	 * 
	 * @throws Exception the exception
	 */
	private void initCMCollectionFromXML () 
		throws Exception 
	{
		String m_method = "initCMCollectionFromXML";
		// get AEInstallHome from the broker properties file
		StringBuffer aeinstallhome = VWAutoStartupShutdownProperties.GetAEInstallHome (P8BPMWSBROKER_PROPERTIES_FILENAME);
		// A null or empty install home throws VWException, which ends MainThread's run before any
		// manager starts.
		if ((null != aeinstallhome) && (aeinstallhome.length() != 0)) {
			m_aeinstallhomepath = new String (aeinstallhome);
			StringBuffer buff = VWAutoStartupShutdownProperties.GetTaskmanXMLPath (m_aeinstallhomepath);
			// An empty task manager XML path is treated as fatal in the same way.
			if (buff.length() != 0) {
				taskManagerXMLPath = new String (buff);
				// Parse the task manager XML file
				m_xmlHandler = new VWTaskXMLHandler(taskManagerXMLPath);
				logger.info (m_className, m_method, new StringBuffer ().append 
					("Task manager XML Path=").append(taskManagerXMLPath).toString ());
				if (m_xmlHandler == null) {
					logger.info (m_className, m_method, "xmlHandler is null!");
					return;
				}
				
				Node cmcNode = null;
				cmcNode = VWTaskXMLHandler.getNodeNamed(m_xmlHandler.getRootNode(), "ComponentManagers");
				if (cmcNode == null
						|| cmcNode.getNodeType() != Node.ELEMENT_NODE) {
					logger.info (m_className, m_method, "Unable to find ComponentManagers node.");
					return;
				}
				
				Node[] definitionNodes = null;
				definitionNodes = VWTaskXMLHandler.getNodesNamed(cmcNode, "ComponentManager");
				
				// A null node array counts as zero definitions, which leaves the collection
				// unchanged.
				int nDefs = (definitionNodes == null ? 0 : definitionNodes.length);
				for (int i = 0; i < nDefs; ++i)
				{
					try
					{
						// Failures while adding a node are ignored, so one bad node does not
						// prevent the others from being collected.
						addComponentManagerNode (definitionNodes[i]);
					}
					catch (Exception e)
					{
						;
					}
				}
			} else {
				//
				// Custom Service MBean won't function without the XML path
				logger.info (m_className, m_method, "Unable to locate XML config file to get the Component Manager properties.");
				throw new VWException ("vw.integrator.base.VWCMCSMBCannotFindXMLConfig", "Unable to locate XML config file to get the Component Manager properties.");
			}
		} else {
			//
			// Custom Service MBean won't function without the AE Install Home
			logger.info (m_className, m_method, "AE install home is undefined.");
			throw new VWException ("vw.integrator.base.VWCMCSMBAEInstallHomeNotDefined", "AE Install home is undefined.");
		}
	}
	
	/**
	 * CM from xml.
	 * 
	 * @param node the node
	 */
	private void cmFromXML(Node node)
  	{
		String m_method = "cmFromXML";
		if (node == null
           	|| node.getNodeType() != Node.ELEMENT_NODE) {
			logger.info (m_className, m_method, "Unable to find this Component Manager node.");
			return;
		}
		
		Element ele = (Element)node;

		// DOM getAttribute returns an empty string, not null, when the attribute is absent.
		routerURL = ele.getAttribute("RouterURL");
  
		// The Queues attribute is optional
		try
		{
			// Without a Queues attribute, m_queues keeps its previous value: "*" at first, or
			// whatever the last node set.
			if (ele.getAttributeNode ("Queues") != null)
					setQueues (ele.getAttribute("Queues"));
			// A non-numeric Port aborts the rest of this block. Options, JNDI factory, libraries
			// and event port then keep the previous node's values.
			cmPort = Integer.parseInt(ele.getAttribute("Port"));
			// The Options attribute holds this node's encoded credentials; "-1" has startCM decode them
			userName = "-1";
			password = ele.getAttribute("Options");
			logger.info (m_className, m_method, new StringBuffer ().append 
				("Options=").append("********").toString ());
			logger.info (m_className, m_method, new StringBuffer ().append 
				("Options string from taskman.xml=").append("********").toString ());
			// Without this attribute, the JNDI factory is left unchanged. A blank value clears it
			// to null through setJNDIContext.
			if (ele.getAttributeNode ("JNDIInitialContextFactory") != null)
					setJNDIContext (ele.getAttribute("JNDIInitialContextFactory"));
			reqlibs  = ele.getAttribute("RequiredLibraries");
			// EventPort is parsed last, so a bad value here still leaves every other field loaded.
			eventPort = Integer.parseInt (ele.getAttribute("EventPort"));
		} catch (NumberFormatException nfe) {;}
	}

	/** Whether running on Windows. */
	static private boolean bWindowsOS = System.getProperty ("os.name").toUpperCase().startsWith ("WINDOWS"); 

	/**
	 * Gets the AE install home url form.
	 * 
	 * @return the AE install home url form
	 * @throws Exception the exception
	 */
	private String getAEInstallHomeURLForm () 
		throws Exception
	{
		String m_method = "getAEInstallHomeURLForm";
		// Ensure path is in proper URL form ('/" instead of "\" separator, etc.)
		StringBuffer buffer = new StringBuffer ().append (m_aeinstallhomepath);
		logger.info (m_className, m_method, new StringBuffer ().append 
			("aeinstallhomepath=").append(m_aeinstallhomepath).toString ());
		
		if (bWindowsOS) {
			// On Windows replace the '\' with '/' to get URL form of path string
			int sepPos = buffer.indexOf ("\\");
			if (sepPos != -1)
				buffer.replace (sepPos, sepPos+1, "/");

			// On Windows replace 'Program Files' with 'progra~1'
			int progPos = buffer.toString().toUpperCase (Locale.ENGLISH).indexOf ("PROGRAM FILES");
			if (progPos != -1) {
				// 13 is the length of "PROGRAM FILES". For example, "C:/Program Files/x" becomes
				// "C:/progra~1/x".
				m_codebaseURLForm = buffer.replace (progPos, progPos+13, "progra~1").toString();
				logger.info (m_className, m_method, new StringBuffer ().append 
					("code base URL Form=").append(m_codebaseURLForm).toString ());
			}
		}
		
		String aeInstallHomeURLForm = buffer.toString ();
		logger.info (m_className, m_method, new StringBuffer ().append 
			("aeInstallHome URL Form=").append(aeInstallHomeURLForm).toString ());
		return aeInstallHomeURLForm;
	}

	/**
	 * Sets the rmi server code base property.
	 * 
	 * @param rmiSvrProps the rmi svr props
	 * @param installHome the install home
	 */
	private void setRMIServerCodeBaseProperty (Properties rmiSvrProps,  String installHome) {
		// Set the java.rmi.server.codebase property 
		System.setProperty ("java.rmi.server.codebase",
							new StringBuffer().append ("file:/").append(installHome).append("\\Workplace\\WEB-INF\\")
							.append (" file:/").append(installHome).append("\\Workplace\\WEB-INF\\lib\\")
							.append (" file:/").append(installHome).append("\\Workplace\\WEB-INF\\lib\\pe.jar")							
							.append (" file:/").append(installHome).append("\\Workplace\\WEB-INF\\lib\\peResources.jar")							
							.append (" file:/").append(installHome).append("\\Workplace\\WEB-INF\\lib\\Jace.jar")
							.append (" file:/").append(installHome).append("\\Workplace\\WEB-INF\\lib\\Sandesha.jar")
							.toString ());
	}
	
	/**
	 * Gets the rMI server code base property.
	 * 
	 * @return the rMI server code base property
	 */
	private String getRMIServerCodeBaseProperty (){
	   // Get the java.rmi.server.codebase property 
	   return System.getProperty ("java.rmi.server.codebase");
	}

	/**
	 * Inits the cm properties.
	 * 
	 * @param node the node
	 * @throws Exception the exception
	 */
	private void initCMProperties (Node node) 
		throws Exception 
	{
		String m_method = "initCMProperties";
		cmFromXML (node);

      	// This property is set before any component manager is created in startCM, so it is
      	// already visible when the manager is constructed.
      	System.setProperty ("filenet.rmi.registry.inprocess", "true");
		
		String AEInstallHome = getAEInstallHomeURLForm ();
		// The install home used here is in URL form, so the path uses '/' separators.
		System.setProperty ("filenet.ws.listener.properties.location",
                      	new StringBuffer ().append (AEInstallHome).append ("/Workplace/WEB-INF").toString ());
		StringBuffer cp = new StringBuffer (System.getProperty ("java.class.path"));
        VWAutoStartupShutdownProperties autoStStProps = VWAutoStartupShutdownProperties.getAutoStartupShutdownProperties ();
        Properties tmProps = autoStStProps.readTaskmanPropertiesFile (m_aeinstallhomepath);
		// Without this key, the class path is left as it is, and only the required libraries, if
		// any, are appended.
		String cmClassPath = tmProps.getProperty ("TaskManager.ComponentManager.ClassPath", null);
		if (cmClassPath != null) {
		    // append the CM class path to the class path buffer
		    cp.append (File.pathSeparator);
		    cp.append (cmClassPath);
		}

		// Append required libs to the class path buffer
		if (reqlibs != null) {
			cp.append (File.pathSeparator);
			cp.append (reqlibs);
		}

		// setup Component Manager environment
        // WcmApiConfig location
        System.setProperty ("filenet.wcmapiconfig",
                                new StringBuffer ().append (AEInstallHome).append ("/Workplace/WEB-INF/WcmApiConfig.properties").toString ());
	       
        // setup the java.rmi.server.codebase property
        setRMIServerCodeBaseProperty (tmProps, AEInstallHome);
        // The codebase is read back from system properties, so the log shows the value that is
        // actually in effect.
        logger.info (m_className, m_method, new StringBuffer ().append 
            ("java.rmi.server.codebase=").append(getRMIServerCodeBaseProperty()).toString ());
	}
}
