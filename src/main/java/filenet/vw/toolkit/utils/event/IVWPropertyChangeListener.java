package filenet.vw.toolkit.utils.event;

/**
 * Told when a property of a definition changes.
 */
public interface IVWPropertyChangeListener
{
    /**
     * The event's ID says which property changed.
     */
    public void propertyChange(VWPropertyChangeEvent event);
}
