package filenet.vw.toolkit.utils;

/**
 * Told when items are added to or removed from a list.
 */
public interface IVWListUpdateListener
{
    /**
     * @param source the list panel that changed
     * @param nEventType what happened to the items
     * @param items the items concerned
     */
    public void listUpdated(Object source, int nEventType, Object[] items);
}
