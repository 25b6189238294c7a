package filenet.vw.toolkit.utils.event;

/**
 * Told when a button of a VWDialogButtons row is pressed.
 */
public interface IVWDialogButtonsActionListener
{
    /**
     * Called once for each press; the event's ID says which button.
     */
    public void dialogButtonsActionPerformed(VWDialogButtonsActionEvent event);
}
