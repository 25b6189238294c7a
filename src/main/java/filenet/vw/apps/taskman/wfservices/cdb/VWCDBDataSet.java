package filenet.vw.apps.taskman.wfservices.cdb;

import java.util.ArrayList;

/**
 * One row of a configuration database table: its fields in the table's definition order.
 */
public class VWCDBDataSet
{
    /**
     * The owning database, marked dirty whenever a field is added.
     */
    private VWCDB m_cdb = null;
    /**
     * Fields in the order createNewDataField added them.
     */
    private ArrayList m_fields = new ArrayList();

    VWCDBDataSet(VWCDB cdb)
    {
        m_cdb = cdb;
    }

    public ArrayList getDataFields()
    {
        return m_fields;
    }

    /**
     * @return the field with the name, or null
     */
    public VWCDBDataField getDataField(String name)
    {
        // The first field whose name equals the argument wins, so a later field with the same name
        // is never returned.
        for (int i = 0; i < m_fields.size(); i++)
        {
            VWCDBDataField field = (VWCDBDataField) m_fields.get(i);
            if (field.getName().equals(name))
                return field;
        }
        return null;
    }

    public VWCDBDataField createNewDataField(String value, VWCDBDefinitionField definition)
    {
        VWCDBDataField field = new VWCDBDataField(m_cdb, definition, value);
        m_fields.add(field);
        // Any new field marks the whole database dirty.
        m_cdb.setDirty();
        return field;
    }
}
