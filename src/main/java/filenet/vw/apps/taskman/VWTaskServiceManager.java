/*
 * Runs a per-installation RMI service that starts and stops Task Manager tasks and launches
 * processes for callers on the same host. main either starts a new instance or, with a "stop"
 * argument, looks up the running instance and asks it to stop. A new instance first asks any
 * instance already bound under the same name to stop, then binds itself at the configured registry
 * port and records that port. The recorded PreviousRegistryPort property is what start, stop and
 * every lookup share to find one another. Each remote entry point first checks the caller's host
 * with validate, and each launch method decodes its command and checks its first word against
 * VALID_COMMANDS before handing it to VWTaskProcessLauncher.
 */
package filenet.vw.apps.taskman;

import filenet.vw.base.VWConvertTwo;
import filenet.vw.base.VWString;
import filenet.vw.base.logging.Level;
import filenet.vw.base.logging.Logger;
import filenet.vw.base.logging.VWEventLogHandler;
import filenet.vw.rmi.VWUnicastRemoteObject;
import filenet.vw.sysutils.VWRegistryTool;
import filenet.vw.toolkit.utils.VWCommandLineArgs;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.rmi.AccessException;
import java.rmi.RemoteException;
import java.rmi.UnmarshalException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.util.HashMap;

/**
 * The remote object bound in the RMI registry; its state is the lock file held during start or
 * stop, plus the static name, properties and instance set at class load and in main.
 */
public class VWTaskServiceManager extends VWUnicastRemoteObject implements IVWTaskServiceManager
{
    //
    // Members
    //
    private File m_lock = null;
    //
    // Static Identifiers
    //
    private static Logger m_logger = Logger.getLogger("filenet.vw.apps.taskman");
    /**
     * Name under which this process binds and looks itself up; computed once in the static
     * initializer from TaskManager.ServiceName, or from the properties path when no service name
     * is set.
     */
    private static String m_rmiServiceName;
    private static VWTaskProperties m_tmProperties;
    private static VWTaskServiceManager m_svcMgr = null;
    /**
     * Declared before the static block, so this null initializer runs first and the block's
     * assignment is the value that remains; its keys are the only first words checkCommand
     * accepts.
     */
    private static HashMap VALID_COMMANDS = null;
    // VALID_COMMANDS.
    static
    {
        // Runs before VALID_COMMANDS is filled and needs m_logger, which is initialized earlier in
        // textual order; it exits the process if the properties cannot be loaded.
        doStaticInitialization();
        VALID_COMMANDS = VWTaskUtil.createHashMap(new String[]
                {
                    "initfnsw", "killfnsw", "fn_build", "fn_util", "nch_update", "vwdb2util", "nowinexec.exe",
                    "vwldap", "vwcemp", "fn_pso_switch", "filenet.pa.apps.rollup.RollupApplication", "filenet.pa.main.Main",
                    "filenet.vw.integrator.base.VWComponentManager", "filenet.rules.daemon.RulesServer",
                    "simulator.Simulator"
                });
    }

    /**
     * Constructor
     * @throws Exception
     */
    private VWTaskServiceManager() throws Exception
    {
    }

    /**
     * Method ping
     */
    public void ping() throws RemoteException
    {
    }

    /**
     * Method getLock
     * @throws RemoteException
     * @return File
     */
    public File getLock() throws RemoteException
    {
        // Non-null only while start or stop is in progress, so a caller can see which lock file
        // this instance is working under.
        return m_lock;
    }

