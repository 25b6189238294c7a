/*
 * Command-line driver for VWSession calls. main reads connection settings and options, then runs
 * one round of session calls in GeneralTests. It then creates nTimes instances of this Runnable
 * and runs them one after another, or each on its own thread when -parallel is given. Each
 * instance logs on the way logonOpt selects, hands the session to the TestCode chosen by rpc, logs
 * off, and records its elapsed time. main joins the threads before printTimingInfo reads those
 * times.
 */
package filenet.pe.peorb.test;

import com.filenet.api.core.Connection;
import com.filenet.api.core.Factory;
import com.filenet.api.util.UserContext;

import filenet.vw.api.VWException;
import filenet.vw.api.VWSession;
import filenet.vw.api.VWSystemAdministration;
import filenet.vw.api.VWWorkflowSignature;
import filenet.vw.base.logging.Logger;
import filenet.vw.server.VWNoOnlineClassesException;
import filenet.vw.toolkit.utils.VWCommandLineArgs;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Vector;

import javax.security.auth.Subject;

// ===========================================================================
// object that does some work on a unique thread
// ===========================================================================
public class APIClientTest implements Runnable {
	// -----------------------------------------------------------------------
	// Version Info:
	// -----------------------------------------------------------------------
	public static String _get_FILE_DATE() {
		return "$Date:   16 Sep 2008 14:22:30  $";
	}

	public static String _get_FILE_AUTHOR() {
		return "$Author:   devuser  $";
	}

	public static String _get_FILE_REVISION() {
		return "$Revision:   1.15  $";
	}

	// -----------------------------------------------------------------------
	// globals
	// -----------------------------------------------------------------------
	protected static boolean verbose = false;
	/**
	 * Every instance shares this same parsed argument object, which run reads for logonOpt and
	 * rpc.
	 */
	private VWCommandLineArgs c;
	private String ceURI;
	private String cp;
	private String username;
	private String password;
	private String myId;
	/**
	 * Zero until run finishes.
	 */
	private long duration;

	// -----------------------------------------------------------------------
	// TEST CONSTANTS
	// -----------------------------------------------------------------------
	protected static final String DEFAULT_USER = "PEAdmin";
	protected static final String DEFAULT_PW = "<password>";
	protected static final String DEFAULT_CEURI = "http://ce-server.example:9080/wsi/FNCEWS40DIME/"; 
	protected static final String DEFAULT_CP = "cpserver_600";

	// -----------------------------------------------------------------------
	// Utility to print debug messages
	// -----------------------------------------------------------------------
	protected static void msg(String id, String s) {
		if (verbose) {
			// The thread name tells parallel instances apart, such as ApiClientTest-3; in
			// sequential mode every line shows the main thread's name.
			System.out.println("**** " + id + " " + Thread.currentThread().getName() + " " + s);
		}
	}

	protected APIClientTest(int id, VWCommandLineArgs c, String ceURI, String cp, String username, String password) {
		this.myId = "[INSTANCE " + id + "] ";
		this.c = c;
		this.ceURI = ceURI;
		this.cp = cp;
		this.username = username;
		this.password = password;
	}

