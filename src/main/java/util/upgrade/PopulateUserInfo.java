package util.upgrade;

import filenet.vw.api.VWException;
import filenet.vw.api.VWQueueDefinition;
import filenet.vw.api.VWRosterDefinition;
import filenet.vw.api.VWSession;
import filenet.vw.api.VWUserInfo;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.Calendar;

/**
 * Upgrade utility that populates the user info records for each user
 * configured for queue and roster READ and WRITE security.
 * 
 * 
 * 
 * Usage:
 * java util.upgrade.PopulateUserInfo username password router_URL [output_filename]
 * 
 *
 * The parameters are described below:
 *      username                User name to log into PE with
 *      password                Password to log into PE with
 *      router_URL              Router URL for PE
 *      output_filename         Name of output file (optional)
 *      
 * 
 */

public final class PopulateUserInfo
{
	private VWSession m_vwSession = null;
	/**
	 * Static so main's catch block can reach the logger set by the constructor; it stays null
	 * until the constructor finishes its group check.
	 */
	private static Logger m_logger = null;		// class Logger defined below
	
	/**
	 * Constructor; populates the user info records for all queues and rosters.
	 * 
	 * @param vwSession
	 * @param outputFileName
	 * @param userName
	 */
	public PopulateUserInfo(VWSession vwSession, String outputFileName, String userName)
	{
		Logger		logger = null;
		
		try
		{
			// The local is used instead of m_logger so the finally block can log completion even
			// if an exception occurs before m_logger is assigned.
			logger = new Logger(outputFileName);
			
			logger.logAndDisplay("\n~~ Starting populate user info at..."
									+ Calendar.getInstance().getTime());
			
			if (vwSession.isMemberOfGroup("SysAdminG"))
				logger.logAndDisplay("~~ user "+ userName + " is a member of SysAdminG.\n");
			else
				logger.logAndDisplay("~~ user "+ userName + " is NOT a member of SysAdminG.\n");
				
			// Fields must be set before getQueues and getRosters, which read both without null
			// checks.
			m_vwSession = vwSession;
			m_logger = logger;
			
			// get the PE queue definitions:
			getQueues();
			
			// get the PE roster definitions:
			getRosters();
			
		} catch (Exception ex)
		{
			if (m_logger != null)
				m_logger.log (ex);
			else
				ex.printStackTrace();
		} finally
		{
			if (logger != null)
				logger.logAndDisplay("~~ PopulateUserInfo execution complete at..."
										+ Calendar.getInstance().getTime() + "\n");
		}
		
	}
	
	/**
	 * 
	 * @param args command-line arguments (described in header)
	 * @throws VWException
	 */
	public static void main(String[] args) throws VWException
	{
		String				outputFileName = null;
		VWSession			vwSession = null;
		PopulateUserInfo	populateUserInfoClass = null;
		int					exitStatus = 0;
		
		try
		{
			// The args.length > 0 test is always true once the first test fails, so "?" only shows
			// usage when three or more arguments are given.
			if ((args.length < 3) || (args.length > 0 && args[0].compareTo("?") == 0))
			{
				System.out.println("Usage:  util.upgrade.PopulateUserInfo username password router_URL [output_filename]");
				System.exit (1);
			}
			if (args.length > 3)
				outputFileName = args[3];
			else
				outputFileName = new String ("PopulateUserInfo.out");	// default filename

			String user = args[0];
			String pw = args[1];
			String router = args[2];
			vwSession = new VWSession(user, pw, router);
			// A constructor result is never null, so this test always passes.
			if (vwSession != null)
				populateUserInfoClass = new PopulateUserInfo(vwSession, outputFileName, user);
		} catch (Exception ex)
		{
			exitStatus = 1;
			if (m_logger != null)
				m_logger.log(ex);
			else
				ex.printStackTrace();
		} finally
		{
			if (vwSession != null)
				vwSession.logoff();
			vwSession = null;
			// Exits with 1 after an exception is caught above, and also runs after the
			// exit(1) call only if that call returns.
			System.exit (exitStatus);	// explicit termination
		}
		
	}
	
