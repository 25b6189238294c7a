package filenet.vw.apps.taskman;

import filenet.vw.base.logging.Level;
import filenet.vw.base.logging.Logger;

/**
 * The thread group the task manager and its service manager run in; an exception that escapes a
 * task thread is logged.
 */
public class VWTaskThreadGroup extends ThreadGroup
{
    private static VWTaskThreadGroup m_instance = null;
    private static Logger m_logger = Logger.getLogger("filenet.vw.apps.taskman");

    private VWTaskThreadGroup()
    {
        // All task threads share this one group named "TaskManager", so their uncaught exceptions
        // reach the method below.
        super("TaskManager");
    }

    public static synchronized VWTaskThreadGroup getInstance()
    {
        if (m_instance == null)
        {
            m_instance = new VWTaskThreadGroup();
        }
        return m_instance;
    }

    public void uncaughtException(Thread t, Throwable e)
    {
        // Logged at SEVERE with the thread's name, in place of ThreadGroup's default print to
        // standard error.
        m_logger.log(Level.SEVERE, VWTaskThreadGroup.class.getName(), "uncaughtException", t.getName(), e);
    }
}
