package filenet.vw.toolkit.utils.table;

/**
 * A row value of a field table: the field's type, whether it is an array, its value, its name and
 * a sample value that shows what the field holds.
 */
public class VWFieldDataForTable
{
    private int m_nFieldType = 0;
    private boolean m_bIsArray = false;
    private Object m_value = null;
    private String m_name = null;
    private Object m_sampleValue = null;

    /**
     * The value may be null; toString then gives an empty text.
     */
    public VWFieldDataForTable(int nFieldType, boolean bIsArray, Object value, String name, Object sampleValue)
    {
        m_nFieldType = nFieldType;
        m_bIsArray = bIsArray;
        m_value = value;
        m_name = name;
        m_sampleValue = sampleValue;
    }

    public Object getValue()
    {
        return m_value;
    }

    /**
     * A table cell shows, and sorts by, the value, not the name.
     */
    public String toString()
    {
        return (m_value == null) ? "" : m_value.toString();
    }
}
