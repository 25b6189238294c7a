package filenet.vw.apps.taskman;

import filenet.vw.base.VWDebug;
import filenet.vw.base.VWLogger;
import filenet.vw.base.logging.Level;
import filenet.vw.base.logging.Logger;
import filenet.vw.sysutils.OperatingSystem;
import filenet.vw.toolkit.utils.VWCommandLineArgs;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Entry point of the task manager. The same run() path serves a normal launch, a relaunched child
 * JVM, and the in-process autoStart/autoStop calls.
 */
public class VWTaskApplication
{
	private static VWTaskClassLoader m_classLoader = null;
	private static boolean m_bLoggingInitialzed = false;
	private static final String m_className = VWTaskApplication.class.getName();
	private static Logger logger = null;
	private static final String APPLICATION_PACKAGE = "filenet.vw.apps.taskman";

	/**
	 * The work runs on a thread in VWTaskThreadGroup rather than the main thread. Any Throwable
	 * from run() is logged and ends the JVM with status 1.
	 */
	public static void main(String[] args)
	{
		final String[] theArgs = args;

		try
		{
			Runnable mainRunner = new Runnable()
			{
				public void run()
				{
					try
					{
						VWTaskApplication.run(theArgs);
					}
					catch (Throwable ex)
					{
						StringWriter sw = new StringWriter();
						ex.printStackTrace(new PrintWriter(sw));
						VWDebug.logError(sw.toString());
						if (logger != null)
							logger.log(Level.SEVERE, m_className, "main", "", ex);
						System.exit(1);
					}
	
					// If task manager was auto started or stopped then execution of 
					// the main thread completes here and the JVM needs to be explicitly
					// terminated.
					if (Boolean.getBoolean("TaskManager.AutoStart") || Boolean.getBoolean("TaskManager.AutoStop"))
					{
						System.exit(0);
					}
				}
			};
	
			// Grouping this thread under VWTaskThreadGroup puts everything it starts into that
			// group.
			Thread tmThread = new Thread(VWTaskThreadGroup.getInstance(), mainRunner);
			tmThread.setName(VWTaskApplication.class.getName());
			tmThread.start();
		}
		catch (Throwable t)
		{
			t.printStackTrace();
			System.exit(1);
		}		
	}

	/**
	 * Runs in the caller's thread with only "-autostart". Other settings still come from the
	 * TaskManager.Properties system property.
	 */
	protected static void autoStart() throws Exception
	{
		VWTaskApplication.run(new String[] { "-autostart" });
	}

	protected static void autoStop() throws Exception
	{
		VWTaskApplication.run(new String[] { "-autostop" });
	}
	
