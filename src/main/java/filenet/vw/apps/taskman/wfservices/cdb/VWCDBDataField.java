package filenet.vw.apps.taskman.wfservices.cdb;

/**
 * One value of a data set of the configuration database; a change marks the database dirty.
 */
public class VWCDBDataField
{
    private VWCDB m_cdb = null;
    private VWCDBDefinitionField m_definition = null;
    private String m_value = null;

    /**
     * Building a field never marks the database dirty, so loading does not count as a change.
     */
    VWCDBDataField(VWCDB cdb, VWCDBDefinitionField definition, String value)
    {
        m_cdb = cdb;
        m_definition = definition;
        m_value = value;
    }

    public String getName()
    {
        return m_definition.getName();
    }

    public String getValue()
    {
        return m_value;
    }

    public void setValue(String value)
    {
        // Compares with null handled, so setting the same value, null included, leaves the
        // database clean.
        if (value == null ? m_value != null : !value.equals(m_value))
        {
            m_value = value;
            m_cdb.setDirty();
        }
    }
}
