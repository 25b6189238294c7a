package filenet.vw.api;

/**
 * A first-in first-out queue of ints, used for the breadth-first walks over the steps of a map.
 */
final class IntQueue
{
    private int[] m_items;
    private int m_head = 0;
    private int m_count = 0;

    /** A queue with room for the given number of values; it grows when needed. */
    IntQueue(int theCapacity)
    {
        // At least one slot, so a requested capacity of 0 can still double when put grows the
        // array.
        m_items = new int[Math.max(theCapacity, 1)];
    }

    /** Adds a value at the tail. */
    void put(int theValue)
    {
        if (m_count == m_items.length)
        {
            // The array is full. It is doubled, and the values are copied in order from the head,
            // so afterwards the head is at 0.
            int[] bigger = new int[m_items.length * 2];
            for (int i = 0; i < m_count; i++)
                bigger[i] = m_items[(m_head + i) % m_items.length];
            m_items = bigger;
            m_head = 0;
        }
        m_items[(m_head + m_count) % m_items.length] = theValue;
        m_count++;
    }

    /** Removes and returns the value at the head; the queue must not be empty. */
    int get()
    {
        if (m_count == 0)
            throw new java.util.NoSuchElementException();
        int value = m_items[m_head];
        m_head = (m_head + 1) % m_items.length;
        m_count--;
        return value;
    }

    boolean isEmpty()
    {
        return m_count == 0;
    }
}
