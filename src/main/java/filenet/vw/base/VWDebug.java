package filenet.vw.base;

import java.io.PrintStream;
import java.rmi.server.UnicastRemoteObject;

/**
 * The programs' debug log: one VWLogger shared by the whole program, written to a stream and
 * to log files at the levels set by {@link #init} and {@link #setLogFile} (VWLogger levels).
 * Until init is called, errors and exceptions go to standard error.
 */
public class VWDebug
{
    /**
     * Made on first use under the class lock.
     */
    private static VWLogger s_logger = null;

    private static synchronized VWLogger getDebugLogger()
    {
        if (s_logger == null)
        {
            try
            {
                s_logger = new VWLogger();
                // Until init changes it, only errors and exceptions reach standard error.
                s_logger.setSystemErr(VWLogger.ERROR);
                // Used in this program only; not offered to other programs.
                UnicastRemoteObject.unexportObject(s_logger, true);
            }
            catch (Exception e)
            {
                // If the constructor fails, s_logger stays null and the next call tries again;
                // until then log calls are dropped.
                e.printStackTrace();
            }
        }
        return s_logger;
    }

    /**
     * Writes messages at or above the level to standard error.
     */
    public static void init(int logLevel)
    {
        VWLogger logger = getDebugLogger();
        if (logger != null)
            logger.setSystemErr(logLevel);
    }

    /**
     * Writes messages at or above the level to the stream.
     */
    public static void init(PrintStream stream, int logLevel)
    {
        VWLogger logger = getDebugLogger();
        if (logger != null)
            logger.setDebugStream(stream, logLevel);
    }

    /**
     * Appends messages at or above the level to the file as well.
     */
    public static void setLogFile(String fileName, int logLevel)
    {
        VWLogger logger = getDebugLogger();
        if (logger != null)
        {
            try
            {
                logger.setFileToLog(fileName, logLevel);
            }
            catch (Exception e)
            {
                // A log file that cannot be opened is reported on standard error; the other
                // outputs keep working.
                e.printStackTrace();
            }
        }
    }

    public static void logException(Exception e)
    {
        // No extra information.
        logException(e, null);
    }

    public static void logException(Exception e, String extraInformation)
    {
        VWLogger logger = getDebugLogger();
        if (logger != null)
            logger.logException(e, extraInformation);
    }

    public static void logError(String info)
    {
        VWLogger logger = getDebugLogger();
        if (logger != null)
            logger.logError(info);
    }

    public static void logWarning(String info)
    {
        VWLogger logger = getDebugLogger();
        if (logger != null)
            logger.logWarning(info);
    }

    public static void logInfo(String info)
    {
        VWLogger logger = getDebugLogger();
        if (logger != null)
            logger.logInfo(info);
    }
}
