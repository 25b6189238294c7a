package filenet.vw.toolkit.utils.dialog;

import filenet.vw.toolkit.utils.table.IVWSortItem;

/**
 * A data field offered in a field picker: its name, field type and length.
 */
public class VWDataFieldItem implements IVWSortItem
{
    private String m_name = null;
    private int m_nType = 0;
    private int m_nLength = 0;

    /**
     * Items made from the field definitions a definition has get length 0.
     */
    public VWDataFieldItem(String name, int nType, int nLength)
    {
        m_name = name;
        m_nType = nType;
        m_nLength = nLength;
    }

    public String getName()
    {
        return m_name;
    }

    public int getType()
    {
        return m_nType;
    }

    public int getLength()
    {
        return m_nLength;
    }

    /**
     * The name is what the list shows for the item.
     */
    public String toString()
    {
        return m_name;
    }
}