    /**
     * Method stop
     * @param lock
     * @param stopTasks
     * @throws RemoteException
     */
    public void stop(File lock, boolean stopTasks) throws RemoteException
    {
        final String method = "stop";
        m_logger.entering(m_rmiServiceName, method);
        // The caller's host is checked before the lock is stored, so a refused caller leaves
        // m_lock unchanged.
        validate();
        m_lock = lock;

        try
        {
            if (stopTasks)
            {
                m_logger.fine(m_rmiServiceName, method, "Calling VWTaskApplication.autoStop().");
                m_logger.info(
                        m_rmiServiceName,
                        method,
                        new VWString("filenet.vw.apps.taskman.VWTaskServiceManager.AutostoppingTasks",
                                "Stopping Process Task Manager tasks.").toString());
                try
                {
                    // A failure here is logged and does not prevent the unbind and exit below.
                    VWTaskApplication.autoStop();
                }
                catch (Exception ex)
                {
                    m_logger.log(Level.SEVERE, m_rmiServiceName, method, ex.getMessage(), ex);
                }
                m_logger.fine(m_rmiServiceName, method, "Returned from Task Manager autostop tasks.");
            }

            // The port written by start is read back so the unbind targets the registry this
            // instance bound to; a missing or non-numeric value throws and ends in exit code 1.
            int port = Integer.parseInt(VWTaskServiceProperties.getInstance().getProperty("TaskServiceManager.PreviousRegistryPort"));
            VWRegistryTool.unbind(m_rmiServiceName, port);
            m_logger.fine(m_rmiServiceName, method, "VWTaskServiceManager stopped.");
            if (stopTasks)
            {
                m_logger.info(m_rmiServiceName, method, new VWString("filenet.vw.apps.taskman.VWTaskServiceManager.Stopped",
                        "Stopped.").toString());
            }
            // The process ends during the remote call, which is why a remote caller can see an
            // UnmarshalException instead of a normal return.
            System.exit(0);
        }
        catch (Throwable ex)
        {
            m_logger.log(Level.SEVERE, m_rmiServiceName, method, "Exception while stopping Task Service Manager: " + ex.getLocalizedMessage(), ex);
            System.exit(1);
        }
        m_logger.exiting(m_rmiServiceName, method);
    }

    /**
     * Method main
     * @param argv
     */
    public static void main(String argv[])
    {
        final String[] theArgv = argv;
        try
        {
            Runnable serviceRunner = new Runnable()
            {
                public void run()
                {
                    final String method = "main";
                    File lock = null;
                    try
                    {
                        // Marks this JVM as the service manager process for any code that reads
                        // the property.
                        System.setProperty("TaskManager.ServiceManagerProcess", "true");
                        VWCommandLineArgs args = new VWCommandLineArgs(theArgv);
                        // With "stop" the process only signals the running instance and exits;
                        // otherwise it becomes the running instance.
                        if (args.isPresent("stop"))
                        {
                            lock = VWTaskServiceController.getInstance().getLock("stop");
                            m_logger.fine(m_rmiServiceName, method, "Stopping the Task Service Manager.");
                            try
                            {
                                IVWTaskServiceManager sm = lookupServiceManager();
                                sm.stop(lock, true);
                            }
                            catch (UnmarshalException ex)
                            {
                                // Ignore because if the stop method does not complete remotely it will have been
                                // successfull locally.
                            }
                            catch (Exception ex)
                            {
                                m_logger.log(Level.FINE, m_rmiServiceName, method, "Exception while stopping the Task Service Manager.", ex);
                            }
                            VWTaskServiceController.getInstance().releaseLock(lock);
                            // Reached whether or not the remote stop succeeded, because failures
                            // above are only logged.
                            System.exit(0);
                        }
                        else
                        {
                            lock = VWTaskServiceController.getInstance().getLock("start");
                            m_logger.fine(m_rmiServiceName, method, "Starting the Task Service Manager.");
                            m_svcMgr = new VWTaskServiceManager();
                            m_svcMgr.start(lock);
                            // The lock is held across the whole of start, including stopping any
                            // earlier instance and autostarting tasks.
                            VWTaskServiceController.getInstance().releaseLock(lock);
                        }
                    }
                    catch (Throwable ex)
                    {
                        // The lock is released on failure too, but only if it was obtained before
                        // the error.
                        if (lock != null)
                        {
                            VWTaskServiceController.getInstance().releaseLock(lock);
                        }
                        m_logger.log(Level.SEVERE, m_rmiServiceName, "main", ex.getLocalizedMessage(), ex);
                        System.exit(1);
                    }
                }
            };

            // The work runs on a thread in VWTaskThreadGroup; main itself returns once the thread
            // is started.
            Thread serviceThread = new Thread(VWTaskThreadGroup.getInstance(), serviceRunner);
            serviceThread.setName(VWTaskServiceManager.class.getName());
            serviceThread.start();
        }
        catch (Throwable t)
        {
            t.printStackTrace();
            System.exit(1);
        }
    }

