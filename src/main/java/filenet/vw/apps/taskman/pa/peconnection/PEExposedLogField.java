package filenet.vw.apps.taskman.pa.peconnection;

/**
 * A field of a process engine event log that can be exposed as a data field.
 */
public class PEExposedLogField
{
    private String m_name;
    private int m_fieldType;
    private int m_length;
    private boolean m_bSystemField;

    public PEExposedLogField(String name, int fieldType, int length, boolean systemField)
    {
        m_name = name;
        m_fieldType = fieldType;
        m_length = length;
        m_bSystemField = systemField;
    }

    public String getName()
    {
        return m_name;
    }

    public int getFieldType()
    {
        return m_fieldType;
    }

    public int getLength()
    {
        return m_length;
    }

    public boolean isSystemField()
    {
        return m_bSystemField;
    }

    /**
     * List and combo box renderers show an entry by toString, so the field appears by its name.
     */
    public String toString()
    {
        return m_name;
    }
}
