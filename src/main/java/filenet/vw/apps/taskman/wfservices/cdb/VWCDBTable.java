package filenet.vw.apps.taskman.wfservices.cdb;

import filenet.vw.api.VWException;

import java.util.ArrayList;

/**
 * A table of the configuration database: its field definitions and its data sets. A data set's
 * id is the value of its first field.
 */
public class VWCDBTable
{
    private VWCDB m_cdb = null;
    private String m_name = null;
    /**
     * Definitions in the order their names were first asked for.
     */
    private ArrayList m_definition = new ArrayList();
    /**
     * Rows in the order createNewDataSet made them.
     */
    private ArrayList m_dataSets = new ArrayList();

    protected VWCDBTable(VWCDB cdb) throws VWException
    {
        m_cdb = cdb;
    }

    void setName(String name)
    {
        m_name = name;
    }

    public String getName()
    {
        return m_name;
    }

    public ArrayList getDefinition()
    {
        return m_definition;
    }

    /**
     * Finds or creates: an unknown name is appended to the definition, so this never returns null.
     * Adding a definition does not mark the database dirty.
     */
    VWCDBDefinitionField getDefinitionField(String name)
    {
        for (int i = 0; i < m_definition.size(); i++)
        {
            VWCDBDefinitionField field = (VWCDBDefinitionField) m_definition.get(i);
            if (field.getName().equals(name))
                return field;
        }
        VWCDBDefinitionField field = new VWCDBDefinitionField(name);
        m_definition.add(field);
        return field;
    }

    public VWCDBDataSet createNewDataSet()
    {
        VWCDBDataSet dataSet = new VWCDBDataSet(m_cdb);
        m_dataSets.add(dataSet);
        m_cdb.setDirty();
        return dataSet;
    }

    public VWCDBDataSet[] getDataSets()
    {
        // A new array each call, so changing the array leaves the table alone; the data sets in it
        // are shared.
        return (VWCDBDataSet[]) m_dataSets.toArray(new VWCDBDataSet[m_dataSets.size()]);
    }

    /**
     * @return the data set whose first field holds the id, or null
     */
    public VWCDBDataSet getDataSet(String id)
    {
        for (int i = 0; i < m_dataSets.size(); i++)
        {
            VWCDBDataSet dataSet = (VWCDBDataSet) m_dataSets.get(i);
            // Rows without fields are skipped. A null id throws as soon as a row with fields is
            // reached.
            if (!dataSet.getDataFields().isEmpty() && id.equals(((VWCDBDataField) dataSet.getDataFields().get(0)).getValue()))
                return dataSet;
        }
        return null;
    }

    public VWCDBDataSet getDataSetWithID(String fieldName, String value)
    {
        ArrayList list = getDataSetsWithID(new String[] { fieldName }, new String[] { value });
        return (list == null) ? null : (VWCDBDataSet) list.get(0);
    }

    /**
     * @return the data sets whose named fields hold the values, or null if there are none
     */
    public ArrayList getDataSetsWithID(String[] fieldNames, String[] values)
    {
        ArrayList list = new ArrayList();
        for (int i = 0; i < m_dataSets.size(); i++)
        {
            VWCDBDataSet dataSet = (VWCDBDataSet) m_dataSets.get(i);
            boolean match = true;
            // Stops at the first mismatch. values must be at least as long as fieldNames. A row
            // lacking a named field does not match. An empty fieldNames matches every row.
            for (int f = 0; f < fieldNames.length && match; f++)
            {
                VWCDBDataField field = dataSet.getDataField(fieldNames[f]);
                match = (field != null) && values[f].equals(field.getValue());
            }
            if (match)
                list.add(dataSet);
        }
        // Null, not an empty list, when nothing matches; callers test for null.
        return list.isEmpty() ? null : list;
    }

    public void removeDataSetsWithID(String fieldName, String value)
    {
        ArrayList list = getDataSetsWithID(new String[] { fieldName }, new String[] { value });
        if (list != null)
        {
            // VWCDBDataSet does not override equals, so removeAll removes exactly these objects.
            // The database is marked dirty only when something was removed.
            m_dataSets.removeAll(list);
            m_cdb.setDirty();
        }
    }

    /**
     * @return the text of a coded value; the configuration database keeps codes as numbers
     */
    public static String decipherCode(int code, int codeType)
    {
        return String.valueOf(code);
    }
}
