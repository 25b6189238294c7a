package filenet.vw.apps.taskman;

import filenet.vw.api.VWException;
import filenet.vw.base.VWConvertTwo;
import filenet.vw.base.VWString;
import filenet.vw.base.logging.Level;
import filenet.vw.base.logging.Logger;
import filenet.vw.sysutils.VWJavaLauncher;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.OutputStream;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.util.ArrayList;
import java.util.Date;

public class VWTaskProcessLauncher
{
	private static Logger logger = Logger.getLogger("filenet.vw.apps.taskman");
	private static String m_className = VWTaskProcessLauncher.class.getName();

	private VWTaskProcessLauncher()
	{
	}

	/**
	 * Executes the given command in a separate process using Runtime.exec().
	 * 
	 * @param	command			The command to run in a separate process
	 * @param	inputStream		String to use as input stream for the process (optional)
	 * @param	wait			True if current thread should wait for the process to finish, false otherwise
	 * @param	bUseServiceManager True if this is a launch of a server (must use service manager service)
	 * @param	serviceMgrNode	Node to use for service manager location (optional)
	 * @return					Result of the process run or null if wait parameter was false
	 */
	public static VWTaskProcessResult exec(String command, String inputStream, boolean wait, boolean bUseServiceManager, VWTaskBaseNode serviceMgrNode) throws Exception
	{
		final String methodName = "exec";

		// Both the caller's flag and the node's service mode must agree; otherwise the command
		// runs locally in this process.
		if (bUseServiceManager && useServiceManager(serviceMgrNode))
		{
			logger.fine(m_className, methodName, "Calling task service manager to execute command: " + command);
			// The service manager receives the command encoded by Util, not the plain text.
			return (getServiceManager(serviceMgrNode).exec(new Util().encodeCommand(command), inputStream, wait));
		}
		else
		{
			return (execImpl(command, inputStream, wait));
		}
	}

	/**
	 * Runs the command directly, with no service manager involved.
	 */
	protected static VWTaskProcessResult execImpl(String command, String inputStream, boolean wait) throws Exception
	{
		final String methodName = "execImpl";

		// log the command we want to run
		logger.fine(m_className, methodName, "");
		logger.fine(m_className, methodName, "Executing: " + command);

		// launch the process
		Process process = Runtime.getRuntime().exec(command);

		// When not waiting, stdout and stderr are closed right away, so any output from the
		// process is discarded and the result is null.
		if (wait)
			return (getResult(process, inputStream, null));
		closeStreams(process);
		return (null);
	}

	/**
	 * Executes the given command in a separate process using Runtime.exec().
	 * 
	 * @param	command			The command to run in a separate process.
	 * @param	inputStream		String to use as input stream for the process (optional).
	 * @param	wait			Specify if current thread should wait for the process to finish.
	 * @param	bUseServiceManager True if this is a launch of a server (must use service manager service).
	 * @param	serviceMgrNode	Node to use for service manager location (optional).
	 * @return					Result of the process run or null if wait parameter was false.
	 */
	public static VWTaskProcessResult exec(String[] command, String inputStream, boolean wait, boolean bUseServiceManager, VWTaskBaseNode serviceMgrNode) throws Exception
	{
		final String methodName = "exec";

		// Unlike the single-string overload, a null node is checked here before the
		// service-manager test.
		if (serviceMgrNode != null && bUseServiceManager && useServiceManager(serviceMgrNode))
		{
			logger.fine(m_className, methodName, "Calling task service manager to execute command:");
			// encode each argument before handing it to the service manager
			for(int i=0;i<command.length;i++)
			{
				logger.fine(m_className, methodName, command[i]);
				// Encodes in place, so the caller's array holds encoded arguments after this call.
				command[i] = new Util().encodeCommand(command[i]);
			}
			return (getServiceManager(serviceMgrNode).exec(command, inputStream, wait));
		}
		else
		{
			return (execImpl(command, inputStream, wait));
		}
	}

