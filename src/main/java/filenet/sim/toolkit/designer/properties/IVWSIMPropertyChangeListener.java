package filenet.sim.toolkit.designer.properties;

/**
 * Told when the scenario of a property data object changes or its panels are asked to read or
 * store their values.
 */
public interface IVWSIMPropertyChangeListener
{
    /**
     * The event's ID tells which kind of change it is.
     */
    public void propertyDataChanged(VWSIMPropertyChangeEvent propertyEvent);
}
