package filenet.vw.toolkit.utils.table;

import java.util.Arrays;
import java.util.Comparator;

/**
 * Sorts an array in place by the items' names (IVWSortItem) or text, ignoring case; items whose
 * names differ only in case keep their order. Null items go last.
 */
public class VWQubbleSort
{
    /** The order used by the toolkit's sorts and sorted lists. */
    static final Comparator<Object> ORDER = new Comparator<Object>()
    {
        public int compare(Object o1, Object o2)
        {
            // A null sorts after anything else, and two nulls are equal, so nulls go last.
            if (o1 == null)
                return (o2 == null) ? 0 : 1;
            if (o2 == null)
                return -1;
            // Arrays.sort on objects is stable, so keys that differ only in case keep their order.
            return keyOf(o1).compareToIgnoreCase(keyOf(o2));
        }
    };

    public static void sort(Object[] items)
    {
        // A null array is ignored.
        if (items != null)
            Arrays.sort(items, ORDER);
    }

    static String keyOf(Object o)
    {
        String key = (o instanceof IVWSortItem) ? ((IVWSortItem) o).getName() : o.toString();
        // A null name sorts as an empty name, before every other non-null item.
        return (key == null) ? "" : key;
    }
}
