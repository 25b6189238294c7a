/*
 * Stand-in for the process analyzer engine's remote administration object (the analyzer is
 * another server, not available here). It runs the jobs the task manager asks for against the
 * stand-in store (PAStore) and keeps the engine's statistics counters in memory: cube processing
 * runs are timed and counted. It reads no events (the publisher counters stay 0) and builds no
 * cubes.
 */
package filenet.pa.admin;

import filenet.pa.main.DTSStatisticsSnapShot;
import filenet.pa.publisher.PublisherStatisticsSnapShot;
import filenet.pa.sql.ExposedField;
import filenet.pa.sql.PAPEPartition;
import filenet.vw.base.logging.IVWConsoleHandler;
import filenet.vw.base.logging.Logger;
import filenet.vw.base.logging.VWConsoleHandler;

import java.rmi.RemoteException;
import java.rmi.registry.Registry;
import java.rmi.server.RMIServerSocketFactory;
import java.rmi.server.UnicastRemoteObject;
import java.util.HashMap;
import java.util.Properties;
import java.util.TreeSet;

/**
 * The engine's administration object, bound in the RMI registry as FileNet.PA.
 */
public class PAAdministration extends UnicastRemoteObject implements IPAAdministration
{
    /** Message logged when an isolated region has been pruned. */
    public static final String STR_PRUNE_REGION_COMPLETED = "Prune isolated region completed.";
    /** Job numbers the engine reports. */
    public static final int JOB_NONE = 5;
    public static final int JOB_PROCESS_CUBES = 6;
    public static final int JOB_PRUNE_REGION = 7;
    public static final int JOB_PRUNE_EVENTS = 8;

    private static Logger m_logger = Logger.getLogger("filenet.pa.admin");

    private Registry m_registry;
    private Properties m_props;
    private volatile int m_currentJob = JOB_NONE;
    private long m_cubeRuns;
    private long m_cubeMillis;

    public PAAdministration(Registry registry, Properties props, RMIServerSocketFactory ssf) throws RemoteException
    {
        super(0, null, ssf);
        m_registry = registry;
        m_props = props;
        VWConsoleHandler.installGlobalHandler();
    }

    public void ping()
    {
    }

    public void shutDown()
    {
        m_logger.info("PAAdministration", "shutDown", "Process analyzer stopping.");
        try { m_registry.unbind("FileNet.PA"); } catch (Exception e) { }
        try { UnicastRemoteObject.unexportObject(this, true); } catch (Exception e) { }
        new Thread()
        {
            public void run()
            {
                try { Thread.sleep(200); } catch (InterruptedException e) { }
                System.exit(0);
            }
        }.start();
    }

    public IVWConsoleHandler getConsoleHandler()
    {
        return VWConsoleHandler.getGlobalHandler();
    }

    public void processCubes() throws RemoteException
    {
        runJob(JOB_PROCESS_CUBES, new Runnable()
        {
            public void run()
            {
                long start = System.currentTimeMillis();
                int fields = store().getFields().length;
                synchronized (PAAdministration.this)
                {
                    m_cubeRuns++;
                    m_cubeMillis += System.currentTimeMillis() - start;
                }
                m_logger.info("PAAdministration", "processCubes", "Cubes processed with " + fields + " data field(s).");
            }
        });
    }

    public void pruneEvents() throws RemoteException
    {
        runJob(JOB_PRUNE_EVENTS, new Runnable()
        {
            public void run()
            {
                m_logger.info("PAAdministration", "pruneEvents", "Events pruned.");
            }
        });
    }

    public void stopPruneEvents()
    {
        if (m_currentJob == JOB_PRUNE_EVENTS)
            m_currentJob = JOB_NONE;
    }

    public void pruneIsolatedRegion(final int region) throws RemoteException
    {
        runJob(JOB_PRUNE_REGION, new Runnable()
        {
            public void run()
            {
                try
                {
                    PAStore store = new PAStore();
                    store.pruneRegion(region);
                    store.save();
                    m_logger.info(STR_PRUNE_REGION_COMPLETED);
                }
                catch (Exception e)
                {
                    m_logger.throwing("PAAdministration", "pruneIsolatedRegion", e);
                }
            }
        });
    }

    public synchronized PAStatisticsSnapShot getStatistics()
    {
        PublisherStatisticsSnapShot pub = new PublisherStatisticsSnapShot(0, 0, 0, 0, 0f, 0f, 0f, 0f, 0f);
        float avgCube = m_cubeRuns == 0 ? 0f : (m_cubeMillis / 1000f) / m_cubeRuns;
        DTSStatisticsSnapShot dts = new DTSStatisticsSnapShot(avgCube, avgCube, avgCube);
        TreeSet regions = new TreeSet();
        PAPEPartition[] partitions = store().getPartitions();
        for (int i = 0; i < partitions.length; i++)
            regions.add(Integer.valueOf(partitions[i].getRegionId()));
        ExposedField[] fields = store().getFields();
        for (int i = 0; i < fields.length; i++)
            regions.add(Integer.valueOf(fields[i].getIsolatedRegion()));
        return new PAStatisticsSnapShot(m_currentJob, m_props.getProperty("analyzer.ce.url"),
                (Integer[])regions.toArray(new Integer[0]), pub, dts);
    }

    public synchronized void resetStatistics()
    {
        m_cubeRuns = 0;
        m_cubeMillis = 0;
    }

    public HashMap getTableSizes()
    {
        HashMap sizes = new HashMap();
        PAStore store = store();
        sizes.put("UDF", Long.valueOf(store.getFields().length));
        sizes.put("PEPartition", Long.valueOf(store.getPartitions().length));
        return sizes;
    }

    //===========================================================
    // private
    //===========================================================
    private synchronized void runJob(final int job, final Runnable work) throws RemoteException
    {
        if (m_currentJob != JOB_NONE)
            throw new RemoteException("The process analyzer is busy with job " + m_currentJob + ".");
        m_currentJob = job;
        new Thread("PA job " + job)
        {
            public void run()
            {
                try { work.run(); } finally { m_currentJob = JOB_NONE; }
            }
        }.start();
    }

    private PAStore store()
    {
        try
        {
            return new PAStore();
        }
        catch (Exception e)
        {
            throw new IllegalStateException(e.getMessage());
        }
    }

}
