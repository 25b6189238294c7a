/*
 * Fans each log message out to up to three kinds of sink: one process-wide print stream with its
 * own threshold, a list of file paths each with a level, and a list of remote consoles each with a
 * level. Files and consoles are kept as pairs of parallel vectors, so a path or console and its
 * level always share an index, and every add and remove keeps the pair in step. log filters by
 * level for each sink, formats one line with timestamp, level and thread name, and appends a
 * call-site stack trace for WARNING and above. logException skips the level comparison and writes
 * to every sink whose level is not NONE.
 */
package filenet.vw.base;

import filenet.vw.api.VWException;
import filenet.vw.base.logging.IVWConsoleHandler;
import filenet.vw.base.logging.Level;
import filenet.vw.rmi.VWUnicastRemoteObject;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.rmi.RemoteException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

public class VWLogger extends VWUnicastRemoteObject implements IVWConsoleHandler
{
	// logging levels
	public static final int	NONE		= Level.OFF.intValue();
	/**
	 * Thresholds compare these integer values: a message reaches a file or console when its level
	 * value is at least that sink's level value.
	 */
	public static final int	ERROR		= Level.SEVERE.intValue();
	public static final int	WARNING		= Level.WARNING.intValue();
	public static final int	INFORMATION	= Level.INFO.intValue();
	public static final int	DEBUG1		= Level.FINE.intValue();
	public static final int	DEBUG2		= Level.FINER.intValue();
	public static final int	DEBUG3		= Level.FINEST.intValue();

	/**
	 * Both are static, so every VWLogger instance shares one stream and one threshold, and the
	 * setters on any instance replace them for all; a null stream means no stream output at all.
	 */
	private static PrintStream	s_printStream	= null;
	private static int			s_logLevel		= NONE;

	/**
	 * fileNames and fileLogLevel are parallel, so the Integer level at index i belongs to the path
	 * at index i; both stay null until the first setFileToLog.
	 */
	protected Vector			fileNames		= null;
	protected Vector			fileLogLevel	= null;
	/**
	 * consoles and consoleLogLevel are parallel in the same way and are created by the first
	 * addConsole call.
	 */
	protected Vector			consoles		= null;
	protected Vector			consoleLogLevel	= null;
	/**
	 * Shared by every timestamp this instance formats; formatNow locks on it because
	 * SimpleDateFormat is not safe for concurrent use.
	 */
	protected SimpleDateFormat	dateFormatter	= new SimpleDateFormat( "yyyy/MM/dd HH:mm:ss.S");
	private static final long	serialVersionUID = 7444L;

	public static String _get_FILE_DATE()
	{
		return ("$Date:   18 Mar 2008 13:42:30  $");
	}

	public static String _get_FILE_AUTHOR()
	{
		return ("$Author:   qdang  $");
	}

	public static String _get_FILE_REVISION()
	{
		return ("$Revision:   1.16  $");
	}

	/**
	 * Constructor.
	 *
	 * @exception java.lang.Exception if an error occurs
	 */
	public VWLogger() throws Exception
	{
	}

	public void setSystemErr( int logLevel)
	{
		s_printStream = System.err;
		s_logLevel = logLevel;
	}

	public void setDebugStream( PrintStream stream, int logLevel)
	{
		s_printStream = stream;
		s_logLevel = logLevel;
	}

	/**
	 * Registers a new path, or replaces the level of an equal path already present, so a path
	 * appears at most once.
	 */
	public void setFileToLog( String fileName, int logLevel) throws RemoteException, VWException
	{
		try
		{
			if (fileNames == null)
			{
				fileNames = new Vector();
				fileLogLevel = new Vector();
			}
			if ( fileNames.contains( fileName) == false)
			{
				fileNames.addElement( fileName);
				fileLogLevel.addElement( new Integer( logLevel));
			}
			else
			{
				int inx = fileNames.indexOf( fileName);
				fileLogLevel.setElementAt( new Integer( logLevel), inx);
			}
		}
		catch( Exception e)
		{
		}
	}


	/**
	 * The index is read before the name is removed so that the level at the same position is
	 * dropped with it.
	 */
	public void removeFileToLog( String fileName) throws RemoteException, VWException
	{
		if ((fileNames != null) && (fileNames.contains( fileName) == true))
		{
			int inx = fileNames.indexOf( fileName);
			fileNames.removeElement( fileName);
			fileLogLevel.removeElementAt( inx);
		}
	}


	/**
	 * Returns null if no file was ever registered, and an empty array if every registered file has
	 * since been removed.
	 */
	public String[] listFilesLogging() throws RemoteException, VWException
	{
		String[] files = null;

		if (fileNames != null)
		{
			files = new String[ fileNames.size()];
			fileNames.copyInto( files);
		}
		return files;
	}


