package filenet.vw.server;

import filenet.vw.api.VWException;

/**
 * Thrown when the server has no online queue or roster classes to report, or when no
 * configuration has come back from it yet.
 */
public class VWNoOnlineClassesException extends VWException
{
    /**
     * Kept fixed so the exception still deserializes on the other side.
     */
    private static final long serialVersionUID = 466L;

    public VWNoOnlineClassesException()
    {
        super("vw.server.VWNoOnlineClassesException", "There are no online classes on the server.");
    }
}
