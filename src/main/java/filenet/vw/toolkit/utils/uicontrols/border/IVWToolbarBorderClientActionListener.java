package filenet.vw.toolkit.utils.uicontrols.border;

/**
 * Receives the requests of a client panel to change the buttons of its toolbar border.
 */
public interface IVWToolbarBorderClientActionListener
{
    /**
     * getID says what to change; getControlIDs says which buttons.
     */
    public void clientActionPerformed(VWToolbarBorderClientActionEvent event);
}
