package filenet.vw.toolkit.utils.event;

/**
 * Told when a toolbar button is pressed.
 */
public interface IVWToolbarActionListener
{
    /**
     * getID says which button was pressed; getParam may be null.
     */
    public void toolbarActionPerformed(VWToolbarActionEvent event);
}
