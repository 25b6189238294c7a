package filenet.vw.base;

import java.util.UUID;

/**
 * Makes the random (version 4) unique ids that name sessions.
 */
public class VWUUID
{
    public static UUID randomUUID()
    {
        // Each call gives a new random id, independent of any input or state.
        return UUID.randomUUID();
    }
}
