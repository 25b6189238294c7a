package filenet.vw.idm.panagon.api;

import filenet.vw.base.logging.Logger;
import filenet.vw.ntutil.EventLog;
import filenet.vw.ntutil.RegKey;

/**
 * Debug output of the document-library integration service. The bits of the service's "debug"
 * registry value (VWIDMConstants.VWIDMSvc_Debug) select which levels (1, 2, 16, 256...) are
 * written at INFO; the others go to the logger at FINE.
 */
public class VWIDMDebug
{
	private static Logger logger = Logger.getLogger("filenet.vw.idm.panagon.api");
	/**
	 * Read once when the class loads; a registry change applies only after the class is loaded
	 * again.
	 */
	private static int s_debugMask = readDebugMask();

	private static int readDebugMask()
	{
		try
		{
			return new RegKey(1, VWIDMConstants.VWIDMSvcRegKey, 2).getIntValue(
					VWIDMConstants.VWIDMSvc_Debug, VWIDMConstants.VWIDMSvc_DebugDefVal);
		}
		catch (Exception e)
		{
			// Any registry failure falls back to the default mask instead of failing class
			// loading.
			return VWIDMConstants.VWIDMSvc_DebugDefVal;
		}
	}

	public static void println(String msg)
	{
		println(1, msg);
	}

	public static void println(int level, String msg)
	{
		// A message goes out at INFO when its level shares any bit with the mask, e.g. level 16
		// under mask 18.
		if ((s_debugMask & level) != 0)
			logger.info(msg);
		else
			logger.fine(msg);
	}

	public static void printStackTrace(String where, Throwable t)
	{
		logger.log(filenet.vw.base.logging.Level.WARNING, "VWIDM", where, t == null ? "" : String.valueOf(t.getMessage()), t);
	}

	/** Writes to the event log: type 1 information, 2 error. */
	public static void eventLog(int type, String msg)
	{
		// Type 2 maps to event type 1; every other type, 1 included, maps to 3.
		new EventLog().LogEvent(0, msg, type == 2 ? 1 : 3);
	}
}
