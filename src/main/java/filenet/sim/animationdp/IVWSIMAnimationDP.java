package filenet.sim.animationdp;

import filenet.vw.api.VWException;

/**
 * The animation data provider of a simulation: hands out, one after another, the events the
 * simulation engine reported for a scenario (animation commands and statistics).
 */
public interface IVWSIMAnimationDP
{
    /**
     * The next event; once the provider has no newer event it returns the last one again.
     */
    public IVWSIMEvent getEvent() throws VWException;

    /**
     * Starts again from the first event.
     */
    public void restart() throws VWException;

    /**
     * Releases what the provider holds; it hands out no events afterwards.
     */
    public void releaseResources();

    /**
     * Writes the scenario definition and the events read so far (the event buffer) to two files.
     */
    public void writeToFiles(String scenarioFileName, String eventBufferFileName) throws VWException;
}
