package filenet.vw.sysutils;

import filenet.vw.base.logging.Logger;

import java.io.OutputStream;

public class ProcessLauncher
{
	private ProcessLauncher()
	{
	}

	private static String m_className = ProcessLauncher.class.getName();
	private static Logger logger = Logger.getLogger("filenet.vw.sysutils");

	/**
	 * Execute a process using the specified command line.
	 * @param command specified the command line for the process.
	 * @param inputData specifies data to be sent via standard input to the process.
	 * @param wait set to true if the calling code should wait for the process to exit;
	 * of false it should return immediately.
	 * @return a ProcessResult object containing the exit status as well as the output
	 * and error stream contents from the spawned process.
	 */
	public static ProcessResult exec(String command, String inputData, boolean wait) throws Exception
	{
		logger.fine(m_className, "exec", "Executing: " + command);

		// The single-string form is split on whitespace by Runtime.exec, so arguments containing
		// spaces cannot be passed through this overload.
		Process process = Runtime.getRuntime().exec(command);

		if (wait)
			return getResult(process, inputData);
		else
		{
			// Fire-and-forget: only stdout and stderr are closed so no pipe is held open here;
			// stdin is left as the JVM created it.
			closeStreams(process);
			return null;
		}
	}

	/**
	 * Execute a process using the specified command line.
	 * @param command specified the command line for the process.
	 * @param wait set to true if the calling code should wait for the process to exit;
	 * of false it should return immediately.
	 * @return a ProcessResult object containing the exit status as well as the output
	 * and error stream contents from the spawned process.
	 */
	public static ProcessResult exec(String command, boolean wait) throws Exception
	{
		return exec(command, null, wait);
	}

	/**
	 * Execute a process using the specified command line array.
	 * @param cmdArray specifies the command line elements for the process.
	 * @param inputData specifies data to be sent via standard input to the process.
	 * @param wait set to true if the calling code should wait for the process to exit;
	 * of false it should return immediately.
	 * @return a ProcessResult object containing the exit status as well as the output
	 * and error stream contents from the spawned process.
	 */
	public static ProcessResult exec(String[] cmdArray, String inputData, boolean wait) throws Exception
	{
		String method = "exec";

		logger.fine(m_className, method, "Executing: ");
		for (int i = 0; i < cmdArray.length; i++) {
			// On Windows an empty or null element would vanish from the built command line and
			// shift the later arguments, so it is replaced by a literal pair of quotes. This
			// rewrites the caller's array in place.
			if (OperatingSystem.isWindows() && ((cmdArray[i] == null) || cmdArray[i].equals(""))) {
				cmdArray[i] = "\"\"";
			}
			logger.fine(m_className, method, cmdArray[i]);
		}

		Process process = Runtime.getRuntime().exec(cmdArray);

		if (wait) {
			return getResult(process, inputData);
		}
		else {
			closeStreams(process);
			return null;
		}
	}

	/**
	 * Execute a process using the specified command line array.
	 * @param cmdArray specifies the command line elements for the process.
	 * @param wait set to true if the calling code should wait for the process to exit;
	 * of false it should return immediately.
	 * @return a ProcessResult object containing the exit status as well as the output
	 * and error stream contents from the spawned process.
	 * @throws Exception
	 */
	public static ProcessResult exec(String[] cmdArray, boolean wait) throws Exception
	{
		return exec(cmdArray, null, wait);
	}

	//==================================================================
	// close all IO streams to the spawned process
	//==================================================================
	private static void closeStreams(Process p)
	{
		try {p.getInputStream().close();} catch (Exception e) {}
		try {p.getErrorStream().close();} catch (Exception e) {}
	}

	//====================================================================
	// get result of process, obtaining output and/or error stream content
	//====================================================================
	private static ProcessResult getResult(Process process, String inputData)  throws Exception
	{
		String method = "getResult";
		StringBuffer outputBuffer = new StringBuffer();
		StringBuffer errorBuffer = new StringBuffer();
		ProcessStreamReader outputReader = null;
		ProcessStreamReader errorReader = null;

		//=========================================
		// start threads to read output and error
		// streams from the spawned process into
		// string buffers...
		//=========================================
		outputReader = new ProcessStreamReader(process.getInputStream(), outputBuffer);
		// Both streams are drained on their own threads before anything is written or waited on;
		// if either pipe fills while nobody reads it, the child blocks and waitFor never returns.
		outputReader.start();
		errorReader = new ProcessStreamReader(process.getErrorStream(), errorBuffer);
		errorReader.start();

		//==============================================
		// write data & close output stream connected to
		// process standard input stream
		//==============================================
		if (inputData != null)
		{
			OutputStream oStream = process.getOutputStream();
			// Encoded with the platform default charset. Closing the stream sends end-of-file,
			// which a child reading stdin to the end needs in order to finish.
			oStream.write(inputData.getBytes());
			oStream.flush();
			oStream.close();
		}
		else
			// with no data stdin is closed too, so the child sees end-of-file at once
			process.getOutputStream().close();

		//=======================================
		// wait for process to terminate
		//=======================================
		logger.fine(m_className, method, "Waiting for process to exit.");
		// An interrupt is swallowed here, so exitValue below can then throw
		// IllegalThreadStateException if the process is still running.
		try {process.waitFor();} catch (InterruptedException e) {}

		//=================================================================
		// wait for the reader threads to terminate - they should do so when the
		// IO streams to/from the spawned process are closed by the OS
		//=================================================================
		try
		{
			// Each reader gets at most one second after exit; output still arriving later is
			// missing from the result, and the buffers may still be growing while they are copied.
			outputReader.join(1000);
			errorReader.join(1000);
		}
		catch (InterruptedException e) {}

		//=======================================
		// process has exited - get exit value
		//=======================================
		ProcessResult result = new ProcessResult(process.exitValue(),
		                                         outputBuffer.toString(),
		                                         errorBuffer.toString());
		logger.fine(m_className, method, "Process exit value: " + result.exitValue());
		logger.fine(m_className, method, "Process output stream: " + result.getOutput().trim());
		logger.fine(m_className, method, "Process error stream: " + result.getError().trim());
		return result;
	}

	public static String _get_FILE_DATE() { return("$Date:   30 Jun 2006 10:43:32  $"); }
	public static String _get_FILE_AUTHOR() { return("$Author:   jsample  $"); }
	public static String _get_FILE_REVISION() { return("$Revision:   1.1  $"); }
}
