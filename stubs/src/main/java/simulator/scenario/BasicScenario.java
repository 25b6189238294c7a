/*
 * Stand-in for the simulation engine's scenario record (see simulator.ISimulator): what the engine
 * returns for a started simulation, the id its callers keep, its name and its scenario XML.
 */
package simulator.scenario;

import java.io.Serializable;

public class BasicScenario implements Serializable
{
    private static final long serialVersionUID = 1L;

    /** The id of the simulation in the engine. */
    public String id = null;

    /** The name the simulation was started with. */
    public String name = null;

    /** The scenario XML the simulation was started with. */
    public String scenarioXML = null;

    public BasicScenario(String id)
    {
        this.id = id;
    }

    public String toString()
    {
        return name + " (" + id + ")";
    }
}
