package filenet.vw.toolkit.utils.uicontrols.tabbedPane;

/**
 * Told when the user asks to close a tab of a VWCloseableTabbedPane; the listener removes it.
 */
public interface IVWTabClosedListener
{
    /**
     * nIndex is the tab's index at the time of the click; the pane never removes the tab itself.
     */
    public void closeOperation(int nIndex);
}
