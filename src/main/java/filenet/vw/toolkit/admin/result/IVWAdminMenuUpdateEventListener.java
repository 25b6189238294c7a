package filenet.vw.toolkit.admin.result;

import java.util.EventListener;

/**
 * Told by the result pane which of its actions can be taken now (after a search, a change of
 * selection, an action), so that menu items follow the pane.
 */
public interface IVWAdminMenuUpdateEventListener extends EventListener
{
    /**
     * Called when the pane's available actions may have changed.
     */
    public void enableDisableMenuOptions(VWAdminMenuUpdateEvent e);
}
