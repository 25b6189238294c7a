package filenet.vw.apps.taskman;

import java.io.File;

/**
 * Serializes starts and stops of the task service manager through lock files beside
 * taskman.properties, so that two starts (or a start and a stop) do not run at once.
 */
public class VWTaskServiceController
{
    /**
     * Milliseconds: a lock file older than 60 s, or a wait longer than 60 s, lets the caller
     * delete the file and try again.
     */
    private static final long LOCK_TIMEOUT = 60000;
    private static VWTaskServiceController m_instance = null;

    private VWTaskServiceController()
    {
    }

    public static synchronized VWTaskServiceController getInstance()
    {
        if (m_instance == null)
            m_instance = new VWTaskServiceController();
        return m_instance;
    }

    /**
     * Waits until the named lock is free and takes it; a lock older than the time-out is taken over.
     * @param name "start" or "stop"
     */
    public File getLock(String name) throws Exception
    {
        // Locks sit beside the taskman.properties named by TaskManager.Properties, so processes
        // using the same file share them.
        String propsPath = System.getProperty("TaskManager.Properties", "taskman.properties");
        File dir = new File(propsPath).getCanonicalFile().getParentFile();
        File lock = new File(dir, "taskmanservice." + name + ".lock");
        long start = System.currentTimeMillis();
        // createNewFile creates the file only if it is absent, in one step, so just one process at
        // a time gets true.
        while (!lock.createNewFile())
        {
            if (System.currentTimeMillis() - lock.lastModified() > LOCK_TIMEOUT
                    || System.currentTimeMillis() - start > LOCK_TIMEOUT)
            {
                lock.delete();
            }
            else
            {
                // Polls every half second until the lock is freed or times out.
                Thread.sleep(500);
            }
        }
        return lock;
    }

    public void releaseLock(File lock)
    {
        if (lock != null)
            lock.delete();
    }
}