	/**
	 * Order matters here: logging, then system properties, then classpath assembly, then one of
	 * three exits (relaunch a new JVM, load through a custom class loader, or start directly).
	 */
	private static void run(String[] args) throws Exception
	{
		final String method = "run";
		
		// Parse command line args.
		char[] paramBeginChars = { '-' };
		VWCommandLineArgs cmdArgs = new VWCommandLineArgs(args, false, paramBeginChars);

		// Set only on the child JVM started below. It suppresses a second classpath merge and a
		// second relaunch.
		boolean bRelaunched = cmdArgs.isPresent("relaunched");
		boolean bDebugOn = cmdArgs.isPresent("debug");
		
		String tmPropertiesPath = System.getProperty("TaskManager.Properties");	
		VWTaskProperties tmProperties = VWTaskProperties.getInstance(tmPropertiesPath);
		
		// Determine debug file location based on the directory of the task manager properties path.
		if (!m_bLoggingInitialzed)
		{
			// The log goes next to the properties file, e.g. /opt/tm/taskman.properties gives
			// /opt/tm/vwtaskman.log. If the helper yields null, the bare name resolves against the
			// working directory.
			String logFile = VWTaskUtil.removeTrailingSlash(new File(tmPropertiesPath).getAbsoluteFile().getParent());
			logFile = logFile != null ? logFile + File.separator : "";
			if (Boolean.getBoolean("TaskManager.ServiceManagerProcess"))
			{
				logFile = logFile + "vwtaskmanservice.log";
			}
			else
			{
				logFile = logFile + "vwtaskman.log";
			}
			System.setProperty("PELogFile", VWTaskUtil.backSlashToForwardSlash(logFile));

			// Either the properties flag or "-debug" on the command line turns on
			// FINEST/INFORMATION logging. Otherwise only INFO/ERROR is written.
			if (tmProperties.getBoolean("TaskManager.Debug") || bDebugOn)
			{
				System.setProperty("PELogLevel", "FINEST");
				VWDebug.init(System.out, VWLogger.INFORMATION);
				VWDebug.setLogFile(logFile, VWLogger.INFORMATION);
			}
			else
			{
				System.setProperty("PELogLevel", "INFO");
				VWDebug.init(System.out, VWLogger.ERROR);
				VWDebug.setLogFile(logFile, VWLogger.ERROR);
			}
			
			logger = Logger.getLogger(APPLICATION_PACKAGE);
			m_bLoggingInitialzed = true;
		}

		if (!tmProperties.getBoolean("TaskManager.DisableJava2dWorkAround"))
		{
			System.setProperty("sun.java2d.noddraw", "true");
		}

		VWTaskProperties.initSystemProperties(tmProperties);
		
		// These two properties must be set before the consolidated-view test below and before the
		// exit check in main(). Both read them back through Boolean.getBoolean.
		System.setProperty("TaskManager.AutoStart", new Boolean(cmdArgs.isPresent("autostart")).toString());
		System.setProperty("TaskManager.AutoStop", new Boolean(cmdArgs.isPresent("autostop")).toString());

		// Gather up the current classpath and add any additional paths from the task
		// manager properties file.
		StringBuffer classpath = new StringBuffer(System.getProperty("java.class.path"));

		// If task manager was relaunched then all additional paths from the task manager
		// properties file were already configured prior to relaunch.
		if (!bRelaunched)
		{
			// Add value of classpath property if available
			String tmClasspath = tmProperties.getProperty("TaskManager.Classpath", null);
			if (tmClasspath != null)
			{
				classpath.append(File.pathSeparator);
				classpath.append(tmClasspath);
			}
			
			// Add items of consolidated view classpath if available.
			if (tmProperties.getBoolean("TaskManager.ConsolidatedView") && 
				!Boolean.getBoolean("TaskManager.AutoStart") &&
				!Boolean.getBoolean("TaskManager.AutoStop"))
			{
				try
				{
					logger.fine(m_className, method, "Performing consolidated view initialization.");
	
					String xmlPath = VWTaskUtil.removeTrailingSlash(tmProperties.getProperty("TaskManager.P8TASKMAN_HOME")) + File.separator + "taskmaninstances.xml";
					VWTaskXMLHandler xmlHandler = new VWTaskXMLHandler(xmlPath);
					Node[] nodes = VWTaskXMLHandler.getNodesNamed(xmlHandler.getRootNode(), "Product");
					if (nodes != null)
					{
						for (int i=0; i<nodes.length; ++i)
						{
							Element ele = (Element)nodes[i];
							String productName = ele.getAttribute("name");
		
							logger.fine(m_className, method, "Loading product: " + productName);
		
							String cp = VWTaskXMLHandler.getXMLString(VWTaskXMLHandler.getNodeNamed(ele, "classpath"));
							logger.fine(m_className, method, productName + " classpath: " + cp);
		
							classpath.append(File.pathSeparator);
							classpath.append(cp);
						}
					}
				}
				catch (Exception ex)
				{
					logger.log(Level.SEVERE, m_className, method, "Exception initializing consolicated view classpath.", ex);
				}
			}			
		}
			
		// If task manager was relaunched then all additional paths from the task manager
		// properties file were already configured prior to relaunch, as were Java VM flags.
		if (!bRelaunched)
		{		
			// Relaunch starts a fresh JVM so the VM flags and merged classpath take effect. That
			// cannot be done in the running JVM.
			if (tmProperties.getBoolean("TaskManager.DisableRelaunch") == false)
			{
				logger.fine(m_className, method, "Relaunching application to pickup new Java flags.");
			
				ArrayList javaArgs = new ArrayList();
				boolean foundMaxMem = false;
				try
				{
					String flagsStr = tmProperties.getProperty("TaskManager.VMFlags");
					if (flagsStr != null)
					{
						String[] flags = tmProperties.getProperty("TaskManager.VMFlags").split(" +");

						/*
						 * Skip any classpath options and their parameter, as the
						 * classpath is passed separately below.
						 */
						for (int i=0; i<flags.length; ++i)
						{
							String arg=flags[i];
							if (arg.length() == 0)
								continue;
							// A classpath option and the token after it are both dropped, because
							// "-cp" with the merged classpath is appended below. A trailing "-cp"
							// with no argument simply ends the loop.
							if (arg.startsWith("-cp") || arg.startsWith("-classpath"))
							{
								++i;	// skip option parameter
								continue;
							}
							// Find whether maximum memory has been set in taskman.properties
							if (arg.startsWith("-Xmx"))
								foundMaxMem = true;
							javaArgs.add(arg);
						}
					}
				}
				catch (Exception e)
				{
					logger.log(Level.SEVERE, m_className, method, "Exception trying to construct java args from taskman.properties.", e);
				}
	
				// If maximum memory not set, set to default
				if (!foundMaxMem)
					javaArgs.add("-Xmx256m");
				
				// Pass the task manager properties path along to the relaunched application.
				javaArgs.add("-DTaskManager.Properties=" + System.getProperty("TaskManager.Properties"));
				
				javaArgs.add("-cp");
				javaArgs.add(classpath.toString());
	
				// "-relaunched" is what stops the child from relaunching again.
				String cmd_launchTaskManager = VWTaskApplication.APPLICATION_PACKAGE + ".VWTaskApplication -relaunched";
				
				// Pass the auto start, auto stop and debug modes along to the relaunched application.
				boolean automode = false;
				if (cmdArgs.isPresent("autostart"))
				{
					cmd_launchTaskManager += " -autostart";
					
					automode = true;
				}
				
				if (cmdArgs.isPresent("autostop"))
				{
					cmd_launchTaskManager += " -autostop";
	
					automode = true;
				}
				
				if (bDebugOn)
				{
					cmd_launchTaskManager += " -debug";
				}
				
				// On non-Windows systems the launcher always waits. On Windows it waits in auto,
				// debug, or TaskManager.WaitOnRelaunch mode, so the child's exit code can be
				// passed on.
				VWTaskProcessResult result = VWTaskProcessLauncher.launchJavaProcess(
					javaArgs, 
					cmd_launchTaskManager,
					true,
					(OperatingSystem.isWindows() ? 
						(automode || bDebugOn ? true : (tmProperties.getBoolean("TaskManager.WaitOnRelaunch") ? true : false)) :
						true),			
					true,
					false, 
					null);
					
				// Unless this instance is running in the service manager process, it is exited
				// here after the new instance has been launched.
				if (!Boolean.getBoolean("TaskManager.ServiceManagerProcess"))
				{
					if (result != null)
					{
						System.exit(result.exitValue());
					}
					else
					{
						System.exit(0);
					}
				}				
				
				// In the service manager process the JVM keeps running, and control goes back to
				// the caller.
				return;
			}
			
			// If loading was to be done without Java VM relaunch then configure a custom class
			// loader to pickup the classpath entries from the task manager properties file.
			else if (tmProperties.getBoolean("TaskManager.DisableDynamicClassLoadingEx") == false)
			{
				logger.fine(m_className, method, "Using custom classloader to pickup new classpath: " + classpath.toString());

				// Updated so code reading java.class.path sees the merged entries.
				System.setProperty("java.class.path", classpath.toString());
	
				// The loader is built once per JVM. Later calls reuse it with the classpath from
				// the first call.
				if (m_classLoader == null)
					m_classLoader = VWTaskClassLoader.getInstance(classpath.toString(), APPLICATION_PACKAGE);
				// Loading the loader class through the custom class loader lets it resolve classes
				// from the added paths.
				m_classLoader.loadClass("filenet.vw.apps.taskman.VWTaskManagerLoader").newInstance();
	
				return;
			}
		}
		
		// If no Java VM relaunch and no dynamic classpath loading then start the app normally.
		new VWTaskManagerLoader();
	}

	public static String _get_FILE_DATE()
	{
		return "$Date:   17 Sep 2008 16:59:20  $";
	}

	public static String _get_FILE_AUTHOR()
	{
		return "$Author:   jdoe  $";
	}

	public static String _get_FILE_REVISION()
	{
		return "$Revision:   1.38  $";
	}
}
