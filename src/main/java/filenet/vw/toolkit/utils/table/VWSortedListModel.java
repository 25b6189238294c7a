package filenet.vw.toolkit.utils.table;

import javax.swing.DefaultListModel;

/**
 * A list model that keeps its items in the order of VWQubbleSort: added items go to their place,
 * and sort puts items that were changed in place back in order.
 */
public class VWSortedListModel extends DefaultListModel
{
    public VWSortedListModel()
    {
        super();
    }

    /**
     * Adds the item at its place in the order.
     */
    public void addElement(Object item)
    {
        int nIndex = 0;
        int nSize = getSize();
        // "<= 0" puts a new item after the items equal to it, so equal items keep the order in
        // which they were added, as the stable sort does. Finding the place is a linear scan.
        while (nIndex < nSize && VWQubbleSort.ORDER.compare(getElementAt(nIndex), item) <= 0)
            nIndex++;
        insertElementAt(item, nIndex);
    }

    /**
     * Puts the items back in order.
     */
    public void sort()
    {
        Object[] items = toArray();
        VWQubbleSort.sort(items);
        // Each slot is set in place, so the size does not change; set fires a change event for
        // each slot.
        for (int i = 0; i < items.length; i++)
            set(i, items[i]);
    }
}
