package filenet.vw.toolkit.utils.table;

import java.util.Arrays;

/**
 * Sorts a range of an array in place, by the same order as VWQubbleSort: the caller names the
 * first and last index (inclusive), so that leading entries can be kept in front.
 */
public class VWQuickSort
{
    private Object[] m_items = null;
    private boolean m_bDescending = false;

    /**
     * @param items the array to sort
     * @param nOrder 0 for ascending, any other value for descending
     */
    public VWQuickSort(Object[] items, int nOrder)
    {
        m_items = items;
        m_bDescending = (nOrder != 0);
    }

    /**
     * Sorts the items from nFirst to nLast, both included.
     */
    public void sort(int nFirst, int nLast)
    {
        // A range of one item, or one with nFirst > nLast, is left as it is.
        if (m_items == null || nFirst >= nLast)
            return;
        // The end index of Arrays.sort is exclusive, hence nLast + 1. The reversed order also puts
        // nulls first.
        Arrays.sort(m_items, nFirst, nLast + 1, m_bDescending ? VWQubbleSort.ORDER.reversed() : VWQubbleSort.ORDER);
    }
}
