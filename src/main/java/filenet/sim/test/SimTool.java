package filenet.sim.test;

import filenet.sim.api.VWScenarioDefinition;
import filenet.sim.api.VWScenarioValidationError;
import filenet.vw.api.VWSession;
import filenet.vw.toolkit.utils.VWCommandLineArgs;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.rmi.Naming;

import simulator.ISimulator;
import simulator.scenario.BasicScenario;
import simulator.util.Properties;

/**
 * Command-line driver that either runs a scenario on a remote simulator over RMI or writes a
 * scenario's runtime XML to a file.
 */
public class SimTool
{
	/**
	 * Run this SimTool.
	 * 
	 * @param theArgs the command line arguments
	 * @throws Exception if error occurs
	 */
	public void run(String[] theArgs)
			throws Exception
	{
		VWCommandLineArgs args = new VWCommandLineArgs(theArgs);

		String inputFile = args.getParameter("inputfile");
		if (inputFile != null)
		{
			// When an input file is named, its contents replace the command line entirely; no
			// other command-line options are kept.
			args = new VWCommandLineArgs(inputFile, false);
		}

		// Process command line args
		VWSession session = null;
		String userName = null;
		String password = null;
		String routerURL = null;
		String scenarioFile = null;
		String scenarioName = null;
		String runtimeFile = null;
		String simulatorHost = null;
		String simulatorPort = null;

		// displayUsage exits the process, so a missing -s or a -? never reaches the code below.
		if (args.isPresent("?"))
			displayUsage();

		if (args.isPresent("s"))
			scenarioFile = args.getParameter("s");
		else
			displayUsage();

		if (args.isPresent("n"))
			scenarioName = args.getParameter("n");

		if (args.isPresent("r"))
			runtimeFile = args.getParameter("r");

		if (args.isPresent("z"))
			routerURL = args.getParameter("z");
		else
			routerURL = "localhost/vwrouter";

		if (args.isPresent("u"))
			userName = args.getParameter("u");
		else
			userName = "SysAdmin";

		if (args.isPresent("host"))
			simulatorHost = args.getParameter("host");
		else
			simulatorHost = "localhost";
		
		// Leaving the port null makes runSimulation take it from the simulator.serviceport
		// property.
		if (args.isPresent("port"))
			simulatorPort = args.getParameter("port");
		else simulatorPort = null;

		if (args.isPresent("p"))
		{
			password = args.getParameter("p");
			
			// A lone pair of double quotes is the way to pass an empty password, since an empty
			// argument can't be given on the command line.
			if (password.compareTo("\"\"") == 0)
				password = "";
		}
		else
			password = "SysAdmin";

		// Login
		if (userName != null && !userName.equals(""))
		{
			print("Logging onto region.");
			session = new VWSession(userName, password, routerURL);
		}

		// Now do it!
		if (runtimeFile != null)
			generateRuntimeXML(session, scenarioFile, runtimeFile);
		else
			runSimulation(session, scenarioFile, scenarioName, simulatorHost, simulatorPort);
	}

	/**
	 * Display usage.
	 */
	private void displayUsage()
	{
		System.out.println("************** RUN A SCENARIO **************");
		System.out.println("Usage: SimTool -s <scenarioFile> [-n <scenarioName>] -z <routerURL> -u <userName> -p <password> [-host <simulator-host>] [-port <simulator-port>]");
		System.out.println("  or /inputfile text_file_containing_params");
		System.out.println("\n************** GENERATE RUNTIME XML **************");
		System.out.println("Usage: SimTool -s <scenarioFile> -r <runtimeFile> -z <routerURL> -u <userName> -p <password>");
		System.out.println("  or /inputfile text_file_containing_params");
		System.exit(1);
	}

