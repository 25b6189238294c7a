package filenet.vw.server;

import java.io.Serializable;

/**
 * The fields of one work element as the server returned them, with the id of the work object
 * they belong to (the id may have changed, for example after a lock).
 */
public class VWWorkElementFields implements Serializable
{
    private static final long serialVersionUID = 466L;

    public VWField[] fields;
    /**
     * Use this id for later calls, not the one sent, since the server may return a changed id.
     */
    public VWWorkObjectID workObjectId;

    public VWWorkElementFields(VWField[] theFields, VWWorkObjectID theWorkObjectId)
    {
        fields = theFields;
        workObjectId = theWorkObjectId;
    }
}
