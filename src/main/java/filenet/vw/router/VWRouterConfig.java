/*
 * Wraps one VWConfigResult for an isolated region and answers lookups against it. Queues and
 * rosters are found by exact name, and their server address, server id or view id is read from the
 * matching VWConfigInfo. updateMap marks the map as stale through needUpdate, which oldMap
 * reports, and asks the router to update that region. setConfigMap swaps in a new result without
 * clearing that flag.
 */
package filenet.vw.router;

import filenet.vw.api.VWException;
import filenet.vw.server.VWConfigInfo;
import filenet.vw.server.VWConfigResult;

import java.io.Serializable;
import java.net.InetAddress;
import java.rmi.RemoteException;
import java.util.Hashtable;

public class VWRouterConfig
    implements Serializable
{

    public VWRouterConfig(VWConfigResult aMap, int anIsolatedRegion, VWRouter aService)
    {
        isolatedRegion = -1;
        needUpdate = false;
        configMap = aMap;
        isolatedRegion = anIsolatedRegion;
        theService = aService;
    }

    /**
     * Linear scan in array order. The first config whose name equals aName, case-sensitively, is
     * returned; null comes back when the array is empty or nothing matches.
     */
    public VWConfigInfo findQueue(String aName)
    {
        VWConfigInfo theQueue = null;
        VWConfigInfo allQueues[] = configMap.getQueueConfigs();
        if(allQueues.length > 0)
        {
            for(int i = 0; i < allQueues.length; i++)
                if(allQueues[i].getName().equals(aName))
                {
                    theQueue = allQueues[i];
                    return theQueue;
                }

        } else
        {
            return theQueue;
        }
        return theQueue;
    }

    /**
     * Same search as findQueue, over the roster configs.
     */
    public VWConfigInfo findRoster(String aName)
    {
        VWConfigInfo theRoster = null;
        VWConfigInfo allRosters[] = configMap.getRosterConfigs();
        if(allRosters.length > 0)
        {
            for(int i = 0; i < allRosters.length; i++)
                if(allRosters[i].getName().equals(aName))
                {
                    theRoster = allRosters[i];
                    return theRoster;
                }

        } else
        {
            return theRoster;
        }
        return theRoster;
    }

    /**
     * Counts every queue config in the current map.
     */
    public int queueCount()
    {
        int count = 0;
        VWConfigInfo theQueue = null;
        VWConfigInfo allQueues[] = configMap.getQueueConfigs();
        count = allQueues.length;
        return count;
    }

    /**
     * Result is true exactly when findQueue returns a queue.
     */
    public boolean isQueue(String aName)
    {
        boolean result = false;
        if(findQueue(aName) != null)
            result = true;
        return result;
    }

    /**
     * Result is true exactly when findRoster returns a roster.
     */
    public boolean isRoster(String aName)
    {
        boolean result = false;
        if(findRoster(aName) != null)
            result = true;
        return result;
    }

    /**
     * aName must name a known queue; otherwise findQueue returns null and this call throws
     * NullPointerException. The same holds for the other locate and view id methods.
     */
    public InetAddress locateQueueServer(String aName)
    {
        VWConfigInfo theQueue = findQueue(aName);
        return theQueue.getServerAddress();
    }

    public InetAddress locateRosterServer(String aName)
    {
        VWConfigInfo theRoster = findRoster(aName);
        return theRoster.getServerAddress();
    }

    public int locateQueueServerId(String aName)
    {
        VWConfigInfo theQueue = findQueue(aName);
        return theQueue.getServerId();
    }

    public int locateRosterServerId(String aName)
    {
        VWConfigInfo theRoster = findRoster(aName);
        return theRoster.getServerId();
    }

    /**
     * Returns the view id as a long; an unknown name again ends in NullPointerException.
     */
    public long getQueueViewId(String aName)
    {
        VWConfigInfo theQueue = findQueue(aName);
        return theQueue.getViewId();
    }

    public long getRosterViewId(String aName)
    {
        VWConfigInfo theRoster = findRoster(aName);
        return theRoster.getViewId();
    }

    public void getServerIdAddresses()
    {
        Hashtable result[] = null;
    }

    /**
     * Each call also writes a trace line through VWRouter.PrintToFile.
     */
    public int getIsolatedRegion()
    {
        VWRouter.PrintToFile((new StringBuffer()).append("VWRouterConfig isolatedregion....").append(isolatedRegion).toString());
        return isolatedRegion;
    }

    public void setConfigMap(VWConfigResult aMap)
    {
        configMap = aMap;
    }

    public boolean oldMap()
    {
        return needUpdate;
    }

    /**
     * needUpdate is set before theService.update runs, so oldMap already reports true even if the
     * update throws.
     */
    public void updateMap()
        throws RemoteException, VWException
    {
        needUpdate = true;
        theService.update(isolatedRegion);
    }

    protected VWConfigResult configMap;
    protected VWRouter theService;
    protected int isolatedRegion;
    protected boolean needUpdate;
}
