package filenet.vw.sysutils;

import filenet.vw.base.logging.Logger;

import java.io.File;
import java.io.IOException;
import java.util.StringTokenizer;

public class VWJavaLauncher {
	private static final String javaVersion = System.getProperty("java.version");

	private static final String defaultJREBin = new StringBuffer().append(System.getProperty("java.home")).append(File.separator)
			.append("bin").append(File.separator).toString();

	private static final String[] hpFlags = { "-pa11" };

	static Class cachedClass;

	private static Logger m_logger = Logger.getLogger("filenet.vw.sysutils");
	/**
	 * Resolves this class's own name once for logging; a missing class surfaces as
	 * NoClassDefFoundError.
	 */
	private static String m_className = (cachedClass == null ? (cachedClass = classForName("filenet.vw.sysutils.VWJavaLauncher")) : cachedClass)
			.getName();

	/**
	 * Gets the cmd line.
	 * 
	 * @param jreBin
	 *            the jre bin
	 * @param javaArgs
	 *            the java args
	 * @param command
	 *            the command
	 * @param useJavaw
	 *            the use javaw
	 * @param noWinExecPath
	 *            the no win exec path
	 * @return the cmd line
	 */
	public static String GetCmdLine(String jreBin, String[] javaArgs, String command, boolean useJavaw, String noWinExecPath) {
		// Get class path to pass to new java process
		String theClassPath = System.getProperty("java.class.path");

		// Add command options
		StringBuffer execLine = null;

		// variable for JRE bin directory.
		String jreBinDir;

		jreBinDir = (jreBin != null ? jreBin : defaultJREBin);

		if (!jreBinDir.endsWith(File.separator))
			jreBinDir = new StringBuffer().append(jreBinDir).append(File.separator).toString();

		// Java Executable
		if (OperatingSystem.isWindows()) {
			if (useJavaw) {
				execLine = new StringBuffer(new StringBuffer().append("\"").append(jreBinDir).append("javaw\"").toString());
			} else {
				execLine = new StringBuffer(new StringBuffer().append("\"").append(jreBinDir).append("java\"").toString());
				if (noWinExecPath != null) {
					// The prefix goes in front of the quoted java path with a separating space; it
					// applies only when javaw is not used.
					execLine.insert(0, " ");
					execLine.insert(0, noWinExecPath);
				}
			}
		} else {
			execLine = new StringBuffer(new StringBuffer().append(jreBinDir).append("java").toString());
		}

		// Options/Arguments
		if (javaArgs != null) {
			for (int i = 0; i < javaArgs.length; i++) {
				String arg = javaArgs[i];

				// An argument starting with -cp or -classpath is taken as a flag whose value is
				// the next element; that value replaces the inherited class path and is not copied
				// into the line. A trailing flag with no value throws
				// ArrayIndexOutOfBoundsException.
				if (arg.startsWith("-cp") || arg.startsWith("-classpath")) {
					// grab next element as a classpath
					theClassPath = javaArgs[i + 1];

					// skip the classpath parameter
					i++;
				} else {
					// if text contains a space, (must have leading quote and
					// trailing quote)
					boolean containsSpace = (arg.indexOf(" ") != -1);
					execLine.append(" ");
					// Arguments containing a space get a quote added only on a side that lacks
					// one, so an already quoted argument is not quoted twice.
					if (containsSpace && !arg.startsWith("\""))
						execLine.append("\"");
					execLine.append(arg);
					if (containsSpace && !arg.endsWith("\""))
						execLine.append("\"");
				}
			}
		}

		// Strip leading and trailing spaces off of each element of the class
		// path.
		StringTokenizer classPathTokens = new StringTokenizer(theClassPath, File.pathSeparator, false);
		StringBuffer buffer = new StringBuffer();
		// Empty entries between consecutive separators are dropped by the tokenizer, and each kept
		// entry is trimmed, so " a.jar ; b.jar" becomes "a.jar;b.jar" on Windows.
		while (classPathTokens.hasMoreTokens()) {
			buffer.append(classPathTokens.nextToken().trim());

			if (classPathTokens.hasMoreTokens())
				buffer.append(File.pathSeparator);
		}
		theClassPath = buffer.toString();

		// on windows classpath can be fully enclosed in quotes
		if (OperatingSystem.isWindows()) {
			// This is a plain string comparison, not a numeric version check, so a version such as
			// "1.10" sorts below "1.3.1".
			if (javaVersion.compareTo("1.3.1") >= 0) // allows Ctrl-C to be
														// ignored by the
														// launched process
			{
				execLine.append(" ");
				execLine.append("-Xrs");
			}
			// The whole class path is wrapped in one pair of quotes so spaces inside entries stay
			// part of a single argument.
			theClassPath = new StringBuffer().append("\"").append(theClassPath).append("\"").toString();
		} else {
			String ibmBootClassPath = System.getProperty("ibm.jvm.bootclasspath");

			if (null != ibmBootClassPath) {
				execLine.append(new StringBuffer().append(" -Dibm.jvm.bootclasspath=").append(ibmBootClassPath).toString());
			}
		}

		execLine.append(" -cp ");
		execLine.append(theClassPath);

		execLine.append(" ");

		// Class
		execLine.append(command);

		if (!OperatingSystem.isWindows()) {
			// Added last so nohup precedes the java executable on non-Windows systems.
			execLine.insert(0, "nohup ");
		}

		return execLine.toString();
	}

	/**
	 * Builds the command line and starts the java process.
	 * 
	 * @param jreBin
	 *            the jre bin
	 * @param javaArgs
	 *            the java args
	 * @param command
	 *            the command
	 * @param useJavaw
	 *            the use javaw
	 * @param noWinExecPath
	 *            the no win exec path
	 * @return the started process
	 * @throws IOException
	 *             Signals that an I/O exception has occurred.
	 */
	public static Process exec(String jreBin, String[] javaArgs, String command, boolean useJavaw, String noWinExecPath)
			throws IOException {
		final String method = "exec";

		String cmdLine = GetCmdLine(jreBin, javaArgs, command, useJavaw, noWinExecPath);

		m_logger.fine(m_className, method, new StringBuffer().append("Executable line: ").append(cmdLine).toString());
		m_logger.fine(m_className, method, "Forking java process...");
		// The single-string exec splits the line on whitespace, so quoting here is not interpreted
		// the way a shell would.
		Process regProcess = Runtime.getRuntime().exec(cmdLine);
		m_logger.fine(m_className, method, "Process started returning result.");

		return regProcess;
	}

	public static Process exec(String[] javaArgs, String command, boolean useJavaw, String noWinExecPath) throws IOException {
		return exec(null, javaArgs, command, useJavaw, noWinExecPath);
	}

	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
		}
	}
}
