package filenet.vw.toolkit.utils.uicontrols.border;

/**
 * Told when a button of a VWToolbarBorder is pressed.
 */
public interface IVWToolbarBorderActionListener
{
    /**
     * event.getID() is the bit of the button that was pressed.
     */
    public void toolbarBorderActionPerformed(VWToolbarBorderActionEvent event);
}
