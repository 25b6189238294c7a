/*
 * Stand-in for the process analyzer engine's cube-processing statistics (the analyzer is another
 * server, not available here).
 */
package filenet.pa.main;

import java.io.Serializable;

/**
 * Average cube processing times at one moment.
 */
public class DTSStatisticsSnapShot implements Serializable
{
    private float m_avgCube;
    private float m_avgWIPCube;
    private float m_avgWFWIPCube;

    public DTSStatisticsSnapShot(float avgCube, float avgWIPCube, float avgWFWIPCube)
    {
        m_avgCube = avgCube;
        m_avgWIPCube = avgWIPCube;
        m_avgWFWIPCube = avgWFWIPCube;
    }

    public float getAvgCubeProcessingTimeInSec() { return m_avgCube; }
    public float getAvgWIPCubeProcessingTimeInSec() { return m_avgWIPCube; }
    public float getAvgWFWIPCubeProcessingTimeInSec() { return m_avgWFWIPCube; }
}
