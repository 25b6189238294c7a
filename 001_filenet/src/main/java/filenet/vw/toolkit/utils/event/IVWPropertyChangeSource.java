package filenet.vw.toolkit.utils.event;

/**
 * A control whose edits change a property; it tells the property panel's listeners so.
 */
public interface IVWPropertyChangeSource
{
    public void notifyPropertyChange();
}
