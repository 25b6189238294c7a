package filenet.vw.apps.taskman.pa.peconnection;

import filenet.vw.apps.taskman.pa.PANode;

/**
 * Makes the process engine connection of a process analyzer node.
 */
public class PEConnectionFactory
{
    /**
     * @return a new, not yet connected session over the process engine API the task manager runs
     *         with
     */
    public static IPEConnection getPEConnection(PANode node)
    {
        // Uses this class's own loader. The node does not take part.
        return new PEConnectionImpl(PEConnectionFactory.class.getClassLoader());
    }
}
