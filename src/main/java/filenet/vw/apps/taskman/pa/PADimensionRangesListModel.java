package filenet.vw.apps.taskman.pa;

import java.util.ArrayList;
import java.util.Collections;

import javax.swing.AbstractListModel;

/**
 * The boundaries of a dimension data field's ranges, kept in ascending order without duplicates.
 * Boundaries of one field are all of one kind (numbers, or times as text).
 */
public class PADimensionRangesListModel extends AbstractListModel
{
    private ArrayList m_values = new ArrayList();

    public int getSize()
    {
        return m_values.size();
    }

    public Object getElementAt(int index)
    {
        return m_values.get(index);
    }

    /**
     * Inserts the boundary at its sorted place; a value already listed is not added again.
     */
    public void add(Object value)
    {
        // A null comparator means natural ordering, so all values must be mutually comparable.
        // Mixing an Integer with a String throws ClassCastException.
        int index = Collections.binarySearch(m_values, value, null);
        if (index >= 0)
            return;
        // Converts the not-found result to the insertion point; for example, a result of -3
        // inserts at index 2.
        index = -index - 1;
        m_values.add(index, value);
        fireIntervalAdded(this, index, index);
    }

    public void remove(int index)
    {
        m_values.remove(index);
        fireIntervalRemoved(this, index, index);
    }

    public void clear()
    {
        int size = m_values.size();
        m_values.clear();
        // No event is fired for an already empty list, since the interval 0..-1 is not valid.
        if (size > 0)
            fireIntervalRemoved(this, 0, size - 1);
    }

    public Object[] toArray()
    {
        return m_values.toArray();
    }
}