	public void run() {
		VWSession ses = new VWSession();
		long startTime = System.currentTimeMillis();
		try {
			msg(myId, "Starting..");
			// determine which type of logon to execute from the command line arguments
			switch (c.getIntParameter("logonOpt", 1)) {
			case 1:
				msg(myId, "Logging on normally for " + username + " to " + cp + ", ceURI=" + ceURI);
				ses.setBootstrapCEURI(ceURI);
				ses.logon(username, password, cp);
				break;
			case 2:
				msg(myId, "Logging on via CE Subject...");
				Connection conn = Factory.Connection.getConnection(ceURI);
				Subject subject = UserContext.createSubject(conn, username, password, null);
				UserContext uc = UserContext.get();
				uc.pushSubject(subject);
				ses.logon(cp);
				break;
			}
			msg(myId, "Successfully logged on..");
	
			// get the test to run via the command line arguments
			TestCode test = TestCode.getTestCode(c.getParameter("rpc"));
			// getTestCode picks the test from the rpc argument; an exception from either call is
			// printed, and logoff is still attempted below.
			test.run(myId, c, ses);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		if (ses != null) {
			try {
				ses.logoff();
				msg(myId, "Logged off!");
			}
			catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		msg(myId, "Finished...");
		// Taken after logoff, so the time covers logon, the test and logoff together.
		duration = System.currentTimeMillis() - startTime;
	}

	protected long getDuration() {
		return duration;
	}
	// -----------------------------------------------------------------------
	// The main() method.
	// -----------------------------------------------------------------------
	public static void main(String[] args) {
		Vector vThreads = null;
		PrintStream ps = null;

		try {
			// With the ORBDebug property set, everything printed afterwards, including the
			// per-thread messages, goes to APIClientTestSTDOUT.txt in the working directory; ps is
			// closed at the end of main so the buffered output reaches the file.
			if (System.getProperty("ORBDebug") != null) {
				File f = new File("APIClientTestSTDOUT.txt");
				System.out.println("Writing STDOUT output to " + f.getCanonicalPath());
				ps = new PrintStream(new BufferedOutputStream(new FileOutputStream(f)));
				System.setOut(ps);
			}

			Vector vTimers = new Vector();
			// collect the TEST parameters from the command line
			VWCommandLineArgs c = new VWCommandLineArgs(args);
			System.out.println("TEST parameters:");
			c.list(System.out);
			System.out.println("----------------");

			verbose = c.isPresent("verbose");

			// collect the connection parameters from the command line
			String ceURI = c.getParameter("ceURI", DEFAULT_CEURI);
			String cp = c.getParameter("cp", DEFAULT_CP);
			String username = c.getParameter("username", DEFAULT_USER);
			String password = c.getParameter("password", DEFAULT_PW);

			// see how long nTimes the loop should run
			int iterations = c.getIntParameter("nTimes", 1);

			// execute these tests prior to creating threads...
			GeneralTests(ceURI, cp, username, password, c.isPresent("initRegion"));

			// Without -parallel, each instance runs to completion in turn on the main thread and
			// vThreads stays null, so the join loop below is skipped.
			boolean parallel = c.isPresent("parallel");
			if (parallel) {
				vThreads = new Vector(iterations);
			}

			// do this the requested number of times
			for (int i = 0; i < iterations; i++) {
				APIClientTest t = new APIClientTest(i, c, ceURI, cp, username, password);
				vTimers.add(t);

				if (!parallel) {
					// run this in process
					t.run();
				}
				else {
					// create and start the thread
					Thread th = new Thread(t);
					vThreads.add(th);
					th.setName("ApiClientTest-" + i);
					th.start();
				}
			}

			// now rejoin on all the threads...
			if (vThreads != null) {
				Iterator iter = vThreads.iterator();
				while (iter.hasNext()) {
					Thread t = (Thread) iter.next();
					try {
						// An interrupted join is ignored and the loop moves on, so a thread still
						// running then can report a duration of zero.
						t.join();
					}
					catch (Exception e) {
					}
				}
			}

			// Prints in creation order, for example "[INSTANCE 0]  took 1234 ms"; the doubled
			// space comes from the trailing space in myId.
			printTimingInfo(vTimers);

		}
		catch (Throwable t) {
			// Catching Throwable lets the closing message and the stream close still run after any
			// failure, including one from GeneralTests.
			t.printStackTrace();
		}

		System.out.println("\n\n**** C'est fini...");

		if (ps != null) {
			try {
				ps.close();
			}
			catch (Exception e) {
			}
		}
	}

	private static void printTimingInfo(Vector vTimers) {
		System.out.println("------------- TIMING INFO -----------");
		Enumeration timerKeyEnum = vTimers.elements();
		while (timerKeyEnum.hasMoreElements()) {
			APIClientTest t = (APIClientTest) timerKeyEnum.nextElement();
			System.out.println(t.myId + " took " + t.getDuration() + " ms");
		}
	}

	private static void GeneralTests(String ceURI, String cp, String username, String password, boolean bInitRegion) throws VWException {
		// A logon failure here is outside the try, so it propagates to main's handler and ends the
		// run before any instance is created.
		VWSession ses = new VWSession();
		ses.setBootstrapCEURI(ceURI);
		ses.logon(username, password, cp);
		try {
			System.out.println("**** fetchWorkClassNames...");
			String[] wcNames = ses.fetchWorkClassNames(true);
			// Only the first work class is checked; an empty array would throw at wcNames[0] and
			// be printed by the generic catch below.
			if (wcNames != null) {
				System.out.println("**** fetchWorkClassNames returned =" + Logger.asString(wcNames));
				System.out.println("**** fetchWorkflowSignature for " + wcNames[0]);
				VWWorkflowSignature sig = ses.fetchWorkflowSignature(wcNames[0]);
				System.out.println("**** fetchWorkflowSignature for " + wcNames[0] + " returns " + sig.getName());
			}

			System.out.println("**** fetchSystemAdministration...");
			ses.fetchSystemAdministration();
			System.out.println("**** successfully fetchSystemAdministration...");

			System.out.println("**** fetchSystemConfiguration...");
			ses.fetchSystemConfiguration();
			System.out.println("**** successfully fetched system configuration.");

			// combined queue fetch type flags
			int myQueueFlags = 21;
			System.out.println("**** fetchQueueNames...");
			String[] queues = ses.fetchQueueNames(myQueueFlags);
			if (queues != null) {
				System.out.println("**** fetchQueueNames returned =" + Logger.asString(queues));
			}

			System.out.println("**** recoverUser for " + username);
			ses.recoverUser(username, null);

			// Reached only when every call above succeeded; otherwise the session is dropped
			// without logoff.
			ses.logoff();
		}

		catch (VWNoOnlineClassesException noClasses) {
			// Raised by whichever call above found no online classes; the region is initialized
			// only when -initRegion was given, and otherwise the run continues with just the
			// message.
			System.out.println("**** Region not initialized!!!");

			if (bInitRegion){
				System.out.println("**** About to get the system administration object ...");
				VWSystemAdministration adm = ses.fetchSystemAdministration();
				System.out.println("**** About to Initialize the region ...");
				adm.initializeRegion();
				System.out.println("**** Region Initialized...");
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}

		ses = null;
	}
}