	/**
	 * Iterates through the configuration's queues and populates the need-to-know
	 * user information for each.
	 */
	private void getQueues()
	{
		try
		{
			VWQueueDefinition[] queueDefs;



			queueDefs = m_vwSession.fetchSystemConfiguration().getQueueDefinitions();
			displayQueueNames (queueDefs);
			// A null array from getQueueDefinitions throws here and is logged, skipping all
			// queues.
			for (int i=0; i< queueDefs.length; i++)
			{
				if (queueDefs[i] != null)
					populateQueueACL (queueDefs[i]);
			}
			
		} catch (Exception ex)
		{
			if (m_logger != null)
				m_logger.log(ex);
			else
				ex.printStackTrace();
		}
	}

	
	/**
	 *  Populates the user info info for the given queue for both READ and WRITE security.
	 *
	 * @param queueDef the queue definition for which we will determine all
	 * 					configured user names for both READ and WRITE permissions.
	 */
	private void populateQueueACL(VWQueueDefinition queueDef)
	{
		try
		{
			String[] userNames;
			
			
			// READ and WRITE lists are processed separately, so a user in both gets fetched and
			// saved twice.
			userNames = queueDef.getReadSecurity();			// inspect READ permissions
			if (userNames != null)
			{
				m_logger.log("Found " + userNames.length + " user names configured for READ security on "
										+ queueDef.getName());

				// An empty list is logged but creates no records.
				if (userNames.length > 0)
					createUserInfoRecords(userNames);
			}

			userNames = queueDef.getWriteSecurity();		// inspect WRITE permissions
			if (userNames != null)
			{
				m_logger.log("Found " + userNames.length + " user names configured for WRITE security on "
										+ queueDef.getName());

				if (userNames.length > 0)
					createUserInfoRecords(userNames);
			}
			
		} catch (Exception ex)
		{
			if (m_logger != null)
				m_logger.log(ex);
			else
				ex.printStackTrace();
		}
	}
	
	
	/**
	 * Hand off display of queue names to logger.
	 *
	 * @param queueDefs An array of queue definition objects representing the
	 * 					all configured queues for the current system.
	 */
	private void displayQueueNames (VWQueueDefinition[] queueDefs)
	{
		try
		{
			if (queueDefs != null)
			{
				m_logger.log ("Found " + queueDefs.length + " configured queues:");
				for (int i=0; i<queueDefs.length; i++)
					m_logger.log("\t\t" + queueDefs[i].getName());
			}
			
		} catch (Exception ex)
		{
			if (m_logger != null)
				m_logger.log(ex);
			else
				ex.printStackTrace();
		}
	}
	
	
	/**
	 *  Iterates through the configuration's roster information and calls
	 * populateRosterACL() for each roster definition.
	 */
	private void getRosters()
	{
		try
		{
			VWRosterDefinition[] rosterDefs;



			rosterDefs = m_vwSession.fetchSystemConfiguration().getRosterDefinitions();
			displayRosterNames (rosterDefs);
			// Same null handling as getQueues: a null array aborts all rosters, null entries are
			// skipped.
			for (int i=0; i< rosterDefs.length; i++)
			{
				if (rosterDefs[i] != null)
					populateRosterACL (rosterDefs[i]);
			}
			
		} catch (Exception ex)
		{
			if (m_logger != null)
				m_logger.log(ex);
			else
				ex.printStackTrace();
		}
	}

	

	/**
	 *  Creates user info records for each user configured for READ and WRITE
	 * security on the given roster definition.
	 *
	 * @param rosterDef The roster definition for which we want user names
	 * 					configured for READ and WRITE permissions.
	 */
	private void populateRosterACL(VWRosterDefinition rosterDef)
	{
		try
		{
			String[] userNames;
			
			
			userNames = rosterDef.getReadSecurity();		// inspect READ permissions
			if (userNames != null)
			{
				m_logger.log("Found " + userNames.length + " user names configured for READ security on "
										+ rosterDef.getName());

				if (userNames.length > 0)
					createUserInfoRecords (userNames);
			}

			userNames = rosterDef.getWriteSecurity();		// inspect WRITE permissions
			if (userNames != null)
			{
				m_logger.log("Found " + userNames.length + " user names configured for WRITE security on "
										+ rosterDef.getName());

				if (userNames.length > 0)
					createUserInfoRecords (userNames);
			}
			
		} catch (Exception ex)
		{
			if (m_logger != null)
				m_logger.log(ex);
			else
				ex.printStackTrace();
		}
	}

	
	/**
	 *  Forwards the given roster names to the class logger.
	 *
	 * @param rosterDefs An array of class VWRosterDefinition containing the
	 * 					 defined rosters for the current user.
	 */
	private void displayRosterNames (VWRosterDefinition[] rosterDefs)
	{
		try
		{
			if (rosterDefs != null)
			{
				m_logger.log ("Found " + rosterDefs.length + " configured rosters:");
				for (int i=0; i<rosterDefs.length; i++)
					m_logger.log("\t\t" + rosterDefs[i].getName());
			}
			
		} catch (Exception ex)
		{
			if (m_logger != null)
				m_logger.log(ex);
			else
				ex.printStackTrace();
		}
	}
	
	
	/**
	 *  For each user in the list of given user names, fetches their user info row and creates
	 * (i.e., persists) the row. The user info of the user's proxy, if any, is persisted too.
	 *
	 * @param userNames An array of user names to query for user info creation.
	 */
	private void createUserInfoRecords (String[] userNames)
	{
		VWUserInfo	userInfo = null;
		
		
		try
		{
			m_logger.log ("Populate user info records for users:");
			for (int j=0; j<userNames.length; j++)
			{
				// A failing user is logged and the remaining names are still processed.
				try
				{
					userInfo = m_vwSession.fetchUserInfo (userNames[j]);
					if (userInfo != null)
						userInfo.save();
					m_logger.log ("\t\t" + userNames[j]);
					
					// Every tenth user prints a progress dot, e.g. after users 10, 20 and 30.
					if ((j + 1) % 10 == 0)
						m_logger.display(".");		// display period every 10th user
						
													// handle the proxy...
					String proxyUserName = (userInfo != null) ? userInfo.getProxyUserName() : null;
					if (proxyUserName != null)
					{
						m_logger.log ("\t\t\tPopulate user info record for proxy user: " + proxyUserName);
						userInfo = m_vwSession.fetchUserInfo (proxyUserName);
						if (userInfo != null)
							userInfo.save();
					}
				} catch (Exception userEx)
				{
					m_logger.log(userEx);
				}
			}
			
		} catch (Exception ex)
		{
			if (m_logger != null)
				m_logger.log(ex);
			else
				ex.printStackTrace();
		}
	}
	