	/**
	 * Runs the argument array directly, with no service manager involved.
	 */
	protected static VWTaskProcessResult execImpl(String[] command, String inputStream, boolean wait) throws Exception
	{
		final String methodName = "execImpl";
		Process process;

		// log the command we want to run
		logger.fine(m_className, methodName, "");
		logger.fine(m_className, methodName, "Executing: ");
		for (int i = 0; i < command.length; i++)
		{
			// on Windows, make sure blank arguments are quoted in the execution command
			if (VWTaskCore.getInstance().isWindowsOS() && (command[i] == null || command[i].equals("")))
				command[i] = "\"\"";
			logger.fine(m_className, methodName, command[i]);
		}

		process = Runtime.getRuntime().exec(command);
		
		if (wait)
			return (getResult(process, inputStream, null));
		closeStreams(process);
		return (null);
	}
	

	/**
	 * Launches a java server application.
	 */
	public static VWTaskProcessResult launchJavaServer(ArrayList jArgs, String command, boolean noWaitForReturn, String execPath, VWTaskBaseNode serviceMgrNode) throws Exception
	{
		final String methodName = "launchJavaServer";
		// serviceMgrNode must be non-null here. Argument order is the node's VM flags, then jArgs,
		// then the service-name property.
		ArrayList javaArgs = new ArrayList(serviceMgrNode.getVMFlags());

		// build the java arguments array
		if (jArgs != null)
			javaArgs.addAll(jArgs);
			
		String serviceName = serviceMgrNode.getServiceName();
		if (serviceName != null)
			javaArgs.add("-Dfilenet.vw.base.logging.ServiceName="+serviceName);

		// This server path ignores any caller flag; only the node's service mode and the process
		// property decide.
		if (useServiceManager(serviceMgrNode))
		{
			logger.fine(m_className, methodName, "Calling task service manager to execute java command: " + command);
			// the service manager gets the node's stub and calls it back to find the started server
			try { java.rmi.server.UnicastRemoteObject.exportObject(serviceMgrNode, 0); } catch (java.rmi.server.ExportException e) { }
			return (getServiceManager(serviceMgrNode).launchJavaServer(serviceMgrNode.getJREBinPath(), getJavaArgsArray(javaArgs), 
					new Util().encodeCommand(command), noWaitForReturn, execPath, serviceMgrNode));
		}
		else
		{
			return (launchJavaServerImpl(serviceMgrNode.getJREBinPath(), getJavaArgsArray(javaArgs), command, noWaitForReturn, execPath, serviceMgrNode));
		}
	}

	/**
	 * A non-null serverNode makes the call wait until the server can be looked up or the process
	 * exits. A null one returns null at once.
	 */
	protected static VWTaskProcessResult launchJavaServerImpl(String jreBinPath, String[] javaArgs, String className, boolean noWaitForReturn, String execPath, IVWTaskProcessLookup serverNode) throws Exception
	{
		// launch the process
		Process process = VWJavaLauncher.exec(jreBinPath, javaArgs, className, noWaitForReturn, execPath);

		if (serverNode != null)
			return (getResult(process, null, serverNode));
		closeStreams(process);
		return (null);
	}


	/**
	 * Executes the given Java application in a separate process.
	 * 
	 * @param	jArgs				Java arguments.
	 * @param	className			Name of the main Java application.
	 * @param	noWaitForReturn		Specify if we should launch using the javaw.exe command if 
	 * 								running on the Windows platform.
	 * @param	bWaitForProcess		Specify if current thread should wait for the process to finish.
	 * @param	redirectStreams		Specify if the process output and error streams should be redirected.
	 * @param	bUseServiceManager	True to run the process through the service manager when available.
	 * @param	serviceMgrNode		Node to use for service manager location.
	 * @return						Result of the process run or null if bWaitForProcess parameter is false.
	 */
	public static VWTaskProcessResult launchJavaProcess(ArrayList jArgs, String className, boolean noWaitForReturn, boolean bWaitForProcess, boolean redirectStreams, boolean bUseServiceManager, VWTaskBaseNode serviceMgrNode) throws Exception
	{
		final String methodName = "launchJavaProcess";
		String jreBinPath;
		ArrayList javaArgs = new ArrayList();

		// With no node, the JRE path is null and is passed on that way to VWJavaLauncher.
		jreBinPath = (serviceMgrNode != null) ? serviceMgrNode.getJREBinPath() : null;

		// build the java arguments array
		if (jArgs != null)
			javaArgs.addAll(jArgs);
			
		if (serviceMgrNode != null)
		{
			String serviceName = serviceMgrNode.getServiceName();
			if (serviceName != null)
				javaArgs.add("-Dfilenet.vw.base.logging.ServiceName="+serviceName);
		}

		// A null node always takes the local path, because useServiceManager rejects it.
		if (bUseServiceManager && useServiceManager(serviceMgrNode))
		{
			logger.fine(m_className, methodName, "Calling task service manager to execute java command: " + className);

			return (getServiceManager(serviceMgrNode).launchJavaProcess(jreBinPath, getJavaArgsArray(javaArgs), new Util().encodeCommand(className), noWaitForReturn, bWaitForProcess, redirectStreams));
		}
		else
		{
			return (launchJavaProcessImpl(jreBinPath, getJavaArgsArray(javaArgs), className, noWaitForReturn, bWaitForProcess, redirectStreams));
		}
	}