    /**
     * Method lookupServiceManager
     * @param node
     * @throws Exception
     * @return IVWTaskServiceManager
     */
    public static IVWTaskServiceManager lookupServiceManager(VWTaskBaseNode node) throws Exception
    {
        // Construct the RMI Service name for the currently selected service node.
        String rmiServiceName = getRMIServiceName(node.getServiceName(), node.getPropertyFilePath());
        // Computes the name the node's own service would bind under, so that instance can be found
        // from its service name and property file path.
        return lookupServiceManager(rmiServiceName, node.getPropertyFilePath());
    }

    /**
     * Method lookupServiceManager
     * @throws Exception
     * @return IVWTaskServiceManager
     */
    protected static IVWTaskServiceManager lookupServiceManager() throws Exception
    {
        // Finds the instance configured for this JVM, using the same name and properties path this
        // process binds under.
        return lookupServiceManager(m_rmiServiceName, System.getProperty("TaskManager.Properties"));
    }

    /**
     * Method lookupServiceManager
     * @param rmiServiceName
     * @param taskmanPropsPath
     * @throws Exception
     * @return IVWTaskServiceManager
     */
    private static IVWTaskServiceManager lookupServiceManager(String rmiServiceName, String taskmanPropsPath) throws Exception
    {
        // Integer.parseInt throws if the property was never written, so a lookup before any
        // instance has started fails here.
        int port = Integer.parseInt(VWTaskServiceProperties.getInstance(taskmanPropsPath).getProperty("TaskServiceManager.PreviousRegistryPort"));
        m_logger.fine(rmiServiceName, "lookupServiceManager", "Looking up service manager on port " + port + ": " + rmiServiceName);
        // getRegistry with only a port addresses the registry on the local host.
        Registry reg = LocateRegistry.getRegistry(port);
        return (IVWTaskServiceManager) reg.lookup(rmiServiceName);
    }

    /**
     * Method exec
     * @param command
     * @param inputData
     * @param wait
     * @throws Exception
     * @return VWTaskProcessResult
     */
    public VWTaskProcessResult exec(String command, String inputData, boolean wait) throws Exception
    {
        validate();
        // The command arrives encoded and is decoded before the check, so checkCommand sees the
        // real command text.
        command = new Util().getCommand(command);
        checkCommand(command);
        return VWTaskProcessLauncher.execImpl(command, inputData, wait);
    }

    /**
     * Method exec
     * @param cmdArray
     * @param inputData
     * @param wait
     * @throws Exception
     * @return VWTaskProcessResult
     */
    public VWTaskProcessResult exec(String[] cmdArray, String inputData, boolean wait) throws Exception
    {
        validate();
        // Each element is replaced in the array by its decoded form, and the first element that is
        // not blank after decoding is the one passed to checkCommand; for {"", "fn_util -x"} that
        // is "fn_util -x". If every element is blank, AccessException is thrown.
        boolean validCmd = false;
        for (int i = 0; i < cmdArray.length; i++)
        {
            cmdArray[i] = new Util().getCommand(cmdArray[i]);
            if (validCmd == false && cmdArray[i].trim().equals("") == false)
            {
                checkCommand(cmdArray[i]);
                validCmd = true;
            }
        }
        if (validCmd == false)
        {
            throw new AccessException("");
        }
        return VWTaskProcessLauncher.execImpl(cmdArray, inputData, wait);
    }

    /**
     * Method launchJavaServer
     * @param jreBin
     * @param javaArgs
     * @param command
     * @param useJavaw
     * @param noWinExecPath
     * @param serverNode
     * @throws Exception
     * @return VWTaskProcessResult
     */
    public VWTaskProcessResult launchJavaServer(String jreBin, String[] javaArgs, String command, boolean useJavaw,
            String noWinExecPath, IVWTaskProcessLookup serverNode) throws Exception
    {
        validate();
        // Same decode-then-check order as exec; serverNode is passed through unchanged.
        command = new Util().getCommand(command);
        checkCommand(command);
        return VWTaskProcessLauncher.launchJavaServerImpl(jreBin, javaArgs, command, useJavaw, noWinExecPath, serverNode);
    }

    /**
     * Method launchJavaProcess
     * @param jreBin
     * @param javaArgs
     * @param command
     * @param useJavaw
     * @param wait
     * @param redirectStreams
     * @throws Exception
     * @return VWTaskProcessResult
     */
    public VWTaskProcessResult launchJavaProcess(String jreBin, String[] javaArgs, String command, boolean useJavaw,
            boolean wait, boolean redirectStreams) throws Exception
    {
        validate();
        command = new Util().getCommand(command);
        checkCommand(command);
        return VWTaskProcessLauncher.launchJavaProcessImpl(jreBin, javaArgs, command, useJavaw, wait, redirectStreams);
    }

