/*
 * Keeps the listeners of one property data object and passes each event to them in the order they
 * were added. A listener is added only once, and null is ignored.
 */
package filenet.sim.toolkit.designer.properties;

import java.util.Vector;

/**
 * Passes the property change events of one scenario's property data to its listeners.
 */
public class VWSIMPropertyChangeEventNotifier
{
    private Vector m_listeners = new Vector();

    public void addPropertyChangeListener(IVWSIMPropertyChangeListener listener)
    {
        if (listener != null && !m_listeners.contains(listener))
            m_listeners.addElement(listener);
    }

    public void removePropertyChangeListener(IVWSIMPropertyChangeListener listener)
    {
        m_listeners.removeElement(listener);
    }

    public void notifyPropertyChange(Object source, int nID)
    {
        notifyPropertyChange(source, nID, null);
    }

    public void notifyPropertyChange(Object source, int nID, Object param)
    {
        VWSIMPropertyChangeEvent event = new VWSIMPropertyChangeEvent(source, nID, param);
        // The loop runs over a copy, so a listener that adds or removes listeners while it handles
        // the event does not disturb this loop. Such changes take effect from the next event.
        Vector listeners = new Vector(m_listeners);
        for (int i = 0; i < listeners.size(); i++)
            ((IVWSIMPropertyChangeListener) listeners.elementAt(i)).propertyDataChanged(event);
    }
}