	protected static VWTaskProcessResult launchJavaProcessImpl(String jreBinPath, String[] javaArgs, String className, boolean noWaitForReturn, boolean bWaitForProcess, boolean redirectStreams) throws Exception
	{
		// launch the process
		Process process = VWJavaLauncher.exec(jreBinPath, javaArgs, className, noWaitForReturn, null);
		
		if (bWaitForProcess)
			return (getResult(process, null, null, redirectStreams));
		closeStreams(process);
		return (null);
	}



	/**
	 * An empty or null list becomes null rather than a zero-length array.
	 */
	private static String[] getJavaArgsArray(ArrayList al)
	{
		return (((al != null) && al.size() > 0) ? (String[])al.toArray(new String[0]) : null);
	}

	private static void closeStreams(Process p)
	{
		try { p.getInputStream().close(); } catch (Exception e) {}
		try { p.getErrorStream().close(); } catch (Exception e) {}
	}

	private static VWTaskProcessResult getResult(Process theProcess, String inputStream, IVWTaskProcessLookup serverNode) throws Exception
	{
		return (getResult(theProcess, inputStream, serverNode, false));
	}

	/**
	 * When redirectStreams is true, the process output is echoed to System.out and System.err and
	 * also kept in the result buffers.
	 */
	private static VWTaskProcessResult getResult(Process theProcess, String inputStream, IVWTaskProcessLookup serverNode, boolean redirectStreams) throws Exception
	{
		final String methodName = "getResult";
		final Process process = theProcess;
		VWTaskProcessResult result = null;

		// create buffers to hold the process output and error streams
		StringBuffer outputBuffer = new StringBuffer(), errorBuffer = new StringBuffer();
		VWTaskProcessStreamReader outputReader = null, errorReader = null;

		try
		{
			// create the stream readers
			outputReader = new VWTaskProcessStreamReader(process.getInputStream(), outputBuffer, (redirectStreams ? System.out : null));
			// The readers start before any input is written, so a process that fills its output
			// pipe cannot block while this thread is still writing.
			outputReader.start();
			errorReader = new VWTaskProcessStreamReader(process.getErrorStream(), errorBuffer, (redirectStreams ? System.err : null));
			errorReader.start();
			
			// write to the process' input if required
			if (inputStream != null)
			{
				OutputStream oStream = process.getOutputStream();
				oStream.write(inputStream.getBytes());
				oStream.flush();
				// Closing stdin signals end of input, so a process reading until EOF can go on.
				oStream.close();
			}

			// do we need to get a server instance from the process we started?
			if (serverNode != null)
			{
				// create a runnable object to indicated when the process has completed
				Runnable processRunnable = new Runnable() {
					public void run() { try { process.waitFor(); } catch(Exception e) {} }
				};
				Thread processMonitor = new Thread(processRunnable);
				processMonitor.start();

				Object lookupObject = null;
				// Polls once a second, sleeping before each lookup. It stops as soon as the server
				// is found or the monitor thread sees the process exit.
				while (lookupObject == null &&
					   processMonitor.isAlive())
				{
					try { Thread.sleep(1000); } catch (InterruptedException ie) { }
					logger.fine(m_className, methodName, "Looking up server.");
					lookupObject = serverNode.lookupTaskProcess();
					if (lookupObject != null)
						logger.fine(m_className, methodName, "Found server.");
					else
					{
						logger.fine(m_className, methodName, "Server not found.");
						logger.fine(m_className, methodName, "Process error Stream: " + errorBuffer.toString());
					}
				}

				// The reader threads are joined only after the process has ended; a running server
				// keeps its pipes open.
				if (processMonitor.isAlive() == false)
				{
					try
					{
						outputReader.join(1000);
						errorReader.join(1000);
					}
					catch(InterruptedException ie) {}
				}

				// prepare the result to be returned to the caller
				result = new VWTaskProcessResult(processMonitor.isAlive() ? -999 : process.exitValue(), outputBuffer.toString(), errorBuffer.toString(), lookupObject);
				// The interrupt ends the monitor thread's waitFor if the server is still alive, so
				// the thread does not linger.
				try { processMonitor.interrupt(); } catch (Exception e) { }
			}
			else
			{
				// wait for the process to finish
				logger.fine(m_className, methodName, "Waiting for process to exit.");
				try { process.waitFor(); } catch (InterruptedException ie) { }
				try
				{
					// Joins are capped at one second each, so output arriving after that may be
					// missing from the result.
					outputReader.join(1000);
					errorReader.join(1000);
				} catch(InterruptedException ie) {}

				// prepare the result to be returned to the caller
				result = new VWTaskProcessResult(process.exitValue(), outputBuffer.toString(), errorBuffer.toString());
			}
		}
		finally
		{
			// Readers are always told to stop, even when an exception occurred above.
			try { outputReader.shutdown(); } catch (Exception e) {}
			try { errorReader.shutdown(); } catch (Exception e) {}
		}

		// log result
		logger.fine(m_className, methodName, "Process exit value: " + result.exitValue());
		logger.fine(m_className, methodName, "Process output stream: " + result.getOutput().trim());
		logger.fine(m_className, methodName, "Process error stream: " + result.getError().trim());

		return(result);
	}