	/**
	 * A path that is not registered reports NONE.
	 */
	public int getMessageLevel( String fileName) throws RemoteException, VWException
	{
		int logLevel = NONE;

		if ((fileNames != null) && (fileNames.contains( fileName)))
		{
			int inx = fileNames.indexOf( fileName);
			logLevel = ((Integer) fileLogLevel.elementAt( inx)).intValue();
		}
		return logLevel;
	}


	public void logException( Exception e)
	{
		logException( e, null);
	}

	/**
	 * Unlike log, this ignores level ordering: any sink whose level is not NONE gets the stack
	 * trace and the extra text, and each file entry is preceded by a timestamp line.
	 */
	public void logException( Exception e, String extraInformation)
	{
		PrintWriter oFile = null;

		if (s_printStream != null)
		{
			if (s_logLevel != NONE)
			{
				if (e != null)
					e.printStackTrace(s_printStream);
				if (extraInformation != null)
					s_printStream.println( extraInformation);
			}
		}
		if (fileNames != null)
		{
			for( int i = 0; i < fileNames.size(); i++)
			{
				try
				{
					if (((Integer) fileLogLevel.elementAt( i)).intValue() != NONE)
					{
						// The file is opened in append mode for each message, so no handle is held
						// between calls; the finally block closes it.
						oFile = new PrintWriter( new BufferedWriter( new FileWriter( (String) fileNames.elementAt( i), true)));
						oFile.println( formatNow());
						if (e != null)
							e.printStackTrace( oFile);
						if (extraInformation != null)
							oFile.println( extraInformation);
						oFile.flush();
					}
				}
				catch( Exception ex)
				{
				}
				finally
				{
					if( oFile != null)
					{
						try
						{
							oFile.close();
						}
						catch( Exception ignore)
						{
						}
					}
				}
			}
		}
		if (consoles != null)
		{
			IVWConsole console = null;

			for( int i = 0; i < consoles.size(); i++)
			{
				try
				{
					// An exception from one console is caught inside the loop, so delivery
					// continues to the remaining consoles.
					if (((Integer) consoleLogLevel.elementAt( i)).intValue() != NONE)
					{
						console = (IVWConsole) consoles.elementAt( i);
						console.writeException( e, extraInformation);
					}
				}
				catch( Exception ex)
				{
				}
			}
		}
	}

	public void logError( String info)
	{
		log( ERROR, info);
	}

	public void logWarning( String info)
	{
		log( WARNING, info);
	}

	public void logInfo( String info)
	{
		log( INFORMATION, info);
	}

	public void logDebug1( String info)
	{
		log( DEBUG1, info);
	}

	public void logDebug2( String info)
	{
		log( DEBUG2, info);
	}

	public void logDebug3( String info)
	{
		log( DEBUG3, info);
	}

	/**
	 * Logs an error and returns false for null, and returns true for anything else.
	 */
	public boolean nullCheck( Object theObject) throws RemoteException, VWException
	{
		boolean result = true;

		if (theObject == null)
		{
			logError( "Null not expected.");
			result = false;
		}
		return result;
	}


	private String formatNow()
	{
		synchronized( dateFormatter)
		{
			return dateFormatter.format( new Date());
		}
	}

	/**
	 * Builds one line of the form "<timestamp> <level value> [thread name] - info" and sends that
	 * same line to each sink whose threshold it meets.
	 */
	public void log( int logType, String info)
	{
		PrintWriter oFile;

		//////////////////////////////////////
		// format the message for output...
		//////////////////////////////////////
		StringBuffer buf = new StringBuffer();
		buf.append( formatNow()).append( " <").append( logType).append( "> [");
		buf.append( Thread.currentThread().getName()).append( "] - ").append( info);

		if (s_printStream != null)
		{
			// The stream takes messages at or above its threshold, and takes nothing while the
			// threshold is NONE.
			if ( (logType >= s_logLevel) && (s_logLevel != NONE))
			{
				//////////////////////////////
				// print the buffer to out...
				//////////////////////////////
				s_printStream.println( buf.toString());
				// A fresh Throwable captures where log was called, so warnings and errors carry
				// the caller's stack after the message line.
				if ( logType >= WARNING)
				{
					Throwable throwable = new Throwable();
					throwable.printStackTrace( s_printStream);
				}
			}
		}
		if (fileNames != null)
		{
			for( int i = 0; i < fileNames.size(); i++)
			{
				try
				{
					// Only the file's own level decides here; the stream threshold has no effect
					// on file output.
					if ( logType >= ((Integer) fileLogLevel.elementAt( i)).intValue())
					{
						oFile = new PrintWriter( new BufferedWriter( new FileWriter( (String) fileNames.elementAt( i), true)));
						oFile.println( buf.toString());
						oFile.flush();
						if ( logType >= WARNING)
						{
							Throwable throwable = new Throwable();
							throwable.printStackTrace( oFile);
						}
						oFile.flush();
						oFile.close();
					}
				}
				catch( Exception e)
				{
				}
			}
		}
		if (consoles != null)
		{
			IVWConsole console = null;

			for( int i = 0; i < consoles.size(); i++)
			{
				try
				{
					if (logType >= ((Integer) consoleLogLevel.elementAt( i)).intValue())
					{
						console = (IVWConsole) consoles.elementAt( i);
						console.writeMessage( getLevelObject( logType), buf.toString());
					}
				}
				catch( RemoteException e)
				{
					// A console that throws RemoteException is removed from the registry, so later
					// messages no longer go to it.
					try
					{
						removeApplicationFromRegistry( console);
					}
					catch( Exception e2)
					{
					}
				}
				catch( Exception e2)
				{
				}
			}
		}
	}