    /**
     * Method start
     * @throws Exception
     */
    private void start(File lock) throws Exception
    {
        final String method = "start";
        m_logger.entering(m_rmiServiceName, method);
        m_lock = lock;

        try
        {
            // Any instance already bound under this name is asked to stop without stopping its
            // tasks; its exit during the call usually surfaces as an exception, which is caught
            // here along with the case where no instance exists.
            IVWTaskServiceManager sm = lookupServiceManager();
            sm.ping();
            sm.stop(lock, false);
        }
        catch (Exception ex)
        {
            // Probably no running instance.
        }

        // Fallback port used when the application settings cannot supply one.
        int port = 32771;
        try
        {
            port = VWTaskApplicationSettings.getInstance().getApplicationRegistryPort();
        }
        catch (Exception ex)
        {
            m_logger.log(Level.FINE, m_rmiServiceName, method, "Error parsing port number.", ex);
        }

        // Rebind replaces any earlier binding of the same name at this port.
        VWRegistryTool.rebind(m_rmiServiceName, this, port);

        // Recorded after binding so later stop and lookup calls reach this registry port, even if
        // the settings change afterwards.
        VWTaskServiceProperties.getInstance().setProperty("TaskServiceManager.PreviousRegistryPort", port + "");

        m_logger.fine(m_rmiServiceName, method, "Calling VWTaskApplicaiton.autoStart().");
        m_logger.info(
                m_rmiServiceName,
                method,
                new VWString("filenet.vw.apps.taskman.VWTaskServiceManager.AutostartingTasks",
                        "Autostarting Process Task Manager tasks.").toString());
        try
        {
            // Task autostart failures are logged and the service still reports itself started.
            VWTaskApplication.autoStart();
        }
        catch (Exception ex)
        {
            m_logger.log(Level.SEVERE, m_rmiServiceName, method, ex.getMessage(), ex);
        }
        m_logger.fine(m_rmiServiceName, method, "Returned from Task Manager autostart tasks.");

        // Clears the lock reference so getLock returns null once start has finished.
        m_lock = null;
        m_logger.fine(m_rmiServiceName, method, "VWTaskServiceManager started.");
        m_logger.info(m_rmiServiceName, method, new VWString("filenet.vw.apps.taskman.VWTaskServiceManager.Started", "Started.").toString());
        m_logger.exiting(m_rmiServiceName, method);
    }

    /**
     * Method doStaticInitialization
     */
    private static void doStaticInitialization()
    {
        try
        {
            m_tmProperties = VWTaskProperties.getInstance(System.getProperty("TaskManager.Properties"));
            VWTaskProperties.initSystemProperties(m_tmProperties);
            // The logging service name is set only when the properties define
            // TaskManager.ServiceName.
            if ((m_tmProperties.getProperty("TaskManager.ServiceName", null)) != null)
            {
                System.setProperty("filenet.vw.base.logging.ServiceName", m_tmProperties.getProperty("TaskManager.ServiceName"));
            }
            m_rmiServiceName = getRMIServiceName(m_tmProperties.getProperty("TaskManager.ServiceName", null),
                    System.getProperty("TaskManager.Properties"));
        }
        catch (Exception e)
        {
            m_logger.log(Level.SEVERE, "Exception while performing static initalization.", e);
            System.exit(1);
        }
        // Added after the try, so the handler is named with whatever m_rmiServiceName holds at
        // that point.
        m_logger.addHandler(new VWEventLogHandler(m_rmiServiceName));
    }

