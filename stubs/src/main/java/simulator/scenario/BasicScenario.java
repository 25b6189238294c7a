/*
 * Stand-in for the simulation engine's scenario record (see simulator.ISimulator): what the engine
 * returns for a started simulation, the id its callers keep.
 */
package simulator.scenario;

import java.io.Serializable;

public class BasicScenario implements Serializable
{
    private static final long serialVersionUID = 1L;

    /** The id of the simulation in the engine. */
    public String id = null;

    public BasicScenario(String id)
    {
        this.id = id;
    }
}