	/**
	 * Run the scenario.
	 * 
	 * @param session the session 
	 * @param scenarioFile the scenario file
	 * @param scenarioName the scenario name
	 * @throws Exception if error occurs
	 */
	private void runSimulation(VWSession session, String scenarioFile, String scenarioName, String host, String port)
			throws Exception
	{
		// Load xml file
		print("Loading scenario definition.");
		VWScenarioDefinition scenarioDef = VWScenarioDefinition.readFromFile(scenarioFile);
		
		// Validate scenario
		if (session != null)
		{
			VWScenarioValidationError[] errors = scenarioDef.validate(session, true, true);

			// Warnings are printed but only errors of type 1 stop the run, with exit code 1.
			if (errors != null)
			{
				// Dump any errors
				boolean validationError = false;

				for (int i = 0; i < errors.length; i++)
				{
					// error type 1 marks a real error
					if (errors[i].getErrorType() == 1)
						validationError = true;
	
					print("\n" + errors[i].toString());
				}
	
				if (validationError)
					System.exit(1);
			}
		}

		// Fill in some defaults
		scenarioName = (scenarioName != null && scenarioName.length() > 0) ? scenarioName : scenarioDef.getName();
		String serviceName = (session != null) ? session.getServerName() : "localhost";
		// Without a session, the service name falls back to localhost and the isolated region to
		// 1.
		int isolatedRegion = (session != null) ? session.getIsolatedRegion() : 1;

		// Get handle to the simulation engine
		Properties props = Properties.getInstance();
		
		// An explicit -port always wins over the configured property.
		if (port == null)
			port = props.getProperty("simulator.serviceport");

		String name = "rmi://" + host + ":" + port + "/WorkflowSimulator";
		print ("Connecting to simulation engine: " + name);
		ISimulator simServer = (ISimulator) Naming.lookup(name);

		// Get the runtime xml
		print("Loading scenario XML.");
		StringBuffer xmlBuffer = new StringBuffer();
		if (session != null)
		{
			print("Generating runtime XML.");
			scenarioDef.toRuntimeXML(session, xmlBuffer);
		}
		else
		{
			print("Assuming scenario is already in runtime form.");
			scenarioDef.toXML(xmlBuffer);
		}

		// Create scenario object
		print("Constructing new Scenario..");
		BasicScenario m_scenario = simServer
				.newScenario(serviceName, isolatedRegion, scenarioName, "SIMTOOL_TEST", xmlBuffer.toString(), null);

		// Wait for scenario to finish (status 1 = still running)
		print("Running scenario.");
		int status;
		// Polls every 5 seconds with no upper limit; the loop ends only when the status is no
		// longer 1.
		while ((status = simServer.getScenarioSchedulerStatus(m_scenario.id)) == 1)
		{
			Thread.sleep(5000);
		}

		// Check for error (status -1)
		if (status == -1)
		{
			System.out.println ("Error while running simulation.");
			System.exit(1);
		}
	}

	/**
	 * Generate runtime xml.
	 * 
	 * @param session the session
	 * @param scenarioFile the scenario file
	 * @param runtimeFile the output file
	 * @throws Exception if error occurs
	 */
	private void generateRuntimeXML(VWSession session, String scenarioFile, String runtimeFile)
			throws Exception
	{
		// Load xml file
		print("Loading scenario definition.");
		VWScenarioDefinition scenarioDef = VWScenarioDefinition.readFromFile(scenarioFile);

		// Validate scenario
		VWScenarioValidationError[] errors = scenarioDef.validate(session, true, true);

		if (errors != null)
		{
			// Dump any errors
			boolean validationError = false;

			for (int i = 0; i < errors.length; i++)
			{
				// error type 1 marks a real error
				if (errors[i].getErrorType() == 1)
					validationError = true;

				print("\n" + errors[i].toString());
			}

			if (validationError)
				System.exit(1);
		}

		// Write runtime xml to file
		print("Generating runtime xml.");
		StringBuffer xmlBuffer = new StringBuffer();
		scenarioDef.toRuntimeXML(session, xmlBuffer);

		OutputStream ostream = null;
		try
		{
			ostream = new FileOutputStream(runtimeFile);
			// The writer is flushed but never closed; closing the underlying stream in finally
			// releases the file.
			Writer out = new OutputStreamWriter(ostream, "UTF8");
			out.write(xmlBuffer.toString());
			out.flush();
		}
		catch (Exception e)
		{
			// Rethrows so the failure reaches main, which prints the trace and exits with 1.
			throw e;
		}
		finally
		{
			if (ostream != null)
				try
				{
					ostream.close();
				}
				catch (Exception E)
				{
					// A failure to close is ignored so it cannot hide an earlier exception.
					;
				}
		}
	}

	/**
	 * Print debug message.
	 * 
	 * @param message the message
	 */
	private void print(String message)
	{
		System.out.println(message);
	}

	/**
	 * Main. <p>
	 * 
	 * Args:
	 * 
	 * <pre>
	 * Run a scenario
	 *   -s <scenarioFile>
	 *   -n <scenarioName>
	 *   -z <routerURL>
	 *   -u <userName>
	 *   -p <password>
	 *   -host <simulator-host>
	 *   -port <simulator-port>
	 *   /inputfile <textFileContainingArgs>
	 *       
	 * Generate runtime XML
	 *   -s <scenarioFile>
	 *   -r <runtimeFile>
	 *   -z <routerURL>
	 *   -u <userName>
	 *   -p <password>
	 *   /inputfile <textFileContainingArgs>             
	 * </pre>
	 * 
	 * @param args arguments
	 */
	public static void main(String[] args)
	{
		try
		{
			SimTool simTool = new SimTool();
			simTool.run(args);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			System.exit(1);
		}

		// Exit explicitly so a lingering RMI connection cannot keep the JVM alive; exit code 0
		// means success.
		System.exit(0);
	}
}
