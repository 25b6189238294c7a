package filenet.vw.sysutils.imageservices;

import filenet.vw.base.logging.Level;
import filenet.vw.base.logging.Logger;
import filenet.vw.sysutils.OperatingSystem;
import filenet.vw.sysutils.ProcessLauncher;
import filenet.vw.sysutils.ProcessResult;

import java.util.HashMap;
import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

/**
 * Used to call the fn_pso_switch utility to get the list of
 * Persistent Store Objects (PSO's).
 * 
 * <P>
 * Usage:
 * 
 * <PRE>
 * HashMap stores = FN_PSO_Switch.getPSONames();
 * Iterator i = stores.keySet().iterator();
 * while (i.hasNext())
 * {
 *   String key = (String)i.next();
 *   System.out.println(key + " = " + stores.get(key));
 * }
 * </PRE>
 * 
 * 
 */

@SuppressWarnings("rawtypes")
public class FN_PSO_Switch  {

	/**
	 * Parses the output of the fn_pso_switch list command into a map from object name to current
	 * name.
	 */
	private static Logger logger = Logger.getLogger("filenet.vw.sysutils.imageservices");
	private static String m_className;


	public static final String F_SW = "f_sw";
	
	public static final String F_MAINT = "f_maint";
	
	static 
	{
		m_className = FN_PSO_Switch.class.getName();
	}

	/**
	 * Used to retrieve the list of PSO names.
	 * 
	 * @return HashMap - The names of the PSO data files and the file to which
	 *         they are linked.
	 */

	public static HashMap getPSONames() throws Exception
	{
		// Blocks until the command finishes; only its output text is parsed, not its exit status.
		ProcessResult result = ProcessLauncher.exec(getPSONamesCommand(), true);
		return parsePSONames(result.getOutput());
	}

	/**
	 * Parse the output from the fn_pso_switch list command to separate out the PSO
	 * object names from the current names.
	 * 
	 * @param result
	 *            The output of the list PSO names command
	 * @return HashMap - The names of the PSO data files and the file to which
	 *         they are linked.
	 */
	@SuppressWarnings("unchecked")
	public static HashMap parsePSONames(String result)
	{
		String method = "getPSONames";
		HashMap psoNames = new HashMap();
		logger.fine(m_className, method, "Parsing fn_pso_switch output.");
		// Splitting on '\n', '\r' and '\f' with delimiters dropped also skips blank lines, so CRLF
		// output parses the same as LF.
		StringTokenizer lines = new StringTokenizer(result, "\n\r\f", false);
		while (lines.hasMoreTokens())
		{
			// Eat up the junk lines up to the "---------"s
			String line = lines.nextToken();
			// Everything up to and including the first dashed separator line is header text; with
			// no separator the whole output is consumed and the map is empty.
			if (line.trim().startsWith("-----")) break;
		}
		while (lines.hasMoreTokens())
		{
			String line = lines.nextToken();
			logger.fine(m_className, method, "Parsing line: " + line);
			try
			{
				StringTokenizer tokens = new StringTokenizer(line);
				String objectName = tokens.nextToken().trim();
				// Skip the token following the object name
				tokens.nextToken();
				// A lone "]" token shifts the current name one token to the right, so it is
				// consumed before reading the name.
				String token = tokens.nextToken();
				if (token.equals("]"))
				{
					// Use up this token
					tokens.nextToken();
				}
				String curName = tokens.nextToken().trim();
				logger.fine(m_className, method, "Parse Result = Obj_Name: " + objectName
						+ ", Curr_Name: " + curName);

				// A repeated object name overwrites the earlier entry.
				psoNames.put(objectName, curName);
			}
			catch (NoSuchElementException e)
			{
			    // Lines with too few tokens are logged and skipped rather than ending the parse.
			    logger.log(Level.FINE, m_className, method, "Exception parsing line: ", e);
				// Just continue parsing on to the next line
			}
		} // end while (lines.hasMoreTokens())
		return psoNames;
	}

	public static String getPSONamesCommand()
	{
		String cmd = null;
		if (OperatingSystem.getType() == OperatingSystem.OS_TYPE_WINDOWS)
		{
			// Windows takes the "/l" switch form and other systems take "-l".
			cmd = "fn_pso_switch /l";
		}
		else
		{
			cmd = "fn_pso_switch -l";
		}
		return cmd;
	}

	public static void main(String argv[])
	{
		try
		{
			System.out.println("Fetching PSO names:");
			HashMap names = getPSONames();
			Iterator i = names.keySet().iterator();
			while (i.hasNext())
			{
				String key = (String) i.next();
				System.out.println(key + " = " + names.get(key));
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		System.exit(0);
	}
}
