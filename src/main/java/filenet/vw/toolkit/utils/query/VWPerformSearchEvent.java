/*
 * Holds a search's index name, query flag bits and minimum and maximum value arrays. The sender
 * fills them through the setters before passing the event on; until a setter is called, each
 * getter returns null or 0.
 */
package filenet.vw.toolkit.utils.query;

import java.util.EventObject;

/**
 * Carries the index a search is made with, with its range of values and the
 * query flags (VWQueue.QUERY_MIN_VALUES_INCLUSIVE ...).
 */
public class VWPerformSearchEvent extends EventObject
{
    private String m_indexName = null;
    /**
     * The default 0 sets no flag bits.
     */
    private int m_nIndexFlags = 0;
    private Object[] m_minValues = null;
    private Object[] m_maxValues = null;

    public VWPerformSearchEvent(Object source)
    {
        super(source);
    }

    public String getIndexName()
    {
        return m_indexName;
    }

    public void setIndexName(String indexName)
    {
        m_indexName = indexName;
    }

    public int getIndexFlags()
    {
        return m_nIndexFlags;
    }

    public void setIndexFlags(int nFlags)
    {
        m_nIndexFlags = nFlags;
    }

    public Object[] getMinValues()
    {
        return m_minValues;
    }

    public void setMinValues(Object[] values)
    {
        // Only the reference is kept, so later changes to the caller's array show through
        // getMinValues.
        m_minValues = values;
    }

    public Object[] getMaxValues()
    {
        return m_maxValues;
    }

    public void setMaxValues(Object[] values)
    {
        m_maxValues = values;
    }
}
