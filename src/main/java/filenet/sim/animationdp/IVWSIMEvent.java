package filenet.sim.animationdp;

import filenet.vw.api.VWException;

import java.util.Date;

/**
 * An event of a simulation: the simulation's status at a moment of the simulated time, the
 * animation since the event before and the statistics so far.
 */
public interface IVWSIMEvent
{
    /**
     * Only the moves since the event before; getStatistics covers every event so far.
     */
    public IVWSIMAnimation getAnimation() throws VWException;

    public IVWSIMStatistics getStatistics() throws VWException;

    /** True for the simulation's last event. */
    public boolean finished();

    /** The simulated time of the event. */
    public Date getTimeStamp();

    public String getStatusMessage();

    public int getStatus();
}
