package filenet.vw.toolkit.utils.event;

import java.util.Vector;

/**
 * A control whose edits change a property; it tells the property panel's listeners so.
 */
public interface IVWPropertyChangeSource
{
    /**
     * Tells the listeners of a change; getItemsChanged must hold its items by then.
     */
    public void notifyPropertyChange();

    /** The items the last change touched, which the listeners read when told of it. */
    public Vector getItemsChanged();
}
