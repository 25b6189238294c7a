/*
 * Three separate checks on ordering helpers. VWSortedListModel places each added string among the
 * existing ones, VWQubbleSort sorts an array of IVWSortItem by getName with nulls last, and
 * VWQuickSort sorts only a given index range.
 */
package filenet.vw.toolkit.utils.table;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

/**
 * The order the pickers show names in: case ignored, sort items by their name, nulls last, and a
 * range sort that keeps leading entries in front.
 */
public class VWSortedListModelTest
{
    /**
     * toString is made to disagree with getName, so the sort test shows which of the two drives
     * the ordering.
     */
    private static IVWSortItem item(final String name, final String text)
    {
        return new IVWSortItem()
        {
            public String getName() { return name; }
            public String toString() { return text; }
        };
    }

    @Test
    public void addedItemsGoToTheirPlace()
    {
        VWSortedListModel model = new VWSortedListModel();
        model.addElement("carol");
        model.addElement("Alice");
        model.addElement("bob");
        // Each add is placed among the items already held, so 'bob', added last, lands between
        // 'Alice' and 'carol'.
        assertArrayEquals(new Object[] { "Alice", "bob", "carol" }, model.toArray());
    }

    @Test
    public void sortItemsAreOrderedByNameNotText()
    {
        IVWSortItem b = item("b", "A shown first by text");
        IVWSortItem a = item("a", "Z shown last by text");
        Object[] items = { b, null, a };
        VWQubbleSort.sort(items);
        assertArrayEquals(new Object[] { a, b, null }, items);
    }

    @Test
    public void rangeSortKeepsTheFirstEntry()
    {
        String[] names = { "Workflow", "zeta", "Alpha", "beta" };
        // Sorting indices 1 to 3 leaves index 0 untouched, so 'Workflow' stays first even though
        // 'Alpha' would sort before it.
        new VWQuickSort(names, 0).sort(1, names.length - 1);
        assertArrayEquals(new String[] { "Workflow", "Alpha", "beta", "zeta" }, names);
    }
}