	/**
	 * Utility class that is used to log messages. The user may specify the file
	 * to write the output to.
	 * 
	 */
	public class Logger
	{
		private PrintWriter	m_fOut = null;
		
		
		/**
		 * Constructor. Builds a PrintWriter out stream to the file that the user
		 * specifies.
		 * 
		 * @param outputFile the file name for the output file to write.
		 */	
		public Logger(String outputFile)
		{

			try
			{
				if (outputFile == null)
					outputFile = new String ("PopulateUserInfo.out");
				// Autoflush is on, so each println reaches the file without an explicit close; the
				// file is overwritten, not appended.
				m_fOut = new PrintWriter(new BufferedWriter (new FileWriter (new File (outputFile))), true);
				System.out.println("Writing messages to file: " + outputFile);
				
			} catch (Exception ex)
			{
				// If the file cannot be opened, m_fOut stays null and later messages go to the
				// console.
				log (ex);
			}
			
		}

	
		/**
		 * Logs an exception to the console and, if open, to the output file.
		 * 
		 * @param ex the exception that we wish to log
		 */	
		public void log(Exception ex)
		{
			if (m_fOut != null)
				ex.printStackTrace(m_fOut);
			// Errors always go to the console, even when a file is open.
			ex.printStackTrace();	// we always output to console for errors
			
		}

	
		/**
		 * Logs a string to either the output file or the console.
		 * 
		 * @param text text string to log
		 */	
		public void log(String text)
		{
			if (m_fOut != null)
				m_fOut.println(text);
			else
				System.out.println(text);
				
		}
		
		
		/**
		 * Logs a message to either the output file or the console.
		 * 
		 * @param text text string to log
		 */	
		public void log(String text, Object arg1)
		{
			
			try
			{
				if (arg1 == null)
					log(text + "<null>");
				else if ((arg1 instanceof Object[]))
				{
					// Object arrays print as "{a,b,c}"; an empty array prints "{}".
					Object args[] = (Object[]) arg1;
					StringBuffer buffer = new StringBuffer();
					buffer.append("{");
					for (int i = 0; i < args.length; i++)
					{
						if (i > 0)
							buffer.append(",");
						buffer.append(args[i]);
					}
					buffer.append("}");
					// This passes a String, so it re-enters this method and the branch below
					// appends the text, e.g. "x{1,2}".
					log(text, buffer.toString());
				} else
				{
					log(text + arg1);
				}
			} catch (Exception ex)
			{
				log(ex);
			}

		}
		
		
		/**
		 * Displays a message to the console and, if a file has been specified,
		 * also logs to the specified file.
		 * 
		 * @param text text string to log
		 */	
		public void logAndDisplay(String text)
		{
			if (m_fOut != null)
				m_fOut.println (text);
			System.out.println (text);
			
		}


		/**
		 * Displays a message to the console only.
		 * 
		 * @param text text string to log
		 */	
		public void display(String text)
		{
			// Never written to the file, so progress dots stay out of the log.
			System.out.println (text);
			
		}


	}

}
