/*
 * Stand-in for the simulation engine's own error (see simulator.ISimulator): what the engine throws
 * when it refuses a call, for instance for a simulation id it does not know.
 */
package simulator.util;

import java.rmi.RemoteException;

public class VWSIMException extends RemoteException
{
    private static final long serialVersionUID = 1L;

    public VWSIMException(String message)
    {
        super(message);
    }
}
