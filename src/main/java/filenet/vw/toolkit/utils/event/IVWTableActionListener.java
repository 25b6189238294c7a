package filenet.vw.toolkit.utils.event;

/**
 * Told when an action happens in a table.
 */
public interface IVWTableActionListener
{
    /**
     * The event's ID says which action happened in the table.
     */
    public void tableActionPerformed(VWTableActionEvent event);
}