	/**
	 * Sets every registered console to the same level; file levels and the stream threshold stay
	 * unchanged.
	 */
	public void changeMessageLevel( int level) throws RemoteException, VWException
	{
		if (consoles != null)
		{
			IVWConsole console = null;

			for( int i = 0; i < consoles.size(); i++)
			{
				consoleLogLevel.setElementAt( new Integer( level), i);
			}
		}
	}


	private void removeApplicationFromRegistry( IVWConsole theConsole) throws RemoteException, VWException
	{
		if ((consoles != null) && (consoles.contains( theConsole)))
		{
			int inx = consoles.indexOf( theConsole);
			consoles.removeElement( theConsole);
			consoleLogLevel.removeElementAt( inx);
		}
	}

	/**
	 * Maps the integer constants back to Level objects; any value that matches none of them yields
	 * null.
	 */
	public Level getLevelObject(int level) {
		if( level == NONE)
			return Level.OFF;
		if( level == ERROR)
			return Level.SEVERE;
		if( level == WARNING)
			return Level.WARNING;
		if( level == INFORMATION)
			return Level.INFO;
		if( level == DEBUG1)
			return Level.FINE;
		if( level == DEBUG2)
			return Level.FINER;
		if( level == DEBUG3)
			return Level.FINEST;
		return null;
	}

	/**
	 * A console already present keeps its original level here; setConsoleLevel is the way to
	 * change it.
	 */
	public void addConsole( IVWConsole object, Level level) throws RemoteException, VWException
	{
		try
		{
			if (consoles == null)
			{
				consoles = new Vector();
				consoleLogLevel = new Vector();
			}
	 		if ( consoles.contains( object) == false)
	 		{
				consoles.addElement(object);
				consoleLogLevel.addElement( new Integer( level.intValue()));
			}
		}
		catch( Exception e)
		{
		}
	}
	
	public void addConsole( IVWConsole object, int level) throws RemoteException, VWException
	{
		try
		{
			if (consoles == null)
			{
				consoles = new Vector();
				consoleLogLevel = new Vector();
			}
	 		if ( consoles.contains( object) == false)
	 		{
				consoles.addElement(object);
				consoleLogLevel.addElement( new Integer( level));
			}
		}
		catch( Exception e)
		{
		}
	}


	public void removeConsole( IVWConsole theConsole) throws RemoteException, VWException
	{
		if ((consoles != null) && (consoles.contains( theConsole)))
		{
			int inx = consoles.indexOf( theConsole);
			consoles.removeElement( theConsole);
			consoleLogLevel.removeElementAt( inx);
		}
	}


	public void setConsoleLevel( IVWConsole theConsole, Level level) throws RemoteException, VWException
	{
		if ((consoles != null) && (consoles.contains( theConsole)))
		{
			int inx = consoles.indexOf( theConsole);
			consoleLogLevel.setElementAt( new Integer( level.intValue()), inx);
		}
	}

	public void setConsoleLevel( IVWConsole theConsole, int level) throws RemoteException, VWException
	{
		if ((consoles != null) && (consoles.contains( theConsole)))
		{
			int inx = consoles.indexOf( theConsole);
			consoleLogLevel.setElementAt( new Integer( level), inx);
		}
	}


	/**
	 * An unregistered console yields 0, which is passed through getLevelObject, so the result is
	 * null unless 0 equals one of the constants.
	 */
	public Level getConsoleLevel( IVWConsole theConsole) throws RemoteException, VWException
	{
		int result = 0;

		if ((consoles != null) && (consoles.contains( theConsole)))
		{
			int inx = consoles.indexOf( theConsole);
			result = ((Integer) consoleLogLevel.elementAt( inx)).intValue();
		}
		return getLevelObject(result);
	}

	/**
	 * Same lookup as getConsoleLevel, but returns the raw value, which is 0 for an unregistered
	 * console.
	 */
	public int getIntConsoleLevel( IVWConsole theConsole) throws RemoteException, VWException
	{
		int result = 0;

		if ((consoles != null) && (consoles.contains( theConsole)))
		{
			int inx = consoles.indexOf( theConsole);
			result = ((Integer) consoleLogLevel.elementAt( inx)).intValue();
		}
		return result;
	}


}
