package filenet.vw.apps.taskman.wfservices.cdb;

/**
 * The definition of one field (column) of a configuration database table.
 */
public class VWCDBDefinitionField
{
    private String m_name = null;

    /**
     * The name is kept as given; VWCDBTable finds definitions by an equals test on it.
     */
    public VWCDBDefinitionField(String name)
    {
        m_name = name;
    }

    public String getName()
    {
        return m_name;
    }
}