    /**
     * Method getRMIServiceName
     * @param serviceName
     * @param propertiesPath
     * @throws Exception
     * @return String
     */
    private static String getRMIServiceName(String serviceName, String propertiesPath) throws Exception
    {
        // A configured service name gives a direct name; for example, service "Main" gives
        // "TaskManager.ServiceManager.Main".
        if (serviceName != null)
        {
            return "TaskManager.ServiceManager." + serviceName;
        }
        else
        {
            // There is no service name, so we must get a unique GUID for
            // this instance based on the canonical path to the properties
            // instance for this task manager
            int guid = 0;
            try
            {
                // This reads propertiesPath, so callers passing another path get the name for
                // that path.
                File file = new File(propertiesPath);
                String path = file.getCanonicalPath();
                // Upper-casing makes paths that differ only in letter case give the same number.
                path = path.toUpperCase();
                for (int i = 0; i < path.length(); ++i)
                {
                    // Sums Character.getNumericValue over the characters: letters count 10 to 35,
                    // digits count their value, and other characters count -1. For "/TM" the sum
                    // is -1 + 29 + 22 = 50, giving "TaskManager.ServiceManager.50".
                    guid += Character.getNumericValue(path.charAt(i));
                }
            }
            catch (IOException ex)
            {
                m_logger.log(Level.SEVERE, "Exception while contructing GUID for VWTaskServiceManager RMI service name", ex);
                // The IOException is rethrown after logging, so no name is returned for a path
                // that cannot be resolved.
                throw ex;
            }
            return "TaskManager.ServiceManager." + Integer.valueOf(guid);
        }
    }

    /**
     * Method validate
     * @throws RemoteException
     */
    private void validate() throws RemoteException
    {
        try
        {
            // getClientHost names the host of the current remote call; that name is resolved and
            // compared with the local host's address.
            InetAddress clientAddress = InetAddress.getByName(getClientHost());
            // A caller whose resolved address differs from InetAddress.getLocalHost() gets an
            // AccessException.
            if (!clientAddress.equals(InetAddress.getLocalHost()))
            {
                throw new AccessException("");
            }
        }
        catch (Exception ex)
        {
            // AccessException is a RemoteException and is rethrown as is; other failures, such as
            // a host name that cannot be resolved, are wrapped in a RemoteException.
            if (ex instanceof RemoteException)
            {
                throw (RemoteException) ex;
            }
            else
            {
                throw new RemoteException(ex.getLocalizedMessage(), ex);
            }
        }
    }

    /**
     * Method checkCommand
     * @param command
     * @throws Exception
     */
    private void checkCommand(String command) throws Exception
    {
        String cmd = command.trim();
        // A leading nowinexec.exe wrapper is removed so the wrapped program's name is what gets
        // checked; 13 is the length of "nowinexec.exe". For example, "nowinexec.exe vwldap -a"
        // becomes "vwldap -a" and then "vwldap".
        if (cmd.startsWith("nowinexec.exe"))
        {
            cmd = cmd.substring(13, cmd.length());
            cmd = cmd.trim();
        }
        int index = cmd.indexOf(" ");   // delimiter in command is always ' '
        if (index != -1)
        {
            cmd = cmd.substring(0, index);
        }
        // The match is exact and case-sensitive; a bare "nowinexec.exe" leaves an empty string,
        // which is not a key and is refused.
        if (VALID_COMMANDS.containsKey(cmd) == false)
        {
            throw new AccessException("");
        }
    }

    /**
     * Inner helper that turns an encoded command string into plain text through VWConvertTwo;
     * getKey returns the same constant for every id.
     */
    protected class Util extends VWConvertTwo
    {
        protected String getKey(int id)
        {
            return "MIIBCTCBtAIBADBPMQswCQYDeQQGEwJV6s4fUzEQMA4GA1UECBMHRmxvcmlkYTEYMBYGA1UEChMPRXllcyBvbiBUaGUgV2ViMRQw" +
                    "EgYDVQQDFAt3d3cuZXR3Lm5ldDBcMA0GCSqGSIb3DQEBAQUAA0sAMEgCQQCeojtjnHqg0GTxp+XZ56RaSe1iZWpumXjU6Sx7v1FdXzsY" +
                    "1oLOQa090Jtnu1WsQRHh0yDS+45oncjKm1zCIZAgMBAAGgADANBgkqhkiG9w0BAQQFAANBAFBj9g+NiUh8YWPrFGntgf4miUdwqUsh" +
                    "ptjJy4PjdsD*3ugy5avvuh3GPpGh2aYXIjHpJXTUBQyzxSEIINYtc";
        }

        protected String getCommand(String str) throws Exception
        {
            // Returns the name of the object getDString builds from the input; a failure there
            // propagates as an Exception out of the calling launch method.
            return super.getDString(str).getName();
        }
    }
}
