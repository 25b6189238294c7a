package filenet.vw.toolkit.utils.query;

import filenet.vw.api.IVWTableDefinition;
import filenet.vw.api.VWExposedFieldDefinition;
import filenet.vw.base.VWDebug;

import java.util.EventObject;

/**
 * Tells the panels of a query which queue or roster (its definition) the query is now about,
 * and which columns can be shown and are shown by default.
 */
public class VWScopeChangeEvent extends EventObject
{
    /**
     * Stored as given; no value is checked here.
     */
    private int m_nType = 0;
    private IVWTableDefinition m_definition = null;
    private String[] m_availableColumns = null;
    private String[] m_defaultColumns = null;

    public VWScopeChangeEvent(Object source)
    {
        super(source);
    }

    /** What kind of table the scope is (1 roster, 2 queue ...). */
    public void setType(int nType)
    {
        m_nType = nType;
    }

    public int getType()
    {
        return m_nType;
    }

    public void setDefinitionObject(IVWTableDefinition definition)
    {
        m_definition = definition;
    }

    public IVWTableDefinition getDefinitionObject()
    {
        return m_definition;
    }

    /**
     * The columns that can be shown: those set, or else the names of the definition's exposed
     * fields.
     */
    public String[] getAvailableColumns()
    {
        // A list that was set always wins. Otherwise the list is built from the definition on
        // first use and then cached.
        if (m_availableColumns == null && m_definition != null)
        {
            try
            {
                VWExposedFieldDefinition[] fields = m_definition.getFields();
                // If getFields returns null or fails, the result stays null and is built again on
                // the next call.
                if (fields != null)
                {
                    m_availableColumns = new String[fields.length];
                    for (int i = 0; i < fields.length; i++)
                        m_availableColumns[i] = fields[i].getName();
                }
            }
            catch (Exception ex)
            {
                VWDebug.logException(ex);
            }
        }
        return m_availableColumns;
    }

    public void setAvailableColumns(String[] columns)
    {
        // Setting null makes the next getAvailableColumns build the list from the definition
        // again.
        m_availableColumns = columns;
    }

    public String[] getDefaultColumns()
    {
        return m_defaultColumns;
    }

    public void setDefaultColumns(String[] columns)
    {
        m_defaultColumns = columns;
    }
}
