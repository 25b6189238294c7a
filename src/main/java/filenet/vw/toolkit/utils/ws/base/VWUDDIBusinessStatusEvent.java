package filenet.vw.toolkit.utils.ws.base;

import java.util.EventObject;

/**
 * Tells that the data of a UDDI business changed; the source is the table model that changed
 * it, the type says how (1: the business data was modified).
 */
public class VWUDDIBusinessStatusEvent extends EventObject
{
    private VWUDDIBusinessItem m_businessItem = null;
    private int m_nType = 0;

    public VWUDDIBusinessStatusEvent(Object source, VWUDDIBusinessItem businessItem, int nType)
    {
        super(source);
        // Listeners read the changed item from here rather than from the source model.
        m_businessItem = businessItem;
        m_nType = nType;
    }

    public VWUDDIBusinessItem getBusinessItem()
    {
        return m_businessItem;
    }

    public int getType()
    {
        return m_nType;
    }
}
