package filenet.vw.toolkit.utils.ws.base;

import java.util.EventListener;

/**
 * Listener told when the data of a UDDI business (names, descriptions, contacts) is changed in
 * one of the business table models.
 */
public interface IVWUDDIBusinessStatusListener extends EventListener
{
    /**
     * Called with the event whose source is the model that made the change.
     */
    public void businessChanged(VWUDDIBusinessStatusEvent event);
}
