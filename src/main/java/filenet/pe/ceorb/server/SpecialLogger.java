package filenet.pe.ceorb.server;

import filenet.vw.base.logging.Logger;

import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.Calendar;

/**
 * Writes the PE Directory Server's trace lines to PEDirectoryServerConnectionDebug.txt in the
 * working directory (the file setConfig restarts when the connection settings change), in the
 * form "time: class: method: message", and to the package logger at finest level.
 */
public class SpecialLogger
{
    /**
     * Package logger named for the server package; the finest-level check below decides whether
     * trace lines also go through it.
     */
    protected static Logger logger = Logger.getLogger("filenet.pe.ceorb.server");

    public void log(String className, String method, String message)
    {
        // The logger call is made before taking the lock, so logging through it never waits on a
        // file restart.
        if (logger.isFinest())
            logger.finest(className, method, message);
        // Shares the lock CEMPRPC_Impl takes when it deletes and restarts the file.
        synchronized (CEMPRPC_Impl.updateLock)
        {
            try
            {
                // Appends and closes on every call, so no handle stays open while the file is
                // deleted and restarted.
                PrintStream p = new PrintStream(new FileOutputStream("PEDirectoryServerConnectionDebug.txt", true));
                p.println(new StringBuffer().append(Calendar.getInstance().getTime()).append(": ").append(className).append(": ").append(method).append(": ").append(message).toString());
                p.close();
            }
            catch (Exception e)
            {
                // A write failure is only reported to the logger; the caller never sees it.
                logger.throwing(className, method, e);
            }
        }
    }
}