	//
	// VERY IMPORTANT:
	//
	// When making changes to any of the methods in this class, be
	// wary of keeping the 'useServiceManager' methods in-sync with
	// the full 'exec' methods. For example, if you make a change
	// to 'launchJavaServer' you should make the same change to 
	// 'launchJavaServerImpl'.
	//


	private static boolean useServiceManager(VWTaskBaseNode node)
	{
		// A process started with the system property TaskManager.ServiceManagerProcess set to true
		// never delegates to the service manager.
		return(((node != null) && node.inServiceMode() && !Boolean.getBoolean("TaskManager.ServiceManagerProcess")) ? true : false);
	}

	private static IVWTaskServiceManager getServiceManager(VWTaskBaseNode node) throws Exception
	{
		final String methodName = "getServiceManager";
		IVWTaskServiceManager svcmgr = null;
		// Lookup and ping are retried once a second for up to 30000 ms (30 s) before giving up.
		long startTime = (new Date()).getTime();

		while (svcmgr == null)
		{
			try
			{
				svcmgr = VWTaskServiceManager.lookupServiceManager(node);
				svcmgr.ping();
			}
			catch(Exception e1)
			{
				if ((new Date()).getTime() - startTime < 30000)
				{
					logger.fine(m_className, methodName, "Retrying...");
					try { Thread.sleep(1000); } catch (Exception e2) { }
					// Resetting to null keeps the loop going even when the lookup succeeded but
					// the ping failed.
					svcmgr = null;
				}
				else
				{
					// The log message separates a failed lookup from a ping that failed after a
					// successful lookup.
					if (svcmgr != null)
						logger.log(Level.FINE, m_className, methodName, "Exception while looking up Task Service Manager, found the service manager in registry but got exception on ping.", e1);
					else
						logger.log(Level.FINE, m_className, methodName, "Exception while looking up Task Service Manager, it looks like the RMI registry is not running or the service manager is not bound.", e1);
					logger.fine(m_className, methodName, "Taskman.properites: "+node.getPropertyFilePath());

					// in case there was no ping, try it again, sometimes it works.
					try
					{
						// One final ping is made on a service manager that was found; if it
						// answers, it is returned instead of failing.
						if (svcmgr != null)
						{
							svcmgr.ping();
							logger.fine(m_className, methodName, "For some reason the second ping worked, returning IVWTaskServiceManager.");
							return svcmgr;
						}
					}
					catch(Exception ne)
					{
					}

					// Try to print out the entries in the registry.
					try
					{
						// The registry listing is only for diagnostics; any failure here is logged
						// and does not change the outcome.
						String sPort = VWTaskServiceProperties.getInstance(node.getPropertyFilePath()).getProperty("TaskServiceManager.PreviousRegistryPort");
						int port = Integer.parseInt(sPort);
						logger.fine(m_className, methodName, "RMI Registry port: "+port);
						
						Registry registry = LocateRegistry.getRegistry("localhost", port);
						String[] list = registry.list();
						if (list != null) {
						logger.fine(m_className, methodName, "RMI registry contents:");
							for (int i=0; i<list.length; i++) {
								logger.fine(m_className, methodName, list[i]);
							}
						}
						else
							logger.fine(m_className, methodName, "The RMI registry is empty.");
					}
					catch(Exception ne)
					{
						logger.log(Level.FINE, m_className, methodName, "Unable to list the RMI registry contents.", ne);
					}

					if (node == null)
						node = VWTaskCore.getInstance().getSelectedNode();

					String serviceName = node.getServiceDisplayName();
					if (serviceName == null)
						serviceName = (new VWString("filenet.vw.apps.taskman.VWTaskProcessLauncher.DefaultServiceName", "Process Services Manager")).toString();
					// After the retry window, the call always ends in this exception unless the
					// final ping succeeded.
					throw(new VWException("filenet.vw.apps.taskman.VWTaskProcessLauncher.VerifyThatTaskManagerIsRunning", "Unable to perform command.  Verify that the {0} service is running.", serviceName));
				}
			}
		}

		return (svcmgr);
	}

