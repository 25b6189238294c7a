package filenet.vw.base;

import filenet.vw.api.VWException;

/**
 * Thrown when an object asked for by name or id does not exist on the server. It carries the
 * (already localized) message, the id of the object (-1 when it was asked for by name) and the
 * kind of object.
 */
public class VWObjectNotFoundException extends VWException
{
    private static final long serialVersionUID = 1L;

    private long    m_objectId;
    private int     m_objectType;

    public VWObjectNotFoundException(String message, long objectId, int objectType)
    {
        // The key names this class; the pattern "{0}" takes the already localized message as its
        // only argument.
        super("filenet.vw.base.VWObjectNotFoundException", "{0}", message);
        m_objectId = objectId;
        m_objectType = objectType;
    }
}
