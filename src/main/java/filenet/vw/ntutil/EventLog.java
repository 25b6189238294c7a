package filenet.vw.ntutil;

import filenet.vw.base.logging.Logger;

/**
 * Writes entries to the system event log. Here the event log is the "filenet.vw.ntutil.eventlog"
 * logger: type 1 (error) logs at severe, 2 (warning) at warning, anything else (4, information) at
 * info, each entry prefixed with its event id.
 */
public class EventLog
{
    private static Logger logger = Logger.getLogger("filenet.vw.ntutil.eventlog");

    public void LogEvent(long eventId, String message, int type)
    {
        // For example, id 42 with "disk full" gives "[42] disk full".
        String s = "[" + eventId + "] " + message;
        // Any type other than 1 or 2, including 0, is logged at info.
        if (type == 1)
            logger.severe("EventLog", "LogEvent", s);
        else if (type == 2)
            logger.warning("EventLog", "LogEvent", s);
        else
            logger.info("EventLog", "LogEvent", s);
    }
}