	// Encodes command strings before they are passed to the service manager.
	protected static class Util extends VWConvertTwo
	   {
			private String encodeCommand(String cmd) throws Exception
			{
				// The second argument passed to getEString is always the empty string.
				return super.getEString(cmd, "");
			}

			protected String getKey(int id)
			{
				return "MIIBCTCBtAIBADBPMQswCQYDeQQGEwJV6s4fUzEQMA4GA1UECBMHRmxv"+ "cmlkYTEYMBYGA1UEChMPRXllcyBvbiBUaGUgV2ViMRQwEgYDVQQDFAt3d3"+ "cuZXR3Lm5ldDBcMA0GCSqGSIb3DQEBAQUAA0sAMEgCQQCeojtjnHqg0G"+ "Txp+XZ56RaSe1iZWpumXjU6Sx7v1FdXzsY1oLOQa090Jtnu1WsQRHh0y"+ "DS+45oncjKm1zCIZAgMBAAGgADANBgkqhkiG9w0BAQQFAANBAFBj9g+N"+ "iUh8YWPrFGntgf4miUdwqUshptjJy4PjdsD*3ugy5avvuh3GPpGh2aYX"+ "IjHpJXTUBQyzxSEIINYtc";
			}

			protected String getEString(String str1, String str2) throws Exception
			{
				return super.getEString(str1, str2);
			}
	   }

	public static String _get_FILE_DATE()
	{
		return "$Date:   08 Oct 2008 21:36:14  $";
	}

	public static String _get_FILE_AUTHOR()
	{
		return "$Author:   devuser  $";
	}

	public static String _get_FILE_REVISION()
	{
		return "$Revision:   1.27  $";
	}
	/**
	 * Usage: args[0] is a file holding the command, and an optional args[1] of "wait" or "true"
	 * (any case) makes it wait and print the result. With no arguments it does nothing.
	 */
	public static void main(String[] args) throws Exception
	{
		if (args.length == 0)
			return;

		BufferedReader fr = null;
		try
		{
			// read in the file contents as a single string
			fr = new BufferedReader(new FileReader(new File(args[0])));
			StringBuffer buf = new StringBuffer();
			String line = null;
			// Lines are joined with no separator, so a command split across lines runs as one
			// unbroken string.
			while ((line = fr.readLine()) != null)
				buf.append(line);
			fr.close();
			fr = null;
			line = buf.toString();

			// execute the file contents
			boolean wait = false;
			if (args.length > 1)
			{
				String s = args[1].trim().toLowerCase();
				wait = (s.equals("wait") || s.equals("true"));
			}

			System.out.println("Executing :\n" + line);
			VWTaskProcessResult result = execImpl(line, null, wait);
			if (wait && result != null)
			{
				System.err.println("Error=" + result.getError());
				System.out.println("Output=" + result.getOutput());
			}

		}
		catch(Exception err)
		{
			err.printStackTrace();
		}
		if (fr != null) fr.close();
	}

}
