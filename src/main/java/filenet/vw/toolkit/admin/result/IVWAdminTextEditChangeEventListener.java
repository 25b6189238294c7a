package filenet.vw.toolkit.admin.result;

import java.util.EventListener;

/**
 * Told by the result controls panel that the user has entered a new value for the selected cells.
 */
public interface IVWAdminTextEditChangeEventListener extends EventListener
{
    /**
     * Called when a new value has been entered for the selected cells.
     */
    public void textEditChanged(VWAdminTextEditChangeEvent e);
}
